/*
 * Shows one vote option: an editable text field plus an optional image area with a cover, a pie
 * progress bar, a rate label, a remove button and a failure label. Callers set the option's guid,
 * resource id, file name and image URI through setters. Setting the URI loads a local image into
 * the preview, and setProgress drives the pie bar, hiding the cover, rate label and bar once it
 * reaches 100. A watcher mirrors the typed text into textContent, while getInputText reads the
 * field directly.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.youth.weibang.R;
import com.youth.weibang.event.ImageDisplayHelper;
import com.youth.weibang.library.print.PrintButton;

import timber.log.Timber;

public class VoteItemView extends RelativeLayout {

    /**
     * Values for applyImageState; any other value leaves the image area's visibility unchanged.
     */
    public static int STATE_HIDE_IMAGE = 0;
    public static int STATE_SHOW_IMAGE = 1;

    private String voteItemGuid;

    private String imageUri;
    private String resourceId;
    private String fileName;
    /**
     * Kept in step with the edit text by the watcher, but setTextContent can overwrite it without
     * changing the field.
     */
    private String textContent;

    //进度显示元素
    private String rateText;
    /**
     * Last value passed to setProgress, where 100 is treated as finished.
     */
    private int progress;

    //控件元素显示状态
    private int imageState;

    //控件元素
    private EditText editText;
    private View imageLayout;
    private ImageView imageView;
    private View imageCover;
    private TextView rateTextView;
    private PrintButton removeButton;
    private PieProgressBar progressBar;
    private TextView failTextView;

    public VoteItemView(Context context) {
        this(context, null);
    }

    public VoteItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Strings start empty and the image URI starts null, so the getters return them until the
        // setters run.
        rateText = "";
        imageUri = null;
        textContent = "";
        resourceId = "";
        fileName = "";
        voteItemGuid = "";

        LayoutInflater.from(context).inflate(R.layout.notice_vote_item_layout, this, true);

        this.progress = 0;
        editText = (EditText) findViewById(R.id.vote_item_et);
        imageLayout = findViewById(R.id.vote_item_image_layout);
        imageView = (ImageView) findViewById(R.id.vote_item_imageview);
        imageCover = findViewById(R.id.vote_item_image_cover);
        rateTextView  = (TextView) findViewById(R.id.vote_item_rate_tv);
        removeButton = (PrintButton) findViewById(R.id.vote_item_remove_btn);
        progressBar = (PieProgressBar) findViewById(R.id.vote_item_progressbar);
        failTextView = (TextView) findViewById(R.id.vote_item_fail_tv);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Timber.i("afterTextChanged >>> s = %s", s.toString());
                // Updated after every edit, including ones made in code.
                textContent = s.toString();
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true for the Done action and for an Enter key event, so these count as
                // handled. Other actions return false.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    return true;
                }
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
    }



    private void loadImage(String imgUrl, final ImageView imageView) {
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }

        if (imageView == null) {
            return;
        }

        if (!imgUrl.contains("file://")) {
            imgUrl = "file://" + Uri.decode(imgUrl);
        }

        ImageDisplayHelper.displayWithListener(imgUrl, imageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {}
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Failed and cancelled loads both fall back to the default add-picture drawable.
                imageView.setImageResource(R.drawable.vote_add_pic_default);
            }
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {}
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                imageView.setImageResource(R.drawable.vote_add_pic_default);
            }
        });
    }

    public void hideImageCover() {
        if (imageCover != null) imageCover.setVisibility(GONE);
    }

    public void applyImageState(int state) {
        this.imageState = state;
        if (imageLayout != null) {
            if (imageState == STATE_HIDE_IMAGE) {
                imageLayout.setVisibility(GONE);
            } else if (imageState == STATE_SHOW_IMAGE) {
                imageLayout.setVisibility(VISIBLE);
            }
        }
        // Resets the rate label to empty text, and setRateText also makes the label visible again.
        setRateText("");
    }

    public void hideProgressBar() {
        if (progressBar != null) progressBar.setVisibility(GONE);
    }

    public void hideRateTextView() {
        if (rateTextView != null) rateTextView.setVisibility(GONE);
    }

    public void hideRemoveButton() {
        if (removeButton != null) removeButton.setVisibility(GONE);
    }

    /**
     * The remove button is left as it is, so a finished item can still be removed.
     */
    public void hideOverlays() {
        hideImageCover();
        hideRateTextView();
        hideProgressBar();
    }

    public void enableEditing() {
        if (editText != null) editText.setFocusable(true);
    }

    public void showRateTextView() {
        if (rateTextView != null) rateTextView.setVisibility(VISIBLE);
    }

    public String getFileName() {
        return fileName;
    }

    public String getImageUri() {
        return imageUri;
    }

    public String getInputText() {
        if (editText != null) {
            return editText.getText().toString();
        }
        return "";
    }

    public int getProgress() {
        return progress;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getTextContent() {
        return textContent;
    }

    public String getVoteItemGuid() { return voteItemGuid; }

    public void showRemoveButton() {
        if (removeButton != null) removeButton.setVisibility(VISIBLE);
    }

    public void setFailTextView(boolean fail) {
        // true shows the failure label and false hides it.
        if (failTextView != null) failTextView.setVisibility(fail ? VISIBLE : GONE);
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setHinttext(String hint) {
        if (editText != null) {
            editText.setHint(hint);
        }
    }

    public void setImageLinster(OnClickListener onClickListener) {
        if (onClickListener != null && imageView != null) {
            imageView.setOnClickListener(onClickListener);
        }
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
        // An empty or null URI is stored but loads nothing, so the previous image stays in the
        // view.
        loadImage(imageUri, imageView);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        if (progressBar != null) progressBar.setProgress(progress);
        // Only exactly 100 hides the overlays. The bar still receives every value first, so a
        // value of 60 just redraws it.
        if (this.progress == 100) {
            hideOverlays();

        }
    }

    public void setRateText(String rateText) {
        this.rateText = rateText;
        if (rateTextView != null) {
            // Any text, even an empty string, makes the rate label visible.
            showRateTextView();
            rateTextView.setText(this.rateText);
        }
    }

    public void setRemoveLinster(OnClickListener onClickListener) {
        if (onClickListener != null && removeButton != null) {
            removeButton.setOnClickListener(onClickListener);
        }
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setVoteItemGuid(String voteItemGuid) { this.voteItemGuid = voteItemGuid; }

}
