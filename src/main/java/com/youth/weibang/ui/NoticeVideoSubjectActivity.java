/*
 * Edits a list of related-topic items, each pairing a picture with a link URL, and returns them to
 * the caller. The list arrives as a Serializable intent extra and is rendered into a
 * NoticeItemsRootView. When the list is empty, that view instead gets a single blank builder item.
 * Each item's ItemCallback stores a ResultCallback in the activity's shared callback field before
 * it launches text input or the image picker, and onActivityResult then hands the result to that
 * callback. Chosen pictures are fetched to a local file and uploaded with MessageApi; the outcome
 * returns as an ApiEvent on EventBus and is applied to the item with the matching UUID. The OK
 * button rebuilds the list from the item views, checks it, and finishes with RESULT_OK.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.youth.weibang.R;
import com.youth.weibang.api2.MessageApi;
import com.youth.weibang.TextFormatter.callback.FileDownloadCallback;
import com.youth.weibang.picker.image.ActivityResultParser;
import com.youth.weibang.def.NoticeExternalLinkDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.notice.ExternalLinkBuilder;
import com.youth.weibang.widget.notice.ExternalLinkView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class NoticeVideoSubjectActivity extends BaseActivity {

    public static final String TAG = NoticeVideoSubjectActivity.class.getSimpleName();

    /**
     * Receives one activity result packed as ContentValues; the activity keeps only a single
     * pending instance, in callback.
     */
    interface ResultCallback {
        void onResult(ContentValues cv);
    }

    /**
     * Must be set before a text-input or picker result arrives, because onActivityResult calls it
     * directly. Each click replaces it, so the item clicked last receives the next result.
     */
    ResultCallback callback = null;

    private LinearLayout rootLayout;

    /**
     * Owns the item views; upload results and the OK handler both reach items only through it.
     */
    NoticeItemsRootView itemsView ;

    /**
     * Gives every item view added to itemsView its own ItemCallback, casting it to
     * ExternalLinkView first, so items must be of that type.
     */
    class AddListenerImpl implements NoticeItemsRootView.ItemAddListener {

        NoticeVideoSubjectActivity activity ;

        AddListenerImpl(NoticeVideoSubjectActivity a) {
            activity = a;
        }

        @Override
        public void onItemAdded(View itemView) {
            ExternalLinkView view = (ExternalLinkView) itemView;
            view.setCallback(new ItemCallback(this, view));
        }
    }

    /**
     * Per-item handler that keeps the item's ExternalLinkView, so results arriving later are
     * applied to that same item and uploads carry its UUID.
     */
    class ItemCallback implements ExternalLinkView.ItemViewCallback {

        AddListenerImpl addListener;
        ExternalLinkView linkView;

        ItemCallback(AddListenerImpl a, ExternalLinkView v) {
            addListener = a;
            linkView = v;
        }

        @Override
        public void onDeleteClick(ExternalLinkView view) {
            addListener.activity.itemsView.removeItem(view);
        }

        @Override
        public void onLinkClick(String del) {
            addListener.activity.callback = new UrlCallback(this);
            // The current URL (del) is passed in as the initial text of the input screen.
            ActivityLauncher.startInput(addListener.activity,
                    "链接地址", del, "请输入链接地址", 10000, 0);
        }

        @Override
        public void onPicSelected(String uri) {
            // Uploads right away under this item's UUID; the later upload event finds the item
            // again by that UUID.
            addListener.activity.uploadTmpResource(uri, "relevant", linkView.getUUID());
        }

        @Override
        public void onDelPicClick() {

        }

        @Override
        public void onAddPicClick() {
            addListener.activity.callback = new ImageCallback(this);
            addListener.activity.openResourceChooser();
        }

        class ImageCallback implements ResultCallback {

            ItemCallback itemCallback;

            ImageCallback(ItemCallback i) {
                itemCallback = i;
            }

            @Override
            public void onResult(ContentValues cv) {
                // The "path" key comes from the first entry ActivityResultParser returns for the
                // picker result.
                String path = cv.getAsString("path");
                // Shows the picked image at once; upload success or failure is recorded on the
                // item later, by UUID.
                itemCallback.linkView.setImage(path);
                itemCallback.addListener.activity
                        .uploadTmpResource(path, "relevant", itemCallback.linkView.getUUID());
            }
        }

        class UrlCallback implements ResultCallback {

            ItemCallback itemCallback;

            UrlCallback(ItemCallback i) {
                itemCallback = i;
            }

            @Override
            public void onResult(ContentValues cv) {
                // The "string" key is filled by onActivityResult from the input screen's
                // "input_content" extra.
                String url = cv.getAsString("string");
                itemCallback.linkView.setUrl(url);
            }
        }
    }

    private List<NoticeExternalLinkDef> links = null;

    /**
     * Starts for a result with request code 35; links is cast to Serializable, so the list's
     * runtime type must be serializable (an ArrayList is).
     */
    public static void start(Activity activity, List<NoticeExternalLinkDef> links) {

        Intent intent = new Intent(activity, NoticeVideoSubjectActivity.class);

        intent.putExtra("yuanjiao.intent.action.DATA_DEFS", ((Serializable) links));

        activity.startActivityForResult(intent, 35);
    }


    /**
     * Takes the item's UUID, the "sid" value and the file name from the upload event and applies
     * them through updateItem, with true marking success.
     */
    private void handleUploadSuccess(ContentValues values) {
        if (values == null) return;

        Timber.i("uploadResApiResult >>> values = %s", values);

        String type = values.getAsString("type");
        String error = values.getAsString("sid");
        String uuid = values.getAsString("uuid");
        String file = values.getAsString("name");

        itemsView.updateItem(uuid, error, file, true);
    }

    /**
     * Resolves path to a local File through BitmapUtils.downloadFile, then uploads it with its MD5
     * and the upload address stored in AppPrefs. A null or missing file stops silently. Nothing
     * returns here; the result comes later as a WB_UPLOAD_RESOURCE ApiEvent.
     */
    private void uploadResourceFile(final String path, final String uuid, final String resType) {
        BitmapUtils.downloadFile(this, path, new FileDownloadCallback() {
            @Override
            public void onSuccess(File file) {
                if (file == null || !file.exists()) {
                    return;
                }

                String httpAddress = AppPrefs.getUploadResourceHttpAddress(getApplicationContext());

                String md5 = FileUtil.getFileMd5(file);
                MessageApi.uploadResource(
                        getMyUid(), uuid,
                        resType, file.getName(),
                        md5, httpAddress,
                        null);
            }

            @Override
            public void onError(Throwable error) {

            }

            @Override
            public void onStart() {


            }
        });
    }

    /**
     * Only the first of the parsed picker results is used; a null or empty list is ignored.
     */
    private void dispatchFirstResult(List<ContentValues> result) {
        if (result != null && result.size() > 0) {
            callback.onResult(result.get(0));
        }
    }

    /**
     * Mirrors handleUploadSuccess with false, so the item with that UUID is marked as failed.
     */
    private void handleUploadFailure(ContentValues values) {
        if (values == null) return;

        String type = values.getAsString("type");
        String error = values.getAsString("sid");
        String uuid = values.getAsString("uuid");
        String file = values.getAsString("name");

        itemsView.updateItem(uuid, error, file, false);
    }

    /**
     * type becomes the upload's resource type; every caller in this class passes "relevant".
     */
    final void uploadTmpResource(String path, String type, String uuid) {

        Timber.i("doUploadTmpResourceApi >>> path = %s, resType = %s", path, type);

        uploadResourceFile(path, uuid, type);
    }

    /**
     * Maps each item's "pid", "pfilename" and "video_url" values to a NoticeExternalLinkDef, in
     * view order; with no items the result is an empty list, never null.
     */
    private List<NoticeExternalLinkDef> buildLinkDefs() {
        List<NoticeExternalLinkDef> result = new ArrayList<>();

        List<ContentValues> items = itemsView.getRelevantItemValues();

        if (items != null && items.size() > 0) {
            for (ContentValues cv : items) {
                result.add(NoticeExternalLinkDef.newInsDef(
                        cv.getAsString("pid"),
                        cv.getAsString("pfilename"),
                        cv.getAsString("video_url")));
            }
        }

        return result;
    }

    /**
     * With no incoming links, the view is cleared and one builder item is added, so the screen
     * always starts with at least one editable row.
     */
    private void refreshItems() {

        if (links != null && links.size() > 0) {
            itemsView.addExternalLinks(links);
        } else {
            itemsView.clearItems();
            itemsView.addBuilderItem();
        }
    }

    private void initData() {
        if (getIntent() != null) {
            // Unchecked cast of the extra written by start; a missing extra leaves links null
            // until the next check.
            links = (List<NoticeExternalLinkDef>) getIntent().getSerializableExtra("yuanjiao.intent.action.DATA_DEFS");
        }

        if (links == null) {
            links = new ArrayList<>();
        }
    }

    /**
     * The builder and the add listener are set on itemsView before refreshItems adds any items.
     */
    private void initView() {
        setHeaderText("相关专题");
        showHeaderBackBtn(true);
        initOkButton();

        rootLayout = (LinearLayout ) findViewById(R.id.root_linearlayout_l);

        itemsView = new NoticeItemsRootView(this);
        itemsView.hideTitle();
        itemsView.setBuilder(new ExternalLinkBuilder(this, 3));
        itemsView.setOnAddListener(new AddListenerImpl(this));

        rootLayout.addView(itemsView);

        refreshItems();
    }

    /**
     * Returns the links field, which the OK handler has just replaced with the rebuilt list.
     */
    private void submitResult() {
        Intent intent = new Intent();

        intent.putExtra("yuanjiao.intent.action.DATA_DEFS", ((Serializable) links));

        setResult(Activity.RESULT_OK, intent);

        finishActivity();
    }

    private void initOkButton() {
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Discards the list received at start; only what the views currently hold is
                // returned.
                links = buildLinkDefs();
                if (links != null && links.size() > 0) {
                    // Stops at the first item missing a picture ID or a URL, checking the picture
                    // first, and shows a toast. An empty list skips the loop and is submitted as
                    // is.
                    for (NoticeExternalLinkDef l : links) {
                        if (TextUtils.isEmpty(l.getPicId())) {
                            ToastUtils.showText(NoticeVideoSubjectActivity.this, "相关专题图片不能为空");
                            return;
                        } else if (TextUtils.isEmpty(l.getTargetUrl())) {
                            ToastUtils.showText(NoticeVideoSubjectActivity.this, "相关链接地址不能为空");
                            return;
                        }
                    }
                }
                submitResult();
            }
        });
    }

    public void openResourceChooser() {
        ActivityLauncher.startImagePicker(this, false);
    }


    @Override
    public String getKey() {
        return this.TAG;
    }

    /**
     * resultCode is not checked. Case 258 needs non-null data, and case 27 passes data straight to
     * ActivityResultParser.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // text input result
            case 258:
                if (data == null) return;
                String result = data.getStringExtra("input_content");
                ContentValues cv = new ContentValues();
                cv.put("string", result);
                callback.onResult(cv);
                break;
            // image picker result
            case 27:
                dispatchFirstResult(ActivityResultParser.parse(data));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so upload events reach this activity only
        // while it exists.
        EventBus.getDefault().register(this);

        setContentView(R.layout.root_linearlayout);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread. Code 200 counts as upload success and any other code
     * as failure. On failure the message is toasted even when there is no data to apply to an
     * item.
     */
    public void onEventMainThread(ApiEvent apiEvent) {

        if (ApiEvent.EventType.WB_UPLOAD_RESOURCE == apiEvent.getType()) {
            if (apiEvent.getCode() == 200) {
                if (apiEvent.getData() != null) {
                    handleUploadSuccess((ContentValues) apiEvent.getData());
                }
            } else {
                if (apiEvent.getData() != null) {
                    handleUploadFailure((ContentValues) apiEvent.getData());
                }
                ToastUtils.showObjectOrDefault(this, apiEvent.getMessage(), "");
            }
        }
    }
}
