/*
 * Hands a fetch result to MeGeekIntroFragment by casting it to CommentListResult and passing it to
 * updateCommentResult. The fragment is held in a final field for the callback's whole lifetime.
 */
package com.yd.android.ydz.fragment.userintro;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.CommentListResult;

final class CommentResultCallback implements DataFetcher.ResultCallback
{
    private final MeGeekIntroFragment introFragment;

    private CommentResultCallback(MeGeekIntroFragment introFragment)
    {
        this.introFragment = introFragment;
    }

    public static DataFetcher.ResultCallback create(MeGeekIntroFragment introFragment)
    {
        return new CommentResultCallback(introFragment);
    }

    @Override
    public void onResult(Object result)
    {
        introFragment.updateCommentResult((CommentListResult)result);
    }
}
