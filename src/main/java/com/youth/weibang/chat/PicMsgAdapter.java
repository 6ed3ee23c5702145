/*
 * Renders picture chat messages as a view-type delegate for type 2 (left) or 3 (right). Each bind
 * sizes the image view to a fixed 120 dp width, with a height that keeps the picture's aspect
 * ratio. It then sets the description and loads the thumbnail URL, falling back to the local image
 * path when that URL is empty. Taps on the content open the picture through the hosting activity,
 * but only when the message has an original URL.
 */
package com.youth.weibang.chat;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.youth.weibang.R;
import com.youth.weibang.adapter.ClickableAdapter.ChatItemListener;
import com.youth.weibang.feed.holder.SessionItemHolder;
import com.youth.weibang.feed.holder.SessionLinkTextHolder;
import com.youth.weibang.feed.holder.SessionPicHolder;
import com.youth.weibang.chat.msg.BaseChatMessage;
import com.youth.weibang.chat.msg.ChatMessage;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.ToastUtils;

import java.util.List;

import timber.log.Timber;

public class PicMsgAdapter extends BaseMessageBinder {
    private Activity activity;
    private LayoutInflater inflater;
    private int viewType;

    public PicMsgAdapter(Activity activity, int type) {
        super(activity, type);
        this.activity = activity;
        viewType = type;
        inflater = activity.getLayoutInflater();
    }

    /**
     * The height is worked out in whole dp before conversion. An 800x600 picture gives 120*600/800
     * = 90 dp, and a 300x900 one gives 360 dp. A zero or negative width or height falls back to a
     * square 120 dp. The cast requires the picture view's parent to be a LinearLayout.
     */
    private void setImageSize(final SessionPicHolder holder, int imgWidth, int imgHight) {
        Timber.i("setImgLayoutParams >>> thumWidth = %s, thunHeight = %s", imgWidth, imgHight);

        // Fixed width of 120dp; the height keeps the image's aspect ratio when its size is known
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.picView.getLayoutParams();
        layoutParams.height = imgWidth > 0 && imgHight > 0 ? DensityUtil.dpToPx(120 * imgHight / imgWidth, activity) : DensityUtil.dpToPx(120.0F, activity);
        layoutParams.width = DensityUtil.dpToPx(120.0F, activity);
        holder.picView.setLayoutParams(layoutParams);
    }

    private void bindPicView(final SessionPicHolder holder, final ChatMessage message) {

        setImageSize(holder, message.getImgWidth(), message.getImgHeight());

        setDescTextAndColor(holder.descView, holder.descLineView, message.getDescText(), message.getDescColor());

        Timber.i("initPicView >>> getImgThumbnailUrl = %s, getImgLocalPath = %s", message.getThumbnailUrl(), message.getImgLocalPath());

        // A message with a null or empty thumbnail URL loads from its local image path instead.
        String thumbnailUrl = message.getThumbnailUrl();
        if (TextUtils.isEmpty(thumbnailUrl)) {
            thumbnailUrl = message.getImgLocalPath();
        }

        ImageLoader.loadImage(activity, holder.picView, thumbnailUrl);

        setClickListeners(holder, holder.contentView, message);
        setClickListeners(holder, holder.descView, message);
    }

    /**
     * Types 2 and 3 inflate the left and right layouts into a SessionPicHolder. Any other type
     * gets a SessionLinkTextHolder, while binding casts to SessionPicHolder, so this binder
     * expects 2 or 3.
     */
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        RecyclerView.ViewHolder holder;

        switch (viewType) {
            default:
                holder = new SessionLinkTextHolder(activity, inflater.inflate(R.layout.session_item_common_left, parent, false));
                break;
            case 2:
                holder = new SessionPicHolder(activity, inflater.inflate(R.layout.session_item_common_left, parent, false));
                break;
            case 3:
                holder = new SessionPicHolder(activity, inflater.inflate(R.layout.session_item_common_right, parent, false));
                break;
        }
        return holder;
    }

    /**
     * An empty original URL shows an error toast and stops. Otherwise the tap goes to
     * onImageClicked, but only when the activity implements ChatItemListener.
     */
    protected void onPicClicked(final ChatMessage message, View v) {
        Timber.i("onPicClicked >>> ");

        if (TextUtils.isEmpty(message.getOriginalUrl())) {
            ToastUtils.showText(activity, "图片错误");
            return;
        }

        if (activity instanceof ChatItemListener){
            ((ChatItemListener) activity).onImageClicked(message, v);
        }
    }

    /**
     * Full bind: the shared progress or error view is set up with the "notify" tag before the
     * picture views.
     */
    @Override
    protected void onBindViewHolder(@NonNull List<BaseChatMessage> messages, int position, @NonNull RecyclerView.ViewHolder holder) {
        ChatMessage chatMessage = toChatMessage(messages, position);

        Timber.i("notifyItemViewChanged >>> msgId = %s, msgType = %s", chatMessage.getMsgId(), chatMessage.getMsgType());

        initProgressOrErrorView((SessionItemHolder) holder, chatMessage, "notify");
        bindPicView((SessionPicHolder) holder, chatMessage);
    }

    /**
     * The payload list is not read; any partial update rebinds the shared state and then, unless
     * hidden, the whole picture view.
     */
    @Override
    protected void onBindViewHolderWithPayloads(@NonNull List<BaseChatMessage> messages, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ChatMessage chatMessage = toChatMessage(messages, position);

        bindMessage((SessionItemHolder) holder, chatMessage);
        // A revoked message (content hidden) returns before the size and image are computed.
        if (chatMessage.isContentHidden()) {
            return;
        }
        bindPicView((SessionPicHolder) holder, chatMessage);
    }

    /**
     * Only the two content view ids are handled, both by onPicClicked; the result is false for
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
