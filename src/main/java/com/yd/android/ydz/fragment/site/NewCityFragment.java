/*
 * A paged list of cities that either loads the cities under one id or searches by keyword, and
 * reports each pick to the enclosing destination screen. The arguments set by an instantiate
 * method are read into mSearchId and mKeyword when the content view is inflated. enterAutoLoading
 * then starts loading only if one of them is set. onReloadData posts a QUERY_CITY or SEARCH_CITY
 * command on EventBus2. The reply comes back through the reflective command map to updateQueryCity
 * or updateSearchCity, which pass the page on only if it matches the current id or keyword.
 */
package com.yd.android.ydz.fragment.site;

import android.content.Context;
import android.os.Bundle;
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
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.data.City;
import com.yd.android.ydz.framework.cloudapi.result.CityListResult;
import com.yd.android.ydz.framework.constant.RequestType;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class NewCityFragment extends PagingListFragment<City> {

    private long mSearchId;
    private String mKeyword;
    private View mHeaderView;
    private TextView mTvCountry;

    /**
     * Builds the browsing variant: the header shows countryName, and isCountryId is sent along
     * with the id in each QUERY_CITY request.
     */
    public static NewCityFragment instantiate(long searchId, String countryName, boolean isCountryId,
            boolean singleChoice) {
        Bundle bundle = new Bundle();
        bundle.putLong("key_country_id", searchId);
        bundle.putString("key_country_name", countryName);
        bundle.putBoolean("key_need_header", true);
        bundle.putBoolean("key_is_country_id", isCountryId);
        bundle.putBoolean("key_single_choice", singleChoice);
        NewCityFragment fragment = new NewCityFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the keyword variant with the header hidden; no id is stored, so mSearchId reads as 0
     * and loading depends only on the keyword.
     */
    public static NewCityFragment instantiate(String keyword, boolean singleChoice) {
        Bundle bundle = new Bundle();
        bundle.putString("key_keyword", keyword);
        bundle.putBoolean("key_need_header", false);
        bundle.putBoolean("key_single_choice", singleChoice);
        NewCityFragment fragment = new NewCityFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int listViewLayoutId() {
        return R.layout.country_city_listview;
    }

    private boolean isSingleChoice() {
        return getArguments().getBoolean("key_single_choice");
    }

    /**
     * In single-choice mode a tap always reports the city as chosen. Otherwise the row's check
     * mark is flipped first and its new state is reported, which relies on the holder that
     * CityAdapter.getView stored under tag_view_holder.
     */
    @Override
    protected void onListItemClick(int position,long id, City item, View view) {
        CityViewHolder holder = (CityViewHolder) view.getTag(R.id.tag_view_holder);
        if (isSingleChoice()) {
            onChooseCity(item, true);
        } else {
            holder.toggleChecked();
            onChooseCity(item, holder.isChecked());
        }
    }

    @Override
    protected String lastPageFooterText(final int count) {
        // For example, a count of 12 gives the footer text 共有12个城市 on the last page.
        return String.format("共有%d个城市", count);
    }

    @Override
    protected DataListAdapter<City> onCreateAdapter(DragUpdateListView lv, Context context) {
        lv.setEnableDragUpdate(false);
        return new CityAdapter(context, isSingleChoice());
    }

    @Override
    protected void onContentViewInflated(View contentView) {
        super.onContentViewInflated(contentView);

        // The fields are filled here, so enterAutoLoading and onReloadData can use them once the
        // content view exists; key_need_header is treated as false when it is absent.
        Bundle bundle = getArguments();
        mSearchId = bundle.getLong("key_country_id");
        mKeyword = bundle.getString("key_keyword");
        mHeaderView = contentView.findViewById(R.id.layout_country);
        mTvCountry = (TextView) mHeaderView.findViewById(R.id.tv_country_name);
        if (bundle.getBoolean("key_need_header", false)) {
            mTvCountry.setText(bundle.getString("key_country_name"));
        } else {
            mHeaderView.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean enterAutoLoading() {
        // Loading needs a nonzero id or a nonempty keyword, so a keyword fragment created with
        // empty text stays blank until requestSearch supplies some.
        return mSearchId != 0 || !StringUtils.isEmpty(mKeyword);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Reply types are mapped to public methods by name and by parameter types, boxed Long and
     * Boolean included. Renaming updateQueryCity or updateSearchCity, or changing their
     * signatures, makes the lookup throw NoSuchMethodException.
     */
    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> commandsMap) throws NoSuchMethodException {
        super.onLoadCommandMap(commandsMap);
        commandsMap.put(RequestType.UPDATE_QUERY_CITY, ReflectUtils.getMethod(getClass(), "updateQueryCity", Long.class, Boolean.class, CityListResult.class));
        commandsMap.put(RequestType.UPDATE_SEARCH_CITY, ReflectUtils.getMethod(getClass(), "updateSearchCity", String.class, CityListResult.class));
    }

    /**
     * Replies for any keyword other than the current one are dropped, so a late reply to an
     * earlier keystroke cannot overwrite newer results.
     */
    public void updateSearchCity(String keyword,CityListResult result){
        if (StringUtils.isEqual(keyword,mKeyword)){
          updateDataList(result.getCode(),result.getInnerDataList(),result.getExtra());
        }
    }

    public void updateQueryCity(Long searchId, Boolean isRefresh, final CityListResult result) {
        if (searchId == mSearchId) {
            updateDataList(result.getCode(), result.getInnerDataList(), result.getExtra());
        }
    }

    /**
     * Looks at most two parent levels up for a receiver. A direct NewChooseDestinationFragment
     * parent is told at once. Under NewSearchCityFragment the keyboard is hidden, and the
     * grandparent is told if it is a NewChooseDestinationFragment or a WrapNewSearchCityFragment.
     * If no level matches, the choice goes nowhere.
     */
    private void onChooseCity(City item, boolean hasCity) {
        BaseFragment fragment = (BaseFragment) getParentFragment();
        if (fragment instanceof NewChooseDestinationFragment) {
            ((NewChooseDestinationFragment) fragment).onChangeCityState(item, hasCity);
            return;
        } else if (fragment instanceof NewSearchCityFragment) {
            fragment.hideInputMethod();
        }
        fragment = (BaseFragment) fragment.getParentFragment();
        if (fragment instanceof NewChooseDestinationFragment) {
            ((NewChooseDestinationFragment) fragment).onChangeCityState(item, hasCity);
            return;
        } else if (fragment instanceof WrapNewSearchCityFragment){
            ((WrapNewSearchCityFragment)fragment).onChangeCityState(item, hasCity);
            return;
        }
    }

    @Override
    protected List<City> onReloadCacheData() {
        return null;
    }

    @Override
    protected void onReloadData(final int pageNumber) {
        // A keyword takes precedence over an id, and with neither set nothing is posted;
        // pageNumber is forwarded with either request.
        if (StringUtils.isEmpty(mKeyword)) {
            if (mSearchId != 0) {
                EventBus2.getInstance().post(new CommandRequest(RequestType.QUERY_CITY,
                        mSearchId, getArguments().getBoolean("key_is_country_id"), false, pageNumber));
            }
        } else {
            EventBus2.getInstance().post(
                    new CommandRequest(RequestType.SEARCH_CITY, mKeyword, pageNumber)
            );
        }
    }

    /**
     * An empty keyword clears the list before reloading, and with mSearchId 0 that reload posts
     * nothing, so the list stays empty; a nonempty keyword reloads with the new value.
     */
    public void requestSearch(String keyword){
        this.mKeyword = keyword;
        if (StringUtils.isEmpty(mKeyword)){
            clearAndReloadData();
        }else{
            reloadData();
        }
    }

    /**
     * The check view is checkable but not clickable, so a tap reaches the list row and
     * onListItemClick toggles it. In single-choice mode the view is hidden, which turns
     * toggleChecked and the check sync in bind into no-ops.
     */
    private static final class CityViewHolder {

        private TextView nameView;
        private IconTextView checkView;

        private CityViewHolder(View view,boolean isSingleChoice) {
            nameView = (TextView) view.findViewById(R.id.tv_name);
            checkView = (IconTextView) view.findViewById(R.id.check_view);
            checkView.setCheckable(true);
            checkView.setOnClickListener(null);
            checkView.setClickable(false);
            checkView.setCheckDrawables(R.drawable.img_add_yellow, R.drawable.img_cell_check_on);
            if (isSingleChoice) {
                checkView.setVisibility(View.GONE);
            }
        }

        public boolean isChecked() {
            return checkView.isChecked();
        }

        public void toggleChecked() {
            if (checkView.getVisibility() == View.VISIBLE) {
                boolean isChecked = !checkView.isChecked();
                checkView.setChecked(isChecked);
                nameView.setSelected(isChecked);
            }
        }

        /**
         * The check mark is set again from NewChooseDestinationFragment.hasCity on every bind,
         * because a recycled row would otherwise keep the state of the city it showed before.
         */
        public void bind(City item) {
            checkView.setTag(R.id.tag_view_holder, this);
            nameView.setText(item.getCnName());
            if (checkView.getVisibility() == View.VISIBLE) {
                boolean hasCity = NewChooseDestinationFragment.hasCity(item);
                checkView.setChecked(hasCity);
                nameView.setSelected(hasCity);
            }
        }
    }

    private static final class CityAdapter extends DataListAdapter2<City> {

        private boolean singleChoice;

        public CityAdapter(Context context, boolean singleChoice) {
            super(context);
            this.singleChoice = singleChoice;
        }

        @Override
        public long getItemId(int position) {
            return getItem(position).getId();
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            CityViewHolder holder;
            // Only a newly inflated row gets a holder; a recycled row reuses the one stored under
            // tag_view_holder, which onListItemClick also reads.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_city_choose, viewGroup, false);
                holder = new CityViewHolder(view,singleChoice);
                view.setTag(R.id.tag_view_holder, holder);
            }
            holder = (CityViewHolder) view.getTag(R.id.tag_view_holder);
            holder.bind(getItem(position));
            return view;

        }
    }
}
