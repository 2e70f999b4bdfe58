/*
 * Holds the reply of binding a bank card; only msg is read.
 */
package com.braritec.gdzf.view.Bean;

public class BindBankResultBean {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
