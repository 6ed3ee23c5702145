/*
 * Routes every push notification from the Pomelo client into SyncManager and defines the numeric
 * message type codes with a lookup from code to constant. registerListener gives the client one
 * anonymous listener that passes each notification's JSON to SyncManager.distributeNotification
 * with the fixed arguments 1 and false. MessageType pairs each constant with its code, and
 * fromCode scans the constants to turn a received code back into a type.
 */
package com.youth.weibang.api2;

import com.youth.weibang.pomelo.JsonEvent;
import com.youth.weibang.pomelo.JsonEventListener;
import com.youth.weibang.pomelo.PomeloClient;

public class PomeloMessageHub {

    /**
     * Adds nothing to JsonEventListener; it only gives the callback registered here its own type
     * name.
     */
    public interface PomeloMessageListener extends JsonEventListener{}



    /**
     * Each call passes a new listener to setNotifyCallback on the shared client instance.
     */
    public static void registerListener(){
        PomeloClient client = PomeloClient.getInstance();
        client.setNotifyCallback(new PomeloMessageListener() {
            @Override
            public void onJsonEvent(JsonEvent event) {
                // Every notification takes this single path, with the same two extra arguments
                // whatever the event holds.
                SyncManager.distributeNotification(event.getJson(), 1, false);
            }
        });

    }



    /**
     * Codes are not contiguous: 34, 64, 117 and 118 have no constant, so fromCode turns them into
     * MSG_NONE.
     */
    public enum MessageType {
        /**
         * Code 0 also serves as the fallback for unknown codes, so callers cannot tell a real 0
         * from an unmatched code.
         */
        MSG_NONE(0), // none

        MSG_SYSTEM(1), // 系统消息

        MSG_USER_TEXT(2), // 用户文本消息

        MSG_ADD_FRIEND(3), // 添加好友

        MSG_AGREE_ADD_FRIEND(4), // 同意加好友

        MSG_REFUSE_ADD_FRIEND(5), // 拒绝加好友

        MSG_USER_AUDIO(6), // 用户语音消息

        MSG_RECEIVE_AUDIO_SUCCESS(7),//语音接收成功

        MSG_USER_FILE(8), // 用户文件消息

        MSG_USER_RECEIVE_FILE_SUCCESS(9),//文件接收成功

        MSG_USER_PICTURE(10),//图片消息

        MSG_RECEIVE_PICTURE_SUCCESS(11),//图片接收成功

        MSG_INVITE_ADD_TO_QUN(12),//邀请加群

        MSG_AGREE_ADD_TO_QUN(13),//同意加群

        MSG_REFUSE_ADD_TO_QUN(14),//拒绝加群

        MSG_APPLY_ADD_TO_QUN(15),//申请加群

        MSG_AGREE_USER_ADD_TO_QUN(16),//同意加群申请

        MSG_REFUSE_USER_ADD_TO_QUN(17),//拒绝加群申请

        MSG_REVIEW_USER(18),// 审核用户信息

        /**
         * Group content codes 19–22 and organization codes 24–27 use the same order: text, audio,
         * picture, file.
         */
        MSG_QUN_TEXT(19), // 群文本

        MSG_QUN_AUDIO(20), // 群语音

        MSG_QUN_PICTURE(21), // 群图片

        MSG_QUN_FILE(22), // 群文件

        /**
         * Keeps code 23 tied to a constant, so fromCode(23) returns this rather than MSG_NONE.
         */
        MSG_IGNORE_23(23), // 保留

        MSG_ORG_TEXT(24), // 组织文本

        MSG_ORG_AUDIO(25), // 组织语音

        MSG_ORG_PICTURE(26), // 组织图片

        MSG_ORG_FILE(27), // 组织文件

        MSG_QUN_KICK_USER(28), // 群踢人

        MSG_USER_QUIT_QUN(29), // 用户退群

        MSG_DISBAND_QUN(30), // 解散群

        MSG_USER_ADD_TO_ORG(31), // 用户加入组织

        MSG_USER_LEAVE_FROM_ORG(32), // 班级踢人

        MSG_DISBAND_ORG(33), // 解散虚拟节点

        MSG_PHONE_CALL_NO_RESPONSE(35),//用户无应答

        MSG_NOTICE_BOARD_TEXT(36), // 纯文字通知

        MSG_NOTICE_BOARD_VOICE(37), // 语音通知

        MSG_NOTICE_BOARD_PIC(38), // 图片通知

        MSG_ORG_CHAT_MODE_CHANGED(39), // 班级聊天模式变更

        MSG_ORG_ADMIN_CHANGED(40), // 班级管理员指派变更

        MSG_ORG_USER_NO_DISTURB(41), // 班级成员免打扰

        MSG_ORG_USER_INVISIBLE(42), // 班级成员隐身

