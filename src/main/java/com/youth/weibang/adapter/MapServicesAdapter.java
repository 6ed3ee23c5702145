/*
 * Builds a list row for each nearby map service, choosing what to show from whichever of the
 * service's activity, service point or shared media is present. getView fills the title, address,
 * picture and distance from the service entry. When the adapter is clickable, it also sets a tap
 * that opens either the activity's page or the service point's detail with the anchor location.
 * The list given to the constructor is kept, not copied, and addItems appends later pages to it.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.example.weibang.swaggerclient.model.Pos;
import com.example.weibang.swaggerclient.model.ServicePointActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.swagger.model.MapServiceDef;
import com.youth.weibang.swagger.model.ServicePointDef;
import com.youth.weibang.ui.MapServicePointActActivity;
import com.youth.weibang.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Map services near a point: each row names a service point, one of its activities or a shared
 * item, with its address, picture and distance.
 */
public class MapServicesAdapter extends BaseAdapter {

    private Activity activity;
    private List<MapServiceDef> items;
    private String myUid;
    private LatLng anchorLatLng;
    /** Whether rows show the distance to the anchor point. */
    private boolean showDistance;
    /** Whether a row tap opens the service. */
    private boolean clickable;

    public MapServicesAdapter(Activity activity, List<MapServiceDef> items, String myUid, LatLng anchorLatLng,
                              boolean showDistance, boolean clickable) {
        this.activity = activity;
        // A null list becomes an empty one, so getCount and addItems can use the list without
        // checks.
        this.items = items == null ? new ArrayList<MapServiceDef>() : items;
        this.myUid = myUid;
        this.anchorLatLng = anchorLatLng;
        this.showDistance = showDistance;
        this.clickable = clickable;
    }

    /**
     * Appends a page of services after the rows shown.
     */
    public void addItems(List<MapServiceDef> list) {
        // A null or empty page leaves the rows as they are and skips the refresh.
        if (list != null && list.size() > 0) {
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating against parent with attachToRoot false keeps the row's layout parameters
            // without adding the row to the list yet.
            convertView = activity.getLayoutInflater().inflate(R.layout.map_services_list_item, parent, false);
            holder = new ViewHolder();
            holder.picView = (SimpleDraweeView) convertView.findViewById(R.id.map_services_item_pic_iv);
            holder.titleView = (TextView) convertView.findViewById(R.id.map_services_item_title_tv);
            holder.addressView = (TextView) convertView.findViewById(R.id.map_services_item_address_tv);
            holder.distanceView = (TextView) convertView.findViewById(R.id.map_services_item_distance_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MapServiceDef def = items.get(position);
        final ServicePointDef point = def.getServicePoint();
        final ServicePointActivity act = def.getServiceActivity();

        String title = "";
        String picUrl = "";
        // An activity counts only when it has a name; its name and picture then win over the
        // service point. Shared media is used only when neither applies, and it gives no picture.
        if (act != null && !TextUtils.isEmpty(act.getActName())) {
            title = act.getActName();
            picUrl = act.getActPic();
        } else if (point != null) {
            title = point.getSpName();
            // The point's first top picture is used; with none, picUrl stays empty and the picture
            // view is hidden.
            if (point.getSpTopPicUrl() != null && point.getSpTopPicUrl().size() > 0) {
                picUrl = point.getSpTopPicUrl().get(0);
            }
        } else if (def.getShareMediaInfo() != null) {
            title = def.getShareMediaInfo().getTitle();
        }
        holder.titleView.setText(title);

        Pos pos = def.getPos();
        // The address title is preferred, and the full address is used only when the title is
        // empty; an entry with no position gets an empty line.
        holder.addressView.setText(pos == null ? "" : (TextUtils.isEmpty(pos.getAddressTitle()) ? pos.getAddress() : pos.getAddressTitle()));

        if (TextUtils.isEmpty(picUrl)) {
            holder.picView.setVisibility(View.GONE);
        } else {
            holder.picView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(activity, holder.picView, picUrl);
        }

        // The distance shows only when the adapter allows it and the entry has one. Text is set
        // only for a present distance, and a missing one leaves the view hidden, so old text from
        // a recycled row is not seen.
        holder.distanceView.setVisibility(showDistance && def.getDistance() != null ? View.VISIBLE : View.GONE);
        if (def.getDistance() != null) {
            holder.distanceView.setText(formatDistance(def.getDistance()));
        }

        // A non-clickable adapter sets null, so a recycled row keeps no tap from an earlier
        // binding.
        convertView.setOnClickListener(clickable ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.i("onClick >>> type = %s, uid = %s", def.getType(), myUid);
                // The activity page opens for an activity with an id even if it had no name.
                // Otherwise a point with an id opens its detail, and any other entry does nothing.
                if (act != null && !TextUtils.isEmpty(act.getId())) {
                    MapServicePointActActivity.start(activity, act.getSpId(), act.getId(), "");
                } else if (point != null && !TextUtils.isEmpty(point.getSpid())) {
                    OrgServicePointDef pointDef = new OrgServicePointDef();
                    pointDef.setPointId(point.getSpid());
                    pointDef.setOrgId(point.getOrgId());
                    pointDef.setPointName(point.getSpName());
                    pointDef.setOrgName(point.getOrgName());
                    ActivityLauncher.startServicePosDetail(activity, pointDef, anchorLatLng);
                }
            }
        } : null);
        return convertView;
    }

    /**
     * 850 gives "850m", 1234 gives "1.2km".
     */
    private static String formatDistance(int meters) {
        // 999 gives "999m" and 1000 gives "1.0km"; values from 1000 up are divided as floats and
        // rounded to one decimal.
        if (meters < 1000) {
            return meters + "m";
        }
        return String.format("%.1fkm", meters / 1000f);
    }

    static class ViewHolder {
        SimpleDraweeView picView;
        TextView titleView;
        TextView addressView;
        TextView distanceView;
    }
}
