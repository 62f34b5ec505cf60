/*
 * Lets the user search hotels in a plan's destination and add one to a journey. The outer search
 * fragment hosts InnerAddHotelFragment, which loads nothing until search receives a new non-empty
 * keyword; it then pages results from ApiRequests.searchHotels through DataFetcher. Tapping a row
 * opens HotelDetailFragment. The add button's listener belongs to the outer fragment and is handed
 * to the inner one, which gives it to its adapter; it posts an ADD_UPDATE_DETAIL_PLAN command
 * tagged with this class's simple name. The reply is routed reflectively to
 * updateAddUpdateDetailPlan, which raises refresh flags and clears the next step on success, or
 * reports the failure.
 */
package com.yd.android.ydz.fragment.journey;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.journey.adapter.PlanViewHolder;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.fragment.base.AbsSearchBaseFragment;
import com.yd.android.ydz.fragment.base.GroupHomeV2Fragment;
import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV2Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.fragment.base.PagingListFragment;
import com.yd.android.ydz.fragment.search.SearchTrigger;
import com.yd.android.ydz.framework.base.Refreshable;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.data.HotelEntity;
import com.yd.android.ydz.framework.cloudapi.data.IdUrlMsg;
import com.yd.android.ydz.framework.cloudapi.data.journey.Plan;
import com.yd.android.ydz.framework.cloudapi.result.HotelDataListResult;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;
import com.yd.android.ydz.framework.constant.RequestType;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class ChooseHotelBySearchFragment extends AbsSearchBaseFragment<ChooseHotelBySearchFragment.InnerAddHotelFragment> implements Refreshable {

    public static class InnerAddHotelFragment extends PagingListFragment<HotelEntity> implements SearchTrigger {

        private String mKeyword;
        private Plan mPlan;
        private View.OnClickListener mOnClickListener;

        @Override
        protected boolean enterAutoLoading() {
            // The list does not load by itself on entry; the first load comes from search.
            return false;
        }

        @Override
        protected void onListItemClick(int position, long id, HotelEntity hotelEntity, View view) {
            launchFragment(HotelDetailFragment.instantiate(mPlan, hotelEntity));
        }

        @Override
        protected String lastPageFooterText(final int poiCount) {
            return String.format("共%d个酒店", poiCount);
        }

        @Override
        protected DataListAdapter<HotelEntity> onCreateAdapter(DragUpdateListView listView, Context context) {
            // mPlan is set only here, so loadHotelPage and row clicks depend on the adapter having
            // been created. The adapter receives whatever listener is set at this point, so
            // setOnClickListener has to run before this for add buttons to respond.
            mPlan = (Plan) getArguments().getSerializable("key_plan");
            return new HotelListFragment.HotelListAdapter(context,mOnClickListener);
        }

        @Override
        protected void onReloadData(int page) {
            // Without a keyword a reload does nothing, e.g. a reload before the first search
            // leaves the list empty.
            if (!StringUtils.isEmpty(mKeyword)) {
                DataFetcher.fetchInto(this, HotelReloadTask.create(this, page), HotelResultConsumer.create(this));
            }
        }

        @Override
        protected List<HotelEntity> onReloadCacheData() {
            return null;
        }

        final HotelDataListResult loadHotelPage(int page) {
            return ApiRequests.searchHotels(mPlan.getDestination(), mKeyword, null, null, page).execute();
        }

        @Override
        public void search(String query, String groupId) {
            // Empty queries and a repeat of the current keyword are ignored. Searching the same
            // word twice reloads only once, and a new word clears the old results before loading.
            if (!StringUtils.isEmpty(query) && !StringUtils.isEqual(query, mKeyword)) {
                mKeyword = query;
                clearAndReloadData();
            }
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            this.mOnClickListener = onClickListener;
        }
    }

    /**
     * Handles the add button inside hotel rows. It reads the plan from this fragment's own
     * arguments, so those arguments must still hold key_plan.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            Object tag = v.getTag(R.id.tag_bind_data);
            // Only clicks on iv_add whose view has a HotelEntity bound under tag_bind_data are
            // acted on; any other click passed here does nothing.
            if (id == R.id.iv_add && tag instanceof HotelEntity) {
                // The progress popup stays up until updateAddUpdateDetailPlan dismisses it for the
                // matching reply.
                PopupsUtils.showMessage(getActivity(), R.string.adding_to_journey);
                HotelEntity hotel = (HotelEntity) tag;
                // The simple class name travels as the request tag, so the update method can
                // recognise its own reply. Boolean.FALSE is sent as the final command argument.
                EventBus2.getInstance().post(new CommandRequest(RequestType.ADD_UPDATE_DETAIL_PLAN,
                        ChooseHotelBySearchFragment.class.getSimpleName(),
                        HotelListFragment.makeAddHotelData((Plan) getArguments().getSerializable("key_plan"), hotel),Boolean.FALSE));
            }
        }
    };

    public static ChooseHotelBySearchFragment instantiate(Plan plan, boolean directAdd) {
        // The screen title comes from the plan's type id. The plan is stored so both the inner
        // list and the add listener can read it.
        Bundle args = makeBaseBundle(PlanViewHolder.getJourneyTypeName(plan.getTypeId()), InnerAddHotelFragment.class);
        args.putSerializable("key_plan", plan);
        args.putBoolean("key_direct_add", directAdd);
        ChooseHotelBySearchFragment fragment = new ChooseHotelBySearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onSetEditTextHint(EditText editText) {
        editText.setHint(R.string.hint_search_hotel_you_want_to);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes the add-button listener down to the inner fragment, which forwards it when it
        // builds its hotel adapter.
        mFragment.setOnClickListener(mOnClickListener);
    }

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> mappings) throws NoSuchMethodException {
        super.onLoadCommandMap(mappings);
        // The reply is routed to the method with this exact name and the parameter types String,
        // Plan and IdUrlMsgResult; a mismatch throws NoSuchMethodException.
        mappings.put(RequestType.UPDATE_ADD_UPDATE_DETAIL_PLAN, ReflectUtils.getMethod(getClass(), "updateAddUpdateDetailPlan", String.class, Plan.class,IdUrlMsgResult.class));
    }

    public void updateAddUpdateDetailPlan(String tag, Plan item, IdUrlMsgResult result) {
        FragmentActivity activity = getActivity();
        // Replies tagged by other screens are ignored, as are replies arriving when the fragment
        // has no activity.
        if (activity != null && ChooseHotelBySearchFragment.class.getSimpleName().equals(tag)) {
            PopupsUtils.dismissDialog();
            if (result.isSuccess()) {
                //全局通知去刷新主页群组列表~
                GroupHomeV2Fragment.sFlushGroupFromNet = true;
                GroupHomeV3Fragment.sFlushGroupFromNet = true;
                JourneyHomeV2Fragment.sFlushGroupFromLocal = true;
                JourneyHomeV3Fragment.sFlushGroupFromLocal = true;

                IdUrlMsg data = result.getData();
                // Only a positive id from the reply replaces the plan's id, e.g. an id of 0 keeps
                // the existing one.
                if(data.getId()>0){
                    item.setId(data.getId());
                }
                // The plan, with its possibly updated id, is left in a static field for
                // JourneyCardFragment to pick up.
                JourneyCardFragment.sAddFromLocal = item;
                clearNextStepFragment();
            } else {
                // On failure a generic toast is shown, and ActivityHelper handles the result's
                // error.
                ToastUtils.showText(activity, "操作失败");
                ActivityHelper.handleBaseResult(activity, result);
            }
        }
    }

}
