/*
 * Builds a comment input bar inside a container supplied by the caller. It clears the container,
 * inflates the send layout into it, and wires each action button to a CommentInputListener that
 * the host sets later through setListener. Every handler checks for a null listener, so clicks
 * that arrive before one is set are dropped. Emoji picks from the EmojiPanel are inserted at the
 * cursor as ImageSpans over their text key, and the panel's delete becomes a synthetic backspace.
 * The host reshapes the bar with setInputMode, loadViewByComment, loadViewByReplyComment and
 * applyCommentState, which touch overlapping sets of views, so the last call wins for any view
 * they share.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
 * Almost every method uses the view fields without a null check and relies on initViews having
 * found them in the inflated layout.
 */
public class CommentInputBar {

    private Activity activity;

    private EditText inputEditText;
    private TextView inputTextView;
    private LinearLayout container;

    private PrintView picBtn;
    private PrintView voiceBtn;
    private PrintView videoBtn;
    private PrintView roseBtn;
    private PrintView emojiBtn;
    private PrintView callBtn;
    private PrintView urlBtn;
    private PrintView fileBtn;
    private PrintView locateBtn;

    private View unnameLayout;
    private PrintCheck unnameBox;
    private TextView unnameText;

    private EmojiPanel emojiPanel;

    /**
     * This stays null until setListener is called, and every forwarding handler skips the call
     * while it is null.
     */
    private CommentInputListener listener;
    /**
     * The shared instance is taken in the constructor; setDraftText and setUrlInputText pass text
     * through addAtBitmaps before putting it in the edit text.
     */
    private EmojiSpanner textHelper = null;

    /**
     * The host implements these callbacks; onTextChanged receives the TextWatcher arguments
     * unchanged.
     */
    public interface CommentInputListener {
        void onSendClick();
        void onVideoClick();
        void onPicClick();
        void onVoiceClick();
        void onEmojiSent(String emojiText);
        void onRoseClick();
        void onLocateClick();
        void onFileClick();
        void onUrlClick();
        void onCallClick();
        void onTextChanged(CharSequence s, int start, int before, int count);
    }
    /**
     * Simulates a backspace by feeding a DEL key-down event to the field's own onKeyDown, so
     * deletion at the cursor follows the field's normal key handling.
     */
    private void sendDelKey(EditText et) {
        if (null != et) {
            et.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }
    }

    public CommentInputBar(Activity activity, LinearLayout container) {
        this.activity = activity;
        this.container = container;
        textHelper = EmojiSpanner.getInstance(activity);
        initViews();
    }

    private void initViews() {
        if(container != null) {
            // Removing the existing children first means that building a bar again over the same
            // container replaces the old bar instead of stacking a second one.
            container.removeAllViews();
        }

        // With attachToRoot true and a non-null container, inflate returns the container itself,
        // so the lookups below search the whole container.
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.common_msg_send_layout, container, true);
        inputEditText = view.findViewById(R.id.input_et);
        inputTextView = view.findViewById(R.id.input_text_tv);
        picBtn = view.findViewById(R.id.input_pic_btn);
        voiceBtn = view.findViewById(R.id.input_voice_btn);
        videoBtn = view.findViewById(R.id.input_video_btn);
        roseBtn = view.findViewById(R.id.input_rose_btn);
        emojiBtn = view.findViewById(R.id.input_emoji_btn);
        callBtn = view.findViewById(R.id.input_call_btn);
        urlBtn = view.findViewById(R.id.input_url_btn);
        locateBtn = view.findViewById(R.id.input_locate_btn);
        fileBtn = view.findViewById(R.id.input_file_btn);
        ActivityLauncher.setupEditText(inputEditText);

        unnameLayout = view.findViewById(R.id.input_unname_layout);
        unnameBox = view.findViewById(R.id.input_unname_box);
        unnameText = view.findViewById(R.id.input_unname_tv);

        // The anonymous box starts unchecked; loadViewByComment, loadViewByReplyComment and
        // applyCommentState may change its state later.
        unnameBox.setChecked(false);

        // 初始化emoji面板
        View emojiPanelRoot = view.findViewById(R.id.emoji_panel_root_view);
        // The panel is built over its root view from the same inflated layout, so it lives inside
        // this container.
        emojiPanel = new EmojiPanel(activity, emojiPanelRoot);

        locateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onLocateClick();
            }
        });

        fileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onFileClick();
            }
        });

        urlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onUrlClick();
            }
        });

        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onCallClick();
            }
        });
        // The send view starts disabled; afterTextChanged enables it once the field holds any
        // text.
        inputTextView.setEnabled(false);

        inputTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only signals the host, which reads the text itself through
                // getInputText or getRawText.
                if(listener != null) {
                    String text = inputEditText.getText().toString().trim();
                    listener.onSendClick();
                }
            }
        });

        voiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onVoiceClick();
            }
        });

        picBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onPicClick();
            }
        });

        videoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onVideoClick();
            }
        });

        roseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onRoseClick();
            }
        });

        emojiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden after the toggle so the panel and the soft keyboard are
                // not shown at the same time.
                emojiPanel.togglePanel(emojiBtn);
                hideKeyboard();
            }
        });

        emojiPanel.setListener(new EmojiPanel.EmojiSelectListener() {
            @Override
            public void onGifSelected(String gifUrl) {
                if (listener != null) listener.onEmojiSent(gifUrl);
            }

            @Override
            public void onDeleteClick() {
                sendDelKey(inputEditText);
            }

            @Override
            public void onEmojiSelected(String emojiKey, long resId) {
                // The emoji key becomes the real characters in the field and the span only draws
                // over them, so getRawText returns the key text.
                SpannableString ss = new SpannableString(emojiKey);

                Drawable drawable = activity.getResources().getDrawable((int) resId);
                int size = DensityUtil.dpToPx(20f, activity);
                drawable.setBounds(0, 0, size, size);
                ImageSpan span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
                // EXCLUSIVE_EXCLUSIVE keeps text typed right next to the emoji out of the image
                // span.
                ss.setSpan(span, 0, emojiKey.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Inserts at the selection start; any selected text is kept and the emoji goes in
                // front of it.
                inputEditText.getText().insert(inputEditText.getSelectionStart(), ss);
            }
        });

        // 聊天输入框点击事件，显示输入法时，要隐藏表情面板
        inputEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field brings up the keyboard, so the panel is closed to keep the two
                // from overlapping.
                emojiPanel.hidePanel(emojiBtn);
            }
        });

        // 编辑框焦点变化事件，获得焦点时，要隐藏表情面板
        inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    emojiPanel.hidePanel(emojiBtn);
                }
            }
        });

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(listener != null) listener.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check is not trimmed, so text made only of whitespace still enables send.
                inputTextView.setEnabled(!TextUtils.isEmpty(inputEditText.getText().toString()));
            }
        });
    }

    /**
     * Setting empty text fires the watcher, which disables the send view again.
     */
    public void clearInput() {
        if(inputEditText != null) {
            inputEditText.setText("");
        }
    }

    /**
     * Modes 1–4 hide their buttons and then fall through to show the panel's gif section. Modes
     * 5–7 hide that section, set a hint and return early. Any other mode only clears the hint.
     * Nothing here sets a button back to VISIBLE except the anonymous row in mode 7, so modes
     * applied one after another combine the views they hide.
     */
    public void setInputMode(int inputMode) {
        // The hint is cleared first, so modes 1–4 and unknown modes end with no hint.
        inputEditText.setHint("");
        if(1 == inputMode || 3 == inputMode) {
            callBtn.setVisibility(View.GONE);
            roseBtn.setVisibility(View.GONE);
            unnameLayout.setVisibility(View.GONE);
        } else if(2 == inputMode) {
            roseBtn.setVisibility(View.GONE);
            unnameLayout.setVisibility(View.GONE);
        } else if (4 == inputMode) {
            // 不显示打电话、玫瑰花、匿名、文件入口
            callBtn.setVisibility(View.GONE);
            roseBtn.setVisibility(View.GONE);
            unnameLayout.setVisibility(View.GONE);
            fileBtn.setVisibility(View.GONE);
        } else if (5 == inputMode) {
            callBtn.setVisibility(View.GONE);
            roseBtn.setVisibility(View.GONE);
            urlBtn.setVisibility(View.GONE);
            locateBtn.setVisibility(View.GONE);
            setEmojiPanelVisibility(View.GONE);
            inputEditText.setHint("点此输入评论回复");
            return;
        } else if (6 == inputMode || 6 == inputMode) {
            callBtn.setVisibility(View.GONE);
            locateBtn.setVisibility(View.GONE);
            urlBtn.setVisibility(View.GONE);
            roseBtn.setVisibility(View.GONE);
            setEmojiPanelVisibility(View.GONE);
            inputEditText.setHint("点此输入评论");
            return;
        } else if (7 == inputMode) {
            callBtn.setVisibility(View.GONE);
            locateBtn.setVisibility(View.GONE);
            urlBtn.setVisibility(View.GONE);
            roseBtn.setVisibility(View.GONE);
            unnameLayout.setVisibility(View.VISIBLE);
            fileBtn.setVisibility(View.GONE);

            setEmojiPanelVisibility(View.GONE);
            inputEditText.setHint("点此输入评论");
            return;
        } else {
            return;
        }

        // Only modes 1–4 reach this line.
        setEmojiPanelVisibility(View.VISIBLE);
    }

    /**
     * Container visibility is applied first and is not affected by the returns below. The
     * anonymous status is matched against AnonymousType ordinals. ALL_AMS locks the box as checked
     * and returns. CAN_AMS and NO_AMS fall through to an unlocked, unchecked box. Any other value
     * returns and leaves the box as it was.
     */
    public void loadViewByComment(int commentType, boolean messageOverDue,
                                    int anonymousStatus) {

        Timber.i("loadViewByComment >>> msgType = %s, isOverDue = %s, anonymousStatus= %s",
                commentType, messageOverDue, anonymousStatus);

        if (messageOverDue) {
            //公告过期不显示
            container.setVisibility(View.GONE);
        } else {
            //显示
            container.setVisibility(View.VISIBLE);
        }

        // For example, a status equal to ALL_AMS.ordinal() shows the row with the box checked and
        // not clickable, so the user cannot opt out.
        if (anonymousStatus == OrgNoticeBoardListDef1.AnonymousType.ALL_AMS.ordinal()){
            //所有人匿名
            unnameLayout.setVisibility(View.VISIBLE);
            unnameBox.setChecked(true);
            unnameBox.setClickable(false);
            return;

        } else if (anonymousStatus == OrgNoticeBoardListDef1.AnonymousType.CAN_AMS.ordinal()){
            //可匿名
            unnameLayout.setVisibility(View.VISIBLE);
        } else if (anonymousStatus == OrgNoticeBoardListDef1.AnonymousType.NO_AMS.ordinal()){
            //不匿名
            unnameLayout.setVisibility(View.GONE);
        } else {
            return;
        }
        // Only CAN_AMS and NO_AMS reach this point; it undoes a lock left by an earlier ALL_AMS
        // call.
        unnameBox.setChecked(false);
        unnameBox.setClickable(true);
    }

    public void setListener(CommentInputListener listener) {
        this.listener = listener;
    }

    public void setHint(String hint) {
        inputEditText.setHint(hint);
    }

    /**
     * The send view, rose button and call button are not touched, so their enabled state stays as
     * it was.
     */
    public void setInputEnabled(boolean enabled) {
        inputEditText.setEnabled(enabled);
        voiceBtn.setEnabled(enabled);
        picBtn.setEnabled(enabled);
        emojiBtn.setEnabled(enabled);
        urlBtn.setEnabled(enabled);
        videoBtn.setEnabled(enabled);
        fileBtn.setEnabled(enabled);
        locateBtn.setEnabled(enabled);
    }

    /**
     * Unlike loadViewByComment, ALL_AMS does not return early here, and other statuses never make
     * the box clickable again. An unknown status leaves the anonymous row unchanged, but the lines
     * below still run.
     */
    public void loadViewByReplyComment(boolean allowedComment,
                                       int anonymousStatus, boolean messageOverDue) {

        Timber.i("loadViewByReplyComment >>> isCommentEnable = %s, anonymityStatus = %s, isOverDue= %s",
                allowedComment, anonymousStatus, messageOverDue);

        if (anonymousStatus == OrgNoticeBoardListDef1.AnonymousType.ALL_AMS.ordinal()){
            //所有人匿名
            unnameLayout.setVisibility(View.VISIBLE);
            unnameBox.setChecked(true);
            unnameBox.setClickable(false);

        } else if (anonymousStatus == OrgNoticeBoardListDef1.AnonymousType.CAN_AMS.ordinal()){
            //可匿名
            unnameLayout.setVisibility(View.VISIBLE);
            unnameBox.setChecked(false);

        } else if (anonymousStatus == OrgNoticeBoardListDef1.AnonymousType.NO_AMS.ordinal()){
            //不匿名
            unnameLayout.setVisibility(View.GONE);
            unnameBox.setChecked(false);

        }

        // This uses clickable and focusable rather than enabled; the rose, url, locate and call
        // buttons are left as they were.
        inputEditText.setClickable(allowedComment);
        inputEditText.setFocusable(allowedComment);
        inputTextView.setClickable(allowedComment);
        picBtn.setClickable(allowedComment);
        voiceBtn.setClickable(allowedComment);
        videoBtn.setClickable(allowedComment);
        emojiBtn.setClickable(allowedComment);
        fileBtn.setClickable(allowedComment);

        if (allowedComment) {
            inputEditText.setHint("点此输入评论回复");
        } else {
            inputEditText.setHint("管理员已设置禁止评论");
        }

        if (messageOverDue) {
            //公告过期不显示
            container.setVisibility(View.GONE);
        } else {
            //显示
            container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The container is only ever hidden here, never shown, so a GONE set by an earlier call stays
     * in place when isOverTime is false.
     */
    public void applyCommentState(boolean isOverTime, boolean canInput, boolean allowGift, int anonymousStatus) {
        //公告过期不显示
        if (isOverTime) {
            container.setVisibility(View.GONE);
        }


        inputTextView.setEnabled(canInput);
        picBtn.setEnabled(canInput);
        voiceBtn.setEnabled(canInput);
        videoBtn.setEnabled(canInput);
        emojiBtn.setEnabled(canInput);
        fileBtn.setEnabled(canInput);
        // Under ALL_AMS the box is disabled whatever canInput is, so forced anonymity cannot be
        // switched off.
        if (anonymousStatus == OrgNoticeBoardListDef1.AnonymousType.ALL_AMS.ordinal()) {
            unnameBox.setEnabled(false);
        } else {
            unnameBox.setEnabled(canInput);
        }
        inputEditText.setClickable(canInput);
        inputEditText.setFocusable(canInput);

        if (canInput) {
            inputEditText.setHint("点此输入评论");
            unnameText.setTextColor(activity.getResources().getColor(R.color.dark_gray_text_color));
        } else {
            inputEditText.setHint("管理员已设置禁止评论");
            unnameText.setTextColor(activity.getResources().getColor(R.color.comment_close_icon_color));
            // Closing comments also unchecks the box, so isAnonymousChecked returns false
            // afterwards.
            unnameBox.setChecked(false);
        }
        // The rose button follows allowGift alone, not canInput.
        roseBtn.setClickable(allowGift);
        // The gif section is hidden unconditionally whenever this state is applied.
        emojiPanel.setGifVisibility(View.GONE);
    }

    /**
     * Returns the filtered text, unlike getRawText, and returns an empty string when there is no
     * edit text.
     */
    public String getInputText() {
        if(inputEditText != null) {
            return ActivityLauncher.filterSpecialText(inputEditText.getText().toString());
        }
        return "";
    }

    public void setCallBtnVisibility(int visibility) {
        callBtn.setVisibility(visibility);
    }

    /**
     * Null or empty drafts are ignored. Otherwise the cursor is placed at index draftText.length()
     * of the converted text, and the keyboard is requested 300 ms later.
     */
    public void setDraftText(String draftText) {
        if (!TextUtils.isEmpty(draftText)) {
            inputEditText.setText(textHelper.addAtBitmaps(draftText));
            inputEditText.setSelection(draftText.length());
            showKeyboardDelayed(300);
        }
    }

    public String getRawText() {
        return inputEditText.getText().toString();
    }

    public void setEmojiPanelVisibility(int visibility) {
        emojiPanel.setGifVisibility(visibility);
    }

    /**
     * The cursor is moved to the end of the Editable as measured after conversion, not at the
     * length of the input string.
     */
    public void setUrlInputText(String urlInputText) {
        Timber.i("setUrlInputText >>> text = %s", urlInputText);

        inputEditText.setText(textHelper.addAtBitmaps(urlInputText));

        Editable etext = inputEditText.getText();
        Selection.setSelection(etext, etext.length());
    }

    public int getCursorPosition() {
        return inputEditText.getSelectionStart();
    }

    /**
     * Focus is requested at once, while the keyboard call is posted to run after delayMs on the
     * field's message queue.
     */
    public void showKeyboardDelayed(final int delayMs) {
        // 延迟弹出软键盘
        if (inputEditText != null) {
            inputEditText.requestFocus();
            inputEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityLauncher.showSoftKeyboard(inputEditText);
                }
            }, delayMs);
        }
    }

    public void hideEmojiPanel() {
        emojiPanel.hidePanel(emojiBtn);
    }

    public void hideKeyboard() {
        if (inputEditText != null) {
            ActivityLauncher.hideKeyboard(activity, inputEditText.getWindowToken());
        }
    }

    public void hideKeyboardAndPanel() {
        hideKeyboard();
        hideEmojiPanel();
    }

    public boolean isAnonymousChecked() {
        // Requires both a checked box and a visible row. For example, if ALL_AMS checked the box
        // and setInputMode(1) then hid the row, this returns false.
        return unnameBox != null && unnameLayout != null && unnameBox.isChecked() && unnameLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isEmojiSelected() {
        // This class never sets the button's selected flag itself; it reflects what EmojiPanel
        // does with the button passed to togglePanel and hidePanel.
        return emojiBtn.isSelected();
    }

    public void requestInputFocus() {
        if (inputEditText != null) {
            inputEditText.requestFocus();
        }
    }
    public void resetEmojiPanel() {
        emojiPanel.requestTopCollectImages();
    }

    public void onEvent(ApiEvent event) {
        emojiPanel.onEvent(event);
    }
}
