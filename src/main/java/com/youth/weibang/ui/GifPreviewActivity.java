/*
 * Shows one GIF full-size and, when the preview is tied to a stored chat message, offers a
 * long-press menu to forward it, add it to the user's GIF emoticons, or collect it. start puts an
 * ImgPreviewDef into the intent, and initView reads it back under the same key. If no def arrives,
 * initView uses an empty one, so previewDef is non-null by the time any menu action runs. All menu
 * actions share previewDef: its preview type (1 to 4) picks the person, org, group or action chat
 * history in which the message is looked up by msgId and msgType.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api2.MessageApi;
import com.youth.weibang.api3.EntryTracker;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.CollectMsgDef;
import com.youth.weibang.def.GifDef;
import com.youth.weibang.def.GroupChatHistoryListDef;
import com.youth.weibang.def.ImgPreviewDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.event.ActivityTransitions;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.widget.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 类描述：GIF图预览
 */
public class GifPreviewActivity extends BaseActivity {

    public static final String TAG = GifPreviewActivity.class.getSimpleName();

    private SimpleDraweeView gifImageView;

    private ImgPreviewDef previewDef;

    /**
     * Opens the preview and then plays a scale-in transition. def is cast to Parcelable when it is
     * put in the intent, so an ImgPreviewDef that is not Parcelable at runtime fails here with a
     * ClassCastException.
     */
    public static void start(Activity activity, ImgPreviewDef def) {
        Intent intent = new Intent(activity, GifPreviewActivity.class);
        // The extra key must match the one initView reads with getParcelableExtra, or the page
        // opens with an empty def.
        intent.putExtra("yuanjiao.intent.action.IMG_PREVIEW_DEF", (Parcelable) def);
        activity.startActivity(intent);
        ActivityTransitions.scaleIn(activity);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_preview);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Forward and collect are always listed. Add-to-emoticons sits between them and is offered
     * only when GifDef.isExist reports that the URL is not stored yet, so a GIF already saved
     * shows just two items.
     */
    private void showOptionsMenu() {
        List<ListMenuItem> menuItems = new ArrayList<ListMenuItem>();
        menuItems.add(new ListMenuItem("转发", new ListMenuItem.ListMenuItemCallback() {

            @Override
            public void onItemClick() {

                forwardMsg();

            }
        }));

        if (!GifDef.isExist(previewDef.getUrl())) {
            menuItems.add(new ListMenuItem("添加到表情", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    // Registers previewDef.getUrl(), not the uri that initView may have preferred
                    // for display.
                    EntryTracker.addGifEmoticon("", getMyUid(), previewDef.getUrl());

                }
            }));
        }

        menuItems.add(new ListMenuItem("收藏", new ListMenuItem.ListMenuItemCallback() {

            @Override
            public void onItemClick() {

                collectMsg();
            }
        }));
        DialogUtils.showListDialog(GifPreviewActivity.this, "功能", menuItems);

    }

    /**
     * Reads the stored message from the chat history table chosen by the preview type, wraps it
     * with CollectMsgDef.newInsDef and sends it to MessageApi.addCollectMsg. A type outside 1 to 4
     * falls through every branch, so nothing is sent.
     */
    private void collectMsg() {

        if (1 == previewDef.getPreviewType()) {
            PersonChatHistoryListDef personInfo = PersonChatHistoryListDef.getDbPersonChatHistoryListDef(previewDef.getMsgId() , previewDef.getMsgType());
            MessageApi.addCollectMsg(getMyUid(), CollectMsgDef.newInsDef(personInfo));
        } else if (2 == previewDef.getPreviewType()) {
            OrgChatHistoryListDef orgInfo = OrgChatHistoryListDef.getDbOrgChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            MessageApi.addCollectMsg(getMyUid(), CollectMsgDef.newInsDef(orgInfo));
        } else if (3 == previewDef.getPreviewType()) {
            GroupChatHistoryListDef groupInfo = GroupChatHistoryListDef.getDbGroupChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            MessageApi.addCollectMsg(getMyUid(), CollectMsgDef.newInsDef(groupInfo));
        }  else if (4 == previewDef.getPreviewType()) {
            ActionChatHistoryListDef actionInfo = ActionChatHistoryListDef.getDbActionChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            MessageApi.addCollectMsg(getMyUid(), CollectMsgDef.newInsDef(actionInfo));
        }

    }

    /**
     * Builds a forwarding def from the stored message and hands its id, type, source page, group
     * name and sender name to SelectContactActivity. Only type 1 also carries the current enter
     * id, name and type into the new def.
     */
    private void forwardMsg(){
        ImgPreviewDef forwardImgMsgDef = null;
        if (1 == previewDef.getPreviewType()) {
            PersonChatHistoryListDef personInfo = PersonChatHistoryListDef.getDbPersonChatHistoryListDef(previewDef.getMsgId() , previewDef.getMsgType());

            forwardImgMsgDef = ImgPreviewDef.newInsDef(personInfo, previewDef.getEnterId(), previewDef.getEnterName(), previewDef.getEnterType());

        } else if (2 == previewDef.getPreviewType()) {
            forwardImgMsgDef = ImgPreviewDef.newInsDef(OrgChatHistoryListDef.getDbOrgChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType()));

        } else if (3 == previewDef.getPreviewType()) {
            forwardImgMsgDef = ImgPreviewDef.newInsDef(GroupChatHistoryListDef.getDbGroupChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType()));

        } else if (4 == previewDef.getPreviewType()) {
            forwardImgMsgDef = ImgPreviewDef.newInsDef(ActionChatHistoryListDef.getDbActionChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType()));
        }
        // Stays null for a preview type outside 1 to 4; in that case the contact picker is not
        // opened.
        if (null != forwardImgMsgDef) {
            SelectContactActivity.startForwardMessage(GifPreviewActivity.this, forwardImgMsgDef.getMsgId(), forwardImgMsgDef.getMsgType(),
                    forwardImgMsgDef.getSourcePage(), forwardImgMsgDef.getGroupName(), forwardImgMsgDef.getSenderName());
        }
    }

    /**
     * Must run after setContentView, because it looks up gif_preview_iv. It also fills previewDef
     * before any listener that reads it is attached.
     */
    private void initView() {

        if (getIntent() != null) {
            previewDef = getIntent().getParcelableExtra("yuanjiao.intent.action.IMG_PREVIEW_DEF");
        }

        if (previewDef == null) {
            previewDef = new ImgPreviewDef();
        }

        setHeaderText("表情");
        showHeaderBackBtn(true);

        gifImageView = (SimpleDraweeView) findViewById(R.id.gif_preview_iv);

        // Prefers getUri and falls back to getUrl when the uri is null or empty. For example, a
        // def with an empty uri and a remote url loads the url.
        String gifUrl = previewDef.getUri();

        if (TextUtils.isEmpty(gifUrl)) {
            gifUrl = previewDef.getUrl();
        }

        Timber.i("gifUrl = %s", gifUrl);

        ImageLoader.loadGif(this, gifImageView, gifUrl, true);

        // Every menu action looks the message up by msgId, so a preview without a msgId gets no
        // long-press menu at all.
        if (!TextUtils.isEmpty(previewDef.getMsgId())) {
            gifImageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showOptionsMenu();
                    // Returning true consumes the long press, so no click handling follows it.
                    return true;
                }
            });
        }

    }

}
