package com.braritec.gdzf.view.user.message;

/* 刷新保证金 */
public class MsgDepositRefresh {

}
