/*
 * Shows one notice comment and its replies in two swipeable tabs, all replies and important
 * replies, and lets the user reply by text, voice, video, picture or file, and copy, delete or ban
 * from a long-press menu. Setup copies the launching intent into config fields and requests the
 * first page of replies. Every request goes through ContactSync or OrgApi, and its answer returns
 * as an ApiEvent that onEventMainThread routes to the matching result handler. Those handlers
 * mutate allReplyList and importantReplyList in place, then push them to the adapters while
 * keeping reply counts and tab titles in step. All send paths share one ten-second rate limit.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.NoticeCommentAdapter3;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api2.PomeloMessageHub;
import com.youth.weibang.def.BtpMsgDef;
import com.youth.weibang.def.BtpUserDef;
import com.youth.weibang.def.ImgPreviewDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.NoticeCommentsDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.TextFormatter.callback.FileDownloadCallback;
import com.youth.weibang.picker.image.ActivityResultParser;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.ClipboardUtils;
import com.youth.weibang.util.ContentValuesUtils;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.NetworkUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.widget.DialogUtils;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 公告回复详情页面
 */
public class NoticeCommentReplyActivity3 extends BaseActivity {

    /**
     * Serves as this screen's key and is compared with AppContext.currentClassName, so events are
     * handled only while this screen is the current one.
     */
    public static final String TAG = NoticeCommentReplyActivity3.class.getSimpleName();

    /**
     * The comment whose replies are shown; its notice id and comment id address every fetch and
     * send. initData replaces a missing one with an empty instance, so it is never null
     * afterwards.
     */
    private NoticeCommentsDef noticeComment;
    /**
     * Settings passed by the launcher; initData copies them into the flags and strings below.
     */
    private ContentValues configValues;

    private NoticeCommentView relayBaseInfoView;

    public ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private UnderlinePageIndicator underlineIndicator;

    private View allReplyTabView;
    private View importantReplyTabView;

    private PtrClassicFrameLayout allPtrFrame;
    private PtrClassicFrameLayout importantPtrFrame;

    private ListView allListView;
    private ListView importantListView;

    private CommentInputBar inputBar;

    private NoticeCommentAdapter3 allAdapter;
    private NoticeCommentAdapter3 importantAdapter;

    /**
     * These exact list instances are handed to the adapters, so result handlers change them in
     * place and then call the notify methods to refresh the views.
     */
    private List<NoticeCommentsDef> allReplyList;
    private List<NoticeCommentsDef> importantReplyList;

    /**
     * Adapter item counts taken when a pull-to-refresh begins; finishRefresh subtracts them from
     * the new count to find where the previous top item now sits.
     */
    private int allRefreshStart;
    private int importantRefreshStart;
    /**
     * Displayed reply totals, seeded from the numbers carried by noticeComment. The notify methods
     * only ever raise them to a larger list size, and deletions lower them by one.
     */
    private int allReplyCount = 0;
    private int importantReplyCount = 0;
    /**
     * Time in milliseconds of the last accepted send; starting at 0 lets the first send through.
     */
    private long lastActionTime = 0;

    private String orgId = "";
    private String orgSign = "";
    private String userSign = "";
    private String userSignKey = "";
    private String noticeTitle = "";
    /**
     * Description and color of a picked file. They are stored when the file is chosen and read
     * later by sendFileCommentByUrl when the upload result arrives, so they must be set before the
     * upload starts.
     */
    private String fileDesc = "";
    private String fileColor = "";
    private boolean isCommentEnabled = false;
    /**
     * Defaults to 1 when the config has no anonymity_state, and is passed unchanged to the input
     * bar.
     */
    private int anonymityState = 1;
    private boolean needVerify = false;
    private boolean canDeleteComments = false;
    private boolean allowDownloadFiles = false;
    private boolean isOverdue = false;
    private OrgUserListDefRelational.OrgUserLevels userLevel = OrgUserListDefRelational.OrgUserLevels.NONE;

    /**
     * Set by every send-result event, success or failure, and by a successful praise;
     * onBackPressed then posts WB_IS_SEND_COMMENT_REPLY.
     */
    private boolean replySent = false;

    /**
     * Places item position yOffset pixels below the top of the all-replies list. A negative
     * position, a position at or past the adapter count, a negative offset, or a missing list or
     * adapter is ignored rather than passed on.
     */
    private void scrollToPosition(int position, int yOffset) {
        Timber.i("setSelectionFromTop >>> position = %s, y = %s", position, yOffset);
        if (this.allListView == null || this.allAdapter == null ||
                position < 0 || this.allAdapter.getCount() <= position || yOffset < 0) {
            return;
        }
        this.allListView.setSelectionFromTop(position, yOffset);
    }

