/*
 * Runs the chat screen of one activity (event) group. It loads that group's stored history page by
 * page into a bottom-anchored list, sends text, pictures, GIFs, voice, video, location and cards,
 * and re-sends failed messages. onCreate registers for EventBus, builds the swipe-back helper,
 * reads the intent (which sets actionId, actionDef, historyManager and a fresh chatHistoryList),
 * then builds the views. initView needs those fields, so that order matters. Most network results
 * come back as ApiEvents in onEventMainThread, which reloads or patches the list. Uploads run as
 * local file lookup, then a server request, then a follow-up message chosen by the response type.
 */
package com.youth.weibang.ui;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.swipbackhelper.SwipeListener;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ClickableAdapter;
import com.youth.weibang.adapter.DelegateListAdapter;
import com.youth.weibang.anim.MoveAnimator;
import com.youth.weibang.api2.ActionChatHistoryPager;
import com.youth.weibang.api2.ActionMsgHelper;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.LabelApi;
import com.youth.weibang.api2.MessageApi;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api2.PomeloMessageHub;
import com.youth.weibang.api2.SessionHelper;
import com.youth.weibang.api3.EntryTracker;
import com.youth.weibang.chat.msg.ChatMessage;
import com.youth.weibang.dialog.TipPopup;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.ActionListDef;
import com.youth.weibang.def.ForwardHistoryDef;
import com.youth.weibang.def.ImgPreviewDef;
import com.youth.weibang.def.MsgUnreadDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PopMenuItem;
import com.youth.weibang.def.PosMsgDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.UserConfigDef;
import com.youth.weibang.event.ActivityTransitions;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.event.NotificationHelper;
import com.youth.weibang.TextFormatter.callback.FileDownloadCallback;
import com.youth.weibang.picker.image.ActivityResultParser;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.ContentValuesUtils;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.NetworkUtil;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.util.UriPathResolver;
import com.youth.weibang.util.VibrationUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.SwipeBackController;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Implements ChatItemListener so that rows of historyAdapter report taps, long presses, delete,
 * resend and forward back to this activity. The adapter gets `this` as its context when it is
 * built in initView.
 */
public class ActionSessionActivity1 extends BaseActivity implements ClickableAdapter.ChatItemListener<ChatMessage> {

    /**
     * 常用变量
     */
    public static final String TAG = ActionSessionActivity1.class.getSimpleName();
    /**
     * Built first in onCreate, because onPostCreate and onDestroy forward to it. A swipe-to-close
     * gesture ends the screen through finishSession, just like Back does.
     */
    private SwipeBackController swipeBackHelper;
    /**
     * Created lazily by onCardClick. While it is non-null, onEventMainThread also forwards every
     * ApiEvent to it.
     */
    private AppEntryHelper chatHelper;

    /**
     * UI控件
     */
    private RecyclerView recyclerView; // 滚动定位
    /**
     * Keeps the list stacked from the end. notifyDataAddItem reads its last visible position to
     * decide whether to follow new messages down.
     */
    private LinearLayoutManager layoutManager; // 滚动定位
    private PtrClassicFrameLayout refreshLayout; // 下拉刷新
    private CommentInputBar inputBar; // 输入框

    /**
     * 基本属性
     */
    private String actionId = ""; // 活动ID
    private String actionTitle = ""; // 活动名称
    /**
     * Page 0 holds the newest messages. loadMoreHistory raises the page by one before it loads.
     * initView and a successful delete-all set it back to 0. A WB_GET_ACTION_MSG success reads it
     * to choose between the unread split (page 0) and a plain reload.
     */
    private int pageIndex = 0; // 当前页
    /**
     * Set only when the server answers with code 81204. Once set, it blocks pull-to-refresh,
     * sending typed text, deleting history and disbanding. Nothing in this class clears it.
     */
    private boolean actionInvalid = false;
    /**
     * Holds the item count captured at the start of a pull-to-refresh. getRefreshPosition
     * subtracts it from the new count so the view can return to the row the user was reading.
     */
    private int refreshBeforeCount = 0; // 刷新前数量
    /**
     * Guards appendForwardHistory so that it writes one entry per activity instance.
     * initFromIntent does not reset it, so a later onNewIntent for another activity adds no entry.
     */
    private boolean forwardHistorySaved = false;
    /**
     * Set when the intent carries a scheme card. finishSession then also calls
     * FragmentTabs.backToTabs before finishing.
     */
    private Boolean fromThirdApp = false;
    /**
     * Kept after the intent is read so that handleUploadResult can put the uploaded image URL on
     * it before it sends a standard share.
     */
    private SchemeCardDef schemeCard;
    private ActionListDef actionDef = null; // 活动信息
    /**
     * initFromIntent replaces it with a new empty list, and initView passes that list to the
     * adapter. indexOfItem, safeAddItem, previewPicture and revoke handling all scan this list.
     */
    private List<ActionChatHistoryListDef> chatHistoryList = null; // 活动历史
    private ActionChatHistoryPager historyManager = null; // 活动历史管理器
    private DelegateListAdapter historyAdapter = null; // 活动历史管理适配器
    /**
     * Reused while it is still showing, so a second tip replaces the text instead of stacking a
     * new popup.
     */
    private TipPopup tipPopup = null; // 新消息提示

    /**
     * 活动时效和创建组织
     */
    private TextView existTimeText = null;
    private View existTimeLayout = null;

    /**
     * 静态跳转
     */
    public static void launch(Activity activity, String actionId, String flags) {
        launch(activity, actionId, null, flags);
    }

