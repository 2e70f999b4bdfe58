package com.braritec.gdzf.view.user.message;

/**
 * The delete dialog confirmed deleting the published room (newid) held by CertifyRoomSourceActivity.
 */
public class MessageDeleteNewID2 {
}
