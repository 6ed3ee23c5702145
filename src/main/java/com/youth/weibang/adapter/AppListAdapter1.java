/*
 * Shows a list of apps (AppListDef), each row with an icon, title, description and an optional
 * subscribe switch. Whenever a list is supplied, through the constructor or setApps, filterAndSort
 * first drops apps that their market review switch hides and then sorts by group sequence, working
 * in place on the caller's list. getView binds one row, draws a divider where the group sequence
 * changes, and calls bindAppType, which picks either a built-in font icon or a server-loaded icon
 * for each app type. Row taps and switch toggles go to the optional OnAppClickListener, and a
 * toggle also writes the new subscribe code into the AppListDef.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api2.AppListManager;
import com.youth.weibang.api2.LabelApi;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.def.IndustryDef;
import com.youth.weibang.event.MarketReviewSwitch;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.location.FootprintUploadServer;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.GlideImageLoader;
import com.youth.weibang.widget.WBSwitchButton;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

/**
 * 应用列表适配器
 */
public class AppListAdapter1 extends BaseAdapter {
    private Activity              activity;
    private LayoutInflater        inflater;
    private List<AppListDef>      apps      = null;

    /**
     * Set once in the constructor; decides whether every row shows the subscribe switch.
     */
    private boolean               showSwitch = false;

    private OnAppClickListener    listener  = null;

    public AppListAdapter1(Activity activity, List<AppListDef> apps, boolean showSwitch) {
        this.activity   = activity;
        this.inflater   = LayoutInflater.from(activity);
        this.showSwitch = showSwitch;
        // Runs before the assignment, so the adapter only holds the filtered, sorted list; the
        // caller's list object is changed as well.
        filterAndSort(apps);
        this.apps       = apps;
    }

    /**
     * 绑定字体图标
     */
    private void loadFontIcon(ViewHolder viewHolder, int iconTextRes, int iconColorRes) {
        Timber.i("loadFontIcon >>> ");
        // After this call exactly one of the three icon views is visible: the font icon, drawing
        // the given glyph string resource in the given color.
        viewHolder.iconImage.setVisibility(View.GONE);
        viewHolder.normalIcon.setVisibility(View.GONE);
        viewHolder.fontIcon.setVisibility(View.VISIBLE);
        viewHolder.fontIcon.setIconText(iconTextRes);
        viewHolder.fontIcon.setIconColor(iconColorRes);
    }

    /**
     * 绑定应用图标
     */
    private void loadAppAvatar(ViewHolder viewHolder, AppListDef appListDef) {
        Timber.i("loadAppAvatarUrl >>> title = %s", appListDef.getAppTitle());
        // A non-empty SVG URL from AppListManager wins and is drawn into the plain ImageView
        // through Glide; only when it is empty does the row fall back to the theme icon URL,
        // loaded into the SimpleDraweeView.
        String svgUrl = AppListManager.getSvgIconUrl(activity, appListDef);
        if (!TextUtils.isEmpty(svgUrl)) {
            viewHolder.iconImage.setVisibility(View.GONE);
            viewHolder.fontIcon.setVisibility(View.GONE);
            viewHolder.normalIcon.setVisibility(View.VISIBLE);
            GlideImageLoader.loadSvg(activity, viewHolder.normalIcon, svgUrl);
        } else {
            viewHolder.fontIcon.setVisibility(View.GONE);
            viewHolder.normalIcon.setVisibility(View.GONE);
            viewHolder.iconImage.setVisibility(View.VISIBLE);
            String iconUrl = AppListManager.getThemeIconUrl(activity, appListDef);
            ImageLoader.loadSvg(activity, viewHolder.iconImage, iconUrl);
        }
    }

