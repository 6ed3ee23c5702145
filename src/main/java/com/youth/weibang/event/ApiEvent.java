/*
 * Carries one result record (type, code, message, data) from the code that finishes the work to
 * EventBus subscribers. Every constructor ends in the four-argument one. Every static posting
 * method, whatever its name, ends in one of six post overloads, and each of these builds a new
 * event and posts it on EventBus.getDefault(). The many getters are aliases over the same four
 * fields, and the setters change the one instance that subscribers receive.
 */
package com.youth.weibang.event;

import de.greenrobot.event.EventBus;

/**
 * The event that the API layer posts on the default EventBus when a request finishes or local data
 * changes. Subscribers take it in onEvent/onEventMainThread(ApiEvent) and tell events apart by
 * getType(). code is the result code (200 or 1 for success, as the server gives it), message the
 * server's description, data whatever the request produced.
 */
public class ApiEvent {

    /**
     * The constants carry no data of their own. Subscribers compare getType() against them or
     * switch on them, so a new kind of event needs a constant here plus posting and subscribing
     * code that use it.
     */
    public enum EventType {
        BIND_ORG_ALIPAY_ACCOUNT,
        GET_ORG_ALIPAY_ACCOUNT,
        SWG_ADD_ORG_TAG,
        SWG_ADD_USER_TAG,
        SWG_CANCEL_OAUTHTWO_AUTHORIZED_STATUS,
        SWG_CHECK_USER_INFO_COMPLETENESS_BY_DISCOVER_API,
        SWG_COLLECT_SHARE_MEDIAS_POST_ASYNC,
        SWG_DELETE_COLLECT_IMAGES,
        SWG_DELETE_SHARE_MEDIA_INFO_POST_ASYNC,
        SWG_DEL_SHARE_MEDIA_CONNECT_POST_ASYNC,
        SWG_GET_ALIPAY_SHARE_USER_INFO_SIGN,
        SWG_GET_ANDROID_HELP_LIST,
        SWG_GET_ANDROID_VERSION_LIST,
        SWG_GET_MAP_ICON_POST_ASYNC,
        SWG_GET_MY_USER_DETAIL_POST_ASYNC,
        SWG_GET_OAUTHTOW_AUTHORIZED_STATUS_LIST,
        SWG_GET_ORG_SERVICE_POINT_DETAIL_API,
        SWG_GET_ORG_SHARE_MEDIA_LIST,
        SWG_GET_ORG_TAGS,
        SWG_GET_RANDOM_SYSTEM_TAGS,
        SWG_GET_RECOMMEND_SHARE_MEDIA_LIST,
        SWG_GET_SERVICE_POINT_ACTIVITY_DETAIL_API,
        SWG_GET_SHARE_PAYMENT_LIST_BY_ORG_ID,
        SWG_GET_TAG_COMMENTS,
        SWG_GET_TAG_DETAIL,
        SWG_GET_TOP_COLLECT_IMAGES,
        SWG_GET_USER_TAGS,
        SWG_GET_YOU_ZAN_ACCESS_TOKEN,
        SWG_HIDE_CONVERSATION,
        SWG_LAUNCH_TAG_COMMENT,
        SWG_MODIFY_ORG_TAG,
        SWG_MODIFY_USER_TAG,
        SWG_ORG_NOTICE_SEND_ORG_SHARE_MEDIA_NOTICE_POST_ASYNC,
        SWG_PRAISE_TAG,
        SWG_SET_TOP_COLLECT_IMAGES,
        SWG_SHARE_MEDIA_GET_CREATE_SHARE_ACTION_LIST_POST_ASYNC,
        SWG_SHOW_CONVERSATION,
        SWG_USER_COLLECT_IMAGE,
        SWG_USER_GET_LOWER_ORG_USER_PHONE_POST_ASYNC,
        UNBIND_ORG_ALIPAY_ACCOUNT,
        WB_ACCOUNT_INFO_NOTIFY,
        WB_ADD_CATEGORY,
        WB_ADD_COLLECT_VIDEO_API,
        WB_ADD_FRIEND,
        WB_ADD_FRIENDS,
        WB_ADD_GROUP_USERS,
        WB_ADD_LABEL,
        WB_ADD_ORG_SERVICE_POINT_CS_API,
        WB_ADD_ORG_USERS,
        WB_ADD_SERVICE_POINTS_API,
        WB_ADD_SERVICE_POINT_ACTION_API,
        WB_ADD_SYS_BLACK_USERS_BY_UIDS_API,
        WB_ADD_TAG_INDUSTRY,
        WB_AGREE_ADD_FRIEND_NOTIFY,
        WB_AGREE_APPLYFOR_THE_LOWER_ORG2,
        WB_AGREE_APPLY_JOIN_ORG_API,
        WB_AGREE_APPLY_JOIN_QUN_API,
        WB_AGREE_INVITE_BY_FRIEND,
        WB_AGREE_INVITE_BY_GROUP,
        WB_AGREE_INVITE_JOIN_ORG_API,
        WB_AGREE_MAP_ATTENTION,
        WB_AGREE_MAP_ATTENTION_NOTIFY,
        WB_ALIPAY_BUY_VIP_MEMBER_API,
        WB_ALIPAY_TRAFFIC_PURCHASE_BY_MOBILE_API,
        WB_ALI_GROUP_CHARGE,
        WB_ALI_ORG_CHARGE,
        WB_ALI_USER_CHARGE,
        WB_ANALYZE_SCHEMA,
        WB_APPLYFOR_THE_LOWER_ORG2,
        WB_APPLY_INVOICE_BY_ORG_WALLET_API,
        WB_APPLY_INVOICE_BY_QUN_WALLET_API,
        WB_APPLY_INVOICE_BY_USER_WALLET_API,
        WB_APPLY_JOIN_ORG_API,
        WB_APPLY_JOIN_QUN_API,
        WB_APPLY_PUSH_HOT_VIDEO_TO_GLOBAL_API,
        WB_APPLY_PUSH_VIDEO_TO_CHANNEL_API,
        WB_APPLY_REFUND_API,
        WB_APP_CANCEL,
        WB_APP_MSG_ACTION,
        WB_APP_MSG_NOTICE,
        WB_APP_MSG_O2O,
        WB_APP_MSG_ORG,
        WB_APP_MSG_QUN,
        WB_AUTHO_ORG_MANAGER_BY_PHONE,
        WB_AUTHO_ORG_MANAGER_BY_UID,
        WB_AUTHO_ORG_MANAGER_NOTIFY,
        WB_BLACK_MSG_IN_ORG,
        WB_CANCEL_BANNED_TO_POST_BY_NOTICE_COMMENT_API,
        WB_CANCEL_HOT_VIDEO_VERIFY_API,
        WB_CANCEL_VERIFY_API,
        WB_CERT_PATH_VALIDATOR_EXCEPTION,
        WB_CHANGE_GROUP_USER_REMARK,
        WB_CHANGE_NOTICE_SHORTHANDS_API,
        WB_CHAT_MODE_IN_ORG,
        WB_CLEAR_GROUP_ALL_MSG_API,
        WB_CLEAR_GROUP_ONE_MSG_API,
        WB_CLEAR_ORG_MANY_MSG_API,
        WB_CLEAR_ORG_ONE_MSG_API,
        WB_COLLECT_MSG_API,
        WB_CONNECT_TIMEOUT_EXCEPTION,
        WB_CONTACTS_LIST,
        WB_CONTACTS_LIST_BY_LOGIN_PROGRESS,
        WB_CREATE_ACTION,
        WB_CREATE_GROUP,
        WB_CREATE_INDUSTRY,
        WB_CREATE_NOTICE_ID_API,
        WB_CREATE_ORG,
        WB_CREATE_ORG_BY_INDUSTRY_ID,
        WB_CREATE_ORG_SERVICE_API,
        WB_DELETE_CATEGORY,
        WB_DELETE_DISBAND_ATTENTION_USER,
        WB_DELETE_FRIEND,
        WB_DELETE_GROUP,
        WB_DELETE_GROUP_NOTIFY,
        WB_DELETE_INDUSTRY_AUTH_ORG_MANAGER,
        WB_DELETE_NORMAL_MSG_ALL,
        WB_DELETE_NORMAL_MSG_MANY,
        WB_DELETE_NORMAL_MSG_ONE,
        WB_DELETE_NOTICE_BOARD,
        WB_DELETE_NOTICE_COMMENTS_API,
        WB_DELETE_NOTICE_FLOWER_API,
        WB_DISABLE_COMMENTS,
        WB_DISABLE_TAG_INDUSTRY_COMMENTS,
        WB_DISBAND_ACTION,
        WB_DISBAND_MAP_ATTENTION,
        WB_DISBAND_MAP_ATTENTION_NOTIFY,
        WB_DISBLAND_ORG_NOTIFY,
        WB_DO_GOOD_OR_BAD_REVIEW,
        WB_DO_TAG_INDUSTRY_GOOD_OR_BAD_REVIEW,
        WB_EDIT_ORG2_INTRODUCTION,
        WB_EDIT_SERVICE_API,
        WB_EDIT_SERVICE_POINT_API,
        WB_ENTER_DISCUSSION_GROUP,
        WB_ENTER_ORG_NOTICE_INFO,
        WB_EULOGIZE_NOTICE_API,
        WB_EXIT_DISCUSSION_GROUP,
        WB_EXPORT_NOTICE_COMMENTS_TO_EXCEL,
        WB_EXPORT_NOTICE_SCORE_USERS_TO_EXCEL_API,
        WB_EXPORT_NOTICE_SIGNUP_USERS_TO_EXCEL_API,
        WB_EXPORT_VOTED_USERS_TO_EXCEL,
        WB_FIND_DIRECTLY_UNDER_HIGHER_LEVEL_ORG2_LIST,
        WB_FIND_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST,
        WB_GEN_NOTICE_QR_CODE_API,
        WB_GEN_VIDEO_QR_CODE_API,
        WB_GET_ACTION_MSG,
        WB_GET_ACTION_USER_LIST,
        WB_GET_ACTIVE_SMS_DEDUCT_INFO,
        WB_GET_ACT_TAGS_API,
        WB_GET_APPLICATION_DETAIL,
        WB_GET_APP_LIST,
        WB_GET_AUTHORIZE_ORG_MANAGER_LIST,
        WB_GET_AUTHRIZED_INDUSTRY_MANAGER_LIST,
        WB_GET_COLLECT_MSGS_API,
        WB_GET_COMMENTS_BY_NOTICE_ID,
        WB_GET_COMMENTS_BY_NOTICE_ID_ERROR,
        WB_GET_COMMENTS_BY_USER_TAG_INDUSTRY_ID,
        WB_GET_CONTACTS_LIST_ONLINE_STATUS,
        WB_GET_CREATE_ACTION_HISTORY,
        WB_GET_CREATE_ORG_INDUSTRY_LIST,
        WB_GET_DIRECTLY_LOWER_ORG_STATISTICS,
        WB_GET_DIRECTLY_UNDER_HIGHER_LEVEL_ORG2_LIST,
        WB_GET_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST,
        WB_GET_DISCUSSION_GROUP_DETAIL,
        WB_GET_DISCUSSION_GROUP_USER_LIST,
        WB_GET_FLOWER_RANKING_LIST_API,
        WB_GET_FLOWER_RANKING_LIST_SAMPLE_API,
        WB_GET_FLOW_COLLECTIONS_API,
        WB_GET_GEOCODER_INFO_API,
        WB_GET_GIVE_GLOWER_BY_VIDEO_LIVE_DEDUCT_INFO_API,
        WB_GET_GROUP_HISTORY_MSG,
        WB_GET_HOBBY_LIST,
        WB_GET_INDUSTRY_LIST,
        WB_GET_INDUSTRY_LOGIN_URL,
        WB_GET_INVOICE_DATA_API,
        WB_GET_LABELS,
        WB_GET_LABEL_DISCUSSION_GROUP_MSG_LIST,
        WB_GET_LABEL_USER_INFO,
        WB_GET_LABEL_USER_LIST_RANDOM,
        WB_GET_LASTEST_MAP_ATTENTION_INFO_LIST_BY_DAY,
        WB_GET_LASTEST_MAP_ATTENTION_INFO_LIST_BY_TIMESTAMP,
        WB_GET_LAST_ORG_NEWS_LIST,
        WB_GET_MANAGER_INDUSTRY_LIST,
        WB_GET_MANAGE_VIDEO_TAGS_API,
        WB_GET_MAP_ATTENTION_INFO_LIST_BY_TIMEINTERVAL,
        WB_GET_MAP_ATTENTION_USER_COLLECTION,
        WB_GET_MODIFY_USER_MOBILE_CODE_API,
        WB_GET_MY_ACCOUNT_CAN_USE_PRICE_API,
        WB_GET_MY_COMMENTS,
        WB_GET_MY_NOTICE_DATA_API,
        WB_GET_MY_QR_CODE_API,
        WB_GET_MY_SUB_COLLECTION_API,
        WB_GET_NEAR_HOT_TAGS_API,
        WB_GET_NOTICE_BOARD_SMS_DEDUCT_INFO,
        WB_GET_NOTICE_FREQUENT_REFRESH,
        WB_GET_NOTICE_HOT_COMMENTS_BY_REFLUSH_API,
        WB_GET_NOTICE_PARAM_API,
        WB_GET_NOTICE_QR_CODE_API,
        WB_GET_NOTICE_QR_CODE_OPEN_CLOSE_API,
        WB_GET_NOTICE_SHARE_TYPE_LIST_API,
        WB_GET_NOTICE_SHORTHANDS_API,
        WB_GET_NOTICE_SIGNUP_USERS_API,
        WB_GET_NOTICE_SMS_DEDUCT_INFO_API,
        WB_GET_NOTICE_SMS_JOIN_INFO_API,
        WB_GET_NOTICE_STATISTICS,
        WB_GET_NOTICE_STATISTICS_BY_DIRECT_ORG,
        WB_GET_ORDER_ANSWER_QUESTIONS_API,
        WB_GET_ORG2_INFO,
        WB_GET_ORG_BANNED_TO_POST_USERS_API,
        WB_GET_ORG_DEFAULT_AVATARS_API,
        WB_GET_ORG_HISTORY_MSG,
        WB_GET_ORG_MEMBERS_NEVER_LOGIN_TO_MOBILE,
        WB_GET_ORG_NEWS_LIST,
        WB_GET_ORG_NOTICE_BOARD_DETAIL,
        WB_GET_ORG_NOTICE_BOARD_DETAIL_SAMPLE,
        WB_GET_ORG_NOTICE_BOARD_LIST,
        WB_GET_ORG_NOTICE_VOTED_USERS,
        WB_GET_ORG_QRCODE_OPEN,
        WB_GET_ORG_QR_CODE_API,
        WB_GET_ORG_RANDOM_AVATAR_API,
        WB_GET_ORG_SERVICE_DETAIL_API,
        WB_GET_ORG_SERVICE_LIST_API,
        WB_GET_ORG_SERVICE_LIST_DEF_API,
        WB_GET_ORG_SERVICE_POINTS_API_ALL,
        WB_GET_ORG_SERVICE_POINTS_API_ALL_DEF,
        WB_GET_ORG_SERVICE_POINT_CS_LIST_API,
        WB_GET_ORG_SERVICE_POINT_DETAIL_API,
        WB_GET_ORG_SERVICE_TAGS_API,
        WB_GET_ORG_USERS_BY_NOTICE_READ,
        WB_GET_PERSON_HISTORY_MSG,
        WB_GET_QNZS_CHILD_URL_API,
        WB_GET_QUN_DEFAULT_AVATARS_API,
        WB_GET_QUN_INFO_API,
        WB_GET_QUN_QRCODE_OPEN,
        WB_GET_QUN_QR_CODE_API,
        WB_GET_QUN_RANDOM_AVATAR_API,
        WB_GET_RECOMMEND_LABELS_RANDOM,
        WB_GET_RECOMMEND_LABEL_LIST,
        WB_GET_RECOMMEND_TAG_INDUSTRY_INFO_LIST,
        WB_GET_SCAN_ORG_QRCODE_JOIN,
        WB_GET_SCAN_QUN_QR_CODE_JOIN_QUN_VALIDATE_OPEN_CLOSE_API,
        WB_GET_SCORE_DETAIL_API,
        WB_GET_SERVICE_POINT_ACTIVITIES_API,
        WB_GET_SERVICE_STATISTICS_CITY_API,
        WB_GET_SERVICE_STATISTICS_NATION_API,
        WB_GET_SERVICE_STATISTICS_PROVINCE_API,
        WB_GET_SHARE_MEDIAS_BY_POINT,
        WB_GET_SIGNUP_DETAIL_API,
        WB_GET_SMS_DEDUCT_INFO_API,
        WB_GET_SYSADMINISTRATION_COLLECTION,
        WB_GET_SYS_ADMINISTRATION_COLLECTION_BY_PERSONAPI,
        WB_GET_TAG_INDUSTRY_COMMENTS_BY_UID,
        WB_GET_TAG_INDUSTRY_DISTURB_INFO,
        WB_GET_TAG_INDUSTRY_INFO_LIST_BY_UID,
        WB_GET_THIRD_CATEGORY_PUSH_COLLECTION_API,
        WB_GET_USER_DEFAULT_AVATARS_API,
        WB_GET_USER_INFO_BY_PHONE,
        WB_GET_USER_LABEL_COMMENTS,
        WB_GET_USER_LIST_BY_CITY_ID,
        WB_GET_USER_LIST_BY_TAG_INDUSTRY_NAME_RANDOM,
        WB_GET_USER_MOST_DETAIL,
        WB_GET_USER_STATUS_LIST_BY_CATEGORYID,
        WB_GET_USER_STATUS_LIST_BY_GROUPID,
        WB_GET_USER_STATUS_LIST_BY_ORGID,
        WB_GET_VALIDATE_CODE_PIC,
        WB_GET_VIDEO_CHANNELS_API,
        WB_GET_VIDEO_QRCODE_OPEN_API,
        WB_GET_VIDEO_QR_CODE_API,
        WB_GET_VIDEO_VERIFY_INFOS_API,
        WB_GET_VOTES_BY_ORI_NOTICE_ID,
        WB_GIVE_FLOWER_BY_VIDEO_LIVE_API,
        WB_GIVE_FLOWER_BY_VIDEO_LIVE_VALIDTE_PASSWORD_API,
        WB_GROUP_ACCOUNT_INFO,
        WB_GROUP_TRADE_LIST,
        WB_HANDLE_REMOVE_CREATE_PAGE,
        WB_HIDE_IN_MAP,
        WB_IS_ACTION_VALID,
        WB_IS_BLACK_MSG,
        WB_IS_SEND_COMMENT_REPLY,
        WB_JOIN_VOLUNTEER,
        WB_KICK_GROUP_USER,
        WB_KICK_GROUP_USER_NOTIFY,
        WB_KICK_OFFLINE,
        WB_KICK_ORG_USER,
        WB_KICK_ORG_USER_NOTIFY,
        WB_LABEL_DISTURB,
        WB_LAUNCH_MAP_ATTENTION,
        WB_LAUNCH_MAP_ATTENTION_MYSELF,
        WB_LOCAL_SESSION_SELECT_UNREAD_ITEM,
        WB_LOGIN,
        WB_LOGIN_QR_SCAN_API,
        WB_MANAGER_SIGN_AGENT_USER_API,
        WB_MOBILE_PHONE_CALLING,
        WB_MODIFY_NOTICE_SHORTHAND_API,
        WB_MODIFY_NOTICE_TOP_URL_API,
        WB_MODIFY_ORG_NOTICE_API,
        WB_MODIFY_SELFASSESSMENT_BY_USER_TAG_INDUSTRY_ID,
        WB_MODIFY_SELF_ASSESSMENT,
        WB_MODIFY_SERVICE_POINT_ACTIVITY_API,
        WB_MODIFY_SIGNUP_RECONFIRM_STATUS_MANY_API,
        WB_MODIFY_USER_ADDITIONAL_ATTR_API,
        WB_MODIFY_USER_MOBILE_API,
        WB_MOVE_FRIEND_TO_CATEGORY,
        WB_MY_SHARE_PAYMENT_TRADE_LIST,
        WB_NOTICE_CREATE_SELECT_TYPE,
        WB_NOTICE_DOSCORE_API,
        WB_NOTICE_SIGNUPING_API,
        WB_NOTICE_VOTE,
        WB_NOTIFY_ENTER_O2O_DIALOG,
        WB_NOTIFY_UPLOAD_POS,
        WB_ORDER_ANSWER_QUESTION_API,
        WB_ORG_ACCOUNT_INFO,
        WB_ORG_ACCOUNT_INFOS,
        WB_ORG_TRADE_LIST,
        WB_ORG_USER_STATUS,
        WB_PRAISE_NOTICE_COMMENT,
        WB_QR_SCAN_API,
        WB_QUIT_GROUP,
        WB_QUIT_VOLUNTEER,
        WB_READ_NOTICE_BOARD,
        WB_RECALL_PHONE,
        WB_REFRESH_MSG_VIEW,
        WB_REFRESH_NOTIFY_VIEW,
        WB_REFRESH_RECORD_VIEW,
        WB_REFRESH_SESSION_VIEW,
        WB_REFRESH_TOTAL_UNREAD_COUNT_MSG_NUM_SESSION_VIEW,
        WB_REFUSE_APPLYFOR_THE_LOWER_ORG2,
        WB_REFUSE_APPLY_JOIN_ORG_API,
        WB_REFUSE_APPLY_JOIN_QUN_API,
        WB_REFUSE_INVITE_BY_FRIEND,
        WB_REFUSE_INVITE_BY_GROUP,
        WB_REFUSE_INVITE_JOIN_ORG_API,
        WB_REGISTER,
        WB_REMOVE_ALL_NOTICE_SHORTHANDS_API,
        WB_REMOVE_COLLECT_MSG_MANY_API,
        WB_REMOVE_COLLECT_VIDEO_API,
        WB_REMOVE_LABEL,
        WB_REMOVE_NOTICE_SHORTHANDS_API,
        WB_REMOVE_ORG_DETAIL_CODE_ACTIVITY,
        WB_REMOVE_ORG_MANAGER_AUTHORIZE,
        WB_REMOVE_ORG_SERVICE_POINT_CS_API,
        WB_REMOVE_SERVICE_POINT_API,
        WB_REMOVE_TAG_INDUSTRY_BY_USER_TAG_INDUSTRY_ID,
        WB_RENAME_CATEGORY,
        WB_RENAME_GROUP,
        WB_RENAME_ORG_API,
        WB_REPLY_NOTICE_BOARD,
        WB_RESET_PASSWORD_BY_MOBILE,
        WB_REVOKE_MSG_API,
        WB_REVOKE_MSG_API_NOTIFY,
        WB_SCAN_JUMP_API,
        WB_SCREEN_MSG_NOTIFY,
        WB_SEARCH_O2O_MSG_API,
        WB_SEARCH_ORG_MSG_API,
        WB_SEARCH_ORG_NOTICE_API,
        WB_SEARCH_ORG_SERVICE_POS_API,
        WB_SEARCH_USERS,
        WB_SELECT_ADMINISTRATIVE,
        WB_SEND_ACTION_MSG,
        WB_SEND_ACTIVITY_CARD_MSG_API,
        WB_SEND_ACTIVITY_SHARE_MEDIA_MSG_API,
        WB_SEND_AUDIO_COMMENT_BY_NOTICE_ID,
        WB_SEND_FILE_BY_GROUPID,
        WB_SEND_FILE_BY_UID,
        WB_SEND_FILE_COMMENT_BY_NOTICE_ID,
        WB_SEND_FILE_ORGID,
        WB_SEND_LABEL_COMMENT,
        WB_SEND_LABEL_DISCUSSION_GROUP_MSG,
        WB_SEND_NOTICE_PIC_SHORTHAND_API,
        WB_SEND_NOTICE_READ_STATISTICS_SMS_NOTIFY_API,
        WB_SEND_NOTICE_READ_STATISTICS_SYSTEM_NOTIFY_API,
        WB_SEND_NOTICE_SCORE_API,
        WB_SEND_NOTICE_SIGNUP_API,
        WB_SEND_NOTICE_TEXT_SHORTHAND_API,
        WB_SEND_O2O_CARD_MSG_API,
        WB_SEND_O2O_IMG_API,
        WB_SEND_O2O_SHARE_MEDIA_API,
        WB_SEND_O2O_STANDARD_CARD_API,
        WB_SEND_ORG_CARD_API,
        WB_SEND_ORG_NOTICE_BOARD_VOTE,
        WB_SEND_ORG_NOTICE_MSG,
        WB_SEND_ORG_PIC_API,
        WB_SEND_ORG_SHARE_CARD_API,
        WB_SEND_ORG_SHARE_MEDIA_API,
        WB_SEND_PIC_BY_GROUPID,
        WB_SEND_PIC_BY_ORGID,
        WB_SEND_PIC_BY_UID,
        WB_SEND_PIC_COMMENT_BY_NOTICE_ID,
        WB_SEND_POS_BY_GROUPID,
        WB_SEND_POS_BY_ORGID,
        WB_SEND_POS_BY_UID,
        WB_SEND_QUN_CARD_API,
        WB_SEND_QUN_IMG_API,
        WB_SEND_QUN_SHARE_CARD_API,
        WB_SEND_QUN_SHARE_MEDIA_API,
        WB_SEND_SIGNUP_RECEIPT_MSG_API,
        WB_SEND_SIGNUP_RECONFIRM_MSG_API,
        WB_SEND_SIGNUP_RECONFIRM_SMS_API,
        WB_SEND_SIGNUP_RECONFIRM_SMS_DEDUCT_INFO_API,
        WB_SEND_SMS,
        WB_SEND_SOUND_BY_GROUPID,
        WB_SEND_SOUND_BY_ORGID,
        WB_SEND_SOUND_BY_UID,
        WB_SEND_TAG_INDUSTRY_COMMENT,
        WB_SEND_TEXT_BY_GROUPID,
        WB_SEND_TEXT_BY_ORGID,
        WB_SEND_TEXT_BY_UID,
        WB_SEND_TEXT_COMMENT_BY_NOTICE_ID,
        WB_SEND_VIDEO_BY_GROUPID,
        WB_SEND_VIDEO_BY_ORGID,
        WB_SEND_VIDEO_BY_UID,
        WB_SEND_VIDEO_COMMENT_BY_NOTICE_ID,
        WB_SET_ADMINISTRATIVE_LEVEL,
        WB_SET_BANNED_TO_POST_BY_NOTICE_COMMENT_API,
        WB_SET_INDUSTRY_AUTH_ORG_MANAGER,
        WB_SET_MY_QR_CODE_API,
        WB_SET_NOTICE_QR_CODE_OPEN_CLOSE_API,
        WB_SET_NOTICE_SMS_JOIN_API,
        WB_SET_ORG_QR_CODE_API,
        WB_SET_ORG_RECALL_PHONE,
        WB_SET_ORG_RECALL_PHONE_OUT,
        WB_SET_ORG_USER_IS_ASSESSOR_API,
        WB_SET_ORG_USER_IS_DDITOR_API,
        WB_SET_ORG_USER_LEVEL,
        WB_SET_ORG_USER_REMARK,
        WB_SET_ORG_USER_STATUS,
        WB_SET_PHONE_VISIBLE,
        WB_SET_QUN_QRCODE_OPEN,
        WB_SET_QUN_QR_CODE_API,
        WB_SET_SCAN_ORG_QRCODE_JOIN,
        WB_SET_SCAN_QUN_QR_CODE_JOIN_QUN_VALIDATE_OPEN_CLOSE_API,
        WB_SET_SERVICE_SWITCH_TO_LOWER_ALL_API,
        WB_SET_SERVICE_SWITCH_TO_SELF_API,
        WB_SET_TAG_INDUSTRY_DISTURB_INFO,
        WB_SET_TOP_OF_ORG_LIST_API,
        WB_SET_TOP_OF_ORG_USER_LIST_API,
        WB_SET_TOP_OF_ORG_USER_LIST_API_NOTIFY,
        WB_SET_VIDEO_QRCODE_OPEN_API,
        WB_SHARE_MSG_API,
        WB_SHOW_IN_MAP,
        WB_SIGNUP_MANAGER_SCAN_API,
        WB_SIGNUP_RECONFIRM_API,
        WB_SORT_BY_TOP_SEQ,
        WB_SUBMIT_FEEDBACK_API,
        WB_SUBMIT_PIC_REPORT,
        WB_SUBSCRIBE_APP,
        WB_SYNC_APP_LIST,
        WB_SYNC_CATEGORY_LIST,
        WB_SYNC_DISCUSSION_GROUP,
        WB_SYNC_FRIEND_LIST,
        WB_SYNC_FUNC_CLOSE_USER_CONFIG,
        WB_SYNC_GROUP_LIST,
        WB_SYNC_GROUP_USER_LIST,
        WB_SYNC_MAP_ATTENTION_CONFIG,
        WB_SYNC_ORG_INFO,
        WB_SYNC_ORG_LIST,
        WB_SYNC_ORG_USER_LIST,
        WB_SYSTEM_HANDLER_GET_ID_API,
        WB_TOP_ADVERTISEMENT_LIST,
        WB_TRANSFER_BETWEEN_ORG,
        WB_TRANSFER_BETWEEN_PERSON,
        WB_TRANSFER_ORG_TO_PERSON,
        WB_TRANSFER_PERSON_TO_ORG,
        WB_TRANSFER_USER_AUTHORITY_IN_ORG,
        WB_UPDATE_CALL_STATUS,
        WB_UPDATE_ITEM_VIEW_COMMENT_COUNT,
        WB_UPDATE_VERSION_INFO,
        WB_UPLOAD_MAP_ATTENTION_INFO,
        WB_UPLOAD_ORG_ALL_SERVICE_POINTS_POS_API,
        WB_UPLOAD_ORG_POS_API,
        WB_UPLOAD_QUN_AVATAR_API,
        WB_UPLOAD_RESOURCE,
        WB_UPLOAD_RES_API,
        WB_UPLOAD_RES_API_ACT,
        WB_UPLOAD_RES_API_POINT,
        WB_UPLOAD_SERVICE_AVATAR_API,
        WB_UPLOAD_SERVICE_PPOINT_AVATAR_API,
        WB_USER_ACCOUNT_INFO,
        WB_USER_AUTHORITY_NOTIFY,
        WB_USER_AVATAR_UPDATE,
        WB_USER_INFO_CHANGED_NOTIFY,
        WB_USER_INFO_SYNC,
        WB_USER_INFO_SYNC_CACHE,
        WB_USER_INFO_UPDATE,
        WB_USER_MODIFY_PASSWORD,
        WB_USER_REMARK_CHANGED,
        WB_USER_SELECT_CATEGORY,
        WB_USER_STATUS_CHANGED_NOTIFY,
        WB_USER_TRADE_LIST,
        WB_USER_UPDATE_ATTEN_CONFIG,
        WB_USER_UPDATE_CITY_POS,
        WB_USER_UPDATE_CONFIG,
        WB_VALIDATE_PASSWORD_API,
        WB_VIDEO_CONTACT_TICKET_API,
        WB_WEIBANG_BUY_VIP_MEMBER_API,
        WB_WEIBANG_TRAFFIC_PURCHASE_BY_MOBILE_API,
        WB_YOUTH_QUORA_USER_AUTH,
        WB_YOUTH_QUORA_USER_BANNED
    }

