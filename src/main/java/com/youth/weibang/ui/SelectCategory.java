/*
 * Lets the user pick a contact category, returns its id, and echoes back the uid and notification
 * fields the caller passed in. Categories come from the local database through CategoryListDef.
 * initData reads the extras and picks a category to preselect, and initView builds the list
 * adapter from that state, so initData must run first. New categories are created through
 * ContactSync.addCategory from a dialog, with a waiting dialog shown until the WB_ADD_CATEGORY
 * event arrives on the main thread, after which the list is reloaded.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.ListViewSelectCategoryAdapter;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.ApiEvent.EventType;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.WaitingDialogHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 选择分组界面
 */
public class SelectCategory extends BaseActivity {
    public static final String TAG = SelectCategory.class.getSimpleName();

    /**
     * Text seen by onTextChanged on the last edit, checked by afterTextChanged to enforce the
     * 20-character limit.
     */
    CharSequence lastText;
    /**
     * Cursor bounds captured in afterTextChanged just before an overlong edit is trimmed.
     */
    int selectionStart;
    int selectionEnd;

    private ListView categoryListView;
    private ListViewSelectCategoryAdapter categoryAdapter;

    private List<CategoryListDef> categories;
    private CustomDialog createDialog;
    private Button sureButton;
    private Button cancelButton;
    private EditText nameEditText;
    private PrintButton addButton;
    private WaitingDialogHelper loadingDialog;

    /**
     * Category to preselect, taken from the "cid" extra, or the friends category when that is
     * empty.
     */
    private String categoryId;

    private String uid = "";
    private int notifyType = 0;
    /**
     * A non-empty value skips the confirmation dialog on OK.
     */
    private String notifyId = "";

