/*
 * Holds no data, so only its class type tells an instance apart.
 */
package com.braritec.gdzf.view.user.message;

public class MsgRefreshHetongList {

    public MsgRefreshHetongList() {
    }
}
