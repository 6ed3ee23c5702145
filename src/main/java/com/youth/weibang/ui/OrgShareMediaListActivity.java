/*
 * Lets the user choose one of an organization's share media to link, or none, and returns the
 * choice to the caller. onCreate reads the org id and the currently bound media id, then requests
 * the first page with an empty sync tag. Replies arrive as ApiEvents and are appended to the
 * adapter. Auto load-more then asks for the next page, using the creation time of the last shown
 * item as the sync tag. Confirming shows a dialog and then finishes with RESULT_OK and an intent
 * holding the old id and the new id, title and type description.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.example.weibang.swaggerclient.model.ResBodyGetOrgShareMediaList;
import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.R;
import com.youth.weibang.adapter.OrgShareMediaListAdapter;
import com.youth.weibang.api3.ShareServiceFacade;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.widget.DialogUtil;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreListViewContainer;

import de.greenrobot.event.EventBus;

import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class OrgShareMediaListActivity extends BaseActivity {
    public final static String tag = OrgShareMediaListActivity.class.getSimpleName();
    private String                    orgId = "";        // 机构ID
    /**
     * Passed to the adapter and echoed back as old_share_media_id, so the caller can compare the
     * old binding with the new one.
     */
    private String                    shareMediaId = ""; // 当前分享绑定的分享媒体ID
    private ListView                  listView;
    private View                      emptyView;
    private PtrClassicFrameLayout     refreshLayout;
    private OrgShareMediaListAdapter  adapter;
    private LoadMoreListViewContainer loadMoreContainer;

    public static void launch(Activity act, String orgId, String shareMediaId) {
        Intent intent = new Intent(act, OrgShareMediaListActivity.class);
        intent.putExtra("yuanjiao.intent.action.ORG_ID", orgId);
        intent.putExtra("yuanjiao.intent.action.SHARE_MEDIA_ID", shareMediaId);
        // Request code 22 identifies this screen's result in the caller's onActivityResult.
        act.startActivityForResult(intent, 22);
    }

    @Override
    public String getKey() {
        return tag;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_tickets_layout);

        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    private void initData() {
        if (getIntent() != null) {
            this.orgId       = getIntent().getStringExtra("yuanjiao.intent.action.ORG_ID");
            this.shareMediaId = getIntent().getStringExtra("yuanjiao.intent.action.SHARE_MEDIA_ID");
            // An empty sync tag asks for the first page; later pages pass a creation time from
            // loadMore.
            requestShareMediaList("");
        }

        Timber.i("initData >>> mShareMediaId = %s", shareMediaId);
    }

    private void initView() {
        setHeaderText("选择关联分享");
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmSelection();
            }
        });
        // With an existing binding the OK button starts disabled and is enabled only once the
        // adapter reports a selection change, so the unchanged binding cannot be confirmed.
        if (!TextUtils.isEmpty(shareMediaId)) {
            setHeaderRightEnable(false);
        }

        emptyView = findViewById(R.id.notice_tickets_empty_tv);

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_listview_frame);

        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returning false means pulling down never starts a refresh; the list grows only
                // through load-more.
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                Timber.i("initView >>> onRefreshBegin");

            }
        });

        listView = (ListView) findViewById(R.id.ptr_listview);
        adapter = new OrgShareMediaListAdapter(this, getMyUid(), shareMediaId);
        listView.setAdapter(adapter);
        // Disabled so that appending a page does not scroll the list to the bottom.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);

        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.ptr_listview_loadmore_container);

        loadMoreContainer.useDefaultFooter();
        // Calls loadMore when the user scrolls to the end of the list, which fetches the page
        // after the last item shown.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadMore();
            }
        });

        setupAdapterListener();
    }



    //处理事件返回消息
    public void onEventMainThread(ApiEvent event) {

        if (ApiEvent.EventType.SWG_GET_ORG_SHARE_MEDIA_LIST == event.getType()) {

            // A failed reply, or one without data, goes through the same path as an empty page.
            if (event.getCode() == HttpURLConnection.HTTP_OK && event.getData() != null) {
                handleShareMediaList((ResBodyGetOrgShareMediaList) event.getData());
            } else {
                handleShareMediaList(null);
            }

        }
    }

    private void handleShareMediaList(ResBodyGetOrgShareMediaList bodyObj) {
        Timber.i("onGetOrgShareMediaListApi >>>");
        // An empty or failed page ends paging. The first flag is true only when the adapter holds
        // nothing, and the second flag is false here but true after a page that had items.
        if (bodyObj == null || bodyObj.getData() == null || bodyObj.getData().getShareMediaList() == null || bodyObj.getData().getShareMediaList().size() <= 0) {
            if (adapter.getCount() > 0) {
                loadMoreContainer.loadMoreFinish(false, false);
            } else {
                loadMoreContainer.loadMoreFinish(true, false);
            }

        } else {
            List<ShareMediaInfo> mediaInfos = bodyObj.getData().getShareMediaList();
            if (mediaInfos != null && mediaInfos.size() > 0) {
                // Each page is reversed before it is appended, so a server page [A, B, C] is shown
                // as C, B, A; A then becomes the last item, and its ct drives the next request.
                Collections.reverse(mediaInfos);
            }
            adapter.appendMedia(mediaInfos);
            loadMoreContainer.loadMoreFinish(false, true);
        }

        // 空视图
        if (adapter.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
            setHeaderRightVisible(true);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            setHeaderRightVisible(false);
        }
    }

    /** 确认选择的分享媒体 */
    private void confirmSelection() {
        ShareMediaInfo selectedMedia = adapter.getSelectedMedia();
        // No selection means the user is removing the link, so the dialog confirms saving with no
        // linked share.
        if (selectedMedia == null) {

            DialogUtil.showNormalTextDialog(this, "温馨提示", "当前无关联分享，确认保存。", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("old_share_media_id", shareMediaId);
                    // Empty strings for id, title and type description tell the caller that the
                    // binding was cleared.
                    intent.putExtra("share_media_id", "");
                    intent.putExtra("share_media_title", "");
                    intent.putExtra("share_media_type_desc", "");
                    setResult(RESULT_OK, intent);
                    finishActivity();
                }
            });

        } else {

            // The prompt shows the type description followed by the title in brackets, for example
            // a type "活动" with title "X" reads 确认关联活动[X].
            DialogUtil.showNormalTextDialog(this, "温馨提示", "确认关联" + selectedMedia.getTypeDesc() + "[" + selectedMedia.getTitle() + "]", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("old_share_media_id", shareMediaId);
                    // The caller receives the new id, title and type description together with the
                    // old id, all under fixed extra keys.
                    intent.putExtra("share_media_id", selectedMedia.getId());
                    intent.putExtra("share_media_title", selectedMedia.getTitle());
                    intent.putExtra("share_media_type_desc", selectedMedia.getTypeDesc());
                    setResult(RESULT_OK, intent);
                    finishActivity();
                }
            });
        }
    }



    private void loadMore() {
        Timber.i("loadMore >>> ");
        String nextSyncTag = "";
        // The creation time of the last item becomes the sync tag: a ct of 12345 is sent as
        // "12345" to fetch the next page.
        ShareMediaInfo adapterLastItem = (ShareMediaInfo) adapter.getItem(adapter.getCount() - 1);
        if (adapterLastItem != null) {
            nextSyncTag = String.valueOf(adapterLastItem.getCt().longValue());
        } else {
            nextSyncTag = "";
        }

        requestShareMediaList(nextSyncTag);
    }

    private void setupAdapterListener() {
        adapter.setOnSelectionChangedListener(new OrgShareMediaListAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                // Any selection change enables OK, which lifts the initial disable applied when a
                // binding already existed.
                setHeaderRightEnable(true);
            }
        });
    }

    public void requestShareMediaList(String syncTag) {
        Timber.i("apiGetOrgShareMediaListPostAsync >>> syncTag = %s", syncTag);
        // Asynchronous: the reply is handled in onEventMainThread as SWG_GET_ORG_SHARE_MEDIA_LIST.
        ShareServiceFacade.getOrgShareMediaList(getMyUid(), orgId, syncTag);
    }
}
