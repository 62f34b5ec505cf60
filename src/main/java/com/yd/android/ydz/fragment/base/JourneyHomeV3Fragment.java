/*
 * Shows one group journey's detail page as a pull-to-refresh list. The list header holds the
 * cover, title, tags, counts, guide profile, video preview and intro. DayAdapter supplies the rows
 * from the journey's days. The footer holds the departure calendar, expandable notes, interested
 * members, a comment preview and similar journeys. Loading is chained: reloadDataFromNet fetches
 * group info, updateQueryGroupInfo then fetches plan detail, videos and the guide's comments, and
 * updatePlanDetail builds mJourney, redraws through flushWholeView and then fetches group comments
 * and similar journeys. Clicks are routed through listener fields to three dispatch methods, and
 * static flags set elsewhere decide in onNewResume whether to refetch or only redraw.
 */
package com.yd.android.ydz.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.AppContext.NetworkUtils;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.request.RequestExtra;
import com.yd.android.common.util.CalendarUtil;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ListUtils;
import com.yd.android.common.util.ListViewUtils;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.ExpandableLinearLayout;
import com.yd.android.common.widget.StateView;
import com.yd.android.common.widget.UserAvatarView;
import com.yd.android.common.widget.calendar.CalendarPickerView;
import com.yd.android.common.widget.calendar.CalendarView;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.ArrowToggleHolder;
import com.yd.android.ydz.adapter.CommentPreviewBinder;
import com.yd.android.ydz.adapter.GroupListAdapter;
import com.yd.android.ydz.adapter.ServiceItemsBinder;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.journey.adapter.DayAdapter;
import com.yd.android.ydz.journey.adapter.PlanViewHolder;
import com.yd.android.ydz.chat.ChatRoomActivity;
import com.yd.android.ydz.component.GroupPermissions;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.group.AdjustDateDestinationFragment;
import com.yd.android.ydz.fragment.group.EditGroupAttentionFragment;
import com.yd.android.ydz.fragment.group.EditGroupConditionFragment;
import com.yd.android.ydz.fragment.group.EditGroupFeeDeclareFragment;
import com.yd.android.ydz.fragment.group.EditGroupHeadlineFragment;
import com.yd.android.ydz.fragment.group.GroupCommentFragment;
import com.yd.android.ydz.fragment.group.GroupIntroduceFragment;
import com.yd.android.ydz.fragment.group.JourneySettingFragment;
import com.yd.android.ydz.fragment.group.MoreSimilarGroupFragment;
import com.yd.android.ydz.fragment.journey.EditGeekJourneyDateFragment;
import com.yd.android.ydz.fragment.journey.GeekJourneyAttentionBlackFragment;
import com.yd.android.ydz.fragment.journey.GeekJourneyFeeDescriptionBlackFragment;
import com.yd.android.ydz.fragment.journey.GeekJourneyJoinConditionBlackFragment;
import com.yd.android.ydz.fragment.journey.GeekJourneyJoinXuZhiBlackFragment;
import com.yd.android.ydz.fragment.journey.GeekJourneyTravelDateBlackFragment;
import com.yd.android.ydz.fragment.journey.PlanCommentV2Fragment;
import com.yd.android.ydz.fragment.search.WrapGeekGroupSearchResultV2Fragment;
import com.yd.android.ydz.fragment.user.FavoriteGroupFragment;
import com.yd.android.ydz.fragment.user.UserHomeFragment;
import com.yd.android.ydz.fragment.userintro.FuzzyUserIntroFragment;
import com.yd.android.ydz.fragment.web.TTWebView;
import com.yd.android.ydz.fragment.web.WebSlidingClosableFragment;
import com.yd.android.ydz.framework.AppDirectories;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.data.Comment;
import com.yd.android.ydz.framework.cloudapi.data.Cover;
import com.yd.android.ydz.framework.cloudapi.data.Day;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.Journey;
import com.yd.android.ydz.framework.cloudapi.data.PlanInfo;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.data.VideoInfo;
import com.yd.android.ydz.framework.cloudapi.data.journey.Plan;
import com.yd.android.ydz.framework.cloudapi.model.PlanDetail2;
import com.yd.android.ydz.framework.cloudapi.result.CommentListResult;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoListResult;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoResult;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;
import com.yd.android.ydz.framework.cloudapi.result.MultiVideoResult;
import com.yd.android.ydz.framework.cloudapi.result.PlanDetailResult;
import com.yd.android.ydz.framework.constant.RequestType;
import com.yd.android.ydz.framework.component.ActionBarController;
import com.yd.android.ydz.framework.component.PickImageHelper;
import com.yd.android.common.dialog.DialogHelper;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Implements the list item click interface and DayAdapter.PlanCommentListener; this fragment is
 * passed to DayAdapter's constructor so per-plan comment buttons call back into
 * onClickedPlanCommentButton.
 */
