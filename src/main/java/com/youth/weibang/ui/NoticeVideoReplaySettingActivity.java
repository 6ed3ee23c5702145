/*
 * Edits a notice video's replay settings: an on/off switch and three addresses for the replay,
 * high-definition and audio-only streams. start passes the current values as extras and opens the
 * screen for a result with request code 15; readIntent copies them into fields and initView seeds
 * the switch and text boxes. On confirm the values are read back from the widgets, not from the
 * fields, and returned under is_replay, replay_url, hd_url and only_voice_url with RESULT_OK.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.youth.weibang.R;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.widget.WBSwitchButton;

import timber.log.Timber;

public class NoticeVideoReplaySettingActivity extends BaseActivity {

    public static final String TAG = NoticeVideoReplaySettingActivity.class.getSimpleName();

    private WBSwitchButton replaySwitch;
    private EditText replayUrlEdit;
    private EditText hdUrlEdit;
    private EditText voiceUrlEdit;

    /**
     * These fields hold only the starting values; edits live in the widgets.
     */
    private boolean isReplay = false;
    private String replayUrl = "";
    private String hdUrl = "";         // 高清地址
    private String onlyVoiceUrl = "";   // 纯语音地址

    public static void start(Activity activity, boolean isReplay, String replayUrl, String hdUrl, String onlyVoiceUrl) {
        Intent intent = new Intent(activity, NoticeVideoReplaySettingActivity.class);
        intent.putExtra("yuanjiao.intent.action.IS_REPLAY", isReplay);
        intent.putExtra("yuanjiao.intent.action.REPLAY_URL", replayUrl);
        intent.putExtra("yuanjiao.intent.action.HD_URL", hdUrl);
        intent.putExtra("yuanjiao.intent.action.ONLY_VOICE_URL", onlyVoiceUrl);

        activity.startActivityForResult(intent, 15);
    }

    private void readIntent(Intent intent) {
        if (intent != null) {
            isReplay = intent.getBooleanExtra("yuanjiao.intent.action.IS_REPLAY", false);
            // A missing extra would leave these fields null, so they fall back to empty strings
            // for setSelection in initView.
            replayUrl = intent.getStringExtra("yuanjiao.intent.action.REPLAY_URL");
            hdUrl = intent.getStringExtra("yuanjiao.intent.action.HD_URL");
            onlyVoiceUrl = intent.getStringExtra("yuanjiao.intent.action.ONLY_VOICE_URL");
            if (replayUrl == null) replayUrl = "";
            if (hdUrl == null) hdUrl = "";
            if (onlyVoiceUrl == null) onlyVoiceUrl = "";
        }
        Timber.i("initData  >>> " + "mIsReplay = %s, mReplayUrl= %s", isReplay, replayUrl);
    }

    private void confirm() {
        // The keyboard is hidden first, using the replay box's window token, and then the result
        // is sent.
        ActivityLauncher.hideKeyboard(this, replayUrlEdit.getWindowToken());
        finishWithResult();
    }

    private void finishWithResult() {
        // Every value comes from the current widget state, so the caller receives what is on
        // screen, whether or not the user changed it.
        Timber.i("is_replay = %s, replay_url = %s", replaySwitch.isOpen(), replayUrlEdit.getText().toString());

        Intent intent = new Intent();
        intent.putExtra("is_replay", replaySwitch.isOpen());
        intent.putExtra("replay_url", replayUrlEdit.getText().toString());
        intent.putExtra("hd_url", hdUrlEdit.getText().toString());
        intent.putExtra("only_voice_url", voiceUrlEdit.getText().toString());

        setResult(Activity.RESULT_OK, intent);
        finishActivity();
    }

    private void initView() {
        setHeaderText("重播设置");
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        replaySwitch = (WBSwitchButton) findViewById(R.id.public_video_setting_replay_cb);
        replayUrlEdit = (EditText) findViewById(R.id.video_low_adress_edt);
        hdUrlEdit = (EditText) findViewById(R.id.video_high_adress_edt);
        voiceUrlEdit = (EditText) findViewById(R.id.video_voice_adress_edt);

        replaySwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        replaySwitch.setState(isReplay);

        replayUrlEdit.setText(replayUrl);
        hdUrlEdit.setText(hdUrl);
        voiceUrlEdit.setText(onlyVoiceUrl);

        // Puts each cursor at the end of its prefilled text; the fields are never null here, since
        // they start as empty strings and readIntent turns null extras into empty strings.
        replayUrlEdit.setSelection(replayUrl.length());
        hdUrlEdit.setSelection(hdUrl.length());
        voiceUrlEdit.setSelection(onlyVoiceUrl.length());
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        // Back leaves without calling setResult, so the caller gets RESULT_CANCELED and no extras;
        // the keyboard is hidden first, as on confirm.
        ActivityLauncher.hideKeyboard(this, replayUrlEdit.getWindowToken());
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_video_replay_set_activity);

        // readIntent must run before initView, which seeds the widgets from the fields it sets.
        readIntent(getIntent());
        initView();
    }
}
