/*
 * Lets the user pick one of four service states and returns the choice to the caller. The incoming
 * "current_select" extra sets the initial check, every row and check box funnels into selectState,
 * and the confirm button sends currentState back under the same key.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintCheck;

public class MapServiceStateEditActivity extends BaseActivity {

    private static final String TAG = MapServiceStateEditActivity.class.getSimpleName();

    /**
     * Starts as the caller's value, -1 when absent; this is what is returned if the user picks
     * nothing.
     */
    private int currentState = -1;  // 当前选择
    private PrintCheck allOpenCheck;  // 全部开放状态
    private PrintCheck currentCheck;  // 正常开放状态
    private PrintCheck underCheck;  // 整顿开放状态
    private PrintCheck closeCheck;  // 关闭状态

    /**
     * Checks exactly one box for 0 to 3; any other value, such as -1, clears all four yet is still
     * stored and returned.
     */
    private void selectState(int state) {
        currentState = state;
        allOpenCheck.setChecked(state == 0);
        currentCheck.setChecked(state == 1);
        underCheck.setChecked(state == 2);
        closeCheck.setChecked(state == 3);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.edit_map_service_state_activity);

        setHeaderText("服务状态");
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns with result code 208 rather than RESULT_OK, so the caller must match on
                // 208.
                Intent intent = new Intent();
                intent.putExtra("current_select", currentState);
                setResult(208, intent);
                finishActivity();
            }
        });

        // Read here but applied only after the four boxes are found below, since selectState sets
        // all four.
        currentState = getIntent().getIntExtra("current_select", -1);

        allOpenCheck = (PrintCheck) findViewById(R.id.edit_map_service_state_allopencb);
        currentCheck = (PrintCheck) findViewById(R.id.edit_map_service_state_curcb);
        underCheck = (PrintCheck) findViewById(R.id.edit_map_service_state_undercb);
        closeCheck = (PrintCheck) findViewById(R.id.edit_map_service_state_closecb);

        selectState(currentState);

        // Each row and its own check box both call selectState with the same value, so either tap
        // gives the same result.
        findViewById(R.id.edit_map_service_state_allopenlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectState(0);
            }
        });

        allOpenCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectState(0);
            }
        });

        findViewById(R.id.edit_map_service_state_curlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectState(1);
            }
        });

        currentCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectState(1);
            }
        });

        findViewById(R.id.edit_map_service_state_underlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectState(2);
            }
        });

        underCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectState(2);
            }
        });

        findViewById(R.id.edit_map_service_state_closelayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectState(3);
            }
        });

        closeCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectState(3);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