public class JourneyHomeV3Fragment extends ActionBarFragment implements AdapterView.OnItemClickListener
        , DayAdapter.PlanCommentListener {
    /**
     * Bundle key under which mCachedRequestCode is saved, so a later image result after the
     * fragment is recreated still knows which pick request started the flow.
     */
    private static final String KEY_REQUEST_CODE = "request_code";

    /**
     * Request code handed to PickImageHelper.pickImage; onActivityResult matches it, starts the
     * crop into mLocalGroupImagePath and caches it in mCachedRequestCode.
     */
    private static final int REQUEST_GROUP_PHOTO = 21031;

    /**
     * Pixel size used both when asking for the picked cover image and when loading the resulting
     * bitmap back; its 2:1 ratio matches the header background, which is sized screen width by
     * half the width.
     */
    private static final int GROUP_PIC_WIDTH = 1280;
    private static final int GROUP_PIC_HEIGHT = 640;

    private DragUpdateListView mListView;
    private StateView mStateView;

    /**
     * Row adapter for the journey's days; it receives mJourney in flushWholeView, which may still
     * be null before plan detail arrives.
     */
    private DayAdapter mAdapter;

    private View mEditTweetView;
    private View mTvEditHeadlineView;

    private ViewGroup mVgMockSimilarJourneyList;
    private TextView mTvTweet;
    private TextView mTvHeadLine;
    private ImageView mIvWantToMore;
    private View mLayoutMemberWithCount;
    private ViewGroup mLayoutSimilarJourneyTitle;
    private TextView mTvArrangeJourney;

    private TextView mTvWantToCount;

    private TextView mTvChangeCover;
    private TextView mTvGroupName;
    private TextView mTvDayCount;
    private ImageView mIvBkg;
    private TextView mTvStartEndCity;


    private TextView mTvCommentCount;
    private TextView mTvGroupPrice;
    private TextView mTvDescription;
    private View mLayoutJourneyIntroOld;
    private ViewGroup mVgJourneyIntroCompose;
    private TTWebView mWebView;
    private ViewGroup mLayoutMultiTag;
    private CalendarView mCalendarView;

    private TextView mTvAttention;
    private TextView mTvJoinCondition;
    private TextView mTvFeeInclude;
    private TextView mTvFeeOmit;
    private TextView mTvFeeRefund;
    private String mFeeRefundText;
    private TextView mTvRefundDescription;
    private TextView mTvInjoinDescription;

    private View mBtnAttention;
    private View mBtnJoinCondition;
    private View mBtnFeeDeclare;

    private View mLayoutGeekInfo;
    private ImageView mGeekAvatar;

    private View mLayoutAskGeekWhole;


    private TextView mTvGeekTag1;
    private TextView mTvGeekTag2;
    private TextView mTvGeekTag3;
    private ArrayList<TextView> mTvGeekTagList = new ArrayList<>();
    private ArrayList<UserAvatarView> mUavAvatarList = new ArrayList<>();

    private VideoPreviewBinder mViewManager = new VideoPreviewBinder(this);

    /**
     * Departure windows from the plan info, read by mDateConfiguredListener;
     * flushExpandViewContent normalizes their begin and end times in place before the calendar
     * uses them.
     */
    private ArrayList<PlanInfo.TimeSection> mTimeSectionList;
    /**
     * Fallback price shown under a calendar date whose window has no positive price of its own;
     * set in flushWholeView from the same favour-price or total-price rule shown in the header.
     */
    private int mBasePrice;


    private CommentPreviewBinder mGroupDetailCommentViewHolder;
    private ServiceItemsBinder mServiceLayoutManager;
    private ViewGroup mLayoutService;

    private ArrayList<ImageView> mIvCoverList = new ArrayList<>();


    protected TextView mTvBottomLeft;
    protected TextView mTvBottomRight;

    private ImageView mIvFavorite;
    private ImageView mIvTurnTop;
    private View mViewHeaderAreaForScrollCalc;

    /**
     * Calendar callbacks that decide which dates can be picked and what price label each date
     * gets, both driven by mTimeSectionList.
     */
    private CalendarPickerView.DateConfiguredListener mDateConfiguredListener = new CalendarPickerView.DateConfiguredListener() {

        @Override
        public boolean isDateSelectable(Date date) {
            // A date is selectable only if the list is loaded, the date is not before now, and it
            // falls inside some window with both ends inclusive. Example: a window from 1000 to
            // 5000 ms accepts 1000 and 5000 but rejects 5001. A null list makes every date
            // unselectable.
            long beginTime = date.getTime();
            if (mTimeSectionList == null || beginTime < System.currentTimeMillis()) {
                return false;
            }

            for (PlanInfo.TimeSection timeSection : mTimeSectionList) {
                if (beginTime >= timeSection.getBeginAt() && beginTime <= timeSection.getEndAt()) {
                    return true;
                }
            }

            return false;
        }

        @Override
        public String dateSubtitle(Date date) {
            // Uses the price of the first window containing the date. A missing window or a price
            // of zero or less falls back to mBasePrice. Example: a window price of 0 with
            // mBasePrice 300 yields the label ¥300, and a window price of 450 yields ¥450.
            int price = 0;
            long beginTime = date.getTime();
            if (mTimeSectionList != null) {
                for (PlanInfo.TimeSection timeSection : mTimeSectionList) {
                    if (beginTime >= timeSection.getBeginAt() && beginTime <= timeSection.getEndAt()) {
                        price = timeSection.getPrice();
                        break;
                    }
                }
            }
            return "¥" + (price <= 0 ? mBasePrice : price);
        }
    };

    private PickImageHelper mPickImageHelper;

    /**
     * Method references stored once, so every view wired with one of these fields shares a single
     * listener instance and dispatcher.
     */
    private View.OnClickListener mOnClickListener = this::onDealViewClick;

    private View.OnClickListener mOnDescriptionListener = this::onHeaderItemClick;

    private View.OnClickListener mMemberAvatarClickListener = this::onMemberAvatarClick;

    private ActionBarController.ActionItem mActionFavorite;
    private ActionBarController.ActionItem mActionShare;

    private Calendar mTodayCalendar = Calendar.getInstance();
    /**
     * Upper bound on similar-journey items built in the footer, applied in
     * flushSimilarJourneyView.
     */
    private static final int MAX_SIMILAR_JOURNEY_COUNT = 10;
    private View.OnClickListener mOnSimilarJourneyItemListener = this::onSimilarJourneyClick;

    /**
     * Last header scroll percent received in notifyHeaderScrollPercent; flushFavoriteView reads it
     * to pick the action bar favorite icon set at the 0.5 threshold.
     */
    private float mCurrentPercent;
    /**
     * Factory that ViewUtils.setChildCount calls when the similar list needs more children. Each
     * item carries its GroupHolder under tag_view_holder, which flushSimilarJourneyView binds and
     * onSimilarJourneyClick reads back to get the group id.
     */
    private ViewSwitcher.ViewFactory mSimilarJourneyItemViewFactory = new ViewSwitcher.ViewFactory() {

        @Override
        public View makeView() {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.geek_similar_journey_item
                    , mVgMockSimilarJourneyList, false);
            itemView.setTag(R.id.tag_view_holder, new GroupListAdapter.GroupHolder(itemView));
            itemView.setOnClickListener(mOnSimilarJourneyItemListener);
            return itemView;
        }
    };

    /**
     * Reused buffer for getLocationInWindow, so the scroll callback does not allocate an array on
     * every scroll event.
     */
    private int[] mHeaderPos = new int[2];
    protected View mBottomView;

    /**
     * Factory for article intro items in mVgJourneyIntroCompose; each view stores an
     * ArticleIntroViewHolder under tag_view_holder for flushArticleIntroView to rebind.
     */
    private ViewSwitcher.ViewFactory mArticleIntroItemFactory = new ViewSwitcher.ViewFactory() {

        @Override
        public View makeView() {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.journey_article_introl_item
                    , mVgJourneyIntroCompose, false);
            itemView.setTag(R.id.tag_view_holder, new ArticleIntroViewHolder(itemView));
            return itemView;
        }
    };

    /**
     * Request code that started the current image flow; the later result with code 3 only updates
     * the cover when this equals REQUEST_GROUP_PHOTO.
     */
    private int mCachedRequestCode;
    /**
     * Local file that receives the cropped cover image; built in onViewCreated and read again when
     * the image result comes back.
     */
    private String mLocalGroupImagePath;
    /**
     * Cover URL taken from the upload reply, falling back to the reply's message when the URL
     * field is empty.
     */
    private String mPicUrl;

    /**
     * Stores only the id under gid. onCreateContentView finds no group info object in these
     * arguments and then falls back to getArgumentId(); a zero id closes the screen.
     */
    public static JourneyHomeV3Fragment instantiate(long groupId) {
        JourneyHomeV3Fragment fragment = new JourneyHomeV3Fragment();
        Bundle args = new Bundle();
        args.putLong("gid", groupId);
        fragment.setArguments(args);
        return fragment;
    }

    protected long mGroupId;
    protected GroupInfo mGroupInfo;
    protected Journey mJourney;
    private TextView mTvFavoriteCount;
    private TextView mTvMakeGroupCount;
    private TextView mTvViewCount;

    /**
     * Keeps references to the favorite and share action items so onActionClick can tell them apart
     * by identity and the scroll handlers can swap their icons.
     */
    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        mActionFavorite = addImageAction(R.drawable.img_journey_want_to_white);
        mActionShare = addImageAction(R.drawable.img_journey_share_white);
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem item) {
        super.onActionClick(item);
        if (mGroupInfo != null) {
            if (mActionFavorite == item) {
                onClickFavoriteView();
            } else if (mActionShare == item) {
                EntryNavigator.shareGroup(getActivity(), mGroupInfo, true);
            }
        }
    }

    /**
     * Single dispatcher for mOnClickListener. Branch order matters: identity checks against
     * specific views come before id checks. Any view carrying a User in tag_bind_data opens that
     * user's home before the later id tests are reached, so a view with a bound User never reaches
     * the edit-button branches below it. Most branches read mGroupInfo and assume it is loaded.
     */
    protected void onDealViewClick(View view) {
        int id = view.getId();
        Object tag = view.getTag(R.id.tag_bind_data);

        if (view == mIvFavorite) {
            onClickFavoriteView();
        } else if (id == R.id.iv_group_introduce) {
            launchFragment(GroupIntroduceFragment.instantiate(mGroupInfo));
        } else if (id == R.id.tv_edit_geek_date) {
            // Passes the plan's departure windows and plan id to the date editor.
            ArrayList<PlanInfo.TimeSection> timeSectionList = mGroupInfo.getPlanInfo().getDepartureTimeList();
            launchFragment(EditGeekJourneyDateFragment.instantiate(mGroupInfo.getPlanId(), timeSectionList));
        } else if (id == R.id.iv_more_date) {
        } else if (mTvGroupName == view) {
            // Input dialog prefilled with the current title; the entered text goes to saveTitle.
            DialogHelper.showInputDialog(getActivity(), "请输入行程名称",
                    mGroupInfo.getTitle(), "", this::saveTitle);
        } else if (id == R.id.tv_i_want_ask) {
            launchFragment(GroupCommentFragment.instantiate(GlobalType.GROUP, mGroupId
                    , getString(R.string.journey_comment), true, true));
        } else if (id == R.id.tv_change_cover) {
            // Starts image picking with the fixed cover size; the result returns through
            // onActivityResult with REQUEST_GROUP_PHOTO.
            getPickImageHelper().pickImage(this, REQUEST_GROUP_PHOTO, getString(R.string.upload_group_image)
                    , GROUP_PIC_WIDTH, GROUP_PIC_HEIGHT);
        } else if (id == R.id.tv_left) {
            launchFragment(GroupCommentFragment.instantiate(GlobalType.GROUP, mGroupId
                    , getString(R.string.journey_comment), true, true));
        } else if (id == R.id.tv_right) {
            launchFragment(MoreSimilarGroupFragment.instantiate(mGroupInfo, mJourney));
        } else if (id == R.id.tv_journey_arrange) {
            // Checks the network before opening the date and destination adjuster, and shows a
            // toast instead when offline.
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showResId(getActivity(), R.string.network_unavailable);
            } else {
                launchFragment(AdjustDateDestinationFragment.instantiate(mGroupInfo, mJourney, true));
            }
        } else if (view == mTvEditHeadlineView) {
            launchFragment(EditGroupHeadlineFragment.instantiate(mGroupInfo));
        } else if (view == mEditTweetView) {
            launchFragment(EditGroupTweetCoverFragment.instantiate(mGroupInfo));
        } else if (tag instanceof User) {
            launchFragment(UserHomeFragment.instantiate((User) tag));
        } else if (id == R.id.iv_edit_attention) {
            launchFragment(EditGroupAttentionFragment.instantiate(mGroupInfo));
        } else if (id == R.id.iv_edit_join_condition) {
            launchFragment(EditGroupConditionFragment.instantiate(mGroupInfo));
        } else if (id == R.id.iv_edit_fee_declare) {
            launchFragment(EditGroupFeeDeclareFragment.instantiate(mGroupInfo));
        } else if (id == R.id.layout_whole_comment_panel) {
            launchFragment(GroupCommentFragment.instantiate(GlobalType.GROUP
                    , mGroupId, getString(R.string.journey_comment), false, true));
        } else if (id == R.id.tv_geek_tag1 || id == R.id.tv_geek_tag2 || id == R.id.tv_geek_tag3) {
            // Uses the tag text that flushTagView bound to the clicked tag view as the search
            // keyword.
            launchFragment(WrapGeekGroupSearchResultV2Fragment.instantiate(tag.toString(), null, GlobalType.FOUND_MODULE_GROUP_TAG));
        } else if (id == R.id.iv_share) {
            EntryNavigator.shareGroup(getActivity(), mGroupInfo, true);
        } else if (id == R.id.tv_comment_count) {
        } else if (id == R.id.tv_title_manyidu) {
        } else if (id == R.id.rb_rating) {
        } else if (id == R.id.iv_turn_top) {
            // Jumps back to list position 0, the header view.
            mListView.setSelection(0);
        }
    }

    /**
     * Skips the request when the title is unchanged. Otherwise it builds a PlanDetail2 carrying
     * only the group id and the new title, runs createOrUpdateGroup through DataFetcher, and hands
     * the result to onTitleSaved.
     */
    final void saveTitle(final String text) {
        if (!StringUtils.isEqual(text, mGroupInfo.getTitle())) {
            PlanDetail2 planDetail2 = new PlanDetail2(mGroupInfo.getId());
            planDetail2.setTitle(text);
            DataFetcher.fetchInto(this,
                    () -> (IdUrlMsgResult) ApiRequests.createOrUpdateGroup(planDetail2).execute(),
                    result -> onTitleSaved(text, result));
        }
    }

    /**
     * The model and label change only after the server confirms success. The static flag then
     * tells the user intro screen to refetch the user. A null or failed result is reported through
     * a toast and leaves the old title shown.
     */
    final void onTitleSaved(String title, IdUrlMsgResult result) {
        if (result != null && result.isSuccess()) {
            mGroupInfo.setTitle(title);
            mTvGroupName.setText(title);
            FuzzyUserIntroFragment.sFlushUserFromNet = true;
        } else {
            ToastUtils.showResult(getActivity(), result);
        }
    }

    /**
     * Requires a logged-in account. The favorite icon is disabled until updateFavorite re-enables
     * it, which stops a second toggle from being sent while one is in flight.
     */
    private void onClickFavoriteView() {
        if (UserSession.getAccount() == null) {
            ToastUtils.showText(getActivity(), "请先登录");
        } else if (mGroupInfo != null) {
            mIvFavorite.setEnabled(false);
            DataFetcher.fetchInto(this, this::toggleFavoriteRequest, this::updateFavorite);
        }
    }

    /**
     * Asks the server for the opposite of the current local state; the local flag is flipped only
     * in updateFavorite after a successful reply.
     */
    final BaseResult toggleFavoriteRequest() {
        return ApiRequests.toggleFavorite(GlobalType.GROUP, mGroupId, !mGroupInfo.isFavorited()).execute();
    }

    /**
     * Sends the quit-group request off the UI thread and passes the reply to onDelineGroupResult.
     */
    private void delineGroup() {
        DataFetcher.fetchInto(this, this::quitGroupRequest, this::onDelineGroupResult);
    }

    final BaseResult quitGroupRequest() {
        return ApiRequests.quitGroup(mGroupInfo.getId()).execute();
    }

    /**
     * On success it marks the user intro for refetch and closes this screen. Otherwise the reply
     * goes to the shared error handler.
     */
    final void onDelineGroupResult(BaseResult result) {
        if (result != null && result.isSuccess()) {
            FuzzyUserIntroFragment.sFlushUserFromNet = true;
            finish();
        } else {
            ActivityHelper.handleBaseResult(getActivity(), result);
        }
    }

    @Override
    protected boolean needMenuAction() {
        return false;
    }

    /**
     * Clears the static refresh flags first, so flags already set before this screen opened do not
     * cause an extra reload on its first resume.
     */
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        resetSDate();

        setTitle(R.string.title_journey_detail);
        Bundle args = getArguments();
        // Accepts either a full GroupInfo under key_group_info, which is drawn at once, or just an
        // id, which is loaded later by reloadDataFromNet.
        if (args != null) {
            mGroupInfo = (GroupInfo) args.getSerializable("key_group_info");
            if (mGroupInfo != null) {
                mGroupId = mGroupInfo.getId();
                flushWholeView();
            } else {
                mGroupId = getArgumentId();
                // An id of zero means no group was given, so the screen shows a toast and
                // finishes.
                if (mGroupId == 0) {
                    ToastUtils.showText(getActivity(), "缺少团id");
                    finish();
                }
            }
        } else {
            ToastUtils.showText(getActivity(), "My god, 缺少参数，不该走到这个路径");
            finish();
        }

        View pageView = inflater.inflate(R.layout.fragment_new_journey_home_stateview, container, false);
        mStateView = (StateView) pageView;
        // A retry puts the state view back into loading and restarts the whole fetch chain.
        mStateView.setOnRetryRequestListener(new StateView.OnRetryRequestListener() {

            @Override
            public void onRetry() {
                mStateView.setState(StateView.ViewState.LOADING);
                reloadDataFromNet();
            }
        });

        mIvTurnTop = (ImageView) pageView.findViewById(R.id.iv_turn_top);
        mIvTurnTop.setOnClickListener(mOnClickListener);

        mBottomView = pageView.findViewById(R.id.layout_bottom);

        mTvBottomLeft = (TextView) mBottomView.findViewById(R.id.tv_left);
        mTvBottomLeft.setOnClickListener(mOnClickListener);

        mTvBottomRight = (TextView) mBottomView.findViewById(R.id.tv_right);
        mTvBottomRight.setOnClickListener(mOnClickListener);

        mListView = (DragUpdateListView) pageView.findViewById(R.id.listview);
        // Pull-to-refresh runs the same reload chain as the first load; stopRefresh is called when
        // the chain ends or fails.
        mListView.setOnStartRefreshListener(this::reloadDataFromNet);

        mListView.setFooterDividersEnabled(false);
        mListView.setHeaderDividersEnabled(false);

        View headerView = onCreateHeaderView1(inflater, mListView);
        // Header and footer are added as non-selectable items before setAdapter; older ListView
        // versions require headers and footers to be added before the adapter is set.
        mListView.addHeaderView(headerView, null, false);
        View notchViewFooter = onCreateFooterView1(inflater, mListView);
        mListView.addFooterView(notchViewFooter, null, false);
        mAdapter = new DayAdapter(this);
        mListView.setAdapter(mAdapter);

        // The page stays in loading until updateQueryGroupInfo or updatePlanDetail switches it to
        // success or failure.
        mStateView.setState(StateView.ViewState.LOADING);

        return pageView;
    }



    /**
     * Inflates the header and keeps references to every view that flushWholeView and the fetch
     * callbacks later fill.
     */
    protected View onCreateHeaderView1(LayoutInflater inflater, ListView listView) {
        View headerView = inflater.inflate(R.layout.fragment_journey_new_home_header31, listView, false);
        //上面的快捷info
        View topView = headerView.findViewById(R.id.layout_top);
        topView.setVisibility(View.VISIBLE);
        mTvGeekTag1 = ViewUtils.findTextView(headerView, R.id.tv_geek_tag1);
        mTvGeekTag2 = ViewUtils.findTextView(headerView, R.id.tv_geek_tag2);
        mTvGeekTag3 = ViewUtils.findTextView(headerView, R.id.tv_geek_tag3);
        // The list is cleared before adding, so recreating the view does not leave stale views in
        // it; the order of the three views matches the tag index used in flushTagView.
        mTvGeekTagList.clear();
        mTvGeekTagList.add(mTvGeekTag1);
        mTvGeekTagList.add(mTvGeekTag2);
        mTvGeekTagList.add(mTvGeekTag3);
        ViewUtils.setClickListenerAll(mOnClickListener, new View[]{mTvGeekTag1, mTvGeekTag2, mTvGeekTag3});

        mTvViewCount = ViewUtils.findTextView(topView, R.id.tv_view_count);
        mTvMakeGroupCount = ViewUtils.findTextView(topView, R.id.tv_make_group_count);
        mTvFavoriteCount = ViewUtils.findTextView(topView, R.id.tv_favorite_count);

        //中间的基本info
        mIvBkg = (ImageView) headerView.findViewById(R.id.iv_bkg);
        mTvGroupName = (TextView) headerView.findViewById(R.id.tv_group_name);
        mTvDayCount = (TextView) headerView.findViewById(R.id.tv_day_count);
        mTvChangeCover = ViewUtils.findTextView(headerView, R.id.tv_change_cover);
        mTvStartEndCity = (TextView) headerView.findViewById(R.id.tv_start_end_city);
        mTvChangeCover.setOnClickListener(mOnClickListener);

        mIvFavorite = (ImageView) headerView.findViewById(R.id.iv_favorite);
        // The in-header favorite and share icons are hidden; the action bar items perform these
        // actions, although the favorite icon is still kept current.
        mIvFavorite.setVisibility(View.GONE);
        mIvFavorite.setOnClickListener(mOnClickListener);


        View ivShare = headerView.findViewById(R.id.iv_share);
        ivShare.setOnClickListener(mOnClickListener);
        ivShare.setVisibility(View.GONE);


        mLayoutGeekInfo = headerView.findViewById(R.id.layout_top_whole_with_geek_user);
        mLayoutGeekInfo.setVisibility(View.VISIBLE);
        // The guide info block is the reference view whose window position drives the header
        // scroll percent in notifyHeaderScroll.
        mViewHeaderAreaForScrollCalc = mLayoutGeekInfo;
        mGeekAvatar = (ImageView) mLayoutGeekInfo.findViewById(R.id.civ_avatar);
        mGeekAvatar.setOnClickListener(mOnClickListener);
        mTvTweet = ViewUtils.findTextView(headerView, R.id.tv_tweet);

        mTvCommentCount = ViewUtils.findTextView(headerView, R.id.tv_comment_count);
        mTvCommentCount.setOnClickListener(mOnClickListener);
        // Shows zero comments until updateCommentResult reports a total.
        flushCommentCountView(0);

        mTvGroupPrice = (TextView) headerView.findViewById(R.id.tv_group_price);


        mWebView = (TTWebView) headerView.findViewById(R.id.web_view);
        // Sets the encoding that the web view uses when loadData renders article HTML in
        // flushArticleIntroView.
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");

        mVgJourneyIntroCompose = ViewUtils.findViewGroup(headerView, R.id.layout_journey_intro_compose);

        mTvHeadLine = (TextView) headerView.findViewById(R.id.tv_headline);
        mLayoutMultiTag = (ViewGroup) headerView.findViewById(R.id.layout_multi_tag);

        //预览视频
        mViewManager.bindView((ViewGroup) headerView.findViewById(R.id.layout_whole_video));

        configOldIntro(headerView);

        return headerView;
    }

    /**
     * Inflates the footer sections: comment preview, services, date calendar, notes, members and
     * similar journeys.
     */
    protected View onCreateFooterView1(LayoutInflater inflater, ListView listView) {
        View footerView = inflater.inflate(R.layout.fragment_journey_new_home_footer31, listView, false);

        mLayoutAskGeekWhole = footerView.findViewById(R.id.layout_ask_geek);
        mLayoutService = (ViewGroup) footerView.findViewById(R.id.layout_service);
        mLayoutSimilarJourneyTitle = (ViewGroup) footerView.findViewById(R.id.layout_similar_journey_title);
        mTvArrangeJourney = (TextView) footerView.findViewById(R.id.tv_journey_arrange);
        mTvArrangeJourney.setOnClickListener(mOnClickListener);
        // The comment panel's clicks go to onDealViewClick, where the panel id opens the full
        // group comment list.
        mGroupDetailCommentViewHolder = new CommentPreviewBinder((ViewGroup) footerView.findViewById(R.id.layout_whole_comment_panel), mOnClickListener);
        mVgMockSimilarJourneyList = ViewUtils.findViewGroup(footerView, R.id.layout_mock_similar_journey_list);

        // Wires the four section titles to onHeaderItemClick through mOnDescriptionListener.
        initHeaderTitleLayoutView(footerView);


        ExpandableLinearLayout layoutContentStartDate = (ExpandableLinearLayout) footerView.findViewById(R.id.layout_content_start_date);
        new ArrowToggleHolder(footerView.findViewById(R.id.tv_start_date_title), layoutContentStartDate);
        mCalendarView = (CalendarView) layoutContentStartDate.findViewById(R.id.month_view);

        ExpandableLinearLayout layoutContentAttention = (ExpandableLinearLayout) footerView.findViewById(R.id.layout_content_attention);
        new ArrowToggleHolder(footerView.findViewById(R.id.tv_attention_title), layoutContentAttention);
        mTvAttention = ViewUtils.findTextView((View) layoutContentAttention, R.id.tv_attention);
        mBtnAttention = layoutContentAttention.findViewById(R.id.iv_edit_attention);
        mBtnAttention.setOnClickListener(mOnClickListener);

        ExpandableLinearLayout layoutContentJoinCondition = (ExpandableLinearLayout) footerView.findViewById(R.id.layout_content_join_condition);
        new ArrowToggleHolder(footerView.findViewById(R.id.tv_join_condition_title), layoutContentJoinCondition);
        mTvJoinCondition = ViewUtils.findTextView((View) layoutContentJoinCondition, R.id.tv_join_condition);
        mBtnJoinCondition = layoutContentJoinCondition.findViewById(R.id.iv_edit_join_condition);
        mBtnJoinCondition.setOnClickListener(mOnClickListener);

        ExpandableLinearLayout layoutContentFeeDeclare = (ExpandableLinearLayout) footerView.findViewById(R.id.layout_content_fee_declare);
        new ArrowToggleHolder(footerView.findViewById(R.id.tv_fee_description), layoutContentFeeDeclare);
        mTvFeeInclude = ViewUtils.findTextView((View) layoutContentFeeDeclare, R.id.tv_fee_declare_include);
        mTvFeeOmit = ViewUtils.findTextView((View) layoutContentFeeDeclare, R.id.tv_fee_declare_omit);
        mTvFeeRefund = ViewUtils.findTextView((View) layoutContentFeeDeclare, R.id.tv_fee_declare_refund);
        // Captures the layout's original refund text once, so flushExpandViewContent can rebuild
        // the styled text from this base on every refresh instead of appending the link sentence
        // again and again.
        mFeeRefundText = mTvFeeRefund.getText().toString();
        mBtnFeeDeclare = layoutContentFeeDeclare.findViewById(R.id.iv_edit_fee_declare);
        mBtnFeeDeclare.setOnClickListener(mOnClickListener);

        //成员
        View memberLayout = footerView.findViewById(R.id.layout_member);
        memberLayout.setVisibility(View.VISIBLE);
        memberLayout.setOnClickListener(mOnDescriptionListener);
        // Five avatar slots for interested users; flushWantoUserVIew compares the favorite count
        // with this size to decide whether the more arrow is shown.
        mUavAvatarList.clear();
        mUavAvatarList.add((UserAvatarView) memberLayout.findViewById(R.id.uav_avatar1));
        mUavAvatarList.add((UserAvatarView) memberLayout.findViewById(R.id.uav_avatar2));
        mUavAvatarList.add((UserAvatarView) memberLayout.findViewById(R.id.uav_avatar3));
        mUavAvatarList.add((UserAvatarView) memberLayout.findViewById(R.id.uav_avatar4));
        mUavAvatarList.add((UserAvatarView) memberLayout.findViewById(R.id.uav_avatar5));
        for (UserAvatarView avatarView : mUavAvatarList) {
            avatarView.setOnClickListener(mMemberAvatarClickListener);
        }
        mLayoutMemberWithCount = ViewUtils.findView(memberLayout, R.id.layout_member_with_count);
        mTvWantToCount = ViewUtils.findTextView(memberLayout, R.id.tv_want_to_count);
        mIvWantToMore = ViewUtils.findImageView(memberLayout, R.id.iv_want_to_more);
        return footerView;
    }

    /**
     * Section titles open detail screens. canEdit comes from the journey permissions and is passed
     * along so those screens can allow editing.
     */
    final void onHeaderItemClick(View view) {
        int viewId = view.getId();
        boolean canEdit = GroupPermissions.isJourneyEditable(mJourney);

        if (viewId == R.id.tv_start_date_title) {
            PlanInfo planInfo = mGroupInfo.getPlanInfo();
            // The same price rule as flushWholeView: the favour price, or else the journey total,
            // or else 0 when no journey is loaded yet.
            int price = mGroupInfo.getJourneyFavourPrice();
            if (price <= 0) {
                price = mJourney != null ? mJourney.getTotalPrice() : 0;
            }
            launchFragment(GeekJourneyTravelDateBlackFragment.instantiate(planInfo.getDepartureTimeList(), price)
                    , 0, 0);
        } else if (viewId == R.id.tv_attention_title) {
            launchFragment(GeekJourneyAttentionBlackFragment.instantiate(mGroupInfo, canEdit), 0, 0);
        } else if (viewId == R.id.tv_join_condition_title) {
            launchFragment(GeekJourneyJoinConditionBlackFragment.instantiate(mGroupInfo, canEdit), 0, 0);
        } else if (viewId == R.id.tv_fee_description) {
            launchFragment(GeekJourneyFeeDescriptionBlackFragment.instantiate(mGroupInfo, canEdit), 0, 0);
        } else if (viewId == R.id.tv_join_group_description) {
            launchFragment(GeekJourneyJoinXuZhiBlackFragment.instantiate(mGroupInfo, canEdit), 0, 0);
        } else if (viewId == R.id.layout_member) {
            // The member block opens the group's chat room.
            ChatRoomActivity.chatByGroup(getActivity(), mGroupInfo);
        }
    }

    /**
     * Gives the four expandable section titles the description listener, so a tap on a title opens
     * its detail screen in onHeaderItemClick.
     */
    private void initHeaderTitleLayoutView(View view) {
        View startDateTitle = ViewUtils.findView(view, R.id.tv_start_date_title);
        startDateTitle.setOnClickListener(mOnDescriptionListener);
        View attentionTitle = ViewUtils.findView(view, R.id.tv_attention_title);
        attentionTitle.setOnClickListener(mOnDescriptionListener);
        View joinConditionTitle = ViewUtils.findView(view, R.id.tv_join_condition_title);
        joinConditionTitle.setOnClickListener(mOnDescriptionListener);
        View feeDescripTitle = ViewUtils.findView(view, R.id.tv_fee_description);
        feeDescripTitle.setOnClickListener(mOnDescriptionListener);
    }


    /**
     * Collects the old-style intro: a description text and four cover image views.
     * flushArticleIntroView shows these only when there is neither article HTML nor intro items.
     */
    protected void configOldIntro(View headerView) {

        mLayoutJourneyIntroOld = headerView.findViewById(R.id.layout_journey_intro_old);
        mTvDescription = (TextView) mLayoutJourneyIntroOld.findViewById(R.id.tv_description);

        mIvCoverList.clear();
        mIvCoverList.add((ImageView) mLayoutJourneyIntroOld.findViewById(R.id.iv_group_cover1));
        mIvCoverList.add((ImageView) mLayoutJourneyIntroOld.findViewById(R.id.iv_group_cover2));
        mIvCoverList.add((ImageView) mLayoutJourneyIntroOld.findViewById(R.id.iv_group_cover3));
        mIvCoverList.add((ImageView) mLayoutJourneyIntroOld.findViewById(R.id.iv_group_cover4));
    }

    /**
     * Avatar slots carry their User in tag_bind_data; an empty slot without a User does nothing
     * when tapped.
     */
    final void onMemberAvatarClick(View view) {
        Object tag = view.getTag(R.id.tag_bind_data);
        if (tag instanceof User) {
            launchFragment(UserHomeFragment.instantiate((User) tag));
        }
    }

    /**
     * Shows the total count from the request extra of the guide's comments fetch; a failed reply
     * or one without an extra leaves the count text unchanged.
     */
    final void updateCommentResult(CommentListResult result) {
        final RequestExtra extra = result.getExtra();
        if (result.isSuccess() && extra != null) {
            flushCommentCountView(extra.getTotalCount());
        }
    }

    /**
     * Fills the guide block with the star rating, avatar, nickname and tweet; called only for
     * geek-user groups.
     */
    private void flushGeekUserView(User geekUser) {
        User.GeetInfo geetInfo = geekUser.getGeetInfo();
        RatingBar ratingBar = (RatingBar) mLayoutGeekInfo.findViewById(R.id.rb_rating);
        ratingBar.setRating(geetInfo.getStar());
        ratingBar.setOnClickListener(mOnClickListener);
        AvatarBinder.bindUser(geekUser, mGeekAvatar, (TextView) mLayoutGeekInfo.findViewById(R.id.tv_nickname));
        mTvTweet.setText(geekUser.getTweet());
    }

    /**
     * A count of 0 or more is shown as text. A negative count hides the view but keeps its space
     * and clears the text.
     */
    private void flushCommentCountView(int commentCount) {
        if (commentCount >= 0) {
            mTvCommentCount.setText(String.format("%d个评论", commentCount));
            mTvCommentCount.setVisibility(View.VISIBLE);
        } else {
            mTvCommentCount.setVisibility(View.INVISIBLE);
            mTvCommentCount.setText(null);
        }
    }


    /**
     * The first network load starts here, once the base class reports it has finished loading.
     */
    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();
        reloadDataFromNet();
    }

    final GroupInfoResult reloadGroupInfoRequest() {
        return ApiRequests.getGroupInfo(mGroupId).execute();
    }

    /**
     * Entry point of the fetch chain; the request runs through DataFetcher and the result lands in
     * updateQueryGroupInfo.
     */
    final void reloadDataFromNet() {
        DataFetcher.fetchInto(this, this::reloadGroupInfoRequest, this::updateQueryGroupInfo);
    }

    /**
     * Redraws every bound view from mGroupInfo and mJourney. It does nothing until group info
     * exists. mBasePrice and mTimeSectionList are set early because flushExpandViewContent, called
     * last, configures the calendar that reads them.
     */
    private void flushWholeView() {
        if (mGroupInfo == null) {
            return;
        }

        boolean iAmOwner = GroupPermissions.isJourneyEditable(mJourney);
        mTvArrangeJourney.setVisibility(View.GONE);

        PlanInfo planInfo = mGroupInfo.getPlanInfo();
        // Price is the favour price when positive, else the journey total, else 0. Example: a
        // favour price of 0 and a total of 1200 gives 1200 and a visible price label; with no
        // journey loaded the price is 0 and the label is hidden.
        int price = mGroupInfo.getJourneyFavourPrice();
        if (price <= 0) {
            price = mJourney != null ? mJourney.getTotalPrice() : 0;
        }

        mBasePrice = price;
        mTimeSectionList = planInfo.getDepartureTimeList();

        mTvHeadLine.setText(mGroupInfo.getHeadLine());
        if (price > 0) {
            mTvGroupPrice.setText("￥" + price + "起/人");
            mTvGroupPrice.setVisibility(View.VISIBLE);
        } else {
            mTvGroupPrice.setVisibility(View.GONE);
        }

        flushTagView(mGroupInfo.getTags(), mTvGeekTagList, mLayoutMultiTag);

        flushWantoUserVIew();

        // Browse and group counts are written as a caption and a number on separate lines.
        mTvViewCount.setText("浏览\n" + mGroupInfo.getBrowserCount());
        mTvMakeGroupCount.setText("已组团\n" + mGroupInfo.getImportGroupCount());
        mTvFavoriteCount.setText("好评\n100%");

        flushOwnerView(iAmOwner);

        // Only geek-user groups show the guide block; for other groups it is hidden.
        if (mGroupInfo.isGeekUserGroup()) {
            flushGeekUserView(mGroupInfo.getGeetUserInfo());
        } else {
            mLayoutGeekInfo.setVisibility(View.GONE);
        }
        flushFavoriteView();

        flushArticleIntroView();

        // Service items are bound each redraw from the group's service list.
        mServiceLayoutManager.bindAccessorialServices(mGroupInfo.getServiceList());

        mAdapter.setJourney(mJourney);

        // The expandable sections get their texts and edit-button visibility last, after the price
        // and time windows are set.
        flushExpandViewContent(iAmOwner);
    }

    /**
     * Fills the attention, condition and fee texts, adds the orange refund link sentence, hides
     * the edit buttons for users who cannot edit, and prepares the calendar.
     */
    private void flushExpandViewContent(boolean ownerIsEditable) {
        mTvAttention.setText(mGroupInfo.getTipAttention());
        mTvJoinCondition.setText(mGroupInfo.getTipCondition());
        mTvFeeInclude.setText(mGroupInfo.getTipMoney());
        mTvFeeOmit.setText(mGroupInfo.getTipMoneyOut());
        // The builder starts from mFeeRefundText each time, so repeated redraws show the link
        // sentence once.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(mFeeRefundText);

        StringUtils.appendSpan(builder, "更多说明请查看《解约说明》"
                , new ForegroundColorSpan(getResources().getColor(R.color.orange)));
        mTvFeeRefund.setText(builder);
        mTvFeeRefund.setOnClickListener(this::openRefundDescription);
        if (!ownerIsEditable) {
            mBtnAttention.setVisibility(View.INVISIBLE);
            mBtnFeeDeclare.setVisibility(View.INVISIBLE);
            mBtnJoinCondition.setVisibility(View.INVISIBLE);
        }

        // Normalizes each window's begin and end in place on the TimeSection objects shared with
        // mGroupInfo. The calendar listener then compares dates against these normalized bounds,
        // and today is selected.
        if (ListUtils.isNotEmpty(mTimeSectionList)) {
            mCalendarView.setDateConfiguredListener(mDateConfiguredListener);
            Calendar startCal = Calendar.getInstance();
            for (PlanInfo.TimeSection timeSection : mTimeSectionList) {
                startCal.setTimeInMillis(timeSection.getBeginAt());
                CalendarUtil.normalize(startCal);
                timeSection.setBeginAt(startCal.getTimeInMillis());

                startCal.setTimeInMillis(timeSection.getEndAt());
                CalendarUtil.normalize(startCal);
                timeSection.setEndAt(startCal.getTimeInMillis());
            }
            mCalendarView.selectDate(new Date(), true, false);
        }
    }

    /**
     * Opens the refund description page in a closable web fragment, titled with the same wording
     * as the orange link.
     */
    final void openRefundDescription(View view) {
        String jieyueUrl = "http://m.travel-app.example/H5/refund.html";
        launchFragment(WebSlidingClosableFragment.instantiate(jieyueUrl, "解约说明", ""));
    }

    /**
     * The count text comes from getFavoriteCount and the avatars from the favorite user list.
     * Example: a count of 7 with five slots shows the more arrow; a count of 5 hides it; a count
     * of 0 removes the whole count row.
     */
    private void flushWantoUserVIew() {
        ArrayList<User> wantoUserList = mGroupInfo.getFavoriteUserList();
        int favoriteCount = mGroupInfo.getFavoriteCount();
        mTvWantToCount.setText(String.format("%d人", favoriteCount));
        AvatarBinder.bindAvatars(mUavAvatarList, wantoUserList, 0L, 0, false, true);
        mIvWantToMore.setVisibility(favoriteCount > mUavAvatarList.size() ? View.VISIBLE : View.INVISIBLE);
        mLayoutMemberWithCount.setVisibility(favoriteCount > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Defaults to GONE for unused tag views.
     */
    public static void flushTagView(String tagString, List<TextView> tvTagList, ViewGroup tvLayout) {
        flushTagView(tagString, tvTagList, tvLayout, true);
    }

    /**
     * Splits the comma-separated tags and fills the first min(tags, views) views, binding each tag
     * text for click searches. The remaining views are cleared and hidden, as GONE when the flag
     * is true and INVISIBLE otherwise. Example: a,b with three views shows a and b and hides the
     * third; a,b,c,d drops d. No tags hides tvLayout.
     */
    public static void flushTagView(String tagString, List<TextView> tvTagList, ViewGroup tvLayout, boolean visibleWhenGone) {
        List<String> stringList = StringUtils.split(tagString, ",");
        int count = stringList != null ? stringList.size() : 0;
        int i = 0;
        for (; i < count && i < tvTagList.size(); i++) {
            TextView tvTag = tvTagList.get(i);
            tvTag.setText(stringList.get(i));
            tvTag.setTag(R.id.tag_bind_data, stringList.get(i));
            tvTag.setVisibility(View.VISIBLE);
        }
        for (; i < tvTagList.size(); i++) {
            TextView tvTag = tvTagList.get(i);
            tvTag.setText(null);
            tvTag.setTag(R.id.tag_bind_data, null);
            tvTag.setVisibility(visibleWhenGone ? View.GONE : View.INVISIBLE);
        }
        if (tvLayout != null) {
            tvLayout.setVisibility(count <= 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Opens another instance of this same screen for the tapped similar group, using the holder
     * bound in flushSimilarJourneyView.
     */
    final void onSimilarJourneyClick(View view) {
        GroupListAdapter.GroupHolder holder = (GroupListAdapter.GroupHolder) view.getTag(R.id.tag_view_holder);
        launchFragment(JourneyHomeV3Fragment.instantiate(holder.getGroup().getId()));
    }

    /**
     * Shows at most MAX_SIMILAR_JOURNEY_COUNT items; setChildCount brings the child count in line
     * using the item factory. Example: 14 results build and bind 10 items. An empty or null list
     * hides the section title.
     */
    private void flushSimilarJourneyView(ArrayList<GroupInfo> groupInfoList) {
        int resultCount = groupInfoList != null ? groupInfoList.size() : 0;
        int count = Math.min(resultCount, MAX_SIMILAR_JOURNEY_COUNT);
        ViewUtils.setChildCount(count, mVgMockSimilarJourneyList, mSimilarJourneyItemViewFactory);

        for (int i = 0; i < count; i++) {
            View itemView = mVgMockSimilarJourneyList.getChildAt(i);
            GroupListAdapter.GroupHolder holder = (GroupListAdapter.GroupHolder) itemView.getTag(R.id.tag_view_holder);
            holder.bind(groupInfoList.get(i));
        }
        mLayoutSimilarJourneyTitle.setVisibility(count <= 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Sets the title, destination and background image sized screen width by half width. For
     * non-owners it removes the title's drawables and click listener, so only owners keep any
     * title editing affordance.
     */
    private void flushOwnerView(boolean iAmOwner) {
        PlanInfo planInfo = mGroupInfo.getPlanInfo();

        if (iAmOwner) {
            mTvChangeCover.setVisibility(View.INVISIBLE);
        } else {
            mTvChangeCover.setVisibility(View.INVISIBLE);
        }
        mTvGroupName.setText(mGroupInfo.getTitle());
        mTvDayCount.setVisibility(View.GONE);
        mTvStartEndCity.setText(mGroupInfo.getDestination());

        int width = DisplayUtils.getScreenWidth();
        int height = width / 2;
        ImageCacheUtils.showImage(mIvBkg, mGroupInfo.getBkgPicUrl(), width, height, R.drawable.img_default_group_cover);
        if (!iAmOwner) {
            mTvGroupName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mTvGroupName.setOnClickListener(null);
        }
    }

    /**
     * Does nothing if the fragment is detached. Otherwise it re-enables the icon. On success it
     * flips the local flag, redraws the icons, updates the avatar list and marks the favorite list
     * and user intro screens for refetch; the toast text follows the new state.
     */
    final void updateFavorite(BaseResult baseResult) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            mIvFavorite.setEnabled(true);
            if (baseResult.isSuccess()) {
                mGroupInfo.toggleFavorited();
                flushFavoriteView();
                addOrMinusMeWantTo();
                FavoriteGroupFragment.sFlushFromNet = true;
                FuzzyUserIntroFragment.sFlushUserFromNet = true;
                ToastUtils.showText(getContext(), mGroupInfo.isFavorited() ? "收藏成功" : "取消成功");
            } else {
                ActivityHelper.handleBaseResult(activity, baseResult);
            }
        }
    }

    /**
     * Searches from the end for the current user's id, using 0 when nobody is logged in. A newly
     * favorited group with the user absent inserts the current user at the front; an unfavorited
     * group with the user present removes them. If no current user object is available, the whole
     * group is refetched instead of patched locally.
     */
    private void addOrMinusMeWantTo() {
        ArrayList<User> favoriteUserList = mGroupInfo.getFavoriteUserList();

        int removedIndex = -1;
        long associatedUserId = UserSession.getAccount() != null ? UserSession.getAccount().getUserId() : 0L;
        for (int i = favoriteUserList.size() - 1; i >= 0; --i) {
            if (associatedUserId == favoriteUserList.get(i).getUserId()) {
                removedIndex = i;
                break;
            }
        }

        if (mGroupInfo.isFavorited() && removedIndex < 0) {
            User associatedUser = UserSession.getCurrentUser();
            if (associatedUser != null) {
                favoriteUserList.add(0, associatedUser);
            } else {
                reloadDataFromNet();
                return;
            }
        } else if (!mGroupInfo.isFavorited() && removedIndex >= 0) {
            favoriteUserList.remove(removedIndex);
        }
        flushWantoUserVIew();
    }

    /**
     * Needs group info, the header icon and the action item. The action icon uses one image pair
     * at or above half the scroll range and the plain orange or white pair below it.
     */
    private void flushFavoriteView() {
        if (mGroupInfo != null && this.mIvFavorite != null && this.mActionFavorite != null) {
            mIvFavorite.setImageResource(mGroupInfo.isFavorited() ? R.drawable.img_journey_want_to_orange : R.drawable.img_journey_want_to_white);
            if (mCurrentPercent >= 0.5f) {
                mActionFavorite.setIconResource(mGroupInfo.isFavorited() ? R.drawable.img_journey_want_to_like : R.drawable.img_journey_want_to_unlike);
            } else {
                mActionFavorite.setIconResource(mGroupInfo.isFavorited() ? R.drawable.img_journey_want_to_orange : R.drawable.img_journey_want_to_white);
            }
        }
    }

    /**
     * A failed or null video reply clears the preview by passing a null video.
     */
    final void updateVideoInfo(MultiVideoResult multiResult) {
        if (multiResult != null && multiResult.isSuccess()) {
            mViewManager.setMultiVideo(multiResult.getData());
        } else {
            mViewManager.setVideo((VideoInfo) null);
        }
    }


    /**
     * On success it replaces mGroupInfo, sorts its intro items and publishes it to
     * JourneySettingFragment. A real plan id defers the success state to updatePlanDetail; without
     * one the page is finished here. Videos and the guide's comments are fetched in parallel
     * either way.
     */
    final void updateQueryGroupInfo(GroupInfoResult response) {
        FragmentActivity activity = getActivity();
        if (response != null && response.isSuccess()) {
            mGroupInfo = response.getInnerData();
            mGroupInfo.sortArticleIntroDataList();

            JourneySettingFragment.sGroupInfo = mGroupInfo;
            PlanInfo planInfo = mGroupInfo.getPlanInfo();
            if (planInfo != null && planInfo.getId() != 0) {
                DataFetcher.fetchInto(this, () -> requestPlanDetail(planInfo), this::updatePlanDetail);
            } else {
                mListView.stopRefresh();
                mStateView.setState(StateView.ViewState.SUCCESS);
                flushWholeView();
            }
            DataFetcher.fetchInto(this, this::requestVideos, this::updateVideoInfo);
            User geekUser = mGroupInfo.getGeetUserInfo();
            if (geekUser != null) {
                DataFetcher.fetchRequest(this, ApiRequests.getComments(GlobalType.MEMBER, geekUser.getUserId(), 1, 5),
                        this::updateCommentResult);
            }
        } else { // 尽量保持行程数据。
            mListView.stopRefresh();
            if (mGroupInfo == null) {
                mStateView.setState(StateView.ViewState.FAILED);
            } else {
                ToastUtils.showText(activity, "刷新数据失败");
            }
            ActivityHelper.handleBaseResult(activity, response);
        }
    }

    /**
     * Fetches plan detail for this group and plan; both ids are boxed for the API call.
     */
    final PlanDetailResult requestPlanDetail(PlanInfo planInfo) {
        return ApiRequests.getPlanDetail(Long.valueOf(mGroupId), Long.valueOf(planInfo.getId())).execute();
    }

    final MultiVideoResult requestVideos() {
        return ApiRequests.getVideosByPlanId(mGroupId).execute();
    }

    /**
     * Always stops the refresh spinner. On success it builds mJourney, shows the page and redraws,
     * and only then fetches group comments and similar journeys, so those sections load only after
     * a successful plan detail. On failure the page switches to the failed state even if group
     * info was already shown.
     */
    final void updatePlanDetail(PlanDetailResult planDetailResult) {
        FragmentActivity activity = getActivity();
        mListView.stopRefresh();
        if (planDetailResult != null && planDetailResult.isSuccess()) {
            mJourney = new Journey(planDetailResult.getData());
            mStateView.setState(StateView.ViewState.SUCCESS);
            flushWholeView();
            DataFetcher.fetchRequest(this, ApiRequests.getComments(GlobalType.GROUP, mGroupId, 1, 5),
                    this::updateQueryComment);

            DataFetcher.fetchInto(this, this::requestSimilarJourneys, this::updateSimilarJourney);

        } else {
            mListView.stopRefresh();
            mStateView.setState(StateView.ViewState.FAILED);
            ToastUtils.showText(activity, "行程检索失败");
            ActivityHelper.handleBaseResult(activity, planDetailResult);
        }
    }

    final GroupInfoListResult requestSimilarJourneys() {
        return ApiRequests.getSimilarPlans(mGroupId, 1).execute();
    }

    /**
     * The comment preview section is shown only when the reply succeeds with at least one comment;
     * otherwise it is hidden.
     */
    final void updateQueryComment(CommentListResult commentResult) {
        if (commentResult != null && commentResult.isSuccess()) {
            ArrayList<Comment> commentList = commentResult.getInnerDataList();
            mGroupDetailCommentViewHolder.bind(commentList, null);
            mLayoutAskGeekWhole.setVisibility(ListUtils.isEmpty(commentList) ? View.GONE : View.VISIBLE);
        } else {
            mLayoutAskGeekWhole.setVisibility(View.GONE);
            ActivityHelper.handleBaseResult(getActivity(), commentResult);
        }
    }

    /**
     * A failed reply leaves the previously shown similar journeys unchanged.
     */
    final void updateSimilarJourney(GroupInfoListResult infoListResult) {
        if (infoListResult != null && infoListResult.isSuccess()) {

            ArrayList<GroupInfo> dataList = infoListResult.getInnerDataList();
            flushSimilarJourneyView(dataList);
        }
    }

    /**
     * Creates the helper lazily, so pickImage, saveState and restoreState all share one instance.
     */
    private PickImageHelper getPickImageHelper() {
        if (mPickImageHelper == null) {
            mPickImageHelper = new PickImageHelper(getActivity());
        }
        return mPickImageHelper;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Gives the back, favorite and share icons 5dp padding on every side.
        int padding = DisplayUtils.dipToPx(5);
        getBackAction().getIconView().setPadding(padding, padding, padding, padding);
        mActionFavorite.getIconView().setPadding(padding, padding, padding, padding);
        mActionShare.getIconView().setPadding(padding, padding, padding, padding);

        setFloatingMode(true);
        // Crop output goes to a fixed hidden file in the app image directory; a new crop
        // overwrites it.
        mLocalGroupImagePath = AppDirectories.getImageDir() + File.separator + ".geekJourney.jpg";

        //服务区域
        mServiceLayoutManager = new ServiceItemsBinder(mLayoutService);
        mServiceLayoutManager.setSectionView(view.findViewById(R.id.layout_service_whole));
        // Every list scroll recomputes the header position, which drives the action bar icon
        // changes.
        mListView.addOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                notifyHeaderScroll();
            }
        });
    }

    /**
     * Takes the guide block's window y minus the status bar height. Only when the block has been
     * measured and its top has reached or passed the top edge is the scrolled distance passed on.
     * Example: y equal to the status bar height minus 120 gives an offset of -120 and reports 120
     * with the block height.
     */
    private void notifyHeaderScroll() {
        mViewHeaderAreaForScrollCalc.getLocationInWindow(mHeaderPos);
        // 这是view的真实坐标，而不是偏移坐标了。
        int offsetPosition = (int) (mHeaderPos[1] - DisplayUtils.getStatusBarHeight());
        int headerHeight = mViewHeaderAreaForScrollCalc.getHeight();
        if (headerHeight > 0 && offsetPosition <= 0) {
            notifyHeaderScroll(-offsetPosition, headerHeight);
        }
    }

    /**
     * Stores the percent for flushFavoriteView. At 0.5 or above the back and share icons switch to
     * their orange variants, below it to white.
     */
    @Override
    public void notifyHeaderScrollPercent(float percent) {
        mCurrentPercent = percent;
        super.notifyHeaderScrollPercent(percent);
        getBackAction().setIconResource(percent >= 0.5f ? R.drawable.img_title_back_orange_for_journey
                : R.drawable.img_title_back_white_for_journey);

        mActionShare.setIconResource(percent >= 0.5f ? R.drawable.img_journey_share_orange_for_journey : R.drawable.img_journey_share_white);

        flushFavoriteView();
    }

    /**
     * Saves the pending request code and the helper's own state, so the image flow can finish
     * after the fragment is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt(KEY_REQUEST_CODE, mCachedRequestCode);
            getPickImageHelper().saveState(outState);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            mCachedRequestCode = savedInstanceState.getInt(KEY_REQUEST_CODE, mCachedRequestCode);
            getPickImageHelper().restoreState(savedInstanceState);
        }
    }

    /**
     * A two-step image flow. An OK result for REQUEST_GROUP_PHOTO hands the picked Uri to
     * cropImage with the local path and caches the code. A later OK result with code 3 is accepted
     * only when the cached code matches.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_GROUP_PHOTO:
                    mPickImageHelper.cropImage(this, data == null ? null : data.getData(), mLocalGroupImagePath);
                    mCachedRequestCode = requestCode;
                    break;
                case 3: {
                    if (mCachedRequestCode == REQUEST_GROUP_PHOTO) {
                        // Loads the file at the cover size into the background at once, shows an
                        // uploading message, and posts an upload command. The reply comes back
                        // through the command map to updateUploadPhoto.
                        ImageCacheUtils.preloadImage(mLocalGroupImagePath, GROUP_PIC_WIDTH, GROUP_PIC_HEIGHT);
                        Bitmap bitmap = ImageCacheUtils.loadBitmap(mLocalGroupImagePath, GROUP_PIC_WIDTH, GROUP_PIC_HEIGHT, false);
                        mIvBkg.setImageBitmap(bitmap);
                        PopupsUtils.showMessage(getActivity(), R.string.uploading_picture);
                        EventBus2.getInstance().post(new CommandRequest(RequestType.UPLOAD_PHOTO,
                                mLocalGroupImagePath, Long.valueOf(UserSession.getAccount().getUserId()),
                                Integer.valueOf(GlobalType.GROUP)));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Registers updateUploadPhoto as the handler for UPDATE_UPLOAD_PHOTO. The lookup is by name
     * and parameter types, so they must stay in step with that method's declaration.
     */
    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> maps) throws NoSuchMethodException {
        super.onLoadCommandMap(maps);
        maps.put(RequestType.UPDATE_UPLOAD_PHOTO,
                ReflectUtils.findMethod(getClass(), "updateUploadPhoto", Long.class, Integer.class, IdUrlMsgResult.class));
    }

    /**
     * Ignores replies for other target types or other users, since the command bus is shared. A
     * successful reply with data takes the image URL, or the message when the URL is empty, and
     * sends it to the group update request.
     */
    public void updateUploadPhoto(Long userId, Integer targetType, IdUrlMsgResult baseResult) {
        if (targetType.intValue() != GlobalType.GROUP || userId.longValue() != UserSession.getAccount().getUserId()) {
            return;
        }

        PopupsUtils.dismissDialog();
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            if (baseResult != null && baseResult.isSuccess() && baseResult.getData() != null) {
                mPicUrl = baseResult.getData().getImgUrl();
                if (StringUtils.isEmpty(mPicUrl)) {
                    mPicUrl = baseResult.getMessage();
                }
                ToastUtils.showText(activity, "上传图片成功");

                PlanDetail2 planDetail2 = new PlanDetail2(mGroupInfo.getId());
                // The new cover URL is sent in the imageUrl field of PlanDetail2, keyed by the
                // group id.
                planDetail2.setImageUrl(mPicUrl);

                DataFetcher.fetchInto(this, () -> createPhotoGroupRequest(planDetail2),
                        this::updateCreateModifyGroup);
            } else {
                ToastUtils.showText(activity, getString(R.string.upload_picture_failed));
                ActivityHelper.handleBaseResult(activity, baseResult);
            }
        }
    }

    /**
     * Static so it can run inside the DataFetcher lambda; returns the typed reply of the
     * create-or-update call.
     */
    static IdUrlMsgResult createPhotoGroupRequest(PlanDetail2 planDetail2) {
        return (IdUrlMsgResult) ApiRequests.createOrUpdateGroup(planDetail2).execute();
    }

    /**
     * Reports the cover change. Success also marks the user intro screen for refetch; the
     * background image set earlier from the local file stays either way.
     */
    final void updateCreateModifyGroup(IdUrlMsgResult groupResult) {
        FragmentActivity activity = getActivity();
        if (groupResult.isSuccess()) {
            FuzzyUserIntroFragment.sFlushUserFromNet = true;
            ToastUtils.showText(activity, "更换封面成功");
        } else {
            ToastUtils.showText(activity, "更换封面失败");
            ActivityHelper.handleBaseResult(activity, groupResult);
        }
    }

    @Override
    public void onClickedPlanCommentButton(Day day, Plan plan) {
        // Comments need a logged-in account. The screen title is the plan type's name followed by
        // the comment suffix, and adding comments is always allowed here.
        if (UserSession.getAccount() != null) {
            boolean canAddComment = true;
            PlanCommentV2Fragment fragment = PlanCommentV2Fragment.instantiate(
                    plan, canAddComment, true, getString(PlanViewHolder.getJourneyTypeName(plan.getTypeId())) + "评论");
            launchFragment(fragment);
        } else {
            ToastUtils.showResId(getActivity(), R.string.please_login_first);
        }
    }


    /**
     * Chooses one of three intro forms. Non-empty article HTML goes to the web view. Otherwise
     * intro items build composed views, and with no items the old description and covers are
     * shown. Only the chosen form stays visible.
     */
    private void flushArticleIntroView() {
        String articleContent = mGroupInfo.getArticleDescription();
        if (StringUtils.isNotEmpty(articleContent)) {
            mWebView.setVisibility(View.VISIBLE);
            mLayoutJourneyIntroOld.setVisibility(View.GONE);
            mVgJourneyIntroCompose.setVisibility(View.GONE);
            mWebView.loadData(articleContent, "text/html; charset=UTF-8", null);
        } else {
            mWebView.setVisibility(View.GONE);
            ArrayList<GroupInfo.ArticleIntroItem> itemList = mGroupInfo.getArticleIntroItemList();
            int introCount = itemList != null ? itemList.size() : 0;
            if (introCount == 0) {
                mLayoutJourneyIntroOld.setVisibility(View.VISIBLE);
                mVgJourneyIntroCompose.setVisibility(View.GONE);
                mTvDescription.setText(mGroupInfo.getTweet());
                BaseGroupHomeFragment.flushCoversView(mIvCoverList, mGroupInfo);
            } else {
                mLayoutJourneyIntroOld.setVisibility(View.GONE);
                mVgJourneyIntroCompose.setVisibility(View.VISIBLE);
                // Adjusts the child count to the item count with the article factory, then rebinds
                // every child's holder in order.
                ViewUtils.setChildCount(introCount, mVgJourneyIntroCompose, mArticleIntroItemFactory);

                for (int i = 0; i < introCount; i++) {
                    View itemView = mVgJourneyIntroCompose.getChildAt(i);
                    ArticleIntroViewHolder viewHolder = (ArticleIntroViewHolder) itemView.getTag(R.id.tag_view_holder);
                    viewHolder.bind(itemList.get(i));
                }
            }
        }
    }

    /**
     * Holds the title, intro text and detail container of one article intro item; bind rebuilds
     * the detail views from scratch.
     */
    private static class ArticleIntroViewHolder {
        private View itemView;

        private TextView titleView;
        private TextView tweetView;
        private ViewGroup detailLayout;


        public ArticleIntroViewHolder(View itemView) {
            this.itemView = itemView;

            titleView = ViewUtils.findTextView(itemView, R.id.tv_title);
            tweetView = ViewUtils.findTextView(itemView, R.id.tv_tweet);
            detailLayout = ViewUtils.findViewGroup(itemView, R.id.layout_intro_detail_item);
        }

        /**
         * Removes earlier detail views before adding new ones. Type 1 becomes a center-cropped
         * image at full width and half screen-width height with an 8dp top margin. Every other
         * type becomes a text view, darker for type 3 and plain gray otherwise.
         */
        private void bind(GroupInfo.ArticleIntroItem introItem) {
            titleView.setText(introItem.getTitle());

            tweetView.setText(introItem.getIntro());
            detailLayout.removeAllViews();
            ArrayList<GroupInfo.ArticleIntroDetailItem> detailItemList = introItem.getDetaiItemList();
            int introItemCount = detailItemList != null ? detailItemList.size() : 0;

            View contentView = null;
            Context context = itemView.getContext();
            int padding = DisplayUtils.dipToPx(8);
            int MAX_HEIGHT_SCALE = 2;

            for (int i = 0; i < introItemCount; i++) {
                GroupInfo.ArticleIntroDetailItem detailItem = detailItemList.get(i);
                if (detailItem.getType() == 1) {
                    ImageView contentIv = new ImageView(context);
                    contentIv.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    int width = DisplayUtils.getScreenWidth();
                    int height = width / MAX_HEIGHT_SCALE;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                    layoutParams.topMargin = padding;
                    contentIv.setLayoutParams(layoutParams);

                    ImageCacheUtils.showImage(contentIv, detailItem.getItem(), width, height, R.drawable.ic_picture_loading);
                    contentView = contentIv;
                } else {
                    TextView contentTv = new TextView(context);
                    contentTv.setTextColor(context.getResources().getColor(detailItem.getType() == 3 ? R.color.darker_gray_text : R.color.gray_text));
                    contentTv.setText(detailItem.getItem());
                    contentTv.setPadding(0, padding, 0, 0);
                    contentView = contentTv;
                }

                if (contentView != null) {
                    detailLayout.addView(contentView);
                }
            }
        }
    }

    /**
     * A group refetch takes precedence over a comment-only refetch, because the full chain reloads
     * comments anyway. A local redraw is independent of both, and all flags are cleared
     * afterwards.
     */
    @Override
    public void onNewResume() {
        super.onNewResume();
        if (sFlushGroupFromNet) {
            reloadDataFromNet();
        } else if (sFlushCommentFromNet) {
            DataFetcher.fetchRequest(this, ApiRequests.getComments(GlobalType.GROUP, mGroupId, 1, 5),
                    this::updateQueryComment);
        }
        if (sFlushGroupFromLocal) {
            flushWholeView();
        }

        resetSDate();
    }

    /**
     * Clears all three static flags; called both when the view is created and after each resume
     * has acted on them.
     */
    protected void resetSDate() {
        sFlushGroupFromNet = false;
        sFlushGroupFromLocal = false;
        sFlushCommentFromNet = false;
    }

    /**
     * Static flags set by other screens before returning here; onNewResume reads them.
     */
    public static boolean sFlushGroupFromNet;
    public static boolean sFlushGroupFromLocal;
    public static boolean sFlushCommentFromNet;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Converts a list position into an adapter position by removing the header count; a
        // negative value means a header or footer was tapped.
        int dataPos = ListViewUtils.toDataPosition(mListView.getHeaderViewsCount(), position, mAdapter.getCount());
        if (dataPos >= 0) {
        }
    }

    // Cover Adapter
    private class CoverPagerAdapter extends PagerAdapter {
        private ArrayList<Cover> covers;

        @Override
        public int getCount() {
            return covers != null ? covers.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the ImageView itself as the key, so identity comparison is
            // enough here.
            return arg0 == arg1;
        }

        public void setCovers(ArrayList<Cover> covers) {
            this.covers = covers;
            notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int width = DisplayUtils.getScreenWidth();
            ImageCacheUtils.showImage(imageView, covers.get(position).getImg(), width, width / 2, R.drawable.ic_picture_loading);
            container.addView(imageView);

            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added, matching the key object it
            // returned.
            container.removeView((View) object);
        }
    }
}
