/*
 * Static entry points that forward app requests to the generated API clients, each reached through
 * its getInstance() singleton. Each method wraps the caller's ResultCallback in a new
 * CallbackAdapter and passes it as the last argument, so the typed response body reaches the
 * caller through that adapter rather than as a return value. An ApiException thrown while issuing
 * the call is caught and printed. The class holds no fields, so calls share no state here. Several
 * methods add fixed empty-string arguments before delegating, and sendOrgShareNotice assembles its
 * arguments from a NoticeParamDef.
 */
package com.youth.weibang.api3;

import com.example.weibang.swaggerclient.ApiException;
import com.example.weibang.swaggerclient.api.ConversationApi;
import com.example.weibang.swaggerclient.api.OauthApi;
import com.example.weibang.swaggerclient.api.OrgExtendAttributeApi;
import com.example.weibang.swaggerclient.api.OrgShareMediaNoticeApi;
import com.example.weibang.swaggerclient.api.SettingsApi;
import com.example.weibang.swaggerclient.api.ShareMediaApi;
import com.example.weibang.swaggerclient.api.SharePaymentApi;
import com.example.weibang.swaggerclient.api.TagApi;
import com.example.weibang.swaggerclient.api.UserApi;
import com.example.weibang.swaggerclient.api.UserDetailApi;
import com.example.weibang.swaggerclient.model.ResBodyCheckUserInfoCompletenessByDiscover;
import com.example.weibang.swaggerclient.model.ResBodyCollectImage;
import com.example.weibang.swaggerclient.model.ResBodyErrorAndClientCmdId;
import com.example.weibang.swaggerclient.model.ResBodyGetAliPayShareUserInfoSign;
import com.example.weibang.swaggerclient.model.ResBodyGetAndroidHelpList;
import com.example.weibang.swaggerclient.model.ResBodyGetAndroidVersionList;
import com.example.weibang.swaggerclient.model.ResBodyGetCreateShareActionList;
import com.example.weibang.swaggerclient.model.ResBodyGetLowerOrgUserPhone;
import com.example.weibang.swaggerclient.model.ResBodyGetMyUserDetail;
import com.example.weibang.swaggerclient.model.ResBodyGetOauth2AuthorizedStatusList;
import com.example.weibang.swaggerclient.model.ResBodyGetOrgShareMediaList;
import com.example.weibang.swaggerclient.model.ResBodyGetOrgTags;
import com.example.weibang.swaggerclient.model.ResBodyGetSharePaymentListByOrgId;
import com.example.weibang.swaggerclient.model.ResBodyGetTagComments;
import com.example.weibang.swaggerclient.model.ResBodyGetTagDetail;
import com.example.weibang.swaggerclient.model.ResBodyGetTopCollectImages;
import com.example.weibang.swaggerclient.model.ResBodyGetYouZanAccessToken;
import com.example.weibang.swaggerclient.model.ResBodyIOSGetMapIcon;
import com.example.weibang.swaggerclient.model.ResBodyLaunchTagComment;
import com.example.weibang.swaggerclient.model.ResBodySendOrgShareMediaNotice;
import com.example.weibang.swaggerclient.model.ResBodySetConversationTop;
import com.youth.weibang.def.NoticeParamDef;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Api 请求集合
 */

public class ApiRequests {
	
	/**
	 * Forwards uid, discoverReleaseKind and clientCmdId unchanged, in that order, to
	 * OauthApi.checkUserInfoCompleteness; the callback is typed to
	 * ResBodyCheckUserInfoCompletenessByDiscover.
	 */
	public static void checkUserInfoCompleteness(String uid, String discoverReleaseKind, String clientCmdId, ResultCallback<ResBodyCheckUserInfoCompletenessByDiscover> resultCallback) {

		try {
			OauthApi.getInstance().checkUserInfoCompleteness(uid, discoverReleaseKind, clientCmdId, new CallbackAdapter<>(resultCallback));
		} catch (ApiException e) {
			// The failure is only printed and the method returns normally; nothing in this method
			// calls resultCallback, so the caller must not assume it always receives a reply.
			// Every other catch block in this class behaves the same way.
			e.printStackTrace();
		}

	}

