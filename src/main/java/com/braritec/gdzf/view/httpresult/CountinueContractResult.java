/*
 * Holds a result made of an int status code, a message string and one nested DataBean record, all
 * reached through plain getters and setters with no checks or logic. DataBean is a static nested
 * class, so it can be created on its own and attached later with setData. Nothing is filled in on
 * construction: code starts at 0, and msg and data stay null until a setter runs, so callers
 * reading getData() must cope with a null record. Instances are mutable and not synchronized, so
 * one object should not be written from several threads at once.
 */
package com.braritec.gdzf.view.httpresult;

public class CountinueContractResult {

    /**
     * Starts at 0 when no setter has run, so an unset code cannot be told apart from an explicit
     * 0.
     */
    private int code;
    private String msg;
    /**
     * Stays null until setData is called; the outer object keeps the reference it is given rather
     * than a copy.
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

    /**
     * Stores the given instance directly, so later changes made through that DataBean reference
     * are visible through getData().
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Flat record of thirty-four values, thirty-two of them Strings and two of them ints, so most
     * numbers and flags arrive as unparsed text; any arithmetic must parse them first and handle
     * null or non-numeric content.
     */
    public static class DataBean {

        private String id;
        private String contract_num;
        private String version_num;
        private String hid;
        private String room_order;
        private String name;
        private String type;
        private String rent_type;
        /**
         * deal_money, deposit_money and price are Strings, unlike the int total_rent_money below,
         * so combining them in a calculation needs parsing, and null here means the value was
         * never set.
         */
        private String deal_money;
        private String deposit_case;
        private String deposit_money;
        private String expire_time;
        private String house_num;
        /**
         * One of the two int fields in DataBean, with vip_price; it defaults to 0, so a missing
         * value reads as zero rather than null.
         */
        private int total_rent_money;
        private String list_image;
        private String price;
        /**
         * vprice_set is a String that sits beside the int vip_price; the class never links them,
         * so nothing here checks that one agrees with the other.
         */
        private String vprice_set;
        private int vip_price;
        private String area;
        private String room;
        private String parlour;
        private String toilet;
        private String areaid;
        private String height_level;
        private String height_num;
        private String park_type;
        private String check_status;
        private String house_desc;
        private String phone;
        private String support_point;
        private String more_address;
        private String hot_name;
        private String local_name;
        private String coupon;

        public String getId() {
            return id;
        }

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

        /**
         * Accessors appear in a different order from the field declarations; the order has no
         * effect, since each accessor touches only its own field.
         */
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

        /**
         * expire_time is kept as raw text; the setter does no date parsing or validation, so a
         * malformed value only surfaces in whatever code parses it.
         */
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

        /**
         * Returns the primitive, so callers get 0 rather than null when vip_price was never set.
         */
        public int getVip_price() {
            return vip_price;
        }

        public void setVip_price(int vip_price) {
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

        public String getHouse_desc() {
            return house_desc;
        }

        public void setHouse_desc(String house_desc) {
            this.house_desc = house_desc;
        }

        /**
         * Stored as plain text with no format check in either accessor.
         */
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

        /**
         * Returns 0 if never set, so code that sums rents cannot tell an absent value from a real
         * zero using this getter alone.
         */
        public int getTotal_rent_money() {
            return total_rent_money;
        }

        /**
         * Accepts any int, including negative values; no range is enforced.
         */
        public void setTotal_rent_money(int total_rent_money) {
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
