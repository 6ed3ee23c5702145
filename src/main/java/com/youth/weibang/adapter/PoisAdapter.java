/*
 * Fills a list of nearby people, where each row shows an avatar, nickname, hobby, profession and a
 * relationship badge, plus buttons that open a chat, the person's detail page or a location share.
 * One GeoCoder is created in the constructor and shared by every row's locate listener. A tap
 * sends a reverse-geocode request for that person's stored coordinates, and the answer arrives
 * asynchronously in the constructor's listener, which starts location sharing with the resolved
 * address. The owner calls destroy when the list closes so the geocoder is released.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api2.MessageApi;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PersonInfoDef;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.ui.O2OSessionActivity1;
import com.youth.weibang.util.ActivityLauncher;
import com.youth.weibang.util.ImageLoader;

import java.util.List;

public class PoisAdapter extends BaseAdapter {

    /**
     * Held by reference, so edits the caller makes to this list show up after
     * notifyDataSetChanged.
     */
    private List<PersonInfoDef> persons = null;
    private Activity activity;

    /**
     * A single geocoder serves every row; the result listener set below is bound to the
     * constructor's activity.
     */
    private GeoCoder geoCoder = null;

    private LayoutInflater inflater;

    public PoisAdapter(final Activity activity, List<PersonInfoDef> persons) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
        this.persons = persons;
        geoCoder = GeoCoder.newInstance();
        // Only the reverse-geocode callback does anything; the forward-geocode callback is left
        // empty.
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // A null result or a missing location means the lookup gave nothing usable, so no
                // share screen is launched; the coordinates passed on are the ones in the result,
                // not the ones in the request.
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.getLocation() != null) {
                    ActivityLauncher.shareLocation(activity, reverseGeoCodeResult.getAddress(), "",
                            reverseGeoCodeResult.getLocation().latitude, reverseGeoCodeResult.getLocation().longitude);

                }
            }
        });
    }

    /** Releases the geocoder when the list is closed. */
    public void destroy() {
        // Call this once, when the list is closed; every LocateClickListener still sends its
        // requests through this geocoder.
        geoCoder.destroy();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row.
        return persons != null ? persons.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        if (persons != null) {
            // There is no bounds check; an index outside 0..size-1 throws.
            return persons.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        PoiViewHolder holder;

        // A new row inflates the layout and caches its child views in a holder stored as the tag,
        // and a recycled row reads that holder back, so findViewById runs only once per row view.
        if (view == null) {
            holder = new PoiViewHolder();
            view = inflater.inflate(R.layout.pois_item_pop_view, null);

            holder.nameView = (TextView) view.findViewById(R.id.pop_name_tv);
            holder.hobbyView = (TextView) view.findViewById(R.id.search_list_view_item_zy_tv);
            holder.professionView = (TextView) view.findViewById(R.id.pop_profession_tv);
            holder.avatarView = (SimpleDraweeView) view.findViewById(R.id.pop_view_headerimg);
            holder.remarkView = (ImageView) view.findViewById(R.id.pop_view_header_remark);
            holder.phoneButton = (PrintView) view.findViewById(R.id.pop_phone_ibtn);
            holder.writeButton = (PrintView) view.findViewById(R.id.pop_write_ibtn);
            holder.locateButton = (PrintView) view.findViewById(R.id.pop_write_locate_btn);

            view.setTag(holder);
        } else {
            holder = (PoiViewHolder) view.getTag();
        }
        // 给控件绑定数据

        final PersonInfoDef item = persons.get(position);
        // 隐藏拨打电话按钮
        holder.phoneButton.setVisibility(View.GONE);

        // 写信
        holder.writeButton.setOnClickListener(new ChatClickListener(item.getUid(), item.getNickname()));
        // 点击地图上的用户头像跳转到个人信息页面
        holder.avatarView.setOnClickListener(new AvatarClickListener(item.getUid()));
        // 定位
        holder.locateButton.setOnClickListener(new LocateClickListener(item.getLatitude(), item.getLongitude()));

        // 设置数据
        int status = MessageApi.resolveOnlineStatus(this.activity, item.getStatus());
        // An online status above zero is passed to the avatar loader as the online flag.
        ImageLoader.loadAvatar(activity, holder.avatarView, item.getAvatarThumbnailUrl(), status > 0);
        holder.nameView.setText(item.getNickname());
        holder.hobbyView.setText(item.getHobby());
        holder.professionView.setText(item.getProfession());

        // The badge priority is friend, then same organisation, then same group. Someone in none
        // of these keeps the drawable loaded here, which is the same one used for friends.
        // Example: a person in the same organisation and the same group gets the organisation
        // drawable.
        Bitmap remarkBitmap = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.isf);

        //判断是否好友
        if (item.isExistinFriendList()) {
            remarkBitmap = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.isf);
        } else {
            if (item.isExistInSameOrg()) {
                remarkBitmap = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.iso);
            } else {
                //判断是否同组
                if (item.isExistInSameGroup()) {
                    remarkBitmap = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.ifs);
                }
            }
        }

        // If decoding returns null, the image view keeps whatever bitmap it already shows.
        if (remarkBitmap != null) {
            holder.remarkView.setImageBitmap(remarkBitmap);
        }

        return view;
    }

    //写信点击事件回调
    class ChatClickListener implements View.OnClickListener {

        String userId;

        public ChatClickListener(String userId, String nickName) {
            this.userId = userId;
        }

        @Override
        public void onClick(View view) {
            // Opens a one-to-one session with the stored uid, using the friend-map enter type and
            // a fixed title.
            O2OSessionActivity1.startO2OSessionActivityWithTag(
                    activity,
                    userId,
                    PersonChatHistoryListDef.EnterType.ENTER_FRIEND_MAP,
                    "",
                    "附近的朋友",
                    "");
        }

    }

    class AvatarClickListener implements View.OnClickListener {

        String userId;

        public AvatarClickListener(String userId) {
            this.userId = userId;
        }

        @Override
        public void onClick(View v) {
            // Opens the person's detail page with the same enter type and title as the chat
            // button.
            ActivityLauncher.startPersonDetail(activity,
                    userId,
                    PersonChatHistoryListDef.EnterType.ENTER_FRIEND_MAP,
                    "",
                    "附近的朋友",
                    "");
        }

    }

    class LocateClickListener implements View.OnClickListener {

        /**
         * The coordinates are captured when the row is bound, so a tap always locates the person
         * the row showed at that moment.
         */
        double latitude = 0;
        double longitude = 0;

        public LocateClickListener(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public void onClick(View v) {

            // 发起反编码请求
            LatLng location = new LatLng(latitude, longitude);
            // The request is asynchronous; its result goes to onGetReverseGeoCodeResult in the
            // constructor's listener.
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(location));
        }

    }

    static class PoiViewHolder {
        TextView nameView;
        TextView hobbyView;
        TextView professionView;

        ImageView remarkView;

        SimpleDraweeView avatarView;
        /**
         * getView hides this button on every bind.
         */
        PrintView phoneButton;
        PrintView writeButton;
        PrintView locateButton;

    }


}
