/*
 * Wraps one AddressResult.DataBean reference, stored exactly as passed to setDataBean and null
 * until then.
 */
package com.braritec.gdzf.view.user.message;

import com.braritec.gdzf.view.httpresult.AddressResult;

public class MsgSelectAddress {

    AddressResult.DataBean dataBean;

    public AddressResult.DataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(AddressResult.DataBean dataBean) {
        this.dataBean = dataBean;
    }
}
