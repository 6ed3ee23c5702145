/*
 * Binds voice-message rows for one view type: 4 uses the left voice layout and 5 the right, while
 * other types get a link-text holder on the common left layout. Binding shows the description, an
 * unread dot and the duration, and may start a background download of the audio into the file
 * cache, based on flags read once in the constructor. A tap on the description or player view
 * marks the message read and looks up the cached file by getVoiceFileName, downloading it first if
 * absent. It then records the local path through ContactSync for the session peer and hands the
 * path to PlayerWidget, whose listener drives the play animation through a ViewSwitcher shared by
 * the binder.
 */
package com.youth.weibang.chat;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.chat.msg.BaseChatMessage;
import com.youth.weibang.chat.msg.ChatMessage;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.event.AudioPlayer;
import com.youth.weibang.event.FileDownloader;
import com.youth.weibang.event.ViewSwitcher;
import com.youth.weibang.feed.holder.SessionItemHolder;
import com.youth.weibang.feed.holder.SessionLinkTextHolder;
import com.youth.weibang.feed.holder.SessionVoiceHolder;
import com.youth.weibang.module.FileCacheManager;
import com.youth.weibang.ui.PlayerWidget;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.NetworkUtil;
import com.youth.weibang.util.ToastUtils;

import java.util.List;

import timber.log.Timber;

public class VoiceMessageAdapter extends BaseMessageBinder {

    private Activity activity;

    /**
     * These three flags are set once in the constructor and never refreshed, so a network change
     * after the binder is created does not change what autoDownloadVoice decides.
     */
    private boolean wifiConnected = false;
    private boolean autoDownloadWifi = false;
    private boolean autoDownloadMobile = false;
    /**
     * One ViewSwitcher serves every row this binder plays, so all playback animations go through
     * the same instance.
     */
    private ViewSwitcher voiceAnimation;

    private int viewType;
    private LayoutInflater inflater;

    public VoiceMessageAdapter(Activity activity, int viewType) {
        super(activity, viewType);

        this.activity = activity;

        this.viewType = viewType;

        inflater = activity.getLayoutInflater();

        wifiConnected = ActivityLauncher.isAutoDownloadAudioByMobile();
        autoDownloadWifi = NetworkUtil.isWifiConnected(activity);
        autoDownloadMobile = NetworkUtil.isNetworkConnected(activity);
        voiceAnimation = new ViewSwitcher();
    }

