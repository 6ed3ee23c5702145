/*
 * Binds chat message rows in a RecyclerView feed. For each row it fills a SessionItemHolder with
 * the message time, the avatar, the sender name, a forwarded title, a revoke notice and the
 * send-state indicators, and it wires click and long-click handling. Each subclass serves one view
 * type, and most branches compare that stored number with the view-type codes getMessageViewType
 * derives from the sender and the MessageType. bindMessage or initProgressOrErrorView must run
 * first, because they set the holder and message fields that delayLoadProgressOrError reads. A
 * long click on content views builds a per-type menu in showMessageMenu, and showListMenu displays
 * it; its items call the host activity's ChatItemListener callbacks or API helpers.
 */
package com.youth.weibang.chat;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.ClickableAdapter.ChatItemListener;
import com.youth.weibang.api2.ActionMsgHelper;
import com.youth.weibang.api2.ApiRequests;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.GroupChatApi;
import com.youth.weibang.api2.MessageApi;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.api2.PomeloMessageHub.MessageType;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.api3.EntryTracker;
import com.youth.weibang.api3.JsonCodec;
import com.youth.weibang.api3.ShareServiceFacade;
import com.youth.weibang.chat.delegate.BaseFeedAdapter;
import com.youth.weibang.feed.holder.SessionItemHolder;
import com.youth.weibang.chat.msg.BaseChatMessage;
import com.youth.weibang.chat.msg.ChatMessage;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.BtpMsgDef;
import com.youth.weibang.def.BtpUserDef;
import com.youth.weibang.def.CardMsgDef;
import com.youth.weibang.def.CollectMsgDef;
import com.youth.weibang.def.FileCacheIdDef;
import com.youth.weibang.def.GifDef;
import com.youth.weibang.def.GroupChatHistoryListDef;
import com.youth.weibang.def.LabelDiscussionGroupChatsDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PosMsgDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.event.EmojiSpanner;
import com.youth.weibang.swagger.model.ShareMediaMsgDef;
import com.youth.weibang.ui.ShareMainActivity;
import com.youth.weibang.module.FileCacheManager;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.BitmapUtil;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.ClipboardUtils;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.LinkifyHelper;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 所有消息
 */

public abstract class BaseMessageBinder extends BaseFeedAdapter<List<BaseChatMessage>> {

    /**
     * ~~~ holder 与 message 在绑定消息条目时赋值，activity 与 msgType 在构造函数中初始化
     */
    private SessionItemHolder holder;
    private ChatMessage message;
    private Activity activity;
    /**
     * Compared throughout with the view-type numbers from getMessageViewType. In those numbers,
     * rows from other senders use even values plus 27, and the current user's rows use odd values
     * plus 28.
     */
    private int msgType;

    /**
     * ~~~ 需要在构造函数中初始化
     */
    protected EmojiSpanner chatManager;
    /**
     * showListMenu turns its link clickability off while the menu dialog is open, and the dialog's
     * dismiss listener turns it back on.
     */
    protected LinkifyHelper linkHelper;

    /**
     * Only the binder's own view type is stored here; holder and message are filled in later by
     * bindMessage or initProgressOrErrorView.
     */
    public BaseMessageBinder(Activity activity, int type) {
        this.activity = activity;
        this.msgType = type;
        this.chatManager = EmojiSpanner.getInstance(activity);
        this.linkHelper = LinkifyHelper.create(activity);
    }

    /**
     * Share-media messages are collected through ShareServiceFacade with a list holding the parsed
     * media id, or an empty list when the extra data does not parse. Every other message type
     * becomes a CollectMsgDef and goes to MessageApi.addCollectMsg. Both paths use the current
     * user id.
     */
    private void collectMessage(ChatMessage msg) {
        if (msg.getMsgType() == MessageType.MSG_ORG_SHARE_MEDIA.getCode()) {
            List<String> ids = new ArrayList<>();
            ShareMediaMsgDef mediaMsgDef = JsonCodec.parseShareMediaMsgDef(msg.getExtraData());
            if (mediaMsgDef != null) {
                ids.add(mediaMsgDef.getId());
            }
            ShareServiceFacade.collectShareMedias(getCurrentUserId(), null, ids, 1);
        } else {
            MessageApi.addCollectMsg(getCurrentUserId(), CollectMsgDef.newInsDef(msg));
        }
    }

    /**
     * Converts the history row at position into a ChatMessage by testing its class against the
     * five history definition types. A null or empty list, or a row of any other class, yields a
     * fresh empty ChatMessage rather than null. For a non-empty list, position must be in range,
     * since list.get throws otherwise.
     */
    protected ChatMessage toChatMessage(List<BaseChatMessage> list, int position) {
        if (list == null || list.size() <= 0) {
            return new ChatMessage();
        }

        if (list.get(position) instanceof OrgChatHistoryListDef) {
            return ChatMessage.from((OrgChatHistoryListDef) list.get(position));
        } else if (list.get(position) instanceof PersonChatHistoryListDef) {
            return ChatMessage.from((PersonChatHistoryListDef) list.get(position));
        } else if (list.get(position) instanceof GroupChatHistoryListDef) {
            return ChatMessage.from((GroupChatHistoryListDef) list.get(position));
        } else if (list.get(position) instanceof ActionChatHistoryListDef) {
            return ChatMessage.from((ActionChatHistoryListDef) list.get(position));
        } else if (list.get(position) instanceof LabelDiscussionGroupChatsDef) {
            return ChatMessage.from((LabelDiscussionGroupChatsDef) list.get(position));
        }

        return new ChatMessage();
    }

