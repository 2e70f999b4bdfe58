package com.braritec.gdzf.view.user.message;

/**
 * Asks the roommate list to close its open drop-down menu.
 */
public class MessageCloseDropMenu {
}
