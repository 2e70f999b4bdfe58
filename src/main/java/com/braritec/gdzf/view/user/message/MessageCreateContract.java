package com.braritec.gdzf.view.user.message;

/**
 * Posted once a contract has been made for a room.
 */
public class MessageCreateContract {
}
