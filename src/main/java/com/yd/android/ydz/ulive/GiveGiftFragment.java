/*
 * Shows a gift-picking dialog over a live room. It displays the user's diamond balance, lays gifts
 * out eight to a page in four-column grids, lets the user choose one gift, and sends it through
 * PlayLiveViewManager after a balance check. The gift list comes from the host's cache, or is
 * fetched and then stored back in that cache. setViewManager and setPlayLiveViewManager must both
 * be called before the fragment is created, because onCreate and onCreateView use them without
 * null checks; onDestroyView clears both. Taps on grid items are routed through GiftPagerAdapter
 * into this fragment's onClick, which tracks the chosen item in a static holder field.
 */
package com.yd.android.ydz.ulive;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.dialog.MessageDialog;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.CirclePageIndicator;
import com.yd.android.common.widget.SimpleGridView;
import com.yd.android.common.widget.SimpleLinearGridAdapter;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.framework.cloudapi.api.LiveApi;
import com.yd.android.ydz.framework.cloudapi.data.live.GiftInfo;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveUserInfo;
import com.yd.android.ydz.framework.cloudapi.result.GiftInfoListResult;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

import java.util.ArrayList;
import java.util.List;

public class GiveGiftFragment extends DialogFragment implements View.OnClickListener {

    protected View mRootView;
    protected ViewPager mVpGift;
    protected CirclePageIndicator mPiIndicator;
    protected TextView mTvDiamondCount;
    protected TextView mTvSend;
    private GiftPagerAdapter mGiftPagerAdapter;
    /**
     * This host supplies the base activity and caches the gift list between openings.
     */
    private PlayLiveViewManager.LivePageHost mViewManager;

    public PlayLiveViewManager.LivePageHost getViewManager() {
        return mViewManager;
    }

    public void setViewManager(PlayLiveViewManager.LivePageHost viewManager) {
        this.mViewManager = viewManager;
    }

    public PlayLiveViewManager getPlayLiveViewManager() {
        return mPlayLiveViewManager;
    }

    public void setPlayLiveViewManager(PlayLiveViewManager PlayLiveViewManager) {
        this.mPlayLiveViewManager = PlayLiveViewManager;
    }

    /**
     * This is cleared in onDestroyView together with mViewManager.
     */
    private PlayLiveViewManager mPlayLiveViewManager;

