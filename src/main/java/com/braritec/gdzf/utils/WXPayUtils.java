/*
 * A WXPayBuilder collects the order values, build wraps it in a WXPayUtils, and toWXPayNotSign
 * copies the values into a PayReq and hands it to the WeChat SDK; nothing here computes or checks
 * the sign or the nonce.
 */
package com.braritec.gdzf.utils;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Starts a WeChat payment with the order values the app's server made (already signed there).
 * Where WeChat can't take the request (not installed, as on this JVM host) the user is told so
 * and the order stays unpaid.
 */
public class WXPayUtils {

    /**
     * This is the builder itself, not a copy, so setter calls made after build still change what
     * is sent.
     */
    private final WXPayBuilder builder;

    private WXPayUtils(WXPayBuilder builder) {
        this.builder = builder;
    }

    /** Sends the pay request to WeChat; the sign comes from the server. */
    public void toWXPayNotSign(Context context) {
        // The API is made with no app id; the id is registered on the next line, before the
        // request goes out.
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(builder.getAppId());
        // Each value is copied as it stands, and a value that was never set goes out as null.
        PayReq request = new PayReq();
        request.appId = builder.getAppId();
        request.partnerId = builder.getPartnerId();
        request.prepayId = builder.getPrepayId();
        request.packageValue = builder.getPackageValue();
        request.nonceStr = builder.getNonceStr();
        request.timeStamp = builder.getTimeStamp();
        request.sign = builder.getSign();
        // A false return means the request never reached WeChat, so the user is told the order
        // stays unpaid; a true return only means the request was handed over.
        if (!api.sendReq(request)) {
            Toast.makeText(context, "微信支付不可用，订单未支付", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A mutable holder whose setters return the builder, so values can be chained before build.
     */
    public static class WXPayBuilder {
        private String appId;
        private String partnerId;
        private String prepayId;
        private String packageValue;
        private String nonceStr;
        private String timeStamp;
        private String sign;
        private String contract_num;

        /**
         * Every object built from the same builder shares its values with the objects built before
         * it.
         */
        public WXPayUtils build() {
            return new WXPayUtils(this);
        }

        public String getAppId() {
            return appId;
        }

        public WXPayBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public WXPayBuilder setPartnerId(String partnerId) {
            this.partnerId = partnerId;
            return this;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public WXPayBuilder setPrepayId(String prepayId) {
            this.prepayId = prepayId;
            return this;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public WXPayBuilder setPackageValue(String packageValue) {
            this.packageValue = packageValue;
            return this;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public WXPayBuilder setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
            return this;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public WXPayBuilder setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        public String getSign() {
            return sign;
        }

        public WXPayBuilder setSign(String sign) {
            this.sign = sign;
            return this;
        }

        /** The contract or order the payment is for. */
        public WXPayBuilder setContract_num(String contract_num) {
            this.contract_num = contract_num;
            return this;
        }
    }
}
