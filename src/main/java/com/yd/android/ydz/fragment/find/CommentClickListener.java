/*
 * Forwards each click from the views it is set on to the inner comment fragment's onFindClick. The
 * clicked view is passed on unchanged, so that one handler can tell the views apart.
 */
package com.yd.android.ydz.fragment.find;

import android.view.View;


final class CommentClickListener implements View.OnClickListener {
    private final FindDetailCommentFragment.InnerFindDetailCommentFragment fragment;

    private CommentClickListener(FindDetailCommentFragment.InnerFindDetailCommentFragment innerFindDetailCommentFragment) {
        this.fragment = innerFindDetailCommentFragment;
    }

    public static View.OnClickListener of(FindDetailCommentFragment.InnerFindDetailCommentFragment innerFindDetailCommentFragment) {
        return new CommentClickListener(innerFindDetailCommentFragment);
    }

    /**
     * Builds the same listener as of(), but it is private, so only this class can call it.
     */
    private static View.OnClickListener create(FindDetailCommentFragment.InnerFindDetailCommentFragment innerFindDetailCommentFragment) {
        return new CommentClickListener(innerFindDetailCommentFragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onFindClick(view);
    }
}
