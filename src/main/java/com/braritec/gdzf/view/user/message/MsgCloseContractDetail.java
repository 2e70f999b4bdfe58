/*
 * Holds one address string, which stays null until setAddress assigns it.
 */
package com.braritec.gdzf.view.user.message;

public class MsgCloseContractDetail {
    String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
