/*
 * Searches by keyword for organisations that can become the direct higher-level organisation of
 * the one whose id comes in the intent, and lists them page by page. A search click resets
 * pageIndex to 0 and requests the first page, and reaching the end of the list calls loadNextPage
 * for the following page. Replies arrive as ApiEvents; onEventMainThread ignores them unless this
 * activity is current, then merges results into orgList or only updates the load-more footer.
 * orgList is the same list object the adapter reads, so changes show after notifyDataSetChanged.
 * Tapping a row pushes this screen onto ActivityStack and opens OrgDetailActivity for that
 * organisation.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.LabelApi;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.event.ActivityStack;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.ImageDisplayHelper;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.ToastUtils;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreListViewContainer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 上级组织搜索页面
 *
 */

public class OrgSearchActivity extends BaseActivity {
    private static String TAG = "OrgSearchActivity";
    private String parentOrgId = "";
    private EditText searchEditor = null;
    private LinearLayout searchButton = null;
    private MyAdapter adapter = null;                              // 显示适配器
    private List<OrgListDef> orgList;                               // 列表数据
    private ListView listView;
    private PtrClassicFrameLayout ptrFrame;
    private LoadMoreListViewContainer loadMoreContainer;            // 分页
    /**
     * Reset to 0 on each new search and incremented before each next-page request; result handling
     * clears the list only when it is 0.
     */
    private int pageIndex = 0;                                      // 分页索引,默认从 0 开始
    private int pageSize = 20;                                      // 分页大小,默认 20
    /**
     * Holds the last submitted keyword, and paging reuses it, so text edited in the box without
     * pressing search does not change later pages.
     */
    private String keyword = "";

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * 定位到指定的item
     *
     * @param position item的索引
     * @param offset   距离listView顶部的偏移量
     */
    private void scrollToPosition(int position, int offset) {
        Timber.i("setSelectionFromTop >>> position = %s, y = %s", position, offset);
        // Invalid state, a negative position or offset, or a position past the last item returns
        // without scrolling, so only rows that exist are selected.
        if (listView == null || adapter == null) {
            return;
        }

        if (position < 0) {
            return;
        }

        if (adapter.getCount() <= position) {
            return;
        }

        if (offset < 0) {
            return;
        }

        listView.setSelectionFromTop(position, offset);
    }

    /**
     * 完成分页加载
     *
     * @param emptyResult 是否没有获取到任何结果
     * @param hasMore     是否还有更多页
     */
    private void finishLoadMore(boolean emptyResult, boolean hasMore) {
        Timber.i("loadMoreFinish >>> emptyResult =%s , hasMore = %s", emptyResult, hasMore);
        // The flags are passed straight to the load-more container; callers pass emptyResult true
        // only when orgList holds nothing.
        if (loadMoreContainer != null) {
            loadMoreContainer.loadMoreFinish(emptyResult, hasMore);
        }
    }

    /**
     * 查询下一页
     */
    private void loadNextPage() {
        // Advanced before the request so the reply is handled as a later page and appended rather
        // than replacing the list.
        pageIndex++;
        ContactSync.findDirectlyUnderHigherLevelOrg2List(parentOrgId, keyword, pageIndex, pageSize);
    }

    /**
     * 显示搜索结果
     */
    private void showSearchResult(Object result) {
        if (result == null) {
            return;
        }

        // The first page replaces the list and later pages append; e.g. a first page of 20 items
        // clears the old results and adds 20, and a following empty page keeps the 20 and reports
        // no more.
        if (pageIndex == 0) {
            orgList.clear();
        }
        List<OrgListDef> defList = (List<OrgListDef>) result;
        // Any non-empty page reports more pages, even one shorter than pageSize, so the end is
        // found only through a later empty page or code 3.
        if (defList != null && defList.size() > 0) {
            orgList.addAll(defList);
            finishLoadMore(false, true);
        } else {
            if (orgList.size() > 0) {
                finishLoadMore(false, false);
            } else {
                finishLoadMore(true, false);
            }
        }

        notifyDataSetChanged();

        // Only a first page scrolls to the top, so appended pages keep the user's position.
        if (pageIndex == 0) {
            scrollToPosition(0, 0);
        }
    }

