/*
 * Holds one content string, which stays null until setContent assigns it.
 */
package com.braritec.gdzf.view.user.message;

public class MsgCheckEditNull {

    String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
