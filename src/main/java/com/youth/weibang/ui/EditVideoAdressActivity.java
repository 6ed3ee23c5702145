/*
 * The three EditText fields are filled from the intent extras. The title-bar OK button sends their
 * trimmed text back in a result Intent under the same three keys and closes the screen.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.youth.weibang.R;

import timber.log.Timber;

/**
 * 编辑视频地址: the video address, its high-definition address and its audio-only address. Started
 * by ActivityLauncher.startEditVideoAddress for request 258; the three values go back under the
 * extras they came in.
 */
public class EditVideoAdressActivity extends BaseActivity {

    private static final String TAG = EditVideoAdressActivity.class.getSimpleName();

    private EditText urlEdit;
    private EditText highUrlEdit;
    private EditText voiceUrlEdit;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_video_adress_activity);

        initView();
    }

    private void initView() {
        setHeaderText("视频地址");
        showHeaderBackBtn(true);

        urlEdit = (EditText) findViewById(R.id.edit_video_adress_url_et);
        highUrlEdit = (EditText) findViewById(R.id.edit_video_adress_high_et);
        voiceUrlEdit = (EditText) findViewById(R.id.edit_video_adress_voice_et);

        Intent intent = getIntent();
        // A missing extra gives null, which setText shows as empty.
        if (intent != null) {
            urlEdit.setText(intent.getStringExtra("input_content"));
            highUrlEdit.setText(intent.getStringExtra("input_content_adress"));
            voiceUrlEdit.setText(intent.getStringExtra("input_content_voice"));
        }
        // Puts the cursor after the existing main address, so typing appends to it.
        urlEdit.setSelection(urlEdit.getText().length());

        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSave();
            }
        });
    }

    private void onSave() {
        // Empty fields are still returned as empty strings. The caller cannot tell a cleared field
        // from one that was never set.
        String url = urlEdit.getText().toString().trim();
        String highUrl = highUrlEdit.getText().toString().trim();
        String voiceUrl = voiceUrlEdit.getText().toString().trim();
        Timber.i("onSave >>> url = %s, highUrl = %s, voiceUrl = %s", url, highUrl, voiceUrl);

        Intent data = new Intent();
        data.putExtra("input_content", url);
        data.putExtra("input_content_adress", highUrl);
        data.putExtra("input_content_voice", voiceUrl);
        // Leaving with back instead of OK gives the caller RESULT_CANCELED and no data.
        setResult(RESULT_OK, data);
        finish();
    }
}
