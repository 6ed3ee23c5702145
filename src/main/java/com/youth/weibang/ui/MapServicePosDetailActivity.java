/*
 * Shows the detail screen for one organisation service point: its name, address, tags, visit
 * badge, phone rows and customer service rows, plus entries for the org's service list, a web
 * detail page and a map locate view. onCreate registers for EventBus, and initData reads the point
 * from the Intent (or uses an empty one) before initView binds the views. Every onResume asks
 * OrgApi for the customer service list and the point detail. Both answers come back through
 * onEventMainThread. The list rebuilds the customer rows, online ones first, and the detail
 * reloads servicePointDef from the local DB and rebinds. A detail fetched by the locate icon opens
 * the map locate screen.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.example.weibang.swaggerclient.model.UrlDetail;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api2.ContactSync;
import com.youth.weibang.api2.OrgApi;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.UserFuncSwitchDef;
import com.youth.weibang.def.WBCommonDef;
import com.youth.weibang.event.ApiEvent;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.api3.MapServiceConverter;
import com.youth.weibang.api3.ShareServiceFacade;
import com.youth.weibang.api3.ShareUrlUtil;
import com.youth.weibang.swagger.model.ServicePointDef;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.DensityUtil;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.webjs.WebUrlDetailActivity;
import com.youth.weibang.widget.TriangleMarkView;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 地图服务点详情页面
 */
public class MapServicePosDetailActivity extends BaseActivity {

    /**
     * Returned by getKey and compared with AppContext.currentClassName, so a detail result from
     * the locate icon is handled only while this screen is the current one.
     */
    public static final String TAG = MapServicePosDetailActivity.class.getSimpleName();

    // 服务点数据
    private OrgServicePointDef servicePointDef;

    // 客服人员数组
    private List<CustomerServiceView> customerServiceViews;

    // 客服电话列表
    private List<CustomerTelView> customerTelViews;

    /**
     * These views are assigned once in initView; bindViews and addCustomerTels dereference them,
     * so neither may run before initView.
     */
    private SimpleDraweeView avatarIv;
    private TextView nameTv;
    private TextView serviceNameTv;
    private TextView descTv;
    private TextView addressTv;
    private TextView telTitleTv;
    private LinearLayout usersRootLayout;
    private LinearLayout telLayout;
    private PrintButton locateIcon;
    private View orgNameLayout;
    private TextView orgNameTv;
    private View tagsNameLayout;
    private TextView tagsNameTv;
    /**
     * Corner badge: its first line is fixed to 访问量 in initView and its second line carries the
     * formatted visit count from bindViews.
     */
    private TriangleMarkView rightTopMarkView;


    /**
     * @param srcString "[\"dddd\",\"ck\",\"sdsf\"]"
     * @return 返回的字符串间用3个空格隔开
     */
    private String joinTags(String srcString) {
        // Null or empty input gives "" at once, which bindViews reads as no tags and hides the tag
        // row.
        if (TextUtils.isEmpty(srcString)) return "";
        String tempString = "";
        try {
            // Input that is not a JSON array throws here; the exception is only printed and
            // tempString stays "", so the tag row is hidden.
            JSONArray jsonArray = new JSONArray(srcString);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i ++) {
                    tempString = tempString + jsonArray.getString(i) + "   ";
                }
                // Strips the three spaces left after the last tag, e.g. ["a","b"] builds "a   b
                // " and returns "a   b"; an empty array skips this, so substring never runs on a
                // short string.
                tempString = tempString.substring(0, tempString.length() - 3);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Timber.i("getTagString >>> tempString = %s", tempString);
        return tempString;
    }

    /**
     * 设置第二行的数据
     */
    private void setSecondLineStr(String str) {
        if (rightTopMarkView != null) {
            rightTopMarkView.setSecondLineStr(str);
        }
    }

