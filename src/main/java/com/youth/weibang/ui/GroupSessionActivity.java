/*
 * Runs the chat screen for one group. It loads the group's history from a paged store and shows it
 * with the newest rows at the bottom of a RecyclerView. It sends text, pictures, voice, video,
 * files, locations and share cards to the group through GroupChatApi. Send results and server
 * pushes arrive as ApiEvent objects through EventBus, and onEvent routes them by type to merge,
 * replace or reload rows, show a tip for other conversations, or close the screen. pageIndex and
 * refreshBeforeCount are shared by pull-to-refresh and the history event. initData must run before
 * initView, which reads the store that initData creates.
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
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.jude.swipbackhelper.SwipeListener;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ClickableAdapter;
import com.youth.weibang.adapter.DelegateListAdapter;
import com.youth.weibang.anim.MoveAnimator;
import com.youth.weibang.api2.CollectApi;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.GroupChatApi;
import com.youth.weibang.api2.GroupChatHistoryPager;
import com.youth.weibang.api2.LabelApi;
import com.youth.weibang.api2.MessageApi;
import com.youth.weibang.api2.PomeloMessageHub;
import com.youth.weibang.api2.SessionHelper;
import com.youth.weibang.api3.EntryTracker;
import com.youth.weibang.chat.msg.ChatMessage;
import com.youth.weibang.def.ForwardHistoryDef;
import com.youth.weibang.def.GroupChatHistoryListDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.ImgPreviewDef;
import com.youth.weibang.def.MsgUnreadDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PosMsgDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.SimpleUserInfoDef;
import com.youth.weibang.def.UserConfigDef;
import com.youth.weibang.dialog.TipPopup;
import com.youth.weibang.event.ActivityTransitions;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.event.EmojiSpanner;
import com.youth.weibang.event.NotificationHelper;
import com.youth.weibang.TextFormatter.callback.FileDownloadCallback;
import com.youth.weibang.picker.image.ActivityResultParser;
import com.youth.weibang.library.print.PrintButton;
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
import com.youth.weibang.util.ThemeHelper;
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
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 组消息对话界面
 */

public class GroupSessionActivity extends BaseActivity implements ClickableAdapter.ChatItemListener {
    /**
     * getKey returns this same TAG, and several event branches compare it with
     * AppContext.currentClassName, so those branches act only while this screen is the current
     * one.
     */
    public static final String TAG = GroupSessionActivity.class.getSimpleName();

    private PtrClassicFrameLayout pullRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CommentInputBar inputPanel;

    /**
     * Id of the open group, read from the intent in initData. Every group-scoped event is checked
     * against it, so events for other groups are ignored or only raise a tip.
     */
    private String groupId = "";
    private String groupName = "";

    /**
     * Paged history for this user and group, bound in initData. loadLatest and loadPage return
     * rows for binding, and refresh(page) is called for page 0 in initView and for each later page
     * in loadMoreHistory.
     */
    private GroupChatHistoryPager historyStore = null;
    /**
     * Handed to the adapter at construction. findItemIndex, insertItemSorted, showPicPreview and
     * the revoke branch scan it by index, and those indices are then used as adapter positions.
     */
    private List<GroupChatHistoryListDef> chatHistoryList = null;
    /**
     * 0 is the newest page. It is raised by one on each pull-to-refresh and reset to 0 in initView
     * and on a delete-all result. Page-0 history results go through loadUnreadHistory, while later
     * pages only rebind.
     */
    private int pageIndex = 0;
    /**
     * Lets recordForwardHistory append its entry once per activity instance, on the first send
     * result that reaches handleReceivedMsg.
     */
    private boolean forwardHistoryRecorded = false;
    /**
     * Set when the screen was opened with a share card extra. exitChat then starts the main tabs
     * before finishing.
     */
    private Boolean hasShareCard = false;

    /**
     * Card taken from the intent. handleUploadResult writes the uploaded image URL into it before
     * sending it as a standard share.
     */
    private SchemeCardDef shareCardDef = null;

    private DelegateListAdapter chatAdapter = null;
    private TipPopup tipView = null;

    /**
     * Adapter item count taken just before an older page is added. getRefreshScrollPosition
     * subtracts it from the new count to work out where the view should land.
     */
    private int refreshBeforeCount = 0;

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Built by initSwipeBack in onCreate. onPostCreate and onDestroy call into it, so it must
     * exist before either runs.
     */
    private SwipeBackController swipeBackController = null;
    /**
     * Created lazily by showActionMenu and set to null in onPause. onEvent forwards every event to
     * it only while it exists.
     */
    private AppEntryHelper actionHelper = null;

    /**
     * Places the row at position so that its top sits y pixels below the top of the list.
     * finishRefresh passes the pull header height as y.
     */
    private void scrollFromTop(int position, int y) {
        Timber.i("setSelectionFromTop >>> position = %s, y = %s", position, y);
        layoutManager.scrollToPositionWithOffset(position, y);
    }

