/*
 * Builds its rows in code and keeps each edited value in a string field; the TextViews only
 * display those values. A row click passes the stored value, and its colour where there is one,
 * out through the callback, and the host is expected to edit it and push the result back through
 * the matching setter. bindData loads the fields from a NoticeParamDef and fillParam writes them
 * back, so both work on the fields rather than the views. setVideoEnabled has to be called before
 * bindData and fillParam, because it decides whether the video address is loaded and whether the
 * body is also written as plain content.
 */
package com.youth.weibang.widget.notice;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.def.NoticeParamDef;

import java.io.File;

import timber.log.Timber;

/**
 * The content part of the notice editor: title, top picture, body text, supplementary note and,
 * for video notices, the video address. Each row asks the callback for its new value.
 */
public class ContentEditView extends LinearLayout {

    public interface ContentCallback {
        /** The top picture is picked but not uploaded (its upload failed): upload it. */
        void onImageSelected(String path);

        void onSupplyClick(String supply);

        void onContentClick(String content, String contentColor);

        void onTitleClick(String title, String titleColor);

        void onVideoClick(String address);

        void onPicClick();
    }

    /**
     * Also the initial text colour of every row and, as 0xFF333333, the fallback used by
     * parseColor.
     */
    private static final String DEFAULT_COLOR = "#333333";

    private final TextView mTitleView;
    private final LinearLayout mPicLayout;
    private final SimpleDraweeView mPicView;
    private final TextView mPicStateView;
    private final TextView mContentView;
    private final TextView mSupplyView;
    private final TextView mVideoView;
    private ContentCallback mCallback;

    private String mTitle = "";
    private String mTitleColor = DEFAULT_COLOR;
    private String mContent = "";
    private String mContentColor = DEFAULT_COLOR;
    private String mSupply = "";
    /**
     * Local file of the picked top picture; kept after the upload starts so a failed upload can be
     * retried from it.
     */
    private String mImagePath = "";
    private String mTopPicUrl = "";
    /**
     * Set by onTopPicUploadFailed and cleared by setImage, setTopPicUrl or a retry click; it
     * decides what a click on the picture row does.
     */
    private boolean mPicFailed = false;
    private boolean mVideoEnabled = false;
    private String mVideoUrl = "";

    public ContentEditView(Context context) {
        this(context, null);
    }

