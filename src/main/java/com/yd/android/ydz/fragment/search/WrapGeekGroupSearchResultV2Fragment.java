/*
 * Wraps the second-level result page for geek group searches inside the shared wrapper, with two
 * entry paths. One factory passes a keyword, the typed text and a search type; the other passes a
 * home-page item whose title becomes the page title. Only the item path may switch the title bar
 * to floating mode, where the back icon changes colour as the header scrolls.
 */
package com.yd.android.ydz.fragment.search;

import android.os.Bundle;
import android.view.View;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.fragment.base.AbsWrapBaseFragment;
import com.yd.android.ydz.framework.cloudapi.data.FoundHomeDataItem;

/**
 * 搜索基友群二级页
 */
public class WrapGeekGroupSearchResultV2Fragment extends AbsWrapBaseFragment<GroupSearchResultFragment> {

    public static WrapGeekGroupSearchResultV2Fragment instantiate(String keyword, String before, int searchType) {
        WrapGeekGroupSearchResultV2Fragment fragment = new WrapGeekGroupSearchResultV2Fragment();
        Bundle args = makeBaseBundle(keyword, GeekGroupSearchResultV2Fragment.class);
        args.putString("search_word", keyword);
        args.putString("input_word", before);
        args.putInt("search_type", searchType);
        fragment.setArguments(args);
        return fragment;
    }

    public static WrapGeekGroupSearchResultV2Fragment instantiate(FoundHomeDataItem item) {
        WrapGeekGroupSearchResultV2Fragment fragment = new WrapGeekGroupSearchResultV2Fragment();
        Bundle args = makeBaseBundle(item.getTitle(), GeekGroupSearchResultV2Fragment.class);
        args.putSerializable("found_home_data_item", item);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The keyword factory stores no item, so the floating style applies only to items that ask
        // for it.
        FoundHomeDataItem item = (FoundHomeDataItem) getArguments().getSerializable("found_home_data_item");
        if (item != null && item.needImmesionStyle()) {
            int padding = DisplayUtils.dipToPx(5);
            getBackAction().getIconView().setPadding(padding, padding, padding, padding);
            setFloatingMode(true);
            // Scroll 0 runs the override below and sets the white back icon at the start.
            notifyHeaderScrollPercent(0f);
        }
    }

    @Override
    public void notifyHeaderScrollPercent(float offset) {
        super.notifyHeaderScrollPercent(offset);
        // The icon switches at half the header scroll: 0.49 keeps the white icon and 0.5 turns it
        // orange.
        getBackAction().setIconResource(offset >= 0.5f ? R.drawable.img_title_back_orange_for_journey : R.drawable.img_title_back_white_for_journey);
    }

}
