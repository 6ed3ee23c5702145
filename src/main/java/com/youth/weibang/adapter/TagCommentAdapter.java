/*
 * Shows a tag's comments in a RecyclerView and hands view-type lookup, holder creation and binding
 * to a DelegatesManager keyed by the comment kinds registered in the constructor. The list it
 * holds is the one passed in. insertComment and addComments change that list and then send the
 * matching RecyclerView change notice, so the view stays in step with the list only when changes
 * go through them.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.youth.weibang.chat.PicCommentAdapter;
import com.youth.weibang.chat.TextCommentAdapter;
import com.youth.weibang.chat.VideoCommentAdapter;
import com.youth.weibang.chat.VoiceCommentAdapter;
import com.youth.weibang.chat.delegate.DelegatesManager;
import com.example.weibang.swaggerclient.model.TagComment;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * The comment list of a tag: each comment kind (0 text, 2 picture, 4 voice, 6 video) is drawn by
 * its own delegate.
 */
public class TagCommentAdapter extends RecyclerView.Adapter {

    /** Shared with the caller; changes here change the caller's list. */
    private List<TagComment> comments;
    private DelegatesManager<List<TagComment>> delegatesManager;

    /**
     * Each delegate is given the same number it is registered under as its key.
     */
    public TagCommentAdapter(Activity activity, List<TagComment> comments) {
        this.comments = comments;
        delegatesManager = new DelegatesManager<>();
        delegatesManager.addDelegate(0, new TextCommentAdapter(activity, 0));
        delegatesManager.addDelegate(2, new PicCommentAdapter(activity, 2));
        delegatesManager.addDelegate(4, new VoiceCommentAdapter(activity, 4));
        delegatesManager.addDelegate(6, new VideoCommentAdapter(activity, 6));
    }

    public void insertComment(TagComment comment, int position) {
        Timber.i("insertComment >>> position = %s", position);
        // A null list or a null comment changes nothing and sends no notice; position must lie in
        // 0..size, as List.add(int, E) requires, or it throws IndexOutOfBoundsException.
        if (comments != null && comment != null) {
            comments.add(position, comment);
            notifyItemInserted(position);
        }
    }

    /**
     * append true adds the page after the current comments (position is the old count); false
     * replaces the list.
     */
    public void addComments(List<TagComment> list, boolean append, int position) {
        Timber.i("addComments >>> append = %s, position = %s", append, position);
        // If no list was given, a new one is made here, and from then on the adapter no longer
        // shares its list with the caller.
        if (comments == null) {
            comments = new ArrayList<>();
        }
        list = list == null ? new ArrayList<TagComment>(0) : list;
        if (append) {
            comments.addAll(list);
            // Example: with 10 comments shown, a page of 5 and position 10 reports items 10 to 14
            // as inserted; a null page becomes empty and reports none.
            notifyItemRangeInserted(position, list.size());
        } else {
            // The list is cleared and refilled in place rather than swapped, so a list shared with
            // the caller stays shared.
            comments.clear();
            comments.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public int getItemViewType(int position) {
        return delegatesManager.getItemViewType(comments, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegatesManager.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        delegatesManager.onBindViewHolder(comments, position, holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        delegatesManager.onBindViewHolder(comments, position, holder, payloads);
    }
}