    /**
     * Starts the chat only once PermissionHelper reports that both storage permissions are
     * granted. The callback builds the intent, so nothing opens before then. The extra keys must
     * match the ones read in initFromIntent and handleShareContentFromThirdApp. flags must not be
     * null, because contains is called on it. The only flag it recognises is the clear-top token.
     */
    public static void launch(final Activity activity, final String actionId, final SchemeCardDef schemeCard, final String flags) {
        PermissionHelper.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                Intent intent = new Intent(activity, ActionSessionActivity1.class);
                intent.putExtra("yuanjiao.intent.action.ACTION_ID", actionId);
                intent.putExtra("yuanjiao.intent.extra.EXTRA_DEF", schemeCard);
                if (flags.contains("flag_activity_clear_top")) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                activity.startActivity(intent);
                ActivityTransitions.slideInRight(activity);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action);
        // Registration lets onEventMainThread receive results. It is undone in onDestroy, and also
        // in showInvalidDialog's confirm callback.
        EventBus.getDefault().register(this);
        initSwipeBack();
        final Intent intent = getIntent();
        initFromIntent(intent);
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initFromIntent(getIntent());
        initView();
    }

    @Override
    protected void onResume() {
        // A cached definition already marked invalid shows the dialog at once. Otherwise the
        // server is asked, and its answer arrives as WB_IS_ACTION_VALID in onEventMainThread.
        // initFromIntent never leaves actionDef null, so the null check only guards a direct call.
        super.onResume();
        hideInputKeyboard();
        if (actionDef != null && !actionDef.isVaild()) {
            showInvalidDialog();
        }else {
            ContactSync.checkActionValid(actionId);
        }
        // Clears every pending notification each time the screen comes to the front, not only
        // notifications for this activity.
        NotificationHelper.getInstance().cancelAll();
        if (inputBar != null) {
            inputBar.resetEmojiPanel();
        }
    }

    @Override
    protected void onPause() {
        // Marks the session read and stops audio playback each time the screen leaves the
        // foreground, as well as on close.
        super.onPause();
        hideInputKeyboard();
        markSessionRead();
        PlayerWidget.getInstance().stopPlayer();
        // Dropped on pause so onCardClick creates a fresh helper, and events are not passed
        // to a helper from an earlier visit.
        chatHelper = null;
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the rest of teardown, so that no event reaches views that are being
        // destroyed.
        EventBus.getDefault().unregister(this);
        swipeBackHelper.onDestroy();
        PlayerWidget.getInstance().initPlayer();
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.onPostCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PlayerWidget.getInstance().onVolumeKey(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (inputBar.isEmojiSelected()) {
            hideEmojiPanel();
        } else {
            finishSession();
        }
    }

    /**
     * 获取intent值
     *
     * @param intent
     */
    private void initFromIntent(Intent intent) {
        if (intent != null) {
            actionId = intent.getStringExtra("yuanjiao.intent.action.ACTION_ID");
        }

        // Share handling runs here, while onCreate is still working. Each send helper it calls
        // posts a delayed Runnable (200 or 1000 ms) that reads actionId and the input bar later.
        // actionId is already set above, and initView has created the input bar before those
        // Runnables run.
        handleShareContentFromThirdApp();
        actionDef = ContactSync.findActionById(actionId);

        if (actionDef == null) {
            actionDef = new ActionListDef();
        }

        actionTitle = actionDef.getActionTitle();
        historyManager = ActionChatHistoryPager.getInstance(getMyUid(), actionId);
        historyManager.setPageIndex(0);
        chatHistoryList = new ArrayList<>();
        EntryTracker.trackEntry("", getMyUid(), "EnterActivityChat", actionId, "");
    }

    /**
     * 处理第三方app分享过来的内容
     */
    private void handleShareContentFromThirdApp() {
        Timber.i("handleShareContentFormThiredApp >>> ");
        Intent intent = getIntent();
        if (intent != null) {
            schemeCard = (SchemeCardDef) intent.getSerializableExtra("yuanjiao.intent.extra.EXTRA_DEF");
            if (schemeCard != null) {
                fromThirdApp = true;
                if (TextUtils.equals(schemeCard.getType(), "OpenContactsTransferStandardShareMsg")) {
                    if (schemeCard != null && schemeCard.getExtraImgs() != null && schemeCard.getExtraImgs().size() > 0) {
                        sendPicsDelayed(schemeCard.getExtraImgs());
                    } else {
                        sendStandardShare(schemeCard);
                    }
                } else if (TextUtils.equals(schemeCard.getType(), "OpenContactsTransferShareMediaMsg")) {
                    sendShareMedia(schemeCard);
                } else if (TextUtils.equals(schemeCard.getType(), "OpenContactsTransferCardMsg")) {
                    sendActionCard(schemeCard);
                }
            }
        }
    }

    /**
     * 初始化
     */
    private void initView() {
        showHeaderBackBtn(true);
        setHeaderText(actionTitle);
        refreshLayout = findViewById(R.id.ptr_recyclerView_frame);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                Timber.i("initView >>> onRefreshBegin");
                // When the activity is invalid, the spinner is stopped at once instead of loading
                // older pages.
                if (actionInvalid) {
                    onRefreshComplete();
                    ToastUtils.showText(ActionSessionActivity1.this, "该活动已失效");
                    return;
                }

                // loadMoreHistory is delayed by 500 ms instead of running inside onRefreshBegin.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreHistory();
                    }
                }, 500);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh starts only when the list content is already scrolled to its
                // top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        recyclerView = findViewById(R.id.ptr_recyclerView);
        layoutManager = new LinearLayoutManager(this);
        // Rows are laid out from the bottom, so a short history sits next to the input bar, as in
        // a chat.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new MoveAnimator());
        recyclerView.getItemAnimator().setMoveDuration(120);
        historyAdapter = new DelegateListAdapter<>(this, 3, chatHistoryList);
        recyclerView.setAdapter(historyAdapter);
        // Returns false so that the RecyclerView still handles the scroll. The handler only closes
        // the keyboard and emoji panel on touch-down.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Timber.i("initView >>> listview onTouch action = %s", event.getAction());
                    hideEmojiPanel();
                    hideInputKeyboard();
                }
                return false;
            }
        });

        setsecondImageView(R.string.wb_title_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopMenu();
            }
        });

        initInputBar();
        updateExistTime();
        pageIndex = 0;
        // refresh(0) reports whether the stored data is usable. If it is, the newest unread
        // messages are split off and animated in. If not, whatever loadLatest returns is shown,
        // and a later WB_GET_ACTION_MSG success reloads the list.
        boolean useDbData = historyManager.refresh(pageIndex);
        Timber.i("initView >>> useDbData = %s", useDbData);
        if (useDbData) {
            loadUnreadMessages();
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * 显示pop menu
     */
    private void showPopMenu() {
        // Only the activity's creator sees the disband item. Everyone sees the delete-history
        // item.
        List<PopMenuItem> menuItems = new ArrayList<>();

        if (TextUtils.equals(actionDef.getCreateUid(), getMyUid())) {
            menuItems.add(PopMenuItem.newItem("解散活动", new PopMenuItem.PopMenuCallback() {
                @Override
                public void onItemClick() {
                    showDisbandDialog();
                }
            }));
        }

        menuItems.add(PopMenuItem.newItem("删除聊天记录", new PopMenuItem.PopMenuCallback() {
            @Override
            public void onItemClick() {
                showDeleteHistoryDialog();
            }
        }));

        showPopupMenuView(menuItems);
    }

    /**
     * Reached from onActivityResult for request 27. The 500 ms delay comes before any network
     * check or send.
     */
    public void sendContentList(final List<ContentValues> contentValuesList) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dispatchContentValues(contentValuesList);
            }
        }, 500);
    }

    @Override
    public void onImageClicked(ChatMessage item, View targetView) {
        if (item != null) {
            if (item.getOriginalUrl().toLowerCase().endsWith(".gif")
                    || item.getMsgType() == PomeloMessageHub.MessageType.MSG_ACTIVITY_IMG.getCode()) {
                openGifPreview(item);
            }else {
                previewPicture(item, targetView);
            }
        }
    }

    @Override
    public void onQrCodeCardClicked(ChatMessage item, View targetView) {
        if (item != null) {
            previewQrCode(item, targetView);
        }
    }

    @Override
    public void onDelete(final ChatMessage item) {
        DialogUtil.showNormalTextDialog(ActionSessionActivity1.this, "温馨提示", "是否在您的聊天记录中删除该条消息？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteLocalMessage(item);
            }
        });
    }

    /**
     * Shows a confirm dialog and resends only from its OK button.
     */
    public void confirmResend(final ChatMessage item) {
        DialogUtil.showNormalTextDialog(this, "重发", "         确认重发该消息?         ", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendMessage(item);
            }
        });
    }

    @Override
    public void onAvatarLongClick(ChatMessage item) {

    }

    @Override
    public void onResend(ChatMessage item) {
        if (item != null) {
            confirmResend(item);
        }
    }

    @Override
    public void onCardClick(ChatMessage item, View targetView) {
        if (chatHelper == null) {
            chatHelper = new AppEntryHelper(this, getMyUid(), "EnterActivityChat");
        }
        chatHelper.openSchemeCard(item);
    }

    @Override
    public void onForward(ChatMessage item) {
        if (item != null) {
            String fromName = ActionMsgHelper.getActionTitle2(item.getActionId());
            String orgId = ActionMsgHelper.resolveActionOrgId(item.getUid(), item.getActionId());
            SelectContactActivity.startForwardMessage(this, item.getMsgId(), item.getMsgType(), SelectContactActivity.SOURCE_ACTIVITY, fromName, orgId);
        }
    }

    @Override
    public void onClear(ChatMessage item) {

    }

    @Override
    public void onClearBtnClick(ChatMessage item) {

    }

    /**
     * 显示删除消息的说明
     */
    @Override
    public void onDeleteBtnClick(ChatMessage item) {
        DialogUtil.showConfirmDialog(this, SkinUtil.buildTwoColorText("删除消息：", "#FF0000", "仅在我的聊天记录中删除该消息，不影响其他人的聊天记录", "#404040"), "确定", true, true, null);
    }

    @Override
    public void onAvatarClick(ChatMessage item) {
        if (item != null) {
            String fromName = ActionMsgHelper.getActionTitle2(item.getActionId());
            ActivityLauncher.startPersonDetail(ActionSessionActivity1.this, item.getUid(), PersonChatHistoryListDef.EnterType.ENTER_ACTION, item.getActionId(), fromName, "");
        }
    }

    /**
     * 更新活动时效和所属组织与个人(remark)
     */
    private void updateExistTime() {
        existTimeText = findViewById(R.id.action_session_existtime_tv);
        existTimeLayout = findViewById(R.id.action_session_existtime_layout);

        if (actionDef != null) {
            String orgName = "";
            // An unknown organisation leaves orgName empty, so the remark branch can produce a
            // line that starts with " (".
            OrgListDef orgListDef = ContactSync.getOrgById(actionDef.getCreateOrgId());
            if (orgListDef != null) {
                orgName = orgListDef.getOrgName();
            }
            String orgUserRemark = ContactSync.getOrgUserRemark(actionDef.getCreateUid(), actionDef.getCreateOrgId());

            final String expireTime = getExpireTimeText();

            String cTime = TimeUtils.formatDate(actionDef.getCreateTime(), "yyyy-MM-dd HH:mm");
            if (!TextUtils.isEmpty(orgUserRemark)) {
                existTimeText.setText(orgName + " (" + orgUserRemark + ") " + "创建于：" + cTime + "， 本活动有效期至： " + expireTime);
            } else {
                existTimeText.setText("本活动创建于：" + cTime + "， 有效期至： " + expireTime);
            }

        } else {
            existTimeText.setText("");
            existTimeLayout.setVisibility(View.GONE);
        }

        // 点击活动信息时收起键盘和表情面板
        existTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputKeyboard();
                hideEmojiPanel();
            }
        });
    }

    /**
     * 获取活动过期日期
     *
     * @return
     */
    private String getExpireTimeText() {
        String expireTime = "";
        if (actionDef != null) {
            long expired = actionDef.getCreateTime() + (actionDef.getLifeCycle() * (24L * 60 * 60 * 1000));
            expireTime = TimeUtils.formatDate(expired, "yyyy-MM-dd HH:mm");
        }
        return expireTime;
    }

    /**
     * 处理滑动退出
     */
    private void initSwipeBack() {
        swipeBackHelper = new SwipeBackController(this, new SwipeListener() {
            @Override
            public void onScrollToClose() {
                Timber.i("onScrollToClose >>> ");
                finishSession();
            }

            @Override
            public void onScroll(float fractionScreen, int fractionAnchor) {

            }

            @Override
            public void onEdgeTouch() {

            }
        });
    }

    /**
     * 初始输入框
     */
    private void initInputBar() {
        LinearLayout inputRoot = findViewById(R.id.action_session_input_container);
        inputBar = new CommentInputBar(this, inputRoot);
        inputBar.setInputMode(4);
        inputBar.setDraftText(MessageApi.getChatDraft(actionId));
        inputBar.setListener(new CommentInputBar.CommentInputListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onSendClick() {
                // Typed text is refused while the activity is invalid. The emoji callback below
                // sends without this check.
                if (actionInvalid) {
                    ToastUtils.showText(ActionSessionActivity1.this, "该活动已失效");
                    return;
                }
                sendTextMessage(inputBar.getRawText());
            }

            @Override
            public void onEmojiSent(String emojiRawTag) {
                // A chosen emoji goes out at once as a text message that holds its raw tag. It
                // does not go through the typed text in the input.
                ActionMsgHelper.sendActionText(getMyUid(), actionId, emojiRawTag);
            }

            @Override
            public void onVoiceClick() {
                shareSession();
            }

            @Override
            public void onRoseClick() {
            }

            @Override
            public void onPicClick() {
                ActivityLauncher.openImagePickerCropped(ActionSessionActivity1.this, getInputContent());
            }

            @Override
            public void onUrlClick() {
                showLinkInputDialog();
            }

            @Override
            public void onFileClick() {
            }

            @Override
            public void onCallClick() {
            }

            @Override
            public void onVideoClick() {
                shareActivity();
            }

            @Override
            public void onLocateClick() {
                ShareLocationActivity.start(ActionSessionActivity1.this, "");
            }
        });
    }

    /**
     * 显示链接输入框
     */
    private void showLinkInputDialog() {
        DialogUtil.showAddUrlDialog(this, new DialogUtil.UrlAddListener() {
            @Override
            public void onUrlAdded(String name, String url) {
                if (StringUtil.isBlank(url)) {
                    ToastUtils.showText(ActionSessionActivity1.this, "链接不能为空");
                } else {
                    String showName = TextUtils.isEmpty(name) ? url : name;
                    String text = inputBar.getRawText() + "[#" + showName + "::" + url + "#]";
                    Timber.i("input text = %s", text);
                    inputBar.setUrlInputText(text);
                }
            }
        });
    }

    /**
     * 初始化收取数据
     */
    private void loadUnreadMessages() {
        Timber.i("notifyDataRangChanged >>> mPageIndex = %s", pageIndex);
        if (pageIndex > 0) {
            return;
        }

        int unreadCount = MsgUnreadDef.getMsgUnreadCount(SessionListDef1.SessionType.SESSION_ACTION, actionId);
        if (unreadCount > 10) {
            unreadCount = 10;
        }
        Timber.i("notifyDataRangChanged >>> unreadCount = %s", unreadCount);

        List<ActionChatHistoryListDef> unreadData = new ArrayList<>();
        List<ActionChatHistoryListDef> dbData = historyManager.loadLatest();
        if (unreadCount > 0 && dbData != null && dbData.size() > 0) {
            Iterator<ActionChatHistoryListDef> iterator = dbData.iterator();
            while (iterator.hasNext()) {
                ActionChatHistoryListDef def = iterator.next();
                if (unreadData.size() >= unreadCount) {
                    break;
                }
                // Inserting at index 0 reverses the taken items. iterator.remove drops them from
                // dbData so they are not bound twice.
                unreadData.add(0, def);
                iterator.remove();
            }
        }

        if (dbData != null && dbData.size() > 0) {
            Collections.reverse(dbData);
        }
        // false marks a full rebind of the list. notifyDataAppendChanged passes true for an older
        // page.
        historyAdapter.bindData(dbData, false);

        if (unreadData.size() > 0) {
            appendHistoryDelayed(unreadData);
        } else {
            // With nothing unread, the view jumps straight to the last row. With unread items,
            // appendHistoryDelayed does the scroll after inserting.
            scrollToItem(historyAdapter.getItemCount() - 1);
        }
    }

    /**
     * 加载本地集合的数据到适配器
     */
    private void notifyDataSetChanged() {
        Timber.i("notifyDataSetChanged >>> mPageIndex = %s", pageIndex);
        List<ActionChatHistoryListDef> dbData = historyManager.loadLatest();

        if (dbData != null && dbData.size() > 0) {
            Collections.reverse(dbData);
        }

        historyAdapter.bindData(dbData, false);
    }

    /**
     * 追加加载的历史数据到适配器
     *
     * @param list
     */
    private void notifyDataAppendChanged(List<ActionChatHistoryListDef> list) {
        Timber.i("notifyDataAppendChanged >>> mPageIndex = %s, size = %s", pageIndex, list.size());
        historyAdapter.bindData(list, true);
    }

    /**
     * 下拉加载更多历史消息
     */
    private void loadMoreHistory() {
        refreshBeforeCount = historyAdapter.getItemCount();
        if (historyManager != null && chatHistoryList.size() > 0) {
            List<ActionChatHistoryListDef> list = historyManager.loadPage(++pageIndex);
            if (list != null && list.size() > 0) {
                notifyDataAppendChanged(list);
                onRefreshComplete();
            }
            historyManager.refresh(pageIndex);
        } else {
            onRefreshComplete();
        }
    }

    /**
     * 结束下拉刷新，并定位到刷新前的第一项
     */
    private void onRefreshComplete() {
        Timber.i("onRefreshComplete >>> mPageIndex = %s, mRefreshBeforeCount = %s", pageIndex, refreshBeforeCount);
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
            scrollListToPosition(getRefreshPosition(), refreshLayout.getHeaderHeight());
        }
    }

    /**
     * 刷新后新增的数量
     *
     * @return
     */
    private int getRefreshPosition() {
        int position = historyAdapter.getItemCount() - refreshBeforeCount;
        return position < 0 ? 0 : position;
    }


    /**
     * 添加或刷新
     *
     * @param def
     */
    private void notifyDataAddItem(ActionChatHistoryListDef def) {
        Timber.i("notifyDataAddItem >>> ");

        if (def == null) {
            return;
        }

        int itemIndex = indexOfItem(def.getMsgId(), def.getMsgGuid());
        Timber.i("notifyDataAddItem >>> itemIndex = %s", itemIndex);

        // itemIndex < 0 时，说明原集合中找不到该item
        if (itemIndex < 0) {
            safeAddItem(def);
        } else {

            // The index comes from chatHistoryList and is range-checked against it before the
            // adapter is touched.
            if (itemIndex < chatHistoryList.size()) {
                historyAdapter.replaceItem(def, itemIndex);
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(itemIndex);
                historyAdapter.refreshItemView(holder, itemIndex);
            }
        }

        // 他人的新消息是否延伸到底部
        if (!TextUtils.equals(getMyUid(), def.getUid())) {
            int bottomCount = historyAdapter.getItemCount() - layoutManager.findLastVisibleItemPosition();
            Timber.i("notifyDataAddItem >>> bottomCount = %s", bottomCount);
            if (bottomCount > 5) { // 不在最下方显示
                return;
            }
        }

        scrollToItem(historyAdapter.getItemCount() - 1);
    }

    /**
     * 判断集合是否已包含该对象
     *
     * @param msgId
     * @param msgGuid
     * @return
     */
    private int indexOfItem(String msgId, String msgGuid) {
        Timber.i("hasItemExistInDataList >>> msgId = %s, msgGuid = %s", msgId, msgGuid);

        if (TextUtils.isEmpty(msgId) && TextUtils.isEmpty(msgGuid)) {
            return -1;
        }

        if (chatHistoryList != null && chatHistoryList.size() > 0) {
            Timber.i("hasItemExistInDataList >>> dataSize = %s,itemCount = %s", chatHistoryList.size(), historyAdapter.getItemCount());
            for (int i = chatHistoryList.size() - 1; i >= 0; i--) {
                ActionChatHistoryListDef def = chatHistoryList.get(i);
                if (!TextUtils.isEmpty(msgId) && TextUtils.equals(def.getMsgId(), msgId)) {
                    return i;
                }

                if (!TextUtils.isEmpty(msgGuid) && TextUtils.equals(def.getMsgGuid(), msgGuid)) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * 安全的新增item
     *
     * @param def
     */
    private void safeAddItem(ActionChatHistoryListDef def) {
        Timber.i("safetyAddItem >>> ");

        int position = 0;
        if (chatHistoryList != null && chatHistoryList.size() > 0) {
            position = -1;
            for (int i = chatHistoryList.size() - 1; i >= 0; i--) {
                ActionChatHistoryListDef itemDef = chatHistoryList.get(i);
                if (def.getMsgTime() > itemDef.getMsgTime()) {
                    position = i + 1;
                    break;
                }
            }
            // 列表中没有早于该消息的项时不添加
            if (position < 0) {
                return;
            }
        }

        historyAdapter.addItem(def, position);
    }

    /**
     * 滚动到指定索引（无动画）
     *
     * @param position
     */
    private void scrollToItem(int position) {
        if (position >= 0 && position < historyAdapter.getItemCount()) {
            recyclerView.scrollToPosition(position);
        }
    }

    /**
     * 滚动到指定索引位置，指定偏移（无动画）
     *
     * @param position
     * @param y
     */
    private void scrollListToPosition(int position, int y) {
        Timber.i("setSelectionFromTop >>> position = %s, y = %s", position, y);
        layoutManager.scrollToPositionWithOffset(position, y);
    }

    /**
     * 发送文本信息
     *
     * @param text
     */
    private void sendTextMessage(String text) {

        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showText(this, "消息不能为空");
        } else {
            ActionMsgHelper.sendActionText(getMyUid(), actionId, text);
        }

        inputBar.clearInput();
    }

    /**
     * 删除本地消息 （未发送消息根据msgGuid 否则根据msgId）
     *
     * @param def
     */
    private void deleteLocalMessage(ChatMessage def) {
        if (!TextUtils.isEmpty(def.getMsgId())) {
            // 说明消息已发送，根据msgId删除
            MessageApi.deleteNormalMsgOne(getMyUid(), "activity", def.getActionId(), def.getMsgId(), def.getMsgType());
        } else {
            // 根据msgGuid删除
            ActionChatHistoryListDef.deleteByGuid(def.getActionId(), def.getMsgGuid() ,def.getMsgType());
            // 刷新列表
            if (historyManager != null) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 上传收藏文件
     *
     * @param localPath
     * @param type
     */
    private void uploadCollectFile(final String localPath, final String type) {
        BitmapUtils.downloadFile(this, localPath, new FileDownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showText(ActionSessionActivity1.this, "发送失败");
            }

            @Override
            public void onSuccess(File file) {
                if (file != null && file.exists()) {
                    String rid = UUID.randomUUID().toString();
                    OrgApi.requestWithValues(getMyUid(), rid, 1, "userCollectResource", file.getName(),
                            FileUtil.getMimeType(file), localPath, type, null);
                }
            }
        });
    }

    /**
     * 上传图片文件
     *
     * @param localPath
     * @param desc
     * @param descColor
     */
    private void uploadImageFile(final String localPath, final String desc, final String descColor) {
        BitmapUtils.downloadFile(this, localPath, new FileDownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showText(ActionSessionActivity1.this, "发送失败");
            }

            @Override
            public void onSuccess(File file) {
                if (file != null && file.exists()) {
                    ActionMsgHelper.sendActionPic(getMyUid(), actionId, localPath, desc, descColor, file.length(), file.getName(), FileUtil.getMimeType(file));
                }
            }
        });
    }


    /**
     * 发送共享资源
     *
     * @param path
     */
    private void uploadShareFile(String path) {
        Timber.i("uploadShareResApi >>> path = %s", path);

        if (TextUtils.isEmpty(path)) {
            ToastUtils.showText(this, "文件解析失败。");
        } else // 标准消息的文件限制在 10M
            if (FileUtils.getFileLength(path) > 10 * 1024 * 1024) {
                ToastUtils.showText(this, "文件过大，发送失败。");
            } else {
                uploadCollectFile(path, "msg_standard_card");
            }
    }

    /**
     * 上传gif表情
     *
     * @param path
     */
    private void uploadGif(String path) {
        Timber.i("uploadRes >>> path = %s", path);

        if (FileUtils.getFileLength(path) > 100 * 1024) {
            ToastUtils.showText(this, "表情文件过大，发送失败。");
        } else {
            uploadCollectFile(path, "msg_gif");
        }
    }

    /**
     * 发送活动卡片消息
     */
    private void sendActionCard(final SchemeCardDef schemeCard) {
        Timber.i("sendActionCardApi >>> ");
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (schemeCard == null) {
                    return;
                }
                if (schemeCard.getActionDef() == null) {
                    return;
                }
                final String currency_id = schemeCard.getActionDef().getCurrencyId();
                final String currency_type = schemeCard.getActionDef().getCurrencyType();
                ActionMsgHelper.sendActivityCardMsg(getMyUid(), actionId, currency_id, currency_type, PomeloMessageHub.MessageType.MSG_ACTIVITY_CARD.getCode(), null);
            }
        }, 1000);
    }


    /**
     * 发送共享资源消息
     *
     * @param schemeCard
     */
    private void sendShareMedia(final SchemeCardDef schemeCard) {
        Timber.i("sendActionShareMediaApi >>> ");
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (schemeCard == null) {
                    return;
                }
                if (schemeCard.getActionDef() == null) {
                    return;
                }
                ActionMsgHelper.sendActivityUserCardMsg(getMyUid(), actionId, PomeloMessageHub.MessageType.MSG_ACTIVITY_SHARE_MEDIA.getCode(),
                        schemeCard.getActionDef().getCurrencyId(), null);
            }
        }, 1000);
    }

    /**
     * 发送活动标准共享消息
     */
    private void sendStandardShare(final SchemeCardDef schemeCard) {
        Timber.i("sendActionStandardShareApi >>> ");
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                ActionMsgHelper.sendActionStandardShare("", getMyUid(), actionId, PomeloMessageHub.MessageType.MSG_ACTIVITY_STANDARD_SHARE.getCode(), schemeCard);

            }
        }, 1000);
    }

    /**
     * 发送集合
     *
     * @param contentValuesList
     */
    public void dispatchContentValues(List<ContentValues> contentValuesList) {

        Timber.i("sendPhoto >>> values = %s", contentValuesList);
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }

        // Clears the input bar before sending.
        resetInput();

        if (contentValuesList != null && contentValuesList.size() > 0) {
            final ContentValues top = contentValuesList.get(0);
            sendContentValues(top);
            contentValuesList.remove(top);
        }

        if (contentValuesList != null && contentValuesList.size() > 0) {
            int count = 0;
            for (final ContentValues values : contentValuesList) {
                count += 1;
                // 其余的每条依次间隔2000毫秒发送
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendContentValues(values);
                    }
                }, count * 2000);
            }
        }
    }

    /**
     * 发送ContentValues
     *
     * @param contentValues
     */
    private void sendContentValues(final ContentValues contentValues) {
        if (contentValues == null) {
            return;
        }
        final String path = contentValues.getAsString("path");
        final String desc = contentValues.getAsString("desc");
        final String descColor = contentValues.getAsString("descColor");
        if (!TextUtils.isEmpty(path)) {
            // 是gif图片单独的发送，文件不能大于100k
            if (path.endsWith(".gif")) {
                uploadGif(path);
            } else {
                uploadImageFile(path, desc, descColor);
            }
        } else {
            ToastUtils.showText(this, "发送失败, 文件路径为空");
        }
    }

    /**
     * 延时插入信息到列表末尾
     */
    private void appendHistoryDelayed(final List<ActionChatHistoryListDef> historyList) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                historyAdapter.insertItems(historyList, historyAdapter.getItemCount());
                scrollToItem(historyAdapter.getItemCount() - 1);
            }
        }, 300);
    }

    /**
     * 延时发送整个集合
     *
     * @param contentValuesList
     */
    public void sendPicsDelayed(final List<String> contentValuesList) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendPicsFromThirdApp(contentValuesList);
            }
        }, 200);
    }

    /**
     * 发送第三方app的消息
     *
     * @param contentValuesList
     */
    public void sendPicsFromThirdApp(List<String> contentValuesList) {
        Timber.i("sendPicsFromThirdApp >>> values = %s", contentValuesList);

        resetInput();

        if (contentValuesList != null && contentValuesList.size() > 0) {
            final String path = contentValuesList.get(0);
            uploadShareFile(UriPathResolver.getPath(this, Uri.parse(path)));
            contentValuesList.remove(0);
        }

        if (contentValuesList != null && contentValuesList.size() > 0) {
            int count = 0;
            for (final String uri : contentValuesList) {
                count += 1;
                // 其余的每条依次间隔1000毫秒发送
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (uri != null) {
                            uploadShareFile(UriPathResolver.getPath(ActionSessionActivity1.this, Uri.parse(uri)));
                        }
                    }
                }, count * 1000);
            }
        }

    }

    /**
     * 重发消息
     *
     * @param def
     */
    private void resendMessage(ChatMessage def) {
        if (def == null) {
            return;
        }
        // 删除本地失败的消息
        ActionChatHistoryListDef.deleteByGuid(def.getActionId(), def.getMsgGuid(), def.getMsgType());
        historyAdapter.removeItem(indexOfItem(def.getMsgId(), def.getMsgGuid()));
        PomeloMessageHub.MessageType msgType = PomeloMessageHub.MessageType.fromCode(def.getMsgType());
        switch (msgType) {
            case MSG_ACTION_TEXT:
            case MSG_ACTION_SMS:
                sendText(def);
                break;
            // 照片
            case MSG_ACTION_PIC:
                sendPhoto(def);
                break;
            // 语音
            case MSG_ACTION_VOICE:
                sendVoiceMsg(def);
                break;
            // 视频
            case MSG_ACTION_VIDEO:
                sendVideoMsg(def);
                break;
            // 位置
            case MSG_ACTIVITY_POS:
                sendPosMessage(def);
                break;
            default:
                break;
        }
    }

    /**
     * 发送文本消息
     *
     * @param def ChatMessage
     */
    private void sendText(ChatMessage def) {
        Timber.i("sendText >>> def = %s", def);
        if (def == null) {
            return;
        }

        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }
        ActionMsgHelper.sendActionText(getMyUid(), actionId, def.getText());
    }

    /**
     * 上传图片发送
     */
    private void sendPhoto(ChatMessage def) {
        Timber.i("sendPhoto >>> def = %s", def);
        if (def == null) {
            return;
        }

        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }

        resetInput();

        if (!TextUtils.isEmpty(def.getPath())) {
            uploadImageFile(def.getPath(), def.getDesc(), def.getDescColor());
        } else {
            ToastUtils.showText(this, "发送失败, 文件路径为空");
        }
    }

    /**
     * 发送视频消息
     */
    private void sendVideoMsg(ChatMessage def) {
        Timber.i("sendVideo >>> def = %s", def);
        if (def == null) {
            return;
        }

        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }

        resetInput();

        ActionMsgHelper.sendActionVideo(getMyUid(), actionId, def.getVideoUrl(), def.getDesc(), def.getDescColor());
    }

    /**
     * 发送语音消息
     */
    private void sendVoiceMsg(ChatMessage def) {
        Timber.i("sendVoice >>> def = %s", def);
        if (def == null) {
            return;
        }

        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }

        resetInput();

        if (!TextUtils.isEmpty(def.getVoicePath())) {
            ActionMsgHelper.sendActionVoice(getMyUid(), actionId, def.getVoicePath(), def.getDesc(), def.getDescColor(), def.getVoiceLength());
        } else {
            ToastUtils.showText(this, "发送失败, 文件路径为空");
        }
    }

    /**
     * 发送位置消息
     */
    public void sendPosMessage(ChatMessage def) {
        if (def != null) {
            PosMsgDef dbPosMsgDefByMsgGuid = PosMsgDef.getDbPosMsgDefByMsgGuid(def.getMsgGuid(), def.getMsgType());
            ActionMsgHelper.sendOrgPosMsg(getMyUid(), actionId, PomeloMessageHub.MessageType.MSG_ACTIVITY_POS.getCode(), dbPosMsgDefByMsgGuid);
        }
    }

    /**
     * 发送位置消息
     */
    public void sendPosMsg(final Intent data) {
        Timber.i("sendActionPosMsgWsApi >>> ");
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    String locationCityId = data.getStringExtra("location_city_id");
                    String locationCityName = data.getStringExtra("location_city_name");
                    String locationAddr = data.getStringExtra("location_address");
                    String locationPoiName = data.getStringExtra("location_title");
                    String locationImgUrl = data.getStringExtra("extra_img_url");
                    double locationLat = data.getDoubleExtra("location_lat", 0);
                    double locationLng = data.getDoubleExtra("location_lng", 0);
                    int locationZoom = data.getIntExtra("location_zoom", 18);
                    PosMsgDef posMsgDef = PosMsgDef.newInsDef(locationLat, locationLng, locationCityId, locationCityName, locationPoiName, locationAddr, locationZoom, locationImgUrl);
                    ActionMsgHelper.sendOrgPosMsg(getMyUid(), actionId, PomeloMessageHub.MessageType.MSG_ACTIVITY_POS.getCode(), posMsgDef);
                } else {
                    ToastUtils.showText(ActionSessionActivity1.this, "发送位置出错");
                }
            }
        }, 500);
    }

    /**
     * 处理上传的信息
     *
     * @param response
     */
    private void handleUploadResult(JSONObject response) {
        if (response == null) {
            return;
        }

        final String type = JsonUtils.optStringEmpty(response, "type");
        final String originalUrl = JsonUtils.optStringEmpty(response, "o_url");
        final String thumbnailUrl = JsonUtils.optStringEmpty(response, "b_url");

        // 发送指令
        if (TextUtils.equals("msg_standard_card", type)) {
            if (schemeCard != null) {
                schemeCard.setImgoUrl(originalUrl);
            }
            sendStandardShare(schemeCard);
        } else if (TextUtils.equals("msg_gif", type)) {// 发送动态表情
            ActionMsgHelper.sendActionText(getMyUid(), actionId, originalUrl);
        }
    }

    /**
     * 打开gif预览
     */
    private void openGifPreview(ChatMessage def) {
        // The preview gets the message id and type, the original URL and the constant 4.
        GifPreviewActivity.start(this, ImgPreviewDef.newInsDef(4, def.getMsgId(), def.getMsgType(), "", def.getOriginalUrl()));
    }

    /**
     * 二维码预览
     */
    public void previewQrCode(ChatMessage def, View view) {
        ImgPreviewDef previewDef = ImgPreviewDef.newInsDef(4, def.getMsgId(), def.getMsgType(), "", "");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            QRPreviewActivity.startWithOptions(this, previewDef, ActivityOptions.makeSceneTransitionAnimation(this, view, getResources().getString(R.string.login_animaton_circular)));
        } else {
            QRPreviewActivity.start(this, previewDef);
        }
    }

    // 图片预览
    @SuppressWarnings("deprecation")
    public void previewPicture(ChatMessage def, View view) {
        ArrayList<ImgPreviewDef> imgPreviewDefs = new ArrayList<>();
        int position = 0;
        if (chatHistoryList != null && chatHistoryList.size() > 0) {
            for (ActionChatHistoryListDef item : chatHistoryList) {
                PomeloMessageHub.MessageType msgType = PomeloMessageHub.MessageType.fromCode(item.getMsgType());
                switch (msgType) {
                    case MSG_ACTION_PIC:
                        if (!TextUtils.isEmpty(item.getPMOriginalUrl()) && TextUtils.equals(item.getPMOriginalUrl(), def.getOriginalUrl())) {
                            position = imgPreviewDefs.size();
                        }

                        if (!TextUtils.isEmpty(item.getPMOriginalUrl())) {
                            imgPreviewDefs.add(ImgPreviewDef.newInsDef(item));
                        }

                        break;
                    case MSG_ACTIVITY_STANDARD_SHARE:
                        SchemeCardDef schemeCardDef = SchemeCardDef.parseJson(item.getCardMsgJson());
                        if (schemeCardDef != null) {
                            /* 标准消息 只有 图片模式才可以预览
							 */
                            if (!TextUtils.isEmpty(schemeCardDef.getImgoUrl()) && (schemeCardDef.getShowType() == SchemeCardDef.ShowType
                                    .IMG_ONLY.ordinal() || (schemeCardDef.getShowType() == SchemeCardDef.ShowType.TEXT_IMG.ordinal()))) {
                                Timber.i("picPreview >>> getImgoUrl = %s, getImgOriginalUrl = %s", schemeCardDef.getImgoUrl(), def
                                        .getOriginalUrl());
                                if (TextUtils.equals(schemeCardDef.getImgoUrl(), def.getOriginalUrl())) {
                                    position = imgPreviewDefs.size();
                                }
                                // Copies the card's image URLs onto the list item itself so that
                                // ImgPreviewDef.newInsDef(item) can read them. This changes the
                                // item in chatHistoryList.
                                item.setPMThumbnailUrl(schemeCardDef.getImgbUrl());
                                item.setPMOriginalUrl(schemeCardDef.getImgoUrl());
                                imgPreviewDefs.add(ImgPreviewDef.newInsDef(item));
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        // 跳转
        if (imgPreviewDefs.size() > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ImagePreviewSampleActivity.launchPreviewDefsWithOptions(this, imgPreviewDefs, position, ActivityOptions.makeSceneTransitionAnimation(this, view, getResources().getString(R.string.login_animaton_circular)));
            } else {
                ImagePreviewSampleActivity.launchPreviewDefs(this, imgPreviewDefs, position);
            }
        }
    }

    /**
     * Handles request code 1004 from the video screen. The input is cleared at once. After 500 ms
     * the video is sent if a path is present, and an empty path is skipped without a toast.
     */
    private void sendVideo(final Intent data) {
        Timber.i("sendVideo >>> data = %s", data);

        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }

        resetInput();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    final String path = data.getStringExtra("yuanjiao.intent.action.VIDEO_URL");
                    String desc = data.getStringExtra("yuanjiao.intent.action.VIDEO_DESC");
                    String descColor = data.getStringExtra("yuanjiao.intent.action.VIDEO_DESC_COLOR");
                    if (!TextUtils.isEmpty(path)) {
                        ActionMsgHelper.sendActionVideo(getMyUid(), actionId, path, desc, descColor);
                    }
                }
            }
        }, 500);
    }

    /**
     * 发送语音
     */
    private void sendVoice(final Intent data) {
        Timber.i("sendVoice >>> data = %s", data);
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }

        resetInput();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    final String path = data.getStringExtra("yuanjiao.intent.action.VOICE_PATH");
                    final String desc = data.getStringExtra("yuanjiao.intent.action.VOICE_DESC");
                    final String descColor = data.getStringExtra("yuanjiao.intent.action.VOICE_DESC_COLOR");
                    int vlen = data.getIntExtra("yuanjiao.intent.action.VOICE_LENGTH", 0);
                    if (!TextUtils.isEmpty(path)) {
                        ActionMsgHelper.sendActionVoice(getMyUid(), actionId, path, desc, descColor, vlen);
                    } else {
                        ToastUtils.showText(ActionSessionActivity1.this, "发送失败, 文件路径为空");
                    }
                }
            }
        }, 500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {

            case 27:
                sendContentList(ActivityResultParser.parse(data));
                break;
            case 1004:
                sendVideo(data);
                break;
            case 30:
                sendPosMsg(data);
                break;
            case 1008:
                sendVoice(data);
                break;
            default:
                break;
        }
    }

    /**
     * Bound to the input bar's voice button. It opens the recorder and passes this class's name
     * and the current input text.
     */
    private void shareSession() {
        Timber.i("sendActionSessionActivity >>>");
        ActivityLauncher.startRecording(ActionSessionActivity1.this, ActionSessionActivity1.class.getCanonicalName(), getInputContent());
    }

    /**
     * Bound to the video button. The network is checked here, before the video screen opens, using
     * the application context.
     */
    private void shareActivity() {
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            ToastUtils.showText(getApplicationContext(), "请检查您的网络连接");
            return;
        }
        ActivityLauncher.startVideo(ActionSessionActivity1.this, ActionSessionActivity1.class.getCanonicalName(), getInputContent());
    }

    /**
     * 保存一条转发历史
     */
    private void appendForwardHistory() {
        if (!forwardHistorySaved) {
            ForwardHistoryDef.appendForwardHistoryItem("", actionId, SessionListDef1.SessionType.SESSION_ACTION, "", actionDef.getActionTitle(), TimeUtils.now(), actionId, actionDef.getActionTitle(),
                    PersonChatHistoryListDef.EnterType.ENTER_ACTION);
        }
        forwardHistorySaved = true;
    }

    /**
     * 内部使用方法
     */

    private String getInputContent() {
        return inputBar.getInputText();
    }

    /**
     * Order of close-down: resolve the send state for this activity's messages, mark everything
     * read, and save the raw input as the draft. If the list shows anything, add the session to
     * the session list and post a refresh. A screen opened from a share also returns to the main
     * tabs. Then the activity finishes.
     */
    private void finishSession() {
        ActionChatHistoryListDef.retMsgSendSucceed(actionId);
        markSessionRead();
        MessageApi.saveChatDraft(actionId, inputBar.getRawText());
        if (historyAdapter.getItemCount() > 0) {
            SessionHelper.appendActionSessionItem(actionId);
            ApiEvent.post(ApiEvent.EventType.WB_REFRESH_SESSION_VIEW, 200);
        }
        if (fromThirdApp) {
            FragmentTabs.backToTabs(ActionSessionActivity1.this);
        }
        finishActivity();
    }

    private void markSessionRead() {
        SessionHelper.setAllMsgToRead(SessionListDef1.SessionType.SESSION_ACTION, actionId);
    }

    /**
     * Confirming unregisters from EventBus first. The WB_DISBAND_ACTION posted next therefore does
     * not reach this activity's own handler, which would call finish a second time. The local
     * record is deleted only when actionId is non-empty.
     */
    private void showInvalidDialog() {
        DialogUtil.showTuanFailureDialog(ActionSessionActivity1.this, 4, "温馨提示", "本活动已失效", new DialogUtil.SimpleCallback() {
            @Override
            public void onConfirmed() {
                EventBus.getDefault().unregister(ActionSessionActivity1.this);
                if (!TextUtils.isEmpty(actionId)) {
                    ContactSync.deleteActionLocally(actionId);
                    ApiEvent.post(ApiEvent.EventType.WB_DISBAND_ACTION, 200);
                }
                finish();
            }
        });
    }

    /**
     * Deletes all history up to the last stored message's id. With no stored message nothing is
     * sent. The list reloads, and paging resets, when WB_DELETE_NORMAL_MSG_ALL succeeds.
     */
    private void showDeleteHistoryDialog() {
        DialogUtil.showNormalTextDialog(this, "温馨提示", "将删除该活动的所有聊天记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (actionInvalid) {
                    ToastUtils.showText(ActionSessionActivity1.this, "该活动已失效");
                    return;
                }

                ActionChatHistoryListDef def = ContactSync.getLastActionChat(actionId);
                if (def != null) {
                    MessageApi.deleteNormalMsgAll(getMyUid(), actionId, "activity", def.getMsgId());
                }
            }
        });

    }

    /**
     * Only sends the request. Success or failure comes back as WB_DISBAND_ACTION, which shows the
     * toast and closes the screen.
     */
    private void showDisbandDialog() {
        DialogUtil.showNormalTextDialog(this, "温馨提示", "确定解散该活动吗？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionInvalid) {
                    ToastUtils.showText(ActionSessionActivity1.this, "该活动已失效");
                    return;
                }
                ContactSync.disbandAction(actionId);
            }
        });
    }


    private void resetInput() {
        inputBar.clearInput();
    }

    private void onActionMsgLoaded() {}

    private void hideEmojiPanel() {
        inputBar.hideEmojiPanel();
    }

    public void hideInputKeyboard() {
        inputBar.hideKeyboard();
    }

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * 更新处理活动消息
     *
     * @param object
     */
    private void onReceiveActionMsg(Object object) {
        Timber.i("onReceiveActionMsg >>> ");
        if (object != null && object instanceof ActionChatHistoryListDef) {
            ActionChatHistoryListDef msgDef = (ActionChatHistoryListDef) object;
            Timber.i("onReceiveActionMsg >>> actionId = %s， msgactionId = %s", actionId, msgDef.getActionId());
            if (!TextUtils.equals(actionId, msgDef.getActionId())) {
                return;
            }

            notifyDataAddItem(msgDef);
        }

        // 保存转发历史
        appendForwardHistory();
    }

    /**
     * EventBus delivers here on the main thread. The card helper and the input bar see every event
     * first. The branches below then handle history loads, send results, deletes, disband,
     * validity, revokes, uploads and tips about other conversations.
     */
    public void onEventMainThread(ApiEvent event) {
        // 更新聊天
        if (chatHelper != null) {
            chatHelper.onEvent(event);
        }
        inputBar.onEvent(event);

        // 获取服务器消息
        if (ApiEvent.EventType.WB_GET_ACTION_MSG == event.getType()) {
            Timber.i("WB_GET_ACTION_MSG >>> code = %s", event.getCode());
            switch (event.getCode()) {
                case 200:
                    // A first-page load splits off unread messages. A load of an older page,
                    // started by loadMoreHistory, rebinds the reloaded newest page.
                    if (pageIndex == 0) {
                        loadUnreadMessages();
                    } else {
                        notifyDataSetChanged();
                    }
                    break;
                case 3:
                    ToastUtils.showText(this, "已加载完所有消息");
                    break;
                case 81204:
                    actionInvalid = true;
                    ToastUtils.showText(this, "该活动已失效");
                    break;
            }
            // Runs for every result code, so the pull-to-refresh spinner always stops.
            onRefreshComplete();
            onActionMsgLoaded();
        } else if (ApiEvent.EventType.WB_APP_MSG_ACTION == event.getType()) {
            // This local variable hides the field. The tip shows only for a different activity,
            // and only while this screen is the current class.
            String actionId = StringUtil.asString(event.getData());
            if (!TextUtils.equals(AppContext.currentClassName, TAG)) {
                return;
            }

            if (TextUtils.equals(this.actionId, actionId)) {
                return;
            }
            showTip(ContactSync.getActionTitleById(actionId));
        } else if (ApiEvent.EventType.WB_SEND_ACTION_MSG == event.getType() || ApiEvent.EventType.WB_SEND_ACTIVITY_SHARE_MEDIA_MSG_API == event.getType() || ApiEvent.EventType.WB_SEND_ACTIVITY_CARD_MSG_API == event.getType()) {
            switch (event.getCode()) {
                case 200:
                    onReceiveActionMsg(event.getData());
                    break;
                case 81204:
                    actionInvalid = true;
                    ToastUtils.showObjectOrDefault(this, event.getError(), "该活动已失效");
                    break;
                default:
                    ToastUtils.showObjectOrDefault(this, event.getError(), "发送消息失败");
                    break;
            }
        } else if (ApiEvent.EventType.WB_DELETE_NORMAL_MSG_ONE == event.getType() || ApiEvent.EventType.WB_DELETE_NORMAL_MSG_ALL == event.getType()) {
            switch (event.getCode()) {
                case 200:
                    // Only deletions of activity messages reload this list. A delete-all of
                    // activity messages also returns paging to page 0.
                    if (!TextUtils.equals((String) event.getData(), "activity")) {
                        return;
                    }
                    // Only a delete-all resets pageIndex. A single delete keeps the current page.
                    if (ApiEvent.EventType.WB_DELETE_NORMAL_MSG_ALL == event.getType()) {
                        pageIndex = 0;
                    }
                    if (historyManager != null) {
                        notifyDataSetChanged();
                    }
                    break;
                case 1:
                    ToastUtils.showText(this, "删除失败");
                    break;
            }
        } else if (ApiEvent.EventType.WB_DISBAND_ACTION == event.getType()) {
            // 只有在处于活动聊天界面时，才处理解散活动的消息
            if (AppContext.currentActivity != this) {
                return;
            }

            // The toast differs when the event's data is this user's uid. Both wording cases close
            // the screen.
            switch (event.getCode()) {
                case 200:
                    if (event.getData() != null && event.getData() instanceof String && TextUtils.equals((String) event.getData(), getMyUid())) {
                        ToastUtils.showText(this, "解散成功");
                    } else {
                        ToastUtils.showText(this, "活动已解散");
                    }
                    finish();
                    break;
                case 1:
                    ToastUtils.showText(this, "解散失败");
                    break;
                case 81204:
                    actionInvalid = true;
                    ToastUtils.showText(this, "该活动已失效");
                    break;
            }
        } else if (ApiEvent.EventType.WB_IS_ACTION_VALID == event.getType()) {
            // Only code 200 leads on to showInvalidDialog. Every other code returns without any
            // change.
            switch (event.getCode()) {
                case 200:
                    break;
                default:
                    return;
            }
            showInvalidDialog();
        } else if (ApiEvent.EventType.WB_APP_MSG_O2O == event.getType()) {
            // Unlike the activity branch, this one does not check the id, so any one-to-one
            // message gives a tip while this screen is current.
            String uuid = StringUtil.asString(event.getData());
            if (!TextUtils.equals(AppContext.currentClassName, TAG)) {
                return;
            }
            showTip(ContactSync.getLastMessageText(uuid));
        } else if (ApiEvent.EventType.WB_APP_MSG_ORG == event.getType()) {
            // Like the other tip events, organisation messages show a tip only while this screen
            // is current.
            if (!TextUtils.equals(AppContext.currentClassName, TAG)) {
                return;
            }
            String orgId = StringUtil.asString(event.getData());

            showTip(ContactSync.getLastChatSummary(orgId));
        } else if (ApiEvent.EventType.WB_APP_MSG_QUN == event.getType()) {
            String qunId = StringUtil.asString(event.getData());
            if (!TextUtils.equals(AppContext.currentClassName, TAG)) {
                return;
            }

            if (AppPrefs.getHideSessionUids(getApplicationContext()).contains(qunId)) {
                // 在消息免打扰列表中的会话不予提醒
                return;
            }
            showTip(ContactSync.getGroupName(qunId));
        } else if (ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG == event.getType()) {
            // Only a successful send while this activity is current shows the group's summary.
            // Non-String data leaves the group id empty.
            switch (event.getCode()) {
                case 200:
                    if (AppContext.currentActivity != this) {
                        return;
                    }
                    break;
                default:
                    return;
            }

            String groupId = "";
            if (event.getData() instanceof String) {
                groupId = (String) event.getData();
            }

            showTip(LabelApi.getSessionSummary(groupId));
        } else if (ApiEvent.EventType.WB_APP_MSG_NOTICE == event.getType()) {
            // 只有在处于活动聊天界面时才处理通知消息
            if (AppContext.currentActivity != this) {
                return;
            }
            showTip(ContactSync.getNoticeBoardSource(StringUtil.asString(event.getData())));

        } else if (ApiEvent.EventType.WB_REVOKE_MSG_API == event.getType()) {
            ToastUtils.showObjectOrDefault(this, event.getData(), "");
        } else if (ApiEvent.EventType.WB_REVOKE_MSG_API_NOTIFY == event.getType()) {
            // Marks the first row whose msgId equals the revoked id, sets its revoke text, and
            // then rebinds from the pager.
            if (event.getData() == null) {
                return;
            }
            ContentValues v = (ContentValues) event.getData();
            String revokeMsgId = (String) v.get("msgId");

            if (chatHistoryList != null && chatHistoryList.size() > 0) {
                for (ActionChatHistoryListDef def : chatHistoryList) {
                    if (revokeMsgId.equals(def.getMsgId())) {
                        def.setRevoke(true);
                        def.setRevokeText(ContentValuesUtils.getString(v, "revoke_text"));
                        break;
                    }
                }
            }

            notifyDataSetChanged();
        } else if (ApiEvent.EventType.WB_COLLECT_MSG_API == event.getType()) {
            ToastUtils.showObjectOrDefault(this, event.getData(), "消息收藏失败");
        } else if (ApiEvent.EventType.WB_UPLOAD_RES_API == event.getType()) {
            if (!TextUtils.equals(AppContext.currentClassName, TAG)) {
                return;
            }

            if (event.getCode() == 200) {
                if (event.getData() != null) {
                    handleUploadResult((JSONObject) event.getData());
                }
            } else {
                ToastUtils.showObjectOrDefault(this, event.getError(), "");
            }
        }
    }

    /**
     * Empty text is dropped, and so is any case where ActivityLauncher.isOnMainOrLogin() is false.
     * An open popup only has its text changed, without vibrating again. A new one is attached to
     * the content layout with a 5000 config and a 300 vibration when the user's
     * "whether_vibration" setting is on.
     */
    private void showTip(String text) {

        if (TextUtils.isEmpty(text) || !ActivityLauncher.isOnMainOrLogin()) {
            return;
        }

        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.setText(text);
        } else {
            tipPopup = TipPopup.create(this, text, new TipPopup.MsgBarConfig(5000, R.color.app_msg_bg_color));
            tipPopup.attachTo(R.id.action_session_content_layout);
            tipPopup.show();
            if (UserConfigDef.isConfigValue(getMyUid(), "whether_vibration")) {
                VibrationUtils.vibrate2(getApplicationContext(), 300);
            }
        }

    }
}
