/*
 * Records a voice clip of up to 300 seconds into an AMR file in the app cache, plays it back, and
 * returns it with a coloured text caption to the calling screen as the activity result. One button
 * drives a small state machine held in mediaStatus: idle starts recording after a permission
 * check, recording stops, a stopped clip plays, and playing stops. Background threads only count
 * seconds and post messages to uiHandler, which updates the minute and second labels on the main
 * thread. Image loops reposted on handler animate the icon until the recorder or player field
 * becomes null.
 */
package com.youth.weibang.ui;

import android.Manifest;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.event.EmojiSpanner;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.ToastUtils;

import java.io.File;
import java.util.Random;
import java.util.UUID;

import timber.log.Timber;

public class RecordingActivity1 extends BaseActivity {

    public static final String TAG = RecordingActivity1.class.getSimpleName();

    /**
     * Message codes are the constants' ordinals: sendUiMessage writes ordinal() into Message.what
     * and fromCode maps it back, so both sides stay in step if constants are reordered.
     */
    public enum UiMessage {
        UI_NONE,                            /** 不作任何动作 */
        UI_AMPLITUDE,                       /** 震幅 */
        UI_RECORDED_TIME,                   /** 已录时间 */
        UI_RECORDED_TIME_WARN,              /** 录音时间警告 */
        UI_RECORDED_TIME_OVER,              /** 录音时间结束 */
        UI_PLAY_AUDIO_TIME,                 /** 播放音频的时间 */
        UI_STOP_PLAY_AUDIO,                 /** 停止播放音频的时间 */
        UI_STOP_RECORDING,                  /** 停止录音 */
        UI_CLEAN_TIME,                      /** 时间清零 */
        UI_MIN_AND_SEC;                     /** 分和秒 */

        public static UiMessage fromCode(int code) {
            // A code outside 0..9 becomes UI_NONE, which the handler's switch ignores.
            if (code < 0 || code >= values().length) {
                return UI_NONE;
            }
            return values()[code];
        }
    }

    /**
     * Only mediaStatus holds one of these, and the record button's click handler and
     * updateRecordButton branch on it.
     */
    public enum MediaStatus {
        MEDIA_IDLE,                         /** 空闲中 */
        MEDIA_PLAYING,                      /** 正在播放中 */
        MEDIA_STOP_PLAY,                    /** 播放已停止 */
        MEDIA_RECORDING,                    /** 正在录音中 */
        MEDIA_STOP_RECORD                   /** 录音已停止 */
    }

    /**
     * Set by initData to the caller-supplied class name that sendVoice passes to Class.forName;
     * getStringExtra yields null when the extra is absent.
     */
    private String activityName = "";
    private String voiceDesc;

    private EditText wordEditText;
    private TextView secondTextView;
    private TextView minuteTextView;
    private TextView tipTextView;
    private Button recordButton;
    private ImageView amplitudeImage;
    private TextView sendButton;
    private PrintButton colorButton;
    private View colorPanel;

    /**
     * Whole seconds recorded so far; written by RecordingThread, read to drive playback countdown
     * and sent as the clip length, and zeroed by resetToIdle.
     */
    private int recordLength = 0;   /** 单位 - 秒 */
    /**
     * Start of the current recording in milliseconds, used by stopRecording's one-second guard.
     */
    private long recordStartTime = 0;

    private String voicePath = "";  /** 录音的路径 */

    private MediaStatus mediaStatus = MediaStatus.MEDIA_IDLE;

    /** 录制线程 */
    private RecordingThread recordThread = null;
    /** 播放线程 */
    private PlayingThread playThread = null;

    /** 音量振荡图标张量 */
    private int[] amplitudeIcons = new int[]{
            R.drawable.audio_00,
            R.drawable.audio_01,
            R.drawable.audio_02,
            R.drawable.audio_03,
            R.drawable.audio_04,
            R.drawable.audio_05
    };

    /**
     * Both stay null except during a recording or playback; the animation loops stop themselves
     * when they find their field null.
     */
    private MediaRecorder recorder = null;
    private MediaPlayer player = null;

    /**
     * Runs the two repeating 200 ms icon loops; uiHandler handles only thread messages.
     */
    private Handler handler = new Handler();

