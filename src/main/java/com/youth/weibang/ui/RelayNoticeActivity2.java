/*
 * Forwards an existing organization notice as a new notice to chosen organizations and member
 * levels. initData takes the org id, notice id and message type from the launching intent and
 * requests the list of directly subordinate orgs. initView then builds the settings widget from
 * those values and shows the forwarding tip. Tapping 发布 runs publish, which copies the widget's
 * settings into fields through readConfig, checks them, and after confirmation sends them with
 * OrgApi.replyNoticeBoard. Both server answers come back as ApiEvents on the EventBus and are
 * handled in onEventMainThread: a successful send closes the screen, and a loaded org list
 * refreshes the widget.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api2.PomeloMessageHub;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.NetworkUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 转发公告
 */
public class RelayNoticeActivity2 extends BaseActivity {

    private static final String TAG = RelayNoticeActivity2.class.getSimpleName();

    /**
     * Holds every setting the user edits for the forwarded notice; created in initView and read
     * only through buildContentValues in readConfig.
     */
    private NoticeEditConfigWidget noticeEditConfigWidget;

    /**
     * The next three values come from the intent extras written by start; they stay "" and 0 if
     * the activity is opened without an intent.
     */
    private String orgId = "";
    private String noticeId = "";
    private int msgType = 0;

    /**
     * The fields from here to whetherRing are a snapshot that readConfig overwrites on each
     * publish tap; the initial values only hold until then.
     */
    private boolean containThisOrg = false;
    private OrgNoticeBoardListDef1.NoticeBoardLevel noticeBoardLevel = OrgNoticeBoardListDef1.NoticeBoardLevel.NONE;
    private String subIds = "";
    private int subIdCount = 0;
    private long overdueTime = 0;

    /**
     * Comma-separated integer list of member levels, turned into a List by parseSubIds.
     */
    private String sendToUserLevels = "";

    private boolean needVerify = false;
    private int anonymousStatus = 1;
    private int whetherRing = 0;

    /**
     * Chooses the confirmation text from the own-org flag and the level. For example,
     * isContainMyOrg true, level DIRECTLY_LOWER_ORG_USER and sub_id_count 3 give
     * "该条公告将下发到本组织及3个直属下级组织， 确认发布？". Any combination not matched below, such as no own org with
     * level NONE, keeps the "select organizations" prompt.
     */
    private String getNoticeConfirmMessage(OrgNoticeBoardListDef1.NoticeBoardLevel noticeLevel,
                                           boolean isContainMyOrg, int sub_id_count) {
        String message = "请选择接收公告的组织！";
        if (isContainMyOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.NONE == noticeLevel) {
            message = "该条公告将下发到本组织， 确认发布？";
        } else if (isContainMyOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER == noticeLevel) {
            message = "该条公告将下发到本组织及所有下级组织， 确认发布？";
        } else if (isContainMyOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER == noticeLevel) {
            message = "该条公告将下发到本组织及" + sub_id_count + "个直属下级组织， 确认发布？";
        } else if (!isContainMyOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER == noticeLevel) {
            message = "该条公告将下发到" + sub_id_count + "个直属下级组织， 确认发布？";
        } else if (!isContainMyOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER == noticeLevel) {
            message = "该条公告将下发到所有下级组织， 确认发布？";
        }
        return message;
    }

    /**
     * Turns "1,2,3" into [1, 2, 3]; null or "" gives an empty list. Every entry must be a plain
     * integer, because Integer.parseInt throws NumberFormatException on anything else, including
     * an empty part such as the one in "1,,2".
     */
    private List<Integer> parseSubIds(String sub_ids) {
        List<Integer> subIds = new ArrayList<>();

        if (TextUtils.isEmpty(sub_ids)) return subIds;

        // Drops one trailing comma, so "1,2," parses as [1, 2].
        if (sub_ids.endsWith(",")) {
            sub_ids = sub_ids.substring(0, sub_ids.length() - 1);
        }

        String[] sub_id_str_array = sub_ids.split(",");
        if (sub_id_str_array != null && sub_id_str_array.length > 0) {
            for (String s : sub_id_str_array) {
                subIds.add(Integer.parseInt(s));
            }
        }

        Timber.i("getSubIds >>> tempList = %s", subIds);

        return subIds;
    }

    /**
     * The extra keys written here must match the ones initData reads back.
     */
    public static void start(Activity context, String orgId, String noticeId, int msgType) {
        Intent intent = new Intent(context, RelayNoticeActivity2.class);
        intent.putExtra("yuanjiao.intent.action.ORG_ID", orgId);
        intent.putExtra("yuanjiao.intent.action.NOTICE_ID", noticeId);
        intent.putExtra("yuanjiao.intent.action.MSG_TYPE", msgType);
        context.startActivity(intent);
    }

    /**
     * 显示转发提示
     */
    private void showForwardTip() {
        // Shown once each time the screen is built, before the user edits anything.
        DialogUtil.showTextDialogWithDefaults(this, "温馨提示",
                "下发公告将被作为一条新公告复制创建，后续如需修改公告及内容，请在原始公告中编辑。",
                "确定", null);
    }

