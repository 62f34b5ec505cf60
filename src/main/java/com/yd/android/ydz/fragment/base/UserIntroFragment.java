/*
 * Shows a user's profile page in one of two layouts: a normal-user layout whose header sits above
 * a paged photo grid, and a guide layout with covers, a rating, recent comments and up to three
 * groups. Arguments supply a user id and optionally a partial User; onViewCreated renders what it
 * has, or a fuller cached copy, while onReloadData pages photos and, on page one, posts a
 * USER_INFO command whose reply comes back through updateUserInfo. flushUserInfo picks the layout,
 * rebinds the shared view fields to it, refreshes the user cache and fills in every counter.
 * Follow toggles, comment-category stars and two static refresh flags make up the rest of the
 * shared state.
 */
package com.yd.android.ydz.fragment.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.yd.android.common.RequestHelper;
import com.yd.android.common.TaskRunner;
import com.yd.android.common.util.ListUtils;
import com.yd.android.common.util.Logger;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.request.PageExtra;
import com.yd.android.common.widget.BadgeView;
import com.yd.android.common.widget.SimpleGridView;
import com.yd.android.common.widget.SquareImageView;
import com.yd.android.common.widget.StateView;
import com.yd.android.common.widget.UserAvatarView;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.BaseListAdapter;
import com.yd.android.ydz.adapter.GroupListAdapter;
import com.yd.android.ydz.adapter.journey.PhotoGridAdapter;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.api.PictureApi;
import com.yd.android.ydz.framework.cloudapi.api.PoiApi;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.chat.ChatRoomActivity;
import com.yd.android.ydz.chat.cache.ChatUserCache;
import com.yd.android.ydz.fragment.photo.LookPhotoListFragment;
import com.yd.android.ydz.fragment.user.EditGeekTweetCoverFragment;
import com.yd.android.ydz.fragment.user.FavoriteGroupFragment;
import com.yd.android.ydz.fragment.user.LookFollowerFansFragment;
import com.yd.android.ydz.fragment.user.PagerUserGroupFragment;
import com.yd.android.ydz.fragment.user.UserGroupFragment;
import com.yd.android.ydz.fragment.user.WrapUserCommentFragment;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.constant.RequestType;
import com.yd.android.ydz.framework.image.ImageLoader;
import com.yd.android.ydz.framework.image.ImageViewer;
import com.yd.android.ydz.framework.base.BaseApplication;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.data.CommentCategoryItem;
import com.yd.android.ydz.framework.cloudapi.data.Cover;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.Photo;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.result.CommentCategoryListResult;
import com.yd.android.ydz.framework.cloudapi.result.CommentListResult;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoListResult;
import com.yd.android.ydz.framework.cloudapi.result.PhotoListResult;
import com.yd.android.ydz.framework.cloudapi.result.UserResult;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 用户的详细信息界面.
 */
public class UserIntroFragment extends PagerListFragment<Photo> implements PhotoGridAdapter.PhotoClickListener {
    private static final String TAG = "UserIntroFragment";
    /**
     * Id of the shown user; stays 0 until setUserData reads the arguments, and flushUserInfo drops
     * results for any other id.
     */
    private long mUserId;
    /**
     * Latest known data for the user; it may be partial (noWholeData) until a complete copy comes
     * from the cache or the server.
     */
    private User mUser;
    /**
     * Header inflated for normal users; updateViewVariable binds the shared view fields to it when
     * the user is not a guide.
     */
    private View mNormalHeaderView;
    private ImageView mIvAvatar;
    private TextView mTvSex;
    private TextView mTvAge;
    /**
     * Optional observer, called each time flushUserInfo applies new user data.
     */
    private UserInfoChangedListener mUserInfoChanged;

    private TextView mTvAttentionCount;
    private TextView mTvFansCount;
    private TextView mTvTweet;
    private BadgeView mTvPhotoCount;
    private BadgeView mTvTeamCount;
    private BadgeView mTvFavoriteCount;

    /**
     * In the guide layout a tap opens the full comment list; its text shows the comment total set
     * by updateCommentResult.
     */
    private TextView mTvCommentCount;

    // 下方按钮
    private TextView mTvAttention;
    private TextView mTvMessage;
    // 地址
    private TextView mTvAddress;

    // 勾导游的头像
    private TextView mTvAvatarType;
    /**
     * Shows the overall star value from the guide info.
     */
    private RatingBar mRbRatting;

    /**
     * Holds one indicator row per comment category; the rows are built on the first tap of the
     * rating area and after that only shown or hidden.
     */
    private ViewGroup mLayoutCategoryStar;
    /**
     * Category list from the server, sorted by setCommentCategoryList; it is static, so every
     * instance shares it, and it is null or empty until fetched.
     */
    private static ArrayList<CommentCategoryItem> sCommentCategoryList;
    /**
     * Built-in four categories, used for the star rows while no server list has arrived.
     */
    private static ArrayList<CommentCategoryItem> sInitCommentCategoryList = new ArrayList<>();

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
     * Sorts the given list in place and keeps that same list, so the caller's list is reordered
     * too; a null list would make Collections.sort throw, and applyCommentCategory only passes
     * non-empty ones.
     */
    public static void setCommentCategoryList(ArrayList<CommentCategoryItem> sCommentCategoryList) {
        UserIntroFragment.sCommentCategoryList = sCommentCategoryList;
        Collections.sort(UserIntroFragment.sCommentCategoryList);
    }

