/*
 * Binds an input bar found inside the given root view: a text field, a colour button that toggles
 * a panel of ten colour swatches, and an optional send button. Each constructor sets only one of
 * the two listeners, so the other stays null. An input-changed controller reports every edit and
 * every swatch pick. A send controller reports only on send clicks. Both report the field's
 * current text plus its current text colour, formatted by SkinUtil. The swatch panel slides in and
 * out with two shared animations, and it only becomes GONE when the hide animation ends.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.SkinUtil;

import timber.log.Timber;

/**
 * 输入栏控制器（文字输入与颜色选择）
 */
public class InputBarController {

    private Activity activity;
    private View rootView;

    // Views
    private PrintButton colorButton;
    private EditText descEdit;
    private View colorLayout;
    private TextView sendButton;

    // Callbacks
    private OnSendListener sendListener = null;
    private OnInputChangedListener inputListener = null;

    // State
    private Animation hideAnim = null;
    private Animation showAnim = null;
    /**
     * Read once in initViews to show or hide the send button; the input-changed constructor leaves
     * it false, so that button is GONE.
     */
    private Boolean showSendButton = false;
    /**
     * Gates only the TextWatcher path; swatch picks in applyTextColor notify the input listener
     * whatever this flag holds.
     */
    private Boolean textWatchEnabled = true;

    public interface OnInputChangedListener {
        void onInputChanged(String content, String color);
    }

    public interface OnSendListener {
        void onSend(String content, String color);
    }

    /**
     * 帮助创建 InputBarController 实例的工厂方法
     *
     * @param activity  父 Activity
     * @param rootView  根布局
     * @param onInputChangedListener  输入变化回调
     * @return InputBarController 实例
     */
    public static InputBarController create(Activity activity, View rootView, OnInputChangedListener onInputChangedListener) {
        // The resulting controller has no send listener, so its send button is hidden and a click
        // on it would do nothing.
        return new InputBarController(activity, rootView, onInputChangedListener);
    }

    /**
     * 创建带发送按钮的 InputBarController 实例
     *
     * @param activity  父 Activity
     * @param rootView  根布局
     * @param sendListener  发送按钮回调
     * @param showSendButton  是否显示发送按钮
     * @return InputBarController 实例
     */
    public static InputBarController createWithSend(Activity activity, View rootView, OnSendListener sendListener, boolean showSendButton) {
        // The resulting controller has no input listener, so text edits and colour picks are
        // reported to nobody; only the send button reports.
        return new InputBarController(activity, rootView, sendListener, showSendButton);
    }

    InputBarController(Activity activity, View rootView, OnInputChangedListener onInputChangedListener) {
        this.activity = activity;
        this.rootView = rootView;
        this.inputListener = onInputChangedListener;
        initViews();
    }

    InputBarController(Activity activity, View rootView, OnSendListener sendListener, Boolean showSendButton) {
        this.activity = activity;
        this.rootView = rootView;
        this.sendListener = sendListener;
        // Must be assigned before initViews, which reads it to set the send button's visibility.
        this.showSendButton = showSendButton;
        initViews();
    }

