/*
 * Provides a stateless supplier shared as a single instance. getInstance() always returns the same
 * object, and its produce() calls the static loadCommentCategories, so no fragment is held.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;

final class GeekStarCommentLoadSupplier implements DataFetcher.ResultSupplier {

    private static final GeekStarCommentLoadSupplier INSTANCE = new GeekStarCommentLoadSupplier();

    private GeekStarCommentLoadSupplier() {
    }

    public static DataFetcher.ResultSupplier getInstance() {
        return INSTANCE;
    }

    @Override
    public Object produce() {
        return GeekStarCommentFragment.loadCommentCategories();
    }

}
