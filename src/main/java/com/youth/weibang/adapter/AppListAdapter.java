/*
 * Shows apps in a RecyclerView, each row with a title and an icon, and reports taps through
 * OnAppClickListener. The list comes from the constructor or from setApps. onCreateViewHolder
 * inflates a row, and AppViewHolder looks up its views once. onBindViewHolder then sets the title
 * and calls bindAppItem, which asks AppListManager for an SVG icon URL first and falls back to a
 * theme icon URL.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api2.AppListManager;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.util.ImageLoader;
import com.youth.weibang.util.GlideImageLoader;

import java.util.List;

import timber.log.Timber;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {

    /**
     * May be null, in which case getItemCount reports 0 rows and no binding happens.
     */
    private List<AppListDef> apps = null;
    private LayoutInflater inflater;
    private OnAppClickListener listener;
    private Activity activity;

    public AppListAdapter(Activity activity, List<AppListDef> apps) {
        this.activity = activity;
        this.apps = apps;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Picks one of two image views per row: a non-empty SVG URL goes to the plain ImageView
     * through Glide, otherwise the drawee view loads the theme icon. Both branches set both
     * visibilities because a recycled holder may still show the other view from its last bind.
     */
    private void bindAppItem(AppViewHolder holder, AppListDef def) {

        Timber.i("loadAppAvatarUrl >>> title = %s", def.getAppTitle());
        String svgUrl = AppListManager.getSvgIconUrl(this.activity, def);

        if (!TextUtils.isEmpty(svgUrl)) {
            holder.avatarView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);
            GlideImageLoader.loadSvg(activity, holder.iconView, svgUrl);
        } else {
            holder.iconView.setVisibility(View.GONE);
            holder.avatarView.setVisibility(View.VISIBLE);
            String url = AppListManager.getThemeIconUrl(this.activity, def);
            ImageLoader.displayImage(this.activity, holder.avatarView, url);
        }
    }

    public void setOnAppClickListener(OnAppClickListener listener) {
        this.listener = listener;
    }

    /**
     * The click handler reads the listener only when tapped, so setOnAppClickListener must be
     * called before the first tap. The handler looks up the item at the position captured at bind
     * time.
     */
    @Override
    public void onBindViewHolder(AppViewHolder holder, final int position) {
        holder.titleView.setText(this.apps.get(position).getAppTitle());
        bindAppItem(holder, this.apps.get(position));
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAppClick(apps.get(position));
            }
        });
    }

    /**
     * Replaces the list reference and redraws every row; passing null empties the view.
     */
    public void setApps(List<AppListDef> apps) {
        this.apps = apps;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.apps != null ? this.apps.size() : 0;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false lets the row's XML layout params be resolved
        // against the RecyclerView, while RecyclerView itself adds the view later.
        return new AppViewHolder(inflater.inflate(R.layout.recycleview_circle_corner_app_item, parent, false));
    }

    /**
     * Caches the four row views so that binding does not repeat findViewById on every scroll.
     */
    class AppViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private ImageView iconView;
        private SimpleDraweeView avatarView;
        private LinearLayout container;

        public AppViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.app_list_item_tv);
            this.iconView = (ImageView) itemView.findViewById(R.id.app_list_item_iv);
            this.avatarView = (SimpleDraweeView) itemView.findViewById(R.id.app_list_item_siv);
            this.container = (LinearLayout) itemView.findViewById(R.id.app_list_item_lly);
        }
    }

    public interface OnAppClickListener {
        void onAppClick(AppListDef appListDef);
    }
}
