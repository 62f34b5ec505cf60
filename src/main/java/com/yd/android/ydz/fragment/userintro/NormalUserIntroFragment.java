/*
 * Shows one user's photos as a paged grid under a counts header. The user arrives through the
 * arguments and is displayed right away from them. Each reload of page 1 starts two DataFetcher
 * requests, one for photos and one for fresh member info. The fetch methods block and run off the
 * UI thread; the update methods receive their results on it. Successful user data is written to
 * ChatUserCache. When the fragment sits inside a FuzzyUserIntroFragment, footer text and photo
 * taps are delegated to that parent, and it is told when network data changes the user.
 */
package com.yd.android.ydz.fragment.userintro;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.widget.StateView;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.adapter.journey.PhotoGridAdapter;
import com.yd.android.ydz.chat.cache.ChatUserCache;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.base.PagingListFragment;
import com.yd.android.ydz.fragment.photo.LookPhotoListFragment;
import com.yd.android.ydz.fragment.user.UserCountHolder;
import com.yd.android.ydz.framework.cloudapi.api.PictureApi;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.Photo;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.result.PhotoListResult;
import com.yd.android.ydz.framework.cloudapi.result.UserResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通用户
 * <br/>
 */
@Deprecated
public class NormalUserIntroFragment extends PagingListFragment<Photo> implements PhotoGridAdapter.PhotoClickListener {

    /**
     *  tag
     * */
    private static final String TAG = "NormalUserIntroFragment";

    /**
     * Initially the user from the arguments; replaced by the network copy when a member info
     * request succeeds.
     */
    private User mUser;

    private UserCountHolder mViewHolder;

    /**
     * 创建用户界面的frgment
     * @param user
     * */
    public static NormalUserIntroFragment instantiate(User user){
        Bundle args = new Bundle();
        // The key must match the one read back in onCreateHeaderView.
        args.putSerializable("key_user_info", user);
        NormalUserIntroFragment userIntroFragment = new NormalUserIntroFragment();
        userIntroFragment.setArguments(args);
        return userIntroFragment;
    }

    @Override
    protected String lastPageFooterText(int currentMaxPage) {
        // The last-page footer text comes from a FuzzyUserIntroFragment parent when there is one,
        // otherwise from this class's own method.
        Fragment parent = getParentFragment();
        return parent instanceof FuzzyUserIntroFragment
                ? ((FuzzyUserIntroFragment)parent).lastPageFooterText(currentMaxPage) :
                onLastPageFooterText(currentMaxPage);
    }

    protected String onLastPageFooterText(int currentMaxPage) {
        return String.format("", 88);
    }

    @Override
    protected View onCreateHeaderView(LayoutInflater inflater, ListView livPhoto) {
        // mUser is first filled from the arguments written by instantiate, and flushUserInfo in
        // onViewCreated depends on it.
        mUser = (User) getArguments().getSerializable("key_user_info");
        View headerView = inflater.inflate(R.layout.user_intro_header_normal2, livPhoto, false);
        mViewHolder = new UserCountHolder(headerView, this);
        return headerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the argument user at once. Code 1 is the success code flushUserInfo checks.
        // fromNetwork false means the parent is not notified and the cache is written only under
        // the conditions in flushUserInfo.
        flushUserInfo(1, mUser, false);
    }

    @Override
    protected DataListAdapter<Photo> onCreateAdapter(DragUpdateListView dragUpdateListView, Context context) {
        dragUpdateListView.setEnableDragUpdate(true);
        dragUpdateListView.setDividerHeight(0);
        dragUpdateListView.setBackgroundColor(Color.WHITE);
        return new PhotoGridAdapter(context, NormalUserIntroFragment.this);
    }

    @Override
    protected List<Photo> onReloadCacheData() {
        return null;
    }

    /**
     * 获取用户图片列表结果
     * <p>
     * 访问网络，不在UI线程直接调用
     *      
     * @param pageNo 页码
     * @return 图片列表结果
     */
    final PhotoListResult fetchPhotoList(int pageNo) {
        // Blocks until the response arrives, using the current mUser's id and the requested page
        // number.
        return PictureApi.listPictures(mUser.getUserId(), GlobalType.PERSONAL_GALLERY, pageNo, 0).execute();
    }

    /**
     *  重新加载数据
     *
     * @param pageNo 页码
     */
    @Override
    protected void onReloadData(int pageNo) {
        // Every page requests its photos. Only page 1 also refetches member info, and it passes
        // false so the list is not cleared and reloaded again while this page is loading.
        DataFetcher.fetchInto(this,
                ReloadDataSupplier.create(this, pageNo),
                PhotoListResultCallback.create(this));
        if (pageNo == 1) {
            onRequestUserInfo(false);
        }
    }