    private void bindAppType(ViewHolder holder, AppListDef appListDef) {

        // Each branch follows one pattern: if isUseServerIcon is false a built-in icon is used and
        // the method returns, otherwise loadAppAvatar fetches the server icon. Types matched by no
        // branch leave the three icon views as they are.
        if (appListDef.getAppType() == AppListDef.AppType.ORG_NEWS.ordinal()) {

            // Unlike the other types, the built-in org news icon is a background drawable on the
            // font-icon view rather than a glyph.
            if (!appListDef.isUseServerIcon()) {
                holder.iconImage.setVisibility(View.GONE);
                holder.normalIcon.setVisibility(View.GONE);
                holder.fontIcon.setVisibility(View.VISIBLE);
                holder.fontIcon.setBackgroundResource(R.drawable.wb3_org_news_icon);
                return;
            }
            loadAppAvatar(holder, appListDef);

        } else if (appListDef.getAppType() == AppListDef.AppType.YOUTH_QUORA.ordinal()) {

            if (!appListDef.isUseServerIcon()) {
                loadFontIcon(holder, R.string.wb_list_youth, R.color.list_youth);
                return;
            }
            loadAppAvatar(holder, appListDef);

        } else if (appListDef.getAppType() == AppListDef.AppType.MAP_NEARBY_FRIEND.ordinal()) {

            if (!appListDef.isUseServerIcon()) {
                loadFontIcon(holder, R.string.wb_list_nearby_friend, R.color.list_nearby_friend);
                return;
            }
            loadAppAvatar(holder, appListDef);

        } else if (appListDef.getAppType() == AppListDef.AppType.MAP_ATTEN.ordinal()) {

            // There is no early return here, because the GPS indicator must still be updated from
            // the footprint upload state after the icon is chosen.
            if (!appListDef.isUseServerIcon()) {
                loadFontIcon(holder, R.string.wb_list_footprint, R.color.list_footprint);
            } else {
                loadAppAvatar(holder, appListDef);
            }
            // getView hides gpsIcon before calling this method, so this branch is the only place
            // it becomes visible.
            boolean isFootPosting = FootprintUploadServer.isUploading();

            if (isFootPosting) {
                holder.gpsIcon.setVisibility(View.VISIBLE);
            } else {
                holder.gpsIcon.setVisibility(View.GONE);
            }

        } else if (appListDef.getAppType() == AppListDef.AppType.HOBBIES.ordinal()) {

            if (!appListDef.isUseServerIcon()) {
                loadFontIcon(holder, R.string.wb_list_hobby, R.color.list_hobby);
                return;
            }
            loadAppAvatar(holder, appListDef);

        } else if (appListDef.getAppType() == AppListDef.AppType.TUTOR.ordinal()) {

            if (!appListDef.isUseServerIcon()) {
                loadFontIcon(holder, R.string.wb_list_nearest_tutor, R.color.list_nearest_tutor);
                return;
            }
            loadAppAvatar(holder, appListDef);

        } else if(appListDef.getAppType() == AppListDef.AppType.VOLUNTEER.ordinal()) {

            if (!appListDef.isUseServerIcon()) {
                loadFontIcon(holder, R.string.wb_list_volunteers, R.color.list_volunteers);
                return;
            }
            loadAppAvatar(holder, appListDef);

        } else if (appListDef.getAppType() == AppListDef.AppType.INDUSTRY.ordinal()) {

            Timber.i("adapter getIndustryId() = %s", appListDef.getIndustryId());

            // The built-in industry icon is the logo of the industry found by id, with
            // industry_icon as placeholder and error image. The industry's name and description
            // also replace the title and description getView set from the app; if the lookup finds
            // nothing, the app's own texts stay.
            if (!appListDef.isUseServerIcon()) {
                holder.iconImage.setVisibility(View.VISIBLE);
                holder.fontIcon.setVisibility(View.GONE);
                holder.normalIcon.setVisibility(View.GONE);
                IndustryDef industryDef = LabelApi.findIndustryById(appListDef.getIndustryId());
                if (industryDef != null) {

                    Drawable defaultDrawable = activity.getResources().getDrawable(R.drawable.industry_icon);

                    ImageLoader.loadIcon(activity, holder.iconImage, industryDef.getIndustryLogo(),
                            defaultDrawable, defaultDrawable, ScalingUtils.ScaleType.CENTER_CROP);

                    holder.descView.setText(industryDef.getIndustryDesc());
                    holder.titleView.setText(industryDef.getIndustryName());
                }
                return;
            }
            loadAppAvatar(holder, appListDef);

        } else if (appListDef.getAppType() == AppListDef.AppType.VIDEO_LIVE_LIST.ordinal()) {

            if (!appListDef.isUseServerIcon()) {
                loadFontIcon(holder, R.string.wb_list_live, R.color.list_live);
                return;
            }
            loadAppAvatar(holder, appListDef);

        } else if (appListDef.getAppType() == AppListDef.AppType.MAP_SERVICE.ordinal()) {

            if (!appListDef.isUseServerIcon()) {
                loadFontIcon(holder, R.string.wb_list_map_service, R.color.list_map_service);
                return;
            }
            loadAppAvatar(holder, appListDef);

        } else if (appListDef.getAppType() == AppListDef.AppType.YOUTH_MAP.ordinal()) {

            if (!appListDef.isUseServerIcon()) {
                loadFontIcon(holder, R.string.wb_list_specialist_maps, R.color.list_specialist_maps);
                return;
            }
            loadAppAvatar(holder, appListDef);

        } else if (appListDef.getAppType() == AppListDef.AppType.YOUTH_WEB.ordinal()) {

            if (!appListDef.isUseServerIcon()) {
                loadFontIcon(holder, R.string.wb_list_web_quiz, R.color.list_web_quiz);
                return;
            }
            loadAppAvatar(holder, appListDef);

        } else if (appListDef.getAppType() == AppListDef.AppType.QR_CODE.ordinal()) {

            if (!appListDef.isUseServerIcon()) {
                loadFontIcon(holder, R.string.wb_yj_scan, R.color.list_scan);
                return;
            }
            loadAppAvatar(holder, appListDef);

        } else if (appListDef.getAppType() == AppListDef.AppType.WEB_URL.ordinal() ||
                appListDef.getAppType() == AppListDef.AppType.APP_SUBS.ordinal() ||
                appListDef.getAppType() == AppListDef.AppType.CONTRIBUTION.ordinal()) {

            // These three types have no built-in icon, so the server icon is loaded whatever
            // isUseServerIcon says.
            loadAppAvatar(holder, appListDef);
        }

    }

