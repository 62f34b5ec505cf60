package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;

/**
 * Supplier that reaches AdjustDateDestinationFragment$2$2 through its static access$3600 method,
 * passing the owner and the view holder captured at creation.
 */
final class DayCountLoader2 implements DataFetcher.ResultSupplier {
    private final AdjustDateDestinationFragment$2$2 owner;
    private final AdjustDateDestinationFragment.DestinationViewHolder holder;

    private DayCountLoader2(AdjustDateDestinationFragment$2$2 owner, AdjustDateDestinationFragment.DestinationViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    public static DataFetcher.ResultSupplier create(AdjustDateDestinationFragment$2$2 owner, AdjustDateDestinationFragment.DestinationViewHolder holder) {
        return  new DayCountLoader2(owner, holder);
    }

    private static DataFetcher.ResultSupplier newInstance(AdjustDateDestinationFragment$2$2 owner, AdjustDateDestinationFragment.DestinationViewHolder holder) {
        return  new DayCountLoader2(owner, holder);
    }

    @Override
    public Object produce() {
        // The holder is the reference captured at creation. Its contents are read when produce()
        // runs, not when this object was made.
        return AdjustDateDestinationFragment$2$2.access$3600(this.owner, this.holder);
    }
}
