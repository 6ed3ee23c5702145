/*
 * Builds the score section of a notice detail header on top of NoticePicHolder, which supplies
 * specialContentLayout. It inflates the score layout into that container and keeps references to
 * the end time, max count, anonymous option, score items list, commit button, and result and
 * detail views for binding code to fill.
 */
package com.youth.weibang.feed.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintCheck;

/**
 * 通告详情 - 评分Holder
 */

public class ScoreHeaderHolder extends NoticePicHolder {

    public View                  nonameView;
    public PrintCheck nonameCheckBox;

    public LinearLayout itemsView;
    public TextView  commitButton;
    public TextView endTimeTv;
    public TextView maxCountTv;
    public TextView settingResultTv;
    public TextView detailDescTv;
    public View detailView;


    /**
     * The header layout is inflated into specialContentLayout only when that container exists; when it
     * is null, every view field stays null and callers must check before use.
     */
    public ScoreHeaderHolder(Context context, View v) {
        super(context, v);

        if (specialContentLayout != null) {
            View rootView = View.inflate(context, R.layout.notice_detail_header_score_layout, specialContentLayout);
            maxCountTv = (TextView) rootView.findViewById(R.id.notice_detail_header_score_max_count_tv);
            // The max count label starts hidden, and binding code has to make it visible
            // explicitly if it should show.
            maxCountTv.setVisibility(View.GONE);
            endTimeTv = (TextView) rootView.findViewById(R.id.notice_detail_header_score_endtime_tv);
            nonameView = rootView.findViewById(R.id.notice_detail_header_score_noname_view);
            nonameCheckBox = (PrintCheck) rootView.findViewById(R.id.notice_detail_header_score_noname_cb);
            TextView nonameTv = (TextView) rootView.findViewById(R.id.notice_detail_header_score_noname_tv);
            itemsView = (LinearLayout) rootView.findViewById(R.id.notice_detail_header_score_items_view);
            commitButton = (TextView) rootView.findViewById(R.id.notice_detail_header_score_commit_btn);
            settingResultTv = (TextView) rootView.findViewById(R.id.notice_detail_header_score_setting_result_tv);
            detailView = rootView.findViewById(R.id.notice_detail_header_score_detail_view);
            detailDescTv = (TextView) rootView.findViewById(R.id.score_header_scoredetail_desc_tv);

            // Each new holder starts with the anonymous option unchecked and the commit button not
            // clickable, whatever the layout declares. Setting an OnClickListener on the button
            // later also makes it clickable again.
            nonameCheckBox.setChecked(false);
            commitButton.setClickable(false);
        }


    }

}
