/*
 * List adapter for cart goods rows. createView gives each row a GoodsCartItemView 100dp high, and
 * bindView casts the row and its item to rebind every field from a TradeCartGoodsModel. Edit mode
 * and the disabled flag choose how each row is drawn, and the disabled flag also makes every row
 * unclickable through isEnabled. The setters only store values, so rows change the next time they
 * are bound, for instance through refreshItem.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;

import com.youzan.sdk.model.trade.TradeCartGoodsModel;

public class GoodsCartAdapter extends BaseListAdapter {

    private static final int ITEM_HEIGHT = 100;
    private CompoundButton.OnCheckedChangeListener pickListener;
    private View.OnClickListener deleteListener;
    private boolean editMode = false;
    private boolean disabled = false;

    public void setOnPickedListener(CompoundButton.OnCheckedChangeListener listener) {
        this.pickListener = listener;
    }

    public GoodsCartItemView createItemView(Context context) {
        GoodsCartItemView view = new GoodsCartItemView(context);
        // ITEM_HEIGHT is in dp and is converted to pixels, so rows keep the same physical height
        // across screen densities.
        view.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPx(ITEM_HEIGHT)));

        return view;
    }

    @Override
    public View createView(Context context) {

        return createItemView(context);
    }

    @Override
    public boolean isEnabled(int position) {
        return !disabled;
    }

    @Override
    public void bindView(Context context, View v, int position, Object o) {
        bindItem(context, (GoodsCartItemView) v, position, (TradeCartGoodsModel) o);
    }

    public void bindItem(Context context, GoodsCartItemView itemView, int position,
                         TradeCartGoodsModel TradeCartGoodsModel) {

        // Edit mode takes precedence over disabled. A row in edit mode shows edit controls and its
        // pick state is not touched by this bind. Outside edit mode the pick box follows the
        // model's selected flag.
        if (editMode) {
            itemView.showEditMode();
        } else {
            if (disabled) {
                itemView.showDisabledMode();
            } else {
                itemView.showPickMode();
            }
            itemView.setPick(TradeCartGoodsModel.isSelected());
        }
        // The model is stored as the row's tag, and the listeners are set again on each bind, so a
        // recycled row always carries its current item and the current listeners.
        itemView.setTag(TradeCartGoodsModel);
        itemView.setGoodsThumb(TradeCartGoodsModel.getThumbUrl());
        itemView.setTitle(TradeCartGoodsModel.getTitle());
        itemView.setSkuDesc(TradeCartGoodsModel.getSkuDesc());
        itemView.setPrice(TradeCartGoodsModel.getPayPrice());
        itemView.setUnavailableDesc(TradeCartGoodsModel.getErrorMsg());
        itemView.setLimitNum(TradeCartGoodsModel.getLimitNum());
        itemView.setTotalNum(TradeCartGoodsModel.getStockNum());
        itemView.setNum(TradeCartGoodsModel.getNum(), !editMode);
        itemView.setOnPickedListener(pickListener);
        itemView.setOnDeleteListener(deleteListener);
    }

    public void setOnDeleteListener(View.OnClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void refreshItem(View v, int position) {

        // Views of other types are skipped. For a cart row, the item at position is fetched from
        // the adapter and bound the same way bindView does.
        if (v instanceof GoodsCartItemView) {
            bindItem(v.getContext(),
                    (GoodsCartItemView) v,
                    position,
                    (TradeCartGoodsModel) getItem(position));
        }
    }

    public void setEditMode(boolean mode) {

        editMode = mode;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isDisabled() {
        return disabled;
    }
}
