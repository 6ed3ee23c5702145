/*
 * Lists ShareMediaInfo entries in a RecyclerView where every row is view type 12, rendered by the
 * single NoticeShareAdapter delegate. bindData replaces the list or prepends to it and refreshes
 * everything, while removeMediaById finds an entry by id and animates its removal. The list passed
 * to the constructor is stored by reference.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.chat.NoticeShareAdapter;
import com.youth.weibang.chat.delegate.DelegatesManager;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ShareMediaAdapter extends RecyclerView.Adapter {

    private List<ShareMediaInfo> mediaList;
    /**
     * Holds one delegate, registered under 12, the only type getItemViewType returns.
     */
    private DelegatesManager<List<ShareMediaInfo>> delegatesManager;

    public ShareMediaAdapter(Activity activity, List<ShareMediaInfo> mediaInfoList) {
        mediaList = mediaInfoList;

        delegatesManager = new DelegatesManager<>();
        delegatesManager.addDelegate(12, new NoticeShareAdapter(activity, 12));
    }

    /**
     * Linear scan that returns the first index whose id matches, or -1 for a null list, an empty
     * list or no match. TextUtils.equals treats two nulls as equal, so a null id matches an entry
     * with a null id.
     */
    public int indexOfMediaId(String id) {
        int pos = -1;

        if (mediaList != null && mediaList.size() > 0) {
            for (int i = 0; i < mediaList.size(); i++) {
                if (TextUtils.equals(mediaList.get(i).getId(), id)) {
                    pos = i;
                    break;
                }
            }
        }

        return pos;
    }

    /**
     * <p>
     * 绑定数据
     * </p>
     *
     * @param mediaInfoList
     * @param append
     */
    public void bindData(List<ShareMediaInfo> mediaInfoList, boolean append) {

        Timber.i("bindingData >>> append = %s", append);
        if (mediaList == null) {
            mediaList = new ArrayList<>();
        }

        // A null mediaInfoList counts as empty, so a non-append bind with null clears the list.
        mediaInfoList = (mediaInfoList == null ? new ArrayList<ShareMediaInfo>(0) : mediaInfoList);
        if (append) {
            // Prepends: existing [c] plus [a, b] gives [a, b, c].
            mediaList.addAll(0, mediaInfoList);
        } else {
            mediaList.clear();
            mediaList.addAll(mediaInfoList);
        }

        notifyDataSetChanged();
    }

    public void removeMediaById(String mediaId) {

        // An unknown id returns -1 and nothing changes.
        int pos = indexOfMediaId(mediaId);
        if (pos >= 0) {
            mediaList.remove(pos);
            notifyItemRemoved(pos);
        }
    }


    @Override
    public int getItemCount() {
        return mediaList == null ? 0 : mediaList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Every position maps to 12, so every row uses the one registered delegate.
        return 12;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        delegatesManager.onBindViewHolder(mediaList, position, holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Timber.i("onCreateViewHolder >>> viewType = %s", viewType);
        return delegatesManager.onCreateViewHolder(parent, viewType);
    }

}
