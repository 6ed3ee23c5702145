/*
 * Presents the media header of a notice detail, chosen by the message type given at construction.
 * It shows a cover for shared notices, a share picture, a video thumbnail with a play icon, or the
 * original picture. createView inflates the holder that bind later fills, so it must run first.
 * Only the video and original-picture variants bind clicks on the picture. interceptClick sends a
 * click on the top picture to the video player or an image preview, depending on the same message
 * type.
 */
package com.youth.weibang.notice;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youth.weibang.R;
import com.youth.weibang.api2.PomeloMessageHub;
import com.youth.weibang.api3.JsonCodec;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.feed.holder.ItemHolderBase;
import com.youth.weibang.feed.holder.NoticeDetailHolder;
import com.youth.weibang.feed.holder.NoticePicHolder;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.ui.ImagePreviewSampleActivity;
import com.youth.weibang.zqplayer.VideoPlayingActivity;

import timber.log.Timber;

public class NoticeMediaHolder extends OrgNoticeBoardItemPresenter {

    private Activity activity22;
    private LayoutInflater inflater;
    private NoticePicHolder mediaHolder; // 单图，单视频，分享图

    private int msgType;

    public NoticeMediaHolder(Activity activity, int msgType) {
        super(activity, msgType);
        this.activity22 = activity;
        this.msgType = msgType;
        inflater = activity.getLayoutInflater();
    }

    /******************************************************************************
     *
     *                       setup Views
     *
     *
     ******************************************************************************/

    /**
     * 绑定视频类型视图
     */
    private void bindVideoTop(NoticePicHolder holder, OrgNoticeBoardListDef1 itemDef) {
        // Shows the video cover image only; no click is bound on the picture here.
        holder.baseContentLayout.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(activity22, holder.picView, itemDef.getVideoTopImgUrl());
    }

    /**
     * 绑定原图
     */
    private void bindOriginalPic(NoticePicHolder holder, OrgNoticeBoardListDef1 itemDef) {
        holder.baseContentLayout.setVisibility(View.VISIBLE);
        // Loads with a 25.0 corner radius and registers the picture for clicks; in bind the holder
        // argument is mediaHolder, so both name the same view.
        ImageLoader.loadCornerImage(activity22, holder.picView, itemDef.getPOriginalUrl(), 25.0F);
        bindItemClicks(mediaHolder.picView, itemDef);
    }

    /**
     * 绑定分享图
     */
    private void bindSharePic(NoticePicHolder holder, OrgNoticeBoardListDef1 orgDef) {
        String picUrl = "";
        // Parses the JSON share info only once and stores the result on the notice, so later binds
        // reuse it.
        if (orgDef.getShareMediaDef() == null) {
            orgDef.setShareMediaDef(JsonCodec.parseShareMediaInfo(orgDef.getShareMediaInfo()));
        }

        if (orgDef.getShareMediaDef() != null) {
            picUrl = orgDef.getShareMediaDef().getTopPicUrl();
        }

        // A missing cover URL, including share info that parses to null, hides the content area
        // entirely.
        if (TextUtils.isEmpty(picUrl)) {
            holder.baseContentLayout.setVisibility(View.GONE);
        } else {
            holder.baseContentLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(activity22, holder.picView, picUrl);
        }
    }

    private void bindVideo(NoticePicHolder holder, OrgNoticeBoardListDef1 itemDef) {
        holder.baseContentLayout.setVisibility(View.VISIBLE);
        // The play icon marks this as a video; the cover is the same image bindVideoTop uses.
        holder.playIconView.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(activity22, holder.picView, itemDef.getVideoTopImgUrl());
        bindItemClicks(mediaHolder.picView, itemDef);
    }

    /**
     * 图片点击
     */
    private void onTopPicClick(OrgNoticeBoardListDef1 itemDef) {
        Timber.i("onTopPicClick >>> noticeId = %s", itemDef.getNoticeBoardId());

        // Share types do nothing even if a click arrives; video opens the player by org and notice
        // id, and every other type previews the original picture URL.
        if (PomeloMessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SHARE.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_ORG_SHARE_MEDIA_NOTICE_MSG.getCode() == msgType) {

            /*社区消息的分享图片和视频分享图片都不处理*/

        } else if (PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode() == msgType) {
            VideoPlayingActivity.startPlaying(activity22, itemDef.getOrgId(), itemDef.getNoticeBoardId());
        } else {
            ImagePreviewSampleActivity.launchSingle(activity22, itemDef.getPOriginalUrl());
        }
    }

    @NonNull
    @Override
    public ItemHolderBase createView(@NonNull ViewGroup parent) {
        Timber.i("onCreateViewHolder >>> ");
        mediaHolder = new NoticePicHolder(activity22, inflater.inflate(R.layout.notice_detail_header_base_info_layout, parent, false));
        return mediaHolder;
    }

    @Override
    public void bind(@NonNull OrgNoticeBoardListDef1 itemDef) {
        Timber.i("onBindViewHolder >>> noticeId = %s", itemDef.getNoticeBoardId());
        NoticePicHolder holder = mediaHolder;

        // Common notice fields are filled first; the branches below only set the media area.
        bindNotice((NoticeDetailHolder) holder, itemDef);

        if (PomeloMessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SHARE.getCode() == msgType) {
            bindVideoTop(holder, itemDef);
        } else if (PomeloMessageHub.MessageType.MSG_ORG_SHARE_MEDIA_NOTICE_MSG.getCode() == msgType) {
            bindSharePic(holder, itemDef);
        } else if (PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode() == msgType) {
            bindVideo(holder, itemDef);
        } else {
            // Any other message type falls back to the original picture.
            bindOriginalPic(holder, itemDef);
        }
    }

    @Override
    public boolean interceptClick(View v, OrgNoticeBoardListDef1 itemDef) {
        final int id = v.getId();
        // Only the top picture's id is handled; the method returns false in every case.
        if (id == R.id.notice_item_simple_pic_top_iv) {
            onTopPicClick(itemDef);
        }
        return false;
    }

    @Override
    public void onEvent(ApiEvent event) {
        super.onEvent(event);
    }

    @Override
    public void refresh() {

    }
}