    private Runnable amplitudeRunnable = new Runnable() {
        @Override
        public void run() {
            amplitudeAnimation();
        }
    };

    private Runnable randomIconRunnable = new Runnable() {
        @Override
        public void run() {
            randomIconAnimation();
        }
    };

    /**
     * Built with no Looper argument, so it binds to the thread constructing the activity and
     * handleMessage runs there, letting the worker threads touch views only through it. Only
     * time-over, warning and time-display messages act; the rest are logged and dropped.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            UiMessage uiMessage = UiMessage.fromCode(msg.what);

            Timber.i("mUIRecordHandler >>> handleMessage status = %s, time = %s", uiMessage, msg.arg1);

            switch (uiMessage) {
                case UI_RECORDED_TIME_OVER:
                    stopRecording();
                    break;
                case UI_RECORDED_TIME_WARN:
                    ToastUtils.showText(RecordingActivity1.this, "最长录音5分钟,您还剩下" + msg.arg1 + "秒");
                    break;
                case UI_MIN_AND_SEC:
                    updateTimeDisplay(msg.arg1);
                    break;
            }
        }
    };


    /** 录制线程 */
    private class RecordingThread extends Thread {
        /**
         * Cleared by requestStop under this thread's lock, so the locked check before writing
         * recordLength ensures no write happens after requestStop returns.
         */
        boolean running = true;

        public synchronized void requestStop() {
            running = false;
        }

