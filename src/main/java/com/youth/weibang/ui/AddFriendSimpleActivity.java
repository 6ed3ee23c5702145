/*
 * Confirms and sends friend requests for one or more contacts passed in as a list of
 * ContentValues, or, in setting type 5, accepts an incoming request. The static launchers pack the
 * list and a setting type into the Intent. onCreate reads them in initData and picks the default
 * group, and initView then wires the header button and binds the first contact's details. The
 * remark and group rows open other screens whose results come back through onActivityResult and
 * update the shared categoryId, categoryName and remark text. Requests go out through ApiRequests,
 * and onEventMainThread handles the reply events posted on EventBus, which is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.ApiRequests;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ContentValuesUtils;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.StringUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

/**
 * 添加好友信息设置界面
 */
public class AddFriendSimpleActivity extends BaseActivity {

    private SimpleDraweeView avatarView;
    private TextView nameView;
    private TextView sexView;
    private EditText inputEdit;
    private View remarkView;
    private TextView remarkTitleView;
    private TextView remarkDescView;
    private View groupView;
    private TextView groupTitleView;
    private TextView groupDescView;
    private View baseInfoView;
    private TextView moreSettingsTitleView;
    private View inputTitleView;


    /**
     * Set just before the remark input screen is launched and cleared once it has applied the
     * result; a request-258 result is used only while this is non-null.
     */
    private InputActivity.ContentCallback pendingCallback = null;
    /**
     * Contacts taken from the launching Intent, replaced by an empty list when absent. Entries are
     * read by the friend_id, nick_name, avatar_url, sex and notify_id keys.
     */
    private List<ContentValues> contacts = null;

    /**
     * Stays empty when no stored group has the default name; the send and OK buttons then refuse
     * to proceed until a group is picked.
     */
    private String categoryId = "";
    private String categoryName = "";

    /**
     * Chooses both the layout and the submit path: 1 and 3 send the whole contact list, 2 sends
     * the first contact, 4 sends one contact or a batch by id, and 5 accepts a pending request.
     */
    private int settingType = 0;

    private String selfName = "";

    /**
     * Wraps one friend into a single-entry list. Gender "1" is shown as the male label; any other
     * value, null included, becomes the female label.
     */
    public static void startWithFriend(Activity activity, int settingType, String friendId, String friendNick, String friendAvatar, String gender) {
        ArrayList<ContentValues> list = new ArrayList<>();
        ContentValues values = new ContentValues();
        values.put("friend_id", friendId);
        values.put("nick_name", friendNick);
        values.put("avatar_url", friendAvatar);
        values.put("sex", TextUtils.equals("1", gender) ? "男" : "女");
        list.add(values);
        startWithList(activity, settingType, list);
    }

    /**
     * Started without a result request; the outcome is reported only through toasts, dialogs and
     * the API events handled below.
     */
    public static void startWithList(Activity activity, int settingType, ArrayList<ContentValues> list) {
        Intent intent = new Intent(activity, AddFriendSimpleActivity.class);
        intent.putParcelableArrayListExtra("yuanjiao.intent.action.ContentValues", list);
        intent.putExtra("yuanjiao.intent.action.SETTING_TYPE", settingType);

        activity.startActivity(intent);
    }


    public static final String simpleName = AddFriendSimpleActivity.class.getSimpleName();

    @Override
    public String getKey() {
        return simpleName;
    }

    /**
     * Sends a single request with the typed greeting and the remark text as shown in the remark
     * row, filed under the current categoryId. Does nothing for null values.
     */
    private void addFriendFromValues(ContentValues values) {
        if (values != null) {
            String friendId = ContentValuesUtils.getString(values, "friend_id");

            String inputContent = inputEdit.getText().toString();
            String remarkContent = remarkDescView.getText().toString();

            ApiRequests.addFriend(getMyUid(), friendId, inputContent, remarkContent, categoryId);
        }
    }


