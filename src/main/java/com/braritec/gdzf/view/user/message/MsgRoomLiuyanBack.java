/*
 * Holds no state; its empty constructor is its only declared member.
 */
package com.braritec.gdzf.view.user.message;

public class MsgRoomLiuyanBack {
    public MsgRoomLiuyanBack() {
    }
}
