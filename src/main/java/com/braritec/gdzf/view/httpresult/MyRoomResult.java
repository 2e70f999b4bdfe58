/*
 * Holds a status code and one page of the user's rooms: DataBean wraps the result list with page
 * and total, and each ResultBean row can hold a childList of ChildBean entries. ChildBean is
 * declared on the outer class rather than inside DataBean, and ResultBean refers to it through
 * childList. Rows and children have setters for some fields, so a screen can adjust check_status,
 * area, price, contact_status and childList locally after the reply is read.
 */
package com.braritec.gdzf.view.httpresult;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply listing the user's own rooms, one page of results; a shared flat lists its bedrooms in childList.
 */
public class MyRoomResult {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class ChildBean {
        /**
         * switch is a Java keyword and cannot name a field, so Gson's SerializedName maps the
         * reply's switch key onto switchX; the field name can change while the annotation stays,
         * but dropping the annotation leaves switchX null.
         */
        @SerializedName("switch")
        private String switchX;
        private String room_order;
        private String switch_off;
        private String room_area;
        private String room_price;

        /**
         * Getter and setter keep the Java name; only the JSON key is switch.
         */
        public String getSwitchX() {
            return switchX;
        }

        public void setSwitchX(String switchX) {
            this.switchX = switchX;
        }

        public String getRoom_order() {
            return room_order;
        }

        public void setRoom_order(String room_order) {
            this.room_order = room_order;
        }

        public String getSwitch_off() {
            return switch_off;
        }

        public void setSwitch_off(String switch_off) {
            this.switch_off = switch_off;
        }

        public String getRoom_area() {
            return room_area;
        }

        public void setRoom_area(String room_area) {
            this.room_area = room_area;
        }

        public String getRoom_price() {
            return room_price;
        }

        public void setRoom_price(String room_price) {
            this.room_price = room_price;
        }
    }

    public static class DataBean {
        /**
         * Can be null when absent; the getter returns the list itself, not a copy.
         */
        private List<ResultBean> result;
        private int page;
        private String total;

        public List<ResultBean> getResult() {
            return result;
        }

        public int getPage() {
            return page;
        }

        public String getTotal() {
            return total;
        }

        /**
         * Each row is one listing; child and childList are separate fields, and nothing here keeps
         * the child string in step with the list's size.
         */
        public static class ResultBean {
            private String id;
            private String name;
            private String list_image;
            private String check_status;
            private String rent_type;
            private String area;
            private String room;
            private String parlour;
            private String toilet;
            private String height_level;
            private String height_num;
            private String local_name;
            private String title;
            private String type;
            private String price;
            private String vip_price;
            private String park_type;
            private String contact_status;
            /**
             * Null when the reply has no childList key; getChildList returns this list itself, so
             * edits through it change the row.
             */
            private List<ChildBean> childList;
            private String vprice_set;
            private String child;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getList_image() {
                return list_image;
            }

            public String getCheck_status() {
                return check_status;
            }

            /**
             * Along with setArea, setPrice and setChildList, this lets a caller change a row in
             * place without a new request.
             */
            public void setCheck_status(String check_status) {
                this.check_status = check_status;
            }

            public String getRent_type() {
                return rent_type;
            }

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
                this.area = area;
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

            public String getLocal_name() {
                return local_name;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public String getPrice() {
                return price;
            }

            /**
             * price stays a string even when set here, so any value written must already be in the
             * form the rest of the code expects to parse.
             */
            public void setPrice(String price) {
                this.price = price;
            }

            public String getVip_price() {
                return vip_price;
            }

            public String getPark_type() {
                return park_type;
            }

            public void setContact_status(String contact_status) {
                this.contact_status = contact_status;
            }

            public List<ChildBean> getChildList() {
                return childList;
            }

            /**
             * Replaces the list reference outright; the row keeps whatever list is passed, not a
             * copy.
             */
            public void setChildList(List<ChildBean> childList) {
                this.childList = childList;
            }

            public String getVprice_set() {
                return vprice_set;
            }

            public String getChild() {
                return child;
            }
        }
    }
}
