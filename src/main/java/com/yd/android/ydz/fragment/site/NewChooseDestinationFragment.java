/*
 * Lets the user pick destination cities or a single theme tag for a trip, showing hot foreign or
 * domestic destinations or hot tags in a grid and the current picks in a horizontal bottom list.
 * Picked cities live in the static sCityList, which is shared with every instance and read through
 * hasCity; picked themes live in mThemeList, and switching tabs while the other kind is picked
 * asks before clearing it. onLoadFinished fetches hot data, including tags only for
 * ACTION_CUSTOMIZATION, and flushBtnGridView fills the grid for the current tab. The next button
 * either returns the picks by writing static fields of the calling screens in finish, or opens a
 * travel-date screen chosen by the user's geek flag, fetching the user first when the session has
 * none.
 */
package com.yd.android.ydz.fragment.site;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.TaskScheduler;
import com.yd.android.common.dialog.MessageDialog;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ListUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DestinationAdapter;
import com.yd.android.ydz.adapter.HotTagAdapter;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.find.PublishV2Fragment;
import com.yd.android.ydz.fragment.find.PublishYueFragment;
import com.yd.android.ydz.fragment.group.NewChooseTravelDateFragment;
import com.yd.android.ydz.fragment.journey.EditGeekJourneyDateFragment;
import com.yd.android.ydz.fragment.newplan.CreateIssueFragment;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.base.Refreshable;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;
import com.yd.android.ydz.framework.cloudapi.data.City;
import com.yd.android.ydz.framework.cloudapi.data.HotDestination;
import com.yd.android.ydz.framework.cloudapi.data.HotTag;
import com.yd.android.ydz.framework.cloudapi.data.IIdNamePic;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.result.HotDestinationResult;
import com.yd.android.ydz.framework.cloudapi.result.HotTagListResult;
import com.yd.android.ydz.framework.cloudapi.result.UserResult;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

import java.util.ArrayList;
import java.util.List;

public class NewChooseDestinationFragment extends ActionBarFragment implements Refreshable {

    /**
     * Tab values held in mUiType; flushBtnGridView maps each one to the list the grid shows.
     */
    private static final int UI_TYPE_EXTERNAL = 0;

    private static final int UI_TYPE_DOMESTIC = 1;

    private static final int UI_TYPE_THEME = 2;

    /**
     * Bundle key for the action int; a missing key reads as 0, which matches neither action
     * constant and so leads to the travel-date path in dealToNextStep.
     */
    private static final String KEY_ACTION = "key_action";

    public static final int ACTION_CUSTOMIZATION = 1;

    private static final String KEY_CITY_LIST = "key_city_list";

    private static final String KEY_TAG_LIST = "key_tag_list";

    public static final int ACTION_PUBLISH_YUE = 2;

    /**
     * Starts on the foreign tab, so the grid opens on mExternalList.
     */
    private int mUiType = UI_TYPE_EXTERNAL;

    /**
     * Null until hot data arrives; HotItemAdapter shows an empty grid for null.
     */
    private List<HotDestination> mDomesticList;

    private View mExternalView;

    private View mDomesticView;

    private View mThemeView;

    private RecyclerView mRecyclerView;

    private GridView mGridView;

    private HotItemAdapter mGridHotAdapter;

