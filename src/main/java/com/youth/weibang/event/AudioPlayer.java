/*
 * Plays one audio source at a time through a single shared MediaPlayer and reports its state to
 * one PlayerListener. init must run first, because it stores the context, creates the player and
 * routes output to the speaker. play works as a toggle: the same path pauses or resumes, while a
 * new path sends onComplete to the previous listener, prepares asynchronously, then starts
 * playback and a 200 ms progress timer. Pausing or finishing makes the timer cancel itself, and
 * resume starts a new one. stop clears the path, pause flag and listener, cancels the timer,
 * resets the player and turns the speakerphone back on.
 */
package com.youth.weibang.event;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

public class AudioPlayer {

    /**
     * onPrepared2 fires both when playback first starts and on resume. onStop fires on pause, and
     * onComplete fires on natural end, on stop while playing, and when switching to another path.
     * onError2 fires on a setDataSource IOException or on a player error.
     */
    public interface PlayerListener {
        public void onProgress(int duration, int curentProgress);

        public void onComplete();

        public void onStop();

        public void onPrepared2();

        public void onError2();
    }

    private static AudioPlayer instance = null;

    private Context context = null;
    private MediaPlayer mediaPlayer = null;
    private AudioManager audioManager = null;
    private Timer timer = null;

    private PlayerListener listener = null;

    /**
     * An empty value means no source is loaded; play compares it with the incoming path to choose
     * between toggling and loading.
     */
    private String filePath = "";//正在播放的音频地址
    /**
     * This is true only between pause() and the next resume, play of a different path, or stop.
     */
    private boolean paused = false;

    private AudioPlayer() {}

    /**
     * Maps an event name to a listener callback; names that match no case do nothing, and every
     * case checks for a null listener.
     */
    private void dispatchEvent(String event) {

        if (TextUtils.equals("onPrepared", event)) {
            if (listener != null) {
                listener.onPrepared2();
            }
        }
        else if (TextUtils.equals("onStop", event)) {
            if (listener != null) {
                listener.onStop();
            }
        }
        else if (TextUtils.equals("onError", event)) {
            if (listener != null) {
                listener.onError2();
            }
        }
        else if (TextUtils.equals("onComplete", event)) {
            if (listener != null) {
                listener.onComplete();
            }
        }

    }

    /**
     * 停止计时器
     */
    private void cancelTimer() {
        Timber.i("cancelTimer >>> ");

        if (timer != null) {
            // Cancels the Timer but keeps the reference, so a later cancelTimer call cancels it
            // again, which java.util.Timer permits.
            timer.cancel();
        }

    }

    /**
     * 获取单例
     */
    public static AudioPlayer getInstance() {

        if (instance == null) {
            synchronized (AudioPlayer.class) {
                instance = new AudioPlayer();
            }
        }

        return instance;
    }

    /**
     * 初始化AudioManager
     */
    private void initAudioManager() {

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Writes the music stream's current level back with flags 0, so no volume UI is shown and
        // the level stays the same.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

        //变更到扬声器模式
        audioManager.setSpeakerphoneOn(true);
    }

    /**
     * 创建播放器
     */
    private void createMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        // Plays on the music stream, the same stream that lowerVolume and raiseVolume adjust.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    /**
     * 开始进度计时器
     */
    private void startProgressTimer() {

        // Cancelling first keeps at most one progress timer from this object running at a time.
        cancelTimer();
        timer = new Timer();
        // Uses a delay of 0 and a period of 200 ms, so the first report comes at once and then
        // about five reports a second follow. These run on the Timer's own thread, not the main
        // thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mediaPlayer == null || listener == null) {
                    // Returning here does not cancel the timer, so ticks continue until playback
                    // stops or stop() cancels it.
                    return;
                }

