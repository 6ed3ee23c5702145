/*
 * Opens a notice's video. onCreate reads the org and notice ids from the intent, registers on the
 * event bus and requests the notice's parameters. The reply arrives as an ApiEvent on the main
 * thread, and play builds the player's program from it: a default address, an optional HD one, key
 * frames and ads. play then requests the user's data for the notice, whose reply sets the
 * collected state. The player calls back into this class for sharing, collecting, comments, ad
 * links and errors; registration in onCreate is paired with unregistration in onDestroy.
 */
package com.youth.weibang.zqplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api2.CollectApi;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.ui.NoticeCommentActivity3;
import com.youth.weibang.ui.ShareMainActivity;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.webjs.WebViewNormalActivity;
import com.youth.weibang.zqplayer.model.DanmakuItem;
import com.youth.weibang.zqplayer.model.VideoPlayParam;
import com.youth.weibang.zqplayer.model.VideoUrlDef;
import com.youth.weibang.zqplayer.player.MSVideoView;
import com.youth.weibang.zqplayer.player.PlayStatusHolder;

import org.json.JSONObject;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import timber.log.Timber;

/**
 * Plays a notice's video: the notice's parameters (video address, key frames, ads) are fetched
 * and handed to the player as its program.
 */
public class VideoPlayingActivity extends BaseActivity implements PlayStatusHolder.VideoCallback {

    public static final String TAG = VideoPlayingActivity.class.getSimpleName();

    /**
     * Extra keys written by startPlaying and read back in onCreate.
     */
    private static final String EXTRA_ORG_ID = "yuanjiao.intent.extra.ORG_ID";
    private static final String EXTRA_NOTICE_ID = "yuanjiao.intent.extra.NOTICE_ID";

    private MSVideoView videoView;
    private String orgId = "";
    private String noticeId = "";
    private String videoUrl = "";
    private String title = "";

    public static void startPlaying(Activity activity, String orgId, String noticeId) {
        Intent intent = new Intent(activity, VideoPlayingActivity.class);
        intent.putExtra(EXTRA_ORG_ID, orgId);
        intent.putExtra(EXTRA_NOTICE_ID, noticeId);
        activity.startActivity(intent);
    }

