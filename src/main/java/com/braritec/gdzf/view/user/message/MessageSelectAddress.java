/*
 * Wraps one AddressResult.DataBean reference that stays null until setDataBean stores it; the bean
 * is kept whole rather than copied field by field.
 */
package com.braritec.gdzf.view.user.message;

import com.braritec.gdzf.view.httpresult.AddressResult;

public class MessageSelectAddress {

    AddressResult.DataBean dataBean;

    public AddressResult.DataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(AddressResult.DataBean dataBean) {
        this.dataBean = dataBean;
    }

}
