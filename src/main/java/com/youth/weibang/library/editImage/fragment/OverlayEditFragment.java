/*
 * Shared base for tools that draw on a DrawOverlayView laid over the picture. d() creates the
 * overlay once, adds it to the work space if needed, lets the subclass set it up and turns off
 * touch on the main image. c() clears and removes it and turns touch back on. a() bakes the
 * strokes into the picture through a SaveImageTask, or simply leaves when nothing was drawn.
 * Subclasses supply the option labels and react to taps by index.
 */
package com.youth.weibang.library.editImage.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yjing.imageeditlibrary.a.a.b_2;
import com.yjing.imageeditlibrary.a.a.c_2;
import com.youth.weibang.library.editImage.EditImageActivity;
import com.youth.weibang.library.editImage.task.SaveImageTask;

/**
 * An edit tool that draws on an overlay over the picture (doodle, mosaic, stickers): entering lays
 * the overlay, applying draws it into the picture, leaving removes it. Its panel is a row of
 * options.
 */
abstract class OverlayEditFragment extends BaseEditFragment implements b_2 {

    /**
     * Created on the first d() and kept for the fragment's life; subclasses may use it only after
     * that, hence their null checks.
     */
    protected DrawOverlayView overlay;
    /**
     * The latest apply task, kept so that a new apply or onDestroy can cancel it.
     */
    private SaveImageTask saveTask;

    /** The options shown in the tool's panel. */
    protected abstract String[] optionLabels();

    protected abstract void onOptionSelected(int index);

    /** Sets the overlay up each time the tool opens. */
    protected void setupOverlay(DrawOverlayView overlay) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout row = new LinearLayout(getActivity());
        row.setGravity(Gravity.CENTER);
        row.setBackgroundColor(0xFF222222);
        String[] labels = optionLabels();
        for (int i = 0; i < labels.length; i++) {
            final int index = i;
            TextView option = new TextView(getActivity());
            option.setText(labels[i]);
            option.setTextColor(Color.WHITE);
            option.setTextSize(18);
            option.setGravity(Gravity.CENTER);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            option.setPadding(pad, pad, pad, pad);
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionSelected(index);
                }
            });
            row.addView(option, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        return row;
    }

    @Override
    public void d() {
        if (overlay == null) {
            overlay = new DrawOverlayView(activity);
        }
        // The overlay survives c(), so reopening reuses it and re-adds it only when it has no
        // parent; adding a view that already has a parent would throw.
        if (overlay.getParent() == null) {
            activity.workSpace.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        setupOverlay(overlay);
        activity.mainImage.setTouchEnabled(false);
    }

    @Override
    public void c() {
        if (overlay != null) {
            overlay.clear();
            activity.workSpace.removeView(overlay);
        }
        activity.mainImage.setTouchEnabled(true);
    }

    @Override
    public void a(final c_2 callback) {
        // Nothing to bake: leave as c() does and call the callback at once, without starting a
        // task.
        if (overlay == null || overlay.isEmpty()) {
            c();
            if (callback != null) {
                callback.a();
            }
            return;
        }
        // Only one task runs at a time: a second apply cancels the first.
        if (saveTask != null) {
            saveTask.cancel(true);
        }
        saveTask = new SaveImageTask(activity, callback) {
            @Override
            public void drawOnCanvas(Canvas canvas, Matrix matrix) {
                // Concatenating the given matrix maps the overlay's drawing onto the canvas; save
                // and restore confine that matrix to this call.
                canvas.save();
                canvas.concat(matrix);
                overlay.drawContent(canvas);
                canvas.restore();
            }

            @Override
            public void onImageSaved(Bitmap result) {
                // The strokes are cleared once the result becomes the new main bitmap, so the
                // overlay no longer shows what is now part of the picture.
                overlay.clear();
                activity.changeMainBitmap(result);
            }
        };
        saveTask.execute(activity.mainBitmap);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (saveTask != null && !saveTask.isCancelled()) {
            saveTask.cancel(true);
        }
    }

    /**
     * Generic so that each subclass's newInstance gets its own type back without a cast.
     */
    static <T extends BaseEditFragment> T attach(T fragment, EditImageActivity activity) {
        fragment.activity = activity;
        return fragment;
    }
}