        MSG_ORG_USER_TRANSFER_AUTHORITY(43), // 班级移交权限

        MSG_ORG_USER_REMARK(44), // 班级成员备注

        MSG_ORG2_APPLY_FOR_LOWER(45), // 上级组织申请管理下级组织

        MSG_ORG2_AGREE_APPLY_FOR_LOWER(46), // 上级组织申请管理下级组织 - 同意

        MSG_ORG2_REFUSE_APPLY_FOR_LOWER(47), // 上级组织申请管理下级组织 - 拒绝

        MSG_ORG2_REMOVE_LOWER_RELATIONSHIP(48), // 上级组织解除管理下级组织

        /**
         * Video codes 49–52 go by target: user, group, organization, notice board.
         */
        MSG_USER_VIDEO(49), // 用户视频消息

        MSG_QUN_VIDEO(50), // 群视频消息

        MSG_ORG_VIDEO(51), // 班级视频消息

        MSG_NOTICE_BOARD_VIDEO(52), // 视频通知

        MSG_CREATE_ACTION(53), // 创建活动消息

        MSG_DISBAND_ACTION(54), // 活动解散消息

        MSG_ACTION_TEXT(55), // 活动文字消息

        MSG_ACTION_PIC(56), // 活动图片消息

        MSG_ACTION_VOICE(57), // 活动语音消息

        MSG_ACTION_VIDEO(58), // 活动视频消息

        MSG_ACTION_SMS(59), // 活动短消息

        MSG_LAUNCH_MAP_ATTENTION(60), // 地图关注

        MSG_DISBAND_MAP_ATTENTION(61), // 解散地图关注

        MSG_AGREE_MAP_ATTENTION(62), // 同意地图关注

        MSG_REFUSE_MAP_ATTENTION(63), // 拒绝地图关注

        /**
         * Label codes 65–76 come in blocks of four per label kind, each in text, picture, audio,
         * video order.
         */
        MSG_LABEL_HOBBY_TEXT(65), // 我的爱好--文字

        MSG_LABEL_HOBBY_PIC(66), // 我的爱好--图片

        MSG_LABEL_HOBBY_AUDIO(67), // 我的爱好--音频

        MSG_LABEL_HOBBY_VIDEO(68), // 我的爱好--视频

        MSG_LABEL_GOODAT_TEXT(69), // 我的特长--文字

        MSG_LABEL_GOODAT_PIC(70), // 我的特长--图片

        MSG_LABEL_GOODAT_AUDIO(71), // 我的特长--音频

        MSG_LABEL_GOODAT_VIDEO(72), // 我的特长--视频

        MSG_LABEL_NEED_TEXT(73), // 我的需求--文字

        MSG_LABEL_NEED_PIC(74), // 我的需求--图片

        MSG_LABEL_NEED_AUDIO(75), // 我的需求--音频

        MSG_LABEL_NEED_VIDEO(76), // 我的需求--视频


        MSG_LABEL_DISCUSSION_GROUP_TEXT(77), // 讨论组--文本

        MSG_LABEL_DISCUSSION_GROUP_PIC(78), // 讨论组--图片

        MSG_LABEL_DISCUSSION_GROUP_AUDIO(79), // 讨论组--音频

        MSG_LABEL_DISCUSSION_GROUP_VIDEO(80), // 讨论组--视频


        /**
         * Tutor demand (81–84) and tutor supply (85–88) comment codes keep the same text, picture,
         * audio, video order.
         */
        MSG_LABEL_TUTOR_DEMAND_COMMENT_TEXT(81), // 辅导员需求--文字评论

        MSG_LABEL_TUTOR_DEMAND_COMMENT_PIC(82), // 辅导员需求--图片评论

        MSG_LABEL_TUTOR_DEMAND_COMMENT_AUDIO(83), // 辅导员需求--音频评论

        MSG_LABEL_TUTOR_DEMAND_COMMENT_VIDEO(84), // 辅导员需求--视频评论


        MSG_LABEL_TUTOR_SUPPLY_COMMENT_TEXT(85), // 辅导员供应--文字评论

        MSG_LABEL_TUTOR_SUPPLY_COMMENT_PIC(86), // 辅导员供应--图片评论

        MSG_LABEL_TUTOR_SUPPLY_COMMENT_AUDIO(87), // 辅导员供应--音频评论

        MSG_LABEL_TUTOR_SUPPLY_COMMENT_VIDEO(88), // 辅导员供应--视频评论

        MSG_NOTICE_BOARD_FILE(89), // 文件通知

        MSG_RECEIVE_O2O_FILE(90), // 个人文件接收成功

        MSG_RECEIVE_ORG_FILE(91), // 班级文件接收成功

