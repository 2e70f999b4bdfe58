package com.braritec.gdzf.view.user.message;

/** Posted to close the "you may like" list. */
public class MessageCloseYouLike {
}
