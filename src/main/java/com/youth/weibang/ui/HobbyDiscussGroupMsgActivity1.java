/*
 * Runs the chat screen for one hobby discussion group. It resolves the group from the id in the
 * launching intent, shows the group's stored messages in a RecyclerView stacked from the bottom,
 * and sends text, picture, voice, video, location and link messages through LabelApi. Server
 * results arrive as ApiEvent objects that EventBus delivers to onEventMainThread while the
 * activity is registered, that is, between onCreate and onDestroy. Those events reload the list,
 * insert a newly sent message, rebuild the screen once the group details arrive, or show a tip bar
 * about activity elsewhere in the app. Pull-down refresh asks the pager for the next older page
 * and keeps the reader's place afterwards. The session is marked read on resume, on pause and on
 * leaving.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ClickableAdapter;
import com.youth.weibang.adapter.DelegateListAdapter;
import com.youth.weibang.adapter.EmojiGridAdapter;
import com.youth.weibang.adapter.EmojiPagerAdapter;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.DiscussionGroupChatPager;
import com.youth.weibang.api2.LabelApi;
import com.youth.weibang.api2.PomeloMessageHub;
import com.youth.weibang.api2.SessionHelper;
import com.youth.weibang.chat.msg.ChatMessage;
import com.youth.weibang.def.ImgPreviewDef;
import com.youth.weibang.def.IndustryDef;
import com.youth.weibang.def.LabelDiscussionGroupChatsDef;
import com.youth.weibang.def.LabelDiscussionGroupDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PosMsgDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.UserConfigDef;
import com.youth.weibang.dialog.TipPopup;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.event.EmojiSpanner;
import com.youth.weibang.event.NotificationHelper;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.picker.image.ActivityResultParser;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.NetworkUtil;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.util.VibrationUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.LabelView;
import com.youth.weibang.widget.LableViewGroup;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Also serves as the adapter's ChatItemListener: each callback near the end of the class casts its
 * Object item to ChatMessage and forwards it to a handler method of this activity.
 */
public class HobbyDiscussGroupMsgActivity1 extends BaseActivity implements View.OnClickListener, ClickableAdapter.ChatItemListener {

    /**
     * Returned by getKey and compared with AppContext.currentClassName to decide whether app-wide
     * message tips belong on this screen.
     */
    public static final String TAG = HobbyDiscussGroupMsgActivity1.class.getSimpleName();

    /**
     * Stays null until initData or a sync or detail event finds the group locally. updateHeader
     * and loadData replace null with an empty record, so after either has run this field is
     * non-null.
     */
    private LabelDiscussionGroupDef discussGroupDef;

    /**
     * Created anew by every loadData call with a page size of 10 for the current group id. Stays
     * null while the group is unknown, which is why refreshBegin checks it.
     */
    private DiscussionGroupChatPager chatHistoryLoader;

    /**
     * Held as returned by the pager's getChatList. findItemIndex, safetyAddItem, refreshBegin and
     * previewImage read it; it is null until loadData has run.
     */
    private List<LabelDiscussionGroupChatsDef> chatList;
    private RecyclerView recyclerView;
    private DelegateListAdapter chatAdapter;
    private LinearLayoutManager layoutManager;

    private TextView cityText;
    private LableViewGroup labelGroup;

    private TextView sendButton;
    private EditText inputEdit;

    private View emojiPanel;
    private PrintView emojiToggleButton;
    private ViewPager emojiViewPager;
    /**
     * One dot view per emoji page; setIndicatorSelected keeps exactly one of them in the selected
     * state.
     */
    private ArrayList<View> indicatorViews;


    /**
     * Group id read from the intent extra. It keys the local lookups, several send calls, and the
     * filter that decides whether a sent-message event belongs to this screen.
     */
    private String tagDiscussId = "";

    /**
     * Page of history last requested. It starts at 0 and grows by one on each pull-down refresh
     * that has a pager and a non-empty list.
     */
    private int pageIndex = 0;
    /**
     * Adapter item count recorded when a refresh starts. onRefreshComplete uses it to keep the
     * previously topmost message in view: with 10 items before and 20 after, the list scrolls to
     * position 20 - 10 = 10.
     */
    private int refreshBeforeCount = 0;

    private PtrClassicFrameLayout refreshLayout;

    /**
     * Hobby label names parsed in loadData from the group's comma-separated string. They are drawn
     * in the header and passed to the detail screen.
     */
    private ArrayList<String> labelNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering with EventBus before initData means the result of a detail request started
        // in initData finds this activity subscribed. initData also runs before initView so that,
        // when the group is already stored, chatList and labelNames exist before the adapter and
        // the header are built.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hobby_discuss_group_msg_layout);
        EventBus.getDefault().register(this);

        Timber.i("onCreate >>> ");
        initData();
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed picker, recorder or location screen returns here without sending
        // anything.
        if (resultCode != RESULT_OK) {
            return;
        }

        // The request code selects the sender that reads the returned intent. Code 27 carries
        // several picked images, which ActivityResultParser turns into a list. Any other code is
        // ignored.
        switch (requestCode) {
            case 1001:
                sendPhoto(data);
                break;
            case 1008:
                sendVoice(data);
                break;
            case 1004:
                sendVideo(data);
                break;
            case 30:
                sendTagGroupPos(data);
                break;
            case 27:
                sendPhotoList(ActivityResultParser.parse(data));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops event delivery to a destroyed activity, and the shared player is
        // reset so no playback outlives the screen.
        EventBus.getDefault().unregister(this);
        PlayerWidget.getInstance().initPlayer();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Visible notifications are cleared and every message of this group is marked read, since
        // the user is now looking at them.
        hideKeyboard();
        NotificationHelper.getInstance().cancelAll();
        markSessionRead();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideKeyboard();
        // Marking read again on pause covers messages that arrived while the screen was open. The
        // shared player is stopped as well.
        markSessionRead();
        PlayerWidget.getInstance().stopPlayer();
    }

