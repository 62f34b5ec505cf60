/*
 * Hands a fetched result to the fragment's updateSendComment after casting it to IdUrlMsgResult.
 * of() binds each callback to one fragment, and a result of any other type makes the cast throw
 * ClassCastException.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;

final class GeekStarCommentSendCallback implements DataFetcher.ResultCallback {

    private final GeekStarCommentFragment fragment;

    private GeekStarCommentSendCallback(GeekStarCommentFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback of(GeekStarCommentFragment fragment) {
        return new GeekStarCommentSendCallback(
                fragment);
    }

    @Override
    public void onResult(Object result) {
        fragment.updateSendComment((IdUrlMsgResult) result);
    }

}
