/*
 * Shows a list of chat messages in a RecyclerView and leaves view-type lookup, holder creation and
 * binding to a delegates manager. The constructor fills that manager with message adapters keyed
 * by numeric view type, and chatType decides which types are registered. The list given to the
 * constructor is stored by reference, so the caller and this adapter share one list. Mutators
 * change that list in place, reset the one-slot view-type cache and then notify RecyclerView.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.youth.weibang.chat.CardMsgAdapter;
import com.youth.weibang.chat.FileMsgAdapter;
import com.youth.weibang.chat.GifMsgAdapter;
import com.youth.weibang.chat.LinkMessageAdapter;
import com.youth.weibang.chat.LocationShareAdapter;
import com.youth.weibang.chat.PicMsgAdapter;
import com.youth.weibang.chat.PlainMessageAdapter;
import com.youth.weibang.chat.SchemeCardAdapter;
import com.youth.weibang.chat.TextMessageAdapter;
import com.youth.weibang.chat.VoiceMessageAdapter;
import com.youth.weibang.chat.msg.BaseChatMessage;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * @desc RecyclerView adapter that hands each view type to its registered delegate
 *
 */
public class DelegateListAdapter<T> extends RecyclerView.Adapter {

    /**
     * Stored through a raw cast of the constructor's List<T>, so every element is handled as a
     * BaseChatMessage whatever T is.
     */
    private List<BaseChatMessage> items;
    /**
     * Built once in the constructor; each view-type number maps to the adapter registered under
     * it.
     */
    private com.youth.weibang.chat.delegate.DelegatesManager<List<BaseChatMessage>> delegatesManager;

    //缓存位置信息（Recycler View中item位置是不定的）
    private int lastViewTypePosition = -1;
    /**
     * View type last computed for lastViewTypePosition; it is meaningful only while that position
     * is the cached one.
     */
    private int cachedViewType;

    /**
     * Types are registered in consecutive pairs (0/1, 2/3 and so on), and each adapter instance
     * receives the same number it is registered under.
     */
    public DelegateListAdapter(Activity activity, int chatType, List<T> items) {
        this.items = (List) items;
        delegatesManager = new com.youth.weibang.chat.delegate.DelegatesManager<>();
        delegatesManager.addDelegate(0, new TextMessageAdapter(activity, 0));
        delegatesManager.addDelegate(1, new TextMessageAdapter(activity, 1));

        delegatesManager.addDelegate(2, new PicMsgAdapter(activity, 2));
        delegatesManager.addDelegate(3, new PicMsgAdapter(activity, 3));

        delegatesManager.addDelegate(4, new VoiceMessageAdapter(activity, 4));
        delegatesManager.addDelegate(5, new VoiceMessageAdapter(activity, 5));

        delegatesManager.addDelegate(6, new LinkMessageAdapter(activity, 6));
        delegatesManager.addDelegate(7, new LinkMessageAdapter(activity, 7));

        delegatesManager.addDelegate(10, new LocationShareAdapter(activity, 10));
        delegatesManager.addDelegate(11, new LocationShareAdapter(activity, 11));

        // For chatType 4 registration stops here, leaving only 0–7, 10 and 11.
        if (4 != chatType) {
            delegatesManager.addDelegate(12, new LocationShareAdapter(activity, 12));
            delegatesManager.addDelegate(13, new LocationShareAdapter(activity, 13));
            delegatesManager.addDelegate(16, new GifMsgAdapter(activity, 16));
            delegatesManager.addDelegate(17, new GifMsgAdapter(activity, 17));
            delegatesManager.addDelegate(14, new CardMsgAdapter(activity, 14));
            delegatesManager.addDelegate(15, new CardMsgAdapter(activity, 15));
            delegatesManager.addDelegate(27, new SchemeCardAdapter(activity, 27));
            delegatesManager.addDelegate(28, new SchemeCardAdapter(activity, 28));

            // Chat type 3 gets plain-message types 18/19 in place of file types 8/9. Example:
            // chatType 1 ends with 0–17, 27 and 28 registered, and without 18 and 19.
            if (3 == chatType) {
                delegatesManager.addDelegate(18, new PlainMessageAdapter(activity, 18));
                delegatesManager.addDelegate(19, new PlainMessageAdapter(activity, 19));
            } else {
                delegatesManager.addDelegate(8, new FileMsgAdapter(activity, 8));
                delegatesManager.addDelegate(9, new FileMsgAdapter(activity, 9));
            }
        }

    }