    private void initViews() {
        colorButton = (PrintButton) rootView.findViewById(R.id.input_edit_desc_wordcolor_btn);
        descEdit = (EditText) rootView.findViewById(R.id.input_edit_desc_et);
        rootView.findViewById(R.id.input_edit_desc_layout);
        sendButton = (TextView) rootView.findViewById(R.id.input_edit_desc_sended_btn);
        colorLayout = rootView.findViewById(R.id.input_edit_desc_select_color_layout);
        // Each animation is loaded once and shared: the same instance is started on both rootView
        // and colorLayout.
        hideAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_out_top);
        showAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_in_top);
        sendButton.setVisibility(showSendButton ? View.VISIBLE : View.GONE);
        setupListeners();
    }

    private void setupListeners() {
        hideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) { }
            // The panel is hidden only here, after the slide-out ends, so it still reads VISIBLE
            // while that animation runs.
            @Override public void onAnimationEnd(Animation animation) {
                colorLayout.setVisibility(View.GONE);
            }
            @Override public void onAnimationRepeat(Animation animation) { }
        });

        showAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) { }
            @Override public void onAnimationEnd(Animation animation) { }
            @Override public void onAnimationRepeat(Animation animation) { }
        });

        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visibility decides the toggle; a tap during a running hide sees VISIBLE and
                // restarts the hide rather than showing the panel.
                if (colorLayout.getVisibility() == View.VISIBLE) {
                    rootView.startAnimation(hideAnim);
                    colorLayout.startAnimation(hideAnim);
                } else {
                    // Made visible before the slide-in starts so the animation has something to
                    // draw.
                    colorLayout.setVisibility(View.VISIBLE);
                    colorLayout.startAnimation(showAnim);
                    rootView.startAnimation(showAnim);
                }
                // Runs in both branches, so opening or closing the panel also dismisses the
                // keyboard.
                hideKeyboard();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendListener != null) {
                    // Text and colour are read at click time, so the colour is whatever the field
                    // shows now, whether from a swatch, setTextColor or reset.
                    sendListener.onSend(getInputText(), getColorHex());
                    // 隐藏键盘
                    ActivityLauncher.hideKeyboard(activity, sendButton.getWindowToken());
                }
            }
        });

        descEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                // setText also fires this watcher, so programmatic changes notify the listener
                // unless the flag was cleared first.
                if (textWatchEnabled) {
                    notifyInputChanged();
                }
            }
        });

        // 注册颜色选择器点击事件
        registerColorClicks();
    }

    /**
     * Wires each of the ten swatch views to one colour resource; views 10 to 6 map to
     * record_wordc_25 down to _21, and views 5 to 1 map to _15 down to _11.
     */
    private void registerColorClicks() {
        rootView.findViewById(R.id.input_edit_desc_changewdc10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { applyTextColor(R.color.record_wordc_25); }
        });
        rootView.findViewById(R.id.input_edit_desc_changewdc9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { applyTextColor(R.color.record_wordc_24); }
        });
        rootView.findViewById(R.id.input_edit_desc_changewdc8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { applyTextColor(R.color.record_wordc_23); }
        });
        rootView.findViewById(R.id.input_edit_desc_changewdc7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { applyTextColor(R.color.record_wordc_22); }
        });
        rootView.findViewById(R.id.input_edit_desc_changewdc6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyTextColor(R.color.record_wordc_21);
            }
        });
        rootView.findViewById(R.id.input_edit_desc_changewdc5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { applyTextColor(R.color.record_wordc_15); }
        });
        rootView.findViewById(R.id.input_edit_desc_changewdc4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { applyTextColor(R.color.record_wordc_14); }
        });
        rootView.findViewById(R.id.input_edit_desc_changewdc3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyTextColor(R.color.record_wordc_13);
            }
        });
        rootView.findViewById(R.id.input_edit_desc_changewdc2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyTextColor(R.color.record_wordc_12);
            }
        });
        rootView.findViewById(R.id.input_edit_desc_changewdc1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyTextColor(R.color.record_wordc_11);
            }
        });
    }

    /**
     * Tints the text and the button icon from the same resource, then notifies, so the listener
     * receives the newly applied colour's hex.
     */
    private void applyTextColor(int colorResId) {
        ColorStateList colorStateList = activity.getResources().getColorStateList(colorResId);
        descEdit.setTextColor(colorStateList);
        colorButton.setIconColor(colorResId);
        notifyInputChanged();
    }

    private void notifyInputChanged() {
        Timber.i("onInputChanged >>> ");
        if (inputListener != null) {
            inputListener.onInputChanged(getInputText(), getColorHex());
        }
    }

    /**
     * A null or empty value falls back to #404040. Color.parseColor throws
     * IllegalArgumentException on a string it cannot parse. Only the icon changes and no listener
     * is told.
     */
    public void setIconColor(String colorHex) {
        if (TextUtils.isEmpty(colorHex)) {
            colorHex = "#404040";
        }
        if (colorButton != null) {
            colorButton.setIconColor(ColorStateList.valueOf(Color.parseColor(colorHex)));
        }
    }

    // 获取当前颜色（十六进制字符串）
    private String getColorHex() {
        if (descEdit != null) {
            // Uses the colour for the field's current drawable state, so with a ColorStateList it
            // is the state-specific colour.
            int color = descEdit.getCurrentTextColor();
            return SkinUtil.formatColorHex(color);
        }
        return "";
    }

    // 获取当前输入文本
    private String getInputText() {
        if (descEdit != null) {
            return descEdit.getText().toString();
        }
        return "";
    }

    /**
     * Same fallback and parse rules as setIconColor; unlike a swatch pick, this does not notify
     * the input listener.
     */
    public void setTextColor(String colorHex) {
        if (TextUtils.isEmpty(colorHex)) {
            colorHex = "#404040";
        }
        if (descEdit != null) {
            descEdit.setTextColor(Color.parseColor(colorHex));
        }
    }

    /**
     * text must be non-null because its length is read to put the cursor at the end.
     */
    public void setText(String text) {
        if (descEdit != null) {
            descEdit.setText(text);
            descEdit.setSelection(text.length());
        }
    }

    /**
     * Returns true only when the panel was visible and a hide animation was started; the panel
     * becomes GONE later in the animation listener.
     */
    public boolean hideColorView() {
        boolean result = false;

        Timber.i("hideSelectColorView >>> ");

        if (colorLayout.getVisibility() == View.VISIBLE) {
            rootView.startAnimation(hideAnim);
            colorLayout.startAnimation(hideAnim);
            result = true;
        }

        return result;
    }

    /**
     * Clearing the text can notify the listener while the old colour is still applied; the colour
     * defaults are set only afterwards.
     */
    public void reset() {
        setText("");
        setTextColor("#404040");
        setIconColor("#404040");
    }

    public void setTextWatchEnabled(boolean enabled) {
        this.textWatchEnabled = enabled;
    }

    /**
     * Also true while a hide animation is still running, since GONE is set only when it ends.
     */
    public boolean isColorViewVisible() {
        return colorLayout.getVisibility() == View.VISIBLE;
    }

    public void hideKeyboard() {
        if (descEdit != null) {
            ActivityLauncher.hideKeyboard(activity, descEdit.getWindowToken());
        }
    }

}