    private void initView() {
        // 使用默认的顶部 Header
        setHeaderText("寻找上级组织");
        showHeaderBackBtn(true);

        // 初始化搜索框
        parentOrgId = getIntent().getStringExtra(OrgDetailActivity.MY_ORG_ID_KEY);
        // The target organisation id is read here from the extra under
        // OrgDetailActivity.MY_ORG_ID_KEY and sent with every search request.
        searchEditor = (EditText)findViewById(R.id.search_header_editer);
        searchButton = (LinearLayout)findViewById(R.id.search_header_btn);
        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();

                String key = searchEditor.getText().toString();

                // An empty keyword only shows a toast and sends no request; text that is only
                // spaces still counts as a keyword.
                if(TextUtils.isEmpty(key)){
                    ToastUtils.showText(OrgSearchActivity.this,"请输入搜索关键字！");
                }
                else{
                    keyword = key;
                    pageIndex = 0;
                    ContactSync.findDirectlyUnderHigherLevelOrg2List(parentOrgId, keyword, pageIndex, pageSize);
                }
            }
        });

        // 初始化 ListView
        listView = (ListView) findViewById(R.id.ptr_listview);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        listView.setPadding(0,0,0,0);
        listView.setBackgroundColor(Color.parseColor("#f0f0f0"));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                hideKeyboard();
                OrgListDef orgListDef = (OrgListDef) adapter.getItem(position);

                if (orgListDef != null) {
                    // Pushed onto ActivityStack before the detail screen opens; onBackPressed
                    // removes it again.
                    ActivityStack.getInstance().add(OrgSearchActivity.this);
                    Intent intent = new Intent(OrgSearchActivity.this, OrgDetailActivity.class);
                    intent.putExtra(OrgDetailActivity.MY_ORG_ID_KEY, parentOrgId);
                    intent.putExtra(OrgDetailActivity.OPT_ORG_ID_KEY, orgListDef.getOrgId());
                    // The relation type is sent as the ordinal of OTHER_TYPE, so the detail screen
                    // must map it back by ordinal.
                    intent.putExtra("org_relation_type", OrgListDef.OrgRelationType.OTHER_TYPE.ordinal());
                    startActivity(intent);
                }

            }
        });
        ptrFrame = (PtrClassicFrameLayout) this.findViewById(R.id.ptr_listview_frame);
        // ptrFrame 用来设置前一次刷新的时间
        ptrFrame.setLastUpdateTimeRelateObject(this);
        // Pull-to-refresh is turned off because checkCanDoRefresh always returns false, so
        // onRefreshBegin is never reached by pulling.
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });

        loadMoreContainer = (LoadMoreListViewContainer)findViewById(R.id.ptr_listview_loadmore_container);
        loadMoreContainer.useDefaultFooter();
        // With auto load enabled, reaching the list end calls onLoadMore and thus loadNextPage
        // without a tap.
        loadMoreContainer.setAutoLoadMore(true);
        // 加载更多视图的背景色
        loadMoreContainer.getFooterView().setBackgroundColor(Color.parseColor("#f0f0f0"));
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadNextPage();
            }
        });

        // The adapter gets this same list instance, so showSearchResult and the event handler
        // change the adapter's data directly.
        orgList = new ArrayList<OrgListDef>();
        adapter = new MyAdapter(orgList, this);

        listView.setAdapter(adapter);
    }

    /** ListView 使用的适配器 */
    private class MyAdapter extends BaseAdapter {
        private List<OrgListDef> items = null;
        private Activity activity = null;

        public MyAdapter(List<OrgListDef> items, Activity activity) {
            this.items = items;
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int i) {
            if (items == null && items.size() <= 0)
                return null;
            else
                return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * 绑定数据
         */
        private void bindItem(ViewHolder holder, int position) {
            try {
                OrgListDef orgListDef = (OrgListDef) this.getItem(position);
                if (orgListDef != null) {
                    holder.orgNameText.setText(orgListDef.getOrgName());

                    // An administration name equal to "无" is shown as empty text, but being
                    // non-empty it keeps the view visible; only an empty or null name hides the
                    // view.
                    if (TextUtils.equals("无", orgListDef.getOrgAdministrationName())) {
                        holder.administrationNameText.setText("");
                    } else {
                        holder.administrationNameText.setText(orgListDef.getOrgAdministrationName());
                    }

                    if (TextUtils.isEmpty(orgListDef.getOrgAdministrationName())) {
                        holder.administrationNameText.setVisibility(View.GONE);
                    } else {
                        holder.administrationNameText.setVisibility(View.VISIBLE);
                    }

                    // Reset on each bind because the text-avatar branch switches to CENTER and row
                    // views are recycled.
                    holder.avatarImage.setScaleType(ImageView.ScaleType.FIT_XY);

                    // Avatar sources are tried in order: the thumbnail URL, then the industry
                    // logo, then by theme, where Weibang5 passes the empty thumbnail URL to
                    // displayGqtPic and other themes draw a text avatar.
                    if (!TextUtils.isEmpty(orgListDef.getOrgAvatarThumbnailImgUrl())) {
                        ImageDisplayHelper.displayGqtPic(holder.avatarImage, orgListDef.getOrgAvatarThumbnailImgUrl());
                    } else {
                        if (!TextUtils.isEmpty(orgListDef.getIndustryId())) {
                            String logoUrl = LabelApi.getIndustryLogo(orgListDef.getIndustryId());
                            ImageDisplayHelper.displayIndustryIcon(holder.avatarImage, logoUrl);
                        } else {
                            if (getAppTheme() == R.style.youth_weibang_Skin_Weibang5) {
                                ImageDisplayHelper.displayGqtPic(holder.avatarImage, orgListDef.getOrgAvatarThumbnailImgUrl());
                            } else {
                                // An empty organisation name gives an empty text avatar.
                                String orgName = orgListDef.getOrgName();
                                // substring(0, 1) takes the first UTF-16 unit of the name.
                                String defaultTxt = TextUtils.isEmpty(orgName) ? "" : orgName.substring(0, 1);
                                holder.avatarImage.setImageDrawable(SkinUtil.createTextAvatarDrawable(OrgSearchActivity.this, defaultTxt));
                                holder.avatarImage.setScaleType(ImageView.ScaleType.CENTER);
                            }

                        }
                    }
                }
            }
            catch (Exception e) {
                // An exception while binding is only printed, and the row keeps whatever a
                // recycled view already showed.
                e.printStackTrace();
            }
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = convertView;
            ViewHolder holder = null;

            if (itemView == null) {
                holder = new ViewHolder();
                // A new row is inflated only when there is no view to reuse; it is inflated
                // without a parent.
                itemView = this.activity.getLayoutInflater().inflate(R.layout.org_search_list_item,null);

                holder.avatarImage = (ImageView)itemView.findViewById(R.id.org_search_list_org_atatar);
                holder.orgNameText = (TextView)itemView.findViewById(R.id.org_search_list_org_name);
                holder.administrationNameText = (TextView)itemView.findViewById(R.id.org_search_item_administration_name);

                // The holder is kept in the view's tag so recycled rows skip the findViewById
                // lookups.
                itemView.setTag(holder);
            } else {
                holder = (ViewHolder)itemView.getTag();
            }

            bindItem(holder, position);
            return itemView;
        }

        // 内部类,(Holder设计模式)
        class ViewHolder {
            ImageView avatarImage;
            TextView orgNameText;
            TextView administrationNameText;
        }
    }

    private void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Removes the entry that was pushed onto ActivityStack when a row was opened.
        ActivityStack.getInstance().remove(OrgSearchActivity.this);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard(){
        if(searchEditor != null){
            ActivityLauncher.hideKeyboard(this, searchEditor.getWindowToken());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_search_list);

        // 初始化数据
        EventBus.getDefault().register(this);
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收服务返回的事件
     */
    @SuppressWarnings("unchecked")
    public void onEventMainThread(ApiEvent ev) {

        // Replies that arrive while another screen is AppContext.currentActivity are dropped,
        // including ones for a page already requested.
        if (AppContext.currentActivity != this) {
            return;
        }
        if (ApiEvent.EventType.WB_FIND_DIRECTLY_UNDER_HIGHER_LEVEL_ORG2_LIST == ev.getType()) {
            switch (ev.getCode()) {
                case 200:
                    showSearchResult(ev.getData());
                    break;
                // Code 1 shows a toast and only updates the footer; the list keeps its items.
                case 1:
                    ToastUtils.showText(this, "搜索结果为空");
                    if (orgList.size() > 0) {
                        finishLoadMore(false, false);
                    } else {
                        finishLoadMore(true, false);
                    }
                    break;
                case 3:
                    // Code 3 on the first page clears the results of any earlier keyword; on later
                    // pages it keeps the list and reports that everything is loaded.
                    if (pageIndex == 0) {
                        orgList.clear();
                        adapter.notifyDataSetChanged();
                        ToastUtils.showText(this, "搜索结果为空");
                    } else {
                        ToastUtils.showText(this, "已加载所有搜索结果");
                    }
                    if (orgList.size() > 0) {
                        finishLoadMore(false, false);
                    } else {
                        finishLoadMore(true, false);
                    }
                    break;
                // Any other code leaves the list as is and only stops further loading in the
                // footer.
                default:
                    if (orgList.size() > 0) {
                        finishLoadMore(false, false);
                    } else {
                        finishLoadMore(true, false);
                    }
                    break;
            }
        }
    }

}
