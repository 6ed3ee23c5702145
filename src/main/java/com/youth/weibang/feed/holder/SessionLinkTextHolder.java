/*
 * Builds a chat text row. It inflates the shared text layout into contentView, not into
 * smsContentView as SessionTextHolder does, and applies a custom typeface to the text view.
 */
package com.youth.weibang.feed.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.util.ActivityLauncher;

public class SessionLinkTextHolder extends SessionItemHolder {
    public TextView contentTextView;

    public SessionLinkTextHolder(Context context, View itemView) {
        super(itemView);
        if (contentView != null) {
            contentTextView = (TextView) View.inflate(context, R.layout.session_item_text_bean, contentView)
                    .findViewById(R.id.session_textitem_content_tv);
            // The typeface is set once here, so a recycled row keeps it each time it is rebound.
            ActivityLauncher.applyCustomTypeface(contentTextView);
        }
    }
}
