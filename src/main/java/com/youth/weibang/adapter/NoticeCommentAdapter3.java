/*
 * Binds NoticeCommentsDef entries into comment rows. Each row is drawn by a NoticeCommentView that
 * is created once per inflated row with the current uid and kept in the row's tag. setData
 * replaces the list and its type and refreshes, and setDownloadEnabled refreshes too, because
 * getView passes that flag to every bind. Each gesture on a row is forwarded to the
 * NoticeCommentAdapterListener, whose field is read at tap time, so setListener takes effect
 * without rebinding.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.youth.weibang.R;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.def.NoticeCommentsDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.ui.NoticeCommentView;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of a notice, or the replies of one comment (list type 6). Taps on a row, its
 * avatar, picture and praise go to the NoticeCommentAdapterListener; a long press opens the
 * comment menu.
 */
public class NoticeCommentAdapter3 extends BaseAdapter {

    private Activity activity;
    /**
     * May be null; getCount then reports 0 and getItem returns an empty comment.
     */
    private List<NoticeCommentsDef> comments;
    /** 0 latest, 1 praised, 2 flowers, 3 replies, 4 hot, 5 mine, 6 replies of a comment. */
    private int listType;
    private NoticeCommentAdapterListener listener;
    private OrgNoticeBoardListDef1 noticeDef;
    private boolean downloadEnabled = false;
    private int maxLines = 6;

    public NoticeCommentAdapter3(Activity activity, List<NoticeCommentsDef> comments, int listType, NoticeCommentAdapterListener listener) {
        this.activity = activity;
        this.comments = comments;
        this.listType = listType;
        this.listener = listener;
    }

    public void setListener(NoticeCommentAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Both the list and its type are replaced before the refresh, so rows rebind against the new
     * data in one pass.
     */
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
        // For a null list, or a position at or past the end, this returns a new empty
        // NoticeCommentsDef, so getView always binds a non-null comment.
        return comments != null && position < comments.size() ? comments.get(position) : new NoticeCommentsDef();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Each row is bound by NoticeCommentView, which shows a comment by its kind (text, picture, voice, video, file). */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoticeCommentView holder;
        if (convertView == null) {
            // Inflating against the parent without attaching keeps the layout parameters the item
            // layout declares.
            convertView = activity.getLayoutInflater().inflate(R.layout.notice_comment_item3, parent, false);
            // The uid is read only when the row is first created; recycled rows keep the holder
            // built with it.
            holder = new NoticeCommentView(activity, convertView, SyncManager.getCurrentUid());
            convertView.setTag(holder);
        } else {
            holder = (NoticeCommentView) convertView.getTag();
        }

        final NoticeCommentsDef comment = (NoticeCommentsDef) getItem(position);
        holder.bind(comment, downloadEnabled);
        // The wrapper is set on every bind and checks the adapter's listener at tap time, so a
        // listener set later still receives the events.
        holder.setListener(new NoticeCommentView.NoticeCommentListener() {
            @Override
            public void onPraise(String userOrgNoticeId, String commentId) {
                if (listener != null) {
                    listener.onPraiseClick(userOrgNoticeId, commentId);
                }
            }

            @Override
            public void onImageClick(String url) {
                // Picture taps with a null or empty URL are dropped.
                if (listener != null && !TextUtils.isEmpty(url)) {
                    listener.onImageClick(url);
                }
            }
        });

        // The avatar view is looked up on each bind rather than kept in the holder; its click
        // reports the comment's org id and uid.
        convertView.findViewById(R.id.circle_avatar_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAvatarClick(comment.getMyOrgId(), comment.getMyuid());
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
                // The long press is consumed even with no listener, so it never falls through to
                // the row's click.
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
}