    /**
     * 屏蔽部分app
     */
    private void removeHiddenApps(List<AppListDef> apps) {

        // Null or empty lists are left untouched.
        if (apps != null && apps.size() > 0) {

            // Removing through the iterator lets the list shrink during the loop without a
            // ConcurrentModificationException.
            Iterator<AppListDef> it = apps.iterator();
            while (it.hasNext()) {
                AppListDef app = it.next();

                // An app is kept unless its type's switch says to hide it; org news and any type
                // not listed below are never removed.
                boolean hide = false;

                if (app.getAppType() == AppListDef.AppType.ORG_NEWS.ordinal()) {
                    hide = false; // 保留圈内快讯入口
                } else if (app.getAppType() == AppListDef.AppType.YOUTH_QUORA.ordinal()) {
                    hide = MarketReviewSwitch.isQnzsMarketReviewDisable(activity); // 屏蔽青年说入口开关
                } else if (app.getAppType() == AppListDef.AppType.MAP_NEARBY_FRIEND.ordinal()) {
                    hide = MarketReviewSwitch.isNearbyFriendMarketReviewDisable(activity); // 屏蔽附近的朋友入口开关
                } else if (app.getAppType() == AppListDef.AppType.MAP_ATTEN.ordinal()) {
                    hide = MarketReviewSwitch.isNearbyFootprintMarketReviewDisable(activity);  // 屏蔽我的关注入口开关
                } else if (app.getAppType() == AppListDef.AppType.VIDEO_LIVE_LIST.ordinal()) {
                    hide = MarketReviewSwitch.isVideoMarketReviewDisable(activity); // 屏蔽视频直播入口开关
                } else if (app.getAppType() == AppListDef.AppType.MAP_SERVICE.ordinal()) {
                    hide = MarketReviewSwitch.isMapServiceMarketReviewDisable(activity); // 屏蔽地图服务点入口开关
                } else if (app.getAppType() == AppListDef.AppType.WEB_URL.ordinal()
                        || app.getAppType() == AppListDef.AppType.APP_SUBS.ordinal()) {
                    // Web URL and app subscription entries share one switch.
                    hide = MarketReviewSwitch.isThirdMarketReviewDisable(activity);  // 屏蔽内置网页入口开关
                } else if (app.getAppType() == AppListDef.AppType.CONTRIBUTION.ordinal()) {
                    hide = MarketReviewSwitch.isContributionMarketReviewDisable(activity);  // 屏蔽我的贡献入口开关
                }
                if (hide) {
                    it.remove();
                }
            }
        }

    }

    /**
     * 过滤和排序
     */
    private void filterAndSort(List<AppListDef> apps) {

        // 去掉隐藏的app
        removeHiddenApps(apps);

        // 排序
        if (apps != null && apps.size() > 0) {
            // Collections.sort is stable, so apps with the same group sequence keep their incoming
            // order; e.g. sequences 3, 1, 3 become 1, 3, 3 with the two 3s in their original
            // relative order.
            Collections.sort(apps, new Comparator<AppListDef>() {
                @Override
                public int compare(AppListDef lhs, AppListDef rhs) {
                    // Integer.compareTo sorts ascending and cannot overflow the way subtracting
                    // the two values could.
                    return ((Integer) lhs.getGroupSeq()).compareTo(rhs.getGroupSeq());
                }
            });
        }
    }

    public void setOnAppClickListener(OnAppClickListener listener) {
        this.listener = listener;
    }

    /**
     * Filters and sorts in place like the constructor, then asks the list view to rebind.
     */
    public void setApps(List<AppListDef> apps) {
        filterAndSort(apps);
        this.apps     = apps;
        notifyDataSetChanged();
    }

    public int getCount() {
        return apps != null ? apps.size() : 0;
    }

