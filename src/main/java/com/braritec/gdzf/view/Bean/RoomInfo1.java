/*
 * Mirrors the detail of one room inside a DataBean under data: location, size, price, media,
 * owner, and lists of focus entries, suggestions and messages. There is no status code and no
 * setter, so fields stay null until reflection fills them, and a list is null rather than empty
 * when absent. Its field set matches RoomInfo2 and RoomInfo4.
 */
package com.braritec.gdzf.view.Bean;

import java.util.List;

/**
 * getData() returns null when nothing was filled, so callers check it before reading any field of
 * the detail.
 */
public class RoomInfo1 {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String address;
        private String area;
        /**
         * banner is one String, and any structure inside it has to be parsed by the caller.
         */
        private String banner;
        private String check_status;
        /**
         * collect_house, exist_appoint and exist_contract are Strings, so any test on them is a
         * text comparison done by the reader; null must be handled, since nothing sets a default.
         */
        private String collect_house;
        private String decoration_level;
        private String deposit;
        private String exist_appoint;
        private String exist_appoint_id;
        private String exist_contract;
        private List<FocusListBean> focus_list;
        /**
         * focus_list_num is text kept apart from focus_list; nothing here derives one from the
         * other, so the two can disagree.
         */
        private String focus_list_num;
        private String header_img;
        /**
         * height_level and height_num are separate texts that this bean neither combines nor
         * checks.
         */
        private String height_level;
        private String height_num;
        private String house_desc;
        private String house_num;
        private String id;
        /**
         * latitude and longitude are text, and a numeric parse throws on null or empty values, so
         * check them before converting.
         */
        private String latitude;
        private List<LikeMaybeBean> like_maybe;
        private String longitude;
        private List<MessageListBean> message_list;
        private String name;
        private String nickname;
        private String parlour;
        private String phone;
        private String price;
        private String rent_type;
        private String room;
        /**
         * roommates is held as one String rather than a list, so the caller parses it into
         * entries.
         */
        private String roommates;
        private String self_house;
        private String supporting_facility;
        private String talk_id;
        private String toilet;
        private String type;
        private String uid;
        private String version_num;
        private String video;
        private String video_cut;
        /**
         * vip_price and price stay separate, along with vprice_set; choosing which one to show is
         * left to the reader.
         */
        private String vip_price;
        private String vprice_set;

        public String getAddress() {
            return address;
        }

        public String getArea() {
            return area;
        }

        public String getBanner() {
            return banner;
        }

        public String getCheck_status() {
            return check_status;
        }

        public String getCollect_house() {
            return collect_house;
        }

        public String getDecoration_level() {
            return decoration_level;
        }

        public String getDeposit() {
            return deposit;
        }

        public String getExist_appoint() {
            return exist_appoint;
        }

        public String getExist_appoint_id() {
            return exist_appoint_id;
        }

        public String getExist_contract() {
            return exist_contract;
        }

        public List<FocusListBean> getFocus_list() {
            return focus_list;
        }

        public String getFocus_list_num() {
            return focus_list_num;
        }

        public String getHeader_img() {
            return header_img;
        }

        public String getHeight_level() {
            return height_level;
        }

        public String getHeight_num() {
            return height_num;
        }

        public String getHouse_desc() {
            return house_desc;
        }

        public String getHouse_num() {
            return house_num;
        }

        public String getId() {
            return id;
        }

        public String getLatitude() {
            return latitude;
        }

        public List<LikeMaybeBean> getLike_maybe() {
            return like_maybe;
        }

        public String getLongitude() {
            return longitude;
        }

        public List<MessageListBean> getMessage_list() {
            return message_list;
        }

        public String getName() {
            return name;
        }

        public String getNickname() {
            return nickname;
        }

        public String getParlour() {
            return parlour;
        }

        public String getPhone() {
            return phone;
        }

        public String getPrice() {
            return price;
        }

        public String getRent_type() {
            return rent_type;
        }

        public String getRoom() {
            return room;
        }

        public String getRoommates() {
            return roommates;
        }

        public String getSelf_house() {
            return self_house;
        }

        public String getSupporting_facility() {
            return supporting_facility;
        }

        public String getTalk_id() {
            return talk_id;
        }

        public String getToilet() {
            return toilet;
        }

        public String getType() {
            return type;
        }

        public String getUid() {
            return uid;
        }

        public String getVersion_num() {
            return version_num;
        }

        public String getVideo() {
            return video;
        }

        public String getVideo_cut() {
            return video_cut;
        }

        public String getVip_price() {
            return vip_price;
        }

        public String getVprice_set() {
            return vprice_set;
        }
    }
}
