/*
 * Shows no content of its own: the state view starts in SUCCESS, gets an opaque dark gray
 * background, and onCreateContentView returns null; retry requests are ignored.
 */
package com.yd.android.ydz.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.android.common.widget.StateView;

public class BaseBlackBkgFragment extends StateViewFragment {
    @Override
    protected StateView.ViewState originalState() {
        return StateView.ViewState.SUCCESS;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getStateView().setBackgroundColor(0xFF2F2F2F);
        return null;
    }

    @Override
    protected void onStateViewRetryRequested() {

    }
}