    public ContentEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);

        // Rows are added to this layout in the order they are created, which is their order on
        // screen; the picture row is added by hand between the title and the body.
        mTitleView = row("请输入公告标题（40字以内）");
        mPicLayout = new LinearLayout(context);
        mPicLayout.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(12);
        mPicLayout.setPadding(pad, pad / 2, pad, pad / 2);
        mPicView = new SimpleDraweeView(context);
        mPicView.setBackgroundColor(0xFFEEEEEE);
        mPicLayout.addView(mPicView, new LayoutParams(dp(80), dp(60)));
        mPicStateView = new TextView(context);
        mPicStateView.setText("添加封面图片");
        mPicStateView.setTextColor(0xFF999999);
        mPicStateView.setPadding(pad, 0, 0, 0);
        mPicLayout.addView(mPicStateView);
        addView(mPicLayout);
        mContentView = row("请输入公告正文");
        mContentView.setSingleLine(false);
        mContentView.setMinLines(3);
        mSupplyView = row("请输入公告补充说明");
        mVideoView = row("设置视频地址");
        mVideoView.setVisibility(GONE);

        mTitleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onTitleClick(mTitle, mTitleColor);
                }
            }
        });
        mPicLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback == null) {
                    return;
                }
                // A click after a failed upload with a known local file re-sends that file and
                // shows the uploading label again; any other click, including one after a failed
                // upload with no file, asks the host to pick a picture.
                if (mPicFailed && !TextUtils.isEmpty(mImagePath)) {
                    mPicFailed = false;
                    mPicStateView.setText("上传中");
                    mCallback.onImageSelected(mImagePath);
                } else {
                    mCallback.onPicClick();
                }
            }
        });
        mContentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onContentClick(mContent, mContentColor);
                }
            }
        });
        mSupplyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onSupplyClick(mSupply);
                }
            }
        });
        mVideoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onVideoClick(mVideoUrl);
                }
            }
        });
    }

    /**
     * Converts dp to pixels and truncates, e.g. 12dp at density 2.625 is 31.5, which gives 31px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private TextView row(String hint) {
        TextView tv = new TextView(getContext());
        tv.setHint(hint);
        tv.setTextColor(0xFF333333);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int pad = dp(12);
        tv.setPadding(pad, pad, pad, pad);
        addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return tv;
    }

    /**
     * Any string that Color.parseColor rejects is logged and drawn in the default grey, while the
     * caller still stores the original string.
     */
    private static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            Timber.w("parseColor >>> %s", color);
            return 0xFF333333;
        }
    }

    public void setCallback(ContentCallback callback) {
        mCallback = callback;
    }

    /** Text and SMS notices: no picture and no supplementary note. */
    public void initTextMode() {
        mPicLayout.setVisibility(GONE);
        mSupplyView.setVisibility(GONE);
    }

    public void setPicViewVisible(boolean visible) {
        mPicLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setVideoEnabled(boolean enabled) {
        mVideoEnabled = enabled;
        mVideoView.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setTitle(String title) {
        mTitle = title == null ? "" : title;
        mTitleView.setText(mTitle);
    }

    public void setTitleColor(String color) {
        // A null or empty colour leaves the previous colour both stored and shown.
        if (!TextUtils.isEmpty(color)) {
            mTitleColor = color;
            mTitleView.setTextColor(parseColor(color));
        }
    }

    public void setContent(String content) {
        mContent = content == null ? "" : content;
        mContentView.setText(mContent);
    }

    public void setContentColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            mContentColor = color;
            mContentView.setTextColor(parseColor(color));
        }
    }

    public void setSupply(String supply) {
        mSupply = supply == null ? "" : supply;
        mSupplyView.setText(mSupply);
    }

    public void setVideoUrl(String text) {
        mVideoUrl = text == null ? "" : text;
        mVideoView.setText(text);
    }

    /** Shows the picked top picture while it uploads. */
    public void setImage(String path) {
        // Null becomes empty, and an empty path changes nothing on screen, leaving the previous
        // picture and label.
        mImagePath = path == null ? "" : path;
        mPicFailed = false;
        if (!TextUtils.isEmpty(mImagePath)) {
            mPicView.setImageURI(Uri.fromFile(new File(mImagePath)));
            mPicStateView.setText("上传中");
        }
    }

    public void setTopPicUrl(String url) {
        mTopPicUrl = url == null ? "" : url;
        mPicFailed = false;
        if (!TextUtils.isEmpty(mTopPicUrl)) {
            // A local file that is already shown takes priority over the uploaded URL, so the
            // preview does not reload from the network after the upload.
            if (TextUtils.isEmpty(mImagePath)) {
                mPicView.setImageURI(Uri.parse(mTopPicUrl));
            }
            mPicStateView.setText("更换封面图片");
        }
    }

    public void onTopPicUploadFailed() {
        mPicFailed = true;
        mPicStateView.setText("上传失败，点击重试");
    }

    public void bindData(NoticeParamDef param, int msgType) {
        if (param == null) {
            return;
        }
        setTitle(param.getTitle());
        setTitleColor(param.getTitleColor());
        setContent(param.getDesc());
        setContentColor(param.getDescColor());
        setSupply(param.getExplain());
        setTopPicUrl(param.getTopPicUrl());
        // The row shows a fixed marker text while mVideoUrl holds the real address, which is what
        // onVideoClick hands out; this runs only when the video row is enabled.
        if (mVideoEnabled && !TextUtils.isEmpty(param.getHighDefinitionUrl())) {
            setVideoUrl("已设置");
            // Must come after setVideoUrl, which overwrites mVideoUrl with the marker text.
            mVideoUrl = param.getHighDefinitionUrl();
        }
    }

    public void fillParam(NoticeParamDef param, int msgType) {
        if (param == null) {
            return;
        }
        param.setTitle(mTitle);
        param.setTitleColor(mTitleColor);
        param.setDesc(mContent);
        param.setDescColor(mContentColor);
        // Without video the body is written to both desc and content; with video it goes only to
        // desc.
        if (!mVideoEnabled) {
            param.setContent(mContent);
        }
        param.setExplain(mSupply);
        param.setTopPicUrl(mTopPicUrl);
    }
}
