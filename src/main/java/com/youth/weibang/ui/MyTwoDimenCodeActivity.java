/*
 * Shows the current user's QR code with their avatar drawn into its centre, plus their name and
 * avatar, and offers a long-press menu to forward or save it. onCreate registers on the EventBus
 * and asks the server for the stored code, and the reply comes back as an ApiEvent on the main
 * thread. If that code is empty or expired, a new one is requested, and the reply to that request
 * is drawn instead. Both paths load the avatar through Glide and then encode the code, using a
 * bundled default avatar when there is none.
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
import com.youth.weibang.api2.ApiRequests;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.def.CardMsgDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.def.UserInfoDef;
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

import org.json.JSONObject;

import timber.log.Timber;

public class MyTwoDimenCodeActivity extends BaseActivity {
    private static final String TAG = MyTwoDimenCodeActivity.class.getSimpleName();

    private SimpleDraweeView avatarView;
    private TextView nameView;
    private ImageView codeImageView;
    private TextView funcTextView;
    private View codeLayout;

    /**
     * Never null after initData, which puts in an empty UserInfoDef when ContactSync has no user,
     * so the later getNickname and getAvatarUrl calls have an object to read.
     */
    private UserInfoDef userInfo = null;

    /**
     * The launch happens only inside the onPermission callback, so nothing starts until
     * PermissionHelper invokes it for the storage-write permission.
     */
    public static void start(final Activity activity, final boolean hasScanItem) {
        PermissionHelper.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                Intent intent = new Intent(activity, MyTwoDimenCodeActivity.class);
                intent.putExtra("has_scan_item", hasScanItem);
                activity.startActivity(intent);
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
        setContentView(R.layout.my_tow_dimen_code_activity);
        //注册事件
        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销事件
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        userInfo = ContactSync.getMyUserInfo();

        if (userInfo == null) {
            userInfo = new UserInfoDef();
        }

        getIntent().getBooleanExtra("has_scan_item", true);

        // The reply arrives as WB_GET_MY_QR_CODE_API and is handled in onGetQrCode.
        requestQrCode();
    }

    private void initView() {
        setHeaderText("我的二维码");
        showHeaderBackBtn(true);

        avatarView = (SimpleDraweeView) findViewById(R.id.my_dimen_code_avatar);
        nameView = (TextView) findViewById(R.id.my_dimen_code_nametv);
        codeImageView = (ImageView) findViewById(R.id.my_dimen_code_imageview);
        codeLayout = findViewById(R.id.my_dimen_code_layout);
        funcTextView = (TextView) findViewById(R.id.my_dimen_code_func_tv);

        // initView runs after initData, which is what guarantees userInfo is set here.
        nameView.setText(userInfo.getNickname());

        ImageLoader.loadAvatar(this, avatarView, userInfo.getAvatarUrl(), true);

        // Both the layout and the image open the same menu; returning true consumes the long press
        // so no ordinary click follows it.
        codeLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showShareMenu();
                return true;
            }
        });

        codeImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showShareMenu();
                return true;
            }
        });
    }


    /**
     * 处理二维码生成数据更新事件
     */
    public void onEventMainThread(ApiEvent event) {
        // Only the get and set replies are handled. A non-200 code or null data drops the event
        // silently, so neither handler runs and no toast is shown for these cases.
        if (ApiEvent.EventType.WB_GET_MY_QR_CODE_API == event.getType()) {
            if (200 != event.getCode() || event.getData() == null) {
                return;
            }

            onGetQrCode(event);
        } else if (ApiEvent.EventType.WB_SET_MY_QR_CODE_API == event.getType()) {
            if (200 != event.getCode() || event.getData() == null) {
                return;
            }

            onSetQrCode(event);
        }
    }

    /**
     * 获取二维码
     */
    private void onGetQrCode(ApiEvent event) {
        if (event.getData() == null) {
            ToastUtils.showText(this, "二维码生成失败");
            return;
        }

        final QRCodeDef qrCodeDef = QRCodeDef.parse((JSONObject)event.getData());

        Timber.i("parseGetCodeString >>> getQrCode = %s, isExpired = %s", qrCodeDef.getQrCode(), qrCodeDef.isExpired());

        // Nothing is drawn on this path. requestSetQrCode's reply arrives as WB_SET_MY_QR_CODE_API
        // and onSetQrCode draws the new code.
        if (TextUtils.isEmpty(qrCodeDef.getQrCode()) || qrCodeDef.isExpired()) {
            //二维码过期就请求重新生成
            requestSetQrCode();
            return;
        }

        // Without an avatar URL the Glide load is skipped, and passing null makes buildQrCode use
        // the default avatar.
        if (TextUtils.isEmpty(userInfo.getAvatarUrl())) {
            buildQrCode(qrCodeDef.getQrCode(), null);
            return;
        }

        // The avatar is fetched as a square of this size with centerCrop, so a non-square picture
        // is cropped to fill it.
        int size = DensityUtil.dip2px(50f, this);
        com.bumptech.glide.BitmapTypeRequest<String> requestBuilder = com.bumptech.glide.Glide.with(this).load(userInfo.getAvatarUrl()).asBitmap();
        requestBuilder.centerCrop();

        // Both branches end in buildQrCode: a failed load passes null and gets the default avatar.
        // Returning false leaves Glide's own handling in place.
        requestBuilder.listener(new com.bumptech.glide.request.RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String s, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
                        buildQrCode(qrCodeDef.getQrCode(), null);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        buildQrCode(qrCodeDef.getQrCode(), resource);
                        return false;
                    }
                });
        // into(width, height) starts the load with no view target, so the bitmap reaches only the
        // listener above.
        requestBuilder.into(size, size);
    }

    /**
     * An empty code only shows a toast. Otherwise the code is encoded into a square bitmap from
     * dip2px(300) with the avatar passed to the encoder, and the result replaces the current
     * image.
     */
    private void buildQrCode(String qrCode, Bitmap avatarBitmap) {
        Timber.i("buildQRCode >>> url = %s", qrCode);

        if (TextUtils.isEmpty(qrCode)) {
            ToastUtils.showText(this, "二维码生成失败");
        } else {
            if (avatarBitmap == null) {
                avatarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.online_def_avatar);
            }

            int size = DensityUtil.dip2px(300f, this);

            Bitmap bitmap = QRCodeEncoder.createQRCode(qrCode, size, size, avatarBitmap);
            codeImageView.setImageBitmap(bitmap);
        }
    }

    /**
     * 设置二维码
     */
    private void onSetQrCode(ApiEvent event) {
        if (event.getData() == null) {
            ToastUtils.showText(this, "二维码生成失败");
            return;
        }

        final QRCodeDef qrCodeDef = QRCodeDef.parse((JSONObject) event.getData());
        // funcTextView is set only from this reply, so when the stored code is still valid the
        // text keeps whatever the layout gives it.
        funcTextView.setText(qrCodeDef.getFuncDesc());

        int size = DensityUtil.dip2px(50f, this);
        com.bumptech.glide.BitmapTypeRequest<String> requestBuilder = com.bumptech.glide.Glide.with(this).load(userInfo.getAvatarUrl()).asBitmap();
        requestBuilder.centerCrop();

        requestBuilder.listener(new com.bumptech.glide.request.RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String s, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
                        buildQrCode(qrCodeDef.getQrCode(), null);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        buildQrCode(qrCodeDef.getQrCode(), resource);
                        return false;
                    }
                });
        requestBuilder.into(size, size);
    }

    /**
     * 请求二维码
     */
    private void requestQrCode() {
        // The reply comes back through the EventBus as WB_GET_MY_QR_CODE_API.
        ApiRequests.getMyQrCode(getMyUid());
    }

    /**
     * 请求设置二维码
     */
    private void requestSetQrCode() {
        // The second argument 0L is passed as is. The reply comes back as WB_SET_MY_QR_CODE_API.
        ApiRequests.setMyQrCodeRemote(getMyUid(), 0L);
    }

    /**
     * 长按二维码出现分享菜单
     */
    private void showShareMenu(){
        List<ListMenuItem> menuItems = new ArrayList<>();

        menuItems.add(new ListMenuItem("转发", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                // Forwards a card of type "UserQRCode" for the current user's uid through the
                // contact picker.
                SelectContactActivity.startForwardCard(MyTwoDimenCodeActivity.this, 0, CardMsgDef.newDef(getMyUid(), "UserQRCode", "二维码"));
            }
        }));
        final Bitmap bitmap;
        // The snapshot is taken when the menu opens, not when an item is clicked, and it covers
        // the whole layout (avatar, name and code). Both save items share it.
        bitmap = BitmapUtils.getViewBitmap(codeLayout);
        menuItems.add(new ListMenuItem("保存到相册", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                BitmapUtils.saveBitmapByType(MyTwoDimenCodeActivity.this, bitmap, 0);
            }
        }));
        menuItems.add(new ListMenuItem("下载到本地", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                // Same bitmap as the item above; the two items differ only in the type argument, 0
                // or 1, passed to saveBitmapByType.
                BitmapUtils.saveBitmapByType(MyTwoDimenCodeActivity.this, bitmap, 1);
            }
        }));

        DialogUtils.showListDialog(this, "二维码", menuItems);
    }
}
