/*
 * Keeps the location attached to a chat message in table pos_msg_list: coordinates, city, address,
 * a map zoom and an image URL, tied to the message by guid, id and type. A position for an
 * outgoing message is built by newInsDef and then stored by save with its guid. For a received
 * message, saveOfMsg reads its pos object and calls save itself. Reads go through findAllByWhere,
 * which turns a failed or null query into an empty list. The two lookups return the first match on
 * guid or id together with the type.
 */
package com.youth.weibang.def;

import android.text.TextUtils;
import com.youth.weibang.event.DbHelper;
import com.youth.weibang.util.JsonUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;
import net.tsz.afinal.db.sqlite.DbModel;
import org.json.JSONArray;
import org.json.JSONObject;
import timber.log.Timber;

@Table(name = "pos_msg_list")
public class PosMsgDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String address = "";
    private String addressTitle = "";
    private String cityId = "";
    private String cityName = "";
    private long createTime = 0;
    private String imageUrl = "";
    /**
     * Boxed and null until set, unlike the other fields. saveOfMsg leaves both null when gps has
     * fewer than two entries, so unboxing the getters' result can throw.
     */
    private Double latitude;
    private Double longitude;
    private String msgGuid = "";
    private String msgId = "";
    private int msgType = 0;
    /**
     * Held as text: newInsDef turns an int zoom of 15 into the string 15, and saveOfMsg copies
     * zoom_level as given.
     */
    private String zoom = "";

    public PosMsgDef() {
    }

    public static List<PosMsgDef> findAllByWhere(String where) {
        List<PosMsgDef> list = null;
        try {
            list = DbHelper.findByWhere(PosMsgDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<PosMsgDef>();
    }

    public static PosMsgDef newInsDef(double locationLat, double locationLng, String locationCityId, String locationCityName, String locationPoiName, String locationAddr, int locationZoom, String locationImgUrl) {
        // Only location fields are filled; msgGuid, msgId, msgType and createTime keep their
        // defaults until save sets the guid.
        PosMsgDef def = new PosMsgDef();
        def.setLatitude(locationLat);
        def.setLongitude(locationLng);
        def.setCityId(locationCityId);
        def.setCityName(locationCityName);
        def.setAddressTitle(locationPoiName);
        def.setAddress(locationAddr);
        def.setZoom(String.valueOf(locationZoom));
        def.setImageUrl(locationImgUrl);
        return def;
    }

    public static void saveSafelyByWhere(PosMsgDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, PosMsgDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(PosMsgDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, PosMsgDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void update(String sql) {
        // Any exception from this call reaches the caller, unlike the try-wrapped helpers.
        DbHelper.updateByKeyAuto(sql, PosMsgDef.class);
    }

    public static PosMsgDef getDbPosMsgDefByMsgGuid(String msgGuid, int msgType) {
        // msgType is an int, so it is concatenated unquoted, e.g. msgType = 2. LIMIT 1 follows the
        // condition, and the first match, else null, is returned.
        List<PosMsgDef> list = findAllByWhere("msgGuid = " + DefSql.quote(msgGuid) + " AND msgType = " + msgType + " LIMIT 1");
        return list.size() > 0 ? list.get(0) : null;
    }

    public static PosMsgDef getDbPosMsgDefByMsgId(String msgId, int msgType) {
        List<PosMsgDef> list = findAllByWhere("msgId = " + DefSql.quote(msgId) + " AND msgType = " + msgType + " LIMIT 1");
        return list.size() > 0 ? list.get(0) : null;
    }

    /** Stores the position of the message sent with this guid, in place of an earlier one. */
    public static void save(PosMsgDef def, String msgGuid) {
        if (null == def) {
            return;
        }
        // The guid is written into the def before the replace, so the stored msgGuid equals the
        // value the where clause tests.
        def.setMsgGuid(msgGuid);
        saveSafelyByWhere(def, "msgGuid = " + DefSql.quote(msgGuid));
    }

    /** Keeps the position a chat message carries under "pos", as sent ones are kept, for its row to find. */
    public static void saveOfMsg(JSONObject msg) {
        JSONObject pos = JsonUtils.optJsonObjectNull(msg, "pos");
        // A message without a pos object stores nothing.
        if (null == pos) {
            return;
        }
        PosMsgDef def = new PosMsgDef();
        def.setCityId(JsonUtils.optStringEmpty(pos, "city_id"));
        def.setCityName(JsonUtils.optStringEmpty(pos, "city_name"));
        def.setAddress(JsonUtils.optStringEmpty(pos, "address"));
        def.setAddressTitle(JsonUtils.optStringEmpty(pos, "address_title"));
        def.setCreateTime(JsonUtils.optLongZero(pos, "ct"));
        def.setImageUrl(JsonUtils.optStringEmpty(pos, "pos_image_url"));
        def.setZoom(JsonUtils.optStringEmpty(pos, "zoom_level"));
        JSONArray gps = JsonUtils.optJsonArrayNull(pos, "gps");
        // gps is read as [latitude, longitude], e.g. [30.5, 114.3] gives latitude 30.5 and
        // longitude 114.3. With fewer than two entries both stay null, and a non-numeric entry
        // becomes 0 through optDouble's fallback.
        if (null != gps && gps.length() > 1) {
            def.setLatitude(gps.optDouble(0, 0));
            def.setLongitude(gps.optDouble(1, 0));
        }
        // Message id and type come from the outer message, not from pos, and its msg_guid keys the
        // save.
        def.setMsgId(JsonUtils.optStringEmpty(msg, "msg_id"));
        def.setMsgType(JsonUtils.optIntZero(msg, "msg_type"));
        save(def, JsonUtils.optStringEmpty(msg, "msg_guid"));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressTitle() {
        return addressTitle;
    }

    public void setAddressTitle(String addressTitle) {
        this.addressTitle = addressTitle;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getMsgGuid() {
        return msgGuid;
    }

    public void setMsgGuid(String msgGuid) {
        this.msgGuid = msgGuid;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getZoom() {
        return zoom;
    }

    public void setZoom(String zoom) {
        this.zoom = zoom;
    }

}
