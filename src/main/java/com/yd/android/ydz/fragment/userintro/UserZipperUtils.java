/*
 * Stores and reads a UserZipperData in fragment arguments under one fixed key. It also holds the
 * process-wide comment category lists: a cached list set from outside and a fixed default of four
 * categories.
 */
package com.yd.android.ydz.fragment.userintro;

import android.os.Bundle;

import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.cloudapi.data.CommentCategoryItem;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class UserZipperUtils {
    private static final String userZipperKey = "key_user_zipper";

    /**
     * Static, so every holder in the process shares it. It stays null until setCachedCategories
     * runs, and GeekUserIntroHolder uses the defaults while it is null.
     */
    private static ArrayList<CommentCategoryItem> cachedCategoryList;

    /**
     * getDefaultCategories returns this same mutable instance, so any caller that modifies it
     * changes the defaults for everyone.
     */
    private static ArrayList<CommentCategoryItem> defaultCategoryList =
            new ArrayList<CommentCategoryItem>(
                    Arrays.asList(new CommentCategoryItem(1, GlobalType.MEMBER, "行程规划", 1),
                                    new CommentCategoryItem(2, GlobalType.MEMBER, "带队组织", 2),
                                    new CommentCategoryItem(3, GlobalType.MEMBER, "态度人品", 3),
                                    new CommentCategoryItem(4, GlobalType.MEMBER, "客服响应", 4)));

    public static Bundle createArguments(UserZipperData data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(userZipperKey, data);
        return bundle;
    }

    public static UserZipperData getUserZipper(BaseFragment fragment) {
        Bundle bundle = fragment.getArguments();
        // Returns null when the fragment has no arguments or nothing is stored under the key.
        return bundle == null ? null : (UserZipperData) bundle.getSerializable(userZipperKey);
    }

    public static ArrayList<CommentCategoryItem> getCachedCategories() {
        return cachedCategoryList;
    }

    /**
     * Sorts the given list in place by its natural order, so the caller's list is reordered too. A
     * null list throws NullPointerException.
     */
    public static void setCachedCategories(ArrayList<CommentCategoryItem> categories) {
        cachedCategoryList = categories;
        Collections.sort(cachedCategoryList);
    }

    public static ArrayList<CommentCategoryItem> getDefaultCategories() {
        return defaultCategoryList;
    }
}
