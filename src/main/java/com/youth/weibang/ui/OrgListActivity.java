/*
 * Lists the directly higher or directly lower organizations of one organization, depending on a
 * relation type passed in the launching Intent. onCreate registers with EventBus, then runs
 * initData, initView and initSearchView in that order: initData reads the extras and the cached
 * list that the other two build their adapters and layouts on. initView shows the cached data at
 * once and requests a sync. onEventMainThread refreshes the lists and count texts when the
 * matching ApiEvent arrives. In lower-organization mode a pop menu offers search and a statistics
 * toggle, a breadcrumb shows the organization names passed between screens, and tapping a row
 * opens OrgDetailActivity.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.OneRowGridAdapter;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.PopMenuItem;
import com.youth.weibang.def.UserFuncSwitchDef;
import com.youth.weibang.event.ActivityStack;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.HorizontalListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class OrgListActivity extends BaseActivity {


    /**
     * Returned by getKey to the base activity.
     */
    private static String ACTIVITY_KEY = "OrgListActivity";
    /**
     * 我的组织ID字段
     */
    public static String EXTRA_MY_ORG_ID       = "my_org_id";
    /**
     * 操作组织ID字段
     */
    public static String EXTRA_OPT_ORG_ID      = "opt_org_id";
    /**
     * 组织关系类型字段
     */
    public static String EXTRA_ORG_TYPE = "org_type";

    /**
     * Name of the operated organization. In lower mode it is used as the header text, and it is
     * appended to orgNamePath when a row is tapped.
     */
    public static String EXTRA_ORG_NAME = "org_name";

    /**
     * Backing list of memberAdapter. The statistics event clears and refills this same instance so
     * the adapter sees the change, while the higher-org event hands a new list to the adapter
     * through setData instead.
     */
    private List<OrgListDef> orgDefs;               // 成员列表
    /**
     * The same instance is wrapped by searchAdapter, so results are replaced with clear and addAll
     * rather than by reassigning it.
     */
    private List<OrgListDef> searchResults;         // 搜索列表数据源

    private ListView memberListView;                // 成员列表
    private ListAdapter memberAdapter;              // 成员列表适配器
    private ListAdapter searchAdapter;              // 搜索列表适配器

    private View allUnderLayout;                    // 全部下级组织布局
    private View directUnderLayout;                 // 直属下级组织布局
    private View listLayout;
    private View searchLayout;
    private EditText searchEditor;
    private View searchButton;
    private ListView searchListView;
    private TextView noResultText;                  // 暂无结果

    /**
     * With NONE, initData sets no header text and loads no list, and initView requests no sync, so
     * the page shows an empty list.
     */
    private OrgListDef.OrgRelationType relationType = OrgListDef.OrgRelationType.NONE;

    private String myOrgId;                         // 我的组织ID
    private String optOrgId;                        // 操作的组织ID
    private String orgName = "";                    //当前操作的组织名字
    /**
     * Records which statistics mode was last requested from the pop menu; the menu offers the
     * opposite mode.
     */
    private boolean noRepeat = false;               // 是否去重统计

    private TextView allUnderQuantityText;          // 全部下级组织数量
    private TextView directUnderQuantityText;       // 直属下级组织数量

    private HorizontalListView orgNameList;     //组织名字列表

    private LinearLayout orgNameLayout;         //组织名字外层布局

    /**
     * Replaced by the "mOrgNamelist" extra when present. It is shown as a breadcrumb when it holds
     * more than one name and is passed on, with the current name appended, to the next screen.
     */
    private ArrayList<String> orgNamePath = new ArrayList<>();  //存放缓存路径的组织名字

    /**
     * 设置搜索结果是否有结果
     * @param isEmpty 是否为空
     */
    private void setSearchEmptyVisible(boolean isEmpty) {
        // The empty hint and the result list are shown exclusively, never both.
        if (isEmpty) {
            noResultText.setVisibility(View.VISIBLE);
            searchListView.setVisibility(View.GONE);
        } else {
            noResultText.setVisibility(View.GONE);
            searchListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置页面是否为搜索模式
     * @param searchMode 是否为搜索模式
     */
    private void setSearchMode(boolean searchMode) {
        // Entering search mode hides the right header button. Leaving it sets the button up again
        // with the menu listener because hideHeaderButton made it invisible.
        if (searchMode) {
            searchLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
            hideHeaderButton();
        } else {
            searchLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
            // 重新设置右侧下拉按钮
            setsecondImageView(R.string.wb_title_list, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrgListActivity.this.showPopMenu();
                }
            });
        }
    }

    /**
     * Only builds the breadcrumb when the path has at least two names; otherwise the layout keeps
     * its default visibility.
     */
    private void initOrgNameList(){

        orgNameList = (HorizontalListView) findViewById(R.id.hlist_orgname);
        orgNameLayout = (LinearLayout) findViewById(R.id.org_namelist_rlly);
        if(orgNamePath.size() > 1){
            orgNameLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.hlist_orgname_line).setVisibility(View.VISIBLE);
            OneRowGridAdapter adapter = new OneRowGridAdapter(OrgListActivity.this, orgNamePath, 2);
            orgNameList.setAdapter(adapter);

            // Measures each item with measure(0,0), which is an unspecified spec, and sums the
            // widths for the horizontal list. For example, items of 80, 120 and 100 pixels give a
            // content width of 300.
            int totalWidth = 0;
            for(int i = 0; i < adapter.getCount(); i++){
                View listItem = adapter.getView(i, null, orgNameList);
                listItem.measure(0,0);

                totalWidth += listItem.getMeasuredWidth();
            }
            orgNameList.setContentWidth(totalWidth);
        }
    }

    /**
     * 初始化搜索页面
     */
    private void initSearchView() {
        // 找出局部布局
        listLayout = findViewById(R.id.org_list_layout);
        searchLayout = findViewById(R.id.org_list_search_layout);
        searchEditor = (EditText) findViewById(R.id.search_header_editer);
        searchButton = findViewById(R.id.search_header_btn);
        searchListView = (ListView) findViewById(R.id.org_list_search_lv);
        noResultText = (TextView) findViewById(R.id.org_list_search_no_tv);
        // Consumes the IME done action and the Enter key without starting a search, so a search
        // only starts from the button.
        searchEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    return true;
                }
                if (event != null&&event.getKeyCode()==KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty keyword only shows a toast. Otherwise a search under optOrgId is
                // requested and loading is shown until the
                // WB_FIND_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST branch handles the reply.
                String keywords = searchEditor.getText().toString();
                if (TextUtils.isEmpty(keywords)) {
                    ToastUtils.showText(OrgListActivity.this, "请输入关键字");
                } else {
                    ContactSync.findLowerLevelOrgs(optOrgId, keywords);
                    showHeaderLoading(true);
                }
            }
        });
        // Must run after initData has created searchResults, since the adapter keeps that list
        // reference.
        searchAdapter = new ListAdapter(searchResults, OrgListActivity.this);
        searchListView.setAdapter(searchAdapter);
        // 当是下级组织时，设置右侧下拉按钮
        if (OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE == this.relationType) {
            setsecondImageView(R.string.wb_title_list, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrgListActivity.this.showPopMenu();
                }
            });
        }
    }

    /**
     * 是否显示的是搜索页面
     * @return 页面是否显示
     */
    private boolean isSearchShowing() {
        // Returns false until initSearchView has found the layout.
        return searchLayout != null && searchLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * 初始化数据
     */
    private void initData() {

        Intent intent = getIntent();
        if (intent != null) {

            // A missing type extra falls back to the NONE ordinal, which getType maps back to the
            // enum.
            relationType = OrgListDef.OrgRelationType.getType(intent.getIntExtra(EXTRA_ORG_TYPE, OrgListDef.OrgRelationType.NONE.ordinal()));
            myOrgId = intent.getStringExtra(EXTRA_MY_ORG_ID);
            optOrgId = intent.getStringExtra(EXTRA_OPT_ORG_ID);
            orgName = intent.getStringExtra(EXTRA_ORG_NAME);
            // The first screen in a chain has no such extra and keeps its empty path.
            ArrayList<String> namePath = intent.getStringArrayListExtra("mOrgNamelist");
            if (namePath != null) {
                orgNamePath = namePath;
            }
        }

        if (OrgListDef.OrgRelationType.DIRECT_HIGHER_ORG_TYPE == relationType) {
            setHeaderText("上级组织");
            // The cached list is read synchronously so something can be shown before the sync
            // triggered in initView completes.
            orgDefs = ContactSync.getDirectlyHigherOrgList(optOrgId);
        }
        else if (OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE == relationType) {
            // Falls back to the generic title when no name extra was given or it is empty.
            setHeaderText(!TextUtils.isEmpty(orgName)? orgName : "下级组织");
            orgDefs = ContactSync.getDirectlyLowerOrgList(optOrgId);
        }

        searchResults = new ArrayList<>();
    }

    /**
     * 初始化界面
     */
    private void initView() {

        // Loading stays visible until the relevant ApiEvent turns it off; with NONE no request is
        // sent.
        showHeaderLoading(true);        // 显示加载应答事件
        showHeaderBackBtn(true);        // 显示返回上一页面按钮

        allUnderLayout = findViewById(R.id.org_list_allunfer_layout);
        directUnderLayout = findViewById(R.id.org_list_directunder_layout);
        allUnderQuantityText = (TextView) findViewById(R.id.org_list_allunder_quantity);
        directUnderQuantityText = (TextView) findViewById(R.id.org_list_direct_under_org_quantity);

        memberListView = (ListView)findViewById(R.id.org_memmber_manage_lv);
        // orgDefs is null for NONE or when the cache returns null. An empty list is used so the
        // adapter and the later clear/addAll have an instance to work on.
        if (orgDefs == null) {
            orgDefs = new ArrayList<>();
        }
        memberAdapter = new ListAdapter(orgDefs, this);
        memberListView.setAdapter(memberAdapter);

        if (OrgListDef.OrgRelationType.DIRECT_HIGHER_ORG_TYPE == relationType) {
            ///上级组织隐藏两个布局
            allUnderLayout.setVisibility(View.GONE);
            directUnderLayout.setVisibility(View.GONE);
        }
        else if (OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE == relationType) {
            ///下级组织显示两个布局
            allUnderLayout.setVisibility(View.VISIBLE);
            directUnderLayout.setVisibility(View.VISIBLE);

            initOrgNameList();
        }

        // Fills the counts from the cached organization when it exists. For example, 50 total
        // members, 3 lower organizations with 20 members gives "总成员50人, 其中下级组织3个，成员20人". The
        // statistics event rewrites these texts.
        OrgListDef orgListDef = ContactSync.getOrgById(optOrgId);
        if (orgListDef != null) {
            allUnderQuantityText.setText("总成员" + orgListDef.getOrgUserCountAll() +
                    "人, 其中下级组织" + orgListDef.getDirectlyAllLowerOrgCount() + "个，成员" + orgListDef.getDirectlyAllLowerOrgUserCount() + "人");
            directUnderQuantityText.setText("直属下级组织" + orgListDef.getDirectlyLowerOrgCount() + "个，组织成员" + orgListDef.getDirectlyLowerOrgUserCount() + "人");
        }

        // Requests run after the adapter exists, so the event handler can refresh it.
        if (OrgListDef.OrgRelationType.DIRECT_HIGHER_ORG_TYPE == relationType) {
            // 获取上级组织列表
            ContactSync.syncDirectlyUnderHigherLevelOrgList(optOrgId);
        }
        else if (OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE == relationType) {
            // 获取下级组织列表以及人数统计
            ContactSync.syncDirectlyLowerOrgStatistics(optOrgId);
        }
    }

    /**
     * 是否关闭了群组直属下级组织的去重统计功能
     * @return true: 已关闭，false: 未关闭
     */
    private boolean isNoRepeatStatisticsDisabled() {
        // Reads the current user's stored function switch. The statistics toggle is offered only
        // when this returns true.
        return UserFuncSwitchDef.getDbUserFuncSwitchDef(getMyUid())
                .isFuncDisable(UserFuncSwitchDef.FuncSwitchType.SHOW_DIRECTLY_LOWER_ORG_STATISTICS_BY_NO_REPEAT);
    }

    /**
     * 显示右上角弹出按钮
     */
    private void showPopMenu() {
        // The search item is always present. A second item that switches statistics mode is added
        // only when the check below passes.
        List<PopMenuItem> popMenuItems = new ArrayList<>();
        // 添加搜索下级组织
        popMenuItems.add(PopMenuItem.newItem("搜索下级组织", new PopMenuItem.PopMenuCallback() {
            @Override
            public void onItemClick() {
                setSearchMode(true);
            }
        }));
        // 如果关闭了去重统计功能
        if (isNoRepeatStatisticsDisabled()) {
            // 添加统计类型
            PopMenuItem.PopMenuCallback callback;
            String str;
            // Each callback flips noRepeat and requests the other kind of statistics, so the next
            // time the menu opens it offers the reverse choice.
            if (noRepeat) {
                str = "非去重统计";
                callback = new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        noRepeat = false;
                        showHeaderLoading(true);
                        // 获取群组直属下级组织(非去重统计)
                        ContactSync.syncDirectlyLowerOrgStatistics(optOrgId);
                    }
                };
            } else {
                str = "去重统计";
                callback = new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        noRepeat = true;
                        showHeaderLoading(true);
                        // 获取群组直属下级组织(去重统计)
                        ContactSync.syncDirectlyLowerOrgStatisticsNoRepeat(optOrgId);
                    }
                };
            }
            popMenuItems.add(PopMenuItem.newItem(str, callback));
        }
        // 弹出列表
        showPopupMenuView(popMenuItems);
    }

    @Override
    public String getKey() {
        return ACTIVITY_KEY;
    }

    @Override
    public void hideHeaderButton() {
        // INVISIBLE hides the button but keeps its space in the header layout.
        findViewById(R.id.header_right_iv).setVisibility(View.INVISIBLE); // 设置右侧按钮隐藏
    }

    @Override
    public void onBackPressed() {

        // In search mode, back only returns to the list and discards the keyword and results; the
        // activity stays open.
        if (isSearchShowing()) {
            setSearchMode(false);
            searchEditor.setText("");
            searchResults.clear();
            searchAdapter.notifyDataSetChanged();
        } else {
            super.onBackPressed();
        }

        // In lower mode this runs on every back press, including one that only leaves search, and
        // removes the entry added when a row was tapped.
        if (relationType == OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE) {
            ActivityStack.getInstance().remove(OrgListActivity.this);
        }

        ActivityLauncher.hideKeyboard(this, searchEditor.getWindowToken());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Timber.i("onCreate >>> ");

        // The layout is set before the init methods because they all call findViewById, and
        // registration happens before initView sends its sync request.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_org_memmber_manager);

        EventBus.getDefault().register(this);

        initData();

        initView();

        initSearchView();

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);

    }

    /**
     * Called on the main thread by EventBus. Events that arrive while another activity is current
     * are ignored, so other instances of this screen further back in the stack do not react to
     * them.
     */
    public void onEventMainThread(ApiEvent event) {

        if (AppContext.currentActivity != this) {
            return;
        }

        // On success the cached higher list is reread and swapped into the adapter; any other code
        // only clears the loading state.
        if (ApiEvent.EventType.WB_GET_DIRECTLY_UNDER_HIGHER_LEVEL_ORG2_LIST == event.getEventType()) {
            showHeaderLoading(false);
            if (event.getResultCode() == 200) {
                List<OrgListDef> list = ContactSync.getDirectlyHigherOrgList(optOrgId);

                memberAdapter.setData(list);

                memberAdapter.notifyDataSetChanged();
            }
        }
        else if (ApiEvent.EventType.WB_FIND_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST == event.getEventType()) {  // 搜索直属下级组织
            showHeaderLoading(false);
            ActivityLauncher.hideKeyboard(this, searchEditor.getWindowToken());
            // Any code other than 200, or no data, shows the empty hint; earlier results stay in
            // the list but are hidden.
            if (event.getResultCode() == 1
                    || event.getResultCode() != 200
                    || event.getData() == null) {
                setSearchEmptyVisible(true);
                return;
            }
            List<OrgListDef> dataList = (List<OrgListDef>) event.getData();
            if (dataList == null || dataList.size() <= 0) {
                setSearchEmptyVisible(true);
                return;
            }
            // Refilling in place keeps the list instance that searchAdapter holds.
            if (searchResults == null) {
                searchResults = new ArrayList<>();
            } else {
                searchResults.clear();
            }
            searchResults.addAll(dataList);
            searchAdapter.notifyDataSetChanged();
            setSearchEmptyVisible(false);
        }
        else if (ApiEvent.EventType.WB_GET_DIRECTLY_LOWER_ORG_STATISTICS == event.getEventType()) {        // 获取群组直属下级组织人数统计

            showHeaderLoading(false);

            if (event.getResultCode() == 200) {
                // A null or empty cache result leaves orgDefs empty, and the list is redrawn
                // either way.
                List<OrgListDef> orgListDefs = ContactSync.getDirectlyLowerOrgList(optOrgId);

                orgDefs.clear();
                if (orgListDefs != null && orgListDefs.size() > 0) {
                    Timber.i("orgListDefs.size = %s", orgListDefs.size());
                    orgDefs.addAll(orgListDefs);
                } else {
                    Timber.i("orgListDefs.size = 0");
                }

                memberAdapter.notifyDataSetChanged();

                // The count texts are refreshed from the organization looked up after the sync,
                // using the same format as initView.
                OrgListDef orgListDef = ContactSync.findOrgByIdChecked(optOrgId);
                if (orgListDef != null) {
                    allUnderQuantityText.setText("总成员" + orgListDef.getOrgUserCountAll() +
                            "人, 其中下级组织" + orgListDef.getDirectlyAllLowerOrgCount() + "个，成员" + orgListDef.getDirectlyAllLowerOrgUserCount() + "人");
                    directUnderQuantityText.setText("直属下级组织" + orgListDef.getDirectlyLowerOrgCount() + "个，组织成员" + orgListDef.getDirectlyLowerOrgUserCount() + "人");
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /////////////////////////////////////////
    //
    //      Adapter
    //
    /////////////////////////////////////////
    private class ListAdapter extends BaseAdapter {
        private List<OrgListDef> orgDefs;
        private Activity activity;

        public ListAdapter(List<OrgListDef> orgDefs, Activity activity) {
            this.orgDefs = orgDefs;
            this.activity = activity;
        }

        /**
         * Only swaps the reference; the caller has to call notifyDataSetChanged.
         */
        public void setData(List<OrgListDef> data) {
            this.orgDefs = data;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return orgDefs != null ? orgDefs.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return orgDefs != null || orgDefs.size() > 0 ? orgDefs.get(position) : new OrgListDef();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;

            // Inflates and caches child views once per recycled row; later binds reuse them
            // through the tag.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.org_creater_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.org_creater_item_user_avatar);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.org_creater_item_user_name);
                viewHolder.contentText = (TextView) convertView.findViewById(R.id.org_creater_item_content);
                viewHolder.arrowImage = (ImageView) convertView.findViewById(R.id.org_creater_right_arrow);

                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final OrgListDef org = (OrgListDef) getItem(position);
            // Reset on every bind because rows are recycled.
            viewHolder.arrowImage.setVisibility(View.VISIBLE);

            if (org != null) {

                viewHolder.nameText.setText(org.getOrgName());
                String orgAvatar = OrgApi.getOrgAvatarUrl(org.getOrgId());
                // The avatar URL is built from the organization ID, and the name and app theme are
                // also passed to the loader.
                ImageLoader.loadAvatar(OrgListActivity.this, viewHolder.avatar, orgAvatar, org.getOrgName(), getAppTheme());

                viewHolder.contentText.setText("所有组织成员"+ org.getOrgUserCountAll() +"人，所有下级组织"+org.getDirectlyAllLowerOrgCount()+"个");
            }

            // The content line is hidden for higher organizations and shown for lower ones.
            if (OrgListDef.OrgRelationType.DIRECT_HIGHER_ORG_TYPE == relationType) {
                viewHolder.contentText.setVisibility(View.GONE);
            }
            else if (OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE == relationType) {
                viewHolder.contentText.setVisibility(View.VISIBLE);
            }

            // A new listener is set on each bind so it captures the organization of the current
            // position, not that of a recycled row.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(OrgListActivity.this, OrgDetailActivity.class);
                    intent.putExtra(OrgDetailActivity.MY_ORG_ID_KEY, myOrgId);
                    // Without an organization the detail screen gets only my organization ID.
                    if (org != null) {
                        intent.putExtra(OrgDetailActivity.OPT_ORG_ID_KEY, org.getOrgId());
                    }

                    // Pushed onto ActivityStack here; onBackPressed removes it in lower mode.
                    ActivityStack.getInstance().add(OrgListActivity.this);

                    //将组织结构名字存放起来 判断是否末尾有重复的名字 避免过多的重复缓存
                    if(orgNamePath.size() == 0 || !orgNamePath.get(orgNamePath.size() - 1).equals(orgName)){
                        orgNamePath.add(orgName);//点击那个条目 就把所在的组织名字缓存
                    }
                    intent.putStringArrayListExtra("mOrgNamelist",orgNamePath);

                    //传递组织关系类型
                    intent.putExtra("org_relation_type", relationType.ordinal());

                    startActivity(intent);
                }
            });

            return convertView;
        }

        private class ViewHolder {
            SimpleDraweeView avatar;
            TextView nameText;
            TextView contentText;
            ImageView arrowImage;
        }
    }
}
