/*
 * Builds the recommend home page from an outer wrapper fragment and an inner paging list. The
 * wrapper turns the action-bar title into a search entry and adds a "more" text action. The inner
 * list shows recommended rows under an auto-scrolling image banner. Its onReloadData fetches the
 * home recommend result through DataFetcher, which passes it to updateFindGroupIntro. That method
 * flattens the recommend list into rows for updateDataList and fills the banner adapter. Row
 * clicks are routed by group presence and type id, and banner and user-tag clicks by the object
 * stored under tag_bind_data on the clicked view.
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

import com.yd.android.common.DataFetcher;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.widget.AutoScrollViewPager;
import com.yd.android.common.widget.CirclePageIndicator;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.adapter.HomeRecommendAdapter;
import com.yd.android.ydz.adapter.RecommendRow;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.component.ActionBarController;
import com.yd.android.ydz.framework.image.ImageCacheUtils;
import com.yd.android.ydz.fragment.base.AbsWrapBaseFragment;
import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.fragment.base.PagingListFragment;
import com.yd.android.ydz.fragment.search.OnlineSearchFragment;
import com.yd.android.ydz.fragment.user.UserHomeFragment;
import com.yd.android.ydz.framework.cloudapi.data.FoundHomeDataItem;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.HomeFindRecommendItem;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.result.HomeFindRecommendListResult;

import java.util.ArrayList;
import java.util.List;

public class HomeHomepageFragment extends AbsWrapBaseFragment<HomeHomepageFragment.InnerHomeFindFragment> {
    /**
     * Packs the title resource and the inner list class into the argument bundle through
     * makeBaseBundle; a fragment built with the bare constructor carries no such arguments.
     */
    public static HomeHomepageFragment instantiate() {
        Bundle bundle = makeBaseBundle(R.string.title_recommend_group, InnerHomeFindFragment.class);
        HomeHomepageFragment fragment = new HomeHomepageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Kept so onActionClick can recognise this action by identity.
     */
    private ActionBarController.ActionItem mActionRecommend;

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        mActionRecommend = addTextAction(R.string.more);
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem item) {
        super.onActionClick(item);
        // Identity comparison against the stored item; every other action is left to the super
        // call above.
        if (item == mActionRecommend) {
            launchFragment(new HomeHotFragment());
        }
    }

    @Override
    protected boolean needBackAction() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restyles the title into a rounded gray search box with a search icon on the left, 14 sp
        // hint text and 24 dp by 4 dp padding; tapping it opens the search page.
        TextView tvTitle = getActionBarController().getTitleView();
        tvTitle.setText(R.string.hint_search_destination_geek_user);
        tvTitle.setTextColor(getResources().getColor(R.color.light_gray_text));
        tvTitle.setTextSize(14);
        tvTitle.setBackgroundResource(R.drawable.xml_bkg_home_find_title_round_gray);
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_imageview_search, 0, 0, 0);
        tvTitle.setPadding(DisplayUtils.dipToPx(24), DisplayUtils.dipToPx(4), DisplayUtils.dipToPx(24), DisplayUtils.dipToPx(4));
        tvTitle.setCompoundDrawablePadding(DisplayUtils.dipToPx(8));
        tvTitle.setOnClickListener(this::openSearch);

        // Both dimensions become wrap-content so the box hugs the hint text rather than keeping
        // the title's original size.
        ViewGroup.LayoutParams layoutParams = tvTitle.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        tvTitle.setLayoutParams(layoutParams);
    }

    final void openSearch(View v) {
        launchFragment(new OnlineSearchFragment());
    }

    /**
     * Paging list of RecommendRow items; the header holds the banner pager and its page indicator,
     * which are created in onCreateHeaderView and filled in updateFindGroupIntro.
     */
    public static final class InnerHomeFindFragment extends PagingListFragment<RecommendRow> {

        private View mHeaderView;
        private HotGroupPagerAdapter mHotGroupAdapter;

        /**
         * Created during construction, so it already exists when onCreateAdapter hands it to the
         * row adapter.
         */
        private View.OnClickListener mOnClickListener = this::onUserTagClick;

        final void onUserTagClick(View v) {
            // A null tag or one of any other type fails the instanceof test, so the click is
            // ignored.
            Object tag = v.getTag(R.id.tag_bind_data);
            if (tag instanceof User) {
                launchFragment(UserHomeFragment.instantiate((User) tag));
            }
        }

        @Override
        protected View onCreateHeaderView(LayoutInflater inflater, ListView listView) {
            // Inflated with the list as parent, so list layout params apply, but it is not
            // attached here; the view is returned instead.
            mHeaderView = inflater.inflate(R.layout.find_group_header, listView, false);
            mVpHotGroup = (AutoScrollViewPager) mHeaderView.findViewById(R.id.vp_hot_tag);
            // The banner advances every 5000 ms once auto scroll is started.
            mVpHotGroup.setInterval(5000);
            mPageIndicator = (CirclePageIndicator) mHeaderView.findViewById(R.id.pi_indicator);

            // The adapter starts with no items, so the banner has zero pages until a result
            // arrives.
            mHotGroupAdapter = new HotGroupPagerAdapter();
            mVpHotGroup.setAdapter(mHotGroupAdapter);
            return mHeaderView;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            ListView listView = getListView();
            listView.setDividerHeight(DisplayUtils.dipToPx(2));
        }

        @Override
        protected DataListAdapter<RecommendRow> onCreateAdapter(DragUpdateListView listView, Context context) {
            return new HomeRecommendAdapter(context, mOnClickListener);
        }

        @Override
        protected List<RecommendRow> onReloadCacheData() {
            // No cache is kept; null is returned in place of cached rows.
            return null;
        }

        /**
         * Static so the request supplier holds no reference to the fragment; execute() runs the
         * request and returns its result directly.
         */
        static HomeFindRecommendListResult loadRecommendResult() {
            return ApiRequests.getHomeRecommend().execute();
        }

        @Override
        protected void onReloadData(int page) {
            // The page argument is unused, so every reload issues the same request and passes the
            // result to updateFindGroupIntro.
            DataFetcher.fetchInto(this, InnerHomeFindFragment::loadRecommendResult, this::updateFindGroupIntro);
        }

        @Override
        protected void onListItemClick(int position, long id, RecommendRow item, View view) {
            // recommendItem is dereferenced unconditionally, so each row needs one. With no group,
            // the type id picks a journey topic list, a video intro with a fixed title, or a group
            // topic list. With a group, only the journey type differs. For example, a
            // FIRST_PAGE_VIDEO row that has a group opens GroupHomeV3Fragment, because the video
            // check exists only in the no-group branch.
            GroupInfo groupInfo = item.groupInfo;
            HomeFindRecommendItem home = item.recommendItem;
            int typeId = home.getTypeId();
            if (groupInfo == null) {
                if (typeId == GlobalType.FIRST_PAGE_JOURNEY) {
                    launchFragment(JourneyListByTopicV2Fragment.instantiate(home.getTitle(), home.getId()));
                } else if (typeId == GlobalType.FIRST_PAGE_VIDEO) {
                    launchFragment(WrapVideoGroupIntroFragment.instantiate("视觉旅行", home.getId()));
                } else {
                    launchFragment(GroupListByTopicFragment.instantiate(home.getTitle(), home.getId()));
                }
            } else {
                if (typeId == GlobalType.FIRST_PAGE_JOURNEY) {
                    launchFragment(JourneyHomeV3Fragment.instantiate(groupInfo.getId()));
                } else {
                    launchFragment(GroupHomeV3Fragment.instantiate(groupInfo.getId()));
                }
            }
        }

        @Override
        protected String lastPageFooterText(int totalCount) {
            // Puts the total into the footer sentence, for example 15 for fifteen items.
            return String.format("共有%d个推荐项目", totalCount);
        }

        /**
         * Assigned in onCreateHeaderView, so updateFindGroupIntro relies on the header having been
         * created first.
         */
        private AutoScrollViewPager mVpHotGroup;
        private CirclePageIndicator mPageIndicator;

        final void updateFindGroupIntro(HomeFindRecommendListResult result) {
            // A null result is replaced by an empty one with code 0. The rest then runs uniformly:
            // data is null, updateDataList gets code 0 and no rows, and the banner is hidden.
            if (result == null) {
                result = new HomeFindRecommendListResult();
                result.setCode(0);
            }

            HomeFindRecommendListResult.RecommendData data = result.getData();
            List<RecommendRow> list = data != null ? RecommendRow.flatten(data.getHomeFindRecommendList()) : null;
            updateDataList(result.getCode(), list, null);

            ArrayList<FoundHomeDataItem> homeDataItems = data != null ? data.getFoundHomeDataItemList() : null;
            // Only a non-empty list refills and shows the banner. A null or empty list hides the
            // pager and indicator, while the adapter keeps any earlier items.
            if (homeDataItems != null && homeDataItems.size() > 0) {
                mHotGroupAdapter.setItems(homeDataItems);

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
         * Each page is an ImageView that is also returned as the page key.
         */
        static class HotGroupPagerAdapter extends PagerAdapter {
            private ArrayList<FoundHomeDataItem> items;
            /**
             * A static method reference, so the listener captures neither the adapter nor the
             * fragment.
             */
            private View.OnClickListener clickListener = HotGroupPagerAdapter::openItemFromTag;

            private HotGroupPagerAdapter() {
            }

            public void setItems(ArrayList<FoundHomeDataItem> items) {
                // The list is stored as given rather than copied.
                this.items = items;
                notifyDataSetChanged();
            }

            static void openItemFromTag(View view) {
                // The tag is set in instantiateItem, so a banner page always carries a
                // FoundHomeDataItem here.
                final FoundHomeDataItem item = (FoundHomeDataItem) view.getTag(R.id.tag_bind_data);
                EntryNavigator.handleFoundItemClick(item);
            }

            @Override
            public int getCount() {
                // Zero pages before the first setItems call.
                return items != null ? items.size() : 0;
            }

            @Override
            public int getItemPosition(Object object) {
                // Returning POSITION_NONE makes the pager destroy and rebuild every page on
                // notifyDataSetChanged, so new items show even at unchanged positions.
                return POSITION_NONE;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The image is requested as a square of the screen width, e.g. 1080 x 1080 on a
                // 1080 px wide screen, and center-cropped into the page.
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The pager requests positions only below getCount, so the index stays inside the
                // list.
                FoundHomeDataItem item = items.get(position);
                imageView.setTag(R.id.tag_bind_data, item);
                int screenWidth = DisplayUtils.getScreenWidth();
                ImageCacheUtils.showImage(imageView, item.getImgUrl(), screenWidth, screenWidth,
                        R.drawable.img_default_group_cover);
                imageView.setOnClickListener(clickListener);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same view that instantiateItem added.
                container.removeView((View) object);
            }
        }

    }

}
