package com.youth.weibang.api2;

import android.text.TextUtils;

import com.youth.weibang.def.TagIndustryCommentsDef;
import com.youth.weibang.event.DbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages the comments on one user's industry tag: pages are fetched with
 * LabelApi.getCommentsByUserTagIndustryId (which stores them and posts
 * WB_GET_COMMENTS_BY_USER_TAG_INDUSTRY_ID) and read back from the local table.
 */
public class TagCommentPager {

    private static final int PAGE_SIZE = 10;

    private final String uid;
    private final String userTagIndustryId;
    private final List<TagIndustryCommentsDef> comments = new ArrayList<>();
    private int pageIndex = 0;

    public TagCommentPager(String uid, String userTagIndustryId) {
        this.uid = uid;
        this.userTagIndustryId = userTagIndustryId == null ? "" : userTagIndustryId;
    }

    /** The comments read so far; the same list is refilled by reloadComments. */
    public List<TagIndustryCommentsDef> getComments() {
        return comments;
    }

    /** Re-reads the stored comments of the tag. */
    public void reloadComments() {
        comments.clear();
        List<TagIndustryCommentsDef> all = DbHelper.findAll(TagIndustryCommentsDef.class);
        if (all != null) {
            for (TagIndustryCommentsDef def : all) {
                if (TextUtils.equals(def.getUserTagIndustryId(), userTagIndustryId)) {
                    comments.add(def);
                }
            }
        }
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = Math.max(0, pageIndex);
    }

    /** True when the comments of the current page are already stored. */
    public boolean isPageLoaded() {
        return comments.size() >= (pageIndex + 1) * PAGE_SIZE;
    }

    public void requestPage(int pageIndex) {
        setPageIndex(pageIndex);
        LabelApi.getCommentsByUserTagIndustryId(uid, userTagIndustryId, this.pageIndex * PAGE_SIZE, PAGE_SIZE);
    }
}
