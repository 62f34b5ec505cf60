/*
 * Puts a StateView between the subclass content and the action bar frame. buildContentView puts
 * the content into a new StateView, runs the config hooks, and passes the StateView to
 * ActionBarFragment's buildContentView, which builds the view returned. onViewCreated sets the
 * first state from originalState, and onLoadFinished ends loading. Unlike StateViewFragment, a new
 * StateView is made on every build and a parent StateView is never reused.
 */
package com.yd.android.ydz.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.widget.StateView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.base.ActionBarFragment;

/**
 * <h1>包含ActionBar且包含StateView的Fragment的基类</h1>
 */
public abstract class StateViewWithActionBarFragment extends ActionBarFragment {

    private StateView mStateView;


    @Override
    protected View buildContentView(View contentView) {
        // Made from the content's context, with the normal background set on every build.
        mStateView = new StateView(contentView.getContext());
        mStateView.setBackgroundResource(R.color.normal_background);

        mStateView.setOnRetryRequestListener(StateViewActionBarRetryListener.of(this));
        // The hooks get the loading views and views found by id inside the failed and no-data
        // views, and run each time the content is built.
        configLoadingView(mStateView.getIvLoadingAnimView(), mStateView.getTvLoadingText());
        View loadFailedView = mStateView.getFailedView();
        configFailedView((ImageView) loadFailedView.findViewById(R.id.iv_load_failed),
                (TextView) loadFailedView.findViewById(R.id.tv_load_failed));
        View nodataView = mStateView.getNoDataView();
        configNoDataView((ImageView) nodataView.findViewById(R.id.iv_no_data),
                (TextView) nodataView.findViewById(R.id.tv_no_data));


        // The content goes into the StateView first, then the StateView, not the raw content, is
        // handed to the superclass, so whatever it builds holds the state-switching area.
        mStateView.setSuccessView(contentView);
        contentView = super.buildContentView(mStateView);
        return contentView;
    }

    /**
     * This hook and the two below do nothing by default; override them to change each state's icon
     * or text.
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
        // Sets the first state from originalState, LOADING by default, with false passed where
        // setStateViewState passes true.
        mStateView.setState(originalState(), false);
    }


    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();
        // Lets the base class finish first, then ends the StateView's loading display.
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
    @Override
    protected abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                                Bundle savedInstanceState);

    /**
     * StateView重载时被调用
     */
    protected abstract void onStateViewRetryRequested();

    protected void setStateViewState(StateView.ViewState state) {
        // Only usable after buildContentView, since mStateView is null until then.
        mStateView.setState(state, true);
    }

    protected StateView getStateView() {
        // Returns null before buildContentView has run.
        return mStateView;
    }

}
