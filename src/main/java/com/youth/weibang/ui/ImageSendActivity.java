/*
 * Shows a picked photo so the user can add a caption and choose its text colour, then hands the
 * photo path, caption and colour back to the calling screen as a result. onCreate reads the photo
 * path, the return target's class name and any earlier caption from the intent, then builds the
 * views, which ends by loading the photo. The colour handlers change only the caption's text
 * colour. sendContent reads that colour back at send time, so the caption box is the one place the
 * chosen colour is kept.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.youth.weibang.R;
import com.youth.weibang.event.EmojiSpanner;
import com.youth.weibang.event.ImageDisplayHelper;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.ToastUtils;

import timber.log.Timber;

/**
 * 发送图片及其描述
 */

public class ImageSendActivity extends BaseActivity {

    public static final String TAG = ImageSendActivity.class.getSimpleName();

    /** 文字颜色按钮 **/
    private PrintButton wordColorButton;

    /**
     * These start as empty strings, but initData overwrites them with whatever getStringExtra
     * returns, which is null for a missing extra, so later code must treat them as possibly null.
     */
    private String imagePath = "";
    private String activityName = "";
    private String imageDesc = "";


    private EditText contentEditText = null;

    private View colorLayout = null;

    private TextView sendButton = null;

    private ImageView imageView = null;

    /**
     * Must run before initView, which fills the caption box from imageDesc and loads imagePath.
     * With a null intent the fields keep their empty defaults.
     */
    private void initData(Intent intent) {
        if (intent != null) {
            imagePath = intent.getStringExtra("yuanjiao.intent.action.PHOTO_PATH");
            activityName = intent.getStringExtra("yuanjiao.intent.action.ACTIVITY_NAME");
            imageDesc = intent.getStringExtra("img_desc");
        }

        Timber.i("initData >>> mImagePath = %s, mActivityName = %s", imagePath, activityName);
    }

