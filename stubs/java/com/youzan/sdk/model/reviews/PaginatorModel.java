// Stand-in for the Youzan SDK (com.youzan.sdk; not served by Maven): PaginatorModel, the page a list of reviews is on.
package com.youzan.sdk.model.reviews;

import org.json.JSONObject;

public class PaginatorModel {
    private int page;
    private int pageSize;
    private int totalCount;

    public PaginatorModel() {
    }

    public PaginatorModel(JSONObject json) {
        if (json == null) {
            return;
        }
        page = json.optInt("page");
        pageSize = json.optInt("page_size");
        totalCount = json.optInt("total_count");
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
