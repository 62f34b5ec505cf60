/*
 * Lists flights found by route and date or by flight number, and writes a chosen flight into a
 * journey plan. The inner fragment posts SEARCH_FLIGHT requests on EventBus2 and gets the replies
 * through methods registered in onLoadCommandMap. Adding a flight copies its fields into the plan
 * and posts ADD_UPDATE_DETAIL_PLAN tagged with this class's simple name. Only replies with that
 * tag are handled. The plan comes from the "key_plan" argument when the adapter is created, so
 * that has to happen before any add.
 */
package com.yd.android.ydz.fragment.journey;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.journey.adapter.FlightListAdapter;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.fragment.base.AbsWrapBaseFragment;
import com.yd.android.ydz.fragment.base.GroupHomeV2Fragment;
import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV2Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.fragment.base.PagingListFragment;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.base.Refreshable;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.data.Flight;
import com.yd.android.ydz.framework.cloudapi.data.IdUrlMsg;
import com.yd.android.ydz.framework.cloudapi.data.journey.Plan;
import com.yd.android.ydz.framework.cloudapi.model.Credentials;
import com.yd.android.ydz.framework.cloudapi.result.FlightListResult;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;
import com.yd.android.ydz.framework.constant.RequestType;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * 选择航班
 */
public class SelectFlightFragment extends AbsWrapBaseFragment<SelectFlightFragment.InnerSelectFlightFragment>
        implements Refreshable {

    public static SelectFlightFragment instantiate(Bundle bundle, String fromCity, String toCity, String date) {
        // The bundle must not be null. The three route values are written after it, so they
        // override any same-named keys it holds.
        Bundle args = makeBaseBundle(R.string.look_flight, InnerSelectFlightFragment.class);
        args.putAll(bundle);
        args.putString("dep_city", fromCity);
        args.putString("arr_city", toCity);
        args.putString("dep_date", date);
        SelectFlightFragment frg = new SelectFlightFragment();
        frg.setArguments(args);
        return frg;
    }

    public static SelectFlightFragment instantiate(Bundle bundle, String flightNo) {
        // Same as the route form, but with a flight number instead of cities and a date. The
        // bundle must still be non-null.
        Bundle args = makeBaseBundle(R.string.look_flight, InnerSelectFlightFragment.class);
        args.putAll(bundle);
        args.putString("flight_number", flightNo);
        SelectFlightFragment frg = new SelectFlightFragment();
        frg.setArguments(args);
        return frg;
    }

    public static class InnerSelectFlightFragment extends PagingListFragment<Flight>
            implements FlightListAdapter.FlightAddListener {

        /**
         * Set in onCreateAdapter and edited in place by each add. It is then shared through
         * JourneyCardFragment.sAddFromLocal once the add succeeds.
         */
        private Plan mPlan;

        @Override
        protected void onListItemClick(int position, long id, Flight flight, View view) {
            // The flag is true when no flight number was given, meaning the list came from a route
            // search.
            launchFragment(FlightDetailFragment.instantiate(flight,
                    StringUtils.isEmpty(getArguments().getString("flight_number"))));
        }

        @Override
        public void onClickAddFlight(Flight flight) {
            addUpdateFlight(flight);
        }

        private void addUpdateFlight(Flight flight) {
            Bundle bundle = getArguments();
            String fromCity = bundle.getString("dep_city");
            String toCity = bundle.getString("arr_city");
            // 航班信息替换
            mPlan.setName(flight.getFlightNumber());
            mPlan.setCompany(flight.getCompany());
            mPlan.setDepAirport(flight.getDepAirport());
            mPlan.setArrAirport(flight.getArrAirport());
            mPlan.setDepTime(flight.getDepTime());
            mPlan.setArrTime(flight.getArrTime());
            // 城市需要判断为空
            mPlan.setStartCity(StringUtils.isEmpty(fromCity) ? flight.getDepCity() : fromCity);
            mPlan.setEndCity(StringUtils.isEmpty(toCity) ? flight.getArrCity() : toCity);
            mPlan.setMoney(flight.getMoney());
            // The class-name tag marks the request as coming from this screen, and
            // updateAddUpdateDetailPlan checks the reply for it.
            EventBus2.getInstance().post(
                    new CommandRequest(RequestType.ADD_UPDATE_DETAIL_PLAN,
                            SelectFlightFragment.class.getSimpleName(),
                            mPlan, true));
        }

        @Override
        protected String lastPageFooterText(int totalCount) {
            // The footer reads "共有N个航班", the total count of flights, for example 共有12个航班 for 12.
            return String.format("共有%d个航班", totalCount);
        }

        @Override
        protected DataListAdapter<Flight> onCreateAdapter(DragUpdateListView listView, Context context) {
            // 获取传递过来的plan,如果没有就新建一个
            mPlan = (Plan) getArguments().getSerializable("key_plan");
            if (mPlan == null) {
                mPlan = new Plan();
            }
            // 关闭下拉加载
            listView.setEnableDragUpdate(false);
            return new FlightListAdapter(context, this);
        }

        @Override
        protected List<Flight> onReloadCacheData() {
            // No cached flights, so every load goes through onReloadData.
            return null;
        }

        @Override
        protected void onReloadData(int pageIndex) {
            Bundle bundle = getArguments();
            // Both the route and the flight number are sent. Keys absent from the arguments go in
            // as null, which leaves either search mode possible.
            Credentials param = new Credentials();
            param.setDepCity(bundle.getString("dep_city"));
            param.setArrCity(bundle.getString("arr_city"));
            param.setDepDate(bundle.getString("dep_date"));
            param.setFlightNumber(bundle.getString("flight_number"));
            EventBus2.getInstance().post(
                    new CommandRequest(RequestType.SEARCH_FLIGHT, param, pageIndex));
        }

        @Override
        protected void onLoadCommandMap(
                Map<RequestType, Method> map) throws NoSuchMethodException {
            super.onLoadCommandMap(map);
            // Replies are sent to these public methods by name and parameter types, so renaming
            // them or changing their signatures breaks the lookup.
            map.put(RequestType.UPDATE_SEARCH_FLIGHT,
                    ReflectUtils.findMethod(getClass(), "updateSearchFlight",
                            FlightListResult.class));
            map.put(RequestType.UPDATE_ADD_UPDATE_DETAIL_PLAN,
                    ReflectUtils.findMethod(getClass(), "updateAddUpdateDetailPlan",
                            String.class, Plan.class, IdUrlMsgResult.class));
        }

        public void updateAddUpdateDetailPlan(String cmdTag,//带过来是为了判断是从哪添加的
                                Plan plan,
                                IdUrlMsgResult result) {
            FragmentActivity activity = getActivity();
            // Replies for other screens' adds, or ones arriving after the fragment is detached,
            // are ignored.
            if (activity == null
                    || !SelectFlightFragment.class.getSimpleName().equals(cmdTag)) {
                return;
            }
            if (result.isSuccess()) {
                // 标记需要从网络刷新
                GroupHomeV2Fragment.sFlushGroupFromNet = true;
                GroupHomeV3Fragment.sFlushGroupFromNet = true;
                // 标记需要从本地刷新
                JourneyHomeV2Fragment.sFlushGroupFromLocal = true;
                JourneyHomeV3Fragment.sFlushGroupFromLocal = true;
                IdUrlMsg data = result.getData();
                // The returned ID replaces the plan's only when it is positive, so an update that
                // returns no new ID keeps the existing one.
                if (data.getId() > 0) {
                    mPlan.setId(data.getId());
                }
                JourneyCardFragment.sAddFromLocal = mPlan;

                ((BaseFragment)getParentFragment()).clearNextStepFragment();
            } else {
                // On failure a toast reading "操作失败" (operation failed) is shown, and the result is
                // passed on to ActivityHelper.
                ToastUtils.showText(activity, "操作失败");
                ActivityHelper.handleBaseResult(activity, result);
            }
        }

        public void updateSearchFlight(FlightListResult result) {
            // Passes the code, flight list and extra from the reply to the paging list's shared
            // update.
            updateDataList(result.getCode(), result.getInnerDataList(), result.getExtra());
        }
    }
}
