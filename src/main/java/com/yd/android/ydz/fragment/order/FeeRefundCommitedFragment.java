/*
 * Shows the refund-submitted result page with an empty title and a close icon in place of the back
 * action. Both the close icon and back mark the group and journey screens for reload, then clear
 * the following step fragments instead of only leaving this page.
 */
package com.yd.android.ydz.fragment.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.android.ydz.R;
import com.yd.android.ydz.fragment.base.GroupHomeV2Fragment;
import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV2Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.framework.base.Refreshable;
import com.yd.android.ydz.framework.base.SlidingClosableFragment;
import com.yd.android.ydz.framework.component.ActionBarController;

/**
 * 申请退款已提交
 */

public class FeeRefundCommitedFragment extends SlidingClosableFragment implements Refreshable {

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        setTitle("");
        return inflater.inflate(R.layout.fragment_refund_result, container, false);
    }

    /**
     * Returning false removes the default back action, leaving the close image added in
     * onAddCustomAction as the way out.
     */
    @Override
    protected boolean needBackAction() {
        return false;
    }

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        addImageAction(R.drawable.img_cancel_yellow);
    }

    /**
     * Every action on this page routes to onBackPressed, so the close icon ends the flow the same
     * way back does.
     */
    @Override
    protected void onActionClick(ActionBarController.ActionItem action) {
        super.onActionClick(action);
        onBackPressed();
    }

    /**
     * Overrides the default back handling: the refresh flags are set before clearNextStepFragment
     * runs, so the home screens reload their data when they appear again.
     */
    @Override
    protected void onBackPressed() {
        GroupHomeV2Fragment.sFlushGroupFromNet = true;
        GroupHomeV3Fragment.sFlushGroupFromNet = true;
        JourneyHomeV2Fragment.sFlushGroupFromLocal = true;
        JourneyHomeV3Fragment.sFlushGroupFromLocal = true;
        clearNextStepFragment();
    }
}
