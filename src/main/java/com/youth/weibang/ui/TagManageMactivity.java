/*
 * Lets the user edit either their own tag list (mode 20) or an organisation's tag list (any other
 * mode, with 21 also switching to unnumbered labels) as groups of label views. onCreate registers
 * for ApiEvents, requests the current tags and a batch of suggested system tags, then builds the
 * views. The replies arrive in onEventMainThread, which fills the own-tag group, a separate group
 * for tags that carry source info, and the suggestion group. Adding and deleting only change the
 * views until submitTags sends the names in the own-tag group, and a successful save event closes
 * the page. The removeMode flag keeps delete mode alive across redraws until a touch outside the
 * own-tag group clears it.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResBodyGetOrgTags;
import com.example.weibang.swaggerclient.model.Tag;
import com.youth.weibang.R;
import com.youth.weibang.api3.EntryTracker;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.LabelItemView;
import com.youth.weibang.widget.LableViewGroup;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 个人和组织标签的管理页
 */
public class TagManageMactivity extends BaseActivity {
    private static String className = TagManageMactivity.class.getSimpleName();
    /**
     * Extra keys written by start and read back in initData.
     */
    public static String tagTypeKey = "tag_type";
    public static String orgIdKey = "org_id";
    /**
     * putLabelGroup holds only tags whose beFromInfos list is non-empty; myLabelGroup holds every
     * other loaded tag plus the ones added on this page.
     */
    private LableViewGroup myLabelGroup, recommendLabelGroup, putLabelGroup;
    private TextView myNoLabelView, recommendNoLabelView,
            addButton, refreshButton,infoText,labelTitleText,myTagTitle;
    private AutoCompleteTextView inputEdit;
    private List<Tag> recommendedTags;
    /**
     * Replaced by the server's list on each user-tag or org-tag reply; its ids go into the
     * suggestion request.
     */
    private List<Tag>  userTags;
    /**
     * The initial 1 is overwritten in initData, which falls back to 20 when the extra is absent.
     */
    private int mode = 1;
    private String orgId = "";
    /**
     * A single list that collectTagIds clears and refills on every call.
     */
    private List<String> tagIds;
    /**
     * Set when a label is deleted and cleared by a touch outside the own-tag group; redraws check
     * it to put the own labels back into delete mode.
     */
    private Boolean removeMode = false;

    /**
     * 20 opens the personal page; any other value opens the organisation page, and 21 also selects
     * unnumbered labels.
     */
    public static void start(Activity activity, String orgId, int type) {
        Intent intent = new Intent(activity, TagManageMactivity.class);
        intent.putExtra(tagTypeKey, type);
        intent.putExtra(orgIdKey, orgId);
        activity.startActivity(intent);
    }

    /**
     * Runs before initView, so it only stores the extras and sends requests; no view is touched
     * here.
     */
    private void initData(Intent intent) {
        recommendedTags = new ArrayList<>();
        userTags = new ArrayList<>();
        if (intent != null) {
            mode = intent.getIntExtra(tagTypeKey, 20);
            orgId = intent.getStringExtra(orgIdKey);
        }
        loadTags();
        // userTags is still the empty list created above, so this first suggestion request carries
        // an empty id list; the refresh button later sends the ids of the loaded tags.
        EntryTracker.getRandomSystemTags( "",getMyUid(),collectTagIds(userTags));
    }

