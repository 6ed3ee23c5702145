/*
 * Shows one organisation notice with its comments, and lets the user send text, picture, voice,
 * video and file comments, praise or delete comments, and give flowers. onCreate registers for
 * EventBus, builds a notice object from the intent and requests its detail; that reply replaces
 * noticeDef and triggers executeApis, which fires the remaining requests and loads the
 * newest-first list. Each server reply returns as an ApiEvent in onEventMainThread, which hands it
 * to a handler that updates one of six cached lists and rebinds the shared adapter. listType picks
 * the visible list, and the mIs*NeedRefresh flags with the page counters decide whether a tab
 * switch refetches or reuses its cache.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.NoticeCommentAdapter3;
import com.youth.weibang.api2.AccountTradeApi;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.MessageApi;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api2.PomeloMessageHub;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.ImgPreviewDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.NoticeCommentsDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.ScoreListDef;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.def.SignupListDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.ApiEvent.EventType;
import com.youth.weibang.TextFormatter.callback.FileDownloadCallback;
import com.youth.weibang.picker.image.ActivityResultParser;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.api3.EntryTracker;
import com.youth.weibang.ui.holder.IndexListener;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.ClipboardUtils;
import com.youth.weibang.util.ContentValuesUtils;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.HashUtils;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.NetworkUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.ActionDialog;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.NoticeBoardWidgetHolder;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreListViewContainer;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Implements IndexListener so that the comment tab bar reports tab changes through onSelected,
 * which is the only place listType is set to a non-zero tab.
 */
public class NoticeCommentActivity3 extends BaseActivity implements IndexListener {

    public static final String TAG = NoticeCommentActivity3.class.getSimpleName();

    // 输入栏Holder
    private CommentInputBar     inputBar;
    // 公告控件Holder
    private NoticeBoardWidgetHolder noticeBoardWidget;
    // 下拉刷新UI
    private PtrClassicFrameLayout       ptrFrame;
    // 显示公告和评论
    private ListView                    listView;
    // 公告评论ListData
    private List<NoticeCommentsDef>     timeList, praiseList, replyList, hotList, roseList, mineList;
    // 公告评论ListAdatper
    private NoticeCommentAdapter3       adapter;
    // 加载更多UI
    private LoadMoreListViewContainer   loadMoreContainer;
    // 显示公告通知信息
    private LinearLayout headerContainer;

    /**
     * Either the object passed by start(Activity, OrgNoticeBoardListDef1) or a new object holding
     * only the org and notice ids; handleNoticeDetailResult later replaces it with the server
     * copy. The request methods read their ids from it, so initData must set it before initView or
     * any fetch runs.
     */
    OrgNoticeBoardListDef1  noticeDef           = null;                 // 通知公告数据信息

    /**
     * Zero at start, so the first action checked by checkRateLimit always passes; after that it
     * holds the time of the last action that passed.
     */
    private long    clickTime   = 0;                            // 记录最后一次操作对象(点击按钮，加载评论和发送通知评论等)的时间，实现点击限制

    private String  orgSignDispName     = "";       // 机构显示名称
    private String  myUserSign          = "";       // 我的签名
    private String  addUsrDispName      = "";       // 当前用户的显示名称
    private String  timelist_sync_tag   = "";       // 评论列表同步标签
    /**
     * Set by recordFirstCommentId from a send result and read by findPendingScrollIndex. That
     * method clears it whether or not the comment is found, so at most one list reload scrolls to
     * a newly sent comment.
     */
    private String  pendingNoticeCommentId  = "";   // 翻页 记录当前用户的评论ID
    /**
     * Filled from the WB_GET_MY_ACCOUNT_CAN_USE_PRICE_API reply and passed as the message of the
     * flower confirmation dialog. It stays "0" until that reply arrives.
     */
    private String  accountBalance      = "0";      // 账户余额
    /**
     * Set in handleSelectFileResult before the upload starts and read in sendFileWithUrl when the
     * upload reply arrives. A second file chosen before the first reply would overwrite the
     * description the first send uses.
     */
    private String  videoFileDesc       = "";       // 选择文件的描述，上传文件后发送文件评论时使用
    private String  videoFileDescColor  = "";       // 选择文件的描述颜色
    /**
     * Recomputed in handleNoticeDetailResult from the local org user data and sent with every
     * comment and flower request, so sends made before the detail reply carry NONE.
     */
    private OrgUserListDefRelational.OrgUserLevels userLevel        = OrgUserListDefRelational.OrgUserLevels.NONE;           // 用户等级

    private CustomDialog        commentDialog;      // 送花密码验证弹窗
    private PrintCheck          pwdCheckBox;
    /**
     * The numbers do not follow tab order: 2 is the flower list and 3 the reply list. Every branch
     * on listType tests these literal values.
     */
    private int                 listType            = 0;    // 公告评论类型(0：最新，1：点赞，2：送花，3：回复，4：热评，5：我的)
    /**
     * Counts replies to the password check since the last success. onEventMainThread increments it
     * on every reply and resets it to zero on success.
     */
    private int                 pswErrorNumber      = 0;      // 账户密码输入错误次数
    /**
     * Set to true after a successful send, a flower gift or a notice edit; onBackPressed then
     * posts WB_UPDATE_ITEM_VIEW_COMMENT_COUNT so the calling screen can update.
     */
    private boolean             isNoticeListNeedToRefresh       = false;    // 通知列表数据是否需要刷新
    /**
     * Page counters for the paged tabs. A request asks for page times 10 items starting from the
     * top, so page 3 requests the first 30 comments, and the reply handler replaces the whole list
     * with them.
     */
    private int     praiselist_lastpage = 1;        // 评论点赞列表页码
    private int     relaylist_lastpage  = 1;        // 评论回复列表页码
    private int     hotlist_lastpage    = 1;        // 热评列表页码
    private int     roselist_lastpage   = 1;        // 送花页码
    private int     minelist_lastpage   = 1;        // 我的评论

    /**
     * True means the next visit to that tab shows a loading hint and refetches page 1. The
     * matching result handler sets it to false, and resetRefreshFlags sets all of them back to
     * true.
     */
    private boolean mIsTimeNeedRefresh          = true;     // 按发表时间排序列表是否需要刷新
    private boolean mIsPraiseNeedRefresh        = true;     // 评论点赞列表是否需要刷新
    private boolean mIsReplyNeedRefresh         = true;     // 评论回复列表是否需要刷新
    private boolean mIsHotNeedRefresh           = true;     // 热评列表是否需要刷新
    private boolean mIsFlowerNeedRefresh        = true;     // 送花列表是否需要刷新
    private boolean mIsMinerNeedRefresh         = true;     // 我的评论列表是否需要刷新

    /**
     * 登陆用户是否允许删除评论
     */
    private boolean isDeleteCommentEnabled = false;

    /**
     * 登陆用户是否允许下载评论附件
     */
    private boolean isDownloadCommentEnabled = false;

    /**
     * ListView中 item 监听器
     */
    private NoticeCommentAdapter3.NoticeCommentAdapterListener commentListener = new NoticeCommentAdapter3.NoticeCommentAdapterListener() {

        @Override
        public void onCommentLongClick(NoticeCommentsDef def) {
            showCommentMenu(def);
        }

        @Override
        public void onImageClick(String url) {
            // GIF links open a one-item GIF preview. Any other link opens the gallery built from
            // the picture comments of the visible list.
            if (url.endsWith(".gif")) {
                ImgPreviewDef def = ImgPreviewDef.newInsDef(0, "", 0, "", url);
                GifPreviewActivity.start(NoticeCommentActivity3.this, def);
                return;
            }

            // Paths are gathered in list order so that the clicked url's index lines up with the
            // gallery. The flower list (type 2) has no branch, so paths stays empty there and no
            // preview opens.
            List<String> paths = new ArrayList<>();
            if (listType == 0) {
                if (timeList != null && timeList.size() > 0) {
                    for (NoticeCommentsDef def : timeList) {
                        PomeloMessageHub.MessageType type = PomeloMessageHub.MessageType.fromCode(def.getCommentType());
                        if (PomeloMessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_PIC == type) {
                            paths.add(def.getOriginalImgUrl());
                        }
                    }
                }
            }else if (1 == listType) {
                if (praiseList != null && praiseList.size() > 0) {
                    for (NoticeCommentsDef def : praiseList) {
                        PomeloMessageHub.MessageType type = PomeloMessageHub.MessageType.fromCode(def.getCommentType());
                        if (PomeloMessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_PIC == type) {
                            paths.add(def.getOriginalImgUrl());
                        }
                    }
                }
            }else if (3 == listType) {
                if (replyList != null && replyList.size() > 0) {
                    for (NoticeCommentsDef def : replyList) {
                        PomeloMessageHub.MessageType type = PomeloMessageHub.MessageType.fromCode(def.getCommentType());
                        if (PomeloMessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_PIC == type) {
                            paths.add(def.getOriginalImgUrl());
                        }

                        // getFirstReply returns a new empty object instead of null when a comment
                        // has no replies, so this lookup needs no null check.
                        NoticeCommentsDef replyDef = getFirstReply(def);
                        PomeloMessageHub.MessageType replyMsgType = PomeloMessageHub.MessageType.fromCode(replyDef.getCommentType());
                        if (PomeloMessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_PIC == replyMsgType) {
                            paths.add(replyDef.getOriginalImgUrl());
                        }
                    }
                }
            }else if (4 == listType) {
                if (hotList != null && hotList.size() > 0) {
                    for (NoticeCommentsDef def : hotList) {
                        PomeloMessageHub.MessageType type = PomeloMessageHub.MessageType.fromCode(def.getCommentType());
                        if (PomeloMessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_PIC == type) {
                            paths.add(def.getOriginalImgUrl());
                        }
                    }
                }
            }else if (5 == listType) {
                if (mineList != null && mineList.size() > 0) {
                    for (NoticeCommentsDef def : mineList) {
                        PomeloMessageHub.MessageType type = PomeloMessageHub.MessageType.fromCode(def.getCommentType());
                        if (PomeloMessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_PIC == type) {
                            paths.add(def.getOriginalImgUrl());
                        }
                    }
                }
            }

            if (paths.size() > 0) {
                // indexOf gives -1 when the clicked url is not the original url of any collected
                // picture, and that value is passed to the gallery unchanged.
                int index = paths.indexOf(url);
                ImagePreviewSampleActivity.launchUrls(NoticeCommentActivity3.this, paths, index);
            }
        }

        @Override
        public void onPraiseClick(String userOrgNoticeId, String commentId) {
            praiseComment(userOrgNoticeId, commentId);
        }

        @Override
        public void onReplyClick(NoticeCommentsDef def) {
            // Copies the notice state and the current permission flags into the values the reply
            // screen reads. isCommentEnabled and the two auth flags are read at click time, so
            // they reflect the latest handleMyNoticeData reply.
            ContentValues values = new ContentValues();
            values.put("is_over_due", noticeDef.isOverdue());
            values.put("org_id", noticeDef.getOrgId());
            values.put("is_comment_enable", isCommentEnabled());
            values.put("anonymity_state", noticeDef.getAnonymousStatus());
            values.put("need_verify", noticeDef.isNeedVerify());
            values.put("delete_comment_auth", isDeleteCommentEnabled);
            values.put("download_comments_file", isDownloadCommentEnabled);
            values.put("extra_notice_title", noticeDef.getNoticeBoardTitle());

            NoticeCommentReplyActivity3.launch(NoticeCommentActivity3.this, values, def);
        }

        @Override
        public void onAvatarClick(String orgId, String uid) {
            Timber.i("onAvatarClick >>> orgId = %s, uid = %s", orgId, uid);
            // The org name is looked up locally by org id and passed with the notice-comment entry
            // type to the person detail screen.
            String orgName = OrgApi.getOrgName(orgId);
            ActivityLauncher.startPersonDetail(NoticeCommentActivity3.this, uid,
                    PersonChatHistoryListDef.EnterType.ENTER_NOTICE_COMMENT, orgId, orgName, "");
        }
    };

    /**
     * Passes the whole notice object with request code 18, so the header can render from it before
     * the detail reply arrives.
     */
    public static void start(Activity activity, OrgNoticeBoardListDef1 def) {
        Intent starter = new Intent(activity, NoticeCommentActivity3.class);
        starter.putExtra("yuanjiao.intent.action.NOTICE_DEF", def);
        activity.startActivityForResult(starter, 18);
    }

    /**
     * Passes only the ids; initData builds a bare notice from them, and the header stays empty
     * until the detail reply fills it in.
     */
    public static void start(Activity activity, String orgId, String noticeId) {
        Intent starter = new Intent(activity, NoticeCommentActivity3.class);
        starter.putExtra("yuanjiao.intent.action.ORG_ID", orgId);
        starter.putExtra("yuanjiao.intent.action.NOTICE_ID", noticeId);
        activity.startActivityForResult(starter, 18);
    }

