/*
 * Shows a search panel in place of an anchor view and lists users that can be picked as forwarding
 * targets. A selectable check mark on each row reflects a supplied selection list. The widget does
 * no searching itself. Typed keywords go out through Callback2.onSearch, and results come back
 * through setSearchResults or updateResults, which feed the row adapter. Check-mark clicks are
 * reported through Callback2.onUserSelected, and the caller pushes the new selection back with
 * setSelectedUsers. Only one widget is reachable at a time: show sets the static instance and
 * destroy clears it.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.content.ContentValues;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.SearchUserDef;
import com.youth.weibang.def.SimpleUserInfoDef;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.ui.SelectContactActivity;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.SkinUtil;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SearchForwardWidget {

    /**
     * Written by show and set back to null by destroy. While set, getInstance returns it and
     * dismissIfShowing closes it.
     */
    public static SearchForwardWidget instance = null;
    private View anchorView;
    private FrameLayout container;
    private SearchPanel searchHelper;

    private SelectContactActivity.SelectMode selectMode;
    /**
     * May be null, which means nothing is selected. It is read each time a row binds, so replacing
     * it only shows up after the adapter redraws.
     */
    private List<SimpleUserInfoDef> selectedUsers = null;

    private SearchForwardAdapter adapter;

    private Activity activity;
    private Callback2 callback;

    private SearchForwardWidget(Activity activity, FrameLayout container, View anchorView, SelectContactActivity.SelectMode selectMode, List<SimpleUserInfoDef> selectedUsers, Callback2 callback) {
        this.activity = activity;
        this.container = container;
        this.anchorView = anchorView;
        this.selectMode = selectMode;
        this.callback = callback;
        this.selectedUsers = selectedUsers;
        setupViews();
    }

    /**
     * Hides the anchor so the panel built inside the container takes its place. Cancelling the
     * panel runs destroy, which shows the anchor again.
     */
    private void setupViews() {

        Timber.i("addView >>> ");

        anchorView.setVisibility(View.GONE);
        adapter = new SearchForwardAdapter();
        searchHelper = new SearchPanel(activity, container, adapter, false);
        searchHelper.setSearchListener(new SearchPanel.SearchListener() {
            @Override
            public void onEditClicked() {

            }

            @Override
            public void onSearchTextChanged(String content) {
                // Only the keyword leaves here. The caller has to answer with setSearchResults or
                // updateResults for rows to appear.
                if (callback != null) {
                    callback.onSearch(content);
                }
            }
            @Override
            public void onCancel() {
                destroy();
            }
        });
    }

    /**
     * Each call builds a new widget and views, and makes it the one that getInstance and
     * dismissIfShowing act on.
     */
    public static void show(Activity activity, FrameLayout container, View anchorView, SelectContactActivity.SelectMode selectMode, List<SimpleUserInfoDef> selectedUsers, Callback2 callback) {
        instance = new SearchForwardWidget(activity, container, anchorView, selectMode, selectedUsers, callback);
    }

    /**
     * A user counts as selected only when uid, group id and session type all match one entry.
     * TextUtils.equals treats two nulls as equal, so a row with uid "a", no group and session type
     * 1 matches a selected entry with the same three values.
     */
    private boolean isUserSelected(String uid, String groupId, int sessionType) {
        if (selectedUsers != null && selectedUsers.size() > 0) {
            for (SimpleUserInfoDef u : selectedUsers) {
                if (TextUtils.equals(u.getUid(), uid) && TextUtils.equals(u.getGroupId(), groupId) && u.getSessionType() == sessionType) {
                    return true;
                }
            }
        }
        return false;
    }

    private String getCurrentUserId() {
        return SyncManager.getCurrentUid();
    }

    public static SearchForwardWidget getInstance() {
        return instance;
    }

    /**
     * Returns true when a widget was open and has now been closed, so a caller can tell whether
     * this call did anything.
     */
    public static boolean dismissIfShowing() {
        if (instance != null) {
            instance.destroy();
            return true;
        }
        return false;
    }

    /**
     * Records the panel's search history before closing it, then restores the anchor view hidden
     * in setupViews. Clearing the static reference makes a later dismissIfShowing return false.
     */
    private void destroy() {
        Timber.i("onDestory >>> ");
        searchHelper.addToHistory();
        searchHelper.close();
        anchorView.setVisibility(View.VISIBLE);
        SearchForwardWidget.instance = null;
    }

    public interface Callback2 {
        void onUserSelected(SimpleUserInfoDef user);
        void onSearch(String keyword);
    }

    /**
     * The adapter gets the list first, so even an empty or null list clears old rows before the
     * no-result state is shown. A non-empty list shows the results and hides both the empty and
     * history views.
     */
    public void updateResults(List<SimpleUserInfoDef> users) {
        adapter.setItems(users);
        if (users != null && users.size() > 0) {
            searchHelper.setResultVisibility(View.VISIBLE);
            searchHelper.setEmptyVisibility(View.GONE);
            searchHelper.setHistoryVisibility(View.GONE);
        } else {
            searchHelper.showNoResult();
        }
    }

    /** Shows search results built as SearchUserDef, as the selectable users the rows need. */
    public void setSearchResults(List<SearchUserDef> results) {
        List<SimpleUserInfoDef> users = new ArrayList<>();
        if (results != null) {
            for (SearchUserDef r : results) {
                SimpleUserInfoDef u = new SimpleUserInfoDef();
                u.setKey(r.getStringKey());
                u.setUid(r.getUid());
                u.setAvatarUrl(r.getAvatarThumbnailUrl());
                u.setDisplayUserName(r.getDisplayName());
                u.setUserClassify(r.getUserClassify());
                u.setGroupName(r.getClassifyName());
                // The group id taken from the original classify id is what isUserSelected later
                // compares against the selected users' group ids.
                u.setGroupId(r.getOriginClassifyId());
                u.setOrgUser(r.isOrgUser());
                u.setPinYin(r.getPinYin());
                u.setSessionType(r.getSessionType());
                u.setEnterId(r.getEnterId());
                u.setEnterName(r.getEnterName());
                u.setEnterType(r.getEnterType());
                users.add(u);
            }
        }
        updateResults(users);
    }

    /**
     * Replacing the list and redrawing is how check marks follow selection changes made by the
     * caller after onUserSelected.
     */
    public void setSelectedUsers(List<SimpleUserInfoDef> selectedUsers) {
        this.selectedUsers = selectedUsers;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds SimpleUserInfoDef rows with an avatar, a display name, a check mark and a section
     * header that appears where the classify changes.
     */
    class SearchForwardAdapter extends BaseAdapter {

        private List<SimpleUserInfoDef> items;

        class ViewHolder {
            SimpleDraweeView avatar;
            TextView nameText;
            TextView classifyText;
            PrintCheck checkBox;
        }

        /**
         * Only CATEGORY, ORG_USER and GROUP_USER get enter fields. CATEGORY uses the current
         * user's uid as enter id, and the other two use the row's group id and group name. Any
         * other classify returns only user_id, so "diaplay_name" is absent and getView shows the
         * bare name.
         */
        private ContentValues toContentValues(SimpleUserInfoDef userInfo) {
            if (userInfo == null) {
                return new ContentValues();
            }

            ContentValues contentValues = new ContentValues();
            contentValues.put("user_id", userInfo.getUid());

            String enterName = "联系人";
            if (userInfo.getUserClassify() == SimpleUserInfoDef.UserClassify.CATEGORY.ordinal()) {
                contentValues.put("enter_type", PersonChatHistoryListDef.EnterType.ENTER_PERSON.ordinal());
                contentValues.put("enter_id", getCurrentUserId());
            } else if (userInfo.getUserClassify() == SimpleUserInfoDef.UserClassify.ORG_USER.ordinal()) {
                contentValues.put("enter_type", PersonChatHistoryListDef.EnterType.ENTER_ORG.ordinal());
                enterName = userInfo.getGroupName();
                contentValues.put("enter_id", userInfo.getGroupId());
            } else if (userInfo.getUserClassify() == SimpleUserInfoDef.UserClassify.GROUP_USER.ordinal()) {
                contentValues.put("enter_type", PersonChatHistoryListDef.EnterType.ENTER_GROUP.ordinal());
                enterName = userInfo.getGroupName();
                contentValues.put("enter_id", userInfo.getGroupId());
            } else {
                return contentValues;
            }

            contentValues.put("enter_name", enterName);

            // Carries the group name, which getView appends in parentheses after the user's name.
            contentValues.put("diaplay_name", userInfo.getGroupName());
            return contentValues;
        }

        /**
         * Keeps the caller's list reference and redraws right away. Header logic in getView reads
         * this same list for the previous row.
         */
        public void setItems(List<SimpleUserInfoDef> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.items != null ? this.items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // The empty fallback only matters while items is null, and then getCount is 0, so list
            // views do not normally ask for it.
            return (this.items != null) ? this.items.get(position) : new SimpleUserInfoDef();
        }

        @Override
        public long getItemId(int position) {
            return (this.items != null) ? position : 0;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;

            // Rows are recycled through a ViewHolder kept in the view tag. Every field below is
            // set again on each bind so no state carries over from the row the view showed before.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(activity).inflate(R.layout.select_org_member_foraction, null);
                holder.avatar = (SimpleDraweeView) view.findViewById(R.id.org_listview_avatar);
                holder.nameText = (TextView) view.findViewById(R.id.org_listview_item_tv);
                holder.classifyText = (TextView) view.findViewById(R.id.org_listview_classify_line);
                holder.checkBox = (PrintCheck) view.findViewById(R.id.org_listview_item_cb);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }

            final SimpleUserInfoDef def = (SimpleUserInfoDef) getItem(position);
            // CATEGORY_USER, ORG_USER and GROUP_USER rows use the person avatar. ORG uses the
            // organisation avatar drawn with the display name and current skin id. GROUP uses the
            // group avatar with an empty URL, and any other classify falls back to the person
            // avatar.
            if (SimpleUserInfoDef.UserClassify.CATEGORY_USER.ordinal() == def.getUserClassify()
                    || SimpleUserInfoDef.UserClassify.ORG_USER.ordinal() == def.getUserClassify()
                    || SimpleUserInfoDef.UserClassify.GROUP_USER.ordinal() == def.getUserClassify()) {

                ImageLoader.loadAvatar(activity, holder.avatar, def.getAvatarUrl(), true);
            } else {
                if (SimpleUserInfoDef.UserClassify.ORG.ordinal() == def.getUserClassify()) {
                    ImageLoader.loadOrgAvatar(activity, holder.avatar, def.getAvatarUrl(), def.getDisplayUserName(), SkinUtil.getCurrentSkinId(activity));
                } else {
                    if (SimpleUserInfoDef.UserClassify.GROUP.ordinal() == def.getUserClassify()) {
                        ImageLoader.loadGroupAvatar(activity, holder.avatar, "");
                    } else {
                        ImageLoader.loadAvatar(activity, holder.avatar, def.getAvatarUrl(), true);
                    }
                }
            }

            // In TRANSFER_ACCOUNTS mode, rows that are not organisation users show a cancel icon
            // and a disabled, unchecked box. Organisation users get the normal icons and their
            // selection state. In TRANSMIT_MSG mode every row gets normal icons and its selection
            // state.
            if (selectMode == SelectContactActivity.SelectMode.TRANSFER_ACCOUNTS) {
                if (!def.isOrgUser()) {
                    holder.checkBox.setCheckIcons(R.string.wb_icon_circle_cancel, R.string.wb_icon_circle_cancel);
                    holder.checkBox.setChecked(false);
                    holder.checkBox.setEnabled(false);
                } else {
                    holder.checkBox.setCheckIcons(R.string.wb_icon_circle, R.string.wb_icon_circle_certain_n);
                    holder.checkBox.setEnabled(true);
                    holder.checkBox.setChecked(false);
                    holder.checkBox.setChecked(isUserSelected(def.getUid(), def.getGroupId(), def.getSessionType()));

                }
            } else if (selectMode == SelectContactActivity.SelectMode.TRANSMIT_MSG) {
                holder.checkBox.setCheckIcons(R.string.wb_icon_circle, R.string.wb_icon_circle_certain_n);
                holder.checkBox.setChecked(false);
                holder.checkBox.setChecked(isUserSelected(def.getUid(), def.getGroupId(), def.getSessionType()));
            }
            // Set on each bind so a recycled view reports the row it now shows. Clicking only
            // notifies the callback and changes no selection here.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onUserSelected(def);
                    }
                }
            });

            // Row 0 always shows a header. Later rows show one only when their classify differs
            // from the row above, so classifies 4,4,5 get headers at rows 0 and 2. Classify values
            // 0 and 3 share the same label.
            if (position == 0) {// 第一条记录
                holder.classifyText.setVisibility(View.VISIBLE);

                if (def.getUserClassify() == 0) {
                    holder.classifyText.setText("好友");
                } else if (def.getUserClassify() == 1) {
                    holder.classifyText.setText("组织");
                } else if (def.getUserClassify() == 2) {
                    holder.classifyText.setText("群组");
                } else if (def.getUserClassify() == 3) {
                    holder.classifyText.setText("好友");
                } else if (def.getUserClassify() == 4) {
                    holder.classifyText.setText("组织成员");
                } else if (def.getUserClassify() == 5) {
                    holder.classifyText.setText("群成员");
                }
            } else {

                SimpleUserInfoDef tmpDef = items.get(position - 1);

                if (tmpDef.getUserClassify() == def.getUserClassify()) {
                    holder.classifyText.setVisibility(View.GONE);
                } else {

                    Timber.i("getUserClassify = %s", def.getUserClassify());
                    holder.classifyText.setVisibility(View.VISIBLE);

                    if (def.getUserClassify() == 0) {
                        holder.classifyText.setText("好友");

                    } else if (def.getUserClassify() == 1) {
                        holder.classifyText.setText("组织");
                    } else if (def.getUserClassify() == 2) {
                        holder.classifyText.setText("群组");
                    } else if (def.getUserClassify() == 3) {
                        holder.classifyText.setText("好友");
                    } else if (def.getUserClassify() == 4) {
                        holder.classifyText.setText("组织成员");
                    } else if (def.getUserClassify() == 5) {
                        holder.classifyText.setText("群成员");
                    }
                }
            }


            // With a group name, a user named "Li" in group "Team A" is shown as "Li (Team A)".
            // Without one, only "Li" is shown.
            ContentValues contentValues = toContentValues(def);

            String displayName = contentValues.getAsString("diaplay_name");
            boolean hasDisplayName = !TextUtils.isEmpty(displayName);
            displayName = hasDisplayName ? def.getDisplayUserName() + " (" + displayName + ")" : def.getDisplayUserName();
            holder.nameText.setText(displayName);
            return view;
        }

    }

}
