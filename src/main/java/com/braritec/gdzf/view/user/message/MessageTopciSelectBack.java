package com.braritec.gdzf.view.user.message;

/**
 * A topic was picked: its id and title.
 */
public class MessageTopciSelectBack {
    private String id;
    private String topic;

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
}
