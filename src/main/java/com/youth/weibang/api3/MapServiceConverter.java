/*
 * Four static factories turn a service point, a service activity, a shared media item or a local
 * service point into a new MapServiceDef. For non-null input each sets an identifier, a type tag
 * ("servicePoint", "serviceActivity" or "shareMedia") and, where it can, a position. Null input
 * gives back an empty MapServiceDef, never null.
 */
package com.youth.weibang.api3;

import com.example.weibang.swaggerclient.model.Pos;
import com.example.weibang.swaggerclient.model.ServicePointActivity;
import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.def.OrgServicePointDef;
import com.youth.weibang.swagger.model.MapServiceDef;
import com.youth.weibang.swagger.model.ServicePointDef;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a service point, a service activity or a shared media item into the MapServiceDef the
 * map screens locate and navigate to.
 */
public final class MapServiceConverter {

    /**
     * Private so the class is used only through its static methods.
     */
    private MapServiceConverter() {
    }

    public static MapServiceDef toMapServiceDef(ServicePointDef point) {
        MapServiceDef def = new MapServiceDef();
        if (point != null) {
            def.setSpid(point.getSpid());
            def.setType("servicePoint");
            def.setServicePoint(point);
            def.setPos(point.getSpPos());
        }
        return def;
    }

    public static MapServiceDef toMapServiceDef(ServicePointActivity activity) {
        MapServiceDef def = new MapServiceDef();
        if (activity != null) {
            def.setId(activity.getId());
            def.setType("serviceActivity");
            def.setServiceActivity(activity);
            def.setPos(activity.getPos());
        }
        return def;
    }

    public static MapServiceDef convert(ShareMediaInfo info) {
        MapServiceDef def = new MapServiceDef();
        if (info != null) {
            def.setId(info.getId());
            def.setType("shareMedia");
            def.setShareMediaInfo(info);
            // The service activity is copied even when it is null, but the position is read only
            // from a non-null activity, so a share item without one leaves pos unset.
            def.setServiceActivity(info.getServiceActivity());
            if (info.getServiceActivity() != null) {
                def.setPos(info.getServiceActivity().getPos());
            }
        }
        return def;
    }

    /** A local service point: its position becomes a Pos with gps [longitude, latitude]. */
    public static MapServiceDef convert(OrgServicePointDef point) {
        MapServiceDef def = new MapServiceDef();
        if (point != null) {
            // Only spid and a newly built Pos are filled here; the servicePoint object itself
            // stays unset, unlike the ServicePointDef overload.
            def.setSpid(point.getPointId());
            def.setType("servicePoint");
            Pos pos = new Pos();
            // Longitude goes in first: a point at longitude 116.4 and latitude 39.9 gives gps
            // [116.4, 39.9].
            List<Double> gps = new ArrayList<>();
            gps.add(point.getLongitude());
            gps.add(point.getLatitude());
            pos.setGps(gps);
            pos.setAddress(point.getAddress());
            pos.setAddressTitle(point.getAddressTitle());
            pos.setCityId(point.getCityId());
            pos.setCityName(point.getCityName());
            def.setPos(pos);
        }
        return def;
    }
}
