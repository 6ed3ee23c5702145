/*
 * Shows discussion-group chat messages in a list, one row per LabelDiscussionGroupChatsDef.
 * getItemViewType sorts each message into one of ten LayoutType values, by whether the current
 * user sent it (right side) or not (left side) and by its message type. getView turns that number
 * back into a LayoutType and binds the time, avatar, nickname and send status shared by all rows.
 * It then calls one binder per content kind: text, picture, voice, video or position. Voice rows
 * download audio through FileDownloader, report read state through LabelApi and play through
 * PlayerWidget while audioPlayer swaps the voice icons. Long presses open a copy/share menu, and
 * links are not clickable while that menu is open.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api2.LabelApi;
import com.youth.weibang.api2.PomeloMessageHub;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.def.LabelDiscussionGroupChatsDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.PosMsgDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.event.AudioPlayer;
import com.youth.weibang.event.EmojiSpanner;
import com.youth.weibang.event.FileDownloader;
import com.youth.weibang.event.ViewSwitcher;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ClipboardUtils;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.ThemeHelper;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.ui.PlayerWidget;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.LinkifyHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子讨论组消息的Adapter
 */

public class HobbyDiscussGroupAdapter extends BaseAdapter {

    /**
     * Context for image loading, toasts, theme lookup, dialogs and starting activities in every
     * binder.
     */
    Activity        activity;
    /**
     * Receives avatar, image and resend taps; each call site checks it for null, so it may be
     * absent.
     */
    private ItemActionListener listener;
    /**
     * Backing list of messages; a null list counts as zero rows.
     */
    private List<LabelDiscussionGroupChatsDef>  items;

    /**
     * Linkifies text views in setDescText and turns link clicks off and on around the long-press
     * menu.
     */
    private LinkifyHelper   textHelper;         //文字内容相关
    /**
     * Turns message text into the large-emoji text that setDescText puts on a view.
     */
    private EmojiSpanner mediaHelper;
    /**
     * Swaps the two voice icons during playback: switchTo when the player is prepared, hideAndShow
     * on error, completion or stop.
     */
    private ViewSwitcher audioPlayer;

    /**
     * When true, bindAudioMessage downloads missing audio only if allowAutoDownload is also true,
     * and autoPlayAudio is then never checked.
     */
    private boolean autoDownloadAudio;
    /**
     * Checked only when autoDownloadAudio is false; it then downloads missing audio with no
     * further gate.
     */
    private boolean autoPlayAudio;
    /**
     * Second gate, used only in the autoDownloadAudio branch.
     */
    private boolean allowAutoDownload;

    /**
     * Each ordinal is the view type id that getItemViewType returns and fromIndex decodes.
     * Reordering the values changes those ids, and the value count sets getViewTypeCount. The
     * order runs LEFT_TEXT 0, RIGHT_TEXT 1, LEFT_PIC 2 and so on up to RIGHT_POS 9.
     */
    public enum LayoutType {
        LAYOUT_LEFT_TEXT,
        LAYOUT_RIGHT_TEXT,
        LAYOUT_LEFT_PIC,
        LAYOUT_RIGHT_PIC,
        LAYOUT_LEFT_VOICE,
        LAYOUT_RIGHT_VOICE,
        LAYOUT_LEFT_VIDEO,
        LAYOUT_RIGHT_VIDEO,
        LAYOUT_LEFT_POS,
        LAYOUT_RIGHT_POS;

        /**
         * Maps a view type id back to its value and falls back to LAYOUT_LEFT_TEXT outside the
         * valid range, for example 3 gives LAYOUT_RIGHT_PIC, while -1 or 10 give LAYOUT_LEFT_TEXT.
         */
        public static LayoutType fromIndex(int index) {
            if (index < 0 || index >= LayoutType.values().length) {
                return LAYOUT_LEFT_TEXT;
            }

            return LayoutType.values()[index];
        }

    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With a null or empty list this returns a new empty message, not null, so callers can
        // cast and read it. On a non-empty list, List.get still throws for a position out of
        // range.
        return (items != null && items.size() > 0) ? items.get(position) : new LabelDiscussionGroupChatsDef();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it changes when messages are inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // getItem never returns null, so the getters below are called without a check.
        LabelDiscussionGroupChatsDef item = (LabelDiscussionGroupChatsDef) getItem(position);

