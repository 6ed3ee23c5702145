/*
 * Records a voice clip from the microphone to an AMR file in the cache, plays that clip or a
 * downloaded one back, and shows elapsed or remaining seconds with a sound-level icon. One button
 * drives a state machine held in mediaStatus: idle starts recording, recording stops it, a stopped
 * clip starts playing, and playing stops. RecordingThread and PlayingThread tick in the background
 * and post UiMessage values to uiHandler, which updates the minute and second texts. animHandler
 * reposts amplitude or playback frames every 200 ms until the recorder or player becomes null.
 */
package com.youth.weibang.widget.notice;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.event.FileDownloader;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.ToastUtils;

import java.io.File;
import java.util.Random;
import java.util.UUID;

import timber.log.Timber;

/**
 * 录制语音小控件
 */

public class RecordVoiceView extends RelativeLayout {

    private Activity activity;

    private Button recordButton;
    private TextView secondsText;
    private TextView minutesText;
    private TextView tipText;
    private ImageView offImage;
    private ImageView refreshImage;

    /**
     * Clip length in whole seconds, written each second by RecordingThread or taken from the
     * notice in bindNotice; PlayingThread counts down from it and getVoiceLength returns it.
     */
    private int timeRecordLength = 0;

    /**
     * 录制开始时间
     */
    private long recordStartTime = 0L;

    /**
     * Chooses what a click on the record button does; after each change, updateRecordButton
     * redraws the button to describe the next click.
     */
    private MediaStatus mediaStatus = MediaStatus.MEDIA_IDLE;

    /**
     * 录音文件路径
     */
    private String voicePath = "";
    /**
     * 语音链接
     * （编辑公告时的语音文件地址）
     */
    private String voiceUrl = "";

    /******************************  语音、录制 statue  ******************************/
    /**
     * 语音、录制线程
     */
    private RecordingThread recordThread               = null;
    /**
     * 播放线程
     */
    private PlayingThread   playThread                 = null;
    /**
     * 当前操作状态变量
     */
    public enum MediaStatus {
        /**
         * 闲置状态
         */
        MEDIA_IDLE,
        /**
         * 正在播放
         */
        MEDIA_PLAYING,

        /**
         * 停止播放
         */
        MEDIA_STOP_PLAY,

        /**
         * 正在/想要录制
         */
        MEDIA_RECORDING,

        /**
         * 录音后停止
         */
        MEDIA_STOP_RECORD
    };

    /**
     * 音波图标数组
     */
    private int[]         amplitudeImages       = { R.drawable.audio_00, R.drawable.audio_01, R.drawable.audio_02, R.drawable.audio_03, R.drawable.audio_04, R.drawable.audio_05};
    /**
     * 录制功能媒介
     */
    private MediaRecorder recorder              = null;
    /**
     * 播放功能媒介
     */
    private MediaPlayer   player                = null;

    /******************************  语音、录制 statue  ******************************/

    /**
     * UI的消息句柄
     */
    private Handler uiHandler = new Handler() {
        // The handler is built with no looper argument, so it runs on the looper of the thread
        // that created the view, and the worker threads' posts reach the views there.
        @Override
        public void handleMessage(Message msg) {
            // msg.what holds an ordinal stored by sendUiMessage; fromOrdinal turns anything out of
            // range into UI_NONE, which falls to default.
            UiMessage uiStatus = UiMessage.fromOrdinal(msg.what);
            Timber.i("mUIRecordHandler >>> handleMessage status = %s, time = %s", uiStatus, msg.arg1);
            switch (uiStatus) {
                case UI_MIN_AND_SEC:
                    updateTime(msg.arg1);
                    break;
                case UI_RECORDED_TIME_WARN:
                    // arg1 is the seconds left; RecordingThread posts this once, when 10 seconds
                    // remain.
                    ToastUtils.showText(activity, "最长录音5分钟,您还剩下" + msg.arg1 + "秒");
                    break;
                case UI_RECORDED_TIME_OVER:
                    // Posted after 300 seconds of recording; by then recordStartTime is far more
                    // than one second old, so stopRecording goes through.
                    stopRecording();
                    break;
                default:
                    break;
            }
        }
    };

