// Stand-in for gongwen's marqueen MarqueeFactory (com.gongwen.marqueen; not served by Maven), under the
// obfuscated names the app's files use: a_2 makes one view per data item (a(E)), a(List) sets the data,
// a(b_2) sets the OnItemClickListener; c_2 is the ViewHolder a tapped item gives (a its data, b its view,
// c its position).
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class a_2<T extends View, E> {
    public interface b_2<V extends View, E> {
        void a(c_2<V, E> holder);
    }

    public static class c_2<V extends View, E> {
        public E a;
        public V b;
        public int c;

        public c_2(V view, E data, int position) {
            this.b = view;
            this.a = data;
            this.c = position;
        }
    }

    protected final Context mContext;
    private final List<T> mViews = new ArrayList<>();
    private List<E> mData = new ArrayList<>();
    private b_2<T, E> mListener;
    private MarqueeView mMarqueeView;

    public a_2(Context context) {
        mContext = context;
    }

    /** generateMarqueeItemView */
    public abstract T a(E data);

    /** setData */
    public void a(List<E> data) {
        mData = data == null ? new ArrayList<E>() : data;
        mViews.clear();
        for (int i = 0; i < mData.size(); i++) {
            final E item = mData.get(i);
            final int position = i;
            final T view = a(item);
            view.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.a(new c_2<>(view, item, position));
                }
            });
            mViews.add(view);
        }
        if (mMarqueeView != null) {
            mMarqueeView.refresh();
        }
    }

    /** setOnItemClickListener */
    public void a(b_2<T, E> listener) {
        mListener = listener;
    }

    public List<T> getMarqueeViews() {
        return mViews;
    }

    public List<E> getData() {
        return mData;
    }

    void attach(MarqueeView view) {
        mMarqueeView = view;
    }
}
