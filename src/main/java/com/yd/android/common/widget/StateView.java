/*
 * Stacks loading, failed and no-data views over a content view and shows exactly one of them for
 * the current ViewState, setting the rest to GONE. The three state views are inflated once in the
 * constructor. The content comes from setSuccessView, from setSuccessViewNotAdd, or from the first
 * other child found after inflation. Every setter ends by calling setState with the stored state
 * so that swapped-in views get the right visibility. LOADING runs a rotate animation on the
 * loading image, and any other state clears it.
 */
package com.yd.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.ResourceIds;

/**
 * 状态视图：在加载中、加载失败、无数据和内容（成功）之间切换。
 * <p>The content is the view given to {@link #setSuccessView(View)}, or else the child that a
 * layout put into this view. A click on the failed view asks the listener for a retry.</p>
 */
public class StateView extends FrameLayout {

    public enum ViewState {
        LOADING, SUCCESS, FAILED, NO_DATA
    }

    public interface OnRetryRequestListener {
        void onRetry();
    }

    private View loadingView;
    private View failedView;
    private View noDataView;
    private View successView;
    private ImageView ivLoadingAnimView;
    private TextView tvLoadingText;
    /**
     * A new view starts in LOADING, so it shows the spinner until told otherwise.
     */
    private ViewState state = ViewState.LOADING;
    private OnRetryRequestListener retryListener;

    public StateView(Context context) {
        this(context, null);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Adds the loading, failed and no-data views once, then shows the current state again.
     */
    public void initViews() {
        // The null check keeps a second call from adding the state views again; a later call only
        // re-applies the state.
        if (loadingView == null) {
            // With no root, the layout's own root params are not used; the views get match-parent
            // params when they are added below.
            loadingView = inflate(getContext(), ResourceIds.LayoutRes.loadingview_loading, null);
            ivLoadingAnimView = (ImageView) loadingView.findViewById(ResourceIds.IdRes.iv_loading_animation);
            tvLoadingText = (TextView) loadingView.findViewById(ResourceIds.IdRes.tv_loading_text);
            failedView = inflate(getContext(), ResourceIds.LayoutRes.loadingview_failed, null);
            failedView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryListener != null) {
                        retryListener.onRetry();
                    }
                }
            });
            noDataView = inflate(getContext(), ResourceIds.LayoutRes.loadingview_nodata, null);
            addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(failedView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(noDataView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Called from the constructor, this starts the rotation at once because the initial state
        // is LOADING.
        setState(state, false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A child written in the layout is the content.
        for (int i = 0; successView == null && i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != loadingView && child != failedView && child != noDataView) {
                successView = child;
            }
        }
        // Hides the newly found content unless the state is SUCCESS.
        setState(state, false);
    }

    public void setSuccessView(View view) {
        if (successView != null) {
            // Index 0 places the new content below the state views in the FrameLayout's drawing
            // order.
            removeView(successView);
        }
        successView = view;
        addView(view, 0);
        setState(state, false);
    }

    /**
     * Takes the content without adding it: the caller hands it to this view itself later.
     */
    public void setSuccessViewNotAdd(View view) {
        // Only visibility is managed here; whether the view is on screen depends on who adds it.
        successView = view;
        setState(state, false);
    }

    /**
     * Shows {@code view} instead of the no-data view.
     */
    public void setNoDataView(View view) {
        // The replacement is added last, on top of the other children.
        removeView(noDataView);
        noDataView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setState(state, false);
    }

    public void setState(ViewState state) {
        setState(state, false);
    }

    /**
     * Shows the view of {@code state} and hides the others; with {@code animate} the shown view
     * fades in.
     */
    public void setState(ViewState state, boolean animate) {
        // The fade runs only when the state really changes, so setting the same state again with
        // animate on does not fade again.
        boolean changed = this.state != state;
        this.state = state;
        show(loadingView, state == ViewState.LOADING, animate && changed);
        show(failedView, state == ViewState.FAILED, animate && changed);
        show(noDataView, state == ViewState.NO_DATA, animate && changed);
        show(successView, state == ViewState.SUCCESS, animate && changed);
        if (state == ViewState.LOADING) {
            // A fresh rotate animation is loaded on each LOADING call, which restarts the spin.
            ivLoadingAnimView.startAnimation(AnimationUtils.loadAnimation(getContext(), ResourceIds.AnimRes.rotate));
        } else {
            finishLoading();
        }
    }

    private void show(View view, boolean visible, boolean animate) {
        // The content may still be null before any content is set.
        if (view == null) {
            return;
        }
        // GONE keeps hidden views out of both drawing and measuring.
        view.setVisibility(visible ? VISIBLE : GONE);
        if (visible && animate) {
            view.startAnimation(AnimationUtils.loadAnimation(getContext(), ResourceIds.AnimRes.fade_in));
        }
    }

    /**
     * Stops the loading animation.
     */
    public void finishLoading() {
        // setState calls this for every state other than LOADING; calling it directly stops the
        // spin but leaves the loading view shown.
        ivLoadingAnimView.clearAnimation();
    }

    public void setOnRetryRequestListener(OnRetryRequestListener listener) {
        retryListener = listener;
    }

    public ImageView getIvLoadingAnimView() {
        return ivLoadingAnimView;
    }

    public TextView getTvLoadingText() {
        return tvLoadingText;
    }

    public View getFailedView() {
        return failedView;
    }

    public View getNoDataView() {
        return noDataView;
    }
}
