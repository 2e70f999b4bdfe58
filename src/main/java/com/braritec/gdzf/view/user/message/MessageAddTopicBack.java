/*
 * Setter-filled holder for a created topic; type can be set but has no getter here, so readers of
 * this class get back only id and topic.
 */
package com.braritec.gdzf.view.user.message;

/**
 * A self-defined topic was created: its id and title.
 */
public class MessageAddTopicBack {
    private String id;
    private String topic;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setType(String type) {
        this.type = type;
    }
}
