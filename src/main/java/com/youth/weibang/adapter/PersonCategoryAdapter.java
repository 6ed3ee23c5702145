/*
 * Adapts contact categories and their friends to a two-level expandable list, with each category
 * as a group and that category's people as its children. Children are looked up in the map by the
 * group's category id. Group rows show online/total counts from ContactSync, and child rows show
 * the display name, online colour, hidden-session icon and avatar. Tapping a row opens a chat and
 * tapping the avatar opens the person's details. The menu from showPersonMenu records the chosen
 * friend in selectedUid/selectedCategoryId, and changeCategory later applies and clears that
 * pending move.
 */
package com.youth.weibang.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.MapAttentionHelper;
import com.youth.weibang.api2.MessageApi;
import com.youth.weibang.api2.SyncManager;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PersonInfoDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.event.KeyboardUtil;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.ScreenUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.ui.ContactsFragment;
import com.youth.weibang.ui.MapAttentionActivity;
import com.youth.weibang.ui.O2OSessionActivity1;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.DialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import timber.log.Timber;

public class PersonCategoryAdapter extends BaseExpandableListAdapter {

    private BaseActivity activity = null;
    /**
     * Group order: the list index is the groupPosition the list view passes in.
     */
    private List<CategoryListDef> categories;
    /**
     * Maps a category id to the people in that category; the list index is the childPosition.
     */
    private ConcurrentHashMap<String, List<PersonInfoDef>> persions;
    private LayoutInflater inflater;
    /**
     * Widest the group title may be, set only while online status is hidden; the value is the
     * screen width minus 160dp in pixels.
     */
    private int maxNameWidth;
    /**
     * Uid and category id of the friend picked in the menu; they stay empty until a menu item sets
     * them, and changeCategory resets them to empty.
     */
    private String selectedUid = "";
    private String selectedCategoryId = "";
    private CharSequence inputText;
    /**
     * Read from AppPrefs; a child shows the hide icon when this string contains its uid as a
     * substring.
     */
    private String hideSessionUids = "";

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Any failure, such as a bad index, a category id missing from the map or a null list, is
        // caught, and an empty PersonInfoDef is returned instead, so callers never get null.
        try {
            String categoryId = categories.get(groupPosition).getCategoryId();
            return persions.get(categoryId).get(childPosition);
        } catch (Exception e) {
            return new PersonInfoDef();
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions, which is why hasStableIds reports false.
        return childPosition;
    }

    class ChildViewHolder {
        TextView nameView;
        SimpleDraweeView avatarView;
        ImageView hideIcon;
    }

