/*
 * Renders notice-board items whose list type equals the type given at construction, using the
 * simple notice layout in a PicSimpleHolder. onBindViewHolder first applies the shared binding
 * from bindSimpleViewHolder, then picks one type-specific binder by that same constructor type.
 * The score, signup and vote binders look up a related record, use an empty record when none is
 * found, and take the top picture from the record or else from the item's video top image. They
 * hide the content area when both are empty. No click is intercepted here.
 */
package com.youth.weibang.chat;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api3.JsonCodec;
import com.youth.weibang.feed.holder.NoticeSimpleHolder;
import com.youth.weibang.feed.holder.PicSimpleHolder;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.ScoreListDef;
import com.youth.weibang.def.SignupListDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.util.ImageLoader;

import java.util.List;

import timber.log.Timber;

/**
 * 文件作用; 图片/投票/签到/积分/共享
 */
public class NoticeMultiTypeAdapter extends NoticeBaseAdapter {

    private Activity activity;
    private LayoutInflater layoutInflater;
    private int type;

    /**
     * The type goes to the base class and is also kept here, because matchesType and the dispatch
     * in onBindViewHolder both compare against it.
     */
    public NoticeMultiTypeAdapter(Activity activity, int type) {
        super(activity, type);
        this.type = type;
        this.activity = activity;
        layoutInflater = activity.getLayoutInflater();
    }

    @Override
    protected boolean isForViewType(@NonNull Object data, int position) {
        // The data is cast to the notice list without a check. This delegate claims a position
        // only when matchesType agrees.
        return matchesType((List<OrgNoticeBoardListDef1>) data, position);
    }

    protected boolean matchesType(@NonNull List<OrgNoticeBoardListDef1> items, int position) {
        // If the adapter was built with 21, only items whose getNoticeListType gives 21 match
        // here; any other value makes this adapter decline the position.
        return type == getNoticeListType(getItem(items, position));
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        Timber.i("onCreateViewHolder >>> ");

        // attachToRoot is false so the RecyclerView can attach the view itself.
        View view = layoutInflater.inflate(R.layout.notice_item_base_simple_layout, parent, false);
        return new PicSimpleHolder(activity, view);
    }