    /**
     * Starts this screen for a result with request code 43, putting the config and the comment
     * under the same extra keys that initData reads back.
     */
    public static void launch(Activity act, ContentValues configValue, NoticeCommentsDef noticeCommentsDef) {
        Intent intent = new Intent(act, NoticeCommentReplyActivity3.class);
        intent.putExtra("yuanjiao.intent.action.ContentValues", configValue);
        intent.putExtra("yuanjiao.intent.action.NOTICE_COMMENT_DEF", noticeCommentsDef);
        int REQUEST_CODE = 43;
        act.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Starts the upload of a picked file. A null intent, or a call inside the rate window, does
     * nothing. The description and color are kept in fields because the comment itself is sent
     * later, from the upload result event.
     */
    private void handleSelectFileResult(Intent data) {
        Timber.i("onSelectFileResult >>> data = %s", data);

        if (null == data) {
            return;
        }
        if (!checkRateLimit()) {
            return;
        }
        // A missing path extra comes back null, and uploadNoZip then returns at its empty-path
        // check.
        String path = data.getStringExtra("file_path");
        fileDesc = data.getStringExtra("file_desc");
        fileColor = data.getStringExtra("file_color");

        // This local shadows the orgId field: it holds a fresh random id that uploadNoZip uses as
        // the request tid, not the organization.
        String orgId = UUID.randomUUID().toString();
        uploadNoZip(orgId, path, "");
    }

    /**
     * Builds the long-press menu for one reply and shows it titled with the author's display name.
     * Copy is offered for every reply except flowers. Ban is offered only when isBannedToPost
     * holds and the reply is by someone else. Delete is offered only with the delete_comment_auth
     * flag. The menu can end up empty.
     */
    private void showCommentMenu(final NoticeCommentsDef comment) {
        if (comment == null) {
            return;
        }
        List<ListMenuItem> listMenuItems = new ArrayList<>();

        if (!comment.isFlower()) {
            listMenuItems.add(new ListMenuItem("复制", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    // Picture, video and voice replies copy their description text, and text
                    // replies copy their body. Any other type returns before the toast, so nothing
                    // is copied or announced.
                    if (comment.getCommentType() == PomeloMessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_PIC.getCode() ||
                            comment.getCommentType() == PomeloMessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_VIDEO.getCode() ||
                            comment.getCommentType() == PomeloMessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_VOICE.getCode()) {
                        ClipboardUtils.copyToClipboard(NoticeCommentReplyActivity3.this, comment.getDescText());
                    } else if (comment.getCommentType() == PomeloMessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_TEXT.getCode()) {
                        ClipboardUtils.copyToClipboard(NoticeCommentReplyActivity3.this, comment.getTextContent());
                    } else {
                        return;
                    }

                    ToastUtils.showText(NoticeCommentReplyActivity3.this, "内容已复制到剪切板");
                }
            }));
        }


        if (isBannedToPost() && !TextUtils.equals(comment.getMyuid(), getMyUid())) {
            listMenuItems.add(new ListMenuItem("禁言", new BanUserMenuCallback(this, comment)));
        }

