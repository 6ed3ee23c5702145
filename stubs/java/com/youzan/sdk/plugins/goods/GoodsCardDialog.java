// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): GoodsCardDialog, a dialog card of a goods item (picture, title, price, promotion, post fee), made from
// a Builder whose callback hears when the card is made.
package com.youzan.sdk.plugins.goods;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.sdk.hybrid.internal.ImageLoaderManager;
import com.youzan.sdk.hybrid.internal.PictureLoader;
import com.youzan.sdk.hybrid.internal.PromotionInfo;
import com.youzan.sdk.hybrid.internal.SessionManager;
import com.youzan.sdk.hybrid.internal.SkuTable;
import com.youzan.sdk.model.goods.GoodsDetailModel;

public class GoodsCardDialog extends Dialog {
    public interface Callback {
        void onCreated(GoodsCardDialog dialog);
    }

    public static class Builder {
        public final Context context;
        public Callback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }
    }

    private final LinearLayout content;
    private GoodsDetailModel goods;

    public GoodsCardDialog(Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = new LinearLayout(builder.context);
        content.setOrientation(LinearLayout.VERTICAL);
        setContentView(content);
    }

    public GoodsDetailModel getGoods() {
        return goods;
    }

    public void setup(GoodsDetailModel goods, SkuTable skuTable, PromotionInfo promotionInfo, SessionManager session,
                      boolean showSku) {
        this.goods = goods;
        content.removeAllViews();
        Context context = getContext();
        if (!TextUtils.isEmpty(goods.getPicUrl())) {
            PictureLoader loader = ImageLoaderManager.getInstance().newBuilder().build();
            ImageView picture = loader.createImageView(context);
            loader.load(picture, Uri.parse(goods.getPicUrl()));
            content.addView(picture);
        }
        addText(goods.getTitle());
        String price = session.getPriceText();
        addText("¥" + (price != null ? price : String.valueOf(goods.getPrice())));
        if (promotionInfo != null && !TextUtils.isEmpty(promotionInfo.getPromotionName())) {
            addText(promotionInfo.getPromotionName());
        }
        if (session.getPostFee() != null) {
            addText("运费: " + session.getPostFee());
        }
        if (showSku && skuTable != null && skuTable.hasSkuTree() && skuTable.getDimensionNames() != null) {
            addText("规格: " + TextUtils.join(" ", skuTable.getDimensionNames()));
        }
    }

    private void addText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        content.addView(view);
    }
}