    @Override
    protected void onBindViewHolder(@NonNull List<OrgNoticeBoardListDef1> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {

        OrgNoticeBoardListDef1 item = getItem(items, position);

        Timber.i("onBindViewHolder >>> msgId = %s, msgType = %s",
                item.getNoticeBoardId(), item.getNoticeBoardType());

        // The type-specific binder runs after this and sets the title, description or image for
        // its type on the same holder.
        bindSimpleViewHolder((NoticeSimpleHolder) holder, item, position);

        // 按通知类型分别处理
        if (24 == type) {
            bindVideoItem((PicSimpleHolder) holder, item);
        } else if (12 == type) {
            bindShareMediaItem((PicSimpleHolder) holder, item);
        } else if (23 == type) {
            bindScoreItem((PicSimpleHolder) holder, item);
        } else if (22 == type) {
            bindSignupItem((PicSimpleHolder) holder, item);
        } else if (6 == type) {
            bindOverlayItem((PicSimpleHolder) holder, item);
        } else {
            if (21 == type) {
                bindVoteItem((PicSimpleHolder) holder, item);
            } else {
                bindImageItem((PicSimpleHolder) holder, item, position);
            }
        }

    }

    @Override
    protected boolean interceptItemClick(RecyclerView.ViewHolder holder, View v, OrgNoticeBoardListDef1 item, int position) {
        // Returns false for every click, so this adapter adds no click behaviour of its own.
        return false;
    }

    /**
     * 处理积分类
     */
    private void bindScoreItem(PicSimpleHolder holder, OrgNoticeBoardListDef1 item) {

        // The record is found by notice board id. A missing record becomes an empty ScoreListDef,
        // so the getters below need no null checks; TextUtils.isEmpty also treats null as empty.
        ScoreListDef scoreListDef = ScoreListDef.getDbScoreListDefByRelId(item.getNoticeBoardId());
        if (scoreListDef == null) {
            scoreListDef = new ScoreListDef();
        }

        //设置标题
        setTextWithColor(holder.titleView, scoreListDef.getTitle(), item.getTitleColor());

        //设置摘要
        String descColor = item.getExtraDescColor();
        // The item's extra description colour wins; the record's content colour is used only when
        // the item has none.
        if (TextUtils.isEmpty(descColor)) {
            descColor = scoreListDef.getContentColor();
        }
        bindText(holder.descView, scoreListDef.getContent(), descColor);

        //设置大图
        String picUrl = scoreListDef.getTopPicUrl();
        // The top picture falls back from the record's URL to the item's video top image. With an
        // empty record and a video top image "a", "a" is loaded; with both empty, the content area
        // is hidden.
        if (TextUtils.isEmpty(picUrl)) {
            picUrl = item.getVideoTopImgUrl();
        }

        if (TextUtils.isEmpty(picUrl)) {
            // Visibility is set explicitly in both branches because holders are recycled, and a
            // holder that last showed an image would otherwise keep it.
            holder.contentLayout.setVisibility(View.GONE);
        } else {
            holder.contentLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(activity, holder.topImage, picUrl);
        }

    }

    /**
     * 处理图片类
     */
    private void bindImageItem(PicSimpleHolder holder, OrgNoticeBoardListDef1 item, int position) {

        // Image items always show the content area, load the original picture URL and attach a
        // click to the picture through bindClick.
        holder.contentLayout.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(activity, holder.topImage, item.getPOriginalUrl());
        bindClick(holder.topImage, item, position);
    }

    /**
     * 处理视频类
     */
    private void bindVideoItem(PicSimpleHolder holder, OrgNoticeBoardListDef1 item) {

        // The content area is always shown. The play button is left as it is; only bindOverlayItem
        // turns it on.
        holder.contentLayout.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(activity, holder.topImage, item.getVideoTopImgUrl());
    }

    /**
     * 处理签到类
     */
    private void bindSignupItem(PicSimpleHolder holder, OrgNoticeBoardListDef1 item) {

        // Follows the same steps as bindScoreItem, but uses the signup record and its
        // getTopImgUrl.
        SignupListDef signupListDef = SignupListDef.getDbSignupListDefByRelId(item.getNoticeBoardId());
        if (signupListDef == null) {
            signupListDef = new SignupListDef();
        }

        //设置标题
        setTextWithColor(holder.titleView, signupListDef.getTitle(), item.getTitleColor());

        //设置摘要
        String descColor = item.getExtraDescColor();
        if (TextUtils.isEmpty(descColor)) {
            descColor = signupListDef.getContentColor();
        }
        bindText(holder.descView, signupListDef.getContent(), descColor);

        //设置大图
        String picUrl = signupListDef.getTopImgUrl();
        if (TextUtils.isEmpty(picUrl)) {
            picUrl = item.getVideoTopImgUrl();
        }

        if (TextUtils.isEmpty(picUrl)) {
            holder.contentLayout.setVisibility(View.GONE);
        } else {
            holder.contentLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(activity, holder.topImage, picUrl);
        }

    }

    /**
     * 处理投票类
     */
    private void bindVoteItem(PicSimpleHolder holder, OrgNoticeBoardListDef1 item) {

        // Unlike the score and signup records, the vote is found by the original notice id. Its
        // description colour comes only from the item, with no fallback to the record.
        VoteListDef voteListDef = ContactSync.getVoteByRelationalId(item.getOriginalNoticeId());
        if (voteListDef == null) {
            voteListDef = new VoteListDef();
        }

        //设置标题
        setTextWithColor(holder.titleView, voteListDef.getVoteTitle(), item.getTitleColor());

        //设置摘要
        bindText(holder.descView, voteListDef.getVoteContent(), item.getExtraDescColor());

        //设置大图
        String voteTopPicUrl = voteListDef.getVoteTopPicUrl();
        if (TextUtils.isEmpty(voteTopPicUrl)) {
            voteTopPicUrl = item.getVideoTopImgUrl();
        }
        if (TextUtils.isEmpty(voteTopPicUrl)) {
            holder.contentLayout.setVisibility(View.GONE);
        } else {
            holder.contentLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(activity, holder.topImage, voteTopPicUrl);
        }
    }

    /**
     * 文件作用; 处理共享类
     */
    private void bindShareMediaItem(PicSimpleHolder holder, OrgNoticeBoardListDef1 item) {

        // The share info is parsed on first bind and stored on the item, so later binds reuse the
        // parsed object.
        if (item.getShareMediaDef() == null) {
            item.setShareMediaDef(JsonCodec.parseShareMediaInfo(item.getShareMediaInfo()));
        }

        String topPicUrl = "";
        String title = "";
        String description = "";

        // Parsing can still give null. In that case the title and description stay empty strings
        // and the picture comes only from the video top image.
        if (item.getShareMediaDef() != null) {
            topPicUrl = item.getShareMediaDef().getTopPicUrl();
            title = item.getShareMediaDef().getTitle();
            description = item.getShareMediaDef().getSimpleContent();
        }

        if (TextUtils.isEmpty(topPicUrl)) {
            topPicUrl = item.getVideoTopImgUrl();
        }

        if (TextUtils.isEmpty(topPicUrl)) {
            holder.contentLayout.setVisibility(View.GONE);
        } else {
            holder.contentLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(activity, holder.topImage, topPicUrl);
        }

        setTextWithColor(holder.titleView, title, item.getTitleColor());
        bindText(holder.descView, description, item.getExtraDescColor());

    }

    /**
     * 文件作用; 处理浮窗类型
     */
    private void bindOverlayItem(PicSimpleHolder holder, OrgNoticeBoardListDef1 item) {

        // Overlay items always show the content area and the play button, and load the video top
        // image.
        holder.contentLayout.setVisibility(View.VISIBLE);
        //显示播放按钮
        holder.playImage.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(activity, holder.topImage, item.getVideoTopImgUrl());

    }

}
