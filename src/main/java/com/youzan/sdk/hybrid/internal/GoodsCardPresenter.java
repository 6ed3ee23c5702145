/*
 * Loads a goods item and then its promotion through two chained HTTP queries. Once both succeed it
 * shows a goods card dialog; once either fails it shows a toast with the error message. start
 * triggers loadGoods, whose success callback stores the detail and item id before calling
 * loadPromotion. Each callback records a status (0 pending, 1 loaded, 2 failed) and calls
 * notifyChanged, which decides from the two statuses whether to wait, cancel and toast, or build
 * the dialog.
 */
package com.youzan.sdk.hybrid.internal;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.youzan.sdk.YouzanLog;
import com.youzan.sdk.loader.http.Http;
import com.youzan.sdk.loader.http.interfaces.HttpCall;
import com.youzan.sdk.model.goods.GoodsDetailModel;
import com.youzan.sdk.model.ump.PromotionModel;
import com.youzan.sdk.plugins.goods.GoodsCardDialog;
import com.youzan.sdk.query.GoodsItemQuery;
import com.youzan.sdk.query.GoodsPromotionQuery;

public class GoodsCardPresenter implements BasePresenter {

    private static final long serialVersionUID = 0;
    private final String alias;
    private final long numIid;
    private int goodsStatus = 0;
    private int promotionStatus = 0;
    private String itemId;
    private GoodsDetailModel goodsDetail;
    private PromotionModel promotion;
    private HttpCall goodsCall;
    private HttpCall promotionCall;
    private final Context mContext;
    private String errorMessage;
    private GoodsCardDialog.Builder dialogBuilder;

    /**
     * The item is looked up by numeric id. alias stays null, so the goods query sends only num_iid
     * (when it is non-zero) and the promotion query sends no item_alias.
     */
    public GoodsCardPresenter(Context mContext, long numIid) {
        this.alias = null;
        this.numIid = numIid;
        this.mContext = mContext;
    }

    /**
     * The item is looked up by alias. numIid is 0, which keeps num_iid out of the goods query.
     */
    public GoodsCardPresenter(Context mContext, String alias) {
        this.alias = alias;
        this.numIid = 0;
        this.mContext = mContext;
    }

    private void cancel() {

        if (goodsCall != null) {
            goodsCall.cancel();
            goodsCall = null;
        }

        if (promotionCall != null) {
            promotionCall.cancel();
            promotionCall = null;
        }
    }

    private void notifyChanged() {

        // A failure on either query ends the flow at once: any call still pending is cancelled and
        // the last error message is toasted.
        if (goodsStatus == 2 || promotionStatus == 2) {
            cancel();
            showToast();
            return;
        }

        // The dialog needs both results, so nothing happens while either status is still 0. That
        // is the case when handleGoods calls this before loadPromotion starts.
        if (goodsStatus != 0 && promotionStatus != 0) {
            if (goodsStatus == 1 && promotionStatus == 1) {
                showDialog();
            } else {
                showToast();
            }
        }
    }

    private void showDialog() {
        // The dialog is built only for an Activity that is not finishing and only after
        // setDialogBuilder has been called. Otherwise the loaded data is kept but nothing is
        // shown.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing() &&
                dialogBuilder != null) {
            // The session is filled first because SkuTable.prepare reads its sku data. The
            // promotion name from PromotionInfo is then copied back into the session before the
            // dialog is set up.
            SessionManager session = new SessionManager();
            session.update(goodsDetail, promotion);
            SkuTable skuTable = new SkuTable();
            skuTable.prepare(goodsDetail, session.getSkuData());

            PromotionInfo promotionInfo = new PromotionInfo();
            promotionInfo.load(promotion, goodsDetail.getDetailUrl());
            session.setPromotionName(promotionInfo.getPromotionName());

            GoodsCardDialog dialog = new GoodsCardDialog(dialogBuilder);
            dialog.setup(goodsDetail, skuTable, promotionInfo, session, false);

            if (dialogBuilder.callback != null) {
                dialogBuilder.callback.onCreated(dialog);
            }

        }
    }

    private void showToast() {
        Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
    }

    private void loadPromotion() {

        // Each put sends its parameter only when the third argument is true, so an empty shop id,
        // item id or alias is left out of the request.
        promotionCall = Http.attach(mContext, true)
                .put("kdt_id", goodsDetail.getKdtId(), !TextUtils.isEmpty(goodsDetail.getKdtId()))
                .put("item_id", itemId, !TextUtils.isEmpty(itemId))
                .put("item_alias", alias, !TextUtils.isEmpty(alias))
                .with(new GoodsPromotionQuery() {

                    @Override
                    public void onFailure(@NonNull Exception e) {
                        promotionStatus = 2;
                        errorMessage = e.getMessage();
                        YouzanLog.e(errorMessage);
                        notifyChanged();
                    }

                    @Override
                    public void onSuccess(@NonNull PromotionModel PromotionModel) {
                        handlePromotion(PromotionModel);
                    }

                    public void handlePromotion(@NonNull PromotionModel PromotionModel) {
                        promotionStatus = 1;
                        promotion = PromotionModel;
                        notifyChanged();
                    }
                });
    }

    private void loadGoods() {
        // extend_fields=sku_tree is always sent, together with whichever identifier is set.
        goodsCall = Http.attach(mContext, true)
                .put("num_iid", numIid, numIid != 0)
                .put("alias", alias, !TextUtils.isEmpty(alias))
                .put("extend_fields", "sku_tree")
                .with(new GoodsItemQuery() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        goodsStatus = 2;
                        errorMessage = e.getMessage();
                        notifyChanged();
                    }

                    @Override
                    public void onSuccess(@NonNull GoodsDetailModel goodsDetailModel) {
                        handleGoods(goodsDetailModel);
                    }

                    public void handleGoods(@NonNull GoodsDetailModel goodsDetailModel) {
                        goodsStatus = 1;
                        goodsDetail = goodsDetailModel;
                        itemId = goodsDetail.getNumIid();
                        notifyChanged();
                        // The promotion query is chained here because it reads kdtId and itemId
                        // from the loaded detail.
                        loadPromotion();
                    }
                });
    }

    @Override
    public void start() {
        // Without a context no request is made and neither status ever changes.
        if (mContext != null) {
            loadGoods();
        }
    }

    public void setDialogBuilder(GoodsCardDialog.Builder dialogBuilder) {

        this.dialogBuilder = dialogBuilder;
    }
}
