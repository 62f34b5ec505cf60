/*
 * Publishing entry with three tabs (picture selector, take photo, create live) whose child
 * fragments share one container. Switching a tab hides every child, shows the chosen one and calls
 * onNewPause on the previous child and onNewResume on the new one by hand, because hide and show
 * raise no lifecycle callbacks. The camera children ask isThisSelected during onResume to decide
 * whether to open the camera. Children report back through notifySelectedPics and startRecording,
 * and activity results are forwarded to the live child.
 */
package com.yd.android.ydz.fragment.publish;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.android.ydz.R;
import com.yd.android.ydz.component.photoselector.ui.PhotoSelectorFragment;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.base.ListItemHolder;
import com.yd.android.ydz.fragment.find.PublishV2Fragment;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveIntroItem;

import java.util.ArrayList;
import java.util.List;

public class PublishEntryFragment extends BaseFragment implements PhotoSelectorFragment.Callback {
    private View mMainView;
    /**
     * Modes read from the arguments: MODE_PIC hides the live tab, MODE_ALL keeps it subject to the
     * user check.
     */
    public static final int MODE_ALL = 0;
    public static final int MODE_PIC = 1;
    private static final String KEY_MODE = "key_mode";
    /**
     * Argument that, when greater than 0, makes notifySelectedPics open PublishV2Fragment after
     * finishing.
     */
    private static final String KEY_OPEN_PAGE = "key_open_page";
    private static final String TAG_PICTURE = "tag_picture";
    private static final String TAG_PHOTO = "tag_photo";
    private static final String TAG_LIVE = "tag_live";
    private int mMode;

    private PhotoSelectorFragment mPictureFragment;
    private TakePhotoFragment mPhotoFragment;
    private CreateLiveFragment mLiveFragment;
    /**
     * Child currently shown; it receives onNewPause when another tab is selected.
     */
    private BaseFragment mSelectedFragment;

