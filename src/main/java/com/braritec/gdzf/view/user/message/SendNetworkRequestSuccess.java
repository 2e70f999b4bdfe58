package com.braritec.gdzf.view.user.message;

/* 请求网络成功 */
public class SendNetworkRequestSuccess {
}
