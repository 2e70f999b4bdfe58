package com.braritec.gdzf.view.user.message;

/**
 * Asks the comment screen to open a reply: the comment it answers (parent_id), the post
 * (news_id), the name shown in the hint and the row position.
 */
public class MessageAddPinglun {
    String news_id;
    String parent_id;
    String name;
    int position;
    String id;

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getId() {
        return id;
    }
}
