// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): ReviewsRateModel, how many good, common and bad reviews a goods item has.
package com.youzan.sdk.model.reviews;

import org.json.JSONObject;

public class ReviewsRateModel {
    private int bestNum;
    private int commonNum;
    private int badNum;

    public ReviewsRateModel() {
    }

    public ReviewsRateModel(JSONObject json) {
        if (json == null) {
            return;
        }
        bestNum = json.optInt("best_num");
        commonNum = json.optInt("common_num");
        badNum = json.optInt("bad_num");
    }

    public int getBestNum() {
        return bestNum;
    }

    public int getCommonNum() {
        return commonNum;
    }

    public int getBadNum() {
        return badNum;
    }
}
