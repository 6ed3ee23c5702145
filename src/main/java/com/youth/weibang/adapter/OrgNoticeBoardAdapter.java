/*
 * Shows organisation notice-board entries in a RecyclerView, with view-type lookup, holder
 * creation and binding handed to a delegates manager. The constructor registers text delegates for
 * 0 and 18, file delegates for 8 and 20, a voice delegate for 4, and multi-type delegates for 2,
 * 6, 12 and 21–24. The list passed in is stored by reference. Mutators change it in place, reset
 * the view-type cache and notify RecyclerView.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.youth.weibang.chat.NoticeFileAdapter;
import com.youth.weibang.chat.NoticeMultiTypeAdapter;
import com.youth.weibang.chat.NoticeTextAdapter;
import com.youth.weibang.chat.NoticeVoiceAdapter;
import com.youth.weibang.chat.delegate.DelegatesManager;
import com.youth.weibang.def.OrgNoticeBoardListDef1;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class OrgNoticeBoardAdapter extends RecyclerView.Adapter {
    private List<OrgNoticeBoardListDef1> items;

    private DelegatesManager<List<OrgNoticeBoardListDef1>> delegatesManager;

    //缓存位置信息（Recycler View中item位置是不定的）
    private int lastViewTypePosition;
    private int cachedViewType;

    /**
     * Each adapter instance receives the same number it is registered under.
     */
    public OrgNoticeBoardAdapter(Activity activity, List<OrgNoticeBoardListDef1> items) {
        this.items = items;

        delegatesManager = new DelegatesManager<>();

        delegatesManager.addDelegate(0, new NoticeTextAdapter(activity, 0));
        delegatesManager.addDelegate(18, new NoticeTextAdapter(activity, 18));

        delegatesManager.addDelegate(2, new NoticeMultiTypeAdapter(activity, 2));
        delegatesManager.addDelegate(4, new NoticeVoiceAdapter(activity, 4));
        delegatesManager.addDelegate(6, new NoticeMultiTypeAdapter(activity, 6));
        delegatesManager.addDelegate(8, new NoticeFileAdapter(activity, 8));
        delegatesManager.addDelegate(20, new NoticeFileAdapter(activity, 20));

        delegatesManager.addDelegate(21, new NoticeMultiTypeAdapter(activity, 21));
        delegatesManager.addDelegate(22, new NoticeMultiTypeAdapter(activity, 22));
        delegatesManager.addDelegate(23, new NoticeMultiTypeAdapter(activity, 23));
        delegatesManager.addDelegate(24, new NoticeMultiTypeAdapter(activity, 24));

        delegatesManager.addDelegate(12, new NoticeMultiTypeAdapter(activity, 12));

    }


    /**
     * <p>
     * 删除
     *</p>
     * @param position
     */
    public void removeItem(int position) {
        Timber.i("replace >>> position = %s", position);
        if (items != null) {
            // There is no range check: List.remove throws for a position outside 0..size-1.
            // notifyItemRemoved updates only this row and the ones after it.
            items.remove(position);
            lastViewTypePosition = -1;
            notifyItemRemoved(position);
        }
    }

    /**
     * <p>
     *      添加item
     *</p>
     * @param item
     * @param addToPosition
     */
    public void addItem(OrgNoticeBoardListDef1 item, int addToPosition) {
        Timber.i("add >>> position = %s", addToPosition);
        if (items != null) {
            items.add(addToPosition, item);
            lastViewTypePosition = -1;
            notifyItemInserted(addToPosition);
        }
    }

    public void insertItems(List<OrgNoticeBoardListDef1> itemList, int position) {
        // A null or empty itemList does nothing.
        if (items != null && itemList != null && itemList.size() > 0) {
            items.addAll(itemList);
            Timber.i("rangeChanged >>> position = %s, size = %s", position, itemList.size());
            notifyItemRangeInserted(position, itemList.size());
        }
    }


    /**
     * <p>
     *      绑定数据
     *</p>
     * @param itemDefs
     * @param append
     * @param insertPosition
     */
    public void bindData(List<OrgNoticeBoardListDef1> itemDefs, boolean append, int insertPosition) {
        if (items == null) {
            items = new ArrayList<>();
        }

        // A null itemDefs counts as empty, so a non-append bind with null clears the list.
        itemDefs = (itemDefs == null ? new ArrayList<OrgNoticeBoardListDef1>(0) : itemDefs);
        Timber.i("bindingData >>> append = %s, itemDefs.size = %s", append, itemDefs.size());

        if (append) {
            // Inserts at insertPosition, which must be between 0 and size. Example: [a, b, c] with
            // insertPosition 1 and new [x] gives [a, x, b, c].
            items.addAll(insertPosition, itemDefs);
        } else {
            items.clear();
            items.addAll(itemDefs);
        }

        lastViewTypePosition = -1;
        notifyDataSetChanged();

    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Timber.i("getItemViewType >>> position = %s, lastItemViewTypePosition = %s", position, lastViewTypePosition);
        //同一位置不重复计算viewType
        if (lastViewTypePosition <= 0 || lastViewTypePosition != position) {
            lastViewTypePosition = position;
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
