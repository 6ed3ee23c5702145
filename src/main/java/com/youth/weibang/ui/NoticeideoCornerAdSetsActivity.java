/*
 * Edits the bottom-position corner ad of a video notice, an image plus a target address, and
 * returns it to the caller. start passes the caller's list of VideoAdDef, and initData picks the
 * BOTTOM entry or makes a new one. A picked image is previewed from its local path and uploaded
 * through BitmapUtils.downloadFile and OrgApi.requestWithValues. The server's answer arrives later
 * as an ApiEvent, which stores the uploaded URL. Saving copies that URL and the typed address into
 * the config and hands it back through setResult, so the save only carries an image whose upload
 * result has already come in.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.TextFormatter.callback.FileDownloadCallback;
import com.youth.weibang.picker.image.ActivityResultParser;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.zqplayer.model.VideoAdDef;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 视频公告页面的角标广告设置
 */
public class NoticeideoCornerAdSetsActivity extends BaseActivity {
    public static final String TAG = NoticeideoCornerAdSetsActivity.class.getSimpleName();

    private View addPicView;      //添加图片按钮
    private SimpleDraweeView cornerAdImage;   //角标广告的图片
    private View picContainerView;//图片容器布局
    private android.widget.ImageView deletePicView;   //删除图片的功能
    private EditText toAddressEdit;      //角标广告的目标地址
    private TextView reuploadTextView;
    /**
     * Kept so the re-upload button can retry the last picked file.
     */
    private String localPicPath = "";//本地图片地址
    /**
     * Only this URL is saved; it is filled from the existing config or from a successful upload
     * result, never from the local path.
     */
    private String uploadedPicUrl = ""; //已上传的图片地址

    /**
     * Never null after initData; every later method uses it without checks.
     */
    private VideoAdDef cornerAdConfig = null;

    /**
     * Set as the screen is built, so a pick result that reaches a screen created anew (after a
     * rotation) finds it too; onPicked calls it without a null check.
     */
    private PickResultListener pickCallback = null;

    private interface PickResultListener {
        void onResult(ContentValues result);
    }

    /**
     * The list is sent under the same key that finishWithResult uses to return the single edited
     * VideoAdDef.
     */
    public static void start(Activity context, List<VideoAdDef> cornerAdConfigs){
        Intent intent = new Intent(context, NoticeideoCornerAdSetsActivity.class);
        intent.putExtra("yuanjiao.intent.action.DATA_DEFS", (Serializable) cornerAdConfigs);
        context.startActivityForResult(intent, 38);
    }


