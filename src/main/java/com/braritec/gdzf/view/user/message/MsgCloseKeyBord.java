package com.braritec.gdzf.view.user.message;

/* 关闭键盘 */
public class MsgCloseKeyBord {
}
