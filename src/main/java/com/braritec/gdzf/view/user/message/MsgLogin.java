/*
 * Carries a login flag, required by the sole constructor, plus an optional findmate string set
 * afterwards.
 */
package com.braritec.gdzf.view.user.message;

public class MsgLogin {

    /**
     * Boxed, so a null flag passes through getLogin unchanged and would throw if auto-unboxed.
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

    public MsgLogin(Boolean isLogin) {
        this.isLogin = isLogin;
    }
}
