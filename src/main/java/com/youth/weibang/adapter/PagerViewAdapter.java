/*
 * Base for ViewPager adapters whose pages are plain Views built by a subclass in createPage.
 * instantiateItem builds each position once, keeps it in a position-keyed cache and adds it to the
 * container. destroyItem only detaches the page, so returning to a position reuses the same View
 * instead of building a new one. The page count follows the size of items.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class PagerViewAdapter<T> extends PagerAdapter {

    /**
     * Holds every page ever created, keyed by position; entries are never removed, so pages stay
     * in memory for the adapter's lifetime.
     */
    private SparseArray<View> viewCache;
    protected List<T> items;

    public PagerViewAdapter(Context context, List<T> items) {
        LayoutInflater.from(context);
        this.items = items;
        this.viewCache = items != null ? new SparseArray<View>(items.size()) : new SparseArray<View>();
    }

    /**
     * 根据子类中的实现方式来生成每一个Page
     *
     * @param position
     *        位置
     * @return 每个位置上的View
     */
    public abstract View createPage(int position);

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Each page View is also the key object returned by instantiateItem, so identity of the
        // two means the page belongs to that key.
        return view.equals(o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = this.viewCache.get(position);

        if (view == null) {
            view = createPage(position);
            this.viewCache.put(position, view);
        }

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the cached view but leaves it in viewCache for reuse by the next
        // instantiateItem at that position.
        container.removeView(this.viewCache.get(position));
    }

    @Override
    public int getCount() {
        // A null items list counts as zero pages.
        return this.items == null ? 0 : this.items.size();
    }
}
