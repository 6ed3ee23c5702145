/*
 * Adds a file row to the notice detail header. After the shared header views are cached, it
 * inflates a file layout into baseContentLayout and caches the name, download, completion,
 * progress, percent and right-side preview views, so binding code can update them without further
 * lookups. When baseContentLayout is missing, nothing is inflated and these fields stay null.
 */
package com.youth.weibang.feed.holder;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintView;

/**
 * 公告详情-文件详情
 */

public class NoticeFileHolder extends NoticeDetailHolder {

    public TextView nameView;
    public View downloadView;
    public PrintView completeIconView;
    public PrintView rightDefPrintView;
    public TextView completeTextView;
    public View progressView;
    public ProgressBar progressBar;
    public TextView percentView;
    public SimpleDraweeView rightDefImageView;
    public View fileView;

    /**
     * The header lookups run in super first, and that is what sets baseContentLayout before it is
     * checked here.
     */
    public NoticeFileHolder(Context context, View itemView) {
        super(itemView);
        if (baseContentLayout != null) {
            // With a non-null root, View.inflate attaches the new layout and returns the root
            // itself, so fileItemView is baseContentLayout and each lookup below searches the
            // whole container, including the children just added.
            View fileItemView = View.inflate(context, R.layout.notice_item_file_simple_layout, baseContentLayout);
            nameView = (TextView) fileItemView.findViewById(R.id.notice_item_file_simple_name_tv);
            downloadView = fileItemView.findViewById(R.id.notice_item_file_simple_download_view);
            completeIconView = (PrintView) fileItemView.findViewById(R.id.notice_item_file_simple_complete_iv);
            rightDefPrintView = (PrintView) fileItemView.findViewById(R.id.notice_fileitem_right_def_ptv);
            completeTextView = (TextView) fileItemView.findViewById(R.id.notice_item_file_simple_complete_tv);
            progressView = fileItemView.findViewById(R.id.notice_item_file_simple_pb_view);
            progressBar = (ProgressBar) fileItemView.findViewById(R.id.notice_item_file_simple_pb);
            percentView = (TextView) fileItemView.findViewById(R.id.notice_item_file_simple_percent_tv);
            rightDefImageView = (SimpleDraweeView) fileItemView.findViewById(R.id.notice_fileitem_right_def_siv);
            fileView = fileItemView.findViewById(R.id.notice_item_file_simple_view);
        }
    }

}
