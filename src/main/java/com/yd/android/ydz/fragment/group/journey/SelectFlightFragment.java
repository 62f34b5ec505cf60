/*
 * Shows a paged flight list that is searched either by departure city, arrival city and date or by
 * a single flight number, depending on which factory built the arguments. The inner list fragment
 * posts SEARCH_FLIGHT on EventBus2 when it reloads, and the reply comes back through the
 * reflection-mapped updateSearchFlight into the base paging list. Tapping a row opens the flight's
 * details. The add button copies the flight into mPlan and posts ADD_UPDATE_DETAIL_PLAN tagged
 * with this class's simple name. updateAddUpdateDetailPlan handles the reply and, on success, sets
 * static refresh flags and closes this step. mPlan is only assigned in onCreateAdapter, so the
 * adapter must exist before any add.
 */
package com.yd.android.ydz.fragment.group.journey;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.BaseListAdapter;
import com.yd.android.ydz.adapter.journey.FlightListAdapter;
import com.yd.android.ydz.fragment.base.AbsWrapBaseFragment;
import com.yd.android.ydz.fragment.base.NewGroupHomeFragment;
import com.yd.android.ydz.fragment.base.PagerListFragment;
import com.yd.android.ydz.framework.constant.RequestType;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.base.CommandHandler;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.cloudapi.model.Credentials;
import com.yd.android.ydz.framework.cloudapi.data.Flight;
import com.yd.android.ydz.framework.cloudapi.data.IdMessage;
import com.yd.android.ydz.framework.cloudapi.data.journey.Plan;
import com.yd.android.ydz.framework.cloudapi.result.FlightListResult;
import com.yd.android.ydz.framework.cloudapi.result.IdMessageResult;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * 选择某日航班
 */
