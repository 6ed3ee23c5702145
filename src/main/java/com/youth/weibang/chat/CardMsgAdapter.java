/*
 * Renders card chat messages in a chat list as a view-type delegate tied to the type given at
 * construction, 14 for left-side rows and 15 for right-side rows. Each bind parses the message
 * content into a CardMsgDef and picks one of two layouts. A QR-code card reads its image from the
 * file cache, or generates it, and records the path on the message; a plain card shows a top
 * picture. Full binds first set up the shared progress or error view, while payload binds refresh
 * the shared message state and stop for revoked messages. Taps on the content go to
 * handleCardClick.
 */
package com.youth.weibang.chat;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.youth.weibang.R;
import com.youth.weibang.adapter.ClickableAdapter.ChatItemListener;
import com.youth.weibang.feed.holder.SessionItemHolder;
import com.youth.weibang.feed.holder.SessionLinkTextHolder;
import com.youth.weibang.feed.holder.SessionQrHolder;
import com.youth.weibang.chat.msg.BaseChatMessage;
import com.youth.weibang.chat.msg.ChatMessage;
import com.youth.weibang.def.CardMsgDef;
import com.youth.weibang.module.FileCacheManager;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.QrCodeUtil;

import java.util.List;

import timber.log.Timber;

public class CardMsgAdapter extends BaseMessageBinder {
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * The type this delegate was built for; it picks the holder and layout in onCreateViewHolder
     * and is compared with each message's type in isViewTypeMatch.
     */
    private int viewType;

    public CardMsgAdapter(Activity activity, int type) {
        super(activity, type);
        this.activity = activity;
        viewType = type;
        inflater = activity.getLayoutInflater();
    }

