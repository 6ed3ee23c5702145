/*
 * Binds and handles clicks for two kinds of chat rows that share SessionPosHolder: location
 * messages (view types 10 and 11) and shared-media messages (12 and 13), where the even type uses
 * the left bubble layout and the odd type the right. Each instance serves the one view type fixed
 * at construction, and isForViewType matches a row only when its message maps to that type.
 * Binding runs a base step (initProgressOrErrorView or bindMessage) and then fills title, address
 * or summary, image and click listeners. Location data is looked up by message id or guid; media
 * data is parsed from the message's share-media JSON. Clicks on the content view open the location
 * screen or a web detail page.
 */
package com.youth.weibang.chat;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.youth.weibang.R;
import com.youth.weibang.api3.JsonCodec;
import com.youth.weibang.api3.ShareUrlUtil;
import com.youth.weibang.feed.holder.SessionItemHolder;
import com.youth.weibang.feed.holder.SessionLinkTextHolder;
import com.youth.weibang.feed.holder.SessionPosHolder;
import com.youth.weibang.chat.msg.BaseChatMessage;
import com.youth.weibang.chat.msg.ChatMessage;
import com.youth.weibang.def.PosMsgDef;
import com.youth.weibang.swagger.model.ShareMediaMsgDef;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.webjs.WebUrlDetailActivity;

import java.util.List;

import timber.log.Timber;

/**
 * 位置分享Adapter
 *   包括位置消息和分享媒体消息
 */
public class LocationShareAdapter extends BaseMessageBinder {

    private Activity activity;
    /**
     * Fixed per instance; it picks the layout in onCreateViewHolder and the bind and click branch.
     * Any value other than 10 to 13 gets a SessionLinkTextHolder and no type-specific binding.
     */
    private int viewType;
    private LayoutInflater inflater;

    public LocationShareAdapter(Activity activity, int viewType) {
        super(activity, viewType);
        this.activity = activity;
        this.viewType = viewType;
        this.inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        SessionItemHolder holder;
        // Types 10 and 12 use the left layout and 11 and 13 the right, so each layout serves both
        // location and media rows.
        switch (viewType) {

            case 10:
            case 12:
                holder = new SessionPosHolder(activity, inflater.inflate(R.layout.session_item_common_left, parent, false));
                break;

            case 11:
            case 13:
                holder = new SessionPosHolder(activity, inflater.inflate(R.layout.session_item_common_right, parent, false));
                break;

            default:
                // The default holder is never cast to SessionPosHolder, because both bind methods
                // and handleItemClick skip types outside 10 to 13.
                holder = new SessionLinkTextHolder(activity, inflater.inflate(R.layout.session_item_common_left, parent, false));
                break;
        }

        return holder;
    }

    /**
     * This variant without payloads refreshes only the progress or error state and the content
     * views. Unlike the payload variant, it neither calls bindMessage nor checks isContentHidden.
     */
    @Override
    protected void onBindViewHolder(@NonNull List<BaseChatMessage> dataSet, int position, @NonNull RecyclerView.ViewHolder holder) {
        ChatMessage message = toChatMessage(dataSet, position);
        Timber.i("notifyItemViewChanged >>> msgId = %s, msgType = %s", message.getMsgId(), message.getMsgType());
        initProgressOrErrorView((SessionItemHolder) holder, message, "notify");
        switch (viewType) {
            case 10:
            case 11:
                bindPosView((SessionPosHolder) holder, message);
                break;
            case 12:
            case 13:
                bindShareMediaView((SessionPosHolder) holder, message);
                break;
            default:
                break;

        }
    }

    @Override
    protected void onBindViewHolder(@NonNull List<BaseChatMessage> dataSet, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ChatMessage message = toChatMessage(dataSet, position);
        // bindMessage binds the common row parts first. Hidden content then returns early, so the
        // location or media views are left untouched here.
        bindMessage((SessionItemHolder) holder, message);
        if (message.isContentHidden()) return;
        switch (viewType) {
            case 10:
            case 11:
                bindPosView((SessionPosHolder) holder, message);
                break;
            case 12:
            case 13:
                bindShareMediaView((SessionPosHolder) holder, message);
                break;
            default:
                break;

        }
    }

    @Override
    protected boolean onItemClickIntercept(RecyclerView.ViewHolder holder, View view, ChatMessage message) {
        // Only clicks on the content view are acted on. The method returns false whichever view
        // was clicked.
        if (view.getId() == R.id.session_item_content_view) {
            handleItemClick(view, message);
        }

        return false;
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, int position) {
        // The item is treated as the whole message list and matched at the given position.
        return matchesViewType((List) item, position);
    }

    protected boolean matchesViewType(@NonNull List<BaseChatMessage> dataSet, int position) {
        return viewType == getMessageViewType(toChatMessage(dataSet, position));
    }

    /**
     * 调整视图尺寸
     */
    private void applyImageSize(View v) {
        //调整图片尺寸
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
        // The image is given a fixed 200 x 120 dp size; the cast requires the view's parent to be
        // a RelativeLayout.
        lp.height = DensityUtil.dip2px(120.0f, activity);
        lp.width = DensityUtil.dip2px(200.0f, activity);
        v.setLayoutParams(lp);
    }