    /**
     * 格式化访问量
     * @param count 访问量
     */
    private String formatCount(int count) {
        // Counts below 1000, including negatives, are printed as plain integers, e.g. 999 gives
        // "999".
        if (count < 1000) {//小于1k
            return String.valueOf(count);
        } else if (count >= 1000 && count < 10000) {//大于1k小于1W
            DecimalFormat decimalFormat = new DecimalFormat("0.0");//构造方法的字符格式这里如果小数不足1位,会以0补足.
            // Example: 1234 gives 1.234, formatted "1.2k+"; 9999 gives 9.999, which rounds to
            // "10.0k+".
            String p = decimalFormat.format(count/1000f);
            return p + "k+";

        } else if (count >= 10000) {//大于1W
            // Not rounded: 12345 gives 1.2345 and returns "1.2345W+", while 20000 gives "2.0W+".
            float fv = count / 10000f;
            return fv + "W+";
        }

        return "";
    }


    /**
     * 显示客服相关view
     */
    private void showCustomerServiceViews(){
        // A null or empty list hides the whole customer service block, including its title area.
        if (customerServiceViews == null || customerServiceViews.size() <= 0) {
            findViewById(R.id.map_service_pos_customer_layout).setVisibility(View.GONE);
            return;
        } else {
            findViewById(R.id.map_service_pos_customer_layout).setVisibility(View.VISIBLE);
        }

        Timber.i("mCustomerServiceViews size = %s", customerServiceViews.size());

        // Old rows are removed first so each list event replaces the rows instead of appending to
        // them; the order of customerServiceViews (online first) is the display order.
        usersRootLayout.removeAllViews();

        for (int i = 0; i < customerServiceViews.size(); i++) {

            usersRootLayout.addView(customerServiceViews.get(i));

        }
    }