    @Override
    public String getKey() {
        return this.TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_set_cornerad);

        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Hides the soft keyboard left open by the address field when the screen goes to the
     * background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ActivityLauncher.hideActivityKeyboard(this);
    }

    private void initData() {
        if(getIntent() != null){
            List<VideoAdDef> dataList = (List<VideoAdDef>) getIntent().
                    getSerializableExtra("yuanjiao.intent.action.DATA_DEFS");
            if(dataList != null && dataList.size() > 0){
                for(VideoAdDef config : dataList){
                    // Only the first config with the BOTTOM position is edited; other positions in
                    // the list are ignored and not returned.
                    if(VideoAdDef.AdPosition.BOTTOM == config.getPosition()){
                        cornerAdConfig = config;
                        break;
                    }
                }
            }
        }
        if(cornerAdConfig == null) cornerAdConfig = new VideoAdDef();
    }

    private void initView() {
        setHeaderText("角标广告设置");
        showHeaderBackBtn(true);
        // The title-bar OK button is the only path that validates and returns the form.
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveForm();
            }
        });
        addPicView = findViewById(R.id.notice_video_subject_addpic);
        cornerAdImage = (SimpleDraweeView) findViewById(R.id.notice_video_subject_imageview);
        picContainerView = findViewById(R.id.notice_video_subject_picview);
        deletePicView = (ImageView) findViewById(R.id.notice_video_subject_pic_del);
        toAddressEdit = (EditText) findViewById(R.id.video_corner_ad_toadress_edt);
        reuploadTextView = (TextView) findViewById(R.id.notice_video_subjecte_reupload_tv);
        // Clearing both paths means a later save stores an empty image.
        deletePicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                localPicPath = "";
                uploadedPicUrl = "";
                addPicView.setVisibility(View.VISIBLE);
                picContainerView.setVisibility(View.GONE);
            }
        });
        // Retries with the last picked local file; uploadResource returns early if none was
        // picked.
        reuploadTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadResource(localPicPath,"","corner_ad");
            }
        });
        /***设置上传回调***/
        pickCallback = new PickResultListener() {
            @Override
            public void onResult(ContentValues result) {
                // Uses only the "path" value of the first picked image: it is previewed at once
                // and its upload starts in the same step.
                String mfilePath = result.getAsString("path");
                showLocalPic(mfilePath);
                uploadResource(mfilePath,"","corner_ad");
            }
        };
        addPicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPicker();
            }
        });

        fillForm();
    }

    private void fillForm() {
        showUploadedPic(cornerAdConfig.getCornerAdPic());
        toAddressEdit.setText(cornerAdConfig.getCornerAdText());
        // Places the cursor at the end of the restored address.
        toAddressEdit.setSelection(cornerAdConfig.getCornerAdText().length());
    }

    private void saveForm() {
        String cornerAdPic = StringUtil.removeWhitespace(uploadedPicUrl);
        String cornerAdText = toAddressEdit.getText().toString();
        // An address without an uploaded image is rejected, but an empty image with an empty
        // address is accepted and saves a blank corner ad.
        if(TextUtils.isEmpty(cornerAdPic) && (!TextUtils.isEmpty(cornerAdText))){
            ToastUtils.showText(NoticeideoCornerAdSetsActivity.this,"角标图片不能为空");
            return;
        }
        cornerAdConfig.setCornerAdPic(cornerAdPic);
        cornerAdConfig.setCornerAdText(cornerAdText);
        cornerAdConfig.setPosition(VideoAdDef.AdPosition.BOTTOM);
        finishWithResult();
    }

    /**
     * The result carries only the edited config, already marked BOTTOM by saveForm.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("yuanjiao.intent.action.DATA_DEFS",cornerAdConfig);
        setResult(RESULT_OK,intent);
        finishActivity();
    }

    public void showLocalPic(String localPicPath) {
        this.localPicPath = localPicPath;
        if (TextUtils.isEmpty(this.localPicPath)) return;

        String localImagePath = this.localPicPath;
        if (!localImagePath.contains("file://")) {
            localImagePath = "file://" + Uri.decode(this.localPicPath);
        }

        ImageLoader.display(NoticeideoCornerAdSetsActivity.this, cornerAdImage, localImagePath);
        addPicView.setVisibility(View.INVISIBLE);
        picContainerView.setVisibility(View.VISIBLE);
    }

    /**
     * Also decides which of the add button and the preview container is visible, so fillForm uses
     * it to restore the initial state.
     */
    public void showUploadedPic(String uploadedPicUrl) {
        this.uploadedPicUrl = uploadedPicUrl;
        if (!TextUtils.isEmpty(this.uploadedPicUrl)) {
            ImageLoader.display(NoticeideoCornerAdSetsActivity.this, cornerAdImage, this.uploadedPicUrl);
            addPicView.setVisibility(View.INVISIBLE);
            picContainerView.setVisibility(View.VISIBLE);
        } else {
            addPicView.setVisibility(View.VISIBLE);
            picContainerView.setVisibility(View.GONE);
        }
    }

    public void openPicker() {
        ActivityLauncher.startImagePicker(this,false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker or one that returns no data leaves the form unchanged.
        if (RESULT_OK != resultCode || data == null) {
            return;
        }

        // Only the image picker's request code is handled; onPicked takes the first picked image.
        if (requestCode == 27) {
            List<ContentValues> pickedList = ActivityResultParser.parse(data);
            onPicked(pickedList);
        }
    }

    /**
     * 封装公告的上传文件API接口请求参数
     *
     * @param filePath     文件路径
     * @param objId        带该资源地址的对象ID
     */
    private void uploadResource(String filePath, String objId, String resType) {
        Timber.i("doUploadResApi >>> path = %s, uuid = %s", filePath, objId);
        // An empty path, such as pressing re-upload before any pick, sends nothing.
        if (TextUtils.isEmpty(filePath)) return;

        // An empty objId is replaced by a fresh random UUID; both callers here pass "", so every
        // upload gets a new id.
        uploadImage(filePath, TextUtils.isEmpty(objId) ? UUID.randomUUID().toString() : objId, resType);
    }


    /**
     * The file is first obtained through BitmapUtils.downloadFile; the upload request, with the
     * file's name and MD5, is only sent if that yields an existing file.
     */
    private void uploadImage(final String filePath, final String objId, final String resType) {
        BitmapUtils.downloadFile(this, filePath, new FileDownloadCallback() {
            @Override
            public void onStart() {}
            @Override
            public void onSuccess(final File file) {
                if (file != null && file.exists()) {
                    OrgApi.requestWithValues(getMyUid(), objId, 1, "noticeTopPic", file.getName(), FileUtil.getFileMd5(file), filePath, resType, null);
                }
            }
            @Override
            public void onError(Throwable e) {
            }
        });
    }


    @SuppressWarnings("unchecked")
    public void onEventMainThread(ApiEvent event) {

        // A failed upload shows the re-upload button and the server message. A successful one with
        // data goes to onUploadResult; any other event type is ignored.
        if (ApiEvent.EventType.WB_UPLOAD_RES_API == event.getType()) {
            if (event.getCode() != 200) {
                reuploadTextView.setVisibility(View.VISIBLE);
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "");
            } else {
                if (event.getData() == null) return;
                onUploadResult((JSONObject) event.getData());
            }
        }
    }
    private void onPicked(List<ContentValues> dataList) {
        if(dataList != null && dataList.size() > 0){
            pickCallback.onResult(dataList.get(0));
        }
    }

    /**
     * Only responses whose "type" equals "corner_ad", the resType this screen sends, update
     * uploadedPicUrl, and only with the "o_url" value.
     */
    private void onUploadResult(JSONObject o) {
        if(o == null) return;
        Timber.i("onUploadResApiResult >>> object = %s", o);

        String originalUrl = JsonUtils.optStringEmpty(o, "o_url");
        String bpUrl = JsonUtils.optStringEmpty(o, "b_url");
        String tag = JsonUtils.optStringEmpty(o, "tag");
        String path = JsonUtils.optStringEmpty(o, "path");
        String type = JsonUtils.optStringEmpty(o, "type");

        if(TextUtils.equals(type,"corner_ad")){
            uploadedPicUrl = originalUrl;
        }


    }

}
