package com.braritec.gdzf.view.user.message;

/* 请求网络失败 */
public class SendNetworkRequestFail {
}
