/*
 * Loads a user's profile by zipping three requests (the user, the first page of their group list
 * and the first page of their find list) on an IO thread, then on the main thread puts one of four
 * child fragments into the container. Which child is used depends on whether the id is the
 * logged-in user's and whether the user is a geek user. The id comes from the arguments, and a
 * serialized User stored under "key_user_info" takes precedence over the argument id. Later
 * results are pushed into the existing child through UserIntroCallback instead of replacing it. A
 * static flag makes the next onNewResume request everything again.
 */
package com.yd.android.ydz.fragment.userintro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.android.ydz.framework.presenter.BaseSubscriber;
import com.yd.android.common.exception.ResultException;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.widget.StateView.ViewState;
import com.yd.android.ydz.R;
import com.yd.android.ydz.activity.MainActivity;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.base.StateViewFragment;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.cloudapi.data.Photo;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.observables.FindInfoListFetcher;
import com.yd.android.ydz.framework.cloudapi.observables.GroupInfoListFetcher;
import com.yd.android.ydz.framework.cloudapi.observables.UserFetcher;
import com.yd.android.ydz.framework.cloudapi.result.FindInfoListResult;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoListResult;
import com.yd.android.ydz.framework.cloudapi.result.UserResult;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 用户介绍页：按是否本人、是否达人加载对应的子界面。
 */
public class FuzzyUserIntroFragment extends StateViewFragment {

    /**
     * Static, so one flag covers every instance: while it is true, the next onNewResume sends the
     * request again, and resetSDate sets it back to false.
     */
    public static boolean sFlushUserFromNet;

    private UserInfoChangedListener mUserInfoChanged;
    private User mUser;
    private long mUserId;
    /**
     * Stays null until the first successful load creates it, and is never replaced after that.
     */
    private BaseFragment mFragment;
    /**
     * The zipped request currently in flight, kept so that a new request or onDestroyView can
     * cancel it.
     */
    private Subscription mSubscription;
    public interface UserInfoChangedListener {
        void onUserInfoChanged(User user);
    }

    /**
     * Runs only while mUserId is still 0, so it can be called from both onViewCreated and
     * onLoadFinished whichever comes first. It takes the argument id, then overrides it with the
     * serialized User's id if a User was passed.
     */
    private void setUserData() {
        if (mUserId == 0) {
            mUserId = getArgumentId();
            mUser = (User) getArguments().getSerializable("key_user_info");
            if (mUser != null) {
                mUserId = mUser.getUserId();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUserData();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clears the flag when the view is built, so a value set before this page existed does not
        // trigger an extra request on its first resume.
        resetSDate();
        return inflater.inflate(R.layout.fuzzy_user_fragment, container, false);
    }

    @Override
    protected void onLoadFinished() {
        // The id must be set before onRequestUserInfo reads it.
        setUserData();
        super.onLoadFinished();
        onRequestUserInfo();
    }

    protected void onRequestUserInfo() {
        Observable<UserResult> userObservable = UserFetcher.fetchUser(mUserId);
        // The second argument is 1 when the user is still unknown or is a geek user and 0
        // otherwise; the last argument asks for page 1.
        Observable<GroupInfoListResult> groupInfoListObservable = GroupInfoListFetcher.fetchGroupInfoList(mUserId, (mUser == null || mUser.isGeekUser()) ? 1 : 0, null, 1);
        Observable<FindInfoListResult> findObservable = FindInfoListFetcher.fetchFindInfoList(mUserId, 1);
        // zip emits only after all three sources have emitted, combining them through
        // UserInfoCombiner; an error from any one of them reaches onError instead.
        Observable<Object> zipper = Observable.zip(userObservable, groupInfoListObservable, findObservable, UserInfoCombiner.getInstance());
        // Cancels the previous request so that a retry followed by a resume cannot deliver two
        // results to flushUserInfo.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // The network work runs on the IO scheduler, and the callbacks come back on the main
        // thread because they change views and commit fragment transactions.
        mSubscription = zipper.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                onUserZipperLoaded((UserZipperData) o);
            }

            @Override
            public void onError(Throwable e) {
                setStateViewState(ViewState.FAILED);
                // Only a ResultException whose result code is 2 counts as an expired session: a
                // toast is shown and, if the host is MainActivity, the user is logged out. Every
                // other error only leaves the FAILED state set above.
                if (e instanceof ResultException) {
                    BaseResult result = ((ResultException) e).getResult();
                    if (result != null && result.getCode() == 2) {
                        ToastUtils.showText(getActivity(), "会话已过期，请重新登录");
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).loginOut();
                        }
                    }
                }
            }

