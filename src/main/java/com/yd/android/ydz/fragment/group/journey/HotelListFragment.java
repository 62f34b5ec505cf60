/*
 * Lists hotels at a plan's destination, lets the user filter by star level or change the sort
 * order, and adds a chosen hotel to the plan. The outer fragment owns the star and order buttons
 * and the add request; it wraps InnerAddHotelFragment, which posts SEARCH_HOTEL requests carrying
 * the destination, order key and star value, and receives the results in updateSearchHotel. One
 * click listener is shared: the outer fragment passes it to the inner fragment, which gives it to
 * HotelItemAdapter, and every row's add icon uses it with the row's HotelEntity as its tag.
 * Tapping a row opens HotelDetailFragment with the same plan, and that screen reuses
 * makeAddHotelData.
 */
package com.yd.android.ydz.fragment.group.journey;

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

import com.yd.android.common.loading.PopupItem;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.BaseListAdapter;
import com.yd.android.ydz.adapter.BaseItemAdapter;
import com.yd.android.ydz.fragment.base.AbsWrapBaseFragment;
import com.yd.android.ydz.fragment.base.NewGroupHomeFragment;
import com.yd.android.ydz.fragment.base.PagerListFragment;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.CommandHandler;
import com.yd.android.ydz.framework.constant.RequestType;
import com.yd.android.ydz.framework.image.ImageLoader;
import com.yd.android.ydz.framework.cloudapi.data.HotelEntity;
import com.yd.android.ydz.framework.cloudapi.data.IdMessage;
import com.yd.android.ydz.framework.cloudapi.data.journey.Plan;
import com.yd.android.ydz.framework.cloudapi.result.HotelDataListResult;
import com.yd.android.ydz.framework.cloudapi.result.IdMessageResult;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HotelListFragment extends AbsWrapBaseFragment<HotelListFragment.InnerAddHotelFragment> implements CommandHandler {
    /**
     * Sort keys sent unchanged in SEARCH_HOTEL requests; InnerAddHotelFragment starts with the
     * grade key.
     */
    private static final String ORDER_PROPERTY_GRADE = "property.grade:-1";
    private static final String ORDER_PROPERTY_PRICE_DEAR_CHEAP = "property.price:-1";
    private static final String ORDER_PROPERTY_PRICE_CHEAP_DEAR = "property.price:1";

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            Object tag = v.getTag(R.id.tag_bind_data);
            // Requires the tag check because only add icons that bindData has tagged with a hotel
            // should start an add; the grade and order buttons carry no such tag.
            if (id == R.id.iv_add && tag instanceof HotelEntity) {
                PopupsUtils.showMessage(getActivity(), R.string.adding_to_journey);
                HotelEntity hotelEntity = (HotelEntity) tag;

                // Same request that HotelDetailFragment sends, but tagged with this class name, so
                // each screen handles only its own reply.
                EventBus2.getInstance().post(new CommandRequest(RequestType.ADD_UPDATE_DETAIL_PLAN, HotelListFragment.class.getSimpleName(),
                        makeAddHotelData((Plan) getArguments().getSerializable("key_plan"), hotelEntity), false));
            } else if (v == mTvGrade) {
                dealClickGrade();
            } else if (v == mTvOrder) {
                dealClickOrder();
            }
        }
    };

    private TextView mTvGrade;
    private TextView mTvOrder;

    /**
     * Builds a new plan from the given ids, day and destination; the destination later drives
     * every hotel search.
     */
    public static HotelListFragment instantiate(long groupId, long planId, int typeId, int day, long dayId, String destination) {
        Plan plan = new Plan();
        plan.setGroupId(groupId);
        plan.setPlanId(planId);
        plan.setTypeId(typeId);
        plan.setDayId(dayId);
        plan.setDay(day);
        plan.setDestination(destination);

        // The plan is stored under "key_plan", the key the click listener and
        // InnerAddHotelFragment read it back with.
        Bundle args = makeBaseBundle("添加住宿", InnerAddHotelFragment.class);
        args.putSerializable("key_plan", plan);
        HotelListFragment fragment = new HotelListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int wrapBaseLayoutId() {
        return R.layout.fragment_add_hotel;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTvGrade = (TextView) view.findViewById(R.id.tv_grade);
        mTvOrder = (TextView) view.findViewById(R.id.tv_order);

        mTvGrade.setOnClickListener(mOnClickListener);
        mTvOrder.setOnClickListener(mOnClickListener);
        // The adapter keeps whatever listener it gets when it is created, so row add icons get
        // this listener only if this call runs before the inner fragment creates its adapter.
        mFragment.setOnClickListener(mOnClickListener);
    }

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> map) throws NoSuchMethodException {
        super.onLoadCommandMap(map);
        map.put(RequestType.UPDATE_ADD_UPDATE_DETAIL_PLAN, ReflectUtils.getMethod(getClass(),
                "updateAddUpdateDetailPlan", String.class, Plan.class, IdMessageResult.class));
    }

    /**
     * Same handling as in HotelDetailFragment, filtered by this class's simple name.
     */
    public void updateAddUpdateDetailPlan(String fromWhere, Plan sAddFromLocal, IdMessageResult idMessageResult) {
        FragmentActivity activity = getActivity();
        if (activity != null && HotelListFragment.class.getSimpleName().equals(fromWhere)) {
            PopupsUtils.dismissDialog();

            if (idMessageResult.isSuccess()) {
                JourneyDetailFragment.sFlushJourneyFromNet = true;
                NewGroupHomeFragment.sFlushGroupFromNet = true;
                IdMessage data = idMessageResult.getData();
                // 给与分配id
                if (data.getId() > 0) {
                    sAddFromLocal.setId(data.getId());
                }

                JourneyCardFragment.sAddFromLocal = sAddFromLocal;
                clearNextStepFragment();
            } else {
                ToastUtils.showToast(activity, "操作失败");
                ToastUtils.showResultToast(activity, idMessageResult);
            }
        }
    }

    /**
     * The arrow points up while the dialog is open and down again once it closes. The picked
     * item's id selects the key: 0 gives the grade key, 1 gives the dear-to-cheap price key, and
     * any other id gives the cheap-to-dear price key.
     */
    private void dealClickOrder() {
        ArrayList<PopupItem> buttons = new ArrayList<PopupItem>();
        buttons.add(new PopupItem(0, 0, R.string.hotel_order_score));
        buttons.add(new PopupItem(1, 0, R.string.hotel_order_price_deal_cheap));
        buttons.add(new PopupItem(2, 0, R.string.hotel_order_price_cheap_deal));
        mTvOrder.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_flag_hotel_triangle_up, 0);
        PopupsUtils.showListDialog(getActivity(), buttons, "请选择排序方式",
                new PopupItem.OnItemClickListener() {
                    @Override
                    public void onItemClick(PopupItem button, int resId) {
                        // The button label changes even when the order is the same, but changeData
                        // reloads only when the key actually differs.
                        mTvOrder.setText(button.getTitle());
                        int clickPosition = button.getId();
                        if (clickPosition == 0) {
                            ((InnerAddHotelFragment) mFragment).changeData(ORDER_PROPERTY_GRADE);
                        } else if (clickPosition == 1) {
                            ((InnerAddHotelFragment) mFragment).changeData(ORDER_PROPERTY_PRICE_DEAR_CHEAP);
                        } else {
                            ((InnerAddHotelFragment) mFragment).changeData(ORDER_PROPERTY_PRICE_CHEAP_DEAR);
                        }
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mTvOrder.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_flag_hotel_triangle_down, 0);
            }
        });
    }

    /**
     * Item ids 0 to 5 are passed straight through as the star value; 0 is the "all" entry and
     * matches the inner fragment's default.
     */
    private void dealClickGrade() {
        ArrayList<PopupItem> buttons = new ArrayList<PopupItem>();
        buttons.add(new PopupItem(0, 0, R.string.hotel_grade_all));
        buttons.add(new PopupItem(1, 0, R.string.hotel_grade_1));
        buttons.add(new PopupItem(2, 0, R.string.hotel_grade_2));
        buttons.add(new PopupItem(3, 0, R.string.hotel_grade_3));
        buttons.add(new PopupItem(4, 0, R.string.hotel_grade_4));
        buttons.add(new PopupItem(5, 0, R.string.hotel_grade_5));
        mTvGrade.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_flag_hotel_triangle_up, 0);
        PopupsUtils.showListDialog(getActivity(), buttons, "请选择星级",
                new PopupItem.OnItemClickListener() {
                    @Override
                    public void onItemClick(PopupItem button, int resId) {
                        mTvGrade.setText(button.getTitle());
                        ((InnerAddHotelFragment) mFragment).changeData(button.getId());
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mTvGrade.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.img_flag_hotel_triangle_down, 0);
            }
        });

    }

    /**
     * Paged hotel list. Its current order and star values are sent with each reload, so changing
     * either one starts a fresh search.
     */
    public static class InnerAddHotelFragment extends PagerListFragment<HotelEntity> {

        private String mOrder = ORDER_PROPERTY_GRADE;
        private int mStar = 0;

        private Plan mPlan;
        private View.OnClickListener mOnClickListener;

        @Override
        protected BaseListAdapter<HotelEntity> onCreateAdapter(DragUpdateListView drawer, Context context) {
            // mPlan is set only here, and onListItemClick and onReloadData both use it, so they
            // depend on the adapter having been created first.
            mPlan = (Plan) getArguments().getSerializable("key_plan");
            HotelItemAdapter adapter = new HotelItemAdapter(context, mOnClickListener);
            return adapter;
        }

        /**
         * Choosing the current order again does nothing, which avoids a needless reload.
         */
        public void changeData(String order) {
            if (!StringUtils.isEqual(mOrder, order)) {
                mOrder = order;
                reloadData();
            }
        }

        /**
         * Star-filter counterpart; for example, going from 0 to 3 reloads, and picking 3 again
         * does not.
         */
        public void changeData(int star) {
            if (star != mStar) {
                mStar = star;
                reloadData();
            }
        }

        @Override
        protected void onListItemClick(int position, long id, HotelEntity item, View view) {
            launchFragment(HotelDetailFragment.instantiate(mPlan, item));
        }

        @Override
        protected void onReloadData(int refreshId) {
            // The refreshId is passed along with the request so the result can be matched to this
            // reload.
            EventBus2.getInstance().post(new CommandRequest(RequestType.SEARCH_HOTEL, mPlan.getDestination(),
                    mOrder, mStar, refreshId));
        }

        @Override
        protected List<HotelEntity> onReloadCacheData() {
            return null;
        }

        @Override
        protected String lastPageFooterText(int count) {
            // Footer for the last page; for example, a count of 12 gives "共12个酒店".
            return String.format("共%d个酒店", count);
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            mOnClickListener = onClickListener;
        }

        @Override
        protected void onLoadCommandMap(Map<RequestType, Method> map) throws NoSuchMethodException {
            super.onLoadCommandMap(map);
            // Resolved by reflection, so updateSearchHotel must keep this exact name and parameter
            // type.
            map.put(RequestType.UPDATE_SEARCH_HOTEL,
                    ReflectUtils.getMethod(getClass(), "updateSearchHotel", HotelDataListResult.class));
        }

        public void updateSearchHotel(HotelDataListResult hotelDataListResult) {
            if (getActivity() != null) {
                // Ignores results that arrive after the fragment has detached; otherwise it hands
                // the code, list and extra data to the base class for paging.
                updateDataList(hotelDataListResult.getCode(), hotelDataListResult.getInnerDataList(), hotelDataListResult.getExtra());
            }
        }
    }

    public static class HotelItemAdapter extends BaseItemAdapter<HotelEntity> {

        private View.OnClickListener mClickListener;

        public HotelItemAdapter(Context context, View.OnClickListener clickListener) {
            super(context);
            mClickListener = clickListener;
        }

        @Override
        public long getItemId(int position) {
            // Uses the list position as the id because hotels expose no id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New rows are inflated only when no recycled view is available; the holder is stored
            // in a tag so that reuse skips findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.add_hotel_item, parent, false);
                // cache helper class to avoid findViewById()
                convertView.setTag(R.id.tag_view_holder, new HotelItemViewHolder(convertView, mClickListener));
            }

            HotelItemViewHolder holder =
                    (HotelItemViewHolder) convertView.getTag(R.id.tag_view_holder);
            holder.bindData(getItem(position));
            return convertView;
        }

        private static class HotelItemViewHolder {

            private final View itemView;
            private final ImageView ivPic;
            private final ImageView ivAdd;
            private final TextView tvHotelName;
            private final RatingBar ratingBar;
            private final TextView tvScore;
            private final TextView tvPrice;

            public HotelItemViewHolder(View convertView, View.OnClickListener clickListener) {
                itemView = convertView;
                ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
                ivAdd = (ImageView) convertView.findViewById(R.id.iv_add);
                tvScore = (TextView) convertView.findViewById(R.id.tv_score);
                ratingBar = (RatingBar) convertView.findViewById(R.id.rb_rating);
                tvHotelName = (TextView) convertView.findViewById(R.id.tv_hotel_name);
                tvPrice = (TextView) convertView.findViewById(R.id.tv_price);

                // Attached once per row view; the hotel it acts on comes from the tag that
                // bindData sets.
                ivAdd.setOnClickListener(clickListener);
            }

            public void bindData(HotelEntity hotel) {
                // Rebinding the tag on every bind keeps a recycled row's add icon pointing at its
                // current hotel rather than a previous one.
                ivAdd.setTag(R.id.tag_bind_data, hotel);

                HotelEntity.Property property = hotel.getProperty();

                int screenWidth = DisplayUtils.getScreenWidth();
                ImageLoader.loadImage(ivPic,
                        property.getImgUrl(), (int) (screenWidth), screenWidth / 2, R.drawable.img_default_group_cover);
                tvHotelName.setText(property.getHotelName());
                tvScore.setText(String.format("%.1f 分", property.getGrade()));
                // The rating bar shows the star count, while the score text shows the grade to one
                // decimal place.
                ratingBar.setRating(property.getStar());
                tvPrice.setText(String.valueOf(property.getPrice()));
            }
        }
    }

    /**
     * Changes the plan it is given and returns that same object; it does not make a copy. The
     * tweet joins the grade and star text, so a grade of 4.3 gives a tweet starting "4.3分 "
     * followed by the star text.
     */
    public static Plan makeAddHotelData(Plan plan, HotelEntity hotel) {
        HotelEntity.Property property = hotel.getProperty();
        plan.setMoney(property.getPrice());
        plan.setImg(property.getImgUrl());
        plan.setName(property.getHotelName());
        plan.setPhone(property.getPhone());
        plan.setTweet(String.format("%.1f分 %s", property.getGrade(), property.getStarStr()));
        plan.setAddress(hotel.getAddress().getAddressLine());
        return plan;
    }
}
