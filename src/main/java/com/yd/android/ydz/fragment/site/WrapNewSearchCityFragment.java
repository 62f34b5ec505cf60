/*
 * Hosts a NewSearchCityFragment under a wrapper titled 搜索目的地, built from the base bundle of
 * makeBaseBundle plus the keyword, header and choice flags that the inner fragments read.
 */
package com.yd.android.ydz.fragment.site;

import android.os.Bundle;

import com.yd.android.ydz.fragment.base.AbsWrapBaseFragment;
import com.yd.android.ydz.fragment.group.AdjustDateDestinationFragment;
import com.yd.android.ydz.fragment.journey.SearchFlightFragment;
import com.yd.android.ydz.framework.cloudapi.data.City;

public class WrapNewSearchCityFragment extends AbsWrapBaseFragment<NewSearchCityFragment> {

    public static WrapNewSearchCityFragment instantiate(String keyword,boolean singleChoice){
        Bundle bundle = makeBaseBundle("搜索目的地",NewSearchCityFragment.class);
        bundle.putString("key_keyword",keyword);
        bundle.putBoolean("key_need_header", false);
        bundle.putBoolean("key_single_choice",singleChoice);
        WrapNewSearchCityFragment fragment = new WrapNewSearchCityFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private boolean isSingleChoice() {
        return getArguments().getBoolean("key_single_choice");
    }

    /**
     * NewCityFragment calls this when a city is picked. In single-choice mode the city goes into
     * AdjustDateDestinationFragment.sCity and its getCnName value into
     * SearchFlightFragment.sSearchCity, then the wrapper closes. In multi-choice mode nothing
     * happens.
     */
    public void onChangeCityState(City item,boolean isChange){
        if (isSingleChoice()) {
            AdjustDateDestinationFragment.sCity = item;
            SearchFlightFragment.sSearchCity = item.getCnName();
            finish();
        }
    }
}
