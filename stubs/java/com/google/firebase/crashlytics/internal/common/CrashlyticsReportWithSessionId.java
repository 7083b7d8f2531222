/*
 * Stand-in for Firebase Crashlytics (not rebuilt here): the report type the app's send callback
 * completes its task with.
 */
package com.google.firebase.crashlytics.internal.common;

public abstract class CrashlyticsReportWithSessionId {
}