    public static ArrayList<CommentCategoryItem> getInitCommentCategoryList() {
        return sInitCommentCategoryList;
    }

    /**
     * Pixel size for avatar loading, read once when the class loads from the application's
     * resources, so the application instance must exist before this class is first used.
     */
    private static final int CIRCLE_AVATAR_SIZE;

    static {
        Resources res = BaseApplication.getInstance().getResources();
        CIRCLE_AVATAR_SIZE = res.getDimensionPixelSize(R.dimen.circle_avatar_size);
    }

    // 所有点击事件
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        // Routes every click by view identity, view id or bound tag; the checks run in order and
        // the first match wins. Group slots carry a GroupInfo tag and open that journey, while the
        // avatar carries a User tag and reaches the image viewer only when mUser is set.
        @Override
        public void onClick(View v) {
            int id = v.getId();
            Object o = v.getTag(R.id.tag_bind_data);
            if (v == mTvAttention) {
                onClickAttention();
            } else if (id == R.id.layout_fans) {
                // The boolean picks which list LookFollowerFansFragment shows: false from the fans
                // layout, true from the follow layout.
                launchFragment(LookFollowerFansFragment.instantiate(mUserId, false));
            } else if (id == R.id.layout_follower) {
                launchFragment(LookFollowerFansFragment.instantiate(mUserId, true));
            } else if (id == R.id.layout_team || id == R.id.tv_all_group) {
                // The logged-in user's own groups open the paged variant; any other user opens
                // UserGroupFragment.
                if (UserSession.isCurrentUser(mUserId)) {
                    launchFragment(PagerUserGroupFragment.instantiate(mUser));
                } else {
                    launchFragment(UserGroupFragment.instantiate(mUser));
                }
            } else if (id == R.id.layout_favorite || id == R.id.tv_geek_favorite) {
                launchFragment(FavoriteGroupFragment.instantiate(mUser));
            } else if (v == mTvMessage) {
                if (UserSession.getLoginUser() != null) {
                    // mTvMessage only gets this listener in updateViewVariable, which runs after
                    // flushUserInfo has set mUser, so mUser is non-null here.
                    ChatRoomActivity.chatByUserId(getActivity(), mUser.getUserId(), mUser.getNickname());
                } else {
                    ToastUtils.show(getActivity(), R.string.please_login_first);
                }
            } else if (o instanceof GroupInfo) {
                launchFragment(NewJourneyHomeFragment.instantiate(((GroupInfo) o).getId()));
            } else if (id == R.id.tv_next) {
                launchFragment(GeekStarCommentFragment.instantiate(GlobalType.MEMBER, mUserId, "发表评论"));
            } else if (v == mTvCommentCount) {
                launchFragment(WrapUserCommentFragment.instantiate(mUserId));
            } else if (id == R.id.layout_rb_comment_count) {
                onClickRbRatting();
            } else if (id == R.id.tv_edit_geek_tweet) {
                launchFragment(EditGeekTweetCoverFragment.instantiate(mUser));
            } else if (v == mIvAvatar && mUser != null) {
                ImageViewer.show(getActivity(), mUser.getAvatarUrl());
            }
        }
    };

    /**
     * Toggles the per-category star panel. On the first show it builds one row per category, using
     * the server list if loaded and otherwise the built-in one, and fills each row with the user's
     * average for that category. If the user has no category scores, nothing is built and the
     * panel stays hidden.
     */
    private void onClickRbRatting() {
        if (mLayoutCategoryStar.getVisibility() == View.GONE) {
            // 显示之前，如果评论分类为空，先重新请求评论分类
            reloadCommentCategory();
            // Rows that were built earlier are kept as they are, so a category list that arrives
            // later does not rebuild them.
            if (mLayoutCategoryStar.getChildCount() > 0) {
                mLayoutCategoryStar.setVisibility(View.VISIBLE);
            } else {
                ArrayList<User.CommentCategoryItem> itemArrayList = mUser.getCommentCategoryList();
                if (!ListUtils.isEmpty(itemArrayList)) {
                    // Indexes the user's scores by category id so each row can look up its score;
                    // a category without a score shows 0 stars.
                    SparseArray<User.CommentCategoryItem> itemMap = new SparseArray<>();
                    for (User.CommentCategoryItem item : itemArrayList) {
                        itemMap.put(item.getId(), item);
                    }
                    List<CommentCategoryItem> categoryItemList = sCommentCategoryList != null ? sCommentCategoryList : sInitCommentCategoryList;
                    LayoutInflater inflater = LayoutInflater.from(mLayoutCategoryStar.getContext());
                    for (CommentCategoryItem categoryItem : categoryItemList) {
                        View view = inflater.inflate(R.layout.geek_star_comment_item_indicate, mLayoutCategoryStar, false);
                        TextView tvCategory = (TextView) view.findViewById(R.id.tv_category);
                        tvCategory.setText(categoryItem.getName());
                        RatingBar ratingBar = (RatingBar) view.findViewById(R.id.rb_rating);
                        ratingBar.setIsIndicator(true);
                        User.CommentCategoryItem item = itemMap.get(categoryItem.getId());
                        float rating = 0;
                        if (item != null) {
                            // Average score per rater: allScore / (allMember * 5) * 5, e.g. 18
                            // points from 4 raters gives 18 / 20 * 5 = 4.5 stars.
                            rating = item.getAllScore() / (item.getAllMember() * 5.0F) * 5.0F;
                        }
                        ratingBar.setRating(rating);
                        mLayoutCategoryStar.addView(view);
                    }
                    mLayoutCategoryStar.setVisibility(View.VISIBLE);
                }
            }
        } else {
            mLayoutCategoryStar.setVisibility(View.GONE);
        }
    }

    /**
     * Guests are sent to the account screen. Otherwise the button is disabled and a FOLLOW command
     * is posted asking for the opposite of the current follow state; updateFollow, registered
     * under UPDATE_FOLLOW, enables the button again and applies the result.
     */
    private void onClickAttention() {
        if (UserSession.getLoginUser() == null) {
            EntryNavigator.openAccount(getActivity());
        } else {
            // 请求结束前禁止重复点击
            mTvAttention.setEnabled(false);
            EventBus2.getInstance().post(new CommandRequest(RequestType.FOLLOW, !mUser.isFollowed(), mUserId));
        }
    }

    // 导游界面专用
    private View mViewNormalUser;
    /**
     * Guide layout; flushUserInfo shows exactly one of this view and mViewNormalUser.
     */
    private View mViewGeekUser;
    /**
     * Header inside the guide layout; updateViewVariable binds the shared view fields to it for
     * guide users.
     */
    private View mAvatarHeaderView;
    /**
     * Grid of up to three cover images, filled by flushGeekCover.
     */
    private SimpleGridView mSgvGeekCover;
    private View.OnClickListener mGeekImageViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onGeekImageClick(v);
        }
    };
    /**
     * Three fixed slots for the guide's groups, with a divider after the first two; all start
     * hidden, and updateMyGroup reveals as many slots as there are groups.
     */
    private View mLayoutGroup1;
    private View mLayoutGroup2;
    private View mLayoutGroup3;
    private View mDividerBelowGroup1;
    private View mDividerBelowGroup2;

    @Override
    protected int listViewLayoutId() {
        return R.layout.user_info_photos;
    }

    /**
     * 不需要列表项的点击事件.
     */
    @Override
    protected boolean needItemClickEvent() {
        // Photo taps arrive through the adapter's PhotoClickListener instead.
        return false;
    }

    @Override
    protected void onListItemClick(int position, long id, Photo data, View view) {

    }

    /**
     * 状态视图由本界面自行控制.
     */
    @Override
    protected boolean needAutoSateView() {
        return false;
    }

    /**
     * Footer for the last page, e.g. a total of 12 gives "共有12张照片".
     */
    @Override
    protected String lastPageFooterText(int total) {
        return String.format("共有%d张照片", total);
    }

    /**
     * Clears both static refresh flags before the header is created, so flags left over from
     * before this view existed do not trigger a refresh on the next onNewResume.
     */
    @Override
    protected View onCreateHeaderView(LayoutInflater inflater, ListView listView) {
        // 重置标记位
        resetSDate();
        mNormalHeaderView = inflater.inflate(R.layout.user_intro_header, listView, false);
        return mNormalHeaderView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 普通用户和导游使用不同的界面
        mViewNormalUser = view.findViewById(R.id.listview);
        mViewGeekUser = view.findViewById(R.id.geek_content);
        mAvatarHeaderView = mViewGeekUser.findViewById(R.id.layout_avatar_info);
        mSgvGeekCover = (SimpleGridView) mViewGeekUser.findViewById(R.id.sgv_geek_cover);
        mSgvGeekCover.setNumColumns(3);
        mLayoutGroup1 = mViewGeekUser.findViewById(R.id.layout_group1);
        mLayoutGroup2 = mViewGeekUser.findViewById(R.id.layout_group2);
        mLayoutGroup3 = mViewGeekUser.findViewById(R.id.layout_group3);
        mDividerBelowGroup1 = mViewGeekUser.findViewById(R.id.view_divider_below_group1);
        mDividerBelowGroup2 = mViewGeekUser.findViewById(R.id.view_divider_below_group2);
        // Group slots stay hidden until updateMyGroup has data.
        mLayoutGroup1.setVisibility(View.GONE);
        mLayoutGroup2.setVisibility(View.GONE);
        mLayoutGroup3.setVisibility(View.GONE);
        mDividerBelowGroup1.setVisibility(View.GONE);
        mDividerBelowGroup2.setVisibility(View.GONE);
        mViewGeekUser.findViewById(R.id.tv_next).setOnClickListener(mOnClickListener);

        // Reads the arguments; this must run before the mUser checks below.
        setUserData();
        // A partial user from the arguments is swapped for a complete cached copy when one exists.
        if (mUser != null && mUser.noWholeData()) {
            // 先查找数据缓存,如果有的话,就使用缓存显示
            User temp = ChatUserCache.getUser(mUser.getClientId());
            if (temp != null && !temp.noWholeData()) {
                mUser = temp;
            }
        }
        // With no user yet, the loading state shows until the USER_INFO reply arrives. Otherwise
        // the known data is rendered at once as a success (code 1), shown immediately, without
        // forcing a cache write.
        if (mUser == null) {
            // 还没有用户数据,显示等待
            setStateViewState(StateView.ViewState.LOADING);
        } else {
            // 已经有用户数据,直接刷新
            flushUserInfo(1, mUserId, mUser, true, false);
        }
    }

    /**
     * Rebinds every shared view field and click listener to the given header, which differs
     * between the two layouts, so later setText calls in flushUserInfo reach the visible layout.
     * Guide mode hides the label, divider and the header's own tweet and makes the rating area
     * clickable; normal mode hides the avatar area and the rating row. The star panel is hidden
     * again each time.
     */
    private void updateViewVariable(View view, boolean geekUser) {
        mTvSex = (TextView) view.findViewById(R.id.tv_sex);
        mTvAge = (TextView) view.findViewById(R.id.tv_age);

        mIvAvatar = (ImageView) view.findViewById(R.id.civ_avatar);
        mIvAvatar.setOnClickListener(mOnClickListener);

        mTvAttention = (TextView) view.findViewById(R.id.tv_attention);
        mTvAddress = (TextView) view.findViewById(R.id.tv_address);

        mTvAttentionCount = (TextView) view.findViewById(R.id.tv_follower_count);
        mTvFansCount = (TextView) view.findViewById(R.id.tv_fans_count);
        mTvTweet = (TextView) view.findViewById(R.id.tv_tweet);
        mTvPhotoCount = (BadgeView) view.findViewById(R.id.tv_photo_count);
        mTvPhotoCount.setBadgeBackgroundColor(getResources().getColor(R.color.orange));
        mTvTeamCount = (BadgeView) view.findViewById(R.id.tv_team_count);
        mTvTeamCount.setBadgeBackgroundColor(getResources().getColor(R.color.light_gray_text));
        mTvFavoriteCount = (BadgeView) view.findViewById(R.id.tv_favorite_count);
        mTvFavoriteCount.setBadgeBackgroundColor(getResources().getColor(R.color.light_gray_text));

        view.findViewById(R.id.layout_fans).setOnClickListener(mOnClickListener);
        view.findViewById(R.id.layout_follower).setOnClickListener(mOnClickListener);
        view.findViewById(R.id.layout_team).setOnClickListener(mOnClickListener);
        view.findViewById(R.id.layout_gallery).setOnClickListener(mOnClickListener);
        view.findViewById(R.id.layout_favorite).setOnClickListener(mOnClickListener);

        mTvAttention.setOnClickListener(mOnClickListener);

        mTvMessage = (TextView) view.findViewById(R.id.tv_message);
        mTvMessage.setOnClickListener(mOnClickListener);

        mTvAvatarType = (TextView) view.findViewById(R.id.tv_avatar_type);
        mRbRatting = (RatingBar) view.findViewById(R.id.rb_rating);
        mTvCommentCount = (TextView) view.findViewById(R.id.tv_comment_count);
        mLayoutCategoryStar = (ViewGroup) view.findViewById(R.id.layout_category_star);
        mLayoutCategoryStar.setVisibility(View.GONE);

        if (geekUser) {
            view.findViewById(R.id.layout_label).setVisibility(View.GONE);
            view.findViewById(R.id.view_divider).setVisibility(View.GONE);
            view.findViewById(R.id.tv_tweet).setVisibility(View.GONE);
            view.findViewById(R.id.layout_rb_comment_count).setOnClickListener(mOnClickListener);
        } else {
            view.findViewById(R.id.layout_avatar_area).setVisibility(View.GONE);
            view.findViewById(R.id.layout_rb_comment_count).setVisibility(View.GONE);
        }
    }

    /**
     * Runs only while mUserId is 0, so later calls, such as the one from onLoadFinished, leave the
     * current user alone. An id inside key_user_info takes precedence over key_user_id.
     */
    private void setUserData() {
        // 根据传递的参数,得到用户数据
        if (mUserId == 0) {
            mUserId = getArguments().getLong("key_user_id");
            mUser = (User) getArguments().getSerializable("key_user_info");
            if (mUser != null) {
                mUserId = mUser.getUserId();
            }
        }
    }

    @Override
    protected BaseListAdapter<Photo> onCreateAdapter(DragUpdateListView listView, Context context) {
        // 用户信息界面,照片列表支持拖拽刷新.
        listView.setEnableDragUpdate(true);
        // The adapter receives this fragment as its PhotoClickListener, so taps arrive in
        // onPhotoClicked.
        return new PhotoGridAdapter(context, this);
    }

    @Override
    protected List<Photo> onReloadCacheData() {
        // No cached photo list is kept, so nothing is returned.
        return null;
    }

    /**
     * Fetches page startPage of the user's personal gallery for onReloadData.
     */
    final PhotoListResult requestPhotoList(int startPage) {
        return PictureApi.listPictures(mUserId, GlobalType.PERSONAL_GALLERY, startPage, 0).execute();
    }

    /**
     * Photo page results go to updateListPhoto after the pull refresh stops; page 1 also requests
     * the user info again, so a pull-to-refresh updates the header too.
     */
    @Override
    protected void onReloadData(final int startPage) {
        // 分页加载照片列表
        RequestHelper.request(this, () -> requestPhotoList(startPage), result -> {
            stopListViewRefresh();
            updateListPhoto(result);
        });
        // 第一页时同时刷新最上方的用户信息
        if (startPage == 1) {
            onRequestUserInfo(false);
        }
    }

    /**
     * Maps command replies to handler methods found by name and exact parameter types, so these
     * lookups must match the public updateUserInfo and updateFollow signatures exactly.
     */
    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> map) throws NoSuchMethodException {
        super.onLoadCommandMap(map);
        map.put(RequestType.UPDATE_USER_INFO, ReflectUtils.getMethod(getClass(), "updateUserInfo", Long.class, UserResult.class));
        map.put(RequestType.UPDATE_FOLLOW, ReflectUtils.getMethod(getClass(), "updateFollow", BaseResult.class));
    }

    /**
     * Hides all slots, then fills one slot per group, up to three; each divider shows only when a
     * slot follows it. E.g. two groups show slot 1, divider 1 and slot 2, leaving divider 2 and
     * slot 3 hidden; more than three groups still show three. A null list counts as zero groups.
     */
    final void updateMyGroup(GroupInfoListResult result) {
        // 先全部都设置为GONE,后续根据情况显示
        mLayoutGroup1.setVisibility(View.GONE);
        mLayoutGroup2.setVisibility(View.GONE);
        mLayoutGroup3.setVisibility(View.GONE);
        mDividerBelowGroup1.setVisibility(View.GONE);
        mDividerBelowGroup2.setVisibility(View.GONE);
        ArrayList<GroupInfo> groupInfoList = result.getInnerDataList();
        int size = groupInfoList != null ? groupInfoList.size() : 0;
        if (size > 0) {
            flushGeekGroup(mLayoutGroup1, groupInfoList.get(0));
        }
        if (size > 1) {
            mDividerBelowGroup1.setVisibility(View.VISIBLE);
            flushGeekGroup(mLayoutGroup2, groupInfoList.get(1));
        }
        if (size > 2) {
            mDividerBelowGroup2.setVisibility(View.VISIBLE);
            flushGeekGroup(mLayoutGroup3, groupInfoList.get(2));
        }
    }

    /**
     * Binds a group into a slot through the GroupListAdapter holder and tags the slot, so the
     * shared click listener opens that group's journey.
     */
    private void flushGeekGroup(View layoutGroup, GroupInfo groupInfo) {
        layoutGroup.setVisibility(View.VISIBLE);
        layoutGroup.setOnClickListener(mOnClickListener);
        layoutGroup.setTag(R.id.tag_bind_data, groupInfo);
        new GroupListAdapter.GroupHolder<>(layoutGroup).bind(groupInfo);
    }

    /**
     * 关注/取消关注的结果回调
     */
    public void updateFollow(BaseResult baseResult) {
        // Does nothing once detached or before any user is known. On success the follow flag flips
        // and is saved to the user cache; on failure the message names the action that was tried,
        // which is the opposite of the unchanged current state.
        FragmentActivity activity = getActivity();
        if (activity != null && mUser != null) {
            mTvAttention.setEnabled(true);
            if (baseResult.isSuccess()) {
                mUser.setFollowed(!mUser.isFollowed());
                ChatUserCache.saveUser(mUser);
                ToastUtils.show(activity, mUser.isFollowed() ? "已关注" : "已取消关注");
                flushAttentionView(mUser);
            } else {
                ToastUtils.show(activity, mUser.isFollowed() ? R.string.un_follow_failed : R.string.follow_failed);
                ActivityHelper.handleBaseResult(activity, baseResult);
            }
        }
    }

    /**
     * Dropped when detached. On the logged-in user's own first page, a Photo with id -1 is
     * inserted at position 0 as the add entry, even when the server returned no photos, and code 1
     * is passed so the list is applied as a success. Other pages and other users pass the server
     * code through.
     */
    final void updateListPhoto(PhotoListResult result) {
        if (getActivity() != null) {
            if (UserSession.isCurrentUser(mUserId) && isStartPage()) {
                // 本人照片列表,且为第一页,列表中应该有一个加号
                ArrayList<Photo> photoList = result.getInnerDataList();
                if (photoList == null) {
                    photoList = new ArrayList<>();
                }
                Photo photoAdd = new Photo();
                photoAdd.setId(-1L);
                photoList.add(0, photoAdd);
                updateDataList(1, photoList, result.getExtra());
            } else {
                updateDataList(result.getCode(), result.getInnerDataList(), result.getExtra());
            }
        }
    }

    /**
     * Posts USER_INFO, whose reply comes back through updateUserInfo; with needRefresh the photo
     * list is also cleared and reloaded.
     */
    protected void onRequestUserInfo(boolean needRefresh) {
        // 请求最新的用户信息
        EventBus2.getInstance().post(new CommandRequest(RequestType.USER_INFO, mUserId));
        if (needRefresh) {
            clearAndReloadData();
        }
    }

    /**
     * Reply handler for UPDATE_USER_INFO: fresh server data is shown after the 200 ms delay and
     * always written to the user cache.
     */
    public void updateUserInfo(Long userId, UserResult userResult) {
        stopListViewRefresh();
        flushUserInfo(userResult.getCode(), userId, userResult.getData(), false, true);
    }

    /**
     * Followed users get the gray icon and the "attentioned" text; otherwise the button shows the
     * orange icon and the "attention" text.
     */
    private void flushAttentionView(User user) {
        Resources res = mTvAttention.getResources();
        if (user.isFollowed()) {
            mTvAttention.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.img_user_info_attention_gray, 0, 0);
            mTvAttention.setText(R.string.attentioned);
            mTvAttention.setTextColor(res.getColor(R.color.gray_text));
        } else {
            mTvAttention.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.img_user_info_attention_orange, 0, 0);
            mTvAttention.setTextColor(res.getColor(R.color.orange));
            mTvAttention.setText(R.string.attention);
        }
    }

    private String requestId() {
        return UserGroupFragment.class.getSimpleName() + mUserId;
    }

    /**
     * 刷新用户信息
     *
     * @param code          返回的错误码
     * @param userId        刷新的用户ID
     * @param user          用户信息
     * @param immediate     是否立即刷新. true:立刻刷新;false:延时200毫秒刷新
     * @param forceToUpdate true时,会强制更新缓存的用户对象;false可以适当的忽略.
     */
    protected void flushUserInfo(int code, final long userId, User user, boolean immediate, boolean forceToUpdate) {
        FragmentActivity activity = getActivity();
        if (userId == mUserId && activity != null) {
            if (user != null && code == 1) {
                this.mUser = user;
                this.mUserId = user.getUserId();
                // Guide users switch to the guide layout, load the three latest comments and the
                // group list, and fill the covers; other users switch to the normal layout.
                if (user.isGeekUser()) {
                    // 勾导游用户，显示导游界面，隐藏普通用户界面
                    User.GeetInfo geekInfo = user.getGeetInfo();
                    mViewGeekUser.setVisibility(View.VISIBLE);
                    mViewNormalUser.setVisibility(View.GONE);
                    // Must come before the field uses below, since it rebinds mTvAvatarType,
                    // mRbRatting and the other fields to the guide header.
                    updateViewVariable(mAvatarHeaderView, true);
                    mTvAvatarType.setText(geekInfo.getRemark());
                    mRbRatting.setRating(geekInfo.getStar());
                    // 获取最新评论
                    TaskRunner.run(this, this::requestRecentComments, result -> {
                        if (result != null) {
                            updateCommentResult(result);
                        }
                    });
                    // The guide header hides its own tweet view, so the tweet field is pointed at
                    // the guide layout's tweet view instead.
                    mTvTweet = (TextView) mViewGeekUser.findViewById(R.id.tv_geek_tweet);
                    View tvEditGeekTweet = mViewGeekUser.findViewById(R.id.tv_edit_geek_tweet);
                    tvEditGeekTweet.setVisibility(UserSession.isCurrentUser(mUserId) ? View.VISIBLE : View.GONE);
                    tvEditGeekTweet.setOnClickListener(mOnClickListener);

                    TextView tvAllGroup = (TextView) mViewGeekUser.findViewById(R.id.tv_all_group);
                    tvAllGroup.setOnClickListener(mOnClickListener);
                    TextView tvFavorite = (TextView) mViewGeekUser.findViewById(R.id.tv_geek_favorite);
                    tvFavorite.setOnClickListener(mOnClickListener);
                    // On the logged-in user's own page, the sections are relabelled as "my"
                    // groups, favorites and journey.
                    if (UserSession.isCurrentUser(mUserId)) {
                        tvAllGroup.setText("我的团");
                        tvFavorite.setText("我的收藏");
                        ((TextView) mViewGeekUser.findViewById(R.id.tv_title_journey)).setText("我的行程");
                    }
                    mTvCommentCount.setOnClickListener(mOnClickListener);
                    flushGeekCover(user.getCoverList());
                    // 更新我参与的团
                    RequestHelper.request(this, this::requestGroupInfoList, result -> {
                        if (result != null) {
                            updateMyGroup(result);
                        }
                    });

                } else {
                    mViewGeekUser.setVisibility(View.GONE);
                    mViewNormalUser.setVisibility(View.VISIBLE);
                    updateViewVariable(mNormalHeaderView, false);
                }

                // 只有当下载的用户信息比缓存里面的数据要新，才会更新
                User cacheUser = ChatUserCache.getUser(user.getClientId());
                // A forced write or an empty cache always saves. Otherwise a different object is
                // saved only if the cached one is partial or the new one is complete. E.g. a
                // partial new user never replaces a complete cached one unless forced, and the
                // very same object is not saved again.
                if (forceToUpdate || cacheUser == null || (cacheUser != user && (cacheUser.noWholeData() || !user.noWholeData()))) {
                    ChatUserCache.saveUser(user);
                }
                if (mUserInfoChanged != null) {
                    mUserInfoChanged.onUserInfoChanged(user);
                }
                // On the logged-in user's own page, the session user is also updated and the
                // follow, message and guide bottom bar views are hidden.
                if (UserSession.isCurrentUser(mUserId)) {
                    // 登录用户,更新登录用户信息,隐藏底下的按钮
                    UserSession.setUser(user);
                    mTvAttention.setVisibility(View.GONE);
                    mTvMessage.setVisibility(View.GONE);
                    mViewGeekUser.findViewById(R.id.layout_bottom).setVisibility(View.GONE);
                }
                // These fields now point at whichever layout was chosen above.
                flushSexAgeView(user, mTvSex, mTvAge);
                flushAvatarNickView(user, mIvAvatar, null);
                flushAttentionView(user);
                mTvAddress.setText(user.getUserCity());
                mTvAttentionCount.setText(String.valueOf(user.getFollowCount()));
                mTvFansCount.setText(String.valueOf(user.getFansCount()));
                mTvPhotoCount.setText(String.valueOf(user.getPhotoCount()));
                mTvTeamCount.setText(String.valueOf(user.getGroupCount()));
                mTvFavoriteCount.setText(String.valueOf(user.getFavoriteCount()));
                mTvTweet.setText(user.getTweet());

                // 非立即刷新时,延时200毫秒再显示成功状态
                if (immediate) {
                    setStateViewState(StateView.ViewState.SUCCESS);
                } else {
                    // Posted on a view, so it runs on the main thread after 200 ms.
                    mTvTweet.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setStateViewState(StateView.ViewState.SUCCESS);
                        }
                    }, 200);
                }
            } else if (code != 1) {
                if (mUser == null) {
                    setStateViewState(StateView.ViewState.FAILED);
                } else {
                    ToastUtils.show(activity, "检索用户信息失败");
                }
            }
        }
    }

    /**
     * Fetches page 1 with 3 comments for this user; toBlocking().single() blocks the calling
     * thread until exactly one result is emitted.
     */
    final CommentListResult requestRecentComments() {
        return ApiRequests.getComments(GlobalType.MEMBER, mUserId, 1, 3).toBlocking().single();
    }

    private CommentListResult mCommentListResult;

    /**
     * Fetches the user's groups for the guide layout; updateMyGroup shows only the first three.
     */
    final GroupInfoListResult requestGroupInfoList() {
        return ApiRequests.getMyGroups(mUserId, 1, null, 1).execute();
    }

    /**
     * setUserData runs before the base class finishes loading. A missing or partial user triggers
     * a USER_INFO request, and the comment categories are fetched if still empty.
     */
    @Override
    protected void onLoadFinished() {
        setUserData();
        super.onLoadFinished();
        Logger.log(TAG, "onLoadFinished");
        // 没有完整的用户数据时重新请求
        if (mUser == null || mUser.noWholeData()) {
            onRequestUserInfo(false);
        }
        reloadCommentCategory();
    }

    /**
     * Fetches categories only while the shared static list is empty, so once one instance has
     * loaded them, the others skip the request.
     */
    private void reloadCommentCategory() {
        if (ListUtils.isEmpty(sCommentCategoryList)) {
            RequestHelper.request(this, UserIntroFragment::requestCommentCategory, UserIntroFragment::applyCommentCategory);
        }
    }

    static CommentCategoryListResult requestCommentCategory() {
        return PoiApi.commentCategories(GlobalType.MEMBER).execute();
    }

    /**
     * A null or empty result leaves the current list, or the built-in fallback, in place.
     */
    static void applyCommentCategory(CommentCategoryListResult result) {
        if (result != null) {
            if (ListUtils.isNotEmpty(result.getInnerDataList())) {
                UserIntroFragment.setCommentCategoryList(result.getInnerDataList());
            }
        }
    }

    public interface UserInfoChangedListener {
        void onUserInfoChanged(User user);
    }

    public void setUserInfoChanged(UserInfoChangedListener userInfoChanged) {
        mUserInfoChanged = userInfoChanged;
    }

    /**
     * Static refresh requests shared by all instances: onNewResume fetches the comments or user
     * info again when a flag is set, then resetSDate clears both flags.
     */
    static public boolean sFlushCommentFromNet;
    static public boolean sFlushUserFromNet;

    /**
     * Keeps the result and, when it succeeded and has paging info, shows the total, e.g. 27
     * comments gives "(评论27)".
     */
    final void updateCommentResult(CommentListResult result) {
        mCommentListResult = result;
        PageExtra extra = result.getExtra();
        if (result.isSuccess() && extra != null) {
            mTvCommentCount.setText(String.format("(评论%d)", extra.getTotalCount()));
        }
    }

    @Override
    public void onNewResume() {
        super.onNewResume();
        // Both flags are read before resetSDate clears them, so each set flag triggers one
        // refresh.
        if (sFlushUserFromNet) {
            onRequestUserInfo(false);
        }
        if (sFlushCommentFromNet) {
            TaskRunner.run(this, this::requestRecentComments, result -> {
                if (result != null) {
                    updateCommentResult(result);
                }
            });
        }
        resetSDate();
    }

    @Override
    public void onPhotoClicked(Photo photo) {
        // Opens the photo viewer over every loaded item, starting at the tapped photo.
        launchFragment(LookPhotoListFragment.instantiate((ArrayList<Photo>) getAllData(), photo));
    }

    /**
     * Single-tag variant: sex 2 shows the female icon on a pink tag, while any other value or a
     * null user shows the male icon on blue; the text is the age, or 0 for a null user.
     */
    public static void flushSexAgeView(@Nullable User user, @NonNull TextView tvSexAge) {
        boolean male = user != null && user.getSex() != 2;
        int age = user != null ? user.getAge() : 0;
        int sexBackgroundResId = male ? R.drawable.blue_tag_background : R.drawable.pink_tag_background;
        tvSexAge.setCompoundDrawablesWithIntrinsicBounds(male ? R.drawable.img_icon_sex_male_white
                : R.drawable.img_icon_sex_female_white, 0, 0, 0);
        tvSexAge.setBackgroundResource(sexBackgroundResId);
        tvSexAge.setText(String.valueOf(age));
    }

    /**
     * Two-view variant with the same sex rule: the icon sits above the sex label, and the age goes
     * in its own view.
     */
    public static void flushSexAgeView(@Nullable User user, @NonNull TextView tvSex, @NonNull TextView tvAge) {
        boolean male = user != null && user.getSex() != 2;
        int age = user != null ? user.getAge() : 0;
        tvSex.setCompoundDrawablesWithIntrinsicBounds(0,
                male ? R.drawable.img_user_info_male : R.drawable.img_user_info_female, 0, 0);
        tvSex.setText(male ? R.string.male : R.string.female);
        tvAge.setText(String.valueOf(age));
    }

    /**
     * A null user or an empty avatar URL shows the default image; otherwise the URL loads as a
     * CIRCLE_AVATAR_SIZE square, with the default drawable passed to the loader. The user is bound
     * as the view's tag, and the guide flag shows only on a UserAvatarView.
     */
    public static void flushAvatarNickView(@Nullable User user, @NonNull ImageView ivAvatar, @Nullable TextView tvNick) {
        if (user == null || StringUtils.isEmpty(user.getAvatarUrl())) {
            ivAvatar.setImageResource(R.drawable.img_avatar_default);
        } else {
            ImageLoader.load(ivAvatar, user.getAvatarUrl(),
                    CIRCLE_AVATAR_SIZE, CIRCLE_AVATAR_SIZE, R.drawable.img_avatar_default);
        }
        if (ivAvatar instanceof UserAvatarView) {
            ((UserAvatarView) ivAvatar).setVFlagVisible(user != null && user.isGeekUser());
        }
        ivAvatar.setTag(R.id.tag_bind_data, user);
        if (tvNick != null) {
            tvNick.setText(user != null ? user.getNickname() : null);
        }
    }

    /**
     * Shows at most the first three covers, removing existing children first so repeated refreshes
     * do not stack images; a null or empty list hides the grid.
     */
    private void flushGeekCover(List<Cover> coverList) {
        if (ListUtils.isEmpty(coverList)) {
            mSgvGeekCover.setVisibility(View.GONE);
        } else {
            final List<Cover> subList;
            if (coverList.size() > 3) {
                // subList returns a view backed by coverList, used only in the loop below.
                subList = coverList.subList(0, 3);
            } else {
                subList = coverList;
            }
            mSgvGeekCover.setVisibility(View.VISIBLE);
            mSgvGeekCover.removeAllViews();
            for (Cover cover : subList) {
                addImageViewToGrid(cover);
            }
        }
    }

    final void onGeekImageClick(View v) {
        // Reads the image URL that addImageViewToGrid stored as the tapped cover's tag.
        String tag = (String) v.getTag(R.id.tag_bind_data);
        ImageViewer.show(getActivity(), tag);
    }

    private void addImageViewToGrid(Cover cover) {
        SquareImageView imageView = new SquareImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mSgvGeekCover.addView(imageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Each image loads at a third of the screen width to match the three columns, e.g. a 1080
        // px screen gives 360 px.
        int imgSize = DisplayUtils.getScreenWidth() / 3;
        ImageLoader.load(imageView, cover.getImg(), imgSize, imgSize, 0);
        imageView.setTag(R.id.tag_bind_data, cover.getImg());
        imageView.setOnClickListener(mGeekImageViewClickListener);
    }

    /**
     * Clears both static refresh flags.
     */
    private void resetSDate() {
        sFlushCommentFromNet = false;
        sFlushUserFromNet = false;
    }
}
