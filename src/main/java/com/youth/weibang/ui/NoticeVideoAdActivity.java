/*
 * Lets the user edit a list of marquee advertisements, each a title and a URL, and returns the
 * list to the caller. start passes the current list as a Serializable extra; initData reads it
 * back, falling back to an empty list. refreshAdItems fills NoticeItemsRootView with one row per
 * entry. Editing a title or URL goes through an input screen whose answer comes back in
 * onActivityResult and is routed by pendingCallback to the row that asked. The OK button rebuilds
 * the list from the rows, rejects it if any title is empty, and returns it with RESULT_OK.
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
import com.youth.weibang.def.NoticeMarqueeDef;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.notice.ItemView;
import com.youth.weibang.widget.notice.ItemViewBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoticeVideoAdActivity extends BaseActivity {

    public final static String TAG = NoticeVideoAdActivity.class.getSimpleName();

    private LinearLayout rootLayout;
    private NoticeItemsRootView itemsRootView;

    /**
     * Holds the action for the next input result. Each title or URL tap replaces it, so only the
     * most recently tapped field receives the text.
     */
    private ValuesCallback pendingCallback = null;

    /**
     * Starts as the passed-in list and is replaced by the rebuilt list when OK is pressed.
     */
    private List<NoticeMarqueeDef> adDefs = null;

    /**
     * The cast requires the list itself to be Serializable, for example an ArrayList. The caller's
     * onActivityResult sees request code 31.
     */
    public static void start(Activity activity, List<NoticeMarqueeDef> scrollADs) {
        Intent itn = new Intent(activity, NoticeVideoAdActivity.class);
        itn.putExtra("yuanjiao.intent.action.DATA_DEFS", (Serializable) scrollADs);
        activity.startActivityForResult(itn, 31);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_linearlayout);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getKey() {
        return TAG;
    }

    private void initData() {
        if (getIntent() != null) {
            adDefs = (List<NoticeMarqueeDef>) getIntent().getSerializableExtra("yuanjiao.intent.action.DATA_DEFS");
        }

        if (adDefs == null) {
            adDefs = new ArrayList<NoticeMarqueeDef>();
        }
    }

    private void initView() {
        setHeaderText("跑马灯广告设置");
        showHeaderBackBtn(true);
        setupOkButton();

        rootLayout = (LinearLayout) findViewById(R.id.root_linearlayout_l);
        itemsRootView = new NoticeItemsRootView(this);

        itemsRootView.setBtnText("添加更多跑马灯广告");

        itemsRootView.hideTitle();

        itemsRootView.setBuilder(new ItemViewBuilder(this, 5));

        // Every row the root view adds gets its own callback whose closures capture that row, so
        // an input result updates the same row that was tapped.
        itemsRootView.setOnAddListener(new NoticeItemsRootView.ItemAddListener() {
            @Override
            public void onItemAdded(View view) {
                final ItemView itemView = (ItemView) view;
                itemView.setCallback(new ItemView.ItemCallback() {
                    @Override
                    public void onDelete(ItemView item) {
                        itemsRootView.removeItem(item);
                    }

                    @Override
                    public void onTitleClick(String title) {
                        pendingCallback = new ValuesCallback() {
                            @Override
                            public void onValues(ContentValues values) {

                                String str = values.getAsString("string");
                                itemView.setTitle(str);
                            }
                        };
                        ActivityLauncher.startInput(NoticeVideoAdActivity.this, "添加广告标题", title, "请输入广告标题", 1000, 0);
                    }

                    @Override
                    public void onUrlClick(String url) {
                        pendingCallback = new ValuesCallback() {
                            @Override
                            public void onValues(ContentValues values) {

                                String str = values.getAsString("string");
                                itemView.setUrl(str);
                            }
                        };
                        ActivityLauncher.startInput(NoticeVideoAdActivity.this, "添加广告链接", url, "请输入广告链接", 1000, 0);
                    }
                });
            }
        });

        rootLayout.addView(itemsRootView);

        refreshAdItems();
    }

    private void setupOkButton() {
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is rebuilt from the rows on each press. An empty list skips the check
                // and is returned as is, while a single empty title stops submission with a toast
                // and keeps the screen open.
                adDefs = buildAdDefs();

                if (adDefs != null && adDefs.size() > 0) {
                    for (NoticeMarqueeDef def : adDefs) {
                        if (TextUtils.isEmpty(def.getTitle())) {
                            ToastUtils.showText(NoticeVideoAdActivity.this, "广告标题不能为空");
                            return;
                        }
                    }
                }


                submitAdDefs();
            }
        });
    }

    /**
     * Returns adDefs under the same extra key that start used, so the caller reads it back the
     * same way.
     */
    private void submitAdDefs() {
        Intent itn = new Intent();
        itn.putExtra("yuanjiao.intent.action.DATA_DEFS", (Serializable) adDefs);
        setResult(Activity.RESULT_OK, itn);
        finishActivity();
    }

    /**
     * Each row's ContentValues yields one definition from its "title" and "url" keys, in row
     * order. With no rows the result is an empty list, never null.
     */
    private List<NoticeMarqueeDef> buildAdDefs() {

        List<NoticeMarqueeDef> defs = new ArrayList<NoticeMarqueeDef>();

        List<ContentValues> values = itemsRootView.getADItemValues();

        if (values != null && values.size() > 0) {

            for (ContentValues cv : values) {

                defs.add(NoticeMarqueeDef.newInsDef(cv.getAsString("title"), cv.getAsString("url")));
            }
        }

        return defs;
    }

    /**
     * An empty list still shows one blank row so the user has something to fill in.
     */
    private void refreshAdItems() {
        if (adDefs != null && adDefs.size() > 0) {
            itemsRootView.addMarqueeItems(adDefs);
        } else {
            itemsRootView.clearItems();
            itemsRootView.addBuilderItem();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Input results arrive under 258, not the 1000 passed to startInput, so the launcher must
        // map one to the other; pendingCallback is set by an earlier onAddTitle or onAddUrl, and
        // is null if the activity was recreated since, in which case the result is dropped.
        if (requestCode == 258) {
            // The entered text arrives under "input_content" and is wrapped under "string", the
            // key both pending callbacks read.
            if (data != null) {
                String content = data.getStringExtra("input_content");

                ContentValues cv = new ContentValues();
                cv.put("string", content);

                if (pendingCallback != null) {
                    pendingCallback.onValues(cv);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Lets the title and URL handlers share the single slot in pendingCallback.
     */
    private interface ValuesCallback{
        void onValues(ContentValues values);
    }

}
