/*
 * Keeps two parallel lists, the files and their upload states. Every add, remove and reset keeps
 * the two lists at the same indexes, and refresh rebuilds one row per file from them. Upload
 * results arrive by uuid through onUploadSuccess and onUploadFailed. Open and download-progress
 * updates arrive with a NoticeFileDef and go through setStatus, which writes into the status label
 * it finds through the row's tag. fillParam hands back only the files that have a URL. In view
 * mode the rows have no delete mark, and their status stays blank until an update is reported.
 */
package com.youth.weibang.widget.notice;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.def.NoticeFileDef;
import com.youth.weibang.def.NoticeParamDef;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import timber.log.Timber;

/**
 * The files of a notice. In edit mode (1) files are added, uploaded, retried and removed; in
 * view mode (2) a tap on a file asks to open it, and the list shows download progress.
 */
public class NoticeFileView extends LinearLayout {

    public static final int MODE_EDIT = 1;
    public static final int MODE_VIEW = 2;

    public interface Listener {
        /** The add row was tapped: choose a file. */
        void onAddClick();

        /** A file was added and should be uploaded; footY is the list's bottom, to scroll to. */
        void onUpload(NoticeFileDef fileDef, int footY);

        void onFileClick(NoticeFileDef fileDef);

        /** The upload of the file failed and was tapped to try again. */
        void onRetryUpload(NoticeFileDef fileDef);

        void onFileCountChanged(int count);
    }

    /**
     * These states drive the labels only in edit mode, and a failed row is retried only in edit
     * mode.
     */
    private static final int STATE_UPLOADING = 0;
    private static final int STATE_FAILED = 1;
    private static final int STATE_DONE = 2;

    private final List<NoticeFileDef> mFiles = new ArrayList<>();
    /**
     * Always the same length as mFiles; the state at index i belongs to the file at index i.
     */
    private final List<Integer> mStates = new ArrayList<>();
    private final LinearLayout mListLayout;
    private final TextView mAddView;
    private int mMode = MODE_EDIT;
    private Listener mListener;

    public NoticeFileView(Context context) {
        this(context, null);
    }

