/*
 * Stroke-width tool on the shared overlay: the three options set 4, 8 or 16 dp, converted to
 * pixels by screen density.
 */
package com.youth.weibang.library.editImage.fragment;

import com.youth.weibang.library.editImage.EditImageActivity;

/**
 * 画笔粗细: strokes of the chosen width.
 */
public class ShapeFragment extends OverlayEditFragment {

    private static final String[] LABELS = {"细", "中", "粗"};
    private static final float[] WIDTHS = {4f, 8f, 16f};

    public static ShapeFragment newInstance(EditImageActivity activity) {
        return attach(new ShapeFragment(), activity);
    }

    @Override
    protected String[] optionLabels() {
        return LABELS;
    }

    @Override
    protected void onOptionSelected(int index) {
        // The choice is not stored: a tap before the first opening is lost, while later ones stay
        // on the reused overlay.
        if (overlay != null) {
            overlay.setPaintWidth(WIDTHS[index] * getResources().getDisplayMetrics().density);
        }
    }
}
