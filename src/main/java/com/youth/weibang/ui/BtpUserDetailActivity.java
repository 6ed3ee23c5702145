/*
 * Shows the details of a user banned from posting in an organization, and lets the viewer lift the
 * ban. onCreate registers with EventBus, loads a BtpUserDef from the intent, and then initView
 * fills in the header rows. initView then picks one add*Part method by message type to render the
 * offending message as text, image, voice, video, file or location. The fields localFilePath and
 * localAudioUrl carry a downloaded file or audio path between taps, so a second tap opens or plays
 * it without fetching again. The cancel request's result comes back as an ApiEvent, and a 200
 * result closes the screen; the shared PlayerWidget is stopped on pause and reset on destroy.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api2.PomeloMessageHub;
import com.youth.weibang.def.BtpUserDef;
import com.youth.weibang.def.FileCacheIdDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AudioPlayer;
import com.youth.weibang.event.EmojiSpanner;
import com.youth.weibang.event.FileDownloader;
import com.youth.weibang.pomelo.ResultCallback;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.ScreenUtil;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.LinkifyHelper;
import com.youth.weibang.widget.PrintAnimImageView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class BtpUserDetailActivity extends BaseActivity {
    /**
     * Returned by getKey, so the key is the plain class name, BtpUserDetailActivity.
     */
    private static final String TAG = BtpUserDetailActivity.class.getSimpleName();

    private SimpleDraweeView avatarView;
    private TextView userNameView;
    private TextView userSubnameView;
    private TextView sourceView;
    private TextView timeView;
    private TextView msgTimeView;
    private TextView operaterView;
    private LinearLayout contentLayout;
    private EmojiSpanner textFormatter;

    private TextView fileNameView;
    private ImageView completeIconView;
    private View downloadLayout;
    private TextView completeTextView;
    private View progressLayout;
    private ProgressBar progressBar;
    private TextView percentView;
    private TextView descView;

    private BtpUserDef btpDef;
    private String localFilePath = ""; // 在本地文件系统的位置
    private String localAudioUrl = ""; // 本地打开的路径（Url）

    /**
     * Last percent that was logged during a file download, used to limit log lines to roughly
     * every 5 points; it is not reset between downloads.
     */
    private int lastProgressPercent = 0;

    /**
     * Moves the file part into its progress state and fills the bar with raw byte counts. The
     * percent text is formatted with no decimals: 512 of 1024 bytes gives 50.0 and shows "50%". A
     * non-positive contentLength gives -1 and shows "-1%". Needs addFilePart to have run first,
     * since every view it touches is bound there.
     */
    private void updateProgress(int bytesRead, int contentLength) {
        String percentText = String.format(Locale.US, "%2.0f%%", contentLength > 0 ? 100.0D * 1.0D * (double) bytesRead / (double) contentLength : -1.0D);
        progressLayout.setVisibility(View.VISIBLE);
        downloadLayout.setVisibility(View.GONE);

        progressBar.setMax(contentLength);
        progressBar.setProgress(bytesRead);
        percentView.setText(percentText);


        // Once every byte has arrived, swaps back to the download layout and shows the same "tap
        // to view" state that addFilePart shows for a file already on disk. With contentLength 0
        // and bytesRead 0 this branch runs at once.
        if (bytesRead >= contentLength) {
            progressLayout.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.VISIBLE);
            completeTextView.setVisibility(View.VISIBLE);
            completeTextView.setText("点击查看");
            completeIconView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Created in initView before any add*Part call, because each part passes its text views to it
     * for linkifying.
     */
    private LinkifyHelper textHighlighter = null;

    /**
     * The extra key "btp_def" must match the one loadDefFromIntent reads, and BtpUserDef must be
     * Serializable for putExtra to accept it.
     */
    public static void start(Activity activity, BtpUserDef def) {
        Intent intent = new Intent(activity, BtpUserDetailActivity.class);
        intent.putExtra("btp_def", def);
        activity.startActivity(intent);
    }

    /**
     * Reads the serialized def that start() puts. A missing intent or extra falls back to an empty BtpUserDef, so
     * later code never sees a null btpDef. It still relies on getBtpMsgDef() returning non-null
     * for that empty def.
     */
    private void loadDefFromIntent(Intent intent) {
        if (intent != null) {
            btpDef = (BtpUserDef) intent.getSerializableExtra("btp_def");
        }

        if (btpDef == null) {
            btpDef = new BtpUserDef();
        }

        localFilePath = FileCacheIdDef.getSourceFilePathOfUrl(btpDef.getBtpMsgDef().getOurl());
    }

    /**
     * Asks FileDownloader for a local path to the message's ourl, stored under the message file
     * name, and plays the path as soon as it is ready. Passing the same icon keeps the animation
     * tied to this voice view.
     */
    private void downloadVoice(final PrintAnimImageView icon) {

        FileDownloader.getInstance().download(this, btpDef.getBtpMsgDef().getOurl(), btpDef.getBtpMsgDef().getFileName(), null, new FileDownloader.DownloadCallback() {
            @Override
            public void onPathReady(String path) {
                Timber.i("downloadVoice >>> loaclAudioUrl = %s", path);
                playVoice(path, icon);
            }
        });
    }

    /**
     * Remembers the path in localAudioUrl, so the voice view's click handler plays it directly
     * next time. It then registers a listener for that url on the shared PlayerWidget, which
     * drives the icon.
     */
    private void playVoice(String url, final PrintAnimImageView icon) {
        localAudioUrl = url;
        PlayerWidget.getInstance().addPlayListener(url, new AudioPlayer.PlayerListener() {
            @Override
            public void onStop() {
                // Stop, completion and error all put the icon back to its idle image, so the
                // animation never outlives playback.
                icon.resetImage();
            }

            @Override
            public void onProgress(int position, int allSize) {

            }

            @Override
            public void onComplete() {
                icon.resetImage();
            }

            @Override
            public void onError2() {
                icon.resetImage();
                ToastUtils.showText(BtpUserDetailActivity.this, "语音播放失败");
            }

            @Override
            public void onPrepared2() {
                // The animation starts only once the player reports it is prepared, not on the tap
                // itself.
                icon.startAnimation(false);
            }
        });
    }

    /**
     * Resolves a destination file for fileName in the download directory and returns silently if
     * none can be made. Progress and the result come back through the ResultCallback below.
     */
    private void downloadFile(final String fileName, final String ourl) {

        // Final because the callback reads it after this method returns.
        final File cacheFile = FileUtil.getDownloadFile(this, fileName);
        if (cacheFile == null) {
            Timber.i("downloadingFile cacheFile == null, return");
            return;
        }
        Timber.i("downloadingFile filePath = %s", cacheFile.getAbsolutePath());

        PomeloApiRequests.uploadFile(ourl, cacheFile, new ResultCallback() {
            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                // Percent as an integer: 300 of 1000 bytes gives 30. A totalSize of 0 gives -1.
                int curProgressPercent = (int) (totalSize > 0 ? 100.0D * 1.0D * (double) bytesWritten / (double) totalSize : -1.0D);
                // Logs on the first event, and after that only when progress jumps more than 5
                // points: from 10, a value of 16 logs but 15 does not. The UI is updated on every
                // event regardless.
                if (lastProgressPercent == 0 || curProgressPercent - lastProgressPercent > 5) {
                    Timber.i("downloadingFile onProgress, bytesWritten = %s, totalSize = %s", bytesWritten, totalSize);
                    lastProgressPercent = curProgressPercent;
                }
                updateProgress(bytesWritten, totalSize);
            }

            @Override
            public void onFailure() {
                ToastUtils.showText(BtpUserDetailActivity.this, "下载文件失败");
            }

            @Override
            public void onSuccess() {
                // A missing or zero-length file counts as a failure, even though the request
                // reported success.
                if (cacheFile != null && cacheFile.length() > 0) {
                    // 存数据库缓存下file cache
                    FileCacheIdDef d = FileCacheIdDef.newDefWithUrl(ourl, cacheFile.getAbsolutePath());
                    FileCacheIdDef.saveDB(d);
                    // Has the media scanner index the new file, then stores its path so that the
                    // next tap on the file part opens it instead of asking to download.
                    FileUtil.scanFile(BtpUserDetailActivity.this, cacheFile);
                    localFilePath = cacheFile.getAbsolutePath();
                } else {
                    ToastUtils.showText(BtpUserDetailActivity.this, "下载文件失败");
                }

            }
        });
    }

    /**
     * Inflates the file card, binds the progress and download views that updateProgress later
     * uses, and adds the card to contentLayout. Tapping the card opens the file when a local path
     * is known; otherwise it asks for confirmation before downloading.
     */
    private void addFilePart() {
        View fileItemView = LayoutInflater.from(BtpUserDetailActivity.this).inflate(R.layout.file_view_part, null);
        descView = (TextView) fileItemView.findViewById(R.id.file_part_desc_tv);
        fileNameView = (TextView) fileItemView.findViewById(R.id.file_part_name_tv);
        downloadLayout = fileItemView.findViewById(R.id.file_part_download_layout);
        completeTextView = (TextView) fileItemView.findViewById(R.id.file_part_download_complete_tv);
        progressLayout = fileItemView.findViewById(R.id.file_part_download_progress_layout);
        progressBar = (ProgressBar) fileItemView.findViewById(R.id.file_part_download_progress_bar);
        percentView = (TextView) fileItemView.findViewById(R.id.file_part_download_percent_tv);
        completeIconView = (ImageView) fileItemView.findViewById(R.id.file_part_download_complete_iv);

        // The file name and the description both go through emoji parsing. An empty description
        // hides its row, and linkify runs either way.
        fileNameView.setText(textFormatter.parseEmoji(btpDef.getBtpMsgDef().getFileName()));
        if (TextUtils.isEmpty(btpDef.getBtpMsgDef().getTextContent())) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setText(textFormatter.parseEmoji(btpDef.getBtpMsgDef().getTextContent()));
        }
        textHighlighter.linkify(descView);

        // A path found from the file cache at load time shows the finished state right away, with
        // no download.
        if (!TextUtils.isEmpty(localFilePath)) {
            progressLayout.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.VISIBLE);
            completeTextView.setVisibility(View.VISIBLE);
            completeTextView.setText("点击查看");
            completeIconView.setVisibility(View.VISIBLE);
        }

        contentLayout.addView(fileItemView);

        fileItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // localFilePath is set in loadDefFromIntent and after a successful download in
                // this screen, so a downloaded file opens directly.
                if (!TextUtils.isEmpty(localFilePath)) {
                    FileUtil.openFile(BtpUserDetailActivity.this, localFilePath);
                    return;
                }

                // Without a local path, confirming the dialog starts downloadFile with the
                // message's name and url; updateProgress then reflects progress on this same card.
                DialogUtil.showConfirmDialog(BtpUserDetailActivity.this, "", "是否下载文件", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        downloadFile(btpDef.getBtpMsgDef().getFileName(), btpDef.getBtpMsgDef().getOurl());
                    }
                });
            }
        });
    }

    /**
     * Inflates a picture card whose title is hidden, sizes the image, loads the message's ourl
     * into it with center crop, and opens a full-screen preview on tap.
     */
    private void addImagePart() {
        View view = LayoutInflater.from(BtpUserDetailActivity.this).inflate(R.layout.notice_pic_bean, null);
        view.findViewById(R.id.notice_item_title_tv).setVisibility(View.GONE);
        SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.notice_item_content_iv);
        // The image is two thirds of the screen wide with a 16:9 height. On a 1080-pixel screen,
        // 1080/3*2 = 720 wide and 720*9/16 = 405 high. Dividing by 3 first truncates before
        // doubling.
        int width = (ScreenUtil.getScreenWidth(this) / 3) * 2;
        int height = width * 9 / 16;
        // The cast requires the image view's parent inside notice_pic_bean to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        params.height = height;
        params.width = width;
        params.gravity = Gravity.LEFT;
        imageView.setLayoutParams(params);
        ImageLoader.loadImage(BtpUserDetailActivity.this, imageView, btpDef.getBtpMsgDef().getOurl(), ScalingUtils.ScaleType.CENTER_CROP);

        TextView textView = (TextView) view.findViewById(R.id.notice_item_desc_tv);
        if (TextUtils.isEmpty(btpDef.getBtpMsgDef().getTextContent())) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(textFormatter.parseEmoji(btpDef.getBtpMsgDef().getTextContent()));
        }
        textHighlighter.linkify(textView);
        // Lifting the line limit lets the whole description show, rather than the limit the layout
        // sets for its list use.
        textView.setMaxLines(Integer.MAX_VALUE);
        // description text icolor = 404040
        textView.setTextColor(Color.parseColor("#404040"));


        contentLayout.addView(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview gets a one-item list holding this message's url, starting at index
                // 0.
                List<String> keyList = new ArrayList<String>();
                keyList.add(btpDef.getBtpMsgDef().getOurl());
                ImagePreviewSampleActivity.launchUrls(BtpUserDetailActivity.this, keyList, 0);
            }
        });
    }

    /**
     * Uses the location block already present in the main layout rather than inflating one, and
     * makes it visible. An empty address title hides the name row, while the address is always
     * set. A tap passes title, address, latitude and longitude to the location-sharing screen.
     */
    private void addPosPart() {
        findViewById(R.id.banned_user_pos_view).setVisibility(View.VISIBLE);

        TextView nameView = (TextView) findViewById(R.id.banned_user_name_tv);
        TextView subnameView = (TextView) findViewById(R.id.banned_user_subname_tv);
        if (!TextUtils.isEmpty(btpDef.getBtpMsgDef().getPosMsgDef().getAddressTitle())) {
            nameView.setText(btpDef.getBtpMsgDef().getPosMsgDef().getAddressTitle());
        } else {
            nameView.setVisibility(View.GONE);
        }
        subnameView.setText(btpDef.getBtpMsgDef().getPosMsgDef().getAddress());
        findViewById(R.id.banned_user_pos_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.shareLocation(BtpUserDetailActivity.this,
                        btpDef.getBtpMsgDef().getPosMsgDef().getAddressTitle(),
                        btpDef.getBtpMsgDef().getPosMsgDef().getAddress(),
                        btpDef.getBtpMsgDef().getPosMsgDef().getLatitude(),
                        btpDef.getBtpMsgDef().getPosMsgDef().getLongitude());
            }
        });
    }

    /**
     * Needs setContentView and loadDefFromIntent to have run, because it looks up views and reads
     * btpDef straight away. It fills the shared header rows first, then hands off to a single
     * message part.
     */
    private void initView() {
        setHeaderText("被禁言人员详情");
        showHeaderBackBtn(true);
        textHighlighter = LinkifyHelper.create(this);
        textFormatter = EmojiSpanner.getInstance(getApplicationContext());
        avatarView = (SimpleDraweeView) findViewById(R.id.collection_item_avatar_iv);
        userNameView = (TextView) findViewById(R.id.collection_item_user_name_tv);
        userSubnameView = (TextView) findViewById(R.id.collection_item_user_subname_tv);
        sourceView = (TextView) findViewById(R.id.banned_user_source_tv);
        timeView = (TextView) findViewById(R.id.banned_user_time_tv);
        operaterView = (TextView) findViewById(R.id.banned_user_operater_tv);
        contentLayout = (LinearLayout) findViewById(R.id.bannec_user_rootview);
        msgTimeView = (TextView) findViewById(R.id.banned_user_msgtime_tv);

        ImageLoader.loadAvatar(this, avatarView, btpDef.getBtpUserAvatar(), true);
        userNameView.setText(btpDef.getBtpUserName());
        // An empty organization name hides the subtitle row instead of leaving an empty line.
        if (TextUtils.isEmpty(btpDef.getBtpOrgName())) {
            userSubnameView.setVisibility(View.GONE);
        } else {
            userSubnameView.setText(btpDef.getBtpOrgName());
            userSubnameView.setVisibility(View.VISIBLE);
        }

        String title = btpDef.getEnterTitle();
        sourceView.setText(EmojiSpanner.getInstance(getApplicationContext()).parseTitleEmoji(title));
        // Both the ban time and the message's send time are formatted as yyyy.MM.dd HH:mm.
        timeView.setText(TimeUtils.formatDate(btpDef.getBtpTime(), "yyyy.MM.dd HH:mm"));
        msgTimeView.setText(TimeUtils.formatDate(btpDef.getBtpMsgDef().getSendTime(), "yyyy.MM.dd HH:mm"));
        operaterView.setText(btpDef.getDisposeUserName());

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For anonymous messages the avatar tap does nothing. Otherwise it opens the
                // person's detail page in organization context, labeled with their remark in that
                // organization.
                if ( ! btpDef.getBtpMsgDef().isAnonymous() ) {
                    String label = ContactSync.getOrgUserRemark(btpDef.getBtpUid(), btpDef.getOrgId());
                    ActivityLauncher.startPersonDetail(BtpUserDetailActivity.this, btpDef.getBtpUid(), PersonChatHistoryListDef.EnterType.ENTER_ORG, btpDef.getOrgId(), label, "");
                }
            }
        });

        findViewById(R.id.banned_user_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming sends the cancel request with the current user, the organization and
                // the banned user. The outcome is handled in onEventMainThread, not here.
                DialogUtil.showConfirmDialog(BtpUserDetailActivity.this, "温馨提示", "您确定对该用户取消禁言？取消禁言后，他可以在本组织发起消息和评论，可以在本组织修改自己的备注名", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrgApi.cancelBannedToPost(getMyUid(), btpDef.getOrgId(), btpDef.getBtpUid());
                    }
                });
            }
        });

        int msgType = btpDef.getBtpMsgDef().getMsgType();

        // Enter type 1 shows the placeholder text "无" in the message row and hides the message
        // time, so no message part is rendered. Otherwise, the message type picks one part: six
        // codes each for text, picture, voice and video, two for file and one for location. Any
        // other type adds nothing.
        if (btpDef.getEnterType() == 1) {
            TextView msgView = (TextView) findViewById(R.id.banned_user_msg_tv);
            msgView.setText("无");
            msgView.setVisibility(View.VISIBLE);
            msgTimeView.setVisibility(View.GONE);
        }else if (PomeloMessageHub.MessageType.MSG_ORG_TEXT.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_TEXT.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_TEXT.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_SERVICE_POINT_COMMENT_TEXT.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_SERVICE_POINT_ACTIVITY_COMMENT_TEXT.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_SHARE_MEDIA_COMMENT_TEXT_MSG.getCode() == msgType
                ) {
            // 文本消息
            addTextPart();
        } else if (PomeloMessageHub.MessageType.MSG_ORG_PICTURE.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_PIC.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_PIC.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_SERVICE_POINT_COMMENT_PIC.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_SERVICE_POINT_ACTIVITY_COMMENT_PIC.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_SHARE_MEDIA_COMMENT_PIC_MSG.getCode() == msgType
                ) {
            // 图片消息
            addImagePart();
        } else if (PomeloMessageHub.MessageType.MSG_ORG_AUDIO.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VOICE.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_VOICE.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_SERVICE_POINT_COMMENT_VOICE.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_SERVICE_POINT_ACTIVITY_COMMENT_VOICE.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_SHARE_MEDIA_COMMENT_VOICE_MSG.getCode() == msgType
                ) {
            // 语音消息
            addVoicePart();
        } else if (PomeloMessageHub.MessageType.MSG_ORG_VIDEO.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_VIDEO.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_SERVICE_POINT_COMMENT_VIDEO.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_SERVICE_POINT_ACTIVITY_COMMENT_VIDEO.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_SHARE_MEDIA_COMMENT_VIDEO_MSG.getCode() == msgType
                ) {
            // 视频消息
            addVideoPart();
        } else if (PomeloMessageHub.MessageType.MSG_ORG_FILE.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_FILE.getCode() == msgType
                ) {
            // 文件消息
            addFilePart();
        } else if (PomeloMessageHub.MessageType.MSG_SEND_ORG_POS.getCode() == msgType) {
            // 推送单位位置
            addPosPart();
        }

    }

    /**
     * The content is parsed as HTML first and then for emoji, so markup in the text is rendered
     * rather than shown.
     */
    private void addTextPart() {
        TextView msgView = (TextView) findViewById(R.id.banned_user_msg_tv);
        msgView.setText(textFormatter.parseEmoji(Html.fromHtml(btpDef.getBtpMsgDef().getTextContent())));
        textHighlighter.linkify(msgView);
        msgView.setVisibility(View.VISIBLE);
    }

    /**
     * Adds a video card with an optional description and no inline player. Tapping the icon hands
     * the url to whatever app handles ACTION_VIEW.
     */
    private void addVideoPart() {
        View view = LayoutInflater.from(BtpUserDetailActivity.this).inflate(R.layout.banned_video_part, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.banned_item_video_icon);
        view.setBackgroundColor(Color.WHITE);
        contentLayout.addView(view);
        TextView textView = (TextView) view.findViewById(R.id.banned_item_video_textview);
        if (TextUtils.isEmpty(btpDef.getBtpMsgDef().getTextContent())) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(textFormatter.parseEmoji(btpDef.getBtpMsgDef().getTextContent()));
        }
        textHighlighter.linkify(textView);
        textView.setMaxLines(Integer.MAX_VALUE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String urlString = btpDef.getBtpMsgDef().getOurl();

                if (!TextUtils.isEmpty(urlString)) {
                    if (!urlString.startsWith("http://") && !urlString.startsWith("https://")){
                        urlString = "http://" + urlString;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
                    startActivity(intent);
                }else {
                    ToastUtils.showText(BtpUserDetailActivity.this, "链接不合法");
                }
            }
        });
    }

    /**
     * Builds a voice card whose icon cycles through three glyph strings in the skin color, resting
     * on the last one. It shows an optional description and the duration.
     */
    private void addVoicePart() {
        View voiceView = LayoutInflater.from(this).inflate(R.layout.voice_msg_view, null);

        TextView descTextView = (TextView) voiceView.findViewById(R.id.voice_msg_desc_tv);
        final PrintAnimImageView icon = (PrintAnimImageView) voiceView.findViewById(R.id.voice_msg_icon);
        icon.setTextArray(new int[] {R.string.wb_audio_play_0, R.string.wb_audio_play_1, R.string.wb_audio_play_2});
        icon.setColor(Color.parseColor(SkinUtil.getSkinColorHex(getAppTheme())));
        icon.setBackgroundIconId(R.string.wb_audio_play_2);

        if (TextUtils.isEmpty(btpDef.getBtpMsgDef().getTextContent())) {
            descTextView.setVisibility(View.GONE);
        } else {
            descTextView.setText(textFormatter.parseEmoji(btpDef.getBtpMsgDef().getTextContent()));
        }

        descTextView.setMaxLines(Integer.MAX_VALUE);
        textHighlighter.linkify(descTextView);

        TextView durationView = (TextView) voiceView.findViewById(R.id.voice_msg_during_tv);
        // The duration is the voice size followed by two apostrophes: 12 shows as 12''.
        durationView.setText(btpDef.getBtpMsgDef().getVoiceSize() + "''");

        voiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replays a path already fetched in this screen; otherwise it downloads first, and
                // downloadVoice then plays the result.
                if (!TextUtils.isEmpty(localAudioUrl)) {
                    playVoice(localAudioUrl, icon);
                } else {
                    downloadVoice(icon);
                }
            }
        });
        contentLayout.addView(voiceView);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before any request can be sent, so the result event of a cancel request is not
        // missed. onDestroy unregisters to match.
        EventBus.getDefault().register(this);
        setContentView(R.layout.banned_user_detail_layout);
        loadDefFromIntent(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        // Resets the shared player so that no listener bound to this screen's icons stays active
        // after it is gone.
        PlayerWidget.getInstance().initPlayer();

        super.onDestroy();
    }

    /**
     * greenrobot EventBus delivers this on the main thread because of the method name. Only the
     * cancel-ban event is handled, and all other types are ignored. The server message is always
     * shown as a toast, and only a result code of 200 closes the screen.
     */
    public void onEventMainThread(ApiEvent apiEvent) {
        if (ApiEvent.EventType.WB_CANCEL_BANNED_TO_POST_BY_NOTICE_COMMENT_API == apiEvent.getEventType()) {
            int requestCode = apiEvent.getResultCode();
            String msg = apiEvent.getMessage();
            ToastUtils.showText(this, msg, "");
            if (requestCode == 200) {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Lets the player take volume keys first; if it consumes them, the activity does not
        // handle the key as well.
        if (PlayerWidget.getInstance().onVolumeKey(keyCode, event))
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any voice playback when the screen leaves the foreground.
        PlayerWidget.getInstance().stopPlayer();
    }
}
