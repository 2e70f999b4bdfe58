package com.braritec.gdzf.view.user.message;

/** Posted when a WeChat payment of an order succeeded: its prepay id and the order's number (contract_num). */
public class MessagePaySuccess {
    private String prepay_id;
    private String contract_num;

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getContract_num() {
        return contract_num;
    }
}
