/*
 * Public nullable fields that a caller fills before sending a profile edit; hasChanges reports
 * whether any of them was set.
 */
package com.yd.android.ydz.framework.cloudapi.model;

import com.yd.android.ydz.framework.cloudapi.data.Cover;

import java.util.List;

/**
 * The changes to the user's profile (UserApi.editorInfo); a field left null is not sent.
 */
public class ModifyUserRequest {

    public String nickname;

    public Integer sex;

    public String currentCity;

    public Long birthday;

    public String tweet;

    public String profession;

    public String affective;

    public String personalTag;

    public String dreamPlace;

    public Integer constellation;

    public String picUrl;

    public List<Cover> coverList;

    /**
     * True as soon as any field is non-null, even an empty string or an empty cover list; false
     * only when all twelve are null, as on a fresh instance.
     */
    public boolean hasChanges() {
        return nickname != null || sex != null || currentCity != null || birthday != null
                || tweet != null || profession != null || affective != null || personalTag != null
                || dreamPlace != null || constellation != null || picUrl != null || coverList != null;
    }
}