                try {
                    // Once playback pauses or ends, the task cancels its own timer, which is why
                    // resume has to start a new one.
                    if (!isPlaying()) {
                        cancelTimer();
                        return;
                    }

                    listener.onProgress(mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition());
                }
                catch (Exception e) {
                    cancelTimer();
                }

            }
        }, 0, 200);

    }

    /**
     * 更改输出设备为耳机
     */
    public void setHeadsetMode() {
        Timber.i("changeToHeadsetMode");

        audioManager.setSpeakerphoneOn(false);
    }

    /**
     * 播放res音频文件
     */
    public void playRawResource(int rawRes) {

        // Android never assigns a resource id of 0, so 0 is treated as "nothing to play".
        if (rawRes == 0) {
            return;
        }

        try {
            Uri resUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + rawRes);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(context, resUri);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Starts the clip without dispatching events or starting the progress timer; filePath,
        // paused and listener keep their values.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer.start();
            }
        });

        // Clearing these callbacks keeps completion and error handlers from an earlier play() call
        // from running for this clip.
        mediaPlayer.setOnCompletionListener(null);

        mediaPlayer.setOnErrorListener(null);

    }

    /**
     * 初始化
     */
    public void init(Context ctx) {
        // Must run before play, pause, the volume methods or the routing methods, which use
        // context, mediaPlayer and audioManager directly.
        context = ctx;
        createMediaPlayer();
        initAudioManager();
    }

    /**
     * 播放
     */
    public void play(String path, PlayerListener playerListener) {

        // A null or empty path is ignored.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // With the same path and the player neither paused nor playing, for example after it
        // finished, execution falls through and the source restarts from the beginning.
        if (TextUtils.equals(filePath, path)) {
            //当前播放的路径和播放器的播放路径一致
            if (paused) {
                //如果为暂停状态，需恢复播放
                Timber.i("play >>> mIsPause = true");
                resume();
                return;
            }
            if (isPlaying()) {
                //正在播放
                Timber.i("play >>> isPlaying = true");
                pause();
                return;
            }
        }
        else {
            // The old listener gets onComplete before the listener field is replaced further down.
            if (!TextUtils.isEmpty(filePath) && listener != null) {
                //切换到新的音频，通知原来的监听者播放结束
                dispatchEvent("onComplete");
            }
        }

        Timber.i("mFilePath = %s, path = %s", filePath, path);

        listener = playerListener;
        filePath = path;
        paused = false;


        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(context, Uri.parse(path));
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // The listener has already been replaced at this point, so the error goes to the new
            // caller's listener.
            dispatchEvent("onError");
        }

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Listeners see onPrepared2 just before playback starts, and progress ticks begin
                // right after.
                dispatchEvent("onPrepared");
                mediaPlayer.start();
                startProgressTimer();
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // filePath stays set after completion, so a later play of the same path restarts
                // it instead of toggling.
                dispatchEvent("onComplete");

                // Chooses the output for the next playback according to whether a wired headset is
                // plugged in.
                updateOutputRoute();
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                dispatchEvent("onError");
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });

    }

    /**
     * 更改输出设备为扬声器
     */
    public void setSpeakerMode() {
        Timber.i("changeToSpeakerMode");

        audioManager.setSpeakerphoneOn(true);
    }

    /**
     * 判断播放器是否处于暂停状态
     */
    public boolean isPaused() {
        return paused;
    }

    /**
     * 判断播放器是否正在播放
     */
    public boolean isPlaying() {
        return (mediaPlayer != null && mediaPlayer.isPlaying());
    }

    /**
     * 减小音量
     */
    public void lowerVolume() {
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        Timber.i("lowerVolume >>> currentVolume = %s", currentVolume);

        // At level 0 the volume is left unchanged; otherwise it is lowered by one step.
        if (currentVolume > 0) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 1);
        }

    }

    /**
     * 暂停播放
     */
    public void pause() {
        Timber.i("pause >>> ");
        // Only a playing source can be paused, and the flag is set before the player pauses. The
        // progress timer cancels itself on its next tick.
        if (isPlaying()) {
            paused = true;
            mediaPlayer.pause();
            dispatchEvent("onStop");
        }

    }

    /**
     * 提高音量
     */
    public void raiseVolume() {
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        Timber.i("raiseVolume >>> currentVolume = %s", currentVolume);

        // At the stream's maximum level the volume is left unchanged.
        if (currentVolume < audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 1);
        }
    }

    /**
     * 根据是否插入耳机切换输出设备
     */
    public void updateOutputRoute() {
        boolean headSet = audioManager.isWiredHeadsetOn();

        if (headSet) {
            setHeadsetMode();
        }
        else {
            setSpeakerMode();
        }

    }

    /**
     * 恢复播放
     */
    public void resume() {
        Timber.i("resume >>> ");
        // Only a paused source resumes. The progress timer is restarted because the old one
        // cancelled itself, and onPrepared is sent so listeners handle a start and a resume the
        // same way.
        if (paused) {
            paused = false;
            mediaPlayer.start();
            startProgressTimer();
            dispatchEvent("onPrepared");
        }

    }

    /**
     * 停止播放
     */
    public void stop() {
        Timber.i("stop >>> ");
        // Only a playing source gets onComplete here; stopping while paused produces no callback.
        if (isPlaying()) {
            try {
                mediaPlayer.stop();
                dispatchEvent("onComplete");
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        paused = false;
        filePath = "";
        // The listener is cleared after dispatch, so later player events from this source reach
        // nobody.
        listener = null;
        cancelTimer();

        if (null != audioManager) {
            // Output goes back to the speaker, matching the state init sets up.
            audioManager.setSpeakerphoneOn(true);
        }

        if (null != mediaPlayer) {
            // Reset returns the player to its idle state so that the next play can set a new data
            // source.
            mediaPlayer.reset();
        }
    }
}
