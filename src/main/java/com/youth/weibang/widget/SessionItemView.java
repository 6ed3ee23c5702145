/*
 * Builds a vertical tile of a circular 44dp avatar over a single-line grey name, filled in and
 * wired by the static create factory. The factory stores the uid, and getUid hands it back so one
 * click or long-click listener shared by many tiles can tell which user was hit. The map flag only
 * matters later, when setTheme recolours the name, and it does so only for tiles created with the
 * flag set.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.SkinUtil;

/**
 * A common contact (or footprint-circle user): round avatar with the name under it, built through
 * create().
 */
public class SessionItemView extends LinearLayout {

    private SimpleDraweeView mAvatarView;
    private TextView mNameView;
    private String mUid;
    /**
     * Set once by create; read by setTheme to decide whether the name follows the skin colour.
     */
    private boolean mMapAtten;

    public SessionItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // 44dp in pixels for the current density, used for both avatar sides and, divided by
        // eight, for the gap above the name.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        mAvatarView = new SimpleDraweeView(context);
        mAvatarView.getHierarchy().setRoundingParams(RoundingParams.asCircle());
        addView(mAvatarView, new LayoutParams(size, size));
        mNameView = new TextView(context);
        mNameView.setSingleLine(true);
        mNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mNameView.setTextColor(0xFF666666);
        // Integer division truncates, e.g. 132px at density 3 gives a 16px gap.
        mNameView.setPadding(0, size / 8, 0, 0);
        addView(mNameView);
    }

    /**
     * @param mapAtten the user is in the footprint circle (the name takes the theme colour once
     *                 {@link #setTheme(int)} is called)
     */
    public static SessionItemView create(Context context, String uid, String name, String avatarUrl, boolean mapAtten,
                                         OnClickListener listener, OnLongClickListener longClickListener) {
        SessionItemView view = new SessionItemView(context);
        view.mUid = uid;
        view.mMapAtten = mapAtten;
        view.mNameView.setText(name);
        ImageLoader.displayAvatar(context, view.mAvatarView, avatarUrl, true);
        view.setOnClickListener(listener);
        view.setOnLongClickListener(longClickListener);
        return view;
    }

    public String getUid() {
        return mUid;
    }

    /**
     * Without the map flag the name keeps its fixed grey; with it, SkinUtil turns the theme into a
     * colour resource that is resolved against this view's context.
     */
    public void setTheme(int theme) {
        if (mMapAtten) {
            mNameView.setTextColor(ContextCompat.getColor(getContext(), SkinUtil.getMainColorIdForSkin(theme)));
        }
    }
}
