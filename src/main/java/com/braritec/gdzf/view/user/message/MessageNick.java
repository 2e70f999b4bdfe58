package com.braritec.gdzf.view.user.message;

/**
 * Posted once the server has taken a new nickname, so the profile screens reload it.
 */
public class MessageNick {
    String nick;

    public MessageNick(String nick) {
        this.nick = nick;
    }

    public String getNick() {
        return nick;
    }
}
