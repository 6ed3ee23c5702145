package com.youth.weibang.widget;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Turns the links already set in a text view into links that report their URL to a callback,
 * instead of opening it themselves.
 */
final class LinkClickRegistrar {

    interface LinkClickCallback {
        void onClick(String url);
    }

    private LinkClickRegistrar() {
    }

    static void attach(TextView textView, final LinkClickCallback callback) {
        CharSequence text = textView.getText();
        if (!(text instanceof Spanned)) {
            return;
        }
        Spannable spannable = new SpannableString(text);
        URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        // A plain spanned text without links keeps its taps for the row that shows it.
        if (spans.length == 0 && !(text instanceof Spannable)) {
            return;
        }
        for (final URLSpan span : spans) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            int flags = spannable.getSpanFlags(span);
            spannable.removeSpan(span);
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (callback != null) {
                        callback.onClick(span.getURL());
                    }
                }
            }, start, end, flags);
        }
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
