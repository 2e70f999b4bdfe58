package com.braritec.gdzf.view.user.message;

/**
 * Asks the home list to close its open dropdown menu.
 */
public class MessageCloseDropdown {
}
