/*
 * Shows a paged list of hotels at a plan's destination so one can be added to a journey. The outer
 * fragment owns two filter buttons and a search action, and the inner list fragment loads pages
 * from the hotel search API. Picking a star grade or sort order in a popup calls the inner list's
 * changeData, which reloads only when the value really changed. Tapping a row's add icon copies
 * that hotel into the Plan stored under "key_plan" and posts an add command. The reply comes back
 * through the command map to updateAddUpdateDetailPlan.
 */
package com.yd.android.ydz.fragment.journey;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.loading.PopupItem;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.adapter.DataListAdapter2;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.framework.base.Refreshable;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.component.ActionBarController;
import com.yd.android.ydz.framework.constant.RequestType;
import com.yd.android.ydz.framework.image.ImageCacheUtils;
import com.yd.android.ydz.fragment.base.AbsTopTwoFilterWrapBaseFragment;
import com.yd.android.ydz.fragment.base.GroupHomeV2Fragment;
import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV2Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.fragment.base.PagingListFragment;
import com.yd.android.ydz.framework.cloudapi.data.HotelEntity;
import com.yd.android.ydz.framework.cloudapi.data.IdUrlMsg;
import com.yd.android.ydz.framework.cloudapi.data.journey.Plan;
import com.yd.android.ydz.framework.cloudapi.result.HotelDataListResult;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HotelListFragment extends
        AbsTopTwoFilterWrapBaseFragment<HotelListFragment.InnerAddHotelFragment> implements
        Refreshable {
    /**
     * Order strings passed to the hotel search: grade with -1, price with -1 paired with
     * dearest-first, and price with 1 paired with cheapest-first.
     */
    private static final String ORDER_PROPERTY_PRICE_DEAR_CHEAP = "property.price:-1";
    private static final String ORDER_PROPERTY_PRICE_CHEAP_DEAR = "property.price:1";
    private static final String ORDER_PROPERTY_GRADE = "property.grade:-1";

    /**
     * Packs the ids into a Plan stored under "key_plan"; every later read casts that key back to
     * Plan, so the key and type must stay in step.
     */
    public static HotelListFragment instantiate(long groupId, long planId, int typeId, int day,
            long dayId, String destination) {
        Plan plan = new Plan();
        plan.setGroupId(groupId);
        plan.setPlanId(planId);
        plan.setTypeId(typeId);
        plan.setDayId(dayId);
        plan.setDay(day);
        plan.setDestination(destination);
        // The bundle carries the action bar title and the inner list class; the plan is added to
        // the same bundle afterwards.
        Bundle args = makeBaseBundle("添加住宿",
                HotelListFragment.InnerAddHotelFragment.class);
        args.putSerializable("key_plan", plan);
        HotelListFragment fragment = new HotelListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private ActionBarController.ActionItem mActionSearch;

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        // Kept as a field so onActionClick can recognise this action by reference.
        mActionSearch = addImageAction(R.drawable.img_action_search);
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem actionItem) {
        super.onActionClick(actionItem);
        if (actionItem == mActionSearch) {
            // The search screen receives the same plan read back from the arguments.
            launchFragment(ChooseHotelBySearchFragment.instantiate((Plan) getArguments()
                    .getSerializable("key_plan"), true));
        }
    }

    @Override
    protected void onClickLeftButton(final TextView view) {
        // Item ids 0 to 5 become the star filter through changeData(int); id 0 matches the inner
        // default mStar of 0, so picking it first causes no reload.
        ArrayList<PopupItem> data = new ArrayList<PopupItem>();
        data.add(new PopupItem(0, 0, R.string.hotel_grade_all));
        data.add(new PopupItem(1, 0, R.string.hotel_grade_1));
        data.add(new PopupItem(2, 0, R.string.hotel_grade_2));
        data.add(new PopupItem(3, 0, R.string.hotel_grade_3));
        data.add(new PopupItem(4, 0, R.string.hotel_grade_4));
        data.add(new PopupItem(5, 0, R.string.hotel_grade_5));
        // The arrow points up while the popup is open, and the dismiss listener turns it back
        // down.
        setCompoundDrawablesWithIntrinsicBounds(view, R.drawable.img_flag_hotel_triangle_up);
        PopupsUtils
                .showListDialog(getActivity(), data, "请选择星级",
                        HotelListLeftButtonCallback.create(this, view))
                .setOnDismissListener(HotelListLeftDismissListener.create(this, view));
    }

    /**
     * The item id is used directly as the star level, e.g. choosing the item with id 3 sets mStar
     * to 3 and reloads page data.
     */
    final void onGradeSelected(TextView tabButton, PopupItem item, int index) {
        tabButton.setText(item.getTitle());
        mFragment.changeData(item.getId());
    }

    final void onGradeDismissed(TextView tabButton, DialogInterface dialog) {
        setCompoundDrawablesWithIntrinsicBounds(tabButton, R.drawable.img_flag_hotel_triangle_down);
    }

    @Override
    protected void onClickRightButton(final TextView view) {
        ArrayList<PopupItem> data = new ArrayList<PopupItem>();
        // These ids 0, 1 and 2 are mapped to order strings in onOrderSelected.
        data.add(new PopupItem(0, 0, R.string.hotel_order_score));
        data.add(new PopupItem(1, 0, R.string.hotel_order_price_deal_cheap));
        data.add(new PopupItem(2, 0, R.string.hotel_order_price_cheap_deal));
        setCompoundDrawablesWithIntrinsicBounds(view, R.drawable.img_flag_hotel_triangle_up);
        PopupsUtils
                .showListDialog(getActivity(), data, "请选择排序方式",
                        HotelListRightButtonCallback.create(this, view))
                .setOnDismissListener(HotelListRightDismissListener.create(this, view));
    }

    final void onOrderSelected(TextView tabButton, PopupItem item, int index) {
        tabButton.setText(item.getTitle());
        int id = item.getId();
        // Id 0 sorts by grade and id 1 dearest first; any other id, including 2, falls to cheapest
        // first.
        if (id == 0) {
            mFragment.changeData(ORDER_PROPERTY_GRADE);
        } else if (id == 1) {
            mFragment.changeData(ORDER_PROPERTY_PRICE_DEAR_CHEAP);
        } else {
            mFragment.changeData(ORDER_PROPERTY_PRICE_CHEAP_DEAR);
        }
    }

    final void onOrderDismissed(TextView tabButton, DialogInterface dialog) {
        setCompoundDrawablesWithIntrinsicBounds(tabButton, R.drawable.img_flag_hotel_triangle_down);
    }

    @Override
    protected void onInitButton(TextView left, TextView right) {
        // Initial labels agree with the inner defaults (grade order, star 0), so the buttons match
        // the first load before any choice.
        left.setText(R.string.hotel_grade_all);
        right.setText(R.string.hotel_order_score);
    }

    /**
     * One listener serves every row; the hotel comes from the tag set in bind, and the id and type
     * checks ignore any other view.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            Object data = v.getTag(R.id.tag_bind_data);
            if (id == R.id.iv_add && data instanceof HotelEntity) {
                // The progress message stays up until updateAddUpdateDetailPlan dismisses it.
                PopupsUtils.showMessage(getActivity(), R.string.adding_to_journey);
                HotelEntity entity = (HotelEntity) data;
                // The source is this class's simple name, which the reply handler checks before
                // acting; makeAddHotelData fills the plan read from the arguments and returns that
                // same object.
                EventBus2.getInstance().post(
                        new CommandRequest(RequestType.ADD_UPDATE_DETAIL_PLAN, HotelListFragment.class
                                .getSimpleName(), makeAddHotelData((Plan) getArguments()
                                .getSerializable("key_plan"), entity), false));
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hands the row listener to the inner list, whose adapter passes it to every row's add
        // icon.
        mFragment.setOnClickListener(mOnClickListener);
    }

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> map) throws NoSuchMethodException {
        super.onLoadCommandMap(map);
        // Registers the reply handler by reflection; its name and parameter types must match
        // updateAddUpdateDetailPlan exactly, or the lookup fails with NoSuchMethodException.
        map.put(RequestType.UPDATE_ADD_UPDATE_DETAIL_PLAN,
                ReflectUtils.getMethod(this.getClass(), "updateAddUpdateDetailPlan", String.class,
                        Plan.class, IdUrlMsgResult.class));
    }

    public void updateAddUpdateDetailPlan(String source, Plan plan, IdUrlMsgResult result) {
        FragmentActivity activity = getActivity();
        // Skips replies when the fragment has no activity or the command came from another sender.
        if (activity != null && HotelListFragment.class.getSimpleName().equals(source)) {
            PopupsUtils.dismissDialog();
            if (result.isSuccess()) {
                // Marks the group and journey home screens to refresh their data after a
                // successful add.
                GroupHomeV2Fragment.sFlushGroupFromNet = true;
                GroupHomeV3Fragment.sFlushGroupFromNet = true;
                JourneyHomeV2Fragment.sFlushGroupFromLocal = true;
                JourneyHomeV3Fragment.sFlushGroupFromLocal = true;
                IdUrlMsg msg = result.getData();
                // The server id replaces the plan's id only when it is positive.
                if (msg.getId() > 0) {
                    plan.setId(msg.getId());
                }
                // The updated plan is handed to the journey card through a static field before
                // leaving this step.
                JourneyCardFragment.sAddFromLocal = plan;
                clearNextStepFragment();
            } else {
                // On failure the user sees a toast, then the shared handler processes the result.
                ToastUtils.showText(activity, "操作失败");
                ActivityHelper.handleBaseResult(activity, result);
            }
        }
    }

    /**
     * Fills price, image, name, phone and address from the hotel; the tweet holds the grade to one
     * decimal then the star text, e.g. grade 4.56 gives "4.6分 " followed by the star string.
     */
    public static Plan makeAddHotelData(Plan plan, HotelEntity entity) {
        HotelEntity.Property property = entity.getProperty();
        plan.setMoney(property.getPrice());
        plan.setImg(property.getImgUrl());
        plan.setName(property.getHotelName());
        plan.setPhone(property.getPhone());
        plan.setTweet(String.format("%.1f分 %s", property.getGrade(), property.getStarStr()));
        plan.setAddress(entity.getAddress().getAddressLine());
        return plan;
    }

    public static class HotelListAdapter extends DataListAdapter2<HotelEntity> {
        private View.OnClickListener listener;

        public HotelListAdapter(Context context, View.OnClickListener listener) {
            super(context);
            this.listener = listener;
        }

        /**
         * The row position doubles as the item id.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A holder is created only when a row view is inflated and kept under tag_view_holder,
            // so recycled views reuse it while bind runs on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.add_hotel_item,
                        parent, false);
                convertView.setTag(R.id.tag_view_holder, new HotelViewHolder(convertView, listener));
            }
            ((HotelViewHolder) convertView.getTag(R.id.tag_view_holder)).bind(getItem(position));
            return convertView;
        }

        private static class HotelViewHolder {
            private final View itemView;
            private final ImageView imageView;
            private final ImageView addView;
            private final TextView scoreView;
            private final RatingBar ratingBar;
            private final TextView nameView;
            private final TextView priceView;

            public HotelViewHolder(View view, View.OnClickListener listener) {
                itemView = view;
                imageView = (ImageView) view.findViewById(R.id.iv_pic);
                addView = (ImageView) view.findViewById(R.id.iv_add);
                scoreView = (TextView) view.findViewById(R.id.tv_score);
                ratingBar = (RatingBar) view.findViewById(R.id.rb_rating);
                nameView = (TextView) view.findViewById(R.id.tv_hotel_name);
                priceView = (TextView) view.findViewById(R.id.tv_price);
                // The listener is attached once per row view; bind retags the icon so a click
                // resolves the hotel currently shown.
                addView.setOnClickListener(listener);
            }

            public void bind(HotelEntity entity) {
                addView.setTag(R.id.tag_bind_data, entity);
                HotelEntity.Property property = entity.getProperty();
                // The image is requested at screen width by half that width, with a default cover
                // as placeholder.
                int width = DisplayUtils.getScreenWidth();
                ImageCacheUtils.showImage(imageView, property.getImgUrl(), width, width / 2,
                        R.drawable.img_default_group_cover);
                nameView.setText(property.getHotelName());
                // Grade is shown to one decimal, e.g. 4.25 or 4.3 both display with one digit
                // after the point.
                scoreView.setText(String.format("%.1f 分", property.getGrade()));
                ratingBar.setRating(property.getStar());
                priceView.setText(String.valueOf(property.getPrice()));
            }
        }
    }

    public static class InnerAddHotelFragment extends PagingListFragment<HotelEntity> {
        /**
         * mPlan is set in onCreateAdapter; mOrder starts as grade order and mStar as 0, the values
         * the outer buttons show first.
         */
        private Plan mPlan;
        private View.OnClickListener mOnClickListener;
        private String mOrder;
        private int mStar;

        public InnerAddHotelFragment() {
            mOrder = ORDER_PROPERTY_GRADE;
        }

        public void setOnClickListener(View.OnClickListener clkListener) {
            mOnClickListener = clkListener;
        }

        @Override
        protected void onListItemClick(int position, long id, HotelEntity item, View view) {
            // Opens the hotel detail with the same plan so it can be added from there.
            launchFragment(HotelDetailFragment.instantiate(mPlan, item));
        }

        @Override
        protected String lastPageFooterText(int loadedSize) {
            // Footer for the last page reports how many hotels were loaded in total.
            return String.format("共%d个酒店", loadedSize);
        }

        @Override
        protected DataListAdapter<HotelEntity> onCreateAdapter(DragUpdateListView listView,
                Context context) {
            // loadPage reads the destination from mPlan, so the plan must be read here before any
            // page loads.
            mPlan = (Plan) getArguments().getSerializable("key_plan");
            return new HotelListAdapter(context, mOnClickListener);
        }

        @Override
        protected List<HotelEntity> onReloadCacheData() {
            // do not use cache
            return null;
        }

        /**
         * Reloads only when the order string differs, so reselecting the current order does
         * nothing.
         */
        public void changeData(String order) {
            if (!StringUtils.isEqual(mOrder, order)) {
                mOrder = order;
                reloadData();
            }
        }

        /**
         * Same rule for the star filter: an unchanged star value triggers no reload.
         */
        public void changeData(int star) {
            if (star != mStar) {
                mStar = star;
                reloadData();
            }
        }

        /**
         * Builds the search from destination, order, star and page index, passing null for the
         * second parameter; execute() returns the result directly to the caller.
         */
        final HotelDataListResult loadPage(int pageIndex) {
            return ApiRequests.searchHotels(mPlan.getDestination(), null,
                    mOrder, mStar, pageIndex).execute();
        }

        @Override
        protected void onReloadData(int pageIndex) {
            // The page index is captured in the reload callback, and DataFetcher runs the load and
            // delivers results through the list callback.
            DataFetcher.fetchInto(this, HotelAddReloadCallback.create(this, pageIndex),
                    HotelDataListCallback.create(this));
        }
    }
}
