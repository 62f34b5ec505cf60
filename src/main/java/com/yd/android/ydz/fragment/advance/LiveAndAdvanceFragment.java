/*
 * Top sliding pager with three tabs, live, playback and advance, added at indices 0, 1 and 2. open
 * stores the page name in the arguments and launches the pager. A page name of "reservationlist"
 * jumps straight to the advance tab. onNewResume is forwarded to the current tab both when the tab
 * changes and when this pager resumes, which is what lets AdvanceListFragment act on its reload
 * flag.
 */
package com.yd.android.ydz.fragment.advance;

import android.os.Bundle;
import android.view.View;

import com.yd.android.ydz.R;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.live.LiveGridPlaybackFragment;
import com.yd.android.ydz.fragment.live.LiveIntroListFragment;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.base.BinderPagerAdapter;
import com.yd.android.ydz.framework.base.Navigator;
import com.yd.android.ydz.framework.base.TopSlidingPagerFragment;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.component.ActionBarController;

import java.util.List;

public class LiveAndAdvanceFragment extends TopSlidingPagerFragment {

    /**
     * Used both as binder ids and as the pager position for setCurrentItem, so they must match the
     * order in which the tabs are added.
     */
    public static final int INDEX_LIVE = 0;
    public static final int INDEX_PLAYBACK = 1;
    public static final int INDEX_ADVANCE = 2;

    public static void open(String pageName) {
        LiveAndAdvanceFragment fragment = new LiveAndAdvanceFragment();
        Bundle args = new Bundle();
        args.putString(PAGE_NAME_FOR_URL_SCHEME, pageName);
        fragment.setArguments(args);
        Navigator.launchFragment(fragment);
    }

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        User meInfo = UserSession.getUser();
        // Only a logged-in user with isGeekUser true gets the create-live action button.
        if (meInfo != null && meInfo.isGeekUser()) {
            addImageAction(R.drawable.img_action_live);
        }
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem actionItem) {
        // Every action click opens the create-live page; this class adds only that one custom
        // action.
        super.onActionClick(actionItem);
        EntryNavigator.openCreateLive();
    }

    @Override
    protected void onBuildFragmentBinderList(List<BinderPagerAdapter.FragmentBinder> fragmentBinderList) {
        fragmentBinderList.add(new BinderPagerAdapter.FragmentBinder(INDEX_LIVE, R.string.tab_hot, 0, new LiveIntroListFragment()));
        fragmentBinderList.add(new BinderPagerAdapter.FragmentBinder(INDEX_PLAYBACK, R.string.tab_playback, 0, new LiveGridPlaybackFragment()));
        fragmentBinderList.add(new BinderPagerAdapter.FragmentBinder(INDEX_ADVANCE, R.string.tab_advance, 0, new AdvanceListFragment()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Jumps to the advance tab without animation when opened under that page name.
        if ("reservationlist".equals(getPageNameForUrlScheme()) && mPagerAdapter != null) {
            mPagerContent.setCurrentItem(INDEX_ADVANCE, false);
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        BaseFragment fragment = currentFragment();
        if (fragment != null) {
            // Tabs get onNewResume on every switch, not only on a real fragment resume.
            fragment.onNewResume();
        }
    }

    @Override
    public void onNewResume() {
        super.onNewResume();
        BaseFragment fragment = currentFragment();
        if (fragment != null) {
            fragment.onNewResume();
        }
    }
}
