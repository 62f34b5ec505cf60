package com.yd.android.ydz.fragment.userintro;

import com.yd.android.common.DataFetcher;

final class ReloadDataSupplier implements DataFetcher.ResultSupplier
{
    private final NormalUserIntroFragment introFragment;
    private final int position;

    private ReloadDataSupplier(NormalUserIntroFragment introFragment, int position)
    {
        this.introFragment = introFragment;
        this.position = position;
    }

    public static DataFetcher.ResultSupplier create(NormalUserIntroFragment introFragment, int position)
    {
        return new ReloadDataSupplier(introFragment, position);
    }

    @Override
    public Object produce()
    {
        return introFragment.fetchPhotoList(position);
    }
}
