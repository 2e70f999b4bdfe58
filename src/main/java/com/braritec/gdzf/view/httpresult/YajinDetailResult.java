/*
 * Holds one record's reply as nested plain objects: code and data at the top, and inside data the
 * record's own text fields plus two nested groups, content with fifteen String fields and apply
 * with three. No constructor or setter assigns any field, so values arrive only through
 * reflection, as with Gson, which matches each field to the JSON key of the same name. Renaming a
 * field, even to camelCase, stops it from being filled. Keys the reply lacks leave ints at 0 and
 * everything else null.
 */
package com.braritec.gdzf.view.httpresult;

public class YajinDetailResult {
    /**
     * A missing code key also reads as 0, so 0 cannot be told apart from an absent code.
     */
    private int code;
    /**
     * Null when the reply has no data or a JSON null there, so check it before reading any field
     * through it.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ContentBean content;
        private String local_name;
        private String title;
        /**
         * Kept as the text the reply sends; turning it into a number needs a parse that copes with
         * null and with text that is not a number.
         */
        private String money;
        private String name;
        private String time;
        private String contract_num;
        private String status;
        /**
         * Separate from status above and from apply's own status; each getter returns only its own
         * key and none falls back to another.
         */
        private String bstatus;
        private ApplyBean apply;

        public ContentBean getContent() {
            return content;
        }

        public String getLocal_name() {
            return local_name;
        }

        public String getTitle() {
            return title;
        }

        public String getMoney() {
            return money;
        }

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }

        public String getContract_num() {
            return contract_num;
        }

        public String getStatus() {
            return status;
        }

        public String getBstatus() {
            return bstatus;
        }

        public ApplyBean getApply() {
            return apply;
        }

        /**
         * Has the same fifteen fields as YajinResult's list item content but is a different class,
         * so moving data from a list item into this shape means copying it field by field.
         */
        public static class ContentBean {
            private String list_image;
            private String check_status;
            private String name;
            private String type;
            private String rent_type;
            private String area;
            private String room;
            private String parlour;
            private String toilet;
            private String height_level;
            private String height_num;
            private String park_type;
            private String price;
            private String vprice_set;
            private String vip_price;

            public String getList_image() {
                return list_image;
            }

            public String getCheck_status() {
                return check_status;
            }

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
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

        /**
         * Null whenever the reply omits apply, so reading its status, reason or send_money needs a
         * null check on getApply() first.
         */
        public static class ApplyBean {
            private String status;
            private String reason;
            private String send_money;

            public String getStatus() {
                return status;
            }

            public String getReason() {
                return reason;
            }

            public String getSend_money() {
                return send_money;
            }
        }
    }
}
