/*
 * Lets the user edit their hobby labels: it shows the labels stored in the local database, a row
 * of recommended labels from the API, and an input box whose autocomplete names come from
 * preferences. Pending edits live in two name lists, one of additions and one of removals, and
 * they survive reloads: loadLabels drops removed names from the database result and showMyLabels
 * appends added names not already shown. API replies arrive through EventBus on the main thread
 * and either refresh the label rows or, after a successful save, finish with a result. The title
 * bar confirm button submits every name currently shown in the label group.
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
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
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
import java.util.Map;

import timber.log.Timber;

public class HobbyLabelManageActivity extends BaseActivity {
   private static String TAG = HobbyLabelManageActivity.class.getSimpleName();

   private LableViewGroup myLabelGroup;
   private LableViewGroup recommendLabelGroup;
   private TextView myNoLabelView;
   private TextView noRecommendLabelView;
   private TextView regetButton;
   private AutoCompleteTextView inputEdit;
   private TextView addButton;

   /**
    * Kept in step with myLabelGroup.isEditable() by setEditMode; while true, tapping a label does
    * not open its detail page.
    */
   private boolean editMode = false;
   /**
    * Stays null when the preference string is empty, and is handed to the adapter as is.
    */
   private String[] recommendLabelNames;//用于自动补全的标签名数组

   /**
    * Read by removeHiddenLabels on each reload, so a deleted label stays hidden even when the
    * database still returns it.
    */
   private List<String> removedLabelNames; //要删除的标签列表
   /**
    * Appended by showMyLabels after the database labels, and sent back as the activity result in
    * finishWithResult.
    */
   private List<String> addedLabelNames; //添加的标签列表

   private List<LabelRelationDef> labelRelations;
   private List<LabelsDef> recommendLabels;
   private LabelsDef.LabelType labelType;

   @Override
   public String getKey() {
      return TAG;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.hobby_label_manage_layout);

      // Registration here pairs with unregister in onDestroy; while registered, onEventMainThread
      // receives every ApiEvent.
      EventBus.getDefault().register(this);

      initData(getIntent());
      initView();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      EventBus.getDefault().unregister(this);
   }

   @Override
   protected void onPause() {
      super.onPause();
   }

   @Override
   protected void onResume() {
      super.onResume();
      // Runs on every resume; the WB_GET_LABELS reply reloads from the database without asking for
      // new recommendations.
      requestLabels();
   }

   private void initData(Intent intent) {
      recommendLabels = new ArrayList<LabelsDef>();
      addedLabelNames = new ArrayList<String>(10);
      removedLabelNames = new ArrayList<String>();
      labelType = LabelsDef.LabelType.HOBBY;

      // Stored as one comma-separated string; with a value of "a,b,c", split gives three
      // suggestion names.
      String allHobbyRecommendLabels = AppPrefs.getString(this, AppPrefs.userPrefsName, "all_hobby_recommend_labels", "");
      if (!TextUtils.isEmpty(allHobbyRecommendLabels)) {
         recommendLabelNames = allHobbyRecommendLabels.split(",");
      }
   }

   private void initView() {
      // 此界面的标题
      setHeaderText("爱好标签管理");
      // 此界面的显示返回按钮
      this.showHeaderBackBtn(true);
      setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            submitLabels();
         }
      });

      myLabelGroup = (LableViewGroup) this.findViewById(R.id.hobby_lable_management_my_lable_group);
      recommendLabelGroup = (LableViewGroup) this.findViewById(R.id.hobby_lable_management_recomment_lable_group);
      myNoLabelView = (TextView) this.findViewById(R.id.hobby_lable_management_my_no_lable);
      noRecommendLabelView = (TextView) this.findViewById(R.id.hobby_lable_management_no_recomment_lable);
      noRecommendLabelView.setVisibility(View.GONE);
      myNoLabelView.setVisibility(View.GONE);
      inputEdit = (AutoCompleteTextView) this.findViewById(R.id.hobby_lable_management_input_et);
      addButton = (TextView) this.findViewById(R.id.hobby_lable_management_add_btn);

      // Caps any input at 12 characters; afterTextChanged then trims further to 6 once a Chinese
      // character is present.
      InputFilter[] filters = {new InputFilter.LengthFilter(12)};
      inputEdit.setFilters(filters);

      // Consumes the done action and the Enter key and does nothing else, so a label is only added
      // through the add button.
      inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
         @Override
         public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
               return true;
            } else if (event != null) {
               if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                  return true;
               }
               return false;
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
            String input = inputEdit.getText().toString();
            // Example: "ab中文字符串x" has 8 characters and contains Chinese, so it is cut to its first
            // 6, "ab中文字符", with the cursor at the end. The setText call fires this watcher again,
            // but 6 is not above 6, so it stops. Plain text only gets a toast at 12, because the
            // length filter already blocks more.
            if (hasChineseChars(input) && input.length() > 6) {
               inputEdit.setText(input.substring(0, 6));
               inputEdit.setSelection(6);
               ToastUtils.showText(HobbyLabelManageActivity.this, "标签名最长6个汉字");
            } else if (!hasChineseChars(input) && input.length() >= 12) {
               ToastUtils.showText(HobbyLabelManageActivity.this, "标签名最长12个英文字符");
            }
         }
      });

      // AutoCompleteTextView
      AutoCompleteTextViewAdapter<String> adapter = new AutoCompleteTextViewAdapter<String>(this, R.layout.autocomplete_textview_item, recommendLabelNames);
      // A threshold of 1 shows matching suggestions after the first typed character.
      inputEdit.setAdapter(adapter);
      inputEdit.setThreshold(1);
      inputEdit.setDropDownBackgroundResource(R.drawable.wb3_drop_down_item_bg);
      inputEdit.setDropDownVerticalOffset(1);
      inputEdit.setMaxLines(6);

      inputEdit.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // 如果myLabelGroup编辑时，点击输入框使得myLabelGroup结束编辑
            if (myLabelGroup.isEditable()) {
               setEditMode(false);
            }
         }
      });

      addButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {

            String input = inputEdit.getText().toString();
            // While the label group is in edit mode, the first tap only leaves edit mode and adds
            // nothing; a second tap adds.
            if (myLabelGroup.isEditable()) {
               setEditMode(false);
               return;
            }
            // The limit counts views in the group, so it covers database labels and pending
            // additions together.
            if (myLabelGroup.getChildCount() >= 10) {
               ToastUtils.showText(HobbyLabelManageActivity.this, "最多能添加10个标签");
               return;
            }

            if (!TextUtils.isEmpty(input)) {
               addTag(input);
               inputEdit.setText("");
               return;
            } else {
               ToastUtils.showText(HobbyLabelManageActivity.this, "标签名不能为空");
               return;
            }
         }
      });


      regetButton = (TextView) this.findViewById(R.id.hobby_lable_management_reget);
      regetButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // The reply comes back as a WB_GET_RECOMMEND_LABELS_RANDOM event, which replaces the
            // recommended row.
            LabelApi.getRecommendLabelsRandom(labelType, 10, null);
         }
      });

      loadLabels(true);
   }

   private void loadLabels(boolean isRequestRecommentLabel) {
      // The argument also assigns the hobby type to the labelType field before the local database
      // query runs.
      labelRelations = LabelApi.getDbUserLabels("", labelType= LabelsDef.LabelType.HOBBY);
      removeHiddenLabels(labelRelations);
      if (labelRelations != null && labelRelations.size() > 0) {
         showMyLabels(labelRelations, labelType);
         myLabelGroup.setVisibility(View.VISIBLE);
         myNoLabelView.setVisibility(View.GONE);
      } else if (addedLabelNames != null && addedLabelNames.size() > 0) {
         showMyLabels(labelRelations, labelType);
         myLabelGroup.setVisibility(View.VISIBLE);
         myNoLabelView.setVisibility(View.GONE);
      } else {
         myNoLabelView.setVisibility(View.VISIBLE);
         myLabelGroup.setVisibility(View.GONE);
      }

      if (isRequestRecommentLabel) {
         // Clears the old recommendations at once; the event handler fills the row again when the
         // reply arrives.
         recommendLabelGroup.removeAllViews();
         LabelApi.getRecommendLabelsRandom(labelType, 10, null);
      }
   }

   private void removeHiddenLabels(List<LabelRelationDef> labelRelations) {
      if (labelRelations != null && labelRelations.size() > 0) {
         Iterator<LabelRelationDef> iterator = labelRelations.iterator();
         while (iterator.hasNext()) {
            LabelRelationDef relation = iterator.next();
            // A relation without a label definition is matched under the empty name.
            String name = relation.getLabelDef() == null ? "" : relation.getLabelDef().getLabelName();
            if (removedLabelNames.contains(name)) {
               iterator.remove();
            }
         }
      }
   }

   private void showMyLabels(List<LabelRelationDef> labelRelations, LabelsDef.LabelType type) {
      myLabelGroup.removeAllViews();
      if (labelRelations != null) {
         for (LabelRelationDef relation : labelRelations) {
            View child = createLabelView(relation);
            myLabelGroup.addView(child);
         }
      }
      // containsTag checks the views just added, so a pending name that the database now also
      // returns appears only once.
      for (String newName : addedLabelNames) {
         if (!containsTag(newName)) {
            myLabelGroup.addView(createAddedLabelView(newName));
         }
      }
   }


   private void showRecommendLabels(List<LabelsDef> labels, LabelsDef.LabelType type) {
      recommendLabelGroup.removeAllViews();
      // A null or empty list hides the row and shows the placeholder text instead.
      if (labels != null && labels.size() > 0) {
         recommendLabelGroup.setVisibility(View.VISIBLE);
         noRecommendLabelView.setVisibility(View.GONE);
         for (LabelsDef relation : labels) {
            View child = createRecommendLabelView(relation.getLabelName());
            recommendLabelGroup.addView(child);
         }
      } else {
         noRecommendLabelView.setVisibility(View.VISIBLE);
         recommendLabelGroup.setVisibility(View.GONE);
      }
   }

   private void setEditMode(boolean editMode) {
      this.editMode = editMode;
      myLabelGroup.setEditable(editMode);
      int count = myLabelGroup.getChildCount();
      // Casts every child to LabelItemView, so the group must hold only views built by
      // createLabelView.
      for (int i = 0; i < count; i++) {
         LabelItemView item = (LabelItemView) myLabelGroup.getChildAt(i);
         if (editMode) {
            item.enterEditMode();
         } else {
            item.exitEditMode();
         }
      }
   }

   private View createLabelView(final LabelRelationDef labelRelationDef) {
      String labelName = labelRelationDef.getLabelDef() == null ? "" : labelRelationDef.getLabelDef().getLabelName();
      // Locally added labels come from a fresh LabelRelationDef, so their praise count is whatever
      // that new object holds.
      LabelItemView labelView = LabelItemView.create(this, labelType, labelName, labelRelationDef.getPraiseCount(), this.getAppTheme());
      labelView.setOnLongClickListener(new View.OnLongClickListener() {
         @Override
         public boolean onLongClick(View v) {
            setEditMode(true);
            return true;
         }
      });
      labelView.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            if (!editMode) {
               // A label built by createAddedLabelView gets no id, so tapping it shows a not-saved
               // toast instead of the detail page.
               if (!TextUtils.isEmpty(labelRelationDef.getLabelId())) {
                  Intent intent = new Intent(HobbyLabelManageActivity.this, LableDetailActivity.class);
                  Bundle bundle = new Bundle();
                  bundle.putSerializable("label", labelRelationDef);
                  intent.putExtras(bundle);
                  HobbyLabelManageActivity.this.startActivity(intent);
               } else {
                  ToastUtils.showText(HobbyLabelManageActivity.this, "您还没有保存该标签");
               }
            }
         }
      });
      labelView.setBigLabelDelListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Removes by the name captured when the view was built, not by the view itself.
            removeTag(labelName);
         }
      });

      return labelView;
   }


   private View createRecommendLabelView(final String labelName) {
      final LabelItemView labelView = LabelItemView.createRecommend(this, labelType, labelName, this.getAppTheme());
      labelView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // The count check matches the add button; on success the recommended view leaves its
            // row, and a tap always ends edit mode.
            if (myLabelGroup.getChildCount() >= 10) {
               ToastUtils.showText(HobbyLabelManageActivity.this, "最多能添加10个标签");
            } else {
               addTag(labelView.getName());
               recommendLabelGroup.removeView(labelView);
               recommendLabelGroup.invalidate();
            }
            if (editMode) {
               setEditMode(false);
            }
         }
      });

      return labelView;
   }

   private View createAddedLabelView(String newName) {
      // Wraps the bare name in a relation so that added labels share the click, long-click and
      // delete behaviour of stored ones.
      LabelRelationDef relationDef = new LabelRelationDef();
      LabelsDef labelsDef = new LabelsDef();
      labelsDef.setLabelName(newName);
      relationDef.setLabelDef(labelsDef);

      return createLabelView(relationDef);
   }

   private void addTag(String text) {
      Timber.i("addTag >>> name = %s", text);
      if (TextUtils.isEmpty(text)) {
         ToastUtils.showText(HobbyLabelManageActivity.this, "标签不能为空");
         return;
      } else if (!containsTag(text)) {
         addedLabelNames.add(text);
         if (removedLabelNames.contains(text)) {
               removedLabelNames.remove(text); //删除后又添加该标签，则撤消删除
         }
         myLabelGroup.addView(createAddedLabelView(text));
         updateEmptyState();
      } else {
         ToastUtils.showText(HobbyLabelManageActivity.this, "已有该标签");
         return;
      }
   }

   private void removeTag(String text) {
      Timber.i("removeTag >>> name = %s", text);
      if (addedLabelNames.contains(text)) {
         addedLabelNames.remove(text);
      }
      // Recorded even for names that were only pending additions, which also keeps any database
      // copy hidden on reload.
      removedLabelNames.add(text);

      if (myLabelGroup != null && myLabelGroup.getChildCount() > 0) {
         // Only the first view with a matching name is removed; the loop stops there.
         for (int i = 0; i < myLabelGroup.getChildCount(); i++) {
            LabelItemView item = (LabelItemView) myLabelGroup.getChildAt(i);
            if (TextUtils.equals(item.getName(), text)) {
               myLabelGroup.removeViewAt(i); // 在View中移除标签
               break;
            }
         }
      }

      updateEmptyState();
   }

   private void updateEmptyState() {
      // Switches between the label group and the empty text based only on the current child count.
      if (myLabelGroup != null && myLabelGroup.getChildCount() > 0) {
         myLabelGroup.setVisibility(View.VISIBLE);
         myNoLabelView.setVisibility(View.GONE);
      } else {
         myNoLabelView.setVisibility(View.VISIBLE);
         myLabelGroup.setVisibility(View.GONE);
      }
   }

   private boolean containsTag(String text) {
      // Exact, case-sensitive name match over the group's children; an empty group gives false.
      if (myLabelGroup !=null && myLabelGroup.getChildCount() > 0) {
         for (int i = 0; i < myLabelGroup.getChildCount(); i++) {
            LabelItemView item = (LabelItemView) myLabelGroup.getChildAt(i);
            if (TextUtils.equals(item.getName(), text)) {
               return true;
            }
         }
      }
      return false;
   }

   private void requestLabels() {
      // The result arrives as a WB_GET_LABELS event and triggers loadLabels(false).
      LabelApi.getUserLabels("", LabelsDef.LabelType.HOBBY);
   }

   private void finishWithResult() {
      hideInputMethod();
      Intent data = new Intent(HobbyLabelManageActivity.this, LabelActivity.class);
      // Returns only the names added in this session, not the full set; the cast holds because
      // initData creates an ArrayList.
      data.putStringArrayListExtra("yuanjiao.intent.action.LEFT_LABLE_NAMES", (ArrayList<String>) addedLabelNames);
      setResult(RESULT_OK, data);
      finishActivity();
   }

   private List<String> collectLabelNames() {
      List<String> labelNames = new ArrayList<String>();
      // Names come in display order; the saved set is exactly what is shown, so removed labels are
      // dropped by their absence.
      if (myLabelGroup != null && myLabelGroup.getChildCount() > 0) {
         for (int i = 0; i < myLabelGroup.getChildCount(); i++) {
            LabelItemView item = (LabelItemView) myLabelGroup.getChildAt(i);
            labelNames.add(item.getName());
         }
      }

      return labelNames;
   }

   private void hideKeyboard() {
      ActivityLauncher.hideActivityKeyboard(this);
   }

   private void hideInputMethod() {
      ActivityLauncher.hideKeyboard(this, inputEdit.getWindowToken());
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      hideKeyboard();
      // View.getX and getY exist only from API level 11; on older devices any touch simply leaves
      // edit mode.
      if (Build.VERSION.SDK_INT >= 11) {
         float viewX = myLabelGroup.getX();
         float viewY = myLabelGroup.getY();
         int width = myLabelGroup.getMeasuredWidth();
         int height = myLabelGroup.getMeasuredHeight();
         // A touch inside the group's position and measured size goes to the default handling; a
         // touch outside it ends edit mode and is not consumed.
         if (event.getX() > viewX && event.getX() < viewX + width
                 && event.getY() > viewY && event.getY() < viewY + height) {
            return super.onTouchEvent(event);
         } else {
            setEditMode(false);
            return false;
         }
      } else {
         setEditMode(false);
         return false;
      }
   }

   @Override
   public void onBackPressed() {
      super.onBackPressed();
      hideInputMethod();
   }

   // 用于判断字符串中是否包含中文
   public boolean hasChineseChars(String str) {
      // Tests one character at a time against the CJK range 4E00–9FA5 and returns on the first
      // match; an empty string returns false.
      for (int i = 0; i < str.length(); i++) {
         String temp = str.substring(i, i + 1);
         if (temp.matches("[\\u4e00-\\u9fa5]+")) {
               return true;
         }
      }
      return false;
   }

   private void submitLabels() {
      // The save reply arrives as WB_ADD_LABEL, which either shows the error message or finishes
      // with the result.
      LabelApi.addLabels(getMyUid(), labelType, collectLabelNames());
   }



   //Api返回处理===============================================================================================================

   public void onEventMainThread(ApiEvent event) {

      // The payload is a map holding "labels" and an Integer "type"; only replies whose type
      // matches labelType's ordinal are shown, so replies for other label types are ignored.
      if (ApiEvent.EventType.WB_GET_RECOMMEND_LABELS_RANDOM == event.getEventType()) {
         DebugLog.logInfo(TAG, "WB_GET_RECOMMEND_LABELS_RANDOM");
         if (event.getStatus() == 200) {
            Map<String, Object> result = new HashMap<String, Object>();
            result = (HashMap<String, Object>)event.getData();
            if (recommendLabels != null) {
               recommendLabels.clear();
            }
            // The field is replaced by the list from the event, so the clear above only empties
            // the previous list.
            recommendLabels = (List<LabelsDef>)result.get("labels");
            int eventTypeflag = (Integer)result.get("type");
            if (labelType.ordinal() == eventTypeflag) {
               showRecommendLabels(recommendLabels, labelType);
            }
         }

      } else if (ApiEvent.EventType.WB_GET_LABELS == event.getEventType()) {

         if (event.getStatus() == 200) {
               loadLabels(false);
         }
      } else if(ApiEvent.EventType.WB_ADD_LABEL == event.getEventType()) {

         // On failure the server message is shown and the screen stays open with its pending edits
         // intact.
         if (event.getStatus() != 200) {
               ToastUtils.showText(HobbyLabelManageActivity.this, event.getMessage());
         } else {
               finishWithResult();
         }
      }
   }
}
