/*
 * Lets the user pick a preset avatar for themselves, an organization or a group chat, chosen by
 * the "usage" extra, and returns the chosen download URL to the caller. readIntent sends the
 * matching default-avatar request, and onEventMainThread later fills the grid adapter with the
 * returned list of ContentValues. Tapping a grid cell opens AvatarPreviewActivity with request
 * code 4104, and its result sets selectedUrl and redraws the large avatar. The OK button returns
 * selectedUrl as the "avatar_url" extra and refuses while nothing has been picked. EventBus
 * registration lasts from onCreate to onDestroy.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api2.ApiRequests;
import com.youth.weibang.api2.GroupChatApi;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.ApiEvent.EventType;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 选择预设头像界面
 */

public class SelectAvatarActivity extends BaseActivity {

    private static final String TAG = SelectAvatarActivity.class.getSimpleName();

    private RoundedImageView avatarImageView;
    private TextView         tipTextView;
    private GridView         avatarGridView;

    /**
     * Empty until a preview returns a result; the OK button and the large-avatar tap both test it
     * with TextUtils.isEmpty.
     */
    private String selectedUrl = "";                     // 当前选中的下载地址
    /**
     * Current avatar passed in by the caller; null or empty means the usage-specific bundled
     * drawable is shown instead.
     */
    private String avatarUrl;                            // 当前头像地址

    /**
     * Replaced as a whole by each successful default-avatar event and passed in full to the
     * preview screen.
     */
    private ArrayList<ContentValues> allAvatars;         // 所有的头像
    private AvatarAdapter avatarAdapter;                 // 头像适配器

    /**
     * Values compared against the "usage" extra; any other value sends no request, sets no header
     * tip and loads no large avatar.
     */
    public static int USAGE_PERSONAL = 0;
    public static int USAGE_ORGANIZATION = 1;
    public static int USAGE_GROUP = 2;

    /**
     * Defaults to personal, both here and when the extra is missing.
     */
    private int usage = 0;                               // 使用范围: 用户 or 部门 or 群

    /**
     * 解析参数
     * @param intent intent
     */
    private void readIntent(Intent intent) {
            // With a null intent no request is sent, so the grid stays empty, but the list and
            // adapter are still created below.
            if (intent != null) {
                avatarUrl = intent.getStringExtra("avatar_url");
                usage     = intent.getIntExtra("usage", 0);

                // Only the request is sent here; the list arrives later through onEventMainThread
                // as one of the three default-avatar event types.
                if (usage == USAGE_PERSONAL) {
                    ApiRequests.getUserDefaultAvatars(getMyUid());
                } else if (usage == USAGE_ORGANIZATION) {
                    OrgApi.getOrgDefaultAvatars(getMyUid());
                } else if (usage == USAGE_GROUP) {
                    GroupChatApi.getGroupDefaultAvatarsUrl(getMyUid());
                }
            }

            // The event handler checks the adapter for null before using it, since it is created
            // only after the request goes out.
            allAvatars      = new ArrayList<>();
            avatarAdapter   = new AvatarAdapter();
        }

        /**
         * 打开预览界面
         *
         * @param fileName 头像文件名
         */
        private void openPreview(String fileName) {

            // The preview gets the tapped file name plus the whole fetched list; its result comes
            // back to onActivityResult under request code 4104, so both places must use the same
            // number.
            Intent i = new Intent(this, AvatarPreviewActivity.class);
            i.putExtra("avatar_name", fileName);
            i.putExtra("all_avatar_ids", allAvatars);

            startActivityForResult(i, 4104);
        }

