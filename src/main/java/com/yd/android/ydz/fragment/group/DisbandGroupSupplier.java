/*
 * Hands the disband-group work to the fetch machinery: create captures the GroupSettingFragment,
 * and produce calls its loadDisbandGroup when the fetcher runs the supplier.
 */
package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;

/**
 * Supplier whose produce() returns whatever the fragment's loadDisbandGroup returns as the
 * fetch result.
 */
final class DisbandGroupSupplier implements DataFetcher.ResultSupplier {

    /**
     * Held by a strong final reference, so the fragment stays reachable for as long as this
     * supplier is.
     */
    private final GroupSettingFragment fragment;

    private DisbandGroupSupplier(GroupSettingFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultSupplier create(GroupSettingFragment fragment) {
        return new DisbandGroupSupplier(fragment);
    }

    private static DataFetcher.ResultSupplier createInternal(GroupSettingFragment fragment) {
        return new DisbandGroupSupplier(fragment);
    }

    @Override
    public Object produce() {
        return fragment.loadDisbandGroup();
    }
}
