/*
 * A single shared callback that casts a fetched result and hands it to
 * OtherBaseUserIntroFragment.storeCommentCategories. reloadCommentCategory pairs it with
 * CommentCategorySupplier.
 */
package com.yd.android.ydz.fragment.userintro;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.CommentCategoryListResult;

/**
 * 存贮评价分类列表，参见 {@link CommentCategorySupplier}
 */
final class CommentCategoryConsumer implements DataFetcher.ResultCallback {

    private static final CommentCategoryConsumer INSTANCE = new CommentCategoryConsumer();

    private CommentCategoryConsumer() {
        super();
    }

    public static DataFetcher.ResultCallback getInstance() {
        return INSTANCE;
    }

    @Override
    public void onResult(Object data) {
        // The store method ignores a null result or an empty category list, so a failed fetch
        // leaves the cache unchanged.
        OtherBaseUserIntroFragment.storeCommentCategories((CommentCategoryListResult) data);
    }
}
