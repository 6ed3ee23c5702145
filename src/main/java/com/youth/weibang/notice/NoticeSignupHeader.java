/*
 * Presents the header of a signup notice: title, description, top image, headcount limits,
 * deadline, counts and a signup button whose label follows the stored signup record. bind stores
 * the notice as currentNotice and lets the inherited bindNotice draw the common parts. bindHeader
 * then reloads the SignupListDef from the local database by notice id and fills in the rest.
 * Clicks on the detail, manage, commit and picture views go through interceptClick, which opens
 * screens or sends a signup request. onEvent rebinds after a successful signup or detail reply.
 * createView must run before bind, since every step writes into the stored holder.
 */
package com.youth.weibang.notice;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youth.weibang.R;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.SignupListDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.feed.holder.ItemHolderBase;
import com.youth.weibang.feed.holder.NoticeDetailHolder;
import com.youth.weibang.feed.holder.SignupHeaderHolder;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.ui.ImagePreviewSampleActivity;
import com.youth.weibang.ui.NoticeSigninManageActivity;

import timber.log.Timber;

public class NoticeSignupHeader extends OrgNoticeBoardItemPresenter {
    private Activity activity;
    private SignupHeaderHolder holder;
    private LayoutInflater inflater;
    // 活动通告/报名通告
    private SignupListDef signupDef = null;

    public NoticeSignupHeader(final Activity activity, int type) {
        super(activity, type);

        this.activity = activity;
        inflater = this.activity.getLayoutInflater();
    }


    @NonNull
    @Override
    public ItemHolderBase createView(@NonNull ViewGroup parent) {
        Timber.i("onCreateViewHolder >>> ");
        holder = new SignupHeaderHolder(activity, inflater.inflate(R.layout.notice_detail_header_base_info_layout, parent, false));
        return holder;
    }

