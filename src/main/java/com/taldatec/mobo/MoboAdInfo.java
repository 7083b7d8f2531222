package com.taldatec.mobo;

import java.util.List;

/**
 * House ads answer of MoboRequest.
 */
public class MoboAdInfo {

    /**
     * Stays null unless the reply carries a data list, so check before iterating.
     */
    private List<MoboAdItem> data;

    public List<MoboAdItem> getData() {
        return data;
    }
}
