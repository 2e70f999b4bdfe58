package com.braritec.gdzf.view.user.message;

/** Posted when a good's comments changed, so its detail screen reloads. */
public class MessageGoodDetailRefresh {
}
