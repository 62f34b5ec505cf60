/*
 * Shows the details of one place in a journey plan: cover image, name, price and labelled rows for
 * address, phone and type-specific information. instantiate stores the place and a type id.
 * onCreateContentView reads them and sets the title, then onViewCreated binds the rows and fills
 * them through flushWholeView, so the arguments are read before anything is filled. Sightseeing
 * spots show ticket, opening time, traffic and spot info; every other type hides the middle three
 * rows and relabels the last one as hotel info. The add button hands the place name to the plan
 * editor through a static field.
 */
package com.yd.android.ydz.fragment.group.journey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.image.ImageLoader;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.base.PageCallback;
import com.yd.android.ydz.framework.cloudapi.data.PlanPoi;

/**
 *
 * 住宿，交通，门票
 */
public class PoiDetailFragment extends ActionBarFragment implements
        PageCallback {

    private TextView mTvAddToJourney;

    private ImageView mIvPic;
    private TextView mTvName;
    private TextView mTvPrice;

    /**
     * Each holder pairs a label with a value from PlanPoi, and lets a whole row be hidden at once.
     */
    private InfoRowHolder mVhAddress;
    private InfoRowHolder mVhPhone;
    private InfoRowHolder mVhTicket;
    private InfoRowHolder mVhTime;
    private InfoRowHolder mVhTraffic;
    private InfoRowHolder mVhSpot;

    /**
     * Decides which rows flushWholeView fills or hides; it is only compared with GlobalType.SPOT.
     */
    private int mTypeId;
    private PlanPoi mPlanPoi;

    /**
     * 构建要显示的页面的 Fragment。
     *
     * @param typeId  类型id
     * @param planPoi Poi数据
     * @return PoiDetailFragment
     */
    public static PoiDetailFragment instantiate(int typeId, PlanPoi planPoi) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_poi_info", planPoi);
        bundle.putInt("key_type_id", typeId);
        PoiDetailFragment fragment = new PoiDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        mPlanPoi = (PlanPoi) getArguments().getSerializable("key_poi_info");
        mTypeId = getArguments().getInt("key_type_id");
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

        mVhAddress = new InfoRowHolder(view.findViewById(R.id.layout_address));
        mVhPhone = new InfoRowHolder(view.findViewById(R.id.layout_phone));
        mVhTicket = new InfoRowHolder(view.findViewById(R.id.layout_ticket));
        mVhTime = new InfoRowHolder(view.findViewById(R.id.layout_time));
        mVhTraffic = new InfoRowHolder(view.findViewById(R.id.layout_traffic));
        mVhSpot = new InfoRowHolder(view.findViewById(R.id.layout_spot_info));
        flushWholeView();
    }

    private void flushWholeView() {
        // The cover is requested at full screen width and half that height, with a default cover
        // as placeholder. For example, a 1080-pixel-wide screen loads a 1080×540 image.
        int size = DisplayUtils.getScreenWidth();
        ImageLoader.loadImage(mIvPic, mPlanPoi.getCoverImgUrl(), size, size / 2, R.drawable.img_default_group_cover);
        mTvName.setText(mPlanPoi.getCnName());
        // The price is shown as the yuan sign followed by the value as returned, with no
        // formatting.
        mTvPrice.setText("￥" + mPlanPoi.getPrice());
        mVhAddress.setTexts(R.string.poi_address, mPlanPoi.getAddress());
        mVhPhone.setTexts(R.string.poi_phone, mPlanPoi.getPhone());
        // 景点类型显示门票、开放时间和交通，其余只显示住宿信息
        if (mTypeId == GlobalType.SPOT) {
            mVhTicket.setTexts(R.string.poi_ticket, mPlanPoi.getPriceDesc());
            mVhTime.setTexts(R.string.poi_open_time, mPlanPoi.getOpenTime());
            mVhTraffic.setTexts(R.string.poi_traffic, mPlanPoi.getTraffic());
            mVhSpot.setTexts(R.string.poi_spot_info, mPlanPoi.getSpotInfo());
        } else {
            // Only the container's visibility changes here; the hidden rows keep the text the
            // layout gave them.
            mVhTicket.setVisibility(View.GONE);
            mVhTime.setVisibility(View.GONE);
            mVhTraffic.setVisibility(View.GONE);
            // The spot-info row is reused with a hotel title for every type other than SPOT.
            mVhSpot.setTexts(R.string.poi_hotel_info, mPlanPoi.getSpotInfo());
        }
    }


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The name travels through the static EditPlanFragment.sName instead of arguments, so
            // every instance shares it. clearNextStepFragment then runs after the name is set.
            EditPlanFragment.sName = mPlanPoi.getCnName();
            clearNextStepFragment();
        }
    };

    /**
     * Wraps one info-row layout, which must contain tv_title and tv_subtitle views.
     */
    private static final class InfoRowHolder {

        private View layout;
        private TextView title;
        private TextView subtitle;

        private InfoRowHolder(View layout) {
            this.layout = layout;
            title = (TextView) layout.findViewById(R.id.tv_title);
            subtitle = (TextView) layout.findViewById(R.id.tv_subtitle);
        }

        /**
         * The label comes from a string resource, while the value is set as plain text.
         */
        private void setTexts(int titleId, String subtitle) {
            this.title.setText(titleId);
            this.subtitle.setText(subtitle);
        }

        private void setVisibility(int visibility) {
            this.layout.setVisibility(visibility);
        }
    }
}
