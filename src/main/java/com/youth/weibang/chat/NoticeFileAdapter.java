/*
 * Shows single-file (type 8) and multi-file (type 20) notices, adding a file section under the
 * common notice row. Rows are accepted when getNoticeListType of the item equals this adapter's
 * type. Binding fills the common views, then the file section, reading multi-file lists from the
 * notice's parameter JSON. Tapping the file area opens a cached file with a local app, sends
 * multi-file notices to their detail screen, or asks to download. Download progress and completion
 * redraw a holder only while its item view's tag still equals the file URL being fetched, and a
 * finished download is stored in the file cache table so later binds show it as complete.
 */
package com.youth.weibang.chat;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youth.weibang.R;
import com.youth.weibang.feed.holder.FileSimpleHolder;
import com.youth.weibang.feed.holder.NoticeSimpleHolder;
import com.youth.weibang.def.FileCacheIdDef;
import com.youth.weibang.def.NoticeFileDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.pomelo.ResultCallback;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import java.io.File;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class NoticeFileAdapter extends NoticeBaseAdapter {

    /**
     * The base class keeps its activity private, so this adapter holds its own reference for its
     * file handling.
     */
    private Activity activity12;
    /**
     * Either 8 (single file) or 20 (multi file) for the branches below; any other value binds only
     * the common views.
     */
    private int noticeType;
    private LayoutInflater inflater;

    public NoticeFileAdapter(Activity activity, int noticeType) {
        super(activity, noticeType);

        this.activity12 = activity;
        this.noticeType = noticeType;
        this.inflater = activity.getLayoutInflater();
    }

    /**
     * 初始化多文件公告
     */
    private void initMultiFileView(FileSimpleHolder viewHolder, final OrgNoticeBoardListDef1 listDef, int position) {
        Timber.i("initNoticeMultiFileView >>> ");
        List<NoticeFileDef> files = null;
        if (listDef != null && !TextUtils.isEmpty(listDef.getNoticeParamJson())) {
            NoticeParamDef paramDef = NoticeParamDef.parseParamObj(listDef.getNoticeParamJson());
            if (paramDef != null) {
                files = paramDef.getNoticeFiles();
            }
        }

        if (files == null || files.size() <= 0) {
            return;
        }

        if (1 == files.size()) {
            NoticeFileDef fileDef = files.get(0);
            listDef.setFileName(fileDef.getName());
            listDef.setHttpFileUrl(fileDef.getUrl());
        }

        initFileView(viewHolder, listDef, files.size(), position);
    }

    /**
     * 初始化文件视图
     */
    private void initFileView(final FileSimpleHolder holder, final OrgNoticeBoardListDef1 fileDef, int fileCount, int position) {
        Timber.i("initNoticeFileView >>> files size = %s", fileCount);

        // 绑定文件图标背景
        initFileIconBg(holder, fileDef.getHttpFileUrl());

        // The row's file address: a download only draws on a holder still bound to its file, and a
        // rebound holder drops the progress of the one it showed before
        holder.itemView.setTag(fileDef.getHttpFileUrl());
        holder.progressView.setVisibility(View.GONE);

        // 文件数量
        if (fileCount > 1) {
            holder.nameTv.setText("" + fileCount + "");

            holder.downloadView.setVisibility(View.VISIBLE);
            holder.completeIcon.setVisibility(View.GONE);
            holder.completeTv.setText("(请在详情中查看全部文件)");
        } else {
            // 文件名
            holder.nameTv.setText((TextUtils.isEmpty(fileDef.getFileName()) ? "" : fileDef.getFileName()));

            // 文件状态
            holder.downloadView.setVisibility(View.VISIBLE);
            updateFileView(holder, fileDef.getHttpFileUrl());
        }

        // Passes the real holder so interceptItemClick can open or download through it.
        bindItemListeners(holder, holder.contentLayout, fileDef, position);
    }

    /**
     * 初始化文件图标背景
     */
    private void initFileIconBg(final FileSimpleHolder holder, String fileUrl) {
        Timber.i("initFileIconBg >>> ");
        holder.rightDefImage.setVisibility(View.GONE);
        holder.rightDefPrintView.setVisibility(View.VISIBLE);

        // 设置文件图标颜色
        holder.rightDefPrintView.setIconColor(FileUtil.getFileIconColor(activity12, fileUrl));

        // 设置文件图标文本
        holder.rightDefPrintView.setIconText(FileUtil.getFileIconText(activity12, fileUrl));
    }

    /**
     * 打开文件
     */
    private void openFileOrDownload(final FileSimpleHolder holder, final OrgNoticeBoardListDef1 listDef) {
        // A multi-file notice with two or more files opens the notice detail instead of a file.
        if (20 == noticeType) {
            List<NoticeFileDef> files = null;
            if (listDef != null && !TextUtils.isEmpty(listDef.getNoticeParamJson())) {
                NoticeParamDef paramDef = NoticeParamDef.parseParamObj(listDef.getNoticeParamJson());
                if (paramDef != null) {
                    files = paramDef.getNoticeFiles();
                }
            }

            if (files != null && files.size() > 1) {
                openNotice(listDef);

                return;
            }
        }

        // 如果文件已缓存则使用本地应用打开，否则下载文件
        String sourceFilePath = FileCacheIdDef.getSourceFilePathOfUrl(listDef.getHttpFileUrl());
        if (!TextUtils.isEmpty(sourceFilePath)) {
            FileUtil.openFile(activity12, sourceFilePath);

            updateFileView(holder, listDef.getHttpFileUrl());
        } else {
            DialogUtil.showNormalTextDialog(activity12, "", "是否下载文件", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadFile(holder, listDef);
                }
            });
        }
    }

    /**
     * 更新文件视图
     */
    private void updateFileView(final FileSimpleHolder holder, String fileUrl) {
        Timber.i("updateFileView >>> ");

        // 获取文件缓存
        String sourceFilePath = FileCacheIdDef.getSourceFilePathOfUrl(fileUrl);
        if (!TextUtils.isEmpty(sourceFilePath)) {
            // 文件名
            holder.nameTv.setText(FileUtils.getFileName(sourceFilePath));

            holder.completeIcon.setVisibility(View.VISIBLE);
            holder.completeTv.setText("");

            if (FileUtil.isImageFile(sourceFilePath)) {
                holder.rightDefPrintView.setVisibility(View.GONE);
                holder.rightDefImage.setVisibility(View.VISIBLE);

                ImageLoader.loadFileImage(activity12, holder.rightDefImage, sourceFilePath);
            }
        } else {
            holder.completeIcon.setVisibility(View.GONE);
            holder.completeTv.setText("");
        }
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        Timber.i("onCreateViewHolder >>> ");
        // The bind step casts this holder to both NoticeSimpleHolder and FileSimpleHolder.
        return new FileSimpleHolder(activity12, inflater.inflate(R.layout.notice_item_base_simple_layout, parent, false));
    }

    /**
     * Saves into a download file named after the notice's file name; a missing target or empty URL
     * stops with a failure toast before any request.
     */
    private void downloadFile(final FileSimpleHolder holder,final OrgNoticeBoardListDef1 listDef){
        final File file = FileUtil.getDownloadFile(activity12, listDef.getFileName());

        Timber.i("download >>> down url = %s", listDef.getHttpFileUrl());
        if (null == file || TextUtils.isEmpty(listDef.getHttpFileUrl())) {
            ToastUtils.showText(activity12, "下载文件失败");
            return;
        }

        PomeloApiRequests.downloadFile(listDef.getHttpFileUrl(), file, new ResultCallback() {
            @Override
            public void onProgress(int current, int total) {
                //调整下载间隔
                if((current-lastReportedBytes)>100*1024){
                    //大于100K,更新一次进度
                    lastReportedBytes=current;
                    updateProgress(holder, current, total,listDef.getFileName(),listDef.getHttpFileUrl());
                }else{
                    if(current==total){//100%刷新一次
                        updateProgress(holder, current, total,listDef.getFileName(),listDef.getHttpFileUrl());
                    }
                }

            }

            @Override
            public void onFailure() {
                ToastUtils.showText(activity12, "下载文件失败");
            }

            @Override
            public void onSuccess() {
                Timber.i("onSuccess >>> ");
                // Only a non-empty file is recorded in the cache table, which is what marks it
                // downloaded for later binds.
                if (file != null && file.length() > 0) {
                    FileCacheIdDef fileCacheIdDef = FileCacheIdDef.newDefWithUrl(listDef.getHttpFileUrl(), file.getAbsolutePath());
                    FileCacheIdDef.saveDB(fileCacheIdDef);
                }

                // Redraws only if the holder is still bound to this URL, since it may have been
                // recycled to another row.
                if (listDef.getHttpFileUrl().equals(holder.itemView.getTag())) {
                    updateFileView(holder, listDef.getHttpFileUrl());
                }
                FileUtil.scanFile(activity12, file);
            }
        });
    }

    /**
     * Last byte count shown, used to throttle progress redraws; it is a field of the adapter, not
     * of one download.
     */
    long lastReportedBytes=0;
    public void updateProgress(FileSimpleHolder holder,int current, int total,String fileName,String fileUrl) {
        // Ignores progress for a holder now showing a different file.
        if (!fileUrl.equals(holder.itemView.getTag())) {
            return;
        }
        // The ratio current/total*100, or -1 when total is not positive, is passed to the
        // formatter for the percent text.
        String result = String.format(Locale.US, "", total > 0 ? (double) current * 1.0 / total * 100 : -1);
        holder.progressView.setVisibility(View.VISIBLE);
        holder.downloadView.setVisibility(View.GONE);
        holder.progressBar.setMax(total);
        holder.progressBar.setProgress(current);
        holder.percentTv.setText(result);

        // On completion the progress bar is replaced by the download area with the complete icon.
        if(current >= total){
            holder.progressView.setVisibility(View.GONE);
            holder.downloadView.setVisibility(View.VISIBLE);
            holder.completeIcon.setVisibility(View.VISIBLE);
            holder.completeTv.setText("");
        }
    }


    @Override
    protected void onBindViewHolder(@NonNull List<OrgNoticeBoardListDef1> data, int i, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads) {
        final OrgNoticeBoardListDef1 noticeListDef = getItem(data, i);

        Timber.i("onBindViewHolder >>> msgId = %s, msgType = %s", noticeListDef.getNoticeBoardId(), noticeListDef.getNoticeBoardType());

        // 绑定公共数据
        bindSimpleViewHolder((NoticeSimpleHolder) viewHolder, noticeListDef, i);

        // The file section is chosen by the adapter's type, not by the item's own type, since
        // matchesType admits only items of that type.
        if (8 == noticeType) {
            // 文件
            initFileView((FileSimpleHolder)viewHolder, noticeListDef, 1, i);
        } else if (20 == noticeType) {
            // 多文件
            initMultiFileView((FileSimpleHolder)viewHolder, noticeListDef, i);
        }
    }

    @Override
    protected boolean interceptItemClick(RecyclerView.ViewHolder viewHolder, View view, final OrgNoticeBoardListDef1 noticeListDef, final int position) {
        switch (view.getId()) {
            // Only taps on the content area are taken over; the holder is null when the listener
            // came from bindClick, so then the click is consumed without action.
            case R.id.notice_item_simple_content_view: {
                if (viewHolder != null) {
                    openFileOrDownload((FileSimpleHolder)viewHolder, noticeListDef);
                }

                return true;
            }
        }

        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected boolean isViewTypeMatch(@NonNull Object items, int position) {
        return matchesType((List<OrgNoticeBoardListDef1>) items, position);
    }

    /**
     * An out-of-range position is checked against an empty notice from getItem rather than
     * failing.
     */
    protected boolean matchesType(@NonNull List<OrgNoticeBoardListDef1> data, int position) {
        return noticeType == getNoticeListType(getItem(data, position));
    }

}
