/*
 * Renders text comments. A row belongs to this adapter when getViewTypeFor of the comment equals
 * the view type passed to the constructor. Each row inflates the shared comment item layout into a
 * TextNoticeHolder. What the row shows comes from the base class's bindCommentHolder, which fills
 * the avatar, name, time and colored text. handleClick never consumes a click.
 */
package com.youth.weibang.chat;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.weibang.swaggerclient.model.TagComment;
import com.youth.weibang.R;
import com.youth.weibang.feed.holder.CommentHolder;
import com.youth.weibang.feed.holder.TextNoticeHolder;

import java.util.List;

import timber.log.Timber;

public class TextCommentAdapter extends TagCommentAdapter {

    /**
     * These are copies of what the base class also stores, because the base class keeps its own
     * fields private.
     */
    private Activity        activity;
    private LayoutInflater  inflater;
    private int             viewType;

    public TextCommentAdapter(Activity activity, int viewType) {
        super(activity, viewType);
        this.activity       = activity;
        this.viewType       = viewType;
        this.inflater       = activity.getLayoutInflater();
    }

    private void bindTextHolder(TextNoticeHolder holder, TagComment comment) {

    }





    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        Timber.i("onCreateViewHolder >>> ");
        // The shared base item layout is used; the holder type selects which parts are filled.
        return new TextNoticeHolder(activity, inflater.inflate(R.layout.tag_comment_item_base_layout, parent, false));
    }


    @Override
    protected void onBindViewHolder(@NonNull List<TagComment> comments, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        TagComment comment = getCommentAt(comments, position);
        // The cast relies on TextNoticeHolder being a CommentHolder.
        bindCommentHolder((CommentHolder) holder, comment);
        bindTextHolder((TextNoticeHolder) holder, comment);
    }

    @Override
    protected boolean handleClick(RecyclerView.ViewHolder holder, View view, TagComment comment, int position) {
        // Returning false lets the base listener continue, and its switch has no cases, so clicks
        // do nothing.
        return false;
    }

    @Override
    protected boolean isForViewType(@NonNull Object comments, int position) {
        return matchesViewType((List<TagComment>) comments, position);
    }

    protected boolean matchesViewType(@NonNull List<TagComment> comments, int position) {
        // If this adapter was built with view type 0, a picture comment maps to 2 and is left for
        // another adapter. A comment whose type is not picture, voice or video maps to 0 and is
        // claimed here.
        return viewType == getViewTypeFor(getCommentAt(comments, position));
    }
}
