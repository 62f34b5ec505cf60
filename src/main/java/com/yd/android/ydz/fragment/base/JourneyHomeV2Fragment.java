/*
 * Shows one group journey as a pull-to-refresh list: three non-selectable headers hold the cover,
 * counts, tags, geek info, an intro/arrangement tab pair, collapsible notes and a comment preview,
 * and the list items are similar groups. Loading is a callback chain: onLoadFinished calls
 * reloadDataFromNet, updateQueryGroupInfo stores the group, and if it has a plan, updatePlanDetail
 * builds mJourney, redraws everything and then fetches comments and similar groups. Owner-only
 * edit controls follow GroupPermissions.isJourneyEditable(mJourney). Static flags set by other
 * screens are read in onNewResume and cleared by resetSDate. A cover change runs through two
 * activity results, an EventBus2 upload command and the reflected updateUploadPhoto callback.
 */
package com.yd.android.ydz.fragment.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.yd.android.common.AppContext;
import com.yd.android.common.DataFetcher;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.dialog.MessageDialog;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ListViewUtils;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.ExpandableLinearLayout;
import com.yd.android.common.widget.StateView;
import com.yd.android.common.widget.UserAvatarView;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.CollapsibleTitleHolder;
import com.yd.android.ydz.adapter.CommentPreviewBinder;
import com.yd.android.ydz.adapter.GroupListAdapter;
import com.yd.android.ydz.adapter.journey.JourneyDayAdapter;
import com.yd.android.ydz.component.GroupPermissions;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.group.AdjustDateDestinationFragment;
import com.yd.android.ydz.fragment.group.EditGroupAttentionFragment;
import com.yd.android.ydz.fragment.group.EditGroupConditionFragment;
import com.yd.android.ydz.fragment.group.EditGroupFeeDeclareFragment;
import com.yd.android.ydz.fragment.group.EditGroupHeadlineFragment;
import com.yd.android.ydz.fragment.group.GroupCommentFragment;
import com.yd.android.ydz.fragment.group.GroupIntroduceFragment;
import com.yd.android.ydz.fragment.group.JourneyMemberFragment;
import com.yd.android.ydz.fragment.group.JourneySettingFragment;
import com.yd.android.ydz.fragment.group.MoreSimilarGroupFragment;
import com.yd.android.ydz.fragment.journey.EditGeekJourneyDateFragment;
import com.yd.android.ydz.fragment.journey.JourneyCardDetailFragment;
import com.yd.android.ydz.fragment.search.WrapGeekGroupSearchResultV2Fragment;
import com.yd.android.ydz.fragment.user.FavoriteGroupFragment;
import com.yd.android.ydz.fragment.user.UserHomeFragment;
import com.yd.android.ydz.fragment.userintro.FuzzyUserIntroFragment;
import com.yd.android.ydz.fragment.web.WebSlidingClosableFragment;
import com.yd.android.ydz.framework.AppDirectories;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.api.PoiApi;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.Journey;
import com.yd.android.ydz.framework.cloudapi.data.PlanInfo;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.model.PlanDetail2;
import com.yd.android.ydz.framework.cloudapi.result.CommentListResult;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoListResult;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoResult;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;
import com.yd.android.ydz.framework.cloudapi.result.PlanDetailResult;
import com.yd.android.ydz.framework.component.ActionBarController;
import com.yd.android.ydz.framework.component.PickImageHelper;
import com.yd.android.ydz.framework.constant.RequestType;
import com.yd.android.common.dialog.DialogHelper;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class JourneyHomeV2Fragment extends ActionBarFragment implements AdapterView.OnItemClickListener {

    /**
     * Wraps one tab view, holding its title and underline. The holder stores itself on the root
     * under tag_view_holder so onTabClick can get it back from the clicked view.
     */
    private static class TabHolder {

        private View root;
        private TextView titleView;
        private View lineView;
        private boolean selected;

        private TabHolder(View root, View.OnClickListener clickListener) {
            this.root = root;
            titleView = ViewUtils.findTextView(root, R.id.tv_tab_title);
            lineView = ViewUtils.findView(root, R.id.view_tab_line);
            this.root.setOnClickListener(clickListener);
            this.root.setTag(R.id.tag_view_holder, this);
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * Selected shows orange text and a visible underline; unselected shows gray text and an
         * INVISIBLE underline, which keeps its layout space so the tab row does not shift.
         */
        private void setSelected(boolean selected) {
            this.selected = selected;
            int textColorRid = selected ? R.color.orange : R.color.gray_text;
            int colorValue = root.getResources().getColor(textColorRid);
            titleView.setTextColor(colorValue);
            lineView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
    }


    /**
     * Bundle key under which mCachedRequestCode survives a save and restore of instance state.
     */
    private static final String KEY_REQUEST_CODE = "request_code";

    /**
     * Flags other screens can raise. onNewResume does a full network reload for the group flag,
     * refreshes only the comments for the comment flag (and only when the group flag is off), and
     * redraws from current data for the local flag. resetSDate clears all three at view creation
     * and after each resume.
     */
    public static boolean sFlushGroupFromNet;
    public static boolean sFlushGroupFromLocal;
    public static boolean sFlushCommentFromNet;

    /**
     * Request code for picking a cover; it is also kept in mCachedRequestCode so a later result
     * with code 3 is only acted on when it follows a cover pick.
     */
    private static final int REQUEST_GROUP_PHOTO = 21031;
    /**
     * Target cover size of 1280 by 640 is a 2:1 ratio, the same ratio as the header background,
     * which is shown at screen width by half the screen width.
     */
    private static final int GROUP_PIC_WIDTH = 1280;
    private static final int GROUP_PIC_HEIGHT = 640;

    /**
     * mGroupId comes from the arguments; mGroupInfo is replaced by every successful group fetch;
     * mJourney is built from the plan detail and stays null until then, or when the group has no
     * plan.
     */
    protected long mGroupId;
    protected GroupInfo mGroupInfo;
    protected Journey mJourney;

    /**
     * Set in onViewCreated. The picked image is written to this file, and the same path is then
     * shown and uploaded.
     */
    private String mLocalGroupImagePath;
    /**
     * Cover URL taken from the upload result, or the result message when the URL is empty.
     */
    private String mPicUrl;
    /**
     * Last request code handled in onActivityResult. It is saved and restored so the follow-up
     * result can still be matched after the activity is recreated between the two results.
     */
    private int mCachedRequestCode;
    private PickImageHelper mPickImageHelper;
    /**
     * Remove action; it stays hidden until flushOwnerView finds the viewer is the owner.
     */
    private ActionBarController.ActionItem mActionRemove;

    private DragUpdateListView mListView;
    private View mFooterView;
    private GroupListAdapter mAdapter;

    private StateView mStateView;
    protected TextView mTvBottomLeft;
    protected TextView mTvBottomRight;
    protected View mBottomView;

    private ImageView mIvFavorite;
    private TextView mTvGroupName;
    private TextView mTvDayCount;
    private TextView mTvAddressDayCount;
    private TextView mTvChangeCover;
    private ImageView mIvBkg;

    private TextView mTvViewCount;
    private TextView mTvMakeGroupCount;
    private TextView mTvFavoriteCount;

    private TextView mTvGroupPrice;
    private TextView mTvDescription;
    private TextView mTvHeadLine;
    private View mTvEditHeadlineView;
    private TextView mTvTweet;
    private View mEditTweetView;
    /**
     * Four cover image views, refilled by BaseGroupHomeFragment.flushCoversView on every redraw.
     */
    private ArrayList<ImageView> mIvCoverList = new ArrayList<>();
    private TabHolder mVhTabIntro;
    private TabHolder mVhTabArrange;

    /**
     * Four avatar views for users who favorited the group, bound by AvatarBinder in
     * flushWholeView.
     */
    private ArrayList<UserAvatarView> mUavAvatarList = new ArrayList<>();
    private TextView mTvWantToCount;

    private ViewGroup mVgMockJourneyList;
    private TextView mTvArrangeJourney;
    private CommentPreviewBinder mGroupDetailCommentViewHolder;
    private TextView mTvGeekTag;
    private View mLayoutGeekInfo;
    private ImageView mGeekAvatar;

    /**
     * One listener for most header controls; onDealViewClick tells them apart by view identity, id
     * or bound tag.
     */
    private View.OnClickListener mOnClickListener = this::onDealViewClick;
    private View.OnClickListener mTabSwitchClickListener = this::onTabClick;
    private View.OnClickListener mMemberAvatarClickListener = this::onMemberAvatarClick;
    private ViewGroup mLayoutTabArrange;
    private ViewGroup mLayoutTabIntro;
    /**
     * Taken once, when the fragment is created, and shared by every day row holder built by the
     * factory below.
     */
    private Calendar mTodayCalendar = Calendar.getInstance();

    private View.OnClickListener mOnJourneyItemListener = this::onJourneyItemClick;

    /**
     * Used by ViewUtils.setChildCount in flushJourneyView to create day rows. Each row stores its
     * JourneyDayHolder under tag_view_holder, which both the bind loop and onJourneyItemClick read
     * back.
     */
    private ViewSwitcher.ViewFactory mJourneyItemViewFactory = new ViewSwitcher.ViewFactory() {

        @Override
        public View makeView() {
            View journeyItemView = LayoutInflater.from(getActivity()).inflate(R.layout.group_home_item, mVgMockJourneyList, false);
            JourneyDayAdapter.JourneyDayHolder dayVH = new JourneyDayAdapter.JourneyDayHolder(journeyItemView, true, mTodayCalendar);
            journeyItemView.setTag(R.id.tag_view_holder, dayVH);
            journeyItemView.setOnClickListener(mOnJourneyItemListener);
            return journeyItemView;
        }
    };
    private TextView mTvInjoinDescription;
    /**
     * Original layout text of the join description, captured once so flushWholeView rebuilds from
     * it and does not append the link sentence again on each refresh.
     */
    private String mInjoinDescriptionText;
    private TextView mTvFeeInclude;
    private TextView mTvFeeOmit;
    private TextView mTvAttention;
    private TextView mTvJoinCondition;
    private View mBtnAttention;
    private View mBtnJoinCondition;
    private View mBtnFeeDeclare;
    private TextView mTvRefundDescription;

    /**
     * Passes only "gid"; onCreateContentView also accepts a serialized GroupInfo under
     * "key_group_info", which takes priority over the id.
     */
    public static JourneyHomeV2Fragment instantiate(long gid) {
        JourneyHomeV2Fragment fragment = new JourneyHomeV2Fragment();
        Bundle args = new Bundle();
        args.putLong("gid", gid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds the remove icon to the action bar but hides it until ownership is known.
     */
    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        mActionRemove = addImageAction(R.drawable.img_cancel_order_orange);
        mActionRemove.hide();
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem item) {
        super.onActionClick(item);
        // Compared by identity with the stored action; confirming the dialog runs
        // onRemoveConfirmed, and the null second callback means cancel only closes it.
        if (mActionRemove == item) {
            new MessageDialog(getActivity(), "确定要删除该行程吗?",
                    this::onRemoveConfirmed, null).show();
        }
    }

    final void onRemoveConfirmed(MessageDialog dialog) {
        delineGroup();
    }


    /**
     * Branches are tried in order and only the first match acts. The favorite branch returns early
     * while no group has loaded yet. The User-tag branch comes after the edit-view checks, so any
     * other view carrying a User under tag_bind_data, such as the geek avatar, opens that user's
     * home.
     */
    protected void onDealViewClick(View view) {
        int vid = view.getId();
        int rids = R.id.tag_bind_data;
        Object dataTag = view.getTag(rids);
        if (view == mIvFavorite) {
            if (mGroupInfo == null) {
                return;
            }
            // Disabled until updateFavorite re-enables it, so a second toggle cannot be sent while
            // one is in flight.
            mIvFavorite.setEnabled(false);
            DataFetcher.fetchInto(this, this::toggleFavoriteRequest,
                    this::updateFavorite);
        } else if (vid == R.id.iv_group_introduce) {
            launchFragment(GroupIntroduceFragment.instantiate(mGroupInfo));
        } else if (vid == R.id.tv_edit_geek_date) {
            // The plan's departure time list goes to the date editor together with the plan id.
            ArrayList<PlanInfo.TimeSection> times = mGroupInfo.getPlanInfo().getDepartureTimeList();
            launchFragment(EditGeekJourneyDateFragment.instantiate(mGroupInfo.getPlanId(), times));
        } else if (vid == R.id.iv_more_date) {
            // the more-date button has no action here
        } else if (mTvGroupName == view) {
            // Input dialog prefilled with the current title; the entered text is passed to
            // onTitleEdited.
            DialogHelper.showInputDialog(getActivity(), "请输入行程名称", mGroupInfo.getTitle(), "",
                    this::onTitleEdited);
        } else if (vid == R.id.tv_i_want_ask) {
            launchFragment(GroupCommentFragment.instantiate(GlobalType.GROUP, mGroupId, getString(R.string.journey_comment), true, true));
        } else if (vid == R.id.tv_change_cover) {
            getPickImageHelper().startPick(this, REQUEST_GROUP_PHOTO, getString(R.string.upload_group_image), GROUP_PIC_WIDTH, GROUP_PIC_HEIGHT);
        } else if (vid == R.id.tv_left) {
            launchFragment(MoreSimilarGroupFragment.instantiate(mGroupInfo, mJourney));
        } else if (vid == R.id.tv_right) {
            BaseGroupHomeFragment.dealUseGroupJourney(this, mGroupInfo, mJourney);
        } else if (vid == R.id.tv_journey_arrange) {
            // Adjusting the arrangement needs the network, so an offline tap only shows a toast.
            if (!AppContext.NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showResId(getActivity(), R.string.network_unavailable);
            } else {
                launchFragment(AdjustDateDestinationFragment.instantiate(mGroupInfo, mJourney, true));
            }
        } else if (view == mTvEditHeadlineView) {
            launchFragment(EditGroupHeadlineFragment.instantiate(mGroupInfo));
        } else if (view == mEditTweetView) {
            launchFragment(EditGroupTweetCoverFragment.instantiate(mGroupInfo));
        } else if (dataTag instanceof User) {
            launchFragment(UserHomeFragment.instantiate((User) dataTag));
        } else if (vid == R.id.iv_edit_attention) {
            launchFragment(EditGroupAttentionFragment.instantiate(mGroupInfo));
        } else if (vid == R.id.iv_edit_join_condition) {
            launchFragment(EditGroupConditionFragment.instantiate(mGroupInfo));
        } else if (vid == R.id.iv_edit_fee_declare) {
            launchFragment(EditGroupFeeDeclareFragment.instantiate(mGroupInfo));
        } else if (vid == R.id.layout_whole_comment_panel) {
            launchFragment(GroupCommentFragment.instantiate(GlobalType.GROUP, mGroupId, getString(R.string.group_comment), false, true));
        } else if (vid == R.id.tv_geek_tag) {
            // The tag text stored by flushTagView. This view is only visible when a first tag
            // exists.
            launchFragment(WrapGeekGroupSearchResultV2Fragment.instantiate(dataTag.toString(), null, GlobalType.FOUND_MODULE_GROUP_TAG));
        } else if (vid == R.id.iv_share) {
            EntryNavigator.shareGroup(getActivity(), mGroupInfo, true);
        } else if (view == mTvWantToCount) {
            launchFragment(JourneyMemberFragment.instantiate(mGroupInfo.getId(), false));
        }
    }

    /**
     * Sends the opposite of the current state: if isFavorited() is true the request asks for
     * false. The local state is flipped only after success, in updateFavorite.
     */
    final BaseResult toggleFavoriteRequest() {
        return ApiRequests.toggleFavorite(GlobalType.GROUP, mGroupId, !mGroupInfo.isFavorited()).execute();
    }

    /**
     * Nothing is sent when the title is unchanged. Otherwise a PlanDetail2 with just the group id
     * and the new title set is saved, and the result goes to onTitleUpdated.
     */
    final void onTitleEdited(String newTitle) {
        if (!StringUtils.isEqual(newTitle, mGroupInfo.getTitle())) {
            PlanDetail2 planDetail = new PlanDetail2(mGroupInfo.getId());
            planDetail.setTitle(newTitle);
            DataFetcher.fetchInto(this, () -> saveGroupTitle(planDetail),
                    result -> onTitleUpdated(newTitle, result));
        }
    }

    /** 保存新的行程名称 */
    static IdUrlMsgResult saveGroupTitle(PlanDetail2 planDetail) {
        // Kept static so the lambda in onTitleEdited only captures the prepared PlanDetail2.
        return ApiRequests.createOrUpdateGroup(planDetail).execute();
    }

    /**
     * On success the model and header text are updated and the user intro page is flagged to
     * reload. Any other outcome, including a null result, is reported by a toast.
     */
    final void onTitleUpdated(String newTitle, IdUrlMsgResult idUrlMsgResult) {
        if (idUrlMsgResult != null && idUrlMsgResult.isSuccess()) {
            mGroupInfo.setTitle(newTitle);
            mTvGroupName.setText(newTitle);
            FuzzyUserIntroFragment.sFlushUserFromNet = true;
        } else {
            ToastUtils.showResult(getActivity(), idUrlMsgResult);
        }
    }

    /**
     * Runs deleteGroupRequest through DataFetcher and passes its result to onGroupDeleted.
     */
    private void delineGroup() {
        DataFetcher.fetchInto(this,
                this::deleteGroupRequest,
                this::onGroupDeleted);
    }

    /** 删除堂组 */
    final BaseResult deleteGroupRequest() {
        return ApiRequests.disbandGroup(mGroupInfo.getId()).execute();
    }

    /**
     * On success the user intro page is flagged to reload and this screen closes; otherwise the
     * shared result handler reports the error.
     */
    final void onGroupDeleted(BaseResult result) {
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
     * Taps on the tab that is already selected are ignored.
     */
    final void onTabClick(View tabView) {
        TabHolder tabHolder = (TabHolder) tabView.getTag(R.id.tag_view_holder);
        if (!tabHolder.isSelected()) {
            doSelectTab(tabHolder);
        }
    }

    /**
     * Keeps exactly one tab selected. The arrangement tab shows its header-3 layout and hides the
     * children of the intro layout; the intro tab does the reverse.
     */
    private void doSelectTab(TabHolder tabHolder) {
        tabHolder.setSelected(true);
        if (tabHolder == mVhTabArrange) {
            mVhTabIntro.setSelected(false);
            mLayoutTabArrange.setVisibility(View.VISIBLE);
            ViewUtils.setChildrenVisibility(mLayoutTabIntro, View.GONE);
        } else {
            mVhTabArrange.setSelected(false);
            mLayoutTabArrange.setVisibility(View.GONE);
            ViewUtils.setChildrenVisibility(mLayoutTabIntro, View.VISIBLE);
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clears flags left by earlier screens so the first onNewResume does not trigger a reload
        // or redraw from stale values.
        resetSDate();
        setTitle(R.string.title_journey_detail);

        Bundle bundle = getArguments();
        // A serialized GroupInfo wins; otherwise "gid" is used, and 0 shows a toast and finishes.
        // With no arguments at all the screen also finishes. finish() does not return from this
        // method, so the view is still built in those cases.
        if (bundle != null) {
            mGroupInfo = (GroupInfo) bundle.getSerializable("key_group_info");
            if (mGroupInfo != null) {
                mGroupId = mGroupInfo.getId();
            } else {
                mGroupId = bundle.getLong("gid", 0L);
                if (mGroupId == 0L) {
                    ToastUtils.showText(getActivity(), "缺少团id");
                    finish();
                }
            }
        } else {
            ToastUtils.showText(getActivity(), "My god, 缺少参数，不该走到这个路径");
            finish();
        }

        View contentView = inflater.inflate(R.layout.fragment_new_journey_home_stateview, container, false);
        mStateView = (StateView) contentView;
        // Retry switches back to the loading state and restarts the whole fetch chain.
        mStateView.setOnRetryRequestListener(new StateView.OnRetryRequestListener() {
            @Override
            public void onRetry() {
                mStateView.setState(StateView.ViewState.LOADING);
                reloadDataFromNet();
            }
        });
        mBottomView = contentView.findViewById(R.id.layout_bottom);
        mTvBottomLeft = (TextView) mBottomView.findViewById(R.id.tv_left);
        mTvBottomLeft.setOnClickListener(mOnClickListener);
        mTvBottomRight = (TextView) mBottomView.findViewById(R.id.tv_right);
        mTvBottomRight.setOnClickListener(mOnClickListener);
        mListView = (DragUpdateListView) contentView.findViewById(R.id.listview);
        // Pull-to-refresh restarts the chain; the callbacks call stopRefresh on their finishing
        // paths.
        mListView.setOnStartRefreshListener(this::reloadDataFromNet);
        mListView.setFooterDividersEnabled(false);
        mListView.setHeaderDividersEnabled(false);
        mListView.setOnItemClickListener(this);
        // Headers are added as not selectable, in the order 1, 2, 3. The adapter's positions are
        // therefore offset by the header count, which onItemClick removes.
        mListView.addHeaderView(onCreateHeaderView1(inflater, mListView), null, false);
        mListView.addHeaderView(onCreateHeaderView2(inflater, mListView), null, false);
        mListView.addHeaderView(onCreateHeaderView3(inflater, mListView), null, false);
        // Needs both tab holders from header 1 and both tab layouts from headers 2 and 3, so it
        // must run after all three are created.
        doSelectTab(mVhTabIntro);
        // Subclass hook; this class returns null, so no footer is added.
        mFooterView = onCreateFooterView(inflater, mListView);
        if (mFooterView != null) {
            mListView.addFooterView(mFooterView, null, false);
        }
        mAdapter = new GroupListAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        // Stays in loading until a fetch callback sets SUCCESS or FAILED.
        mStateView.setState(StateView.ViewState.LOADING);
        return contentView;
    }

    /**
     * Builds the top header: cover and name, view, group and rating counts, first tag, favorite
     * and share buttons, geek block, the two tabs, member avatars and price.
     */
    protected View onCreateHeaderView1(LayoutInflater inflater, ListView parent) {
        View headerView1 = inflater.inflate(R.layout.fragment_journey_new_home_header1, parent, false);
        View topLayout = headerView1.findViewById(R.id.layout_top);
        topLayout.setVisibility(View.VISIBLE);
        headerView1.findViewById(R.id.layout_geek_info).setVisibility(View.VISIBLE);
        headerView1.findViewById(R.id.layout_foredit_tab).setVisibility(View.VISIBLE);
        mTvGeekTag = ViewUtils.findTextView(headerView1, R.id.tv_geek_tag);
        mTvGeekTag.setOnClickListener(mOnClickListener);
        mTvViewCount = ViewUtils.findTextView(topLayout, R.id.tv_view_count);
        mTvMakeGroupCount = ViewUtils.findTextView(topLayout, R.id.tv_make_group_count);
        mTvFavoriteCount = ViewUtils.findTextView(topLayout, R.id.tv_favorite_count);

        mIvBkg = (ImageView) headerView1.findViewById(R.id.iv_bkg);
        mTvGroupName = (TextView) headerView1.findViewById(R.id.tv_group_name);
        mTvDayCount = (TextView) headerView1.findViewById(R.id.tv_day_count);
        mTvChangeCover = ViewUtils.findTextView(headerView1, R.id.tv_change_cover);
        mTvAddressDayCount = (TextView) headerView1.findViewById(R.id.tv_address_day_count);
        mTvChangeCover.setOnClickListener(mOnClickListener);

        mIvFavorite = (ImageView) headerView1.findViewById(R.id.iv_favorite);
        mIvFavorite.setOnClickListener(mOnClickListener);
        headerView1.findViewById(R.id.iv_share).setOnClickListener(mOnClickListener);
        mLayoutGeekInfo = headerView1.findViewById(R.id.layout_geek_info);
        mGeekAvatar = (ImageView) mLayoutGeekInfo.findViewById(R.id.civ_avatar);
        mGeekAvatar.setOnClickListener(mOnClickListener);
        mTvTweet = ViewUtils.findTextView(headerView1, R.id.tv_tweet);
        mVhTabIntro = new TabHolder(ViewUtils.findView(headerView1, R.id.layout_tab_journey_intro), mTabSwitchClickListener);
        mVhTabArrange = new TabHolder(ViewUtils.findView(headerView1, R.id.layout_tab_journey_arrange), mTabSwitchClickListener);

        View memberLayout = headerView1.findViewById(R.id.layout_member);
        memberLayout.setVisibility(View.VISIBLE);
        // Cleared before adding so that building the view again does not keep avatar views from an
        // old layout; exactly four are collected.
        mUavAvatarList.clear();
        mUavAvatarList.add((UserAvatarView) memberLayout.findViewById(R.id.uav_avatar1));
        mUavAvatarList.add((UserAvatarView) memberLayout.findViewById(R.id.uav_avatar2));
        mUavAvatarList.add((UserAvatarView) memberLayout.findViewById(R.id.uav_avatar3));
        mUavAvatarList.add((UserAvatarView) memberLayout.findViewById(R.id.uav_avatar4));
        for (UserAvatarView avatarView : mUavAvatarList) {
            avatarView.setOnClickListener(mMemberAvatarClickListener);
        }
        mTvGroupPrice = (TextView) headerView1.findViewById(R.id.tv_group_price);

        mTvWantToCount = ViewUtils.findTextView(headerView1, R.id.tv_want_to_count);
        mTvWantToCount.setOnClickListener(mOnClickListener);
        return headerView1;
    }

    /**
     * Builds the intro header; mLayoutTabIntro and introLayout look up the same id, so tab
     * switching toggles the children of the layout filled here.
     */
    protected View onCreateHeaderView2(LayoutInflater inflater, ListView parent) {
        View headerView = inflater.inflate(R.layout.fragment_journey_new_home_header2, parent, false);

        mLayoutTabIntro = ViewUtils.findViewGroup(headerView, R.id.layout_journey_intro);
        View introLayout = headerView.findViewById(R.id.layout_journey_intro);
        introLayout.setVisibility(View.VISIBLE);
        headerView.findViewById(R.id.layout_foredit_intro).setVisibility(View.VISIBLE);
        mTvDescription = (TextView) headerView.findViewById(R.id.tv_description);
        mTvHeadLine = (TextView) headerView.findViewById(R.id.tv_headline);
        mTvEditHeadlineView = headerView.findViewById(R.id.tv_edit_headline);
        mTvEditHeadlineView.setOnClickListener(mOnClickListener);

        mEditTweetView = headerView.findViewById(R.id.tv_edit_tweet);
        mEditTweetView.setOnClickListener(mOnClickListener);

        // Cleared for the same reason as the avatar list; four cover views are collected.
        mIvCoverList.clear();
        mIvCoverList.add((ImageView) headerView.findViewById(R.id.iv_group_cover1));
        mIvCoverList.add((ImageView) headerView.findViewById(R.id.iv_group_cover2));
        mIvCoverList.add((ImageView) headerView.findViewById(R.id.iv_group_cover3));
        mIvCoverList.add((ImageView) headerView.findViewById(R.id.iv_group_cover4));
        initHeaderTitleLayoutView(introLayout);
        return headerView;
    }

    /**
     * Builds the third header: the arrangement tab container with its day list, the ask button and
     * the comment preview, whose panel click goes to the shared listener.
     */
    protected View onCreateHeaderView3(LayoutInflater inflater, ListView parent) {
        View headerView3 = inflater.inflate(R.layout.fragment_journey_new_home_header3, parent, false);
        headerView3.findViewById(R.id.layout_ask_geek).setVisibility(View.VISIBLE);
        mTvArrangeJourney = (TextView) headerView3.findViewById(R.id.tv_journey_arrange);
        mTvArrangeJourney.setOnClickListener(mOnClickListener);
        headerView3.findViewById(R.id.tv_i_want_ask).setOnClickListener(mOnClickListener);
        mGroupDetailCommentViewHolder = new CommentPreviewBinder(
                ((ViewGroup) headerView3.findViewById(R.id.layout_whole_comment_panel)), mOnClickListener);
        mLayoutTabArrange = ViewUtils.findViewGroup(headerView3, R.id.layout_journey_arrange);
        mVgMockJourneyList = ViewUtils.findViewGroup(mLayoutTabArrange, R.id.layout_mock_journey_list);
        return headerView3;
    }

    /**
     * Sets up five collapsible sections. The refund text gets its orange link sentence once here;
     * the join description gets its link in flushWholeView because it depends on the loaded
     * attention id.
     */
    private void initHeaderTitleLayoutView(View introLayout) {
        new CollapsibleTitleHolder(introLayout.findViewById(R.id.layout_title_flow),
                (ExpandableLinearLayout) introLayout.findViewById(R.id.layout_content_flow))
                .bindTitle("预定流程", R.drawable.ic_journey_title_flow);
        new CollapsibleTitleHolder(introLayout.findViewById(R.id.layout_title_join_group_description),
                (ExpandableLinearLayout) introLayout.findViewById(R.id.layout_content_join_group_description))
                .bindTitle("参团须知", R.drawable.ic_journey_title_join_xuzhi);
        mTvInjoinDescription = (TextView) introLayout.findViewById(R.id.tv_injoin_group_description);
        // Read before any span is added, so it holds the plain layout text.
        mInjoinDescriptionText = mTvInjoinDescription.getText().toString();
        new CollapsibleTitleHolder(introLayout.findViewById(R.id.layout_title_refund),
                (ExpandableLinearLayout) introLayout.findViewById(R.id.layout_content_refund))
                .bindTitle("退款说明", R.drawable.ic_journey_title_refund);
        mTvRefundDescription = (TextView) introLayout.findViewById(R.id.tv_refund_description);
        // Refund text followed by an orange sentence; a tap anywhere on the text view opens the
        // refund page.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(mTvRefundDescription.getText().toString());
        StringUtils.appendSpan(builder, "更多说明请查看《解约说明》", new ForegroundColorSpan(getResources().getColor(R.color.orange)));
        mTvRefundDescription.setText(builder);
        mTvRefundDescription.setOnClickListener(this::openRefundPolicy);

        ExpandableLinearLayout contentAttention = (ExpandableLinearLayout) introLayout.findViewById(R.id.layout_content_attention);
        new CollapsibleTitleHolder(introLayout.findViewById(R.id.layout_title_attention),
                contentAttention).bindTitle("注意事项", R.drawable.ic_journey_title_attention);
        mTvAttention = ViewUtils.findTextView(contentAttention, R.id.tv_attention);
        mBtnAttention = contentAttention.findViewById(R.id.iv_edit_attention);
        mBtnAttention.setOnClickListener(mOnClickListener);
        ExpandableLinearLayout contentJoinCondition = (ExpandableLinearLayout) introLayout.findViewById(R.id.layout_content_join_condition);
        new CollapsibleTitleHolder(introLayout.findViewById(R.id.layout_title_join_condition),
                contentJoinCondition).bindTitle("入团条件", R.drawable.ic_journey_title_condition);
        mTvJoinCondition = ViewUtils.findTextView(contentJoinCondition, R.id.tv_join_condition);
        mBtnJoinCondition = contentJoinCondition.findViewById(R.id.iv_edit_join_condition);
        mBtnJoinCondition.setOnClickListener(mOnClickListener);
        ExpandableLinearLayout contentFeeDeclare = (ExpandableLinearLayout) introLayout.findViewById(R.id.layout_content_fee_declare);
        new CollapsibleTitleHolder(introLayout.findViewById(R.id.layout_title_fee_declare),
                contentFeeDeclare).bindTitle("费用说明", R.drawable.ic_journey_title_fee);
        mTvFeeInclude = ViewUtils.findTextView(contentFeeDeclare, R.id.tv_fee_declare_include);
        mTvFeeOmit = ViewUtils.findTextView(contentFeeDeclare, R.id.tv_fee_declare_omit);
        mBtnFeeDeclare = contentFeeDeclare.findViewById(R.id.iv_edit_fee_declare);
        mBtnFeeDeclare.setOnClickListener(mOnClickListener);
    }

    /**
     * Opens a fixed web page titled with the refund explanation heading.
     */
    final void openRefundPolicy(View view) {
        launchFragment(WebSlidingClosableFragment.instantiate("http://m.tripguide.example/H5/refund.html", "解约说明", ""));
    }

    /**
     * Clicks on avatars whose tag is not a User do nothing.
     */
    final void onMemberAvatarClick(View view) {
        Object tag = view.getTag(R.id.tag_bind_data);
        if (tag instanceof User) {
            launchFragment(UserHomeFragment.instantiate(((User) tag)));
        }
    }

    protected View onCreateFooterView(LayoutInflater inflater, ListView parent) {
        return null;
    }

    /**
     * Fills the geek block with the remark, star rating, avatar and nickname through AvatarBinder,
     * and the user's tweet line.
     */
    private void flushGeekUserView(User user) {
        User.GeetInfo geetInfo = user.getGeetInfo();
        TextView tvUserTag = (TextView) mLayoutGeekInfo.findViewById(R.id.tv_avatar_type);
        tvUserTag.setText(geetInfo.getRemark());
        RatingBar ratingBar = (RatingBar) mLayoutGeekInfo.findViewById(R.id.rb_rating);
        ratingBar.setRating(geetInfo.getStar());
        AvatarBinder.bind(user, mGeekAvatar, (TextView) mLayoutGeekInfo.findViewById(R.id.tv_nickname));
        mTvTweet.setText(user.getTweet());
    }

    /**
     * The first network load starts only once the base class reports that loading has finished.
     */
    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();
        reloadDataFromNet();
    }

    final GroupInfoResult fetchGroupInfo() {
        return ApiRequests.getGroupInfo(mGroupId).execute();
    }

    /**
     * First step of the load chain; the result goes to updateQueryGroupInfo.
     */
    final void reloadDataFromNet() {
        DataFetcher.fetchInto(this, this::fetchGroupInfo,
                this::updateQueryGroupInfo);
    }

    /**
     * Does nothing while mGroupInfo is null, such as in onViewCreated when only an id was passed.
     * Ownership is decided once here and passed to flushOwnerView.
     */
    private void flushWholeView() {
        if (mGroupInfo != null) {
            boolean isOwner = GroupPermissions.isJourneyEditable(mJourney);
            if (isOwner) {
                mTvArrangeJourney.setVisibility(View.VISIBLE);
                mEditTweetView.setVisibility(View.VISIBLE);
            } else {
                mTvArrangeJourney.setVisibility(View.GONE);
                mEditTweetView.setVisibility(View.GONE);
            }
            mTvDescription.setText(mGroupInfo.getTweet());
            mTvHeadLine.setText(mGroupInfo.getHeadLine());
            mTvEditHeadlineView.setVisibility(View.GONE);
            if (isOwner) {
                mTvEditHeadlineView.setVisibility(View.VISIBLE);
            }
            // Uses the favour price if positive, otherwise the journey total, otherwise hides the
            // price. For example, favour 0 and total 3200 shows "￥3200起".
            int groupPrice = mGroupInfo.getJourneyFavourPrice();
            if (groupPrice <= 0) {
                groupPrice = mJourney != null ? mJourney.getTotalPrice() : 0;
            }
            if (groupPrice > 0) {
                mTvGroupPrice.setText("￥" + groupPrice + "起");
                mTvGroupPrice.setVisibility(View.VISIBLE);
            } else {
                mTvGroupPrice.setVisibility(View.GONE);
            }
            flushTagView();
            flushFavoriteView();
            ArrayList<User> favoriter = mGroupInfo.getFavoriteUserList();
            // The count is the size of the favoriting user list; 5 users gives "5人\n想去".
            mTvWantToCount.setText(String.format("%d人\n想去", favoriter.size()));
            // 设置相关感兴趣的人
            AvatarBinder.bind(mUavAvatarList, favoriter, 0L);
            mTvViewCount.setText("浏览" + "\n" + mGroupInfo.getBrowserCount());
            mTvMakeGroupCount.setText("已组团" + "\n" + mGroupInfo.getImportGroupCount());
            // The rating line is fixed text and is not read from mGroupInfo.
            mTvFavoriteCount.setText("好评" + "\n" + "100%");

            BaseGroupHomeFragment.flushCoversView(mIvCoverList, mGroupInfo);
            flushJourneyView();
            flushOwnerView(isOwner);
            if (mGroupInfo.isGeekUserGroup()) {
                flushGeekUserView(mGroupInfo.getGeetUserInfo());
            } else {
                mLayoutGeekInfo.setVisibility(View.GONE);
            }
            // A positive attention id rebuilds the text from the captured original plus an orange
            // sentence, and a tap opens the H5 page for that id.
            if (mGroupInfo.getAttentionId() > 0) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                // Appended onto the layout's own description text.
                builder.append(mInjoinDescriptionText);
                StringUtils.appendSpan(builder, "更多说明请查看《参团须知》。", new ForegroundColorSpan(getResources().getColor(R.color.orange)));
                mTvInjoinDescription.setText(builder);
                mTvInjoinDescription.setOnClickListener(this::openAttentionNotice);
            } else {
                mTvInjoinDescription.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the page URL from the current group's attention id through PoiApi.h5Url.
     */
    final void openAttentionNotice(View view) {
        launchFragment(WebSlidingClosableFragment.instantiate(PoiApi.h5Url(mGroupInfo.getAttentionId()), "参团须知", ""));
    }

    /**
     * Shows only the first comma-separated tag and binds it for the click handler. For example,
     * "beach,diving" shows "beach". With a null or empty split result the view becomes INVISIBLE
     * and its bound tag is cleared.
     */
    private void flushTagView() {
        List<String> tags = StringUtils.split(mGroupInfo.getTags(), ",");
        if ((tags != null ? tags.size() : 0) > 0) {
            mTvGeekTag.setVisibility(View.VISIBLE);
            mTvGeekTag.setText(tags.get(0));
            mTvGeekTag.setTag(R.id.tag_bind_data, tags.get(0));
        } else {
            mTvGeekTag.setVisibility(View.INVISIBLE);
            mTvGeekTag.setTag(R.id.tag_bind_data, null);
        }
    }

    /**
     * The holder's position is the day index; the paid flag is passed as 1 or 0.
     */
    final void onJourneyItemClick(View view) {
        JourneyDayAdapter.JourneyDayHolder vh = (JourneyDayAdapter.JourneyDayHolder) view.getTag(R.id.tag_view_holder);
        launchFragment(JourneyCardDetailFragment.instantiate(mJourney, vh.getPosition(), mGroupInfo.getTitle(), mGroupInfo.isPaid() ? 1 : 0));
    }

    /**
     * Resizes the day container to dayCount rows through the factory; the bind loop then reads
     * children 0 to dayCount-1 and relies on that. Departure and arrival come from the journey's
     * plan when present.
     */
    private void flushJourneyView() {
        int dayCount = mJourney != null ? mJourney.getDayCount() : 0;
        ViewUtils.setChildCount(dayCount, mVgMockJourneyList, mJourneyItemViewFactory);
        String departure = null;
        String arrive = null;
        if (mJourney != null && mJourney.getPlanInfo() != null) {
            PlanInfo planInfo = mJourney.getPlanInfo();
            departure = planInfo.getDeparture();
            arrive = planInfo.getArrive();
        }

        for (int i = 0; i < dayCount; i++) {
            View view = mVgMockJourneyList.getChildAt(i);
            JourneyDayAdapter.JourneyDayHolder dayVH = (JourneyDayAdapter.JourneyDayHolder) view.getTag(R.id.tag_view_holder);
            // Only the last day gets true, e.g. with 3 days only index 2 is flagged as last.
            dayVH.bind(mJourney.getDay(i), i, i + 1 == dayCount, departure, arrive);
        }
    }

    /**
     * The owner gets the remove action, the change-cover button and a tappable title with an edit
     * icon. A non-owner gets an inert title, and the three note edit buttons become INVISIBLE; the
     * owner branch leaves those buttons as the layout set them.
     */
    private void flushOwnerView(boolean isOwner) {
        PlanInfo planInfo = mGroupInfo.getPlanInfo();
        if (isOwner) {
            mActionRemove.show();
            mTvChangeCover.setVisibility(View.VISIBLE);
        } else {
            mTvChangeCover.setVisibility(View.INVISIBLE);
        }
        mTvGroupName.setText(mGroupInfo.getTitle());
        mTvDayCount.setText(mGroupInfo.getDayCount() + " days");
        mTvAddressDayCount.setText(mGroupInfo.getDestination());
        int screenWidth = DisplayUtils.getScreenWidth();
        // The background is requested at screen width by half of it, e.g. 1080 by 540, which
        // matches the 2:1 upload size.
        ImageCacheUtils.showImage(mIvBkg, mGroupInfo.getBkgPicUrl(), screenWidth, screenWidth / 2, R.drawable.img_default_group_cover);
        if (isOwner) {
            mTvGroupName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_plan_name_edit, 0);
            mTvGroupName.setOnClickListener(mOnClickListener);
        } else {
            mTvGroupName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mTvGroupName.setOnClickListener(null);
        }

        mTvAttention.setText(mGroupInfo.getTipAttention());
        mTvJoinCondition.setText(mGroupInfo.getTipCondition());
        mTvFeeInclude.setText(mGroupInfo.getTipMoney());
        mTvFeeOmit.setText(mGroupInfo.getTipMoneyOut());
        if (!isOwner) {
            mBtnAttention.setVisibility(View.INVISIBLE);
            mBtnFeeDeclare.setVisibility(View.INVISIBLE);
            mBtnJoinCondition.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Ignored once the fragment is detached. Otherwise the button is re-enabled, and on success
     * the local state flips, the icon redraws and the favorites and user intro pages are flagged
     * to reload.
     */
    final void updateFavorite(BaseResult result) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            mIvFavorite.setEnabled(true);
            if (result != null && result.isSuccess()) {
                mGroupInfo.toggleFavorited();
                flushFavoriteView();
                FavoriteGroupFragment.sFlushFromNet = true;
                FuzzyUserIntroFragment.sFlushUserFromNet = true;
            } else {
                ActivityHelper.handleBaseResult(activity, result);
            }
        }
    }

    private void flushFavoriteView() {
        mIvFavorite.setImageResource(mGroupInfo.isFavorited() ? R.drawable.img_journey_liked : R.drawable.img_journey_unlike);
    }

    /**
     * On success the group is stored and shared through JourneySettingFragment.sGroupInfo. A null
     * plan or plan id 0 ends the chain here; otherwise the plan detail is fetched. On failure, a
     * first load shows the FAILED state, while a refresh keeps the old content and only shows a
     * toast.
     */
    final void updateQueryGroupInfo(GroupInfoResult result) {
        FragmentActivity activity = getActivity();
        if (result != null && result.isSuccess()) {
            mGroupInfo = result.getInnerData();
            JourneySettingFragment.sGroupInfo = mGroupInfo;
            PlanInfo planInfo = mGroupInfo.getPlanInfo();
            if (planInfo == null || planInfo.getId() == 0L) {
                mListView.stopRefresh();
                mStateView.setState(StateView.ViewState.SUCCESS);
                flushWholeView();
            } else {
                DataFetcher.fetchInto(this, () -> fetchPlanDetail(planInfo),
                        this::updatePlanDetail);
            }
        } else {
            mListView.stopRefresh();
            if (mGroupInfo == null) {
                mStateView.setState(StateView.ViewState.FAILED);
            } else {
                ToastUtils.showText(activity, "刷新数据失败");
            }
            ActivityHelper.handleBaseResult(activity, result);
        }
    }

    /**
     * The plan detail is requested with both the group id and the plan id.
     */
    final PlanDetailResult fetchPlanDetail(PlanInfo planInfo) {
        return ApiRequests.getPlanDetail(mGroupId, planInfo.getId()).execute();
    }

    /**
     * Builds mJourney from the detail, shows the content and only then starts the comment and
     * similar-group requests, which both need the loaded screen.
     */
    final void updatePlanDetail(PlanDetailResult result) {
        FragmentActivity activity = getActivity();
        mListView.stopRefresh();
        if (result != null && result.isSuccess()) {
            mJourney = new Journey(result.getData());
            mStateView.setState(StateView.ViewState.SUCCESS);
            flushWholeView();
            DataFetcher.subscribeTo(this, ApiRequests.getComments(GlobalType.GROUP, mGroupId, 1, 2),
                    this::updateQueryComment);
            DataFetcher.fetchInto(this, this::fetchSimilarGroups,
                    this::updateSimilarJourney);
        } else {
            mListView.stopRefresh();
            mStateView.setState(StateView.ViewState.FAILED);
            ToastUtils.showText(activity, "行程检索失败");
            ActivityHelper.handleBaseResult(activity, result);
        }
    }

    /**
     * Requests similar plans for this group with the argument 1.
     */
    final GroupInfoListResult fetchSimilarGroups() {
        return ApiRequests.getSimilarPlans(mGroupId, 1).execute();
    }

    /**
     * Binds the returned comments into the preview panel; failures go to the shared result
     * handler.
     */
    final void updateQueryComment(CommentListResult result) {
        if (result != null && result.isSuccess()) {
            mGroupDetailCommentViewHolder.bind(result.getInnerDataList(), null);
        } else {
            ActivityHelper.handleBaseResult(getActivity(), result);
        }
    }

    /**
     * A failed request leaves the current list untouched.
     */
    final void updateSimilarJourney(GroupInfoListResult result) {
        // Results replace the adapter's previous items.
        if (result != null && result.isSuccess()) {
            mAdapter.addAll(result.getInnerDataList());
        }
    }

    /**
     * Created lazily because the state save and restore methods and the cover click may each be
     * the first to need it; onActivityResult reads the field directly.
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
        // Fixed hidden file in the app image directory, overwritten by each new cover pick.
        mLocalGroupImagePath = AppDirectories.getImageDir() + File.separator + ".geekJourney.jpg";
        // Draws a GroupInfo passed in the arguments before any network result arrives; with only
        // an id this does nothing.
        flushWholeView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the request code and the helper's own state so a pick in progress survives the
        // activity being recreated.
        if (outState != null) {
            outState.putInt(KEY_REQUEST_CODE, mCachedRequestCode);
            // 保存相机指令
            getPickImageHelper().saveState(outState);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Keeps the current value when the key is missing.
        if (savedInstanceState != null) {
            mCachedRequestCode = savedInstanceState.getInt(KEY_REQUEST_CODE, mCachedRequestCode);
            // 恢复相机指令
            getPickImageHelper().restoreState(savedInstanceState);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. A cover pick hands the chosen URI, or null
        // without data, to the helper with the target path and records the code. A later result
        // with code 3 acts only if that recorded code was the cover pick: it shows the local file
        // as the background, shows an uploading popup and posts an UPLOAD_PHOTO command with the
        // path, the user id and the group type.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_GROUP_PHOTO:
                    mPickImageHelper.handleResult(this, data == null ? null : data.getData(), mLocalGroupImagePath);
                    mCachedRequestCode = requestCode;
                    break;
                case 3:
                    if (mCachedRequestCode == REQUEST_GROUP_PHOTO) {
                        ImageCacheUtils.preloadImage(mLocalGroupImagePath, GROUP_PIC_WIDTH, GROUP_PIC_HEIGHT);// 预加载圖片
                        Bitmap bitmap = ImageCacheUtils.loadBitmap(mLocalGroupImagePath, GROUP_PIC_WIDTH, GROUP_PIC_HEIGHT, false);
                        mIvBkg.setImageBitmap(bitmap);
                        PopupsUtils.showMessage(getActivity(), R.string.uploading_picture);
                        EventBus2.getInstance().post(new CommandRequest(RequestType.UPLOAD_PHOTO, mLocalGroupImagePath,
                                UserSession.getInstance().getUserId(), GlobalType.GROUP));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> map) throws NoSuchMethodException {
        super.onLoadCommandMap(map);
        // Registers updateUploadPhoto by name for UPDATE_UPLOAD_PHOTO, so it must stay public with
        // exactly the parameters (Long, Integer, IdUrlMsgResult), or the lookup throws
        // NoSuchMethodException.
        map.put(RequestType.UPDATE_UPLOAD_PHOTO, ReflectUtils.getMethod(getClass(),
                "updateUploadPhoto", Long.class, Integer.class, IdUrlMsgResult.class));
    }

    /** 封面图片上传完成的响应 */
    public void updateUploadPhoto(Long userId, Integer userType, IdUrlMsgResult result) {
        // Acts only on group-type uploads by the current user; other upload replies are ignored
        // and leave the popup open. On success the URL, or the message when the URL is empty, is
        // saved to the group and the result goes to updateCreateModifyGroup.
        if ((userType.intValue() == GlobalType.GROUP) && (userId.longValue() == UserSession.getInstance().getUserId())) {
            PopupsUtils.dismissDialog();
            final FragmentActivity activity = getActivity();
            if (activity != null) {
                if (result != null && result.isSuccess() && result.getData() != null) {
                    mPicUrl = result.getData().getImgUrl();
                    if (StringUtils.isEmpty(mPicUrl)) {
                        mPicUrl = result.getMessage();
                    }
                    ToastUtils.showText(activity, "上传图片成功");
                    PlanDetail2 planDetail = new PlanDetail2(mGroupInfo.getId());
                    // The uploaded picture URL is saved through setImageUrl, then sent with the
                    // same create-or-update call used for the title.
                    planDetail.setImageUrl(mPicUrl);
                    DataFetcher.fetchInto(this, () -> saveGroupImage(planDetail),
                            this::updateCreateModifyGroup);
                } else {
                    ToastUtils.showText(activity, getString(R.string.upload_picture_failed));
                    ActivityHelper.handleBaseResult(activity, result);
                }
            }
        }
    }

    /**
     * Same create-or-update request as saveGroupTitle, here with only the image URL set on the
     * detail.
     */
    static IdUrlMsgResult saveGroupImage(PlanDetail2 planDetail) {
        return ApiRequests.createOrUpdateGroup(planDetail).execute();
    }

    /**
     * On success the user intro page is flagged to reload; both outcomes are reported by a toast.
     */
    final void updateCreateModifyGroup(IdUrlMsgResult result) {
        FragmentActivity activity = getActivity();
        if (result != null && result.isSuccess()) {
            FuzzyUserIntroFragment.sFlushUserFromNet = true;
            ToastUtils.showText(activity, "更换封面成功");
        } else {
            ToastUtils.showText(activity, "更换封面失败");
            ActivityHelper.handleBaseResult(activity, result);
        }
    }

    @Override
    public void onNewResume() {
        super.onNewResume();
        // The full reload already refreshes the comments through updatePlanDetail, so the
        // comment-only refresh runs only when no full reload was requested.
        if (sFlushGroupFromNet) {
            reloadDataFromNet();
        } else if (sFlushCommentFromNet) {
            DataFetcher.subscribeTo(this, ApiRequests.getComments(GlobalType.GROUP, mGroupId, 1, 2),
                    this::updateQueryComment);
        }
        if (sFlushGroupFromLocal) {
            flushWholeView();
        }
        // Flags are cleared after being acted on so the next resume does not repeat the work.
        resetSDate();
    }

    /**
     * Clears all three static refresh flags.
     */
    protected void resetSDate() {
        sFlushGroupFromNet = false;
        sFlushGroupFromLocal = false;
        sFlushCommentFromNet = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Turns the list position into an adapter index using the header count; headers and
        // footers give a negative index and are ignored. Clicking a similar group opens
        // JourneyHomeV3Fragment with that group's id.
        int dataPosition = ListViewUtils.toDataPosition(mListView.getHeaderViewsCount(), position, mAdapter.getCount());
        if (dataPosition >= 0) {
            GroupInfo item = (GroupInfo) mAdapter.getItem(dataPosition);
            launchFragment(JourneyHomeV3Fragment.instantiate(item.getId()));
        }
    }
}
