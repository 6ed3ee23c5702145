/*
 * Produces QR code images with a logo in the middle, saves them as cache files and shows them in a
 * SimpleDraweeView. generateQRCode first fetches a remote logo through Glide and, on success,
 * builds the code with that logo. With no URL, or when the load fails, it falls back to
 * buildDefaultLogoQRCode, which picks a bundled logo by type. Both paths end in buildQRCode, which
 * encodes the code, writes the file, records its path in the shared qrCodePath, notifies the
 * listener and displays the image.
 */
package com.youth.weibang.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.library.zxing.encode.QRCodeEncoder;
import com.youth.weibang.wxpay.DigestUtil;

import java.io.File;

import timber.log.Timber;

public class QrCodeUtil {

    /**
     * Holds the path of the last file built by any caller. It starts empty, and it is what gets
     * displayed when a call passes an empty qrCode.
     */
    public static String qrCodePath = "";

    public static void buildQRCode(Context context, final SimpleDraweeView imageView, String qrCode, String filePrefix, Bitmap logoBitmap, final OnPathReadyListener listener) {
        Timber.i("buildQRCode >>> qrCode = %s", qrCode);
        if (!TextUtils.isEmpty(qrCode)) {

            int qrCodeSize = DensityUtil.dpToPx(300.0F, context);
            Bitmap qrCodeBitmap = QRCodeEncoder.createQRCode(qrCode, qrCodeSize, qrCodeSize,logoBitmap);

            // The cache file is named from a digest of qrCode joined with filePrefix.
            // generateQRCode passes the logo URL as the prefix, while the default-logo path passes
            // "", so the two kinds of file get different name inputs.
            File file = FileUtil.getIndividualCacheFile(context, DigestUtil.digest(qrCode + filePrefix, "") + ".JPEG");
            BitmapUtil.saveBitmap(file, qrCodeBitmap);

            qrCodePath = file.getAbsolutePath();

            if (listener != null) listener.onPathReady(qrCodePath);
            Timber.i("buildQRCode >>> qr_code_bitmap_path = %s", qrCodePath);

        }

        // This runs even when qrCode is empty, showing whatever path an earlier call left in
        // qrCodePath.
        ImageLoader.displayImage(context, imageView, qrCodePath);
    }

    public static void buildDefaultLogoQRCode(final Context context, final SimpleDraweeView imageView, String qrCode, String qrCodeType, OnPathReadyListener listener) {
        Timber.i("defLogoQRCode >>> ");
        Bitmap logo;
        // Unrecognised or null types get the general app logo.
        if (TextUtils.equals("OrgQRCode", qrCodeType) || TextUtils.equals("VideoQRCode", qrCodeType)) {
            logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.org_avatar_24);
        } else if (TextUtils.equals("UserQRCode", qrCodeType)) {
            logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.online_def_avatar);
        } else if (TextUtils.equals("QunQRCode", qrCodeType)) {
            logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.wb3_group_pic);
        } else {
            logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.weibang_log);
        }
        buildQRCode(context, imageView, qrCode, "", logo, listener);
    }

    public interface OnPathReadyListener {
        void onPathReady(String path);
    }

    /**
     * 先生成二维码
     * 再合并LOGO
     * @param imageView             二维码图片
     * @param logoUrl               LOGO地址
     * @param qrCodeType            二维码类型
     */
    public static void generateQRCode(final Context context, final SimpleDraweeView imageView, final String qrCode,
                                      final String logoUrl, final String qrCodeType, final OnPathReadyListener listener) {
        Timber.i("gernateCode >>> qrCode = %s, logoUrl = %s, qrType = %s", qrCode, logoUrl, qrCodeType);
        if (TextUtils.isEmpty(logoUrl)) {
            buildDefaultLogoQRCode(context, imageView, qrCode, qrCodeType, listener);
        } else {
            // The logo is requested as a centre-cropped 50dp square, one sixth of the 300dp code
            // built in buildQRCode.
            int size = DensityUtil.dpToPx(50.0F, context);
            com.bumptech.glide.BitmapTypeRequest<String> logoRequest = com.bumptech.glide.Glide.with(context).load(logoUrl).asBitmap();
            logoRequest.centerCrop();
            logoRequest.listener(new com.bumptech.glide.request.RequestListener<String, Bitmap>() {
                @Override
                public boolean onResourceReady(Bitmap resource, String model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    buildQRCode(context, imageView, qrCode, logoUrl, resource, listener);
                    // Returning false in both callbacks leaves Glide's normal result handling in
                    // place; the listener only triggers the QR build.
                    return false;
                }

                @Override
                public boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
                    buildDefaultLogoQRCode(context, imageView, qrCode, qrCodeType, listener);
                    return false;
                }
            });
            logoRequest.into(size, size);

        }
    }

}
