package com.youth.weibang.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Callbacks that list adapters and chat/notice item binders hand their clicks to. A binder finds
 * the callback by checking whether its hosting activity implements the interface.
 */
public abstract class ClickableAdapter {

    /**
     * A row was tapped.
     */
    public interface ItemClickListener<T> {
        void onItemClick(T item);
    }

    /**
     * Implemented by a screen that shows tag comments: it previews a comment's picture and hands
     * back the holder shown at an adapter position (null when that row is not laid out).
     */
    public interface ImagePreviewCallback<T> {
        RecyclerView.ViewHolder getViewHolder(int adapterPosition);

        void onImagePreview(T item, View view);
    }

    /**
     * Implemented by a screen that lists org notices, so a notice binder can reach the holder of a
     * row (null when that row is not laid out).
     */
    public interface OrgMsgActionListener {
        RecyclerView.ViewHolder getViewHolder(int position);
    }

    /**
     * Implemented by a chat screen. The message binders (chat/BaseMessageBinder and its
     * subclasses) call these for the taps and menu entries of a message row.
     */
    public interface ChatItemListener<T> {
        /** Menu entry "转发". */
        void onForward(T message);

        /** Menu entry "删除消息": confirm and delete the message from my history. */
        void onDelete(T message);

        /** The explain button beside "删除消息". */
        void onDeleteBtnClick(T message);

        /** Menu entry "清除消息": confirm and clear the message for everyone. */
        void onClear(T message);

        /** The explain button beside "清除消息". */
        void onClearBtnClick(T message);

        /** The sender's avatar was tapped. */
        void onAvatarClick(T message);

        /** The sender's avatar was long-pressed. */
        void onAvatarLongClick(T message);

        /** The failed-send icon was tapped. */
        void onResend(T message);

        /** A picture or GIF message was tapped. */
        void onImageClicked(T message, View view);

        /** A QR card message was tapped. */
        void onQrCodeCardClicked(T message, View view);

        /** A scheme (standard share) card was tapped. */
        void onCardClick(T message, View view);
    }
}
