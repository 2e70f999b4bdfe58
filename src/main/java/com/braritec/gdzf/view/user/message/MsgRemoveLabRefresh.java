/*
 * Holds no data; its class type is the only thing an instance conveys.
 */
package com.braritec.gdzf.view.user.message;

public class MsgRemoveLabRefresh {
    public MsgRemoveLabRefresh() {
    }
}
