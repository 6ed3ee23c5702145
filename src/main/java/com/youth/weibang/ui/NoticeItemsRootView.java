/*
 * Builds a collapsible notice section with a title bar, an arrow button, a vertical container of
 * item views and an add button. Items are created by the ViewBuilder given through setBuilder, as
 * blank items, external-link items, media items or marquee items. Each creation path hands the new
 * view to the optional ItemAddListener and then appends it to the container. The builder's
 * getMaxCount limits how many items a tap on the add button can create, and setAddBtnVisbleOrNot
 * hides that button once the limit is reached or in link mode. The getters later walk the
 * container's children and collect each item's ContentValues.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.NoticeExternalLinkDef;
import com.youth.weibang.def.NoticeMarqueeDef;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.widget.notice.ExternalLinkBuilder;
import com.youth.weibang.widget.notice.ExternalLinkView;
import com.youth.weibang.widget.notice.ItemView;
import com.youth.weibang.widget.notice.ItemViewBuilder;
import com.youth.weibang.widget.notice.ViewBuilder;
import com.youth.weibang.zqplayer.model.VideoNodeDef;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * The container's children are the only record of the items, so counts and values are always read
 * back from the views rather than kept in a list.
 */
public class NoticeItemsRootView extends LinearLayout {
    private TextView titleText;
    private PrintButton arrowButton;
    private View titleView;
    private LinearLayout itemContainer;
    private View buttonLayout;
    private TextView addButton;

    private boolean expanded = false;
    /**
     * Null until setBuilder is called. The add tap and setAddBtnVisbleOrNot then do nothing, but
     * the add...Items methods cast it and need the matching builder subclass.
     */
    private ViewBuilder builder;
    private ItemAddListener addListener;
    private Context context;

    public NoticeItemsRootView(Context context) {
        this(context, null);
    }

