package com.braritec.gdzf.view.user.message;

/**
 * The delete dialog confirmed deleting the certification record (bid) held by CertifyRoomSourceActivity.
 */
public class MessageDeleteBid2 {
}
