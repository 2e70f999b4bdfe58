/*
 * Holds one topicKind string, null until setTopicKind assigns it, and stored exactly as given.
 */
package com.braritec.gdzf.view.user.message;

public class MsgTopicKindBack {

    String topicKind;

    public String getTopicKind() {
        return topicKind;
    }

    public void setTopicKind(String topicKind) {
        this.topicKind = topicKind;
    }
}
