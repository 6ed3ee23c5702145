/*
 * Runs one organisation's group chat screen: it inflates the view, pages message history from an
 * OrgChatPager into a RecyclerView adapter, and sends text, media, files, positions and share
 * cards through OrgApi. Server results come back as ApiEvent objects that the host passes to
 * onEvent, which inserts sent messages, reloads after history loads, deletes or revokes, and
 * updates the header badges and the input bar. Pulling down loads older pages. The constructor
 * relies on its order: initData creates the pager and the backing list before initRecycler builds
 * the adapter over that list. initRecycler also creates the input bar and header views before
 * refreshOrgStatus reads them.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.TextFormatter.callback.FileDownloadCallback;
import com.youth.weibang.adapter.DelegateListAdapter;
import com.youth.weibang.anim.MoveAnimator;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.MessageApi;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api2.OrgChatPager;
import com.youth.weibang.api2.PomeloMessageHub;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.chat.msg.ChatMessage;
import com.youth.weibang.def.ForwardHistoryDef;
import com.youth.weibang.def.ImgPreviewDef;
import com.youth.weibang.def.MsgUnreadDef;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PosMsgDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.SimpleUserInfoDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.ContentValuesUtils;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.NetworkUtil;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.util.UriPathResolver;
import com.youth.weibang.widget.DialogUtil;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;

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
 * Expects the main thread. The constructor inflates views, and many methods create a Handler with
 * no Looper argument, so their delayed work runs on the calling thread's looper.
 */
public class SessionManager {

    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private View rootView;

    private CommentInputBar inputBar;
    private Activity activity;

    private View headerInvisibleView;
    private View headerBlockMsgView;
    private View headerNoDisturbView;
    private View headerMeetingView;

    /**
     * Organisation whose chat is shown. Incoming sent-message events and kick notices for any
     * other organisation id are ignored.
     */
    private String orgId;

    /**
     * Becomes true after the first send event, so this organisation is added to the forward
     * history at most once per instance.
     */
    private boolean forwardHistoryAppended = false;

    private Boolean fromScheme = false;
    /**
     * Card read from the launching intent's extra. handleUploadResult later writes the uploaded
     * image URL into it before sending it as a standard share.
     */
    private SchemeCardDef schemeCard = null;
    private OrgChatPager historyManager = null;
    private List<OrgChatHistoryListDef> dataList = null;
    private DelegateListAdapter adapter = null;

    /**
     * Zero means the newest page. loadNextPage pre-increments it for each older page, and onEvent
     * uses it to choose between rebuilding around unread messages and a plain rebind.
     */
    private int pageIndex = 0;
    /**
     * Item count captured just before an older page is added. getRefreshOffset subtracts it from
     * the new count to find how many rows were prepended.
     */
    private int refreshBeforeCount = 0;
    private int sendIndex;
    /**
     * Position of the '@' that onTextChanged last saw typed. insertAtUser replaces exactly that
     * one character with the picked mention.
     */
    private int selectIndex = 0;

    /**
     * Time of the last unforced reload in milliseconds, used by the 60-second throttle in
     * loadMessages.
     */
    private long lastLoadTime = 0;

    public SessionManager(Activity activity, String orgId) {
        this.activity = activity;
        this.orgId = orgId;
        // Inflated with no parent, so the host must attach getRootView() itself.
        this.rootView = LayoutInflater.from(this.activity).inflate(R.layout.org_session_layout, null);
        this.rootView.setTag("消息");

        // initData must come first: it creates dataList, which the adapter built in initRecycler
        // wraps.
        initData();
        initRecycler();
    }

