/*
 * Hosts a popup screen on a black background: it inflates a fixed frame with a title and a close
 * control, then asks subclasses for an optional middle view and places it inside the frame's
 * middle container. onCreateContentView is final, so subclasses customise only through
 * onCreateMiddleView and setTitle.
 */
package com.yd.android.ydz.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.android.common.util.ViewUtils;
import com.yd.android.ydz.R;

public class BasePopupBlackWithTitleFragment extends BaseBlackBkgFragment {
    private TextView mTvTitle;
    private ViewGroup mVgMiddleContainer;

    @Override
    protected final View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View contentView = inflater.inflate(R.layout.base_popup_black_with_title, container, false);
        mTvTitle = ViewUtils.getTextView(contentView, R.id.tv_title);
        ViewUtils.getView(contentView, R.id.tv_close).setOnClickListener(this::onCloseClicked);
        mVgMiddleContainer = ViewUtils.getViewGroup(contentView, R.id.layout_middle_container);
        // The middle view is built with the container as its parent for layout parameters, then
        // added here, so a subclass should inflate with attach set to false to avoid adding it
        // twice.
        final View middleView = onCreateMiddleView(inflater, mVgMiddleContainer, savedInstanceState);
        if (middleView != null) {
            mVgMiddleContainer.addView(middleView);
        }
        return contentView;
    }

    final void onCloseClicked(View v) {
        finish();
    }

    /**
     * Returning null, the default, leaves the middle container empty.
     */
    protected View onCreateMiddleView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected void setTitle(String title) {
        // Calls made before the content view exists find mTvTitle null and are ignored, so the
        // title is not applied later.
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }
}
