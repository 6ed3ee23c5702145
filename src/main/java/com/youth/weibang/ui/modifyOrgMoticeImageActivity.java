/*
 * Lets the user replace a notice image and caption, then returns both to the caller. onCreate
 * reads the launch extras, and initViews loads the image with Glide, fills the caption and wires
 * the send bar. Tapping the preview opens the image picker; a RESULT_OK answer with request code
 * 27 replaces imageUrl and the preview. On send, the current path, caption and colour go back as a
 * one-element ContentValues list under "modify_image", together with the message type and
 * imageChangeType, and the activity finishes. imageChangeType is shared state: the intent sets it,
 * image picks reset it, and both the back button and the result read it.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.picker.image.ActivityResultParser;
import com.youth.weibang.api2.PomeloMessageHub;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.SkinUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 机构通知图文
 */
public class modifyOrgMoticeImageActivity extends BaseActivity {
    private static final String TAG = modifyOrgNoticeActivity.class.getSimpleName();

    private TextView                    previewText;        // 图文编辑区
    private ImageView                   previewImage;       // 默认图片预览

    /**
     * 2 gives the header a custom back button, picks set it to 1 or 0, and it is returned with
     * every send.
     */
    private int imageChangeType = 0;
    private EditText inputEdit;//输入框
    private String imageUrl = "";//图片地址
    private String modifyText = "";//输入框文字
    /**
     * Only a default: applyIntentExtras overwrites it with null when the "textcolor" extra is
     * absent, which is why initViews checks it for emptiness.
     */
    private String textColor = "#404040";
    private TextView sendBtn;//发送按钮
    /**
     * Read from the "isChangge" extra. It decides whether a newly picked image sets
     * imageChangeType to 1 (true) or 0 (false).
     */
    private Boolean isChange = false;//是否用户修改
    /**
     * 处理启动该Activity的Intent
     */
    private void applyIntentExtras(Intent intent) {
        // Each getStringExtra replaces the field's initial value, and yields null for a missing
        // key.
        if (intent != null) {
            this.imageUrl = intent.getStringExtra("imageUrl");//图片地址
            this.isChange = intent.getBooleanExtra("isChangge",
                    false);
            this.modifyText = intent.getStringExtra("modify_text");//输入框文字
            this.textColor = intent.getStringExtra("textcolor");//输入框文字颜色
            this.imageChangeType = intent.getIntExtra("ImageChangeType",
                    0);
        }
    }
    /**
     * 展示选择的图片
     */
    private void showSelectedImage(List<ContentValues> images) {
        if (images != null && images.size() > 0) {

            // Only the first picked image is used; its file path sits under the "path" key.
            this.imageUrl= images.get(0).get("path").toString();
            if (this.isChange) {
                this.imageChangeType = 1;
            }
            else {
                this.imageChangeType = 0;
            }

            com.bumptech.glide.DrawableTypeRequest requestBuilder = com.bumptech.glide.Glide.with(this).load(this.imageUrl);
            // thumbnail(0.5f) shows a half-size load first, and dontAnimate skips Glide's
            // transition when the image arrives.
            requestBuilder.thumbnail(0.5f);
            requestBuilder.dontAnimate();
            requestBuilder.into(previewImage);

        }
    }
    /**
     * 初始化视图
     */
    private void initViews() {
        setHeaderText("修改图片");
        this.sendBtn = (TextView) findViewById(R.id.input_edit_desc_sended_btn);
        sendBtn.setVisibility(View.VISIBLE);
        this.previewText = (TextView) findViewById(R.id.preview_edit_tv);
        this.previewImage = (ImageView) findViewById(R.id.preview_image);
        this.inputEdit = (EditText) findViewById(R.id.input_edit_desc_et);
        inputEdit.setSelection(inputEdit.getText().toString().length());
        if (!TextUtils.isEmpty(this.textColor)) {
            // A non-empty value must be a string Color.parseColor accepts, such as "#404040";
            // anything else makes it throw IllegalArgumentException.
            inputEdit.setTextColor(Color.parseColor(this.textColor));
        }

        PrintButton wordColorBtn = (PrintButton)findViewById(R.id.input_edit_desc_wordcolor_btn);

        // A null or empty caption is shown as an empty box.
        inputEdit.setText(TextUtils.isEmpty(modifyText) ? "" : modifyText);
        com.bumptech.glide.DrawableTypeRequest requestBuilder = com.bumptech.glide.Glide.with(this).load(imageUrl);
        requestBuilder.thumbnail(0.5f);
        requestBuilder.dontAnimate();
        requestBuilder.into(previewImage);

        previewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTextEditor();
            }
        });
        InputBarController.createWithSend(this, findViewById(R.id.preview_input_edit_desc_view), new InputBarController.OnSendListener() {
            @Override
            public void onSend(String message, String color) {

                // The path comes from imageUrl as it stands now, so a picked image replaces the
                // one passed at launch.
                ArrayList<ContentValues> list = new ArrayList<>();
                ContentValues imgCv = new ContentValues();
                imgCv.put("path", imageUrl);

                imgCv.put("desc", message);
                imgCv.put("descColor", color);

                list.add(imgCv);
                Intent newIntent = new Intent(modifyOrgMoticeImageActivity.this, PTLiveActivity.class);
                newIntent.putExtra("modify_image", list);

                // Tags the result as an image notice, so the receiver can tell it apart from a
                // text edit.
                newIntent.putExtra("msgType", PomeloMessageHub.MessageType.MSG_NOTICE_PIC_SHORTHAND.getCode());
                newIntent.putExtra("ImageChangeType", imageChangeType);
                // setResult must come before finish for the caller's onActivityResult to receive
                // this intent.
                setResult(RESULT_OK,newIntent);
                finish();
            }
        }, true);

        // Callers that pass ImageChangeType 2 get a back button that opens modifyOrgNoticeActivity
        // as an image notice with ImageChangeType 5. Its picture button then leads back to this
        // editor instead of the picker.
        if (imageChangeType == 2) {
            ImageButton backButton = (PrintButton) findViewById(R.id.header_left_iv);
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(modifyOrgMoticeImageActivity.this, modifyOrgNoticeActivity.class);
                    intent.putExtra("msgType",PomeloMessageHub.MessageType.MSG_NOTICE_PIC_SHORTHAND.getCode());
                    intent.putExtra("ImageChangeType",5);
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            showHeaderBackBtn(true);
        }

        // The preview's background must be a GradientDrawable, or this cast throws. It gets a
        // 2-pixel border in the current skin's main colour.
        GradientDrawable drawable = (GradientDrawable) previewText.getBackground();
        drawable.setStroke(2,
                getResources().getColor(SkinUtil.getCurrentMainColorId(this)));
        previewText.setBackground(drawable);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    private void openTextEditor() {

        // onActivityResult handles results with request code 27 as picked images.
        ActivityLauncher.openImagePickerWithOptions(this, true, modifyText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_image_activity);
        this.applyIntentExtras(this.getIntent());
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 27 is acted on. A cancelled pick or any other code
        // leaves the image and imageChangeType untouched.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 27: // 相册
                        // showSelectedImage ignores a null or empty list, so an answer without
                        // images changes nothing.
                        List<ContentValues> list = ActivityResultParser.parse(data);

                        showSelectedImage(list);

                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

}
