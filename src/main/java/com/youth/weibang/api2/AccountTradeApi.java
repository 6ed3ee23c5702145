/*
 * Wraps the app's account and payment server calls: each public static method sends one request
 * through PomeloApiRequests and handles the reply in its own anonymous JsonCallback. Every handler
 * reads the integer "code" from the reply and treats 200 as success, and most then report through
 * ApiEvent.postEvent under an event type of their own, with "ds" and any parsed payload. On
 * success, the account-info, transfer and charge handlers also refresh the local cache: they save
 * the account row under its relation id and account type, store the resulting trade, and delete
 * and rebuild that account's preferential entries from the same reply. Callers never get a return
 * value, so a screen must listen for the matching event type and check the code before it reads
 * any extra argument.
 */
package com.youth.weibang.api2;

import android.content.ContentValues;
import android.text.TextUtils;

import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.OrderAQDef;
import com.youth.weibang.def.PreferentialDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.pomelo.JsonCallback;
import com.youth.weibang.util.JsonUtils;

import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Holds no fields, so each request's data lives only in its own callback and separate calls share
 * nothing inside this class.
 */
public class AccountTradeApi {

    /**
     * 获取当前用户账户可用金额
     */
    public static void getMyAccountCanUsePriceApi(String uid, int cost, boolean isContainCoupons) {
        // The uid, cost and coupon flag are passed through unchanged, and the result reaches the
        // caller only through the posted event.
        PomeloApiRequests.getMyAccountCanUsePrice(uid, cost, isContainCoupons, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("getMyAccountCanUsePriceApi >>> responseData = %s", responseData);
                // Any code other than 200 takes the failure branch, whatever ds says.
                int code = JsonUtils.optIntZero(responseData,"code");
                String ds = JsonUtils.optStringEmpty(responseData,"ds");

                if (200 == code) {
                    JSONObject jsonData = JsonUtils.optJsonObjectNull(responseData, "data");
                    // canUsePrice is kept as the server's string and not parsed into a number, so
                    // listeners get the amount text exactly as sent.
                    String canUsePrice = JsonUtils.optStringEmpty(jsonData, "canUsePrice");
                    ApiEvent.postEvent(ApiEvent.EventType.WB_GET_MY_ACCOUNT_CAN_USE_PRICE_API, code, ds, canUsePrice);
                } else {
                    // On failure the amount slot still carries "0", so listeners always receive a
                    // string amount and need no null check; they tell failure from success only by
                    // the code and ds.
                    ApiEvent.postEvent(ApiEvent.EventType.WB_GET_MY_ACCOUNT_CAN_USE_PRICE_API, code, ds, "0");
                }
            }
        });
    }

    /**
     * 获取用户账户信息
     */
    public static void getUserAccountInfoApi(String uid, String orgId) {
        // Fetches the user's account and rewrites its cached copy. The event carries only code and
        // ds, so listeners must read the refreshed account and preferentials back from the local
        // store.
        PomeloApiRequests.getUserAccountInfo(uid, orgId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("getUserAccountInfoApi: responseData = %s", responseData);
                int code = JsonUtils.optIntZero(responseData, "code");
                String ds = JsonUtils.optStringEmpty(responseData, "ds");

                if (200 == code) {
                    // Both the account and its "preferentials" array are read from this same
                    // "data" object. The transfer and charge handlers below read them from a
                    // nested "relation_account_info" instead.
                    JSONObject jsonData = JsonUtils.optJsonObjectNull(responseData, "data");

                    AccountInfoDef userInfoDef = AccountInfoDef.parseObject(jsonData);
                    // The account row is written only when an account id came back. Its where
                    // clause is built from the relation id and the account type parsed from the
                    // reply, and that pair picks out the stored row for this account.
                    if (userInfoDef != null && !TextUtils.isEmpty(userInfoDef.getAccountId())) {
                        AccountInfoDef.saveSafelyByWhere(userInfoDef, AccountInfoDef.getWhereSQL(AccountInfoDef.newContentValues(
                                userInfoDef.getRelationId(), userInfoDef.getAccountType()
                        )));
                    }

                    // Old preferentials for this relation are deleted before new ones are
                    // inserted, so entries the server no longer sends disappear locally. This runs
                    // even when the account id was empty or the array is missing, and then the
                    // cache is left with none. The key uses the fixed USER ordinal, not the parsed
                    // type that keys the account row.
                    if (userInfoDef != null) {
                        PreferentialDef.deleteDefs(userInfoDef.getRelationId(), AccountInfoDef.AccountType.USER.ordinal());
                    }
                    List<PreferentialDef> list = PreferentialDef.parseArray(JsonUtils.optJsonArrayNull(jsonData, "preferentials"));

                    // Each parsed entry is stamped with the account's relation id and the USER
                    // ordinal before insertion, so it matches the delete key above and is cleared
                    // by the next refresh of the same account.
                    if (userInfoDef != null && list != null && list.size() > 0) {
                        for (PreferentialDef preferentialDef : list) {
                            preferentialDef.setRelationId(userInfoDef.getRelationId());
                            preferentialDef.setAccountType(AccountInfoDef.AccountType.USER.ordinal());
                            PreferentialDef.insertDef(preferentialDef);
                        }
                    }
                }

                // Posted for success and failure alike, and only after the cache writes finish, so
                // a listener that reloads from the store on this event sees the new rows.
                ApiEvent.postEvent(ApiEvent.EventType.WB_USER_ACCOUNT_INFO, code, ds);
            }
        });
    }

    /**
     * 获取班级（群组）账户信息
     */
    public static void getGroupAccountInfoApi(String uid, String groupId) {
        // Same flow as getUserAccountInfoApi, except that the preferentials are keyed with the
        // GROUP ordinal.
        PomeloApiRequests.loadGroupAccountInfo(uid, groupId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("getGroupAccountInfoApi: responseData = %s", responseData);
                int code = JsonUtils.optIntZero(responseData, "code");
                String ds = JsonUtils.optStringEmpty(responseData, "ds");

                if (200 == code) {
                    JSONObject jsonData = JsonUtils.optJsonObjectNull(responseData, "data");

                    AccountInfoDef groupInfoDef = AccountInfoDef.parseObject(jsonData);
                    if (groupInfoDef != null && !TextUtils.isEmpty(groupInfoDef.getAccountId())) {
                        AccountInfoDef.saveSafelyByWhere(groupInfoDef, AccountInfoDef.getWhereSQL(AccountInfoDef.newContentValues(
                                groupInfoDef.getRelationId(), groupInfoDef.getAccountType()
                        )));
                    }

                    if (groupInfoDef != null) {
                        // The GROUP ordinal here pairs with the one stamped on inserted entries
                        // below, so the delete and the insert address the same set of rows.
                        PreferentialDef.deleteDefs(groupInfoDef.getRelationId(), AccountInfoDef.AccountType.GROUP.ordinal());
                    }
                    List<PreferentialDef> list = PreferentialDef.parseArray(JsonUtils.optJsonArrayNull(jsonData, "preferentials"));

                    if (groupInfoDef != null && list != null && list.size() > 0) {
                        for (PreferentialDef preferentialDef : list) {
                            preferentialDef.setRelationId(groupInfoDef.getRelationId());
                            preferentialDef.setAccountType(AccountInfoDef.AccountType.GROUP.ordinal());
                            PreferentialDef.insertDef(preferentialDef);
                        }
                    }
                }

                // Listeners get only code and ds and must read the group account from the store.
                ApiEvent.postEvent(ApiEvent.EventType.WB_GROUP_ACCOUNT_INFO, code, ds);
            }
        });
    }

    /**
     * 获取机构账户信息
     */
    public static void getOrgAccountInfoApi(String uid, String orgId) {
        // Same flow as getUserAccountInfoApi, with the ORG ordinal as the preferentials key.
        PomeloApiRequests.getOrgAccountInfo(uid, orgId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("getOrgAccountInfoApi: responseData = %s", responseData);
                int code = JsonUtils.optIntZero(responseData, "code");
                String ds = JsonUtils.optStringEmpty(responseData, "ds");

                if (200 == code) {
                    JSONObject jsonData = JsonUtils.optJsonObjectNull(responseData, "data");

                    AccountInfoDef orgInfoDef = AccountInfoDef.parseObject(jsonData);
                    if (orgInfoDef != null && !TextUtils.isEmpty(orgInfoDef.getAccountId())) {
                        AccountInfoDef.saveSafelyByWhere(orgInfoDef, AccountInfoDef.getWhereSQL(AccountInfoDef.newContentValues(
                                orgInfoDef.getRelationId(), orgInfoDef.getAccountType()
                        )));
                    }

                    if (orgInfoDef != null) {
                        // Deletion always precedes insertion. Reversing the two steps would erase
                        // the entries that were just written.
                        PreferentialDef.deleteDefs(orgInfoDef.getRelationId(), AccountInfoDef.AccountType.ORG.ordinal());
                    }
                    List<PreferentialDef> list = PreferentialDef.parseArray(JsonUtils.optJsonArrayNull(jsonData, "preferentials"));

                    if (orgInfoDef != null && list != null && list.size() > 0) {
                        for (PreferentialDef preferentialDef : list) {
                            preferentialDef.setRelationId(orgInfoDef.getRelationId());
                            preferentialDef.setAccountType(AccountInfoDef.AccountType.ORG.ordinal());
                            PreferentialDef.insertDef(preferentialDef);
                        }
                    }
                }

                // Posted regardless of the code, after any cache writes.
                ApiEvent.postEvent(ApiEvent.EventType.WB_ORG_ACCOUNT_INFO, code, ds);
            }
        });
    }

    /**
     * 获取个人交易列表
     */
    public static void getUserTradeListBySeqApi(String uid, String orgId, int beginSeq, int pageCount) {
        // beginSeq and pageCount are forwarded unchanged. The empty string fills the fifth request
        // argument, the slot that getOrgTradeListBySeqApi fills with timeEnd.
        PomeloApiRequests.getUserTradeListBySeq(uid, orgId, beginSeq, pageCount, "", new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("getUserTradeListBySeqApi: responseData = %s", responseData);
                int code = JsonUtils.optIntZero(responseData, "code");
                JsonUtils.optStringEmpty(responseData, "ds");

                if (200 == code) {
                    // The page is parsed straight from the "data" array and posted without being
                    // cached, unlike the account handlers. Listeners receive it as the argument
                    // after the code.
                    List<TradeListDef> tradeList = TradeListDef.parseArray(JsonUtils.optJsonArrayNull(responseData, "data"));
                    ApiEvent.postEvent(ApiEvent.EventType.WB_USER_TRADE_LIST, code, tradeList);
                } else {
                    // Failure posts only the code, so a listener must check for 200 before it
                    // reads a list argument that is absent here.
                    ApiEvent.postEvent(ApiEvent.EventType.WB_USER_TRADE_LIST, code);
                }

            }
        });
    }

    /**
     * 获取机构交易列表
     */
    public static void getOrgTradeListBySeqApi(String orgId, String userId, int beginSeq, int pageCount,
                                               String timeEnd, String tradeFlag) {
        // Unlike the user and group variants, this one forwards a caller-supplied timeEnd and
        // tradeFlag instead of an empty string.
        PomeloApiRequests.getOrgTradeListBySeq(orgId, userId, beginSeq, pageCount, timeEnd, tradeFlag, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("getOrgTradeListBySeqApi: responseData = %s", responseData);
                int code = JsonUtils.optIntZero(responseData,"code");
                JsonUtils.optStringEmpty(responseData,"ds");

                if (200 == code) {
                    // As in the user variant, the parsed list is only posted, never stored.
                    List<TradeListDef> tradeList = TradeListDef.parseArray(JsonUtils.optJsonArrayNull(responseData, "data"));
                    ApiEvent.postEvent(ApiEvent.EventType.WB_ORG_TRADE_LIST, code, tradeList);
                } else {
                    // Only the code is posted on failure, so listeners must branch on it before
                    // reading a list.
                    ApiEvent.postEvent(ApiEvent.EventType.WB_ORG_TRADE_LIST, code);
                }

            }
        });
    }

    /**
     * 获取班级（群组）交易列表
     */
    public static void getGroupTradeListBySeqApi(String groupId, String userId, int beginSeq, int pageCount) {
        // Takes the group id first and the user id second, and passes an empty string where the
        // organisation variant passes timeEnd.
        PomeloApiRequests.getGroupTradeListBySeq(groupId, userId, beginSeq, pageCount, "", new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("getGroupTradeListBySeqApi: responseData = %s", responseData);
                int code = JsonUtils.optIntZero(responseData,"code");
                JsonUtils.optStringEmpty(responseData,"ds");

                if (200 == code) {
                    // The list goes straight into the event without caching.
                    List<TradeListDef> tradeList = TradeListDef.parseArray(JsonUtils.optJsonArrayNull(responseData, "data"));
                    ApiEvent.postEvent(ApiEvent.EventType.WB_GROUP_TRADE_LIST, code, tradeList);
                } else {
                    // Failure posts the code alone.
                    ApiEvent.postEvent(ApiEvent.EventType.WB_GROUP_TRADE_LIST, code);
                }

            }
        });
    }

    /**
     * 普通用户向机构转钱
     */
    public static void transferPersonToOrgApi(String userId, String orgId, double price, String remarks, String password) {
        // On success the handler refreshes the cached account and also stores the trade the
        // transfer produced, all drawn from one reply.
        PomeloApiRequests.transferPersonToOrg(userId, orgId, price, remarks, password, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("transferPersonToOrgApi: responseData = %s", responseData);
                int code = JsonUtils.optIntZero(responseData, "code");
                JsonUtils.optStringEmpty(responseData, "ds");

                if (200 == code) {
                    JSONObject jsonData = JsonUtils.optJsonObjectNull(responseData, "data");
                    // The account is the nested "relation_account_info" object inside "data",
                    // while the trade is parsed from "data" itself. Both come from the same reply,
                    // so the stored balance and the stored trade agree.
                    JSONObject jsonAccount = JsonUtils.optJsonObjectNull(jsonData, "relation_account_info");

                    AccountInfoDef userInfoDef = AccountInfoDef.parseObject(jsonAccount);
                    // The account row is saved only when an account id is present, under the where
                    // clause built from its relation id and parsed account type.
                    if (userInfoDef != null && !TextUtils.isEmpty(userInfoDef.getAccountId())) {
                        AccountInfoDef.saveSafelyByWhere(userInfoDef, AccountInfoDef.getWhereSQL(AccountInfoDef.newContentValues(
                                userInfoDef.getRelationId(), userInfoDef.getAccountType()
                        )));
                    }

                    // The trade is parsed from "data". It is stored only when it has a non-empty
                    // order id and the payer account was parsed. It is filed under the payer
                    // account's relation id with the USER type, so it sits with that account's
                    // other cached data.
                    TradeListDef tradeDef = TradeListDef.parseObject(jsonData);
                    if (userInfoDef != null && tradeDef != null && !TextUtils.isEmpty(tradeDef.getOrderId())) {
                        tradeDef.setRelationId(userInfoDef.getRelationId());
                        tradeDef.setAccountType(AccountInfoDef.AccountType.USER.ordinal());
                        TradeListDef.save(tradeDef);
                    }

                    if (userInfoDef != null) {
                        // The preferentials are rebuilt from the nested account object, not from
                        // "data". The delete runs whenever the account parsed, even if the array
                        // is missing.
                        PreferentialDef.deleteDefs(userInfoDef.getRelationId(), AccountInfoDef.AccountType.USER.ordinal());
                    }
                    List<PreferentialDef> list = PreferentialDef.parseArray(JsonUtils.optJsonArrayNull(jsonAccount, "preferentials"));

                    if (userInfoDef != null && list != null && list.size() > 0) {
                        for (PreferentialDef preferentialDef : list) {
                            preferentialDef.setRelationId(userInfoDef.getRelationId());
                            preferentialDef.setAccountType(AccountInfoDef.AccountType.USER.ordinal());
                            PreferentialDef.insertDef(preferentialDef);
                        }
                    }
                }

                // Only the code is posted. The new trade and balance reach screens through the
                // local store, not through the event.
                ApiEvent.postEvent(ApiEvent.EventType.WB_TRANSFER_PERSON_TO_ORG, code);
            }
        });
    }

    /**
     * 机构向普通用户转钱
     */
    public static void transferOrgToPersonApi(String myUid, String orgId, String optUid, double price, String remarks,
                                              String password) {
        // The account, trade and preferentials are all keyed with the ORG type, so every cache
        // write here goes to the organisation side.
        PomeloApiRequests.transferOrgToPerson(myUid, orgId, optUid, price, remarks, password, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("transferOrgToPersonApi: responseData = %s", responseData);
                int code = JsonUtils.optIntZero(responseData, "code");
                JsonUtils.optStringEmpty(responseData, "ds");

                if (200 == code) {
                    JSONObject jsonData = JsonUtils.optJsonObjectNull(responseData, "data");
                    // As in the other transfers, the account comes from the nested
                    // "relation_account_info" object.
                    JSONObject jsonAccount = JsonUtils.optJsonObjectNull(jsonData, "relation_account_info");

                    AccountInfoDef orgInfoDef = AccountInfoDef.parseObject(jsonAccount);
                    if (orgInfoDef != null && !TextUtils.isEmpty(orgInfoDef.getAccountId())) {
                        AccountInfoDef.saveSafelyByWhere(orgInfoDef, AccountInfoDef.getWhereSQL(AccountInfoDef.newContentValues(
                                orgInfoDef.getRelationId(), orgInfoDef.getAccountType()
                        )));
                    }

                    // The trade is saved under the organisation's relation id and only when it has
                    // an order id and the account was parsed.
                    TradeListDef tradeDef = TradeListDef.parseObject(jsonData);
                    if (orgInfoDef != null && tradeDef != null && !TextUtils.isEmpty(tradeDef.getOrderId())) {
                        tradeDef.setRelationId(orgInfoDef.getRelationId());
                        tradeDef.setAccountType(AccountInfoDef.AccountType.ORG.ordinal());
                        TradeListDef.save(tradeDef);
                    }

                    if (orgInfoDef != null) {
                        // The ORG-keyed delete clears this organisation's old preferentials before
                        // the reinsert below.
                        PreferentialDef.deleteDefs(orgInfoDef.getRelationId(), AccountInfoDef.AccountType.ORG.ordinal());
                    }
                    List<PreferentialDef> list = PreferentialDef.parseArray(JsonUtils.optJsonArrayNull(jsonAccount, "preferentials"));

                    if (orgInfoDef != null && list != null && list.size() > 0) {
                        for (PreferentialDef preferentialDef : list) {
                            preferentialDef.setRelationId(orgInfoDef.getRelationId());
                            preferentialDef.setAccountType(AccountInfoDef.AccountType.ORG.ordinal());
                            PreferentialDef.insertDef(preferentialDef);
                        }
                    }
                }

                // The event carries only the code, and listeners read results from the store.
                ApiEvent.postEvent(ApiEvent.EventType.WB_TRANSFER_ORG_TO_PERSON, code);
            }
        });
    }

    /**
     * 机构向机构转账
     */
    public static void transferBetweenOrgApi(String myUid, String myOrgId, String optOrgId, double price, String remarks,
                                             String password) {
        // The request goes out through weibangTransferBetweenOrg. The reply is handled like
        // transferOrgToPersonApi, and only the event type differs.
        PomeloApiRequests.weibangTransferBetweenOrg(myUid, myOrgId, optOrgId, price, remarks, password, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("transferBetweenOrgApi: responseData = %s", responseData);
                int code = JsonUtils.optIntZero(responseData, "code");
                JsonUtils.optStringEmpty(responseData, "ds");

                if (200 == code) {
                    JSONObject jsonData = JsonUtils.optJsonObjectNull(responseData, "data");
                    JSONObject jsonAccount = JsonUtils.optJsonObjectNull(jsonData, "relation_account_info");

                    AccountInfoDef orgInfoDef = AccountInfoDef.parseObject(jsonAccount);
                    if (orgInfoDef != null && !TextUtils.isEmpty(orgInfoDef.getAccountId())) {
                        AccountInfoDef.saveSafelyByWhere(orgInfoDef, AccountInfoDef.getWhereSQL(AccountInfoDef.newContentValues(
                                orgInfoDef.getRelationId(), orgInfoDef.getAccountType()
                        )));
                    }

                    // The trade is saved under that account's relation id with the ORG type, only
                    // when an order id is present and the account was parsed.
                    TradeListDef tradeDef = TradeListDef.parseObject(jsonData);
                    if (orgInfoDef != null && tradeDef != null && !TextUtils.isEmpty(tradeDef.getOrderId())) {
                        tradeDef.setRelationId(orgInfoDef.getRelationId());
                        tradeDef.setAccountType(AccountInfoDef.AccountType.ORG.ordinal());
                        TradeListDef.save(tradeDef);
                    }

                    if (orgInfoDef != null) {
                        // The delete and the inserts below use the same relation id and ORG
                        // ordinal, so a repeat refresh does not duplicate entries.
                        PreferentialDef.deleteDefs(orgInfoDef.getRelationId(), AccountInfoDef.AccountType.ORG.ordinal());
                    }
                    List<PreferentialDef> list = PreferentialDef.parseArray(JsonUtils.optJsonArrayNull(jsonAccount, "preferentials"));

                    if (orgInfoDef != null && list != null && list.size() > 0) {
                        for (PreferentialDef preferentialDef : list) {
                            preferentialDef.setRelationId(orgInfoDef.getRelationId());
                            preferentialDef.setAccountType(AccountInfoDef.AccountType.ORG.ordinal());
                            PreferentialDef.insertDef(preferentialDef);
                        }
                    }
                }

                // Posted whatever the code, after the cache writes.
                ApiEvent.postEvent(ApiEvent.EventType.WB_TRANSFER_BETWEEN_ORG, code);
            }
        });
    }

    /**
     * 普通用户向普通用户转账
     */
    public static void transferBetweenPersonApi(String userId, String otherId, double price, String remarks, String password) {
        // The request goes out through transferMoney. The reply is handled like
        // transferPersonToOrgApi, with USER as the type for the trade and the preferentials.
        PomeloApiRequests.transferMoney(userId, otherId, price, remarks, password, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("transferBetweenPersonApi: responseData = %s", responseData);
                int code = JsonUtils.optIntZero(responseData, "code");
                JsonUtils.optStringEmpty(responseData, "ds");

                if (200 == code) {
                    JSONObject jsonData = JsonUtils.optJsonObjectNull(responseData, "data");
                    JSONObject jsonAccount = JsonUtils.optJsonObjectNull(jsonData, "relation_account_info");

                    AccountInfoDef userInfoDef = AccountInfoDef.parseObject(jsonAccount);
                    if (userInfoDef != null && !TextUtils.isEmpty(userInfoDef.getAccountId())) {
                        AccountInfoDef.saveSafelyByWhere(userInfoDef, AccountInfoDef.getWhereSQL(AccountInfoDef.newContentValues(
                                userInfoDef.getRelationId(), userInfoDef.getAccountType()
                        )));
                    }

                    // The trade is saved only when it has a non-empty order id and an account was parsed.
                    TradeListDef tradeDef = TradeListDef.parseObject(jsonData);
                    if (userInfoDef != null && tradeDef != null && !TextUtils.isEmpty(tradeDef.getOrderId())) {
                        tradeDef.setRelationId(userInfoDef.getRelationId());
                        tradeDef.setAccountType(AccountInfoDef.AccountType.USER.ordinal());
                        TradeListDef.save(tradeDef);
                    }

                    if (userInfoDef != null) {
                        // The old USER-keyed preferentials for this relation are cleared first, so
                        // only the reply's entries remain.
                        PreferentialDef.deleteDefs(userInfoDef.getRelationId(), AccountInfoDef.AccountType.USER.ordinal());
                    }
                    List<PreferentialDef> list = PreferentialDef.parseArray(JsonUtils.optJsonArrayNull(jsonAccount, "preferentials"));

                    if (userInfoDef != null && list != null && list.size() > 0) {
                        for (PreferentialDef preferentialDef : list) {
                            preferentialDef.setRelationId(userInfoDef.getRelationId());
                            preferentialDef.setAccountType(AccountInfoDef.AccountType.USER.ordinal());
                            PreferentialDef.insertDef(preferentialDef);
                        }
                    }
                }

                // Only the code is posted on both outcomes.
                ApiEvent.postEvent(ApiEvent.EventType.WB_TRANSFER_BETWEEN_PERSON, code);
            }
        });
    }

    /**
     * 上传支付宝支付结果
     */
    public static void uploadAliPaymentResultApi(String orderId, String tradeNo, String sign, int resultStatus,
                                                 String memo) {
        // Sends the Alipay client result for orderId to the server: tradeNo, sign, resultStatus
        // and memo are forwarded as given. The reply is only logged here, and no ApiEvent is
        // posted for it.
        PomeloApiRequests.uploadAliPaymentResult(orderId, tradeNo, sign, resultStatus, memo, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("uploadAliPaymentResultApi >>> responseData = %s", responseData);
                JsonUtils.optIntZero(responseData,"code");
                JsonUtils.optStringEmpty(responseData,"ds");
            }
        });
    }

    /**
     * 支付宝账户充值接口（为用户账户充值）
     */
    public static void aliUserChargeApi(String myUid, String optUid, String amount) {
        // amount travels as a string here, while the transfer methods send a double price.
        PomeloApiRequests.aliUserCharge(myUid, optUid, amount, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("aliUserChargeApi: responseData = %s", responseData);
                int code = JsonUtils.optIntZero(responseData,"code");
                String ds = JsonUtils.optStringEmpty(responseData,"ds");

                if (200 == code) {
                    JSONObject jsonData = JsonUtils.optJsonObjectNull(responseData, "data");
                    JSONObject jsonAccount = JsonUtils.optJsonObjectNull(jsonData, "relation_account_info");

                    // The charged account is the nested "relation_account_info" object, and it is
                    // saved only when its account id is non-empty.
                    AccountInfoDef userInfoDef = AccountInfoDef.parseObject(jsonAccount);
                    if (userInfoDef != null && !TextUtils.isEmpty(userInfoDef.getAccountId())) {
                        AccountInfoDef.saveSafelyByWhere(userInfoDef, AccountInfoDef.getWhereSQL(AccountInfoDef.newContentValues(
                                userInfoDef.getRelationId(), userInfoDef.getAccountType()
                        )));
                    }

                    // The trade parsed here is also the success payload. Listeners get it even
                    // when it had no order id or account and was therefore not saved.
                    TradeListDef tradeDef = TradeListDef.parseObject(jsonData);
                    if (userInfoDef != null && tradeDef != null && !TextUtils.isEmpty(tradeDef.getOrderId())) {
                        tradeDef.setRelationId(userInfoDef.getRelationId());
                        tradeDef.setAccountType(AccountInfoDef.AccountType.USER.ordinal());
                        TradeListDef.save(tradeDef);
                    }

                    if (userInfoDef != null) {
                        // The user's preferentials are cleared and then rebuilt from the nested
                        // account object, like the transfer handlers.
                        PreferentialDef.deleteDefs(userInfoDef.getRelationId(), AccountInfoDef.AccountType.USER.ordinal());
                    }
                    List<PreferentialDef> list = PreferentialDef.parseArray(JsonUtils.optJsonArrayNull(jsonAccount, "preferentials"));

                    if (userInfoDef != null && list != null && list.size() > 0) {
                        for (PreferentialDef preferentialDef : list) {
                            preferentialDef.setRelationId(userInfoDef.getRelationId());
                            preferentialDef.setAccountType(AccountInfoDef.AccountType.USER.ordinal());
                            PreferentialDef.insertDef(preferentialDef);
                        }
                    }
                    // The posted trade is the same object that may have been saved above. When it
                    // was saved, it already holds the relation id and USER ordinal set there.
                    ApiEvent.postEvent(ApiEvent.EventType.WB_ALI_USER_CHARGE, code, ds, tradeDef);
                } else {
                    // Failure posts code and ds with no trade, so listeners must check the code
                    // before reading a fourth argument.
                    ApiEvent.postEvent(ApiEvent.EventType.WB_ALI_USER_CHARGE, code, ds);
                }
            }
        });
    }

    /**
     * 支付宝账户充值接口 （为机构账户充值）
     */
    public static void aliOrgChargeApi(String myUid, String orgId, String amount) {
        // Same as aliUserChargeApi, except that the trade and preferentials use the ORG type.
        PomeloApiRequests.aliOrgCharge(myUid, orgId, amount, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("aliOrgChargeApi: responseData = %s", responseData);
                int code = JsonUtils.optIntZero(responseData,"code");
                String ds = JsonUtils.optStringEmpty(responseData,"ds");

                if (200 == code) {
                    JSONObject jsonData = JsonUtils.optJsonObjectNull(responseData, "data");
                    JSONObject jsonAccount = JsonUtils.optJsonObjectNull(jsonData, "relation_account_info");

                    AccountInfoDef orgInfoDef = AccountInfoDef.parseObject(jsonAccount);
                    if (orgInfoDef != null && !TextUtils.isEmpty(orgInfoDef.getAccountId())) {
                        AccountInfoDef.saveSafelyByWhere(orgInfoDef, AccountInfoDef.getWhereSQL(AccountInfoDef.newContentValues(
                                orgInfoDef.getRelationId(), orgInfoDef.getAccountType()
                        )));
                    }

                    // The trade is saved under the organisation's relation id when it has an order
                    // id and the account was parsed. It is posted either way.
                    TradeListDef tradeDef = TradeListDef.parseObject(jsonData);
                    if (orgInfoDef != null && tradeDef != null && !TextUtils.isEmpty(tradeDef.getOrderId())) {
                        tradeDef.setRelationId(orgInfoDef.getRelationId());
                        tradeDef.setAccountType(AccountInfoDef.AccountType.ORG.ordinal());
                        TradeListDef.save(tradeDef);
                    }

                    if (orgInfoDef != null) {
                        // The ORG-keyed delete comes before the reinsert, so the stored
                        // preferentials match the reply exactly.
                        PreferentialDef.deleteDefs(orgInfoDef.getRelationId(), AccountInfoDef.AccountType.ORG.ordinal());
                    }
                    List<PreferentialDef> list = PreferentialDef.parseArray(JsonUtils.optJsonArrayNull(jsonAccount, "preferentials"));

                    if (orgInfoDef != null && list != null && list.size() > 0) {
                        for (PreferentialDef preferentialDef : list) {
                            preferentialDef.setRelationId(orgInfoDef.getRelationId());
                            preferentialDef.setAccountType(AccountInfoDef.AccountType.ORG.ordinal());
                            PreferentialDef.insertDef(preferentialDef);
                        }
                    }

                    // On success the parsed trade goes out as the last argument, saved or not.
                    ApiEvent.postEvent(ApiEvent.EventType.WB_ALI_ORG_CHARGE, code, ds, tradeDef);
                } else {
                    // Failure carries no trade argument.
                    ApiEvent.postEvent(ApiEvent.EventType.WB_ALI_ORG_CHARGE, code, ds);
                }
            }
        });
    }

    /**
     * 支付宝账户充值接口 （为班级（群组）账户充值）
     */
    public static void aliGroupChargeApi(String userId, String amount, String groupId) {
        // The arguments are in a different order here: amount comes before groupId, while the
        // other charge methods put the target id before amount.
        PomeloApiRequests.aliGroupCharge(userId, amount, groupId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("aliGroupChargeApi: responseData = %s", responseData);
                int code = JsonUtils.optIntZero(responseData,"code");
                String ds = JsonUtils.optStringEmpty(responseData,"ds");

                if (200 == code) {
                    JSONObject jsonData = JsonUtils.optJsonObjectNull(responseData, "data");
                    JSONObject jsonAccount = JsonUtils.optJsonObjectNull(jsonData, "relation_account_info");

                    AccountInfoDef groupInfoDef = AccountInfoDef.parseObject(jsonAccount);
                    if (groupInfoDef != null && !TextUtils.isEmpty(groupInfoDef.getAccountId())) {
                        AccountInfoDef.saveSafelyByWhere(groupInfoDef, AccountInfoDef.getWhereSQL(AccountInfoDef.newContentValues(
                                groupInfoDef.getRelationId(), groupInfoDef.getAccountType()
                        )));
                    }

                    // The trade is saved under the group's relation id when it has an order id and
                    // the account was parsed. It is posted either way.
                    TradeListDef tradeDef = TradeListDef.parseObject(jsonData);
                    if (groupInfoDef != null && tradeDef != null && !TextUtils.isEmpty(tradeDef.getOrderId())) {
                        tradeDef.setRelationId(groupInfoDef.getRelationId());
                        tradeDef.setAccountType(AccountInfoDef.AccountType.GROUP.ordinal());
                        TradeListDef.save(tradeDef);
                    }

                    if (groupInfoDef != null) {
                        // Old GROUP-keyed preferentials are cleared before the reply's entries are
                        // inserted.
                        PreferentialDef.deleteDefs(groupInfoDef.getRelationId(), AccountInfoDef.AccountType.GROUP.ordinal());
                    }
                    List<PreferentialDef> list = PreferentialDef.parseArray(JsonUtils.optJsonArrayNull(jsonAccount, "preferentials"));

                    if (groupInfoDef != null && list != null && list.size() > 0) {
                        for (PreferentialDef preferentialDef : list) {
                            preferentialDef.setRelationId(groupInfoDef.getRelationId());
                            preferentialDef.setAccountType(AccountInfoDef.AccountType.GROUP.ordinal());
                            PreferentialDef.insertDef(preferentialDef);
                        }
                    }

                    // The trade is posted on success even when it was not saved.
                    ApiEvent.postEvent(ApiEvent.EventType.WB_ALI_GROUP_CHARGE, code, ds, tradeDef);
                } else {
                    // Failure posts code and ds only.
                    ApiEvent.postEvent(ApiEvent.EventType.WB_ALI_GROUP_CHARGE, code, ds);
                }
            }
        });
    }

    /**
     * 获取我的分享支付交易记录
     */
    public static void getMySharePaymentTradeListApi(String uid, String orgId) {
        // The "data" object is posted raw, with no parsing or caching, so the listener has to read
        // its fields itself.
        PomeloApiRequests.loadMySharePaymentTradeList(uid, orgId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("getMySharePaymentTradeListApi: responseData = %s", responseData);
                int code = JsonUtils.optIntZero(responseData, "code");
                JsonUtils.optStringEmpty(responseData, "ds");

                if (200 == code) {
                    JSONObject jsonData = JsonUtils.optJsonObjectNull(responseData, "data");
                    ApiEvent.postEvent(ApiEvent.EventType.WB_MY_SHARE_PAYMENT_TRADE_LIST, code, jsonData);
                } else {
                    // Failure posts the code alone, without ds.
                    ApiEvent.postEvent(ApiEvent.EventType.WB_MY_SHARE_PAYMENT_TRADE_LIST, code);
                }

            }
        });
    }

    /**
     * 支付宝购买会员
     */
    public static void alipayBuyVipMemberApi(String uid, String packageId) {
        // The reply's "data" is parsed as a trade whose Alipay signature and order id are handed
        // to listeners.
        PomeloApiRequests.alipayBuyProduct(uid, packageId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("alipayBuyVipMemberApi >>> responseData = %s", responseData);
                String ds = JsonUtils.optStringEmpty(responseData, "ds");
                int code = JsonUtils.optIntZero(responseData, "code");

                if (200 == code) {
                    JSONObject jsonObject = JsonUtils.optJsonObjectNull(responseData, "data");
                    TradeListDef tradeDef = TradeListDef.parseObject(jsonObject);
                    // No event is posted on the success path unless the trade parsed with a
                    // non-empty order id.
                    if (tradeDef != null && !TextUtils.isEmpty(tradeDef.getOrderId())) {
                        // Only the USER ordinal is set before saving, and no relation id, which
                        // differs from the charge handlers. The save uses the variant that takes
                        // only the trade.
                        tradeDef.setAccountType(AccountInfoDef.AccountType.USER.ordinal());
                        TradeListDef.saveSafelyByWhere(tradeDef);
                        // Listeners receive a ContentValues with the keys "ds", "sign" and
                        // "orderId", where sign is the trade's Alipay signature.
                        ContentValues cv = new ContentValues();
                        cv.put("ds", ds);
                        cv.put("sign", tradeDef.getAlipaySign());
                        cv.put("orderId", tradeDef.getOrderId());
                        ApiEvent.postEvent(ApiEvent.EventType.WB_ALIPAY_BUY_VIP_MEMBER_API, code, cv);
                    }

                } else {
                    // On failure, sign is an empty string and orderId is absent, so a listener can
                    // test for an empty sign as well as the code.
                    ContentValues cv = new ContentValues();
                    cv.put("ds", ds);
                    cv.put("sign", "");
                    ApiEvent.postEvent(ApiEvent.EventType.WB_ALIPAY_BUY_VIP_MEMBER_API, code, cv);
                }
            }
        });
    }

    /**
     * 微邦购买会员
     */
    public static void weibangBuyVipMemberApi(String userId, String password, String packageId) {
        // No logging and no parsing: the whole outcome is the code plus ds.
        PomeloApiRequests.buyWeibangProduct(userId, password, packageId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                int code = JsonUtils.optIntZero(responseData, "code");
                String ds = JsonUtils.optStringEmpty(responseData, "ds");

                // The cast makes Java pick the postEvent overload that takes an Object payload,
                // the same one that receives the Object in getFlowCollectionsApi, rather than any
                // overload declared with a String parameter.
                ApiEvent.postEvent(ApiEvent.EventType.WB_WEIBANG_BUY_VIP_MEMBER_API, code, (Object) ds);
            }
        });
    }

    /**
     * 获取流量汇总接口
     */
    public static void getFlowCollectionsApi(String myUid, String mobile) {
        PomeloApiRequests.loadFlowCollections(myUid, mobile, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("getFlowCollectionsApi >>> responseData = %s", responseData);
                int code = JsonUtils.optIntZero(responseData,"code");
                // The payload type depends on the code: the "data" JSONObject on 200, otherwise
                // the ds string. Listeners must branch on the code before casting it.
                Object ds = (200 == code) ? JsonUtils.optJsonObjectNull(responseData, "data") : JsonUtils.optStringEmpty(responseData,"ds");
                ApiEvent.postEvent(ApiEvent.EventType.WB_GET_FLOW_COLLECTIONS_API, code, ds);
            }
        });
    }

    /**
     * 微邦按手机号购买流量
     */
    public static void wbTrafficPurchaseByMobileApi(String userId, String orgId, String recordId, String mobile) {
        // Only code and ds come back. No trade is parsed and nothing is cached.
        PomeloApiRequests.purchaseWeibangTrafficByMobile(userId, orgId, recordId, mobile, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("wbTrafficPurchaseByMobileApi >>> responseData = %s", responseData);
                int code = JsonUtils.optIntZero(responseData,"code");
                String ds = JsonUtils.optStringEmpty(responseData,"ds");
                // The Object cast sends ds through the same payload overload used by the other
                // ds-only handlers.
                ApiEvent.postEvent(ApiEvent.EventType.WB_WEIBANG_TRAFFIC_PURCHASE_BY_MOBILE_API, code, (Object) ds);
            }
        });
    }

    /**
     * 支付宝按手机号购买流量
     */
    public static void alipayTrafficPurchaseByMobileApi(String uid, String orgId, String trafficId, String mobile) {
        // Built like alipayBuyVipMemberApi, with trafficId and mobile in place of the package, and
        // its own event type.
        PomeloApiRequests.alipayTrafficPurchaseByMobile(uid, orgId, trafficId, mobile, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("alipayTrafficPurchaseByMobileApi >>> responseData = %s", responseData);
                String ds = JsonUtils.optStringEmpty(responseData, "ds");
                int code = JsonUtils.optIntZero(responseData, "code");

                if (200 == code) {
                    JSONObject jsonObject = JsonUtils.optJsonObjectNull(responseData, "data");
                    TradeListDef tradeDef = TradeListDef.parseObject(jsonObject);
                    // An event is posted on success only when the parsed trade has a non-empty
                    // order id. It is saved with the USER ordinal and no relation id.
                    if (tradeDef != null && !TextUtils.isEmpty(tradeDef.getOrderId())) {
                        tradeDef.setAccountType(AccountInfoDef.AccountType.USER.ordinal());
                        TradeListDef.saveSafelyByWhere(tradeDef);
                        // The payload keys match the VIP purchase: "ds", "sign" and "orderId".
                        ContentValues cv = new ContentValues();
                        cv.put("ds", ds);
                        cv.put("sign", tradeDef.getAlipaySign());
                        cv.put("orderId", tradeDef.getOrderId());
                        ApiEvent.postEvent(ApiEvent.EventType.WB_ALIPAY_TRAFFIC_PURCHASE_BY_MOBILE_API, code, cv);
                    }

                } else {
                    // On failure sign is empty and orderId is absent.
                    ContentValues cv = new ContentValues();
                    cv.put("ds", ds);
                    cv.put("sign", "");
                    ApiEvent.postEvent(ApiEvent.EventType.WB_ALIPAY_TRAFFIC_PURCHASE_BY_MOBILE_API, code, cv);
                }
            }
        });
    }

    /**
     * 用户申请退款
     */
    public static void applyRefundApi(String uid, String orgId, String orderId, String reason) {
        // The refund request for orderId carries the free-text reason. The outcome is reported
        // only as code plus ds.
        PomeloApiRequests.applyRefund(uid, orgId, orderId, reason, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("applyRefundApi >>> responseData = %s", responseData);
                int code = JsonUtils.optIntZero(responseData,"code");
                String ds = JsonUtils.optStringEmpty(responseData,"ds");
                // The Object cast keeps ds in the Object payload slot, matching the other ds-only
                // handlers.
                ApiEvent.postEvent(ApiEvent.EventType.WB_APPLY_REFUND_API,code, (Object) ds);
            }
        });
    }

    /**
     * 获取问答问题列表
     */
    public static void getOrderAnswerQuestionsApi(String uid, String orgId) {
        PomeloApiRequests.getOrderAnswerQuestions(uid, orgId, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("getOrderAnswerQuestionsApi >>> responseData = %s",responseData);
                int code = JsonUtils.optIntZero(responseData,"code");
                // On 200 the payload is the list parsed from data.order_answer_questions, and
                // otherwise it is the ds string. The outer "data" and the inner array are both
                // read through JsonUtils.
                Object ds = (200 == code) ? OrderAQDef.parseArray(JsonUtils.optJsonArrayNull(JsonUtils.optJsonObjectNull(responseData, "data"), "order_answer_questions")) : JsonUtils.optStringEmpty(responseData,"ds");
                // Listeners must check the code to know whether they got a list or a string.
                ApiEvent.postEvent(ApiEvent.EventType.WB_GET_ORDER_ANSWER_QUESTIONS_API, code,ds);
            }
        });
    }

    /**
     * 提交问答订单
     */
    public static void orderAnswerQuestionApi(String uid, String orgId, String question, int amount, String description) {
        // amount is an int here, unlike the string amounts of the charge methods and the double
        // prices of the transfers.
        PomeloApiRequests.answerOrderQuestion(uid, orgId, question, amount, description, new JsonCallback() {
            @Override
            public void onResponse(JSONObject responseData) {
                Timber.i("orderAnswerQuestionApi >>> responseData = %s", responseData);
                int code = JsonUtils.optIntZero(responseData,"code");
                String ds = JsonUtils.optStringEmpty(responseData,"ds");
                // Only code and ds are posted. Nothing from the reply is parsed or stored.
                ApiEvent.postEvent(ApiEvent.EventType.WB_ORDER_ANSWER_QUESTION_API, code, (Object) ds);
            }
        });
    }
}