    public NoticeFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        mListLayout = new LinearLayout(context);
        mListLayout.setOrientation(VERTICAL);
        addView(mListLayout);
        mAddView = new TextView(context);
        mAddView.setText("+ 添加文件");
        mAddView.setTextColor(0xFF4A90E2);
        mAddView.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(12);
        mAddView.setPadding(pad, pad, pad, pad);
        mAddView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAddClick();
                }
            }
        });
        addView(mAddView);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setAddViewVisible(int visibility) {
        mAddView.setVisibility(visibility);
    }

    /** Shows the files (already uploaded) in the given mode. */
    public void setFiles(int mode, List<NoticeFileDef> files) {
        mMode = mode;
        mFiles.clear();
        mStates.clear();
        if (files != null) {
            for (NoticeFileDef def : files) {
                // A saved file without a uuid gets one, so the uuid lookups can still find it.
                // Files passed in here are all counted as done.
                if (TextUtils.isEmpty(def.getUuid())) {
                    def.setUuid(UUID.randomUUID().toString());
                }
                mFiles.add(def);
                mStates.add(STATE_DONE);
            }
        }
        // Only view mode hides the add row; edit mode leaves its visibility as setAddViewVisible
        // last set it.
        if (mode == MODE_VIEW) {
            mAddView.setVisibility(GONE);
        }
        refresh();
    }

    /** Adds the chosen file and asks for its upload. */
    public void addFile(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        NoticeFileDef def = new NoticeFileDef();
        def.setUuid(UUID.randomUUID().toString());
        // A file: URI is stored as its plain path; any other scheme keeps the full URI string.
        def.setUri("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString());
        def.setName(displayName(context, uri));
        mFiles.add(def);
        mStates.add(STATE_UPLOADING);
        refresh();
        if (mListener != null) {
            // getBottom is this view's bottom edge in its parent's coordinates, as of the last
            // layout pass.
            mListener.onUpload(def, getBottom());
            mListener.onFileCountChanged(mFiles.size());
        }
    }

    private static String displayName(Context context, Uri uri) {
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                // For content: URIs the provider's display name is used. Any exception is logged
                // and the code falls through to the fallback.
                cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                Timber.w(e, "displayName >>> ");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        String last = uri.getLastPathSegment();
        return last == null ? "文件" : last;
    }

    private int indexOf(String uuid) {
        for (int i = 0; i < mFiles.size(); i++) {
            if (TextUtils.equals(uuid, mFiles.get(i).getUuid())) {
                return i;
            }
        }
        return -1;
    }

    private int indexOf(NoticeFileDef def) {
        int index = mFiles.indexOf(def);
        // Tries the list's equals-based lookup first, then falls back to the uuid, so a different
        // instance with the same uuid still matches; a null def gives -1.
        return index >= 0 || def == null ? index : indexOf(def.getUuid());
    }

    /** @param tag the file's uuid */
    public void onUploadSuccess(String tag, String url) {
        int index = indexOf(tag);
        if (index >= 0) {
            // The URL is written onto the def in place; this URL is what fillParam later filters
            // on.
            mFiles.get(index).setUrl(url);
            mStates.set(index, STATE_DONE);
            refresh();
        }
    }

    /** @param tag the file's uuid */
    public void onUploadFailed(String tag) {
        int index = indexOf(tag);
        if (index >= 0) {
            mStates.set(index, STATE_FAILED);
            refresh();
        }
    }

    /** Puts the uploaded files into the notice. */
    public void fillParam(NoticeParamDef param) {
        List<NoticeFileDef> uploaded = new ArrayList<>();
        for (NoticeFileDef def : mFiles) {
            // Files still uploading or failed have no URL and are left out of the notice.
            if (!TextUtils.isEmpty(def.getUrl())) {
                uploaded.add(def);
            }
        }
        param.setNoticeFiles(uploaded);
    }

    public void markOpened(NoticeFileDef def) {
        setStatus(def, "已打开");
    }

    public void updateProgress(NoticeFileDef def, int progress, int total) {
        // Example: progress 3 of total 4 gives 300 / 4 = 75%. The 100L makes the multiplication a
        // long, so large byte counts do not overflow an int; a total of 0 or less shows 0%.
        int percent = total > 0 ? (int) (progress * 100L / total) : 0;
        setStatus(def, "下载中 " + percent + "%");
    }

    public void markDownloaded(NoticeFileDef def) {
        setStatus(def, "已下载");
    }

    private void setStatus(NoticeFileDef def, String status) {
        int index = indexOf(def);
        // Rows are added in list order, so the row index matches the file index; the bound also
        // guards against a file with no row.
        if (index >= 0 && index < mListLayout.getChildCount()) {
            TextView statusView = (TextView) mListLayout.getChildAt(index).getTag();
            statusView.setText(status);
        }
    }

    private void refresh() {
        mListLayout.removeAllViews();
        for (int i = 0; i < mFiles.size(); i++) {
            mListLayout.addView(createRow(mFiles.get(i), mStates.get(i)));
        }
    }

    private View createRow(final NoticeFileDef def, final int state) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(12);
        row.setPadding(pad, pad, pad, pad);
        TextView name = new TextView(getContext());
        name.setText(def.getName());
        name.setSingleLine(true);
        name.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        name.setTextColor(0xFF333333);
        row.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        TextView status = new TextView(getContext());
        status.setTextColor(0xFF999999);
        status.setPadding(pad, 0, 0, 0);
        if (mMode == MODE_EDIT) {
            // Edit mode shows the upload state; view mode leaves the label blank for setStatus to
            // fill.
            status.setText(state == STATE_UPLOADING ? "上传中" : state == STATE_FAILED ? "上传失败，点击重试" : "已上传");
        }
        row.addView(status);
        // The status label is stored as the row's tag so setStatus can reach it without rebuilding
        // the row.
        row.setTag(status);
        if (mMode == MODE_EDIT) {
            TextView delete = new TextView(getContext());
            delete.setText("删除");
            delete.setTextColor(0xFFF56C6C);
            delete.setPadding(pad, 0, 0, 0);
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is looked up at tap time because earlier removals shift it. The
                    // entries at that index are removed from both lists so they stay aligned.
                    int index = mFiles.indexOf(def);
                    if (index >= 0) {
                        mFiles.remove(index);
                        mStates.remove(index);
                        refresh();
                        if (mListener != null) {
                            mListener.onFileCountChanged(mFiles.size());
                        }
                    }
                }
            });
            row.addView(delete);
        }
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener == null) {
                    return;
                }
                int index = mFiles.indexOf(def);
                // A failed row in edit mode is marked as uploading and rebuilt before the retry is
                // requested. Every other tap, whether uploading, done or in view mode, is passed
                // on as a file click.
                if (mMode == MODE_EDIT && index >= 0 && mStates.get(index) == STATE_FAILED) {
                    mStates.set(index, STATE_UPLOADING);
                    refresh();
                    mListener.onRetryUpload(def);
                } else {
                    mListener.onFileClick(def);
                }
            }
        });
        return row;
    }
}
