/*
 * Holds no state; its empty constructor is the only declared member.
 */
package com.braritec.gdzf.view.user.message;

public class MsgXuqianRefresh {
    public MsgXuqianRefresh() {
    }
}
