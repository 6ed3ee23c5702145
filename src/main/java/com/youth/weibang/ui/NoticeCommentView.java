/*
 * Fills one reusable comment item view: bind() sets the header (avatar, names, time, badges, reply
 * and praise counts) and then, by comment type, inflates a text, picture, voice, video or file
 * layout into contentContainer. Long descriptions share one show-more link, which is decided after
 * layout. Praise updates the screen and the model at once and reports through
 * NoticeCommentListener, and onEvent undoes the shown +1 when the server reports a repeat. File
 * items open a cached copy, check access, confirm, then download with throttled progress. Voice
 * taps go to NoticeVoiceClickListener, which fetches the audio if needed and calls playVoice.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.api2.PomeloMessageHub;
import com.youth.weibang.def.FileCacheIdDef;
import com.youth.weibang.def.NoticeCommentsDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AudioPlayer;
import com.youth.weibang.event.EmojiSpanner;
import com.youth.weibang.event.FileDownloader;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.pomelo.ResultCallback;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.LinkifyHelper;

import java.io.File;
import java.util.Locale;

import timber.log.Timber;

public class NoticeCommentView {
    /**
     * Package-private so NoticeVoiceClickListener and VoiceLocalUrlCallback can read and update it
     * through their owner reference; bind() replaces it and never leaves it null.
     */
    NoticeCommentsDef               comment;

    /**
     * Optional; praise and image taps check it for null first, so when it is unset they simply
     * skip reporting.
     */
    private NoticeCommentListener   listener;
    private View                    itemView;
    /**
     * Package-private for the same reason as comment: NoticeVoiceClickListener shows its failure
     * toast with it.
     */
    Activity                        activity;

    /**
     * Size in pixels of a picture comment's thumbnail, fixed once in the constructor from 200dp
     * and a 16:9 ratio.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;


    private PrintView           topIcon;
    private PrintView           essenceIcon;
    /**
     * Part of the item view, not of the inflated content, so every show* method must set its
     * visibility again or it keeps the state left by the previous bind.
     */
    private TextView            showMoreView;
    private SimpleDraweeView    avatarView;
    private TextView            nicknameView;
    private TextView            timeView;
    private TextView            orgNameView;
    private PrintButton         praiseButton;
    private TextView            praiseCountView;
    private TextView            praisePlusView;//点赞数+1动画
    private TextView            relayCountView;
    /**
     * Holds at most one inflated content layout after any show* call, because each of them clears
     * it before adding its own.
     */
    private LinearLayout        contentContainer;
    private View                smsPropertyView;

    /**
     * Emoji and link helpers are fetched once per view in the constructor and used by setDescText
     * and showTextItem.
     */
    private EmojiSpanner        textHelper;
    private LinkifyHelper       textLinkHelper;


    /**
     * Receives the local path of a voice file from downloadVoice; it is not called when that path
     * is empty.
     */
    public interface LocalUrlCallback{
        void onLocalUrlReady(String localUrl);
    }

    /**
     * Hook for the host. onPraise fires after the shown count and the comment model have already
     * been raised, so the host only has to send the request.
     */
    public interface NoticeCommentListener {

        void     onPraise(String userOrgNoticeId, String commentId);
        void     onImageClick(String url);
    }

    /**
     * uid is stored in fileUrl and later compared by canAccessFile with each comment's uid;
     * bindViews runs last so every view exists before bind() is called.
     */
    public NoticeCommentView(Activity act, View view, String uid) {
        activity = act;
        itemView = view;
        fileUrl = uid;
        textHelper = EmojiSpanner.getInstance(act);
        textLinkHelper = LinkifyHelper.create(act);
        // 200dp converted to pixels for the current screen density.
        imageWidth = DensityUtil.dip2px(200.0F, activity);
        // The multiply runs before the integer division, so the height stays within 1 px of
        // 16:9. For example, 525px wide gives 525*9/16 = 295px.
        imageHeight = imageWidth * 9 / 16;
        bindViews();
    }



    /**
     * Looks up every child view once. The header views are searched under the header container, so
     * their ids only need to be unique inside it. The divider line is always hidden.
     */
    private void bindViews(){
        itemView.findViewById(R.id.notice_comment_item3_divider_line).setVisibility(View.GONE);

        essenceIcon = (PrintView) itemView.findViewById(R.id.notice_comment_item3_jing_icon);
        topIcon = (PrintView) itemView.findViewById(R.id.notice_comment_item3_zhiding_icon);
        showMoreView = (TextView) itemView.findViewById(R.id.notice_comment_relay_show_more);

        contentContainer = (LinearLayout) itemView.findViewById(R.id.notice_comment_item3_content_container);

        View headerView = itemView.findViewById(R.id.notice_comment_item3_header_view);

        avatarView = (SimpleDraweeView) headerView.findViewById(R.id.circle_avatar_iv);
        nicknameView = (TextView) headerView.findViewById(R.id.notice_comment_item3_nickname_tv);
        timeView = (TextView) headerView.findViewById(R.id.notice_comment_item3_time_tv);
        orgNameView = (TextView) headerView.findViewById(R.id.notice_comment_item3_header_orgname_tv);
        praiseButton = (PrintButton) headerView.findViewById(R.id.notice_comment_item3_header_praise_iv);
        praiseCountView = (TextView) headerView.findViewById(R.id.notice_comment_item3_header_praise_tv);
        praisePlusView = (TextView) headerView.findViewById(R.id.notice_comment_item3_header_praise_plus_tv);
        relayCountView = (TextView) headerView.findViewById(R.id.notice_comment_item3_header_relay_count_tv);
        smsPropertyView = headerView.findViewById(R.id.notice_comment_item3_sms_property_iv);
        View orgNameLayout = headerView.findViewById(R.id.notice_comment_item3_orgname_layout);


        // Praise taps go through onPraiseClick, which refuses a second praise by reading
        // comment.isPraise().
        praiseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPraiseClick();
            }
        });
    }

    /**
     * Text comments use only the description view: flower comments are parsed as HTML and get top
     * tags added, and all others go through setDescText for emoji and links.
     */
    private void showTextItem(){
        // Inflated without a parent, so layout_ attributes on the XML root are ignored and
        // contentContainer gives the view default params when it is added.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.notice_text_bean, null);
        TextView titleView = (TextView) contentView.findViewById(R.id.notice_item_title_tv);
        TextView descView = (TextView) contentView.findViewById(R.id.notice_item_desc_tv);

        titleView.setVisibility(View.GONE);

        if (comment.isFlower()) {
            CharSequence stringBuilder = textHelper.addTopTags(Html.fromHtml(comment.getTextContent()));
            descView.setText(stringBuilder);
        } else {
            setDescText(descView, comment.getTextContent());
        }
        // The same default grey that the other item types use when descColor is empty.
        descView.setTextColor(Color.parseColor("#404040"));
        descView.setTextSize(16);
        // Capped at four lines; setupShowMore later tests for exactly this cap to decide whether
        // to offer the full text.
        descView.setMaxLines(4);
        descView.setLineSpacing(2, 1);
        setupShowMore(descView);
        // Clearing first matters because the item view is reused: without it the previous
        // comment's content would stay in the container next to the new one.
        contentContainer.removeAllViews();
        contentContainer.addView(contentView);
    }

    /**
     * Picture comments show a left-aligned thumbnail at imageWidth by imageHeight with an optional
     * description; tapping the image hands the original URL, not the thumbnail URL, to the
     * listener.
     */
    private void showPicItem(){
        View contentView = LayoutInflater.from(activity).inflate(R.layout.notice_pic_bean, null);
        TextView titleView = (TextView) contentView.findViewById(R.id.notice_item_title_tv);
        TextView descView = (TextView) contentView.findViewById(R.id.notice_item_desc_tv);
        SimpleDraweeView contentImg = (SimpleDraweeView) contentView.findViewById(R.id.notice_item_content_iv);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentImg.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
        layoutParams.gravity = Gravity.LEFT;
        contentImg.setLayoutParams(layoutParams);
        titleView.setVisibility(View.GONE);

        ImageLoader.loadImage(activity, contentImg, comment.getBreviaryImgUrl(), ScalingUtils.ScaleType.FIT_START);

        // An empty description hides both the text and showMoreView, since setupShowMore does not
        // run to decide for it.
        if (TextUtils.isEmpty(comment.getDescText())) {
            descView.setVisibility(View.GONE);
            showMoreView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            descView.setTextSize(16);
            descView.setMaxLines(4);
            descView.setLineSpacing(2, 1);
            setDescText(descView, comment.getDescText());
            // A missing descColor falls back to the default grey; otherwise SkinUtil converts the
            // stored color string.
            descView.setTextColor(StringUtil.isNullOrEmpty(comment.getDescColor()) ? Color.parseColor("#404040") : SkinUtil.getColorFromString(comment.getDescColor()));
            setupShowMore(descView);
        }
        contentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(comment.getOriginalImgUrl());
                }
            }
        });

        contentContainer.removeAllViews();
        contentContainer.addView(contentView);
    }

    /**
     * Voice comments show the audio length and a play button; downloading and playback are left to
     * NoticeVoiceClickListener, which is given this view, the play icon and the progress bar.
     */
    private void showVoiceItem(){

        View contentView = LayoutInflater.from(activity).inflate(R.layout.notice_voice_bean, null);
        TextView titleView = (TextView) contentView.findViewById(R.id.notice_item_title_tv);
        TextView descView = (TextView) contentView.findViewById(R.id.notice_item_desc_tv);
        View loadingProgressBar = contentView.findViewById(R.id.notice_item_voice_loadingbar);
        ImageView voiceImage = (ImageView) contentView.findViewById(R.id.notice_item_voice_play);
        ProgressBar progressBar = (ProgressBar) contentView.findViewById(R.id.notice_item_voice_progressbar);
        TextView lengthView = (TextView) contentView.findViewById(R.id.notice_item_voice_length);
        View linearLayout = contentView.findViewById(R.id.notice_item_voice_content_view);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        layoutParams.gravity = Gravity.LEFT;
        linearLayout.setLayoutParams(layoutParams);
        titleView.setVisibility(View.GONE);

        if (TextUtils.isEmpty(comment.getDescText())) {
            descView.setVisibility(View.GONE);
            showMoreView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            descView.setTextSize(16);
            descView.setMaxLines(4);
            descView.setLineSpacing(2, 1);
            setDescText(descView, comment.getDescText());
            descView.setTextColor(StringUtil.isNullOrEmpty(comment.getDescColor()) ? Color.parseColor("#404040") : SkinUtil.getColorFromString(comment.getDescColor()));
            setupShowMore(descView);
        }
        // Two apostrophes are appended to the raw length, for example 12 shows as 12''.
        lengthView.setText(comment.getAudioLength()+"''");
        voiceImage.setOnClickListener(new NoticeVoiceClickListener(this, voiceImage, progressBar));
        contentContainer.removeAllViews();
        contentContainer.addView(contentView);
    }

    /**
     * Video comments always show the default background instead of a cover image; tapping it opens
     * the video URL in whatever app handles an ACTION_VIEW intent.
     */
    private void showVideoItem(){
        View contentView = LayoutInflater.from(activity).inflate(R.layout.notice_video_bean, null);
        TextView titleView = (TextView) contentView.findViewById(R.id.notice_item_title_tv);
        TextView descView = (TextView) contentView.findViewById(R.id.notice_item_desc_tv);
        SimpleDraweeView videoImageView = (SimpleDraweeView) contentView.findViewById(R.id.notice_item_video_iv);
        ImageView videoBtn = (ImageView) contentView.findViewById(R.id.notice_item_video_play_btn);
        View imgView = contentView.findViewById(R.id.notice_item_video_img_view);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imgView.getLayoutParams();
        layoutParams.gravity = Gravity.LEFT;
        imgView.setLayoutParams(layoutParams);
        titleView.setVisibility(View.GONE);

        if (TextUtils.isEmpty(comment.getDescText())) {
            descView.setVisibility(View.GONE);
            showMoreView.setVisibility(View.GONE);
        } else {
            setDescText(descView, comment.getDescText());
            descView.setTextColor(StringUtil.isNullOrEmpty(comment.getDescColor()) ? Color.parseColor("#404040") : SkinUtil.getColorFromString(comment.getDescColor()));
            descView.setVisibility(View.VISIBLE);
            descView.setTextSize(16);
            descView.setMaxLines(4);
            descView.setLineSpacing(2, 1);
            setupShowMore(descView);
        }
        //不显示封面图，使用默认背景
        videoImageView.setImageResource(R.drawable.vedio_def_bg);
        videoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link = comment.getVideoUrl();
                if (!TextUtils.isEmpty(link)) {
                    if (!link.startsWith("http://") && !link.startsWith("https://")) {
                        link = "http://" + link;
                    }
                    Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(link));
                    activity.startActivity(viewIntent);

                } else {
                    ToastUtils.showText(activity, "链接不合法");
                }
            }
        });
        contentContainer.removeAllViews();
        contentContainer.addView(contentView);
    }

    /**
     * File comments show name, size or status label, icon and an optional description; all tap
     * targets lead to onFileClick, which opens, refuses or downloads the file.
     */
    private void showFileItem(){

        //文件item布局
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_notice_comment_file_item, null);
        //文件信息布局
        View infoLayout = contentView.findViewById(R.id.file_item_info_view);
        //文件图标布局，点击下载文件
        View iconLayout = contentView.findViewById(R.id.file_item_icon_view);

        //文件名
        TextView nameView = (TextView) contentView.findViewById(R.id.file_item_name_tv);
        //文件大小
        TextView sizeView = (TextView) contentView.findViewById(R.id.file_item_size_tv);
        //文件描述
        TextView descView = (TextView) contentView.findViewById(R.id.file_item_desc_tv);
        //文件删除按钮
        View delView = contentView.findViewById(R.id.file_item_del_btn);
        //文件重新上传
        View reUploadView = contentView.findViewById(R.id.file_item_reupload_tv);
        //默认文件图标
        PrintView iconView = (PrintView) contentView.findViewById(R.id.file_item_bg_ptv);
        //自定义文件图标，如图片
        SimpleDraweeView imgView = (SimpleDraweeView) contentView.findViewById(R.id.file_item_bg_siv);
        //下载完成图标
        View successView = contentView.findViewById(R.id.file_item_download_complete_iv);

        //下载按钮
        View downLayout = contentView.findViewById(R.id.file_item_download_view);
        //下载进度条
        ProgressBar progressBar = (ProgressBar) contentView.findViewById(R.id.file_item_pb);
        //下载进度
        View progressLayout = contentView.findViewById(R.id.file_item_pb_view);
        //进度百分比
        TextView progressTv = (TextView) contentView.findViewById(R.id.file_item_pb_percent_tv);



        //隐藏重新上传、进度、下载完成和删除视图
        reUploadView.setVisibility(View.GONE);
        // Progress, done mark and delete button start hidden; updateFileState shows the done mark
        // again if the file is already cached.
        progressLayout.setVisibility(View.GONE);
        successView.setVisibility(View.GONE);
        delView.setVisibility(View.GONE);

        nameView.setText(comment.getFileName());

        if (TextUtils.isEmpty(comment.getDescText())) {
            descView.setVisibility(View.GONE);
            showMoreView.setVisibility(View.GONE);
        } else {
            setDescText(descView, comment.getDescText());
            descView.setTextColor(StringUtil.isNullOrEmpty(comment.getDescColor()) ? Color.parseColor("#404040") : SkinUtil.getColorFromString(comment.getDescColor()));
            descView.setVisibility(View.VISIBLE);
            descView.setTextSize(16);
            descView.setMaxLines(4);
            descView.setLineSpacing(2, 1);
            setupShowMore(descView);
        }

        // Order matters: setFileIcon resets the generic icon, updateFileState may swap in a cached
        // picture, and updateFileIcon runs last so a user without access gets the generic icon and
        // no info layout.
        setFileIcon(iconView, imgView, comment.getResourceUrl());
        updateFileState(nameView, successView, progressLayout, sizeView, iconView, imgView, comment.getResourceUrl());

        updateFileIcon(infoLayout, iconView, comment.getMyuid());

        // Icon, name and size all call the same onFileClick, so the whole row acts as one target.
        iconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFileClick(nameView, downLayout, progressLayout, progressBar, progressTv,
                        successView, sizeView, comment.getFileName(), comment.getResourceUrl(), iconView, imgView);
            }
        });
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFileClick(nameView, downLayout, progressLayout, progressBar, progressTv,
                        successView, sizeView, comment.getFileName(), comment.getResourceUrl(), iconView, imgView);
            }
        });
        sizeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFileClick(nameView, downLayout, progressLayout, progressBar, progressTv,
                        successView, sizeView, comment.getFileName(), comment.getResourceUrl(), iconView, imgView);
            }
        });

        contentContainer.removeAllViews();
        contentContainer.addView(contentView);
    }

    /**
     * Optimistic praise: the +1 animation, shown count, icon and model are all updated before the
     * listener sends the request; onEvent rolls the shown count back if the server rejects it.
     */
    private void onPraiseClick(){//点赞操作
        if (!comment.isPraise()) {
            //点赞+1动画
            final Animation topAnimation = AnimationUtils.loadAnimation(activity, R.anim.translate_up);
            topAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    //动画结束隐藏
                    praisePlusView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            //显示点赞+1
            praisePlusView.setVisibility(View.VISIBLE);
            // Clearing first restarts the animation from the beginning if an earlier +1 is still
            // running.
            praisePlusView.clearAnimation();
            praisePlusView.setAnimation(topAnimation);
            praisePlusView.startAnimation(topAnimation);
            //更新点赞数目
            int praiseCount = Integer.parseInt(praiseCountView.getText().toString());
            praiseCountView.setText((praiseCount + 1) + "");
            praiseButton.setIconText(R.string.wb_icon_thumbs_up);
            // The model is updated as well, so a later tap sees isPraise() true and only gets the
            // toast.
            comment.setIsPraise(true);
            comment.setPraiseCount(comment.getPraiseCount() + 1);
            //触发点赞接口
            if (listener != null) {
                listener.onPraise(comment.getUserOrgNoticeId(), comment.getCommentId());
            }
        } else {
            ToastUtils.showText(activity, "您已经赞过");
        }
    }



    /**
     * Overrides the reply count that bind() shows; the next bind() writes getAllReplyNumber()
     * again.
     */
    public void setRelayCount(int count){
        relayCountView.setText(""+count);
        relayCountView.setVisibility(View.VISIBLE);
    }



    /**
     * can is the download permission read by canAccessFile. A null bean is replaced by an empty
     * NoticeCommentsDef so the getters below always have an object to run on.
     */
    public void bind(NoticeCommentsDef bean, boolean can) {
        canDownload = can;
        comment = bean;
        if (comment == null) {
            comment = new NoticeCommentsDef();
        }
        if (comment.isEssence()) {
            essenceIcon.setVisibility(View.VISIBLE);
        } else {
            essenceIcon.setVisibility(View.GONE);
        }

        if (comment.isTop()) {
            topIcon.setVisibility(View.VISIBLE);
        } else {
            topIcon.setVisibility(View.GONE);
        }

        // Missing user and org info are filled with empty objects and stored back into the comment
        // before its display getters are read.
        if (comment.myUserInfoDef == null) {
            comment.myUserInfoDef = new UserInfoDef();
        }
        // Anonymous comments pass an empty avatar URL instead of the user's thumbnail URL.
        String avatarUrl = comment.isAnonymous() ? "" : comment.myUserInfoDef.getAvatarThumbnailUrl();
        ImageLoader.loadAvatar(activity, avatarView, avatarUrl, true);
        nicknameView.setText(comment.getDisplayName());

        if (comment.myOrgInfoDef == null) {
            comment.myOrgInfoDef = new OrgListDef();
        }
        orgNameView.setText(comment.getDisplayOrgName());
        String timeStr = TimeUtils.formatShortDateTime(comment.getCommentTime());
        timeView.setText(timeStr);
        // Replaces any value an earlier setRelayCount call left on this reused view.
        relayCountView.setText(comment.getAllReplyNumber()+"");
        relayCountView.setVisibility(View.VISIBLE);
        if (comment.isSmsReply()) {
            smsPropertyView.setVisibility(View.VISIBLE);
        } else {
            smsPropertyView.setVisibility(View.GONE);
        }

        //设置是否赞过
        if (comment.isPraise()) {
            praiseButton.setIconText(R.string.wb_icon_thumbs_up);
        } else {
            praiseButton.setIconText(R.string.wb_icon_thumbs_up_n);
        }

        praiseCountView.setText(String.valueOf(comment.getPraiseCount()));
        //根据类型显示布局
        PomeloMessageHub.MessageType type = PomeloMessageHub.MessageType.fromCode(comment.getCommentType());
        switch (type){
            case MSG_ORG_NOTICE_COMMENT_TEXT://文字消息
                showTextItem();
                break;
            case MSG_ORG_NOTICE_COMMENT_PIC://图片消息
                showPicItem();
                break;
            case MSG_ORG_NOTICE_COMMENT_VOICE://语音消息
                showVoiceItem();
                break;
            case MSG_ORG_NOTICE_COMMENT_VIDEO://视频消息
                showVideoItem();
                break;
            case MSG_ORG_NOTICE_COMMENT_FILE://文件消息
                showFileItem();
                break;
        }
    }

    public void setListener(NoticeCommentListener l) {
        this.listener = l;
    }

    /**
     * Public and not registered here, so the host must forward API events to it. Only praise
     * results are acted on; code 200 and unlisted codes change nothing.
     */
    public void onEvent(ApiEvent event){
        //点赞错误处理
        if (ApiEvent.EventType.WB_PRAISE_NOTICE_COMMENT == event.getType()) {
            int praiseCount;
            switch (event.getCode()) {
                case 200:
                    break;
                case 80904://已经赞过该评论
                    ToastUtils.showText(activity, "您已赞过该评论");
                    // Code 80904 undoes the optimistic +1 on screen only, never going below zero:
                    // 5 becomes 4 and 0 stays 0. The comment's praise flag and count stay as
                    // onPraiseClick set them.
                    praiseCount = Integer.parseInt(praiseCountView.getText().toString());
                    if (praiseCount >= 1) {
                        praiseCountView.setText((praiseCount - 1) + "");
                    } else {
                        praiseCountView.setText("0");
                    }
                    break;
            }

        }
    }


    /**
     * Line counts are only known once the text is laid out, so the check is posted to run later.
     * Four or more lines means the four-line cap was reached, so showMoreView appears and opens
     * TextContentActivity with the text as a plain string, which drops emoji and link spans.
     */
    private void setupShowMore(final TextView textView){
        textView.post(new Runnable() {
            @Override
            public void run() {
                if (textView.getLineCount() >= 4) {
                    showMoreView.setVisibility(View.VISIBLE);
                    showMoreView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (textView.getLineCount()>=4){
                                TextContentActivity.start(activity, textView.getText().toString());
                            }
                        }
                    });
                } else {
                    showMoreView.setVisibility(View.GONE);
                }
            }
        });
    }




