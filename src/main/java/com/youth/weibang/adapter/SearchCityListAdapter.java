/*
 * Shows the city names from a CityMapInfo list, one text row each, and reuses rows through a
 * cached holder. The list must be non-null, because the count, the item lookup and the row text
 * all read it without a check.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.CityMapInfo;

import java.util.List;

public class SearchCityListAdapter extends BaseAdapter {

    private List<CityMapInfo> cities;

    private LayoutInflater inflater;

    public SearchCityListAdapter(List<CityMapInfo> cities, Activity activity) {
        this.cities = cities;
        this.inflater = activity.getLayoutInflater();

    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int i) {
        return cities.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        // Only a new row inflates the layout and looks up its text view; a recycled row takes the
        // holder from its tag.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.activity_citylist_item, null);
            holder = new CityViewHolder();

            holder.cityView = (TextView) convertView.findViewById(R.id.citylist_city_tv);

            holder.cityView.setTag(cities.get(position));

            convertView.setTag(holder);

        } else {
            holder = (CityViewHolder) convertView.getTag();
        }

        // The text is set on every bind, so a recycled row shows the city for its current
        // position.
        holder.cityView.setText(cities.get(position).getCityName());

        return convertView;
    }


    class CityViewHolder {

        TextView cityView;

    }


}
