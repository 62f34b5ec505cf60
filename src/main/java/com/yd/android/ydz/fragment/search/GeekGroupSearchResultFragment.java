/*
 * Shows a paged list of plan search results for a keyword. The list uses a card adapter,
 * drag-to-update is turned off, and touching the list hides the soft keyboard. The keyword comes
 * from the arguments set in instantiate. A later search or tab selection with a different
 * non-empty word replaces the keyword and clears and reloads the list. Loading starts only when
 * the keyword is non-empty: onReloadData hands DataFetcher a supplier and a consumer built for
 * this fragment, loadPlans runs the paged request at a row offset, and updatePlans feeds the
 * result code, plan list and extra data into the base list.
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
import com.yd.android.ydz.adapter.journey.GroupCardAdapter;
import com.yd.android.ydz.fragment.base.GeekGroupIntroFragment;
import com.yd.android.ydz.framework.cloudapi.api.PoiApi;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.SearchData;
import com.yd.android.ydz.framework.cloudapi.result.SearchDataResult;

import java.util.List;

public class GeekGroupSearchResultFragment extends GeekGroupIntroFragment<GroupInfo> implements SearchTrigger, FragmentSelectionListener {

    /**
     * Packs the three values into the arguments Bundle under the keys that onCreate reads back.
     */
    public static GeekGroupSearchResultFragment instantiate(String keyword, String inputWord, int month) {
        GeekGroupSearchResultFragment fragment = new GeekGroupSearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("search_word", keyword);
        bundle.putString("input_word", inputWord);
        bundle.putInt("search_month", month);
        fragment.setArguments(bundle);
        return fragment;
    }

    private String mKeyword;
    private String mInputWord;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Arguments are absent when the fragment is built without instantiate. The keyword then
        // stays null, so enterAutoLoading returns false and onReloadData sends no request.
        if (args != null) {
            mKeyword = args.getString("search_word");
            mInputWord = args.getString("input_word");
        }
    }

    @Override
    protected String lastPageFooterText(int listSize) {
        // Footer shown after the last page, with the list size put in place of %d; a list of 12
        // gives the message with 12.
        return String.format("共搜索到%d个行程", listSize);
    }

    @Override
    protected GroupCardAdapter<GroupInfo> onCreateAdapter(DragUpdateListView listView, Context context) {
        listView.setEnableDragUpdate(false);
        // Only ACTION_DOWN hides the input method, so the keyboard goes away as soon as the user
        // starts touching the results. Returning false lets the list go on handling the touch as
        // usual.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideInputMethod();
                }
                return false;
            }
        });
        return new GroupCardAdapter<>(context);
    }

    @Override
    protected List<GroupInfo> onReloadCacheData() {
        // Returning null means there is no cached list to show before a load.
        return null;
    }

    @Override
    protected void onReloadData(int skipRows) {
        // A null or empty keyword skips the request and leaves the list as it is.
        if (StringUtils.isNotEmpty(mKeyword)) {
            DataFetcher.fetchInto(this,
                    GeekGroupSearchReloadSupplier.create(this, skipRows),
                    GeekGroupSearchResultConsumer.create(this));
        }
    }

    /**
     * Package-private and final, so other classes in this package can call it but no subclass can
     * override it. It builds the paged search request for the current keyword with skipRows as the
     * offset and returns what execute() gives.
     */
    final SearchDataResult loadPlans(int skipRows) {
        return PoiApi.searchByTypePaged(mKeyword, 1, skipRows).execute();
    }

    /**
     * result must be non-null because getData is called on it directly. A null data payload still
     * passes the result code on, with a null list and null extra, so the base list can react to
     * the code alone.
     */
    final void updatePlans(SearchDataResult result) {
        SearchData data = result.getData();
        updateDataList(result.getCode(),
                data != null ? data.getGeekPlanList() : null,
                data != null ? data.getExtra() : null);
    }

    @Override
    protected boolean enterAutoLoading() {
        return StringUtils.isNotEmpty(mKeyword);
    }

    @Override
    public void search(String word, String inputWord) {
        // Empty words and repeats of the current keyword are ignored; calling search with the same
        // word twice reloads only once.
        if (!StringUtils.isEmpty(word) && !StringUtils.isEqual(word, mKeyword)) {
            mKeyword = word;
            clearAndReloadData();
        }
    }

    @Override
    public void onFragmentSelected(int position, String keyword, String inputWord) {
        // Forwards to search only when the keyword changed. The stored mInputWord is passed
        // instead of the incoming inputWord, and search does not read that argument.
        if (!StringUtils.isEqual(keyword, mKeyword)) {
            search(keyword, mInputWord);
        }
    }

    @Override
    protected void configNoDataView(ImageView imageNoData, TextView textNoData) {
        // The base setup runs first, then the image and text are replaced with the search-specific
        // ones.
        super.configNoDataView(imageNoData, textNoData);
        imageNoData.setImageResource(R.drawable.img_no_data_search);
        textNoData.setText(R.string.no_data_search_journey);
    }
}
