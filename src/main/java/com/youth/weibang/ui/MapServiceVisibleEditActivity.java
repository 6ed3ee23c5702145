/*
 * Lets the user choose which users can see a service point: all users, ANZS users or organization
 * users. The incoming choice arrives as a ServiceDisplayType ordinal in the "current_select"
 * extra, or -1 for none. Tapping either a row or its check box calls selectType, which keeps
 * exactly the matching box checked. The confirm button returns the current ordinal under the same
 * key with result code 209 and closes the screen.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.youth.weibang.R;
import com.youth.weibang.def.OrgServiceDef;
import com.youth.weibang.library.print.PrintCheck;

/**
 * 服务点服务设置用户可见性
 *
 */

public class MapServiceVisibleEditActivity extends BaseActivity{

    private static final String TAG  = MapServiceVisibleEditActivity.class.getSimpleName();

    /**
     * Ordinal of OrgServiceDef.ServiceDisplayType, or -1 while nothing is chosen; it is read from
     * the intent and returned on confirm.
     */
    private int selectedType = -1;

    private PrintCheck allCheck;
    private PrintCheck youthCheck;
    private PrintCheck orgCheck;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.edit_map_service_visible_activity);

        setHeaderText("设置用户可见性");
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("current_select", selectedType);
                // Result code 209 with the ordinal; if the user never picked anything and none was
                // passed in, -1 is returned.
                setResult(209, intent);
                finishActivity();
            }
        });

        selectedType = getIntent().getIntExtra("current_select", -1);

        allCheck = (PrintCheck)findViewById(R.id.eidt_map_service_visible_allopencb);
        youthCheck = (PrintCheck)findViewById(R.id.eidt_map_service_visible_youthcb);
        orgCheck = (PrintCheck)findViewById(R.id.eidt_map_service_visible_weibangcb);
        // Applies the incoming choice before any listener exists; -1 leaves all three boxes
        // unchecked.
        selectType(selectedType);

        // Row and check box are both wired to the same type, so a tap on either selects it.
        findViewById(R.id.eidt_map_service_visible_allopenlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType(OrgServiceDef.ServiceDisplayType.ALL_USER.ordinal());
            }
        });
        allCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType(OrgServiceDef.ServiceDisplayType.ALL_USER.ordinal());
            }
        });

        findViewById(R.id.eidt_map_service_visible_youthlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType(OrgServiceDef.ServiceDisplayType.ANZS_USER.ordinal());
            }
        });
        youthCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType(OrgServiceDef.ServiceDisplayType.ANZS_USER.ordinal());
            }
        });

        findViewById(R.id.eidt_map_service_visible_weibanglayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType(OrgServiceDef.ServiceDisplayType.ORG_USER.ordinal());
            }
        });
        orgCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType(OrgServiceDef.ServiceDisplayType.ORG_USER.ordinal());
            }
        });

    }

    /**
     * Records the type and checks only the box whose ordinal matches, e.g. the ANZS_USER ordinal
     * checks youthCheck and clears the other two; a value matching none clears all three.
     */
    private void selectType(int type) {
        selectedType = type;
        allCheck.setChecked(type == OrgServiceDef.ServiceDisplayType.ALL_USER.ordinal());
        youthCheck.setChecked(type == OrgServiceDef.ServiceDisplayType.ANZS_USER.ordinal());
        orgCheck.setChecked(type == OrgServiceDef.ServiceDisplayType.ORG_USER.ordinal());
    }
}
