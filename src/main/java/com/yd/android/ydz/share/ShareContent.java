/*
 * Serializable value object for one share, so it can go into an Intent or Bundle as an extra.
 * Type, description, link and title are fixed at construction, while the image, the thumbnail and
 * the native-share flag have setters. The icon, group, live and owner fields are package-private,
 * and ShareContentFactory fills them. ShareSelectV2Dialog reads the type and the owner to decide
 * which targets to offer.
 */
package com.yd.android.ydz.share;

import java.io.Serializable;

/**
 * 分享内容: what ShareMainActivity hands to a platform or a chat. ShareContentFactory builds it
 * from the app's data.
 */
public class ShareContent implements Serializable {

    /** 分享类型. Receivers of the share broadcast get the ordinal. */
    public enum ShareType {
        /**
         * Receivers get the ordinal, so reordering or inserting constants changes the numbers they
         * receive.
         */
        GROUP, FIND, LIVING, H5, APP
    }

    private final ShareType mType;
    private final String mDesc;
    private final String mLink;
    private final String mTitle;
    private String mImagePath;
    private String mThumbPath;
    /**
     * fromAppDefault sets this to the launcher icon.
     */
    int mIconRes;
    private boolean mUseNativeShare;
    long mGroupId;
    /**
     * fromGroupInfo sets this to true together with mGroupId.
     */
    boolean mGroupShare;
    long mLiveId;
    /** The user whose content this is; 0 when it is nobody's (a page, the app). */
    long mOwnerId;

    public ShareContent(ShareType type, String desc, String link, String title) {
        mType = type;
        mDesc = desc;
        mLink = link;
        mTitle = title;
    }

    public ShareType getType() {
        return mType;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getLink() {
        return mLink;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public String getThumbPath() {
        return mThumbPath;
    }

    public void setThumbPath(String thumbPath) {
        mThumbPath = thumbPath;
    }

    public int getIconRes() {
        return mIconRes;
    }

    public boolean isUseNativeShare() {
        return mUseNativeShare;
    }

    public void setUseNativeShare(boolean useNativeShare) {
        mUseNativeShare = useNativeShare;
    }

    public long getGroupId() {
        return mGroupId;
    }

    public boolean isGroupShare() {
        return mGroupShare;
    }

    public long getLiveId() {
        return mLiveId;
    }

    public long getOwnerId() {
        return mOwnerId;
    }
}