    /**
     * 加载图片
     */
    private void loadImage() {
        // Skips loading when there is no path (null or empty) or when the view has not been looked
        // up yet, so this is only useful once initView has bound imageView.
        if (TextUtils.isEmpty(imagePath) || imageView == null) {
            return;
        }

        String tempImageUri = imagePath;

        if (!tempImageUri.contains("file://")) {
            tempImageUri = Uri.parse("file://" + tempImageUri).toString();
        }

        Timber.i("loadUri >>> tempImageUri = %s, mImagePath= %s", tempImageUri, imagePath);

        ImageDisplayHelper.displayWithListener(tempImageUri, imageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            // A decode or read failure tells the user and swaps in the default background, so the
            // preview never stays blank.
            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                ToastUtils.showText(ImageSendActivity.this, "照片解析错误");
                imageView.setImageResource(R.drawable.pic_def_bg);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

            }

            // A cancelled load also falls back to the default background, but without a toast.
            @Override
            public void onLoadingCancelled(String s, View view) {
                imageView.setImageResource(R.drawable.pic_def_bg);
            }
        });
    }

    /**
     * Needs setContentView to have run first, since every view here comes from the activity
     * layout. The photo is loaded last because loadImage returns early until imageView is set.
     */
    private void initView() {
        showHeaderBackBtn(true);
        setHeaderText("发送图片");

        contentEditText = (EditText) findViewById(R.id.image_to_send_wd_et);

        colorLayout = findViewById(R.id.image_to_send_choice_color_layout);
        sendButton = (TextView) findViewById(R.id.image_to_send_sended_btn);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendContent(v);
            }
        });
        imageView = (ImageView) findViewById(R.id.image_to_send_gv);
        wordColorButton = (PrintButton) findViewById(R.id.image_to_send_wordcolor_btn);
        // isEmpty treats a null imageDesc as empty, so a missing img_desc extra gives an empty
        // caption rather than a null text.
        contentEditText.setText(!TextUtils.isEmpty(imageDesc) ? imageDesc : "");

        // 加载图片
        loadImage();
    }

    /**
     * 颜色改变的时候
     * @param view
     */
    public void changewdc1(View view) {
        // Each changewdcN handler differs only in its colour resource. It recolours the caption
        // text and the colour button's icon. The caption's current text colour is what sendContent
        // later encodes as img_desc_color. The public method with one View parameter is the form
        // the android:onClick layout attribute needs.
        ColorStateList colorList = getResources().getColorStateList(R.color.record_wordc_11);
        contentEditText.setTextColor(colorList);
        wordColorButton.setIconColor(R.color.record_wordc_11);
    }

    public void changewdc2(View view) {
        ColorStateList colorList = getResources().getColorStateList(R.color.record_wordc_12);
        contentEditText.setTextColor(colorList);
        wordColorButton.setIconColor(R.color.record_wordc_12);
    }

    public void changewdc3(View view) {
        ColorStateList colorList = getResources().getColorStateList(R.color.record_wordc_13);
        contentEditText.setTextColor(colorList);
        wordColorButton.setIconColor(R.color.record_wordc_13);
    }

    public void changewdc4(View view) {
        ColorStateList colorList = getResources().getColorStateList(R.color.record_wordc_14);
        contentEditText.setTextColor(colorList);
        wordColorButton.setIconColor(R.color.record_wordc_14);
    }

    public void changewdc5(View view) {
        ColorStateList colorList = getResources().getColorStateList(R.color.record_wordc_15);
        contentEditText.setTextColor(colorList);
        wordColorButton.setIconColor(R.color.record_wordc_15);
    }
    public void changewdc6(View view) {
        ColorStateList colorList = getResources().getColorStateList(R.color.record_wordc_21);
        contentEditText.setTextColor(colorList);
        wordColorButton.setIconColor(R.color.record_wordc_21);
    }

    public void changewdc7(View view) {
        ColorStateList colorList = getResources().getColorStateList(R.color.record_wordc_22);
        contentEditText.setTextColor(colorList);
        wordColorButton.setIconColor(R.color.record_wordc_22);
    }

    public void changewdc8(View view) {
        ColorStateList colorList = getResources().getColorStateList(R.color.record_wordc_23);
        contentEditText.setTextColor(colorList);
        wordColorButton.setIconColor(R.color.record_wordc_23);
    }

    public void changewdc9(View view) {
        ColorStateList colorList = getResources().getColorStateList(R.color.record_wordc_24);
        contentEditText.setTextColor(colorList);
        wordColorButton.setIconColor(R.color.record_wordc_24);
    }
    public void changewdc10(View view) {
        ColorStateList colorList = getResources().getColorStateList(R.color.record_wordc_25);
        contentEditText.setTextColor(colorList);
        wordColorButton.setIconColor(R.color.record_wordc_25);
    }

    /**
     * contentEditText is null until initView runs, hence the check before taking its window token.
     */
    public void hideKeyboard() {
        if (contentEditText != null) {
            ActivityLauncher.hideKeyboard(this, contentEditText.getWindowToken());
        }
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideKeyboard();
    }

    /**
     * The layout must be set before initView looks up views, and initData must fill the fields
     * before initView reads them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_to_send);

        EmojiSpanner.getInstance(getApplicationContext());
        initData(getIntent());
        initView();

    }

    /**
     * 当前页面发送内容:
     * img_path
     * img_desc
     * img_desc_color
     *
     * @param v
     */
    public void sendContent(View v) {
        String content = contentEditText.getText().toString();
        // Uses the caption's current default text colour, which the changewdcN handlers set,
        // converted to a hex string by SkinUtil.
        String colorHex = SkinUtil.formatColorHex(contentEditText.getCurrentTextColor());
        try {
            // Class.forName resolves the class name passed in by the caller. The intent only
            // carries the result extras back through setResult, and finish then returns to the
            // calling screen.
            Intent intent = new Intent(this, Class.forName(activityName));
            intent.putExtra("img_path", imagePath);
            intent.putExtra("img_desc", content);
            intent.putExtra("img_desc_color", colorHex);
            setResult(Activity.RESULT_OK, intent);
            hideKeyboard();
            finish();
        } catch (ClassNotFoundException | NullPointerException e) {
            // ClassNotFoundException comes from a name that does not resolve; NullPointerException
            // comes from Class.forName when the activity-name extra was missing and activityName
            // is null. In both cases no result is set and the screen stays open after the toast.
            e.printStackTrace();
            ToastUtils.showText(this, "发送失败");
        }
    }
    /**
     * Toggles the colour palette between shown and gone, and closes the soft keyboard so it does
     * not cover the palette.
     */
    public void wordColorChange(View v){
        if(colorLayout.getVisibility() == View.VISIBLE){
            colorLayout.setVisibility(View.GONE);
        }else{
            colorLayout.setVisibility(View.VISIBLE);
        }
        hideKeyboard();

    }

}
