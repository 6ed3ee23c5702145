/*
 * Edits one organisation notice, either text or image, and passes the edit back to the caller with
 * setResult. onCreate reads the launch extras, and initView wires a chat-style input bar with an
 * emoji panel, link insertion, a picture button and a send button. For a text notice, send returns
 * the edited text. For an image notice, the picture button opens modifyOrgMoticeImageActivity with
 * request code 42, and that editor's list is forwarded to the caller. In text mode a picture goes
 * through the picker (code 27), then the image editor (code 42), with imageChangeType set to 4 on
 * the way.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.youth.weibang.picker.image.ActivityResultParser;
import com.youth.weibang.adapter.EmojiGridAdapter;
import com.youth.weibang.adapter.EmojiPagerAdapter;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.api2.PomeloMessageHub;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.EmojiSpanner;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.NetworkUtil;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * desc   : 修改机构通知
 */

public class modifyOrgNoticeActivity extends BaseActivity {
    private static final String TAG = modifyOrgNoticeActivity.class.getSimpleName();

    private String imageUrl = "";//图片地址
    private String modifyText = "";//输入框文字
    private EditText inputEdit;//输入框
    private TextView sendBtn;//发送按钮
    /**
     * Decides whether initView pre-fills the text, what pickImage opens and which branch submit
     * takes.
     */
    private  int msgType = PomeloMessageHub.MessageType.MSG_NOTICE_TEXT_SHORTHAND.getCode();//消息类型
    /**
     * Taken from the intent and set to 4 once a freshly picked image is sent to the editor. It is
     * attached to every result this activity returns.
     */
    private int imageChangeType = 0;
    private PrintView emojiOpenBtn;
    private ViewPager emojiPager;
    private View emojiPanel;
    /**
     * One dot view per emoji page, rebuilt by initEmojiPanel; selectIndicator marks exactly one as
     * selected.
     */
    private ArrayList<View> indicators;

