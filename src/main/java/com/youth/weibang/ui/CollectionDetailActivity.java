/*
 * Shows the details of one saved ("collected") message, which arrives in the launching intent as a
 * serializable extra. onCreate registers with EventBus, then initData loads the message and works
 * out its cached local path and a 16:9 content size. initView fills the shared header and hands
 * off to exactly one content builder, picked by the message type code. Those builders add views to
 * rootLayout, or show the plain text view instead. The header menu can forward the message or
 * remove it from the saved list, and a successful removal arrives later as an ApiEvent that closes
 * the screen. File and voice content download through callbacks that update shared fields, and the
 * shared PlayerWidget is stopped on pause and reset on destroy.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.weibang.swaggerclient.model.Pos;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.api2.MessageApi;
import com.youth.weibang.api2.PomeloMessageHub.MessageType;
import com.youth.weibang.def.CardMsgDef;
import com.youth.weibang.def.FileCacheIdDef;
import com.youth.weibang.def.ImgPreviewDef;
import com.youth.weibang.def.PopMenuItem;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AudioPlayer;
import com.youth.weibang.event.EmojiSpanner;
import com.youth.weibang.event.FileDownloader;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.module.FileCacheManager;
import com.youth.weibang.pomelo.ResultCallback;
import com.youth.weibang.swagger.model.CollectMsgListDef;
import com.youth.weibang.ui.map.StandardCardView;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.QrCodeUtil;
import com.youth.weibang.util.ScreenUtil;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.LinkifyHelper;
import com.youth.weibang.wxpay.DigestUtil;
import com.youth.weibang.zqplayer.VideoPlayingActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * 描述：收藏的消息的详情
 */
public class CollectionDetailActivity extends BaseActivity {
    private static final String TAG = CollectionDetailActivity.class.getSimpleName();

    /**
     * Container that the picture, card, file, video and voice builders add their views to; the
     * text and unsupported branches hide it and show a separate TextView instead.
     */
    private FrameLayout rootLayout;
    private EmojiSpanner textHelper;
    private TextView userNameView;
    private TextView userSubnameView;
    private TextView collectTimeView;
    private View collectTimeLine;
    private SimpleDraweeView avatarView;

    private SimpleDraweeView videoView;
    private SimpleDraweeView fileBgView;
    private PrintView fileIconView;

    /**
     * Set only by initFileView, as are fileNameView and the download and progress views below, so
     * updateDownloadProgress and updateFileIcon depend on the file branch having run first.
     */
    private TextView descView;
    private TextView fileNameView;
    private ImageView voicePlayView;
    private ProgressBar voiceProgressBar;

    private View downloadLayout;
    private View downloadCompleteIcon;
    private TextView downloadCompleteText;

    private View progressLayout;
    private ProgressBar downloadProgressBar;
    private TextView percentView;

    /**
     * Local copy of the message's file, looked up from the cache by its original URL in initData
     * and replaced after a successful download. An empty string means no local copy, which each
     * file check tests with TextUtils.isEmpty.
     */
    private String localFilePath = "";
    /**
     * Last download percentage written to the log; it is used only to thin out progress log lines
     * in downloadFile.
     */
    private int lastReportedPercent = 0;
    /**
     * Width and height for QR card content, set once in initData from the screen width less 60 dp.
     */
    private int contentWidth = 0;
    private int contentHeight = 0;
    /**
     * The message being shown; initData replaces a missing extra with an empty definition, so
     * later code can call its getters without a null check on the object itself.
     */
    private CollectMsgListDef collectMsg = null;

