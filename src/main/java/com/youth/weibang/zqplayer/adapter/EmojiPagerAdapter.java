/*
 * Builds one GridView page per inner list, each backed by its own EmojiAdapter that shares this
 * adapter's column count and click listener. Page adapters are kept in pageAdapters from
 * instantiateItem until destroyItem, so a later listener change reaches the pages already built.
 */
package com.youth.weibang.zqplayer.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.youth.weibang.zqplayer.model.EmojiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the player's emoji panel, one grid of EmojiAdapter per page.
 */
public class EmojiPagerAdapter extends PagerAdapter {

    private Context context;
    private List<ArrayList<EmojiItem>> pages = new ArrayList<>();
    private int columns = 7;
    private EmojiAdapter.OnEmojiResListener emojiClickListener;
    /**
     * Holds only the pages currently built. The GridView tag holds the same adapter, so
     * destroyItem can find it.
     */
    private final List<EmojiAdapter> pageAdapters = new ArrayList<>();

    public EmojiPagerAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ArrayList<EmojiItem>> pages, int columns, EmojiAdapter.OnEmojiResListener listener) {
        // A null page list becomes empty, giving zero pages.
        this.pages = pages == null ? new ArrayList<ArrayList<EmojiItem>>() : pages;
        this.columns = columns;
        this.emojiClickListener = listener;
        notifyDataSetChanged();
    }

    /**
     * Also given to the pages already built.
     */
    public void setEmojiClickListener(EmojiAdapter.OnEmojiResListener listener) {
        this.emojiClickListener = listener;
        for (EmojiAdapter adapter : pageAdapters) {
            adapter.setListener(listener);
        }
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged, so
        // the new lists and column count from setData take effect.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView gridView = new GridView(context);
        gridView.setNumColumns(columns);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setSelector(android.R.color.transparent);
        // Takes the listener current at build time; later changes reach it through pageAdapters.
        EmojiAdapter adapter = new EmojiAdapter(context, pages.get(position), emojiClickListener);
        pageAdapters.add(adapter);
        gridView.setAdapter(adapter);
        gridView.setTag(adapter);
        container.addView(gridView);
        return gridView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        // Removes, by equality, the adapter stored as the tag in instantiateItem.
        pageAdapters.remove(view.getTag());
        container.removeView(view);
    }
}
