// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): LoadListView, a list with a footer telling its state: 0 empty, 1 loading, 2 no more, 3 failed,
// 4 more to load. Tapping the footer after a failure, or reaching the end while there is more,
// asks the OnLoadListener to load (onRefresh).
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

public class LoadListView extends ListView {
    public interface OnLoadListener {
        void onLoadMore();

        void onRefresh();
    }

    private final TextView footer;
    private final String[] descs = new String[5];
    private OnLoadListener listener;
    private int state = -1;

    public LoadListView(Context context) {
        super(context);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dpToPx(12);
        footer.setPadding(padding, padding, padding, padding);
        footer.setOnClickListener(v -> {
            if ((state == 3 || state == 4) && listener != null) {
                setState(1);
                listener.onRefresh();
            }
        });
        addFooterView(footer, null, false);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (state == 4 && total > 0 && first + visible >= total && listener != null) {
                    setState(1);
                    listener.onLoadMore();
                    listener.onRefresh();
                }
            }
        });
    }

    public void setEmptyDesc(String desc) {
        descs[0] = desc;
    }

    public void setLoadingDesc(String desc) {
        descs[1] = desc;
    }

    public void setNoMoreDesc(String desc) {
        descs[2] = desc;
    }

    public void setLoadFailedDesc(String desc) {
        descs[3] = desc;
    }

    public void setLoadMoreDesc(String desc) {
        descs[4] = desc;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        footer.setText(state >= 0 && state < descs.length ? descs[state] : null);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.listener = listener;
    }
}
