/*
 * Mirrors the stored form of one room for editing: a status code, then rent type, area and price,
 * then a nested part_info with deposit, description, phone, media and decoration values. String
 * fields start as empty text, so an absent key reads as "" rather than null. data and part_info
 * have no initializer, so they stay null when absent.
 */
package com.braritec.gdzf.view.Bean;

/**
 * A 住宅 or 公寓 room as stored, for its edit form (Api/House/getEditHouseContent); part_info.roommates is JSON text of the rooms of a shared let.
 */
public class RoomEditInfo1 {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Of RoomEditInfo1, 3, 5 and 7, only this class carries rent_type and part_info.roommates.
         */
        private String rent_type = "";
        private String area = "";
        private String price = "";
        private PartInfoBean part_info;

        public String getRent_type() {
            return rent_type;
        }

        public String getArea() {
            return area;
        }

        public String getPrice() {
            return price;
        }

        public PartInfoBean getPart_info() {
            return part_info;
        }

        public static class PartInfoBean {
            /**
             * roommates arrives as one String rather than a list, so the caller parses it itself;
             * check the empty default before that parse, since empty text is not a JSON document.
             */
            private String roommates = "";
            private String decoration_level = "";
            private String deposit_set = "";
            private String deposit = "";
            private String house_desc = "";
            private String phone = "";
            private String banner = "";
            private String video = "";
            private String video_cut = "";

            public String getRoommates() {
                return roommates;
            }

            public String getDecoration_level() {
                return decoration_level;
            }

            public String getDeposit_set() {
                return deposit_set;
            }

            public String getDeposit() {
                return deposit;
            }

            public String getHouse_desc() {
                return house_desc;
            }

            public String getPhone() {
                return phone;
            }

            public String getBanner() {
                return banner;
            }

            public String getVideo() {
                return video;
            }

            public String getVideo_cut() {
                return video_cut;
            }
        }
    }
}