    /**
     * The button is re-enabled first so that state left by an earlier bind does not linger.
     * Example: limit 20, count 20, not mine, not closed gives 报名已满员; the same case but closed
     * gives 报名已结束.
     */
    private void bindSignupButton(SignupHeaderHolder holder) {

        /*
        若：已报名是我
            提示：不再显示【我要报名】，展示【我已报名】按钮
        若：已报名不是我
            报名人数达到限制上限，显示【报名已满员】
            报名人数未达到限制上限，显示【我要报名】
         */

        holder.commitButton.setEnabled(true);
        if (signupDef.isMySignup()) {

            holder.commitButton.setEnabled(false);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                holder.commitButton.setBackground(activity.getResources().getDrawable(R.drawable.wb4_white_btn_selector));
            }
            holder.commitButton.setText("我已报名");
            holder.commitButton.setTextColor(activity.getResources().getColor(R.color.lightest_gray_text_color));

        } else {

            // A limit of 0 means there is no cap, so the count is not compared. For example, limit
            // 0 with 500 signups still shows 我要报名.
            if (signupDef.getUserCountLimit() != 0 && signupDef.getUserCount() >= signupDef.getUserCountLimit()) {
                holder.commitButton.setEnabled(false);
                holder.commitButton.setText("报名已满员");

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    holder.commitButton.setBackground(activity.getResources().getDrawable(R.drawable.wb4_white_btn_selector));
                }
                holder.commitButton.setTextColor(activity.getResources().getColor(R.color.lightest_gray_text_color));
            } else {

                holder.commitButton.setEnabled(true);
                holder.commitButton.setText("我要报名");
            }


        }

        // Runs after the branches above, so a closed signup replaces 我要报名 or 报名已满员, but never
        // 我已报名.
        if (signupDef.isClose() && !signupDef.isMySignup()) {
            holder.commitButton.setEnabled(false);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                holder.commitButton.setBackground(activity.getResources().getDrawable(R.drawable.wb4_white_btn_selector));
            }
            holder.commitButton.setTextColor(activity.getResources().getColor(R.color.lightest_gray_text_color));
            holder.commitButton.setText("报名已结束");
        }

    }

    /**
     * If no database row matches the notice id, a blank SignupListDef is used so that the getters
     * below have an object to read.
     */
    private void bindHeader(SignupHeaderHolder holder, OrgNoticeBoardListDef1 notice) {

        // 标题,描述绑定
        signupDef = SignupListDef.getDbSignupListDefByRelId(notice.getNoticeBoardId());
        if (signupDef == null) {
            signupDef = new SignupListDef();
        }
        // Text colour order: the notice's extra description colour first, then the signup's own
        // content colour.
        String fontColor = notice.getExtraDescColor();
        if (TextUtils.isEmpty(fontColor)) {
            fontColor = signupDef.getContentColor();
        }

        bindLinkedText(holder.titleView, signupDef.getTitle(), notice.getTitleColor());

        bindTextWithColor(holder.descView, signupDef.getContent(), fontColor);

        // 图片绑定
        String topImgUrl = signupDef.getTopImgUrl();
        if (TextUtils.isEmpty(signupDef.getTopImgUrl())) {
            topImgUrl = notice.getVideoTopImgUrl();
        }

        if (TextUtils.isEmpty(topImgUrl)) {
            holder.baseContentLayout.setVisibility(View.GONE);
        } else {
            holder.baseContentLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(activity,
                    holder.picView, topImgUrl);
        }

        /*
        1.①若存在总人数（包括：总人数、分性别人数）限制，按人数限制显示
        2.②若设置“区分性别”，总人数限制失效，按男女分限制人数显示
        3.③若“不限制人数”，显示“不限制人数”
         */

        if (signupDef.getUserCountLimit() == 0 && signupDef.getMaleCountLimit() < 0 && signupDef.getFemaleCountLimit() < 0) { // 不限制人数
            // Reached only when the total limit is 0 and both gender limits are negative; a
            // negative gender limit means that gender has no cap.
            holder.maxCountTv.setText("报名人数不限制");
        } else {
            if (signupDef.getUserCountLimit() > 0 && signupDef.getMaleCountLimit() < 0 && signupDef.getFemaleCountLimit() < 0) {
                holder.maxCountTv.setText("报名限制" + signupDef.getUserCountLimit() + "人");
            } else {
                // When both gender limits are 0 or more, the total limit is ignored and their sum
                // is shown. Male 3 and female 2 give 报名限制5人(男3,女2), even when the total limit is
                // 10.
                if (signupDef.getMaleCountLimit() >= 0 && signupDef.getFemaleCountLimit() >= 0) {
                    int allLimitCount = signupDef.getMaleCountLimit() + signupDef.getFemaleCountLimit();
                    holder.maxCountTv.setText("报名限制" + allLimitCount + "人(男" + signupDef.getMaleCountLimit()
                            + ",女" + signupDef.getFemaleCountLimit() + ")");
                } else {
                    // Here at most one gender is capped. A total of 0 or less is shown as
                    // unlimited, keeping the single gender cap: total 0, male -1, female 4 gives
                    // 报名人数不限制(男不限,女4).
                    if (signupDef.getUserCountLimit() <= 0) {
                        if (signupDef.getMaleCountLimit() < 0 && signupDef.getFemaleCountLimit() >= 0) {
                            holder.maxCountTv.setText("报名人数不限制(男不限,女" + signupDef.getFemaleCountLimit() + ")");
                        } else {
                            if (signupDef.getMaleCountLimit() >= 0 && signupDef.getFemaleCountLimit() < 0) {
                                holder.maxCountTv.setText("报名人数不限制(男" + signupDef.getMaleCountLimit() + ",女不限)");
                            } else {
                                holder.maxCountTv.setText("报名人数不限制");
                            }
                        }
                    } else {

                        // A positive total is shown together with the single gender cap: total 10,
                        // male -1, female 4 gives 报名限制10人(男不限,女4).
                        if (signupDef.getMaleCountLimit() < 0 && signupDef.getFemaleCountLimit() >= 0) {
                            holder.maxCountTv.setText("报名限制" + signupDef.getUserCountLimit() + "人(男不限,女" + signupDef.getFemaleCountLimit() + ")");
                        } else {
                            if (signupDef.getFemaleCountLimit() < 0 && signupDef.getMaleCountLimit() >= 0) {
                                holder.maxCountTv.setText("报名限制" + signupDef.getUserCountLimit() + "人(男" + signupDef.getMaleCountLimit() + ",女不限)");
                            } else {
                                holder.maxCountTv.setText("报名限制" + signupDef.getUserCountLimit() + "人");
                            }
                        }
                    }
                }
            }
        }

        // 时间绑定
        String endTime = signupDef.getCloseTime() == 0 ?
                "截止日期:永久有效" :
                "截止日期:" + TimeUtils.formatDate(signupDef.getCloseTime(), "MM月dd日 HH:mm");
        // A close time of 0 is shown as permanently valid. Any other value is formatted as month,
        // day, hour and minute.
        holder.endTimeTv.setText(endTime);

        bindSignupCount(holder);

        // 报名结果可见绑定
        if (signupDef.getResultVisibleType() == SignupListDef.ResultVibType.VISIBLE.ordinal()) {
            // A visibility value that matches none of the three ordinals leaves the text the view
            // already had.
            holder.settingResultTv.setText("*该报名结果始终可见");
        } else if (signupDef.getResultVisibleType() == SignupListDef.ResultVibType.AFTER_VISIBLE.ordinal()) {
            holder.settingResultTv.setText("*该报名结果报名后可见");
        } else if (signupDef.getResultVisibleType() == SignupListDef.ResultVibType.GONE.ordinal()) {
            holder.settingResultTv.setText("*该报名结果不可见");
        }
        // 已参与人数
        holder.detailDescTv.setText(formatCount(signupDef.getUserCount()) + "人参与");
        // 已签到人数
        holder.headerCountTv.setText(formatCount(signupDef.getSigninUserCount()) + "人签到");

        bindSignupButton(holder);

        // Decides whether the detail, manage and result-setting views are visible. It reads
        // currentNotice, so bind must have set it.
        bindAuthControl(holder, notice);

        // interceptClick handles the detail, manage, commit and picture view ids.
        bindItemClicks(this.holder.detailView, notice);
        bindItemClicks(this.holder.manageView, notice);
        bindItemClicks(this.holder.commitButton, notice);
        bindItemClicks(this.holder.picView, notice);

    }

    /**
     * The count is hidden when results are never visible, or visible only after signing up and the
     * user has not signed up. Example: AFTER_VISIBLE with isMySignup false hides 已报名N人; once
     * signed up, it shows.
     */
    private void bindSignupCount(SignupHeaderHolder holder) {
        if (signupDef.getUserCount() <= 0) {
            holder.signupCountTv.setText("已报名0人");
        } else {
            holder.signupCountTv.setText("已报名" + signupDef.getUserCount() + "人");
        }
        if ((signupDef.getResultVisibleType() == SignupListDef.ResultVibType.AFTER_VISIBLE.ordinal() && !signupDef.isMySignup())
                || signupDef.getResultVisibleType() == SignupListDef.ResultVibType.GONE.ordinal()) {
            holder.signupCountTv.setVisibility(View.GONE);
        } else {
            holder.signupCountTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used to block the button while a signup request is pending and to release it when onEvent
     * sees the reply.
     */
    public void setSignupButtonEnabled(boolean enabled) {
        holder.commitButton.setEnabled(enabled);
    }

    private void bindAuthControl(SignupHeaderHolder holder, OrgNoticeBoardListDef1 notice) {
        // The notice's org id is passed for both org arguments. When no relation is found, a
        // default OrgRelationDef is used so that the authority check below still runs.
        OrgRelationDef orgRelationDef = ContactSync.findOrgRelation(getLoginUid(), notice.getOrgId(), notice.getOrgId());
        if (orgRelationDef == null) {
            orgRelationDef = new OrgRelationDef();
        }
        // The origin org is the relay org if one is set, otherwise the creating org.
        String tempOrgId = notice.getRelayOrgId();
        if (TextUtils.isEmpty(tempOrgId)) {
            tempOrgId = notice.getCreateOrgId();
        }

        Timber.i("setUserAuthControlView >>> tempOrgId = %s, toOrgId = %s", tempOrgId, notice.getOrgId());

        // Management views show only when the origin org is the notice's own org, the notice is
        // its own fixed original (both ids equal) and the user holds SEE_SIGNUP_DEATIL authority.
        // Any other case hides all three views.
        if (TextUtils.equals(tempOrgId, notice.getOrgId())
                && TextUtils.equals(currentNotice.getOriFixNoticeId(), currentNotice.getNoticeBoardId())) {
            // 根据管理员权限来控制
            if (orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SEE_SIGNUP_DEATIL)) {
                Timber.i("setUserAuthControlView VISIBLE");
                holder.detailView.setVisibility(View.VISIBLE);
                holder.manageView.setVisibility(View.VISIBLE);
                holder.settingResultTv.setVisibility(View.VISIBLE);

            } else {
                Timber.i("setUserAuthControlView GONE");
                holder.detailView.setVisibility(View.GONE);
                holder.settingResultTv.setVisibility(View.GONE);
                holder.manageView.setVisibility(View.GONE);
            }
        } else {

            Timber.i("setUserAuthControlView >>> setVisibility gone");
            holder.detailView.setVisibility(View.GONE);
            holder.manageView.setVisibility(View.GONE);
            holder.settingResultTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void refresh() {
        decrementEulogizeCount();
    }

    /**
     * Requests the signup detail, but only after a bind has set currentNotice. onEvent rebinds
     * when the WB_GET_SIGNUP_DETAIL_API reply has code 200.
     */
    public void decrementEulogizeCount() {
        if (currentNotice != null) {
            OrgApi.getSignupDetail(getLoginUid(), currentNotice.getChildId(), currentNotice.getNoticeBoardId());
        }
    }

    /**
     * Submits the signup for the current notice. If the notice is not overdue, the button is
     * disabled and the org display name and the user's org remark are sent. If it is overdue, only
     * a toast is shown and no request goes out.
     */
    private void playEulogizeAnimation() {

        if (!currentNotice.isOverdue()) {

            // The button stays disabled until the WB_NOTICE_SIGNUPING_API reply re-enables it in
            // onEvent, so a second tap cannot send another request meanwhile.
            setSignupButtonEnabled(false);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                holder.commitButton.setBackground(SkinUtil.getDrawableByAttr(activity, R.attr.light_theme_btn_shape));
            }

            String userDisplayName = ContactSync.getOrgUserRemark(getLoginUid(), currentNotice.getOrgId());
            String orgName = OrgListDef.getOrgDisplayName(currentNotice.getOrgId());
            OrgApi.noticeSignuping(getLoginUid(), signupDef.getSignupId(), currentNotice.getOrgId(), orgName, userDisplayName);
        } else {
            ToastUtils.showText(activity, "此公告已过期");
        }
    }

    /**
     * Always returns false. The picture preview uses the same image fallback as bindHeader, so it
     * opens the image that was displayed.
     */
    @Override
    public boolean interceptClick(View v, OrgNoticeBoardListDef1 notice) {
        switch (v.getId()) {
            case R.id.notice_detail_header_signup_detail_view://报名面板
                onSignupDetailClicked();
                break;

            case R.id.notice_detail_header_signup_manage_view://签到管理
                onSignupManageClicked();
                break;

            case R.id.notice_detail_header_signup_commit_btn:// 我要报名
                playEulogizeAnimation();
                break;

            case R.id.notice_item_simple_pic_top_iv: {
                String imgUrl = signupDef.getTopImgUrl();
                if (TextUtils.isEmpty(imgUrl)) {
                    imgUrl = notice.getVideoTopImgUrl();
                }
                ImagePreviewSampleActivity.launchSingle(activity, imgUrl);
            }
            break;

        }

        return false;

    }

    private void onSignupDetailClicked() {

        // With no participants there is no list to open, so only a toast is shown.
        if (signupDef.getUserCount() == 0) {
            ToastUtils.showText(activity, "还没人参与报名");
            return;
        }

        ActivityLauncher.startNoticeSignupList(activity, signupDef.getSignupId(), currentNotice.getOrgId(), signupDef.getTitle());
    }

    private void onSignupManageClicked() {
        NoticeSigninManageActivity.start(activity, signupDef.getSignupId(), currentNotice.getNoticeBoardId(), currentNotice.getOrgId());
    }

    /**
     * currentNotice is set first because bindAuthControl and the click handlers read it rather
     * than the parameter.
     */
    @Override
    public void bind(@NonNull OrgNoticeBoardListDef1 notice) {

        Timber.i("onBindViewHolder >>> ");

        // draw header
        currentNotice = notice;
        // The stored SignupHeaderHolder is cast so the inherited bindNotice can draw the common
        // header parts.
        bindNotice((NoticeDetailHolder) holder, notice);
        bindHeader(holder, notice);
    }

    /**
     * Only two event types lead to a rebind: a successful signup reply and a successful detail
     * reply. Every other event stops after the parent's handling, and a failed signup shows the
     * server message or 报名失败.
     */
    @Override
    public void onEvent(ApiEvent event) {
        super.onEvent(event);

        if (ApiEvent.EventType.WB_NOTICE_SIGNUPING_API == event.getEventType()) {
            // Re-enabled for both success and failure, which undoes the disabling done when the
            // signup was submitted.
            setSignupButtonEnabled(true);
            if (event.getCode() == 200) {// 报名成功
                // The record must be saved because bind reloads signupDef from the database.
                // Without the save, the rebind would lose the change. Example: a count of 7
                // becomes 8, and the button turns into 我已报名.
                signupDef.setIsMySignup(true);
                signupDef.setUserCount(signupDef.getUserCount() + 1);
                SignupListDef.saveSafelyByWhere(signupDef);
            } else {
                ToastUtils.showObjectOrDefault(activity, event.getMessage(), "报名失败");
                return;
            }
        } else if (ApiEvent.EventType.WB_GET_SIGNUP_DETAIL_API != event.getEventType()) {
            return;
        } else {
            if (event.getCode() != 200) {
                return;
            }
        }
        bind(currentNotice);
    }
}
