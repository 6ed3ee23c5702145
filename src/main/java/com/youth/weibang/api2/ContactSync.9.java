package com.youth.weibang.api2;

import android.content.ContentValues;
import android.text.TextUtils;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.ActionListDef;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.MsgPageInfoDef;
import com.youth.weibang.def.MsgUnreadDef;
import com.youth.weibang.def.NotificationMsgListDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PersonListDefRelational;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.event.NotificationHelper;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.util.JsonUtils;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ContactSync {
	
	public static final String TAG = ContactSync.class.getSimpleName();

	/**
	 * 设置组织用户的别名
	 *
	 * @param uid 用户的 UID
	 * @param orgId 组织id
	 * @param optUid 被设置的用户 UID
	 * @param orgRemark 新的组织内备注名
	 * */
	public static void setOrgUserRemark(String uid, String orgId, String optUid, String orgRemark) {
		PomeloApiRequests.changeOrgUserRemark(uid, orgId, optUid, orgRemark, new JsonCallback() {
			@Override
			public void onResponse(JSONObject response) {
				int code = JsonUtils.getInt(response, "code");
                String ds = JsonUtils.getString(response, "ds");
				// Shadows the orgId parameter; on any non-200 code, or a 200 reply whose data is
				// missing, the event (if posted) carries an empty org id, not the requested one.
				String orgId = "";
				ApiEvent.EventType eventType = ApiEvent.EventType.WB_SET_ORG_USER_REMARK;

				if (200 == code) {

					JSONObject dataObj = JsonUtils.getJSONObject(response, "data");
					// A 200 reply without data returns before the event is posted, so listeners
					// get no result for that request.
					if (dataObj == null) { return; }

					orgId = JsonUtils.getString(dataObj, "org_id");
					String operateUid = JsonUtils.getString(dataObj, "opt_uid");
					String operateOrgRemark = JsonUtils.getString(dataObj, "org_remark");
					// The old display name is read before the database update below; reading it
					// afterwards would return the new remark, and the session list could no longer
					// find the old name to replace.
					String operateUserCurrentShowName = OrgApi.getOrgRemark(operateUid, orgId);

					// 更新最近聊天列表的对应组织的用户名显示为新的设置名称
					SessionHelper.updateRemarkName(orgId, SessionListDef1.SessionType.SESSION_ORG, operateUserCurrentShowName, operateOrgRemark);

					// 更新到数据库
					ContentValues orgValues = OrgUserListDefRelational.getUpdateContentValues(dataObj);
					OrgUserListDefRelational.updateContentValues(orgId, operateUid, orgValues);
				}

				ApiEvent.postTextData(eventType, code, ds, orgId);
			}
		});
	}



	/**
	 * 解析组织列表中的联系人，包括组织列表
	 *
	 * */
	private static void parseOrgContacts(final JSONArray orgDataList, final ContentValues allUidValues) {

		Timber.i("parseContactsOfOrgList >>> begin");
		Timber.i("parseContactsOfOrgList >>> allUidValues size = %s", allUidValues.size());

		/**
		 * 先把组织列表和组织成员列表清除
		 * */
		OrgListDef.deleteByWhere("");
		// Both tables are wiped before the empty-list check, so an empty or null orgDataList
		// leaves the user with no organizations and no org members at all.
		OrgUserListDefRelational.deleteByWhere("");

		if (orgDataList == null || orgDataList.length() <= 0) {
			Timber.i("parseContactsOfOrgList >>> end");
			return;
		}

		for (int i = 0; i < orgDataList.length(); i++) {
			JSONObject orgObj = JsonUtils.getArrayItem(orgDataList, i);
			// 解析组织列表数据
			OrgListDef orgOBj = OrgListDef.parseObject(orgObj);
			// orgId stays empty when the org entry fails to parse, and its members and top
			// sequences are then still stored under the empty org id.
			String orgId = "";
			if (orgOBj != null && !TextUtils.isEmpty(orgOBj.getOrgId())) {
				orgId = orgOBj.getOrgId();
				OrgListDef.save(orgOBj);

				// 解析组织权限
				OrgRelationDef orgRelation = OrgRelationDef.parseAuthority(SyncManager.getCurrentUid(), orgOBj.getOrgId(), orgOBj.getOrgId(), orgObj);
				OrgRelationDef.save(orgRelation);
			}

			// 解析用户列表
			JSONArray userListArray = JsonUtils.getJSONArray(orgObj, "user_list");
			if (userListArray != null && userListArray.length() > 0) {
				for (int j = 0; j < userListArray.length(); j++) {
					JSONObject userObj = JsonUtils.getArrayItem(userListArray,  j);

					// 解析用户基本信息
					UserInfoDef userInfoDef = UserInfoDef.parseBaseObject(userObj);
					// A uid is saved only the first time it is seen and never for the current
					// user; allUidValues is shared with the caller and acts as a seen-set across
					// all organizations, so later duplicates only get their phone refreshed.
					if (userInfoDef != null && !TextUtils.isEmpty(userInfoDef.getUid())
							&& !TextUtils.equals(userInfoDef.getUid(), SyncManager.getCurrentUid()) && !allUidValues.containsKey(userInfoDef.getUid())) {
						allUidValues.put(userInfoDef.getUid(), "");
						UserInfoDef.save(userInfoDef);
					} else if (userInfoDef != null && !TextUtils.isEmpty(userInfoDef.getPhone())) {
						UserInfoDef.updatePhone(userInfoDef.getUid(), userInfoDef.getPhone());
					}

					// 解析组织用户信息
					OrgUserListDefRelational orgUserDef = OrgUserListDefRelational.parseObject(userObj);
					if (orgUserDef != null && !TextUtils.isEmpty(orgUserDef.getUid())) {
						// 设置相关的组织id
						orgUserDef.setOrgId(orgId);
						OrgUserListDefRelational.saveDef(orgUserDef);
					}
				}
			}

			// 解析成员置顶 序列
			JSONArray topSeqsUidData = JsonUtils.getJSONArray(orgObj, "user_top_seqs");
			OrgUserListDefRelational.parseTopSeqArray(orgId, topSeqsUidData);
		}

		Timber.i("parseContactsOfOrgList >>> end");
	}



	/**
	 * 通知-通话状态信息
	 * <p>
	 * enter_type 与 enter_type_gte_14 取较大者作为入口类型
	 * @param object 通知数据
	 */
		public static void handleCallStatusNotify(JSONObject object) {

			Timber.i("dealNotifyCallStatus object = %s", object);

			if (object == null) { return; }

			String myUid           = JsonUtils.getString(object, "my_uid");
			String optUid          = JsonUtils.getString(object, "opt_uid");
			String status          = JsonUtils.getString(object, "status");
			String enterId         = JsonUtils.getString(object, "enter_id");
			String enterName       = JsonUtils.getString(object, "enter_name");
			long   time            = JsonUtils.getLong(object, "time");
			int enterType          = JsonUtils.getInt(object, "enter_type");
			int enterType_gte_14   = JsonUtils.getInt(object, "enter_type_gte_14");

			// Keeps the larger of the two entry types, e.g. enter_type 3 and enter_type_gte_14 15
			// gives 15; a missing field reads as whatever JsonUtils.getInt returns for it and only
			// wins if larger.
			if (enterType_gte_14 > enterType) {
				enterType = enterType_gte_14;
			}

			ContentValues callStatusValues = new ContentValues();
			callStatusValues.put("myuid", myUid);
			callStatusValues.put("optuid", optUid);
			callStatusValues.put("status", status);
			callStatusValues.put("enter_id", enterId);
			callStatusValues.put("enter_name", enterName);
			callStatusValues.put("enter_type", enterType);
			callStatusValues.put("time", time);

			ApiEvent.postData(ApiEvent.EventType.WB_UPDATE_CALL_STATUS, 200, callStatusValues);
		}

	/**
	 * 通知-创建活动信息
	 * <p>
	 * 数据包含 my_uid、msg_id、activity_info 和 activity_msg
	 * @param object 通知数据
	 * @param isOffline 是否为离线消息
	 */
	public static void handleCreateActionNotify(JSONObject object, boolean isOffline) {

		Timber.i("dealNotifyCreateAction object = %s, offline = %s", object, isOffline);

		if (object == null) { return; }

		String myUid                   = JsonUtils.getString(object, "my_uid");
		String msgId                   = JsonUtils.getString(object, "msg_id");
		JSONObject actionInfoObj       = JsonUtils.optJSONObject(object, "activity_info", null);
		JSONObject actionMsgObj        = JsonUtils.optJSONObject(object, "activity_msg", null);
		ActionListDef actionDef				   = ActionListDef.parseObject(actionInfoObj);
		ActionChatHistoryListDef msgDef        = ActionChatHistoryListDef.parseObject(actionMsgObj);
		// Both the activity and its message must parse; otherwise nothing is stored and no event
		// is posted.
		if (actionDef == null || msgDef == null) { return; }

		JSONObject lastMsgPageInfoObj = JsonUtils.optJSONObject(actionMsgObj, "last_msg_page_info", null);

		if (lastMsgPageInfoObj != null) {

			int msgCount   = JsonUtils.optInt(lastMsgPageInfoObj, "msg_count", 0);
			long beginTime = JsonUtils.optLong(lastMsgPageInfoObj, "begin_time", 0L);
			long endTime   = JsonUtils.optLong(lastMsgPageInfoObj, "end_time", 0L);

			// The page info is keyed by the message's action id, not by actionDef's, so both are
			// expected to name the same activity.
			MsgPageInfoDef msgPageInfoDef = MsgPageInfoDef.newInstance(msgDef.getActionId(), MsgPageInfoDef.PageType.ACTION.ordinal(), msgCount, beginTime, endTime);
			MsgPageInfoDef.saveSafelyByWhere(msgPageInfoDef);
		}

		ActionListDef.saveSafely(actionDef);

		// 获取活动成员列表
		fetchActionUserList(actionDef.getCreateOrgId(), actionDef.getActionId());

		ContentValues oldMsgValues = new ContentValues();
		oldMsgValues.put("w_actionId", msgDef.getActionId());
		oldMsgValues.put("w_msgId", msgDef.getMsgId());
		oldMsgValues.put("keyword", "AND");
		// The where clause matches on both action id and message id joined with AND, so a repeated
		// notification for the same message replaces that row instead of adding a second one.
		String delSQL = ActionChatHistoryListDef.getWhereSQL(oldMsgValues);
		ActionChatHistoryListDef.saveSafelyByWhere(msgDef, delSQL);

		// The unread count is set to 1, not incremented, so several creation notices for one
		// activity still show a single unread.
		MsgUnreadDef.setMsgUnreadCount(SessionListDef1.SessionType.SESSION_ACTION, actionDef.getActionId(), 1);

		SessionHelper.appendSessionItem(actionDef.getActionId(), SessionListDef1.SessionType.SESSION_ACTION);

		String describle = "您已加入活动[" + actionDef.getActionTitle() + "]";
		// A notification item, offline count and system notification are added only when my_uid is
		// someone other than the current user, i.e. when another user created the activity.
		if (!TextUtils.equals(myUid, SyncManager.getCurrentUid())) {

			// APPEND NOTIFY ITEM
			ContentValues notifyValues = new ContentValues();
			notifyValues.put("msgId", msgId);
			notifyValues.put("notifyId", actionDef.getActionId());
			notifyValues.put("notifyTitle", actionDef.getActionTitle());
			notifyValues.put("nofityTime", actionDef.getCreateTime());
			notifyValues.put("validation", false);
			notifyValues.put("notifyType", NotificationMsgListDef.NotifyType.NOTIFY_ACTION.ordinal());
			notifyValues.put("describe", describle);

			NotificationMsgListDef.appendNotifyItem(NotificationMsgListDef.newInstance(notifyValues));
			SyncManager.countOfflineMsg(isOffline);
			SessionHelper.appendSessionItemOfType(SessionListDef1.SessionType.SESSION_NOTIFY);
		}

		// Offline notices only update storage; the UI refresh and system notification happen only
		// for live ones.
		if (!isOffline) {

			if (!TextUtils.equals(myUid, SyncManager.getCurrentUid())) {
				ContentValues values = NotificationHelper.createValues(6, actionDef.getActionId(), "", "", actionDef.getActionTitle(), describle, actionDef.getCreateTime());
				NotificationHelper.getInstance().notifyMessage(values);
			}

			ApiEvent.post(ApiEvent.EventType.WB_REFRESH_SESSION_VIEW, 200);
		}
	}


	/**
	 * 获取从未登录过手机端的组织成员
	 *
	 * @param orgId 组织id
	 */
	public static void getOrgMembersNeverLoginToMobile(String orgId) {
		if (TextUtils.isEmpty(orgId)) {
			// Code 1 is this file's generic failure code and is posted for both a missing org id
			// and an empty result list.
			ApiEvent.post(ApiEvent.EventType.WB_GET_ORG_MEMBERS_NEVER_LOGIN_TO_MOBILE, 1);
			return;
		}
		PomeloApiRequests.getOrgMembersForNeverLoginToMobile(SyncManager.getCurrentUid(), orgId, new JsonCallback() {
			@Override
			public void onResponse(JSONObject response) {
				Timber.i("getOrgMembersNeverLoginToMobileApi responseData = %s", response);
				// A null response posts nothing, so the caller gets no event for this request.
				if (response == null) { return; }

				int code = JsonUtils.getInt(response, "code");
				if (200 == code) {
					JSONArray dataArray = JsonUtils.getJSONArray(response, "data");
					List<OrgUserListDefRelational> orgUserListDefs = OrgUserListDefRelational.parseArray(dataArray);
					if (orgUserListDefs != null && orgUserListDefs.size() > 0) {
						ApiEvent.postData(ApiEvent.EventType.WB_GET_ORG_MEMBERS_NEVER_LOGIN_TO_MOBILE, 200, orgUserListDefs);
					} else {
						ApiEvent.post(ApiEvent.EventType.WB_GET_ORG_MEMBERS_NEVER_LOGIN_TO_MOBILE, 1);
					}
				} else {
					ApiEvent.post(ApiEvent.EventType.WB_GET_ORG_MEMBERS_NEVER_LOGIN_TO_MOBILE, JsonUtils.getInt(response, "code"));
				}
			}
		});
	}


	/**
	 * 查找组织关系
	 */
	public static OrgRelationDef findOrgRelation(String uid, String myOrgId, String optOrgId) {
		if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(myOrgId) || TextUtils.isEmpty(optOrgId)) {
			return null;
		}

		// Every value is escaped because they are pasted into the SQL text; only the first
		// matching row is returned.
		String sql = "SELECT * FROM org_relation_list" + " WHERE uid = '" + escapeSqlLiteral(uid) + "' AND myOrgId = '" + escapeSqlLiteral(myOrgId) + "' AND optOrgId = '" + escapeSqlLiteral(optOrgId) + "'";

		List<OrgRelationDef> defs = OrgRelationDef.findAllBySql(sql);
		if (defs != null && defs.size() > 0) {
			return defs.get(0);
		}
		return null;
	}


	/**
	 * 取得所有联系人列表信息
	 */
	public static List<PersonListDefRelational> getAllPersons() {
		List<PersonListDefRelational> personListDefs = PersonListDefRelational.findAll();
		if (personListDefs != null && personListDefs.size() > 0) {
			return personListDefs;
		}
		// An empty table yields null rather than an empty list, so callers must check for null.
		return null;
	}


	/**
	 * 创建群
	 */
	public static void createGroup(String desc) {

		// The request call returns false when it could not be sent; the failure event is then
		// posted here because the callback will not run.
		boolean isOk = PomeloApiRequests.createQun(SyncManager.getCurrentUid(), desc, new JsonCallback() {


			@Override
			public void onResponse(JSONObject response) {
				try {
					DebugLog.logInfo("createGroupApi", response.toString());
					GroupListDef groupDef = null;
					boolean isData = false;
					if (response.getInt("code") == 200) {

						JSONObject dataObj = response.getJSONObject("data");
						if (dataObj != null) {
							groupDef = GroupListDef.parseObject(dataObj);
						}
						if (groupDef != null) {

							GroupListDef.saveSafely(groupDef);
							// The group is stored before its member list is synced and before the
							// success event, so listeners that read the group id find the row
							// already saved.
							syncGroupUserList(groupDef.getGroupId());
							ApiEvent.postData(ApiEvent.EventType.WB_CREATE_GROUP, response.getInt("code"), groupDef.getGroupId());
							isData = true;
						}
					}
					if (!isData) {
						// Covers both a non-200 code and a 200 reply whose data could not be
						// parsed; either way the event carries the server code without a group id.
						ApiEvent.post(ApiEvent.EventType.WB_CREATE_GROUP, response.getInt("code"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					ApiEvent.post(ApiEvent.EventType.WB_CREATE_GROUP, 1);
				}
			}
		});

		if (!isOk) {
			ApiEvent.post(ApiEvent.EventType.WB_CREATE_GROUP, 1);
		}
	}

	/**
	 * 删除组织公告
	 *
	 * @param noticeBoardId 公告id
	 */
	public static void deleteOrgNotice(final String noticeBoardId, String orgId) {
		if (TextUtils.isEmpty(noticeBoardId)) {
			ApiEvent.post(ApiEvent.EventType.WB_DELETE_NOTICE_BOARD, 1);
			return;
		}
		String uid = SyncManager.getCurrentUid();
		PomeloApiRequests.deleteOrgNoticeBoard(uid, uid, noticeBoardId, orgId, new JsonCallback() {
			@Override
			public void onResponse(JSONObject response) {
				Timber.i("deleteOrgNoticeApi responseData = %s", response);
				// The local notice is removed only after the server confirms with 200; the
				// server's ds text is forwarded for every code.
				int code = JsonUtils.getInt(response, "code");
				if (200 == code) {
					// 删除通知公告
					deleteNoticeBoard(noticeBoardId);
				}
				String ds = JsonUtils.getString(response, "ds");
				ApiEvent.postData(ApiEvent.EventType.WB_DELETE_NOTICE_BOARD, code, ds);
			}
		});
	}


	/**
	 * 通知推送：被踢下线
	 *
	 * @param object 通知数据，text 为提示文字
	 */
	public static void handleKickNotify(final JSONObject object) {

		Timber.i("dealNotifyKick: >>> object = %s", object);

		if (object == null) { return; }

		String text = JsonUtils.getString(object, "text");
		ApiEvent.postText(ApiEvent.EventType.WB_KICK_OFFLINE, 200, text);
	}

	/**
	 * 通知-删除好友
	 * @param object 通知数据
	 * @param isOffline 是否为离线消息
	 * */
	public static void handleDeleteFriendNotify(JSONObject object, boolean isOffline) {

		Timber.i("dealNotifyDeleteFriend object = %s, offline = %s", object, isOffline);


		if (object == null) { return; }

		String myUid = JsonUtils.getString(object, "my_uid");

		// 删除用户
		PersonListDefRelational.deleteDef(myUid);

		// 删除对应的消息记录
		String delSQL = "fromUId='" + escapeSqlLiteral(myUid) + "' OR toUId='" + escapeSqlLiteral(myUid) + "'";
		PersonChatHistoryListDef.deleteByWhere(delSQL);

		// 删除对应会话
		SessionHelper.deleteSession(myUid, SessionListDef1.SessionType.SESSION_PERSON);

		// 如果是现在线上的，发送消息刷新界面
		if (!isOffline) {

			// 刷新会话界面
			ApiEvent.post(ApiEvent.EventType.WB_REFRESH_SESSION_VIEW, 200);
		}

		// 重新分类
		ApiEvent.post(ApiEvent.EventType.WB_SYNC_CATEGORY_LIST, 200);
	}

	/**
	 * 获取通知公告带来源的描述文字
	 *
	 * @param noticeBoardId 通知公告id
	 */
	public static String getNoticeBoardSource(String noticeBoardId) {
		if (TextUtils.isEmpty(noticeBoardId)) {
			return "";
		}

		OrgNoticeBoardListDef1 orgNoticeBoardListDef = getLastOrgNotice(noticeBoardId);
		if (orgNoticeBoardListDef == null) { return ""; }

		// Notices of the own-org kinds show creator names, while issued ones show relay names; any
		// other property gives an empty string. Example: org "A", user "B" and desc "x" give
		// "A-B(公告):x".
		if (OrgNoticeBoardListDef1.NoticeBoardProperty.MY_ORG_NOTICE_BOARD.ordinal() == orgNoticeBoardListDef.getNoticeBoardProperty() ||
				OrgNoticeBoardListDef1.NoticeBoardProperty.ISSUED_NO_CONTAIN_MY_ORG_NOTICE_BOARD.ordinal() == orgNoticeBoardListDef.getNoticeBoardProperty()) {

			if (!TextUtils.isEmpty(orgNoticeBoardListDef.getCreateUserName()) && !TextUtils.isEmpty(orgNoticeBoardListDef.getCreateOrgName())) {
				return orgNoticeBoardListDef.getCreateOrgName() + "-" + orgNoticeBoardListDef.getCreateUserName() + "(公告):" + orgNoticeBoardListDef.getSessionDesc();
			} else if (TextUtils.isEmpty(orgNoticeBoardListDef.getCreateUserName()) && !TextUtils.isEmpty(orgNoticeBoardListDef.getCreateOrgName())) {
				return orgNoticeBoardListDef.getCreateOrgName() + "(公告):" + orgNoticeBoardListDef.getSessionDesc();
			} else if (!TextUtils.isEmpty(orgNoticeBoardListDef.getCreateUserName()) && TextUtils.isEmpty(orgNoticeBoardListDef.getCreateOrgName())) {
				return orgNoticeBoardListDef.getCreateUserName() + "(公告):" + orgNoticeBoardListDef.getSessionDesc();
			} else {
				return "公告-" + orgNoticeBoardListDef.getSessionDesc();
			}
		} else if (OrgNoticeBoardListDef1.NoticeBoardProperty.ISSUED_ORG_NOTICE_BOARD.ordinal() == orgNoticeBoardListDef.getNoticeBoardProperty()) {

			if (!TextUtils.isEmpty(orgNoticeBoardListDef.getRelayUserName()) && !TextUtils.isEmpty(orgNoticeBoardListDef.getRelayOrgName())) {
				return orgNoticeBoardListDef.getRelayOrgName() + "-" + orgNoticeBoardListDef.getRelayUserName() + "(公告):" + orgNoticeBoardListDef.getSessionDesc();
			} else if (TextUtils.isEmpty(orgNoticeBoardListDef.getRelayUserName()) && !TextUtils.isEmpty(orgNoticeBoardListDef.getRelayOrgName())) {
				return orgNoticeBoardListDef.getRelayOrgName() + "(公告):" + orgNoticeBoardListDef.getSessionDesc();
			} else if (!TextUtils.isEmpty(orgNoticeBoardListDef.getRelayUserName()) && TextUtils.isEmpty(orgNoticeBoardListDef.getRelayOrgName())) {
				return orgNoticeBoardListDef.getRelayUserName() + "(公告):" + orgNoticeBoardListDef.getSessionDesc();
			} else {
				return "公告-" + orgNoticeBoardListDef.getSessionDesc();
			}
		}

		return "";
	}


	/**
	 * 获取uid用户的组织列表中自己加入的组织id
	 */
	public static List<String> getMyOrgIds() {
		List<String> myOrgIds = new ArrayList<>();
		// Each org membership row of the current user adds one id, so the list may hold an id
		// twice if the table has duplicate rows.
		List<OrgUserListDefRelational> defList = findOrgUsersByUid(SyncManager.getCurrentUid());
		if (defList != null && defList.size() > 0) {
			for (OrgUserListDefRelational def : defList) {
				myOrgIds.add(def.getOrgId());
			}
		}
		return myOrgIds;
	}

	/**
	 * 删除分组
	 * @param destroyGid 要删除的分组id
	 */
	public static void deleteCategory(String destroyGid) {
		boolean isOK = PomeloApiRequests.delGroup(SyncManager.getCurrentUid(), destroyGid, new JsonCallback() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					if (response.getInt("code") == 200) {
						JSONObject dataObj = response.getJSONObject("data");
						JSONObject myFriendGroupInfoObj = null;
						JSONObject delGroupInfoObj = null;
						CategoryListDef myFriendGroupInfo = null;
						CategoryListDef delGroupInfo = null;
						if (dataObj != null) {
							// getJSONObject throws when a key is missing; the catch then posts
							// code 1 even though the server reported 200.
							myFriendGroupInfoObj = dataObj.getJSONObject("my_friend_group_info");
							delGroupInfoObj = dataObj.getJSONObject("del_group_info");
						}
						if (myFriendGroupInfoObj != null && delGroupInfoObj != null) {
							myFriendGroupInfo = CategoryListDef.parseObject(myFriendGroupInfoObj);
							delGroupInfo = CategoryListDef.parseObject(delGroupInfoObj);
						}
						if (myFriendGroupInfo != null && delGroupInfo != null) {
							// 先删除被删除的分组
							CategoryListDef.deleteById(delGroupInfo.getCategoryId());

							// 把该分组下的联系人移到我的好友分组
							String sql = "UPDATE Person_List_Def_Relational SET categoryId = '" + escapeSqlLiteral(myFriendGroupInfo.getCategoryId()) + "'"
									+ " WHERE categoryId = '" + escapeSqlLiteral(delGroupInfo.getCategoryId()) + "'";
							PersonListDefRelational.update(sql);
						}
					}
					ApiEvent.post(ApiEvent.EventType.WB_DELETE_CATEGORY, response.getInt("code"));
				} catch (Exception e) {
					ApiEvent.post(ApiEvent.EventType.WB_DELETE_CATEGORY, 1);
				}
			}
		});


		if (!isOK) {
			ApiEvent.post(ApiEvent.EventType.WB_DELETE_CATEGORY, 1);
		}
	}

	/**
	 * 修改组织介绍
	 * @param orgId 组织id
	 * @param content 新的组织介绍
	 */
	public static void editOrgIntroduction(final String orgId, final String content) {
		boolean isOK = PomeloApiRequests.editOrgIntroduction(SyncManager.getCurrentUid(), orgId, content, new JsonCallback() {


			@Override
			public void onResponse(JSONObject response) {
				DebugLog.logInfo("editOrg2IntroductionApi",response.toString());
				try {
					if (200 == response.getInt("code")) {
						// 单引号转义，避免介绍内容破坏SQL语句
						String sql = "UPDATE org_list SET orgIntroduction = '" + String.valueOf(content).replace("'", "''") + "' WHERE orgId = '" + escapeSqlLiteral(orgId) + "'";
						OrgListDef.update(sql);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// optInt falls back to 1 when the response has no usable code, so the event is
				// always posted with some code.
				ApiEvent.post(ApiEvent.EventType.WB_EDIT_ORG2_INTRODUCTION, JsonUtils.optInt(response, "code", 1));
			}
		});

		if (!isOK) {
			ApiEvent.post(ApiEvent.EventType.WB_EDIT_ORG2_INTRODUCTION, 1);
		}
	}

	/**
	 * 添加群成员
	 * @param destroyGid 群id
	 * @param uids 要添加的用户
	 * @param msg 附言
	 */
	public static void addGroupUsers(String destroyGid, String uids, String msg) {
		boolean isOk = PomeloApiRequests.inviteUserToQun(SyncManager.getCurrentUid(), destroyGid, uids, msg,new JsonCallback() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					// Only the server code is forwarded; no local data changes when users are
					// added to a group.
					ApiEvent.post(ApiEvent.EventType.WB_ADD_GROUP_USERS, response.getInt("code"));
				} catch (JSONException e) {
					e.printStackTrace();
					ApiEvent.post(ApiEvent.EventType.WB_ADD_GROUP_USERS, 1);
				}
			}
		});

		if (!isOk) {
			ApiEvent.post(ApiEvent.EventType.WB_ADD_GROUP_USERS, 1);
		}
	}

	/**
	 * 转义单引号，用于拼接SQL字符串常量
	 */
	private static String escapeSqlLiteral(String value) {
		// String.valueOf turns a null into the four-letter text "null" rather than throwing, so a
		// null id matches a row whose column holds that text. Doubling each single quote keeps the
		// value inside one SQL string literal, e.g. O'Neil becomes 'O''Neil'.
		return String.valueOf(value).replace("'", "''");
	}
}
