/*
 * Shows the wallet screen for a user, an organization or a group account, chosen by the Intent's
 * "account_type" ordinal and "opt_id" extras. onCreate registers on EventBus and loads the cached
 * account from the local database. It then builds the header, the balance and the entry rows,
 * whose visibility depends on the account kind and the caller's role. Each onResume sends an
 * account-info request, plus an Alipay binding lookup for organizations. The replies arrive as
 * ApiEvents in onEventMainThread, which rereads the stored balance and refreshes the Alipay row.
 * Binding Alipay to an organization runs as a chain: confirm dialog, password dialog, password
 * validation, signature request, Alipay authorization, then the bind call.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResBodyGetAliPayShareUserInfoSign;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.alipay.AlipayHelper;
import com.youth.weibang.api2.AccountTradeApi;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.MessageApi;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api3.ShareServiceFacade;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.BindAlipayInfoDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.def.UserFuncSwitchDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.HashUtils;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

import timber.log.Timber;

/**
 * 钱包
 */
public class WalletActivity extends BaseActivity {
    private static String TAG = WalletActivity.class.getSimpleName();

    /**
     * Set from the database in initData and replaced on each balance refresh; initData never
     * leaves it null, but refreshAccountBalance stores whatever the database returns, so it can
     * become null when no row exists.
     */
    private AccountInfoDef accountInfo;
    /**
     * Read once in initData; every branch below compares against USER, ORG or GROUP, so any other
     * value leaves the screen without a title and sends no requests.
     */
    private AccountInfoDef.AccountType accountType;
    /**
     * Id sent with every request here and forwarded unchanged to every child screen; it is null
     * when the Intent has no "opt_id".
     */
    private String optId;

    private TextView balanceTv;
    private View transferLayout;
    private AlipayHelper alipayHelper;
    /**
     * Null until an org binding lookup or a bind success arrives; while it is null, taps on the
     * binding row do nothing.
     */
    private BindAlipayInfoDef bindAlipayInfo;

