/*
 * Backs an expandable list in which each group is an action from the actions list and each child
 * is a user taken from actionUsers, whose key is that action's id. A group row shows the title,
 * the member count and an admin badge, and its send area opens the action's session. A child row
 * shows a remark or nickname, coloured and badged by online state, hidden state and creatorship;
 * tapping the avatar opens the person's details and tapping the row opens a one-to-one session.
 * setData swaps both collections and rereads the hidden-session uids, but it does not notify the
 * list, so the caller must do that.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.MessageApi;
import com.youth.weibang.def.ActionListDef;
import com.youth.weibang.def.ActionUserListDef;
import com.youth.weibang.def.ActionUserRelationalListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.event.AppPrefs;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.ScreenUtil;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.ThemeHelper;
import com.youth.weibang.ui.ActionSessionActivity1;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.ui.O2OSessionActivity1;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ActionExpandableAdapter extends BaseExpandableListAdapter {

	private BaseActivity activity;
	private LayoutInflater inflater;
	
	/** 主列表临时Key */
	private List<ActionListDef> actions;

	/** 子列表临时Value, 每个组列表下的用户信息 */
	private ConcurrentHashMap<String, List<ActionUserListDef>> actionUsers;

	/**
	 * Screen width minus 160 dp. For example, if 160 dp comes to 480 px on a 1080 px wide screen,
	 * titles are capped at 600 px. The cap is applied only when online status is hidden.
	 */
	private int maxTitleWidth;

	/**
	 * Holds the string returned by AppPrefs.getHideSessionUids, which is read at construction and
	 * again in setData. getChildView tests it with a substring contains check.
	 */
	private String myUid = "";


	public ActionExpandableAdapter(BaseActivity activity, List<ActionListDef> actions,
                                   ConcurrentHashMap<String, List<ActionUserListDef>> actionUsers) {
		super();
		this.activity = activity;
		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.actions = actions;
		this.actionUsers = actionUsers;
		this.maxTitleWidth = ScreenUtil.getScreenWidth(activity) - DensityUtil.dip2px(160f, activity);
		this.myUid = AppPrefs.getHideSessionUids(activity);
	}

	/**
	 * Opens the action session of the given group. A null entry is skipped, but an index outside
	 * the list throws.
	 */
	public void openActionSession(int groupPosition){
		final ActionListDef actionDef = actions.get(groupPosition);
		if (actionDef != null) {
			ActionSessionActivity1.launch(activity, actionDef.getActionId(), "");
		}
	}
	
	public void setData(List<ActionListDef> actions, ConcurrentHashMap<String, List<ActionUserListDef>> actionUsers) {
		this.actions = actions;
		this.actionUsers = actionUsers;
		this.myUid = AppPrefs.getHideSessionUids(activity);
	}

	/**
	 * Any exception, such as an action with no entry in actionUsers or a child index out of range,
	 * gives an empty ActionUserListDef instead of throwing to the list view.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		try {
			return actionUsers.get(actions.get(groupPosition).getActionId()).get(childPosition);
		} catch (Exception e) {
			return new ActionUserListDef();
		}
	}

	/**
	 * Ids are plain positions, which matches hasStableIds returning false.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
		
		ChildHolder childHolder;
		if (null == convertView) {
			childHolder = new ChildHolder();

			convertView = inflater.inflate(R.layout.expand_list_view_item_sub, null);
			childHolder.nameView = (TextView) convertView.findViewById(R.id.expand_list_view_item_sub_tv);
			childHolder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.expand_list_view_item_sub_iv);
			childHolder.avatarLayout = convertView.findViewById(R.id.expand_list_view_item_sub_avatar_layout);
			childHolder.statusIcon = (ImageView) convertView.findViewById(R.id.expand_list_view_item_sub_status_iv);
			childHolder.hideIcon = (ImageView) convertView.findViewById(R.id.expand_list_view_item_sub_hide_iv);

			int themeStyle = ThemeHelper.getThemeStyle(activity);
			SkinUtil.getDefAvatarDrawableId(themeStyle, true);

			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildHolder) convertView.getTag();
		}
		
		// These tags are reset on every bind, not only on inflation, because a recycled view may
		// have held another position. They use keyed setTag, so they do not clash with the holder
		// stored by setTag(Object). Code outside the adapter can read them to tell child views
		// from group views and to find their positions.
		convertView.setTag(R.id.expandable_list_view_is_group_view, false);
		convertView.setTag(R.id.expandable_list_view_child_pos, childPosition);
		convertView.setTag(R.id.expandable_list_view_group_pos, groupPosition);

		final ActionUserListDef user = (ActionUserListDef) getChild(groupPosition, childPosition);
		final ActionListDef group = actions.get(groupPosition);
		
		if (user != null) {

			// The remark is looked up in the org that created the action. When it is empty the
			// nickname is shown instead.
			String remark = ContactSync.getOrgUserRemark(user.getUid(), group.getCreateOrgId());
			String name = TextUtils.isEmpty(remark) ? user.getNickname() : remark;
			childHolder.nameView.setText(name);

			// A resolved status of 1 is treated as online: it picks the online name colour and
			// turns on the avatar's online flag.
			int status = MessageApi.resolveOnlineStatus(activity, user.getStatus());

			childHolder.nameView.setTextColor(activity.getResources().getColor(1 == status ? R.color.on_line_name_color : R.color.off_line_name_color));

			if (myUid.contains(user.getUid())) {
				childHolder.hideIcon.setVisibility(View.VISIBLE);
			} else {
				childHolder.hideIcon.setVisibility(View.GONE);
			}

			ImageLoader.displayAvatar(activity, childHolder.avatar, user.getAvatarThumbnailUrl(), 1 == status);
			
			// The creator badge marks the child whose uid equals the action's creator uid.
			ActionListDef item = (ActionListDef) getGroup(groupPosition);
			if (item.getCreateUid().equals(user.getUid())) {
				childHolder.statusIcon.setVisibility(View.VISIBLE);
				childHolder.statusIcon.setImageResource(R.drawable.ic_admin);
			} else {
				childHolder.statusIcon.setVisibility(View.GONE);
			}

		}

		// Listeners are set again on every bind so that they capture this position's user and
		// group rather than those of a recycled row.
		childHolder.avatarLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityLauncher.startPersonDetail(activity, user.getUid(), PersonChatHistoryListDef.EnterType
						.ENTER_ACTION, user.getActionId(), group.getActionTitle(), "");
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				O2OSessionActivity1.startO2OSessionActivityWithTag(activity, user.getUid(), PersonChatHistoryListDef.EnterType.ENTER_ACTION,
						user.getActionId(), group.getActionTitle(), "");
			}
		});
		
		// Returning false leaves long presses unconsumed, so the list's own long-click handling
		// still runs.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});

		return convertView;
	}

	/**
	 * Returns 0 when the action has no user list or the group index is bad, so such groups expand
	 * to nothing.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		try {
			return actionUsers.get((actions.get(groupPosition).getActionId())).size();
		} catch (Exception e) {
			return 0;
		}

	}

	/**
	 * A null actions list gives an empty ActionListDef, but an out-of-range index on a non-null
	 * list still throws.
	 */
	@Override
	public Object getGroup(int groupPosition) {
		if (actions == null) {
			return new ActionListDef();
		} else {
			return actions.get(groupPosition);
		}
	}

	@Override
	public int getGroupCount() {
		if (actions == null) {
			return 0;
		} else {
			return actions.size();
		}
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
		GroupHolder groupHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.expand_list_view_item_main, null);
			groupHolder = new GroupHolder();
			groupHolder.expandIcon = (ImageView) convertView.findViewById(R.id.list_item_group_expand_iv);
			groupHolder.collapseIcon = (ImageView) convertView.findViewById(R.id.list_item_group_collaps_iv);
			groupHolder.titleView = (TextView) convertView.findViewById(R.id.expand_list_view_item_main);
			groupHolder.countView = (TextView) convertView.findViewById(R.id.expand_list_view_item_main_count_tv);
			groupHolder.sendLayout = convertView.findViewById(R.id.expandble_main_item_send_layout);
			groupHolder.statusIcon = (ImageView) convertView.findViewById(R.id.list_item_group_status_iv);
			groupHolder.orgCountView = (TextView) convertView.findViewById(R.id.expand_list_view_item_org_count_tv);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}

		convertView.setTag(R.id.expandable_list_view_is_group_view, true);
		convertView.setTag(R.id.expandable_list_view_group_pos, groupPosition);

		final ActionListDef group = (ActionListDef) getGroup(groupPosition);

		if (isExpanded) {
			groupHolder.expandIcon.setVisibility(View.VISIBLE);
			groupHolder.collapseIcon.setVisibility(View.GONE);
		} else {
			groupHolder.expandIcon.setVisibility(View.GONE);
			groupHolder.collapseIcon.setVisibility(View.VISIBLE);
		}

		groupHolder.titleView.setText(group.getActionTitle());

		// The total comes from ActionUserRelationalListDef and the online figure from the action
		// session's member count in ContactSync.
		int totalCount = ActionUserRelationalListDef.getActionUserCount(group.getActionId());
		int onlineCount = ContactSync.getSessionMemberCount(SessionListDef1.SessionType.SESSION_ACTION, group.getActionId());

		groupHolder.orgCountView.setVisibility(View.VISIBLE);
		groupHolder.countView.setVisibility(View.GONE);
		// With online status hidden, only the total is shown, for example "12". Otherwise the
		// online count and total are shown, for example "3/12".
		if (MessageApi.isOnlineStatusHidden(activity)) {
			groupHolder.orgCountView.setText("" + totalCount);
			groupHolder.titleView.setMaxWidth(maxTitleWidth);
		} else {
			groupHolder.orgCountView.setText(onlineCount + "/" + totalCount);
		}
		groupHolder.sendLayout.setVisibility(View.VISIBLE);
		groupHolder.sendLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openActionSession(groupPosition);
			}
		});

		// The group badge is compared with the current user's uid from the activity, while the
		// child badge is compared with each listed user.
		if (group.getCreateUid().equals(activity.getMyUid())) {
			groupHolder.statusIcon.setVisibility(View.VISIBLE);
			groupHolder.statusIcon.setImageResource(R.drawable.ic_admin);
		} else {
			groupHolder.statusIcon.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Children are not selectable; their clicks are handled by the listeners set in getChildView.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * Caches the group row's views on the inflated view's tag so that recycled rows skip
	 * findViewById.
	 */
	class GroupHolder {
		ImageView expandIcon;// 展开时显示的图标
		ImageView collapseIcon;// 收起时显示的图标
		TextView titleView;
		TextView countView;
		View sendLayout;// 发送布局
		ImageView statusIcon; // 创建者标识
		TextView orgCountView; // 成员数
	}

	/**
	 * Caches the child row's views in the same way as GroupHolder.
	 */
	class ChildHolder {
		TextView nameView;// 用户名称
		SimpleDraweeView avatar;
		View avatarLayout;
		ImageView statusIcon; // 创建者标识
		ImageView hideIcon; // 隐藏图标
	}

}