    private View createRecommendView(final Tag tag) {
        final LabelItemView itemView;
        if (mode == 21) {
            itemView = LabelItemView.create(this, null, tag.getTagName(), getAppTheme());
        } else {
            int childCount = recommendLabelGroup.getChildCount();
            // The style index cycles over 0 to 8: with 9 or more labels already present the new
            // one falls back to index 0, so the tenth label looks like the first.
            if (childCount >= 9)
                childCount = 0;
            itemView = LabelItemView.createIndexed(this, false, tag.getTagName(), 0, getAppTheme(), childCount);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit of 10 counts only the own-tag group, not the group of tags with source
                // info.
                if (myLabelGroup.getChildCount()>=10){
                    ToastUtils.showText(TagManageMactivity.this,"最多只能添加10个标签");
                    return;
                }
                addTag(tag);

                // The suggestion is removed after the addTag call whether or not addTag accepted
                // it.
                recommendLabelGroup.removeView(itemView);
                recommendLabelGroup.invalidate();
            }
        });
        return itemView;
    }

    private LabelItemView createReadOnlyLabel(Tag tag) {
        return createLabel(tag, true);
    }

    /**
     * saved is true for tags loaded from the server and false for tags added on this page but not
     * yet submitted; only saved tags open the detail page.
     */
    private LabelItemView createLabel(final Tag tag, final Boolean saved) {
        final LabelItemView itemView;
        if (mode == 21) {
            itemView = LabelItemView.create(this, null, tag.getTagName(), tag.getPraiseCount(), getAppTheme());
        } else {
            int childCount = myLabelGroup.getChildCount();
            // Same 0 to 8 cycling as in createRecommendView, based on the current size of the
            // own-tag group.
            if (childCount >= 9)
                childCount = 0;
            itemView = LabelItemView.createIndexed(this, false, tag.getTagName(), tag.getPraiseCount(), getAppTheme(), childCount);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saved) {
                    TagDetailActivity.start(TagManageMactivity.this, tag, mode, orgId, orgId);
                }else{
                    ToastUtils.showText(TagManageMactivity.this,"您还没有保存该标签");
                }
            }
        });

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Puts the whole own-tag group into delete mode but leaves removeMode alone; only
                // an actual deletion sets it.
                setEditMode(true);
                return true;
            }
        });

        itemView.setBigLabelDelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeMode = true;

                // Deletion is by display name, so removeTag drops the first label in the group
                // with that name.
                removeTag(itemView.getName());
            }
        });

        return itemView;
    }

    /**
     * Tags that pass this check are routed to putLabelGroup by showMyTags instead of the editable
     * own-tag group.
     */
    private boolean hasSourceInfo(Tag tag) {
        return tag != null && (tag.getBeFromInfos() != null && tag.getBeFromInfos().size() > 0);
    }

    /**
     * Rebuilds the suggestion group from scratch on every call.
     */
    private void showRecommendTags(List<Tag> recommendTags) {
        recommendLabelGroup.removeAllViews();
        if (recommendTags != null && recommendTags.size() > 0) {
            recommendLabelGroup.setVisibility(View.VISIBLE);
            recommendNoLabelView.setVisibility(View.GONE);
            for (Tag tag : recommendTags) {
                recommendLabelGroup.addView(createRecommendView(tag));
            }
            // setEditMode only touches myLabelGroup, so this re-applies delete mode to the own
            // labels after a suggestion refresh.
            if (removeMode) {
                setEditMode(true);
            }
        } else {
            recommendNoLabelView.setVisibility(View.VISIBLE);
            recommendLabelGroup.setVisibility(View.GONE);
        }
    }

    /**
     * The parameter shadows the removeMode field, which this method never changes. Labels are made
     * non-clickable in delete mode so a tap cannot open the detail page or show the unsaved toast
     * while delete handles are showing.
     */
    private void setEditMode(boolean removeMode) {
        myLabelGroup.setEditable(removeMode);
        int childCount = myLabelGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            LabelItemView mView = (LabelItemView) myLabelGroup.getChildAt(i);
            if (removeMode) {
                mView.enterEditMode();
                mView.setClickable(false);
            } else {
                mView.exitEditMode();
                mView.setClickable(true);
            }
        }
    }

    /**
     * Checks both the own-tag group and the group of tags with source info, so a new tag cannot
     * repeat a name from either one; the comparison is exact and case-sensitive.
     */
    private boolean containsTagName(String name) {
        if (myLabelGroup != null && myLabelGroup.getChildCount() > 0) {
            for (int i = 0; i < myLabelGroup.getChildCount(); i++) {
                LabelItemView mView = (LabelItemView) myLabelGroup.getChildAt(i);
                if (TextUtils.equals(mView.getName(), name)) {
                    return true;
                }
            }
        }
        if (putLabelGroup != null && putLabelGroup.getChildCount() > 0) {
            for (int i = 0; i < putLabelGroup.getChildCount(); i++) {
                LabelItemView mView = (LabelItemView) putLabelGroup.getChildAt(i);
                if (TextUtils.equals(mView.getName(), name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The new label is unsaved and lives only in the view until submitTags runs. No reindexing is
     * needed because it is appended at the end and createLabel derives its index from the current
     * child count.
     */
    private void addTag(Tag tag) {
        if (tag == null) {
            ToastUtils.showText(this, "标签不能为空");

            return;
        }

        String tagName = tag.getTagName();
        if (containsTagName(tagName)) {
            ToastUtils.showText(this, "已有该标签");

            return;
        }

        Timber.i("addTag >>> name = %s", tagName);
        myLabelGroup.addView(createLabel(tag, false));
        updateEmptyState();
    }

    /**
     * Labels after the removed one shift down a position, so refreshLabelIndexes restyles them to
     * keep the 0 to 8 sequence unbroken.
     */
    private void removeTag(String name) {
        Timber.i("removeTag >>> name = %s", name);
        if (myLabelGroup != null && myLabelGroup.getChildCount() > 0) {
            for (int i = 0; i < myLabelGroup.getChildCount(); i++) {
                LabelItemView mView = (LabelItemView) myLabelGroup.getChildAt(i);
                if (TextUtils.equals(mView.getName(), name)) {
                    myLabelGroup.removeViewAt(i);
                    break;
                }
            }
        }
        updateEmptyState();
        refreshLabelIndexes();
    }

    private void updateEmptyState() {
        if (myLabelGroup == null || myLabelGroup.getChildCount() <= 0) {
            myNoLabelView.setVisibility(View.VISIBLE);
            myLabelGroup.setVisibility(View.GONE);
        } else {
            myLabelGroup.setVisibility(View.VISIBLE);
            myNoLabelView.setVisibility(View.GONE);
        }
    }

    private void refreshLabelIndexes() {
        // Index styles are used in every mode except 21, the modes where createLabel builds indexed
        // labels.
        if (mode != 21) {
            // Uses the same rule as createLabel: positions 0 to 8 keep their index, and positions
            // 9 and up all get style 0.
            for (int i = 0; i < myLabelGroup.getChildCount(); i++) {
                LabelItemView labelView = (LabelItemView) myLabelGroup.getChildAt(i);
                int childCount = i;
                if (childCount >= 9)
                    childCount = 0;
                LabelItemView.applyIndexStyle(this, labelView, childCount);
            }
        }
    }

    /**
     * Includes unsaved labels and excludes the group of tags with source info; submitTags sends
     * exactly this list.
     */
    private List<String> collectMyTagNames() {
        List<String> names = new ArrayList<>();
        if (myLabelGroup != null && myLabelGroup.getChildCount() > 0) {
            for (int i = 0; i < myLabelGroup.getChildCount(); i++) {
                LabelItemView mView = (LabelItemView) myLabelGroup.getChildAt(i);
                names.add(mView.getName());
            }
        }
        return names;
    }

    /**
     * Returns the same list instance each time, so clearing it here also empties any list an
     * earlier call returned. A null argument yields the empty list.
     */
    private List<String> collectTagIds(List<Tag> userTags) {
        if (tagIds == null)
            tagIds = new ArrayList<>();
        else
            tagIds.clear();
        if (userTags == null)
            return tagIds;
        for (Tag tag : userTags) {
            tagIds.add(tag.getId());
            Timber.i("getTagsId--->%s", tag.getId());
        }
        return tagIds;
    }

    private void hideKeyboard() {
        ActivityLauncher.hideActivityKeyboard(this);
    }

    /**
     * Deleted labels are simply left out of the sent list. The reply arrives as SWG_ADD_USER_TAG
     * or SWG_ADD_ORG_TAG, and on success onEventMainThread closes the page.
     */
    private void submitTags() {
        List<String> tagNames = collectMyTagNames();
        if(20 == mode)
            EntryTracker.addUserTags( "",getMyUid(),tagNames);
        else
            EntryTracker.addOrgTags("",getMyUid(),orgId,tagNames);
    }

    private void initView() {
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitTags();
            }
        });
        infoText=(TextView)findViewById(R.id.persion_tag_management_info);
        labelTitleText=(TextView)findViewById(R.id.tag_org_put_lable_title);
        myTagTitle=(TextView)findViewById(R.id.tag_manage_my_tag);
        // Mode 20 is the personal page; every other mode gets the organisation texts and hides the
        // info line.
        if (mode == 20) {
            setHeaderText("个人标签管理");
            infoText.setText(getResources().getString(R.string.Persion_tag_mange_info));
            infoText.setVisibility(View.VISIBLE);
            labelTitleText.setText("组织赋予的标签");
            myTagTitle.setText("我的标签");

        } else {
            setHeaderText("组织标签管理");
            infoText.setVisibility(View.GONE);
            labelTitleText.setText("上级组织赋予的标签");
            myTagTitle.setText("组织标签");
        }

        myLabelGroup = (LableViewGroup) findViewById(R.id.persion_tag_management_my_lable_group);
        recommendLabelGroup = (LableViewGroup) findViewById(R.id.persion_tag_management_recomment_lable_group);
        putLabelGroup=(LableViewGroup)findViewById(R.id.tag_org_put_group);
        myNoLabelView = (TextView) findViewById(R.id.persion_tag_management_my_no_lable);
        recommendNoLabelView = (TextView) findViewById(R.id.persion_tag_management_no_recomment_lable);
        LinearLayout layoutall=(LinearLayout)findViewById(R.id.tag_org_put_no_lable_layout);
        recommendNoLabelView.setVisibility(View.GONE);
        myNoLabelView.setVisibility(View.GONE);
        inputEdit = (AutoCompleteTextView) findViewById(R.id.persion_tag_management_input_et);
        addButton = (TextView) findViewById(R.id.persion_tag_management_add_btn);
        refreshButton = (TextView) findViewById(R.id.persion_tag_management_reget);
        // The hard cap is 12 characters; the watcher below adds a tighter cap of 6 once any
        // Chinese character is present.
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = inputEdit.getText().toString();
                // Example: "ab中文字符串" has 8 characters and contains Chinese, so it is cut to
                // "ab中文字符". setText triggers this watcher again, but the text is then only 6 long,
                // so the recursion stops.
                if (containsChinese(editable) && editable.length() > 6) {
                    inputEdit.setText(editable.substring(0, 6));
                    inputEdit.setSelection(6);
                    ToastUtils.showText(TagManageMactivity.this, "标签名最长6个汉字");

                } else if (editable.length() >= 12) {
                    ToastUtils.showText(TagManageMactivity.this, "标签名最长12个英文字符");
                }
            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the first request in initData, this sends the ids of the tags loaded so
                // far.
                EntryTracker.getRandomSystemTags("",getMyUid(), collectTagIds(userTags));
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(inputEdit.getText().toString())) {
                    ToastUtils.showText(TagManageMactivity.this, "请输入1~6个字自定义标签");

                } else if (myLabelGroup.getChildCount() >= 10) {
                    ToastUtils.showText(TagManageMactivity.this, "最多只能添加10个标签");
                } else {
                    Tag tag = new Tag();
                    tag.setTagName(inputEdit.getText().toString());
                    addTag(tag);
                    inputEdit.setText("");
                }
            }
        });
    }

    /**
     * Returns true as soon as any single character lies in U+4E00 to U+9FA5; an empty string
     * returns false.
     */
    public boolean containsChinese(String temp) {
        for (int i = 0; i < temp.length(); i++) {
            String cut = temp.substring(i, i + 1);
            if (cut.matches("[\\u4e00-\\u9fa5]+"))
                return true;
        }
        return false;
    }

    /**
     * The personal page passes the current uid as both the caller and the user whose tags are
     * fetched; the other page fetches the tags of orgId.
     */
    private void loadTags() {
        if(20 == mode)
            EntryTracker.getUserTags( "",getMyUid(),getMyUid());
        else
            EntryTracker.getOrgTags( "",getMyUid(),orgId);
    }

    @Override
    public String getKey() {
        return className;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.persion_tag_mange_layout);
        // Registered before initData sends its requests and removed in onDestroy.
        EventBus.getDefault().register(this);
        initData(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();

    }


    /**
     * The user-tag, org-tag and save branches fall through to the showMyTags call at the end; the
     * suggestion branch, the praise branch and unknown events return early.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(ApiEvent event) {
        // 获取用户的个人标签
        if (ApiEvent.EventType.SWG_GET_USER_TAGS == event.getEventType()) {

            if (event.getResultCode() != 200) {
                return;
            }
            if (event.getData() == null) {
                return;
            }
            if (userTags != null)
                userTags.clear();
            // The field now refers to the list inside the response, replacing the list created in
            // initData.
            userTags = ((ResBodyGetOrgTags) event.getData()).getData().getTags();
        }
        // 获取推荐的系统标签
        else if (ApiEvent.EventType.SWG_GET_RANDOM_SYSTEM_TAGS == event.getEventType()) {

            if (event.getResultCode() != 200) {
                return;
            }
            if (event.getData() == null) {
                return;
            }
            if (recommendedTags != null)
                recommendedTags.clear();
            List<Tag> tags = ((ResBodyGetOrgTags) event.getData()).getData().getTags();
            recommendedTags = tags;
            // Suggestions are shown straight away and skip the redraw of the own tags.
            showRecommendTags(tags);
            return;
        }
        else if (ApiEvent.EventType.SWG_GET_ORG_TAGS == event.getEventType()) {

            if (event.getResultCode() != 200) {
                return;
            }
            if (event.getData() == null) {
                return;
            }
            if (userTags != null)
                userTags.clear();
            userTags = ((ResBodyGetOrgTags) event.getData()).getData().getTags();
        }else if(ApiEvent.EventType.SWG_ADD_USER_TAG == event.getEventType() || ApiEvent.EventType.SWG_ADD_ORG_TAG == event.getEventType()) {
            if (event.getResultCode() != 200)
                return;
            // After a successful save the page closes, and control still falls through to
            // showMyTags with the current userTags.
            finishActivity();
        }
        // 为标签点赞
        else if (ApiEvent.EventType.SWG_PRAISE_TAG == event.getEventType()) {

            if(event.getResultCode() == 200) {
                // A successful praise triggers a fresh tag request; the redraw happens when that
                // reply arrives.
                loadTags();
            }

            return;
        }else
        {
            return;
        }

        showMyTags(userTags);

    }
    /**
     * Each loaded tag goes to exactly one of the two groups, and both groups are cleared first so
     * repeated replies do not pile up labels.
     */
    private void showMyTags(List<Tag> userTags) {
        myLabelGroup.removeAllViews();
        putLabelGroup.removeAllViews();
        if (userTags != null && userTags.size() > 0) {
            myLabelGroup.setVisibility(View.VISIBLE);
            myNoLabelView.setVisibility(View.GONE);

            for (Tag tag : userTags) {
                if (hasSourceInfo(tag)) {
                          addToPutGroup(tag);
                } else {

                      myLabelGroup.addView(createReadOnlyLabel(tag));

                }
            }
            // Restores delete mode after the redraw if a deletion happened earlier on this page.
            if (removeMode) {
                setEditMode(true);
            }
        }
        // Covers the case where every tag had source info, so the list was non-empty but the own
        // group stayed empty.
        if (myLabelGroup.getChildCount() <= 0) {
            myNoLabelView.setVisibility(View.VISIBLE);
            myLabelGroup.setVisibility(View.GONE);
        }
        // The layout around the group of tags with source info is shown only when that group has
        // labels.
        if(putLabelGroup.getChildCount()<=0){

            findViewById(R.id.tag_org_put_no_lable_layout).setVisibility(View.GONE);
        }else{
            findViewById(R.id.tag_org_put_no_lable_layout).setVisibility(View.VISIBLE);
        }

    }
    private void addToPutGroup(Tag userTag){
        final LabelItemView labelItemView =createReadOnlyLabel(userTag);
        labelItemView.setTextColor(R.color.light_text_color);
        // The extra background and praise-text colouring applies only on the personal page.
        if (mode == 20) {
            labelItemView.setBackgroundShape(R.color.light_text_color);
            labelItemView.setGoodTextColor(SkinUtil.getCurrentMainColorId(this));
        }
        // Replaces the long-press listener set in createLabel, so these labels consume the press
        // without entering delete mode.
        labelItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                return true;
            }
        });

        putLabelGroup.addView(labelItemView);

    }
    /**
     * The activity only receives touches that no child view consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hideKeyboard();
        // View.getX and getY exist only from API 11; below that every touch falls through to
        // leaving delete mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            float x = myLabelGroup.getX();
            float y = myLabelGroup.getY();
            int outWidth = myLabelGroup.getMeasuredWidth();
            int outHeight = myLabelGroup.getMeasuredHeight();
            if (event.getX() > x && event.getX() < x + outWidth && event.getY() > y && event.getY() < y + outHeight) {
                return super.onTouchEvent(event);
            }
        }
        // A touch outside the own-tag group ends delete mode and clears removeMode, so later
        // redraws stop re-entering it.
        setEditMode(false);
        removeMode = false;
        return false;
    }
}