    /**
     * 弹出联系人操作菜单
     * @param groupPosition 分组position
     * @param childPosition child position
     */
    public void showPersonMenu(final int groupPosition, final int childPosition) {
        // The person may be an empty placeholder if the positions no longer match the data.
        final PersonInfoDef person = (PersonInfoDef) this.getChild(groupPosition, childPosition);
        List<ListMenuItem> menuItems = new ArrayList<>();

        menuItems.add(new ListMenuItem("修改备注名", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                showRemarkDialog(person,"修改备注名");
            }
        }));
        menuItems.add(new ListMenuItem("改变分组", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                // The selection is stored so changeCategory can move this friend once a category
                // is chosen in the launched picker, which starts with the current category.
                PersonCategoryAdapter.this.selectedUid = person.getUid();
                PersonCategoryAdapter.this.selectedCategoryId = person.getCategoryId();
                ActivityLauncher.startSelectCategoryWithValue(PersonCategoryAdapter.this.activity, selectedCategoryId);

            }
        }));
        menuItems.add(new ListMenuItem("删除好友", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {

                // The confirmation listener deletes whatever selectedUid holds at the moment of
                // the click, not the captured person.
                PersonCategoryAdapter.this.selectedUid = person.getUid();
                PersonCategoryAdapter.this.selectedCategoryId = person.getCategoryId();
                String displayName = ContactSync.getDisplayNameByUid(person.getUid());
                if (TextUtils.isEmpty(displayName)) {
                    displayName = person.getNickname();
                }
                DialogUtil.showNormalTextDialog(PersonCategoryAdapter.this.activity,displayName,
                        "您确定删除该好友吗?", new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        ContactSync.deleteFriend(PersonCategoryAdapter.this.selectedUid);
                    }
                });
            }
        }));

        // The fourth item depends on attention state: without attention it offers a request
        // through MapAttentionHelper, and with attention it opens MapAttentionActivity for this
        // uid.
        boolean isAttention = MapAttentionHelper.isAttentioning(person.getUid());
        if (!isAttention) {
            menuItems.add(new ListMenuItem("申请足迹圈关注", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    MapAttentionHelper.processLaunchMapAttention(person.getUid());
                }
            }));
        } else {
            menuItems.add(new ListMenuItem("查看对方行程", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    MapAttentionActivity.launch(activity, person.getUid());
                }
            }));
        }

        // The dialog title uses the same display-name-or-nickname fallback as the delete
        // confirmation.
        String displayName = ContactSync.getDisplayNameByUid(person.getUid());
        if (TextUtils.isEmpty(displayName)) {
            displayName = person.getNickname();
        }
        DialogUtils.showListDialog(this.activity, displayName, menuItems);
    }

    private void showRemarkDialog(final PersonInfoDef info, String title){
        // The layout is placed on the dialog's window only after show(), and every view below is
        // found through that window.
        final Dialog dlg = new CustomDialog(activity);
        dlg.show();

        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_normal_edit_text);
        //加载 dialog样式
        TextView headerText = (TextView) window.findViewById(R.id.dialog_normal_edit_text_header);
        headerText.setText(title);
        final TextView countText = (TextView) window.findViewById(R.id.dialog_normal_edit_text_lb_tv);
        final EditText nameEdit = (EditText) window.findViewById(R.id.dialog_normal_edit_text_editer);
        // Input is capped at 20 characters, so the watcher's length-20 branch fires exactly when
        // the text reaches the cap.
        nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the latest text in the adapter on every change.
                PersonCategoryAdapter.this.inputText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher is attached before the prefill below, so the counter shows the old
                // name's length right away. For example, "Alice" gives "5". A prefill with empty
                // text would show the empty-name toast at once.
                countText.setText(String.valueOf(s.length()));

                if (s.toString().equals("")) {
                    ToastUtils.showText(activity, "请输入备注名");
                } else if (s.toString().length() >= 20) {
                    ToastUtils.showText(activity, "备注名最长20个字符");
                }
            }
        });

        // The field is prefilled with the current remark, or the nickname when no remark is set,
        // and the cursor is then moved to the end.
        String oldName = info.getPersionRemark();
        if (TextUtils.isEmpty(oldName)) {
            oldName = info.getNickname();
        }
        nameEdit.setText(oldName);
        Editable editable = nameEdit.getText();
        // Selection.setSelection needs a Spannable, so the cast is guarded.
        if (editable instanceof Spannable) {
            Spannable spanText = (Spannable)editable;
            Selection.setSelection(spanText, editable.length());
        }

        //加载button
        Button sureBtn = (Button) window.findViewById(R.id.dialog_normal_edit_text_sure_btn);
        Button cancelBtn = (Button) window.findViewById(R.id.dialog_normal_edit_text_cancel_btn);
        //加载点击事件
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so " Tom " is saved as "Tom", while "To m" is
                // rejected by the space check below. An all-space entry becomes empty and is
                // refused.
                String newName = nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(newName)) {
                    ToastUtils.showText(activity, "备注名不能为空");
                    return;
                }

                if (newName.contains(" ")) {
                    ToastUtils.showText(activity, "备注名不能包含空格，请重新输入");
                    return;
                }

                // The remark is saved first, then the keyboard is hidden using the button's window
                // token, and then the dialog is closed.
                ContactSync.addOrUpdateRemark(info.getUid(), newName);
                ActivityLauncher.hideKeyboard(activity, v.getWindowToken());
                dlg.cancel();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel saves nothing and hides the keyboard through KeyboardUtil before closing.
                KeyboardUtil.hideKeyboard(activity);
                dlg.cancel();
            }
        });
    }

    /**
     * The move happens only when the menu stored a uid and source category and a target is given.
     * The fields are cleared in every case, so a second call without a new menu choice does
     * nothing. For example, selectedUid "u1", from "c1", to "c2" moves u1; then both fields are
     * empty.
     */
    public void changeCategory(String toCategory) {
        if (!TextUtils.isEmpty(selectedCategoryId)
                && !TextUtils.isEmpty(selectedUid)
                && !TextUtils.isEmpty(toCategory)) {

            ContactSync.moveFriendToCategory(selectedUid, selectedCategoryId, toCategory);
        }
        // 重置参数
        selectedCategoryId = "";
        selectedUid = "";
    }



    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder holder;

        // Recycled rows reuse the holder kept in the view's default tag, and new rows inflate the
        // layout and cache their views once.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.expand_list_view_item_sub, null);

            holder = new ChildViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.expand_list_view_item_sub_tv);
            holder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.expand_list_view_item_sub_iv);
            holder.hideIcon = (ImageView) convertView.findViewById(R.id.expand_list_view_item_sub_hide_iv);
            convertView.findViewById(R.id.expand_list_view_item_sub_avatar_layout);

            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // The keyed tags mark the row as a child and record its positions, so the row can be
        // identified from the view alone; group rows set the same flag to true.
        convertView.setTag(R.id.expandable_list_view_is_group_view, false);
        convertView.setTag(R.id.expandable_list_view_child_pos, childPosition);
        convertView.setTag(R.id.expandable_list_view_group_pos, groupPosition);

        final PersonInfoDef person = (PersonInfoDef) this.getChild(groupPosition, childPosition);
        final CategoryListDef category = (CategoryListDef) this.getGroup(groupPosition);


        // The display name comes from ContactSync by uid, and person is not null-checked before
        // this call. When that name is empty, the name view falls back to the nickname the way the
        // menus do.
        String displayName = ContactSync.getDisplayNameByUid(person.getUid());
        if (TextUtils.isEmpty(displayName)) {
            displayName = person.getNickname();
        }

        if (person != null) {
            holder.nameView.setText(displayName);
            Timber.i("getChildView >>> displayName = %s, status = %s", displayName, person.getStatus());
            // Only the status value 1 counts as online; it picks the name colour and is passed to
            // the avatar loader.
            int onlineStatus = MessageApi.resolveOnlineStatus(activity, person.getStatus());
            holder.nameView.setTextColor(activity.getResources().getColor((onlineStatus == 1) ? R.color.on_line_name_color : R.color.off_line_name_color));
            // The icon's visibility is set on both branches because recycled rows keep their
            // previous state.
            if (hideSessionUids.contains(person.getUid())) {
                holder.hideIcon.setVisibility(View.VISIBLE);
            } else {
                holder.hideIcon.setVisibility(View.GONE);
            }
            ImageLoader.loadAvatar(this.activity, holder.avatarView, person.getAvatarThumbnailUrl(), onlineStatus == 1);
        }

        // The avatar opens the person's details, while the row tap below opens the one-to-one
        // chat. Both pass the current user's uid and the same enter type.
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String currPersonId = SyncManager.getCurrentUid();
                ActivityLauncher.startPersonDetail(activity, person.getUid(),
                        PersonChatHistoryListDef.EnterType.ENTER_PERSON,
                        currPersonId, "联系人", "");
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String currPersonId = SyncManager.getCurrentUid();
                O2OSessionActivity1.startO2OSessionActivityWithTag(activity, person.getUid(),
                        PersonChatHistoryListDef.EnterType.ENTER_PERSON, currPersonId, "联系人", "");
            }
        });

        // Returning false leaves the long press unconsumed.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 on any lookup failure, which matches getChild's placeholder behaviour.
        try {
            String categoryId = categories.get(groupPosition).getCategoryId();
            return persions.get(categoryId).size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        // A null or empty category list yields an empty CategoryListDef rather than an exception.
        if (categories != null && categories.size() > 0) {
            return categories.get(groupPosition);
        }
        return new CategoryListDef();
    }

    @Override
    public int getGroupCount() {
        if (categories != null) {
            return categories.size();
        }
        return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    class GroupViewHolder {
        ImageView expandIcon;
        ImageView collaspIcon;
        TextView titleView;
        TextView countView;
        TextView orgCountView;
    }
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder holder;

        // This is the same holder pattern as the child rows, with only one of the expand/collapse
        // icons visible at a time.
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.expand_list_view_item_main, null);

            holder.expandIcon = (ImageView) convertView.findViewById(R.id.list_item_group_expand_iv);
            holder.collaspIcon = (ImageView) convertView.findViewById(R.id.list_item_group_collaps_iv);
            holder.titleView = (TextView) convertView.findViewById(R.id.expand_list_view_item_main);
            holder.countView = (TextView) convertView.findViewById(R.id.expand_list_view_item_main_count_tv);
            holder.orgCountView = (TextView) convertView.findViewById(R.id.expand_list_view_item_org_count_tv);

            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        convertView.setTag(R.id.expandable_list_view_is_group_view, true);
        convertView.setTag(R.id.expandable_list_view_group_pos, groupPosition);

        CategoryListDef category = (CategoryListDef) getGroup(groupPosition);

        if (isExpanded) {
            holder.expandIcon.setVisibility(View.VISIBLE);
            holder.collaspIcon.setVisibility(View.GONE);
        } else {
            holder.expandIcon.setVisibility(View.GONE);
            holder.collaspIcon.setVisibility(View.VISIBLE);
        }

        holder.titleView.setText(category.getCategoryName());

        // Both counts are for person sessions in this category. allCount is the total and
        // onlineCount is shown before the slash, so a group reads "3/10", or just "10" when online
        // status is hidden. countView is always hidden here.
        int allCount = ContactSync.countSessionMembers(SessionListDef1.SessionType.SESSION_PERSON, category.getCategoryId());
        int onlineCount = ContactSync.getSessionMemberCount(SessionListDef1.SessionType.SESSION_PERSON, category.getCategoryId());
        holder.orgCountView.setVisibility(View.VISIBLE);
        holder.countView.setVisibility(View.GONE);

        if (MessageApi.isOnlineStatusHidden(activity)) {
            holder.orgCountView.setText("" + allCount);
            // The title is capped only in the hidden-status case; it keeps whatever width it
            // already has otherwise.
            holder.titleView.setMaxWidth(maxNameWidth);
        } else {
            holder.orgCountView.setText(onlineCount + "/" + allCount);
        }

        return convertView;
    }

    /**
     * The new list and map replace the current ones, and the hidden-session uids are read again so
     * the hide icons follow the latest preferences.
     */
    public void updateData(List<CategoryListDef> categories,
                           ConcurrentHashMap<String, List<PersonInfoDef>> persions) {
        this.categories = categories;
        this.persions = persions;
        this.hideSessionUids = AppPrefs.getHideSessionUids(activity);
    }

    @Override
    public boolean hasStableIds() {
        // False, because group and child ids are positions that shift whenever the data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable; clicks on rows are handled by the listeners set in
        // getChildView.
        return false;
    }

    public PersonCategoryAdapter(BaseActivity activity, ContactsFragment fragment,
                                 List<CategoryListDef> categories,
                                 ConcurrentHashMap<String, List<PersonInfoDef>> persions) {
        this.activity = activity;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.categories = categories;
        this.persions = persions;
        // For example, a 1080-pixel-wide screen at density 3 gives 1080 minus 480 (160dp), so 600
        // pixels.
        this.maxNameWidth = ScreenUtil.getScreenWidth(activity) - DensityUtil.dpToPx(160.0f, activity);
        this.hideSessionUids = AppPrefs.getHideSessionUids(activity);
    }

}
