/*
 * Builds a discovery home screen that hosts a paged list of recommended groups and topics under a
 * custom action bar. The action bar has no back action, and its title becomes a search pill that
 * opens online search. A "more" text action opens HomeFoundFragment. The inner fragment's header
 * holds an auto-scrolling image banner. Each reload runs one home-recommend request through
 * RequestHelper.load and passes the result to updateFindGroupIntro. That method feeds flattened
 * rows to the list and banner items to GroupBannerAdapter. It uses the header fields without null
 * checks, so onCreateHeaderView must have run first.
 */
package com.yd.android.ydz.fragment.group;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yd.android.common.RequestHelper;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.widget.AutoScrollViewPager;
import com.yd.android.common.widget.CirclePageIndicator;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.BaseListAdapter;
import com.yd.android.ydz.adapter.HomeRecommendAdapter;
import com.yd.android.ydz.adapter.RecommendRow;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.fragment.base.AbsWrapBaseFragment;
import com.yd.android.ydz.fragment.base.NewGroupHomeFragment;
import com.yd.android.ydz.fragment.base.PagerListFragment;
import com.yd.android.ydz.fragment.search.OnlineSearchFragment;
import com.yd.android.ydz.fragment.user.UserHomeFragment;
import com.yd.android.ydz.framework.image.ImageLoader;
import com.yd.android.ydz.framework.cloudapi.data.FoundHomeDataItem;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.HomeFindRecommendItem;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.result.HomeFindRecommendListResult;
import com.yd.android.ydz.framework.component.ActionBarController.ActionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现主页的推荐旅游项目(线路)
 */
public class HomeFindGroupFragment extends AbsWrapBaseFragment<HomeFindGroupFragment.InnerGroupIntroFragment> {

    /**
     * Packs the title string and the inner fragment class into the base bundle, so the wrapper
     * knows what to host and Android can recreate it from its arguments.
     */
    public static HomeFindGroupFragment instantiate() {
        Bundle bundle = makeBaseBundle(R.string.title_recommend_group, InnerGroupIntroFragment.class);
        final HomeFindGroupFragment fragment = new HomeFindGroupFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Kept so onActionClick can tell this action apart by identity from any actions the base class
     * adds.
     */
    private ActionItem mActionRecommend;

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        mActionRecommend = addTextAction(R.string.more);
    }

    @Override
    protected void onActionClick(ActionItem action) {
        super.onActionClick(action);
        // The base class sees the click first through super; only the exact item returned by
        // addTextAction opens HomeFoundFragment.
        if (action == mActionRecommend) {
            launchFragment(new HomeFoundFragment());
        }
    }

