/*
 * Builds the tools row under the picture from two parallel arrays, a label and an edit mode per
 * index, and on a tap switches the activity into that mode. The current mode is read from the
 * EditModeManager singleton: when some tool is already active, backToMain runs first, so moving
 * from one tool to another leaves the first before entering the next.
 */
package com.youth.weibang.library.editImage.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.library.editImage.EditImageActivity;
import com.youth.weibang.library.editImage.manager.EditModeManager;

/**
 * The tools menu under the picture: each entry opens its tool.
 */
public class MainFragment extends BaseEditFragment {

    /**
     * Index i of LABELS goes with index i of MODES; the loop runs over LABELS, so MODES must be at
     * least as long.
     */
    private static final String[] LABELS = {"贴图", "文字", "涂鸦", "马赛克", "裁剪"};
    private static final EditModeManager.EditMode[] MODES = {
            EditModeManager.EditMode.STICKERS, EditModeManager.EditMode.TEXT, EditModeManager.EditMode.PAINT,
            EditModeManager.EditMode.MOSAIC, EditModeManager.EditMode.CROP};

    public static MainFragment newInstance(EditImageActivity activity) {
        MainFragment fragment = new MainFragment();
        fragment.activity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout row = new LinearLayout(getActivity());
        row.setGravity(Gravity.CENTER);
        row.setBackgroundColor(0xFF111111);
        for (int i = 0; i < LABELS.length; i++) {
            // Copied to a final local so each listener keeps its own mode rather than the loop
            // variable.
            final EditModeManager.EditMode mode = MODES[i];
            TextView tv = new TextView(getActivity());
            tv.setText(LABELS[i]);
            tv.setTextColor(Color.WHITE);
            tv.setGravity(Gravity.CENTER);
            int pad = (int) (14 * getResources().getDisplayMetrics().density);
            tv.setPadding(0, pad, 0, pad);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tool that is already open also goes through backToMain and then
                    // enters it again.
                    if (EditModeManager.getInstance().getMode() != EditModeManager.EditMode.NONE) {
                        activity.backToMain();
                    }
                    activity.enterMode(mode);
                }
            });
            row.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        return row;
    }
}
