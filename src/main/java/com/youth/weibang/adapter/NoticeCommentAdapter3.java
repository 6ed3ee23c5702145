package com.youth.weibang.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.def.NoticeCommentsDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.event.EmojiSpanner;
import com.youth.weibang.util.ImageLoader2;
import com.youth.weibang.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of a notice, or the replies of one comment (list type 6). Taps on a row, its
 * avatar, picture and praise go to the NoticeCommentAdapterListener; a long press opens the
 * comment menu.
 */
public class NoticeCommentAdapter3 extends BaseAdapter {

    private Activity activity;
    private List<NoticeCommentsDef> comments;
    /** 0 latest, 1 praised, 2 flowers, 3 replies, 4 hot, 5 mine, 6 replies of a comment. */
    private int listType;
    private NoticeCommentAdapterListener listener;
    private OrgNoticeBoardListDef1 noticeDef;
    private boolean downloadEnabled = false;
    private int maxLines = 6;
    private EmojiSpanner emojiSpanner;

    public NoticeCommentAdapter3(Activity activity, List<NoticeCommentsDef> comments, int listType, NoticeCommentAdapterListener listener) {
        this.activity = activity;
        this.comments = comments;
        this.listType = listType;
        this.listener = listener;
        this.emojiSpanner = EmojiSpanner.getInstance(activity);
    }

    public void setListener(NoticeCommentAdapterListener listener) {
        this.listener = listener;
    }

    public void setData(List<NoticeCommentsDef> comments, int listType) {
        this.comments = comments;
        this.listType = listType;
        notifyDataSetChanged();
    }

    public void setNoticeDef(OrgNoticeBoardListDef1 noticeDef) {
        this.noticeDef = noticeDef;
    }

    /**
     * Whether file comments may be downloaded from this list.
     */
    public void setDownloadEnabled(boolean enabled) {
        this.downloadEnabled = enabled;
        notifyDataSetChanged();
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments != null && position < comments.size() ? comments.get(position) : new NoticeCommentsDef();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.notice_comment_list_item3, parent, false);
            holder = new ViewHolder();
            holder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.notice_comment_item_avatar_iv);
            holder.nameView = (TextView) convertView.findViewById(R.id.notice_comment_item_name_tv);
            holder.praiseView = (TextView) convertView.findViewById(R.id.notice_comment_item_praise_tv);
            holder.orgView = (TextView) convertView.findViewById(R.id.notice_comment_item_org_tv);
            holder.contentView = (TextView) convertView.findViewById(R.id.notice_comment_item_content_tv);
            holder.picView = (SimpleDraweeView) convertView.findViewById(R.id.notice_comment_item_pic_iv);
            holder.timeView = (TextView) convertView.findViewById(R.id.notice_comment_item_time_tv);
            holder.replyView = (TextView) convertView.findViewById(R.id.notice_comment_item_reply_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final NoticeCommentsDef comment = (NoticeCommentsDef) getItem(position);

        ImageLoader2.loadAvatar(activity, holder.avatarView, comment.getAvatarThumbnailUrl(), true);
        holder.nameView.setText(comment.getDisplayName());
        holder.orgView.setText(comment.getDisplayOrgName());
        holder.orgView.setVisibility(TextUtils.isEmpty(comment.getDisplayOrgName()) ? View.GONE : View.VISIBLE);
        holder.timeView.setText(comment.getCommentTime() == null ? "" : TimeUtils.formatSmart(comment.getCommentTime()));

        String text = TextUtils.isEmpty(comment.getTextContent()) ? comment.getDescText() : comment.getTextContent();
        holder.contentView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        holder.contentView.setMaxLines(maxLines);
        holder.contentView.setText(emojiSpanner.buildRichText(text == null ? "" : text));

        final String originalUrl = comment.getOriginalImgUrl();
        if (TextUtils.isEmpty(comment.getBreviaryImgUrl()) && TextUtils.isEmpty(originalUrl)) {
            holder.picView.setVisibility(View.GONE);
        } else {
            holder.picView.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(activity, holder.picView,
                    TextUtils.isEmpty(comment.getBreviaryImgUrl()) ? originalUrl : comment.getBreviaryImgUrl());
        }

        holder.praiseView.setText((comment.isPraise() ? "已赞 " : "赞 ") + comment.getPraiseCount());
        // The reply count is shown in the comment lists, not in the reply list of one comment.
        String replyCount = String.valueOf(comment.getAllReplyNumber());
        holder.replyView.setVisibility(listType != 6 && !TextUtils.isEmpty(replyCount) && !"0".equals(replyCount) ? View.VISIBLE : View.GONE);
        holder.replyView.setText("回复 " + replyCount);

        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAvatarClick(comment.getMyOrgId(), comment.getMyuid());
                }
            }
        });
        holder.picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !TextUtils.isEmpty(originalUrl)) {
                    listener.onImageClick(originalUrl);
                }
            }
        });
        holder.praiseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPraiseClick(comment.getUserOrgNoticeId(), comment.getCommentId());
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReplyClick(comment);
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onCommentLongClick(comment);
                }
                return true;
            }
        });
        return convertView;
    }

    public interface NoticeCommentAdapterListener {
        void onCommentLongClick(NoticeCommentsDef comment);

        void onImageClick(String originalUrl);

        void onPraiseClick(String userOrgNoticeId, String commentId);

        /** A comment row was tapped: open its replies. */
        void onReplyClick(NoticeCommentsDef comment);

        void onAvatarClick(String orgId, String uid);
    }

    static class ViewHolder {
        SimpleDraweeView avatarView;
        TextView nameView;
        TextView praiseView;
        TextView orgView;
        TextView contentView;
        SimpleDraweeView picView;
        TextView timeView;
        TextView replyView;
    }
}
