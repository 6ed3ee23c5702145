/*
 * Shows an organization notice's picture-and-text shorthand feed and, in edit mode, lets the user
 * post text, links, emoji and pictures to it. onCreate reads the org and notice ids from the
 * intent and looks up the user's org name, role, nickname and level, which go along with every
 * post. It then builds the header and the list; loading and scrolling of the list are handed to an
 * ItemStatusListener. Posts go out through OrgApi, and their results come back as ApiEvents on the
 * main thread. Those events re-enable the send button, reload the bottom of the feed and clear the
 * input. Edited pictures and text come back through onActivityResult and are either posted or
 * applied as changes.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.EmojiGridAdapter;
import com.youth.weibang.adapter.EmojiPagerAdapter;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.EmojiSpanner;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.PomeloMessageHub.MessageType;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.TextFormatter.callback.FileDownloadCallback;
import com.youth.weibang.picker.image.ActivityResultParser;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.NetworkUtil;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class PTLiveActivity extends BaseActivity {

    private static final String TAG = PTLiveActivity.class.getSimpleName();
    private PtrClassicFrameLayout pullRefreshLayout;
    private String orgId = "";
    private String noticeId = "";
    /**
     * Chooses the mode: when true the input bar, emoji panel and send button are built; when false
     * the input layout is hidden and those fields stay null.
     */
    private boolean isEdit = false;
    /**
     * Created in initView; the header buttons and all non-send ApiEvents go through it.
     */
    private ItemStatusListener noticeController;
    private String orgTitle = "";
    private String userOrgRole = "";
    private String userNickname = "";
    /**
     * Stays 0 when ContactSync finds no org-user relation for the current user.
     */
    private int orgUserLevel = 0;
    private PrintView emojiOpenButton;
    private ViewPager emojiViewPager;
    private View emojiPanel;
    private ArrayList<View> indicatorViews;
    private EditText inputEditText;
    private TextView sendButton;

    /**
     * Connects the emoji panel to the input box. Tapping or focusing the input hides the panel,
     * the toggle button swaps between panel and keyboard, and the pager gets one indicator dot per
     * page. It installs listeners on inputEditText, so initInputViews must assign that field
     * before calling this.
     */
    private void initEmojiPanel(Context context) {
        emojiPanel = findViewById(R.id.pt_live_emoji_panel);
        EmojiSpanner.getInstance(getApplicationContext());
        inputEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideEmojiPanel();
            }
        });
        inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus == true) {
                    hideEmojiPanel();
                }
            }
        });
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        emojiOpenButton = (PrintView) findViewById(R.id.emoji_open_btn);
        emojiOpenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the panel also hides the keyboard so the two are not shown together;
                // closing it leaves the keyboard alone.
                if (emojiPanel.getVisibility() != View.VISIBLE) {
                    showEmojiPanel();
                    hideKeyboard();
                } else {
                    hideEmojiPanel();
                }
            }
        });
        emojiViewPager = (ViewPager) findViewById(R.id.emoji_panel_vp);
        emojiViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int pos) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }
        });
        ViewPagerAdapter vpAdapter = new EmojiPagerAdapter(this, 3, 7, new EmojiGridAdapter.OnEmojiSelectListener() {
            @Override
            public void onDeleteClick() {
                sendBackspace(inputEditText);
            }

            @Override
            public void onEmojiClick(String emojiPrefix, int emojiId) {
                // The image span covers the whole prefix text, so the box shows the drawable while
                // its plain text keeps the prefix. getText().toString() drops spans, so sendText
                // posts the prefix characters.
                SpannableString spannableString = new SpannableString(emojiPrefix);
                Drawable drawable = getResources().getDrawable(emojiId);
                int size = DensityUtil.dip2px(20.0F, context);
                drawable.setBounds(0, 0, size, size);
                ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                spannableString.setSpan(imageSpan, 0, emojiPrefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Inserts at the start of the selection, so a selected range is kept and the emoji
                // goes in front of it.
                inputEditText.getText().insert(inputEditText.getSelectionStart(), spannableString);
            }
        });
        emojiViewPager.setAdapter(vpAdapter);

        ViewGroup indicator_layout = (ViewGroup) findViewById(R.id.chat_emoji_panel_indicator_layout);
        // Old dots and the old list are cleared first so that a rebuild ends with exactly one dot
        // per page instead of adding more.
        if (indicator_layout.getChildCount() != 0) {
            indicator_layout.removeAllViews();
        }
        if (indicatorViews != null) {
            indicatorViews.clear();
        }
        int count = vpAdapter.getCount();
        indicatorViews = new ArrayList<View>(count);
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(this);
            // The density is truncated before multiplying: 2.0 gives 8 px of padding on each side,
            // but 1.5 truncates to 1 and gives 4 px, not 6.
            int padding = Float.valueOf(getScreenDensity()).intValue() * 4;
            imageView.setPadding(padding, 0, padding, 0);
            imageView.setImageDrawable(SkinUtil.getDrawableByAttr(this, R.attr.emoji_dot));
            indicatorViews.add(imageView);
            indicator_layout.addView(imageView);
        }
        selectIndicator(0);
    }

    /**
     * When there is no intent, the ids stay empty and isEdit stays false. The title, role,
     * nickname and level lookups all depend on orgId, so it is read first.
     */
    private void readIntentExtras(Intent intent) {
        if (intent != null) {
            isEdit = intent.getBooleanExtra("is_edit", false);
            orgId = intent.getStringExtra("org_id");
            noticeId = intent.getStringExtra("notice_id");
        }
        List<String> uidList = new ArrayList<>();
        orgTitle = ContactSync.getOrgNameById(orgId);
        userOrgRole = ContactSync.getUserOrgRole(getMyUid(), orgId);
        userNickname = ContactSync.getNicknameById(getMyUid());
        OrgUserListDefRelational orgUserListDefRelational = ContactSync.getOrgUserRelational(getMyUid(), orgId);
        if (orgUserListDefRelational != null) {
            orgUserLevel = orgUserListDefRelational.getOrgUserLevel();
        }
    }

    /**
     * Gets a File for the path through BitmapUtils.downloadFile, then posts the file's bytes and
     * name with the description, colour and the sender's org details. Nothing is posted if the
     * callback returns no file or a missing one, and onStart and onError do nothing, so a failed
     * load shows no message.
     */
    private void uploadPictureAndSend(String localPathUrl, final String description, final String descriptionColor) {
        BitmapUtils.downloadFile(this, localPathUrl, new FileDownloadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onSuccess(File file) {
                if (file != null && file.exists()) {
                    OrgApi.sendNoticePicShorthand(getMyUid(), orgId, noticeId, FileUtil.getFileData(file), file.getName(), description, descriptionColor, orgTitle, userNickname, userOrgRole, orgUserLevel);
                }
            }
        });
    }

    /**
     * Passes only the first image's "path" to the editor screen. Its result returns under request
     * code 42, where onActivityResult either posts it or applies it as a change. A null or empty
     * list does nothing.
     */
    private void openImageEditor(List<ContentValues> images) {
        if (images != null && images.size() > 0) {
            Intent intent = new Intent(PTLiveActivity.this, modifyOrgMoticeImageActivity.class);
            intent.putExtra("imageUrl", images.get(0).get("path").toString());
            startActivityForResult(intent, 42);
        }
    }

    /**
     * 发送图片
     */
    private void sendPhotos(List<ContentValues> images) {
        // Only the first entry is posted, using its "path", "desc" and "descColor" values. The
        // input box is cleared before the upload starts, not after it succeeds.
        Timber.i("sendPhoto >>> images = %s", images);
        if (images != null && images.size() > 0) {

            if (!NetworkUtil.isNetworkAvailable(this)) {
                ToastUtils.showText(this, "请检查您的网络连接");
                return;
            }
            clearInput();
            ContentValues contentValues = images.get(0);
            uploadPictureAndSend(contentValues.getAsString("path"), contentValues.getAsString("desc"), contentValues.getAsString("descColor"));
        }

    }

    /**
     * Deselects every dot and then selects one, so exactly one dot is selected. An index at or
     * past the end leaves the dots unchanged.
     */
    private void selectIndicator(int index) {
        if (indicatorViews != null && index < indicatorViews.size()) {
            for (View view : indicatorViews) {
                view.setSelected(false);
            }
            indicatorViews.get(index).setSelected(true);
        }
    }

    private void clearInput() {
        if (inputEditText != null) {
            inputEditText.setText("");
        }
    }

    /**
     * The toggle button is deselected only when the panel was actually visible, but the panel is
     * set to GONE in every case. This needs emojiPanel, which only edit mode sets up.
     */
    private void hideEmojiPanel() {
        if (emojiPanel != null && emojiPanel.getVisibility() == View.VISIBLE) {
            emojiOpenButton.setSelected(false);
        }
        emojiPanel.setVisibility(View.GONE);
    }

    /**
     * The arrow listener reads noticeController when it is clicked, not when it is set, so
     * creating the controller later in this method is enough.
     */
    private void initView() {
        setHeaderText(isEdit ? "编辑图文速记" : "图文速记");
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_arrow_down, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noticeController.setNoticeIdAndLoadBottom(noticeId);
            }
        });
        // The input views are set up before the controller exists, so sending does not depend on
        // the list having loaded.
        if (isEdit) {
            initInputViews();
        } else {
            hideInputLayout();
        }
        pullRefreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_listview_frame);
        noticeController = new ItemStatusListener(this, pullRefreshLayout, getMyUid(), orgId, noticeId, isEdit);
        // This is the first load of the notice's feed.
        noticeController.setNoticeIdAndRefresh(noticeId);
        noticeController.setScrollListener(new ItemStatusListener.ScrollEdgeListener() {
            @Override
            public void onEdgeReached(int edgeId) {
                // Edge 1 switches the header button to the top action and edge 2 to the bottom
                // action; any other id leaves the button as it is.
                if (edgeId == 1) {
                    showTopTitleButton();
                } else if (edgeId == 2) {
                    showBottomTitleButton();
                }
            }
        });
    }

    private void hideInputLayout() {
        View inputLayout = findViewById(R.id.pt_live_input_layout);
        inputLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the call, voice, emoji-video and file controls of the shared input layout. The
     * remaining link, picture and send buttons each get a handler.
     */
    private void initInputViews() {
        View callView = findViewById(R.id.session_detail_call_iv);
        callView.setVisibility(View.GONE);
        View voiceMsgView = findViewById(R.id.session_voice_msg_view);
        voiceMsgView.setVisibility(View.GONE);
        View emojiVideoLayout = findViewById(R.id.emoji_video_btn);
        emojiVideoLayout.setVisibility(View.GONE);
        View sendFileButton = findViewById(R.id.session_send_file_btn);
        sendFileButton.setVisibility(View.GONE);
        inputEditText = (EditText) findViewById(R.id.session_detail_edit_text);
        initEmojiPanel(this);
        View addLinkButton = findViewById(R.id.emoji_url_btn);
        addLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLinkDialog();
            }
        });
        View sendPictureButton = findViewById(R.id.session_send_picture_btn);
        sendPictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtil.isNetworkAvailable(PTLiveActivity.this)) {
                    ToastUtils.showText(PTLiveActivity.this, "请检查您的网络连接");
                } else {
                    pickPicture();
                }
            }
        });
        sendButton = (TextView) findViewById(R.id.session_detail_send_btn_iv);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
    }

    /**
     * Checks the network and rejects empty text, then disables the send button. onEventMainThread
     * enables it again when the send result arrives, so repeated taps cannot post twice. The text
     * stays in the box until a success event clears it.
     */
    private void sendText() {
        if (!NetworkUtil.isNetworkAvailable(PTLiveActivity.this)) {
            ToastUtils.showText(this, "请检查您的网络连接");
            return;
        }
        String content = inputEditText.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showText(this, "内容不能为空");
            return;
        }
        sendButton.setEnabled(false);
        // The slot after the content gets an empty string, where picture posts pass their
        // description colour.
        OrgApi.sendNoticeTextShorthand(getMyUid(), this.orgId, noticeId, content, "", orgTitle, userNickname, userOrgRole, orgUserLevel);
    }

    /**
     * This method and showTopTitleButton swap the header button back and forth: tapping the bottom
     * action loads the bottom and offers the top one, and the other way round.
     */
    private void showBottomTitleButton() {
        setsecondImageView(R.string.wb_title_bottom, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noticeController.setNoticeIdAndLoadBottom(noticeId);
                showTopTitleButton();
            }
        });
    }

    private void showTopTitleButton() {
        setsecondImageView(R.string.wb_title_top, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noticeController.setNoticeIdAndLoadTop(noticeId);
                showBottomTitleButton();
            }
        });
    }

    /**
     * Mirrors hideEmojiPanel: the button is selected only when the panel was hidden, and the panel
     * is then always shown.
     */
    private void showEmojiPanel() {
        if (emojiPanel != null && emojiPanel.getVisibility() != View.VISIBLE) {
            emojiOpenButton.setSelected(true);
        }
        emojiPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Appends link markup to the current text. A blank URL is rejected, and an empty title falls
     * back to the URL, so title "" and url u give "[#u::u#]".
     */
    private void showLinkDialog() {
        DialogUtil.showAddUrlDialog(this, new DialogUtil.UrlAddListener() {
            @Override
            public void onUrlAdded(String title, String url) {
                if (StringUtil.isBlank(url)) {
                    ToastUtils.showText(getApplicationContext(), "链接不能为空");
                    return;
                }
                String urlTitle = title;
                if (TextUtils.isEmpty(title)) {
                    urlTitle = url;
                }
                final String inputTxt = inputEditText.getText().toString() + "[#" + urlTitle + "::" + url + "#]";
                Timber.i("input text = %s", inputTxt);
                // Replacing the whole text rebuilds every span from the plain string, including
                // emoji that were already typed, through EmojiSpanner.
                inputEditText.setText(EmojiSpanner.getInstance(getApplicationContext()).addAtBitmaps(inputTxt));
                Timber.i("input text = %s", inputEditText.getText().toString());
                Editable mEditable = inputEditText.getText();
                // setText moves the caret, so it is put back at the end of the text.
                Selection.setSelection(mEditable, mEditable.length());
            }
        });
    }

    private void pickPicture() {
        ActivityLauncher.startImagePicker(this, true);
    }

    /**
     * Sends one DEL key-down to the field, so it deletes the same way a keyboard backspace would.
     */
    public void sendBackspace(EditText editText) {
        KeyEvent backspace = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        editText.onKeyDown(KeyEvent.KEYCODE_DEL, backspace);
    }

    public void hideKeyboard() {
        if (inputEditText != null) {
            ActivityLauncher.hideKeyboard(this, inputEditText.getWindowToken());
        }
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Result of the editor screen opened by openImageEditor. ImageChangeType 0 posts the
            // picture as new, 1 replaces the image and its description, and 2 changes only the
            // description, passing an empty path.
            case 42:
                Timber.i("onActivityResult >>> images = %s", "ptlive");
                if (data != null) {
                    int type = data.getIntExtra("ImageChangeType", 0);
                    ArrayList<ContentValues> arrayList = data.getParcelableArrayListExtra("modify_image");
                    // The first element is read before the type is checked, so every type needs a
                    // non-empty "modify_image" list.
                    ContentValues contentValues = arrayList.get(0);
                    if (type == 0) {
                        sendPhotos(arrayList);
                    } else if (type == 1) {
                        String pictureUrl = contentValues.getAsString("path");
                        String textDesc = contentValues.getAsString("desc");
                        String color = contentValues.getAsString("descColor");
                        noticeController.modifyImage(pictureUrl, textDesc, color);
                    } else if (type == 2) {
                        String textDesc = contentValues.getAsString("desc");
                        String color = contentValues.getAsString("descColor");
                        noticeController.modifyImage("", textDesc, color);
                    }
                }
                break;
            case 27:
                // The returned data is parsed into image rows and sent to the editor, which comes
                // back as request 42.
                List<ContentValues> images = ActivityResultParser.parse(data);
                openImageEditor(images);
                break;
            case 41:
                if (data != null) {
                    // A missing msgType counts as a text shorthand, and only that type is handled.
                    // A non-zero ImageChangeType applies the first "modify_image" entry; otherwise
                    // any non-empty "modify_text" replaces the text.
                    int msgType = data.getIntExtra("msgType", MessageType.MSG_NOTICE_TEXT_SHORTHAND.getCode());
                    Timber.i("onActivityResult msgType>>>  = %s", msgType);
                    if (msgType == MessageType.MSG_NOTICE_TEXT_SHORTHAND.getCode()) {
                        String textStr = data.getStringExtra("modify_text");
                        int type = data.getIntExtra("ImageChangeType", 0);
                        Timber.i("onActivityResult type>>>  = %s", type);
                        if (type != 0) {
                            ContentValues contentValues = (ContentValues) data.getParcelableArrayListExtra("modify_image").get(0);
                            String pictureUrl = contentValues.getAsString("path");
                            String textDesc = contentValues.getAsString("desc");
                            String color = contentValues.getAsString("descColor");
                            noticeController.modifyImage(pictureUrl, textDesc, color);
                        } else if (!TextUtils.isEmpty(textStr)) {
                            noticeController.changeText(textStr);
                        }
                    }
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.pt_live_ativity);
        readIntentExtras(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * EventBus calls this on the main thread for each ApiEvent. Results of text and picture posts
     * are handled here; every other event goes to noticeController.
     */
    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.WB_SEND_NOTICE_TEXT_SHORTHAND_API == event.getType()
                || ApiEvent.EventType.WB_SEND_NOTICE_PIC_SHORTHAND_API == event.getType()) {
            // This re-enables the button disabled in sendText. View mode has no input bar: the send
            // button and the emoji panel were never set up.
            if (isEdit) {
                sendButton.setEnabled(true);
                hideKeyboard();
                hideEmojiPanel();
            }
            // Any code other than 200 counts as a failure and leaves the input text in place for
            // another try. On success the feed reloads its bottom so the new post shows.
            if (event.getCode() != 200) {
                ToastUtils.showText(this, "发送失败");
            } else {
                noticeController.setNoticeIdAndLoadBottom(noticeId);
                if (inputEditText != null) {
                    inputEditText.setText("");
                }
            }

        } else {
            noticeController.onEvent(event);
        }

    }
}
