/*
 * Lets the user edit two paired lists of labels: a good-at side (GOODAT or TUTOR_SUPPLY) and a
 * need side (NEED or TUTOR_DEMAND), switched with a radio group, and then submit them. Each tab
 * first shows the user's saved labels, read from the local database through LabelApi, minus the
 * names deleted in this session. It then shows the names added in this session but not yet saved.
 * Recommended labels come from a server request whose answer arrives through EventBus, and from
 * comma-separated preference strings that feed the input's autocomplete. labelType is shared
 * state: each tab load rewrites it within its family, and adding, removing, submitting and event
 * handling all branch on it. Submitting sends the visible names under the current type plus the
 * names captured from the other tab when the radio last switched; a successful add event hands
 * both pending name lists back and calls finishActivity.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.AutoCompleteTextViewAdapter;
import com.youth.weibang.api2.LabelApi;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.LabelItemView;
import com.youth.weibang.widget.LableViewGroup;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

public class LableManageActivity extends BaseActivity {

    /**
     * Serves both as the log tag and as the key returned by getKey.
     */
    private static String TAG = LableManageActivity.class.getSimpleName();
    /**
     * Intent extra holding the label type as an int. A missing extra reads as 0 and goes through
     * LabelType.getType like any other value.
     */
    public static String labelTypeExtra = "label_type";

    private RadioGroup typeRadioGroup;
    private LableViewGroup myLabelGroup;
    private LableViewGroup recommendLabelGroup;
    private TextView myNoLabelText;
    private TextView noRecommendLabelText;
    private AutoCompleteTextView inputEdit;
    private TextView addButton;
    private TextView regetButton;

    /**
     * Relations last read from the local database for the current tab, after names deleted in this
     * session have been filtered out.
     */
    private List<LabelRelationDef> labelRelations;

    /**
     * Recommended names parsed from preferences for the autocomplete. It stays null until a
     * non-empty preference string is read, and an empty string leaves the previous array in place.
     */
    private String[] recommendLabels;
    private AutoCompleteTextViewAdapter<String> labelAdapter;

    /**
     * While true, label taps do not open details and each chip shows its delete control. A long
     * press turns it on; a touch outside the group, the add button or a recommendation tap turns
     * it off.
     */
    private boolean editMode = false;

    /**
     * Ensures each tab asks the server for the user's labels only on its first load in this
     * activity; later loads only read the local database.
     */
    private boolean firstLoadSupply = true;
    private boolean firstLoadDemand = true;

    /**
     * Tab loads switch this within its family, TUTOR_SUPPLY/TUTOR_DEMAND or GOODAT/NEED, so after
     * a load it names the visible tab.
     */
    private LabelsDef.LabelType labelType;
    private List<LabelsDef> labelsDefs;
    /**
     * Set in initView: 10 for GOODAT/NEED and 5 for the tutor types. Any other type leaves it at
     * 0, so every add hits the limit toast.
     */
    private int maxLabelCount;

    /**
     * Names added in this session and not yet saved, one list per side. returnResult casts them to
     * ArrayList, so they must stay ArrayList instances.
     */
    private List<String> needLabelNames;
    private List<String> goodAtLabelNames;

    /**
     * Names removed in this session. They hide matching saved relations each time a tab reloads
     * from the database.
     */
    private List<String> needDeletedNames;
    private List<String> goodAtDeletedNames;
    /**
     * A snapshot of the chip names taken when the radio switches to the good-at tab, so it holds
     * the need-side names that were visible just before. submitLabels sends it under the need-side
     * type. needSelectedNames is the mirror: taken on switching to the need tab, it holds the
     * good-at names.
     */
    private List<String> goodAtSelectedNames;
    private List<String> needSelectedNames;

    /**
     * Builds one chip for the my-labels group. A long press enters edit mode for the whole group.
     * A tap opens details only outside edit mode and only for a saved relation (non-empty
     * labelId). The delete control removes the chip by name. A relation without a LabelDef gets
     * the name "".
     */
    private View createLabelView(final LabelRelationDef r) {

        String name = "";
        if (r.getLabelDef() != null) {
            name = r.getLabelDef().getLabelName();
        }

        final LabelItemView view = LabelItemView.create(this, labelType, name, r.getPraiseCount(), getAppTheme());

        // A separate local is needed because name is reassigned above, and the anonymous listener
        // can only capture an effectively final variable.
        final String finalName = name;

        // 设置标签事件
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                setEditMode(true);
                return true;
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) return;
                // 进入标签详情
                // labelId为空代表还没保存,无法查看详情
                if (!TextUtils.isEmpty(r.getLabelId())) {
                    // The whole relation is passed along as a Serializable extra under "label".
                    Intent toLabelIntent = new Intent(LableManageActivity.this, LableDetailActivity.class);
                    Bundle data = new Bundle();
                    data.putSerializable("label", r);
                    toLabelIntent.putExtras(data);
                    startActivity(toLabelIntent);
                } else {
                    ToastUtils.showText(LableManageActivity.this, "您还没有保存该标签");
                }
            }
        });

        view.setBigLabelDelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 删除标签
                removeLabel(finalName);
            }
        });

        return view;
    }

    /**
     * onCreate calls this before initView, which depends on labelType for the header and the
     * limit. It also preloads the recommendation array, so the autocomplete adapter built in
     * initView gets the stored names.
     */
    private void initFromIntent(Intent intent) {
        int int_type = intent.getIntExtra(labelTypeExtra, 0);
        labelsDefs = new ArrayList<>();
        labelType = LabelsDef.LabelType.getType(int_type);
        needLabelNames = new ArrayList<>(10);
        goodAtLabelNames = new ArrayList<>(10);
        needDeletedNames = new ArrayList<>();
        goodAtDeletedNames = new ArrayList<>();
        loadRecommendLabels();
    }

    /**
     * Replaces the group's children with one chip per relation. A null or empty list leaves the
     * group empty.
     */
    private void showRelations(List<LabelRelationDef> relations, LabelsDef.LabelType labelType) {

        myLabelGroup.removeAllViews();

        if (relations != null && relations.size() > 0) {

            for (LabelRelationDef r : relations) {
                myLabelGroup.addView(createLabelView(r));
            }
        }
    }

    /**
     * Removes, in place, every relation whose name is in deletedNames, so labels deleted in this
     * session stay hidden after a reload; relations without a LabelDef are matched by "". Removing
     * through the Iterator avoids a ConcurrentModificationException during the loop.
     */
    private void removeDuplicateRelations(List<LabelRelationDef> relationDefs, List<String> deletedNames) {
        if (relationDefs != null && relationDefs.size() > 0) {
            Iterator<LabelRelationDef> iterator = relationDefs.iterator();
            while (iterator.hasNext()) {
                LabelRelationDef labelRelationDef = iterator.next();
                String name = labelRelationDef.getLabelDef() != null ? labelRelationDef.getLabelDef().getLabelName() : "";
                if (deletedNames.contains(name)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Shows the good-at side. It first maps labelType to the good-at member of its family:
     * TUTOR_DEMAND becomes TUTOR_SUPPLY and NEED becomes GOODAT. It then lists saved relations
     * minus deleted names, followed by the pending goodAtLabelNames; when both are empty, the
     * empty text is shown instead. With loadLableFromServer it also clears the recommendations and
     * requests 10 random ones. Finally it rebuilds the autocomplete from preferences for the new
     * type.
     */
    private void loadDoWellLabels(boolean loadLableFromServer) {
        if (labelType == LabelsDef.LabelType.TUTOR_SUPPLY || labelType == LabelsDef.LabelType.TUTOR_DEMAND) {
            labelType = LabelsDef.LabelType.TUTOR_SUPPLY;
        } else if (labelType == LabelsDef.LabelType.GOODAT || labelType == LabelsDef.LabelType.NEED) {
            labelType = LabelsDef.LabelType.GOODAT;
        }
        // The answer comes back as WB_GET_LABELS, which calls this method again with false so the
        // database is re-read.
        if (firstLoadSupply) {
            firstLoadSupply = false;
            LabelApi.getUserLabels("", labelType);
        }
        // Reads the local copy at once; it may be empty or stale until the server answer arrives.
        labelRelations = LabelApi.getDbUserLabels("", labelType);
        removeDuplicateRelations(labelRelations, goodAtDeletedNames);
        if ((labelRelations == null || labelRelations.size() <= 0) && (goodAtLabelNames == null || goodAtLabelNames.size() <= 0)) {
            myNoLabelText.setVisibility(View.VISIBLE);
            myLabelGroup.setVisibility(View.GONE);
            myLabelGroup.removeAllViews();
        } else {
            showRelations(labelRelations, labelType);
            for (String labelName : goodAtLabelNames) {
                myLabelGroup.addView(createLabelViewByName(labelName));
            }
            myLabelGroup.setVisibility(View.VISIBLE);
            myNoLabelText.setVisibility(View.GONE);
        }

        if (loadLableFromServer) {
            recommendLabelGroup.removeAllViews();
            // The result is shown by onEventMainThread, and only if its type still matches
            // labelType.
            LabelApi.getRecommendLabelsRandom(labelType, 10, null);
        }
        loadRecommendLabels();


        // Clears any typed text before the adapter is replaced with the new type's names.
        inputEdit.setText("");
        labelAdapter = new AutoCompleteTextViewAdapter<>(this, R.layout.autocomplete_textview_item, recommendLabels);
        inputEdit.setAdapter(labelAdapter);
    }

    /**
     * Adds a pending name to the current side and shows its chip. Empty names, and names already
     * shown in the group, are rejected with a toast; the check looks only at the visible group.
     * Re-adding a name deleted in this session takes it out of the deleted list. This method does
     * not check maxLabelCount; callers do.
     */
    private void addLabel(String name) {
        Timber.i("addTag >>> name = %s", name);

        if (TextUtils.isEmpty(name)) {
            ToastUtils.showText(LableManageActivity.this, "标签不能为空");
            return;
        }

        if (containsLabel(name)) {
            ToastUtils.showText(LableManageActivity.this, "已有该标签");
            return;
        }
        if (labelType == LabelsDef.LabelType.TUTOR_DEMAND || labelType == LabelsDef.LabelType.NEED) {
            needLabelNames.add(name);
            if (needDeletedNames.contains(name)) {
                needDeletedNames.remove(name);
            }
        } else if (labelType == LabelsDef.LabelType.TUTOR_SUPPLY || labelType == LabelsDef.LabelType.GOODAT) {
            goodAtLabelNames.add(name);
            if (goodAtDeletedNames.contains(name)) {
                goodAtDeletedNames.remove(name);
            }
        }
        myLabelGroup.addView(createLabelViewByName(name));
        updateEmptyState();
    }

    /**
     * Rebuilds the recommendations. A null or empty list hides the group, shows the empty text and
     * returns before any chip is made.
     */
    private void showRecommendLabels(List<LabelsDef> labelsDefs, LabelsDef.LabelType labelType) {
        recommendLabelGroup.removeAllViews();
        if (labelsDefs != null && labelsDefs.size() > 0) {
            recommendLabelGroup.setVisibility(View.VISIBLE);
            noRecommendLabelText.setVisibility(View.GONE);
        } else {
            noRecommendLabelText.setVisibility(View.VISIBLE);
            recommendLabelGroup.setVisibility(View.GONE);
            return;
        }
        for (LabelsDef r : labelsDefs) {
            recommendLabelGroup.addView(createRecommendView(r.getLabelName()));
        }
    }

    /**
     * Mirror of loadDoWellLabels for the need side. It maps TUTOR_SUPPLY to TUTOR_DEMAND and
     * GOODAT to NEED, and uses firstLoadDemand, needDeletedNames and needLabelNames.
     */
    private void loadNeedLabels(boolean loadLableFromServer) {
        if (labelType == LabelsDef.LabelType.TUTOR_SUPPLY || labelType == LabelsDef.LabelType.TUTOR_DEMAND) {
            labelType = LabelsDef.LabelType.TUTOR_DEMAND;
        } else if (labelType == LabelsDef.LabelType.GOODAT || labelType == LabelsDef.LabelType.NEED) {
            labelType = LabelsDef.LabelType.NEED;
        }
        if (firstLoadDemand) {
            firstLoadDemand = false;
            LabelApi.getUserLabels("", labelType);
        }
        labelRelations = LabelApi.getDbUserLabels("", labelType);
        removeDuplicateRelations(labelRelations, needDeletedNames);
        if ((labelRelations == null || labelRelations.size() <= 0) && (needLabelNames == null || needLabelNames.size() <= 0)) {
            myNoLabelText.setVisibility(View.VISIBLE);
            myLabelGroup.setVisibility(View.GONE);
            myLabelGroup.removeAllViews();
        } else {
            showRelations(labelRelations, labelType);
            for (String labelName : needLabelNames) {
                myLabelGroup.addView(createLabelViewByName(labelName));
            }
            myLabelGroup.setVisibility(View.VISIBLE);
            myNoLabelText.setVisibility(View.GONE);
        }

        if (loadLableFromServer) {
            recommendLabelGroup.removeAllViews();
            LabelApi.getRecommendLabelsRandom(labelType, 10, null);
        }
        loadRecommendLabels();

        inputEdit.setText("");
        labelAdapter = new AutoCompleteTextViewAdapter<>(this, R.layout.autocomplete_textview_item, recommendLabels);
        inputEdit.setAdapter(labelAdapter);
    }

    /**
     * Applies the mode to the group and to each child. Every child is cast to LabelItemView, so
     * the group must hold only label chips.
     */
    private void setEditMode(boolean bEditable) {
        editMode = bEditable;
        myLabelGroup.setEditable(editMode);
        int count = myLabelGroup.getChildCount();
        LabelItemView labelItemView = null;
        for (int i = 0; i < count; i++) {
            labelItemView = (LabelItemView) myLabelGroup.getChildAt(i);
            if (editMode) {
                labelItemView.enterEditMode();
            } else {
                labelItemView.exitEditMode();
            }
        }
    }

    /**
     * Scans the chips in order, comparing names with TextUtils.equals, which also treats two nulls
     * as equal.
     */
    private boolean containsLabel(String name) {
        if (myLabelGroup == null || myLabelGroup.getChildCount() <= 0) {
            return false;
        }
        for (int i = 0; i < myLabelGroup.getChildCount(); i++) {
            LabelItemView labelItemView = (LabelItemView) myLabelGroup.getChildAt(i);
            if (TextUtils.equals(labelItemView.getName(), name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A tap adds the chip's name when the group holds fewer than maxLabelCount chips, then removes
     * the chip from the recommendations. At the limit, for example five chips with maxLabelCount
     * 5, only a toast appears. Either way, edit mode is closed afterwards. The chip is removed
     * even when addLabel rejects the name.
     */
    private View createRecommendView(String name) {
        final LabelItemView view = LabelItemView.createRecommend(this, labelType, name, getAppTheme());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 添加标签
                if (myLabelGroup.getChildCount() >= maxLabelCount) {
                    ToastUtils.showText(LableManageActivity.this, "最多能添加" + maxLabelCount + "个标签");
                } else {
                    addLabel(view.getName());
                    recommendLabelGroup.removeView(view);
                    recommendLabelGroup.invalidate();
                }
                if (myLabelGroup.isEditable()) {
                    setEditMode(false);
                }

            }
        });
        return view;
    }

    /**
     * Wraps a bare name in a relation with no labelId, so the chip counts as unsaved and a tap
     * shows the not-saved toast.
     */
    private View createLabelViewByName(String name) {
        LabelRelationDef labelRelationDef = new LabelRelationDef();
        LabelsDef labelsDef = new LabelsDef();
        labelsDef.setLabelName(name);
        labelRelationDef.setLabelDef(labelsDef);
        return createLabelView(labelRelationDef);
    }

    /**
     * Takes the name out of the current side's pending list and records it as deleted whether or
     * not it was pending, so a saved relation with that name stays hidden on later reloads. Only
     * the first chip with that name is removed from the group.
     */
    private void removeLabel(String name) {
        Timber.i("removeTag >>> name = %s", name);
        if (labelType == LabelsDef.LabelType.TUTOR_DEMAND || labelType == LabelsDef.LabelType.NEED) {
            if (needLabelNames.contains(name)) {
                needLabelNames.remove(name);
            }
            needDeletedNames.add(name);
        } else if (labelType == LabelsDef.LabelType.TUTOR_SUPPLY || labelType == LabelsDef.LabelType.GOODAT) {
            if (goodAtLabelNames.contains(name)) {
                goodAtLabelNames.remove(name);
            }
            goodAtDeletedNames.add(name);
        }
        if (myLabelGroup != null && myLabelGroup.getChildCount() > 0) {
            for (int i = 0; i < myLabelGroup.getChildCount(); i++) {
                LabelItemView labelItemView = (LabelItemView) myLabelGroup.getChildAt(i);
                if (TextUtils.equals(labelItemView.getName(), name)) {
                    myLabelGroup.removeViewAt(i);
                    break;
                }
            }
        }
        updateEmptyState();
    }

    /**
     * Returns both pending lists under the two extra keys with RESULT_OK, then closes. The lists
     * hold only the names added in this session, not the saved ones.
     */
    private void returnResult() {
        hideSoftInput();
        Intent _intent = new Intent(LableManageActivity.this, LabelActivity.class);
        _intent.putStringArrayListExtra("yuanjiao.intent.action.LEFT_LABLE_NAMES", (ArrayList<String>) needLabelNames);
        _intent.putStringArrayListExtra("yuanjiao.intent.action.RIGHT_LABLE_NAMES", (ArrayList<String>) goodAtLabelNames);
        setResult(RESULT_OK, _intent);
        finishActivity();
    }

    /**
     * Collects the names of every chip now in the group, saved and pending alike, in display
     * order. An empty group gives an empty list.
     */
    private List<String> collectLabelNames() {
        List<String> labelNames = new ArrayList<>();
        if (myLabelGroup != null && myLabelGroup.getChildCount() > 0) {
            for (int i = 0; i < myLabelGroup.getChildCount(); i++) {
                LabelItemView labelItemView = (LabelItemView) myLabelGroup.getChildAt(i);
                labelNames.add(labelItemView.getName());
            }
        }
        return labelNames;
    }

    private void hideKeyboard() {
        ActivityLauncher.hideActivityKeyboard(this);
    }

    /**
     * Hides the keyboard through the input's window token, unlike hideKeyboard, which goes through
     * the activity.
     */
    private void hideSoftInput() {
        ActivityLauncher.hideKeyboard(this, inputEdit.getWindowToken());
    }

    /**
     * 从sharedPreferences中加载默认推荐标签
     */
    private void loadRecommendLabels() {
        // Each type reads its own preference key holding a comma-separated list; for example
        // "a,b,c" becomes three entries. split without a limit drops trailing empty strings. An
        // empty or missing value leaves recommendLabels unchanged.
        if (labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
            String labelStrings = AppPrefs.getString(this, AppPrefs.userPrefsName, "all_tutor_supply_recommend_labels", "");
            if (!TextUtils.isEmpty(labelStrings)) {
                recommendLabels = labelStrings.split(",");
            }
        }
        else if (labelType == LabelsDef.LabelType.TUTOR_DEMAND) {
            String labelStrings = AppPrefs.getString(this, AppPrefs.userPrefsName, "all_tutor_demand_recommend_labels", "");
            if (!TextUtils.isEmpty(labelStrings)) {
                recommendLabels = labelStrings.split(",");
            }
        }
        else if (labelType == LabelsDef.LabelType.GOODAT) {
            String labelStrings = AppPrefs.getString(this, AppPrefs.userPrefsName, "all_interest_recommend_labels", "");
            if (!TextUtils.isEmpty(labelStrings)) {
                recommendLabels = labelStrings.split(",");
            }
        } else if (labelType == LabelsDef.LabelType.NEED) {
            String labelStrings = AppPrefs.getString(this, AppPrefs.userPrefsName, "all_need_recommend_labels", "");
            if (!TextUtils.isEmpty(labelStrings)) {
                recommendLabels = labelStrings.split(",");
            }
        }
    }

    /**
     * 恢复上次选择
     */
    private void restoreSelection() {
        Timber.i("loadData >>> ");

        // Checks the radio button for the type, then loads that tab and refreshes its
        // recommendations. Checking a different button also fires the group's listener, which
        // takes a snapshot and loads the tab as well. Called from onResume, so it runs on every
        // return to the screen.
        if (labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
            ((RadioButton) findViewById(R.id.lable_management_radio_do_well)).setChecked(true);
            loadDoWellLabels(true);
        } else if (labelType == LabelsDef.LabelType.TUTOR_DEMAND) {
            ((RadioButton) findViewById(R.id.lable_management_radio_needs)).setChecked(true);
            loadNeedLabels(true);
        } else if (labelType == LabelsDef.LabelType.GOODAT) {
            ((RadioButton) findViewById(R.id.lable_management_radio_do_well)).setChecked(true);
            loadDoWellLabels(true);
        } else if (labelType == LabelsDef.LabelType.NEED) {
            ((RadioButton) findViewById(R.id.lable_management_radio_needs)).setChecked(true);
            loadNeedLabels(true);
        }
    }

    private void initView() {

        // labelType must already be set by initFromIntent, since the header and the limit depend
        // on it.
        if (labelType == LabelsDef.LabelType.NEED || labelType == LabelsDef.LabelType.GOODAT) {
            setHeaderText("标签管理");
            maxLabelCount = 10;
        } else if (labelType == LabelsDef.LabelType.TUTOR_DEMAND || labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
            setHeaderText("家教标签管理");
            maxLabelCount = 5;
        }

        showHeaderBackBtn(true);
        // The OK button only submits. The screen closes later, when a successful WB_ADD_LABEL
        // event arrives.
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitLabels();
            }
        });

        typeRadioGroup = (RadioGroup) findViewById(R.id.lable_management_radiogroup);
        myLabelGroup = (LableViewGroup) findViewById(R.id.lable_management_my_lable_group);
        recommendLabelGroup = (LableViewGroup) findViewById(R.id.lable_management_recomment_lable_group);
        myNoLabelText = (TextView) findViewById(R.id.lable_management_my_no_lable);
        noRecommendLabelText = (TextView) findViewById(R.id.lable_management_no_recomment_lable);
        noRecommendLabelText.setVisibility(View.GONE);
        myNoLabelText.setVisibility(View.GONE);

        inputEdit = (AutoCompleteTextView) findViewById(R.id.lable_management_input_et);
        addButton = (TextView) findViewById(R.id.lable_management_add_btn);

        // Hard cap of 12 characters. The watcher below further cuts any text containing Chinese to
        // 6.
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 键盘回车事件
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: "ab汉字cdef" has 8 characters and contains Chinese, so it is cut to
                // "ab汉字cd" with the cursor at the end. setText runs this watcher again, but the
                // new length of 6 does not exceed the limit, so it stops there. Non-Chinese text
                // is never cut here; the length filter stops it at 12, and the toast appears at
                // that length.
                String editText = inputEdit.getText().toString();
                if (containsChinese(editText)) {
                    if (editText.length() > 6) {
                        inputEdit.setText(editText.substring(0, 6));
                        inputEdit.setSelection(6);
                        ToastUtils.showText(LableManageActivity.this, "标签名最长6个汉字");
                    }
                } else {
                    if (editText.length() >= 12) {
                        ToastUtils.showText(LableManageActivity.this, "标签名最长12个英文字符");
                    }
                }
            }
        });
        labelAdapter = new AutoCompleteTextViewAdapter<>(this, R.layout.autocomplete_textview_item, recommendLabels);
        inputEdit.setAdapter(labelAdapter);
        // Suggestions appear after one typed character.
        inputEdit.setThreshold(1);
        inputEdit.setDropDownBackgroundResource(R.drawable.wb3_drop_down_item_bg);
        inputEdit.setDropDownVerticalOffset(1);
        inputEdit.setMaxLines(6);

        inputEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myLabelGroup.isEditable()) {
                    setEditMode(false);
                }
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String text = inputEdit.getText().toString();

                // 先关闭编辑状态
                if (myLabelGroup.isEditable()) {
                    setEditMode(false);
                    return;
                }
                // The limit counts every chip shown, saved and pending.
                if (myLabelGroup.getChildCount() >= maxLabelCount) {
                    ToastUtils.showText(LableManageActivity.this, "最多能添加" + maxLabelCount + "个标签");
                    return;
                }
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.showText(LableManageActivity.this, "标签名不能为空");
                    return;
                }
                addLabel(text);
                // The input is cleared even when addLabel rejected the name.
                inputEdit.setText("");
            }
        });

        regetButton = (TextView) findViewById(R.id.lable_management_reget);
        regetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 刷新推荐标签列表
                LabelApi.getRecommendLabelsRandom(labelType, 10, null);
            }
        });

        typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The names are collected before the reload replaces the chips, so each snapshot
                // holds the tab being left.
                switch (checkedId) {
                    case R.id.lable_management_radio_do_well:
                        goodAtSelectedNames = collectLabelNames();
                        loadDoWellLabels(true);
                        break;
                    case R.id.lable_management_radio_needs:
                        needSelectedNames = collectLabelNames();
                        loadNeedLabels(true);
                        break;
                }
            }
        });
    }

    /**
     * Sends the visible names under labelType. Then, if a snapshot of the other side exists, it
     * sends that under the paired type: TUTOR_SUPPLY with TUTOR_DEMAND, GOODAT with NEED. A
     * snapshot is null until the radio listener sets it, and an empty one is not sent.
     */
    private void submitLabels() {
        LabelApi.addLabels(getMyUid(), labelType, collectLabelNames());
        if (labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
            // 发布擅长标签需要同步需求标签
            if (goodAtSelectedNames != null && goodAtSelectedNames.size() > 0) {
                LabelApi.addLabels(getMyUid(), LabelsDef.LabelType.TUTOR_DEMAND, goodAtSelectedNames);
            }
        } else if (labelType == LabelsDef.LabelType.TUTOR_DEMAND) {
            // 发布需求标签需要同步发布擅长标签
            if (needSelectedNames != null && needSelectedNames.size() > 0) {
                LabelApi.addLabels(getMyUid(), LabelsDef.LabelType.TUTOR_SUPPLY, needSelectedNames);
            }
        } else if (labelType == LabelsDef.LabelType.NEED) {
            // 发布需求标签需要同步兴趣标签
            if (needSelectedNames != null && needSelectedNames.size() > 0) {
                LabelApi.addLabels(getMyUid(), LabelsDef.LabelType.GOODAT, needSelectedNames);
            }
        } else if (labelType == LabelsDef.LabelType.GOODAT) {
            // 发布兴趣标签需要同步需求标签
            if (goodAtSelectedNames != null && goodAtSelectedNames.size() > 0) {
                LabelApi.addLabels(getMyUid(), LabelsDef.LabelType.NEED, goodAtSelectedNames);
            }
        }
    }

    /**
     * Shows the group when it has any chip and the empty text otherwise. It runs after each add or
     * remove.
     */
    private void updateEmptyState() {
        if (myLabelGroup != null && myLabelGroup.getChildCount() > 0) {
            myLabelGroup.setVisibility(View.VISIBLE);
            myNoLabelText.setVisibility(View.GONE);
        } else {
            myNoLabelText.setVisibility(View.VISIBLE);
            myLabelGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // 关闭键盘
        hideSoftInput();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lable_management_layout);
        // Registered before any request is made, so the answers to requests started in onResume
        // reach onEventMainThread. onDestroy unregisters it.
        EventBus.getDefault().register(this);

        initFromIntent(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread, and only status 200 is handled. Recommendations are
     * shown only when the result's type ordinal equals the current labelType, so a late answer for
     * a tab already left is dropped. WB_GET_LABELS reloads the current tab from the database
     * without a new recommendation request. WB_ADD_LABEL returns the result and closes the screen.
     */
    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.WB_GET_RECOMMEND_LABELS_RANDOM == event.getEventType()) {

            DebugLog.logInfo(TAG, "WB_GET_RECOMMEND_LABELS_RANDOM");
            if (event.getStatus() == 200) {
                HashMap<String, Object> resultMap = new HashMap<>();
                resultMap = (HashMap<String, Object>) event.getData();

                // 删除之前缓存的数据
                if (labelsDefs != null) {
                    labelsDefs.clear();
                }

                labelsDefs = (List<LabelsDef>) resultMap.get("labels");
                int labelType_int = (int) resultMap.get("type");
                if (labelType.ordinal() == labelType_int) {
                    showRecommendLabels(labelsDefs, labelType);
                }
            }
        } else if (ApiEvent.EventType.WB_GET_LABELS == event.getEventType()) {
            if (event.getStatus() == 200) {
                if (labelType == LabelsDef.LabelType.TUTOR_SUPPLY || labelType == LabelsDef.LabelType.GOODAT) {
                    loadDoWellLabels(false);
                } else if (labelType == LabelsDef.LabelType.TUTOR_DEMAND || labelType == LabelsDef.LabelType.NEED) {
                    loadNeedLabels(false);
                }
            }
        } else if (ApiEvent.EventType.WB_ADD_LABEL == event.getEventType()) {
            if (event.getStatus() == 200) {
                returnResult();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one after onCreate.
        restoreSelection();
    }

    /**
     * Tests one character at a time against a character range and returns true at the first match.
     * An empty string gives false; "abc汉" returns true at index 3.
     */
    public boolean containsChinese(String content) {
        for (int i = 0; i < content.length(); i++) {
            String str = content.substring(i, i + 1);
            if (str.matches("[\\u4e00-\\u9fa5]+")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only for touches that no child view handled. From API 11, a touch inside
        // myLabelGroup's bounds, compared with its position in its parent, goes to the default
        // handler, and a touch outside leaves edit mode. On older versions only the keyboard is
        // hidden.
        hideKeyboard();
        if (Build.VERSION.SDK_INT >= 11) {
            float viewLeft = myLabelGroup.getX();
            float viewTop = myLabelGroup.getY();

            int viewWidth = myLabelGroup.getMeasuredWidth();
            int viewHeight = myLabelGroup.getMeasuredHeight();
            if (event.getX() > viewLeft && event.getX() < (viewLeft + viewWidth) && event.getY() > viewTop && event.getY() < (viewTop + viewHeight)) {
                return super.onTouchEvent(event);
            } else {
                setEditMode(false);
            }
        }
        return false;
    }
}