    /**
     * Null when an event is built with a null type; a switch on getType() then throws
     * NullPointerException.
     */
    private EventType type;
    private int code;
    private String message;
    /**
     * Untyped: each subscriber casts it to what the posting site put in for that type, and a wrong
     * cast throws ClassCastException.
     */
    private Object data;

    /**
     * Every other constructor ends here. A null message becomes an empty string, so getMessage and
     * toString show an empty message instead of null.
     */
    public ApiEvent(EventType type, int code, String message, Object data) {
        this.type = type;
        this.code = code;
        this.message = message != null ? message : "";
        this.data = data;
    }

    /**
     * There is only one three-argument constructor, so new ApiEvent(t, 200, "ok") puts "ok" in
     * data, not in message, which is the opposite of post(t, 200, "ok").
     */
    public ApiEvent(EventType type, int code, Object data) {
        this(type, code, "", data);
    }

    /**
     * Data is null and the message empty, so subscribers see only the code.
     */
    public ApiEvent(EventType type, int code) {
        this(type, code, "", null);
    }

    /**
     * Code 0, which is neither of the success codes, with no message and no data.
     */
    public ApiEvent(EventType type) {
        this(type, 0, "", null);
    }

    /**
     * EventBus delivers the event to subscribers registered on the default bus: onEvent runs on
     * the thread that posts, onEventMainThread on the main thread.
     */
    public static void post(EventType type) {
        EventBus.getDefault().post(new ApiEvent(type));
    }