    public Object getItem(int position) {
        // The fresh AppListDef fallback is only reached for a null or empty list, where getCount
        // returns 0.
        return apps != null && apps.size() > 0 ? apps.get(position) : new AppListDef();
    }

    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View v, ViewGroup parent) {
        final ViewHolder viewHolder;

        // Row views are recycled: a holder is created and cached in the tag on first inflation,
        // then read back on later binds.
        if (v == null) {
            viewHolder = new ViewHolder();
            v = this.inflater.inflate(R.layout.industry_list_item_layout, null);
            viewHolder.iconImage = (SimpleDraweeView) v.findViewById(R.id.industry_list_item_imageview);
            viewHolder.titleView = (TextView) v.findViewById(R.id.industry_list_item_name);
            viewHolder.descView  = (TextView) v.findViewById(R.id.industry_list_item_describe_tv);
            viewHolder.gpsIcon   = (PrintView) v.findViewById(R.id.industry_list_item_gps_icon);
            viewHolder.divider   = v.findViewById(R.id.group_divider);
            viewHolder.fontIcon  = (PrintView) v.findViewById(R.id.app_item_font_icon);
            viewHolder.subscribeSwitch  = (WBSwitchButton) v.findViewById(R.id.app_item_checkbox);
            viewHolder.normalIcon = (ImageView) v.findViewById(R.id.app_item_normal_iv);
            viewHolder.dividerLayout = (LinearLayout) v.findViewById(R.id.industry_list_divider_lly);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        if (showSwitch) {
            viewHolder.subscribeSwitch.setVisibility(View.VISIBLE);
        } else {
            viewHolder.subscribeSwitch.setVisibility(View.GONE);
        }

        // Reset on every bind so a recycled footprint row does not keep the GPS icon showing;
        // bindAppType turns it on again when needed.
        viewHolder.gpsIcon.setVisibility(View.GONE);
        final AppListDef app = (AppListDef) getItem(position);
        viewHolder.descView.setText(app.getAppDesc());
        viewHolder.titleView.setText(app.getAppTitle());

        // The in-group separator layout is the default. It is swapped for the group divider when
        // the next app's group sequence differs, and the last row shows neither. With sequences 1,
        // 1, 2, row 0 keeps the separator layout, row 1 shows the divider and row 2 shows nothing.
        viewHolder.divider.setVisibility(View.GONE);
        viewHolder.dividerLayout.setVisibility(View.VISIBLE);
        if(position < getCount() - 1){
            AppListDef nextApp = (AppListDef) getItem(position + 1);
            if(app.getGroupSeq() != nextApp.getGroupSeq()){
                viewHolder.divider.setVisibility(View.VISIBLE);
                Timber.i("appListAdapter1 getView position--->%s", position);
                viewHolder.dividerLayout.setVisibility(View.GONE);
            }
        } else{
            viewHolder.dividerLayout.setVisibility(View.GONE);

        }

        // The switch is on when the app is subscribed, or when no choice is recorded yet (code 0)
        // and the app is subscribed by default.
        if (app.isSubscribe() || (app.getSubscribe() == 0 && app.isSubscribeDef())) {
            viewHolder.subscribeSwitch.setState(true);
        } else {
            viewHolder.subscribeSwitch.setState(false);
        }

        // The tag is set to the icon URL right before the check, so bindAppType runs whenever that
        // URL is non-null and is skipped when it is null.
        viewHolder.iconImage.setTag(app.getIconUrl());
        if (viewHolder.iconImage.getTag() != null && viewHolder.iconImage.getTag().equals(app.getIconUrl())) {
            bindAppType(viewHolder, app);
        }

        // Recreated on every bind so the callback captures this row's current app.
        viewHolder.subscribeSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean isSubscribe = false;
                // The state is read from the clicked switch itself; if v is not a WBSwitchButton
                // the change is reported as unsubscribed.
                if (null != v && v instanceof WBSwitchButton) {
                    WBSwitchButton switchButton = (WBSwitchButton) v;
                    if (switchButton != null) {
                        isSubscribe = switchButton.isOpen();
                    }
                }

                // 0：未设置订阅状态，1：设为订阅状态，2：未订阅
                app.setSubscribe(isSubscribe ? 1 : 2);

                if (listener != null) {
                    listener.onSubscribeChanged(isSubscribe, app);
                }
            }
        });

        // 列表项点击
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAppClick(app);
                }
            }
        });


        return v;
    }


    /**
     * Holds the row's child views, found once at inflation.
     */
    class ViewHolder {
        SimpleDraweeView iconImage;
        ImageView   normalIcon;
        PrintView   fontIcon;
        TextView    titleView;
        TextView    descView;
        PrintView   gpsIcon;
        View        divider;
        WBSwitchButton subscribeSwitch;
        LinearLayout dividerLayout;
    }


    /**
     * Both callbacks receive the AppListDef bound to the tapped row.
     */
    public interface OnAppClickListener {
        /**
         * app项点击
         * @param app
         */
        void onAppClick(AppListDef app);

        /**
         * 订阅状态改变
         * @param isSubscribe
         */
        void onSubscribeChanged(boolean isSubscribe, AppListDef app);
    }

}
