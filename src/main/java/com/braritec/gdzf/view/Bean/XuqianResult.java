/*
 * Holds a server reply made of an integer code and one DataBean of eighteen text fields: type,
 * image, check status, name, rent and size details, parking, owner and user names, end time, price
 * and deposit. Values are read only through getters. With no setters or constructor in the class,
 * every field keeps its Java default (0 for code, null for the rest) unless it is filled from
 * outside the class, for example by reflective JSON mapping.
 */
package com.braritec.gdzf.view.Bean;

public class XuqianResult {
    private int code;
    /**
     * Null when the reply carries no data object, so getData() can return null and callers must
     * check it before reading any field.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Every field is a String, even ones that read as numbers such as area, price or deposit. Any
     * comparison or arithmetic needs the caller to parse them and to handle null or non-numeric
     * text.
     */
    public static class DataBean {
        private String type;
        private String list_image;
        private String check_status;
        private String name;
        private String rent_type;
        private String area;
        private String room;
        private String parlour;
        private String toilet;
        private String height_level;
        private String height_num;
        private String park_type;
        private String owner_name;
        private String use_name;
        private String end_time;
        private String price;
        /**
         * deposit_set and deposit are separate fields, and this class does not tie one value to
         * the other.
         */
        private String deposit_set;
        private String deposit;

        public String getType() {
            return type;
        }

        public String getList_image() {
            return list_image;
        }

        public String getCheck_status() {
            return check_status;
        }

        public String getName() {
            return name;
        }

        public String getRent_type() {
            return rent_type;
        }

        public String getArea() {
            return area;
        }

        public String getRoom() {
            return room;
        }

        public String getParlour() {
            return parlour;
        }

        public String getToilet() {
            return toilet;
        }

        public String getHeight_level() {
            return height_level;
        }

        public String getHeight_num() {
            return height_num;
        }

        public String getPark_type() {
            return park_type;
        }

        public String getOwner_name() {
            return owner_name;
        }

        public String getUse_name() {
            return use_name;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getPrice() {
            return price;
        }

        public String getDeposit_set() {
            return deposit_set;
        }

        public String getDeposit() {
            return deposit;
        }
    }
}