    /**
     * An int argument always lands here, not in post(type, Object): post(t, 5) gives code 5 and
     * null data.
     */
    public static void post(EventType type, int code) {
        EventBus.getDefault().post(new ApiEvent(type, code));
    }

    /**
     * Chosen for post(t, code, "text") and also for post(t, code, null), since String is more
     * specific than Object. Both leave data null, and the null call ends with an empty message.
     */
    public static void post(EventType type, int code, String message) {
        EventBus.getDefault().post(new ApiEvent(type, code, message, null));
    }

    /**
     * Reached only when the third argument's static type is not String, such as a List or a
     * variable declared Object. A String held in an Object variable therefore still goes to data.
     */
    public static void post(EventType type, int code, Object data) {
        EventBus.getDefault().post(new ApiEvent(type, code, "", data));
    }

    /**
     * The only post overload that sets both message and data.
     */
    public static void post(EventType type, int code, String message, Object data) {
        EventBus.getDefault().post(new ApiEvent(type, code, message, data));
    }

    /**
     * An event that carries only data (a progress ContentValues, a list); its code is 0.
     */
    public static void post(EventType type, Object data) {
        // An Integer object, as opposed to an int, picks this overload over post(type, int),
        // because matching by subtype is tried before unboxing. So post(t, Integer.valueOf(5))
        // gives code 0 and data 5.
        EventBus.getDefault().post(new ApiEvent(type, 0, "", data));
    }

