/*
 * Shows the page for one trend tag as a parallax header above a tabbed pager of two
 * TrendTagListFragment lists. The header holds the picture, name and counts, a follow button, a
 * collapsible summary, either the leader or an apply-for-leader entry, and up to five member
 * avatars. The arguments hold either a preloaded TrendTagDetailResult or a tag name. Without a
 * preloaded result the page starts LOADING and fetches the detail once loading finishes.
 * onGotTrendDetailResult stores mTrendTagDetail, refreshes the header and builds the pager, and
 * the click handlers do nothing until it is set. Vertical swipes slide the bottom camera button
 * out of view or back, and header scrolling switches the action bar icons between white and
 * orange.
 */
package com.yd.android.ydz.fragment.find.tag;

import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.dialog.MessageDialog;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.widget.SlidingTabHost;
import com.yd.android.common.widget.StateView.ViewState;
import com.yd.android.common.widget.UserAvatarView;
import com.yd.android.common.widget.parallax.ParallaxFrameLayout;
import com.yd.android.common.widget.parallax.ParallaxScrollHandler;
import com.yd.android.common.widget.parallax.ParallaxScrollListener;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.base.StateViewWithActionBarFragment;
import com.yd.android.ydz.fragment.user.UserHomeFragment;
import com.yd.android.ydz.framework.base.BinderPagerAdapter;
import com.yd.android.ydz.framework.base.BinderPagerAdapter.FragmentBinder;
import com.yd.android.ydz.framework.base.Navigator;
import com.yd.android.ydz.framework.cloudapi.api.FollowApi;
import com.yd.android.ydz.framework.cloudapi.api.TrendApi;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.IUser;
import com.yd.android.ydz.framework.cloudapi.data.TrendTagDetail;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.result.TrendTagDetailResult;
import com.yd.android.ydz.framework.component.ActionBarController.ActionItem;
import com.yd.android.ydz.framework.image.ImageCacheUtils;
import com.yd.android.ydz.share.ShareContentFactory;
import com.yd.android.ydz.share.ShareMainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TrendTopicEntryFragment extends StateViewWithActionBarFragment implements OnClickListener {
    private static final String TAG = "TrendTopicEntryFragment";
    private static final String KEY_TREND_TAG_DETAIL_RESULT = "TrendTagDetailResult";
    /**
     * Number of summary lines shown while collapsed, and the expand toggle appears only when the
     * measured summary needs more lines than this.
     */
    private static final int MAX_DESCRIPTION_LINE = 4;

    /**
     * Milliseconds for each slide of the bottom camera button, both in and out.
     */
    private static final int ENTRY_ANIMATION_DURATION = 200;

    /**
     * Minimum vertical finger travel in pixels between down and up for a swipe to move the camera
     * button; it is computed once, when the class is initialised.
     */
    private static final int SWITCH_THRESTHOLD = DisplayUtils.dipToPx(4);

    private TextView mTvName;
    private TextView mTvTrendCount;
    private TextView mTvDescription;
    private TextView mTvTagAttention;
    private ViewPager mVpTopic;
    private UserAvatarView mUavLeader;
    private TextView mTvApplyLeader;
    private TextView mTvExpandDescription;

    private SlidingTabHost mSlidingTabHost;
    private BinderPagerAdapter mPagerAdapter;
    private ParallaxFrameLayout mTrendParallax;
    private View mInnerHeaderView;
    private ImageView mIvBottomCamera;
    private ImageView mIvPic;

    // 团队成员
    private List<UserAvatarView> mAvatarList = new ArrayList<>();
    /**
     * Opens the full member list, and it is shown only when the tag has at least one top member.
     */
    private View mMoreUserView;

    // 主理人
    private View mLayoutLeader;
    /**
     * Shown only while the tag summary is non-empty.
     */
    private View mLayoutLeaderDescription;

    /**
     * Null until a successful detail result arrives, and the flush methods dereference it without
     * a check, so they may only run after onGotTrendDetailResult has set it.
     */
    private TrendTagDetail mTrendTagDetail;
    private ActionItem mActionShare;
    private View mRootView;
    /**
     * The slide currently running, if any; a new show or hide cancels it first so two animations
     * never drive translationY at once.
     */
    private ObjectAnimator mActionMenuSwitchAnimator;
    /**
     * True while the camera button is in its resting place; it starts true and keeps a slide from
     * repeating in the same direction.
     */
    private boolean mActionMenuShow = true;
    /**
     * Buffer reused by getLocationInWindow so each scroll callback does not allocate a new array.
     */
    private int[] mHeaderPos = new int[2];

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens publishing with the tag name; taps before the detail has loaded are ignored.
            if (mTrendTagDetail != null && v.getId() == R.id.iv_bottom_camera) {
                EntryNavigator.openPublish(TrendTopicEntryFragment.this, mTrendTagDetail.getName());
            }
        }
    };

    /**
     * Builds the two pager tabs in order: the choice tab with TrendTagListFragment given 1 as its
     * second argument, then the all tab given 2, both for the same tag name.
     */
    private List<FragmentBinder> buildFragmentBinders(String tag) {
        List<FragmentBinder> fragmentBinders = new ArrayList<>();
        fragmentBinders.add(new FragmentBinder(0L, R.string.tab_tag_choice, 0, TrendTagListFragment.instantiate(tag, 1)));
        fragmentBinders.add(new FragmentBinder(1L, R.string.tab_tag_all, 0, TrendTagListFragment.instantiate(tag, 2)));
        return fragmentBinders;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.topic_entry_layout, container, false);
        mRootView = rootView;

        // header view
        mInnerHeaderView = rootView.findViewById(R.id.layout_inner_header);
        mIvBottomCamera = (ImageView) rootView.findViewById(R.id.iv_bottom_camera);
        mIvBottomCamera.setOnClickListener(mOnClickListener);
        // These header children are looked up inside the inner header, which is also the view that
        // notifyHeaderScroll measures.
        mIvPic = ViewUtils.findImageView(mInnerHeaderView, R.id.iv_pic);
        mTvName = ViewUtils.findTextView(mInnerHeaderView, R.id.tv_name);
        mTvTrendCount = ViewUtils.findTextView(mInnerHeaderView, R.id.tv_trend_count);
        mTvTagAttention = ViewUtils.findTextView(mInnerHeaderView, R.id.tv_tag_attention);
        mTvDescription = ViewUtils.findTextView(rootView, R.id.tv_tag_description);
        mVpTopic = (ViewPager) rootView.findViewById(R.id.vp_topic);
        mTrendParallax = (ParallaxFrameLayout) rootView.findViewById(R.id.topic_parallax);
        mSlidingTabHost = (SlidingTabHost) rootView.findViewById(R.id.stb_topic);
        mTvExpandDescription = ViewUtils.findTextView(rootView, R.id.tv_expand_text);
        mLayoutLeaderDescription = ViewUtils.findView(rootView, R.id.layout_leader_description);

        // 团队中间信息，包括主理人和成员
        View layoutWholeUser = rootView.findViewById(R.id.layout_whole_user);

        // 申请主理
        mTvApplyLeader = ViewUtils.findTextView(layoutWholeUser, R.id.tv_apply_leader);
        // It stays hidden until flushHeaderView finds that the tag has no leader.
        mTvApplyLeader.setVisibility(View.GONE);

        // 主理人
        mLayoutLeader = layoutWholeUser.findViewById(R.id.layout_leader);
        mUavLeader = (UserAvatarView) mLayoutLeader.findViewById(R.id.uav_leader);

        // 更多的成员
        mMoreUserView = layoutWholeUser.findViewById(R.id.iv_more_user);

        // avatar 用户
        mAvatarList.clear();
        // There are exactly five avatar slots, filled in this order by flushTeamUsers. The list
        // was cleared just above because the field outlives a view that can be recreated.
        mAvatarList.add(ViewUtils.findUserAvatarView(layoutWholeUser, R.id.uav_avatar1));
        mAvatarList.add(ViewUtils.findUserAvatarView(layoutWholeUser, R.id.uav_avatar2));
        mAvatarList.add(ViewUtils.findUserAvatarView(layoutWholeUser, R.id.uav_avatar3));
        mAvatarList.add(ViewUtils.findUserAvatarView(layoutWholeUser, R.id.uav_avatar4));
        mAvatarList.add(ViewUtils.findUserAvatarView(layoutWholeUser, R.id.uav_avatar5));

        // onClick opens a user's home page only when the tapped avatar carries a User under
        // tag_bind_data.
        for (UserAvatarView uavCorant: mAvatarList) {
            uavCorant.setOnClickListener(this);
        }
            
        mTrendParallax.setFixedHeight(DisplayUtils.dipToPx(87));
        mTrendParallax.setDisableTouchDown(false);
        mSlidingTabHost.setTabLayoutAverageSpace(true);

        mTrendParallax.setParallaxScrollHandler(new ParallaxScrollHandler() {
            @Override
            public boolean canScrollDown(ParallaxFrameLayout layout, View targetView, View parallaxView) {
                // The decision to scroll down goes to the visible tab's fragment, which must
                // implement ParallaxScrollHandler or the cast fails. Before the pager adapter
                // exists, the fragment is null and the answer is false.
                ParallaxScrollHandler scrollHandler = (ParallaxScrollHandler) getCurrentFragment();
                return scrollHandler != null && scrollHandler.canScrollDown(layout, targetView, parallaxView);
            }
        });

        mTrendParallax.setParallaxScrollListener(new ParallaxScrollListener() {
            @Override
            public void onScrolled(float scrollPercent, int scrollDirection) {
                // Both scrolling and stopping work out the header offset from its position on
                // screen instead of using the reported percent.
                notifyHeaderScroll();
            }

            @Override
            public void onScrollStopped(float spercent, int offset) {
                notifyHeaderScroll();
            }
        });

        // All these views share onClick, which tells them apart by identity.
        ViewUtils.setClickListenerAll(this, new View[]{mTvTagAttention, mMoreUserView, mTvDescription, mTvApplyLeader,//
                mUavLeader, mTvExpandDescription});
        // The touch listener only watches gestures; it returns false, so it never consumes the
        // event.
        mTrendParallax.setDispatchTouchListener(new ActionMenuTouchListener());
       
        return rootView;
    }

    /**
     * Null when there are no arguments or when the fragment was created from a tag name instead of
     * a result.
     */
    private TrendTagDetailResult getTrendTagDetailResult() {
        Bundle b = getArguments();
        return b != null ? (TrendTagDetailResult) b.getSerializable(KEY_TREND_TAG_DETAIL_RESULT) : null;
    }

    @Override
    protected ViewState originalState() {
        // A preloaded result lets the page start in SUCCESS; otherwise it shows LOADING until the
        // network fetch finishes.
        return getTrendTagDetailResult() == null ? ViewState.LOADING : ViewState.SUCCESS;
    }

    @Override
    protected void onStateViewRetryRequested() {
        // A retry after FAILED fetches again, but only if no result was preloaded.
        setStateViewState(ViewState.LOADING);
        reloadTagDetailFromNet();
    }


    /**
     * Compares the finger's raw Y at down with its raw Y at up or cancel. With an 8px threshold,
     * down at 600 and up at 500 is 100px upward, so the button hides; down at 500 and up at 505 is
     * only 5px, so nothing changes.
     */
    private class ActionMenuTouchListener implements OnTouchListener {
        private float lastTouchY = -1;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // getRawY is relative to the screen, so the comparison is not thrown off by
                    // content scrolling under the finger.
                    lastTouchY = event.getRawY();
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (Math.abs(event.getRawY() - lastTouchY) > SWITCH_THRESTHOLD) {
                        if (event.getRawY() < lastTouchY) {
                            hideViewSwitcher();
                        } else {
                            showViewSwitcher();
                        }
                    }

                    lastTouchY = -1;
                    break;
            }

            return false;
        }
    }

    /**
     * Measures how far the inner header has slid under the status bar. With the header at window Y
     * 40 and a 60px status bar, top is -20 and 20px is reported as scrolled. While the header is
     * below the status bar (top > 0) or has no height yet, nothing is reported.
     */
    private void notifyHeaderScroll() {
        mInnerHeaderView.getLocationInWindow(mHeaderPos);
        int top = (int) (mHeaderPos[1] - DisplayUtils.getStatusBarHeight());
        int height = mInnerHeaderView.getHeight();

        if (height > 0 && top <= 0) {
            notifyHeaderScroll(-top, height);
        }
    }

    @Override
    public void notifyHeaderScrollPercent(float spercent) {
        super.notifyHeaderScrollPercent(spercent);

        // At 95% or more the bar counts as nearly opaque and the back and share icons switch to
        // their orange forms, and below that they use white ones. mActionShare must already have
        // been created by onAddCustomAction.
        boolean nearlyOpaque = spercent >= 0.95f;
        getBackAction().setIconResource(nearlyOpaque ? R.drawable.img_title_back_orange_for_journey
                : R.drawable.img_title_back_white_for_journey);

        mActionShare.setIconResource(nearlyOpaque ? R.drawable.img_journey_share_orange_for_journey
                : R.drawable.img_journey_share_white);
    }

    private Fragment getCurrentFragment() {
        // Null before the detail has loaded and the adapter exists.
        return mPagerAdapter == null ? null : mPagerAdapter.getItem(mVpTopic.getCurrentItem());
    }

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        // The title starts as the key_tag argument and is replaced by the detail's name once it
        // loads. A fragment built from a preloaded result has no key_tag, so its title stays null
        // until then.
        setTitle(getArguments().getString("key_tag"));

        mActionShare = addImageAction(R.drawable.img_journey_share_orange_for_journey);
        // Same 5dp padding that onViewCreated applies to the back icon.
        int padding = DisplayUtils.dipToPx(5);
        mActionShare.getIconView().setPadding(padding, padding, padding, padding);
    }

    @Override
    protected void onActionClick(ActionItem item) {
        super.onActionClick(item);
        // Sharing needs the loaded detail's share info, so taps before loading do nothing.
        if (mTrendTagDetail != null) {
            ShareMainActivity.openShareActivity(getActivity(), //
                    ShareContentFactory.fromCommonShareInfo(mTrendTagDetail.getShareInfo()));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int padding = DisplayUtils.dipToPx(5);
        getBackAction().getIconView().setPadding(padding, padding, padding, padding);
        setFloatingMode(true);

        // A preloaded result is applied only after the content view exists, and
        // reloadTagDetailFromNet checks the same argument, so no fetch is made for it.
        TrendTagDetailResult res = getTrendTagDetailResult();
        if (res != null) {
            onGotTrendDetailResult(res);
        }
    }

    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();
        // Starts the network fetch, which reloadTagDetailFromNet skips when a result was
        // preloaded.
        reloadTagDetailFromNet();
    }

    private void reloadTagDetailFromNet() {
        if (getTrendTagDetailResult() == null) {
            long id = getArgumentId();

            // A non-zero id argument fetches the detail by id; otherwise the detail is looked up
            // by the key_tag name.
            if (id != 0) {
                DataFetcher.fetchInto(this, TrendApi.trendTagDetailById(id), this::handleTagDetailReload);
            } else {
                Bundle b = getArguments();
                DataFetcher.fetchInto(this, TrendApi.trendTagDetail(b.getString("key_tag")),
                        this::handleTagDetailRefresh);
            }
        }
    }

    /**
     * Both fetch handlers apply the result in the same way and then pass it to
     * ActivityHelper.handleExpiredSession.
     */
    final void handleTagDetailReload(TrendTagDetailResult result) {
        onGotTrendDetailResult(result);
        ActivityHelper.handleExpiredSession(getActivity(), result);
    }

    final void handleTagDetailRefresh(TrendTagDetailResult result) {
        onGotTrendDetailResult(result);
        ActivityHelper.handleExpiredSession(getActivity(), result);
    }

    /**
     * On success it stores the detail, sets the title, refreshes the header and builds a new
     * adapter over the child fragment manager, replacing any earlier one. A null or failed result
     * switches to FAILED, and a retry from there fetches again.
     */
    private void onGotTrendDetailResult(TrendTagDetailResult result) {
        if (result != null && result.isSuccess()) {
            mTrendTagDetail = result.getData();
            setTitle(mTrendTagDetail.getName());
            flushHeaderView();
            mPagerAdapter = new BinderPagerAdapter(getChildFragmentManager(),
                    buildFragmentBinders(mTrendTagDetail.getName()));
            mVpTopic.setAdapter(mPagerAdapter);
            mSlidingTabHost.setViewPager(mVpTopic);
            setStateViewState(ViewState.SUCCESS);
        } else {
            setStateViewState(ViewState.FAILED);
            ActivityHelper.handleBaseResult(getActivity(), result);
        }
    }

    /**
     * 显示底部的actionMenu
     */
    private void showViewSwitcher() {
        if (!mActionMenuShow && mIvBottomCamera != null) {
            if (mActionMenuSwitchAnimator != null) {
                mActionMenuSwitchAnimator.cancel();
                mActionMenuSwitchAnimator = null;
            }

            mActionMenuShow = true;
            // Starting from the current translation instead of the hidden offset lets a
            // half-finished hide reverse smoothly instead of jumping.
            float currentTranslateY = mIvBottomCamera.getTranslationY();

            mActionMenuSwitchAnimator = ObjectAnimator.ofFloat(mIvBottomCamera, "translationY", currentTranslateY, 0f);

            mActionMenuSwitchAnimator.setDuration(ENTRY_ANIMATION_DURATION);
            mActionMenuSwitchAnimator.setInterpolator(new DecelerateInterpolator());
            mActionMenuSwitchAnimator.start();
        }
    }

    /**
     * 隐藏底部的actionMenu
     */
    private void hideViewSwitcher() {
        if (mActionMenuShow && mRootView != null && mIvBottomCamera != null) {
            if (mActionMenuSwitchAnimator != null) {
                mActionMenuSwitchAnimator.cancel();
                mActionMenuSwitchAnimator = null;
            }

            mActionMenuShow = false;
            float currentTranslateY = mIvBottomCamera.getTranslationY();
            // The distance from the button's top to the root's bottom, so the slide moves the
            // button's top down to that edge: root bottom 1800 and button top 1650 give 150px.
            float translationYOffset = mRootView.getBottom() - mIvBottomCamera.getTop();

            mActionMenuSwitchAnimator = ObjectAnimator.ofFloat(mIvBottomCamera, "translationY", currentTranslateY,
                    translationYOffset);

            mActionMenuSwitchAnimator.setDuration(ENTRY_ANIMATION_DURATION);
            // Accelerating on the way out pairs with decelerating on the way back in, in
            // showViewSwitcher.
            mActionMenuSwitchAnimator.setInterpolator(new AccelerateInterpolator());
            mActionMenuSwitchAnimator.start();
        }
    }
    
    private void flushHeaderView() {
        // An empty image URL shows the bundled default background; otherwise the image is loaded
        // at screen width by 240dp with a loading placeholder.
        if (StringUtils.isEmpty(mTrendTagDetail.getImg())) {
            mIvPic.setImageResource(R.drawable.img_default_hot_tag_topic_bkg);
        } else {
            ImageCacheUtils.showImage(mIvPic, mTrendTagDetail.getImg(), //
                    DisplayUtils.getScreenWidth(), DisplayUtils.dipToPx(240),//
                    R.drawable.ic_picture_loading);
        }

        mTvName.setText(getString(R.string.wrap_topic_text, mTrendTagDetail.getName()));
        // The second number is the tag's fans count, shown as its members.
        mTvTrendCount.setText(String.format(Locale.getDefault(),
                "动态 %d  | 成员 %d", mTrendTagDetail.getTrendCount(), mTrendTagDetail.getFansCount()));

        flushAttentionView();

        // 设置标签主题描述
        String tagSignature = mTrendTagDetail.getSummary();

        // 设置标签描述
        mTvDescription.setText(tagSignature);

        // 设置描述展开或者收起
        if (!StringUtils.isEmpty(mTrendTagDetail.getSummary())) {
            // Measures the summary at screen width minus the TextView's horizontal padding, which
            // assumes the description spans the whole screen. A StaticLayout built with the view's
            // own paint gives the line count before the view has been laid out, so the toggle can
            // be decided now.
            int telegramContentWidth = DisplayUtils.getScreenWidth() - mTvDescription.getPaddingLeft()
                    - mTvDescription.getPaddingRight();

            StaticLayout textLayout = new StaticLayout(tagSignature, //
                    mTvDescription.getPaint(), telegramContentWidth, Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);

            // Every refresh collapses the summary again and resets the toggle label.
            mTvDescription.setMaxLines(MAX_DESCRIPTION_LINE);
            mTvExpandDescription.setVisibility(textLayout.getLineCount() > MAX_DESCRIPTION_LINE ? View.VISIBLE
                    : View.GONE);
            mTvExpandDescription.setText("展开");
        } else {
            mTvExpandDescription.setVisibility(View.GONE);
        }

        // The leader-description block appears only when there is a summary.
        mLayoutLeaderDescription.setVisibility(StringUtils.isEmpty(tagSignature) ? View.GONE : View.VISIBLE);
        
        // 设置主理人相关
        User userLeader = mTrendTagDetail.getLeader();
        // A null leader and a leader with user id 0 both count as no leader, so the apply entry
        // takes the place of the leader block.
        if (userLeader == null || userLeader.getUserId() == 0) {
            mTvApplyLeader.setVisibility(View.VISIBLE);
            mLayoutLeader.setVisibility(View.GONE);
            flushApplyLeaderView();
        } else {
            mTvApplyLeader.setVisibility(View.GONE);
            mLayoutLeader.setVisibility(View.VISIBLE);
            // No nickname view is passed because this header shows only the leader's avatar.
            AvatarBinder.bind(userLeader, mUavLeader, null);

            // 无操作
            if (StringUtils.isEmpty(tagSignature) && UserSession.isCurrentUser((IUser) userLeader)) {
            }
        }

        flushTeamUsers();
    }

    /**
     * Binds the top followers to the five avatar slots and shows the more-members entry only when
     * there is at least one follower; a null list counts as zero. It runs again after every follow
     * or unfollow.
     */
    private void flushTeamUsers() {
        ArrayList<User> userList = mTrendTagDetail.getTopFollowMemberList();
        int userCount = userList != null ? userList.size() : 0;
        AvatarBinder.bindList(mAvatarList, userList, 0L);
        mMoreUserView.setVisibility(userCount > 0 ? View.VISIBLE : View.GONE);
    }

    private void flushAttentionView() {
        Resources res = getResources();
        // The followed state shows gray text with a check icon, and the unfollowed state shows an
        // orange call to action with no icon.
        if (mTrendTagDetail.isHasFollow()) {
            mTvTagAttention.setText("已关注");
            mTvTagAttention.setTextColor(res.getColor(R.color.gray_text));
            mTvTagAttention.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_small_gou, 0, 0, 0);
        } else {
            mTvTagAttention.setText("+ 关注该话题");
            mTvTagAttention.setTextColor(res.getColor(R.color.orange));
            mTvTagAttention.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    private void flushApplyLeaderView() {
        // onClick refuses to open the apply page again once the label reads as applied.
        if (mTrendTagDetail.isHasApply()) {
            mTvApplyLeader.setText("已申请");
        } else {
            mTvApplyLeader.setText("申请主理人");
        }
    }

    @Override
    public void onClick(View v) {
        // Nothing responds before the detail loads, since every branch reads mTrendTagDetail.
        if (mTrendTagDetail != null) {
            int id = v.getId();
            // A User stored on the tapped view, as the avatar slots carry.
            final Object data = v.getTag(R.id.tag_bind_data);
            // The checks for known views come first, so the User branch below only handles other
            // views, such as the member avatar slots.
            if (v == mTvTagAttention) {   // 关注
                // Following needs a logged-in session, and without one only a prompt is shown.
                if (UserSession.getSession() == null) {
                    ToastUtils.showResId(getActivity(), R.string.please_login_first);
                } else {
                    dealTagAttention();
                }
            } else if (v == mMoreUserView) {
                Navigator.openFragmentWithId(new TagUserListFragment(), mTrendTagDetail.getId());
            } else if (v == mTvApplyLeader) {
                if (!mTrendTagDetail.isHasApply()) {
                    Navigator.openFragmentWithId(new ApplyTopicLeaderFragment(), mTrendTagDetail.getId());
                }
            } else if (v == mTvDescription) {   // 无操作
                if (UserSession.isCurrentUser((IUser) mTrendTagDetail.getLeader())) {
                }
            } else if (v == mUavLeader) {
                // The leader avatar is matched by identity, so the leader's page opens even if no
                // User is stored on that view.
                launchFragment(UserHomeFragment.instantiate(mTrendTagDetail.getLeader()));
            } else if (data instanceof User) {
                launchFragment(UserHomeFragment.instantiate((User) data));
            } else if (v == mTvExpandDescription) {
                // Integer.MAX_VALUE marks the expanded state, so each tap switches between the
                // four-line limit and no limit and swaps the label to match.
                if (mTvDescription.getMaxLines() == Integer.MAX_VALUE) {
                    mTvDescription.setMaxLines(MAX_DESCRIPTION_LINE);
                    mTvExpandDescription.setText("展开");
                } else {
                    mTvDescription.setMaxLines(Integer.MAX_VALUE);
                    mTvExpandDescription.setText("收起");
                }
            }
        }
    }

    /**
     * Unfollowing asks for confirmation in a dialog first, while following starts the request at
     * once.
     */
    private void dealTagAttention() {
        // Disabled while a request runs so repeated taps can't start duplicate requests. The
        // follow and unfollow result callbacks enable it again.
        if (mTrendTagDetail.isHasFollow()) {
            // onUnfollowConfirmed is handed to the dialog and takes the dialog as its argument; it
            // starts the unfollow request.
            MessageDialog dialog = new MessageDialog(getContext(), "确定不再关注该话题？",
                    this::onUnfollowConfirmed, null);
            dialog.show();
        } else {
            mTvTagAttention.setEnabled(false);
            // Follows the tag through FollowApi.peak with GlobalType.TAG and the tag id, and the
            // result is delivered to onFollowResult.
            DataFetcher.fetchInto(this, FollowApi.peak(GlobalType.TAG, mTrendTagDetail.getId()),
                    this::onFollowResult);
        }
    }

    final void onUnfollowConfirmed(MessageDialog dialog) {
        mTvTagAttention.setEnabled(false);
        DataFetcher.fetchInto(this, FollowApi.disPeak(GlobalType.TAG, mTrendTagDetail.getId()),
                this::onUnfollowResult);
    }

    final void onUnfollowResult(BaseResult result) {
        // Re-enabled first, so the button works again whether the request succeeded or failed.
        mTvTagAttention.setEnabled(true);
        if (result != null && result.isSuccess()) {
            // Local state is updated without a refetch: the follow flag flips, the current user is
            // removed from the members by id, and the avatars are rebound.
            mTrendTagDetail.setHasFollow(false);
            flushAttentionView();
            mTrendTagDetail.removeMe(UserSession.getSession().getUserId());
            flushTeamUsers();
        } else {
            ToastUtils.showText(getContext(), "取消关注失败, 请重试");
        }
    }

    final void onFollowResult(BaseResult result) {
        mTvTagAttention.setEnabled(true);
        if (result != null && result.isSuccess()) {
            mTrendTagDetail.setHasFollow(true);
            flushAttentionView();
            // The current user is passed to addMe, and the avatar row is then rebound from the
            // updated detail.
            mTrendTagDetail.addMe(UserSession.currentUser());
            flushTeamUsers();
        } else {
            ToastUtils.showText(getContext(), "关注失败, 请重试");
        }
    }

    /**
     * No result is preloaded, so the detail is fetched over the network after loading finishes.
     */
    public static TrendTopicEntryFragment instantiate(String tag) {
        TrendTopicEntryFragment fragment = new TrendTopicEntryFragment();
        Bundle b = new Bundle();
        b.putString("key_tag", tag);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * The result travels in the arguments Bundle as a Serializable and is shown at once;
     * reloadTagDetailFromNet skips the fetch whenever it is present.
     */
    public static TrendTopicEntryFragment instantiate(TrendTagDetailResult res) {
        TrendTopicEntryFragment fragment = new TrendTopicEntryFragment();
        Bundle b = new Bundle();
        b.putSerializable(KEY_TREND_TAG_DETAIL_RESULT, res);
        fragment.setArguments(b);
        return fragment;
    }

}
