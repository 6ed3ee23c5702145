/*
 * Full-screen preview of a QR-code card message. loadPreviewCard finds the card JSON, either in
 * one of four chat-history tables by message id or in the passed ImgPreviewDef, and loadCardValue
 * fills the name, expiry and description views. If a cached image exists under a name derived from
 * the QR content and avatar, it is shown directly. Otherwise loadAvatarBitmap fetches the avatar
 * on a worker thread, or showDefaultLogo picks a drawable by qrType, and buildQRCode encodes and
 * saves a new bitmap, setting localPath on the UI thread. Long-pressing the code opens a menu
 * whose share and save items use a snapshot of the root view, whose forward and collect items
 * re-read the message, and whose recognise item decodes localPath.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api2.MessageApi;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.CardMsgDef;
import com.youth.weibang.def.CollectMsgDef;
import com.youth.weibang.def.GroupChatHistoryListDef;
import com.youth.weibang.def.ImgPreviewDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.event.ActivityTransitions;
import com.youth.weibang.library.zxing.decoding.QRCodeDecoder;
import com.youth.weibang.library.zxing.encode.QRCodeEncoder;
import com.youth.weibang.module.FileCacheManager;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import timber.log.Timber;

/**
 * 独立二维码预览界面
 */
public class QRPreviewActivity extends BaseActivity {
    public static final String TAG = QRPreviewActivity.class.getSimpleName();

    private View rootView;// 根布局
    private SimpleDraweeView avatarView;// 二维码头像
    private TextView nameTv;// 名称
    private TextView expiredTv;// 到期时间
    private TextView funcTv;// 功能描述
    private SimpleDraweeView qrImageView;// 二维码图片
    private String avatarUrl = "";// 二维码头像地址
    private String qrCode = "";// 二维码内容
    /**
     * File name for the generated QR image, built in loadCardValue; buildQRCode saves under it and
     * loadCardValue looks the same name up in the file cache.
     */
    private String uniqueName = "";
    private String title = "";
    private String expiredDesc = "";
    private String funcDesc = "";

    private ImgPreviewDef previewDef;// 预览实体Def
    /**
     * Holds the cached or newly saved image path; it stays unset until one of those succeeds, and
     * identifyQRCode decodes whatever it holds when the menu opens.
     */
    private String localPath;// 二维码图片地址
    /**
     * Set in loadCardValue from the card type; video and notice cards are recorded as "OrgQRCode",
     * and unlisted types leave it empty so showDefaultLogo falls back to the app logo.
     */
    private String qrType = "";

    public static void start(Activity activity, ImgPreviewDef def) {
        Intent intent = new Intent(activity, QRPreviewActivity.class);
        // The def travels as a Parcelable under this key, which initData reads back.
        intent.putExtra("yuanjiao.intent.action.IMG_PREVIEW_DEF", (Parcelable) def);
        activity.startActivity(intent);
        // The scale-in transition is applied by the caller side; startWithOptions uses the given
        // ActivityOptions instead.
        ActivityTransitions.scaleIn(activity);
    }

