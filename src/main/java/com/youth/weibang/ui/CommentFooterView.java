/*
 * Drives the comment input bar already present in the host activity's layout (the view with id
 * player_footer_view). It covers the text field, the send, flower, hot-text, emoji and image
 * buttons, the anonymous checkbox, and an EmojiPanel built on a nested view. Button presses are
 * passed to a single FooterCallback set through setCallback, and emoji chosen in the panel are
 * inserted into the text as image spans. The anonymous-type ordinal from
 * OrgNoticeBoardListDef1.AnonymousType controls whether the checkbox is shown, forced on or
 * cleared. The host must forward ApiEvents through onEvent so the panel can refresh its GIF list.
 */
package com.youth.weibang.ui;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.EmojiSpanner;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.DensityUtil;

import timber.log.Timber;

/**
 * 评论区
 */
public class CommentFooterView {

    private BaseActivity activity;

    private View footerView;
    private EmojiPanel emojiPanel = null;
    private EmojiSpanner textProcessor = null;

    private EditText inputEdit;
    private TextView sendButton;
    private PrintView flowerButton;
    private PrintView hotTextButton;
    private PrintView emojiButton;
    private PrintView imageButton;
    private View unnameLayout;
    private PrintCheck unnameCheck;
    private TextView unnameText;

    /**
     * When true, the send button stays enabled even when the text is empty, and the flower button
     * is shown. It is set through setSendVisible.
     */
    private boolean sendAlwaysVisible = false;

    /**
     * Falls back to the shared EmojiSpanner when none is passed. initViews looks views up in the
     * activity, so its content view must already contain the footer layout.
     */
    public CommentFooterView(BaseActivity activity, EmojiSpanner textProcessor) {
        this.activity = activity;
        this.textProcessor = textProcessor;
        if (this.textProcessor == null) {
            this.textProcessor = EmojiSpanner.getInstance(activity);
        }
        initViews();
    }


