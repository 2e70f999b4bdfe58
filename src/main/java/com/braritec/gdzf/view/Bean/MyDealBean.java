package com.braritec.gdzf.view.Bean;

/**
 * One of the user's own point orders (pointCenter's my_deal, myPointOrderList's result).
 * type / mask_type "1" = buy, "2" = sell; status "0" cancelled, "1" trading, "2" done.
 */
public class MyDealBean {
    private String id;
    private String type;
    private String mask_type;
    private String point_num;
    private String point_price;
    private String total_price;
    private String create_time;
    private String status;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getMask_type() {
        return mask_type;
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

    public String getStatus() {
        return status;
    }
}
