package com.youth.weibang.zqplayer.player;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Toast;

/**
 * The player's comment box. Emojis go in through the player's own emoji panel as image spans;
 * system emoji typed from the keyboard (characters outside the basic plane and the symbol blocks)
 * are removed, with a toast.
 */
public class ContainsEmojiEditText extends AppCompatEditText {

    private boolean resetting = false;

    public ContainsEmojiEditText(Context context) {
        super(context);
        init();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            private int start;
            private int count;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.start = start;
                this.count = count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (resetting || count <= 0) {
                    return;
                }
                int end = Math.min(start + count, s.length());
                if (start < end && containsEmoji(s.subSequence(start, end))) {
                    resetting = true;
                    s.delete(start, end);
                    resetting = false;
                    Toast.makeText(getContext(), "不支持输入Emoji表情符号", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static boolean containsEmoji(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            if (isEmojiCharacter(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * False for ordinary text characters; true for surrogate halves and the symbol ranges
     * keyboards use for emoji.
     */
    private static boolean isEmojiCharacter(char c) {
        return !((c == 0x0) || (c == 0x9) || (c == 0xA) || (c == 0xD)
                || ((c >= 0x20) && (c <= 0xD7FF))
                || ((c >= 0xE000) && (c <= 0xFFFD)))
                || (c >= 0x2600 && c <= 0x27BF);
    }
}