        MSG_RECEIVE_QUN_FILE(92), // 群文件接收成功

        /**
         * Question comments (93–96) and answer comments (97–100) use text, picture, voice, video
         * order within each block.
         */
        MSG_TAG_QNZS_PROBLEM_COMMENT_TEXT_MSG(93), // 问题评论--文字

        MSG_TAG_QNZS_PROBLEM_COMMENT_PIC_MSG(94), // 问题评论--图片

        MSG_TAG_QNZS_PROBLEM_COMMENT_VOICE_MSG(95), // 问题评论--语音

        MSG_TAG_QNZS_PROBLEM_COMMENT_VIDEO_MSG(96), // 问题评论--视频

        MSG_TAG_QNZS_ANSWER_COMMENT_TEXT_MSG(97), // 问题回复评论--文字

        MSG_TAG_QNZS_ANSWER_COMMENT_PIC_MSG(98), // 问题回复评论--图片

        MSG_TAG_QNZS_ANSWER_COMMENT_VOICE_MSG(99), // 问题回复评论--语音

        MSG_TAG_QNZS_ANSWER_COMMENT_VIDEO_MSG(100), // 问题回复评论--视频

        MSG_WALLET_ORDER_RESULT_MSG(101), // 钱包订单结果信息

        MSG_RECALL_PHONE_MSG(102), // 回呼消息

        MSG_SHARE_WALLET_TO_LOWER_ORG_ALL(103), // 共享钱包给下级组织所有用户

        MSG_SET_ADMINISTRATIVE_LEVEL(104), // 设置管理级别

        MSG_TAG_INDUSTRY_COMMENT_TEXT_MSG(105), // 行业专区回复评论--文字消息

        MSG_TAG_INDUSTRY_COMMENT_PIC_MSG(106), // 行业专区回复评论--图片消息

        MSG_TAG_INDUSTRY_COMMENT_VOICE_MSG(107), // 行业专区回复评论--语音消息

        MSG_TAG_INDUSTRY_COMMENT_VIDEO_MSG(108), // 行业专区回复评论--视频消息

        MSG_ORG_NOTICE_BOARD_SMS(109), // 班级通知短消息

        MSG_INDUSTRY_SYSTEM(110), // 行业专区系统消息

        MSG_NOTIFY_ORG_ADD_USERS(111), // 组织添加用户

        MSG_NOTIFY_ORG_RESET_USERS(112), // 组织重置用户

        MSG_ORG_NOTICE_COMMENT_TEXT(113), // 班级通知评论--文本消息

        MSG_ORG_NOTICE_COMMENT_PIC(114), // 班级通知评论--图片消息

        MSG_ORG_NOTICE_COMMENT_VOICE(115), // 班级通知评论--音频消息

        MSG_ORG_NOTICE_COMMENT_VIDEO(116), // 班级通知评论--视频消息

        MSG_NOTICE_BOARD_VOTE(119), // 投票消息

        MSG_NOTICE_BOARD_SIGNUP(120), // 报名推送消息

        MSG_SIGNUP_RECONFIRM(121), // 二次确认买单消息

        MSG_SIGNUP_RECONFIRM_RESULT(122), // 二次确认买单结果消息

        MSG_SIGNUP_RECEIPT(123), // 买单回执消息

        MSG_NOTICE_BOARD_SCORE(124), // 点评推送消息

        MSG_NOTICE_TEXT_SHORTHAND(125), // 文字通知速记

        MSG_NOTICE_PIC_SHORTHAND(126), // 图片通知速记

        MSG_SHORTHAND_TIME_LINE(127), // 发布到时间轴消息

        /**
         * Position codes 128–131 cover personal, organization, group and activity; the tag group
         * position comes later, at 140.
         */
        MSG_SEND_O2O_POS(128), // 发送位置--个人发送

        MSG_SEND_ORG_POS(129), // 发送位置--班级发送

        MSG_SEND_QUN_POS(130), // 发送位置--群发送

        MSG_ACTIVITY_POS(131), // 活动发送位置

        MSG_SERVICE_POINT_COMMENT_TEXT(132),//服务点评论文本消息

        MSG_SERVICE_POINT_COMMENT_PIC(133),//服务点评论图片消息

        MSG_SERVICE_POINT_COMMENT_VOICE(134),//服务点评论语音消息

        MSG_SERVICE_POINT_COMMENT_VIDEO(135),//服务点视频消息

        MSG_SERVICE_POINT_ACTIVITY_COMMENT_TEXT(136),//服务点活动评论文本消息

        MSG_SERVICE_POINT_ACTIVITY_COMMENT_PIC(137),//服务点活动评论图片消息

        MSG_SERVICE_POINT_ACTIVITY_COMMENT_VOICE(138),//服务点活动评论语音消息

