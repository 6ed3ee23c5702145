/*
 * Binds a list of collected items to list rows, choosing each row's header and content part from
 * the item's type string and, for collected messages, from the message type code. getView creates
 * or reuses a row through ViewHolder and fills the header. One of the init methods then clears
 * holder.contentView and adds a freshly inflated part, so a recycled row keeps nothing from its
 * previous item. Every click and long click ends in handleItemClick or dispatchLongClick: in edit
 * mode a click toggles the item's id in selectedIds, and otherwise it is forwarded to
 * OnItemActionListener. Voice items are downloaded first and then played through the shared
 * PlayerWidget instance.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.Pos;
import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api2.PomeloMessageHub;
import com.youth.weibang.def.CardMsgDef;
import com.youth.weibang.def.ImgPreviewDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.def.TopImgUrlDef;
import com.youth.weibang.event.AudioPlayer;
import com.youth.weibang.event.EmojiSpanner;
import com.youth.weibang.event.FileDownloader;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.module.FileCacheManager;
import com.youth.weibang.swagger.model.CollectMsgListDef;
import com.youth.weibang.swagger.model.MapServiceDef;
import com.youth.weibang.swagger.model.MyCollectDef;
import com.youth.weibang.swagger.model.ServicePointDef;
import com.youth.weibang.ui.GifPreviewActivity;
import com.youth.weibang.ui.ImagePreviewSampleActivity;
import com.youth.weibang.ui.MapServicePointLocateActivity;
import com.youth.weibang.ui.PlayerWidget;
import com.youth.weibang.ui.QRPreviewActivity;
import com.youth.weibang.ui.map.StandardCardView;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.QrCodeUtil;
import com.youth.weibang.util.ScreenUtil;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.wxpay.DigestUtil;
import com.youth.weibang.widget.LinkifyHelper;
import com.youth.weibang.widget.PrintAnimImageView;
import com.youth.weibang.widget.loopviewpager.LoopViewPager;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class CollectionsAdapter extends BaseAdapter {

    /**
     * Used as the Context for inflation, image loading and toasts, and as the host for every
     * screen this adapter starts.
     */
    private Activity activity;
    /**
     * Held by reference, so setCollections swaps the whole list. getCount, getItem and findById
     * treat null as an empty list.
     */
    private List<MyCollectDef> collections = null;
    /**
     * Passed on to ImageLoader.loadAvatarWithName and SkinUtil.getSkinColorHex, so it decides
     * avatar styling and the voice icon colour.
     */
    private int pageType = 0;
    private EmojiSpanner textHelper = null;
    private LinkifyHelper spanHelper = null;

    private int contentWidth = 0;
    private int imageHeight  = 0;

    /**
     * Screen width less 34 dp, applied to each newly inflated row root. For example, 1080 px at
     * density 3 gives 1080 - 102 = 978.
     */
    private int rootWidth;
    /**
     * Decides what a click means: toggling selection when true, opening the item through the
     * listener when false. Rows read it when they are bound.
     */
    boolean editMode = false;
    private OnItemActionListener listener = null;
    /**
     * Ids of the checked items, not positions, so the selection follows items rather than rows.
     * setCollections leaves it untouched.
     */
    private List<String> selectedIds = null;

    public CollectionsAdapter(Activity activity, List<MyCollectDef> collections, String chatId, int pageType) {
        this.activity = activity;
        this.collections = collections;
        this.pageType = pageType;
        this.textHelper = EmojiSpanner.getInstance(activity);
        this.spanHelper = LinkifyHelper.create(activity);
        this.selectedIds = new ArrayList<>();
        rootWidth = ScreenUtil.getScreenWidth(activity) - DensityUtil.dp2px(34.0F, activity);
        contentWidth = ScreenUtil.getScreenWidth(activity) - DensityUtil.dp2px(46.0F, activity);
        // The multiply runs before the integer division, so the height is within 1 px of 9/16 of
        // the width. For example, a 1080 px screen at density 3 gives contentWidth 1080 - 138 =
        // 942, and 942 * 9 / 16 = 529.
        this.imageHeight = contentWidth * 9 / 16;
    }

    /**
     * Counts stored ids. After the list is replaced, this can differ from
     * getCheckedItems().size(), which only returns ids still found in collections.
     */
    public int getCheckedCount() {
        return selectedIds.size();
    }

    public void setListener(OnItemActionListener l) {
        this.listener = l;
    }

    /**
     * notifyDataSetChanged makes the list rebind its visible rows against the new list.
     */
    public void setCollections(List<MyCollectDef> lk) {
        collections = lk;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the selection from scratch: cleared, then filled with every item id when b is true.
     * It does not notify, so checkboxes on screen change only when rows are next bound.
     */
    public void setAllChecked(boolean b) {
        Timber.i("setAllChecked >>> allChecked = %s", b);
        selectedIds.clear();
        if (b) {
            for (MyCollectDef c : collections) {
                selectedIds.add(c.getId());
            }
        }
    }

    /**
     * Returns what PlayerWidget's volume key handler returns, so the caller can tell whether the
     * key was consumed.
     */
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return PlayerWidget.getInstance().onVolumeKey(keyCode, event);
    }

    /**
     * Resolves each stored id through findById in selection order. Ids with no matching item are
     * skipped, and an empty selection gives an empty list, never null.
     */
    public List<MyCollectDef> getCheckedItems() {
        List<MyCollectDef> cb = new ArrayList<>();
        if (selectedIds != null && selectedIds.size() > 0) {
            for (String id : selectedIds) {
                MyCollectDef item = findById(id);
                if (item != null) cb.add(item);
            }
        }
        return cb;
    }

    /**
     * Linear scan that returns the first item whose id equals id. An empty id or a null list gives
     * null.
     */
    private MyCollectDef findById(String id) {
        if (TextUtils.isEmpty(id) || collections == null) return null;
        for (MyCollectDef item : collections) {
            if (TextUtils.equals(id, item.getId())) {
                return item;
            }
        }
        return null;
    }

    /**
     * notifyDataSetInvalidated makes the list drop and rebuild its rows, so each row picks up the
     * new checkbox visibility and the edit-only click listeners set in the init methods.
     */
    public void setEditMode(boolean edit) {
        editMode = edit;
        notifyDataSetInvalidated();
    }

    /**
     * Compares counts only. With two items and two stored ids it is true, whichever ids they are.
     */
    public boolean isAllChecked() {
        return selectedIds.size() == collections.size();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void stopPlayer() {
        PlayerWidget.getInstance().initPlayer();
    }

    public void resumePlayer() {
        PlayerWidget.getInstance().stopPlayer();
    }

    @Override
    public int getCount() {
        return collections != null ? collections.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null or empty list, or a negative position, yields a blank MyCollectDef rather than
        // null, so getView always has an object to read.
        if (collections == null || collections.size() <= 0 || position < 0) {
            return new MyCollectDef();
        }
        return collections.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row looks up its views once and keeps them in a ViewHolder tag. The root width
        // is set only here, because recycled rows keep it.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.collection_list_item, null);
            holder.avatarView = convertView.findViewById(R.id.collection_item_uinfo_avatar_iv);
            holder.textView = convertView.findViewById(R.id.collection_item_textview);
            holder.timeView = convertView.findViewById(R.id.collection_item_uinfo_time_tv);
            holder.nameView = convertView.findViewById(R.id.collection_item_uinfo_nickname_tv);
            holder.subNameView = convertView.findViewById(R.id.collection_item_uinfo_user_subname_tv);
            holder.contentView = convertView.findViewById(R.id.collection_item_content_view);
            holder.checkBox = convertView.findViewById(R.id.collection_item_box);
            holder.rootView = convertView.findViewById(R.id.collection_item_viewroot);
            // The cast needs rootView's parent in collection_list_item to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.rootView.getLayoutParams();
            params.width = rootWidth;
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            holder.rootView.setLayoutParams(params);
            holder.checkBox.setIconColor(SkinUtil.getMainColorStateList(activity));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MyCollectDef item = (MyCollectDef) getItem(position);
        Timber.i("getView >>> type = %s", item.getType());
        // Each of the three branches fills the header and replaces the content area. Item types
        // other than these three bind no header or content here.
        if (TextUtils.equals("Point", item.getType())) {

            initPointView(holder, item);
        } else if (TextUtils.equals("CollectMsg", item.getType())) {
            initCollectView(holder, item);
        } else if (TextUtils.equals("ShareMedia", item.getType())) {
            initShareMediaView(holder, item);
        }

        // The listener is set again on every bind, so it always toggles the item now shown in the
        // row. The checked state comes from selectedIds, which keeps a recycled row right for its
        // new item.
        if (editMode) {
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!selectedIds.contains(item.getId())) selectedIds.add(item.getId());
                    else selectedIds.remove(item.getId());
                    if (listener != null)
                        listener.onCheckChanged(selectedIds.contains(item.getId()), item);
                }
            });
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(selectedIds.contains(item.getId()));
        } else {
            // Outside edit mode the box is hidden and unchecked, so a row cannot show stale
            // selection when edit mode is turned back on.
            holder.checkBox.setVisibility(View.GONE);
            holder.checkBox.setChecked(false);
        }
        // The anonymous listener needs an effectively final copy because holder is reassigned
        // above.
        final ViewHolder finalHolder = holder;
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick(finalHolder, item);
            }
        });
        // Returns true in both modes, so the long press is consumed even in edit mode, where
        // dispatchLongClick forwards nothing.
        holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dispatchLongClick(item);
                return true;
            }
        });
        return convertView;
    }

    /**
     * Caches the views found in a row so a reused row skips findViewById. contentView is the
     * container that each init method empties and refills.
     */
    class ViewHolder {
        SimpleDraweeView avatarView;
        TextView timeView;
        TextView nameView;
        TextView subNameView;
        TextView textView;
        FrameLayout contentView;
        PrintCheck checkBox;
        View rootView;
    }

    /**
     * Header for a saved service point. A missing service point is replaced by an empty one so the
     * getters below have an object to read.
     */
    private void initPointView(ViewHolder holder, final MyCollectDef item) {
        ServicePointDef sp = item.getServicePoint();
        if (sp == null) sp = new ServicePointDef();
        Timber.i("initItemPointView >>> spid = %s", sp.getSpid());
        holder.nameView.setText(sp.getOrgName());
        // The time shown is the service point's own ct value, whereas share media rows show the
        // item's collect time.
        holder.timeView.setText(TimeUtils.formatShortDateTime(sp.getCt()));
        holder.nameView.setMaxLines(1);
        holder.subNameView.setVisibility(View.GONE);
        ImageLoader.loadAvatarWithName(activity, holder.avatarView, sp.getSpOAUrl(), sp.getOrgName(), pageType);
        initPointPagerView(holder, item);
    }

    /**
     * Header for shared media. Creator name and avatar come from ShareMediaInfo, and a missing
     * info object becomes an empty one.
     */
    private void initShareMediaView(ViewHolder holder, final MyCollectDef item) {
        ShareMediaInfo sm = item.getShareMediaInfo();
        if (sm == null) sm = new ShareMediaInfo();
        Timber.i("initItemShareMediaView >>> sharemediaid = %s", sm.getId());
        holder.nameView.setText(sm.getCreatorName());
        holder.timeView.setText(TimeUtils.formatShortDateTime(item.getCollectTime()));
        holder.nameView.setMaxLines(1);
        holder.subNameView.setVisibility(View.GONE);
        ImageLoader.loadAvatar(activity, holder.avatarView, sm.getCreatorAvatarUrl(), true);
        initShareMediaPagerView(holder, item);
    }

    /**
     * Builds the service point card: a fixed type label, optional title, an image carousel, an
     * optional address and a locate button.
     */
    private void initPointPagerView(ViewHolder holder, final MyCollectDef item) {
        ServicePointDef sp = item.getServicePoint();
        if (sp == null) sp = new ServicePointDef();

        // The part is inflated anew for each bind, and removeAllViews drops whatever the recycled
        // row showed before.
        View attachmentView = LayoutInflater.from(activity).inflate(R.layout.collect_loop_pic_item, null);
        holder.contentView.setVisibility(View.VISIBLE);
        holder.contentView.removeAllViews();
        TextView typeTv = attachmentView.findViewById(R.id.collect_item_type_tv);
        TextView titleTv = attachmentView.findViewById(R.id.collect_item_title_tv);
        LoopViewPager viewPager = attachmentView.findViewById(R.id.collect_item_imgs_vp);
        View addressContainer = attachmentView.findViewById(R.id.collect_item_address_view);
        TextView addressTv = attachmentView.findViewById(R.id.collect_item_address_tv);
        View lcBtn = attachmentView.findViewById(R.id.collect_item_loc_btn);
        typeTv.setText("服务点");
        typeTv.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(sp.getSpName())) {
            titleTv.setText(textHelper.buildLargeEmojiText(sp.getSpName()));
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        // Gives the carousel the same contentWidth by imageHeight box used for single pictures.
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.width = contentWidth;
        params.height = imageHeight;
        viewPager.setLayoutParams(params);
        // Each pair holds the link first and the image url second. Only the url is read later, by
        // buildImageViews.
        List<com.youth.weibang.def.TopImgUrlDef> imgs = TopImgUrlDef.getTopImgUrlDefs(sp.getSpTopPicUrl(), sp.getSpTopPicLink());
        List<Pair> topImgDefs = new ArrayList<>();
        if (imgs != null && imgs.size() > 0) {
            for (com.youth.weibang.def.TopImgUrlDef def : imgs) {
                topImgDefs.add(new Pair(def.getLink(), def.getUrl()));
            }
            // With more than one image, a copy of the last image goes in front and a copy of the
            // first goes at the end. For [A, B, C], it becomes [C, A, B, C] and then [C, A, B, C,
            // A]. A single image is left unpadded.
            if (topImgDefs.size() > 1) {
                topImgDefs.add(0, topImgDefs.get(topImgDefs.size() - 1));
                topImgDefs.add(topImgDefs.get(1));
            }
        }
        // Auto-scroll starts only when there is at least one image. With none, the carousel is
        // hidden.
        if (topImgDefs.size() > 0) {
            viewPager.setVisibility(View.VISIBLE);
            viewPager.setAdapter(new ViewPagerAdapter(buildImageViews(holder, topImgDefs, item)));
            viewPager.startScroll();
        } else {
            viewPager.setVisibility(View.GONE);
        }
        // The address row needs both a position and a non-empty address. Otherwise it is hidden.
        if (sp.getSpPos() != null && !TextUtils.isEmpty(sp.getSpPos().getAddress())) {
            addressTv.setText(sp.getSpPos().getAddress());
            addressContainer.setVisibility(View.VISIBLE);
        } else {
            addressContainer.setVisibility(View.GONE);
        }
        // With no service point, an empty MapServiceDef with no type is still passed to the locate
        // screen.
        lcBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapServiceDef serviceDef = new MapServiceDef();
                if (item.getServicePoint() != null) {
                    serviceDef.setServicePoint(item.getServicePoint());
                    serviceDef.setPos(item.getServicePoint().getSpPos());
                    serviceDef.setType("Point");
                }
                MapServicePointLocateActivity.startLocateByService(activity, serviceDef, "");
            }
        });
        // Only in edit mode does a tap on the card's background toggle selection. Outside edit
        // mode that area gets no listener here.
        if (editMode) {
            attachmentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleItemClick(holder, item);
                }
            });
        }
        holder.contentView.addView(attachmentView);
        holder.textView.setVisibility(View.GONE);
    }

    /**
     * Builds the shared media card on the same layout as the service point card, with the type
     * label from ShareMediaInfo and no address or locate handling.
     */
    private void initShareMediaPagerView(ViewHolder holder, final MyCollectDef item) {
        ShareMediaInfo shareMedia = item.getShareMediaInfo();
        if (shareMedia == null) shareMedia = new ShareMediaInfo();

        View attachmentView = LayoutInflater.from(activity).inflate(R.layout.collect_loop_pic_item, null);
        holder.contentView.setVisibility(View.VISIBLE);
        holder.contentView.removeAllViews();
        TextView typeTv = attachmentView.findViewById(R.id.collect_item_type_tv);
        TextView titleTv = attachmentView.findViewById(R.id.collect_item_title_tv);
        LoopViewPager viewPager = attachmentView.findViewById(R.id.collect_item_imgs_vp);
        View addressContainer = attachmentView.findViewById(R.id.collect_item_address_view);
        TextView addressTv = attachmentView.findViewById(R.id.collect_item_address_tv);
        typeTv.setText(shareMedia.getTypeDesc());
        typeTv.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(shareMedia.getTitle())) {
            titleTv.setText(textHelper.buildLargeEmojiText(shareMedia.getTitle()));
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.width = contentWidth;
        params.height = imageHeight;
        viewPager.setLayoutParams(params);
        List<Pair> topImgDefs = new ArrayList<>();
        if (shareMedia.getPublicityPicUrls() != null && shareMedia.getPublicityPicUrls().size() > 0) {
            for (String url : shareMedia.getPublicityPicUrls()) {
                // Every picture url is paired with the same share media id, which buildImageViews
                // ignores.
                topImgDefs.add(new Pair(shareMedia.getId(), url));
            }
            // Same padding as for service points: [A, B] becomes [B, A, B, A].
            if (topImgDefs.size() > 1) {
                topImgDefs.add(0, topImgDefs.get(topImgDefs.size() - 1));
                topImgDefs.add(topImgDefs.get(1));
            }
        }
        if (topImgDefs.size() > 0) {
            viewPager.setVisibility(View.VISIBLE);
            viewPager.setAdapter(new ViewPagerAdapter(buildImageViews(holder, topImgDefs, item)));
            viewPager.startScroll();
        } else {
            viewPager.setVisibility(View.GONE);
        }
        // Shared media never has an address, so the row is hidden unconditionally.
        addressContainer.setVisibility(View.GONE);
        // Unlike the service point card, these listeners are set in both modes, so a tap opens or
        // toggles the item through handleItemClick.
        viewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick(holder, item);
            }
        });

        attachmentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick(holder, item);
            }
        });

        holder.contentView.addView(attachmentView);
        holder.textView.setVisibility(View.GONE);
    }

    /**
     * Makes one image view per pair, including the padding copies, each imageHeight tall and as
     * wide as the pager. Every slide's click and long click go to the row handlers, so tapping any
     * slide acts like tapping the row.
     */
    private List<View> buildImageViews(ViewHolder holder, List<Pair> imgs, final MyCollectDef item) {
        List<View> imgViews = new ArrayList<>();
        for (Pair img : imgs) {
            SimpleDraweeView imageView = new SimpleDraweeView(activity);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Reads only the second element of the pair, the image url.
            ImageLoader.loadImage(activity, imageView, (String) img.second);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleItemClick(holder, item);
                }
            });
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    dispatchLongClick(item);
                    return true;
                }
            });
            imgViews.add(imageView);
        }
        return imgViews;
    }

    /**
     * Fills the header for a collected message, then picks a content part from the message type
     * code.
     */
    private void initCollectView(final ViewHolder holder, final MyCollectDef item) {
        CollectMsgListDef collect = item.getCollectMsg();
        if (collect == null) collect = new CollectMsgListDef();
        Timber.i("initItemCollectView >>> msgid = %s", collect.getMsgId());
        holder.nameView.setText(collect.getDsName());
        holder.timeView.setText(TimeUtils.formatShortDateTime(collect.getCollectTime()));
        holder.nameView.setMaxLines(1);
        holder.subNameView.setMaxLines(1);
        int msgType = collect.getMsgType();
        // Notice board videos show the organisation's avatar with its name. Every other type shows
        // the sender's avatar.
        if (PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode() == msgType) {
            ImageLoader.loadAvatarWithName(activity, holder.avatarView, collect.getOrgAvatar(), collect.getOrgName(), pageType);
        } else {
            ImageLoader.loadAvatar(activity, holder.avatarView, collect.getDsAvatarUrl(), true);
        }
        // Sub-name rule: these user-to-user types hide it. A notice board video shows the channel
        // wrapped in 《》, or hides it when there is no channel. Every other type shows the
        // recipient name.
        if (PomeloMessageHub.MessageType.MSG_USER_TEXT.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_USER_PICTURE.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_USER_AUDIO.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_USER_FILE.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_USER_VIDEO.getCode() == msgType
                ||PomeloMessageHub.MessageType.MSG_SEND_O2O_POS.getCode() == msgType) {
            holder.subNameView.setText("");
            holder.subNameView.setVisibility(View.GONE);
        } else if (PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode() == msgType) {
            // Replaces the name set from getDsName just above, so these rows are headed by the
            // organisation.
            holder.nameView.setText(collect.getOrgName());
            if (TextUtils.isEmpty(collect.getChannelName())) {
                holder.subNameView.setText("");
                holder.subNameView.setVisibility(View.GONE);
            } else {
                holder.subNameView.setText("《" + collect.getChannelName() + "》");
                holder.subNameView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.subNameView.setText(collect.getRecipientName());
            holder.subNameView.setVisibility(View.VISIBLE);
        }
        // The groups are tested in order and the first match wins. MSG_NOTICE_BOARD_VIDEO is
        // absent from the video group and reaches initVideoView, while other video codes reach
        // initVideoPartView. Codes that match no group fall through to initUnsupportedView.
        if (PomeloMessageHub.MessageType.MSG_ACTION_TEXT.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_USER_TEXT.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_ORG_TEXT.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_QUN_TEXT.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_TEXT.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_ACTION_SMS.getCode() == msgType) {
            initTextView(holder, item);
        } else if (PomeloMessageHub.MessageType.MSG_ACTION_PIC.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_USER_PICTURE.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_ORG_PICTURE.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_QUN_PICTURE.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_PIC.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_SEND_O2O_IMG.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_SEND_ORG_IMG.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_SEND_QUN_IMG.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_ACTIVITY_IMG.getCode() == msgType
                ) {
            initPicView(holder, item);
        } else if (PomeloMessageHub.MessageType.MSG_ACTION_VOICE.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_USER_AUDIO.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_ORG_AUDIO.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_QUN_AUDIO.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VOICE.getCode() == msgType
                ) {
            initVoiceView(holder, item);
        } else if (PomeloMessageHub.MessageType.MSG_ACTION_VIDEO.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_USER_VIDEO.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_ORG_VIDEO.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_QUN_VIDEO.getCode() == msgType
                ) {
            initVideoPartView(holder, item);
        } else if (PomeloMessageHub.MessageType.MSG_SEND_O2O_POS.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_SEND_TAG_GROUP_POS.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_SEND_ORG_POS.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_SEND_QUN_POS.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_ACTIVITY_POS.getCode() == msgType
                ) {
            initPosView(holder, item);
        } else if (PomeloMessageHub.MessageType.MSG_USER_FILE.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_QUN_FILE.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_ORG_FILE.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_FILE.getCode() == msgType
                ) {
            initFileView(holder, item);
        } else if (PomeloMessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode() == msgType) {
            initVideoView(holder, item);
        } else if (PomeloMessageHub.MessageType.MSG_SEND_O2O_CARD.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_SEND_ORG_CARD.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_SEND_QUN_CARD.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_ACTIVITY_CARD.getCode() == msgType) {
            initCardView(holder, item);
        } else if (PomeloMessageHub.MessageType.MSG_O2O_STANDARD_SHARE.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_ORG_STANDARD_SHARE.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_QUN_STANDARD_SHARE.getCode() == msgType
                || PomeloMessageHub.MessageType.MSG_ACTIVITY_STANDARD_SHARE.getCode() == msgType) {
            initStandardCardView(holder, item);
        } else {
            initUnsupportedView(holder);
        }
    }

    /**
     * Shows a fixed notice in the text view telling the user to upgrade, and hides the content
     * area.
     */
    private void initUnsupportedView(ViewHolder holder) {
        holder.textView.setVisibility(View.VISIBLE);
        holder.contentView.setVisibility(View.GONE);
        holder.textView.setText("当前版本不支持该类型消息，请升级到最新版本");
    }

    /**
     * Builds the file part: an icon or thumbnail, a title, and the file name.
     */
    private void initFileView(ViewHolder holder, final MyCollectDef item) {
        CollectMsgListDef msg = item.getCollectMsg();
        if (msg == null) msg = new CollectMsgListDef();
        View filePartView = LayoutInflater.from(activity).inflate(R.layout.collection_item_file_part, null);
        holder.contentView.setVisibility(View.VISIBLE);
        holder.contentView.removeAllViews();
        TextView nameTV = filePartView.findViewById(R.id.collection_item_file_part_name_tv);
        TextView subNameTv = filePartView.findViewById(R.id.collection_item_file_part_subname_tv);
        PrintView printIcon = filePartView.findViewById(R.id.collection_item_file_part_icon);
        SimpleDraweeView imageIcon = filePartView.findViewById(R.id.collection_item_file_part_iv);
        // Looks up a cached local copy by file name. The icon colour and text are derived from
        // that path, empty or not.
        String localPath = FileCacheManager.peekInstance().getCachedFileUri(msg.getFileName());
        printIcon.setIconColor(FileUtil.getFileIconColor((Context) activity, localPath));
        printIcon.setIconText(FileUtil.getFileIconText((Context) activity, localPath));
        // Only a cached image file gets a thumbnail. INVISIBLE keeps the icon's space so the
        // layout does not shift.
        if (!TextUtils.isEmpty(localPath) && FileUtil.isImageFile(localPath)) {
            imageIcon.setVisibility(View.VISIBLE);
            printIcon.setVisibility(View.INVISIBLE);
            ImageLoader.loadFileThumb(activity, imageIcon, localPath);
        } else {
            imageIcon.setVisibility(View.GONE);
            printIcon.setVisibility(View.VISIBLE);
        }
        subNameTv.setText(msg.getFileName());
        // With no text content, the title falls back to a fixed file label. Either way the file
        // name is limited to one line.
        if (TextUtils.isEmpty(msg.getTextContent())) {
            subNameTv.setMaxLines(1);
            nameTV.setText("文件");
        } else {
            nameTV.setText(textHelper.buildLargeEmojiText(msg.getTextContent()));
            subNameTv.setMaxLines(1);
        }
        filePartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick(holder, item);
            }
        });
        filePartView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dispatchLongClick(item);
                return true;
            }
        });
        holder.contentView.addView(filePartView);
        holder.textView.setVisibility(View.GONE);
    }

    /**
     * Builds a card message, which shows either a plain top picture or a generated QR code with
     * avatar, name, expiry and function text.
     */
    private void initCardView(ViewHolder holder, final MyCollectDef item) {
        Timber.i("initItemCardView >>> ");
        CollectMsgListDef collect = item.getCollectMsg();
        // Without a collected message, the card is built from an empty string.
        final CardMsgDef card = CardMsgDef.newDef(collect != null ? collect.getCardMsgJson() : "");
        View attachmentView = LayoutInflater.from(activity).inflate(R.layout.collection_item_pic_part, null);
        holder.contentView.setVisibility(View.VISIBLE);
        holder.contentView.removeAllViews();
        View qrTv = attachmentView.findViewById(R.id.collection_item_imgview_inner_header_view);
        SimpleDraweeView qrAvatarIv = attachmentView.findViewById(R.id.collection_item_qrcode_avatar);
        TextView qrNameTv = attachmentView.findViewById(R.id.collection_item_qrcode_name_tv);
        TextView qrExpiredTv = attachmentView.findViewById(R.id.collection_item_qrcode_expired_tv);
        TextView qrTipTv = attachmentView.findViewById(R.id.collection_item_qrcode_func_tv);
        View backgroundV = attachmentView.findViewById(R.id.collection_item_imgview_inner_view);
        View lineV = attachmentView.findViewById(R.id.collection_item_qrcode_line);
        SimpleDraweeView cardBlankIv = attachmentView.findViewById(R.id.collection_item_pic_imageview);
        TextView titleTv = attachmentView.findViewById(R.id.collection_item_pic_titletv);
        if (!TextUtils.isEmpty(card.getTitle())) {
            titleTv.setText(textHelper.buildLargeEmojiText(card.getTitle()));
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }

        // 默认隐藏二维码布局
        qrTv.setVisibility(View.GONE);
        qrTipTv.setVisibility(View.GONE);
        lineV.setVisibility(View.GONE);
        qrExpiredTv.setVisibility(View.GONE);

        // A card without an action, or with any action other than BuildQRCode, shows its top
        // picture on a transparent background.
        if (card.getActionDef() == null || !TextUtils.equals("BuildQRCode", card.getActionDef().getActionType())) {
            backgroundV.setBackgroundColor(Color.TRANSPARENT);
            ImageLoader.loadPicture(activity, cardBlankIv, card.getTopPicUrl());
        } else {
            // 生成二维码
            backgroundV.setBackgroundResource(R.drawable.dialog_backg_corner);
            // Org, video and notice QR cards load the org avatar and show the expiry line. User QR
            // cards use the QR avatar, and group QR cards load an empty group avatar. Any other
            // type loads no avatar.
            if (TextUtils.equals("OrgQRCode", card.getType())
                    || TextUtils.equals("VideoQRCode", card.getType())
                    || TextUtils.equals("Notice", card.getType())) {
                // 组织二维码
                qrExpiredTv.setVisibility(View.VISIBLE);
                ImageLoader.loadOrgAvatar(activity, qrAvatarIv, card.getActionDef().getQrCodeAvatar());
            } else if (TextUtils.equals("UserQRCode", card.getType())) {
                // 用户二维码
                ImageLoader.loadQrAvatar(activity, qrAvatarIv, card.getActionDef().getQrCodeAvatar(), true);
            } else if (TextUtils.equals("QunQRCode", card.getType())) {
                // 群组二维码
                ImageLoader.loadGroupAvatar(activity, qrAvatarIv, "");
            }
            qrNameTv.setText(card.getTitle());
            qrExpiredTv.setText(card.getActionDef().getExpiredDesc());
            qrTipTv.setText(card.getActionDef().getFuncDesc());
            qrTv.setVisibility(View.VISIBLE);
            qrTipTv.setVisibility(View.VISIBLE);
            lineV.setVisibility(View.VISIBLE);
            // The QR image is sized to the contentWidth by imageHeight box.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cardBlankIv.getLayoutParams();
            params.width = contentWidth;
            params.height = imageHeight;
            cardBlankIv.setLayoutParams(params);

            // The cache name is the digest of the QR content joined with the avatar, plus ".JPEG".
            // Cards with the same code and avatar share one file, and the QR code is generated
            // only when no cached file is found.
            String cacheFileName = DigestUtil.digest(card.getActionDef().getQrCode() + card.getActionDef().getQrCodeAvatar(), "") + ".JPEG";
            String uri = FileCacheManager.peekInstance().getCachedFileUri(cacheFileName);
            Timber.i("initCardView >>> localPath = %s", uri);
            if (!TextUtils.isEmpty(uri)) {
                ImageLoader.loadPicture(activity, cardBlankIv, uri);
            } else {
                QrCodeUtil.generateQRCode(activity, cardBlankIv, card.getActionDef().getQrCode(), card.getActionDef().getQrCodeAvatar(), card.getType(), null);
            }
        }

        // Outside edit mode, non-QR cards run their action through ActivityLauncher and QR cards
        // open a preview rebuilt from the stored card JSON. In edit mode, a tap toggles selection.
        cardBlankIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editMode) {
                    if (card.getActionDef() == null || !TextUtils.equals("BuildQRCode", card.getActionDef().getActionType())) {
                        ActivityLauncher.handleQrAction(activity, card.getActionDef());
                    } else {
                        QRPreviewActivity.start(activity, ImgPreviewDef.newCardDef(item.getCollectMsg().getCardMsgJson()));
                    }
                } else {
                    handleItemClick(holder, item);
                }
            }
        });
        if (editMode) {
            attachmentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleItemClick(holder, item);
                }
            });
        }
        cardBlankIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dispatchLongClick(item);
                return true;
            }
        });
        holder.contentView.addView(attachmentView);
        holder.textView.setVisibility(View.GONE);
    }

    /**
     * Builds the voice part: an animated play icon, a title and the duration.
     */
    private void initVoiceView(ViewHolder holder, final MyCollectDef item) {
        CollectMsgListDef msg = item.getCollectMsg();
        if (msg == null) msg = new CollectMsgListDef();
        final View tmpAttachmentView = LayoutInflater.from(activity).inflate(R.layout.collection_item_voice_part, null);
        holder.contentView.setVisibility(View.VISIBLE);
        holder.contentView.removeAllViews();
        PrintAnimImageView playIv = tmpAttachmentView.findViewById(R.id.collection_item_voice_part_icon);
        // Three frames for the playing animation. The resting icon is the last frame.
        playIv.setTextArray(new int[] {R.string.wb_audio_play_0, R.string.wb_audio_play_1, R.string.wb_audio_play_2});
        playIv.setColor(Color.parseColor(SkinUtil.getSkinColorHex(pageType)));
        playIv.setBackgroundIconId(R.string.wb_audio_play_2);
        TextView nameTv = tmpAttachmentView.findViewById(R.id.collection_item_voice_part_name_tv);
        TextView subNameTv = tmpAttachmentView.findViewById(R.id.collection_item_voice_part_subname_tv);
        nameTv.setText(!TextUtils.isEmpty(msg.getTextContent()) ? textHelper.buildLargeEmojiText(msg.getTextContent()) : "语音");
        // The length is parsed as a decimal and truncated, so "12.7" becomes 12, shown by
        // formatDuration as 12 seconds.
        subNameTv.setText(formatDuration((int) Double.parseDouble(msg.getAudioLength())));
        final CollectMsgListDef finalMsg = msg;
        // Outside edit mode, a tap downloads the audio and plays it once a path is ready. In edit
        // mode, it toggles selection.
        tmpAttachmentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editMode) {
                    downloadVoice(finalMsg, new DownloadCompleteListener() {
                        @Override
                        public void onComplete(String outPath) {
                            playSound(outPath, playIv);
                        }
                    });
                } else {
                    handleItemClick(holder, item);
                }
            }
        });
        tmpAttachmentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dispatchLongClick(item);
                return true;
            }
        });
        holder.contentView.addView(tmpAttachmentView);
        holder.textView.setVisibility(View.GONE);
    }

    /**
     * Registers a listener for this path with the shared player. The icon animates once playback
     * is prepared and resets on stop, completion or error. An empty path only shows a failure
     * toast.
     */
    private void playSound(final String pathOrUrl, final PrintAnimImageView view) {
        Timber.i("playSound: vmUrl = %s", pathOrUrl);
        if (TextUtils.isEmpty(pathOrUrl)) {
            ToastUtils.showText(activity, "语音播放失败!");
            return;
        }
        PlayerWidget.getInstance().addPlayListener(pathOrUrl, new AudioPlayer.PlayerListener() {
            @Override
            public void onStop() {
                view.resetImage();
            }

            @Override
            public void onProgress(int el, int du) { }

            @Override
            public void onComplete() {
                view.resetImage();
            }

            @Override
            public void onError2() {
                view.resetImage();
                ToastUtils.showText(activity, "语音播放失败!");
            }

            @Override
            public void onPrepared2() {
                view.startAnimation(false);
            }
        });
    }

    /**
     * Builds the picture part: an optional caption over a fixed-size picture loaded with 16:9
     * placeholders.
     */
    private void initPicView(ViewHolder holder, final MyCollectDef item) {
        CollectMsgListDef msg = item.getCollectMsg();
        if (msg == null) msg = new CollectMsgListDef();
        View attachmentView = LayoutInflater.from(activity).inflate(R.layout.collection_item_pic_part, null);
        holder.contentView.setVisibility(View.VISIBLE);
        holder.contentView.removeAllViews();
        TextView titleTv = attachmentView.findViewById(R.id.collection_item_pic_titletv);
        if (!TextUtils.isEmpty(msg.getTextContent())) {
            titleTv.setText(textHelper.buildLargeEmojiText(msg.getTextContent()));
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        SimpleDraweeView picIv = attachmentView.findViewById(R.id.collection_item_pic_imageview);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) picIv.getLayoutParams();
        params.width = contentWidth;
        params.height = imageHeight;
        picIv.setLayoutParams(params);
        ImageLoader.loadCoverImage(activity, picIv, msg.getOUrl(), ScalingUtils.ScaleType.CENTER_INSIDE, R.drawable.loading16_9, R.drawable.loading_error16_9);
        final String pic = msg.getOUrl();
        picIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editMode) {
                    // The suffix test ignores case, so both ".gif" and ".GIF" open the GIF
                    // preview. Any other url opens the image preview with a one-item list at index
                    // 0.
                    if (pic.toLowerCase().endsWith(".gif")) {
                        ImgPreviewDef def = ImgPreviewDef.newInsDef(0, "", 0, "", pic);
                        GifPreviewActivity.start(activity, def);
                    } else {
                        List<String> lo = new ArrayList<>();
                        lo.add(pic);
                        ImagePreviewSampleActivity.launchUrls(activity, lo, 0);
                    }
                } else {
                    handleItemClick(holder, item);
                }
            }
        });
        if (editMode) {
            attachmentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleItemClick(holder, item);
                }
            });
        }
        picIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dispatchLongClick(item);
                return true;
            }
        });

        holder.contentView.addView(attachmentView);
        holder.textView.setVisibility(View.GONE);
    }

    /**
     * Builds the cover for a notice board video. A click never plays the video here: it always
     * goes through handleItemClick, which outside edit mode hands the item to
     * listener.onItemClick.
     */
    private void initVideoView(ViewHolder holder, final MyCollectDef item) {
        CollectMsgListDef msg = item.getCollectMsg();
        if (msg == null) msg = new CollectMsgListDef();
        View attachmentView = LayoutInflater.from(activity).inflate(R.layout.collection_item_pic_part, null);
        holder.contentView.setVisibility(View.VISIBLE);
        holder.contentView.removeAllViews();
        TextView typeTv = attachmentView.findViewById(R.id.collection_item_type_tv);
        typeTv.setText("视频");
        typeTv.setVisibility(View.VISIBLE);
        TextView titleTv = attachmentView.findViewById(R.id.collection_item_pic_titletv);
        if (!TextUtils.isEmpty(msg.getTextContent())) {
            titleTv.setText(textHelper.buildLargeEmojiText(msg.getTextContent()));
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        SimpleDraweeView picIv = attachmentView.findViewById(R.id.collection_item_pic_imageview);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) picIv.getLayoutParams();
        params.width = contentWidth;
        params.height = imageHeight;
        picIv.setLayoutParams(params);
        // The cover is cropped to fill the box, unlike pictures, which are fitted inside it.
        ImageLoader.loadCoverImageNoBlank(activity, picIv, msg.getOUrl(), R.drawable.loading16_9_noblank, R.drawable.loading_error16_9_noblank, ScalingUtils.ScaleType.CENTER_CROP);
        picIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick(holder, item);
            }
        });
        if (editMode) {
            attachmentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleItemClick(holder, item);
                }
            });
        }
        picIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dispatchLongClick(item);
                return true;
            }
        });
        holder.contentView.addView(attachmentView);
        holder.textView.setVisibility(View.GONE);
    }

    /**
     * Builds the location part: a title shown only when present, and the address below it.
     */
    private void initPosView(ViewHolder holder, final MyCollectDef item) {
        CollectMsgListDef msg = item.getCollectMsg();
        if (msg == null) msg = new CollectMsgListDef();

        View posView = LayoutInflater.from(activity).inflate(R.layout.collection_item_pos_part, null);
        holder.contentView.setVisibility(View.VISIBLE);
        holder.contentView.removeAllViews();
        holder.contentView.addView(posView);
        TextView nameTv = posView.findViewById(R.id.collection_item_pos_part_name_tv);
        TextView subNameTv = posView.findViewById(R.id.collection_item_pos_part_subname_tv);
        // A missing position becomes an empty Pos, so the title row hides and the address text
        // gets whatever the empty object returns.
        Pos pos = msg.getPos();
        if (pos == null) pos = new Pos();
        if (!TextUtils.isEmpty(pos.getAddressTitle())) {
            nameTv.setText(pos.getAddressTitle());
            nameTv.setVisibility(View.VISIBLE);
        } else {
            nameTv.setVisibility(View.GONE);
        }
        subNameTv.setText(pos.getAddress());
        posView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick(holder, item);
            }
        });
        posView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dispatchLongClick(item);
                return true;
            }
        });
        holder.textView.setVisibility(View.GONE);
    }

    /**
     * Builds the video part for chat videos, which show only text and open through the row click.
     */
    private void initVideoPartView(ViewHolder holder, final MyCollectDef item) {
        CollectMsgListDef msg = item.getCollectMsg();
        if (msg == null) msg = new CollectMsgListDef();
        View attachmentView = LayoutInflater.from(activity).inflate(R.layout.collection_item_video_part, null);
        holder.contentView.setVisibility(View.VISIBLE);
        holder.contentView.removeAllViews();
        TextView videoTv = attachmentView.findViewById(R.id.collection_item_video_textview);
        videoTv.setText(textHelper.buildLargeEmojiText(msg.getTextContent()));
        TextView subNameTv = attachmentView.findViewById(R.id.collection_item_video_part_subname_tv);
        subNameTv.setText(textHelper.buildLargeEmojiText(msg.getTextContent()));
        // With no text, the main line becomes a fixed video label and the sub line is hidden. With
        // text, the text is the main line and the video label moves to the sub line.
        if (TextUtils.isEmpty(msg.getTextContent())) {
            subNameTv.setVisibility(View.GONE);
            videoTv.setText("视频");
        } else {
            subNameTv.setText("视频");
        }
        attachmentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick(holder, item);
            }
        });
        attachmentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dispatchLongClick(item);
                return true;
            }
        });

        holder.contentView.addView(attachmentView);
        holder.textView.setVisibility(View.GONE);
    }

    /**
     * Renders a standard share card through StandardCardView, with its click and long click routed
     * to the row handlers.
     */
    private void initStandardCardView(ViewHolder holder, final MyCollectDef item) {
        Timber.i("initItemStandardCardView >>> ");
        CollectMsgListDef collect = item.getCollectMsg();
        SchemeCardDef schemeCard = SchemeCardDef.parseJson(collect != null ? collect.getCardMsgJson() : "");
        // When the JSON does not parse to a card, the method returns before the content area or
        // text view is touched.
        if (schemeCard == null) return;
        holder.contentView.setVisibility(View.VISIBLE);
        holder.contentView.removeAllViews();
        holder.textView.setVisibility(View.GONE);
        new StandardCardView(activity, holder.contentView, schemeCard)
                .setActionListener(new StandardCardView.CardActionListener() {
                    @Override
                    public void onCardClick(SchemeCardDef schemeCardDef) {
                        handleItemClick(holder, item);
                    }

                    @Override
                    public void onCardLongClick(SchemeCardDef schemeCardDef) {
                        dispatchLongClick(item);
                    }
                });
    }

    /**
     * Text messages use the row's own text view instead of a content part, so the content area is
     * hidden.
     */
    private void initTextView(ViewHolder holder, final MyCollectDef item) {
        CollectMsgListDef msg = item.getCollectMsg();
        if (msg == null) msg = new CollectMsgListDef();
        holder.textView.setVisibility(View.VISIBLE);
        holder.contentView.setVisibility(View.GONE);
        holder.textView.setText(textHelper.buildLargeEmojiText(msg.getTextContent()));
        // Runs after setText so the links are found in this item's text.
        spanHelper.linkify(holder.textView);
        holder.textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!editMode) dispatchLongClick(item);
                return true;
            }
        });
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick(holder, item);
            }
        });
    }

    /**
     * Long presses reach the listener only outside edit mode and only when a listener is set.
     */
    private void dispatchLongClick(final MyCollectDef item) {
        if (!editMode && listener != null) {
            listener.onItemLongClick(item);
        }
    }

    /**
     * In edit mode, a click toggles the id, reports the new state, and updates the row's checkbox.
     * For example, with [a] selected, clicking b gives [a, b] and onCheckChanged(true, b), and
     * then clicking a gives [b] and onCheckChanged(false, a). Outside edit mode, the item goes to
     * onItemClick.
     */
    final void handleItemClick(final ViewHolder holder, final MyCollectDef item) {
        if (editMode) {
            if (!selectedIds.contains(item.getId())) selectedIds.add(item.getId());
            else selectedIds.remove(item.getId());
            if (listener != null)
                listener.onCheckChanged(selectedIds.contains(item.getId()), item);
            holder.checkBox.setChecked(selectedIds.contains(item.getId()));
        } else {
            if (listener != null) listener.onItemClick(item);
        }
    }

    /**
     * Downloads from the message url under its file name and forwards the local path only when it
     * is non-empty and a listener was given.
     */
    private void downloadVoice(final CollectMsgListDef msg, final DownloadCompleteListener completeListener) {
        Timber.i("downloadVoice: >>> url = %s", msg.getOUrl());
        FileDownloader.getInstance().download(activity, msg.getOUrl(), msg.getFileName(), null, new FileDownloader.DownloadCallback() {
            @Override
            public void onPathReady(String path) {
                if (!TextUtils.isEmpty(path) && completeListener != null) completeListener.onComplete(path);
            }
        });
    }

    /**
     * Callback that receives the local path of a downloaded voice file.
     */
    public interface DownloadCompleteListener {
        void onComplete(final String path);
    }

    /**
     * Splits whole seconds into minutes and seconds with Chinese unit labels. For example, 125
     * gives 2 minutes 5 seconds, and 45 gives only 45 seconds because m is 0.
     */
    private String formatDuration(int d) {
        int m = d / 60;
        return m > 0 ? (m + "分" + (d % 60) + "秒") : ((d % 60) + "秒");
    }

    /**
     * onItemClick fires on a click outside edit mode, onCheckChanged on every selection toggle,
     * and onItemLongClick on a long press outside edit mode.
     */
    public interface OnItemActionListener {
        void onItemClick(MyCollectDef item);
        void onCheckChanged(boolean checked, MyCollectDef item);
        void onItemLongClick(MyCollectDef item);
    }
}
