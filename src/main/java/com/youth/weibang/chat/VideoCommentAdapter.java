/*
 * Renders video comments. A row belongs to this adapter when getViewTypeFor of the comment equals
 * the constructor's view type. Binding fills the common header through the base class, shows a
 * fixed placeholder image and puts listeners on the image and the content container. A click on
 * either view goes through handleClick to onVideoClicked, which opens the comment's video URL in a
 * browser.
 */
package com.youth.weibang.chat;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.weibang.swaggerclient.model.TagComment;
import com.youth.weibang.R;
import com.youth.weibang.feed.holder.CommentHolder;
import com.youth.weibang.feed.holder.NoticeVideoHolder;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ToastUtils;

import java.util.List;

import timber.log.Timber;

public class VideoCommentAdapter extends TagCommentAdapter {

    private Activity        activity;
    private LayoutInflater  inflater;
    private int             viewType;

    public VideoCommentAdapter(Activity activity, int viewType) {
        super(activity, viewType);
        this.activity       = activity;
        this.viewType       = viewType;
        this.inflater       = activity.getLayoutInflater();
    }

    private void bindVideoHolder(NoticeVideoHolder holder, TagComment comment, int position) {
        // No thumbnail is loaded; every video row shows the same default drawable.
        holder.videoImageView.setImageResource(R.drawable.vedio_def_bg);
        bindItemListeners(holder.videoImageView, comment, position);
        // Both the image and its container respond to clicks and long clicks.
        bindItemListeners(holder.contentContainer, comment, position);
    }

    private void onVideoClicked(TagComment comment) {

        // A null comment or an empty video URL makes the click do nothing.
        if (comment != null && !TextUtils.isEmpty(comment.getVideoUrl())) {

            String url = comment.getVideoUrl();

            if (!TextUtils.isEmpty(url)) {

                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://" + url;
                }

                ActivityLauncher.openBrowser(activity, url);

            } else {
                ToastUtils.showText(activity, "链接不合法");

            }
        }
    }


    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        Timber.i("onCreateViewHolder >>> ");
        return new NoticeVideoHolder(activity, inflater.inflate(R.layout.tag_comment_item_base_layout, parent, false));
    }


    @Override
    protected void onBindViewHolder(@NonNull List<TagComment> comments, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        TagComment comment = getCommentAt(comments, position);
        // The casts rely on NoticeVideoHolder being a CommentHolder.
        bindCommentHolder((CommentHolder) holder, comment);
        bindVideoHolder((NoticeVideoHolder) holder, comment, position);
    }

    @Override
    protected boolean handleClick(RecyclerView.ViewHolder holder, View view, TagComment comment, int position) {
        switch (view.getId()) {
            // Clicks on the container and on the image both start playback in the browser.
            case R.id.notice_comment_item3_content_container:
            case R.id.notice_item_video_iv:
                onVideoClicked(comment);
                break;
        }
        // Returning false lets the base listener continue, but its switch has no cases, so nothing
        // else runs.
        return false;
    }

    @Override
    protected boolean isForViewType(@NonNull Object comments, int position) {
        return matchesViewType((List<TagComment>) comments, position);
    }

    protected boolean matchesViewType(@NonNull List<TagComment> comments, int position) {
        // Only comments whose code maps to 6 match when this adapter was built with view type 6.
        return viewType == getViewTypeFor(getCommentAt(comments, position));
    }
}
