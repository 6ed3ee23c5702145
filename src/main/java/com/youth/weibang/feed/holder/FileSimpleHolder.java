/*
 * Inflates the file row layout into the contentLayout supplied by NoticeSimpleHolder and keeps
 * references to its name, download, completion, progress and right-side icon views. When
 * contentLayout is null, nothing is inflated and every field declared here stays null, so binding
 * code must check them before use.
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
 * 通告项 - 文件Holder
 */

public class FileSimpleHolder extends NoticeSimpleHolder {

    public View fileItemView;
    public TextView nameTv;
    public View downloadView;
    public PrintView completeIcon;
    public TextView completeTv;
    public View progressView;
    public ProgressBar progressBar;
    public TextView percentTv;
    public PrintView rightDefPrintView;
    public SimpleDraweeView rightDefImage;

    public FileSimpleHolder(Context context, View v) {
        super(v);

        if (contentLayout != null) {
            // View.inflate with a parent attaches the layout and returns that parent. So
            // fileItemView is contentLayout itself, not the inflated root, and the lookups below
            // search everything the container already holds, not only the file layout.
            fileItemView = View.inflate(context, R.layout.notice_item_file_simple_layout, contentLayout);

            nameTv = (TextView) fileItemView.findViewById(R.id.notice_item_file_simple_name_tv);
            downloadView = fileItemView.findViewById(R.id.notice_item_file_simple_download_view);
            completeIcon = (PrintView) fileItemView.findViewById(R.id.notice_item_file_simple_complete_iv);
            completeTv = (TextView) fileItemView.findViewById(R.id.notice_item_file_simple_complete_tv);
            progressView = fileItemView.findViewById(R.id.notice_item_file_simple_pb_view);
            progressBar = (ProgressBar) fileItemView.findViewById(R.id.notice_item_file_simple_pb);
            percentTv = (TextView) fileItemView.findViewById(R.id.notice_item_file_simple_percent_tv);

            rightDefPrintView = (PrintView) fileItemView.findViewById(R.id.notice_fileitem_right_def_ptv);
            rightDefImage = (SimpleDraweeView) fileItemView.findViewById(R.id.notice_fileitem_right_def_siv);
        }
    }
}
