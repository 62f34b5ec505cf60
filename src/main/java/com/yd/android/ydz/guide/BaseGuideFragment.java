/*
 * Shows a full-screen, frameless dialog that walks through a list of guide images, one per tap.
 * The caller supplies the steps with setData before the view is created. onViewCreated then
 * dismisses at once if the list is null or empty, or else shows the first step. showGuide reads
 * the step at mIndex and moves the single ImageView with margins so that the image's anchor point
 * lands on the centre of the step's bounds. Each tap raises mIndex and either shows the next step
 * or dismisses the dialog.
 */
package com.yd.android.ydz.guide;

import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yd.android.common.util.DisplayUtils;

import java.util.List;

public class BaseGuideFragment extends DialogFragment {

    private ImageView mImageView;
    /**
     * Index of the step on screen; starts at 0 and only grows.
     */
    private int mIndex;
    private List<GuideStep> mDataList;

    // Advances to the next guide step on each tap, closing after the last one.
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mIndex++;
            if (mIndex < mDataList.size()) {
                showGuide();
            } else {
                dismissAllowingStateLoss();
            }
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style is set before the Dialog is built so that getTheme returns the translucent,
        // untitled theme.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
        return new Dialog(getActivity(), getTheme());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The FrameLayout root lets the image be placed at absolute positions through its left and
        // top margins.
        FrameLayout frameLayout = new FrameLayout(inflater.getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(layoutParams);
        frameLayout.setBackgroundColor(0xFF000000);

        mImageView = new ImageView(inflater.getContext());
        // The 10dp minimum size with a green background keeps a visible, tappable box even before
        // an image is set.
        mImageView.setMinimumHeight(DisplayUtils.dipToPx(10));
        mImageView.setMinimumWidth(DisplayUtils.dipToPx(10));
        mImageView.setBackgroundColor(0xFF00FF00);
        FrameLayout.LayoutParams glp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        frameLayout.addView(mImageView, glp);

        mImageView.setOnClickListener(mOnClickListener);
        return frameLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mDataList == null || mDataList.isEmpty()) {
            dismissAllowingStateLoss();
            return;
        }
        showGuide();
    }

    // Places the current step's image at the center of its target area.
    private void showGuide() {
        GuideStep step = mDataList.get(mIndex);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mImageView.getLayoutParams();
        Point point = step.getCenter();
        Point anchor = step.getAnchor();
        // Margins place the image's anchor at the point; bounds (0,0,200,100) put it at
        // (100,50).
        layoutParams.leftMargin = point.x - anchor.x;
        layoutParams.topMargin = point.y - anchor.y;
        mImageView.setImageResource(step.getImageResId());

        mImageView.setLayoutParams(layoutParams);
    }

    /**
     * Must be called before the view is created, or the dialog closes at once; returns this for
     * chaining.
     */
    public BaseGuideFragment setData(List<GuideStep> data) {
        mDataList = data;
        return this;
    }

}
