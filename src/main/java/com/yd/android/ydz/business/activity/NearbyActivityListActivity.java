/*
 * Screen titled with the nearby-activities label that hosts a list fragment. The fragment's
 * NearbyActivityListPresenter loads pages of activities around the current place and feeds them to
 * the list.
 */
package com.yd.android.ydz.business.activity;

import android.os.Bundle;

import com.yd.android.ydz.framework.base.WrapFragmentWithActionbarActivity;
import com.yd.android.ydz.recycler.RecyclerViewListFragment;

public class NearbyActivityListActivity extends WrapFragmentWithActionbarActivity<NearbyActivityListActivity.NearbyActivityListFragment> {

    @Override
    protected Class wrapFragmentClass() {
        return NearbyActivityListFragment.class;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setTitle("附近活动");
    }

    public static class NearbyActivityListFragment extends RecyclerViewListFragment<NearbyActivityListPresenter> {

        @Override
        protected NearbyActivityListPresenter onCreatePresenter() {
            return new NearbyActivityListPresenter(this);
        }
    }
}