        // 根据消息类型返回对应的布局类型
        PomeloMessageHub.MessageType msgType = PomeloMessageHub.MessageType.fromCode(item.getMsgType());
        // Chosen along two axes: sender side first, then message type.
        LayoutType layoutType;

        // 发送消息一边
        if (TextUtils.equals(item.getUid(), SyncManager.getCurrentUid())) {
            switch (msgType) {
                case MSG_LABEL_DISCUSSION_GROUP_TEXT:
                    layoutType = LayoutType.LAYOUT_RIGHT_TEXT;
                    break;
                case MSG_LABEL_DISCUSSION_GROUP_PIC:
                    layoutType = LayoutType.LAYOUT_RIGHT_PIC;
                    break;
                case MSG_LABEL_DISCUSSION_GROUP_AUDIO:
                    layoutType = LayoutType.LAYOUT_RIGHT_VOICE;
                    break;
                case MSG_LABEL_DISCUSSION_GROUP_VIDEO:
                    layoutType = LayoutType.LAYOUT_RIGHT_VIDEO;
                    break;
                case MSG_SEND_TAG_GROUP_POS:
                    layoutType = LayoutType.LAYOUT_RIGHT_POS;
                    break;
                // Any message type not listed here uses the text layout on the same side.
                default:
                    layoutType = LayoutType.LAYOUT_RIGHT_TEXT;
                    break;
            }
        } else {
            // 接收消息一边
            switch (msgType) {
                case MSG_LABEL_DISCUSSION_GROUP_TEXT:
                    layoutType = LayoutType.LAYOUT_LEFT_TEXT;
                    break;
                case MSG_LABEL_DISCUSSION_GROUP_PIC:
                    layoutType = LayoutType.LAYOUT_LEFT_PIC;
                    break;
                case MSG_LABEL_DISCUSSION_GROUP_AUDIO:
                    layoutType = LayoutType.LAYOUT_LEFT_VOICE;
                    break;
                case MSG_LABEL_DISCUSSION_GROUP_VIDEO:
                    layoutType = LayoutType.LAYOUT_LEFT_VIDEO;
                    break;
                case MSG_SEND_TAG_GROUP_POS:
                    layoutType = LayoutType.LAYOUT_LEFT_POS;
                    break;
                default:
                    layoutType = LayoutType.LAYOUT_LEFT_TEXT;
                    break;
            }
        }

        // For example, a received audio message gives LAYOUT_LEFT_VOICE, ordinal 4, and a sent
        // position message gives LAYOUT_RIGHT_POS, ordinal 9.
        return layoutType.ordinal();
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType can return; ten here, one per LayoutType.
        return LayoutType.values().length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Turns the ordinal back into the enum so one switch can choose the binder. ListView only
        // passes back a recycled view of the same type, so its holder matches this layout.
        LayoutType layoutType = LayoutType.fromIndex(getItemViewType(position));
        ViewHolder vh;