        if (canDeleteComments) {
            listMenuItems.add(new ListMenuItem("删除该条评论",
                    new DeleteCommentMenuCallback(this, comment)));
        }
        DialogUtils.showListDialog(this, comment.getDisplayName(), listMenuItems);
    }

    /**
     * Called from the delete confirmation. The single id is wrapped in a list for the batch API.
     * The outcome arrives as WB_DELETE_NOTICE_COMMENTS_API, whose data is the deleted id and
     * drives onDeleteComments.
     */
    void doDeleteNoticeComment(String commentId) {
        Timber.i("doDeleteNoticeCommentsApi >>> commentID = %s", commentId);
        List<String> commentIds = new ArrayList<>(1);
        commentIds.add(commentId);
        OrgApi.deleteNoticeComments(getMyUid(), orgId, noticeComment.getUserOrgNoticeId(), commentIds, true, userSignKey, false);
    }

    private void praiseComment(String noticeId, String commentId) {
        Timber.i("doPraiseNoticeCommentApi >>> noticeId = %s, commentId = %s", noticeId, commentId);
        ContactSync.praiseNoticeComment(false, noticeId, commentId);
    }

    /**
     * Requests up to 10 replies of the comment in the given sort mode; commentTime is the paging
     * cursor, and 0 means from the start. The answer returns as WB_GET_COMMENTS_BY_NOTICE_ID and
     * is read by onGetCommentsResult, which branches on the sort-mode key found in the data.
     */
    private void fetchComments(String noticeId, String commentId, long commentTime, String sortMode) {
        Timber.i("doGetCommentsByNoticeIdApi >>> noticeId = %s, commentId= %s, timestamp= %s, sortType = %s", noticeId, commentId, commentTime, sortMode);
        ContactSync.getCommentsByUserOrgNoticeId(noticeId, commentId, 0, commentTime, 10, sortMode, null, "create_time", "", "");
    }

    /**
     * Like the other send methods, this passes the anonymous checkbox state at send time and the
     * org and user signatures loaded in initData. Results come back as the
     * WB_SEND_*_COMMENT_BY_NOTICE_ID events.
     */
    private void sendTextComment(String noticeId, String commentId, String text) {
        Timber.i("doSendTextCommentByNoticeIdApi >>> noticeId = %s, commentId= %s, text= %s", noticeId, commentId, text);
        ContactSync.sendNoticeComment(false, orgId, userLevel, noticeId, commentId, inputBar.isAnonymousChecked(), text, orgSign, userSign, userSignKey);
    }

    private void sendAudioComment(String noticeId, String commentId, String audio, int duration, String desc, String color) {
        Timber.i("doSendAudioCommentByNoticeIdApi >>> noticeId = %s, commentId= %s, voicePath= %s", noticeId, commentId, audio);
        ContactSync.sendAudioCommentByUserNoticeId(orgId, userLevel, noticeId, commentId, inputBar.isAnonymousChecked(), audio, duration, desc, color, orgSign, userSign, userSignKey);
    }

    /**
     * Downloads the media at url first, because the send call needs the file's length, name and
     * hash. The comment is sent from the download callback only when a file exists; on error
     * nothing is sent.
     */
    private void sendFileComment(final String noticeId, final String commentId, final String url, final String desc, final String color) {
        BitmapUtils.downloadFile(this, url, new FileDownloadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(Throwable error) {
            }

            @Override
            public void onSuccess(File result) {
                if (result != null && result.exists()) {
                    ContactSync.sendActionPic(orgId, userLevel, noticeId, commentId, inputBar.isAnonymousChecked(),
                            url, desc, color, result.length(), result.getName(), FileUtil.getFileHash(result), orgSign, userSign, userSignKey, false);
                }
            }
        });
    }

    /**
     * Sends only the first selected image. An empty selection returns quietly and a missing
     * network shows a toast; both checks run before the rate limit, so they do not start the
     * ten-second window.
     */
    private void sendPhoto(List<ContentValues> selectedImageList) {
        Timber.i("sendPhoto >>> images = %s", selectedImageList);
        if (selectedImageList == null || selectedImageList.size() <= 0) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }
        if (!checkRateLimit()) {
            return;
        }
        // The input is cleared before the send is issued, not when the result arrives;
        // onSendCommentResult clears it again.
        resetInputBar();
        ContentValues cv = selectedImageList.get(0);
        String path = cv.getAsString("path");
        String photoDesc = cv.getAsString("desc");
        String photoDescColor = cv.getAsString("descColor");
        sendPicComment(noticeComment.getUserOrgNoticeId(), noticeComment.getCommentId(), path, photoDesc, photoDescColor);
    }

    /**
     * Takes the uploaded file's o_url from the result and sends it as a file comment, together
     * with the description and color stored earlier by handleSelectFileResult. A null result does
     * nothing.
     */
    private void onUploadResult(JSONObject result) {
        if (result == null) {
            return;
        }
        Timber.i("onUploadResApiResult >>> object = %s", result);
        String oUrl = JsonUtils.optStringEmpty(result, "o_url");
        String bUrl = JsonUtils.optStringEmpty(result, "b_url");
        String tag = JsonUtils.optStringEmpty(result, "tag");
        String path = JsonUtils.optStringEmpty(result, "path");
        String callbackType = JsonUtils.optStringEmpty(result, "type");
        sendFileCommentByUrl(oUrl);
    }

    private void sendFileCommentByUrl(String url) {
        Timber.i("doSendFileCommentByUserNoticeIdApi >>> url = %s", url);
        ContactSync.sendFileComment(getMyUid(), orgId, userLevel, noticeComment.getUserOrgNoticeId(), noticeComment.getCommentId(),
                inputBar.isAnonymousChecked(), fileDesc, fileColor, orgSign, userSign, userSignKey, url);
    }

    /**
     * An empty path returns before any thread starts. The worker reads the file's name and base64
     * data and passes them, with tid, path and url, to OrgApi under the noticeCommentsFile type.
     */
    private void uploadNoZip(final String tid, final String path, final String url) {
        Timber.i("doUploadNoZipApi >>> path = %s", path);
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // 文件读取与编码在后台线程中进行
        new Thread(new Runnable() {
            @Override
            public void run() {
                ContentValues cv = FileUtil.readFileValues(path);
                int fileSize = ContentValuesUtils.getIntegerValue(cv, "file_size");
                String fileName = ContentValuesUtils.getString(cv, "file_name");
                String data64 = ContentValuesUtils.getString(cv, "data64");
                OrgApi.requestWithValues(getMyUid(), tid, 1, "noticeCommentsFile", fileName, data64, path, url, null);
            }
        }).start();
    }

    /**
     * Pictures go through the same download-then-send path as other files.
     */
    private void sendPicComment(String noticeId, String commentId, String oUrl, String desc, String color) {
        Timber.i("doSendPicCommentByNoticeIdApi >>> noticeId = %s, commentId= %s, imgPath= %s", noticeId, commentId, oUrl);
        sendFileComment(noticeId, commentId, oUrl, desc, color);
    }

    private void sendVideoComment(String noticeId, String commentId, String videoUrl, String videoDesc, String videoDescColor) {
        Timber.i("doSendPicCommentByNoticeIdApi >>> noticeId = %s, commentId= %s, videoUrl= %s", noticeId, commentId, videoUrl);
        ContactSync.sendVideoCommentByUserNoticeId(orgId, userLevel, noticeId, commentId, inputBar.isAnonymousChecked(), videoDesc, videoDescColor, videoUrl, orgSign, userSign, userSignKey, "");
    }

    /**
     * Removes at most one reply, the first whose id equals commentId. The break right after remove
     * ends the for-each before its iterator is used again, which avoids a
     * ConcurrentModificationException. A null list or an absent id leaves the list unchanged.
     */
    private void removeCommentById(List<NoticeCommentsDef> commentsList, String commentId) {
        if (commentsList == null) {
            return;
        }
        for (NoticeCommentsDef comment : commentsList) {
            if (TextUtils.equals(comment.getCommentId(), commentId)) {
                commentsList.remove(comment);
                break;
            }
        }
    }

    /**
     * Called from the ban confirmation. Builds a ban record from this org, the reply author's org,
     * id and name, the current user, the notice title and a message record made from the reply,
     * then submits it.
     */
    void setBannedToPost(NoticeCommentsDef comment) {
        Timber.i("doSetBannedToPostByNoticeCommentApi >>> ");
        BtpUserDef userDef = BtpUserDef.newInsDef(orgId, comment.getMyOrgId(), comment.getMyuid(), comment.getDisplayName(), getMyUid(), 2, noticeTitle,
                BtpMsgDef.newInsDef(comment, orgId));
        OrgApi.setBannedToPostByNoticeComment(getMyUid(), userDef, false);
    }

    /**
     * Network and rate checks come first. The input is then cleared even if data turns out to be
     * null, in which case nothing is sent. The duration defaults to 0 when the extra is missing.
     */
    private void sendVoice(Intent data) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }
        if (!checkRateLimit()) {
            return;
        }
        resetInputBar();
        if (data != null) {
            String voicePath = data.getStringExtra("yuanjiao.intent.action.VOICE_PATH");
            String desc = data.getStringExtra("yuanjiao.intent.action.VOICE_DESC");
            String descColor = data.getStringExtra("yuanjiao.intent.action.VOICE_DESC_COLOR");
            int duration = data.getIntExtra("yuanjiao.intent.action.VOICE_LENGTH", 0);
            sendAudioComment(noticeComment.getUserOrgNoticeId(), noticeComment.getCommentId(), voicePath, duration, desc, descColor);
        }
    }

    /**
     * Follows the same order as sendVoice: checks, input cleared, then the reply sent only when
     * data is present.
     */
    private void sendVideo(Intent data) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }
        if (!checkRateLimit()) {
            return;
        }
        resetInputBar();
        if (data != null) {
            String videoUrl = data.getStringExtra("yuanjiao.intent.action.VIDEO_URL");
            String videoDesc = data.getStringExtra("yuanjiao.intent.action.VIDEO_DESC");
            String videoDescColor = data.getStringExtra("yuanjiao.intent.action.VIDEO_DESC_COLOR");
            sendVideoComment(noticeComment.getUserOrgNoticeId(), noticeComment.getCommentId(), videoUrl, videoDesc, videoDescColor);
        }
    }

    private void resetInputBar() {
        inputBar.clearInput();
    }

    /**
     * Hands the picked content URI and the current raw input text to UploadFileActivity; a result
     * without data or URI is ignored.
     */
    private void uploadFile(Intent data) {
        if (data != null && data.getData() != null) {
            UploadFileActivity.start(NoticeCommentReplyActivity3.this, data.getData().toString(), inputBar.getRawText());
        }
    }

    private void openMediaSelector() {
        ActivityLauncher.openImagePickerWithOptions(this, true, this.getInputText());
    }

    /**
     * The rate check runs before the blank check, so a blank attempt still starts the ten-second
     * window. Text that is empty after trimming gets a toast, but the untrimmed text is what is
     * sent.
     */
    private void sendComment(String content) {
        if (!checkRateLimit()) {
            return;
        }
        if (!TextUtils.isEmpty(content.trim())) {
            sendTextComment(noticeComment.getUserOrgNoticeId(), noticeComment.getCommentId(), content);
            return;
        }
        ToastUtils.showText(this, "评论不能为空");
    }

    // ===================================================  event callback method (start)   ==========

    private void onDeleteComments(String commentId) {
        // Applies a confirmed deletion to both tabs; an empty id does nothing. The all-replies
        // count drops by one whenever it is positive, while the important count drops only if the
        // reply really was in that list. A tab whose list becomes empty is refetched from the
        // start in its own mode.
        Timber.i("onDeleteCommentsApi >>> commentID = %s", commentId);
        if (!TextUtils.isEmpty(commentId)) {
            if (allReplyList != null) {
                removeCommentById(allReplyList, commentId);
                if (allReplyCount > 0) {
                    allReplyCount--;
                }
                updateTabTitle(0);
                notifyAllReplyList();
                if (allReplyList.size() <= 0) {
                    fetchComments(noticeComment.getUserOrgNoticeId(), noticeComment.getCommentId(), 0, "timedesc");
                }
            }

            if (importantReplyList != null) {
                int importantSize = importantReplyList.size();
                removeCommentById(importantReplyList, commentId);
                if (importantReplyCount > 0 && importantReplyList.size() < importantSize) {
                    importantReplyCount--;
                }
                updateTabTitle(1);
                notifyImportantList();
                if (importantReplyList.size() <= 0) {
                    fetchComments(noticeComment.getUserOrgNoticeId(), noticeComment.getCommentId(), 0, "importantreply");
                }
            }
        }
    }

    /**
     * Runs after a successful send. With need_verify on, the reply awaits review, so only a toast
     * is shown and the lists stay as they are. Otherwise the returned replies are appended to the
     * end of all replies and the important tab is refetched; null data skips both.
     */
    private void onSendCommentResult(Object data) {
        Timber.i("onSendCommentByNoticeId >>> ");
        resetInputBar();
        if (needVerify) {
            ToastUtils.showText(this, "发送成功，请等待审核，可在“我的”中查看");
        } else {
            if (data != null) {
                List<NoticeCommentsDef> comments = (List<NoticeCommentsDef>) data;
                if (comments != null && comments.size() > 0) {
                    allReplyList.addAll(comments);
                    notifyAllReplyList();
                }
                fetchComments(noticeComment.getUserOrgNoticeId(), noticeComment.getCommentId(), 0, "importantreply");
            }
        }
    }

    /**
     * Branches on which key the result map holds: timeasc appends newer replies, timedesc inserts
     * older ones above, and importantreply replaces the important list. In the two time branches,
     * an empty page with replies already shown falls through to the all-loaded toast, while an
     * empty page on an empty list stays silent.
     */
    private void onGetCommentsResult(Object result) {
        Timber.i("onGetCommentsByNoticeId >>> ");
        if (result == null) {
            return;
        }
        Map<String, Object> data = (Map<String, Object>) result;
        if (data != null) {
            List<NoticeCommentsDef> comments = null;
            if (data.containsKey("timeasc")) {
                comments = (List<NoticeCommentsDef>) data.get("timeasc");
                if (comments != null && comments.size() > 0) {
                    allReplyList.addAll(comments);
                    notifyAllReplyList();
                    return;
                } else {
                    if (allReplyList.size() <= 0) {
                        return;
                    }
                }
            } else if (data.containsKey("timedesc")) {
                // A zero cursor marks a first-page load, so the replies already shown are dropped
                // before the page is added.
                long commentTime = (long) data.get("timestamp");
                if (0 == commentTime) {
                    allReplyList.clear();
                }
                comments = (List<NoticeCommentsDef>) data.get("timedesc");
                if (comments != null && comments.size() > 0) {
                    // 较早的评论插入到列表顶部
                    for (NoticeCommentsDef comment : comments) {
                        allReplyList.add(0, comment);
                    }
                    notifyAllReplyList();
                    return;
                } else {
                    if (allReplyList.size() <= 0) {
                        return;
                    }
                }
            } else if (data.containsKey("importantreply")) {
                // The important list is replaced on every answer, never extended.
                if (importantReplyList != null) {
                    importantReplyList.clear();
                }
                comments = (List<NoticeCommentsDef>) data.get("importantreply");
                if (comments != null && comments.size() > 0) {
                    importantReplyList.addAll(comments);
                } else if (importantReplyList.size() > 0 && TextUtils.equals(getCurrentTabTitle(), "重要回复")) {
                    ToastUtils.showText(this, "已加载完所有重要回复");
                }
                notifyImportantList();
                return;
            } else {
                return;
            }

            ToastUtils.showText(this, "已加载完所有回复");
        }
    }

    /**
     * Reads the current page's title from the pager adapter; before the pager exists it returns an
     * empty string.
     */
    private String getCurrentTabTitle() {
        if (viewPager != null) {
            PagerAdapter adapter = viewPager.getAdapter();
            int position = viewPager.getCurrentItem();
            return ((String) adapter.getPageTitle(position));
        }
        return "";
    }

    // ===================================================  event callback method (end)   ==========

    //===================================================  layout init method (start)  ===============

    private void initData() {
        // The lists are created first because initListViews hands these same instances to the
        // adapters, and all later updates mutate them in place.
        allReplyList = new ArrayList<>(0);
        importantReplyList = new ArrayList<>(0);

        Intent intent = getIntent();
        if (intent != null) {
            noticeComment = (NoticeCommentsDef) intent.getSerializableExtra("yuanjiao.intent.action.NOTICE_COMMENT_DEF");
            configValues = intent.getParcelableExtra("yuanjiao.intent.action.ContentValues");
        }

        // Missing extras are replaced with empty objects, so the getters used below never meet
        // null.
        if (noticeComment == null) {
            noticeComment = new NoticeCommentsDef();
        }

        if (configValues == null) {
            configValues = new ContentValues();
        }

        Timber.i("initData >>> mConfigValue = %s", configValues);
        orgId = ContentValuesUtils.getString(configValues, "org_id");
        anonymityState = ContentValuesUtils.getInteger(configValues, "anonymity_state", 1);
        isCommentEnabled = ContentValuesUtils.getBoolean(configValues, "is_comment_enable");
        needVerify = ContentValuesUtils.getBoolean(configValues, "need_verify");
        canDeleteComments = ContentValuesUtils.getBoolean(configValues, "delete_comment_auth");
        isOverdue = ContentValuesUtils.getBoolean(configValues, "is_over_due");
        noticeTitle = ContentValuesUtils.getString(configValues, "extra_notice_title");
        allowDownloadFiles = ContentValuesUtils.getBoolean(configValues, "download_comments_file");

        // The user level stays NONE when no relation is found; it is sent with every reply, along
        // with orgSign, userSign and userSignKey.
        OrgUserListDefRelational org = ContactSync.getOrgUserRelational(getMyUid(), orgId);
        if (org != null) {
            userLevel = OrgUserListDefRelational.OrgUserLevels.getType(org.getOrgUserLevel());
        }
        orgSign = ContactSync.getOrgNameById(this.orgId);
        userSign = ContactSync.getOrgUserRemark(getMyUid(), orgId);
        userSignKey = ContactSync.getNicknameById(getMyUid());

        // Loads the first page newest-first from the start; its answer fills the all-replies tab.
        fetchComments(noticeComment.getUserOrgNoticeId(), noticeComment.getCommentId(), 0, "timedesc");
    }

    /**
     * Must run after initData, because it binds noticeComment and builds adapters over the lists
     * created there. The header view is set up before the lists, since notifyAllReplyList updates
     * its reply count.
     */
    private void initView() {
        showHeaderBackBtn(true);
        setHeaderText("评论");
        relayBaseInfoView = new NoticeCommentView(this,
                findViewById(R.id.notice_comment_relay_base_info_container), getMyUid());
        relayBaseInfoView.bind(noticeComment, allowDownloadFiles);
        relayBaseInfoView.setListener(new NoticeCommentView.NoticeCommentListener() {
            @Override
            public void onImageClick(String url) {
                // A url ending in .gif opens the GIF previewer; any other url opens the
                // single-image previewer.
                if (url.endsWith(".gif")) {
                    ImgPreviewDef ipd = ImgPreviewDef.newInsDef(0, "", 0, "", url);
                    GifPreviewActivity.start(NoticeCommentReplyActivity3.this, ipd);
                } else {
                    ImagePreviewSampleActivity.launchSingle(NoticeCommentReplyActivity3.this, url);
                }
            }

            @Override
            public void onPraise(String noticeId, String commentId) {
                praiseComment(noticeId, commentId);
            }
        });
        initListViews();
        initInputBar();
    }

    private void initInputBar() {
        LinearLayout inputBarContainer = (LinearLayout) findViewById(R.id.notice_comment_relay_input_container);
        inputBar = new CommentInputBar(this, inputBarContainer);
        inputBar.setInputMode(5);
        inputBar.loadViewByReplyComment(isCommentEnabled, anonymityState, isOverdue);
        inputBar.applyCommentState(false, isCommentEnabled, false, anonymityState);
        inputBar.setListener(new CommentInputBar.CommentInputListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onPicClick() {
                openMediaSelector();
            }

            @Override
            public void onEmojiSent(String emoji) {
            }

            @Override
            public void onLocateClick() {
            }

            @Override
            public void onVoiceClick() {
                ActivityLauncher.startRecording(NoticeCommentReplyActivity3.this,
                        NoticeCommentReplyActivity3.class.getCanonicalName(), getInputText());
            }

            @Override
            public void onSendClick() {
                // Validation and the rate limit are applied in sendComment, not here.
                String content = inputBar.getInputText();
                sendComment(content);
            }

            @Override
            public void onFileClick() {
                ActivityLauncher.pickAnyFile(NoticeCommentReplyActivity3.this);
            }

            @Override
            public void onRoseClick() {
            }

            @Override
            public void onCallClick() {
            }

            @Override
            public void onVideoClick() {
                ActivityLauncher.startVideo(NoticeCommentReplyActivity3.this,
                        NoticeCommentReplyActivity3.class.getCanonicalName(), getInputText());
            }

            @Override
            public void onUrlClick() {
            }
        });
    }

    /**
     * Raises allReplyCount to the list size only when the list is larger, then refreshes the tab
     * title and header count. For example, a count of 12 from the notice with 10 replies loaded
     * stays 12, while 15 loaded makes it 15. The adapter is always given the list.
     */
    private void notifyAllReplyList() {
        Timber.i("notifyAllReplyList >>> ");
        if (allReplyList != null && allReplyList.size() > this.allReplyCount) {
            allReplyCount = allReplyList.size();
            updateTabTitle(0);
            relayBaseInfoView.setRelayCount(allReplyCount);
        }

        this.allAdapter.setData(this.allReplyList, 6);
    }

    /**
     * Same rule as notifyAllReplyList for the important tab, without a header count.
     */
    private void notifyImportantList() {
        Timber.i("notifyImportantList >>> ");
        if (importantReplyList != null && importantReplyList.size() > this.importantReplyCount) {
            importantReplyCount = importantReplyList.size();
            updateTabTitle(1);
        }
        this.importantAdapter.setData(this.importantReplyList, 6);
    }

    /**
     * Builds two matching pull-to-refresh list pages, one per tab, over the shared lists, then
     * wires them into the pager and both indicators.
     */
    private void initListViews() {
        allReplyTabView = LayoutInflater.from(this).inflate(R.layout.ptr_listview_with_header_layout, null);
        allPtrFrame = (PtrClassicFrameLayout) allReplyTabView.findViewById(R.id.ptr_listview_frame);
        allPtrFrame.setBackgroundColor(Color.WHITE);
        allPtrFrame.setLastUpdateTimeRelateObject(this);
        allPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                Timber.i("mAllPtrFrame >>> onRefreshBegin");
                // Records how many items were shown, so finishRefresh can restore the user's place
                // once older replies land on top.
                allRefreshStart = allAdapter.getCount();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the time of the topmost, oldest loaded reply as the cursor, or 0
                        // when nothing is loaded.
                        long commentTime = 0;
                        if (allReplyList != null && allReplyList.size() > 0) {
                            commentTime = allReplyList.get(0).getCommentTime();
                        }
                        fetchComments(noticeComment.getUserOrgNoticeId(), noticeComment.getCommentId(), commentTime, "timedesc");
                    }
                }, 500);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        allListView = (ListView) allReplyTabView.findViewById(R.id.ptr_listview);
        allListView.setBackgroundColor(Color.WHITE);
        allListView.setPadding(0, 0, 0, 0);
        allListView.setStackFromBottom(false);

        // The adapter is built over allReplyList itself, the same instance the result handlers
        // mutate.
        allAdapter = new NoticeCommentAdapter3(this, allReplyList, 6, null);
        allAdapter.setDownloadEnabled(allowDownloadFiles);
        allAdapter.setMaxLines(100);
        allListView.setAdapter(allAdapter);
        allAdapter.setListener(new NoticeCommentAdapter3.NoticeCommentAdapterListener() {

            @Override
            public void onCommentLongClick(NoticeCommentsDef comment) {
                showCommentMenu(comment);
            }

            @Override
            public void onPraiseClick(String noticeId, String commentId) {
                praiseComment(noticeId, commentId);
            }

            @Override
            public void onImageClick(String oUrl) {
                if (oUrl.endsWith(".gif")) {
                    ImgPreviewDef ipd = ImgPreviewDef.newInsDef(0, "", 0, "", oUrl);
                    GifPreviewActivity.start(NoticeCommentReplyActivity3.this, ipd);
                } else {
                    ImagePreviewSampleActivity.launchSingle(NoticeCommentReplyActivity3.this, oUrl);
                }
            }

            @Override
            public void onReplyClick(NoticeCommentsDef comment) {
            }

            // Opens the author's profile, looking up the org name from the reply's own org id
            // rather than this screen's orgId.
            @Override
            public void onAvatarClick(String targetOrgId, String userId) {
                String orgName = OrgApi.getOrgName(targetOrgId);
                ActivityLauncher.startPersonDetail(NoticeCommentReplyActivity3.this,
                        userId, PersonChatHistoryListDef.EnterType.ENTER_NOTICE_COMMENT, targetOrgId, orgName, "");
            }
        });

        importantReplyTabView = LayoutInflater.from(this).inflate(R.layout.ptr_listview_with_header_layout, null);
        importantPtrFrame = (PtrClassicFrameLayout) importantReplyTabView.findViewById(R.id.ptr_listview_frame);
        importantPtrFrame.setBackgroundColor(Color.WHITE);
        importantPtrFrame.setLastUpdateTimeRelateObject(this);
        importantPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                Timber.i("mImpPtrFrame >>> onRefreshBegin");
                importantRefreshStart = importantAdapter.getCount();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        long commentTime = 0;
                        if (importantReplyList != null && importantReplyList.size() > 0) {
                            commentTime = importantReplyList.get(0).getCommentTime();
                        }
                        fetchComments(noticeComment.getUserOrgNoticeId(), noticeComment.getCommentId(), commentTime, "importantreply");
                    }
                }, 500);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Always returns false, so the important tab can never be pulled down to start
                // this refresh.
                return false;
            }
        });
        importantListView = (ListView) importantReplyTabView.findViewById(R.id.ptr_listview);
        importantListView.setBackgroundColor(Color.WHITE);
        importantListView.setPadding(0, 0, 0, 0);
        importantListView.setStackFromBottom(false);

        importantAdapter = new NoticeCommentAdapter3(this, importantReplyList, 6, null);
        importantAdapter.setDownloadEnabled(allowDownloadFiles);
        importantAdapter.setMaxLines(100);
        importantListView.setAdapter(importantAdapter);
        importantAdapter.setListener(new NoticeCommentAdapter3.NoticeCommentAdapterListener() {

            @Override
            public void onCommentLongClick(NoticeCommentsDef comment) {
                showCommentMenu(comment);
            }

            @Override
            public void onPraiseClick(String noticeId, String commentId) {
                praiseComment(noticeId, commentId);
            }

            @Override
            public void onImageClick(String oUrl) {
                if (oUrl.endsWith(".gif")) {
                    ImgPreviewDef ipd = ImgPreviewDef.newInsDef(0, "", 0, "", oUrl);
                    GifPreviewActivity.start(NoticeCommentReplyActivity3.this, ipd);
                } else {
                    ImagePreviewSampleActivity.launchSingle(NoticeCommentReplyActivity3.this, oUrl);
                }
            }

            @Override
            public void onReplyClick(NoticeCommentsDef comment) {
            }

            @Override
            public void onAvatarClick(String targetOrgId, String userId) {
                String orgName = OrgApi.getOrgName(targetOrgId);
                ActivityLauncher.startPersonDetail(NoticeCommentReplyActivity3.this,
                        userId, PersonChatHistoryListDef.EnterType.ENTER_NOTICE_COMMENT, targetOrgId, orgName, "");
            }
        });

        initTabTags();

        Vector<View> views = new Vector<>(2);
        views.add(allReplyTabView);
        views.add(importantReplyTabView);
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(views);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // With two pages, a limit of 2 keeps both built, so both lists stay attached while updates
        // arrive for the hidden tab.
        viewPager.setOffscreenPageLimit(views.size());
        viewPager.setAdapter(pagerAdapter);

        underlineIndicator = (UnderlinePageIndicator) findViewById(R.id.view_pager_underline_indicator);
        underlineIndicator.setViewPager(viewPager);
        underlineIndicator.setFades(false);

        tabIndicator = (TabPageIndicator) findViewById(R.id.view_pager_indicator);
        tabIndicator.setTextSyle(R.style.youth_weibang_Skin_Default_ViewPageIndicatorText);
        tabIndicator.setViewPager(viewPager);
        // The tab indicator forwards page changes to the underline indicator, whose listener below
        // keeps the tab selection in step.
        tabIndicator.setOnPageChangeListener(underlineIndicator);
        tabIndicator.notifyDataSetChanged();

        underlineIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tabIndicator.setCurrentItem(position);
                // Every switch to the important tab refetches it from the start.
                if (1 == position) {
                    fetchComments(noticeComment.getUserOrgNoticeId(), noticeComment.getCommentId(), 0, "importantreply");
                }
            }
        });
        viewPager.setCurrentItem(0);
    }

    /**
     * True when the current user holds the ban-by-notice-comment authority in this org;
     * showCommentMenu uses it to decide whether to offer ban.
     */
    private boolean isBannedToPost() {
        return OrgApi.isOrgUserAuth(getMyUid(),
                this.orgId, OrgRelationDef.OrgUserAuthorityType.BANNED_TO_POST_BY_NOTICE_COMMENT);
    }

    /**
     * Seeds both counts from the comment's own reply numbers and writes them into the tab tags
     * before the pager is built.
     */
    private void initTabTags() {
        allReplyCount = noticeComment.getAllReplyNumber();
        allReplyTabView.setTag("所有回复" + "(" + allReplyCount + ")");

        importantReplyCount = noticeComment.getImportantReplyNumber();
        importantReplyTabView.setTag("重要回复" + "(" + importantReplyCount + ")");
    }

    /**
     * Rewrites the title with its current count into the tag of tab 0 or 1. Any other position
     * only triggers the redraw, and the indicator is asked to redraw only once it exists.
     */
    private void updateTabTitle(int position) {
        if (0 == position) {
            this.allReplyTabView.setTag("所有回复" + "(" + allReplyCount + ")");
        } else if (1 == position) {
            this.importantReplyTabView.setTag("重要回复" + "(" + importantReplyCount + ")");
        }
        if (this.tabIndicator != null) {
            this.tabIndicator.notifyDataSetChanged();
        }
    }

    public void clearInputFocus() {
        this.inputBar.hideKeyboard();
    }

    // 10秒内只允许一次发送操作
    private boolean checkRateLimit() {
        // A refused call leaves lastActionTime alone, so the window counts from the last accepted
        // send: accepted at t=0, a call at 9,999 ms is refused, and one at 10,000 ms passes and
        // restarts the window.
        if (System.currentTimeMillis() - this.lastActionTime < 10 * 1000) {
            ToastUtils.showText(this, "您操作过于频繁，请10秒后重试");
            return false;
        } else {
            this.lastActionTime = System.currentTimeMillis();
            return true;
        }
    }

    /**
     * Closes whichever pull-to-refresh is running and scrolls so the previously top item is
     * visible again. For example, with 10 items before and 20 after, position 20 − 10 = 10 is
     * placed one header height from the top.
     */
    private void finishRefresh() {
        if (this.allPtrFrame.isRefreshing()) {
            this.allPtrFrame.refreshComplete();
            this.scrollToPosition(this.allAdapter.getCount() - this.allRefreshStart, this.allPtrFrame.getHeaderHeight());
        }
        if (this.importantPtrFrame.isRefreshing()) {
            this.importantPtrFrame.refreshComplete();
            this.scrollToPosition(this.importantAdapter.getCount() - this.allRefreshStart, this.importantPtrFrame.getHeaderHeight());
        }
    }


    // ===================================================  layout init method (end)  ===============

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes each known request code to its handler: 14 to uploadFile, 12293 to
        // handleSelectFileResult, 27 to sendPhoto through the image result parser, 1004 to
        // sendVideo and 1008 to sendVoice. Other codes are ignored, and the result code is not
        // examined.
        switch (requestCode) {
            case 14: {
                uploadFile(data);
            }
            break;
            case 12293: {
                handleSelectFileResult(data);
            }
            break;
            case 27: {
                sendPhoto(ActivityResultParser.parse(data));
            }
            break;
            case 1004: {
                sendVideo(data);
            }
            break;
            case 1008: {
                sendVoice(data);
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // A back press first only closes an open emoji panel. Otherwise the keyboard is hidden
        // and, if a send result or praise success has arrived, WB_IS_SEND_COMMENT_REPLY with code
        // 200 is posted 500 ms later, after the screen has begun finishing.
        if (this.inputBar.isEmojiSelected()) {
            this.inputBar.hideEmojiPanel();
        } else {
            clearInputFocus();
            if (this.replySent) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ApiEvent.post(ApiEvent.EventType.WB_IS_SEND_COMMENT_REPLY, 200);
                    }
                }, 500);
            }
            super.onBackPressed();
        }
    }

    private String getInputText() {
        return this.inputBar.getRawText();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_notice_comment_reply3);
        // Registered before initData, so the screen is subscribed when the first fetch is issued;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initData();
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the shared player whenever the screen pauses; onDestroy re-initializes it.
        PlayerWidget.getInstance().stopPlayer();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        PlayerWidget.getInstance().initPlayer();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys go to the player first, and a key it consumes is not passed on.
        if (PlayerWidget.getInstance().onVolumeKey(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onEventMainThread(ApiEvent event) {
        // Every event is ignored unless this screen is the app's current class. The header view
        // sees each remaining event first, then the event type picks a handler, and only code 200
        // changes list state.
        if (!TextUtils.equals(AppContext.currentClassName, TAG)) {
            return;
        }

        if (relayBaseInfoView != null) {
            relayBaseInfoView.onEvent(event);
        }
        if (ApiEvent.EventType.WB_GET_COMMENTS_BY_NOTICE_ID == event.getType()) {
            clearInputFocus();
            if (event.getCode() == 200) {
                onGetCommentsResult(event.getData());
            }
            // Runs whatever the code, so a failed fetch still ends any running refresh.
            finishRefresh();
        } else if (ApiEvent.EventType.WB_SEND_TEXT_COMMENT_BY_NOTICE_ID == event.getType() ||
                ApiEvent.EventType.WB_SEND_PIC_COMMENT_BY_NOTICE_ID == event.getType() ||
                ApiEvent.EventType.WB_SEND_AUDIO_COMMENT_BY_NOTICE_ID == event.getType() ||
                ApiEvent.EventType.WB_SEND_FILE_COMMENT_BY_NOTICE_ID == event.getType() ||
                ApiEvent.EventType.WB_SEND_VIDEO_COMMENT_BY_NOTICE_ID == event.getType()) {
            // Set for every send result, including failures.
            replySent = true;
            clearInputFocus();
            // Codes 1 and 691 show a toast from the event message with a fallback text; any other
            // non-200 code is silent.
            if (event.getCode() == 1) {
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "评论失败");
            } else if (event.getCode() == 691) {
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "暂不能对该评论进行回复");
            } else if (event.getCode() == 200) {
                onSendCommentResult(event.getData());
            }
        } else if (ApiEvent.EventType.WB_DELETE_NOTICE_COMMENTS_API == event.getType()) {
            if (event.getCode() == 200) {
                if (event.getData() != null) {
                    // The data is the deleted comment id.
                    onDeleteComments((String) event.getData());
                }
            } else {
                ToastUtils.showText(this, "删除失败");
            }
        } else if (ApiEvent.EventType.WB_UPLOAD_RES_API == event.getType()) {
            if (event.getCode() == 200) {
                if (event.getData() != null) {
                    onUploadResult((JSONObject) event.getData());
                }
            }
        } else if (ApiEvent.EventType.WB_PRAISE_NOTICE_COMMENT == event.getType()) {
            // Success only sets replySent, 80904 shows the already-praised toast, and any other
            // code is ignored.
            switch (event.getCode()) {
                case 200:
                    replySent = true;
                    break;
                case 80904:
                    ToastUtils.showText(this, "您已赞过该评论");
                    break;
            }
        }
    }

}
