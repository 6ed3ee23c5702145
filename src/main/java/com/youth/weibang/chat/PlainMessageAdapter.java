/*
 * Renders plain text chat messages for one view type per instance, always with a
 * SessionTextHolder. Type 19 uses the right-hand bubble layout, and 18 or any other type uses the
 * left one. Binding runs the base bindMessage step first. It then either fills the SMS-style text
 * container or, for hidden content, clears and hides it. isForViewType matches a row when its
 * message maps to this instance's type, and clicks are never intercepted.
 */
package com.youth.weibang.chat;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youth.weibang.R;
import com.youth.weibang.feed.holder.SessionItemHolder;
import com.youth.weibang.feed.holder.SessionTextHolder;
import com.youth.weibang.chat.msg.BaseChatMessage;
import com.youth.weibang.chat.msg.ChatMessage;

import java.util.List;

import timber.log.Timber;

/**
 * 普通文本消息Adapter
 */

public class PlainMessageAdapter extends BaseMessageBinder {

    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Fixed at construction; only 19 changes the layout to the right-hand side.
     */
    private int viewType;

    public PlainMessageAdapter(Activity activity, int viewType) {
        super(activity, viewType);
        this.activity = activity;
        this.viewType = viewType;
        this.inflater = activity.getLayoutInflater();
    }

    /**
     * The SMS container is shown while the plain content view is hidden, and the text goes into
     * contentTextView, which also receives the click listeners.
     */
    private void bindTextView(SessionTextHolder holder, ChatMessage message) {
        holder.smsContentView.setVisibility(View.VISIBLE);
        holder.contentView.setVisibility(View.GONE);
        setTextWithDefaultColor(holder.contentTextView, message.getContent());
        setClickListeners(holder, holder.contentTextView, message);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        Timber.i("onCreateViewHolder >>> ");
        RecyclerView.ViewHolder holder;
        // Every branch builds the same holder class, so the later casts to SessionTextHolder hold
        // for any view type.
        switch (viewType) {

            case 19:
                holder = new SessionTextHolder(activity, inflater.inflate(R.layout.session_item_common_right, parent, false));
                break;

            case 18:
                holder = new SessionTextHolder(activity, inflater.inflate(R.layout.session_item_common_left, parent, false));
                break;

            default:
                holder = new SessionTextHolder(activity, inflater.inflate(R.layout.session_item_common_left, parent, false));
                break;
        }

        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<BaseChatMessage> dataSet, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // Unlike the other binders, this one overrides only the payload variant of
        // onBindViewHolder.
        ChatMessage message = toChatMessage(dataSet, position);
        Timber.i("onBindViewHolder >>> msgId = %s, msgType = %s", message.getMsgId(), message.getMsgType());
        bindMessage((SessionItemHolder) holder, message);
        // Hidden content keeps the common parts from bindMessage but clears and hides the text
        // views.
        if (!message.isContentHidden()) {
            bindTextView((SessionTextHolder) holder, message);
        } else {
            SessionTextHolder textHolder = (SessionTextHolder) holder;
            // Clearing the text as well as hiding it keeps a recycled holder from carrying the
            // previous message's text.
            setTextWithDefaultColor(textHolder.contentTextView, "");
            textHolder.smsContentView.setVisibility(View.GONE);
            textHolder.contentView.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean onItemClickIntercept(RecyclerView.ViewHolder holder, View view, ChatMessage message) {

        // Returns false for every view without inspecting it.
        return false;
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, int position) {
        // The item is cast to the message list and tested at the given position.
        return matchesViewType((List) item, position);
    }

    protected boolean matchesViewType(@NonNull List<BaseChatMessage> dataSet, int position) {
        return viewType == getMessageViewType(toChatMessage(dataSet, position));
    }
}