        // A row with no recycled view gets a new holder, stored as the view's tag so later
        // recycles can reuse it.
        if (convertView == null) {
            vh = new ViewHolder();

            layoutType.ordinal();

            vh.nicknameText     = (TextView) convertView.findViewById(R.id.session_item_nickname_tv);
            vh.avatarImage      = (SimpleDraweeView) convertView.findViewById(R.id.session_item_avatar_iv);
            vh.avatarBoundIcon  = convertView.findViewById(R.id.session_item_avatar_bg_iv);
            // The avatar background is hidden in every newly built row.
            vh.avatarBoundIcon.setVisibility(View.GONE);
            vh.nicknameTimeText = (TextView) convertView.findViewById(R.id.session_item_nickname_time_tv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Fetched after the holder is ready; it is the same message that chose the layout type
        // above.
        LabelDiscussionGroupChatsDef item = (LabelDiscussionGroupChatsDef) getItem(position);

        // 绑定通用View数据
        bindCommonViews(vh, item, layoutType);

        // 绑定特定布局View数据
        switch (layoutType) {
            // Every LayoutType value has a case, so each row gets exactly one content binder.
            case LAYOUT_LEFT_TEXT:
            case LAYOUT_RIGHT_TEXT:
                bindTextMessage(vh, item);
                break;
            case LAYOUT_LEFT_PIC:
            case LAYOUT_RIGHT_PIC:
                bindPicMessage(vh, item);
                break;
            case LAYOUT_LEFT_VIDEO:
            case LAYOUT_RIGHT_VIDEO:
                bindVideoMessage(vh, item);
                break;
            case LAYOUT_LEFT_POS:
            case LAYOUT_RIGHT_POS:
                bindPosMessage(vh, item, layoutType);
                break;
            case LAYOUT_LEFT_VOICE:
            case LAYOUT_RIGHT_VOICE:
                bindAudioMessage(vh, item, layoutType);
                break;
        }

        return convertView;
    }

    // 绑定通用View: 时间、头像、昵称、发送状态
    private void bindCommonViews(ViewHolder vh, final LabelDiscussionGroupChatsDef item, LayoutType layoutType) {
        if (vh == null || item == null) {
            return;
        }

        // The message time goes in the nickname-time view for both sides.
        String msgTime = TimeUtils.formatSmart(item.getMsgTime());
        vh.nicknameTimeText.setText(msgTime);

        // The thumbnail URL on the message comes first. If it is empty, the avatar comes from the
        // user record looked up by uid.
        String avatarUrl = item.getAvatarThumbnailUrl();
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarUrl = UserInfoDef.getDbUserDef(item.getUid()).getAvatarThumbnailUrl();
        }
        ImageLoader.loadAvatar(activity, vh.avatarImage, avatarUrl, true);

        // The listener is set again on every bind, so a recycled row reports the uid of the
        // message it now shows.
        vh.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAvatarClick(item.getUid());
                }
            }
        });

        // Only left-side layouts set the nickname. A recycled right-side row keeps whatever its
        // layout holds.
        if (layoutType == LayoutType.LAYOUT_LEFT_PIC ||
                layoutType == LayoutType.LAYOUT_LEFT_POS ||
                layoutType == LayoutType.LAYOUT_LEFT_TEXT ||
                layoutType == LayoutType.LAYOUT_LEFT_VIDEO ||
                layoutType == LayoutType.LAYOUT_LEFT_VOICE) {
            vh.nicknameText.setText(item.getNickname());
        }

        // Only sent messages show a sending spinner or a failed icon.
        if (layoutType == LayoutType.LAYOUT_RIGHT_TEXT ||
                layoutType == LayoutType.LAYOUT_RIGHT_POS ||
                layoutType == LayoutType.LAYOUT_RIGHT_PIC ||
                layoutType == LayoutType.LAYOUT_RIGHT_VOICE ||
                layoutType == LayoutType.LAYOUT_RIGHT_VIDEO) {
            // 尚无msgId的消息显示发送中或发送失败
            if (TextUtils.isEmpty(item.getMsgId()) && item.isMsgSendSucceed()) {
                vh.sendingProgress.setVisibility(View.VISIBLE);
                vh.sendFailedIcon.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(item.getMsgId()) && !item.isMsgSendSucceed()) {
                vh.sendingProgress.setVisibility(View.GONE);
                vh.sendFailedIcon.setVisibility(View.VISIBLE);
            } else {
                vh.sendingProgress.setVisibility(View.GONE);
                vh.sendFailedIcon.setVisibility(View.GONE);
            }

            // Tapping the failed icon passes the whole message to the listener for resending. The
            // handler is set even while the icon is hidden.
            vh.sendFailedIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onResendItem(item);
                    }
                }
            });
        }

        // Not every layout has a description view, hence the null check.
        if (vh.descText != null) {
            vh.descText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    // 绑定文本消息
    private void bindTextMessage(ViewHolder vh, final LabelDiscussionGroupChatsDef item) {

        if (vh == null || item == null) {
            return;
        }

        // LinkMovementMethod makes the link spans added by setDescText respond to taps.
        vh.contentText.setMovementMethod(LinkMovementMethod.getInstance());
        setDescText(vh.contentText, item.getTextContent());

        vh.contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Returning true consumes the long press, so no click fires after the menu opens.
        vh.contentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                showItemMenu(item);

                return true;
            }
        });
    }

    // 绑定图片消息
    private void bindPicMessage(ViewHolder vh, final LabelDiscussionGroupChatsDef item) {
        if (vh == null || item == null) {
            return;
        }

        // Any exception from this description block, such as a color lookup, is printed. Binding
        // then continues, so the thumbnail still loads.
        try {
            if (!TextUtils.isEmpty(item.getDescText())) {
                // 设置描述文字颜色
                vh.descText.setVisibility(View.VISIBLE);
                vh.descDivider.setVisibility(View.VISIBLE);

                setDescText(vh.descText, item.getDescText());

                if (!TextUtils.isEmpty(item.getDescColor())) {

                    // Special case: under the Weibang6 theme, a description colored "#404040" on
                    // the current user's own message is drawn white. Every other non-empty color
                    // goes through SkinUtil.
                    if (ThemeHelper.getThemeStyle(activity) == R.style.youth_weibang_Skin_Weibang6 &&
                            TextUtils.equals(item.getDescColor(), "#404040") &&
                            TextUtils.equals(item.getUid(), SyncManager.getCurrentUid())) {
                        vh.descText.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        vh.descText.setTextColor(SkinUtil.getColorFromString(item.getDescColor()));
                    }
                }
            } else {
                // Hiding the description and divider keeps a recycled row from showing the
                // previous message's text.
                vh.descText.setVisibility(View.GONE);
                vh.descDivider.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 显示缩略图
        ImageLoader.loadPicThumbnail(activity, vh.picImage, item.getThumbnailImgUrl());

        // Tapping the picture gives the original image URL to the listener.
        vh.picContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(item.getOriginalImgUrl());
                }
            }
        });

        vh.picContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showItemMenu(item);

                return true;
            }
        });
    }

    // 绑定语音消息
    private void bindAudioMessage(final ViewHolder vh, final LabelDiscussionGroupChatsDef item, LayoutType layoutType) {
        if (vh == null || item == null) {
            return;
        }

        // 设置描述文字颜色
        setDescText(vh.descText, item.getDescText());
        if (!TextUtils.isEmpty(item.getDescColor())) {

            if (ThemeHelper.getThemeStyle(activity) == R.style.youth_weibang_Skin_Weibang6 &&
                    TextUtils.equals(item.getDescColor(), "#404040") &&
                    TextUtils.equals(item.getUid(), SyncManager.getCurrentUid())) {
                vh.descText.setTextColor(Color.parseColor("#ffffff"));
            } else {
                vh.descText.setTextColor(SkinUtil.getColorFromString(item.getDescColor()));
            }
        }

        // The unread dot shows only on received voice messages that have a msgId and are not read
        // yet. Sent messages and messages without a msgId never show it.
        if (item.isAudioReaded() || TextUtils.isEmpty(item.getMsgId())) {
            vh.unreadDot.setVisibility(View.GONE);
        } else if (layoutType == LayoutType.LAYOUT_LEFT_VOICE) {
            vh.unreadDot.setVisibility(View.VISIBLE);
        } else {
            vh.unreadDot.setVisibility(View.GONE);
        }
        // The length is followed by " ''", for example 5 becomes "5 ''".
        vh.voiceLengthText.setText(item.getAudioLength() + " ''");

        // Auto-download runs only when no local file is recorded, so a row re-bound after a
        // download does not fetch again.
        if (TextUtils.isEmpty(item.getLocalAudioUrl())) {
            // 设置自动下载/播放
            if (autoDownloadAudio) {

                if (allowAutoDownload) {
                    // No progress bar is passed, so this download is silent. The path is stored on
                    // the message and sent to LabelApi with a last argument of 0, while the tap
                    // handler passes 1.
                    downloadAudio(item, null, new AudioPathCallback() {
                        @Override
                        public void onAudioPathReady(String path) {
                            item.setLocalAudioUrl(path);
                            LabelApi.updateDiscussionGroupAudioRead(item.getDiscussionGroupId(), item.getMsgId(), path, 0);
                        }
                    });
                }

            }
            else if (autoPlayAudio) {
                downloadAudio(item, null, new AudioPathCallback() {
                    @Override
                    public void onAudioPathReady(String path) {
                        item.setLocalAudioUrl(path);
                        LabelApi.updateDiscussionGroupAudioRead(item.getDiscussionGroupId(), item.getMsgId(), path, 0);
                    }
                });
            }
        }
        // The download progress bar starts hidden. Only the tap download passes it to
        // FileDownloader.
        vh.picProgress.setVisibility(View.GONE);

        // A tap marks the message read and hides the dot before playback starts, whether or not
        // playback succeeds.
        vh.voiceContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setAudioReaded(true);
                vh.unreadDot.setVisibility(View.GONE);

                // A local file plays at once. Otherwise a remote URL is downloaded with visible
                // progress and then played. With neither, a toast reports failure.
                if (!TextUtils.isEmpty(item.getLocalAudioUrl())) {
                    // 本地文件
                    LabelApi.updateDiscussionGroupAudioRead(item.getDiscussionGroupId(), item.getMsgId(), item.getLocalAudioUrl(), 1);
                    playAudio(vh, item.getLocalAudioUrl());
                } else if (!TextUtils.isEmpty(item.getAudioUrl())) {
                    // 网络文件, 先下载
                    downloadAudio(item, vh.picProgress, new AudioPathCallback() {
                        @Override
                        public void onAudioPathReady(String path) {
                            // An empty path from the downloader counts as a failed download.
                            if (!TextUtils.isEmpty(path)) {
                                item.setLocalAudioUrl(path);
                                LabelApi.updateDiscussionGroupAudioRead(item.getDiscussionGroupId(), item.getMsgId(), item.getLocalAudioUrl(), 1);

                                playAudio(vh, path);
                            } else {
                                ToastUtils.showText(activity, "播放语音失败");
                            }
                        }
                    });
                } else {
                    ToastUtils.showText(activity, "播放语音失败");
                }
            }
        });
    }

    // 绑定位置消息
    private void bindPosMessage(ViewHolder vh, final LabelDiscussionGroupChatsDef item, LayoutType layoutType) {

        if (vh == null || item == null) {
            return;
        }

        // The position record is looked up by msgId when there is one, otherwise by the client
        // guid of a not-yet-acknowledged message. If neither finds it, the method returns and
        // leaves the map views as they were.
        PosMsgDef posMsgDef = null;
        if (!TextUtils.isEmpty(item.getMsgId())) {
            posMsgDef = PosMsgDef.getDbPosMsgDefByMsgId(item.getMsgId(), item.getMsgType());
        } else if (!TextUtils.isEmpty(item.getMsgGuid())) {
            posMsgDef = PosMsgDef.getDbPosMsgDefByMsgGuid(item.getMsgGuid(), item.getMsgType());
        }
        if (posMsgDef == null) {
            return;
        }
        // A final copy so the click handler can capture it.
        final PosMsgDef finalPosMsgDef = posMsgDef;

        // With a title, the title goes on the first line and the address on the second, hidden
        // when empty. Without a title, the address moves up to the title line and the second line
        // is cleared and hidden.
        if (!TextUtils.isEmpty(finalPosMsgDef.getAddressTitle())) {
            vh.addressTitleText.setText(finalPosMsgDef.getAddressTitle());
            vh.addressText.setText(finalPosMsgDef.getAddress());

            if(!TextUtils.isEmpty(finalPosMsgDef.getAddress())){
                vh.addressText.setVisibility(View.VISIBLE);
            }else{
                vh.addressText.setVisibility(View.GONE);
            }
        } else {
            vh.addressTitleText.setText(finalPosMsgDef.getAddress());
            vh.addressText.setText("");
            vh.addressText.setVisibility(View.GONE);
        }

        // On the right side only the address color changes, depending on the theme. On the left
        // side the address is fixed gray and the title uses the session text color resource.
        if(layoutType == LayoutType.LAYOUT_RIGHT_POS){
            if (ThemeHelper.getThemeStyle(activity) == R.style.youth_weibang_Skin_Weibang6) {
                vh.addressText.setTextColor(Color.parseColor("#dae9ff"));
            } else {
                vh.addressText.setTextColor(Color.parseColor("#4c4c4c"));
            }
        } else {
            vh.addressText.setTextColor(Color.parseColor("#888888"));
            vh.addressTitleText.setTextColor(activity.getResources().getColor(R.color.session_black_text_color));
        }

        // The map snapshot image comes from the position record, not from the chat message.
        ImageLoader.loadPosImage(activity, vh.mapImage, finalPosMsgDef.getImageUrl());

        // 点击打开位置
        vh.mapContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.shareLocation(
                        activity,
                        finalPosMsgDef.getAddress(),
                        finalPosMsgDef.getAddressTitle(),
                        finalPosMsgDef.getLatitude(),
                        finalPosMsgDef.getLongitude());
            }
        });

        vh.mapContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showItemMenu(item);
                return true;
            }
        });
    }

    // 绑定视频消息
    private void bindVideoMessage(ViewHolder vh, final LabelDiscussionGroupChatsDef item) {

        if (vh == null || item == null) {
            return;
        }

        // Same description handling as picture messages, including the Weibang6 white-text case
        // and catching exceptions.
        try {
            if (!TextUtils.isEmpty(item.getDescText())) {
                // 设置描述文字颜色
                vh.descText.setVisibility(View.VISIBLE);
                vh.descDivider.setVisibility(View.VISIBLE);

                setDescText(vh.descText, item.getDescText());

                if (!TextUtils.isEmpty(item.getDescColor())) {

                    if (ThemeHelper.getThemeStyle(activity) == R.style.youth_weibang_Skin_Weibang6 &&
                            TextUtils.equals(item.getDescColor(), "#404040") &&
                            TextUtils.equals(item.getUid(), SyncManager.getCurrentUid())) {
                        vh.descText.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        vh.descText.setTextColor(SkinUtil.getColorFromString(item.getDescColor()));
                    }
                }
            } else {
                vh.descText.setVisibility(View.GONE);
                vh.descDivider.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        vh.videoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item.getVideoUrl())) {
                    String url = item.getVideoUrl();

                    if (!TextUtils.isEmpty(url)) {
                        if (!url.startsWith("http://") && !url.startsWith("https://")) {
                            url = "http://" + url;
                        }

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        activity.startActivity(intent);
                        return;
                    }
                }
                ToastUtils.showText(activity, "链接不合法");
            }
        });
    }

    // 事件回调
    public interface ItemActionListener {
        void onResendItem(LabelDiscussionGroupChatsDef item);
        void onImageClick(String url);
        void onAvatarClick(String uid);
    }

    /**
     * A null message returns without calling back. The progress bar may be null for silent
     * downloads, and a null callback is ignored.
     */
    private void downloadAudio(LabelDiscussionGroupChatsDef item, ProgressBar picProgress, final AudioPathCallback callback) {
        if (item == null) {
            return;
        }

        FileDownloader.getInstance().download(activity, item.getAudioUrl(), item.getFileName(), picProgress, new FileDownloader.DownloadCallback(){
            @Override
            public void onPathReady(String path) {
                if (callback != null) {
                    callback.onAudioPathReady(path);
                }
            }
        });
    }

    /**
     * Does nothing for a null holder or an empty path. Otherwise it registers a listener with the
     * PlayerWidget singleton under this path. The listener's callbacks only swap this row's voice
     * icons and report errors.
     */
    private void playAudio(final ViewHolder vh, final String audioPath) {
        if (vh == null || TextUtils.isEmpty(audioPath)) {
            return;
        }

        PlayerWidget.getInstance().addPlayListener(audioPath, new AudioPlayer.PlayerListener() {
            @Override
            public void onPrepared2() {
                // Once the player is prepared, the icons switch to the playing state.
                audioPlayer.switchTo(vh.leftVoiceIcon, vh.rightVoiceIcon);
            }

            @Override
            public void onProgress(int current, int duration) {

            }

            @Override
            public void onError2() {
                audioPlayer.hideAndShow(vh.leftVoiceIcon, vh.rightVoiceIcon);
                ToastUtils.showText(activity, "语音播放失败");
            }

            @Override
            public void onComplete() {
                audioPlayer.hideAndShow(vh.leftVoiceIcon, vh.rightVoiceIcon);
            }

            @Override
            public void onStop() {
                audioPlayer.hideAndShow(vh.leftVoiceIcon, vh.rightVoiceIcon);
            }
        });
    }

    /**
     * Only text and picture messages get menu entries. Text gets copy and share with content type
     * 1; a picture gets share of its thumbnail URL and description with type 2. Other types build
     * an empty list, and no dialog opens.
     */
    private void showItemMenu(final LabelDiscussionGroupChatsDef item) {
        if (item == null) {
            return;
        }

        List<ListMenuItem> menus = new ArrayList<>();

        PomeloMessageHub.MessageType msgType = PomeloMessageHub.MessageType.fromCode(item.getMsgType());

        if (msgType == PomeloMessageHub.MessageType.MSG_LABEL_DISCUSSION_GROUP_TEXT ||
                msgType == PomeloMessageHub.MessageType.MSG_LABEL_DISCUSSION_GROUP_PIC) {

            if (msgType == PomeloMessageHub.MessageType.MSG_LABEL_DISCUSSION_GROUP_TEXT) {
                // Copy is offered only on HONEYCOMB and later.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    menus.add(new ListMenuItem("复制", new ListMenuItem.ListMenuItemCallback() {
                        @Override
                        public void onItemClick() {
                            ClipboardUtils.copyToClipboard(activity, item.getTextContent());
                            ToastUtils.showText(activity, "内容已复制到剪切板");
                        }
                    }));
                }
            }

            if (msgType == PomeloMessageHub.MessageType.MSG_LABEL_DISCUSSION_GROUP_TEXT) {
                ListMenuItem shareMenuItem = new ListMenuItem("分享", new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        ActivityLauncher.startShare(activity,  item.getTextContent(), 1, "");
                    }
                });

                menus.add(shareMenuItem);
            }else if (msgType == PomeloMessageHub.MessageType.MSG_LABEL_DISCUSSION_GROUP_PIC) {
                ListMenuItem shareMenuItem = new ListMenuItem("分享", new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        ActivityLauncher.startShare(activity,  item.getThumbnailImgUrl(), 2, item.getDescText());
                    }
                });

                menus.add(shareMenuItem);
            }
        }

        // Link clicks stay off while the dialog is shown and come back in its dismiss listener, so
        // a long press on linked text does not also open the link.
        if (menus.size() > 0) {
            // 暂时禁用链接可点击性
            textHelper.setLinkClickable(false);

            DialogUtils.showListDialogWithDismiss(activity, item.getNickname(), menus, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    textHelper.setLinkClickable(true);
                }
            });
        }
    }

    /**
     * Emoji spans are built first. linkify runs afterwards on the view, so it works on the text
     * just set.
     */
    private void setDescText(TextView tv, String message) {
        tv.setText(mediaHelper.buildLargeEmojiText(message));
        textHelper.linkify(tv);
    }

    /**
     * One holder type serves all ten layouts. Each binder uses only the fields its layout has, and
     * the rest stay null.
     */
    public static class ViewHolder {
        public SimpleDraweeView avatarImage; // 头像
        public View avatarBoundIcon; // 头像背景View
        public TextView nicknameTimeText; // 消息时间
        public TextView nicknameText; // 用户昵称

        // 普通文本类View
        public View contentContainer;
        public TextView contentText;
        public ImageView sendFailedIcon;
        public ProgressBar sendingProgress;

        // 图片布局View
        public View picContainer;
        public SimpleDraweeView picImage;
        public ProgressBar picProgress;
        public TextView descText;
        public View descDivider;

        // 语音布局View
        public View voiceContainer;
        public ImageView leftVoiceIcon;
        public TextView voiceLengthText;
        public ImageView rightVoiceIcon;
        public ImageView unreadDot;

        // 视频布局View
        public ImageView videoIcon;

        // 位置布局View
        public View mapContainer;
        public SimpleDraweeView mapImage;
        public TextView addressTitleText;
        public TextView addressText;

    }

    /**
     * Receives the downloaded audio path. The tap handler treats an empty path as a failed
     * download.
     */
    public interface AudioPathCallback {
        void onAudioPathReady(String path);
    }
}