	/**
	 * Delegates to OrgExtendAttributeApi.fetchOrgExtendAttribute, keeping the order uid, orgId,
	 * classifyName, money; money travels as a String and is not parsed or checked here.
	 */
	public static void updateSharePayment(String uid, String orgId, String classifyName, String money, ResultCallback<ResBodyErrorAndClientCmdId> resultCallback) {

		try {
			OrgExtendAttributeApi.getInstance().fetchOrgExtendAttribute(uid, orgId, classifyName, money, new CallbackAdapter<>(resultCallback));
		} catch (ApiException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Takes no clientCmdId; only uid is sent to ShareMediaApi.getAliPayShareUserInfoSign.
	 */
	public static void getAliPayShareUserInfoSign(String uid, ResultCallback<ResBodyGetAliPayShareUserInfoSign> resultCallback) {

		try {
			ShareMediaApi.getInstance().getAliPayShareUserInfoSign(uid, new CallbackAdapter<>(resultCallback));
		} catch (ApiException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sends uid and clientCmdId to UserDetailApi.getMyUserDetail and expects a
	 * ResBodyGetMyUserDetail.
	 */
	public static void getMyUserDetail(String uid, String clientCmdId, ResultCallback<ResBodyGetMyUserDetail> resultCallback) {

		try {
			UserDetailApi.getInstance().getMyUserDetail(uid, clientCmdId, new CallbackAdapter<>(resultCallback));
		} catch (ApiException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Routed through OauthApi, not ShareMediaApi, with the order uid, orgId, clientCmdId.
	 */
	public static void getOrgShareMediaListByOrgId(String uid, String orgId, String clientCmdId, ResultCallback<ResBodyGetOrgShareMediaList> resultCallback) {

		try {
			OauthApi.getInstance().getOrgShareMediaListByOrgId(uid, orgId, clientCmdId, new CallbackAdapter<>(resultCallback));
		} catch (ApiException e) {
			e.printStackTrace();
		}

	}

	/**
	 * All six strings are passed positionally to UserApi.getLowerOrgUserPhone, so swapping orgId,
	 * superviseOrgId and lowerOrgId at a call site would not be caught by the compiler.
	 */
	public static void getLowerOrgUserPhone(String uid, String orgId, String superviseOrgId, String lowerOrgId, String phone, String clientCmdId, ResultCallback<ResBodyGetLowerOrgUserPhone> resultCallback) {

		try {
			UserApi.getInstance().getLowerOrgUserPhone(uid, orgId, superviseOrgId, lowerOrgId, phone, clientCmdId, new CallbackAdapter<>(resultCallback));
		} catch (ApiException e) {
			e.printStackTrace();
		}

	}

	/**
	 * mark is forwarded as a String to ConversationApi.setConversationTop together with the target
	 * tid.
	 */
	public static void setConversationTop(String uid, String tid, String mark, String clientCmdId, ResultCallback<ResBodySetConversationTop> resultCallback) {
		try {
			ConversationApi.getInstance().setConversationTop(uid, tid, mark, clientCmdId, new CallbackAdapter<>(resultCallback));
		} catch (ApiException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Looks up actions for one shareNoticeId through ShareMediaApi.getCreateShareActionList.
	 */
	public static void getCreateShareActionList(String uid, String shareNoticeId, String clientCmdId, ResultCallback<ResBodyGetCreateShareActionList> resultCallback) {

		try {
			ShareMediaApi.getInstance().getCreateShareActionList(uid, shareNoticeId, clientCmdId, new CallbackAdapter<>(resultCallback));
		} catch (ApiException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the argument list for OrgShareMediaNoticeApi.sendOrgShareMediaNotice from
	 * noticeParamDef. noticeParamDef must be non-null, and getSubids() must return non-null, or a
	 * NullPointerException escapes, because only ApiException is caught.
	 */
	public static void sendOrgShareNotice(NoticeParamDef noticeParamDef, ResultCallback<ResBodySendOrgShareMediaNotice> resultCallback) {
		try {
			String uid = noticeParamDef.getCreateUid();
			String shareExtra = "";
			// Becomes 1 when isContainThisOrg() is true and 2 otherwise; this value is sent in the
			// needVerify slot.
			Integer needVerify = noticeParamDef.isContainThisOrg() ? 1 : 2;
			String activityId = "";
			Long endTime = noticeParamDef.getOverdueTime();
			Integer allowJoinByClick = noticeParamDef.isNeedVerify() ? 1 : 0;
			Integer anonymousStatus = Integer.valueOf(noticeParamDef.getAnonymousStatus());
			String orderId = noticeParamDef.getOrderId();
			BigDecimal orderFee = BigDecimal.valueOf(0);
			noticeParamDef.getTitleColor();
			String expenseExplain = noticeParamDef.getExplain();
			String title = noticeParamDef.getTitle();
			Integer level = noticeParamDef.getNoticeLevel();
			String whoCanSee = noticeParamDef.getShareId();
			String noticeOrgId = noticeParamDef.getOrgId();
			List<Integer> noticeUserLevels = noticeParamDef.getToOrgUserLevels();
			// Flattens a bracketed list text into a comma list, for example "[a, b, c]" becomes
			// "a,b,c". Every space is removed, including any inside an id.
			String noticeSubids = noticeParamDef.getSubids().replace("[", "").replace("]", "").replace(" ", "");
			String ext = "";
			// Serialized into the slot after orderId, so the server receives a JSON text such as
			// {"whetherTheRing":...}.
			JSONObject jsonObject= new JSONObject();
			// 圈子板块的提示音设置，key为whetherTheRing
			try {
				// A JSONException is printed and the send still goes ahead, with the object
				// lacking the key, which yields "{}".
				jsonObject.put("whetherTheRing",noticeParamDef.getWhetherTheRing());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The order here is positional: shareExtra, uid, needVerify, activityId, level,
			// endTime, noticeUserLevels, noticeOrgId, noticeSubids, ext, whoCanSee, orderId, then
			// the JSON text. shareExtra, activityId and ext are always empty strings.
			OrgShareMediaNoticeApi.getInstance().sendOrgShareMediaNotice(shareExtra , uid , needVerify , activityId , level , endTime , noticeUserLevels , noticeOrgId , noticeSubids , ext , whoCanSee , orderId , jsonObject.toString() , new CallbackAdapter<>(resultCallback));

		} catch (ApiException e) {
			e.printStackTrace();

		}
	}

	/**
	 * Takes no clientCmdId; uid and orgId go to SharePaymentApi.getSharePaymentListByOrgId.
	 */
	public static void getSharePaymentListByOrgId(String uid, String orgId, ResultCallback<ResBodyGetSharePaymentListByOrgId> resultCallback) {

		try {
			SharePaymentApi.getInstance().getSharePaymentListByOrgId(uid, orgId, new CallbackAdapter<>(resultCallback));
		} catch (ApiException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Passes phone with uid to OauthApi.getOauth2AuthorizedStatusList; there is no clientCmdId.
	 */
	public static void getOauth2AuthorizedStatusList(String uid, String phone, ResultCallback<ResBodyGetOauth2AuthorizedStatusList> resultCallback) {

		try {
			OauthApi.getInstance().getOauth2AuthorizedStatusList(uid, phone, new CallbackAdapter<>(resultCallback));
		} catch (ApiException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Forwards uid and clientCmdId to OauthApi.getYouZanAccessToken and expects a
	 * ResBodyGetYouZanAccessToken.
	 */
	public static void getYouZanAccessToken(String uid, String clientCmdId, ResultCallback<ResBodyGetYouZanAccessToken> resultCallback) {

		try {
			OauthApi.getInstance().getYouZanAccessToken(uid, clientCmdId, new CallbackAdapter<>(resultCallback));
		} catch (ApiException e) {
			e.printStackTrace();
		}

	}

	/**
	 * type selects which authorization OauthApi.deleteOauthAuthorization removes; the reply is the
	 * generic error and command id body.
	 */
	public static void deleteOauthAuthorization(String uid, String type, String clientCmdId, ResultCallback<ResBodyErrorAndClientCmdId> resultCallback) {

		try {
			OauthApi.getInstance().deleteOauthAuthorization(uid, type, clientCmdId, new CallbackAdapter<>(resultCallback));
		} catch (ApiException e) {
			e.printStackTrace();
		}

	}

	/**
	 * resource and scope go after type, matching the order of OauthApi.updateOauthAuthorization.
	 */
	public static void updateOauthAuthorization(String uid, String type, String resource, String scope, String clientCmdId, ResultCallback<ResBodyErrorAndClientCmdId> resultCallback) {

		try {
			OauthApi.getInstance().updateOauthAuthorization(uid, type, resource, scope, clientCmdId, new CallbackAdapter<>(resultCallback));
		} catch (ApiException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Takes no uid; only clientCmdId is sent to ShareMediaApi.getMapIcon.
	 */
	public static void getMapIcon(String clientCmdId, ResultCallback<ResBodyIOSGetMapIcon> resultCallback) {

		try {
			ShareMediaApi.getInstance().getMapIcon(clientCmdId, new CallbackAdapter<>(resultCallback));
		} catch (ApiException e) {
			e.printStackTrace();
		}

	}

	public static void getOrgShareMediaList(String uid, String clientCmdId, String listType, String orgId, ResultCallback<ResBodyGetOrgShareMediaList> resultCallback) {

		try {
			// The request always starts with an empty fromId, which is placed first, ahead of uid,
			// clientCmdId and listType, in the fetchShareMedias call.
			String fromId = "";
			ShareMediaApi.getInstance().fetchShareMedias(fromId, uid, clientCmdId, listType, new CallbackAdapter<>(resultCallback));
		} catch (ApiException e) {
			e.printStackTrace();
		}

	}

	/**
	 * listType is first in this signature but goes second to getOrgShareMediaList, after an empty
	 * fromId and before uid and clientCmdId.
	 */
	public static void getOrgShareMediaListByType(String listType, String uid, String clientCmdId, ResultCallback<ResBodyGetOrgShareMediaList> resultCallback) {

		try {
			String fromId = "";
			ShareMediaApi.getInstance().getOrgShareMediaList(fromId, listType, uid, clientCmdId, new CallbackAdapter<>(resultCallback));
		} catch (ApiException e) {
			e.printStackTrace();
		}

	}

	public static void getOrgTagsByKind(String uid, String clientCmdId, String kind, ResultCallback<ResBodyGetOrgTags> resultCallback) {

		try {
			// Sends kind in third place to TagApi.getUserTags; the reply is read as
			// ResBodyGetOrgTags.
			TagApi.getInstance().getUserTags(uid, clientCmdId, kind, new CallbackAdapter<>(resultCallback));
		} catch (ApiException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The whole kindList is handed to TagApi.getRandomSystemTags in a single request.
	 */
	public static void getOrgTagsByList(String uid, String clientCmdId, List<String> kindList, ResultCallback<ResBodyGetOrgTags> resultCallback) {

		try {
			TagApi.getInstance().getRandomSystemTags(uid, clientCmdId, kindList, new CallbackAdapter<>(resultCallback));
		} catch (ApiException e) {
			e.printStackTrace();
		}

	}

	/**
	 * subjectText goes to TagApi.getOrgTags in the slot that other tag calls use for kind.
	 */
	public static void getOrgTagsBySubject(String uid, String clientCmdId, String subjectText, ResultCallback<ResBodyGetOrgTags> resultCallback) {

		try {
			TagApi.getInstance().getOrgTags(uid, clientCmdId, subjectText, new CallbackAdapter<>(resultCallback));
		} catch (ApiException e) {
			e.printStackTrace();
		}

	}

	public static void deleteTag(String uid, String clientCmdId, String kind, ResultCallback<ResBodyErrorAndClientCmdId> resultCallback) {

		try {
			// The request goes to TagApi.praiseTag with kind as its third argument.
			TagApi.getInstance().praiseTag(uid, clientCmdId, kind, new CallbackAdapter<>(resultCallback));
		} catch (ApiException e) {
			e.printStackTrace();
		}

	}

	public static void removeOrgTags(String uid, String clientCmdId, List<String> tagIds, ResultCallback<ResBodyGetOrgTags> resultCallback) {

		try {
			// tagIds is forwarded to TagApi.setUserTags, and the reply is parsed as
			// ResBodyGetOrgTags.
			TagApi.getInstance().setUserTags(uid, clientCmdId, tagIds, new CallbackAdapter<>(resultCallback));
		} catch (ApiException e) {
			e.printStackTrace();
		}

	}

	public static void setUserTags(String uid, String clientCmdId, String orgId, List<String> tagIds, ResultCallback<ResBodyGetOrgTags> resultCallback) {

		try {
			// orgId is inserted between clientCmdId and tagIds for TagApi.setOrgTags.
			TagApi.getInstance().setOrgTags(uid, clientCmdId, orgId, tagIds, new CallbackAdapter<>(resultCallback));
		} catch (ApiException e) {
			e.printStackTrace();
		}

	}

	/**
	 * tagCommentId is sent as the third argument of TagApi.getTagDetail.
	 */
	public static void getTagDetail(String uid, String clientCmdId, String tagCommentId, ResultCallback<ResBodyGetTagDetail> resultCallback) {

		try {
			TagApi.getInstance().getTagDetail(uid, clientCmdId, tagCommentId, new CallbackAdapter<>(resultCallback));
		} catch (ApiException e) {
			e.printStackTrace();
		}

	}

	/**
	 * commentId, commentDirect, topCommentId and topCommentLevel pass through as Strings in this
	 * fixed order; this method does not check or convert them.
	 */
	public static void getTagComments(String uid, String clientCmdId, String tagId, String commentId, String commentDirect, String topCommentId, String topCommentLevel, ResultCallback<ResBodyGetTagComments> resultCallback) {

		try {
			TagApi.getInstance().getTagComments(uid, clientCmdId, tagId, commentId, commentDirect, topCommentId, topCommentLevel, new CallbackAdapter<>(resultCallback));
		} catch (ApiException e) {
			e.printStackTrace();
		}

	}

	public static void launchTagComment(String uid, String clientCmdId, String status, Integer authType, Integer commentType, String tagId, String showFileHeight, String showFileWidth, Integer commentOrgId, String fileUids, String actionInfo, String commentFromId, String commentToId, ResultCallback<ResBodyLaunchTagComment> resultCallback) {

		try {
			// Delegates to launchTagTextComment. Unlike the three variants below, no cover,
			// duration or content slot sits between commentOrgId and fileUids.
			TagApi.getInstance().launchTagTextComment(uid, clientCmdId, status, authType, commentType, tagId, showFileHeight, showFileWidth, commentOrgId, fileUids, actionInfo, commentFromId, commentToId, new CallbackAdapter<>(resultCallback));
		} catch (ApiException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same as launchTagComment plus coverUid, fileDuration and filesizeb, which are sent as
	 * Strings. The parameter order must match launchTagVoiceComment exactly.
	 */
	public static void launchTagCommentWithExtra(String uid, String clientCmdId, String status, Integer authType, Integer commentType, String tagId, String showFileHeight, String showFileWidth, Integer commentOrgId, String coverUid, String fileUids, String actionInfo, String fileDuration, String filesizeb, String commentFromId, String commentToId, ResultCallback<ResBodyLaunchTagComment> resultCallback) {

		// coverUid sits between commentOrgId and fileUids, and fileDuration and filesizeb follow
		// actionInfo, ahead of commentFromId and commentToId.
		try {
			TagApi.getInstance().launchTagVoiceComment(uid, clientCmdId, status, authType, commentType, tagId, showFileHeight, showFileWidth, commentOrgId, coverUid, fileUids, actionInfo, fileDuration, filesizeb, commentFromId, commentToId, new CallbackAdapter<>(resultCallback));
		} catch (ApiException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adds commentContent between fileUids and actionInfo, matching the order of
	 * launchTagVideoComment.
	 */
	public static void launchTagCommentWithOptions(String uid, String clientCmdId, String status, Integer authType, Integer commentType, String tagId, String showFileHeight, String showFileWidth, Integer commentOrgId, String fileUids, String commentContent, String actionInfo, String commentFromId, String commentToId, ResultCallback<ResBodyLaunchTagComment> resultCallback) {

		// Apart from commentContent, the argument sequence is the same as in launchTagComment, so
		// callers can switch between the two by adding one argument.
		try {
			TagApi.getInstance().launchTagVideoComment(uid, clientCmdId, status, authType, commentType, tagId, showFileHeight, showFileWidth, commentOrgId, fileUids, commentContent, actionInfo, commentFromId, commentToId, new CallbackAdapter<>(resultCallback));
		} catch (ApiException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The cloudBook values take the positional slots that launchTagPicComment expects.
	 * cloudbookFiletype is filled in here rather than taken from the caller.
	 */
	public static void launchTagCommentAlt(String uid, String clientCmdId, String status, Integer authType, Integer commentType, String tagId, String cloudBookUrl, String cloudBookCover, Integer commentOrgId, String cloudBookName, String cloudBookContent, String cloudBookAuthor, String cloudBookFileuid, String cloudBookCategory, String commentFromId, String commentToId, ResultCallback<ResBodyLaunchTagComment> resultCallback) {

		try {
			// Always sent empty. It goes between cloudBookAuthor and cloudBookFileuid.
			// cloudBookUrl and cloudBookCover occupy the slots where the other variants pass
			// showFileHeight and showFileWidth.
			String cloudbookFiletype = "";
			TagApi.getInstance().launchTagPicComment(uid, clientCmdId, status, authType, commentType, tagId, cloudBookUrl, cloudBookCover, commentOrgId, cloudBookName, cloudBookContent, cloudBookAuthor, cloudbookFiletype, cloudBookFileuid, cloudBookCategory, commentFromId, commentToId, new CallbackAdapter<>(resultCallback));
		} catch (ApiException e) {
			e.printStackTrace();
		}

	}

	public static void collectImage(String uid, String clientCmdId, String fileId, ResultCallback<ResBodyCollectImage> resultCallback) {

		try {
			// fileId goes third to UserApi.collectImage, and the reply is typed as
			// ResBodyCollectImage.
			UserApi.getInstance().collectImage(uid, clientCmdId, fileId, new CallbackAdapter<>(resultCallback));
		} catch (ApiException e) {
			e.printStackTrace();
		}

	}

	public static void deleteCollectImage(String uid, String clientCmdId, String fileId, ResultCallback<ResBodyErrorAndClientCmdId> resultCallback) {

		try {
			// The request is sent through UserApi.hideConversationUser, with fileId in the third
			// slot.
			UserApi.getInstance().hideConversationUser(uid, clientCmdId, fileId, new CallbackAdapter<>(resultCallback));
		} catch (ApiException e) {
			e.printStackTrace();
		}

	}

	public static void getTopCollectImages(String uid, String clientCmdId, Integer pageCount, Integer localCount, ResultCallback<ResBodyGetTopCollectImages> resultCallback) {

		try {
			// pageCount and localCount are Integer objects, passed as given to
			// UserApi.getTopCollectImages.
			UserApi.getInstance().getTopCollectImages(uid, clientCmdId, pageCount, localCount, new CallbackAdapter<>(resultCallback));
		} catch (ApiException e) {
			e.printStackTrace();
		}

	}

	public static void updateCollectImage(String uid, String clientCmdId, String fileId, ResultCallback<ResBodyErrorAndClientCmdId> resultCallback) {

		try {
			// The request goes through UserApi.showConversationUser, with fileId in the third
			// slot.
			UserApi.getInstance().showConversationUser(uid, clientCmdId, fileId, new CallbackAdapter<>(resultCallback));
		} catch (ApiException e) {
			e.printStackTrace();
		}

	}

	public static void removeCollectImage(String uid, String clientCmdId, String fileId, ResultCallback<ResBodyErrorAndClientCmdId> resultCallback) {

		try {
			// The request is sent through UserApi.uploadUserCommonConfig, with fileId in the third
			// slot.
			UserApi.getInstance().uploadUserCommonConfig(uid, clientCmdId, fileId, new CallbackAdapter<>(resultCallback));
		} catch (ApiException e) {
			e.printStackTrace();
		}

	}

	public static void removeTags(String uid, String clientCmdId, List<String> fileUidList, ResultCallback<ResBodyErrorAndClientCmdId> resultCallback) {

		try {
			// The full fileUidList is passed to UserApi.setTopCollectImages in one request.
			UserApi.getInstance().setTopCollectImages(uid, clientCmdId, fileUidList, new CallbackAdapter<>(resultCallback));
		} catch (ApiException e) {
			e.printStackTrace();
		}

	}

	public static void unbindTags(String uid, String clientCmdId, List<String> fileUidList, ResultCallback<ResBodyErrorAndClientCmdId> resultCallback) {

		try {
			// The full fileUidList is passed to UserApi.deleteCollectImages in one request.
			UserApi.getInstance().deleteCollectImages(uid, clientCmdId, fileUidList, new CallbackAdapter<>(resultCallback));
		} catch (ApiException e) {
			e.printStackTrace();
		}

	}

	public static void updateTagWithLevels(String uid, String clientCmdId, String tagId, String title, String content, Integer toOrgLevelLower, Integer toOrgUserLevelLower, Integer toUserRangeLower, Integer levelLower, ResultCallback<ResBodyErrorAndClientCmdId> resultCallback) {

		try {
			// The four Integer level bounds follow title and content in the order
			// TagApi.modifyOrgTag takes them. Swapping two of them would compile without error.
			TagApi.getInstance().modifyOrgTag(uid, clientCmdId, tagId, title, content, toOrgLevelLower, toOrgUserLevelLower, toUserRangeLower, levelLower, new CallbackAdapter<>(resultCallback));
		} catch (ApiException e) {
			e.printStackTrace();
		}

	}

	public static void updateTagStatus(String uid, String clientCmdId, String tagId, String status, Integer scopeType, ResultCallback<ResBodyErrorAndClientCmdId> resultCallback) {

		try {
			// status is a String and scopeType an Integer, forwarded after tagId to
			// TagApi.modifyUserTag.
			TagApi.getInstance().modifyUserTag(uid, clientCmdId, tagId, status, scopeType, new CallbackAdapter<>(resultCallback));
		} catch (ApiException e) {
			e.printStackTrace();
		}

	}

	public static void getAndroidHelpList(String uid, String clientCmdId, ResultCallback<ResBodyGetAndroidHelpList> resultCallback) {

		try {
			// Sends uid and clientCmdId to SettingsApi.fetchAndroidHelpList.
			SettingsApi.getInstance().fetchAndroidHelpList(uid, clientCmdId, new CallbackAdapter<>(resultCallback));
		} catch (ApiException e) {
			e.printStackTrace();
		}

	}

	public static void getAndroidVersionList(String clientCmdId, String uid, int versionCode, ResultCallback<ResBodyGetAndroidVersionList> resultCallback) {

		try {
			// clientCmdId comes first here, ahead of uid, matching the order of
			// SettingsApi.fetchAndroidVersionList; versionCode is a primitive int.
			SettingsApi.getInstance().fetchAndroidVersionList(clientCmdId, uid, versionCode, new CallbackAdapter<>(resultCallback));
		} catch (ApiException e) {
			e.printStackTrace();
		}

	}

	public static void submitClientCommand(String clientCmd, String commandClientContent, ResultCallback<ResBodyErrorAndClientCmdId> resultCallback) {

		try {
			// Always sent as an empty uid; clientCmd and commandClientContent fill the second and
			// third slots of deleteShareMediaInfo.
			String uid = "";
			ShareMediaApi.getInstance().deleteShareMediaInfo(uid, clientCmd, commandClientContent, new CallbackAdapter<>(resultCallback));
		} catch (ApiException e) {
			e.printStackTrace();
		}

	}

	public static void submitOrgAction(String uid, String conversationId, String cmdId, ResultCallback<ResBodyErrorAndClientCmdId> resultCallback) {

		try {
			// conversationId and cmdId are forwarded to ConversationApi.cancelConversationTop.
			ConversationApi.getInstance().cancelConversationTop(uid, conversationId, cmdId, new CallbackAdapter<>(resultCallback));
		} catch (ApiException e) {
			e.printStackTrace();
		}

	}

	public static void submitOrgActionWithLevel(String conf, String uid, String cmdId, Integer isNeedCallback, ResultCallback<ResBodyErrorAndClientCmdId> resultCallback) {

		try {
			// An empty inuid goes first, followed by conf, uid, cmdId and isNeedCallback, as
			// delShareMediaConnect expects.
			String inuid = "";
			ShareMediaApi.getInstance().delShareMediaConnect(inuid, conf, uid, cmdId, isNeedCallback, new CallbackAdapter<>(resultCallback));
		} catch (ApiException e) {
			e.printStackTrace();
		}

	}

	public static void submitOrgActionByList(String uid, List<String> shareCanConnectTqids, Integer isNeedCallback, ResultCallback<ResBodyErrorAndClientCmdId> resultCallback) {

		try {
			// An empty inuid goes first, then uid, the shareCanConnectTqids list and
			// isNeedCallback, for ShareMediaApi.collectShareMedias.
			String inuid = "";
			ShareMediaApi.getInstance().collectShareMedias(inuid, uid, shareCanConnectTqids, isNeedCallback, new CallbackAdapter<>(resultCallback));
		} catch (ApiException e) {
			e.printStackTrace();
		}

	}
}
