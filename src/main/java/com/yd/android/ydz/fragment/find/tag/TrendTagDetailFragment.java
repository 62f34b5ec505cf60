/*
 * Detail screen for one tag, passed in the arguments under "key_tag". A header with cover image,
 * tag name and post count sits above a two-column grid of FindInfo posts, loaded page by page from
 * TrendApi.listTrendsByTag. Replies come through TrendTagDetailReloadCallback into
 * handleReloadResult, which feeds the paging base class and fills the header. The action bar
 * floats over the header. Scrolling turns the header's window position into an offset for the base
 * class, whose percent callback shows the camera action and switches the back icon near the end.
 * The camera action and the header camera icon both open publishing for this tag.
 */
package com.yd.android.ydz.fragment.find.tag;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.RequestExtra;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.StateView;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.adapter.UserGridAdapter;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.fragment.base.PagingListWithActionbarFragment;
import com.yd.android.ydz.fragment.find.FindDetailCommentFragment;
import com.yd.android.ydz.framework.cloudapi.api.TrendApi;
import com.yd.android.ydz.framework.cloudapi.data.FindInfo;
import com.yd.android.ydz.framework.cloudapi.data.ListByTagData;
import com.yd.android.ydz.framework.cloudapi.data.TrendTagDetail;
import com.yd.android.ydz.framework.cloudapi.result.ListByTagDataResult;
import com.yd.android.ydz.framework.component.ActionBarController;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

import java.util.List;

public class TrendTagDetailFragment extends PagingListWithActionbarFragment<FindInfo> {

    /**
     * The title, the publish target and every page request read "key_tag" from the arguments, so a
     * fragment created without this factory would hit null arguments.
     */
    public static TrendTagDetailFragment instantiate(String tag) {
        TrendTagDetailFragment fragment = new TrendTagDetailFragment();
        Bundle args = new Bundle();
        args.putString("key_tag", tag);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Assigned in onAddCustomAction; notifyHeaderScrollPercent dereferences it, so it must run
     * after the action bar is set up.
     */
    private ActionBarController.ActionItem mActionCamera;
    private View mHeaderView;
    private ImageView mIvPic; // 头图
    private TextView mTvName; // 话题
    private TextView mTvFindCount; // 发布的数量

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        setTitle(getArguments().getString("key_tag"));
        // The action is kept so its visibility can follow the header scroll.
        mActionCamera = addImageAction(R.drawable.img_find_camera_orange);
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem actionItem) {
        super.onActionClick(actionItem);
        // No check is made on which action was clicked, so any action click that reaches here
        // opens the publish screen for this tag.
        EntryNavigator.openPublish(this, getArguments().getString("key_tag"));
    }

    /**
     * Only the header's camera icon is wired to this listener; other ids fall through and do
     * nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_camera:
                    EntryNavigator.openPublish(TrendTagDetailFragment.this,
                            getArguments().getString("key_tag"));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The 5dp padding surrounds the back button, and floating mode lets the header image show
        // behind the action bar.
        final int pad = DisplayUtils.dipToPx(5);
        getBackAction().getView().setPadding(pad, pad, pad, pad);
        setFloatingMode(true);
    }

    @Override
    protected boolean needItemClickEvent() {
        // 格子内显示点击事件
        return false;
    }

    @Override
    protected void onListItemClick(int position, long id, FindInfo data, View view) {
        ToastUtils.showText(getActivity(), "不该调用onListItemClick");
    }

    @Override
    protected String lastPageFooterText(int dataCount) {
        // Returning null here, together with the false flag below, leaves the end of the list
        // without a footer label.
        return null;
    }

    @Override
    protected boolean needNoMoreDataFooterText() {
        return false;
    }

    @Override
    protected View onCreateHeaderView(LayoutInflater inflater, ListView listView) {
        // The header views stored here are used by handleReloadResult and notifyHeaderScroll, so
        // both rely on the header being created before data arrives or scrolling starts.
        mHeaderView = inflater.inflate(R.layout.find_fragment_trend_tag_detail_header, listView, false);
        mHeaderView.findViewById(R.id.iv_camera).setOnClickListener(mOnClickListener);
        mIvPic = ViewUtils.findImageView(mHeaderView, R.id.iv_pic);
        mTvName = ViewUtils.findTextView(mHeaderView, R.id.tv_name);
        mTvFindCount = ViewUtils.findTextView(mHeaderView, R.id.tv_find_count);
        return mHeaderView;
    }

    @Override
    protected DataListAdapter<FindInfo> onCreateAdapter(DragUpdateListView listView, Context context) {
        // The transparent selector removes the pressed highlight from whole rows, since the cells
        // handle taps.
        listView.setSelector(R.drawable.transparent); // 点击没背景
        listView.addOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Every scroll event recomputes the header offset, whatever the scroll state.
                notifyHeaderScroll();
            }
        });
        listView.setDivider(null);
        // GridItemListener describes the grid: two columns, an 8dp horizontal margin, and a
        // GridItemHolder for each cell.
        final UserGridAdapter<FindInfo> adapter = new UserGridAdapter<>(context, new GridItemListener());
        return adapter;
    }

    public class GridItemListener implements UserGridAdapter.OnGridItemClickListener {

        @Override
        public int gridColumnNumber() {
            return 2;
        }

        @Override
        public int horizontalMargin() {
            return DisplayUtils.dipToPx(8);
        }

        @Override
        public void onGridItemClicked(Object item) {
            // The cast matches the adapter's element type, FindInfo.
            launchDetail((FindInfo) item);
        }

        public void launchDetail(FindInfo info) {
            launchFragment(FindDetailCommentFragment.instantiate(info.getId(), true, true));
        }

        @Override
        public void configRowView(View view) {}

        @Override
        public UserGridAdapter.GridItemViewHolder onCreateGridItemViewHolder() {
            return new GridItemHolder();
        }
    }

    public static class GridItemHolder extends UserGridAdapter.GridItemViewHolder<FindInfo> {
        private ImageView imageView;
        private TextView tweetView;
        private TextView likeView;
        private TextView commentView;

        @Override
        protected int getLayoutId() {
            return R.layout.find_tag_detail_grid_item;
        }

        @Override
        protected void initViews(View parentView) {
            imageView = ViewUtils.findImageView(parentView, R.id.iv_pic);
            tweetView = ViewUtils.findTextView(parentView, R.id.tv_tweet);
            likeView = ViewUtils.findTextView(parentView, R.id.tv_like);
            commentView = ViewUtils.findTextView(parentView, R.id.tv_comment);
        }

        @Override
        protected void bindItem(FindInfo data) {
            // Half the screen width is used for both sides; on a 1080px-wide screen each image is
            // requested at 540x540, without subtracting margins.
            int width = DisplayUtils.getScreenWidth() / 2;
            ImageCacheUtils.showImage(imageView, data.getFirstImgUrl(), width, width,
                    R.drawable.ic_picture_loading);
            likeView.setText(String.valueOf(data.getLoveCount()));
            commentView.setText(String.valueOf(data.getCommentCount()));
            tweetView.setText(data.getDesc());
        }
    }

    /**
     * Reused on every scroll event so getLocationInWindow needs no new array each time.
     */
    private int[] mHeaderPos = new int[2];

