/*
 * Lets the user pick members of one organisation and send the same text, link, emoji, image, voice
 * or video message to each of them. onCreate reads the org id and any cached member list, builds
 * the list and the select-all box, and then reloads members on a worker thread, keeping only those
 * who have agreed and are not on no-disturb. A selection is held in three places that are kept in
 * step: the member's checked flag, selectedUsers, and selectedViews, a uid-keyed map of the chip
 * views in the bottom strip. Text is sent from the send button. Images, voice and video come back
 * through onActivityResult, and every send loops over selectedUsers.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.EmojiGridAdapter;
import com.youth.weibang.adapter.EmojiPagerAdapter;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.api2.ApiRequests;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.MessageApi;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.event.ImageDisplayHelper;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.TextFormatter.callback.FileDownloadCallback;
import com.youth.weibang.picker.image.ActivityResultParser;
import com.youth.weibang.module.ListDataCache;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.NetworkUtil;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

/**
 * Handles the clicks for the input-bar buttons registered in initInputViews and dispatches on the
 * view id.
 */
public class MultipleSelectContactsActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Used as the log tag and also returned from getKey.
     */
    private static String TAG = MultipleSelectContactsActivity.class.getSimpleName();

    /**
     * Read from the "org_id" intent extra and used for the cache lookup, the contact query and the
     * person-detail launch.
     */
    private String                          orgId;
    private ListView listView;
    /**
     * Rows shown by the adapter. It is first filled from the cache, then replaced by the filtered
     * background result, and each item's checked flag is the row's checkbox state.
     */
    private List<OrgUserListDefRelational>  userList;
    private ListViewAdapter contactAdapter;
    private PrintCheck allSelectCheckBox;
    /**
     * The recipients of every send. Entries are added and removed only together with the matching
     * entry in selectedViews.
     */
    private List<OrgUserListDefRelational>   selectedUsers;
    /**
     * Chip views in the bottom strip, keyed by uid. The select-all loop checks this map so it does
     * not add a second chip for a user.
     */
    private HashMap<String,View>            selectedViews;
    /**
     * Container of the strip. It is made visible when a chip is added and hidden when
     * bottomParentLayout has no children left.
     */
    private View                            bottomLayout;
    private ViewGroup                       bottomParentLayout;
    /**
     * Replaced by an empty OrgListDef when the lookup fails, so the org.getOrgId() and
     * getOrgName() calls in the send methods have an object to call.
     */
    private OrgListDef                      org = null;


    // 在后台线程加载联系人，完成后刷新列表
    private void loadUsersInBackground(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This loads on a worker thread. userList is replaced on the UI thread together
                // with setUsers, so the select-all and uncheck loops act on the list the adapter
                // shows.
                final List<OrgUserListDefRelational> users = filterNoDisturbUsers();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // refreshContactList posts again with runOnUiThread. Because this code is
                        // already on the UI thread, that post runs at once, so the adapter gets
                        // the new list straight after it is assigned.
                        userList = users;
                        refreshContactList();
                    }
                });
            }
        }).start();
    }

    /**
     * 发送文本消息
     */
    private void sendTextMessage(String text){

        // The default toast says no contact was chosen, and it is replaced only when at least one
        // recipient exists. For example, with 3 selected users the toast reports 3.
        String msg = "你还没有选择联系人";
        if(selectedUsers != null && selectedUsers.size() > 0){
            for (OrgUserListDefRelational user : selectedUsers) {
                // Makes one request per recipient, each tagged with this org's id and name and the
                // ENTER_ORG entry type.
                ApiRequests.sendTextByUid(getMyUid(), user.getUid(), text, org.getOrgId(), org.getOrgName(),
                        PersonChatHistoryListDef.EnterType.ENTER_ORG);
            }
            msg = "消息已发送给" + selectedUsers.size() + "人";
        }

        // The count in the toast is the size of selectedUsers, not a count of requests that
        // succeeded.
        ToastUtils.showText(this, msg);
    }

    /**
     * 发送视频消息
     */
    private void sendVideoMessage(String videoUrl, String videoDesc, String descColor){

        // The input box is cleared even when no recipient is selected.
        if(this.editText!=null){
            this.editText.setText("");
        }

        String msg = "你还没有选择联系人";
        if(selectedUsers != null && selectedUsers.size() > 0){
            for (OrgUserListDefRelational user : selectedUsers) {
                ApiRequests.sendVideoByUid(getMyUid(), user.getUid(), videoUrl, videoDesc, descColor, org.getOrgId(), org.getOrgName(),
                        PersonChatHistoryListDef.EnterType.ENTER_ORG);
            }

            msg = "消息已发送给" + selectedUsers.size() + "人";
        }

        ToastUtils.showText(this, msg);
    }

    /**
     * 发送文件
     * @param uid 接收者
     * @param filePath 文件路径
     * @param fileDesc 描述
     * @param fileDescColor 描述颜色
     */
    private void sendFileToUsers(final String uid, final String filePath, final String fileDesc, final String fileDescColor){
        // Downloads the file at filePath to a local File and then sends it to the single uid
        // given. sendImages calls this once per recipient.
        BitmapUtils.downloadFile(this, filePath, new FileDownloadCallback() {
            @Override
            public void onError(Throwable ex) {
                // Logs the failure, then posts the toast with runOnUiThread so it is shown on the
                // UI thread whichever thread the callback runs on.
                Timber.e(ex, "sendFileToUsers >>> download failed");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showText(MultipleSelectContactsActivity.this, "图片发送失败");
                    }
                });
            }

            @Override
            public void onSuccess(File file) {
                // A missing file is dropped without notice; a failed download is reported in
                // onError. The user has already seen the "sent" toast from sendImages.
                if (file == null || !file.exists()) {
                    return;
                }

                // Sends the original filePath together with the local file's length, name and
                // path, and the org's id and name.
                ApiRequests.sendPicByUid(getMyUid(), uid, filePath,
                        fileDesc, fileDescColor, file.length(), file.getName(), FileUtil.getFilePath(file), org.getOrgId(), org.getOrgName(),
                            PersonChatHistoryListDef.EnterType.ENTER_ORG);
            }

            // Nothing is done when the download starts.
            @Override
            public void onStart() {

            }
        });
    }

    /**
     * 发送图片消息
     */
    private void sendImages(final List<ContentValues> sendList){

        Timber.i("loadUri >>> images = %s", sendList);

        // A null or empty result returns with no toast.
        if (sendList == null || sendList.size() <= 0) {
            return;
        }

        // Checks the network before anything else, including before the input box is cleared.
        if(!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showText(this,"请检查您的网络连接");
            return;
        }

        if(this.editText!=null){
            this.editText.setText("");
        }

        String msg = "你还没有选择联系人";
        if(selectedUsers != null && selectedUsers.size() > 0){
            // Only the first entry is read, using its "path", "desc" and "descColor" keys.
            ContentValues model = sendList.get(0);
            String path = model.getAsString("path");
            String desc = model.getAsString("desc");
            String descColor = model.getAsString("descColor");

            // Uses the index as the delay step. With 3 recipients, indexes 0, 1 and 2 start their
            // downloads after 0, 1 and 2 seconds.
            for (int i = 0; i < selectedUsers.size(); i++) {
                // 只发送单张图片
                sendFileDelayed(i, selectedUsers.get(i).getUid(), path, desc, descColor);
            }

            // This toast is shown at once, before any delayed download has started.
            msg = "消息已发送给" + selectedUsers.size() + "人";
        }

        ToastUtils.showText(this, msg);
    }

    // 每个联系人间隔一秒发送
    private void sendFileDelayed (int i, final String uid, final String path, final String desc, final String descColor) {
        // The Handler is bound to the calling thread's looper, which is the main thread here
        // because the call chain starts in onActivityResult. The delay is i × 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendFileToUsers(uid, path, desc, descColor);
            }
        }, i * 1000);
    }

    /**
     * Reads the voice path, description, colour and length extras from the recorder result and
     * sends them to every selected user.
     */
    private void sendVoice(Intent data){
        Timber.i("sendVoice >>> data = %s", data);

        // Unlike sendImages, this clears the input box before it checks the network.
        if(this.editText!=null){
            this.editText.setText("");
        }

        if(!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showText(this,"请检查您的网络连接");
            return;
        }

        // A null intent ends here with no toast. A missing length extra becomes 0.
        if (data != null) {
            String voicePath = data.getStringExtra("yuanjiao.intent.action.VOICE_PATH");
            String voiceDesc = data.getStringExtra("yuanjiao.intent.action.VOICE_DESC");
            String voiceDescColor = data.getStringExtra("yuanjiao.intent.action.VOICE_DESC_COLOR");
            int voiceLen = data.getIntExtra("yuanjiao.intent.action.VOICE_LENGTH", 0);

            String msg = "你还没有选择联系人";
            if(selectedUsers != null && selectedUsers.size() > 0){
                for (OrgUserListDefRelational user : selectedUsers) {
                    ApiRequests.sendVoiceByUid(getMyUid(), user.getUid(), voicePath, voiceDesc, voiceDescColor, voiceLen, org.getOrgId(), org.getOrgName(),
                            PersonChatHistoryListDef.EnterType.ENTER_ORG);
                }

                msg = "消息已发送给" + selectedUsers.size() + "人";
            }

            ToastUtils.showText(this, msg);
        }
    }


    /**
     * 从用户列表中去掉选中的用户
     */
    private void uncheckUser(OrgUserListDefRelational user){
        // Matches by uid rather than by object, so the row is found even when the list holds a
        // different object for the same user. It stops at the first match and then redraws the
        // list.
        for(OrgUserListDefRelational listedUser : userList){
            if(TextUtils.equals(listedUser.getUid(), user.getUid())){
                listedUser.setChecked(false);
                contactAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void initData(){

        getMyUid();
        this.orgId = getIntent().getStringExtra("org_id");
        userList = new ArrayList<>();
        selectedViews = new HashMap<>();
        selectedUsers = new ArrayList<OrgUserListDefRelational>();
        // Stored for filterNoDisturbUsers, which passes it as the third argument of
        // OrgApi.getOrgContacts.
        showNoDisturb = MessageApi.isOnlineStatusHidden(getApplicationContext());


        this.org = ContactSync.findOrgByIdChecked(this.orgId);

        if (this.org == null) {
            this.org = new OrgListDef();
        }

        // Must run before initView, because the adapter is built on the userList reference, so
        // cached members appear before the background load finishes.
        loadCachedUserList();
    }


    private void initView(){
        setHeaderText("群发消息");
        showHeaderBackBtn(true);
        // Tapping empty space closes both the emoji panel and the soft keyboard.
        findViewById(R.id.multiple_select_contact_rootview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideEmojiPanel();
                hideKeyboard();
            }
        });
        listView = (ListView) findViewById(R.id.multiple_select_list_view);
        // Returning false leaves the touch to the list, so scrolling and row clicks still work
        // after the panel and keyboard are closed.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    hideEmojiPanel();
                    hideKeyboard();
                }
                return false;
            }
        });
        allSelectCheckBox = (PrintCheck) findViewById(R.id.multiple_all_select_check_box);
        // 全选复选框
        allSelectCheckBox.setChecked(false);
        allSelectCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already flipped state when the click arrives, so isChecked() gives
                // the new state. The row flags, selectedUsers and the bottom strip are updated
                // together.
                if(allSelectCheckBox.isChecked()){
                    for(OrgUserListDefRelational user:userList){
                        user.setChecked(true);
                        // The uid check skips users who already have a chip, for example users
                        // picked one by one before select-all.
                        if(!selectedViews.containsKey(user.getUid())){
                            addSelectedView(user);
                        }
                    }
                }else{
                    for(OrgUserListDefRelational user:userList){
                        user.setChecked(false);
                        // removeSelectedView does nothing for a user without a chip, so unchecking
                        // everything is harmless for users who were never selected.
                        removeSelectedView(user);
                    }
                }

                contactAdapter.notifyDataSetChanged();
            }
        });
        // 初始化用户列表
        contactAdapter = new ListViewAdapter(userList,this);
        listView.setAdapter(contactAdapter);
        initBottomViews();


        // Adds a link marker to the end of the current text in the form [#title::url#]. A blank
        // url is rejected with a toast, and an empty title falls back to the url: title "" and url
        // "u" give "[#u::u#]".
        this.linkInputCallback = new DialogUtil.UrlAddListener() {
            @Override
            public void onUrlAdded(String title, String url) {

                if (StringUtil.isBlank(url)) {
                    ToastUtils.showText(getApplicationContext(), "链接不能为空");
                    return;
                }

                String mTitle = TextUtils.isEmpty(title) ? url : title ;
                String mUrl = url;

                String editStr = editText.getText().toString();
                StringBuilder sbBuilder = new StringBuilder(editStr)
                        .append("[#")
                        .append(mTitle)
                        .append("::")
                        .append(mUrl)
                        .append("#]");

                editText.setText(sbBuilder.toString());
                Editable mEditable = editText.getText();
                // Moves the cursor to the end so further typing follows the marker.
                Selection.setSelection(mEditable, mEditable.length());
            }
        };

        loadUsersInBackground();

    }
    /**
     * 显示表情面板
     */
    private void showEmojiPanel() {
        if (null != emojiPanel && emojiPanel.getVisibility() != View.VISIBLE) {
            emojiPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏表情面板
     */
    private void hideEmojiPanel() {
        // The null check covers calls made before initEmojiPanel has assigned the panel.
        if (null != emojiPanel && emojiPanel.getVisibility() == View.VISIBLE) {
            emojiPanel.setVisibility(View.GONE);
        }
    }

    /**
     * 当前选中的指示点
     */
    private void selectEmojiPage(int selectId) {
        // Clears every dot and then marks one. An index at or past the dot count is ignored.
        if (emojiDots != null && selectId < emojiDots.size()) {
            for (View indicator : emojiDots) {
                indicator.setSelected(false);
            }

            emojiDots.get(selectId).setSelected(true);
        }
    }

    /**
     * 初始化表情面板控件
     */
    private void initEmojiPanel() {
        emojiPanel = findViewById(R.id.chat_emoji_panel);

        findViewById(R.id.emoji_open_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button toggles the panel, and the keyboard is hidden only when the panel
                // opens.
                if (emojiPanel.getVisibility() != View.VISIBLE) {
                    showEmojiPanel();
                    hideKeyboard();
                }
                else {
                    hideEmojiPanel();
                }
            }
        });

        this.emojiViewPager = (ViewPager) findViewById(R.id.emoji_panel_vp);
        emojiViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                selectEmojiPage(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        ViewPagerAdapter emojiAdapter = new EmojiPagerAdapter(this, 3, 7, new EmojiGridAdapter.OnEmojiSelectListener() {
            @Override
            public void onDeleteClick() {
                deleteLastChar(editText);
            }

            @Override
            public void onEmojiClick(String txt, int resId) {
                // The emoji text is kept as plain characters with an ImageSpan over all of them,
                // so the text holds txt while a 20 dp picture is drawn. It is inserted at the
                // selection start, not appended.
                SpannableString spannableString = new SpannableString(txt);
                Drawable drawable = getResources().getDrawable(resId);
                int dp20 = DensityUtil.dpToPx(20.0f, MultipleSelectContactsActivity.this);
                drawable.setBounds(0, 0, dp20, dp20);
                ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                spannableString.setSpan(span, 0, txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                editText.getText().insert(editText.getSelectionStart(), spannableString);
            }
        });

        emojiViewPager.setAdapter(emojiAdapter);

        //初始化指示条
        ViewGroup dotLayout = (ViewGroup) findViewById(R.id.chat_emoji_panel_indicator_layout);
        // Clears any dots from an earlier run so a second call does not double them.
        if (dotLayout.getChildCount() != 0) {
            dotLayout.removeAllViews();
        }

        if (null != emojiDots) {
            emojiDots.clear();
        }

        // One dot is made per emoji page, so the dots and the pages share indexes in
        // selectEmojiPage.
        int count = emojiAdapter.getCount();
        emojiDots = new ArrayList<View>(count);
        for (int i = 0; i < count; i++) {
            ImageView indicator = new ImageView(this);
            // Takes the integer part of the screen density times 4. For example, a density of 2.75
            // gives 2 × 4 = 8 pixels of padding on each side.
            int horizontalPadding = Float.valueOf(getScreenDensity()).intValue() * 4;
            indicator.setPadding(horizontalPadding, 0, horizontalPadding, 0);
            indicator.setImageDrawable(SkinUtil.getDrawableByAttr(this, R.attr.emoji_dot));
            emojiDots.add(indicator);
            dotLayout.addView(indicator);
        }

        //显示第一页
        selectEmojiPage(0);
    }


    /** 初始化信息输入控件 */
    private void initInputViews() {
        this.pictureButton = findViewById(R.id.session_send_picture_btn);
        this.pictureButton.setOnClickListener(this);

        this.voiceButton = findViewById(R.id.session_voice_msg_view);
        this.voiceButton.setOnClickListener(this);
        this.callButton = findViewById(R.id.session_detail_call_iv);
        this.callButton.setVisibility(View.GONE);
        callButton.setOnClickListener(this);

        findViewById(R.id.session_send_file_btn).setVisibility(View.GONE);
        findViewById(R.id.emoji_url_btn).setOnClickListener(this);
        findViewById(R.id.emoji_video_btn).setOnClickListener(this);

        findViewById(R.id.session_send_file_btn).setOnClickListener(this);

        this.editText = (EditText) findViewById(R.id.session_detail_edit_text);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideEmojiPanel();
            }
        });
        this.sendButton = (TextView) findViewById(R.id.session_detail_send_btn_iv);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty input gives a toast. Otherwise the text is sent only when the network
                // is connected, and the box is cleared after sending.
                if(editText.getText().toString().equals("")|| editText.getText().toString()==null){
                    ToastUtils.showText(getApplicationContext(),"发送的消息不能为空");
                }else{
                    if(isNetworkConnected()) {
                        sendTextMessage(editText.getText().toString());
                        editText.setText("");
                    }else{
                        ToastUtils.showText(getApplicationContext(),"请检查您的网络连接");
                    }
                }
            }
        });
        // The button starts disabled, and the watcher below enables it whenever the box holds
        // text.
        sendButton.setEnabled(false);

        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, so clearing the box, including the clears in the send
                // methods, disables the button again.
                sendButton.setEnabled(!TextUtils.isEmpty(editText.getText().toString()));
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multiple_select_contacts_layout);
        // Set before the init methods, so hideKeyboard can use it from any listener they install.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // initData must come first, since initView builds the adapter from userList and starts the
        // background reload.
        initData();
        initView();
        initInputViews();
        initEmojiPanel();
    }


    /**
     * 初始化底层选择列表视图
     */
    private void initBottomViews(){
        bottomLayout = findViewById(R.id.multiple_edit_mem_bottom_layout);
        bottomParentLayout = (ViewGroup) findViewById(
                R.id.multiple_edit_mem_bottom_parent_layout);
    }

    /**
     * 本地加载第一次刷新联系人列表
     */
    private void loadCachedUserList() {
        Timber.i("loadCacheOrgUserList begin");
        /* 如果本地有缓存对象，加载之 */
        ListDataCache cacheModel = AppContext.getInstance().getContactCacheModel();
        if (null == cacheModel) {
            cacheModel = new ListDataCache();
        }

        // When orgId is empty or has no cache entry, userList stays the empty list created in
        // initData.
        if (!TextUtils.isEmpty(this.orgId) && cacheModel.getOrgUsers().containsKey(this.orgId)) {
            this.userList = cacheModel.getOrgUsers().get(this.orgId);
        }

        if (null == this.userList) {
            this.userList = new ArrayList<>();
        }

        // The waiting dialog is shown only when nothing was cached. refreshContactList hides it
        // after the background load.
        if (this.userList.size() <= 0) {
            showWaittingDialog();
        }

        Timber.i("loadCacheOrgUserList end mUserList size = %s", this.userList.size());
    }

    /**
     * Set in initData from MessageApi.isOnlineStatusHidden.
     */
    private boolean showNoDisturb = false;

    /**
     * 过滤掉免打扰用户
     */
    private List<OrgUserListDefRelational> filterNoDisturbUsers(){
        Timber.i("filterOrgNoDisturbUser >>> begin");

        List<OrgUserListDefRelational> selectedList = new ArrayList<OrgUserListDefRelational>();
        // Keeps only users who are not on org no-disturb and whose isAgree is true. A null or
        // empty result gives a new empty list, never null.
        List<OrgUserListDefRelational> contacts = OrgApi.getOrgContacts(this.orgId, 0, showNoDisturb);

        if(contacts != null && contacts.size() >0 ){
            for(OrgUserListDefRelational user:contacts){
                if(!user.isOrgNoDisturb() && user.isAgree()){
                    selectedList.add(user);
                }
            }
        }
        Timber.i("filterOrgNoDisturbUser >>> end");
        return selectedList;
    }

    /*
     * 群发联系人列表适配器
     */
    private class ListViewAdapter extends BaseAdapter{
        private List<OrgUserListDefRelational> users;
        private Context context;
        public ListViewAdapter(List<OrgUserListDefRelational> users, Context ctx){
            this.users = users;
            this.context = ctx;
        }
        public void setUsers(List<OrgUserListDefRelational> users){
            this.users = users;
            this.notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            if(users!=null){
                return users.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            if(users!=null){
                return users.get(i);
            }
            return null;
        }

        @Override
        public long getItemId(int i) {
            if(users!=null){
                return i;
            }
            return 0;
        }
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            ViewHolder holder = null;
            // Uses the view-holder pattern. The listeners are attached again on each bind because
            // a recycled row may now show a different user, and each one captures this row's user.
            final OrgUserListDefRelational user = users.get(position);
            if(view == null){
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.multiple_select_contact_item,null);
                holder.avatarView = (ImageView) view.findViewById(R.id.multiple_select_item_avatar);
                holder.nameView = (TextView) view.findViewById(R.id.multiple_select_item_name_tv);
                holder.checkBox = (PrintCheck) view.findViewById(R.id.multiple_select_item_checkbox);
                view.setTag(holder);
            }else{
                holder = (ViewHolder) view.getTag();
            }

            // The resolved online status selects the display mode of the avatar.
            int online = MessageApi.resolveOnlineStatus(MultipleSelectContactsActivity.this, user.getStatus());
            ImageDisplayHelper.displayByModeAlt(online, user.getAvatarThumbnailUrl(), holder.avatarView);
            String displayName = ContactSync.getOrgUserRemark(users.get(position).getUid(), users.get(position).getOrgId());
            holder.nameView.setText(displayName);

            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Tapping the avatar opens the member's detail screen instead of toggling the
                    // selection.
                    ActivityLauncher.startPersonDetail(MultipleSelectContactsActivity.this, user.getUid(), PersonChatHistoryListDef.EnterType.ENTER_ORG, orgId, org.getOrgName(), "");
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    hideEmojiPanel();
                    hideKeyboard();
                    // Flips the model flag, redraws so the checkbox follows, and then adds or
                    // removes the chip to match.
                    user.setChecked(!user.isChecked());
                    contactAdapter.notifyDataSetChanged();
                    if(user.isChecked()){
                        addSelectedView(user);
                    }else{
                        removeSelectedView(user);
                    }
                }
            });

            // The checkbox is set from the model on every bind, so a recycled row never keeps
            // another user's tick.
            if(users.get(position).isChecked()){
                holder.checkBox.setChecked(true);
            }else{
                holder.checkBox.setChecked(false);
            }

            // The checkbox does the same toggle as the row itself.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    hideEmojiPanel();
                    hideKeyboard();
                    user.setChecked(!user.isChecked());
                    contactAdapter.notifyDataSetChanged();
                    if(user.isChecked()){
                        addSelectedView(user);
                    }else{
                        removeSelectedView(user);
                    }
                }
            });
            return view;
        }
        class ViewHolder{
            ImageView avatarView;
            TextView nameView;
            PrintCheck checkBox;
        }

    }

    /**
     *  刷新联系人列表
     */
    private void refreshContactList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideWaittingDialog();
                // The null check covers a load that finishes before initView has created the
                // adapter.
                if (null != contactAdapter) {
                    // 刷新数据
                    contactAdapter.setUsers(userList);
                }
            }
        });
    }

    /*
     * 删除选中联系人
     */
    public void removeSelectedView(OrgUserListDefRelational user){
        DebugLog.logInfo(TAG,"=== remove view ====");
        // Acts only when a chip exists for the uid. It removes the user and the chip together and
        // hides the strip once the last chip is gone.
        final View view = selectedViews.get(user.getUid());
        if(view != null){
            selectedUsers.remove(user);
            selectedViews.remove(user.getUid());
            bottomParentLayout.removeView(view);
            if (bottomParentLayout.getChildCount() <= 0) {
                bottomLayout.setVisibility(View.GONE);
            }
        }
    }
    /*
     * 增加选中联系人
     */
    public void addSelectedView(final OrgUserListDefRelational user){
        DebugLog.logInfo(TAG,"scrollViewAddChild");

        if(selectedViews.containsKey(user.getId())){
            return;
        }

        DebugLog.logInfo(TAG,"=== add view ====");
        bottomLayout.setVisibility(View.VISIBLE);

        final View view = getLayoutInflater().inflate(
                R.layout.group_edit_mem_bottom_item, null);
        // Tapping a chip removes that recipient and its chip and then clears the row's tick
        // through uncheckUser.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedUsers.remove(user);
                selectedViews.remove(user.getId());
                bottomParentLayout.removeView(view);
                if (bottomParentLayout.getChildCount() <= 0) {
                    bottomLayout.setVisibility(View.GONE);
                }
                // 取消勾选用户
                uncheckUser(user);
            }
        });

        TextView tv = (TextView)view.findViewById(R.id.group_edit_mem_bottom_item_tv);
        String displayName = ContactSync.getOrgUserRemark(user.getUid(), user.getOrgId());
        tv.setText(displayName);

        ImageView iv = (ImageView) view.findViewById(R.id.group_edit_mem_bottom_item_iv);
        ImageDisplayHelper.displayByModeAlt(1, user.getAvatarThumbnailUrl(), iv);

        // The user is registered in both collections only after the chip is built, so
        // selectedUsers and selectedViews change together.
        selectedUsers.add(user);
        selectedViews.put(user.getUid(),view);
        bottomParentLayout.addView(view);
        // Scrolls the strip past the current content width so the newest chip, added at the end,
        // comes into view.
        bottomLayout.scrollTo(
                bottomParentLayout.getWidth() + view.getWidth(), 0);
    }


    @Override
    public String getKey() {
        return TAG;
    }

    private View pictureButton;
    private EditText editText;
    private InputMethodManager inputMethodManager;
    private DialogUtil.UrlAddListener linkInputCallback;
    /** Emoji 底部选择框 */
    private View emojiPanel;
    /** Emoji ViewPager */
    private ViewPager emojiViewPager;
    /** Emoji GridView左右滑动的点 */
    private ArrayList<View> emojiDots;
    /** 发送文本消息按钮 */
    private TextView sendButton;
    /**  发送语音消息按钮 */
    private View voiceButton;

    private View callButton;

    /** 隐藏键盘 */
    public void hideKeyboard() {
        if (null != inputMethodManager) {
            // Uses the input box's window token to close the keyboard for this window.
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * 删除最后一个字符
     */
    public void deleteLastChar(EditText eText) {

        // Sends one delete key press to the EditText, so it deletes as the delete key would at the
        // current cursor.
        eText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK, such as a cancelled picker, are dropped.
        if (resultCode != RESULT_OK) {
            return ;
        }

        switch (requestCode) {
            case 27:
                // 发送图片
                sendImages(ActivityResultParser.parse(data));
                break;
            case 1004:
                // A null intent or an empty video url ends here without a toast.
                if (data == null) {
                    return ;
                }

                String videoUrl = data.getStringExtra("yuanjiao.intent.action.VIDEO_URL");
                String videoDesc = data.getStringExtra("yuanjiao.intent.action.VIDEO_DESC");
                String videoDescColor = data.getStringExtra("yuanjiao.intent.action.VIDEO_DESC_COLOR");

                if (TextUtils.isEmpty(videoUrl)) {
                    return;
                }

                sendVideoMessage(videoUrl, videoDesc, videoDescColor);

                break;

            case 1008:
                // 语音录制返回
                sendVoice(data);
                break;
        }
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.emoji_url_btn:
                //发送链接图片标识
                DialogUtil.showAddUrlDialog(this, this.linkInputCallback);
                break;
            case R.id.session_send_picture_btn:
                //发送图片按钮
                if(NetworkUtil.isNetworkAvailable(this)) {
                    ActivityLauncher.startImagePicker(this, true);
                }else{
                    ToastUtils.showText(this,"请检查网络连接");
                }
                break;
            case R.id.session_voice_msg_view:
                //发送语音按钮
                ActivityLauncher.startRecording(this, MultipleSelectContactsActivity.class.getCanonicalName(), getInputText());
                break;
            case R.id.session_send_file_btn:
                //发送文件按钮

                sendFileAction();
                break;

            case R.id.emoji_video_btn:
                //发送视频标识
                ActivityLauncher.startVideo(this,  MultipleSelectContactsActivity.class.getCanonicalName(), getInputText());
                break;

            default:
                break;
        }
    }

    /**
     * 发送文件按钮方法体
     */
    private void sendFileAction() {

    }

    private String getInputText(){

        // Returns "" when the input box has not been created yet.
        String inputText = "";

        if(editText!=null){
            inputText = editText.getText().toString();
            // The text is passed through filterSpecialText before it goes to the recording or
            // video screen.
            inputText = ActivityLauncher.filterSpecialText(inputText);
        }

        return inputText;
    }
}
