/*
 * Shows the user's saved collection items in a paged list and lets them open, forward or cancel
 * them, singly or in batch. Requests go out through MessageApi or ShareServiceFacade, and their
 * results come back as ApiEvent objects on the EventBus, which onEventMainThread routes to the
 * list-building or removal handlers. Every item is one of three kinds, told apart by the type
 * strings "Point", "ShareMedia" and "CollectMsg", and each open, forward and cancel path branches
 * on that string. The collects list is shared state: initData must create it before initView hands
 * it to the adapter, fetched pages are appended to it, and successful removal events prune it,
 * with an emptied list triggering a fresh fetch from sync time 0.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.example.weibang.swaggerclient.model.UrlDetail;
import com.youth.weibang.R;
import com.youth.weibang.adapter.CollectionsAdapter;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.def.CardMsgDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.PopMenuItem;
import com.youth.weibang.def.WBCommonDef;
import com.youth.weibang.api3.JsonCodec;
import com.youth.weibang.api3.ShareServiceFacade;
import com.youth.weibang.api3.ShareUrlUtil;
import com.youth.weibang.api2.MessageApi;
import com.youth.weibang.api2.PomeloMessageHub.MessageType;
import com.youth.weibang.swagger.model.CollectMsgListDef;
import com.youth.weibang.swagger.model.MyCollectDef;
import com.youth.weibang.swagger.model.ServicePointDef;
import com.youth.weibang.swagger.model.ShareMediaMsgDef;
import com.youth.weibang.ui.map.StandardCardView;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.webjs.WebUrlDetailActivity;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.DrawableUtils;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreListViewContainer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

public class CollectionActivity extends BaseActivity {

    /**
     * Returned by getKey as this page's identifier.
     */
    private static final String pageKey = CollectionActivity.class.getSimpleName();

    private ListView listView;
    private TextView alertText;
    private PtrClassicFrameLayout pullRefreshFrame;
    private LoadMoreListViewContainer loadMoreContainer;
    private CollectionsAdapter adapter;

    private View bottomView;
    private TextView allButton;
    private TextView operateButton;

    /**
     * The one list backing the adapter, in the order pages arrived; loadMore reads its last
     * element as the cursor for the next page.
     */
    private List<MyCollectDef> collects;

    /**
     * Fire-and-forget: nothing is returned here, and the fetched page is consumed later in the
     * WB_GET_COLLECT_MSGS_API branch of onEventMainThread. A syncTime of 0 is what initData and
     * the empty-list refetch use for the first page.
     */
    private void requestSync(long syncTime){
        Timber.i("apiGetCollectMsgs >>> syncTime = %s", syncTime);
        MessageApi.getCollectMsgs(getMyUid(), syncTime);
    }

    /**
     * Prunes every item whose id is a key in values, consuming each matched key so the loop stops
     * as soon as values is empty. For example, with items [a, b, c] and keys {b, c}, b is removed
     * leaving {c}, c is removed leaving {}, and the loop ends. The caller's ContentValues is
     * emptied as a side effect, and if two items share an id only the first is removed.
     */
    private void onCollectsRemoved(ContentValues values){
        if (collects != null && collects.size() > 0 ) {
            Iterator<MyCollectDef> it = collects.iterator();
            while (it.hasNext() && values.size() > 0) {
                MyCollectDef def = it.next();

                if (values.containsKey(def.getId())) {
                    values.remove(def.getId());
                    it.remove();
                }
            }
            if(adapter != null){
                adapter.setCollections(collects);
            }
        }
        // An empty list after pruning, or a list that was never created, restarts paging from the
        // beginning rather than leaving the page blank.
        if (collects == null || collects.size() == 0){
            requestSync(0);
        }
    }

    /**
     * Sends only the server request for one item, by type. Nothing is removed locally here; the
     * list shrinks only when the matching success event arrives. An unrecognised type sends
     * nothing.
     */
    private void cancelCollect(final MyCollectDef def){
        if (TextUtils.equals("Point", def.getType())) {
            List<String> spids = new ArrayList<String>();
            List<String> ids = new ArrayList<String>();
            ServicePointDef spDef = def.getServicePoint();
            // A missing sub-object is replaced by a default-constructed one so the call still goes
            // out; the spid sent is then whatever that empty object holds.
            if (spDef == null) {
                spDef = new ServicePointDef();
            }
            spids.add(spDef.getSpid());
            ids.add(def.getId());

            String url = AppPrefs.getTopAdListHttpAddress(this.getApplicationContext());
            MessageApi.removeServicePoint(getMyUid(), ids, spids, url);

        } else if (TextUtils.equals("ShareMedia", def.getType())) {

            List<String> mediaIds = new ArrayList<String>();
            List<String> ids = new ArrayList<String>();
            ShareMediaInfo smi = def.getShareMediaInfo();
            ShareMediaInfo smiDef = smi == null ? new ShareMediaInfo() : smi;

            mediaIds.add(smiDef.getId());
            ids.add(def.getId());

            ShareServiceFacade.collectShareMedias(getMyUid(), ids, mediaIds, 0);

        } else if (TextUtils.equals("CollectMsg", def.getType())) {

            CollectMsgListDef colDef = def.getCollectMsg();
            CollectMsgListDef colDefDef = colDef == null ? new CollectMsgListDef() : colDef;

            ContentValues values = new ContentValues();
            // Keyed by collect id with the message type as value; onCollectsRemoved later matches
            // item ids against these keys.
            values.put(colDefDef.getCollectId(), colDefDef.getMsgType());

            MessageApi.removeCollectMsgMany(getMyUid(), values);

        }
    }

    /**
     * Turns one fetched page into list state and tells the load-more footer whether to keep
     * paging. emptyResult is true only when nothing at all is loaded, and hasMore is true only
     * when this page added items. So paging continues until a page comes back empty: with 20 items
     * loaded and a page of 0, the result is finishLoadMore(false, false).
     */
    private void handleCollectList(String json){
        Timber.i("onGetCollectMsgsApi >>> ");

        // An empty payload ends paging without touching the list or the adapter.
        if (TextUtils.isEmpty(json)) {

            if (collects != null && collects.size() > 0) {
                finishLoadMore(false, false);
            } else {
                finishLoadMore(true, false);
            }
            return;
        }

        List<MyCollectDef> defs = JsonCodec.parseMyCollectList(json);

        if (defs != null && defs.size() > 0) {

            for (MyCollectDef d : defs) {
                Timber.i("onGetCollectMsgsApi >>> id = %s, type = %s", d.getId(), d.getType());
            }
            // New pages are appended, never merged, so the adapter sees items in the order pages
            // arrived.
            collects.addAll(defs);
        }

        if (collects != null && collects.size() > 0) {
            if (defs != null && defs.size() > 0) {
                finishLoadMore(false, true);
            } else {
                finishLoadMore(false, false);
            }
        } else {
            finishLoadMore(true, false);
        }

        // The adapter is re-fed the same list object, and the empty-state view is refreshed here
        // because the fetch branch of onEventMainThread returns before its own updateEmptyView
        // call.
        adapter.setCollections(collects);
        updateEmptyView();
    }

    /**
     * Same pruning as onCollectsRemoved, but for id lists from service-point and share-media
     * removals. ids.remove drops one occurrence per matched item, so the caller's list is
     * consumed. A null ids skips pruning but still refetches when the list is empty.
     */
    private void removeCollectIds(List<String> ids){
        if (ids != null) {
            if (collects != null && collects.size() > 0 ) {
                Iterator<MyCollectDef> it = collects.iterator();
                while (it.hasNext() && ids.size() > 0) {
                    MyCollectDef def = it.next();

                    if (ids.contains(def.getId())) {
                        ids.remove(def.getId());
                        it.remove();
                    }
                }
                if(adapter != null){
                    adapter.setCollections(collects);
                }
            }
        }
        if (collects == null || collects.size() == 0){
            requestSync(0);
        }
    }

    private void setAllChecked(boolean checked) {
        adapter.setAllChecked(checked);
    }

    /**
     * Safe to call before the container exists; in that case it does nothing.
     */
    private void finishLoadMore(boolean emptyResult, boolean hasMore) {
        if (loadMoreContainer != null) {
            Timber.i("loadMoreFinish >>> emptyResult = %s, hasMore = %s", emptyResult, hasMore);
            loadMoreContainer.loadMoreFinish(emptyResult, hasMore);
        }
    }

    /**
     * Builds a long-press menu with a forward entry plus a type-specific cancel entry. For an
     * unrecognised type the method returns before showing anything, so even forwarding is
     * unavailable for such items.
     */
    private void showItemMenu(final MyCollectDef def){
        List<ListMenuItem> menuItems = new ArrayList<ListMenuItem>();
        menuItems.add(new ListMenuItem("转发", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                forwardCollect(def);
            }
        }));
        if (TextUtils.equals("Point", def.getType())) {
            // Mirrors the "Point" branch of cancelCollect; the local list is updated only by the
            // later success event.
            ListMenuItem delItem = new ListMenuItem("取消收藏", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    List<String> spids = new ArrayList<String>();
                    List<String> ids = new ArrayList<String>();
                    ServicePointDef spDef = def.getServicePoint();
                    if (spDef == null) {
                        spDef = new ServicePointDef();
                    }
                    spids.add(spDef.getSpid());
                    ids.add(def.getId());

                    String url = AppPrefs.getTopAdListHttpAddress(CollectionActivity.this.getApplicationContext());
                    MessageApi.removeServicePoint(getMyUid(), ids, spids, url);
                }
            });
            menuItems.add(delItem);
        } else if (TextUtils.equals("ShareMedia", def.getType())) {
            ListMenuItem delItem = new ListMenuItem("取消收藏", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    List<String> mediaIds = new ArrayList<String>();
                    List<String> ids = new ArrayList<String>();
                    ShareMediaInfo smi = def.getShareMediaInfo();
                    ShareMediaInfo smiDef = smi == null ? new ShareMediaInfo() : smi;

                    mediaIds.add(smiDef.getId());
                    ids.add(def.getId());

                    ShareServiceFacade.collectShareMedias(getMyUid(), ids, mediaIds, 0);
                }
            });
            menuItems.add(delItem);
        } else if (TextUtils.equals("CollectMsg", def.getType())) {
            CollectMsgListDef colDef = def.getCollectMsg();
            CollectMsgListDef colDefDef = colDef == null ? new CollectMsgListDef() : colDef;

            // Built when the menu opens, not when the entry is clicked, so the request uses the
            // item's data as it was at that moment.
            final ContentValues values = new ContentValues();
            values.put(colDefDef.getCollectId(), colDefDef.getMsgType());

            ListMenuItem delItem = new ListMenuItem("取消收藏", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    MessageApi.removeCollectMsgMany(getMyUid(), values);
                }
            });
            menuItems.add(delItem);
        } else {
            return;
        }

        DialogUtils.showListDialog(this, "功能", menuItems);
    }

    /**
     * Opens the right screen for one item. Points open a web page whose path comes from the
     * LBS_SHOW_SERVICE_POINT_PATH setting, with orgid, sid and spid as parameters. Share media
     * opens its own URL detail only when one is present. Collected messages open
     * CollectionDetailActivity unless they are link cards.
     */
    private void goDetail(final MyCollectDef def) {
        if (TextUtils.equals("Point", def.getType())) {
            ServicePointDef spDef = def.getServicePoint();
            spDef = spDef == null ? new ServicePointDef() : spDef;

            UrlDetail urlDetail = ShareUrlUtil.createUrlDetail(WBCommonDef.getWBCommonDef(WBCommonDef.WbCommonType.LBS_SHOW_SERVICE_POINT_PATH, getMyUid()).getStringFieldValue(), "WBBridageUrl", "", "", null, null);

            if (spDef != null) {

                ContentValues values = new ContentValues();
                values.put("orgid", spDef.getOrgId());
                values.put("sid", spDef.getSid());
                values.put("spid", spDef.getSpid());

                WebUrlDetailActivity.startDetail(this, urlDetail, values);
            }
        } else if (TextUtils.equals("ShareMedia", def.getType())) {

            ShareMediaInfo smi = def.getShareMediaInfo();

            if (smi == null) {
                smi = new ShareMediaInfo();
            }

            // Without a URL detail, tapping a share-media item does nothing.
            if (smi.getUrlDetail() != null) {
                ContentValues v = new ContentValues();
                v.put("orgid", smi.getOrgId());
                WebUrlDetailActivity.startDetail(this, smi.getUrlDetail(), v);
            }
        } else if (TextUtils.equals("CollectMsg", def.getType())) {

            CollectMsgListDef colMsgList = def.getCollectMsg();
            if (colMsgList == null) {
                colMsgList = new CollectMsgListDef();
            }

            // Link cards are opened by StandardCardView itself; a true result means it took over
            // and no detail screen is started.
            if (StandardCardView.handleLinkCard(colMsgList.getCardMsgJson())) {
                return;
            }

            Timber.i("goDetailActivity >>> msgid = %s, type = %s", colMsgList.getMsgId(), colMsgList.getMsgType());
            Intent i = new Intent(CollectionActivity.this, CollectionDetailActivity.class);
            i.putExtra("collection_def", colMsgList);
            CollectionActivity.this.startActivity(i);

        }
    }

    /**
     * Maps a message type code to the SelectContactActivity source constant used when forwarding.
     * User and one-to-one position messages map to SOURCE_FORWARD, org messages to SOURCE_ORG,
     * notice-board messages to SOURCE_NOTICE, group messages to SOURCE_GROUP, and action or
     * activity messages to SOURCE_ACTIVITY. Any other code falls through and returns 0.
     */
    private int mapMsgType(int type){
        int mType = 0;

        if(MessageType.MSG_USER_TEXT.getCode() == type
                || MessageType.MSG_USER_PICTURE.getCode() == type
                || MessageType.MSG_USER_VIDEO.getCode() == type
                || MessageType.MSG_USER_AUDIO.getCode() == type
                || MessageType.MSG_USER_FILE.getCode() == type
                || MessageType.MSG_SEND_O2O_POS.getCode() == type){

            mType = SelectContactActivity.SOURCE_FORWARD;
        }else if(MessageType.MSG_ORG_TEXT.getCode() == type
                || MessageType.MSG_ORG_PICTURE.getCode() == type
                || MessageType.MSG_ORG_AUDIO.getCode() == type
                || MessageType.MSG_ORG_VIDEO.getCode() == type
                || MessageType.MSG_ORG_FILE.getCode() == type
                || MessageType.MSG_SEND_ORG_POS.getCode() == type){

            mType = SelectContactActivity.SOURCE_ORG;
        } else if (MessageType.MSG_NOTICE_BOARD_TEXT.getCode() == type
                || MessageType.MSG_NOTICE_BOARD_PIC.getCode() == type
                || MessageType.MSG_NOTICE_BOARD_VOICE.getCode() == type
                || MessageType.MSG_NOTICE_BOARD_VIDEO.getCode() == type){

            mType = SelectContactActivity.SOURCE_NOTICE;
        }else if(MessageType.MSG_QUN_TEXT.getCode() == type
                || MessageType.MSG_QUN_PICTURE.getCode() == type
                || MessageType.MSG_QUN_AUDIO.getCode() == type
                || MessageType.MSG_QUN_VIDEO.getCode() == type
                || MessageType.MSG_SEND_QUN_POS.getCode() == type){

            mType = SelectContactActivity.SOURCE_GROUP;
        }else if(MessageType.MSG_ACTION_TEXT.getCode() == type
                || MessageType.MSG_ACTION_PIC.getCode() == type
                || MessageType.MSG_ACTION_VOICE.getCode() == type
                || MessageType.MSG_ACTION_VIDEO.getCode() == type
                || MessageType.MSG_ACTIVITY_POS.getCode() == type){

            mType = SelectContactActivity.SOURCE_ACTIVITY;
        }

        return mType;
    }

    /**
     * Starts the contact picker for forwarding one item. Points go out as a "ServicePoint" card
     * with code MSG_SEND_O2O_CARD. Share media is copied field by field (id, title, top picture,
     * type description) into a ShareMediaMsgDef. Collected messages are forwarded by message id
     * and type, together with the source from mapMsgType.
     */
    private void forwardCollect(MyCollectDef def){
        if(def == null){
            return;
        }

        Timber.i("myCollect getType = %s", def.getType());

        if (TextUtils.equals("Point", def.getType())) {

            ServicePointDef spDef = def.getServicePoint();
            spDef = spDef == null ? new ServicePointDef() : spDef;

            CardMsgDef msgDef = CardMsgDef.newDef(spDef.getSpid(), "ServicePoint", spDef.getShowType());

            SelectContactActivity.startForwardCard(CollectionActivity.this, MessageType.MSG_SEND_O2O_CARD.getCode(), msgDef);

        } else if (TextUtils.equals("ShareMedia", def.getType())) {

            ShareMediaInfo smi = def.getShareMediaInfo();
            smi = smi == null ? new ShareMediaInfo() : smi;

            ShareMediaMsgDef mDef = new ShareMediaMsgDef();
            mDef.setId(smi.getId());
            mDef.setTitle(smi.getTitle());
            mDef.setTopPicUrl(smi.getTopPicUrl());
            mDef.setTypeDesc(smi.getTypeDesc());

            SelectContactActivity.startForwardShareMedia(CollectionActivity.this, MessageType.MSG_ORG_SHARE_MEDIA_NOTICE_MSG.getCode(), mDef);

        } else if (TextUtils.equals("CollectMsg", def.getType())) {

            CollectMsgListDef colDef = def.getCollectMsg();
            colDef = colDef == null ? new CollectMsgListDef() : colDef;

            int mType = mapMsgType(colDef.getMsgType());
            Timber.i("collectmsg getMsgType = %s", colDef.getMsgType());

            // Notice-board videos are forwarded as a "NoticeVideo" card instead of a message, so
            // mapMsgType's SOURCE_NOTICE result for them is computed but never used.
            if(MessageType.MSG_NOTICE_BOARD_VIDEO.getCode() == colDef.getMsgType()){
                CardMsgDef cardMsgDef = CardMsgDef.newDef(colDef.getMsgId(), "NoticeVideo", "视频");
                SelectContactActivity.startForwardCard(CollectionActivity.this, 0, cardMsgDef);
                return;
            }

            SelectContactActivity.startForwardMessage(CollectionActivity.this, colDef.getMsgId(), colDef.getMsgType(), mType, colDef.getRecipientName(), colDef.getDsName());

        }
    }

    /**
     * 判断是否全选
     */
    private boolean isAllChecked() {
        return adapter.isAllChecked();
    }

    /**
     * Pages by time. The collect time of the last loaded item becomes the sync time for the next
     * request, or 0 when nothing is loaded. For example, if the last item's collect time is 1500,
     * requestSync(1500) is sent.
     */
    private void loadMore(){
        long startTime = 0;
        List<MyCollectDef> defs = collects;
        if (defs != null && defs.size() > 0) {
            startTime = defs.get(defs.size() - 1).getCollectTime();
        }

        requestSync(startTime);
    }

    /**
     * Sends one removal request per checked item, so three checked items produce three requests
     * and, on success, three separate removal events. Checks are cleared right after sending,
     * before any reply arrives.
     */
    private void cancelSelectedCollects(){
        List<MyCollectDef> defs = adapter.getCheckedItems();
        if (defs != null && defs.size() > 0) {
            for (MyCollectDef def : defs){
                cancelCollect(def);
            }
        }
        adapter.setAllChecked(false);
    }

    private void initData(){
        // Must run before initView, because the adapter is constructed around this same list
        // instance.
        collects = new ArrayList<MyCollectDef>();

        requestSync(0);
    }

    private void initView() {

        setHeaderText("我的收藏");
        showHeaderBackBtn(true);
        setHeaderRightButton();

        listView = (ListView) findViewById(R.id.ptr_listview);
        alertText = (TextView) findViewById(R.id.collection_alert_textview);
        EditText searchEditText = (EditText) findViewById(R.id.search_header_editer);

        bottomView = findViewById(R.id.collection_bottom_view);
        allButton = (TextView) findViewById(R.id.collection_bottom_all_btn);
        operateButton = (TextView) findViewById(R.id.collection_bottom_operate_btn);
        bottomView.setVisibility(View.GONE);
        

        pullRefreshFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_listview_frame);
        // checkCanDoRefresh always returns false, so pull-to-refresh never triggers; new data
        // arrives only through the load-more footer.
        pullRefreshFrame.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });

        listView = (ListView) findViewById(R.id.ptr_listview);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        listView.setPadding(0, 0, 0, 0);
        // The adapter shares collects, so later additions and removals reach it through
        // setCollections on the same list.
        adapter = new CollectionsAdapter(this, collects, getMyUid(), getAppTheme());
        listView.setAdapter(adapter);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.ptr_listview_loadmore_container);

        // 设置加载更多 视图、处理者
        loadMoreContainer.useDefaultFooter();
        // Reaching the bottom of the list calls loadMore automatically, without a tap.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadMore();
            }
        });

        adapter.setListener(new CollectionsAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(final MyCollectDef def) {
                if (def != null) {
                    goDetail(def);
                }
            }

            // Unchecking any item resets the button label to select-all. Checking items never
            // switches the label to cancel-all, even if every item ends up checked.
            @Override
            public void onCheckChanged(boolean isChecked, MyCollectDef def) {
                if (!isChecked){
                    allButton.setText("全选");
                }
                updateOperateButton();
            }

            @Override
            public void onItemLongClick(final MyCollectDef def) {
                if (def != null) {
                    showItemMenu(def);
                }
            }
        });

        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle direction is decided by the adapter's current state, not by the
                // button label.
                if (isAllChecked()) {
                    setAllChecked(false);
                    allButton.setText("全选");
                } else {
                    setAllChecked(true);
                    allButton.setText("取消全选");
                }
                updateOperateButton();

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        allButton.setTextColor(DrawableUtils.createTintStateList(Color.parseColor("#0070ff"), Color.parseColor("#0068b7")));
    }

    /**
     * With an empty list, the alert text is shown and the header icon is hidden, which also makes
     * the batch-cancel popup unreachable. A non-empty list restores the icon and its popup
     * handler.
     */
    private void updateEmptyView(){
        if (collects != null && collects.size() > 0 ) {
            alertText.setVisibility(View.GONE);
            setHeaderRightButton();
        } else {
            alertText.setVisibility(View.VISIBLE);
            findViewById(R.id.header_right_iv).setVisibility(View.GONE);
        }
    }

    /**
     * Leaves edit mode and hides the bottom bar, but keeps checks and does not restore the header
     * button. The removal handlers call setHeaderRightButton themselves before this runs.
     */
    private void exitSelectMode() {
        bottomView.setVisibility(View.GONE);
        if (adapter != null) {
            adapter.setEditMode(false);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Puts a text button into the header while in batch mode; tapping it leaves batch mode.
     */
    private void showCancelButton(){
        setSecondTextBtn("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitBatchMode();
            }
        });
    }

    private void setHeaderRightButton(){
        setsecondImageView(R.string.wb_title_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu();
            }
        });
    }

    /**
     * Shows the checked count in the label and enables the button only when at least one item is
     * checked; for example, 3 checked items give "取消收藏(3)".
     */
    private void updateOperateButton() {
        if (adapter.getCheckedCount() > 0) {
            operateButton.setText("取消收藏(" + adapter.getCheckedCount() + ")");
            operateButton.setEnabled(true);
            operateButton.setTextColor(getResources().getColor(R.color.color_0070ff));
        } else {
            operateButton.setText("取消收藏");
            operateButton.setEnabled(false);
            operateButton.setTextColor(getResources().getColor(R.color.dark_gray_text_color));
        }
    }

    /**
     * Full way out of batch mode: clears checks, leaves edit mode, hides the bar and restores the
     * header icon with its popup.
     */
    private void exitBatchMode(){
        setAllChecked(false);
        if (adapter != null){
            adapter.setEditMode(false);
        }
        bottomView.setVisibility(View.GONE);
        setHeaderRightButton();
    }

    /**
     * The header popup has a single entry that enters batch mode. It shows the bottom bar, resets
     * both labels, swaps in the cancel text button, and rebinds the operate button's click handler
     * each time batch mode is entered.
     */
    private void showPopupMenu(){
        List<PopMenuItem> menu = new ArrayList<PopMenuItem>();
        menu.add(PopMenuItem.newItem("批量取消收藏", new PopMenuItem.PopMenuCallback() {
            @Override
            public void onItemClick() {

                adapter.setEditMode(true);
                bottomView.setVisibility(View.VISIBLE);
                allButton.setText("全选");
                operateButton.setText("取消收藏");
                showCancelButton();
                operateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With nothing checked, a toast is shown instead of the confirm dialog;
                        // confirming runs cancelSelectedCollects.
                        if (adapter.getCheckedCount() > 0){
                            DialogUtil.showNormalTextDialog(CollectionActivity.this, "温馨提示", "您确认取消收藏选中的" + adapter.getCheckedCount() + "项？", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    cancelSelectedCollects();
                                }
                            });
                        } else {
                            ToastUtils.showText(CollectionActivity.this,"请选中要取消的消息");
                        }
                    }
                });
            }
        }));
        showPopupMenuView(menu);
    }

    @Override
    public String getKey(){
        return pageKey;
    }

    @Override
    public void onBackPressed(){
        // In edit mode, the back key leaves batch mode instead of closing the screen.
        if (adapter.isEditMode()) {
            exitBatchMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers before initData sends the first fetch, so the reply has a subscriber; the
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        setContentView(R.layout.collection_layout);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        // Lets the adapter stop its player before the screen is torn down.
        adapter.stopPlayer();

        super.onDestroy();
    }

    /**
     * 接收事件
     *
     * @param event 事件
     */
    public void onEventMainThread(ApiEvent event) {
        // Only three groups of event types are handled; any other event returns before
        // updateEmptyView.
        if (ApiEvent.EventType.WB_GET_COLLECT_MSGS_API == event.getEventType()) {
            // A failed fetch shows a toast and finishes load-more so another page can be
            // requested, and the list is left as it was.
            if (event.getStatusCode() != 200) {
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "");
                finishLoadMore(false, true);
                return;
            }
            if (event.getData() != null) {
                handleCollectList((String) event.getData());
            }
            return;
        } else if (ApiEvent.EventType.WB_REMOVE_COLLECT_MSG_MANY_API == event.getEventType()) {
            // The header icon is restored whatever the status. updateEmptyView at the end then
            // hides it again if the removal emptied the list.
            setHeaderRightButton();
            if (event.getStatusCode() == 200) {
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "取消收藏成功");
                if (event.getData() != null) {
                    onCollectsRemoved((ContentValues) event.getData());
                }
                // Runs only on success, so a failed removal leaves the user in batch mode with
                // their checks intact.
                exitSelectMode();
            } else {
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "");
            }

        } else if (ApiEvent.EventType.WB_REMOVE_SERVICE_POINT_API == event.getEventType()
                || ApiEvent.EventType.SWG_COLLECT_SHARE_MEDIAS_POST_ASYNC == event.getEventType()) {
            setHeaderRightButton();
            if (event.getStatusCode() == 200) {
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "取消收藏成功");
                if (event.getData() != null) {
                    // Service-point and share-media removals report removed ids as a list, unlike
                    // message removals, which report ContentValues.
                    removeCollectIds((List<String>) event.getData());
                }
                exitSelectMode();
            } else {
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "");
            }

        } else {
            return;
        }
        updateEmptyView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // The adapter gets the first chance at key events; if it consumes one, the activity's
        // default handling is skipped.
        if (adapter.onKeyEvent(keyCode, event)){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the screen hands off to the adapter's resumePlayer.
        adapter.resumePlayer();
    }
}