    /**
     * The postEvent overloads mirror the post overloads one for one, with the same parameter lists
     * and therefore the same overload choices.
     */
    public static void postEvent(EventType type) {
        post(type);
    }

    public static void postEvent(EventType type, int code) {
        post(type, code);
    }

    public static void postEvent(EventType type, int code, String message) {
        post(type, code, message);
    }

    /**
     * postEvent(t, 200, "x") does not come here: a String argument picks postEvent(t, int,
     * String), so "x" becomes the message.
     */
    public static void postEvent(EventType type, int code, Object data) {
        post(type, code, data);
    }

    public static void postEvent(EventType type, int code, String message, Object data) {
        post(type, code, message, data);
    }

    /**
     * postEvent(t, 3) picks postEvent(t, int) and sends code 3, not data 3.
     */
    public static void postEvent(EventType type, Object data) {
        post(type, data);
    }

    /**
     * sendEvent is a third name for the same six overloads, with the same resolution rules.
     */
    public static void sendEvent(EventType type) {
        post(type);
    }

    public static void sendEvent(EventType type, int code) {
        post(type, code);
    }

    public static void sendEvent(EventType type, int code, String message) {
        post(type, code, message);
    }

    public static void sendEvent(EventType type, int code, Object data) {
        post(type, code, data);
    }

