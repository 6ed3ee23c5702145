/*
 * Edits a notice's video settings. On create it asks the server for the notice parameters of the
 * org and notice ids from the intent, and binds the reply, with the current user set as creator,
 * into a NoticeVideoSettingView. Tapping OK collects the view's values back into the same param
 * and sends it with modifyNotice. Success shows a toast and closes; failure shows a toast and
 * stays open.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.youth.weibang.R;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.NoticeVideoSettingView;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

public class NoticeVideoCommonSettingActivity extends BaseActivity {

    private static final String TAG = NoticeVideoCommonSettingActivity.class.getSimpleName();

    private LinearLayout rootLayout;
    private NoticeVideoSettingView paramView;
    /**
     * Blank until the fetch reply replaces it, so tapping OK before then sends the view's values
     * on an empty param.
     */
    private NoticeParamDef noticeParam = null;

    public static void start(Activity activity, String orgId, String noticeId) {
        Intent intent = new Intent(activity, NoticeVideoCommonSettingActivity.class);
        intent.putExtra("yuanjiao.intent.action.ORG_ID", orgId);
        intent.putExtra("yuanjiao.intent.action.NOTICE_ID", noticeId);
        activity.startActivity(intent);
    }

    /**
     * Despite its name, writes the param into the view for display rather than saving anything.
     */
    private void saveParams(){
        paramView.bindData(noticeParam);
    }

    private void initData(){
        if(getIntent() != null) {
            String orgId = getIntent().getStringExtra("yuanjiao.intent.action.ORG_ID");
            String noticeId = getIntent().getStringExtra("yuanjiao.intent.action.NOTICE_ID");
            fetchNoticeParam(orgId, noticeId);
        }
        // initData returns before the fetch reply arrives, so an empty param is installed for the
        // OK handler to use.
        if(noticeParam == null) {
            noticeParam = new NoticeParamDef();
        }
    }

    private void initView() {
        setHeaderText("视频评论设置");
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_title_ok, v -> {
            paramView.collectData(noticeParam);
            OrgApi.modifyNotice("video_settings", noticeParam);
        });
        rootLayout = (LinearLayout) findViewById(R.id.root_linearlayout_l);
        paramView = new NoticeVideoSettingView(this);
        paramView.hideHeader();
        rootLayout.addView(paramView);
    }

    public void fetchNoticeParam(String orgId, String noticeId) {
        Timber.i("doGetNoticeParamApi >>> orgId = %s, noticeId= %s", orgId, noticeId);
        OrgApi.getNoticeParam(getMyUid(), orgId, noticeId);
    }


    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before initData sends the fetch so the reply is handled here.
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
        if (ApiEvent.EventType.WB_MODIFY_ORG_NOTICE_API ==  event.getEventType()) {

            int code = event.getCode();
            String s = event.getMessage();

            if (code != 200) {
                // Shows the server message if there is one, otherwise a default failure text; the
                // screen stays open so the user can retry.
                ToastUtils.showObjectOrDefault(this, s, "修改失败");
            } else {
                ToastUtils.showObjectOrDefault(this, s, "修改成功");
                finishActivity();
            }
        } else if (ApiEvent.EventType.WB_GET_NOTICE_PARAM_API ==  event.getEventType()) {
            if (event.getCode() == 200) {
                if (event.getData() != null) {
                    noticeParam = (NoticeParamDef) event.getData();
                    // Sets the current user as creator on the fetched param, which is later sent
                    // back by modifyNotice.
                    noticeParam.setCreateUid(getMyUid());
                }

                if(noticeParam == null) {
                    noticeParam = new NoticeParamDef();
                }

                saveParams();
            }
        }
    }
}
