/*
 * Shows a user's profile by wrapping FuzzyUserIntroFragment, with the nickname as title and a
 * settings action that is visible only on the current user's own profile. It registers itself as
 * the inner fragment's info-changed listener. When a loaded User arrives, it updates the title and
 * can reveal the settings action. It also forwards onNewResume to the inner fragment.
 */
package com.yd.android.ydz.fragment.user;

import android.os.Bundle;
import android.view.View;

import com.yd.android.ydz.R;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.base.AbsWrapBaseFragment;
import com.yd.android.ydz.fragment.setting.SettingEntryFragment;
import com.yd.android.ydz.fragment.userintro.FuzzyUserIntroFragment;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.component.ActionBarController;

/**
 * 用户个人信息
 */
public class UserHomeFragment extends AbsWrapBaseFragment<FuzzyUserIntroFragment> implements FuzzyUserIntroFragment.UserInfoChangedListener {
    private static final String TAG = "UserHomeFragment";

    private ActionBarController.ActionItem mSettingAction;

    public static UserHomeFragment instantiate(final User user) {
        // A null user gives a null title until onUserInfoChanged supplies the nickname.
        final Bundle bundle = makeBaseBundle(user != null ? user.getNickname() : null, FuzzyUserIntroFragment.class);
        bundle.putSerializable("key_user_info", user);
        final UserHomeFragment fragment = new UserHomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem action) {
        super.onActionClick(action);
        // Compared by identity against the item created in onAddCustomAction. Settings opens only
        // while a session user exists.
        if (mSettingAction == action) {
            final User u = UserSession.getCurrentUser();
            if (u != null) {
                launchFragment(new SettingEntryFragment());
            }
        }
    }

    @Override
    protected Class wrapFragmentClass() {
        return FuzzyUserIntroFragment.class;
    }

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        // The action is always created and then hidden for other users, so onUserInfoChanged can
        // show it later without adding it again.
        mSettingAction = addImageAction(R.drawable.img_action_setting);
        final long uid = getArgumentId();
        final User user = (User) getArguments().getSerializable("key_user_info");
        // With no User argument, the id from getArgumentId decides whether this is the current
        // user's profile.
        if (!UserSession.isMe(user == null ? uid : user.getUserId())) {
            mSettingAction.hide();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lets the inner fragment report the loaded User back, which drives the title and the
        // settings action.
        mFragment.setUserInfoChanged(this);
    }

    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();
    }


    @Override
    public void onUserInfoChanged(User userInfo) {
        setTitle(userInfo.getNickname());
        // It only ever shows the action, never hides it, so one own-profile update leaves it
        // visible.
        if (UserSession.isMe(userInfo.getUserId())) {
            mSettingAction.show();
        }
    }

    @Override
    public void onNewResume() {
        super.onNewResume();
        // Skipped when the inner fragment has not been created.
        if (mFragment != null) {
            mFragment.onNewResume();
        }
    }
}
