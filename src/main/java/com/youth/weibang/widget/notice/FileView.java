/*
 * Shows one file as a row: its name fills the width, ellipsized in the middle, and a grey state
 * label sits beside it. The row also holds the file's name, size and uploaded URL. setFile marks
 * the row as uploading and setFileUrl marks it as uploaded, so the expected order is setFile when
 * the file is chosen, then setFileUrl once the upload returns a URL. bindData restores only the
 * name from a saved notice and leaves the state label alone.
 */
package com.youth.weibang.widget.notice;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.def.NoticeParamDef;

/**
 * The one file of a file notice: its name, and whether it is uploaded yet.
 */
public class FileView extends LinearLayout {

    /** Told about the file view (it has nothing to tell yet). */
    public interface FileCallback {
    }

    private final TextView mNameView;
    private final TextView mStateView;
    private String mFileUrl = "";
    private String mFileName = "";
    private long mFileSize = 0;
    private FileCallback mCallback;

    public FileView(Context context) {
        this(context, null);
    }

    public FileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        // 12dp converted to pixels and truncated, used on all four sides.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        mNameView = new TextView(context);
        mNameView.setHint("未选择文件");
        mNameView.setSingleLine(true);
        mNameView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        addView(mNameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mStateView = new TextView(context);
        mStateView.setTextColor(0xFF999999);
        addView(mStateView);
    }

    public void setCallback(FileCallback callback) {
        mCallback = callback;
    }

    public void bindData(NoticeParamDef param) {
        if (param == null) {
            return;
        }
        // A null name shows as empty text, which lets the "未选择文件" hint appear.
        mFileName = param.getFileName() == null ? "" : param.getFileName();
        mNameView.setText(mFileName);
    }

    /** The file, chosen locally: its name and size. */
    public void setFile(String name, long size) {
        mFileName = name == null ? "" : name;
        // Only stored here for getFileSize; the row never displays it.
        mFileSize = size;
        mNameView.setText(mFileName);
        mStateView.setText("上传中");
    }

    public void setFileUrl(String url) {
        mFileUrl = url == null ? "" : url;
        // An empty or null URL blanks the label instead of showing "已上传".
        mStateView.setText(TextUtils.isEmpty(mFileUrl) ? "" : "已上传");
    }

    public String getFileUrl() {
        return mFileUrl;
    }

    public String getFileName() {
        return mFileName;
    }

    public long getFileSize() {
        return mFileSize;
    }
}
