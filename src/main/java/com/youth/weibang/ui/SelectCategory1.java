/*
 * A category picker launched through start with request code 27 that returns the chosen category's
 * id and name. Categories are read from the local database, and the id of the category named 我的好友
 * is handed to SelectCategoryAdapter along with the list. New categories are requested through
 * ApiRequests.addCategory from an edit-text dialog. The WB_ADD_CATEGORY event then selects the new
 * id and reloads the list from the database.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.SelectCategoryAdapter;
import com.youth.weibang.api2.ApiRequests;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.ApiEvent.EventType;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 选择分组界面
 */
public class SelectCategory1 extends BaseActivity {
    public static final String TAG = SelectCategory1.class.getSimpleName();

    private ListView categoryListView;
    private SelectCategoryAdapter categoryAdapter;

    private List<CategoryListDef> categories = null;
    private PrintButton addButton;

    /**
     * Found in initData; stays empty when no category has that name.
     */
    private String friendsCategoryId = "";

    /**
     * Callers must handle the result under request code 27.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SelectCategory1.class);
        activity.startActivityForResult(intent, 27);
    }

    private void showCreateDialog() {
        DialogUtil.showEditTextDialog(SelectCategory1.this, "创建分组", "", "请输入分组名称", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog passes the EditText as the clicked view, and anything else is
                // ignored; the text is sent as typed, with no trimming or length check.
                if (v == null || !(v instanceof EditText)) {
                    return;
                }
                EditText editText = (EditText) v;

                ApiRequests.addCategory(getMyUid(), editText.getText().toString());

            }
        }, null);
    }


    private void initData() {
        categories = CategoryListDef.getDbCategoryList();

        for (CategoryListDef def : categories) {
            if (TextUtils.equals(def.getCategoryName(), "我的好友")) {
                friendsCategoryId = def.getCategoryId();
                break;
            }
        }
    }


    private void initView() {
        setHeaderText("选择分组");
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null selection or one with an empty id shows a toast and keeps the screen
                // open.
                CategoryListDef def = categoryAdapter.getSelectedCategory();

                if (def != null && !TextUtils.isEmpty(def.getCategoryId())) {
                    Intent data = new Intent();
                    data.putExtra("cid", def.getCategoryId());
                    data.putExtra("cname", def.getCategoryName());
                    setResult(RESULT_OK, data);
                    finishActivity();
                } else {
                    ToastUtils.showText(SelectCategory1.this, "请选择分组");
                }
            }
        });
        categoryListView = (ListView) findViewById(R.id.select_group_listview);
        addButton = (PrintButton) findViewById(R.id.select_category_add_btn);

        // Built after initData, which fills both the list and friendsCategoryId.
        categoryAdapter = new SelectCategoryAdapter(SelectCategory1.this, categories, friendsCategoryId);
        categoryListView.setAdapter(categoryAdapter);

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
        EventBus.getDefault().register(this);
        // initData must run before initView, which builds the adapter from its results.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(ApiEvent event) {

        if (EventType.WB_ADD_CATEGORY == event.getType()) {
            // Any other code shows the server message, or an empty default, and leaves the list
            // untouched.
            if (event.getCode() != 200) {
                ToastUtils.showObjectOrDefault(this, event.getMessage(), "");
                return;
            }

            // 选中新创建的分组
            if (event.getData() != null) {
                // The data is cast to String and used as the new category's id; the selection is
                // set before the list is replaced below.
                String id = (String) event.getData();
                if (!TextUtils.isEmpty(id)) {
                    categoryAdapter.setSelectedCategoryId(id);
                }
            }

            // 更新分组列表
            categories = CategoryListDef.getDbCategoryList();
            categoryAdapter.setCategories(categories);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // 收起键盘
        ActivityLauncher.hideActivityKeyboard(this);
    }
}
