/*
 * Builds the sign-up section of a notice detail header on top of NoticePicHolder, inflating the
 * sign-up layout into specialContentLayout. It keeps references to the max count, end time, the
 * two count labels, the commit button, and the result, detail and manage views. Unlike the score
 * and vote headers, it sets no initial state, so visibility and clickability come from the layout
 * until binding code changes them.
 */
package com.youth.weibang.feed.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.youth.weibang.R;

/**
 * 通告详情 - 报名Holder
 */

public class SignupHeaderHolder extends NoticePicHolder {

    public TextView commitButton;
    public TextView endTimeTv;
    public TextView maxCountTv;
    public TextView signupCountTv;
    public TextView settingResultTv;
    public TextView detailDescTv;
    public TextView headerCountTv;
    public View detailView;
    public View manageView;


    /**
     * All view fields stay null when specialContentLayout is null, because no header layout is
     * inflated.
     */
    public SignupHeaderHolder(Context context, View v) {
        super(context, v);

        if (specialContentLayout != null) {
            // The returned view is specialContentLayout itself, so ids are looked up across everything
            // the container already holds.
            View rootView = View.inflate(context, R.layout.notice_detail_header_signup_layout, specialContentLayout);
            maxCountTv = (TextView) rootView.findViewById(R.id.notice_detail_header_signup_max_count_tv);
            endTimeTv = (TextView) rootView.findViewById(R.id.notice_detail_header_signup_endtime_tv);
            signupCountTv = (TextView) rootView.findViewById(R.id.notice_detail_header_signup_count_tv);
            commitButton = (TextView) rootView.findViewById(R.id.notice_detail_header_signup_commit_btn);
            settingResultTv = (TextView) rootView.findViewById(R.id.notice_detail_header_signup_setting_result_tv);
            detailView = rootView.findViewById(R.id.notice_detail_header_signup_detail_view);
            // These two ids use a signup_header_ prefix rather than notice_detail_header_signup_,
            // so renaming ids in the layout means updating both naming groups here.
            detailDescTv = (TextView) rootView.findViewById(R.id.signup_header_signup_detail_desc_tv);
            headerCountTv = (TextView) rootView.findViewById(R.id.signup_header_signup_count_tv);
            manageView = rootView.findViewById(R.id.notice_detail_header_signup_manage_view);
        }

    }

}
