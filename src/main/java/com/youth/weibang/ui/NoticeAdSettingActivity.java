/*
 * Shows and edits the advertisement settings of one organization notice: a marquee list and two
 * video ads at the VIDEO and BOTTOM positions. On creation it asks OrgApi for the notice
 * parameters and works on an empty NoticeParamDef until the WB_GET_NOTICE_PARAM_API event replaces
 * it, after which the status labels are repainted from that object. Tapping a row opens an editing
 * screen whose result returns through onActivityResult, which patches the shared noticeParam,
 * repaints the matching label and uploads the whole object with OrgApi.modifyNotice. The upload
 * reply is only reported as a toast.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.NoticeMarqueeDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.zqplayer.model.VideoAdDef;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class NoticeAdSettingActivity extends BaseActivity {
    /**
     * Returned by getKey and compared with AppContext.currentClassName to decide whether an
     * incoming API event is meant for this screen.
     */
    public static final String TAG = NoticeAdSettingActivity.class.getSimpleName();

    private String orgId = "";
    private String noticeId = "";

    private TextView marqueeAdvertText;
    private TextView startAdvertText;
    private TextView cornerAdvertText;
    private View marqueeAdvertLayout;
    private View startAdvertLayout;
    private View cornerAdvertLayout;

    private PrintView marqueeHelpView;
    private PrintView startHelpView;
    private PrintView cornerHelpView;

    /**
     * Working copy of the notice settings: replaced by the server's copy on load, then changed in
     * place by each editor result before being sent back.
     */
    private NoticeParamDef noticeParam = null;//公告配置对象

    /**
     * Removes the first video ad whose position equals adPosition from the list held by
     * noticeParam, and returns that list, which may be null. At most one entry is removed, the
     * first match found.
     */
    private List<VideoAdDef> removeVideoAdDefsOfType(VideoAdDef.AdPosition adPosition) {

        List<VideoAdDef> list = noticeParam.getVideoADDefs();

        if (list != null && list.size() > 0) {
            VideoAdDef needRemove = null;
            for (VideoAdDef def : list) {
                if (adPosition == def.getAdPosition()) {
                    needRemove = def;
                    break;
                }
            }
            list.remove(needRemove);
        }

        return list;
    }

    /**
     * Opens the screen for a result with request code 36; orgId and noticeId travel as extras that
     * initData reads back.
     */
    public static void launch(Activity activity, String orgId, String noticeId) {
        Intent intent = new Intent(activity, NoticeAdSettingActivity.class);
        intent.putExtra("yuanjiao.intent.action.ORG_ID", orgId);
        intent.putExtra("yuanjiao.intent.action.NOTICE_ID", noticeId);
        activity.startActivityForResult(intent, 36);
    }

    /**
     * Swaps the ad at position for def. The old entry is dropped first, and def is added only when
     * it has content, so a def with empty content clears that position. A null list is replaced by
     * a new one only when something is to be added, and the result is stored back on noticeParam.
     */
    private void replaceVideoAdDef(VideoAdDef def, VideoAdDef.AdPosition position) {
        List<VideoAdDef> list = removeVideoAdDefsOfType(position);

        if (def != null && !TextUtils.isEmpty(def.getContent())) {
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(def);
        }

        noticeParam.setVideoADDefs(list);

    }

    /**
     * Repaints every label from noticeParam. The start and corner labels are reset to not set
     * first, because updateVideoAdText only touches the label of a position present in the list;
     * without the reset, a removed ad would keep showing as set.
     */
    private void updateAdStatus() {
        //跑马灯广告
        updateMarqueeAdText(noticeParam.getAdvertisements());
        //启动页广告
        startAdvertText.setText("未设置");
        startAdvertText.setTextColor(getResources().getColor(R.color.color_878787));
        //角标广告
        cornerAdvertText.setText("未设置");
        cornerAdvertText.setTextColor(getResources().getColor(R.color.color_878787));

        //视频广告
        if (noticeParam.getVideoADDefs() != null && noticeParam.getVideoADDefs().size() > 0) {
            for (VideoAdDef itemDef : noticeParam.getVideoADDefs()) {
                updateVideoAdText(itemDef);
            }
        }
    }


    /**
     * Reads the ids from the launching intent and sends the asynchronous parameter request. If
     * noticeParam is still null afterwards, an empty NoticeParamDef is created so the row click
     * handlers have an object to read until the server reply arrives.
     */
    private void initData() {
        if (getIntent() != null) {
            orgId = getIntent().getStringExtra("yuanjiao.intent.action.ORG_ID");
            noticeId = getIntent().getStringExtra("yuanjiao.intent.action.NOTICE_ID");
        }

        fetchNoticeParam(orgId, noticeId);

        if (noticeParam == null) {
            noticeParam = new NoticeParamDef();
        }
    }

    /**
     * Binds the three rows and their help icons. Each row click passes the current lists from
     * noticeParam to its editor, so the editor starts from the latest local state. The help icons
     * open a dialog keyed by marquee, start or corner.
     */
    private void initView() {
        setHeaderText("广告设置");
        showHeaderBackBtn(true);

        marqueeAdvertLayout = findViewById(R.id.notice_setting_marguee_advert_lly);
        startAdvertLayout = findViewById(R.id.notice_setting_start_advert_lly);
        cornerAdvertLayout = findViewById(R.id.notice_setting_corner_advert_lly);
        marqueeAdvertText = (TextView) findViewById(R.id.notice_setting_marguee_advert_tv);
        startAdvertText = (TextView) findViewById(R.id.notice_setting_start_advert_tv);
        cornerAdvertText = (TextView) findViewById(R.id.notice_setting_corner_advert_tv);

        marqueeHelpView = (PrintView) findViewById(R.id.notice_setting_marguee_advert_help_pv);
        startHelpView = (PrintView) findViewById(R.id.notice_setting_start_advert_help_pv);
        cornerHelpView = (PrintView) findViewById(R.id.notice_setting_corner_advert_help_pv);

        marqueeAdvertLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NoticeVideoAdActivity.start(NoticeAdSettingActivity.this, noticeParam.getAdvertisements());
            }
        });

        startAdvertLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NoticeVideoStartAdSetActivity.start(NoticeAdSettingActivity.this, noticeParam.getVideoADDefs());
            }
        });

        cornerAdvertLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NoticeideoCornerAdSetsActivity.start(NoticeAdSettingActivity.this, noticeParam.getVideoADDefs());
            }
        });

        marqueeHelpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.showAdHelpDialog(NoticeAdSettingActivity.this, "marquee");
            }
        });

        startHelpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.showAdHelpDialog(NoticeAdSettingActivity.this, "start");
            }
        });

        cornerHelpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.showAdHelpDialog(NoticeAdSettingActivity.this, "corner");
            }
        });
    }

    /**
     * Chooses the label by def's position: VIDEO drives the start-page label, BOTTOM drives the
     * corner label, and any other position is ignored. Non-empty content shows set in the skin's
     * main color; otherwise the label shows not set in grey. def.getAdPosition() is read before
     * the inner null checks, so def must not be null here.
     */
    public void updateVideoAdText(VideoAdDef def) {

        if(VideoAdDef.AdPosition.VIDEO == def.getAdPosition()) {//启动页
            if(def == null || TextUtils.isEmpty(def.getContent())) {
                startAdvertText.setText("未设置");
                startAdvertText.setTextColor(getResources().getColor(R.color.color_878787));
            }else {
                startAdvertText.setText("已设置");
                startAdvertText.setTextColor(getResources().getColor(SkinUtil.getCurrentMainColorId(this)));
            }
        }else if(VideoAdDef.AdPosition.BOTTOM == def.getAdPosition()) {//角标
            if(def == null || TextUtils.isEmpty(def.getContent())) {
                cornerAdvertText.setText("未设置");
                cornerAdvertText.setTextColor(getResources().getColor(R.color.color_878787));
            }else {
                cornerAdvertText.setText("已设置");
                cornerAdvertText.setTextColor(getResources().getColor(SkinUtil.getCurrentMainColorId(this)));
            }
        }else{
            return;
        }
    }

    /**
     * Only sends the request; the answer arrives as a WB_GET_NOTICE_PARAM_API event handled in
     * onEventMainThread.
     */
    public void fetchNoticeParam(String orgId, String noticeId) {

        Timber.i("doGetNoticeParamApi >>> orgId = %s, noticeId= %s", orgId, noticeId);
        OrgApi.getNoticeParam(getMyUid(), orgId, noticeId);
    }

    /**
     * A null or empty list counts as not set, and any entry counts as set.
     */
    public void updateMarqueeAdText(List<NoticeMarqueeDef> marqueeDefs) {
        if(marqueeDefs != null && marqueeDefs.size() > 0) {
            marqueeAdvertText.setText("已设置");
            marqueeAdvertText.setTextColor(getResources().getColor(SkinUtil.getCurrentMainColorId(this)));
        }else {
            marqueeAdvertText.setText("未设置");
            marqueeAdvertText.setTextColor(getResources().getColor(R.color.color_878787));
        }
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so a cancelled editor or a result without data changes
        // nothing.
        if(-1 == resultCode && data != null) {

            // Each branch updates the label and noticeParam, then uploads the whole object tagged
            // with a field name: advertisements for the marquee list, and videoAdvertisements for
            // both video positions.
            switch (requestCode) {
                case 31: // 跑马灯广告设置广告
                    if (data != null) {
                        List<NoticeMarqueeDef> marqueeDef = (List<NoticeMarqueeDef>) data.getSerializableExtra("yuanjiao.intent.action.DATA_DEFS");
                        noticeParam.setAdvertisements(marqueeDef);
                        updateMarqueeAdText(marqueeDef);

                        OrgApi.modifyNotice("advertisements", noticeParam);
                    }
                    break;
                case 37: // 启动页广告
                    if (data == null) return;
                    // Request code 37 carries the start-page ad, stored at the VIDEO position;
                    // code 38 below does the same for the corner ad at BOTTOM.
                    VideoAdDef startDef = (VideoAdDef) data.getSerializableExtra("yuanjiao.intent.action.DATA_DEFS");
                    updateVideoAdText(startDef);
                    replaceVideoAdDef(startDef, VideoAdDef.AdPosition.VIDEO);
                    OrgApi.modifyNotice("videoAdvertisements", noticeParam);
                    break;

                case 38: // 角标广告
                    if (data == null) return;
                    VideoAdDef cornerDef = (VideoAdDef) data.getSerializableExtra("yuanjiao.intent.action.DATA_DEFS");
                    updateVideoAdText(cornerDef);
                    replaceVideoAdDef(cornerDef, VideoAdDef.AdPosition.BOTTOM);
                    OrgApi.modifyNotice("videoAdvertisements", noticeParam);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_ad_sets);
        // Registration comes before initData so the handler is in place when the parameter request
        // fired there is answered.
        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the bus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(ApiEvent event) {
        // Events are dropped unless TAG matches the recorded current class name, so replies that
        // arrive while another screen is in front change nothing here.
        if (!TextUtils.equals(AppContext.currentClassName, TAG)) {
            return;
        }

        if (ApiEvent.EventType.WB_GET_NOTICE_PARAM_API == event.getEventType()) {
            if(event.getStatusCode() == 200) {
                if (event.getData() != null) {
                    // A 200 reply with no data keeps the existing object. Otherwise the server
                    // copy replaces the local placeholder, along with anything already set on it.
                    noticeParam = (NoticeParamDef) event.getData();
                }

                if (noticeParam == null) {
                    noticeParam = new NoticeParamDef();
                }

                // Stamps the current user's id on the object so later modifyNotice uploads carry
                // it.
                noticeParam.setCreateUid(getMyUid());
                updateAdStatus();
            }
        }else if(ApiEvent.EventType.WB_MODIFY_ORG_NOTICE_API == event.getEventType()) {
            int status = event.getStatusCode();//200为成功

            // Shows the server message when there is one; otherwise a default success or failure
            // text, chosen by whether the status is 200.
            ToastUtils.showObjectOrDefault(this, event.getMessage(), status == 200 ? "修改成功" : "修改失败");
        }
    }
}
