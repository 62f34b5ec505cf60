/*
 * Holds startup configuration read by Gson, mapping the JSON keys alert and attr, and the nested
 * object's type, tid, aid and cid, onto read-only getters.
 */
package com.yd.android.ydz.activity;

import com.google.gson.annotations.SerializedName;

/**
 * Startup config.
 *
 */
public class StartupConfig {
    @SerializedName("alert")
    private String alert;

    @SerializedName("attr")
    private AttrInfo attr;

    public String getAlert() {
        return alert;
    }

    public AttrInfo getAttr() {
        return attr;
    }

    /**
     * Attribute info.
     *
     */
    public static class AttrInfo {
        /**
         * An int field stays 0 when its key is missing from the JSON, while the object fields
         * alert and attr stay null.
         */
        @SerializedName("type")
        private int type;
        @SerializedName("tid")
        private int tid;
        @SerializedName("aid")
        private int aid;
        @SerializedName("cid")
        private int cid;

        public int getAid() {
            return aid;
        }

        public int getCid() {
            return cid;
        }

        public int getTid() {
            return tid;
        }

        public int getType() {
            return type;
        }
    }
}
