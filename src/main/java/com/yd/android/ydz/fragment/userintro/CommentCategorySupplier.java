/*
 * A single shared supplier whose produce call runs the blocking member comment category request.
 * DataFetcher passes its return value to CommentCategoryConsumer.
 */
package com.yd.android.ydz.fragment.userintro;

import com.yd.android.common.DataFetcher;

/**
 * 获取评价分类列表，参见 {@link CommentCategoryConsumer}
 */
final class CommentCategorySupplier implements DataFetcher.ResultSupplier {

    /**
     * It holds no state, so one instance serves every fragment.
     */
    private static final CommentCategorySupplier INSTANCE = new CommentCategorySupplier();

    private CommentCategorySupplier() {
        super();
    }

    public static DataFetcher.ResultSupplier getInstance() {
        return INSTANCE;
    }

    @Override
    public Object produce() {
        return OtherBaseUserIntroFragment.fetchCommentCategories();
    }
}
