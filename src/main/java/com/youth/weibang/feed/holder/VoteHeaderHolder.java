/*
 * Builds the voting section of a notice detail header on top of NoticePicHolder, inflating the
 * vote layout into specialContentLayout. It keeps references to the max count, end time, text
 * options list, anonymous option, commit button, and the result and detail views for binding code
 * to fill.
 */
package com.youth.weibang.feed.holder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintCheck;

/**
 * 通告详情 - 投票Holder
 */

public class VoteHeaderHolder extends NoticePicHolder {

    public LinearLayout textItemsView;
    public View nonameView;
    public TextView  maxCountTv;
    public TextView endTimeTv;
    public TextView settingResultTv;
    public TextView detailDescTv;
    public Button commitButton;
    public View detailView;
    public PrintCheck nonameCheckBox;

    /**
     * The header is only built when specialContentLayout is non-null; otherwise all fields stay null.
     */
    public VoteHeaderHolder(Context context, View v) {
        super(context, v);

        if (specialContentLayout != null) {
            View rootView = View.inflate(context, R.layout.notice_detail_header_vote_layout, specialContentLayout);
            maxCountTv = (TextView) rootView.findViewById(R.id.notice_detail_header_vote_max_count_tv);
            endTimeTv = (TextView) rootView.findViewById(R.id.notice_detail_header_vote_endtime_tv);
            textItemsView = (LinearLayout) rootView.findViewById(R.id.notice_detail_header_vote_text_items_view);
            nonameView = rootView.findViewById(R.id.notice_detail_header_vote_noname_view);
            TextView nonameTv = (TextView) rootView.findViewById(R.id.notice_detail_header_vote_noname_tv);
            // Unlike the score header, this commit button is a Button and its clickable state is
            // not changed here, so it starts as the layout declares.
            commitButton = (Button) rootView.findViewById(R.id.notice_detail_header_vote_commit_btn);
            settingResultTv = (TextView) rootView.findViewById(R.id.notice_detail_header_vote_setting_result_tv);
            detailView = rootView.findViewById(R.id.notice_detail_header_vote_detail_view);
            detailDescTv = (TextView) rootView.findViewById(R.id.notice_detail_header_vote_detail_desc_tv);
            nonameCheckBox = (PrintCheck) rootView.findViewById(R.id.notice_detail_header_vote_noname_cb);
            // Each new holder starts with the anonymous option unchecked, whatever the layout
            // declares.
            nonameCheckBox.setChecked(false);

        }

    }

}
