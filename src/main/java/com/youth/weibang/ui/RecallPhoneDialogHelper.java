/*
 * Handles API events for re-dialling a conference call and for loading an organisation's account
 * list. Account results are filtered through ContactSync with the org, chat and account type held
 * in the fields. They are pushed into the adapter only when an adapter exists and the filtered
 * list is non-empty. A failed redial shows a toast and then closes the dialog if one is held.
 */
package com.youth.weibang.ui;

import android.app.Activity;

import com.youth.weibang.adapter.SelectPaymentSourceDialogAdapter;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ToastUtils;

import java.util.List;

import timber.log.Timber;

/**
 * 会议电话重拨及账户列表事件处理帮助类
 */

public class RecallPhoneDialogHelper {

    private Activity activity;

    private String orgId = "";
    private String chatId = "";
    private String accountType = "";

    private CustomDialog dialog;
    private SelectPaymentSourceDialogAdapter adapter;

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public RecallPhoneDialogHelper(Activity activity) {
        // Delegates with an empty org id, an empty chat id and EnterType.NONE.
        this(activity, "", "", PersonChatHistoryListDef.EnterType.NONE);
    }

    public RecallPhoneDialogHelper(Activity activity, String orgId, String chatId,
                                   PersonChatHistoryListDef.EnterType enterType) {
        PersonChatHistoryListDef.EnterType defaultEnterType = PersonChatHistoryListDef.EnterType.NONE;
        this.activity = activity;
        this.orgId = orgId;
        this.chatId = chatId;
    }

    public void onEvent(ApiEvent event) {

        Timber.i("onEvent >>> WBEventOption = %s", event.getType());

        if (ApiEvent.EventType.WB_ORG_ACCOUNT_INFOS == event.getType()) {
            //获取账户列表
            if (event.getCode() == 200 && event.getData() != null && event.getData() instanceof  List) {
                List<String> accountInfoDefs = (List<String>) event.getData();
                List<AccountInfoDef> showData = ContactSync.getLocalAvailableAccounts(orgId,
                        accountInfoDefs, chatId, accountType);

                // An empty or null filtered result leaves whatever data the adapter already shows.
                if (showData != null && showData.size() > 0 && adapter != null) {
                    adapter.setData(showData);
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (ApiEvent.EventType.WB_RECALL_PHONE == event.getType()) {
            //重新拨打会议电话
            int code = event.getCode();
            switch (code) {
                // On success no toast is shown and the dialog stays open.
                case 200:

                    break;
                case 73102://余额不足
                    // Passes the event's message together with a fixed text for this code, then
                    // closes the dialog.
                    ToastUtils.showObjectOrDefault(activity, event.getMessage(), "余额不足，请充值后再拨打会议电话");
                    dismissDialog();
                    break;
                default:
                    // Any other code gets the general redial-failure text and also closes the
                    // dialog.
                    ToastUtils.showObjectOrDefault(activity, event.getMessage(), "拨打会议电话失败");
                    dismissDialog();
                    break;
            }
        }
    }
}
