/*
 * Carries no data; its no-argument constructor is its only declared member.
 */
package com.braritec.gdzf.view.user.message;

/* 设置新密码 */
public class MsgSetPassword {
    public MsgSetPassword() {
    }
}
