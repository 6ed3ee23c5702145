/*
 * Shows another user's profile card from the local user record and then syncs it from the server.
 * When the reply for this uid arrives, the card is redrawn. Opening the signed-in user's own uid
 * sends them to personal settings instead. The enter type, id and name from the intent are passed
 * unchanged into the one-to-one session started by the send-message button. The add-friend button
 * hands the locally stored nickname, avatar and sex to the add-friend screen. Any WB_ADD_FRIEND
 * event redraws the card so the button follows the friend list.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PersonListDefRelational;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.util.ImageLoader;

import de.greenrobot.event.EventBus;
import timber.log.Timber;

/**
 * 个人详情: a user's card, entered from a chat, an org, a map or a QR code. The enter type, id
 * and name travel on to the one-to-one session opened from here.
 */
public class NewPersonDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = NewPersonDetailActivity.class.getSimpleName();

    private String uid = "";
    private String enterId = "";
    private String enterName = "";
    private int enterType = 0;
    private boolean addFriend = false;

    private ImageView avatarView;
    private TextView nameText;
    private TextView sexText;
    private TextView cityText;
    private TextView companyText;
    private View sendMsgBtn;
    private View addFriendBtn;

    /**
     * Opens the detail of uid; addFriend shows the add-friend button even for a known user (the
     * "AddFriend" QR action).
     */
    public static void start(Activity activity, String uid, boolean addFriend, String enterId, String enterName, int enterType, String flag) {
        Intent intent = new Intent(activity, NewPersonDetailActivity.class);
        intent.putExtra("yuanjiao.intent.action.PERSON_UID", uid);
        intent.putExtra("yuanjiao.intent.action.ENTER_ID", enterId);
        intent.putExtra("yuanjiao.intent.action.ENTER_NAME", enterName);
        intent.putExtra("yuanjiao.intent.action.ENTER_TYPE", enterType);
        intent.putExtra("yuanjiao.intent.action.ADD_FRIEND", addFriend);
        // A null flag is allowed; CLEAR_TOP is set only when the text contains the marker.
        if (flag != null && flag.contains("flag_activity_clear_top")) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        activity.startActivity(intent);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        // initData must run first so uid is known; for the user's own uid, no layout is inflated
        // and nothing is requested.
        if (TextUtils.equals(uid, getMyUid())) {
            SettingsPersonalInfoActivity.start(this);
            finish();
            return;
        }
        // Inflated only after the own-uid check, so the views exist for initView and refreshView
        // only when this screen actually stays.
        setContentView(R.layout.activity_new_person_detail);
        EventBus.getDefault().register(this);

        initView();
        refreshView();

        // The card is first drawn from the database, then this sync lets the WB_USER_INFO_SYNC
        // handler redraw it with fresh data.
        ContactSync.syncUserInfo(uid);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            uid = intent.getStringExtra("yuanjiao.intent.action.PERSON_UID");
            enterId = intent.getStringExtra("yuanjiao.intent.action.ENTER_ID");
            enterName = intent.getStringExtra("yuanjiao.intent.action.ENTER_NAME");
            enterType = intent.getIntExtra("yuanjiao.intent.action.ENTER_TYPE", 0);
            addFriend = intent.getBooleanExtra("yuanjiao.intent.action.ADD_FRIEND", false);
        }
        Timber.i("initData >>> uid = %s, enterId = %s, enterName = %s, enterType = %s", uid, enterId, enterName, enterType);
    }

    private void initView() {
        setHeaderText("详细资料");
        showHeaderBackBtn(true);

        avatarView = (ImageView) findViewById(R.id.person_detail_avatar_iv);
        nameText = (TextView) findViewById(R.id.person_detail_name_tv);
        sexText = (TextView) findViewById(R.id.person_detail_sex_tv);
        cityText = (TextView) findViewById(R.id.person_detail_city_tv);
        companyText = (TextView) findViewById(R.id.person_detail_company_tv);
        sendMsgBtn = findViewById(R.id.person_detail_send_msg_btn);
        addFriendBtn = findViewById(R.id.person_detail_add_friend_btn);
        sendMsgBtn.setOnClickListener(this);
        addFriendBtn.setOnClickListener(this);
    }

    private void refreshView() {
        // An unknown user falls back to an empty def, so the card shows blanks instead of failing.
        UserInfoDef user = UserInfoDef.getDbUserDef(uid);
        if (user == null) {
            user = new UserInfoDef();
        }

        nameText.setText(user.getNickname());
        ImageLoader.loadAvatar(this, avatarView, user.getAvatarThumbnailUrl(), user.getNickname(), getAppTheme());
        // "1" shows 男, null or empty shows nothing, and any other value, "0" for example, shows 女.
        sexText.setText(TextUtils.equals("1", user.getSex()) ? "男" : TextUtils.isEmpty(user.getSex()) ? "" : "女");
        cityText.setText(user.getCityName());
        companyText.setText(user.getCompany());

        boolean isMe = TextUtils.equals(uid, getMyUid());
        sendMsgBtn.setVisibility(isMe ? View.GONE : View.VISIBLE);
        // Shown for someone else when the caller forced it or the uid is not in the friend list,
        // so a friend reached through the AddFriend action still sees it.
        addFriendBtn.setVisibility(!isMe && (addFriend || !PersonListDefRelational.isExistinFriendList(uid)) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.person_detail_send_msg_btn:
                // The int enter type is turned back into its EnterType before the session starts,
                // and no tag is passed.
                O2OSessionActivity1.startO2OSessionActivityWithTag(this, uid, PersonChatHistoryListDef.EnterType.getType(enterType), enterId, enterName, "");
                break;
            case R.id.person_detail_add_friend_btn: {
                UserInfoDef user = UserInfoDef.getDbUserDef(uid);
                if (user == null) {
                    user = new UserInfoDef();
                }
                // Reads the user again at click time so the add-friend screen gets the latest
                // synced name, avatar and sex.
                AddFriendSimpleActivity.startWithFriend(this, 2, uid, user.getNickname(), user.getAvatarThumbnailUrl(), user.getSex());
                break;
            }
        }
    }

    public void onEventMainThread(ApiEvent event) {
        if (ApiEvent.EventType.WB_USER_INFO_SYNC == event.getEventType()) {
            // Sync events for other uids, and failed ones, are ignored.
            if (200 == event.getCode() && TextUtils.equals(uid, (String) event.getData())) {
                refreshView();
            }
        } else if (ApiEvent.EventType.WB_ADD_FRIEND == event.getEventType()) {
            // Redraws on any add-friend event, whatever its code or user, so the button state is
            // read again from the friend list.
            refreshView();
        }
    }
}
