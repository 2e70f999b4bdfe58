package com.braritec.gdzf.view.user.message;

/**
 * Posted after a room is changed, so the room list reloads. It carries no data.
 */
public class MessageRefreshAfterChange {
}
