/*
 * Supplies ExternalLinkView instances for a list capped at the count given to the constructor.
 * createView returns a blank view, while createExternalLinkView fills one from a saved link, using
 * its link URL or, when that is empty, its target URL, and then picks the style from isLink.
 */
package com.youth.weibang.widget.notice;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.youth.weibang.def.NoticeExternalLinkDef;

/**
 * Makes {@link ExternalLinkView}s: empty ones, or filled from a saved link.
 */
public class ExternalLinkBuilder implements ViewBuilder {

    private final Context mContext;
    private final int mMaxCount;

    public ExternalLinkBuilder(Context context, int maxCount) {
        mContext = context;
        mMaxCount = maxCount;
    }

    @Override
    public int getMaxCount() {
        return mMaxCount;
    }

    @Override
    public View createView() {
        return new ExternalLinkView(mContext);
    }

    /** @param isLink the picture is uploaded already: show the link style */
    public View createExternalLinkView(NoticeExternalLinkDef def, boolean isLink) {
        // def is dereferenced immediately, so it must not be null.
        ExternalLinkView view = new ExternalLinkView(mContext);
        view.setTopUrl(def.getPicUrl());
        view.setUrl(!TextUtils.isEmpty(def.getLinkUrl()) ? def.getLinkUrl() : def.getTargetUrl());
        view.setContent(def.getPicId(), "");
        if (isLink) {
            view.showLinkStyle();
        } else {
            view.showNormalStyle();
        }
        return view;
    }
}
