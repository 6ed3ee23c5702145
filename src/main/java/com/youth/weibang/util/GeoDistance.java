/*
 * Computes the distance between two latitude/longitude pairs by wrapping each in a LatLng and
 * passing both to the Baidu map SDK's DistanceUtil.
 */
package com.youth.weibang.util;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

/**
 * 根据经纬度计算距离（米）
 */
public class GeoDistance {
  
	public static double distance(double latitude1, double longitude1, double latitude2, double longitude2){

		LatLng latLngFirst = new LatLng(latitude1, longitude1);
		LatLng latLngSecond = new LatLng(latitude2, longitude2);
		return DistanceUtil.getDistance(latLngFirst, latLngSecond);
    }
}
