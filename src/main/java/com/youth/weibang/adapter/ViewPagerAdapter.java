package com.youth.weibang.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over a fixed list of page views. A page's tag, when set, is its title.
 */
public class ViewPagerAdapter extends PagerAdapter {

    protected List<View> views;

    public ViewPagerAdapter() {
        this(null);
    }

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    public void setViews(List<View> views) {
        this.views = views;
        notifyDataSetChanged();
    }

    public void setViewList(List<View> views) {
        setViews(views);
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A page view can only have one parent; detach it from a previous pager first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt by setViews, so every page is re-instantiated on a data change.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (views == null || position < 0 || position >= views.size()) {
            return "";
        }
        Object tag = views.get(position).getTag();
        return tag instanceof CharSequence ? (CharSequence) tag : "";
    }
}
