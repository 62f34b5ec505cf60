/*
 * Lists paged group search results for a keyword. It uses the base adapter on a list view with
 * drag-to-update off and touches that hide the soft keyboard. Fragments made through instantiate
 * carry an argument flag that selects the older group search request, which also takes the month;
 * other fragments use the paged typed search. onReloadData picks the path and hands DataFetcher a
 * matching supplier and consumer for this fragment. loadGroupsOld and loadGroups run the two
 * requests at a row offset, and updateGroups feeds a typed-search result into the base list.
 */
package com.yd.android.ydz.fragment.search;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.journey.GroupIntroAdapter;
import com.yd.android.ydz.fragment.base.GroupIntroFragment;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.api.PoiApi;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.SearchData;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoListResult;
import com.yd.android.ydz.framework.cloudapi.result.SearchDataResult;

import java.util.List;

public class GroupSearchResultFragment extends GroupIntroFragment<GroupInfo> implements SearchTrigger, FragmentSelectionListener {

    /**
     * instantiate always sets this key to true. Fragments built another way lack it, and
     * getBoolean then returns false, choosing the typed search.
     */
    private static final String KEY_USE_OLD_SEARCH = "useOldSearch";

    public static GroupSearchResultFragment instantiate(String keyword, String inputWord, int month) {
        GroupSearchResultFragment fragment = new GroupSearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("search_word", keyword);
        bundle.putString("input_word", inputWord);
        bundle.putInt("search_month", month);
        bundle.putBoolean(KEY_USE_OLD_SEARCH, true);
        fragment.setArguments(bundle);
        return fragment;
    }

    private String mKeyword;
    private String mInputWord;
    private int mMonth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mKeyword = args.getString("search_word");
            mInputWord = args.getString("input_word");
            // The month is 0 when the key is missing; only the older request sends it.
            mMonth = args.getInt("search_month");
        }
    }

    @Override
    protected String lastPageFooterText(int listSize) {
        return String.format("共搜索到%d个团", listSize);
    }

    @Override
    protected GroupIntroAdapter<GroupInfo> onCreateAdapter(DragUpdateListView listView, Context context) {
        listView.setEnableDragUpdate(false);
        listView.setOnTouchListener(GroupSearchResultTouchListener.create(this));
        // The adapter itself comes unchanged from the base class; only the list view's settings
        // differ.
        return super.onCreateAdapter(listView, context);
    }

    /**
     * Only ACTION_DOWN hides the input method. Returning false leaves the touch for the list to
     * handle normally.
     */
    final boolean onListTouch(View v, MotionEvent event) {
        if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            hideInputMethod();
        }
        return false;
    }

    @Override
    protected List<GroupInfo> onReloadCacheData() {
        return null;
    }

    @Override
    protected void onReloadData(int skipRows) {
        // A null or empty keyword sends no request on either path.
        if (StringUtils.isNotEmpty(mKeyword)) {
            // Fragments built through instantiate() use the older group search request
            if (getArguments() != null && getArguments().getBoolean(KEY_USE_OLD_SEARCH)) {
                DataFetcher.fetchInto(this,
                        GroupSearchReloadSupplier.create(this, skipRows),
                        GroupSearchResultConsumer.create(this));
            } else {
                // Without the flag, the paged typed search is used with its own supplier and
                // consumer.
                DataFetcher.fetchInto(this,
                        GroupSearchLoadMoreSupplier.create(this, skipRows),
                        GroupSearchDataConsumer.create(this));
            }
        }
    }

    final GroupInfoListResult loadGroupsOld(int skipRows) {
        // Sends the keyword, stored month and row offset to the older group search, with 0 as the
        // last argument, and returns what execute() gives.
        return ApiRequests.searchGroups(mKeyword, mMonth, skipRows, 0).execute();
    }

    final SearchDataResult loadGroups(int skipRows) {
        return PoiApi.searchByTypePaged(mKeyword, 2, skipRows).execute();
    }

    final void updateGroups(SearchDataResult result) {
        // A null result is accepted here: the code becomes 0, and the list and extra are null.
        SearchData data = result != null ? result.getData() : null;
        updateDataList(result != null ? result.getCode() : 0,
                data != null ? data.getGroupList() : null,
                data != null ? data.getExtra() : null);
    }

    @Override
    protected boolean enterAutoLoading() {
        return StringUtils.isNotEmpty(mKeyword);
    }

    @Override
    public void search(String word, String inputWord) {
        // Empty words and repeats of the current keyword are ignored, so an unchanged word never
        // clears the list.
        if (!StringUtils.isEmpty(word) && !StringUtils.isEqual(word, mKeyword)) {
            mKeyword = word;
            clearAndReloadData();
        }
    }

    @Override
    public void onFragmentSelected(int position, String keyword, String inputWord) {
        // Calls search only on a keyword change, passing the stored input word.
        if (!StringUtils.isEqual(keyword, mKeyword)) {
            search(keyword, mInputWord);
        }
    }

    @Override
    protected void configNoDataView(ImageView imageNoData, TextView textNoData) {
        // Base setup first, then the group-search image and text replace it.
        super.configNoDataView(imageNoData, textNoData);
        imageNoData.setImageResource(R.drawable.img_no_data_search);
        textNoData.setText(R.string.no_data_search_group);
    }
}
