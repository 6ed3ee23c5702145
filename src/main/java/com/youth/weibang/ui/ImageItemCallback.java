/*
 * Connects one picture row of the activity's picture list to MapServicePointActActivity. Adding a
 * picture stores an ImagePickCallback in the activity's pendingCallback and then opens the picker.
 * Editing a link does the same with a LinkInputCallback and the text input screen. Deleting
 * removes the row and its stored picture. The callback has to be stored before the launch, because
 * onActivityResult hands results only to pendingCallback.
 */
package com.youth.weibang.ui;

import android.text.TextUtils;

import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.notice.ExternalLinkView;

import timber.log.Timber;

class ImageItemCallback implements ExternalLinkView.ItemViewCallback {
    final NoticeItemsListener listener;
    final ExternalLinkView view;

    ImageItemCallback(NoticeItemsListener listener, ExternalLinkView view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onAddPicClick() {
        listener.activity.pendingCallback = new ImagePickCallback(this);

        ActivityLauncher.startImagePicker(listener.activity, false);
    }

    @Override
    public void onDeleteClick(ExternalLinkView itemView) {
        Timber.i("deleteSubject >>> ");

        listener.activity.noticeItemsView.removeItem(itemView);
        //遍历删除对应的图片数据
        listener.activity.removeImageItem(itemView.getUUID(), itemView.getTopUrl());
    }

    @Override
    public void onLinkClick(String currentUrl) {
        // A link belongs to a picture, so a row with neither a local image nor an uploaded URL
        // refuses link input and shows a toast.
        if (TextUtils.isEmpty(view.getImagePath()) && TextUtils.isEmpty(view.getTopUrl())) {
            ToastUtils.showText(listener.activity, "请先添加图片");
            return;
        }

        listener.activity.pendingCallback = new LinkInputCallback(this);

        ActivityLauncher.startInput(listener.activity, "链接地址", currentUrl, "请输入链接地址", 10000, 0);
    }

    @Override
    public void onDelPicClick() {

    }

    @Override
    public void onPicSelected(String path) {
        listener.activity.doUploadResApi(path, "top_urls_act", view.getUUID());
    }
}
