/*
 * Turns web addresses, email addresses, number-pattern phone numbers and a custom bracketed link
 * markup in a TextView into clickable links. Every link click passes through one callback. That
 * callback is gated by linkClickable, and if a LinkClickListener was given it goes only to that
 * listener. Otherwise it picks an option dialog by URI scheme: http goes to the web dialog, tel to
 * the phone dialog and mailto to the email dialog. Each dialog then opens, copies, messages or
 * saves the value through system intents or app launchers. linkClickable is per helper instance
 * and is overwritten by every linkify call.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.event.RegexPatterns;
import com.youth.weibang.event.TextLinkifier;
import com.youth.weibang.external.ExternalWebOpener;
import com.youth.weibang.ui.YouzanActivity;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ClipboardUtils;
import com.youth.weibang.util.ContentFilter;
import com.youth.weibang.util.ToastUtils;

import java.util.regex.Matcher;

import timber.log.Timber;

/**
 * 封装Linkify的使用类
 */

public class LinkifyHelper {
    /**
     * Read from SyncManager.getCurrentUid() once at construction, so a later change of current
     * user is not seen by an existing helper.
     */
    private String userToken = "";
    private Activity activity;
    /**
     * Checked when a link is clicked, not when links are added, so setLinkClickable after linkify
     * still takes effect.
     */
    private boolean linkClickable = true;

    private LinkifyHelper(Activity activity) {
        this.activity = activity;
        this.userToken = SyncManager.getCurrentUid();
    }

    public static LinkifyHelper create(Activity activity) {
        return new LinkifyHelper(activity);
    }

    /**
     * linkify的点击事件回调
     */
    public interface LinkClickListener {
        void onLinkClick();
    }

