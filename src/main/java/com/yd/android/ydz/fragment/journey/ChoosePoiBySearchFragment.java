/*
 * Lets the user search points of interest of one plan type within the plan's destination and pick
 * one. The outer search fragment's arguments carry the plan and a direct-add flag. The inner
 * paging list stays empty until search receives a new non-empty keyword; it then loads pages from
 * ApiRequests.getDestinations, filtered by the plan's type id. A tapped spot or hotel opens
 * PoiDetailFragment with the direct-add flag. For any other type, the POI's Chinese name is
 * written to the static EditPlanFragment.sName and the whole search screen is closed.
 */
package com.yd.android.ydz.fragment.journey;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.journey.adapter.PlanViewHolder;
import com.yd.android.ydz.fragment.base.AbsSearchBaseFragment;
import com.yd.android.ydz.fragment.base.PagingListFragment;
import com.yd.android.ydz.fragment.search.SearchTrigger;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.base.Cancelable;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.data.PlanPoi;
import com.yd.android.ydz.framework.cloudapi.data.journey.Plan;
import com.yd.android.ydz.framework.cloudapi.result.PlanPoiListResult;

import java.util.List;

public class ChoosePoiBySearchFragment extends AbsSearchBaseFragment<ChoosePoiBySearchFragment.InnerChoosePoiFragment> implements Cancelable {

    public static class InnerChoosePoiFragment extends PagingListFragment<PlanPoi> implements SearchTrigger {

        private String mKeyword;
        private Plan mPlan;

        @Override
        protected boolean enterAutoLoading() {
            // Nothing loads on entry; the first load comes from search.
            return false;
        }

        @Override
        protected void onListItemClick(int position, long id, PlanPoi planPoi, View view) {
            final Bundle args = getArguments();
            int typeId = mPlan.getTypeId();
            // spots and hotels open a detail page, other types just take the name
            if (typeId == GlobalType.SPOT || typeId == GlobalType.HOTEL) {
                launchFragment(PoiDetailFragment.instantiate(mPlan, planPoi, args.getBoolean("key_direct_add")));
            } else {
                // The chosen name goes back only through this static field. The parent is cast to
                // BaseFragment and finished, which closes the outer search screen.
                EditPlanFragment.sName = planPoi.getCnName();
                ((BaseFragment) getParentFragment()).finish();
            }
        }

        @Override
        protected String lastPageFooterText(final int poiCount) {
            // Combines the count with the type's name string, e.g. 8 results give "共有8个" followed
            // by that name.
            return String.format("共有%d个%s", poiCount, getString(PlanViewHolder.getJourneyTypeName(mPlan.getTypeId())));
        }

        @Override
        protected DataListAdapter<PlanPoi> onCreateAdapter(DragUpdateListView listView, Context context) {
            // mPlan is set only here, so clicks, the footer text and loadPoiPage all depend on the
            // adapter having been created.
            mPlan = (Plan) getArguments().getSerializable("key_plan");
            // Pull-to-refresh is disabled; new results come only from search.
            listView.setEnableDragUpdate(false);
            return new ChoosePoiFragment.PoiListAdapter(context);
        }

        @Override
        protected void onReloadData(int page) {
            // Without a keyword a reload does nothing, so the list stays empty until the first
            // search.
            if (!StringUtils.isEmpty(mKeyword)) {
                DataFetcher.fetchInto(this, PoiBySearchReloadTask.create(this, page), PoiBySearchResultConsumer.create(this));
            }
        }

        @Override
        protected List<PlanPoi> onReloadCacheData() {
            return null;
        }

        final PlanPoiListResult loadPoiPage(int page) {
            // Passing the plan's type id limits results to that kind of place in the plan's
            // destination.
            return ApiRequests.getDestinations(mPlan.getDestination(), mKeyword, mPlan.getTypeId(), page).execute();
        }

        @Override
        public void search(String query, String groupId) {
            // Empty queries and a repeat of the current keyword are ignored; a new keyword clears
            // the list and reloads from the first page.
            if (!StringUtils.isEmpty(query) && !StringUtils.isEqual(query, mKeyword)) {
                mKeyword = query;
                clearAndReloadData();
            }
        }
    }

    public static ChoosePoiBySearchFragment instantiate(Plan plan, boolean directAdd) {
        // The title is the name string for the plan's type. The plan and directAdd are stored for
        // the inner list to read.
        Bundle args = makeBaseBundle(PlanViewHolder.getJourneyTypeName(plan.getTypeId()), InnerChoosePoiFragment.class);
        args.putSerializable("key_plan", plan);
        args.putBoolean("key_direct_add", directAdd);
        ChoosePoiBySearchFragment fragment = new ChoosePoiBySearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onSetEditTextHint(EditText editText) {
        editText.setHint(R.string.hint_search_where_you_want_to);
    }
}
