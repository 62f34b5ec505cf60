/*
 * Shows one hotel's details and lets the user add that hotel to a journey plan. instantiate stores
 * the hotel and the plan in the fragment arguments. onCreateContentView reads the hotel back,
 * fills the text views and collects five photo slots, which onViewCreated then fills through
 * flushPhotoView. The confirm button posts an ADD_UPDATE_DETAIL_PLAN request tagged with this
 * class's simple name. The reply reaches updateAddUpdateDetailPlan through the command map, and
 * that method acts only when the tag matches, so replies to the list screen's identical request
 * are ignored here.
 */
package com.yd.android.ydz.fragment.group.journey;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.fragment.base.NewGroupHomeFragment;
import com.yd.android.ydz.framework.base.SlidingClosableFragment;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.CommandHandler;
import com.yd.android.ydz.framework.constant.RequestType;
import com.yd.android.ydz.framework.cloudapi.data.HotelEntity;
import com.yd.android.ydz.framework.cloudapi.data.IdMessage;
import com.yd.android.ydz.framework.cloudapi.data.journey.Plan;
import com.yd.android.ydz.framework.cloudapi.result.IdMessageResult;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HotelDetailFragment extends SlidingClosableFragment implements CommandHandler {
    /**
     * Argument keys written by instantiate. The hotel is read in onCreateContentView and the plan
     * is read when the confirm button is clicked.
     */
    private static final String KEY_HOTEL = "key_hotel";
    private static final String KEY_PLAN = "key_plan";

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_online_order) {
                // 跳到酒店html详情页
                EntryNavigator.openUrl(getActivity(), mHotelEntity.getProperty().getJumpUrl());
            } else if (id == R.id.tv_next) {
                // 详情页面的确认按钮
                PopupsUtils.showMessage(getActivity(), R.string.adding_to_journey);

                // makeAddHotelData copies the hotel's price, image, name, phone, grade text and
                // address into the plan taken from the arguments. The origin tag lets
                // updateAddUpdateDetailPlan tell its own reply apart from others.
                EventBus2.getInstance().post(new CommandRequest(RequestType.ADD_UPDATE_DETAIL_PLAN, HotelDetailFragment.class.getSimpleName(),
                        HotelListFragment.makeAddHotelData((Plan) getArguments().getSerializable(KEY_PLAN), mHotelEntity), false));
            }
        }
    };

    private HotelEntity mHotelEntity;
    /**
     * Holds the five photo slots in layout order. It is filled in onCreateContentView and read by
     * flushPhotoView.
     */
    private ArrayList<ImageView> mImageViewList = new ArrayList<ImageView>();

    public static HotelDetailFragment instantiate(Plan plan, HotelEntity hotelEntity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_HOTEL, hotelEntity);
        bundle.putSerializable(KEY_PLAN, plan);
        HotelDetailFragment fragment = new HotelDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.title_hotel_detail);

        // The click listener and flushPhotoView both use mHotelEntity, so they rely on this
        // assignment having run first.
        mHotelEntity = (HotelEntity) getArguments().getSerializable(KEY_HOTEL);
        View view = inflater.inflate(R.layout.fragment_hotel_detail, container, false);

        view.findViewById(R.id.iv_online_order).setOnClickListener(mOnClickListener);
        view.findViewById(R.id.tv_next).setOnClickListener(mOnClickListener);

        HotelEntity.Property property = mHotelEntity.getProperty();

        ImageView imageView = (ImageView) view.findViewById(R.id.iv_bkg);
        int screenWidth = DisplayUtils.getScreenWidth();
        // The cover is requested at full screen width and half that height; on a 1080-pixel-wide
        // screen that is 1080 by 540.
        com.yd.android.ydz.framework.image.ImageLoader.loadImage(imageView,
                property.getImgUrl(), (int) (screenWidth), screenWidth / 2, R.drawable.img_default_group_cover);
        // name
        ((TextView) view.findViewById(R.id.tv_hotel_name)).setText(property.getHotelName());
        // price
        ((TextView) view.findViewById(R.id.tv_price)).setText(String.valueOf(property.getPrice()));
        // address
        ((TextView) view.findViewById(R.id.tv_address)).setText(mHotelEntity.getAddress().getAddressLine());
        // grade
        ((TextView) view.findViewById(R.id.tv_grade)).setText(property.getStarStr());
        // score
        ((TextView) view.findViewById(R.id.tv_score)).setText(String.format("%.1f 分", property.getGrade()));
        // phone
        ((TextView) view.findViewById(R.id.tv_phone)).setText(property.getPhone());
        // distance
        ((TextView) view.findViewById(R.id.tv_distance)).setText(mHotelEntity.getDescLine());
        // description
        ((TextView) view.findViewById(R.id.tv_description)).setText(mHotelEntity.getWholeDescription());

        // Cleared before adding so that a recreated view does not leave slots pointing at views
        // from an earlier layout.
        mImageViewList.clear();
        mImageViewList.add((ImageView) view.findViewById(R.id.iv_pic1));
        mImageViewList.add((ImageView) view.findViewById(R.id.iv_pic2));
        mImageViewList.add((ImageView) view.findViewById(R.id.iv_pic3));
        mImageViewList.add((ImageView) view.findViewById(R.id.iv_pic4));
        mImageViewList.add((ImageView) view.findViewById(R.id.iv_pic5));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateContentView has filled mImageViewList, so every photo slot is already
        // known here.
        flushPhotoView();
    }

    /**
     * The first loop loads images up to whichever is shorter, the image list or the five slots.
     * The second loop hides the slots that are left. With three images, pic1 to pic3 are loaded
     * and pic4 and pic5 are set to GONE; with a null list, all five are hidden.
     */
    private void flushPhotoView() {
        // image
        int screenWidth = DisplayUtils.getScreenWidth();
        int dp = screenWidth / 2;
        List<HotelEntity.Image> imageList = mHotelEntity.getImageList();
        int imagePosition = 0;
        int size = imageList != null ? imageList.size() : 0;
        for (;imagePosition < size && imagePosition < mImageViewList.size();
             imagePosition ++) {
            com.yd.android.ydz.framework.image.ImageLoader.loadImage(
                    mImageViewList.get(imagePosition), imageList.get(imagePosition).getImg(),
                    screenWidth, dp, R.drawable.img_default_group_cover);
        }

        for (;imagePosition < mImageViewList.size();
             imagePosition ++) {
            mImageViewList.get(imagePosition).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> map) throws NoSuchMethodException {
        super.onLoadCommandMap(map);
        // Looked up by reflection, so the method must stay public with exactly this name and
        // parameter list, or getMethod throws NoSuchMethodException.
        map.put(RequestType.UPDATE_ADD_UPDATE_DETAIL_PLAN, ReflectUtils.getMethod(getClass(),
                "updateAddUpdateDetailPlan", String.class, Plan.class, IdMessageResult.class));
    }

    public void updateAddUpdateDetailPlan(String fromWhere, Plan sAddFromLocal, IdMessageResult idMessageResult) {
        FragmentActivity activity = getActivity();
        // Skips the reply when the fragment is detached, or when the request came from another
        // screen.
        if (activity != null && HotelDetailFragment.class.getSimpleName().equals(fromWhere)) {
            PopupsUtils.dismissDialog();

            if (idMessageResult.isSuccess()) {
                // Marks the journey and group screens so that they reload from the network.
                JourneyDetailFragment.sFlushJourneyFromNet = true;
                NewGroupHomeFragment.sFlushGroupFromNet = true;
                IdMessage data = idMessageResult.getData();
                // 给与分配id
                if (data.getId() > 0) {
                    // The plan takes the returned id only when that id is positive; otherwise it
                    // keeps its current id.
                    sAddFromLocal.setId(data.getId());
                }

                // Hands the added plan to JourneyCardFragment through a static field before the
                // step fragments are cleared.
                JourneyCardFragment.sAddFromLocal = sAddFromLocal;
                clearNextStepFragment();
            } else {
                // Shows a generic failure message, then the message carried by the result.
                ToastUtils.showToast(activity, "操作失败");
                ToastUtils.showResultToast(activity, idMessageResult);
            }
        }
    }
}
