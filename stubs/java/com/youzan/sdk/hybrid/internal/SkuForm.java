// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): SkuForm, the goods page's main form: picture, title (long press for the menu), price, promotions,
// post fee, the "choose SKU" line and the pull-for-details line.
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.sdk.model.goods.GoodsDetailModel;
import com.youzan.sdk.model.shop.ShopStatusModel;

class SkuForm extends LinearLayout {
    private final ImageView picture;
    private final TextView title;
    private final TextView price;
    private final TextView originPrice;
    private final TextView promotion;
    private final TextView postFee;
    private final SkuSelectedView selectionForm;
    private final TextView dividing;
    private final PictureLoader loader;

    SkuForm(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int width = getResources().getDisplayMetrics().widthPixels;
        loader = ImageLoaderManager.getInstance().newBuilder().resize(width, width).build();
        picture = loader.createImageView(context);
        addView(picture, new LayoutParams(LayoutParams.MATCH_PARENT, width));
        title = new TextView(context);
        price = new TextView(context);
        price.setTextColor(0xfff44444);
        originPrice = new TextView(context);
        promotion = new TextView(context);
        postFee = new TextView(context);
        selectionForm = new SkuSelectedView(context);
        dividing = new TextView(context);
        addView(title);
        addView(price);
        addView(originPrice);
        addView(promotion);
        addView(postFee);
        addView(selectionForm);
        addView(dividing);
        dividing.setOnClickListener(v -> {
            if (getParent() != null && getParent().getParent() instanceof ContentSwitcher) {
                ContentSwitcher switcher = (ContentSwitcher) getParent().getParent();
                switcher.switchTo(!switcher.isShowingSecond());
            }
        });
    }

    void setOnSkuFormListener(OnClickListener listener) {
        selectionForm.setOnClickListener(listener);
    }

    void setOnTitlePressedListener(OnLongClickListener listener) {
        title.setOnLongClickListener(listener);
    }

    android.view.View getSelectionForm() {
        return selectionForm;
    }

    android.view.View getGoodsTitleView() {
        return title;
    }

    void setDividingDesc(String text) {
        dividing.setText(text);
    }

    void setSkuFormData(String[] unselected) {
        selectionForm.setData(unselected);
    }

    void setSkuFormData(String selected) {
        selectionForm.setData(selected);
    }

    void bind(GoodsDetailModel goods, ShopStatusModel shopStatus, SkuTable skuTable, PromotionInfo promotionInfo,
              GoodsPriceCalculator calculator) {
        if (!TextUtils.isEmpty(goods.getPicUrl())) {
            loader.load(picture, Uri.parse(goods.getPicUrl()));
        }
        title.setText(goods.getTitle());
        String priceText = calculator.getPriceText();
        price.setText(CartHelper.formatPrice(getContext(), priceText != null ? priceText : String.valueOf(goods.getPrice())));
        String originText = calculator.getOriginPriceText();
        originPrice.setText(originText);
        originPrice.setVisibility(originText == null || originText.equals(priceText) ? GONE : VISIBLE);
        String promotionName = promotionInfo == null ? null : promotionInfo.getPromotionName();
        promotion.setText(promotionName);
        promotion.setVisibility(TextUtils.isEmpty(promotionName) ? GONE : VISIBLE);
        postFee.setText("运费: " + CartHelper.formatPrice(getContext(), calculator.getPostFee()));
        selectionForm.setVisibility(skuTable.hasSkuTree() ? VISIBLE : GONE);
        if (skuTable.hasSkuTree()) {
            selectionForm.setData(skuTable.getDimensionNames());
        }
        setDividingDesc(HybridConfig.getString(getContext(), "yzsdk_basic_pull_up"));
    }
}