    @Nullable
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so it applies before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_Dialog_Transparent_Fullscreen);
        sChoosedViewHolder = null;
        // This is paired with setBottomPanelHidden(false) in onDestroyView.
        mPlayLiveViewManager.setBottomPanelHidden(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bottom panel is restored before the manager reference is nulled on the next line.
        mPlayLiveViewManager.setBottomPanelHidden(false);
        mPlayLiveViewManager = null;
        mViewManager = null;
        sChoosedViewHolder = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        sChoosedViewHolder = null;
        mRootView = inflater.inflate(R.layout.live_give_gift_fragment, container, false);
        initView(mRootView);
        renderMyInfoView();
        // A null list means the gifts were never loaded. A cached empty list is rendered as it is,
        // which leaves the pager empty and the indicator hidden.
        if (mViewManager.getGiftInfoList() == null) {
            DataFetcher.fetchInto(mViewManager.getBaseActivity(), LiveApi.fetchGiftList(),
                    this::onGiftListLoaded);
        } else {
            renderGiftViewPager(mViewManager.getGiftInfoList());
        }
        return mRootView;
    }

    /**
     * A result that arrives after onDestroyView is ignored, because mViewManager is null by then.
     * Only successful results are cached, so a failed load leaves the cache null and the next
     * opening fetches again.
     */
    final void onGiftListLoaded(GiftInfoListResult result) {
        if (mViewManager == null) {
            return;
        }
        if (result != null && result.isSuccess()) {
            renderGiftViewPager(result.getInnerDataList());
            mViewManager.setGiftInfoList(result.getInnerDataList());
        }
    }

    private void initView(View rootView) {
        mVpGift = ((ViewPager) rootView.findViewById(R.id.vp_gift));
        mPiIndicator = ((CirclePageIndicator) rootView.findViewById(R.id.pi_indicator));
        mTvDiamondCount = ((TextView) rootView.findViewById(R.id.tv_diamond_count));
        mTvSend = ((TextView) rootView.findViewById(R.id.tv_send));
        // Send stays disabled until a gift is chosen in the grid.
        mTvSend.setEnabled(false);
        ViewUtils.setClickListenerAll(this, new View[]{mTvSend});
        // A tap on the background dismisses the dialog. A tap on the balance opens the same screen
        // as the recharge prompt.
        ViewUtils.setClickListenerForIds(rootView, this, new int[]{R.id.layout_whole_gift, R.id.layout_diamond_count});
        // The fragment is the item listener, so taps on grid items reach onClick with the id
        // layout_gift_grid_item.
        mGiftPagerAdapter = new GiftPagerAdapter(this);
        mVpGift.setAdapter(mGiftPagerAdapter);
    }

    /**
     * The balance is shown again on resume so that any change made while another screen was in
     * front appears.
     */
    @Override
    public void onResume() {
        super.onResume();
        renderMyInfoView();
    }

    private void renderMyInfoView() {
        LiveUserInfo userInfo = LiveRoomState.getInstance().getUserInfo();
        if (userInfo != null) {
            mTvDiamondCount.setText(String.valueOf(userInfo.getDiamondCount()));
        } else {
            // "未知" is shown when LiveRoomState has no user info.
            mTvDiamondCount.setText("未知");
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.layout_whole_gift) {
            dismissAllowingStateLoss();
        } else if (vid == R.id.tv_send) {
            GiftInfo giftInfo = sChoosedViewHolder.gift;
            LiveUserInfo userInfo = LiveRoomState.getInstance().getUserInfo();
            if (giftInfo != null && userInfo != null) {
                // For example, with a balance of 10 and a gift costing 8, the gift is sent and the
                // balance shown becomes 2. With a balance of 5, the recharge prompt opens. The
                // balance is lowered locally only when sendGiftMessage returns true.
                if (userInfo.getDiamondCount() >= giftInfo.getDiamondCount()) {
                    if (mPlayLiveViewManager.sendGiftMessage(giftInfo)) {
                        userInfo.setDiamondCount(userInfo.getDiamondCount() - giftInfo.getDiamondCount());
                        renderMyInfoView();
                    }
                } else {
                    // Confirming the prompt calls onRechargeConfirmed.
                    MessageDialog dialog = new MessageDialog(mViewManager.getBaseActivity(),
                            "当前余额不足, 充值才可以继续送礼, 是否去充值?",
                            this::onRechargeConfirmed, null);
                    dialog.setTitle("余额不足");
                    dialog.show();
                }
            }
        } else if (vid == R.id.layout_gift_grid_item) {
            // bindView stores the holder on the item view under tag_view_holder. A tap on the
            // already chosen item unchooses it and disables send. A tap on another item moves the
            // choice marker to that item and enables send.
            GiftGridAdapter.GiftItemViewHolder viewHolder = (GiftGridAdapter.GiftItemViewHolder)
                    v.getTag(R.id.tag_view_holder);
            if (viewHolder == sChoosedViewHolder) {
                viewHolder.setChosen(false);
                sChoosedViewHolder = null;
                mTvSend.setEnabled(false);
            } else {
                if (sChoosedViewHolder != null) {
                    sChoosedViewHolder.setChosen(false);
                }
                sChoosedViewHolder = viewHolder;
                viewHolder.setChosen(true);
                mTvSend.setEnabled(true);
            }
        } else if (vid == R.id.layout_diamond_count) {
            EntryNavigator.openLiveTop(mViewManager.getBaseActivity());
        }
    }

    /**
     * This opens the same screen as a tap on the diamond count. The dialog argument is not used.
     */
    final void onRechargeConfirmed(MessageDialog dialog) {
        EntryNavigator.openLiveTop(mViewManager.getBaseActivity());
    }

    /**
     * The choice is cleared because the pages, and their view holders, are built again.
     */
    private void renderGiftViewPager(List<GiftInfo> giftList) {
        sChoosedViewHolder = null;
        if (giftList != null && giftList.size() > 0) {
            mGiftPagerAdapter.setGiftList(giftList);
            mPiIndicator.setViewPager(mVpGift);
            mVpGift.setVisibility(View.VISIBLE);
            // The indicator shows only when the gifts need more than one page. With 8 gifts it is
            // hidden; with 9 there are two pages and it is shown. With a null or empty list, only
            // the indicator is hidden and the pager is left as it was.
            mPiIndicator.setVisibility(giftList.size() <= GiftPagerAdapter.PAGE_SIZE ?
                    View.GONE : View.VISIBLE);
        } else {
            mPiIndicator.setVisibility(View.GONE);
        }

    }
    /**
     * Shared by all instances, and reset whenever a fragment is created, its view is destroyed or
     * the list is re-rendered.
     */
    private static GiftGridAdapter.GiftItemViewHolder sChoosedViewHolder;

    /**
     * This adapter binds one page of gifts to the item views of a SimpleLinearGridView.
     */
    private static class GiftGridAdapter extends SimpleLinearGridAdapter<GiftInfo> {

        public GiftGridAdapter(List<GiftInfo> dataList) {
            super(dataList, R.layout.live_give_gift_gridview_item);
        }

        @Override
        protected void bindView(View view, GiftInfo giftInfo) {
            // The holder is created on the first bind and stored on the view's tag, then reused on
            // later binds.
            GiftItemViewHolder viewHolder = ((GiftItemViewHolder) view.getTag(R.id.tag_view_holder));
            if (viewHolder == null) {
                viewHolder = new GiftItemViewHolder(view);
                view.setTag(R.id.tag_view_holder, viewHolder);
            }
            viewHolder.bindGift(giftInfo);
        }

        private static class GiftItemViewHolder {
            protected View itemView;
            protected ImageView ivGift;
            protected TextView tvDiamondCount;
            protected TextView tvGiftName;
            protected ImageView ivChooseGift;
            private GiftInfo gift;

            public GiftItemViewHolder(View view) {
                this.itemView = view;
                ivGift = ((ImageView) view.findViewById(R.id.iv_gift));
                tvDiamondCount = (TextView) view.findViewById(R.id.tv_diamond_count);
                tvGiftName = ((TextView) view.findViewById(R.id.tv_gift_name));
                ivChooseGift = (ImageView) view.findViewById(R.id.iv_choose_gift);
                // The choice marker starts hidden, so a new holder is shown as not chosen.
                ivChooseGift.setVisibility(View.GONE);
            }

            public void bindGift(GiftInfo gift) {
                this.gift = gift;
                tvGiftName.setText(gift.getTitle());
                tvDiamondCount.setText(String.valueOf(gift.getDiamondCount()));
                // The image is requested as a square a quarter of the screen width wide, matching
                // the four grid columns.
                int size = DisplayUtils.getScreenWidth() / 4;
                ImageCacheUtils.showImage(ivGift, gift.getImg(), size, size, R.drawable.ic_picture_loading);

            }

            public void setChosen(boolean chosen) {
                ivChooseGift.setVisibility(chosen ? View.VISIBLE : View.GONE);
            }

            public GiftInfo getGift() {
                return gift;
            }
        }
    }

    private static final class GiftPagerAdapter extends PagerAdapter
            implements SimpleGridView.OnItemClickListener {


        /**
         * Eight gifts fill two rows of the four-column grid.
         */
        private static final int PAGE_SIZE = 8;
        private List<List<GiftInfo>> giftPages;
        private View.OnClickListener itemClickListener;

        public GiftPagerAdapter(View.OnClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        /**
         * The list is cut into pages of PAGE_SIZE. For example, 10 gifts give ceil(10/8) = 2
         * pages: indexes [0,8) and [8,10). A null or empty list sets giftPages to null, so
         * getCount returns 0.
         */
        public void setGiftList(List<GiftInfo> giftList) {
            int dataSize = giftList != null ? giftList.size() : 0;
            if (dataSize > 0) {
                int pageCount = (int) Math.ceil(dataSize / (float) PAGE_SIZE);
                giftPages = new ArrayList<List<GiftInfo>>(pageCount);
                for (int i = 0; i < pageCount; i++) {
                    int start = i * PAGE_SIZE;
                    int end = start + PAGE_SIZE;
                    if (end > dataSize) {
                        end = dataSize;
                    }
                    // Each page is a subList view backed by giftList, not a copy.
                    giftPages.add(giftList.subList(start, end));
                }
            } else {
                giftPages = null;
            }
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return giftPages != null ? giftPages.size() : 0;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new grid is built for each page and added to the container, and destroyItem
            // removes it. The grid itself is the key object, so isViewFromObject compares
            // identity.
            SimpleGridView gridView = new SimpleGridView(container.getContext());
            gridView.setNumColumns(4);
            gridView.setMargin(DisplayUtils.dipToPx(10));
            container.addView(gridView);
            gridView.setSimpleLinearGridAdapter(new GiftGridAdapter(giftPages.get(position)));
            gridView.setOnItemClickListener(this);
            return gridView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void onItemClick(SimpleGridView gridView, View itemView, int position) {
            // The item view is forwarded to the fragment's onClick, which handles it by its id.
            itemClickListener.onClick(itemView);
        }
    }
}
