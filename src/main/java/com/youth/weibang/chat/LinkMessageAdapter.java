/*
 * Binds chat rows that carry a link, for one view type fixed at construction. matchesViewType
 * compares that type with getMessageViewType of the message at a position, and onCreateViewHolder
 * inflates a left or right common layout for it. Both onBindViewHolder overloads end in
 * bindLinkItem, which sets the description and registers clicks on the content views. A tap
 * returns through onItemClickIntercept to openLinkUrl, which opens getVideoUrl() in a browser.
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
import com.youth.weibang.chat.msg.BaseChatMessage;
import com.youth.weibang.chat.msg.ChatMessage;
import com.youth.weibang.feed.holder.SessionItemHolder;
import com.youth.weibang.feed.holder.SessionLinkTextHolder;
import com.youth.weibang.feed.holder.SessionVideoHolder;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ToastUtils;

import java.util.List;

import timber.log.Timber;

public class LinkMessageAdapter extends BaseMessageBinder {

    /**
     * The single view type this binder serves. It stays fixed for the binder's lifetime and is
     * used both to claim rows and to pick the layout.
     */
    private int viewType;
    private LayoutInflater inflater;
    private Activity activity;

    public LinkMessageAdapter(Activity activity, int viewType) {
        super(activity, viewType);

        this.activity = activity;

        this.viewType = viewType;

        // The inflater is taken once here and reused for every holder this binder creates.
        inflater = activity.getLayoutInflater();
    }

    @Override
    protected boolean matchesViewType(@NonNull List<BaseChatMessage> items, int position) {
        return viewType == getMessageViewType(toChatMessage(items, position));
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {

        // Type 7 gets a video holder on the right-side layout and type 6 one on the left. Every
        // other value falls to default, which builds a link-text holder on the left layout.
        switch (viewType) {

            default:
                return new SessionLinkTextHolder(activity,
                        inflater.inflate(R.layout.session_item_common_left, parent, false));

            case 7:
                return new SessionVideoHolder(activity,
                        inflater.inflate(R.layout.session_item_common_right, parent, false));

            case 6:
                return new SessionVideoHolder(activity,
                        inflater.inflate(R.layout.session_item_common_left, parent, false));

        }
    }

    /**
     * Full bind. If isContentHidden() is true after the shared bind, the description and link listeners are not
     * set.
     */
    @Override
    protected void onBindViewHolder(@NonNull List<BaseChatMessage> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {

        ChatMessage msg = toChatMessage(items, position);

        bindMessage((SessionItemHolder) holder, msg);

        if (msg.isContentHidden()) {
            return;
        }

        // The cast needs a SessionVideoHolder, which onCreateViewHolder builds for types 6 and 7.
        bindLinkItem((SessionVideoHolder) holder, msg);
    }

    /**
     * Partial refresh path. It redoes only the progress or error state, tagged "notify", and the
     * link part. It skips bindMessage and the isContentHidden() check that the full bind applies.
     */
    @Override
    protected void onBindViewHolder(@NonNull List<BaseChatMessage> items, int position, @NonNull RecyclerView.ViewHolder holder) {

        ChatMessage msg = toChatMessage(items, position);

        Timber.i("notifyItemViewChanged >>> msgId = %s, msgType = %s", msg.getMsgId(), msg.getMsgType());

        initProgressOrErrorView((SessionItemHolder) holder, msg, "notify");

        bindLinkItem((SessionVideoHolder) holder, msg);
    }

    private void bindLinkItem(SessionVideoHolder holder, ChatMessage msg) {

        setDescTextAndColor(holder.descView, holder.descLineView, msg.getDescText(), msg.getDescColor());

        // Both the image and the content container get listeners, so a tap on either reaches
        // onItemClickIntercept carrying its own view id.
        setClickListeners(holder, holder.contentImageView, msg);

        setClickListeners(holder, holder.contentView, msg);

    }

    @Override
    protected boolean onItemClickIntercept(RecyclerView.ViewHolder holder, View view, ChatMessage msg) {

        // Both content view ids open the link, and any other id is ignored. False is returned in
        // every case.
        int id = view.getId();
        switch (id) {
            case R.id.session_item_content_view: {
                openLinkUrl(msg);
                break;
            }
            case R.id.session_videoitem_content_iv: {
                openLinkUrl(msg);
                break;
            }

            default:
                break;
        }

        return false;
    }

    /**
     * Does nothing when getVideoUrl() is empty. No toast is shown in that case.
     */
    protected void openLinkUrl(ChatMessage msg) {
        if (!TextUtils.isEmpty(msg.getVideoUrl())) {

            String url = msg.getVideoUrl();

            if (TextUtils.isEmpty(url)) {
                ToastUtils.showText(activity, "链接不合法");
                return;
            }

            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }

            ActivityLauncher.openBrowser(activity, url);

        }
    }
}
