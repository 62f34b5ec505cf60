/*
 * Shows a paged list of a geek user's groups beneath a header that displays the user and a comment
 * total. The user is read from the "key_user_info" argument when the header is built. On page 1,
 * onReloadData fetches groups and also fetches the member info again. A successful member result
 * requests the user's comments, may store the user in ChatUserCache, notifies a
 * FuzzyUserIntroFragment parent and rebinds the header. Comment categories live in process-wide
 * statics: the server list is fetched only while it is empty and is sorted when stored.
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
import com.yd.android.common.request.RequestExtra;
import com.yd.android.common.util.ListUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.widget.StateView.ViewState;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.adapter.journey.GroupCardAdapter;
import com.yd.android.ydz.chat.cache.ChatUserCache;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.base.GeekStarCommentFragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.fragment.base.PagingListFragment;
import com.yd.android.ydz.fragment.user.UserIntroHolder;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.api.PoiApi;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;
import com.yd.android.ydz.framework.cloudapi.data.CommentCategoryItem;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.result.CommentCategoryListResult;
import com.yd.android.ydz.framework.cloudapi.result.CommentListResult;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoListResult;
import com.yd.android.ydz.framework.cloudapi.result.UserResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Deprecated
public class GeekUserIntroFragment extends PagingListFragment<GroupInfo> {

    /**
     * Static flag read and cleared by onNewResume, and also cleared when the header is built.
     */
    public static boolean sFlushCommentFromNet;
    private static final String TAG = "UserIntroFragment";
    /**
     * The server's category list; it stays null until a non-empty result arrives, so the getter
     * can return null.
     */
    private static ArrayList<CommentCategoryItem> sCommentCategoryList;
    /**
     * Four member categories built once at class load, held apart from the server list.
     */
    private static ArrayList<CommentCategoryItem> sInitCommentCategoryList = new ArrayList<CommentCategoryItem>();

    static {
        sInitCommentCategoryList.add(new CommentCategoryItem(1, GlobalType.MEMBER, "行程规划", 1));
        sInitCommentCategoryList.add(new CommentCategoryItem(2, GlobalType.MEMBER, "带队组织", 2));
        sInitCommentCategoryList.add(new CommentCategoryItem(3, GlobalType.MEMBER, "态度人品", 3));
        sInitCommentCategoryList.add(new CommentCategoryItem(4, GlobalType.MEMBER, "客服响应", 4));
    }

    public static ArrayList<CommentCategoryItem> getCommentCategoryList() {
        return sCommentCategoryList;
    }

    /**
     * Collections.sort reorders the passed list in place by the items' natural order, and the
     * caller's list is stored without a copy.
     */
    public static void setCommentCategoryList(ArrayList<CommentCategoryItem> categoryList) {
        sCommentCategoryList = categoryList;
        Collections.sort(sCommentCategoryList);
    }

    public static ArrayList<CommentCategoryItem> getInitCommentCategoryList() {
        return sInitCommentCategoryList;
    }

    private User mUser;
    private View mBottomView;
    private UserIntroHolder mViewHolder;

    /**
     * Built when the field is initialised and holds a reference to this fragment; attached to the
     * tv_next button in onViewCreated.
     */
    private View.OnClickListener mOnClickListener = GeekIntroClickListener.create(this);

    /**
     * Opens the comment editor for this user only when someone is logged in; otherwise shows a
     * login prompt.
     */
    final void onCommentClick(View v) {
        if (v.getId() == R.id.tv_next) {
            if (UserSession.getCurrentUser() != null) {
                launchFragment(GeekStarCommentFragment.instantiate(GlobalType.MEMBER, mUser.getUserId(), "发表评论"));
            } else {
                ToastUtils.showResId(getActivity(), R.string.please_login_first);
            }
        }
    }

    /**
     * Stores the user under "key_user_info"; onCreateHeaderView reads it back into mUser.
     */
    public static GeekUserIntroFragment instantiate(User user) {
        Bundle args = new Bundle();
        args.putSerializable("key_user_info", user);
        GeekUserIntroFragment fragment = new GeekUserIntroFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBottomView = view.findViewById(R.id.layout_bottom);
        mBottomView.findViewById(R.id.tv_next).setOnClickListener(mOnClickListener);
        // Draws the argument user straight away without notifying the parent; if mUser is null,
        // code 1 with a null user falls through both branches and does nothing.
        flushUserInfo(1, mUser, false);
    }

    @Override
    protected int listViewLayoutId() {
        return R.layout.geek_user_info_list;
    }

    final GroupInfoListResult fetchGroupInfos() {
        return ApiRequests.getMyGroups(mUser.getUserId(), 1, null, 1).execute();
    }

    @Override
    protected List<GroupInfo> onReloadCacheData() {
        // Null means no cached rows are shown before the network load.
        return null;
    }

    @Override
    protected void onListItemClick(int position, long id, GroupInfo data, View targetView) {
        launchFragment(JourneyHomeV3Fragment.instantiate(data.getId()));
    }

    @Override
    protected String lastPageFooterText(int totalCount) {
        // For example, a totalCount of 5 gives "共有5个行程".
        return String.format("共有%d个行程", totalCount);
    }

    @Override
    protected DataListAdapter<GroupInfo> onCreateAdapter(DragUpdateListView listView, Context context) {
        listView.setBackgroundColor(Color.WHITE);
        return new GroupCardAdapter<GroupInfo>(context);
    }

    @Override
    protected View onCreateHeaderView(LayoutInflater inflater, ListView listView) {
        resetSDate();
        mUser = (User) getArguments().getSerializable("key_user_info");
        View headerView = inflater.inflate(R.layout.user_info_header_geek, listView, false);
        mViewHolder = new UserIntroHolder(headerView, this);
        return headerView;
    }

    @Override
    protected void onReloadData(int page) {
        DataFetcher.fetchInto(this, GeekReloadDataSupplier.create(this), GeekDataListConsumer.create(this));
        // Only page 1 also refreshes the header user; later pages fetch groups only.
        if (page == 1) {
            onRequestUserInfo(false);
        }
    }


    final UserResult fetchUserResult() {
        return UserApi.memberInfo(mUser.getUserId()).execute();
    }

    /**
     * With reload true the list is cleared and reloaded as well; the only call here passes false,
     * so refreshing the user does not restart the list load already running.
     */
    private void onRequestUserInfo(boolean reload) {
        DataFetcher.fetchInto(this, GeekUserInfoSupplier.create(this), GeekUserInfoConsumer.create(this));
        if (reload) {
            clearAndReloadData();
        }
    }


    /**
     * The pull-to-refresh indicator stops first; a null result is treated as code 0, which means
     * failure.
     */
    final void updateUserInfo(UserResult result) {
        stopListViewRefresh();
        if (result == null) {
            flushUserInfo(0, null, true);
        } else {
            flushUserInfo(result.getCode(), result.getData(), true);
        }
    }

    /**
     * Code 1 with a user updates everything. A code other than 1 shows FAILED if no user is held
     * yet, or otherwise keeps the shown user and only toasts. Code 1 with a null user does
     * nothing.
     */
    protected void flushUserInfo(int code, User user, boolean notifyChanged) {
        FragmentActivity activity = getActivity();
        if (user != null && code == 1) {
            mUser = user;
            DataFetcher.subscribeTo((Fragment) this, ApiRequests.getComments(GlobalType.MEMBER, mUser.getUserId(), 1, 3), GeekCommentResultConsumer.create(this));
            //cache user
            User cachedUser = ChatUserCache.getUser(user.getClientId());
            // Stores the user when notifying, or when nothing is cached. Otherwise it stores it
            // only if it is a different object and either the cached copy is partial or the new
            // one is complete. For example, a complete cached user is not overwritten by a partial
            // one.
            if (notifyChanged || cachedUser == null || (cachedUser != user && (cachedUser.noWholeData() || !user.noWholeData()))) {
                ChatUserCache.cacheUser(user);
            }
            Fragment fragment = getParentFragment();
            if (fragment instanceof FuzzyUserIntroFragment) {
                if (notifyChanged) {
                    ((FuzzyUserIntroFragment) fragment).notifyUserInfoChanged(user);
                }
            }
            // For one's own profile, the session user is replaced and the bottom bar holding the
            // comment button is hidden.
            if (UserSession.isCurrentUser(mUser.getUserId())) {
                UserSession.setCurrentUser(user);
                mBottomView.setVisibility(View.GONE);
            }
            mViewHolder.bindUser(mUser);
            // needAutoSateView returns false, so the success state must be set by hand here.
            setStateViewState(ViewState.SUCCESS);
        } else if (code != 1) {
            if (mUser == null) {
                setStateViewState(ViewState.FAILED);
            } else {
                ToastUtils.showText(activity, "检索达人信息失败");
            }
        }
    }

    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();
        reloadCommentCategory();
    }

    public void reloadCommentCategory() {
        // Fetches only while the static list is null or empty, so once filled it is not requested
        // again for the life of the process.
        if (ListUtils.isEmpty(sCommentCategoryList)) {
            DataFetcher.fetchInto(this, GeekCategorySupplier.getInstance(), GeekCategoryConsumer.getInstance());
        }
    }

    static CommentCategoryListResult fetchCommentCategories() {
        return PoiApi.commentCategories(GlobalType.MEMBER).execute();
    }

    /**
     * A null or empty result is ignored, so an existing list is never replaced by nothing.
     */
    static void applyCommentCategories(CommentCategoryListResult results) {
        if (results != null && ListUtils.isNotEmpty(results.getInnerDataList())) {
            setCommentCategoryList(results.getInnerDataList());
        }
    }

    @Override
    protected boolean needAutoSateView() {
        return false;
    }


    /**
     * Passes the total comment count to the header; failures and a missing extra are ignored, but
     * result itself must be non-null.
     */
    final void updateCommentResult(CommentListResult result) {
        RequestExtra extra = result.getExtra();
        if (result.isSuccess() && extra != null) {
            mViewHolder.onPageSelected(extra.getTotalCount());
        }
    }

    @Override
    public void onNewResume() {
        super.onNewResume();
        // Loads the comments again only when the static flag is set, which also needs mUser to be
        // non-null.
        if (sFlushCommentFromNet) {
            DataFetcher.subscribeTo((Fragment) this, ApiRequests.getComments(GlobalType.MEMBER, mUser.getUserId(), 1, 3), GeekCommentListConsumer.create(this));
        }
        resetSDate();
    }

    private void resetSDate() {
        sFlushCommentFromNet = false;
    }
}
