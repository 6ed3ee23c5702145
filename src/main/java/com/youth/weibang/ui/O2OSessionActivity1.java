/*
 * Runs the one-to-one chat screen with the user held in mOptUid. onCreate registers for EventBus
 * and sets up swipe-back, then calls initData and initView in that order. initData reads the
 * intent, creates the pager at page 0 and loads labels and remarks. initView builds the
 * pull-to-refresh list, the input bar, the label and remark panels, then loads the first page.
 * Sends go out through ApiRequests. Their results and incoming messages return as ApiEvents to
 * onEventMainThread, which merges them into msgList. Back press and swipe-close both call
 * saveSessionState, which persists panel flags and the draft and marks the session read.
 */
package com.youth.weibang.ui;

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
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResBodyGetLowerOrgUserPhone;
import com.jude.swipbackhelper.SwipeListener;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ClickableAdapter;
import com.youth.weibang.adapter.DelegateListAdapter;
import com.youth.weibang.anim.MoveAnimator;
import com.youth.weibang.api2.ApiRequests;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.LabelApi;
import com.youth.weibang.api2.MapAttentionHelper;
import com.youth.weibang.api2.MessageApi;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api2.PersonChatPager;
import com.youth.weibang.api2.PomeloMessageHub;
import com.youth.weibang.api2.SessionHelper;
import com.youth.weibang.api3.EntryTracker;
import com.youth.weibang.api3.ShareServiceFacade;
import com.youth.weibang.chat.msg.ChatMessage;
import com.youth.weibang.def.BrowseLowerOrgUserDef;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.def.ForwardHistoryDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDefRelational;
import com.youth.weibang.def.ImgPreviewDef;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.MsgUnreadDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PersonListDefRelational;
import com.youth.weibang.def.PopMenuItem;
import com.youth.weibang.def.PosMsgDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.def.SimpleUserInfoDef;
import com.youth.weibang.def.UserConfigDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.def.WBCommonDef;
import com.youth.weibang.dialog.TipPopup;
import com.youth.weibang.event.ActivityTransitions;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.event.EmojiSpanner;
import com.youth.weibang.event.NotificationHelper;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.TextFormatter.callback.FileDownloadCallback;
import com.youth.weibang.picker.image.ActivityResultParser;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.ContentValuesUtils;
import com.youth.weibang.util.DensityUtil;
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
import com.youth.weibang.widget.LabelView;
import com.youth.weibang.widget.LableViewGroup;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 一对一对话界面
 */
public class O2OSessionActivity1 extends BaseActivity implements ClickableAdapter.ChatItemListener {

    /**
     * Returned by getKey and compared with AppContext.currentClassName, so several event branches
     * only act (tips, uploads, conversation show/hide) while this class is the current one.
     */
    public static final String TAG = O2OSessionActivity1.class.getSimpleName();

    // 对话人的用户id
    private String mOptUid = "";

    // 或通过哪个界面进入会话界面
    private String mEnterId = "";
    /**
     * Display name of the place the chat was opened from. It goes into the source caption and is
     * passed along with every send and detail launch. When it is empty, updateLabelsVisibility
     * refreshes the remark area even if the board is closed.
     */
    private String mEnterName = "";
    /**
     * Set in initData from the intent's ordinal, which defaults to NONE. It chooses the caption
     * text, whether the youth label row is built, whether the input bar is hidden, and it travels
     * with every send call.
     */
    private PersonChatHistoryListDef.EnterType mEnterType = PersonChatHistoryListDef.EnterType.NONE;

    // 过滤之前的消息
    private long filterMsgTime = 0;

    // 获取历史分页页码
    private int mPageIndex = 0;

    //备注名展开标记
    private boolean remarkListOpen = true;
    //加载更多消息前的消息列表长度
    private int mLastItemCount = 0;
    //最新消息通知列表界面更新
    private boolean msgRefreshNotify = false;

    /**
     * Receives each ApiEvent when this class is the current one and the helper has been set.
     */
    private RecallPhoneDialogHelper recallHelper = null;

    //分享卡片
    private SchemeCardDef schemeCard = null;

    // 历史聊天数据分页器
    private PersonChatPager chatHistory = null;
    // 数据列表
    public List<PersonChatHistoryListDef> msgList = null;
    //聊天列表适配器
    private DelegateListAdapter msgAdapter = null;

    // 消息列表布局管理器
    private LinearLayoutManager layoutManager;

    //备注名
    private HashMap<String, String> remarkMap;
    /**
     * Filled by loadRemarks with one RemarkItem per entry of remarkMap. loadRemarks clears and
     * refills the existing instance instead of replacing it, so an adapter already holding this
     * list sees the new contents.
     */
    private ArrayList<RemarkItem> remarkList;
    /**
     * Rebuilt on every initRemarkLayout. It is also used outside the ListView by
     * adjustRemarkListHeight, which inflates and measures each row to size the list.
     */
    private RemarkNameAdapter remarkAdapter;

    // 头部消息标签布局
    private View labelsLayout;
    /**
     * First label row: the "TA能回答" caption and the label group.
     */
    private View labelFirstLayout;
    /**
     * Second label row; it is shown only when both answer and quiz labels exist and the labels are
     * expanded.
     */
    private View labelSecondLayout;
    /**
     * Its single-line flag doubles as the collapsed state of the label area and is persisted by
     * saveSessionState.
     */
    private LableViewGroup labelGroup;
    /**
     * Arrow icon that shows the expand or collapse direction; it is hidden when the group reports
     * that everything fits.
     */
    private PrintView labelPulloutBtn;
    /**
     * Labels the other user can answer. They are read from the database in initData and again on
     * WB_GET_LABELS. They stay null when the chat was not entered from a youth map or youth org,
     * or when the other user is not a quora user.
     */
    private List<LabelRelationDef> youthAnswers;
    /**
     * Quiz labels of the other user, loaded alongside youthAnswers; they are only displayed when
     * there are no answer labels.
     */
    private List<LabelRelationDef> youthQuiz;

    //顶部消息来源备注布局
    private View remarkLayout;
    /**
     * Besides showing the caption, its visibility decides whether hideRemarkArea keeps the outer
     * layout and whether closing the board hides the remark content entirely.
     */
    private TextView msgSourceTv;
    /**
     * Row with the open and close arrows; shown and hidden together with the remark content.
     */
    private View remarkBtnLayout;
    private View remarkView;
    private ListView remarkGridView;
    /**
     * Only one of the open and close arrow images is visible at a time; tapping it switches the
     * board to the other state.
     */
    private ImageView remarkOpenImage;
    private ImageView remarkCloseImage;

    /**
     * Kept so a second tip arriving while the first is still showing only replaces its text.
     * onNewIntent dismisses it.
     */
    private TipPopup tipBar = null;

    /**
     * Passed as the first cid to ContactSync.setRecallPhone when request 256 returns its own cid.
     */
    private String cid = "";
    /**
     * Built in showContactDialog and kept so the async lower-org phone reply can reach it. onPause
     * clears it, so a reply arriving after the screen pauses finds null and is dropped.
     */
    private PhoneCallMenu lowerOrgDialog = null;


    // 下拉刷新控件
    private PtrClassicFrameLayout ptrFrame;
    /**
     * Created in initOpBar during initView. onResume, onBackPressed, onEventMainThread and
     * saveSessionState all call it directly, so initView must have run before any of them.
     */
    private CommentInputBar opBar;

    // 消息列表控件
    private RecyclerView msgRecyclerView;

    //滑动返回
    private SwipeBackController swipeBackHelper = null;

    //第三方应用跳转进入
    private Boolean fromThirdApp = false;

    // 是否可以邀请对方到群里的状态判断
    private boolean canInviteToGroup() {

        // 自己创建且对方不在其中的群组
        List<GroupUserListDefRelational> myOwnerGroupList = ContactSync.getUserGroupRelations(getMyUid());
        // A null or empty relation list means no group qualifies.
        if (myOwnerGroupList != null && myOwnerGroupList.size() > 0) {

            for (GroupUserListDefRelational def : myOwnerGroupList) {
                GroupListDef groupDef = ContactSync.getGroupById(def.getGroupId());
                // A group qualifies when its record exists, its creator uid equals the uid stored
                // on the relation entry, and mOptUid is not yet a member; the first match returns
                // true.
                if (groupDef != null && TextUtils.equals(groupDef.getCreateuid(), def.getUid()) && !ContactSync.hasGroupUser(mOptUid, def.getGroupId())) {
                    return true;
                }
            }
        }

        return false;
    }

