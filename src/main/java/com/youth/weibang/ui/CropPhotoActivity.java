/*
 * Crops a photo for another screen. The caller passes the source image path and its own class name
 * as extras; the image is decoded into a CropImageView, and the confirm header button saves the
 * cropped bitmap to a new file and returns its path with RESULT_OK. The result is set only when
 * the class name resolves, and the activity finishes either way.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.youth.weibang.R;
import com.youth.weibang.util.BitmapUtil;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.widget.CropImageView;

import java.io.File;

import timber.log.Timber;

public class CropPhotoActivity extends BaseActivity {

    public static final String TAG = CropPhotoActivity.class.getSimpleName();

    private CropImageView mCropImageView;

    private String mActivityName = "";
    private String mPhotoPath = "";
    private String mCropedPhotoPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_photo_layout);
        initData();
        initView();
    }

    /**
     * 保存裁剪的图片
     */
    private void saveCroppedPhoto() {
        // When no file can be created, mCropedPhotoPath keeps its previous value, initially empty,
        // and that value is what gets returned.
        File outFile = FileUtil.getNewIndividualFile(this);
        if (outFile != null) {
            mCropedPhotoPath = outFile.getAbsolutePath();
            BitmapUtil.saveBitmap(outFile, mCropImageView.getCroppedBitmap());
        }

        Timber.i("cropPhoto >>> mCropedPhotoPath = %s", mCropedPhotoPath);
    }

    private void initData() {

        Intent intent = getIntent();
        if (null != intent) {
            mPhotoPath = intent.getStringExtra("yuanjiao.intent.action.PHOTO_PATH");
            mActivityName = intent.getStringExtra("yuanjiao.intent.action.ACTIVITY_NAME");
        }

        Timber.i("initData >>> mPhotoPath = %s, mActivityName = %s", mPhotoPath, mActivityName);
    }

    private void initView() {
        /**
         * 初始化standard控件
         */
        showHeaderBackBtn(true);

        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveCroppedPhoto();

                try {
                    // The named class is used only to build the result Intent, which setResult
                    // hands back to whoever started this activity. If the name does not resolve,
                    // the stack trace is printed and the activity finishes without setting a
                    // result.
                    Intent intent = new Intent(CropPhotoActivity.this, Class.forName(mActivityName));
                    intent.putExtra("yuanjiao.intent.action.CROPED_PHOTO_PATH", mCropedPhotoPath);
                    setResult(RESULT_OK, intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

                finish();
            }
        });

        mCropImageView = (CropImageView)findViewById(R.id.crop_image_view);

        // With no path, or a file that cannot be decoded, the crop view is left empty.
        if (!TextUtils.isEmpty(mPhotoPath)) {
            Bitmap bitmap = BitmapUtils.decodeBitmap(mPhotoPath);
            if (null != bitmap) {
                mCropImageView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public String getKey() {
        return TAG;
    }
}
