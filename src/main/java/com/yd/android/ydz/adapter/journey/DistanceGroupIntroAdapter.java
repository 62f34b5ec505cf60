/*
 * Lists groups like GroupIntroAdapter, but with the distance label shown and filled in.
 * createHolder swaps in a holder whose hooks are run by the base holder's constructor and bind:
 * one makes the distance view visible, the other sets its text from the group's distance.
 */
package com.yd.android.ydz.adapter.journey;

import android.content.Context;
import android.view.View;

import com.yd.android.ydz.error.DistanceFormatter;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;

public class DistanceGroupIntroAdapter extends GroupIntroAdapter<GroupInfo> {

    public DistanceGroupIntroAdapter(Context context, View.OnClickListener clickListener) {
        super(context, clickListener);
    }

    @Override
    protected GroupIntroHolder createHolder(View root, View.OnClickListener clickListener) {
        return createDistanceHolder(root, clickListener);
    }

    protected DistanceGroupIntroHolder createDistanceHolder(View root, View.OnClickListener clickListener) {
        return new DistanceGroupIntroHolder(root, clickListener);
    }

    private static class DistanceGroupIntroHolder extends GroupIntroHolder<GroupInfo> {

        private DistanceGroupIntroHolder(View root, View.OnClickListener clickListener) {
            super(root, clickListener);
        }

        /**
         * Runs inside the base holder's constructor, after distanceView is found and hidden, so
         * only fields the base has already set may be used here.
         */
        @Override
        protected void onExtraViewsCreated() {
            super.onExtraViewsCreated();
            // This replaces the base GONE with VISIBLE, so the distance is shown.
            this.distanceView.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onBindExtra(GroupInfo vo) {
            super.onBindExtra(vo);
            // Called from the base bind after the leader avatar is bound and before the tags are
            // flushed.
            this.distanceView.setText(DistanceFormatter.format(vo.getDistance()));
        }
    }
}
