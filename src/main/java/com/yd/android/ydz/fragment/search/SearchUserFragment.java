/*
 * Searches users for the search page: the outer fragment only builds the base bundle with a title
 * and the inner class, and sets the input hint. InnerSearchUserFragment holds the keyword, and
 * search or onFragmentSelected resets the list when a new non-empty keyword arrives. Each page
 * reload goes through DataFetcher: a supplier calls fetchPage on a worker, and a consumer passes
 * the result to onPageResult, which fills the list.
 */
package com.yd.android.ydz.fragment.search;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.util.StringUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.UserListAdapter;
import com.yd.android.ydz.fragment.base.AbsSearchBaseFragment;
import com.yd.android.ydz.fragment.base.UserListFragment;
import com.yd.android.ydz.framework.cloudapi.api.PoiApi;
import com.yd.android.ydz.framework.cloudapi.data.SearchData;
import com.yd.android.ydz.framework.cloudapi.result.SearchDataResult;

public class SearchUserFragment extends AbsSearchBaseFragment<SearchUserFragment.InnerSearchUserFragment> {


    public static SearchUserFragment instantiate() {
        Bundle args = makeBaseBundle(R.string.group_member, InnerSearchUserFragment.class);
        SearchUserFragment fragment = new SearchUserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onSetEditTextHint(EditText mVdTitleEditTextView) {
        mVdTitleEditTextView.setHint(R.string.hint_search_user);
    }


    public static class InnerSearchUserFragment extends UserListFragment implements SearchTrigger, FragmentSelectionListener {
        private String mKeyword;

        public static InnerSearchUserFragment instantiate(String searchWord) {
            InnerSearchUserFragment fragment = new InnerSearchUserFragment();
            Bundle args = new Bundle();
            args.putString("search_word", searchWord);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle args = getArguments();
            if (args != null) {
                mKeyword = args.getString("search_word");
            }
        }

        @Override
        public UserListAdapter.UserListViewHolder onCreateUserListViewHolder(View view) {
            return new UserListAdapter.UserListViewHolder(view, false, null);
        }

        @Override
        protected String lastPageFooterText(int count) {
            // The footer on the last page reads "found N users", with N the count passed in.
            return String.format("搜索到%d位用户", count);
        }

        @Override
        protected boolean enterAutoLoading() {
            // Without a keyword the list does not start loading by itself.
            return StringUtils.isNotEmpty(mKeyword);
        }

        @Override
        protected void onReloadData(int position) {
            if (!StringUtils.isEmpty(mKeyword)) {
                // The supplier carries the requested position into fetchPage; the consumer hands
                // the result to onPageResult.
                DataFetcher.fetchInto(this, InnerSearchUserReloadSupplier.create(this, position), InnerSearchUserDataConsumer.create(this));
            }
        }

        final SearchDataResult fetchPage(int page) {
            // Blocking paged request for the keyword with search type 3; page is the position
            // passed to onReloadData.
            return PoiApi.searchByTypePaged(mKeyword, 3, page).execute();
        }

        final void onPageResult(SearchDataResult result) {
            SearchData data = result.getData();
            // A result with no data still reports its code, with null member list and extra.
            updateDataList(result.getCode(), data != null ? data.getMemberList() : null, data != null ? data.getExtra() : null);
        }


        @Override
        public void search(String keyword, String before) {
            // An empty keyword, or one equal to the current one, leaves the list as it is;
            // otherwise the list is cleared and reloaded from the start.
            if (!StringUtils.isEmpty(keyword) && !StringUtils.isEqual(keyword, mKeyword)) {
                mKeyword = keyword;
                clearAndReloadData();
            }
        }

        @Override
        public void onFragmentSelected(int position, String keyword, String inputWord) {
            // inputWord is not used by search, so null is passed.
            if (!StringUtils.isEqual(keyword, mKeyword)) {
                search(keyword, null);
            }
        }

        @Override
        protected void configNoDataView(ImageView noDataImageView, TextView noDataTextView) {
            super.configNoDataView(noDataImageView, noDataTextView);
            noDataImageView.setImageResource(R.drawable.img_no_data_search);
            noDataTextView.setText(R.string.no_data_search_user);
        }
    }
}
