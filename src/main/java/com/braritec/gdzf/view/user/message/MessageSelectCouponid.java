/*
 * Holds a coupon id string, a price string and a GoodYouhuiquanResult.DataBean.QuanBean, each set
 * independently through its own setter.
 */
package com.braritec.gdzf.view.user.message;

import com.braritec.gdzf.view.httpresult.GoodYouhuiquanResult;

/**
 * 选中优惠券
 */
public class MessageSelectCouponid {

    /**
     * Price is kept as a string, and nothing here ties it or couponid to the stored quanBean, so
     * callers must keep the three consistent themselves.
     */
    String couponid, price;
    GoodYouhuiquanResult.DataBean.QuanBean quanBean;

    public GoodYouhuiquanResult.DataBean.QuanBean getQuanBean() {
        return quanBean;
    }

    public void setQuanBean(GoodYouhuiquanResult.DataBean.QuanBean quanBean) {
        this.quanBean = quanBean;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCouponid() {
        return couponid;
    }

    public void setCouponid(String couponid) {
        this.couponid = couponid;
    }
}