        @Override
        public void run() {
            sendUiMessage(UiMessage.UI_MIN_AND_SEC, 0);
            int countTime = 300;    /** 剩余的秒数 */
            int j = 1;

            while (running) {
                if (!running) {break;}

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    // An interrupt only cuts the sleep short; the stop flag, not the interrupt,
                    // ends the loop.
                    e.printStackTrace();
                }

                if (!running) {break;}

                if (j % 2 == 0) {
                    countTime--;
                    sendUiMessage(UiMessage.UI_MIN_AND_SEC, j / 2);


                    synchronized (this) {
                        if (!running) {break;}
                        recordLength = j / 2;
                    }

                    if (countTime == 10) {
                        /** 录制限制300秒 10秒警告 */
                        sendUiMessage(UiMessage.UI_RECORDED_TIME_WARN, countTime);
                    }

                    if (countTime <= 0) {
                        sendUiMessage(UiMessage.UI_RECORDED_TIME_OVER, 0);
                        break;
                    }
                }

                j++;
            }
        }
    }

    /** 播放线程 */
    private class PlayingThread extends Thread {
        /**
         * Set by stopPlayThread; the thread sees it only before or after each one-second sleep.
         */
        boolean stopRequested = false;

        public void requestStop() {
            stopRequested = true;
        }

        @Override
        public void run() {

            for (int j = recordLength; j >= 0; j--) {

                Timber.i("PlayingThread >>> j = %s", j);

                if (stopRequested) {break;}

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (stopRequested) {break;}

                if (j == 0) {
                    sendUiMessage(UiMessage.UI_MIN_AND_SEC, recordLength);
                } else {
                    sendUiMessage(UiMessage.UI_MIN_AND_SEC, j);
                }
            }
        }
    }

    /*********************************************** UI线程管理 ******************************************************/

    private void updateRecordButton(MediaStatus mediaStatus) {

        Timber.i("uiChangeRecordBtn >>> mediaStatus = %s", mediaStatus);

        switch (mediaStatus) {

            case MEDIA_IDLE:
                recordButton.setBackgroundResource(R.drawable.wb3_not_record);
                tipTextView.setText("单击录音");
                break;
            case MEDIA_PLAYING:
                recordButton.setBackgroundResource(R.drawable.wb3_record_pause);
                tipTextView.setText("单击停止");
                break;
            case MEDIA_RECORDING:
                recordButton.setBackgroundResource(R.drawable.wb3_recoding);
                tipTextView.setText("单击终止");
                break;
            case MEDIA_STOP_PLAY:
            case MEDIA_STOP_RECORD:
                recordButton.setBackgroundResource(R.drawable.wb3_record_play);
                tipTextView.setText("单击播放");
                break;
        }
    }

    /**
     * A new Message each call; arg1 carries seconds for time messages and remaining seconds for
     * the warning.
     */
    private void sendUiMessage(UiMessage handleStatus, int time) {

        Timber.i("uiHandleMessage >>> handleStatus = %s, time = %s", handleStatus, time);

        Message msg = new Message();
        msg.what = handleStatus.ordinal();
        msg.arg1 = time;
        uiHandler.sendMessage(msg);
    }

    /**
     * Splits seconds into minutes and seconds and zero-pads each to two digits; 125 becomes
     * minutes 02 and seconds 05, and values of 100 minutes or more print unpadded.
     */
    private void updateTimeDisplay(int newTimeValue) {

        int sce = newTimeValue % 60; /* 秒 */
        int min = newTimeValue / 60; /* 分 */

        Timber.i("uiTimeMinuteAndSecond >>> sce = %s, min = %s", sce, min);

        if(secondTextView != null)
            secondTextView.setText((sce < 10) ? "0" + sce :String.valueOf(sce));
        if(minuteTextView != null)
            minuteTextView.setText((min < 10) ? "0" + min : String.valueOf(min));
    }


    /*********************************************** 播放管理 ******************************************************/

    private void stopAll() {
        stopRecordThread();
        stopPlayThread();
        releaseRecorder();
        releasePlayer();
    }

    /**
     * 生成录音文件
     *
     * @return  录音文件路径
     */
    private String createVoiceFilePath() {

        // A random UUID file name gives each recording its own file, so re-recording does not
        // overwrite an earlier clip.
        File voiceFile = FileUtil.getIndividualCacheFile(this, UUID.randomUUID().toString() + ".amr");

        // An empty string signals failure, which startRecording checks before touching the
        // recorder.
        return voiceFile == null ? "" : voiceFile.getAbsolutePath();

    }

    private void initData() {

        Intent intent = getIntent();
        if (intent != null) {
            activityName = intent.getStringExtra("yuanjiao.intent.action.ACTIVITY_NAME");
            voiceDesc    = intent.getStringExtra("yuanjiao.intent.action.VOICE_DESC");
        }
    }

    private void initView() {

        setHeaderText("发送语音");
        showHeaderBackBtn(true);

        recordButton = (Button) findViewById(R.id.recording_btn);
        recordButton.setBackgroundResource(R.drawable.wb3_not_record);
        colorPanel = findViewById(R.id.recording_hidewordcolor_tb);
        wordEditText = (EditText) findViewById(R.id.recording_wd_et);
        secondTextView = (TextView) findViewById(R.id.recording_second_tv);
        minuteTextView = (TextView) findViewById(R.id.recording_minute_tv);
        tipTextView = (TextView) findViewById(R.id.recording_btn_tip_tv);
        findViewById(R.id.main_mic_layout);
        amplitudeImage = (ImageView) findViewById(R.id.recording_iv);
        sendButton = (TextView) findViewById(R.id.recording_sended_btn);
        colorButton = (PrintButton) findViewById(R.id.recording_wordcolor_btn);

        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (colorPanel != null) {
                    colorPanel.setVisibility(View.GONE == colorPanel.getVisibility() ? View.VISIBLE : View.GONE);
                }
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVoice();
            }
        });

        wordEditText.setText(EmojiSpanner.getInstance(getApplicationContext()).buildRichTextWithAtBitmaps(voiceDesc));

        // The header's second button discards the current clip state and returns to idle.
        setsecondImageView(R.string.wb_title_fresh, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetToIdle();
            }
        });

        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap moves the state machine one step; recording starts only from idle and
                // only once the permission callback fires.
                switch (mediaStatus) {

                    case MEDIA_IDLE:
                        PermissionHelper.requestPermissions(new String[]{
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onPermission() {
                                startRecording();
                            }
                        });
                        break;
                    case MEDIA_RECORDING:
                        stopRecording();
                        break;
                    case MEDIA_PLAYING:
                        stopPlaying();
                        break;
                    case MEDIA_STOP_PLAY:
                    case MEDIA_STOP_RECORD:
                        startPlaying();
                        break;
                }
            }
        });
    }

    /**
     * Clears recordLength as well, so sendVoice afterwards refuses to send until a new recording
     * is made; voicePath keeps its old value.
     */
    private void resetToIdle() {

        Timber.i("mediaIdle >>>");

        stopAll();

        recordLength = 0;

        mediaStatus = MediaStatus.MEDIA_IDLE;

        updateRecordButton(mediaStatus);

        updateTimeDisplay(0);
    }

    /**
     * 随机播放图标动画
     */
    private void randomIconAnimation() {

        // A null player means playback ended, so the loop shows the silent icon and stops
        // reposting itself.
        if (player == null) {
            amplitudeImage.setImageResource(amplitudeIcons[0]);
            return;
        }

        // nextInt(length - 1) picks from 0 to 4 of the six icons during playback, re-chosen every
        // 200 ms.
        int index = new Random().nextInt(amplitudeIcons.length - 1);

        amplitudeImage.setImageResource(amplitudeIcons[index]);

        handler.postDelayed(randomIconRunnable, 200);
    }

    private void onPlayError() {

        Timber.i("playingError >>>");

        ToastUtils.showText(RecordingActivity1.this, "播放语音失败");

        // stopPlaying releases the player, which also ends randomIconAnimation's loop on its next
        // run.
        stopPlaying();
    }

    private void amplitudeAnimation() {

        Timber.i("recorderAmplitudeAnimation >>>");

        // When stopRecording or releaseRecorder has nulled the recorder, the loop resets the icon
        // and does not repost.
        if (recorder == null) {
            resetAmplitudeIcon();
            return;
        }

        /** 录音动画 */
        int amplitude = recorder.getMaxAmplitude(); /*录音音量振幅*/

        Timber.i("recorderAmplitudeAnimation >>> amplitude = %s", amplitude);

        /** 先将录音的振幅转换为分贝，用来衡量声音的大小 */
        int ratio = amplitude / 600;
        // Amplitude is divided by 600 before 20·log10 is applied, and ratios of 0 or 1 give 0 dB.
        // Example: amplitude 6000 gives ratio 10, 20 dB and index 5; amplitude 1200 gives ratio 2,
        // 6 dB and index 1.
        int db = ratio > 1 ? (int) (Math.log10(ratio) * 20.0) : 0;

        /** 将分贝换算为音量图标的序号 */
        int index = db / 4; /*显示音量图标*/

        // An index above 5 leaves the previous icon in place; amplitude 32767 gives ratio 54,
        // about 34 dB and index 8, so the icon does not change.
        if (index < 6 && index >= 0) {
            Timber.i("recorderAmplitudeAnimation >>> index = %s", index);
            amplitudeImage.setImageResource(amplitudeIcons[index]);
        }

        handler.postDelayed(amplitudeRunnable, 200);
    }

    private void onRecordError() {

        Timber.i("recordingError >>>");
        ToastUtils.showText(this, "录音失败");

        // The recorder and counting thread are freed here unconditionally, before stopRecording,
        // whose state change depends on its one-second guard.
        releaseRecorder();
        stopRecordThread();
        stopRecording();

        updateTimeDisplay(0);
    }

    private void releaseRecorder() {
        if (recorder != null) {
            // MediaRecorder.stop throws a RuntimeException when nothing valid was recorded or
            // recording never started; catching it lets release still run and the field still be
            // nulled.
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    private void startPlayThread() {
        Timber.i("runPlayThread >>>");

        // Stopping the previous thread first keeps at most one countdown posting times at once;
        // the same holds for startRecordThread.
        stopPlayThread();

        playThread = new PlayingThread();
        playThread.start();
    }

    private void startRecordThread() {

        Timber.i("runRecordThread >>>");

        stopRecordThread();

        recordThread = new RecordingThread();
        recordThread.start();
    }

    private void sendVoice() {

        Timber.i("sendVoice >>> ");

        // Zero length means no recording completed a second, or the state was reset.
        if (recordLength <= 0) {
            ToastUtils.showText(this, "点击录制语音");
            resetToIdle();
            return;
        }

        hideKeyboard();
        // Stops capture and playback before handing off so the file is complete and no thread
        // updates the labels after finish.
        stopAll();

        String descDesc = wordEditText.getText().toString();
        // Reads the caption's current colour, which the changewdc methods set.
        String descColor = SkinUtil.formatColorHex(wordEditText.getCurrentTextColor());

        try {

            // The caller's class name only fills the result intent's component; setResult returns
            // the intent to the activity that started this one, and an unknown name leaves the
            // screen open with an error toast.
            Intent intent = new Intent(this, Class.forName(activityName));

            intent.putExtra("yuanjiao.intent.action.VOICE_PATH", voicePath);
            intent.putExtra("yuanjiao.intent.action.VOICE_DESC", descDesc);
            intent.putExtra("yuanjiao.intent.action.VOICE_DESC_COLOR", descColor);
            intent.putExtra("yuanjiao.intent.action.VOICE_LENGTH", recordLength);

            setResult(RESULT_OK, intent);

            finish();

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showText(this, "发送失败");
        }
    }

    private void startPlaying() {

        Timber.i("startPlaying >>> mTimeRecordLength = %s", recordLength);

        if (TextUtils.isEmpty(voicePath)) {
            ToastUtils.showText(this, "语音播放失败");
            return;
        }

        // The player is kept between plays; reset returns it to the idle state so setDataSource
        // can be called again.
        if (player == null) {
            player = new MediaPlayer();
        }

        player.reset();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Timber.i("startPlaying >>> onCompletion");
                stopPlaying();
                updateTimeDisplay( recordLength);
            }
        });

        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Timber.i("startPlaying >>> onError");
                onPlayError();
                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });

        try {
            player.setDataSource(voicePath);
            // prepare is synchronous, so start follows on a ready player; any failure here goes to
            // onPlayError and the state stays unchanged.
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            onPlayError();
            return;
        }

        // The state becomes playing only after start succeeds, so a failed play leaves the button
        // as it was.
        mediaStatus = MediaStatus.MEDIA_PLAYING;
        updateRecordButton(mediaStatus);
        updateTimeDisplay(recordLength);
        startPlayThread();
        randomIconAnimation();
    }

    private void startRecording() {

        Timber.i("startRecording >>>");

        if (!FileUtil.canWriteExternal(this)) {
            ToastUtils.showText(this, "存储卡不可用");
            return;
        }

        // Taken before any checks so that stopRecording measures the one-second minimum from this
        // attempt.
        recordStartTime = System.currentTimeMillis();
        voicePath = createVoiceFilePath();

        Timber.i("startRecording >>> mRecordVoicePath = %s", voicePath);

        if (TextUtils.isEmpty(voicePath)) {
            ToastUtils.showText(this, "音频文件存储路径不可用");
            return;
        }

        if (recorder == null) {
            recorder = new MediaRecorder();
        }

        // MediaRecorder needs this order: source, then output format, then encoder and output
        // file, then prepare; reset clears settings left by a previous recording.
        recorder.reset();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(voicePath);
        recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
                onRecordError();
            }
        });

        try {

            recorder.prepare();
            recorder.start();

        } catch (Exception e) {
            e.printStackTrace();
            onRecordError();
            return;
        }


        // The state becomes recording only after start succeeds; on failure onRecordError runs and
        // the state stays idle.
        mediaStatus = MediaStatus.MEDIA_RECORDING;

        updateRecordButton(mediaStatus);

        updateTimeDisplay(0);

        startRecordThread();

        // Shows the silent icon first, then amplitudeAnimation samples immediately and reposts
        // itself every 200 ms.
        resetAmplitudeIcon();
        amplitudeAnimation();
    }

    private void stopPlayThread() {

        Timber.i("stopPlayThread >>>");

        if (playThread != null) {
            // Only sets a flag; the thread may still post one more time before it notices after
            // its current sleep.
            playThread.requestStop();
            playThread = null;
        }
    }

    private void stopPlaying() {

        Timber.i("stopPlaying >>>");

        // Releasing the player nulls it, which ends the random icon loop on its next 200 ms run.
        releasePlayer();

        mediaStatus = MediaStatus.MEDIA_STOP_PLAY;

        updateRecordButton(mediaStatus);

        stopPlayThread();
    }

    private void stopRecordThread() {

        Timber.i("stopRecordThread >>>");

        if (recordThread != null) {
            recordThread.requestStop();
            recordThread = null;
        }
    }

    private void resetAmplitudeIcon() {

        Timber.i("stopRecorderAmplitudeAnimation >>>");

        amplitudeImage.setImageResource(amplitudeIcons[0]);
    }

    private void stopRecording() {

        Timber.i("stopRecording >>>");

        /*只有录音时间超过1秒，才停止录音并重置录音按钮状态*/
        if (System.currentTimeMillis() - recordStartTime > 1000) {
            releaseRecorder();
            stopRecordThread();
            mediaStatus = MediaStatus.MEDIA_STOP_RECORD;
            updateRecordButton(mediaStatus);
        }
    }

    /**
     * Each colour method sets the caption's text colour and the colour button's icon to the same
     * colour resource, and only the resource differs between them.
     */
    public void changewdc1(View view){
        ColorStateList colorStateList = getResources().getColorStateList(R.color.record_wordc_11);
        wordEditText.setTextColor(colorStateList);
        colorButton.setIconColor(R.color.record_wordc_11);
    }
    public void changewdc2(View view){
        ColorStateList colorStateList = getResources().getColorStateList(R.color.record_wordc_12);
        wordEditText.setTextColor(colorStateList);
        colorButton.setIconColor(R.color.record_wordc_12);
    }
    public void changewdc3(View view){
        ColorStateList colorStateList = getResources().getColorStateList(R.color.record_wordc_13);
        wordEditText.setTextColor(colorStateList);
        colorButton.setIconColor(R.color.record_wordc_13);
    }
    public void changewdc4(View view){
        ColorStateList colorStateList = getResources().getColorStateList(R.color.record_wordc_14);
        wordEditText.setTextColor(colorStateList);
        colorButton.setIconColor(R.color.record_wordc_14);
    }
    public void changewdc5(View view){
        ColorStateList colorStateList = getResources().getColorStateList(R.color.record_wordc_15);
        wordEditText.setTextColor(colorStateList);
        colorButton.setIconColor(R.color.record_wordc_15);
    }
    public void changewdc6(View view){
        ColorStateList colorStateList = getResources().getColorStateList(R.color.record_wordc_21);
        wordEditText.setTextColor(colorStateList);
        colorButton.setIconColor(R.color.record_wordc_21);
    }
    public void changewdc7(View view){
        ColorStateList colorStateList = getResources().getColorStateList(R.color.record_wordc_22);
        wordEditText.setTextColor(colorStateList);
        colorButton.setIconColor(R.color.record_wordc_22);
    }
    public void changewdc8(View view){
        ColorStateList colorStateList = getResources().getColorStateList(R.color.record_wordc_23);
        wordEditText.setTextColor(colorStateList);
        colorButton.setIconColor(R.color.record_wordc_23);
    }
    public void changewdc9(View view){
        ColorStateList colorStateList = getResources().getColorStateList(R.color.record_wordc_24);
        wordEditText.setTextColor(colorStateList);
        colorButton.setIconColor(R.color.record_wordc_24);
    }
    public void changewdc10(View view){
        ColorStateList colorStateList = getResources().getColorStateList(R.color.record_wordc_25);
        wordEditText.setTextColor(colorStateList);
        colorButton.setIconColor(R.color.record_wordc_25);
    }
    /**
     * Hides the colour panel when the caption area is used; the colour button toggles it.
     */
    public void editwords(View view){
        if (colorPanel != null)
            colorPanel.setVisibility(View.GONE);
    }

    public void hideKeyboard() {
        if (wordEditText != null) {
            ActivityLauncher.hideKeyboard(RecordingActivity1.this, wordEditText.getWindowToken());
        }
    }

    @Override
    public String getKey() {
        return TAG;
    }

    /*********************************************** Activity生命周期 ******************************************************/

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Timber.i("onBackPressed >>>");
        // The keyboard is hidden after super.onBackPressed has already started finishing the
        // activity.
        hideKeyboard();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recording);
        // Keeps the screen on while this activity is shown, so a long recording is not interrupted
        // by the display sleeping.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // initData runs first because initView puts voiceDesc into the caption box.
        initData();
        initView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Timber.i("onStop >>>");
        // Leaving the screen stops any recording or playback and zeroes recordLength, so a clip in
        // progress cannot be sent on return.
        resetToIdle();
    }

}
