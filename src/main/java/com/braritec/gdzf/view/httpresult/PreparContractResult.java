/*
 * Holds the data used to prepare a contract, split into two parts: primary_info with the listing's
 * id, rent type, image, check status, names, title and price, and part_info with deposit settings
 * and room area. Either part is null when its key is absent, so a caller checks both before
 * reading from them. With only getters, every value comes from reflection during parsing.
 */
package com.braritec.gdzf.view.httpresult;

public class PreparContractResult {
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
         * Null when the reply has no primary_info key; read after a null check.
         */
        private Primary_infoBean primary_info;
        private Part_infoBean part_info;

        public Primary_infoBean getPrimary_info() {
            return primary_info;
        }

        public Part_infoBean getPart_info() {
            return part_info;
        }

        public static class Primary_infoBean {
            private String id;
            private String rent_type;
            private String list_image;
            private String check_status;
            private String owner_name;
            private String use_name;
            private String local_name;
            private String title;
            /**
             * Price is text as sent; arithmetic with it needs parsing first, and empty text makes
             * the parse throw.
             */
            private String price;

            public String getId() {
                return id;
            }

            public String getRent_type() {
                return rent_type;
            }

            public String getList_image() {
                return list_image;
            }

            public String getCheck_status() {
                return check_status;
            }

            public String getOwner_name() {
                return owner_name;
            }

            public String getUse_name() {
                return use_name;
            }

            public String getLocal_name() {
                return local_name;
            }

            public String getTitle() {
                return title;
            }

            public String getPrice() {
                return price;
            }
        }

        public static class Part_infoBean {
            private String deposit_set;
            /**
             * deposit and deposit_set are both text; combining them with price, for example for a
             * total, needs each parsed first.
             */
            private String deposit;
            private String room_area;

            public String getDeposit_set() {
                return deposit_set;
            }

            public String getDeposit() {
                return deposit;
            }

            public String getRoom_area() {
                return room_area;
            }
        }
    }
}
