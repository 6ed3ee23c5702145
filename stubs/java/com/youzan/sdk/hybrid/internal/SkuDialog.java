// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): SkuDialog, the dialog holding the SKU panel; setAction(1 buy, 2 add to cart, 3 choose) opens it,
// and its Callbacks hear how it closed (-1 nothing chosen, -2 with a choice, or the action).
package com.youzan.sdk.hybrid.internal;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.Window;

import com.youzan.sdk.model.goods.GoodsDetailModel;

class SkuDialog extends Dialog {
    private final SkuPanelView panel;
    private WebBridge.Callbacks listener;
    private boolean hideCart;
    private int action = -1;

    SkuDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        panel = new SkuPanelView(context);
        setContentView(panel);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
        panel.setOnCloseListener(v -> dismiss());
        setOnDismissListener(d -> {
            if (listener != null) {
                listener.onSkuDialogClick(this, panel.getSelectedDesc() != null ? -2 : -1);
            }
        });
    }

    void setListener(WebBridge.Callbacks listener) {
        this.listener = listener;
    }

    void setDispatcher(HybridContracts.EventDispatcher dispatcher) {
        panel.setDispatcher(dispatcher);
    }

    void bind(GoodsDetailModel goods, SkuTable skuTable, PromotionInfo promotionInfo, GoodsPriceCalculator calculator,
              boolean hideCart) {
        this.hideCart = hideCart;
        SkuExtraInfo extra = new SkuExtraInfo(calculator.getPrices(), calculator.getDiscountPrices(), false,
                promotionInfo == null ? null : promotionInfo.getPromotionName(), null, null);
        panel.bind(goods, skuTable, new SkuActivityInfo(promotionInfo), extra, hideCart);
        panel.reset();
    }

    void setAction(int action) {
        this.action = action;
        panel.updateButtonState(action == 3 ? (hideCart ? 1 : 3) : action);
        show();
    }

    int getAction() {
        return action;
    }

    SkuItem getMatchSkuItem() {
        return panel.getMatchSkuItem();
    }

    String[] getUnselectedDimen() {
        return panel.getUnselectedDimen();
    }

    String getSelectedDesc() {
        return panel.getSelectedDesc();
    }

    boolean handleFile(int requestCode, Uri uri) {
        return panel.handleActivityResult(requestCode, uri);
    }
}