    private View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // When launched with a notification id the selection is returned at once; otherwise
            // the user first confirms moving the contact into the selected category.
            if (!TextUtils.isEmpty(notifyId)) {

                returnSelectedCategory();

            } else {

                String msg = "确认将TA移动至【" + categoryAdapter.getSelectedName() + "】";

                DialogUtil.showNormalTextDialog(SelectCategory.this, "温馨提示", msg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        returnSelectedCategory();

                    }
                });

            }

        }
    };

    private void returnSelectedCategory() {

        // An empty id means nothing is selected, so a toast is shown and the screen stays open.
        String id = categoryAdapter.getSelectedId();

        if (!TextUtils.isEmpty(id)) {

            Intent intent = new Intent();
            // uid, notifytype and notifyid go back unchanged so the caller can match the result to
            // the contact or notification it started with.
            intent.putExtra("cid", id);
            intent.putExtra("uid", uid);
            intent.putExtra("notifytype", notifyType);
            intent.putExtra("notifyid", notifyId);
            setResult(RESULT_OK, intent);
            finish();

        } else {
            ToastUtils.showText(SelectCategory.this, "请选择分组");
        }

    }


    private void loadCategories() {

        // Replaces the list reference with a fresh database read; the adapter only sees the new
        // list after setCategories.
        categories = CategoryListDef.getDbCategoryList();
    }

    private void showCreateDialog() {
        // The dialog is shown before its window content is set, so the layout views are looked up
        // after show().
        createDialog = new CustomDialog(SelectCategory.this);
        createDialog.show();
        Window window = createDialog.getWindow();
        window.setContentView(R.layout.dialog_normal_edit_text);
        TextView title = (TextView) window.findViewById(R.id.dialog_normal_edit_text_header);
        title.setText("创建分组");
        final TextView lbTv = (TextView) window.findViewById(R.id.dialog_normal_edit_text_lb_tv);
        nameEditText = (EditText) window.findViewById(R.id.dialog_normal_edit_text_editer);
        // The Done action and the Enter key are reported as handled, so neither gets further
        // processing; other keys are left to default handling.
        nameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    return true;
                }
                if (event != null) {

                    if (event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
                        return false;
                    }
                    return true;

                } else {
                    return false;
                }
            }
        });
        nameEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

                // The counter shows characters left out of 20; for example, 15 typed shows 5.
                int len = 20 - nameEditText.length();
                lbTv.setText(len + "");

                selectionStart = nameEditText.getSelectionStart();
                selectionEnd = nameEditText.getSelectionEnd();

                // When the edit pushed the text past 20 characters, the character just before the
                // cursor is removed, the text is set again, and the cursor is put back where it
                // was before the removal.
                if (lastText.length() > 20) {

                    s.delete(selectionStart - 1, selectionEnd);

                    int tempSelection = selectionStart;
                    nameEditText.setText(s);
                    nameEditText.setSelection(tempSelection);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                lastText = s;
            }
        });
        sureButton = (Button) window.findViewById(R.id.dialog_normal_edit_text_sure_btn);
        cancelButton = (Button) window.findViewById(R.id.dialog_normal_edit_text_cancel_btn);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.logInfo(TAG, "sure button clicked");
                String name = nameEditText.getText().toString();

                // Strips leading and then trailing spaces but never below one character, so "  ab
                // " becomes "ab" while a lone " " stays as it is.
                while (name.startsWith(" ")) {
                    if (name.length() >= 2) {
                        name = name.substring(1);
                    } else {
                        break;
                    }
                }

                while (name.endsWith(" ")) {
                    if (name.length() >= 2) {
                        name = name.substring(0, name.length() - 1);
                    } else {
                        break;
                    }
                }

                // Only the request is sent here; the outcome arrives as a WB_ADD_CATEGORY event,
                // which dismisses the waiting dialog shown next.
                ContactSync.addCategory(name);

                loadingDialog = new WaitingDialogHelper(SelectCategory.this, "创建分组中...");
                loadingDialog.show();
                createDialog.cancel();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.logInfo(TAG, "cancel button clicked");
                createDialog.cancel();
            }
        });
    }


    private void initData() {

        Intent intent = getIntent();
        if (intent != null) {
            uid = intent.getStringExtra("uid");
            notifyType = intent.getIntExtra("notifytype", 0);
            notifyId = intent.getStringExtra("notifyid");

            categoryId = intent.getStringExtra("cid");
        }

        loadCategories();

        // 如果未设置分组ID，选中"我的好友"分组
        if (TextUtils.isEmpty(categoryId)) {
            // Stops at the first category with that name; if none matches, categoryId stays empty
            // and nothing is preselected.
            for (CategoryListDef def : categories) {
                if (TextUtils.equals(def.getCategoryName(), "我的好友")) {
                    categoryId = def.getCategoryId();
                    break;
                }
            }
        }
    }

    private void initView() {
        showHeaderBackBtn(true);
        setHeaderText("选择分组");
        setsecondImageView(R.string.wb_title_ok, okClickListener);

        // The adapter gets the list loaded by initData and the preselected id.
        categoryAdapter = new ListViewSelectCategoryAdapter(SelectCategory.this, categories);
        categoryAdapter.setSelectedId(categoryId);
        categoryListView = (ListView) findViewById(R.id.select_group_listview);
        categoryListView.setAdapter(categoryAdapter);
        addButton = (PrintButton) findViewById(R.id.select_category_add_btn);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCreateDialog();
            }
        });
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_category_listview);
        // Registered before any create request can be sent, so the WB_ADD_CATEGORY reply is
        // received.
        EventBus.getDefault().register(this);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(ApiEvent event) {

        if (EventType.WB_ADD_CATEGORY == event.getType()) {

            // The waiting dialog is closed whatever the result code; codes other than 200 change
            // nothing else.
            loadingDialog.dismiss();

            switch (event.getCode()) {
                case 1:
                    break;
                case 200:
                    // 选中新建分组
                    String name = "";
                    // Missing or non-string data leaves the name empty, and the current selection
                    // is kept.
                    if (event.getData() != null && event.getData() instanceof String) {
                        name = (String) event.getData();
                    }

                    // The list is read again from the database and given to the adapter, so the
                    // redraw shows the current categories.
                    loadCategories();
                    categoryAdapter.setCategories(categories);


                    if (!TextUtils.isEmpty(name)) {
                        // The returned string is passed to setSelectedId as the selection key.
                        categoryAdapter.setSelectedId(name);
                    }

                    categoryAdapter.notifyDataSetChanged();
                    break;
            }

        }

    }
}
