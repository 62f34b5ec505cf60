/*
 * Lets the user pick a point of interest for a city and plan type from a paged list, hosted inside
 * a wrapper fragment. instantiate builds the wrapper's bundle from the type's display name and the
 * inner fragment class, then adds the city and type id. The inner fragment posts a PLAN_POI
 * request on EventBus2 for each page, and the UPDATE_PLAN_POI result comes back through the
 * reflective command map to updatePlanPoi. Tapping a spot or hotel opens its detail screen. Any
 * other type hands the POI name to EditPlanFragment through its static sName field and closes the
 * parent fragment.
 */
package com.yd.android.ydz.fragment.group.journey;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.BaseItemAdapter;
import com.yd.android.ydz.adapter.BaseListAdapter;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.journey.adapter.PlanViewHolder;
import com.yd.android.ydz.fragment.base.AbsWrapBaseFragment;
import com.yd.android.ydz.fragment.base.PagerListFragment;
import com.yd.android.ydz.framework.constant.RequestType;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.base.PageCallback;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.cloudapi.data.PlanPoi;
import com.yd.android.ydz.framework.cloudapi.result.PlanPoiListResult;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * 选择Poi
 */
public class ChoosePoiFragment extends AbsWrapBaseFragment<ChoosePoiFragment.InnerChoosePoiFragment> implements PageCallback {
    /**
     * The inner fragment reads key_city and key_type_id from its own arguments for the request,
     * the footer and the click branch.
     */
    public static ChoosePoiFragment instantiate(String city, int typeId) {
        Bundle bundle = makeBaseBundle(PlanViewHolder.getJourneyTypeName(typeId), InnerChoosePoiFragment.class);
        bundle.putString("key_city", city);
        bundle.putInt("key_type_id", typeId);
        ChoosePoiFragment fragment = new ChoosePoiFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static class InnerChoosePoiFragment extends PagerListFragment<PlanPoi> {
        @Override
        protected List<PlanPoi> onReloadCacheData() {
            return null;
        }

        @Override
        protected void onReloadData(int page) {
            Bundle bundle = getArguments();
            // Posts PLAN_POI with 0, the city, the type id and the page number. Data arrives later
            // and asynchronously as an UPDATE_PLAN_POI result.
            EventBus2.getInstance().post(new CommandRequest(RequestType.PLAN_POI,
                    Integer.valueOf(0),
                    bundle.getString("key_city"),
                    Integer.valueOf(bundle.getInt("key_type_id")), Integer.valueOf(page)));
        }

        public void updatePlanPoi(PlanPoiListResult result) {
            // Passes the result code, list and extra to the pager base class, which handles paging
            // and state.
            updateDataList(result.getCode(), result.getInnerDataList(), result.getExtra());
        }

        @Override
        protected String lastPageFooterText(int count) {
            // With 12 items the footer reads "共有12个" followed by the localized name of the type.
            return String.format("共有%d个%s", count, getString(PlanViewHolder.getJourneyTypeName(getArguments().getInt("key_type_id"))));
        }

        @Override
        protected BaseListAdapter<PlanPoi> onCreateAdapter(DragUpdateListView listView, Context context) {
            listView.setEnableDragUpdate(false);
            return new PoiAdapter(context);
        }

        @Override
        protected void onLoadCommandMap(Map<RequestType, Method> map)
                throws NoSuchMethodException {
            super.onLoadCommandMap(map);
            // updatePlanPoi is found by name and parameter type. Renaming it or changing its
            // signature makes getMethod throw NoSuchMethodException when the map loads.
            map.put(RequestType.UPDATE_PLAN_POI, ReflectUtils.getMethod(getClass(), "updatePlanPoi", PlanPoiListResult.class));
        }

        @Override
        protected void onListItemClick(int position, long id, PlanPoi item, View view) {
            int typeId = getArguments().getInt("key_type_id");
            // Only SPOT and HOTEL open a detail screen. Other types return the chosen Chinese name
            // through the static EditPlanFragment.sName and finish the parent fragment, which is
            // cast to BaseFragment.
            if (typeId == GlobalType.SPOT || typeId == GlobalType.HOTEL) {
                launchFragment(PoiDetailFragment.instantiate(typeId, item));
            } else {
                EditPlanFragment.sName = item.getCnName();
                ((BaseFragment) getParentFragment()).finish();
            }
        }
    }

    public static class PoiAdapter extends BaseItemAdapter<PlanPoi> {
        public PoiAdapter(Context context) {
            super(context);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the POI's own id.
            return getItem(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are plain TextViews built in code with 12dp padding and 18sp gray text. The
            // cast on the next step relies on every row being one of these.
            if (convertView == null) {
                TextView textView = new TextView(getContext());
                convertView = textView;
                int dp = DisplayUtils.dpToPx(12);
                textView.setPadding(dp, dp, dp, dp);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
                textView.setTextColor(getContext().getResources().getColor(R.color.gray_text));
            }
            PlanPoi planPoi = getItem(position);
            ((TextView) convertView).setText(planPoi.getCnName());
            return convertView;
        }
    }
}
