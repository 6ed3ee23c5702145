/*
 * Lists organisation news items (OrgNewsListDef), showing each one's creation time as a hyphenated
 * string, its title, and a read or unread marker. Rows are recycled through a ViewHolder kept in
 * the view tag, and every bind reads straight from the list passed to the constructor.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.OrgNewsListDef;

import java.util.List;

public class ApplicationContentAdapter extends BaseAdapter {
	private Activity activity = null;
	private List<OrgNewsListDef> newsList = null;
	
	public ApplicationContentAdapter(Activity activity, List<OrgNewsListDef> newsList) {
		this.activity = activity;
		this.newsList = newsList;
	}

	@Override
	public int getCount() {
		if(this.newsList == null){
			return 0;
		}
		
		return this.newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The layout is inflated and searched only when no recycled row is offered.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = this.activity.getLayoutInflater().inflate(R.layout.application_content_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.application_content_item_image);
			holder.dateView = (TextView) convertView.findViewById(R.id.application_content_item_date);
			holder.titleView = (TextView) convertView.findViewById(R.id.application_content_item_title);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The creation time becomes its decimal digits, and hyphens go after the fourth and sixth
		// digits; e.g. 12345678 becomes 1234-56-78. The second insert counts the first hyphen,
		// hence index 7. The value needs at least six digits, or the inserts throw
		// StringIndexOutOfBoundsException.
		String dateStr = String.valueOf(this.newsList.get(position).getCreateTime());
		
		StringBuffer str = new StringBuffer(dateStr);
		
		str.insert(4, "-");
		str.insert(7, "-");
		
		holder.dateView.setText(str.toString());
		holder.titleView.setText(this.newsList.get(position).getNewsTitle());
		
		// Both branches set the icon and the title color, so a recycled row never keeps the
		// previous item's read state.
		if(this.newsList.get(position).isNewsReaded()){
			holder.image.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.read_icon));
			holder.titleView.setTextColor(this.activity.getResources().getColor(R.color.app_content_titile_read));
		}
		else{
			holder.image.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.not_read_icon));
			holder.titleView.setTextColor(Color.BLACK);
		}

		return convertView;
	}
	
	static class ViewHolder{
		private TextView dateView;
		private TextView titleView;
		private ImageView image;
	}

}
