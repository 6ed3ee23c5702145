/*
 * Keeps two states in step: currentState is what the player has reached, and targetState is what
 * callers asked for. A start() or seekTo() called while the source is still preparing is recorded
 * (in targetState or seekWhenPrepared) and carried out in onPrepared. A player is created only
 * when both a URI and a surface exist, whichever of setVideoURI or surfaceCreated comes last. Each
 * player callback first updates this view's own state and size, then forwards to the host's
 * listener.
 */
package com.youth.weibang.zqplayer.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

import java.io.IOException;

import timber.log.Timber;

/**
 * The video surface of MSVideoView. It owns the Vitamio player: it opens the URI once the
 * surface exists, passes the player's events to the listeners MSVideoView sets, and keeps the
 * furthest position watched. In learn mode a seek cannot go past that position.
 */
public class VideoPlayerView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Values for currentState and targetState; the host can read them through getCurrentState.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    private Uri uri;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private int currentState = STATE_IDLE;
    /** The state wanted once the player is prepared (start() before prepare ends). */
    private int targetState = STATE_IDLE;
    /**
     * Pending seek in ms, applied in onPrepared; 0 means none.
     */
    private long seekWhenPrepared = 0L;
    /**
     * Last percent reported by the player; reset to 0 when a new source opens.
     */
    private int bufferPercentage;
    /**
     * Video size in pixels, 0 until prepare or a size change reports it; onMeasure scales to it.
     */
    private int videoWidth;
    private int videoHeight;

    private boolean learnMode = false;
    /**
     * Only grows, through setMaxWatchTime; caps seeks in learn mode.
     */
    private long maxWatchTime = 0L;
    /** Position saved while the surface is moved between containers (full screen). */
    private long savedPosition = -1L;
    /**
     * Whether playback was running at save time; it turns into a target of playing on restore.
     */
    private boolean savedPlaying = false;

    /**
     * Host listeners, called from the wrappers set in openVideo after this view has updated its
     * own state.
     */
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnInfoListener onInfoListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private MediaPlayer.ShownHideListener shownHideListener;

    public VideoPlayerView(Context context) {
        super(context);
        init();
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Surface creation and destruction drive opening the player and dropping the holder.
        getHolder().addCallback(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
        onSeekCompleteListener = l;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
        onBufferingUpdateListener = l;
    }

    public void setShownHideListener(MediaPlayer.ShownHideListener l) {
        shownHideListener = l;
    }

    public void setVideoURI(Uri uri) {
        Timber.i("setVideoURI >>> uri = %s", uri);
        this.uri = uri;
        // A new source starts from the beginning unless restoreSurfaceState sets a position
        // afterwards.
        seekWhenPrepared = 0L;
        openVideo();
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        if (uri == null || surfaceHolder == null) {
            // Opened again from surfaceCreated.
            return;
        }
        // Passing false keeps targetState, so a start() asked for before opening still plays once
        // the new player is prepared.
        release(false);
        try {
            mediaPlayer = new MediaPlayer(getContext());
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // State is set to prepared before the host hears of it, so a start or seekTo
                    // called from the host's onPrepared acts at once.
                    currentState = STATE_PREPARED;
                    videoWidth = mp.getVideoWidth();
                    videoHeight = mp.getVideoHeight();
                    if (onPreparedListener != null) {
                        onPreparedListener.onPrepared(mp);
                    }
                    if (seekWhenPrepared > 0) {
                        // Going through seekTo applies the learn-mode cap to the pending position
                        // as well.
                        seekTo(seekWhenPrepared);
                    }
                    if (targetState == STATE_PLAYING) {
                        start();
                    }
                    requestLayout();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    currentState = STATE_PLAYBACK_COMPLETED;
                    targetState = STATE_PLAYBACK_COMPLETED;
                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion(mp);
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Timber.w("onError >>> what = %s, extra = %s", what, extra);
                    currentState = STATE_ERROR;
                    targetState = STATE_ERROR;
                    // Returns false when no host listener is set.
                    return onErrorListener != null && onErrorListener.onError(mp, what, extra);
                }
            });
            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
                }
            });
            mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    if (onSeekCompleteListener != null) {
                        onSeekCompleteListener.onSeekComplete(mp);
                    }
                }
            });
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    bufferPercentage = percent;
                    if (onBufferingUpdateListener != null) {
                        onBufferingUpdateListener.onBufferingUpdate(mp, percent);
                    }
                }
            });
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    videoWidth = width;
                    videoHeight = height;
                    requestLayout();
                }
            });
            // Buffer progress from a previous source must not show for this one.
            bufferPercentage = 0;
            mediaPlayer.setDataSource(getContext(), uri);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
            // prepareAsync returns at once; onPrepared moves the state on later.
            currentState = STATE_PREPARING;
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            Timber.e(e, "openVideo >>> uri = %s", uri);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            if (onErrorListener != null) {
                // The host sees an open failure as MEDIA_ERROR_UNKNOWN with extra 0.
                onErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    private boolean isInPlaybackState() {
        // True in PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED, the states where the player
        // may be driven.
        return mediaPlayer != null && currentState != STATE_ERROR
                && currentState != STATE_IDLE && currentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
            if (shownHideListener != null) {
                // shownHideListener.startDamaku runs on every start that reaches the player.
                shownHideListener.startDamaku();
            }
        }
        // Set even when the player is not ready, so onPrepared calls start again once it is.
        targetState = STATE_PLAYING;
    }

    public void pause() {
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        // Recorded like start's target, so a pause before preparing ends keeps onPrepared from
        // starting playback.
        targetState = STATE_PAUSED;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    /**
     * In learn mode a position past the furthest one watched goes to that position instead.
     */
    public void seekTo(long msec) {
        // Example: with learn mode on and 60000 ms watched, seekTo(90000) goes to 60000, while
        // seekTo(30000) is left as is.
        if (learnMode && msec > maxWatchTime) {
            msec = maxWatchTime;
        }
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0L;
        } else {
            // Not ready yet, so the position waits in seekWhenPrepared.
            seekWhenPrepared = msec;
        }
    }

    public long getDuration() {
        // Gives -1 for duration and 0 for position while no playable source is loaded.
        return isInPlaybackState() ? mediaPlayer.getDuration() : -1L;
    }

    public long getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0L;
    }

    public int getBufferPercentage() {
        return mediaPlayer != null ? bufferPercentage : 0;
    }

    /**
     * A SurfaceView's pixels cannot be read back, so there is no frame to give.
     */
    public Bitmap getCurrentFrame() {
        return null;
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setCurrentState(int state) {
        // Changes currentState only; targetState and the player itself are left alone.
        currentState = state;
    }

    public void setLeranMode(boolean learnMode) {
        this.learnMode = learnMode;
    }

    /**
     * Keeps the furthest position: a smaller value (after a seek back) leaves it as it is.
     */
    public void setMaxWatchTime(long time) {
        // Example: 50000 then 40000 leaves 50000.
        if (time > maxWatchTime) {
            maxWatchTime = time;
        }
    }

    public long getMaxWatchTime() {
        return maxWatchTime;
    }

    public void stopPlayback() {
        // Does nothing without a player. The URI is kept, so the next surfaceCreated finds no
        // player and opens the same source again.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            targetState = STATE_IDLE;
        }
    }

    public void releasePlayer() {
        // Unlike stopPlayback, this resets rather than stops before releasing.
        release(true);
    }

    private void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
        }
    }

    /**
     * Called before the view moves to or from the full-screen container, which destroys the
     * surface.
     */
    public void saveSurfaceState() {
        // When nothing is playable, the position saved is 0 and playing is false.
        savedPosition = getCurrentPosition();
        savedPlaying = isPlaying();
    }

    /**
     * After the move: the position saved is restored when the surface is created again.
     */
    public void restoreSurfaceState() {
        // A value of -1 means nothing is saved, so a second call does nothing; the position is
        // applied at the next onPrepared.
        if (savedPosition >= 0) {
            seekWhenPrepared = savedPosition;
            if (savedPlaying) {
                targetState = STATE_PLAYING;
            }
            savedPosition = -1L;
        }
    }

    public void refreshLayout() {
        // Re-measures against the current video size, for example after the container changes.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        // Keeps the video's aspect ratio inside the space given.
        if (videoWidth > 0 && videoHeight > 0) {
            // Example: a 1280x720 video in 1080x1080 gives 1280*1080 > 1080*720, so height becomes
            // 1080*720/1280 = 607 after integer division.
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else if (videoWidth * height < width * videoHeight) {
                // Here the video is relatively taller than the space, so width shrinks instead;
                // equal ratios keep both.
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        // A player that survived the surface change only needs the new display. With no player, or
        // after an error, the source is opened again.
        if (mediaPlayer != null && currentState != STATE_ERROR) {
            mediaPlayer.setDisplay(holder);
        } else {
            openVideo();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player is not released here, and openVideo does nothing until a new surface arrives.
        surfaceHolder = null;
    }
}
