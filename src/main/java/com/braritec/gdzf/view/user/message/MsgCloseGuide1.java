package com.braritec.gdzf.view.user.message;

/* 关闭引导页1 */
public class MsgCloseGuide1 {
}