//audio

    void playVoice(final ImageView playImage, final ProgressBar progressBar, String url) {
        // Hands url and a listener to the PlayerWidget instance. The listener shows the pause icon
        // once prepared, and restores the play icon and resets the bar on completion and error;
        // onStop restores only the icon and leaves the bar where it stopped.
        PlayerWidget playerWidget = PlayerWidget.getInstance();
        playerWidget.addPlayListener(url, new AudioPlayer.PlayerListener() {
            @Override
            public void onPrepared2() {
                playImage.setImageResource(R.drawable.wb3_record_pause);
            }

            @Override
            public void onComplete() {
                playImage.setImageResource(R.drawable.wb3_record_play);
                progressBar.setProgress(0);
            }

            @Override
            public void onProgress(int current, int total) {
                // AudioPlayer passes (duration, position), so current holds the duration and total
                // the position played so far; the bar is updated on every tick.
                if (current >= total) {
                    if (progressBar != null) {
                        progressBar.setMax(current);
                        progressBar.setProgress(total);
                    }
                }
            }

            @Override
            public void onError2() {
                playImage.setImageResource(R.drawable.wb3_record_play);
                progressBar.setProgress(0);
                ToastUtils.showText(activity, "语音播放失败");
            }

            @Override
            public void onStop() {
                playImage.setImageResource(R.drawable.wb3_record_play);
            }
        });
    }

    /**
     * Byte count at the last progress refresh; downloadFile resets it to 0 for each download and
     * onProgress uses it to throttle updates.
     */
    long pre = 0;
    /**
     * A null download target or an empty URL only shows the failure toast. On success a non-empty
     * file is recorded in FileCacheIdDef so later taps open it directly, the row is refreshed
     * through updateFileState, and the file is passed to FileUtil.scanFile.
     */
    private void downloadFile(
            final TextView nameView,
            final View downLayout, final View progressLayout, final ProgressBar progressBar, final TextView progressTv,
            final View successView, final TextView sizeView, final String fName, final String fUrl,
            final PrintView iconView, final SimpleDraweeView imgView) {
        final File downFile = FileUtil.getDownloadFile(activity, fName);
        Timber.i("download >>> down url = %s", fUrl);
        if (downFile != null && !TextUtils.isEmpty(fUrl)) {
            pre = 0;
            PomeloApiRequests.uploadFile(fUrl, downFile, new ResultCallback() {
                @Override
                public void onSuccess() {
                    Timber.i("onSuccess >>> ");
                    // The length check means an empty file is neither recorded in the cache nor
                    // shown as done.
                    if (downFile != null && downFile.length() > 0) {
                        FileCacheIdDef def = FileCacheIdDef.newDefWithUrl(fUrl, downFile.getAbsolutePath());
                        FileCacheIdDef.saveDB(def);
                        updateFileState(nameView, successView, progressLayout, sizeView, iconView, imgView, fUrl);
                        FileUtil.scanFile(activity, downFile);
                    }
                }

                @Override
                public void onFailure() {
                    ToastUtils.showText(activity, "下载文件失败");
                }

                @Override
                public void onProgress(int current, int total) {
                    // With pre at 0, a call at 150K refreshes and moves pre to 150K, and a call at
                    // 200K is skipped; the call where current equals total always refreshes, so
                    // the finished state is never missed.
                    if (current - pre > 100 * 1024) {//每隔100K更新一次
                        pre = current;
                    } else if (current != total) {
                        return;
                    }
                    updateDownloadProgress(downLayout, progressLayout, progressBar, progressTv,
                            successView, sizeView, current, total, iconView, imgView);
                }
            });
        } else {
            ToastUtils.showText(activity, "下载文件失败");
        }
    }
    /**
     * Swaps the download row for the progress row and fills the bar and percentage. Once current
     * reaches total it swaps back, shows the done mark and sets the size label to the view text.
     */
    public void updateDownloadProgress(View downLayout, View progressLayout, ProgressBar progressBar, TextView progressTv,
                                       View successView, TextView textView, int current, int total,
                                       PrintView iconView, SimpleDraweeView imgView) {
        // A total of 0 or less yields -1, printed as -1%; otherwise 512000 of 1024000 gives 50.0.
        double percent = total > 0 ? ((double) current * 1.f / (double) total) * 100 : -1;
        // %2.0f rounds to whole numbers with a minimum width of 2, so 99.6 prints as 100% and 5.2
        // as " 5%".
        String percentStr = String.format(Locale.US, "%2.0f%%", percent);

        progressLayout.setVisibility(View.VISIBLE);
        downLayout.setVisibility(View.GONE);
        progressBar.setMax(total);
        progressBar.setProgress(current);
        progressTv.setText(percentStr);
        // This also holds when total is 0, so an empty download goes straight to the finished
        // state.
        if (current >= total) {
            progressLayout.setVisibility(View.GONE);
            downLayout.setVisibility(View.VISIBLE);
            successView.setVisibility(View.VISIBLE);
            textView.setText("点击查看");
        }
    }
    /**
     * The comment parameter hides the field, so the caller chooses whose audio is fetched; an
     * empty local path leaves the callback uncalled.
     */
    void downloadVoice(final LocalUrlCallback callback, NoticeCommentsDef comment) {//下载语音
        String voiceUrl = comment.getAudioUrl();
        String commendId = comment.getCommentId();
        Timber.i("downloadVoice >>> voiceUrl = %s, commentId = %s", voiceUrl, commendId);
        FileDownloader.getInstance().download(activity, voiceUrl, comment.getFileName(), null, new FileDownloader.DownloadCallback() {
            @Override
            public void onPathReady(String localFilePath) {
                if (!TextUtils.isEmpty(localFilePath)) {
                    Timber.i("downloadVoice >>> loaclAudioUrl = %s", localFilePath);
                    if (callback != null){
                        callback.onLocalUrlReady(localFilePath);
                    }
                }
            }
        });
    }

    /**
     * Holds the uid given to the constructor and is compared by canAccessFile with each comment's
     * uid; canDownload is set by bind().
     */
    String fileUrl = "";
    private boolean canDownload = false;
    //自己的评论或有下载权限时可访问文件
    private boolean canAccessFile(String uid) {
        // Access is granted when the comment's uid matches the stored uid or when bind() was given
        // download permission; TextUtils.equals also treats two nulls as equal.
        return TextUtils.equals(uid, fileUrl) || canDownload;
    }
    /**
     * Acts only when access is missing: it forces the generic file icon and hides the info layout,
     * overriding what setFileIcon set. With access it changes nothing.
     */
    private void updateFileIcon(View lay, PrintView iconView, String uid){
        if (!canAccessFile(uid)) {
            iconView.setIconColor(R.color.color_file_defult);
            iconView.setIconText(R.string.wb_file_0);
            lay.setVisibility(View.GONE);
        }
    }
    /**
     * Large emoji spans are set first and links are then detected on the text already in the view,
     * so linkify must run after setText.
     */
    private void setDescText(TextView textView, String desc){
        textView.setText(textHelper.buildLargeEmojiText(desc));
        textLinkHelper.linkify(textView);
    }
    /**
     * A cached local copy is opened before the permission check, so a file already downloaded
     * opens even without access; otherwise access is checked before the confirm dialog can start a
     * download.
     */
    private void onFileClick(
            final TextView nameView,
            final View downLayout, final View progressLayout, final ProgressBar progressBar, final TextView progressTv,
            final View successView, final TextView sizeView, final String fName, final String fUrl,
            final PrintView iView, final SimpleDraweeView im) {
        Timber.i("onFileClick >>> fName = %s, fUrl= %s", fName, fUrl);
        // Looks up the local path that downloadFile recorded for this URL; an empty result means
        // no cached copy.
        String localPath = FileCacheIdDef.getSourceFilePathOfUrl(fUrl);
        if (!TextUtils.isEmpty(localPath)) {
            FileUtil.openFile(activity, localPath);
            updateFileState(nameView, successView, progressLayout, sizeView, iView, im, fUrl);
            return;
        }
        if (!canAccessFile(comment.getMyuid())) {//没有权限
            showNoPermissionDialog();
            return;
        }
        confirmDownload(nameView, downLayout, progressLayout, progressBar, progressTv,
                successView, sizeView, fName, fUrl, iView, im);
    }
    /**
     * The download starts only from the dialog's click listener, so nothing is fetched until the
     * user confirms.
     */
    private void confirmDownload(final TextView nameView,
                                 final View downLayout, final View progressLayout, final ProgressBar progressBar, final TextView progressTv,
                                 final View successView, final TextView textView, final String fName, final String fUrl,
                                 final PrintView iView, final SimpleDraweeView imgView) {
        DialogUtil.showNormalTextDialog(activity, "温馨提示", "是否下载该文件", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadFile(nameView, downLayout, progressLayout, progressBar, progressTv,
                        successView, textView, fName, fUrl, iView, imgView);
            }
        });
    }
    /**
     * When the URL has a cached path, the name shows the local file's name, the done mark appears
     * and the label callers pass (the size view) says click to view; picture files also swap the
     * icon for a local thumbnail. Otherwise the label says click to download. The progress row is
     * hidden in both cases.
     */
    private void updateFileState(TextView nameView, View successView, View progressLayout, TextView textView,
                                 PrintView iconView, SimpleDraweeView imgView, String url) {
        String sourcePath = FileCacheIdDef.getSourceFilePathOfUrl(url);
        if (!TextUtils.isEmpty(sourcePath)) {
            nameView.setText(FileUtils.getFileName(sourcePath));
            successView.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            textView.setText("点击查看");
            if (FileUtil.isPicFile(sourcePath)) {
                imgView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
                ImageLoader.loadLocalFile(activity, imgView, sourcePath);
            }
        } else {
            successView.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            textView.setText("点击下载");
        }
    }
    /**
     * An information-only dialog; its button listener does nothing further.
     */
    private void showNoPermissionDialog(){
        DialogUtil.showTextDialogWithDefaults(activity, "温馨提示", "您还没有下载权限，请联系管理员。", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
    /**
     * Resets to the generic icon view, with color and glyph chosen by FileUtil from the URL, and
     * hides any picture thumbnail left from a previous bind.
     */
    private void setFileIcon(PrintView iView, SimpleDraweeView imgView, String fUrl){
        imgView.setVisibility(View.GONE);
        iView.setVisibility(View.VISIBLE);
        iView.setIconColor(FileUtil.getFileIconColor(activity, fUrl));
        iView.setIconText(FileUtil.getFileIconText(activity, fUrl));
    }
}
