/*
 * Builds a chat message row for a file. After SessionItemHolder caches the shared row views, it
 * inflates a file layout into contentView and caches the name, download, progress, completion,
 * description and preview views. If the row has no contentView, nothing is inflated and every file
 * field stays null.
 */
package com.youth.weibang.feed.holder;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintView;

public class SessionFileHolder extends SessionItemHolder {
    public PrintView completeIconView;
    public TextView downloadView;
    public TextView fileNameView;
    public View progressView;
    public View completeView;
    public ProgressBar downloadProgressBar;
    public TextView percentView;
    public TextView descView;
    /**
     * Two right-side preview views, an image view and an icon view, are both kept so binding can
     * use either one.
     */
    public SimpleDraweeView rightDefImageView;
    public PrintView rightDefPrintView;
    public View descLineView;

    public SessionFileHolder(Context context, View itemView) {
        // super must run first, since it sets the contentView that is checked below.
        super(itemView);
        if (contentView != null) {
            // View.inflate with a non-null root attaches the layout and returns contentView, so
            // the lookups search that container.
            View inflatedView = View.inflate(context, R.layout.session_item_file_bean, contentView);
            completeIconView = (PrintView) inflatedView.findViewById(R.id.session_fileitem_complete_iv);
            downloadView = (TextView) inflatedView.findViewById(R.id.session_fileitem_download_tv);
            fileNameView = (TextView) inflatedView.findViewById(R.id.session_fileitem_name_tv);
            progressView = inflatedView.findViewById(R.id.session_fileitem_pb_view);
            completeView = inflatedView.findViewById(R.id.session_fileitem_complete_view);
            downloadProgressBar = (ProgressBar) inflatedView.findViewById(R.id.session_fileitem_download_pb);
            percentView = (TextView) inflatedView.findViewById(R.id.session_fileitem_percent_tv);
            descView = (TextView) inflatedView.findViewById(R.id.session_item_desc_tv);
            rightDefImageView = (SimpleDraweeView) inflatedView.findViewById(R.id.session_fileitem_right_def_siv);
            rightDefPrintView = (PrintView) inflatedView.findViewById(R.id.session_fileitem_right_def_ptv);
            descLineView = inflatedView.findViewById(R.id.session_item_desc_line);
        }
    }

}
