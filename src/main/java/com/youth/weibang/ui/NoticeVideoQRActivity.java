/*
 * Shows a QR code for a notice's video, drawn with the organisation's avatar passed to the
 * encoder, and lets the user save or forward it. initData reads the org and notice ids from the
 * intent, loads the org from the local database and asks OrgApi for the existing code; the reply
 * comes back as an ApiEvent on the main thread through EventBus. If the code is empty or expired a
 * new one is requested, and that second reply goes straight to showQRCode. showQRCode loads the
 * avatar with Glide, then buildQRCode encodes the code text into a bitmap. Long-pressing the code
 * opens a menu that saves a snapshot of the code area.
 */
package com.youth.weibang.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.CardMsgDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.library.zxing.encode.QRCodeEncoder;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class NoticeVideoQRActivity extends BaseActivity {

    public static final String TAG = NoticeVideoQRActivity.class.getSimpleName();

    private SimpleDraweeView avatarView;
    private TextView titleView;
    private View titleLayout;
    private ImageView qrImageView;
    private View qrLayout;
    private TextView descView;

    private String mTitle = "";
    private String mNoticeId = "";
    private String mId = "";
    private boolean isDraft = false; // 草稿标记
    /**
     * Set from the data of the last get or generate reply; showQRCode reads it.
     */
    private QRCodeDef mQRCodeDef = null;
    /**
     * Never null after initData, because an org not found in the database is replaced by an empty
     * OrgListDef, so avatar and name lookups need no null check.
     */
    private OrgListDef mOrgListDef = null;

    /**
     * The activity is launched only from the permission callback, so it opens only once the
     * storage permission has been granted.
     */
    public static void start(final Activity activity, final String orgId, final String origin_id, final String title, final boolean isDraft) {
        PermissionHelper.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                Intent intent = new Intent(activity, NoticeVideoQRActivity.class);
                intent.putExtra("yuanjiao.intent.action.ORG_ID", orgId);
                intent.putExtra("yuanjiao.intent.action.NOTICE_ID", origin_id);
                intent.putExtra("yuanjiao.intent.action.NOTICE_TITLE", title);
                intent.putExtra("yuanjiao.intent.action.IS_DRAFT", isDraft);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Empty code text shows a failure toast and leaves the image unchanged. Without an avatar the
     * bundled org_avatar_24 drawable is used, and the code is drawn as a square 300 dp wide,
     * converted to pixels.
     */
    private void buildQRCode(String code, Bitmap avatar) {
        Timber.i("buildQRCode >>> " + "url = %s", code);
        if (!TextUtils.isEmpty(code)) {
            if (avatar == null) {
                avatar = BitmapFactory.decodeResource(getResources(), R.drawable.org_avatar_24);
            }

            int width = DensityUtil.dip2px(300f, this);
            int height = width;

            Bitmap bitmap = QRCodeEncoder.createQRCode(code, width, height, avatar);

            qrImageView.setImageBitmap(bitmap);
        } else {
            ToastUtils.showText(this, "二维码生成失败");
        }
    }

    /**
     * The forward item is added only when isDraft is true; the two save items are always present.
     */
    private void showMoreMenu() {
        List<ListMenuItem> itemList = new ArrayList<>();
        if (isDraft) {
            itemList.add(new ListMenuItem("转发", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    SelectContactActivity.startForwardCard(NoticeVideoQRActivity.this, 0, CardMsgDef.newDef(mNoticeId, "VideoQRCode", "视频二维码"));
                }
            }));
        }
        // 保存至相册，下载到本地
        final Bitmap bitmap = BitmapUtils.getViewBitmap(qrLayout);
        // The bitmap is captured once, when the menu opens, so both save items write the same
        // snapshot of qrLayout.
        itemList.add(new ListMenuItem("保存到相册", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                BitmapUtils.saveBitmapByType(NoticeVideoQRActivity.this, bitmap, 0);
            }
        }));
        itemList.add(new ListMenuItem("下载到本地", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                BitmapUtils.saveBitmapByType(NoticeVideoQRActivity.this, bitmap, 1);
            }
        }));
        DialogUtils.showListDialog((Activity) this, (CharSequence) "二维码", itemList);
    }

    private void showQRCode() {
        // A missing def shows the failure toast and skips drawing.
        if (mQRCodeDef == null) {
            ToastUtils.showText(this, "二维码生成失败");
            return;
        }

        descView.setText(mQRCodeDef.getFuncDesc());
        // An org without an avatar URL goes straight to the default avatar; otherwise the avatar
        // is fetched first and the code is drawn from the Glide callback.
        if (TextUtils.isEmpty(mOrgListDef.getOrgAvatarThumbnailImgUrl())) {
            buildQRCode(mQRCodeDef.getQrCode(), null);
        } else {
            // The avatar is requested as a center-cropped bitmap 50 dp square.
            final int size = DensityUtil.dip2px(50f, this);

            // Load the org avatar as a bitmap to embed it in the QR code
            com.bumptech.glide.BitmapTypeRequest<String> requestBuilder = com.bumptech.glide.Glide.with(this)
                    .load(mOrgListDef.getOrgAvatarThumbnailImgUrl())
                    .asBitmap();
            requestBuilder.centerCrop();
            requestBuilder.listener(new com.bumptech.glide.request.RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String s, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
                            // A failed load still draws the code, using the default avatar.
                            buildQRCode(mQRCodeDef.getQrCode(), null);

                            // Returning false lets Glide go on with its normal handling of the
                            // target; the code has already been drawn at this point.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String s, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            buildQRCode(mQRCodeDef.getQrCode(), resource);

                            return false;
                        }
                    });
            // into with a width and height starts the load without a view target, so the bitmap is
            // used only through the listener above.
            requestBuilder.into(size, size);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mId = intent.getStringExtra("yuanjiao.intent.action.ORG_ID");
            mNoticeId = intent.getStringExtra("yuanjiao.intent.action.NOTICE_ID");
            mTitle = intent.getStringExtra("yuanjiao.intent.action.NOTICE_TITLE");
            isDraft = intent.getBooleanExtra("yuanjiao.intent.action.IS_DRAFT", false);
        }

        mOrgListDef = OrgListDef.getDbOrgListDef(mId);
        if (mOrgListDef == null) {
            mOrgListDef = new OrgListDef();
        }

        Timber.i("initData >>> " + "mOrgId = %s, mNoticeId = %s， mTitle = %s", mId, mNoticeId, mTitle);
        // The reply arrives as WB_GET_VIDEO_QR_CODE_API in onEventMainThread.
        OrgApi.getVideoQRCode(getMyUid(), mNoticeId, false);
    }

    private void initView() {
        setHeaderText("视频二维码");
        showHeaderBackBtn(true);

        avatarView = (SimpleDraweeView) findViewById(R.id.notice_video_qr_avatar);
        titleView = (TextView) findViewById(R.id.notice_video_qr_title_tv);
        titleLayout = findViewById(R.id.notice_video_qr_title_layout);
        qrImageView = (ImageView) findViewById(R.id.notice_video_qr_iv);
        qrLayout = findViewById(R.id.notice_video_qr_layout);
        descView = (TextView) findViewById(R.id.notice_video_qr_desc_tv);

        ImageLoader.displayAvatar(NoticeVideoQRActivity.this, avatarView, mOrgListDef.getOrgAvatarThumbnailImgUrl(), mOrgListDef.getOrgName(), getAppTheme());

        // The title row is hidden when no title was passed.
        if (!TextUtils.isEmpty(mTitle)) {
            titleView.setText(mTitle);
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }

        // The code area and the image both open the same menu; returning true consumes the long
        // press so no click follows it.
        qrLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMoreMenu();
                return true;
            }
        });

        qrImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMoreMenu();
                return true;
            }
        });
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_video_qrcode_layout);

        // Registration happens before initData so the reply to the request made there can be
        // delivered; it is undone in onDestroy.
        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Handles the two QR replies; a non-200 code or missing data ends handling without any
     * message.
     */
    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.WB_GET_VIDEO_QR_CODE_API == event.getType()) {
            if (event.getCode() != 200 || event.getData() == null) {
                return;
            }

            mQRCodeDef = (QRCodeDef) event.getData();
            // Empty or expired code text triggers a generate request that passes the value from
            // getDefExpiredTime; its reply arrives below as WB_GEN_VIDEO_QR_CODE_API.
            if (mQRCodeDef == null || TextUtils.isEmpty(mQRCodeDef.getQrCode()) || mQRCodeDef.isExpired()) {
                // 没有生成二维码，则请求生成二维码
                OrgApi.genVideoQRCode(getMyUid(), mNoticeId, mId, mQRCodeDef.getDefExpiredTime(), false);
            } else {
                showQRCode();
            }

        } else if (ApiEvent.EventType.WB_GEN_VIDEO_QR_CODE_API == event.getType()) {
            if (event.getCode() != 200 || event.getData() == null) {
                return;
            }

            // A generated code is shown without a second expiry check.
            mQRCodeDef = (QRCodeDef) event.getData();
            showQRCode();
        }
    }
}
