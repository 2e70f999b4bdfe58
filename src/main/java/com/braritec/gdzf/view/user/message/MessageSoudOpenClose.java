package com.braritec.gdzf.view.user.message;

/**
 * Switches the sound of the roommate screen on or off.
 */
public class MessageSoudOpenClose {
    private boolean open;

    public boolean isOpen() {
        return open;
    }
}
