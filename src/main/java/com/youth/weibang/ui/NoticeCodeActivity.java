/*
 * Displays a notice's QR code beside the organization's avatar and name, and lets the user toggle
 * the code display, rebuild the code, and share, forward, save or preview it. Creation reads the
 * intent, loads the organization from the local database and requests the display state. When the
 * passed QRCodeDef has no code text, generation is requested from the server; otherwise the code
 * is drawn at once. Replies arrive as ApiEvents in onEventMainThread. Sharing, saving and preview
 * use a bitmap of the rendered codeLayout, and savedImagePath lets preview reuse an album copy.
 */
package com.youth.weibang.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.CardMsgDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.event.ActivityStack;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.library.zxing.encode.QRCodeEncoder;
import com.youth.weibang.util.BitmapUtil;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtils;
import com.youth.weibang.widget.WBSwitchButton;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class NoticeCodeActivity extends BaseActivity {

    private static final String TAG = NoticeCodeActivity.class.getSimpleName();

    private WBSwitchButton displaySwitch;
    private TextView nameText;
    private ImageView qrImageView;
    private TextView expiredText;
    private TextView funcText;
    private TextView expiredMarkText;

    /**
     * Current code data. It is never null after readIntentExtras, and a successful generation
     * reply replaces it.
     */
    private QRCodeDef qrCodeDef;
    private SimpleDraweeView avatarView;
    private String noticeId = "";
    private String orgId = "";
    private int msgType;
    private String noticeTitle;
    private OrgListDef orgDef;
    private TextView buildText;
    private LinearLayout codeLayout;
    /**
     * Path of the last album copy. It stays empty until saveQRCodeToAlbum succeeds, and
     * previewQRCode then reuses it instead of rendering a new cache file.
     */
    private String savedImagePath = "";
    /**
     * Drafts hide the share and forward menu items and are previewed without a card id.
     */
    private boolean isDraft = false;

    /**
     * 申请存储权限后打开公告二维码页面
     */
    public static void startNoticeCode(final Activity activity, final String orgId, final String noticeId,
                                       final int msgType,final String noticeTitle, final QRCodeDef qrCessDef,
                                       final boolean isDraft) {
        // The activity is started from the onPermission callback rather than directly, so opening
        // the screen depends on PermissionHelper invoking that callback.
        PermissionHelper.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                Intent i = new Intent();
                i.setClass(activity, NoticeCodeActivity.class);
                i.putExtra("notice_id", noticeId);
                i.putExtra("msg_type", msgType);
                i.putExtra("code_def", qrCessDef);
                i.putExtra("org_id", orgId);
                i.putExtra("notice_title", noticeTitle);
                i.putExtra("yuanjiao.intent.action.IS_DRAFT", isDraft);
                activity.startActivity(i);

            }
        });

    }

    /**
     * Copies the extras into fields and falls back to an empty QRCodeDef so later reads are safe
     * from null. It then asks the server whether the code display is open; the answer is handled
     * as WB_GET_NOTICE_QR_CODE_OPEN_CLOSE_API.
     */
    private void readIntentExtras(Intent intent) {
        if (intent != null) {
            qrCodeDef = (QRCodeDef) intent.getSerializableExtra("code_def");
            msgType = intent.getIntExtra("msg_type", 0);
            noticeId = intent.getStringExtra("notice_id");
            orgId = intent.getStringExtra("org_id");
            noticeTitle = intent.getStringExtra("notice_title");
            isDraft = intent.getBooleanExtra("yuanjiao.intent.action.IS_DRAFT", false);
            // orgDef comes from the local database and supplies both the avatar URL and the
            // fallback name.
            orgDef = OrgListDef.getDbOrgListDef(orgId);
        }

        if (qrCodeDef == null) {
            qrCodeDef = new QRCodeDef();
        }
        OrgApi.getNoticeQRCodeOpenClose(getMyUid(), noticeId);
    }

    /**
     * Fallback used when the organization has no avatar URL or its avatar fails to load.
     */
    private void buildDefaultQRCode(String qrUrl){
        buildQRCode(qrUrl, BitmapFactory.decodeResource(getResources(), R.drawable.org_avatar_24));
    }

    /**
     * An empty URL leaves the image view unchanged. Otherwise the code is drawn as a square of 300
     * dp converted to pixels, with the supplied bitmap passed to the encoder, and is resized to
     * the same size before display.
     */
    private void buildQRCode(String qrurl, Bitmap bitmap){
        Timber.i("buildQRCode >>> url = %s", qrurl);
        if (!TextUtils.isEmpty(qrurl)) {
            int specificSize = DensityUtil.dip2px(300.0f, this);//尺寸

            Bitmap code =  QRCodeEncoder.createQRCode(qrurl, specificSize, specificSize, bitmap);
            Bitmap codeBitmap = QRCodeEncoder.resizeBitmap(code, specificSize, specificSize);
            qrImageView.setImageBitmap(codeBitmap);
        }
    }

    /**
     * Draws the code for qrurl with the organization avatar when one exists. The Glide load is
     * asynchronous, so the image is set later from the listener, while refreshCodeInfo runs
     * straight away.
     */
    private void generateCode(String qrurl) {
        Timber.i("gernateCode >>> qrurl = %s", qrurl);
        String imgUrl = orgDef.getOrgAvatarThumbnailImgUrl();
        Timber.i("gernateCode >>> avatarUrl = %s", imgUrl);
        if (TextUtils.isEmpty(imgUrl)) {
            buildDefaultQRCode(qrurl);
        } else {
            // The avatar is requested as a 50 dp square bitmap, center-cropped.
            int size = DensityUtil.dip2px(50.0f, this);
            //加载组织头像后生成带头像的二维码，加载失败时使用默认头像
            com.bumptech.glide.BitmapTypeRequest<String> request = com.bumptech.glide.Glide.with(this).load(imgUrl).asBitmap();
            request.centerCrop();

            request.listener(new com.bumptech.glide.request.RequestListener<String, Bitmap>() {
                @Override
                public boolean onResourceReady(Bitmap bitmap, String s, com.bumptech.glide.request.target.Target<Bitmap> target, boolean fromMemoryCache, boolean isFirstResource) {

                    buildQRCode(qrurl, bitmap);

                    // Returning false leaves Glide to carry on with its normal handling after the
                    // code is built.
                    return false;
                }

                @Override
                public boolean onException(Exception e, String s, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {

                    // A failed avatar download still yields a code, drawn with the default avatar.
                    buildDefaultQRCode(qrurl);

                    return false;
                }
            });

            // into with a width and height starts the load without a target view, so the bitmap is
            // used only through the listener.
            request.into(size, size);
        }

        refreshCodeInfo();
    }

    /**
     * Builds the long-press menu. Share and forward are added only for non-drafts, while save to
     * album and download are always added. Sharing and downloading render the whole codeLayout, so
     * the output includes the name and avatar, not just the code image.
     */
    private void showShareMenu() {
        List<ListMenuItem> list = new ArrayList<>();

        if (!isDraft) {
            list.add(new ListMenuItem("分享", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {

                    try {
                        // Any failure while rendering or caching is printed, and the share is
                        // skipped.
                        String path = BitmapUtils.saveBitmapToCache(NoticeCodeActivity.this, BitmapUtils.getViewBitmap(codeLayout));
                        ShareMainActivity.startShare(NoticeCodeActivity.this, path, 5, "", "");
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }));

            list.add(new ListMenuItem("转发", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    // Forwards a card that refers to the notice by noticeId with type Notice,
                    // rather than an image.
                    SelectContactActivity.startForwardCard(NoticeCodeActivity.this, 0,
                            CardMsgDef.newDef(noticeId, "Notice", "公告二维码"));

                }
            }));
        }

        list.add(new ListMenuItem("保存到相册", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                saveQRCodeToAlbum();
            }
        }));

        list.add(new ListMenuItem("下载到本地", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                Bitmap bitmap = BitmapUtils.getViewBitmap(codeLayout);
                BitmapUtils.saveBitmapByType(NoticeCodeActivity.this, bitmap, 1);
            }
        }));

        DialogUtils.showListDialog(this, "二维码", list);
    }

    /**
     * Fills in the expiry and function text, shows the expired mark only when qrCodeDef reports
     * expired, and uses the notice title as the name, or the organization name when the title is
     * empty.
     */
    private void refreshCodeInfo() {
        expiredText.setText(qrCodeDef.getExpiredDesc());
        funcText.setText(qrCodeDef.getFuncDesc());

        if (qrCodeDef.isExpired()) {
            expiredMarkText.setVisibility(View.VISIBLE);
        } else {
            expiredMarkText.setVisibility(View.GONE);
        }

        nameText.setText(TextUtils.isEmpty(noticeTitle) ? orgDef.getOrgName() : noticeTitle);

        ImageLoader.loadAvatar(this, avatarView, orgDef.getOrgAvatarThumbnailImgUrl(), false);
    }

    /**
     * Opens the preview with one entry. Its uri is the album copy if one was saved, or else a
     * fresh cache file of codeLayout. card_id is empty for drafts.
     */
    private void previewQRCode() {
        List<ContentValues>  cvs  =  new ArrayList<>() ;
        ContentValues cv = new ContentValues();
        cv.put("uri", !TextUtils.isEmpty(savedImagePath) ? savedImagePath
                : BitmapUtils.saveBitmapToCache(this, BitmapUtils.getViewBitmap(codeLayout)));
        cv.put("card_id", isDraft ? "" : noticeId);
        cv.put("card_type", "Notice");
        cv.put("card_desc", "公告二维码");
        cvs.add(cv);
        ImagePreviewSampleActivity.launchContentValues(this, cvs, 0);
    }

    private void initView() {
        setHeaderText("公告二维码");
        showHeaderBackBtn(true);

        displaySwitch = (WBSwitchButton) findViewById(R.id.notice_code_switch_btn);
        qrImageView = (ImageView) findViewById(R.id.notice_code_imageview);
        nameText = (TextView) findViewById(R.id.notice_code_nametv);
        expiredText = (TextView) findViewById(R.id.notice_code_expired_tv);
        funcText = (TextView) findViewById(R.id.notice_code_func_tv);
        expiredMarkText = (TextView) findViewById(R.id.notice_code_expired_mark);
        buildText = (TextView) findViewById(R.id.notice_code_build_tv);
        avatarView = (SimpleDraweeView) findViewById(R.id.notice_code_avatar);
        codeLayout = (LinearLayout) findViewById(R.id.notice_code_layout);

        // The generation reply is handled as WB_GEN_NOTICE_QR_CODE_API, which stores the returned
        // QRCodeDef and draws it.
        if (TextUtils.isEmpty(qrCodeDef.getQrCode())) {
            //还没有二维码时先请求生成
            OrgApi.genNoticeQrCode(getMyUid(), orgId, noticeId, msgType, qrCodeDef.getExpiredTime());
        } else {
            generateCode(qrCodeDef.getQrCode());
        }

        // Text and avatar are filled in immediately, even while the code is still being generated.
        refreshCodeInfo();

        displaySwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends 1 when the switch reports open and 0 otherwise. The display section is
                // shown or hidden only once the server confirms.
                OrgApi.setNoticeQrCodeOpenClose(getMyUid(), orgId, noticeId, msgType, displaySwitch.isOpen() ? 1 : 0);
            }
        });

        buildText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current qrCodeDef, msgType and draft flag on to the create screen.
                NoticeCodeCreateActivity.start(NoticeCodeActivity.this, orgId, noticeId, noticeTitle, qrCodeDef, msgType, isDraft);
            }
        });

        // Long press on the layout or on the image opens the same menu. Returning true consumes
        // the press, so the click handler that opens the preview does not also fire.
        codeLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showShareMenu();
                return true;
            }
        });

        qrImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showShareMenu();
                return true;
            }
        });

        qrImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewQRCode();
            }
        });

        codeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewQRCode();
            }
        });
    }

    /**
     * Writes the rendered layout to a new camera file, keeps its path for previewQRCode, and asks
     * the media scanner to index the file so it shows in the gallery. If the file or the bitmap is
     * null, nothing is saved and no message is shown.
     */
    private void saveQRCodeToAlbum(){
        File jpgFile = FileUtil.getNewCameraFile();
        Bitmap bitmap = BitmapUtils.getViewBitmap(codeLayout);
        if (jpgFile != null && bitmap != null) {

            BitmapUtil.saveBitmapToFile(jpgFile, bitmap);

            savedImagePath = jpgFile.getAbsolutePath();

            ToastUtils.showToast(this, "图片保存在" + savedImagePath, Toast.LENGTH_LONG);

            //保存文件夹刷新媒体库
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(jpgFile)));
        }
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before readIntentExtras and initView send their requests, so the
        // replies can reach onEventMainThread.
        EventBus.getDefault().register(this);
        setContentView(R.layout.acticity_notice_code);
        ActivityStack.getInstance().add(this);

        readIntentExtras(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Handles three reply types, without checking which screen is current.
     */
    public void onEventMainThread(ApiEvent event) {

        if (ApiEvent.EventType.WB_GEN_NOTICE_QR_CODE_API == event.getEventType()) {

            // A failed generation only shows the server message; any code already on screen stays.
            if (event.getStatusCode() != 200) {
                ToastUtils.showText(this, event.getMessage());
            } else {

                if (event.getData() != null) {

                    if (event.getData() == null) return;

                    qrCodeDef = (QRCodeDef) event.getData();

                    // The new definition replaces the old one before drawing, so the expiry text
                    // set by refreshCodeInfo follows the server reply.
                    generateCode(qrCodeDef.getQrCode());
                    ToastUtils.showObjectOrDefault(NoticeCodeActivity.this, event.getMessage(), "公告二维码创建成功");
                }
            }
        }

        if (ApiEvent.EventType.WB_GET_NOTICE_QR_CODE_OPEN_CLOSE_API == event.getEventType()) {
            if (event.getStatusCode() == 200 && event.getData() != null) {
                // The data is parsed as an integer, and 1 means open. The switch state then
                // decides whether the display section is visible.
                int value = Integer.parseInt(event.getData().toString());
                displaySwitch.setState(value == 1);

                if (displaySwitch.isOpen()) {
                    findViewById(R.id.notice_code_display_layout).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.notice_code_display_layout).setVisibility(View.GONE);
                }
            }
        }

        if (ApiEvent.EventType.WB_SET_NOTICE_QR_CODE_OPEN_CLOSE_API == event.getEventType()) {
            if (event.getStatusCode() == 200 && event.getData() != null) {
                // The section follows the switch's own state rather than a value in the reply, and
                // changes only after a 200 reply that carries data.
                if (displaySwitch.isOpen()) {
                    findViewById(R.id.notice_code_display_layout).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.notice_code_display_layout).setVisibility(View.GONE);
                }
            }
        }
    }
}
