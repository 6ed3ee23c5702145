package com.youth.weibang.api2;

/**
 * Collection (favourites) requests.
 */
public class CollectApi {

    /** Uploads a file to be kept in the user's collection; the answer comes as WB_UPLOAD_RES_API. */
    public static void uploadRes(String myUid, String resId, int count, String type, String name, String data,
                                 String path, String tag, android.content.ContentValues extra) {
        OrgApi.requestWithValues(myUid, resId, count, type, name, data, path, tag, extra);
    }
}
