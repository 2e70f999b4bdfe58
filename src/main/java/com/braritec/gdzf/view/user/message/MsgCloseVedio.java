package com.braritec.gdzf.view.user.message;

/* 通知关闭视频 */
public class MsgCloseVedio {
}
