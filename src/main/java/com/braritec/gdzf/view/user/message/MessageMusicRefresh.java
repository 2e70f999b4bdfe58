/*
 * Holds one music choice: select starts false and position 0, while name, url and id stay null
 * until their setters run.
 */
package com.braritec.gdzf.view.user.message;

/**
 * A music pick: whether it is selected, its row, name, URL and id.
 */
public class MessageMusicRefresh {
    boolean select;
    /**
     * Defaults to 0 when setPosition is never called, which is the same value as the first row.
     */
    int position;
    String name;
    String url;
    String id;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