    /**
     * 评论是否可用
     */
    private boolean isCommentEnabled() {
        // All three conditions must hold: the notice must not be closed for comments, comments
        // must not be hidden, and the notice must allow comments. For example, an allowed but
        // closed notice returns false.
        Timber.i("isCommentClose >>> isCommentClose = %s, isCommentNotDisplay = %s, isAllowComment = %s",
                noticeDef.isCommentClose(), noticeDef.isCommentNotDisplay(), noticeDef.isAllowComment());
        return !noticeDef.isCommentClose() && !noticeDef.isCommentNotDisplay() && noticeDef.isAllowComment();
    }

    /**
     * 检测点击速度过快
     */
    private boolean checkRateLimit() {
        // 限定时间内不能操作
        if ((System.currentTimeMillis() - clickTime) < 10000L) {
            ToastUtils.showText(this, "您操作过于频繁，请10秒后重试");
            return false;
        }

        // 记录当前按钮操作时间
        clickTime = System.currentTimeMillis();
        return true;
    }


    ///////////////////////////////////////////////////////////////////////////
    // 加载拉取列表
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 读取送花列表
     */
    private void loadFlowerList() {
        Timber.i("loadFlowerList >>> mIsFlowerNeedRefresh = %s", mIsFlowerNeedRefresh);

        // Shared pattern of the load*List methods: create the list lazily, then set the load-more
        // footer from the cached size. 0 items means empty; 1 to 9 means fully loaded; 10 or more
        // means more may follow, because 10 is the page size the fetch methods use.
        if (roseList == null) {
            roseList = new ArrayList<>();
        }
        if (roseList.size() <= 0) {
            loadMoreFinish(true, false);
        }else if (roseList.size() < 10) {
            loadMoreFinish(false, false);
        }else {
            loadMoreFinish(false, true);
        }

        // When a refetch is due, the cached list is shown with the loading hint (isFrist true) and
        // page 1 is requested. Otherwise the cache is shown as is, with the empty hint if it has
        // no items.
        if (mIsFlowerNeedRefresh) {
            notifyListChanged(roseList, 2, true);
            fetchFlowerComments(false);
        }else {
            notifyListChanged(roseList, 2, false);
        }

    }

    /**
     * 读取热评列表
     */
    private void loadHotList() {
        // Same pattern for hot comments. fetchHotComments(false) resets hotlist_lastpage to 1, so
        // returning to this tab after resetRefreshFlags starts from the top.
        Timber.i("loadHotList >>> mIsHotNeedRefresh = %s", mIsHotNeedRefresh);

        if (hotList == null) {
            hotList = new ArrayList<>();
        }
        if (hotList.size() <= 0) {
            loadMoreFinish(true, false);
        }else if (hotList.size() < 10) {
            loadMoreFinish(false, false);
        }else {
            loadMoreFinish(false, true);
        }

        if (mIsHotNeedRefresh) {
            notifyListChanged(hotList, 4, true);
            fetchHotComments(false);
        }else {
            notifyListChanged(hotList, 4, false);
        }

    }

    /**
     * 读取我的列表
     */
    private void loadMineList() {
        // Same pattern for the current user's comments. This is the only list
        // handleSendCommentResult refetches when the notice needs verification, since a pending
        // comment shows only here.
        Timber.i("loadMineList >>> mIsMinerNeedRefresh = %s", mIsMinerNeedRefresh);

        if (mineList == null) {
            mineList = new ArrayList<>();
        }
        if (mineList.size() <= 0) {
            loadMoreFinish(true, false);
        }else if (mineList.size() < 10) {
            loadMoreFinish(false, false);
        }else {
            loadMoreFinish(false, true);
        }

        if (mIsMinerNeedRefresh) {
            notifyListChanged(mineList, 5, true);
            fetchMineComments(false);
        }else {
            notifyListChanged(mineList, 5, false);
        }

    }

    /**
     * 加载更多状态变更时触发
     *   - 最新列表按最后一条评论的时间继续加载
     *   - 其他列表按页码继续加载
     */
    private void loadMore() {
        // Called by the load-more footer when the list reaches its end. The newest list pages by
        // time cursor and every other list pages by page counter, and an empty cache closes the
        // footer instead of requesting.
        Timber.i("loadMore >>> ");

        if (listType == 0) {
            if (timeList != null && timeList.size() > 0) {
                // The last item is the oldest one shown, so its comment time becomes the cursor
                // that fetchTimeComments sends as a history request.
                NoticeCommentsDef def = timeList.get(timeList.size() - 1);
                fetchTimeComments(def.getCommentTime());
            }else {
                loadMoreFinish(true, false);
                ToastUtils.showText(this, "已加载完所有最新评论");
            }
        }else {
            if (1 == listType) {
                if (praiseList != null && praiseList.size() > 0) {
                    fetchPraiseComments(true);
                }else {
                    loadMoreFinish(true, false);
                }
            }else if (3 == listType) {
                if (replyList != null && replyList.size() > 0) {
                    fetchRelayComments(true);
                }else {
                    loadMoreFinish(true, false);
                }
            }else if (4 == listType) {
                if (hotList != null && hotList.size() > 0) {
                    fetchHotComments(true);
                }else {
                    loadMoreFinish(true, false);
                }
            }else if (2 == listType) {
                if (roseList != null && roseList.size() > 0) {
                    fetchFlowerComments(true);
                }else {
                    loadMoreFinish(true, false);
                }
            }else if (5 == listType) {
                if (mineList != null && mineList.size() > 0) {
                    fetchMineComments(true);
                }else {
                    loadMoreFinish(true, false);
                }
            }

        }
    }

    /**
     * 加载通知缓存信息
     */
    private void loadNoticeCache() {
        // Renders the header from whatever noticeDef holds when the view is first built. Without a
        // notice id there is nothing to show yet, and the detail reply updates the header later.
        if (noticeDef == null || TextUtils.isEmpty(noticeDef.getNoticeBoardId())) {
            return;
        }

        // 加载通知信息
        Timber.i("loadNoticeCache >>> ");

        updateNoticeHeader();

    }

    /**
     * 加载评论点赞列表
     */
    private void loadPraiseList() {
        // Same pattern for the praise-sorted list, whose fetch and result handling use the
        // "eulogize" key.
        Timber.i("loadPraiseList >>> mIsPraiseNeedRefresh = %s", mIsPraiseNeedRefresh);

        if (praiseList == null) {
            praiseList = new ArrayList<>();
        }

        if (praiseList.size() <= 0) {
            loadMoreFinish(true, false);
        }else if (praiseList.size() < 10) {
            // 返回条数小于请求条数，判定列表已被全部加载
            loadMoreFinish(false, false);
        }else {
            loadMoreFinish(false, true);
        }

        if (mIsPraiseNeedRefresh) {
            notifyListChanged(praiseList, 1, true);
            fetchPraiseComments(false);
        }else {
            notifyListChanged(praiseList, 1, false);
        }
    }

    /**
     * 加载评论回复列表
     */
    private void loadReplyList() {
        // Same pattern for the reply-sorted list, whose fetch and result handling use the "reply"
        // key.
        Timber.i("loadReplyList >>> mIsReplyNeedRefresh = %s", mIsReplyNeedRefresh);

        if (replyList == null) {
            replyList = new ArrayList<>();
        }

        if (replyList.size() <= 0) {
            loadMoreFinish(true, false);
        }else if (replyList.size() < 10) {
            // 返回条数小于请求条数，判定列表已被全部加载
            loadMoreFinish(false, false);
        }else {
            loadMoreFinish(false, true);
        }

        if (mIsReplyNeedRefresh) {
            notifyListChanged(replyList, 3, true);
            fetchRelayComments(false);
        }else {
            notifyListChanged(replyList, 3, false);
        }
    }

    /**
     * 加载发表时间列表
     */
    private void loadTimeList() {
        // Same pattern for the newest list, except that the refetch goes through
        // fetchTimeComments(0), which also clears the sync tag.
        Timber.i("loadTimeList >>> mIsTimeNeedRefresh = %s", mIsTimeNeedRefresh);

        if (timeList == null) {
            timeList = new ArrayList<>();
        }
        if (timeList.size() <= 0) {
            loadMoreFinish(true, false);
        }else if (timeList.size() < 10) {
            // 返回条数小于请求条数，判定列表已被全部加载
            loadMoreFinish(false, false);
        }else {
            loadMoreFinish(false, true);
        }

        if (mIsTimeNeedRefresh) {
            notifyListChanged(timeList, 0, true);
            fetchTimeComments(0);
        }else {
            notifyListChanged(timeList, 0, false);
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // 上拉下拉刷新列表
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 完成刷新
     */
    private void finishRefresh() {
        // Stops the pull-down indicator only while it is spinning. The comments reply calls this
        // first, so the indicator stops even when comments are hidden or the request fails.
        if (ptrFrame != null && ptrFrame.isRefreshing()) {
            ptrFrame.refreshComplete();
        }
    }

    /**
     * 下拉刷新评论列表
     */
    private void pullToRefreshList() {
        Timber.i("pullToRefreshList >>> ");

        // A pull always returns to the newest tab. The flags are reset first, so loadTimeList
        // refetches and every other tab refetches the next time it is opened; the deleted/overdue
        // check, counters and comment summary are requested again too.
        listType = 0;

        if (noticeBoardWidget != null) {
            noticeBoardWidget.setFlag(true);
        }
        resetRefreshFlags();
        loadTimeList();
        fetchOrgNoticeInfo();
        fetchFrequentRefreshData();
        refreshNoticeComments();
    }

    /**
     * 刷新当前列表
     */
    private void reloadCurrentList() {
        // Re-renders the visible list from cache without any request. applyCommentState uses it so
        // that hiding comments empties the list at once, because notifyListChanged clears the list
        // when comments are hidden.
        List<NoticeCommentsDef> tempList = null;

        if (listType == 0) {
            tempList = timeList;
        }else if (1 == listType) {
            tempList = praiseList;
        }else if (3 == listType) {
            tempList = replyList;
        }else if (4 == listType) {
            tempList = hotList;
        }else if (2 == listType) {
            tempList = roseList;
        }else if (5 == listType) {
            tempList = mineList;
        }else {
            return;
        }

        notifyListChanged(tempList, listType, false);
    }

    /**
     * 重新从网络拉取当前列表评论
     */
    private void reloadNetCommentsData() {
        // Refreshes the comment summary and counters, then refetches page 1 of the visible tab.
        // For the newest tab the timestamp 0 request makes the reply handler clear timeList before
        // adding.
        Timber.i("reloadNetCommentsData >>> ");

        refreshNoticeComments();
        fetchFrequentRefreshData();

        if (listType == 0) {
            fetchTimeComments(0);
        }else if (1 == listType) {
            fetchPraiseComments(false);
        }else if (3 == listType) {
            fetchRelayComments(false);
        }else if (4 == listType) {
            fetchHotComments(false);
        }else if (2 == listType) {
            fetchFlowerComments(false);
        }else if (5 == listType) {
            fetchMineComments(false);
        }

    }

    /**
     * 更新通知信息
     */
    private void updateNoticeHeader() {
        // Both the notice and the widget must exist; before initListHeader has run there is
        // nothing to bind.
        if (noticeDef == null || noticeBoardWidget == null) {
            return;
        }

        // The widget is rebuilt only when the notice type differs from its current view type, so a
        // detail refresh of the same type just rebinds the data.
        if (noticeDef.getNoticeBoardType() != noticeBoardWidget.getViewType()) {
            noticeBoardWidget.initWidget(noticeDef.getNoticeBoardType());
        }

        noticeBoardWidget.bindData(noticeDef);

        // The header container is emptied before the widget view is added, so repeated calls keep
        // exactly one notice view above the comments.
        if (headerContainer != null && headerContainer.getChildCount() > 0) {
            headerContainer.removeAllViews();
        }

        View v = noticeBoardWidget.getWidgetView();
        if (v != null) {
            headerContainer.addView(v);
        }
    }

    /**
     * 重置刷新状态数据
     */
    private void resetRefreshFlags() {
        // Only flags and page counters are reset; cached lists and listType stay. The newest list
        // has no page counter because it pages by timestamp.
        mIsTimeNeedRefresh = true;
        mIsPraiseNeedRefresh = true;
        mIsReplyNeedRefresh = true;
        mIsFlowerNeedRefresh = true;
        mIsMinerNeedRefresh = true;
        mIsHotNeedRefresh = true;

        relaylist_lastpage = 1;
        praiselist_lastpage = 1;
        hotlist_lastpage = 1;
        roselist_lastpage = 1;
        minelist_lastpage = 1;

    }

    /**
     * 刷新标题头标签
     */
    private void setTitleHeader() {
        String headerString = "";
        // Maps the notice type code to a label placed before the title suffix. An unmatched type
        // leaves the label empty, so only the suffix shows.
        if (noticeDef.getNoticeBoardType() == PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_TEXT.getCode()) {
            headerString = "文本";
        } else if (noticeDef.getNoticeBoardType() == PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_PIC.getCode()) {
            headerString = "图片";
        } else if (noticeDef.getNoticeBoardType() == PomeloMessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SMS.getCode()) {
            headerString = "短信";
        } else if (noticeDef.getNoticeBoardType() == PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VOICE.getCode()) {
            headerString = "语音";
        } else if (noticeDef.getNoticeBoardType() == PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode()) {
            headerString = "视频";
        } else if (noticeDef.getNoticeBoardType() == PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_FILE.getCode()) {
            headerString = "文件";
        } else if (noticeDef.getNoticeBoardType() == PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VOTE.getCode()) {
            headerString = "投票";
        } else if (noticeDef.getNoticeBoardType() == PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_SIGNUP.getCode()) {
            headerString = "报名";
        } else if (noticeDef.getNoticeBoardType() == PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_SCORE.getCode()) {
            headerString = "评分";
        } else if (noticeDef.getNoticeBoardType() == PomeloMessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SHARE.getCode()) {
            headerString = "分享";
        }
        setHeaderText(headerString + "公告详情");

        // The third header button asks the server for the notice id. The reply arrives as
        // WB_SYSTEM_HANDLER_GET_ID_API and is shown by showNoticeIdDialog.
        ActionDialog.ActionDialogBuilder builder = new ActionDialog.ActionDialogBuilder();
        builder.setHeaderView(findViewById(R.id.header_title));
        builder.setHeaderBarListener(
                new ActionDialog.HeaderBarListener() {

                    @Override
                    public void onThirdClick() {
                        MessageApi.fetchId(getMyUid(), 1, noticeDef.getNoticeBoardId());
                    }
                }
        );
    }


    /**
     * A timestamp of 0 or less is a fresh load: the sync tag is cleared and the "timereflush"
     * request starts at the top. Otherwise the "timehistory" request asks for 10 comments before
     * the timestamp, with the tag from the last reply. The reply echoes the timestamp, and 0 makes
     * handleCommentsResult clear timeList.
     */
    private void fetchTimeComments(long timestamp) {
        Timber.i("doGetTimeCommentsByNoticeIdApi >>> ");
        if (timestamp <= 0) {
            timelist_sync_tag = "";
            ContactSync.getCommentsByUserOrgNoticeId(noticeDef.getNoticeBoardId(), "", 0, 0L, 10, "newest", null, "create_time", "timereflush", "");
        }else {
            ContactSync.getCommentsByUserOrgNoticeId(noticeDef.getNoticeBoardId(), "", 0, timestamp, 10, "newest", null, "create_time", "timehistory", timelist_sync_tag);
        }
    }

    /**
     * 视频录制完成发送视频数据
     */
    private void sendVideoFromIntent(Intent data) {

        Timber.i("doSendVideoApi >>> data = %s", data);

        // The checks run in this order: missing data, network and then the 10-second limit. A
        // refused send keeps the recorded video, and the user must record again.
        if (data == null) {
            return;
        }

        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }

        if (!checkRateLimit()) {
            return;
        }

        // The recording screen returns the uploaded video url with the user's description and its
        // colour; the comment is sent with the notice's original id and the anonymous checkbox
        // state.
        String videoUrl = data.getStringExtra("yuanjiao.intent.action.VIDEO_URL");
        String videoDesc = data.getStringExtra("yuanjiao.intent.action.VIDEO_DESC");
        String videoDescColor = data.getStringExtra("yuanjiao.intent.action.VIDEO_DESC_COLOR");

        ContactSync.sendVideoCommentByUserNoticeId(noticeDef.getOrgId(), userLevel, noticeDef.getOriginalNoticeId(), "", inputBar.isAnonymousChecked(), videoDesc, videoDescColor, videoUrl, orgSignDispName, myUserSign, addUsrDispName, "");
    }

    /**
     * Builds the long-press menu from conditions that each stand alone: copy for non-flower items,
     * ban and blacklist only for other users' comments when the current user has that power, and
     * delete only when handleMyNoticeData granted it.
     */
    private void showCommentMenu(final NoticeCommentsDef def) {
        if (def == null) {
            return;
        }

        List<ListMenuItem> menu = new ArrayList<>();
        if (!def.isFlower()) {
            menu.add(new ListMenuItem("复制", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    // Picture, video and voice comments copy their description text, and text
                    // comments copy their body. Any other type copies nothing and shows no toast.
                    if (def.getCommentType() == PomeloMessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_PIC.getCode()
                            || def.getCommentType() == PomeloMessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_VIDEO.getCode()
                            || def.getCommentType() == PomeloMessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_VOICE.getCode()) {
                        ClipboardUtils.copyToClipboard(NoticeCommentActivity3.this, def.getDescText());
                        ToastUtils.showText(NoticeCommentActivity3.this, "内容已复制到剪切板");
                    } else if (def.getCommentType() == PomeloMessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_TEXT.getCode()) {
                        ClipboardUtils.copyToClipboard(NoticeCommentActivity3.this, def.getTextContent());
                        ToastUtils.showText(NoticeCommentActivity3.this, "内容已复制到剪切板");
                    }

                }
            }));
        }

