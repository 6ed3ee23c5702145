/*
 * Crops one image: onCreate reads a source path and a tag from the intent, initView loads the
 * bitmap into a CropImageView with a square frame for the avatar tag and a free frame otherwise,
 * and the header OK button writes the cropped bitmap as JPEG to a new file. On success the file
 * path is returned under outputPath with RESULT_OK; the activity then finishes either way.
 */
package com.youth.weibang.widget.multiimageselect.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.youth.weibang.R;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.widget.CropImageView;
import com.youth.weibang.widget.support.io.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import timber.log.Timber;

public class ImageCropActivity extends BaseActivity {
    public final static String TAG = ImageCropActivity.class.getSimpleName();
    private CropImageView cropImageView;
    private Uri sourceUri;
    private Uri outputUri;
    private String extraTag = "";


    /**
     * Bound to the thread that creates the activity, and used to defer bitmap recycling.
     */
    private final Handler handler = new Handler();



    /**
     * Writes at JPEG quality 90 through the content resolver; a null stream, an IOException or a
     * failed compress leaves saved false, so no result is set and the caller gets the default
     * canceled result.
     */
    private void saveBitmap(final Bitmap bitmap) {
        if (outputUri != null) {
            OutputStream outputStream = null;
            boolean saved = false;
            try {
                outputStream = getContentResolver().openOutputStream(outputUri);
                if (outputStream != null) {
                    saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                IoUtils.closeQuietly(outputStream);
            }

            // The result carries the file path only; it is reported only when the bitmap
            // was written.
            if (saved) {
                setResult(RESULT_OK, new Intent()
                        .putExtra("outputPath",
                                outputUri.getPath()));
            }
        }
        // Recycling is posted rather than done inline, so the bitmap is freed after the current
        // click handling returns, whether or not it was saved.
        handler.post(new Runnable() {
            @Override
            public void run() {
                bitmap.recycle();
            }
        });
        finish();
    }


    public void initOkButton() {
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed once saving returns; finish() ends the activity right
                // after saving.
                ProgressDialog dialog = ProgressDialog.show(ImageCropActivity.this, null, getString(R.string.save_ing), true, false);
                File file = FileUtil.getNewIndividualFile(ImageCropActivity.this);
                // outputUri must be set before saveBitmap, which writes nothing when it is null.
                outputUri = Uri.fromFile(file);
                saveBitmap(cropImageView.getCroppedBitmap());
                dialog.dismiss();
            }
        });
    }

    @Override
    public String getKey() {
        return TAG;
    }

    public void initView() {

        showHeaderBackBtn(true);
        setHeaderText("裁剪图片");
        findViewById(R.id.header_layout).setBackgroundColor(Color.BLACK);

        cropImageView = (CropImageView) findViewById(R.id.cropImageView);

        cropImageView.setHandleSizeInDp(10);

        // extraTag is null when the extra is absent; TextUtils.equals then returns false and free
        // cropping is used.
        if (TextUtils.equals(extraTag, "avatar")) {
            cropImageView.setCropMode(CropImageView.CropMode.RATIO_1_1);
            cropImageView.setCropMode(CropImageView.CropMode.RATIO_1_1);
        } else {
            cropImageView.setCropMode(CropImageView.CropMode.RATIO_FREE);
        }

        // If decoding returns null the view is left without an image.
        Bitmap bitmap = BitmapUtils.decodeBitmap(sourceUri.getPath());
        if (bitmap != null) {
            cropImageView.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);

        String extraPath = getIntent().getStringExtra("extraPath");
        // Replaces the empty default, possibly with null.
        extraTag = getIntent().getStringExtra("extratag");
        sourceUri = Uri.fromFile(new File(extraPath));
        Timber.i("mExtraTag = %s, path = %s", extraTag, extraPath);

        // sourceUri must be set before initView, which decodes from its path.
        initView();

        initOkButton();

    }


}
