/*
 * Shows a text field and a button. On click, non-empty typed text is URL-encoded into the redirect
 * parameter of a fixed entry link that carries the user's uid, and that link opens in the normal
 * web view activity.
 */
package com.youth.weibang.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.youth.weibang.R;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.webjs.WebViewNormalActivity;

/**
 * 智慧团建跳转页面
 */

public class ZHTJActivity extends BaseActivity {

    private static final String TAG = ZHTJActivity.class.getSimpleName();

    private EditText urlInput;
    private Button submitButton;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhtj);

        initData();
        initView();
    }

    private void initData() {

    }

    private void initView() {
        setHeaderText("智慧团建");
        showHeaderBackBtn(true);

        urlInput = (EditText) findViewById(R.id.zhtj_edt);
        submitButton = (Button) findViewById(R.id.zhtj_btn);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String redirectUrl = urlInput.getText().toString();

                // Empty input only shows a toast and stays on this screen.
                if (TextUtils.isEmpty(redirectUrl)) {
                    ToastUtils.showText(ZHTJActivity.this, "URL为空");
                    return;
                }

                // The typed text is URL-encoded before it is appended, so a redirect containing
                // '&' or '#' stays inside the redirectUrl parameter.
                String url = "https://app.example/wisdomYouthBuild/enter?uid=" + getMyUid() + "&redirectUrl=" + Uri.encode(redirectUrl);

                // The built URL is passed twice, so it serves as both the loaded page and its
                // share link.
                WebViewNormalActivity.startWeb(ZHTJActivity.this, url, url, "智慧团建", true, "", "");

            }
        });

    }

}
