/*
 * Converts between Java objects and JSON text through the single JSON serializer held by
 * ApiClientFactory's shared instance, so every method here uses the same settings as the API
 * client. toJson turns an object into a string, and each parse method turns a string back into one
 * fixed model type or list of that type. Every parse method handles null and empty input the same
 * way: it skips the deserializer and returns a new empty object or list, so blank input never
 * yields a null result.
 */
package com.youth.weibang.api3;

import android.text.TextUtils;

import com.example.weibang.swaggerclient.ApiClientFactory;
import com.example.weibang.swaggerclient.model.MyUserDetail;
import com.example.weibang.swaggerclient.model.Pos;
import com.example.weibang.swaggerclient.model.ResDataGetOrgTags;
import com.example.weibang.swaggerclient.model.ResDataICONIOSGetMapIcon;
import com.example.weibang.swaggerclient.model.ServicePointActivity;
import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.example.weibang.swaggerclient.model.UrlDetail;
import com.google.gson.reflect.TypeToken;
import com.youth.weibang.swagger.model.MyCollectDef;
import com.youth.weibang.swagger.model.ResBodySearchMapServicesCollection390;
import com.youth.weibang.swagger.model.ServicePointDef;
import com.youth.weibang.swagger.model.ShareMediaMsgDef;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 使用GSon编码器工具类
 * 使用本工具类需要在Api接口预处理和Api接口处理结果类已定义实体类
 */

public class JsonCodec {


    /**
     * 序列化
     * */
    public static String toJson(Object o) {
        // Starts as the empty string so that a null argument returns "" rather than null;
        // LoginUserDetailSync relies on this when the detail data is absent.
        String jsonString = "";
        if (null != o) {
            jsonString = ApiClientFactory.getInstance().getJson().serialize(o);
            // The full serialized text is logged at info level, so large objects produce long log
            // lines.
            Timber.i("serialize >>> jsonString = %s", jsonString);
        }
        return jsonString;
    }


    /**
     * 反序列化
     * */
    public static List<MyCollectDef> parseMyCollectList(String jsonString) {

        Timber.i("myCollect >>> jsonString = %s", jsonString);

        // TextUtils.isEmpty is true for both null and "", so neither reaches the deserializer; the
        // caller gets a new mutable ArrayList it may add to.
        if (TextUtils.isEmpty(jsonString)) {
            return new ArrayList<>();
        } else {
            // The anonymous TypeToken subclass keeps the element type MyCollectDef, which erasure
            // would otherwise drop from List, so the deserializer knows to build MyCollectDef
            // elements.
            Type type = new TypeToken<List<MyCollectDef>>(){}.getType();
            return ApiClientFactory.getInstance().getJson().deserialize(jsonString, type);
        }
    }

    public static MyUserDetail parseMyUserDetail(String jsonString) {

        Timber.i("myUserDetail >>> jsonString = %s", jsonString);

        // Blank input returns a MyUserDetail built with its no-argument constructor, so the result
        // is never null for null or empty strings; each single-object parser below follows the
        // same pattern.
        if (TextUtils.isEmpty(jsonString)) {
            return new MyUserDetail();
        } else {
            // For a non-generic type the TypeToken captures the plain class, so this gives the
            // same type as passing MyUserDetail.class.
            Type type = new TypeToken<MyUserDetail>() {}.getType();
            return ApiClientFactory.getInstance().getJson().deserialize(jsonString, type);
        }
    }

    public static Pos parsePos(String jsonString) {

        Timber.i("pos >>> jsonString = %s", jsonString);

        if (TextUtils.isEmpty(jsonString)) {
            return new Pos();
        } else {
            Type type = new TypeToken<Pos>() {}.getType();
            return ApiClientFactory.getInstance().getJson().deserialize(jsonString, type);
        }
    }

    public static ResBodySearchMapServicesCollection390 parseResBodySearchMapServicesCollection390(String jsonString) {

        Timber.i("resBodySearchMapServicesCollection390 >>> jsonString = %s", jsonString);

        if (TextUtils.isEmpty(jsonString)) {
            return new ResBodySearchMapServicesCollection390();
        } else {
            Type type = new TypeToken<ResBodySearchMapServicesCollection390>() {}.getType();
            return ApiClientFactory.getInstance().getJson().deserialize(jsonString, type);
        }
    }

