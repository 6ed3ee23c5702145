/*
 * Shows the details of one label discussion group and lets the user leave it. readIntent takes the
 * label names and group id from the intent, fills groupDef from LabelApi's stored copy and asks
 * for fresh details. initView then binds the views and fills them from that stored copy. When the
 * detail fetch succeeds, onEventMainThread re-reads the stored group and fills the views again.
 * Leaving goes through a confirm dialog and a waiting dialog, and the exit result event closes the
 * screen on success or shows a failure toast.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api2.LabelApi;
import com.youth.weibang.def.LabelDiscussionGroupDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * 标签讨论组详情界面
 */
public class HobbyDiscussGroupDetailActivity extends BaseActivity {

    private static String TAG = HobbyDiscussGroupDetailActivity.class.getSimpleName();
    private TextView timeView;      //创建群时间
    private TextView browseNumView; //浏览人数
    private TextView onlineNumView; //在线人数
    private TextView cityView;      //地区
    private TextView labelView;     //标签文本
    private Button exitButton;

    /**
     * Passed on unchanged to the online-members screen and joined into the label text.
     */
    private ArrayList<String> labelNames;
    private LabelDiscussionGroupDef groupDef;
    private String groupId = "";

    private void readIntent(Intent intent) {
        // May be null when the extra is absent, in which case fillData leaves the label text as
        // laid out.
        labelNames = intent.getStringArrayListExtra("select_label_names");
        groupId = intent.getStringExtra("tag_discuss_id");
        groupDef = LabelApi.findGroupByDiscussionGroupId(groupId);
        if (groupDef == null) {
            groupDef = new LabelDiscussionGroupDef();
        }
        // When no stored group is found, an empty definition is used. The fetch takes its id
        // from groupId.
        LabelApi.fetchDiscussionGroupDetail(groupId);
    }

    /**
     * 填充资料
     */
    private void fillData() {
        // The detail event handler can store null from a failed lookup; the empty definition's
        // values are shown in that case.
        if (groupDef == null) {
            groupDef = new LabelDiscussionGroupDef();
        }
        // Formatted to the minute with the given pattern, so seconds are dropped.
        String create_time = TimeUtils.formatDate(groupDef.getCreateTime(), "yyyy-MM-dd HH:mm");
        timeView.setText(create_time);
        browseNumView.setText(groupDef.getHistoricalAccessNumber() + "人");
        onlineNumView.setText(groupDef.getOnlineUserCount() + "人");
        Timber.i("setDataToView city_name = %s", groupDef.getCityName());
        // The whole city row, not just its text, is hidden when the name is empty or null. It is
        // shown again when a refill brings a name.
        if (TextUtils.isEmpty(groupDef.getCityName())) {
            findViewById(R.id.hobby_discuss_group_detail_createcity_layout).setVisibility(View.GONE);
        } else {
            cityView.setText(groupDef.getCityName());
            findViewById(R.id.hobby_discuss_group_detail_createcity_layout).setVisibility(View.VISIBLE);
        }
        // Joins the labels with " | ". For ["a","b","c"], step 0 gives "a", step 1 gives "a | b"
        // and step 2 gives "a | b | c". With a null or empty list the label view keeps whatever
        // text it had.
        if (labelNames != null && labelNames.size() > 0) {
            String title = "";
            for (int i = 0; i < labelNames.size(); i ++) {
                title = (i == 0 ? "" : (title + " | ")) + labelNames.get(i);
            }
            labelView.setText(title);
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        showHeaderBackBtn(true);
        // The title comes from LabelApi for this group id, so groupId must be read from the intent
        // before initView runs.
        setHeaderText(LabelApi.getSessionTitleByTagGroupId(groupId) + "详情");
        timeView = (TextView) findViewById(R.id.hobby_discuss_group_detail_time_tv);
        browseNumView = (TextView) findViewById(R.id.hobby_discuss_group_detail_browsenum_tv);
        onlineNumView = (TextView) findViewById(R.id.hobby_discuss_group_detail_onlinenum_tv);
        cityView = (TextView) findViewById(R.id.hobby_discuss_group_detail_ticy_tv);
        exitButton = (Button) findViewById(R.id.hobby_discuss_group_detail_exit_btn);
        labelView = (TextView) findViewById(R.id.hobby_discuss_group_detail_label_text);
        findViewById(R.id.hobby_discuss_group_detail_online_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //在线人数列表
                Intent intent = new Intent(getApplicationContext(), HobbyDiscussPersonListActivity.class);
                intent.putExtra("select_label_names", labelNames);
                // The online list gets the id held in groupDef, not the intent's groupId.
                intent.putExtra("group_id" , groupDef.getDiscussionGroupId());
                startActivity(intent);
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退出讨论组
                DialogUtil.showNormalTextDialog(HobbyDiscussGroupDetailActivity.this, "温馨提示",
                        "您确定要退出同城热聊吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LabelApi.exitDiscussionGroup(groupDef.getDiscussionGroupId());
                        // The waiting dialog stays up until the WB_EXIT_DISCUSSION_GROUP event
                        // arrives and hides it.
                        showWaittingDialog();
                    }
                });
            }
        });
        // Filled once here from the stored copy; the detail event fills it again when the fetch
        // completes.
        fillData();
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hobby_discuss_group_detail_layout);
        // Registered before readIntent starts the detail fetch, and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        readIntent(getIntent());

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ApiEvent event) {

        // Events are dropped unless this instance is the current activity, so a result that
        // arrives while another screen is in front is not applied here.
        if (AppContext.currentActivity != this) return;

        if (ApiEvent.EventType.WB_GET_DISCUSSION_GROUP_DETAIL == event.getOption()) {
            if (event.getResultCode() == 200) {
                // On success the stored group is re-read rather than taken from the event. Other
                // result codes leave the current values on screen.
                groupDef = LabelApi.findGroupByDiscussionGroupId(groupId);
                fillData();
            }
        } else if (ApiEvent.EventType.WB_EXIT_DISCUSSION_GROUP == event.getOption()) {
            hideWaittingDialog();
            // Any code other than 200 keeps the screen open with a failure toast. A 200 shows a
            // confirmation and closes the screen.
            if (event.getResultCode() != 200) {
                ToastUtils.showText(this, "从同城热聊退出失败");
            } else {
                ToastUtils.showText(this, "已从同城热聊退出");
                finish();
            }
        }
    }
}