    public static PublishEntryFragment instantiate(int mode, int openPage) {
        Bundle args = new Bundle();
        args.putInt(KEY_MODE, mode);
        args.putInt(KEY_OPEN_PAGE, openPage);
        PublishEntryFragment fragment = new PublishEntryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Answers from the tab views' selected flags; the picture tab is never matched, so only the
     * two camera children can get true.
     */
    public boolean isThisSelected(BaseFragment fragment) {
        View takePhotoLayout = mMainView.findViewById(R.id.layout_take_photo);
        View createLiveLayout = mMainView.findViewById(R.id.layout_create_live);
        return (takePhotoLayout.isSelected() && fragment instanceof TakePhotoFragment) ||
                (createLiveLayout.isSelected() && fragment instanceof CreateLiveFragment);
    }

    private View.OnClickListener mOnTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicking the tab that is already selected does nothing.
            if (!v.isSelected()) {
                int id = v.getId();
                // Tabs with ids layout_message or layout_me require an access token; without one
                // the account page opens and no switch happens.
                if (UserSession.getAccessToken() == null && (id == R.id.layout_message || id == R.id.layout_me)) {
                    EntryNavigator.openAccount(getActivity());
                } else {
                    FragmentManager fm = getChildFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    // Every child is hidden first, so exactly one is visible after the commit;
                    // null children are skipped.
                    hideFragment(ft, mPictureFragment);
                    hideFragment(ft, mPhotoFragment);
                    hideFragment(ft, mLiveFragment);
                    BaseFragment fragment = getFragmentById(id);
                    showFragment(ft, fragment);
                    ft.commitAllowingStateLoss();

                    // Selection is moved after showFragment runs, so during a child's onNewResume
                    // isThisSelected still reflects the previous tab.
                    ViewGroup parent = (ViewGroup) v.getParent();
                    for (int i = parent.getChildCount() - 1; i >= 0; i--) {
                        parent.getChildAt(i).setSelected(false);
                    }
                    v.setSelected(true);
                }
            }
        }
    };

    /**
     * Any unknown id falls back to the picture tab.
     */
    private BaseFragment getFragmentById(int id) {
        if (id == R.id.layout_picture) {
            return mPictureFragment;

        } else if (id == R.id.layout_take_photo) {
            return mPhotoFragment;

        } else if (id == R.id.layout_create_live) {
            return mLiveFragment;

        }
        return mPictureFragment;
    }

    /**
     * On the first selection there is no previous child, so nothing is paused.
     */
    private void showFragment(FragmentTransaction ft, BaseFragment fragment) {
        if (mSelectedFragment != null) {
            mSelectedFragment.onNewPause();
        }
        ft.show(fragment);
        mSelectedFragment = fragment;
        // The view is null while the add transaction has not run yet, as on the first click from
        // onCreateView.
        if (mSelectedFragment.getView() != null) {
            mSelectedFragment.getView().setVisibility(View.VISIBLE);
        }
        mSelectedFragment.onNewResume();
    }

    /**
     * Visibility is also set directly because a committed transaction is applied later, while GONE
     * takes effect at once.
     */
    private void hideFragment(FragmentTransaction ft, BaseFragment fragment) {
        if (fragment != null) {
            ft.hide(fragment);
            if (fragment.getView() != null) {
                fragment.getView().setVisibility(View.GONE);
            }
        }
    }

    private List<ListItemHolder> mHolderList = new ArrayList<>();

    /**
     * After re-creation the children already exist under their tags and are reused; only the
     * picture tag is checked before the other two are taken.
     */
    private void addAllFragment() {
        FragmentManager fm = getChildFragmentManager();
        if (fm.findFragmentByTag(TAG_PICTURE) != null) {
            mPictureFragment = (PhotoSelectorFragment) fm.findFragmentByTag(TAG_PICTURE);
            mPhotoFragment = (TakePhotoFragment) fm.findFragmentByTag(TAG_PHOTO);
            mLiveFragment = (CreateLiveFragment) fm.findFragmentByTag(TAG_LIVE);
            return;
        }

        mPictureFragment = PhotoSelectorFragment.instantiate(4);
        mPhotoFragment = new TakePhotoFragment();
        mLiveFragment = new CreateLiveFragment();

        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.layout_content, mPictureFragment, TAG_PICTURE);
        ft.add(R.id.layout_content, mPhotoFragment, TAG_PHOTO);
        ft.add(R.id.layout_content, mLiveFragment, TAG_LIVE);
        ft.commitAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments mMode keeps its default of 0, which is MODE_ALL.
            mMode = args.getInt(KEY_MODE, MODE_ALL);
        }
        mMainView = inflater.inflate(R.layout.fragment_publish_entry, container, false);
        // Holders are rebuilt on every view creation, so the old list is cleared to keep index 0
        // as the picture tab.
        mHolderList.clear();

        View pictureLayout = mMainView.findViewById(R.id.layout_picture);
        ListItemHolder holderPic = new ListItemHolder(pictureLayout, mOnTabClickListener);
        holderPic.bindTitleAndIcon(R.string.tab_picture, 0);
        mHolderList.add(holderPic);

        View takePhotoLayout = mMainView.findViewById(R.id.layout_take_photo);
        ListItemHolder holderTakePhoto = new ListItemHolder(takePhotoLayout, mOnTabClickListener);
        holderTakePhoto.bindTitleAndIcon(R.string.tab_take_photo, 0);
        mHolderList.add(holderTakePhoto);

        View createLiveLayout = mMainView.findViewById(R.id.layout_create_live);
        ListItemHolder holderCreateLive = new ListItemHolder(createLiveLayout, mOnTabClickListener);
        holderCreateLive.bindTitleAndIcon(R.string.tab_live, 0);
        mHolderList.add(holderCreateLive);

        User user = UserSession.getCurrentUser();
        // The live tab is shown only to a logged-in user for whom isGeekUser is true.
        if (user == null || !user.isGeekUser()) {
            createLiveLayout.setVisibility(View.GONE);
        }

        if (mMode == MODE_PIC) {
            createLiveLayout.setVisibility(View.GONE);
        }

        // Children must exist before the click below, because the tab listener shows one of them.
        addAllFragment();

        // Simulates a click on the first holder so the picture tab starts selected and shown.
        mHolderList.get(0).performClick();
        return mMainView;
    }

    /**
     * The list is stored in a static field of PublishV2Fragment, this page is finished, and only
     * if openPage is greater than 0 is a new PublishV2Fragment launched with the list.
     */
    public void notifySelectedPics(ArrayList<String> picList) {
        PublishV2Fragment.sPicList = picList;
        finish();
        Bundle args = getArguments();
        int openPage = 0;
        if (args != null) {
            openPage = getArguments().getInt(KEY_OPEN_PAGE);
        }
        if (openPage > 0) {
            launchFragment(PublishV2Fragment.instantiate(picList, null));
        }
    }

    public void startRecording(LiveIntroItem liveIntroItem) {
        finish();
        EntryNavigator.openLiveFromItem(liveIntroItem);
    }

    /**
     * Every result is forwarded to the live child, which filters by its own request code; this is
     * how cover picks started from here reach it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mLiveFragment != null) {
            mLiveFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
