/*
 * Renders voice notices: it binds the length, the progress bar and the play button, and fetches
 * the audio into the file cache depending on network flags read at construction. A tap on the
 * voice view plays the cached file, or downloads it and then plays it. Player callbacks are passed
 * by list position to updateVoiceState, which gets the holder from the activity and posts drawable
 * and progress changes to the views. The play button's current drawable id is kept in its tag, so
 * progress callbacks switch it to pause only once.
 */
package com.youth.weibang.chat;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.youth.weibang.R;
import com.youth.weibang.adapter.ClickableAdapter.OrgMsgActionListener;
import com.youth.weibang.feed.holder.NoticeSimpleHolder;
import com.youth.weibang.feed.holder.VoiceItemHolder;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.event.AudioPlayer;
import com.youth.weibang.event.FileDownloader;
import com.youth.weibang.module.FileCacheManager;
import com.youth.weibang.ui.PlayerWidget;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.NetworkUtil;
import com.youth.weibang.util.ToastUtils;

import java.util.List;

import timber.log.Timber;

/**
 * 文件作用; 处理语音类，包括：语音自动下载，点击播放
 */
public class NoticeVoiceAdapter extends NoticeBaseAdapter {

    private Activity activity;
    private LayoutInflater layoutInflater;
    private int type;

    //是否非wifi下自动下载
    private boolean isSpeakerMode = false;
    /**
     * True when wifi was connected when the adapter was built.
     */
    private boolean canPlayDefault = false;
    /**
     * True when mobile data was connected when the adapter was built.
     */
    private boolean canPlaySpeaker = false;

    /**
     * All three flags are read once here. A network change after construction is not seen by
     * downloadVoice.
     */
    public NoticeVoiceAdapter(Activity activity, int type) {
        super(activity, type);
        this.activity = activity;
        this.type = type;
        layoutInflater = activity.getLayoutInflater();

        // 设置自动下载模式
        // 根据是否设置非wifi下自动下载设置isSpeakerMode标志，以确认是否在非wifi下自动下载
        isSpeakerMode = ActivityLauncher.isAutoDownloadAudioByMobile();
        // 根据当前wifi状态设置canPlayDefault标志
        canPlayDefault = NetworkUtil.isWifiConnected(activity);
        // 根据当前移动数据状态设置canPlaySpeaker标志
        canPlaySpeaker = NetworkUtil.isMobileConnected(activity);
    }

    @Override
    protected boolean isForViewType(@NonNull Object data, int position) {
        return matchesType((List<OrgNoticeBoardListDef1>) data, position);
    }

    protected boolean matchesType(@NonNull List<OrgNoticeBoardListDef1> items, int position) {
        // Only items whose getNoticeListType equals the stored type are accepted.
        return type == getNoticeListType(getItem(items, position));
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        Timber.i("onCreateViewHolder >>> ");
        View view = layoutInflater.inflate(R.layout.notice_item_base_simple_layout, parent, false);
        // onBindViewHolder casts this holder to both NoticeSimpleHolder and VoiceItemHolder, so
        // the type returned here must be both.
        return new VoiceItemHolder(activity, view);
    }

