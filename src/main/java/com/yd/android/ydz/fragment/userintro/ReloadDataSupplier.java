/*
 * Produces fetch data by calling NormalUserIntroFragment.fetchPhotoList with a page number fixed
 * at creation, so each page needs its own supplier.
 */
package com.yd.android.ydz.fragment.userintro;

import com.yd.android.common.DataFetcher;

final class ReloadDataSupplier implements DataFetcher.ResultSupplier
{
    private final NormalUserIntroFragment introFragment;
    private final int pageNo;

    private ReloadDataSupplier(NormalUserIntroFragment introFragment, int pageNo)
    {
        this.introFragment = introFragment;
        this.pageNo = pageNo;
    }

    public static DataFetcher.ResultSupplier create(NormalUserIntroFragment introFragment, int pageNo)
    {
        return new ReloadDataSupplier(introFragment, pageNo);
    }

    @Override
    public Object produce()
    {
        return introFragment.fetchPhotoList(pageNo);
    }
}
