package com.braritec.gdzf.view.httpresult;

/**
 * The result JSON of the Alipay SDK: the shop order number and the Alipay trade number.
 */
public class AlipayReuslt {
    private AlipayTradeAppPayResponseBean alipay_trade_app_pay_response;

    public AlipayTradeAppPayResponseBean getAlipay_trade_app_pay_response() {
        return alipay_trade_app_pay_response;
    }

    public static class AlipayTradeAppPayResponseBean {
        private String out_trade_no;
        private String trade_no;

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public String getTrade_no() {
            return trade_no;
        }
    }
}