    private void notifyHeaderScroll() {
        // 通知 activity 顶部伸缩
        mHeaderView.getLocationInWindow(mHeaderPos);
        // y is the header top measured from the bottom of the status bar. Example: header top at
        // window y 40 with a 60px status bar gives y = -20, so 20 and the height are passed on.
        // Nothing is sent before layout, when height is 0, or while the header sits below the
        // status bar, when y > 0.
        int y = (int) (mHeaderPos[1] - DisplayUtils.getStatusBarHeight());
        int height = mHeaderView.getHeight();
        if (height > 0 && y <= 0) {
            notifyHeaderScroll(-y, height);
        }
    }

    @Override
    public void notifyHeaderScrollPercent(float percent) {
        super.notifyHeaderScrollPercent(percent);
        // At 0.95 or more the camera shows and the back icon turns orange; below that the camera
        // hides and the white icon is used over the image.
        mActionCamera.setVisible(percent >= 0.95f);
        getBackAction().setIconResource(
                percent >= 0.95f ? R.drawable.img_title_back_orange_for_journey :
                        R.drawable.img_title_back_white_for_journey);
    }

    @Override
    protected List<FindInfo> onReloadCacheData() {
        // No cache is used, so the grid fills only from the network.
        return null;
    }

    @Override
    protected void onReloadData(int page) {
        DataFetcher.fetchInto((Fragment) this, TrendApi.listTrendsByTag(
                getArguments().getString("key_tag"), page),
                TrendTagDetailReloadCallback.create(this));
    }

    final void handleReloadResult(ListByTagDataResult listByTagDataResult) {
        // A null result or null data goes to updateDataList(0, null, null), and the header keeps
        // its previous content.
        if (listByTagDataResult != null && listByTagDataResult.getData() != null) {
            ListByTagData data = listByTagDataResult.getData();
            RequestExtra requestExtra = data.getExtra();
            updateDataList(listByTagDataResult.getCode(),
                    data.getFindInfoList(),
                    requestExtra);
            TrendTagDetail tag = data.getTrendTag();
            // The header is filled only when the reply carries tag details.
            if (tag != null) {
                if (StringUtils.isEmpty(tag.getImg())) {
                    // An empty image URL falls back to a built-in background; otherwise the image
                    // loads at screen width by 240dp.
                    mIvPic.setImageResource(R.drawable.img_default_hot_tag_topic_bkg);
                } else {
                    ImageCacheUtils.showImage(mIvPic, tag.getImg(),
                            DisplayUtils.getScreenWidth(), DisplayUtils.dipToPx(240),
                            R.drawable.ic_picture_loading);
                }
                mTvName.setText(getString(R.string.wrap_topic_text, tag.getName()));
                // The server total is preferred when extra is present, otherwise the base class's
                // loaded count; a total of 37 shows 37个发布.
                mTvFindCount.setText((requestExtra != null ? requestExtra.getTotalCount() : getRealCount()) + "个发布");
            }
            // The state view is set to SUCCESS here only for code 1; other codes are left to
            // updateDataList.
            if (listByTagDataResult.getCode() == 1) {
                setStateViewState(StateView.ViewState.SUCCESS);
            }
        } else  {
            updateDataList(0, null, null);
        }
    }
}
