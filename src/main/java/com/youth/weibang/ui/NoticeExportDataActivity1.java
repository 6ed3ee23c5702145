/*
 * Produces an exported data file from a notice and lets the user open it or forward it. The launch
 * helpers put an export type into the Intent, and initView uses it to pick the request. Type 1
 * sends a raw request to a URL and handles the JSON reply in a callback; types 2 to 6 ask OrgApi
 * for signup, score, vote or comment exports, whose replies arrive as ApiEvents carrying
 * ContentValues. Both paths end in saveExportFile, which writes the base64 payload to a file from
 * FileUtil.getDownloadFile and sets savedFilePath only when the write succeeds. The open and
 * forward buttons act on savedFilePath.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.util.ContentValuesUtils;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.json.JSONObject;

import timber.log.Timber;

public class NoticeExportDataActivity1 extends BaseActivity {

    public static final String TAG = NoticeExportDataActivity1.class.getSimpleName();

    private String noticeTitle = "";
    private String exportDataUrl = "";
    /**
     * Absolute path of the written file. It stays empty until a write succeeds, and while it is
     * empty the two forward buttons do nothing.
     */
    private String savedFilePath = "";
    private String exportId = "";
    /**
     * Selects the export in initView: 1 URL, 2 signup, 3 score, 4 vote, 5 comments, 6 video
     * comments; any other value only sets a header.
     */
    private int exportType = 1;

    private File exportFile = null;

    private PrintView printView;
    private TextView fileNameView;
    private SimpleDraweeView filePreviewView;

    /**
     * Launches a type-1 export. The id and title are left empty because only the URL is read on
     * that path.
     */
    public static void startExportUrl(Activity activity, String url) {
        Intent intent = new Intent(activity, NoticeExportDataActivity1.class);
        intent.putExtra("yuanjiao.intent.action.EXPORT_DATA_URL", url);
        intent.putExtra("yuanjiao.intent.action.MSG_TYPE", 1);
        intent.putExtra("yuanjiao.intent.action.SHARE_ID", "");
        intent.putExtra("yuanjiao.intent.action.NOTICE_TITLE", "");
        activity.startActivity(intent);
    }

    /**
     * Launches an export by notice id. The URL is set to empty, so type 1 passed here makes
     * requestExport return without sending anything; the title is sent only for types 2 to 4.
     */
    public static void startExportById(Activity activity, String noticeId, int type, String noticeTitle) {
        Intent intent = new Intent(activity, NoticeExportDataActivity1.class);
        intent.putExtra("yuanjiao.intent.action.SHARE_ID", noticeId);
        intent.putExtra("yuanjiao.intent.action.MSG_TYPE", type);
        intent.putExtra("yuanjiao.intent.action.NOTICE_TITLE", noticeTitle);
        intent.putExtra("yuanjiao.intent.action.EXPORT_DATA_URL", "");
        activity.startActivity(intent);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_vote_export_layout);
        // Registered before initView, which fires the requests whose replies come back as
        // ApiEvents.
        EventBus.getDefault().register(this);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(ApiEvent event) {
        // Only the four export event types with code 200 are handled; any other code shows no
        // message here. The data is cast to ContentValues, with the file_name and buffer keys that
        // exportFromValues reads.
        if ((ApiEvent.EventType.WB_EXPORT_NOTICE_SIGNUP_USERS_TO_EXCEL_API == event.getEventType()
                || ApiEvent.EventType.WB_EXPORT_NOTICE_SCORE_USERS_TO_EXCEL_API == event.getEventType()
                || ApiEvent.EventType.WB_EXPORT_VOTED_USERS_TO_EXCEL == event.getEventType()
                || ApiEvent.EventType.WB_EXPORT_NOTICE_COMMENTS_TO_EXCEL == event.getEventType())
                && event.getCode() == 200) {
            // 网络请求成功
            if (event.getData() != null) {
                ContentValues values = (ContentValues) event.getData();

                exportFromValues(values);
            } else {
                ToastUtils.showText(this, "导出数据失败");
            }
        }
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra comes back as null and overwrites the empty default; the later
            // TextUtils.isEmpty checks treat null as empty.
            exportDataUrl = intent.getStringExtra("yuanjiao.intent.action.EXPORT_DATA_URL");
            noticeTitle = intent.getStringExtra("yuanjiao.intent.action.NOTICE_TITLE");
            exportId = intent.getStringExtra("yuanjiao.intent.action.SHARE_ID");
            exportType = intent.getIntExtra("yuanjiao.intent.action.MSG_TYPE", 1);
        }
        Timber.i("initData >>> mExportDataUrl = %s, mNoticeTitle = %s, mExportId = %s, mExportType= %s", exportDataUrl, noticeTitle, exportId, exportType);
    }

    private void initView() {
        showHeaderBackBtn(true);

        fileNameView = (TextView) findViewById(R.id.vote_export_file_name_tv);

        // The progress bar is hidden up front, and nothing in this class shows it again.
        findViewById(R.id.vote_export_progressbar).setVisibility(View.GONE);
        printView = (PrintView) findViewById(R.id.vote_export_file_ptv);
        filePreviewView = (SimpleDraweeView) findViewById(R.id.vote_export_file_siv);

        findViewById(R.id.vote_export_open_file_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileUtil.openFile(NoticeExportDataActivity1.this, savedFilePath);
            }
        });

        findViewById(R.id.vote_export_forward_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(savedFilePath)) {
                    SelectContactActivity.startForwardFile(NoticeExportDataActivity1.this, savedFilePath);
                }
            }
        });

        findViewById(R.id.vote_export_forward_out_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(savedFilePath)) {
                    FileUtil.openFileExternally(NoticeExportDataActivity1.this, savedFilePath);
                }
            }
        });

        // Runs after initData, so exportType and the ids are already read; each case sets the
        // header and starts one request.
        switch (exportType) {
            case 1: {
                setHeaderText("导出数据");
                requestExport(exportDataUrl);
            } break;

            case 2: {
                setHeaderText("导出报名数据");
                requestSignupData();
            } break;

            case 3: {
                setHeaderText("导出评分数据");
                requestScoreData();
            } break;

            case 4: {
                setHeaderText("导出投票数据");
                requestVoteData();
            } break;

            case 5: {
                setHeaderText("导出评论");
                requestComments(false);
            } break;

            case 6: {
                setHeaderText("导出视频评论");
                requestComments(true);
            } break;

            default:
                setHeaderText("导出数据");
                break;
        }
    }

    /**
     * 请求导出地址
     */
    private void requestExport(String requestUrl) {

        // Example: startExportById with type 1 stores an empty URL, so nothing is sent and the
        // screen stays without a file.
        if (TextUtils.isEmpty(requestUrl)) { return; }

        PomeloApiRequests.sendRaw(requestUrl, new JsonCallback() {
            @Override
            public void onResponse(JSONObject object) {
                // A reply with no code reads as 0 and takes the failure branch, which shows the
                // server's ds text or a default message.
                int code = JsonUtils.optIntZero(object, "code");
                String dString = JsonUtils.optStringEmpty(object, "ds");

                if (200 == code) {
                    JSONObject dataObject = JsonUtils.optJsonObjectNull(object, "data");
                    String fileName = JsonUtils.optStringEmpty(dataObject, "file_name");
                    // The success payload is data.file_name plus data.web_excel_base64; if either
                    // is empty, saveExportFile shows the failure toast.
                    String webExcelBase64 = JsonUtils.optStringEmpty(dataObject, "web_excel_base64");

                    saveExportFile(fileName, webExcelBase64);

                } else {
                    ToastUtils.showObjectOrDefault(NoticeExportDataActivity1.this, dString, "文件下载失败");
                }
            }
        });
    }

    /**
     * 从ContentValue中保存导出的文件
     */
    private void exportFromValues(ContentValues values) {

        String fileName = ContentValuesUtils.getString(values, "file_name");
        // The event path names the payload buffer, while the URL path names it web_excel_base64;
        // both are passed on as base64 text.
        String webExcelBase64 = ContentValuesUtils.getString(values, "buffer");

        saveExportFile(fileName, webExcelBase64);

    }

    private void saveExportFile(String fileName, String base64) {
        Timber.i("onHttpPostApiResult >>> fileName = %s", fileName);

        // Both a name and a payload are needed; for example, an empty file_name stops here before
        // any file is asked for.
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(base64)) {
            ToastUtils.showText(this, "导出数据失败");
            return;
        }

        // The icon is chosen from the saved path after the write, and is shown even if the write
        // fails.
        exportFile = FileUtil.getDownloadFile(this, fileName);
        boolean isSuccess = FileUtil.writeBase64ToFile(base64, exportFile);
        showFileIcon(exportFile.getAbsolutePath());
        Timber.i("httpGetApiResult >>> writeSucc = %s", isSuccess);
        // Example: a successful write sets savedFilePath to the file's absolute path. A failed
        // write leaves it empty, so the forward buttons stay inert and the failure toast below is
        // shown.
        savedFilePath = (isSuccess ? exportFile.getAbsolutePath() : "");

        if (!TextUtils.isEmpty(savedFilePath)) {
            fileNameView.setText("文件保存路径:" + savedFilePath);
            ToastUtils.showToast(NoticeExportDataActivity1.this, "文件保存路径:" + savedFilePath, Toast.LENGTH_LONG);
            // The media scan is requested only after a successful write.
            FileUtil.scanFile(this, exportFile);
        } else {
            ToastUtils.showText(this, "导出数据失败");
        }
    }

    /**
     * 导出评论
     */
    private void requestComments(boolean isVideo) {
        // Comment exports send isVideo instead of the title. All four OrgApi requests pass a null
        // callback, so their results come only through onEventMainThread.
        OrgApi.exportNoticeCommentsToExcel(getMyUid(), exportId, isVideo, null);
    }

    /**
     * 导出投票数据
     */
    private void requestVoteData() {
        OrgApi.exportVotedUsersToExcel(getMyUid(), exportId, noticeTitle, null);
    }

    /**
     * 导出评分数据
     */
    private void requestScoreData() {
        OrgApi.exportNoticeScoreUsersToExcel(getMyUid(), exportId, noticeTitle, null);
    }

    /**
     * 导出报名数据
     */
    private void requestSignupData() {
        OrgApi.exportNoticeSignupUsersToExcel(getMyUid(), exportId, noticeTitle, null);
    }

    private void showFileIcon(String filePath) {
        // FileUtil derives the icon colour and label from the path alone.
        printView.setIconColor(FileUtil.getIconColor(this, filePath));
        printView.setIconText(FileUtil.getIconText(this, filePath));

        // Image files get a loaded preview in place of the generic icon, and other files show only
        // the icon view, so exactly one of the two views is visible.
        if (FileUtil.isImageFile(filePath)) {
            filePreviewView.setVisibility(View.VISIBLE);
            printView.setVisibility(View.GONE);
            ImageLoader.loadImage(this, filePreviewView, filePath);
        } else {
            filePreviewView.setVisibility(View.GONE);
            printView.setVisibility(View.VISIBLE);
        }
    }

}