    @Override
    protected boolean matchesViewType(@NonNull List<BaseChatMessage> items, int position) {
        return viewType == getMessageViewType(toChatMessage(items, position));
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {

        // Only types 4 and 5 produce the SessionVoiceHolder that bindVoiceItem and onVoiceClicked
        // cast to.
        switch (viewType) {

            default:
                return new SessionLinkTextHolder(activity,
                        inflater.inflate(R.layout.session_item_common_left, parent, false));

            case 4:
                return new SessionVoiceHolder(inflater.inflate(R.layout.session_item_voice_left, parent, false));


            case 5:
                return new SessionVoiceHolder(inflater.inflate(R.layout.session_item_voice_right, parent, false));
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull List<BaseChatMessage> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {

        ChatMessage msg = toChatMessage(items, position);

        bindMessage((SessionItemHolder) holder, msg);

        if (msg.isContentHidden()) {
            return;
        }

        bindVoiceItem((SessionVoiceHolder) holder, msg);

    }

    /**
     * Partial refresh path. It redraws the progress or error state and the voice part without
     * bindMessage or the isContentHidden() check. It still runs autoDownloadVoice through
     * bindVoiceItem.
     */
    @Override
    protected void onBindViewHolder(@NonNull List<BaseChatMessage> items, int position, @NonNull RecyclerView.ViewHolder holder) {

        ChatMessage msg = toChatMessage(items, position);
        Timber.i("notifyItemViewChanged >>> msgId = %s, msgType = %s", msg.getMsgId(), msg.getMsgType());

        initProgressOrErrorView((SessionItemHolder) holder, msg, "notify");

        bindVoiceItem((SessionVoiceHolder) holder, msg);

    }

    private void bindVoiceItem(final SessionVoiceHolder holder, final ChatMessage msg) {

        setDescTextAndColor(holder.descView, holder.descLineView, msg.getDescText(), msg.getDescColor());

        int viewType =  holder.getItemViewType();
        // The unread dot shows only on type 4 rows, for messages with isAudioReaded() false and a non-empty id
        // getMsgId().
        setViewVisibility(holder.unreadView, !msg.isAudioReaded() && !TextUtils.isEmpty(msg.getMsgId()) && viewType == 4 ? View.VISIBLE : View.GONE);
        // Shows getVoiceLength() followed by two apostrophes. For example, 12 becomes "12 ''".
        holder.durationView.setText(msg.getVoiceLength() + " \'\'");

        // This runs on every bind, including partial refreshes, so any row bound while its file is
        // not cached may start a download.
        autoDownloadVoice(msg);

        setClickListeners(holder, holder.descView, msg);

        setClickListeners(holder, holder.playerView, msg);

    }

    private void autoDownloadVoice(final ChatMessage msg) {
        // The cache is looked up by getVoiceFileName, the same name passed to download, so a
        // finished download is found here on later binds and on taps.
        String localPath = FileCacheManager.peekInstance().getCachedFileUri(getVoiceFileName(msg));

        Timber.i("autoDownloadVoice >>> getFileName = %s, localPath = %s", msg.getFileName(), localPath);

        if (TextUtils.isEmpty(localPath)) {

            // A download starts only when nothing is cached and either wifiConnected and
            // autoDownloadMobile are both true, or wifiConnected is false and autoDownloadWifi is
            // true. Both callbacks are empty, so the file is only stored: it is neither played nor
            // recorded with ContactSync here.
            if (wifiConnected) {
                if (autoDownloadMobile) {
                    FileDownloader.getInstance().download(activity, msg.getFileUrl(), getVoiceFileName(msg), null, new FileDownloader.DownloadCallback() {
                        @Override
                        public void onPathReady(String path) {

                        }
                    });
                }
            } else if (autoDownloadWifi) {
                FileDownloader.getInstance().download(activity, msg.getFileUrl(), getVoiceFileName(msg), null, new FileDownloader.DownloadCallback() {
                    @Override
                    public void onPathReady(String path) {

                    }
                });
            }

        }
    }

    private void onVoiceClicked(final SessionVoiceHolder holder, final ChatMessage msg) {

        // Marking the message read and hiding the dot happen before any file lookup, so both take
        // effect even if playback never starts.
        msg.setAudioReaded(true);

        holder.unreadView.setVisibility(View.GONE);

        // The session peer is the other party. If the current user sent the message, it is getToUid();
        // otherwise it is the sender getSenderId().
        final String sessionTarget = TextUtils.equals(getCurrentUserId(), msg.getSenderId()) ? msg.getToUid() : msg.getSenderId();

        final String fileName = getVoiceFileName(msg);

        // A non-empty result means the file is already cached and can be played without a network
        // request.
        final String localPath = FileCacheManager.peekInstance().getCachedFileUri(fileName);

        Timber.i("onVoiceClicked >>> localPath = %s, fileName = %s", localPath, fileName);

        if (!TextUtils.isEmpty(localPath)) {

            // Records the cached path for this message id in the SESSION_PERSON session keyed by
            // sessionTarget, then plays it.
            ContactSync.updateSessionLocalUrl(SessionListDef1.SessionType.SESSION_PERSON, sessionTarget,
                    msg.getMsgId(), localPath, 1);

            playVoice(holder, localPath);

        } else {
            // With no cached file and an empty getFileUrl(), the tap does nothing beyond marking the
            // message read.
            if (!TextUtils.isEmpty(msg.getFileUrl())) {
               // The download reuses fileName, so the file lands under the cache key checked
               // above. The callback records and plays only when it receives a non-empty path.
               FileDownloader.getInstance().download(activity, msg.getFileUrl(), fileName, null, new FileDownloader.DownloadCallback() {
                   @Override
                   public void onPathReady(String path) {
                       if (!TextUtils.isEmpty(path)) {

                           ContactSync.updateSessionLocalUrl(SessionListDef1.SessionType.SESSION_PERSON, sessionTarget,
                                   msg.getMsgId(), path, 1);

                           playVoice(holder, path);
                       }
                   }
               });
            }
        }
    }

    private void playVoice(final SessionVoiceHolder holder, String path) {
        // An empty path is ignored. Otherwise the holder's animation views are tied to the
        // player's events: prepared switches the animation on, while stop, completion or error
        // switch it back with hideAndShow, and an error also shows a toast. Progress updates are
        // ignored.
        if (!TextUtils.isEmpty(path)) {
            PlayerWidget.getInstance().addPlayListener(path, new AudioPlayer.PlayerListener() {
                @Override
                public void onError2() {
                    voiceAnimation.hideAndShow(holder.animView, holder.animBgView);
                    ToastUtils.showText(activity, "语音播放失败!");
                }

                @Override
                public void onPrepared2() {
                    voiceAnimation.switchTo(holder.animView, holder.animBgView);
                }

                @Override
                public void onProgress(int progress, int duration) {
                }

                @Override
                public void onStop() {
                    voiceAnimation.hideAndShow(holder.animView, holder.animBgView);
                }

                @Override
                public void onComplete() {
                    voiceAnimation.hideAndShow(holder.animView, holder.animBgView);
                }
            });
        }
    }

    @Override
    protected boolean onItemClickIntercept(RecyclerView.ViewHolder holder, View view, ChatMessage msg) {

        // The description and the player view both start playback. The null check guards the cast,
        // and false is returned for every id.
        int id = view.getId();
        switch (id) {
            case R.id.session_item_desc_tv: {
                if (holder != null) {
                    onVoiceClicked((SessionVoiceHolder) holder, msg);
                }
                break;
            }
            case R.id.session_voiceitem_player_view: {
                if (holder != null) {
                    onVoiceClicked((SessionVoiceHolder) holder, msg);
                }
                break;
            }
            default:
                break;
        }

        return false;
    }

    /**
     * Falls back to the name taken from the download URL getFileUrl() when getFileName() is empty. This keeps the
     * cache key for playback the same as the one used for the download.
     */
    protected String getVoiceFileName(ChatMessage msg) {
        String filePath = msg.getFileName();
        if (TextUtils.isEmpty(filePath)) {
            filePath = FileUtil.getFileNameFromUrl(msg.getFileUrl());
        }
        return filePath;
    }
}
