package com.braritec.gdzf.view.user.message;

/**
 * Posted after a message was left on a room, so its detail reloads.
 */
public class MessageRoomLiuyanBack {
}
