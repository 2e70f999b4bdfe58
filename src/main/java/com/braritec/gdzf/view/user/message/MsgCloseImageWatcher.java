package com.braritec.gdzf.view.user.message;

/* 关闭图片预览 */

public class MsgCloseImageWatcher {

}
