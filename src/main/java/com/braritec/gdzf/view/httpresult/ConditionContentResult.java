/*
 * Maps the post detail reply into a holder whose DataBean carries the post itself, its author's
 * nickname, header_img, sex and vip_mark, its media and place fields, and its counters. It also
 * holds three lists: mark_info for the comments, like_maybe for suggested rooms and like_goods for
 * goods. Most values are Strings even where they look numeric; page, report, focus and good_mark
 * are ints and vip_mark is a boolean. Only MarkInfoBean has setters. Every other field is filled
 * from outside, so a missing key leaves a String or List null, an int 0 and a boolean false.
 */
package com.braritec.gdzf.view.httpresult;

import java.util.List;

/**
 * Reply with a post (condition) and its comments, suggested rooms and goods.
 */
public class ConditionContentResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * DataBean and its nested beans are static classes, so they can be created without an outer
     * instance.
     */
    public static class DataBean {
        private int page;
        /**
         * endid is a String even when it holds digits; compare it as text or parse it, and expect
         * null if the key is absent.
         */
        private String endid;
        private String id;
        private String uid;
        private String topic_id;
        private String title;
        /**
         * report and focus are ints, so a key missing from the reply reads 0, the same as an
         * explicit 0; the two cases can't be told apart here.
         */
        private int report;
        private int focus;
        /**
         * As a boolean, vip_mark gets an is-getter instead of get, and reads false when absent.
         */
        private boolean vip_mark;
        private String header_img;
        /**
         * labels comes already split into a List, while images and wanted_labels are single
         * Strings; any splitting of those is left to the caller.
         */
        private List<String> labels;
        private String nickname;
        private String content;
        private String sex;
        private String time;
        private String video_cut;
        private String video;
        private String images;
        private String house_content;
        private String house_wanted;
        private String wanted_labels;
        private String address;
        /**
         * latitude and longitude are text; parse them before use, e.g. Double.parseDouble("23.1")
         * is 23.1, and guard null, since parsing null throws.
         */
        private String latitude;
        private String longitude;
        private String good;
        private String marks;
        private String share;
        /**
         * good_mark is an int kept apart from the String good; a missing good_mark reads 0.
         */
        private int good_mark;
        /**
         * These lists are null, not empty, when their key is missing, so check each one before
         * iterating.
         */
        private List<MarkInfoBean> mark_info;
        private List<LikeMaybeBean> like_maybe;
        private List<LikeGoodsBean> like_goods;

        public int getPage() {
            return page;
        }

        public String getEndid() {
            return endid;
        }

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public String getTopic_id() {
            return topic_id;
        }

        public String getTitle() {
            return title;
        }

        public int getReport() {
            return report;
        }

        public int getFocus() {
            return focus;
        }

        public boolean isVip_mark() {
            return vip_mark;
        }

        public String getHeader_img() {
            return header_img;
        }

        public List<String> getLabels() {
            return labels;
        }

        public String getNickname() {
            return nickname;
        }

        public String getContent() {
            return content;
        }

        public String getSex() {
            return sex;
        }

        public String getTime() {
            return time;
        }

        public String getVideo_cut() {
            return video_cut;
        }

        public String getVideo() {
            return video;
        }

        public String getImages() {
            return images;
        }

        public String getHouse_content() {
            return house_content;
        }

        public String getHouse_wanted() {
            return house_wanted;
        }

        public String getWanted_labels() {
            return wanted_labels;
        }

        public String getAddress() {
            return address;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getGood() {
            return good;
        }

        public String getMarks() {
            return marks;
        }

        public String getShare() {
            return share;
        }

        public int getGood_mark() {
            return good_mark;
        }

        public List<MarkInfoBean> getMark_info() {
            return mark_info;
        }

        public List<LikeMaybeBean> getLike_maybe() {
            return like_maybe;
        }

        public List<LikeGoodsBean> getLike_goods() {
            return like_goods;
        }

        /**
         * Each suggested room is flat text: room, parlour, toilet, area, the prices and the
         * coordinates all stay Strings, so any numeric use needs parsing first.
         */
        public static class LikeMaybeBean {
            private String list_image;
            private String rent_type;
            private String name;
            private String area;
            private String room;
            private String parlour;
            private String toilet;
            private String height_level;
            private String height_num;
            private String local_name;
            private String title;
            private String longitude;
            private String latitude;
            private String type;
            private String park_type;
            private String price;
            private String vprice_set;
            private String vip_price;
            private String id;

            public String getList_image() {
                return list_image;
            }

            public String getRent_type() {
                return rent_type;
            }

            public String getName() {
                return name;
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

            public String getLongitude() {
                return longitude;
            }

            public String getLatitude() {
                return latitude;
            }

            public String getType() {
                return type;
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

            public String getId() {
                return id;
            }
        }

        /**
         * This is the one nested type with setters: setChecked and setGood change only this
         * object, so a comment row can be updated in memory; nothing here sends the change
         * anywhere.
         */
        public static class MarkInfoBean {
            /**
             * checked is an int, so it reads 0 both when the reply sends 0 and when it omits the
             * key.
             */
            private int checked;
            private String good;
            private boolean vip_mark;
            private String header_img;
            private String nickname;
            private String ctime;
            private String status;
            private String content;
            private String call_name;
            private String uid;
            /**
             * news_id and id are separate keys on a comment; neither getter falls back to the
             * other, so a missing one stays null.
             */
            private String news_id;
            private String id;

            public int getChecked() {
                return checked;
            }

            public void setChecked(int checked) {
                this.checked = checked;
            }

            public String getGood() {
                return good;
            }

            public void setGood(String good) {
                this.good = good;
            }

            public boolean isVip_mark() {
                return vip_mark;
            }

            public String getHeader_img() {
                return header_img;
            }

            public String getNickname() {
                return nickname;
            }

            public String getCtime() {
                return ctime;
            }

            public String getStatus() {
                return status;
            }

            public String getContent() {
                return content;
            }

            public String getCall_name() {
                return call_name;
            }

            public String getUid() {
                return uid;
            }

            public String getNews_id() {
                return news_id;
            }

            public String getId() {
                return id;
            }
        }
    }
}
