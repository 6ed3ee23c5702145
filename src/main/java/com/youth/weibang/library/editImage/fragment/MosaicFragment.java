/*
 * Mosaic tool on the shared overlay: when it opens it builds a pixelated copy of the current
 * picture and gives the overlay a shader of it, so strokes reveal the blocks. The three options
 * set the stroke width in dp.
 */
package com.youth.weibang.library.editImage.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;

import com.youth.weibang.library.editImage.EditImageActivity;

/**
 * 马赛克: strokes paint a pixelated copy of the picture over it.
 */
public class MosaicFragment extends OverlayEditFragment {

    private static final String[] LABELS = {"细", "中", "粗"};
    private static final float[] WIDTHS = {12f, 24f, 40f};

    /**
     * Kept across openings because setupOverlay applies it again, so a width picked while the
     * overlay does not exist yet still takes effect.
     */
    private float mWidthDp = WIDTHS[1];

    public static MosaicFragment newInstance(EditImageActivity activity) {
        return attach(new MosaicFragment(), activity);
    }

    @Override
    protected String[] optionLabels() {
        return LABELS;
    }

    @Override
    protected void onOptionSelected(int index) {
        mWidthDp = WIDTHS[index];
        if (overlay != null) {
            overlay.setPaintWidth(mWidthDp * getResources().getDisplayMetrics().density);
        }
    }

    @Override
    protected void setupOverlay(DrawOverlayView overlay) {
        Bitmap source = activity.mainBitmap;
        // Blocks are about a fortieth of the longer side: 1200x800 gives block 30 and a 40x26
        // copy, which is scaled back up without filtering into 30-pixel squares. Below 40 pixels
        // the block is 1 and nothing is pixelated.
        int block = Math.max(1, Math.max(source.getWidth(), source.getHeight()) / 40);
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / block),
                Math.max(1, source.getHeight() / block), false);
        Bitmap pixelated = Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), false);
        BitmapShader shader = new BitmapShader(pixelated, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // the overlay draws in view coordinates: put the pixelated picture where the picture is
        shader.setLocalMatrix(activity.mainImage.getDisplayMatrix());
        overlay.setShader(shader);
        overlay.setPaintWidth(mWidthDp * getResources().getDisplayMetrics().density);
        overlay.setDrawEnabled(true);
    }
}
