/*
 * Shows a paged list of points of interest for a journey plan and lets the user pick one.
 * instantiate stores the Plan under "key_plan_info", and both the wrapper and
 * InnerChoosePoiFragment read it back from their arguments. The inner fragment loads pages with
 * ApiRequests.getDestinations, using the plan's destination and type, and shows each PlanPoi as a
 * single TextView. A click on an item either opens a detail page or hands the item's name back
 * through a static field and closes the wrapper. Spot plans also get a search action in the action
 * bar.
 */
package com.yd.android.ydz.fragment.journey;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.adapter.DataListAdapter2;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.journey.adapter.PlanViewHolder;
import com.yd.android.ydz.fragment.base.AbsWrapBaseFragment;
import com.yd.android.ydz.fragment.base.PagingListFragment;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.base.Cancelable;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.data.PlanPoi;
import com.yd.android.ydz.framework.cloudapi.data.journey.Plan;
import com.yd.android.ydz.framework.cloudapi.result.PlanPoiListResult;
import com.yd.android.ydz.framework.component.ActionBarController;

import java.util.List;

public class ChoosePoiFragment extends AbsWrapBaseFragment<ChoosePoiFragment.InnerChoosePoiFragment> implements Cancelable {

    private ActionBarController.ActionItem mActionSearch;

    public static ChoosePoiFragment instantiate(Plan plan) {
        // The title comes from the plan's type id, and the inner list class is what the wrapper
        // hosts; the plan is added to the same bundle afterwards.
        Bundle bundle = makeBaseBundle(PlanViewHolder.getJourneyTypeName(plan.getTypeId()), InnerChoosePoiFragment.class);
        bundle.putSerializable("key_plan_info", plan);

        ChoosePoiFragment fragment = new ChoosePoiFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        Plan plan = (Plan) getArguments().getSerializable("key_plan_info");
        // Only spot plans get the search action, so mActionSearch stays null for other types and
        // the identity check in onActionClick never matches.
        if (plan.getTypeId() == GlobalType.SPOT) {
            mActionSearch = addImageAction(R.drawable.img_action_search);
        }
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem actionItem) {
        super.onActionClick(actionItem);
        if (actionItem == mActionSearch) {
            // The plan is read again from the arguments rather than cached, so the search screen
            // gets the same plan object the wrapper was created with.
            launchFragment(ChoosePoiBySearchFragment.instantiate((Plan) getArguments().getSerializable("key_plan_info"), false));
        }
    }


    public static class PoiListAdapter extends DataListAdapter2<PlanPoi> {

        public PoiListAdapter(Context context) {
            super(context);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the POI's own id rather than its position.
            return getItem(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row view is built only once, with 12dp padding, 18sp gray text. Recycled rows only
            // have their text replaced.
            if (null == convertView) {
                TextView textView = new TextView(getContext());
                int padding = DisplayUtils.dipToPx(12);
                textView.setPadding(padding, padding, padding, padding);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
                textView.setTextColor(getContext().getResources().getColor(R.color.gray_text));
                convertView = textView;
            }
            PlanPoi poi = getItem(position);
            ((TextView) convertView).setText(poi.getCnName());
            return convertView;
        }
    }

    public static class InnerChoosePoiFragment extends PagingListFragment<PlanPoi> {

        private Plan mPlan;

        @Override
        protected void onListItemClick(int position, long id, PlanPoi item, View view) {
            int typeId = mPlan.getTypeId();
            // Spot and hotel items open a detail page. Any other type writes the name into
            // EditPlanFragment.sName and finishes the parent wrapper, so the chosen name is passed
            // back through that static field.
            if (typeId == GlobalType.SPOT || typeId == GlobalType.HOTEL) {
                launchFragment(PoiDetailFragment.instantiate(mPlan, item, false));
            } else {
                EditPlanFragment.sName = item.getCnName();
                ((BaseFragment) getParentFragment()).finish();
            }
        }

        @Override
        protected String lastPageFooterText(int totalCount) {
            // For example, 25 items on a hotel plan give "共有25个" followed by the plan type's name
            // string.
            return String.format("共有%d个%s", totalCount, getString(PlanViewHolder.getJourneyTypeName(mPlan.getTypeId())));
        }

        @Override
        protected DataListAdapter<PlanPoi> onCreateAdapter(DragUpdateListView listView, Context context) {
            // mPlan is assigned here, and onListItemClick, lastPageFooterText and loadPois all
            // dereference it. Pull-to-refresh is turned off for this list.
            mPlan = (Plan) getArguments().getSerializable("key_plan_info");
            listView.setEnableDragUpdate(false);
            return new PoiListAdapter(context);
        }

        @Override
        protected List<PlanPoi> onReloadCacheData() {
            // Returns null, so no cached list is offered before data is loaded.
            return null;
        }

        final PlanPoiListResult loadPois(int page) {
            // The page number is passed through unchanged, the second filter is left null, and
            // execute() runs the request and returns its result.
            return ApiRequests.getDestinations(mPlan.getDestination(), null,
                    mPlan.getTypeId(), page).execute();
        }

        @Override
        protected void onReloadData(int pageMode) {
            // A reload task built from this fragment and the page mode is paired with a consumer
            // built from this fragment.
            DataFetcher.fetchInto(this, PoiReloadTask.create(this, pageMode), PoiResultConsumer.create(this));
        }

    }

}