    /**
     * 添加客服电话
     */
    private void addCustomerTels() {
        // The phones field is a JSON array of strings. If it is empty or null, the title and the
        // tel layout are hidden.
        String telString = servicePointDef.getPointPhones();
        Timber.i("addCustomerTelView >>> telString = %s", telString);
        if (TextUtils.isEmpty(telString)) {
            telTitleTv.setVisibility(View.GONE);
            telLayout.setVisibility(View.GONE);
            return;
        }

        // The list is reused and cleared, so every call rebuilds the phone rows from the current
        // servicePointDef.
        if (customerTelViews != null) {
            customerTelViews.clear();
        } else {
            customerTelViews = new ArrayList<>();
        }

        try {
            // A string that is not a JSON array throws here, leaving the list empty; the check
            // below then hides the phone block.
            JSONArray jsonArray = new JSONArray(telString);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i ++) {
                    final String phone = jsonArray.getString(i);
                    CustomerTelView ctv = new CustomerTelView(this);
                    ctv.setTelNumber(phone);
                    // Every phone row shows the same point-wide call count, not a per-number
                    // count.
                    ctv.setCallCount(servicePointDef.getCallCount());
                    Timber.i("getCallCount = %s", servicePointDef.getCallCount());

                    // Must follow setCallCount, because setCountVisible also shows the count
                    // whenever callCount is above zero.
                    ctv.setCountVisible(shouldShowStatistics());

                    ctv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The call is reported to the server before dialing. ACTION_CALL dials
                            // straight away, which Android allows only with the CALL_PHONE
                            // permission.
                            OrgApi.callServicePoint(getMyUid(), servicePointDef.getPointId());
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            Uri callUri = Uri.parse("tel:" + phone);
                            callIntent.setData(callUri);
                            startActivity(callIntent);

                        }
                    });

                    customerTelViews.add(ctv);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Catches both "[]" and a parse failure, since in each case no rows were added.
        if (customerTelViews == null || customerTelViews.size() <= 0) {
            telTitleTv.setVisibility(View.GONE);
            telLayout.setVisibility(View.GONE);
            return;
        } else {
            telTitleTv.setVisibility(View.VISIBLE);
            telLayout.setVisibility(View.VISIBLE);
        }


        // Clears the rows from an earlier refresh so phone rows are not duplicated.
        telLayout.removeAllViews();

        for (int i = 0; i < customerTelViews.size(); i ++) {
            telLayout.addView(customerTelViews.get(i));
        }


    }


    /**
     * 刷新服务点数据
     */
    private void refreshServicePoint() {
        // Reloads by the current point id from the local DB rather than from the event payload; a
        // miss replaces it with a new empty def so bindViews never sees null.
        servicePointDef = OrgServicePointDef.getDbOrgServicePointDef(servicePointDef.getPointId());

        if (servicePointDef == null) {
            servicePointDef = new OrgServicePointDef();
        }

        // Rebinds the text fields first, then rebuilds the phone rows from the reloaded data.
        bindViews();

        addCustomerTels();
    }




    private void initData() {

        Intent intent = getIntent();

        if (intent != null) {
            // Expects a serialized OrgServicePointDef under "service_point_def".
            servicePointDef = (OrgServicePointDef) intent.getSerializableExtra("service_point_def");
            // latLng and clearTop are read here but never used afterwards.
            LatLng latLng = intent.getParcelableExtra("pin_latlng");
            boolean clearTop = intent.getBooleanExtra("clear_top", false);
        }

        // Falls back to an empty def so later code can dereference servicePointDef without null
        // checks.
        if (servicePointDef == null) {
            Timber.i("getDbOrgServicePointDef == null");
            servicePointDef = new OrgServicePointDef();
        }

        // Reports one visit per Activity creation, not per resume.
        OrgApi.visitServicePoint(getMyUid(), servicePointDef.getPointId());
    }


    /**
     * Reads servicePointDef for the avatar and the bindings, so it must run after initData.
     */
    private void initView() {

        setHeaderText("服务点详情");
        showHeaderBackBtn(true);

        avatarIv = (SimpleDraweeView) findViewById(R.id.map_service_pos_avatar_iv);
        nameTv = (TextView) findViewById(R.id.map_service_pos_name_tv);
        TextView orgRegionTv = (TextView) findViewById(R.id.map_service_pos_org_region_tv);
        descTv = (TextView) findViewById(R.id.map_service_pos_desc_tv);
        addressTv = (TextView) findViewById(R.id.map_service_pos_address_tv);
        telTitleTv = (TextView) findViewById(R.id.map_service_pos_tel_title_tv);
        usersRootLayout = (LinearLayout) findViewById(R.id.map_service_pos_users_root);
        TextView validityTv = (TextView) findViewById(R.id.map_service_pos_validity_tv);
        telLayout = (LinearLayout) findViewById(R.id.map_service_pos_tel_layout);

        serviceNameTv = (TextView) findViewById(R.id.map_service_service_name_tv);
        locateIcon = (PrintButton) findViewById(R.id.map_service_pos_locate_icon);

        orgNameLayout = findViewById(R.id.map_service_org_name_view);
        orgNameTv = (TextView) findViewById(R.id.map_service_org_name_tv);

        tagsNameLayout = findViewById(R.id.map_service_tags_name_view);
        tagsNameTv = (TextView) findViewById(R.id.map_service_tags_name_tv);

        rightTopMarkView = (TriangleMarkView) findViewById(R.id.map_service_pos_right_top_markview);

        // Shifts the corner badge by 2dp, converted to pixels for the current screen density.
        rightTopMarkView.setOffsetX(DensityUtil.dip2px(2.0F, this));
        rightTopMarkView.setFirstLineStr("访问量");

        findViewById(R.id.map_service_org_service_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the list of services for this point's organisation, passing the clear-top
                // flag string to the launcher.
                ActivityLauncher.startMapServiceList(MapServicePosDetailActivity.this, servicePointDef.getOrgId(), "flag_activity_clear_top");
            }
        });

        findViewById(R.id.map_service_point_web_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取地址
                WBCommonDef commonDef = WBCommonDef.getWBCommonDef(WBCommonDef.WbCommonType.LBS_SHOW_SERVICE_POINT_PATH, getMyUid());
                String url = commonDef.getStringFieldValue();
                UrlDetail urlDetail = ShareUrlUtil.createUrlDetail(url, "WBBridageUrl", "", "服务点详情", null, null);

                ContentValues values = new ContentValues();

                // Coordinates and the org, service and point ids go to the web detail screen next
                // to the URL detail.
                values.put("lat", servicePointDef.getLatitude());
                values.put("lng", servicePointDef.getLongitude());
                values.put("orgid", servicePointDef.getOrgId());
                values.put("sid", servicePointDef.getServiceId());
                values.put("spid", servicePointDef.getPointId());

                WebUrlDetailActivity.startDetail(MapServicePosDetailActivity.this, urlDetail, values);
            }
        });

        // 加载服务点头像
        ImageLoader.displayImage(this, avatarIv, servicePointDef.getPointThumbUrl(), false);


        locateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only starts a request; the answer comes back as
                // SWG_GET_ORG_SERVICE_POINT_DETAIL_API and is handled in onEventMainThread.
                ShareServiceFacade.getOrgServicePointDetail(getMyUid(), servicePointDef.getPointId());
            }
        });


        // First binding uses the Intent data; onResume then requests fresh data, which rebinds
        // through refreshServicePoint.
        bindViews();

        addCustomerTels();


    }

    private void bindViews() {

        // A field hidden for lack of data is shown again when a later refresh supplies it.
        if (!TextUtils.isEmpty(servicePointDef.getOrgName())) {
            orgNameTv.setText(servicePointDef.getOrgName());
            orgNameTv.setVisibility(View.VISIBLE);
            orgNameLayout.setVisibility(View.VISIBLE);
        } else {
            orgNameTv.setVisibility(View.GONE);
            orgNameLayout.setVisibility(View.GONE);
        }

        // joinTags runs twice, once to test for content and once for the text; both calls see the
        // same input.
        if (!TextUtils.isEmpty(joinTags(servicePointDef.getTagsName()))) {
            tagsNameTv.setText(joinTags(servicePointDef.getTagsName()));
            tagsNameTv.setVisibility(View.VISIBLE);
            tagsNameLayout.setVisibility(View.VISIBLE);
        } else {
            tagsNameTv.setVisibility(View.GONE);
            tagsNameLayout.setVisibility(View.GONE);
        }

        // The org service entry and its tip are shown only when the point has an org id, since the
        // click handler opens that org's list.
        if (!TextUtils.isEmpty(servicePointDef.getOrgId())) {
            findViewById(R.id.map_service_org_service_tip).setVisibility(View.VISIBLE);
            findViewById(R.id.map_service_org_service_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.map_service_org_service_tip).setVisibility(View.GONE);
            findViewById(R.id.map_service_org_service_layout).setVisibility(View.GONE);
        }

        // A latitude of zero or below is treated as having no location, so the locate icon is
        // hidden.
        if (servicePointDef != null && servicePointDef.getLatitude() <= 0){
            locateIcon.setVisibility(View.GONE);
        }else{
            locateIcon.setVisibility(View.VISIBLE);
        }

        serviceNameTv.setText(servicePointDef.getServiceName());

        nameTv.setText(servicePointDef.getPointName());
        descTv.setText(servicePointDef.getPointIntroduction());
        addressTv.setText(servicePointDef.getAddress());

        // Sets the badge visibility before its text, so a hidden badge still gets the current
        // count.
        updateVisitBadge();

        // 设置访问量
        {
            setSecondLineStr(formatCount(servicePointDef.getVisitCount()));
        }

    }

    private void updateVisitBadge() {
        Timber.i("showWhenCountIs0 = %s", shouldShowStatistics());
        // The badge shows when there is at least one visit, or always when shouldShowStatistics is
        // true.
        if (servicePointDef.getVisitCount() > 0 || shouldShowStatistics()) {
            rightTopMarkView.setVisibility(View.VISIBLE);
        } else {
            rightTopMarkView.setVisibility(View.GONE);
        }
    }

    private boolean shouldShowStatistics() {
        // True only when a switch row exists for the current user and isFuncDisable reports true
        // for that switch type; no row means false.
        UserFuncSwitchDef userFuncSwitchDef = UserFuncSwitchDef.getDbUserFuncSwitchDef(getMyUid());
        return userFuncSwitchDef != null && userFuncSwitchDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.SHOW_DIRECTLY_LOWER_ORG_STATISTICS_BY_NO_REPEAT);
    }

    private void onGetOrgServicePointDetailApi(ServicePointDef def) {
        if (def == null) {
            return;
        }

        // Converts the API model to the map model and opens the locate screen with an empty third
        // argument.
        MapServicePointLocateActivity.startLocateByService(this, MapServiceConverter.toMapServiceDef(def), "");

    }


    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * One customer service row; its counts and name width are laid out in onSizeChanged once the
     * row knows its width.
     */
    private class CustomerServiceView extends RelativeLayout {

        /**
         * Holds the display name passed to bindUser, which onSizeChanged measures to size the name
         * column.
         */
        private String userId;
        private TextView userNameTv;
        private PrintView chatIcon;
        private TextView askCountTv;
        private View askLayout;
        private TextView answerCountTv;
        private View answerLayout;

        /**
         * Ask and answer counts are kept so onSizeChanged can choose badge widths and visibility
         * later, after all setters have run.
         */
        private int askCount = 0;
        private int answerCount = 0;

        /**
         * True shows both badges even at zero; false shows only the non-zero ones.
         */
        private boolean showAll = true;

        public CustomerServiceView(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.customer_service_view, this, true);

            userNameTv = (TextView) findViewById(R.id.customer_service_user_name_tv);
            chatIcon = (PrintView) findViewById(R.id.customer_service_user_chaticon);
            askCountTv = (TextView) findViewById(R.id.customer_service_user_ask_counttv);
            askLayout = findViewById(R.id.customer_service_user_ask_view);
            answerCountTv = (TextView) findViewById(R.id.customer_service_user_ans_counttv);
            answerLayout = findViewById(R.id.customer_service_user_ans_view);


        }


        public void setUserId(String userId) {
        }

        /**
         * 绑定数据
         * @param userName
         * @param isOnline
         */
        public void bindUser(String userName, boolean isOnline) {

            this.userId = userName;
            if (userNameTv != null) {
                userNameTv.setText(userName);
            }

            // Offline users get a gray chat icon; online users keep the layout's default color.
            if (chatIcon != null && !isOnline) {
                chatIcon.setIconColor(R.color.light_gray_text_color);
            }

        }

        private float measureTextWidth(TextView textView, String text) {
            return textView.getPaint().measureText(text);
        }

        public void setAskCount(int count) {
            askCount = count;

            if (askCountTv != null) {
                // Counts use the Activity's formatCount, so 1500 shows as "1.5k+".
                askCountTv.setText(formatCount(count));
            }

        }

        public void setAnswerCount(int count) {
            answerCount = count;

            if (answerCountTv != null) {
                answerCountTv.setText(formatCount(count));
            }
        }

        public void setShowAll(boolean show) {
            showAll = show;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // Runs after the setters, so askCount, answerCount and showAll are final by the time
            // the widths are worked out.
            super.onSizeChanged(w, h, oldw, oldh);

            int userNameWidth = (int) measureTextWidth(userNameTv, userId);
            int vcWidth = 0;
            int acWidth = 0;
            // A count above 99 prints as three digits or a "k+"/"W+" form, so its badge gets 62dp
            // instead of 40dp.
            if (askCount > 99) {
                vcWidth = DensityUtil.dip2px(62.0F, MapServicePosDetailActivity.this);
            } else {
                vcWidth = DensityUtil.dip2px(40.0F, MapServicePosDetailActivity.this);
            }

            // The answer badge width follows the answer count: 62dp above 99, otherwise 40dp.
            if (answerCount > 99) {
                acWidth = DensityUtil.dip2px(62.0F, MapServicePosDetailActivity.this);
            } else {
                acWidth = DensityUtil.dip2px(40.0F, MapServicePosDetailActivity.this);
            }

            // 58dp is the fixed room kept beside the name, before the badges are added.
            int width = DensityUtil.dip2px(58.0F, MapServicePosDetailActivity.this);
            // In show-all mode both badge widths are reserved; otherwise only badges with a count
            // above zero are shown and counted.
            if (showAll) {
                askLayout.setVisibility(View.VISIBLE);
                answerLayout.setVisibility(View.VISIBLE);
                width += vcWidth;
                width += acWidth;

            } else {
                if (askCount > 0) {
                    askLayout.setVisibility(View.VISIBLE);
                    width += vcWidth;
                } else {
                    askLayout.setVisibility(View.GONE);

                }

                if (answerCount > 0) {
                    answerLayout.setVisibility(View.VISIBLE);
                    width += acWidth;
                } else {
                    answerLayout.setVisibility(View.GONE);
                }
            }

            // Example at density 2: w=600, ask 150 (124px), answer 5 (80px), base 116 gives width
            // 320; a 300px name makes 620 > 600, so the name is narrowed to 280.
            if (userNameWidth + width > w) {

                final int maxNameWidth = w - width;

                // The layout change is posted so it is applied after the current layout pass
                // rather than inside onSizeChanged.
                userNameTv.post(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) userNameTv.getLayoutParams();
                        layoutParams.width = maxNameWidth;
                        userNameTv.setLayoutParams(layoutParams);
                    }
                });

            }
        }

    }

    /**
     * One phone number row with the point's call count badge; tapping it is handled by the
     * listener set in addCustomerTels.
     */
    private class CustomerTelView extends RelativeLayout {

        private TextView telNameTv;
        private TextView callCountTv;
        private View callCountLayout;

        private int callCount = 0;

        public CustomerTelView(Context context) {
            super(context);

            LayoutInflater.from(context).inflate(R.layout.customer_service_tel_view, this, true);

            telNameTv = (TextView) findViewById(R.id.customer_service_name_tv);
            callCountTv = (TextView) findViewById(R.id.customer_service_counttv);
            callCountLayout = findViewById(R.id.customer_service_count_view);

        }

        public void setCallCount(int count) {
            callCount = count;

            if (callCountTv != null) {
                callCountTv.setText(formatCount(count));
            }
        }

        public void setTelNumber(String tel) {

            if (telNameTv != null) {
                telNameTv.setText(tel);
            }

        }

        public void setCountVisible(boolean show) {
            if (callCountLayout != null) {
                // The count shows when statistics are switched on or the count is positive, so a
                // zero count is hidden otherwise.
                if (show || callCount > 0) {
                    callCountLayout.setVisibility(VISIBLE);
                } else {
                    callCountLayout.setVisibility(GONE);
                }
            }
        }

    }


    //region onEvent
    //============================================
    //               事件处理
    //============================================
    public void onEventMainThread(ApiEvent event){
        // Three results are handled: the customer service list, the point detail that refreshes
        // the page, and the detail requested by the locate icon.
        if (ApiEvent.EventType.WB_GET_ORG_SERVICE_POINT_CS_LIST_API == event.getEventType()) {
            handleCustomerServiceList(event.getData());
        } else if (ApiEvent.EventType.WB_GET_ORG_SERVICE_POINT_DETAIL_API == event.getEventType()) {

            // Ignores the event data and reloads servicePointDef from the local DB before
            // rebinding.
            refreshServicePoint();

        } else if (ApiEvent.EventType.SWG_GET_ORG_SERVICE_POINT_DETAIL_API == event.getEventType()) {
            // Ignored unless this screen is the current one, so a detail meant for another screen
            // does not open the locate view.
            if (!TextUtils.equals(AppContext.currentClassName, TAG)) {
                return;
            }

            // Only a 200 result is used; any other code is dropped without feedback.
            if (event.getResultCode() == 200) {
                ServicePointDef servicePointDef = (ServicePointDef) event.getData();
                onGetOrgServicePointDetailApi(servicePointDef);
            }
        }
    }

    public void handleCustomerServiceList(Object o) {
        // A null payload leaves the current rows untouched.
        if (o == null) return;

         // 客服人员数组
        if (customerServiceViews != null) {
            customerServiceViews.clear();
        } else {
            customerServiceViews = new ArrayList<>();
        }

        // The payload must be a JSONArray; any other type throws ClassCastException here.
        JSONArray jsonArray = (JSONArray) o;

        if (jsonArray != null && jsonArray.length() > 0) {
            int onlineCount = 0;
            for (int i = 0; i < jsonArray.length(); i ++) {

                // Missing fields default to "" or 0; "calling" counts feed the answer badge and
                // "called" counts feed the ask badge.
                JSONObject csObject = JsonUtils.optJsonObjectAt(jsonArray, i);
                final String uid = JsonUtils.optStringEmpty(csObject, "uid");
                String csName = JsonUtils.optStringEmpty(csObject, "cs_name");
                int status = JsonUtils.optIntZero(csObject, "status");
                int answerCount = JsonUtils.optIntZero(csObject, "wb_normal_msg_calling_vcount");
                int askCount = JsonUtils.optIntZero(csObject, "wb_normal_msg_called_vcount");

                // Requests user info for customer service users not yet known locally, without
                // waiting for it.
                if (!ContactSync.existsUserInfo(uid)) {
                    ContactSync.syncUserInfo(uid);
                }

                CustomerServiceView csv = new CustomerServiceView(this);
                csv.setUserId(uid);
                csv.bindUser(csName, status == 1);
                csv.setAskCount(askCount);
                csv.setAnswerCount(answerCount);
                // Set last, but read only in onSizeChanged, so the order among the setters does
                // not matter.
                csv.setShowAll(shouldShowStatistics());

                csv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the visit to this customer service user before opening a chat
                        // tagged with this point's id and name.
                        OrgApi.visitServicePointCS(getMyUid(), servicePointDef.getPointId(), uid);
                        O2OSessionActivity1.startO2OSessionActivityWithTag(MapServicePosDetailActivity.this, uid, PersonChatHistoryListDef.EnterType.ENTER_MAP_SERVICE_POINT, servicePointDef.getPointId(), servicePointDef.getPointName(), "");
                    }
                });

                // 在线客服排在前面
                if (status == 1) {
                    // Online users are inserted after earlier online ones. Example: statuses
                    // [0,1,0,1] for A,B,C,D give [B,D,A,C], each group in arrival order.
                    customerServiceViews.add(onlineCount, csv);
                    ++onlineCount;
                } else {
                    customerServiceViews.add(csv);
                }
            }
        }

        // Runs even for an empty array, so an empty list hides the block.
        showCustomerServiceViews();

    }
    //============================================
    //             事件处理 -- end
    //============================================
    //endregion

    //============================================
    //              activity life
    //============================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_service_pos_detail_activity);

        // Registered before any request is sent, so no result event is missed; unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);

        // initData must come first because initView reads servicePointDef.
        initData();

        initView();

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first, so returning to the screen refreshes both
        // lists; the results arrive through onEventMainThread.
        OrgApi.getOrgServicePointCSList(getMyUid(), servicePointDef.getOrgId(), servicePointDef.getPointId());
        OrgApi.getOrgServicePointDetail(getMyUid(), servicePointDef.getPointId());
    }

    //=============================================
    //              activity life -- end
    //=============================================
}
