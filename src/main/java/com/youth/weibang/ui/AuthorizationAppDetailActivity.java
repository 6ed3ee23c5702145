/*
 * Shows one authorized app, passed in as an AppAuthorizeDetail extra: its name, its icon and its
 * authorization content. Tapping the delete row asks for confirmation and then calls
 * EntryTracker.cancelAuthorization with the app's client ID. A successful cancel event sets
 * RESULT_OK with delete_result true and closes the screen. The caller uses that result to fetch
 * its list again.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.AppAuthorizeDetail;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api3.EntryTracker;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

public class AuthorizationAppDetailActivity extends BaseActivity {
    private static final String tag = AuthorizationAppDetailActivity.class.getSimpleName();

    public static String appClientKey = "app_client";
    private AppAuthorizeDetail authorizeDetail;

    private SimpleDraweeView iconView;
    private RelativeLayout deleteLayout;
    private TextView nameText;
    private TextView authorInfoText;

    /**
     * Request code 48 must match the check in AuthorizationManageActivity.onActivityResult. The
     * detail is passed as a Serializable extra.
     */
    public static void start(Activity activity, AppAuthorizeDetail authorizeDetail) {
        Intent intent = new Intent(activity, AuthorizationAppDetailActivity.class);
        intent.putExtra(appClientKey, authorizeDetail);
        activity.startActivityForResult(intent, 48);
    }

    @Override
    public String getKey() {
        return tag;
    }

    /**
     * The extra is always read from getIntent(); the argument only decides whether the read
     * happens.
     */
    private void readDetail(Intent intent) {
        if (intent != null) {
            authorizeDetail = (AppAuthorizeDetail) getIntent().getSerializableExtra(appClientKey);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //绑定视图
        setContentView(R.layout.activity_aytoruzation_detail);
        //注册EventBus
        EventBus.getDefault().register(this);
        //读取授权详情
        readDetail(getIntent());
        //初始化View
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(ApiEvent event) {
        // Only success is handled; a failed cancel leaves the screen open with no message.
        if (ApiEvent.EventType.SWG_CANCEL_OAUTHTWO_AUTHORIZED_STATUS == event.getType()) {
            if (event.getCode() == 200) {
                Intent intent = new Intent();
                intent.putExtra("delete_result", true);
                // delete_result true is what makes the list screen fetch again.
                setResult(Activity.RESULT_OK, intent);
                finishActivity();
            }
        }
    }

    private void initView() {
        this.showHeaderBackBtn(true);
        this.setHeaderText("授权详情");

        nameText = (TextView)findViewById(R.id.author_app_detail_name);
        deleteLayout = (RelativeLayout)findViewById(R.id.author_app_detail_delete_layout);
        authorInfoText = (TextView)findViewById(R.id.author_app_detail_author_info);
        iconView = (SimpleDraweeView)findViewById(R.id.author_app_detail_imageview);

        // With no detail, the views stay empty and the delete row gets no click listener.
        if (authorizeDetail != null) {
            nameText.setText(authorizeDetail.getName());
            ImageLoader.loadImage(this, iconView, authorizeDetail.getIconUrl());
            authorInfoText.setText(authorizeDetail.getAuthorizeContent());
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.showNormalTextDialog(AuthorizationAppDetailActivity.this, "温馨提示",
                            "删除后将解除所有授权关系，确认删除？", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // This runs only after the user confirms in the dialog, not on
                                    // the first tap.
                                    EntryTracker.cancelAuthorization("", getMyUid(), authorizeDetail.getClientId());
                                }
                            });

                }
            });
        }
    }
}
