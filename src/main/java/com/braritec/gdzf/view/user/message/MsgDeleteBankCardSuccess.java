package com.braritec.gdzf.view.user.message;

/* 删除银行卡成功 */
public class MsgDeleteBankCardSuccess {
}