    /**
     * Shared by the three tabs, the next button and the search entry, and also passed to both
     * bottom adapters, so taps on picked cities or themes arrive here and are told apart by the
     * holder stored under tag_view_holder.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int id = v.getId();
            if (id == R.id.tv_external) {
                switchToUiType(UI_TYPE_EXTERNAL);
            } else if (id == R.id.tv_domestic) {
                switchToUiType(UI_TYPE_DOMESTIC);
            } else if (id == R.id.tv_theme) {
                switchToUiType(UI_TYPE_THEME);
            } else if (id == R.id.iv_next) {
                dealToNextStep();
            } else if (id == R.id.view_to_search) {
                // Search opens as a child fragment on the back stack, so onBackPressed pops it
                // before the screen itself closes.
                NewSearchCityFragment fragment = NewSearchCityFragment.instantiate(null, false);
                getChildFragmentManager().beginTransaction().add(R.id.layout_for_sub, fragment).addToBackStack(null).commitAllowingStateLoss();
            } else {
                Object object = v.getTag(R.id.tag_view_holder);
                if (object instanceof DestinationAdapter.DestinationHolder) {
                    DestinationAdapter.DestinationHolder holder = (DestinationAdapter.DestinationHolder) object;
                    // false means remove; the tapped city is dropped from sCityList and the bottom
                    // list is rebuilt.
                    onChangeCityState(holder.getCity(), false);
                    // Open city or search child fragments are told their data changed, so they
                    // redraw after the removal.
                    List<Fragment> fragmentList = getChildFragmentManager().getFragments();
                    if (fragmentList != null && !fragmentList.isEmpty()) {
                        for (Fragment fragment : fragmentList) {
                            if (fragment instanceof NewCityFragment) {
                                ((NewCityFragment) fragment).notifyDataSetChanged();
                            } else if (fragment instanceof NewSearchCityFragment) {
                                ((NewSearchCityFragment) fragment).notifyDataSetChanged();
                            }
                        }
                    }
                } else if (object instanceof HotTagAdapter.HotTagHolder) {
                    HotTag hotTag = ((HotTagAdapter.HotTagHolder) object).getTag();
                    // Tapping a picked theme removes it; the bottom bar is hidden once none
                    // remain, and the grid is refreshed as well.
                    mThemeList.remove(hotTag);
                    mChoosedThemeAdapter.notifyDataSetChanged();
                    mLayoutChoose.setVisibility(mThemeList.isEmpty() ? View.GONE : View.VISIBLE);
                    mGridHotAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    private List<HotDestination> mExternalList;

    private View mViewThemeDescription;

    private View mLayoutChoose;

    private List<HotTag> mHotTagList;

    private int mAction;

    /**
     * Static, so the picks outlive a single instance and can be read through the static hasCity;
     * onCreate empties it for each new instance.
     */
    private static ArrayList<City> sCityList = new ArrayList<>();

    private HotTagAdapter mChoosedThemeAdapter;

    /**
     * Holds one grid cell's views and its bound item; it is stored on the cell under
     * tag_view_holder so getView can reuse it and onGridItemClick can recover the item.
     */
    private static final class ItemViewHolder {

        private ImageView picView;

        private TextView nameView;

        private ImageView flagView;

        private View itemView;

        private IIdNamePic item;

        public ItemViewHolder(View itemView) {
            this.itemView = itemView;
            picView = (ImageView) this.itemView.findViewById(R.id.iv_pic);
            nameView = (TextView) this.itemView.findViewById(R.id.tv_name);
            flagView = (ImageView) this.itemView.findViewById(R.id.iv_flag);
            // The flag image is hidden for every cell.
            flagView.setVisibility(View.GONE);
        }

        public void bind(IIdNamePic item) {
            this.item = item;
            nameView.setText(item.itemName());
            // Square image a third of the screen wide, e.g. a 1080 px screen loads 360 x 360.
            int pxSize = DisplayUtils.getScreenWidth() / 3;
            ImageCacheUtils.showImage(picView, item.itemPicUrl(), pxSize, pxSize, R.drawable.ic_picture_loading);
        }
    }

    /**
     * The action is always stored, but each list only when non-empty, so an empty list argument
     * behaves the same as null in onCreateContentView.
     */
    public static NewChooseDestinationFragment instantiate(int action, ArrayList<City> cityList, ArrayList<HotTag> themeList) {

        NewChooseDestinationFragment fragment = new NewChooseDestinationFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ACTION, action);
        if (ListUtils.isNotEmpty(cityList)) {
            bundle.putSerializable(KEY_CITY_LIST, cityList);
        }

        if (ListUtils.isNotEmpty(themeList)) {
            bundle.putSerializable(KEY_TAG_LIST, themeList);
        }

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Cities and themes exclude each other: with 2 cities picked, tapping the theme tab shows a
     * dialog whose confirm callback clears them and switches. Only that callback changes mUiType,
     * so otherwise the tab stays as it was. Moving between the foreign and domestic tabs keeps the
     * cities and asks nothing.
     */
    private void switchToUiType(int uiType) {
        if (uiType == UI_TYPE_THEME && !sCityList.isEmpty()) {
            MessageDialog dialog = new MessageDialog(getActivity(), "选择主题时, 目的地将被删除, 您要继续吗?", messageDialog -> clearCitiesAndSwitch(uiType, messageDialog), null);
            dialog.show();
        } else if (uiType != UI_TYPE_THEME && !mThemeList.isEmpty()) {
            MessageDialog dialog = new MessageDialog(getActivity(), "选择目的地时, 主题将被删除, 您要继续吗?", messageDialog -> clearThemesAndSwitch(uiType, messageDialog), null);
            dialog.show();
        } else {
            mUiType = uiType;
            flushBtnGridView();
        }
    }

