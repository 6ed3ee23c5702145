/*
 * Renders file chat messages as a view-type delegate for type 8 (left) or 9 (right), and opens or
 * downloads the file behind each row. A row's state comes from FileCacheIdDef. When the file URL
 * maps to a saved local path, the row shows the "view" state, with a thumbnail for images;
 * otherwise it shows the "download" state. Tapping the content opens the local file or, after a
 * confirm dialog, starts a download. The download's callbacks draw progress only while the holder
 * is still tagged with the same URL. A successful download saves the URL-to-path record, refreshes
 * the row and passes the file to the media scan.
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
import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.feed.holder.SessionFileHolder;
import com.youth.weibang.feed.holder.SessionItemHolder;
import com.youth.weibang.feed.holder.SessionLinkTextHolder;
import com.youth.weibang.chat.msg.BaseChatMessage;
import com.youth.weibang.chat.msg.ChatMessage;
import com.youth.weibang.def.FileCacheIdDef;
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

public class FileMsgAdapter extends BaseMessageBinder {
    private Activity activity;
    private LayoutInflater inflater;
    private int viewType;
    /**
     * Downloads do not use this field; each download callback keeps its own progress counter.
     */
    private long lastProgressBytes = 0;

    public FileMsgAdapter(Activity activity, final int type) {
        super(activity, type);
        this.activity = activity;
        viewType = type;
        inflater = activity.getLayoutInflater();
    }

    /**
     * The order of steps matters. The name is set before updateFileStatus, which may replace it
     * with the local file's name. setFileIcon resets to the printed icon before updateFileStatus
     * may swap in an image thumbnail; reversing them would hide thumbnails.
     */
    private void bindFileView(final SessionFileHolder holder, final ChatMessage message) {
        if (!TextUtils.isEmpty(message.getFileName())) {
            holder.fileNameView.setText(message.getFileName());
        } else {
            // A null or empty file name shows a fixed default label.
            holder.fileNameView.setText("文件");
        }

        setDescTextAndColor(holder.descView, holder.descLineView, message.getDescText(), message.getDescColor());

        setFileIcon(holder, message.getFileUrl());
        updateFileStatus(holder, message.getFileUrl());

        // The row's file address: a download only draws on a holder still bound to its file, and a
        // rebound holder drops the progress of the one it showed before
        holder.itemView.setTag(message.getFileUrl());
        // Each bind resets the row to the completed layout. The progress view comes back only when
        // a download callback for this row's URL calls updateDownloadProgress.
        holder.progressView.setVisibility(View.GONE);
        holder.completeView.setVisibility(View.VISIBLE);

        // Left rows (8) and right rows (9) get different text colors; any other type keeps the
        // layout's colors.
        if (viewType == 8) {
            holder.downloadView.setTextColor(activity.getResources().getColor(R.color.dark_gray_text_color));
            holder.fileNameView.setTextColor(activity.getResources().getColor(R.color.hight_text_color));
        } else if (viewType == 9) {
            holder.downloadView.setTextColor(activity.getResources().getColor(R.color.middle_text_color));
            holder.fileNameView.setTextColor(activity.getResources().getColor(R.color.session_black_text_color));
        }
        Timber.i("initFileView---> nameTV.color= %s", holder.fileNameView.getCurrentTextColor());
        setClickListeners(holder, holder.contentView, message);
        setClickListeners(holder, holder.descView, message);
    }

    /**
     * Sets the default icon: hides the image thumbnail and shows the printed icon, whose color and
     * text FileUtil derives from the URL.
     */
    private void setFileIcon(final SessionFileHolder holder, String url) {
        Timber.i("initFileIconBg >>> ");
        holder.rightDefImageView.setVisibility(View.GONE);
        holder.rightDefPrintView.setVisibility(View.VISIBLE);
        holder.rightDefPrintView.setIconColor(FileUtil.getFileIconColor(activity, url));
        holder.rightDefPrintView.setIconText(FileUtil.getFileIconText(activity, url));
    }

    /**
     * Looks up the local copy by download URL. A hit shows the local file name, the complete icon
     * and the "view" text, and replaces the printed icon with a thumbnail when the file is an
     * image. A miss hides the complete icon and shows the "download" text. It is called on bind,
     * after opening a file and after a successful download.
     */
    private void updateFileStatus(SessionFileHolder holder, String downloadUrl) {
        String localPath = FileCacheIdDef.getSourceFilePathOfUrl(downloadUrl);
        if (!TextUtils.isEmpty(localPath)) {
            holder.fileNameView.setText(FileUtils.getFileName(localPath));
            setViewVisibility(holder.completeIconView, View.VISIBLE);
            holder.downloadView.setText("点击查看");

            if (FileUtil.isImageFile(localPath)) {
                holder.rightDefImageView.setVisibility(View.VISIBLE);
                holder.rightDefPrintView.setVisibility(View.GONE);
                ImageLoader.loadFileThumbnail(activity, holder.rightDefImageView, localPath);
            }
        } else {
            setViewVisibility(holder.completeIconView, View.GONE);
            holder.downloadView.setText("点击下载");
        }
    }

    /**
     * With a recorded local copy, this opens it and refreshes the row. Otherwise it asks first and
     * downloads only from the dialog's confirm listener.
     */
    private void openOrDownloadFile(final SessionFileHolder holder, final ChatMessage message, final int position) {
        String localPath = FileCacheIdDef.getSourceFilePathOfUrl(message.getFileUrl());
        if (!TextUtils.isEmpty(localPath)) {
            FileUtil.openFile(activity, localPath);
            updateFileStatus(holder, message.getFileUrl());
        } else {
            DialogUtil.showNormalTextDialog(activity, "", "是否下载文件", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadFile(holder, message, position);
                }
            });
        }
    }

    /**
     * The target file is chosen from the message's file name. A null target or an empty URL shows
     * the failure toast and starts nothing.
     */
    private void downloadFile(final SessionFileHolder holder, final ChatMessage message, final int position) {
        final File targetFile = FileUtil.getDownloadFile(activity, message.getFileName());
        Timber.i("download >>> down url = %s", message.getFileUrl());

        if (null == targetFile || TextUtils.isEmpty(message.getFileUrl())) {
            ToastUtils.showText(activity, "下载文件失败");
            return;
        }

        // Each download gets its own callback, and so its own throttle counter, so downloads
        // running at the same time don't reset each other's progress.
        PomeloApiRequests.downloadFile(message.getFileUrl(), targetFile, new ResultCallback() {
            private long lastProgressBytes = 0;

            @Override
            public void onProgress(int current, int count) {
                // Refresh the progress view only every 100 KB, and always once the download is complete
                if (current - lastProgressBytes > 100 * 1024) {
                    // Example: starting from 0, a report of 102,401 bytes exceeds 102,400 and
                    // refreshes. A following 150,000 differs by only 97,599 and is skipped unless
                    // it equals the total.
                    lastProgressBytes = current;
                } else if (current != count) {
                    return;
                }
                // The holder may have been rebound to another message since the download started,
                // so an update whose URL differs from the holder's tag is dropped.
                if (!message.getFileUrl().equals(holder.itemView.getTag())) {
                    return;
                }

                updateDownloadProgress(holder, current, count, position);
            }

            @Override
            public void onFailure() {
                // Failure only shows a toast; the row keeps whatever it last drew, including
                // partial progress.
                ToastUtils.showText(activity, "下载文件失败");
            }

            @Override
            public void onSuccess() {

                Timber.i("onSuccess >>> ");

                // The URL-to-path record is saved before the status refresh, because
                // updateFileStatus reads that record to decide between the "view" and "download"
                // states. FileUtil.scanFile then passes the file to the media scan.
                FileCacheIdDef.saveDB(FileCacheIdDef.newDefWithUrl(message.getFileUrl(), targetFile.getAbsolutePath()));
                // The record is saved even when the row has moved on; the tag check only decides
                // whether this holder is redrawn.
                if (message.getFileUrl().equals(holder.itemView.getTag())) {
                    updateFileStatus(holder, message.getFileUrl());
                }
                FileUtil.scanFile(activity, targetFile);
            }
        });
    }

    /**
     * Types 8 and 9 inflate the left and right layouts into a SessionFileHolder. Any other type
     * gets a SessionLinkTextHolder, while binding casts to SessionFileHolder, so this binder
     * expects 8 or 9.
     */
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        RecyclerView.ViewHolder holder;

        switch (viewType) {
            default:
                holder = new SessionLinkTextHolder(activity, inflater.inflate(R.layout.session_item_common_left, parent, false));
                break;
            case 8:
                holder = new SessionFileHolder(activity, inflater.inflate(R.layout.session_item_common_left, parent, false));
                break;
            case 9:
                holder = new SessionFileHolder(activity, inflater.inflate(R.layout.session_item_common_right, parent, false));
                break;
        }
        return holder;
    }

    /**
     * Draws download progress: the bar's maximum is the total byte count and the label is a
     * rounded percentage. Example: 51,200 of 204,800 bytes gives 25.0, shown as "25%"; a total of
     * 0 gives -1, shown as "-1%". Once currentBytes reaches count, the row switches back to the
     * completed layout with the complete icon and "view" text, without reading the saved record.
     */
    public void updateDownloadProgress(final SessionFileHolder holder, int currentBytes,
                                        int count, int position) {
        Timber.i("downloadPb >>> getAdapterPosition = %s, progress = %s, totalSize = %s", holder.getAdapterPosition(), currentBytes, count);

        String progressPercent = String.format(Locale.US, "%2.0f%%", count > 0 ? (double) currentBytes * 1.0 / (double) count * 100.0 : -1);
        holder.progressView.setVisibility(View.VISIBLE);
        holder.completeView.setVisibility(View.GONE);
        holder.downloadProgressBar.setMax(count);
        holder.downloadProgressBar.setProgress(currentBytes);
        holder.percentView.setText(progressPercent);

        if (currentBytes >= count) {
            holder.progressView.setVisibility(View.GONE);
            holder.completeView.setVisibility(View.VISIBLE);
            holder.completeIconView.setVisibility(View.VISIBLE);
            holder.downloadView.setText("点击查看");
        }
    }

    /**
     * Full bind: the shared progress or error view is set up with the "notify" tag before the file
     * views.
     */
    @Override
    protected void onBindViewHolder(@NonNull List<BaseChatMessage> messages, int position, @NonNull RecyclerView.ViewHolder holder) {
        ChatMessage chatMessage = toChatMessage(messages, position);

        Timber.i("notifyItemViewChanged >>> msgId = %s, msgType = %s", chatMessage.getMsgId(), chatMessage.getMsgType());

        initProgressOrErrorView((SessionItemHolder) holder, chatMessage, "notify");
        bindFileView((SessionFileHolder) holder, chatMessage);
    }

    /**
     * The payload list is not read; any partial update rebinds the shared state and then, unless
     * hidden, the whole file row.
     */
    @Override
    protected void onBindViewHolderWithPayloads(@NonNull List<BaseChatMessage> messages, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ChatMessage chatMessage = toChatMessage(messages, position);

        bindMessage((SessionItemHolder) holder, chatMessage);
        // A revoked message (content hidden) keeps just the shared message state and skips the file views.
        if (chatMessage.isContentHidden()) {
            return;
        }
        bindFileView((SessionFileHolder) holder, chatMessage);
    }

    /**
     * Taps on either content view id cast the holder to SessionFileHolder when it is not null,
     * passing 0 as the position. The result is false in every case.
     */
    @Override
    protected boolean onItemClickIntercept(RecyclerView.ViewHolder holder, View v, ChatMessage message) {
        switch (v.getId()) {
            case R.id.session_item_content_view:
            case R.id.session_videoitem_content_iv:
                if (holder != null) {
                    openOrDownloadFile((SessionFileHolder) holder, message, 0);
                }
                break;
        }
        return false;
    }

    /**
     * The items object is cast unchecked to a message list and matched against this binder's type.
     */
    @Override
    protected boolean isForViewType(@NonNull Object items, int position) {
        return isViewTypeMatch((List<BaseChatMessage>) items, position);
    }

    protected boolean isViewTypeMatch(@NonNull List<BaseChatMessage> items, int position) {
        return viewType == getMessageViewType(toChatMessage(items, position));
    }
}
