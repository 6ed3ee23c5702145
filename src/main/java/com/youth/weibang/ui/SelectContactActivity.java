/*
 * Lets the user pick recipients from recent targets, contacts, organizations, groups and meeting
 * activities. It then either forwards one message, file, card, share-media item or scheme card to
 * up to five of them, or opens a wallet transfer to one. The static start helpers pack intent
 * extras. onCreate reads them in initData, seeds the lists from ContactCache, and builds the tab
 * pages in initView and initTabs. A background thread then reloads everything from the database
 * and hands fresh data to the adapters through runOnUiThread. All tabs and the search overlay
 * share one selectedList. Send results come back as ApiEvent through EventBus and are tallied in
 * sentCount and pendingCount to decide when to show the final dialog and finish.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ClickableAdapter;
import com.youth.weibang.adapter.ForwardHistoryAdapter;
import com.youth.weibang.adapter.SelectListAdapter;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.api2.ActionMsgHelper;
import com.youth.weibang.api2.ApiRequests;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.GroupChatApi;
import com.youth.weibang.api2.MessageApi;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api2.PomeloMessageHub.MessageType;
import com.youth.weibang.api2.SessionHelper;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.ActionListDef;
import com.youth.weibang.def.ActionUserListDef;
import com.youth.weibang.def.CardMsgDef;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.def.ForwardHistoryDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PersonInfoDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.def.SearchUserDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.SimpleUserInfoDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.def.WalletTransferHistoryDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.module.ContactCache;
import com.youth.weibang.swagger.model.ShareMediaMsgDef;
import com.youth.weibang.util.ContentValuesUtils;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter;
import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.youth.weibang.widget.SearchForwardWidget;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import timber.log.Timber;

public class SelectContactActivity extends BaseActivity {

    /**
     * Returned from getKey, so it identifies this screen to BaseActivity.
     */
    public static String TAG = SelectContactActivity.class.getSimpleName();

    // 转发来源页:
    public static int SOURCE_FORWARD = 0;       // 从转发请求过来
    /**
     * These values are compared with sourcePage, which is read from EXTRA_MSG_SOURCE_PAGE and
     * falls back to 0, the SOURCE_FORWARD value, when the extra is absent. SOURCE_FILE,
     * SOURCE_CARD and SOURCE_SCHEME_CARD choose the send path in dispatchShare. ORG, GROUP,
     * ACTIVITY and NOTICE only change the origin text from buildSourceText. No constant uses the
     * value 3.
     */
    public static int SOURCE_ORG = 1;           // 从组织群消息过来
    public static int SOURCE_GROUP = 2;         // 从群聊天消息过来
    public static int SOURCE_ACTIVITY = 4;       // 从活动消息过来
    public static int SOURCE_NOTICE = 5;        // 从公告消息过来
    public static int SOURCE_SHARE_MEDIA = 6;   // 从分享媒体消息过来
    public static int SOURCE_FILE = 7;          // 从分享文件过来
    public static int SOURCE_CARD = 8;          // 从名片消息过来
    public static int SOURCE_SCHEME_CARD = 9;   // 从图文分享消息过来

    /**
     * The ordinal of each constant is sent through EXTRA_USAGE and read back by of(), so
     * reordering the constants changes how existing intents are decoded.
     */
    public enum SelectMode {
        NONE,                                   // 无
        TRANSMIT_MSG,                           // 转发
        TRANSFER_ACCOUNTS,                      // 转账
        ;

        /**
         * Maps an ordinal back to a constant. Any value outside 0..2, such as -1 or 7, yields
         * NONE. In NONE mode the header text is left alone and the confirm button does nothing.
         */
        public static SelectMode of(int type) {
            if (type >= 0 && type < SelectMode.values().length) {
                return SelectMode.values()[type];
            }

            return NONE;
        }
    }

    /**
     * Extra keys shared by the start helpers below and initData. The stored key text is the
     * misspelled "useage", and both sides use this constant, so they stay consistent.
     */
    public static String EXTRA_USAGE         = "useage";
    public static String EXTRA_MSG_ID        = "msg_id";
    public static String EXTRA_MSG_TYPE      = "msg_type";
    public static String EXTRA_MSG_SOURCE_PAGE = "msg_source_page";
    public static String EXTRA_GROUP_NAME    = "group_name";
    public static String EXTRA_SENDER_NAME   = "sender_name";
    public static String EXTRA_EXPORT_FILE_PATH   = "export_file_path";

    // 模式
    private SelectMode mode;

    // 转发消息
    private MessageType msgType;
    /**
     * Read from the intent only in TRANSMIT_MSG mode. getStringExtra returns null when the extra
     * is missing, as in the card, share-media, scheme-card and file starters, which do not put a
     * message id.
     */
    private String msgId = "";

    // 消息来源页
    private int sourcePage = 0;
    // 消息发送者
    private String senderName = "";
    // 消息来源群组
    private String groupName = "";
    // 导出文件地址
    private String exportFilePath = "";
    //文件的ContentValues
    private volatile ContentValues fileValues = null;
    // 分享媒体信息
    private ShareMediaMsgDef shareMediaDef = null;
    // 名片消息
    private CardMsgDef cardDef = null;
    // 图文分享消息
    private SchemeCardDef schemeCardDef = null;
    // 加载组织成员时的过滤参数
    private boolean orgFilter = false;

    // 选中的对象列表
    private List<SimpleUserInfoDef> selectedList = null;



    //viewpage内容页
    public ViewPager contentPager;
    //导航栏
    private TabPageIndicator tabIndicator;
    //各类联系人列表页
    public FloatingGroupExpandableListView contactListView;
    /**
     * Each list view is inflated in initView and becomes one ViewPager page in initTabs.
     * actionListView stays null when the activity tab is left out, so every use of it is guarded.
     */
    public FloatingGroupExpandableListView orgListView;
    public FloatingGroupExpandableListView groupListView;
    public FloatingGroupExpandableListView actionListView;
    /**
     * Shown as the first tab, "recent", and only in TRANSMIT_MSG mode. Its rows are
     * ForwardHistoryDef entries, not SimpleUserInfoDef.
     */
    public ListView historyListView;

    //导航栏下划线
    private UnderlinePageIndicator underlineIndicator;

    //管理 组织、群组
    private com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter groupWrapperAdapter;
    /**
     * Floating-group wrappers around the SelectListAdapters. Updates call setData on the inner
     * adapter first and notifyDataSetChanged on the wrapper second, so the expandable list redraws
     * with the new groups.
     */
    private com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter orgWrapperAdapter;
    private com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter contactWrapperAdapter;
    private com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter actionWrapperAdapter;
    private ForwardHistoryAdapter historyAdapter;

    /**
     * Created in initView over the list and map fields filled by initData. The background loaders
     * later replace those fields with new objects, which is why every notify method hands the new
     * references back through setData.
     */
    private SelectListAdapter contactAdapter;
    private SelectListAdapter orgAdapter;
    private SelectListAdapter groupAdapter;
    private SelectListAdapter actionAdapter;

    // 视图需要的数据
    private ConcurrentHashMap<String, List<SimpleUserInfoDef>> categoryUserMap;      // 联系人列表
    /**
     * Each list holds one group-header def per category, org, group or activity. The paired map is
     * keyed by the same id and holds that group's member defs, so a header and its children share
     * a groupId.
     */
    private List<SimpleUserInfoDef> categoryList;                                    // 联系人信息
    private ConcurrentHashMap<String, List<SimpleUserInfoDef>> orgUserMap;           // 组织列表
    private List<SimpleUserInfoDef> orgList;                                         // 组织信息
    private ConcurrentHashMap<String, List<SimpleUserInfoDef>> groupUserMap;         // 组列表
    private List<SimpleUserInfoDef> groupList;                                       // 群信息
    private ConcurrentHashMap<String, List<SimpleUserInfoDef>> actionUserMap;        // 会议活动列表
    private List<SimpleUserInfoDef> actionList;                                      // 会议活动信息
    /**
     * Built only in TRANSMIT_MSG mode: at most 4 stored history entries first, then any recent
     * sessions they do not already cover. initData cuts the combined list to 20.
     */
    private List<ForwardHistoryDef> forwardHistoryList;                              // 转发历史
    /**
     * Recent conversations turned into ForwardHistoryDef form. After de-duplication against the
     * history they are appended to forwardHistoryList.
     */
    private List<ForwardHistoryDef> lastSessionList;         


    /**
     * type is a MessageType code, decoded by MessageType.fromCode in initData. groupName and
     * displayName feed the "forwarded from" text built by buildSourceText.
     */
    public static void startForwardMessage(final Context context, String msgId, int type, int sourcePage, String groupName, String displayName) {
	
        Timber.i("startForwardMessage >>> groupName = %s, displayName = %s", groupName, displayName);
        Intent intent = new Intent(context, SelectContactActivity.class);
        intent.putExtra(SelectContactActivity.EXTRA_USAGE, SelectContactActivity.SelectMode.TRANSMIT_MSG.ordinal());
        intent.putExtra(SelectContactActivity.EXTRA_MSG_ID, msgId);
        intent.putExtra(SelectContactActivity.EXTRA_MSG_TYPE, type);
        intent.putExtra(EXTRA_MSG_SOURCE_PAGE, sourcePage);
        intent.putExtra(EXTRA_GROUP_NAME, groupName);
        intent.putExtra(EXTRA_SENDER_NAME, displayName);
        context.startActivity(intent);
    }

    /**
     * Only the usage extra is set. msgType stays null and sourcePage falls back to 0, so the
     * header reads the transfer title and selection is limited to one person.
     */
    public static void startTransferAccounts(final Context context) {
        Intent intent = new Intent(context, SelectContactActivity.class);
        intent.putExtra(SelectContactActivity.EXTRA_USAGE, SelectContactActivity.SelectMode.TRANSFER_ACCOUNTS.ordinal());
        context.startActivity(intent);
    }

    /**
     * The card travels as a Serializable extra. SOURCE_CARD makes dispatchShare send it with
     * sendCardMsg, using cardDef's id and type.
     */
    public static void startForwardCard(Activity activity, int msgType, CardMsgDef def) {
        Timber.i("startForwardCard >>> msgType = %s", msgType);
        Intent intent = new Intent(activity, SelectContactActivity.class);
        intent.putExtra(EXTRA_USAGE, SelectMode.TRANSMIT_MSG.ordinal());
        intent.putExtra(EXTRA_MSG_TYPE, msgType);
        intent.putExtra(EXTRA_MSG_SOURCE_PAGE, SOURCE_CARD);
        intent.putExtra("yuanjiao.intent.action.MSG_CARD_DEF", def);
        activity.startActivity(intent);
    }

    /**
     * dispatchShare uses sendShareMedia only when msgType is MSG_ORG_SHARE_MEDIA_NOTICE_MSG and
     * the def has a non-empty id. Otherwise SOURCE_SHARE_MEDIA matches no other branch and the
     * share falls through to sendMessage.
     */
    public static void startForwardShareMedia(Activity activity, int msgType, ShareMediaMsgDef def) {
        Timber.i("startForwardShareMedia >>> msgType = %s", msgType);
        Intent intent = new Intent(activity, SelectContactActivity.class);
        intent.putExtra(EXTRA_USAGE, SelectMode.TRANSMIT_MSG.ordinal());
        intent.putExtra(EXTRA_MSG_TYPE, msgType);
        intent.putExtra(EXTRA_MSG_SOURCE_PAGE, SOURCE_SHARE_MEDIA);
        intent.putExtra("yuanjiao.intent.action.SHARE_MEDIA_MSG_DEF", def);
        activity.startActivity(intent);
    }

    /**
     * SOURCE_SCHEME_CARD limits the selection to one target and sets the header to the plain
     * "select" title. The send step becomes a confirmation dialog that opens the chosen session
     * with the card.
     */
    public static void startShareCard(Activity activity, SchemeCardDef def) {
        Timber.i("startShareCard >>> ");
        Intent intent = new Intent(activity, SelectContactActivity.class);
        intent.putExtra(EXTRA_USAGE, SelectMode.TRANSMIT_MSG.ordinal());
        intent.putExtra(EXTRA_MSG_SOURCE_PAGE, SOURCE_SCHEME_CARD);
        intent.putExtra("yuanjiao.intent.extra.EXTRA_DEF", def);
        activity.startActivity(intent);
    }

    /**
     * SOURCE_FILE makes initData start reading the file in the background. It also removes the
     * activity tab, and routes each target through sendFile.
     */
    public static void startForwardFile(Activity activity, String filePath) {
        Timber.i("startForwardFile >>> filePath = %s", filePath);
        Intent intent = new Intent(activity, SelectContactActivity.class);
        intent.putExtra(EXTRA_USAGE, SelectMode.TRANSMIT_MSG.ordinal());
        intent.putExtra(EXTRA_MSG_SOURCE_PAGE, SOURCE_FILE);
        intent.putExtra(EXTRA_EXPORT_FILE_PATH, filePath);
        activity.startActivity(intent);
    }


    //初始化view
    private void initView() {
        // Must run after initData, because the adapters below wrap the fields initData filled, and
        // mode, msgType and sourcePage decide which tabs are built and which loader runs.
        showHeaderBackBtn(true);
        // Starts with no selection, so in forward mode the header shows the bare title without a
        // count.
        updateHeaderText(0);
        // The header confirm button starts the action for the current mode. In NONE mode a tap
        // does nothing.
        setsecondImageView(SkinUtil.getOkStringId(getAppTheme()), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == SelectMode.TRANSMIT_MSG) {
                    transmitMessages();
                }
                else if (mode == SelectMode.TRANSFER_ACCOUNTS) {
                    transferAccounts();
                }

            }
        });

        LayoutInflater inflater = LayoutInflater.from(this);

        // 最近列表view
        historyListView = (ListView) inflater.inflate(R.layout.list_view, null);
        // In transfer mode loadForwardHistory never runs, so forwardHistoryList is still null here
        // and the adapter gets null data. The history tab is not added in that mode anyway.
        historyAdapter = new ForwardHistoryAdapter(this, getAppTheme(), forwardHistoryList);
        historyListView.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(new ClickableAdapter.ItemClickListener<ForwardHistoryDef>() {
            @Override
            public void onItemClick(ForwardHistoryDef forwardHistoryDef) {
                // Converting the history entry lets the toggle logic use the same uid, groupId and
                // session type identity as the other tabs, so one target picked in two places is
                // treated as one selection.
                onCheckBoxClicked(SimpleUserInfoDef.convert(forwardHistoryDef));
            }
        });

        // 联系人列表view
        contactListView = (FloatingGroupExpandableListView) inflater.inflate(R.layout.floating_group_expandable_list_view, null);
        //绑定SelectListAdapter
        contactAdapter = new SelectListAdapter(this, categoryUserMap, categoryList);
        // The wrapper is what the FloatingGroupExpandableListView accepts. The SelectListAdapter
        // underneath owns the data and the selection state.
        contactWrapperAdapter = new WrapperExpandableListAdapter(contactAdapter);
        contactListView.setAdapter(contactWrapperAdapter);
        // Removes the platform's default expand arrow.
        contactListView.setGroupIndicator(null);
        // Every tab's item listener calls onCheckBoxClicked, so tapping a row toggles it in the
        // one shared selectedList whichever tab it came from.
        contactAdapter.setOnItemClickListener(new ClickableAdapter.ItemClickListener<SimpleUserInfoDef>() {
            @Override
            public void onItemClick(SimpleUserInfoDef simpleUserInfoDef) {
                onCheckBoxClicked(simpleUserInfoDef);
            }
        });

        // 群组列表view
        groupListView = (FloatingGroupExpandableListView) inflater.inflate(R.layout.floating_group_expandable_list_view, null);
        //绑定SelectListAdapter
        groupAdapter = new SelectListAdapter(this, groupUserMap, groupList);
        groupWrapperAdapter = new WrapperExpandableListAdapter(groupAdapter);
        groupListView.setAdapter(groupWrapperAdapter);
        groupListView.setGroupIndicator(null);
        groupAdapter.setOnItemClickListener(new ClickableAdapter.ItemClickListener<SimpleUserInfoDef>() {
            @Override
            public void onItemClick(SimpleUserInfoDef simpleUserInfoDef) {
                onCheckBoxClicked(simpleUserInfoDef);
            }
        });

        // 组织列表view
        orgListView = (FloatingGroupExpandableListView) inflater.inflate(R.layout.floating_group_expandable_list_view, null);
        //绑定SelectListAdapter
        orgAdapter = new SelectListAdapter(this, orgUserMap, orgList);
        orgWrapperAdapter = new WrapperExpandableListAdapter(orgAdapter);
        orgListView.setAdapter(orgWrapperAdapter);
        orgListView.setGroupIndicator(null);
        orgAdapter.setOnItemClickListener(new ClickableAdapter.ItemClickListener<SimpleUserInfoDef>() {
            @Override
            public void onItemClick(SimpleUserInfoDef simpleUserInfoDef) {
                onCheckBoxClicked(simpleUserInfoDef);
            }
        });

        // 会议活动列表view
        if (mode == SelectMode.TRANSMIT_MSG
                && msgType != MessageType.MSG_ORG_FILE
                && msgType != MessageType.MSG_USER_FILE
                && msgType != MessageType.MSG_QUN_FILE
                && msgType != MessageType.MSG_NOTICE_BOARD_FILE
                && SOURCE_FILE != sourcePage
                ) {
            // The activity tab is built only when forwarding a non-file message. Activity targets
            // have no file mapping in convertMessageType and no branch in sendFile.
            actionListView = (FloatingGroupExpandableListView) inflater.inflate(R.layout.floating_group_expandable_list_view, null);
            //绑定SelectListAdapter
            actionAdapter = new SelectListAdapter(this, actionUserMap, actionList);
            actionWrapperAdapter = new WrapperExpandableListAdapter(actionAdapter);
            actionListView.setAdapter(actionWrapperAdapter);
            actionListView.setGroupIndicator(null);
            actionAdapter.setOnItemClickListener(new ClickableAdapter.ItemClickListener<SimpleUserInfoDef>() {
                @Override
                public void onItemClick(SimpleUserInfoDef simpleUserInfoDef) {
                    onCheckBoxClicked(simpleUserInfoDef);
                }
            });
        } else {
            // When the activity tab is not built, recent entries of type SESSION_ACTION are
            // dropped as well, so the history tab cannot offer a target missing from the other
            // tabs. For example, forwarding a file removes a stored meeting entry from "recent".
            removeActionHistory(forwardHistoryList);
            historyAdapter.setData(forwardHistoryList);
        }

        //加载 TabPageIndicator导航页
        initTabs();

        // The loaders start only after initTabs has created every adapter. Their notify runnables
        // then find the adapters in place, apart from the optional action adapter.
        if (mode == SelectMode.TRANSMIT_MSG) {
            loadOrgDataAsync();
        }
        else if (mode == SelectMode.TRANSFER_ACCOUNTS) {
            loadTransferData();
        }

        // The header search bar is used only as a launcher, so its cancel button is hidden.
        findViewById(R.id.search_header_cancel_btn).setVisibility(View.GONE);

        View editView = findViewById(R.id.search_header_editer);
        // Focus is disabled, so tapping opens the SearchForwardWidget overlay instead of a
        // keyboard in the header field.
        editView.setFocusable(false);
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FrameLayout container = (FrameLayout) findViewById(R.id.select_contact_search_container);

                // The overlay receives the current selectedList so it can mark chosen users. A
                // selection made there goes through onCheckBoxClicked, and each keyword goes to
                // filterSearch, which pushes results back into the overlay.
                SearchForwardWidget.show(SelectContactActivity.this, container, findViewById(R.id.search_header_container), mode, selectedList, new SearchForwardWidget.Callback2() {
                    @Override
                    public void onUserSelected(SimpleUserInfoDef def) {
                        SelectContactActivity.this.onCheckBoxClicked(def);
                    }

                    @Override
                    public void onSearch(String keyword) {
                        SelectContactActivity.this.filterSearch(keyword);
                    }
                });
            }
        });

    }

    /**
     * 打开多个分组之后，默认将分组展开（只有在只有一个分组情况下有效）
     */
    private void expandGroups() {
        // Auto-expands any list that has exactly one group. For example, a user in a single
        // organization sees its members without tapping the header. The contact, org and group
        // adapters always exist once initView has run, and the action adapter may be null.
        if (contactAdapter.getGroupCount() == 1) {
            contactListView.expandGroup(0);
        }
        if (orgAdapter.getGroupCount() == 1) {
            orgListView.expandGroup(0);
        }
        if (groupAdapter.getGroupCount() == 1) {
            groupListView.expandGroup(0);
        }
        if (actionAdapter != null && actionAdapter.getGroupCount() == 1) {
            actionListView.expandGroup(0);
        }
    }


    /**
     * 注册事件总线
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up the pager, indicators and search header
        // by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_contact_activity_layout);

        // Registered before any send can start, so every ApiEvent result reaches
        // onEventMainThread. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);

        //初始化数据
        initData();

        //初始化视图
        initView();

    }

    /**
     * 返回本地标记
     * @return
     */
    @Override
    public String getKey() {
        // The same TAG string also appears in log output for this screen.
        return TAG;
    }

    /**
     * 返回键
     */
    @Override
    public void onBackPressed() {
        // The first back press only closes an open search overlay. A second press goes to the main
        // tabs screen and finishes this one.
        if (!SearchForwardWidget.dismissIfShowing()) {
            FragmentTabs.startTabs(this);
            finishActivity();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here means results that arrive after the screen is gone are not delivered
        // to it.
        Timber.i("onDestroy >>> ");
        //取消注册事件总线
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the search overlay when the screen leaves the foreground, for example when a
        // transfer or session screen opens on top.
        SearchForwardWidget.dismissIfShowing();
    }

    /**
     * 从存取中获取数据
     */
    private void initData() {
        // Runs before initView. Everything read here decides which tabs, loaders and send paths
        // are used.
        Intent intent = getIntent();
        // A missing usage extra falls back to NONE.
        mode = SelectMode.of(intent.getIntExtra(EXTRA_USAGE, SelectContactActivity.SelectMode.NONE.ordinal()));

        if (mode == SelectMode.TRANSMIT_MSG) {
            // msgType is set only in forward mode. In other modes it stays null, and
            // convertMessageType and dispatchShare are only reached from transmitMessages, which
            // requires forward mode.
            msgType = MessageType.fromCode(intent.getIntExtra(EXTRA_MSG_TYPE, MessageType.MSG_NONE.getCode()));
            msgId = intent.getStringExtra(EXTRA_MSG_ID);
        }

        // A missing source page becomes 0, treated as SOURCE_FORWARD by buildSourceText.
        sourcePage = intent.getIntExtra(EXTRA_MSG_SOURCE_PAGE, 0);
        senderName = intent.getStringExtra(EXTRA_SENDER_NAME);
        groupName = intent.getStringExtra(EXTRA_GROUP_NAME);
        exportFilePath = intent.getStringExtra(EXTRA_EXPORT_FILE_PATH);

        // Each Serializable extra is replaced by an empty instance when absent. This lets
        // dispatchShare and the send methods call getId, getCardId or pass schemeCardDef without
        // null checks.
        shareMediaDef = (ShareMediaMsgDef) intent.getSerializableExtra("yuanjiao.intent.action.SHARE_MEDIA_MSG_DEF");
        if (shareMediaDef == null) {
            shareMediaDef = new ShareMediaMsgDef();
        }

        cardDef = (CardMsgDef) intent.getSerializableExtra("yuanjiao.intent.action.MSG_CARD_DEF");
        if (cardDef == null) {
            cardDef = new CardMsgDef();
        }

        schemeCardDef = (SchemeCardDef) intent.getSerializableExtra("yuanjiao.intent.extra.EXTRA_DEF");
        if (schemeCardDef == null) {
            schemeCardDef = new SchemeCardDef();
        }

        //动态缓存
        ContactCache cache = AppContext.getInstance().getContactCache();
        // With no app-wide cache, an empty ContactCache is used so the setters below still receive
        // its lists and maps.
        if (cache == null) {
            cache = new ContactCache();
        }

        // The cached data gives the tabs content at once. loadOrgDataAsync or loadTransferData
        // later replaces these fields with a fresh database load.
        setCategoryList(cache.getCategoryList());
        setCategoryUsers(cache.getCategoryUsers());
        setOrgList(cache.getOrgList());
        setOrgUsers(cache.getOrgUsers());
        setGroupList(cache.getGroupList());
        setGroupUsers(cache.getGroupUsers());
        loadActionList(cache.getActionList());
        loadActionUsers(cache.getActionUsers());

        // 组织成员过滤参数
        orgFilter = MessageApi.isOnlineStatusHidden(this.getApplicationContext());

        // 加载转发历史
        if (mode == SelectMode.TRANSMIT_MSG) {
            // The order matters. loadLastSessions de-duplicates its sessions against the history
            // entries already loaded, then appends them.
            loadForwardHistory();
            loadLastSessions();
        }

        // 最近列表最多保留20条
        if (forwardHistoryList != null && forwardHistoryList.size() > 20) {
            // subList returns a view over the first 20 items of the merged list. For example, 4
            // history entries plus 30 sessions gives 34 items, of which the first 20 are kept.
            forwardHistoryList = forwardHistoryList.subList(0, 20);
        }

        if (SOURCE_FILE == sourcePage) {
            // Started here so the file is often read by the time the user confirms.
            // transmitMessages refuses to send while fileValues is still null.
            loadExportFile();
        }
    }

    /**联系人**/
    private void setCategoryList(List<CategoryListDef> categoryList) {
        // The list object is reused and cleared when it already exists, otherwise created. Each
        // category becomes a group-header def with session type SESSION_NONE and an empty avatar.
        if (this.categoryList == null)
            this.categoryList = new ArrayList<>();
        else
            this.categoryList.clear();

        if (categoryList != null && categoryList.size() > 0) {
            for (CategoryListDef def : categoryList) {
                this.categoryList.add(SimpleUserInfoDef.newGroupDef(def.getCategoryId(), def.getCategoryName(),
                        SessionListDef1.SessionType.SESSION_NONE.ordinal(), "", def.getPinYin()));
            }
        }
    }

    /**
     * Turns the cached category-to-person map into display defs. Each key is a category id, and
     * its name is looked up through ApiRequests for the child rows.
     */
    private void setCategoryUsers(ConcurrentHashMap<String, List<PersonInfoDef>> categoryUserMap) {
        if (this.categoryUserMap == null)
            this.categoryUserMap = new ConcurrentHashMap<>();
        else
            this.categoryUserMap.clear();

        if (categoryUserMap != null && categoryUserMap.size() > 0) {
            Set<Map.Entry<String, List<PersonInfoDef>>> entries = categoryUserMap.entrySet();
            for (Map.Entry<String, List<PersonInfoDef>> e : entries) {
                String key = e.getKey();
                String categoryName = ApiRequests.getCategoryNameById(key);
                List<PersonInfoDef> groupUserList = e.getValue();
                List<SimpleUserInfoDef> userDefs = new ArrayList<>();
                for (PersonInfoDef p : groupUserList) {
                    String displayName = p.getNickname();
                    // A personal remark, when set, replaces the nickname as the shown name. The
                    // same rule is used for org and group remarks elsewhere.
                    if (!TextUtils.isEmpty(p.getPersionRemark())) {
                        displayName = p.getPersionRemark();
                    }
                    userDefs.add(SimpleUserInfoDef.newUserDef(p.getUid(), displayName,
                            p.getAvatarThumbnailUrl(), key, categoryName, p.getPinYin(),
                            (p.getIsOrg() != 0),
                            PersonChatHistoryListDef.EnterType.ENTER_PERSON.ordinal()));
                }

                this.categoryUserMap.put(key, userDefs);
            }
        }
    }


    /** 会议活动 **/
    private void loadActionList(List<ActionListDef> list) {
        // Fills actionList with one header per meeting activity, typed SESSION_ACTION so a header
        // can be selected as a forward target of that type.
        if (actionList == null)
            actionList = new ArrayList<>();
        else
            actionList.clear();

        if (list != null && list.size() > 0) {
            for (ActionListDef def : list) {
                actionList.add(SimpleUserInfoDef.newGroupDef(def.getActionId(), def.getActionTitle(),
                        SessionListDef1.SessionType.SESSION_ACTION.ordinal(), "", def.getPinYin()));
            }
        }
    }

    /**
     * Activity members get an empty pinyin, are always flagged as org users, and carry
     * ENTER_ACTION as their entry type. Keyword search therefore matches them only through the
     * display name.
     */
    private void loadActionUsers(ConcurrentHashMap<String, List<ActionUserListDef>> map) {
        if (actionUserMap == null)
            actionUserMap = new ConcurrentHashMap<>();
        else
            actionUserMap.clear();

        if (map != null && map.size() > 0) {
            Set<Map.Entry<String, List<ActionUserListDef>>> entries = map.entrySet();
            for (Map.Entry<String, List<ActionUserListDef>> e : entries) {
                String key = e.getKey();
                String actionTitle = ActionMsgHelper.getActionTitle2(key);
                List<ActionUserListDef> userList = e.getValue();
                List<SimpleUserInfoDef> userDefs = new ArrayList<>();
                for (ActionUserListDef p : userList) {
                    String displayName = p.getNickname();
                    userDefs.add(SimpleUserInfoDef.newUserDef(p.getUid(), displayName,
                            p.getAvatarThumbnailUrl(), key, actionTitle, "",
                            true,
                            PersonChatHistoryListDef.EnterType.ENTER_ACTION.ordinal()));
                }

                actionUserMap.put(key, userDefs);
            }
        }
    }

    /** 组织 **/
    private void setOrgList(List<OrgListDef> orgListDefs) {
        // Each org header uses the org thumbnail as its avatar. The loaders' replacement headers
        // pass an empty avatar instead.
        if (orgList != null)
            orgList.clear();
        else
            orgList = new ArrayList<>();

        for (OrgListDef def : orgListDefs) {
            orgList.add(SimpleUserInfoDef.newGroupDef(def.getOrgId(), def.getOrgName(),
                    SessionListDef1.SessionType.SESSION_ORG.ordinal(),
                    def.getOrgAvatarThumbnailImgUrl(), def.getPinYin()));
        }
    }

    /**
     * Builds org member defs from the cache with the same filtering as loadOrgUsers, so cached and
     * freshly loaded org tabs show the same people.
     */
    private void setOrgUsers(ConcurrentHashMap<String, List<OrgUserListDefRelational>> orgUserMap) {
        if (this.orgUserMap == null)
            this.orgUserMap = new ConcurrentHashMap<>();
        else
            this.orgUserMap.clear();

        if (orgUserMap != null && orgUserMap.size() > 0) {
            Set<Map.Entry<String, List<OrgUserListDefRelational>>> entries = orgUserMap.entrySet();
            for (Map.Entry<String, List<OrgUserListDefRelational>> e : entries) {
                String key = e.getKey();
                String orgName = OrgApi.getOrgName(key);
                List<OrgUserListDefRelational> groupUserList = e.getValue();
                List<SimpleUserInfoDef> userDefs = new ArrayList<>();
                for (OrgUserListDefRelational p : groupUserList) {
                    // Members who set do-not-disturb in the org, or who are not yet approved, are
                    // left out because they cannot be messaged one-to-one there.
                    if (p.isOrgNoDisturb() || !p.isAgree()) continue;
                    String displayName = p.getNickname();
                    if (!TextUtils.isEmpty(p.getOrgRemark())) {
                        displayName = p.getOrgRemark();
                    }
                    userDefs.add(SimpleUserInfoDef.newUserDef(p.getUid(), displayName,
                            p.getAvatarThumbnailUrl(), key, orgName, p.getPinYin(),
                            true,    // 是组织
                            PersonChatHistoryListDef.EnterType.ENTER_ORG.ordinal()));
                }

                this.orgUserMap.put(key, userDefs);
            }
        }
    }

    /** 群 **/
    private void setGroupList(List<GroupListDef> groupListDefs) {
        // Fills groupList with one SESSION_GROUP header per cached group. A null or empty input
        // just leaves the list empty.
        if (groupList == null)
            groupList = new ArrayList<>();
        else
            groupList.clear();

        if (groupListDefs != null && groupListDefs.size() > 0) {
            for (GroupListDef def : groupListDefs) {
                groupList.add(SimpleUserInfoDef.newGroupDef(def.getGroupId(), def.getGroupName(),
                        SessionListDef1.SessionType.SESSION_GROUP.ordinal(), "", def.getPinYin()));
            }
        }
    }

    /**
     * Builds group member defs from the cache. The group name shown on each child comes from
     * GroupChatApi by group id.
     */
    private void setGroupUsers(ConcurrentHashMap<String, List<GroupUserListDef>> groupUserMap) {
        if (this.groupUserMap == null)
            this.groupUserMap = new ConcurrentHashMap<>();
        else
            this.groupUserMap.clear();

        if (groupUserMap != null && groupUserMap.size() > 0) {
            Set<Map.Entry<String, List<GroupUserListDef>>> entries = groupUserMap.entrySet();
            for (Map.Entry<String, List<GroupUserListDef>> e : entries) {
                String key = e.getKey();
                String groupName = GroupChatApi.getGroupNameById(key);
                List<GroupUserListDef> groupUserList = e.getValue();
                List<SimpleUserInfoDef> userDefs = new ArrayList<>();
                for (GroupUserListDef g : groupUserList) {
                    String displayName = g.getNickname();
                    if (!TextUtils.isEmpty(g.getGroupRemark())) {
                        displayName = g.getGroupRemark();
                    }
                    userDefs.add(SimpleUserInfoDef.newUserDef(g.getUid(), displayName,
                            g.getAvatarThumbnailUrl(), key, groupName, g.getPinYin(),
                            (g.getIsOrg() != 0),
                            PersonChatHistoryListDef.EnterType.ENTER_GROUP.ordinal()));
                }
                this.groupUserMap.put(key, userDefs);
            }
        }
    }

    /**
     * 从本地缓存数据库加载
     */
    // 加载转发历史
    private void loadForwardHistory() {
        // The list is created once and then only appended to. Entries that no longer resolve are
        // also deleted from the stored history, so they do not come back next time.
        if (forwardHistoryList == null)
            forwardHistoryList = new ArrayList<>();

        // Stored entries are scanned for validity one by one before up to four are kept.
        List<ForwardHistoryDef> list = ForwardHistoryDef.listForwardDefs();

        if (list != null && list.size() > 0) {
            Iterator<ForwardHistoryDef> iterator = list.iterator();
            while (iterator.hasNext()) {
                ForwardHistoryDef def = iterator.next();
                boolean invalid = false;
                // Group, org and activity entries are checked by parent id, person entries by
                // forward id. An entry of any other type is never marked invalid.
                if (def.getForwardType() == SessionListDef1.SessionType.SESSION_GROUP.ordinal()) {
                    if (!GroupListDef.isGroupExist(def.getForwardPId())) {
                        invalid = true;
                    }
                } else if (def.getForwardType() == SessionListDef1.SessionType.SESSION_ORG.ordinal()) {
                    if (!OrgListDef.isOrgExist(def.getForwardPId())) {
                        invalid = true;
                    }
                } else if (def.getForwardType() == SessionListDef1.SessionType.SESSION_ACTION.ordinal()) {
                    if (!ActionListDef.isExistInActionList(def.getForwardPId())) {
                        invalid = true;
                    }
                } else if (def.getForwardType() == SessionListDef1.SessionType.SESSION_PERSON.ordinal()) {
                    if (!UserInfoDef.isExistInUserInfoList(def.getForwardId())) {
                        invalid = true;
                    }
                }

                // Invalid entries are deleted from the store by the same key their validity was
                // checked with: the parent id for group, org and activity, and the forward id for
                // a person.
                if (invalid) {
                    if (def.getForwardType() == SessionListDef1.SessionType.SESSION_GROUP.ordinal()) {
                        ForwardHistoryDef.deleteDef(def.getForwardPId(), def.getForwardType());
                    } else if (def.getForwardType() == SessionListDef1.SessionType.SESSION_ORG.ordinal()) {
                        ForwardHistoryDef.deleteDef(def.getForwardPId(), def.getForwardType());
                    } else if (def.getForwardType() == SessionListDef1.SessionType.SESSION_ACTION.ordinal()) {
                        ForwardHistoryDef.deleteDef(def.getForwardPId(), def.getForwardType());
                    } else if (def.getForwardType() == SessionListDef1.SessionType.SESSION_PERSON.ordinal()) {
                        ForwardHistoryDef.deleteDef(def.getForwardId(), def.getForwardType());
                    }

                    // The iterator's remove drops the entry from the local list without a
                    // ConcurrentModificationException during the scan.
                    iterator.remove();
                }
            }
        }

        if (list != null && list.size() > 0) {
            Timber.i("loadHistoryDefs >>> size = %s", list.size());
            for (ForwardHistoryDef def : list) {
                // Entries without a display name are skipped and do not count toward the limit.
                if (TextUtils.isEmpty(def.getDisplayName())) continue;

                forwardHistoryList.add(def);

                // At most four history entries are kept. For example, with seven valid named
                // entries only the first four are added and the method returns.
                if (forwardHistoryList.size() >= 4) {
                    return;
                }
            }
        }
    }

    // 加载最近会话列表
    private void loadLastSessions() {
        Timber.i("loadLastSessionList >>> ");
        // The list is cleared on each call, so repeated loads do not stack duplicates.
        if (lastSessionList == null)
            lastSessionList = new ArrayList<>();
        else
            lastSessionList.clear();

        // The session list is turned into ForwardHistoryDef objects so sessions can appear in the
        // same "recent" tab as history entries.
        List<SessionListDef1> sessions = SessionHelper.getTransSessionList();

        if (sessions != null && sessions.size() > 0) {
            for (SessionListDef1 session : sessions) {
                SessionListDef1.SessionType et = SessionListDef1.SessionType.getType(session.getType());
                PersonChatHistoryListDef.EnterType pet = PersonChatHistoryListDef.EnterType.getType(session.getEnterType());
                String forwardId = "";
                String forwardPId = "";
                String dispalyName = "";
                String orgId = "";
                String orgName = "";
                long time = 0;
                String avatarUrl = "";

                // For org, activity and group sessions the session id becomes the parent id and
                // the forward id stays empty. mergeForwardHistory depends on that empty id to
                // compare them by parent id.
                if (session.getType() == SessionListDef1.SessionType.SESSION_ORG.ordinal()
                        || session.getType() == SessionListDef1.SessionType.SESSION_ACTION.ordinal()
                        || session.getType() == SessionListDef1.SessionType.SESSION_GROUP.ordinal()) {
                    forwardPId = session.getSessionId();
                    avatarUrl = session.getAvatarThumUrl();
                    dispalyName = session.getTitle();
                    time = session.getTime();
                    orgId = session.getEnterId();
                    orgName = session.getEnterName();
                } else if (session.getType() == SessionListDef1.SessionType.SESSION_PERSON.ordinal()) {
                    // A person session uses the session id as the forward id and the entry id as
                    // the parent id. Its avatar comes from the stored user record rather than the
                    // session.
                    UserInfoDef def = UserInfoDef.getDbUserDef(session.getSessionId());
                    forwardId = session.getSessionId();
                    forwardPId = session.getEnterId();
                    avatarUrl = def.getAvatarThumbnailUrl();
                    dispalyName = session.getTitle();
                    time = session.getTime();
                    orgId = session.getEnterId();
                    orgName = session.getEnterName();
                } else {
                    // Sessions of any other type are not offered as forward targets.
                    continue;
                }

                ForwardHistoryDef def = ForwardHistoryDef.newForwardDef(forwardId, forwardPId,
                        et, avatarUrl, dispalyName, time, orgId, orgName, pet);
                lastSessionList.add(def);
            }
        }

        if (lastSessionList != null && lastSessionList.size() > 0) {
            Timber.i("loadLastSessionList >>> size = %s", lastSessionList.size());
            // Sessions already covered by a history entry are removed first. For example, history
            // holding person u1 and sessions u1 and group g2 leaves only g2 to append.
            mergeForwardHistory(forwardHistoryList, lastSessionList);
            forwardHistoryList.addAll(lastSessionList);
        }
    }

    // 从l2中移除与l1重复的项
    private void mergeForwardHistory(List<ForwardHistoryDef> l1, List<ForwardHistoryDef> l2) {
        // Removes from l2 any entry that matches an l1 entry by non-empty forward id, or, when both
        // forward ids are empty, by equal parent id.
        if (l1 == null || l2 == null) return;

        // Any exception is printed and the merge simply stops, leaving l2 only partly filtered.
        try {
            for (ForwardHistoryDef def1 : l1) {
                for (Iterator<ForwardHistoryDef> iterator = l2.iterator(); iterator.hasNext(); ) {
                    ForwardHistoryDef def2 = iterator.next();
                    Timber.i("merage >>> lId = %s, lPId = %s, rId = %s， rPId = %s", def1.getForwardId(), def1.getForwardPId(), def2.getForwardId(), def2.getForwardPId());
                    // Example: l1 group entry (id "", parent g1) against l2 group entry (id "",
                    // parent g1) removes the l2 entry. An l2 person entry with parent g1 but a
                    // non-empty id is compared only by id, so it stays unless l1 has the same id.
                    if ((!TextUtils.isEmpty(def2.getForwardId()) && TextUtils.equals(def1.getForwardId(), def2.getForwardId()) )
                            || (TextUtils.isEmpty(def1.getForwardId()) && TextUtils.isEmpty(def2.getForwardId())
                                && TextUtils.equals(def1.getForwardPId(), def2.getForwardPId()))) {
                        iterator.remove();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 加载组织及成员
    private void loadOrgDataAsync() {
        // All database reads run on a worker thread. Each section is built into new local
        // collections, assigned to the fields, and then posted to the UI by a notify method. The
        // order is contacts, orgs, groups, activities, and finally org members.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An empty optUid means no user is excluded from the contact list, unlike the
                // transfer loader, which excludes the current user.
                loadCategoryData("");
                notifyContactUi();

                Timber.i("loadDbAllList orglist begin");
                List<SimpleUserInfoDef> orgDefs = new ArrayList<>();
                List<OrgListDef> list = OrgApi.getUserOrgList(getMyUid());
                if (list != null && list.size() > 0) {
                    for (OrgListDef def : list) {
                        orgDefs.add(SimpleUserInfoDef.newGroupDef(def.getOrgId(), def.getOrgName(), SessionListDef1.SessionType.SESSION_ORG.ordinal(),
                                "", def.getPinYin()));
                    }
                    // orgList is replaced only when the database returns at least one org.
                    // Otherwise the cached headers from initData stay.
                    orgList = orgDefs;
                    notifyOrgDataChanged("orglist");
                }
                // Logs the org header count after the fresh list is assigned.
                Timber.i("loadDbAllList orglist end mOrgListDefs size = %s", orgList.size());

                loadGroupData("");
                notifyGroupUi();

                loadActionData();
                notifyActionUi();

                // With no cached org members, a quick partial load of up to 20 orgs is shown
                // first. The slower full load below then replaces it.
                if (orgUserMap == null || orgUserMap.size() <= 0) {
                    loadOrgUsersSimple("", list);
                    notifyOrgDataChanged("orgusersimple");
                }
                // The full member load for every org overwrites orgUserMap and triggers another
                // refresh.
                loadOrgUsers("", list);
                notifyOrgDataChanged("orguser");
            }
        }).start();

    }

    // 在后台线程读取待转发的文件
    private void loadExportFile() {
        // fileValues is declared volatile, so the UI thread's null check in transmitMessages sees
        // the value once this thread has stored it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                fileValues = FileUtil.readFileContentValues(exportFilePath);
            }
        }).start();
    }

    /**
     * Same sequence as loadOrgDataAsync, with two differences. The current user's uid is passed so
     * they are left out of contacts, groups and org members. No activity data is loaded, because
     * transfers never target activities.
     */
    private void loadTransferData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadCategoryData(getMyUid());
                notifyContactUi();

                Timber.i("loadDbAllList orglist begin");
                List<SimpleUserInfoDef> orgDefs = new ArrayList<>();
                List<OrgListDef> list = OrgApi.getUserOrgList(SelectContactActivity.this.getMyUid());
                if (list != null && list.size() > 0) {
                    for (OrgListDef def : list) {
                        orgDefs.add(SimpleUserInfoDef.newGroupDef(def.getOrgId(), def.getOrgName(), SessionListDef1.SessionType.SESSION_ORG.ordinal(),
                                "", def.getPinYin()));
                    }
                    orgList = orgDefs;
                    notifyOrgDataChanged("orglist");
                }
                Timber.i("loadDbAllList orglist end mOrgListDefs size = %s", orgList.size());

                // The group load also excludes the current user, so a transfer cannot be aimed at
                // oneself through a group.
                loadGroupData(getMyUid());
                notifyGroupUi();

                if (orgUserMap == null || orgUserMap.size() <= 0) {
                    loadOrgUsersSimple(getMyUid(), list);
                    notifyOrgDataChanged("orgusersimple");
                }
                loadOrgUsers(getMyUid(), list);
                notifyOrgDataChanged("orguser");
            }
        }).start();
    }

    // 加载联系人数据
    private void loadCategoryData(String optUid) {
        // Builds a complete new list and map, then assigns both at the end, so a half-built
        // structure is never referenced.
        List<SimpleUserInfoDef> list = new ArrayList<>();
        ConcurrentHashMap<String, List<SimpleUserInfoDef>> map = new ConcurrentHashMap<>();

        Timber.i("loadDbAllList Category begin");
        List<CategoryListDef> defs = CategoryListDef.getDbCategoryList();
        if (defs != null && defs.size() > 0) {
            for (CategoryListDef def : defs) {
                List<PersonInfoDef> users = ContactSync.getPersonsByCategoryId(def.getCategoryId());
                List<SimpleUserInfoDef> userDefs = new ArrayList<>();
                for (PersonInfoDef user : users) {
                    // The member matching optUid is skipped. With "" as optUid, only a member
                    // whose uid is also empty would be skipped.
                    if (TextUtils.equals(optUid, user.getUid())) continue;

                    String displayName = user.getNickname();
                    if (!TextUtils.isEmpty(user.getPersionRemark())) {
                        displayName = user.getPersionRemark();
                    }
                    userDefs.add(SimpleUserInfoDef.newUserDef(user.getUid(), displayName,
                            user.getAvatarThumbnailUrl(), def.getCategoryId(),
                            def.getCategoryName(), user.getPinYin(),
                            (user.getIsOrg() != 0),
                            PersonChatHistoryListDef.EnterType.ENTER_PERSON.ordinal()));
                }
                map.put(def.getCategoryId(), userDefs);
                list.add(SimpleUserInfoDef.newGroupDef(def.getCategoryId(), def.getCategoryName(),
                        SessionListDef1.SessionType.SESSION_NONE.ordinal(), "", def.getPinYin()));
            }
        }

        // The new references are seen by the adapter only when notifyContactUi calls setData on
        // the UI thread.
        categoryList = list;
        this.categoryUserMap = map;
        Timber.i("loadDbAllList Category end");
    }

    // 加载组织数据
    private void loadOrgUsers(String optUid, List<OrgListDef> orgListDefs) {
        // Loads members of every org and replaces orgUserMap in one assignment when done.
        ConcurrentHashMap<String, List<SimpleUserInfoDef>> map = new ConcurrentHashMap<>();

        Timber.i("loadDbAllList orguser begin");

        if (orgListDefs != null && orgListDefs.size() > 0) {
            for (OrgListDef def : orgListDefs) {
                // The orgFilter flag comes from the user's hide-online-status setting and is
                // passed on to the org contacts query.
                List<OrgUserListDefRelational> users = OrgApi.getOrgContacts(def.getOrgId(), 0, orgFilter);

                List<SimpleUserInfoDef> userDefs = new ArrayList<>();
                for (OrgUserListDefRelational user : users) {
                    // The do-not-disturb and approval rules are checked before the self-exclusion,
                    // and either one skips the member.
                    if (user.isOrgNoDisturb() || !user.isAgree()) continue;
                    if (TextUtils.equals(optUid, user.getUid())) continue;

                    String displayName = user.getNickname();
                    if (!TextUtils.isEmpty(user.getOrgRemark())) {
                        displayName = user.getOrgRemark();
                    }
                    userDefs.add(SimpleUserInfoDef.newUserDef(user.getUid(), displayName,
                            user.getAvatarThumbnailUrl(), def.getOrgId(),
                            def.getOrgName(), user.getPinYin(),
                            true,
                            PersonChatHistoryListDef.EnterType.ENTER_ORG.ordinal()));
                }
                map.put(def.getOrgId(), userDefs);
            }
        }

        this.orgUserMap = map;
        Timber.i("loadDbAllList orguser end");
    }

    // 加载组织数据， 简单信息，最多20个组织
    private void loadOrgUsersSimple(String optUid, List<OrgListDef> orgListDefs) {

        // A quick preview load: at most 30 members per org through loadSimpleOrgUsers, and at most
        // 20 orgs.
        ConcurrentHashMap<String, List<SimpleUserInfoDef>> map = new ConcurrentHashMap<>();

        Timber.i("loadDbAllList orgusersimple begin");
        int count = 0;
        if (orgListDefs != null && orgListDefs.size() > 0) {
            for (OrgListDef def : orgListDefs) {
                List<OrgUserListDefRelational> users = OrgApi.loadSimpleOrgUsers(def.getOrgId(), 30);
                List<SimpleUserInfoDef> userDefs = new ArrayList<>();
                for (OrgUserListDefRelational user : users) {
                    if (user.isOrgNoDisturb() || !user.isAgree()) continue;
                    if (TextUtils.equals(optUid, user.getUid())) continue;
                    String displayName = user.getNickname();
                    if (!TextUtils.isEmpty(user.getOrgRemark())) {
                        displayName = user.getOrgRemark();
                    }
                    userDefs.add(SimpleUserInfoDef.newUserDef(user.getUid(), displayName, user.getAvatarThumbnailUrl(),
                            def.getOrgId(), def.getOrgName(), user.getPinYin(),
                            true,
                            PersonChatHistoryListDef.EnterType.ENTER_ORG.ordinal()));
                }

                map.put(def.getOrgId(), userDefs);

                // The counter ends the loop after the 20th org. For example, with 25 orgs only the
                // first 20 get preview members, and the rest appear after the full load.
                count++;
                if (count >= 20) {
                    break;
                }
            }
        }

        this.orgUserMap = map;
        Timber.i("loadDbAllList orgusersimple end");
    }

    // 加载组
    private void loadGroupData(String optUid) {
        // Reads the current user's groups and their members. The results replace groupList and
        // groupUserMap together at the end.
        List<SimpleUserInfoDef> list = new ArrayList<>();
        ConcurrentHashMap<String, List<SimpleUserInfoDef>> map = new ConcurrentHashMap<>();

        Timber.i("loadDbAllList group begin");
        // The group list is always fetched for the current user, whatever optUid is.
        List<GroupListDef> defs = ContactSync.getGroupList(getMyUid());
        if (groupList != null) {
            for (GroupListDef def : defs) {
                List<GroupUserListDef> users = ContactSync.getGroupUserList(def.getGroupId());
                List<SimpleUserInfoDef> userDefs = new ArrayList<>();
                for (GroupUserListDef user : users) {
                    // The member matching optUid, the current user in transfer mode, is left out.
                    if (TextUtils.equals(optUid, user.getUid())) continue;

                    String displayName = user.getNickname();
                    if (!TextUtils.isEmpty(user.getGroupRemark())) {
                        displayName = user.getGroupRemark();
                    }

                    userDefs.add(SimpleUserInfoDef.newUserDef(user.getUid(), displayName,
                            user.getAvatarThumbnailUrl(), def.getGroupId(), def.getGroupName(),
                            user.getPinYin(), (user.getIsOrg() != 0),
                            PersonChatHistoryListDef.EnterType.ENTER_GROUP.ordinal()));
                }
                map.put(def.getGroupId(), userDefs);
                list.add(SimpleUserInfoDef.newGroupDef(def.getGroupId(), def.getGroupName(),
                        SessionListDef1.SessionType.SESSION_GROUP.ordinal(), "", def.getPinYin()));
            }
        }

        groupList = list;
        this.groupUserMap = map;
        Timber.i("loadDbAllList group end");
    }

    // 加载会议活动
    private void loadActionData() {
        // Builds activity headers and members from the database into locals, then assigns them to
        // the fields.
        List<SimpleUserInfoDef> actionInfoDefs = new ArrayList<>();
        ConcurrentHashMap<String, List<SimpleUserInfoDef>> actionUserMap = new ConcurrentHashMap<>();

        Timber.i("loadDbAllList action begin");
        List<ActionListDef> list = ActionListDef.getDbActionList();
        if (actionList != null) {
            for (ActionListDef def : list) {
                List<ActionUserListDef> users = ActionUserListDef.getDbActionUserList(def.getActionId());
                List<SimpleUserInfoDef> userDefs = new ArrayList<>();
                for (ActionUserListDef user : users) {
                    // The shown name of an activity member is their remark in the org that created
                    // the activity, if any, otherwise their nickname.
                    String remark = ContactSync.getOrgUserRemark(user.getUid(), def.getCreateOrgId());
                    String displayName = user.getNickname();
                    if (!TextUtils.isEmpty(remark)) {
                        displayName = remark;
                    }
                    userDefs.add(SimpleUserInfoDef.newUserDef(user.getUid(), displayName,
                            user.getAvatarThumbnailUrl(), def.getActionId(), def.getActionTitle(),
                            "", true,
                            PersonChatHistoryListDef.EnterType.ENTER_ACTION.ordinal()));
                }
                actionUserMap.put(def.getActionId(), userDefs);
                actionInfoDefs.add(SimpleUserInfoDef.newGroupDef(def.getActionId(), def.getActionTitle(),
                        SessionListDef1.SessionType.SESSION_ACTION.ordinal(), "", def.getPinYin()));
            }
        }

        actionList = actionInfoDefs;
        this.actionUserMap = actionUserMap;
        Timber.i("loadDbAllList action end");
    }

    //通知组织变更
    private void notifyOrgDataChanged(final String enter) {
        // The enter label only tells the log which load stage caused the refresh.
        Timber.i("notifyOrgUIDataChanged >>> enter = %s", enter);
        // Adapters are touched only on the UI thread. The null checks cover a refresh that arrives
        // before the adapters exist.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(orgAdapter!=null){
                	orgAdapter.setData(orgList, orgUserMap);
                }
                
                if(orgWrapperAdapter!=null){
                	orgWrapperAdapter.notifyDataSetChanged();
                }
                
                // Called after every refresh, so a list whose group count has just become one is
                // expanded.
                expandGroups();
            }
        });
    }

    //通知组变更
    private void notifyGroupUi() {
        // Same refresh pattern as for orgs, for the group tab.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (groupAdapter != null) {
                    groupAdapter.setData(groupList, groupUserMap);
                }
                if (groupWrapperAdapter != null) {
                    groupWrapperAdapter.notifyDataSetChanged();
                }
                expandGroups();
            }
        });
    }

    //通知联系人变更
    private void notifyContactUi() {
        // Same refresh pattern, for the contacts tab.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (contactAdapter != null) {
                    contactAdapter.setData(categoryList, categoryUserMap);
                }
                if (contactWrapperAdapter != null) {
                    contactWrapperAdapter.notifyDataSetChanged();
                }
                expandGroups();
            }
        });
    }

    //通知会议活动
    private void notifyActionUi() {
        // The action adapter is null when the activity tab was not built, and then the refresh
        // only runs expandGroups.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (actionAdapter != null) {
                    actionAdapter.setData(actionList, actionUserMap);
                }
                if (actionWrapperAdapter != null) {
                    actionWrapperAdapter.notifyDataSetChanged();
                }
                expandGroups();
            }
        });
    }

    /**
     * The scheme-card case is checked first, so its plain title wins even though it runs in
     * forward mode. In forward mode the count appears once positive: with 3 selected the title
     * reads "转发给(3)".
     */
    private void updateHeaderText(int count) {
        String text;
        if (SOURCE_SCHEME_CARD == sourcePage) {
            text = "选择";
        }
        else if (mode == SelectMode.TRANSFER_ACCOUNTS) {
            text = "转账到";
        }
        else if (mode == SelectMode.TRANSMIT_MSG) {
            if (count > 0)
                text = "转发给(" + count + ")";
            else
                text = "转发给";
        }
        else {
            // NONE mode leaves the header as it is.
            return;
        }

        setHeaderText(text);
    }

    private void initTabs() {
        // The order in which views are added here becomes the order of the tabs.
        Vector<View> viewVector = new Vector<>();
        if (mode == SelectMode.TRANSMIT_MSG) {
            viewVector.add(historyListView);
            historyListView.setTag("最近");
        }
        viewVector.add(contactListView);
        contactListView.setTag("联系人");
        // The organization tab is shown only to users who are org users. The org data is still
        // loaded either way.
        if (ContactSync.isOrgUser()) {
            viewVector.add(orgListView);
            orgListView.setTag("组织");
        }
        viewVector.add(groupListView);
        groupListView.setTag("群组");

        // The activity tab needs forward mode, at least one stored activity, and a built list
        // view. A non-file forward with no activities therefore has the view but no tab.
        if (mode == SelectMode.TRANSMIT_MSG && ActionListDef.getDbActionListCount() > 0) {
            if (actionListView != null) {
                viewVector.add(actionListView);
                actionListView.setTag("活动");
            }
        }

        //导航栏下的PagerAdapter，传入各列表视图
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(viewVector);
        contentPager = (ViewPager) findViewById(R.id.select_contact_pager);
        // Keeping every page offscreen means a page is never destroyed and rebuilt when the user
        // swipes between tabs.
        contentPager.setOffscreenPageLimit(viewVector.size());
        contentPager.setAdapter(pagerAdapter);

        tabIndicator = (TabPageIndicator) findViewById(R.id.select_contact_tab_indicator);
        tabIndicator.setTextSyle(R.style.youth_weibang_Skin_Default_ViewPageIndicatorText);
        tabIndicator.setViewPager(contentPager);
        // Hands page-change events from the tab indicator to the underline indicator.
        tabIndicator.setOnPageChangeListener(underlineIndicator);
        tabIndicator.notifyDataSetChanged();

        underlineIndicator = (UnderlinePageIndicator) findViewById(R.id.select_contact_underline_indicator);
        underlineIndicator.setViewPager(contentPager);
        underlineIndicator.setFades(false);
        // Page changes seen by the underline indicator drive the selected tab, keeping the tabs
        // and the underline in step.
        underlineIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabIndicator.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //设置默认导航栏，由于传入时 ContactSync.isOrgUser() 有关，初始化位置默认为 0
        contentPager.setCurrentItem(0);

    }

    // 选中事件
    private void onCheckBoxClicked(SimpleUserInfoDef def) {
        // A null def is ignored. This can happen when a search callback hands back nothing.
        Timber.i("onCheckBoxClicked >>> ");
        if (def == null) return;
        // Identity is uid, groupId and session type together. Tapping an already selected target
        // removes it.
        if (isExistInSelects(def.getUid(), def.getGroupId(), def.getSessionType())) {
            removeSelect(def.getUid(), def.getGroupId(), def.getSessionType());
        } else {
            // In transfer or scheme-card mode removeSelect clears the whole list, so a new pick
            // replaces the old one. For example, selecting A then B in transfer mode leaves only
            // B.
            removeSelect(def.getUid(), def.getGroupId(), def.getSessionType());
            addSelect(def);
        }

        // Every tab and the search overlay are given the updated list so their checkmarks agree.
        refreshSelectionUi();
    }

    // 将选中列表同步到各列表及搜索页
    private void refreshSelectionUi() {
        // Each adapter receives the same list reference, so they all show the same selection.
        if (historyAdapter != null) {
            historyAdapter.setSelectedList(selectedList);
        }
        if (contactAdapter != null) {
            contactAdapter.setSelectedList(selectedList);
        }
        if (orgAdapter != null) {
            orgAdapter.setSelectedList(selectedList);
        }
        if (groupAdapter != null) {
            groupAdapter.setSelectedList(selectedList);
        }
        if (actionAdapter != null) {
            actionAdapter.setSelectedList(selectedList);
        }
        if (SearchForwardWidget.getInstance() != null) {
            SearchForwardWidget.getInstance().setSelectedUsers(selectedList);
        }
    }

    // 查询是否已经存在
    private boolean isExistInSelects(String uid, String groupId, int sType) {
        Timber.i("isExistInSelects >>> uid = %s, groupId = %s, sType = %s", uid, groupId, sType);
        // Matching needs uid, groupId and session type all equal. A person reached through two
        // different groups therefore counts as two separate selections here.
        if (selectedList == null || selectedList.size() <= 0) return false;

        for (SimpleUserInfoDef def : selectedList) {
            if (TextUtils.equals(def.getUid(), uid) && TextUtils.equals(def.getGroupId(), groupId)
                    && def.getSessionType() == sType) return true;
        }

        return false;
    }

    // 添加选择
    private void addSelect(SimpleUserInfoDef def) {
        // The selection list is created lazily on the first pick.
        if (selectedList == null) {
            selectedList = new ArrayList<>();
        }

        // Transfers and scheme cards allow one target. Extra picks are ignored without a message.
        if (SelectMode.TRANSFER_ACCOUNTS == mode || SOURCE_SCHEME_CARD == sourcePage) {
            if (selectedList.size() >= 1) return;
        }
        else if (SelectMode.TRANSMIT_MSG == mode){
            // Forwarding allows up to five targets. For example, a sixth pick shows the limit
            // toast and is not added.
            if (selectedList.size() >= 5) {
                ToastUtils.showText(this, getString(R.string.error_transmit_limit));
                return;
            }
        }


        if (def != null) {
            Timber.i("addSelectDef >>> ");
            selectedList.add(def);

            // The header count is updated only when something is actually added.
            updateHeaderText(selectedList.size());
        }
    }

    // 移除选择
    private void removeSelect(String uid, String groupId, int sType) {
        Timber.i("removeSelect >>> uid = %s, groupId = %s", uid, groupId);
        // Does nothing when there is no selection yet.
        if (selectedList != null && selectedList.size() > 0) {

            // In single-target modes the stored target is cleared whatever ids were passed in.
            if (SelectMode.TRANSFER_ACCOUNTS == mode || SOURCE_SCHEME_CARD == sourcePage) {
                selectedList.clear();
            }
            else if (SelectMode.TRANSMIT_MSG == mode) {
                boolean existIt = false;

                for (SimpleUserInfoDef def : selectedList) {
                    // Matching uses the uid when one is given, otherwise the group id, together
                    // with the session type.
                    if (!TextUtils.isEmpty(uid)) {
                        if (TextUtils.equals(def.getUid(), uid) && def.getSessionType() == sType) {
                            existIt = true;
                        }
                    }
                    else {
                        if (TextUtils.equals(def.getGroupId(), groupId) && def.getSessionType() == sType) {
                            existIt = true;
                        }
                    }

                    // Only the first match is removed. The break is needed because removing from a
                    // list during for-each iteration throws on the next step.
                    if (existIt) {
                        selectedList.remove(def);
                        break;
                    }
                }

                updateHeaderText(selectedList.size());
            }

        }
    }

    private void transferAccounts() {
        // Without a chosen person a toast asks for a contact and nothing happens.
        if (selectedList == null || selectedList.size() <= 0) {
            ToastUtils.showText(this, "请选择联系人");
            return;
        }

        // The confirm button is disabled to stop double submits. onResume turns it back on when
        // the user returns from the transfer screen.
        setRightBtnEnable(false);

        // 选定对象
        SimpleUserInfoDef def = selectedList.get(0);
        // 本人
        String myUid = getMyUid();
        if (def != null) {
            // Only the first selection is used. The transfer target is recorded in the transfer
            // history before the transfer screen opens.
            WalletTransferHistoryDef.append(myUid, AccountInfoDef.AccountType.USER.ordinal(),
                    def.getUid(), AccountInfoDef.AccountType.USER.ordinal(),
                    def.getAvatarUrl(), def.getDisplayUserName(), "", System.currentTimeMillis());
            WalletTransferActivity.start(this, myUid, def.getUid(), def.getDisplayUserName(), AccountInfoDef.AccountType.USER.ordinal(), AccountInfoDef.AccountType.USER.ordinal());
        }
    }

    // 转发消息
    private void transmitMessages() {
        Timber.i("transmitMsg >>> ");
        // Nothing is sent without at least one target.
        if (selectedList == null || selectedList.size() <= 0) {
            ToastUtils.showText(this, "请选择转发对象");
            return;
        }

        // For a file, sending waits until the background read has filled fileValues. Until then a
        // toast asks the user to try again.
        if (SOURCE_FILE == sourcePage && fileValues == null) {
            ToastUtils.showText(this, "文件正在读取，请稍后再试");
            return;
        }

        // The button stays disabled until a result event, a dismissed confirmation dialog or
        // onResume enables it again.
        setRightBtnEnable(false);

        // sentCount is reset before the sends, so onShareResult can compare it with the selection
        // size for this round.
        sentCount = 0;
        // Each target is dispatched on its own. Results come back separately as ApiEvent objects.
        for (SimpleUserInfoDef def : selectedList) {
            dispatchShare(def);
        }
    }

    // 发送成功数量
    private int sentCount = 0;

    // 转发失败计数
    private int pendingCount = 0;


    // 逐个分发消息
    private void dispatchShare(SimpleUserInfoDef def) {
        // Checks permission, chooses the send path for the current source, and then records the
        // target in the forward history.
        Timber.i("shareDispatch >>> ");
        if (def == null) return;

        // Only targets reached through an org entry type are checked. An empty result means
        // sending is allowed.
        String shareMsgAuth = getShareAuthMessage(def.getUid(), def.getEnterId(), def.getEnterName(),
                PersonChatHistoryListDef.EnterType.getType(def.getEnterType()));
        // The def is flagged when a permission message exists.
        def.setNoDisturb(!TextUtils.isEmpty(shareMsgAuth));
        Timber.i("shareDispatch >>> shareMsgAuth = %s", shareMsgAuth);
        // 无权限时直接按失败结果提示
        if (!TextUtils.isEmpty(shareMsgAuth)) {
            // A blocked target is reported as a failure with code 0 and the permission text as the
            // reason. It never raises sentCount and is not written to the forward history.
            onShareResult(0, shareMsgAuth, def);
            return;
        }

        // The share-media check comes first, so a share-media notice is sent that way even when a
        // source page is also set. Any source not matched below goes through sendMessage.
        if (MessageType.MSG_ORG_SHARE_MEDIA_NOTICE_MSG == msgType && !TextUtils.isEmpty(shareMediaDef.getId())) {
            sendShareMedia(def);
        }
        else if (SOURCE_FILE == sourcePage) {
            sendFile(def);
        }
        else if (SOURCE_CARD == sourcePage) {
            sendCardMsg(def);
        }
        else if (SOURCE_SCHEME_CARD == sourcePage) {
            confirmSend(def);
        }
        else{
            sendMessage(def);
        }

        // Appended right after the send is started, without waiting for its result.
        ForwardHistoryDef.appendForwardHistoryItem(def.getUid(), def.getGroupId(),
                SessionListDef1.SessionType.getType(def.getSessionType()), def.getAvatarUrl(), def.getDisplayUserName(),
                TimeUtils.now(), def.getEnterId(), def.getEnterName(),
                PersonChatHistoryListDef.EnterType.getType(def.getEnterType()));
    }

    // 发送图文分享消息
    private void confirmSend(final SimpleUserInfoDef def) {
        // The prompt names the target by session type: the person's name for a person, otherwise
        // the group, org or activity name, and a generic line for any other type.
        DialogUtil.showNormalTextDialogWithDismiss(this, "温馨提示",
                def.getSessionType() == SessionListDef1.SessionType.SESSION_PERSON.ordinal() ?
                        String.format("确认发送消息给:%s？", def.getDisplayUserName()) :
                        def.getSessionType() == SessionListDef1.SessionType.SESSION_GROUP.ordinal() ?
                                String.format("确认发送消息到群:%s？", def.getGroupName()) :
                                def.getSessionType() == SessionListDef1.SessionType.SESSION_ORG.ordinal() ?
                                        String.format("确认发送消息到组织:%s？", def.getGroupName()) :
                                        def.getSessionType() == SessionListDef1.SessionType.SESSION_ACTION.ordinal() ?
                                                String.format("确认发送消息到会议活动:%s？", def.getGroupName()) :
                                                "确认发送消息给对方？",
                new View.OnClickListener() {
                    // Confirming opens the chosen session with the scheme card and finishes this
                    // screen. No ApiEvent is raised on this path.
                    @Override
                    public void onClick(View v) {
                        if (def.getSessionType() == SessionListDef1.SessionType.SESSION_PERSON.ordinal()) {
                            O2OSessionActivity1.startO2OSessionActivity(SelectContactActivity.this, def.getUid(),
                                    PersonChatHistoryListDef.EnterType.getType(def.getEnterType()), def.getEnterId(), def.getEnterName(),
                                    schemeCardDef, "flag_activity_clear_top");
                        }
                        else if (def.getSessionType() == SessionListDef1.SessionType.SESSION_GROUP.ordinal()) {
                            GroupSessionActivity.start(SelectContactActivity.this, def.getGroupId(), schemeCardDef, "flag_activity_clear_top");
                        }
                        else if (def.getSessionType() == SessionListDef1.SessionType.SESSION_ORG.ordinal()) {
                            OrgSessionTabActivity.start(SelectContactActivity.this, def.getGroupId(), 0, schemeCardDef, "flag_activity_clear_top");
                        }
                        else if (def.getSessionType() == SessionListDef1.SessionType.SESSION_ACTION.ordinal()) {
                            ActionSessionActivity1.launch(SelectContactActivity.this, def.getGroupId(), schemeCardDef, "flag_activity_clear_top");
                        }

                        finishActivity();
                    }
                }, new DialogInterface.OnDismissListener() {
                    // Closing the dialog re-enables the confirm button, whether or not the user
                    // confirmed.
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        setRightBtnEnable(true);
                    }
                });
    }

    // 发送分享的消息
    private void sendMessage(SimpleUserInfoDef def) {

        // The original message type is converted to the matching type for the target's session.
        // For example, a group picture sent to an org becomes MSG_ORG_PICTURE.
        MessageType type = convertMessageType(msgType, SessionListDef1.SessionType.getType(def.getSessionType()));
        String sourceShare = buildSourceText();
        String uid = def.getUid();
        // Person targets are addressed by uid, and group, org and activity targets by group id.
        String targetId = TextUtils.isEmpty(uid) ? def.getGroupId() : uid;

        // The original msgType and the converted type are both passed, together with def, which
        // the result handler reads back from the event to name the target.
        MessageApi.shareMsg(getMyUid(), msgId, this.msgType, sourceShare, type, targetId, def,
                PersonChatHistoryListDef.EnterType.getType(def.getEnterType()), def.getEnterId(), def.getEnterName());
    }

    /**
     * Builds the origin note sent with a forwarded message, based on sourcePage. SHARE_MEDIA,
     * FILE, CARD and SCHEME_CARD sources get an empty note.
     */
    private String buildSourceText() {
        String sourceShare = "";
        if (sourcePage == SOURCE_FORWARD) {
            // A plain forward without a sender name gets a generic note. Otherwise the note names
            // the sender.
            if (TextUtils.isEmpty(senderName)) {
                sourceShare = "消息来自于转发";
            } else {
                sourceShare = "消息转自于 " + senderName;
            }
        } else if (sourcePage == SOURCE_ORG) {
            // For example, a group source with group "A" and sender "B" gives "消息转自于群组 [A-B]".
            sourceShare = "消息转自于组织" + formatSuffix(groupName, senderName);
        } else if (sourcePage == SOURCE_GROUP) {
            sourceShare = "消息转自于群组" + formatSuffix(groupName, senderName);
        } else if (sourcePage == SOURCE_ACTIVITY) {
            sourceShare = "消息转自于活动" + formatSuffix(groupName, senderName);
        } else if (sourcePage == SOURCE_NOTICE) {
            sourceShare = "消息转自于公告" + formatSuffix(groupName, senderName);
        }
        return sourceShare;
    }

    /**
     * Returns " [group-name]" when both are set, one bracketed value when only one is set, and ""
     * when neither is set.
     */
    public String formatSuffix(String group, String displayName) {
        String suffix = "";
        if (TextUtils.isEmpty(group) && TextUtils.isEmpty(displayName)) {
            suffix = "";
        } else if (!TextUtils.isEmpty(group) && TextUtils.isEmpty(displayName)) {
            suffix = " [" + group + "]";
        } else if (TextUtils.isEmpty(group) && !TextUtils.isEmpty(displayName)) {
            suffix = " [" + displayName + "]";
        } else {
            suffix = " [" + group + "-" + displayName + "]";
        }
        return suffix;
    }

    /**
     * Maps a message type to its equivalent for the target session type. Any type not listed, or a
     * session type with no branch, gives MSG_NONE.
     */
    private MessageType convertMessageType(MessageType msgType, SessionListDef1.SessionType sType) {
        MessageType type = MessageType.MSG_NONE;

        switch (msgType) {
            case MSG_USER_TEXT:                     // 文本
            case MSG_QUN_TEXT:
            case MSG_ORG_TEXT:
            case MSG_NOTICE_BOARD_TEXT:
            case MSG_ACTION_SMS:
            case MSG_ACTION_TEXT:
            case MSG_ORG_NOTICE_BOARD_SMS:
                if (sType == SessionListDef1.SessionType.SESSION_PERSON) {
                    type = MessageType.MSG_USER_TEXT;
                }
                else if (sType == SessionListDef1.SessionType.SESSION_GROUP) {
                    type = MessageType.MSG_QUN_TEXT;
                }
                else if (sType == SessionListDef1.SessionType.SESSION_ORG) {
                    type = MessageType.MSG_ORG_TEXT;
                }
                else if (sType == SessionListDef1.SessionType.SESSION_ACTION) {
                    type = MessageType.MSG_ACTION_TEXT;
                }
                break;

            case MSG_USER_PICTURE:                  // 图片
            case MSG_QUN_PICTURE:
            case MSG_ORG_PICTURE:
            case MSG_NOTICE_BOARD_PIC:
            case MSG_ACTION_PIC:
                if (sType == SessionListDef1.SessionType.SESSION_PERSON) {
                    type = MessageType.MSG_USER_PICTURE;
                }
                else if (sType == SessionListDef1.SessionType.SESSION_GROUP) {
                    type = MessageType.MSG_QUN_PICTURE;
                }
                else if (sType == SessionListDef1.SessionType.SESSION_ORG) {
                    type = MessageType.MSG_ORG_PICTURE;
                }
                else if (sType == SessionListDef1.SessionType.SESSION_ACTION) {
                    type = MessageType.MSG_ACTION_PIC;
                }
                break;

            case MSG_USER_AUDIO:                    // 语音
            case MSG_QUN_AUDIO:
            case MSG_ORG_AUDIO:
            case MSG_NOTICE_BOARD_VOICE:
            case MSG_ACTION_VOICE:
                if (sType == SessionListDef1.SessionType.SESSION_PERSON) {
                    type = MessageType.MSG_USER_AUDIO;
                }
                else if (sType == SessionListDef1.SessionType.SESSION_GROUP) {
                    type = MessageType.MSG_QUN_AUDIO;
                }
                else if (sType == SessionListDef1.SessionType.SESSION_ORG) {
                    type = MessageType.MSG_ORG_AUDIO;
                }
                else if (sType == SessionListDef1.SessionType.SESSION_ACTION) {
                    type = MessageType.MSG_ACTION_VOICE;
                }
                break;

            case MSG_O2O_SHARE_MEDIA:               // 分享
            case MSG_QUN_SHARE_MEDIA:
            case MSG_ORG_SHARE_MEDIA:
            case MSG_ACTIVITY_SHARE_MEDIA:
                if (sType == SessionListDef1.SessionType.SESSION_PERSON) {
                    type = MessageType.MSG_O2O_SHARE_MEDIA;
                }
                else if (sType == SessionListDef1.SessionType.SESSION_GROUP) {
                    type = MessageType.MSG_QUN_SHARE_MEDIA;
                }
                else if (sType == SessionListDef1.SessionType.SESSION_ORG) {
                    type = MessageType.MSG_ORG_SHARE_MEDIA;
                }
                else if (sType == SessionListDef1.SessionType.SESSION_ACTION) {
                    type = MessageType.MSG_ACTIVITY_SHARE_MEDIA;
                }
                break;

            // File types have no activity mapping, so a file forwarded to an activity gives
            // MSG_NONE. initView hides the activity tab for these types.
            case MSG_ORG_FILE:                      // 文件
            case MSG_USER_FILE:
            case MSG_QUN_FILE:
            case MSG_NOTICE_BOARD_FILE:
                if (sType == SessionListDef1.SessionType.SESSION_PERSON) {
                    type = MessageType.MSG_USER_FILE;
                }
                else if (sType == SessionListDef1.SessionType.SESSION_GROUP) {
                    type = MessageType.MSG_QUN_FILE;
                }
                else if (sType == SessionListDef1.SessionType.SESSION_ORG) {
                    type = MessageType.MSG_ORG_FILE;
                }
                break;

            case MSG_ORG_VIDEO:                     // 视频
            case MSG_USER_VIDEO:
            case MSG_QUN_VIDEO:
            case MSG_ACTION_VIDEO:
                if (sType == SessionListDef1.SessionType.SESSION_PERSON) {
                    type = MessageType.MSG_USER_VIDEO;
                }
                else if (sType == SessionListDef1.SessionType.SESSION_GROUP) {
                    type = MessageType.MSG_QUN_VIDEO;
                }
                else if (sType == SessionListDef1.SessionType.SESSION_ORG) {
                    type = MessageType.MSG_ORG_VIDEO;
                }
                else if (sType == SessionListDef1.SessionType.SESSION_ACTION) {
                    type = MessageType.MSG_ACTION_VIDEO;
                }
                break;

            case MSG_ACTIVITY_POS:                  // POS
            case MSG_SEND_O2O_POS:
            case MSG_SEND_ORG_POS:
            case MSG_SEND_QUN_POS:
            case MSG_SEND_TAG_GROUP_POS:
                if (sType == SessionListDef1.SessionType.SESSION_PERSON) {
                    type = MessageType.MSG_SEND_O2O_POS;
                }
                else if (sType == SessionListDef1.SessionType.SESSION_GROUP) {
                    type = MessageType.MSG_SEND_QUN_POS;
                }
                else if (sType == SessionListDef1.SessionType.SESSION_ORG) {
                    type = MessageType.MSG_SEND_ORG_POS;
                }
                else if (sType == SessionListDef1.SessionType.SESSION_ACTION) {
                    type = MessageType.MSG_ACTIVITY_POS;
                }
                break;

            case MSG_SEND_O2O_IMG:
            case MSG_SEND_ORG_IMG:
            case MSG_SEND_QUN_IMG:
            case MSG_ACTIVITY_IMG:
                if (sType == SessionListDef1.SessionType.SESSION_PERSON) {
                    type = MessageType.MSG_SEND_O2O_IMG;
                }
                else if (sType == SessionListDef1.SessionType.SESSION_GROUP) {
                    type = MessageType.MSG_SEND_QUN_IMG;
                }
                else if (sType == SessionListDef1.SessionType.SESSION_ORG) {
                    type = MessageType.MSG_SEND_ORG_IMG;
                }
                else if (sType == SessionListDef1.SessionType.SESSION_ACTION) {
                    type = MessageType.MSG_ACTIVITY_IMG;
                }
                break;

            case MSG_SEND_O2O_CARD:
            case MSG_SEND_ORG_CARD:
            case MSG_SEND_QUN_CARD:
            case MSG_ACTIVITY_CARD:
                if (sType == SessionListDef1.SessionType.SESSION_PERSON) {
                    type = MessageType.MSG_SEND_O2O_CARD;
                }
                else if (sType == SessionListDef1.SessionType.SESSION_GROUP) {
                    type = MessageType.MSG_SEND_QUN_CARD;
                }
                else if (sType == SessionListDef1.SessionType.SESSION_ORG) {
                    type = MessageType.MSG_SEND_ORG_CARD;
                }
                else if (sType == SessionListDef1.SessionType.SESSION_ACTION) {
                    type = MessageType.MSG_ACTIVITY_CARD;
                }
                break;

            case MSG_O2O_STANDARD_SHARE:
            case MSG_ORG_STANDARD_SHARE:
            case MSG_QUN_STANDARD_SHARE:
            case MSG_ACTIVITY_STANDARD_SHARE:
                if (sType == SessionListDef1.SessionType.SESSION_PERSON) {
                    type = MessageType.MSG_O2O_STANDARD_SHARE;
                }
                else if (sType == SessionListDef1.SessionType.SESSION_GROUP) {
                    type = MessageType.MSG_QUN_STANDARD_SHARE;
                }
                else if (sType == SessionListDef1.SessionType.SESSION_ORG) {
                    type = MessageType.MSG_ORG_STANDARD_SHARE;
                }
                else if (sType == SessionListDef1.SessionType.SESSION_ACTION) {
                    type = MessageType.MSG_ACTIVITY_STANDARD_SHARE;
                }
                break;

            default:
                break;
        }

        return type;
    }

    /**
     * Calls the card API that matches the target's session type. The activity variant also passes
     * the activity card type code explicitly.
     */
    private void sendCardMsg(final SimpleUserInfoDef def) {
        Timber.i("apiSendCardMsg >>> uid = %s, groupId = %s, sType = %s", def.getUid(), def.getGroupId(), def.getSessionType());


        // Person cards also carry the entry id, name and type, so the receiving chat knows which
        // context the chat was opened in.
        if (def.getSessionType() == SessionListDef1.SessionType.SESSION_PERSON.ordinal()) {
            ApiRequests.sendO2OCardMsg(getMyUid(), def.getUid(), cardDef.getCardId(), cardDef.getType(),
                    def.getEnterId(), def.getEnterName(), def.getEnterType(), def);
        } else if (def.getSessionType() == SessionListDef1.SessionType.SESSION_GROUP.ordinal()) {
            GroupChatApi.sendQunCard(getMyUid(), def.getGroupId(), cardDef.getCardId(), cardDef.getType(), def);
        } else if (def.getSessionType() == SessionListDef1.SessionType.SESSION_ORG.ordinal()) {
            OrgApi.sendOrgCard(getMyUid(), def.getGroupId(), cardDef.getCardId(), cardDef.getType(),
                    def);
        } else if (def.getSessionType() == SessionListDef1.SessionType.SESSION_ACTION.ordinal()) {
            ActionMsgHelper.sendActivityCardMsg(getMyUid(), def.getGroupId(),
                    cardDef.getCardId(), cardDef.getType(),
                    MessageType.MSG_ACTIVITY_CARD.getCode(),
                    def);
        }
    }

    /**
     * Sends the share-media id through the API for the target's session type. def is passed along
     * so the result event can name the target.
     */
    private void sendShareMedia(final SimpleUserInfoDef def) {
        Timber.i("apiSendShareMedia >>> uid = %s, groupId = %s, sType = %s", def.getUid(), def.getGroupId(), def.getSessionType());

        if (def.getSessionType() == SessionListDef1.SessionType.SESSION_PERSON.ordinal()) {
            ApiRequests.sendO2oShareMedia(getMyUid(), def.getUid(), shareMediaDef.getId(),def);
        } else if (def.getSessionType() == SessionListDef1.SessionType.SESSION_GROUP.ordinal()) {
            GroupChatApi.sendQunShareMedia(getMyUid(), def.getGroupId(), shareMediaDef.getId(),def);
        } else if (def.getSessionType() == SessionListDef1.SessionType.SESSION_ORG.ordinal()) {
            OrgApi.sendOrgShareMedia(getMyUid(), def.getGroupId(), shareMediaDef.getId(),def);
        } else if (def.getSessionType() == SessionListDef1.SessionType.SESSION_ACTION.ordinal()) {
            ActionMsgHelper.sendActivityUserCardMsg(getMyUid(), def.getGroupId(), MessageType.MSG_ACTIVITY_SHARE_MEDIA.getCode(), shareMediaDef.getId(), def);
        }
    }

    private void sendFile(final SimpleUserInfoDef def) {
        Timber.i("apiSendFile >>> uid = %s, groupId = %s, sType = %s", def.getUid(), def.getGroupId(), def.getSessionType());
        // fileValues is filled by a background thread started in loadExportFile. transmitMessages
        // does not send until that read has finished.
        int fileSize = ContentValuesUtils.getIntegerOrZero(fileValues, "file_size");
        ContentValuesUtils.getString(fileValues, "file_name");
        // The file content travels as the base64 text from the read, together with its size and
        // the original path.
        String base64 = ContentValuesUtils.getString(fileValues, "data64");

        // Only person, group and org targets are handled. For any other session type nothing is
        // sent here.
        if (def.getSessionType() == SessionListDef1.SessionType.SESSION_PERSON.ordinal()) {
            ApiRequests.sendFileByUid(getMyUid(), def.getUid(), exportFilePath, base64, fileSize, "", "",
                    def.getEnterId(), def.getEnterName(), PersonChatHistoryListDef.EnterType.getType(def.getEnterType()),
                    null);
        } else if (def.getSessionType() == SessionListDef1.SessionType.SESSION_GROUP.ordinal()) {
            GroupChatApi.sendQunFile(getMyUid(), def.getGroupId(), exportFilePath, base64, fileSize, "", "",
                    null);
        } else if (def.getSessionType() == SessionListDef1.SessionType.SESSION_ORG.ordinal()) {
            OrgApi.sendOrgFile(getMyUid(), def.getGroupId(), exportFilePath, base64, fileSize, "", "",
                    null);
        }

    }


    /**
     * Removes every activity-type entry in place with the iterator, so a null or empty list is
     * left untouched.
     */
    private void removeActionHistory(List<ForwardHistoryDef> forwardHistoryList) {
        if (forwardHistoryList == null || forwardHistoryList.size() <= 0) return;

        for (Iterator<ForwardHistoryDef> iterator = forwardHistoryList.iterator(); iterator.hasNext(); ) {
            ForwardHistoryDef h = iterator.next();
            if (h.getForwardType() == SessionListDef1.SessionType.SESSION_ACTION.ordinal()) {
                iterator.remove();
            }
        }
    }


    /**
     * 从检索中更新
     */
    private void filterSearch(final String keyword) {
        // An empty keyword leaves the result list empty, so the overlay shows no results.
        final List<SearchUserDef> searchUserDefs = new ArrayList<>();

        if (!TextUtils.isEmpty(keyword)) {
            //搜索联系人
            if (categoryUserMap != null && categoryUserMap.size() > 0) {
                Set<Map.Entry<String, List<SimpleUserInfoDef>>> entrySet = categoryUserMap.entrySet();
                for (Map.Entry<String, List<SimpleUserInfoDef>> entry : entrySet) {
                    List<SimpleUserInfoDef> orgUserDefs = entry.getValue();
                    if (orgUserDefs != null && orgUserDefs.size() > 0) {
                        for (SimpleUserInfoDef def : orgUserDefs) {
                            // Matching is a plain substring test on the shown name or pinyin. Each
                            // result id joins uid, group id and a source suffix, so the same
                            // person found in two places gets two distinct entries.
                            if (def.getDisplayUserName().contains(keyword) || def.getPinYin().contains(keyword)) {
                                searchUserDefs.add(SimpleUserInfoDef.newSearchDef(def.getUid() + "_" + def.getGroupId() + "_category", def.getUid(), def.getAvatarUrl(), def.getDisplayUserName(), SearchUserDef.UserOriginClassify.CATEGORY_USER.ordinal(), def.getGroupName(), def.getGroupId(), def.isOrgUser(), def.getPinYin(), def.getSessionType(), def.getEnterId(), def.getEnterName(), def.getEnterType()));
                            }
                        }
                    }
                }
            }
            // Orgs and groups themselves can be found only when forwarding. Their results have an
            // empty uid, so picking one selects the org or group as the target.
            if (SelectMode.TRANSMIT_MSG == mode) {
                // 搜索组织
                if (orgList != null && orgList.size() > 0) {
                    for (SimpleUserInfoDef def : orgList) {
                        if (def.getGroupName().contains(keyword) || def.getPinYin().contains(keyword)) {
                            searchUserDefs.add(SimpleUserInfoDef.newSearchDef(def.getGroupId() + "_org", "", def.getAvatarUrl(),
                                    def.getGroupName(), SearchUserDef.UserOriginClassify.ORG.ordinal(), def.getGroupName(), def.getGroupId(), false,
                                    def.getPinYin(), def.getSessionType(), def.getEnterId(), def.getEnterName(), def.getEnterType()));
                        }
                    }
                }
            }

            //搜索组织中的人
            if (orgUserMap != null && orgUserMap.size() > 0) {
                Set<Map.Entry<String, List<SimpleUserInfoDef>>> entrySet = orgUserMap.entrySet();
                for (Map.Entry<String, List<SimpleUserInfoDef>> entry : entrySet) {
                    List<SimpleUserInfoDef> orgUserDefs = entry.getValue();
                    if (orgUserDefs != null && orgUserDefs.size() > 0) {
                        for (SimpleUserInfoDef def : orgUserDefs) {
                            if (def.getDisplayUserName().contains(keyword) || def.getPinYin().contains(keyword)) {
                                searchUserDefs.add(SimpleUserInfoDef.newSearchDef(def.getUid() + "_" + def.getGroupId() + "_org_user", def.getUid(), def.getAvatarUrl(), def.getDisplayUserName(), SearchUserDef.UserOriginClassify.ORG_USER.ordinal(), def.getGroupName(), def.getGroupId(), def.isOrgUser(), def.getPinYin(), def.getSessionType(), def.getEnterId(), def.getEnterName(), def.getEnterType()));
                            }
                        }
                    }
                }
            }

            // Group headers are searched only in forward mode, like org headers. Group members are
            // searched in every mode.
            if (SelectMode.TRANSMIT_MSG == mode) {
                //搜索群组
                if (groupList != null && groupList.size() > 0) {
                    for (SimpleUserInfoDef def : groupList) {
                        if (def.getGroupName().contains(keyword) || def.getPinYin().contains(keyword)) {
                            searchUserDefs.add(SimpleUserInfoDef.newSearchDef(def.getGroupId() + "_group", "", def.getAvatarUrl(),
                                    def.getGroupName(), SearchUserDef.UserOriginClassify.GROUP.ordinal(), def.getGroupName(), def.getGroupId(), false,
                                    def.getPinYin(), def.getSessionType(), def.getEnterId(), def.getEnterName(), def.getEnterType()));
                        }
                    }
                }
            }

            //搜索组中人
            if (groupUserMap != null && groupUserMap.size() > 0) {
                Set<Map.Entry<String, List<SimpleUserInfoDef>>> entrySet = groupUserMap.entrySet();
                for (Map.Entry<String, List<SimpleUserInfoDef>> entry : entrySet) {
                    List<SimpleUserInfoDef> groupUserDefs = entry.getValue();
                    if (groupUserDefs != null && groupUserDefs.size() > 0) {
                        for (SimpleUserInfoDef def : groupUserDefs) {
                            if (def.getDisplayUserName().contains(keyword) || def.getPinYin().contains(keyword)) {
                                searchUserDefs.add(SimpleUserInfoDef.newSearchDef(def.getUid() + "_" + def.getGroupId() + "_group_user", def.getUid(), def.getAvatarUrl(), def.getDisplayUserName(), SearchUserDef.UserOriginClassify.GROUP_USER.ordinal(), def.getGroupName(), def.getGroupId(), def.isOrgUser(), def.getPinYin(), def.getSessionType(), def.getEnterId(), def.getEnterName(), def.getEnterType()));
                            }
                        }
                    }
                }
            }
        }

        // Results are pushed into the widget singleton that started this search.
        SearchForwardWidget.getInstance().setSearchResults(searchUserDefs);

    }

    /**
     * 消息处理
     */
    // 转发结果事件, 由EventBus发送
    public void onEventMainThread(ApiEvent event) {
        // Only the send and share result types listed here are handled. Any other ApiEvent
        // reaching this screen is ignored.
        if (ApiEvent.EventType.WB_SHARE_MSG_API == event.getEventType()
                || ApiEvent.EventType.WB_SEND_O2O_SHARE_MEDIA_API == event.getEventType()
                || ApiEvent.EventType.WB_SEND_QUN_SHARE_MEDIA_API == event.getEventType()
                || ApiEvent.EventType.WB_SEND_ORG_SHARE_MEDIA_API == event.getEventType()
                || ApiEvent.EventType.WB_SEND_FILE_ORGID == event.getEventType()
                || ApiEvent.EventType.WB_SEND_FILE_BY_GROUPID == event.getEventType()
                || ApiEvent.EventType.WB_SEND_FILE_BY_UID == event.getEventType()
                || ApiEvent.EventType.WB_SEND_O2O_CARD_MSG_API == event.getEventType()
                || ApiEvent.EventType.WB_SEND_ACTIVITY_CARD_MSG_API == event.getEventType()
                || ApiEvent.EventType.WB_SEND_ORG_CARD_API == event.getEventType()
                || ApiEvent.EventType.WB_SEND_QUN_CARD_API == event.getEventType()
                || ApiEvent.EventType.WB_SEND_ACTIVITY_SHARE_MEDIA_MSG_API == event.getEventType()) {

            // Only code 200 counts as a delivered send. Every other code goes to the failure path
            // in onShareResult.
            if (event.getCode() == 200) {
                sentCount++;
            }

            // The confirm button is re-enabled after each result so the user can retry.
            setRightBtnEnable(true);

            // When the event carries the target def, it is passed along so a failure dialog can
            // name the target.
            if (event.getObject() != null && event.getObject() instanceof SimpleUserInfoDef) {
                SimpleUserInfoDef sended = (SimpleUserInfoDef) event.getObject();
                onShareResult(event.getCode(), event.getDescription(), sended);
            }
            else {
                onShareResult(event.getCode(), event.getDescription(), null);
            }
        }
    }

    /**
     * 转发结果
     * 失败时对每个转发对象分别弹出提示，全部成功后弹出一次成功提示
     * @param code
     * @param ds
     * @param def
     */
    private void onShareResult(int code, String ds, SimpleUserInfoDef def) {
        Timber.i("onApiShareMsgResult >>> code = %s, ds = %s", code, ds);
        // Each failure raises pendingCount and opens its own dialog. The screen finishes only
        // after the user has closed every failure dialog.
        if (200 != code) {
            pendingCount++;

            String message = buildForwardFailMessage(getDisplayName(def), ds);

            DialogUtil.showScrollableTuanDialog(this, getString(R.string.dialog_wb_title), message,
                    getString(R.string.dialog_sure_btn), false, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 请求失败 累计减一
                            pendingCount--;
                            // 待确认的个数必须为0时才能退出
                            if (pendingCount <= 0) {
                                finishActivity();
                            }
                        }
                    });
        }
        else {
            // The success dialog appears only once every selected target has succeeded. For
            // example, with 3 targets and 2 successes so far nothing is shown. If one of them
            // fails, sentCount never reaches 3 and only failure dialogs appear.
            if (selectedList == null || selectedList.size() != sentCount) return;

            String message = "转发成功";
            DialogUtil.showScrollableTuanDialog(this, getString(R.string.dialog_wb_title), message, getString(R.string.dialog_sure_btn), false, false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishActivity();
                }
            });
        }
    }

    private String getDisplayName(SimpleUserInfoDef def) {
        // Falls back to the group name when the user name is empty, as with group, org and
        // activity targets. A null def gives "".
        String displayName = "";

        if (def != null) {
            displayName = def.getDisplayUserName();

            if (TextUtils.isEmpty(displayName)) {
                displayName = def.getGroupName();
            }
        }

        return displayName;
    }

    private String buildForwardFailMessage(String displayName, String reason) {
        // Picks one of four message forms depending on whether a target name and a reason are
        // present.
        String message = "";

        if (!TextUtils.isEmpty(displayName)) {
            if (!TextUtils.isEmpty(reason)) {
                message = String.format("转发给【%s】失败，失败原因：%s", displayName, reason);
            }
            else {
                message = String.format("转发给【%s】失败", displayName);
            }
        }
        else {
            if (!TextUtils.isEmpty(reason)) {
                message = String.format("转发失败，失败原因：%s", reason);
            }
            else {
                message = "转发失败";
            }
        }

        return message;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Timber.i("onResume >>> ");
        // Re-enables the confirm button whenever the screen returns, for example after the
        // transfer screen is closed.
        setRightBtnEnable(true);
    }

    // 获取组织消息的提示话语
    public String getShareAuthMessage(String optUid, String orgId, String orgName, PersonChatHistoryListDef.EnterType enterType) {
        String msg = "";

        // An empty uid, as for a group, org or activity target, always passes with an empty
        // message.
        if (TextUtils.isEmpty(optUid)) return msg;

        Timber.i("getShareMsgAuth >>> optuid = %s, enterType = %s", optUid, enterType);

        // Checks run in order and the first one that fails sets the message. Membership comes
        // first, then approval, then the other user's do-not-disturb setting, and last the current
        // user's own do-not-disturb setting in that org.
        if (enterType == PersonChatHistoryListDef.EnterType.ENTER_ORG
                || enterType == PersonChatHistoryListDef.EnterType.ENTER_YOUTH_ORG
                || enterType == PersonChatHistoryListDef.EnterType.ENTER_NOTICE_COMMENT) {
            boolean isExistInOrg = OrgUserListDefRelational.isExistInMyOrg(optUid, orgId);
            boolean userAgree = OrgApi.isOrgUserAgreed(optUid, orgId);
            boolean optNoDisturb = ContactSync.isOrgNoDisturb(optUid, orgId);
            boolean myNoDisturb = ContactSync.isOrgNoDisturb(getMyUid(), orgId);


            Timber.i("getShareMsgAuth >>> isExistInOrg = %s, userAgree = %s, optNoDisturb = %s, myNoDisturb = %s", isExistInOrg, userAgree, optNoDisturb, myNoDisturb);
            if (!isExistInOrg) {
                msg = "由于对方不在[" + orgName + "]组织里";
            } else if (!userAgree) {
                msg = "由于对方在[" + orgName + "]组织中处于待验证状态，您无法与TA一对一聊天或打电话";
            } else if (optNoDisturb) {
                msg = "由于对方在[" + orgName + "]组织中设置了组织内免打扰，您无法与TA一对一聊天或打电话";
            } else if (myNoDisturb) {
                msg = "由于您在[" + orgName + "]组织中设置了组织内免打扰，您无法与TA一对一聊天或打电话";
            }
        }


        return msg;
    }


}