public class SelectFlightFragment extends AbsWrapBaseFragment<SelectFlightFragment.InnerSelectFlightFragment>
    implements CommandHandler {

    /**
     * Factory for a route and date search. The caller's bundle is merged after the base bundle,
     * and the three query keys are written last, so they win over same-named keys in that bundle;
     * "flight_number" is left to whatever the bundle carries.
     */
    public static SelectFlightFragment instantiate(Bundle bundle, String depCity, String arrCity, String depDate) {
        Bundle arguments = makeBaseBundle(R.string.look_flight, InnerSelectFlightFragment.class);
        arguments.putAll(bundle);
        arguments.putString("dep_city", depCity);
        arguments.putString("arr_city", arrCity);
        arguments.putString("dep_date", depDate);
        SelectFlightFragment fragment = new SelectFlightFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Factory for a flight-number search; the route keys come only from the passed bundle, so
     * addUpdateFlight may fall back to the flight's own cities.
     */
    public static SelectFlightFragment instantiate(Bundle bundle, String flightNumber) {
        Bundle arguments = makeBaseBundle(R.string.look_flight, InnerSelectFlightFragment.class);
        arguments.putAll(bundle);
        arguments.putString("flight_number", flightNumber);
        SelectFlightFragment fragment = new SelectFlightFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public static class InnerSelectFlightFragment extends PagerListFragment<Flight>
        implements FlightListAdapter.OnAddFlightListener {

        /**
         * The plan that is edited and sent when a flight is added, either taken from the
         * "key_plan" argument or created empty in onCreateAdapter.
         */
        private Plan mPlan;

        @Override
        protected void onListItemClick(int position, long id, Flight item, View view) {
            // The second argument is true when no flight number was given, which is the case for
            // route searches.
            launchFragment(FlightDetailFragment.instantiate(item, StringUtils.isEmpty(getArguments().getString("flight_number"))));
        }

        @Override
        public void onClickAddFlight(Flight data) {
            addUpdateFlight(data);
        }

        /**
         * Overwrites the flight-related fields of the shared mPlan and keeps its id and any other
         * fields. The query cities take priority over the flight's own: with dep_city "A" and a
         * flight departing from "B", the start city becomes "A". The sender name is checked later
         * so that replies to other screens are ignored.
         */
        private void addUpdateFlight(final Flight data) {
            Bundle arguments = getArguments();
            final String depCity = arguments.getString("dep_city");
            final String arrCity = arguments.getString("arr_city");
            mPlan.setName(data.getFlightNumber());
            mPlan.setCompany(data.getCompany());
            mPlan.setDepAirport(data.getDepAirport());
            mPlan.setArrAirport(data.getArrAirport());
            mPlan.setDepTime(data.getDepTime());
            mPlan.setArrTime(data.getArrTime());
            mPlan.setStartCity(StringUtils.isEmpty(depCity) ? data.getDepCity() : depCity);
            mPlan.setEndCity(StringUtils.isEmpty(arrCity) ? data.getArrCity() : arrCity);
            mPlan.setMoney(data.getMoney());
            EventBus2.getInstance().post(new CommandRequest(RequestType.ADD_UPDATE_DETAIL_PLAN, SelectFlightFragment.class.getSimpleName(), mPlan, true));
        }

        @Override
        protected String lastPageFooterText(int count) {
            // For example, a count of 12 gives "共有12个航班".
            return String.format("共有%d个航班", count);
        }

        @Override
        protected BaseListAdapter<Flight> onCreateAdapter(DragUpdateListView listView, Context context) {
            // The plan is read here because adapter creation happens before any row, and therefore
            // any add button, can exist.
            mPlan = (Plan) getArguments().getSerializable("key_plan");
            if (mPlan == null) {
                mPlan = new Plan();
            }
            // Turns off pull-to-refresh for this list.
            listView.setEnableDragUpdate(false);
            return new FlightListAdapter(context, this);
        }

        @Override
        protected List<Flight> onReloadCacheData() {
            // Returning null means there is no cached list, so data comes only from the search
            // request.
            return null;
        }

        @Override
        protected void onReloadData(int starPos) {
            Bundle arguments = getArguments();
            // All four query keys are copied, so a key the factory did not set goes into the
            // request as null; starPos is forwarded as the paging start.
            Credentials params = new Credentials();
            params.setDepCity(arguments.getString("dep_city"));
            params.setArrCity(arguments.getString("arr_city"));
            params.setDepDate(arguments.getString("dep_date"));
            params.setFlightNumber(arguments.getString("flight_number"));
            EventBus2.getInstance().post(new CommandRequest(RequestType.SEARCH_FLIGHT, params, starPos));
        }

        @Override
        protected void onLoadCommandMap(Map<RequestType, Method> commandMap) throws NoSuchMethodException {
            // Calls super first so the base mappings are kept. The names and parameter types given
            // here must match the public methods below, which are invoked by reflection.
            super.onLoadCommandMap(commandMap);
            commandMap.put(RequestType.UPDATE_SEARCH_FLIGHT,
                ReflectUtils.getMethod(getClass(), "updateSearchFlight", FlightListResult.class));
            commandMap.put(RequestType.UPDATE_ADD_UPDATE_DETAIL_PLAN,
                ReflectUtils.getMethod(getClass(), "updateAddUpdateDetailPlan", String.class, Plan.class, IdMessageResult.class));
        }

        /**
         * Receives every ADD_UPDATE_DETAIL_PLAN reply and acts only when this fragment is attached
         * and the sender is this class. On success it marks the journey and group screens to
         * reload from the network, hands the plan to JourneyCardFragment through a static field,
         * and asks the parent to clear the next step. On failure it shows a generic toast followed
         * by the result's own message.
         */
        public void updateAddUpdateDetailPlan(String sender, Plan data, IdMessageResult result) {
            FragmentActivity activity = getActivity();
            if (activity != null && SelectFlightFragment.class.getSimpleName().equals(sender)) {
                if (result.isSuccess()) {
                    JourneyDetailFragment.sFlushJourneyFromNet = true;
                    NewGroupHomeFragment.sFlushGroupFromNet = true;
                    IdMessage idMessage = result.getData();
                    // An id of zero or less keeps the plan's current id, so an update does not
                    // overwrite an existing id.
                    if (idMessage.getId() > 0) {
                        mPlan.setId(idMessage.getId());
                    }
                    JourneyCardFragment.sAddFromLocal = mPlan;
                    ((BaseFragment) getParentFragment()).clearNextStepFragment();
                } else {
                    ToastUtils.show(activity, "操作失败");
                    ToastUtils.showResult(activity, result);
                }
            }
        }

        public void updateSearchFlight(FlightListResult result) {
            // Passes the result code, the page items and the extra value on to the base paging
            // logic.
            updateDataList(result.getCode(), result.getInnerDataList(), result.getExtra());
        }
    }
}