        MSG_SERVICE_POINT_ACTIVITY_COMMENT_VIDEO(139),//服务点活动评论视频消息

        MSG_SEND_TAG_GROUP_POS(140), // 发送位置--协助组发送

        MSG_REVOKE_MSG(141), // 撤回消息

        MSG_ORG_NOTICE_BOARD_SHARE(142), // 班级通知分享

        MSG_INVITE_JOIN_ORG_MSG(143), // 邀请加入组织消息

        MSG_APPLY_JOIN_ORG_MSG(144), // 申请加入组织消息

        MSG_APPLY_JOIN_QUN_MSG(145), // 申请加入群消息

        MSG_ORG_SHARE_MEDIA_NOTICE_MSG(146), // 创建班级共享素材通知

        /**
         * Share codes 147–151, card codes 156–160, screenshot codes 161–165 and standard share
         * codes 175–179 all list targets as personal, organization, group, activity, tag group.
         */
        MSG_O2O_SHARE_MEDIA(147), // 单聊界面分享一次素材

        MSG_ORG_SHARE_MEDIA(148), // 班级聊天界面分享一次素材

        MSG_QUN_SHARE_MEDIA(149), // 群聊界面分享一次素材

        MSG_ACTIVITY_SHARE_MEDIA(150), // 活动聊天界面分享一次素材

        MSG_TAG_GROUP_SHARE_MEDIA_MSG(151), // 行业专区群组分享一次素材

        MSG_SHARE_MEDIA_COMMENT_TEXT_MSG(152), // 共享素材评论--文字消息

        MSG_SHARE_MEDIA_COMMENT_PIC_MSG(153), // 共享素材评论--图片消息

        MSG_SHARE_MEDIA_COMMENT_VOICE_MSG(154), // 共享素材评论--语音消息

        MSG_SHARE_MEDIA_COMMENT_VIDEO_MSG(155), // 共享素材评论--视频消息

        MSG_SEND_O2O_CARD(156),//个人发送名片

        MSG_SEND_ORG_CARD(157),//班级发送名片

        MSG_SEND_QUN_CARD(158),//群发送名片

        MSG_ACTIVITY_CARD(159),//活动发送名片

        MSG_TAG_GROUP_CARD(160),//协助组发送名片

        MSG_SEND_O2O_IMG(161),//个人发送截图

        MSG_SEND_ORG_IMG(162),//班级发送截图

        MSG_SEND_QUN_IMG(163),//群发送截图

        MSG_ACTIVITY_IMG(164),//活动发送截图

        MSG_TAG_GROUP_IMG(165),//协助组发送截图

        MSG_ORG_MORE_FILE_NOTICE(166), // 班级通知多文件通知

        MSG_ORG_NOTICE_COMMENT_FILE(167), // 班级通知评论--文件消息

        MSG_TAG_COMMENT_TEXT(168), // 回复评论--文本

        MSG_TAG_COMMENT_PIC(169), // 回复评论--图片

        MSG_TAG_COMMENT_VOICE(170), // 回复评论--语音

        MSG_TAG_COMMENT_VIDEO(171), // 回复评论--视频

        MSG_SYSTEM_REPORT_TEXT(172), // 系统举报消息--纯文本

        MSG_SYSTEM_REPORT_PICS(173), // 系统举报消息--图文

        MSG_SHARE_MEDIA_COMMENT_FILE(174), // 共享素材评论--文件消息

        MSG_O2O_STANDARD_SHARE(175), // 单聊界面分享弹框中分享给好友(标准字段)

        MSG_ORG_STANDARD_SHARE(176), // 班级聊天页面分享弹框中分享给好友(标准字段)

        MSG_QUN_STANDARD_SHARE(177), // 群组聊天页面分享弹框中分享给好友(标准字段)

        MSG_ACTIVITY_STANDARD_SHARE(178), // 活动聊天页面分享弹框中分享给好友(标准字段)

        /**
         * The semicolon ends the constants; a new type goes before it with a code not used by any
         * other constant.
         */
        MSG_TAG_GROUP_STANDARD_SHARE(179); // 协助组聊天页面分享弹框中分享给好友(标准字段)

        /**
         * Set only in the constructor; it is the value fromCode compares against.
         */
        private int code;

        MessageType(int code) {
            this.code = code;
        }

        /**
         * A linear scan over values(), which returns a new array on each call: fromCode(24) gives
         * MSG_ORG_TEXT and fromCode(34) gives MSG_NONE. If two constants ever shared a code, the
         * one declared first would win.
         */
        public static MessageType fromCode(int code) {
            MessageType[] types = MessageType.values();

            for (MessageType value : types) {
                if (value.getCode() == code) return value;
            }

            return MSG_NONE;
        }

        public int getCode() {
            return code;
        }
    }

}
