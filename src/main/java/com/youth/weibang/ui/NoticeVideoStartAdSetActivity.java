/*
 * Edits the start-of-video ad for a notice. start passes the whole ad list with request code 37;
 * initData picks the first entry positioned at VIDEO, or a new VideoAdDef, and initView shows its
 * link and target addresses. The title-bar confirm runs saveAd, which checks the input, writes the
 * fields back, marks the item as VIDEO and returns that single VideoAdDef, not the list, as the
 * result.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.youth.weibang.R;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.zqplayer.model.VideoAdDef;

import java.io.Serializable;
import java.util.List;

/**
 * 通知开头视频广告设置
 */

public class NoticeVideoStartAdSetActivity extends BaseActivity {

    public static final String TAG = NoticeVideoStartAdSetActivity.class.getSimpleName();

    private EditText addressEdit;
    private EditText toAddressEdit;

    private VideoAdDef adItem = null;

    public static void start(Activity activity, List<VideoAdDef> adItems) {
        Intent intent = new Intent(activity, NoticeVideoStartAdSetActivity.class);
        intent.putExtra("yuanjiao.intent.action.DATA_DEFS", (Serializable) adItems);
        activity.startActivityForResult(intent, 37);
    }

    /**
     * length() is called on both stored values, so each must be non-null; setSelection places the
     * cursor after the text.
     */
    private void fillFields() {
        addressEdit.setText(adItem.getAddress());
        addressEdit.setSelection(adItem.getAddress().length());

        toAddressEdit.setText(adItem.getToAddress());
        toAddressEdit.setSelection(adItem.getToAddress().length());
    }

    private void saveAd() {
        // Whitespace is stripped from the link address only; the target address is kept as typed.
        String address = StringUtil.removeWhitespace(addressEdit.getText().toString());
        String toAddress = toAddressEdit.getText().toString();
        // A target without a link is rejected; a link alone is accepted, and both empty is
        // accepted and saves an ad with empty fields.
        if (TextUtils.isEmpty(address) && !TextUtils.isEmpty(toAddress)) {
            ToastUtils.showText(this, "链接地址不能为空");
            return;
        }
        adItem.setAddress(address);
        adItem.setToAddress(toAddress);
        // Position is forced to VIDEO, the same position initData searches for.
        adItem.setPosition(VideoAdDef.AdPosition.VIDEO);
        returnResult();
    }

    private void returnResult() {
        Intent intent = new Intent();
        // Returned under the same key as the input list, but as a single VideoAdDef.
        intent.putExtra("yuanjiao.intent.action.DATA_DEFS", adItem);
        setResult(RESULT_OK, intent);
        finishActivity();
    }

    private void initData() {
        if (getIntent() != null) {
            List<VideoAdDef> adItems = (List<VideoAdDef>) getIntent().getSerializableExtra("yuanjiao.intent.action.DATA_DEFS");
            if (null != adItems && adItems.size() > 0) {
                // The labelled break exits at the first VIDEO ad, so later ones are ignored.
                adKey:
                for (VideoAdDef adDef : adItems) {
                    if (VideoAdDef.AdPosition.VIDEO == adDef.getPosition()) {
                        adItem = adDef;
                        break adKey;
                    }
                }
            }
        }
        if (adItem == null) {
            adItem = new VideoAdDef();
        }
    }

    private void initView() {
        setHeaderText("开头广告设置");
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAd();
            }
        });
        addressEdit = (EditText) findViewById(R.id.video_start_ad_adress_edt);
        toAddressEdit = (EditText) findViewById(R.id.video_start_ad_toadress_edt);
        fillFields();
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_set_startad);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard the edit fields may have left open.
        ActivityLauncher.hideActivityKeyboard(this);
    }
}