    private Handler animHandler = new Handler();
    /**
     * Both runnables are kept as fields so removeCallbacks can cancel them by identity, in
     * stopAmplitudeAnimation and in the player's completion listener.
     */
    private Runnable amplitudeRunnable = new Runnable() {
        @Override
        public void run() {
            amplitudeAnimation();
        }
    };
    private Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            playAnimation();
        }
    };

    /**
     * 更新时间
     * @param time
     */
    private void updateTime(int time){

        // Splits seconds into two zero-padded fields, e.g. 125 gives min 2 and sec 5, shown as 02
        // and 05.
        int sce = time % 60;
        int min = time / 60;
        Timber.i("uiTimeMinuteAndSecond >>> sce = %s, min = %s", sce, min);
        if (secondsText != null) {
            secondsText.setText(sce < 10 ? "0" + sce : String.valueOf(sce));
        }
        if (minutesText != null) {
            minutesText.setText(min < 10 ? "0" + min : String.valueOf(min));
        }
    }

    /**
     * 更新录音按钮
     * @param type
     */
    private void updateRecordButton(RecordVoiceView.MediaStatus type){
        Timber.i("uiChangeRecordBtn >>> mediaStatus = %s", type);
        // Both stopped states share the play look, because in both a clip exists and the next
        // click plays it.
        switch (type) {
            case MEDIA_PLAYING:
                recordButton.setBackgroundResource(R.drawable.wb3_record_pause);
                tipText.setText("单击停止");
                break;
            case MEDIA_STOP_PLAY:
            case MEDIA_STOP_RECORD:
                recordButton.setBackgroundResource(R.drawable.wb3_record_play);
                tipText.setText("单击播放");
                break;
            case MEDIA_RECORDING:
                recordButton.setBackgroundResource(R.drawable.wb3_recoding);
                tipText.setText("单击终止");
                break;
            case MEDIA_IDLE:
            default :
                recordButton.setBackgroundResource(R.drawable.wb3_not_record);
                tipText.setText("单击录音");
                break;
        }
    }

    /**
     * 发送UI更新Message
     * @param handleStatus
     * @param time
     */
    private void sendUiMessage(UiMessage handleStatus, int time) {

        Timber.i("uiHandleMessage >>> handleStatus = %s, time = %s", handleStatus, time);
        // Each call builds a new Message that carries the enum ordinal in what and the seconds in
        // arg1, decoded again in handleMessage.
        Message msg = new Message();
        msg.what = handleStatus.ordinal();
        msg.arg1 = time;
        uiHandler.sendMessage(msg);

    }

    /**
     * This is the only constructor, so the view is created in code with an Activity, which also
     * serves the toasts and the downloader.
     */
    public RecordVoiceView(Activity activity) {
        super(activity);
        this.activity = activity;
        initViews();
    }

    /**
     * 绑定公告参数，更新UI
     * @param param
     */
    public void bindNotice(NoticeParamDef param){
        // A null parameter leaves the view unchanged.
        if(null == param){return;}
        voiceUrl = param.getVoiceUrl();
        if(!TextUtils.isEmpty(param.getVoiceUrl())){
            // The download finishes later; until its callback fills voicePath, a play click finds
            // the path empty and shows the failure toast.
            downloadVoice(param.getFileName(), param.getVoiceUrl());
            timeRecordLength = param.getVoiceLength();
            updateTime(param.getVoiceLength());
            // Puts the view in MEDIA_STOP_PLAY and shows the play button, so the next click plays
            // the downloaded clip.
            stopPlaying();
        }
    }

    /**
     * 停止所有录音、播放动作
     */
    public void stopAllMedia(){
        // While idle nothing is running, but resetMedia still releases any recorder, player or
        // thread left over.
        if (mediaStatus == MediaStatus.MEDIA_IDLE) {
            resetMedia();
            return;
        }
        if (mediaStatus == MediaStatus.MEDIA_RECORDING) {
            // 停止所有动作时不受一秒限制
            recordStartTime = 0L;
        }
        // Whatever the state, stopPlaying runs last and sets MEDIA_STOP_PLAY, so the view always
        // ends ready to play here.
        stopRecording();
        stopPlaying();
    }

    /**
     * 重置为最初状态，以及重置时长放置容器
     */
    public void setIdle(){
        Timber.i("mediaIdle >>>");
        // voicePath is left unchanged; the next startRecording replaces it with a new file path.
        resetMedia();
        timeRecordLength = 0;
        mediaStatus = MediaStatus.MEDIA_IDLE;
        updateRecordButton(mediaStatus);
        updateTime(0);
    }

    /**
     * 获取录制语音时长
     * @return
     */
    public int getVoiceLength() {
        return timeRecordLength;
    }

    /**
     * 获取录制语音路径
     * @return
     */
    public String getVoicePath() {
        return voicePath;
    }

    /**
     * 获取录制语音地址
     * @return
     */
    public String getVoiceUrl() {
        return voiceUrl;
    }

    /**
     * 语音播放进度线程
     */
    private class PlayingThread extends Thread {

        /**
         * Set to true by cancel; run checks it both before and after each sleep, so a cancel
         * during a sleep also drops that second's post.
         */
        boolean playing = false;

        public void cancel() {
            playing = true;
        }

        @Override
        public void run() {

            // Counts down once per second from the clip length: for a 3-second clip it posts 3, 2
            // and 1, then at j = 0 posts the full 3 again, so the display shows the length when
            // playback ends.
            for (int j = timeRecordLength; j >= 0; j--) {
                Timber.i("PlayingThread >>> j = %s", j);
                if (playing) {
                    break;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (playing) {
                    break;
                }

                if (j == 0) {
                    sendUiMessage(UiMessage.UI_MIN_AND_SEC, timeRecordLength);
                } else {
                    sendUiMessage(UiMessage.UI_MIN_AND_SEC, j);
                }
            }

        }
    }

    /**
     * 语音录制线程
     */
    private class RecordingThread extends Thread {

        /**
         * Cleared by cancel; run then exits at its next check, at most about half a second later.
         */
        boolean recording = true;

        public void cancel() {
            recording = false;
        }

        @Override
        public void run() {
            sendUiMessage(UiMessage.UI_MIN_AND_SEC, 0);
            // Ticks every 500 ms. An even divide marks a whole second, and divide / 2 is the
            // elapsed seconds (divide 4 gives 2 s). limitSecond counts the 300-second cap down.
            int divide = 1;
            int limitSecond = 5 * 60;

            while (true) {
                if (!recording) {
                    break;
                }

                if (!recording) {
                    break;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (recording) {
                    if (divide % 2 == 0) {
                        limitSecond -= 1;

                        sendUiMessage(UiMessage.UI_MIN_AND_SEC, divide / 2);
                        // Because only whole seconds are stored, a stop at 2.7 s leaves a length
                        // of 2.
                        timeRecordLength = divide / 2;

                        // limitSecond reaches 10 after 290 seconds, so the warning toast is posted
                        // exactly once.
                        if (limitSecond == 10) {
                            sendUiMessage(UiMessage.UI_RECORDED_TIME_WARN, limitSecond);
                        }

                        // 剩余时间
                        if (limitSecond <= 0) {
                            // The thread only posts the stop request and ends; the recorder itself
                            // is stopped on the handler's thread.
                            sendUiMessage(UiMessage.UI_RECORDED_TIME_OVER, 0);
                            break;
                        }
                    }
                    divide++;
                } else {
                    break;
                }
            }
        }
    }

    public enum UiMessage {
        UI_NONE,
        UI_AMPLITUDE,
        UI_RECORDED_TIME,
        UI_RECORDED_TIME_WARN,
        UI_RECORDED_TIME_OVER,
        UI_PLAY_AUDIO_TIME,
        UI_STOP_PLAY_AUDIO,
        UI_STOP_RECORDING,
        UI_CLEAN_TIME,
        UI_MIN_AND_SEC;

        /**
         * Reverses ordinal(), the value sendUiMessage stores in Message.what, and returns UI_NONE
         * for an out-of-range value instead of throwing.
         */
        public static RecordVoiceView.UiMessage fromOrdinal(int ordinal) {
            if (ordinal < 0 || ordinal >= values().length) {
                return RecordVoiceView.UiMessage.UI_NONE;
            }
            return values()[ordinal];
        }
    }

    private void initViews(){

        LayoutInflater.from(activity).inflate(R.layout.notice_edit_record_part, this, true);

        recordButton = (Button) findViewById(R.id.notice_edit_recording_btn);
        recordButton.setBackgroundResource(R.drawable.wb3_not_record);
        secondsText = (TextView) findViewById(R.id.notice_edit_recording_second_tv);
        minutesText = (TextView) findViewById(R.id.notice_edit_recording_minute_tv);
        tipText = (TextView) findViewById(R.id.notice_edit_recording_tip_tv);
        offImage = (ImageView) findViewById(R.id.notice_edit_recording_off_iv);
        refreshImage = (ImageView) findViewById(R.id.notice_edit_refresh_iv);

        refreshImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // voiceUrl is cleared before the reset, so getVoiceUrl no longer reports the clip
                // that was linked before.
                voiceUrl = "";
                setIdle();
            }
        });

        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click advances the state machine: idle records, recording stops, playing
                // stops, and either stopped state plays.
                switch (mediaStatus) {
                    case MEDIA_IDLE:
                        startRecording();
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
                    default:
                    break;
                }
            }
        });

    }

    private void playAnimation() {
        if(null == player){
            offImage.setImageResource(amplitudeImages[0]);
            return;
        }
        Random rand = new Random();
        // nextInt(length - 1) returns 0 to 4, so playback frames are drawn at random from the
        // first five images; the loop ends once player is null.
        int index = rand.nextInt(amplitudeImages.length - 1);
        offImage.setImageResource(amplitudeImages[index]);
        animHandler.postDelayed(playRunnable, 200);
    }

    private void resetMedia(){
        // Releases the recorder and the player and cancels both threads, but leaves mediaStatus
        // and the button as they are; setIdle sets those itself afterwards.
        stopRecorder();
        stopPlayer();
        stopRecordThread();
        stopPlayThread();
    }

    /**
     * 在播放时出错
     */
    private void onPlayError() {
        Timber.i("playingError >>>");
        ToastUtils.showText(activity, "播放语音失败");
        // stopPlaying releases the player and shows the play button again, so the next click
        // retries playback.
        stopPlaying();
    }

    private void amplitudeAnimation() {
        Timber.i("recorderAmplitudeAnimation >>>");
        if (null == recorder) {
            stopAmplitudeAnimation();
            return;
        }
        // getMaxAmplitude gives the peak since the last call. With integer division, amplitude
        // 6000 gives ratio 10, 20 dB and index 5, while anything under 1200 gives a ratio of at
        // most 1, 0 dB and index 0.
        int amplitude = recorder.getMaxAmplitude();
        Timber.i("recorderAmplitudeAnimation >>> amplitude = %s", amplitude);
        double ratio = amplitude / 600;
        double db = 0;// 分贝
        if (ratio > 1) {
            db = 20 * Math.log10(ratio);
        }
        int index = (int) db / 4;

        // Loud input can push the index past the image array, e.g. 24000 gives ratio 40, about 32
        // dB and index 8; the current image is then kept and only the next poll is scheduled.
        if (index < 0 || index >= 6) {
            animHandler.postDelayed(amplitudeRunnable, 200);
            return;
        }

        Timber.i("recorderAmplitudeAnimation >>> index = %s", index);
        offImage.setImageResource(amplitudeImages[index]);
        animHandler.postDelayed(amplitudeRunnable, 200);
    }


    private void downloadVoice(String fileName, String url) {
        Timber.i("downloadVoice >>> fileName = %s, url = %s", fileName, url);
        // voicePath is set only when the downloader reports a local path through onPathReady.
        FileDownloader.getInstance().download(activity, url, fileName, null, new FileDownloader.DownloadCallback() {
            @Override
            public void onPathReady(String locaPath) {
                Timber.i("downloadVoice >>> loaclUrl = %s", locaPath);
                voicePath = locaPath;
            }
        });
    }

    /**
     * 获取其路径
     * @return
     */
    private String getAMRFilePath() {
        String uuid = UUID.randomUUID().toString();
        // A random UUID name gives each recording its own file; a null from FileUtil yields an
        // empty path, which startRecording rejects.
        File file = FileUtil.getIndividualCacheFile(activity, uuid + ".amr");
        if (file != null) {
            return file.getAbsolutePath();
        }
        return "";
    }

    /**
     * 出错时
     */
    private void onRecordError() {
        Timber.i("recordingError >>>");
        ToastUtils.showText(activity, "录音失败");
        // stopRecording acts only when more than one second has passed since recordStartTime;
        // updateTime(0) clears the shown time in either case.
        stopRecording();
        updateTime(0);
    }

    private void stopRecorder(){
        if (null != recorder) {
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid audio was captured;
                // catching it lets release and the null reset still run.
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
    }

    private void stopPlayer(){
        if (player != null) {
            // Setting player to null also ends the playback animation, since playAnimation stops
            // reposting when it finds no player.
            player.stop();
            player.release();
            player = null;
        }
    }

    private void runPlayThread() {
        Timber.i("runPlayThread >>>");
        // The old thread is cancelled first so that only one counter posts times at a time;
        // runRecordThread does the same for recording.
        stopPlayThread();
        playThread = new RecordVoiceView.PlayingThread();
        playThread.start();
    }

    private void runRecordThread() {
        Timber.i("runRecordThread >>>");
        stopRecordThread();
        recordThread = new RecordVoiceView.RecordingThread();
        recordThread.start();
    }

    private void startPlaying() {
        Timber.i("startPlaying >>> mTimeRecordLength = %s", timeRecordLength);

        // voicePath stays empty until a recording starts or a download completes.
        if (TextUtils.isEmpty(voicePath)) {
            ToastUtils.showText(activity, "语音播放失败");
            return;
        }

        if (null == player) {
            player = new MediaPlayer();
        }
        // reset returns a reused player to its idle state, so setDataSource may be called again.
        player.reset();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                Timber.i("startPlaying >>> onCompletion");
                stopPlaying();
                updateTime(timeRecordLength);
                if(null != animHandler){
                    animHandler.removeCallbacks(playRunnable);
                    offImage.setImageResource(amplitudeImages[0]);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Timber.i("startPlaying >>> onError");
                onPlayError();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });

        try {
            player.setDataSource(voicePath);
            // prepare blocks until the file is ready, so a missing or unreadable file fails here
            // and goes to onPlayError.
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            onPlayError();
            return;
        }

        mediaStatus = MediaStatus.MEDIA_PLAYING;
        updateRecordButton(mediaStatus);
        // Shows the full length at the start; PlayingThread then counts down from it.
        updateTime(timeRecordLength);

        runPlayThread();
        playAnimation();
    }

    /**
     * 开始录制
     */
    private void startRecording() {
        Timber.i("startRecording >>>");
        // Checked first, so nothing changes when storage cannot be written.
        if (!FileUtil.canWriteExternal(activity)) {
            ToastUtils.showText(activity, "存储卡不可用");
            return;
        }

        // Stamped before setup so that stopRecording's one-second check counts from here.
        recordStartTime = System.currentTimeMillis();

        voicePath = getAMRFilePath();
        Timber.i("startRecording >>> mRecordVoicePath = %s", voicePath);

        if (TextUtils.isEmpty(voicePath)) {
            ToastUtils.showText(activity, "音频文件存储路径不可用");
            return;
        }

        if (null == recorder) {
            recorder = new MediaRecorder();
        }
        recorder.reset();
        // MediaRecorder requires this order: audio source, then output format, then encoder, then
        // output file, all before prepare.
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
        } catch (Exception e1) {
            e1.printStackTrace();
            // mediaStatus is set only after start succeeds, so on failure onRecordError runs with
            // the earlier state still in place.
            onRecordError();
            return;
        }

        mediaStatus = MediaStatus.MEDIA_RECORDING;
        updateRecordButton(mediaStatus);
        updateTime(0);

        runRecordThread();
        // Removes any pending amplitude poll before starting a new one, so only one chain of 200
        // ms polls runs.
        stopAmplitudeAnimation();
        amplitudeAnimation();
    }

    /**
     * 停止播放线程
     */
    private void stopPlayThread() {
        Timber.i("stopPlayThread >>>");
        if (null != playThread) {
            playThread.cancel();
            playThread = null;
        }
    }
    /**
     * 停止播放
     */
    private void stopPlaying() {
        Timber.i("stopPlaying >>>");
        stopPlayer();
        // Sets MEDIA_STOP_PLAY even when nothing was playing; bindNotice and stopAllMedia rely on
        // this to make the next click play.
        mediaStatus = MediaStatus.MEDIA_STOP_PLAY;
        updateRecordButton(mediaStatus);
        stopPlayThread();
    }

    /**
     * 停止录音线程
     */
    private void stopRecordThread() {
        Timber.i("stopRecordThread >>>");
        if (null != recordThread) {
            recordThread.cancel();
            recordThread = null;
        }
    }
    /**
     * 停止录音
     */
    private void stopRecording() {
        Timber.i("stopRecording >>>");

        // Stops only when more than one second has passed since recordStartTime, so a click within
        // the first second is ignored and recording goes on; stopAllMedia sets the start time to 0
        // to pass this check.
        if (System.currentTimeMillis() - recordStartTime > 1000) {// recordStartTime有效时长
            // The amplitude animation is not stopped here; its next poll finds recorder null and
            // calls stopAmplitudeAnimation.
            stopRecorder();
            stopRecordThread();
            mediaStatus = MediaStatus.MEDIA_STOP_RECORD;
            updateRecordButton(mediaStatus);
        }
    }

    private void stopAmplitudeAnimation(){
        Timber.i("stopRecorderAmplitudeAnimation >>>");
        // Resets the icon to the first, quietest frame and cancels only the amplitude runnable;
        // the playback runnable is removed in the completion listener.
        offImage.setImageResource(amplitudeImages[0]);
        if(null != animHandler){
            animHandler.removeCallbacks(amplitudeRunnable);
        }
    }
}
