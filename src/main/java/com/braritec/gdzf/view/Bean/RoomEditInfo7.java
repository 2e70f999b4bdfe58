/*
 * Mirrors the stored form of one entry for editing, with only a price and a part_info holding a
 * description and a phone. The Strings default to empty text, but data and part_info stay null
 * when absent.
 */
package com.braritec.gdzf.view.Bean;

/**
 * A 车位 as stored, for its edit form (Api/House/getEditHouseContent).
 */
public class RoomEditInfo7 {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String price = "";
        private PartInfoBean part_info;

        public String getPrice() {
            return price;
        }

        public PartInfoBean getPart_info() {
            return part_info;
        }

        public static class PartInfoBean {
            private String house_desc = "";
            private String phone = "";

            public String getHouse_desc() {
                return house_desc;
            }

            public String getPhone() {
                return phone;
            }
        }
    }
}