    /**
     * 处理元素点击事件
     */
    private void handleItemClick(View view, ChatMessage message) {
        switch (viewType) {
            case 10:
            case 11:
                collectMessage(message);
                break;
            case 12:
            case 13:
                onShareMediaClicked(message);
                break;
            default:
                break;
        }
    }

    /**
     * 绑定位置视图数据
     */
    private void bindPosView(SessionPosHolder holder, ChatMessage message) {
        PosMsgDef posMsgDef = null;
        // A non-empty message id wins over the guid. If both are empty or no record is found, the
        // method returns before any view is changed.
        if (!TextUtils.isEmpty(message.getMsgId())) {
            posMsgDef = PosMsgDef.getDbPosMsgDefByMsgId(message.getMsgId(), message.getMsgType());
        } else if (!TextUtils.isEmpty(message.getMsgGuid())) {
            posMsgDef = PosMsgDef.getDbPosMsgDefByMsgGuid(message.getMsgGuid(), message.getMsgType());
        }

        if (posMsgDef == null) return;

        holder.titleView.setVisibility(View.VISIBLE);
        holder.addressView.setVisibility(View.VISIBLE);

        // Without an address title, the address moves into the title view and the address line is
        // hidden; with both empty, both views are hidden. With a title, the title goes on top and
        // the address below.
        if (TextUtils.isEmpty(posMsgDef.getAddressTitle())) {

            if (!TextUtils.isEmpty(posMsgDef.getAddress())) {
                setTextWithDefaultColor(holder.titleView, posMsgDef.getAddress());
            } else {
                holder.titleView.setVisibility(View.GONE);
            }

            holder.addressView.setVisibility(View.GONE);

        } else {

            setTextWithDefaultColor(holder.titleView, posMsgDef.getAddressTitle());
            setDescTextAndColor(holder.addressView, null, posMsgDef.getAddress(), getDefaultTextColor());
        }
        applyImageSize(holder.imageView);
        ImageLoader.loadImage(activity, holder.imageView, posMsgDef.getImageUrl());
        // The listener goes on contentView, the view whose id onItemClickIntercept checks before
        // routing the click.
        setClickListeners(holder, holder.contentView, message);
    }

    /**
     * 绑定分享媒体视图数据
     */
    private void bindShareMediaView(SessionPosHolder holder, ChatMessage message) {
        // As in onShareMediaClicked, nothing is bound when the parsed result is null.
        ShareMediaMsgDef shareMediaMsgDef = JsonCodec.parseShareMediaMsgDef(message.getShareMediaJson());
        if (shareMediaMsgDef == null) return;
        setTextWithDefaultColor(holder.titleView, shareMediaMsgDef.getTitle());
        setDescTextAndColor(holder.addressView, null, shareMediaMsgDef.getSimpleContent(), getDefaultTextColor());
        applyImageSize(holder.imageView);
        ImageLoader.loadImage(activity, holder.imageView, shareMediaMsgDef.getTopPicUrl());
        // The forward view shows the media's source description alongside the message.
        setContentText(holder.forwardView, message, shareMediaMsgDef.getFromDesc());
        setClickListeners(holder, holder.contentView, message);
    }

    /**
     * 点击位置消息时，打开位置页面
     */
    protected void collectMessage(ChatMessage message) {
        Timber.i("onPosClicked >>> ");
        // A null message is ignored without logging beyond the entry line.
        if (message == null) return;
        // This looks up by message id and falls back to the guid, as bindPosView does.
        PosMsgDef posMsgDef = null;
        if (!TextUtils.isEmpty(message.getMsgId())) {
            posMsgDef = PosMsgDef.getDbPosMsgDefByMsgId(message.getMsgId(), message.getMsgType());
        } else if (!TextUtils.isEmpty(message.getMsgGuid())) {
            posMsgDef = PosMsgDef.getDbPosMsgDefByMsgGuid(message.getMsgGuid(), message.getMsgType());
        }
        if (posMsgDef == null) return;
        // The location screen gets the address, its title and the coordinates from the same stored
        // record used for binding.
        ActivityLauncher.shareLocation(activity, posMsgDef.getAddress(), posMsgDef.getAddressTitle(), posMsgDef.getLatitude(), posMsgDef.getLongitude());
    }

    /**
     * 点击分享媒体时，拉起详情页
     */
    protected void onShareMediaClicked(ChatMessage message) {
        Timber.i("onShareMediaClicked >>> ");

        if (message == null) return;

        ShareMediaMsgDef shareMediaMsgDef = JsonCodec.parseShareMediaMsgDef(message.getShareMediaJson());

        if (shareMediaMsgDef == null) return;

        // The detail URL is derived from the parsed media definition, and the org values are built
        // from the message's org id.
        WebUrlDetailActivity.startDetail(activity,
                ShareUrlUtil.titleUrlDetail(shareMediaMsgDef),
                ShareUrlUtil.buildOrgValues(message.getOrgId()));
    }
}
