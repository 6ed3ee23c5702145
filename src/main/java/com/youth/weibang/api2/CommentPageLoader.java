package com.youth.weibang.api2;

import android.text.TextUtils;

import com.youth.weibang.def.TagIndustryMyCommentsDef;
import com.youth.weibang.event.DbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages the current user's own comments in one industry: pages are fetched with
 * LabelApi.getTagIndustryCommentsByUid (which stores them and posts
 * WB_GET_TAG_INDUSTRY_COMMENTS_BY_UID) and read back from the local table.
 */
public class CommentPageLoader {

    private final String industryId;
    private final int pageSize;
    private final List<TagIndustryMyCommentsDef> comments = new ArrayList<>();
    private int pageIndex = 0;

    public CommentPageLoader(String industryId, int pageSize) {
        this.industryId = industryId == null ? "" : industryId;
        this.pageSize = pageSize > 0 ? pageSize : 10;
    }

    public List<TagIndustryMyCommentsDef> getComments() {
        return comments;
    }

    /** Re-reads the stored comments; true when there are more than before. */
    public boolean appendPage() {
        int before = comments.size();
        comments.clear();
        List<TagIndustryMyCommentsDef> all = DbHelper.findAll(TagIndustryMyCommentsDef.class);
        if (all != null) {
            for (TagIndustryMyCommentsDef def : all) {
                if (TextUtils.equals(def.getIndustryId(), industryId)) {
                    comments.add(def);
                }
            }
        }
        return comments.size() > before;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = Math.max(0, pageIndex);
    }

    /** True when fewer comments are stored than the pages asked for: the server has no more. */
    public boolean isAllLoaded() {
        return comments.size() < pageIndex * pageSize;
    }

    public void requestPage(int pageIndex) {
        setPageIndex(pageIndex);
        LabelApi.getTagIndustryCommentsByUid(industryId, this.pageIndex * pageSize, pageSize);
    }
}
