package com.braritec.gdzf.view.user.message;

/**
 * Posted when the user logs out (logout true), so screens reload without the user.
 */
public class MessageLogout {
    boolean logout;

    public MessageLogout(boolean logout) {
        this.logout = logout;
    }

    public boolean getLogout() {
        return logout;
    }
}
