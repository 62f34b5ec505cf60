/*
 * Produces the comment category result for DataFetcher by calling the static
 * GeekUserIntroFragment.fetchCommentCategories.
 */
package com.yd.android.ydz.fragment.userintro;

import com.yd.android.common.DataFetcher;

/**
 * Supplies the comment category request result of {@link GeekUserIntroFragment}.
 */
final class GeekCategorySupplier implements DataFetcher.ResultSupplier {
    private static final GeekCategorySupplier instance = new GeekCategorySupplier();

    private GeekCategorySupplier() {
    }

    /**
     * Returns the single stateless shared instance instead of creating a new supplier.
     */
    public static DataFetcher.ResultSupplier getInstance() {
        return instance;
    }

    @Override
    public Object produce() {
        return GeekUserIntroFragment.fetchCommentCategories();
    }
}
