package com.braritec.gdzf.view.user.message;

/**
 * 查看大图，关闭图片查看器
 */
public class MessageCloseImageWatcher {
}
