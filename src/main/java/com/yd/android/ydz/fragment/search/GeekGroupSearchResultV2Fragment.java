/*
 * Lists paged plan search results for a keyword. The keyword comes from the arguments, or from a
 * discovery data item that then overrides the keyword, input word and search type. When that item
 * asks for the immersive style, a header with a full-width image, title and description sits above
 * the list. On each list scroll, the fragment tells its parent action bar fragment how far that
 * image has moved up under the status bar. The search type picks the empty-state image and text.
 * Loading follows the same path as the other search lists: onReloadData hands DataFetcher a
 * supplier and a consumer for this fragment, loadPlans runs the paged request, and updatePlans
 * pushes the code, plan list and extra into the base list.
 */
package com.yd.android.ydz.fragment.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.fragment.base.GroupIntroFragment;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.cloudapi.api.PoiApi;
import com.yd.android.ydz.framework.cloudapi.data.FoundHomeDataItem;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.SearchData;
import com.yd.android.ydz.framework.cloudapi.result.SearchDataResult;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

import java.util.List;

public class GeekGroupSearchResultV2Fragment extends GroupIntroFragment<GroupInfo> implements SearchTrigger, FragmentSelectionListener {

    private static final String TAG = "GeekGroupSearchResultV2Fragment";

    private String mKeyword;
    private String mInputWord;
    private int mSearchType;

    /**
     * Reused buffer for getLocationInWindow, so scroll callbacks do not allocate. Index 1 receives
     * the header image's y position in the window.
     */
    private int[] mHeaderPos = new int[2];

    private ImageView mIvHeaderBkg;
    private TextView mTvTitle;
    private TextView mTvTweet;
    /**
     * Set only when the arguments carry a serializable item under found_home_data_item. When
     * present, it decides whether a header is built and overrides the plain argument keys.
     */
    private FoundHomeDataItem mDataItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            mKeyword = args.getString("search_word");
            mInputWord = args.getString("input_word");
            mSearchType = args.getInt("search_type");
            mDataItem = (FoundHomeDataItem) args.getSerializable("found_home_data_item");
            // The data item takes precedence over the separate argument keys. Its title becomes
            // both the keyword and the input word, and its module type becomes the search type.
            if (mDataItem != null) {
                mKeyword = mDataItem.getTitle();
                mInputWord = mDataItem.getTitle();
                mSearchType = mDataItem.getModuleType();
            }
        }
    }

    @Override
    protected View onCreateHeaderView(LayoutInflater inflater, ListView listView) {
        View header = null;
        // Without an item asking for the immersive style, null is returned and mIvHeaderBkg stays
        // null, which keeps the scroll listener from being added in onViewCreated.
        if (mDataItem != null && mDataItem.needImmesionStyle()) {
            header = inflater.inflate(R.layout.layout_search_journey_header, listView, false);
            mIvHeaderBkg = (ImageView) header.findViewById(R.id.iv_pic);
            mTvTitle = (TextView) header.findViewById(R.id.tv_title);
            mTvTweet = (TextView) header.findViewById(R.id.tv_tweet);

            // The image is requested at screen width by screen width, so a 1080 px wide screen
            // asks for a 1080 by 1080 image.
            int screenWidth = DisplayUtils.getScreenWidth();
            ImageCacheUtils.showImage(mIvHeaderBkg, mDataItem.getImgUrl(), screenWidth, screenWidth,
                    R.drawable.ic_picture_loading);

            mTvTitle.setText(mDataItem.getTitle());
            mTvTweet.setText(mDataItem.getDescription());
        }
        return header;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The listener is added only when the immersive header image exists, so notifyHeaderScroll
        // can use mIvHeaderBkg without a null check.
        if (mIvHeaderBkg != null) {
            getListView().addOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Runs on every scroll event, however small, so each call does only a position
                    // read and a short calculation.
                    notifyHeaderScroll();
                }
            });
        }
    }

    @Override
    protected void configNoDataView(ImageView imageNoData, TextView textNoData) {
        super.configNoDataView(imageNoData, textNoData);
        // Group-tag searches, and domestic or external searches, each get their own empty-state
        // image and text. Any other type keeps what the base class set.
        if (mSearchType == GlobalType.FOUND_MODULE_GROUP_TAG) {
            imageNoData.setImageResource(R.drawable.img_no_data_journey_with_label);
            textNoData.setText(R.string.no_data_journey_with_label);
        } else if (mSearchType == GlobalType.FOUND_MODULE_DOMESTIC ||
                mSearchType == GlobalType.FOUND_MODULE_EXTERNAL) {
            imageNoData.setImageResource(R.drawable.img_no_data_journey_with_address);
            textNoData.setText(R.string.no_data_journey_with_address);
        }
    }

    @Override
    protected String lastPageFooterText(int listSize) {
        return String.format("共搜索到%d个行程", listSize);
    }

    @Override
    protected List<GroupInfo> onReloadCacheData() {
        return null;
    }

    @Override
    protected void onReloadData(int skipRows) {
        // A null or empty keyword skips the request entirely.
        if (StringUtils.isNotEmpty(mKeyword)) {
            DataFetcher.fetchInto(this,
                    GeekGroupSearchV2ReloadSupplier.create(this, skipRows),
                    GeekGroupSearchV2ResultConsumer.create(this));
        }
    }

    /**
     * Package-private and final, so only this package can call it. It runs the paged search for
     * the current keyword at offset skipRows and returns the result of execute().
     */
    final SearchDataResult loadPlans(int skipRows) {
        return PoiApi.searchByTypePaged(mKeyword, 1, skipRows).execute();
    }

    /**
     * result must be non-null. A missing data payload still reports the code, with a null list and
     * null extra.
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
        // Only a non-empty word that differs from the current keyword replaces it and reloads from
        // scratch. mSearchType and the header stay as onCreate set them.
        if (!StringUtils.isEmpty(word) && !StringUtils.isEqual(word, mKeyword)) {
            mKeyword = word;
            clearAndReloadData();
        }
    }

    @Override
    public void onFragmentSelected(int position, String keyword, String inputWord) {
        // Passes the stored mInputWord rather than the incoming one; search reads only the word.
        if (!StringUtils.isEqual(keyword, mKeyword)) {
            search(keyword, mInputWord);
        }
    }

    // Tells the parent action bar how far the header image has scrolled above the status bar.
    private void notifyHeaderScroll() {
        // top is the image's y in the window minus the status bar height. For example, y 40 with a
        // 60 px status bar gives -20, meaning 20 px of the image are under the status bar.
        mIvHeaderBkg.getLocationInWindow(mHeaderPos);
        int top = (int) (mHeaderPos[1] - DisplayUtils.getStatusBarHeight());
        int height = mIvHeaderBkg.getHeight();
        Fragment parent = getParentFragment();
        // Nothing is sent before the image has a laid-out height, or when the parent is not an
        // ActionBarFragment. While the image's top is still below the status bar (top > 0),
        // nothing is sent either, so the parent only receives offsets of zero or more; in the
        // example above it gets 20 out of the image height.
        if (parent instanceof ActionBarFragment && height > 0) {
            if (top <= 0) {
                ((ActionBarFragment) parent).notifyHeaderScroll(-top, height);
            }
        }
    }
}
