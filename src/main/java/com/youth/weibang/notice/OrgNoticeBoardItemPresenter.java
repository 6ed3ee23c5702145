/*
 * Binds one organisation notice into a NoticeDetailHolder and handles taps on its parts.
 * bindNotice fills the title, expiry, counts, praise state, creator, share ticket, attachment,
 * shorthand, link icons and comment tabs, and stores the holder in binding, which every later
 * update method reads, so it must run first. Taps pass through bindItemClicks, which lets the
 * subclass's interceptClick consume them before dispatching by view id. Praising updates the views
 * and the notice at once and sends a request; onEvent undoes that on failure and applies refreshed
 * comment counts.
 */
package com.youth.weibang.notice;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.R;
import com.youth.weibang.feed.holder.NoticeDetailHolder;
import com.youth.weibang.def.NoticeExternalLinkDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.EmojiSpanner;
import com.youth.weibang.event.ImageDisplayHelper;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api2.PomeloMessageHub;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.api3.JsonCodec;
import com.youth.weibang.api3.ShareUrlUtil;
import com.youth.weibang.ui.holder.BaseItemHolder;
import com.youth.weibang.ui.holder.IndexListener;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.ThemeHelper;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.webjs.WebUrlDetailActivity;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.LinkifyHelper;

import java.text.DecimalFormat;
import java.util.List;

import timber.log.Timber;

/**
 * Abstract because subclasses must supply interceptClick; event delivery to onEvent comes from
 * BaseItemHolder.
 */
public abstract class OrgNoticeBoardItemPresenter extends BaseItemHolder<OrgNoticeBoardListDef1> {

    /**
     * Receives refreshed comment counts and praise rollbacks in onEvent; while it is null those
     * events change only the views.
     */
    protected OrgNoticeBoardListDef1 currentNotice;

    /**
     * Holder from the most recent bindNotice; null before it, so methods that dereference it need
     * a prior bind.
     */
    NoticeDetailHolder binding;

    private Activity activity;

    /**
     * Used only to build large-emoji text for title and description before links are applied.
     */
    private EmojiSpanner accountHelper;

    private LinkifyHelper linkHelper;

    public OrgNoticeBoardItemPresenter(Activity activity, int viewType) {
        super();
        this.activity = activity;
        this.accountHelper = EmojiSpanner.getInstance(activity);
        this.linkHelper = LinkifyHelper.create(activity);
    }

