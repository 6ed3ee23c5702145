/*
 * Builds a two-option panel, black-and-white and sepia, and on a tap redraws the editor's current
 * main bitmap through a colour matrix into a new bitmap of the same size, then hands it to the
 * activity with changeMainBitmap. The activity must be set through newInstance before any tap,
 * since applyFilter reads its mainBitmap.
 */
package com.youth.weibang.library.editImage.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.library.editImage.EditImageActivity;

/**
 * 滤镜: black-and-white or sepia applied to the whole picture.
 */
public class FilterFragment extends BaseEditFragment {

    public static FilterFragment newInstance(EditImageActivity activity) {
        FilterFragment fragment = new FilterFragment();
        fragment.activity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout row = new LinearLayout(getActivity());
        row.setGravity(Gravity.CENTER);
        row.setBackgroundColor(0xFF222222);
        // Width 0 with weight 1 splits the row equally between the options; the second argument is
        // the filter code later passed to applyFilter.
        row.addView(option("黑白", 0), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        row.addView(option("怀旧", 1), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return row;
    }

    private TextView option(String label, final int filter) {
        TextView tv = new TextView(getActivity());
        tv.setText(label);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyFilter(filter);
            }
        });
        return tv;
    }

    /**
     * Each tap filters the current main bitmap, not the picture as first opened, so filters pile
     * up on top of earlier edits.
     */
    private void applyFilter(int filter) {
        Bitmap source = activity.mainBitmap;
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 reduces every pixel to grey for both codes; only code 1 adds the tint, and
        // any other code gives plain black-and-white.
        matrix.setSaturation(0);
        if (filter == 1) {
            ColorMatrix sepia = new ColorMatrix();
            // postConcat applies this after the greying: a grey level of 200 becomes red 200,
            // green 190 and blue 164, which gives the warm tone, while alpha is kept.
            sepia.setScale(1f, 0.95f, 0.82f, 1f);
            matrix.postConcat(sepia);
        }
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        activity.changeMainBitmap(result);
    }
}
