/*
 * Edits the file attachments of an existing notice. The launching Intent supplies a NoticeParamDef
 * whose files fill a NoticeFileView. The add button opens a file picker, and each picked file
 * comes back through onActivityResult into the view, which asks for an upload through its
 * listener. uploadFile reads and encodes the file on a worker thread and sends it with the file's
 * uuid as its tag; the result arrives as an ApiEvent and is routed back to the view by that tag.
 * The confirm button copies the view's files into the param and sends the change, and a successful
 * reply closes the screen.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.youth.weibang.R;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.NoticeFileDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ContentValuesUtils;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.notice.NoticeFileView;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import timber.log.Timber;

public class NoticeFileModifyActivity extends BaseActivity {

    private static final String TAG = NoticeFileModifyActivity.class.getSimpleName();

    private LinearLayout rootLayout;
    private NoticeFileView noticeFileView;
    /**
     * Never null after initData, because a missing extra is replaced by an empty NoticeParamDef;
     * loadNoticeFiles and the confirm button rely on that.
     */
    private NoticeParamDef noticeParam;

    public static void startWithParam(Activity activity, NoticeParamDef param) {
        Intent intent = new Intent(activity, NoticeFileModifyActivity.class);
        intent.putExtra("yuanjiao.intent.action.NOTICE_PARAM_DEF", param);
        activity.startActivity(intent);
    }

    @Override
    public String getKey() {
        return TAG;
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
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results with request code 14 and a non-null Intent reach the view; all other
        // results are ignored.
        if (14 == requestCode) {

            if (data != null) {
                Uri fileUri = data.getData();

                if (noticeFileView != null) {
                    noticeFileView.addFile(this, fileUri);
                }
            }
        }

    }

    public void onEventMainThread(ApiEvent event) {
        // A failed modification leaves the screen open, so the confirm button can be pressed
        // again.
        if (ApiEvent.EventType.WB_MODIFY_ORG_NOTICE_API == event.getEventType()) {
            if (event.getCode() == 200) {
                finishActivity();
            }
        } else if (ApiEvent.EventType.WB_UPLOAD_RES_API == event.getEventType()) {
            // On failure, a JSON payload, when there is one, marks its file as failed by tag; the
            // description toast is shown either way, with an empty default.
            if (event.getCode() != 200) {
                JSONObject object = (JSONObject) event.getData();
                if (object != null) {
                    onUploadFail(object);
                }

                ToastUtils.showObjectOrDefault(this, event.getDescription(), "");
            } else {
                if (event.getData() != null) {
                    onUploadResult((JSONObject) event.getData());
                }
            }
        }
    }


    /**
     * tag links the reply to a file in the view, and type is read back from the reply to decide
     * whether the reply concerns files.
     */
    private void uploadFile(final String tag, final String path, final String type) {

        Timber.i("doUploadNoZipApi >>> path = %s", path);

        // An empty path sends no request at all.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // Reading the file and building its base64 text happen on a new thread, off the main
        // thread; the result still comes back on the main thread through onEventMainThread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                ContentValues values = FileUtil.readFileValues(path);
                int fileSizeInt = ContentValuesUtils.getIntegerOrZero(values, "file_size");
                String fileNameString = ContentValuesUtils.getString(values, "file_name");
                String uploadDataString = ContentValuesUtils.getString(values, "data64");

                // Sends the name and base64 data from readFileValues with the literal noticeFile;
                // tag, path and type go along so the reply can be matched to its file.
                OrgApi.requestWithValues(getMyUid(), tag, 1, "noticeFile", fileNameString, uploadDataString, path, type, null);

            }
        }).start();

    }

    private void onUploadFail(JSONObject jsonObject) {
        if (jsonObject == null) { return; }

        Timber.i("uploadFailResult >>> object = %s", jsonObject);

        String tag = JsonUtils.optStringEmpty(jsonObject, "tag");
        String path = JsonUtils.optStringEmpty(jsonObject, "path");
        String type = JsonUtils.optStringEmpty(jsonObject, "type");

        // Only replies whose type is file are routed, and every upload started in this class uses
        // that type.
        if (TextUtils.equals(type, "file")) {
            if (noticeFileView != null) {
                noticeFileView.onUploadFailed(tag);
            }
        }
    }

    private void onUploadResult(JSONObject jsonObject) {
        if (jsonObject == null) { return; }

        Timber.i("uploadResApiResult >>> object = %s", jsonObject);

        String bigUrl = JsonUtils.optStringEmpty(jsonObject, "o_url");
        String miniUrl = JsonUtils.optStringEmpty(jsonObject, "b_url");
        String tag = JsonUtils.optStringEmpty(jsonObject, "tag");
        String path = JsonUtils.optStringEmpty(jsonObject, "path");
        String type = JsonUtils.optStringEmpty(jsonObject, "type");

        if (TextUtils.equals(type, "file")) {
            if (noticeFileView != null) {
                // The reply's o_url is handed to the view together with the tag that identifies
                // the file.
                noticeFileView.onUploadSuccess(tag, bigUrl);
            }
        }
    }

    private void loadNoticeFiles() {
        // Called at the end of initView, after noticeFileView has been created and attached.
        noticeFileView.setFiles(1, noticeParam.getNoticeFiles());
    }

    private void initData() {

        if (getIntent() != null) {
            noticeParam = (NoticeParamDef) getIntent().getSerializableExtra("yuanjiao.intent.action.NOTICE_PARAM_DEF");
        }

        if (noticeParam == null) {
            noticeParam = new NoticeParamDef();
        }

    }

    private void initView() {
        setHeaderText("修改文件");
        showHeaderBackBtn(true);

        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fillParam writes the view's current files into noticeParam before modifyNotice
                // sends it with the literal files.
                noticeFileView.fillParam(noticeParam);
                OrgApi.modifyNotice("files", noticeParam);
            }
        });

        rootLayout = (LinearLayout) findViewById(R.id.root_linearlayout_l);
        noticeFileView = new NoticeFileView(this);
        rootLayout.addView(noticeFileView);

        noticeFileView.setListener(new NoticeFileView.Listener() {
            @Override
            public void onFileClick(NoticeFileDef NoticeFileDef) {
            }

            @Override
            public void onUpload(NoticeFileDef NoticeFileDef, int position) {
                if (NoticeFileDef != null) {
                    Timber.i("onUpload >>> uuid = %s, path = %s", NoticeFileDef.getUuid(), NoticeFileDef.getUri());
                    // A first upload and a retry both use the file's uuid as tag and its URI
                    // string as path, so the reply updates the same entry.
                    uploadFile(NoticeFileDef.getUuid(), NoticeFileDef.getUri(), "file");
                }
            }

            @Override
            public void onRetryUpload(NoticeFileDef NoticeFileDef) {
                if (NoticeFileDef != null) {
                    Timber.i("onUpload >>> uuid = %s, path = %s", NoticeFileDef.getUuid(), NoticeFileDef.getUri());
                    uploadFile(NoticeFileDef.getUuid(), NoticeFileDef.getUri(), "file");
                }
            }

            @Override
            public void onFileCountChanged(int percent) {
            }

            @Override
            public void onAddClick() {
                // The picked file's result is handled in onActivityResult.
                ActivityLauncher.pickAnyFile(NoticeFileModifyActivity.this);
            }
        });

        loadNoticeFiles();

    }

}
