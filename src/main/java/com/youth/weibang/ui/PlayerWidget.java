/*
 * A single shared front for AudioPlayer that passes playback, volume keys and headset broadcasts
 * on to it. init must be called before use: it keeps the context, initializes AudioPlayer and
 * registers a receiver for headset-plug and audio-becoming-noisy broadcasts. When audio becomes
 * noisy the receiver pauses playback and switches to speaker mode. On a plug event it sets headset
 * mode or resumes paused audio.
 */
package com.youth.weibang.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.youth.weibang.event.AudioPlayer;

import timber.log.Timber;

public class PlayerWidget {

    private static PlayerWidget instance = null;

    private Context context;

    private HeadsetReceiver headsetReceiver;
    /**
     * Time of the last handled plug broadcast, in milliseconds. It starts at 0, so the first
     * broadcast always passes the one-second check.
     */
    private long lastHeadsetEventTime = 0;

    private PlayerWidget(){

    }

    /**
     * Creates the one instance on the first call and returns that same instance afterwards.
     */
    public static PlayerWidget getInstance(){
        if(instance == null){
            synchronized (PlayerWidget.class){
                instance = new PlayerWidget();
            }
        }
        return instance;
    }

    public void initPlayer(){

    }

    public void init(Context context){

        this.context = context;
        AudioPlayer.getInstance().init(this.context);

        registerHeadsetReceiver();

    }

    public void addPlayListener(String filePath, AudioPlayer.PlayerListener listener){
        AudioPlayer.getInstance().play(filePath, listener);
    }

    /**
     * Returns true only for volume up and volume down, after changing AudioPlayer's volume, so the
     * caller can consume just those keys.
     */
    public boolean onVolumeKey(int keyCode, KeyEvent event) {
        boolean isKeyDown = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                AudioPlayer.getInstance().raiseVolume();
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                AudioPlayer.getInstance().lowerVolume();
                break;
            default:
                isKeyDown = false;
        }

        return isKeyDown;
    }

    /**
     * 注册耳机广播接收器
     */
    private void registerHeadsetReceiver() {
        headsetReceiver = new HeadsetReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        context.registerReceiver(headsetReceiver, intentFilter);
    }

    public void stopPlayer(){
        AudioPlayer.getInstance().stop();
    }


    class HeadsetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            switch (action){

                case Intent.ACTION_HEADSET_PLUG:
                    // 多次触发
                    if(System.currentTimeMillis() - lastHeadsetEventTime > 1000){
                        lastHeadsetEventTime = System.currentTimeMillis();
                        Timber.i("Intent.ACTION_HEADSET_PLUG");
                        int state = intent.getIntExtra("state", 0);
                        // State 1 means a headset was plugged in. State 0 resumes audio that the
                        // noisy broadcast paused.
                        if (state == 1) {
                            Timber.i("耳机已插入");
                            AudioPlayer.getInstance().setHeadsetMode();
                        } else if (state == 0) {
                            if (AudioPlayer.getInstance().isPaused()) {
                                AudioPlayer.getInstance().resume();
                            }
                            if (AudioPlayer.getInstance().isPlaying()) {
                                Timber.i("音乐恢复播放");
                            }
                        }
                    }
                    break;

                case AudioManager.ACTION_AUDIO_BECOMING_NOISY:
                    Timber.i("AudioManager.ACTION_AUDIO_BECOMING_NOISY");
                    Timber.i("耳机已拔出");
                    // Pauses playback if it is playing and then always switches output to the
                    // speaker.
                    if(AudioPlayer.getInstance().isPlaying()){
                        AudioPlayer.getInstance().pause();
                    }
                    if (AudioPlayer.getInstance().isPaused()) {
                        Timber.i("音乐已暂停");
                    }
                    AudioPlayer.getInstance().setSpeakerMode();
                    break;
            }
        }
    }
}