    /**
     * 发布
     */
    private void publish() {
        // Every check below reads fields filled by readConfig, so the network check is the only
        // one that can run before the snapshot is taken.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }

        readConfig();

        // 接收人群的判断
        List<Integer> subIdsList = parseSubIds(sendToUserLevels);
        // An empty list means no member level was picked; the same string is parsed again when the
        // request is built.
        if (subIdsList == null || subIdsList.size() <= 0) {
            ToastUtils.showText(this, "请选择要发送至的成员");
            return;
        }

        // 接收组织的判断
        if (!containThisOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.NONE == noticeBoardLevel) {
            // Reached when the notice would go neither to this org nor to any lower org.
            ToastUtils.showText(this, "请选择发布到组织");
            return;
        }

        // 过期时间的判断
        if (overdueTime > 0 && (overdueTime - System.currentTimeMillis()) < 1000) {
            // An overdueTime of 0 means no expiry. Any other value must lie at least one second
            // ahead, so a time 500 ms away is rejected.
            ToastUtils.showText(this, "时间选择有误,请重新选择");
            return;
        }

        // 弹出发布提示框
        DialogUtil.showNormalTextDialog(this, "温馨提示", getNoticeConfirmMessage(noticeBoardLevel, containThisOrg, subIdCount),
                new View.OnClickListener() {
                    // Runs only after the user confirms, and reads the fields as they stood at the
                    // last readConfig.
                    @Override
                    public void onClick(View v) {
                        // The request is built from the original noticeId and msgType. subIds is
                        // passed as the raw string, while the member levels are sent as a parsed
                        // list.
                        NoticeParamDef noticeParamDef = NoticeParamDef.newModifyDef(getMyUid(), orgId, noticeId, msgType);
                        noticeParamDef.setSubids(subIds);
                        noticeParamDef.setContainThisOrg(containThisOrg);
                        // The enum's ordinal is sent, so the order of the NoticeBoardLevel
                        // constants decides the number the request carries.
                        noticeParamDef.setNoticeLevel(noticeBoardLevel.ordinal());
                        noticeParamDef.setOverdueTime(overdueTime);
                        noticeParamDef.setToOrgUserLevels(parseSubIds(sendToUserLevels));
                        noticeParamDef.setNeedVerify(needVerify);
                        noticeParamDef.setAnonymousStatus(anonymousStatus);
                        noticeParamDef.setWhetherTheRing(whetherRing);

                        // The outcome arrives later as a WB_REPLY_NOTICE_BOARD event in
                        // onEventMainThread.
                        OrgApi.replyNoticeBoard(noticeParamDef);
                    }
                });
    }

    private void readConfig() {
        // ContentValues getters return null for a missing key, and unboxing null into these
        // primitive fields throws NullPointerException, so the widget must supply every key read
        // here.
        ContentValues contentValues = noticeEditConfigWidget.buildContentValues();

        containThisOrg = contentValues.getAsBoolean("iscontainmyorg");
        // Converts the stored integer back into a NoticeBoardLevel through getType.
        noticeBoardLevel = OrgNoticeBoardListDef1.NoticeBoardLevel.getType(contentValues.getAsInteger("noticelevel"));
        subIds = contentValues.getAsString("sub_ids");
        subIdCount = contentValues.getAsInteger("sub_id_count");
        overdueTime = contentValues.getAsLong("overdue_time");
        sendToUserLevels = contentValues.getAsString("send_to_user_levels");
        boolean needSendSms = contentValues.getAsBoolean("send_sms_open");
        boolean isSendAll = contentValues.getAsBoolean("is_send_sms_all");
        needVerify = contentValues.getAsBoolean("need_confirm");
        anonymousStatus = contentValues.getAsInteger("anonymity_state");
        whetherRing = contentValues.getAsInteger("whether_ring");
    }

    /**
     * Must run before initView, which passes orgId and msgType to the widget.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            orgId = intent.getStringExtra("yuanjiao.intent.action.ORG_ID");
            noticeId = intent.getStringExtra("yuanjiao.intent.action.NOTICE_ID");
            msgType = getIntent().getIntExtra("yuanjiao.intent.action.MSG_TYPE", 0);
        }
        // The answer comes back as a WB_GET_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST event, which
        // reloads the widget's org list.
        ContactSync.loadDirectlyUnderLowerOrg2List(orgId, "");
    }

    private void initView() {
        showHeaderBackBtn(true);
        setHeaderText("下发公告");
        setSecondTextBtn("发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });

        // The int message type is turned into a PomeloMessageHub.MessageType with fromCode before
        // it reaches the widget.
        noticeEditConfigWidget = new NoticeEditConfigWidget(this, orgId, PomeloMessageHub.MessageType.fromCode(msgType), super.getAppTheme());

        // The SMS options are hidden, and readConfig never copies them into the request.
        noticeEditConfigWidget.setSmsViewVisibility(View.GONE);

        showForwardTip();
    }

    @Override
    public String getKey() {
        return TAG;
    }

    // ═══════════════════════════════════════ 系统方法 ════════════════════════════════════════
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.relay_notice_layout);
        // Registered before initData sends its request, so that request's result event has a
        // subscriber.
        EventBus.getDefault().register(this);
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unregistered here so no event reaches a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * greenrobot EventBus delivers this on the main thread; code 200 marks success for both event
     * types handled.
     */
    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.WB_REPLY_NOTICE_BOARD == event.getType()) {
            if (event.getCode() == 200) {

                finish();

            } else {
                // On failure the screen stays open, so the user can change the settings and
                // publish again.
                ToastUtils.showText(this, "下发发送失败");
            }
        } else if (ApiEvent.EventType.WB_GET_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST == event.getType()) {
            if (event.getCode() == 200) {
                // Both calls need the widget built by initView, hence the null check.
                if (noticeEditConfigWidget != null) {
                    noticeEditConfigWidget.reloadOrgList();
                    noticeEditConfigWidget.toggleSendToOrgSubView();
                }
            }
        }
    }

}