    public static ResDataGetOrgTags parseResDataGetOrgTags(String jsonString) {

        Timber.i("resDataGetOrgTags >>> jsonString = %s", jsonString);

        if (TextUtils.isEmpty(jsonString)) {
            return new ResDataGetOrgTags();
        } else {
            Type type = new TypeToken<ResDataGetOrgTags>() {}.getType();
            return ApiClientFactory.getInstance().getJson().deserialize(jsonString, type);
        }
    }

    public static ResDataICONIOSGetMapIcon parseResDataIconIosGetMapIcon(String jsonString) {

        Timber.i("resDataICONIOSGetMapIcon >>> jsonString = %s", jsonString);

        if (TextUtils.isEmpty(jsonString)) {
            return new ResDataICONIOSGetMapIcon();
        } else {
            Type type = new TypeToken<ResDataICONIOSGetMapIcon>() {}.getType();
            return ApiClientFactory.getInstance().getJson().deserialize(jsonString, type);
        }
    }

    public static ServicePointDef parseServicePointDef(String jsonString) {

        Timber.i("servicePoint >>> jsonString = %s", jsonString);

        if (TextUtils.isEmpty(jsonString)) {
            return new ServicePointDef();
        } else {
            Type type = new TypeToken<ServicePointDef>() {}.getType();
            return ApiClientFactory.getInstance().getJson().deserialize(jsonString, type);
        }
    }

    public static ServicePointActivity parseServicePointActivity(String jsonString) {

        Timber.i("servicePointActivity >>> jsonString = %s", jsonString);

        if (TextUtils.isEmpty(jsonString)) {
            return new ServicePointActivity();
        } else {
            Type type = new TypeToken<ServicePointActivity>() {}.getType();
            return ApiClientFactory.getInstance().getJson().deserialize(jsonString, type);
        }
    }

    public static ShareMediaInfo parseShareMediaInfo(String jsonString) {

        // Only a fixed marker is logged here, not the input text as most other parsers do.
        Timber.i("shareMediaInfo >>> ");

        if (TextUtils.isEmpty(jsonString)) {
            return new ShareMediaInfo();
        } else {
            Type type = new TypeToken<ShareMediaInfo>() {}.getType();
            return ApiClientFactory.getInstance().getJson().deserialize(jsonString, type);
        }
    }

    public static List<ShareMediaInfo> parseShareMediaInfoList(String jsonString) {

        // Also logs only a marker; blank input gives an empty ArrayList, and any other input is
        // read as a JSON array of ShareMediaInfo objects.
        Timber.i("shareMediaInfos >>> ");

        if (TextUtils.isEmpty(jsonString)) {
            return new ArrayList<>();
        } else {
            Type type = new TypeToken<List<ShareMediaInfo>>() {}.getType();
            return ApiClientFactory.getInstance().getJson().deserialize(jsonString, type);
        }
    }

    public static ShareMediaMsgDef parseShareMediaMsgDef(String jsonString) {

        Timber.i("ShareMediaMsg >>> jsonString = %s", jsonString);

        if (TextUtils.isEmpty(jsonString)) {
            return new ShareMediaMsgDef();
        } else {
            Type type = new TypeToken<ShareMediaMsgDef>() {}.getType();
            return ApiClientFactory.getInstance().getJson().deserialize(jsonString, type);
        }
    }

    public static UrlDetail parseUrlDetail(String jsonString) {

        Timber.i("urlDetail >>> jsonString = %s", jsonString);

        // Same rule as the other parsers: null or "" gives a new UrlDetail, and anything else goes
        // to the shared deserializer.
        if (TextUtils.isEmpty(jsonString)) {
            return new UrlDetail();
        } else {
            Type type = new TypeToken<UrlDetail>() {}.getType();
            return ApiClientFactory.getInstance().getJson().deserialize(jsonString, type);
        }
    }
}
