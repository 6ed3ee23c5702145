/*
 * The file details arrive as a serializable extra, usually through start, and fill the icon, name
 * and size/time views. The action button looks up the local cache by URL each time it is tapped. A
 * cached path is opened; otherwise PomeloApiRequests downloads the file, and the callbacks move
 * the progress bar. A non-empty result is recorded in the cache so that the button's label,
 * refreshed by showActionText, turns into open.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.def.FileCacheIdDef;
import com.youth.weibang.def.FileInfoDef;
import com.youth.weibang.pomelo.ResultCallback;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;

import java.io.File;

import timber.log.Timber;

/**
 * Shows a file that a web page offers (name, size, time), downloads it and opens the local copy.
 * A file downloaded before is opened from its kept copy.
 */
public class FileDownloadActivity extends BaseActivity {

    private static final String TAG = FileDownloadActivity.class.getSimpleName();

    private FileInfoDef mFileInfo;
    private Button mActionBtn;
    private ProgressBar mProgressBar;
    /**
     * Set while a download is running. It keeps repeated taps from starting a second request, and
     * both callbacks clear it.
     */
    private boolean mDownloading = false;

    public static void start(Activity activity, FileInfoDef fileInfo) {
        Intent intent = new Intent(activity, FileDownloadActivity.class);
        intent.putExtra("yuanjiao.intent.extra.FILE_INFO", fileInfo);
        activity.startActivity(intent);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_download_activity);

        Intent intent = getIntent();
        // The instanceof check makes an absent or differently typed extra fall through to a blank
        // FileInfoDef, so later code never sees a null mFileInfo.
        if (intent != null && intent.getSerializableExtra("yuanjiao.intent.extra.FILE_INFO") instanceof FileInfoDef) {
            mFileInfo = (FileInfoDef) intent.getSerializableExtra("yuanjiao.intent.extra.FILE_INFO");
        }
        if (mFileInfo == null) {
            mFileInfo = new FileInfoDef();
        }
        Timber.i("onCreate >>> fileName = %s, fileUrl = %s", mFileInfo.getFileName(), mFileInfo.getFileUrl());

        initView();
    }

    private void initView() {
        setHeaderText(TextUtils.isEmpty(mFileInfo.getTitle()) ? "文件预览" : mFileInfo.getTitle());
        showHeaderBackBtn(true);

        TextView iconTv = (TextView) findViewById(R.id.file_download_icon_tv);
        iconTv.setText(FileUtil.getFileIconText(this, mFileInfo.getFileName()));
        iconTv.setBackgroundResource(FileUtil.getFileIconColor(this, mFileInfo.getFileName()));

        ((TextView) findViewById(R.id.file_download_name_tv)).setText(mFileInfo.getFileName());

        // The size text comes from Formatter, for example 1536 bytes shows as about 1.5 KB. The
        // date is added only when createTime is positive.
        String desc = Formatter.formatFileSize(this, mFileInfo.getSize());
        if (mFileInfo.getCreateTime() > 0) {
            desc += "  " + TimeUtils.formatDate(mFileInfo.getCreateTime(), "yyyy-MM-dd HH:mm");
        }
        ((TextView) findViewById(R.id.file_download_desc_tv)).setText(desc);

        mProgressBar = (ProgressBar) findViewById(R.id.file_download_progress);
        mProgressBar.setVisibility(View.GONE);

        mActionBtn = (Button) findViewById(R.id.file_download_btn);
        mActionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whether the file is downloaded is checked at tap time rather than remembered, so
                // a copy cached by an earlier visit opens directly.
                String localPath = FileCacheIdDef.getSourceFilePathOfUrl(mFileInfo.getFileUrl());
                if (!TextUtils.isEmpty(localPath)) {
                    FileUtil.openFile(FileDownloadActivity.this, localPath);
                } else if (!mDownloading) {
                    downloadFile();
                }
            }
        });
        showActionText();
    }

    private void showActionText() {
        // Reads the same cache lookup as the button, so the label always matches what a tap will
        // do.
        boolean isDownloaded = !TextUtils.isEmpty(FileCacheIdDef.getSourceFilePathOfUrl(mFileInfo.getFileUrl()));
        mActionBtn.setText(isDownloaded ? "打开文件" : "下载文件");
    }

    private void downloadFile() {
        final String fileUrl = mFileInfo.getFileUrl();
        final File file = FileUtil.getDownloadFile(this, mFileInfo.getFileName());
        // With no target file or an empty URL, it shows the failure toast and returns before
        // mDownloading or the progress bar change.
        if (file == null || TextUtils.isEmpty(fileUrl)) {
            ToastUtils.showText(this, "下载文件失败");
            return;
        }

        mDownloading = true;
        mActionBtn.setText("正在下载...");
        mProgressBar.setProgress(0);
        mProgressBar.setVisibility(View.VISIBLE);
        PomeloApiRequests.downloadFile(fileUrl, file, new ResultCallback() {
            @Override
            public void onSuccess() {
                mDownloading = false;
                mProgressBar.setVisibility(View.GONE);
                // A zero-length file counts as a failure. It is not cached, so the button keeps
                // offering the download.
                if (file.length() > 0) {
                    // Recording the URL-to-path entry is what makes the next tap, and any later
                    // visit, open the file instead of downloading it.
                    FileCacheIdDef.saveDB(FileCacheIdDef.newDefWithUrl(fileUrl, file.getAbsolutePath()));
                    // Makes the new file visible to media scanning.
                    FileUtil.scanFile(FileDownloadActivity.this, file);
                } else {
                    ToastUtils.showText(FileDownloadActivity.this, "下载文件失败");
                }
                showActionText();
            }

            @Override
            public void onFailure() {
                mDownloading = false;
                mProgressBar.setVisibility(View.GONE);
                ToastUtils.showText(FileDownloadActivity.this, "下载文件失败");
                showActionText();
            }

            @Override
            public void onProgress(int progress, int total) {
                // The maximum is reset on each call, so progress is measured against the reported
                // total. A total of zero or less leaves the bar where it was.
                if (total > 0) {
                    mProgressBar.setMax(total);
                    mProgressBar.setProgress(progress);
                }
            }
        });
    }
}