    public static void sendEvent(EventType type, int code, String message, Object data) {
        post(type, code, message, data);
    }

    /**
     * The data-only form, so the event's code is 0.
     */
    public static void sendEvent(EventType type, Object data) {
        post(type, data);
    }

    /**
     * Its data parameter is declared Object, so the inner call always resolves to post(type, int,
     * Object); a String passed here ends up in data, unlike with post(type, code, "text").
     */
    public static void postWithData(EventType type, int code, Object data) {
        post(type, code, data);
    }

    /** A failure with no server reply: code 1 would read as success, so it goes out as -1. */
    public static void postError(EventType type) {
        // The message stays empty and data null, so a subscriber learns only that the request
        // failed.
        post(type, -1);
    }

    /**
     * postOnly, sendEmptyEvent and sendLocalEvent each post an event with code 0 and no message or
     * data, just as post(type) does.
     */
    public static void postOnly(EventType type) {
        post(type);
    }

    public static void sendEmptyEvent(EventType type) {
        post(type);
    }

    public static void sendLocalEvent(EventType type) {
        post(type);
    }

    /**
     * Like postWithData: the Object parameter sends any argument, including a String, to data.
     */
    public static void postData(EventType type, int code, Object data) {
        post(type, code, data);
    }

    /**
     * postText and postWithMessage both take a String, so their text always goes to message and
     * data stays null.
     */
    public static void postText(EventType type, int code, String message) {
        post(type, code, message);
    }

