/*
 * Hands an ask-to-join result from a DataFetcher to the group home fragment, which does all the
 * handling; this class only casts the object and forwards it.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;

final class GroupHomeAskJoinCallback implements DataFetcher.ResultCallback {

    private final GroupHomeV3Fragment fragment;


    private GroupHomeAskJoinCallback(final GroupHomeV3Fragment fragment) {
        this.fragment = fragment;
    }


    public static DataFetcher.ResultCallback create(final GroupHomeV3Fragment fragment) {
        return new GroupHomeAskJoinCallback(fragment);
    }


    @Override
    public void onResult(Object obj) {
        // The cast expects a BaseResult; an object of any other type throws ClassCastException
        // before the fragment sees it.
        fragment.updateAskJoin((BaseResult) obj);
    }

}