    /**
     * Same as startPlaying.
     */
    public static void start(Activity activity, String orgId, String noticeId) {
        startPlaying(activity, orgId, noticeId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_playing);
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        if (intent != null) {
            orgId = intent.getStringExtra(EXTRA_ORG_ID);
            noticeId = intent.getStringExtra(EXTRA_NOTICE_ID);
        }
        // Missing extras become empty strings, so later comparisons and API calls get non-null
        // ids.
        orgId = orgId == null ? "" : orgId;
        noticeId = noticeId == null ? "" : noticeId;

        videoView = (MSVideoView) findViewById(R.id.video_playing_player);
        videoView.setCallbackListener(this);

        Timber.i("onCreate >>> orgId = %s, noticeId = %s", orgId, noticeId);
        OrgApi.getNoticeParam(getMyUid(), orgId, noticeId);
    }

    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.WB_GET_NOTICE_PARAM_API == event.getType()) {
            // Other screens ask for notice parameters too; only this screen's request is read.
            if (!TextUtils.equals(AppContext.currentClassName, getKey())) {
                return;
            }
            // A non-200 code or unexpected data shows a load-failure toast and nothing plays.
            if (event.getCode() != 200 || !(event.getData() instanceof NoticeParamDef)) {
                ToastUtils.showText(this, "视频加载失败");
                return;
            }
            play((NoticeParamDef) event.getData());
        } else if (ApiEvent.EventType.WB_GET_MY_NOTICE_DATA_API == event.getType()) {
            JSONObject data = event.getData() instanceof JSONObject ? (JSONObject) event.getData() : null;
            // Only data for this notice, matched on org_notice_id, sets the collect button; a
            // missing or zero is_my_collect means not collected.
            if (event.getCode() == 200 && data != null && TextUtils.equals(noticeId, data.optString("org_notice_id"))) {
                videoView.setCollectState(JsonUtils.optIntZero(data, "is_my_collect") != 0);
            }
        } else if (ApiEvent.EventType.WB_ADD_COLLECT_VIDEO_API == event.getType()
                || ApiEvent.EventType.WB_REMOVE_COLLECT_VIDEO_API == event.getType()) {
            // Adding and removing share one branch; the event type picks the toast text.
            boolean add = ApiEvent.EventType.WB_ADD_COLLECT_VIDEO_API == event.getType();
            if (event.getCode() == 200) {
                ToastUtils.showText(this, add ? "收藏成功" : "已取消收藏");
            } else {
                ToastUtils.showText(this, add ? "收藏失败" : "取消收藏失败");
            }
        }
    }

    private void play(NoticeParamDef param) {
        // The editor keeps a video notice's address as its content, the HD one beside it;
        // 视频链接 (NoticeModifyBaseActivity) sets video_url.
        videoUrl = TextUtils.isEmpty(param.getVideoUrl()) ? param.getContent() : param.getVideoUrl();
        if (TextUtils.isEmpty(videoUrl)) {
            ToastUtils.showText(this, "该公告没有视频");
            return;
        }
        // An org id from the intent wins; the notice's own org id fills in only when the intent
        // gave none.
        if (TextUtils.isEmpty(orgId)) {
            orgId = param.getOrgId();
        }
        title = param.getTitle();
        VideoUrlDef urlDef = new VideoUrlDef();
        urlDef.url = videoUrl;
        urlDef.name = "标清";
        // The first address is the default choice in the player's quality list.
        urlDef.isDefault = true;

        VideoPlayParam program = new VideoPlayParam();
        program.id = noticeId;
        program.title = param.getTitle();
        program.themeColor = "#45C01A";
        program.pressedColor = "#2F8A10";
        program.urlDefs = new ArrayList<>();
        program.urlDefs.add(urlDef);
        if (!TextUtils.isEmpty(param.getHighDefinitionUrl())) {
            VideoUrlDef hdDef = new VideoUrlDef();
            hdDef.url = param.getHighDefinitionUrl();
            hdDef.name = "高清";
            program.urlDefs.add(hdDef);
        }
        // Key frames and ads go straight from the notice parameters to the program.
        program.nodes = param.getVideoNodes();
        program.ads = param.getVideoADDefs();

        videoView.setProgram(this, program);
        videoView.playSegment(-1);
        // Requested only after the program is set; the reply is handled in the
        // WB_GET_MY_NOTICE_DATA_API branch.
        OrgApi.getMyNoticeData(getMyUid(), noticeId, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            // Playback pauses whenever the screen leaves the foreground.
            videoView.pausePlayback();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops late API replies from reaching a released player.
        EventBus.getDefault().unregister(this);
        if (videoView != null) {
            videoView.release(false);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The player first leaves full screen; only then does back close the page.
        if (videoView != null && videoView.onBackPressedHandled()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public String getKey() {
        // This key is what onEventMainThread compares with AppContext.currentClassName.
        return TAG;
    }

    @Override
    public void onAdClick(String link) {
        // Empty links are ignored; others open in the in-app web page.
        if (!TextUtils.isEmpty(link)) {
            WebViewNormalActivity.startWeb(this, link, "", "", true, "", "");
        }
    }

    /**
     * The comment is shown at once as a danmaku on the video.
     */
    @Override
    public void onSendComment(String text) {
        // Empty text is dropped; otherwise it is shown in white at size 16 with a count of 1.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        DanmakuItem item = new DanmakuItem();
        item.text = text;
        item.color = "#FFFFFF";
        item.count = 1;
        item.textSize = 16;
        videoView.addDanmaku(item);
    }

    @Override
    public void onDanmakuSwitch(boolean isOpen) {
        videoView.setDanmakuVisible(isOpen);
    }

    @Override
    public void onPraise(boolean praised) {
        // Only logs.
        Timber.i("onPraise >>> praised = %s", praised);
    }

    @Override
    public void onShare() {
        Timber.i("onShare >>> noticeId = %s", noticeId);
        // Shares the played video address with the notice title.
        ShareMainActivity.startShare(this, videoUrl, 1, title, "");
    }

    @Override
    public void onCollect(boolean collected) {
        Timber.i("onCollect >>> collected = %s", collected);
        // Adding sends the org id as well; removing needs only the notice. The outcome is shown by
        // the collect branch of onEventMainThread.
        if (collected) {
            CollectApi.addCollectVideo(getMyUid(), noticeId, orgId);
        } else {
            CollectApi.removeCollectVideo(getMyUid(), noticeId);
        }
    }

    /** Flowers are given on the notice's comment page (送花). */
    @Override
    public void onFlower() {
        Timber.i("onFlower >>> ");
        NoticeCommentActivity3.start(this, orgId, noticeId);
    }

    @Override
    public void onTicket() {
        // Only logs; the same holds for onMuteChanged and onRetry.
        Timber.i("onTicket >>> ");
    }

    @Override
    public void onMuteChanged(boolean isMuted) {
        Timber.i("onMuteChanged >>> isMuted = %s", isMuted);
    }

    @Override
    public void onRetry(String url) {
        Timber.i("onRetry >>> url = %s", url);
    }

    @Override
    public void onMarqueeClick(String link) {
        // Marquee links follow the ad link path, including its empty-link check.
        onAdClick(link);
    }

    @Override
    public void onError(String url, String message) {
        // Player errors are shown to the user as a toast with the player's message.
        ToastUtils.showText(this, message);
    }
}
