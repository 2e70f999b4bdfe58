/*
 * Models a nested response as plain data: an outer object with an int code, a message and a
 * DataBean, which carries an int type and a ResultBean holding one flat record of string fields
 * plus a single double. There is no logic, and every member is a getter or setter that stores or
 * returns the value unchanged. Readers reach the record by chaining getData().getResult(), and
 * either step can return null when nothing was set, so callers check each level. Unset strings
 * read null, unset ints read 0 and the double reads 0.0.
 */
package com.braritec.gdzf.view.Bean;

public class PayDetailBean {

    /**
     * A primitive int, so it reads 0 when nothing assigned it, and that cannot be told apart from
     * an explicit 0.
     */
    private int code;
    /**
     * Null until set, so callers that display it must handle null.
     */
    private String msg;
    /**
     * Stays null until setData is called or a deserializer fills it, so getData() must be
     * null-checked before getResult() is called on it.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Declared static so it can be created without an outer PayDetailBean instance; Gson, for
     * example, can only instantiate nested classes by itself when they are static, and the same
     * holds for ResultBean below.
     */
    public static class DataBean {

        /**
         * An int at this level, while ResultBean has its own type field held as a String; the two
         * are separate values, and setting one does not touch the other.
         */
        private int type;
        /**
         * Null until assigned; the record's fields live only in this object.
         */
        private ResultBean result;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        /**
         * Every field is a String except total_rent_money, and only the implicit no-argument
         * constructor exists, so a new instance starts with all strings null and is filled one
         * field at a time through setters.
         */
        public static class ResultBean {

            /**
             * With reflective JSON binding under the default naming policy, each field name,
             * underscores included, is the exact key it binds, so renaming a field changes which
             * key fills it.
             */
            private String id;
            private String hid;
            private String check_status;
            private String type;
            private String list_image;
            private String more_address;
            private String area;
            private String areaid;
            private String name;
            private String room;
            private String parlour;
            private String toilet;
            private String room_order;
            /**
             * Values such as price, deposit, deal_money and vip_price are stored as text, so
             * arithmetic needs an explicit parse: Double.parseDouble("12.5") gives 12.5, while
             * null throws NullPointerException and "" or non-numeric text throws
             * NumberFormatException.
             */
            private String price;
            private String vprice_set;
            private String expire_time;
            private String decoration_level;
            private String park_type;
            private String deposit_set;
            private String deposit;
            private String house_desc;
            private String supporting_facility;
            private String height_level;
            private String height_num;
            private String coupon;
            private String version_num;
            private String contract_num;
            private String deposit_case;
            private String deal_money;
            private String deposit_money;
            private String rent_type;
            private String house_num;
            private String vip_price;
            /**
             * The only numeric field in the record; as a primitive double it reads 0.0 when unset,
             * so a missing value and a real zero look the same, unlike the String fields, which
             * read null.
             */
            private double total_rent_money;
            private String phone;
            private String support_point;
            private String hot_name;
            private String local_name;

            public String getId() {
                return id;
            }

            /**
             * Setters store the argument as given, with no validation or trimming; null and empty
             * strings are kept as they are, so any checks belong to the code that reads the
             * values.
             */
            public void setId(String id) {
                this.id = id;
            }

            public String getContract_num() {
                return contract_num;
            }

            public void setContract_num(String contract_num) {
                this.contract_num = contract_num;
            }

            public String getVersion_num() {
                return version_num;
            }

            public void setVersion_num(String version_num) {
                this.version_num = version_num;
            }

            public String getHid() {
                return hid;
            }

            public void setHid(String hid) {
                this.hid = hid;
            }

            public String getRoom_order() {
                return room_order;
            }

            public void setRoom_order(String room_order) {
                this.room_order = room_order;
            }

            public String getDeal_money() {
                return deal_money;
            }

            public void setDeal_money(String deal_money) {
                this.deal_money = deal_money;
            }

