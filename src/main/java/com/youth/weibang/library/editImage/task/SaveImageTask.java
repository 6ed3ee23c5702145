/*
 * Renders edits onto a copy of a bitmap off the UI thread. Subclasses supply drawOnCanvas, which
 * receives a matrix built from the main image's display matrix after conversion by the library
 * helper, and onImageSaved, which receives the finished copy. A loading dialog is shown in
 * onPreExecute unless the activity is finishing, and it is dismissed on completion or
 * cancellation. After onImageSaved, the optional callback's a() runs.
 */
package com.youth.weibang.library.editImage.task;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Build;

import com.yjing.imageeditlibrary.a.a.c_2;
import com.youth.weibang.R;
import com.youth.weibang.library.editImage.EditImageActivity;

/**
 * 在后台把编辑内容绘制到原图副本上,生成结果图片
 */
public abstract class SaveImageTask extends AsyncTask<Bitmap, Void, Bitmap> {
    private final c_2 callback;
    private EditImageActivity activity;
    private Dialog progressDialog;

    public SaveImageTask(EditImageActivity activity, c_2 callback) {
        super();
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(Bitmap... params) {
        //原图
        Bitmap source = params[0];
        Matrix currentMatrix = activity.mainImage.getDisplayMatrix();
        //生成图片
        Bitmap result = Bitmap.createBitmap(source).copy(Bitmap.Config.RGB_565, true);
        Canvas canvas = new Canvas(result);
        //原图矩阵
        float[] f = new float[9];
        currentMatrix.getValues(f);
        // The nine display-matrix values pass through the library helper, and the drawing matrix
        // is built from its b() values rather than from the raw display values.
        com.yjing.imageeditlibrary.b.c_2 transformInfo = new com.yjing.imageeditlibrary.b.c_2(f).c();

        //用换算后的矩阵值构建绘制矩阵
        Matrix drawMatrix = new Matrix();
        drawMatrix.setValues(transformInfo.b());
        //绘制生成的图片
        drawOnCanvas(canvas, drawMatrix);
        return result;
    }


    public abstract void drawOnCanvas(Canvas canvas, Matrix matrix);

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);

        //回调生成的图片
        onImageSaved(result);

        // onPostExecute already runs on the UI thread, so runOnUiThread runs the callback at once,
        // after onImageSaved.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.a();
                }
            }
        });

        // Null when onPreExecute returned early because the activity was finishing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public abstract void onImageSaved(Bitmap result);

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Skipping here leaves progressDialog null, which is why every dismiss checks for null.
        if (activity.isFinishing()) {
            return;
        }

        progressDialog = EditImageActivity.getLoadingDialog(activity, R.string.saving_image, false);
        progressDialog.show();
    }


    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCancelled(Bitmap bitmap) {
        // AsyncTask's onCancelled(Bitmap) calls onCancelled(), so the dismiss above also runs;
        // both are guarded against null.
        super.onCancelled(bitmap);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
