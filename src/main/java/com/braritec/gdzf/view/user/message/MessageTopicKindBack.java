/*
 * Holds one topic kind string, which stays null until setTopicKind stores it; no values are
 * restricted here.
 */
package com.braritec.gdzf.view.user.message;

public class MessageTopicKindBack {

    /** 发帖选取话题类别后回调
     *
     */

    String topicKind;

    public String getTopicKind() {
        return topicKind;
    }

    public void setTopicKind(String topicKind) {
        this.topicKind = topicKind;
    }
}