    /**
     * Looks the links up in local storage by notice id and shows the icon strip only when at least
     * one exists.
     */
    private void bindExternalLinks(NoticeDetailHolder holder, OrgNoticeBoardListDef1 notice) {
        List<NoticeExternalLinkDef> externalLinkDefs = NoticeExternalLinkDef.getDbNoticeExternalLinkDefsByNoticeId(notice.getNoticeBoardId());
        if (externalLinkDefs != null && externalLinkDefs.size() > 0) {
            holder.liveHorizontalView.setVisibility(View.VISIBLE);
            addExternalLinks(holder, externalLinkDefs);
        } else {
            holder.liveHorizontalView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one tappable icon per link; each tap hands the link's target and out URLs to the QR
     * action launcher as a browse action.
     */
    private void addExternalLinks(NoticeDetailHolder holder, List<NoticeExternalLinkDef> externalLinkDefs) {
        if (externalLinkDefs == null || externalLinkDefs.size() <= 0) { return; }
        // Cleared first so rebinding a recycled holder doesn't stack old icons on new ones.
        holder.liveIconsLayout.removeAllViews();

        for (final NoticeExternalLinkDef linkDef : externalLinkDefs) {
            View view = LayoutInflater.from(activity).inflate(R.layout.image_view, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.image_view_1);
            ImageDisplayHelper.displayDefault(linkDef.getPicUrl(), imageView, null);
            Timber.i("linkDef.getPicUrl() = %s", linkDef.getPicUrl());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.handleQrAction(activity, QRActionDef.newInsDef(
                            "浏览",
                            "JsUrl",
                            linkDef.getTargetUrl(),
                            linkDef.getOutUrl()));
                }
            });
            holder.liveIconsLayout.addView(view);
        }
    }

    /**
     * Resets all six sort tabs to grey, then colours only the one whose id matches with the skin's
     * main colour; an id matching none leaves all six grey.
     */
    private void highlightTab(int resId) {

        int mainColorForSkin = SkinUtil.getMainColorIdForSkin(ThemeHelper.getThemeStyle(activity));
        int mainColor = activity.getResources().getColor(mainColorForSkin);
        int normalColor = Color.parseColor("#cccccc");

        binding.timeRadio.setTextColor(normalColor);
        binding.praiseRadio.setTextColor(normalColor);
        binding.replyRadio.setTextColor(normalColor);
        binding.hotRadio.setTextColor(normalColor);
        binding.roseRadio.setTextColor(normalColor);
        binding.mineRadio.setTextColor(normalColor);

        if (resId == R.id.notice_comm_radio_time) {
            binding.timeRadio.setTextColor(mainColor);
        } else if (resId == R.id.notice_comm_radio_praise) {
            binding.praiseRadio.setTextColor(mainColor);
        } else if (resId == R.id.notice_comm_radio_reply) {
            binding.replyRadio.setTextColor(mainColor);
        } else if (resId == R.id.notice_comm_radio_hot) {
            binding.hotRadio.setTextColor(mainColor);
        } else if (resId == R.id.notice_comm_radio_rose) {
            binding.roseRadio.setTextColor(mainColor);
        } else if (resId == R.id.notice_comm_radio_mine) {
            binding.mineRadio.setTextColor(mainColor);
        }

    }

    /**
     * 取消点赞时的点赞数量处理
     */
    private void decrementEulogizeCount() {
        // Works from the displayed text, not the notice, because the text may already hold an
        // optimistic +1 from onEulogize.
        String eulogText = binding.zanView.getText().toString();

        // Formatted text such as "1.2万" can't be decremented, so only the icon is reset.
        if (!TextUtils.isDigitsOnly(eulogText)) {
            binding.zanIconView.setIconText(R.string.wb_icon_thumbs_up_n);
            return;
        }

        int eulogCount = Integer.valueOf(eulogText);

        // Clamped so a count already at 0 stays 0 instead of going negative.
        if (eulogCount > 0) {
            binding.zanView.setText(String.valueOf(eulogCount - 1));
        } else {
            binding.zanView.setText("0");
        }

        binding.zanIconView.setIconText(R.string.wb_icon_thumbs_up_n);
    }

    /**
     * 点赞动画
     */
    private void playEulogizeAnimation() {
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.translate_up);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the overlay once the animation ends, so it is only seen while moving.
                binding.goodPlusView.setVisibility(View.GONE);
            }
        });

        binding.goodPlusView.setVisibility(View.VISIBLE);
        // Clearing first lets a repeated tap restart the animation from the beginning.
        binding.goodPlusView.clearAnimation();
        binding.goodPlusView.setAnimation(animation);
        binding.goodPlusView.startAnimation(animation);
    }

    /**
     * Counts above 10000 are divided by 10000 and shown to one decimal with 万: 12345 gives 1.2345,
     * shown as "1.2万"; 20000 gives "2万" because "#.#" drops a zero fraction. Exactly 10000 stays
     * "10000" because the test is strict.
     */
    protected String formatCount(int count) {

        if (count > 10000) {
            DecimalFormat formatter = new DecimalFormat("#.#");

            double c = (double) count;

            double p = (c / 10000.0);

            return formatter.format(p) + "万";
        }

        return String.valueOf(count);
    }

    /**
     * The three counters go through formatCount, but the comment label uses the raw replyCount,
     * e.g. 12345 gives "评论(12345)"; zero or negative gives the bare label.
     */
    public void updateCommentCounts(int replyCount, int persionCount, int smsCount) {
        Timber.i("setReplyCountValue >>> replyCount = %s, persionCount = %s, smsCount = %s", replyCount, persionCount, smsCount);
        binding.replyQuantityView.setText(formatCount(replyCount));
        binding.replyPersonView.setText(formatCount(persionCount));
        binding.smsTextView.setText(formatCount(smsCount));

        if (replyCount <= 0) {
            binding.commentTextView.setText("评论");
        } else {
            binding.commentTextView.setText("评论(" + replyCount + ")");
        }
    }

    /**
     * Every checked change is forwarded to the activity when it implements IndexListener; only the
     * six sort tabs are recoloured.
     */
    protected void bindTabGroup(RadioGroup tabGroup) {
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (activity instanceof IndexListener) {
                    ((IndexListener) activity).onSelected(checkedId);
                }

                switch (checkedId) {
                    case R.id.notice_comm_radio_time:
                    case R.id.notice_comm_radio_praise:
                    case R.id.notice_comm_radio_reply:
                    case R.id.notice_comm_radio_hot:
                    case R.id.notice_comm_radio_rose:
                    case R.id.notice_comm_radio_mine:
                        highlightTab(checkedId);
                        break;
                }
            }
        });
    }

    /**
     * Falls back to a dark grey when no colour is given, then shares the title's linkified
     * rendering.
     */
    protected void bindTextWithColor(TextView textView, String text, String color) {

        if (TextUtils.isEmpty(color)) {
            color = "#404040";
        }

        bindLinkedText(textView, text, color);
    }

    protected void bindNotice(NoticeDetailHolder holder, OrgNoticeBoardListDef1 notice) {
        // Stored before anything else because updateCommentCounts and highlightTab below read
        // binding.
        this.binding = holder;

        // An overdue notice or a lifecycle of zero or less hides the expiry line; otherwise
        // lifecycle is formatted as the expiry date.
        if (notice.isOverdue() || notice.getLifecycle() <= 0) {
            holder.overTimeView.setVisibility(View.GONE);
            holder.overTimeView.setText("公告过期时间: ");
        } else {
            holder.overTimeView.setVisibility(View.VISIBLE);
            String timeString = TimeUtils.formatDate(notice.getLifecycle(), "yyyy-MM-dd HH:mm");
            holder.overTimeView.setText("公告过期时间: " + timeString);
        }

        if (notice.isOverdue()) {
            holder.dueView.setVisibility(View.VISIBLE);
        } else {
            holder.dueView.setVisibility(View.GONE);
        }

        bindLinkedText(holder.titleView, notice.getNoticeBoardTitle(), notice.getTitleColor());
        holder.timeView.setText(TimeUtils.formatShortDateTime(notice.getNoticeBoardCreateTime()));
        // The SMS counter starts at 0 here; a real value only arrives with the refresh event in
        // onEvent.
        updateCommentCounts(notice.getTotalCommentCount(), notice.getCommentUserCount(), 0);

        holder.zanView.setText(formatCount(notice.getEulogizeCount()));

        if (notice.isMyEulogized()) {
            holder.zanIconView.setIconText(R.string.wb_icon_thumbs_up);
        } else {
            holder.zanIconView.setIconText(R.string.wb_icon_thumbs_up_n);
        }

        bindItemClicks(holder.zanIconLayout, notice);

        // SMS icon and counter show only when the notice type equals the SMS notice-board message
        // code.
        if (PomeloMessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SMS.getCode() == notice.getNoticeBoardType()) {
            holder.smsIconView.setVisibility(View.VISIBLE);
            holder.smsTextView.setVisibility(View.VISIBLE);
        } else {
            holder.smsIconView.setVisibility(View.GONE);
            holder.smsTextView.setVisibility(View.GONE);
        }

        // The stored property is compared against enum ordinals, so reordering NoticeBoardProperty
        // would change which badge appears.
        if (OrgNoticeBoardListDef1.NoticeBoardProperty.MY_ORG_NOTICE_BOARD.ordinal() == notice.getNoticeBoardProperty()) {
            // 本机构公告
            holder.nativeIconView.setVisibility(View.VISIBLE);
            holder.nativeIconView.setImageResource(R.drawable.wb3_native_notice);
        } else if (OrgNoticeBoardListDef1.NoticeBoardProperty.ISSUED_ORG_NOTICE_BOARD.ordinal() == notice.getNoticeBoardProperty()) {
            // 上级机构公告
            holder.nativeIconView.setVisibility(View.VISIBLE);
            holder.nativeIconView.setImageResource(R.drawable.wb3_superior);
        } else {
            holder.nativeIconView.setVisibility(View.GONE);
        }

        if (notice.isRelayOtherOrg()) {
            holder.issuedIconView.setVisibility(View.VISIBLE);
        } else {
            holder.issuedIconView.setVisibility(View.GONE);
        }

        // A non-empty relay org id means the notice was relayed, so the relayer's avatar, name and
        // org are shown instead of the creator's; openOrgChat uses the same rule.
        if (!TextUtils.isEmpty(notice.getRelayOrgId())) {
            ImageLoader.displayAvatar(activity, holder.creatorAvatarView, notice.getRelayUserThumbnailUrl(), true);
            holder.creatorNameView.setText(notice.getRelayUserName());
            holder.creatorOrgView.setText(notice.getRelayOrgName());
        } else {
            ImageLoader.displayAvatar(activity, holder.creatorAvatarView, notice.getCreateUserThumbnailUrl(), true);
            holder.creatorNameView.setText(notice.getCreateUserName());
            holder.creatorOrgView.setText(notice.getCreateOrgName());
        }

        bindItemClicks(holder.creatorView, notice);

        // getShareMediaInfo as written never returns null, so visibility effectively depends on
        // the type description alone.
        ShareMediaInfo shareMediaInfo = getShareMediaInfo(notice);

        if (shareMediaInfo == null || TextUtils.isEmpty(shareMediaInfo.getTypeDesc())) {
            holder.ticketView.setVisibility(View.GONE);
        } else {
            holder.ticketView.setVisibility(View.VISIBLE);
            holder.ticketView.setText(shareMediaInfo.getTypeDesc());
        }

        // The click is bound even when the ticket is hidden; a hidden view gets no taps anyway.
        bindItemClicks(holder.ticketView, notice);

        if (TextUtils.isEmpty(notice.getNoticeExplain())) {
            holder.attachLayout.setVisibility(View.GONE);
        } else {
            holder.attachLayout.setVisibility(View.VISIBLE);
        }

        bindItemClicks(holder.attachLayout, notice);

        if (TextUtils.isEmpty(notice.getShorthandPanelId())) {
            holder.graphicShorthandView.setVisibility(View.GONE);
        } else {
            holder.graphicShorthandView.setVisibility(View.VISIBLE);
        }

        bindItemClicks(holder.graphicShorthandView, notice);

        bindTextWithColor(holder.descView, notice.getExtraTextDesc(), notice.getExtraDescColor());

        bindExternalLinks(holder, notice);

        // Each bind recolours the time tab as selected; the radio's checked state itself is left
        // unchanged.
        highlightTab(holder.timeRadio.getId());

        // Bound after the initial highlight, so that highlight does not notify the activity.
        bindTabGroup(holder.commentRadioGroup);

    }

    /**
     * Opens the person detail for the relayer when the notice was relayed, otherwise for the
     * creator, in the notice's org context.
     */
    protected void openOrgChat(OrgNoticeBoardListDef1 notice) {

        String uid = notice.getCreateUid();

        if (!TextUtils.isEmpty(notice.getRelayOrgId())) {
            uid = notice.getRelayUid();
        }

        String orgName = OrgApi.getOrgName(notice.getOrgId());

        ActivityLauncher.startPersonDetail(activity, uid, PersonChatHistoryListDef.EnterType.ENTER_ORG, notice.getOrgId(), orgName, "");
    }

    /**
     * 设置无评论显示文本
     */
    public void setExtraText(String text) {
        // Empty or null text hides the no-comment view; any other text shows it.
        binding.noCommentView.setText(text);

        if (!TextUtils.isEmpty(text)) {
            binding.noCommentView.setVisibility(android.view.View.VISIBLE);
        } else {
            binding.noCommentView.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * Checking the time tab fires the listener from bindTabGroup, which notifies the activity and
     * highlights it.
     */
    public void setCommentChecked(boolean checked) {
        if (binding.timeRadio != null) {
            binding.timeRadio.setChecked(checked);
        }
    }

    public void setSeparatorVisible(boolean blankViewVisible, boolean lineViewVisible, boolean currentSectionExpand) {
        // The flag is inverted: a visible blank view hides the comment tabs and their line; the
        // other two arguments have no effect here.
        int visibility = blankViewVisible ? View.GONE : View.VISIBLE;
        binding.commentTabView.setVisibility(visibility);
        binding.commentTabLineView.setVisibility(visibility);
    }

    /**
     * Returning true consumes the tap before the id-based dispatch in bindItemClicks runs.
     */
    protected abstract boolean interceptClick(View v, OrgNoticeBoardListDef1 notice);

    public View getRootView() {
        // Null until bindNotice has supplied a holder.
        return binding != null ? binding.itemView : null;
    }

    /**
     * A null view is skipped; views whose id matches no case below get a listener that does
     * nothing beyond interceptClick.
     */
    protected void bindItemClicks(View view, final OrgNoticeBoardListDef1 notice) {
        if (view == null) return;

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                if (interceptClick(v, notice)) {
                    return;
                }

                switch (v.getId()) {
                    case R.id.notice_detail_ticket_tv:
                        openDetailUrl(notice);
                        break;

                    case R.id.notice_detail_graphic_shorthand_tv:
                        openNoticeDetail(notice);
                        break;

                    case R.id.notice_detail_zan_icon_layout:
                        onEulogize(notice);
                        break;

                    case R.id.notice_detail_attach_layout:
                        showExplainDialog(notice);
                        break;

                    case R.id.notice_detail_creator_view:
                        openOrgChat(notice);
                        break;
                }

            }
        });

        // Long presses are always reported as handled, so none reach other long-click handling.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                switch (v.getId()) {
                    case R.id.notice_detail_creator_view:
                        break;

                }

                return true;
            }
        });
    }

    /**
     * Empty text hides the view; otherwise emoji spans are built first and links added afterwards,
     * so links are applied to the emoji-expanded text.
     */
    protected void bindLinkedText(TextView textView, String titleString, String colorString) {
        if (TextUtils.isEmpty(titleString)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setLinkTextColor(activity.getResources().getColor(R.color.link_text_color));
            int color = SkinUtil.getColorFromString(colorString);
            textView.setTextColor(color);
            textView.setText(accountHelper.buildLargeEmojiText(titleString));
            linkHelper.linkify(textView);
        }
    }

    protected void showExplainDialog(OrgNoticeBoardListDef1 notice) {
        if (notice != null) {
            // The dialog shows the notice's explanation; the null check skips the dialog entirely.
            DialogUtil.showTextDialogWithDefaults(activity, "补充说明", notice.getNoticeExplain(), "确定", null);
        }
    }

    /**
     * Only the first parsed entry counts, and only when it has an id; otherwise an empty
     * ShareMediaInfo is returned. Example: a JSON list whose first entry has an empty id yields
     * the empty object even if the second entry is complete.
     */
    protected ShareMediaInfo getShareMediaInfo(OrgNoticeBoardListDef1 notice) {
        ShareMediaInfo shareMediaInfo = new ShareMediaInfo();

        if (!TextUtils.isEmpty(notice.getConnectShareMediaInfos())) {
            List<ShareMediaInfo> shareMediaInfoList = JsonCodec.parseShareMediaInfoList(notice.getConnectShareMediaInfos());

            if (shareMediaInfoList != null && shareMediaInfoList.size() > 0) {
                shareMediaInfo = shareMediaInfoList.get(0);
                if (TextUtils.isEmpty(shareMediaInfo.getId())) {
                    shareMediaInfo = new ShareMediaInfo();
                }
            }
        }

        return shareMediaInfo;
    }

    protected String getLoginUid() {
        return SyncManager.getCurrentUid();
    }

    /**
     * Opens the live screen for this notice, keyed by org id and notice id.
     */
    protected void openNoticeDetail(OrgNoticeBoardListDef1 notice) {

        ActivityLauncher.startPtLive(activity, false, notice.getOrgId(), notice.getNoticeBoardId());

    }

    /**
     * Praise is optimistic: icon, notice flag and displayed count change before the server
     * answers, and onEvent reverts them on a non-200 reply.
     */
    protected void onEulogize(OrgNoticeBoardListDef1 notice) {

        // 点赞
        if (notice.isMyEulogized()) {
            // A repeat praise only shows a toast and sends nothing.
            ToastUtils.showText(activity, "您已赞过");
        } else {
            binding.zanIconView.setIconText(R.string.wb_icon_thumbs_up);

            notice.setIsMyEulogized(true);

            String eulogText = binding.zanView.getText().toString();
            // 超过一万时显示为"x.x万"，无法直接加一
            if (TextUtils.isDigitsOnly(eulogText)) {
                int eulogCount = Integer.valueOf(eulogText) + 1;
                binding.zanView.setText(String.valueOf(eulogCount));
            }

            // Org display name and the user's remark in that org travel with the request.
            String orgName = OrgListDef.getOrgDisplayName(notice.getOrgId());
            String remark = ContactSync.getOrgUserRemark(getLoginUid(), notice.getOrgId());

            OrgApi.requestEulogizeNotice(
                    false,
                    getLoginUid(),
                    notice.getNoticeBoardId(),
                    notice.getOrgId(),
                    orgName,
                    remark);
        }

        // Runs in both branches, so the animation also plays for an already-praised notice.
        playEulogizeAnimation();
    }

    protected void openDetailUrl(OrgNoticeBoardListDef1 notice) {
        // The ticket URL comes from the same first-entry rule as the ticket text, so a blank entry
        // opens an empty URL.
        ShareMediaInfo shareMediaInfo = getShareMediaInfo(notice);
        WebUrlDetailActivity.startDetail(this.activity, shareMediaInfo.getUrlDetail(), ShareUrlUtil.buildOrgValues(notice.getOrgId()));
    }

    /**
     * <B>方法名称：</B>onEvent<BR>
     * <B>概要说明：</B>事件回调函数<BR>
     */
    @Override
    public void onEvent(final ApiEvent apiEvent) {

        // Refresh results apply only with code 200 and ContentValues data; any other reply leaves
        // counts unchanged.
        if (ApiEvent.EventType.WB_GET_NOTICE_FREQUENT_REFRESH == apiEvent.getEventType()) {

            if (apiEvent.getCode() != 200) {
                return;
            }

            if (apiEvent.getData() == null) {
                return;
            }

            ContentValues c = (ContentValues) apiEvent.getData();

            if (c == null) {
                return;
            }

            // The server's reply_user_count is the number of commenters and total_comment_number
            // the total comment count, matching the order updateCommentCounts expects.
            int replyCount = c.getAsInteger("reply_user_count");
            int totalCount = c.getAsInteger("total_comment_number");
            int smsTotalCount = c.getAsInteger("sms_comment_number");

            // Written back to the notice so a later bindNotice shows the refreshed numbers.
            if (currentNotice != null) {
                currentNotice.setTotalCommentCount(totalCount);
                currentNotice.setCommentUserCount(replyCount);
            }

            updateCommentCounts(totalCount, replyCount, smsTotalCount);

        } else if (ApiEvent.EventType.WB_EULOGIZE_NOTICE_API == apiEvent.getEventType()) {

            //点赞
            if (apiEvent.getCode() != 200) {
                //点赞失败时取消点赞
                if (currentNotice != null) {
                    // Reverts the optimistic flag so the user can praise again.
                    currentNotice.setIsMyEulogized(false);
                }
                // Reverts the displayed count and icon set by onEulogize.
                decrementEulogizeCount();
                return;
            }
        }

    }

}