    // 是否可以邀请机构的状态判断
    private boolean canInviteToOrg() {
        // 是否有加入机构的邀请按钮
        List<OrgUserListDefRelational> inviteOrgList = ContactSync.findOrgUsersByUid(getMyUid());
        // Null or empty membership list means there is no org to invite into.
        if (inviteOrgList != null && inviteOrgList.size() > 0) {
            for (OrgUserListDefRelational orgUserDef : inviteOrgList) {
                // 如果已经在这个机构中了, 则不显示
                if (orgUserDef.getOrgUserLevel() > OrgUserListDefRelational.OrgUserLevels.GUEST.getValue() && !ContactSync.hasOrgUser(mOptUid, orgUserDef.getOrgId()) ) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Only the emoji panel is hidden; the keyboard is handled separately by stopRecording.
     */
    private void closeOpBar() {
        opBar.hideEmojiPanel();
    }


    /**
     * 显示或隐藏标签
     */
    private void updateLabelsVisibility() {
        // 如果是青年地图和青年机构, 则多显示一个标签行
        if (PersonChatHistoryListDef.EnterType.ENTER_YOUTH_MAP == mEnterType
                || PersonChatHistoryListDef.EnterType.ENTER_YOUTH_ORG == mEnterType) {
            // Label row content depends on the other user being a quora user with labels; see
            // refreshLabelLayout.
            refreshLabelLayout();
        }

        // With no source name, or with the board open, the remark area is re-evaluated so it
        // disappears when there are no remarks.
        if(TextUtils.isEmpty(mEnterName) || remarkListOpen) {
            refreshRemarkArea();
        }

    }

    /**
     * 初始化消息展示区域，
     */
    private void loadInitialMessages() {
        Timber.i("notifyDataRangChanged >>> mPageIndex = %s", mPageIndex);
        // Only the first page gets the unread split and scroll. Pages fetched by pull-down go
        // through appendMessages and notifyDataSetChanged instead.
        if (mPageIndex > 0) {
            return;
        }

        // The unread count is capped at 10, so 25 unread gives 10 and 3 unread gives 3.
        int count = MsgUnreadDef.getMsgUnreadCount(SessionListDef1.SessionType.SESSION_PERSON, mOptUid);
        count = count > 10 ? 10 : count;

        Timber.i("notifyDataRangChanged >>> unreadCount = %s", count);

        // 先显示未读消息
        List<PersonChatHistoryListDef> unreadMsg = new ArrayList<>();
        // The later reverse to chronological order implies this list comes newest first, so items
        // taken from its head are the newest ones.
        List<PersonChatHistoryListDef> historyMsg = chatHistory.getLatestPages();
        if (count > 0 && historyMsg != null && historyMsg.size() > 0) {
            Iterator<PersonChatHistoryListDef> iterator = historyMsg.iterator();
            while (iterator.hasNext()) {
                PersonChatHistoryListDef def = iterator.next();
                // Moves the first count items into unreadMsg, adding each at index 0 so they end
                // up oldest first. Example: history [m5,m4,m3,m2,m1] with count 2 gives unreadMsg
                // [m4,m5] and leaves [m3,m2,m1].
                if (unreadMsg.size() < count) {
                    unreadMsg.add(0, def);
                    iterator.remove();
                } else {
                    break;
                }
            }
        }

        //将消息列表反转为正序
        if (null != historyMsg && historyMsg.size() > 0) {
            // Continuing that example, the rest becomes [m1,m2,m3], which is the order the list
            // shows top to bottom.
            Collections.reverse(historyMsg);
        }

        //加载历史消息
        msgAdapter.bindData(historyMsg, false);

        // 显示未读消息
        if (unreadMsg.size() > 0) {
            // With unread messages, they are inserted 300 ms later and the list then scrolls to
            // them. Without any, it jumps straight to the last item.
            appendMessagesDelayed(unreadMsg);
        } else {
            scrollToPosition(msgAdapter.getItemCount() - 1);
        }
    }


    /**
     * 结束下拉刷新并定位到新加载的消息
     */
    private void completeRefresh() {
        Timber.i("onRefreshComplete >>> mPageIndex = %s", mPageIndex);
        // Does nothing unless the pull-to-refresh header is active, so stray history events do not
        // move the list.
        if (ptrFrame.isRefreshing()) {
            ptrFrame.refreshComplete();
            // Restores the reading position after older items were added at the top. Example: 20
            // items before the load and 35 after give position 15, the item that was first on
            // screen, placed header-height pixels from the top.
            scrollToOffset(getNewMsgOffset(), ptrFrame.getHeaderHeight());
        }
    }

    /**
     * 将结果返回给上层Activity
     */
    private void finishWithResult() {
        // The empty RESULT_OK intent is the reply to the caller, which started this screen with
        // request code 28.
        Intent result = new Intent();
        setResult(RESULT_OK, result);
        finishActivity();
    }


    /**
     * 展开标签区域
     */
    private void expandLabels() {
        // Both label kinds show two rows and allow wrapping. Exactly one kind shows only the first
        // row. With neither kind the row visibility is left unchanged, but the group is still
        // refilled.
        if (hasItems(youthAnswers) && hasItems(youthQuiz)) {
            labelFirstLayout.setVisibility(View.VISIBLE);
            labelSecondLayout.setVisibility(View.VISIBLE);
            labelGroup.setSingleLine(false);
        } else if (hasItems(youthAnswers) && !hasItems(youthQuiz)
                || !hasItems(youthAnswers) && hasItems(youthQuiz)) {
            // Reached when exactly one of the two lists has items.
            labelFirstLayout.setVisibility(View.VISIBLE);
            labelSecondLayout.setVisibility(View.GONE);
            labelGroup.setSingleLine(false);
        }

        // Answer labels take precedence. Quiz labels are placed in the group only when there are
        // no answers.
        List<LabelRelationDef> showAnswer = (youthAnswers != null && youthAnswers.size() > 0) ? youthAnswers : youthQuiz;
        fillLabelViews(showAnswer);
        labelGroup.invalidate();
    }

    /**
     * 合上标签区域
     */
    private void collapseLabels() {
        // Collapsing switches the group to one line and hides the second row. The pull-out arrow
        // icon is updated by the click handler that calls this.
        labelGroup.setSingleLine(true);

        List<LabelRelationDef> showAnswer = (youthAnswers != null && youthAnswers.size() > 0) ? youthAnswers : youthQuiz;
        fillLabelViews(showAnswer);
        labelGroup.invalidate();
        // The second row is hidden after refilling, so the collapsed view always shows only the
        // first row.
        labelSecondLayout.setVisibility(View.GONE);
        labelFirstLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 加载更多的消息
     */
    private void loadMoreMessages() {
        // 记录当前的item条数
        mLastItemCount = msgAdapter.getItemCount();

        //刷新数据
        if (null != msgList && msgList.size() > 0) {
            // The page index is pre-incremented, so the first pull asks for page 1. If the pager
            // already holds that page, it is appended and the refresh closes right away.
            // refreshData is still called for the same page, and its WB_GET_PERSON_HISTORY_MSG
            // event closes the refresh otherwise, or reports code 3 when no more pages exist.
            List<PersonChatHistoryListDef> mores = chatHistory.getHistoryPage(++mPageIndex);
            if (null != mores && mores.size() > 0) {
                appendMessages(mores);
                completeRefresh();
            }
            chatHistory.refreshData(mPageIndex);
        } else {
            // With nothing on screen there is no older page to fetch, so the header is simply
            // closed.
            completeRefresh();
        }
    }


    /**
     * 发送网页链接
     */
    private void sendLink() {
        Timber.i("sendWebUrl >>>");
        if (!NetworkUtil.isConnected(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }

        // Nothing is sent here; the dialog only edits the input text, and the link goes out when
        // the user presses send.
        DialogUtil.showAddUrlDialog(this, new DialogUtil.UrlAddListener() {
            @Override
            public void onUrlAdded(String title, String url) {

                // A blank URL is rejected with a toast and the input is left unchanged.
                if (StringUtil.isBlank(url)) {
                    ToastUtils.showText(getApplicationContext(), "链接不能为空");
                } else {

                    // Without a title the URL doubles as the title, so URL "u" produces the token
                    // "[#u::u#]".
                    if (TextUtils.isEmpty(title)) {
                        title = url;
                    }
                    String text = opBar.getRawText();
                    // The link is appended to the raw input as a "[#title::url#]" token after any
                    // text already typed.
                    text += "[#" + title + "::" + url + "#]";
                    Timber.i("input text = %s", text);
                    // setUrlInputText is used because the text now contains the raw token form.
                    opBar.setUrlInputText(text);
                }
            }
        });
    }


    /**
     * 将本会话状态设置为已读
     */
    private void markSessionRead() {

        // Guard for a screen opened without a user id; the unread counter is keyed by that id.
        if (TextUtils.isEmpty(mOptUid)) return;

        // Called from onPause and saveSessionState, so the unread count is cleared whenever the
        // user leaves the screen.
        SessionHelper.clearUnread(SessionListDef1.SessionType.SESSION_PERSON, mOptUid);
    }


    /**
     * 加载设置过滤会话时间
     */
    private void loadFilterMsgTime() {
        // The time of the newest stored chat with this user becomes the baseline that
        // onBackPressed passes to isChatAvailable to decide on the praise reminder.
        PersonChatHistoryListDef dbChatDef = ContactSync.getLastPersonChat(mOptUid);
        if (null != dbChatDef) {
            Timber.i("setFilterChatCountMsgTime dbChatDef.getMsgTime() = %s", dbChatDef.getMsgTime());
            filterMsgTime = dbChatDef.getMsgTime();
        } else {
            // With no stored chat, the baseline is the current time.
            filterMsgTime = System.currentTimeMillis();
        }
    }

    /**
     * 根据进入来源更新消息来源描述
     */
    private void updateSourceText() {
        String sourceText = "";
        // The caption text depends on the entry type; NONE and any type not listed fall to
        // default.
        switch (mEnterType) {
            case ENTER_PERSON:
                String categoryName = getEnterCategoryName();
                sourceText = !TextUtils.isEmpty(categoryName) ? "来自联系人: " + categoryName : "来自联系人";
                break;
            case ENTER_GROUP:
                sourceText = !TextUtils.isEmpty(mEnterName) ? "来自群组: " + mEnterName : "来自群组";
                break;
            case ENTER_ORG:
                sourceText = !TextUtils.isEmpty(mEnterName) ? "来自组织: " + mEnterName : "来自组织";
                break;
            case ENTER_ACTION:
                sourceText = !TextUtils.isEmpty(mEnterName) ? "来自活动: " + mEnterName : "来自活动";
                break;
            // All seven map entry types share the same map caption.
            case ENTER_FRIEND_MAP:
            case ENTER_HOBBIES_MAP:
            case ENTER_TUTOR_MAP:
            case ENTER_VOLUNTEER_MAP:
            case ENTER_YOUTH_MAP:
            case ENTER_INDUSTRY_MAP:
            case ENTER_ATTENTION_MAP:
                sourceText = !TextUtils.isEmpty(mEnterName) ? "来自地图: " + mEnterName : "来自地图";
                break;
            case ENTER_CALL_PHONE:
                sourceText = "来自: 通话记录";
                break;
            case ENTER_YOUTH_ORG:
                sourceText = !TextUtils.isEmpty(mEnterName) ? "来自青年之声组织: " + mEnterName : "来自青年之声组织";
                break;
            case ENTER_MAP_SERVICE_POINT:
                sourceText = !TextUtils.isEmpty(mEnterName) ? "来自服务点: " + mEnterName : "来自地图服务点";
                break;
            case ENTER_NOTICE_COMMENT:
                sourceText = !TextUtils.isEmpty(mEnterName) ? "来自组织公告评论: " + mEnterName : "来自组织公告评论";
                break;
            // Default shows "来自: name" only when a name exists; with no name the caption stays
            // empty and is hidden.
            default:
                sourceText = !TextUtils.isEmpty(mEnterName) ? "来自: " + mEnterName : "";
                break;
        }

        // An empty caption hides the text view, which also changes how hideRemarkArea and
        // showRemarkExpanded treat the remark content.
        if (TextUtils.isEmpty(sourceText)) {
            hideSourceText();
        } else {
            showSourceText();
            msgSourceTv.setText(sourceText);
        }
    }

    /**
     * 展开消息面板时根据备注板消息条数,动态调整备注板高度
     *
     */
    private void adjustRemarkListHeight() {
        //计算每一项的高度
        int totalHeight = 0;
        // With no remarks the total stays 0, which falls to the wrap-content branch below.
        if (remarkList.size() > 0) {
            for (int i = 0; i < remarkList.size(); i++) {
                // Each row is built through the adapter without a recycled view so it can be
                // measured outside the ListView.
                View listItem = remarkAdapter.getView(i, null, remarkGridView);
                // UNSPECIFIED in both directions lets each row report its natural height.
                listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalHeight += listItem.getMeasuredHeight();
                Timber.i("item.getMeasuredHeight = %s", listItem.getMeasuredHeight());
            }
        }

        // Caps the list at 240 dp so it scrolls instead of pushing the chat down. Example: 12 rows
        // of 24 dp sum to 288 dp, which exceeds 240 and is capped.
        if (totalHeight > DensityUtil.dp2px(240.0f, this)) {
            //设置高度
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) remarkGridView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The cap is converted to pixels each time with the current density.
            params.height = DensityUtil.dp2px(240.0f, this);
            remarkGridView.setLayoutParams(params);
        } else {
            //设置高度
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) remarkGridView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Below the cap the list wraps its content, showing every row without scrolling.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            remarkGridView.setLayoutParams(params);
        }
    }

    /**
     * 合上备注板时只显示一行高度
     *
     */
    private void setRemarkListCollapsedHeight() {
        // An empty list keeps its current size, because the board content is hidden anyway.
        if (remarkList.size() > 0) {
            //设置高度
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) remarkGridView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // 18 dp shows roughly one row, so the collapsed board previews only the first remark.
            params.height = DensityUtil.dp2px(18.0f, this);
            remarkGridView.setLayoutParams(params);
        }
    }

    /**
     * 对消息内容初始化,检查备注板展开、合上状态及是否显示消息来源描述及备注信息
     *
     */
    private void initRemarkLayout() {
        //备注板展开、合上状态
        remarkListOpen = isRemarkLayoutOpen();
        //备注板所有元素
        remarkLayout = findViewById(R.id.all_remark_layout);
        //消息来源描述
        msgSourceTv = (TextView)findViewById(R.id.o2o_session_msg_source_tv);
        //展开、合上按钮
        remarkBtnLayout = findViewById(R.id.o2o_session_remark_btn_layout);
        //备注内容区域
        remarkView = findViewById(R.id.o2o_session_remark_view);
        //备注列表
        remarkGridView = (ListView)findViewById(R.id.remark_gridview);
        //展开备注板按钮
        remarkOpenImage = (ImageView)findViewById(R.id.remark_open_imageview);
        //合上按钮
        remarkCloseImage = (ImageView) findViewById(R.id.remark_close_imageview);

        // remarkList must already be filled by loadRemarks, which initData runs before initView
        // calls this method.
        remarkAdapter = new RemarkNameAdapter(remarkList);
        remarkGridView.setAdapter(remarkAdapter);
        remarkAdapter.notifyDataSetChanged();

        // The remark area is hidden when there are no remarks; otherwise its layout follows the
        // saved open flag.
        if(null != remarkList) {
            //如没有任何备注信息，则隐藏整个区域
            if(remarkList.size() == 0) {
                // hideRemarkArea keeps the outer layout when the source caption is visible, so the
                // caption still shows.
                hideRemarkArea();
            } else {
                showRemarkLayout();
                //如果是展开状态
                if(remarkListOpen) {
                    remarkOpenImage.setVisibility(View.GONE);
                    remarkCloseImage.setVisibility(View.VISIBLE);
                    remarkView.setVisibility(View.VISIBLE);
                } else {
                    // In the closed state the open arrow shows. The content stays visible only
                    // when there is no entry source, so no caption competes for the space.
                    remarkOpenImage.setVisibility(View.VISIBLE);
                    remarkCloseImage.setVisibility(View.GONE);
                    //有进入来源时隐藏备注内容
                    if(mEnterType != PersonChatHistoryListDef.EnterType.NONE) {
                        // With an entry source, a closed board shows only the caption and the
                        // arrow.
                        remarkView.setVisibility(View.GONE);
                    } else {
                        remarkView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // Tapping a row toggles the board. showRemarkExpanded sets the flag false and shrinks the
        // board, and showRemarkCollapsed sets it true and expands it, as their bodies show.
        remarkGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                //展开、合上备注板
                if(remarkListOpen) {
                    showRemarkExpanded();
                } else {
                    showRemarkCollapsed();
                }
            }
        });

        // Same toggle for taps anywhere on the remark area.
        remarkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //展开、合上备注板
                if(remarkListOpen) {
                    showRemarkExpanded();
                } else {
                    showRemarkCollapsed();
                }
            }
        });

        // The open arrow always opens the board.
        remarkOpenImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRemarkCollapsed();
            }
        });

        // The close arrow always closes the board.
        remarkCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRemarkExpanded();
            }
        });

        // Sizes the list for the state chosen above: measured height when open, one row when
        // closed.
        if(remarkListOpen) {
            adjustRemarkListHeight();
        } else {
            setRemarkListCollapsedHeight();
        }
    }

    /**
     * 从数据库中加载备注板内容
     *
     */
    private void loadRemarks() {
        //备注名
        String nickname = ContactSync.getDisplayName(mOptUid);
        // remarkMap is a HashMap, so the order of the remark rows follows its iteration order, not
        // insertion order.
        remarkMap = ContactSync.getRemarksByUid(mOptUid, nickname);
        // The list is reused rather than replaced, so an adapter from an earlier initRemarkLayout
        // keeps seeing current data.
        if(null == remarkList) {
            remarkList = new ArrayList<RemarkItem>();
        } else {
            remarkList.clear();
        }

        // A null map leaves the list empty, and initRemarkLayout then hides the area.
        if(null != remarkMap) {
            for (Map.Entry<String, String> entry : remarkMap.entrySet()) {
                RemarkItem item = new RemarkItem();
                item.setName(entry.getKey());
                item.setValue(entry.getValue());
                remarkList.add(item);
            }
        }
    }

    /**
     * 初始化滑动返回，当滑动关闭后保存会话状态
     */
    private void initSwipeBack() {
        // Only onScrollToClose does any work; the other two callbacks are empty.
        swipeBackHelper = new SwipeBackController(this, new SwipeListener() {
            //当滑动关闭后回调函数
            @Override
            public void onScrollToClose() {
                // Swipe-closing saves state just like back does, but sets no activity result here.
                Timber.i("onScrollToClose >>> ");
                saveSessionState();
            }
            @Override
            public void onScroll(float scrollPercent, int scrollPixel) {}
            @Override
            public void onEdgeTouch() {}
        });
    }

    /**
     * 初始化标签区域
     */
    private void initLabelLayout() {
        // Forced visible here; refreshLabelLayout and showLabelQuizLayout may hide it again.
        labelsLayout = findViewById(R.id.o2o_youth_labels_layout);
        labelsLayout.setVisibility(View.VISIBLE);
        labelFirstLayout = findViewById(R.id.o2o_label_first_layout);
        labelSecondLayout = findViewById(R.id.o2o_label_second_layout);

        labelGroup = (LableViewGroup) findViewById(R.id.o2o_label_first__label_group);

        labelPulloutBtn = (PrintView) findViewById(R.id.o2o_label_pullout_btn);
        // The stored flag is saved from labelGroup.isSingleLine(), so true means collapsed. With
        // no stored value the labels start on one line.
        labelGroup.setSingleLine(isTagLayoutOpen());

        // The group reports whether its labels need the arrow. When it does, the arrow shows and
        // the whole label area becomes the toggle; the click listener is set again each time this
        // fires with true.
        labelGroup.setOnLabelLayout(new LableViewGroup.LabelLayoutListener() {
            @Override
            public void onLabelLayout(boolean visibility) {
                if (visibility) {

                    // The arrow appears only when the group reports true, so taps cannot expand
                    // labels that need no expanding.
                    labelPulloutBtn.setVisibility(View.VISIBLE);
                    // 点击触发
                    labelsLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (labelGroup.isSingleLine()) {

                                labelPulloutBtn.setIconText(R.string.wb_icon_circlearrow_up);
                                expandLabels();

                            } else {

                                labelPulloutBtn.setIconText(R.string.wb_icon_circlearrow_down);
                                collapseLabels();

                            }
                        }
                    });
                } else {
                    // With everything visible the arrow is hidden. A click listener set by an
                    // earlier true callback stays attached.
                    labelPulloutBtn.setVisibility(View.GONE);
                }
            }
        });

        // The initial icon matches the stored state: a down arrow when collapsed, an up arrow when
        // expanded.
        labelPulloutBtn.setIconText(labelGroup.isSingleLine() ? R.string.wb_icon_circlearrow_down : R.string.wb_icon_circlearrow_up);
    }

    /**
     * 返回备注板展开合上状态
     * @return
     */
    private boolean isRemarkLayoutOpen() {
        // Per-user saved flag. A missing record, or one with an empty common id, counts as open.
        WBCommonDef def = WBCommonDef.getWBCommonDef(WBCommonDef.WbCommonType.USER_REMARKS_SHOW, mOptUid);
        if (null != def && !TextUtils.isEmpty(def.getCommonId())) {
            Timber.i("isOpenRemarkLayout >>> fieldValue = %s", def.isBooleanFieldValue());
            return def.isBooleanFieldValue();
        }
        // Default open, so remarks are shown the first time a chat is opened.
        return true;
    }


    /**
     * 返回标签区域展开合上状态
     * @return
     */
    private boolean isTagLayoutOpen() {
        // Per-user saved single-line flag for the label group; a missing record gives true,
        // meaning collapsed.
        WBCommonDef def = WBCommonDef.getWBCommonDef(WBCommonDef.WbCommonType.O2O_SESSION_YOUTH_TAG_LAYOUT, mOptUid);
        if (null != def && !TextUtils.isEmpty(def.getCommonId())) {
            Timber.i("isOpenTagLayout >>> fieldValue = %s", def.isBooleanFieldValue());
            return def.isBooleanFieldValue();
        }
        return true;
    }

    /**
     * 此人是否在首页会话页面中被隐藏
     */
    private boolean isInSessionPage() {
        // True when the uid is in the hidden-sessions preference set. showMoreMenu then offers
        // "会话页面显示" instead of "会话页面隐藏".
        return AppPrefs.getHideSessionUids(getApplicationContext()).contains(mOptUid);
    }


    /**
     * 展开备注板
     *
     */
    private void showRemarkCollapsed() {

        // Despite its name this opens the board: it sets the flag true and shows the close arrow.
        remarkListOpen = true;
        remarkOpenImage.setVisibility(View.GONE);
        remarkCloseImage.setVisibility(View.VISIBLE);

        // The content is shown and re-measured only when there are remarks.
        if(null != remarkList && remarkList.size() > 0) {
            remarkView.setVisibility(View.VISIBLE);
            adjustRemarkListHeight();
        }
    }

    /**
     * 合上备注板
     *
     */
    private void showRemarkExpanded() {

        // Despite its name this closes the board: it sets the flag false and shows the open arrow.
        remarkListOpen = false;
        remarkOpenImage.setVisibility(View.VISIBLE);
        remarkCloseImage.setVisibility(View.GONE);
        //消息来源显示时隐藏备注内容
        if(msgSourceTv.getVisibility() == View.VISIBLE) {
            // With the source caption visible, the closed board hides remark content completely.
            remarkView.setVisibility(View.GONE);
        } else {
            // Without a caption the board keeps a one-row preview instead.
            setRemarkListCollapsedHeight();
        }
    }

    /**
     * 备注信息列表适配器
     */
    private class RemarkNameAdapter extends BaseAdapter {

        /**
         * Holds the list passed in by reference, so changes made by loadRemarks appear after
         * notifyDataSetChanged.
         */
        private List<RemarkItem> items;

        public RemarkNameAdapter(List<RemarkItem> items) {
            this.items = items;
        }

        /**
         * Html markup shows the value in black followed by the name in grey in parentheses.
         * Example: value "Tom", name "Org" renders as "Tom (Org)".
         */
        private String format(String value, String name) {
            return "<font color=\"#000000\">"+value+"</font>&nbsp<font color=\"#999999\">("+name+")</font>";
        }

        @Override
        public int getCount() {
            // The count follows items.size(), so getView only receives positions inside the list.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for an empty list instead of indexing into it.
            if (items != null && items.size() > 0) {
                return items.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids; rows have no stable identity.
            return position;
        }

        @Override
        public View getView(int position, View row, ViewGroup parent) {
            // Standard holder pattern: a new row is inflated once, its TextView is cached in the
            // tag, and recycled rows reuse it.
            ViewHolder holder = null;
            if (row == null) {
                row = getLayoutInflater().inflate(R.layout.layout_one_for_one_item, null);
                holder = new ViewHolder();
                holder.text = (TextView) row.findViewById(R.id.one_for_one_org_nickname_tv);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }

            // Each row shows the map value first and the map key second.
            String value = items.get(position).getValue();
            String key = items.get(position).getName();
            holder.text.setText(Html.fromHtml(format(value, key)));

            return row;
        }

        class ViewHolder {
            TextView text;
        }
    }


    /**
     * 备注名label
     */
    class RemarkItem {

        /**
         * name comes from a remark map key and value from its value.
         */
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * 消息标签按钮回调
     */
    public interface LabelClickListener {
        /**
         * Implemented inline in showLabelQuora; the label dialog calls it with the label the user
         * picked.
         */
        void onLabelClick(LabelRelationDef labelRelationDef);
    }

    /**
     * 显示标签提问对话框
     */
    private void showLabelQuora() {
        // With neither kind of label there is nothing to praise or comment on, so only a toast
        // shows.
        if (!hasItems(youthAnswers) && !hasItems(youthQuiz)) {
            ToastUtils.showText(this, "TA还没添加标签");
            return;
        }

        // Both lists go to the dialog, so it can show answer and quiz labels together.
        DialogUtil.showLabelCommentDialog(this, youthAnswers, youthQuiz, new LabelClickListener() {
            @Override
            public void onLabelClick(LabelRelationDef labelRelationDef) {
                // The baseline is refreshed before leaving, so the back-press check on return
                // compares against the newest stored chat.
                loadFilterMsgTime();

                Intent intent = new Intent(O2OSessionActivity1.this, YouthQuoraCommentsActivity.class);
                Bundle bundle = new Bundle();
                // The comments screen receives the picked label as a Serializable under "label".
                bundle.putSerializable("label", labelRelationDef);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }, getAppTheme());
    }


    // 更新消息显示
    private void notifyDataSetChanged() {
        // Rebinds every loaded page in chronological order. Unlike loadInitialMessages it neither
        // splits off unread messages nor scrolls.
        Timber.i("notifyDataSetChanged >>> mPageIndex = %s", mPageIndex);
        List<PersonChatHistoryListDef> data = chatHistory.getLatestPages();
        if (null != data && data.size() > 0) {
            // Reversed in place because the pager returns newest first.
            Collections.reverse(data); //保证正序
        }
        // Called after deletes, revokes, local-only removals and history loads past page 0.
        msgAdapter.bindData(data, false);
    }

    /**
     * 增加消息显示
     * @param data
     */
    private void appendMessages(List<PersonChatHistoryListDef> data) {
        // Binding with true appends the older page, which completeRefresh then scrolls to.
        Timber.i("notifyDataAppendChanged >>> mPageIndex = %s, size = %s", mPageIndex, data.size() );
        msgAdapter.bindData(data, true);
    }


    /**
     * A new Handler posts to the main thread here, since it is created from UI callbacks.
     */
    private void appendMessagesDelayed(final List<PersonChatHistoryListDef> data) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Inserted at the current end, so the unread messages appear after history, then
                // the list scrolls to the newest one.
                msgAdapter.insertItems(data, msgAdapter.getItemCount());
                scrollToPosition(msgAdapter.getItemCount() - 1);
            }
        }, 300);
    }




    // 在顶部显示来自什么界面的标签
    private void showSourceText() {
        // updateLabelsVisibility runs before initRemarkLayout in initView, so the caption may
        // still be null; the check makes early calls no-ops.
        if (msgSourceTv != null) {
            msgSourceTv.setVisibility(View.VISIBLE);
        }
    }

    private void hideSourceText() {
        if (msgSourceTv != null) {
            msgSourceTv.setVisibility(View.GONE);
        }
    }

    /**
     * 显示备注区域
     */
    private void showRemarkLayout() {
        // The area is shown only when there are remarks; otherwise the call leaves it unchanged.
        if (remarkList != null && remarkList.size() > 0) {
            if (remarkLayout != null) {
                remarkLayout.setVisibility(View.VISIBLE);
            }
            if (remarkView != null) {
                remarkView.setVisibility(View.VISIBLE);
            }
            if (remarkBtnLayout != null) {
                remarkBtnLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 隐藏备注区域
     */
    private void hideRemarkArea() {
        // remarkLayout is null until initRemarkLayout runs, so early calls from
        // updateLabelsVisibility skip everything; msgSourceTv is assigned in the same place.
        if (remarkLayout != null) {
            // The outer layout stays visible while the caption shows, and only the remark content
            // and arrows are removed.
            if (msgSourceTv.getVisibility() != View.VISIBLE) {
                remarkLayout.setVisibility(View.GONE);
            }
            remarkView.setVisibility(View.GONE);
            remarkBtnLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 重新刷新备注区域
     */
    private void refreshRemarkArea() {
        // Net effect: visible when remarks exist, hidden otherwise.
        showRemarkLayout();
        if (null == remarkList || remarkList.size() <= 0) hideRemarkArea();
    }

    /**
     * 隐藏标签区域
     */
    private void hideLabelLayout() {
        // Null-guarded because labelsLayout exists only after initLabelLayout, which runs for
        // youth entry types.
        if (labelsLayout != null) {
            labelsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 滚动到新消息
     *
     * @param position
     * @param y
     */
    private void scrollToOffset(int position, int y) {
        // y is the pixel offset of that item from the top of the list.
        Timber.i("setSelectionFromTop >>> position = %s, y = %s", position, y);
        layoutManager.scrollToPositionWithOffset(position, y);
    }

    /**
     * 滚动列表
     * @param position
     */
    private void scrollToPosition(int position) {
        // Out-of-range positions are ignored, so an empty list, which gives -1, does not scroll.
        if (position >= 0 && position < msgAdapter.getItemCount()) {
            msgRecyclerView.scrollToPosition(position);
        }
    }

    /**
     * 显示新消息提示条
     */
    private void showTipBar(String msgTip) {
        // A tip needs non-empty text and ActivityLauncher.canShowMsgTip to allow it.
        if (!TextUtils.isEmpty(msgTip) && ActivityLauncher.canShowMsgTip()) {
            // A tip already on screen only gets its text replaced, with no new popup and no
            // vibration.
            if (tipBar != null && tipBar.isShowing()) {
                tipBar.setText(EmojiSpanner.getInstance(getApplicationContext()).parse(msgTip));
            } else {
                // The new popup gets 5000 and the message background colour, and it is attached
                // over the chat content view.
                tipBar = TipPopup.create(this, EmojiSpanner.getInstance(getApplicationContext()).parse(msgTip),
                        new TipPopup.MsgBarConfig(5000, R.color.app_msg_bg_color));
                tipBar.attachTo(R.id.o2o_session_content_view);
                tipBar.show();
                // Vibrates for 300 ms only when the user's "whether_vibration" config is set, and
                // only for a newly created tip.
                if (UserConfigDef.isConfigValue(getMyUid(), "whether_vibration")) {
                    VibrationUtils.vibrate(getApplicationContext(), 300L);
                }
            }
        }
    }


    /**
     * 删除消息
     */
    private void deleteMsg(ChatMessage data) {
        if (data == null) return;

        // The peer is the recipient if the current user sent the message, otherwise the sender.
        String deleteUid = TextUtils.equals(getMyUid(), data.getFromUid()) ? data.getToUid() :  data.getFromUid() ;
        // A message with a server id is deleted through the API. The WB_DELETE_NORMAL_MSG_ONE
        // event with code 200 and data "o2o" then refreshes the list.
        if (!TextUtils.isEmpty(data.getMsgId())) {
            MessageApi.deleteNormalMsgOne(getMyUid(), "o2o", deleteUid, data.getMsgId(), data.getMsgType());
        } else {
            // A message with no server id exists only locally, so it is removed by guid and the
            // list is rebound at once.
            PersonChatHistoryListDef.deleteByGuid(data.getMsgGuid(), data.getMsgType());
            if (null != chatHistory) notifyDataSetChanged();
        }
    }



    /**
     * 转发消息
     */
    private void forwardMsg(ChatMessage data) {
        if (data == null) return;
        // The forward payload is built from the original sender's uid.
        String contentMsgJson =  ApiRequests.getForwardInfo(data.getFromUid());
        // The contact picker does the forwarding; this screen only passes the id and type.
        SelectContactActivity.startForwardMessage(this, data.getMsgId(), data.getMsgType(), SelectContactActivity.SOURCE_FORWARD, "", contentMsgJson);
    }

    /**
     * 重发消息
     */
    private void resendMsg(ChatMessage data) {
        if (data == null) return;

        // The failed copy is deleted from the database and the list before a new send, so the
        // resent message appears as a fresh item.
        PersonChatHistoryListDef.deleteByGuid(data.getMsgGuid(), data.getMsgType());
        // The adapter position comes from the msgList scan in findItemIndex.
        msgAdapter.removeItem(findItemIndex(data.getMsgId(), data.getMsgGuid()));

        // The stored numeric type selects the send path below; other types fall to default and are
        // not sent.
        PomeloMessageHub.MessageType msgType = PomeloMessageHub.MessageType.fromCode(data.getMsgType());
        switch (msgType) {
            case MSG_USER_TEXT:
                // sendText also clears the input bar before sending.
                sendText(data.getText());
                break;
            case MSG_USER_PICTURE:
                sendPhotoMsg(data);
                break;
            case MSG_USER_AUDIO:
                sendVoiceMsg(data);
                break;
            case MSG_USER_VIDEO:
                sendVideoMsg(data);
                break;
            case MSG_USER_FILE:
                // Files are read again from their path on a worker thread.
                sendFileInThread(data);
                break;
            case MSG_SEND_O2O_POS:
                sendPosMsg(data);
                break;
            default:
                break;
        }
    }



    /**
     * 保存会话状态，标记该会话已读
     */
    private void saveSessionState() {
        // Runs on back press, swipe close and the praise dialog's leave button. Send-state flags
        // are reset before the session is marked read.
        PersonChatHistoryListDef.resetMsgSendSucceed(getMyUid(), mOptUid);
        // Clears the unread count for this user.
        markSessionRead();

        // 保存备注板展开合上状态
        WBCommonDef.saveWBCommonDef(WBCommonDef.WbCommonType.USER_REMARKS_SHOW, mOptUid, remarkListOpen);

        // labelGroup exists only for youth entry types, so the label flag is saved only then.
        if (labelGroup != null) {
            WBCommonDef.saveWBCommonDef(WBCommonDef.WbCommonType.O2O_SESSION_YOUTH_TAG_LAYOUT, mOptUid, labelGroup.isSingleLine());
        }

        // A true return from saveChatDraft counts as a change that the session list must pick up.
        if (MessageApi.saveChatDraft(mOptUid, opBar.getRawText())) {
            msgRefreshNotify = true;
        }

        // The session list is refreshed only when something changed and the chat has at least one
        // item; the broadcast carries code 200.
        if (msgRefreshNotify && msgAdapter.getItemCount() > 0) {
            SessionHelper.updateSession(mOptUid, false);
            ApiEvent.post(ApiEvent.EventType.WB_REFRESH_SESSION_VIEW, 200);
        }

        //如果是第三方应用跳转进入，则返回第三方
        if (fromThirdApp) {
            // Entry from a third-party share returns to the main tabs instead of the caller.
            FragmentTabs.backToTabs(this);
        }
    }

    /**
     * 查找所在聊天记录位置
     */
    private int findItemIndex(String msgId, String msgGuid) {
        // With both ids empty nothing can match, so -1 is returned at once.
        Timber.i("hasItemExistInDataList >>> msgId = %s, msgGuid = %s", msgId, msgGuid);
        if (TextUtils.isEmpty(msgId) && TextUtils.isEmpty(msgGuid)) {
            return -1;
        }

        if (msgList != null && msgList.size() > 0) {
            Timber.i("hasItemExistInDataList >>> dataSize = %s,itemCount = %s", msgList.size(), msgAdapter.getItemCount());
            // Scans from the newest end, where updates to recent messages are found after a few
            // steps.
            for (int i = msgList.size() - 1; i >= 0; --i) {
                PersonChatHistoryListDef def = msgList.get(i);
                // For each item msgId is compared first, then guid. Example: msgId empty and guid
                // "g" matching the item at index 7 returns 7.
                if (!TextUtils.isEmpty(msgId) && TextUtils.equals(def.getMsgId(), msgId)) {
                    return i;
                } else if (!TextUtils.isEmpty(msgGuid) && TextUtils.equals(def.getMsgGuid(), msgGuid)) {
                    return i;
                }
            }
        }

        return -1;
    }


    /**
     * 初始化一对一聊天界面右侧按钮
     */
    private void initTitleRightButton() {
        // The title bar's right icon opens the overflow menu built by showMoreMenu.
        setsecondImageView(R.string.wb_title_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });

    }

    /**
     * null signals a failed phone lookup.
     */
    private void handleLowerOrgPhone(ResBodyGetLowerOrgUserPhone loudBody) {
        if (null != loudBody) {
            if (lowerOrgDialog != null) {
                // A successful lookup offers the returned phone number in the chooser.
                lowerOrgDialog.showPhoneChooser(loudBody.getData().getToPhone(), false);
            }
        } else if (lowerOrgDialog != null) {
            // After a failed lookup the general call chooser is shown instead. If onPause cleared
            // the dialog, both branches do nothing.
            lowerOrgDialog.showCallChooser();
        }
    }


    /**
     * 显示更多展开列表
     */
    private void showMoreMenu() {

        // Items are added in a fixed order, so menu position follows the order of the blocks
        // below.
        List<PopMenuItem> popMenuItems = new ArrayList<>();

        // 如果是青年地图和青年机构, 则多显示一个标签项
        if (PersonChatHistoryListDef.EnterType.ENTER_YOUTH_MAP == mEnterType
                || PersonChatHistoryListDef.EnterType.ENTER_YOUTH_ORG == mEnterType) {
            // "praise_dot" defaults to true, so the red dot shows until the user first opens the
            // praise item.
            boolean isShow = AppPrefs.getBooleanWithDefault(this, AppPrefs.userPrefsName, "praise_dot", true);
            // The praise item appears only for youth entries when the other user is a quora user
            // with answer labels.
            if (ContactSync.isYouthQuoraUser(mOptUid) && hasItems(youthAnswers)) {
                popMenuItems.add(PopMenuItem.newItem("点赞和评论", isShow, new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        showLabelQuora();
                        // On the first click the flag is cleared and the label row is rebuilt,
                        // which hides the red dot.
                        if (AppPrefs.getBooleanWithDefault(O2OSessionActivity1.this, AppPrefs.userPrefsName, "praise_dot", true)) {
                            AppPrefs.setBoolean(O2OSessionActivity1.this, AppPrefs.userPrefsName, "praise_dot", false);
                            // 隐藏红点
                            showLabelQuizLayout();
                        }
                    }
                }));
            }
        }

        // Opens the other user's profile with this chat's entry context.
        popMenuItems.add(PopMenuItem.newItem("详细资料", new PopMenuItem.PopMenuCallback() {
            @Override
            public void onItemClick() {
                //点击查看详细资料
                ActivityLauncher.startPersonDetail(O2OSessionActivity1.this, mOptUid, mEnterType, mEnterId, mEnterName, "");
            }
        }));
        // Opens message management for this user; 2 is passed through as given.
        popMenuItems.add(PopMenuItem.newItem("消息管理", new PopMenuItem.PopMenuCallback() {
            @Override
            public void onItemClick() {
                // 跳转到管理
                MessageManageActivity.start(O2OSessionActivity1.this, mOptUid, 2);
            }
        }));
        // Friend actions are offered only when chatting with someone else.
        if (!TextUtils.equals(getMyUid(), mOptUid)) {
            // Related users get a delete option behind a confirmation dialog; others get an
            // invite.
            if (ContactSync.isRelatedPerson(mOptUid)) {
                popMenuItems.add(PopMenuItem.newItem("删除好友", new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        String nickName = ContactSync.getDisplayName(mOptUid);
                        DialogUtil.showNormalTextDialog(O2OSessionActivity1.this,
                                nickName, "您确定删除该好友吗？", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Runs only after the confirmation dialog's positive
                                        // button.
                                        ContactSync.deleteFriend(mOptUid);

                                    }
                                });
                    }
                }));
            } else {
                // The invite screen is filled from the database user record for mOptUid.
                popMenuItems.add(PopMenuItem.newItem("邀请加为好友", new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        // The user record is read from the database when the item is clicked, not
                        // when the menu is built.
                        UserInfoDef user = UserInfoDef.getDbUserDef(mOptUid);
                        AddFriendSimpleActivity.startWithFriend(O2OSessionActivity1.this,
                                2,
                                user.getUid(), user.getNickname(), user.getAvatarUrl(), user.getSex());
                    }
                }));
            }

        }
        // 在私聊中直接加入组织
        if (canInviteToOrg()) {
            // Shown when canInviteToOrg finds an org above guest level that lacks the other user.
            popMenuItems.add(PopMenuItem.newItem("添加到组织", new PopMenuItem.PopMenuCallback() {
                @Override
                public void onItemClick() {
                    String nickName = ContactSync.getDisplayName(mOptUid);
                    Intent intent = new Intent(O2OSessionActivity1.this, InviteToOrgActivity.class);
                    intent.putExtra(InviteToOrgActivity.EXTRA_NICK_NAME, nickName);
                    intent.putExtra(InviteToOrgActivity.EXTRA_OPT_ID, mOptUid);
                    startActivity(intent);
                }
            }));
        }
        //邀请加入群组
        if (canInviteToGroup()) {
            // Shown when canInviteToGroup finds a group the current relation created that lacks
            // the other user.
            popMenuItems.add(PopMenuItem.newItem("邀请加入群组", new PopMenuItem.PopMenuCallback() {
                @Override
                public void onItemClick() {
                    String nickName = ContactSync.getDisplayName(mOptUid);
                    Intent intent = new Intent(O2OSessionActivity1.this, InviteToGroupActivity.class);
                    intent.putExtra(InviteToGroupActivity.EXTRA_OPT_ID, mOptUid);
                    intent.putExtra(InviteToGroupActivity.EXTRA_NICK_NAME, nickName);
                    startActivity(intent);
                }
            }));
        }
        // 足迹圈关注
        if (!TextUtils.equals(getMyUid(), mOptUid) && !ApiRequests.isServiceAccount(mOptUid)) {

            // 是否被关注
            if (!MapAttentionHelper.isAttended(mOptUid)) {
                // Not yet followed: offer to request footprint-circle attention. Already followed:
                // offer to view the other user's itinerary. Neither is offered for self or service
                // accounts.
                popMenuItems.add(PopMenuItem.newItem("申请足迹圈关注", new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        MapAttentionHelper.applyAttention(mOptUid);
                    }
                }));
            } else {
                // The map screen receives the user id under MapAttentionActivity.extraCalledUid.
                popMenuItems.add(PopMenuItem.newItem("查看对方行程", new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        Intent intent = new Intent(O2OSessionActivity1.this, MapAttentionActivity.class);
                        intent.putExtra(MapAttentionActivity.extraCalledUid, mOptUid);
                        startActivity(intent);
                    }
                }));
            }
        }

        UserInfoDef userInfoDef = ContactSync.getMyUserInfo();
        // Offered when the current user may authorize org creation (flag 1) or has industry
        // general authority, and the chat is not with self.
        if ((userInfoDef.getAuthorizationOrgCreate() == 1 || userInfoDef.isHasIndustryGeneralAuthority()) && !TextUtils.equals(getMyUid(), mOptUid)) {
            popMenuItems.add(PopMenuItem.newItem("授权组织创建员", new PopMenuItem.PopMenuCallback() {
                @Override
                public void onItemClick() {
                    String nickName = ContactSync.getDisplayName(mOptUid);
                    ActivityLauncher.authorizeOrgCreator(O2OSessionActivity1.this, mOptUid, nickName);
                }
            }));
        }

        //会话页面显示或隐藏
        if (isInSessionPage()) {
            // The label is chosen from isInSessionPage, so it always offers the opposite of the
            // current hidden state.
            popMenuItems.add(PopMenuItem.newItem("会话页面显示", new PopMenuItem.PopMenuCallback() {
                @Override
                public void onItemClick() {
                    DialogUtil.showNormalTextDialog(O2OSessionActivity1.this, "温馨提示", "此人消息将在首页会话页面中显示",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The result comes back as SWG_SHOW_CONVERSATION and is shown
                                    // by showTipBarText.
                                    EntryTracker.showSession("", getMyUid(), mOptUid);
                                }
                            });
                }
            }));
        } else {
            // Offered when the user is not hidden; confirms before hiding.
            popMenuItems.add(PopMenuItem.newItem("会话页面隐藏", new PopMenuItem.PopMenuCallback() {
                @Override
                public void onItemClick() {
                    DialogUtil.showNormalTextDialog(O2OSessionActivity1.this, "温馨提示", "首页会话页面不再显示此人消息",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The result comes back as SWG_HIDE_CONVERSATION and is shown
                                    // by hideConversation.
                                    EntryTracker.hideSession("", getMyUid(), mOptUid);
                                }
                            });
                }
            }));
        }

        // The menu shows even when only the two fixed items were added.
        showPopupMenuView(popMenuItems);
    }



    /**
     * 发送文本消息
     * @param text
     */
    private void sendText(String text) {
        // Used by the send button and by resend. The result returns as WB_SEND_TEXT_BY_UID and
        // reaches onReceiveMsgByUid.
        Timber.i("sendText >>> msg = %s", text);

        if (!NetworkUtil.isConnected(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }

        // The input is cleared as soon as the request is issued, before any reply arrives.
        opBar.clearInput();
        // The entry id, name and type travel with the message.
        ApiRequests.sendTextByUid(getMyUid(), mOptUid, text, mEnterId, mEnterName, mEnterType);

    }


    // 显示联系人对话框
    private void showContactDialog() {

        // Calling yourself is blocked before any dialog is built.
        if (mOptUid.equals(getMyUid())) {
            ToastUtils.showText(this, "您不能自己给自己打电话!");
            return;
        }

        // A new menu is built for each tap and stored so the async phone reply can reach it.
        lowerOrgDialog = new PhoneCallMenu(this, getMyUid(), mOptUid, mEnterId, mEnterName, mEnterType);
        lowerOrgDialog.setOnCallActionListener(new PhoneCallMenu.OnCallActionListener() {
            @Override
            public void onItemClick() {

            }
        });

        // For a user browsed as a lower-org member, the phone number is fetched first and the menu
        // appears once SWG_USER_GET_LOWER_ORG_USER_PHONE_POST_ASYNC arrives.
        if (BrowseLowerOrgUserDef.isExist(mOptUid)) {

            // 请求下级组织成员的联系电话
            BrowseLowerOrgUserDef orgUser = BrowseLowerOrgUserDef.getDbBrowseLowerOrgUserDef(mOptUid);
            // The current user's id is passed in two argument positions, along with the from and
            // to org ids from the stored record.
            ShareServiceFacade.getLowerOrgUserPhone("", getMyUid(), getMyUid(), orgUser.getFromOrgId(), orgUser.getToOrgId(), orgUser.getToUid());

        } else {

            // Other users get the call chooser immediately.
            lowerOrgDialog.showCallChooser();

        }


    }


    /**
     * 发送视频
     * @param data
     */
    private void sendVideo(final Intent data) {
        // Handles request 1004 from the video screen.
        Timber.i("sendVideo >>> data = %s", data);

        if (!NetworkUtil.isConnected(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }

        // The input bar is cleared before the delayed send.
        stopInputAudio();

        // The send runs 500 ms after the activity result returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    String videoPath = data.getStringExtra("yuanjiao.intent.action.VIDEO_URL");
                    String channel = data.getStringExtra("yuanjiao.intent.action.VIDEO_DESC");
                    String alias = data.getStringExtra("yuanjiao.intent.action.VIDEO_DESC_COLOR");

                    // Nothing is sent without a video path; the description and colour extras may
                    // be null.
                    if (!TextUtils.isEmpty(videoPath)) {
                        ApiRequests.sendVideoByUid(getMyUid(), mOptUid, videoPath, channel, alias, mEnterId, mEnterName, mEnterType);
                    }
                }
            }
        }, 500);

    }

    //判断标签是否有数据
    private boolean hasItems(List<LabelRelationDef> list){
        // Null and empty lists both count as no labels.
        return list != null && list.size() > 0;
    }

    /**
     * 显示标签栏
     */
    private void showLabelQuizLayout() {
        // Only answer labels are considered here; quiz labels alone hide the row.
        TextView label_describe_tv = (TextView) findViewById(R.id.o2o_label_first_tv);

        // The red dot is hidden together with the row when there are no answers.
        if (!hasItems(youthAnswers)) {
            labelsLayout.setVisibility(View.GONE);
            showRedRemindDot(false);
        } else if(hasItems(youthAnswers)) {
            labelsLayout.setVisibility(View.VISIBLE);

            // The dot stays visible until the praise menu item clears "praise_dot".
            boolean isShow = AppPrefs.getBooleanWithDefault(this, AppPrefs.userPrefsName, "praise_dot", true);
            if (isShow) {
                showRedRemindDot(true);
            } else {
                showRedRemindDot(false);
            }
            // The first row is relabelled for answers and filled with them.
            label_describe_tv.setText("TA能回答:");
            labelFirstLayout.setVisibility(View.VISIBLE);
            fillLabelViews(youthAnswers);
        }
    }


    /**
     * 显示标签问答界面
     */
    private void refreshLabelLayout() {

        // Labels are never shown for self-chat or for users who are not quora users.
        if (!TextUtils.equals(mOptUid, getMyUid()) && ContactSync.isYouthQuoraUser(mOptUid)) {
            if (hasItems(youthAnswers) || hasItems(youthQuiz)) {
                showLabelQuizLayout();
            } else {
                hideLabelLayout();
            }
        }
        else {
            hideLabelLayout();
        }
    }

    /**
     * 填充标签布局
     * @param quizAnswer
     */
    private void fillLabelViews(List<LabelRelationDef> quizAnswer) {

        // Old label views are removed before refilling, so repeated calls do not duplicate labels.
        if (labelGroup != null) {
            labelGroup.removeAllViews();
        }

        // A null list leaves the group empty.
        if (quizAnswer == null) return;

        if (quizAnswer.size() > 0) {
            for (LabelRelationDef labelDef : quizAnswer) {

                // The label type code is mapped to LabelsDef.LabelType, and a small label is
                // created with the label's name.
                LabelsDef.LabelType labelType = LabelsDef.LabelType.getType(labelDef.getLabelType());
                LabelView labelView = LabelView.createSmallLabel(getApplicationContext(), labelType, labelDef.getLabelDef().getLabelName());

                labelGroup.addView(labelView);

            }
        }
    }


    /**
     * 初始化输入区域
     */
    private void  initOpBar() {
        // The input bar is built inside the o2o_session_op container.
        LinearLayout liOpRoot = (LinearLayout)findViewById(R.id.o2o_session_op);

        opBar = new CommentInputBar(this, liOpRoot);
        opBar.setInputMode(2);
        // Restores the saved draft for this user; saveSessionState writes it back when the user
        // leaves.
        opBar.setDraftText(MessageApi.getChatDraft(mOptUid));
        opBar.setListener(new CommentInputBar.CommentInputListener() {
            @Override
            public void onPicClick() {
                showSendPicDialog();
            }

            @Override
            public void onRoseClick() {

            }

            @Override
            public void onUrlClick() {
                sendLink();
            }

            @Override
            public void onLocateClick() {
                ShareLocationActivity.start(O2OSessionActivity1.this, O2OSessionActivity1.class.getCanonicalName());
            }

            @Override
            public void onVoiceClick() {
                startRecordingActivity();
            }

            @Override
            public void onSendClick() {
                String sendText = opBar.getRawText();
                // Whitespace-only input is rejected, but the untrimmed text is what gets sent.
                if (TextUtils.isEmpty(sendText.trim())) {
                    ToastUtils.showText(getApplicationContext(), "发送的消息不能为空");
                } else {
                    // The result arrives as WB_SEND_TEXT_BY_UID.
                    sendText(sendText);
                }
            }

            @Override
            public void onFileClick() {
                openFileChooser();
            }

            @Override
            public void onCallClick() {
                showContactDialog();
            }

            @Override
            public void onVideoClick() {
                startSendVideoActivity();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onEmojiSent(String gifUrl) {
                Timber.i("onGifClick >>> gifUrl = %s", gifUrl);
                // GIF emoji are sent straight by URL, without the upload step used for GIF files
                // from the album.
                ApiRequests.sendGifMsg(getMyUid(), mOptUid, gifUrl, mEnterId, mEnterName, mEnterType);
            }

        });

        // 判断是否允许发送消息
        if (TextUtils.equals(mOptUid, getMyUid())
                || PersonChatHistoryListDef.EnterType.ENTER_MAP_SERVICE_POINT == mEnterType
                || PersonChatHistoryListDef.EnterType.ENTER_SIGNUP == mEnterType) {
            // Input is hidden for self-chat and for entries from service points and sign-ups, so
            // those chats are read-only.
            findViewById(R.id.o2o_session_op).setVisibility(View.GONE);
        }
    }


    /**
     * 初始化会话数据
     */
    private void initData(Intent intent) {
        if (intent != null) {
            // Missing string extras leave these null, not the "" they were initialised to.
            mOptUid = intent.getStringExtra("yuanjiao.intent.action.USER_ID");
            mEnterId = intent.getStringExtra("yuanjiao.intent.action.ENTER_ID");
            mEnterName = intent.getStringExtra("yuanjiao.intent.action.ENTER_NAME");
            // A missing type extra falls back to NONE's ordinal.
            mEnterType = PersonChatHistoryListDef.EnterType.getType(intent.getIntExtra("yuanjiao.intent.action.ENTER_TYPE",
                    PersonChatHistoryListDef.EnterType.NONE.ordinal()));
        }
        Timber.i("initData >>> mOptUid = %s, mEnterId = %s, mEnterName = %S, mEnterType = %s", mOptUid, mEnterId, mEnterName, mEnterType);

        // Reads getIntent() rather than the parameter; onNewIntent calls setIntent first, so both
        // refer to the same intent.
        handleShareTextFromThirdApp();

        // Unknown users are synced in the background; WB_USER_INFO_SYNC then updates the title and
        // labels.
        if (!TextUtils.isEmpty(mOptUid) && !ContactSync.existsUserInfo(mOptUid) && !TextUtils.equals(mOptUid, getMyUid())) {
            ContactSync.syncUserInfo(mOptUid);
        }

        if (PersonChatHistoryListDef.EnterType.ENTER_YOUTH_MAP == mEnterType
                || PersonChatHistoryListDef.EnterType.ENTER_YOUTH_ORG == mEnterType) {
            if (ContactSync.isYouthQuoraUser(mOptUid) && !TextUtils.equals(mOptUid, getMyUid())) {
                // Stored labels are used at once, and the two network requests that follow refresh
                // them through WB_GET_LABELS.
                youthAnswers = LabelApi.getDbUserLabels(mOptUid, LabelsDef.LabelType.YOUTH_ANS);
                youthQuiz = LabelApi.getDbUserLabels(mOptUid, LabelsDef.LabelType.YOUTH_QUIZ);
                // Fires the network label requests after the database values are in place.
                LabelApi.getUserLabels(mOptUid, LabelsDef.LabelType.YOUTH_ANS);
                LabelApi.getUserLabels(mOptUid, LabelsDef.LabelType.YOUTH_QUIZ);
            }
            // Youth entries set the baseline time used by the back-press praise check.
            loadFilterMsgTime();
        }

        // Paging starts at page 0.
        chatHistory = PersonChatPager.obtain(getMyUid(), mOptUid, 0);
        // Resetting the pager matters on onNewIntent, where an earlier chat may have paged back.
        chatHistory.setPageIndex(0);
        // A fresh list for every init; initView hands it to a new adapter.
        msgList = new ArrayList<>();
        // Remarks must be loaded before initView builds the remark panel.
        loadRemarks();
        saveShortcutHistory();
        // Records an "EnterO2OChat" entry for this user.
        EntryTracker.trackEntry("", getMyUid(), "EnterO2OChat", mOptUid, "");
    }


    /**
     * 加载和绘制初始化界面的View
     */
    private void initView() {

        // 获取用户基本资料
        String displayName = ContactSync.getDisplayName(mOptUid);
        Timber.i("initView >>> displayName = %s", displayName);

        // The title is set from the stored display name; a later sync updates it.
        setHeaderText(displayName);
        showHeaderBackBtn(true);

        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_recyclerView_frame);
        // The pull-to-refresh header tracks its last-update time per instance of this activity.
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // 加载更多消息
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreMessages();
                    }
                }, 500);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when the list is at its top, using the library's
                // default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        msgRecyclerView = (RecyclerView) findViewById(R.id.ptr_recyclerView);

        layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short chat at the bottom near the input bar.
        layoutManager.setStackFromEnd(true);
        msgRecyclerView.setLayoutManager(layoutManager);

        // msgList is passed at construction, and findItemIndex treats its indexes as adapter
        // positions.
        msgAdapter = new DelegateListAdapter<PersonChatHistoryListDef>(this, 0, msgList);

        // 设置消息适配器
        msgRecyclerView.setAdapter(msgAdapter);

        //设置消息插入动画
        msgRecyclerView.setItemAnimator(new MoveAnimator());
        // MoveAnimator animates inserts; moves take 120 ms.
        msgRecyclerView.getItemAnimator().setMoveDuration(120);

        // 触摸列表时收起输入面板
        msgRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // A touch on the list closes the emoji panel and the keyboard.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    Timber.i("initView >>> listview onTouch action = %s", motionEvent.getAction());
                    closeOpBar();
                    stopRecording();
                }
                // Returning false lets the list keep handling the touch, so scrolling still works.
                return false;
            }
        });

        // The input bar must exist before the label and remark setup and before the first load,
        // which may touch it indirectly.
        initTitleRightButton();
        initOpBar();
        // 如果是青年地图和青年机构, 则多显示一个标签行

        if (PersonChatHistoryListDef.EnterType.ENTER_YOUTH_MAP == mEnterType
                || PersonChatHistoryListDef.EnterType.ENTER_YOUTH_ORG == mEnterType) {
            // The label row is built only for youth map and youth org entries.
            initLabelLayout();
        }

        //判断标签的显示或隐藏
        updateLabelsVisibility();

        //初始化备注板区域
        initRemarkLayout();

        //消息来源显示
        updateSourceText();

        // Every init starts from page 0, matching the pager reset in initData.
        mPageIndex = 0;
        // The returned flag chooses the first-page path.
        boolean isDbData = chatHistory.refreshData(mPageIndex);
        Timber.i("initView >>> useDbData = %s", isDbData);
        // A true result shows the first page now, with unread messages split off.
        if (isDbData) {
            loadInitialMessages();
        } else {
            // Otherwise the list is rebound now, and the WB_GET_PERSON_HISTORY_MSG event at page 0
            // runs loadInitialMessages later.
            notifyDataSetChanged();
        }
    }


    /**
     * 保存到快捷列表中。
     */
    private void saveShortcutHistory() {
        // The entry type is stored by ordinal, matching how it is passed in intents.
        ShortcutHistoryDef.addUserShortcutHistory(mOptUid, mEnterId, mEnterName, mEnterType.ordinal());
    }


    /**
     * 打开录制音频页面
     */
    private void startRecordingActivity() {
        Timber.i("startRecordingActivity >>> ");
        // The current input text goes along as the recording's description; the result returns as
        // request 1008.
        ActivityLauncher.startRecording(this, O2OSessionActivity1.class.getCanonicalName(), getInputText());
    }


    /**
     * 打开视频发送页面
     */
    private void startSendVideoActivity() {
        Timber.i("StartSendVideoActivity >>> ");

        if (!NetworkUtil.isConnected(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }

        // The current input text goes along as the video's description; the result returns as
        // request 1004.
        ActivityLauncher.startVideo(this, O2OSessionActivity1.class.getCanonicalName(), getInputText());
    }




    /**
     * 获取联系人分类名称
     * @return
     */
    private String getEnterCategoryName() {
        Timber.i("getEnterCategoryName >>> ");
        // 根据uid搜索联系人

        Timber.i("getEnterCategoryName >>> mOptUid = %s", mOptUid);

        // The category name comes from the person relation's category id; a missing relation or
        // category gives "".
        PersonListDefRelational dbPersonDef = ContactSync.getPersonRelation(mOptUid);
        if (null != dbPersonDef && !TextUtils.isEmpty(dbPersonDef.getCategoryId())) {
            CategoryListDef categoryDef = CategoryListDef.getDbCategoryListDef(dbPersonDef.getCategoryId());
            if (null != categoryDef) {
                return categoryDef.getCategoryName();
            }
        }
        return "";
    }

    /**
     * 获取输入栏描述文本
     * @return
     */
    private String getInputText() {
        // getInputText feeds descriptions of media sends, while getRawText feeds text sends, links
        // and drafts.
        return opBar.getInputText();
    }


    private int getNewMsgOffset() {
        // The number of items added since loadMoreMessages recorded the count, floored at 0.
        // Example: 20 before and 35 after gives 15; a shrink from deletes gives 0.
        final int offset = msgAdapter.getItemCount() - mLastItemCount;
        return offset < 0 ? 0 : offset;
    }


    /**
     * 处理第三方Scheme的的跳转
     */
    private void handleShareTextFromThirdApp() {
        Timber.i("handleShareTextFormThiredApp >>> ");

        // The card is cleared first, so a re-init without a card does not send the old one again.
        this.schemeCard = null;
        Intent intent = getIntent();
        if (null != intent) {
            // A card under "yuanjiao.intent.extra.EXTRA_DEF" marks a share from another app.
            this.schemeCard = (SchemeCardDef) intent.getSerializableExtra("yuanjiao.intent.extra.EXTRA_DEF");
            if (schemeCard != null) {
                Timber.i("handleShareTextFormThiredApp >>> title = %s, text = %S", schemeCard.getTitle(), schemeCard.getSimpleContent());
                // Makes saveSessionState return to the main tabs when the user leaves.
                fromThirdApp = true;
                // The card type string selects the send path; unknown types send nothing.
                if (TextUtils.equals(schemeCard.getType(), "OpenContactsTransferStandardShareMsg")) {
                    if (schemeCard != null && schemeCard.getExtraImgs() != null && schemeCard.getExtraImgs().size() > 0) {
                        // A standard share with images uploads each image. Each upload's result
                        // then sends the card through handleUploadResult, with the image URL set
                        // on the card.
                        sendDelayedPics(schemeCard.getExtraImgs());
                    } else {
                        sendO2OStandardShareApi(schemeCard);
                    }
                } else if (TextUtils.equals(schemeCard.getType(), "OpenContactsTransferShareMediaMsg")) {
                    // Media shares need the card's action def; sendO2OShareMediaApi checks for it.
                    sendO2OShareMediaApi(schemeCard);
                } else if (TextUtils.equals(schemeCard.getType(), "OpenContactsTransferCardMsg")) {
                    // Card messages use the action def's currency id and type.
                    sendO2OCardApi(schemeCard);
                }
            }
        }
    }

    /**
     * 打开一对一会话界面
     */
    public static boolean startO2OSessionActivityByType(Activity activity, String optUid, int enterType, String enterId, String enterName) {
        // Converts the int entry type and starts with no card and no flags.
        return startO2OSessionActivityWithTag(activity, optUid, PersonChatHistoryListDef.EnterType.getType(enterType), enterId, enterName, "");
    }

    /**
     * 打开一对一会话界面，可携带分享卡片和启动标记
     */
    public static boolean startO2OSessionActivity(final Activity activity, final String optUid,
                                               PersonChatHistoryListDef.EnterType enterType, final String enterId,
                                               final String enterName, final SchemeCardDef cardDef, final String flags) {
        // The type may be upgraded below; the original is still used for the permission check.
        PersonChatHistoryListDef.EnterType realType = enterType;
        Timber.i("optUid = %s, enterType = %s, enterId = %s, enterName = %s", optUid, enterType, enterId, enterName);
        // A true result from checkChatAllowed stops the launch, and false is returned.
        if (ActivityLauncher.checkChatAllowed(activity, optUid, enterId, enterName, enterType)) {
            return false;
        }
        // 青年之声组织的成员按青年组织进入
        if (enterType == PersonChatHistoryListDef.EnterType.ENTER_ORG
                || enterType == PersonChatHistoryListDef.EnterType.ENTER_NOTICE_COMMENT) {
            // Org and notice-comment entries are upgraded to ENTER_YOUTH_ORG when the org's sys
            // ids contain the stored youth-org sys id.
            String qnzsSysId = AppPrefs.getQnzsSysOrgId(activity);
            OrgListDef orgListDef = OrgListDef.getDbOrgListDef(enterId);
            // An unknown org gets an empty OrgListDef so the lookup can still run.
            if (orgListDef == null) {
                orgListDef = new OrgListDef();
            }
            Timber.i("startO2OSessionActivity >>> qnzsSysId = %s, orgSysIds = %s", qnzsSysId, orgListDef.getOrgSysIds());
            if (orgListDef.getOrgSysIds().contains(qnzsSysId)) {
                realType = PersonChatHistoryListDef.EnterType.ENTER_YOUTH_ORG;
            }
        }
        final int typeOrdinal = realType.ordinal();
        // Storage permissions are requested first, and the screen opens only inside the callback.
        // A true return means the request was made, not that the screen opened.
        PermissionHelper.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"},
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermission() {
                        Intent intent = new Intent(activity, O2OSessionActivity1.class);
                        intent.putExtra("yuanjiao.intent.action.USER_ID", optUid);
                        intent.putExtra("yuanjiao.intent.action.ENTER_TYPE", typeOrdinal);
                        intent.putExtra("yuanjiao.intent.action.ENTER_ID", enterId);
                        intent.putExtra("yuanjiao.intent.action.ENTER_NAME", enterName);
                        intent.putExtra("yuanjiao.intent.extra.EXTRA_DEF", cardDef);
                        // Any flags string containing "flag_activity_clear_top" adds CLEAR_TOP, so
                        // an existing chat screen is reused through onNewIntent.
                        if (flags.contains("flag_activity_clear_top")) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }
                        // Request code 28 receives finishWithResult's RESULT_OK; the transition
                        // slides in from the right.
                        activity.startActivityForResult(intent, 28);
                        ActivityTransitions.slideInRight(activity);
                    }
                });
        // Returns true once the permission request has been issued.
        return true;
    }

    /**
     * 打开一对一会话界面，可携带启动标记
     */
    public static boolean startO2OSessionActivityWithTag(Activity activity, String optUid, PersonChatHistoryListDef.EnterType enterType,
                                                String enterId, String enterName, String flags) {
        // Passes a null card; a null flags string here would fail at flags.contains.
        return startO2OSessionActivity(activity, optUid, enterType, enterId, enterName, null, flags);
    }


    // 只处理当前会话对象的消息
    private void onReceiveMsgByUid(final Object defObj) {
        Timber.i("onReceiveMsgByUid >>> ");
        if (defObj != null) {

            // Only chat history records are merged into the list; other data types just set the
            // refresh flag below.
            if (defObj instanceof PersonChatHistoryListDef) {

                PersonChatHistoryListDef personHistoryDef = (PersonChatHistoryListDef) defObj;

                // 发送人是自己时取接收人, 否则取发送人
                String friendUid = (TextUtils.equals(personHistoryDef.getFromUId(), getMyUid()) ? personHistoryDef.getToUId() : personHistoryDef.getFromUId());

                Timber.i("onReceiveMsgByUid >>> friendUid = %s, mOptUid = %s", friendUid, mOptUid);

                // The message is ignored unless this instance is the current activity and the peer
                // matches the open chat.
                if (AppContext.currentActivity != this || !TextUtils.equals(mOptUid, friendUid)) {
                    return;
                } else {

                    // 插入或刷新一条消息
                    notifyDataAddItem(personHistoryDef);
                }
            }
        }
        // Set for every event that reaches here, so leaving the screen refreshes the session list.
        msgRefreshNotify = true;

        //添加转发记录
        appendForwardHistory();

    }

    /**
     * 添加转发记录
     */
    private void appendForwardHistory() {
        // Records this user in the forward history with the current time and this chat's entry
        // context.
        String enterUid = ApiRequests.getForwardInfo(mOptUid);
        String entertName = ApiRequests.getDisplayName(mOptUid);

        // Called for each send or receive event, keeping the user near the top of the forward
        // targets.
        ForwardHistoryDef.appendForwardHistoryItem(mOptUid, "", SessionListDef1.SessionType.SESSION_PERSON,
                entertName,
                enterUid,
                TimeUtils.now(),
                mEnterId,
                mEnterName,
                mEnterType);
    }


    /**
     * 新增或刷新一条消息
     * @param msgData
     */
    private void notifyDataAddItem(final PersonChatHistoryListDef msgData) {
        Timber.i("notifyDataAddItem >>> ");

        // A null message leaves the list unchanged.
        if (msgData == null) {
            return;
        }

        // Identifies the message by server id or client guid, so a pending send is matched when
        // its confirmed version arrives.
        int itemIndex = findItemIndex(msgData.getMsgId(), msgData.getMsgGuid());

        Timber.i("notifyDataAddItem >>> itemIndex = %s", itemIndex);


        // A new message is placed by time; a known one is replaced in place.
        if (itemIndex < 0) {
            //没有找到,则按时间插入
            safetyAddItem(msgData);
        } else {
            //找到了,则原地刷新就好了
            if (itemIndex < msgList.size()) {
                // The bounds check guards against an index that no longer fits msgList.
                msgAdapter.replaceItem(msgData, itemIndex);
                // The holder is null when the row is off screen; it is passed to refreshItemView
                // as is.
                RecyclerView.ViewHolder holder = msgRecyclerView.findViewHolderForAdapterPosition(itemIndex);
                // The row is redrawn so a status change such as sent or failed shows immediately.
                msgAdapter.refreshItemView(holder, itemIndex);
            }
        }

        // 接近底部时滚动到最后一条
        int bottomCount = msgAdapter.getItemCount() - layoutManager.findLastVisibleItemPosition();
        Timber.i("notifyDataAddItem >>> bottomCount = %s", bottomCount);
        // Follows new messages only when the user is near the bottom. Example: 50 items with last
        // visible 46 gives 4, so it scrolls; 30 would leave the position alone.
        if (bottomCount <= 5) {
            scrollToPosition(msgAdapter.getItemCount() - 1);
        }
    }


    /**
     * 按消息时间插入到合适位置, 列表中没有更早的消息时不插入
     *
     * @param msgData
     */
    private void safetyAddItem(PersonChatHistoryListDef msgData) {
        Timber.i("safetyAddItem >>> ");

        // An empty list inserts at position 0.
        int insertPos = 0;
        if (msgList != null
                && msgList.size() > 0) {
            // -1 marks that no older message has been found yet.
            insertPos = -1;
            for (int position = msgList.size() - 1; position >= 0; position--) {
                PersonChatHistoryListDef item = msgList.get(position);
                long msgDataCreateTime = msgData.getMsgTime();
                long itemCreateTime = item.getMsgTime();
                // Scanning from the end finds the newest strictly older message and inserts after
                // it. Example: times [10,20,30] with new 25 gives position 2; with new 20,
                // position 1, before the equal one.
                if (msgDataCreateTime > itemCreateTime) {
                    insertPos = position + 1;
                    break;
                }
            }
            // A message older than everything loaded is not inserted; it belongs to a page not yet
            // fetched.
            if (insertPos < 0) return;
        }

        // Inserting the item individually lets the item animator show it.
        msgAdapter.addItem(msgData, insertPos);
    }


    private void confirmResend(final ChatMessage data) {
        // Resend happens only after confirmation.
        DialogUtil.showNormalTextDialog(this, "重发", "         确认重发该消息?         ", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendMsg(data);
            }
        });
    }

    /**
     * Resend path for file messages: the stored local path is read again.
     */
    public void sendFileInThread(final ChatMessage chatMessage) {
        if (chatMessage == null) {
            return;
        }

        // File reading runs off the UI thread; the send itself is posted back by sendEncodedFile.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileInputStream fin = null;
                try {
                    File file = new File(chatMessage.getFilePath());
                    fin = new FileInputStream(file);
                    // The buffer is sized from the file length, cast to int.
                    byte[] bytes = new byte[(int) file.length()];
                    // Encoding uses the byte count returned by read.
                    int length = fin.read(bytes);

                    // The whole file is sent Base64-encoded inside the request.
                    String fileData = Base64.encodeToString(bytes, 0, length, android.util.Base64.DEFAULT);
                    sendEncodedFile(chatMessage.getMsgGuid(), chatMessage.getDesc(),
                            chatMessage.getDescColor(), chatMessage.getFilePath(), fileData, chatMessage.getFileSize());
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, such as a missing file, shows a toast on the UI thread.
                    showFileSendFailed();
                } finally {
                    if (fin != null) {
                        try {
                            fin.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    private void showFileSendFailed() {
        // Posts to the UI thread because callers are worker threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showText(O2OSessionActivity1.this, "文件读取失败，发送失败。");
            }
        });
    }

    private void sendEncodedFile(final String msgGuid, final String desc, final String fDesc,
                                 final String fileUri, final String fileData, final long fileSize) {
        // ApiRequests is called on the UI thread even when the caller is a worker thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ApiRequests.sendFileByUid(getMyUid(), mOptUid, fileUri, fileData, fileSize, desc, fDesc,
                        mEnterId, mEnterName, mEnterType, null);
            }
        });
    }

    /**
     * 显示选择发送图片的对话框
     */
    private void showSendPicDialog() {
        Timber.i("showSendPicMsgDialog >>> ");
        if (!NetworkUtil.isConnected(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }
        // The input text becomes the description; picked photos return as request 27.
        ActivityLauncher.startPicturePicker(this, getInputText());
    }


    /**
     * 文件选择器
     */
    private void openFileChooser() {
        Timber.i("fileChooser >>>");
        if (!NetworkUtil.isConnected(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }
        // The picked file returns as request 14.
        ActivityLauncher.pickAnyFile(this);
    }

    /**
     * 启动文件上传页面
     *
     * @param fileUri
     */
    private void startUploadFileActivity(String fileUri) {
        Timber.i("startUploadFileActivity >>> ");
        if (!NetworkUtil.isConnected(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }
        // The upload screen gets the path, session type 0 and the input text as description.
        Intent intent = new Intent(O2OSessionActivity1.this, UploadFileActivity.class);
        intent.putExtra("selected_file_path", fileUri);
        intent.putExtra("session_type", 0);
        intent.putExtra("file_desc", getInputText());
        // Request 12293 is handled in onActivityResult on RESULT_CANCELED with data.
        startActivityForResult(intent, 12293);
    }

    /**
     * 跳转到个人详细页面
     */
    public void openUserProfile(final ChatMessage data) {
        // Opens the profile of the message's sender, not necessarily mOptUid.
        if (data != null) {
            ActivityLauncher.startPersonDetail(this, data.getFromUid(), mEnterType, mEnterId, mEnterName, "");
        }
    }

    /**
     * 确认删除一条聊天消息
     */
    public void showUserInfoDialog(final ChatMessage data) {
        // Confirms deletion of one message; the delete runs only on the positive button.
        DialogUtil.showNormalTextDialog(this,"温馨提示", "是否在您的聊天记录中删除该条消息？", new  View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMsg(data);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.i("onActivityResult >>> requestCode = %s, resultCode= %s, data = %s", requestCode, resultCode, data);
        // The upload screen reports a chosen file with RESULT_CANCELED plus data, so this case is
        // handled before the RESULT_OK check.
        if (resultCode == RESULT_CANCELED
                && requestCode == 12293) {
            if (data == null) return;
            // The file is read and sent after a 500 ms delay.
            sendFileFromIntent(data);
        }

        // Every other request needs RESULT_OK.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            // Request 14 carries the picked file's Uri, which goes to the upload screen.
            case 14:
                if (data != null) {
                    Uri uri = data.getData();
                    Timber.i("onActivityResult uri = %s", uri.toString());
                    startUploadFileActivity(uri.toString());
                }
                break;
            // Request 256 returns a cid that is stored as a recall phone entry for this user.
            case 256:
                if (null != data) {
                    String cid = data.getStringExtra("cid");
                    if (!TextUtils.isEmpty(mOptUid)) {
                        // Skipped when no user id is set.
                        ContactSync.setRecallPhone(mOptUid, this.cid, "", cid);
                    }
                }
                break;
            // Request 30 is the shared location. Missing coordinates default to 0.0, and missing
            // zoom defaults to 18.
            case 30:
                if (null != data) {
                    String locationCityId = data.getStringExtra("location_city_id");
                    String locationCityName = data.getStringExtra("location_city_name");
                    String locationAddress = data.getStringExtra("location_address");
                    String locationTitle = data.getStringExtra("location_title");
                    String imgUrl = data.getStringExtra("extra_img_url");
                    double locationLat = data.getDoubleExtra("location_lat", 0.0d);
                    double locationLng = data.getDoubleExtra("location_lng", 0.0d);
                    // Defaults let a partial result still build a position message.
                    int locationZoom = data.getIntExtra("location_zoom", 18);

                    // The position def is built from the extras and sent after a 500 ms delay.
                    PosMsgDef posMsgDef = PosMsgDef.newInsDef(locationLat, locationLng,
                            locationCityId, locationCityName, locationTitle, locationAddress, locationZoom, imgUrl);

                    sendO2OPosApi(posMsgDef);
                }
                break;

            // Request 1004 is the recorded video.
            case 1004:
                sendVideo(data);
                break;

            // Request 27 is the picture picker; its result is parsed into ContentValues per photo.
            case 27:
                sendPhotos(ActivityResultParser.parse(data));
                break;

            // Request 1008 is the recorded voice.
            case 1008:
                sendVoice(data);
                break;
        }

    }

    /**
     * 上传返回处理
     * @param json
     */
    private void handleUploadResult(JSONObject json) {

        // A null payload is ignored.
        if (null != json) {
            String action = JsonUtils.optStringEmpty(json, "type");
            String o_url = JsonUtils.optStringEmpty(json, "o_url");
            JsonUtils.optStringEmpty(json, "b_url");

            // The two type values match the resource names passed by uploadShareRes and uploadGif.
            if (TextUtils.equals("msg_standard_card", action)) {
                //是标准化分享
                if (null != schemeCard) {
                    schemeCard.setImgoUrl(o_url);
                }
                // The card is sent even when schemeCard is null at this point.
                sendO2OStandardShareApi(schemeCard);
            } else if (TextUtils.equals("msg_gif", action)) {
                //发送GIF消息
                ApiRequests.sendGifMsg(getMyUid(), mOptUid, o_url, mEnterId, mEnterName, mEnterType);
            }

        }
    }

    /**
     * 返回键处理
     */
    @Override
    public void onBackPressed() {

        // The check compares stored chats against the baseline from loadFilterMsgTime.
        boolean isShowTag = ContactSync.isChatAvailable(mOptUid, filterMsgTime);
        //打开青年之声提问界面
        if (!TextUtils.equals(mOptUid, getMyUid()) && ContactSync.isYouthQuoraUser(mOptUid) && isShowTag) {
            // The praise reminder appears only for quora users with answer labels, and it replaces
            // the normal exit.
            if ( hasItems(youthAnswers)) {
                // The first button opens the label dialog and keeps the chat open. The second
                // saves state and finishes.
                DialogUtil.showPraiseReminderDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLabelQuora();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveSessionState();
                        finishWithResult();
                    }
                });
                // Returning here keeps the screen open until the user picks a button.
                return;
            }
        }

        // An open emoji panel consumes the back press.
        if (opBar.isEmojiSelected()) {
            closeOpBar();
            return;
        }

        // State is saved before the result is set and the screen finishes.
        saveSessionState();

        finishWithResult();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before content is added, so this precedes
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        // The base class runs after the feature request.
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById in initView.
        setContentView(R.layout.o2o_session_activity_layout);
        Timber.i("onCreate O2OSessionActivity1");

        // 注册EventBus
        EventBus.getDefault().register(this);

        // Swipe-back is set up before data, and initData must run before initView because initView
        // uses the pager and remarks.
        initSwipeBack();

        // 初始化数据
        initData(getIntent());

        // 初始化View
        initView();

    }

    @Override
    protected void onDestroy() {

        // 取消注册
        EventBus.getDefault().unregister(this);

        // Releases the swipe helper.
        if (swipeBackHelper != null) swipeBackHelper.onDestroy();

        // Stops any voice or video playback started from this chat.
        PlayerWidget.getInstance().stopPlayer();

        super.onDestroy();

    }


    private void showRedRemindDot(boolean b) {
        // Controls the red dot that marks the unread praise feature.
        Timber.i("showRedRemindDot >>> bool = %s", b);
        // The dot lives in the header layout, outside the label row.
        ImageView header_remind_dot = (ImageView) findViewById(R.id.header_remind_dot);
        if (b) {
            header_remind_dot.setVisibility(View.VISIBLE);
        } else {
            header_remind_dot.setVisibility(View.GONE);
        }
    }


    @Override
    public String getKey() {
        // Also used for the current-class checks in event handling.
        return TAG;
    }


    /**
     * By its name, EventBus delivers ApiEvents to this method on the main thread.
     */
    public void onEventMainThread(ApiEvent event) {
        // The input bar sees every event before the type checks below.
        opBar.onEvent(event);

        // The helper gets events only while this class is current.
        if (TextUtils.equals(AppContext.currentClassName, TAG)) {
            if (recallHelper != null) {
                recallHelper.onEvent(event);
            }
        }

        // Null after onPause until showMsgOptions recreates it.
        if (msgOptionHelper != null) {
            msgOptionHelper.onEvent(event);
        }

        // History replies close the pull-to-refresh header whatever their code.
        if (ApiEvent.EventType.WB_GET_PERSON_HISTORY_MSG == event.getType()) {
            Timber.i("WB_GET_ORG_HISTORY_MSG >>> code = %s", event.getCode());
            switch (event.getCode()) {
                case 200:

                    // Page 0 gets the unread split; later pages just rebind.
                    if (mPageIndex == 0) {
                        loadInitialMessages();
                    } else {
                        notifyDataSetChanged();
                    }
                    break;
                // Code 3 means no older messages remain.
                case 3:
                    ToastUtils.showText(this, "已加载完所有消息");
                    break;

            }
            // Also called when the reply came from loadMoreMessages.
            completeRefresh();

        } else if (ApiEvent.EventType.WB_DELETE_NORMAL_MSG_ONE == event.getType()
                || ApiEvent.EventType.WB_DELETE_NORMAL_MSG_ALL == event.getType()) {
            switch (event.getCode()) {
                case 1:
                    ToastUtils.showText(this, "删除失败");
                    break;
                case 200:
                    // Clearing all messages resets paging to the first page.
                    if (ApiEvent.EventType.WB_DELETE_NORMAL_MSG_ALL == event.getType()) {
                        mPageIndex = 0;
                    }
                    String sessionId = (String)event.getData();
                    // Only deletes tagged "o2o" rebind this list.
                    if (TextUtils.equals(sessionId, "o2o")) {
                        if (null != chatHistory) notifyDataSetChanged();
                    }
                    msgRefreshNotify = true;
                    break;
            }
        } else if (ApiEvent.EventType.WB_APP_MSG_O2O == event.getType()) {
            // The tip is about another user's one-to-one message; the open chat's own messages
            // arrive through the send events.
            String unReadOptId = StringUtil.asString(event.getData());
            // Skipped when another screen is current or the message is from the user already open.
            if (!TextUtils.equals(AppContext.currentClassName, TAG) || TextUtils.equals(mOptUid, unReadOptId)) {
                return;
            }

            // The tip text comes from that user's latest message.
            String msgTip = ContactSync.getPersonMsgTip(unReadOptId);
            showTipBar(msgTip);
        } else if (ApiEvent.EventType.WB_SEND_TEXT_BY_UID == event.getType()
                || ApiEvent.EventType.WB_SEND_POS_BY_UID == event.getType()
                || ApiEvent.EventType.WB_SEND_SOUND_BY_UID == event.getType()
                || ApiEvent.EventType.WB_SEND_PIC_BY_UID == event.getType()
                || ApiEvent.EventType.WB_SEND_VIDEO_BY_UID == event.getType()
                || ApiEvent.EventType.WB_SEND_O2O_CARD_MSG_API == event.getType()
                || ApiEvent.EventType.WB_SEND_O2O_IMG_API == event.getType()
                || ApiEvent.EventType.WB_SEND_O2O_STANDARD_CARD_API == event.getType()
                || ApiEvent.EventType.WB_SEND_O2O_SHARE_MEDIA_API == event.getType()
                || ApiEvent.EventType.WB_SEND_FILE_BY_UID == event.getType()) {

            // The message is merged into the list before the code is checked, so a failed send
            // still shows its item.
            onReceiveMsgByUid(event.getData());

            // 200 is silent; the listed codes show specific do-not-disturb messages.
            switch (event.getCode()) {
                case 200:
                    break;
                // 676: the recipient blocks messages within the org.
                case 676:
                    ToastUtils.showObjectOrDefault(this, event.getError(), "对方设置了组织内免打扰, 发送消息失败");
                    break;
                // 405: the recipient blocks strangers.
                case 405:
                    ToastUtils.showObjectOrDefault(this, event.getError(), "对方设置了陌生人免打扰, 发送消息失败");
                    break;
                // Any other code shows the error object, or a generic failure text.
                default:
                    ToastUtils.showObjectOrDefault(this, event.getError(), "发送消息失败");
                    break;
            }

        } else if (ApiEvent.EventType.WB_APP_MSG_QUN == event.getType()) {

            // Group tips are skipped when another screen is current or when the group is hidden
            // from sessions.
            String unReadQunId = StringUtil.asString(event.getData());
            if (!TextUtils.equals(AppContext.currentClassName, TAG)) {
                return;
            }
            // Uses the same hidden-session set as the session page toggle.
            if (AppPrefs.getHideSessionUids(getApplicationContext()).contains(unReadQunId)) {
                return;
            }

            String msgTip = ContactSync.getGroupMsgTip(unReadQunId);
            showTipBar(msgTip);
        } else if (ApiEvent.EventType.WB_APP_MSG_ORG == event.getType()) {
            // Like the other tips, this one shows only while this screen is the current class.
            if (!TextUtils.equals(AppContext.currentClassName, TAG)) return;

            String unReadQunId = StringUtil.asString(event.getData());
            String msgTip = ContactSync.getOrgMsgTip(unReadQunId);
            showTipBar(msgTip);
        } else if (ApiEvent.EventType.WB_APP_MSG_NOTICE == event.getType()) {
            // Notice tips check the activity instance instead of the class name.
            if (AppContext.currentActivity != this) return;

            String unReadNoticeId = StringUtil.asString(event.getData());
            String msgTip = ContactSync.getNoticeMsgTip(unReadNoticeId);
            showTipBar(msgTip);
        } else if (ApiEvent.EventType.WB_APP_MSG_ACTION == event.getType()) {

            String unReadActiontId = StringUtil.asString(event.getData());
            if (!TextUtils.equals(AppContext.currentClassName, TAG)) {
                return;
            }
            String msgTip = ContactSync.getActionMsgTip(unReadActiontId);
            showTipBar(msgTip);
        } else if (ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG == event.getType()) {

            // Only successful discussion-group sends show a tip, and only on this instance.
            if (event.getCode() != 200) return;

            if (AppContext.currentActivity != this) return;

            // Non-string data becomes "".
            String sessionId = event.getData() instanceof String ? (String) event.getData() : "";
            String msgTip = LabelApi.getDiscussionMsgTip(sessionId);
            showTipBar(msgTip);
        } else if (ApiEvent.EventType.WB_COLLECT_MSG_API == event.getType()) {
            // Shows the error data, or "消息收藏失败".
            ToastUtils.showObjectOrDefault(this, event.getData(), "消息收藏失败");
        } else if (ApiEvent.EventType.WB_GET_LABELS == event.getType()) {
            if (event.getCode() != 200) return;
            // Labels are reloaded from the database after the network fetch and the rows
            // re-evaluated.
            youthAnswers = LabelApi.getDbUserLabels(mOptUid, LabelsDef.LabelType.YOUTH_ANS);
            youthQuiz = LabelApi.getDbUserLabels(mOptUid, LabelsDef.LabelType.YOUTH_QUIZ);
            updateLabelsVisibility();
        } else if (ApiEvent.EventType.WB_USER_INFO_SYNC == event.getType()) {

            if (event.getCode() != 200) return;

            // 获取用户基本资料
            String displayName = ContactSync.getDisplayName(mOptUid);
            Timber.i("initView >>> displayName = %s", displayName);

            // The title follows the synced display name.
            setHeaderText(displayName);

            updateLabelsVisibility();

        } else if (ApiEvent.EventType.WB_REVOKE_MSG_API == event.getType()) {
            // Shows the revoke result data; an empty default means nothing is shown without data.
            ToastUtils.showObjectOrDefault(this, event.getData(), "");
        } else if (ApiEvent.EventType.SWG_USER_GET_LOWER_ORG_USER_PHONE_POST_ASYNC == event.getType()) {
            // 查询联系电话
            ResBodyGetLowerOrgUserPhone loud;
            // A failed lookup becomes null, which handleLowerOrgPhone answers with the call
            // chooser.
            if (event.getCode() != 200) {
                loud = null;
            } else {
                // A successful reply without data is ignored.
                if (event.getData() == null) return;
                loud = (ResBodyGetLowerOrgUserPhone) event.getData();
            }

            handleLowerOrgPhone(loud);

        } else if (ApiEvent.EventType.WB_REVOKE_MSG_API_NOTIFY == event.getType()) {
            //消息撤销通知
            if (null == event.getData()) return;
            // The notification carries the revoked msgId and the revoke text in ContentValues.
            ContentValues cv = (ContentValues) event.getData();
            String msgId = (String) cv.get("msgId");
            if (null != msgList && msgList.size() > 0) {
                for (PersonChatHistoryListDef def : msgList) {
                    // The first item with a matching msgId is marked revoked.
                    if (msgId.equals(def.getMsgId())) {
                        def.setRevoke(true);
                        def.setRevokeText(ContentValuesUtils.getString(cv, "revoke_text"));
                        break;
                    }
                }
            }

            // The list is rebound even when no item matched.
            notifyDataSetChanged();
        } else if (ApiEvent.EventType.WB_UPLOAD_RES_API == event.getType()) {
            // Uploads are handled only while this class is current.
            if (!TextUtils.equals(AppContext.currentClassName, TAG)) return;

            // A failed upload shows its error and sends nothing.
            if (event.getCode() != 200) {
                ToastUtils.showObjectOrDefault(this, event.getError(), "");
                return;
            }

            if (event.getData() == null) return;

            handleUploadResult((JSONObject) event.getData());

        } else if (ApiEvent.EventType.SWG_HIDE_CONVERSATION == event.getType()) {

            // The hide result is shown only while this class is current.
            if (!TextUtils.equals(AppContext.currentClassName, TAG)) return;

            if (event.getCode() != 200) {
                ToastUtils.showObjectOrDefault(this, event.getError(), "");
                return;
            }

            if (event.getData() == null) return;

            final String tip = (String) event.getData();
            hideConversation(tip);
        } else if (ApiEvent.EventType.SWG_SHOW_CONVERSATION == event.getType()) {

            // The show result is shown the same way.
            if (!TextUtils.equals(AppContext.currentClassName, TAG)) return;

            if (event.getCode() != 200) {
                ToastUtils.showObjectOrDefault(this, event.getError(), "");
                return;
            }

            if (event.getData() == null) return;

            final String tip = (String) event.getData();
            showTipBarText(tip);

        } else if (ApiEvent.EventType.WB_REFRESH_MSG_VIEW == event.getType()) {

            // A successful refresh request rebinds the list from the pager.
            if (event.getCode() != 200) return;

            notifyDataSetChanged();
        }
    }

    /**
     * 会话页面显示成功后的提示
     *
     * @param msgTip
     */
    private void showTipBarText(final String msgTip) {
        // Shows the show-conversation result text.
        ThemeHelper.showConversation(getApplicationContext(), msgTip);
    }


    /**
     * 会话页面隐藏成功后的提示
     *
     * @param msgTip
     */
    private void hideConversation(final String msgTip) {
        // Shows the hide-conversation result text.
        ThemeHelper.hideConversation(getApplicationContext(), msgTip);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The player gets the key first; volume keys it consumes do not reach the system.
        if (PlayerWidget.getInstance().onVolumeKey(keyCode, event)) return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reached when a launch with CLEAR_TOP finds this screen already open.
        super.onNewIntent(intent);
        Timber.i("onNewIntent >>> ");

        // A tip from the previous chat is dismissed.
        if (tipBar != null) {
            tipBar.dismiss();
        }

        // Replacing the stored intent lets initData and handleShareTextFromThirdApp read the new
        // extras.
        setIntent(intent);

        // 重新初始化数据和界面
        initData(getIntent());
        // The whole screen is rebuilt for the new user, starting from page 0 with a new adapter.
        initView();

    }

    @Override
    protected void onPause() {
        super.onPause();

        Timber.i("onPause >>> ");

        // The keyboard is hidden first.
        stopRecording();

        // 将当前会话的所有消息状态设置为已读
        markSessionRead();

        // Dropping both helpers means late async replies meant for them are ignored.
        lowerOrgDialog = null;
        msgOptionHelper = null;

        // Playback stops when the screen loses focus.
        PlayerWidget.getInstance().stopPlayer();

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The swipe helper finishes its setup after the content exists.
        if (swipeBackHelper != null) swipeBackHelper.onPostCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The keyboard is hidden and the emoji panel reset on each return.
        stopRecording();
        opBar.resetEmojiPanel();

        // Cancels all notifications.
        NotificationHelper.getInstance().cancelAll();

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Writes "loading_done" true into the saved state before the base class saves its own.
        outState.putBoolean("loading_done", true);

        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onStop() {
        super.onStop();

        // The keyboard is hidden when the screen is no longer visible.
        stopRecording();

    }

    /**
     * 删除消息
     * @param msg
     */
    @Override
    public void onDelete(Object msg) {
        // Delete requests go through a confirmation dialog.
        showUserInfoDialog((ChatMessage) msg);
    }

    /**
     * 图片预览
     */
    @Override
    public void onImageClicked(Object msg, View view) {
        // Image taps open a GIF or gallery preview.
        previewImage((ChatMessage) msg, view);
    }

    /**
     * 重发消息
     * @param msg
     */
    @Override
    public void onResend(Object msg) {
        // Resend requests go through a confirmation dialog.
        requestResend((ChatMessage) msg);
    }

    /**
     * 显示消息操作菜单
     */
    @Override
    public void onCardClick(Object msg, View view) {
        // Card taps open the scheme card via AppEntryHelper.
        showMsgOptions((ChatMessage) msg, view);
    }

    @Override
    public void onAvatarLongClick(Object msg) {
        handleMsgClick((ChatMessage) msg);
    }

    /**
     * 二维码预览
     */
    @Override
    public void onQrCodeCardClicked(Object msg, View view) {
        // QR card taps open the QR preview.
        previewQRCode((ChatMessage) msg, view);
    }

    @Override
    public void onClear(Object msg) {
        handleCardClick((ChatMessage) msg);
    }

    /**
     * 跳转到个人详细页面
     * @param msg
     */
    @Override
    public void onAvatarClick(Object msg) {
        // Avatar taps open the sender's profile.
        openUserProfile((ChatMessage) msg);
    }

    /**
     * 删除消息说明
     * @param msg
     */
    @Override
    public void onDeleteBtnClick(Object msg) {
        // The delete-button tap only shows the explanation dialog.
        confirmDelete((ChatMessage) msg);
    }

    @Override
    public void onClearBtnClick(Object msg) {
        handleFileClick((ChatMessage) msg);
    }

    /**
     * 转发消息
     */
    @Override
    public void onForward(Object msg) {
        // Forwarding goes through the contact picker.
        requestForward((ChatMessage) msg);
    }

    public void previewImage(ChatMessage data, View view) {

        Timber.i("onImgPreview >>> ");
        if (null != data) {
            // A ".gif" URL (case-insensitive) or the MSG_SEND_O2O_IMG type opens the GIF preview;
            // anything else opens the gallery.
            if (data.getOriginalUrl().toLowerCase().endsWith(".gif") || data.getMsgType() == PomeloMessageHub.MessageType.MSG_SEND_O2O_IMG.getCode()) {
                showGifPreview(data);
            } else {
                showImgPreviewList(data, view);
            }

        }
    }

    public void showImgPreviewList(ChatMessage data, View view) {

        // Gathers every picture message with an original URL, plus standard-share cards showing an
        // image, into one gallery. Example: [picA, text, cardB, picC] with C tapped gives [A,B,C]
        // and position 2.
        ArrayList<ImgPreviewDef> previewList = new ArrayList<>();
        //现将聊天信息中的图片，封装成ImgPreviewDef
        int position = 0;
        if (null != msgList && msgList.size() > 0) {
            for (PersonChatHistoryListDef chatDef : msgList) {
                PomeloMessageHub.MessageType type = PomeloMessageHub.MessageType.fromCode(chatDef.getMsgType());
                // Text and other types are skipped.
                if (PomeloMessageHub.MessageType.MSG_USER_PICTURE == type) {
                    if (!TextUtils.isEmpty(chatDef.getPMOriginalUrl())
                            && TextUtils.equals(chatDef.getPMOriginalUrl(), data.getOriginalUrl())) {
                        //找到点击的图片的位置
                        position = previewList.size();
                    }
                    //是图片格式
                    if (!TextUtils.isEmpty(chatDef.getPMOriginalUrl())) {
                        // Pictures without an original URL are left out, so their position is
                        // never chosen.
                        previewList.add(ImgPreviewDef.newInsDef(chatDef, mEnterId, mEnterName, mEnterType.ordinal()));
                    }
                } else if (PomeloMessageHub.MessageType.MSG_O2O_STANDARD_SHARE == type) {
                    //标准化分享
                    SchemeCardDef schemeCardDef = SchemeCardDef.parseJson(chatDef.getCardMsgJson());
                    // Only image-only and text-with-image cards with an image URL join the
                    // gallery.
                    if (null != schemeCardDef && !TextUtils.isEmpty(schemeCardDef.getImgoUrl())
                            && (schemeCardDef.getShowType() == SchemeCardDef.ShowType.IMG_ONLY.ordinal() || (schemeCardDef.getShowType() == SchemeCardDef.ShowType.TEXT_IMG.ordinal()))) {
                        //是图片格式
                        Timber.i("picPreview >>> getImgoUrl = %s, getImgOriginalUrl = %s", schemeCardDef.getImgoUrl(), data.getOriginalUrl());
                        // With duplicates the last matching entry sets the position.
                        if (TextUtils.equals(schemeCardDef.getImgoUrl(), data.getOriginalUrl())) {
                            //找到点击的图片的位置
                            position = previewList.size();
                        }

                        // The card's thumbnail and original URLs are copied onto the list item so
                        // the preview def can read them.
                        chatDef.setPMThumbnailUrl(schemeCardDef.getImgbUrl());
                        chatDef.setPMOriginalUrl(schemeCardDef.getImgoUrl());

                        previewList.add(ImgPreviewDef.newInsDef(chatDef, mEnterId, mEnterName, mEnterType.ordinal()));
                    }
                } else {
                    continue;
                }

            }
        }

        // An empty gallery opens nothing.
        if (previewList.size() > 0) {

            // From Lollipop on, the tapped view animates into the preview as a shared element
            // named by a string resource.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ImagePreviewSampleActivity.launchPreviewDefsWithOptions(this,
                        previewList, position, ActivityOptions.makeSceneTransitionAnimation(
                                this, view, getResources().getString(R.string.login_animaton_circular)));
            } else {
                ImagePreviewSampleActivity.launchPreviewDefs(this,
                        previewList, position);
            }
        }
    }

    public void showGifPreview(ChatMessage data) {

        // A single-image preview built from the message's id, type and original URL.
        ImgPreviewDef imgDef = ImgPreviewDef.newInsDef(1, data.getMsgId(), data.getMsgType(), "", data.getOriginalUrl());
        imgDef.setEnterId(mEnterId);
        imgDef.setEnterName(mEnterName);
        imgDef.setEnterType(mEnterType.ordinal());

        GifPreviewActivity.start(this, imgDef);
    }


    public void showQRPreview(ChatMessage data, View view) {

        // Same shape as the GIF def but with no URL.
        ImgPreviewDef imgDef = ImgPreviewDef.newInsDef(1, data.getMsgId(), data.getMsgType(), "", "");
        imgDef.setEnterId(mEnterId);
        imgDef.setEnterName(mEnterName);
        imgDef.setEnterType(mEnterType.ordinal());

        // Uses the same shared-element transition rule as the image gallery.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            QRPreviewActivity.startWithOptions(this,
                    imgDef, ActivityOptions.makeSceneTransitionAnimation(
                            this, view, getResources().getString(R.string.login_animaton_circular)));
        } else {
            QRPreviewActivity.start(this,
                    imgDef);
        }
    }

    public void previewQRCode(ChatMessage data, View view) {
        // Delegates to showQRPreview.
        showQRPreview(data, view);
    }

    /**
     * 删除消息的说明对话框
     *
     * @param
     */
    public void confirmDelete(final ChatMessage chatMessage) {
        // The dialog only explains that deletion is local; its listener is null.
        DialogUtil.showConfirmDialog(this, SkinUtil.buildTwoColorText("删除消息：", "#FF0000",
                "仅在我的聊天记录中删除该消息，不影响其他人的聊天记录", "#404040"),
                "确定", true, true, null);
    }

    public void handleMsgClick(ChatMessage data) {}

    public void handleCardClick(ChatMessage data) {}

    public void handleFileClick(ChatMessage data) {}

    public void requestResend(ChatMessage data) {
        // Resend requires confirmation.
        confirmResend(data);
    }

    public void requestForward(ChatMessage data) {
        // Forwards without confirmation.
        forwardMsg(data);
    }

    public void showMsgOptions(ChatMessage data, View view) {
        // Created on demand and cleared in onPause, so it is rebuilt after each pause.
        if (msgOptionHelper == null) {
            msgOptionHelper = new AppEntryHelper(this, getMyUid(), "EnterO2OChat");
        }
        // The helper opens the scheme card carried by the message.
        msgOptionHelper.openSchemeCard(data);
    }

    /**
     * Also receives each ApiEvent while it is set.
     */
    private AppEntryHelper msgOptionHelper = null;




    private void sendO2OStandardShareApi(final SchemeCardDef def) {
        Timber.i("sendO2OStandardShareApi >>> ");
        // The network check runs before the delay, not when the send fires.
        if (!NetworkUtil.isConnected(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }

        // Sent one second later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ApiRequests.sendO2OStandardShare("", getMyUid(), mOptUid, def, mEnterId, mEnterName,
                        mEnterType.ordinal());
            }
        }, 1000);

    }


    /**
     * 分享资源或者App
     * @param def
     */
    private void sendO2OShareMediaApi(final SchemeCardDef def) {
        // Media shares need the card's action def; without it nothing is sent.
        Timber.i("sendO2OShareMediaApi >>> ");
        if (!NetworkUtil.isConnected(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked inside the delayed task, after the network check.
                if (def != null && def.getActionDef() != null) {
                    ApiRequests.sendO2oShareMedia(getMyUid(), mOptUid, def.getActionDef().getCurrencyId(), (SimpleUserInfoDef) null);
                }
            }
        }, 1000);

    }

    /**
     * 发送卡片
     * @param def
     */
    private void sendO2OCardApi(final SchemeCardDef def) {
        // Card messages need the action def too.
        Timber.i("sendO2OCardApi >>> ");
        if (!NetworkUtil.isConnected(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A missing card or action def sends nothing.
                if (def != null && def.getActionDef() != null) {
                    String currencyId = def.getActionDef().getCurrencyId();
                    String currencyType = def.getActionDef().getCurrencyType();
                    // The entry type goes as an ordinal here, unlike the enum passed to text
                    // sends.
                    ApiRequests.sendO2OCardMsg(getMyUid(), mOptUid, currencyId, currencyType, mEnterId, mEnterName, mEnterType.ordinal(), null);
                }
            }
        }, 1000);

    }

    /**
     * 发送位置
     *
     * @param data
     */
    private void sendPosMsg(ChatMessage data) {
        // Resend path for locations.
        if (null == data) return;
        Timber.i("sendO2OPosApi >>> msguid = %s", data.getMsgGuid());

        // The position def is looked up by guid and type; a missing def results in no send.
        PosMsgDef posDef = PosMsgDef.getDbPosMsgDefByMsgGuid(data.getMsgGuid(), data.getMsgType());
        sendO2OPosApi(posDef);
    }

    /**
     * Shared by the location picker result and the location resend.
     */
    private void sendO2OPosApi(final PosMsgDef posMsg) {
        Timber.i("sendO2OPosApi >>> ");
        if (!NetworkUtil.isConnected(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }
        // A null def sends nothing.
        if (posMsg != null) {
            // Sent 500 ms after the network check passes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ApiRequests.sendPosByUid(getMyUid(), mOptUid, posMsg, mEnterId, mEnterName, mEnterType);
                }
            }, 500);
        }
    }


    /**
     * 收起输入法
     */
    public void stopRecording() {
        // Despite its name this only hides the keyboard. It runs on list touch, resume, pause and
        // stop.
        opBar.hideKeyboard();
    }

    /**
     * 发送录音
     * @param data
     */
    private void sendVoice(final Intent data) {
        Timber.i("sendVoice >>> data = %s", data);

        // Handles request 1008.
        if (!NetworkUtil.isConnected(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }

        stopInputAudio();

        // Sent 500 ms later, after the input is cleared.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    String voicePath = data.getStringExtra("yuanjiao.intent.action.VOICE_PATH");
                    String channel = data.getStringExtra("yuanjiao.intent.action.VOICE_DESC");
                    String alias = data.getStringExtra("yuanjiao.intent.action.VOICE_DESC_COLOR");
                    // A missing length extra gives 0.
                    int voiceLength = data.getIntExtra("yuanjiao.intent.action.VOICE_LENGTH", 0);

                    // Sent even when the path is null.
                    ApiRequests.sendVoiceByUid(getMyUid(), mOptUid, voicePath, channel, alias, voiceLength, mEnterId, mEnterName, mEnterType);
                }
            }
        }, 500);

    }

    /**
     * 重置输入栏
     */
    private void stopInputAudio() {
        // Clears the input bar; every media send calls it so typed text does not linger.
        opBar.clearInput();
    }

    /**
     * 发送第三方应用分享过来的图片
     * @param photoUris
     */
    public void sendDelayedPics(final List<String> photoUris) {
        // Posts 200 ms after the card is read during initData.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendPicsFromThirdApp(photoUris);
            }
        }, 200);

    }

    /**
     * 逐张上传第三方应用分享过来的图片
     * @param photoUris
     */
    public void sendPicsFromThirdApp(List<String> photoUris) {
        // The first image uploads at once, and later ones follow at one-second steps. Example: 3
        // URIs upload at 0, 1000 and 2000 ms.
        Timber.i("sendPicsFromThirdApp >>> values = %s", photoUris);

        stopInputAudio();

        if (photoUris != null && photoUris.size() > 0) {
            // Each URI is resolved to a file path before upload.
            uploadShareRes(UriPathResolver.getPath(this, Uri.parse(photoUris.get(0))));
            // The caller's list is modified, so the card's image list loses its first entry.
            photoUris.remove(0);
        }

        int index = 0;
        if (photoUris != null && photoUris.size() > 0) {
            for (final String photoUri : photoUris) {
                index++;
                // Each remaining image gets its own delayed upload.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (photoUri != null) {
                            uploadShareRes(UriPathResolver.getPath(O2OSessionActivity1.this, Uri.parse(photoUri)));
                        }
                    }
                }, index * 1000);
            }
        }
    }

    /**
     * 调用系统相册返回消息处理
     * @param values
     */
    public void sendPhotos(final List<ContentValues> values) {
        // Runs 500 ms after the picker result.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendPhotosFromList(values);
            }
        }, 500);
    }

    /**
     * 逐张发送图片
     * @param values
     */
    public void sendPhotosFromList(final List<ContentValues> values) {
        // The first photo is sent at once and the rest at two-second steps. Example: 4 photos go
        // at 0, 2000, 4000 and 6000 ms after the initial delay.
        Timber.i("sendPhoto >>> values = %s", values);

        if (!NetworkUtil.isConnected(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }

        stopInputAudio();

        // Empty or null selections send nothing.
        if (values != null && values.size() > 0) {
            ContentValues value = values.get(0);
            sendContentValues(value);
            // Removing the first entry leaves only the photos still to schedule.
            values.remove(value);
        }

        int index = 0;
        if (values != null && values.size() > 0) {
            for (final ContentValues value : values) {
                index++;
                // Each remaining photo gets its own delayed send.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendContentValues(value);
                    }
                }, index * 2 * 1000);
            }
        }
    }

    /**
     * Resend path for pictures.
     */
    private void sendPhotoMsg(ChatMessage data) {
        Timber.i("sendPhoto >>> chatDef = %s", data);

        if (null == data) return;
        if (!NetworkUtil.isConnected(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }

        stopInputAudio();

        // The picture is fetched again from its URL before sending.
        sendPicFromUrl(data.getPicUrl(), data.getDesc(), data.getDescColor());
    }

    /**
     * 发送视频
     * @param data
     */
    private void sendVideoMsg(ChatMessage data) {
        // Resend path for videos.
        Timber.i("sendVideo >>> chatDef = %s", data);

        if (null == data) return;
        if (!NetworkUtil.isConnected(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }

        stopInputAudio();

        // Resend reuses the stored video URL and description.
        ApiRequests.sendVideoByUid(getMyUid(), mOptUid, data.getVideoUrl(), data.getDesc(), data.getDescColor(), mEnterId, mEnterName, mEnterType);
    }

    /**
     * Resend path for voice messages.
     */
    private void sendVoiceMsg(ChatMessage data) {
        Timber.i("sendVoice >>> chatDef = %s", data);

        if (null == data) return;
        if (!NetworkUtil.isConnected(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }

        stopInputAudio();

        // Resend reuses the stored path, description and length.
        ApiRequests.sendVoiceByUid(getMyUid(), mOptUid, data.getVoicePath(), data.getDesc(), data.getDescColor(), data.getVoiceLength(), mEnterId, mEnterName, mEnterType);
    }



    /**
     * A null entry sends nothing.
     */
    private void sendContentValues(ContentValues values) {
        if (values == null) return;

        // Each photo carries "path", "desc" and "descColor".
        String url = values.getAsString("path");
        String title = values.getAsString("desc");
        String aliasTitle = values.getAsString("descColor");

        // Paths ending in ".gif" (case-sensitive) are uploaded as GIF resources; everything else
        // is sent as a picture.
        if (url.endsWith(".gif")) {
            uploadGif(url);
        } else {
            sendPicFromUrl(url, title, aliasTitle);
        }
    }

    /**
     * 上传表情
     * @param url
     */
    private void uploadGif(String url) {
        // GIF upload path for album photos.
        Timber.i("uploadRes >>> path = %s", url);

        // The file size in bytes is checked before uploading.
        long size = FileUtils.getFileLength(url);
        // 102400 bytes is 100 KB; larger GIFs are refused with a toast.
        if (size > 102400) {
            ToastUtils.showText(this, "表情文件过大，发送失败。");
            return;
        }

        // The "msg_gif" result is sent as a GIF message in handleUploadResult.
        collectResourceFromUrl(url, "msg_gif");
    }

    /**
     * 上传第三方分享的图片
     * @param path
     */
    private void uploadShareRes(String path) {
        // Upload path for third-party shared images.
        Timber.i("uploadShareResApi >>> path = %s", path);
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showText(this, "文件解析失败。");
            return;
        }

        // 10485760 bytes is 10 MB; larger files are refused.
        if (FileUtils.getFileLength(path) > 10485760L) {
            ToastUtils.showText(this, "文件过大，发送失败。");
            return;
        }

        // The "msg_standard_card" result becomes a standard share card.
        collectResourceFromUrl(path, "msg_standard_card");
    }

    // 发送文件
    private void sendFileFromIntent(final Intent data) {

        // Runs 500 ms after the upload screen returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendFile(data);
            }
        }, 500);

    }

    // 读取文件并发送
    private void sendFile(final Intent data) {
        // The input is cleared on the UI thread before the worker starts.
        stopInputAudio();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads the path, description and colour returned by the upload screen.
                String filePath = data.getStringExtra("file_path");
                String fileDesc = data.getStringExtra("file_desc");
                String fileColor = data.getStringExtra("file_color");
                Timber.i("sendFile >>> fPath = %s", filePath);
                FileInputStream fin = null;
                try {
                    // A fresh guid is generated for this new file message.
                    String msgGuid = UUID.randomUUID().toString();
                    File file = new File(filePath);
                    fin = new FileInputStream(file);
                    // The buffer is sized to the file length.
                    byte[] bytes = new byte[(int) file.length()];
                    int length = fin.read(bytes);

                    String fileData = Base64.encodeToString(bytes, 0, length, android.util.Base64.DEFAULT);
                    // The byte count read is passed as the file size.
                    sendEncodedFile(msgGuid, fileDesc, fileColor, filePath, fileData, length);
                } catch (Exception e) {
                    e.printStackTrace();
                    showFileSendFailed();
                } finally {
                    if (fin != null) {
                        try {
                            fin.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * The URL is resolved to a local file first; the send needs its size, name and MD5.
     */
    private void sendPicFromUrl(final String url, final String desc, final String aliasTitle) {
        BitmapUtils.downloadFile(O2OSessionActivity1.this, url, new FileDownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(final File file) {
                // A missing or absent file sends nothing.
                if (file == null || !file.exists()) return;
                // The original URL goes along with the local file's size, name and MD5.
                ApiRequests.sendPicByUid(getMyUid(), mOptUid, url, desc, aliasTitle, file.length(),
                        file.getName(), FileUtil.getFileMd5(file), mEnterId, mEnterName, mEnterType);
            }

            @Override
            public void onError(Throwable error) {
                // A failed download shows a toast.
                ToastUtils.showText(O2OSessionActivity1.this, "发送失败");
            }
        });
    }


    /**
     * 上传资源文件
     */
    private void collectResourceFromUrl(final String url, final String resName) {
        // Resolves the URL to a local file, then uploads it as a collected resource.
        BitmapUtils.downloadFile(O2OSessionActivity1.this, url, new FileDownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(final File file) {
                if (file == null || !file.exists()) return;
                // A random pack id for the upload.
                String pack = UUID.randomUUID().toString();
                // resName is one of the two types that handleUploadResult acts on when the upload
                // event returns.
                OrgApi.uploadResource(getMyUid(), pack, 1, "userCollectResource", file.getName(), FileUtil.getFileMd5(file), url, resName, null);
            }

            @Override
            public void onError(Throwable error) {
                ToastUtils.showText(O2OSessionActivity1.this, "发送失败");
            }
        });
    }


}
