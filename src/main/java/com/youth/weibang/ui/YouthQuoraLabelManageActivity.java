/*
 * Lets the user view, add and delete their own labels of two kinds, YOUTH_QUIZ and YOUTH_ANS, and
 * add labels from a recommended set. onCreate reads the starting kind from the intent, loads the
 * autocomplete vocabulary and the saved selected label ids from AppPrefs, then builds the views
 * and shows one tab. Each add or delete goes out through LabelApi and returns as an ApiEvent on
 * the EventBus. onEventMainThread then redraws the current tab from the locally stored labels and
 * updates the two selected-id lists. onBackPressed calls saveSelectedLabels, which writes both
 * lists back to preferences as comma-joined strings.
 */
package com.youth.weibang.ui;

import android.annotation.SuppressLint;
import android.content.ContentValues;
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
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.AutoCompleteTextViewAdapter;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.LabelApi;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.LabelItemView;
import com.youth.weibang.widget.LabelView;
import com.youth.weibang.widget.LableViewGroup;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class YouthQuoraLabelManageActivity extends BaseActivity{

    /**
     * Serves both as the key returned by getKey and as the log tag for DebugLog.
     */
    private final static String TAG = YouthQuoraLabelManageActivity.class.getSimpleName();

    /**
     * The tab currently shown. Radio changes overwrite it, and every LabelApi call, refresh and
     * event filter reads it, so it must be set before those run.
     */
    private LabelsDef.LabelType labelType;

    private TextView myEmptyText, recommendEmptyText;

    private LableViewGroup myLabelGroup ,recommendLabelGroup;

    private TextView addButton;
    private TextView regetButton;
    private AutoCompleteTextView labelInput;

    private AutoCompleteTextViewAdapter<String> labelAdapter;
    private RadioGroup radioGroup;

    private TextView myLabelTitle;

    /**
     * Mirrors myLabelGroup's editable state. The label click handler reads it so that taps made
     * while delete buttons are showing do not open the details screen.
     */
    private boolean editMode = false;

    /**
     * Holds the list from the latest recommendation event. Per-tab copies live in the two fields
     * below.
     */
    private List<LabelsDef> randomLabels; // 随机生成的标签
    private List<LabelsDef> ansRecommendLabels; // 保存推荐标签（已经随机生成好的）
    private List<LabelsDef> quizRecommendLabels; // 保存推荐标签（已经随机生成好的）
    private List<LabelRelationDef> myLabelRelations; //我的标签
    /**
     * Comma-split from the tab's preference string and fed to the autocomplete adapter. It stays
     * null until a non-empty preference has been read.
     */
    private String[] allRecommendLabels;

    private ArrayList<String> quizSelectedIds; // 已选中的标签ID
    private ArrayList<String> ansSelectedIds; // 已选中的标签ID

    /**
     * Each flag starts true and is cleared on the first refresh of its tab.
     */
    private boolean ansFirstLoad = true;
    private boolean quizFirstLoad = true;

    @Override
    public String getKey() {
        return TAG;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.youth_quora_label_manage_layout);

        // Registers before any LabelApi call is made in initView, so the replies to those calls
        // can reach onEventMainThread. The registration is dropped in onDestroy.
        EventBus.getDefault().register(this);

        // Must run before initView, which builds the adapter from allRecommendLabels and picks the
        // tab to check from labelType.
        readLabelType(getIntent());

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // 返回时保存已选的标签
        saveSelectedLabels();
        Intent intent = new Intent(this, YouthQuoraMapActivity.class);
        // The caller receives result code 6 together with an intent whose component is
        // YouthQuoraMapActivity.
        setResult(6, intent);
        finish();
    }


    /**
     * Records the id of a label that was just added, using the ContentValues carried by a
     * successful WB_ADD_LABEL event. label_type is compared with the enum ordinals to pick the
     * list. A type matching neither kind is ignored.
     */
    private void addSelectedLabel(ContentValues cv) {
        if (cv == null) {
            return;
        }
        String labelId = cv.getAsString("label_id");
        int labelType = cv.getAsInteger("label_type");

        if (LabelsDef.LabelType.YOUTH_QUIZ.ordinal() == labelType) {
            quizSelectedIds.add(labelId);
        } else if (LabelsDef.LabelType.YOUTH_ANS.ordinal() == labelType) {
            ansSelectedIds.add(labelId);
        }

    }

    /**
     * Undoes addSelectedLabel after a successful removal. ArrayList.remove(Object) drops only the
     * first matching id, so any later duplicate of that id stays in the list.
     */
    private void removeSelectedLabel(ContentValues cv) {

        if (cv == null) {
            return;
        }

        String labelId = cv.getAsString("label_id");
        int labelType = cv.getAsInteger("label_type");

        if (LabelsDef.LabelType.YOUTH_QUIZ.ordinal() == labelType) {
            if (quizSelectedIds == null) {
                return;
            }
            if (!quizSelectedIds.contains(labelId)) {
                return;
            }

            quizSelectedIds.remove(labelId);

        } else if (LabelsDef.LabelType.YOUTH_ANS.ordinal() == labelType) {
            if (ansSelectedIds == null) {
                return;
            }
            if (!ansSelectedIds.contains(labelId)) {
                return;
            }

            ansSelectedIds.remove(labelId);
        }

    }

    private void readLabelType(Intent intent){

        // When the extra is missing, the YOUTH_QUIZ ordinal is used as the default.
        // LabelType.getType turns that int back into the enum.
        labelType = LabelsDef.LabelType.getType(intent.getIntExtra(LableManageActivity.labelTypeExtra, LabelsDef.LabelType.YOUTH_QUIZ.ordinal()));

        loadRecommendLabels();
        // Both selection lists are filled from preferences, since saveSelectedLabels writes both
        // keys.
        loadSelectedLabels();
    }

    private void initView() {

        setHeaderText("我的标签");
        showHeaderBackBtn(true);



        radioGroup = (RadioGroup) findViewById(R.id.yq_lable_management_radiogroup);
        myLabelGroup = (LableViewGroup) findViewById(R.id.yq_lable_management_my_lable_group);
        recommendLabelGroup = (LableViewGroup) findViewById(R.id.yq_lable_management_recomment_lable_group);
        myEmptyText = (TextView) findViewById(R.id.yq_lable_management_my_no_lable);
        recommendEmptyText = (TextView) findViewById(R.id.yq_lable_management_no_recomment_lable);

        recommendEmptyText.setVisibility(View.GONE);
        myEmptyText.setVisibility(View.GONE);
        labelInput = (AutoCompleteTextView) findViewById(R.id.yq_lable_management_input_et);
        addButton = (TextView) findViewById(R.id.yq_lable_management_add_btn);
        myLabelTitle = (TextView) findViewById(R.id.yq_lable_management_mylabel_title);

        // Caps raw input at 12 characters. The watcher below then tightens this to 6 characters
        // whenever any Chinese character is present.
        labelInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});

        labelInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true marks the action as handled, so the view skips its default
                // handling. Nothing is submitted from the keyboard; labels are only sent through
                // addButton or a recommendation tap.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    return true;
                }
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });


        labelInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

                String labelName = labelInput.getText().toString();
                // 判断是否包含中文
                if (containsChinese(labelName)) {
                    // 含有中文，限制输入6个文字即可
                    if (labelName.length() > 6) {
                        // setText fires afterTextChanged again. On that second pass the length is
                        // 6, which is not above 6, so the recursion stops. Example: a 7-character
                        // Chinese entry is cut to its first 6 characters, and the cursor is placed
                        // at the end.
                        labelInput.setText(labelName.substring(0, 6));
                        labelInput.setSelection(6);
                        ToastUtils.showText(YouthQuoraLabelManageActivity.this, "标签名最长6个汉字");
                    }
                } else {
                    // 纯英文，可以输入12个字符左右
                    if (labelName.length() >= 12) {
                        ToastUtils.showText(YouthQuoraLabelManageActivity.this, "标签名最长12个英文字符");
                    }

                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        labelAdapter = new AutoCompleteTextViewAdapter<>(YouthQuoraLabelManageActivity.this,R.layout.autocomplete_textview_item,allRecommendLabels);
        labelInput.setAdapter(labelAdapter);
        // With a threshold of 1, suggestions from allRecommendLabels appear after the first typed
        // character.
        labelInput.setThreshold(1);
        labelInput.setDropDownBackgroundResource(R.drawable.wb3_drop_down_item_bg);
        labelInput.setDropDownVerticalOffset(1);
        labelInput.setMaxLines(6);

        labelInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(myLabelGroup.isEditable()){
                    setEditMode(false);
                }
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String label = labelInput.getText().toString();

                // While delete buttons are showing, the first press only leaves edit mode, and
                // nothing is sent.
                if(myLabelGroup.isEditable()){
                    setEditMode(false);
                    return;
                }

                // The limit counts the views in myLabelGroup, one per label, so it reflects the
                // labels drawn at the last refresh. The server reply comes back as a WB_ADD_LABEL
                // event.
                if(myLabelGroup.getChildCount() >= 10){

                        ToastUtils.showText(YouthQuoraLabelManageActivity.this, "最多能添加10个标签");
                }else{
                    if (!TextUtils.isEmpty(label)) {
                        LabelApi.addLabel(labelType, label);

                    } else {
                        ToastUtils.showText(YouthQuoraLabelManageActivity.this,"标签名不能为空");
                    }
                }
            }
        });

        regetButton = (TextView) findViewById(R.id.yq_lable_management_reget);
        // Hidden, but still wired up. A click would request 10 random recommendations, and the
        // result arrives as WB_GET_RECOMMEND_LABELS_RANDOM.
        regetButton.setVisibility(View.GONE);
        regetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LabelApi.getRecommendLabelsRandom(labelType , 10 , null);
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // labelType is switched before the refresh because the refresh methods pass the
                // field to every LabelApi call.
                switch (checkedId){
                    case R.id.yq_lable_management_radio_do_well:
                        labelType = LabelsDef.LabelType.YOUTH_ANS;

                        refreshAnsView(true);
                        break;

                    case R.id.yq_lable_management_radio_needs:
                        labelType = LabelsDef.LabelType.YOUTH_QUIZ;
                        refreshQuizView(true);
                        break;



                }
            }
        });

        RadioButton ansType = (RadioButton) findViewById(R.id.yq_lable_management_radio_do_well);
        ansType.setText("专家特长");
        RadioButton quizType = (RadioButton) findViewById(R.id.yq_lable_management_radio_needs);

        // Only users that ContactSync reports as youth-quora users get both tabs. Everyone else
        // sees only the YOUTH_QUIZ tab, and the selector is hidden.
        if (ContactSync.isYouthQuoraUser(SyncManager.getCurrentUid())) {
            if(labelType == LabelsDef.LabelType.YOUTH_ANS){
                // Checking a button in the group also triggers the listener above, so the tab can
                // be refreshed twice here. The first-load flags keep the API requests to one per
                // tab.
                ansType.setChecked(true);
                refreshAnsView(true);
            }else{
                quizType.setChecked(true);
                refreshQuizView(true);
            }

            ansType.setVisibility(View.VISIBLE);

            radioGroup.setVisibility(View.VISIBLE);
            View baseLineView = findViewById(R.id.yq_lable_management_baseline);
            baseLineView.setVisibility(View.VISIBLE);

        } else {
            findViewById(R.id.yq_lable_management_baseline).setVisibility(View.GONE);
            radioGroup.setVisibility(View.GONE);
            ansType.setVisibility(View.GONE);
            quizType.setChecked(true);
            refreshQuizView(true);
        }


    }

    /**
     * 判断是否包含中文
     */
    public boolean containsChinese(String string) {
        // Tests one single-character substring at a time against the range U+4E00 to U+9FA5, and
        // returns at the first match. Example: "ab中" returns true at index 2. An empty string
        // returns false.
        for (int i = 0, len = string.length(); i < len; i++){
            String item =  string.substring(i, i + 1);
            if (item.matches("[\\u4e00-\\u9fa5]+")){
                return true;
            }
        }
        return false;

    }

    /***
     * 刷新专家特长视图
     */
    private void refreshAnsView(boolean getRecommend) {
        // The first visit to each tab fetches the user labels and requests the full recommendation
        // set (count -1). The flag is per tab, so switching back never repeats these calls for the
        // life of the activity.
        if(ansFirstLoad){
            ansFirstLoad = false;
            // The server reply arrives later as WB_GET_LABELS, which calls this method again to
            // redraw from the updated local store.
            LabelApi.getUserLabels("", labelType);
            LabelApi.getRecommendLabelsRandom(labelType , -1 , null);
        }

        myLabelTitle.setText("我的专家特长标签(点击标签查看详情)");
        // Reads the locally stored labels at once, so the tab shows whatever is cached while the
        // fetch above is still pending.
        myLabelRelations = LabelApi.getDbUserLabels("", labelType);
        if(myLabelRelations != null && myLabelRelations.size() > 0){
            showMyLabels(myLabelRelations, labelType);
            myLabelGroup.setVisibility(View.VISIBLE);
            myEmptyText.setVisibility(View.GONE);
        }else{
            myEmptyText.setVisibility(View.VISIBLE);
            myLabelGroup.setVisibility(View.GONE);
            // Clears stale views so that setEditMode and the 10-label limit, which both walk or
            // count the children, do not see the previous tab's labels.
            myLabelGroup.removeAllViews();
        }

        // ansRecommendLabels stays null until the first recommendation event for this kind
        // arrives, so the empty text is shown until then.
        showRecommendLabels(ansRecommendLabels, LabelsDef.LabelType.YOUTH_ANS);

        // Re-reads the vocabulary for the current labelType. If that preference is empty, the
        // method returns early and the previous array is kept.
        loadRecommendLabels();

        labelInput.setText("");
        // A new adapter is built from the array just read, so the suggestions follow the tab
        // shown.
        labelAdapter = new AutoCompleteTextViewAdapter<>(YouthQuoraLabelManageActivity.this,R.layout.autocomplete_textview_item,allRecommendLabels);
        labelInput.setAdapter(labelAdapter);
    }

    /***
     * 刷新问题标签视图
     */
    private void refreshQuizView(boolean getRecommend) {
        // Follows the same first-visit pattern as the YOUTH_ANS tab, using its own flag.
        if(quizFirstLoad){
            quizFirstLoad = false;
            LabelApi.getUserLabels("", labelType);
            LabelApi.getRecommendLabelsRandom(labelType , -1 , null);
        }


        // YOUTH_QUIZ labels get the plain title. Their click handler in showMyLabels does nothing,
        // so no details hint is shown.
        myLabelTitle.setText("我的标签");
        myLabelRelations = LabelApi.getDbUserLabels("", labelType);
        if(myLabelRelations != null && myLabelRelations.size() > 0){
            showMyLabels(myLabelRelations, labelType);
            myLabelGroup.setVisibility(View.VISIBLE);
            myEmptyText.setVisibility(View.GONE);
        }else{
            myEmptyText.setVisibility(View.VISIBLE);
            myLabelGroup.setVisibility(View.GONE);
            myLabelGroup.removeAllViews();
        }



        showRecommendLabels(quizRecommendLabels, LabelsDef.LabelType.YOUTH_QUIZ);

        loadRecommendLabels();

        labelInput.setText("");
        labelAdapter = new AutoCompleteTextViewAdapter<>(YouthQuoraLabelManageActivity.this,R.layout.autocomplete_textview_item,allRecommendLabels);
        labelInput.setAdapter(labelAdapter);

    }


    /**
     * 显示我的标签
     */
    private void showMyLabels(List<LabelRelationDef> rels ,final LabelsDef.LabelType type) {
        // The group is rebuilt from scratch on every refresh. New views start without delete
        // buttons, so callers that need edit mode must reapply it afterwards.
        myLabelGroup.removeAllViews();
        for (final LabelRelationDef rel : rels) {
            // A relation without a label definition is drawn with an empty name rather than being
            // skipped.
            final LabelView labelView = LabelView.createBigLabelWithPraise(this, type, rel.getLabelDef() == null ? "" : rel.getLabelDef().getLabelName(), rel.getPraiseCount(), rel.getBadReviewCount());
            labelView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // A long press on any label puts the whole group into edit mode, showing
                    // delete buttons on every label.
                    setEditMode(true);

                    return true;
                }
            });

            labelView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Only YOUTH_ANS labels open a details screen. The whole relation object is
                    // passed to it as a Serializable under the key "label".
                    if (type == LabelsDef.LabelType.YOUTH_ANS) {
                        if (editMode) {
                            return;
                        }

                        Intent intent = new Intent(YouthQuoraLabelManageActivity.this, YouthQuoraCommentsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("label", rel);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });

            final String userLabelId = rel.getUserLabelId();

            // Passes the user-label id, which DeleteLabelListener keeps in its field labelName and
            // later sends to LabelApi.removeLabel.
            labelView.setBigLabelDelListener(new DeleteLabelListener(type, userLabelId));

            myLabelGroup.addView(labelView);

        }
    }

    /**
     * 推荐标签-显示推荐的标签（已经随机生成好的）
     */
    private void showRecommendLabels(final List<LabelsDef> randomLabels ,final LabelsDef.LabelType type) {
        // The randomLabels parameter hides the field of the same name, so only the list passed in
        // is drawn here.
        recommendLabelGroup.removeAllViews();

        if (randomLabels != null && randomLabels.size() > 0) {

            recommendLabelGroup.setVisibility(View.VISIBLE);
            recommendEmptyText.setVisibility(View.GONE);

            for (LabelsDef def : randomLabels) {
                final LabelItemView labelItemView = LabelItemView.create(this, type, def.getLabelName() ,getAppTheme());
                // 显示推荐标签
                labelItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(myLabelGroup.getChildCount() >= 10){
                            ToastUtils.showText(YouthQuoraLabelManageActivity.this, "最多能添加10个标签");
                        }else{
                            // Adds under the current labelType field, not under the type the view
                            // was created with. The two agree while this tab is the one shown.
                            LabelApi.addLabel(labelType, labelItemView.getName());
                        }

                        // A tap on a recommendation also leaves edit mode, whether or not the add
                        // was sent.
                        if(myLabelGroup.isEditable()){
                            setEditMode(false);
                        }

                    }
                });

                recommendLabelGroup.addView(labelItemView);

            }
        }else {
            recommendEmptyText.setVisibility(View.VISIBLE);
            recommendLabelGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Every child is cast to LabelView. This holds because showMyLabels is the only code shown
     * that adds views to myLabelGroup.
     */
    private void setEditMode(boolean isEditMode){

        editMode = isEditMode;

        myLabelGroup.setEditable(editMode);
        int count = myLabelGroup.getChildCount();
        for(int i=0; i<count; i++){
            LabelView labelView = (LabelView) myLabelGroup.getChildAt(i);
            if(editMode){
                labelView.showDelButton();
            }else{
                labelView.hideDelButton();
            }
        }
    }

    /**
     * greenrobot EventBus calls this on the main thread because of the method name, so views can
     * be touched directly. Each branch is chosen by event type, and most branches act only on code
     * 200.
     */
    public void onEventMainThread(ApiEvent event) {

        if(ApiEvent.EventType.WB_GET_RECOMMEND_LABELS_RANDOM == event.getEventType()){ // 获取推荐标签（随机生成好的推荐标签）

            DebugLog.logInfo(TAG, "WB_GET_RECOMMEND_LABELS_RANDOM");
            int code = event.getCode();

            switch (code){
                // Only code 200 is handled. Any other code leaves the cached recommendations and
                // the screen unchanged.
                case 200:
                    HashMap<String ,Object> labelsMap = null;
                    if(event.getData() != null){
                        labelsMap = (HashMap<String, Object>) event.getData();
                    }

                    if(labelsMap != null){
                        if (this.randomLabels != null) {
                            // This clears the previous list object before the field is pointed at
                            // the new one. The per-tab lists therefore take copies through addAll,
                            // so this clear on a later event cannot empty them.
                            this.randomLabels.clear();
                        }
                        int labelsType = (Integer) labelsMap.get("type");
                        randomLabels = (List<LabelsDef>) labelsMap.get("labels");


                        // An empty result leaves the cached per-tab list untouched. If it is for
                        // the current tab, showRecommendLabels below still shows the empty text.
                        if (randomLabels != null && randomLabels.size() > 0) {
                            if (labelsType == LabelsDef.LabelType.YOUTH_ANS.ordinal()) {
                                if (ansRecommendLabels == null) {
                                    ansRecommendLabels = new ArrayList<>();
                                } else {
                                    ansRecommendLabels.clear();
                                }

                                ansRecommendLabels.addAll(randomLabels);
                            } else if (labelsType == LabelsDef.LabelType.YOUTH_QUIZ.ordinal()) {
                                if (quizRecommendLabels == null) {
                                    quizRecommendLabels = new ArrayList<>();
                                } else {
                                    quizRecommendLabels.clear();
                                }

                                quizRecommendLabels.addAll(randomLabels);
                            }
                        }

                        DebugLog.logInfo(TAG, "WB_GET_RECOMMEND_LABELS_RANDOM mRecommentLabelList size = " + randomLabels.size());

                        // Results for the other kind are cached but not drawn. That tab shows them
                        // from its cache the next time it is refreshed.
                        if (labelType.ordinal() == labelsType) {
                            showRecommendLabels(randomLabels, labelType);
                        }

                    }else{
                        Timber.i("labelsMap == null");
                    }
                    break;
            }
        } else if (ApiEvent.EventType.WB_GET_LABELS == event.getEventType()) {

            if (event.getCode() != 200) {
                return;
            }

            // A successful fetch has updated the local store, so the current tab is redrawn from
            // it.
            if (labelType == LabelsDef.LabelType.YOUTH_ANS) {
                refreshAnsView(false);
            } else if (labelType == LabelsDef.LabelType.YOUTH_QUIZ) {
                refreshQuizView(false);
            } else {
                return;
            }

        } else if (ApiEvent.EventType.WB_ADD_LABEL == event.getEventType()) {

            int code = event.getCode();

            switch (code){
                case 200: // 成功
                    // Clears the typed name only on success, so the text stays available for
                    // editing after a failure.
                    labelInput.setText("");
                    if (labelType == LabelsDef.LabelType.YOUTH_ANS) {
                        refreshAnsView(false);
                    } else if (labelType == LabelsDef.LabelType.YOUTH_QUIZ) {
                        refreshQuizView(false);
                    }


                    // 记录已选的标签
                    addSelectedLabel((ContentValues) event.getData());


                    break;
                case 80901: // 标签已存在
                    ToastUtils.showText(this, "该标签已存在");
                    break;
                case 66702: // 不是青年之声的管理员
                    ToastUtils.showText(this, "您不是青年之声管理员，不能添加自定义标签");
                    break;
                default:
                    // For other codes the data is treated as a server message string. A missing or
                    // empty message falls back to a generic failure toast.
                    if(event.getData() != null){
                        String error = (String) event.getData();

                        if(!TextUtils.isEmpty(error)){
                            ToastUtils.showText(this, error);
                        }else{
                            ToastUtils.showText(this, "添加标签失败");
                        }
                    }else{
                        ToastUtils.showText(this, "添加标签失败");
                    }
                    break;
            }

        } else if (ApiEvent.EventType.WB_REMOVE_LABEL == event.getEventType()) {
            if (event.getCode() != 200) {
                ToastUtils.showText(this, "删除标签失败");
                return;
            }

            if (labelType == LabelsDef.LabelType.YOUTH_ANS) {
                refreshAnsView(false);
            } else if (labelType == LabelsDef.LabelType.YOUTH_QUIZ) {
                refreshQuizView(false);
            }

            // The refresh has just rebuilt the label views without delete buttons, so edit mode is
            // applied again to keep them visible for further deletions.
            setEditMode(true);

            // 删除已选中的标签
            if (event.getData() != null) {
                removeSelectedLabel((ContentValues) event.getData());
            }

        } else if (ApiEvent.EventType.WB_DO_GOOD_OR_BAD_REVIEW == event.getEventType()) { // 回调
            // A review changes the praise and bad-review counts shown on each label, so the
            // current tab is redrawn to pick them up.
            if (event.getCode() == 200) {
                if (labelType == LabelsDef.LabelType.YOUTH_ANS) {
                    refreshAnsView(false);
                } else if (labelType == LabelsDef.LabelType.YOUTH_QUIZ) {
                    refreshQuizView(false);
                } else {
                    return;
                }
            }
        }

    }

    /**
     * Each tab keeps its own comma-separated preference. Example: the stored value "a,b,c" becomes
     * three suggestions. An empty value returns early, leaving allRecommendLabels as it was, which
     * is null on the first call.
     */
    private void loadRecommendLabels() {
        // 获得所有标签
        if (labelType == LabelsDef.LabelType.YOUTH_ANS) {
            // 专家特长
            String s = AppPrefs.getString(YouthQuoraLabelManageActivity.this, AppPrefs.userPrefsName, "youth_ans_recommend_labels", "");

            if(TextUtils.isEmpty(s)){
                return;
            }

            DebugLog.logInfo(TAG, "mAllRecommentLabels = " + s);
            allRecommendLabels = s.split(",");
            DebugLog.logInfo(TAG, "mAllRecommentLabels size = " + allRecommendLabels.length);
        } else if (labelType == LabelsDef.LabelType.YOUTH_QUIZ) {
            // 问题标签
            String s =  AppPrefs.getString(YouthQuoraLabelManageActivity.this, AppPrefs.userPrefsName, "youth_quiz_recommend_labels", "");

            if(TextUtils.isEmpty(s)){
                return;
            }

            DebugLog.logInfo(TAG, "mAllRecommentLabels = " + s);
            allRecommendLabels = s.split(",");
            DebugLog.logInfo(TAG, "mAllRecommentLabels size = " + allRecommendLabels.length);
        } else {
            return;
        }
    }

    /**
     * 加载已添加的标签
     */
    private void loadSelectedLabels() {
        // Fresh lists are made on every call, so the clear() calls below act on lists that are
        // already empty.
        ansSelectedIds = new ArrayList<>();
        quizSelectedIds = new ArrayList<>();
        String preferenceLabels = "";

        {

            // 获取标签id
            preferenceLabels = AppPrefs.getString(YouthQuoraLabelManageActivity.this, AppPrefs.userPrefsName, "label_ans_ids", "");
            DebugLog.logInfo(TAG, "initSelectLabelsPreferences >>> pre goodat ids = " + preferenceLabels);

            if (!TextUtils.isEmpty(preferenceLabels)) {
                // String.split drops trailing empty strings. Example: "12,34," gives the two ids
                // "12" and "34".
                String[] preLabels = preferenceLabels.split(",");

                for (int i = 0; i < preLabels.length; i++) {

                    ansSelectedIds.add(preLabels[i]);
                }
            } else {
                ansSelectedIds.clear();
            }
        }

        {

            preferenceLabels = AppPrefs.getString(YouthQuoraLabelManageActivity.this, AppPrefs.userPrefsName, "label_quiz_ids", "");

            DebugLog.logInfo(TAG, "initSelectLabelsPreferences >>> pre need ids = " + preferenceLabels);

            if (!TextUtils.isEmpty(preferenceLabels)) {
                String[] preLabels = preferenceLabels.split(",");

                for (int i = 0; i < preLabels.length; i++) {

                    quizSelectedIds.add(preLabels[i]);
                }
            } else {
                quizSelectedIds.clear();
            }
        }


    }


    /**
     * 保存已选择的标签
     */
    private void saveSelectedLabels() {
        // Joins the ids with commas and then deletes the trailing comma, in the format that
        // loadSelectedLabels splits. Example: ["7","9"] becomes "7,9". An empty or null list
        // stores "".
        if (quizSelectedIds != null && quizSelectedIds.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < quizSelectedIds.size(); i++) {
                sb.append(quizSelectedIds.get(i)).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);

            AppPrefs.setString(YouthQuoraLabelManageActivity.this, AppPrefs.userPrefsName, "label_quiz_ids", sb.toString());
        } else {
            AppPrefs.setString(YouthQuoraLabelManageActivity.this, AppPrefs.userPrefsName, "label_quiz_ids", "");
        }

        if (ansSelectedIds != null && ansSelectedIds.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < ansSelectedIds.size(); i++) {
                sb.append(ansSelectedIds.get(i)).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);

            AppPrefs.setString(YouthQuoraLabelManageActivity.this, AppPrefs.userPrefsName, "label_ans_ids", sb.toString());
        } else {
            AppPrefs.setString(YouthQuoraLabelManageActivity.this, AppPrefs.userPrefsName, "label_ans_ids", "");
        }

    }

    /**
     * View.getX and getY need API 11, which is why the lint check is suppressed and the version is
     * tested below.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The Activity receives only touches that no view consumed. A touch outside myLabelGroup's
        // bounds leaves edit mode; a touch inside goes to the default handling. Below API 11
        // nothing happens and false is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            float myMinX = myLabelGroup.getX();
            float myMaxX = myMinX + myLabelGroup.getMeasuredWidth();

            float myMinY = myLabelGroup.getY();
            float myMaxY = myMinY + myLabelGroup.getMeasuredHeight();

            if (event.getX() > myMinX && event.getX() < myMaxX && event.getY() > myMinY && event.getY() < myMaxY) {
                return super.onTouchEvent(event);
            } else {
                setEditMode(false);
            }

        }

        return false;
    }

    /**
     * Opens a confirmation dialog for one label, and deletes it only through the listener handed
     * to that dialog.
     */
    private class DeleteLabelListener implements View.OnClickListener{
        private String labelName;
        private LabelsDef.LabelType labelType;

        public DeleteLabelListener(LabelsDef.LabelType labelType, String labelName) {
            this.labelName = labelName;
            this.labelType = labelType;
        }

        @Override
        public void onClick(View v) {
            DialogUtil.showNormalTextDialog(YouthQuoraLabelManageActivity.this, "温馨提示", "删除该标签将会同时删除该标签下的所有评价和评论，确定删除？", new ConfirmDeleteListener());
        }

        private class ConfirmDeleteListener implements View.OnClickListener{

            @Override
            public void onClick(View v) {
                // Sends the stored user-label id. Success comes back as WB_REMOVE_LABEL, which
                // redraws the tab and removes the id from the selected lists.
                LabelApi.removeLabel(labelType, labelName);
            }
        }
    }


}