    public static void startWithOptions(Activity activity, ImgPreviewDef def, ActivityOptions options) {
        Intent intent = new Intent(activity, QRPreviewActivity.class);
        intent.putExtra("yuanjiao.intent.action.IMG_PREVIEW_DEF", (Parcelable) def);
        activity.startActivity(intent, options.toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 移除标题栏，全屏显示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features and full-screen flags are set before super.onCreate and setContentView,
        // as the platform requires for requestWindowFeature.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.enableSystemBarTint(false);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qr_code_preview);
        // initView must run first because initData ends in loadCardValue, which writes into the
        // views found there.
        initView();
        initData();
    }

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * 生成二维码然后在imageview中显示
     *
     * @param icon 二维码图标
     */
    private void buildQRCode(Bitmap icon) {
        Timber.i("buildQRCode >>> ");
        // With no QR content nothing is encoded, so the image stays empty and localPath keeps
        // whatever the cache lookup gave.
        if (TextUtils.isEmpty(qrCode)) {
            return;
        }
        // The code is encoded as a square of 300 dp converted to device pixels.
        int px = DensityUtil.dip2px(300.0F, this);
        Bitmap bitmap = QRCodeEncoder.createQRCode(qrCode, px, px, icon);
        if (bitmap != null) {
            // Saved under uniqueName, the same name loadCardValue looks up in the file cache.
            final String path = BitmapUtils.saveBitmapWithName(this, bitmap, uniqueName);
            // With an avatar this runs on loadAvatarBitmap's worker thread, so the view and
            // localPath, which the recognise option decodes, are set on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    localPath = path;
                    ImageLoader.loadLocalImage(QRPreviewActivity.this, qrImageView, path);
                }
            });
        }
    }

    /**
     * 识别二维码
     *
     * @param qrContent 识别结果
     */
    private void recognizeQRCode(String qrContent) {
        // Decoded text is sent to the server with the current user's id; empty text only shows a
        // failure toast.
        if (!TextUtils.isEmpty(qrContent)) {
            MessageApi.scanQrCode(getMyUid(), qrContent);
        } else {
            ToastUtils.showText(this, "识别二维码失败");
        }
    }

    /**
     * 加载卡片消息中的二维码内容
     *
     * @param cardMsg 二维码json数据
     */
    private void loadCardValue(String cardMsg) {
        // The card type picks which avatar loader to use and sets qrType; any other type loads no
        // avatar but still fills the text fields and the QR content.
        CardMsgDef cardMsgDef = CardMsgDef.newDef(cardMsg);
        // 二维码头像
        if (TextUtils.equals("OrgQRCode", cardMsgDef.getType()) || // 机构码
                TextUtils.equals("VideoQRCode", cardMsgDef.getType()) || // 视频码
                TextUtils.equals("Notice", cardMsgDef.getType())
        ) {
            ImageLoader.loadOrgAvatar(this, avatarView, cardMsgDef.getActionDef().getQrCodeAvatar());
            qrType = "OrgQRCode";
        } else if (TextUtils.equals("UserQRCode", cardMsgDef.getType())) { // 个人
            ImageLoader.loadUserAvatar(this, avatarView, cardMsgDef.getActionDef().getQrCodeAvatar(), true);
            qrType = "UserQRCode";
        } else if (TextUtils.equals("QunQRCode", cardMsgDef.getType())) { // 群
            ImageLoader.loadGroupAvatar(this, avatarView, cardMsgDef.getActionDef().getQrCodeAvatar());
            qrType = "QunQRCode";
        }
        // avatarUrl must be assigned before loadAvatarBitmap runs below, since that method decides
        // between fetching and the default logo from it.
        this.avatarUrl = cardMsgDef.getActionDef().getQrCodeAvatar();
        this.title = cardMsgDef.getTitle();
        this.expiredDesc = cardMsgDef.getActionDef().getExpiredDesc();
        this.funcDesc = cardMsgDef.getActionDef().getFuncDesc();
        this.qrCode = cardMsgDef.getActionDef().getQrCode();
        // 二维码名称
        nameTv.setText(title);
        // 到期时间
        expiredTv.setText(expiredDesc);
        // 描述
        funcTv.setText(funcDesc);
        // 本地地址
        uniqueName = FileUtil.buildQRUniqueName(cardMsgDef.getActionDef().getQrCode(), cardMsgDef.getActionDef().getQrCodeAvatar());
        localPath = FileCacheManager.peekInstance().getCachedFileUri(uniqueName);
        Timber.i("loadCardValue >>> mQRUniqueName = %s, localPath = %s", uniqueName, localPath);
        // A cache hit shows the stored image and skips encoding entirely; a miss goes through the
        // avatar or default-logo path to buildQRCode.
        if (!TextUtils.isEmpty(localPath)) {
            ImageLoader.loadLocalImage(this, qrImageView, localPath);
        } else {
            loadAvatarBitmap();
        }
    }

    /**
     * 显示默认图标
     */
    private void showDefaultLogo() {
        Timber.i("defLogoQRCode >>> ");
        Resources resources;
        int resId;
        if (TextUtils.equals("OrgQRCode", qrType) ||
                TextUtils.equals("VideoQRCode", qrType)) {
            resources = getResources();
            resId = R.drawable.org_avatar_24;
        } else if (TextUtils.equals("UserQRCode", qrType)) {
            resources = getResources();
            resId = R.drawable.online_def_avatar;
        } else if (TextUtils.equals("QunQRCode", qrType)) {
            resources = getResources();
            resId = R.drawable.wb3_group_pic;
        } else {
            resources = getResources();
            resId = R.drawable.weibang_log;
        }
        // The decoded drawable is passed to buildQRCode as the QR icon, so a code is still
        // produced when there is no avatar or it fails to load.
        buildQRCode(BitmapFactory.decodeResource(resources, resId));
    }

    /**
     * 展示更多选项
     */
    private void showMoreMenu() {
        // The snapshot is taken once, when the menu opens, so share and both save options act on
        // the screen exactly as it looked at the long press.
        final Bitmap viewBitmap = BitmapUtils.getViewBitmap(rootView);
        List<ListMenuItem> list = new ArrayList<>();

        list.add(new ListMenuItem("分享", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                String path = BitmapUtils.saveBitmapToCache(QRPreviewActivity.this, viewBitmap);
                ShareMainActivity.startShare(QRPreviewActivity.this, path, 5, "", "");
            }
        }));
        // Forward and collect are offered only when the preview refers to a stored message id,
        // because both re-read that message from the database.
        if (!TextUtils.isEmpty(previewDef.getMsgId())) {
            list.add(new ListMenuItem("转发", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    forwardMsg();
                }
            }));
            list.add(new ListMenuItem("收藏", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    collectMsg();
                }
            }));
        }
        list.add(new ListMenuItem("保存到相册", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                BitmapUtils.saveBitmapByType(QRPreviewActivity.this, viewBitmap, 0);
            }
        }));
        list.add(new ListMenuItem("下载到本地", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                BitmapUtils.saveBitmapByType(QRPreviewActivity.this, viewBitmap, 1);
            }
        }));
        // Decoding runs synchronously while the menu is built, and the recognise item appears only
        // if localPath decodes to non-empty text.
        final String s = identifyQRCode();
        if (!TextUtils.isEmpty(s)) {
            list.add(new ListMenuItem("识别图中二维码", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    recognizeQRCode(s);
                }
            }));
        }
        DialogUtils.showListDialog(QRPreviewActivity.this, "功能", list);
    }

    /**
     * 子线程加载头像图片
     */
    private void loadAvatarBitmap() {
        // With no avatar URL the default logo is built right away on the calling thread; otherwise
        // the fetch runs on a new thread because Glide's get() blocks until the bitmap is ready.
        if (TextUtils.isEmpty(avatarUrl)) {
            showDefaultLogo();
        } else {
            new java.lang.Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        com.bumptech.glide.BitmapTypeRequest request = com.bumptech.glide.Glide.with(QRPreviewActivity.this).load(avatarUrl).asBitmap();
                        request.centerCrop();
                        // Requests a 50×50 centre-cropped avatar and waits for it; buildQRCode
                        // then runs on this worker thread and hands its results to the UI thread.
                        Bitmap bitmap = (Bitmap) request.into(50, 50).get();
                        buildQRCode(bitmap);
                    } catch (InterruptedException e) {
                        // On failure the QR is built with the default logo instead.
                        e.printStackTrace();
                        showDefaultLogo();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                        showDefaultLogo();
                    }
                }
            }).start();
        }
    }

    private void initData() {
        if (getIntent() != null) {
            previewDef = getIntent().getParcelableExtra("yuanjiao.intent.action.IMG_PREVIEW_DEF");
        }
        // Falling back to an empty def means the later previewDef lookups never need a null check.
        if (previewDef == null) {
            previewDef = new ImgPreviewDef();
        }
        loadPreviewCard();
    }

    private void initView() {
        avatarView = (SimpleDraweeView) findViewById(R.id.preview_qrcode_avatar);
        nameTv = (TextView) findViewById(R.id.preview_qrcode_name_tv);
        expiredTv = (TextView) findViewById(R.id.preview_qrcode_expired_tv);
        funcTv = (TextView) findViewById(R.id.preview_qrcode_func_tv);
        qrImageView = (SimpleDraweeView) findViewById(R.id.preview_qrcode_content_iv);
        rootView = findViewById(R.id.preview_qrcode_root_view);

        qrImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMoreMenu();
                return true;
            }
        });
        // 点击返回
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        qrImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.qrcode_common_root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * zxing识别二维码
     *
     * @return 识别结果
     */
    private String identifyQRCode() {
        Timber.i("identifyQRCode >>> ");
        return QRCodeDecoder.decode(localPath);
    }

    /**
     * 加载预览卡片
     */
    private void loadPreviewCard() {
        String json = "";
        // previewType 1 to 4 selects the person, organisation, group or action history table,
        // looked up by message id and type; a missing row returns early and leaves the views
        // empty. Any other type uses the JSON carried in the def itself.
        if (1 == previewDef.getPreviewType()) {
            PersonChatHistoryListDef personDef = PersonChatHistoryListDef.getDbPersonChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            if (null == personDef) return;
            json = personDef.getCardMsgJson();
        } else if (2 == previewDef.getPreviewType()) {
            OrgChatHistoryListDef orgDef = OrgChatHistoryListDef.getDbOrgChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            if (null == orgDef) return;
            json = orgDef.getCardMsgJson();
        } else if (3 == previewDef.getPreviewType()) {
            GroupChatHistoryListDef groupDef = GroupChatHistoryListDef.getDbGroupChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            if (null == groupDef) return;
            json = groupDef.getCardMsgJson();
        } else if (4 == previewDef.getPreviewType()) {
            ActionChatHistoryListDef actionDef = ActionChatHistoryListDef.getDbActionChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            if (null == actionDef) return;
            json = actionDef.getCardMsgJson();
        } else { // 其它情况
            json = previewDef.getCardMsgJson();
        }
        loadCardValue(json);
    }

    /**
     * 收藏二维码消息
     */
    private void collectMsg() {
        // Uses the same type-to-table lookup as loadPreviewCard; any other previewType collects
        // nothing.
        if (1 == previewDef.getPreviewType()) {
            PersonChatHistoryListDef personDef = PersonChatHistoryListDef.getDbPersonChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            MessageApi.addCollectMsg(getMyUid(), CollectMsgDef.newInsDef(personDef));
        } else if (2 == previewDef.getPreviewType()) {
            OrgChatHistoryListDef orgDef = OrgChatHistoryListDef.getDbOrgChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            MessageApi.addCollectMsg(getMyUid(), CollectMsgDef.newInsDef(orgDef));
        } else if (3 == previewDef.getPreviewType()) {
            GroupChatHistoryListDef groupDef = GroupChatHistoryListDef.getDbGroupChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            MessageApi.addCollectMsg(getMyUid(), CollectMsgDef.newInsDef(groupDef));
        } else if (4 == previewDef.getPreviewType()) {
            ActionChatHistoryListDef actionDef = ActionChatHistoryListDef.getDbActionChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            MessageApi.addCollectMsg(getMyUid(), CollectMsgDef.newInsDef(actionDef));
        }
    }

    /**
     * 转发二维码消息
     */
    private void forwardMsg() {
        ImgPreviewDef d = null;
        if (1 == previewDef.getPreviewType()) {
            PersonChatHistoryListDef personDef = PersonChatHistoryListDef.getDbPersonChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            // Only person messages pass the def's enter id, name and type on to the new def.
            d = ImgPreviewDef.newInsDef(personDef, previewDef.getEnterId(), previewDef.getEnterName(), previewDef.getEnterType());
        } else if (2 == previewDef.getPreviewType()) {
            OrgChatHistoryListDef orgDef = OrgChatHistoryListDef.getDbOrgChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            d = ImgPreviewDef.newInsDef(orgDef);
        } else if (3 == previewDef.getPreviewType()) {
            GroupChatHistoryListDef groupDef = GroupChatHistoryListDef.getDbGroupChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            d = ImgPreviewDef.newInsDef(groupDef);
        } else if (4 == previewDef.getPreviewType()) {
            ActionChatHistoryListDef actionDef = ActionChatHistoryListDef.getDbActionChatHistoryListDef(previewDef.getMsgId(), previewDef.getMsgType());
            d = ImgPreviewDef.newInsDef(actionDef);
        }
        // d stays null for types outside 1 to 4, so no forward screen opens.
        if (null != d) {
            SelectContactActivity.startForwardMessage(this, d.getMsgId(), d.getMsgType(), d.getSourcePage(), d.getGroupName(), d.getSenderName());
        }
    }

    @Override
    public void onBackPressed() {
        // From Lollipop the default back handling is used; older versions finish explicitly and
        // apply the fade transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onBackPressed();
        } else {
            finishActivity();
            ActivityTransitions.fadeIn(this);
        }
    }
}
