package com.braritec.gdzf.view.user.message;

/**
 * Posted by UpdateDialog when the user takes the offered update.
 */
public class MessageUpdate {
}
