/*
 * Hands a fetch result to NormalUserIntroFragment.updateListPhoto after casting it to
 * PhotoListResult.
 */
package com.yd.android.ydz.fragment.userintro;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.PhotoListResult;

final class PhotoListResultCallback implements DataFetcher.ResultCallback
{
    private final NormalUserIntroFragment introFragment;

    private PhotoListResultCallback(NormalUserIntroFragment introFragment)
    {
        this.introFragment = introFragment;
    }

    public static DataFetcher.ResultCallback create(NormalUserIntroFragment introFragment)
    {
        return new PhotoListResultCallback(introFragment);
    }

    @Override
    public void onResult(Object objectResult)
    {
        introFragment.updateListPhoto((PhotoListResult)objectResult);
    }
}