    /**
     * Sends a delete key-down to the field so it removes what is before the cursor, as the
     * hardware key would. A null field does nothing.
     */
    private void sendBackspace(EditText editText) {
        if (editText != null) {
            editText.onKeyDown(KeyEvent.KEYCODE_DEL,
                    new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }
    }

    private void initViews() {
        footerView = activity.findViewById(R.id.player_footer_view);

        inputEdit = (EditText) footerView.findViewById(R.id.video_live_input_et);
        sendButton = (TextView) footerView.findViewById(R.id.video_live_send_iv);

        flowerButton = (PrintView) footerView.findViewById(R.id.video_live_send_flower_btn);
        hotTextButton = (PrintView) footerView.findViewById(R.id.video_live_send_hot_text_btn);
        emojiButton = (PrintView) footerView.findViewById(R.id.video_live_emoji_open_btn);
        imageButton = (PrintView) footerView.findViewById(R.id.video_live_image_btn);

        unnameLayout = footerView.findViewById(R.id.video_live_unname_layout);
        unnameCheck = (PrintCheck) footerView.findViewById(R.id.video_live_unname_box);

        unnameText = (TextView) footerView.findViewById(R.id.video_live_unname_tv);
        View panelView = footerView.findViewById(R.id.emoji_panel_root_view);
        emojiPanel = new EmojiPanel(activity, panelView);

        // Starts disabled. The text watcher below enables it once there is input.
        sendButton.setEnabled(false);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The keyboard and the emoji panel are closed before the callback runs. The
                // callback gets trimmed raw text, unlike getInputText, and the field is not
                // cleared here, so the caller must call clearInput.
                hideKeyboard();
                emojiPanel.hidePanel(emojiButton);

                if (callback != null) {
                    String inputText = inputEdit.getText().toString().trim();
                    callback.onSendClick(inputText);
                }
            }
        });

        inputEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the emoji panel and the keyboard from being open at the same time when the
                // user goes back to typing.
                emojiPanel.hidePanel(emojiButton);
            }
        });
        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    emojiPanel.hidePanel(emojiButton);
                }
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // no-op
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // no-op
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Non-empty text always enables send. Empty text disables it only when
                // sendAlwaysVisible is false. Example: after setSendVisible(true), deleting all
                // text leaves send enabled.
                if (!TextUtils.isEmpty(editable.toString())) {
                    sendButton.setEnabled(true);
                    if (sendAlwaysVisible) sendButton.setVisibility(View.VISIBLE);
                } else {
                    if (!sendAlwaysVisible) sendButton.setEnabled(false);
                }
            }
        });



        flowerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // The flower callback gets the filtered text from getInputText, not the
                    // trimmed raw text that send passes.
                    callback.onFlowerClick(getInputText());
                }

            }
        });

        hotTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {

                    callback.onHotTextClick();
                }
            }
        });

        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the panel also hides the keyboard, so the two do not overlap.
                emojiPanel.togglePanel(emojiButton);
                hideKeyboard();
            }
        });

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other buttons, this click does not check whether a callback has been
                // set.
                callback.onImageClick();
            }
        });

        emojiPanel.setListener(new EmojiPanel.EmojiSelectListener() {
            @Override
            public void onEmojiSelected(String key, long resId) {

                // The span covers the whole key string, so the key stays in the underlying text
                // and is drawn as a 20 dp image. Reading the text back yields the key.
                SpannableString span = new SpannableString(key);
                Drawable d = activity.getResources().getDrawable((int) resId);

                //关键是這兩行,說明圖片顯示的邊界
                int emojiSize = DensityUtil.dp2px(20.0F, activity);
                // ImageSpan draws the drawable at its bounds, so without them the drawable would
                // have no size.
                d.setBounds(0, 0, emojiSize, emojiSize);

                //要讓圖片替代指定的文字就要用ImageSpan
                ImageSpan imgSpan = new ImageSpan(d, DynamicDrawableSpan.ALIGN_BOTTOM);
                //開始替換，注意第2和第3個參數表示從哪裡開始替換到哪裡替換結束（start和end）
                span.setSpan(imgSpan, 0, key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                inputEdit.getText().insert(inputEdit.getSelectionStart(), span);
            }

            @Override
            public void onGifSelected(String gifUrl) {

            }

            @Override
            public void onDeleteClick() {
                // Deletes through a key event rather than editing the text, so the field's own
                // delete handling applies.
                sendBackspace(inputEdit);
            }
        });


    }

    public void clearInput() {
        if (inputEdit != null) {
            inputEdit.setText("");
        }
    }

    /**
     * 设置匿名类型
     * @param anonymousType 匿名类型序号
     */
    public void setAnonymousType(int anonymousType) {
        Timber.i("AnonymousType = %s", anonymousType);
        // ALL_AMS shows the box checked and locked. CAN_AMS only shows it and leaves its checked
        // and enabled state as it was. Every other value hides it and unchecks it.
        if (anonymousType == OrgNoticeBoardListDef1.AnonymousType.ALL_AMS.ordinal()) {
            unnameLayout.setVisibility(View.VISIBLE);
            unnameCheck.setChecked(true);
            unnameCheck.setEnabled(false);
        } else if (anonymousType == OrgNoticeBoardListDef1.AnonymousType.CAN_AMS.ordinal()) {
            unnameLayout.setVisibility(View.VISIBLE);
        } else {
            // NO_AMS 及其他类型
            unnameLayout.setVisibility(View.GONE);
            unnameCheck.setChecked(false);
        }
    }


    public void setCallback(FooterCallback callback) {
        this.callback = callback;
    }



    /**
     * 在输入框末尾追加文本并转换表情
     * @param key 追加的文本
     */
    public void insertEmoji(String key) {
        // Appends the key at the end, whatever the cursor position, then reparses the whole text
        // so that every emoji key becomes a span. The cursor is moved to the end afterwards.
        String inputText = inputEdit.getText().toString() + key;
        CharSequence s = textProcessor.parse(inputText);
        inputEdit.setText(s);
        Editable ea = inputEdit.getText();
        int index = ea.toString().length();
        inputEdit.setSelection(index);
    }

    public void setSendVisible(boolean visible) {
        sendAlwaysVisible = visible;
        // The flag changes the send-button rule in the text watcher, and the flower button is
        // shown only when the flag is on.
        flowerButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private FooterCallback callback;

    /**
     * 更新输入框编辑状态
     * @param isEdit 是否可编辑
     * @param anonymousType 匿名类型序号
     */
    public void setInputEnabled(boolean isEdit, int anonymousType) {
        inputEdit.setEnabled(isEdit);
        inputEdit.setEnabled(isEdit);
        inputEdit.setEnabled(isEdit);
        sendButton.setEnabled(isEdit);
        imageButton.setEnabled(isEdit);
        emojiButton.setEnabled(isEdit);
        hotTextButton.setEnabled(isEdit);

        // Under ALL_AMS the box keeps its forced checked state and stays locked. Otherwise it is
        // cleared and becomes usable only when editing is allowed.
        if (anonymousType == OrgNoticeBoardListDef1.AnonymousType.ALL_AMS.ordinal()) {
            unnameCheck.setEnabled(false);
        } else {
            unnameCheck.setChecked(false);
            unnameCheck.setEnabled(isEdit);
        }

        // The hint and the anonymous label colour tell the user whether commenting is currently
        // open.
        if (isEdit) {
            inputEdit.setHint("点此输入评论");
            unnameText.setTextColor(activity.getResources().getColor(R.color.dark_gray_text_color));
        } else {
            inputEdit.setHint("管理员已设置禁止评论");
            unnameText.setTextColor(activity.getResources().getColor(R.color.comment_close_icon_color));
        }
    }


    public String getInputText() {
        if (inputEdit != null) {
            // Passes the raw text through ActivityLauncher.filterSpecialText. Before initViews has
            // run it returns an empty string.
            return ActivityLauncher.filterSpecialText(inputEdit.getText().toString());
        } else {
            return "";
        }
    }

    public void setFooterVisibility(int i) {
        if (footerView != null)

        footerView.setVisibility(i);
    }

    public void hideKeyboard() {
        if (inputEdit != null) {
            ActivityLauncher.hideKeyboard(activity, inputEdit.getWindowToken());
        }
    }

    public interface FooterCallback {
        void onSendClick(String inputText);

        void onImageClick();

        void onHotTextClick();

        void onFlowerClick(String inputText);
    }


    public boolean isAnonymousChecked() {
        // A checked box counts only while its layout is visible, so a box hidden under NO_AMS
        // never makes a comment anonymous.
        return unnameCheck != null && unnameLayout != null && unnameCheck.isChecked() && unnameLayout.getVisibility() == View.VISIBLE;
    }


    public Boolean getUnnameChecked() {
        // The raw checkbox state, without the visibility check that isAnonymousChecked makes.
        return unnameCheck.isChecked();
    }


    public void onEvent(ApiEvent apiEvent) {
        // Lets the panel handle the GIF-list response that togglePanel requested.
        emojiPanel.onEvent(apiEvent);
    }
}
