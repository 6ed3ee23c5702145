/*
 * Runs a full-screen, swipeable intro of three drawable images, then hands off to either the main
 * tabs or the login screen. onCreate clears a guide flag in AppPrefs and builds one page view per
 * image plus a matching row of dots. It gives the pages to a ViewPager whose selection callback
 * keeps exactly one dot selected. Each page's skip button, and the start button on the last page
 * only, call enterNextScreen and then finish, so the guide leaves the back stack once the next
 * screen is launched.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.event.AppPrefs;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class GuideActivity extends Activity {
    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    private List<View> pages;

    public static Bitmap decodeBitmap(Context context, int id) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel instead of the four of ARGB_8888, which halves memory
        // for the large guide images. The purgeable and shared-input flags let older platforms
        // free pixel memory and re-decode from the input when needed.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // The raw stream is opened, passed straight to the decoder, and closed once decoding ends.
        InputStream is = context.getResources().openRawResource(id);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                // A failure to close is only logged, and the decoded bitmap is still returned.
                is.close();
            } catch (IOException e) {
                Timber.w(e, "decodeBitmap close failed");
            }
        }
    }

    /**
     * end is the index of the last page, and only the page whose index equals it shows the start
     * text. With three images end is 2, so pages 0 and 1 get only the skip button.
     */
    private View createPage(int resId, int index, final int end) {
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View view = inflater.inflate(R.layout.item_guide, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iguide_img);
        ImageView buttonView = (ImageView) view.findViewById(R.id.iguide_btn);
        buttonView.setImageDrawable(getResources().getDrawable(R.drawable.guide_skip_btn1));
        buttonView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // enterNextScreen launches the next activity first, and finish then removes the
                // guide so that Back does not return to it.
                enterNextScreen();
                finish();
            }
        });

        buttonView.setVisibility(View.VISIBLE);
        if (index == end) {
            TextView tv_start = (TextView)view.findViewById(R.id.iguide_start_btn);
            tv_start.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    enterNextScreen();
                    finish();
                }
            });

            tv_start.setVisibility(View.VISIBLE);
        }
        imageView.setImageBitmap(decodeBitmap(this, resId));
        return view;
    }

    private void addDots(int num) {
        // With one page or none, no dots are added and the selection loop later finds no children.
        // Otherwise the first dot is marked selected to match page 0, which the pager shows first.
        if (num > 1) {
            for (int i = 0; i < num; i++) {
                View dot = createDot();
                dotsLayout.addView(dot);
            }

            dotsLayout.getChildAt(0).setSelected(true);
        }
    }

    private View createDot() {
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        return inflater.inflate(R.layout.layout_dot, null);
    }

    private void initPages() {
        pages = new ArrayList<View>();

        // Array order is page order, and the array's length sets both the page count and the dot
        // count.
        int[] resIds = { R.drawable.guide_0, R.drawable.guide_1, R.drawable.guide_2};

        for (int i = 0; i < resIds.length; i++) {
            pages.add(createPage(resIds[i], i, resIds.length - 1));
        }

        addDots(resIds.length);
    }

    public void enterNextScreen() {
        Timber.i("launcherActivity >>> ");
        String userName = AppPrefs.getUserNameValue(this);
        String password = AppPrefs.getPassword(this);
        boolean login = AppPrefs.isSpLoginStatus(this);
        boolean needSyncOrgId = AppPrefs.isNeedSyncOrgIds(this);
        boolean showFragmentTabs = AppPrefs.isLoginInFragmentTabs(this);

        Timber.i("checkLogin userName = %s, LoginStatus = %s, needSyncOrgIds = %s, showFragmentTag = %s", userName, login, needSyncOrgId, showFragmentTabs);
        // The main tabs open only when all five saved values hold: the tab flag, the org-id sync
        // flag, the login flag, a non-empty user name and a non-empty password. For example, a
        // saved login with an empty password goes to LoginActivity.
        if (showFragmentTabs && needSyncOrgId && login && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
            Timber.i("checkLogin >>> FragmentTabs");
            Intent mainIntent = new Intent(GuideActivity.this, FragmentTabs.class);
            mainIntent.putExtra("yuanjiao.intent.action.SYSTEM_KILL_WRAN", true);
            startActivity(mainIntent);
        } else {
            Timber.i("checkLogin >>> LoginActivity");
            Intent mainIntent = new Intent(GuideActivity.this, LoginActivity.class);
            mainIntent.putExtra("relogin", false);
            startActivity(mainIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.guide_page);

        // Stores false under this guide key before the pages are built, so the flag is cleared as
        // soon as the guide opens, whichever way the user leaves it.
        AppPrefs.setBoolean(this, AppPrefs.appPrefsName, "guide_version_code_1065", false);

        viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        dotsLayout = (LinearLayout) findViewById(R.id.guide_dots);

        initPages();

        viewPager.setAdapter(new ViewPagerAdapter(pages));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {


            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                Timber.i("onPageSelected arg0 = %s", arg0);

                // Dot index j is matched to the page index, so dots and pages must be added in the
                // same order and count. For example, selecting page 2 selects the third dot and
                // clears the other two.
                for (int j = 0; j < dotsLayout.getChildCount(); j++) {
                    View dotsView = dotsLayout.getChildAt(j);

                    if (j == arg0) {
                        dotsView.setSelected(true);
                    } else {
                        dotsView.setSelected(false);
                    }
                }
            }
        });
    }
}
