/*
 * Report screen where the user types a complaint, attaches images and enters a captcha before
 * submitting. onCreate registers for EventBus events and requests a captcha image, then initView
 * binds the views and creates fileList. Picking an image adds a preview view for it and starts its
 * upload; upload results arrive as events and are matched back to the preview by local path, with
 * each successful upload saved both in fileList and as that view's tag. On confirmation
 * submitReport sends the text, fileList, the current validateId and the typed code, and the result
 * event either closes the screen or loads a new captcha.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.youth.weibang.R;
import com.youth.weibang.api2.MessageApi;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.FileDef;
import com.youth.weibang.def.ReportDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.TextFormatter.callback.FileDownloadCallback;
import com.youth.weibang.picker.image.ActivityResultParser;
import com.youth.weibang.helper.svg.SvgLoader;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.ContentValuesUtils;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.NetworkUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.InformImageAddView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Serves as the click listener for the add-picture frame, the submit button and the captcha
 * refresh view.
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public String getKey() {
        return "InformActivity";
    }

    private EditText etContent;

    private ImageView ivAuthCode;

    private EditText etAuthCode;

    private PrintView ptvAuthCodeUpdate;

    private FrameLayout frameAddPic;

    private LinearLayout imagesLayout;

    private Button commitBtn;

    /**
     * FileDefs of the uploaded images that go with the report. Created in initView, added to by
     * onUploadSuccess, and shrunk when an image is deleted.
     */
    private List<FileDef> fileList;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ReportActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Id of the captcha currently shown, set by each WB_GET_VALIDATE_CODE_PIC answer and sent with
     * the report; it stays null until the first answer arrives.
     */
    private String validateId;

    /**
     * Resolves the path to a File through BitmapUtils.downloadFile, then uploads it. onStart and
     * onError do nothing, so the upload request is sent only from onSuccess.
     */
    private void uploadFile(final String path) {

        BitmapUtils.downloadFile(this, path, new FileDownloadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onSuccess(File file) {
                if (file != null && file.exists()) {
                    String uuidStr = UUID.randomUUID().toString();
                    // Each attempt gets a fresh random UUID. The local path goes with the request
                    // so the WB_UPLOAD_RES_API answer can be matched back to its preview view.
                    OrgApi.sendApi3Request("outuser", uuidStr, 1, "reportPic", file.getName(), FileUtil.getFileInfo(file), path, "file", null);
                }
            }
        });
    }

    /**
     * Uses only the first entry of the picked list. An empty path shows a toast and adds no view;
     * otherwise the upload starts and a preview view keyed by that path is added.
     */
    private void addImages(List<ContentValues> imageDataList) {

        if (imageDataList != null && imageDataList.size() > 0) {
            ContentValues cv = imageDataList.get(0);
            final String path = cv.getAsString("path");

            if(TextUtils.isEmpty(path)) {
                ToastUtils.showText(ReportActivity.this, "文件上传失败");
                return;
            }

            Timber.i("addImage--->%s", path);
            uploadFile(path);

            InformImageAddView informImageAddView = new InformImageAddView(this);
            informImageAddView.setImagePath(path);
            informImageAddView.setmCallBack(new InformImageAddView.Callback2() {
                @Override
                public void onDeleteClick(String imagepath) {
                    // Finds the preview whose path matches the deleted one.
                    for(int i = 0; i < imagesLayout.getChildCount(); i++) {
                        InformImageAddView child = (InformImageAddView) imagesLayout.getChildAt(i);
                        // The tag is null until the upload succeeds; removing null from fileList
                        // then finds nothing, and only the view goes.
                        if(TextUtils.equals(child.imagePath, imagepath)) {
                            // The uploaded file of the image, kept on its view, leaves the report too.
                            fileList.remove(child.getTag());
                            imagesLayout.removeViewAt(i);
                            updateAddPicVisibility();
                        }
                    }
                }

                @Override
                public void onReuploadClick(String path) {
                    // Repeats the whole upload for the same path, with a new UUID.
                    uploadFile(path);
                }
            });
            imagesLayout.addView(informImageAddView);
        }

        // Runs even when nothing was added, so the add button always matches the current number of
        // images.
        updateAddPicVisibility();

    }

    // ═══════════════════════════════════ 文件上传回调 ════════════════════════════════════════
    private void onUploadFailed(JSONObject object) {
        // Looks up the preview by the "path" in the failure data and shows its reupload control.
        if (object == null) return;

        Timber.i("uploadFailResult >>> object = %s", object);

        String path = JsonUtils.optStringEmpty(object, "path");

        if (imagesLayout != null && imagesLayout.getChildCount() > 0) {
            for (int i = 0; i < imagesLayout.getChildCount(); i++) {
                InformImageAddView informImageAddView = (InformImageAddView) imagesLayout.getChildAt(i);
                if (TextUtils.equals(informImageAddView.imagePath, path)) {
                    informImageAddView.showReupload();
                }
            }
        }
    }

    /**
     * Builds a FileDef from the server's name and URLs, clears the reupload control on the preview
     * with the same path, and stores the FileDef as that view's tag so deleting the view can
     * remove it again.
     */
    private void onUploadSuccess(JSONObject object) {
        if (object == null) return;

        Timber.i("uploadSucessResult >>> object = %s", object);

        String o_url = JsonUtils.optStringEmpty(object, "o_url");
        String b_url = JsonUtils.optStringEmpty(object, "b_url");
        String path = JsonUtils.optStringEmpty(object, "path");
        String name = JsonUtils.optStringEmpty(object, "name");

        // 获取上传后的文件信息
        FileDef f = FileDef.newDef(name, b_url, o_url);

        if (imagesLayout != null && imagesLayout.getChildCount() > 0) {
            for (int i = 0; i < imagesLayout.getChildCount(); i++) {
                InformImageAddView informImageAddView = (InformImageAddView) imagesLayout.getChildAt(i);
                if (TextUtils.equals(informImageAddView.imagePath, path)) {
                    informImageAddView.hideReupload();
                    informImageAddView.setTag(f);
                }
            }
        }

        // Every successful upload is appended. Deleting an image view removes the FileDef kept as
        // its tag, so a deleted image is not sent with the report.
        fileList.add(f);
    }

    private void loadValidateCode() {
        // The captcha is requested at 92×46 dp converted to pixels, and the last argument is 80%
        // of the pixel height; if dpToPx gives 138 for the height, that is (int) 110.4 = 110.
        int wpx = DensityUtil.dpToPx(92.0F, this);
        int hpx = DensityUtil.dpToPx(46.0F, this);

        MessageApi.getValidateCodePic(getMyUid(), wpx, hpx, (int) (hpx*0.8));
    }

    private void submitReport() {
        // Only ASCII spaces are stripped, so "a b" is submitted as "ab", and text made only of
        // spaces counts as empty.
        final String content = etContent.getText().toString().replace(" ", "");

        if(TextUtils.isEmpty(content)) {
            ToastUtils.showText(this, "请输入举报内容");
        } else {
            final String authCode = etAuthCode.getText().toString();

            if(TextUtils.isEmpty(authCode)) {
                ToastUtils.showText(this, "请输入验证码");
            } else {
                // Nothing is sent until the user confirms the dialog.
                DialogUtil.showNormalTextDialog(this, "温馨提示", "确认举报？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ReportDef reportDef;

                        // A logged-in user is reported with uid, nickname (or "未知" when empty) and
                        // avatar, and a final flag of 0. Otherwise the identity fields are empty
                        // strings and the flag is 1.
                        if(AppPrefs.isSpLoginStatus(ReportActivity.this)) {
                            UserInfoDef userInfoDef = UserInfoDef.getDbUserDef(getMyUid());
                            String uname = userInfoDef.getNickname();
                            if(TextUtils.isEmpty(uname)) uname = "未知";
                            reportDef = ReportDef.newReportDef(getMyUid(), uname, userInfoDef.getAvatarUrl(), content, fileList, validateId, authCode, 0);
                        } else {
                            reportDef = ReportDef.newReportDef("", "", "", content, fileList, validateId, authCode, 1);
                        }

                        // The outcome arrives as a WB_SUBMIT_PIC_REPORT event.
                        MessageApi.submitPicReport(reportDef);
                    }
                });
            }

        }

    }

    private void updateAddPicVisibility() {
        // Three previews hide the add-picture frame, which caps the attachments at three; deleting
        // one shows the frame again.
        if(imagesLayout.getChildCount() >= 3) {
            frameAddPic.setVisibility(View.GONE);
        } else {
            frameAddPic.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the captcha request happens here; its image is drawn into ivAuthCode when the answer
     * event arrives.
     */
    private void initData() {
        loadValidateCode();
    }

    private void initView() {

        setHeaderText("举报");
        showHeaderBackBtn(true);

        // Created here rather than in initData, so upload events depend on initView having run.
        fileList = new ArrayList<>();

        etContent = (EditText) findViewById(R.id.infom_content_edt);
        etAuthCode = (EditText) findViewById(R.id.infom_auth_code_edt);
        ivAuthCode = (ImageView) findViewById(R.id.infom_auth_code_iv);
        ptvAuthCodeUpdate = (PrintView) findViewById(R.id.infom_auth_code_update_ptv);
        frameAddPic = (FrameLayout) findViewById(R.id.infom_image_addpic);
        imagesLayout = (LinearLayout) findViewById(R.id.infom_images_layout);
        commitBtn = (Button) findViewById(R.id.infom_commit_btn);
        ScrollView scrollView = (ScrollView) findViewById(R.id.inform_scrollview);

        frameAddPic.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
        ptvAuthCodeUpdate.setOnClickListener(this);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for request code 27 are read as picked images.
        if (requestCode == 27) {
            // 从图片选择器界面返回的数据
            List<ContentValues> imageDataList = ActivityResultParser.parse(data);
            if (imageDataList != null && imageDataList.size() > 0) {
                addImages(imageDataList);
            }
        }
    }

    // ═══════════════════════════════════ 视图点击事件 ════════════════════════════════════════
    @Override
    public void onClick(View v) {

        // Checked before every click, so the captcha refresh and the image picker are blocked
        // offline as well as submitting.
        if(!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }

        switch (v.getId()) {
            case R.id.infom_auth_code_update_ptv:
                loadValidateCode();
                break;
            case R.id.infom_commit_btn:
                submitReport();
                break;
            case R.id.infom_image_addpic:
                ActivityLauncher.startImagePicker(this, false);
                break;
            default:
                break;
        }

    }

    // ═══════════════════════════════════════ 系统方法 ════════════════════════════════════════

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before initData asks for the captcha, so the answer has a subscriber.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_inform);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles upload results, captcha images and report results, all delivered on the main thread.
     */
    public void onEventMainThread(ApiEvent event) {

        JSONObject object;
        if (ApiEvent.EventType.WB_UPLOAD_RES_API == event.getType()) {

            // A failed upload still carries the path when data is present, so the matching preview
            // can offer reupload; the server message is toasted either way.
            if (event.getCode() != 200) {

                if (event.getData() != null) {
                    object = (JSONObject) event.getData();
                    onUploadFailed(object);
                }
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "");
            } else {

                if (event.getData() != null) {
                    object = (JSONObject) event.getData();
                    onUploadSuccess(object);
                }
            }

        } else if(ApiEvent.EventType.WB_GET_VALIDATE_CODE_PIC == event.getType()) {
            if (event.getCode() == 200) {
                if (event.getData() != null && event.getData() instanceof ContentValues) {
                    ContentValues cv = (ContentValues) event.getData();
                    String svgString = ContentValuesUtils.getString(cv, "svg");
                    // Replaced on every captcha load, so a report always carries the id of the
                    // latest captcha shown.
                    validateId = ContentValuesUtils.getString(cv, "validate_id");
                    Timber.i("svgString = %s", svgString);

                    if(!TextUtils.isEmpty(svgString)) {
                        // The captcha arrives as SVG markup and is rendered straight into the
                        // ImageView.
                        SvgLoader.load(svgString).into(ivAuthCode);
                    }
                }
            }
        } else if(ApiEvent.EventType.WB_SUBMIT_PIC_REPORT == event.getType()) {
            switch (event.getCode()) {
                case 200:
                    // Success closes the screen.
                    finish();
                    break;
                // Code 604 loads a new captcha and clears the typed code; other codes leave the
                // screen as it is.
                case 604:
                    loadValidateCode();
                    etAuthCode.setText("");
                    break;
                default:
                    break;
            }
        }
    }



}
