/*
 * Hosts an organisation's chat and its notice board as two views stacked in one FrameLayout, with
 * two header tabs that switch between them. The org id from the intent goes to both the
 * SessionManager chat and the NoticeBoardListView, and each ApiEvent from the EventBus is
 * forwarded to both. Picker results for images, voice, video, location, files and the @ member
 * list are routed into the session. A picked file first passes through UploadFileActivity before
 * it is sent. Most message-item callbacks delegate to the session, and leaving marks the org's
 * messages read and may add the org to the session list.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.picker.image.ActivityResultParser;
import com.youth.weibang.adapter.ClickableAdapter;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.PomeloMessageHub;
import com.youth.weibang.api2.SessionHelper;
import com.youth.weibang.chat.msg.ChatMessage;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;
import timber.log.Timber;

/**
 * 组织聊天界面：组织的消息列表和输入栏（SessionManager），打开时带组织id
 * ("yuanjiao.intent.action.ORG_ID")，转发/分享时带卡片("yuanjiao.intent.extra.EXTRA_DEF")。
 */
public class OrgSessionTabActivity extends BaseActivity implements ClickableAdapter.ChatItemListener<ChatMessage>,
        ClickableAdapter.OrgMsgActionListener {
    public static final String TAG = OrgSessionTabActivity.class.getSimpleName();

    /**
     * onActivityResult sorts results by these request codes, so each code must stay distinct from
     * the others.
     */
    private static final int REQ_CODE_PICK_IMAGE = 27;
    private static final int REQ_CODE_LOCATION = 30;
    private static final int REQ_CODE_VIDEO = 1004;
    private static final int REQ_CODE_RECORDER = 1008;
    private static final int REQUEST_CODE_PICK_FILE = 14;
    // 上传文件界面和选择@成员界面都用这个请求码
    private static final int REQUEST_CODE_SELECT_LOCAL_FILE = 12293;

    /**
     * Never null after onCreate, because a missing extra becomes "". That value is what the
     * session, the notice view and the SessionHelper calls receive.
     */
    private String orgId = "";
    private SessionManager session = null;
    private NoticeBoardListView noticeView = null;
    /**
     * Created on the first card click and reused for every later card.
     */
    private AppEntryHelper cardHelper = null;

    public static void start(Activity activity, String orgId) {
        // Opens on the chat tab with no card and no flag.
        start(activity, orgId, 0, null, "");
    }

    /**
     * tabIndex picks the first tab shown (1 is the notices, any other value the chat). The card
     * extra is written even when it is null. A flag containing "flag_activity_clear_top" sets
     * FLAG_ACTIVITY_CLEAR_TOP, which closes the activities above an existing instance of this
     * screen instead of stacking a new one. setFlags replaces any flags already on the intent.
     */
    public static void start(Activity activity, String orgId, int tabIndex, SchemeCardDef schemeCard, String flag) {
        Timber.i("start >>> orgId = %s, tabIndex = %s", orgId, tabIndex);
        Intent intent = new Intent(activity, OrgSessionTabActivity.class);
        intent.putExtra("yuanjiao.intent.action.ORG_ID", orgId);
        intent.putExtra("yuanjiao.intent.extra.EXTRA_DEF", schemeCard);
        intent.putExtra("yuanjiao.intent.extra.TAB_INDEX", tabIndex);
        if (flag != null && flag.contains("flag_activity_clear_top")) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.org_session_tab_layout);
        orgId = getIntent().getStringExtra("yuanjiao.intent.action.ORG_ID");
        if (orgId == null) orgId = "";

        showHeaderBackBtn(true);
        setHeaderText(ContactSync.getOrgNameById(orgId));

        session = new SessionManager(this, orgId);
        FrameLayout container = (FrameLayout) findViewById(R.id.org_session_container);
        // Both views sit in the same container and overlap, so showTab must hide one of them.
        container.addView(session.getRootView());
        session.loadMessages(true);

        noticeView = new NoticeBoardListView(this, getMyUid(), orgId);
        container.addView(noticeView.getView());
        findViewById(R.id.org_session_tab_chat_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(0);
            }
        });
        findViewById(R.id.org_session_tab_notice_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(1);
            }
        });
        // Without a TAB_INDEX extra this shows the chat (0).
        showTab(getIntent().getIntExtra("yuanjiao.intent.extra.TAB_INDEX", 0));
    }

    /** 0 the org chat, 1 the org's notices (with their search in the header). */
    private void showTab(int index) {
        // Only 1 selects the notices; any other index, such as 2, shows the chat.
        boolean notices = index == 1;
        session.getRootView().setVisibility(notices ? View.GONE : View.VISIBLE);
        noticeView.getView().setVisibility(notices ? View.VISIBLE : View.GONE);
        // The selected tab's text takes the current theme's skin colour, and the other tab takes
        // the gray text colour.
        int selected = Color.parseColor(SkinUtil.getSkinColorHex(getAppTheme()));
        int other = getResources().getColor(R.color.dark_gray_text_color);
        ((TextView) findViewById(R.id.org_session_tab_chat_tv)).setTextColor(notices ? other : selected);
        ((TextView) findViewById(R.id.org_session_tab_notice_tv)).setTextColor(notices ? selected : other);
        // The header's right button is bound to notice search only on the notices tab and is
        // hidden on the chat tab. Each switch to notices also refreshes the list.
        if (notices) {
            setsecondImageView(R.string.wb_search, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NoticeSearchActivity.start(OrgSessionTabActivity.this, orgId);
                }
            });
            noticeView.refresh();
        } else {
            findViewById(R.id.header_right_iv).setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(int position) {
        // The adapter's view-holder lookups are answered by the notice list, not the chat.
        return noticeView.getViewHolder(position);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(ApiEvent event) {
        // Both views receive every event, whichever tab is visible.
        if (session != null) session.onEvent(event);
        if (noticeView != null) noticeView.onEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.i("onActivityResult >>> requestCode = %s, resultCode = %s", requestCode, resultCode);
        // 上传文件界面以 RESULT_CANCELED 带回要发送的文件
        if (requestCode == REQUEST_CODE_SELECT_LOCAL_FILE && resultCode == RESULT_CANCELED) {
            // This case is checked before the RESULT_OK filter below, which would otherwise drop
            // it. A cancel without a non-empty "file_path" sends nothing, and returning here keeps
            // it from being taken as the @ member case.
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("file_path"))) {
                session.postShareIntent(data);
            }
            return;
        }
        if (resultCode != RESULT_OK || data == null) return;
        switch (requestCode) {
            case REQUEST_CODE_SELECT_LOCAL_FILE:
                // The same request code with RESULT_OK comes from the @ member picker, and the
                // chosen name is inserted into the input.
                session.insertAtUser(data.getStringExtra("user_name"));
                break;
            case REQ_CODE_PICK_IMAGE:
                session.postMediaList(ActivityResultParser.parse(data));
                break;
            case REQ_CODE_RECORDER:
                session.sendVoiceIntent(data);
                break;
            case REQ_CODE_VIDEO:
                session.sendVideoIntent(data);
                break;
            case REQ_CODE_LOCATION:
                session.sendPosition(data);
                break;
            case REQUEST_CODE_PICK_FILE:
                // A picked file is not sent directly. UploadFileActivity receives its uri, session
                // type 1 and the current input text as its description. Its result returns under
                // REQUEST_CODE_SELECT_LOCAL_FILE and is handled at the top of this method, and
                // read permission on the uri is passed along.
                Uri uri = data.getData();
                if (uri != null) {
                    Intent i = new Intent(this, UploadFileActivity.class);
                    i.putExtra("selected_file_path", uri.toString());
                    i.putExtra("session_type", 1);
                    i.putExtra("file_desc", session.getInputText());
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(i, REQUEST_CODE_SELECT_LOCAL_FILE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // 先收起表情面板，再次返回才离开
        if (session.isSoftInputShown()) {
            session.hideInputPanel();
            return;
        }
        // The following steps run only on a back press that actually leaves the screen.
        session.resetSendSucceed();
        SessionHelper.setAllMsgToRead(SessionListDef1.SessionType.SESSION_ORG, orgId);
        // The org is added to the session list only when the draft changed or the chat holds
        // messages, so an untouched empty chat adds no entry.
        if (session.hasDraftChanged() || session.getDataCount() > 0) {
            SessionHelper.appendOrgSessionItem(orgId);
        }
        // When the screen was opened from a scheme link, back returns to the main tabs before
        // finishing.
        if (session.isFromScheme()) {
            FragmentTabs.backToTabs(this);
        }
        finish();
    }

    @Override
    public void onForward(ChatMessage message) {
        session.forwardMsg(message);
    }

    @Override
    public void onDelete(ChatMessage message) {
        session.confirmDelete(message);
    }

    @Override
    public void onDeleteBtnClick(ChatMessage message) {
        // The dialog's title is drawn in red (#FF0000) and the explanation in dark gray (#404040).
        DialogUtil.showConfirmDialog(this, SkinUtil.buildTwoColorText("删除消息：", "#FF0000",
                "仅在我的聊天记录中删除该消息，不影响其他人的聊天记录", "#404040"), "确定", true, true, null);
    }

    @Override
    public void onClear(ChatMessage message) {
        session.confirmDeleteForAll(message);
    }

    @Override
    public void onClearBtnClick(ChatMessage message) {
        DialogUtil.showConfirmDialog(this, SkinUtil.buildTwoColorText("清除消息：", "#FF0000",
                "在组织聊天记录中清除该消息，所有人不可见", "#404040"), "确定", true, true, null);
    }

    @Override
    public void onAvatarClick(ChatMessage message) {
        session.openOrgContact(message);
    }

    @Override
    public void onAvatarLongClick(ChatMessage message) {
        session.insertAtAvatar(message);
    }

    @Override
    public void onResend(ChatMessage message) {
        session.resendDialog(message);
    }

    @Override
    public void onImageClicked(ChatMessage message, View view) {
        if (message == null) return;
        // GIF 和截图消息用动图预览，其余进入图片浏览
        if (message.getOriginalUrl().toLowerCase().endsWith(".gif")
                || message.getMsgType() == PomeloMessageHub.MessageType.MSG_SEND_ORG_IMG.getCode()) {
            session.previewGif(message);
        } else {
            session.previewImage(message, view);
        }
    }

    @Override
    public void onQrCodeCardClicked(ChatMessage message, View view) {
        session.previewQr(message, view);
    }

    @Override
    public void onCardClick(ChatMessage message, View view) {
        // The helper is built lazily with this user's id and the "EnterOrgChat" source.
        if (cardHelper == null) {
            cardHelper = new AppEntryHelper(this, getMyUid(), "EnterOrgChat");
        }
        cardHelper.openSchemeCard(message);
    }
}
