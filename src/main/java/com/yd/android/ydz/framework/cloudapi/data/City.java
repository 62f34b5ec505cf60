/*
 * Serializable Gson model of a city with id, Chinese and English names and photo, changeable
 * through setters. Equality and hashing depend on the id alone.
 */
package com.yd.android.ydz.framework.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class City implements Serializable {

    @SerializedName("_id")
    private long mId;

    @SerializedName("cn_name")
    private String mCnName;

    @SerializedName("en_name")
    private String mEnName;

    @SerializedName("photo")
    private String mPhoto;

    public City() {
    }

    public long getId() {
        return mId;
    }

    public String getCnName() {
        return mCnName;
    }

    public String getEnName() {
        return mEnName;
    }

    public String getPhoto() {
        return mPhoto;
    }

    public void setId(long id) {
        mId = id;
    }

    public void setCnName(String cnName) {
        mCnName = cnName;
    }

    public void setEnName(String enName) {
        mEnName = enName;
    }

    public void setPhoto(String photo) {
        mPhoto = photo;
    }

    /**
     * Returns the Chinese name, which is null if it was never set.
     */
    @Override
    public String toString() {
        return mCnName;
    }

    /**
     * Two cities are equal when they are of the same class and share an id, even if their names or
     * photos differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        City city = (City) o;

        if (mId != city.mId) return false;

        return true;
    }

    /**
     * Folds the 64-bit id into 32 bits by xoring its high and low halves, e.g. id 5 hashes to 5,
     * which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        return (int) (mId ^ (mId >>> 32));
    }
}
