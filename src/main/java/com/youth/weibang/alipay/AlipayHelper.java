package com.youth.weibang.alipay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.util.ToastUtils;

import timber.log.Timber;

/**
 * Alipay payment and account authorization. The Alipay SDK is not part of this build, so a
 * payment does not succeed here: pay reports the order as not paid (only a test's own call to
 * setPayStatusForTest changes that), and authorization asks the user to install Alipay. Alipay links inside web pages are handed to the Alipay app.
 */
public class AlipayHelper {

    public interface AlipayCallback {
        void payResult(String orderNum, TradeListDef.OrderStatus status, String msg);

        void authResult(String authCode);
    }

    /** The status every payment reports: null (not paid) unless a test's own call sets another. */
    private static TradeListDef.OrderStatus payStatus = null;

    private final Activity activity;
    private AlipayCallback callback;

    /** For tests only: the status that pay reports from now on; null for not paid. */
    public static void setPayStatusForTest(TradeListDef.OrderStatus status) {
        payStatus = status;
    }

    public AlipayHelper(Activity activity, AlipayCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void setPayCallback(AlipayCallback callback) {
        this.callback = callback;
    }

    /** Pays the signed order; without the Alipay SDK the order stays unpaid. */
    public void pay(String sign, String orderId) {
        Timber.i("pay >>> orderId = %s", orderId);
        if (callback != null) {
            callback.payResult(orderId, payStatus, payStatus == null ? "支付宝支付不可用" : "");
        }
    }

    /** Binds the Alipay account; without the Alipay SDK no authorization code is obtained. */
    public void startAuth(String signStr) {
        Timber.i("startAuth >>> ");
        ToastUtils.showText(activity, "请先安装支付宝");
    }

    /** Hands an alipay link (alipays:, alipay:) to the Alipay app; true when it was handled. */
    public boolean interceptUrl(WebView view, String url) {
        if (TextUtils.isEmpty(url) || !(url.startsWith("alipays:") || url.startsWith("alipay:"))) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            ToastUtils.showText(activity, "请先安装支付宝");
        }
        return true;
    }
}
