/*
 * Adapts FuzzyUserIntroFragment.createUserZipper to RxJava's three-argument Func3. The user, group
 * list and find list results can then be merged into one object by an operator that takes a Func3.
 */
package com.yd.android.ydz.fragment.userintro;

import com.yd.android.ydz.framework.cloudapi.result.FindInfoListResult;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoListResult;
import com.yd.android.ydz.framework.cloudapi.result.UserResult;

import rx.functions.Func3;

/**
 * Combines the user, group list and find list results through {@link FuzzyUserIntroFragment}.
 */
final class UserInfoCombiner implements Func3<UserResult, GroupInfoListResult, FindInfoListResult, Object> {
    /**
     * A single shared instance is enough because call holds no state and forwards to a static
     * method.
     */
    private static final UserInfoCombiner instance = new UserInfoCombiner();

    private UserInfoCombiner() {
    }

    public static Func3<UserResult, GroupInfoListResult, FindInfoListResult, Object> getInstance() {
        return instance;
    }

    @Override
    public Object call(UserResult userResult, GroupInfoListResult groupInfoListResult, FindInfoListResult findInfoListResult) {
        // The three results are passed on in the order received, and the returned Object is
        // whatever createUserZipper builds.
        return FuzzyUserIntroFragment.createUserZipper(userResult, groupInfoListResult, findInfoListResult);
    }
}
