// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): GoodsCartItemView, one cart line: pick box, picture, title, SKU, price, count, and delete while editing.
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

public class GoodsCartItemView extends LinearLayout {
    private final CheckBox pick;
    private final ImageView thumb;
    private final TextView title;
    private final TextView skuDesc;
    private final TextView price;
    private final TextView unavailable;
    private final TextView num;
    private final TextView delete;
    private final PictureLoader loader;
    private int limitNum;
    private int totalNum;

    public GoodsCartItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        pick = new CheckBox(context);
        pick.setFocusable(false);
        addView(pick);
        int size = DensityUtil.dpToPx(80);
        loader = ImageLoaderManager.getInstance().newBuilder().resize(size, size).build();
        thumb = loader.createImageView(context);
        addView(thumb, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        title = new TextView(context);
        skuDesc = new TextView(context);
        price = new TextView(context);
        unavailable = new TextView(context);
        num = new TextView(context);
        texts.addView(title);
        texts.addView(skuDesc);
        texts.addView(price);
        texts.addView(unavailable);
        texts.addView(num);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        delete = new TextView(context);
        delete.setText("删除");
        delete.setVisibility(GONE);
        addView(delete);
    }

    public void showEditMode() {
        pick.setVisibility(INVISIBLE);
        delete.setVisibility(VISIBLE);
    }

    public void showDisabledMode() {
        pick.setVisibility(VISIBLE);
        pick.setEnabled(false);
        delete.setVisibility(GONE);
    }

    public void showPickMode() {
        pick.setVisibility(VISIBLE);
        pick.setEnabled(true);
        delete.setVisibility(GONE);
    }

    public void setPick(boolean picked) {
        pick.setChecked(picked);
    }

    public void setGoodsThumb(String url) {
        if (!TextUtils.isEmpty(url)) {
            loader.load(thumb, Uri.parse(url));
        }
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setSkuDesc(String text) {
        skuDesc.setText(text);
        skuDesc.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /** The price in fen. */
    public void setPrice(long fen) {
        price.setText(String.format(Locale.CHINA, "¥%.2f", fen / 100.0));
    }

    public void setUnavailableDesc(String text) {
        unavailable.setText(text);
        unavailable.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setLimitNum(int limit) {
        limitNum = limit;
    }

    public void setTotalNum(int total) {
        totalNum = total;
    }

    public void setNum(int count, boolean visible) {
        num.setText("x" + count);
        num.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnPickedListener(final CompoundButton.OnCheckedChangeListener listener) {
        pick.setOnCheckedChangeListener(listener == null ? null : (button, checked) -> {
            Object item = getTag();
            if (item instanceof com.youzan.sdk.model.trade.TradeCartGoodsModel) {
                ((com.youzan.sdk.model.trade.TradeCartGoodsModel) item).setSelected(checked);
            }
            listener.onCheckedChanged(button, checked);
        });
    }

    /** The listener gets this row, whose tag is its cart line. */
    public void setOnDeleteListener(final OnClickListener listener) {
        delete.setOnClickListener(listener == null ? null : v -> listener.onClick(GoodsCartItemView.this));
    }
}
