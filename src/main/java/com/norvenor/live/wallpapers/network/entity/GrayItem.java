/*
 * Holds the gray-status answer: a ret code and a list of tag/status switches, read through getData
 * and each entry's getTag and isStatus.
 */
package com.norvenor.live.wallpapers.network.entity;

import java.util.List;

/**
 * Remote switches: tag/status pairs that GrayStatusCallback copies into GrayStatus.
 */
public class GrayItem {

    /**
     * Has no getter, so callers cannot read it.
     */
    private int ret;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String tag;
        private boolean status;

        public String getTag() {
            return tag;
        }

        public boolean isStatus() {
            return status;
        }
    }
}
