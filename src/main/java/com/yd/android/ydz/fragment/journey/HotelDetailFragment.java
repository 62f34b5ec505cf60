/*
 * Shows a hotel's details for a journey plan and lets the user add the hotel to that plan.
 * onCreateContentView reads the plan and hotel from the arguments and fills the cover, the text
 * fields and five photo slots; onViewCreated then loads photos into those slots. Tapping next
 * shows a progress message and posts an ADD_UPDATE_DETAIL_PLAN command on EventBus2 tagged with
 * this class name. The reply reaches updateAddUpdateDetailPlan through the command map, which on
 * success flags the group and journey home screens for refresh.
 */
package com.yd.android.ydz.fragment.journey;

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
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.fragment.base.GroupHomeV2Fragment;
import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV2Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.framework.base.Refreshable;
import com.yd.android.ydz.framework.base.SlidingClosableFragment;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.data.HotelEntity;
import com.yd.android.ydz.framework.cloudapi.data.IdUrlMsg;
import com.yd.android.ydz.framework.cloudapi.data.journey.Plan;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;
import com.yd.android.ydz.framework.constant.RequestType;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HotelDetailFragment extends SlidingClosableFragment implements Refreshable {
    /**
     * Set from the arguments in onCreateContentView; the click listener and flushPhotoView rely on
     * it being set first.
     */
    private HotelEntity mHotelEntity;
    private Plan mPlan;
    /**
     * The five photo ImageViews in layout order, refilled each time the content view is created so
     * a recreated view holds no stale references.
     */
    private ArrayList<ImageView> mImageViewList = new ArrayList<>();
    /**
     * Shared by both clickable views and dispatched on view id; any other id does nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_online_order:
                    EntryNavigator.openUrl(getActivity(), mHotelEntity.getProperty().getJumpUrl());
                    break;
                case R.id.tv_next:
                    // The message stays up until updateAddUpdateDetailPlan calls dismissDialog.
                    PopupsUtils.showMessage(getActivity(), R.string.adding_to_journey);
                    // The tag is this class's simple name so updateAddUpdateDetailPlan can ignore
                    // replies meant for other screens; HotelListFragment.makeAddHotelData builds
                    // the payload from the plan and hotel.
                    EventBus2.getInstance()
                            .post(new CommandRequest(RequestType.ADD_UPDATE_DETAIL_PLAN,
                                    HotelDetailFragment.class.getSimpleName(),
                                    HotelListFragment.makeAddHotelData(mPlan, mHotelEntity), false));
                    break;
            }
        }
    };

    public static HotelDetailFragment instantiate(Plan plan, HotelEntity hotelEntity) {
        Bundle args = new Bundle();
        args.putSerializable("key_hotel", hotelEntity);
        args.putSerializable("key_plan", plan);
        HotelDetailFragment fragment = new HotelDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent,
                                       Bundle savedInstanceState) {
        setTitle(R.string.title_hotel_detail);
        mHotelEntity = (HotelEntity) getArguments().getSerializable("key_hotel");
        mPlan = (Plan) getArguments().getSerializable("key_plan");

        View v = inflater.inflate(R.layout.fragment_hotel_detail, parent, false);
        v.findViewById(R.id.iv_online_order).setOnClickListener(mOnClickListener);
        v.findViewById(R.id.tv_next).setOnClickListener(mOnClickListener);

        HotelEntity.Property property = mHotelEntity.getProperty();

        ImageView ivBkg = (ImageView) v.findViewById(R.id.iv_bkg);
        // The cover is requested at screen width with a 2:1 ratio; for example, a 1080 px wide
        // screen requests 1080 by 540.
        int width = DisplayUtils.getScreenWidth();
        int height = width / 2;
        ImageCacheUtils.showImage(ivBkg, property.getImgUrl(),
                width, height, R.drawable.img_default_group_cover);

        ((TextView)v.findViewById(R.id.tv_hotel_name)).setText(property.getHotelName());
        ((TextView)v.findViewById(R.id.tv_price)).setText(String.valueOf(property.getPrice()));
        ((TextView)v.findViewById(R.id.tv_address)).setText(mHotelEntity.getAddress().getAddressLine());

        ((TextView)v.findViewById(R.id.tv_grade)).setText(property.getStarStr());
        ((TextView)v.findViewById(R.id.tv_score)).setText(String.format("%.1f 分", property.getGrade()));
        ((TextView)v.findViewById(R.id.tv_phone)).setText(property.getPhone());
        ((TextView)v.findViewById(R.id.tv_distance)).setText(
                mHotelEntity.getDescLine());
        ((TextView)v.findViewById(R.id.tv_description)).setText(mHotelEntity.getWholeDescription());

        // Clearing first keeps the list at exactly five entries when the view is recreated.
        mImageViewList.clear();
        mImageViewList.add((ImageView)v.findViewById(R.id.iv_pic1));
        mImageViewList.add((ImageView)v.findViewById(R.id.iv_pic2));
        mImageViewList.add((ImageView)v.findViewById(R.id.iv_pic3));
        mImageViewList.add((ImageView)v.findViewById(R.id.iv_pic4));
        mImageViewList.add((ImageView)v.findViewById(R.id.iv_pic5));
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Photos are loaded only after onCreateContentView has filled mImageViewList.
        flushPhotoView();
    }

    private void flushPhotoView() {
        int screenWidth = DisplayUtils.getScreenWidth();
        int screenHeight = screenWidth / 2;
        List<HotelEntity.Image> imageList = mHotelEntity.getImageList();
        // A null image list counts as empty, which hides all five slots.
        int size = imageList != null ? imageList.size() : 0;
        int index = 0;
        // The loop loads at most one photo per slot. With three images, slots one to three show
        // them and the next loop hides slots four and five; with eight images, only the first five
        // are shown.
        for (; index < size && index < mImageViewList.size(); ++index) {
            ImageCacheUtils.showImage(mImageViewList.get(index), imageList.get(index).getImg(),
                    screenWidth, screenHeight, R.drawable.img_default_group_cover);
        }

        // 剩余的隐藏
        for (; index < mImageViewList.size(); ++index) {
            mImageViewList.get(index).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> map) throws NoSuchMethodException {
        super.onLoadCommandMap(map);
        // The handler is found by reflection, so the name updateAddUpdateDetailPlan and its
        // parameter types String, Plan and IdUrlMsgResult must stay exactly as registered here.
        map.put(RequestType.UPDATE_ADD_UPDATE_DETAIL_PLAN, ReflectUtils.getMethod(getClass(),
                "updateAddUpdateDetailPlan", String.class, Plan.class, IdUrlMsgResult.class));
    }

    public void updateAddUpdateDetailPlan(String tag, Plan paramData, IdUrlMsgResult result) {
        FragmentActivity activity = getActivity();
        // Returns early when the fragment is detached or when the tag is not the one this class
        // posted with.
        if (activity == null || !HotelDetailFragment.class.getSimpleName().equals(tag)) {
            return;
        }
        // Dismisses the progress message shown on tap, for both success and failure.
        PopupsUtils.dismissDialog();
        if (result.isSuccess()) {
            // Static flags tell the group and journey home screens to reload from the network or
            // from local data.
            GroupHomeV2Fragment.sFlushGroupFromNet = true;
            GroupHomeV3Fragment.sFlushGroupFromNet = true;
            JourneyHomeV2Fragment.sFlushGroupFromLocal = true;
            JourneyHomeV3Fragment.sFlushGroupFromLocal = true;
            IdUrlMsg idUrlMsg = result.getData();
            // Only a positive returned id replaces the plan's id; zero or a negative id keeps the
            // existing id.
            if (idUrlMsg.getId() > 0) {
                paramData.setId(idUrlMsg.getId());
            }
            // Hands the saved plan to JourneyCardFragment through a static field before
            // clearNextStepFragment runs.
            JourneyCardFragment.sAddFromLocal = paramData;
            clearNextStepFragment();
        } else {
            // On failure a generic toast is shown and the result is also passed to
            // ActivityHelper.handleBaseResult.
            ToastUtils.showText(activity, "操作失败");
            ActivityHelper.handleBaseResult(activity, result);
        }
    }
}
