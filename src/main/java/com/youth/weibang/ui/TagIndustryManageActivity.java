/*
 * Lets the user whose uid comes from SyncManager.getCurrentUid() manage their tags for one
 * industry, whose id comes from the launching intent's "industry_id" extra. onCreate registers
 * with EventBus, fires LabelApi requests and then builds the views. Server replies come back as
 * ApiEvents to onEventMainThread, which rebuilds the "my" tag group from LabelApi's local lookups
 * or shows recommended tags. Tags are added from the text box or by tapping a recommendation, with
 * both paths checking a cap of 10 shown tags, and are deleted in an edit mode entered by
 * long-pressing a tag. A comma-joined list of added tag names is kept per industry in AppPrefs,
 * loaded at start and written on back or after a delete.
 */
package com.youth.weibang.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.AutoCompleteTextViewAdapter;
import com.youth.weibang.api2.LabelApi;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.def.IndustryDef;
import com.youth.weibang.def.TagIndustryDef;
import com.youth.weibang.def.TagIndustryRelationDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.LabelView;
import com.youth.weibang.widget.LableViewGroup;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class TagIndustryManageActivity extends BaseActivity {

    private static final String TAG = TagIndustryManageActivity.class.getSimpleName();

    /**
     * Set once from the intent; every LabelApi call and the AppPrefs key use it.
     */
    private String industryId;

    private TextView myNoLabelView;
    private LableViewGroup myLabelGroup;
    private TextView recommendNoLabelView;
    private LableViewGroup recommendLabelGroup;
    private TextView regetButton;
    private AutoCompleteTextView inputEditText;
    private TextView addButton;

    /**
     * Mirrors myLabelGroup's editable flag; while true, tapping a tag does not open the comment
     * screen and delete buttons are shown.
     */
    private boolean editMode = false;
    /**
     * Set only by the refresh button, so the "refreshed" toast appears for user-requested reloads
     * and not for the first load; cleared when recommendations arrive.
     */
    private boolean refreshPending = false;
    /**
     * Re-read from LabelApi on every refresh; entries whose tag definition is not found locally
     * produce no view.
     */
    private List<TagIndustryRelationDef> myRelations;
    private String[] autoCompleteItems;

    /**
     * Tag names kept across visits: seeded from AppPrefs, grown on successful adds, shrunk on
     * deletes, and written back by saveSelectedLabels.
     */
    private ArrayList<String> selectedLabels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tag_industry_manage_layout);

        // Registered before the LabelApi requests below; onDestroy unregisters.
        EventBus.getDefault().register(this);

        // Runs before initView because initView reads industryId and looks up the industry by it.
        loadIndustryFromIntent(getIntent());

        initView();
    }

    /**
     * Fires the first requests for this industry and reads whatever relations LabelApi already
     * holds; refreshMyLabels reads them again once the views exist, and again when a
     * WB_GET_TAG_INDUSTRY_INFO_LIST_BY_UID reply succeeds.
     */
    private void loadIndustryFromIntent(Intent intent) {
        selectedLabels = new ArrayList<>();
        industryId = intent.getStringExtra("industry_id");

        LabelApi.getTagIndustryDefs(SyncManager.getCurrentUid(), industryId);

        myRelations = LabelApi.findTagIndustryRelations(SyncManager.getCurrentUid(), industryId);

        LabelApi.loadIndustryInfo(industryId);

        LabelApi.getTagIndustryInfoListByUid(SyncManager.getCurrentUid(), industryId);
        // Called on the freshly created list, which matters because loadSelectedLabels appends
        // rather than replaces.
        loadSelectedLabels();
    }

    /**
     * Rebuilds the "my" group from local relation data and swaps it with the empty-text view; when
     * asked, also clears the recommendations and requests 10 new ones, which are shown later by
     * the WB_GET_RECOMMEND_TAG_INDUSTRY_INFO_LIST handler.
     */
    private void refreshMyLabels(boolean isReloadRecommend) {
        myRelations = LabelApi.findTagIndustryRelations(SyncManager.getCurrentUid(), industryId);
        if (myRelations != null && myRelations.size() > 0) {
            addMyLabelsToGroup(myRelations);
            myLabelGroup.setVisibility(View.VISIBLE);
            myNoLabelView.setVisibility(View.GONE);
        } else {
            myNoLabelView.setVisibility(View.VISIBLE);
            myLabelGroup.setVisibility(View.GONE);
        }
        if (isReloadRecommend) {
            recommendLabelGroup.removeAllViews();
            LabelApi.getRecommendTagIndustryInfoList(industryId, 10, null);
        }
    }

    /**
     * Every call discards the existing views, so after a rebuild the delete handler calls
     * setEditMode(true) again to show delete buttons on the new ones.
     */
    private void addMyLabelsToGroup(List<TagIndustryRelationDef> relations) {
        DebugLog.logInfo(TAG,"enter addMyLableToGroup");
        myLabelGroup.removeAllViews();
        for (final TagIndustryRelationDef relation : relations) {
            TagIndustryDef tagIndustryDef = LabelApi.findTagIndustryById(relation.getTagIndustryId());
            if (tagIndustryDef!=null) {
                // Only resolved definitions get a view, so the child count used for the 10-tag
                // limit can be lower than the relation count.
                final LabelView label = LabelView.createBigLabelSimpleWithPraise(this, tagIndustryDef.getTagIndustryName(), relation.getPraiseCount(), relation.getBadReviewCount());
                label.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        setEditMode(true);
                        return true;
                    }
                });
                label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In edit mode a tap does nothing, leaving the delete button as the only
                        // action.
                        if (!editMode) {
                            Intent intent = new Intent(TagIndustryManageActivity.this, TagIndustryTagCommentActivity.class);
                            intent.putExtra("industry_relation_id", relation.getUserTagIndustryId());
                            startActivity(intent);
                        }
                    }
                });
                label.setBigLabelDelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        DialogUtil.showNormalTextDialog(TagIndustryManageActivity.this, "温馨提示", "删除该标签将会同时删除该标签下的所有评价和评论，确定删除？", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Only the request is sent here; the group changes when the
                                // WB_REMOVE_TAG_INDUSTRY_BY_USER_TAG_INDUSTRY_ID event reports
                                // success.
                                LabelApi.removeUserTagIndustry(relation.getUserTagIndustryId());
                            }
                        });
                    }
                });
                myLabelGroup.addView(label);
            }
        }
    }

    /**
     * Each child is cast to LabelView, which holds because addMyLabelsToGroup adds nothing else to
     * this group.
     */
    private void setEditMode(boolean editMode) {
        this.editMode = editMode;
        myLabelGroup.setEditable(editMode);
        for (int i = 0; i < myLabelGroup.getChildCount(); ++i) {
            LabelView label = (LabelView) myLabelGroup.getChildAt(i);
            if (editMode) {
                label.showDelButton();
            } else {
                label.hideDelButton();
            }
        }
    }

    /**
     * A null name, such as an add event without data, is ignored.
     */
    private void addSelectedLabel(String tagName) {
        if (tagName != null) {
            selectedLabels.add(tagName);
        }
    }

    /**
     * List.remove(Object) drops only the first equal entry.
     */
    private void removeSelectedLabel(String tagName) {
        if (tagName != null && selectedLabels.contains(tagName)) {
            selectedLabels.remove(tagName);
        }
    }

    /**
     * Clears old recommendations first, so repeated replies replace rather than stack; a null or
     * empty list shows the empty-text view instead.
     */
    private void showRecommendLabels(List<TagIndustryDef> list) {
        recommendLabelGroup.removeAllViews();
        if (list != null && list.size() > 0) {
            recommendLabelGroup.setVisibility(View.VISIBLE);
            recommendNoLabelView.setVisibility(View.GONE);

            for (final TagIndustryDef tagIndustryDef : list) {
                final LabelView label = LabelView.createBigLabelSimple(this, tagIndustryDef.getTagIndustryName());
                label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The limit counts views in the "my" group, so a tag whose add is still
                        // awaiting its reply is not yet counted.
                        if (myLabelGroup.getChildCount() >= 10) {
                            ToastUtils.showText(TagIndustryManageActivity.this,"最多能添加10个标签");
                        } else {
                            // The recommendation disappears at once, before the server answers the
                            // add request sent next.
                            recommendLabelGroup.removeView(label);
                            recommendLabelGroup.invalidate();
                            LabelApi.addTagIndustryByUid(industryId, tagIndustryDef.getTagIndustryName());
                            if (myLabelGroup.isEditable()) {
                                setEditMode(false);
                            }
                        }
                    }
                });
                recommendLabelGroup.addView(label);
            }
        } else {
            recommendNoLabelView.setVisibility(View.VISIBLE);
            recommendLabelGroup.setVisibility(View.GONE);
        }
    }

    private void hideSoftKeyboard() {
        //隐藏软件盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
    }

    /**
     * Reads the comma-joined names saved for this industry: "a,b" adds "a" and then "b". An empty
     * or missing value clears the list.
     */
    private void loadSelectedLabels() {
        if (selectedLabels == null) {
            selectedLabels = new ArrayList<String>();
        }
        String ids = null;
        ids = AppPrefs.getTagIndustryIds(this, industryId);
        if (!TextUtils.isEmpty(ids)) {
            String[] preHobbyIds = ids.split(",");
            for (int i = 0; i < preHobbyIds.length; i++) {
                selectedLabels.add(preHobbyIds[i]);
            }
        } else {
            selectedLabels.clear();
        }

    }

    /**
     * Joins names with commas and drops the trailing one: ["a","b"] builds "a,b," and then "a,b".
     * An empty or null list stores an empty string, which loadSelectedLabels later reads as no
     * names.
     */
    private void saveSelectedLabels() {

        if (selectedLabels != null && selectedLabels.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < selectedLabels.size(); i++) {
                sb.append(selectedLabels.get(i));
                sb.append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            DebugLog.logInfo(TAG, "saveSelectLabelsPreferences >>>  pre hobby ids = " + sb.toString());
            AppPrefs.setTagIndustryIds(this, industryId, sb.toString());
        }else {
            AppPrefs.setTagIndustryIds(this, industryId, "");
        }
    }

    /**
     * init headerview, input area, add button, recommend lablegroup and my lable group
     */
    private void initView() {
        // The header title is set only when the industry is already known locally.
        IndustryDef industryDef = LabelApi.findIndustryById(industryId);
        if (industryDef!=null) {
            setHeaderText(industryDef.getIndustryName() + "标签管理");
        }
        showHeaderBackBtn(true);

        myLabelGroup = (LableViewGroup)findViewById(R.id.tag_industry_manage_my_lable_group);
        recommendLabelGroup = (LableViewGroup)findViewById(R.id.tag_industry_manage_recomment_lable_group);
        myNoLabelView = (TextView)findViewById(R.id.tag_industry_manage_my_no_lable);
        recommendNoLabelView = (TextView)findViewById(R.id.tag_industry_manage_no_recomment_lable);
        recommendNoLabelView.setVisibility(View.GONE);
        myNoLabelView.setVisibility(View.GONE);

        inputEditText = (AutoCompleteTextView)findViewById(R.id.tag_industry_manage_input_et);
        addButton = (TextView)findViewById(R.id.tag_industry_manage_add_btn);

        //限制最长输入字数为12
        InputFilter[] filter = {new InputFilter.LengthFilter(12)};
        // The filter caps input at 12 characters before the watcher below applies its tighter
        // 6-character rule for text containing Chinese.
        inputEditText.setFilters(filter);

        // Done and Enter are consumed here and add nothing; a tag is added only through addButton.
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    return true;
                }
                if(event != null){
                    return event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                }
                return false;
            }
        });
        AutoCompleteTextViewAdapter adapter = new AutoCompleteTextViewAdapter(this,
                R.layout.autocomplete_textview_item, autoCompleteItems);
        inputEditText.setAdapter(adapter);
        inputEditText.setThreshold(1);//设置最小多少字符才开始提示tips
        inputEditText.setDropDownBackgroundResource(R.drawable.wb3_drop_down_item_bg);

        inputEditText.setDropDownVerticalOffset(1);
        inputEditText.setMaxLines(6);
        inputEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the input leaves edit mode, as a touch outside the tag group does.
                if (myLabelGroup.isEditable()) {
                    setEditMode(false);
                }
            }
        });
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // If any character is a CJK ideograph, the whole text is cut to 6 characters: a
                // 9-character mixed input keeps its first 6 with the cursor at the end. Other text
                // is already capped at 12 by the filter, so reaching 12 only shows a toast.
                String input = inputEditText.getText().toString();
                if (containsChinese(input)) {
                    if (input.length() > 6) {
                        // setText runs this watcher again, but the new length of 6 passes the
                        // check, so it does not recurse further.
                        inputEditText.setText(input.substring(0, 6));
                        inputEditText.setSelection(6);
                        ToastUtils.showText(TagIndustryManageActivity.this, "标签名最长6个汉字");
                    }
                } else {
                    if (input.length() < 12) {
                        return;
                    }
                    ToastUtils.showText(TagIndustryManageActivity.this, "标签名最长12个英文字符");
                }

            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tagName = inputEditText.getText().toString();
                Timber.i("OnClickListener tagName = %s", tagName);
                // In edit mode the first tap only leaves edit mode and adds nothing.
                if (myLabelGroup.isEditable()) {
                    setEditMode(false);
                } else {
                    if (myLabelGroup.getChildCount() >= 10) {
                        ToastUtils.showText(TagIndustryManageActivity.this,"最多能添加10个标签");
                    } else {
                        // Only empty text is rejected; the name is sent as typed and the outcome
                        // arrives as WB_ADD_TAG_INDUSTRY.
                        if(!TextUtils.isEmpty(tagName)) {
                            LabelApi.addTagIndustryByUid(industryId, tagName);
                        } else {
                            ToastUtils.showText(TagIndustryManageActivity.this,"标签名不能为空");
                        }
                    }
                }
            }
        });

        regetButton = (TextView)findViewById(R.id.tag_industry_manage_reget);
        regetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the coming reply as user-requested; showRecommendLabels clears the old
                // list when it arrives.
                refreshPending = true;
                LabelApi.getRecommendTagIndustryInfoList(industryId, 10, null);
            }
        });

        // The views exist from here on, so local relations can be drawn and the first
        // recommendation request sent.
        refreshMyLabels(true);
    }

    /**
     * Tests one character at a time against the CJK Unified Ideographs range U+4E00 to U+9FA5 and
     * stops at the first match; an empty string returns false.
     */
    public boolean containsChinese(String input) {
        for (int i = 0; i < input.length(); i++) {
            String s = input.substring(i, i + 1);
            if (s.matches("[\\u4e00-\\u9fa5]+")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs on the main thread, so the handlers update views directly. For each event type only
     * errCode 200 leads to a refresh; adds also show toasts for other codes.
     */
    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.WB_GET_TAG_INDUSTRY_INFO_LIST_BY_UID == event.getType()) {
            if (event.getErrCode() == 200) {
                refreshMyLabels(false);
            }
        } else if (ApiEvent.EventType.WB_GET_RECOMMEND_TAG_INDUSTRY_INFO_LIST == event.getType()) {
            if (event.getErrCode() == 200) {
                HashMap<String,Object> map = (HashMap<String,Object>)event.getData();
                if (map != null) {
                    // Taken from the "labels" key; a missing key gives null, which
                    // showRecommendLabels shows as no recommendations.
                    List<TagIndustryDef> recommendTagIndustryDefs = (List<TagIndustryDef>)map.get("labels");
                    if (refreshPending) {
                        ToastUtils.showText(TagIndustryManageActivity.this, "推荐标签已刷新");
                    }
                    refreshPending = false;
                    showRecommendLabels(recommendTagIndustryDefs);
                }
            }
        } else if (ApiEvent.EventType.WB_ADD_TAG_INDUSTRY == event.getType()) {
            int errCode = event.getErrCode();
            switch (errCode) {
                case 200:
                    refreshMyLabels(false);
                    inputEditText.setText("");
                    // The event data is taken as the added tag name; it joins selectedLabels but
                    // reaches AppPrefs only on back or after a later delete.
                    addSelectedLabel((String)event.getData());
                    break;
                // 80901 gets its own message; every other non-200 code shows the generic failure
                // toast.
                case 80901:
                    ToastUtils.showText(TagIndustryManageActivity.this, "已有该标签");
                    break;
                default:
                    ToastUtils.showText(TagIndustryManageActivity.this, "标签添加失败");
                    break;
            }
        } else if (ApiEvent.EventType.WB_REMOVE_TAG_INDUSTRY_BY_USER_TAG_INDUSTRY_ID == event.getType()) {
            if (event.getErrCode() == 200) {
                if (event.getData() != null) {
                    removeSelectedLabel((String)event.getData());
                    // Saved at once so the stored list reflects the deletion even if the activity
                    // never sees a back press.
                    saveSelectedLabels();
                }
                refreshMyLabels(false);
                // The rebuilt views are put back into edit mode so the user can keep deleting.
                setEditMode(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The selection is saved and the result is set before super.onBackPressed(), whose default
        // back handling may finish the activity at once and so send the result set by then.
        hideSoftKeyboard();
        saveSelectedLabels();
        // The returned intent only names TagIndustryActivity and carries no extras; the caller
        // receives result code 9.
        setResult(9, new Intent(this, TagIndustryActivity.class));
        super.onBackPressed();
        finish();
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so no ApiEvents reach the activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives only touches that no child view consumed. A touch inside myLabelGroup's bounds goes
     * to the default handling; any other touch leaves edit mode and is reported as unhandled.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float labelViewGroupX = myLabelGroup.getX();
        float labelViewGroupY = myLabelGroup.getY();
        int labelViewWidth = myLabelGroup.getMeasuredWidth();
        int labelViewHeight = myLabelGroup.getMeasuredHeight();
        if ( event.getX() > labelViewGroupX && event.getX() < (labelViewGroupX + labelViewWidth)
                && event.getY() > labelViewGroupY && event.getY() < (labelViewGroupY + labelViewHeight)) {
            return super.onTouchEvent(event);
        } else {
            setEditMode(false);
            return false;
        }
    }
}
