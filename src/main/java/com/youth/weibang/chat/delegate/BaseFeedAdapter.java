package com.youth.weibang.chat.delegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * One view type of a RecyclerView list: it says whether it owns a position, creates the holder
 * and binds it. DelegatesManager picks the delegate for each position.
 *
 * @param <T> the type of the whole data set, for example a list of messages
 */
public abstract class BaseFeedAdapter<T> {

    /**
     * Whether the item at position is of this delegate's view type. Subclasses override this, or
     * isViewTypeMatch, or matchesViewType.
     */
    protected boolean isForViewType(@NonNull Object items, int position) {
        return isViewTypeMatch(items, position);
    }

    @SuppressWarnings("unchecked")
    protected boolean isViewTypeMatch(@NonNull Object items, int position) {
        return matchesViewType((T) items, position);
    }

    protected boolean matchesViewType(@NonNull T items, int position) {
        return false;
    }

    @NonNull
    protected abstract RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent);

    /**
     * Refresh of a row already bound (DelegatesManager.notifyItemViewChanged).
     */
    protected void onBindViewHolder(@NonNull T items, int position, @NonNull RecyclerView.ViewHolder holder) {
    }

    /**
     * Full bind, called by the RecyclerView.
     */
    protected void onBindViewHolder(@NonNull T items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        onBindViewHolderWithPayloads(items, position, holder, payloads);
    }

    protected void onBindViewHolderWithPayloads(@NonNull T items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
    }
}
