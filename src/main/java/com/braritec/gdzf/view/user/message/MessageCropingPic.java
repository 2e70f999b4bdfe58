package com.braritec.gdzf.view.user.message;

/**
 * Asks every page of the crop screen to crop its picture now.
 */
public class MessageCropingPic {
}