    /**
     * Requests external storage read and write permission first and launches the screen only from
     * the callback. The group id and optional card go in as extras. flag is matched by substring,
     * so any flag string containing flag_activity_clear_top adds FLAG_ACTIVITY_CLEAR_TOP.
     */
    public static void start(final Activity activity, final String groupId, final SchemeCardDef schemeCard, final String flag) {
        PermissionHelper.requestPermissions(new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermission() {
                        Intent intent = new Intent(activity, GroupSessionActivity.class);
                        intent.putExtra("yuanjiao.intent.action.GROUP_ID", groupId);
                        intent.putExtra("yuanjiao.intent.extra.EXTRA_DEF", schemeCard);
                        if (flag.contains("flag_activity_clear_top")) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }
                        activity.startActivity(intent);
                        ActivityTransitions.slideInRight(activity);
                    }
                });
    }

    /**
     * Overload without a share card, so handleShareIntent finds no card extra and sends nothing on
     * entry.
     */
    public static void start(Activity activity, String groupId, String flag) {
        start(activity, groupId, null, flag);
    }

    /**
     * Every event first reaches actionHelper, if one exists, and the input bar, whatever its type.
     * The branches below then pick the event out by type.
     */
    private void onEvent(ApiEvent event) {
        if (actionHelper != null) {
            actionHelper.onEvent(event);
        }
        inputPanel.onEvent(event);
        // Result of a history request. Code 200 at page 0 rebuilds the list with the unread rows
        // split off, and at later pages it only rebinds. Code 3 means no more pages are left. The
        // pull spinner is closed whatever the code.
        if (ApiEvent.EventType.WB_GET_GROUP_HISTORY_MSG == event.getType()) {
            onRefreshNoData();
            Timber.i("WB_GET_GROUP_HISTORY_MSG >>> code = %s", event.getCode());
            switch (event.getCode()) {
                case 200:
                    if (pageIndex == 0) {
                        loadUnreadHistory();
                    } else {
                        notifyDataSetChanged();
                    }
                    break;
                case 3:
                    ToastUtils.showText(this, "已加载完所有消息");
                    break;
            }
            finishRefresh();
            onHistoryLoaded();
        } else if (ApiEvent.EventType.WB_DELETE_NORMAL_MSG_ONE == event.getType() ||
                ApiEvent.EventType.WB_DELETE_NORMAL_MSG_ALL == event.getType()) {
            // A failed delete only shows a toast and leaves the list unchanged.
            if (event.getCode() != 200) {
                ToastUtils.showText(this, "删除失败");
                return;
            }
            // Deleting everything resets paging, so the next reload starts from the newest page
            // again.
            if (ApiEvent.EventType.WB_DELETE_NORMAL_MSG_ALL == event.getType()) {
                pageIndex = 0;
            }
            // Only deletions tagged qun reload this list, which is the tag deleteLocalMsg sends. A
            // payload that is not a String becomes empty and is ignored.
            String who = event.getData() instanceof String ? (String) event.getData() : "";
            if (!TextUtils.equals(who, "qun")) {
                return;
            }
            notifyDataSetChanged();
        } else if (ApiEvent.EventType.WB_APP_MSG_QUN == event.getType()) {
            // Tip for a message pushed to some group. It shows only while this screen is current,
            // only for a group other than the open one, and only if that id does not occur in the
            // stored hidden-session string, which is checked by substring.
            String groupId = StringUtil.asString(event.getData());
            if (!TextUtils.equals(AppContext.currentClassName, TAG)) {
                return;
            }
            if (TextUtils.equals(this.groupId, groupId)) {
                return;
            }
            String hideSessionIds = AppPrefs.getHideSessionUids(getApplicationContext());
            if (!hideSessionIds.contains(groupId)) {
                String summary = ContactSync.getGroupName(groupId);
                showNotifyTip(summary);
            }
        } else if (ApiEvent.EventType.WB_SEND_TEXT_BY_GROUPID == event.getType() || // 发送消息后的返回事件
                ApiEvent.EventType.WB_SEND_POS_BY_GROUPID == event.getType() ||
                ApiEvent.EventType.WB_SEND_SOUND_BY_GROUPID == event.getType() ||
                ApiEvent.EventType.WB_SEND_PIC_BY_GROUPID == event.getType() ||
                ApiEvent.EventType.WB_SEND_VIDEO_BY_GROUPID == event.getType() ||
                ApiEvent.EventType.WB_SEND_QUN_CARD_API == event.getType() ||
                ApiEvent.EventType.WB_SEND_QUN_IMG_API == event.getType() ||
                ApiEvent.EventType.WB_SEND_QUN_SHARE_CARD_API == event.getType() ||
                ApiEvent.EventType.WB_SEND_QUN_SHARE_MEDIA_API == event.getType() ||
                ApiEvent.EventType.WB_SEND_FILE_BY_GROUPID == event.getType()) {
            // The payload's row, if it is a message of this group, is merged before the code is
            // checked. A non-200 code then also shows a failure toast.
            handleReceivedMsg(event.getData());
            if (event.getCode() == 200) {
                return;
            }
            ToastUtils.showText(this, "发送消息失败");
        } else if (ApiEvent.EventType.WB_RENAME_GROUP == event.getType()) { // 群重命名事件
            // This branch does not check which group was renamed. It rereads the open group's name
            // from ContactSync and updates the header whenever the group is found.
            GroupListDef groupDef = ContactSync.getGroupById(groupId);
            if (groupDef != null) {
                this.groupName = groupDef.getGroupName();
                setHeaderText(StringUtil.nullToEmpty(this.groupName));
            }
        } else if (ApiEvent.EventType.WB_DELETE_GROUP == event.getType() ||  // 群聊被解散
                ApiEvent.EventType.WB_DELETE_GROUP_NOTIFY == event.getType()) {
            if (event.getCode() != 200) {
                return;
            }
            // A dissolve event whose id names another group is ignored. Otherwise both dissolve
            // events close the screen. The toast only appears for the notify variant
            // when its id matches this group.
            if (event.getData() instanceof String && !TextUtils.equals((String) event.getData(), groupId)) {
                return;
            }
            if (ApiEvent.EventType.WB_DELETE_GROUP_NOTIFY == event.getType() && event.getData() != null && event.getData() instanceof String) {
                if (TextUtils.equals((String)event.getData(), groupId)) {
                    ToastUtils.showText(this, "该群已被解散");
                }
            }
            finishActivity();
        } else if (ApiEvent.EventType.WB_KICK_GROUP_USER_NOTIFY == event.getType()) { // 被踢出群
            // The payload must be ContentValues with groupId and uid. The screen closes only when
            // both name this group and the signed-in user, so another member being removed leaves
            // it open.
            if (event.getCode() != 200 || event.getData() == null || !(event.getData() instanceof ContentValues)) {
                return;
            }
            ContentValues contentValues = (ContentValues) event.getData();
            String uid = contentValues.getAsString("uid");
            if (!TextUtils.equals(contentValues.getAsString("groupId"), groupId) || !TextUtils.equals(uid, getMyUid())) {
                return;
            }
            ToastUtils.showText(this, "您已不是该群成员");
            finishActivity();
        } else if (ApiEvent.EventType.WB_QUIT_GROUP == event.getType()) { // 离开群聊
            // The payload is the quit group's id as a String. Only a successful quit of this group
            // closes the screen.
            if (event.getCode() != 200 || event.getData() == null) {
                return;
            }
            String qunId = (String)event.getData();
            if (!TextUtils.equals(qunId, groupId)) {
                return;
            }
            finishActivity();
        } else if (ApiEvent.EventType.WB_APP_MSG_O2O == event.getType()) { // O2O消息
            // An O2O tip uses the last message text for the payload key and appears only while
            // this screen is current.
            String intentKey = StringUtil.asString(event.getData());
            if (!TextUtils.equals(AppContext.currentClassName, TAG)) {
                return;
            }
            String summary = ContactSync.getLastMessageText(intentKey);
            showNotifyTip(summary);
        } else if (ApiEvent.EventType.WB_APP_MSG_ORG == event.getType()) {
            // As in the sibling branches, the org tip shows only when this screen is the top
            // activity key.
            if (!TextUtils.equals(AppContext.currentClassName, TAG)) {
                return;
            }
            String intentKey = StringUtil.asString(event.getData());
            String summary = ContactSync.getLastChatSummary(intentKey);
            showNotifyTip(summary);
        } else if (ApiEvent.EventType.WB_APP_MSG_NOTICE == event.getType()) { // 通知消息
            // Unlike the sibling branches, the notice tip is gated on this instance being
            // AppContext.topActivity rather than on the class-name key.
            if (AppContext.topActivity != this) {
                return;
            }
            String intentKey = StringUtil.asString(event.getData());
            String summary = ContactSync.getNoticeBoardSource(intentKey);
            showNotifyTip(summary);
        } else if (ApiEvent.EventType.WB_APP_MSG_ACTION == event.getType()) { // ACTION消息
            String intentKey = StringUtil.asString(event.getData());
            if (!TextUtils.equals(AppContext.currentClassName, TAG)) {
                return;
            }
            String summary = ContactSync.getActionTitleById(intentKey);
            showNotifyTip(summary);
        } else if (ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG == event.getType()) {
            // Only a successful label-discussion send raises a tip. The tip text is the session
            // summary for the String payload, and any other payload uses an empty key.
            if (event.getCode() != 200) {
                return;
            }
            String intentKey = event.getData() instanceof String ? (String)event.getData() : "";
            String summary = LabelApi.getSessionSummary(intentKey);
            showNotifyTip(summary);
        } else if (ApiEvent.EventType.WB_REVOKE_MSG_API == event.getType()) { // 撤销消息事件
            // Shows the payload as a toast, with an empty default text.
            ToastUtils.showObjectOrDefault(this, event.getData(), "");
        } else if (ApiEvent.EventType.WB_REVOKE_MSG_API_NOTIFY == event.getType()) { // 接收到消息被撤销的通知
            if (event.getData() == null) {
                return;
            }
            // Marks the first row whose msgId matches as revoked and stores its revoke_text. The
            // whole list is then rebound from the store.
            ContentValues cv = (ContentValues) event.getData();
            String msgId = (String) cv.get("msgId");

            if (chatHistoryList != null && chatHistoryList.size() > 0) {
                for (GroupChatHistoryListDef g : chatHistoryList) {
                    if (msgId.equals(g.getMsgId())) {
                        g.setRevoke(true);
                        g.setRevokeText(ContentValuesUtils.getString(cv, "revoke_text"));
                        break;
                    }
                }
            }
            notifyDataSetChanged();
        } else if (ApiEvent.EventType.WB_COLLECT_MSG_API == event.getType()) { // 收藏消息事件
            ToastUtils.showObjectOrDefault(this, event.getData(), "消息收藏失败");
        } else if (ApiEvent.EventType.WB_UPLOAD_RES_API == event.getType()) { // 上传资源消息

            // Upload results are handled only while this screen is current. A 200 with a JSON
            // payload goes to handleUploadResult, which sends the uploaded resource to this group.
            // Other codes show the event message.
            if (!TextUtils.equals(AppContext.currentClassName, TAG)) {
                return;
            }
            if (event.getCode() == 200) {
                if (event.getData() != null) {
                    handleUploadResult((JSONObject) event.getData());
                }
            } else {
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "");
            }

        } else if (ApiEvent.EventType.SWG_HIDE_CONVERSATION == event.getType()) {
            // A successful String payload is passed through copyText to
            // ThemeHelper.hideConversation. Failures show the event message.
            if (!TextUtils.equals(AppContext.currentClassName, TAG)) {
                return;
            }
            if (event.getCode() == 200) {
                if (event.getData() != null) {
                    String text = (String) event.getData();
                    copyText(text);
                }
            } else {
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "");
            }

        } else if (ApiEvent.EventType.SWG_SHOW_CONVERSATION == event.getType()) {
            // Mirror of the branch above: a successful String payload goes through saveText to
            // ThemeHelper.showConversation.
            if (!TextUtils.equals(AppContext.currentClassName, TAG)) {
                return;
            }
            if (event.getCode() == 200) {
                if (event.getData() != null) {
                    String text = (String) event.getData();
                    saveText(text);
                }
            } else {
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "");
            }

        } else if (ApiEvent.EventType.WB_CLEAR_GROUP_ONE_MSG_API == event.getType()) { // 清除一条消息
            // Result of clearing one message for all members. Success reloads the list from the
            // store, and failure shows the server message.
            if (!TextUtils.equals(AppContext.currentClassName, TAG)) {
                return;
            }
            if (event.getCode() != 200) {
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "");
                return;
            }
            notifyDataSetChanged();

        } else if (ApiEvent.EventType.WB_REFRESH_MSG_VIEW == event.getType()) {
            // Generic redraw request: success rebinds from the store.
            if (event.getCode() != 200) {
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "");
                return;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Reads the group id and name, acts on any share card, then binds historyStore to this user
     * and group at page 0 and gives the screen a fresh empty list. It runs on create and on every
     * new intent, and always before initView, which reads both fields.
     */
    private void initData(Intent intent) {
        if (intent != null) {
            groupId = intent.getStringExtra("yuanjiao.intent.action.GROUP_ID");
            groupName = ContactSync.getGroupName(groupId);
            Timber.i("initData >>> mGroupId = %s, mGroupName = %s", groupId, groupName);
        }

        // 处理分享意图
        handleShareIntent(intent);

        historyStore = GroupChatHistoryPager.getInstance(getMyUid(), groupId);
        historyStore.setPageIndex(0);

        chatHistoryList = new ArrayList<>();

        // Logged each time data is initialised, so a new intent counts as another entry.
        EntryTracker.track("", getMyUid(), "EnterGroupChat", groupId, "");
    }

    /**
     * Picks the send path from the card type. A standard share with extra images uploads those
     * images, and each upload result is then sent through handleUploadResult. A standard share
     * without images is sent directly. Share-media and card types send their action ids. Any other
     * type only sets hasShareCard.
     */
    private void handleShareIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        shareCardDef = (SchemeCardDef) intent.getSerializableExtra("yuanjiao.intent.extra.EXTRA_DEF");
        if (shareCardDef != null) {
            hasShareCard = true;
            if (TextUtils.equals(shareCardDef.getType(), "OpenContactsTransferStandardShareMsg")) { // 标准分享消息
                if (shareCardDef != null && shareCardDef.getExtraImgs() != null && shareCardDef.getExtraImgs().size() > 0) {
                    sendThirdPartyPicsDelayed(shareCardDef.getExtraImgs());
                } else {
                    sendStandardShare(shareCardDef);
                }
            } else if (TextUtils.equals(shareCardDef.getType(), "OpenContactsTransferShareMediaMsg")) { // 分享图文卡片
                sendShareMedia(shareCardDef);
            } else if (TextUtils.equals(shareCardDef.getType(), "OpenContactsTransferCardMsg")) {   // 分享卡片
                sendQunCard(shareCardDef);
            }
        }
    }

    /**
     * Waits 200 ms on the main thread before uploading. sendThirdPartyPics touches the input bar,
     * which on first creation initView builds only after initData has returned.
     */
    public void sendThirdPartyPicsDelayed(final List<String> filePathList) {

        new Handler().postDelayed(new Runnable() {
            public void run() {

                sendThirdPartyPics(filePathList);
            }
        }, 200);

    }

    /**
     * Uploads the first path at once and removes it from the caller's list, then schedules the
     * rest one second apart. With four paths, uploads start at 0, 1, 2 and 3 s. Each string is
     * parsed as a Uri and resolved to a file path first.
     */
    public void sendThirdPartyPics(List<String> filePathList) {
        Timber.i("sendPicsFromThirdApp >>> values = %s", filePathList);
        hideInputPanel();
        if (filePathList != null && filePathList.size() > 0) {
            uploadShareRes(UriPathResolver.getPath(this, Uri.parse(filePathList.get(0))));
            filePathList.remove(0);
        }
        if (filePathList != null && filePathList.size() > 0) {
            int i = 0;
            for (final String path : filePathList) {
                i++;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (path != null) {
                            uploadShareRes(UriPathResolver.getPath(GroupSessionActivity.this, Uri.parse(path)));
                        }
                    }
                }, i * 1000);
            }
        }
    }

    /**
     * Skipped for empty text or when ActivityLauncher reports the connection is not ready. While a
     * tip is showing, only its text is replaced, without vibrating again. Otherwise a new tip is
     * attached to group_list_layout and shown, with one vibration if whether_vibration is set for
     * this user.
     */
    private void showNotifyTip(String message) {
        if (TextUtils.isEmpty(message) || !ActivityLauncher.isConnectionReady()) {
            return;
        }
        if (tipView != null && tipView.isShowing()) {
            tipView.setText(EmojiSpanner.getInstance(getApplicationContext()).buildRichText(message));
        } else {
            tipView = TipPopup.create(this, EmojiSpanner.getInstance(getApplicationContext()).buildRichText(message), new TipPopup.MsgBarConfig(5000, R.color.app_msg_bg_color));
            tipView.attachTo(R.id.group_list_layout);
            tipView.show();

            if (UserConfigDef.isConfigValue(getMyUid(), "whether_vibration")) {
                VibrationUtils.vibrate2(getApplicationContext(), 300L);
            }
        }
    }

    /**
     * Builds the pull-to-refresh frame, the list, the header button and a new input bar, then
     * loads page 0. onNewIntent calls it again, so each call creates a new adapter and input bar
     * over the fresh list from initData.
     */
    private void initView() {
        setHeaderText(groupName);
        showHeaderBackBtn(true);

        this.pullRefreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_recyclerView_frame);
        this.pullRefreshLayout.setLastUpdateTimeRelateObject(this);
        // Pulling down starts loadMoreHistory after 500 ms. The pull is allowed only when the list
        // cannot scroll further up.
        this.pullRefreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                Timber.i("initView >>> onRefreshBegin");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreHistory();
                    }
                }, 500);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.ptr_recyclerView);
        layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps the newest rows at the bottom even when there are too few
        // rows to fill the screen.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new MoveAnimator());
        recyclerView.getItemAnimator().setMoveDuration(120);

        // The adapter receives chatHistoryList, the same list that findItemIndex, insertItemSorted
        // and showPicPreview scan.
        chatAdapter = new DelegateListAdapter(this, 2, chatHistoryList);

        recyclerView.setAdapter(chatAdapter);
        // Any touch-down on the list closes the emoji panel and hides the keyboard. Returning
        // false leaves scrolling and item clicks to the list.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Timber.i("initView >>> listview onTouch action = %s", event.getAction());
                    // 点击listview收起面板
                    collapseInput();
                    stopPlaying();
                }
                return false;
            }
        });

        // 设置右侧按钮
        setupHeaderButtons();

        // 输入框初始化
        setupInputView();

        // 装载初始数据
        pageIndex = 0;
        // Asks the store for page 0. When it reports true, the rows are shown at once with the
        // unread ones split off. Otherwise the list is just bound from what the store holds now.
        boolean loadSuccess = historyStore.refresh(pageIndex);
        Timber.i("initView >>> useDbData = %s", loadSuccess);
        if (loadSuccess) {
            loadUnreadHistory();
        } else {
            notifyDataSetChanged();
        }
    }

    private void onHistoryLoaded() {
    }

    /**
     * Appends a link token to the typed text rather than sending it. A blank URL is refused, and
     * an empty title falls back to the URL. For title T and URL U, the text gains [#T::U#], and
     * with no title it gains [#U::U#].
     */
    private void showLinkInputDialog() {
        DialogUtil.showAddUrlDialog(this, new DialogUtil.UrlAddListener() {
            @Override
            public void onUrlAdded(String title, String url) {
                if (StringUtil.isBlank(url)) {
                    ToastUtils.showText(getApplicationContext(), "链接不能为空");
                    return;
                }
                if(TextUtils.isEmpty(title)){
                    title = url;
                }
                String content = inputPanel.getRawText() + "[#" + title + "::" + url + "#]";
                Timber.i("input text = %s", content);
                inputPanel.setUrlInputText(content);
            }
        });
    }

    /**
     * Only hides the soft keyboard. It is called on list touch, resume, pause and before opening
     * member actions.
     */
    public void stopPlaying(){
        inputPanel.hideKeyboard();
    }

    /**
     * 关闭聊天
     */
    private void exitChat() {
        // Runs before finishing so that this group's send flags, unread count and draft are saved
        // whichever way the screen is left.
        GroupChatHistoryListDef.resetMsgSendSucceed(groupId);
        clearUnreadForSession();
        MessageApi.saveChatDraft(groupId, inputPanel.getRawText());
        // A session entry is added and the session list asked to refresh only when the chat shows
        // at least one row. An empty chat adds none.
        if (chatAdapter.getItemCount() > 0) {
            SessionHelper.appendSessionItem(groupId, false);
            // 主动调用刷新
            ApiEvent.post(ApiEvent.EventType.WB_REFRESH_SESSION_VIEW, 200);
        }
        if (hasShareCard) {
            // 从分享卡片进入时刷新主界面
            FragmentTabs.startTabs(this);
        }
        finishActivity();
    }

    private String getDraftText() {
        return inputPanel.getInputText();
    }

    /**
     * A message with a server msgId is deleted from this user's record through MessageApi, and the
     * list reloads when the qun-tagged delete result arrives. A message without a msgId exists
     * only locally, so its row is removed by guid and the list is rebound at once.
     */
    private void deleteLocalMsg(ChatMessage def) {
        if (!TextUtils.isEmpty(def.getMsgId())) {
            MessageApi.deleteNormalMsgOne(getMyUid(), "qun", def.getGroupId(), def.getMsgId(), def.getMsgType());
        } else {
            GroupChatHistoryListDef.deleteByGuid(def.getGroupId(), def.getMsgGuid(), def.getMsgType());
            if (this.historyStore != null) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Number of rows added by the last page load, clamped at 0. With 20 rows before and 35 after,
     * it returns 15: row 15 is the first row that was on screen before, and it is scrolled back to
     * the top. If the count shrank, the result is 0.
     */
    private int getRefreshScrollPosition() {
        int scrollPosition = chatAdapter.getItemCount() - refreshBeforeCount;
        return scrollPosition < 0 ? 0 : scrollPosition;
    }

    /**
     * Replaces the adapter contents with the store's latest rows, reversed before binding. A null
     * or empty result is bound as it is.
     */
    private void notifyDataSetChanged() {
        Timber.i("notifyDataSetChanged >>> mPageIndex = %s", pageIndex);
        List<GroupChatHistoryListDef> recentList = historyStore.loadLatest();
        if (recentList != null && recentList.size() > 0) {
            Collections.reverse(recentList);
        }
        chatAdapter.bindData(recentList, false);
    }

    /**
     * Appends this group to the forward history with its avatar, name and the current time. The
     * flag is set afterwards, so later send results skip it.
     */
    private void recordForwardHistory() {
        if (!forwardHistoryRecorded) {
            GroupListDef groupDef = GroupListDef.getDbGroupDef(groupId);
            ForwardHistoryDef.appendForwardHistoryItem("", groupId,
                    SessionListDef1.SessionType.SESSION_GROUP,
                    groupDef.getAvatarUrl(), groupDef.getGroupName(),
                    TimeUtils.now(), groupId, groupDef.getGroupName(), PersonChatHistoryListDef.EnterType.ENTER_GROUP);
        }
        forwardHistoryRecorded = true;
    }

    /**
     * Ignores positions outside the adapter. Callers pass itemCount - 1, which on an empty list is
     * -1 and does nothing.
     */
    private void scrollToItem(int dataIndex) {
        if (dataIndex < 0 || dataIndex >= chatAdapter.getItemCount()) {
            return;
        }
        recyclerView.scrollToPosition(dataIndex);
    }

    private void collapseInput() {
        inputPanel.hideEmojiPanel();
    }

    /**
     * Scans from the newest row backwards and returns the first row whose msgId or msgGuid
     * matches; both empty returns -1. A locally sent row whose msgId is still empty is found by
     * guid once the server copy arrives carrying a msgId.
     */
    private int findItemIndex(String msgId, String msgGuid) {
        Timber.i("hasItemExistInDataList >>> msgId = %s, msgGuid = %s", msgId, msgGuid);

        if (TextUtils.isEmpty(msgId) && TextUtils.isEmpty(msgGuid)) {
            return -1;
        }
        if (chatHistoryList != null && chatHistoryList.size() > 0) {
            Timber.i("hasItemExistInDataList >>> dataSize = %s,itemCount = %s", chatHistoryList.size(), chatAdapter.getItemCount());
            for (int i = chatHistoryList.size() - 1; i >= 0; i--) {
                GroupChatHistoryListDef it = chatHistoryList.get(i);
                if ((!TextUtils.isEmpty(msgId) && TextUtils.equals(it.getMsgId(), msgId))) {
                    return i;
                } else if ((!TextUtils.isEmpty(msgGuid) && TextUtils.equals(it.getMsgGuid(), msgGuid))) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Keeps rows in time order by scanning from the newest row for the first one strictly older
     * than the new item. With times 100, 200 and 300, an item at 250 goes to index 2, and an item
     * at 300 also goes to index 2, before the equal one. On a non-empty list, an item at 50 is
     * older than every row and is dropped. An empty list takes the item at 0.
     */
    private void insertItemSorted(GroupChatHistoryListDef item) {
        Timber.i("safetyAddItem >>> ");
        DelegateListAdapter adapt;
        int insertIndex = 0;
        if (chatHistoryList != null && chatHistoryList.size() > 0) {
            for (int i = chatHistoryList.size() - 1; i >= 0; i--) {
                GroupChatHistoryListDef rhs = chatHistoryList.get(i);
                if (item.getMsgTime() > rhs.getMsgTime()) {
                    insertIndex = i + 1;
                    break;
                }
            }
            // 比现有消息都早的消息不插入
            if (insertIndex == 0) {
                return;
            }
        }
        adapt = chatAdapter;
        adapt.addItem(item, insertIndex);
    }

    /**
     * The branch is chosen by the type field of the upload result. uploadShareRes and uploadEmoji
     * pass these same two strings as the upload type. A standard card gets the original URL as its
     * image and is sent. A gif is sent as a group image by its original URL.
     */
    private void handleUploadResult(JSONObject resource) {
        if (resource == null) {
            return;
        }
        String resType = JsonUtils.optStringEmpty(resource, "type");
        String originalUrl = JsonUtils.optStringEmpty(resource, "o_url");
        String thumbnailUrl = JsonUtils.optStringEmpty(resource, "b_url");
        if (TextUtils.equals("msg_standard_card", resType)) { // 静态卡片
            if (shareCardDef != null) {
                shareCardDef.setImgoUrl(originalUrl);
            }
            sendStandardShare(shareCardDef);
        } else if (TextUtils.equals("msg_gif", resType)) {
            GroupChatApi.sendQunImg(getMyUid(), groupId, originalUrl);
        }
    }

    /**
     * Splits up to 10 unread rows off the latest page so that they can be added after the rest.
     * With 15 rows n0..n14 from loadLatest and 3 unread, n0, n1 and n2 are taken, each placed in
     * front, giving n2, n1, n0. The list left behind is reversed to n14..n3 and bound, then the
     * three are appended, ending with n0 at the bottom. It does nothing past page 0.
     */
    private void loadUnreadHistory() {
        Timber.i("notifyDataRangChanged >>> mPageIndex = %s", pageIndex);
        if (pageIndex > 0) {
            return;
        }
        int unreadCount = MsgUnreadDef.getMsgUnreadCount(SessionListDef1.SessionType.SESSION_GROUP, groupId);
        if (unreadCount > 10) {
            unreadCount = 10;
        }
        Timber.i("notifyDataRangChanged >>> unreadCount = %s", unreadCount);
        List<GroupChatHistoryListDef> unReadList = new ArrayList<>();
        List<GroupChatHistoryListDef> normalList = historyStore.loadLatest();
        if (unreadCount > 0 && normalList != null && normalList.size() > 0) {
            Iterator<GroupChatHistoryListDef> it = normalList.iterator();
            GroupChatHistoryListDef item;
            while (it.hasNext()) {
                if (unReadList.size() >= unreadCount) {
                    break;
                }
                item = it.next();
                unReadList.add(0, item);
                it.remove();
            }
        }
        if (normalList != null && normalList.size() > 0) {
            Collections.reverse(normalList);
        }
        chatAdapter.bindData(normalList, false);
        if (unReadList.size() > 0) {
            addHistoryDelayed(unReadList);
        } else {
            scrollToItem(chatAdapter.getItemCount() - 1);
        }
    }

    /**
     * Appends the held-back unread rows after 300 ms and scrolls to the last row, so they arrive
     * as inserts after the older rows are already bound.
     */
    private void addHistoryDelayed(final List<GroupChatHistoryListDef> unReadList) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                chatAdapter.insertItems(unReadList, chatAdapter.getItemCount());
                scrollToItem(chatAdapter.getItemCount() - 1);
            }
        }, 300);
    }

    /**
     * Acts only while a pull is in progress. It closes the spinner and scrolls so the first
     * previously visible row sits one header height below the top.
     */
    private void finishRefresh() {
        Timber.i("onRefreshComplete >>> mPageIndex = %s, mRefreshBeforeCount = %s", pageIndex, refreshBeforeCount);
        if (pullRefreshLayout.isRefreshing()) {
            pullRefreshLayout.refreshComplete();
            scrollFromTop(getRefreshScrollPosition(), pullRefreshLayout.getHeaderHeight());
        }
    }

    private void onRefreshNoData() {

    }

    private void previewGif(ChatMessage def) {
        GifPreviewActivity.start(this, ImgPreviewDef.newInsDef(3,
                def.getMsgId(), def.getMsgType(), "", def.getOriginalUrl()));
    }

    /**
     * Binds an older page with the flag set to true, where notifyDataSetChanged and
     * loadUnreadHistory pass false.
     */
    private void appendHistoryItems(List<GroupChatHistoryListDef> items) {
        Timber.i("notifyDataAppendChanged >>> mPageIndex = %s, size = %s", pageIndex, items.size());
        chatAdapter.bindData(items, true);
    }

    /**
     * Loads the next older page only when some rows are already listed. It records the count first
     * for getRefreshScrollPosition, then raises pageIndex and binds the stored page if it has
     * rows. refresh is then called for the same page, and its history result reaches onEvent,
     * which rebinds and closes the spinner. An empty list only closes the spinner.
     */
    private void loadMoreHistory() {
        refreshBeforeCount = chatAdapter.getItemCount();
        if (historyStore != null && chatHistoryList.size() > 0) {
            pageIndex++;
            List<GroupChatHistoryListDef> nextList = historyStore.loadPage(pageIndex);
            if (nextList != null && nextList.size() > 0) {
                appendHistoryItems(nextList);
                finishRefresh();
            }
            historyStore.refresh(pageIndex);
        } else {
            finishRefresh();
            onRefreshNoData();
        }
    }

    /**
     * Marks every message of this group session as read, and is skipped while groupId is empty. It
     * runs on pause, on exit and on each new intent.
     */
    private void clearUnreadForSession() {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        SessionHelper.setAllMsgToRead(SessionListDef1.SessionType.SESSION_GROUP, groupId);
    }

    /**
     * Builds a new input bar over group_input_layout in mode 3 and restores this group's saved
     * draft. The file button opens the file picker. The picture, video and voice buttons open
     * their screens with the current draft text, and emoji picks are sent as group images.
     */
    private void setupInputView() {
        LinearLayout rootLayout = (LinearLayout) findViewById(R.id.group_input_layout);
        inputPanel = new CommentInputBar(this, rootLayout);
        inputPanel.setInputMode(3);
        inputPanel.setDraftText(MessageApi.getChatDraft(groupId));
        inputPanel.setListener(new CommentInputBar.CommentInputListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onFileClick() {
                openChatSettings();
            }

            @Override
            public void onPicClick() {
                ActivityLauncher.openImagePickerCropped(GroupSessionActivity.this, getDraftText());
            }

            @Override
            public void onEmojiSent(String group) {
                GroupChatApi.sendQunImg(getMyUid(), groupId, group);
            }

            @Override
            public void onCallClick() {

            }

            @Override
            public void onRoseClick() {

            }

            @Override
            public void onVideoClick() {
                ActivityLauncher.startVideo(GroupSessionActivity.this, GroupSessionActivity.class.getCanonicalName(), getDraftText());
            }

            @Override
            public void onUrlClick() {
                showLinkInputDialog();
            }

            @Override
            public void onLocateClick() {
                ShareLocationActivity.start(GroupSessionActivity.this, "");
            }

            @Override
            public void onVoiceClick() {
                ActivityLauncher.startRecording(GroupSessionActivity.this, GroupSessionActivity.class.getCanonicalName(), getDraftText());
            }

            @Override
            public void onSendClick() {
                // Whitespace-only text is refused, and the text is sent as typed, untrimmed. A
                // network check comes before sending, and the input is cleared only after a send.
                String input = inputPanel.getRawText();
                if (TextUtils.isEmpty(input.trim())) {
                    ToastUtils.showText(getApplicationContext(), "发送的消息不能为空");
                } else if (!isNetworkConnected()) {
                    ToastUtils.showText(getApplicationContext(), "请检查您的网络连接");
                } else {
                    sendTextMessage(input);
                    hideInputPanel();
                }

            }
        });
    }

    /**
     * Opens the any-file picker. The file button calls this.
     */
    private void openChatSettings() {
        ActivityLauncher.pickAnyFile(this);
    }


    /**
     * Request codes that onActivityResult matches. openUploadFile starts UploadFileActivity with
     * REQUEST_CODE_SELECT_LOCAL_FILE.
     */
    private static final int REQ_CODE_RECORDER = 1008; //打开录音界面
    private static final int REQ_CODE_VIDEO = 1004;
    private static final int REQ_CODE_SELECT_CONTACT = 27;
    private static final int REQUEST_CODE_PICK_FILE = 14;
    private static final int REQ_CODE_LOCATION = 30;
    private static final int REQUEST_CODE_SELECT_LOCAL_FILE = 12293;

    /**
     * Clears the typed text. Every send path calls it before sending.
     */
    private void hideInputPanel() {
        inputPanel.clearInput();
    }

    /**
     * Only message rows belonging to this group are merged, and other payloads or groups add
     * nothing. recordForwardHistory runs whatever the payload was.
     */
    private void handleReceivedMsg(Object data) {
        Timber.i("onReceiveGroupMsg >>> ");
        if (data != null && data instanceof GroupChatHistoryListDef) {
            GroupChatHistoryListDef def = (GroupChatHistoryListDef) data;
            Timber.i("onReceiveOrgMsg >>> morgId = %s， msgorgId = %s", groupId, def.getGroupId());
            if (!TextUtils.equals(this.groupId, def.getGroupId())) {
                return;
            }
            addNewMessage(def);
        }
        recordForwardHistory();
    }

    /**
     * An unknown message is inserted in time order, and a known one replaces its row and has its
     * view redrawn in place. The user's own messages always scroll to the bottom. Others scroll
     * only when the reader is near the end: with 50 rows and row 44 the last one visible, 50 - 44
     * = 6 > 5, so the view stays put.
     */
    private void addNewMessage(GroupChatHistoryListDef itemDef) {
        Timber.i("notifyDataAddItem >>> ");
        if (itemDef == null) {
            return;
        }
        int findIndex = findItemIndex(itemDef.getMsgId(), itemDef.getMsgGuid());
        Timber.i("notifyDataAddItem >>> itemIndex = %s", findIndex);
        if(findIndex < 0){
            insertItemSorted(itemDef);
        }else if(findIndex < chatHistoryList.size()){
            chatAdapter.replaceItem(itemDef, findIndex);
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(findIndex);
            chatAdapter.refreshItemView(viewHolder, findIndex);
        }
        if (!TextUtils.equals(getMyUid(), itemDef.getUid())) { // 判断是否为自己的消息
            int bottomCount = chatAdapter.getItemCount() - layoutManager.findLastVisibleItemPosition();
            Timber.i("notifyDataAddItem >>> bottomCount = %s", bottomCount);
            if (bottomCount > 5) {
                return;
            }
        }
        scrollToItem(chatAdapter.getItemCount() - 1);
    }

    private void sendTextMessage(String text) {
        GroupChatApi.sendQunText(getMyUid(), groupId, text);
    }

    /**
     * Removes the failed copy from storage by guid and its row from the adapter, then sends again
     * according to the message type. Text, picture, audio, video, file and position types are
     * resent, and other types are removed without a new send.
     */
    private void resendMsg(ChatMessage def) {
        if (def == null) {
            return;
        }
        GroupChatHistoryListDef.deleteByGuid(def.getGroupId(), def.getMsgGuid(), def.getMsgType());
        chatAdapter.removeItem(findItemIndex(def.getMsgId(), def.getMsgGuid()));

        PomeloMessageHub.MessageType itemType = PomeloMessageHub.MessageType.fromCode(def.getMsgType());
        switch (itemType) {
            case MSG_QUN_TEXT:
                sendTextMessage(def.getTextContent());
                break;
            case MSG_QUN_PICTURE:
                sendPhoto(def);
                break;
            case MSG_QUN_AUDIO:
                sendVoice(def);
                break;
            case MSG_QUN_VIDEO:
                sendVideo(def);
                break;
            case MSG_QUN_FILE:
                sendFileMsg(def);
                break;
            case MSG_SEND_QUN_POS:
                sendPosMsg(def);
                break;
        }
    }

    /**
     * Adapter item callbacks pass an Object, which each method here casts to ChatMessage before
     * routing it to a dialog or screen.
     */
    @Override
    public void onResend(Object msgItemDef) {
        onResendMsg((ChatMessage) msgItemDef);
    }

    public void onResendMsg(ChatMessage def) {
        if (def != null) {
            showResendDialog(def);
        }
    }

    @Override
    public void onDelete(Object msgItemDef) {
        showDeleteMyMsgDialog((ChatMessage) msgItemDef);
    }

    @Override
    public void onAvatarClick(Object msgItemDef) {
        onMemberClick((ChatMessage) msgItemDef);
    }

    @Override
    public void onCardClick(Object msgItemDef, View v) {
        showActionMenu((ChatMessage) msgItemDef, v);
    }

    @Override
    public void onClear(Object msgItemDef) {
        showDeleteOneDialog((ChatMessage) msgItemDef);
    }

    @Override
    public void onClearBtnClick(Object msgItemDef) {
        showClearMsgDialog((ChatMessage) msgItemDef);
    }

    @Override
    public void onDeleteBtnClick(Object msgItemDef) {
        showDeleteMsgDialog((ChatMessage) msgItemDef);
    }

    /**
     * Creates the helper on first use after each pause, since onPause drops it, and opens the
     * scheme card of the tapped message.
     */
    public void showActionMenu(ChatMessage def, View v) {
        if (actionHelper == null) {
            actionHelper = new AppEntryHelper(this, getMyUid(), "EnterGroupChat");
        }
        actionHelper.openSchemeCard(def);
    }

    /**
     * Shows a red label followed by a gray explanation, built with buildTwoColorText, in a confirm
     * dialog.
     */
    public void showClearMsgDialog(final ChatMessage def) {
        String tip1 = "清除消息：";
        String tip2 = "在群聊天记录中彻底删除该消息，所有人的群聊天记录中该消息都将消失";

        CharSequence builder = SkinUtil.buildTwoColorText(tip1, "#FF0000", tip2, "#404040");

        DialogUtil.showConfirmDialog(this, builder, "确定", true, true, null);
    }

    /**
     * Same two-color dialog as showClearMsgDialog, with the text about deleting only from this
     * user's record.
     */
    public void showDeleteMsgDialog(final ChatMessage def) {
        String tip1 = "删除消息：";
        String tip2 = "仅在我的群聊天记录中删除该消息，不影响其他人的群聊天记录";

        CharSequence builder = SkinUtil.buildTwoColorText(tip1, "#FF0000", tip2, "#404040");

        DialogUtil.showConfirmDialog(this, builder, "确定", true, true, null);
    }

    /**
     * Confirming sends the clear request for all members and also removes the message from this
     * user's record through deleteLocalMsg.
     */
    public void showDeleteOneDialog(final ChatMessage def) {
        DialogUtil.showNormalTextDialog(this, "温馨提示", "是否在群聊天记录中清除该条消息(所有人不可见)？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupChatApi.clearGroupOneMsg(getMyUid(), groupId, def.getMsgId());
                deleteLocalMsg(def);
            }
        });
    }

    /**
     * Removes only this user's copy through deleteLocalMsg, and no clear request is sent for the
     * other members.
     */
    public void showDeleteMyMsgDialog(final ChatMessage def) {
        DialogUtil.showNormalTextDialog(this, "温馨提示", "是否在您的群聊天记录中删除该条消息？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteLocalMsg(def);
            }
        });

    }

    public void onMemberClick(ChatMessage def) {
        if (def != null) {
            openMemberChat(def);
        }
    }

    @Override
    public void onAvatarLongClick(Object msgItemDef) {
        onMsgSelected((ChatMessage) msgItemDef);
    }

    public void onMsgSelected(ChatMessage def) {

    }

    @Override
    public void onForward(Object msgItemDef) {
        forwardMsg((ChatMessage) msgItemDef);
    }

    /**
     * Looks up the group name and the sender's display name in that group, then opens the contact
     * picker in forward mode with the group as the source.
     */
    public void forwardMsg(ChatMessage def) {
        if (def != null) {
            String groupName = GroupChatApi.getGroupNameById(def.getGroupId());
            String userName = GroupChatApi.getMemberDisplayName(def.getSenderUid(), def.getGroupId());
            SelectContactActivity.startForwardMessage(this, def.getMsgId(), def.getMsgType(), SelectContactActivity.SOURCE_GROUP, groupName, userName);
        }
    }

    @Override
    public void onImageClicked(Object msgItemDef, View v) {
        onMessageClick((ChatMessage) msgItemDef, v);
    }

    @Override
    public void onQrCodeCardClicked(Object msgItemDef, View v) {
        onQrPreviewClick((ChatMessage) msgItemDef, v);
    }

    /**
     * Opens the sender's profile with ENTER_GROUP as the entry type, along with this group's id
     * and name.
     */
    public void openMemberChat(ChatMessage def) {
        String groupName = GroupChatApi.getGroupNameById(def.getGroupId());
        ActivityLauncher.startPersonDetail(this, def.getSenderUid(),
                PersonChatHistoryListDef.EnterType.ENTER_GROUP, def.getGroupId(), groupName, "");
    }

    /**
     * Confirming deletes the failed copy and sends the message again through resendMsg.
     */
    public void showResendDialog(final ChatMessage def) {
        DialogUtil.showNormalTextDialog(this, "重发", "         确认重发该消息?         ", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendMsg(def);
            }
        });
    }

    /**
     * A URL ending in .gif, matched without regard to case, or a MSG_SEND_QUN_IMG message opens
     * the single gif preview. Anything else opens the swipeable gallery.
     */
    public void onMessageClick(ChatMessage def, View v) {
        if (def == null) {
            return;
        }
        if (def.getOriginalUrl().toLowerCase().endsWith(".gif") || def.getMsgType() == PomeloMessageHub.MessageType.MSG_SEND_QUN_IMG.getCode()) {
            previewGif(def);
        } else {
            showPicPreview(def, v);
        }
    }

    /**
     * Builds a gallery of every picture row that has an original URL, plus standard share cards
     * whose show type is IMG_ONLY or TEXT_IMG. The card's image URLs are copied into its row. The
     * start index is the clicked image's place in the gallery: for rows pic A, text, card B, pic
     * C, clicking B gives A, B, C with index 1. Nothing opens if the gallery is empty.
     */
    public void showPicPreview(ChatMessage def, View smoothTarget) {
        ArrayList<ImgPreviewDef> pics = new ArrayList<>();
        int scrollPosition = 0;
        if (chatHistoryList != null && chatHistoryList.size() > 0) {
            for (GroupChatHistoryListDef item : chatHistoryList) {
                PomeloMessageHub.MessageType itemType = PomeloMessageHub.MessageType.fromCode(item.getMsgType());
                if (PomeloMessageHub.MessageType.MSG_QUN_PICTURE == itemType) { // 图片
                    if (!TextUtils.isEmpty(item.getPMOriginalUrl()) && TextUtils.equals(item.getPMOriginalUrl(), def.getOriginalUrl())) {
                        scrollPosition = pics.size();
                    }
                    if (!TextUtils.isEmpty(item.getPMOriginalUrl())) {
                        pics.add(ImgPreviewDef.newInsDef(item));
                    }
                } else if (PomeloMessageHub.MessageType.MSG_QUN_STANDARD_SHARE == itemType) {
                    SchemeCardDef cardDef = SchemeCardDef.parseJson(item.getCardMsgJson());
                    if (cardDef != null && !TextUtils.isEmpty(cardDef.getImgoUrl())) {
                        if (cardDef.getShowType() == SchemeCardDef.ShowType.IMG_ONLY.ordinal() ||
                                cardDef.getShowType() == SchemeCardDef.ShowType.TEXT_IMG.ordinal()) {
                            Timber.i("picPreview >>> getImgoUrl = %s, getImgOriginalUrl = %s", cardDef.getImgoUrl(), def.getOriginalUrl());
                            if (TextUtils.equals(cardDef.getImgoUrl(), def.getOriginalUrl())) {
                                scrollPosition = pics.size();
                            }
                            item.setPMThumbnailUrl(cardDef.getImgbUrl());
                            item.setPMOriginalUrl(cardDef.getImgoUrl());
                            pics.add(ImgPreviewDef.newInsDef(item));
                        }
                    }
                }
            }
        }
        if (pics.size() > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ImagePreviewSampleActivity.launchPreviewDefsWithOptions(this, pics, scrollPosition,
                        ActivityOptions.makeSceneTransitionAnimation(this, smoothTarget, getResources().getString(R.string.login_animaton_circular)));
            } else {
                ImagePreviewSampleActivity.launchPreviewDefs(this, pics, scrollPosition);
            }
        }
    }

    public void onQrPreviewClick(ChatMessage def, View v) {
        if (def == null) {
            return;
        }
        showQrPreview(def, v);
    }

    /**
     * Builds the preview from the message id and type only, with empty URLs. On Lollipop and later
     * it animates from the tapped view as a shared element.
     */
    public void showQrPreview(ChatMessage def, View smoothTarget) {
        ImgPreviewDef previewDef = ImgPreviewDef.newInsDef(3,
                def.getMsgId(), def.getMsgType(), "", "");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            QRPreviewActivity.startWithOptions(this, previewDef, ActivityOptions.makeSceneTransitionAnimation(this, smoothTarget,
                    getResources().getString(R.string.login_animaton_circular)));
        } else {
            QRPreviewActivity.start(this, previewDef);
        }
    }


    /**
     * An open emoji panel is closed first, so a second back press is needed to leave. Otherwise
     * exitChat saves state and finishes.
     */
    @Override
    public void onBackPressed() {
        if (inputPanel.isEmojiSelected()) {
            collapseInput();
        } else {
            exitChat();
        }
    }

    /**
     * Hides the keyboard, resets the emoji panel and cancels every posted notification while the
     * chat is visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        stopPlaying();
        inputPanel.resetEmojiPanel();

        NotificationHelper.getInstance().cancelAll();

    }

    /**
     * Marks this session read, stops any playing media and drops actionHelper, which
     * showActionMenu creates again on demand.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopPlaying();
        clearUnreadForSession();
        PlayerWidget.getInstance().stopPlayer();
        actionHelper = null;
    }

    /**
     * Registers for events before loading, so results of the initial requests reach
     * onEventMainThread. initSwipeBack must run before onPostCreate, and initData before initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.i("onCreate GroupSessionActivity");
        setContentView(R.layout.group_session_activity_layout);
        EventBus.getDefault().register(this);
        initSwipeBack();
        initData(getIntent());
        initView();
    }

    /**
     * Unregisters from EventBus so that no event reaches the destroyed screen, then releases
     * swipe-back and resets the shared player.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        swipeBackController.onDestroy();
        PlayerWidget.getInstance().initPlayer();
        super.onDestroy();
    }

    /**
     * Forwards to the swipe-back controller, which initSwipeBack must already have created in
     * onCreate.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackController.onPostCreate(savedInstanceState);
    }

    /**
     * Swiping the screen away takes the same exitChat path as back, so the draft, unread state and
     * session entry are saved either way.
     */
    private void initSwipeBack() {
        swipeBackController = new SwipeBackController(this, new SwipeListener() {
            @Override
            public void onScrollToClose() {
                Timber.i("onScrollToClose >>> ");

                exitChat();
            }

            @Override
            public void onEdgeTouch() {

            }

            @Override
            public void onScroll(float percent, int px) {

            }
        });
    }

    /**
     * EventBus 2 calls methods named onEventMainThread on the main thread, so onEvent can touch
     * views directly.
     */
    public  void onEventMainThread(ApiEvent event) {
        onEvent(event);
    }

    /**
     * Stores the new intent, dismisses any open tip and marks the old session read before
     * reloading, since the new intent may name another group. initData and initView then rebuild
     * the screen for it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        if (tipView != null) {
            tipView.dismiss();
        }
        clearUnreadForSession();
        initData(intent);
        initView();
    }

    /**
     * The right header button opens the group's detail screen.
     */
    private void setupHeaderButtons(){
        setsecondImageView(R.string.wb_title_detail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupDetailActivity.start(GroupSessionActivity.this, groupId);
            }
        });
    }

    /**
     * The left header button routes through onBackPressed, so it follows the same emoji-panel and
     * exitChat rules as the hardware back key.
     */
    @Override
    public void showHeaderBackBtn(boolean isShow) {
        PrintButton headerLeftIv = (PrintButton) GroupSessionActivity.this.findViewById(R.id.header_left_iv);

        if (headerLeftIv == null) {
            return;
        }

        if (isShow) {
            headerLeftIv.setVisibility(View.VISIBLE);
            headerLeftIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } else {
            View hIV = GroupSessionActivity.this.findViewById(R.id.header_left_iv);

            if (hIV == null) {
                return;
            }

            hIV.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Keys go to the shared player first, and a key it consumes returns true without reaching the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PlayerWidget.getInstance().onVolumeKey(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.i("onActivityResult >>> requestCode = %s, resultCode= %s, data = %s", requestCode, resultCode, data);
        // For the local-file request, a cancelled result that still carries data sends the file
        // after 500 ms. The RESULT_OK check below then returns.
        if (resultCode == RESULT_CANCELED && requestCode == REQUEST_CODE_SELECT_LOCAL_FILE) {
            if (data == null) return;
            sendFileAfterDelay(data);
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQ_CODE_RECORDER:

                sendVoiceFromIntent(data);

                break;
            case REQ_CODE_VIDEO:

                sendVideoFromIntent(data);

                break;
            case REQUEST_CODE_PICK_FILE:
                if (data != null) {
                    Uri uri = data.getData();
                    Timber.i("onActivityResult uri = %s", uri.toString());
                    openUploadFile(uri.toString());
                }
                break;
            case REQ_CODE_SELECT_CONTACT:
                // Picked images come back as ContentValues lists and are sent after 500 ms, spaced
                // out by sendPhotos.
                sendPhotosDelayed(ActivityResultParser.parse(data));
                break;
            case REQ_CODE_LOCATION:

                sendLocation(data);

                break;
            default:
                break;
        }
    }

    private void copyText(final String text) {
        ThemeHelper.hideConversation(getApplicationContext(), text);
    }

    private void saveText(final String text) {
        ThemeHelper.showConversation(getApplicationContext(), text);
    }

    /**
     * Hands the picked Uri to UploadFileActivity with session type 2 and the current draft as the
     * description. The read and write grants let that screen open the Uri.
     */
    private void openUploadFile(String uri) {
        Intent i = new Intent(this, UploadFileActivity.class);
        i.putExtra("selected_file_path", uri);
        i.putExtra("session_type", 2);
        i.putExtra("file_desc", getDraftText());
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(i, REQUEST_CODE_SELECT_LOCAL_FILE);
    }

    /**
     * Checks the network, then builds the position 500 ms later from the intent extras. Latitude
     * and longitude default to 0 and zoom to 18. A null intent only shows an error toast.
     */
    public void sendLocation(final Intent data) {
        Timber.i("sendQunPosApi >>> ");
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }
        new Handler().postDelayed(new Runnable() {
            public void run() {

                if (data == null) {
                    ToastUtils.showText(GroupSessionActivity.this, "发送位置出错");
                    return;
                }

                String locationCityId = data.getStringExtra("location_city_id");
                String locationCityName = data.getStringExtra("location_city_name");
                String locationAddress = data.getStringExtra("location_address");
                String locationTitle = data.getStringExtra("location_title");

                String imgUrl = data.getStringExtra("extra_img_url");
                PosMsgDef posMsgDef = PosMsgDef.newInsDef(
                        data.getDoubleExtra("location_lat", 0),
                        data.getDoubleExtra("location_lng", 0),
                        locationCityId,
                        locationCityName,
                        locationTitle,
                        locationAddress,
                        data.getIntExtra("location_zoom", 18),
                        imgUrl);

                GroupChatApi.sendQunPos(getMyUid(), groupId, posMsgDef);
            }
        }, 500);
    }

    /**
     * Gif files larger than 102400 bytes (100 KiB) are refused. Smaller ones are uploaded as
     * msg_gif, and the upload result sends them through handleUploadResult.
     */
    private void uploadEmoji(String path){
        Timber.i("uploadRes >>> path = %s", path);
        if (FileUtils.getFileLength(path) > 102400L) {
            ToastUtils.showText(GroupSessionActivity.this, "表情文件过大，发送失败。");
            return;
        }

        uploadCollectRes(path, "msg_gif");
    }

    /**
     * Fetches the file through BitmapUtils, then uploads it Base64-encoded under a fresh random
     * resource id with the given type. The result arrives as a WB_UPLOAD_RES_API event. A failed
     * fetch shows a toast.
     */
    private void uploadCollectRes(final String path, final String type) {
        BitmapUtils.downloadFile(this, path, new FileDownloadCallback() {
            @Override
            public void onError(Throwable t) {
                ToastUtils.showText(GroupSessionActivity.this, "发送失败");
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File f) {
                if (f != null && f.exists()) {
                    String resId = UUID.randomUUID().toString();
                    CollectApi.uploadRes(getMyUid(), resId, 1, "userCollectResource", f.getName(),
                            FileUtil.encodeToBase64(f), path, type, null);
                }
            }
        });
    }

    /**
     * A path ending in .gif goes the upload-then-send emoji route. Any other path is sent as a
     * picture with its description and colour.
     */
    private void sendContentValues(ContentValues content){
        if(content == null){
            return;
        }
        String path = content.getAsString("path");
        String desc = content.getAsString("desc");
        String color = content.getAsString("descColor");
        if (path.endsWith(".gif")) {
            uploadEmoji(path);
        } else {
            sendPictureFromPath(path, desc, color);
        }
    }

    public void sendPhotosDelayed(final List<ContentValues> values) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                sendPhotos(values);
            }
        }, 500);
    }

    /**
     * After a network check, sends the first entry at once and removes it from the caller's list,
     * then schedules the rest two seconds apart. Three images are sent at 0, 2 and 4 seconds.
     */
    public void sendPhotos(List<ContentValues> values) {
        Timber.i("sendPhoto >>> values = %s", values);

        if (!NetworkUtil.isNetworkAvailable(this)) {
            // 无网络提示
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }

        hideInputPanel();
        if(values != null && values.size() > 0){
            ContentValues v = values.get(0);
            sendContentValues(v);
            values.remove(values.get(0));
        }
        if(values != null && values.size() > 0) {
            int i = 0;
            for(final ContentValues v : values){
                i++;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        sendContentValues(v);
                    }
                }, i * 2000);
            }
        }
    }

    /**
     * Resend path for a picture, reusing the stored path, description and colour after a network
     * check.
     */
    private void sendPhoto(final ChatMessage chatDef) {
        Timber.i("sendPhoto >>> chatDef = %s", chatDef);

        if (chatDef == null) {
            return;
        }

        if (!NetworkUtil.isNetworkAvailable(this)) {
            // 无网络提示
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }

        hideInputPanel();
        sendPictureFromPath(chatDef.getPicPath(), chatDef.getDesc(), chatDef.getDescColor());
    }

    /**
     * Resend path for a video, reusing the stored video URL, description and colour.
     */
    private void sendVideo(final ChatMessage def) {
        Timber.i("sendVideo >>> chatDef = %s", def);

        if (def == null) {
            return;
        }

        if (!NetworkUtil.isNetworkAvailable(this)) {
            // 无网络提示
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }

        hideInputPanel();
        GroupChatApi.sendQunVideo(getMyUid(), groupId, def.getVideoUrl(), def.getDesc(), def.getDescColor());
    }

    /**
     * Reads the recorder's path, description, colour and length 500 ms later. An empty path shows
     * a toast instead of sending.
     */
    private void sendVoiceFromIntent(final Intent data) {

        Timber.i("sendVoice >>> data = %s", data);

        hideInputPanel();
        new Handler().postDelayed(new Runnable() {
            public void run() {

                if (data == null) {
                    return;
                }

                String voicePath = data.getStringExtra("yuanjiao.intent.action.VOICE_PATH");
                String voiceDesc = data.getStringExtra("yuanjiao.intent.action.VOICE_DESC");
                String voiceDescColor = data.getStringExtra("yuanjiao.intent.action.VOICE_DESC_COLOR");
                int voiceLength = data.getIntExtra("yuanjiao.intent.action.VOICE_LENGTH", 0);
                if (!TextUtils.isEmpty(voicePath)) {
                    GroupChatApi.sendQunVoice(getMyUid(), groupId, voicePath, voiceDesc, voiceDescColor, voiceLength);
                } else {
                    ToastUtils.showText(GroupSessionActivity.this, "发送失败，文件路径为空");
                }
            }
        }, 500);
    }

    /**
     * Checks the network, then sends the recorded video 500 ms later if the intent carries a
     * non-empty URL. A missing intent or URL sends nothing.
     */
    private void sendVideoFromIntent(final Intent data) {

        Timber.i("sendVideo >>> data = %s", data);

        hideInputPanel();
        if (!NetworkUtil.isNetworkAvailable(this)) {
            // 无网络提示
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }

        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (data != null) {
                    String videoPath = data.getStringExtra("yuanjiao.intent.action.VIDEO_URL");
                    String videoDesc = data.getStringExtra("yuanjiao.intent.action.VIDEO_DESC");
                    String videoDescColor = data.getStringExtra("yuanjiao.intent.action.VIDEO_DESC_COLOR");
                    if (!TextUtils.isEmpty(videoPath)) {

                        GroupChatApi.sendQunVideo(getMyUid(), groupId, videoPath, videoDesc, videoDescColor);
                    }
                }
            }
        }, 500);

    }

    /**
     * Sends the file from UploadFileActivity's result after 500 ms on the main thread, with the
     * reading done on a worker thread in sendFileFromIntent.
     */
    private void sendFileAfterDelay(final Intent data) {

        new Handler().postDelayed(new Runnable() {
            public void run() {

                sendFileFromIntent(data);

            }
        }, 500);

    }

    /**
     * Resend path for a voice message, reusing its stored path, description, colour and length,
     * after a network check.
     */
    private void sendVoice(final ChatMessage chatDef) {

        Timber.i("sendVoice >>> chatDef = %s", chatDef);

        if (chatDef == null) {
            return;
        }

        if (!NetworkUtil.isNetworkAvailable(this)) {
            // 无网络提示
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }

        hideInputPanel();

        String voicePath = chatDef.getVoicePath();
        String voiceDesc = chatDef.getDesc();
        String voiceDescColor = chatDef.getDescColor();
        int voiceLength = chatDef.getVoiceLength();
        if (!TextUtils.isEmpty(voicePath)) {
            GroupChatApi.sendQunVoice(getMyUid(), groupId, voicePath, voiceDesc, voiceDescColor, voiceLength);
        } else {
            ToastUtils.showText(this, "发送失败，文件路径为空");
        }
    }

    /**
     * Fetches the file at origPath, then sends the picture with its original path, byte length,
     * file name and Base64 content. Nothing is sent if the fetched file is missing.
     */
    private void sendPictureFromPath(final String origPath, final String desc, final String color) {

        FileDownloadCallback callback = new FileDownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onSuccess(File f) {

                if (f != null && f.exists()) {
                    GroupChatApi.sendQunPic(getMyUid(), groupId, origPath, desc, color, f.length(), f.getName(),
                            FileUtil.encodeToBase64(f));
                }
            }
        };

        BitmapUtils.downloadFile(GroupSessionActivity.this, origPath, callback);
    }

    /**
     * An empty resolved path or a file over 10485760 bytes (10 MiB) is refused with a toast.
     * Otherwise the file is uploaded as msg_standard_card, and the result is sent as a standard
     * share.
     */
    private void uploadShareRes(String path) {
        Timber.i("uploadShareResApi >>> path = %s", path);

        if (TextUtils.isEmpty(path)) {
            ToastUtils.showText(GroupSessionActivity.this, "文件解析失败。");
            return;
        }
        if (FileUtils.getFileLength(path) > 10485760L) {
            ToastUtils.showText(GroupSessionActivity.this, "文件过大，发送失败。");
            return;
        }

        uploadCollectRes(path, "msg_standard_card");
    }

    /**
     * After a network check, sends the card's action currency id and type one second later, only
     * if the card has an action.
     */
    private void sendQunCard(final SchemeCardDef cardDef) {
        Timber.i("sendQunCardApi >>> ");
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (cardDef != null && cardDef.getActionDef() != null) {
                    String currencyId = cardDef.getActionDef().getCurrencyId();
                    String currencyType = cardDef.getActionDef().getCurrencyType();

                    GroupChatApi.sendQunCard(getMyUid(), groupId, currencyId, currencyType, null);
                }
            }
        }, 1000);
    }

    /**
     * After a network check, sends the card action's currency id as share media one second later,
     * only if the card has an action.
     */
    private void sendShareMedia(final SchemeCardDef cardDef) {
        Timber.i("sendQunShareMediaApi >>> ");
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (cardDef != null && cardDef.getActionDef() != null) {
                    GroupChatApi.sendQunShareMedia(getMyUid(), groupId, cardDef.getActionDef().getCurrencyId(), null);
                }
            }
        }, 1000);
    }

    /**
     * After a network check, sends the whole card as a standard share one second later.
     * handleUploadResult calls this with the uploaded image URL already set.
     */
    private void sendStandardShare(final SchemeCardDef cardDef) {
        Timber.i("sendQunStandardShareApi >>> ");
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }
        new Handler().postDelayed(new Runnable() {
            public void run() {
                GroupChatApi.sendQunStandardShare("", getMyUid(), groupId, cardDef);
            }
        }, 1000);
    }

    /**
     * Resend path for a file. On a worker thread it reads the file with a single read call into a
     * buffer sized to its length, Base64-encodes the bytes actually read, and passes that count as
     * the size. Errors are only logged, and the stream is closed in every case.
     */
    public void sendFileMsg(final ChatMessage chatDef) {
        if (chatDef == null) {
            return;
        }

        hideInputPanel();
        new Thread(new Runnable() {
            public void run() {
                FileInputStream fis = null;
                try {
                    File file = new File(chatDef.getFilePath());
                    fis = new FileInputStream(file);
                    byte[] buffer = new byte[(int) file.length()];
                    int offset = fis.read(buffer);
                    String encodedStr = Base64.encodeToString(buffer, 0, offset, Base64.DEFAULT);
                    String fileId = UUID.randomUUID().toString();
                    sendFileMessage(fileId, chatDef.getDesc(), chatDef.getDescColor(), chatDef.getFilePath(), encodedStr, offset);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Reads the path, description and colour from the upload screen's result, then loads and
     * encodes the file on a worker thread as sendFileMsg does. Any failure posts a toast to the UI
     * thread.
     */
    private void sendFileFromIntent(final Intent data) {

        hideInputPanel();
        new Thread(new Runnable() {
            public void run() {
                FileInputStream fis = null;
                String fPath = data.getStringExtra("file_path");
                Timber.i("sendFile >>> fPath = %s", fPath);
                String desc = data.getStringExtra("file_desc");
                String color = data.getStringExtra("file_color");
                try {
                    String fileId = UUID.randomUUID().toString();
                    File file = new File(fPath);
                    fis = new FileInputStream(file);
                    byte[] buffer = new byte[(int) file.length()];
                    int offset = fis.read(buffer);
                    String encodedStr = Base64.encodeToString(buffer, 0, offset, Base64.DEFAULT);
                    sendFileMessage(fileId, desc, color, fPath, encodedStr, offset);
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showText(GroupSessionActivity.this, "发送文件失败");
                        }
                    });
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Called from worker threads. An empty path stops with a toast, and otherwise the send call is
     * posted to the UI thread.
     */
    private void sendFileMessage(final String fid, final String msg, final String msgColor,
                                 final String fPath, final String fContent, final long size) {

        if (TextUtils.isEmpty(fPath)) {
            ToastUtils.showText(this, "发送失败，文件路径为空");
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GroupChatApi.sendQunFile(getMyUid(), groupId, fPath, fContent, size, msg, msgColor, null);

            }
        });
    }

    /**
     * Resend path for a position: the stored position is looked up by guid and message type and
     * sent to this group.
     */
    public void sendPosMsg(final ChatMessage def) {
        if (def != null) {
            PosMsgDef posMsgDef = PosMsgDef.getDbPosMsgDefByMsgGuid(def.getMsgGuid(), def.getMsgType());
            GroupChatApi.sendQunPos(getMyUid(), groupId, posMsgDef);
        }
    }

}
