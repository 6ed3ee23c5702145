/*
 * Shows cities as rows with a letter header and serves as the SectionIndexer for fast scrolling.
 * The constructor derives each city's section key (an uppercase first letter, or #), records the
 * first row index for each key, and keeps the sorted keys as the section list.
 * getPositionForSection maps an index in the alpha_index resource array to that first row, and
 * getSectionForPosition maps a row back to its section index. getView shows the header only where
 * a row's key differs from the previous row's. sectionCallback must be set before rows are drawn,
 * because getView calls it without a null check.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.CityMapInfo;
import com.youth.weibang.ui.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class CityListAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * Called with the section key each time a row shows a header.
     */
    public StringCallback sectionCallback;

    private class CityViewHolder {
        TextView cityName;
        TextView letterHeader;
    }

    private LayoutInflater inflater;
    private List<CityMapInfo> cities;

    // 字母索引
    private String[] alphaIndex;
    // 字母分类的头部索引
    private HashMap<String, Integer> sectionPositions;
    // 字母分类
    private String[] sections;

    public CityListAdapter(Activity activity, List<CityMapInfo> cities) {
        inflater = activity.getLayoutInflater();
        this.cities = cities;
        //初始化数据
		alphaIndex = activity.getResources().getStringArray(R.array.alpha_index);
        
        //字母对应item的头部索引
        sectionPositions = new HashMap<String, Integer>();
        //获取字母分类的头部索引
        for (int j = 0; j < cities.size(); j++) {
            // Keeps the first row that has each key. For example, keys A, A, B give {A=0, B=2};
            // when rows are sorted by key, these are the starts of the sections.
            String key = getSectionKey(cities.get(j).getSortKey());
            if(!sectionPositions.containsKey(key)) {
                sectionPositions.put(key, j);
            }
        }
        
        //获取字母分类
        Set<String> keySet = sectionPositions.keySet();
        ArrayList<String> sectionList = new ArrayList<String>(keySet);
        // Natural string order puts # ahead of A to Z, because its character code is lower.
        Collections.sort(sectionList);
        sections = new String[sectionList.size()];
        sectionList.toArray(sections);
    }

    /**
     * 根据排序键获取列表头
     * 
     * 逻辑说明：
     * 首字符为[A~Z]或[a~z]时返回大写首字母，否则使用#代替
     * 
     * */
    private String getSectionKey(String sortKey){
        // 如果为空或无效字符，则使用#代替
    	if (sortKey == null) {
    		return "#";
    	}
    	//防止空格
    	if (sortKey.trim().length() == 0) {
    		return "#";
    	}
    	// Only the first character after trimming decides the key. For example, " beijing" gives
    	// "B", and "1xx" gives "#".
    	char firstChar = sortKey.trim().substring(0, 1).charAt(0);
    	if (Pattern.compile("^[A-Za-z]+").matcher("" + firstChar).matches()) {
    		return ("" + firstChar).toUpperCase();
    	} else {
    		return "#";
    	}

    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getPositionForSection(int section) {
        // 给定分类返回第一个item的位置
        String letter = alphaIndex[section];
        // 取得分类的位置索引
        int position = -1;
        // The section argument indexes alphaIndex, not sections; the letter found there is then
        // looked up in sections. The method returns -1 when no city has that letter.
        for (int i = 0; i < sections.length; i++) {
            if (sections[i].equals(letter)) {
                position = i;
            }
        }

        if ( position == -1 ) {
            return -1;
        }

        if ( position >= sections.length) {
            position = sections.length - 1;
        }

        // Returns the first row for that letter, as recorded in the constructor.
        String s = sections[position];
        return sectionPositions.get(s);

    }

    @Override
    public int getSectionForPosition(int position) {
        // 给定位置返回此位置的分类
        String sec = getSectionKey(cities.get(position).getSortKey());
        // Falls back to section 0 when the row's key is not among the sections.
        for (int i = 0; i < sections.length; i++) {
            if (sections[i].equals(sec)) { return i; }
        }
        return 0;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        CityViewHolder holder;
        if (convertView == null) {
            view = inflater.inflate(R.layout.activity_citylist_item, null);
            holder = new CityViewHolder();
            holder.cityName = (TextView)view.findViewById(R.id.citylist_city_tv);
            holder.letterHeader = (TextView) view.findViewById(R.id.cityitem_char_index);
            holder.cityName.setTag(cities.get(position).getCityCode());
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CityViewHolder) convertView.getTag();
        }
        holder.cityName.setText(cities.get(position).getCityName());
        // The tag is reset on every bind, so the view carries the city code of the row it
        // currently shows.
        holder.cityName.setTag(cities.get(position).getCityCode());
        
        //获取列表头内容
        String section = getSectionKey(cities.get(position).getSortKey());
        // The first row compares against a blank, which no key equals, so it always gets a header.
        // Later rows get one only where the key changes.
        String previewSection = " ";
        int previewIndex = position - 1;
        if (previewIndex >= 0) {
        	previewSection = getSectionKey(cities.get(previewIndex).getSortKey());
        }
        //用于判断是否重复
        if (!previewSection.equals(section)) {
        	holder.letterHeader.setVisibility(View.VISIBLE);
        	holder.letterHeader.setText(section);
        	// Fires on every bind of a header row, including rebinds while scrolling.
        	sectionCallback.onResult(section);
        } else {
        	holder.letterHeader.setVisibility(View.GONE);
        }
        
        return view;
    }

}
