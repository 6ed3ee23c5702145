/*
 * Builds the notice list page of one organization from activity_notice_board, with its radio group
 * hidden: a pull-to-refresh frame wrapped around a RecyclerView that an OrgNoticeBoardAdapter
 * fills. The NoticeBoardPager is where the rows come from. refresh() resets the pager to page 0,
 * shows what loadFirstPages returns at once, then asks the server. Each pull raises the page index
 * and asks again. Server answers arrive through onEvent, which rebinds from the pager, ends the
 * pull and picks the scroll position. This class registers for no events itself, so the holder
 * must forward each ApiEvent to onEvent.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.youth.weibang.R;
import com.youth.weibang.adapter.OrgNoticeBoardAdapter;
import com.youth.weibang.api2.NoticeBoardPager;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import timber.log.Timber;

/**
 * 组织公告列表视图: the org's notices, oldest at the top and the newest at the bottom, five to a
 * page (NoticeBoardPager); pulling down loads the page before.
 */
public class NoticeBoardListView {
    private Activity activity;

    private View                        rootView;
    private View                        emptyView;
    private PtrClassicFrameLayout       refreshLayout;
    private RecyclerView                recyclerView;
    private OrgNoticeBoardAdapter       adapter = null;

    /**
     * Compared with the id carried by list events, so answers for other organizations are ignored.
     */
    private String orgId = "";
    /**
     * Pager built with the user, the organization and an empty third argument; it holds the page
     * index and the rows loaded so far.
     */
    private NoticeBoardPager pager = null;
    /**
     * The adapter is given this list once; later rows reach it through bindData, not through this
     * field.
     */
    private List<OrgNoticeBoardListDef1> noticeList = new ArrayList<>();

    public NoticeBoardListView(Activity a, String myUid, String orgId) {
        activity = a;
        this.orgId = orgId;
        pager = new NoticeBoardPager(myUid, orgId, "");

        rootView = LayoutInflater.from(activity).inflate(R.layout.activity_notice_board, null);
        rootView.findViewById(R.id.notice_list_radio_group_view).setVisibility(View.GONE);
        rootView.setTag("公告");
        initView();
    }

    private void initView() {
        emptyView = rootView.findViewById(R.id.notice_board_nothing_view);
        emptyView.setVisibility(View.GONE);

        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_recyclerView_frame);
        refreshLayout.setBackgroundColor(Color.WHITE);
        refreshLayout.setLastUpdateTimeRelateObject(activity);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                Timber.i("initView >>> onRefreshBegin");
                // A pull asks for the next page index; the page shows the older notices at the
                // top, so this reaches further back. The answer comes back as a
                // WB_GET_ORG_NOTICE_BOARD_LIST event, and onEvent ends the pull there.
                pager.setPageIndex(pager.getPageIndex() + 1);
                pager.refreshPage();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start only when the list is scrolled to its top, so a pull in the
                // middle of the list scrolls instead of loading.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        recyclerView = (RecyclerView) rootView.findViewById(R.id.ptr_recyclerView);
        recyclerView.setPadding(0, 0, 0, 0);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        adapter = new OrgNoticeBoardAdapter(activity, noticeList);
        recyclerView.setAdapter(adapter);
    }

    public View getView() {
        return rootView;
    }

    public RecyclerView.ViewHolder getViewHolder(int position) {
        return recyclerView.findViewHolderForAdapterPosition(position);
    }

    /** Shows what is stored and asks the server for the newest page. */
    public void refresh() {
        // The index goes back to 0 before binding, so the stored first pages are shown at once
        // while the server request is still running.
        pager.setPageIndex(0);
        bindNotices();
        pager.refreshPage();
    }

    private void bindNotices() {
        // Replaces the adapter's rows with everything the pager holds for its first pages. The
        // empty hint is then matched to the new count.
        adapter.bindData(pager.loadFirstPages(), false, 0);
        emptyView.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }

    public void onEvent(ApiEvent evt) {
        if (ApiEvent.EventType.WB_GET_ORG_NOTICE_BOARD_LIST == evt.getType()) {
            // The event data holds the organization id; answers for any other organization leave
            // this list alone.
            if (!TextUtils.equals(orgId, String.valueOf(evt.getData()))) {
                return;
            }
            // Codes 200 and 3 are both treated as a usable answer and trigger a rebind. The row
            // count is taken before the rebind so the number of added rows can be worked out.
            if (evt.getCode() == 200 || evt.getCode() == 3) {
                int before = adapter.getItemCount();
                bindNotices();
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.refreshComplete();
                    // After a pull, older rows come in above the old ones, so this scrolls to the
                    // last of them. Example: 5 rows before and 10 after gives position 4, just
                    // above the row that was on top. If nothing was added, 5 - 5 - 1 = -1 is
                    // clamped to 0.
                    recyclerView.scrollToPosition(Math.max(0, adapter.getItemCount() - before - 1));
                } else if (adapter.getItemCount() > 0) {
                    // With no pull in progress, the list jumps to its last row, which is the
                    // newest notice.
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                }
            } else if (refreshLayout.isRefreshing()) {
                // A failed answer still has to end the pull; otherwise the header would keep
                // spinning.
                refreshLayout.refreshComplete();
            }
        } else if (ApiEvent.EventType.WB_SEND_ORG_NOTICE_MSG == evt.getType()
                || ApiEvent.EventType.WB_REPLY_NOTICE_BOARD == evt.getType()) {
            if (evt.getCode() == 200) {
                // After a successful send or reply, the list goes back to page 0 and reloads so
                // the new notice shows.
                refresh();
            }
        } else if (ApiEvent.EventType.WB_DELETE_NOTICE_BOARD == evt.getType()) {
            // The event data is shown as a toast whatever the code; the rows are rebound from the
            // pager only on success.
            ToastUtils.showObject(activity, evt.getData());
            if (evt.getCode() == 200) {
                bindNotices();
            }
        }
    }
}