            public void onUserZipperLoaded(UserZipperData zipperData) {
                if (zipperData != null) {
                    setStateViewState(ViewState.SUCCESS);
                    // mUser must be set before flushUserInfo, because that method reads
                    // mUser.isGeekUser() to pick the child.
                    mUser = zipperData.user;
                    flushUserInfo(1, zipperData, true);
                } else {
                    setStateViewState(ViewState.FAILED);
                }
            }
        });
    }

    /**
     * The user result is unwrapped to its data, while the two list results are stored whole;
     * userResult must be non-null.
     */
    static UserZipperData createUserZipper(UserResult userResult, GroupInfoListResult groupResult, FindInfoListResult findResult) {
        UserZipperData zipperData = new UserZipperData();
        zipperData.user = userResult.getData();
        zipperData.groupInfoList = groupResult;
        zipperData.findInfoList = findResult;
        return zipperData;
    }


    @Override
    public void onDestroyView() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        super.onDestroyView();
    }

    @Override
    protected void onStateViewRetryRequested() {
        // Shows the loading state again and resends all three requests.
        setStateViewState(ViewState.LOADING);
        onRequestUserInfo();
    }

    public void setUserInfoChanged(UserInfoChangedListener userInfoChanged) {
        mUserInfoChanged = userInfoChanged;
    }

    /**
     * Photo taps are forwarded only when the child is a NormalUserIntroFragment; otherwise they
     * are dropped.
     */
    public void onPhotoClicked(Photo photo) {
        if (mFragment instanceof NormalUserIntroFragment) {
            ((NormalUserIntroFragment) mFragment).lookPhoto(photo);
        }
    }

    /**
     * On the first call it picks the child: own profile and geek gives MeGeekIntroFragment, own
     * and not geek gives MeNormalIntroFragment, someone else's and geek gives
     * OtherGeekUserIntroFragment, otherwise OtherNormalUserIntroFragment. Later calls hand the
     * data to that same child, so a change in geek status does not swap the child type; mUser must
     * be non-null here.
     */
    protected void flushUserInfo(int code, UserZipperData mUserZipperData, boolean notifyChanged) {
        if (notifyChanged) {
            notifyUserInfoChanged(mUser);
        }
        if (mFragment == null) {
            if (UserSession.isCurrentUser(mUserId)) {
                if (mUser.isGeekUser()) {
                    mFragment = MeGeekIntroFragment.instantiate(mUserZipperData);
                } else {
                    mFragment = MeNormalIntroFragment.instantiate(mUserZipperData);
                }
            } else {
                if (mUser.isGeekUser()) {
                    mFragment = OtherGeekUserIntroFragment.instantiate(mUserZipperData);
                } else {
                    mFragment = OtherNormalUserIntroFragment.instantiate(mUserZipperData);
                }
            }
            // commitAllowingStateLoss lets a response that arrives after the state has been saved
            // still attach the child, where commit would throw IllegalStateException.
            getChildFragmentManager().beginTransaction().replace(R.id.layout_fuzzy_container, mFragment).commitAllowingStateLoss();
        } else {
            if (mFragment instanceof UserIntroCallback) {
                ((UserIntroCallback) mFragment).flushUserZipperInfo(mUserZipperData, notifyChanged);
            }
        }
    }

    /**
     * Pushes only the User to the child; nothing happens when there is no child or it does not
     * implement UserIntroCallback.
     */
    protected void flushUserInfo(User user) {
        if (mFragment instanceof UserIntroCallback) {
            ((UserIntroCallback) mFragment).flushUserInfo(user);
        }
    }

    /**
     * Also called by a GeekUserIntroFragment child to push its updated user up to this fragment
     * and its listener.
     */
    public void notifyUserInfoChanged(User user) {
        this.mUser = user;
        if (mUserInfoChanged != null) {
            mUserInfoChanged.onUserInfoChanged(user);
        }
    }

    /**
     * Delegates to a NormalUserIntroFragment child; any other child, or none, gets the fixed
     * fallback text.
     */
    public String lastPageFooterText(int totalCount) {
        if (mFragment instanceof NormalUserIntroFragment) {
            return ((NormalUserIntroFragment) mFragment).onLastPageFooterText(totalCount);
        }
        return "fragment type error";
    }

    @Override
    public void onNewResume() {
        super.onNewResume();
        // The flag is cleared right after the check, so setting it once causes exactly one
        // refresh; the resume is then passed on to the child.
        if (sFlushUserFromNet) {
            onRequestUserInfo();
        }
        resetSDate();
        if(mFragment != null){
            mFragment.onNewResume();
        }
    }

    private void resetSDate() {
        sFlushUserFromNet = false;
    }
}