    /**
     * Ends a pull-to-refresh only if one is running, so history events that arrive without a pull
     * leave the scroll position alone.
     */
    private void finishRefresh() {
        Timber.i("onRefreshComplete >>> mPageIndex = %s, mRefreshBeforeCount = %s", pageIndex, refreshBeforeCount);
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
            // Keeps the view on the rows that were visible before the pull. For example, with 20
            // items before and 40 after, the offset is 20, so item 20 (the old top row) is placed
            // just below the refresh header.
            setSelectionFromTop(getRefreshOffset(), refreshLayout.getHeaderHeight());
        }
    }

    public void loadMessages(boolean forceLoad) {
        // Reloads at most once per 60 seconds; calls inside that window return without touching
        // the list, unless forceLoad is set.
        if (!forceLoad && System.currentTimeMillis() - lastLoadTime < 60000) return;
        // Page 0 is reset so the history event handler in onEvent takes the unread-aware path.
        lastLoadTime = System.currentTimeMillis();
        pageIndex = 0;
        // The boolean returned by the pager chooses the path: true rebuilds around the unread
        // messages, false rebinds the latest pages directly.
        boolean useDbData = historyManager.refreshData(pageIndex);
        Timber.i("getOrgMsgListByPage >>> useDbData = %s", useDbData);
        if (useDbData) notifyDataRangeChanged();
        else notifyDataReloaded();
    }

    /**
     * Pull-down handler. It shows the next older page from the pager at once if it has one, then
     * asks the pager to refresh that page. The history event that follows reloads the list and
     * ends the refresh.
     */
    private void loadNextPage() {
        // Must be captured before the page is added, because getRefreshOffset works out the
        // prepended row count from it.
        refreshBeforeCount = adapter.getItemCount();
        if (dataList != null && dataList.size() > 0) {
            // Pre-increment: the first pull asks for page 1, because page 0 is already shown.
            List<OrgChatHistoryListDef> defs = historyManager.getHistoryPage(++pageIndex);
            if (defs != null && defs.size() > 0) {
                notifyDataAppendChanged(defs);
                finishRefresh();
            }
            // Runs even when the local page was empty. The refresh spinner is then stopped only by
            // the history event arriving in onEvent.
            historyManager.refreshData(pageIndex);
        } else {
            // Nothing is loaded yet, so there is nothing older to page to; the spinner is just
            // stopped.
            finishRefresh();
        }
    }

    private void openOrgDetail() {
        // Opens a file picker. The picked file comes back through the host and reaches
        // postShareIntent or sendFileInThread.
        ActivityLauncher.pickAnyFile(activity);
    }

    private void scrollToPosition(int position) {
        // Out-of-range positions, including -1 for an empty adapter, are ignored rather than
        // passed to the RecyclerView.
        if (position >= 0 && position < adapter.getItemCount()) {
            recyclerView.scrollToPosition(position);
        }
    }

    private void setSelectionFromTop(int selection, int scrollY) {
        Timber.i("setSelectionFromTop >>> position = %s, y = %s", selection, scrollY);
        // scrollToPositionWithOffset puts the item's top edge scrollY pixels below the list's top
        // edge.
        layoutManager.scrollToPositionWithOffset(selection, scrollY);
    }

    /**
     * Sends the first item at once and the rest 2 seconds apart. For example, three items go out
     * at 0, 2000 and 4000 ms.
     */
    public void sendMediaList(List<ContentValues> values) {
        Timber.i("sendPhoto >>> values = %s", values);
        resetInputBar();
        int delay = 0;
        if (values != null && values.size() > 0) {
            final ContentValues v = values.get(0);
            sendPendingMedia(v);
            // Removes the item from the caller's list, so the loop below does not send it a second
            // time.
            values.remove(v);
        }
        if (values != null && values.size() > 0) {
            for (final ContentValues v : values) {
                delay += 2000;
                // Each runnable captures its own item, so sends stay in list order even though
                // they are all posted in the same pass.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendPendingMedia(v);
                    }
                }, delay);
            }
        }
    }

    /**
     * Expects the keys "path", "desc" and "descColor"; path must be non-null because endsWith is
     * called on it directly.
     */
    private void sendPendingMedia(ContentValues values) {
        if (values == null) return;
        String path = values.getAsString("path");
        String text = values.getAsString("desc");
        String color = values.getAsString("descColor");
        // The suffix test is case-sensitive, so ".GIF" files take the photo path through
        // sendFileMessage.
        if (path.endsWith(".gif")) {
            uploadGif(path);
        } else {
            sendFileMessage(path, text, color);
        }
    }

    public void forwardMsg(ChatMessage msg) {
        // The forward picker gets the organisation name as its title and the sender's remark in
        // that organisation as its subtitle.
        String title = OrgApi.getOrgName(msg.getSessionId());
        String subTitle = OrgApi.getOrgRemark(msg.getUid(), msg.getSessionId());
        SelectContactActivity.startForwardMessage(activity, msg.getMsgId(), msg.getMsgType(), SelectContactActivity.SOURCE_ORG, title, subTitle);
    }

    /**
     * Merges a sent or received message into the list: it is inserted by time if new, or replaced
     * in place if a row with its id or guid exists. A pending local row is thus updated when the
     * server confirms it.
     */
    private void notifyDataAddItem(OrgChatHistoryListDef def) {
        Timber.i("notifyDataAddItem >>> ");
        if (def == null) return;
        int index = findMsgIndex(def.getMsgId(), def.getMsgGuid());
        Timber.i("notifyDataAddItem >>> itemIndex = %s", index);
        if (index < 0) {
            insertItemSorted(def);
        } else if (index < dataList.size()) {
            adapter.replaceItem(def, index);
            // findViewHolderForAdapterPosition returns null when the row is not laid out, so
            // refreshItemView may receive a null holder.
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(index);
            adapter.refreshItemView(holder, index);
        }
        // Your own messages always scroll to the end. Others scroll only if at most 5 rows sit
        // below the last visible one: with 50 items and row 40 last visible, bottomCount is 10 and
        // the view stays put.
        if (!TextUtils.equals(getCurrentUid(), def.getUid())) {
            int lastVisItemPos = layoutManager.findLastVisibleItemPosition();
            int bottomCount = adapter.getItemCount() - lastVisItemPos;
            Timber.i("notifyDataAddItem >>> bottomCount = %s", bottomCount);
            if (bottomCount > 5) return;
        }
        scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * Returns the newest row matching msgId or msgGuid, or -1. An empty value is never used for
     * matching, and if both are empty the search is skipped.
     */
    private int findMsgIndex(String msgId, String msgGuid) {
        Timber.i("hasItemExistInDataList >>> msgId = %s, msgGuid = %s", msgId, msgGuid);
        if (TextUtils.isEmpty(msgId) && TextUtils.isEmpty(msgGuid)) return -1;
        if (dataList != null && dataList.size() > 0) {
            Timber.i("hasItemExistInDataList >>> dataSize = %s,itemCount = %s", dataList.size(), adapter.getItemCount());
            // Scans from the end because new and pending messages sit at the bottom. At each row
            // msgId is tried before msgGuid.
            for (int i = dataList.size() - 1; i >= 0; i--) {
                OrgChatHistoryListDef def = dataList.get(i);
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
     * Keeps the list ascending by msgTime. It walks back from the newest row to the first strictly
     * older one and inserts just after it.
     */
    private void insertItemSorted(OrgChatHistoryListDef def) {
        Timber.i("safetyAddItem >>> ");
        int position = 0;
        if (dataList != null && dataList.size() > 0) {
            position = -1;
            for (int i = dataList.size() - 1; i >= 0; i--) {
                OrgChatHistoryListDef inDef = dataList.get(i);
                // Worked example: with times [10, 20, 30] a new 25 stops at 20 and goes to
                // position 2. A new 20 skips the equal 20 and goes to position 1, ahead of the
                // existing message with the same time.
                if (def.getMsgTime() > inDef.getMsgTime()) {
                    position = i + 1;
                    break;
                }
            }
            // not newer than any loaded message: inserted at the top
            if (position < 0) position = 0;
        }
        // An empty or null list gives position 0.
        adapter.addItem(def, position);
    }

    public void confirmDelete(final ChatMessage chatDef) {
        // Confirms, then removes the message only from this user's view of the chat.
        DialogUtil.showNormalTextDialog(activity, "温馨提示", "是否在您的组织聊天记录中删除该条消息？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteChatMsg(chatDef);
            }
        });
    }

    public void confirmDeleteForAll(final ChatMessage chatDef) {
        DialogUtil.showNormalTextDialog(activity, "温馨提示", "是否在组织聊天记录中清除该条消息(所有人不可见)？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the server to remove the message for every member, then runs the same local
                // removal as a normal delete.
                OrgApi.deleteOrgOneMsg(getCurrentUid(), orgId, chatDef.getMsgId());
                deleteChatMsg(chatDef);
            }
        });
    }

    /**
     * Confirmed messages are deleted on the server, and the list reloads when
     * WB_DELETE_NORMAL_MSG_ONE returns with data "org". Messages with no msgId exist only locally,
     * so they are removed by guid and the list reloads at once.
     */
    private void deleteChatMsg(ChatMessage chatDef) {
        if (chatDef == null) return;
        if (!TextUtils.isEmpty(chatDef.getMsgId())) {
            MessageApi.deleteNormalMsgOne(getCurrentUid(), "org", chatDef.getSessionId(), chatDef.getMsgId(), chatDef.getMsgType());
        } else {
            OrgChatHistoryListDef.deleteByGuid(chatDef.getSessionId(), chatDef.getMsgGuid(), chatDef.getMsgType());
            if (historyManager != null) notifyDataReloaded();
        }
    }

    public void resendDialog(final ChatMessage chatDef) {
        // The padding spaces in the dialog text centre it visually; the dialog only starts
        // resendMsg on confirm.
        DialogUtil.showNormalTextDialog(activity, "重发", "         确认重发该消息?         ", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendMsg(chatDef);
            }
        });
    }

    /**
     * Resend works by removing the old local record and row, then sending a fresh message of the
     * same type. The sending path then adds a new row through the send events.
     */
    private void resendMsg(ChatMessage chatDef) {
        if (chatDef == null) return;
        // The local row is dropped before sending so the failed copy does not stay next to the new
        // one.
        OrgChatHistoryListDef.deleteByGuid(chatDef.getSessionId(), chatDef.getMsgGuid());
        adapter.removeItem(findMsgIndex(chatDef.getMsgId(), chatDef.getMsgGuid()));
        // Types not listed in the switch are removed but not sent again.
        switch (PomeloMessageHub.MessageType.fromCode(chatDef.getMsgType())) {
            case MSG_ORG_TEXT:
                sendTextMessage(chatDef.getTextContent());
                break;
            case MSG_ORG_PICTURE:
                sendPhoto(chatDef);
                break;
            case MSG_ORG_AUDIO:
                sendVoice(chatDef);
                break;
            case MSG_ORG_VIDEO:
                sendVideo(chatDef);
                break;
            case MSG_ORG_FILE:
                sendFile(chatDef);
                break;
            case MSG_SEND_ORG_POS:
                sendPos(chatDef);
                break;
        }
    }

    /**
     * Builds a gallery of every picture message with an original URL, plus every image share card
     * shown as image-only or text-with-image. It opens the gallery at the tapped image; if no
     * entry matches chatDef's original URL, the gallery starts at 0.
     */
    public void previewImage(ChatMessage chatDef, View v) {
        Timber.i("onImgPreview >>> thumurl = %s", chatDef.getThumbUrl());
        ArrayList<ImgPreviewDef> defs = new ArrayList<>();
        int initposition = 0;
        if (dataList != null && dataList.size() > 0) {
            for (OrgChatHistoryListDef def : dataList) {
                PomeloMessageHub.MessageType type = PomeloMessageHub.MessageType.fromCode(def.getMsgType());
                if (PomeloMessageHub.MessageType.MSG_ORG_PICTURE == type) {
                    if (!TextUtils.isEmpty(def.getPMOriginalUrl()) && TextUtils.equals(def.getPMOriginalUrl(), chatDef.getOriginalUrl())) {
                        // defs.size() is the index this entry is about to take, because it is read
                        // before the add below.
                        initposition = defs.size();
                    } else if (TextUtils.isEmpty(def.getPMOriginalUrl())) {
                        continue;
                    }
                } else if (PomeloMessageHub.MessageType.MSG_ORG_STANDARD_SHARE == type) {
                    final SchemeCardDef cdef = SchemeCardDef.parseJson(def.getCardMsgJson());
                    if (cdef != null
                            && !TextUtils.isEmpty(cdef.getImgoUrl())
                            && (cdef.getShowType() == SchemeCardDef.ShowType.IMG_ONLY.ordinal()
                            || cdef.getShowType() == SchemeCardDef.ShowType.TEXT_IMG.ordinal())) {
                        Timber.i("picPreview >>> getImgoUrl = %s, getImgOriginalUrl = %s", cdef.getImgoUrl(), chatDef.getOriginalUrl());
                        if (TextUtils.equals(cdef.getImgoUrl(), chatDef.getOriginalUrl())) {
                            initposition = defs.size();
                        }
                        // Copies the card's image URLs into the row's picture fields, because
                        // ImgPreviewDef.newInsDef(def) builds each entry from the row.
                        def.setPMThumbnailUrl(cdef.getImgbUrl());
                        def.setPMOriginalUrl(cdef.getImgoUrl());
                    } else continue;
                } else {
                    continue;
                }
                defs.add(ImgPreviewDef.newInsDef(def));
            }
        }
        // No images found means nothing is launched.
        if (defs.size() > 0) {
            // Shared-element transitions need API 21, so older devices open the gallery without
            // the animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity,
                        v, activity.getResources()
                                .getString(R.string.login_animaton_circular));
                ImagePreviewSampleActivity.launchPreviewDefsWithOptions(activity, defs, initposition, options);
            } else {
                ImagePreviewSampleActivity.launchPreviewDefs(activity, defs, initposition);
            }
        }
    }

    public void previewQr(ChatMessage chatDef, View v) {
        // Builds a single-entry preview from the message id and type, with both URL arguments
        // empty.
        ImgPreviewDef def = ImgPreviewDef.newInsDef(2, chatDef.getMsgId(), chatDef.getMsgType(), "", "");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity,
                    v, activity.getResources()
                            .getString(R.string.login_animaton_circular));
            QRPreviewActivity.startWithOptions(activity, def, options);
        } else {
            QRPreviewActivity.start(activity, def);
        }
    }

    public void previewGif(ChatMessage chatDef) {
        // Same preview record as previewQr, but it carries the message's original URL for the GIF
        // viewer.
        ImgPreviewDef def = ImgPreviewDef.newInsDef(2, chatDef.getMsgId(), chatDef.getMsgType(), "", chatDef.getOriginalUrl());
        GifPreviewActivity.start(activity, def);
    }

    /**
     * Resend path for pictures. It re-uploads from the local file recorded on the message, after
     * checking the network.
     */
    private void sendPhoto(ChatMessage chatDef) {
        Timber.i("sendPhoto >>> chatDef = %s", chatDef);
        if (chatDef == null) return;
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            ToastUtils.showText(activity, "请检查您的网络连接");
            return;
        }
        resetInputBar();
        if (!TextUtils.isEmpty(chatDef.getLocalPicPath()))
            sendFileMessage(chatDef.getLocalPicPath(), chatDef.getDesc(), chatDef.getDescColor());
        else ToastUtils.showText(activity, "发送失败，图片路径为空！");
    }

    public void postShareIntent(final Intent data) {
        // Waits 500 ms before reading the returned intent and starting the background send.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendFileInThread(data);
            }
        }, 500);
    }

    public void postMediaList(final List<ContentValues> values) {
        // Waits 500 ms before starting the staggered sends in sendMediaList.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendMediaList(values);
            }
        }, 500);
    }

    /**
     * GIFs larger than 100 × 1024 = 102400 bytes are refused. Smaller ones are uploaded as
     * "msg_gif", and handleUploadResult then sends the returned URL as an image message.
     */
    private void uploadGif(String path) {
        Timber.i("uploadRes >>> path = %s", path);
        if (FileUtils.getFileLength(path) > 100 * 1024) {
            ToastUtils.showText(activity, "表情文件过大，发送失败。");
            return;
        }
        sendCollectFile(path, "msg_gif");
    }

    /**
     * Resend path for videos. It reuses the stored video URL and caption.
     */
    private void sendVideo(ChatMessage chatDef) {
        if (chatDef == null) return;
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            ToastUtils.showText(activity, "请检查您的网络连接");
            return;
        }
        resetInputBar();
        OrgApi.sendOrgVideo(getCurrentUid(), orgId,
                chatDef.getVideoUrl(), chatDef.getDesc(), chatDef.getDescColor());
    }

    /**
     * Resend path for voice. It reuses the stored local voice path, caption and length.
     */
    private void sendVoice(ChatMessage chatDef) {
        Timber.i("sendVoice >>> chatDef = %s", chatDef);
        if (chatDef == null) return;
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            ToastUtils.showText(activity, "请检查您的网络连接");
            return;
        }
        resetInputBar();
        OrgApi.sendOrgVoice(getCurrentUid(), orgId,
                chatDef.getVoicePath(), chatDef.getDesc(), chatDef.getDescColor(), chatDef.getVoiceLength());
    }

    /**
     * Reads the whole file on a worker thread, Base64-encodes it and hands it to sendEncodedFile,
     * which goes back to the UI thread to send. A read or send failure shows a toast on the UI
     * thread.
     */
    public void sendFile(final ChatMessage chatDef) {
        if (chatDef == null) return;
        resetInputBar();
        new Thread(new Runnable() {
            FileInputStream fis = null;

            @Override
            public void run() {
                try {
                    String msgGuid = UUID.randomUUID().toString();
                    File f = new File(chatDef.getFilePath());
                    fis = new FileInputStream(f);
                    // The buffer is sized to the file length cast to int, and only the n bytes
                    // returned by the single read below are encoded.
                    byte[] buf = new byte[(int) f.length()];
                    int n = fis.read(buf);
                    // Base64.DEFAULT output includes line breaks.
                    String base64 = Base64.encodeToString(buf, 0, n, Base64.DEFAULT);
                    sendEncodedFile(msgGuid, chatDef.getDesc(), chatDef.getDescColor(), chatDef.getFilePath(), base64, n);
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showText(activity, "发送消息失败");
                        }
                    });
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

    public void sendPos(ChatMessage chatDef) {
        if (chatDef != null) {
            PosMsgDef def = PosMsgDef.getDbPosMsgDefByMsgGuid(chatDef.getMsgGuid(), chatDef.getMsgType());
            OrgApi.sendOrgPos(getCurrentUid(), orgId, def);
        }
    }

    /**
     * Same read-encode-send path as sendFile, but the path and caption come from the picker's
     * result extras. Failures are only logged, with no toast.
     */
    public void sendFileInThread(final Intent data) {
        resetInputBar();
        new Thread(new Runnable() {
            FileInputStream fis = null;

            @Override
            public void run() {
                // Extras "file_path", "file_desc" and "file_color" carry the file and its caption.
                String filePath = data.getStringExtra("file_path");
                String desc = data.getStringExtra("file_desc");
                String descColor = data.getStringExtra("file_color");
                try {
                    String msgGuid = UUID.randomUUID().toString();
                    File f = new File(filePath);
                    fis = new FileInputStream(f);
                    byte[] buf = new byte[(int) f.length()];
                    int n = fis.read(buf);
                    String base64 = Base64.encodeToString(buf, 0, n, Base64.DEFAULT);
                    sendEncodedFile(msgGuid, desc, descColor, filePath, base64, n);
                } catch (Exception e) {
                    e.printStackTrace();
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
     * Runs on the UI thread because it is called from worker threads. msgGuid is created by the
     * caller but is not passed on to sendOrgFile.
     */
    private void sendEncodedFile(String msgGuid, final String desc, final String descClr, final String filePath, final String base64, final long fSize) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendIndex = 0;
                OrgApi.sendOrgFile(getCurrentUid(), orgId, filePath, base64, fSize, desc, descClr, null);
            }
        });
    }

    public void insertAtUser(String pickName) {
        String inputString = inputBar.getRawText();
        Timber.i("selectAtUserResult >>> name = %s, inputString= %s, mSelectIndex = %s", pickName, inputString, selectIndex);
        // Nothing is inserted if the text is empty or shorter than the recorded index, for
        // instance after the user deleted the '@'.
        if (!TextUtils.isEmpty(inputString) && selectIndex < inputString.length()) {
            String result = inputString.substring(0, selectIndex) + "[@" + pickName + "@]" + inputString.substring(selectIndex + 1);
            inputBar.setUrlInputText(result);
            inputBar.showKeyboardDelayed(300);
        }
    }

    /**
     * Builds a position message from the location picker's extras 500 ms later. The network is
     * checked first, before the delay starts.
     */
    public void sendPosition(final Intent data) {
        Timber.i("sendOrgPosApi >>> ");
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            ToastUtils.showText(activity, "请检查您的网络连接");
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    // Missing coordinates default to 0 and a missing zoom defaults to 18.
                    double lat = data.getDoubleExtra("location_lat", 0);
                    double lng = data.getDoubleExtra("location_lng", 0);
                    String city_id = data.getStringExtra("location_city_id");
                    String city_name = data.getStringExtra("location_city_name");
                    String address = data.getStringExtra("location_address");
                    String title = data.getStringExtra("location_title");
                    int zoom = data.getIntExtra("location_zoom", 18);
                    String imgUrl = data.getStringExtra("extra_img_url");
                    PosMsgDef def = PosMsgDef.newInsDef(lat, lng, city_id, city_name, title, address, zoom, imgUrl);
                    OrgApi.sendOrgPos(getCurrentUid(), orgId, def);
                }
            }
        }, 500);
    }

    /**
     * Sends shared images, one second apart after the first: 0, 1000, 2000 ms and so on. Each
     * content URI is resolved to a file path and uploaded as a "msg_standard_card" resource.
     */
    public void sendPicsFromThirdApp(List<String> urlList) {
        Timber.i("sendPicsFromThirdApp >>> values = %s", urlList);
        resetInputBar();
        if (urlList != null && urlList.size() > 0) {
            Uri uri = Uri.parse(urlList.get(0));
            String originalPath = UriPathResolver.getPath(activity, uri);
            // The first URL is sent now and then removed from the caller's list, so the delayed
            // loop skips it.
            uploadShareRes(originalPath);
            urlList.remove(0);
        }
        int delay = 0;
        if (urlList != null && urlList.size() > 0) {
            for (final String urlStr : urlList) {
                delay += 1000;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A null entry in the list is skipped.
                        if (urlStr != null) {
                            Uri uri = Uri.parse(urlStr);
                            String originalPath = UriPathResolver.getPath(activity, uri);
                            uploadShareRes(originalPath);
                        }
                    }
                }, delay);
            }
        }
    }

    /**
     * Refuses paths that could not be resolved and files over 10 × 1024 × 1024 = 10485760 bytes.
     * It uploads the rest, and their results come back through WB_UPLOAD_RES_API.
     */
    private void uploadShareRes(String path) {
        Timber.i("uploadShareResApi >>> path = %s", path);
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showText(activity, "文件解析失败。");
            return;
        }
        if (FileUtils.getFileLength(path) > 10 * 1024 * 1024) {
            ToastUtils.showText(activity, "文件过大，发送失败。");
            return;
        }
        sendCollectFile(path, "msg_standard_card");
    }

    /**
     * Reads the recorder's result extras 500 ms later. A missing length is sent as 0.
     */
    public void sendVoiceIntent(final Intent data) {
        Timber.i("sendVoice >>> data = %s", data);
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            ToastUtils.showText(activity, "请检查您的网络连接");
            return;
        }
        resetInputBar();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    String path = data.getStringExtra("yuanjiao.intent.action.VOICE_PATH");
                    String desc = data.getStringExtra("yuanjiao.intent.action.VOICE_DESC");
                    String color = data.getStringExtra("yuanjiao.intent.action.VOICE_DESC_COLOR");
                    int length = data.getIntExtra("yuanjiao.intent.action.VOICE_LENGTH", 0);
                    OrgApi.sendOrgVoice(getCurrentUid(), orgId, path, desc, color, length);
                }
            }
        }, 500);
    }

    /**
     * Sends at once, with no delay. An intent without a video URL sends nothing.
     */
    public void sendVideoIntent(Intent data) {
        Timber.i("sendVideo >>> data = %s", data);
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            ToastUtils.showText(activity, "请检查您的网络连接");
            return;
        }
        resetInputBar();
        if (data != null) {
            String path = data.getStringExtra("yuanjiao.intent.action.VIDEO_URL");
            String desc = data.getStringExtra("yuanjiao.intent.action.VIDEO_DESC");
            String color = data.getStringExtra("yuanjiao.intent.action.VIDEO_DESC_COLOR");
            if (!TextUtils.isEmpty(path))
                OrgApi.sendOrgVideo(getCurrentUid(), orgId, path, desc, color);
        }
    }

    private void sendTextMessage(String text) {
        OrgApi.sendOrgText(getCurrentUid(), orgId, text);
    }

    /**
     * Shares a media item by the card's action currency id, one second later. The network check
     * happens before the delay.
     */
    private void sendOrgShareMedia(final SchemeCardDef
                                           scheme) {
        Timber.i("sendOrgShareMediaApi >>> ");
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            ToastUtils.showText(activity, "请检查您的网络连接");
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SimpleUserInfoDef extra = null;
                OrgApi.sendOrgShareMedia(getCurrentUid(), orgId,
                        scheme.getActionDef().getCurrencyId(), extra);
            }
        }, 1000);
    }

    /**
     * The empty first argument and the card are passed to the API one second later. Upload results
     * also come here once an image URL has been filled in.
     */
    private void sendOrgStandardShare(final SchemeCardDef
                                              scheme) {
        Timber.i("sendOrgStandardShareApi >>> ");
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            ToastUtils.showText(activity, "请检查您的网络连接");
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                OrgApi.sendOrgStandardShare("", getCurrentUid(), orgId, scheme);
            }
        }, 1000);
    }

    /**
     * The card is checked inside the delayed runnable, so a null card or action is dropped without
     * a toast.
     */
    private void sendOrgCard(final SchemeCardDef card) {
        Timber.i("sendOrgCardApi >>> ");
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            ToastUtils.showText(activity, "请检查您的网络连接");
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (card == null || card.getActionDef() == null) return;
                OrgApi.sendOrgCard(getCurrentUid(), orgId,
                        card.getActionDef().getCurrencyId(), card.getActionDef().getCurrencyType(), null);
            }
        }, 1000);
    }

    // Bits: 1 invisible, 2 messages blocked, 4 no disturb, 8 meeting mode, 0x10 keeps input disabled
    private int computeOrgFlags() {
        // Uses an empty relation object when none is stored, so every flag test below reads as
        // false for an unknown membership.
        OrgUserListDefRelational relational = getOrgRelational();
        int flags = 0;
        if (relational.isOrgNoDisturb())
            flags |= 4;
        // A true isOrgUserVisible sets bits 1 and 0x10 together, and a true isOrgBlackMsg sets
        // bits 2 and 0x10; either therefore also keeps the input disabled.
        if (relational.isOrgUserVisible())
            flags |= 0x11;
        if (relational.isOrgBlackMsg())
            flags |= 0x12;
        // Chat mode 2 sets the meeting bit. Only members whose level is OTHER_MEMBER also get
        // 0x10, so for example a meeting-mode chat yields 0x18 for them and 0x08 for others.
        if (getOrgDef().getChatMode() == 2) {
            flags |= 8;
            if (OrgUserListDefRelational.OrgUserLevels.OTHER_MEMBER
                    == OrgUserListDefRelational.OrgUserLevels.getType(relational.getOrgUserLevel())) {
                flags |= 0x10;
            }
        }
        return flags;
    }

    public void openOrgContact(ChatMessage chatDef) {
        // Opens the sender's profile in the organisation context, with the organisation name
        // passed along.
        String orgName = OrgApi.getOrgName(chatDef.getSessionId());
        ActivityLauncher.startPersonDetail(activity, chatDef.getUid(), PersonChatHistoryListDef.EnterType.ENTER_ORG,
                chatDef.getSessionId(), orgName, "");
    }

    public void insertAtAvatar(ChatMessage chatDef) {
        String displayName = OrgApi.getOrgRemark(chatDef.getUid(), chatDef.getSessionId());
        String inputString = inputBar.getRawText();
        int index = inputBar.getCursorPosition();
        Timber.i("onAvatarLongClick >>> displayName = %s, inputString = %s, index= %s, inputString.length() = %s", displayName, inputString, index, inputString.length());
        String result;
        if (!TextUtils.isEmpty(inputString)) {
            // For example, "hi there" with the cursor at 3 becomes "hi [@remark@]there".
            result = inputString.substring(0, index) + "[@" + displayName + "@]" + inputString.substring(index);
        } else {
            result = "[@" + displayName + "@]";
        }
        inputBar.setUrlInputText(result);
        inputBar.showKeyboardDelayed(200);
    }

    /**
     * Never returns null, so callers can read the flags without a null check.
     */
    private OrgUserListDefRelational getOrgRelational() {
        OrgUserListDefRelational relational = ContactSync.getOrgUserRelational(getCurrentUid(), orgId);
        if (relational != null) return relational;
        else return new OrgUserListDefRelational();
    }

    private String getCurrentUid() {
        return SyncManager.getCurrentUid();
    }

    /**
     * Falls back to a fresh OrgListDef, so getChatMode on an unknown organisation reads that
     * default value.
     */
    private OrgListDef getOrgDef() {
        OrgListDef def = ContactSync.findOrgByIdChecked(orgId);
        if (def != null) return def;
        else return new OrgListDef();
    }

    /**
     * Clamped at 0 so a list that shrank during the refresh does not give a negative scroll
     * position.
     */
    private int getRefreshOffset() {
        int offset = adapter.getItemCount() - refreshBeforeCount;
        if (offset < 0) offset = 0;
        return offset;
    }

    /**
     * Replaces the whole list with the pager's latest pages. The code treats them as newest first
     * and reverses them so the oldest row is at the top.
     */
    private void notifyDataReloaded() {
        Timber.i("notifyDataSetChanged >>> mPageIndex = %s", pageIndex);
        List<OrgChatHistoryListDef> items = historyManager.getLatestPages();
        if (items != null && items.size() > 0) Collections.reverse(items);
        adapter.bindData(items, false);
    }

    /**
     * Used only for page 0. It binds the latest pages, but holds back up to 10 unread messages and
     * adds them 300 ms later, so the new rows animate in at the bottom and the list scrolls to
     * them.
     */
    private void notifyDataRangeChanged() {
        Timber.i("notifyDataRangChanged >>> mPageIndex = %s", pageIndex);
        if (pageIndex > 0) return;
        int unreadCount = MsgUnreadDef.getMsgUnreadCount(SessionListDef1.SessionType.SESSION_ORG, orgId);
        // Capped at 10, so at most ten unread rows are animated in; the rest are bound normally.
        if (unreadCount > 10) unreadCount = 10;
        Timber.i("notifyDataRangChanged >>> unreadCount = %s", unreadCount);
        List<OrgChatHistoryListDef> items = new ArrayList<>();
        List<OrgChatHistoryListDef> defs = historyManager.getLatestPages();
        if (unreadCount > 0 && defs != null && defs.size() > 0) {
            // Worked example: newest-first [m5, m4, m3, m2, m1] with 2 unread gives held-back
            // items [m4, m5] and leaves [m3, m2, m1]. That remainder is bound as [m1, m2, m3], and
            // m4, m5 are appended after it.
            for (Iterator<OrgChatHistoryListDef> iterator = defs.iterator(); iterator.hasNext(); ) {
                OrgChatHistoryListDef def = iterator.next();
                if (items.size() >= unreadCount) break;
                items.add(0, def);
                iterator.remove();
            }
        }
        // Reversing after the removal keeps the remaining rows in ascending time order to match
        // insertItemSorted.
        if (defs != null && defs.size() > 0) Collections.reverse(defs);
        adapter.bindData(defs, false);
        // With no unread messages the list just jumps to the bottom.
        if (items.size() > 0) addItemsAndScroll(items);
        else scrollToBottom();
    }

    private void addItemsAndScroll(final List<OrgChatHistoryListDef> items) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Adds at the current end and then scrolls, which is why this runs after the first
                // bind has settled.
                adapter.insertItems(items, adapter.getItemCount());
                scrollToPosition(adapter.getItemCount() - 1);
            }
        }, 300);
    }

    private void notifyDataAppendChanged(List<OrgChatHistoryListDef> list) {
        Timber.i("notifyDataAppendChanged >>> mPageIndex = %s, size = %s", pageIndex, list.size());
        // The true flag hands an older page to the adapter, which merges it into the bound data.
        adapter.bindData(list, true);
    }

    private void setInputEnabled(boolean enabled) {
        inputBar.setInputEnabled(enabled);
    }

    private void postSharedPics(final List<String> urls) {
        // Waits 200 ms before resolving and sending the shared image URIs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendPicsFromThirdApp(urls);
            }
        }, 200);
    }

    /**
     * Shows one header badge per flag bit and sets the input hint and enabled state. Later checks
     * overwrite the hint set by earlier ones, and the last check re-enables input whenever bit
     * 0x10 is clear.
     */
    public void refreshOrgStatus() {
        int flags = computeOrgFlags();
        OrgUserListDefRelational relational = getOrgRelational();
        if ((flags & 8) == 8) {
            headerMeetingView.setVisibility(View.VISIBLE);
            inputBar.setHint("本组织处于会议模式，暂不能发言");
            // Only OTHER_MEMBER users are disabled here; for everyone else the 0x10 check below
            // re-enables the input and clears the meeting hint.
            if (relational.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.OTHER_MEMBER.getValue())
                setInputEnabled(false);
        } else {
            headerMeetingView.setVisibility(View.GONE);
        }
        if ((flags & 4) == 4) {
            headerNoDisturbView.setVisibility(View.VISIBLE);
            inputBar.setHint("");
        } else {
            headerNoDisturbView.setVisibility(View.GONE);
        }
        if ((flags & 2) == 2) {
            headerBlockMsgView.setVisibility(View.VISIBLE);
            inputBar.setHint("您处于屏蔽组织消息状态，暂不能发言");
            setInputEnabled(false);
        } else {
            headerBlockMsgView.setVisibility(View.GONE);
        }
        if ((flags & 1) == 1) {
            headerInvisibleView.setVisibility(View.VISIBLE);
            inputBar.setHint("您处于组织隐身状态，暂不能发言");
            setInputEnabled(false);
        } else {
            headerInvisibleView.setVisibility(View.GONE);
        }
        // Worked example: flags 0x18 keeps the meeting hint and the disabled input, while flags
        // 0x04 shows the no-disturb badge and leaves input enabled with an empty hint.
        if ((flags & 0x10) == 0) {
            inputBar.setHint("");
            setInputEnabled(true);
        }
    }

    /**
     * Fetches the path through BitmapUtils.downloadFile, then sends the file's bytes as a Base64
     * picture message with its name and size. Download errors show a toast.
     */
    private void sendFileMessage(final String path, final String desc, final String descClr) {
        BitmapUtils.downloadFile(activity, path, new FileDownloadCallback() {
            @Override
            public void onError(Throwable ex) {
                ToastUtils.showText(activity, "发送失败");
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                // A missing or nonexistent file after a successful download is dropped with no
                // message.
                if (file != null && file.exists()) {
                    OrgApi.sendOrgPic(getCurrentUid(), orgId,
                            path, desc, descClr, file.length(), file.getName(), FileUtil.encodeToBase64(file));
                }
            }
        });
    }

    public void resetSendSucceed() {
        // Updates the send state of this organisation's stored messages through
        // OrgChatHistoryListDef.
        OrgChatHistoryListDef.resetMsgSendSucceed(orgId);
    }

    /**
     * Saves the current raw input as this organisation's draft and returns the result of
     * saveChatDraft.
     */
    public boolean hasDraftChanged() {
        Timber.i("hasDraftChanged >>> ");
        return MessageApi.saveChatDraft(orgId, inputBar.getRawText());
    }

    /**
     * Resets the emoji panel of the input bar.
     */
    public void releaseInput() {
        inputBar.resetEmojiPanel();
    }

    public void onHide() {
    }

    public void showInputPanel() {
        // Despite its name, this only hides the soft keyboard.
        inputBar.hideKeyboard();
    }

    public void hideInputPanel() {
        inputBar.hideEmojiPanel();
    }

    public boolean isSoftInputShown() {
        // Reports whether the emoji panel is selected, not whether the soft keyboard is up.
        return inputBar.isEmojiSelected();
    }

    /**
     * Does nothing when the adapter is missing or empty.
     */
    public void scrollToBottom() {
        Timber.i("setListViewBottom >>> ");
        if (adapter != null && adapter.getItemCount() > 0)
            scrollToPosition(adapter.getItemCount() - 1);
    }

    public boolean isFromScheme() {
        return fromScheme;
    }

    /**
     * Counts dataList, the list the adapter was built on, and returns 0 if it is null.
     */
    public int getDataCount() {
        if (dataList != null) return dataList.size();
        return 0;
    }

    public String getInputText() {
        return inputBar.getInputText();
    }

    private void initData() {
        // The pager is obtained per user and organisation, and its page index is reset so paging
        // starts from the newest page.
        historyManager = OrgChatPager.obtain(getCurrentUid(), orgId);
        historyManager.setPageIndex(0);
        dataList = new ArrayList<>();
        handleIntent();
    }

    /**
     * Handles an intent carrying a scheme card. Standard shares with extra images upload each
     * image first; plain standard shares, media shares and card messages are sent directly. Each
     * path posts its work with a delay.
     */
    private void handleIntent() {
        Intent data = activity.getIntent();
        if (data != null) {
            schemeCard = (SchemeCardDef) data.getSerializableExtra("yuanjiao.intent.extra.EXTRA_DEF");
            if (schemeCard != null) {
                fromScheme = true;
                if (TextUtils.equals(schemeCard.getType(), "OpenContactsTransferStandardShareMsg")) {
                    // The extra images go through postSharedPics and uploadShareRes. Each finished
                    // upload then sends the card with that image URL through handleUploadResult.
                    if (schemeCard != null && schemeCard.getExtraImgs() != null && schemeCard.getExtraImgs().size() > 0) {
                        postSharedPics(schemeCard.getExtraImgs());
                    } else {
                        sendOrgStandardShare(schemeCard);
                    }
                } else if (TextUtils.equals(schemeCard.getType(), "OpenContactsTransferShareMediaMsg")) {
                    sendOrgShareMedia(schemeCard);
                } else if (TextUtils.equals(schemeCard.getType(), "OpenContactsTransferCardMsg")) {
                    sendOrgCard(schemeCard);
                }
            }
        }
    }

    /**
     * Builds the input bar inside the layout's operation area, restores the saved draft, and
     * routes its buttons to pickers and senders. It must run before refreshOrgStatus, which reads
     * the input bar and the four header views found at the end.
     */
    private void initInputBar() {
        LinearLayout inputBarLayout = (LinearLayout) rootView.findViewById(R.id.org_op_layout);
        inputBar = new CommentInputBar(activity, inputBarLayout);
        inputBar.setInputMode(1);
        // The draft is restored before the listener is set, so restoring it does not trigger the
        // '@' check in onTextChanged.
        inputBar.setDraftText(MessageApi.getChatDraft(orgId));
        inputBar.setListener(new CommentInputBar.CommentInputListener() {
            @Override
            public void onPicClick() {
                ActivityLauncher.openImagePickerCropped(activity, inputBar.getInputText());
            }

            @Override
            public void onEmojiSent(String imgUrl) {
                Timber.i("onGifClick >>> gifUrl  = %s", imgUrl);
                OrgApi.sendOrgImage(getCurrentUid(), orgId, imgUrl);
            }

            @Override
            public void onRoseClick() {
            }

            @Override
            public void onUrlClick() {
                DialogUtil.showAddUrlDialog(activity, new DialogUtil.UrlAddListener() {
                    @Override
                    public void onUrlAdded(String title, String url) {
                        if (StringUtil.isBlank(url)) {
                            ToastUtils.showText(activity, "链接不能为空");
                        } else {
                            String finalTitle = TextUtils.isEmpty(title) ? url : title;
                            String inputString = inputBar.getRawText();
                            // Links are appended at the end of the text as "[#title::url#]", with
                            // the URL used as the title when none is given.
                            String result = inputString + "[#" + finalTitle + "::" + url + "#]";
                            inputBar.setUrlInputText(result);
                        }
                    }
                });
            }

            @Override
            public void onLocateClick() {
                ShareLocationActivity.start(activity, "");
            }

            @Override
            public void onVoiceClick() {
                ActivityLauncher.startRecording(activity, OrgSessionTabActivity.class.getCanonicalName(),
                        inputBar.getInputText());
            }

            @Override
            public void onSendClick() {
                String text = inputBar.getRawText();
                // Whitespace-only text is refused, but the untrimmed text is what gets sent.
                if (TextUtils.isEmpty(text.trim())) {
                    ToastUtils.showText(activity, "发送的消息不能为空");
                    return;
                }
                if (!NetworkUtil.isNetworkAvailable(activity)) {
                    ToastUtils.showText(activity, "请检查您的网络连接");
                    return;
                }
                sendTextMessage(text);

                // The input is cleared as soon as the send is started; it does not wait for the
                // server result.
                resetInputBar();
            }

            @Override
            public void onFileClick() {
                openOrgDetail();
            }

            @Override
            public void onCallClick() {
            }

            @Override
            public void onVideoClick() {
                ActivityLauncher.startVideo(activity, OrgSessionTabActivity.class.getCanonicalName(),
                        inputBar.getInputText());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String inputString = s.toString();
                Timber.i("onTextChanged >>> str:%s, start:%s, before:%s, count:%s", inputString,
                        start, before, count);
                try {
                    // Only pure insertions (before == 0) are checked, and only the first inserted
                    // character at start is tested. Deleting text or pasting text that starts
                    // elsewhere never opens the picker.
                    if (!TextUtils.isEmpty(inputString) && before == 0 && start >= 0 && start < inputString.length()) {
                        if (inputString.charAt(start) == '@') {
                            // Recorded so insertAtUser can later swap this '@' for the chosen
                            // member.
                            selectIndex = start;
                            SelectAtUserActivity.start(activity, orgId, OrgSessionTabActivity.class.getCanonicalName());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The header views are looked up in the activity, not in rootView, so the host layout must
        // contain them.
        headerInvisibleView = activity.findViewById(R.id.header_invisble_iv);
        headerBlockMsgView = activity.findViewById(R.id.header_block_msg_iv);
        headerNoDisturbView = activity.findViewById(R.id.header_no_disturb_iv);
        headerMeetingView = activity.findViewById(R.id.header_meetting_iv);
    }

    /**
     * Sets up pull-to-refresh for older history and a RecyclerView stacked from the end, so short
     * chats sit at the bottom. It then builds the input bar and applies the organisation status.
     */
    private void initRecycler() {
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_recyclerView_frame);
        refreshLayout.setLastUpdateTimeRelateObject(activity);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                Timber.i("initView >>> onRefreshBegin");
                // The 500 ms delay lets the refresh header show before loadNextPage runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNextPage();
                    }
                }, 500);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        recyclerView = (RecyclerView) rootView.findViewById(R.id.ptr_recyclerView);
        layoutManager = new LinearLayoutManager(activity);
        // stackFromEnd keeps the newest messages at the bottom, next to the input bar.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new MoveAnimator());
        recyclerView.getItemAnimator().setMoveDuration(120);
        // The adapter shares dataList, which initData has just created.
        adapter = new DelegateListAdapter(activity, 1, dataList);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On any touch-down in the list, the emoji panel and the keyboard are both
                // dismissed.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Timber.i("initView >>> listview onTouch action = %s", event.getAction());
                    hideInputPanel();
                    showInputPanel();
                }
                // Returning false lets the RecyclerView still handle the touch for scrolling and
                // item clicks.
                return false;
            }
        });
        initInputBar();
        refreshOrgStatus();
    }

    public View getRootView() {
        return rootView;
    }

    private void resetInputBar() {
        inputBar.clearInput();
    }

    /**
     * Every event is passed to the input bar first. Each branch then reacts only to its own event
     * type, and the upload branch also checks that the chat screen is the current class.
     */
    public void onEvent(ApiEvent event) {
        inputBar.onEvent(event);
        if (ApiEvent.EventType.WB_GET_ORG_HISTORY_MSG == event.getEventType()) {
            switch (event.getCode()) {
                case 200:
                    // A first-page result rebuilds around the unread messages; an older-page
                    // result rebinds everything the pager holds.
                    if (pageIndex == 0) {
                        notifyDataRangeChanged();
                    } else {
                        notifyDataReloaded();
                    }
                    break;
                case 3:
                    ToastUtils.showText(activity, "已加载完所有消息");
                    break;
            }
            // Runs for every history result, including failures and code 3, so the pull-down
            // spinner is always stopped.
            finishRefresh();
        } else if (ApiEvent.EventType.WB_DELETE_NORMAL_MSG_ONE == event.getEventType()
                || ApiEvent.EventType.WB_DELETE_NORMAL_MSG_ALL == event.getEventType()) {
            if (event.getCode() != 200)
                ToastUtils.showText(activity, "删除失败");
            else if (TextUtils.equals(event.getData() != null && event.getData() instanceof String ? (String) event.getData() : "", "org")) {
                if (historyManager != null)
                    notifyDataReloaded();
            }
        } else if (ApiEvent.EventType.WB_SEND_TEXT_BY_ORGID == event.getEventType() ||
                ApiEvent.EventType.WB_SEND_POS_BY_ORGID == event.getEventType() ||
                ApiEvent.EventType.WB_SEND_SOUND_BY_ORGID == event.getEventType() ||
                ApiEvent.EventType.WB_SEND_PIC_BY_ORGID == event.getEventType() ||
                ApiEvent.EventType.WB_SEND_VIDEO_BY_ORGID == event.getEventType() ||
                ApiEvent.EventType.WB_SEND_FILE_ORGID == event.getEventType() ||
                ApiEvent.EventType.WB_SEND_ORG_CARD_API == event.getEventType() ||
                ApiEvent.EventType.WB_SEND_ORG_PIC_API == event.getEventType() ||
                ApiEvent.EventType.WB_SEND_ORG_SHARE_CARD_API == event.getEventType() ||
                ApiEvent.EventType.WB_SEND_ORG_SHARE_MEDIA_API == event.getEventType()) {
            // Runs before the result code is checked, so a failed send still inserts or updates
            // the row its event carries.
            onReceiveOrgMsg(event.getData());
            if (event.getCode() != 200)
                ToastUtils.showObjectOrDefault(activity, event.getMessage(), "发送消息失败");
        } else if (ApiEvent.EventType.WB_ORG_USER_STATUS == event.getEventType() ||
                ApiEvent.EventType.WB_BLACK_MSG_IN_ORG == event.getEventType() ||
                ApiEvent.EventType.WB_CHAT_MODE_IN_ORG == event.getEventType() ||
                ApiEvent.EventType.WB_SET_ORG_USER_REMARK == event.getEventType() ||
                ApiEvent.EventType.WB_SET_ORG_USER_LEVEL == event.getEventType() ||
                ApiEvent.EventType.WB_TRANSFER_USER_AUTHORITY_IN_ORG == event.getEventType()) {
            refreshOrgStatus();
        } else if (ApiEvent.EventType.WB_KICK_ORG_USER_NOTIFY == event.getEventType()) {
            // A kick notice must have code 200 and ContentValues data; anything else stops
            // handling here.
            if (event.getCode() != 200 || event.getData() == null || !(event.getData() instanceof ContentValues))
                return;

            ContentValues values = (ContentValues) event.getData();
            String uid = values.getAsString("uid");
            String orgId = values.getAsString("org_id");
            // The screen closes only when the current user is removed from this organisation.
            if (TextUtils.equals(orgId, this.orgId) && TextUtils.equals(uid, getCurrentUid())) {
                ToastUtils.showText(activity, "您已不是该组织成员");
                activity.finish();
            }

        } else if (ApiEvent.EventType.WB_REVOKE_MSG_API == event.getEventType()) {
            ToastUtils.showObjectOrDefault(activity, event.getData(), "");
        } else if (ApiEvent.EventType.WB_REVOKE_MSG_API_NOTIFY == event.getEventType()) {
            // The data is cast to ContentValues, and its "msgId" value must be non-null because
            // equals is called on it.
            if (event.getData() == null) return;
            ContentValues values = (ContentValues) event.getData();
            String msgId = (String) values.get("msgId");
            Timber.i("WB_REVOKE_MSG_API_NOTIFY: msgId = %s", msgId);
            for (OrgChatHistoryListDef def : dataList) {
                if (msgId.equals(def.getMsgId())) {
                    def.setRevoke(true);
                    def.setRevokeText(ContentValuesUtils.getString(values, "revoke_text"));
                    break;
                }
            }
            // The row is marked revoked in place and the list is then rebound from the pager by
            // notifyDataReloaded.
            adapter.notifyDataSetChanged();
            notifyDataReloaded();
        } else if (ApiEvent.EventType.WB_COLLECT_MSG_API == event.getEventType()) {
            ToastUtils.showObjectOrDefault(activity, event.getData(), "消息收藏失败");
        } else if (ApiEvent.EventType.WB_UPLOAD_RES_API == event.getEventType()) {
            // Upload results are ignored unless the current class name matches
            // OrgSessionTabActivity.TAG.
            if (!TextUtils.equals(AppContext.currentClassName, OrgSessionTabActivity.TAG)) return;
            if (event.getCode() == 200) {
                if (event.getData() != null) {
                    handleUploadResult((JSONObject) event.getData());
                }
            } else {
                ToastUtils.showObjectOrDefault(activity, event.getMessage(), "");
            }
        } else if (ApiEvent.EventType.WB_REFRESH_MSG_VIEW == event.getEventType()) {
            if (event.getCode() == 200) {
                notifyDataReloaded();
            }
        }
    }

    /**
     * Sends the uploaded resource according to the upload type in the reply. Standard-card images
     * fill in the card's image URL and send the card; GIF uploads are sent as an image message
     * using "o_url".
     */
    private void handleUploadResult(JSONObject json) {
        if (json == null) return;
        String type = JsonUtils.optStringEmpty(json, "type");
        String ourl = JsonUtils.optStringEmpty(json, "o_url");
        JsonUtils.optStringEmpty(json, "b_url");
        // With no stored card, sendOrgStandardShare still gets a null card, and that null is
        // dereferenced only inside its delayed runnable.
        if (TextUtils.equals("msg_standard_card", type)) {
            if (schemeCard != null) {
                schemeCard.setImgoUrl(ourl);
            }
            sendOrgStandardShare(schemeCard);
        } else if (TextUtils.equals("msg_gif", type)) {
            OrgApi.sendOrgImage(getCurrentUid(), orgId, ourl);
        }
    }

    /**
     * Adds the message carried by a send event if it belongs to this organisation. Every such
     * event then tries to record the forward history.
     */
    private void onReceiveOrgMsg(Object obj) {
        Timber.i("onReceiveOrgMsg >>> ");
        if (obj != null && obj instanceof OrgChatHistoryListDef) {
            OrgChatHistoryListDef def = (OrgChatHistoryListDef) obj;
            Timber.i("onReceiveOrgMsg >>> morgId = %s， msgorgId = %s", orgId, def.getOrgId());
            if (!TextUtils.equals(orgId, def.getOrgId())) return;
            notifyDataAddItem(def);
        }
        // Called even when the data is not a message or belongs to another organisation.
        appendForwardHistoryItem();
    }

    /**
     * Adds this organisation to the forward-history list, with its name, avatar and the current
     * time, once per instance.
     */
    private void appendForwardHistoryItem() {
        Timber.i("appendForwardHistoryItem >>> mAppendForwardHistoryItem = %s", forwardHistoryAppended);
        if (!forwardHistoryAppended) {
            String orgName = ContactSync.getOrgNameById(orgId);
            String orgAvatarUrl = OrgApi.getOrgAvatarUrl(orgId);
            ForwardHistoryDef.appendForwardHistoryItem(
                    "", orgId, SessionListDef1.SessionType.SESSION_ORG, orgAvatarUrl, orgName,
                    TimeUtils.now(), orgId, orgName, PersonChatHistoryListDef.EnterType.ENTER_ORG);
        }
        // The flag is set unconditionally, so later calls skip the append.
        forwardHistoryAppended = true;
    }

    /**
     * Fetches the file and uploads it Base64-encoded as a "userCollectResource" request under a
     * new transfer id. The reply comes back as WB_UPLOAD_RES_API with the given type, and
     * handleUploadResult acts on it.
     */
    private void sendCollectFile(final String file_path, final String type) {
        BitmapUtils.downloadFile(activity, file_path, new FileDownloadCallback() {
            @Override
            public void onError(Throwable ex) {
                ToastUtils.showText(activity, "发送失败");
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                if (file != null && file.exists()) {
                    String transfer_id = UUID.randomUUID().toString();
                    // A fresh random transfer id is used for each upload.
                    OrgApi.requestWithValues(getCurrentUid(), transfer_id, 1,
                            "userCollectResource", file.getName(),
                            FileUtil.encodeToBase64(file), file_path, type, null);
                }
            }
        });
    }
}