    /**
     * Confirm path for the theme tab: empties sCityList, refreshes the bottom list, hides the bar
     * and then redraws the tabs and grid.
     */
    final void clearCitiesAndSwitch(int uiType, MessageDialog messageDialog) {
        sCityList.clear();
        mChoosedCityAdapter.setCities(sCityList);
        mLayoutChoose.setVisibility(sCityList.isEmpty() ? View.GONE : View.VISIBLE);
        mUiType = uiType;
        flushBtnGridView();
    }

    /**
     * Confirm path for a city tab: empties the themes, passes the empty list to the theme adapter,
     * hides the bar and redraws.
     */
    final void clearThemesAndSwitch(int uiType, MessageDialog messageDialog) {
        mThemeList.clear();
        mChoosedThemeAdapter.addAll(mThemeList);
        mLayoutChoose.setVisibility(mThemeList.isEmpty() ? View.GONE : View.VISIBLE);
        mUiType = uiType;
        flushBtnGridView();
    }

    /**
     * Hands the picks back by assigning the lists themselves, not copies, to static fields of the
     * screen that asked, so later changes to sCityList or mThemeList are visible through those
     * fields.
     */
    @Override
    public void finish() {
        if (mAction == ACTION_CUSTOMIZATION) {
            CreateIssueFragment.sThemeList = mThemeList;
            CreateIssueFragment.sCityList = sCityList;
        } else if (mAction == ACTION_PUBLISH_YUE) {
            PublishYueFragment.sCityList = sCityList;
            PublishV2Fragment.sCityList = sCityList;
        }
        super.finish();
    }

    /**
     * Both known actions simply close and return data through finish; any other action goes on to
     * a date screen with the picked cities. With no cached user it fetches one, and
     * handleUserResult saves it and calls this method again, so the second pass finds a user.
     */
    private void dealToNextStep() {
        if (mAction == ACTION_CUSTOMIZATION) {
            finish();
        } else if (mAction == ACTION_PUBLISH_YUE) {
            finish();
        } else {
            User user = UserSession.getCurrentUser();
            if (user != null) {
                if (user.isGeekUser()) {
                    launchFragment(EditGeekJourneyDateFragment.instantiate(sCityList));
                } else {
                    launchFragment(NewChooseTravelDateFragment.instantiate(sCityList));
                }
            } else {
                DataFetcher.fetchInto(this, NewChooseDestinationFragment::fetchUserResult, this::handleUserResult);
            }
        }
    }

    /**
     * Fetch step given to DataFetcher.fetchInto; it asks for member info for the session's user
     * id, and its result goes to handleUserResult.
     */
    static UserResult fetchUserResult() {
        return UserApi.memberInfo(UserSession.getSession().getUserId()).execute();
    }

    final void handleUserResult(UserResult result) {
        // Success needs a non-null result, a success flag and data; anything else shows a toast
        // and goes to ActivityHelper instead of retrying.
        if (result != null && result.isSuccess() && result.getData() != null) {
            UserSession.saveUser(result.getData());
            dealToNextStep();
        } else {
            ToastUtils.showText(getActivity(), "无法取得用户信息，请稍后重试");
            ActivityHelper.handleBaseResult(getActivity(), result);
        }
    }

    /**
     * Static membership test on the shared list, so it depends on City's equals.
     */
    public static boolean hasCity(City city) {
        return sCityList.contains(city);
    }

