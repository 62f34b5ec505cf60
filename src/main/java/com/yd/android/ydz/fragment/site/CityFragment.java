/*
 * Lists cities page by page, either for one country id or for a search keyword, and lets the user
 * mark them. Pages are requested by posting a CommandRequest on EventBus2, and replies come back
 * through the methods registered in onLoadCommandMap, which drop replies for any other id or
 * keyword. Each row's tick is read from CountryCityFragment's static selection list when it is
 * bound. Taps are reported to the CountryCityFragment that is this fragment's parent or
 * grandparent, and that fragment updates the list.
 */
package com.yd.android.ydz.fragment.site;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.widget.IconTextView;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.adapter.DataListAdapter2;
import com.yd.android.ydz.fragment.base.PagingListFragment;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.data.City;
import com.yd.android.ydz.framework.cloudapi.result.CityListResult;
import com.yd.android.ydz.framework.constant.RequestType;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class CityFragment extends PagingListFragment<City> {

    private TextView mTvCountry;
    private View mHeaderView;
    private String mKeyword;
    private long mCountryId;

    /**
     * Country mode: no keyword is stored, so onReloadData takes the QUERY_CITY branch; needHeader
     * decides whether the country-name header is shown.
     */
    public static CityFragment instantiate(long countryId, String countryName,
            boolean needHeader, boolean singleChoice) {
        Bundle bundle = new Bundle();
        bundle.putLong("key_country_id", countryId);
        bundle.putString("key_country_name", countryName);
        bundle.putBoolean("key_need_header", needHeader);
        bundle.putBoolean("key_single_choice", singleChoice);
        CityFragment fragment = new CityFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Keyword mode: no country id is stored, so mCountryId reads as 0 from getLong's default, and
     * the header is always hidden.
     */
    public static CityFragment instantiate(String keyword, boolean singleChoice) {
        Bundle bundle = new Bundle();
        bundle.putString("key_keyword", keyword);
        bundle.putBoolean("key_need_header", false);
        bundle.putBoolean("key_single_choice", singleChoice);
        CityFragment fragment = new CityFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private boolean isSingleChoice() {
        return getArguments().getBoolean("key_single_choice");
    }

    /**
     * As a search or country page, this fragment is added straight into CountryCityFragment's
     * child manager, so the parent matches; as the domestic page of InnerCountryCityFragment, the
     * parent is the pager and the grandparent matches. Under any other parent the tap is ignored.
     */
    private void onChooseCity(City city, boolean chosen) {
        Fragment fragment = getParentFragment();
        if (fragment instanceof CountryCityFragment) {
            ((CountryCityFragment) fragment).onChangeCityState(city, chosen);
        } else if (fragment != null) {
            Fragment grandParentFragment = fragment.getParentFragment();
            if (grandParentFragment instanceof CountryCityFragment) {
                ((CountryCityFragment) grandParentFragment).onChangeCityState(city, chosen);
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // PagingListFragment

    @Override
    protected int listViewLayoutId() {
        return R.layout.country_city_listview;
    }

    @Override
    protected void onListItemClick(int position, long id, City data, View view) {
        // The holder was stored on the row under tag_view_holder by CityChooseAdapter.getView.
        CityViewHolder viewHolder = (CityViewHolder) view.getTag(R.id.tag_view_holder);
        // Single choice always reports the city as chosen, and the parent saves at once; the
        // hidden tick is never toggled.
        if (isSingleChoice()) {
            onChooseCity(data, true);
        } else {
            // Toggling first means the reported state is the new one, for example an unticked row
            // reports true.
            viewHolder.toggleChecked();
            onChooseCity(data, viewHolder.isChecked());
        }
    }

    @Override
    protected String lastPageFooterText(int totalCount) {
        // For example, 12 cities give "共有12个城市".
        return String.format("共有%d个城市", totalCount);
    }

    @Override
    protected DataListAdapter<City> onCreateAdapter(DragUpdateListView listView, Context context) {
        // This list doesn't refresh on drag; the list is reloaded only through reloadData.
        listView.setEnableDragUpdate(false);
        return new CityChooseAdapter(context, isSingleChoice());
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        Bundle bundle = getArguments();
        mCountryId = bundle.getLong("key_country_id");
        mKeyword = bundle.getString("key_keyword");
        mHeaderView = rootView.findViewById(R.id.layout_country);
        mTvCountry = (TextView) mHeaderView.findViewById(R.id.tv_country_name);
        // When the header is not wanted, it is removed from layout with GONE instead of being left
        // blank.
        if (bundle.getBoolean("key_need_header", false)) {
            mTvCountry.setText(bundle.getString("key_country_name"));
        } else {
            mHeaderView.setVisibility(View.GONE);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // EventBus
    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> map) throws NoSuchMethodException {
        super.onLoadCommandMap(map);

        // Responses are dispatched by reflection, so these method names and parameter types must
        // match the public methods below exactly, or findMethod throws NoSuchMethodException.
        map.put(RequestType.UPDATE_QUERY_CITY,
                ReflectUtils.findMethod(getClass(), "updateQueryCity", Long.class, Boolean.class,
                        CityListResult.class));

        map.put(RequestType.UPDATE_SEARCH_CITY,
                ReflectUtils.findMethod(getClass(), "updateSearchCity", String.class, CityListResult.class));
    }

    public void updateSearchCity(String keyword, CityListResult result) {
        // Only the reply for the current keyword is applied; replies to earlier keywords typed in
        // the search box are dropped.
        if (StringUtils.isEqual(keyword, mKeyword)) {
            updateDataList(result.getCode(), result.getInnerDataList(), result.getExtra());
        }
    }

    public void updateQueryCity(Long queryCountryId, Boolean queryInterior,
            CityListResult result) {
        // The Long unboxes and is compared by value with this fragment's country id, so replies
        // meant for other CityFragment instances are ignored.
        if (queryCountryId == mCountryId) {
            updateDataList(result.getCode(), result.getInnerDataList(), result.getExtra());
        }
    }

    @Override
    protected void onReloadData(int pageNumber) {
        getArguments().getString("key_country_name");
        // An empty or null keyword selects country mode; any text selects search mode.
        if (StringUtils.isEmpty(mKeyword)) {
            EventBus2.getInstance()
                    .post(new CommandRequest(RequestType.QUERY_CITY, mCountryId, true, false,
                             pageNumber));
        } else {
            EventBus2.getInstance()
                    .post(new CommandRequest(RequestType.SEARCH_CITY, mKeyword, pageNumber));
        }
    }

    @Override
    protected List<City> onReloadCacheData() {
        // No cached list is offered, so the first page always comes from a request.
        return null;
    }

    // ---------------------------------------------------------------------------------------------
    public void requestSearch(String keyword) {
        // The keyword is set before reloadData so that onReloadData posts SEARCH_CITY with it and
        // updateSearchCity accepts only its reply.
        mKeyword = keyword;
        reloadData();
    }

    // ---------------------------------------------------------------------------------------------
    // inner class

    private static final class CityViewHolder {
        private TextView nameView;
        private IconTextView checkView;

        /**
         * The tick is made non-clickable with no listener, so a tap on it falls through to the row
         * and onListItemClick. In single choice it is hidden, which also disables toggleChecked
         * and the tick in bindCity.
         */
        private CityViewHolder(View view, boolean singleChoice) {
            nameView = (TextView) view.findViewById(R.id.tv_name);
            checkView = (IconTextView) view.findViewById(R.id.check_view);
            checkView.setCheckable(true);
            checkView.setOnClickListener(null);
            checkView.setClickable(false);
            checkView.setCheckDrawables(R.drawable.img_tick_gray, R.drawable.img_tick_green);
            if (singleChoice) {
                checkView.setVisibility(View.GONE);
            }
        }

        public boolean isChecked() {
            return checkView.isChecked();
        }

        /**
         * Only a visible tick is flipped, so this does nothing in single-choice rows.
         */
        public void toggleChecked() {
            if (checkView.getVisibility() == View.VISIBLE) {
                checkView.setChecked(!checkView.isChecked());
            }
        }

        public void bindCity(City city) {
            // The holder is also tagged on the tick view, under the same key as the row.
            checkView.setTag(R.id.tag_view_holder, this);
            nameView.setText(city.getCnName());
            if (checkView.getVisibility() == View.VISIBLE) {
                // The tick is reset from the shared selection on every bind, so recycled rows and
                // rows refreshed by notifyDataSetChanged show the current selection.
                checkView.setChecked(CountryCityFragment.hasCity(city));
            }
        }
    }

    private static final class CityChooseAdapter extends DataListAdapter2<City> {
        private boolean singleChoice;

        public CityChooseAdapter(Context context, boolean singleChoice) {
            super(context);
            this.singleChoice = singleChoice;
        }

        @Override
        public long getItemId(int position) {
            // The row id is the city id, not the position.
            return getItem(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflation and holder creation run only for a fresh row; recycled rows reuse the
            // holder kept in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.city_choose, parent, false);
                convertView.setTag(R.id.tag_view_holder, new CityViewHolder(convertView,
                        singleChoice));
            }

            CityViewHolder viewHolder = (CityViewHolder) convertView
                    .getTag(R.id.tag_view_holder);
            City city = getItem(position);
            viewHolder.bindCity(city);

            return convertView;
        }
    }

}
