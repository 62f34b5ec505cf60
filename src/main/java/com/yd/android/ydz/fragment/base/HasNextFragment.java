/*
 * Base for screens in a step-by-step flow: when the content view is created, it adds a right-side
 * text action to the action bar and forwards that action's clicks to the subclass's onNextAction.
 */
package com.yd.android.ydz.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.base.Refreshable;
import com.yd.android.ydz.framework.base.SlidingClosableFragment;
import com.yd.android.ydz.framework.component.ActionBarController;

public abstract class HasNextFragment extends SlidingClosableFragment implements Refreshable {

    private ActionBarController.ActionItem mNextStepAction;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        setSlidingCloseMode(0);
        // nextStepTextResId is read here, during view creation, so an override must not depend on
        // state that is set later.
        mNextStepAction = getActionBarController().addRightTextAction(nextStepTextResId());
        mNextStepAction.setClickListener(mOnNextActionClickListener);
        return super.onCreateContentView(inflater, container, savedInstanceState);
    }

    protected abstract void onNextAction();

    protected int nextStepTextResId() {
        return R.string.action_next_step;
    }

    /**
     * Field initializer runs at construction, so the listener is already set when
     * onCreateContentView attaches it.
     */
    private ActionBarController.ActionListener mOnNextActionClickListener = new ActionBarController.ActionListener() {

        @Override
        public void onActionClick(ActionBarController.ActionItem actionItem) {
            onNextAction();

        }
    };

}
