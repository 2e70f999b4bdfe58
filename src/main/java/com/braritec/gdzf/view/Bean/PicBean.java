/*
 * Holds an image URI string and a selection flag that starts false and changes only through
 * setSelect.
 */
package com.braritec.gdzf.view.Bean;

public class PicBean {

    String uri;
    boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
