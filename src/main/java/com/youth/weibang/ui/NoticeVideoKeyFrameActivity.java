/*
 * Lets the user edit a list of video key frames, each a time point plus a short description, and
 * hands the list back to the caller as an activity result. start sends the current VideoNodeDef
 * list under the DATA_DEFS extra; initData reads it back and showKeyFrames fills a
 * NoticeItemsRootView with one row per frame, or with one blank row. Each row's title holds the
 * time as hour/minute/second text set through KeyframePicker, and its url field holds the
 * description typed on a separate input screen. On the confirm button the rows are parsed back
 * into VideoNodeDef objects, checked, and returned under the same extra.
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
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.KeyframePicker;
import com.youth.weibang.widget.notice.ItemView;
import com.youth.weibang.widget.notice.ItemViewBuilder;
import com.youth.weibang.zqplayer.model.VideoNodeDef;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class NoticeVideoKeyFrameActivity extends BaseActivity {

    public static final String TAG = NoticeVideoKeyFrameActivity.class.getSimpleName();

    private NoticeItemsRootView itemsRootView;

    private KeyframePicker timePicker;

    private LinearLayout rootLayout;

    private UrlCallback urlCallback = null;

    public interface UrlCallback {
        void onInput(String str);
    }

    private List<VideoNodeDef> keyFrames = null;

    /**
     * Logs each node's time and description under the given tag; a null or empty list logs
     * nothing.
     */
    private static void logKeyFrames(String TAG, List<VideoNodeDef> videoNodeDefList) {
        if (videoNodeDefList != null && videoNodeDefList.size() > 0) {
            for (VideoNodeDef m : videoNodeDefList) {
                Timber.i(TAG +" >>> " + "nodeTime = %s, desc = %s", m.getNodeTime(), m.getDesc());
            }
        }
    }

    // Parses text of the form "X时Y分Z秒" into seconds
    private int parseTime(String timeStr) {
        // The text must contain the 时, 分 and 秒 markers in that order, because each split index
        // assumes them; null or empty text gives 0. For example "1时2分3秒" gives 1*3600 + 2*60 + 3 =
        // 3723.
        if (!TextUtils.isEmpty(timeStr)) {
            String h = timeStr.split("时")[0];
            String m = timeStr.split("时")[1].split("分")[0];
            String s = timeStr.split("时")[1].split("分")[1].split("秒")[0];

            return Integer.valueOf(h) * 3600 + Integer.valueOf(m) * 60 + Integer.valueOf(s);
        }

        return 0;
    }

    /**
     * Rebuilds the frame list from the rows now on screen, in row order. Each row's title becomes
     * the time and its url value the description; no rows give an empty list rather than null.
     */
    private List<VideoNodeDef> buildKeyFrames() {
        List<VideoNodeDef> videoNodeDefList = new ArrayList<>();

        List<ContentValues> contentValues = itemsRootView.getADItemValues();
        if (contentValues != null && contentValues.size() > 0) {
            for (ContentValues values : contentValues) {
                VideoNodeDef m = VideoNodeDef.newDef(
                        parseTime(values.getAsString("title")),
                        values.getAsString("url"));
                videoNodeDefList.add(m);
            }
        }

        return videoNodeDefList;
    }

    /**
     * Opens the editor for a result with request code 34; the list is cast to Serializable, so the
     * list object passed in must implement it.
     */
    public static void start(Activity activity, List<VideoNodeDef> videoNodeDefList) {
        logKeyFrames("startKeyFrame", videoNodeDefList);

        Intent intent = new Intent(activity, NoticeVideoKeyFrameActivity.class);
        intent.putExtra("yuanjiao.intent.action.DATA_DEFS", (Serializable) videoNodeDefList);
        activity.startActivityForResult(intent, 34);
    }

    private void setupAddButton() {
        itemsRootView.setBtnText("添加关键帧");
        itemsRootView.hideTitle();
        itemsRootView.setBuilder(new ItemViewBuilder(this, 1000));
        // Each new row gets its hints and a callback bound to that row, so the delete, time and
        // description actions act on the row that was clicked.
        itemsRootView.setOnAddListener(new NoticeItemsRootView.ItemAddListener() {
            @Override
            public void onItemAdded(View v) {
                final ItemView itemView = (ItemView) v;
                itemView.setTitleHint("设置时间点", 0);
                itemView.setUrlHint("关键帧描述", 0);

                itemView.setCallback(new ItemView.ItemCallback() {
                    @Override
                    public void onDelete(ItemView v) {
                        itemsRootView.removeItem(v);
                    }

                    @Override
                    public void onTitleClick(String label) {
                        // A fresh picker is made on each click; its listener writes the picked
                        // time back to the same row in the format parseTime reads.
                        timePicker = new KeyframePicker(NoticeVideoKeyFrameActivity.this);
                        timePicker.setPickListener(new KeyframePicker.OnKeyframePickedListener() {
                            @Override
                            public void onPicked(int hour, int minute, int second) {
                                itemView.setTitle(hour + "时" + minute + "分" + second + "秒");
                            }
                        });

                        // The picker opens at the row's current time: 3723 seconds splits into 1
                        // h, (3723 % 3600) / 60 = 2 min and 123 % 60 = 3 s; an empty title opens
                        // at 0:0:0.
                        int t = parseTime(itemView.getTitle());
                        int h = t / 3600;
                        int min = (t % 3600) / 60;
                        int sec = (t % 3600) % 60;
                        timePicker.showTime(h, min, sec);
                    }

                    @Override
                    public void onUrlClick(String text) {
                        // Only the callback of the last clicked row is kept, so the text that
                        // comes back through onActivityResult lands on that row.
                        urlCallback = new UrlCallback() {
                            @Override
                            public void onInput(String url) {
                                itemView.setUrl(url);
                            }
                        };
                        // The input screen gets the row's current text and a limit of 20; the
                        // typed text returns through onActivityResult.
                        ActivityLauncher.startInput(NoticeVideoKeyFrameActivity.this, "关键帧描述", text, "请输入关键帧描述（20字以内）", 20, 0);
                    }
                });
            }
        });
    }

    private void showKeyFrames() {
        Timber.i("loadingView >>> ");

        // An empty list still gets one blank row from the builder, so the user has a row to fill
        // in.
        if (keyFrames != null && keyFrames.size() > 0) {
            itemsRootView.addMusicItems(keyFrames);
        } else {
            itemsRootView.clearItems();
            itemsRootView.addBuilderItem();
        }
    }

    private void initData() {
        if (getIntent() != null) {
            // A missing extra leaves null, which is replaced below by an empty list so later size
            // checks and showKeyFrames never see null.
            keyFrames = (List<VideoNodeDef>) getIntent().getSerializableExtra("yuanjiao.intent.action.DATA_DEFS");
        }

        if (keyFrames == null) {
            keyFrames = new ArrayList<>();
        }

        logKeyFrames("initData", keyFrames);
    }

    private void initView() {
        setHeaderText("关键帧");
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndReturn();
            }
        });

        rootLayout = (LinearLayout) findViewById(R.id.root_linearlayout_l);
        itemsRootView = new NoticeItemsRootView(this);
        rootLayout.addView(itemsRootView);

        // The builder and add listener are installed before showKeyFrames creates any rows.
        setupAddButton();
        showKeyFrames();
    }

    private void validateAndReturn()
    {
        // The check stops at the first bad frame and shows a single toast: a time of 0, which
        // includes a row whose time was never set because parseTime returns 0 for empty text, or
        // an empty description. An empty list passes and is returned as is.
        keyFrames = buildKeyFrames();
        boolean isValidate = true;
        if (keyFrames != null && keyFrames.size() > 0) {
            for (VideoNodeDef m : keyFrames) {
                if (m.getNodeTime() == 0) {
                    isValidate = false;
                    ToastUtils.showText(NoticeVideoKeyFrameActivity.this, "关键帧时间点不能为0");
                    break;
                }
                if (TextUtils.isEmpty(m.getDesc())) {
                    isValidate = false;
                    ToastUtils.showText(NoticeVideoKeyFrameActivity.this, "关键帧描述不能为空");
                    break;
                }
            }
        }

        if (isValidate) {
            returnResult();
        }
    }

    private void returnResult()
    {
        logKeyFrames("onResult", keyFrames);

        Intent intent = new Intent();
        // The rebuilt list goes back under the same extra start used, with RESULT_OK.
        intent.putExtra("yuanjiao.intent.action.DATA_DEFS", (Serializable) keyFrames);

        setResult(Activity.RESULT_OK, intent);
        finishActivity();
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 258 is treated here as the reply from the description input screen, with
        // the text under input_content.
        if (requestCode == 258 && data != null) {
            String text = data.getStringExtra("input_content");
            // urlCallback is set only by a row's description click; it is absent after the screen
            // is recreated, and then the text is not applied.
            if (urlCallback != null) {
                urlCallback.onInput(text);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_linearlayout);

        initData();
        initView();
    }
}
