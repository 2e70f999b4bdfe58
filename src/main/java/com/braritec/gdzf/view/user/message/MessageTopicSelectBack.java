package com.braritec.gdzf.view.user.message;

/**
 * A topic was picked in the topic list: its id and title.
 */
public class MessageTopicSelectBack {
    private String topic_id;
    private String topic;

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