    /*
     * 延时加载消息发送成功，正在发送，失败中的一种状态
     */
    protected void delayLoadProgressOrError() {
        Timber.i("delayLoadMsgProgressOrErrorView >>> enter");

        // Both indicators are hidden at once, so a recycled row shows neither during the 1500 ms
        // delay. Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. It reads the holder and message fields, so bindMessage or
        // initProgressOrErrorView must have set them first.
        setViewVisibility(holder.progressView, View.GONE);
        setViewVisibility(holder.errorView, View.GONE);
        final SessionItemHolder boundHolder = holder;
        final ChatMessage boundMessage = message;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Timber.i("delayLoadMsgProgressOrErrorView >>> doing");

                // The runnable uses the holder and message captured when it was posted, so a
                // later binding does not redirect it to another item.
                if (boundHolder == null || boundMessage == null) {
                    return;
                }

                /*
                判断并为消息发送中ProgressBar或发送失败View设置visibility
                 */
                if (TextUtils.isEmpty(boundMessage.getMsgId()) && boundMessage.isMsgSendSucceed()) {

                    // An empty id with the success flag set counts as still sending and shows
                    // progress. A message that already has an id takes the else path: progress is
                    // hidden, and the error view stays hidden from the earlier step.
                    setViewVisibility(boundHolder.progressView, View.VISIBLE);
                    setViewVisibility(boundHolder.errorView, View.GONE);

                } else {

                    setViewVisibility(boundHolder.progressView, View.GONE);
                }
            }
        }, 1500);

    }

    /*
     * 设置某个View的可见性，仅在与当前值不同时进行设置
     */
    protected void setViewVisibility(View v, int visibility) {
        // Null views are ignored, so callers can pass optional holder views such as progressView
        // or errorView without checking them. Skipping an unchanged value avoids a redundant
        // setVisibility call.
        if (v != null && v.getVisibility() != visibility) {
            v.setVisibility(visibility);
        }
    }

    /*
     * 设置描述文字内容和样式
     */
    protected void setDescTextAndColor(TextView descTextView, View container, String descText, String descColor) {
        Timber.i("setDescTextAndColor >>> descText = %s, descColor = %s", descText, descColor);

        // The text view and its container are hidden or shown together, so a row with no
        // description leaves no empty container behind.
        if (TextUtils.isEmpty(descText)) {
            setViewVisibility(descTextView, View.GONE);
            setViewVisibility(container, View.GONE);
        } else {
            setViewVisibility(container, View.VISIBLE);
            setViewVisibility(descTextView, View.VISIBLE);
            setTextAndColor(descTextView, descText, descColor);
        }
    }

    /*
     * 设置消息的附加文字，已撤回的消息不显示
     */
    protected void setContentText(TextView descTextView, ChatMessage msg, String descText) {
        // A title type of 1 with a non-empty title wins over descText. Otherwise a non-empty
        // descText is shown. In every other case, including any revoked message, the view is
        // hidden. bindMessage passes an empty descText, so its forward view appears only for
        // titled messages.
        if (!msg.isRevoked()) {

            if (1 == msg.getTitleType() && !TextUtils.isEmpty(msg.getTitle())) {
                descTextView.setVisibility(View.VISIBLE);
                descTextView.setText(msg.getTitle());
                return;
            } else if (!TextUtils.isEmpty(descText)) {
                descTextView.setVisibility(View.VISIBLE);
                descTextView.setText(descText);
                return;
            }
        }
        descTextView.setVisibility(View.GONE);
    }

    /*
     * 设置文本内容，默认颜色
     */
    protected void setTextWithDefaultColor(TextView textView, String text) {
        // TextView.setTextSize(float) uses scaled pixels. The color string comes from
        // getDefaultDescText, which picks the left-side or right-side color id by view type.
        textView.setTextSize(16);
        setTextAndColor(textView, text, getDefaultDescText());
    }

    /*
     * 设置文本内容，颜色以及监听
     */
    protected void setTextAndColor(TextView textView, String textStr, String colorStr) {
        Timber.i("setTextToTextView ---> textStr = %s, colorStr = %s", textStr, colorStr);
        // Any failure is only printed, for example a color string that cannot be parsed. The view
        // may then keep its old color.
        try {
            // EmojiSpanner first turns the text into rich text, then it is colored, then
            // linkified, so link detection runs on the already spanned text.
            textView.setText(chatManager.buildRichText(textStr));
            textView.setTextColor(SkinUtil.getColorFromString(colorStr));
            textView.setLinkTextColor(activity.getResources().getColor(R.color.link_text_color));
            linkHelper.linkify(textView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 生成单条消息菜单
     */
    protected void showMessageMenu(final ChatMessage message) {
        // No menu is built for a null message or one whose canShowMenu is false. Items go to
        // showListMenu in a fixed order: copy, share, file path, the group that needs an empty
        // reference id, save, delete, then clear.
        if (message == null || !message.canShowMenu()) {
            return;
        }

        Timber.i("dlgListMenu >>> msgId = %s", message.getMsgId());

        // 设置菜单列表
        List<ListMenuItem> items = new ArrayList<>();

        // 复制文本
        if (msgType == 0 || msgType == 1
                || msgType == 18 || msgType == 19) {
            // Text-like view types 0, 1, 18 and 19 copy the message text straight to the clipboard
            // and show a toast.
            ListMenuItem copyItem = new ListMenuItem("\u590d\u5236", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    ClipboardUtils.copy(activity, message.getText());
                    ToastUtils.showText(activity, "\u5185\u5bb9\u5df2\u590d\u5236\u5230\u526a\u5207\u677f");
                }
            });
            items.add(copyItem);
        } else if (msgType == 10 || msgType == 11) {
            // Position view types 10 and 11 look up the stored position record by message id first
            // and by GUID second. If neither is present, or no record is found, the click does
            // nothing. The copied text is the address alone, or the title and address joined by
            // '#', so title T and address A give T#A.
            ListMenuItem copyItem = new ListMenuItem("\u590d\u5236", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {

                    PosMsgDef posMsgDef;

                    if (!TextUtils.isEmpty(message.getMsgId())) {
                        posMsgDef = PosMsgDef.getDbPosMsgDefByMsgId(message.getMsgId(), message.getMsgType());
                    } else if (!TextUtils.isEmpty(message.getMsgGuid())) {
                        posMsgDef = PosMsgDef.getDbPosMsgDefByMsgGuid(message.getMsgGuid(), message.getMsgType());
                    } else {
                        posMsgDef = null;
                    }

                    if (posMsgDef == null) {
                        return;
                    }

                    String copyContent = "";

                    if (TextUtils.isEmpty(posMsgDef.getAddressTitle())) {
                        copyContent = posMsgDef.getAddress();
                    } else {
                        copyContent = posMsgDef.getAddressTitle() + "#" + posMsgDef.getAddress();
                    }

                    ClipboardUtils.copy(activity, copyContent);
                    ToastUtils.showText(activity, "\u5185\u5bb9\u5df2\u590d\u5236\u5230\u526a\u5207\u677f");
                }
            });
            items.add(copyItem);
        }

        // 分享
        if (msgType == 0 || msgType == 1
                || msgType == 18 || msgType == 19) {
            // Text-like types pass the message text with share kind 1 and an empty extra string.
            ListMenuItem shareItem = new ListMenuItem("\u5206\u4eab", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    ActivityLauncher.startShare(activity, message.getText(), 1, "");
                }
            });
            items.add(shareItem);
        } else if (msgType == 2 || msgType == 3) {
            // Picture types 2 and 3 pass the media URL with share kind 2, plus the message
            // description.
            ListMenuItem shareItem = new ListMenuItem("\u5206\u4eab", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    ActivityLauncher.startShare(activity, message.getMediaUrl(), 2, message.getDesc());
                }
            });
            items.add(shareItem);
        } else if (msgType == 14 || msgType == 15) {
            // Card types 14 and 15 build the QR code URL from the card's action data. They offer
            // sharing only when FileCacheManager already holds a cached file for that URL; an
            // empty cached path leaves the item out. The save section below repeats the same
            // lookup.
            CardMsgDef cardMsgDef = CardMsgDef.newDef(message.getCardData());
            String cardUrl = FileUtil.getQrCodeUrl(cardMsgDef.getActionDef().getQrCode(), cardMsgDef.getActionDef().getQrCodeAvatar());
            final String tempPath = FileCacheManager.peekInstance().getCachedFileUri(cardUrl);

            Timber.i("tempPath >>> %s", tempPath);

            if (!TextUtils.isEmpty(tempPath)) {
                ListMenuItem shareItem = new ListMenuItem("\u5206\u4eab", new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        ShareMainActivity.startShare(activity, tempPath, 5, "", "");
                    }
                });
                items.add(shareItem);
            }
        }

        // 查看文件路径
        if (msgType == 8 || msgType == 9) {
            // File types 8 and 9 resolve the local source path for the file URL, and the item is
            // added only when that path is non-empty. The click handler checks again before
            // showing the path in a dialog.
            final String sourceFilePathOfUrl = FileCacheIdDef.getSourceFilePathOfUrl(message.getFileUrl());

            if (!TextUtils.isEmpty(sourceFilePathOfUrl)) {
                ListMenuItem filePathItem = new ListMenuItem("\u6587\u4ef6\u8def\u5f84", new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        if (!TextUtils.isEmpty(sourceFilePathOfUrl)) {
                            DialogUtil.showTextDialogWithDefaults(activity, "\u6587\u4ef6\u8def\u5f84", sourceFilePathOfUrl, "\u786e\u5b9a", null);
                        } else {
                            ToastUtils.showText(activity, "\u6587\u4ef6\u8def\u5f84\u83b7\u53d6\u5931\u8d25");
                        }
                    }
                });

                items.add(filePathItem);
            }
        }

        // Forward, sticker, collect, revoke, ban and copy-text items are offered only when the
        // message has no reference id. The save, delete and clear items below do not depend on it.
        if (TextUtils.isEmpty(message.getReferenceId())) {
            // 转发
            if (msgType != 6 && msgType != 7) {
                // Every view type except 6 and 7 can be forwarded. The click reaches the activity
                // only if it implements ChatItemListener; otherwise it does nothing.
                ListMenuItem transToItem = new ListMenuItem("\u8f6c\u53d1", new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        if(activity instanceof ChatItemListener){
                            ((ChatItemListener) activity).onForward(message);
                        }
                    }
                });
                items.add(transToItem);
            }

            // 表情收藏
            if ((msgType == 2 || msgType == 3
                    || msgType == 16 || msgType == 17)
                    && message.getMediaUrl().endsWith(".gif")
                    && !GifDef.isExist(message.getMediaUrl())) {
                // The sticker item appears for view types 2, 3, 16 and 17 only when the media URL
                // ends in .gif and GifDef does not already hold that URL, so a gif already stored
                // is not offered again.
                ListMenuItem collectItem = new ListMenuItem("\u6dfb\u52a0\u5230\u8868\u60c5", new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        EntryTracker.addGifEmoji("", getCurrentUserId(), message.getMediaUrl());
                    }
                });
                items.add(collectItem);
            }

            // 收藏
            ListMenuItem collectItem = new ListMenuItem("\u6536\u85cf", new ListMenuItem.ListMenuItemCallback() {
                // Collect is added for every message that reaches this branch and delegates to
                // collectMessage.
                @Override
                public void onItemClick() {
                    collectMessage(message);
                }
            });
            items.add(collectItem);

            // 撤回
            if (TextUtils.equals(message.getSenderId(), getCurrentUserId())) {
                // Revoke is offered only on the current user's own messages, and it sends the
                // message id and type to MessageApi.revokeMsg.
                ListMenuItem revokeItem = new ListMenuItem("\u64a4\u56de", new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        MessageApi.revokeMsg(getCurrentUserId(), message.getMsgId(), message.getMsgType());
                    }
                });
                items.add(revokeItem);
            }

            // 禁言
            if (!TextUtils.isEmpty(message.getOrgId())
                    && OrgApi.hasAuthority(getCurrentUserId(), message.getOrgId(), OrgRelationDef.OrgUserAuthorityType.BANNED_TO_POST_BY_NOTICE_COMMENT)
                    && !TextUtils.equals(message.getSenderId(), getCurrentUserId())) {
                // Ban needs three things: an org id, the current user's banned-to-post authority
                // in that org, and a sender other than the current user. The request runs only
                // after a click in the confirm dialog, and the org id fills both org positions of
                // the BtpUserDef.
                ListMenuItem banItem = new ListMenuItem("\u7981\u8a00", new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        DialogUtil.showEmptyConfirmDialog(activity, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                OrgApi.setBannedToPostByNoticeComment(getCurrentUserId(), BtpUserDef.newInsDef(
                                        message.getOrgId(), message.getOrgId(), message.getSenderId(), getCurrentUserId(), 5, "", BtpMsgDef.newInsDef(message)), false);
                            }
                        });
                    }
                });
                items.add(banItem);
            }

            // 复制文本
            if (msgType == 2 || msgType == 3
                    || msgType == 4 || msgType == 5
                    || msgType == 8 || msgType == 9) {
                // Picture, 4/5 and file types copy the message description rather than its text.
                ListMenuItem copyItem = new ListMenuItem("\u590d\u5236\u6587\u672c", new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        ClipboardUtils.copy(activity, message.getDesc());
                        ToastUtils.showText(activity, "\u5185\u5bb9\u5df2\u590d\u5236\u5230\u526a\u5207\u677f");
                    }
                });
                items.add(copyItem);
            }
        }

        // 保存到本地收藏/相册
        if (msgType == 2 || msgType == 3) {
            // Picture types download the bitmap from the media URL. The first item saves it with
            // type 0 and the second with type 1. A failed download only shows a toast.
            ListMenuItem saveItem = new ListMenuItem("\u4fdd\u5b58\u5230\u76f8\u518c", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    BitmapUtils.downloadBitmap(activity, message.getMediaUrl(), new BitmapUtils.BitmapCallback() {
                        @Override
                        public void onFailure() {
                            ToastUtils.showText(activity, "\u56fe\u7247\u4e0b\u8f7d\u5931\u8d25");
                        }

                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            BitmapUtils.saveBitmapByType(activity, bitmap, 0);
                        }
                    });
                }
            });
            items.add(saveItem);
            ListMenuItem saveLocalItem = new ListMenuItem("\u4e0b\u8f7d\u5230\u672c\u5730", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    BitmapUtils.downloadBitmap(activity, message.getMediaUrl(), new BitmapUtils.BitmapCallback() {
                        @Override
                        public void onFailure() {
                            ToastUtils.showText(activity, "\u56fe\u7247\u4e0b\u8f7d\u5931\u8d25");
                        }

                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            BitmapUtils.saveBitmapByType(activity, bitmap, 1);
                        }
                    });
                }
            });
            items.add(saveLocalItem);
        } else if (msgType == 14 || msgType == 15) {
            // Card types decode the cached QR code file instead of downloading anything. Both save
            // items are skipped when no cached file exists.
            CardMsgDef cardMsgDef = CardMsgDef.newDef(message.getCardData());
            String cardUrl = FileUtil.getQrCodeUrl(cardMsgDef.getActionDef().getQrCode(), cardMsgDef.getActionDef().getQrCodeAvatar());
            final String tempPath = FileCacheManager.peekInstance().getCachedFileUri(cardUrl);

            Timber.i("tempPath >>> %s", tempPath);

            if (!TextUtils.isEmpty(tempPath)) {
                ListMenuItem saveItem = new ListMenuItem("\u4fdd\u5b58\u5230\u76f8\u518c", new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        Bitmap bitmap = BitmapUtil.decodeFile(tempPath);
                        BitmapUtils.saveBitmapByType(activity, bitmap, 0);
                    }
                });
                items.add(saveItem);

                ListMenuItem saveLocalItem = new ListMenuItem("\u4e0b\u8f7d\u5230\u672c\u5730", new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        Bitmap bitmap = BitmapUtil.decodeFile(tempPath);
                        BitmapUtils.saveBitmapByType(activity, bitmap, 1);
                    }
                });
                items.add(saveLocalItem);
            }
        }

        // 删除消息
        ListMenuItem deleteMenuItem = new ListMenuItem("\u5220\u9664\u6d88\u606f", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                if(activity instanceof ChatItemListener){
                    ((ChatItemListener) activity).onDelete(message);
                }
            }
        });
        // Delete is always added. Besides the item click, which checks for ChatItemListener, it
        // shows a button in the skin color whose own listener calls onDeleteBtnClick.
        deleteMenuItem.setBtnShow(true);
        deleteMenuItem.setBtnColor(SkinUtil.getSkinColor(activity));
        deleteMenuItem.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ChatItemListener) activity).onDeleteBtnClick(message);
            }
        });
        items.add(deleteMenuItem);

        // 清除消息
        Boolean isShowClearMsg = false;
        OrgUserListDefRelational currentUser = ContactSync.getOrgUserRelational(getCurrentUserId(), message.getOrgId());
        Boolean isGroupOwner = GroupChatApi.isGroupOwner(getCurrentUserId(), message.getGroupId());

        // Clear is shown when the current user's org level from ContactSync is at least 400, or
        // when the user owns the message's group. For example, a level of 300 in a group the user
        // owns still shows it.
        if (currentUser.getOrgUserLevel() >= 400 || isGroupOwner) {
            isShowClearMsg = true;
        }

        if (isShowClearMsg) {
            ListMenuItem clearMenuItem = new ListMenuItem("\u6e05\u9664\u6d88\u606f", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    if(activity instanceof ChatItemListener){
                        ((ChatItemListener) activity).onClear(message);
                    }
                }
            });
            // The title and button use red. Like delete, it has a separate button listener, which
            // calls onClearBtnClick.
            clearMenuItem.setTitleColor(R.color.red);
            clearMenuItem.setBtnShow(true);
            clearMenuItem.setBtnColor(activity.getResources().getColor(R.color.red));
            clearMenuItem.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ChatItemListener) activity).onClearBtnClick(message);
                }
            });
            items.add(clearMenuItem);
        }

        showListMenu(items, message);
    }

    /**
     * Stores the holder and message in the shared fields, then fills the time, avatar,
     * description, send state, forward title and revoke state. delayLoadProgressOrError reads the
     * stored pair, so the fields must be set before the send-state branch runs.
     */
    protected void bindMessage(SessionItemHolder holder, ChatMessage message) {

        this.holder = holder;
        this.message = message;

        // 消息接收和发送时间
        String timeText = TimeUtils.formatSmart(message.getTime());
        this.holder.timeTv.setText(timeText);
        // 头像
        UserInfoDef userInfoDef = UserInfoDef.getDbUserDef(message.getSenderId());
        // The avatar comes from the locally stored user record of the sender. The avatar view gets
        // click and long-click handling with a null holder.
        ImageLoader.loadAvatar(activity, this.holder.avatarIv, userInfoDef.getAvatarThumbnailUrl(), true);
        setClickListeners(null, this.holder.avatarIv, message);
        // 消息描述
        if (isTypeInGroup(message, 0)) {  // 人与人之间的消息不显示描述文字
            this.holder.descTv.setText("");
        } else if (msgType == 0 || msgType == 18
                || msgType == 2 || msgType == 4 || msgType == 6
                || msgType == 8 || msgType == 14
                || msgType == 12
                || msgType == 16
                || msgType == 27
                || msgType == 10) {  // 描述文字
            // This branch lists every view type getMessageViewType gives to other senders. For the
            // current user's own types neither branch runs, so descTv keeps whatever text it
            // already had.
            String descText = getDescription(message);
            this.holder.descTv.setText(descText);
        }
        // 发送中progressbar或发送失败按钮显示状态,延时判断
        if (msgType == 1 || msgType == 11
                || msgType == 3 || msgType == 5
                || msgType == 7 || msgType == 15
                || msgType == 13 || msgType == 17
                || msgType == 28 || msgType == 9) {

            // 为被延时的消息发送状态设置初始界面
            if (TextUtils.isEmpty(message.getMsgId()) && !message.isMsgSendSucceed()) {
                // The listed view types are the current user's own types except 19. An empty id
                // without the success flag is a failed send and shows the error view at once.
                // Every other state goes through the delayed check, which first hides both
                // indicators.
                initProgressOrErrorView(this.holder, message, "init");
            } else {
                delayLoadProgressOrError();
            }
        }

        // Revoked messages hide the forward view too, because setContentText checks the revoke
        // flag first.
        setContentText(this.holder.forwardView, message, "");


        if (message.isRevoked()) {
            setViewVisibility(this.holder.contentView, View.GONE);
            setViewVisibility(this.holder.revokeTv, View.VISIBLE);

            // A revoke text carried by the message wins. Otherwise the notice depends on whether
            // the current user sent the message.
            if (!TextUtils.isEmpty(message.getRevokeText())) {
                this.holder.revokeTv.setText(message.getRevokeText());
            } else {
                this.holder.revokeTv.setText(TextUtils.equals(message.getSenderId(), getCurrentUserId())
                        ? "\u60a8\u5df2\u64a4\u56de\u4e86\u8be5\u6d88\u606f" : "\u8be5\u6d88\u606f\u5df2\u88ab\u64a4\u56de");
            }
        } else {
            setViewVisibility(this.holder.revokeTv, View.GONE);
            setViewVisibility(this.holder.contentView, View.VISIBLE);
        }
    }

    /**
     * Sets the shared holder and message fields, then shows one of three send states. A non-empty
     * id hides both indicators, an empty id without the success flag shows the error view, and an
     * empty id with the flag set shows progress. A holder lacking either indicator view returns
     * before the error view gets its resend listener. fromStr is only logged.
     */
    protected void initProgressOrErrorView(SessionItemHolder holder, ChatMessage message, String fromStr) {
        Timber.i("initMsgProgressOrErrorView >>> fromStr = %s, getMsgId = %s, isMsgSendSucceed = %s", fromStr, message.getMsgId(), message.isMsgSendSucceed());

        this.holder = holder;
        this.message = message;

        if (this.holder.progressView == null || this.holder.errorView == null) {
            return;
        }

        if (!TextUtils.isEmpty(message.getMsgId())) {            // 消息发送成功
            setViewVisibility(this.holder.progressView, View.GONE);
            setViewVisibility(this.holder.errorView, View.GONE);
        } else if (TextUtils.isEmpty(message.getMsgId()) && !message.isMsgSendSucceed()) {
            setViewVisibility(this.holder.progressView, View.GONE);
            setViewVisibility(this.holder.errorView, View.VISIBLE);
        } else {                                            // 正在发送中......
            setViewVisibility(this.holder.progressView, View.VISIBLE);
            setViewVisibility(this.holder.errorView, View.GONE);
        }

        setClickListeners(null, this.holder.errorView, message);
    }

    /**
     * Binding is done through bindMessage by subclasses, so this hook is left empty.
     */
    @Override
    protected void onBindViewHolder(@NonNull List<BaseChatMessage> item, int position, @NonNull RecyclerView.ViewHolder holder) {

    }

    /**
     * Subclasses return true to consume a click before the avatar and resend handling in
     * setClickListeners runs.
     */
    protected abstract boolean onItemClickIntercept(RecyclerView.ViewHolder holder, View v, ChatMessage message);

    /**
     * Attaches click and long-click listeners that capture the given holder and message, replacing
     * any listeners the view already had. A null view is ignored.
     */
    protected void setClickListeners(final RecyclerView.ViewHolder holder, View item, final ChatMessage message) {
        if (item == null) {
            return;
        }

        // The holder may be null, as bindMessage and initProgressOrErrorView pass it. The
        // subclass intercept must accept that.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 子类的title拦截
                if (!onItemClickIntercept(holder, view, message)) {
                    // If the subclass does not intercept, the avatar calls onAvatarClick and the
                    // send-error view calls onResend. Any other view id does nothing here, and
                    // both calls need the activity to implement ChatItemListener.
                    switch (view.getId()) {
                        case R.id.session_item_avatar_iv:
                            if(activity instanceof ChatItemListener){
                                ((ChatItemListener) activity).onAvatarClick(message);
                            }
                            break;
                        case R.id.session_item_send_error_iv:
                            if(activity instanceof ChatItemListener){
                                ((ChatItemListener) activity).onResend(message);
                            }
                            break;
                    }
                }
            }
        });

        // Long clicks on the avatar go to onAvatarLongClick. Long clicks on the content,
        // description, card title, text, voice and video views open showMessageMenu.
        item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                switch (view.getId()) {
                    case R.id.session_item_avatar_iv:
                        if(activity instanceof ChatItemListener){
                            ((ChatItemListener) activity).onAvatarLongClick(message);
                        }
                        break;
                    case R.id.session_item_content_view:
                    case R.id.session_item_desc_tv:
                    case R.id.session_scarditem_title_tv:
                    case R.id.session_textitem_content_tv:
                    case R.id.session_voiceitem_player_view:
                    case R.id.session_videoitem_content_iv:
                        showMessageMenu(message);
                        break;
                }

                // Returning true marks every long click as consumed, even on views whose id
                // matches no case, so no ordinary click follows it.
                return true;
            }
        });
    }

    /**
     * Shows the items in a list dialog titled with the sender name from getDescription. An empty
     * list shows nothing and leaves link handling untouched.
     */
    protected void showListMenu(List<ListMenuItem> menuItems, ChatMessage message) {
        Timber.i("showshowListMenu >>> menuList.size() = %s", menuItems.size());

        if (menuItems.size() > 0) {
            String titleStr = getDescription(message);
            // Link clicks through linkHelper stay disabled while the dialog is open, and only its
            // dismiss listener re-enables them.
            linkHelper.setLinkClickable(false);
            DialogUtils.showListDialogWithDismiss(activity, titleStr, menuItems, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    linkHelper.setLinkClickable(true);
                }
            });
        }
    }

    /*
     * 判断消息是否在某个消息类型范围内
     * msgTypeFor=0为人与人之间的消息范围
     * msgTypeFor=1为机构与人之间的消息范围
     * msgTypeFor=2为群组各个人之间的消息范围
     * msgTypeFor=3为行动消息范围
     */
    protected boolean isTypeInGroup(ChatMessage message, int msgTypeFor) {
        // A null message, or any msgTypeFor outside 0 to 3, yields false. Each category is checked
        // against a fixed set of ten MessageType values, and the label discussion group types
        // belong to none of them.
        if (message == null) {
            return false;
        }

        // This local msgType is the message's own MessageType. It hides the binder's view-type
        // field of the same name within this method.
        MessageType msgType = MessageType.fromCode(message.getMsgType());

        // 与人与人消息内容范围
        if (msgTypeFor == 0) {
            if (msgType == MessageType.MSG_USER_TEXT
                    || msgType == MessageType.MSG_USER_PICTURE
                    || msgType == MessageType.MSG_USER_AUDIO
                    || msgType == MessageType.MSG_USER_VIDEO
                    || msgType == MessageType.MSG_USER_FILE
                    || msgType == MessageType.MSG_SEND_O2O_POS
                    || msgType == MessageType.MSG_O2O_SHARE_MEDIA
                    || msgType == MessageType.MSG_SEND_O2O_CARD
                    || msgType == MessageType.MSG_O2O_STANDARD_SHARE
                    || msgType == MessageType.MSG_SEND_O2O_IMG) {
                return true;
            }
            // 与机构之间消息内容范围
        } else if (msgTypeFor == 1) {
            if (msgType == MessageType.MSG_ORG_TEXT
                    || msgType == MessageType.MSG_ORG_PICTURE
                    || msgType == MessageType.MSG_ORG_AUDIO
                    || msgType == MessageType.MSG_ORG_VIDEO
                    || msgType == MessageType.MSG_ORG_FILE
                    || msgType == MessageType.MSG_SEND_ORG_POS
                    || msgType == MessageType.MSG_ORG_SHARE_MEDIA
                    || msgType == MessageType.MSG_SEND_ORG_CARD
                    || msgType == MessageType.MSG_ORG_STANDARD_SHARE
                    || msgType == MessageType.MSG_SEND_ORG_IMG) {
                return true;
            }
            //社群消息内容范围
        } else if (msgTypeFor == 2) {
            if (msgType == MessageType.MSG_QUN_TEXT
                    || msgType == MessageType.MSG_QUN_PICTURE
                    || msgType == MessageType.MSG_QUN_AUDIO
                    || msgType == MessageType.MSG_QUN_VIDEO
                    || msgType == MessageType.MSG_QUN_FILE
                    || msgType == MessageType.MSG_SEND_QUN_POS
                    || msgType == MessageType.MSG_QUN_SHARE_MEDIA
                    || msgType == MessageType.MSG_SEND_QUN_CARD
                    || msgType == MessageType.MSG_QUN_STANDARD_SHARE
                    || msgType == MessageType.MSG_SEND_QUN_IMG) {
                return true;
            }
            //行动消息内容范围
        } else if (msgTypeFor == 3) {
            if (msgType == MessageType.MSG_ACTION_TEXT
                    || msgType == MessageType.MSG_ACTION_SMS
                    || msgType == MessageType.MSG_ACTION_PIC
                    || msgType == MessageType.MSG_ACTION_VOICE
                    || msgType == MessageType.MSG_ACTION_VIDEO
                    || msgType == MessageType.MSG_ACTIVITY_POS
                    || msgType == MessageType.MSG_ACTIVITY_SHARE_MEDIA
                    || msgType == MessageType.MSG_ACTIVITY_CARD
                    || msgType == MessageType.MSG_ACTIVITY_STANDARD_SHARE
                    || msgType == MessageType.MSG_ACTIVITY_IMG) {
                return true;
            }
        }

        return false;
    }

    /*
     * 获取默认内容文字颜色
     */
    protected String getDefaultTextColor() {
        int colorRes;

        // Other senders' view types use the dark gray color and the current user's types use the
        // middle color. 18, 19 and any unlisted type fall to the dark gray default. The chosen
        // resource id is passed to getString.
        if (msgType == 0 || msgType == 2
                || msgType == 4 || msgType == 6
                || msgType == 8
                || msgType == 14
                || msgType == 12
                || msgType == 16
                || msgType == 27
                || msgType == 10) {
            colorRes = R.color.dark_gray_text_color;
        } else if (msgType == 1 || msgType == 11
                || msgType == 3 || msgType == 5
                || msgType == 7 || msgType == 15
                || msgType == 13 || msgType == 17
                || msgType == 28 || msgType == 9) {
            colorRes = R.color.middle_text_color;
        } else {
            colorRes = R.color.dark_gray_text_color;
        }

        return activity.getResources().getString(colorRes);
    }

    /*
     * 获取消息的描述
     * 依次按机构、群组、行动来源取名称，都没有时显示联系人
     */
    protected String getDescription(ChatMessage message) {
        String name = "";

        // The first non-empty id wins, so a message with both an org id and a group id is named
        // through OrgApi only. The action branch returns whatever
        // ActionMsgHelper.resolveActionOrgId gives for the sender and action id.
        if (!TextUtils.isEmpty(message.getOrgId())) {
            // 机构消息来源
            name = OrgApi.getOrgUserDisplayName(message.getSenderId(), message.getOrgId());
        } else if (!TextUtils.isEmpty(message.getGroupId())) {
            // 群消息来源
            name = GroupChatApi.getMemberDisplayName(message.getSenderId(), message.getGroupId());
        } else if (!TextUtils.isEmpty(message.getActionId())) {
            // 行动消息来源
            name = ActionMsgHelper.resolveActionOrgId(message.getSenderId(), message.getActionId());
        } else {
            // 联系人消息来源
            name = ApiRequests.getDisplayName(message.getSenderId());
        }

        return name;
    }

    /**
     * Picks a row view type from two facts: whether the current user sent the message, and its
     * MessageType family. Own messages get the odd codes plus 28; others get the even codes plus
     * 27. For example, a MSG_QUN_AUDIO gives 5 when the current user sent it and 4 otherwise.
     * Unlisted types fall to 1 or 0, and a null message gives 0.
     */
    protected int getMessageViewType(ChatMessage message) {

        if (message == null) {
            return 0;
        }

        int viewType;
        MessageType msgType = MessageType.fromCode(message.getMsgType());

        if (TextUtils.equals(message.getSenderId(), getCurrentUserId())) {
            switch (msgType) {
                case MSG_USER_PICTURE:
                case MSG_ORG_PICTURE:
                case MSG_QUN_PICTURE:
                case MSG_ACTION_PIC:
                case MSG_LABEL_DISCUSSION_GROUP_PIC:
                    viewType = 3;
                    break;
                case MSG_USER_AUDIO:
                case MSG_ORG_AUDIO:
                case MSG_QUN_AUDIO:
                case MSG_ACTION_VOICE:
                case MSG_LABEL_DISCUSSION_GROUP_AUDIO:
                    viewType = 5;
                    break;
                case MSG_USER_VIDEO:
                case MSG_ORG_VIDEO:
                case MSG_QUN_VIDEO:
                case MSG_ACTION_VIDEO:
                case MSG_LABEL_DISCUSSION_GROUP_VIDEO:
                    viewType = 7;
                    break;
                case MSG_USER_FILE:
                case MSG_ORG_FILE:
                case MSG_QUN_FILE:
                    viewType = 9;
                    break;
                case MSG_SEND_O2O_POS:
                case MSG_SEND_ORG_POS:
                case MSG_SEND_QUN_POS:
                case MSG_ACTIVITY_POS:
                case MSG_SEND_TAG_GROUP_POS:
                    viewType = 11;
                    break;
                case MSG_O2O_SHARE_MEDIA:
                case MSG_ORG_SHARE_MEDIA:
                case MSG_QUN_SHARE_MEDIA:
                case MSG_ACTIVITY_SHARE_MEDIA:
                    viewType = 13;
                    break;
                case MSG_SEND_O2O_CARD:
                case MSG_SEND_ORG_CARD:
                case MSG_SEND_QUN_CARD:
                case MSG_ACTIVITY_CARD:
                    viewType = 15;
                    break;
                case MSG_SEND_O2O_IMG:
                case MSG_SEND_ORG_IMG:
                case MSG_SEND_QUN_IMG:
                case MSG_ACTIVITY_IMG:
                    viewType = 17;
                    break;
                case MSG_O2O_STANDARD_SHARE:
                case MSG_ORG_STANDARD_SHARE:
                case MSG_QUN_STANDARD_SHARE:
                case MSG_ACTIVITY_STANDARD_SHARE:
                    viewType = 28;
                    break;
                case MSG_ACTION_SMS:
                    viewType = 19;
                    break;
                default:
                    viewType = 1;
                    break;
            }
        } else {
            switch (msgType) {
                case MSG_USER_PICTURE:
                case MSG_ORG_PICTURE:
                case MSG_QUN_PICTURE:
                case MSG_ACTION_PIC:
                case MSG_LABEL_DISCUSSION_GROUP_PIC:
                    viewType = 2;
                    break;
                case MSG_USER_AUDIO:
                case MSG_ORG_AUDIO:
                case MSG_QUN_AUDIO:
                case MSG_ACTION_VOICE:
                case MSG_LABEL_DISCUSSION_GROUP_AUDIO:
                    viewType = 4;
                    break;
                case MSG_USER_VIDEO:
                case MSG_ORG_VIDEO:
                case MSG_QUN_VIDEO:
                case MSG_ACTION_VIDEO:
                case MSG_LABEL_DISCUSSION_GROUP_VIDEO:
                    viewType = 6;
                    break;
                case MSG_USER_FILE:
                case MSG_ORG_FILE:
                case MSG_QUN_FILE:
                    viewType = 8;
                    break;
                case MSG_SEND_O2O_POS:
                case MSG_SEND_ORG_POS:
                case MSG_SEND_QUN_POS:
                case MSG_ACTIVITY_POS:
                case MSG_SEND_TAG_GROUP_POS:
                    viewType = 10;
                    break;
                case MSG_O2O_SHARE_MEDIA:
                case MSG_ORG_SHARE_MEDIA:
                case MSG_QUN_SHARE_MEDIA:
                case MSG_ACTIVITY_SHARE_MEDIA:
                    viewType = 12;
                    break;
                case MSG_SEND_O2O_CARD:
                case MSG_SEND_ORG_CARD:
                case MSG_SEND_QUN_CARD:
                case MSG_ACTIVITY_CARD:
                    viewType = 14;
                    break;
                case MSG_SEND_O2O_IMG:
                case MSG_SEND_ORG_IMG:
                case MSG_SEND_QUN_IMG:
                case MSG_ACTIVITY_IMG:
                    viewType = 16;
                    break;
                case MSG_O2O_STANDARD_SHARE:
                case MSG_ORG_STANDARD_SHARE:
                case MSG_QUN_STANDARD_SHARE:
                case MSG_ACTIVITY_STANDARD_SHARE:
                    viewType = 27;
                    break;
                case MSG_ACTION_SMS:
                    viewType = 18;
                    break;
                default:
                    viewType = 0;
                    break;
            }
        }

        return viewType;
    }

    /**
     * Read from SyncManager on each call. Sender comparisons, API calls and menu checks in this
     * binder all use it.
     */
    protected String getCurrentUserId() {
        return SyncManager.getCurrentUid();
    }

    /**
     * Starts from the right-side color id and switches to the left-side one for other senders'
     * view types. View types 18 and 19 are in neither list, so both keep the right-side color. The
     * resource id goes to getString, and setTextWithDefaultColor uses the result as its color
     * string.
     */
    protected String getDefaultDescText() {
        int colorId = SkinUtil.getMsgRightTextColorId(activity);

        if (msgType == 0 || msgType == 2
                || msgType == 4 || msgType == 6
                || msgType == 8
                || msgType == 14
                || msgType == 12
                || msgType == 16
                || msgType == 27
                || msgType == 10) {
            colorId = SkinUtil.getMsgLeftTextColorId(activity);
        } else if (msgType == 1 || msgType == 11
                || msgType == 3 || msgType == 5
                || msgType == 7 || msgType == 15
                || msgType == 13 || msgType == 17
                || msgType == 28 || msgType == 9) {
            colorId = SkinUtil.getMsgRightTextColorId(activity);
        }

        return activity.getResources().getString(colorId);
    }
}
