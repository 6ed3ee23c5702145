package com.youth.weibang.swagger.model;

import com.example.weibang.swaggerclient.model.RtError;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The reply of the map services search (version 390), read with Gson: an error, the client's
 * command id, and data holding the services found, a sync tag for the next page, a summary and
 * how to show them.
 */
public class ResBodySearchMapServicesCollection390 implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("error")
    private RtError error = null;

    @SerializedName("client_cmd_id")
    private String clientCmdId = "";

    @SerializedName("data")
    private Data data = null;

    public RtError getError() {
        return error;
    }

    public void setError(RtError error) {
        this.error = error;
    }

    public String getClientCmdId() {
        return clientCmdId;
    }

    public void setClientCmdId(String clientCmdId) {
        this.clientCmdId = clientCmdId;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /** One page of services found, with the tag that asks for the next page. */
    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        @SerializedName("mapServices")
        private List<MapServiceDef> mapServices = new ArrayList<>();

        @SerializedName("syncTag")
        private String syncTag = null;

        @SerializedName("resDesc")
        private String resDesc = null;

        @SerializedName("showMapType")
        private String showMapType = null;

        @SerializedName("clearOldAll")
        private int clearOldAll = 0;

        public List<MapServiceDef> getMapServices() {
            return mapServices;
        }

        public void setMapServices(List<MapServiceDef> mapServices) {
            this.mapServices = mapServices;
        }

        public String getSyncTag() {
            return syncTag;
        }

        public void setSyncTag(String syncTag) {
            this.syncTag = syncTag;
        }

        /** How the map shows the services (MapServiceActivity2.MapShowType value). */
        public String getShowMapType() {
            return showMapType;
        }

        public void setShowMapType(String showMapType) {
            this.showMapType = showMapType;
        }

        /** Non-zero when the points shown so far are to be dropped before these are added. */
        public int getClearOldAll() {
            return clearOldAll;
        }

        public void setClearOldAll(int clearOldAll) {
            this.clearOldAll = clearOldAll;
        }

        public String getResDesc() {
            return resDesc;
        }

        public void setResDesc(String resDesc) {
            this.resDesc = resDesc;
        }
    }
}