    /**
     * Sizes a view in dp, converted to pixels for this activity. The cast requires the view's
     * parent to be a RelativeLayout, or it throws ClassCastException.
     */
    private void setViewSize(View view, int wDp, int hDp) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = DensityUtil.dpToPx(wDp, activity);
        layoutParams.height = DensityUtil.dpToPx(hDp, activity);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Runs on every full bind and every non-hidden payload bind. Each branch sets the views it
     * touches both ways, because a reused holder would otherwise carry a QR card's header, play
     * button or image size into a plain card.
     */
    private void bindCardView(final SessionQrHolder holder, final ChatMessage message) {
        CardMsgDef cardMsgDef = CardMsgDef.newDef(message.getContent());
        setTextWithDefaultColor(holder.titleView, cardMsgDef.getTitle());
        setDescTextAndColor(holder.descView, holder.lineView, cardMsgDef.getSimpleContent(), getDefaultTextColor());
        setContentText(holder.forwardView, message, cardMsgDef.getFromDesc());
        // A card is a QR card only when it has an action whose type is BuildQRCode; a missing
        // action or any other action type takes the plain branch.
        if (cardMsgDef.getActionDef() != null && TextUtils.equals("BuildQRCode", cardMsgDef.getActionDef().getActionType())) {
            holder.playButtonView.setVisibility(View.GONE);
            holder.innerHeaderView.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.VISIBLE);
            holder.funcView.setVisibility(View.VISIBLE);
            holder.innerView.setBackgroundResource(R.drawable.dialog_backg_corner);
            setViewSize(holder.contentImageView, 220, 200);
            // The expired-time view is only made visible for these three types. Other types keep
            // it hidden.
            setViewVisibility(holder.expiredView, View.GONE);
            // The avatar loader follows the card type: loadOrgAvatar for these three types,
            // loadUserAvatar for UserQRCode and loadQunAvatar for QunQRCode. Any other type leaves
            // avatarView2 as it was.
            if (TextUtils.equals("OrgQRCode", cardMsgDef.getType())
                    || TextUtils.equals("VideoQRCode", cardMsgDef.getType())
                    || TextUtils.equals("Notice", cardMsgDef.getType())) {
                setViewVisibility(holder.expiredView, View.VISIBLE);
                ImageLoader.loadOrgAvatar(activity, holder.avatarView2, cardMsgDef.getActionDef().getQrCodeAvatar());
            } else if (TextUtils.equals("UserQRCode", cardMsgDef.getType())) {
                ImageLoader.loadUserAvatar(activity, holder.avatarView2, cardMsgDef.getActionDef().getQrCodeAvatar(), true);
            } else if (TextUtils.equals("QunQRCode", cardMsgDef.getType())) {
                ImageLoader.loadQunAvatar(activity, holder.avatarView2, cardMsgDef.getActionDef().getQrCodeAvatar());
            }
            holder.nameView.setText(cardMsgDef.getTitle());
            holder.expiredView.setText(cardMsgDef.getActionDef().getExpiredDesc());
            holder.funcView.setText(cardMsgDef.getActionDef().getFuncDesc());
            // The cache key is built from both the QR content and the avatar, so a change to
            // either gives a different key.
            String cacheId = FileUtil.buildQrCodeCacheId(cardMsgDef.getActionDef().getQrCode(), cardMsgDef.getActionDef().getQrCodeAvatar());
            String localPath = FileCacheManager.peekInstance().getCachedFileUri(cacheId);
            Timber.i("initCardView >>> localPath = %s", localPath);
            // On a cache hit the stored file is shown and its path is written to the message. On a
            // miss, QrCodeUtil gets the image view and reports the saved path later through the
            // listener, so the message's path stays unset until that callback runs.
            if (!TextUtils.isEmpty(localPath)) {
                message.setLocalImagePath(localPath);
                ImageLoader.loadLocalImage(activity, holder.contentImageView, localPath);
            } else {
                // Generate the QR code image and remember where it was stored
                QrCodeUtil.generateQRCode(activity, holder.contentImageView,
                        cardMsgDef.getActionDef().getQrCode(),
                        cardMsgDef.getActionDef().getQrCodeAvatar(),
                        cardMsgDef.getType(), new QrCodeUtil.OnPathReadyListener() {
                            @Override
                            public void onPathReady(String path) {
                                message.setLocalImagePath(path);
                            }
                        });
            }
        } else {
            // Plain cards hide the QR header, line and function text and drop the dialog
            // background, undoing what a QR card left on a reused holder.
            holder.innerHeaderView.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.GONE);
            holder.funcView.setVisibility(View.GONE);
            holder.innerView.setBackgroundColor(Color.TRANSPARENT);
            setViewSize(holder.contentImageView, 200, 120);
            // NoticeVideo cards show the play button over a cover loaded with loadCoverImage;
            // every other plain card hides the button and loads the top picture normally.
            if (TextUtils.equals("NoticeVideo", cardMsgDef.getType())) {
                holder.playButtonView.setVisibility(View.VISIBLE);
                ImageLoader.loadCoverImage(activity, holder.contentImageView, cardMsgDef.getTopPicUrl(), 0.0F);
            } else {
                holder.playButtonView.setVisibility(View.GONE);
                ImageLoader.loadImage(activity, holder.contentImageView, cardMsgDef.getTopPicUrl());
            }
        }
        setClickListeners(holder, holder.contentView, message);
    }

    /**
     * Types 14 and 15 inflate the left and right layouts into a SessionQrHolder. Any other type
     * gets a SessionLinkTextHolder, but the bind methods cast to SessionQrHolder, so this binder
     * expects 14 or 15.
     */
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            default:
                holder = new SessionLinkTextHolder(activity, inflater.inflate(R.layout.session_item_common_left, parent, false));
                break;
            case 14:
                holder = new SessionQrHolder(activity, inflater.inflate(R.layout.session_item_common_left, parent, false));
                break;
            case 15:
                holder = new SessionQrHolder(activity, inflater.inflate(R.layout.session_item_common_right, parent, false));
                break;
        }
        return holder;
    }

    /**
     * Parses the message content again instead of reusing bind state. QR cards go to
     * onQrCodeCardClicked only when the activity implements ChatItemListener, and are ignored
     * otherwise. All other cards, including those with no action, pass their action def to
     * ActivityLauncher.handleQrAction.
     */
    protected void handleCardClick(View v, ChatMessage message) {
        if (null == message) return;
        CardMsgDef cardMsgDef = CardMsgDef.newDef(message.getContent());
        if (cardMsgDef.getActionDef() != null && TextUtils.equals("BuildQRCode", cardMsgDef.getActionDef().getActionType())) {
            if (activity instanceof ChatItemListener){
                ((ChatItemListener) activity).onQrCodeCardClicked(message, v);
            }
        } else {
            ActivityLauncher.handleQrAction(activity, cardMsgDef.getActionDef());
        }
    }

    /**
     * Full bind: the shared progress or error view is set up with the "notify" tag before the card
     * views.
     */
    @Override
    protected void onBindViewHolder(@NonNull List<BaseChatMessage> messages, int position, @NonNull RecyclerView.ViewHolder holder) {
        ChatMessage chatMessage = toChatMessage(messages, position);

        Timber.i("notifyItemViewChanged >>> msgId = %s, msgType = %s", chatMessage.getMsgId(), chatMessage.getMsgType());

        initProgressOrErrorView((SessionItemHolder) holder, chatMessage, "notify");
        bindCardView((SessionQrHolder) holder, chatMessage);
    }

    /**
     * The payload list is not read; any partial update rebinds the shared state and then, unless
     * hidden, the whole card.
     */
    @Override
    protected void onBindViewHolderWithPayloads(@NonNull List<BaseChatMessage> messages, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ChatMessage chatMessage = toChatMessage(messages, position);

        bindMessage((SessionItemHolder) holder, chatMessage);
        // A revoked message (content hidden) stops after bindMessage, which avoids re-parsing the card and
        // regenerating or reloading the QR image.
        if (chatMessage.isContentHidden()) {
            return;
        }
        bindCardView((SessionQrHolder) holder, chatMessage);
    }

    /**
     * Only the two content view ids are handled, both by handleCardClick; the result is false for
     * every view.
     */
    @Override
    protected boolean onItemClickIntercept(RecyclerView.ViewHolder holder, View v, ChatMessage message) {
        switch (v.getId()) {
            case R.id.session_item_content_view:
            case R.id.session_videoitem_content_iv:
                handleCardClick(v, message);
                break;
        }
        return false;
    }

    /**
     * The items object is cast unchecked to a message list. A position matches when
     * getMessageViewType for its message equals this binder's type.
     */
    @Override
    protected boolean isForViewType(@NonNull Object items, int position) {
        return isViewTypeMatch((List<BaseChatMessage>) items, position);
    }

    protected boolean isViewTypeMatch(@NonNull List<BaseChatMessage> items, int position) {
        return viewType == getMessageViewType(toChatMessage(items, position));
    }
}
