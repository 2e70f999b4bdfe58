/*
 * Holds seven private string values describing a goods item, each with a plain getter and setter.
 * Because no conversion or validation takes place, prices and image references are kept exactly as
 * they were assigned, and any of them may be null.
 */
package com.braritec.gdzf.view.Bean;

public class GoodContentBean {

        /**
         * Every field starts out null and changes only through its setter.
         */
        private String name;
        private String title;
        private String property_value;
        /**
         * The price is kept as text, so callers must parse price and vprice themselves before
         * doing arithmetic. A null or malformed value fails at that parse step, not in this class.
         */
        private String price;
        private String vip_set;
        private String vprice;
        private String list_image;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getProperty_value() {
            return property_value;
        }

        public void setProperty_value(String property_value) {
            this.property_value = property_value;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getVip_set() {
            return vip_set;
        }

        public void setVip_set(String vip_set) {
            this.vip_set = vip_set;
        }

        public String getVprice() {
            return vprice;
        }

        public void setVprice(String vprice) {
            this.vprice = vprice;
        }

        public String getList_image() {
            return list_image;
        }

        public void setList_image(String list_image) {
            this.list_image = list_image;
        }

}
