/*
 * Hosts the online search results as swipeable tabs: a view pager filled from a list of binders,
 * with a sliding tab strip above it. buildFragmentBinders creates a plan tab and a user tab. The
 * offscreen limit equals the page count, so every tab fragment is kept. The search word arrives
 * through the arguments or requestDetailInfo and is passed to the current tab when loading
 * finishes or a new request comes in. On a page change, both the newly selected tab and the parent
 * fragment get the current word, so a tab can catch up on a word it has not searched yet.
 */
package com.yd.android.ydz.fragment.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.widget.SlidingTabHost;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.base.BinderPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class OnlineSearchDetailFragment extends BaseFragment {

    private static final String TAG = "OnlineSearchDetailFragment";

    private static final int ID_FRAGMENT_JOURNEY = 0;
    private static final int ID_FRAGMENT_GROUP = 1;
    private static final int ID_FRAGMENT_USER = 2;

    private View mRootView;
    private SlidingTabHost mSlidingTabHost;
    private ViewPager mViewPager;

    private String mWord;
    private String mInputWord;

    private BinderPagerAdapter mPagerAdapter;

    /**
     * List order sets tab order: the plan results tab at position 0 and the user tab at 1. Each
     * binder gets a fresh fragment instance.
     */
    private List<BinderPagerAdapter.FragmentBinder> buildFragmentBinders(){
        List<BinderPagerAdapter.FragmentBinder> binderList = new ArrayList<>();

        binderList.add(new BinderPagerAdapter.FragmentBinder(ID_FRAGMENT_JOURNEY, R.string.search_tab_journey, 0,
                new GeekGroupSearchResultV2Fragment()));
        binderList.add(new BinderPagerAdapter.FragmentBinder(ID_FRAGMENT_USER, R.string.search_tab_user, 0,
                new SearchUserFragment.InnerSearchUserFragment()));

        return binderList;
    }

    public static OnlineSearchDetailFragment instantiate(String keyword, String inputWord) {
        OnlineSearchDetailFragment fragment = new OnlineSearchDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("search_word", keyword);
        bundle.putString("input_word", inputWord);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mWord = args.getString("search_word");
            mInputWord = args.getString("input_word");
        }
    }

    @Override
    public void onDestroyView() {
        if (mPagerAdapter != null) {
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.ui_page_common_sliding_pager, container, false);

        mSlidingTabHost = (SlidingTabHost) mRootView.findViewById(R.id.sliding_pager_title);
        mSlidingTabHost.setTabLayoutAverageSpace(true);
        mSlidingTabHost.setDividerWidth(DisplayUtils.dipToPx(1));
        mSlidingTabHost.setShouldExpand(true);
        mViewPager = (ViewPager) mRootView.findViewById(R.id.sliding_pager_content);
        mPagerAdapter = new BinderPagerAdapter(getChildFragmentManager(), buildFragmentBinders());
        mViewPager.setAdapter(mPagerAdapter);
        mSlidingTabHost.setViewPager(mViewPager);
        // Keeping as many offscreen pages as there are pages keeps every tab alive, so a tab's
        // loaded list survives switching away from it.
        mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());

        mSlidingTabHost.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Both casts need the selected tab and the parent fragment to implement
            // FragmentSelectionListener; any other type throws ClassCastException. Each tab then
            // decides for itself whether the word differs enough to reload.
            @Override
            public void onPageSelected(int position) {
                ((FragmentSelectionListener) currentFragment()).onFragmentSelected(position, mWord, mInputWord);
                ((FragmentSelectionListener) getParentFragment()).onFragmentSelected(position, mWord, mInputWord);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        return mRootView;
    }

    @Override
    public void onLoadFinished() {
        super.onLoadFinished();
        // An empty word sends nothing, so the tabs stay empty until requestDetailInfo supplies
        // one.
        if (!StringUtils.isEmpty(mWord)) {
            tabFragmentSearch(mWord);
        }
    }

    /**
     * True only for the last page, position count - 1, which is 1 with two tabs. It is false
     * before the adapter exists.
     */
    protected boolean isTheRightFragment(int position) {
        return mPagerAdapter != null && position == mPagerAdapter.getCount() - 1;
    }

    /**
     * Requires the parent to be an OnlineSearchFragment; the cast fails otherwise.
     */
    void hideSoftInputFromWindow() {
        ((OnlineSearchFragment)getParentFragment()).hideSoftInputFromWindow();
    }

    public Fragment currentFragment() {
        // Needs both the adapter and the pager, so it is usable only after onCreateView has set
        // them.
        return mPagerAdapter.getItem(mViewPager.getCurrentItem());
    }

    /**
     * Stores the new words first, so later page selections pass them to the other tabs, then
     * searches only the visible tab.
     */
    protected void requestDetailInfo(String word, String inputWord) {
        mWord = word;
        mInputWord = inputWord;
        tabFragmentSearch(mWord);
    }

    private void tabFragmentSearch(String keyword) {
        Fragment fragment = currentFragment();
        // Tabs that do not implement SearchTrigger are skipped. Those that do ignore an empty or
        // unchanged word.
        if (fragment instanceof SearchTrigger) {
            ((SearchTrigger)fragment).search(keyword, mInputWord);
        }
    }
}
