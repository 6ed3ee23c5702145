/*
 * Wraps a Vitamio VideoPlayerView in a frame layout and drives the inflated media-controller
 * overlay around it: progress bars, chapter markers, stream lines, danmaku, paster, pause and
 * corner ads, comments, locking and orientation. The constructors bind the controls, create the
 * player with this view as its listener and attach it. setProgram then runs initPlayer and the
 * one-time applyTheme, and playSegment loads a URL. Player callbacks and two handlers
 * (ControlHandler for auto-hide, progress and ad countdown; DanmakuHandler for periodic danmaku
 * sync) move state through shared flags such as adPlaying, restarting, seeking, locked and
 * controlsVisible. Many click handlers call callback without a null check, so setCallbackListener
 * should precede user interaction.
 */
package com.youth.weibang.zqplayer.player;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import com.gongwen.marqueen.MarqueeView;
import com.youth.weibang.R;
import com.youth.weibang.api2.MessageApi;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.widget.ActionDialog;
import com.youth.weibang.zqplayer.adapter.EmojiAdapter;
import com.youth.weibang.zqplayer.marquee.NoticeAdapter;
import com.youth.weibang.zqplayer.model.DanmakuItem;
import com.youth.weibang.zqplayer.model.EmojiItem;
import com.youth.weibang.zqplayer.model.MarqueeAdItem;
import com.youth.weibang.zqplayer.model.VideoAdDef;
import com.youth.weibang.zqplayer.model.VideoNodeDef;
import com.youth.weibang.zqplayer.model.VideoPlayParam;
import com.youth.weibang.zqplayer.model.VideoUrlDef;
import com.youth.weibang.zqplayer.util.DisplayUtil;
import com.youth.weibang.zqplayer.emoji.EmojiManager;
import com.youth.weibang.zqplayer.emoji.OrientationHelper;
import com.youth.weibang.widget.WBSwitchButton;
import com.youth.weibang.zqplayer.widgets.ZQPlayerEmoji;
import com.youth.weibang.zqplayer.widgets.pseekbar.HotPointSeekbar;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

/**
 * MediaController
 */
