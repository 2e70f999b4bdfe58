/*
 * Models a shared-room detail reply as nested holders: the outer class wraps one DataBean, and
 * MarkInfoBean is taken from this package. That DataBean combines listing fields, a user's profile
 * fields and three lists, with LabelBean and ZanInfoBean declared inside it. Most fields are
 * Strings, but vip is a boolean and page an int, so those two read false and 0 when never set
 * while every String and list reads null. ZanInfoBean is the only class here with setters.
 */
package com.braritec.gdzf.view.Bean;

import java.util.List;

/**
 * Reply with the detail of a shared room: the room, its landlord, likes, labels and remarks.
 */
public class RoomInfo_hezu {
    /**
     * Null until set, so getData() must be checked before any chained getter.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String header_img;
        /**
         * Primitive, so it never reads null: an instance where it was never set reads false,
         * exactly like an explicit false.
         */
        private boolean vip;
        /**
         * Also primitive and 0 when never set, which callers cannot tell apart from a real 0;
         * endid next to it is text and reads null instead.
         */
        private int page;
        private String endid;
        private String nickname;
        private String sex;
        /**
         * Elements are the nested LabelBean, whose one field is a name, whereas RoomInfo_qiuzu
         * keeps its labels as plain Strings, so label handling cannot be shared between the two
         * without converting.
         */
        private List<LabelBean> label;
        private String name;
        private String room;
        private String parlour;
        private String toilet;
        private String distance;
        private String latitude;
        private String longitude;
        private String report;
        private String uid;
        private String focus;
        private String good_mark;
        private String phone;
        /**
         * Lists this file's own ZanInfoBean, not RoomInfo_qiuzu.DataBean.ZanInfoBean; the two
         * share a simple name and fields but are distinct types, so a list of one cannot be passed
         * where the other is expected.
         */
        private List<ZanInfoBean> zan_info;
        private String good;
        private String exist_appoint_id;
        private String version_num;
        private String self_house;
        private String exist_appoint;
        private String collect_house;
        private String banner;
        private String video_cut;
        private String video;
        private String check_status;
        /**
         * price and vip_price are separate texts, with vprice_set held apart from both. Nothing
         * here derives one from another, and any numeric use needs parsing that fails on null or
         * non-numeric text.
         */
        private String price;
        private String vip_price;
        private String roommates;
        private String height_level;
        private String height_num;
        private String deposit;
        private String house_desc;
        private String supporting_facility;
        private String id;
        private String area;
        private String address;
        private String talk_id;
        private String vprice_set;
        private List<MarkInfoBean> mark_info;

        public String getHeader_img() {
            return header_img;
        }

        public boolean isVip() {
            return vip;
        }

        public int getPage() {
            return page;
        }

        public String getEndid() {
            return endid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSex() {
            return sex;
        }

        public List<LabelBean> getLabel() {
            return label;
        }

        public String getName() {
            return name;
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

        public String getDistance() {
            return distance;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getReport() {
            return report;
        }

        public String getUid() {
            return uid;
        }

        public String getFocus() {
            return focus;
        }

        public String getGood_mark() {
            return good_mark;
        }

        public String getPhone() {
            return phone;
        }

        public List<ZanInfoBean> getZan_info() {
            return zan_info;
        }

        public String getGood() {
            return good;
        }

        public String getExist_appoint_id() {
            return exist_appoint_id;
        }

        public String getVersion_num() {
            return version_num;
        }

        public String getSelf_house() {
            return self_house;
        }

        public String getExist_appoint() {
            return exist_appoint;
        }

        public String getCollect_house() {
            return collect_house;
        }

        public String getBanner() {
            return banner;
        }

        public String getVideo_cut() {
            return video_cut;
        }

        public String getVideo() {
            return video;
        }

        public String getCheck_status() {
            return check_status;
        }

        public String getPrice() {
            return price;
        }

        public String getVip_price() {
            return vip_price;
        }

        public String getRoommates() {
            return roommates;
        }

        public String getHeight_level() {
            return height_level;
        }

        public String getHeight_num() {
            return height_num;
        }

        public String getDeposit() {
            return deposit;
        }

        public String getHouse_desc() {
            return house_desc;
        }

        public String getSupporting_facility() {
            return supporting_facility;
        }

        public String getId() {
            return id;
        }

        public String getArea() {
            return area;
        }

        public String getAddress() {
            return address;
        }

        public String getTalk_id() {
            return talk_id;
        }

        public String getVprice_set() {
            return vprice_set;
        }

        public List<MarkInfoBean> getMark_info() {
            return mark_info;
        }

        public static class LabelBean {
            private String name;

            public String getName() {
                return name;
            }
        }

        /**
         * Its setters write straight into the object held in zan_info, and getZan_info() returns
         * the stored list, so a change made through them is seen by every later reader of this
         * DataBean.
         */
        public static class ZanInfoBean {
            private String header_img;
            private String nickname;

            public String getHeader_img() {
                return header_img;
            }

            public void setHeader_img(String header_img) {
                this.header_img = header_img;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }
        }
    }
}