            public String getDeposit_case() {
                return deposit_case;
            }

            public void setDeposit_case(String deposit_case) {
                this.deposit_case = deposit_case;
            }

            public String getDeposit_money() {
                return deposit_money;
            }

            public void setDeposit_money(String deposit_money) {
                this.deposit_money = deposit_money;
            }

            public String getExpire_time() {
                return expire_time;
            }

            public void setExpire_time(String expire_time) {
                this.expire_time = expire_time;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getRent_type() {
                return rent_type;
            }

            public void setRent_type(String rent_type) {
                this.rent_type = rent_type;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getHouse_num() {
                return house_num;
            }

            public void setHouse_num(String house_num) {
                this.house_num = house_num;
            }

            public String getList_image() {
                return list_image;
            }

            public void setList_image(String list_image) {
                this.list_image = list_image;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getVprice_set() {
                return vprice_set;
            }

            public void setVprice_set(String vprice_set) {
                this.vprice_set = vprice_set;
            }

            public String getVip_price() {
                return vip_price;
            }

            public void setVip_price(String vip_price) {
                this.vip_price = vip_price;
            }

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public String getRoom() {
                return room;
            }

            public void setRoom(String room) {
                this.room = room;
            }

            public String getParlour() {
                return parlour;
            }

            public void setParlour(String parlour) {
                this.parlour = parlour;
            }

            public String getToilet() {
                return toilet;
            }

            public void setToilet(String toilet) {
                this.toilet = toilet;
            }

            public String getAreaid() {
                return areaid;
            }

            public void setAreaid(String areaid) {
                this.areaid = areaid;
            }

            public String getHeight_level() {
                return height_level;
            }

            public void setHeight_level(String height_level) {
                this.height_level = height_level;
            }

            public String getHeight_num() {
                return height_num;
            }

            public void setHeight_num(String height_num) {
                this.height_num = height_num;
            }

            public String getPark_type() {
                return park_type;
            }

            public void setPark_type(String park_type) {
                this.park_type = park_type;
            }

            public String getCheck_status() {
                return check_status;
            }

            public void setCheck_status(String check_status) {
                this.check_status = check_status;
            }

            public String getDecoration_level() {
                return decoration_level;
            }

            public void setDecoration_level(String decoration_level) {
                this.decoration_level = decoration_level;
            }

            public String getDeposit_set() {
                return deposit_set;
            }

            public void setDeposit_set(String deposit_set) {
                this.deposit_set = deposit_set;
            }

            public String getDeposit() {
                return deposit;
            }

            public void setDeposit(String deposit) {
                this.deposit = deposit;
            }

            public String getHouse_desc() {
                return house_desc;
            }

            public void setHouse_desc(String house_desc) {
                this.house_desc = house_desc;
            }

            public String getSupporting_facility() {
                return supporting_facility;
            }

            public void setSupporting_facility(String supporting_facility) {
                this.supporting_facility = supporting_facility;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getSupport_point() {
                return support_point;
            }

            public void setSupport_point(String support_point) {
                this.support_point = support_point;
            }

            public String getMore_address() {
                return more_address;
            }

            public void setMore_address(String more_address) {
                this.more_address = more_address;
            }

            public String getHot_name() {
                return hot_name;
            }

            public void setHot_name(String hot_name) {
                this.hot_name = hot_name;
            }

            public String getLocal_name() {
                return local_name;
            }

            public void setLocal_name(String local_name) {
                this.local_name = local_name;
            }

            public double getTotal_rent_money() {
                return total_rent_money;
            }

            /**
             * Accepts any double, including negative values or NaN, because nothing here clamps or
             * rounds it.
             */
            public void setTotal_rent_money(double total_rent_money) {
                this.total_rent_money = total_rent_money;
            }

            public String getCoupon() {
                return coupon;
            }

            public void setCoupon(String coupon) {
                this.coupon = coupon;
            }
        }
    }
}
