/*
 * Shows a plain title and text passed through the Intent. start stores them under EXTRA_TITLE and
 * EXTRA_TEXT, and onCreate inflates the layout. readIntent then copies both into fields, and
 * initView puts the title in the header and the text, unstyled, in the view.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.youth.weibang.R;

public class TextInfoActivity extends BaseActivity {

    private static String TAG = TextInfoActivity.class.getSimpleName();

    public static String EXTRA_TEXT = "text_info";
    public static String EXTRA_TITLE = "title";

    private String text;
    private String title;

    private TextView textView;

    public static void start(Activity activity, String title ,String text) {
        Intent intent = new Intent(activity, TextInfoActivity.class);
        intent.putExtra(EXTRA_TEXT, text);
        intent.putExtra(EXTRA_TITLE, title);
        activity.startActivity(intent);
    }


    /**
     * A null Intent leaves text and title null, and initView then sets the header and the view
     * from those nulls.
     */
    private void readIntent(Intent intent) {

        if (intent != null) {
            this.text = intent.getStringExtra(EXTRA_TEXT);
            this.title = intent.getStringExtra(EXTRA_TITLE);
        }
    }

    private void initView() {
        textView = (TextView) findViewById(R.id.text_info_tv);
        setHeaderText(this.title);
        showHeaderBackBtn(true);
        textView.setText(text);
    }


    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_text_info);
        // readIntent must come before initView, which reads the fields it fills.
        readIntent(getIntent());
        initView();
    }
}