    /**
     * The grid path keeps at most one theme because addThemeToChoosed clears before adding;
     * arguments can seed several.
     */
    private ArrayList<HotTag> mThemeList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Empties the static list so a new instance does not start with the previous screen's
        // cities; onCreateContentView then adds any cities from the arguments.
        sCityList.clear();
    }

    /**
     * true adds and false removes. Adding does not check for duplicates, and ArrayList.remove
     * drops only the first equal entry, so a city added twice needs two removals.
     */
    public void onChangeCityState(City city, boolean isInnerCall) {
        if (isInnerCall) {
            sCityList.add(city);
        } else {
            sCityList.remove(city);
        }
        flushBottomCityListView();
    }

    private void flushBottomCityListView() {
        // Puts the city adapter back if the theme adapter was last attached to the shared
        // RecyclerView.
        if (mRecyclerView.getAdapter() != mChoosedCityAdapter) {
            mRecyclerView.setAdapter(mChoosedCityAdapter);
        }
        mChoosedCityAdapter.setCities(sCityList);
        mLayoutChoose.setVisibility(sCityList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs the views from onCreateContentView. Cities from the arguments take priority;
        // themes are shown only when no cities came in.
        if (ListUtils.isNotEmpty(sCityList)) {
            flushBottomCityListView();
        } else if (ListUtils.isNotEmpty(mThemeList)) {
            flushBottomThemeListView();
            // sCityList is empty on this branch, so the switch happens without a dialog.
            switchToUiType(UI_TYPE_THEME);
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.title_choose_destination);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mAction = bundle.getInt(KEY_ACTION);
            @SuppressWarnings("unchecked")
            ArrayList<City> cityList = (ArrayList<City>) bundle.getSerializable(KEY_CITY_LIST);
            if (cityList != null) {
                // Appended to the static list that onCreate has just emptied.
                sCityList.addAll(cityList);
            }

            @SuppressWarnings("unchecked")
            ArrayList<HotTag> hotTags = (ArrayList<HotTag>) bundle.getSerializable(KEY_TAG_LIST);
            if (hotTags != null) {
                mThemeList.addAll(hotTags);
            }
        }

        View rootView = inflater.inflate(R.layout.fragment_new_choose_destination, container, false);

        mGridView = (GridView) rootView.findViewById(R.id.gridview);

        mViewThemeDescription = rootView.findViewById(R.id.tv_theme_custom_description);
        // Made visible only on the theme tab by flushBtnGridView.
        mViewThemeDescription.setVisibility(View.GONE);
        mLayoutChoose = rootView.findViewById(R.id.layout_choose);
        mLayoutChoose.setVisibility(View.GONE);

        mGridHotAdapter = new HotItemAdapter(inflater.getContext());
        mGridView.setAdapter(mGridHotAdapter);

        mExternalView = rootView.findViewById(R.id.tv_external);
        mExternalView.setOnClickListener(mOnClickListener);
        mDomesticView = rootView.findViewById(R.id.tv_domestic);
        mDomesticView.setOnClickListener(mOnClickListener);
        mThemeView = rootView.findViewById(R.id.tv_theme);
        mThemeView.setOnClickListener(mOnClickListener);

        // The theme tab and its divider exist only for ACTION_CUSTOMIZATION, so the other actions
        // can only pick cities.
        if (mAction != ACTION_CUSTOMIZATION) {
            rootView.findViewById(R.id.divider_left_theme).setVisibility(View.GONE);
            mThemeView.setVisibility(View.GONE);
        }

        // First call runs before any data arrives, so the lists are still null and the grid starts
        // empty.
        flushBtnGridView();

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.list_cities);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(manager);

        rootView.findViewById(R.id.iv_next).setOnClickListener(mOnClickListener);
        rootView.findViewById(R.id.view_to_search).setOnClickListener(mOnClickListener);

        mChoosedCityAdapter = new DestinationAdapter(mOnClickListener);
        mChoosedCityAdapter.setCities(sCityList);
        mRecyclerView.setAdapter(mChoosedCityAdapter);

        // Created here but attached to the RecyclerView only by flushBottomThemeListView.
        mChoosedThemeAdapter = new HotTagAdapter(mOnClickListener);

        mGridView.setOnItemClickListener(this::onGridItemClick);

        return rootView;
    }

    /**
     * On a city tab it opens the tapped area's city list as a child fragment, passing its id, its
     * name and whether it is foreign. On the theme tab the grid holds mHotTagList, so the item is
     * cast to HotTag and becomes the only theme.
     */
    final void onGridItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object tag = view.getTag(R.id.tag_view_holder);
        ItemViewHolder viewHolder = (ItemViewHolder) tag;
        IIdNamePic item = viewHolder.item;
        if (mUiType != UI_TYPE_THEME) {
            NewCityFragment fragment = NewCityFragment.instantiate(item.itemId(), item.itemName(), mUiType == UI_TYPE_EXTERNAL, false);
            getChildFragmentManager().beginTransaction().add(R.id.layout_for_sub, fragment).addToBackStack(null).commitAllowingStateLoss();
        } else {
            addThemeToChoosed((HotTag) item);
        }
    }

    private void addThemeToChoosed(HotTag item) {
        // Picking a theme empties the cities and replaces any earlier theme, leaving one.
        sCityList.clear();
        mThemeList.clear();
        mThemeList.add(item);
        flushBottomThemeListView();
    }

    private void flushBottomThemeListView() {
        if (mRecyclerView.getAdapter() != mChoosedThemeAdapter) {
            mRecyclerView.setAdapter(mChoosedThemeAdapter);
        }
        mChoosedThemeAdapter.addAll(mThemeList);
        mLayoutChoose.setVisibility(mThemeList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Callback for the non-customization fetch; it does nothing when the fragment has no activity.
     * Failure shows a toast and keeps the old lists.
     */
    public void updateHotDestination(HotDestinationResult result) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (result == null || !result.isSuccess() || result.getData() == null) {
                ToastUtils.showText(activity, "更新热门数据失败");
                ActivityHelper.handleBaseResult(activity, result);
            } else {
                mDomesticList = result.getData().getDomesticList();
                mExternalList = result.getData().getExternalList();
                flushBtnGridView();
            }
        }
    }

    /**
     * Marks only the current tab as selected, shows the theme description only on the theme tab
     * and points the grid at that tab's list, which may still be null.
     */
    private void flushBtnGridView() {
        mExternalView.setSelected(mUiType == UI_TYPE_EXTERNAL);
        mDomesticView.setSelected(mUiType == UI_TYPE_DOMESTIC);
        mThemeView.setSelected(mUiType == UI_TYPE_THEME);
        mViewThemeDescription.setVisibility(mUiType == UI_TYPE_THEME ? View.VISIBLE : View.GONE);
        if (mUiType == UI_TYPE_EXTERNAL) {
            mGridHotAdapter.setItems(mExternalList);
        } else if (mUiType == UI_TYPE_DOMESTIC) {
            mGridHotAdapter.setItems(mDomesticList);
        } else if (mUiType == UI_TYPE_THEME) {
            mGridHotAdapter.setItems(mHotTagList);
        }
    }

    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();
        if (mAction == ACTION_CUSTOMIZATION) {
            TaskScheduler.schedule(this, NewChooseDestinationFragment::fetchHotData, this::handleHotData);
        } else {
            DataFetcher.fetchInto(this, NewChooseDestinationFragment::fetchHotDestinations, this::updateHotDestination);
        }
    }

    /**
     * Runs the two requests one after the other and returns null if either fails; tags are not
     * requested when the destinations request fails, so a non-null pair always holds two
     * successful results.
     */
    static Pair<HotDestinationResult, HotTagListResult> fetchHotData() {
        HotDestinationResult hotDestinationResult = ApiRequests.getHotDestinations().execute();
        if (hotDestinationResult == null || !hotDestinationResult.isSuccess()) {
            return null;
        }
        HotTagListResult result = ApiRequests.getHotTags().execute();
        if (result != null && result.isSuccess()) {
            return Pair.create(hotDestinationResult, result);
        } else {
            return null;
        }
    }

    /**
     * A null pair means a request failed and only a toast is shown. When the destination data is
     * null, the old foreign and domestic lists are kept while the tags are still replaced.
     */
    final void handleHotData(Pair<HotDestinationResult, HotTagListResult> data) {
        FragmentActivity activity = getActivity();
        if (data != null) {
            HotDestinationResult destinationResult = data.first;
            if (destinationResult.getData() != null) {
                mDomesticList = destinationResult.getData().getDomesticList();
                mExternalList = destinationResult.getData().getExternalList();
            }

            HotTagListResult tagListResult = data.second;
            mHotTagList = tagListResult.getInnerDataList();

            flushBtnGridView();
        } else {
            ToastUtils.showText(activity, "更新热门数据失败");
        }
    }

    /**
     * Fetch step for the non-customization path; its result goes to updateHotDestination.
     */
    static HotDestinationResult fetchHotDestinations() {
        return ApiRequests.getHotDestinations().execute();
    }

    private DestinationAdapter mChoosedCityAdapter;

    /**
     * Grid adapter over any IIdNamePic list; it keeps the given list reference, and setItems
     * redraws the grid.
     */
    private static class HotItemAdapter extends BaseAdapter {

        private Context context;

        private List<? extends IIdNamePic> items;

        public HotItemAdapter(Context context) {
            this.context = context;
        }

        public void setItems(List<? extends IIdNamePic> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as zero cells, which is how the grid looks before data loads.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        public IIdNamePic getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row id comes from the item's own id.
            return getItemAt(position).itemId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates and attaches a holder only for a new cell; recycled cells reuse theirs and
            // are just rebound.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.new_choose_destination_item, parent, false);
                convertView.setTag(R.id.tag_view_holder, new ItemViewHolder(convertView));
            }
            ItemViewHolder holder = (ItemViewHolder) convertView.getTag(R.id.tag_view_holder);
            holder.bind(getItemAt(position));
            return convertView;
        }

    }

    @Override
    protected void onBackPressed() {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            super.onBackPressed();
        }
    }

}
