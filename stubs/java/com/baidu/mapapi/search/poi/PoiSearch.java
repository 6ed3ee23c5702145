// Stand-in for the Baidu Map SDK's PoiSearch (com.baidu.mapapi.search.poi; a remote service not served
// here): a keyword in a city is searched among the places the app's own server knows (its
// api.orgHandler.get_geocoder_info, through PomeloClient, asked with the keyword and city), and the
// places found are handed, on the main thread, through the listener in the SDK's result form (none found:
// error RESULT_NOT_FOUND, no places).
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.youth.weibang.pomelo.PomeloClient;
import com.youth.weibang.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PoiSearch {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener mListener;
    private boolean mDestroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (mDestroyed || option == null || option.mCity == null || option.mKeyword == null) {
            return false;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("keyword", option.mKeyword);
            json.put("city", option.mCity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PomeloClient.getInstance().postToApiHost("api.orgHandler.get_geocoder_info", json, response -> mHandler.post(() -> {
            if (!mDestroyed && mListener != null) {
                mListener.onGetPoiResult(poiResult(option, response));
            }
        }));
        return true;
    }

    /** The server's places (data.results: name, address, city, location) as the SDK's result: the asked page of them. */
    private static PoiResult poiResult(PoiCitySearchOption option, JSONObject response) {
        JSONArray results = JsonUtils.optJsonArrayNull(JsonUtils.optJsonObjectNull(response, "data"), "results");
        List<PoiInfo> all = new ArrayList<>();
        for (int i = 0; results != null && i < results.length(); i++) {
            JSONObject place = results.optJSONObject(i);
            JSONObject location = place.optJSONObject("location");
            PoiInfo info = new PoiInfo();
            info.name = JsonUtils.optStringEmpty(place, "name");
            info.address = JsonUtils.optStringEmpty(place, "address");
            info.city = JsonUtils.optStringEmpty(place, "city");
            info.location = new LatLng(location.optDouble("lat"), location.optDouble("lng"));
            all.add(info);
        }
        int capacity = Math.max(1, option.mPageCapacity);
        int from = option.mPageNum * capacity;
        if (from >= all.size()) {
            return new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND);
        }
        return new PoiResult(all.subList(from, Math.min(all.size(), from + capacity)), option.mPageNum,
                (all.size() + capacity - 1) / capacity, all.size());
    }

    public void destroy() {
        mDestroyed = true;
        mListener = null;
    }
}
