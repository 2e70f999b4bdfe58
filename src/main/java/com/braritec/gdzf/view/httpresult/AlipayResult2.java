package com.braritec.gdzf.view.httpresult;

/**
 * The result JSON of the Alipay SDK: its response code and message.
 */
public class AlipayResult2 {
    private AlipayTradeAppPayResponseBean alipay_trade_app_pay_response;

    public AlipayTradeAppPayResponseBean getAlipay_trade_app_pay_response() {
        return alipay_trade_app_pay_response;
    }

    public static class AlipayTradeAppPayResponseBean {
        private String code;
        private String msg;

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
