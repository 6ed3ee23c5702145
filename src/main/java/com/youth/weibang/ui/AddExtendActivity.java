/*
 * Lets the user enter or edit one custom name/value entry and hands it back to the calling
 * activity as a result Intent. Both static launchers start the screen for result with request code
 * 47, packing name, value, type, an optional id and a show-for-all mode. onCreate copies these
 * extras into fields, and initView prefills the inputs from them. The header OK button validates
 * the trimmed inputs and returns them with RESULT_OK, echoing type and id unchanged.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ToastUtils;

/*
    添加自定义扩展信息界面
 */
public class AddExtendActivity extends BaseActivity {

    private EditText nameEdit;
    private EditText valueEdit;
    private String extendName;
    private String extendValue;
    private String extendId;
    private int extendType = 0;
    /**
     * Show-for-all mode: 1 leaves the check unchecked, 0 checks it, and any other value hides that
     * option row; 1 is also the default when the extra is absent.
     */
    private int showForAllMode = 1;
    private PrintCheck showForAllCheck;
    public static String simpleName = AddExtendActivity.class.getSimpleName();

    /**
     * Declares a receiver for the same four values the result Intent returns: name, value, id and
     * show-for-all mode.
     */
    public interface ExtendInfoCallback {
        void onInfoSubmitted(String name, String value, String infoId, int showForAllMode);
    }

    /**
     * Puts no id extra, so the id read back and returned is null; the caller receives the result
     * under request code 47.
     */
    public static void startForResult(Activity activity, String infoName, String infoValue,
                                      int type, int showForAllMode) {
        Intent intent = new Intent(activity, AddExtendActivity.class);
        intent.putExtra("name", infoName);
        intent.putExtra("value", infoValue);
        intent.putExtra("type", type);
        intent.putExtra("showforall", showForAllMode);
        activity.startActivityForResult(intent, 47);
    }

    public static void startForResultWithId(Activity activity, String infoName, String infoValue, int type,
                                            String infoId, int showForAllMode) {
        Intent intent = new Intent(activity, AddExtendActivity.class);
        intent.putExtra("name", infoName);
        intent.putExtra("value", infoValue);
        intent.putExtra("type", type);
        intent.putExtra("id", infoId);
        intent.putExtra("showforall", showForAllMode);
        activity.startActivityForResult(intent, 47);
    }

    @Override
    public String getKey() {
        return simpleName;
    }

    /**
     * Falls back to type 0 and mode 1 when those extras are missing; a missing id stays null.
     */
    private void loadIntentExtras(Intent intent) {
        if (intent != null) {
            extendName = intent.getStringExtra("name");
            extendValue = intent.getStringExtra("value");
            extendType = intent.getIntExtra("type", 0);
            extendId = intent.getStringExtra("id");
            showForAllMode = intent.getIntExtra("showforall", 1);
        }
    }

    private void initView() {

        setHeaderText("添加自定义信息");
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed, so whitespace-only text counts as empty and is rejected
                // below with a toast while the screen stays open.
                String name = nameEdit.getText().toString().trim();
                String value = valueEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showText(AddExtendActivity.this, "请输入项目名称");
                    return;
                }
                if (TextUtils.isEmpty(value)) {
                    ToastUtils.showText(AddExtendActivity.this, "请输入项目信息");
                    return;
                }
                Intent data = new Intent();
                data.putExtra("name", name);
                data.putExtra("value", value);
                data.putExtra("type", extendType);
                data.putExtra("id", extendId);
                // Turns the check state back into the mode code: checked gives 0, unchecked gives
                // 1. This runs even when the option row was hidden, so the returned mode is always
                // 0 or 1.
                data.putExtra("showforall", showForAllCheck.isChecked() ? 0 : 1);
                setResult(Activity.RESULT_OK, data);
                finishActivity();
            }
        });

        nameEdit = (EditText) findViewById(R.id.add_org_info_name);
        valueEdit = (EditText) findViewById(R.id.add_org_info_value);
        showForAllCheck = (PrintCheck)findViewById(R.id.add_org_info_pck);

        valueEdit.setText(extendValue);
        nameEdit.setText(extendName);
        // Only modes 0 and 1 map onto the check, with mode 0 checking it; mode 2, for example,
        // hides the whole row instead.
        if (showForAllMode == 1 || showForAllMode == 0) {
            showForAllCheck.setChecked(showForAllMode == 1 ? false : true);
        } else {
            findViewById(R.id.add_org_info_layout).setVisibility(View.GONE);
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_org_custominfo);

        loadIntentExtras(getIntent());

        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // nameEdit is assigned in initView during onCreate, so it is set by the time onPause runs.
        ActivityLauncher.hideKeyboard(this, nameEdit.getWindowToken());
    }
}