    /**
     * 更新图片列表
     * <p>
     * UI线程调用
     *      
     * @param listResult 图片列表结果
     */
    final void updateListPhoto(PhotoListResult listResult) {
        // A result that arrives after the fragment has detached is dropped.
        if (getActivity() == null) {
            return;
        }

        // On your own profile's first page, a placeholder photo with id -1 is put at index 0 and
        // the code is forced to 1. For example, 3 returned photos become 4 list items, and a null
        // list becomes just the placeholder.
        if (UserSession.isCurrentUser(mUser.getUserId()) && isStartPage()) {
            ArrayList<Photo> photos = listResult.getInnerDataList();
            if (photos == null) {
                photos = new ArrayList<>();
            }
            Photo kPhoto = new Photo();
            kPhoto.setId(-1L);
            photos.add(0, kPhoto);
            updateDataList(1, photos, listResult.getExtra());
        } else {
            updateDataList(listResult.getCode(), listResult.getInnerDataList(), listResult.getExtra());
        }
    }

    /**
     * 获取用户基本信息
     * <p>
     * 访问网络，不在UI线程直接调用
     *      
     *
     * @return 用户基本信息
     */
    final UserResult fetchUserInfo() {
        return UserApi.memberInfo(mUser.getUserId()).execute();
    }

    /**
     * 请求用户信息
     */
    protected void onRequestUserInfo(boolean clearAndReloadData) {
        DataFetcher.fetchInto(this,
                UserInfoSupplier.create(this),
                UserInfoCallback.create(this));
        if (clearAndReloadData) {
            clearAndReloadData();
        }
    }

    /**
     * 更新用户信息
     * <p>
     * UI线程调用
     *      
     *
     * @param userResult 用户基本信息
     */
    final void updateUserInfo(UserResult userResult) {
        // The pull-to-refresh indicator is stopped whether or not the request succeeded.
        stopListViewRefresh();
        if (userResult == null) {
            // A null result is treated as code 0, which takes the failure branch.
            flushUserInfo(0, null, true);
        } else {
            flushUserInfo(userResult.getCode(), userResult.getData(), true);
        }
    }

    /**
     * 绑定用户信息
     *
     * @param code
     * @param data
     * @param fromNetwork
     * */
    protected void flushUserInfo(int code, User data, boolean fromNetwork) {
        FragmentActivity activity = getActivity();
        // Succeeds only when the code is 1 and the data is non-null. Code 1 with null data matches
        // neither branch and changes nothing.
        if (data != null && code == 1) {
            mUser = data;
            User cachedUser = ChatUserCache.getUser(mUser.getClientId());
            // Network data always overwrites the cache. Otherwise the cache is written when it has
            // no entry, or when it holds a different object that is incomplete or is being
            // replaced by complete data. For example, a partial argument user never overwrites a
            // complete cached record.
            if (fromNetwork
                    || null == cachedUser ||
                    (cachedUser != mUser
                            && (cachedUser.noWholeData()
                            || !mUser.noWholeData()))) {
                ChatUserCache.putUser(mUser);
            }
            Fragment fragment = getParentFragment();
            // Only network results notify the parent, so the first display from the arguments does
            // not echo back to it.
            if (fragment instanceof FuzzyUserIntroFragment && fromNetwork) {
                ((FuzzyUserIntroFragment) fragment).notifyUserInfoChanged(data);
            }

            mViewHolder.bindUser(mUser);
            setStateViewState(StateView.ViewState.SUCCESS);
        } else if (code != 1) {
            // Without any user there is nothing to show, so the state view fails. With an earlier
            // user, only a toast appears and the existing content stays.
            if (mUser == null) {
                setStateViewState(StateView.ViewState.FAILED);
            } else {
                ToastUtils.showText(activity, "检索用户信息失败");
            }
        }
    }

    @Override
    protected boolean needAutoSateView() {
        return false;
    }

    @Override
    protected boolean needItemClickEvent() {
        return false;
    }

    @Override
    protected void onListItemClick(int position, long id, Photo photo, View view) {

    }

    @Override
    public void onPhotoClicked(Photo photo) {
        // Inside a FuzzyUserIntroFragment, the parent decides what a photo tap does. Otherwise the
        // full-size photo viewer opens here.
        Fragment parent = getParentFragment();
        if (parent instanceof FuzzyUserIntroFragment) {
            ((FuzzyUserIntroFragment) parent).onPhotoClicked(photo);
        } else {
            lookPhoto(photo);
        }
    }

    /**
     * 查看大图
     *
     * @param photo 待查看的图片
     */
    public void lookPhoto(Photo photo) {
        // The viewer receives the fragment's whole data list cast to ArrayList, together with the
        // tapped photo.
        launchFragment(LookPhotoListFragment.instantiate((ArrayList<Photo>) getAllData(), photo));
    }
}