    /**
     * 初始化表情面板
     */
    private void initEmojiPanel(Context context) {
        // Both show and hide dereference this view, so it has to be assigned before any of the
        // listeners below can fire.
        this.emojiPanel = findViewById(R.id.pt_live_emoji_panel);

        EmojiSpanner.getInstance(getApplicationContext());

        // Tapping or focusing the input closes the emoji panel, so the keyboard and the panel are
        // not open together.
        inputEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideEmojiPanel();
            }
        });

        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideEmojiPanel();
                }
            }
        });

        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        this.emojiOpenBtn = (PrintView) findViewById(R.id.emoji_open_btn);
        this.emojiOpenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button toggles. Opening shows the panel and hides the keyboard; a second tap
                // only hides the panel.
                if (emojiPanel.getVisibility() != View.VISIBLE) {
                    showEmojiPanel();

                    hideKeyboard();

                } else {
                    hideEmojiPanel();
                }
            }
        });

        this.emojiPager = (ViewPager) findViewById(R.id.emoji_panel_vp);
        emojiPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Keeps the dot row in step with the page being shown.
                selectIndicator(arg0);
            }
        });

        ViewPagerAdapter emojiPagerAdapter = new EmojiPagerAdapter(this, 3, 7, new EmojiGridAdapter.OnEmojiSelectListener() {
            @Override
            public void onEmojiClick(String emojiText, int drawableResId) {

                // The ImageSpan covers the whole emoji code (a 4-character code gets a span over
                // 0–4). The Editable keeps the code as text but draws a 20dp image bounded to that
                // square.
                SpannableString spannableString = new SpannableString(emojiText);
                Drawable drawable = getResources().getDrawable(drawableResId);
                int dpSize = DensityUtil.dpToPx(20.0F, context);
                drawable.setBounds(0, 0, dpSize, dpSize);
                ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                int length = emojiText.length();
                spannableString.setSpan(span, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Inserted at the cursor, so with the cursor at the end the emoji is appended.
                inputEdit.getText().insert(inputEdit.getSelectionStart(), spannableString);
            }

            @Override
            public void onDeleteClick() {
                deleteLastChar(inputEdit);
            }
        });

        this.emojiPager.setAdapter(emojiPagerAdapter);

        ViewGroup emojiDotLayout = (ViewGroup) findViewById(R.id.chat_emoji_panel_indicator_layout);

        // Clears the dots and the old list first, so running this again does not stack duplicate
        // indicators.
        if (emojiDotLayout.getChildCount() != 0) {
            emojiDotLayout.removeAllViews();
        }

        if (indicators != null) {
            indicators.clear();
        }

        int count = emojiPagerAdapter.getCount();
        indicators = new ArrayList<View>(count);
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(this);
            // The density is truncated to an int before multiplying: 2.75 gives 2 × 4 = 8 px of
            // side padding, and 1.5 gives 4 px.
            int padding = Float.valueOf(getScreenDensity()).intValue() * 4;
            imageView.setPadding(padding, 0, padding, 0);
            imageView.setImageDrawable(SkinUtil.getDrawableByAttr(this, R.attr.emoji_dot));
            indicators.add(imageView);
            emojiDotLayout.addView(imageView);
        }

        // The pager starts on page 0, so that dot is selected from the start.
        selectIndicator(0);
    }

    /**
     * 处理启动该Activity的Intent
     */
    private void applyIntentExtras(Intent intent) {
        if (intent != null) {
            this.imageUrl = intent.getStringExtra("imageUrl");//图片地址
            this.modifyText = intent.getStringExtra("modify_text");//输入框文字
            this.msgType = intent.getIntExtra("msgType", PomeloMessageHub.MessageType.MSG_NOTICE_TEXT_SHORTHAND.getCode());//消息类型
            this.imageChangeType = intent.getIntExtra("ImageChangeType", 0);

        }
    }


    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Only the first picked path is used. The editor is told ImageChangeType 1, while this
     * activity records 4 so that the forwarded result carries 4.
     */
    private void handleImageResult(List<ContentValues> list) {
        if (list != null && list.size() > 0) {
            Timber.i("onActivityResult >>> images = %s", list.get(0).get("path"));
            Intent imageIntent = new Intent(modifyOrgNoticeActivity.this, modifyOrgMoticeImageActivity.class);
            imageIntent.putExtra("imageUrl", list.get(0).get("path").toString());
            imageIntent.putExtra("ImageChangeType", 1);
            imageChangeType = 4;
            startActivityForResult(imageIntent, 42);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results fall to the outer default and change nothing.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 27://相册
                        handleImageResult(ActivityResultParser.parse(data));
                        break;
                    case 42: // 图片编辑界面
                        // The forwarded intent keeps the editor's "modify_image" list but sets
                        // msgType to the text shorthand type and uses this activity's
                        // imageChangeType, not the editor's. With null data this case falls
                        // through to default, which only breaks.
                        if (data != null) {
                            ArrayList<ContentValues> parcelableArrayListExtra = data.getParcelableArrayListExtra("modify_image");
                            Intent newIntent = new Intent(modifyOrgNoticeActivity.this, PTLiveActivity.class);
                            newIntent.putExtra("modify_image", parcelableArrayListExtra);
                            newIntent.putExtra("msgType", PomeloMessageHub.MessageType.MSG_NOTICE_TEXT_SHORTHAND.getCode());
                            newIntent.putExtra("ImageChangeType",imageChangeType);
                            setResult(RESULT_OK,newIntent);
                            finish();
                        }
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_notice_ativity);
        this.applyIntentExtras(this.getIntent());
        initView();
    }
    /**
     * An index past the last dot is ignored; otherwise every dot is cleared before the chosen one
     * is set.
     */
    private void selectIndicator(int selectIndex) {
        if(this.indicators != null && selectIndex < this.indicators.size()){
            for (View v : indicators) {
                v.setSelected(false);
            }
            this.indicators.get(selectIndex).setSelected(true);
        }

    }
    /**
     * The button's selected state is cleared only if the panel was visible; the panel ends up GONE
     * either way.
     */
    private void hideEmojiPanel() {
        if (emojiPanel != null && emojiPanel.getVisibility() == View.VISIBLE) {
            this.emojiOpenBtn.setSelected(false);
        }
        this.emojiPanel.setVisibility(View.GONE);

    }
    /**
     * Stops without closing on no network or empty text. For a text notice it sets the result. For
     * an image notice it posts an ApiEvent instead of setting a result. Any other type returns
     * early, so the keyboard stays and the activity stays open.
     */
    private void submit() {
        if (!NetworkUtil.isNetworkAvailable(modifyOrgNoticeActivity.this)) {
            ToastUtils.showText(modifyOrgNoticeActivity.this, "请检查您的网络连接");
            return;
        }
        if (TextUtils.isEmpty(inputEdit.getText().toString())) {
            ToastUtils.showText(modifyOrgNoticeActivity.this, "内容不能为空");
            return;
        }



        if (msgType == PomeloMessageHub.MessageType.MSG_NOTICE_TEXT_SHORTHAND.getCode()) {

            // Disabling send keeps a quick second tap from building another result before finish
            // takes effect.
            sendBtn.setEnabled(false);
            Intent newIntent = new Intent(modifyOrgNoticeActivity.this, PTLiveActivity.class);

            newIntent.putExtra("modify_text", inputEdit.getText().toString());
            newIntent.putExtra("msgType", PomeloMessageHub.MessageType.MSG_NOTICE_TEXT_SHORTHAND.getCode());
            newIntent.putExtra("ImageChangeType", imageChangeType);

            modifyOrgNoticeActivity.this.setResult(RESULT_OK, newIntent);


        } else if (msgType == PomeloMessageHub.MessageType.MSG_NOTICE_PIC_SHORTHAND.getCode()) {

            // For an image notice the text goes out as an event with the value 200; no intent is
            // set as the result here.
            ApiEvent.post(ApiEvent.EventType.WB_CHANGE_NOTICE_SHORTHANDS_API, 200, inputEdit.getText().toString());
        } else {
            return;
        }
        ActivityLauncher.hideKeyboard(modifyOrgNoticeActivity.this, sendBtn.getWindowToken());
        finish();
    }
    /**
     * 初始化视图
     */
    private void initView() {
        setHeaderText("修改本条");
        showHeaderBackBtn(true);

        // These chat-bar entries (talk, voice, video, file) do not apply when editing a notice.
        findViewById(R.id.session_detail_call_iv).setVisibility(View.GONE);//对讲入口图标隐藏
        findViewById(R.id.session_voice_msg_view).setVisibility(View.GONE);//语音图标隐藏
        findViewById(R.id.emoji_video_btn).setVisibility(View.GONE);//录像图标隐藏
        findViewById(R.id.session_send_file_btn).setVisibility(View.GONE);//文件图标隐藏

        this.inputEdit = (EditText) findViewById(R.id.session_detail_edit_text);
        // Must come after inputEdit is assigned, because initEmojiPanel attaches listeners to it
        // and inserts emoji into it.
        this.initEmojiPanel(modifyOrgNoticeActivity.this);

        findViewById(R.id.emoji_url_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insertLink();
            }
        });
        findViewById(R.id.session_send_picture_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtil.isNetworkAvailable(modifyOrgNoticeActivity.this)) {
                    ToastUtils.showText(modifyOrgNoticeActivity.this, "请检查您的网络连接");
                    return;
                }
                pickImage();
            }
        });
        this.sendBtn = (TextView) findViewById(R.id.session_detail_send_btn_iv);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                submit();
            }
        });

        // Only text notices are pre-filled, with emoji codes in modifyText turned into 20-size
        // spans; image notices start with an empty box.
        inputEdit.setText(msgType == PomeloMessageHub.MessageType.MSG_NOTICE_TEXT_SHORTHAND.getCode() ? EmojiSpanner.getInstance(getApplicationContext()).addEmojiSpans(modifyText, 20.0F) : "");
        // Puts the cursor at the end of the pre-filled text.
        inputEdit.setSelection(inputEdit.getText().toString().length());
    }

    private void showEmojiPanel() {
        if (this.emojiPanel != null && emojiPanel.getVisibility() != View.VISIBLE) {
            this.emojiOpenBtn.setSelected(true);
        }
        this.emojiPanel.setVisibility(View.VISIBLE);
    }

    /**
     * 插入链接
     */
    private void insertLink() {
        DialogUtil.showAddUrlDialog(this, new DialogUtil.UrlAddListener() {
            @Override
            public void onUrlAdded(String title, String url) {
                if (StringUtil.isBlank(url)) {
                    ToastUtils.showText(getApplicationContext(), "链接不能为空");
                } else {
                    // An empty title falls back to the URL: url "u" with no title appends
                    // "[#u::u#]".
                    if (TextUtils.isEmpty(title)) {
                        title = url;
                    }

                    // toString drops the spans already in the box; addAtBitmaps rebuilds the
                    // displayed text from this plain string before it is set back.
                    String editTitle = inputEdit.getText().toString();
                    editTitle += "[#" + title + "::" + url + "#]";
                    Timber.i("input text = %s", editTitle);
                    inputEdit.setText(EmojiSpanner.getInstance(getApplicationContext()).addAtBitmaps(editTitle));
                    Timber.i("input text = %s", inputEdit.getText().toString());
                    // 光标移动字符串的末尾
                    CharSequence charSequence = inputEdit.getText();
                    Editable spanText = (Editable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
            }
        });
    }

    //选择图片
    private void pickImage() {
        // In text mode the picker's result arrives as code 27 and goes through handleImageResult.
        // Image notices go straight to the image editor with the current URL and caption, under
        // code 42.
        if (msgType == PomeloMessageHub.MessageType.MSG_NOTICE_TEXT_SHORTHAND.getCode()) {
            ActivityLauncher.openImagePickerWithOptions(this, true, msgType == PomeloMessageHub.MessageType.MSG_NOTICE_TEXT_SHORTHAND.getCode() ? "" : modifyText);
        } else {
            // No ImageChangeType extra is passed, so the editor starts with its default of 0.
            Intent InputTextintent = new Intent(modifyOrgNoticeActivity.this, modifyOrgMoticeImageActivity.class);
            InputTextintent.putExtra("imageUrl", imageUrl);
            InputTextintent.putExtra("modify_text", modifyText);
            startActivityForResult(InputTextintent, 42);
        }

    }


    public void deleteLastChar(EditText et) {
        // Sends a single ACTION_DOWN delete key to the EditText, so it removes text the way a
        // backspace press would at the cursor.
        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        et.onKeyDown(KeyEvent.KEYCODE_DEL, key);
    }

    public void hideKeyboard() {
        // Skipped until initView has assigned inputEdit, since the window token comes from that
        // view.
        if (this.inputEdit != null) {
            ActivityLauncher.hideKeyboard(modifyOrgNoticeActivity.this, this.inputEdit.getWindowToken());
        }
    }
}
