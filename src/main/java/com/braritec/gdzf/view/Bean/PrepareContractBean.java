/*
 * Holds a contract reply: a code, a message and a data block. The data block describes the
 * contract, its two parties, its dates, its money and deposit terms, and the rented room. The
 * reply and its data block are both Serializable and hold only strings and an int, so the whole
 * object can be passed on by Java serialization. Every field is read-only and reads as null or 0
 * when the reply lacks it.
 */
package com.braritec.gdzf.view.Bean;

import java.io.Serializable;

public class PrepareContractBean implements Serializable {
    private DataBean data;
    private int code;
    private String msg;

    public DataBean getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * This class must be Serializable too. Serializing the outer bean also writes data, and a
     * non-serializable member would make that throw NotSerializableException.
     */
    public static class DataBean implements Serializable {
        /**
         * type and rent_type are kept as sent; the bean holds no mapping of their values.
         */
        private String type;
        private String contract_num;
        private String rent_type;
        private String house_num;
        /**
         * Owner and user each come as a name and a card string, and the bean neither checks nor
         * alters them.
         */
        private String owner_name;
        private String owner_card;
        private String use_name;
        private String use_card;
        /**
         * All four times are strings in a format the code does not fix, so comparing start_time
         * with end_time needs parsing first.
         */
        private String start_time;
        private String end_time;
        private String expire_time;
        private String create_time;
        /**
         * Money values such as deal_money, deposit and deposit_money are strings, so arithmetic on
         * them requires parsing and handling null.
         */
        private String deal_money;
        private String deposit;
        private String continue_deal;
        private String deposit_set;
        private String deposit_case;
        private String deposit_money;
        /**
         * The fields from list_image through vprice_set describe the room. They share many keys
         * with LikeMaybeBean, such as area, room and price, and add check_status and hot_name.
         */
        private String list_image;
        private String check_status;
        private String name;
        private String area;
        private String room;
        private String parlour;
        private String toilet;
        private String height_level;
        private String height_num;
        private String park_type;
        private String local_name;
        private String hot_name;
        private String price;
        private String vip_price;
        private String vprice_set;
        /**
         * version_num, status and continue_id close the block as plain strings, and nothing here
         * interprets them.
         */
        private String version_num;
        private String status;
        private String continue_id;

        public String getType() {
            return type;
        }

        public String getContract_num() {
            return contract_num;
        }

        public String getRent_type() {
            return rent_type;
        }

        public String getHouse_num() {
            return house_num;
        }

        public String getOwner_name() {
            return owner_name;
        }

        public String getOwner_card() {
            return owner_card;
        }

        public String getUse_name() {
            return use_name;
        }

        public String getUse_card() {
            return use_card;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getDeal_money() {
            return deal_money;
        }

        public String getDeposit() {
            return deposit;
        }

        public String getContinue_deal() {
            return continue_deal;
        }

        public String getDeposit_set() {
            return deposit_set;
        }

        public String getDeposit_case() {
            return deposit_case;
        }

        public String getDeposit_money() {
            return deposit_money;
        }

        public String getList_image() {
            return list_image;
        }

        public String getCheck_status() {
            return check_status;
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

        public String getPark_type() {
            return park_type;
        }

        public String getLocal_name() {
            return local_name;
        }

        public String getHot_name() {
            return hot_name;
        }

        public String getPrice() {
            return price;
        }

        public String getVip_price() {
            return vip_price;
        }

        public String getVprice_set() {
            return vprice_set;
        }

        public String getVersion_num() {
            return version_num;
        }

        public String getStatus() {
            return status;
        }

        public String getContinue_id() {
            return continue_id;
        }
    }
}
