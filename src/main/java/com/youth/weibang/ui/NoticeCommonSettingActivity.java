/*
 * Edits a notice's comment settings. onCreate asks OrgApi for the current NoticeParamDef and
 * builds a NoticeCommonSettingView, and the fetch reply in onEventMainThread binds the params to
 * that view. The header confirm button copies the view's values back into the same object and
 * sends them as a comment_settings modify. The reply to that modify shows a toast and closes the
 * screen on success.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.youth.weibang.R;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.notice.NoticeCommonSettingView;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

public class NoticeCommonSettingActivity extends BaseActivity {

    private static final String logTag = NoticeCommonSettingActivity.class.getSimpleName();

    private NoticeParamDef noticeParam = null;
    private LinearLayout rootLayout;
    private NoticeCommonSettingView settingView;

    private void applyParam() {
        settingView.bindParam(noticeParam);
    }

    private void initData() {
        if (getIntent() != null) {
            // Only the fetch is started here; noticeParam is filled later by the
            // WB_GET_NOTICE_PARAM_API reply.
            requestNoticeParam(getIntent().getStringExtra("yuanjiao.intent.action.ORG_ID"),
                    getIntent().getStringExtra("yuanjiao.intent.action.NOTICE_ID"));
        }
        // An empty default keeps the confirm button's collectParam target non-null until a reply
        // arrives, or if none ever does.
        if (noticeParam == null) {
            noticeParam = new NoticeParamDef();
        }
    }

    private void initView() {
        setHeaderText("公告评论设置");
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the object last fetched, or the empty default; nothing here checks whether
                // the fetch has returned.
                settingView.collectParam(noticeParam);
                OrgApi.modifyNotice("comment_settings", noticeParam);
            }
        });

        rootLayout = (LinearLayout) findViewById(R.id.root_linearlayout_l);
        settingView = new NoticeCommonSettingView(this);
        settingView.hideHeader();
        rootLayout.addView(settingView);
    }
    //通知参数获取
    public void requestNoticeParam(String orgId, String noticeId) {
        Timber.i("doGetNoticeParamApi >>> orgId = %s, noticeId= %s", orgId, noticeId);
        OrgApi.getNoticeParam(getMyUid(), orgId, noticeId);
    }
    @Override
    public String getKey() {
        return logTag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.root_linearlayout);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.WB_MODIFY_ORG_NOTICE_API == event.getType()) {
            int eventCode = event.getCode();
            String message = event.getMessage();
            if (eventCode != 200) {
                // A failure keeps the screen open for another try; only a 200 reply shows the
                // success text and finishes the screen.
                ToastUtils.showObjectOrDefault(this, message, "修改失败");
            } else {
                ToastUtils.showObjectOrDefault(this, message, "修改成功");
                finishActivity();
            }
        } else if (ApiEvent.EventType.WB_GET_NOTICE_PARAM_API == event.getType()) {
            if (event.getCode() == 200) {
                if (event.getData() != null) {
                    // The fetched object replaces the default and is stamped with the current user
                    // as creator before being bound.
                    noticeParam = (NoticeParamDef) event.getData();
                    noticeParam.setCreateUid(getMyUid());
                }
                if (noticeParam == null) {
                    noticeParam = new NoticeParamDef();
                }
                applyParam();
            }
        }
    }
}