    private TextView balanceTitleTv;
    private View bindAlipayLayout;
    private TextView bindAlipayNameTv;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_activity);

        // Registered before onResume sends its first request, so replies to that request can reach
        // this activity; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests run on every resume, so returning from the charge, transfer or binding screens
        // fetches fresh data.
        fetchAccountInfo();
        // Only ORG accounts send a request here; for USER and GROUP this call does nothing.
        onAlipayUnbound();
    }

    /**
     * 组织钱包时请求绑定的支付宝账户信息
     */
    private void onAlipayUnbound() {
        if (accountType == AccountInfoDef.AccountType.USER) {
        } else if (accountType == AccountInfoDef.AccountType.ORG) {
            OrgApi.getOrgAlipayAccount(getMyUid(), optId);
        } else if (accountType == AccountInfoDef.AccountType.GROUP) {

        }
    }

    /**
     * Bind and unbind results are handled before the foreground check, so they still update this
     * screen while another activity is on top. Every later branch applies only while
     * AppContext.currentActivity is this instance. A successful WB_VALIDATE_PASSWORD_API reply
     * requests the Alipay signature, which continues the binding chain.
     */
    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.BIND_ORG_ALIPAY_ACCOUNT == event.getType()) {
            if (event.getCode() == 200) {
                // Merges the returned nickname and avatar into the current binding, then shows the
                // server's message.
                onAlipayBindSuccess(event.getData());
                DialogUtil.showTextDialogWithDefaults(this, "温馨提示", event.getMessage(), "确定", null);
            }else {
                DialogUtil.showTitledDialog(this, "绑定失败", event.getMessage().trim(), "确定", true, true, null);
            }
        }else if (ApiEvent.EventType.UNBIND_ORG_ALIPAY_ACCOUNT == event.getType()) {
            if (event.getCode() == 200) {
                // Re-requests the org binding so the row reflects the unbound state reported by
                // the server.
                onAlipayUnbound();
                DialogUtil.showTextDialogWithDefaults(this, "温馨提示", event.getMessage(), "确定", null);
            }else {
                DialogUtil.showTitledDialog(this, "解除绑定失败", event.getMessage(), "确定", true, true, null);
            }
        }

        if (AppContext.currentActivity != this) return;

        if (ApiEvent.EventType.WB_ORG_ACCOUNT_INFO == event.getType() ||        // 获取组织账户信息
                ApiEvent.EventType.WB_USER_ACCOUNT_INFO == event.getType() ||   // 获取用户账户信息
                ApiEvent.EventType.WB_ACCOUNT_INFO_NOTIFY == event.getType()||  // 账户金额变化通知
                ApiEvent.EventType.WB_GROUP_ACCOUNT_INFO == event.getType()) {   // 获取群组账戶信息

            if (event.getCode() == 200) {
                // Any of the four account events triggers the same refresh, which reads the stored
                // database row rather than the event payload.
                refreshAccountBalance();
            }
        }else if (ApiEvent.EventType.GET_ORG_ALIPAY_ACCOUNT == event.getType())  {
            if (event.getCode() == 200) {
                onOrgAlipayAccountLoaded(event.getData());
            }
        } else if (ApiEvent.EventType.SWG_GET_ALIPAY_SHARE_USER_INFO_SIGN == event.getType()) {
            if (event.getCode() == 200 && event.getData() != null) {
                // The payload is cast directly to the signature response body; startAlipayAuth
                // then checks its inner data.
                startAlipayAuth((ResBodyGetAliPayShareUserInfoSign) event.getData());
            }
        }else if (ApiEvent.EventType.WB_VALIDATE_PASSWORD_API == event.getType()) {
            // 密码验证成功
            if (event.getCode() == 200) {
                // 请求授权签名串
                ShareServiceFacade.getAliPayShareUserInfoSign(getMyUid());
            }
        }
    }

    /**
     * 密码验证成功，开始拉起支付宝授权
     */
    private void startAlipayAuth(ResBodyGetAliPayShareUserInfoSign responseBody) {
        Timber.i("onGetAlipayShareUserInfoSign >>> ");
        // A missing body or signature ends the chain silently, with no message shown to the user.
        if (responseBody == null || responseBody.getData() == null)  return;

        // A new helper is created for each signature. Its callback turns the returned auth code
        // into bindOrgAlipayAccount for optId, and the reply comes back as
        // BIND_ORG_ALIPAY_ACCOUNT. payResult only logs, since only startAuth is used here.
        alipayHelper = new AlipayHelper(this, new AlipayHelper.AlipayCallback() {
            @Override
            public void authResult(String authCode) {
                Timber.i("authResult >>> authCode = %s", authCode);
                OrgApi.bindOrgAlipayAccount(getMyUid(), optId, authCode);
            }

            @Override
            public void payResult(String resultMsg, TradeListDef.OrderStatus status, String statusStr) {
                Timber.i("payResult >>> ");
            }
        });
        alipayHelper.startAuth(responseBody.getData().getSignStr());
    }

    /**
     * 组织的支付宝绑定信息
     */
    private void onOrgAlipayAccountLoaded(Object result) {
        Timber.i("onGetOrgAlipayAccount >>> ");
        // A payload of another type keeps the previous binding; a BindAlipayInfoDef replaces it
        // entirely, and its org id is then set to optId either way.
        if (result != null && result instanceof BindAlipayInfoDef) {
            bindAlipayInfo = (BindAlipayInfoDef) result;
        }
        if (bindAlipayInfo == null) {
            bindAlipayInfo = new BindAlipayInfoDef();
        }
        bindAlipayInfo.setOrgId(optId);
        updateBindAlipayName();
        // This is the only place the row's visibility changes, so the row stays hidden until a
        // lookup reply arrives.
        updateBindAlipayLayout();
    }

    /**
     * 首次绑定成功
     */
    private void onAlipayBindSuccess(Object result) {
        Timber.i("onGetOrgAlipayAccount >>> ");
        // Unlike the load path, this copies only the avatar, the nickname and the bound flag into
        // the existing object. The display and operate state from the earlier lookup are kept, and
        // visibility is left alone.
        if (bindAlipayInfo == null) {
            bindAlipayInfo = new BindAlipayInfoDef();
        }
        if (result != null && result instanceof BindAlipayInfoDef) {
            BindAlipayInfoDef info =  (BindAlipayInfoDef) result;
            if (info != null) {
                bindAlipayInfo.setAvatarUrl(info.getAvatarUrl());
                bindAlipayInfo.setNickName(info.getNickName());
                bindAlipayInfo.setBind(true);
            }
        }
        updateBindAlipayName();
    }

    /**
     * 请求账户信息
     */
    private void fetchAccountInfo() {
        // Each kind has its own request. The replies arrive as WB_ORG_ACCOUNT_INFO,
        // WB_USER_ACCOUNT_INFO or WB_GROUP_ACCOUNT_INFO and lead to refreshAccountBalance.
        if (accountType == AccountInfoDef.AccountType.ORG) {
            AccountTradeApi.getOrgAccountInfoApi(getMyUid(), optId);
        } else if (accountType == AccountInfoDef.AccountType.USER) {
            AccountTradeApi.getUserAccountInfoApi(getMyUid(), optId);
        } else if (accountType == AccountInfoDef.AccountType.GROUP) {
            AccountTradeApi.getGroupAccountInfoApi(getMyUid(), optId);
        }
    }


    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra falls back to the NONE ordinal.
            accountType = AccountInfoDef.AccountType.getType(intent.getIntExtra("account_type", AccountInfoDef.AccountType.NONE.ordinal()));
        }
        optId       = getIntent().getStringExtra("opt_id");

        // Loading from the database first lets the balance show before any network reply.
        accountInfo = AccountInfoDef.getDbAccountInfoDef(optId, accountType);

        // The empty placeholder lets the view setup and click handlers call getters without a null
        // check; setupBalanceNext, for example, reads its relation id.
        if (accountInfo == null) {
            accountInfo = new AccountInfoDef();
        }
    }

    private void initView() {
        balanceTitleTv = findViewById(R.id.wallet_balance_title_tv);
        // Default title; only the ORG branch replaces it with "总资产".
        balanceTitleTv.setText("余额");

        if (accountType == AccountInfoDef.AccountType.ORG) {
            setHeaderText("组织钱包");
            balanceTitleTv.setText("总资产");
            // Only organization accounts can get a tappable total-asset row.
            setupBalanceNext();
        }else if (accountType == AccountInfoDef.AccountType.USER) {
            setHeaderText("我的钱包");
        }else if (accountType == AccountInfoDef.AccountType.GROUP) {
            setHeaderText("群钱包");
        }

        // 显示标头返回按钮
        super.showHeaderBackBtn(true);

        balanceTv = findViewById(R.id.wallet_balance_tv);
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getTotalAsset())) {
            // Truncates toward zero to two decimals. For example, "12.349" shows as "12.34" and
            // "-1.239" as "-1.23". A value that is not numeric makes BigDecimal throw.
            String balanceStr = new BigDecimal(accountInfo.getTotalAsset()).setScale(2, BigDecimal.ROUND_DOWN).toString();
            balanceTv.setText(balanceStr);
        }else {
            balanceTv.setText("0.00");
        }

        TextView myFuncTv = findViewById(R.id.wallet_my_preferential_tv);
        if (accountType == AccountInfoDef.AccountType.USER) {
            myFuncTv.setText("我的优惠");
        } else if (accountType == AccountInfoDef.AccountType.ORG) {
            myFuncTv.setText("组织优惠");
        } else if (accountType == AccountInfoDef.AccountType.GROUP) {
            myFuncTv.setText("群组优惠");
        }


        // 去充值
        findViewById(R.id.wallet_charge_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In a group, only the creator may recharge; other members get a toast and no
                // screen opens.
                if (accountType == AccountInfoDef.AccountType.GROUP && !ContactSync.isGroupCreator(optId)) {
                    ToastUtils.showText(WalletActivity.this, getResources().getString(R.string.wallet_group_user_charge_auth));
                    return;
                }
                WalletChargeActivity.start(WalletActivity.this, optId, accountType.ordinal());
            }
        });

        transferLayout =findViewById(R.id.wallet_transfer_layout);
        // Transfer is hidden for groups, shown for users, and shown for organizations only to
        // SUPER_ADMIN or SYSTEM_MANAGER members.
        if (accountType == AccountInfoDef.AccountType.GROUP) {
            transferLayout.setVisibility(View.GONE);
        }else if (accountType == AccountInfoDef.AccountType.ORG) {
            // 目前仅管理员可以转让
            OrgUserListDefRelational orOrgUser = ContactSync.getOrgUserRelational(getMyUid(), optId);
            // With no local membership record, the ORG case takes the else branch and hides
            // transfer.
            if (orOrgUser != null && (orOrgUser.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN.getValue() ||
                    orOrgUser.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER.getValue())) {
                transferLayout.setVisibility(View.VISIBLE);
            }else {
                transferLayout.setVisibility(View.GONE);
            }
        }else if (accountType == AccountInfoDef.AccountType.USER) {
            transferLayout.setVisibility(View.VISIBLE);
        }

        transferLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WalletActivity.this, WalletSelectTargetActivity.class);
                intent.putExtra("account_type", accountType.ordinal());
                intent.putExtra("opt_id",       optId);
                startActivity(intent);
            }
        });

        // 交易记录
        findViewById(R.id.wallet_charge_record_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the accountInfo present at tap time, which a later balance refresh may
                // already have replaced.
                WalletTradingRecordActivity.start(WalletActivity.this, accountInfo, null, "");
            }
        });

        // 我的优惠
        findViewById(R.id.wallet_my_preferential_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WalletActivity.this, WalletMyPerferentialActivity.class);
                intent.putExtra("account_type", accountType.ordinal());
                intent.putExtra("opt_id",       optId);
                startActivity(intent);
            }
        });

        // 优惠活动
        findViewById(R.id.wallet_preferential_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WalletActivity.this, WalletPreferentialsActivity.class);
                intent.putExtra("account_type", accountType.ordinal());
                intent.putExtra("opt_id",       optId);
                startActivity(intent);
            }
        });

        // 流量购买入口，默认隐藏
        findViewById(R.id.wallet_data_layout).setVisibility(View.GONE);

        // 发票
        findViewById(R.id.wallet_invoice_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WalletActivity.this, InvoiceActivity.class);
                intent.putExtra("account_type", accountType.ordinal());
                intent.putExtra("opt_id",       optId);
                startActivity(intent);
            }
        });

        bindAlipayNameTv = findViewById(R.id.wallet_bind_alipay_name_tv);
        bindAlipayLayout = findViewById(R.id.wallet_bind_alipay_layout);
        // Hidden until an org binding lookup reports isDisplay; this screen sends that lookup only
        // for ORG accounts.
        bindAlipayLayout.setVisibility(View.GONE);

        // 群组时，只有群主才有发票入口
        if (accountType == AccountInfoDef.AccountType.GROUP) {
            // 群主才有发票入口
            if (TextUtils.equals(getGroupInfo().getCreateuid(), getMyUid())) {
                // getGroupInfo never returns null, so this comparison runs even for a group
                // missing from local contacts.
                findViewById(R.id.wallet_invoice_layout).setVisibility(View.VISIBLE);
            }else {
                findViewById(R.id.wallet_invoice_layout).setVisibility(View.GONE);
            }

        }else if (accountType == AccountInfoDef.AccountType.ORG) {
            // 管理员才有发票入口
            OrgUserListDefRelational.OrgUserLevels orgUserLevels = OrgUserListDefRelational.getOrgUserLevel(getMyUid(), optId);
            // Same two admin levels as the transfer rule, but read through getOrgUserLevel instead
            // of the relational record.
            if (OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN == orgUserLevels || OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER == orgUserLevels) {
                findViewById(R.id.wallet_invoice_layout).setVisibility(View.VISIBLE);
            }else {
                findViewById(R.id.wallet_invoice_layout).setVisibility(View.GONE);
            }

        }else if (accountType == AccountInfoDef.AccountType.USER) {
            // 个人钱包的发票
            findViewById(R.id.wallet_invoice_layout).setVisibility(View.VISIBLE);

            // 流量购买入口
            if (!isTrafficPurchaseDisabled()) {
                // When isTrafficPurchaseDisabled returns false the row stays hidden; it is shown
                // and made clickable only when it returns true.
                findViewById(R.id.wallet_data_layout).setVisibility(View.GONE);
            }else {
                // 流量购买
                findViewById(R.id.wallet_data_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.wallet_data_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 进入流量套餐购买界面
                        WalletDataPurchaseActivity.start(WalletActivity.this, "");
                    }
                });
            }
        }

        // Must run after bindAlipayLayout is found above, because the listener is attached to that
        // view.
        setBindAlipayClickListener();

    }

    /**
     * 输入密码Dialog
     */
    private void showPasswordDialog() {
        // The typed password is hashed before it is sent. A successful WB_VALIDATE_PASSWORD_API
        // reply continues the chain, and a failed one shows nothing here.
        DialogUtil.showInputDialog(this, "请输入登录密码", "", "", "", "", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, true, new DialogUtil.InputConfirmListener() {
            @Override
            public void onClick(String inputString) {
                String outString = HashUtils.hash(inputString);
                MessageApi.validatePassword(getMyUid(), outString);
            }
        }, null);
    }

    /**
     * 显示无权限Dialog
     */
    private void showOperateDeniedDialog() {
        DialogUtil.showTextDialogWithDefaults(this, "温馨提示", "目前仅主管可操作该功能。", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Falls back to an empty GroupListDef so callers can read fields without a null check.
     */
    private GroupListDef getGroupInfo() {
        GroupListDef groupInfo = ContactSync.getGroupById(optId);
        return groupInfo != null ? groupInfo : new GroupListDef();
    }

    private void setBindAlipayClickListener() {
        bindAlipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There are three states. A bound account opens the details screen; an unbound one
                // the caller may operate starts the first-bind confirmation; any other case shows
                // the denial dialog.
                if (bindAlipayInfo != null) {
                    if (bindAlipayInfo.isBind()) {
                        // 已绑定
                        BindAlipayActivity.start(WalletActivity.this, bindAlipayInfo);
                    }else if (bindAlipayInfo.isOperate()) {
                        // 可操作
                        showFirstBindDialog();
                    }else {
                        // 不可操作
                        showOperateDeniedDialog();
                    }
                }

            }
        });
    }

    // 判断是否禁用流量的购买
    private boolean isTrafficPurchaseDisabled() {
        // 首先从数据库中获取功能开关信息
        UserFuncSwitchDef switchDef = UserFuncSwitchDef.getDbUserFuncSwitchDef(getMyUid());
        // Reads the switch from the locally stored user settings; no request is made.
        return switchDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.OPEN_TRAFFIC_PURCHASE);
    }

    private void refreshAccountBalance() {

        // Rereads the row the API layer stored. The text changes only when the row has an account
        // id, otherwise the previous balance stays on screen.
        accountInfo = AccountInfoDef.getDbAccountInfoDef(optId, accountType);

        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getAccountId())) {
            String balanceStr = new BigDecimal(accountInfo.getTotalAsset()).setScale(2, BigDecimal.ROUND_DOWN).toString();
            balanceTv.setText(balanceStr);
        }
    }

    private void updateBindAlipayName() {
        // A null or unbound binding shows the "未绑定" placeholder instead of a nickname.
        if (bindAlipayInfo == null || !bindAlipayInfo.isBind()) {
            // 未绑定
            bindAlipayNameTv.setText("未绑定");
        }else {
            // 已绑定
            bindAlipayNameTv.setText(bindAlipayInfo.getNickName());
        }
    }

    /**
     * 是否显示绑定支付宝信息的区域
     */
    private void updateBindAlipayLayout() {
        // The server's display flag alone decides whether the binding row appears.
        if (bindAlipayInfo == null || !bindAlipayInfo.isDisplay()) {
            bindAlipayLayout.setVisibility(View.GONE);
        }else {
            bindAlipayLayout.setVisibility(View.VISIBLE);
        }
    }


    private void showFirstBindDialog() {
        if (bindAlipayInfo != null) {
            // The confirm text comes from the server's binding info, and confirming opens the
            // password dialog that starts the chain.
            DialogUtil.showConfirmDialog(this, "温馨提示", bindAlipayInfo.getFirstBindText(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPasswordDialog();
                }
            });
        }
    }

    /**
     * 设置总余额layout
     */
    private void setupBalanceNext() {
        View nextIcon = findViewById(R.id.wallet_balance_next_iv);
        // Runs inside initView, so accountInfo is the database copy or the empty placeholder from
        // initData. The arrow and the tap target appear only with VIEW_ORG_ASSET_DETAIL authority
        // on its relation id.
        boolean isShow = OrgRelationDef.hasAuthority(getMyUid(), accountInfo.getRelationId(), accountInfo.getRelationId(), OrgRelationDef.OrgUserAuthorityType.VIEW_ORG_ASSET_DETAIL);
        if (isShow) {
            nextIcon.setVisibility(View.VISIBLE);
            findViewById(R.id.wallet_balance_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands over whatever accountInfo holds at tap time, which may be a refreshed
                    // row.
                    WalletOrgTotalProperty.start(WalletActivity.this, accountInfo);
                }
            });
        }else {
            nextIcon.setVisibility(View.GONE);
        }
    }

}