    /**
     * <p/>
     * 删除item
     *
     * @param position
     */
    public void removeItem(int position) {
        // A null list or an out-of-range position makes this a silent no-op.
        if (items == null || position < 0 || position >= items.size()) {
            return;
        }

        Timber.i("remove >>> position = %s", position);
        items.remove(position);
        // Indices after the removed row shift down by one, so a cached type for any position could
        // now belong to a different item.
        lastViewTypePosition = -1;
        // Rebinds every row rather than animating a single removal.
        notifyDataSetChanged();
    }

    /**
     * Gives the holder and position straight to the delegates manager instead of issuing a
     * RecyclerView notify call, so no adapter rebind is scheduled here.
     */
    public void refreshItemView(@NonNull RecyclerView.ViewHolder holder, int position) {
        Timber.i("notifyItemViewChanged >>> position = %s", position);
        delegatesManager.notifyItemViewChanged(items, position, holder);
    }
    /**
     * <p/>
     * 添加item
     *
     * @param item
     * @param addToPosition
     */
    public void addItem(BaseChatMessage item, int addToPosition) {

        Timber.i("add >>> position = %s", addToPosition);
        if (items != null) {
            // There is no range check. addToPosition must lie between 0 and size inclusive, or
            // List.add throws.
            items.add(addToPosition, item);
            lastViewTypePosition = -1;
            notifyItemInserted(addToPosition);
        }
    }

    public void insertItems(List<BaseChatMessage> itemList, int position) {
        // A null or empty itemList does nothing.
        if (items != null && itemList != null && itemList.size() > 0) {
            items.addAll(itemList);
            Timber.i("rangeChanged >>> position = %s, size = %s", position, itemList.size());
            notifyItemRangeInserted(position, itemList.size());
        }
    }

    /**
     * <p/>
     * 绑定数据
     *
     * @param itemDefs
     * @param append
     */
    public void bindData(List<BaseChatMessage> itemDefs, boolean append) {

        Timber.i("bindingData >>> append = %s", append);
        // Creates the list lazily when the adapter was built with null.
        if (items == null) {
            items = new ArrayList<>();
        }

        // A null itemDefs counts as empty, so bindData(null, false) clears the list.
        itemDefs = (itemDefs == null ? new ArrayList<BaseChatMessage>(0) : itemDefs);
        // Append inserts the new batch before the existing items. Example: existing [c, d] plus
        // [a, b] gives [a, b, c, d].
        if (append) {
            ((List<BaseChatMessage>) items).addAll(0, itemDefs);
        } else {
            items.clear();
            ((List<BaseChatMessage>) items).addAll(itemDefs);
        }

        lastViewTypePosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Swaps the element without notifying RecyclerView, so the row keeps showing the old data
     * until it is rebound.
     */
    public void replaceItem(BaseChatMessage item, int position) {
        Timber.i("changed >>> position = %s", position);
        if (items != null && position < items.size()) {
            items.set(position, item);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Because of the <= 0 test, position 0 and the reset value -1 always recompute. Only a
        // repeated request for the same positive position reuses cachedViewType: 5 then 5 computes
        // once, while 0 then 0 computes twice.
        if (lastViewTypePosition <= 0 || lastViewTypePosition != position) {
            lastViewTypePosition = position;
            // The cache is keyed only by position. Adding, removing or rebinding items resets it,
            // so the type is recomputed after those changes.
            cachedViewType = delegatesManager.getItemViewType(items, position);
        }

        return cachedViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Timber.i("onBindViewHolder >>> position = %s", position);
        delegatesManager.onBindViewHolder(items, position, holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        Timber.i("onBindViewHolder >>> position = %s", position);
        delegatesManager.onBindViewHolder(items, position, holder, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Timber.i("onCreateViewHolder >>> viewType = %s", viewType);
        return delegatesManager.onCreateViewHolder(parent, viewType);
    }
}
