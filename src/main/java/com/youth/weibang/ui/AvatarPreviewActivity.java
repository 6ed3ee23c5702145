/*
 * Shows a full-screen, swipeable preview of avatars passed in as a list of ContentValues. Each
 * entry has a file_name and an o_url. The pager opens on the entry matching the avatar_name extra
 * and keeps selectedName and selectedUrl in step with the page on screen. Tapping the select
 * button returns that pair to the caller with RESULT_OK. The back button simply goes back.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.widget.multiimageselect.widget.PreviewViewPager;

import java.util.ArrayList;
import java.util.List;

public class AvatarPreviewActivity extends BaseActivity {
    private static final String tag = AvatarPreviewActivity.class.getSimpleName();

    private PreviewViewPager pager;
    private TextView titleText;
    private PrintButton backButton;
    private Button rightButton;
    private String selectedName = "";
    private String selectedUrl = "";
    /**
     * Each entry is read by the keys file_name and o_url, and page index equals list index.
     */
    private ArrayList<ContentValues> avatarValues;

    @Override
    public String getKey() {
        return tag;
    }

    /**
     * This is a linear search by file name. A name that is not found gives 0, so the preview opens
     * on the first avatar.
     */
    private int indexOfFileName(String name) {
        for (int i=0;i<avatarValues.size();i++) {
            if (name.equals(avatarValues.get(i).get("file_name"))) {
                return i;
            }
        }
        return 0;
    }

    /**
     * One ImageView is built per entry, in list order, so pager position i shows
     * avatarValues.get(i).
     */
    private ViewPagerAdapter buildPageViews() {

        List<View> views = new ArrayList<View>();
        for(ContentValues value : avatarValues){
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // 内置头像按资源加载，否则按网络地址加载
            int resourceId = getResourceId((String)value.get("file_name"));
            (resourceId == 0 ?
                    com.bumptech.glide.Glide.with(this).load((String) value.get("o_url")) :
                    com.bumptech.glide.Glide.with(this).load(Integer.valueOf(resourceId))).into(imageView);
            // A resource ID of 0 means no built-in image was found, so the image is loaded from
            // o_url; otherwise the resource is loaded.
            views.add(imageView);
        }
        return new ViewPagerAdapter(views);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and full-screen flags are set before setContentView, as Android
        // requires for requestWindowFeature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.enableSystemBarTint(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);

        Intent intent = getIntent();
        selectedName = intent.getStringExtra("avatar_name");
        // Both extras come from the caller; the avatar list is cast from a Serializable extra.
        avatarValues = (ArrayList<ContentValues>)intent.getSerializableExtra("all_avatar_ids");

        initView();
    }

    private void initView() {
        backButton = (PrintButton) findViewById(R.id.imageselector_header_left_iv);
        rightButton = (Button)findViewById(R.id.imageselector_header_right_btn);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            rightButton.setBackground(SkinUtil.getDrawableByAttr(this, R.attr.green_btn_shape));
        }
        titleText = (TextView)findViewById(R.id.imageselector_header_title);
        pager = (PreviewViewPager) findViewById(R.id.preview_pager);
        pager.setAdapter(buildPageViews());
        // With no preselected name, the first page is shown. With an empty list, the title reads
        // "1/0" and the selection stays empty.
        if (TextUtils.isEmpty(selectedName)) {
            pager.setCurrentItem(0);
            titleText.setText("1/" + avatarValues.size());
            if (!avatarValues.isEmpty()) {
                selectedName = (String)avatarValues.get(0).get("file_name");
                selectedUrl = (String)avatarValues.get(0).get("o_url");
            }
        }
        else {
            // For example, a name found at index 2 of 5 entries opens page 2 with the title "3/5".
            // An unknown name opens page 0, and the selection becomes the first entry's values.
            int index = indexOfFileName(selectedName);
            pager.setCurrentItem(index);
            titleText.setText((index + 1) + "/" + avatarValues.size());
            ContentValues initValue = avatarValues.get(index);
            selectedName = (String)initValue.get("file_name");
            selectedUrl = (String)initValue.get("o_url");
        }

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Selection follows the visible page, so the select button always returns what is
                // on screen.
                ContentValues value = avatarValues.get(i);
                selectedName = (String)value.get("file_name");
                selectedUrl = (String)value.get("o_url");
                titleText.setText((i + 1) + "/" + avatarValues.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        rightButton.setText("选择");
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AvatarPreviewActivity.this, SelectAvatarActivity.class);
                // The caller reads the chosen avatar from the select_id and select_url extras.
                intent.putExtra("select_id", selectedName);
                intent.putExtra("select_url", selectedUrl);
                setResult(Activity.RESULT_OK, intent);
                finishActivity();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