    public static void postWithMessage(EventType type, int code, String message) {
        post(type, code, message);
    }

    /**
     * The same as the four-argument post; message and data both reach the event.
     */
    public static void postTextData(EventType type, int code, String message, Object data) {
        post(type, code, message, data);
    }

    /** The login result: data carries whether this was the first login. */
    public static void postLoginResult(EventType type, int code, String message, boolean isFirstLogin) {
        // The boolean is boxed to a Boolean and, as the fourth argument, always goes to data;
        // subscribers read it with (Boolean) getData().
        post(type, code, message, isFirstLogin);
    }

    public EventType getType() {
        return type;
    }

    /**
     * getEventType and getOption return the same field as getType.
     */
    public EventType getEventType() {
        return type;
    }

    /**
     * Nothing here checks for success; each subscriber compares this value itself.
     */
    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * A null here can mean an overload without data was used or null was passed explicitly; the
     * event does not tell the two apart.
     */
    public Object getData() {
        return data;
    }

    public EventType getOption() {
        return type;
    }

    /**
     * getResultCode, getStatusCode, getStatus, getEventCode, getErrCode and getResult all return
     * the one code field, so a change through setCode shows in all of them.
     */
    public int getResultCode() {
        return code;
    }

    public int getStatusCode() {
        return code;
    }

