package com.braritec.gdzf.view.user.message;

/**
 * A room was published; the earlier publish screens close.
 */
public class MessageSpreadRoomSucccess {
}
