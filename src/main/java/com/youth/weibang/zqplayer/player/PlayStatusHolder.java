package com.youth.weibang.zqplayer.player;

/**
 * The player's state and the callbacks MSVideoView gives its host screen.
 */
public class PlayStatusHolder {

    public enum PlayStatus {
        INIT, LOAD, PLAY, PAUSE, STOP, ERROR
    }

    /**
     * Implemented by the screen that shows the player, which does the server side of each action.
     */
    public interface VideoCallback {
        /** An ad (paster, pause or corner ad, or its link) was tapped. */
        void onAdClick(String link);

        void onSendComment(String text);

        void onDanmakuSwitch(boolean isOpen);

        /** praised is the state before the tap. */
        void onPraise(boolean praised);

        void onShare();

        /** collected is the state before the tap. */
        void onCollect(boolean collected);

        void onFlower();

        void onTicket();

        void onMuteChanged(boolean isMuted);

        void onRetry(String url);

        void onMarqueeClick(String link);

        void onError(String url, String message);
    }
}
