/*
 * Shows an avatar full screen and closes on tap. A non-empty avatar_url is loaded with Glide;
 * otherwise res_name is looked up as a bundled drawable, and only when that lookup fails is
 * res_url loaded. online_def_avatar is shown whenever a Glide load fails.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.youth.weibang.R;

public class DefaultAvatarPreviewActivity extends Activity {

    private ImageView avatarImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flag are set before setContentView, since
        // requestWindowFeature must be called before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_avatar_preview);

        Intent intent = getIntent();
        String url = intent.getStringExtra("avatar_url");
        avatarImageView = (ImageView)findViewById(R.id.default_avatar_preview_iv);
        if (!TextUtils.isEmpty(url)) {
            DrawableTypeRequest<String> request = Glide.with(this).load(url);
            request.error(R.drawable.online_def_avatar);
            request.into(avatarImageView);
        } else {
            String resName = intent.getStringExtra("res_name");
            String resUrl = intent.getStringExtra("res_url");
            int resId = getResId(resName);
            if (resId != 0) {
                avatarImageView.setImageDrawable(getResources().getDrawable(resId));
            } else {
                DrawableTypeRequest<String> request = Glide.with(this).load(resUrl);
                request.error(R.drawable.online_def_avatar);
                request.into(avatarImageView);
            }
        }

        avatarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Maps a file name to a drawable id by dropping ".png", so "face_3.png" becomes "face_3". An
     * empty name or an unknown resource yields 0, which makes the caller fall back to res_url.
     */
    private int getResId(String resName) {

        if (TextUtils.isEmpty(resName)) {
            return 0;
        }

        int resId = getResources().getIdentifier(resName.replace(".png", ""), "drawable", getPackageName());

        return resId;
    }
}