    @Override
    protected boolean needBackAction() {
        // Returning false opts this top-level screen out of the base class's back action.
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Turns the action bar title into a search entry: gray hint text at 14sp, a rounded gray
        // background, a leading search icon and 24/4dp padding, with clicks going to
        // onSearchClick.
        final TextView titleView = getActionBarController().getTitleView();
        titleView.setText(R.string.hint_search_journey_group_user);
        titleView.setTextColor(getResources().getColor(R.color.light_gray_text));
        titleView.setTextSize(14f);
        titleView.setBackgroundResource(R.drawable.xml_bkg_home_find_title_round_gray);
        titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_imageview_search, 0, 0, 0);
        titleView.setPadding(DisplayUtils.dip2px(24), DisplayUtils.dip2px(4), DisplayUtils.dip2px(24), DisplayUtils.dip2px(4));
        titleView.setCompoundDrawablePadding(DisplayUtils.dip2px(8));
        titleView.setOnClickListener(this::onSearchClick);
        // Both dimensions are reset to WRAP_CONTENT, so the pill sizes to its text plus padding
        // instead of filling the title slot. setLayoutParams is called again so the change takes
        // effect.
        final ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        titleView.setLayoutParams(layoutParams);
    }

    final void onSearchClick(View view) {
        launchFragment(new OnlineSearchFragment());
    }

    public static final class InnerGroupIntroFragment extends PagerListFragment<RecommendRow> {

        /**
         * One listener is shared by every row of HomeRecommendAdapter. Only views tagged with a User
         * open a user home; any other tag is ignored.
         */
        private final View.OnClickListener mOnClickListener = this::onUserClick;
        private View mHeaderView;
        private AutoScrollViewPager mVpHotGroup;
        private CirclePageIndicator mPageIndicator;
        private GroupBannerAdapter mHotGroupAdapter;

        /**
         * Reads the tag the row adapter binds to the view. A null or non-User tag leaves the click
         * unhandled.
         */
        final void onUserClick(View view) {
            final Object tag = view.getTag(R.id.tag_bind_data);
            if (tag instanceof User) {
                launchFragment(UserHomeFragment.instantiate((User) tag));
            }
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            getListView().setDividerHeight(DisplayUtils.dip2px(2));
        }

        /**
         * The banner pages every 5000 ms, which is 5 seconds. The adapter starts empty;
         * updateFindGroupIntro later fills it and binds the indicator.
         */
        @Override
        protected View onCreateHeaderView(LayoutInflater inflater, ListView listView) {
            mHeaderView = inflater.inflate(R.layout.find_group_header, listView, false);
            mVpHotGroup = (AutoScrollViewPager) mHeaderView.findViewById(R.id.vp_hot_tag);
            mVpHotGroup.setInterval(5000);
            mPageIndicator = (CirclePageIndicator) mHeaderView.findViewById(R.id.pi_indicator);
            mHotGroupAdapter = new GroupBannerAdapter();
            mVpHotGroup.setAdapter(mHotGroupAdapter);
            return mHeaderView;
        }

        @Override
        protected BaseListAdapter<RecommendRow> onCreateAdapter(DragUpdateListView listView, Context context) {
            return new HomeRecommendAdapter(context, mOnClickListener);
        }

        @Override
        protected List<RecommendRow> onReloadCacheData() {
            return null;
        }

        /**
         * Static, so the method reference passed to RequestHelper.load keeps no reference to the
         * fragment. It runs the home-recommend request with execute() and returns its result.
         */
        static HomeFindRecommendListResult fetchRecommendResult() {
            return ApiRequests.getHomeRecommend().execute();
        }

        @Override
        protected void onReloadData(int page) {
            // The page number is ignored, so every reload fetches the whole recommendation set and
            // replaces the list through updateFindGroupIntro.
            RequestHelper.load(this, InnerGroupIntroFragment::fetchRecommendResult, this::updateFindGroupIntro);
        }

        @Override
        protected void onListItemClick(int position, long id, RecommendRow item, View v) {
            // A row carries either a group or a topic recommendation. A null groupInfo means a
            // topic row, which opens the topic's group list by title and id and expects
            // recommendItem to be set. Otherwise the group home opens by group id.
            final GroupInfo groupInfo = item.groupInfo;
            if (groupInfo == null) {
                final HomeFindRecommendItem recommendItem = item.recommendItem;
                launchFragment(GroupListByTopicFragment.instantiate(
                        recommendItem.getTitle(), recommendItem.getId()));
            } else {
                launchFragment(NewGroupHomeFragment.instantiate(groupInfo.getId()));
            }
        }

        @Override
        protected String lastPageFooterText(int count) {
            // For example, a count of 12 gives "共有12个推荐项目".
            return String.format("共有%d个推荐项目", count);
        }

        final void updateFindGroupIntro(HomeFindRecommendListResult result) {
            // A null result becomes an empty result with code 0, so the rest of the method still
            // runs. Its data is null, so the list gets null rows and the banner is hidden.
            if (result == null) {
                // 错误我们加个也加个判断隐藏掉
                result = new HomeFindRecommendListResult();
                result.setCode(0);
            }
            final HomeFindRecommendListResult.RecommendData data = result.getData();
            // RecommendRow.flatten turns the recommend list into list rows. The result code is
            // passed along with them.
            updateDataList(result.getCode(), data == null ? null : RecommendRow.flatten(data.getHomeFindRecommendList()), null);
            final ArrayList<FoundHomeDataItem> foundHomeDataItemList = data == null ? null : data.getFoundHomeDataItemList();
            // The banner appears only when there is at least one item. The indicator is rebound on
            // every update so it reflects the new page count, and auto-scroll is started again.
            if (foundHomeDataItemList != null && foundHomeDataItemList.size() > 0) {
                mHotGroupAdapter.setItems(foundHomeDataItemList);
                mPageIndicator.setViewPager(mVpHotGroup);
                mVpHotGroup.startAutoScroll();
                mVpHotGroup.setVisibility(View.VISIBLE);
                mPageIndicator.setVisibility(View.VISIBLE);
            } else {
                mVpHotGroup.setVisibility(View.GONE);
                mPageIndicator.setVisibility(View.GONE);
            }
        }

        /**
         * Pages are full-size banner images, one per FoundHomeDataItem. A click sends the item
         * bound to the view to EntryNavigator.
         */
        class GroupBannerAdapter extends PagerAdapter {

            private ArrayList<FoundHomeDataItem> items;
            private View.OnClickListener clickListener = this::onItemClick;

            private GroupBannerAdapter() {}

            /**
             * Keeps the caller's list reference as is, then makes the pager rebuild its pages.
             */
            public void setItems(ArrayList<FoundHomeDataItem> newItems) {
                items = newItems;
                notifyDataSetChanged();
            }

            private void onItemClick(View view) {
                FoundHomeDataItem item = (FoundHomeDataItem) view.getTag(R.id.tag_bind_data);
                EntryNavigator.handleFoundItemClick(item);
            }

            @Override
            public int getCount() {
                return items != null ? items.size() : 0;
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes ViewPager destroy and recreate every page on
                // notifyDataSetChanged, so a new list always replaces the old images.
                return POSITION_NONE;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // Each page object is its own ImageView, as instantiateItem returns it.
                return view == o;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Builds a center-cropped ImageView that fills the pager and tags it with its item
                // for onItemClick. It loads the image at screen width by screen width, with the
                // default group cover as placeholder.
                final ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                container.addView(imageView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                final FoundHomeDataItem data = items.get(position);
                imageView.setTag(R.id.tag_bind_data, data);
                final int screenWidth = DisplayUtils.getScreenWidth();
                ImageLoader.display(imageView, data.getImgUrl(), screenWidth, screenWidth, R.drawable.img_default_group_cover);
                imageView.setOnClickListener(clickListener);
                return imageView;
            }
        }
    }
}
