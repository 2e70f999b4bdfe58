package com.braritec.gdzf.view.user.message;

/**
 * Posted when a room no longer exists, so its detail screen closes. It carries no data.
 */
public class MessageRoomIsNull {
}
