package com.braritec.gdzf.view.user.message;

/**
 * Posted when a payment completes; prepay_id and contract_num are null unless a payer sets them.
 */
public class MsgPaySuccess {
    String prepay_id;
    String contract_num;

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getContract_num() {
        return contract_num;
    }
}
