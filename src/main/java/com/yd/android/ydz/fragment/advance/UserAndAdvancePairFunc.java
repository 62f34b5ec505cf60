/*
 * Stateless Func2 that packs a LiveUserInfoResult and an AdvanceDetailResult into one Pair, used
 * by AdvanceAskFragment as the zipWith combiner. Because it holds no state, a single shared
 * instance is handed out.
 */
package com.yd.android.ydz.fragment.advance;

import android.support.v4.util.Pair;

import com.yd.android.ydz.framework.cloudapi.result.AdvanceDetailResult;
import com.yd.android.ydz.framework.cloudapi.result.LiveUserInfoResult;

import rx.functions.Func2;

final class UserAndAdvancePairFunc implements Func2<LiveUserInfoResult,
        AdvanceDetailResult, Pair<LiveUserInfoResult, AdvanceDetailResult>> {

    private static final UserAndAdvancePairFunc INSTANCE = new UserAndAdvancePairFunc();

    private UserAndAdvancePairFunc() {
    }

    public static UserAndAdvancePairFunc getInstance() {
        return INSTANCE;
    }

    @Override
    public Pair<LiveUserInfoResult, AdvanceDetailResult> call(LiveUserInfoResult liveUserInfoResult,
                                                              AdvanceDetailResult advanceDetailResult) {
        // Both values are packed without checks, in the order user info first, detail second.
        return Pair.create(liveUserInfoResult, advanceDetailResult);
    }
}
