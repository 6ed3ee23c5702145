/*
 * Presents the header of a notice detail that carries one file or several files, choosing between
 * them by the message type given at construction. createView inflates the header holder and must
 * run before bind, which stores the notice as currentNotice and fills either a single-file row or
 * a NoticeFileView list. A click on a file opens the locally cached copy when its URL maps to a
 * saved path. Otherwise it asks for confirmation, downloads the file to a target file, records URL
 * and path in FileCacheIdDef and refreshes the file state. Both download paths share the
 * lastProgressBytes throttle.
 */
package com.youth.weibang.notice;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youth.weibang.R;
import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.api2.PomeloMessageHub;
import com.youth.weibang.def.FileCacheIdDef;
import com.youth.weibang.def.NoticeFileDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.feed.holder.ItemHolderBase;
import com.youth.weibang.feed.holder.NoticeDetailHolder;
import com.youth.weibang.pomelo.ResultCallback;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.notice.NoticeFileView;

import java.io.File;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class NoticeFileHolder extends OrgNoticeBoardItemPresenter {

    private Activity activity21;
    private LayoutInflater inflater;
    /**
     * Header holder created in createView; bind, updateProgress and the single-file download path
     * all draw into it, so each of them requires createView to have run first.
     */
    private com.youth.weibang.feed.holder.NoticeFileHolder headerHolder;

    private int msgType;

    /**
     * File list built by initMultiFileView; it stays null until a multi-file notice is bound, and
     * the multi-file click and download callbacks update its per-file state.
     */
    private NoticeFileView fileListView;
    /**
     * Byte count at the last progress update that was passed on. It is shared by both download
     * paths and reset to 0 when a download starts.
     */
    private long lastProgressBytes = 0;

    public NoticeFileHolder(Activity activity, int msgType) {
        super(activity, msgType);
        this.activity21 = activity;
        this.msgType = msgType;
        inflater = activity.getLayoutInflater();
    }



    /******************************************************************************
     *
     *                              init Views
     *
     *
     ******************************************************************************/

    /**
     * 初始话通知多文件View
     */
    private void initMultiFileView(com.youth.weibang.feed.holder.NoticeFileHolder holder, OrgNoticeBoardListDef1 orgDef) {
        Timber.i("initNoticeMultiFileView >>> ");
        // Hides the single-file row and removes views added by an earlier bind, so rebinding does
        // not stack several file lists.
        holder.baseContentLayout.setVisibility(View.GONE);
        holder.specialContentLayout.removeAllViews();

        List<NoticeFileDef> noticeFileDefs = NoticeParamDef.listNoticeFileDef(orgDef.getNoticeParamJson());
        // When the notice JSON yields no files, the special area stays empty after the clear
        // above.
        if (noticeFileDefs != null && noticeFileDefs.size() > 0) {
            holder.specialContentLayout.addView(createDividerView());
            fileListView = new NoticeFileView(activity21);
            fileListView.setAddViewVisible(View.GONE);
            fileListView.setFiles(2, noticeFileDefs);
            // Only file clicks are handled; the add entry is hidden here, and the upload, retry
            // and count callbacks do nothing.
            fileListView.setListener(new NoticeFileView.Listener() {
                @Override
                public void onAddClick() {

                }

                @Override
                public void onFileClick(NoticeFileDef itemDef) {
                    NoticeFileHolder.this.onFileClick(itemDef);
                }

                @Override
                public void onUpload(NoticeFileDef itemDef, int position) {

                }

                @Override
                public void onRetryUpload(NoticeFileDef itemDef) {

                }

                @Override
                public void onFileCountChanged(int position) {

                }
            });
            holder.specialContentLayout.addView(fileListView);
        }
    }

    /**
     * 初始话通知文件View
     */
    private void initFileView(com.youth.weibang.feed.holder.NoticeFileHolder holder, OrgNoticeBoardListDef1 orgDef, int total){
        Timber.i("initNoticeFileView >>> files size = %s", total);
        holder.baseContentLayout.setVisibility(View.VISIBLE);
        initFileIcon(holder, orgDef.getHttpFileUrl());
        // With more than one file only a count and a pointer to the detail view are shown; bind
        // passes 1, so from there the else branch runs and the row reflects the download state of
        // the notice's own URL.
        if (total > 1) {
            holder.nameView.setText("共"+total+"个文件");
            holder.downloadView.setVisibility(View.VISIBLE);
            holder.completeIconView.setVisibility(View.GONE);
            holder.completeTextView.setText("(请在详情中查看全部文件)");
        } else {
            // Falls back to a generic label when the notice has no file name; updateFileState may
            // then replace it with the cached file's name.
            holder.nameView.setText(!TextUtils.isEmpty(orgDef.getFileName()) ? orgDef.getFileName() : "文件");
            holder.downloadView.setVisibility(View.VISIBLE);

            updateFileState(holder, orgDef.getHttpFileUrl());
        }
        bindItemClicks(holder.fileView, orgDef);
    }

    /**
     * 初始化文件类型icon
     */
    private void initFileIcon(com.youth.weibang.feed.holder.NoticeFileHolder holder, String filePath) {
        Timber.i("initFileIconBg >>> ");
        // Starts from the colored type badge; updateFileState swaps in the image view only for a
        // downloaded image file.
        holder.rightDefImageView.setVisibility(View.GONE);
        holder.rightDefPrintView.setVisibility(View.VISIBLE);

        holder.rightDefPrintView.setIconColor(FileUtil.getIconColor((Context) activity21, filePath));
        holder.rightDefPrintView.setIconText(FileUtil.getIconText((Context) activity21, filePath));

    }

    /******************************************************************************
     *
     *                          这里处理单文件/多文件的点击
     *
     *
     ******************************************************************************/

    private void onFileClick(final NoticeFileDef itemDef) {

        if (itemDef == null) {
            return;
        }

        // A non-empty result means the file at this URL was downloaded before and recorded through
        // FileCacheIdDef.saveDB.
        String sourceFilePath = FileCacheIdDef.getSourceFilePathOfUrl(itemDef.getUrl());

        Timber.i("dlgFile >>> itemDef.getName() = %s, sourcePath = %s", itemDef.getName(), sourceFilePath);

        if (!TextUtils.isEmpty(sourceFilePath)) {

            FileUtil.openFile(activity21, sourceFilePath);

            fileListView.markOpened(itemDef);

        } else {

            // Nothing is downloaded until the user confirms the dialog.
            DialogUtil.showNormalTextDialog(activity21, "", "是否下载文件", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadFile(itemDef);
                }
            });
        }
    }

    /**
     * 下载文件
     * @param itemDef
     */
    private void downloadFile(final NoticeFileDef itemDef) {
        if (itemDef == null) {
            return;
        }

        /*设置文件保存路径*/
        final File target = FileUtil.getDownloadFile(activity21, itemDef.getName());

        // Without a target or a URL no request is made and a failure toast is shown instead.
        if (target != null && !TextUtils.isEmpty(itemDef.getUrl())) {
            String downUrl = itemDef.getUrl();

            Timber.i("download >>> down url = %s", downUrl);

            // Resets the throttle so a new download is measured from 0, not against a value left
            // by an earlier download.
            lastProgressBytes = 0;
            /*下载*/
            PomeloApiRequests.uploadFile(downUrl, target, new ResultCallback() {
                @Override
                public void onProgress(int progressScale, int total) {

                    // Passes an update on only after more than 102400 bytes since the last one
                    // passed, or when progress equals total. With last at 0: 50000 is dropped,
                    // 120000 passes and becomes last, 200000 is dropped (only 80000 more), and the
                    // final update at total always passes.
                    if ((progressScale - lastProgressBytes) > 1024 * 100) {
                        lastProgressBytes = progressScale;
                    } else {
                        if (progressScale != total) {
                            return;
                        }
                    }

                    fileListView.updateProgress(itemDef, progressScale, total);
                }

                @Override
                public void onFailure() {

                    ToastUtils.showText(activity21, "下载文件失败");
                }

                @Override
                public void onSuccess() {

                    Timber.i("onSuccess >>> ");

                    /*更新数据库*/
                    if (target != null && target.length() > 0) {
                        FileCacheIdDef.saveDB(FileCacheIdDef.newDefWithUrl(itemDef.getUrl(), target.getAbsolutePath()));
                    }

                    fileListView.markDownloaded(itemDef);

                    /*刷新媒体库*/
                    FileUtil.scanFile(activity21, target);
                }
            });
        } else {
            ToastUtils.showText(activity21, "下载文件失败");
        }
    }

    /**
     * 状态更新
     * @param holder
     * @param filePath
     */
    private void updateFileState(com.youth.weibang.feed.holder.NoticeFileHolder holder, String filePath) {

        /* 判断文件是否进行了下载 */

        String result = FileCacheIdDef.getSourceFilePathOfUrl(filePath);

        if (!TextUtils.isEmpty(result)) {
            // The row then shows the local file's name rather than the notice's stored name.
            holder.nameView.setText(FileUtils.getFileName(result));
            holder.completeIconView.setVisibility(View.VISIBLE);
            holder.completeTextView.setText("点击查看");

            // Images get a thumbnail loaded from the local file in place of the type badge; other
            // types keep the badge set by initFileIcon.
            if (FileUtil.isImageFile(result)) {
                holder.rightDefImageView.setVisibility(View.VISIBLE);
                holder.rightDefPrintView.setVisibility(View.GONE);

                ImageLoader.loadLocalImage(activity21, holder.rightDefImageView, result);
            }

        } else {
            // Not downloaded yet: the completion icon is hidden and the row prompts a download.
            holder.completeIconView.setVisibility(View.GONE);
            holder.completeTextView.setText("点击下载");
        }
    }

    /**
     * 创建分割View
     */
    private View createDividerView() {
        View divider = new View(activity21);
        // An 8dp band converted to pixels for the screen density, drawn in the main background
        // color to separate the header from the file list.
        int pxSize = DensityUtil.dpToPx(8f, activity21);
        divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pxSize));
        divider.setBackgroundColor(activity21.getResources().getColor(R.color.wb3_main_bg));
        return divider;
    }

    @NonNull
    @Override
    public ItemHolderBase createView(@NonNull ViewGroup parent) {
        Timber.i("onCreateViewHolder >>> ");
        // The same header layout is inflated for every message type; bind decides which parts are
        // filled.
        headerHolder = new com.youth.weibang.feed.holder.NoticeFileHolder(activity21, inflater.inflate(R.layout.notice_detail_header_base_info_layout, parent, false));
        // Clicks on the whole header are bound with no item; interceptClick does not use that
        // argument, and the single-file path reads currentNotice instead.
        bindItemClicks(headerHolder.itemView, null);
        return headerHolder;
    }

    @Override
    public void bind(@NonNull OrgNoticeBoardListDef1 itemDef) {
        Timber.i("onBindViewHolder >>> ");
        // Kept for the single-file click and download path, which runs later from click callbacks.
        currentNotice = itemDef;
        com.youth.weibang.feed.holder.NoticeFileHolder holder = headerHolder;

        bindNotice((NoticeDetailHolder) holder, itemDef);
        // Other message types get only the common notice fields set by bindNotice.
        if (PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_FILE.getCode() == msgType) {
            initFileView(holder, itemDef, 1);
        } else if (PomeloMessageHub.MessageType.MSG_ORG_MORE_FILE_NOTICE.getCode() == msgType) {
            initMultiFileView(holder, itemDef);
        }
    }

    @Override
    public boolean interceptClick(View v, OrgNoticeBoardListDef1 itemDef) {
        final int id = v.getId();
        // Only the single-file row id is handled; every call returns false.
        if (id == R.id.notice_item_file_simple_view) {
            onFileItemClick();
        }
        return false;
    }

    @Override
    public void onEvent(ApiEvent event) {
        super.onEvent(event);
    }

    /******************************************************************************
     *
     *                         下载文件  更新文件下载进度
     *
     *
     ******************************************************************************/

    public void updateProgress(int progress, int total) {
        // Percentage text with no decimals: 512 of 2048 gives 25.0, shown as "25%"; a total of 0
        // yields "-1%" instead of dividing by zero.
        String markText = String.format(Locale.US, "%2.0f%%", total > 0 ? (progress * 1.0/ total) * 100 : -1.0);
        headerHolder.progressView.setVisibility(View.VISIBLE);
        headerHolder.downloadView.setVisibility(View.GONE);
        headerHolder.progressBar.setMax((total));
        headerHolder.progressBar.setProgress(progress);
        headerHolder.percentView.setText(markText);

        // At or past total, the progress bar is swapped back for the download row marked complete;
        // with a total of 0 this runs as soon as progress is 0.
        if (progress >= total) {
            headerHolder.progressView.setVisibility(View.GONE);
            headerHolder.downloadView.setVisibility(View.VISIBLE);
            headerHolder.completeIconView.setVisibility(View.VISIBLE);
            headerHolder.completeTextView.setText("点击查看");
        }
    }

    /**
     * 下载文件
     */
    private void downloadCurrentNoticeFile() {
        // Reads currentNotice, so bind must have run; this path downloads under the notice's own
        // file name and URL.
        final File target = FileUtil.getDownloadFile(activity21, currentNotice.getFileName());

        final String downUrl = currentNotice.getHttpFileUrl();
        Timber.i("download >>> down url = %s", downUrl);
        if (target != null && !TextUtils.isEmpty(downUrl)) {
            lastProgressBytes = 0;
            PomeloApiRequests.uploadFile(downUrl, target, new ResultCallback() {
                @Override
                public void onProgress(int progressScale, int total) {

                    // Same 102400-byte throttle as the multi-file path, sharing lastProgressBytes.
                    if ((progressScale - lastProgressBytes) > 1024 * 100) {
                        lastProgressBytes = progressScale;
                    } else {
                        if (progressScale != total) {
                            return;
                        }
                    }
                    // Throttled updates go to the header's progress bar instead of the file list.
                    updateProgress(progressScale, total);
                }

                @Override
                public void onFailure() {

                    ToastUtils.showText(activity21, "下载文件失败");
                }

                @Override
                public void onSuccess() {

                    Timber.i("onSuccess >>> ");

                    /*更新数据库*/
                    if (target != null && target.length() > 0) {
                        FileCacheIdDef.saveDB(FileCacheIdDef.newDefWithUrl(downUrl, target.getAbsolutePath()));
                    }

                    // Reads the cache entry just written, so the row switches to the local file
                    // name and the ready-to-view state.
                    updateFileState(headerHolder, currentNotice.getHttpFileUrl());

                    /*刷新媒体库*/
                    FileUtil.scanFile(activity21, target);
                }
            });
        } else {
            ToastUtils.showText(activity21, "下载文件失败");
        }
    }

    private void onFileItemClick() {

        // Same cache check as onFileClick, but against the notice's own URL.
        String sourceFilePath = FileCacheIdDef.getSourceFilePathOfUrl(currentNotice.getHttpFileUrl());

        if (!TextUtils.isEmpty(sourceFilePath)) {

            FileUtil.openFile(activity21, sourceFilePath);

            // Refreshes the row after opening so it reflects the cached file.
            updateFileState(headerHolder, currentNotice.getHttpFileUrl());

        } else {
            DialogUtil.showNormalTextDialog(activity21, "", "是否下载文件", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadCurrentNoticeFile();
                }
            });
        }

    }

    @Override
    public void refresh() {

    }
}
