/*
 * Runs the destination picker: an overseas/domestic pager, a search box in the action bar, and a
 * horizontal strip of chosen cities. The selection is the static sCityList. It is seeded in
 * onCreate from a comma-separated address, read by CityFragment rows through hasCity, and changed
 * by onChangeCityState. On save, its names are joined back into a string that is written to static
 * fields of three other fragments. Country pages and search results are pushed onto the child back
 * stack, and onBackPressed pops them before leaving. In single choice the strip and the save
 * action are hidden, and choosing a city saves and finishes at once.
 */
package com.yd.android.ydz.fragment.site;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.yd.android.common.util.StringUtils;
import com.yd.android.common.widget.IconTextView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DestinationAdapter;
import com.yd.android.ydz.fragment.account.UserRegisterInfoFragment;
import com.yd.android.ydz.fragment.group.EditGroupInfoFragment;
import com.yd.android.ydz.fragment.user.UserinfoFragment;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.base.BinderPagerAdapter;
import com.yd.android.ydz.framework.base.SlidingPagerFragment;
import com.yd.android.ydz.framework.cloudapi.data.City;
import com.yd.android.ydz.framework.cloudapi.data.Country;
import com.yd.android.ydz.framework.component.ActionBarController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CountryCityFragment extends ActionBarFragment {

    /**
     * Static, so every instance and every CityFragment row reads the same selection; onCreate
     * clears it each time a picker is created.
     */
    private static ArrayList<City> sCityList = new ArrayList<>();

    public static final int CHINA_ID = 44;
    private String mAddress;
    private RecyclerView mRecyclerView;

    private View mSearchInputLayout;
    private EditText mInputEditText;
    private IconTextView mClearImageView;
    private CityFragment mResultFragment;

    private DestinationAdapter mAdapter;
    private ActionBarController.ActionItem mActionSave;

    /**
     * A city matches by the same object or by equal Chinese name, because cities seeded from the
     * address string carry only a name. The passed city's name must be non-null.
     */
    public static boolean hasCity(City city) {
        for (City listed : sCityList) {
            if (listed == city) {
                return true;
            }
            if (city.getCnName().equals(listed.getCnName())) {
                return true;
            }
        }
        return false;
    }

    public static CountryCityFragment instantiate(String address, boolean singleChoice) {
        Bundle bundle = new Bundle();
        bundle.putString("key_address", address);
        bundle.putBoolean("key_single_choice", singleChoice);
        CountryCityFragment fragment = new CountryCityFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The country's cities are stacked over the pager in the same container, with a back stack
     * entry so Back returns to the pager.
     */
    public void gotoCountry(Country country) {
        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.layout_choose,
                        CityFragment.instantiate(country.getId(), country.getCnName(), true,
                                isSingleChoice())).addToBackStack(null).commitAllowingStateLoss();
    }

    // ---------------------------------------------------------------------------------------------
    // ActionBarFragment

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        // The save action is added in every mode but hidden in single choice, where
        // onChangeCityState fires it directly.
        mActionSave = addTextAction(R.string.action_save);
        if (isSingleChoice()) {
            mActionSave.hide();
        }
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem action) {
        super.onActionClick(action);
        if (action == mActionSave) {
            chooseEventComplete();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Any selection left over from an earlier picker is discarded before seeding.
        sCityList.clear();
        mAddress = bundle.getString("key_address");
        if (mAddress != null) {
            // For example, "Paris,,Rome" gives two name-only cities, because empty pieces are
            // skipped.
            String[] addressArray = mAddress.split(",");
            for (String name : addressArray) {
                if (!StringUtils.isEmpty(name)) {
                    City city = new City();
                    city.setCnName(name);
                    sCityList.add(city);
                }
            }
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        setTitle(R.string.title_choose_destination);
        return inflater.inflate(R.layout.fragment_choose_destination, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        ActionBarController ctr = getActionBarController();
        mSearchInputLayout = ctr.getSearchInputLayout();
        // The search input belongs to the action bar, not to this fragment's layout.
        ctr.showSearch();

        mInputEditText = (EditText) mSearchInputLayout
                .findViewById(R.id.edittext_search_input);
        mInputEditText.setHint(R.string.hint_search_destination);
        mClearImageView = (IconTextView) mSearchInputLayout
                .findViewById(R.id.imageview_search_clear);
        mClearImageView.setImageResource(R.drawable.img_search_clear);
        mClearImageView.setVisibility(View.GONE);
        mClearImageView.setOnClickListener(mOnClickListener);

        mInputEditText.addTextChangedListener(mTextWatcher);
        mInputEditText.setOnEditorActionListener(mOnEditorActionListener);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list_cities);

        // The chosen-city strip scrolls horizontally.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        InnerCountryCityFragment fragment = new InnerCountryCityFragment();
        // The inner pager receives the same arguments, so its domestic page can read
        // key_single_choice.
        fragment.setArguments(getArguments());
        getChildFragmentManager().beginTransaction().replace(R.id.layout_choose, fragment)
                .commitAllowingStateLoss();

        if (isSingleChoice()) {
            mRecyclerView.setVisibility(View.GONE);
        } else {

            // The same click listener serves both the clear button and the strip items; onClick
            // tells them apart by id and tag.
            mAdapter = new DestinationAdapter(mOnClickListener);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setCities(sCityList);
        }
    }

    // ---------------------------------------------------------------------------------------------
    private void jumpToHomepage() {
        // This only acts while a search result is open: the reference is dropped and onBackPressed
        // pops the result off the child stack.
        if (mResultFragment != null) {
            mResultFragment = null;
            onBackPressed();
        }
    }

    private void searchCity(String key) {
        if (!StringUtils.isEmpty(key)) {
            // While a result fragment is open, it is reused with the new keyword rather than
            // stacking another.
            if (mResultFragment != null) {
                mResultFragment.requestSearch(key);
            } else {
                FragmentManager fm = getChildFragmentManager();
                mResultFragment = CityFragment.instantiate(key, isSingleChoice());
                fm.beginTransaction().add(R.id.layout_choose, mResultFragment).addToBackStack(null)
                        .commitAllowingStateLoss();
            }
        }
    }

    private void chooseEventComplete() {
        // For example, selected Paris and Rome give "Paris,Rome", the same format onCreate splits.
        StringBuilder builder = new StringBuilder();
        for (City city : sCityList) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(city.getCnName());
        }
        mAddress = builder.toString();

        EditGroupInfoFragment.sAddres = mAddress;
        UserRegisterInfoFragment.sAddres = mAddress;
        UserinfoFragment.sAddres = mAddress;
    }

    private boolean isSingleChoice() {
        return getArguments().getBoolean("key_single_choice");
    }

    public void onChangeCityState(City city, boolean chosen) {
        // Single choice replaces the selection with this city and fires the save action, which
        // stores the address and finishes.
        if (isSingleChoice()) {
            sCityList.clear();
            sCityList.add(city);
            onActionClick(mActionSave);

        } else {
            if (!chosen) {
                // The scan runs from the end and removes only the first match, found by identity
                // or by name; nothing is removed if no match exists.
                for (int k = sCityList.size() - 1; k >= 0; k--) {
                    City item = sCityList.get(k);
                    if (item == city) {
                        sCityList.remove(k);
                        break;
                    } else if (item.getCnName().equals(city.getCnName())) {
                        sCityList.remove(k);
                        break;
                    }
                }
            } else {
                // Adding doesn't check for duplicates; CityFragment reports true only after a
                // row's tick turns on.
                sCityList.add(city);
            }
            mAdapter.setCities(sCityList);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // overrided method

    @Override
    protected void onBackPressed() {
        // The search result is forgotten on any back press, so the next search creates a new
        // result fragment.
        mResultFragment = null;
        FragmentManager fm = getChildFragmentManager();
        int count = fm.getBackStackEntryCount();
        if (count > 0) {
            // popBackStack is asynchronous, so the fragment list read next may still include the
            // popped fragment.
            fm.popBackStack();
            List<Fragment> fragments = fm.getFragments();
            if (fragments != null && fragments.size() > 0) {
                Fragment fragment = fragments.get(0);
                // Page 1 of the pager is the domestic CityFragment built second in
                // onBuildFragmentBinderList; re-binding it refreshes ticks changed on the popped
                // page.
                if (fragment instanceof InnerCountryCityFragment) {
                    ((CityFragment) ((InnerCountryCityFragment) fragment).getFragment(1))
                            .notifyDataSetChanged();
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    // ---------------------------------------------------------------------------------------------
    // listener
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (StringUtils.isEmpty(s.toString())) {
                mClearImageView.setVisibility(View.GONE);
                jumpToHomepage();
            } else {
                mClearImageView.setVisibility(View.VISIBLE);
                searchCity(s.toString());
            }
        }
    };

    private TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean result = false;
            if (actionId == 3
                    || actionId == EditorInfo.IME_ACTION_GO
                    || actionId == EditorInfo.IME_NULL
                    || actionId == EditorInfo.IME_ACTION_SEND) {

                hideInputMethod();
                searchCity(mInputEditText.getText().toString());
                result = true;
            }
            return result;
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.imageview_search_clear) {
                // Clearing the text triggers onTextChanged with an empty string, which hides the
                // button and leaves the search result.
                mInputEditText.setText("");
                showInputMethod(mInputEditText);
            } else {
                Object object = v.getTag(R.id.tag_view_holder);
                // Only strip items carry a DestinationHolder tag. Tapping one removes that city
                // and then refreshes every visible city list so its tick clears.
                if (object instanceof DestinationAdapter.DestinationHolder) {
                    DestinationAdapter.DestinationHolder holder = (DestinationAdapter.DestinationHolder) object;
                    onChangeCityState(holder.getCity(), false);

                    FragmentManager fm = getChildFragmentManager();
                    List<Fragment> fragments = fm.getFragments();
                    if (fragments != null && !fragments.isEmpty()) {
                        Fragment fragment;
                        Iterator<Fragment> itor = fragments.iterator();
                        while (itor.hasNext()) {
                            fragment = itor.next();
                            if (fragment instanceof InnerCountryCityFragment) {
                                ((CityFragment) ((InnerCountryCityFragment) fragment)
                                        .getFragment(1)).notifyDataSetChanged();
                            } else if (fragment instanceof CityFragment) {
                                ((CityFragment) fragment).notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Pager with two pages: overseas countries at index 0 and the domestic city list for CHINA_ID
     * at index 1. onBackPressed and the strip click rely on that order.
     */
    public static class InnerCountryCityFragment extends SlidingPagerFragment {

        @Override
        protected void onBuildFragmentBinderList(
                List<BinderPagerAdapter.FragmentBinder> binderList) {
            binderList
                    .add(new BinderPagerAdapter.FragmentBinder(0L, R.string.overseas, 0, new CountryFragment()));

            binderList
                    .add(new BinderPagerAdapter.FragmentBinder(0L, R.string.internal, 0,
                            CityFragment.instantiate(CHINA_ID, null, false, getArguments()
                                    .getBoolean("key_single_choice"))));
        }
    }

}
