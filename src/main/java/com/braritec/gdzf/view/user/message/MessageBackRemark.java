package com.braritec.gdzf.view.user.message;

/**
 * Reply to a comment: the nickname replied to, the comment's id (parent_id) and the post's id.
 */
public class MessageBackRemark {
    private String nick;
    private String parent_id;
    private String news_id;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }
}
