/*
 * Lets the user replace a notice's top picture and returns the chosen URL to the caller. It starts
 * from the URL passed in the intent and shows it sized to the layout. When the user picks, it
 * takes the first image, previews the local file and uploads it. The upload reply, a
 * WB_UPLOAD_RES_API event, sets topPicUrl to the server's o_url. The title-bar OK button returns
 * topPicUrl as the top_url extra with RESULT_OK, so tapping OK before the reply arrives returns
 * the URL held at that moment.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.TextFormatter.callback.FileDownloadCallback;
import com.youth.weibang.picker.image.ActivityResultParser;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 图片修改界面
 * */
public class NoticePicModifyActivity extends BaseActivity {

    private static final String TAG = NoticePicModifyActivity.class.getSimpleName();

    /**
     * The URL returned to the caller. It starts as the intent's value and becomes the uploaded
     * image's o_url once the reply arrives.
     */
    private String topPicUrl = "";
    private SimpleDraweeView picView;
    private TextView okButton;



    /**
     * Starts for a result with request code 0x0010, which is 16, the code NoticeModifyBaseActivity
     * handles.
     */
    public static void start(Activity activity, String topPicUrl) {
        Intent starter = new Intent(activity, NoticePicModifyActivity.class);
        starter.putExtra("yuanjiao.intent.action.NOTICE_TOP_URL", topPicUrl);
        activity.startActivityForResult(starter, 0x0010);
    }


    /**
     * With no intent, topPicUrl keeps its empty default; a missing extra makes it null.
     */
    private void readTopPicUrl(Intent data) {
        if (data != null) {
            topPicUrl = data.getStringExtra("yuanjiao.intent.action.NOTICE_TOP_URL");
        }
    }

    private void startUpload(String pathname) {
        // Each upload gets a random UUID as its resource code and an empty tag.
        String uuidString = UUID.randomUUID().toString();
        String tag = "";

        uploadPicToServer(pathname, uuidString, tag);
    }

    /**
     * 上传图像文件
     */
    private void uploadPicToServer(final String resPath, final String resCode, final String resTag) {

        // The picked path is passed through downloadBitmap to get a File, so its name and size can
        // be sent with the upload request. A failed copy produces no upload and shows a message.
        BitmapUtils.downloadFile(NoticePicModifyActivity.this, resPath, new FileDownloadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {

                // The request is sent only for a file that exists. Otherwise nothing is sent and
                // no message is shown.
                if (file != null && file.exists()) {
                    OrgApi.requestWithValues(getMyUid(), resCode, 1, "noticeTopPic", file.getName(), FileUtil.getFileSize(file), resPath, resTag, null);
                }

            }

            @Override
            public void onError(final Throwable error) {
                // The error callback may not run on the main thread, so the toast is posted to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showObjectOrDefault(NoticePicModifyActivity.this, error != null ? error.getMessage() : null, "图片上传失败");
                    }
                });
            }
        });



    }

    /**
     * Only the first selected picture is used; a null or empty list does nothing.
     */
    private void onPicturePicked(List<ContentValues> selectedPics) {
        Timber.i("photoPickedWithUriResult >>> images = %s", selectedPics);
        if (selectedPics != null && selectedPics.size() > 0) {
            ContentValues c = selectedPics.get(0);
            String path = c.getAsString("path");

            // The preview shows the local file right away, before the upload finishes.
            showPicPreview(path);

            startUpload(path);
        }
    }

    private void onUploadResult(JSONObject json) {
        if (json == null) {
            return ;
        }

        Timber.i("uploadResApiResult >>> object = %s", json);

        String ourl = JsonUtils.optStringEmpty(json, "o_url");
        String burl = JsonUtils.optStringEmpty(json, "b_url");

        String tag = JsonUtils.optStringEmpty(json, "tag");
        String path = JsonUtils.optStringEmpty(json,"path");
        String type = JsonUtils.optStringEmpty(json, "type");

        // Of the parsed fields, only o_url is stored; it becomes the URL that OK returns.
        topPicUrl = ourl;

    }

    private void showPicPreview(String imgUrl) {

        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }

        if (!imgUrl.contains("file://")) {
            imgUrl = "file://" + Uri.decode(imgUrl);
        }

        ImageLoader.displayImage(this, picView, imgUrl, "", ScalingUtils.ScaleType.CENTER_INSIDE);
    }



    private void openPicker() {
        ActivityLauncher.startImagePicker(this, false);
    }

    private void initView() {
        setHeaderText("修改主图");
        showHeaderBackBtn(true);
        // OK returns whatever topPicUrl holds now, even while an upload is still pending.
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("top_url", topPicUrl);
                setResult(RESULT_OK, data);
                finishActivity();
            }
        });

        final RelativeLayout layout = (RelativeLayout) findViewById(R.id.notice_modify_pic_layout);

        layout.measure(0, 0);
        picView = (SimpleDraweeView) findViewById(R.id.notice_modify_pic_imageview);

        if (!TextUtils.isEmpty(topPicUrl)) {
            // Posting waits for the layout pass, so getWidth and getHeight return real sizes
            // rather than 0.
            layout.post(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            layout.measure(0, 0);
                            // The image view is the layout minus 24 dp on each axis. If 24 dp
                            // converts to 72 px, a 1080 × 900 layout gives a 1008 × 828 view.
                            int h = layout.getHeight() -  DensityUtil.dip2px(24.0F, NoticePicModifyActivity.this);

                            int w = layout.getWidth() - DensityUtil.dip2px(24.0F, NoticePicModifyActivity.this);

                            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(w, h);
                            picView.setLayoutParams(p);
                            ImageLoader.displayImageWithPlaceholders(NoticePicModifyActivity.this, picView, topPicUrl, ScalingUtils.ScaleType.CENTER_INSIDE, R.drawable.loading_msg_def_big, R.drawable.loading_msg_def_big_error);
                        }
                    });
                }
            });
        }


        // This button opens the picker; the title-bar button confirms.
        okButton = (TextView) findViewById(R.id.notice_modify_pic_btn);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPicker();
            }
        });

    }


    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered so upload replies reach onEventMainThread; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        setContentView(R.layout.notice_pic_modify_activity);

        readTopPicUrl(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.WB_UPLOAD_RES_API == event.getEventType()) {
            if (event.getCode() != 200) {
                // A failed upload leaves topPicUrl unchanged.
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "");

            } else {
                if (event.getData() != null) {
                    onUploadResult((JSONObject) event.getData());
                }

            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Request code 27 is read as an image-picker result and parsed into ContentValues that
            // carry a path entry.
            case 27:
                onPicturePicked(ActivityResultParser.parse(data));
                break;
            default:
                break;
        }

    }
}
