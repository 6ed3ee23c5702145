/*
 * Lets the user edit a list of up to 10 text labels and returns it to the caller as one string.
 * Labels arrive as a single full-width-comma-separated string in the
 * "yuanjiao.intent.action.labels" extra and are split into labelList. Every change to labelList is
 * followed by refreshMyLabels, which rebuilds the chip views from it. Recommended tags are
 * requested from the server at startup and arrive later through EventBus; tapping one goes through
 * the same addLabel path as typed input. The OK button joins labelList back into one string and
 * returns it with result code 10006.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.LabelView;
import com.youth.weibang.widget.LableViewGroup;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddLabelActivity extends BaseActivity {
    private static final String TAG = AddLabelActivity.class.getSimpleName();
    /**
     * Holds one LabelView per entry of labelList; refreshMyLabels clears and rebuilds it as a
     * whole.
     */
    private LableViewGroup myLabelGroup;
    private LableViewGroup recommendLabelGroup;
    private AutoCompleteTextView inputEdit;
    private TextView addButton;
    private TextView noLabelHint;

    /**
     * The chip views and the returned string are both derived from this list. It is created in
     * loadLabelsFromIntent, so that must run before initView reads it.
     */
    private List<String> labelList;

    /**
     * Holds the incoming extra at start and the joined result when OK is pressed.
     */
    private String labelsText = "";  // 最终的返回值

    @Override
    public String getKey() {
        return TAG;
    }

    private void loadLabelsFromIntent(Intent intent){
        labelList = new ArrayList<>();
        // A missing extra gives null, which TextUtils.isEmpty treats as empty, so labelList stays
        // empty.
        labelsText = intent.getStringExtra("yuanjiao.intent.action.labels");
        if(!TextUtils.isEmpty(labelsText)){
            // Splitting on the full-width comma turns "a，b" into [a, b]. An empty piece from
            // "a，，b" is kept as "", and duplicates in the string are kept too, because addLabel's
            // checks are not applied here.
            String[] strings = labelsText.split("，");
            for (String s : strings) {
                labelList.add(s);
            }
        }

        // 获取推荐标签
        String lbsManagerPath = AppPrefs.getLbsManagerPath(getApplicationContext());
        // The reply arrives as a WB_GET_ORG_SERVICE_TAGS_API event handled in onEventMainThread,
        // which is why onCreate registers with EventBus before this runs.
        OrgApi.getOrgServiceTags(getMyUid(), lbsManagerPath);
    }

    /**
     * Both the add button and the recommended chips call this. Empty and already-present labels
     * are dropped silently. An eleventh label is refused with a toast: with 10 labels, size() < 10
     * is false.
     */
    private void addLabel(String label){
        if(!TextUtils.isEmpty(label) && !labelList.contains(label)){
            if(labelList.size() < 10 ){
                labelList.add(label);
                refreshMyLabels(labelList);
            }else{
                ToastUtils.showText(AddLabelActivity.this, "标签最多只能有10个");
            }
        }
    }

    /**
     * Rebuilds the recommended chips from scratch each time; an empty or null list hides the
     * recommendation title block instead. Tapping a chip copies its name into the user's labels,
     * so the chip stays in the recommended group.
     */
    private void showRecommendLabels(List<String> list) {
        recommendLabelGroup.removeAllViews();
        if (list != null && list.size() > 0){
            findViewById(R.id.add_label_recomment_titlelayout).setVisibility(View.VISIBLE);
            for (String label : list) {
                final LabelView tv = LabelView.createBigLabel(AddLabelActivity.this, LabelsDef.LabelType.HOBBY, label);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addLabel(tv.getName());
                    }
                });
                recommendLabelGroup.addView(tv);
            }
        }else{
            findViewById(R.id.add_label_recomment_titlelayout).setVisibility(View.GONE);
        }
    }

    // 设置标签编辑模式
    private void setLabelsEditable(boolean isEditable) {
        // The null check covers calls made before initView has assigned the group. Only chips
        // present at the time of the call are switched, so chips created later need this called
        // again.
        if (myLabelGroup != null) {
            myLabelGroup.setEditable(isEditable);
            for (int i = 0; i < myLabelGroup.getChildCount(); i++) {
                LabelView item = (LabelView) myLabelGroup.getChildAt(i);
                if (isEditable) {
                    item.showDelButton();
                } else {
                    item.hideDelButton();
                }
            }
        }
    }

    // 移除标签
    private void removeLabel(String tag) {
        if(!TextUtils.isEmpty(tag) && labelList.size() > 0){
            // List.remove drops only the first equal entry.
            labelList.remove(tag);
            refreshMyLabels(labelList);
            // refreshMyLabels creates new chips, so edit mode is applied again to keep delete
            // buttons visible after a deletion.
            setLabelsEditable(true);
        }
    }

    /**
     * Discards every chip and recreates one per label in list order. Long-press enters edit mode,
     * and each chip's delete button calls removeLabel with that chip's name. An empty or null list
     * shows the no-label hint instead.
     */
    private void refreshMyLabels(List<String> list) {
        myLabelGroup.removeAllViews();
        if (list != null && list.size() > 0) {
            noLabelHint.setVisibility(View.GONE);
            for (String label : list) {
                final LabelView tv = LabelView.createBigLabel(AddLabelActivity.this, LabelsDef.LabelType.HOBBY, label);
                tv.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        setLabelsEditable(true);
                        return true;
                    }
                });

                tv.setBigLabelDelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeLabel(tv.getName());
                    }
                });
                myLabelGroup.addView(tv);
            }

        } else {
            noLabelHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reverses the split in loadLabelsFromIntent: ["a","b","c"] becomes "a，b，c" with no trailing
     * separator, and an empty list gives "".
     */
    private String joinLabels() {
        StringBuffer ss = new StringBuffer();
        for (int i = 0; i < labelList.size(); i++) {
            ss.append(labelList.get(i));
            if(i != labelList.size()-1){
                ss.append("，");
            }
        }
        return ss.toString();
    }

    /**
     * Receives the data of a successful tags event and casts it to JSONObject. The strings under
     * each element's "tag" key become the recommended list, in server order.
     */
    private void loadOrgServiceTags(Object obj){
        JSONObject jsonObject = (JSONObject) obj;
        JSONArray jsonArray = JsonUtils.optJsonArrayNull(jsonObject, "tags");
        List<String> list = new ArrayList<>();
        // A missing or null "tags" array gives no recommended tags. Each entry's "tag" is added
        // even when it is empty.
        for(int i=0; jsonArray != null && i < jsonArray.length(); i++){
            JSONObject item = JsonUtils.optJsonObjectAt(jsonArray, i);
            String tag = JsonUtils.optStringEmpty(item, "tag");
            list.add(tag);
        }
        showRecommendLabels(list);
    }

    private void initView() {
        setHeaderText("添加标签");
        showHeaderBackBtn(true);
        // Returns the joined labels with result code 10006, under the same extra key that
        // loadLabelsFromIntent reads.
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                labelsText = joinLabels();
                intent.putExtra("yuanjiao.intent.action.labels", labelsText);
                setResult(10006, intent);
                finishActivity();
            }
        });
        myLabelGroup = (LableViewGroup) findViewById(R.id.add_label_my_lable_group);
        recommendLabelGroup = (LableViewGroup) findViewById(R.id.add_label_recomment_lable_group);
        inputEdit = (AutoCompleteTextView) findViewById(R.id.add_label_input_et);
        addButton = (TextView) findViewById(R.id.add_label_add_btn);
        TextView hintText = (TextView) findViewById(R.id.add_label_select_tv);
        noLabelHint = (TextView) findViewById(R.id.add_label_no_select_lable);


        // Consumes Enter key events so they do nothing. Editor actions with no KeyEvent (event
        // null) are left to default handling, so labels are added only through the add button.
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event == null) {
                    return false;
                }
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so "  tag " is added as "tag". The field is cleared even when
                // addLabel rejects the label as a duplicate or as over the limit.
                String tag = inputEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(tag)) {
                    addLabel(tag);
                    inputEdit.setText("");
                }
            }
        });

        // Shows the labels parsed from the intent; this needs noLabelHint and myLabelGroup, which
        // are assigned above.
        refreshMyLabels(labelList);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_label_activity_layout);
        // Registering before loadLabelsFromIntent sends the tags request lets the reply event be
        // received; onDestroy unregisters.
        EventBus.getDefault().register(this);
        loadLabelsFromIntent(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getX and getY need API 11. A touch strictly inside the chip group's box is passed on:
        // with the group at (0,100) sized 720x200, a touch at y=150 qualifies. A touch at y=350,
        // an edge value such as y=100, or any touch below API 11 ends edit mode instead.
        if (Build.VERSION.SDK_INT >= 11) {
            float x = myLabelGroup.getX();
            float y = myLabelGroup.getY();
            int width = myLabelGroup.getMeasuredWidth();
            int height = myLabelGroup.getMeasuredHeight();
            if (event.getX() > x && event.getX() < x + width
                    && event.getY() > y && event.getY() < y + height) {
                // 点击在标签区域
                return super.onTouchEvent(event);
            }
        }
        setLabelsEditable(false);
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard attached to the input field whenever the screen pauses.
        ActivityLauncher.hideKeyboard(this, inputEdit.getWindowToken());
    }

    /**************
    *
    *  事件
    *
    ***************/
    public void onEventMainThread(ApiEvent event){
        // Only successful (code 200) tag replies are used; any other reply leaves the recommended
        // area as it was.
        if(event.getType() == ApiEvent.EventType.WB_GET_ORG_SERVICE_TAGS_API && event.getCode() == 200){
            loadOrgServiceTags(event.getData());
        }
    }
}