    public int getStatus() {
        return code;
    }

    public int getEventCode() {
        return code;
    }

    public int getErrCode() {
        return code;
    }

    public int getResult() {
        return code;
    }

    /**
     * getEventMsg, getMsg, getDescription and getError return the same message field, which is
     * empty rather than null unless setMessage(null) was called.
     */
    public String getEventMsg() {
        return message;
    }

    public String getMsg() {
        return message;
    }

    public String getDescription() {
        return message;
    }

    public String getError() {
        return message;
    }

    /**
     * The seven aliases from here to getPayload return the same reference as getData; none of them
     * copies or casts it.
     */
    public Object getEventObj() {
        return data;
    }

    public Object getEventObject() {
        return data;
    }

    public Object getDataObj() {
        return data;
    }

    public Object getObject() {
        return data;
    }

    public Object getObj() {
        return data;
    }

    public Object getResultData() {
        return data;
    }

    public Object getPayload() {
        return data;
    }

    /**
     * The setters change the event in place. Since EventBus hands one instance to every subscriber
     * of a post, a change made in one subscriber is seen by those called after it.
     */
    public void setType(EventType type) {
        this.type = type;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Unlike the constructor, there is no null check here, so setMessage(null) makes getMessage
     * and its aliases return null.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // data is left out of the text, so logging an event never calls data's toString; a null
        // type prints as null.
        return "ApiEvent{type=" + type + ", code=" + code + ", message=" + message + "}";
    }
}
