// Stand-in for the Baidu Map SDK's GeoCoder (com.baidu.mapapi.search.geocode; a remote service not served
// here): a point is named by the app's own server (its api.orgHandler.get_geocoder_info, through
// PomeloClient), which answers with the nearest place it knows; a point it can't name keeps its location
// with the empty address and detail the server gave (error RESULT_NOT_FOUND), and every address look-up
// is answered, on the main thread, with the service's no-result form. Points are named in the order asked:
// an answer that comes after a later point's answer is dropped, so the latest point's name stays.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.youth.weibang.pomelo.PomeloClient;
import com.youth.weibang.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GeoCoder {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;
    private boolean mDestroyed;
    private int mAsked;
    private int mAnswered;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        if (mDestroyed || option == null || option.mAddress == null) {
            return false;
        }
        mHandler.post(() -> {
            if (!mDestroyed && mListener != null) {
                mListener.onGetGeoCodeResult(new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND));
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (mDestroyed || option == null || option.mLocation == null) {
            return false;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("latitude", option.mLocation.latitude);
            json.put("longitude", option.mLocation.longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int asked = ++mAsked;
        PomeloClient.getInstance().postToApiHost("api.orgHandler.get_geocoder_info", json, response -> mHandler.post(() -> {
            if (!mDestroyed && mListener != null && asked > mAnswered) {
                mAnswered = asked;
                mListener.onGetReverseGeoCodeResult(reverseResult(option.mLocation, response));
            }
        }));
        return true;
    }

    /** The server's answer (data.result: formatted_address, sematic_description, cityCode, addressComponent) as the SDK's result, with the asked location. */
    private static ReverseGeoCodeResult reverseResult(LatLng location, JSONObject response) {
        JSONObject result = JsonUtils.optJsonObjectNull(JsonUtils.optJsonObjectNull(response, "data"), "result");
        JSONObject component = JsonUtils.optJsonObjectNull(result, "addressComponent");
        ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
        detail.city = JsonUtils.optStringEmpty(component, "city");
        detail.province = JsonUtils.optStringEmpty(component, "province");
        ReverseGeoCodeResult named = new ReverseGeoCodeResult(location, JsonUtils.optStringEmpty(result, "formatted_address"),
                JsonUtils.optStringEmpty(result, "sematic_description"), JsonUtils.optIntZero(result, "cityCode"), detail);
        if (200 != JsonUtils.optIntZero(response, "code") || result == null) {
            named.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        return named;
    }

    public void destroy() {
        mDestroyed = true;
        mListener = null;
    }
}
