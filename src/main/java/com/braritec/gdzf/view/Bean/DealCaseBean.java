/*
 * Holds six string values of a deal summary, with a getter and a setter for each one. Nothing here
 * parses or checks the values, so every amount stays as text and any of them may be null until it
 * is set.
 */
package com.braritec.gdzf.view.Bean;

public class DealCaseBean {
    /**
     * These fields have package access, so other classes in this package can read and write them
     * directly without going through the accessors.
     */
    String total;
    String vip_pay;
    String vip_free;
    String conpon_id;
    String conpon;
    String pay_money;

    public String getPay_money() {
        return pay_money;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getVip_pay() {
        return vip_pay;
    }

    public void setVip_pay(String vip_pay) {
        this.vip_pay = vip_pay;
    }

    public String getVip_free() {
        return vip_free;
    }

    public void setVip_free(String vip_free) {
        this.vip_free = vip_free;
    }

    public String getConpon_id() {
        return conpon_id;
    }

    public void setConpon_id(String conpon_id) {
        this.conpon_id = conpon_id;
    }

    public String getConpon() {
        return conpon;
    }

    public void setConpon(String conpon) {
        this.conpon = conpon;
    }
}
