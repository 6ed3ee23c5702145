/*
 * Lists users from a search, showing each nickname with an add icon. Tapping the icon opens a
 * dialog prefilled with a greeting that uses the current user's nickname, with a 30-character
 * reason field and a live count of characters left. Confirming either hands the uid and reason to
 * an OnAddFriendListener or invites the user into a group, depending on the searchType given at
 * construction, and then closes the dialog.
 */
package com.youth.weibang.adapter;

import android.app.Dialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.event.KeyboardUtil;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.util.ToastUtils;

import java.util.List;

/**
 * 搜索界面ListView的适配器
 *
 */
public class ListViewSearchAdapter extends BaseAdapter {

    private BaseActivity activity;
    private LayoutInflater inflater;
    private int itemLayoutId;
    private List<UserInfoDef> users;
    /**
     * 100 means a friend request and 101 an invitation to the group named by requestId; any other
     * value makes the confirm button only close the dialog.
     */
    private int searchType;
    /**
     * Group id used only when searchType is 101; when it is null, no invitation is sent.
     */
    private String requestId;

    private Dialog dialog;
    private Button sureButton, cancelButton;

    private OnAddFriendListener listener = null;
    public interface OnAddFriendListener {
        void onFriendRequest(String uid, String reason);
    }

    static class ViewHolder {
        public TextView nameText;
        public ImageView addIcon;
    }


    public ListViewSearchAdapter(BaseActivity activity, List<UserInfoDef> users,
                                 int itemLayoutId, int searchType, String requestId) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.itemLayoutId = itemLayoutId;
        this.users = users;
        this.searchType = searchType;
        this.requestId = requestId;
    }

    public void setOnAddFriendListener(OnAddFriendListener listener) {
        this.listener = listener;
    }


    public int getCount() {
        // users must be non-null, since its size is read without a check.
        return this.users.size();
    }


    public Object getItem(int position) {
        // Returns no item and id 0 for every position; rows are read from users directly in
        // getView.
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        UserInfoDef user = null;
        ViewHolder viewHolder = null;
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();

        } else {
            view = inflater.inflate(itemLayoutId, null);

            viewHolder = new ViewHolder();
            viewHolder.nameText = (TextView) view
                    .findViewById(R.id.search_listitem_username);
            TextView findResourceTV = (TextView) view.findViewById(R.id.search_listitem_profession);

            viewHolder.addIcon = (ImageView) view.findViewById(R.id.search_listitem_add);
            view.setTag(viewHolder);
        }
        user = users.get(position);
        viewHolder.nameText.setText(user.getNickname());

        // The user is stored as the icon's tag so the one shared click listener can tell which row
        // was tapped.
        viewHolder.nameText.setTag(user);
        viewHolder.addIcon.setTag(user);
        viewHolder.addIcon.setOnClickListener(addClickListener);
        return view;
    }

    /**
     * Shared by all rows; each tap builds a new dialog and stores it and its buttons in the
     * fields, replacing those of any earlier tap.
     */
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final UserInfoDef userInfo = (UserInfoDef) v.getTag();

            dialog = new CustomDialog(activity);
            dialog.show();
            final Window window = dialog.getWindow();
            window.setContentView(R.layout.dialog_add_friend);

            final TextView countText = (TextView) window.findViewById(R.id.dialog_add_friend_editer_lb_tv);
            final EditText contentEdittext = (EditText) window.findViewById(R.id.dialog_add_friend_editer);

            contentEdittext.setText("你好，我是" + activity.getMyNickname() + "，想加你为好友。");
            // Puts the cursor after the greeting; the count below then shows what is left of 30,
            // so a 22-character greeting shows 8.
            contentEdittext.setSelection(contentEdittext.getText().toString().length());
            countText.setText(String.valueOf(30 - contentEdittext.length()));
            // The filter caps typed input at 30 characters; the watcher below keeps the count at
            // zero or more and shows a toast once the text reaches 30.
            contentEdittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            contentEdittext.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    lastText = s;
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (30 - s.length() < 0) {
                        countText.setText("0");
                    } else {
                        countText.setText(String.valueOf(30 - s.length()));
                    }

                    if (s.toString().length() >= 30) {
                        ToastUtils.showText(activity, "申请理由最多为30个字");
                    }
                }
            });
            sureButton = (Button) window.findViewById(R.id.dialog_add_friend_sure_btn);
            cancelButton = (Button) window.findViewById(R.id.dialog_add_friend_cancel_btn);

            // 确定
            final EditText reasonEditText = (EditText) window.findViewById(R.id.dialog_add_friend_editer);
            sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DebugLog.logInfo("ListViewSearchAdapter", "sure button clicked");
                    // The keyboard is hidden before the request is made and the dialog is closed.
                    KeyboardUtil.hideKeyboard(activity);
                    if (searchType == 100) {// 邀请加好友

                        if (listener != null) {
                            listener.onFriendRequest(userInfo.getUid(), reasonEditText.getText().toString());
                        }
                    } else if (101 == searchType && requestId != null) {// 邀请进群
                        ContactSync.inviteUsersToGroup(userInfo.getUid(), requestId, "");
                    }
                    dialog.dismiss();
                }
            });

            // 取消
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DebugLog.logInfo("ListViewSearchAdapter", "cancel button clicked");
                    // Cancel closes the dialog without notifying the listener or sending an
                    // invitation.
                    dialog.dismiss();
                    KeyboardUtil.hideKeyboard(activity);
                }
            });

        }
    };
    CharSequence lastText;
}
