/*
 * Builds one horizontal item row entirely in code: a 60dp picture, a link line with a red required
 * mark, a delete-picture button and a delete-item button. The item's state lives in string fields
 * that the setters never leave null. Taps go to the callback, and the picture tap uses the image
 * path, the top URL and the link-style flag to choose between asking for a picture and asking for
 * an upload. An upload result comes back through onResourceUploaded, which stores the resource id
 * and file name and switches to link style. getItemValues then reads all the state out at once,
 * keyed by the item's UUID.
 */
package com.youth.weibang.widget.notice;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.UUID;

/**
 * One picture-with-link item of a notice (a related link, a display image): the picture, its
 * link, and the picture's uploaded resource. The callback picks pictures, edits the link and
 * removes the item; each item has a UUID that the upload results name.
 */
public class ExternalLinkView extends LinearLayout {

    public interface ItemViewCallback {
        /** The picture was tapped while empty: pick one. */
        void onAddPicClick();

        void onDeleteClick(ExternalLinkView view);

        /** @param url the current link */
        void onLinkClick(String url);

        void onDelPicClick();

        /** A picture is here but not uploaded: upload it. */
        void onPicSelected(String path);
    }

    /**
     * Random per instance and fixed for the view's whole life, so an asynchronous upload result
     * can be routed back to this exact item.
     */
    private final String mUUID = UUID.randomUUID().toString();
    private SimpleDraweeView mPicView;
    private TextView mUrlView;
    private TextView mUrlRequiredView;
    private TextView mDelPicBtn;
    private TextView mDeleteBtn;
    private ItemViewCallback mCallback;

    /**
     * These start empty and every setter turns null into "", so each TextUtils.isEmpty test below
     * means "not set".
     */
    private String mImagePath = "";
    private String mTopUrl = "";
    private String mUrl = "";
    private String mPid = "";
    private String mFileName = "";
    /**
     * Set by showLinkStyle, which onResourceUploaded calls; cleared by showNormalStyle and by the
     * delete-picture button.
     */
    private boolean mLinkStyle = false;

    public ExternalLinkView(Context context) {
        this(context, null);
    }

    public ExternalLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Example: at density 2.0, 10dp is 20px of side padding and 10px of top and bottom
        // padding.
        int pad = dp(10);
        setPadding(pad, pad / 2, pad, pad / 2);

        mPicView = new SimpleDraweeView(context);
        mPicView.setBackgroundColor(0xFFEEEEEE);
        addView(mPicView, new LayoutParams(dp(60), dp(60)));

        LinearLayout middle = new LinearLayout(context);
        middle.setOrientation(VERTICAL);
        middle.setPadding(pad, 0, pad, 0);
        mUrlView = new TextView(context);
        mUrlView.setHint("添加链接地址");
        mUrlView.setSingleLine(true);
        mUrlView.setEllipsize(TextUtils.TruncateAt.END);
        mUrlView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        middle.addView(mUrlView);
        mUrlRequiredView = new TextView(context);
        mUrlRequiredView.setText("(必填)");
        mUrlRequiredView.setTextColor(0xFFF56C6C);
        mUrlRequiredView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        middle.addView(mUrlRequiredView);
        addView(middle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        mDelPicBtn = new TextView(context);
        mDelPicBtn.setText("删图");
        mDelPicBtn.setPadding(pad, pad, 0, pad);
        addView(mDelPicBtn);
        mDeleteBtn = new TextView(context);
        mDeleteBtn.setText("删除");
        mDeleteBtn.setTextColor(0xFFF56C6C);
        mDeleteBtn.setPadding(pad, pad, 0, pad);
        addView(mDeleteBtn);

        mPicView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, a tap on the picture does nothing.
                if (mCallback == null) {
                    return;
                }
                // Three cases. With no local picture and no uploaded URL, it asks for a picture.
                // With a local path, no top URL and no link style, it asks to upload that path
                // again. In every other case (a top URL is set, or the item is already in link
                // style) it asks for a replacement picture.
                if (TextUtils.isEmpty(mImagePath) && TextUtils.isEmpty(mTopUrl)) {
                    mCallback.onAddPicClick();
                } else if (TextUtils.isEmpty(mTopUrl) && !mLinkStyle) {
                    mCallback.onPicSelected(mImagePath);
                } else {
                    mCallback.onAddPicClick();
                }
            }
        });
        mUrlView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onLinkClick(mUrl);
                }
            }
        });
        mDelPicBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the picture and the uploaded resource together, so getItemValues reports
                // an empty pid and file name afterwards. With both paths empty, the next picture
                // tap asks for a new picture.
                mImagePath = "";
                mTopUrl = "";
                setContent("", "");
                showNormalStyle();
                // The cast selects the Uri overload for the null argument, which clears the
                // drawee's image.
                mPicView.setImageURI((Uri) null);
                if (mCallback != null) {
                    mCallback.onDelPicClick();
                }
            }
        });
        mDeleteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onDeleteClick(ExternalLinkView.this);
                }
            }
        });
    }

    /**
     * Truncates toward zero; for example, 60dp at density 1.5 gives 90px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setCallback(ItemViewCallback callback) {
        mCallback = callback;
    }

    public String getUUID() {
        return mUUID;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public String getTopUrl() {
        return mTopUrl;
    }

    /** Shows a local picture (not uploaded yet). */
    public void setImage(String path) {
        // An empty or null path stores "" but leaves the picture that is already shown.
        mImagePath = path == null ? "" : path;
        if (!TextUtils.isEmpty(mImagePath)) {
            mPicView.setImageURI(Uri.fromFile(new File(mImagePath)));
        }
    }

    /** The uploaded picture's URL. */
    public void setTopUrl(String url) {
        // Same rule as setImage: an empty URL is stored but does not clear the shown picture.
        mTopUrl = url == null ? "" : url;
        if (!TextUtils.isEmpty(mTopUrl)) {
            mPicView.setImageURI(Uri.parse(mTopUrl));
        }
    }

    public void setUrl(String url) {
        mUrl = url == null ? "" : url;
        mUrlView.setText(mUrl);
    }

    /** The uploaded resource: its id and file name. */
    public void setContent(String pid, String fileName) {
        mPid = pid == null ? "" : pid;
        mFileName = fileName == null ? "" : fileName;
    }

    public void onResourceUploaded(String pid, String fileName) {
        // The resource is stored before the style changes, so once the item is in link style
        // getItemValues already carries its pid and file name.
        setContent(pid, fileName);
        showLinkStyle();
    }

    /** The picture is uploaded: the link can be edited. */
    public void showLinkStyle() {
        mLinkStyle = true;
        mUrlView.setEnabled(true);
    }

    public void showNormalStyle() {
        mLinkStyle = false;
    }

    public void setUrlRequiredViewVisibility(int visibility) {
        mUrlRequiredView.setVisibility(visibility);
    }

    public void setDelPicBtnVisibility(int visibility) {
        mDelPicBtn.setVisibility(visibility);
    }

    /**
     * The item's values: "pid", "pfilename" and "video_url" (the uploaded resource and the link),
     * also "uuid", "path", "top_url" and "url".
     */
    public ContentValues getItemValues() {
        // The link appears under both "video_url" and "url". "pid" and "pfilename" stay empty
        // until an upload result arrives, and again after a picture delete.
        ContentValues values = new ContentValues();
        values.put("uuid", mUUID);
        values.put("pid", mPid);
        values.put("pfilename", mFileName);
        values.put("video_url", mUrl);
        values.put("path", mImagePath);
        values.put("top_url", mTopUrl);
        values.put("url", mUrl);
        return values;
    }
}
