/*
 * Reply holder whose data is a list of address entries. Each entry exposes its fields only through
 * getters, and all of them are Strings.
 */
package com.braritec.gdzf.view.httpresult;

import java.util.List;

/**
 * Reply listing the user's delivery addresses; checked "1" marks the default.
 */
public class AddressResult {
    private int code;
    /**
     * May be null when absent, or empty when the user has no address. The getter returns the field
     * itself, not a copy.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Text, not a boolean, so finding the default entry means comparing strings. A null value
         * does not equal "1".
         */
        private String checked;
        private String id;
        private String name;
        private String phone;
        /**
         * address and area are stored as separate fields, and this class does not combine them.
         */
        private String address;
        private String pid;
        private String cid;
        private String aid;
        private String area;

        public String getChecked() {
            return checked;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }

        public String getPid() {
            return pid;
        }

        public String getCid() {
            return cid;
        }

        public String getAid() {
            return aid;
        }

        public String getArea() {
            return area;
        }
    }
}
