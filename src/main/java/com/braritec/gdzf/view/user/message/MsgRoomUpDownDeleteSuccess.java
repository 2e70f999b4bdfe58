/*
 * Carries no data, so an instance conveys nothing beyond its class type.
 */
package com.braritec.gdzf.view.user.message;

/* 上下架，删除成功 */
public class MsgRoomUpDownDeleteSuccess {
    public MsgRoomUpDownDeleteSuccess() {
    }
}
