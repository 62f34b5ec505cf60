/*
 * Bundles a user with their group list and find list results, so the three travel together as one
 * Serializable fragment argument through UserZipperUtils.
 */
package com.yd.android.ydz.fragment.userintro;

import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.result.FindInfoListResult;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoListResult;

import java.io.Serializable;

public class UserZipperData implements Serializable {
    public User user;
    public GroupInfoListResult groupInfoList;
    public FindInfoListResult findInfoList;
}
