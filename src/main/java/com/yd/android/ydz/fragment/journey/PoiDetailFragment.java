/*
 * Shows one point of interest picked for a plan: a cover image, name, price and rows for address,
 * phone and type-specific details. Arguments are read in onCreateContentView, and the rows are
 * filled in onViewCreated, which depends on that order. The add button either copies the place's
 * name, price, image and address straight into the plan, or passes only the name to the plan
 * editor through a static field. It then calls clearNextStepFragment.
 */
package com.yd.android.ydz.fragment.journey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.base.Cancelable;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.PlanPoi;
import com.yd.android.ydz.framework.cloudapi.data.journey.Plan;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

public class PoiDetailFragment extends ActionBarFragment implements Cancelable {
    private ImageView mIvPic;
    private TextView mTvName;
    private TextView mTvPrice;
    private TextView mTvAddToJourney;
    private InfoRow mVhAddress;
    private InfoRow mVhPhone;
    private InfoRow mVhTicket;
    private InfoRow mVhTime;
    private InfoRow mVhTraffic;
    private InfoRow mVhSpot;
    private PlanPoi mPlanPoi;
    private Plan mPlan;

    public static PoiDetailFragment instantiate(Plan plan, PlanPoi planPoi, boolean directAdd) {
        Bundle args = new Bundle();
        args.putSerializable("key_poi_info", planPoi);
        args.putSerializable("key_plan", plan);
        args.putBoolean("key_direct_add", directAdd);
        PoiDetailFragment fragment = new PoiDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPlan = (Plan) getArguments().getSerializable("key_plan");
        mPlanPoi = (PlanPoi) getArguments().getSerializable("key_poi_info");
        setTitle(mPlanPoi.getCnName());
        return inflater.inflate(R.layout.fragment_poi_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvAddToJourney = (TextView) view.findViewById(R.id.tv_add_to_journey);
        mTvAddToJourney.setOnClickListener(mOnClickListener);
        mIvPic = (ImageView) view.findViewById(R.id.iv_bkg);
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTvPrice = (TextView) view.findViewById(R.id.tv_price);
        mVhAddress = new InfoRow(view.findViewById(R.id.layout_address));
        mVhPhone = new InfoRow(view.findViewById(R.id.layout_phone));
        mVhTicket = new InfoRow(view.findViewById(R.id.layout_ticket));
        mVhTime = new InfoRow(view.findViewById(R.id.layout_time));
        mVhTraffic = new InfoRow(view.findViewById(R.id.layout_traffic));
        mVhSpot = new InfoRow(view.findViewById(R.id.layout_spot_info));
        // flushWholeView reads mPlan and mPlanPoi, which onCreateContentView set earlier.
        flushWholeView();
    }

    private void flushWholeView() {
        // The image is requested at screen width and half that height. For example, a width of
        // 1080 gives 1080 by 540.
        int with = DisplayUtils.getScreenWidth();
        ImageCacheUtils.showImage(mIvPic, mPlanPoi.getCoverImgUrl(), with, with / 2, R.drawable.img_default_group_cover);
        mTvName.setText(mPlanPoi.getCnName());
        // The currency sign is joined to the price by string concatenation, so a price of 300
        // shows as ￥300.
        mTvPrice.setText("￥" + mPlanPoi.getPrice());
        mVhAddress.setTitleAndSubtitle(R.string.poi_address, mPlanPoi.getAddress());
        mVhPhone.setTitleAndSubtitle(R.string.poi_phone, mPlanPoi.getPhone());
        // type 202 shows the ticket, opening time and traffic rows; other types are shown as hotels
        if (mPlan.getTypeId() == GlobalType.SPOT) {
            mVhTicket.setTitleAndSubtitle(R.string.poi_ticket, mPlanPoi.getPriceDesc());
            mVhTime.setTitleAndSubtitle(R.string.poi_open_time, mPlanPoi.getOpenTime());
            mVhTraffic.setTitleAndSubtitle(R.string.poi_traffic, mPlanPoi.getTraffic());
            mVhSpot.setTitleAndSubtitle(R.string.poi_spot_info, mPlanPoi.getSpotInfo());
        } else {
            // The ticket, time and traffic rows are hidden. Only the spot row stays, with another
            // label but the same getSpotInfo text.
            mVhTicket.setVisibility(View.GONE);
            mVhTime.setVisibility(View.GONE);
            mVhTraffic.setVisibility(View.GONE);
            mVhSpot.setTitleAndSubtitle(R.string.poi_hotel_info, mPlanPoi.getSpotInfo());
        }
    }


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // In direct-add mode the Plan from the arguments is edited in place and
            // clearNextStepFragment runs twice. Otherwise only the name is handed over and it runs
            // once.
            if (getArguments().getBoolean("key_direct_add")) {
                mPlan.setName(mPlanPoi.getCnName());
                mPlan.setMoney(mPlanPoi.getPrice());
                mPlan.setImg(mPlanPoi.getCoverImgUrl());
                mPlan.setAddress(mPlanPoi.getAddress());
                clearNextStepFragment();
                clearNextStepFragment();
            } else {
                // sName is static, so the value stays set after this fragment is gone.
                EditPlanFragment.sName = mPlanPoi.getCnName();
                clearNextStepFragment();
            }
        }
    };

    /**
     * Wraps one included row layout. Each row must hold views with ids tv_title and tv_subtitle.
     * They are looked up inside that row, so the same ids in the other rows don't clash.
     */
    private static final class InfoRow {
        private TextView title;
        private TextView subtitle;
        private View itemView;

        private InfoRow(View itemView) {
            this.itemView = itemView;
            title = (TextView) itemView.findViewById(R.id.tv_title);
            subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
        }

        /**
         * text is a string resource id, and subText is plain text that is shown as given.
         */
        private void setTitleAndSubtitle(int text, String subText) {
            title.setText(text);
            subtitle.setText(subText);
        }

        /**
         * Hides or shows the whole row, title and subtitle together.
         */
        private void setVisibility(int visibility) {
            itemView.setVisibility(visibility);
        }
    }

}
