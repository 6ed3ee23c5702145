/*
 * Doodle tool: six colour options map by index to ARGB colours, and strokes are drawn in plain
 * colour at a fixed 8dp width.
 */
package com.youth.weibang.library.editImage.fragment;

import com.youth.weibang.library.editImage.EditImageActivity;

/**
 * 涂鸦: draw with a finger in the chosen colour.
 */
public class PaintFragment extends OverlayEditFragment {

    private static final String[] LABELS = {"红", "黄", "绿", "蓝", "白", "黑"};
    private static final int[] COLORS = {0xFFFF3B30, 0xFFFFCC00, 0xFF4CD964, 0xFF007AFF, 0xFFFFFFFF, 0xFF000000};

    /**
     * Remembered across openings and reapplied in setupOverlay; tapping a colour before the
     * overlay exists only stores it.
     */
    private int mColor = COLORS[0];

    public static PaintFragment newInstance(EditImageActivity activity) {
        return attach(new PaintFragment(), activity);
    }

    @Override
    protected String[] optionLabels() {
        return LABELS;
    }

    @Override
    protected void onOptionSelected(int index) {
        mColor = COLORS[index];
        if (overlay != null) {
            overlay.setPaintColor(mColor);
        }
    }

    @Override
    protected void setupOverlay(DrawOverlayView overlay) {
        // No shader, so strokes use the plain colour.
        overlay.setShader(null);
        overlay.setPaintColor(mColor);
        overlay.setPaintWidth(8 * getResources().getDisplayMetrics().density);
        overlay.setDrawEnabled(true);
    }
}
