/*
 * Shows one piece of text with a back button. start puts a fixed header title and the text into
 * the launching Intent. onCreate reads both back, builds the text with the emoji spanner's
 * large-emoji builder, and then applies the link styler to the same view.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.event.EmojiSpanner;
import com.youth.weibang.widget.LinkifyHelper;

public class TextContentActivity extends BaseActivity {

    private static final String TAG = TextContentActivity.class.getSimpleName();


    private EmojiSpanner formatter = null;
    private LinkifyHelper viewStyler;

    public static void start(Activity activity, String content) {
        Intent intent = new Intent(activity, TextContentActivity.class);
        intent.putExtra("title", "评论正文");
        intent.putExtra("text", content);
        activity.startActivity(intent);
    }

    /**
     * formatter and viewStyler are set only in onCreate, so this must run after they are assigned.
     * The spanned text is set before linkify runs, so the link styler works on the text already in
     * the view.
     */
    private void setFormattedText(TextView target, String source) {
        target.setText(formatter.buildLargeEmojiText(source));
        viewStyler.linkify(target);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.text_content_view);

        formatter = EmojiSpanner.getInstance(getApplicationContext());
        viewStyler = LinkifyHelper.create(this);

        showHeaderBackBtn(true);

        String title = getIntent().getStringExtra("title");
        setHeaderText(title);

        String text = getIntent().getStringExtra("text");
        TextView textView = (TextView)findViewById(R.id.text_content_tv);
        setFormattedText(textView, text);
    }
}