    @Override
    public void onBackPressed() {
        // A back press with the emoji panel open only closes the panel; a further press leaves the
        // screen.
        if (emojiPanel != null && emojiPanel.getVisibility() == View.VISIBLE) {
            hideEmojiPanel();
        } else {
            super.onBackPressed();
            markSessionRead();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys go to the shared player first. If it consumes the key, the activity reports
        // the key as handled.
        if (PlayerWidget.getInstance().onVolumeKey(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.session_send_picture_btn:
                showSendPicDialog();
                break;

            case R.id.session_detail_send_btn_iv:
                // Only non-empty text is sent, and the field is cleared right after sendText
                // returns. The send button is also disabled while the field is empty.
                String text = inputEdit.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    sendText(text);
                    inputEdit.setText("");
                } else {
                    ToastUtils.showText(this, "消息不能为空");
                }
                break;
            case R.id.session_voice_msg_view:
                startVoiceMsg();
                break;
            case R.id.emoji_url_btn:
                sendWebUrl();
                break;
            case R.id.emoji_video_btn:
                startSendVideo();
                break;

        }
    }

    private TipPopup tipPopup = null;
    /**
     * Shows a message bar for 5000 ms over the content layout. Empty messages and an unready
     * connection show nothing. While a bar is already showing, only its text is replaced, so bars
     * never stack and the optional 300 ms vibration happens only when a new bar opens and the
     * user's vibration setting is on.
     */
    private void showTipPopup(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (!ActivityLauncher.isConnectionReady()) {
            return;
        }
        if (tipPopup == null || !tipPopup.isShowing()) {
            TipPopup.MsgBarConfig barConfig = new TipPopup.MsgBarConfig(5000, R.color.app_msg_bg_color);
            tipPopup = TipPopup.create(
                    this,
                    msg,
                    barConfig
            );

            tipPopup.attachTo(R.id.hobby_discuss_content_layout);
            tipPopup.show();

            if (UserConfigDef.isConfigValue(getMyUid(), "whether_vibration")) {
                VibrationUtils.vibrate2(getApplicationContext(), 300L);
            }
        } else {
            tipPopup.setText(msg);
        }


    }


    private void startVoiceMsg() {
        // Opens the recorder with this class name and the current input text; the recording comes
        // back through onActivityResult and sendVoice.
        ActivityLauncher.startRecording(this, HobbyDiscussGroupMsgActivity1.class.getCanonicalName(), getInputText());
    }

    private void startSendVideo() {
        Timber.i("StartSendVideoActivity >>> ");
        // Video sending needs a network connection; without one the method only shows a toast.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showText(this, "");
            return;
        }
        ActivityLauncher.startVideo(this, HobbyDiscussGroupMsgActivity1.class.getCanonicalName(), getInputText());
    }

    private void openGifPreview(ChatMessage msg) {
        // Opens the GIF viewer with only the message URL filled in the preview record.
        GifPreviewActivity.start(this, ImgPreviewDef.newInsDef(0, "", 0, "", msg.getUrl()));
    }

    private void initData() {
        // If the group is already stored locally, loadData builds the list now. Otherwise the
        // detail request is sent, and the WB_GET_DISCUSSION_GROUP_DETAIL event later runs loadData
        // and updateHeader.
        Intent intent = getIntent();
        if (intent != null) {
            tagDiscussId = intent.getStringExtra("yuanjiao.intent.action.TAG_DISCUSS_ID");
        }

        Timber.i("initData >>> mTagDiscussGroupId = %s", tagDiscussId);

        discussGroupDef = LabelApi.findGroupByDiscussionGroupId(tagDiscussId);
        if (discussGroupDef != null) {
            loadData();
        } else {
            LabelApi.fetchDiscussionGroupDetail(tagDiscussId);
        }
    }

