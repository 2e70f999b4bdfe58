package com.braritec.gdzf.view.user.message;

/* 举报 */
public class MsgJubao {
}
