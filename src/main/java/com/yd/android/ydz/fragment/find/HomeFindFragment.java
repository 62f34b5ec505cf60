/*
 * Builds a two-tab find screen (beauty tab at position 0, the other tab at position 1) with a
 * camera action in the action bar. Whether the camera action shows depends on login state, whether
 * the cached user is a geek user, and the selected tab. If the user is logged in but not yet
 * cached, it fetches the profile, caches it in UserSession and re-evaluates the action. On resume,
 * the static sFlushFromNet flag asks the visible list tab to reload, and the flag is cleared
 * afterwards.
 */
package com.yd.android.ydz.fragment.find;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.R;
import com.yd.android.ydz.fragment.base.PagingListFragment;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.base.BinderPagerAdapter.FragmentBinder;
import com.yd.android.ydz.framework.base.TopSlidingPagerFragment;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.result.UserResult;
import com.yd.android.ydz.framework.component.ActionBarController.ActionItem;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.error.UserSession;

import java.util.List;

public class HomeFindFragment extends TopSlidingPagerFragment {
	public static boolean sFlushFromNet;

	public static HomeFindFragment instantiate() {
		return new HomeFindFragment();
	}

	@Override
	protected boolean needBackAction() {
		return false;
	}

	@Override
	protected void onBuildFragmentBinderList(
			List<FragmentBinder> fragmentBinders) {
		// Clears the flag when tabs are built, so a value left over from earlier does not trigger
		// a reload on the first resume.
		resetSDate();
		fragmentBinders.add(new FragmentBinder(0L, R.string.tab_find_beauty, 0,
				new FindBeautyFragment()));
		fragmentBinders.add(new FragmentBinder(1L, R.string.tab_find_ta, 0,
				new FindTaFragment()));
	}

	private ActionItem mCameraAction;

	@Override
	protected void onAddCustomAction() {
		super.onAddCustomAction();
		setTitle(R.string.title_find);
		mCameraAction = addImageAction(R.drawable.img_action_camera);
		if (UserSession.getLoginInfo() == null) {
			mCameraAction.hide();
		} else {
			User user = UserSession.getUser();
			// Passes position 0 because the action bar is set up before any page change is
			// reported.
			flushCameraAction(0, user);
			fetchUserInfoIfNulll(user);
		}
	}

	@Override
	protected void onActionClick(ActionItem actionItem) {
		super.onActionClick(actionItem);
		if (actionItem == mCameraAction) {
			EntryNavigator.openPublish(this, null);
		}
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		if (UserSession.getLoginInfo() == null) {
			mCameraAction.hide();
		} else {
			User user = UserSession.getUser();
			flushCameraAction(position, user);
			fetchUserInfoIfNulll(user);
		}
	}

	/**
	 * The fetch starts only when no user is cached; its result comes back through
	 * onUserInfoFetched.
	 */
	private void fetchUserInfoIfNulll(User user) {
		if (user == null)
			DataFetcher.fetchInto(this, HomeFindFragment::fetchUserInfo,
					this::onUserInfoFetched);
	}

	/**
	 * Assumes login info is non-null, which both callers check before this runs.
	 */
	static UserResult fetchUserInfo() {
		return UserApi.memberInfo(
				UserSession.getLoginInfo().getUserId()).execute();
	}

	final void onUserInfoFetched(UserResult userResult) {
		if (userResult != null && userResult.isSuccess()
				&& userResult.getData() != null) {
			UserSession.setUser(userResult.getData());
			// Uses the pager's current item rather than the tab at request time, since the user
			// may have switched tabs while the fetch ran.
			flushCameraAction(mPagerContent.getCurrentItem(),
					userResult.getData());
		}
	}

	private void flushCameraAction(int position, User user) {
		if (user != null) {
			// Geek users see the camera only on tab 0 and other users only on tab 1, so a non-geek
			// user on tab 0 sees it hidden.
			if (user.isGeekUser() && position == 0) {
				mCameraAction.show();
			} else if (!user.isGeekUser() && position == 1) {
				mCameraAction.show();
			} else {
				mCameraAction.hide();
			}
		} else {
			mCameraAction.hide();
		}

	}

	@Override
	public void onNewResume() {
		super.onNewResume();

		BaseFragment fragement = currentFragment();
		// The reload happens before the flag is cleared, and the current child gets its own
		// onNewResume after that.
		if (sFlushFromNet && fragement instanceof PagingListFragment) {
			((PagingListFragment) fragement).reloadData();
		}
		resetSDate();
		if (fragement != null)
			fragement.onNewResume();
	}

	protected void resetSDate() {
		sFlushFromNet = false;
	}
}
