/*
 * Provides a general text-editing screen whose title, text colour, length limit, keyboard type,
 * hint, starting text, tool buttons and empty-input rule all come from intent extras. onCreate
 * registers with EventBus, reads the extras, then builds the views. initView creates the emoji
 * panel before the three tool-button setups that use it, and the tool buttons keep the keyboard,
 * colour palette and emoji panel from showing together. The header OK button checks the input and
 * returns input_content, type and color_str with RESULT_OK. Type 20 first passes through two
 * confirmation dialogs. ApiEvents from EventBus are forwarded to the emoji panel.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.youth.weibang.R;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.EmojiSpanner;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

public class InputActivity extends BaseActivity {
    private static final String TAG = InputActivity.class.getSimpleName();
    /** 页面标题 **/
    private String title = "";
    /** 输入框字体颜色 **/
    private String colorStr = "";
    /** 输入内容长度限制 **/
    private int limit = 0;
    /** 内容格式 **/
    private int type = 0;
    /** 该类型--InputType **/
    private int inputType = 0;
    /** 输入框提示内容 **/
    private String hintText = "";
    /** 输入框默认填充内容 **/
    private String defaultText = "";
    /** 是否显示文字颜色选择按钮 **/
    private boolean showColorButton = false;
    /** 是否显示表情按钮 **/
    private boolean showEmojiButton = false;
    /** 是否显示插入链接按钮 **/
    private boolean showLinkButton = false;
    /** 是否支持空内容 **/
    private boolean enableNull = false;
    /** 输入框 **/
    private EditText inputEditText;
    /** 字体颜色面板 **/
    private View colorLayout;
    /** "字体颜色"按钮 **/
    private PrintView textColorButton;
    /** "表情"按钮 **/
    private PrintView emojiButton;
    /** "插入链接"按钮 **/
    private PrintView linkButton;
    /** 表情面板 **/
    private EmojiPanel emojiPanel;

    /**
     * Missing string extras become null, and limit defaults to 20 when absent. A null intent keeps
     * all field initialisers, including a limit of 0, which initView treats as no length limit.
     */
    private void readIntentExtras(Intent intent) {
        if (intent != null) {
            title = intent.getStringExtra("title");
            colorStr = intent.getStringExtra("color_str");
            limit = intent.getIntExtra("limit", 20);
            intent.getStringExtra("toast_str");
            type = intent.getIntExtra("type", 0);
            hintText = intent.getStringExtra("hint_str");
            defaultText = intent.getStringExtra("default_str");
            // Zero here means no input type was given, and initView then picks the keyboard
            // itself.
            inputType = intent.getIntExtra("input_type", 0);
            showColorButton = intent.getBooleanExtra("color_btn", false);
            showEmojiButton = intent.getBooleanExtra("emoji_btn", false);
            showLinkButton = intent.getBooleanExtra("link_btn", false);
            enableNull = intent.getBooleanExtra("enable_null", false);
        }
    }

    /**
     * Each changewdcN handler recolours the text and the colour button's icon. It also stores a
     * non-null tag on the input box, which makes getTextColorHex report the chosen colour instead
     * of its default. The public method with one View parameter is the form android:onClick needs.
     */
    public void changewdc1(View view) {
        Resources resources = getResources();
        ColorStateList colorList = resources.getColorStateList(R.color.record_wordc_11);
        inputEditText.setTextColor(colorList);
        inputEditText.setTag(R.color.record_wordc_11);
        textColorButton.setIconColor(R.color.record_wordc_11);
        // Logs the resource's full name, not its numeric id.
        Timber.i("changewdc1 >>> color = %s", resources.getResourceName(R.color.record_wordc_11));
    }

    public void changewdc2(View view) {
        ColorStateList colorList = getResources().getColorStateList(R.color.record_wordc_12);
        inputEditText.setTextColor(colorList);
        inputEditText.setTag(R.color.record_wordc_12);
        textColorButton.setIconColor(R.color.record_wordc_12);
    }

    public void changewdc3(View view) {
        ColorStateList colorList = getResources().getColorStateList(R.color.record_wordc_13);
        inputEditText.setTextColor(colorList);
        inputEditText.setTag(R.color.record_wordc_13);
        textColorButton.setIconColor(R.color.record_wordc_13);
    }

    public void changewdc4(View view) {
        ColorStateList colorList = getResources().getColorStateList(R.color.record_wordc_14);
        inputEditText.setTextColor(colorList);
        inputEditText.setTag(R.color.record_wordc_14);
        textColorButton.setIconColor(R.color.record_wordc_14);
    }

    public void changewdc5(View view) {
        ColorStateList colorList = getResources().getColorStateList(R.color.record_wordc_15);
        inputEditText.setTextColor(colorList);
        inputEditText.setTag(R.color.record_wordc_15);
        textColorButton.setIconColor(R.color.record_wordc_15);
    }

    public void changewdc6(View view) {
        ColorStateList colorList = getResources().getColorStateList(R.color.record_wordc_21);
        inputEditText.setTextColor(colorList);
        inputEditText.setTag(R.color.record_wordc_21);
        textColorButton.setIconColor(R.color.record_wordc_21);
    }

    public void changewdc7(View view) {
        ColorStateList colorList = getResources().getColorStateList(R.color.record_wordc_22);
        inputEditText.setTextColor(colorList);
        inputEditText.setTag(R.color.record_wordc_22);
        textColorButton.setIconColor(R.color.record_wordc_22);
    }

    public void changewdc8(View view) {
        ColorStateList colorList = getResources().getColorStateList(R.color.record_wordc_23);
        inputEditText.setTextColor(colorList);
        inputEditText.setTag(R.color.record_wordc_23);
        textColorButton.setIconColor(R.color.record_wordc_23);
    }

    public void changewdc9(View view) {
        ColorStateList colorList = getResources().getColorStateList(R.color.record_wordc_24);
        inputEditText.setTextColor(colorList);
        inputEditText.setTag(R.color.record_wordc_24);
        textColorButton.setIconColor(R.color.record_wordc_24);
    }

    public void changewdc10(View view) {
        ColorStateList colorList = getResources().getColorStateList(R.color.record_wordc_25);
        inputEditText.setTextColor(colorList);
        inputEditText.setTag(R.color.record_wordc_25);
        textColorButton.setIconColor(R.color.record_wordc_25);
    }

    /**
     * Deletes through the EditText's own delete-key handling, so removal at the cursor works as if
     * the delete key had been pressed.
     */
    private void sendBackspace(EditText editText) {
        if (null != editText) {
            editText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_DEL));
        }
    }

    /**
     * Nothing happens when isCommit is false. Otherwise the user must confirm twice: a plain text
     * dialog, whose click opens a two-button dialog. Only the confirm button of that second dialog
     * sets the result and finishes.
     */
    private void showModifyDialog(Boolean isCommit, String name) {
        String str = "确定将本" + name + "修改为:";
        if (isCommit) {
            DialogUtil.showNormalTextDialog(InputActivity.this, "温馨提示",
                    str + inputEditText.getText().toString()
                            .trim(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is read again here, so the second dialog shows the input as it is
                    // when the first dialog is clicked.
                    DialogUtil.showDialogWithTwoButtons(InputActivity.this, "温馨提示", str + inputEditText
                                    .getText().toString()
                                    .trim(), "取消"
                            , "确定",
                            null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent in = new Intent();
                                    in.putExtra("input_content", inputEditText.getText().toString()
                                            .trim());
                                    // Unlike the normal path in initView, which puts the int type,
                                    // this path puts the String "OK" under "type", so the receiver
                                    // must read this extra with the matching getter.
                                    in.putExtra("type", "OK");
                                    in.putExtra("color_str", getTextColorHex());
                                    setResult(RESULT_OK, in);
                                    finishActivity();
                                }
                            });
                }
            });
        }
    }

    /**
     * Replaces the whole contents with the EmojiSpanner-processed text. Used both for the starting
     * text and after a link is appended.
     */
    private void setTextWithEmoji(String text) {
        inputEditText.setText(
                EmojiSpanner.getInstance(getApplicationContext()).addAtBitmaps(text));
    }

    /**
     * A null tag means no colour was ever applied through changewdcN or applyTextColor, so the
     * fixed default is returned.
     */
    private String getTextColorHex() {
        String hex;
        if (inputEditText.getTag() != null) {
            // The mask drops the alpha byte, e.g. 0xFFE53935 gives #E53935.
            hex = String.format("#%06X", 0xffffff & inputEditText.getCurrentTextColor());
        } else {
            hex = "#333333";
        }
        return hex;
    }

    /**
     * 初始化"字体颜色"按钮及其交互
     */
    private void initColorButton() {
        // The listener is set even when the button is hidden, so visibility alone controls whether
        // the palette can be opened.
        textColorButton.setVisibility(showColorButton ? View.VISIBLE : View.GONE);
        textColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the keyboard and the emoji panel first, so only the palette can be open
                // at a time.
                ActivityLauncher.hideKeyboard(InputActivity.this, inputEditText.getWindowToken());
                emojiPanel.hidePanel(emojiButton);

                // The button's selected state follows the palette's visibility, so it is
                // highlighted only while the palette is shown.
                if (colorLayout.getVisibility() == View.VISIBLE) {
                    colorLayout.setVisibility(View.GONE);
                    textColorButton.setSelected(false);
                } else {
                    colorLayout.setVisibility(View.VISIBLE);
                    textColorButton.setSelected(true);
                }
            }
        });
    }

    /**
     * 初始化表情面板
     */
    private void initEmojiPanel() {
        emojiButton.setVisibility(showEmojiButton ? View.VISIBLE : View.GONE);

        emojiPanel.setListener(new EmojiPanel.EmojiSelectListener() {
            @Override
            public void onDeleteClick() {
                // The panel's delete key is applied as a backspace keypress at the cursor.
                sendBackspace(inputEditText);
            }

            @Override
            public void onGifSelected(String gifUrl) {

            }

            @Override
            public void onEmojiSelected(String pinyin, long code) {
                SpannableString spannableString = new SpannableString(pinyin);
                // The emoji's code is used as a drawable resource id, narrowed from long to int.
                Drawable drawable = getResources().getDrawable((int) code);
                int size = DensityUtil.dpToPx(20.0F, InputActivity.this);
                // 20dp square, converted to pixels, so the emoji matches the text size whatever
                // the screen density.
                drawable.setBounds(0, 0, size, size);
                ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                // The span covers the whole pinyin string, so the underlying text holds the pinyin
                // while the image is drawn in its place. The trimmed text string returned on OK
                // therefore carries the pinyin.
                spannableString.setSpan(imageSpan, 0, pinyin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                EditText editText = inputEditText;
                // Inserts at the start of the selection, i.e. at the cursor when nothing is
                // selected.
                editText.getText().insert(editText.getSelectionStart(), spannableString);
            }
        });
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.hideKeyboard(InputActivity.this, inputEditText.getWindowToken());
                // Hides the keyboard and the colour palette before toggling, so the emoji panel
                // never shares the screen with them.
                colorLayout.setVisibility(View.GONE);
                emojiPanel.togglePanel(emojiButton);
            }
        });
    }

    private void initView() {
        setHeaderText(title);
        showHeaderBackBtn(true);

        // The header OK button is the only place a result is set, apart from the confirmation path
        // for type 20.
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = inputEditText.getText().toString().trim();
                // Trimming means a whitespace-only entry counts as empty and is rejected unless
                // enable_null allowed it.
                if (!enableNull && TextUtils.isEmpty(input)) {
                    ToastUtils.showText(InputActivity.this, "请输入内容");
                    return;
                }
                if (type == 20) {
                    showModifyDialog(true, title);
                } else {
                    Intent in = new Intent();
                    in.putExtra("input_content", input);
                    in.putExtra("type", type);
                    in.putExtra("color_str", getTextColorHex());
                    setResult(RESULT_OK, in);
                    finishActivity();
                }
            }
        });

        findViewById(R.id.input_button_layout).setVisibility(View.VISIBLE);

        colorLayout = findViewById(R.id.input_activity_color_layout);
        findViewById(R.id.input_activity_bottom_view);

        textColorButton = (PrintView) findViewById(R.id.input_activity_textcolor_btn);
        emojiButton = (PrintView) findViewById(R.id.input_activity_emoji_btn);
        linkButton = (PrintView) findViewById(R.id.input_activity_link_btn);

        View emojiPanelRootView = findViewById(R.id.emoji_panel_root_view);
        // Created before initEmojiPanel, initColorButton and initLinkButton, which all call into
        // emojiPanel.
        emojiPanel = new EmojiPanel(this, emojiPanelRootView);

        inputEditText = (EditText) findViewById(R.id.settings_modify_et);

        initEmojiPanel();
        initColorButton();
        initLinkButton();

        // A limit of 0 or less sets no filter. Because the filter is set before the starting text
        // is filled in, a longer starting text is cut to the limit.
        if (limit > 0) {
            inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
        }

        /* 未指定输入类型且限长为11时使用电话键盘 */
        if (inputType != 0) {
            inputEditText.setInputType(inputType);
        } else {
            // With no input type given, a limit of exactly 11 switches to the phone keypad. Other
            // limits keep the layout's input type.
            if (limit == 11) {
                inputEditText.setInputType(InputType.TYPE_CLASS_PHONE);
            }
        }
        /* 填充 */
        setTextWithEmoji(defaultText);

        /* 设置光标位置 */
        inputEditText.requestFocus();
        if (!TextUtils.isEmpty(defaultText)) {
            // The cursor goes to the end of the starting text, capped at the limit because the
            // filter has already shortened the text. E.g. a 25-character starting text with limit
            // 20 puts the cursor at 20; with limit 0 it goes to 25.
            inputEditText.setSelection(defaultText.length() >= limit && limit > 0 ? limit : defaultText.length());
        }

        /** 修改为输入框提示 **/
        inputEditText.setHint(hintText);

        // Clears only the text; the colour, and the tag that getTextColorHex checks, are kept.
        findViewById(R.id.settings_modify_input_cancel_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEditText.setText("");
            }
        });

        // 设置传入的字体颜色
        applyTextColor();
    }

    /**
     * 设置传入的字体颜色
     */
    private void applyTextColor() {
        // Runs at the end of initView, so a passed-in colour takes effect from the start. Setting
        // the tag makes getTextColorHex return this colour even if no palette colour is picked.
        if (!TextUtils.isEmpty(colorStr)) {
            inputEditText.setTextColor(SkinUtil.getColorFromString(colorStr));
            inputEditText.setTag(SkinUtil.getColorFromString(colorStr));
            textColorButton.setIconColor(ColorStateList.valueOf(SkinUtil.getColorFromString(colorStr)));
        }
    }

    /**
     * 初始化"插入链接"按钮及其交互
     */
    private void initLinkButton() {
        // Appends link markup of the form [#title::link#] to the end of the current text, whatever
        // the cursor position.
        linkButton.setVisibility(showLinkButton ? View.VISIBLE : View.GONE);
        linkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes both other panels and clears the colour button's selected state before
                // showing the URL dialog.
                emojiPanel.hidePanel(emojiButton);
                colorLayout.setVisibility(View.GONE);
                textColorButton.setSelected(false);
                DialogUtil.showAddUrlDialog(InputActivity.this, new DialogUtil.UrlAddListener() {
                    @Override
                    public void onUrlAdded(String title, String link) {
                        // An empty link is refused and the text is left unchanged. An empty title
                        // is allowed.
                        if (TextUtils.isEmpty(link)) {
                            ToastUtils.showText(InputActivity.this, "链接不能为空");
                            return;
                        }

                        String desc = inputEditText.getText().toString();
                        String modifiedText;
                        // Without a title the link doubles as its own label, e.g. text hi with
                        // link L gives hi[#L::L#]; with title T it gives hi[#T::L#].
                        if (TextUtils.isEmpty(title)) {
                            modifiedText = desc + "[#" + link + "::" + link + "#]";
                        } else {
                            modifiedText = desc + "[#" + title + "::" + link + "#]";
                        }

                        // The limit is checked against the full new text, markup included, so a
                        // link that would overflow is refused whole instead of being cut by the
                        // length filter.
                        if (limit > 0 && modifiedText.length() > limit) {
                            ToastUtils.showText(InputActivity.this, "内容超出字数限制");
                            return;
                        }

                        setTextWithEmoji(modifiedText);

                        Editable etext = inputEditText.getText();
                        // Moves the cursor to the end of the rebuilt text, after the new link.
                        Selection.setSelection(etext, etext.length());
                    }
                });
            }
        });
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_modify);

        // Registered here and unregistered in onDestroy, so ApiEvents reach this screen only while
        // it exists.
        EventBus.getDefault().register(this);
        readIntentExtras(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread, and it passes every ApiEvent to the emoji panel
     * unfiltered.
     */
    public void onEventMainThread(ApiEvent event) {
        emojiPanel.onEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the keyboard whenever the screen leaves the foreground.
        ActivityLauncher.hideKeyboard(this, inputEditText.getWindowToken());
    }

    public interface ContentCallback {
        void apply(ContentValues contentValues);
    }
}