    /**
     * 插入到联系人
     */
    private void insertContact(String value) {
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, value);
        activity.startActivity(intent);
    }

    private void showEmailOptions(final String url) {

        if (TextUtils.isEmpty(url)) {
            return;
        }

        final String emailStr = url.substring(url.indexOf(":") + 1);

        DialogUtils.showAdapterListDialog(activity, emailStr, R.array.dialog_linkify_email, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Options are picked by position in R.array.dialog_linkify_email: index 0 opens
                // the full mailto URI and index 1 copies the bare address.
                if (i == 0) {
                    openUri(url);
                } else if (1 == i){
                    ClipboardUtils.copyToClipboard(activity, emailStr);
                    ToastUtils.showText(activity, "内容已复制到剪切板");
                }
            }
        });
    }

    /**
     * 显示电话号码的选择对话框
     */
    private void showPhoneOptions(final String url) {

        if (TextUtils.isEmpty(url)) {
            return;
        }

        final String phoneStr = url.substring(url.indexOf(":") + 1);

        DialogUtils.showAdapterListDialog(activity, phoneStr, R.array.dialog_linkify_tel, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Unlike the email and web dialogs, phone options are matched by the label at the
                // tapped index, so reordering the string array keeps each action attached to its
                // label.
                String key = activity.getResources().getStringArray(R.array.dialog_linkify_tel)[i];

                if (TextUtils.equals("拨打电话", key)) {
                    openUri(url);
                } else if (TextUtils.equals("发送信息", key)) {

                    // The stripped number is re-prefixed with the smsto scheme, e.g. "tel:123"
                    // leads to "smsto:123".
                    String smsCmd = "smsto:" + phoneStr;
                    openUri(smsCmd);

                } else if (TextUtils.equals("复制到剪贴板", key)) {
                    ClipboardUtils.copyToClipboard(activity, phoneStr);
                    ToastUtils.showText(activity, "内容已复制到剪切板");
                } else if (TextUtils.equals("新建联系人", key)) {
                    insertContact(phoneStr);
                } else if (TextUtils.equals("保存至已有联系人", key)) {
                    insertOrEditContact(phoneStr);
                } else if (TextUtils.equals("查看联系人", key)) {
                    //查看联系人
                }

            }
        });
    }

    /**
     * 显示网页地址的处理对话框
     */
    private void showWebOptions(final String url) {

        if (TextUtils.isEmpty(url)) {
            return;
        }

        DialogUtils.showAdapterListDialog(activity, url, R.array.dialog_linkify_web_url, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The checks run in order, and the first match decides how the address is opened.
                // Any address not caught by the first three goes to openJsUrl.
                if(i == 0){
                    // 检查链接是否是青年之声链接
                    if (url.contains("qnzs.youth.cn")){
                        // 这是青年之声的链接
                        openQnzsLink(url);
                    }else if (ContentFilter.containsStoredKeyword(activity, url)){
                        //  这是有赞的链接
                        YouzanActivity.start(activity, url, url, "浏览");
                    } else if (ContentFilter.isJdLink(url)){
                        ExternalWebOpener.openUrl(activity, url, "", "");
                    }else {
                        // 其他链接
                        openJsUrl(url);
                    }
                } else if (1 == i){
                    ClipboardUtils.copyToClipboard(activity, url);
                    ToastUtils.showText(activity, "内容已复制到剪切板");
                }
            }
        });

    }

    /**
     * 打开网页
     */
    private void openQnzsLink(final String url) {
        // Only hands the user token and url to OrgApi.getQnzsChildUrl; nothing in this method
        // starts an activity.
        OrgApi.getQnzsChildUrl(userToken, url);
    }

    /**
     * 调用系统联系人，保存或插入联系人
     */
    private void insertOrEditContact(String value){
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType("vnd.android.cursor.item/contact");
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, value);
        activity.startActivity(intent);
    }

    private void openUri(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // EXTRA_APPLICATION_ID tells a browser which app sent the intent, so it can reuse that
        // app's window instead of opening a new one for every link.
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, activity.getPackageName());
        activity.startActivity(intent);
    }

    private void openJsUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Wraps the address in a QR action of type "JsUrl" so it opens through the same path
            // as a scanned code.
            ActivityLauncher.handleQrAction(activity, QRActionDef.newInsDef("", "JsUrl", url, url));
        }
    }


    /**
     * 为TextView添加内容，处理链接点击事件
     */
    public void linkify(TextView textView) {
        linkify(textView, true);
    }

    /**
     * 为TextView添加内容，处理链接点击事件
     *
     * @param isShowDialog 是否显示对话框
     */
    public void linkify(final TextView textView, boolean isShowDialog) {
        linkify(textView, isShowDialog, null);
    }

    /**
     * 为TextView添加内容，处理链接点击事件
     *
     * @param isShowDialog 是否显示对话框
     * @param listener     点击事件回调
     */
    public void linkify(final TextView textView, final boolean isShowDialog, final LinkClickListener listener) {

        // Sets the shared gate from isShowDialog, so passing false makes every link of this helper
        // inert until setLinkClickable(true).
        linkClickable = isShowDialog;

        Linkify.addLinks(textView, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
        // A second pass adds numberPattern matches with the tel scheme, and the click dispatcher
        // later routes these to the phone dialog.
        Linkify.addLinks(textView, RegexPatterns.numberPattern, "tel:");

        TextLinkifier.linkifyByFlags(textView, 1, null, new TextLinkifier.LinkFormatter() {
            @Override
            public String formatUrl(Matcher match, String url) {
                Timber.i("transformUrl >>> url = %s", url);
                if (!TextUtils.isEmpty(url)) {
                    url = url.substring(url.indexOf("::") + 2, url.indexOf("#]"));
                    Timber.i("transformUrl >>> url = %s", url);
                }

                //如果以协议开头，则直接返回，否则需要添加http://
                boolean isStartWithHttp = url.startsWith("http");

                if (!isStartWithHttp) {
                    url = "http://" + url;
                }

                Timber.i("transformUrl after >>> url = %s", url);

                return url;
            }

            @Override
            public String formatText(Matcher match, String text) {
                Timber.i("transformName >>> name = %s", text);
                if (!TextUtils.isEmpty(text)) {
                    // Keeps the text between "[#" and "::", so "[#Home::example.org#]" displays as
                    // "Home".
                    text = text.substring(text.indexOf("[#") + 2, text.indexOf("::"));
                    Timber.i("transformName >>> name = %s", text);
                }
                return text;
            }
        });

        LinkClickRegistrar.attach(textView, new LinkClickRegistrar.LinkClickCallback() {
            @Override
            public void onClick(String url) {

                if (!linkClickable) {
                    return;
                }

                // A listener takes over every click, and no scheme dialog is shown.
                if (listener != null) {
                    listener.onLinkClick();
                    return;
                }

                Timber.i("WBLinkifyWidget >>> url = %s", url);

                // Matching is by prefix, so https links also reach the web dialog; schemes other
                // than these three are ignored.
                if (url.startsWith("http")) {

                    showWebOptions(url);

                } else if (url.startsWith("tel")) {

                    showPhoneOptions(url);

                } else if (url.startsWith("mailto")) {

                    showEmailOptions(url);
                }
            }
        });
    }

    /**
     * 设置链接是否可点击
     */
    public void setLinkClickable(boolean clickable) {
        Timber.i("setLinkClickAble >>> able = %s", clickable);
        linkClickable = clickable;
    }

}
