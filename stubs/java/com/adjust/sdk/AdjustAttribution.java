/*
 * Stand-in for the Adjust attribution SDK (not rebuilt here): the type the app's listener takes.
 */
package com.adjust.sdk;

/**
 * Empty here; the Adjust class has public fields such as network and campaign.
 */
public class AdjustAttribution {
}
