/*
 * Groups three nested beans under an outer class and a DataBean that hold no fields themselves, so
 * the beans are built and used on their own without any outer instance. Each bean only has getters
 * over private fields that nothing here writes, so every String getter returns null and every int
 * or boolean getter returns 0 or false until the fields are filled from outside. Numbers such as
 * prices, stock and like counts stay as text and must be parsed by the reader.
 */
package com.braritec.gdzf.view.httpresult;

import java.io.Serializable;

/** The parts of a good's detail (Api/Index/goodsDetail) that the screens read as beans: its latest comments (mark_info), the rooms the user may like (like_maybe) and its specifications (sku). */
public class GoodDetailResult {

    /**
     * Declares no fields or methods; it only encloses the three beans, which are named as
     * GoodDetailResult.DataBean.X wherever they are used.
     */
    public static class DataBean {

        /** A comment on the good; checked is 1 when the viewer liked it, good the like count. */
        public static class MarkInfoBean {
            private String id;
            private String uid;
            private String nickname;
            private String header_img;
            /**
             * vip_mark is a primitive boolean, so an absent value reads as false rather than null.
             */
            private boolean vip_mark;
            private String content;
            private String call_name;
            private String ctime;
            private String status;
            /**
             * good is text while checked is an int, so the like count needs parsing:
             * Integer.parseInt("12") gives 12, and null or empty text throws
             * NumberFormatException.
             */
            private String good;
            private int checked;

            public String getId() {
                return id;
            }

            public String getUid() {
                return uid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHeader_img() {
                return header_img;
            }

            public boolean isVip_mark() {
                return vip_mark;
            }

            public String getContent() {
                return content;
            }

            public String getCall_name() {
                return call_name;
            }

            public String getCtime() {
                return ctime;
            }

            public String getStatus() {
                return status;
            }

            public String getGood() {
                return good;
            }

            public int getChecked() {
                return checked;
            }
        }

        /** A room shown under "you may like" (fields as the room lists carry them). */
        public static class LikeMaybeBean {
            private String id;
            private String name;
            private String list_image;
            private String type;
            private String rent_type;
            private String park_type;
            private String area;
            private String room;
            private String parlour;
            private String toilet;
            private String height_level;
            private String height_num;
            private String local_name;
            private String title;
            /**
             * Latitude and longitude stay strings; Double.parseDouble throws on null and on empty
             * text, so check both before computing with them.
             */
            private String latitude;
            private String longitude;
            /**
             * price, vprice_set and vip_price are all strings; any code that compares or formats
             * prices must parse them and guard against null or non-numeric text.
             */
            private String price;
            private String vprice_set;
            private String vip_price;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getList_image() {
                return list_image;
            }

            public String getType() {
                return type;
            }

            public String getRent_type() {
                return rent_type;
            }

            public String getPark_type() {
                return park_type;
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

            public String getLocal_name() {
                return local_name;
            }

            public String getTitle() {
                return title;
            }

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public String getPrice() {
                return price;
            }

            public String getVprice_set() {
                return vprice_set;
            }

            public String getVip_price() {
                return vip_price;
            }
        }

        /** One specification of the good: property_value is its values joined by "," in the order of sku_name, num its stock; vip_set "1" when v_price applies. */
        public static class SkuBean implements Serializable {
            /**
             * No serialVersionUID is declared, so Java serialization derives one from the class
             * shape; adding, removing or renaming a field here makes copies written earlier fail
             * to read back with InvalidClassException. Every field is a String, so the whole
             * object serializes without any further marker.
             */
            private String id;
            private String property_value;
            private String price;
            private String vip_set;
            private String v_price;
            /**
             * num is the stock as text; parse it before comparing it with a wanted quantity, e.g.
             * "0" parses to 0.
             */
            private String num;

            public String getId() {
                return id;
            }

            /**
             * Returns the joined string as stored; to get single values, split it on ",", e.g.
             * "red,L" gives two parts matched to sku_name in order.
             */
            public String getProperty_value() {
                return property_value;
            }

            public String getPrice() {
                return price;
            }

            public String getVip_set() {
                return vip_set;
            }

            public String getV_price() {
                return v_price;
            }

            public String getNum() {
                return num;
            }
        }
    }
}
