package com.braritec.gdzf.view.user.message;

/**
 * Posted after a room is listed, unlisted or deleted, so the home page reloads. It carries no data.
 */
public class MessageRoomUpDownDeleteSuccess {
}