    public NoticeItemsRootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeItemsRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
        // so the findViewById calls below can resolve them.
        LayoutInflater.from(context).inflate(R.layout.notice_items_root, this, true);
        titleView = this.findViewById(R.id.notice_items_root_titleview);
        buttonLayout = this.findViewById(R.id.notice_items_root_btnlayout);
        arrowButton = (PrintButton) findViewById(R.id.notice_items_root_arrow);
        titleText = (TextView) findViewById(R.id.notice_items_root_title_tv);
        itemContainer = (LinearLayout) findViewById(R.id.notice_items_root_root);
        LinearLayout itemLayout = (LinearLayout) this.findViewById(R.id.notice_items_root_layout);
        addButton = (TextView) this.findViewById(R.id.notice_items_root_btn);
        // 设置折叠
        findViewById(R.id.notice_items_root_titleview).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add button's visibility serves as the open or closed state here, because
                // showContent and hideContent always switch it together with the container.
                if (addButton.getVisibility() == View.VISIBLE) {
                    hideContent();
                } else {
                    showContent();
                }
            }
        });
        arrowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow reads the container's own visibility to decide whether to collapse or
                // expand.
                if (itemContainer.getVisibility() == View.VISIBLE) {
                    hideContent();
                } else {
                    showContent();
                }
            }
        });

        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is ignored at the limit. For example, with getMaxCount 3 and three
                // children, nothing is created.
                if (builder == null || itemContainer.getChildCount() >= builder.getMaxCount()) {
                    return;
                }

                // The listener sees the item before it is attached. Recomputing visibility
                // afterwards hides the button as soon as the limit is reached, so with a maximum
                // of 3 the third added item hides it.
                View item = builder.createView();
                if (addListener != null) {
                    addListener.onItemAdded(item);
                }
                itemContainer.addView(item);
                setAddBtnVisbleOrNot(false);
            }
        });
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void showContent() {
        itemContainer.setVisibility(View.VISIBLE);
        setArrowExpand(true);
        // The button is shown here whatever the item count is, so a caller must run
        // setAddBtnVisbleOrNot afterwards if the limit matters.
        addButton.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.VISIBLE);
    }

    private void hideContent() {
        itemContainer.setVisibility(GONE);
        setArrowExpand(false);
        addButton.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.GONE);
    }

    /**
     * Unlike the add tap, this neither checks getMaxCount nor updates the add button's visibility.
     */
    public void addBuilderItem() {
        if (builder != null) {
            View v = builder.createView();
            if (addListener != null) {
                addListener.onItemAdded(v);
            }
            itemContainer.addView(v);
        }
    }

    public void removeItem(View item) {
        if (item != null) {
            itemContainer.removeView(item);
            // Passing false recomputes from the count, so removing an item below the limit shows
            // the add button again.
            setAddBtnVisbleOrNot(false);
        }
    }

    /**
     * 更新外链标题
     *
     * @param uuid        tag，唯一标示
     * @param title       标题
     * @param linkAddress 外链地址
     */
    public void updateItem(String uuid, String title, String linkAddress, boolean isLink) {
        // Every child is cast to ExternalLinkView, so this only runs for a link builder. Only the
        // first child whose tag matches is restyled and updated. TextUtils.equals also matches
        // when both tags are null.
        if (!(builder instanceof ExternalLinkBuilder)) {
            return;
        }
        if (itemContainer.getChildCount() <= 0) {
            return;
        }
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            ExternalLinkView itemView = (ExternalLinkView) itemContainer.getChildAt(i);
            if (TextUtils.equals(uuid, itemView.getUUID())) {
                if (isLink) {
                    itemView.showLinkStyle();
                } else {
                    itemView.showNormalStyle();
                }
                itemView.setContent(title, linkAddress);
                return;
            }
        }
    }

    /**
     * 添加外链默认项
     */
    public void addExternalLinks(List<NoticeExternalLinkDef> groupExternalLinkDefs) {
        addExternalLinks(groupExternalLinkDefs, false);
    }

    /**
     * 添加外链默认项
     */
    public void addExternalLinks(List<NoticeExternalLinkDef> groupExternalLinkDefs, boolean isLink) {
        // The builder must already be an ExternalLinkBuilder, otherwise this cast throws.
        ExternalLinkBuilder linkBuilder = (ExternalLinkBuilder) builder;

        // A null or empty list adds nothing, but the button visibility below is still recomputed.
        if (groupExternalLinkDefs != null && groupExternalLinkDefs.size() > 0) {
            Timber.i("addDefaultExternalLinks >>> size = %s", groupExternalLinkDefs.size());
            for (NoticeExternalLinkDef def : groupExternalLinkDefs) {
                View item = linkBuilder.createExternalLinkView(def, isLink);
                if (addListener != null) {
                    addListener.onItemAdded(item);
                }
                itemContainer.addView(item);
            }
        }
        // When isLink is true the add button and its layout are hidden outright. Otherwise they
        // follow the item count.
        setAddBtnVisbleOrNot(isLink);
    }

    public void hideTitle() {
        titleView.setVisibility(GONE);
    }

    /**
     * 添加音乐项
     */
    public void addMusicItems(List<VideoNodeDef> groupExternalLinkDefs) {
        // This requires an ItemViewBuilder. Like addMarqueeItems, it leaves the add button's
        // visibility as it was.
        ItemViewBuilder makeBuilder = (ItemViewBuilder) builder;
        if (groupExternalLinkDefs != null && groupExternalLinkDefs.size() > 0) {
            Timber.i("addDefaultExternalLinks >>> size = %s", groupExternalLinkDefs.size());
            for (VideoNodeDef def : groupExternalLinkDefs) {
                View item = makeBuilder.createMediaView(def);
                if (addListener != null) {
                    addListener.onItemAdded(item);
                }
                itemContainer.addView(item);
            }
        }
    }

    public void clearItems() {
        // Removing the views does not update the add button. Call setAddBtnVisbleOrNot afterwards
        // if the button should reappear.
        itemContainer.removeAllViews();
    }

    /**
     * 添加跑马灯项
     */
    public void addMarqueeItems(List<NoticeMarqueeDef> groupExternalLinkDefs) {
        // This requires an ItemViewBuilder. Each definition becomes one marquee view, passed to
        // the listener first.
        ItemViewBuilder itemViewBuilder = (ItemViewBuilder) builder;
        if (groupExternalLinkDefs != null && groupExternalLinkDefs.size() > 0) {
            for (NoticeMarqueeDef def : groupExternalLinkDefs) {
                View item = itemViewBuilder.createMarqueeView(def);
                if (addListener != null) {
                    addListener.onItemAdded(item);
                }
                itemContainer.addView(item);
            }
        }
    }

    /**
     * 获取广告项的值
     */
    public List<ContentValues> getADItemValues() {
        List<ContentValues> valueses = new ArrayList<>();
        for (int i = 0; i < itemContainer.getChildCount(); i++) {

            // Every child must be an ItemView, so this cast throws if the container holds another
            // view type.
            ItemView child = (ItemView) itemContainer.getChildAt(i);
            if (child != null) {
                valueses.add(child.getItemValues());
            }
        }
        return valueses;
    }

    public int getItemsCount() {
        return itemContainer.getChildCount();
    }

    /**
     * 获取外链的值
     */
    public List<ContentValues> getRelevantItemValues() {
        Timber.i("getRelevantItemValues >>> count = %s", itemContainer.getChildCount());
        List<ContentValues> valueses = new ArrayList<>();
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            // Every child is expected to be an ExternalLinkView. The list follows the container's
            // display order.
            ExternalLinkView child = (ExternalLinkView) itemContainer.getChildAt(i);
            if (child != null) {
                valueses.add(child.getItemValues());
            }
        }
        return valueses;
    }

    /**
     * 设置按钮的可见性
     */
    public void setAddBtnVisbleOrNot(boolean isLink) {
        // Link mode wins over the count check, so the button stays hidden even with room left.
        if (isLink) {
            addButton.setVisibility(GONE);
            buttonLayout.setVisibility(GONE);
            return;
        }
        if (builder == null) {
            return;
        }
        // For example, with getMaxCount 5, four children leave the button visible and five hide
        // it.
        addButton.setVisibility(itemContainer.getChildCount() < builder.getMaxCount() ? View.VISIBLE : GONE);
        buttonLayout.setVisibility(itemContainer.getChildCount() < builder.getMaxCount() ? View.VISIBLE : GONE);
    }

    /**
     * 展开
     */
    public void setArrowExpand(boolean b) {
        // true selects the expand icon and false the collapse icon. Only the icon text changes,
        // not any view's visibility.
        arrowButton.setIconText(b ? R.string.wb_icon_list_path_expand : R.string.wb_icon_list_path_packup);

    }

    public void setBtnLayoutBg(int bg) {
        // bg is passed to setBackgroundColor, so it must be a color value, not a resource id.
        buttonLayout.setBackgroundColor(bg);
    }

    public void setBtnText(String btnText) {
        addButton.setText(btnText);
    }

    public void setBuilder(ViewBuilder builder) {
        this.builder = builder;
    }

    /**
     * Only here is expanded written; the collapse taps derive their state from the views
     * instead.
     */
    public void setExpand(boolean b) {
        expanded = b;
        if (expanded) {
            showContent();
        } else {
            hideContent();
        }
    }

    public void setOnAddListener(ItemAddListener addListener) {
        this.addListener = addListener;
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }

    public interface ItemAddListener {
        /**
         * Called once for each created item, before it is added to the container.
         */
        void onItemAdded(View item);
    }
}