    /**
     * The activity finishes only when the user confirms the dialog; an empty message shows nothing
     * and leaves the screen open.
     */
    private void showMessageDialog(String message) {
        if (!TextUtils.isEmpty(message)) {
            DialogUtil.showTextDialogWithDefaults(AddFriendSimpleActivity.this, "温馨提示", message, "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishActivity();
                }
            });
        }
    }

    /**
     * Offers an SMS invitation to a target who is not yet a user; both confirm and cancel close
     * the activity. If either the phones or the message is blank, no dialog appears and the screen
     * stays open.
     */
    private void showInviteSmsDialog(final String phones, final String smsContent) {
        if (StringUtil.isBlank(phones) || StringUtil.isBlank(smsContent)) {
            return;
        }
        DialogUtil.showNormalTextDialogWithCancel(AddFriendSimpleActivity.this, "温馨提示", "对方还不是圆角用户，是否发送短信邀请对方加入圆角", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发送短信

                ActivityLauncher.sendSmsWithBody(AddFriendSimpleActivity.this, phones, smsContent);
                finishActivity();

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    private void submitFriendRequest() {

        // Hidden again only by onEventMainThread when an add-friend reply event arrives.
        showWaittingDialog();

        // 将备注名写入每个联系人
        if (contacts != null && contacts.size() > 0) {
            for (ContentValues value : contacts) {
                value.put("name", remarkDescView.getText().toString());
                // Type 3 also stores the remark under nickname, alongside the name key every
                // contact gets.
                if(3 == settingType) {
                    value.put("nickname", remarkDescView.getText().toString());
                }
            }
        }

        if(1 == settingType || 3 == settingType) {
            // Types 1 and 3 send the whole list in one call, with the remark already written into
            // each entry.
            ApiRequests.addFriendByContacts(getMyUid(), inputEdit.getText().toString(), contacts, categoryId);
        } else if(4 == settingType) {
            if(contacts != null && contacts.size() > 0 ) {
                if(1 == contacts.size()) {
                    addFriendFromValues(contacts.get(0));
                } else {
                    // Joins the ids with commas and then drops the last one: ids a, b, c give
                    // "a,b,c," and then "a,b,c". The batch call sends an empty remark.
                    StringBuffer friendIds = new StringBuffer();

                    for (int i = 0; i < contacts.size(); i++) {
                        friendIds.append(ContentValuesUtils.getString(contacts.get(i), "friend_id")).append(",");
                    }
                    String friendIdsStr = friendIds.deleteCharAt(friendIds.length() - 1).toString();
                    String inputContent = inputEdit.getText().toString();
                    ApiRequests.addFriends(getMyUid(), friendIdsStr, inputContent, "", categoryId);
                }

            }

        } else if(2 == settingType) {
            // Type 2 uses only the first contact, even when more were passed.
            if(contacts != null && contacts.size() > 0) {
                addFriendFromValues(contacts.get(0));
            }

        }
    }

    /**
     * Accepts the request from the first contact using its friend_id and notify_id, filing it
     * under categoryId with the current remark. No waiting dialog is shown, and the caller
     * finishes at once.
     */
    private void submitAddRequest() {
        if(contacts != null && contacts.size() > 0) {
            ContentValues values = contacts.get(0);
            if (values != null) {
                String assistId = ContentValuesUtils.getString(values, "friend_id");
                String notifyId = ContentValuesUtils.getString(values, "notify_id");
                String remarkContent = remarkDescView.getText().toString();

                ContactSync.agreeAddFriend(assistId, categoryId, notifyId, remarkContent);

            }
        }

    }

    private void bindFriendInfo() {
        // Type 5 accepts a request, so the greeting input and its titles are hidden and the first
        // contact's avatar, name and sex are shown.
        if(5 == settingType) {
            // 隐藏输入相关视图
            inputTitleView.setVisibility(View.GONE);
            inputEdit.setVisibility(View.GONE);
            moreSettingsTitleView.setVisibility(View.GONE);

            String friendHead = contacts.get(0).getAsString("avatar_url");
            String friendName = contacts.get(0).getAsString("nick_name");
            String friendSex = contacts.get(0).getAsString("sex");

            ImageLoader.displayImage(this, avatarView, friendHead, true);
            nameView.setText(friendName);
            sexView.setText(friendSex);
        } else {
            // With several contacts there is no single person to show or to give a remark, so only
            // group selection stays; hiding the remark row also skips the digits-only check on
            // send.
            if (contacts.size() > 1) {
                baseInfoView.setVisibility(View.GONE);
                remarkView.setVisibility(View.GONE);
                moreSettingsTitleView.setText("设置分组");
            } else {
                // Types 1 and 3 hide the profile block for a single contact but keep the remark
                // row.
                if (3 == settingType || 1 == settingType) {
                    baseInfoView.setVisibility(View.GONE);
                    remarkView.setVisibility(View.VISIBLE);
                } else {
                    baseInfoView.setVisibility(View.VISIBLE);
                    remarkView.setVisibility(View.VISIBLE);

                    String friendHead = contacts.get(0).getAsString("avatar_url");
                    String friendName = contacts.get(0).getAsString("nick_name");
                    String friendSex = contacts.get(0).getAsString("sex");

                    ImageLoader.displayImage(this, avatarView, friendHead, true);
                    nameView.setText(friendName);
                    sexView.setText(friendSex);
                }

            }

            // Prefills a greeting with the user's own display name and puts the cursor at its end;
            // when the name is empty, the input stays blank.
            if (!TextUtils.isEmpty(selfName)) {
                inputEdit.setText("您好，我是" + selfName + "，想加您为好友。");
                inputEdit.setSelection(inputEdit.getText().length());
            }
        }
    }

    private void initData() {
        if (getIntent() != null) {
            contacts = getIntent().getParcelableArrayListExtra("yuanjiao.intent.action.ContentValues");
            settingType = getIntent().getIntExtra("yuanjiao.intent.action.SETTING_TYPE", 0);

        }
        if (contacts == null) {
            contacts = new ArrayList<>();
        }

        //获取第一个我的好友标签id
        List<CategoryListDef> categoryListDefs = CategoryListDef.getDbCategoryList();

        // Picks the first stored group whose name equals the default group label, the same label
        // the group row shows at first.
        if (categoryListDefs != null) {
            for (CategoryListDef categoryListDef : categoryListDefs) {
                if (TextUtils.equals(categoryListDef.getCategoryName(), "我的好友")) {
                    categoryId = categoryListDef.getCategoryId();
                    categoryName = "我的好友";
                    break;
                }
            }
        }
        selfName = ApiRequests.getDisplayName(getMyUid());


        // Only logs each contact; nothing is changed.
        Iterator<ContentValues> iterator = contacts.iterator();
        while (iterator.hasNext()) {
            ContentValues values = iterator.next();
            Timber.i("initData >>> item = %s", values.toString());
        }
    }

    private void initView() {
        setHeaderText("添加好友");
        showHeaderBackBtn(true);
        // Type 5 accepts at once on OK, while the other types ask for confirmation in a dialog
        // before sending.
        if(5 == settingType) {
            setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(categoryId)) {
                        ToastUtils.showText(AddFriendSimpleActivity.this, "请选择分组");
                        return;
                    }

                    // A remark made only of digits is refused, but only while the remark row is
                    // visible; an empty remark is allowed.
                    if (remarkView.getVisibility() == View.VISIBLE) {
                        String descStr = remarkDescView.getText().toString();
                        if (!TextUtils.isEmpty(descStr) && TextUtils.isDigitsOnly(descStr)) {
                            ToastUtils.showText(AddFriendSimpleActivity.this, "备注名不能全是数字");
                            return;
                        }
                    }

                    submitAddRequest();

                    // Finishes without waiting for any reply event, unlike the send path.
                    AddFriendSimpleActivity.this.finishActivity();
                }

            });
        } else {
            setSecondTextBtn("发送", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(categoryId)) {
                        ToastUtils.showText(AddFriendSimpleActivity.this, "请选择分组");
                        return;
                    }

                    if (remarkView.getVisibility() == View.VISIBLE) {
                        String descStr = remarkDescView.getText().toString();
                        if (!TextUtils.isEmpty(descStr) && TextUtils.isDigitsOnly(descStr)) {
                            ToastUtils.showText(AddFriendSimpleActivity.this, "备注名不能全是数字");
                            return;
                        }
                    }

                    // Names the chosen group so the user confirms where the friend will be filed.
                    final String toastStr = "确认对TA发起好友申请，\n并将TA添加至【" + categoryName + "】";
                    DialogUtil.showNormalTextDialog(AddFriendSimpleActivity.this, "温馨提示", toastStr, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            submitFriendRequest();
                        }
                    });
                }
            });
        }


        baseInfoView = findViewById(R.id.simple_friend_base_info_view);

        avatarView = (SimpleDraweeView) findViewById(R.id.simple_friend_avatar_iv);
        nameView = (TextView) findViewById(R.id.simple_friend_name_tv);
        sexView = (TextView) findViewById(R.id.simple_friend_sex_tv);

        inputEdit = (EditText) findViewById(R.id.simple_friend_input_et);
        remarkView = findViewById(R.id.simple_friend_remark_view);
        remarkTitleView = (TextView) remarkView.findViewById(R.id.settings_item_title_tv);
        remarkDescView = (TextView) remarkView.findViewById(R.id.settings_item_desc_tv);
        groupView = findViewById(R.id.simple_friend_group_view);
        groupTitleView = (TextView) groupView.findViewById(R.id.settings_item_title_tv);
        groupDescView = (TextView) groupView.findViewById(R.id.settings_item_desc_tv);
        moreSettingsTitleView = (TextView) findViewById(R.id.simple_friend_more_settings_title_tv);
        inputTitleView = findViewById(R.id.simple_friend_input_title_tv);

        remarkTitleView.setText("备注名");
        groupTitleView.setText("分组");

        groupDescView.setText("我的好友");
        remarkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Kept in a field because the input result arrives later in onActivityResult under
                // request code 258, where it is applied once and then cleared.
                pendingCallback = new InputActivity.ContentCallback() {
                    @Override
                    public void apply(ContentValues values) {

                        String desc = values.getAsString("string");

                        remarkDescView.setText(desc);

                        pendingCallback = null;
                    }
                };

                // Opens the input screen seeded with the current remark and limited to 20
                // characters.
                ActivityLauncher.startInputWithColor(AddFriendSimpleActivity.this,
                        "备注名", remarkDescView.getText().toString(), "请输入备注名（20字以内）", 20, 0, true);
            }
        });

        groupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The chosen group comes back in onActivityResult case 27 as cid and cname.
                SelectCategory1.start(AddFriendSimpleActivity.this);

            }
        });

        bindFriendInfo();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 258:
                if (data != null) {
                    if (pendingCallback != null) {
                        // The colour string is passed along in the ContentValues, but the remark
                        // callback reads only the text.
                        String desc = data.getStringExtra("input_content");
                        String colorStr = data.getStringExtra("color_str");
                        ContentValues cv = new ContentValues();
                        cv.put("string", desc);
                        cv.put("color_str", colorStr);
                        pendingCallback.apply(cv);
                    }
                }
                break;
            case 27: {
                if (data != null) {

                    // Replaces the id and the name together, so the confirmation text and the
                    // request use the same group.
                    categoryId = data.getStringExtra("cid");
                    categoryName = data.getStringExtra("cname");

                    groupDescView.setText(categoryName);
                }
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_friend_simple);
        // Registered before initData and initView so that replies to any request sent from this
        // screen reach onEventMainThread.
        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(ApiEvent event) {
        // A 200 reply carrying ContentValues means the target is not yet a user, and it supplies
        // phones and smsContent for an SMS invite; a 200 reply without it is a plain success that
        // closes the screen. Any other code falls through to the failure toast.
        if (ApiEvent.EventType.WB_ADD_FRIEND==event.getType()) {
            hideWaittingDialog();
            if(event.getCode() == 200){
                if(event.getData() != null && event.getData() instanceof ContentValues) {
                    ContentValues contentValues = (ContentValues) event.getData();
                    if (contentValues != null) {
                        showInviteSmsDialog(contentValues.getAsString("phones"),contentValues.getAsString("smsContent"));
                    }
                    return;
                }
                ToastUtils.showText(this, "发送邀请成功");
                finishActivity();
                return;
            }

        } else if (ApiEvent.EventType.WB_ADD_FRIENDS==event.getType()) {
            hideWaittingDialog();
            if(event.getCode() == 200){
                // Batch success shows the returned message text in a dialog that closes the screen
                // on confirm; with null data, the screen stays open.
                if(event.getData() != null) {
                    String messageContent = (String) event.getData();
                    showMessageDialog(messageContent);
                }
                return;
            }
        } else {
            // Unrelated events return here, so they never reach the failure toast.
            return;
        }
        ToastUtils.showText(AddFriendSimpleActivity.this, "发送邀请失败");
    }
}