        if (checkBannedToPostAuth() && !TextUtils.equals(def.getMyuid(), getMyUid())) {
            menu.add(new ListMenuItem("禁言", new ForbidUserItemCallback(this, def)));
        }

        // The blacklist entry is offered only when the local user record's role names contain the
        // literal "GlobalAuditor".
        if (UserInfoDef.getDbUserDef(getMyUid()).getRoleNames().contains("GlobalAuditor") && !TextUtils.equals(def.getMyuid(), getMyUid())) {
            menu.add(new ListMenuItem("加入黑名单", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    DialogUtil.showNormalTextDialog(NoticeCommentActivity3.this, "温馨提示", "将该用户加入圆角黑名单以后，该用户将被立即下线并无法登录圆角", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MessageApi.addSysBlackUsersByUids(getMyUid(), def.getMyuid(), false);
                        }
                    });
                }
            }));
        }

        if (isDeleteCommentEnabled) {
            menu.add(new ListMenuItem("删除该条评论", new DeleteCommentItemCallback(this, def)));
        }

        // The dialog title is the commenter's display name; the menu is shown even when it holds
        // no items.
        DialogUtils.showListDialog((Activity) this, (CharSequence) def.getDisplayName(), menu);
    }

    /**
     * 从本地列表中删除评论
     *
     * @param noticeCommentID 评论ID
     */
    private void removeLocalComment(String noticeCommentID) {
        // Only lists keyed by comment id are handled. The flower list (type 2) returns here,
        // because flower removal goes through onDeleteFlowerResult, which matches by giver id.
        Timber.i("doLocalDeleteCommentItem >>> commentId = %s", noticeCommentID);

        List<NoticeCommentsDef> tempList = null;

        if (listType == 0) {
            tempList = timeList;
        }else if (listType == 1) {
            tempList = praiseList;
        }else if (listType == 3) {
            tempList = replyList;
        }else if (listType == 4) {
            tempList = hotList;
        }else if (listType == 5) {
            tempList = mineList;
        }else {
            return;
        }

        removeCommentFromList(tempList, noticeCommentID);
    }

    /**
     * 评论点赞
     *
     * @param userOrgNoticeId 公告ID
     * @param commentId 评论ID
     */
    private void praiseComment(String userOrgNoticeId, String commentId) {

        // The reply arrives as WB_PRAISE_NOTICE_COMMENT. Success only resets the refresh flags,
        // while a failure other than 80904 goes to handlePraiseResult, which undoes the praise
        // flag and count in timeList.
        Timber.i("doPraiseNoticeCommentApi >>> noticeID = %s, commentID = %s", userOrgNoticeId, commentId);
        ContactSync.praiseNoticeComment(false, userOrgNoticeId, commentId);
    }

    /**
     * 上传图片并发送到服务器
     */
    private void uploadAndSendFile(String path, String videoDesc, String videoDescColor) {
        // 压缩图片
        BitmapUtils.compressByLuban(this, path, new FileDownloadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                if (file == null || !file.exists()) {
                    return;
                }
                ContactSync.sendActionPic(noticeDef.getOrgId(), userLevel, noticeDef.getOriginalNoticeId(), "", inputBar.isAnonymousChecked(), file.getAbsolutePath(), videoDesc, videoDescColor, file.length(), file.getName(), FileUtil.getFileHash(file), orgSignDispName, myUserSign, addUsrDispName, false);
            }

            @Override
            public void onError(Throwable e) {
                Timber.e(e, "compressByLuban >>> failed");
                ToastUtils.showText(NoticeCommentActivity3.this, "图片处理失败，请重试");
            }
        });
    }

    /**
     * 弹出送花操作确认框,送花类型， 视频直播
     *
     * @param title 确认信息
     * @param message 账户余额
     * @param deductId 送花记录ID
     * @param flag 是否免密
     */
    private void showRoseConfirm(String title, String message, final String deductId, final boolean flag) {
        // If the user has enabled password-free giving, confirming gives the flowers at once using
        // the deduct record id; otherwise the password dialog opens and validation must pass
        // first.
        DialogUtil.showRoseConfirmDialog(this, title, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 检查是否需要密码
                if (flag) {
                    // 发送送花请求
                    giveFlowerByVideoLive(deductId);
                } else {
                    showPwdDialog(NoticeCommentActivity3.this, deductId);
                }
            }
        });
    }

    /**
     * 发送照片评论
     *
     * @param resultImages 选择的图片
     */
    private void sendPhotos(List<ContentValues> resultImages) {

        Timber.i("doSendPhotoApi >>> images = %s", resultImages);
        // A null or empty selection does nothing. Only the first picked picture is sent, with its
        // description and colour, after the network and rate checks.
        if (resultImages != null && resultImages.size() > 0) {

            if (!NetworkUtil.isNetworkAvailable(this)) {
                ToastUtils.showText(this, "请检查您的网络连接");
                return;
            }

            if (!checkRateLimit()) {
                return;
            }

            ContentValues values = resultImages.get(0);
            uploadAndSendFile(values.getAsString("path"), values.getAsString("desc"), values.getAsString("descColor"));
        }
    }

    /**
     * 更新列表数据
     *
     * @param listType 当前列表的类型
     */
    private void notifyListChanged(List<NoticeCommentsDef> list, int listType, boolean isFrist) {
         // The listType parameter hides the field. When comments are hidden the passed list is
         // cleared in place, and since callers pass the field lists the cache is emptied too. An
         // empty flower list with isFrist true shows the flower loading hint, and with false the
         // no-records hint. noticeBoardWidget must already exist.
         Timber.i("notifyDataSetChanged >>> mCurListType = %s", listType);
        if (list == null) {
            list = new ArrayList<>();
        }

        if (noticeDef.isCommentNotDisplay()) {
            list.clear();
        }

        if (adapter != null) {
            adapter.setData(list, listType);
        }
        String hintStr = "";
        if (noticeDef.isCommentNotDisplay()) {
            hintStr = "评论功能已关闭";
        }else {
            if (list.size() <= 0) {
                if (2 == listType) {
                    hintStr = isFrist ? "送花记录加载中" : "暂无送花记录";
                }else {
                    hintStr = isFrist ? "评论加载中" : "暂无评论";
                }
            }
        }

        noticeBoardWidget.bindSyncTag(hintStr);
    }

    /**
     * 从列表中移除评论
     *
     * @param lists 评论列表
     * @param commentId 评论ID
     */
    private void removeCommentFromList(List<NoticeCommentsDef> lists, String commentId) {

        Timber.i("doDeleteLocalItemByID >>> mCurListType = %s", listType);
        // A null list or empty id does nothing. The loop stops right after the removal, so the
        // for-each iterator is not advanced after the list changes.
        if ((lists == null) || TextUtils.isEmpty(commentId)) {
            return;
        }

        for (NoticeCommentsDef currentDef : lists) {
            if(TextUtils.equals(currentDef.getCommentId(), commentId)) {
                lists.remove(currentDef);
                break;
            }
        }

        // 更新UI列表
        notifyListChanged(lists, listType, false);

        // 如果本地数据已经为空，则从网络上拉取
        if (lists.size() <= 0) {
            // 刷新评论列表和通知
            reloadNetCommentsData();
        }

    }


    /**
     * 处理我的公告数据
     *
     * @param json 服务器返回数据
     */
    private void handleMyNoticeData(JSONObject json) {
        // Each flag is an integer that optIntZero turns into 0 when missing, so a missing key
        // reads as false. The flags update noticeDef and the delete/download permissions, and
        // applyCommentState then pushes them to the input bar and header.
        if (json == null) {
            return;
        }

        Timber.i("getMyNoticeDataApiResult >>> ");

        int myFlowerNum = JsonUtils.optIntZero(json, "my_flower_number");      // 我的送花数
        boolean isMyEulogized = JsonUtils.optIntZero(json, "is_my_eulogized") != 0 ;       // 当前用户是否已赞
        boolean isMyCollect = JsonUtils.optIntZero(json, "is_my_collect") != 0;         // 当前用户是否已收藏

        boolean isAllowComment = JsonUtils.optIntZero(json, "allow_comment") != 0;     // 是否开启评论
        boolean isAllowFlower = JsonUtils.optIntZero(json, "allow_flower") != 0;      // 是否开启送花
        isDeleteCommentEnabled = JsonUtils.optIntZero(json, "allow_delete_comment") != 0;   // 是否允许删除评论
        isDownloadCommentEnabled = JsonUtils.optIntZero(json, "whether_download_comments_file") != 0; // 是否允许下载附属文件

        // 更新数据
        noticeDef.setAllowComment(isAllowComment);
        noticeDef.setAllowFlower(isAllowFlower);
        noticeDef.setIsMyEulogized(isMyEulogized);

        if (adapter != null) {
            adapter.setDownloadEnabled(isDownloadCommentEnabled);
        }

        applyCommentState();
    }

    private void fetchFlowerComments(boolean isLoadMore) {

        Timber.i("doGetFlowerCommentsByNoticeIdApi >>> ");

        // Flowers come from the ranking request, not the comment request. The reply is handled by
        // handleFlowerRankingResult, which rebuilds the whole list, so page 2 requests the top 20
        // givers.
        if (!isLoadMore) {
            roselist_lastpage = 1;
        }else {
            roselist_lastpage++;
        }

        OrgApi.getFlowerRankingList(getMyUid(), noticeDef.getNoticeBoardId(), roselist_lastpage * 10);

    }

    private void giveFlowerByVideoLiveDeduct(boolean isAnonymity, int goalAmount, String conetnt) {
        Timber.i("getGiveGlowerByVideoLiveDeductInfoApi >>> orgChecked = %s, count = %s, note = %s", isAnonymity, goalAmount, conetnt);

        // Asks the server to prepare a flower deduction with the count, trimmed note and sender
        // names. The reply opens showDeductInfoDialog, which either offers a top-up or asks for
        // confirmation.
        OrgApi.getGiveGlowerByVideoLiveDeductInfo(getMyUid(), noticeDef.getOrgId(), noticeDef.getNoticeBoardId(),
                orgSignDispName, addUsrDispName, myUserSign, userLevel.getValue(), isAnonymity,
                goalAmount, noticeDef.getNoticeBoardTitle(), conetnt.trim(), false);

    }

    private void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        Timber.i("loadMoreFinish >>> emptyResult = %s, hasMore = %s", emptyResult, hasMore);
        // 停止底部加载
        if (loadMoreContainer != null) {
            // emptyResult marks a list with no items and hasMore keeps automatic loading active;
            // the container may be null before initView.
            loadMoreContainer.loadMoreFinish(emptyResult, hasMore);
        }
    }

    /**
     * 保存或更新到指定快捷栏
     */
    private void appendToShortcutHistory() {
        // Runs from onDestroy and stores or updates this notice in the shortcut history keyed by
        // notice id. hot counts visits: a stored entry with 4 becomes 5 and a new entry starts at
        // 1.
        if (TextUtils.isEmpty(noticeDef.getNoticeBoardId())) {
            return;
        }

        ShortcutHistoryDef historyDef = ShortcutHistoryDef.getDbShortcutHistoryDef(noticeDef.getNoticeBoardId(), ShortcutHistoryDef.ShortcutType.NOTICE.ordinal());
        int hot = 1;
        if (historyDef != null) {
            hot += historyDef.getHotTimes();
        }

        String topImageStrThumbnailPath = ""; // 默认图片为空
        String topImageStrOriginalPath = ""; // 默认图片为空

        // 顶部图片
        if (noticeDef.getNoticeBoardType() == PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode()) {
            topImageStrThumbnailPath = noticeDef.getVideoTopImgUrl();
            topImageStrOriginalPath = noticeDef.getVideoTopImgUrl();
        }else if (noticeDef.getNoticeBoardType() == PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_PIC.getCode()) {
            topImageStrThumbnailPath = noticeDef.getPThumbnailUrl();
            topImageStrOriginalPath = noticeDef.getPOriginalUrl();
        }else if (noticeDef.getNoticeBoardType() == PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_SIGNUP.getCode()) {
            SignupListDef signupListDef = SignupListDef.getDbSignupListDefByRelId(noticeDef.getNoticeBoardId());
            if (signupListDef == null) {
                signupListDef = new SignupListDef();
            }
            topImageStrThumbnailPath = signupListDef.getTopImgUrl();
            topImageStrOriginalPath = signupListDef.getTopImgUrl();
        }else if (noticeDef.getNoticeBoardType() == PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VOTE.getCode()) {
            VoteListDef voteListDef = VoteListDef.getDbVoteListDef(noticeDef.getNoticeBoardId());
            if (voteListDef == null) {
                voteListDef = new VoteListDef();
            }
            topImageStrThumbnailPath = voteListDef.getVoteTopPicUrl();
            topImageStrOriginalPath = voteListDef.getVoteTopPicUrl();
        }else if (noticeDef.getNoticeBoardType() == PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_SCORE.getCode()) {
            ScoreListDef scoreListDef = ScoreListDef.getDbScoreListDefByRelId(noticeDef.getNoticeBoardId());
            if (scoreListDef == null) {
                scoreListDef = new ScoreListDef();
            }
            topImageStrThumbnailPath = scoreListDef.getTopPicUrl();
            topImageStrOriginalPath = scoreListDef.getTopPicUrl();
        }

        ShortcutHistoryDef historyDefForSave = ShortcutHistoryDef.newNoticeDef(
                noticeDef.getOrgId(),
                noticeDef.getNoticeBoardId(),
                topImageStrThumbnailPath,
                topImageStrOriginalPath,
                noticeDef.getNoticeBoardTitle(),
                noticeDef.getNoticeBoardContent(),
                noticeDef.getCreateOrgName(),
                noticeDef.getTypeDesc(),
                noticeDef.getShareMediaInfo(),
                hot,
                noticeDef.getNoticeBoardType(),
                noticeDef.getNoticeBoardTime());

        ShortcutHistoryDef.saveSafelyByWhere(historyDefForSave, noticeDef.getNoticeBoardId(), ShortcutHistoryDef.ShortcutType.NOTICE.ordinal());
    }

    private NoticeCommentsDef getFirstReply(NoticeCommentsDef def) {

        // Returns the first nested reply, or a new empty object when there are none, so callers
        // can read it without null checks.
        if (def != null) {
            if (def.replyCommentDefs != null && def.replyCommentDefs.size() > 0) {
                return def.replyCommentDefs.get(0);
            }
        }
        return new NoticeCommentsDef();
    }

    /**
     * 录音完成后发送语音评论
     */
    private void sendVoiceFromIntent(Intent data) {

        Timber.i("doSendVoiceApi >>> data = %s", data);

        if (data == null) {
            return;
        }

        // Same order of checks as the video send. The duration extra defaults to 0 when missing,
        // and this send uses the notice board id where the video and file sends use the original
        // notice id.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }

        if (!checkRateLimit()) {
            return;
        }

        String voiceFileURL = data.getStringExtra("yuanjiao.intent.action.VOICE_PATH");
        String voiceFileDesc = data.getStringExtra("yuanjiao.intent.action.VOICE_DESC");
        String voiceFileDescColor = data.getStringExtra("yuanjiao.intent.action.VOICE_DESC_COLOR");
        int voiceFileLength = data.getIntExtra("yuanjiao.intent.action.VOICE_LENGTH", 0);

        ContactSync.sendAudioCommentByUserNoticeId(noticeDef.getOrgId(), userLevel, noticeDef.getNoticeBoardId(), "", inputBar.isAnonymousChecked(), voiceFileURL, voiceFileLength, voiceFileDesc, voiceFileDescColor, orgSignDispName, myUserSign, addUsrDispName);
    }

    /**
     * 删除评论
     *
     * @param json 被删除的评论ID
     */
    private void onDeleteCommentResult(String json) {
        // The event data is the deleted comment id. It is removed from the visible list, every tab
        // is flagged for refetch, and the counters are requested again.
        Timber.i("deleteNoticeCommentsApiResult >>> commentId = %s", json);
        removeLocalComment(json);
        resetRefreshFlags();
        fetchFrequentRefreshData();
    }

    /**
     * 对文件进行上传，非压缩
     *
     * @param requestId 上传请求ID
     * @param filePath 文件路径
     * @param extra 附加参数
     */
    private void uploadNoZip(String requestId, String filePath, String extra) {

        Timber.i("doUploadNoZipApi >>> path = %s", filePath);
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        // Reading the file and encoding it as base64 happen on a new thread. The upload reply
        // returns as WB_UPLOAD_RES_API and continues in onUploadResResult.
        new Thread(new Runnable() {
            @Override
            public void run() {

                ContentValues values = FileUtil.getFileValues(filePath);
                int fsize = ContentValuesUtils.getIntegerOrZero(values, "file_size");
                String fname = ContentValuesUtils.getString(values, "file_name");
                String base64 = ContentValuesUtils.getString(values, "data64");

                OrgApi.requestWithValues(getMyUid(), requestId, 1, "noticeCommentsFile", fname, base64, filePath, extra, null);
            }
        }).start();

    }

    /**
     * 上传资源到服务器完成并执行后续的发送附件操作
     *
     * @param json 上传结果
     */
    private void onUploadResResult(JSONObject json) {
        if (json == null) {
            return;
        }
        Timber.i("onUploadResApiResult >>> object = %s", json);
        // Only the original url is used; it becomes the file comment sent with the description
        // stored earlier by handleSelectFileResult.
        String u_url = JsonUtils.optStringEmpty(json, "o_url");             // 原始路径
        String b_url = JsonUtils.optStringEmpty(json, "b_url");             // 缩略图路径
        String tag = JsonUtils.optStringEmpty(json, "tag");
        String filePath = JsonUtils.optStringEmpty(json, "path");
        String requestID = JsonUtils.optStringEmpty(json, "type");

        // 发送文件url
        sendFileWithUrl(u_url);

    }

    private void fetchHotComments(boolean isLoadMore) {

        Timber.i("doGetHotCommentsByNoticeIdApi >>> ");

        // Page counter rule as for flowers: page n asks for the first n times 10 hot comments, and
        // the reply replaces hotList.
        if (!isLoadMore) {
            hotlist_lastpage = 1;
        }else {
            hotlist_lastpage++;
        }

        ContactSync.getCommentsByUserOrgNoticeId(noticeDef.getNoticeBoardId(), "", 0, 0L, hotlist_lastpage * 10, "hot", null, "create_time", "", "");
    }

    /**
     * 选择文件开始上传
     */
    private void handleSelectFileResult(Intent data) {
        Timber.i("onSelectFileResult >>> data = %s", data);

        if (data == null) {
            return;
        }

        // The description and colour go into fields rather than travelling with the request,
        // because the send happens later in a different callback. The random UUID only identifies
        // this upload request.
        String path = data.getStringExtra("file_path");
        videoFileDesc = data.getStringExtra("file_desc");
        videoFileDescColor = data.getStringExtra("file_color");

        // 非压缩方式上传文件
        String oid = UUID.randomUUID().toString();
        uploadNoZip(oid, path, "");
    }

    /**
     * 删除送花回调
     */
    private void onDeleteFlowerResult(String json) {
        Timber.i("deleteNoticeFlowerApiResult >>> optuid = %s", json);

        // The data is the flower giver's id, matched against the optOrgUserId that
        // handleFlowerRankingResult filled from the ranking "uid". The local list is changed only
        // while the flower tab is visible; the comment summary is always refreshed afterwards.
        if (TextUtils.isEmpty(json)) {
            return;
        }

        resetRefreshFlags();

        if (roseList != null && listType == 2) {
            for (NoticeCommentsDef def : roseList) {
                if (TextUtils.equals(def.getOptOrgUserId(), json)) {
                    roseList.remove(def);
                    break;
                }
            }

            notifyListChanged(roseList, listType, false);
        }

        // 如果为空，则从网络上拉取
        if (roseList.size() <= 0) {
            reloadNetCommentsData();
        }

        // 刷新评论数据
        refreshNoticeComments();
    }

    private void fetchMineComments(boolean isLoadMore) {

        Timber.i("doGetMineCommentsByNoticeIdApi >>> ");

        if (!isLoadMore) {
            minelist_lastpage = 1;
        }else {
            minelist_lastpage++;
        }

        ContactSync.getCommentsByUserOrgNoticeId(noticeDef.getNoticeBoardId(), "", 0, 0L, minelist_lastpage * 10, "mycomment", null, "create_time", "mycomment", "");
    }

    /**
     * 滑动至指定位置
     *
     * @param index 评论在列表中的位置
     */
    private void scrollToPositionInList(int index) {

        Timber.i("setSelection >>> position = %s", index);
        // The ListView's header occupies row 0, so comment index i sits at row i + 1. For example,
        // index 0 of 5 comments selects row 1. A negative index, such as -1 from
        // findPendingScrollIndex, does nothing.
        if (adapter != null && listView != null && index >= 0) {
            if (index + 1 < adapter.getCount()) {
                listView.setSelection(index + 1);   // ListView加入了HeaderView，位置加1
            }else {
                listView.setSelection(index);       // 不加
            }
        }
    }

    /**
     * 发送添加附件数据
     */
    private void handleUploadFilePick(Intent data) {

        // The picked file's uri and the current input text go to the upload screen, which returns
        // through request code 12293 into handleSelectFileResult.
        if (data != null && data.getData() != null) {
            UploadFileActivity.start(this, data.getData().toString(), inputBar.getInputText());
        }
    }

    /**
     * 显示公告ID并支持复制
     *
     * @param id 公告ID
     */
    private void showNoticeIdDialog(final String id) {
        // An empty id shows nothing; otherwise a dialog shows the id with a button that copies it.
        if (TextUtils.isEmpty(id)) {
            return;
        }

        DialogUtil.showCopyDialog(this, "公告ID：" + id, "复制", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardUtils.copyToClipboard(NoticeCommentActivity3.this, id);
                ToastUtils.showText(NoticeCommentActivity3.this, "内容已复制到剪切板");
            }
        });
    }

    /**
     * 获取评论点赞信息
     *
     * @param isLoadMore 是否翻页获取数据
     */
    private void fetchPraiseComments(boolean isLoadMore) {

        Timber.i("doGetPraiseCommentsByNoticeIdApi >>> ");

        // Same page rule as the other paged tabs; the "eulogize" reply replaces praiseList.
        if (!isLoadMore) {
            praiselist_lastpage = 1;
        }else {
            praiselist_lastpage++;
        }

        ContactSync.getCommentsByUserOrgNoticeId(noticeDef.getNoticeBoardId(), "", 0, 0L, praiselist_lastpage * 10, "eulogize", null, "create_time", "", "");
    }

    private void doReadNoticeBoardApi() {
        Timber.i("doReadNoticeBoardApi >>> ");
        // Marks the notice as read on the server; executeApis sends it each time the detail reply
        // arrives.
        ContactSync.sendReadNoticeBoard(noticeDef.getOrgId(), noticeDef.getNoticeBoardId());
    }

    void deleteNoticeCommentsApi(String notice_comment_id) {
        Timber.i("doDeleteNoticeCommentsApi >>> ");

        // The server call takes a list of ids, so the single id is wrapped. Its reply returns the
        // deleted id through WB_DELETE_NOTICE_COMMENTS_API.
        List<String> notice_comment_id_list = new ArrayList<String>();
        notice_comment_id_list.add(notice_comment_id);
        OrgApi.deleteNoticeComments(getMyUid(), noticeDef.getOrgId(), noticeDef.getNoticeBoardId(), notice_comment_id_list, true, addUsrDispName, false);
    }

    private void fetchRelayComments(boolean isLoadMore) {

        Timber.i("doGetRelayCommentsByNoticeIdApi >>> ");

        // Same page rule; the "reply" reply replaces replyList.
        if (!isLoadMore) {
            relaylist_lastpage = 1;
        }else {
            relaylist_lastpage++;
        }

        ContactSync.getCommentsByUserOrgNoticeId(noticeDef.getNoticeBoardId(), "", 0, 0L, relaylist_lastpage * 10, "reply", null, "create_time", "", "");
    }

    void deleteNoticeFlowerApi(String optuid) {

        Timber.i("doDeleteNoticeFlowerApi >>> optuid = %s", optuid);
        // Deletes a flower record by giver id. The reply returns that id through
        // WB_DELETE_NOTICE_FLOWER_API to onDeleteFlowerResult.
        OrgApi.deleteNoticeFlower(getMyUid(), optuid, noticeDef.getOrgId(), noticeDef.getNoticeBoardId(), addUsrDispName, true, false);
    }

    private void setGiveFlowerFreePsd(boolean freePsd) {
        Timber.i("doSetGiveFlowerByVideoLiveFreePsdApi >>> freePsd = %s", freePsd);
        // Called only after a successful password check with the password-free box ticked, so
        // later flower gifts skip the password dialog.
        OrgApi.setGiveFlowerByVideoLiveFreePsd(getMyUid(), freePsd, false);
    }

    private void giveFlowerByVideoLive(String orderId) {

        Timber.i("doGiveFlowerByVideoLiveApi >>> orderId = %s", orderId);
        // The order id comes either from the deduct reply, when password-free, or from the
        // password check reply. The result returns as WB_GIVE_FLOWER_BY_VIDEO_LIVE_API.
        OrgApi.giveFlowerByVideoLive(getMyUid(), orderId, false);
    }

    private boolean checkOverdueAuth(boolean isOverdue) {
        Timber.i("isOverdueAuthDisplayNoticeDetail >>> isOverdue = %s", isOverdue);
        String relayOrgId = noticeDef.getRelayOrgId();
        // The publishing org is the relay org when set, otherwise the creating org. Example:
        // overdue, relay org empty, creating org equal to the notice org and the user holding
        // MANAGE_OVERDUE_NOTICE returns true; any mismatch returns false. A notice that is not
        // overdue always passes.
        String publishOrgId = TextUtils.isEmpty(relayOrgId) ? noticeDef.getCreateOrgId() : relayOrgId;
        // A missing relation is replaced by a default object, so the authority check runs on that
        // object instead of on null.
        OrgRelationDef orgDef = ContactSync.findOrgRelation(getMyUid(), noticeDef.getOrgId(), noticeDef.getOrgId());
        if (orgDef == null) {
            orgDef = new OrgRelationDef();
        }

        if (isOverdue) {
            if (TextUtils.equals(publishOrgId, noticeDef.getOrgId()) && orgDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.MANAGE_OVERDUE_NOTICE)) {
                Timber.i("isOverdueAuthDisplayNoticeDetail >>> return true");
                return true;
            }else {
                return false;
            }
        }

        return true;
    }

    private void sendFileWithUrl(String fileurl) {
        Timber.i("doSendFileApi >>> url = %s", fileurl);

        // The rate check happens here, after the upload has already finished, so a refused send
        // leaves the uploaded file unsent.
        if (!checkRateLimit()) {
            return;
        }

        ContactSync.sendFileComment(getMyUid(), noticeDef.getOrgId(), userLevel, noticeDef.getOriginalNoticeId(), "", inputBar.isAnonymousChecked(), videoFileDesc, videoFileDescColor, orgSignDispName, myUserSign, addUsrDispName, fileurl);
    }

    private void setNoticeListNeedRefresh(boolean need) {
        Timber.i("setIsNoticeListNeedToRefresh >>> refresh = %s", need);
        isNoticeListNeedToRefresh = need;
    }

    /**
     * The reply map is keyed by sort order and carries the request limit. The newest list merges
     * pages by time cursor, while the other lists are replaced, because each paged request already
     * holds the whole window from the top.
     */
    @SuppressWarnings("unchecked")
    private void handleCommentsResult(Object data) {

        Timber.i("getCommentsByNoticeIdApiResult >>>");

        if (data == null) {
            loadMoreFinish(false, false);
            return;
        }

        Map<String, Object> map = (Map<String, Object>) data;
        if (map != null && map.containsKey("newest")) {
            // limit is the count that was requested; receiving that many items means more may
            // follow.
            int pagesize = (int) map.get("limit");
            timelist_sync_tag = (String) map.get("sync_tag");
            Timber.i("getCommentsByNoticeIdResult >>> mTimeListSyncTag = %s", timelist_sync_tag);
            if (0 == (long)map.get("timestamp")) {
                // 如果拉取最新数据，则先清空原数据
                timeList.clear();
            }
            List<NoticeCommentsDef> tempList = (List<NoticeCommentsDef>)map.get("newest");
            if (tempList != null && tempList.size() > 0) {
                // 保证列表内数据不能重复
                if (timeList != null && timeList.size() > 0) {
                    // Incoming items equal to cached ones, by NoticeCommentsDef.equals, are
                    // removed from the cache before the append, so a page overlapping the last one
                    // shows no duplicates.
                    for (NoticeCommentsDef noticeCommentsDef : tempList) {
                        if (timeList.contains(noticeCommentsDef)) {
                            timeList.remove(noticeCommentsDef);
                        }
                    }
                }

                timeList.addAll(tempList);

                notifyListChanged(timeList, 0, false);

                // Example: limit 10 with 10 returned keeps the footer loading; 6 returned marks
                // the list complete.
                if (tempList.size() >= pagesize) {
                    // 返回条数大于等于请求条数，判定列表未被全部加载
                    loadMoreFinish(false, true);
                }else {
                    // 返回条数小于请求条数，判定列表已被全部加载
                    loadMoreFinish(false, false);
                }
            }else {
                notifyListChanged(timeList, 0, false);
                if (timeList.size() <= 0) {
                    loadMoreFinish(true, false);
                }else {
                    loadMoreFinish(false, false);
                }
            }

            mIsTimeNeedRefresh = false;
            Timber.i("getCommentsByNoticeIdResult >>> size = %s", timeList.size());
        }else if (map != null && map.containsKey("eulogize")) {
            int pagesize = (int) map.get("limit");
            // Cleared first because the request already covers pages 1 to n; for example, page 2
            // returns up to 20 comments that replace the previous 10.
            praiseList.clear();
            List<NoticeCommentsDef> tempList = (List<NoticeCommentsDef>)map.get("eulogize");
            if (tempList != null && tempList.size() > 0) {
                praiseList.addAll(tempList);
                notifyListChanged(praiseList, 1, false);
                if (tempList.size() >= pagesize) {
                    // 返回条数大于等于请求条数，判定列表未被全部加载
                    loadMoreFinish(false, true);
                }else {
                    // 返回条数小于请求条数，判定列表已被全部加载
                    loadMoreFinish(false, false);
                }
            }else {
                notifyListChanged(praiseList, 1, false);
                if (praiseList.size() <= 0) {
                    loadMoreFinish(true, false);
                }else {
                    loadMoreFinish(false, false);
                }
            }

            mIsPraiseNeedRefresh = false;
            Timber.i("getCommentsByNoticeIdResult >>> size = %s", praiseList.size());
            // The praise, reply and mine branches return here, so only the newest and hot branches
            // reach the scroll-to-new-comment step below.
            return;

        }else if (map != null && map.containsKey("reply")) {
            int pagesize = (int) map.get("limit");
            replyList.clear();
            List<NoticeCommentsDef> tempList = (List<NoticeCommentsDef>)map.get("reply");
            if (tempList != null && tempList.size() > 0) {
                replyList.addAll(tempList);
                notifyListChanged(replyList, 3, false);
                if (tempList.size() >= pagesize) {
                    // 返回条数大于等于请求条数，判定列表未被全部加载
                    loadMoreFinish(false, true);
                }else {
                    // 返回条数小于请求条数，判定列表已被全部加载
                    loadMoreFinish(false, false);
                }
            }else {
                notifyListChanged(replyList, 3, false);
                if (replyList.size() <= 0) {
                    loadMoreFinish(true, false);
                }else {
                    loadMoreFinish(false, false);
                }
            }

            mIsReplyNeedRefresh = false;
            Timber.i("getCommentsByNoticeIdResult >>> size = %s", replyList.size());
            return;

        }else if (map != null && map.containsKey("hot")) {
            int pagesize = (int) map.get("limit");
            hotList.clear();
            List<NoticeCommentsDef> tempList = (List<NoticeCommentsDef>)map.get("hot");
            if (tempList != null && tempList.size() > 0) {
                hotList.addAll(tempList);
                notifyListChanged(hotList, 4, false);

                if (tempList.size() >= pagesize) {
                    // 返回条数大于等于请求条数，判定列表未被全部加载
                    loadMoreFinish(false, true);
                }else {
                    // 返回条数小于请求条数，判定列表已被全部加载
                    loadMoreFinish(false, false);
                }
            }else {
                notifyListChanged(hotList, 4, false);
                if (hotList.size() <= 0) {
                    loadMoreFinish(true, false);
                }else {
                    loadMoreFinish(false, false);
                }
            }

            mIsHotNeedRefresh = false;
            Timber.i("getCommentsByNoticeIdResult >>> size = %s", hotList.size());


        }else if (map != null && map.containsKey("mycomment")) {
            int pagesize = (int) map.get("limit");
            // mineList is cleared only when present; it is created in initData, so the addAll
            // below has a list to fill.
            if (mineList != null) {
                mineList.clear();
            }
            List<NoticeCommentsDef> tempList = (List<NoticeCommentsDef>)map.get("mycomment");
            if (tempList != null && tempList.size() > 0) {
                mineList.addAll(tempList);
                notifyListChanged(mineList, 5, false);
                if (tempList.size() >= pagesize) {
                    // 返回条数大于等于请求条数，判定列表未被全部加载
                    loadMoreFinish(false, true);
                }else {
                    // 返回条数小于请求条数，判定列表已被全部加载
                    loadMoreFinish(false, false);
                }
            }else {
                notifyListChanged(mineList, 5, false);
                if (mineList.size() <= 0) {
                    loadMoreFinish(true, false);
                }else {
                    loadMoreFinish(false, false);
                }
            }

            mIsMinerNeedRefresh = false;
            return;

        }else {
            return;
        }

        // 查询刚发送评论的位置，如果存在，则滑动到该评论
        int index = findPendingScrollIndex();
        scrollToPositionInList(index);
    }

    /**
     * 发送文本评论
     */
    private void sendTextComment(String text) {
        Timber.i("doSendTextApi >>> inputtext = %s", text);

        if (!checkRateLimit()) {
            return;
        }

        // text must not be null; whitespace-only input shows the empty-comment toast. The rate
        // check runs first, so an empty attempt also starts the 10-second window.
        if (!TextUtils.isEmpty(text.trim())) {
            ContactSync.sendNoticeComment(false, noticeDef.getOrgId(), userLevel, noticeDef.getNoticeBoardId(), "", inputBar.isAnonymousChecked(), text, orgSignDispName, myUserSign, addUsrDispName);
        }else {
            ToastUtils.showText(this, "评论不能为空");
        }
    }

    //////////////////////////////////////////////////
    // -------------  初始化      start --------------
    //////////////////////////////////////////////////

    /**
     * 初始化数据
     */
    private void initData() {
        String noticeId = "";
        String orgId = "";
        // Two launch paths: the intent carries either the serialised notice or only its org and
        // notice ids, and the bare object created below serves the second case.
        Intent intent = getIntent();

        if (intent != null) {
            noticeDef = (OrgNoticeBoardListDef1) intent.getSerializableExtra("yuanjiao.intent.action.NOTICE_DEF");

            orgId = intent.getStringExtra("yuanjiao.intent.action.ORG_ID");
            noticeId = intent.getStringExtra("yuanjiao.intent.action.NOTICE_ID");
        }

        if (noticeDef == null) {
            noticeDef = new OrgNoticeBoardListDef1();
            noticeDef.setOrgId(orgId);
            noticeDef.setNoticeBoardId(noticeId);
        }

        // All six lists are created before initView, which builds the adapter on timeList.
        hotList = new ArrayList<>();
        timeList = new ArrayList<>();
        praiseList = new ArrayList<>();
        replyList = new ArrayList<>();
        mineList = new ArrayList<>();
        roseList = new ArrayList<>();


        Timber.i("initData >>> orgId = %s, noticeId = %s", noticeDef.getOrgId(), noticeDef.getNoticeBoardId());

        // 获取公告详情
        fetchNoticeDetail();
        // 读取并发送浏览公告通知
        visitOrgNotice();
    }


    /**
     * 初始化UI
     */
    private void initView() {

        // Runs after initData because the title, the right menu, the input bar and the header all
        // read noticeDef.
        showHeaderBackBtn(true);
        setTitleHeader();
        initRightMenu();

        // ListView
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_listview_frame);
        ptrFrame.setBackgroundColor(Color.WHITE);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setLoadingMinTime(1000);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                Timber.i("initView >>> onRefreshBegin");

                // Stops playback first; the reload then starts 500 ms later through a Handler on
                // the main thread.
                PlayerWidget.getInstance().stopPlayer();

                // 下拉刷新读取通知列表
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshList();
                    }
                }, 500);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the ListView is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });

        listView = (ListView) findViewById(R.id.ptr_listview);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        listView.setPadding(0, 0, 0, 0);


        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.ptr_listview_loadmore_container);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.getFooterView().setBackgroundColor(Color.parseColor("#fafafa"));
        // With auto load on, reaching the footer calls loadMore without a tap.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                Timber.i("initView >>> onLoadMore.");
                loadMore();
            }
        });

        // 添加HeaderView
        initListHeader();

        // 加载ListViewAdapter
        adapter = new NoticeCommentAdapter3(this, timeList, listType, commentListener);
        // initListHeader adds the header before setAdapter, the order ListView requires for header
        // views on older Android versions.
        listView.setAdapter(adapter);

        // 输入栏
        LinearLayout inputMainHolder = (LinearLayout) findViewById(R.id.notice_comment_input_container);
        inputBar = new CommentInputBar(this, inputMainHolder);
        inputBar.setInputMode(6);

        // 加载输入栏输入数据体
        inputBar.loadViewByComment(noticeDef.getNoticeBoardType(), noticeDef.isOverdue(), noticeDef.getAnonymousStatus());
        // The input bar is built from the intent's notice state; handleNoticeDetailResult and
        // handleEnterNoticeInfoResult rebuild it once the server values arrive.
        inputBar.requestInputFocus();

        inputBar.setListener(new CommentInputBar.CommentInputListener() {
            @Override
            public void onPicClick() {
                // 发送照片
                if (NetworkUtil.isNetworkAvailable(NoticeCommentActivity3.this)) {
                    openMediaSelector();
                }else {
                    ToastUtils.showText(NoticeCommentActivity3.this, "请检查网络连接");
                }
            }

            @Override
            public void onEmojiSent(String emoji) {

            }

            @Override
            public void onRoseClick() {
                // 送花
                showGiveFlowerDialog();
            }

            @Override
            public void onUrlClick() {

            }

            @Override
            public void onLocateClick() {

            }

            @Override
            public void onVoiceClick() {
                // 发送语音
                ActivityLauncher.startRecording(NoticeCommentActivity3.this, NoticeCommentActivity3.class.getCanonicalName(), inputBar.getInputText());
            }

            @Override
            public void onSendClick() {
                // 发送文本
                sendTextComment(inputBar.getInputText());

                // The keyboard hides after every send attempt, even when the rate limit or empty
                // check refused it.
                hideInputPanel();
            }

            @Override
            public void onFileClick() {
                // 发送文件
                ActivityLauncher.pickAnyFile(NoticeCommentActivity3.this);
            }

            @Override
            public void onVideoClick() {

            }

            @Override
            public void onCallClick() {
                // 发送视频
                if (!NetworkUtil.isNetworkAvailable(NoticeCommentActivity3.this)) {
                    ToastUtils.showText(NoticeCommentActivity3.this, "请检查您的网络连接");
                    return;
                }
                // The recording screen returns through request code 1004 into sendVideoFromIntent.
                ActivityLauncher.startVideo(NoticeCommentActivity3.this, NoticeCommentActivity3.class.getCanonicalName(), inputBar.getInputText());
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {

            }
        });

        // 加载公告缓存
        loadNoticeCache();
    }

    private void handleNoticeDetailResult(Object data) {
        if (data == null) {
            return;
        }
        Timber.i("getOrgNoticeBoardDetailResult >>> ");

        // If the cast fails the previous noticeDef remains; the null check below only covers a
        // null result.
        try {
            noticeDef = (OrgNoticeBoardListDef1) data;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (noticeDef == null) {
            noticeDef = new OrgNoticeBoardListDef1();
        }

        // The sender name, remark, org display name and level are computed here once per detail
        // reply and reused by every later send.
        addUsrDispName = ContactSync.getDisplayNameByUid(getMyUid());
        myUserSign = ContactSync.getOrgUserRemark(getMyUid(), noticeDef.getOrgId());
        orgSignDispName = OrgListDef.getOrgDisplayName(noticeDef.getOrgId());
        userLevel = OrgUserListDefRelational.getOrgUserLevel(getMyUid(), noticeDef.getOrgId());

        if (adapter != null) {
            adapter.setNoticeDef(noticeDef);
        }

        // 初始化公告评论输入框
        inputBar.loadViewByComment(noticeDef.getNoticeBoardType(), noticeDef.isOverdue(), noticeDef.getAnonymousStatus());

        // 更新公告UI
        updateNoticeHeader();

        // Runs the remaining requests only after the detail arrives, because they depend on the
        // server's notice type, org and flags.
        executeApis();
    }

    private void handleEnterNoticeInfoResult(String data) {
        initRightMenu();
        // Checks only whether the reply text contains the keys "is_delete" and "is_overdue"; their
        // values are not parsed.
        boolean isDeleteStatus = data.contains("is_delete");
        boolean isOverdueStatus = data.contains("is_overdue");

        Timber.i("enterOrgNoticeInfoApiResult >>> is_delete = %s, is_overdue = %s", isDeleteStatus, isOverdueStatus);

        // A deleted notice, or an overdue one the user may not manage, removes its notice and
        // video shortcut entries, posts the comment error event, shows the reason and closes the
        // screen.
        if (isDeleteStatus || !checkOverdueAuth(isOverdueStatus)) {
            // 删除公告历史栏
            ShortcutHistoryDef.deleteDbShortcutHistoryDef(noticeDef.getNoticeBoardId(), ShortcutHistoryDef.ShortcutType.NOTICE.ordinal());
            // 删除视频历史栏
            ShortcutHistoryDef.deleteDbShortcutHistoryDef(noticeDef.getNoticeBoardId(), ShortcutHistoryDef.ShortcutType.VIDEO.ordinal());
            ApiEvent.post(EventType.WB_GET_COMMENTS_BY_NOTICE_ID_ERROR);

            String hintText = "";
            if (isDeleteStatus) {
                hintText = "该公告已被删除";
                ToastUtils.showText(NoticeCommentActivity3.this, hintText);
            }else if (isOverdueStatus) {
                hintText = "该公告已过期";
                ToastUtils.showText(NoticeCommentActivity3.this, hintText);
            }
            finish();
        }else {
            // A managing user stays on an overdue notice; the overdue state is stored and the
            // input bar and header are rebuilt with it.
            if (isOverdueStatus) {
                // 设置通知过期状态
                noticeDef.setIsOverdue(isOverdueStatus);
                // 设置过期状态之后，更新发送评论的UI
                inputBar.loadViewByComment(noticeDef.getNoticeBoardType(), noticeDef.isOverdue(), noticeDef.getAnonymousStatus());
                // 刷新过期状态
                noticeBoardWidget.bindData(noticeDef);
            }
        }
    }

    private void handleSendCommentResult(Object result) {

        Timber.i("sendCommentByNoticeIdApiResult >>> ");

        setNoticeListNeedRefresh(true);
        clearInputBar();
        resetRefreshFlags();
        // On notices that need verification the new comment is not public yet, so the lists are
        // not refetched; only the mine tab reloads when visible, and the toast wording depends on
        // the anonymous box.
        if (noticeDef.isNeedVerify()) {
            if (5 == listType) {
                fetchMineComments(false);
            }
            String contentString = inputBar.isAnonymousChecked() ? "发送成功，请等待审核。" : "发送成功，请等待审核，可在“我的”中查看";
            ToastUtils.showText(this, contentString);
        }else {
            // 记录当前评论位置
            recordFirstCommentId(result);
            // 刷新评论信息
            reloadNetCommentsData();
        }
    }

    private void handleFlowerRankingResult(String json) {

        JSONObject obj = JsonUtils.parseJsonObject(json);
        JSONObject data = JsonUtils.optJsonObjectNull(obj, "data");
        // The expected page size is read from the top-level "client_cmd_id" value. When it is
        // missing it is 0, so a non-empty list never counts as below it and the footer keeps
        // loading.
        int pageSize = JsonUtils.optIntZero(obj, "client_cmd_id");
        JSONArray commentObject = JsonUtils.optJsonArrayNull(data, "comments");

        // An empty ranking leaves the cache and the refresh flag as they were and only re-renders,
        // so the next visit to the tab refetches.
        if (commentObject != null && commentObject.length() > 0) {

            if (roseList != null) {
                roseList.clear();
            }else {
                roseList = new ArrayList<>();
            }

            for (int i = 0; i < commentObject.length(); i ++) {
                JSONObject item = JsonUtils.optJsonObjectAt(commentObject, i);
                // Each ranking entry uses short keys for name, note, uid, avatar and time; the uid
                // becomes the giver id used to delete a flower later.
                String displayName = JsonUtils.optStringEmpty(item, "dn");
                String text_content = JsonUtils.optStringEmpty(item, "txt");
                int flower_number = JsonUtils.optIntZero(item, "n");
                String uid = JsonUtils.optStringEmpty(item, "uid");
                String avatarUrl = JsonUtils.optStringEmpty(item, "ab_url");
                Long comment_time = JsonUtils.optLongZero(item, "ct");

                NoticeCommentsDef def = new NoticeCommentsDef();
                def.setDisplayName(displayName);
                def.setTextContent(text_content);
                def.setAvatarThumbnailUrl(avatarUrl);
                def.setOptOrgUserId(uid);
                def.setCommentTime(comment_time);

                roseList.add(def);
            }

            notifyListChanged(roseList, 2, false);

            if (roseList.size() == 0) {
                // 返回条数已为0，判定列表已加载完毕
                loadMoreFinish(true, false);
            }else if (roseList.size() < pageSize) {
                // 返回条数小于请求条数，判定列表已被全部加载
                loadMoreFinish(false, false);
            }else {
                loadMoreFinish(false, true);
            }

            mIsFlowerNeedRefresh = false;

        }else {
            notifyListChanged(roseList, 2, false);
        }

    }

    @SuppressWarnings("unchecked")
    private void recordFirstCommentId(Object result) {
        if (result == null) {
            return;
        }
        // The send reply data is taken as a list of comments; the first one's id becomes the
        // scroll target.
        List<NoticeCommentsDef> list = (List<NoticeCommentsDef>) result;
        if (list != null && list.size() > 0) {
            NoticeCommentsDef def = list.get(0);
            if (def != null) {
                pendingNoticeCommentId = def.getCommentId();
            }
        }
    }

    private void showDeductInfoDialog(String data) {
        JSONObject rsultObject = JsonUtils.parseJsonObject(data);
        JSONObject transferDataObject = JsonUtils.optJsonObjectNull(rsultObject, "data");        // data 相关数据

        String deduct_info_id = JsonUtils.optStringEmpty(transferDataObject, "deduct_info_id");    // 送花记录ID
        boolean flowerfreepassword = JsonUtils.optIntZero(transferDataObject, "flower_free_password") != 0;       // 用户是否设置了送花免密
        String display_text = JsonUtils.optStringEmpty(transferDataObject, "display_text");   // 送花确认信息
        // A not_enough_balance value of exactly 1 opens the top-up prompt; any other value goes to
        // the confirmation with the deduct id and the password-free flag.
        int not_enough_balance = JsonUtils.optIntZero(transferDataObject, "not_enough_balance");

        Timber.i("display_text = %s", display_text);

        if (not_enough_balance == 1) {
            showNotEnoughBalanceDialog();
        }else {
            showRoseConfirm(display_text, accountBalance, deduct_info_id, flowerfreepassword);
        }
    }

    private void showNotEnoughBalanceDialog() {

        DialogUtil.showDialogWithTwoButtons(this, "温馨提示", "余额不足，发送失败，请先充值", "充值", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top-up screen opens for the current user's personal account.
                WalletChargeActivity.start(NoticeCommentActivity3.this, getMyUid(), AccountInfoDef.AccountType.USER.ordinal());
            }
        }, null);
    }

    private void handlePraiseResult(String data) {
        Timber.i("praiseNoticeCommentApiResult >>> data = %s", data);

        if (TextUtils.isEmpty(data)) {
            return;
        }

        // The data is "noticeId,commentId": the notice id runs to the first comma and the comment
        // id starts after the last one. Example: "n1,c9" gives n1 and c9. Data without a comma is
        // ignored.
        if (data.contains(",")) {
            String notice_id = "";
            String comment_id = "";
            notice_id = data.substring(0, data.indexOf(","));
            comment_id = data.substring(data.lastIndexOf(",") + 1, data.length());

            Timber.i("praiseNoticeCommentApiResult >>> noticeId = %s, commentId = %s", notice_id, comment_id);

            if (timeList != null && timeList.size() > 0) {

                for (NoticeCommentsDef def : timeList) {
                    // Only timeList is searched. The first matching comment loses its praise mark
                    // and its count drops by one, never below zero.
                    if (TextUtils.equals(def.getUserOrgNoticeId(), notice_id) && TextUtils.equals(def.getCommentId(), comment_id)) {
                        def.setIsPraise(false);
                        if (def.getPraiseCount() > 0) {
                            def.setPraiseCount(def.getPraiseCount() - 1);
                        }
                        notifyListChanged(timeList, 0, false);
                        break;
                    }
                }
            }
        }
    }

    private void clearInputBar() {
        if (inputBar != null) {
            inputBar.clearInput();
        }
    }

    //////////////////////////////////////////////////
    // -------------  事件        start --------------
    //////////////////////////////////////////////////

    /**
     * 应用评论状态到相关UI
     */
    private void applyCommentState() {
        // Hidden comments empty the visible list first; then the input bar and header get the same
        // hidden, enabled and flower flags.
        if (noticeDef.isCommentNotDisplay()) {
            reloadCurrentList();
        }

        inputBar.applyCommentState(noticeDef.isCommentNotDisplay(), isCommentEnabled(), noticeDef.isAllowFlower(), noticeDef.getAnonymousStatus());
        noticeBoardWidget.setFlags(noticeDef.isCommentNotDisplay(), isCommentEnabled(), noticeDef.isAllowFlower());
    }


    private void showGiveFlowerDialog() {
        // The dialog gets whether comments are enabled and the sender names; its result starts the
        // deduction request in giveFlowerByVideoLiveDeduct.
        DialogUtil.showSendRoseDialog(this, isCommentEnabled(), addUsrDispName, myUserSign, orgSignDispName, new DialogUtil.RoseSendListener() {
            @Override
            public void onRoseSent(String content, int num, boolean isAnonymous) {
                giveFlowerByVideoLiveDeduct(isAnonymous, num, content);
            }
        });
    }

    private void openMediaSelector() {
        // The picker result comes back through request code 27 into sendPhotos.
        ActivityLauncher.openImagePickerWithOptions(this, true, inputBar.getInputText());
    }

    private void fetchMyNoticeData() {
        Timber.i("doGetMyNoticeDataApi >>> ");

        // The reply carries the user's own state and the permission flags that handleMyNoticeData
        // applies.
        OrgApi.getMyNoticeData(getMyUid(), noticeDef.getNoticeBoardId(), false);
    }

    private void refreshNoticeComments() {
        Timber.i("doGetNoticeCommentsDataByReflushApi >>> ");
        OrgApi.requestNoticeCommentsByReflush(false, getMyUid(), noticeDef.getNoticeBoardId());

    }

    private void fetchAccountInfo() {
        Timber.i("doGetUserAccountInfoApi >>> ");
        AccountTradeApi.getOrgAccountInfoApi(getMyUid(), noticeDef.getOrgId());
    }

    private void fetchTradeAccount() {
        Timber.i("doGetUserAccountInfoApi >>> ");
        // Only video notices request the user account and the usable flower price; the price reply
        // fills accountBalance for the confirmation dialog.
        if (noticeDef.getNoticeBoardType() == PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode()) {
            AccountTradeApi.getUserAccountInfoApi(getMyUid(), getMyUid());
            AccountTradeApi.getMyAccountCanUsePriceApi(getMyUid(), TradeListDef.TradeType.FLOWER_BUY.ordinal(), false);

        }
    }

    private int findPendingScrollIndex() {

        // Only the newest and hot lists are searched. The id is cleared on every path after this
        // check, so an unmatched comment is not searched for again on later reloads.
        if (TextUtils.isEmpty(pendingNoticeCommentId)) {
            return -1;
        }

        if (listType == 0) {
            if (timeList != null && timeList.size() > 0) {
                for (int i = 0; i < timeList.size(); i ++) {
                    NoticeCommentsDef def = timeList.get(i);
                    if (TextUtils.equals(pendingNoticeCommentId, def.getCommentId())) {
                        pendingNoticeCommentId = "";
                        return i;
                    }
                }
            }
        }else if (4 == listType) {
            if (hotList != null && hotList.size() > 0) {
                for (int i = 0; i < hotList.size(); i ++) {
                    NoticeCommentsDef def = hotList.get(i);
                    if (TextUtils.equals(pendingNoticeCommentId, def.getCommentId())) {
                        pendingNoticeCommentId = "";
                        return i;
                    }
                }
            }
        }

        pendingNoticeCommentId = "";

        return -1;
    }

    private void onSendFlowerSuccess() {
        // After a gift the balance is fetched again and the visible tab refetched, and every other
        // tab is flagged for refetch.
        hideInputPanel();
        setNoticeListNeedRefresh(true);
        resetRefreshFlags();
        fetchTradeAccount();
        // 刷新评论列表和通知
        reloadNetCommentsData();
    }

    /**
     * 创建ListView的头部Header，包含公告主体
     */
    private void initListHeader() {
        headerContainer = new LinearLayout(this);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        // The header row is added as not selectable, so taps on the notice body do not count as
        // list item clicks.
        listView.addHeaderView(headerContainer, null, false);

        noticeBoardWidget = new NoticeBoardWidgetHolder(this);
        // A known type builds the widget now; otherwise construction waits for updateNoticeHeader
        // after the detail reply.
        if (noticeDef.getNoticeBoardType() > 0) {
            noticeBoardWidget.initWidget(noticeDef.getNoticeBoardType());
            noticeBoardWidget.bindData(noticeDef);
        }
    }

    /**
     * 创建右上角导航菜单
     */
    private void initRightMenu() {
        Timber.i("initRightMenuView >>> isDraft = %s", noticeDef.isDraft());

        OrgRelationDef def = OrgRelationDef.getDbOrgRelationDef(getMyUid(), noticeDef.getOrgId(), noticeDef.getOrgId());
        String relayOrgId = noticeDef.getRelayOrgId();

        String publishOrgId = TextUtils.isEmpty(relayOrgId) ? noticeDef.getCreateOrgId() : relayOrgId;
        // The edit button appears only for drafts whose publishing org is this org and whose user
        // may publish or remove notices; all other cases get the management button. It is rebuilt
        // when the enter-notice reply arrives.
        if (TextUtils.equals(publishOrgId, noticeDef.getOrgId()) && def.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_PUBLISH_OR_REMOVE_ORG_AFFICHE) && noticeDef.isDraft()) {
            // 草稿
            setSecondTextBtn("编辑", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NoticeEditActivity.start(NoticeCommentActivity3.this, noticeDef.getOrgId(), noticeDef.getNoticeBoardType(), true, noticeDef.getNoticeBoardId());
                }
            });
        }else {
            // 公告详情管理
            setsecondImageView(R.string.wb_title_detail, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NoticeManageActivity.start(NoticeCommentActivity3.this, noticeDef.getOrgId(), noticeDef.getNoticeBoardId(), noticeDef);
                }
            });
        }
    }

    /**
     * 检查禁言的权限
     */
    private boolean checkBannedToPostAuth() {
        Timber.i("isBtpCommentAuth >>> mNoticeDef.getOrgId() = %s", noticeDef.getOrgId());
        // Controls only whether the ban entry appears in the long-press menu.
        return OrgApi.isOrgUserAuth(getMyUid(), noticeDef.getOrgId(), OrgRelationDef.OrgUserAuthorityType.BANNED_TO_POST_BY_NOTICE_COMMENT);
    }

    /**
     * 密码验证弹窗
     * @param context 所在的Activity
     * @param optuid 送花记录ID
     */
    public void showPwdDialog(final Activity context, final String optuid) {
        // A new dialog is created for each prompt and replaces the field that the event handler
        // later dismisses. The password-free box always starts unticked.
        commentDialog = new CustomDialog(context);
        commentDialog.show();
        commentDialog.setCanceledOnTouchOutside(true);
        Window window= commentDialog.getWindow();
        window.setContentView(R.layout.input_pwd_dialog);

        TextView header = (TextView)window.findViewById(R.id.input_pwd_dialog_header);
        header.setText("输入登录密码");

        pwdCheckBox = (PrintCheck) window.findViewById(R.id.input_pwd_dialog_cb);
        pwdCheckBox.setChecked(false);

        final EditText et = (EditText)window.findViewById(R.id.input_pwd_dialog_et);

        View sure = window.findViewById(R.id.input_pwd_dialog_sure_btn);

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows a prompt instead of a request. The password is hashed before
                // sending, and the field is cleared after each press so a failed try must be
                // retyped.
                String str = et.getText().toString();
                if (!TextUtils.isEmpty(str)) {
                    String hashPsw = HashUtils.hashString(str);
                    OrgApi.giveFlowerByVideoLivePassword(SyncManager.getCurrentUid(), optuid, hashPsw, false);
                } else {
                    ToastUtils.showText(context, "请输入登录密码");
                }

                et.setText("");
            }
        });

        View cancel = window.findViewById(R.id.input_pwd_dialog_cancel_btn);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentDialog.dismiss();
            }
        });

    }

    @Override
    public void onSelected(int type) {
        // listType is set before the list loads, so loadMore, result handlers and image clicks all
        // act on the newly chosen tab.
        switch (type) {
            case R.id.notice_comm_radio_time:
                listType = 0;
                loadTimeList();
                break;

            case R.id.notice_comm_radio_praise:
                listType = 1;
                loadPraiseList();
                break;

            case R.id.notice_comm_radio_reply:
                listType = 3;
                loadReplyList();
                break;

            case R.id.notice_comm_radio_rose:
                listType = 2;
                loadFlowerList();
                break;

            case R.id.notice_comm_radio_hot:
                listType = 4;
                loadHotList();
                break;

            case R.id.notice_comm_radio_mine:
                listType = 5;
                loadMineList();
                break;

            default:
                break;
        }

    }

    public void fetchOrgNoticeInfo() {
        Timber.i("doEnterOrgNoticeInfoApi >>> ");
        // The reply is checked in handleEnterNoticeInfoResult for deleted or overdue state and may
        // close the screen.
        ContactSync.enterOrgNotice(getMyUid(), noticeDef.getOrgId(), noticeDef.getNoticeBoardId(), false);

    }

    @Override
    public String getKey() {
        return TAG;
    }

    public void fetchFrequentRefreshData() {
        Timber.i("doGetNoticeFrequentRefreshDataApi >>> ");
        // The reply updates the notice's total comment count in the WB_GET_NOTICE_FREQUENT_REFRESH
        // branch.
        OrgApi.getNoticeFrequentRefreshData(getMyUid(), noticeDef.getNoticeBoardId());

    }

    public void fetchNoticeDetail() {
        // 网络获取通知信息详情
        Timber.i("doGetOrgNoticeBoardDetail40Api >>> ");
        // Also called again after the notice is edited, which reruns handleNoticeDetailResult and
        // executeApis.
        OrgApi.getNoticeDetail(getMyUid(), noticeDef.getOrgId(), noticeDef.getNoticeBoardId());
    }

    public void visitOrgNotice() {
        // 浏览通知信息
        Timber.i("doVisitOrgNoticeApi >>> ");
        // Records the visit on the server and sends an analytics event for entering the notice
        // detail.
        OrgApi.visitOrgNotice(getMyUid(), noticeDef.getNoticeBoardId());
        EntryTracker.trackEvent("", getMyUid(), "EnterAnnouncementDetail", noticeDef.getNoticeBoardId(), noticeDef.getOrgId());
    }

    //////////////////////////////////////////////////
    // -------------  网络API      start --------------
    //////////////////////////////////////////////////

    /**
     * 执行网络请求
     */
    public void executeApis() {
        // Fires on every detail reply, including the one that follows an edit. noticeBoardWidget
        // must already exist, and the newest list loads last, after the status requests are sent.
        Timber.i("executeApis >>> ");
        // 读取公告频繁刷新数据
        fetchFrequentRefreshData();
        // 刷新评论数据
        refreshNoticeComments();

        // 进入公告（检查删除和过期状态）
        fetchOrgNoticeInfo();

        // 获取服务器当前账户价格
        fetchTradeAccount();
        // 获取用户账户
        fetchAccountInfo();

        // 获取我的公告数据
        fetchMyNoticeData();

        // 通知已读
        doReadNoticeBoardApi();

        noticeBoardWidget.refresh();

        // 加载服务器评论列表
        loadTimeList();
    }

    public void hideInputPanel() {
        if (inputBar != null) {
            inputBar.hideKeyboard();
        }
    }

    //////////////////////////////////////////////////
    // -------------  系统回调      start --------------
    //////////////////////////////////////////////////

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.i("onActivityResult >>> ");
        // resultCode is not checked; each handler returns early on null data.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 14: // 选择文件
                handleUploadFilePick(data);
                break;

            case 17:
            // Only a result carrying modified=true refetches the detail, which rebuilds the header
            // and reruns executeApis; the list screen is also marked for refresh.
            case 20: // 通知管理或编辑后返回
                if (data != null) {
                    if (data.getBooleanExtra("modified", false)) {
                        setNoticeListNeedRefresh(true);
                        fetchNoticeDetail();
                    }
                }
                break;

            case 27:        // 选择照片返回
                // The parser turns the picker result into values with path, desc and descColor
                // keys that sendPhotos reads.
                sendPhotos(ActivityResultParser.parse(data));
                break;

            case 1004:
                sendVideoFromIntent(data);
                break;

            case 1008:    // 录音结果
                sendVoiceFromIntent(data);
                break;

            case 12293:
                handleSelectFileResult(data);
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        hideInputPanel();

        Timber.i("onBackPressed >>> mIsNoticeListNeedRefresh = %s", isNoticeListNeedToRefresh);
        // The count update event is posted only after a send, gift or edit in this screen.
        if (isNoticeListNeedToRefresh) {
            ApiEvent.post(EventType.WB_UPDATE_ITEM_VIEW_COMMENT_COUNT);
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Timber.i("onCreate >>> ");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notice_comment_layout3);

        // Registration comes before initData so that replies to the requests it sends are not
        // missed.
        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {

        EventBus.getDefault().unregister(this);

        // The shortcut entry is saved after unregistering, using the notice data as it stands at
        // that point.
        appendToShortcutHistory();

        // 播放器初始化
        PlayerWidget.getInstance().initPlayer();

        super.onDestroy();
    }


    //////////////////////////////////////////////////
    // -------------  eventBus    start --------------
    //////////////////////////////////////////////////

    @SuppressWarnings("unchecked")
    public void onEventMainThread(ApiEvent e) {

        // 输入框事件监听
        inputBar.onEvent(e);

        // Most replies are handled only while this screen is in front; while another screen covers
        // it, such as the reply screen, those replies are dropped. The branches after this block
        // run regardless.
        if (AppContext.currentActivity == this) {

            if (EventType.WB_GET_ORG_NOTICE_BOARD_DETAIL_SAMPLE == e.getType()) {
                if (e.getCode() == 200) {
                    handleNoticeDetailResult(e.getData());
                }
            }else if (EventType.WB_ENTER_ORG_NOTICE_INFO == e.getType()) {
                if (e.getCode() == 200 && e.getData() != null) {
                    // 包含：通知是否过期和是否被删除参数
                    handleEnterNoticeInfoResult((String) e.getData());
                }
            }else if (EventType.WB_GET_MY_NOTICE_DATA_API == e.getType()) {
                // 我的公告评论数据
                if (e.getCode() == 200 && e.getData() != null) {
                    handleMyNoticeData((JSONObject) e.getData());
                }
            }else if (EventType.WB_GET_COMMENTS_BY_NOTICE_ID == e.getType()) {
                // 获取公告评论信息
                finishRefresh();
                // With comments hidden, comment replies are ignored after the refresh indicator
                // stops.
                if (noticeDef.isCommentNotDisplay()) {
                    return;
                }

                if (e.getCode() == 200) {
                    handleCommentsResult(e.getData());
                }else if (e.getCode() == 691) {
                    // Code 691 only closes the footer, without a message.
                    loadMoreFinish(false, false);
                } else {
                    if (e.getData() != null) {
                        Map<String, Object> dataMap = (Map<String, Object>)e.getData();
                        if (dataMap != null) {
                            // Other failures show the server's "ds" text when the data map has it.
                            String dataInfo = (String)dataMap.get("ds");
                            if (!TextUtils.isEmpty(dataInfo)) {
                                ToastUtils.showObjectOrDefault(this, dataInfo, "");
                            }
                        }
                    }
                }

            }else if (EventType.WB_SEND_TEXT_COMMENT_BY_NOTICE_ID == e.getType()
                    || EventType.WB_SEND_PIC_COMMENT_BY_NOTICE_ID == e.getType()
                    || EventType.WB_SEND_AUDIO_COMMENT_BY_NOTICE_ID == e.getType()
                    || EventType.WB_SEND_FILE_COMMENT_BY_NOTICE_ID == e.getType()
                    || EventType.WB_SEND_VIDEO_COMMENT_BY_NOTICE_ID == e.getType()) {

                // 评论（文字、图片、音频、文件、视频）发送回调
                if (e.getCode() == 200) {
                    handleSendCommentResult(e.getData());
                }else {
                    ToastUtils.showObjectOrDefault(this, e.getMessage(), "评论失败");
                }
            }else if (EventType.WB_GET_FLOWER_RANKING_LIST_API == e.getType()) {
                // 送花排行榜回调
                if (e.getCode() == 200 && e.getData() != null) {
                    handleFlowerRankingResult((String)e.getData());
                }
            }else if (EventType.WB_GET_GIVE_GLOWER_BY_VIDEO_LIVE_DEDUCT_INFO_API == e.getType()) {

                // 送花确认回调
                if (e.getCode() == 200) {
                    if (e.getData() != null) {
                        showDeductInfoDialog((String) e.getData());
                    }
                }else {
                    ToastUtils.showText(this, "获取账单失败，请重新送花");
                }

            }else if (EventType.WB_GIVE_FLOWER_BY_VIDEO_LIVE_VALIDTE_PASSWORD_API == e.getType()) {

                // 送花密码验证回调
                pswErrorNumber += 1;
                if (e.getCode() != 200) {
                    ToastUtils.showText(this, "密码输入错误，请重新输入");

                    if (pswErrorNumber > 1) {
                        commentDialog.dismiss();
                        hideInputPanel();
                    }

                } else {
                    pswErrorNumber = 0;
                    if (e.getData() != null) {

                        // The success data is the order id to give the flowers with; the
                        // password-free setting is saved only after that.
                        giveFlowerByVideoLive(e.getData().toString());

                        commentDialog.dismiss();
                        // 勾选免密后设置送花免密
                        if (pwdCheckBox != null && pwdCheckBox.isChecked()) {
                            setGiveFlowerFreePsd(true);
                        }
                    }
                    hideInputPanel();
                }

            }else if (EventType.WB_GIVE_FLOWER_BY_VIDEO_LIVE_API == e.getType()) {

                // 送花结果回调
                if (e.getCode() == 200) {
                    ToastUtils.showText(this, "送花成功");
                    onSendFlowerSuccess();
                }else {
                    ToastUtils.showObjectOrDefault(this, e.getMessage(), "送花失败");
                    hideInputPanel();
                }
            }else if (EventType.WB_DELETE_NOTICE_COMMENTS_API == e.getType()) {
                if (e.getCode() == 200) {
                    if (e.getData() != null) {
                        // 通知评论列表，同步删除
                        onDeleteCommentResult((String)e.getData());
                    }
                }else {
                    ToastUtils.showText(this, "删除失败");
                }

            }else if (EventType.WB_DELETE_NOTICE_FLOWER_API == e.getType()) {

                if (e.getCode() == 200) {
                    if (e.getData() != null) {
                        onDeleteFlowerResult((String)e.getData());
                    }
                }else {
                    ToastUtils.showText(this, "删除失败");
                }

            }else if (EventType.WB_PRAISE_NOTICE_COMMENT == e.getType()) {
                // 评论点赞回调
                if (e.getCode() == 200) {
                    // A successful praise only marks every tab for refetch; the visible list is
                    // not changed here.
                    resetRefreshFlags();
                }else if (e.getCode() == 80904) {
                    ToastUtils.showText(this, "您已赞过该评论");
                }else {
                    if (e.getData() != null) {
                        handlePraiseResult((String)e.getData());
                    }
                }

            }else if (EventType.WB_UPLOAD_RES_API == e.getType()) {
                // 上传文件到服务器回调
                if (e.getCode() == 200 && e.getData() != null) {
                    onUploadResResult((JSONObject) e.getData());
                }
            }else if (EventType.WB_SYSTEM_HANDLER_GET_ID_API == e.getType()) {
                if (e.getCode() == 200 && e.getData() != null) {
                    String id = e.getData().toString();
                    showNoticeIdDialog(id);
                }
            }
        }else if (EventType.WB_IS_SEND_COMMENT_REPLY == e.getType()) {
            // 回复回调
            resetRefreshFlags();
            reloadNetCommentsData();

        }else if (EventType.WB_SEND_ORG_NOTICE_MSG == e.getType()) {
            finishActivity();

        }else if (EventType.WB_ADD_SYS_BLACK_USERS_BY_UIDS_API == e.getType()) {
            if (e.getCode() != 200) {
                ToastUtils.showObjectOrDefault(NoticeCommentActivity3.this, e.getMessage(), "");
            }

        }else if (EventType.WB_GET_NOTICE_FREQUENT_REFRESH == e.getType()) {
            if (e.getCode() == 200 && e.getData() != null) {
                ContentValues values = (ContentValues)e.getData();
                if (values != null) {
                    // Only the total comment count is stored; the other two counts are read but
                    // not applied.
                    int user_count = values.getAsInteger("reply_user_count");
                    int my_comments_number = values.getAsInteger("total_comment_number");
                    int sms_comments_number = values.getAsInteger("sms_comment_number");

                    if (noticeDef != null) {
                        noticeDef.setTotalCommentCount(my_comments_number);
                    }
                }

            }
        }else if (EventType.WB_GET_MY_ACCOUNT_CAN_USE_PRICE_API == e.getType()) {
            if (e.getCode() == 200 && e.getData() != null) {
                // The usable balance arrives as a string and is shown in the flower confirmation
                // dialog.
                accountBalance = (String)e.getData();
            }
        }

        if (noticeBoardWidget != null) {
            // The header widget receives every event after this screen has handled it.
            noticeBoardWidget.onEvent(e);
        }

    }

    /**
     * 音量键交给播放器处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys go to the shared player first; only keys it does not consume reach the
        // default handling.
        if(PlayerWidget.getInstance().onVolumeKey(keyCode, event)){
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // 停止播放
        PlayerWidget.getInstance().stopPlayer();

    }
}
