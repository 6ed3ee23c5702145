/*
 * Caches the views of the shared header of a notice detail screen, looking each one up by id once
 * in the constructor so that binding code can reuse the references. It stands on ItemHolderBase
 * rather than a RecyclerView holder, so the root is checked for null before any lookup runs.
 * NoticeFileHolder and NoticePicHolder call this constructor first and then inflate their own
 * content into baseContentLayout, so every header field is set before they add anything. A field
 * is null when the layout passed in lacks its id.
 */
package com.youth.weibang.feed.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintView;

/**
 * 公告详情公用头部部分
 */

public class NoticeDetailHolder extends ItemHolderBase {

    public TextView overTimeView;
    public View dueView;
    public TextView titleView;
    public TextView timeView;
    public ImageView nativeIconView;
    public ImageView issuedIconView;

    public TextView replyQuantityView;
    public TextView replyPersonView;

    public PrintView smsIconView;
    public TextView smsTextView;

    public PrintView zanIconView;
    public RelativeLayout zanIconLayout;
    public TextView goodPlusView;
    public TextView zanView;

    /**
     * Container that NoticeFileHolder and NoticePicHolder inflate their type-specific layouts
     * into; when the layout lacks it, those subclasses inflate nothing and leave their own fields
     * null.
     */
    public LinearLayout baseContentLayout;

    public TextView graphicShorthandView;
    public TextView ticketView;
    public View attachLayout;
    public SimpleDraweeView creatorAvatarView;
    public View creatorView;
    public TextView creatorNameView;
    public TextView creatorOrgView;

    public TextView descView;

    /**
     * A second content container, kept next to the live views; nothing in this class fills it.
     */
    public LinearLayout specialContentLayout;
    public View liveHorizontalView;
    public LinearLayout liveIconsLayout;

    /**
     * Comment tab views: the group and each radio button are looked up separately, so binding can
     * read the checked id from the group or set a single option directly.
     */
    public View commentTabView;
    public View commentTabLineView;
    public RadioGroup commentRadioGroup;
    public TextView commentTextView;
    public RadioButton timeRadio;
    public RadioButton praiseRadio;
    public RadioButton replyRadio;
    public RadioButton hotRadio;
    public RadioButton roseRadio;
    public RadioButton mineRadio;
    public TextView noCommentView;

    /**
     * Calls super first because ItemHolderBase throws IllegalArgumentException on a null itemView,
     * so the lookups below never run against null. Each lookup returns null for an id the layout
     * does not contain, and noCommentView is the only result dereferenced here.
     */
    public NoticeDetailHolder(View itemView) {
        super(itemView);
        overTimeView = (TextView) itemView.findViewById(R.id.notice_detail_header_base_over_time_tv);
        dueView = itemView.findViewById(R.id.notice_detail_header_base_due_view);
        titleView = (TextView) itemView.findViewById(R.id.notice_detail_header_base_title_tv);
        timeView = (TextView) itemView.findViewById(R.id.notice_detail_timetv);
        nativeIconView = (ImageView) itemView.findViewById(R.id.notice_detail_native_iv);
        issuedIconView = (ImageView) itemView.findViewById(R.id.notice_detail_issued_iv);
        PrintView replyQuantityIcon = (PrintView) itemView.findViewById(R.id.notice_detail_reply_quantity_view);
        replyQuantityView = (TextView) itemView.findViewById(R.id.notice_detail_reply_quantity_tv);
        PrintView replyPersonIcon = (PrintView) itemView.findViewById(R.id.notice_detail_reply_person_view);
        replyPersonView = (TextView) itemView.findViewById(R.id.notice_detail_reply_person_tv);
        smsIconView = (PrintView) itemView.findViewById(R.id.notice_detail_sms_icon);
        smsTextView = (TextView) itemView.findViewById(R.id.notice_detail_sms_icon_tv);
        PrintView roseIconView = (PrintView) itemView.findViewById(R.id.notice_detail_rose_icon);
        TextView roseView = (TextView) itemView.findViewById(R.id.notice_detail_rose_tv);
        zanIconView = (PrintView) itemView.findViewById(R.id.notice_detail_zan_icon);
        zanIconLayout = (RelativeLayout) itemView.findViewById(R.id.notice_detail_zan_icon_layout);
        goodPlusView = (TextView) itemView.findViewById(R.id.notice_detail_good_plus_tv);
        zanView = (TextView) itemView.findViewById(R.id.notice_detail_zan_tv);
        baseContentLayout = (LinearLayout) itemView.findViewById(R.id.notice_detail_header_base_content_view);
        graphicShorthandView = (TextView) itemView.findViewById(R.id.notice_detail_graphic_shorthand_tv);
        ticketView = (TextView) itemView.findViewById(R.id.notice_detail_ticket_tv);
        attachLayout = itemView.findViewById(R.id.notice_detail_attach_layout);
        PrintView attachIconView = (PrintView) itemView.findViewById(R.id.notice_detail_attach_tv);
        creatorAvatarView = (SimpleDraweeView) itemView.findViewById(R.id.notice_detail_creator_avatar_iv);
        creatorView = itemView.findViewById(R.id.notice_detail_creator_view);
        creatorNameView = (TextView) itemView.findViewById(R.id.notice_detail_creator_name_tv);
        creatorOrgView = (TextView) itemView.findViewById(R.id.notice_detail_creator_orgname_tv);
        descView = (TextView) itemView.findViewById(R.id.notice_detail_header_base_desc_tv);
        specialContentLayout = (LinearLayout) itemView.findViewById(R.id.notice_detail_header_special_content_view);
        liveHorizontalView = itemView.findViewById(R.id.video_live_horizontal_view);
        liveIconsLayout = (LinearLayout) itemView.findViewById(R.id.video_live_icons_root);
        commentTabView = itemView.findViewById(R.id.notice_detail_header_normal_comment_tab_view);
        commentTabLineView = itemView.findViewById(R.id.notice_detail_header_normal_comment_tab_view_line);
        commentRadioGroup = (RadioGroup) itemView.findViewById(R.id.notice_comm_radiogroup);
        commentTextView = (TextView) itemView.findViewById(R.id.notice_comm_textview);
        timeRadio = (RadioButton) itemView.findViewById(R.id.notice_comm_radio_time);
        praiseRadio = (RadioButton) itemView.findViewById(R.id.notice_comm_radio_praise);
        replyRadio = (RadioButton) itemView.findViewById(R.id.notice_comm_radio_reply);
        hotRadio = (RadioButton) itemView.findViewById(R.id.notice_comm_radio_hot);
        roseRadio = (RadioButton) itemView.findViewById(R.id.notice_comm_radio_rose);
        mineRadio = (RadioButton) itemView.findViewById(R.id.notice_comm_radio_mine);
        noCommentView = (TextView) itemView.findViewById(R.id.notice_detail_header_normal_nocomment_tv);
        // Hidden before any binding, so it appears only once binding code makes it visible;
        // because this call dereferences the lookup, the layout must contain this id or
        // construction fails with NullPointerException.
        noCommentView.setVisibility(View.GONE);
    }

}
