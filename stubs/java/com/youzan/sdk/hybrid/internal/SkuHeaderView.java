// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): SkuHeaderView, the SKU panel's head: picture, title, price range, labels and a close button.
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

class SkuHeaderView extends LinearLayout {
    private final ImageView image;
    private final TextView title;
    private final TextView price;
    private final TextView originalPrice;
    private final TextView label;
    private final TextView tip;
    private final TextView note;
    private final TextView close;
    private final PictureLoader loader;

    SkuHeaderView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        int size = DensityUtil.dpToPx(80);
        loader = ImageLoaderManager.getInstance().newBuilder().resize(size, size).build();
        image = loader.createImageView(context);
        addView(image, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        title = new TextView(context);
        price = new TextView(context);
        price.setTextColor(0xfff44444);
        originalPrice = new TextView(context);
        originalPrice.setPaintFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        label = new TextView(context);
        tip = new TextView(context);
        note = new TextView(context);
        texts.addView(title);
        texts.addView(price);
        texts.addView(originalPrice);
        texts.addView(label);
        texts.addView(tip);
        texts.addView(note);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        close = new TextView(context);
        close.setText("×");
        addView(close);
    }

    void reset() {
        originalPrice.setVisibility(GONE);
    }

    void setOnCloseListener(OnClickListener listener) {
        close.setOnClickListener(listener);
    }

    void setHeaderBackground(Drawable background) {
        setBackgroundDrawable(background);
    }

    void setOriginalPriceHidden(boolean hidden) {
        originalPrice.setVisibility(hidden ? GONE : VISIBLE);
    }

    void setPriceRange(double min, double max) {
        price.setText(range(min, max));
    }

    void setOriginalPriceRange(double min, double max) {
        originalPrice.setText(range(min, max));
        originalPrice.setVisibility(VISIBLE);
    }

    void setVip(boolean vip) {
        price.setTextColor(vip ? 0xff333333 : 0xfff44444);
    }

    void setLabel(String text) {
        show(label, text);
    }

    void setTip(String text) {
        show(tip, text);
    }

    void setNote(String text) {
        show(note, text);
    }

    void setImageUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            loader.load(image, Uri.parse(url));
        }
    }

    void setTitle(String text) {
        title.setText(text);
    }

    private static void show(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    private static String range(double min, double max) {
        return min == max ? String.format(Locale.CHINA, "¥%.2f", min)
                : String.format(Locale.CHINA, "¥%.2f - %.2f", min, max);
    }
}
