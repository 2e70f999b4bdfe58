/*
 * Carries a login state and a findmate string; the only constructor requires the login value,
 * while findmate stays null until set.
 */
package com.braritec.gdzf.view.user.message;

public class MessageLogin {
    /**
     * This is a boxed Boolean, so getLogin returns null if null was passed in.
     */
    Boolean isLogin;
    String findmate;

    public String getFindmate() {
        return findmate;
    }

    public void setFindmate(String findmate) {
        this.findmate = findmate;
    }

    public Boolean getLogin() {
        return isLogin;
    }

    public void setLogin(Boolean login) {
        isLogin = login;
    }

    public MessageLogin(Boolean login) {
        isLogin = login;
    }
}
