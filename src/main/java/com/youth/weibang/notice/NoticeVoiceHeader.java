/*
 * Presents a voice notice header. bind draws the common parts with bindNotice, sets the duration
 * label, resets the progress bar and may start a background download when the voice file is not
 * cached. Tapping the voice view goes through interceptClick to the playback path. That path
 * resolves the file name, uses a cached copy or downloads one first, and registers a listener with
 * the shared PlayerWidget. The listener swaps the play and pause icons and moves the progress bar.
 * The three flags decide whether bind starts a download.
 */
package com.youth.weibang.notice;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youth.weibang.R;
import com.youth.weibang.feed.holder.ItemHolderBase;
import com.youth.weibang.feed.holder.VoiceSimpleHolder;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AudioPlayer;
import com.youth.weibang.event.FileDownloader;
import com.youth.weibang.module.FileCacheManager;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.ui.PlayerWidget;

import timber.log.Timber;

public class NoticeVoiceHeader extends OrgNoticeBoardItemPresenter {
    /**
     * Together with isPreload and isAutoLoad, this chooses the branch in downloadVoice: cache-only
     * needs isPreload, otherwise isAutoLoad is needed.
     */
    private boolean isCacheOnly = false; // 自动缓存
    private boolean isAutoLoad = false; // 进入自动加载
    private boolean isPreload = false; // 进入预加载
    private Activity activity;
    private LayoutInflater inflater;
    private VoiceSimpleHolder holder;

    public NoticeVoiceHeader(Activity activity, int type) {
        super(activity, type);

        this.activity = activity;
        inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    public ItemHolderBase createView(@NonNull ViewGroup parent) {
        Timber.i("onCreateViewHolder >>> ");
        holder = new VoiceSimpleHolder(activity, inflater.inflate(R.layout.notice_detail_header_base_info_layout, parent, false));
        // Registered with a null notice, since interceptClick reads currentNotice rather than the
        // notice it is given.
        bindItemClicks(holder.voiceView, null);
        return holder;
    }


    private void bindVoiceView(VoiceSimpleHolder holder, OrgNoticeBoardListDef1 notice) {

        holder.lengthTv.setText(notice.getVoiceLength() + " ''");
        // The progress maximum is ten times the voice length, so 12 gives 120. The player's
        // onProgress later replaces it with its own maximum.
        holder.progressBar.setMax(notice.getVoiceLength() * 10);
        holder.progressBar.setProgress(0);

        // The cache lookup uses only the notice's file name. An empty result hands the notice to
        // downloadVoice, which downloads only if the flags allow.
        String tempLocalPath = FileCacheManager.peekInstance().getCachedFileUri(notice.getFileName());
        Timber.i("initVoiceView >>> getFileName = %s, localPath = %s", notice.getFileName(), tempLocalPath);
        if (TextUtils.isEmpty(tempLocalPath)) {
            downloadVoice(notice);
        }

    }

    /**
     * Every callback writes to the stored holder, so the icon shows pause once the audio is
     * prepared. Stop, completion and error switch it back to play, and completion and error also
     * reset the progress.
     */
    private void playVoice(String voiceFile) {

        PlayerWidget.getInstance().addPlayListener(voiceFile, new AudioPlayer.PlayerListener() {
            @Override
            public void onStop() {
                holder.playImage.setImageResource(R.drawable.wb3_record_play);
            }

            @Override
            public void onProgress(int max, int progress) {

                // Progress values above the reported maximum are ignored, so the bar never
                // overflows.
                if (max >= progress) {
                    if (holder.progressBar != null) {
                        holder.progressBar.setMax(max);
                        holder.progressBar.setProgress(progress);
                    }
                }
            }

            @Override
            public void onComplete() {
                holder.playImage.setImageResource(R.drawable.wb3_record_play);
                holder.progressBar.setProgress(0);
            }

            @Override
            public void onError2() {
                holder.playImage.setImageResource(R.drawable.wb3_record_play);
                holder.progressBar.setProgress(0);
                ToastUtils.showText(activity, "语音播放失败");
            }


            @Override
            public void onPrepared2() {
                holder.playImage.setImageResource(R.drawable.wb3_record_pause);
            }
        });
    }

    /**
     * Plays the cached copy when one exists. Otherwise it downloads from the voice URL and plays
     * once a non-empty local path arrives. With no cache and no URL, nothing happens.
     */
    private void playEulogizeAnimation() {

        String fileName = decrementEulogizeCount();

        String tempLocalPath = FileCacheManager.peekInstance().getCachedFileUri(fileName);

        Timber.i("onVoiceClicked >>> localPath = %s, getVoiceUrl = %s, fileName = %s", tempLocalPath, currentNotice.getVoiceUrl(), fileName);
        if (!TextUtils.isEmpty(tempLocalPath)) {
            playVoice(tempLocalPath);
        } else {
            if (!TextUtils.isEmpty(currentNotice.getVoiceUrl())) {

                FileDownloader.getInstance().download(activity, currentNotice.getVoiceUrl(), fileName, null, new FileDownloader.DownloadCallback() {
                    @Override
                    public void onPathReady(String localPath) {
                        if (!TextUtils.isEmpty(localPath)) {
                            playVoice(localPath);
                        }

                    }
                });

            }
        }

    }

    /**
     * Both download branches ignore the returned path, so a download here only fills the cache for
     * later playback.
     */
    private void downloadVoice(OrgNoticeBoardListDef1 notice) {
        if (isCacheOnly) { // 预加载,自动缓存
            if (isPreload) {
                FileDownloader.getInstance().download(activity, notice.getVoiceUrl(), notice.getFileName(), null, new FileDownloader.DownloadCallback() {
                    @Override
                    public void onPathReady(String localPath) {
                        // do nothing
                    }
                });
            }
        } else { // 进入自动加载语音
            if (isAutoLoad) {
                FileDownloader.getInstance().download(activity, notice.getVoiceUrl(), notice.getFileName(), null, new FileDownloader.DownloadCallback() {
                    @Override
                    public void onPathReady(String localPath) {
                        // do nothing
                    }
                });
            }
        }

    }

    @Override
    public boolean interceptClick(View v, OrgNoticeBoardListDef1 notice){
        switch (v.getId()) {
            case R.id.notice_item_voice_simple_view:// 播放语音
                playEulogizeAnimation();
                break;
        }
        return false;
    }


    @Override
    public void refresh() {

    }

    /**
     * Returns the notice's file name, or a name taken from the voice URL when that is empty. It
     * needs currentNotice, which bind sets.
     */
    protected String decrementEulogizeCount() {

        String fileName = currentNotice.getFileName();
        if (TextUtils.isEmpty(fileName)) {
            fileName = FileUtil.getFileNameFromUrl(currentNotice.getVoiceUrl());
        }
        return fileName;
    }


    /**
     * currentNotice is set before drawing, because the click path resolves the file from it.
     */
    @Override
    public void bind(@NonNull OrgNoticeBoardListDef1 notice) {

        Timber.i("onBindViewHolder >>> ");

        // draw header
        currentNotice = notice;
        bindNotice(holder, notice);
        bindVoiceView(holder, notice);
    }

    @Override
    public void onEvent(ApiEvent event) {
        super.onEvent(event);
    }
}
