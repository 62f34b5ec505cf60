/*
 * Loads a paged feed of find-info items for the found-home view, with banners on the first page
 * and extra items (activity intros and tag details) mixed in between entries. Page 1 zips the
 * banner list with the first trend page and rebuilds the extra list from that response. Later
 * pages fetch trends alone and reuse those extras. extraIndex carries over between pages, so the
 * cycle through extras continues until the next page-1 load sets it back to 0.
 */
package com.yd.android.ydz.comment;

import android.support.v4.util.Pair;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.api.TrendApi;
import com.yd.android.ydz.framework.cloudapi.data.ActivityIntro;
import com.yd.android.ydz.framework.cloudapi.data.FindInfo;
import com.yd.android.ydz.framework.cloudapi.data.TrendTagDetail;
import com.yd.android.ydz.framework.cloudapi.result.BannerListResult;
import com.yd.android.ydz.framework.cloudapi.result.FindInfoListResult;
import com.yd.android.ydz.framework.presenter.BasePresenter;
import com.yd.android.ydz.view.FoundHomeView;

import java.util.ArrayList;

import rx.Observable;

public class FindPresenter extends BasePresenter<FoundHomeView> {

    public static final int FIRST_PAGE = 1;
    public static final int NEXT_PAGE = 2;

    /**
     * Passed as the second argument of every trend request; changed only through setPage.
     */
    private int page = FIRST_PAGE;
    /**
     * Rebuilt from each successful first-page response and reused for all later pages.
     */
    private ArrayList<Object> extraItems;
    /**
     * Position of the next extra to insert; it keeps its value between pages.
     */
    private int extraIndex;

    public FindPresenter(FoundHomeView view) {
        super(view);
    }

    public void loadPage(int page) {
        Observable<FindInfoListResult> trendsObs = TrendApi.listTrendsV3(page, this.page);
        // The literal 1 matches FIRST_PAGE.
        if (page == 1) {
            extraIndex = 0;
            clearSubscriptions();
            final Observable<BannerListResult> bannerObs = TrendApi.bannerList();
            subscribeWithCallback(Observable.zip(bannerObs, trendsObs, BannerPairFunc.getInstance()),
                    FindPairCallback.create(this));
        } else {
            // Later pages use DataFetcher.fetch with the view directly rather than
            // subscribeWithCallback.
            DataFetcher.fetch(getView(), trendsObs, FindInfoListCallback.create(this));
        }
    }

    void onBannerAndFindInfoLoaded(Pair<BannerListResult, FindInfoListResult> pair) {
        if (pair != null) {
            final BannerListResult bannerList = pair.first;
            final BannerListResult.BannerData data = bannerList.getData();
            // A banner result without data gives the view a null list.
            getView().updateBannerList(data != null ? data.getFoundHomeDataItemList() : null);
            final FindInfoListResult innerData = pair.second;
            if (!innerData.isSuccess()) {
                // A failed trend response sends 0 and null lists, and leaves the extras from any
                // earlier load in place.
                getView().updateComposeDataList(0, null, null);
                return;
            }
            final ArrayList<ActivityIntro> activityInfoList = innerData.getActivityIntroList();
            final ArrayList<TrendTagDetail> tagDetailList = innerData.getTrendTagDetailList();
            extraItems = new ArrayList<>();
            if (activityInfoList != null) {
                extraItems.addAll(activityInfoList);
            }
            if (tagDetailList != null) {
                extraItems.addAll(tagDetailList);
            }
            final ArrayList<FindInfo> dataList = innerData.getInnerDataList();
            // The response's extra value is passed through untouched next to the composed items.
            getView().updateComposeDataList(1, composeItems(dataList), innerData.getExtra());
        } else {
            getView().updateDataListWithResult(null);
        }
    }

    void onFindInfoLoaded(FindInfoListResult result) {
        if (result != null && result.isSuccess()) {
            final ArrayList<FindInfo> data = result.getInnerDataList();
            getView().updateComposeDataList(1, composeItems(data), result.getExtra());
        } else {
            // A null or failed result sends 0 and no lists, the same as a failed first page.
            getView().updateComposeDataList(0, null, null);
        }
    }

    // Interleaves the extra items into the data, one before every third entry, cycling through the extras
    private ArrayList<Object> composeItems(ArrayList<FindInfo> data) {
        final ArrayList<Object> items = new ArrayList<>();
        final int dataSize = data != null ? data.size() : 0;
        final int extraSize = extraItems != null ? extraItems.size() : 0;
        // With neither data nor extras, the returned list stays empty.
        if (dataSize != 0 || extraSize != 0) {
            if (extraSize == 0) {
                items.addAll(data);
            } else if (dataSize == 0) {
                // With no data, every extra is shown on its own.
                items.addAll(extraItems);
            } else {
                for (int i = 0; i < dataSize; i++) {
                    // Example with six entries d0..d5 and extras A, B, starting at index 0: items
                    // become d0, d1, A, d2, d3, d4, B, d5, and extraIndex wraps back to 0 after B.
                    final boolean insertExtra = (i > 0) && (i % 3 == 2);
                    if (insertExtra) {
                        items.add(extraItems.get(extraIndex++));
                        // Wrapping keeps the index in range, so extras repeat when there are more
                        // slots than extras.
                        if (extraIndex >= extraSize) {
                            extraIndex = 0;
                        }
                    }
                    items.add(data.get(i));
                }
            }
        }
        return items;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
