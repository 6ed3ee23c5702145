/*
 * Abstract base for adapters that each render one kind of tag comment in a shared list.
 * getViewTypeFor maps a comment's message type code to 2 for pictures, 4 for voice, 6 for video
 * and 0 for anything else. Each subclass claims the rows whose number equals its own view type.
 * bindCommentHolder fills the common header: avatar, name, time and colored text, with anonymous
 * comments masked. bindClickListeners sends clicks to the subclass's handleClick and long clicks
 * on the media parts to onItemLongClick.
 */
package com.youth.weibang.chat;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.TagComment;
import com.youth.weibang.R;
import com.youth.weibang.api2.PomeloMessageHub;
import com.youth.weibang.chat.delegate.BaseFeedAdapter;
import com.youth.weibang.feed.holder.CommentHolder;
import com.youth.weibang.event.EmojiSpanner;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.widget.LinkifyHelper;

import java.util.List;

public abstract class TagCommentAdapter extends BaseFeedAdapter<List<TagComment>> {

    private Activity        activity;
    private EmojiSpanner    textHelper;
    private LinkifyHelper   linkHelper;

    public TagCommentAdapter(Activity activity, int viewType) {
        this.activity   = activity;
        textHelper      = EmojiSpanner.getInstance(activity);
        linkHelper      = LinkifyHelper.create(activity);
    }

    /**
     * A null list, an empty list, or a position at or past the end yields a new empty TagComment,
     * so binding and type matching never get null.
     */
    protected TagComment getCommentAt(List<TagComment> comments, int position) {
        if (comments != null && comments.size() > 0 && position < comments.size()) {
            return comments.get(position);
        }

        return new TagComment();
    }


    /**
     * 点击回调，返回 true 表示已处理
     */
    protected abstract boolean handleClick(final RecyclerView.ViewHolder holder, View view, final TagComment comment, int position);

    /**
     * The listener is bound with a null holder, so handleClick receives null for it.
     */
    protected void bindItemListeners(View view, final TagComment comment, int position) {
        bindClickListeners(null, view, comment, position);
    }

    protected void styleText(TextView textView) {
        // The int overload of setTextSize is in sp. setLineSpacing adds 2 px of extra spacing with
        // a multiplier of 1.
        textView.setTextSize(16);
        textView.setLineSpacing(2, 1f);
    }

    protected void bindText(TextView view, String text,String textColor) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setLinkTextColor(activity.getResources().getColor(R.color.link_text_color));
            // The comment's own color string is turned into a color by SkinUtil.
            view.setTextColor(SkinUtil.getColorFromString(textColor));
            view.setText(textHelper.buildLargeEmojiText(text));
            linkHelper.linkify(view, false);

            // Size and spacing are applied only when there is text to show, because an empty text
            // returns early with the view hidden.
            styleText(view);
        }
    }


    protected int getViewTypeFor(TagComment comment) {
        int type = 0;
        // A null comment maps to 0, the same value as any type that is not picture, voice or
        // video.
        if (comment == null) return 0;
        switch (PomeloMessageHub.MessageType.fromCode(comment.getMsgType())) {
            case MSG_TAG_COMMENT_PIC:
                // For example, a comment whose code is MSG_TAG_COMMENT_PIC gets 2, and only an
                // adapter built with view type 2 claims it.
                type = 2;
                break;
            case MSG_TAG_COMMENT_VOICE:
                type = 4;
                break;
            case MSG_TAG_COMMENT_VIDEO:
                type = 6;
                break;
            default:
                break;
        }

        return type;
    }


    /**
     * Empty hook called from the long-click listener. A subclass overrides it to act on a long
     * press.
     */
    protected void onItemLongClick(TagComment comment) {

    }


    protected void bindCommentHolder(CommentHolder holder, final TagComment comment) {
        // Anonymous comments get an empty avatar URL and a fixed anonymous label instead of the
        // author's name. Only the value 1 counts as anonymous.
        String avatar = (1 == comment.getIsAnonymous()) ? "" : comment.getMyAvatarUrl();


        ImageLoader.loadAvatar(activity, holder.avatarImage, avatar, true);
        String showName = (1 == comment.getIsAnonymous()) ? "匿名" : comment.getDisplayName();
        holder.nicknameTv.setText(showName);
        String createtime = TimeUtils.formatShortDateTime(comment.getCt());

        holder.timeTv.setText(createtime);

        bindText(holder.descTv, comment.getText(), comment.getTextColor());


        // The title line is always hidden for comments.
        holder.titleTv.setVisibility(View.GONE);
    }


    protected void bindClickListeners(final RecyclerView.ViewHolder holder, View view, final TagComment comment, final int position) {
        if (view == null) return;

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch below has no cases, so when handleClick returns false nothing further
                // happens.
                if (handleClick(holder, v, comment, position)) return;

                switch (v.getId()) {
                }
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                switch (v.getId()) {
                    // Only the content container, the picture and the video image trigger
                    // onItemLongClick.
                    case R.id.notice_comment_item3_content_container:
                    case R.id.notice_item_content_iv:
                    case R.id.notice_item_video_iv:
                        onItemLongClick(comment);
                        break;
                }

                // Returning true consumes every long click on a bound view, even when its id is
                // not listed.
                return true;
            }
        });
    }

    /**
     * Left empty. The subclasses bind rows in their onBindViewHolder overload that takes payloads.
     */
    @Override
    protected void onBindViewHolder(@NonNull List<TagComment> tagComments, int position, @NonNull RecyclerView.ViewHolder holder) {

    }
}
