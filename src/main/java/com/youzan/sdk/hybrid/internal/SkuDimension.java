/*
 * Models one SKU dimension parsed from a JSON object: its integer id, its description, and a list
 * of SkuValue entries built from the object's values map. Each value also carries the parent
 * dimension's id and description. Equality and hashing use only the id, so dimensions with the
 * same id are equal even if their descriptions or values differ. toString returns the description.
 */
package com.youzan.sdk.hybrid.internal;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

final class SkuDimension {

    //region :Public Fields
    public int kid;

    public String kDesc;

    public List<SkuValue> values;
    //endregion

    public SkuDimension(int id, String desc) {
        kid = id;
        kDesc = desc;
    }

    /**
     * Copies only the id and description from the value; values stays null.
     */
    public SkuDimension(SkuValue sample) {
        this.kid = sample.kid;
        this.kDesc = sample.kDesc;
    }

    public SkuDimension(JSONObject dimension) {
        // A null object leaves kid at 0 and kDesc and values null.
        if (dimension == null) {
            return;
        }

        kid = dimension.optInt("k_id");
        kDesc = dimension.optString("k");
        //是否存在规格属性
        JSONObject kValues = dimension.optJSONObject("values");
        // values stays null when the object has no values map, but becomes an empty list when the
        // map exists with no entries.
        if (kValues != null) {
            //存在规格属性
            values = new LinkedList<>();
            //获取所有的 k_s
            Iterator<String> k_s = kValues.keys();
            while (k_s.hasNext()) {
                try {
                    String kSID = k_s.next();
                    // A key such as "12" gives value id 12, which is paired with the string stored
                    // under that key.
                    int kvID = Integer.valueOf(kSID);
                    String kvDesc = kValues.optString(kSID);
                    values.add(new SkuValue(kid, kDesc, kvID, kvDesc));
                } catch (NumberFormatException ignore) {
                    //属性值的键非整数
                }
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || SkuDimension.class != o.getClass()) {
            return false;
        }
        SkuDimension that = (SkuDimension) o;
        return kid == that.kid;
    }

    @Override
    public int hashCode() {
        return kid;
    }

    @Override
    public String toString() {
        return kDesc;
    }

}