    private LinkifyHelper textSpanHelper = null;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collection_detail_layout);
        EventBus.getDefault().register(this);
        initData(getIntent());
        initView();
    }

    /**
     * Reads the "collection_def" extra. If the intent or the extra is missing, an empty
     * CollectMsgListDef is used instead, and the type code it reports then selects the branch
     * initView follows.
     */
    private void initData(Intent intent) {
        if (intent != null) {
            collectMsg = (CollectMsgListDef) intent.getSerializableExtra("collection_def");
        }

        if (collectMsg == null) {
            collectMsg = new CollectMsgListDef();
        }
        Timber.i("initData >>> msgid = %s, type = %s", collectMsg.getMsgId(), collectMsg.getMsgType());
        textSpanHelper = LinkifyHelper.create(this);
        localFilePath = FileCacheIdDef.getSourceFilePathOfUrl(collectMsg.getOUrl());
        contentWidth = ScreenUtil.getScreenWidth(this) - DensityUtil.dp2px(60, this);
        // Multiplying before dividing keeps the height within 1 px of 16:9. For example, a width
        // of 1020 gives 1020 * 9 / 16 = 573.
        contentHeight = contentWidth * 9 / 16;
    }

    /**
     * The view's layout params must be LinearLayout.LayoutParams; the cast fails for a view held
     * in any other parent type.
     */
    private void setViewMargins(View view, int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        lp.setMargins(left, top, right, bottom);
        view.setLayoutParams(lp);
    }


    /**
     * Sets up the header menu and the sender row, then picks one content builder by comparing the
     * message type code with fixed groups of MessageType codes. Only the first matching group
     * runs; codes found in no group fall through to showUnsupportedView.
     */
    private void initView() {
        setHeaderText("详情");
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_title_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<PopMenuItem> menuItems = new ArrayList<>();
                // Notice-board video messages get no forward entry, so for them the menu offers
                // only removal.
                if (collectMsg.getMsgType() != MessageType.MSG_NOTICE_BOARD_VIDEO.getCode()) {
                    menuItems.add(PopMenuItem.newItem("转发", new PopMenuItem.PopMenuCallback() {
                        @Override
                        public void onItemClick() {
                            forwardMessage();
                        }
                    }));
                }
                menuItems.add(PopMenuItem.newItem("取消收藏", new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        // The removal call takes a map from collect id to message type; here it
                        // holds the single entry for this message. This screen closes only when
                        // the matching ApiEvent returns code 200.
                        ContentValues cv = new ContentValues();
                        cv.put(collectMsg.getCollectId(), collectMsg.getMsgType());
                        MessageApi.removeCollectMsgMany(getMyUid(), cv);
                    }
                }));
                showPopupMenuView(menuItems);
            }
        });

        rootLayout = (FrameLayout) findViewById(R.id.collection_detail_root);

        avatarView = (SimpleDraweeView) findViewById(R.id.collection_item_avatar_iv);
        collectTimeView = (TextView) findViewById(R.id.collection_detail_collect_time_tv);
        collectTimeLine = findViewById(R.id.collection_detail_collect_time_line);
        userNameView = (TextView) findViewById(R.id.collection_item_user_name_tv);
        textHelper = EmojiSpanner.getInstance(getApplicationContext());
        userSubnameView = (TextView) findViewById(R.id.collection_item_user_subname_tv);

        collectTimeView.setText("收藏于" + TimeUtils.formatDate(collectMsg.getCollectTime(), "yyyy.MM.dd HH:mm"));
        userNameView.setText(collectMsg.getDsName());
        userNameView.setTextColor(Color.parseColor("#404040"));
        int msgType = collectMsg.getMsgType();

        // A recipient line is shown only for this set of org-related types (text, picture, audio,
        // file, video, card, standard share and position); every other type clears and hides it.
        if ((MessageType.MSG_ORG_TEXT.getCode() == msgType) ||
                (MessageType.MSG_ORG_PICTURE.getCode() == msgType) ||
                (MessageType.MSG_ORG_AUDIO.getCode() == msgType) ||
                (MessageType.MSG_ORG_FILE.getCode() == msgType) ||
                (MessageType.MSG_ORG_VIDEO.getCode() == msgType) ||
                (MessageType.MSG_SEND_ORG_CARD.getCode() == msgType) ||
                (MessageType.MSG_ORG_STANDARD_SHARE.getCode() == msgType) ||
                (MessageType.MSG_SEND_ORG_POS.getCode() == msgType)) {
            userSubnameView.setText(collectMsg.getRecipientName());
            userSubnameView.setVisibility(View.VISIBLE);
        } else {
            userSubnameView.setText("");
            userSubnameView.setVisibility(View.GONE);
        }

        // Notice-board videos take the org avatar and org name, while all other types use the
        // sender's avatar URL.
        if (MessageType.MSG_NOTICE_BOARD_VIDEO.getCode() == msgType) {
            // 视频是工作台消息，头像应该用工作台的
            ImageLoader.loadOrgAvatar(this, avatarView, collectMsg.getOrgAvatar(), collectMsg.getOrgName(), getAppTheme());
        } else {
            ImageLoader.loadUserAvatar(this, avatarView, collectMsg.getDsAvatarUrl(), true);
        }

        // The order of these groups matters only where a code appears in more than one; as
        // written, each type code belongs to one content group.
        if (
                (MessageType.MSG_ACTION_TEXT.getCode() == msgType) ||
                        (MessageType.MSG_USER_TEXT.getCode() == msgType) ||
                        (MessageType.MSG_ORG_TEXT.getCode() == msgType) ||
                        (MessageType.MSG_QUN_TEXT.getCode() == msgType) ||
                        (MessageType.MSG_NOTICE_BOARD_TEXT.getCode() == msgType) ||
                        (MessageType.MSG_ACTION_SMS.getCode() == msgType)) {
            initTextView();

        } else if (
                (MessageType.MSG_ACTION_PIC.getCode() == msgType) ||
                        (MessageType.MSG_USER_PICTURE.getCode() == msgType) ||
                        (MessageType.MSG_ORG_PICTURE.getCode() == msgType) ||
                        (MessageType.MSG_QUN_PICTURE.getCode() == msgType) ||
                        (MessageType.MSG_NOTICE_BOARD_PIC.getCode() == msgType) ||
                        (MessageType.MSG_SEND_O2O_IMG.getCode() == msgType) ||
                        (MessageType.MSG_SEND_ORG_IMG.getCode() == msgType) ||
                        (MessageType.MSG_SEND_QUN_IMG.getCode() == msgType) ||
                        (MessageType.MSG_ACTIVITY_IMG.getCode() == msgType)) {
            initPicView();

        } else if (
                (MessageType.MSG_ACTION_VOICE.getCode() == msgType) ||
                        (MessageType.MSG_USER_AUDIO.getCode() == msgType) ||
                        (MessageType.MSG_ORG_AUDIO.getCode() == msgType) ||
                        (MessageType.MSG_QUN_AUDIO.getCode() == msgType) ||
                        (MessageType.MSG_NOTICE_BOARD_VOICE.getCode() == msgType)) {
            initVoiceView();

        } else if (
                (MessageType.MSG_ACTION_VIDEO.getCode() == msgType) ||
                        (MessageType.MSG_USER_VIDEO.getCode() == msgType) ||
                        (MessageType.MSG_ORG_VIDEO.getCode() == msgType) ||
                        (MessageType.MSG_QUN_VIDEO.getCode() == msgType)) {
            initVideoView();

        } else if (
                (MessageType.MSG_SEND_O2O_POS.getCode() == msgType) ||
                        (MessageType.MSG_SEND_TAG_GROUP_POS.getCode() == msgType) ||
                        (MessageType.MSG_SEND_ORG_POS.getCode() == msgType) ||
                        (MessageType.MSG_SEND_QUN_POS.getCode() == msgType) ||
                        (MessageType.MSG_ACTIVITY_POS.getCode() == msgType)) {
            initPosView();

        } else if (
                (MessageType.MSG_USER_FILE.getCode() == msgType) ||
                        (MessageType.MSG_QUN_FILE.getCode() == msgType) ||
                        (MessageType.MSG_ORG_FILE.getCode() == msgType) ||
                        (MessageType.MSG_NOTICE_BOARD_FILE.getCode() == msgType)) {
            initFileView();

        } else if (MessageType.MSG_NOTICE_BOARD_VIDEO.getCode() == msgType) {
            initVideoPartView();

        } else if ((MessageType.MSG_SEND_O2O_CARD.getCode() == msgType) ||
                (MessageType.MSG_SEND_ORG_CARD.getCode() == msgType) ||
                (MessageType.MSG_SEND_QUN_CARD.getCode() == msgType) ||
                (MessageType.MSG_ACTIVITY_CARD.getCode() == msgType)) {
            initCardView();
        } else if (
                (MessageType.MSG_O2O_STANDARD_SHARE.getCode() == msgType) ||
                        (MessageType.MSG_ORG_STANDARD_SHARE.getCode() == msgType) ||
                        (MessageType.MSG_QUN_STANDARD_SHARE.getCode() == msgType) ||
                        (MessageType.MSG_ACTIVITY_STANDARD_SHARE.getCode() == msgType)) {

            initStandardCard();
        } else {
            // 当前版本不支持该类型消息，请升级到最新版本
            showUnsupportedView();
        }
    }

    /**
     * 显示不支持显示视图
     */
    private void showUnsupportedView() {
        TextView textView = (TextView) findViewById(R.id.collection_textview);
        textView.setText("当前版本不支持该类型消息，请升级到最新版本");
        textView.setVisibility(View.VISIBLE);
        rootLayout.setVisibility(View.GONE);
    }

    /**
     * Loads the original image URL with Glide, caching the source bytes on disk. Once the image is
     * ready, the view's height is resized to keep the image's aspect ratio at the view's current
     * width.
     */
    private void initPicView() {
        View picView = LayoutInflater.from(this).inflate(R.layout.collection_pic_detail_view, null);
        final ImageView imageView = (ImageView) picView.findViewById(R.id.collection_detail_pic_content_iv);

        DrawableTypeRequest<String> imageRequest = Glide.with(this).load(collectMsg.getOUrl());
        imageRequest.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        imageRequest.listener(
                new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (imageView == null) return false;

                        if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        LinearLayout.LayoutParams vp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                        // Scale is the inner width divided by the image's intrinsic width. For
                        // example, an inner width of 1000 px and a 500×300 image give a scale of
                        // 2.0 and a height of 600 plus the top and bottom padding.
                        float scale = (float) (imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight()) / resource.getIntrinsicWidth();
                        vp.height = Math.round(resource.getIntrinsicHeight() * scale) + imageView.getPaddingTop() + imageView.getPaddingBottom();
                        imageView.setLayoutParams(vp);
                        // Returning false lets Glide go on and set the drawable on the target as
                        // usual; the listener only adjusts the layout.
                        return false;
                    }
                }
        );
        imageRequest.placeholder(R.drawable.loading16_9);
        imageRequest.error(R.drawable.loading_error16_9);
        imageRequest.into(imageView);

        TextView descView = (TextView) picView.findViewById(R.id.collection_detail_pic_desc_tv);
        descView.setText(textHelper.buildLargeEmojiText(collectMsg.getTextContent()));
        descView.setTextColor(Color.parseColor("#404040"));
        descView.setTextSize(18);
        descView.setMaxLines(Integer.MAX_VALUE);

        rootLayout.addView(picView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The suffix check ignores case, so ".GIF" also opens the GIF preview. Every other
                // URL opens the image previewer with a one-item list starting at index 0.
                if (collectMsg.getOUrl().toLowerCase().endsWith(".gif")) {
                    ImgPreviewDef imgPreviewDef = ImgPreviewDef.newInsDef(0, "", 0, "", collectMsg.getOUrl());
                    GifPreviewActivity.start(CollectionDetailActivity.this, imgPreviewDef);
                } else {
                    List<String> picList = new ArrayList<>();
                    picList.add(collectMsg.getOUrl());

                    ImagePreviewSampleActivity.launchUrls(CollectionDetailActivity.this, picList, 0);
                }
            }
        });
    }

    /**
     * Uses the position view already in the layout rather than inflating one. The title line is
     * hidden when the address title is empty, but the address line is always set.
     */
    private void initPosView() {
        findViewById(R.id.collection_detail_pos_view).setVisibility(View.VISIBLE);
        TextView detailNameTv = (TextView) findViewById(R.id.collection_detail_name_tv);
        TextView detailSubnameTv = (TextView) findViewById(R.id.collection_detail_subname_tv);

        if (!TextUtils.isEmpty(collectMsg.getPos().getAddressTitle())) {
            detailNameTv.setText(collectMsg.getPos().getAddressTitle());
        } else {
            detailNameTv.setVisibility(View.GONE);
        }
        detailSubnameTv.setText(collectMsg.getPos().getAddress());

        findViewById(R.id.collection_detail_pos_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coordinates come from toLatLng, so a position without at least two GPS
                // values opens the location screen at 0,0.
                LatLng pos = toLatLng(collectMsg.getPos());
                ActivityLauncher.shareLocation(CollectionDetailActivity.this,
                        collectMsg.getPos().getAddressTitle(),
                        collectMsg.getPos().getAddress(),
                        pos.latitude,
                        pos.longitude);
            }
        });
    }

    /**
     * 初始化卡片视图(标准)
     */
    private void initStandardCard() {
        Timber.i("initStandardCard >>> ");
        // The collectMsg null check cannot fail here, because initData always assigns it; an empty
        // card JSON is handled by whatever SchemeCardDef.parseJson returns for it.
        String cardJson = collectMsg != null ? collectMsg.getCardMsgJson() : "";
        SchemeCardDef schemeCardDef = SchemeCardDef.parseJson(cardJson);
        // If parsing gives no card, the method returns before the time separator and margins are
        // changed, so only the header shows.
        if (schemeCardDef == null) return;

        collectTimeLine.setVisibility(View.VISIBLE);
        setViewMargins(collectTimeView, 0, 0, 0, 12);

        // The card view is built with rootLayout as its parent; afterwards its separator line is
        // hidden and its text is allowed an unlimited number of lines.
        StandardCardView standardCardView = new StandardCardView(this,rootLayout,schemeCardDef);
        standardCardView.setLineVisibility(View.GONE);
        standardCardView.setTextVisibility(Integer.MAX_VALUE);
    }

    /**
     * 初始化卡片视图
     */
    private void initCardView() {
        // Reuses the picture detail layout. The standard image is swapped for a drawee view, and
        // the layout then follows one of two paths: a QR code card when the action type is
        // "BuildQRCode", or a plain card showing its top picture.
        String cardJson = collectMsg != null ? collectMsg.getCardMsgJson() : "";
        final CardMsgDef cardDef = CardMsgDef.newDef(cardJson);

        View cardView = LayoutInflater.from(this).inflate(R.layout.collection_pic_detail_view, null);
        View topView = cardView.findViewById(R.id.collection_detail_imgview_inner_header_view);
        SimpleDraweeView avatarView = (SimpleDraweeView) cardView.findViewById(R.id.collection_detail_qrcode_avatar);
        TextView nameTv = (TextView) cardView.findViewById(R.id.collection_detail_qrcode_name_tv);
        TextView expiredTv = (TextView) cardView.findViewById(R.id.collection_detail_qrcode_expired_tv);
        TextView tipsTv = (TextView) cardView.findViewById(R.id.collection_detail_qrcode_func_tv);
        View lineView = cardView.findViewById(R.id.collection_detail_qrcode_line);

        // content inner view
        View innerView = cardView.findViewById(R.id.collection_detail_imgview_inner_view);
        innerView.setVisibility(View.VISIBLE);

        // 顶部图
        cardView.findViewById(R.id.collection_detail_pic_content_iv).setVisibility(View.GONE);
        SimpleDraweeView contentView = (SimpleDraweeView) cardView.findViewById(R.id.collection_detail_drawee_view);
        contentView.setVisibility(View.VISIBLE);

        // All QR-only parts start hidden, so the plain card path shows just the image and the
        // title.
        topView.setVisibility(View.GONE);
        tipsTv.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
        expiredTv.setVisibility(View.GONE);
        if (cardDef.getActionDef() != null &&
                TextUtils.equals("BuildQRCode", cardDef.getActionDef().getActionType())) {
            innerView.setBackgroundResource(R.drawable.dialog_backg_corner);
            // The card type string chooses the avatar loader; "OrgQRCode", "VideoQRCode" and
            // "Notice" also show the expiry line. Any other type leaves the avatar unloaded.
            if (TextUtils.equals("OrgQRCode", cardDef.getType()) ||
                    TextUtils.equals("VideoQRCode", cardDef.getType()) ||
                    TextUtils.equals("Notice", cardDef.getType())) {

                expiredTv.setVisibility(View.VISIBLE);
                ImageLoader.loadOrgQrAvatar(this, avatarView, cardDef.getActionDef().getQrCodeAvatar());
            } else if (TextUtils.equals("UserQRCode", cardDef.getType())) {
                ImageLoader.loadUserQrAvatar(this, avatarView, cardDef.getActionDef().getQrCodeAvatar(), true);

            } else if (TextUtils.equals("QunQRCode", cardDef.getType())) {
                ImageLoader.loadQunQrAvatar(this, avatarView, "");

            }
            nameTv.setText(cardDef.getTitle());
            expiredTv.setText(cardDef.getActionDef().getExpiredDesc());
            tipsTv.setText(cardDef.getActionDef().getFuncDesc());
            topView.setVisibility(View.VISIBLE);
            tipsTv.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            // QR content uses the fixed 16:9 size from initData, not the image's own size.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            lp.width = contentWidth;
            lp.height = contentHeight;
            contentView.setLayoutParams(lp);
            // The cache file name is a digest of the QR payload joined with the avatar, plus
            // ".JPEG". A card with the same payload and avatar therefore reuses the same cached
            // image.
            String encodeQrCode = DigestUtil.digest(cardDef.getActionDef().getQrCode() + cardDef.getActionDef().getQrCodeAvatar(), "");
            String fileName = encodeQrCode + ".JPEG";

            String localPath = FileCacheManager.peekInstance().getCachedFileUri(fileName);
            Timber.i("initCardView >>> localPath = %s", localPath);
            // With no cached file the QR image is generated into the view; otherwise the cached
            // local file is loaded directly.
            if (TextUtils.isEmpty(localPath)) {
                QrCodeUtil.generateQRCode(this, contentView,
                        cardDef.getActionDef().getQrCode(),
                        cardDef.getActionDef().getQrCodeAvatar(),
                        cardDef.getType(),
                        null);
            } else {
                ImageLoader.loadLocalImage(this, contentView, localPath);
            }
        } else {
            // For plain cards the top picture URL goes to loadLocalImage as it stands, and the
            // background becomes transparent.
            innerView.setBackgroundColor(Color.TRANSPARENT);
            String imgUrl = cardDef.getTopPicUrl();
            ImageLoader.loadLocalImage(this, contentView, imgUrl);
        }

        // card desc text view
        TextView descView = (TextView) cardView.findViewById(R.id.collection_detail_pic_desc_tv);
        descView.setText(textHelper.buildLargeEmojiText(cardDef.getTitle()));
        descView.setTextColor(Color.parseColor("#404040"));
        descView.setTextSize(18);
        descView.setMaxLines(Integer.MAX_VALUE);

        rootLayout.addView(cardView);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click repeats the QR test. QR cards open the QR preview with the raw card
                // JSON, and all other cards hand their action definition, which may be null, to
                // handleQrAction.
                if (cardDef.getActionDef() != null &&
                        TextUtils.equals("BuildQRCode", cardDef.getActionDef().getActionType())) {
                    QRPreviewActivity.start(CollectionDetailActivity.this, ImgPreviewDef.newCardDef(collectMsg.getCardMsgJson()));

                } else {
                    ActivityLauncher.handleQrAction(CollectionDetailActivity.this, cardDef.getActionDef());
                }
            }
        });
    }

    /**
     * Inflates the shared notice file layout without a title and fills in the file name and
     * description. If localFilePath is already set, it starts in the "点击查看" (tap to view) state;
     * otherwise a tap asks for confirmation before downloading.
     */
    private void initFileView() {
        View fileView = LayoutInflater.from(this).inflate(R.layout.notice_file_bean, null);
        fileView.findViewById(R.id.notice_item_title_tv).setVisibility(View.GONE);
        descView = (TextView) fileView.findViewById(R.id.notice_item_desc_tv);
        // This 10000-line limit is replaced later in the method by Integer.MAX_VALUE.
        descView.setMaxLines(10000);
        fileNameView = (TextView) fileView.findViewById(R.id.notice_item_file_name_tv);

        // 下载按钮
        downloadLayout = fileView.findViewById(R.id.notice_item_file_download_layout);
        downloadCompleteIcon = fileView.findViewById(R.id.notice_item_file_download_complete_iv);
        downloadCompleteText = (TextView) fileView.findViewById(R.id.notice_item_file_download_complete_tv);
        // 下载进度条
        progressLayout = fileView.findViewById(R.id.notice_item_file_download_progress_layout);
        downloadProgressBar = (ProgressBar) fileView.findViewById(R.id.notice_item_file_download_progress_bar);
        percentView = (TextView) fileView.findViewById(R.id.notice_item_file_download_percent_tv);
        // FileView
        fileBgView = (SimpleDraweeView) fileView.findViewById(R.id.notice_item_file_def_bg_siv);
        fileIconView = (PrintView) fileView.findViewById(R.id.notice_item_file_def_bg_icon);

        // Must run after fileBgView and fileIconView are found, since updateFileIcon uses both.
        updateFileIcon();

        fileNameView.setText(textHelper.buildLargeEmojiText(collectMsg.getFileName()));
        descView.setText(textHelper.buildLargeEmojiText(collectMsg.getTextContent()));


        if (!TextUtils.isEmpty(localFilePath)) {
            progressLayout.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.VISIBLE);
            downloadCompleteText.setVisibility(View.VISIBLE);
            downloadCompleteText.setText("点击查看");
            downloadCompleteIcon.setVisibility(View.VISIBLE);
        }

        descView.setTextColor(Color.parseColor("#404040"));
        descView.setTextSize(18);
        descView.setMaxLines(Integer.MAX_VALUE);

        rootLayout.addView(fileView);

        fileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // localFilePath is read when the tap happens, so after a successful download in
                // this session the same tap opens the file instead of asking again.
                if (!TextUtils.isEmpty(localFilePath)) {
                    FileUtil.openFile(CollectionDetailActivity.this, localFilePath);

                } else {
                    DialogUtil.showNormalTextDialog(CollectionDetailActivity.this, "", "是否下载文件", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            downloadFile(collectMsg.getFileName(), collectMsg.getOUrl());
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows the emoji-expanded text with links added, in the standalone text view, and hides
     * rootLayout.
     */
    private void initTextView() {
        TextView textView = (TextView) findViewById(R.id.collection_textview);
        textView.setText(collectMsg.getTextContent());
        textView.setText(textHelper.buildLargeEmojiText(collectMsg.getTextContent()));
        textSpanHelper.linkify(textView);
        textView.setVisibility(View.VISIBLE);
        rootLayout.setVisibility(View.GONE);
    }

    /**
     * Shows a default video image and the description; the description is hidden when the text
     * content is empty.
     */
    private void initVideoView() {
        View videoView = LayoutInflater.from(this).inflate(R.layout.notice_video_bean, null);
        videoView.findViewById(R.id.notice_item_title_tv).setVisibility(View.GONE);
        this.videoView = (SimpleDraweeView) videoView
                .findViewById(R.id.notice_item_video_iv);
        this.videoView.setImageResource(R.drawable.vedio_def_bg);

        rootLayout.addView(videoView);

        TextView descView = (TextView) videoView.findViewById(R.id.notice_item_desc_tv);
        descView.setText(textHelper.buildLargeEmojiText(collectMsg.getTextContent()));
        descView.setTextColor(Color.parseColor("#404040"));
        descView.setTextSize(18);
        descView.setMaxLines(Integer.MAX_VALUE);

        if (TextUtils.isEmpty(collectMsg.getTextContent())) {
            descView.setVisibility(View.GONE);
        }

        this.videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String videoUrl = collectMsg.getOUrl();
                if (!TextUtils.isEmpty(videoUrl)) {
                    if (!videoUrl.startsWith("http://") && !videoUrl.startsWith("https://")) {
                        videoUrl = "http://" + videoUrl;
                    }

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl));
                    startActivity(intent);

                } else {
                    ToastUtils.showText(CollectionDetailActivity.this, "链接不合法");
                }
            }
        });
    }

    /**
     * For notice-board videos the header is changed to the org name, with the channel name shown
     * as the subtitle only when it is not empty. The preview is sized to 16:9 from the screen
     * width less 24 dp, with 8 dp above and below.
     */
    private void initVideoPartView() {
        userNameView.setText(collectMsg.getOrgName());

        if (TextUtils.isEmpty(collectMsg.getChannelName())) {
            userSubnameView.setVisibility(View.GONE);
        } else {
            userSubnameView.setText(collectMsg.getChannelName());
            userSubnameView.setVisibility(View.VISIBLE);
        }

        View msgView = LayoutInflater.from(this).inflate(R.layout.collection_item_pic_part, null);

        SimpleDraweeView picImageView = (SimpleDraweeView) msgView.findViewById(R.id.collection_item_pic_imageview);

        // 设置图片16:9比例
        int imageWidth = ScreenUtil.getScreenWidth(this) - DensityUtil.dp2px(24,this);
        // Same 16:9 arithmetic as contentHeight, with a 24 dp total side inset instead
        // of 60 dp.
        int imageHeight = imageWidth * 9 / 16;
        LinearLayout.LayoutParams vp = (LinearLayout.LayoutParams) picImageView.getLayoutParams();
        vp.width = imageWidth;
        vp.height = imageHeight;
        vp.topMargin = DensityUtil.dp2px(8, this);
        vp.bottomMargin = DensityUtil.dp2px(8, this);
        picImageView.setLayoutParams(vp);

        ImageLoader.loadPicWithPlaceholder(this, picImageView, collectMsg.getOUrl(),
                R.drawable.loading16_9_noblank,
                R.drawable.loading_error16_9_noblank,
                ScalingUtils.ScaleType.FIT_CENTER);

        TextView picTitleTextView = (TextView) msgView.findViewById(R.id.collection_item_pic_titletv);
        picTitleTextView.setText(textHelper.buildLargeEmojiText(collectMsg.getTextContent()));
        picTitleTextView.setTextColor(Color.parseColor("#404040"));
        picTitleTextView.setTextSize(18);
        picTitleTextView.setMaxLines(Integer.MAX_VALUE);
        // The title view becomes visible only when there is text; otherwise it keeps the
        // visibility set in the layout.
        if (!TextUtils.isEmpty(collectMsg.getTextContent()))
            picTitleTextView.setVisibility(View.VISIBLE);

        rootLayout.addView(msgView);

        picImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is started by message id with an empty first argument, not by the
                // stored URL.
                VideoPlayingActivity.startPlaying(CollectionDetailActivity.this, "", collectMsg.getMsgId());
            }
        });
    }

    /**
     * Inflates the voice layout without a title and wires the play button to downloadVoice. It
     * also shows the description and the length in whole seconds.
     */
    private void initVoiceView() {
        View voiceView = LayoutInflater.from(this).inflate(R.layout.notice_voice_bean, null);
        voiceView.findViewById(R.id.notice_item_title_tv).setVisibility(View.GONE);
        this.voicePlayView = (ImageView) voiceView
                .findViewById(R.id.notice_item_voice_play);
        this.voiceProgressBar = (ProgressBar) voiceView
                .findViewById(R.id.notice_item_voice_progressbar);

        rootLayout.addView(voiceView);

        voicePlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(collectMsg.getOUrl())) {
                    downloadVoice();
                } else {
                    ToastUtils.showText(CollectionDetailActivity.this, "语音播放失败");
                }
            }
        });

        TextView descView = (TextView) voiceView.findViewById(R.id.notice_item_desc_tv);
        descView.setText(textHelper.buildLargeEmojiText(collectMsg.getTextContent()));
        descView.setTextColor(Color.parseColor("#404040"));
        descView.setTextSize(18);
        descView.setMaxLines(Integer.MAX_VALUE);

        TextView lengthView = (TextView) voiceView
                .findViewById(R.id.notice_item_voice_length);
        // The stored length must parse as a number, or Double.parseDouble throws. The cast to int
        // drops the fraction, so "12.8" shows as 12''.
        int voiceLength = (int) Double.parseDouble(collectMsg.getAudioLength());
        lengthView.setText(voiceLength + "''");
    }

    /**
     * Registers a listener for the downloaded path with the shared PlayerWidget; its callbacks
     * switch the button between the play and pause icons and move the progress bar.
     */
    private void playVoice(String path) {
        PlayerWidget.getInstance().addPlayListener(
                path, new AudioPlayer.PlayerListener() {

                    @Override
                    public void onStop() {
                        voicePlayView
                                .setImageResource(R.drawable.wb3_record_play);
                    }

                    @Override
                    public void onProgress(int duration, int progress) {
                        // A progress report is applied only when it does not exceed the duration,
                        // so a stray value past the end leaves the bar unchanged.
                        if (duration >= progress && voiceProgressBar != null) {
                            voiceProgressBar.setMax(duration);
                            voiceProgressBar.setProgress(progress);
                        }
                    }

                    @Override
                    public void onPrepared2() {
                        voicePlayView
                                .setImageResource(R.drawable.wb3_record_pause);
                    }

                    @Override
                    public void onError2() {
                        voicePlayView
                                .setImageResource(R.drawable.wb3_record_play);
                        voiceProgressBar.setProgress(0);
                        ToastUtils.showText(CollectionDetailActivity.this, "语音播放失败");
                    }

                    @Override
                    public void onComplete() {
                        voicePlayView
                                .setImageResource(R.drawable.wb3_record_play);
                        voiceProgressBar.setProgress(0);
                    }
                });
    }

    /**
     * Unregisters from EventBus to match the registration in onCreate, then resets the shared
     * player so that playback started here does not outlive the screen.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        PlayerWidget.getInstance().initPlayer();
        super.onDestroy();
    }

    /**
     * Fetches the voice file by its original URL and file name, and starts playback once the
     * downloader reports a local path.
     */
    private void downloadVoice() {
        FileDownloader.getInstance().download(this,
                collectMsg.getOUrl(),
                collectMsg.getFileName(), null
                , new FileDownloader.DownloadCallback() {
                    @Override
                    public void onPathReady(String path) {
                        Timber.i("downloadVoice >>> loaclAudioUrl = %s", path);
                        playVoice(path);
                    }
                });
    }

    /**
     * Downloads the file to the location FileUtil picks for its name. Progress updates the bar,
     * and on success the file is recorded in the URL-to-path cache and becomes localFilePath.
     */
    private void downloadFile(String fileName, final String urlPath) {
        final File file = FileUtil.getDownloadFile(this, fileName);
        // When no download location is available, the method only logs and returns; the user sees
        // no message.
        if (file == null) {
            Timber.i("downloadingFile cacheFile == null, return");
            return ;
        }
        Timber.i("downloadingFile filePath = %s", file.getAbsolutePath());
        PomeloApiRequests.downloadFile(urlPath, file, new ResultCallback() {
            @Override
            public void onFailure() {
                ToastUtils.showText(CollectionDetailActivity.this, "下载文件失败");
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                // Percent stays -1 when the total size is zero or unknown; otherwise it is bytes
                // written over total times 100. For example, 300 of 1200 bytes gives 25.
                double percent = -1;
                if (totalSize > 0) {
                    percent = 1.0 * bytesWritten / totalSize * 100;
                }
                int percentInt = (int) percent;

                // The first report is always logged. After that a line is logged only when the
                // percent moves more than 5 past the last logged value: from 10, a value of 16 is
                // logged but 15 is not.
                if (lastReportedPercent == 0 || (percentInt - lastReportedPercent) > 5) {
                    Timber.i("downloadingFile onProgress, bytesWritten = %s, totalSize = %s", bytesWritten, totalSize);
                    lastReportedPercent = percentInt;
                }

                // The bar is updated on every callback, whether or not a log line was written.
                updateDownloadProgress(bytesWritten, totalSize);
            }

            @Override
            public void onSuccess() {
                // A zero-length file counts as a failure, even though the request itself
                // succeeded.
                if (file != null && file.length() > 0) {
                    FileCacheIdDef fileCacheIdDef = FileCacheIdDef.newDefWithUrl(urlPath, file.getAbsolutePath());
                    FileCacheIdDef.saveDB(fileCacheIdDef);
                    FileUtil.scanFile(CollectionDetailActivity.this, file);
                    // Setting this path is what makes later taps open the file, and updateFileIcon
                    // then switches to the local-file background.
                    localFilePath = file.getAbsolutePath();
                    updateFileIcon();
                } else {
                    ToastUtils.showText(CollectionDetailActivity.this, "下载文件失败");
                }
            }
        });
    }

    /**
     * Volume keys go to PlayerWidget first; only keys it does not handle reach the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PlayerWidget.getInstance().onVolumeKey(keyCode, event)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Leaving the screen stops any voice playback.
     */
    @Override
    protected void onPause() {
        super.onPause();
        PlayerWidget.getInstance().stopPlayer();
    }

    /**
     * Shows the progress layout and fills in the bar and label. Once progress reaches or passes
     * max, it switches back to the download layout in its "点击查看" state.
     */
    private void updateDownloadProgress(int progress, int max) {
        double percent = -1;
        if (max > 0) {
            percent = 1.0 * progress / max * 100;
        }
        // Formats the percent as a whole number at least two characters wide with a percent sign;
        // for example, 42.7 becomes "43%".
        final String percentStr = String.format(Locale.US, "%2.0f%%", percent);

        progressLayout.setVisibility(View.VISIBLE);
        downloadLayout.setVisibility(View.GONE);

        downloadProgressBar.setMax(max);
        downloadProgressBar.setProgress(progress);
        percentView.setText(percentStr);

        if ((progress >= max)) {
            progressLayout.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.VISIBLE);
            downloadCompleteText.setVisibility(View.VISIBLE);
            downloadCompleteText.setText("点击查看");
            downloadCompleteIcon.setVisibility(View.VISIBLE);
            updateFileIcon();
        }
    }

    /**
     * The icon's color and text are chosen from localFilePath. When the path is a local file, a
     * background built from the file is shown and the icon is made INVISIBLE, so it still takes up
     * its space; otherwise the background is removed and the icon shown.
     */
    private void updateFileIcon() {
        fileIconView.setIconColor(FileUtil.getIconColor(this, localFilePath));
        fileIconView.setIconText(FileUtil.getIconText(this, localFilePath));

        if (FileUtil.isLocalFile(localFilePath)) {
            fileBgView.setVisibility(View.VISIBLE);
            ImageLoader.loadFileBackground(this, fileBgView, localFilePath);
            fileIconView.setVisibility(View.INVISIBLE);
        } else {
            fileBgView.setVisibility(View.GONE);
            fileIconView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any removal result with code 200 closes the screen, because the event is not matched against
     * this message's collect id.
     */
    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.WB_REMOVE_COLLECT_MSG_MANY_API == event.getEventType()) {
            if (event.getCode() == 200) {
                finish();
            }
        }
    }

    /**
     * Uses the first GPS value as latitude and the second as longitude. A null position, missing
     * GPS or a list with fewer than two values gives 0,0.
     */
    private LatLng toLatLng(Pos pos) {
        if (pos != null && pos.getGps() != null && (pos.getGps().size() > 1)) {
            return new LatLng(pos.getGps().get(0), pos.getGps().get(1));
        } else {
            return new LatLng(0, 0);
        }
    }

    /**
     * Opens contact selection to forward this message, passing its id, type, forward source,
     * recipient name and sender name.
     */
    private void forwardMessage() {
        // 获取该消息的跳转类型
        int forwardType = getForwardType(collectMsg.getMsgType());
        SelectContactActivity.startForwardMessage(this,
                collectMsg.getMsgId(),
                collectMsg.getMsgType(),
                forwardType,
                collectMsg.getRecipientName(),
                collectMsg.getDsName());
    }

    /**
     * Maps the message type code to a SelectContactActivity source constant by group: user, org,
     * notice board, group or activity. Codes outside these groups, such as cards, standard shares
     * and images sent through the SEND types, keep the default of 0.
     */
    private int getForwardType(int type) {
        int forwardType = 0;

        if (MessageType.MSG_USER_TEXT.getCode() == type
                || MessageType.MSG_USER_PICTURE.getCode() == type
                || MessageType.MSG_USER_VIDEO.getCode() == type
                || MessageType.MSG_USER_AUDIO.getCode() == type
                || MessageType.MSG_USER_FILE.getCode() == type
                || MessageType.MSG_SEND_O2O_POS.getCode() == type) {
            forwardType = SelectContactActivity.SOURCE_FORWARD;

        } else if (MessageType.MSG_ORG_TEXT.getCode() == type
                || MessageType.MSG_ORG_PICTURE.getCode() == type
                || MessageType.MSG_ORG_AUDIO.getCode() == type
                || MessageType.MSG_ORG_VIDEO.getCode() == type
                || MessageType.MSG_ORG_FILE.getCode() == type
                || MessageType.MSG_SEND_ORG_POS.getCode() == type) {
            forwardType = SelectContactActivity.SOURCE_ORG;

        } else if (MessageType.MSG_NOTICE_BOARD_TEXT.getCode() == type
                || MessageType.MSG_NOTICE_BOARD_PIC.getCode() == type
                || MessageType.MSG_NOTICE_BOARD_VOICE.getCode() == type
                || MessageType.MSG_NOTICE_BOARD_VIDEO.getCode() == type) {
            forwardType = SelectContactActivity.SOURCE_NOTICE;

        } else if (MessageType.MSG_QUN_TEXT.getCode() == type
                || MessageType.MSG_QUN_PICTURE.getCode() == type
                || MessageType.MSG_QUN_AUDIO.getCode() == type
                || MessageType.MSG_QUN_VIDEO.getCode() == type
                || MessageType.MSG_SEND_QUN_POS.getCode() == type) {
            forwardType = SelectContactActivity.SOURCE_GROUP;

        } else if (MessageType.MSG_ACTION_TEXT.getCode() == type
                || MessageType.MSG_ACTION_PIC.getCode() == type
                || MessageType.MSG_ACTION_VOICE.getCode() == type
                || MessageType.MSG_ACTION_VIDEO.getCode() == type
                || MessageType.MSG_ACTIVITY_POS.getCode() == type) {
            // 活动消息
            forwardType = SelectContactActivity.SOURCE_ACTIVITY;
        }

        return forwardType;
    }
}
