// Stand-in for Vitamio's MediaPlayer (io.vov.vitamio; not served by Maven): a media player with Vitamio's
// interface (long positions, timed text, ShownHideListener) that plays through android.media.MediaPlayer.
package io.vov.vitamio;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

public class MediaPlayer {
    public static final int MEDIA_ERROR_UNKNOWN = 1;
    public static final int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;
    public static final int MEDIA_INFO_UNKNOWN = 1;
    public static final int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    public static final int MEDIA_INFO_NOT_SEEKABLE = 801;
    public static final int MEDIA_INFO_DOWNLOAD_RATE_CHANGED = 901;
    public static final int VIDEOQUALITY_LOW = -16;
    public static final int VIDEOQUALITY_MEDIUM = 0;
    public static final int VIDEOQUALITY_HIGH = 16;

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayer mp, int width, int height);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnTimedTextListener {
        void onTimedText(String text);

        void onTimedTextUpdate(byte[] pixels, int width, int height);
    }

    /** Told when the player's video surface is shown or hidden. */
    public interface ShownHideListener {
        default void onShown() {
        }

        default void onHidden() {
        }

        // The controller calls that the project's player view (zqplayer VideoPlayerView) makes.
        default void show() {
        }

        default void show(int timeout) {
        }

        default void hide() {
        }

        default boolean isShowing() {
            return false;
        }

        default void startDamaku() {
        }
    }

    private final android.media.MediaPlayer mPlayer = new android.media.MediaPlayer();
    private final Context mContext;
    private OnTimedTextListener mTimedTextListener;

    public MediaPlayer(Context context) {
        this(context, false);
    }

    /**
     * preferHWDecoder is ignored in this stub, which plays through android.media.MediaPlayer in
     * every case; Vitamio's MediaPlayer uses it to ask for hardware decoding where the device has
     * it.
     */
    public MediaPlayer(Context context, boolean preferHWDecoder) {
        mContext = context;
    }

    public void setDataSource(String path) throws IOException {
        mPlayer.setDataSource(path);
    }

    public void setDataSource(Context context, Uri uri) throws IOException {
        mPlayer.setDataSource(context, uri);
    }

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        mPlayer.setDataSource(context, uri, headers);
    }

    public void setDisplay(SurfaceHolder holder) {
        mPlayer.setDisplay(holder);
    }

    public void setSurface(Surface surface) {
        mPlayer.setSurface(surface);
    }

    public void prepare() throws IOException {
        mPlayer.prepare();
    }

    public void prepareAsync() {
        mPlayer.prepareAsync();
    }

    public void start() {
        mPlayer.start();
    }

    public void pause() {
        mPlayer.pause();
    }

    public void stop() {
        mPlayer.stop();
    }

    public void reset() {
        mPlayer.reset();
    }

    public void release() {
        mPlayer.release();
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    /**
     * Vitamio's seekTo takes the long position as it is; here it is cast to int for
     * android.media.MediaPlayer, so a position beyond Integer.MAX_VALUE ms does not reach the
     * player as given.
     */
    public void seekTo(long msec) {
        mPlayer.seekTo((int) msec);
    }

    public long getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return mPlayer.getDuration();
    }

    public int getVideoWidth() {
        return mPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return mPlayer.getVideoHeight();
    }

    public float getVideoAspectRatio() {
        int height = getVideoHeight();
        return height == 0 ? 0f : getVideoWidth() / (float) height;
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mPlayer.setVolume(leftVolume, rightVolume);
    }

    public void setAudioStreamType(int streamType) {
        mPlayer.setAudioStreamType(streamType);
    }

    public void setLooping(boolean looping) {
        mPlayer.setLooping(looping);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        mPlayer.setScreenOnWhilePlaying(screenOn);
    }

    /**
     * Has an empty body in this stub, so the quality has no effect; Vitamio's MediaPlayer takes
     * one of the VIDEOQUALITY_ values to set its decoding quality.
     */
    public void setVideoQuality(int quality) {
    }

    /**
     * Has an empty body in this stub; Vitamio's MediaPlayer uses the size to set how much of a
     * stream it buffers.
     */
    public void setBufferSize(long bufSize) {
    }

    /**
     * Has an empty body in this stub, so subtitles are not hidden by this call; in Vitamio it
     * turns the showing of timed text on or off.
     */
    public void setTimedTextShown(boolean shown) {
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        mPlayer.setOnPreparedListener(listener == null ? null : mp -> listener.onPrepared(this));
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        mPlayer.setOnCompletionListener(listener == null ? null : mp -> listener.onCompletion(this));
    }

    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        mPlayer.setOnBufferingUpdateListener(listener == null ? null : (mp, percent) -> listener.onBufferingUpdate(this, percent));
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        mPlayer.setOnSeekCompleteListener(listener == null ? null : mp -> listener.onSeekComplete(this));
    }

    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        mPlayer.setOnVideoSizeChangedListener(listener == null ? null : (mp, w, h) -> listener.onVideoSizeChanged(this, w, h));
    }

    public void setOnErrorListener(final OnErrorListener listener) {
        mPlayer.setOnErrorListener(listener == null ? null : (mp, what, extra) -> listener.onError(this, what, extra));
    }

    public void setOnInfoListener(final OnInfoListener listener) {
        mPlayer.setOnInfoListener(listener == null ? null : (mp, what, extra) -> listener.onInfo(this, what, extra));
    }

    /**
     * Only onTimedText is called here, with the text of android.media.TimedText, and
     * onTimedTextUpdate is never called; Vitamio passes image subtitles to onTimedTextUpdate.
     */
    public void setOnTimedTextListener(OnTimedTextListener listener) {
        mTimedTextListener = listener;
        mPlayer.setOnTimedTextListener(listener == null ? null : (mp, text) -> listener.onTimedText(text == null ? null : text.getText()));
    }
}
