/*
 * Offers five colour skins in a grid and applies the one the user taps. A tap on an unselected
 * skin changes the skin style locally, sets the skin-changed preference and sends the new face
 * type as a user config update through ContactSync. The outcome arrives as an ApiEvent on
 * EventBus. On code 200, the stored config value is copied into AppPrefs and the main tab screen
 * is restarted. The activity registers with EventBus in onCreate and unregisters in onDestroy, so
 * only an open screen reacts to the config result.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.def.UserConfigDef;
import com.youth.weibang.event.ActivityRegistry;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.util.ThemeHelper;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ColorfulUIActivity extends BaseActivity {

    private static final String TAG = ColorfulUIActivity.class.getSimpleName();
    private GridView themeGrid;
    /**
     * Starts from getAppTheme() and is compared with each option's style resource id to decide
     * which grid cell shows the check mark.
     */
    private int selectedTheme;

    public static void start(Activity act, boolean isOpenAnim) {

        Intent intent = new Intent(act, ColorfulUIActivity.class);
        act.startActivity(intent);

        if (isOpenAnim) {
            act.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.colorful_ui_activity_layout);
        EventBus.getDefault().register(this);
        Timber.i("onCreate >>> ");

        showHeaderBackBtn(true);
        setHeaderText("更换皮肤");

        selectedTheme = getAppTheme();

        // The list order sets the grid order: black, green, cyan, red, blue.
        List<ThemeOption> themeOptions = new ArrayList<>();
        ThemeOption themeOption = new ThemeOption();
        themeOption.setCoverResId(R.drawable.theme_heise);
        themeOption.setName("黑");
        themeOption.setStyleResId(R.style.youth_weibang_Skin_Weibang5);
        themeOptions.add(themeOption);
        themeOption = new ThemeOption();
        themeOption.setCoverResId(R.drawable.theme_lvse);
        themeOption.setName("绿");
        themeOption.setStyleResId(R.style.youth_weibang_Skin_Weibang4);
        themeOptions.add(themeOption);
        themeOption = new ThemeOption();
        themeOption.setCoverResId(R.drawable.theme_haiyang);
        themeOption.setStyleResId(R.style.youth_weibang_Skin_Weibang6);
        themeOption.setName("青");
        themeOptions.add(themeOption);
        themeOption = new ThemeOption();
        themeOption.setCoverResId(R.drawable.theme_hongse);
        themeOption.setStyleResId(R.style.youth_weibang_Skin_Weibang7);
        themeOption.setName("红");
        themeOptions.add(themeOption);
        themeOption = new ThemeOption();
        themeOption.setCoverResId(R.drawable.theme_zhonglan);
        themeOption.setName("蓝");
        themeOption.setStyleResId(R.style.youth_weibang_Skin_Weibang8);
        themeOptions.add(themeOption);

        themeGrid = (GridView) findViewById(R.id.theme_gridview);

        MyGridAdapter adapter = new MyGridAdapter(themeOptions);

        themeGrid.setAdapter(adapter);


    }

    /**
     * 设置用户配置
     */
    private void updateUserConfig(String key, int value) {

        Timber.i("doUpdateUserConfigApi >>> key = %s, value= %s", key, value);

        // The server result comes back asynchronously as a WB_USER_UPDATE_CONFIG event handled in
        // onEventMainThread.
        ContactSync.updateUserConfig(getMyUid(), key, value);

    }

    /**
     * 切换主题
     */
    private void applyTheme(int themeId) {

        // Set before the grid redraws so the check mark moves to the new choice.
        selectedTheme = themeId;
        int faceType = 0;

        AppContext.getInstance().setIdleTime(0L);

        // Maps style to face type: Weibang4 gives 2, Weibang5 gives 1, Weibang6 gives 3 and
        // Weibang8 gives 5. Every other id, including the red option's Weibang7, falls to the
        // default and gives 4.
        switch (themeId){
            case R.style.youth_weibang_Skin_Weibang4:
                faceType = 2;
                break;
            case R.style.youth_weibang_Skin_Weibang5:
                faceType = 1;
                break;
            case R.style.youth_weibang_Skin_Weibang6:
                faceType = 3;
                break;
            case R.style.youth_weibang_Skin_Weibang8:
                faceType = 5;
                break;
            default:
                faceType = 4;
                break;
        }

        // The style and the skin-changed flag are applied locally before the server confirms, and
        // a failed update does not undo them.
        ThemeHelper.setSkinStyle(this, faceType);

        AppPrefs.setAppChangeSkin(this, true);

        updateUserConfig("current_app_face_type", faceType);

    }

    private void applySavedTheme(){

        // Reads back the face type stored under the same key that applyTheme sent, rather than
        // using the value computed locally.
        int savedAppFaceType = UserConfigDef.getConfigValue(getMyUid(), "current_app_face_type");

        AppPrefs.setCurrentAppFaceType(getApplicationContext(), savedAppFaceType);

        returnToMainTabs();

    }

    private class ThemeOption {

        String name;
        int coverResId;
        int styleResId;

        public int getCoverResId() {
            return coverResId;
        }

        public void setCoverResId(int coverResId) {
            this.coverResId = coverResId;
        }

        public void setName(String name){
            this.name = name;
        }

        public int getStyleResId() {
            return styleResId;
        }

        public void setStyleResId(int styleResId) {
            this.styleResId = styleResId;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Closes any open FragmentTabs and starts a new one, so the tab screen is rebuilt after the
     * skin change. This screen is then finished.
     */
    private void returnToMainTabs() {

        ActivityRegistry.finishActivity(FragmentTabs.class);
        FragmentTabs.startTabs(this);
        finishActivity();

    }

    private class MyGridAdapter extends BaseAdapter {

        private List<ThemeOption> themeOptions;

        public MyGridAdapter(List<ThemeOption> themeOptions) {
            this.themeOptions = themeOptions;
        }

        @Override
        public int getCount() {
            // Returns 0 for a null or empty list, so the grid then shows no cells.
            if (themeOptions != null && themeOptions.size() > 0) {
                return themeOptions.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (themeOptions != null && themeOptions.size() > 0) {
                return themeOptions.get(position);
            }
            // Returns a blank option instead of null when there is nothing to index.
            return new ThemeOption();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates a new cell on every call and does not reuse convertView, so each redraw
            // builds fresh views.
            final View mView = LayoutInflater.from(ColorfulUIActivity.this).inflate(R.layout.theme_item_layout, null);

            ImageView themeCoverView = (ImageView) mView.findViewById(R.id.theme_cover_iv);
            ImageView themeSelectedView = (ImageView) mView.findViewById(R.id.theme_select_iv);
            TextView themeTitleView = (TextView) mView.findViewById(R.id.theme_title_tv);

            final ThemeOption option = themeOptions.get(position);

            themeCoverView.setImageResource(option.getCoverResId());
            themeTitleView.setText(option.getName());
            themeSelectedView.setVisibility(option.getStyleResId() == selectedTheme ? View.VISIBLE : View.GONE);

            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping the skin that is already selected does nothing, so no repeat server
                    // update is sent.
                    if (selectedTheme != option.getStyleResId()) {
                        // The grid redraws on a later layout pass, and by then applyTheme has
                        // changed selectedTheme.
                        MyGridAdapter.this.notifyDataSetChanged();

                        applyTheme(option.getStyleResId());
                    }

                }
            });

            return mView;
        }
    }

    public void onEventMainThread(ApiEvent apiEvent) {
        if (ApiEvent.EventType.WB_USER_UPDATE_CONFIG == apiEvent.getType()) {
            // A failure shows the event data as the toast text, or "设置失败" when there is no usable
            // data. The user stays on this screen.
            if (apiEvent.getCode() != 200) {
                ToastUtils.showObjectOrDefault(this, apiEvent.getData(), "设置失败");
            } else {
                applySavedTheme();
            }
        }
    }

    @Override
    protected void onDestroy() {
        Timber.i("onDestroy >>> ");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Timber.i("onNewIntent >>> ");
    }
}
