// Stand-in for the Baidu Location SDK's LocationClient (com.baidu.location; not served by Maven): a device
// locator. Its fix comes from a setting, the system properties
//   baidu.location.latitude, baidu.location.longitude   (degrees; both needed for a fix)
//   baidu.location.city, baidu.location.cityCode, baidu.location.province, baidu.location.district,
//   baidu.location.street, baidu.location.streetNumber, baidu.location.address, baidu.location.radius
// The screens that locate (ShareLocationActivity among them) take a fix only with a city code, as the SDK
// gives one when the option asks for the address: set baidu.location.cityCode with the latitude/longitude.
// With no latitude/longitude set it reports a failed fix (TypeCriteriaException), as the SDK does when it
// cannot locate. Fixes are posted to the listeners on the main thread after start() and requestLocation(),
// and again every scan span (when it is 1000 ms or more) while started.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class LocationClient {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;
    private BDLocation mLastLocation;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            report();
            int span = mOption.getScanSpan();
            if (span >= 1000) {
                mHandler.postDelayed(this, span);
            }
        }
    };

    public LocationClient(Context context) {
        mContext = context;
    }

    public LocationClient(Context context, LocationClientOption option) {
        mContext = context;
        setLocOption(option);
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option == null ? new LocationClientOption() : option;
    }

    public LocationClientOption getLocOption() {
        return mOption;
    }

    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        mHandler.post(mReport);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mReport);
    }

    public boolean isStarted() {
        return mStarted;
    }

    /** Asks for one fix now; 0 when asked, 1 when the client is not started. */
    public int requestLocation() {
        if (!mStarted) {
            return 1;
        }
        mHandler.post(() -> {
            if (mStarted) {
                report();
            }
        });
        return 0;
    }

    public BDLocation getLastKnownLocation() {
        return mLastLocation;
    }

    public String getVersion() {
        return "stand-in";
    }

    private void report() {
        BDLocation location = currentFix(mOption);
        mLastLocation = location;
        for (BDLocationListener listener : new ArrayList<>(mListeners)) {
            listener.onReceiveLocation(location);
        }
    }

    static BDLocation currentFix(LocationClientOption option) {
        BDLocation location = new BDLocation();
        location.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        String latitude = System.getProperty("baidu.location.latitude");
        String longitude = System.getProperty("baidu.location.longitude");
        try {
            if (latitude == null || longitude == null) {
                throw new NumberFormatException("no fix set");
            }
            location.setLatitude(Double.parseDouble(latitude.trim()));
            location.setLongitude(Double.parseDouble(longitude.trim()));
        } catch (NumberFormatException e) {
            location.setLocType(BDLocation.TypeCriteriaException);
            return location;
        }
        location.setLocType(option.isOpenGps() ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        location.setCoorType(option.getCoorType());
        location.setRadius(Float.parseFloat(System.getProperty("baidu.location.radius", "30")));
        location.setDirection(Float.parseFloat(System.getProperty("baidu.location.direction", "-1")));
        location.setLocationID(Long.toHexString(Double.doubleToLongBits(location.getLatitude() + location.getLongitude())));
        if (option.isNeedAddress()) {
            location.setProvince(System.getProperty("baidu.location.province"));
            location.setCity(System.getProperty("baidu.location.city"));
            location.setCityCode(System.getProperty("baidu.location.cityCode"));
            location.setDistrict(System.getProperty("baidu.location.district"));
            location.setStreet(System.getProperty("baidu.location.street"));
            location.setStreetNumber(System.getProperty("baidu.location.streetNumber"));
            location.setAddrStr(System.getProperty("baidu.location.address"));
        }
        return location;
    }
}
