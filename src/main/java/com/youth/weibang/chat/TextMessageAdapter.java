/*
 * Binds plain-text chat rows for one view type fixed at construction, always with a
 * SessionLinkTextHolder. Types 1 and 19 use the right-side common layout; 0, 18 and any other type
 * use the left one. A full bind runs bindMessage and then bindTextItem, while a partial refresh
 * runs only initProgressOrErrorView and bindTextItem. Text whose type isMsgTypeSupported() rejects
 * is shown as an upgrade notice, and a tap on that notice starts UpgradeManager's normal upgrade
 * check.
 */
package com.youth.weibang.chat;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youth.weibang.R;
import com.youth.weibang.chat.msg.BaseChatMessage;
import com.youth.weibang.chat.msg.ChatMessage;
import com.youth.weibang.feed.holder.SessionItemHolder;
import com.youth.weibang.feed.holder.SessionLinkTextHolder;
import com.youth.weibang.ui.UpgradeManager;
import com.youth.weibang.util.SkinUtil;

import java.util.List;

import timber.log.Timber;

public class TextMessageAdapter extends BaseMessageBinder {

    private int viewType;
    private LayoutInflater inflater;
    private Activity activity;

    public TextMessageAdapter(Activity activity, int viewType) {
        super(activity, viewType);

        this.activity = activity;

        this.viewType = viewType;

        inflater = activity.getLayoutInflater();
    }

    @Override
    protected boolean matchesViewType(@NonNull List<BaseChatMessage> items, int position) {
        return viewType == getMessageViewType(toChatMessage(items, position));
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {

        Timber.i("onCreateViewHolder >>> ");

        // The default branch repeats the left layout, so a type not listed here still gets a
        // usable holder.
        switch (viewType) {

            default:
                return new SessionLinkTextHolder(activity,
                        inflater.inflate(R.layout.session_item_common_left, parent, false));

            case 1:
            case 19:
                return new SessionLinkTextHolder(activity,
                        inflater.inflate(R.layout.session_item_common_right, parent, false));

            case 0:
            case 18:
                return new SessionLinkTextHolder(activity,
                        inflater.inflate(R.layout.session_item_common_left, parent, false));

        }
    }

    /**
     * Full bind. The shared header and state are bound first. If isContentHidden() is true, nothing
     * text-specific is bound.
     */
    @Override
    protected void onBindViewHolder(@NonNull List<BaseChatMessage> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {

        ChatMessage msg = toChatMessage(items, position);

        Timber.i("onBindViewHolder >>> msgId = %s, msgType = %s", msg.getMsgId(), msg.getMsgType());

        bindMessage((SessionItemHolder) holder, msg);

        // When isContentHidden() is true, the text content and click listeners are left as bindMessage set them.
        if (msg.isContentHidden()) {
            return;
        }

        bindTextItem((SessionLinkTextHolder) holder, msg);
    }

    /**
     * Partial refresh path. It redraws only the progress or error state and the text part, and it
     * does not check isContentHidden().
     */
    @Override
    protected void onBindViewHolder(@NonNull List<BaseChatMessage> items, int position, @NonNull RecyclerView.ViewHolder holder) {

        ChatMessage msg = toChatMessage(items, position);

        Timber.i("notifyItemViewChanged >>> msgId = %s, msgType = %s", msg.getMsgId(), msg.getMsgType());

        initProgressOrErrorView((SessionItemHolder) holder, msg, "notify");

        bindTextItem((SessionLinkTextHolder) holder, msg);
    }

    private void bindTextItem(SessionLinkTextHolder holder, ChatMessage msg) {

        // isMsgTypeSupported() selects normal rendering. Otherwise the bubble is removed and a tappable upgrade
        // notice is shown instead.
        if (msg.isMsgTypeSupported()) {
            // SkinUtil picks the bubble drawable from viewType. The text view's own background is
            // cleared because a recycled holder may still carry the notice background set in the
            // other branch.
            holder.contentView.setBackground(activity.getResources().getDrawable(SkinUtil.getMsgBubbleDrawableId(activity, viewType)));
            holder.contentTextView.setBackground(null);
            setTextWithDefaultColor(holder.contentTextView, msg.getText());
        } else {

            // This mirrors the branch above: the bubble is removed so that only the notice
            // selector shows behind the text.
            holder.contentView.setBackground(null);
            holder.contentTextView.setBackground(activity.getResources().getDrawable(R.drawable.msg_incorrect_selector));

            // The notice is HTML: a first line, then after <br> a small prompt coloured with the
            // skin's current main colour as hex. Html.fromHtml renders the font and small tags.
            String html = "当前版本不支持该消息<br><font color=\"" + SkinUtil.getCurrentMainColorHex(activity) + "\"><small>[点击升级到最新版本]</small></font>";
            holder.contentTextView.setText(Html.fromHtml(html));
            // getDefaultDescText() is parsed as a colour, so it must return a string
            // Color.parseColor accepts, such as "#999999"; otherwise parseColor throws
            // IllegalArgumentException.
            holder.contentTextView.setTextColor(Color.parseColor(getDefaultDescText()));
        }

        // The listener is set in both branches, so taps on normal text also reach
        // onItemClickIntercept. onTextItemViewClicked then ignores them.
        setClickListeners(holder, holder.contentTextView, msg);
    }

    @Override
    protected boolean onItemClickIntercept(RecyclerView.ViewHolder holder, View view, ChatMessage msg) {

        // All three ids go to the same handler. Other ids fall through with no action, and false
        // is returned in every case.
        switch (view.getId()) {
            case R.id.session_item_content_view: {
                onTextItemViewClicked(msg);
                break;
            }
            case R.id.session_textitem_content_tv: {
                onTextItemViewClicked(msg);
                break;
            }
            case R.id.session_videoitem_content_iv: {
                onTextItemViewClicked(msg);
                break;
            }
        }

        return false;
    }

    private void onTextItemViewClicked(ChatMessage msg) {

        Timber.i("onTextItemViewClicked >>> ");

        if (msg == null) {
            return;
        }

        // Only messages with isMsgTypeSupported() false, the ones showing the upgrade notice, trigger an upgrade
        // check.
        if (msg.isMsgTypeSupported()) {
            return;
        }

        UpgradeManager.getInstance(activity).checkNormalUpgrade();
    }
}
