/*
 * Maps a paged list reply: code, msg and data at the top, and in data the page number, the total
 * and the result list. Each result item has the same fields as YajinDetailResult's data, with
 * nested content and apply of the same shapes, plus id. As there, nothing here assigns a field; a
 * reflective parser such as Gson fills each one from the key of the same name, and absent keys
 * stay 0 or null.
 */
package com.braritec.gdzf.view.httpresult;

import java.util.List;

public class YajinResult {
    private int code;
    private DataBean data;
    /**
     * Only this list reply maps msg; YajinDetailResult has no field to hold one.
     */
    private String msg;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public static class DataBean {
        /**
         * The getter hands out this bean's own list, not a copy, so a caller that adds or removes
         * items changes the parsed reply; it is null when the key is missing and empty for [].
         */
        private List<ResultBean> result;
        private int page;
        /**
         * page is an int but total is a String, so comparing the two needs total parsed first,
         * e.g. "45" becomes 45; a null or non-numeric total makes that parse fail.
         */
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

        public static class ResultBean {
            private String money;
            private String local_name;
            private String title;
            private String time;
            private String name;
            private String contract_num;
            private ContentBean content;
            private String status;
            private String bstatus;
            private ApplyBean apply;
            /**
             * The one field a list item carries beyond the fields of YajinDetailResult's data.
             */
            private String id;

            public String getMoney() {
                return money;
            }

            public String getLocal_name() {
                return local_name;
            }

            public String getTitle() {
                return title;
            }

            public String getTime() {
                return time;
            }

            public String getName() {
                return name;
            }

            public String getContract_num() {
                return contract_num;
            }

            public ContentBean getContent() {
                return content;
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

            public String getId() {
                return id;
            }

            /**
             * Same fifteen String fields as YajinDetailResult.DataBean.ContentBean, yet a separate
             * class, so one cannot be passed where the other is expected.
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
             * Mirrors YajinDetailResult's ApplyBean field for field; getApply() is null when an
             * item has no apply key.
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
}
