/*
 * Shows a fixed booking-flow layout in a black titled popup; apart from the title, the view is
 * built only from the layout resource.
 */
package com.yd.android.ydz.fragment.journey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.android.ydz.R;
import com.yd.android.ydz.fragment.base.BasePopupBlackWithTitleFragment;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;

public class GeekJourneyJoinFlowBlackFragment extends BasePopupBlackWithTitleFragment {
    /**
     * Uses the same argument keys as the other journey popups, so callers can build each of them
     * the same way.
     */
    public static GeekJourneyJoinFlowBlackFragment instantiate(GroupInfo groupInfo,
                                                               boolean hasPermission) {
        Bundle args = new Bundle();
        args.putSerializable("key_group_info", groupInfo);
        args.putBoolean("key_permission", hasPermission);
        GeekJourneyJoinFlowBlackFragment fragment = new GeekJourneyJoinFlowBlackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateMiddleView(LayoutInflater inflater, ViewGroup parent,
                                      Bundle savedInstanceState) {
        GroupInfo g = (GroupInfo) getArguments().getSerializable("key_group_info");
        boolean hasPermission = getArguments().getBoolean("key_permission");

        setTitle("预订流程");
        // The layout is inflated without attaching to parent; parent only supplies layout params,
        // and the base class places the returned view.
        return inflater.inflate(R.layout.geek_journey_black_join_flow, parent, false);
    }
}
