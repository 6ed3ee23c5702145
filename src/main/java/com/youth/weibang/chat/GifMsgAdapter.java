/*
 * Renders animated-image chat messages as a view-type delegate for type 16 (left) or 17 (right).
 * Binding loads the message's original URL into the holder's image view. Taps on the content are
 * forwarded to the hosting activity as an image click. Full binds set up the shared progress or
 * error view first; payload binds refresh the shared message state and skip the image for revoked
 * messages.
 */
package com.youth.weibang.chat;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youth.weibang.R;
import com.youth.weibang.adapter.ClickableAdapter.ChatItemListener;
import com.youth.weibang.feed.holder.SessionGifHolder;
import com.youth.weibang.feed.holder.SessionItemHolder;
import com.youth.weibang.feed.holder.SessionLinkTextHolder;
import com.youth.weibang.chat.msg.BaseChatMessage;
import com.youth.weibang.chat.msg.ChatMessage;
import com.youth.weibang.util.ImageLoader;

import java.util.List;

import timber.log.Timber;

public class GifMsgAdapter extends BaseMessageBinder {
    private Activity activity;
    private LayoutInflater inflater;
    private int viewType;

    public GifMsgAdapter(Activity activity, int type) {
        super(activity, type);
        this.activity = activity;
        viewType = type;
        inflater = activity.getLayoutInflater();
    }

    /**
     * The original URL is loaded, not the thumbnail; the thumbnail URL appears only in the log.
     */
    private void bindGifView(final SessionGifHolder holder, final ChatMessage message) {
        Timber.i("initGifView >>> getPMThumbnailUrl = %s, getPMOriginalUrl = %s", message.getThumbnailUrl(), message.getOriginalUrl());

        ImageLoader.loadImage(activity, holder.gifView, message.getOriginalUrl());
        setClickListeners(holder, holder.contentView, message);
    }

    /**
     * Types 16 and 17 inflate the left and right layouts into a SessionGifHolder. Any other type
     * gets a SessionLinkTextHolder, while binding casts to SessionGifHolder, so this binder
     * expects 16 or 17.
     */
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        RecyclerView.ViewHolder holder;

        switch (viewType) {
            default:
                holder = new SessionLinkTextHolder(activity, inflater.inflate(R.layout.session_item_common_left, parent, false));
                break;
            case 16:
                holder = new SessionGifHolder(activity, inflater.inflate(R.layout.session_item_common_left, parent, false));
                break;
            case 17:
                holder = new SessionGifHolder(activity, inflater.inflate(R.layout.session_item_common_right, parent, false));
                break;
        }
        return holder;
    }

    /**
     * Forwards to onImageClicked only when the activity implements ChatItemListener; otherwise the
     * tap does nothing.
     */
    protected void onPicClicked(final ChatMessage message, View v) {
        Timber.i("onPicClicked >>> ");

        if (activity instanceof ChatItemListener){
            ((ChatItemListener) activity).onImageClicked(message, v);
        }
    }

    /**
     * Full bind: the shared progress or error view is set up with the "notify" tag before the
     * image is loaded.
     */
    @Override
    protected void onBindViewHolder(@NonNull List<BaseChatMessage> messages, int position, @NonNull RecyclerView.ViewHolder holder) {
        ChatMessage chatMessage = toChatMessage(messages, position);

        Timber.i("notifyItemViewChanged >>> msgId = %s, msgType = %s", chatMessage.getMsgId(), chatMessage.getMsgType());

        initProgressOrErrorView((SessionItemHolder) holder, chatMessage, "notify");
        bindGifView((SessionGifHolder) holder, chatMessage);
    }

    /**
     * The payload list is not read; any partial update rebinds the shared state and then, unless
     * hidden, reloads the image.
     */
    @Override
    protected void onBindViewHolderWithPayloads(@NonNull List<BaseChatMessage> messages, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ChatMessage chatMessage = toChatMessage(messages, position);

        bindMessage((SessionItemHolder) holder, chatMessage);
        // A revoked message (content hidden) skips loading the GIF.
        if (chatMessage.isContentHidden()) {
            return;
        }
        bindGifView((SessionGifHolder) holder, chatMessage);
    }

    /**
     * Only the two content view ids are handled, both as image clicks; the result is false for
     * every view.
     */
    @Override
    protected boolean onItemClickIntercept(RecyclerView.ViewHolder holder, View v, ChatMessage message) {
        switch (v.getId()) {
            case R.id.session_item_content_view:
            case R.id.session_videoitem_content_iv:
                onPicClicked(message, v);
                break;
        }
        return false;
    }

    /**
     * The items object is cast unchecked to a message list and matched against this binder's type.
     */
    @Override
    protected boolean isForViewType(@NonNull Object items, int position) {
        return isViewTypeMatch((List<BaseChatMessage>) items, position);
    }

    protected boolean isViewTypeMatch(@NonNull List<BaseChatMessage> items, int position) {
        return viewType == getMessageViewType(toChatMessage(items, position));
    }
}
