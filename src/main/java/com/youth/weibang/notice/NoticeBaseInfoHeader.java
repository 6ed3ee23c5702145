/*
 * Presents a plain notice header. createView inflates the shared header layout into a
 * NoticeDetailHolder and keeps it, and bind fills that holder through the inherited bindNotice and
 * then draws the notice body. createView must run before bind, because bind writes into the stored
 * holder. refresh does nothing and clicks are never intercepted.
 */
package com.youth.weibang.notice;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youth.weibang.R;
import com.youth.weibang.feed.holder.ItemHolderBase;
import com.youth.weibang.feed.holder.NoticeDetailHolder;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.event.ApiEvent;

import timber.log.Timber;

public class NoticeBaseInfoHeader extends OrgNoticeBoardItemPresenter {
    private NoticeDetailHolder holder;
    private LayoutInflater inflater;
    public NoticeBaseInfoHeader(Activity activity, int type) {
        super(activity, type);
        inflater = activity.getLayoutInflater();
    }


    @NonNull
    @Override
    public ItemHolderBase createView(@NonNull ViewGroup parent) {
        Timber.i("onCreateViewHolder >>> ");
        holder = new NoticeDetailHolder(inflater.inflate(R.layout.notice_detail_header_base_info_layout, parent, false));
        return holder;
    }

    /**
     * Shows the notice board content in the description view, tinted with the notice's extra
     * description colour. It writes to the holder passed in, not to the field.
     */
    private void bindExternalLinks(NoticeDetailHolder holder, OrgNoticeBoardListDef1 notice) {

        bindTextWithColor(holder.descView, notice.getNoticeBoardContent(), notice.getExtraDescColor());
    }


    @Override
    public void refresh() {

    }

    @Override
    public boolean interceptClick(View v, OrgNoticeBoardListDef1 notice) {

        return false;
    }


    @Override
    public void bind(@NonNull OrgNoticeBoardListDef1 notice) {

        Timber.i("onBindViewHolder >>> ");

        // draw header
        bindNotice(holder, notice);
        bindExternalLinks(holder, notice);
    }

    @Override
    public void onEvent(ApiEvent event) {
        super.onEvent(event);
    }
}
