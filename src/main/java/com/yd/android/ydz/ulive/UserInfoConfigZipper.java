/*
 * Combines a live user info result and a diamond pay config list result into one Pair as an RxJava
 * two-argument function.
 */
package com.yd.android.ydz.ulive;

import android.support.v4.util.Pair;

import com.yd.android.ydz.framework.cloudapi.result.DiamondPayConfigListResult;
import com.yd.android.ydz.framework.cloudapi.result.LiveUserInfoResult;

import rx.functions.Func2;

final class UserInfoConfigZipper implements Func2<LiveUserInfoResult, DiamondPayConfigListResult, Pair<LiveUserInfoResult, DiamondPayConfigListResult>> {

    /**
     * Holds no state, so one eagerly created instance is shared by all callers.
     */
    private static final UserInfoConfigZipper instance = new UserInfoConfigZipper();

    private UserInfoConfigZipper() {
        
    }

    public static Func2<LiveUserInfoResult, DiamondPayConfigListResult, Pair<LiveUserInfoResult, DiamondPayConfigListResult>> getInstance() {
        return instance;
    }

    @Override
    public Pair<LiveUserInfoResult, DiamondPayConfigListResult> call(LiveUserInfoResult liveUserInfoResult, DiamondPayConfigListResult diamondPayConfigListResult) {
        // The user info becomes the pair's first element and the config list its second.
        return Pair.create(liveUserInfoResult, diamondPayConfigListResult);
    }
}
