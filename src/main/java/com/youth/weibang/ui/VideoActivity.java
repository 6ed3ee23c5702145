/*
 * Takes a video path from a camera or picker app and lets the user edit the description and its
 * colour. It then uploads the file on a background thread and waits for the result on the event
 * bus. A random tag ties the running upload to its WB_UPLOAD_RES_API event: onEventMainThread
 * drops events with other tags, clears the tag on the matching one, and on success hands the JSON
 * to onUploadResult, which finishes with RESULT_OK. Sending needs a path set by onActivityResult
 * first.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ContentValuesUtils;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.NetworkUtil;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.util.UriPathResolver;

import org.json.JSONObject;

import java.util.UUID;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

/**
 * 发送视频: records or picks a video, uploads it and returns its url with a description and the
 * description's colour (VIDEO_URL, VIDEO_DESC, VIDEO_DESC_COLOR) to the screen that started it
 * through ActivityLauncher.startVideo (request code 1004).
 */
public class VideoActivity extends BaseActivity {

    public static final String TAG = VideoActivity.class.getSimpleName();

    /**
     * The two request codes tell recording from picking, but onActivityResult handles both the
     * same way.
     */
    private static final int REQ_CODE_RECORD_VIDEO = 1;
    private static final int REQ_CODE_PICK_VIDEO = 2;

    private String activityName = "";
    private String inputText = "";
    private String videoPath = "";
    // The tag of the running upload; an upload result with another tag belongs to someone else.
    private String uploadTag = "";

    private EditText descEditText = null;
    private TextView pathTextView = null;

    private void initData(Intent intent) {
        if (intent != null) {
            // Either extra may be absent and read as null; the description then starts empty.
            activityName = intent.getStringExtra("yuanjiao.intent.action.ACTIVITY_NAME");
            inputText = intent.getStringExtra("yuanjiao.intent.action.INPUT_TEXT");
        }
        Timber.i("initData >>> activityName = %s, inputText = %s", activityName, inputText);
    }

    private void initView() {
        showHeaderBackBtn(true);
        setHeaderText("发送视频");
        setSecondTextBtn("发送", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadVideo();
            }
        });

        descEditText = (EditText) findViewById(R.id.video_send_desc_et);
        // The draft typed in the session becomes the video's description.
        descEditText.setText(!TextUtils.isEmpty(inputText) ? inputText : "");
        pathTextView = (TextView) findViewById(R.id.video_send_path_tv);

        findViewById(R.id.video_send_record_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The capture intent has no output extra, so the recorded video's uri comes back
                // in the result data.
                startVideoIntent(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQ_CODE_RECORD_VIDEO);
            }
        });
        findViewById(R.id.video_send_pick_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("video/*");
                startVideoIntent(intent, REQ_CODE_PICK_VIDEO);
            }
        });
    }

    private void startVideoIntent(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showText(this, "未找到可以打开视频的应用");
        }
    }

    /**
     * Wired by android:onClick to each colour swatch; the swatch's background is the colour.
     */
    public void changeDescColor(View view) {
        // Only plain colour backgrounds count; a swatch with any other drawable leaves the text
        // colour unchanged.
        if (view.getBackground() instanceof ColorDrawable) {
            descEditText.setTextColor(((ColorDrawable) view.getBackground()).getColor());
        }
    }

    private void uploadVideo() {
        // A path is required first, so sending before choosing or recording a video only shows a
        // toast.
        if (TextUtils.isEmpty(videoPath)) {
            ToastUtils.showText(this, "请先录制或选择视频");
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }

        showWaittingDialog("正在上传视频...");
        // Each send makes a new tag. Pressing send again before a result replaces the tag, so the
        // earlier upload's event no longer matches and is dropped.
        uploadTag = UUID.randomUUID().toString();
        final String tag = uploadTag;
        // The final copies fix the tag and path at send time for the thread, even if the fields
        // change meanwhile.
        final String path = videoPath;
        // Reading and encoding the file runs off the UI thread; the result comes back as
        // WB_UPLOAD_RES_API.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ContentValues values = FileUtil.getFileValues(path);
                String fileName = ContentValuesUtils.getString(values, "file_name");
                String data64 = ContentValuesUtils.getString(values, "data64");
                // onEventMainThread expects this tag back under the JSON key "tag".
                OrgApi.requestWithValues(getMyUid(), tag, 1, "sessionVideo", fileName, data64, path, "video", null);
            }
        }).start();
    }

    private void onUploadResult(JSONObject json) {
        Timber.i("onUploadResult >>> json = %s", json);
        // A missing or empty o_url counts as a failed upload. The screen stays open, so the user
        // can send again.
        String videoUrl = JsonUtils.optStringEmpty(json, "o_url");
        if (TextUtils.isEmpty(videoUrl)) {
            ToastUtils.showText(this, "视频上传失败");
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("yuanjiao.intent.action.VIDEO_URL", videoUrl);
        intent.putExtra("yuanjiao.intent.action.VIDEO_DESC", descEditText.getText().toString());
        // The colour is sent as a hex string built from the current text colour, which is the
        // default one unless a swatch changed it.
        intent.putExtra("yuanjiao.intent.action.VIDEO_DESC_COLOR", SkinUtil.formatColorHex(descEditText.getCurrentTextColor()));
        setResult(Activity.RESULT_OK, intent);
        // The keyboard is hidden before finishing, while the edit text still has a window token.
        ActivityLauncher.hideKeyboard(this, descEditText.getWindowToken());
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result keeps the previous path.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQ_CODE_RECORD_VIDEO || requestCode == REQ_CODE_PICK_VIDEO) {
            // The returned uri is resolved to a file path. An empty result still replaces the old
            // path, so sending is blocked until another video is chosen.
            videoPath = UriPathResolver.getPath(this, data.getData());
            Timber.i("onActivityResult >>> videoPath = %s", videoPath);
            if (TextUtils.isEmpty(videoPath)) {
                ToastUtils.showText(this, "视频解析错误");
            }
            // The path is shown even when empty, which clears the old one from view.
            pathTextView.setText(videoPath);
        }
    }

    public void onEventMainThread(ApiEvent event) {
        // An empty uploadTag means no upload is waiting, so late or repeated upload events are
        // ignored.
        if (ApiEvent.EventType.WB_UPLOAD_RES_API != event.getEventType() || TextUtils.isEmpty(uploadTag)) {
            return;
        }
        JSONObject json = event.getData() instanceof JSONObject ? (JSONObject) event.getData() : null;
        // Only events that carry JSON are filtered by tag; an event without JSON is taken as this
        // upload's failure.
        if (json != null && !TextUtils.equals(uploadTag, JsonUtils.optStringEmpty(json, "tag"))) {
            return;
        }
        // Clearing the tag ends the wait, so a second event with the same tag is not processed
        // again.
        uploadTag = "";
        hideWaittingDialog();
        if (event.getCode() != 200 || json == null) {
            ToastUtils.showObjectOrDefault(this, event.getMessage(), "视频上传失败");
            return;
        }
        onUploadResult(json);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_send);
        EventBus.getDefault().register(this);
        initData(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getKey() {
        return TAG;
    }
}
