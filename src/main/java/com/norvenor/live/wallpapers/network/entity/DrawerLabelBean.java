/*
 * Holds a response code and category entries grouped by a w_type string, and looks up one group's
 * entries by that string.
 */
package com.norvenor.live.wallpapers.network.entity;

import java.util.List;

public class DrawerLabelBean {

    private int ret;
    private Cate data;

    /**
     * Only wraps the grouped lists; its private cate field is read only by getData.
     */
    public static class Cate {
        private List<CateItem> cate;
    }

    /**
     * Pairs a group's w_type with its category entries; both fields are public and have no
     * accessors.
     */
    public static class CateItem {
        public String w_type;
        public List<DataBean> list;
    }

    public static class DataBean {

        private String cate_desc;
        private int cate_id;
        private String cate_image;
        private String cate_name;
        private String w_type;

        public String getCate_desc() {
            return cate_desc;
        }

        public int getCate_id() {
            return cate_id;
        }

        public String getCate_image() {
            return cate_image;
        }

        public String getCate_name() {
            return cate_name;
        }

        public String getW_type() {
            return w_type;
        }

        public void setCate_desc(String cate_desc) {
            this.cate_desc = cate_desc;
        }

        public void setCate_id(int cate_id) {
            this.cate_id = cate_id;
        }

        public void setCate_image(String cate_image) {
            this.cate_image = cate_image;
        }

        public void setCate_name(String cate_name) {
            this.cate_name = cate_name;
        }

        public void setW_type(String w_type) {
            this.w_type = w_type;
        }
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Scans groups in order and returns the list of the first whose w_type equals type, the same
     * list object rather than a copy, or null when none match. A null type simply matches nothing,
     * but data, its cate list and each group's w_type must be non-null or the scan throws
     * NullPointerException.
     */
    public List<DataBean> getData(String type) {
        for (CateItem ci: data.cate) {
            if (ci.w_type.equals(type)) {
                return ci.list;
            }
        }
        return null;
    }
}
