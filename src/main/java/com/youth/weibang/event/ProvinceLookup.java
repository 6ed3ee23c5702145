/*
 * A singleton holding the province list read from the bundled asset province_city.txt, used to
 * test whether a name is a province. The asset must be a JSON object: each key becomes a
 * provinceName and its string value the areaName. getInstance builds and loads the list on first
 * use. release empties the lists and drops the instance, so the next getInstance reads the asset
 * again.
 */
package com.youth.weibang.event;

import android.content.Context;
import android.text.TextUtils;

import com.youth.weibang.def.ServiceStatisticsDef;
import com.youth.weibang.util.JsonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：省份信息查询类
 */

public class ProvinceLookup {

	private List<ServiceStatisticsDef> statisticsList;
	private List<ServiceStatisticsDef> provinceList;
    private Context context;
    
    static ProvinceLookup instance;
    
    ProvinceLookup(Context context) {
    	this.context = context;
    	
    	loadProvinces();
    }
    
    /**
     * Reads the whole asset as UTF-8. On an IOException it returns an empty string, which makes
     * loadProvinces hit a JSONException and leave the list empty.
     */
    private String readProvinceAsset(Context context) {
    	InputStream is;
    	try {
    		is =  context.getResources().getAssets().open("province_city.txt");
    		int size = is.available();
    		byte[] buffer = new byte[size];
    		is.read(buffer);
    		is.close();
    		String result = EncodingUtils.getString(buffer, "UTF-8");
    		
    		return result;
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
    	
    	return "";
    }
    
    /**
     * 获取实例
     * @return
     */
    public static ProvinceLookup getInstance(Context context) {
    	if (instance == null) {
    		instance = new ProvinceLookup(context);
    	}
    	return instance;
    }
    
    /**
     * A malformed asset throws while being parsed, before any entry is added, so the list stays
     * empty and containsProvince answers false.
     */
    private void loadProvinces() {
    	if (provinceList == null) {
    		provinceList = new ArrayList<ServiceStatisticsDef>();
    	}
    	String data = readProvinceAsset(context);
    	JSONObject jsonObject;
    	try {
			jsonObject = new JSONObject(data);
			Iterator iterator = jsonObject.keys();  
	    	while (iterator.hasNext()) {
	    		ServiceStatisticsDef def = new ServiceStatisticsDef();
	    		String key = (String) iterator.next();
	    		def.provinceName = key;
	    		String name = JsonUtils.optStringEmpty(jsonObject, key);
	    		def.areaName = name;
	    		provinceList.add(def);
	    	}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
    	return;
    }
    
    /**
     * 清空内存
     */
    public void release() {
    	if (statisticsList != null) {
    		statisticsList.clear();
    	}
    	if (provinceList != null) {
    		provinceList.clear();
    	}
    	// Existing references to this object keep working but now see empty lists.
    	instance = null;
    }
    
    /**
     * 查询是否省名
     */
    public boolean containsProvince(String name) {
    	if (TextUtils.isEmpty(name)) {
    		return false;
    	}
    	
    	// A trailing 省 is stripped, so "广东省" is looked up as "广东".
    	if (name.endsWith("省")) {
    		name = name.substring(0, name.length() - 1);
    	}
    	
    	if (provinceList != null && provinceList.size() > 0) {
    		for (ServiceStatisticsDef serviceStatisticsDef : provinceList) {
				// Substring test on the stored name, so a partial input such as a single character
				// matches any province containing it.
				if (serviceStatisticsDef.provinceName.contains(name)) {
					return true;
				}
			}
    	}

    	return false;
    }
    
}
