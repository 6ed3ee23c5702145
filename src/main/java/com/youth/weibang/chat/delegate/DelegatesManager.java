package com.youth.weibang.chat.delegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Holds the delegates of a list by view type and routes view type lookup, holder creation and
 * binding to the delegate that owns each position.
 */
public class DelegatesManager<T> {

    private final SparseArray<BaseFeedAdapter<T>> delegates = new SparseArray<>();

    public DelegatesManager<T> addDelegate(int viewType, @NonNull BaseFeedAdapter<T> delegate) {
        if (delegates.get(viewType) != null) {
            Timber.w("addDelegate >>> viewType %s is replaced", viewType);
        }
        delegates.put(viewType, delegate);
        return this;
    }

    /**
     * The first registered delegate (in view type order) that claims the position gives its view
     * type. A position no delegate claims is an error in the list.
     */
    public int getItemViewType(@NonNull T items, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.valueAt(i).isForViewType(items, position)) {
                return delegates.keyAt(i);
            }
        }
        throw new IllegalArgumentException("No delegate for the item at position " + position);
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseFeedAdapter<T> delegate = getDelegate(viewType);
        RecyclerView.ViewHolder holder = delegate.onCreateViewHolder(parent);
        if (holder == null) {
            throw new NullPointerException("ViewHolder returned from delegate for viewType " + viewType + " is null");
        }
        return holder;
    }

    public void onBindViewHolder(@NonNull T items, int position, @NonNull RecyclerView.ViewHolder holder) {
        onBindViewHolder(items, position, holder, new ArrayList<Object>(0));
    }

    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull T items, int position, @NonNull RecyclerView.ViewHolder holder, List payloads) {
        getDelegate(holder.getItemViewType()).onBindViewHolder(items, position, holder,
                payloads != null ? (List<Object>) payloads : new ArrayList<Object>(0));
    }

    /**
     * Refreshes the row at position in place, through the delegate's partial bind.
     */
    public void notifyItemViewChanged(@NonNull T items, int position, @NonNull RecyclerView.ViewHolder holder) {
        getDelegate(holder.getItemViewType()).onBindViewHolder(items, position, holder);
    }

    private BaseFeedAdapter<T> getDelegate(int viewType) {
        BaseFeedAdapter<T> delegate = delegates.get(viewType);
        if (delegate == null) {
            throw new NullPointerException("No delegate added for viewType " + viewType);
        }
        return delegate;
    }
}
