/*
 * Sticker tool: the six options are text glyphs, and a tap adds the chosen glyph to the overlay at
 * 64dp in yellow while freehand drawing stays off.
 */
package com.youth.weibang.library.editImage.fragment;

import com.youth.weibang.library.editImage.EditImageActivity;

/**
 * 贴图: tap a sticker to put it in the middle of the picture.
 */
public class StirckerFragment extends OverlayEditFragment {

    private static final String[] STICKERS = {"★", "❤", "☺", "✿", "☀", "♪"};

    public static StirckerFragment newInstance(EditImageActivity activity) {
        return attach(new StirckerFragment(), activity);
    }

    @Override
    protected String[] optionLabels() {
        return STICKERS;
    }

    @Override
    protected void onOptionSelected(int index) {
        // Taps before the tool has opened add nothing.
        if (overlay != null) {
            overlay.setPaintColor(0xFFFFCC00);
            overlay.addSticker(STICKERS[index], 64 * getResources().getDisplayMetrics().density);
        }
    }

    @Override
    protected void setupOverlay(DrawOverlayView overlay) {
        overlay.setShader(null);
        overlay.setDrawEnabled(false);
    }
}
