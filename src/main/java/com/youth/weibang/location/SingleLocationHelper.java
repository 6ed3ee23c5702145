/*
 * Runs a one-off location request as soon as it is constructed, passes each non-null fix's
 * position and address to the callback and to PositionUpdater, and then stops the client. The
 * locType counter stops the client after repeated callbacks, and startLocation can be called again
 * to repeat the request.
 */
package com.youth.weibang.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.youth.weibang.api2.SyncManager;

import timber.log.Timber;

/**
 * 用于单次定位获取位置信息
 *
 */
public class SingleLocationHelper {

    public interface LocationCallback {
        void onLocationResult(double latitude, double longitude, String cityId, String cityName, String address);
    }


    private Context context;
    private LocationClient locationClient;
    private LocationCallback callback;

    // 定位次数，用于当定位次数大于某个阈值后，则不再定位
    private int locType = 0;

    /**
     * Construction already starts locating through setupLocationClient, so the callback may fire
     * without any further call.
     */
    public SingleLocationHelper(Context context, LocationCallback callback) {
        this.context = context;
        this.locationClient = new LocationClient(context);
        this.callback = callback;

        this.locType = 0;

        // 定位必要参数
        setupLocationClient();
    }

    /**
     * 封装百度地图定位数据源
     */
    private void setupLocationClient() {
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 高精度模式
        option.setCoorType("bd09ll"); // 设置百度坐标类型
        option.setProdName("YuanJiao"); // 产品线
        // Continuous scanning makes the client retry after a null result, which returns before
        // stopLocation is reached.
        option.setScanSpan(20 * 1000); // 设置连续定位的时间间隔(毫秒)
        option.setIsNeedAddress(true); // 得到所在地址
        option.setOpenGps(true); // 打开GPS

        this.locationClient.setLocOption(option);

        // 注册定位触发接口
        this.registerListener();

        startLocation();
    }

    private void onLocationReceived(BDLocation bdLocation) {

        Timber.i("receiveLocation >>> mLocationTimes = %s", locType);

        // Counts callbacks: starting from 0, the 12th call finds 11, resets to 0 and stops the
        // client. The count is not reset after a success, so later calls to startLocation carry it
        // over.
        if (locType > 10) {
            locType = 0;
            stopLocation();
        }

        locType++;

        if (null == bdLocation) {
            return;
        }

        // 根据百度定位数据更新定位信息
        PositionUpdater.updatePosition(context, SyncManager.getCurrentUid(), bdLocation.getCityCode(), bdLocation.getCity(), bdLocation.getLatitude(), bdLocation.getLongitude());

        if (callback != null) {
            // The address object is used only for logging; getAddrStr is passed to the callback
            // either way.
            if (bdLocation.getAddress() != null) {
                Timber.i("receiveLocation >>> address = %s", bdLocation.getAddress().address);
            }
            callback.onLocationResult(bdLocation.getLatitude(), bdLocation.getLongitude(), bdLocation.getCityCode(), bdLocation.getCity(), bdLocation.getAddrStr());
        }

        // 结束定位
        stopLocation();
    }

    private void registerListener() {
        this.locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                onLocationReceived(bdLocation);
            }
        });
    }

    /**
     * 开始定位
     */
    public void startLocation() {
        Timber.i("startLocation >>> ");

        if (this.locationClient.isStarted()) {
            this.locationClient.requestLocation();
        } else {
            this.locationClient.start();
        }
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        Timber.i("stopLocation >>> ");
        if (this.locationClient != null) {
            this.locationClient.stop();
        }
    }
}