public class MSVideoView extends FrameLayout implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnTimedTextListener,
        MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.ShownHideListener {

    /**
     * One filter serves one ScreenReceiver for screen on, screen off and volume-change broadcasts.
     * The static block adds the second and third actions, and registerScreenReceiver registers the
     * receiver with this filter.
     */
    public static final IntentFilter SCREEN_FILTER = new IntentFilter("android.intent.action.SCREEN_ON");
    private static final int[] SEEK_STEPS = new int[]{0, 1, 2, 4, 5};

    static {
        // Screen-off broadcasts pause playback, and volume-change broadcasts refresh the sound
        // icon; both are handled in ScreenReceiver.onReceive.
        SCREEN_FILTER.addAction("android.intent.action.SCREEN_OFF");
        SCREEN_FILTER.addAction("android.media.VOLUME_CHANGED_ACTION");
    }

    private ContainsEmojiEditText commentEdit;
    /**
     * The ad whose position is VIDEO, picked by applyTheme. While adPlaying is set, playSegment
     * plays its url and taps on the ad area pass its link to onAdClick.
     */
    private VideoAdDef adPasterInfo;
    PopupItemHolder popupItemHolder;
    private TextView replyText;
    /**
     * Taken from myDanmakuView in initViews and replaced by whatever pauseDanmaku returns in
     * stopDanmakuSync. It is passed to every add*Danmaku call, so it must be set before any
     * danmaku is added.
     */
    private master.flame.danmaku.b.b.s.c_2 danmakuContext;
    private TextView chaptersText;
    private MarqueeView marqueeView;
    private View replyLine;
    private ImageView imgMusic;
    PopupWindow linePopup;
    private ZQPlayerEmoji playerEmoji;
    private RelativeLayout musicLayout;
    /**
     * The last urlDef flagged isDefault, chosen in applyTheme. Wherever a line index is -1
     * (playSegment, the return button) this entry is played and its name is shown.
     */
    VideoUrlDef defaultUrlDef;
    private MarqueeTextview fileNameText;
    private LinearLayout errorLayout;
    private TextView operationInfo;
    private PrintView errorView;
    private TextView percentValue;
    PopupWindow hotWordPopup;
    private View operationLayout;
    PopupWindow chaptersPopup;
    private PrintView operationBg;
    private boolean isMeizu;
    private PlayStatusHolder.VideoCallback callback;
    /**
     * Media length in milliseconds, written only by updateProgress. The seek bar callbacks and
     * filterChapters read it, so it stays 0 until the first progress tick has run.
     */
    private long duration;
    private VideoPlayParam program;
    /**
     * True from show until hide. ControlHandler message 2 keeps rescheduling itself only while
     * this is true, so the progress refresh stops when the controls are hidden.
     */
    private boolean controlsVisible;
    private VideoUrlDef currentUrlDef;
    private RelativeLayout titleLayout;
    /**
     * Set during seek-bar drags and horizontal seek swipes. updateProgress skips its work while it
     * is set, so the ticking position never overwrites the value the user is choosing.
     */
    private boolean seeking;
    private LinearLayout bottomBar;
    private View mediaController;
    private PrintButton lockButton;
    private TextView liveTextView;
    private ImageButton videoBack;
    private TextView liveTextFullscreen;
    private String[] hotWords;
    private ImageButton videoBackAdv;
    private LinearLayout timeLinear;
    private OrientationHelper orientationHelper;
    /**
     * Coarse state reported by getPlayStatus: INIT after initPlayer, PLAY, PAUSE, LOAD while
     * buffering, ERROR after onError and STOP from stopIfFinishing.
     */
    private PlayStatusHolder.PlayStatus playStatus;
    private ProgressBar progressBar;
    HotPointSeekbar seekbarFullscreen;
    private ProgressBar advProgressBar;
    private HotPointSeekbar seekbar;
    private LinearLayout progressLayout;
    private RelativeLayout hotPointLayout;
    private TextView loadRate;
    private TextView totalTime;
    private ViewGroup contentParent;
    private TextView currentTimeText;
    private AudioManager audioManager;
    private View controlsLayout;
    /**
     * Maximum STREAM_MUSIC index, read once in initViews. setVolume clamps to it, and the volume
     * gesture scales its swipe fraction by it.
     */
    private int maxVolume;
    public RelativeLayout adLayout;
    private View fullscreenControlsMain;
    public RelativeLayout advLeftBottomLayout;
    private View infoPanel;
    public ImageView advPasterImage;
    private View rootViewPoint;
    private Handler controlHandler;
    public ImageView advCloseImage;
    private View rightController;
    private Handler danmakuHandler;
    public ImageView advLeftBottomImage;
    private View fullscreenControls;
    private Animation slideInTop;
    public ImageView advLeftBottomClose;
    private TextView timeCurrentFullscreen;
    private Animation slideInBottom;
    private TextView timeTotalFullscreen;
    private Animation slideOutTop;
    private Button sendButton;
    private Animation slideOutBottom;
    TextView timeLeftText;
    private Button ticketFullscreenButton;
    private Animation slideInRight;
    TextView advTitleText;
    private TextView switchStream;
    private Animation slideOutRight;
    View marginView;
    private PrintView faceButton;
    private Animation slideInLeft;
    ImageView fullImage;
    private PrintView flowerView;
    private Animation slideOutLeft;
    TextView replayText;
    private PrintView screenSizeButton;
    private GestureHandler gestureHelper;
    private Button ticketButton;
    private LinearLayout faceLayout;
    private RelativeLayout edtLayout;
    private TelephonyManager telephonyManager;
    /**
     * Touch coordinates on advVideoLayout. The down point and up point are compared to tell a tap
     * from a drag.
     */
    float downX;
    private PrintButton priseButton;
    private ScreenReceiver screenReceiver;
    float moveX;
    private PrintButton shareButton;
    float downY;
    private PrintButton collectButton;
    float moveY;
    private PrintView playPauseView;
    private MediaPlayer.OnCompletionListener completionListener;
    private PrintView soundView;
    private MyDanmakuView myDanmakuView;
    com.gongwen.marqueen.a_2<TextView, MarqueeAdItem> marqueeFactory;
    private RelativeLayout advVideoLayout;
    private WBSwitchButton danmakuSwitch;
    private VideoAdDef adLeftBottomInfo;
    /**
     * Volume to restore when the sound button unmutes. It is captured before muting and set to a
     * lowered start value in initViews.
     */
    private int savedVolume;
    private VideoAdDef adPauseInfo;
    /**
     * Set after completion, an error or recreatePlayer. togglePlay and updateLayout then reload
     * through playSegment instead of resuming, and savePosition stores 1 instead of the real
     * fraction. playSegment clears it.
     */
    public boolean restarting = false;
    /**
     * True while the paster ad plays. It suppresses most gestures, show and hide, seeking and
     * danmaku. onCompletion clears it and starts the main content.
     */
    public boolean adPlaying = false;
    /**
     * Set when the user closes the bottom-left ad. setPortraitViewVisable then keeps that ad
     * hidden for the rest of the session.
     */
    boolean advLeftBottomClosed = false;
    /**
     * hasBottomAd and hasPauseAd are set by applyTheme when ads with those positions exist. They
     * gate the corner ad and the pause overlay.
     */
    boolean hasBottomAd = false;
    boolean hasPauseAd = false;
    /**
     * Set by setActivityOrientation. show and hide use it to pick the fullscreen or portrait
     * control set, and updatePlayButton uses it for the pause ad.
     */
    boolean isFullScreen = false;
    /**
     * Set only by the back button in portrait before the activity finishes. stopIfFinishing does
     * nothing unless it is set.
     */
    boolean finishRequested = false;
    /**
     * onError acts only while this is 0, so a burst of errors triggers a single recovery. The ad
     * retry tap, a restart in togglePlay and setErrorTiem reset it.
     */
    int errorCount = 0;
    /**
     * Danmaku keyed by their timestamp in milliseconds (playback time for VOD, wall-clock time for
     * live). seekDanmaku replays entries whose key falls near the current position.
     */
    HashMap<Long, DanmakuItem> danmakuMap = new HashMap<>();
    /**
     * Display names of program.urlDefs, rebuilt each time the line popup opens. Its indexes match
     * urlDefs, which is what currentLineIndex relies on.
     */
    ArrayList<String> linesList = new ArrayList<>();
    /**
     * Index into program.urlDefs of the playing line, or -1 for defaultUrlDef. previousLineIndex
     * keeps the prior value for the return button.
     */
    int currentLineIndex = -1;
    int previousLineIndex = -1;
    /**
     * Marker views built by setPoint. onProgressChanged walks pointLayouts and reads each layout's
     * Integer tag, which holds the node time in milliseconds.
     */
    List<ImageView> pointViews = new ArrayList<>();
    List<RelativeLayout> pointLayouts = new ArrayList<>();
    private boolean isMuted = false;
    private boolean locked = false;
    // 拖动进度条时静音，松手后再跳转
    private boolean muteOnSeek = true;
    /**
     * Holder added to the activity content view. In fullscreen this whole view is moved into it,
     * and it is hidden again when leaving fullscreen.
     */
    private LinearLayout fullscreenContainer = null;
    /**
     * The layout params this view had in its portrait parent. They are captured on the first
     * switchContainer call and reused when the view is put back.
     */
    private ViewGroup.LayoutParams originalLayoutParams = null;
    /**
     * Portrait parent supplied by setVDVideoViewContainer. Until it is set, updateLayout restyles
     * the controls but does not reparent the view.
     */
    private ViewGroup vdContainer = null;
    private float initialBrightness = 0.01F; // 手势滑动时初始亮度.
    private int initialVolume = 0; // 手势滑动时初始音量.
    private boolean livePlaying = false;
    /**
     * While false, ControlHandler message 4 repeats every second. setPermission(true) removes it.
     */
    private boolean permissionGranted = true;
    private boolean receiverRegistered = false;
    /**
     * URL last passed to setVideoURI. playSegment returns early when asked to load this same URL
     * while it is already playing.
     */
    private String lastUrl = "";
    /**
     * Set by onError. A tap on the ad area while the player is stopped then recreates the player
     * and retries the ad from the start.
     */
    private boolean needRetry = false;
    private SeekControllerListener seekControllerListener = new SeekControllerListener();
    private long lastDanmakuTime = 0L;
    private ArrayList<MarqueeAdItem> marqueeItems = new ArrayList<>();
    /**
     * Forwards sensor orientation changes to setActivityOrientation unless the screen is locked.
     */
    OrientationHelper.OnOrientationChangeListener orientationListener =
            new OrientationHelper.OnOrientationChangeListener() {
                @Override
                public void onOrientationChanged(int orientation) {
                    if (isLocked()) {
                        return;
                    }
                    setActivityOrientation(orientation);
                }
            };
    /**
     * True while the error layer is shown. show and the seek gesture do nothing while it is set;
     * showErrorLayer(false) clears it.
     */
    private Boolean errorShown = false;
    /**
     * Pauses playback when a call rings or goes off-hook. An idle call state does not resume
     * playback.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    pausePlayback();
                    break;
            }
        }
    };
    /**
     * Receives gestures from GestureHandler. Seek swipes build up an offset that is applied once
     * in onGestureEnd, and brightness and volume swipes apply directly from a baseline taken in
     * onGestureStart.
     */
    private GestureHandler.GestureListener gestureListener = new GestureHandler.GestureListener() {
        // Target position in milliseconds computed during a seek swipe and committed in
        // onGestureEnd.
        long seekTarget = 0L;
        // Accumulated swipe offset in seconds. It is reset by onSeekStart and after the seek is
        // committed.
        int seekOffset = 0;

        @Override
        public void onLongPress() {
        }

        @Override
        public void onSeek(float deltaX) {
            // Live streams, the ad and the error layer have no seekable timeline, so the swipe is
            // ignored.
            if (livePlaying) {
                return;
            }
            if (adPlaying) {
                return;
            }
            if (errorShown) {
                return;
            }
            long duration = videoView.getDuration();
            long curPosition = videoView.getCurrentPosition();
            // A positive deltaX moves the target backward and a negative one moves it forward;
            // each unit counts as one second.
            if (deltaX > 0) {
                seekOffset -= deltaX;
            } else if (deltaX < 0) {
                seekOffset += Math.abs(deltaX);
            }
            // Example: position 60000 ms with an offset of 10 gives 70000 ms. With duration 65000
            // the target is clamped to 65000, and a negative result is clamped to 0.
            seekTarget = curPosition + seekOffset * 1000;
            // Clamping keeps the text shown and the later seekTo inside 0..duration.
            if (seekTarget >= duration) {
                seekTarget = duration;
            } else if (seekTarget <= 0) {
                seekTarget = 0;
            }
            String text = StringUtils.generateTime(seekTarget);
            showOperationInfo(text, 1500);
        }

        @Override
        public void onScale(float value, int type) {
        }

        @Override
        public void onSingleTap() {
            // During the ad a single tap counts as an ad click instead of toggling the controls.
            if (adPlaying) {
                if (adPasterInfo != null) {
                    callback.onAdClick(adPasterInfo.link);
                }
                return;
            }
            if (controlsVisible) {
                hide();
            } else {
                show();
            }
        }

        @Override
        public void onBrightnessChange(float brightnessPercent) {
            if (adPlaying) {
                return;
            }
            // brightnessPercent is added to the brightness captured at gesture start, and
            // setBrightness clamps the sum. The overlay then shows the clamped value read back
            // from the window: 0.5 plus 0.3 shows 80%.
            setBrightness(initialBrightness + brightnessPercent);
            setBrightnessScale(activity.getWindow().getAttributes().screenBrightness);
        }

        @Override
        public void onDoubleTap() {
        }

        @Override
        public void onVolumeChange(float volPercent) {
            if (adPlaying) {
                return;
            }
            // volPercent is a fraction of the swipe, scaled by the stream maximum and added to the
            // volume captured when the gesture started. Example: a maxVolume of 15, a volPercent of
            // 0.2 and a start volume of 5 give 8. setVolume clamps the result to 0..maxVolume.
            int volume = (int) (volPercent * maxVolume) + initialVolume;
            setVolume(volume);
        }

        @Override
        public void onSeekStart() {
            if (livePlaying) {
                return;
            }
            if (adPlaying) {
                return;
            }
            // Resetting the offset makes each swipe measure from the position at its own start.
            seekOffset = 0;
            seeking = true;
            videoView.isPlaying();
        }

        @Override
        public void onGestureStart() {
            if (adPlaying) {
                return;
            }
            // Baselines captured once per gesture, so later move events add to a fixed start and
            // do not compound.
            initialBrightness = activity.getWindow().getAttributes().screenBrightness;
            initialVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (initialBrightness <= 0) { // check in case window default brightness (-1) is specified
                initialBrightness = 0.5f;
            }
            // After the fallback, values between 0 and 0.01 are raised to 0.01, the same lower
            // bound setBrightness uses.
            if (initialBrightness < 0.01f) {
                initialBrightness = 0.01f;
            }
            if (initialVolume < 0) {
                initialVolume = 0;
            }
        }

        @Override
        public void onGestureEnd() {
            // The brightness and volume overlay is hidden at the end of every gesture, even for
            // live content or the ad.
            operationLayout.setVisibility(View.GONE);
            if (livePlaying) {
                return;
            }
            if (adPlaying) {
                return;
            }
            // The seek is committed once here rather than on every move event, then the controls
            // are shown for 5 seconds and the seek state is cleared.
            if (seeking) {
                videoView.seekTo(seekTarget);
                operationInfo.setVisibility(View.GONE);
                seekTarget = 0;
                show(5000);
                seeking = false;
                seekOffset = 0;
            }
        }
    };

    /**
     * user返回键
     */
    private OnClickListener backClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isLocked()) { // 锁屏后禁止所有按键,并在5s后自动隐藏
                show(5000);
                return;
            }
            // In portrait, back finishes the activity and marks finishRequested so stopIfFinishing
            // can stop the player. In landscape it shows the controls and toggles back to
            // portrait.
            if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                if (!activity.isFinishing()) {
                    finishRequested = true;
                    activity.finish();
                }
            } else {
                // show() runs before the toggle, so the controls are already visible when the
                // orientation changes.
                show();
                orientationHelper.toggle();
            }
        }
    };

    /**
     * 屏幕锁
     */
    private OnClickListener lockClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Toggles the lock. show() follows so the lock button, the only control left visible
            // while locked, reappears.
            setLocked(!locked);
            show();
        }
    };

    /**
     * 全屏与非全屏切换
     */
    private OnClickListener screenToggleListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Timber.i("mScreenToggleListener >>> onClick");
            if (isLocked()) {
                return;
            }
            // The marquee is stopped, then restarted only if the orientation read at this moment
            // is not portrait.
            orientationHelper.toggle();
            stopMarquee();
            if (getScreenOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                startMarquee();
            }
        }
    };

    /**
     * 进度条开始拖动与结束监听
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        // Markers closer than 5% of the duration to the current position are hidden. Example: with
        // a 200000 ms duration, a marker at 55000 is hidden while the position is between 45000
        // and 65000.
        double threshold = 0.05;
        // Whether playback was paused when the drag began, so onStopTrackingTouch can pause it
        // again.
        private boolean wasPaused = false;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (videoView == null) {
                return;
            }
            int currentPosition = (int) videoView.getCurrentPosition();
            if (pointLayouts != null) {
                // 当前进度附近的节点标记隐藏
                for (RelativeLayout pointLayout : pointLayouts) {
                    // The tag is the node time in milliseconds stored by setPoint. Marker
                    // visibility is refreshed on every progress change, including programmatic
                    // ones.
                    int pointTime = (Integer) pointLayout.getTag();
                    int visibility = View.VISIBLE;
                    if (currentPosition - threshold * videoView.getDuration() < pointTime
                            && currentPosition + threshold * videoView.getDuration() > pointTime) {
                        visibility = View.GONE;
                    }
                    pointLayout.setVisibility(visibility);
                }
            }
            // Programmatic updates from updateProgress stop here, so only user drags change the
            // time text and the overlay.
            if (!fromUser) {
                return;
            }
            // Progress is in thousandths of the duration: progress 250 of a 120000 ms video shows
            // 30000 ms.
            String info = StringUtils.generateTime(duration * progress / 1000L);
            showOperationInfo(info, 1500);
            if (currentTimeText != null) {
                currentTimeText.setText(info);
                timeCurrentFullscreen.setText(info);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // show(3600000) keeps the controls up for an hour during the drag, and removing
            // message 2 stops the periodic refresh from moving the thumb back.
            seeking = true;
            show(3600000);
            controlHandler.removeMessages(2);
            // A paused video is started muted so it runs during the drag; wasPaused records that
            // it should be paused again afterwards.
            wasPaused = !videoView.isPlaying();
            // The stream is muted through AudioManager, which affects the whole music stream, not
            // only this player.
            if (muteOnSeek) {
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                if (wasPaused) {
                    videoView.start();
                }
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // The seek uses the cached duration and the bar's 0..1000 scale, e.g. progress 500 of
            // 120000 ms seeks to 60000.
            if (muteOnSeek) {
                videoView.seekTo(duration * bar.getProgress() / 1000L);
            }
            // Restores the paused state captured in onStartTrackingTouch.
            if (wasPaused) {
                videoView.pause();
            }
            operationInfo.setVisibility(GONE);
            show(5000);
            // 当拖动结束后,继续更新视频进度条
            controlHandler.removeMessages(2);
            // Unmuting happens whatever muteOnSeek is, which matches the mute applied at drag
            // start.
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            seeking = false;
            // The progress refresh resumes one second after the drag ends.
            controlHandler.sendEmptyMessageDelayed(2, 1000L);
            hideKeyboard();
        }
    };
    private boolean needInitStyle = true;
    private boolean needInitControls = true;
    private View.OnClickListener playPauseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (isLocked()) { // 锁屏后禁止所有按键,并在5s后自动隐藏
                show(5000);
                return;
            }
            // If the video is playing it is about to pause, so the controls stay for 15 seconds;
            // otherwise playback starts and the usual 5-second timeout applies.
            if (videoView.isPlaying()) {
                show(15000);
            } else {
                show();
            }
            togglePlay();
        }
    };
    private Handler watchTimeHandler = new Handler();
    /**
     * Every 3 seconds the position is recorded through setMaxWatchTime while playing. The task
     * reposts itself whether or not playback is running, until release removes it.
     */
    private Runnable watchTimeTask = new Runnable() {
        @Override
        public void run() {
            if (videoView != null && videoView.isPlaying()) {
                setMaxWatchTime(videoView.getCurrentPosition());
            }
            watchTimeHandler.postDelayed(watchTimeTask, 3000L);
        }
    };
    private Activity activity;
    public VideoPlayerView videoView;

    /**
     * Setup order matters: initOrientationHelper creates fullscreenContainer, initViews needs the
     * inflated layout and creates the handlers, and only then is the player created, wired to this
     * view's listeners and attached below the controller.
     */
    public MSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        };
        int currentStep = SEEK_STEPS[0];
        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        activity = (Activity) context;
        setBackgroundColor(Color.TRANSPARENT);
        // The orientation helper is created first because updateLayout, reached from initPlayer,
        // reparents into fullscreenContainer.
        initOrientationHelper();
        initViews(inflateController());
        if (videoView == null) {
            videoView = new VideoPlayerView(context);
            videoView.setOnCompletionListener(this);
            videoView.setOnPreparedListener(this);
            videoView.setOnInfoListener(this);
            videoView.setOnErrorListener(this);
            videoView.setOnSeekCompleteListener(this);
            videoView.setOnBufferingUpdateListener(this);
            videoView.setShownHideListener(this);
            // initPlayer registers receivers, lays out for the current orientation and starts the
            // watch-time task before any program is set.
            initPlayer();
        }
        // Adding at index 0 is skipped when the player already has a parent, so it is never added
        // twice.
        if (videoView.getParent() == null) {
            attachPlayer(videoView);
        }
    }

    /**
     * Same setup as the two-argument constructor, with a default style attribute passed to
     * FrameLayout.
     */
    public MSVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        };
        int currentStep = SEEK_STEPS[0];
        activity = (Activity) context;
        setBackgroundColor(Color.TRANSPARENT);
        initOrientationHelper();
        initViews(inflateController());
        if (videoView == null) {
            videoView = new VideoPlayerView(context);
            videoView.setOnCompletionListener(this);
            videoView.setOnPreparedListener(this);
            videoView.setOnInfoListener(this);
            videoView.setOnErrorListener(this);
            videoView.setOnSeekCompleteListener(this);
            videoView.setOnBufferingUpdateListener(this);
            videoView.setShownHideListener(this);
            initPlayer();
        }
        if (videoView.getParent() == null) {
            attachPlayer(videoView);
        }
    }

    /**
     * 读取当前播放进度并刷新进度条与时间
     */
    private long updateProgress() {
        // Returns 0 while dragging or without a player; ControlHandler uses the returned position
        // to time its next tick.
        if (videoView != null && !seeking) {
            long position = videoView.getCurrentPosition();
            long duration = videoView.getDuration();
            // A zero or unknown duration leaves the bars where they are instead of dividing by
            // zero.
            if (duration > 0) {
                // Both bars use a 0..1000 scale: 30000 ms of 120000 ms gives 250. The buffer
                // percentage times 10 uses the same scale, so 40% gives a secondary progress of
                // 400.
                int progress = (int) (1000L * position / duration);
                seekbar.setProgress(progress);
                seekbarFullscreen.setProgress(progress);
            }
            int percent = videoView.getBufferPercentage();
            seekbar.setSecondaryProgress(percent * 10);
            seekbarFullscreen.setSecondaryProgress(percent * 10);
            this.duration = duration;
            if (totalTime != null) {
                totalTime.setText(StringUtils.generateTime(this.duration));
                timeTotalFullscreen.setText(StringUtils.generateTime(this.duration));
            }
            if (currentTimeText != null) {
                currentTimeText.setText(StringUtils.generateTime(position));
                timeCurrentFullscreen.setText(StringUtils.generateTime(position));
            }
            // The position is returned only after the duration and time labels have been
            // refreshed.
            return position;
        }
        return 0L;
    }

    /**
     * 显示节点弹窗
     */
    private void showChaptersPopup() {
        // filterChapters returns a new list, so sorting it leaves program.nodes in its original
        // order. While duration is still 0 every node is filtered out and no popup appears.
        final List<VideoNodeDef> chaptersList = sortChapters(filterChapters(program.nodes));
        if (chaptersList != null && chaptersList.size() > 0) {
            // Only exact LANDSCAPE counts as 1; reverse landscape gets the portrait sizing.
            int orientation = getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? 1 : 0;
            chaptersText.setTextColor(getResources().getColor(SkinUtil.getCurrentMainColorId(activity)));
            View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_hot_string, null);
            ListView listView = (ListView) contentView.findViewById(R.id.pop_hot_listview);
            // Measuring with UNSPECIFIED gives the content its natural size before the popup is
            // created.
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            ArrayList<String> scriptList = new ArrayList<>();
            for (VideoNodeDef node : chaptersList) {
                scriptList.add(StringUtils.getChapterTime(node.getTime()) + " : " + node.getTitle());
            }
            String[] scripts = scriptList.toArray(new String[chaptersList.size()]);
            ArrayAdapter<String> adapter;
            PopupWindow window;
            // Portrait: 170 dp wide and as tall as this view. Landscape: 180 dp wide and full
            // height.
            if (orientation == 0) {
                int width = DensityUtil.dpToPx(170.0F, activity);
                adapter = new ArrayAdapter<>(activity, R.layout.item_text_little, scripts);
                window = new PopupWindow(contentView, width, getMeasuredHeight(), true);
            } else {
                int width = DensityUtil.dpToPx(180.0F, activity);
                adapter = new ArrayAdapter<>(activity, R.layout.item_hot_text, scripts);
                window = new PopupWindow(contentView, width, ViewGroup.LayoutParams.MATCH_PARENT, true);
            }
            // Kept in a field so the item listener and updateLayout can dismiss it later.
            chaptersPopup = window;
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VideoNodeDef node = chaptersList.get(position);
                    // The fullscreen bar is moved at once on the 0..1000 scale: a node at 30000 ms
                    // of 120000 ms gives 250.
                    seekbarFullscreen.setProgress((int) (node.time * 1.0F / videoView.getDuration() * 1000.0F));
                    videoView.seekTo(node.time);
                    chaptersPopup.dismiss();
                }
            });
            // Unclipped, touchable outside and with a transparent background, so an outside tap
            // dismisses it without dimming.
            chaptersPopup.setClippingEnabled(false);
            chaptersPopup.setOutsideTouchable(true);
            chaptersPopup.setTouchable(true);
            chaptersPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // On dismiss the chapter label gets its white color back and the controls are shown
            // again.
            chaptersPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    chaptersText.setTextColor(getResources().getColor(R.color.white));
                    show();
                }
            });
            // The popup drops below rootViewPoint, then the controls are hidden so they do not
            // overlap it.
            chaptersPopup.showAsDropDown(rootViewPoint);
            Timber.i("showChaptersPop >>> ChaptersPopupWindow height = %s", chaptersPopup.getHeight());
            hide();
        }
    }

    /**
     * 显示热词弹窗
     */
    private void showLinePopup() {
        // The keyboard and emoji panel are closed first so the list is not covered.
        hideKeyboard();
        faceLayout.setVisibility(View.GONE);
        faceButton.setSelected(false);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_hot_string, null);
        ListView listView = (ListView) contentView.findViewById(R.id.pop_hot_listview);
        // 得到热点信息
        hotWords = JsonUtils.parseStringArray(AppPrefs.getVideoHotWords(activity), (String[]) null);
        // Missing or unparsable prefs give an empty list rather than null, so the adapter always
        // receives an array.
        if (hotWords == null) {
            hotWords = new String[0];
        }
        listView.setAdapter(new ArrayAdapter<>(activity, R.layout.item_hot_text, hotWords));
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        hotWordPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Picking a hot word sends it straight as a comment through the callback, then closes the
        // popup.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                callback.onSendComment(hotWords[position]);
                hotWordPopup.dismiss();
            }
        });
        hotWordPopup.setOutsideTouchable(true);
        hotWordPopup.setTouchable(true);
        // 取消背景的灰色
        hotWordPopup.setBackgroundDrawable(new BitmapDrawable());
        // Dismissing restores the reply label color and the info and right panels hidden when the
        // popup opened.
        hotWordPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                replyText.setTextColor(getResources().getColor(R.color.black));
                infoPanel.setVisibility(View.VISIBLE);
                rightController.setVisibility(View.VISIBLE);
            }
        });
        int[] location = new int[2];
        replyText.getLocationOnScreen(location);
        replyText.setTextColor(getResources().getColor(SkinUtil.getCurrentMainColorId(activity)));
        // The popup is placed at the window origin with NO_GRAVITY; the info panel and right
        // controller are hidden while it is open.
        hotWordPopup.showAtLocation(replyText, Gravity.NO_GRAVITY, 0, 0);
        infoPanel.setVisibility(View.GONE);
        rightController.setVisibility(View.GONE);
    }

    /**
     * 移除广播监听
     */
    private void unregisterScreenReceiver() {
        // Guarded by the flag so a repeated call does nothing. initPlayer re-registers on the next
        // setProgram.
        if (receiverRegistered) {
            // unregisterReceiver throws IllegalArgumentException if the receiver is not
            // registered; that case is ignored.
            try {
                if (screenReceiver != null) {
                    activity.unregisterReceiver(screenReceiver);
                }
            } catch (IllegalArgumentException ignored) {
            }
            if (telephonyManager != null) {
                // LISTEN_NONE stops call-state callbacks to phoneStateListener.
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            receiverRegistered = false;
        }
    }

    /**
     * Syncs the play/pause icon with the player. The pause ad appears only when paused, in
     * fullscreen and when a pause ad exists.
     */
    private void updatePlayButton() {
        if (playPauseView == null) {
            return;
        }
        if (videoView == null) {
            return;
        }
        if (videoView.isPlaying()) {
            playPauseView.setIconText(activity.getString(R.string.wb_icon_player_stop));
            adLayout.setVisibility(View.GONE);
        } else {
            playPauseView.setIconText(activity.getString(R.string.wb_icon_player_play));
            // While playing the pause ad is always hidden; while paused it needs both isFullScreen
            // and hasPauseAd.
            adLayout.setVisibility(isFullScreen && hasPauseAd ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Builds a filled shape. With top true the radii array, ordered as x,y pairs for top-left,
     * top-right, bottom-right and bottom-left, rounds only the right-hand corners; otherwise all
     * four share the radius.
     */
    private GradientDrawable createCornerDrawable(int radius, int color, boolean top) {
        GradientDrawable gd = new GradientDrawable();
        if (top) {
            // Example: radius 10 gives {0,0,10,10,10,10,0,0}, square on the left and rounded on
            // the right.
            gd.setCornerRadii(new float[]{0, 0, radius, radius, radius, radius, 0, 0});
        } else {
            gd.setCornerRadius(radius);
        }
        gd.setColor(color);
        return gd;
    }

    /**
     * Maps pressed and disabled states to the first drawable and enabled to the second.
     */
    private StateListDrawable createStateDrawable(Drawable disabled, Drawable enabled) {
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first matching entry, so pressed must come before the enabled
        // entry or pressing would never show the first drawable.
        drawable.addState(new int[]{android.R.attr.state_pressed}, disabled);
        drawable.addState(new int[]{-android.R.attr.state_enabled}, disabled);
        drawable.addState(new int[]{android.R.attr.state_enabled}, enabled);
        return drawable;
    }

    /**
     * Keeps nodes whose time is before the cached duration, so markers past the end are dropped. A
     * null or empty input gives a new empty list.
     */
    private List<VideoNodeDef> filterChapters(List<VideoNodeDef> originList) {
        if (originList == null || originList.size() <= 0) {
            return new ArrayList<>();
        }
        List<VideoNodeDef> result = new ArrayList<>();
        for (VideoNodeDef node : originList) {
            // The comparison is strict, so a node exactly at the duration is dropped too.
            if (node.getTime() < duration) {
                result.add(node);
            }
        }
        return result;
    }

    /**
     * 显示亮度条覆盖图层.
     */
    private void showOverlay(int imgRes, float scale) {
        // Both callers follow this with showPercentOverlay, which sets the final icon and the
        // percentage text.
        operationInfo.setVisibility(GONE);
        operationLayout.setVisibility(View.VISIBLE);
        operationBg.setIconText(activity.getString(R.string.wb_brightness));
    }

    /**
     * Adds a view filling either contentParent (made visible first) or, if that is null, the
     * activity's content frame.
     */
    private void addViewToActivity(View view) {
        if (activity != null && view != null) {
            ViewGroup parent = contentParent;
            // android.R.id.content is the frame that holds the activity's layout, so
            // fullscreenContainer is drawn over the whole screen.
            if (parent == null) {
                parent = (ViewGroup) activity.findViewById(android.R.id.content);
            } else {
                parent.setVisibility(VISIBLE);
            }
            if (parent != null) {
                // addView throws if the view already has a parent; that is caught and only logged.
                try {
                    parent.addView(view, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Moves this view between the portrait container and fullscreenContainer. The player's surface
     * state is saved before and restored after, so playback survives the reparenting.
     */
    private void switchContainer(ViewGroup container, boolean fullscreen) {
        if (container == null) {
            throw new IllegalArgumentException("container is null");
        }
        // Captured only once, so the portrait size survives later trips through fullscreen.
        if (originalLayoutParams == null) {
            originalLayoutParams = getLayoutParams();
        }
        // The surface state is saved before any view is removed and restored only after the new
        // parent is in place.
        videoView.saveSurfaceState();
        // The holder is emptied first, so re-entering fullscreen does not add this view twice.
        if (fullscreenContainer != null) {
            fullscreenContainer.removeAllViews();
        }
        if (fullscreenContainer.getParent() == null) {
            addViewToActivity(fullscreenContainer);
        }
        // Fullscreen: the holder is shown and this view moves from the portrait container into it,
        // filling it.
        if (fullscreen) {
            if (contentParent != null) {
                contentParent.setVisibility(VISIBLE);
            }
            fullscreenContainer.setVisibility(VISIBLE);
            // removeView runs before the add because a view can have only one parent.
            container.removeView(this);
            fullscreenContainer.addView(this, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            if (contentParent != null) {
                contentParent.setVisibility(GONE);
            }
            fullscreenContainer.setVisibility(GONE);
            // Leaving fullscreen: removeAllViews above has already detached this view, so it is
            // added back to the container with its original params. The parent check avoids adding
            // it twice.
            if (getParent() == null) {
                container.addView(this, originalLayoutParams);
            }
        }
        // Restoring and refreshing after the move lets the player adapt its surface to the new
        // size.
        videoView.restoreSurfaceState();
        videoView.refreshLayout();
    }

    /**
     * Inserts the player at index 0 so it is drawn beneath the inflated controller children,
     * centered and filling this view on a black background.
     */
    private void attachPlayer(VideoPlayerView player) {
        if (player == null) {
            return;
        }
        setBackgroundColor(Color.BLACK);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // Index 0 puts the video first in drawing order; everything added by inflateController
        // draws on top.
        addView(player, 0, params);
    }

    /**
     * 设置滑动操作屏幕(亮度,音量)时显示百分比.
     */
    private void showPercentOverlay(String iconText, float scale) {
        operationBg.setIconText(iconText);
        operationInfo.setVisibility(GONE);
        operationLayout.setVisibility(View.VISIBLE);
        // Scale is a fraction: 0.8 shows "80%". The cast truncates, so 0.533 shows "53%".
        percentValue.setText((int) (scale * 100) + "%");
    }

    /**
     * 设置边上显示视频进度操作说明的TextView.
     */
    private void showOperationInfo(String text, long t) {
        operationInfo.setText(text);
        operationInfo.setVisibility(View.VISIBLE);
        // Removing the pending message first means only the latest call's timeout hides the text.
        controlHandler.removeMessages(5);
        controlHandler.sendEmptyMessageDelayed(5, t);
    }

    /**
     * Restyles the controls for fullscreen (40 dp bars, lock, marquee, markers) or portrait (34 dp
     * bars), then reparents through switchContainer if a portrait container has been set.
     */
    private void updateLayout(boolean toFull, boolean force) {
        setPortraitViewVisable(toFull);
        boolean fullscreen = true;
        if (toFull) {
            setPoint(toFull);
            // 40 dp converted to pixels for the current density, e.g. 120 px at density 3.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    40.0F, getResources().getDisplayMetrics());
            // During the ad the marquee is not started; the ad's own title and bottom bars take
            // the fullscreen height and a gray background instead.
            if (!adPlaying) {
                marqueeView.setVisibility(VISIBLE);
                startMarquee();
            } else {
                fullImage.setVisibility(View.GONE);
                marginView.setVisibility(View.VISIBLE);
                int backgroundColor = getResources().getColor(R.color.percent_90_gray);
                RelativeLayout.LayoutParams bottomLayoutParams =
                        (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
                bottomLayoutParams.height = height;
                bottomBar.setLayoutParams(bottomLayoutParams);
                bottomBar.setBackgroundColor(backgroundColor);
                RelativeLayout.LayoutParams titleLayoutParams =
                        (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
                titleLayoutParams.height = height;
                titleLayout.setLayoutParams(titleLayoutParams);
                titleLayout.setBackgroundColor(backgroundColor);
            }
            controlsLayout.setVisibility(GONE);
            RelativeLayout.LayoutParams fullScreenParam =
                    (RelativeLayout.LayoutParams) fullscreenControlsMain.getLayoutParams();
            fullScreenParam.height = height;
            fullscreenControlsMain.setLayoutParams(fullScreenParam);
            RelativeLayout.LayoutParams infoParams = (RelativeLayout.LayoutParams) infoPanel.getLayoutParams();
            infoParams.height = height;
            infoPanel.setLayoutParams(infoParams);
            infoPanel.setVisibility(VISIBLE);
            lockButton.setVisibility(VISIBLE);
            controlsLayout.requestLayout();
            rightController.setVisibility(VISIBLE);
            fullscreenControls.setVisibility(VISIBLE);
            // A finished or failed video is reloaded on entering fullscreen.
            if (restarting) {
                playSegment(currentLineIndex);
            }
            RelativeLayout.LayoutParams chapterLayoutParams =
                    (RelativeLayout.LayoutParams) chaptersText.getLayoutParams();
            // In fullscreen the chapter label sits 30 dp below the lock button.
            chapterLayoutParams.addRule(RelativeLayout.BELOW, R.id.mediacontroller_lock);
            chapterLayoutParams.topMargin = DensityUtil.dpToPx(30.0F, activity);
            chaptersText.setLayoutParams(chapterLayoutParams);
        } else {
            // Portrait bars are 34 dp on a translucent background.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    34.0F, getResources().getDisplayMetrics());
            int backgroundColor = getResources().getColor(R.color.half_99transparent);
            if (adPlaying) {
                fullImage.setVisibility(View.VISIBLE);
                marginView.setVisibility(View.GONE);
                RelativeLayout.LayoutParams bottomLayoutParams =
                        (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
                bottomLayoutParams.height = height;
                bottomBar.setLayoutParams(bottomLayoutParams);
                bottomBar.setBackgroundColor(backgroundColor);
                RelativeLayout.LayoutParams titleLayoutParams =
                        (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
                titleLayoutParams.height = height;
                titleLayout.setLayoutParams(titleLayoutParams);
                titleLayout.setBackgroundColor(backgroundColor);
            }
            switchStream.setVisibility(GONE);
            advLeftBottomLayout.setVisibility(GONE);
            adLayout.setVisibility(GONE);
            RelativeLayout.LayoutParams controlLayoutParams =
                    (RelativeLayout.LayoutParams) controlsLayout.getLayoutParams();
            controlLayoutParams.height = height;
            controlsLayout.setLayoutParams(controlLayoutParams);
            RelativeLayout.LayoutParams infoPanelLayoutParams =
                    (RelativeLayout.LayoutParams) infoPanel.getLayoutParams();
            infoPanelLayoutParams.height = height;
            infoPanel.setLayoutParams(infoPanelLayoutParams);
            infoPanel.setVisibility(VISIBLE);
            lockButton.setVisibility(GONE);
            controlsLayout.requestLayout();
            marqueeView.setVisibility(View.INVISIBLE);
            fullscreenControls.setVisibility(GONE);
            controlsLayout.setVisibility(View.VISIBLE);
            // Popups anchored in the fullscreen layout are closed when returning to portrait.
            if (hotWordPopup != null) {
                hotWordPopup.dismiss();
            }
            if (chaptersPopup != null) {
                chaptersPopup.dismiss();
            }
            RelativeLayout.LayoutParams chapterLayoutParams =
                    (RelativeLayout.LayoutParams) chaptersText.getLayoutParams();
            // The BELOW rule from fullscreen is removed and the label is centered vertically
            // instead.
            chapterLayoutParams.removeRule(RelativeLayout.BELOW);
            chapterLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            chaptersText.setLayoutParams(chapterLayoutParams);
            fullscreen = false;
        }
        // Without a portrait container there is nothing to move between, so the play button
        // refresh and reparenting are skipped.
        if (vdContainer == null) {
            return;
        }
        // The play button is refreshed before reparenting so the pause-ad visibility matches the
        // new isFullScreen value.
        updatePlayButton();
        // 更新布局需要重新设置布局参数
        switchContainer(vdContainer, fullscreen);
    }

    /**
     * Builds a color list where pressed, selected, checked or focused use pressedColor and
     * anything else uses defaultColor.
     */
    public static ColorStateList createColorStateList(@ColorInt int defaultColor, @ColorInt int pressedColor) {
        // The first matching state wins, so the empty state array, which matches every state, must
        // stay last to act as the default.
        int[] colors = new int[]{pressedColor, pressedColor, pressedColor, pressedColor, defaultColor};
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_selected},
                new int[]{android.R.attr.state_checked},
                new int[]{android.R.attr.state_focused},
                new int[]{},};
        return new ColorStateList(states, colors);
    }

    /**
     * Sorts the given list in place by time, ascending, with a bubble sort, and returns that same
     * list. Equal times keep their order because only strictly greater neighbors are swapped.
     */
    private List<VideoNodeDef> sortChapters(List<VideoNodeDef> originList) {
        if (originList == null || originList.size() <= 0) {
            return new ArrayList<>();
        }
        // 按节点时间冒泡排序
        for (int i = 0; i < originList.size() - 1; i++) {
            // After pass i the largest i+1 times are already at the end, so the inner loop stops i
            // positions earlier.
            for (int j = 0; j < originList.size() - 1 - i; j++) {
                if (originList.get(j).getTime() > originList.get(j + 1).getTime()) {
                    VideoNodeDef tmp = originList.get(j);
                    originList.set(j, originList.get(j + 1));
                    originList.set(j + 1, tmp);
                }
            }
        }
        // The input list itself is returned; callers holding it see the new order.
        return originList;
    }

    /**
     * Binds every controller view and listener from the inflated layout. It also creates both
     * handlers, the gesture helper and the slide animations, and sets an initial music volume.
     */
    private void initViews(View v) {
        // isMeizu decides in ScreenReceiver whether music-stream volume broadcasts update the
        // sound icon.
        if (Build.MANUFACTURER.equalsIgnoreCase("MEIZU")) {
            isMeizu = true;
        }
        // Both handlers hold this view through a WeakReference and do nothing once it has been
        // collected.
        controlHandler = new ControlHandler(this);
        danmakuHandler = new DanmakuHandler(this);

        advProgressBar = (ProgressBar) v.findViewById(R.id.probar_adv);
        progressLayout = (LinearLayout) v.findViewById(R.id.probar_layout);
        // advVideoLayout covers the video while the ad plays; its touch listener below decides
        // between retrying a failed ad and opening the ad link.
        advVideoLayout = (RelativeLayout) v.findViewById(R.id.adv_video_layout);

        //广告播放失败，能再重新播放一次
        advVideoLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Down and up positions are compared; a movement within 15 px on both axes counts
                // as a tap.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        moveX = event.getX();
                        moveY = event.getY();
                        // Example: down at (100,200) and up at (110,212) is a tap; up at (130,200)
                        // is a drag and does nothing.
                        if (Math.abs(moveX - downX) <= 15 && Math.abs(moveY - downY) <= 15) {    //判断为点击操作
                            // After a failed ad (player stopped and needRetry set), a tap rebuilds
                            // the player and replays the ad via playSegment(-1), resetting the
                            // error counter.
                            if (videoView != null && !videoView.isPlaying() && needRetry) {
                                advProgressBar.setVisibility(VISIBLE);
                                adPlaying = true;
                                recreatePlayer();
                                playSegment(-1);
                                errorCount = 0;
                                needRetry = false;
                            } else if (adPasterInfo != null) {
                                // Otherwise a tap opens the paster ad's link through the callback.
                                callback.onAdClick(adPasterInfo.link);
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Returning false lets the view's own touch and click handling continue.
                return false;
            }
        });

        // An empty click listener makes the layout clickable, so touches on it are consumed there
        // instead of reaching this view's onTouchEvent and the gesture handler.
        advVideoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        advTitleText = (TextView) v.findViewById(R.id.tv_adv_title);
        marginView = v.findViewById(R.id.margin);
        timeLeftText = (TextView) v.findViewById(R.id.tv_time);

        // audioManager and maxVolume must exist before the gesture listener and setVolume can run.
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        gestureHelper = new GestureHandler(activity);
        // The second argument enables gestures; setLocked turns them off while locked.
        gestureHelper.setListener(gestureListener, true);

        slideOutBottom = AnimationUtils.loadAnimation(activity, R.anim.slide_out_bottom);
        slideOutTop = AnimationUtils.loadAnimation(activity, R.anim.slide_out_top);
        slideInBottom = AnimationUtils.loadAnimation(activity, R.anim.slide_in_bottom);
        slideInTop = AnimationUtils.loadAnimation(activity, R.anim.slide_in_top);
        slideInRight = AnimationUtils.loadAnimation(activity, R.anim.slide_in_right);
        slideOutRight = AnimationUtils.loadAnimation(activity, R.anim.slide_out_right);
        slideInLeft = AnimationUtils.loadAnimation(activity, R.anim.slide_in_left);
        slideOutLeft = AnimationUtils.loadAnimation(activity, R.anim.slide_out_left);

        // When the slide-out finishes the controller is hidden, and message 3 is scheduled for 5
        // seconds later.
        slideOutTop.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                mediaController.setVisibility(View.GONE);
                controlHandler.removeMessages(3);
                // Message 3 falls through to the message-4 handling in ControlHandler when
                // controls are visible.
                controlHandler.sendEmptyMessageDelayed(3, 5000L);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });

        mediaController = v.findViewById(R.id.mediacontroller);
        infoPanel = v.findViewById(R.id.info_panel);
        rootViewPoint = v.findViewById(R.id.root_view_point);

        totalTime = (TextView) v.findViewById(R.id.mediacontroller_time_total);
        currentTimeText = (TextView) v.findViewById(R.id.mediacontroller_time_current);
        timeCurrentFullscreen = (TextView) v.findViewById(R.id.mediacontroller_time_current_fullscreen);
        timeTotalFullscreen = (TextView) v.findViewById(R.id.mediacontroller_time_total_fullscreen);
        myDanmakuView = (MyDanmakuView) this.findViewById(R.id.sv_danmaku);
        myDanmakuView.getParser();
        // Danmaku are added through the context returned here until stopDanmakuSync swaps in the
        // one returned by pauseDanmaku.
        danmakuContext = myDanmakuView.getDanmakuContext();

        fileNameText = (MarqueeTextview) v.findViewById(R.id.mediacontroller_file_name1);
        marqueeView = (MarqueeView) v.findViewById(R.id.marqueeView);
        controlsLayout = v.findViewById(R.id.mediacontroller_controls);
        fullscreenControls = v.findViewById(R.id.mediacontroller_controls_fullscreen);
        titleLayout = (RelativeLayout) v.findViewById(R.id.adv_video_title);
        bottomBar = (LinearLayout) v.findViewById(R.id.adv_video_bottomBar);

        fullscreenControlsMain = v.findViewById(R.id.mediacontroller_controls_fullscreen_main);
        // An empty click listener stops taps on the fullscreen control bar from reaching the
        // gesture handler and toggling the controls.
        fullscreenControlsMain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        danmakuSwitch = (WBSwitchButton) v.findViewById(R.id.damuka_switch);
        // The switch's new state drives both the local danmaku layer and the host's callback.
        danmakuSwitch.setClickCallback(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // isOpen is read after the switch has changed, so it is the new state.
                boolean on = danmakuSwitch.isOpen();
                setDanmakuVisible(on);
                callback.onDanmakuSwitch(on);
            }
        });

        rightController = v.findViewById(R.id.right_controller);
        switchStream = (TextView) v.findViewById(R.id.switch_stream);
        switchStream.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showLinesPopup(view);
            }
        });
        priseButton = (PrintButton) rightController.findViewById(R.id.txt_prise);
        // Praise can only be turned on here; the callback always receives the current praised
        // flag, even if it was already true.
        priseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (program == null) {
                    return;
                }
                // A second tap leaves the state unchanged.
                if (!program.praised) {
                    program.praised = true;
                    priseButton.setIconText(activity.getString(R.string.wb_icon_thumbs_up));
                    priseButton.setSelected(true);
                }
                callback.onPraise(program.praised);
            }
        });

        shareButton = (PrintButton) rightController.findViewById(R.id.txt_share);
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (program == null) {
                    return;
                }
                // themeColor is concatenated into a string for Color.parseColor, which throws
                // IllegalArgumentException for an unrecognized color string.
                shareButton.setIconColor(
                        createColorStateList(
                                ContextCompat.getColor(activity, R.color.white),
                                Color.parseColor("" + program.themeColor)));
                callback.onShare();
            }
        });

        collectButton = (PrintButton) rightController.findViewById(R.id.txt_collect);
        // Collect flips program.collected and updates the star icon before telling the callback.
        collectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (program == null) {
                    return;
                }
                // Toggled locally first, so the icon changes immediately.
                program.collected = !program.collected;
                collectButton.setIconText(program.collected
                        ? activity.getString(R.string.wb_star_p) : activity.getString(R.string.wb_star_n));
                collectButton.setSelected(program.collected);
                callback.onCollect(program.collected);
            }
        });

        faceLayout = (LinearLayout) v.findViewById(R.id.face_layout);
        faceButton = (PrintView) v.findViewById(R.id.face);
        // Toggles the emoji panel. Opening it pushes the auto-hide timer (message 1) out by an
        // hour so the controls stay while picking emoji.
        faceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (faceLayout.getVisibility() == VISIBLE) {
                    faceLayout.setVisibility(GONE);
                    playerEmoji.refresh();
                    faceButton.setSelected(false);
                } else {
                    faceButton.setSelected(true);
                    faceLayout.setVisibility(VISIBLE);
                    playerEmoji.refresh();
                    // Any pending hide is replaced by one an hour away.
                    controlHandler.removeMessages(1);
                    controlHandler.sendMessageDelayed(controlHandler.obtainMessage(1), 3600000L);
                }
                hideKeyboard();
            }
        });

        edtLayout = (RelativeLayout) v.findViewById(R.id.edt_layout);

        flowerView = (PrintView) v.findViewById(R.id.flower);
        flowerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onFlower();
                hideKeyboard();
                hide();
            }
        });

        sendButton = (Button) v.findViewById(R.id.txt_send);
        // Sends the trimmed comment, clears the field and closes the emoji panel; blank input
        // shows a toast instead.
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only text counts as empty.
                if (commentEdit == null || TextUtils.isEmpty(commentEdit.getText().toString().trim())) {
                    Toast.makeText(activity, "请输入评论再发送...", Toast.LENGTH_SHORT).show();
                } else {
                    Timber.i("send onClick >>> text = %s", commentEdit.getText().toString());
                    callback.onSendComment(commentEdit.getText().toString().trim());
                    commentEdit.setText("");
                    faceLayout.setVisibility(GONE);
                    faceButton.setSelected(false);
                    hide();
                    // The button stays disabled until the TextWatcher sees new text.
                    sendButton.setEnabled(false);
                }
                hideKeyboard();
            }
        });

        ticketFullscreenButton = (Button) v.findViewById(R.id.ticket_fullscreen);
        ticketFullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onTicket();
            }
        });

        ticketButton = (Button) v.findViewById(R.id.ticket);
        ticketButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onTicket();
                hideKeyboard();
            }
        });

        // The current music volume is read at startup, and a volume at the maximum is halved
        // before being applied.
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Integer halving: a full volume of 15 becomes 7.
        if (savedVolume >= maxVolume) {
            savedVolume = savedVolume / 2;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);

        soundView = (PrintView) v.findViewById(R.id.sound);
        // Mute sets the stream to 0 after remembering the current volume, and unmute restores that
        // remembered value.
        soundView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // isMuted drives the branch, not the actual stream volume, so setVoice and
                // setVolume keep it in step.
                if (isMuted) {
                    soundView.setIconText(R.string.wb_voice);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
                    isMuted = false;
                } else {
                    // The current volume is saved just before muting so unmuting restores it.
                    savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                    soundView.setIconText(R.string.wb_mute);
                    isMuted = true;
                }
                callback.onMuteChanged(isMuted);
            }
        });

        playerEmoji = (ZQPlayerEmoji) v.findViewById(R.id.player_emoji);
        // Emoji picks insert an image span into the comment field; delete goes through
        // EmojiManager.
        playerEmoji.setEmojiClick(new EmojiAdapter.OnEmojiResListener() {
            @Override
            public void onDelete() {
                EmojiManager.deleteEmoji(commentEdit);
            }

            @Override
            public void onEmojiClick(EmojiItem emojiItem) {
                String emojiCharacter = emojiItem.character;
                String emojiRelativePath = emojiItem.path;
                InputStream ims = null;
                try {
                    // The emoji bitmap is decoded from the app's assets at the item's relative
                    // path.
                    ims = activity.getAssets().open(emojiRelativePath);
                    Bitmap bm = BitmapFactory.decodeStream(ims);
                    ImageSpan imageSpan = new ImageSpan(activity, bm);
                    SpannableString spannableString = new SpannableString(emojiCharacter);
                    // The span covers the whole emoji character, so the text keeps the character
                    // while the image is drawn in its place.
                    spannableString.setSpan(imageSpan, 0, emojiCharacter.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    commentEdit.requestFocus();
                    commentEdit.append(spannableString);
                    commentEdit.setSelection(commentEdit.getText().length());
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The asset stream is closed whether decoding succeeded or failed.
                    if (ims != null) {
                        try {
                            ims.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                Timber.i("setEmojiClick >>> text = %s", commentEdit.getText().toString());
            }
        });

        operationInfo = (TextView) v.findViewById(R.id.operation_info);
        operationLayout = v.findViewById(R.id.operation_volume_brightness);
        operationBg = (PrintView) v.findViewById(R.id.operation_bg);
        percentValue = (TextView) v.findViewById(R.id.percent_value);

        lockButton = (PrintButton) v.findViewById(R.id.mediacontroller_lock);
        lockButton.setOnClickListener(lockClickListener);

        commentEdit = (ContainsEmojiEditText) v.findViewById(R.id.edttext);
        replyText = (TextView) v.findViewById(R.id.mediaController_re_tv);
        replyLine = v.findViewById(R.id.mediaController_re_line);
        chaptersText = (TextView) v.findViewById(R.id.mediacontroller_chapters);

        // Focusing the comment field pushes auto-hide an hour away so the controls do not vanish
        // while typing.
        commentEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    controlHandler.removeMessages(1);
                    controlHandler.sendMessageDelayed(controlHandler.obtainMessage(1), 3600000L);
                }
            }
        });

        // The hint is set at 12 dp (the span's dip flag is true) so it stays small whatever the
        // field's text size is.
        SpannableString ss = new SpannableString("点此输入评论");
        ss.setSpan(new AbsoluteSizeSpan(12, true), 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        commentEdit.setHint(new SpannedString(ss));
        // The send button is enabled only while the field holds text.
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable text) {
                sendButton.setEnabled(commentEdit.getText().length() > 0);
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }
        });

        screenSizeButton = (PrintView) v.findViewById(R.id.mediacontroller_screen_size);
        screenSizeButton.setOnClickListener(screenToggleListener);

        playPauseView = (PrintView) v.findViewById(R.id.mediacontroller_play_pause);
        playPauseView.setOnClickListener(playPauseClickListener);

        seekbar = (HotPointSeekbar) v.findViewById(R.id.mediacontroller_seekbar);
        seekbar.setOnSeekBarChangeListener(seekBarListener);
        // Both bars use a 0..1000 range, the thousandths scale that updateProgress and the seek
        // math rely on.
        seekbar.setMax(1000);

        seekbarFullscreen = (HotPointSeekbar) v.findViewById(R.id.mediacontroller_seekbar_fullscreen);
        seekbarFullscreen.setOnSeekBarChangeListener(seekBarListener);
        seekbarFullscreen.setMax(1000);

        hotPointLayout = (RelativeLayout) v.findViewById(R.id.layout_point);

        liveTextView = (TextView) v.findViewById(R.id.live_textview);
        liveTextView.setVisibility(GONE);

        liveTextFullscreen = (TextView) v.findViewById(R.id.live_textview_fullscreen);
        liveTextFullscreen.setVisibility(GONE);

        timeLinear = (LinearLayout) v.findViewById(R.id.time_linear);

        videoBackAdv = (ImageButton) v.findViewById(R.id.video_back_adv);
        videoBack = (ImageButton) v.findViewById(R.id.video_back);
        videoBack.setOnClickListener(backClickListener);
        videoBackAdv.setOnClickListener(backClickListener);
        progressBar = (ProgressBar) v.findViewById(R.id.probar);
        loadRate = (TextView) v.findViewById(R.id.load_rate);

        mediaController.setVisibility(View.GONE);

        adLayout = (RelativeLayout) v.findViewById(R.id.layout_adv);
        // Clicking the pause ad opens adPauseInfo's link.
        adLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onAdClick(adPauseInfo.link);
                hideKeyboard();
            }
        });
        advPasterImage = (ImageView) v.findViewById(R.id.img_avd_paster);
        advCloseImage = (ImageView) v.findViewById(R.id.img_close);
        // Closing the pause ad only hides it; updatePlayButton can show it again on a later pause.
        advCloseImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                adLayout.setVisibility(View.GONE);
            }
        });

        advLeftBottomLayout = (RelativeLayout) v.findViewById(R.id.layout_adv_left_bottom);
        advLeftBottomLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onAdClick(adLeftBottomInfo.link);
                hideKeyboard();
            }
        });
        advLeftBottomImage = (ImageView) v.findViewById(R.id.img_avd_paster_left_bottom);
        advLeftBottomClose = (ImageView) v.findViewById(R.id.img_close_left_bottom);
        // Closing the corner ad also sets advLeftBottomClosed, so setPortraitViewVisable keeps it
        // hidden afterwards.
        advLeftBottomClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                advLeftBottomLayout.setVisibility(View.GONE);
                advLeftBottomClosed = true;
            }
        });

        fullImage = (ImageView) v.findViewById(R.id.img_full);
        fullImage.setOnClickListener(screenToggleListener);
        ImageView imgLogo = (ImageView) v.findViewById(R.id.img_logo);
        replayText = (TextView) v.findViewById(R.id.replayTXT);
        imgMusic = (ImageView) v.findViewById(R.id.img_music);
        musicLayout = (RelativeLayout) v.findViewById(R.id.img_music_layout);
        errorLayout = (LinearLayout) v.findViewById(R.id.video_Error_layout);
        errorView = (PrintView) v.findViewById(R.id.video_Error_ptv);

        replyText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showLinePopup();
            }
        });
        chaptersText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showChaptersPopup();
            }
        });

        // Retry hides the error layer and hands the host the current line's URL, or an empty
        // string if none is set.
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    showErrorLayer(false);
                    // The URL comes from currentUrlDef, set by playSegment.
                    callback.onRetry(getVideoVideoUrlDef() == null ? "" : getVideoVideoUrlDef().url);
                }
            }
        });
        // The music animation is loaded as a GIF with Glide, caching the source data on disk.
        com.bumptech.glide.GifTypeRequest<Integer> musicRequest = Glide.with(activity).load(Integer.valueOf(R.drawable.abc)).asGif();
        musicRequest.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE);
        musicRequest.into(imgMusic);
    }

    /**
     * 显示清晰度弹窗
     *
     * @param v 清晰度按钮
     */
    private void showLinesPopup(View v) {
        // The list is rebuilt on every open from program.urlDefs, so its indexes match urlDefs.
        linesList.clear();
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_window, null);
        linePopup = new PopupWindow(contentView, DisplayUtil.dpToPx(activity, 100.0F),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        linePopup.setTouchable(true);
        // A touch interceptor returning false leaves normal touch dispatch to the popup.
        linePopup.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return false;
            }
        });
        // A background drawable is set so outside touches can dismiss the popup.
        linePopup.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        linePopup.showAsDropDown(v, DisplayUtil.dpToPx(activity, -20.0F), DisplayUtil.dpToPx(activity, 5.0F));

        // Entries keep urlDefs order, which is what makes position usable as currentLineIndex.
        for (VideoUrlDef urlDef : program.urlDefs) {
            linesList.add(urlDef.name);
        }
        ListView listView = (ListView) contentView.findViewById(R.id.listview);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return linesList.size();
            }

            @Override
            public Object getItem(int position) {
                return linesList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return 0L;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // View holder pattern: a new row is inflated only when there is no recycled view;
                // otherwise the holder is read from the tag.
                if (convertView == null) {
                    popupItemHolder = new PopupItemHolder();
                    convertView = View.inflate(activity, R.layout.pop_window_item, null);
                    popupItemHolder.txtItem = (TextView) convertView.findViewById(R.id.txt);
                    popupItemHolder.lineView = convertView.findViewById(R.id.line);
                    convertView.setTag(popupItemHolder);
                } else {
                    popupItemHolder = (PopupItemHolder) convertView.getTag();
                }
                String txtString = linesList.get(position);
                popupItemHolder.txtItem.setText(txtString == null ? "" : txtString);
                popupItemHolder.txtItem.setTextColor(createColorStateList(ContextCompat.getColor(activity,
                        R.color.white), Color.parseColor("" + program.themeColor)));
                // The row matching the label on the switch button is drawn selected, in the theme
                // color.
                if (switchStream.getText().toString().equals(txtString)) {
                    popupItemHolder.txtItem.setSelected(true);
                } else {
                    popupItemHolder.txtItem.setSelected(false);
                }
                // The divider is hidden on the last row only.
                if (position == linesList.size() - 1) {
                    popupItemHolder.lineView.setVisibility(GONE);
                } else {
                    popupItemHolder.lineView.setVisibility(VISIBLE);
                }
                return convertView;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen name goes on the switch button before playback is reloaded.
                switchStream.setText((String) parent.getAdapter().getItem(position));
                linePopup.dismiss();
                // The previous index is kept so the return button can go back to it.
                previousLineIndex = currentLineIndex;
                currentLineIndex = position;
                // The position fraction is saved unless playback had already ended or failed.
                if (!restarting) {
                    savePosition();
                }
                // The current stream is stopped before setProgram re-runs initPlayer and
                // playSegment loads the new URL.
                videoView.stopPlayback();
                setProgram(activity, program);
                playSegment(currentLineIndex);
                // URL definitions of type 3 show musicLayout over the video; other types hide it.
                if (program.urlDefs.get(currentLineIndex).type == 3) {
                    musicLayout.setVisibility(VISIBLE);
                } else {
                    musicLayout.setVisibility(GONE);
                }
                // Danmaku visibility is re-applied from its current shown state after the reload.
                setDanmakuVisible(isDanmakuShown());
            }
        });
    }

    /**
     * Locking hides every control except the lock button, disables both seek bars and turns
     * gestures off. Unlocking restores them.
     */
    private void setLocked(boolean locked) {
        if (locked) {
            setLockVisable(GONE);
            lockButton.setIconText(R.string.wb_lock);
            lockButton.setIconColor(SkinUtil.getCurrentMainColorId(activity));
            replayText.setVisibility(GONE);
            seekbar.setEnabled(false);
            seekbarFullscreen.setEnabled(false);
            // this.locked still holds the old value here, so the hint appears only on an actual
            // change.
            if (this.locked != locked) {
                showOperationInfo(activity.getString(R.string.video_screen_locked), 1000);
            }
            // Locking also sets the window fullscreen flag.
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            lockButton.setIconText(R.string.wb_unlock);
            lockButton.setIconColor(R.color.white);
            setLockVisable(VISIBLE);
            if (!TextUtils.isEmpty(replayText.getText().toString())) {
                replayText.setVisibility(VISIBLE);
            }
            seekbar.setEnabled(true);
            seekbarFullscreen.setEnabled(true);
            if (this.locked != locked) {
                showOperationInfo(activity.getString(R.string.video_screen_unlocked), 1000);
            }
            lockButton.setVisibility(View.VISIBLE);
        }
        // The field is updated only after both branches have compared against the old value.
        this.locked = locked;
        // Gestures are disabled while locked.
        gestureHelper.setListener(gestureListener, !this.locked);
    }

    /**
     * Works out the current orientation from the rotation and the display size. It handles devices
     * whose natural orientation is landscape as well as portrait.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private int getScreenOrientation() {
        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int rotation = getScreenRotation();
        int width = display.getWidth();
        int height = display.getHeight();
        // The display reports its size for the current rotation, so at 90 or 270 degrees the wider
        // test is flipped to describe the natural orientation.
        boolean isWider = width > height;
        // Example: a natural-portrait phone at ROTATION_90 reports 1920x1080, so isWider starts
        // true and flips to false; the second switch then returns LANDSCAPE.
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            isWider = !isWider;
        }
        if (isWider) {
            switch (rotation) {
                case Surface.ROTATION_0:
                    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                case Surface.ROTATION_90:
                    return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                case Surface.ROTATION_180:
                    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                            : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                case Surface.ROTATION_270:
                    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                            : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                default:
                    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        } else {
            switch (rotation) {
                case Surface.ROTATION_0:
                    return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                case Surface.ROTATION_90:
                    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                case Surface.ROTATION_180:
                    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                            : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                case Surface.ROTATION_270:
                    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                            : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                default:
                    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        }
    }

    /**
     * Reads the display rotation through reflection on API 8 and above; any reflection failure
     * counts as ROTATION_0.
     */
    private int getScreenRotation() {
        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            try {
                // A failed lookup returns 0, which callers treat as the natural orientation.
                return (Integer) display.getClass().getDeclaredMethod("getRotation").invoke(display);
            } catch (Exception e) {
                return 0;
            }
        }
        // Older API levels use the deprecated getOrientation.
        return display.getOrientation();
    }

    /**
     * Pauses the danmaku layer, keeps the context it returns and stops the periodic sync started
     * by message 7.
     */
    private void stopDanmakuSync() {
        if (myDanmakuView != null) {
            // The context returned by pause replaces the current one for later additions.
            danmakuContext = myDanmakuView.pauseDanmaku();
            danmakuHandler.removeMessages(7);
        }
    }

    /**
     * Creates the hidden fullscreen holder and starts sensor tracking; it must run before
     * initViews because fullscreen layout moves into the holder.
     */
    private void initOrientationHelper() {
        fullscreenContainer = new LinearLayout(activity);
        fullscreenContainer.setOrientation(LinearLayout.HORIZONTAL);
        fullscreenContainer.setBackgroundColor(Color.TRANSPARENT);
        fullscreenContainer.setVisibility(GONE);
        orientationHelper = new OrientationHelper(activity);
        // start is called here, and again by resumeView after release stopped it.
        orientationHelper.start(activity);
        orientationHelper.setOrientationListener(orientationListener);
    }

    /**
     * Danmaku are shown only when the program allows the switch (visibility not GONE) and has
     * danmaku turned on.
     */
    private void refreshLiveState() {
        if (program.danmakuVisibility == View.GONE || !program.danmakuOpen) {
            setDanmakuVisible(false);
        } else {
            setDanmakuVisible(true);
        }
    }

    /**
     * 设置调整后的亮度.
     */
    private void setBrightness(float brightness) {
        // The window brightness is set in 0.01..1.0. The lower bound keeps the screen from going
        // fully dark.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightness;
        // Example: 1.3 is stored as 1.0 and 0.0 as 0.01.
        if (lp.screenBrightness > 1.0f) {
            lp.screenBrightness = 1.0f;
        } else if (lp.screenBrightness < 0.01f) {
            lp.screenBrightness = 0.01f;
        }
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 设置调整亮度比例.
     */
    private void setBrightnessScale(float scale) {
        // imgRes and scale go to showOverlay first, then showPercentOverlay writes the icon and
        // percentage.
        showOverlay(R.drawable.video_brightness_bg, scale);
        showPercentOverlay(getResources().getString(R.string.wb_brightness), scale);
    }

    /**
     * 设置音量大小
     */
    private void setVolume(int volume) {
        // Clamps to 0..maxVolume: with a maximum of 15, 20 becomes 15 and -2 becomes 0.
        if (volume > maxVolume) {
            volume = maxVolume;
        } else if (volume < 0) {
            volume = 0;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        // The icon follows the volume read back from AudioManager, not the requested value.
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0) {
            soundView.setIconText(R.string.wb_voice);
            isMuted = false;
        } else {
            soundView.setIconText(R.string.wb_mute);
            isMuted = true;
        }
        // The percentage uses the clamped value: 8 of 15 shows 53%.
        setVolumeScale((float) volume / maxVolume);
    }

    /**
     * 设置音量表情显示
     */
    private void setVolumeScale(float scale) {
        showOverlay(R.drawable.video_volumn_bg, scale);
        showPercentOverlay(getResources().getString(R.string.wb_voice), scale);
    }

    /**
     * Builds the marquee from program.marqueeItems; with no items the marquee is left unset and
     * initMarquee runs again on the next onPrepared.
     */
    private void initMarquee() {
        List<MarqueeAdItem> items = program.marqueeItems;
        if (items != null) {
            // The list is cast to ArrayList, so program.marqueeItems must be one; the field then
            // shares that list.
            marqueeItems = (ArrayList<MarqueeAdItem>) items;
            marqueeFactory = new NoticeAdapter(activity);
            marqueeFactory.a(new com.gongwen.marqueen.a_2.b_2<TextView, MarqueeAdItem>() {
                @Override
                public void a(com.gongwen.marqueen.a_2.c_2<TextView, MarqueeAdItem> holder) {
                    if (!TextUtils.isEmpty(holder.a.link)) {
                        callback.onMarqueeClick(holder.a.link);
                    }
                }
            });
            // Items slide in from the right, animate over 4000 ms and change every 8000 ms.
            marqueeView.a(R.anim.right_in, R.anim.left_out);
            marqueeView.setAnimDuration(4000);
            marqueeView.setInterval(8000);
            marqueeView.setAnimateFirstView(true);
            marqueeFactory.a(marqueeItems);
            marqueeView.setMarqueeFactory(marqueeFactory);
        }
    }

    /**
     * Chapters apply only to non-live programs with at least one node.
     */
    private Boolean hasChapters() {
        return !livePlaying && program.nodes != null && program.nodes.size() > 0;
    }

    /**
     * Inflates the controller layout with this view as the root, so its children are added here.
     */
    private View inflateController() {
        return ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.mediacontroller, this);
    }

    /**
     * The flag prevents double registration across repeated initPlayer calls. The receiver and the
     * call listener are registered together and removed together.
     */
    private void registerScreenReceiver() {
        if (!receiverRegistered) {
            screenReceiver = new ScreenReceiver();
            activity.registerReceiver(screenReceiver, SCREEN_FILTER);
            telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            receiverRegistered = true;
        }
    }

    private void startMarquee() {
        // Posting defers the call to the UI thread's queue, after any pending layout.
        marqueeView.post(new Runnable() {
            @Override
            public void run() {
                marqueeView.startFlipping();
            }
        });
    }

    private void stopMarquee() {
        marqueeView.post(new Runnable() {
            @Override
            public void run() {
                marqueeView.stopFlipping();
            }
        });
    }

    /**
     * 存储当前播放进度position到sp
     */
    private void savePosition() {
        // After a completion or error the stored fraction is 1; otherwise it is position over
        // duration, e.g. 30000 of 120000 stores 0.25.
        if (restarting) {
            AppPrefs.setFloat(activity, AppPrefs.PREFS_NAME, "video_last_position_sufix", 1f);
        } else {
            // Doubles make the division fractional instead of truncating to 0.
            double position = getCurrentPosition();
            double length = videoView.getDuration();
            AppPrefs.setFloat(activity, AppPrefs.PREFS_NAME, "video_last_position_sufix",
                    (float) (position / length));
        }
    }

    /**
     * 选择下标为【index】的视频线路并开始播放，-1 为默认线路
     */
    public void playSegment(int index) {
        // Nothing can play before setProgram has supplied a program.
        if (program == null) {
            return;
        }
        adLayout.setVisibility(GONE);
        // Loading a URL ends the restart state, so later toggles resume normally.
        restarting = false;
        String playUrl;
        // While the ad plays, the ad's url is loaded and the main video waits for onCompletion.
        if (adPlaying) {
            advVideoLayout.setVisibility(VISIBLE);
            replayText.setVisibility(GONE);
            playUrl = adPasterInfo.url;
            advLeftBottomLayout.setVisibility(GONE);
            advTitleText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onAdClick(adPasterInfo.link);
                    currentUrlDef = defaultUrlDef;
                }
            });
        } else {
            advVideoLayout.setVisibility(GONE);
            applyVisibility();
            // Index -1 selects defaultUrlDef; other indexes address program.urlDefs directly.
            playUrl = (index == -1 ? defaultUrlDef : program.urlDefs.get(index)).url;
            currentUrlDef = index != -1 ? program.urlDefs.get(index) : defaultUrlDef;
            // The corner ad shows only in exact landscape and only when present; portrait hides
            // it.
            int mode = getScreenOrientation();
            if (mode == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                if (hasBottomAd) {
                    advLeftBottomLayout.setVisibility(View.VISIBLE);
                }
            } else if (mode == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                advLeftBottomLayout.setVisibility(GONE);
            }
        }

        if (!TextUtils.isEmpty(playUrl)) {
            // Loading the same URL while it is playing is skipped, so repeated calls do not
            // restart the stream.
            if (!TextUtils.isEmpty(lastUrl) && TextUtils.equals(lastUrl, playUrl) && isPlaying()) {
                return;
            }
            // When the program id differs from the last played one, the stored position fraction
            // is reset to 0.
            String playingId = AppPrefs.getString(activity, AppPrefs.PREFS_NAME, "video_last_playing_id");
            if (!TextUtils.isEmpty(playingId) && !TextUtils.equals(playingId, program.id)) {
                AppPrefs.setFloat(activity, AppPrefs.PREFS_NAME, "video_last_position_sufix", 0.0f);
            }
            AppPrefs.setString(activity, AppPrefs.PREFS_NAME, "video_last_playing_id", program.id);
            lastUrl = playUrl;
            videoView.setVideoURI(Uri.parse(lastUrl));
        }
    }

    /**
     * Sizes the praise, share and collect buttons to dp square and sets their icon size from a
     * dimension resource.
     */
    public void setIconSizes(int dp, int dimenId) {
        priseButton.getLayoutParams().height = DisplayUtil.dpToPx(activity, dp);
        priseButton.getLayoutParams().width = DisplayUtil.dpToPx(activity, dp);
        priseButton.setIconSize(dimenId);

        shareButton.getLayoutParams().height = DisplayUtil.dpToPx(activity, dp);
        shareButton.getLayoutParams().width = DisplayUtil.dpToPx(activity, dp);
        shareButton.setIconSize(dimenId);

        collectButton.getLayoutParams().height = DisplayUtil.dpToPx(activity, dp);
        collectButton.getLayoutParams().width = DisplayUtil.dpToPx(activity, dp);
        collectButton.setIconSize(dimenId);
    }

    /**
     * Re-adds danmaku whose keys fall within a second of progress, e.g. 5000 scans 4000..5999, but
     * only while danmaku are shown and playing.
     */
    public void seekDanmaku(long progress) {
        if (adPlaying) {
            return;
        }
        // The scan is one map lookup per millisecond, 2000 in all.
        for (long startTime = progress - 1000L; startTime < progress + 1000L; startTime++) {
            if (danmakuMap.containsKey(startTime)) {
                DanmakuItem danmaku = danmakuMap.get(startTime);
                // Entries are rendered only when the layer is on screen and the player is running.
                if (isDanmakuShown() && isPlaying()) {
                    renderDanmaku(danmaku);
                }
            }
        }
    }

    /**
     * Creates the player if release nulled it, stores the program and re-runs initPlayer.
     * applyTheme does nothing after its first run until release resets its flag.
     */
    public void setProgram(Context context, VideoPlayParam program) {
        if (videoView == null) {
            videoView = new VideoPlayerView(context);
            videoView.setOnCompletionListener(this);
            videoView.setOnPreparedListener(this);
            videoView.setOnInfoListener(this);
            videoView.setOnErrorListener(this);
            videoView.setOnSeekCompleteListener(this);
            videoView.setOnBufferingUpdateListener(this);
            videoView.setShownHideListener(this);
        }
        // The program must be set before initPlayer, since updateLayout reads it.
        this.program = program;
        initPlayer();
        applyTheme();
        setFileName(this.program.title);
        if (videoView.getParent() == null) {
            attachPlayer(videoView);
        }
    }

    /**
     * Adds a user danmaku to the layer and to danmakuMap. VOD items are stamped one second before
     * the current position; live items get the wall clock in createTime.
     */
    public void addDanmaku(DanmakuItem danmaku) {
        long userTime;
        // For VOD the key is playback time, so seekDanmaku can replay the item when playback
        // returns there.
        if (!livePlaying) {
            userTime = getCurrentPosition() - 1000L;
            danmaku.time = userTime;
        } else {
            userTime = System.currentTimeMillis();
            danmaku.createTime = userTime;
        }
        danmaku.code = 1516;
        // Special items use the gift style; others use emoji or text style depending on whether
        // the text contains an emoji.
        if (!danmaku.special) {
            EmojiManager.getInstance(activity);
            if (!EmojiManager.containsEmoji(danmaku.text)) {
                myDanmakuView.addTextDanmaku(danmakuContext, danmaku, true);
            } else {
                myDanmakuView.addEmojiDanmaku(danmakuContext, danmaku, true);
            }
        } else {
            myDanmakuView.addGiftDanmaku(danmakuContext, danmaku, true);
        }
        // containsValue scans every stored item; a new item with the same key replaces the older
        // one.
        if (!danmakuMap.containsValue(danmaku)) {
            danmakuMap.put(userTime, danmaku);
        }
    }

    /**
     * Shows the controller and either the error layer (hiding progress, play, danmaku and portrait
     * controls) or the normal controls.
     */
    public void showErrorLayer(Boolean show) {
        mediaController.setVisibility(View.VISIBLE);
        infoPanel.setVisibility(View.VISIBLE);
        rightController.setVisibility(View.VISIBLE);
        // errorShown blocks show and the seek gesture until the layer is cleared.
        if (show) {
            errorShown = true;
            errorLayout.setVisibility(VISIBLE);
            progressLayout.setVisibility(GONE);
            playPauseView.setVisibility(GONE);
            danmakuSwitch.setVisibility(GONE);
            controlsLayout.setVisibility(GONE);
            chaptersText.setVisibility(GONE);
        } else {
            errorShown = false;
            errorLayout.setVisibility(GONE);
            progressLayout.setVisibility(VISIBLE);
            playPauseView.setVisibility(VISIBLE);
            danmakuSwitch.setVisibility(VISIBLE);
            controlsLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Prepares an action dialog builder with the info panel as header; its third header button
     * passes userId, 2 and actionUrl to MessageApi.fetchId.
     */
    public void showActionDialog(final String userId, final String actionUrl) {
        ActionDialog.ActionDialogBuilder builder = new ActionDialog.ActionDialogBuilder();
        builder.setHeaderView(infoPanel);
        builder.setHeaderBarListener(new ActionDialog.HeaderBarListener() {
            @Override
            public void onThirdClick() {
                MessageApi.fetchId(userId, 2, actionUrl);
            }
        });
    }

    /**
     * Enables or disables all comment input and swaps the hint and underline color to match.
     */
    public void setCommentClickable(boolean clickable) {
        Timber.i("videoCommentClose >>> clickable= %s", clickable);
        faceButton.setClickable(clickable);
        commentEdit.setClickable(clickable);
        commentEdit.setEnabled(clickable);
        commentEdit.setFocusable(clickable);
        replyText.setEnabled(clickable);
        // Both hints are plain strings here, without the 12 dp span used in initViews.
        if (clickable) {
            commentEdit.setHint("点此输入评论");
            replyLine.setBackgroundColor(getResources().getColor(R.color.black));
        } else {
            commentEdit.setHint("管理员已设置禁止评论");
            replyLine.setBackgroundColor(getResources().getColor(R.color.txt_hint));
        }
    }

    /**
     * isShown is true only if this view and all its ancestors are visible.
     */
    public boolean isDanmakuShown() {
        return myDanmakuView.isShown();
    }

    /**
     * Resumes the layer and starts the sync loop at once; each message 7 then schedules the next.
     */
    public void resumeDanmaku() {
        if (myDanmakuView != null) {
            myDanmakuView.resumeDanmaku();
        }
        // Sent even when myDanmakuView is null; the handler then reads the position only.
        danmakuHandler.sendEmptyMessage(7);
    }

    /**
     * Adds one danmaku to the layer in the same style rules as addDanmaku, without stamping or
     * storing it.
     */
    public void renderDanmaku(DanmakuItem danmaku) {
        if (!danmaku.special) {
            EmojiManager.getInstance(activity);
            if (!EmojiManager.containsEmoji(danmaku.text)) {
                myDanmakuView.addTextDanmaku(danmakuContext, danmaku, true);
            } else {
                myDanmakuView.addEmojiDanmaku(danmakuContext, danmaku, true);
            }
        } else {
            myDanmakuView.addGiftDanmaku(danmakuContext, danmaku, true);
        }
    }

    /**
     * Shows or hides the layer, resumes or pauses it, and puts the switch in the matching state.
     */
    public void setDanmakuVisible(boolean on) {
        if (on) {
            myDanmakuView.setVisibility(VISIBLE);
            myDanmakuView.resumeDanmaku();
            onDanmakuToggled(true);
            danmakuSwitch.setSelected(true);
            danmakuSwitch.setState(true);
        } else {
            myDanmakuView.setVisibility(GONE);
            myDanmakuView.pauseDanmaku();
            onDanmakuToggled(false);
            danmakuSwitch.setSelected(false);
            danmakuSwitch.setState(false);
        }
    }

    /**
     * Pauses with danmaku stopped, or plays; after a completion or error, playing reloads the
     * current line instead of resuming.
     */
    public void togglePlay() {
        if (videoView == null) {
            return;
        }
        getScreenOrientation();
        // After a completion the player reports not playing, so this branch reloads through
        // playSegment.
        if (videoView.isPlaying()) {
            videoView.pause();
            stopDanmakuSync();
        } else {
            adLayout.setVisibility(GONE);
            // The restart path also clears errorCount so a new error can be handled.
            if (restarting) {
                playSegment(currentLineIndex);
                errorCount = 0;
            } else {
                videoView.start();
            }
            resumeDanmaku();
        }
        updatePlayButton();
    }

    /**
     * Releases the player and clears all pending messages. With state false it also drops the
     * program, detaches the player, unregisters receivers and frees the danmaku layer.
     */
    public void release(boolean state) {
        needInitStyle = true;
        needInitControls = true;
        // Removing every message stops the progress, auto-hide and countdown loops, which would
        // otherwise reschedule themselves.
        if (controlHandler != null) {
            controlHandler.removeCallbacksAndMessages(null);
        }
        if (danmakuHandler != null) {
            danmakuHandler.removeCallbacksAndMessages(null);
        }
        if (videoView != null) {
            videoView.releasePlayer();
        }
        // true keeps the program and view for a later resume; false is a full teardown.
        if (!state) {
            // Releasing during the ad resets the saved position fraction to 0.
            if (adPlaying) {
                AppPrefs.setFloat(activity, AppPrefs.PREFS_NAME, "video_last_position_sufix", 0.0f);
            }
            livePlaying = false;
            program = null;
            if (videoView != null) {
                removeView(videoView);
            }
            unregisterScreenReceiver();
            videoView = null;
            if (myDanmakuView != null) {
                myDanmakuView.releaseDanmaku();
            }
        }
        // Sensor tracking and the watch-time task stop in both modes.
        orientationHelper.stop();
        watchTimeHandler.removeCallbacks(watchTimeTask);
    }

    /**
     * Hides the soft keyboard for the comment field and moves focus up away from it.
     */
    public void hideKeyboard() {
        if (commentEdit != null) {
            InputMethodManager imm =
                    (InputMethodManager) commentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
            // Moving focus away keeps the field from reopening the keyboard.
            commentEdit.requestFocus(View.FOCUS_UP);
        }
    }

    public void onDanmakuToggled(boolean isOpen) {
    }

    /**
     * Handles keys in order: mute passes through, a locked screen swallows keys, play/pause keys
     * toggle playback, stop pauses, back leaves landscape, anything else shows the controls.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Mute is checked before the lock so it works even when the screen is locked.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            return super.dispatchKeyEvent(event);
        }
        // While locked every other key only reveals the lock button and is consumed.
        if (isLocked()) {
            show();
            return true;
        }
        // Repeats are ignored so a held key toggles only once.
        if (event.getRepeatCount() == 0 && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_SPACE)) {
            togglePlay();
            show(5000);
            return true;
        }
        // Media stop only pauses; the stream position is kept.
        if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            if (videoView.isPlaying()) {
                videoView.pause();
                updatePlayButton();
            }
            return true;
        }
        // Back in landscape returns to portrait and is consumed; in portrait it is passed on.
        // Other orientations are consumed without action.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (program == null) {
                return super.dispatchKeyEvent(event);
            }
            int mode = getScreenOrientation();
            if (mode == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    || mode == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                setActivityOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (mode == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                return super.dispatchKeyEvent(event);
            }
            return true;
        }
        // Any other key shows the controls for 5 seconds before normal dispatch.
        show(5000);
        return super.dispatchKeyEvent(event);
    }

    /**
     * Registers the receivers, lays out for the current orientation, resets the status to INIT and
     * starts the watch-time task.
     */
    public void initPlayer() {
        registerScreenReceiver();
        // Fullscreen layout is applied only for exact LANDSCAPE at this moment.
        updateLayout(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, true);
        playStatus = PlayStatusHolder.PlayStatus.INIT;
        // Each call posts the task again.
        watchTimeHandler.post(watchTimeTask);
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * False whenever the player has been released.
     */
    public boolean isPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    public Bitmap getBmap() {
        return videoView.getCurrentFrame();
    }

    public long getCurrentPosition() {
        if (videoView == null) {
            return 0L;
        }
        return videoView.getCurrentPosition();
    }

    /**
     * True only when the danmaku view's own visibility is VISIBLE, regardless of its parents.
     */
    public boolean getIsDamakuOpen() {
        return myDanmakuView.getVisibility() == VISIBLE;
    }

    /**
     * Returns 0 when there is no player.
     */
    public long getMaxWatchTime() {
        if (videoView == null) {
            return 0L;
        }
        return videoView.getMaxWatchTime();
    }

    public VideoPlayerView getMvideoView() {
        return videoView;
    }

    public VideoPlayParam getNewProg() {
        return program;
    }

    public PlayStatusHolder.PlayStatus getPlayStatus() {
        return playStatus;
    }

    public VideoUrlDef getVideoVideoUrlDef() {
        return currentUrlDef;
    }

    /**
     * Returns true when the press was handled here: a locked screen shows the controls, and
     * landscape toggles back to portrait.
     */
    public boolean onBackPressedHandled() {
        if (isLocked()) {
            show();
            return true;
        }
        // The first line's finishOnBack flag lets the host handle back directly, even in
        // landscape.
        if (program != null && program.urlDefs.get(0).finishOnBack) {
            return false;
        }
        // Portrait returns false so the activity handles back itself.
        if (getScreenOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                && getScreenOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            return false;
        }
        orientationHelper.toggle();
        return true;
    }

    /**
     * Slides the visible controls out and closes popups and the emoji panel. Nothing happens
     * during the ad or when already hidden.
     */
    @Override
    public void hide() {
        // During the ad the controls stay in place.
        if (adPlaying) {
            return;
        }
        if (controlsVisible) {
            // Animation and keyboard calls are wrapped so an IllegalArgumentException only logs
            // and the flag below is still cleared.
            try {
                if (permissionGranted) {
                    controlHandler.removeMessages(4);
                }
                controlHandler.removeMessages(2);
                // In fullscreen the top controls slide out unless locked, and a visible lock
                // button slides out too.
                if (isFullScreen) {
                    if (!isLocked()) {
                        fullscreenControls.startAnimation(slideOutTop);
                    }
                    if (lockButton.getVisibility() == View.VISIBLE) {
                        lockButton.startAnimation(slideOutLeft);
                        lockButton.setVisibility(View.GONE);
                    }
                } else {
                    controlsLayout.startAnimation(slideOutTop);
                }
                // The side and bottom panels animate only if they are actually on screen.
                if (infoPanel.isShown()) {
                    rightController.startAnimation(slideOutRight);
                    infoPanel.startAnimation(slideOutBottom);
                }
                if (chaptersText.getVisibility() == View.VISIBLE) {
                    chaptersText.startAnimation(slideOutLeft);
                    chaptersText.setVisibility(GONE);
                }
                if (replayText.getVisibility() == View.VISIBLE) {
                    replayText.startAnimation(slideOutLeft);
                    replayText.setVisibility(GONE);
                }
                hideKeyboard();
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
            // Cleared here, which stops the message-2 progress loop at its next tick.
            controlsVisible = false;
            if (seekbarFullscreen.getPopWindow() != null) {
                seekbarFullscreen.getPopWindow().dismiss();
            }
            if (linePopup != null) {
                linePopup.dismiss();
            }
            if (faceLayout != null) {
                faceLayout.setVisibility(GONE);
                faceButton.setSelected(false);
            }
        }
    }

    /**
     * Resumes playback and restarts orientation tracking, which release stops.
     */
    public void resumeView() {
        startPlayback();
        orientationHelper.start(activity);
    }

    @Override
    public boolean isShowing() {
        return controlsVisible;
    }

    /**
     * Saves the position fraction unless restarting, pauses, stops danmaku sync and marks PAUSE;
     * during the ad the countdown loop is stopped.
     */
    public void pausePlayback() {
        if (adPlaying) {
            controlHandler.removeMessages(8);
        }
        if (videoView == null) {
            return;
        }
        // After a completion or error the stored fraction is left as it was.
        if (!restarting) {
            savePosition();
        }
        videoView.pause();
        updatePlayButton();
        stopDanmakuSync();
        playStatus = PlayStatusHolder.PlayStatus.PAUSE;
    }

    /**
     * Acts only when the player is in its error state: the broken view is discarded and setProgram
     * builds, wires and attaches a fresh one.
     */
    public void recreatePlayer() {
        // 播放器出错(-1)时重新创建
        if (videoView.getCurrentState() == VideoPlayerView.STATE_ERROR) {
            // restarting makes later play requests reload the URL instead of resuming the new,
            // unprepared player.
            restarting = true;
            videoView.setCurrentState(VideoPlayerView.STATE_IDLE);
            videoView.stopPlayback();
            // The old player is removed from the layout before the field is cleared, so setProgram
            // attaches exactly one new player.
            removeView(videoView);
            videoView = null;
            // setProgram creates the player because videoView is now null.
            setProgram(activity, program);
            if (progressBar.getVisibility() == GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Starts the player and marks PLAY; during the ad message 8 starts the countdown loop after
     * one second.
     */
    public void startPlayback() {
        // The countdown starts even if videoView is null.
        if (adPlaying) {
            controlHandler.sendEmptyMessageDelayed(8, 1000L);
        }
        if (videoView != null) {
            videoView.start();
            playStatus = PlayStatusHolder.PlayStatus.PLAY;
        }
        updatePlayButton();
        resumeDanmaku();
    }

    /**
     * 刷新广告倒计时
     */
    public void updateCountdown() {
        // Shows whole seconds left in the ad: duration 15000 and position 4200 give 10.
        if (adPlaying) {
            // Integer division drops the fraction, so 10.8 seconds shows 10.
            long leftTime = (videoView.getDuration() - videoView.getCurrentPosition()) / 1000L;
            // Under one second left the last value stays on screen.
            if (leftTime < 1L) {
                return;
            }
            timeLeftText.setText("" + leftTime);
        }
    }

    /**
     * One-time styling from the program: theme colors, default line, ads, button backgrounds, live
     * mode and line switching. needInitStyle blocks repeat runs until release.
     */
    public void applyTheme() {
        // The flag is cleared before any work, so an exception part way through still counts as a
        // run.
        if (!needInitStyle) {
            return;
        }
        needInitStyle = false;
        // Theme colors are parsed from strings; an unrecognized value makes Color.parseColor
        // throw.
        int themeColor = Color.parseColor("" + program.themeColor);
        int pressedColor = Color.parseColor("" + program.pressedColor);

        // Every isDefault entry overwrites the previous one, so the last flagged entry wins.
        for (VideoUrlDef urlDef : program.urlDefs) {
            if (urlDef.isDefault) {
                defaultUrlDef = urlDef;
            }
        }

        List<VideoAdDef> ads = program.ads;
        // For each position the last matching ad wins. VIDEO sets adPlaying, so the next
        // playSegment plays the ad first.
        if (ads != null && ads.size() > 0) {
            for (VideoAdDef ad : program.ads) {
                VideoAdDef.AdPosition position = ad.position;
                if (position == VideoAdDef.AdPosition.VIDEO) {
                    adPasterInfo = ad;
                    adPlaying = true;
                } else if (position == VideoAdDef.AdPosition.PAUSE) {
                    adPauseInfo = ad;
                    hasPauseAd = true;
                    Glide.with(activity).load(ad.url).into(advPasterImage);
                } else if (position == VideoAdDef.AdPosition.BOTTOM) {
                    adLeftBottomInfo = ad;
                    hasBottomAd = true;
                    Glide.with(activity).load(ad.url).into(advLeftBottomImage);
                }
            }
        }

        // Icon buttons are white normally and the theme color when pressed, selected, checked or
        // focused.
        collectButton.setIconColor(createColorStateList(ContextCompat.getColor(activity, R.color.white), themeColor));
        priseButton.setIconColor(createColorStateList(ContextCompat.getColor(activity, R.color.white), themeColor));
        faceButton.setIconColor(createColorStateList(ContextCompat.getColor(activity, R.color.white), themeColor));
        flowerView.setIconColor(createColorStateList(ContextCompat.getColor(activity, R.color.white), themeColor));

        if (danmakuSwitch != null) {
            danmakuSwitch.setBottomColorWhenOpen(themeColor);
        }

        // Ticket buttons get a rounded shape, the pressed color while pressed and the theme color
        // otherwise.
        if (ticketButton != null) {
            int radius = DisplayUtil.dpToPx(activity, 10.0F);
            GradientDrawable normal = createCornerDrawable(radius, themeColor, false);
            GradientDrawable pressed = createCornerDrawable(radius, pressedColor, false);
            StateListDrawable drawable = new StateListDrawable();
            // The pressed entry comes first because StateListDrawable picks the first match.
            drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
            drawable.addState(new int[]{-android.R.attr.state_pressed}, normal);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                ticketButton.setBackgroundDrawable(drawable);
            } else {
                ticketButton.setBackground(drawable);
            }
            ticketButton.setText(program.ticketText);
        }
        if (ticketFullscreenButton != null) {
            int radius = DisplayUtil.dpToPx(activity, 14.0F);
            GradientDrawable normal = createCornerDrawable(radius, themeColor, false);
            GradientDrawable pressed = createCornerDrawable(radius, pressedColor, false);
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
            drawable.addState(new int[]{-android.R.attr.state_pressed}, normal);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                ticketFullscreenButton.setBackgroundDrawable(drawable);
            } else {
                ticketFullscreenButton.setBackground(drawable);
            }
            ticketFullscreenButton.setText(program.ticketText);
        }
        if (lockButton != null) {
            lockButton.setIconColor(createColorStateList(ContextCompat.getColor(activity, R.color.white), themeColor));
        }
        if (playPauseView != null) {
            playPauseView.setIconColor(
                    createColorStateList(ContextCompat.getColor(activity, R.color.white), themeColor));
        }
        if (soundView != null) {
            soundView.setIconColor(createColorStateList(ContextCompat.getColor(activity, R.color.white), themeColor));
            // The initial sound icon reflects savedVolume from initViews.
            soundView.setIconText(savedVolume == 0 ? R.string.wb_mute : R.string.wb_voice);
        }

        // The program type name is compared to a fixed label to decide live mode, which hides the
        // timeline and chapters.
        if ("直播".equals(program.typeName)) {
            setIsLive(true);
        } else {
            setIsLive(false);
        }

        // The type name is also the replay label text; an empty label keeps it hidden elsewhere.
        replayText.setText(program.typeName == null ? "" : program.typeName);
        if (sendButton != null) {
            sendButton.setEnabled(false);
            // Send button: theme color when enabled, gray when disabled or pressed, with the
            // right-hand corners rounded.
            GradientDrawable enabled = createCornerDrawable(10, themeColor, true);
            StateListDrawable states = createStateDrawable(
                    createCornerDrawable(10, Color.parseColor("#bfbfbf"), true), enabled);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                sendButton.setBackgroundDrawable(states);
            } else {
                sendButton.setBackground(states);
            }
        }
        if (timeLeftText != null) {
            timeLeftText.setTextColor(themeColor);
        }
        if (advTitleText != null) {
            int radius = DisplayUtil.dpToPx(activity, 14.0F);
            GradientDrawable normal = createCornerDrawable(radius, themeColor, false);
            GradientDrawable pressed = createCornerDrawable(radius, pressedColor, false);
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
            drawable.addState(new int[]{-android.R.attr.state_pressed}, normal);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                advTitleText.setBackgroundDrawable(drawable);
            } else {
                advTitleText.setBackground(drawable);
            }
        }

        // While the ad plays danmaku stay off; otherwise the program's settings decide.
        if (adPlaying) {
            setDanmakuVisible(false);
        } else {
            refreshLiveState();
        }

        findViewById(R.id.txt_bottom_adv).setBackgroundColor(Color.parseColor("" + program.themeColor));

        // defaultUrlDef must be set by now; the switch label starts on the default line.
        switchStream.setText(defaultUrlDef.name);

        // The return button goes back to the previous line, saving the position first unless
        // restarting.
        findViewById(R.id.btn_return).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!restarting) {
                    savePosition();
                }
                musicLayout.setVisibility(GONE);
                // playSegment runs with the previous index before currentLineIndex is updated to
                // match.
                playSegment(previousLineIndex);
                currentLineIndex = previousLineIndex;
                switchStream.setText((currentLineIndex == -1
                        ? defaultUrlDef : program.urlDefs.get(currentLineIndex)).name);
            }
        });

        if (program != null) {
            List<VideoUrlDef> urlDefs = program.urlDefs;
            // With one line or none there is nothing to switch to, so the button is grayed and
            // made unclickable, and the method ends here.
            if (urlDefs != null && urlDefs.size() <= 1) {
                switchStream.setTextColor(getResources().getColor(R.color.txt_hint));
                switchStream.setClickable(false);
                return;
            }
        }
        switchStream.setTextColor(getResources().getColor(R.color.white));
        switchStream.setClickable(true);
        switchStream.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showLinesPopup(view);
            }
        });
    }

    /**
     * Applies the program's per-control visibility once; playSegment calls it, and
     * needInitControls blocks repeats until release.
     */
    public void applyVisibility() {
        if (!needInitControls) {
            return;
        }
        needInitControls = false;
        if (program.flowerSent) {
            flowerView.setSelected(true);
        } else {
            flowerView.setSelected(false);
        }

        // Share visibility is taken directly from the program.
        shareButton.setVisibility(program.shareVisibility);

        if (program.ticketVisibility == View.GONE) {
            ticketButton.setVisibility(GONE);
            ticketFullscreenButton.setVisibility(GONE);
        } else {
            ticketButton.setVisibility(VISIBLE);
            ticketFullscreenButton.setVisibility(VISIBLE);
        }
        // INVISIBLE rather than GONE keeps the flower's space in the layout, so neighbors do not
        // shift.
        if (program.flowerVisibility == View.GONE) { // 隐藏献花
            flowerView.setVisibility(View.INVISIBLE);
        } else {
            flowerView.setVisibility(View.VISIBLE);
        }

        if (program.commentVisibility == View.GONE) {
            edtLayout.setVisibility(View.INVISIBLE);
        } else {
            edtLayout.setVisibility(View.VISIBLE);
        }

        if (program.faceVisibility == View.GONE) {
            faceButton.setVisibility(View.INVISIBLE);
        } else {
            faceButton.setVisibility(View.VISIBLE);
        }

        // The replay label is hidden if the program disables it or if the label already has text;
        // show adds it back later when its text is not empty.
        if (program.replayVisibility != View.VISIBLE || !TextUtils.isEmpty(replayText.getText().toString())) {
            replayText.setVisibility(GONE);
        }
    }

    /**
     * Shows the buffer percentage only while the load label is on screen.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (loadRate.isShown()) {
            loadRate.setText(percent + "%");
        }
    }

    /**
     * Marks restarting so the next play reloads, resets the saved fraction, returns to portrait
     * for main content, and, if the ad just finished, starts the main line.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Set first so every later check in this call, and the next togglePlay, treats playback as
        // finished.
        restarting = true;
        if (isLocked()) {
            updateProgress();
            setLocked(false);
        }
        getCurrentPosition();
        videoView.getDuration();
        loadRate.setText("");
        loadRate.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        if (videoView != null) {
            // A finished video restarts from the beginning next time.
            AppPrefs.setFloat(activity, AppPrefs.PREFS_NAME, "video_last_position_sufix", 0.0f);
            updatePlayButton();
        }
        if (completionListener != null) {
            completionListener.onCompletion(mp);
        }
        // Only main content leaves fullscreen on completion; after the ad the layout stays as it
        // is.
        if (!adPlaying && getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setActivityOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // End of the ad: the countdown stops, the marquee follows the orientation, and the current
        // line is loaded.
        if (adPlaying) {
            // 广告播放结束，开始播放正片
            adPlaying = false;
            // Stops the one-second countdown started in onPrepared.
            controlHandler.removeMessages(8);
            if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                marqueeView.setVisibility(INVISIBLE);
            } else {
                marqueeView.setVisibility(VISIBLE);
                startMarquee();
            }
            // adPlaying is false here, so playSegment loads the main URL for currentLineIndex.
            playSegment(currentLineIndex);
            refreshLiveState();
        }
    }

    /**
     * Handles only the first error: marks ERROR, recreates the player, reloads the ad or current
     * line and reports to the host.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Later errors are left alone until something resets errorCount.
        if (errorCount > 0) {
            return false;
        }
        loadRate.setText("");
        restarting = true;
        playStatus = PlayStatusHolder.PlayStatus.ERROR;
        loadRate.setVisibility(GONE);
        needRetry = true;
        advProgressBar.setVisibility(View.GONE);
        errorCount++;
        // recreatePlayer acts only if the player is in its error state.
        recreatePlayer();
        // A failing ad is retried with index -1; main content reloads its current line.
        playSegment(adPlaying ? -1 : currentLineIndex);
        if (callback != null) {
            // extra equal to -101 picks the network message; any other value picks the generic
            // playback message.
            String message = extra == -101 ? "网络出错，请检查网络" : "视频播放错误！";
            callback.onError(getVideoVideoUrlDef() == null
                    ? "加载失败...请检查网络，重新进入..." : getVideoVideoUrlDef().url, message);
        }
        // Returning false lets the player continue its own error handling.
        return false;
    }

    /**
     * Pauses during buffering with the spinner shown, and resumes with it hidden when buffering
     * ends.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) { // 开始缓冲
            // Only a playing video is paused, so buffering while already paused leaves the state
            // alone.
            if (videoView.isPlaying()) {
                if (myDanmakuView != null) {
                    myDanmakuView.pauseDanmaku();
                }
                playStatus = PlayStatusHolder.PlayStatus.LOAD;
                // The pause keeps the position from running ahead while the spinner shows.
                videoView.pause();
                progressBar.setVisibility(View.VISIBLE);
                loadRate.setText("");
                loadRate.setVisibility(View.VISIBLE);
            }
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) { // 缓冲结束
            // Playback restarts on buffering end even if it was not paused here.
            playStatus = PlayStatusHolder.PlayStatus.PLAY;
            videoView.start();
            progressBar.setVisibility(GONE);
            if (myDanmakuView != null) {
                myDanmakuView.resumeDanmaku();
            }
            loadRate.setVisibility(GONE);
            // The ad overlay follows adPlaying.
            if (adPlaying) {
                advVideoLayout.setVisibility(View.VISIBLE);
            } else {
                advVideoLayout.setVisibility(View.GONE);
            }
        }
        // True tells the player the info event was handled.
        return true;
    }

    /**
     * Passes the new size to the gesture helper after every layout.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (gestureHelper != null) {
            gestureHelper.setViewSize(getWidth(), getHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Once prepared: danmaku resume, the ad countdown starts or the marquee is built, the
     * permission poll is reset, and markers are placed.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        // Danmaku sync resumes on every prepare, including the ad.
        resumeDanmaku();
        // The countdown starts from the full ad length in seconds and ticks through message 8.
        if (adPlaying) {
            timeLeftText.setText("" + videoView.getDuration() / 1000L);
            controlHandler.sendEmptyMessage(8);
            if (advProgressBar != null) {
                advProgressBar.setVisibility(GONE);
            }
            startMarquee();
        } else {
            // The marquee is built once and left stopped; it starts only in exact landscape.
            if (marqueeFactory == null) {
                initMarquee();
                stopMarquee();
            }
            // Reverse landscape does not start the marquee here.
            if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                marqueeView.setVisibility(View.VISIBLE);
                startMarquee();
            }
        }
        // Without permission message 4 starts polling every second; with it, any pending poll is
        // cleared.
        if (!permissionGranted) {
            controlHandler.removeMessages(4);
            controlHandler.sendEmptyMessageDelayed(4, 1000L);
        } else {
            controlHandler.removeMessages(4);
        }
        adLayout.setVisibility(View.GONE);
        // Markers are placed after prepare because their x positions need the duration.
        setPoint(isFullScreen);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
    }

    @Override
    public void onTimedText(String text) {
    }

    @Override
    public void onTimedTextUpdate(byte[] pixels, int width, int height) {
    }

    /**
     * Every touch goes to the gesture helper and is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        gestureHelper.handleTouch(ev);
        return true;
    }

    /**
     * Trackball events show the controls but are not consumed.
     */
    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        show(5000);
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Stops playback only when the back button requested finishing; it then marks STOP and stops
     * orientation tracking.
     */
    public void stopIfFinishing() {
        if (videoView != null && finishRequested) {
            videoView.stopPlayback();
            updatePlayButton();
            playStatus = PlayStatusHolder.PlayStatus.STOP;
            orientationHelper.stop();
        }
    }

    /**
     * Requests the activity orientation and fullscreen flag, then re-lays out the controls and
     * schedules message 101 on the danmaku handler.
     */
    public void setActivityOrientation(int orientation) {
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                // Already in landscape: returns before any layout change.
                if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    return;
                }
                isFullScreen = true;
                activity.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.setRequestedOrientation(orientation);
                break;
            // Reverse landscape has no early return, so it always re-lays out.
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                isFullScreen = true;
                activity.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.setRequestedOrientation(orientation);
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                // isFullScreen is cleared before the early return, so it is false even when
                // already portrait.
                isFullScreen = false;
                if (getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    return;
                }
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.setRequestedOrientation(orientation);
                break;
        }
        // Other orientation values skip the switch and just re-apply the current isFullScreen.
        setIsFullScreen(isFullScreen);
        danmakuHandler.sendEmptyMessageDelayed(101, 2000L);
    }

    public void setAnchorView(View view) {
    }

    /**
     * Host callback for clicks, comments, errors and retries; many handlers use it without a null
     * check.
     */
    public void setCallbackListener(PlayStatusHolder.VideoCallback callback) {
        this.callback = callback;
    }

    /**
     * Updates program.collected if there is a program, and the star icon either way.
     */
    public void setCollectState(boolean isCollect) {
        if (program != null) {
            program.collected = isCollect;
        }
        if (isCollect) {
            collectButton.setIconText(activity.getString(R.string.wb_star_p));
            collectButton.setSelected(true);
        } else {
            collectButton.setIconText(activity.getString(R.string.wb_star_n));
            collectButton.setSelected(false);
        }
    }

    public void setControllerListener(ControllerListener listener) {
    }

    /**
     * Also enables or disables the play button and both seek bars.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (playPauseView != null) {
            playPauseView.setEnabled(enabled);
        }
        if (seekbar != null) {
            seekbar.setEnabled(enabled);
        }
        if (seekbarFullscreen != null) {
            seekbarFullscreen.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    /**
     * Setting 0 re-arms onError.
     */
    public void setErrorTiem(int errorTiem) {
        this.errorCount = errorTiem;
    }

    public void setFileName(String fileName) {
        fileNameText.setText(fileName);
    }

    /**
     * 设置播放是否全屏
     */
    public void setIsFullScreen(boolean value) {
        // force is passed as false; updateLayout behaves the same for both values.
        updateLayout(value, false);
    }

    /**
     * Live mode hides the timeline (bars, times, markers) and shows the live labels; chapters
     * follow hasChapters once the flag is stored.
     */
    public void setIsLive(boolean isLive) {
        if (isLive) {
            liveTextView.setVisibility(VISIBLE);
            liveTextFullscreen.setVisibility(View.VISIBLE);
            timeLinear.setVisibility(GONE);
            seekbar.setVisibility(View.INVISIBLE);
            seekbarFullscreen.setVisibility(View.GONE);
            currentTimeText.setVisibility(GONE);
            totalTime.setVisibility(GONE);
            hotPointLayout.setVisibility(GONE);
        } else {
            liveTextView.setVisibility(GONE);
            liveTextFullscreen.setVisibility(View.GONE);
            seekbar.setVisibility(View.VISIBLE);
            seekbarFullscreen.setVisibility(VISIBLE);
            currentTimeText.setVisibility(View.VISIBLE);
            totalTime.setVisibility(VISIBLE);
            timeLinear.setVisibility(VISIBLE);
            hotPointLayout.setVisibility(View.VISIBLE);
        }
        // Stored before hasChapters runs, since it reads livePlaying.
        livePlaying = isLive;
        if (hasChapters()) {
            chaptersText.setVisibility(View.VISIBLE);
        } else {
            chaptersText.setVisibility(View.GONE);
        }
    }

    public void setLeranMode(boolean isLeranMode) {
        videoView.setLeranMode(isLeranMode);
    }

    /**
     * Sets one visibility for the info panel, right controller, fullscreen controls, play button
     * and, with chapters, the chapter label.
     */
    public void setLockVisable(int visibility) {
        infoPanel.setVisibility(visibility);
        rightController.setVisibility(visibility);
        fullscreenControls.setVisibility(visibility);
        playPauseView.setVisibility(visibility);
        if (hasChapters()) {
            chaptersText.setVisibility(visibility);
        }
    }

    /**
     * Passes through to the player; called every 3 seconds by watchTimeTask.
     */
    public void setMaxWatchTime(long maxWatchTime) {
        videoView.setMaxWatchTime(maxWatchTime);
    }

    /**
     * Granting permission cancels the message-4 poll; revoking it does not restart it here.
     */
    public final void setPermission(boolean permission) {
        permissionGranted = permission;
        if (permissionGranted) {
            controlHandler.removeMessages(4);
        }
    }

    /**
     * Rebuilds the chapter markers across the screen width. They are cleared first and added only
     * when visable is true and no ad is playing.
     */
    public void setPoint(boolean visable) {
        if (program == null) {
            return;
        }
        if (program.nodes == null) {
            return;
        }
        // Clearing happens before the ad and visibility checks, so those cases leave no markers.
        pointViews.clear();
        hotPointLayout.removeAllViews();
        // During the ad no markers are drawn.
        if (adPlaying) {
            return;
        }
        if (!visable) {
            return;
        }
        pointViews.clear();
        hotPointLayout.removeAllViews();
        for (VideoNodeDef node : program.nodes) {
            // x is the node's share of the duration times the screen width: 30000 of 120000 ms on
            // a 1080 px screen is 270 px.
            int pointX = (int) (node.time * 1.0F / videoView.getDuration()
                    * DisplayUtil.getScreenWidth(activity));
            ImageView imgPoint = new ImageView(activity);
            RelativeLayout pointLayout = new RelativeLayout(activity);
            // A 12 dp touch target holds a 5 dp dot, making the marker easier to tap.
            RelativeLayout.LayoutParams pointParams = new RelativeLayout.LayoutParams(
                    DisplayUtil.dpToPx(activity, 12.0F), DisplayUtil.dpToPx(activity, 12.0F));
            pointParams.leftMargin = pointX;
            pointParams.addRule(RelativeLayout.CENTER_VERTICAL);
            pointLayout.setLayoutParams(pointParams);
            // Taps are handled by ItemClickListener with the dot, node and x position.
            pointLayout.setOnClickListener(new ItemClickListener(this, imgPoint, node, pointX));
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                    DisplayUtil.dpToPx(activity, 5.0F), DisplayUtil.dpToPx(activity, 5.0F));
            imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
            imgPoint.setLayoutParams(imageParams);
            imgPoint.setBackgroundResource(R.drawable.point_bg_shape);
            imgPoint.setTag(Integer.valueOf(node.time));
            pointLayout.addView(imgPoint);
            // The layout's tag holds the time that onProgressChanged reads to hide nearby markers.
            pointLayout.setTag(Integer.valueOf(node.time));
            hotPointLayout.addView(pointLayout);
            pointLayouts.add(pointLayout);
            pointViews.add(imgPoint);
        }
    }

    /**
     * Switches the side buttons between portrait (praise, collect, line and ads hidden; 24 dp
     * icons) and fullscreen (program-driven visibility; 36 dp icons).
     */
    public void setPortraitViewVisable(boolean hasVisiable) {
        if (program == null) {
            return;
        }
        if (hasChapters()) {
            chaptersText.setVisibility(VISIBLE);
        } else {
            chaptersText.setVisibility(GONE);
        }
        int dp;
        int dimenId;
        // The parameter is true for fullscreen, as passed by updateLayout.
        if (!hasVisiable) {
            priseButton.setVisibility(View.GONE);
            collectButton.setVisibility(View.GONE);
            switchStream.setVisibility(GONE);
            advLeftBottomLayout.setVisibility(View.GONE);
            adLayout.setVisibility(View.GONE);
            shareButton.setVisibility(program.shareVisibility);
            dp = 24;
            dimenId = R.dimen.txt_size16;
        } else {
            if (program.collectVisibility == View.VISIBLE) {
                collectButton.setVisibility(View.VISIBLE);
            }
            if (program.priseVisibility == View.VISIBLE) {
                priseButton.setVisibility(View.VISIBLE);
            }
            if (program.danmakuVisibility == View.VISIBLE) {
                danmakuSwitch.setVisibility(View.VISIBLE);
            }
            shareButton.setVisibility(program.shareVisibility);
            switchStream.setVisibility(View.VISIBLE);
            // The corner ad returns in fullscreen only if the user has not closed it and no ad is
            // playing.
            if (!advLeftBottomClosed && !adPlaying) {
                if (hasBottomAd) {
                    advLeftBottomLayout.setVisibility(VISIBLE);
                }
            } else {
                advLeftBottomLayout.setVisibility(GONE);
            }
            adLayout.setVisibility(View.GONE);
            dp = 36;
            dimenId = R.dimen.txt_size24;
        }
        // Sizes are applied on every call, whichever branch ran.
        setIconSizes(dp, dimenId);
    }

    /**
     * Updates program.praised if there is a program, and the thumbs-up icon either way.
     */
    public void setPriseState(boolean isPraised) {
        if (program != null) {
            program.praised = isPraised;
        }
        if (isPraised) {
            priseButton.setIconText(activity.getString(R.string.wb_icon_thumbs_up));
            priseButton.setSelected(true);
        } else {
            priseButton.setIconText(activity.getString(R.string.wb_icon_thumbs_up_n));
            priseButton.setSelected(false);
        }
    }

    /**
     * Changes nothing without a program; otherwise stores the value so later layout passes keep
     * it.
     */
    public void setShareBtnVisible(int visibility) {
        if (program != null) {
            program.shareVisibility = visibility;
            shareButton.setVisibility(visibility);
        }
    }

    /**
     * Portrait parent for switchContainer; updateLayout reparents only once this is set.
     */
    public void setVDVideoViewContainer(ViewGroup container) {
        vdContainer = container;
    }

    /**
     * 检查广告视频地址
     */
    public void setVedioAdv(String urlPath) {
        // An empty path or a missing local file shows a toast and turns off adPlaying; an existing
        // file returns with the flag unchanged.
        if (TextUtils.isEmpty(urlPath)) {
            Toast.makeText(activity, "广告地址不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // The path is checked as a local file.
            if (new File(urlPath).exists()) {
                return;
            }
            Toast.makeText(activity, "广告视频不存在", Toast.LENGTH_SHORT).show();
        }
        // Reached for both an empty path and a missing file.
        adPlaying = false;
    }

    /**
     * 是否静音
     */
    public void setVoice(int volume) {
        // Only updates the mute flag and icon; the stream volume is not changed.
        isMuted = !(volume > 0);
        soundView.setIconText(volume > 0 ? R.string.wb_voice : R.string.wb_mute);
    }

    public void set_img_avd_paster(String url) {
        // An empty url leaves the current image in place.
        if (url.isEmpty()) {
            return;
        }
        Glide.with(activity).load(url).into(advPasterImage);
    }

    /**
     * 设置视频广告图片是否可见
     */
    public void set_img_avd_paster_visable(boolean hidden) {
        // The parameter means hidden: true hides the image.
        advPasterImage.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the controls with a 5-second auto-hide.
     */
    @Override
    public void show() {
        show(5000);
    }

    /**
     * 显示控制栏，timeout 毫秒后自动隐藏（0 表示不自动隐藏）
     */
    @Override
    public void show(int timeout) {
        // Shows the controls and starts the progress loop; timeout 0 leaves the controls up with
        // no scheduled hide. Nothing happens during the ad or while the error layer is shown.
        if (!adPlaying && !errorShown) {
            // Animations run only on the hidden-to-shown transition; later calls just refresh and
            // reschedule.
            if (!controlsVisible) {
                mediaController.setVisibility(View.VISIBLE);
                // In fullscreen a locked screen shows only the lock button; the top controls,
                // replay and chapter labels need it unlocked.
                if (isFullScreen) {
                    if (!isLocked()) {
                        fullscreenControls.startAnimation(slideInTop);
                        if (replayText.getVisibility() == GONE
                                && !TextUtils.isEmpty(replayText.getText().toString())) {
                            replayText.startAnimation(slideInLeft);
                            replayText.setVisibility(View.VISIBLE);
                        }
                        if (chaptersText.getVisibility() == GONE && hasChapters()) {
                            chaptersText.startAnimation(slideInLeft);
                            chaptersText.setVisibility(View.VISIBLE);
                        }
                    }
                    if (lockButton.getVisibility() == View.GONE) {
                        lockButton.startAnimation(slideInLeft);
                        lockButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    controlsLayout.startAnimation(slideInTop);
                    if (replayText.getVisibility() == GONE && !TextUtils.isEmpty(replayText.getText().toString())) {
                        replayText.startAnimation(slideInLeft);
                        replayText.setVisibility(View.VISIBLE);
                    }
                    if (chaptersText.getVisibility() == GONE && hasChapters()) {
                        chaptersText.startAnimation(slideInLeft);
                        chaptersText.setVisibility(View.VISIBLE);
                    }
                }
                // The side and bottom panels animate in only if they are already on screen.
                if (infoPanel.isShown()) {
                    rightController.startAnimation(slideInRight);
                    infoPanel.startAnimation(slideInBottom);
                }
                controlsVisible = true;
            }
            // These steps run on every call, even when the controls were already visible.
            updatePlayButton();
            // Message 2 refreshes progress now and then reschedules itself while the controls are
            // visible.
            controlHandler.sendEmptyMessage(2);
            // A new timeout replaces any pending hide, so each interaction restarts the countdown.
            if (timeout != 0) {
                controlHandler.removeMessages(1);
                controlHandler.sendMessageDelayed(controlHandler.obtainMessage(1), timeout);
            }
        }
    }

    /**
     * Starts the danmaku sync loop two seconds from now.
     */
    @Override
    public void startDamaku() {
        danmakuHandler.sendEmptyMessageDelayed(7, 2000L);
    }

    /**
     * Holds the text and divider views of one line-popup row, stored as the row's tag.
     */
    class PopupItemHolder {
        public TextView txtItem;
        public View lineView;
    }

    /**
     * Routes DanmakuHandler's sync ticks to seekDanmaku on this view.
     */
    public class SeekControllerListener implements ControllerListener {
        public void seekDanmaku(long progress) {
            MSVideoView.this.seekDanmaku(progress);
        }
    }

    /**
     * Runs the danmaku sync loop: message 7 replays danmaku near the position and 71 drops an
     * entry, and each reschedules 7 after two seconds.
     */
    public class DanmakuHandler extends Handler {
        private WeakReference<MSVideoView> viewRef;

        public DanmakuHandler(MSVideoView msVideoView) {
            viewRef = new WeakReference<>(msVideoView);
        }

        @Override
        public void handleMessage(Message msg) {
            // Nothing is done once the view has been collected.
            if (viewRef.get() == null) {
                return;
            }
            int what = msg.what;
            // removeMessages clears any duplicate 7 before the single next one is posted below.
            if (what == 7) {
                seekControllerListener.seekDanmaku(getCurrentPosition());
                removeMessages(7);
            } else if (what == 71) {
                danmakuMap.remove(Long.valueOf(lastDanmakuTime));
            } else {
                return;
            }
            // Reached only from 7 and 71; other messages return without rescheduling.
            sendEmptyMessageDelayed(7, 2000L);
        }
    }

    /**
     * Pauses on screen off and updates the mute icon on volume changes.
     */
    private class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Screen-off pauses and saves the position like any other pause.
            if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
                pausePlayback();
            } else if (!intent.getAction().equals("android.intent.action.SCREEN_ON")
                    && intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                int streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", 0);
                // 媒体音量的变化只在魅族机型上处理
                if (streamType == AudioManager.STREAM_MUSIC && !isMeizu) {
                    return;
                }
                // The new value only sets the icon; the old value is just logged.
                int newVolume = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 0);
                int oldVolume = intent.getIntExtra("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE", 0);
                // setVoice updates isMuted and the icon without touching the stream.
                setVoice(newVolume);
                Log.e(activity.getPackageName(),
                        "type=" + streamType + "   index=" + newVolume + "    oldIndex=" + oldVolume);
            }
        }
    }

    /**
     * Static with a WeakReference, so pending messages do not keep the view alive. Codes: 1 hide,
     * 2 progress, 3 and 4 permission polling, 5 and 6 hide overlays, 8 ad countdown.
     */
    private static class ControlHandler extends Handler {
        private WeakReference<MSVideoView> viewRef;

        public ControlHandler(MSVideoView videoView) {
            viewRef = new WeakReference<>(videoView);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the view is gone are dropped.
            MSVideoView view = viewRef.get();
            if (view == null) {
                return;
            }
            // Branches that break instead of returning reschedule nextWhat after one second.
            int nextWhat = 8;
            switch (msg.what) {
                // Auto-hide posted by show.
                case 1:
                    view.hide();
                    return;
                // The next tick is timed to the next whole second: position 12340 waits 660 ms.
                case 2: {
                    long position = view.updateProgress();
                    if (!view.seeking && view.controlsVisible) {
                        // The loop continues only when not seeking and the controls are visible.
                        sendMessageDelayed(obtainMessage(2), 1000L - position % 1000L);
                        view.updatePlayButton();
                    }
                    return;
                }
                // Message 3 ends here when the controls are hidden; otherwise it falls through to
                // the message-4 handling.
                case 3:
                    if (!view.controlsVisible) {
                        return;
                    }
                // While permission is missing this reschedules message 4 every second; granting
                // permission stops it.
                case 4: {
                    nextWhat = 4;
                    if (view.permissionGranted) {
                        removeMessages(4);
                        return;
                    }
                    if (view.isPlaying()) {
                        boolean dragging = view.seeking;
                    }
                    break;
                }
                case 5: // 隐藏快进快退view
                    view.operationInfo.setVisibility(View.GONE);
                    return;
                case 6: // 隐藏音量亮度view
                    view.operationLayout.setVisibility(View.GONE);
                    return;
                // The countdown refreshes every second until onCompletion or pausePlayback removes
                // message 8.
                case 8:
                    view.updateCountdown();
                    break;
                default:
                    return;
            }
            // Only the cases that break (3 or 4 without permission, and 8) get here.
            sendEmptyMessageDelayed(nextWhat, 1000L);
        }
    }

    /**
     * Empty listener type accepted by setControllerListener; SeekControllerListener implements it.
     */
    public interface ControllerListener {
    }
}
