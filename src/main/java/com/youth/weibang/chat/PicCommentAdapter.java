/*
 * Renders picture comments in a shared list of TagComment rows. A row belongs to this adapter when
 * getViewTypeFor of the comment at that position equals the view type passed to the constructor.
 * Binding fills the common header through the base class's bindCommentHolder, then loads the
 * comment's picture into the holder's content image. A click on that image goes through the base
 * click listener to handleClick, which hands it to the host activity when the activity implements
 * ImagePreviewCallback.
 */
package com.youth.weibang.chat;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.weibang.swaggerclient.model.TagComment;
import com.facebook.drawee.drawable.ScalingUtils;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ClickableAdapter.ImagePreviewCallback;
import com.youth.weibang.feed.holder.CommentHolder;
import com.youth.weibang.feed.holder.PicNoticeHolder;
import com.youth.weibang.util.ImageLoader;

import java.util.List;

import timber.log.Timber;

public class PicCommentAdapter extends TagCommentAdapter {

    /**
     * These are copies of what the base class also stores, because the base class keeps its own
     * fields private.
     */
    private Activity activity;
    private LayoutInflater inflater;
    private int viewType;

    public PicCommentAdapter(Activity activity, int viewType) {
        super(activity, viewType);
        this.activity       = activity;
        this.viewType       = viewType;
        this.inflater       = activity.getLayoutInflater();
    }

    private void bindPicHolder(PicNoticeHolder holder, TagComment comment, int position) {
        // FIT_START scales the picture to fit inside the view and aligns it to the start edge, so
        // the whole image stays visible.
        ImageLoader.loadWithScaleType(activity, holder.contentImage, comment.getBImageUrl(), ScalingUtils.ScaleType.FIT_START);
        // The listener is bound with a null holder, so handleClick receives null for it.
        bindItemListeners(holder.contentImage, comment, position);
    }


    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        Timber.i("onCreateViewHolder >>> ");
        return new PicNoticeHolder(activity, inflater.inflate(R.layout.tag_comment_item_base_layout, parent, false));
    }

    /**
     * Opening the picture is left to the hosting activity. If it does not implement
     * ImagePreviewCallback, the click is ignored.
     */
    protected void onPicClicked(TagComment comment, View contentImage) {
        Timber.i("onPicClicked >>> ");
        if (activity instanceof ImagePreviewCallback) {
            ((ImagePreviewCallback<TagComment>) activity).onImagePreview(comment, contentImage);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull List<TagComment> comments, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        TagComment comment = getCommentAt(comments, position);
        // The header is bound before the picture. Both casts rely on onCreateViewHolder having
        // built a PicNoticeHolder that is also a CommentHolder.
        bindCommentHolder((CommentHolder) holder, comment);
        bindPicHolder((PicNoticeHolder) holder, comment, position);
    }

    @Override
    protected boolean handleClick(RecyclerView.ViewHolder holder, View view, TagComment comment, int position) {
        switch (view.getId()) {
            case R.id.notice_item_content_iv:
                onPicClicked(comment, view);
                break;
        }
        // Returning false lets the base listener continue, but its own switch has no cases, so
        // nothing more happens after onPicClicked.
        return false;
    }

    @Override
    protected boolean isForViewType(@NonNull Object comments, int position) {
        return matchesViewType((List<TagComment>) comments, position);
    }

    protected boolean matchesViewType(@NonNull List<TagComment> comments, int position) {
        // For a position outside the list, getCommentAt supplies a new empty TagComment, and its
        // type code decides the result.
        return viewType == getViewTypeFor(getCommentAt(comments, position));
    }
}
