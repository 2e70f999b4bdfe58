/*
 * Gson target for the cart reply: a code plus a list of rows whose fields all arrive as strings,
 * apart from the local tick, so the screen reading them parses quantities and prices itself.
 */
package com.braritec.gdzf.view.user.shopcar;

import java.util.List;

/** Reply of Api/Orders/myShopCar: the goods in the user's cart, one row per good and specification (sku, sku_id; num of maxNum in stock); user_vip "1" and vip_set "1" mean vprice applies. select is the row's tick on the cart screen. */
public class ShopCarResult {
    /**
     * The cart screen uses the rows only when this is 1 and data is present.
     */
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String gid;
        private String name;
        private String list_image;
        private String sku;
        private String sku_id;
        /**
         * Both counts are strings that the screen parses with Integer.parseInt. setNum writes a
         * changed quantity back as text, e.g. "3" after one plus on "2".
         */
        private String num;
        private String maxNum;
        private String price;
        private String vip_set;
        private String vprice;
        private String user_vip;
        /**
         * Stays false after parsing unless the reply carries a select field. The screen sets it
         * and carries it across reloads by row id.
         */
        private boolean select;

        public String getId() {
            return id;
        }

        public String getGid() {
            return gid;
        }

        public String getName() {
            return name;
        }

        public String getList_image() {
            return list_image;
        }

        public String getSku() {
            return sku;
        }

        public String getSku_id() {
            return sku_id;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getMaxNum() {
            return maxNum;
        }

        public String getPrice() {
            return price;
        }

        public String getVip_set() {
            return vip_set;
        }

        public String getVprice() {
            return vprice;
        }

        public String getUser_vip() {
            return user_vip;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