    @Override
    protected void onBindViewHolder(@NonNull List<OrgNoticeBoardListDef1> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {

        OrgNoticeBoardListDef1 item = getItem(items, position);

        Timber.i("onBindViewHolder >>> msgId = %s, msgType = %s", item.getNoticeBoardId(), item.getNoticeBoardType());

        bindSimpleViewHolder((NoticeSimpleHolder) holder, item, position);

        bindVoiceView((VoiceItemHolder) holder, item, position);

    }

    /**
     * Only clicks on the voice view start playback. The method returns false in every case,
     * including after starting playback.
     */
    @Override
    protected boolean interceptItemClick(RecyclerView.ViewHolder holder, View v, OrgNoticeBoardListDef1 item, int position) {
        // 处理语音的点击事件
        if (v.getId() == R.id.notice_item_voice_simple_view && holder != null) {
            onVoiceClicked((VoiceItemHolder) holder, item, position);
        }

        return false;
    }

    /**
     * 获得取语音展示控件的状态
     *
     * @param view 视图
     * @return int
     */
    private int getPlayButtonId(ImageView view) {
        // The tag holds the last drawable id set by setPlayButtonDrawable. It reads 0 before any
        // has been set, and 0 matches no drawable resource.
        return view.getTag() != null ? ((Integer) view.getTag()) : new Integer(0);
    }

    /**
     * 更新语音项状态
     */
    private void updateVoiceState(int position, String type, int total, int progress) {
        // The holder is found by position through the activity. If the activity is not an
        // OrgMsgActionListener, or it returns no holder, nothing is updated and only a log line is
        // written. Unknown state strings do nothing.
        Timber.i("setProgress >>> type = %s", type);

        VoiceItemHolder holder = null;

        if (activity instanceof OrgMsgActionListener) {
            holder = (VoiceItemHolder) ((OrgMsgActionListener) activity).getViewHolder(position);
        }

        if (holder != null) {
            if (TextUtils.equals("onPrepared", type)) {

            } else if (TextUtils.equals("onComplete", type)) {
                // On complete and on error, the button goes back to play and the progress is reset
                // to 0. onStop resets only the button, so the bar stays where playback stopped.
                setPlayButtonDrawable(holder.playImage, R.drawable.wb3_record_play);
                setProgressSafely(holder.progressBar, 0);

            } else if (TextUtils.equals("onStop", type)) {
                setPlayButtonDrawable(holder.playImage, R.drawable.wb3_record_play);

            } else if (TextUtils.equals("onError", type)) {
                setPlayButtonDrawable(holder.playImage, R.drawable.wb3_record_play);
                setProgressSafely(holder.progressBar, 0);
                ToastUtils.showText(activity, "语音播放失败");

            } else if (TextUtils.equals("onProgress", type)) {
                // The maximum is replaced by the player's total on each callback. On the first
                // progress callback the tag still reads the play drawable, so the button switches
                // to pause; later callbacks find the pause id and skip the post.
                holder.progressBar.setMax(total);
                setProgressSafely(holder.progressBar, progress);
                if (getPlayButtonId(holder.playImage) != R.drawable.wb3_record_pause) {
                    setPlayButtonDrawable(holder.playImage, R.drawable.wb3_record_pause);
                }

            }
        } else {
            Timber.i("viewHolder is null");
        }
    }

    /**
     * 设置语音播放按钮样式
     * @param voicePlayButton 播放按钮
     * @param drawableId 播放按钮样式资源ID
     */
    private void setPlayButtonDrawable(final ImageView voicePlayButton, final int drawableId) {
        Timber.i("setPlayBtnDrawableId >>> ");
        // Null buttons and ids of 0 or less are ignored. The image and the tag are set in the same
        // runnable, so getPlayButtonId matches the drawable shown once that runnable has run.
        if (voicePlayButton != null && drawableId > 0) {
            voicePlayButton.post(new Runnable() {
                @Override
                public void run() {
                    voicePlayButton.setImageResource(drawableId);
                    voicePlayButton.setTag(drawableId);
                }
            });
        }
    }

    /**
     * 安全的设置语音播放进度条
     */
    private void setProgressSafely(final ProgressBar proBar, final int progress) {
        // Posting runs setProgress on the UI thread whatever thread calls it. There is no null
        // check, so proBar must be non-null.
        proBar.post(new Runnable() {
            @Override
            public void run() {
                proBar.setProgress(progress);
            }
        });
    }

    private void bindVoiceView(VoiceItemHolder holder, OrgNoticeBoardListDef1 item, int position) {

        holder.contentLayout.setVisibility(View.VISIBLE);

        //设置语音长度
        holder.lengthTv.setText(item.getVoiceLength() + " ''");

        //设置进度条
        holder.progressBar.setMax(item.getVoiceLength() * 10);
        holder.progressBar.setProgress(0);

        //设置播放按钮
        setPlayButtonDrawable(holder.playImage, R.drawable.wb3_record_play);

        //本地没有缓存时按条件下载
        String localPath = FileCacheManager.peekInstance().getCachedFileUri(getVoiceFileName(item));

        Timber.i("initVoiceView >>> getFileName = %s, localPath = %s", item.getFileName(), localPath);

        if (TextUtils.isEmpty(localPath)){
            // Only uncached voices are fetched; downloadVoice then decides by the network flags.
            downloadVoice(item);
        }

        //绑定语音控件的点击事件
        bindItemListeners(holder, holder.voiceView, item, position);

    }

    /**
     * 播放语音文件
     */
    private void playSound(String uriStr, final int position) {
        Timber.i("playSound >>> position = %s", position);

        // The position is captured at play time, so each callback updates whatever holder sits at
        // that position when the callback fires.
        PlayerWidget.getInstance().addPlayListener(uriStr, new AudioPlayer.PlayerListener() {
            @Override
            public void onPrepared2() {
                Timber.i("onPrepared >>> ");
                updateVoiceState(position, "onPrepared", 0, 0);
            }

            @Override
            public void onComplete() {
                Timber.i("onComplete >>> ");
                updateVoiceState(position, "onComplete", 0, 0);
            }

            @Override
            public void onProgress(int total, int progress) {
                updateVoiceState(position, "onProgress", total, progress);
            }

            @Override
            public void onError2() {
                Timber.i("onError >>> ");
                updateVoiceState(position, "onError", 0, 0);
            }

            @Override
            public void onStop() {
                Timber.i("onStop >>> ");
                updateVoiceState(position, "onStop", 0, 0);
            }

        });

    }

    /**
     * 语音点击播放
     */
    private void onVoiceClicked(VoiceItemHolder v, OrgNoticeBoardListDef1 item, int position) {

        final String fileName = getVoiceFileName(item);
        // The file name is computed once and reused, both for the cache lookup and as the download
        // target name.
        String localPath = FileCacheManager.peekInstance().getCachedFileUri(fileName);

        Timber.i("onVoiceClicked >>> localPath = %s, getVoiceUrl = %s, fileName = %s", localPath, item.getVoiceUrl(), fileName);

        final int index = position;

        // The cached file is preferred. Otherwise the voice URL is downloaded and then played.
        // With no cache and an empty URL, the tap does nothing.
        if (!TextUtils.isEmpty(localPath)) {
            playSound(localPath, index);
        } else if (!TextUtils.isEmpty(item.getVoiceUrl())) {
            // 下载语音再播放
            FileDownloader.getInstance().download(activity, item.getVoiceUrl(), fileName, null, new FileDownloader.DownloadCallback() {
                @Override
                public void onPathReady(String uri) {
                    // An empty path from the download ends the attempt without playing.
                    if (TextUtils.isEmpty(uri)) {
                        return;
                    }
                    playSound(uri, index);
                }
            });

        }

    }

    /**
     * 从该条通知中的fileName和url获取文件的fileName
     */
    protected String getVoiceFileName(OrgNoticeBoardListDef1 item) {

        // The item's own file name is used first. For example, an empty name with a voice URL
        // falls back to the name FileUtil derives from that URL.
        String fileName = item.getFileName();
        if (TextUtils.isEmpty(fileName)) {
            fileName = FileUtil.getFileNameFromUrl(item.getVoiceUrl());
        }

        return fileName;
    }

    /**
     * 文件作用; 根据条件判断是否下载语音
     */
    private void downloadVoice(OrgNoticeBoardListDef1 item) {
        // 自动下载语音
        if (isSpeakerMode) {
            // With auto-download on mobile enabled, the download goes ahead when mobile data or
            // wifi was connected at construction. Otherwise it needs wifi at construction. The
            // callbacks are empty because the file only has to reach the cache.
            if (!canPlaySpeaker && !canPlayDefault) {
                return;
            }
            FileDownloader.getInstance().download(activity, item.getVoiceUrl(), getVoiceFileName(item), null, new FileDownloader.DownloadCallback() {
                @Override
                public void onPathReady(String uri) {
                }
            });
        } else {
            if (!canPlayDefault) {
                return;
            }
            FileDownloader.getInstance().download(activity, item.getVoiceUrl(), getVoiceFileName(item), null, new FileDownloader.DownloadCallback() {
                @Override
                public void onPathReady(String uri) {
                }
            });
        }
    }

}
