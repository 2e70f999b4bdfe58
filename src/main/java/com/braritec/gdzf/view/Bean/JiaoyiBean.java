package com.braritec.gdzf.view.Bean;

/**
 * One open point order on the trading board (pointCenter's point_deal, pointOrderList's result).
 * type "1" = someone buys points, "2" = someone sells points.
 */
public class JiaoyiBean {
    private String id;
    private String type;
    private String point_num;
    private String point_price;
    private String total_price;
    private String create_time;
    private UserInfoBean user_info;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getPoint_num() {
        return point_num;
    }

    public String getPoint_price() {
        return point_price;
    }

    public String getTotal_price() {
        return total_price;
    }

    public String getCreate_time() {
        return create_time;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    /**
     * The member who placed the order.
     */
    public static class UserInfoBean {
        private String nickname;
        private String header_img;

        public String getNickname() {
            return nickname;
        }

        public String getHeader_img() {
            return header_img;
        }
    }
}
