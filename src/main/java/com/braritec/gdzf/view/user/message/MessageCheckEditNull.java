package com.braritec.gdzf.view.user.message;

/**
 * Posted by the search bar when its text changes; an empty content clears the search.
 */
public class MessageCheckEditNull {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
