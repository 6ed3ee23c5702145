/*
 * Runs the emoji and GIF picker inside the given panel view. One ViewPager shows either emoji
 * pages from an EmojiPagerAdapter (3 by 7 grids) or GIF pages of ten built from the stored GifDef
 * list, with a row of indicator dots that follows the current page. The selected state of the two
 * tab views decides which set is shown. Picks, deletes and GIF taps are passed to one
 * EmojiSelectListener. Opening the panel through togglePanel asks the server for collected images,
 * and when the host passes the success event to onEvent the GIFs are saved and the GIF pages are
 * rebuilt if that tab is active.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.weibang.swaggerclient.model.ResBodyGetTopCollectImages;
import com.youth.weibang.R;
import com.youth.weibang.adapter.EmojiGridAdapter;
import com.youth.weibang.adapter.EmojiPagerAdapter;
import com.youth.weibang.adapter.GifGridViewAdapter;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.api3.EntryTracker;
import com.youth.weibang.def.GifDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.util.ScreenUtil;
import com.youth.weibang.util.SkinUtil;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class EmojiPanel {

    public View gifTab;
    private View gifContainer;

    /**
     * Page views for the GIF pager. They are cleared and rebuilt on each showGifPage call.
     */
    public List<View> gifPages;
    private View emojiTab;
    private Activity activity;
    public LinearLayout indicatorLayout;
    private List<View> indicatorDots;

    private View panelView;

    private EmojiPagerAdapter emojiAdapter;
    private ViewPagerAdapter gifPagerAdapter;
    public ViewPager pager;

    private EmojiSelectListener listener;


    public interface EmojiSelectListener {
        void onEmojiSelected(String key, long resId);
        void onGifSelected(String gifUrl);
        void onDeleteClick();
    }


    public EmojiPanel(Activity activity, View panelView) {
        this.panelView = panelView;
        this.activity = activity;
        gifPages = new ArrayList<>();
        initViews();
    }

    /**
     * Saves the server result first so showGifPage reads the new data. GIF pages are rebuilt only
     * while the GIF tab is showing.
     */
    private void saveGifAndRefresh(ResBodyGetTopCollectImages body) {
        GifDef.save(body);
        if (gifTab.isSelected()) {
            showGifPage();
        }
    }

    /**
     * Example: 23 items, pageSize 10, pageIndex 2 gives start 20, and to is clamped from 30 to 23,
     * so items 20 to 22 are returned. A start at or past the end gives an empty list. Otherwise
     * the result is a subList view backed by gifDefs.
     */
    public List<GifDef> pageOf(List<GifDef> gifDefs, int pageSize, int pageIndex) {
        int start = pageIndex * pageSize;
        // out of range check
        if (start >= gifDefs.size()) return new ArrayList<>();

        int to = (pageIndex + 1) * pageSize;
        if (to >= gifDefs.size()) to = gifDefs.size();

        return gifDefs.subList(start, to);

    }

    private List<GifDef> loadGifDefs() {
        List<GifDef> gifDefs;
        gifDefs = GifDef.getGifDefs();
        // 首项为添加入口
        gifDefs.add(0, GifDef.newDef("add", ""));
        return gifDefs;
    }

    /**
     * Rebuilds all dots for the new page count and selects the first one. The padding truncates
     * the density, so a density of 2.75 gives 4 × 2 = 8 px on each side.
     */
    private void buildIndicators(int size) {
        if (indicatorLayout.getChildCount() > 0) {
            indicatorLayout.removeAllViews();
        }
        if (indicatorDots != null) {
            indicatorDots.clear();
        }
        indicatorDots = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(activity);
            Float density = Float.valueOf(ScreenUtil.getDensity(activity));
            imageView.setPadding(4 * density.intValue(), 0, 4 * density.intValue(), 0);
            imageView.setImageDrawable(SkinUtil.getDrawableByAttr(activity, R.attr.emoji_dot));
            indicatorDots.add(imageView);
            indicatorLayout.addView(imageView);
        }

        selectIndicator(0);
    }

    private String getCurrentUserId(){
        return SyncManager.getCurrentUid();
    }

    private void selectIndicator(int pageIndex) {
        // An index past the last dot is ignored. Otherwise exactly one dot is left selected.
        if (indicatorDots != null && pageIndex < indicatorDots.size()) {
            for (View dot : indicatorDots) {
                dot.setSelected(false);
            }
            indicatorDots.get(pageIndex).setSelected(true);
        }
    }

    private void showEmojiPage() {

        Timber.i("initEmojiView >>> ");
        // The emoji adapter is built once and reused. Its handlers read listener when a click
        // happens, so a listener set later through setListener still receives clicks.
        if (emojiAdapter == null) {
            emojiAdapter = new EmojiPagerAdapter(activity, 3, 7, new EmojiGridAdapter.OnEmojiSelectListener() {
                @Override
                public void onEmojiClick(String emoji, int res) {
                    Timber.i("onClick >>> ");
                    if (listener != null) {
                        listener.onEmojiSelected(emoji, res);
                    }
                }

                @Override
                public void onDeleteClick() {
                    Timber.i("onDelClick >>> ");
                    if (listener != null) {
                        listener.onDeleteClick();
                    }
                }
            });
        }
        pager.setAdapter(emojiAdapter);
        buildIndicators(emojiAdapter.getCount());
    }

    private void showGifPage() {
        Timber.i("initGifView >>> ");
        if (gifPages != null) {
            gifPages.clear();
        } else {
            gifPages = new ArrayList<>();
        }
        List<GifDef> gifDefs = loadGifDefs();
        int numPerPage = 10;
        int numCols = 5;
        // Rounds up. Example: 21 items give 21 / 10 = 2, and the remainder of 1 adds a third page.
        // The "add" entry guarantees at least one page.
        int pageCount = gifDefs.size() / numPerPage;
        if (gifDefs.size() %  numPerPage != 0) pageCount ++;
        for (int i = 0; i < pageCount; ++i) {
            GridView gv = (GridView) activity.getLayoutInflater().inflate(R.layout.layout_emoji_gv, null);
            gv.setNumColumns(numCols);
            List<GifDef> pageGifList = pageOf(gifDefs, numPerPage, i);
            GifGridViewAdapter adapter = new GifGridViewAdapter(activity, pageGifList, false);
            gv.setAdapter(adapter);
            gifPages.add(gv);
            adapter.setOnGifActionListener(new GifGridViewAdapter.OnGifActionListener() {

                @Override
                public void onSelectionChanged() {

                }

                @Override
                public void onAddClick() {
                    GifCollectListActivity.launch(activity);
                }

                @Override
                public void onGifClick(GifDef gifDef) {
                    if (listener != null) {
                        listener.onGifSelected(gifDef.getUrl());
                    }
                }
            });
        }

        // The pager adapter is reused and only given the new page list.
        if (gifPagerAdapter == null) gifPagerAdapter = new ViewPagerAdapter();
        gifPagerAdapter.setViews(gifPages);

        pager.setAdapter(gifPagerAdapter);
        buildIndicators(pageCount);
    }

    private void initViews() {

        pager = (ViewPager) panelView.findViewById(R.id.emoji_panel_vp);
        indicatorLayout = (LinearLayout) panelView.findViewById(R.id.chat_emoji_panel_indicator_layout);
        panelView.findViewById(R.id.common_send_emoji_switch_view);
        emojiTab = panelView.findViewById(R.id.common_send_emoji);
        gifTab = panelView.findViewById(R.id.common_send_gif);
        gifContainer = panelView.findViewById(R.id.common_send_gif_view);
        // Neither tab starts selected, even though the emoji pages are loaded below. So the first
        // showPanel still marks the emoji tab and reloads its page.
        emojiTab.setSelected(false);
        gifTab.setSelected(false);
        gifTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the tab that is already selected does nothing, which avoids rebuilding
                // the pages.
                if (!gifTab.isSelected()) {
                    gifTab.setSelected(true);
                    emojiTab.setSelected(false);
                    showGifPage();
                }
            }
        });
        emojiTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!emojiTab.isSelected()) {
                    emojiTab.setSelected(true);
                    gifTab.setSelected(false);
                    showEmojiPage();
                }
            }
        });

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                selectIndicator(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // 默认是emoji表情
        showEmojiPage();

    }

    public void requestTopCollectImages() {
        // The result arrives later as an SWG_GET_TOP_COLLECT_IMAGES ApiEvent, handled in onEvent.
        EntryTracker.getTopCollectImages("", getCurrentUserId(), 0, 1000);
    }

    public void setGifVisibility(int visibility) {
        gifContainer.setVisibility(visibility);
    }


    public void togglePanel(PrintView emojiButton) {
        // Fetches images only when opening the panel, not when closing it.
        if (panelView == null) return;
        if (panelView.getVisibility() == View.VISIBLE) {
            hidePanel(emojiButton);
        } else {
            requestTopCollectImages();
            showPanel(emojiButton);
        }
    }

    public void setListener(EmojiSelectListener listener) {
        this.listener = listener;
    }

    public void hidePanel(PrintView emojiButton) {
        if (panelView != null) {
            panelView.setVisibility(View.GONE);
        }
        if (emojiButton != null) {
            emojiButton.setSelected(false);
        }
    }

    /**
     * Whenever the GIF tab was the last one shown, the panel switches back to emoji on show. If
     * emoji was already selected, the current pager page is kept.
     */
    public void showPanel(PrintView emojiButton) {
        if (panelView != null) {
            panelView.setVisibility(View.VISIBLE);
        }
        if (emojiButton != null) {
            emojiButton.setSelected(true);
        }
        if (!emojiTab.isSelected()) {
            emojiTab.setSelected(true);
            gifTab.setSelected(false);
            showEmojiPage();
        }
    }

    public void onEvent(ApiEvent apiEvent) {
        // Acts only on a successful top-collected-images response that carries data. Every other
        // event is ignored.
        if (ApiEvent.EventType.SWG_GET_TOP_COLLECT_IMAGES == apiEvent.getEventType()
                && apiEvent.getResultCode() == 200
                && apiEvent.getData() != null) {
            ResBodyGetTopCollectImages body = (ResBodyGetTopCollectImages) apiEvent.getData();
            saveGifAndRefresh(body);
        }
    }



}
