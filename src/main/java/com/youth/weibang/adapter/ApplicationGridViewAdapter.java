/*
 * Fills a grid with one icon cell per AppListDef entry. Every cell but the last shows the same
 * themed drawable that SkinUtil finds for the current theme style, and the last cell shows the
 * add-application image. Cells are recycled through a ViewHolder stored in the view tag.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.youth.weibang.R;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.event.DebugLog;
import com.youth.weibang.util.SkinUtil;
import com.youth.weibang.util.ThemeHelper;

import java.util.List;

public class ApplicationGridViewAdapter extends BaseAdapter{

	public static final String TAG = ApplicationGridViewAdapter.class.getSimpleName();
	private Activity activity;
	private List<AppListDef> apps;

	public ApplicationGridViewAdapter(Activity activity, List<AppListDef> apps) {
		this.activity = activity;
		this.apps = apps;
	}

	@Override
	public int getCount() {
		if(this.apps == null){
			return 0;
		}
		return this.apps.size();
	}

	@Override
	public Object getItem(int position) {
		return this.apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = this.activity.getLayoutInflater().inflate(R.layout.application_item, null);
			holder.iconView = (ImageView) convertView.findViewById(R.id.application_item_image);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Only the final position gets the add image; e.g. with 4 entries, positions 0 to 2 get
		// the themed icon and position 3 the add image. An entry's icon URL is only logged, never
		// displayed.
		if(position + 1 != this.apps.size()){
		
			DebugLog.logInfo(TAG, this.apps.get(position).getIconUrl());
			int resId = SkinUtil.findWb3DrawableId(activity, "tuanbao", ThemeHelper.getThemeStyle(activity));
			holder.iconView.setImageResource(resId);
		}
		else{
			holder.iconView.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.add_application));
		}
		
		return convertView;
	}
	
	class ViewHolder{
		ImageView iconView;
	}

}
