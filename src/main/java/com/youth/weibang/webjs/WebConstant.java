/*
 * Holds a shared string constant naming the Alipay payment handler.
 */
package com.youth.weibang.webjs;

public class WebConstant {
    public static final String HANDLE_ALIPAY = "handleAliPay"; // 支付宝支付
}