    private void initView() {
        showHeaderBackBtn(true);
        setHeaderText(LabelApi.getSessionTitleByTagGroupId(tagDiscussId));
        // The detail button does nothing while the group record is null. When it works, it passes
        // the label names and the group id to the detail screen.
        setsecondImageView(R.string.wb_title_detail, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (discussGroupDef == null) return;
                Intent intent = new Intent(HobbyDiscussGroupMsgActivity1.this, HobbyDiscussGroupDetailActivity.class);
                intent.putExtra("select_label_names", labelNames);
                intent.putExtra("tag_discuss_id", tagDiscussId);
                startActivity(intent);
            }
        });

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_recyclerView_frame);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        // A pull is allowed only when the content can be pulled down, meaning the list is scrolled
        // to its top. refreshBegin then runs 500 ms later through a Handler on the main thread.
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                Timber.i("initView >>> onRefreshBegin");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshBegin();
                    }
                }, 500);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.ptr_recyclerView);

        layoutManager = new LinearLayoutManager(this);
        // Stacking from the end fills the list from the bottom, so the newest message sits just
        // above the input bar even when there are few messages.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);

        // If initData found the group, chatList already holds the first page here. Otherwise it is
        // null, and a later loadData call installs a fresh adapter over the reloaded list.
        chatAdapter = new DelegateListAdapter(HobbyDiscussGroupMsgActivity1.this, 4, chatList);
        recyclerView.setAdapter(chatAdapter);
        // A touch-down on the list closes the emoji panel and the keyboard. Returning false leaves
        // scrolling and item clicks to the list.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    Timber.i("initView >>> listview onTouch action = %s", motionEvent.getAction());
                    hideEmojiPanel();
                    hideKeyboard();
                }

                return false;
            }
        });

        // initInputBar sets up the emoji toggle button, whose click handler uses emojiPanel.
        // initEmojiPanel assigns emojiPanel right after, before any click can reach the handler.
        initLabelViews();
        initInputBar();
        initEmojiPanel();
    }

    private void initLabelViews() {
        cityText = (TextView) findViewById(R.id.hobby_discuss_msg_textview);
        labelGroup = (LableViewGroup) findViewById(R.id.hobby_discuss_msg_label_group);

        updateHeader();
    }

    private void updateHeader() {
        // An empty record stands in for an unknown group so the city and label code can run. The
        // city shows with a trailing colon only when it is non-empty: a city named X becomes "X:".
        if (discussGroupDef == null) {
            discussGroupDef = new LabelDiscussionGroupDef();
        }

        cityText.setText(TextUtils.isEmpty(discussGroupDef.getCityName()) ? "" : discussGroupDef.getCityName() + ":");
        addLabels();
    }

    private void addLabels() {
        Timber.i("addLabels in");
        // The label row is rebuilt from scratch on each call, so repeated updateHeader calls do
        // not duplicate labels. The whole row is hidden when there are no names.
        labelGroup.removeAllViews();
        if (labelNames != null && labelNames.size() > 0) {
            Timber.i("addLabels mSelectLabelNameList size = %s", labelNames.size());
            findViewById(R.id.hobby_discuss_msg_label_layout).setVisibility(View.VISIBLE);
            for (String labelName : labelNames) {
                LabelView labelView = LabelView.createSmallLabel(getApplicationContext(), LabelsDef.LabelType.HOBBY, labelName);
                // A view is created for every name, but only non-empty names are added, so an
                // empty entry from the split leaves no blank label.
                if (!TextUtils.isEmpty(labelName)) {
                    labelGroup.addView(labelView);
                }
            }
        } else {
            Timber.i("addLabels mSelectLabelNameList = null");
            findViewById(R.id.hobby_discuss_msg_label_layout).setVisibility(View.GONE);
        }
    }

    private void initInputBar() {
        sendButton = (TextView) findViewById(R.id.session_detail_send_btn_iv);
        // The button starts disabled. The TextWatcher below re-enables it after each edit that
        // leaves the field non-empty.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(this);

        inputEdit = (EditText) findViewById(R.id.session_detail_edit_text);
        // Tapping the field closes the emoji panel and jumps to the last message so the latest
        // chat stays visible above the keyboard.
        inputEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideEmojiPanel();
                scrollToPosition(chatAdapter.getItemCount() - 1);
            }
        });
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                sendButton.setEnabled(!TextUtils.isEmpty(inputEdit.getText().toString()));
            }
        });

        // This screen hides the file and call buttons and shows the location button instead.
        findViewById(R.id.session_send_file_btn).setVisibility(View.GONE);
        findViewById(R.id.session_detail_call_iv).setVisibility(View.GONE);
        findViewById(R.id.session_voice_msg_view).setOnClickListener(this);
        findViewById(R.id.session_send_picture_btn).setOnClickListener(this);
        findViewById(R.id.session_send_locate_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.session_send_locate_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareLocationActivity.start(HobbyDiscussGroupMsgActivity1.this, "");
            }
        });

        emojiToggleButton = (PrintView) findViewById(R.id.emoji_open_btn);
        emojiToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the panel also hides the keyboard so the two never overlap. A second tap
                // only closes the panel.
                if (emojiPanel.getVisibility() != View.VISIBLE) {
                    showEmojiPanel();
                    hideKeyboard();
                } else {
                    hideEmojiPanel();
                }
            }
        });

        findViewById(R.id.emoji_url_btn).setOnClickListener(this);
        findViewById(R.id.emoji_video_btn).setOnClickListener(this);
    }

    private void initEmojiPanel() {
        emojiPanel = findViewById(R.id.hobby_discuss_msg_emoji_panel);
        emojiViewPager = (ViewPager) findViewById(R.id.emoji_panel_vp);

        // Each emoji click inserts the emoji's code as text carrying an ImageSpan. The field
        // therefore keeps the plain code for sending while displaying a 20 dp square image,
        // inserted at the cursor.
        ViewPagerAdapter pagerAdapter = new EmojiPagerAdapter(this, 3, 7, new EmojiGridAdapter.OnEmojiSelectListener() {

            @Override
            public void onEmojiClick(String code, int resId) {
                SpannableString spannableString = new SpannableString(code);

                Drawable drawable = getResources().getDrawable(resId);
                int w = DensityUtil.dp2px(20.0f, HobbyDiscussGroupMsgActivity1.this);
                int h = w;

                drawable.setBounds(0, 0, w, h);

                ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);

                spannableString.setSpan(span, 0, code.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                inputEdit.getText().insert(inputEdit.getSelectionStart(), spannableString);

            }

            @Override
            public void onDeleteClick() {
                // Delete is simulated as a hardware backspace, so an emoji span is removed the
                // same way the keyboard would remove it.
                sendBackspace(inputEdit);
            }
        });

        emojiViewPager.setAdapter(pagerAdapter);

        emojiViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setIndicatorSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ViewGroup indicatorLayout = (ViewGroup) findViewById(R.id.chat_emoji_panel_indicator_layout);
        // Old dots and the old list are cleared before rebuilding, so calling this again leaves
        // one dot per page instead of duplicates.
        if (indicatorLayout.getChildCount() != 0) {
            indicatorLayout.removeAllViews();
        }
        if (indicatorViews != null) {
            indicatorViews.clear();
        }

        int count = pagerAdapter.getCount();
        indicatorViews = new ArrayList<View>(count);
        for (int i = 0; i < count; i++) {
            ImageView indicatorImage = new ImageView(this);
            // The padding is the screen density truncated to an int, times 4: a density of 2.75
            // gives 2 × 4 = 8 px on each side.
            int horizontalPadding = Float.valueOf(getScreenDensity()).intValue() * 4;
            indicatorImage.setPadding(horizontalPadding, 0, horizontalPadding, 0);
            indicatorImage.setImageDrawable(SkinUtil.getDrawableByAttr(this, R.attr.emoji_dot));
            indicatorViews.add(indicatorImage);
            indicatorLayout.addView(indicatorImage);
        }
        // The pager opens on its first page, so the first dot starts selected.
        setIndicatorSelected(0);
    }

    private void setIndicatorSelected(int index) {
        // An index outside the dot list is ignored. Otherwise all dots are cleared before one is
        // set, so exactly one stays selected.
        if (indicatorViews == null || index >= indicatorViews.size()) {
            return;
        }
        for (View v : indicatorViews) {
            v.setSelected(false);
        }
        indicatorViews.get(index).setSelected(true);
    }

    private void hideEmojiPanel() {
        // Checking visibility first keeps the toggle button's selected state matched to the panel.
        if (emojiPanel != null && emojiPanel.getVisibility() == View.VISIBLE) {
            emojiPanel.setVisibility(View.GONE);
            emojiToggleButton.setSelected(false);
        }
    }

    private void showEmojiPanel() {
        if (emojiPanel != null && emojiPanel.getVisibility() != View.VISIBLE) {
            emojiPanel.setVisibility(View.VISIBLE);
            emojiToggleButton.setSelected(true);
        }
    }

    private void loadData() {
        // labelNames is cleared and refilled on each call. "a,b" gives [a, b], and a blank string
        // leaves the list empty. An empty middle entry, as in "a,,b", stays in the list and is
        // skipped by addLabels.
        if (discussGroupDef == null) discussGroupDef = new LabelDiscussionGroupDef();

        Timber.i("loadData >>> city_name = %s, tags = %s", discussGroupDef.getCityName(), discussGroupDef.getLabelNames());

        if (labelNames == null) labelNames = new ArrayList<String>();
        labelNames.clear();

        if (!StringUtil.isBlank(discussGroupDef.getLabelNames())) {
            String[] tags = discussGroupDef.getLabelNames().split(",");
            if (tags != null && tags.length > 0) {
                for (int i = 0; i < tags.length; i++) {
                    labelNames.add(tags[i]);
                }
            }
        }

        // A new pager replaces the old one each time, fills from the local database and then loads
        // pageIndex. The WB_GET_LABEL_DISCUSSION_GROUP_MSG_LIST handler reloads it from the
        // database and ends any refresh.
        chatHistoryLoader = new DiscussionGroupChatPager(10, discussGroupDef.getDiscussionGroupId());
        chatHistoryLoader.reloadFromDb();
        chatList = chatHistoryLoader.getChatList();
        // The adapter is replaced only when it already exists, which means loadData was called
        // from an event after initView. On the first call from initData, initView creates the
        // adapter itself.
        if (chatAdapter != null) {
            chatAdapter = new DelegateListAdapter(HobbyDiscussGroupMsgActivity1.this, 4, chatList);
            recyclerView.setAdapter(chatAdapter);
        }
        chatHistoryLoader.loadPage(pageIndex);
    }

    /**
     * The null check covers a call before initView has created the adapter.
     */
    private void notifyDataSetChanged() {
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
    }

    private void notifyDataAddItem() {
        Timber.i("notifyDataAddItem >>> ");
        // Reads the group's last stored message. If no loaded item has the same msgId or msgGuid,
        // it is inserted by time and the list scrolls to the end. Otherwise it replaces the
        // matching item, and only that row's view holder is refreshed.
        LabelDiscussionGroupChatsDef chatDef = LabelDiscussionGroupChatsDef.getDbLastDef(tagDiscussId);
        if (chatDef != null) {
            int index = findItemIndex(chatDef.getMsgId(), chatDef.getMsgGuid());
            if (index < 0) {
                safetyAddItem(chatDef);
                scrollToPosition(chatAdapter.getItemCount() - 1);
            } else {
                chatAdapter.replaceItem(chatDef, index);
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(index);
                chatAdapter.refreshItemView(holder, index);
            }
        }
    }

    /**
     * An item matches on either id, and an empty id never matches, so an item still lacking a
     * server msgId can be found by its msgGuid. The first match wins; the result is -1 for a null
     * list, an empty list or no match.
     */
    private int findItemIndex(String msgId, String msgGuid) {
        if (chatList != null && chatList.size() > 0) {
            for (int index = 0; index < chatList.size(); index++) {
                LabelDiscussionGroupChatsDef chatDef = chatList.get(index);
                if ((!TextUtils.isEmpty(msgId) && TextUtils.equals(chatDef.getMsgId(), msgId))
                        ||
                    (!TextUtils.isEmpty(msgGuid) && TextUtils.equals(chatDef.getMsgGuid(), msgGuid))) {
                    return index;
                }
            }
        }
        return -1;
    }

    private void onRefreshComplete() {
        Timber.i("onRefreshComplete >>> mPageIndex = %s, mRefreshBeforeCount = %s", pageIndex, refreshBeforeCount);
        // Only an active refresh is finished here. The list then scrolls to the first item that
        // was on top before the refresh, offset by the header height so it does not jump.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
            setSelectionFromTop(chatAdapter.getItemCount() - refreshBeforeCount, refreshLayout.getHeaderHeight());
        }
    }

    /**
     * Scans from the newest item backwards and inserts the new item just after the latest one with
     * an earlier time. With times [10, 20, 30], an item at 25 stops at i = 1 and goes to index 2,
     * and an item at 40 goes to index 3. An empty or null list inserts at index 0.
     */
    private void safetyAddItem(LabelDiscussionGroupChatsDef item) {
        Timber.i("safetyAddItem >>> ");
        int index = 0;
        if (chatList != null && chatList.size() > 0) {
            int i;
            for (i = chatList.size()-1; i >= 0; i--) {
                LabelDiscussionGroupChatsDef ts = chatList.get(i);
                if (item.getMsgTime() > ts.getMsgTime()) {
                    index = i+1;
                    break;
                }
            }
            // Not newer than any loaded message: nothing is inserted
            if (i < 0) {
                return;
            }
        }

        chatAdapter.addItem(item, index);
    }

    private void refreshBegin() {
        // The count is taken before anything loads so onRefreshComplete can compute the shift.
        // When fetchFromDb reports success, the list is redrawn and the refresh ends at once, yet
        // loadPage is still called for the same page. Without a pager or without messages, the
        // refresh simply ends.
        refreshBeforeCount = chatAdapter.getItemCount();
        if (chatHistoryLoader != null && chatList.size() > 0) {
            ++pageIndex;
            chatHistoryLoader.setPageIndex(pageIndex);
            if (chatHistoryLoader.fetchFromDb()) {
                notifyDataSetChanged();
                onRefreshComplete();
            }
            Timber.i("refreshBegin >>> mPageIndex = %s", pageIndex);
            chatHistoryLoader.loadPage(pageIndex);
        } else {
            onRefreshComplete();
        }
    }

    private void onMessagesLoaded() {

    }

    /**
     * Places the given adapter position at the top of the list with no offset.
     */
    private void scrollToPosition(int selection) {
        Timber.i("setSelection >>> position = %s", selection);
        setSelectionFromTop(selection, 0);
    }

    private void setSelectionFromTop(int selection, int offset) {
        Timber.i("setSelectionFromTop >>> position = %s, y = %s", selection, offset);
        // The offset is measured in pixels from the list's top edge.
        layoutManager.scrollToPositionWithOffset(selection, offset);
    }

    public void hideKeyboard() {
        if (inputEdit != null) {
            ActivityLauncher.hideKeyboard(this, inputEdit.getWindowToken());
        }
    }

    private String getInputText() {
        if (inputEdit != null) {
            // The text is passed through ActivityLauncher.filterSpecialText before the pickers
            // receive it as a caption.
            return ActivityLauncher.filterSpecialText(inputEdit.getText().toString());
        }
        return "";
    }

    private void clearInput() {
        if (inputEdit != null) {
            inputEdit.setText("");
        }
    }

    private void markSessionRead() {
        // The group's session is marked read by its discussion group id; nothing happens while the
        // record is null.
        if (discussGroupDef != null) {
            SessionHelper.setAllMsgToRead(SessionListDef1.SessionType.SESSION_DISCUSS_GROUP, discussGroupDef.getDiscussionGroupId());
        }
    }

    private void showSendPicDialog() {
        Timber.i("showSendPicMsgDialog >>> ");
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showText(this, "");
            return;
        }

        // Opens the cropping image picker with the current input text; the result returns through
        // onActivityResult and sendPhoto.
        ActivityLauncher.openImagePickerCropped(this, getInputText());
    }

    private void sendText(String msg) {
        Timber.i("sendText >>> msg = %s", msg);
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showText(this, "");
            return;
        }

        // The text goes out with the record's group id. The new item is added later, when the
        // WB_SEND_LABEL_DISCUSSION_GROUP_MSG event arrives.
        if (discussGroupDef == null) {
            ToastUtils.showText(this, "");
            return;
        } else {
            LabelApi.sendTextMessage(discussGroupDef.getDiscussionGroupId(), msg);
        }
    }

    private void sendPhoto(Intent data) {
        Timber.i("sendPhoto >>> data = %s", data);
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showText(this, "");
            return;
        }
        // The input is cleared even when the intent lacks data. A missing intent or group record
        // falls through to the toast at the end.
        clearInput();

        if (data != null) {
            String path  = data.getStringExtra("img_path");
            String desc = data.getStringExtra("img_desc");
            String color = data.getStringExtra("img_desc_color");

            if (discussGroupDef != null) {
                LabelApi.sendLabelDiscussionGroupPic(discussGroupDef.getDiscussionGroupId(), path, desc, color);
                return;
            }

        }
        ToastUtils.showText(this, "");
    }

    /**
     * Resends use the fields stored on the message, including its own discussion group id, rather
     * than the current input.
     */
    private void resendPhoto(ChatMessage msg) {
        Timber.i("sendPhoto >>> chatDef = %s", msg);
        if (msg == null) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showText(this, "");
            return;
        }
        clearInput();

        LabelApi.sendLabelDiscussionGroupPic(msg.getDiscussionGroupId(), msg.getPath(), msg.getDesc(), msg.getDescColor());
    }

    private void sendVideo(Intent data) {
        Timber.i("sendVideo >>> data = %s", data);
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showText(this, "");
            return;
        }
        clearInput();
        if (data != null) {
            String videoUrl = data.getStringExtra("yuanjiao.intent.action.VIDEO_URL");
            String desc     = data.getStringExtra("yuanjiao.intent.action.VIDEO_DESC");
            String color    = data.getStringExtra("yuanjiao.intent.action.VIDEO_DESC_COLOR");

            // Nothing is sent when the video URL extra is missing or empty.
            if (!TextUtils.isEmpty(videoUrl)) {
                LabelApi.sendVideoDiscussionGroupMsg(tagDiscussId, videoUrl, desc, color);
            }
        }
    }

    private void resendVideo(ChatMessage msg) {
        Timber.i("sendVideo >>> chatDef = %s", msg);
        if (msg == null) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showText(this, "");
            return;
        }
        clearInput();
        LabelApi.sendVideoDiscussionGroupMsg(msg.getDiscussionGroupId(), msg.getVideoUrl(), msg.getDesc(), msg.getDescColor());
    }

    private void sendVoice(Intent data) {
        Timber.i("sendVoice >>> data = %s", data);
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showText(this, "");
            return;
        }
        clearInput();
        if (data != null) {
            String filePath = data.getStringExtra("yuanjiao.intent.action.VOICE_PATH");
            String desc = data.getStringExtra("yuanjiao.intent.action.VOICE_DESC");
            String colorCode = data.getStringExtra("yuanjiao.intent.action.VOICE_DESC_COLOR");
            // The duration is read as an int extra and defaults to 0 when the extra is missing.
            int duration = data.getIntExtra("yuanjiao.intent.action.VOICE_LENGTH", 0);

            LabelApi.sendLabelDiscussionGroupAudioMsg(tagDiscussId, filePath, duration, desc, colorCode);
        }
    }

    private void resendVoice(ChatMessage msg) {

        Timber.i("sendVoice >>> chatDef = %s", msg);
        if (msg == null) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showText(this, "");
            return;
        }
        clearInput();
        LabelApi.sendLabelDiscussionGroupAudioMsg(msg.getDiscussionGroupId(), msg.getVoicePath(), msg.getVoiceLength(), msg.getDesc(), msg.getDescColor());
    }

    /**
     * 发送位置
     */
    public void sendTagGroupPos(Intent data) {
        Timber.i("sendTagGroupPosApi >>> ");

        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showText(this, "");
            return;
        }

        // Latitude and longitude default to 0.0 and zoom to 18 when the extras are missing. The
        // message is sent with the user's own uid and this screen's group id.
        if (data != null) {

            String cityId	    = data.getStringExtra("location_city_id");
            String cityName    	= data.getStringExtra("location_city_name");
            String address      = data.getStringExtra("location_address");
            String title        = data.getStringExtra("location_title");
            String imgUrl       = data.getStringExtra("extra_img_url");

            double lat          = data.getDoubleExtra("location_lat", 0.0);
            double lon          = data.getDoubleExtra("location_lng", 0.0);
            int zoom            = data.getIntExtra("location_zoom", 18);

            PosMsgDef posMsgDef = PosMsgDef.newInsDef(lat, lon, cityId, cityName, title, address, zoom, imgUrl);

            LabelApi.sendTagGroupPosMsg(getMyUid(), tagDiscussId, posMsgDef);
        } else {
            ToastUtils.showText(this, "发送位置出错");
        }
    }

    /**
     * 重发位置信息
     */
    public void resendLocation(ChatMessage msg) {
        if (msg != null) {

            // The stored location record is looked up by the message guid and type, then sent
            // again to this screen's group.
            PosMsgDef posMsgDef = PosMsgDef.getDbPosMsgDefByMsgGuid(msg.getMsgGuid(), msg.getMsgType());

            LabelApi.sendTagGroupPosMsg(getMyUid(), tagDiscussId, posMsgDef);
        }
    }

    /**
     * 发送Url
     */
    private void sendWebUrl() {
        Timber.i("sendWebUrl >>>");

        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showText(this, "");
            return;
        }

        // A link is not sent right away. It is appended to the input as "[#text::url#]", where
        // text is the title or the URL if the title is empty: title News and URL u give
        // "[#News::u#]". EmojiSpanner then renders the whole input, and the cursor moves to the
        // end.
        DialogUtil.showAddUrlDialog(this, new DialogUtil.UrlAddListener() {
            @Override
            public void onUrlAdded(String title, String url) {
                if (StringUtil.isBlank(url)) {
                    ToastUtils.showText(getApplicationContext(), "链接不能为空");
                } else {
                    String text = !TextUtils.isEmpty(title) ? title : url;
                    String input = inputEdit.getText().toString() + "[#" + text + "::" + url + "#]";
                    Timber.i("input text = %s", input);
                    inputEdit.setText(EmojiSpanner.getInstance(getApplicationContext()).addAtBitmaps(input));
                    Timber.i("input text = %s", inputEdit.getText().toString());

                    Editable etext = inputEdit.getText();
                    Selection.setSelection(etext, etext.length());
                }
            }
        });
    }

    public void scrollToBottom() {
        // Does nothing while the list is empty, so the scroll target is never -1.
        if (chatAdapter != null && chatAdapter.getItemCount() > 0) {
            scrollToPosition(chatAdapter.getItemCount() - 1);
        }
    }

    public void sendBackspace(EditText editText) {
        // Only a key-down event is dispatched, and that is enough for EditText to delete one
        // character or span.
        editText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    public void sendPhotoList(List<ContentValues> list) {
        Timber.i("sendPhoto >>> values = %s", list);
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showText(this, "");
            return;
        }
        clearInput();

        // The first image is sent at once and removed from the caller's list. Each remaining image
        // is posted 1000 ms after the previous one: three images go out at 0, 1000 and 2000 ms.
        if (list != null && list.size() > 0) {
            ContentValues values = list.get(0);
            this.sendImageValues(values);
            list.remove(values);
        }

        if (list != null && list.size() > 0) {
            int count = 0;
            for (final ContentValues value : list) {
                count++;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendImageValues(value);
                    }
                }, count * 1000);
            }
        }
    }

    /**
     * A null entry is skipped. The picture is read from the path, desc and descColor keys and sent
     * to this screen's group.
     */
    private void sendImageValues(ContentValues values) {
        if (values == null) {
            return;
        }

        String path  = values.getAsString("path");
        String desc = values.getAsString("desc");
        String color = values.getAsString("descColor");

        LabelApi.sendLabelDiscussionGroupPic(discussGroupDef.getDiscussionGroupId(), path, desc, color);
    }

    public void previewImage(ChatMessage msg, View view) {
        // Collects the original image URLs of every picture message in list order. The clicked
        // message's URL is looked up in that list to choose the starting page of the gallery.
        List<String> urls = new ArrayList<String>();
        if (chatList != null && chatList.size() > 0) {
            for (LabelDiscussionGroupChatsDef chatDef : chatList) {
                PomeloMessageHub.MessageType msgType = PomeloMessageHub.MessageType.fromCode(chatDef.getMsgType());
                if (PomeloMessageHub.MessageType.MSG_LABEL_DISCUSSION_GROUP_PIC == msgType) {
                    urls.add(chatDef.getOriginalImgUrl());
                }
            }
        }

        if (urls.size() > 0) {
            int index = urls.indexOf(msg.getUrl());
            ImagePreviewSampleActivity.launchUrls(this, urls, index);
        }
    }

    public void showDeleteMsgDialog(final ChatMessage msg) {
        DialogUtil.showConfirmDialog(
                this,
                SkinUtil.buildTwoColorText("", "", "仅在我的聊天记录中删除该消息，不影响其他人的聊天记录", ""),
                "",
                true,
                true,
                null
        );
    }

    public void showResendConfirm(final ChatMessage msg) {
        // Confirming the dialog resends the message by its type.
        DialogUtil.showNormalTextDialog(
                this,
                "",
                 "         确认重发该消息?         ",
                new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                         resendByType(msg);
                     }
                }
        );
    }

    private void resendByType(ChatMessage chatDef) {
        if (chatDef == null) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showText(this, "");
            return;
        }
        // The stored chat record with this guid is deleted before the send, so the resent copy
        // does not sit beside the failed one.
        LabelApi.deleteDiscussionGroupChats(chatDef.getMsgGuid());

        PomeloMessageHub.MessageType type =
                PomeloMessageHub.MessageType.fromCode(chatDef.getMsgType());

        // Text goes through sendText with the current group, the other types through their resend
        // methods. Any other type is not resent, though its record was already deleted above.
        switch (type) {
            case MSG_LABEL_DISCUSSION_GROUP_TEXT:
                sendText(chatDef.getText());
                break;

            case MSG_LABEL_DISCUSSION_GROUP_PIC:
                resendPhoto(chatDef);
                break;

            case MSG_LABEL_DISCUSSION_GROUP_VIDEO:
                resendVideo(chatDef);
                break;

            case MSG_LABEL_DISCUSSION_GROUP_AUDIO:
                resendVoice(chatDef);
                break;

            case MSG_SEND_TAG_GROUP_POS:
                resendLocation(chatDef);
                break;

            default:
                break;
        }
    }

    public void openLocationMap(ChatMessage msg) {
        // Tapping an avatar opens the sender's details. A group with an industry id opens with the
        // industry map entry and its industry name, or an empty name when the industry is unknown;
        // any other group opens with the hobbies map entry.
        if (!TextUtils.isEmpty(discussGroupDef.getIndustryId())) {
            IndustryDef industryDef = LabelApi.findIndustryById(discussGroupDef.getIndustryId());
            if (industryDef == null) industryDef =new IndustryDef();
            ActivityLauncher.startPersonDetail(HobbyDiscussGroupMsgActivity1.this, msg.getSenderUid(), PersonChatHistoryListDef.EnterType.ENTER_INDUSTRY_MAP, discussGroupDef.getDiscussionGroupId(), industryDef.getIndustryName(), "");
        } else {
            ActivityLauncher.startPersonDetail(HobbyDiscussGroupMsgActivity1.this, msg.getSenderUid(), PersonChatHistoryListDef.EnterType.ENTER_HOBBIES_MAP, discussGroupDef.getDiscussionGroupId(), "", "");
        }
    }

    /**
     * Each adapter callback below casts its item to ChatMessage, so an item of another class would
     * throw ClassCastException.
     */
    @Override
    public void onDelete(Object item) {
        this.onItemClickAction((ChatMessage) item);
    }
    public void onItemClickAction(ChatMessage msg) {

    }

    @Override
    public void onImageClicked(Object item, View view) {
        this.onImageItemClick((ChatMessage) item, view);
    }

    public void onImageItemClick(ChatMessage msg, View view) {
        if (msg != null) {
            // A URL ending in .gif, in any letter case, opens the GIF viewer; every other image
            // opens the gallery preview.
            if (msg.getUrl().toLowerCase().endsWith(".gif")) {
                openGifPreview(msg);
            } else {
                previewImage(msg, view);
            }
        }

    }

    @Override
    public void onResend(Object item) {
        this.onResendClick((ChatMessage) item);
    }

    public void onResendClick(ChatMessage msg) {
        if (msg != null) {
            showResendConfirm(msg);
        }
    }

    @Override
    public void onQrCodeCardClicked(Object item, View view) {
        this.onItemLongTouch((ChatMessage) item, view);
    }

    public void onItemLongTouch(ChatMessage msg, View view) {

    }

    @Override
    public void onClear(Object item) {
        this.onItemMenuAction((ChatMessage) item);
    }

    public void onItemMenuAction(ChatMessage msg) {

    }

    @Override
    public void onCardClick(Object item, View view) {
        this.onItemMenuView((ChatMessage) item, view);
    }

    public void onItemMenuView(ChatMessage msg, View view) {

    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    public void onAvatarLongClick(Object item) {
        this.onItemAvatarAction((ChatMessage) item);
    }

    public void onItemAvatarAction(ChatMessage msg) {

    }

    @Override
    public void onDeleteBtnClick(Object item) {
        this.showDeleteMsgDialog((ChatMessage) item);
    }

    @Override
    public void onAvatarClick(Object item) {
        this.onItemLocationAction((ChatMessage) item);
    }

    public void onItemLocationAction(ChatMessage msg) {
        if (msg != null) {
            openLocationMap(msg);
        }
    }

    @Override
    public void onForward(Object item) {
        this.onItemForwardAction((ChatMessage) item);
    }

    public void onItemForwardAction(ChatMessage msg) {

    }

    @Override
    public void onClearBtnClick(Object item) {
        this.onItemCheckedAction((ChatMessage) item);
    }

    public void onItemCheckedAction(ChatMessage msg) {

    }

    /**
     * EventBus calls this method on the main thread because of its onEventMainThread name, so it
     * may touch views directly.
     */
    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.WB_GET_LABEL_DISCUSSION_GROUP_MSG_LIST == event.getEventType()) {
            Timber.i("WB_GET_ORG_HISTORY_MSG >>> code = %s", event.getCode());
            // Code 3 only shows a toast. Codes 4 and 200 reload the pager from the database and
            // redraw the list. Every code ends a running refresh.
            switch (event.getCode()) {
                case 3:
                    ToastUtils.showText(this, "已加载完所有消息");
                    break;
                case 4:
                case 200:
                    chatHistoryLoader.reloadFromDb();
                    notifyDataSetChanged();
                    break;
                default:
                    break;
            }

            onRefreshComplete();
            onMessagesLoaded();
        } else if (ApiEvent.EventType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG == event.getEventType()) {
            // Any code other than 200 shows a failure toast. On success the event data carries the
            // group id; a non-String value counts as an empty id.
            if (event.getCode() != 200) {
                ToastUtils.showText(this, "发送消息失败");
            } else {
                String discussGroupId = "";
                if (event.getData() instanceof String) {
                    discussGroupId = (String) event.getData();
                } else {
                    discussGroupId = "";
                }

                // When this screen is in front and the message belongs to another group, only a
                // tip with that session's summary appears. When another screen is in front, the
                // event is ignored here. Otherwise the new message is merged into the list.
                if (AppContext.currentActivity == HobbyDiscussGroupMsgActivity1.this && !TextUtils.equals(tagDiscussId, discussGroupId)) {
                    showTipPopup(LabelApi.getSessionSummary(discussGroupId));
                    return;
                } else if (AppContext.currentActivity != HobbyDiscussGroupMsgActivity1.this) {
                    return;
                }

                notifyDataAddItem();
                scrollToBottom();
            }
        } else if (ApiEvent.EventType.WB_EXIT_DISCUSSION_GROUP == event.getEventType()) {
            // After a successful exit from the group, the session is marked read and the screen
            // closes.
            if (event.getCode() == 200) {
                markSessionRead();
                finish();
            }
        } else if (ApiEvent.EventType.WB_SYNC_DISCUSSION_GROUP == event.getEventType() || ApiEvent.EventType.WB_GET_DISCUSSION_GROUP_DETAIL == event.getEventType()) {
            if (event.getCode() == 200) {
                // A successful sync or detail result re-reads the group. loadData rebuilds the
                // pager and adapter, and updateHeader redraws the city and labels.
                discussGroupDef = LabelApi.findGroupByDiscussionGroupId(tagDiscussId);
                loadData();
                updateHeader();
            }
        } else if (ApiEvent.EventType.WB_APP_MSG_ACTION == event.getEventType()) {

            String saction = StringUtil.asString(event.getData());
            // Tips from other parts of the app appear only while this class is the current screen
            // by name.
            if (!TextUtils.equals(AppContext.currentClassName, TAG)) {
                return;
            }
            showTipPopup(ContactSync.getActionTitleById(saction));
        } else if (ApiEvent.EventType.WB_APP_MSG_O2O == event.getEventType()) {
            String sessionUid = StringUtil.asString(event.getData());
            if (!TextUtils.equals(AppContext.currentClassName, TAG)) {
                return;
            }
            showTipPopup(ContactSync.getLastMessageText(sessionUid));
        } else if (ApiEvent.EventType.WB_APP_MSG_ORG == event.getEventType()) {
            if (!TextUtils.equals(AppContext.currentClassName, TAG)) {
                return;
            }
            String sessionUid = StringUtil.asString(event.getData());
            showTipPopup(ContactSync.getLastChatSummary(sessionUid));
        } else if (ApiEvent.EventType.WB_APP_MSG_QUN == event.getEventType()) {
            String sessionUid = StringUtil.asString(event.getData());
            if (!TextUtils.equals(AppContext.currentClassName, TAG)) {
                return;
            }
            // A group chat tip is skipped when the stored hidden-session string contains the
            // session uid.
            String hideSessionUids = AppPrefs.getHideSessionUids(getApplicationContext());

            if (hideSessionUids.contains(sessionUid)) {
                return;
            }

            showTipPopup(ContactSync.getGroupName(sessionUid));
        } else if (ApiEvent.EventType.WB_APP_MSG_NOTICE == event.getEventType()) {
            String sessionUid = StringUtil.asString(event.getData());
            // Notice tips use the current activity instance for this check rather than the class
            // name.
            if (AppContext.currentActivity != HobbyDiscussGroupMsgActivity1.this) {
                return;
            }
            showTipPopup(ContactSync.getNoticeBoardSource(sessionUid));
        }
    }

}
