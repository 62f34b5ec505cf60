/*
 * Base screen for one travel group: a state view wrapping a pull-to-refresh list, with a
 * subclass-built header (headline, tweet, first tag, price, up to four covers), journey-day rows
 * and a subclass-built footer (arrange button, ask button, comment preview). onCreateContentView
 * wires every view, then either draws a GroupInfo passed in the arguments or loads one by the
 * "gid" argument. Loading runs reloadDataFromNet, then updateQueryGroupInfo, which fetches the
 * plan detail when the group has a plan; updatePlanDetail then builds mJourney and redraws through
 * flushWholeView. Other screens set the static flags, which onNewResume reads to pick a reload or
 * redraw and then clears. All clicks go through one listener into onViewClick, and subclasses
 * receive unmatched clicks through onDealViewClick.
 */
package com.yd.android.ydz.fragment.base;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yd.android.common.AppContext;
import com.yd.android.common.DataFetcher;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ListViewUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.TimeUtils2;
import com.yd.android.common.util.TokenInfo;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.widget.StateView;
import com.yd.android.common.widget.StateView.ViewState;
import com.yd.android.common.widget.list.DragUpdateHeader;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.CommentPreviewBinder;
import com.yd.android.ydz.adapter.journey.JourneyDayAdapter;
import com.yd.android.ydz.chat.ChatRoomActivity;
import com.yd.android.ydz.component.GroupPermissions;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.group.AdjustDateDestinationFragment;
import com.yd.android.ydz.fragment.group.EditGroupHeadlineFragment;
import com.yd.android.ydz.fragment.group.GroupCommentFragment;
import com.yd.android.ydz.fragment.group.GroupIntroduceFragment;
import com.yd.android.ydz.fragment.group.GroupSettingFragment;
import com.yd.android.ydz.fragment.group.JourneySettingFragment;
import com.yd.android.ydz.fragment.group.NewChooseTravelDateFragment;
import com.yd.android.ydz.fragment.journey.CommentViewHolder;
import com.yd.android.ydz.fragment.journey.JourneyCardDetailFragment;
import com.yd.android.ydz.fragment.tag.ChooseGroupTagFragment;
import com.yd.android.ydz.fragment.user.UserHomeFragment;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.data.Comment;
import com.yd.android.ydz.framework.cloudapi.data.Cover;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.Journey;
import com.yd.android.ydz.framework.cloudapi.data.PlanInfo;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.result.CommentListResult;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoResult;
import com.yd.android.ydz.framework.cloudapi.result.PlanDetailResult;
import com.yd.android.ydz.framework.constant.RequestType;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseGroupHomeFragment extends ActionBarFragment implements AdapterView.OnItemClickListener {
    /**
     * When true, updatePlanDetail opens the adjust date/destination screen after a successful plan
     * load; it is cleared at the end of updatePlanDetail on success and failure alike, and
     * resetSDate does not touch it.
     */
    public static boolean sOpenArrangeJourneyAfterFlushFromNet;
    /**
     * These three flags are static, so one screen can set them for whichever group home resumes
     * next; onNewResume acts on them and resetSDate clears them.
     */
    public static boolean sFlushGroupFromNet;
    public static boolean sFlushGroupFromLocal;
    public static boolean sFlushCommentFromNet;

    private TextView mTvHeadLine;
    private TextView mTvDescription;
    private TextView mTvTags;
    private View mEditHeadlineView;
    private View mEditHeadlineView2;

    private TextView mTvGroupPrice;

    private View mEditTweetView;
    private TextView mTvArrangeJourney;

    private View mAddTagView;

    /**
     * Holds the four header cover views in layout order; flushCoversView fills them from the
     * group's cover list by index.
     */
    private ArrayList<ImageView> mIvCoverList = new ArrayList<ImageView>();

    /**
     * Built from the plan detail result; it stays null until a plan loads and is never set for a
     * group without a plan, and the adapter, the permission check and the launched screens all
     * receive it as is.
     */
    protected Journey mJourney;

    private StateView mStateView;
    private View mHeaderView;
    private View mFooterView;
    private DragUpdateListView mListView;

    private JourneyDayAdapter mAdapter;

    /**
     * Null until it arrives from the arguments or from the network; several click paths
     * dereference it without checking, so they only work once a group is loaded.
     */
    protected GroupInfo mGroupInfo;
    protected long mGroupId;
    protected View mBottomView;
    protected TextView mTvAction;
    protected TextView mTvBottomText;
    protected TextView mTvBottomLeft;
    protected View mBottomImageAction;
    /**
     * One shared listener for every clickable view here and for the comment preview, so all
     * dispatch happens in onViewClick.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onViewClick(v);
        }
    };
    private View.OnClickListener mMemberAvatarClickListener = v -> openMemberHome(v);

    private CommentPreviewBinder mGroupDetailCommentViewHolder;

    /**
     * 跳转到讨论
     */
    protected void gotoDiscussion() {
        // Both a login token and membership are required; the same check guards
        // gotoDiscussionLeader.
        if (UserSession.getTokenInfo() == null || !mGroupInfo.isJoined()) {
            ToastUtils.showResId(getActivity(), R.string.no_login_or_no_join);
            return;
        }
        ChatRoomActivity.chatByGroup(getActivity(), mGroupInfo);
    }

    /**
     * 与领队讨论
     */
    protected void gotoDiscussionLeader() {
        if (UserSession.getTokenInfo() == null || !mGroupInfo.isJoined()) {
            ToastUtils.showResId(getActivity(), R.string.no_login_or_no_join);
            return;
        }
        // The chat with the leader is opened by the leader's user id and nickname taken from the
        // group info.
        User guide = mGroupInfo.getGeetUserInfo();
        ChatRoomActivity.chatByUserId(getActivity(), guide.getUserId(), guide.getNickname());
    }

    /**
     * 进入群设置
     */
    protected void gotoGroupSetting() {
        TokenInfo tokenInfo = UserSession.getTokenInfo();
        // Looser than the discussion checks: a non-member passes when the token's new id equals
        // the group's leader id, and a missing group is rejected instead of dereferenced.
        if (mGroupInfo == null || tokenInfo == null ||
                !(mGroupInfo.isJoined() || mGroupInfo.getLeaderId() == tokenInfo.getNewId())) {
            ToastUtils.showResId(getActivity(), R.string.no_login_or_no_join);
            return;
        }
        launchFragment(GroupSettingFragment.instantiate(mGroupInfo));
    }

    /**
     * Hook for subclass views; it receives every click that onViewClick does not match, and the
     * default ignores it.
     */
    protected void onDealViewClick(View view) {
    }

    /**
     * Matching order matters: the comment-holder tag is tested first, then view ids and the stored
     * view references, and only what is left reaches onDealViewClick.
     */
    private void onViewClick(View view) {
        int viewId = view.getId();

        // 处理评论
        Object tag = view.getTag(R.id.tag_view_holder);
        // Views inside a comment row carry a CommentViewHolder tag; every click on them ends here,
        // and only the avatar navigates, so such clicks never fall through to the id checks below.
        if (tag instanceof CommentViewHolder) {
            CommentViewHolder cvh = (CommentViewHolder) tag;
            Comment comment = cvh.getComment();
            if (viewId == R.id.image_avatar) {
                EntryNavigator.launchUserHome(this, comment.getUser());
            }
            return;
        }

        if (viewId == R.id.tv_journey_arrange || viewId == R.id.tv_adjust_destination_date) {
            // Both the arrange button and the adjust button need the network, because the screen
            // they open works on the live group and journey.
            if (!AppContext.NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showResId(getActivity(), R.string.network_unavailable);
                return;
            }

            // For GroupHomeV2Fragment with a pending paid flag for this group, the click clears
            // the flag, marks a local redraw so the payment hint updates on the next resume, and
            // posts a SEARCH_PAID_GROUP command carrying the group's destination, instead of
            // opening the adjust screen.
            if (this instanceof GroupHomeV2Fragment && UserSession.isPendingPaidGroup(mGroupId)) {
                UserSession.setPendingPaidGroup(mGroupId, false); // 标志为非待付费状态
                sFlushGroupFromLocal = true; // 更新团队页面上的付款提示
                EventBus2.getInstance().post(new CommandRequest(RequestType.SEARCH_PAID_GROUP, BaseGroupHomeFragment.class.getSimpleName(), mGroupInfo.getDestination()));
                return;
            }
            // The last argument is true only when this screen is a JourneyHomeV1Fragment; the same
            // test decides the adapter's mode in flushJourneyView.
            launchFragment(AdjustDateDestinationFragment.instantiate(mGroupInfo, mJourney, this instanceof JourneyHomeV1Fragment));
        } else if (viewId == R.id.tv_i_want_ask) {
            // The ask button and the comment panel open the same comment screen; they differ only
            // in the fourth argument, true here and false for the panel.
            launchFragment(GroupCommentFragment.instantiate(GlobalType.GROUP, mGroupId, getString(R.string.group_comment), true, true));
        } else if (view == mAddTagView) {
            launchFragment(ChooseGroupTagFragment.instantiate(mGroupInfo));
        } else if (viewId == R.id.iv_discussion) {
            gotoDiscussion();
        } else if (viewId == R.id.iv_group_introduce) {
            launchFragment(GroupIntroduceFragment.instantiate(mGroupInfo));
        } else if (view == mEditTweetView) {
            launchFragment(EditGroupTweetCoverFragment.instantiate(mGroupInfo));
        } else if (viewId == R.id.iv_discussion_geek) {
            gotoDiscussionLeader();
        } else if (view == mTvBottomLeft) {
            // The left bottom text goes to the travel-date choice through the same static helper
            // other fragments can call.
            dealUseGroupJourney(this, mGroupInfo, mJourney);
        } else if (view == mEditHeadlineView || view == mEditHeadlineView2) {
            launchFragment(EditGroupHeadlineFragment.instantiate(mGroupInfo));
        } else if (viewId == R.id.layout_whole_comment_panel) {
            launchFragment(GroupCommentFragment.instantiate(GlobalType.GROUP, mGroupId, getString(R.string.group_comment), false, true));
        } else if (viewId == R.id.tv_edit_geek_date) {
            ToastUtils.showText(getActivity(), "clicked edit geek date");
        } else {
            onDealViewClick(view);
        }
    }

    /**
     * 当点击团成员头像时将呈现出该成员的个人资料页
     */
    final void openMemberHome(View v) {
        User member = (User) v.getTag(R.id.tag_bind_data);
        launchFragment(UserHomeFragment.instantiate(member));
    }

    /**
     * Static so any BaseFragment can reuse it. The price is getGroupPriceOrFavour, except that for
     * a geek journey getJourneyFavourPrice replaces it and, when that is 0 or less, the journey's
     * total price does; for example, favour price 0 with a journey total of 3000 gives 3000, and
     * with a null journey it gives 0. The group's plan info is dereferenced, so it must be
     * present.
     */
    public static void dealUseGroupJourney(BaseFragment fragment, GroupInfo groupInfo, Journey journey) {
        if (UserSession.getTokenInfo() == null) {
            ToastUtils.showResId(fragment.getActivity(), R.string.please_login_first);
        } else {
            PlanInfo planInfo = groupInfo.getPlanInfo();
            int costFee = groupInfo.getGroupPriceOrFavour();
            if (groupInfo.isGeekJourney()) {
                costFee = groupInfo.getJourneyFavourPrice();
                if (costFee <= 0) {
                    costFee = journey != null ? journey.getTotalPrice() : 0;
                }
            }
            fragment.launchFragment(NewChooseTravelDateFragment.instantiate(groupInfo, 0L, planInfo.getDepartureTimeList(), costFee));
        }
    }

    /**
     * stopRefresh runs before either branch, so the pull-to-refresh spinner that
     * updateQueryGroupInfo left running always stops here.
     */
    final void updatePlanDetail(PlanDetailResult result) {
        FragmentActivity activity = getActivity();
        mListView.stopRefresh();
        if (result == null || !result.isSuccess()) {
            mStateView.setState(ViewState.FAILED);
            ToastUtils.showText(activity, "行程检索失败");
            ActivityHelper.handleBaseResult(activity, result);
        } else {
            mStateView.setState(ViewState.SUCCESS);
            // The journey is rebuilt from each successful result and replaced, then the whole view
            // is redrawn with it.
            mJourney = new Journey(result.getData());
            flushWholeView();
            if (sOpenArrangeJourneyAfterFlushFromNet) {
                launchFragment(AdjustDateDestinationFragment.instantiate(mGroupInfo, mJourney, this instanceof JourneyHomeV1Fragment));
            }
        }
        // Cleared after both outcomes, so a failed load does not open the arrange screen on some
        // later refresh.
        sOpenArrangeJourneyAfterFlushFromNet = false;
    }

    /**
     * The header must contain iv_add_tag, iv_group_cover1 to iv_group_cover4, tv_edit_tweet,
     * tv_description, tv_tags, tv_headline, tv_edit_headline, tv_edit_headline2 and
     * tv_group_price, because onCreateContentView looks each one up and uses it.
     */
    protected abstract View onCreateHeaderView(LayoutInflater inflater, ListView listView);

    /**
     * The footer must contain tv_journey_arrange, tv_i_want_ask and layout_whole_comment_panel,
     * which onCreateContentView dereferences.
     */
    protected abstract View onCreateFooterView(LayoutInflater inflater, ListView listView);

    @TargetApi(14)
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clearing the flags first keeps a new instance from acting on flags set before it existed
        // when it first resumes.
        resetSDate();
        View view = inflater.inflate(R.layout.fragment_new_group_home_stateview, container, false);
        mStateView = (StateView) view;
        // Retry shows the loading state and repeats the full load of group and comments.
        mStateView.setOnRetryRequestListener(new StateView.OnRetryRequestListener() {
            @Override
            public void onRetry() {
                mStateView.setState(ViewState.LOADING);
                reloadDataFromNet();
            }
        });

        // init bottom view
        mBottomView = view.findViewById(R.id.layout_bottom);
        View bottomDiscussionView = mBottomView.findViewById(R.id.iv_discussion);
        bottomDiscussionView.setOnClickListener(mOnClickListener);
        mTvBottomText = (TextView) mBottomView.findViewById(R.id.tv_bottom_text);
        mTvBottomLeft = (TextView) mBottomView.findViewById(R.id.tv_left);
        mTvBottomLeft.setOnClickListener(mOnClickListener);
        mBottomImageAction = mBottomView.findViewById(R.id.layout_image_action);
        View geekViewLeft = mBottomImageAction.findViewById(R.id.iv_discussion_geek);
        geekViewLeft.setOnClickListener(mOnClickListener);
        mTvAction = (TextView) view.findViewById(R.id.tv_action);
        mTvAction.setOnClickListener(mOnClickListener);

        mListView = (DragUpdateListView) view.findViewById(R.id.listview);
        // Pulling down reloads the group info and the comments; the spinner is stopped in
        // updateQueryGroupInfo or updatePlanDetail.
        mListView.setOnStartRefreshListener(new DragUpdateHeader.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadDataFromNet();
            }
        });

        mListView.setFooterDividersEnabled(false);
        mListView.setHeaderDividersEnabled(false);
        mListView.setOnItemClickListener(this);

        mHeaderView = onCreateHeaderView(inflater, mListView);
        // The header and footer are added as non-selectable, so taps on them are not reported to
        // onItemClick as rows.
        mListView.addHeaderView(mHeaderView, null, false);
        mAddTagView = mHeaderView.findViewById(R.id.iv_add_tag);
        mAddTagView.setOnClickListener(mOnClickListener);
        // The field list outlives view recreation, so it is emptied before the four covers are
        // added again, which keeps it at exactly four views.
        mIvCoverList.clear();
        mIvCoverList.add((ImageView) mHeaderView.findViewById(R.id.iv_group_cover1));
        mIvCoverList.add((ImageView) mHeaderView.findViewById(R.id.iv_group_cover2));
        mIvCoverList.add((ImageView) mHeaderView.findViewById(R.id.iv_group_cover3));
        mIvCoverList.add((ImageView) mHeaderView.findViewById(R.id.iv_group_cover4));
        mEditTweetView = mHeaderView.findViewById(R.id.tv_edit_tweet);
        mEditTweetView.setOnClickListener(mOnClickListener);
        mTvDescription = (TextView) mHeaderView.findViewById(R.id.tv_description);
        mTvTags = (TextView) mHeaderView.findViewById(R.id.tv_tags);
        mTvHeadLine = (TextView) mHeaderView.findViewById(R.id.tv_headline);
        mEditHeadlineView = mHeaderView.findViewById(R.id.tv_edit_headline);
        mEditHeadlineView.setOnClickListener(mOnClickListener);
        mEditHeadlineView2 = mHeaderView.findViewById(R.id.tv_edit_headline2);
        mEditHeadlineView2.setOnClickListener(mOnClickListener);
        mTvGroupPrice = (TextView) mHeaderView.findViewById(R.id.tv_group_price);

        mFooterView = onCreateFooterView(inflater, mListView);
        mListView.addFooterView(mFooterView, null, false);
        mTvArrangeJourney = (TextView) mFooterView.findViewById(R.id.tv_journey_arrange);
        mTvArrangeJourney.setOnClickListener(mOnClickListener);
        mFooterView.findViewById(R.id.tv_i_want_ask).setOnClickListener(mOnClickListener);

        // The preview binder shares mOnClickListener, so clicks on comment rows reach the
        // CommentViewHolder branch of onViewClick.
        mGroupDetailCommentViewHolder = new CommentPreviewBinder((ViewGroup) mFooterView.findViewById(R.id.layout_whole_comment_panel), mOnClickListener);

        // start flush data
        Bundle args = getArguments();
        // A GroupInfo in the arguments is drawn at once without a network request, so mJourney
        // stays null and the day list empty until a refresh; otherwise a "gid" of 0 closes the
        // screen and any other id shows loading and starts the fetch.
        if (args != null) {
            mGroupInfo = (GroupInfo) args.getSerializable("key_group_info");
            if (mGroupInfo != null) {
                mGroupId = mGroupInfo.getId();
                flushWholeView();
            } else {
                mGroupId = args.getLong("gid");
                if (mGroupId == 0) {
                    ToastUtils.showText(getActivity(), "缺少团id");
                    finish();
                } else {
                    mStateView.setState(ViewState.LOADING);
                    reloadDataFromNet();
                }
            }
        } else {
            ToastUtils.showText(getActivity(), "My god, 缺少参数，不该走到这个路径");
            finish();
        }
        return view;
    }

    /**
     * On failure the existing preview stays as it was; on success the fetched list is bound with
     * null as the second argument.
     */
    final void updateQueryComment(CommentListResult comResult) {
        if (comResult == null || !comResult.isSuccess()) {
            ActivityHelper.handleBaseResult(getActivity(), comResult);
            return;
        }
        List<Comment> commentList = comResult.getInnerDataList();
        mGroupDetailCommentViewHolder.bind(commentList, null);
    }

    private void flushWholeView() {
        if (mGroupInfo == null) {
            return;
        }
        // The editable check uses mJourney, which is null when the group has no plan or no plan
        // detail has loaded yet.
        boolean editable = GroupPermissions.isJourneyEditable(mJourney);
        if (!editable) {
            mTvArrangeJourney.setVisibility(View.GONE); // 隐藏 调整行程
            mAddTagView.setVisibility(View.GONE); // 隐藏 添加标签
            mEditTweetView.setVisibility(View.GONE); // 隐藏 编辑推送
        }

        // 团介绍
        mTvDescription.setText(mGroupInfo.getTweet());
        mTvHeadLine.setText(mGroupInfo.getHeadLine());
        // The edit controls are reset to hidden on every redraw, so only the branch below can show
        // them again; the arrange and tag buttons are never set visible here, so once hidden they
        // stay hidden for this view's life.
        mEditTweetView.setVisibility(View.GONE);
        mEditHeadlineView.setVisibility(View.GONE);
        mEditHeadlineView2.setVisibility(View.GONE);
        if (editable) {
            User guide = mGroupInfo.getGeetUserInfo();
            // A leader with a non-zero user id hides the editing buttons; without one, the first
            // headline editor shows when the headline is empty, the second one otherwise, and the
            // tweet editor shows.
            if (guide != null && guide.getUserId() != 0) { // 领队已经上线
                mTvArrangeJourney.setVisibility(View.GONE); // 隐藏 调整行程
                mAddTagView.setVisibility(View.GONE); // 隐藏 添加标签
                mEditTweetView.setVisibility(View.GONE); // 隐藏 编辑推送
            } else { // 领队尚未上线
                if (StringUtils.isEmpty(mGroupInfo.getHeadLine())) {
                    mEditHeadlineView.setVisibility(View.VISIBLE);
                } else {
                    mEditHeadlineView2.setVisibility(View.VISIBLE);
                }
                mEditTweetView.setVisibility(View.VISIBLE);
            }
        }

        // Example: 199 for a group-purchase group shows "原价 ￥199" struck through, otherwise
        // "￥199"; 0 or less hides the price. setFlags replaces the paint's whole flag set, so each
        // branch sets it explicitly.
        int highestPrice = mGroupInfo.getGroupPriceOrFavour();
        if (highestPrice > 0) {
            if (mGroupInfo.getPaidType() == GlobalType.GROUP_PAY_TYPE_GROUP_PURCHASE) { // 带有优惠的团
                mTvGroupPrice.setText("原价 ￥" + highestPrice);
                mTvGroupPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                mTvGroupPrice.setText("￥" + highestPrice);
                mTvGroupPrice.getPaint().setFlags(0);
            }
            mTvGroupPrice.setVisibility(View.VISIBLE);
        } else {
            mTvGroupPrice.setVisibility(View.GONE);
        }

        flushTagView();

        // The covers, the journey rows and the owner views are redrawn from the same mGroupInfo
        // and mJourney in this order.
        flushCoversView(mIvCoverList, mGroupInfo);

        // flush journey view
        flushJourneyView();

        // 设置团长以及成员的头像
        flushOwnerView(editable);
    }

    /**
     * Subclasses draw the leader and member avatars and receive the same editable result used for
     * the edit buttons.
     */
    protected abstract void flushOwnerView(boolean editable);

    /**
     * The index is shared by both loops: the first shows covers while both lists last, the second
     * hides and clears the remaining views. With 2 covers and 4 views, views 0 and 1 show images
     * and views 2 and 3 are hidden; 6 covers still fill only 4 views; a null list hides all of
     * them. Images are requested at screen width by half that height.
     */
    public static void flushCoversView(List<ImageView> viewList, GroupInfo groupInfo) {
        ArrayList<Cover> coverList = groupInfo.getCoverList();
        int coverSize = coverList != null ? coverList.size() : 0;

        int width = DisplayUtils.getScreenWidth();
        int boundIndex = 0;
        for (; boundIndex < coverSize && boundIndex < viewList.size(); boundIndex++) {
            Cover cover = coverList.get(boundIndex);
            ImageView imageView = viewList.get(boundIndex);
            imageView.setVisibility(View.VISIBLE);
            ImageCacheUtils.showImage(imageView, cover.getImg(), width, width / 2, R.drawable.img_default_group_cover);
        }
        for (; boundIndex < viewList.size(); boundIndex++) {
            ImageView imageView = viewList.get(boundIndex);
            imageView.setVisibility(View.GONE);
            imageView.setImageDrawable(null);
        }
    }

    private void flushPayFeeView() {
        if (!mGroupInfo.isPaid() && !mGroupInfo.isGeekUserGroup()) {
            mTvAction.setVisibility(View.INVISIBLE);
            return;
        }

        mTvAction.setVisibility(View.VISIBLE);
        int tradeStatus = mGroupInfo.getPayInfo().getTradeStatus();
        mTvAction.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mTvAction.setTextColor(Color.WHITE);
        if (tradeStatus == GlobalType.PAY_UNPAY) {
            mTvAction.setText(R.string.pay_group_fee);
            mTvAction.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_flag_pay_white, 0);
            return;
        }
        if (tradeStatus == GlobalType.PAY_CANCELED) {
            mTvAction.setText(R.string.pay_canceled);
            return;
        }
        if (tradeStatus == GlobalType.PAY_PAID) {
            mTvAction.setText(R.string.pay_paid);
            return;
        }
        if (tradeStatus == GlobalType.PAY_REFUND) {
            mTvAction.setText(R.string.deal_refunding);
            return;
        }
        if (tradeStatus == GlobalType.PAY_REFUNDED) {
            mTvAction.setText(R.string.pay_refunded);
        }
    }

    /**
     * The adapter is created once and then reused, and each redraw just hands it the current
     * journey, which may be null.
     */
    private void flushJourneyView() {
        if (mAdapter == null) {
            mAdapter = new JourneyDayAdapter(getActivity(), this instanceof JourneyHomeV1Fragment);
            mListView.setAdapter(mAdapter);
        }
        mAdapter.setJourney(mJourney);
    }

    /**
     * Only the first non-empty comma-separated tag is shown: "hiking,food" gives "hiking", and
     * ",food" appends the empty first piece, leaves the builder empty, and so shows "food"; null
     * tags give empty text.
     */
    private void flushTagView() {
        String tags = mGroupInfo.getTags();
        String[] tagList = null;
        if (tags != null) {
            tagList = tags.split(",");
        }
        StringBuilder tagBuilder = new StringBuilder();
        if (tagList != null && tagList.length > 0) {
            for (String tag : tagList) {
                if (tagBuilder.length() > 0) {
                    break; // 只显示一个标签
                }
                tagBuilder.append(tag);
            }
        }
        mTvTags.setText(tagBuilder.toString());
    }

    /**
     * Runs the request synchronously with execute(); reloadDataFromNet passes it to DataFetcher
     * instead of calling it directly.
     */
    final GroupInfoResult fetchGroupInfo() {
        return ApiRequests.getGroupInfo(mGroupId).execute();
    }

    /**
     * Two independent requests: the group info, whose callback may chain the plan detail, and the
     * comments with arguments 1 and 5, whereas the comment-only refresh in onNewResume passes 1
     * and 2.
     */
    private void reloadDataFromNet() {
        DataFetcher.fetchInto(
                this, // 该界面无生命后会取消该请求
                () -> fetchGroupInfo(), // 网络请求
                result -> updateQueryGroupInfo(result) // 获取到网络数据后执行的回调
        );
        // 获取评论
        DataFetcher.fetchRequestInto(this, // 该界面无生命后会取消该请求
                ApiRequests.getComments(GlobalType.GROUP, mGroupId, 1, 5), // 网络请求
                result -> updateQueryComment(result)); // 获取到网络数据后执行的回调
    }


    final void updateQueryGroupInfo(GroupInfoResult groupResult) {
        FragmentActivity activity = getActivity();
        // The result can arrive after the fragment has left its activity; it is then dropped
        // before any view is touched.
        if (activity == null) {
            return;
        }
        if (groupResult == null || !groupResult.isSuccess()) {
            mListView.stopRefresh();

            // A full-screen failure is shown only when nothing has been drawn yet; with a group on
            // screen, the old content stays and a toast reports the failure.
            if (mGroupInfo == null) {
                mStateView.setState(ViewState.FAILED);
            } else {
                ToastUtils.showText(activity, "刷新数据失败");
            }
            ActivityHelper.handleBaseResult(activity, groupResult);
        } else {
            mGroupInfo = groupResult.getInnerData();
            // The loaded group is also stored in JourneySettingFragment's static field, so that
            // screen sees the same object.
            JourneySettingFragment.sGroupInfo = mGroupInfo;
            PlanInfo plan = mGroupInfo.getPlanInfo();
            // A missing plan or a plan id of 0 ends the load here, keeping any earlier mJourney;
            // otherwise the spinner keeps running until updatePlanDetail stops it.
            if (plan == null || plan.getId() == 0) {
                mListView.stopRefresh();
                mStateView.setState(ViewState.SUCCESS);
                flushWholeView();
                return;
            }
            DataFetcher.fetchInto(
                    BaseGroupHomeFragment.this,
                    () -> fetchPlanDetail(plan),
                    result -> updatePlanDetail(result));
        }
    }

    /**
     * Uses both the group id and the plan id; it runs synchronously like fetchGroupInfo.
     */
    final PlanDetailResult fetchPlanDetail(PlanInfo plan) {
        return ApiRequests.getPlanDetail(mGroupId, plan.getId()).execute();
    }

    /**
     * Static cover-card helper: the cover is loaded at screen width by half that height, and the
     * optional destination and date views are skipped when null; the date text is null when the
     * group has no plan.
     */
    public static void flushGroupCover(@NonNull GroupInfo group
            , @NonNull ImageView ivCover
            , @NonNull TextView tvTitle
            , @Nullable TextView tvDestination
            , @Nullable TextView tvStartDate) {
        int screenWidth = DisplayUtils.getScreenWidth();
        ImageCacheUtils.showImage(ivCover, group.getBkgPicUrl(), screenWidth, screenWidth / 2, R.drawable.img_default_group_cover); // 团的封面
        tvTitle.setText(group.getTitle());
        if (tvDestination != null) {
            tvDestination.setText(group.getDestination());
        }
        if (tvStartDate != null) {
            PlanInfo planInfo = group.getPlanInfo();
            String startDate = planInfo != null ? TimeUtils2.formatMonthDay(planInfo.getStartDate()) : null;
            tvStartDate.setText(startDate);
        }
    }

    @Override
    public void onNewResume() {
        super.onNewResume();
        // A group reload also refetches the comments, so the comment-only refresh runs only when
        // no group reload is requested.
        if (sFlushGroupFromNet) {
            reloadDataFromNet();
        } else if (sFlushCommentFromNet) {
            // 获取评论
            DataFetcher.fetchRequestInto(this, // 该界面无生命后会取消该请求
                    ApiRequests.getComments(GlobalType.GROUP, mGroupId, 1, 2), // 网络请求
                    result -> updateQueryComment(result)); // 获取到网络数据后执行的回调
        }
        // A local redraw repaints from the current mGroupInfo and mJourney without any request.
        if (sFlushGroupFromLocal) {
            flushWholeView();
        }
        // Clearing after every resume means each flag is acted on once.
        resetSDate();
    }

    /**
     * Leaves sOpenArrangeJourneyAfterFlushFromNet alone; only updatePlanDetail clears that flag.
     */
    protected void resetSDate() {
        sFlushGroupFromNet = false;
        sFlushGroupFromLocal = false;
        sFlushCommentFromNet = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position counts the header, so it is converted to an index into the adapter's
        // days; header and footer positions give a negative index and are ignored.
        int journeyDayIndex = ListViewUtils.toDataPosition(mListView.getHeaderViewsCount(), position, mAdapter.getCount());
        if (journeyDayIndex >= 0) {
            // The last argument passes the group's paid state as 1 or 0.
            launchFragment(JourneyCardDetailFragment.instantiate(mJourney, journeyDayIndex, mGroupInfo.getTitle(), mGroupInfo.isPaid() ? 1 : 0));
        }
    }
}
