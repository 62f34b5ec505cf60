/*
 * Top-level nearby page: a sliding pager with a person tab holding NearbyUserFragment and a group
 * tab holding NearbyGroupFragment, shown without a back action. While resumed, it is registered as
 * a LocationManager listener. It is added on both resume paths and removed on both pause paths. As
 * a FilterUserFragment.OnFilterListener, it only shows a toast with the key and value.
 */
package com.yd.android.ydz.fragment.nearby;

import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.component.LocationManager;
import com.yd.android.ydz.framework.base.BinderPagerAdapter;
import com.yd.android.ydz.framework.base.TopSlidingPagerFragment;
import com.yd.android.ydz.framework.component.ActionBarController;

import java.util.List;

public class HomeNearbyFragment extends TopSlidingPagerFragment implements
    FilterUserFragment.OnFilterListener {

    private static final String TAG = "HomeNearbyFragment";
    private ActionBarController.ActionItem mFilterAction;

    @Override protected void onActionClick(ActionBarController.ActionItem actionItem) {
        super.onActionClick(actionItem);
    }

    @Override protected boolean needBackAction() {
        return false;
    }

    @Override protected void onAddCustomAction() {
        super.onAddCustomAction();
    }

    @Override
    protected void onBuildFragmentBinderList(List<BinderPagerAdapter.FragmentBinder> fragmentBinderList) {
        // Each binder pairs a tab title string with a fragment instance that is created anew every
        // time this list is built.
        fragmentBinderList.add(new BinderPagerAdapter.FragmentBinder(0, R.string.tab_person, 0, new NearbyUserFragment()));
        fragmentBinderList.add(new BinderPagerAdapter.FragmentBinder(1, R.string.tab_group, 0, new NearbyGroupFragment()));
    }

    @Override public void onNewResume() {
        super.onNewResume();
        // Registered on resume and new resume and removed on both new pause and onPause, so the
        // listener is removed by whichever pause path runs.
        LocationManager.getInstance().addListener(this);
    }

    @Override public void onResume() {
        super.onResume();
        LocationManager.getInstance().addListener(this);
    }

    @Override public void onNewPause() {
        super.onNewPause();
        LocationManager.getInstance().removeListener(this);
    }

    @Override public void onPause() {
        super.onPause();
        LocationManager.getInstance().removeListener(this);
    }

    @Override
    public void onFilter(String key, String value) {
        // The text is built with %s, so a null key or value, which FilterUserFragment sends, shows
        // as the word null.
        ToastUtils.showFormatted(getActivity(), "onFilter %s %s", key, value);
    }
}
