// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): ReviewItemModel, one buyer review.
package com.youzan.sdk.model.reviews;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReviewItemModel {
    private String review;
    private int rate;
    private String fansNickname;
    private String fansPicture;
    private String createdTime;
    private String sellerComment;
    private List<String> picture;

    public ReviewItemModel() {
    }

    public ReviewItemModel(JSONObject json) {
        if (json == null) {
            return;
        }
        review = json.optString("review", null);
        rate = json.optInt("rate");
        fansNickname = json.optString("fans_nickname", null);
        fansPicture = json.optString("fans_picture", null);
        createdTime = json.optString("created_time", null);
        sellerComment = json.optString("seller_comment", null);
        JSONArray pictureArray = json.optJSONArray("picture");
        if (pictureArray != null) {
            picture = new ArrayList<>();
            for (int i = 0; i < pictureArray.length(); i++) {
                picture.add(pictureArray.optString(i));
            }
        }
    }

    public String getReview() {
        return review;
    }

    public int getRate() {
        return rate;
    }

    public String getFansNickname() {
        return fansNickname;
    }

    public String getFansPicture() {
        return fansPicture;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getSellerComment() {
        return sellerComment;
    }

    public List<String> getPicture() {
        return picture;
    }
}
