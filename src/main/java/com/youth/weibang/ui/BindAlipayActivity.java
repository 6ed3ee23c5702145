/*
 * Shows an organization's bound Alipay account and lets the user unbind it or bind a different
 * one. Both buttons go through a confirm dialog and then a password dialog that sends a hashed
 * password for validation. The success event calls onPasswordVerified, which reads pendingAction.
 * Unbind finishes the screen and sends the unbind request. Rebind requests an auth sign, whose
 * event starts Alipay authorization, and the returned auth code is then bound to the organization.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResBodyGetAliPayShareUserInfoSign;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.alipay.AlipayHelper;
import com.youth.weibang.api2.MessageApi;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api3.ShareServiceFacade;
import com.youth.weibang.def.BindAlipayInfoDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.HashUtils;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.DrawableUtils;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

public class BindAlipayActivity extends BaseActivity {
    private static String simpleName = BindAlipayActivity.class.getSimpleName();
    private BindAlipayInfoDef info = null;
    private SimpleDraweeView avatarView;
    private TextView nicknameView;
    private Button unbindButton;
    private Button rebindButton;

    private View topMarqueeView;
    private AlipayHelper alipayHelper;
    /**
     * pendingAction records which confirm dialog led to the password prompt, because the
     * validation result arrives later as an event that does not say which action started it.
     */
    private static int MODE_BIND = 1;
    private static int MODE_UNBIND = 0;
    private int pendingAction = MODE_BIND;

    public static void start(Activity activity, BindAlipayInfoDef bindAlipayInfoDef) {
        Intent intent = new Intent(activity, BindAlipayActivity.class);
        // This extra key must match the one initData reads back.
        intent.putExtra("yuanjiao.intent.extra.EXTRA_DEF", bindAlipayInfoDef);
        activity.startActivity(intent);
    }

    @Override
    public String getKey() {
        return simpleName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bind_alipay_layout);

        // Registered here and unregistered in onDestroy, so ApiEvents reach onEventMainThread for
        // the whole life of the screen.
        EventBus.getDefault().register(this);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ApiEvent event) {

        // AppContext.currentActivity is set in BaseActivity.onResume, so events that arrive while
        // another screen is in front are dropped.
        if (AppContext.currentActivity != this) {
            return;
        }

        if (ApiEvent.EventType.SWG_GET_ALIPAY_SHARE_USER_INFO_SIGN == event.getEventType()) {
            // Only code 200 with data continues the bind flow; any other result is ignored without
            // feedback.
            if (event.getCode() == 200) {
                if (event.getData() != null) {
                    startAlipayAuth((ResBodyGetAliPayShareUserInfoSign) event.getData());
                }
            }
        } else if (ApiEvent.EventType.WB_VALIDATE_PASSWORD_API == event.getEventType()) {
            if (event.getCode() == 200) {
                onPasswordVerified();
            }
        }

    }

    //用支付宝授权验签发起授权，授权成功后绑定到组织。
    private void startAlipayAuth(ResBodyGetAliPayShareUserInfoSign entity) {

        Timber.i("onGetAlipayShareUserInfoSign >>> ");

        // Guards against a response body without the sign payload before building the helper.
        if (entity == null || entity.getData() == null) {
            return;
        }

        alipayHelper = new AlipayHelper(this, new AlipayHelper.AlipayCallback() {
            @Override
            public void authResult(String authCode) {
                Timber.i("authResult >>> ");

                // The screen is finished before the bind request is sent, so this activity does
                // not wait for its result.
                finishActivity();
                OrgApi.bindOrgAlipayAccount(getMyUid(), info.getOrgId(), authCode);
            }

            @Override
            public void payResult(String orderSn, TradeListDef.OrderStatus status, String tradeNo) {
                Timber.i("payResult >>> ");
            }
        });

        alipayHelper.startAuth(entity.getData().getSignStr());
    }


    private void setClickListeners() {
        unbindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnbindDialog();
            }
        });

        rebindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRebindDialog();
            }
        });
    }

    /**
     * 展示提示解绑对话框
     */
    private void showUnbindDialog() {

        if (info != null) {
            DialogUtil.showConfirmDialog(this, "\u6e29\u99a8\u63d0\u793a", info.getUnBindText(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pendingAction = MODE_UNBIND;
                    showPasswordDialog();
                }
            });
        }
    }

    /**
     * 展示提示修改绑定的对话框
     */
    private void showRebindDialog() {
        if (info != null) {
            DialogUtil.showConfirmDialog(this, "\u6e29\u99a8\u63d0\u793a", info.getReBindText(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pendingAction = MODE_BIND;
                    showPasswordDialog();
                }
            });
        }
    }

    private void showPasswordDialog() {
        DialogUtil.showInputDialog(
                BindAlipayActivity.this,
                "\u8bf7\u8f93\u5165\u767b\u5f55\u5bc6\u7801",
                "",
                "",
                "",
                "",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                true,
                new DialogUtil.InputConfirmListener() {
                    @Override
                    public void onClick(String password) {
                        // The password is hashed with HashUtils before sending, so the raw text
                        // never leaves this method.
                        String passwd = HashUtils.hashString(password);
                        MessageApi.validatePassword(getMyUid(), passwd);
                    }
                },
                null);
    }

    /**
     * Rebind starts a second round trip (sign event, then startAlipayAuth); unbind finishes
     * immediately and sends the request with the org id.
     */
    private void onPasswordVerified() {
        if (pendingAction == MODE_BIND) {
            ShareServiceFacade.getAliPayShareUserInfoSign(getMyUid());
        } else if (pendingAction == MODE_UNBIND) {
            finishActivity();
            OrgApi.unBindOrgAlipayAccount(getMyUid(), info.getOrgId());
        }
    }

    private void initView() {
        setHeaderText("\u7ed1\u5b9a\u652f\u4ed8\u5b9d");
        showHeaderBackBtn(true);

        avatarView = findViewById(R.id.bind_alipay_avatar_iv);
        nicknameView = findViewById(R.id.bind_alipay_nickname_tv);
        unbindButton = findViewById(R.id.bind_alipay_unbind_btn);
        rebindButton = findViewById(R.id.bind_alipay_rebind_btn);
        topMarqueeView = findViewById(R.id.bind_alipay_top_marquee_view);
        topMarqueeView.setVisibility(View.GONE);

        // Each button gets its own border selector colours, plus a shared gray.
        unbindButton.setBackground(DrawableUtils.createBorderSelector(this, Color.parseColor("#ec642e"), Color.parseColor("#e25b25"), Color.parseColor("#cccccc")));
        rebindButton.setBackground(DrawableUtils.createBorderSelector(this, Color.parseColor("#53b730"), Color.parseColor("#47b022"), Color.parseColor("#cccccc")));

        // info is never null here because initData falls back to an empty def; when isOperate() is
        // false, both buttons are disabled and the top marquee notice is shown.
        unbindButton.setEnabled(info.isOperate());
        rebindButton.setEnabled(info.isOperate());

        if (!info.isOperate()) {
            topMarqueeView.setVisibility(View.VISIBLE);
        }

        updateInfoViews();
        setClickListeners();

    }


    private void updateInfoViews() {

        if (info != null) {
            ImageLoader.displayAvatar(
                    this,
                    avatarView,
                    info.getAvatarUrl(),
                    true);

            // Shows the bound account's nickname after the fixed label.
            nicknameView.setText(String.format("已绑定到支付宝：%s", info.getNickName()));
        }

    }

    /**
     * Must run before initView, which reads info without checking for null.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            info = (BindAlipayInfoDef) intent.getSerializableExtra("yuanjiao.intent.extra.EXTRA_DEF");
        }

        if (info == null) {
            info = new BindAlipayInfoDef();
        }
    }
}
