/*
 * Renders voice comments. It claims rows whose comment maps to its view type, binds the common
 * header, shows the clip length, and resets the progress bar and play button. A click plays the
 * cached audio file, or downloads the file first and plays it when the path is ready. Playback
 * events reach setProgress through a listener tied to the row's position. setProgress finds the
 * holder currently at that position through the host activity, and the play icon and progress are
 * changed through runnables posted to the views. With the three automatic-download flags at their
 * false defaults, autoPlayVoice starts no download.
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

import com.example.weibang.swaggerclient.model.TagComment;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ClickableAdapter.ImagePreviewCallback;
import com.youth.weibang.feed.holder.CommentHolder;
import com.youth.weibang.feed.holder.NoticeVoiceHolder;
import com.youth.weibang.event.AudioPlayer;
import com.youth.weibang.event.FileDownloader;
import com.youth.weibang.module.FileCacheManager;
import com.youth.weibang.ui.PlayerWidget;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.util.ToastUtils;

import java.util.List;

import timber.log.Timber;

public class VoiceCommentAdapter extends TagCommentAdapter {

    /**
     * Checked in this order: selfVoiceEnabled wins over otherVoiceEnabled, and autoPlay matters
     * only when selfVoiceEnabled is true.
     */
    private boolean selfVoiceEnabled = false;
    private boolean otherVoiceEnabled = false;
    private boolean autoPlay = false;

    private Activity                activity;
    private LayoutInflater          inflater;
    private int                     viewType;

    public VoiceCommentAdapter(Activity activity, int viewType) {
        super(activity, viewType);
         this.activity  = activity;
         this.viewType  = viewType;
         this.inflater  = activity.getLayoutInflater();
    }


    /**
     * The tag holds the last drawable id written by setPlayButtonDrawable. A button that was never
     * tagged reads as 0.
     */
    private int getPlayButtonTag(ImageView playButton) {
        if (playButton.getTag() != null) {
            return (Integer) playButton.getTag();
        }

        return 0;
    }


    /**
     * Looks the holder up again by position because the bound holder may have been recycled. A
     * holder is found only when the host implements ImagePreviewCallback; otherwise nothing updates. The
     * cast assumes the row at that position is a voice holder.
     */
    private void setProgress(final int position, final String type, final int max, final int progress) {

        Timber.i("setProgress >>> type = %s", type);
        // The holder stays null unless the host activity implements ImagePreviewCallback, and then
        // no view changes.
        NoticeVoiceHolder holder = null;

        if (activity instanceof ImagePreviewCallback) {
            holder = (NoticeVoiceHolder) ((ImagePreviewCallback) activity).getViewHolder(position);
        }

        // onPrepared events are ignored. onComplete and onError reset the icon and the progress to
        // 0, and onError also shows a toast. onStop resets only the icon, so the progress bar
        // keeps its last position.
        if (holder != null && !TextUtils.equals("onPrepared", type)) {
            if (TextUtils.equals("onComplete", type)) {
                setPlayButtonDrawable(holder.playView, R.drawable.wb3_record_play);
                setProgressSafely(holder.progressBar, 0);
            } else if (TextUtils.equals("onStop", type)) {
                setPlayButtonDrawable(holder.playView, R.drawable.wb3_record_play);
            } else if (TextUtils.equals("onError", type)) {
                setPlayButtonDrawable(holder.playView, R.drawable.wb3_record_play);
                setProgressSafely(holder.progressBar, 0);
                ToastUtils.showText(activity, "语音播放失败");
            } else if (TextUtils.equals("onProgress", type)) {
                // The player's max replaces the max set at bind time.
                holder.progressBar.setMax(max);
                setProgressSafely(holder.progressBar, progress);
                // The icon switches to pause only when it is not already pause, which avoids
                // posting a new image on every progress tick.
                if (getPlayButtonTag(holder.playView) != R.drawable.wb3_record_pause) {
                    setPlayButtonDrawable(holder.playView, R.drawable.wb3_record_pause);
                }
            }
        }

    }


    private void setPlayButtonDrawable(final ImageView playButton, final int drawableId) {
        Timber.i("setPlayBtnDrawableId >>> ");
        // A null button or a non-positive id is ignored.
        if (playButton != null && drawableId > 0) {
            playButton.post(new Runnable() {
                @Override
                public void run() {
                    // The image and the tag are written together inside the posted runnable, so
                    // getPlayButtonTag always reflects the drawable that was last applied.
                    playButton.setImageResource(drawableId);
                    playButton.setTag(drawableId);
                }
            });
        }
    }

    private void setProgressSafely(final ProgressBar progressBar, final int progress) {
        // The change is posted to the bar's message queue instead of being made directly.
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(progress);
            }
        });
    }


    private void bindVoiceHolder(NoticeVoiceHolder holder, TagComment comment, int position) {
        // Drops anything after the first dot, so "12.7" becomes 12 and is shown as 12 ''. Text
        // that does not parse becomes 0. A null audio length is treated as 0.
        String audioLength = comment.getAudioLength() == null ? "" : comment.getAudioLength();
        String len = (audioLength.indexOf(".") != -1) ? audioLength.substring(0, audioLength.indexOf(".")) : audioLength;
        int length = StringUtil.toIntOrZero(len);
        holder.lengthView.setText("" + length + " ''");
        // The bar's max is ten units per second. For example, a length of 12 gives a max of 120,
        // until the first onProgress event replaces it with the player's max.
        holder.progressBar.setMax(length * 10);
        // A recycled holder may still show the state of an earlier row, so each bind resets the
        // progress to 0 and the icon to play.
        setProgressSafely(holder.progressBar ,0);
        setPlayButtonDrawable(holder.playView, R.drawable.wb3_record_play);

        final String localPath = FileCacheManager.peekInstance().getCachedFileUri(comment.getFileName());

        Timber.i("initVoiceView >>> getFileName = %s, localPath = %s", comment.getFileName(), localPath);

        // autoPlayVoice runs only when the file is not cached yet.
        if (TextUtils.isEmpty(localPath)) {
            autoPlayVoice(comment);
        }

        // Only the voice content view gets listeners; its id is the one handleClick acts on.
        bindItemListeners(holder.voiceContentView, comment, position);
    }


    private void playSound(final String localPath, final int position) {
        Timber.i("playSound >>> position = %s",  position);
        // A new listener is registered for each play request, keyed by the local path. Each
        // callback becomes one of the event names that setProgress understands.
        PlayerWidget.getInstance().addPlayListener(localPath, new AudioPlayer.PlayerListener() {
            @Override
            public void onStop() {
                Timber.i("onStop >>> ");
                setProgress(position, "onStop", 0, 0);
            }

            @Override
            public void onProgress(int max, int progress) {
                setProgress(position, "onProgress", max, progress);
            }

            @Override
            public void onComplete() {
                Timber.i("onComplete >>> ");

                setProgress(position, "onComplete", 0, 0);
            }

            @Override
            public void onError2() {
                Timber.i("onError >>> ");
                setProgress(position, "onError", 0, 0);
            }

            @Override
            public void onPrepared2() {
                Timber.i("onPrepared >>> ");
                setProgress(position, "onPrepared", 0, 0);
            }
        });    }


    /**
     * <p>播放或下载语音</p>
     */
    private void onVoiceClicked(final NoticeVoiceHolder holder, final TagComment comment, final int position) {

        final String localPath = FileCacheManager.peekInstance().getCachedFileUri(comment.getFileName());
        Timber.i("onVoiceClicked >>> filename = %s, localPath = %s, getVoiceUrl = %s", comment.getFileName(),
                localPath, comment.getVoiceUrl());

        // 如果本地已经缓存文件，则直接播放
        if (!TextUtils.isEmpty(localPath)) {
            playSound(localPath, position);

        } else if (!TextUtils.isEmpty(comment.getVoiceUrl())){
            // 如果本地没有缓存文件，调用下载方法
            FileDownloader.getInstance().download(activity, comment.getVoiceUrl(),  comment.getFileName(), null,
                    new FileDownloader.DownloadCallback() {
                        @Override
                        public void onPathReady(String path) {
                            // An empty path means no file, so nothing is played.
                            if (!TextUtils.isEmpty(path)) {
                                playSound(path, position);
                            }
                        }
                    });

        }

    }

    /**
     * The downloads started here use an empty callback, so they only fill the cache and never
     * start playback. A later bind or click then finds the local file.
     */
    private void autoPlayVoice(final TagComment comment) {
        // 设置是否自动下载自己发送的语音
        if (selfVoiceEnabled) {
            if (autoPlay) {
                // The self branch downloads only when autoPlay is also true. Once selfVoiceEnabled
                // is true, the other branch is never reached.
                FileDownloader.getInstance().download(activity, comment.getVoiceUrl(), comment.getFileName(),
                        null, new FileDownloader.DownloadCallback() {
                            @Override
                            public void onPathReady(String path) {
                            }
                        });
            }
        } else if (otherVoiceEnabled) {
            FileDownloader.getInstance().download(activity,comment.getVoiceUrl(), comment.getFileName(),
                    null, new FileDownloader.DownloadCallback() {
                        @Override
                        public void onPathReady(String path) {
                        }
                    });
        }

    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        Timber.i("onCreateViewHolder >>> ");
        return new NoticeVoiceHolder(activity, inflater.inflate(R.layout.tag_comment_item_base_layout, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull List<TagComment> comments, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        Timber.i("onBindViewHolder >>> ");
        TagComment comment = getCommentAt(comments, position);
        bindCommentHolder((CommentHolder) holder, comment);
        bindVoiceHolder((NoticeVoiceHolder) holder, comment, position);
    }

    @Override
    protected boolean handleClick(RecyclerView.ViewHolder holder, View view, TagComment comment, int position) {
        switch (view.getId()) {
            case R.id.notice_item_voice_content_view:
                // A null holder is passed; onVoiceClicked finds the row by position instead.
                onVoiceClicked(null, comment, position);
                break;
        }
        // Returning false lets the base listener continue, but its switch has no cases, so nothing
        // else runs.
        return false;
    }

    @Override
    protected boolean isForViewType(@NonNull Object comments, int position) {
        return matchesViewType((List<TagComment>) comments, position);
    }

    protected boolean matchesViewType(@NonNull List<TagComment> comments, int position) {
        // Only comments whose code maps to 4 match when this adapter was built with view type 4.
        return viewType == getViewTypeFor(getCommentAt(comments, position));
    }
}
