/*
 * Wraps a subclass's content view in a StateView that shows the loading, failed, no-data or
 * content view. onCreateView is final: it calls onCreateContentView, runs the three config hooks
 * on the StateView's views, and then either registers the content with a parent StateView or makes
 * a new StateView the root. onViewCreated then sets the first state from originalState, and
 * onLoadFinished calls finishLoading. mStateView is null until onCreateView has run, so the
 * setters and getter below are only safe after that.
 */
package com.yd.android.ydz.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.widget.StateView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.base.BaseFragment;

/**
 * <h1>包含StateView的Fragment的基类</h1>
 */
public abstract class StateViewFragment extends BaseFragment {

    private StateView mStateView;


    /**
     * 使用本基类后请实现{@link #onCreateContentView(LayoutInflater, ViewGroup, Bundle)}而不是
     * {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}.
     */
    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A parent StateView is reused; otherwise a new one is made from the inflater's context.
        this.mStateView = container instanceof StateView ? ((StateView) container) : new StateView(inflater.getContext());
        // Only a StateView created here gets the normal background; a reused parent keeps its own.
        if (!(container instanceof StateView)) {
            mStateView.setBackgroundResource(R.color.normal_background);
        }

        // The content is built with the real container passed in, before any StateView setup.
        View contentView = onCreateContentView(inflater, container, savedInstanceState);
        mStateView.setOnRetryRequestListener(StateViewRetryListener.of(this));
        configLoadingView(mStateView.getIvLoadingAnimView(), mStateView.getTvLoadingText());
        View loadFailedView = mStateView.getFailedView();
        // The hooks get views found by id inside the failed and no-data views. They run on every
        // onCreateView, so a recreated view is set up again.
        configFailedView((ImageView) loadFailedView.findViewById(R.id.iv_load_failed),
                (TextView) loadFailedView.findViewById(R.id.tv_load_failed));
        View nodataView = mStateView.getNoDataView();
        configNoDataView((ImageView) nodataView.findViewById(R.id.iv_no_data),
                (TextView) nodataView.findViewById(R.id.tv_no_data));


        // With a StateView parent, the content is registered through setSuccessViewNotAdd and
        // becomes the fragment's view. Otherwise it goes in through setSuccessView and the new
        // StateView becomes the fragment's view.
        if (container instanceof StateView) {
            mStateView.setSuccessViewNotAdd(contentView);
            return contentView;
        } else {
            mStateView.setSuccessView(contentView);
            return mStateView;
        }

    }

    /**
     * This hook and the two below do nothing by default; override them to change the icon or text
     * of each state view.
     */
    protected void configFailedView(ImageView logo, TextView tip) {
        // do nothing
    }

    protected void configNoDataView(ImageView logo, TextView tip) {

    }

    protected void configLoadingView(ImageView logo, TextView loadingDesc) {

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mStateView is set by the time this runs, so a subclass that overrides originalState
        // picks the first state, LOADING by default.
        mStateView.setState(originalState(), false);
    }


    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();
        // The base class handles load completion first, then the StateView's loading display is
        // finished.
        mStateView.finishLoading();
    }

    /**
     * 构建最初的视图状态
     * 
     * @return Default: StateView.ViewState.LOADING
     */
    protected StateView.ViewState originalState() {
        return StateView.ViewState.LOADING;
    }

    /**
     * 构建contentView
     */
    protected abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState);

    /**
     * StateView重载时被调用
     */
    protected abstract void onStateViewRetryRequested();

    protected void setStateViewState(StateView.ViewState state) {
        // Passes true where onViewCreated passes false. Calling this before onCreateView throws
        // NullPointerException because mStateView is still null.
        mStateView.setState(state, true);
    }

    protected StateView getStateView() {
        // Returns null before onCreateView has run.
        return mStateView;
    }

}