        /**
         * 设置确定按钮
         */
        private void setupOkButton() {
            setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Nothing is returned until a preview has set selectedUrl; the user gets a
                    // toast and the screen stays open.
                    if (TextUtils.isEmpty(selectedUrl)) {
                        ToastUtils.showText(SelectAvatarActivity.this, "未选择头像");
                        return;
                    }

                    returnSelectedAvatar();
                }
            });
        }

        /**
         * 返回所选头像
         */
        private void returnSelectedAvatar() {
            // Only the URL is returned, under the same "avatar_url" key the caller used to pass
            // the current avatar in.
            Intent i = new Intent();
            i.putExtra("avatar_url", selectedUrl);
            setResult(RESULT_OK, i);

            finishActivity();
        }

        /**
         * 初始化主界面
         */
        private void initView() {
            setHeaderText("选择预设头像");
            showHeaderBackBtn(true);
            setupOkButton();

            avatarImageView = (RoundedImageView) findViewById(R.id.avatar_select_atatar_iv);
            tipTextView     = (TextView) findViewById(R.id.avatar_select_textview);
            avatarGridView  = (GridView) findViewById(R.id.avatar_select_gridview);

            // The adapter already exists from readIntent, so readIntent must run before this
            // method.
            avatarGridView.setAdapter(avatarAdapter);

            // Each usage pairs a header tip with its own bundled drawable, loaded when no avatar
            // URL was given and also shown if the URL fails; organizations show wb3_gqt_pic on
            // failure instead.
            if (usage == USAGE_PERSONAL) {

                tipTextView.setText("我的头像");
                if (TextUtils.isEmpty(avatarUrl)) {
                    Glide.with(this).load(R.drawable.online_def_avatar).error(R.drawable.online_def_avatar).dontAnimate().into(avatarImageView);
                } else {
                    Glide.with(this).load(avatarUrl).error(R.drawable.online_def_avatar).dontAnimate().into(avatarImageView);
                }

            } else if (usage == USAGE_ORGANIZATION) {
                tipTextView.setText("组织头像");
                if (TextUtils.isEmpty(avatarUrl)) {
                    Glide.with(this).load(R.drawable.org_avatar_24).error(R.drawable.wb3_gqt_pic).dontAnimate().into(avatarImageView);
                } else {
                    Glide.with(this).load(avatarUrl).error(R.drawable.wb3_gqt_pic).dontAnimate().into(avatarImageView);
                }
            } else if (usage == USAGE_GROUP) {
                tipTextView.setText("群头像");
                if (TextUtils.isEmpty(avatarUrl)) {
                    Glide.with(this).load(R.drawable.wb3_group_pic).error(R.drawable.wb3_group_pic).dontAnimate().into(avatarImageView);
                } else {
                    Glide.with(this).load(avatarUrl).error(R.drawable.wb3_group_pic).dontAnimate().into(avatarImageView);
                }
            }

            // Opens a full-size preview of what is currently shown: a newly picked URL first, then
            // the current avatar URL, otherwise the bundled drawable's file name.
            avatarImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(SelectAvatarActivity.this, DefaultAvatarPreviewActivity.class);
                    if (!TextUtils.isEmpty(selectedUrl)) {
                        i.putExtra("res_url", selectedUrl);
                    } else if (TextUtils.isEmpty(avatarUrl)) {
                        // The organization image is the fallback for any usage other than personal
                        // and group.
                        String resName = "org_avatar_24.png";
                        if (usage == USAGE_PERSONAL) {
                            resName = "online_def_avatar.png";
                        } else if (usage == USAGE_GROUP) {
                            resName = "wb3_group_pic.png";
                        }
                        i.putExtra("res_name", resName);
                    } else {
                        i.putExtra("avatar_url", avatarUrl);
                    }
                    startActivity(i);
                }
            });
        }

        @Override
        public String getKey() {
            return TAG;
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            // Cancelled previews and other request codes are ignored, and a null data intent
            // leaves the selection unchanged.
            if (resultCode == RESULT_OK && requestCode == 4104) {
                if (data != null) {
                    String avatarId = data.getStringExtra("select_id");
                    // A missing "select_url" makes selectedUrl null, which the OK button treats
                    // the same as empty.
                    selectedUrl = data.getStringExtra("select_url");

                    // A non-zero id from getResourceId is loaded as a local drawable; zero means
                    // no match, so the URL is loaded instead, and both paths fall back to
                    // wb3_gqt_pic on error.
                    int imageId = getResourceId(avatarId);

                    Timber.i("onActivityResult id = %s", imageId);

                    if (imageId != 0) {
                        Glide.with(this).load(imageId).error(R.drawable.wb3_gqt_pic).dontAnimate().into(avatarImageView);
                    } else {
                        Glide.with(this).load(selectedUrl).error(R.drawable.wb3_gqt_pic).dontAnimate().into(avatarImageView);
                    }
                }
            }

        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Registered before readIntent sends the request, so the reply event can reach this
            // activity.
            EventBus.getDefault().register(this);

            // The content view must be set before initView looks up its views.
            setContentView(R.layout.avatar_select_activity);
            readIntent(getIntent());
            initView();
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            EventBus.getDefault().unregister(this);
        }

        public void onEventMainThread(ApiEvent event) {
            // For the avatar-update result, code 200 toasts success and closes the screen, code 1
            // toasts failure, and other codes are ignored.
            if (EventType.WB_USER_AVATAR_UPDATE == event.getType()) {
                switch (event.getCode()) {
                    case 1:
                        ToastUtils.showText(this, "更新头像失败");
                        break;
                    case 200:
                        ToastUtils.showText(this, "更新头像成功");
                        finishActivity();
                        break;
                }
            } else if (EventType.WB_GET_USER_DEFAULT_AVATARS_API == event.getType()
                    || EventType.WB_GET_ORG_DEFAULT_AVATARS_API == event.getType()
                    || EventType.WB_GET_QUN_DEFAULT_AVATARS_API == event.getType()) {

                // All three list event types are accepted whatever the usage is; codes other than
                // 200 leave the grid as it is.
                switch (event.getCode()) {
                    case 1:
                        break;
                    case 200:
                        if (event.getData() != null) {
                            // The event data is cast to a list of ContentValues; the adapter reads
                            // "b_url" and "file_name" from each entry.
                            allAvatars = (ArrayList<ContentValues>) event.getData();
                            if (avatarAdapter != null) {
                                avatarAdapter.setAvatars(allAvatars);
                                avatarAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                }

            }
        }

    /**
     * Grid adapter that draws one thumbnail per ContentValues entry and opens the preview when a
     * thumbnail is tapped; it keeps the list reference given through setAvatars.
     */
    private class AvatarAdapter extends BaseAdapter {

        private String selectedName = "";
        private List<ContentValues> avatars;

        void setAvatars(List<ContentValues> avatars) {
            this.avatars = avatars;
        }

        class AvatarViewHolder {
            RoundedImageView avatarImage;
            FrameLayout      avatarFrame;
        }

        @Override
        public int getCount() {
            // A null list counts as zero items, so getView is not called before the first list
            // arrives.
            return avatars != null ? avatars.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return avatars != null ? avatars.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AvatarViewHolder holder;
            // View-holder reuse: a recycled cell keeps its holder in the view tag, so the view
            // lookups run once per cell.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.avatar_select_griditem, null);
                holder = new AvatarViewHolder();
                holder.avatarImage  = (RoundedImageView) convertView.findViewById(R.id.avatar_select_imageview);
                holder.avatarFrame  = (FrameLayout) convertView.findViewById(R.id.avatar_select_frame);
                convertView.setTag(holder);
            } else {
                holder = (AvatarViewHolder) convertView.getTag();
            }

            // A recycled cell also gets new listeners below, bound to this position's values and
            // frame.
            final ContentValues values = avatars.get(position);

            // The thumbnail is loaded from the entry's "b_url" value.
            Glide.with(SelectAvatarActivity.this).load((String) values.get("b_url")).into(holder.avatarImage);

            // mutate() gives this frame its own background state, so changing its stroke does not
            // recolor other cells sharing the drawable; the resting border is 1 dp grey.
            GradientDrawable grad = (GradientDrawable) holder.avatarFrame.getBackground().mutate();
            grad.setStroke(DensityUtil.dpToPx(1f, SelectAvatarActivity.this), Color.parseColor("#888888"));

            final FrameLayout frame = holder.avatarFrame;
            // Highlights the border in the theme colour while pressed and restores grey on release
            // or cancel; returning false leaves the event unconsumed, so the click listener below
            // still fires.
            holder.avatarImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        GradientDrawable grad = (GradientDrawable) frame.getBackground();
                        grad.setStroke(DensityUtil.dpToPx(1f, SelectAvatarActivity.this), Color.parseColor(SkinUtil.getSkinColorHex(getAppTheme())));
                    } else if (event.getAction() == MotionEvent.ACTION_UP
                            || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        GradientDrawable grad = (GradientDrawable) frame.getBackground();
                        grad.setStroke(DensityUtil.dpToPx(1f, SelectAvatarActivity.this), Color.parseColor("#888888"));
                    }
                    return false;
                }
            });

            holder.avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the tapped entry's "file_name" and hands it to openPreview; the
                    // selected URL only changes when the preview returns a result.
                    selectedName = (String) values.get("file_name");
                    openPreview(selectedName);
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }
    }


    }
