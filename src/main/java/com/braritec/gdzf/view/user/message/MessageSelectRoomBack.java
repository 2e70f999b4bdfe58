package com.braritec.gdzf.view.user.message;

import com.braritec.gdzf.view.Bean.RoomInfo;

/**
 * The room picked in the room list.
 */
public class MessageSelectRoomBack {
    RoomInfo roomInfo;

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }
}
