/*
 * Mirrors the stored form of one room for editing: a status code, then area and price, then
 * part_info with decoration, deposit, description, phone, banner and video values. Every String
 * starts as empty text, while data and part_info have no initializer and stay null when absent, so
 * a caller checks those two before going deeper.
 */
package com.braritec.gdzf.view.Bean;

/**
 * A 长租公寓 or 民宿 room as stored, for its edit form (Api/House/getEditHouseContent); part_info.banner is JSON text {music, images}.
 */
public class RoomEditInfo3 {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String area = "";
        private String price = "";
        private PartInfoBean part_info;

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
            private String decoration_level = "";
            /**
             * deposit_set and deposit are separate texts, and nothing here links one to the other.
             */
            private String deposit_set = "";
            private String deposit = "";
            private String house_desc = "";
            private String phone = "";
            /**
             * banner holds nested JSON as text that the caller parses separately; check the empty
             * default first, since empty text is not a JSON document.
             */
            private String banner = "";
            private String video = "";
            private String video_cut = "";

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
