/*
 * Shows one trend tag's posts as a paged two-column grid under a header holding the tag's picture,
 * name and post count. The tag string given to instantiate travels in the fragment arguments and
 * serves as the title, the camera launch argument and the request key for each page. onReloadData
 * asks TrendApi for a page, and handleListByTagResult passes the posts to the paging base class
 * and then fills the header. A scroll listener measures how far the header has slid under the
 * status bar and forwards that distance, and notifyHeaderScrollPercent swaps the action bar icons
 * by scroll fraction.
 */
package com.yd.android.ydz.fragment.find;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yd.android.common.RequestHelper;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.request.RequestExtra;
import com.yd.android.common.widget.StateView;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.GridListAdapter;
import com.yd.android.ydz.adapter.ItemListAdapter;
import com.yd.android.ydz.framework.cloudapi.api.TrendApi;
import com.yd.android.ydz.launcher.CameraLauncher;
import com.yd.android.ydz.fragment.base.PagingListWithActionbarFragment;
import com.yd.android.ydz.framework.image.ImageLoader;
import com.yd.android.ydz.framework.cloudapi.data.FindInfo;
import com.yd.android.ydz.framework.cloudapi.data.ListByTagData;
import com.yd.android.ydz.framework.cloudapi.data.TrendTagDetail;
import com.yd.android.ydz.framework.cloudapi.result.ListByTagDataResult;
import com.yd.android.ydz.framework.component.ActionBarController.ActionItem;

import java.util.List;

/**
 * 热议话题详情。
 *
 */
public class TrendTagDetailFragment extends PagingListWithActionbarFragment<FindInfo> {

    /**
     * Argument key for the tag name; every path reads it from getArguments(), so the fragment must
     * be built through instantiate.
     */
    private static final String KEY_TAG = "key_tag";

    /**
     * 右上角相机
     */
    private ActionItem mActionCamera;

    /**
     * 列表头部
     */
    private View mHeaderView;

    /**
     * These are bound in onCreateHeaderView and must exist before handleListByTagResult receives a
     * reply with tag details, which it writes into them.
     */
    private ImageView mIvPic;
    private TextView mTvName;
    private TextView mTvFindCount;

    /**
     * 创建话题详情。
     *
     * @param tag 话题名
     */
    public static TrendTagDetailFragment instantiate(String tag) {
        TrendTagDetailFragment fragment = new TrendTagDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TAG, tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();

        // 标题
        setTitle(getArguments().getString(KEY_TAG));

        // 右上角相机（Action ， ActionBar 中一项）
        mActionCamera = addImageAction(R.drawable.img_find_camera_orange);
    }

    @Override
    protected void onActionClick(ActionItem action) {
        super.onActionClick(action);
        // The action is not checked, so any action the base class passes here opens the camera
        // with this tag.
        CameraLauncher.launch(this, getArguments().getString(KEY_TAG));
    }

    /**
     * 头部相机图标 点击
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the header's camera icon is given this listener, so the id check passes for
            // that view alone.
            if (v.getId() == R.id.iv_camera) {
                CameraLauncher.launch(TrendTagDetailFragment.this, getArguments().getString(KEY_TAG));
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 设置“返回”图标内边距
        int padding = DisplayUtils.dpToPx(5);
        getBackAction().getView().setPadding(padding, padding, padding, padding);

        // 设置title背景为 透明背景
        setFloatingMode(true);
    }

    @Override
    protected boolean needItemClickEvent() {
        // GridListener 会实现点击事件
        return false;
    }

    @Override
    protected void onListItemClick(int position, long itemId, FindInfo item, View view) {
        // This only shows a warning toast: with needItemClickEvent returning false, taps go
        // through TagDetailGridListener.onGridItemClicked instead.
        ToastUtils.show(getActivity(), "不该调用onListItemClick");
    }

    @Override
    protected String lastPageFooterText(int reallyLastPage) {
        // 不显示“没有更多数据”
        return null;
    }

    @Override
    protected boolean needNoMoreDataFooterText() {
        return false;
    }

    @Override
    protected View onCreateHeaderView(LayoutInflater inflater, ListView listView) {
        // It is inflated against the list for layout params but not attached, and is returned as
        // the header; the field is kept so notifyHeaderScroll can measure it.
        mHeaderView = inflater.inflate(R.layout.find_fragment_trend_tag_detail_header, listView, false);
        mHeaderView.findViewById(R.id.iv_camera).setOnClickListener(mOnClickListener);

        mIvPic = ViewUtils.findImageView(mHeaderView, R.id.iv_pic);
        mTvName = ViewUtils.findTextView(mHeaderView, R.id.tv_name);
        mTvFindCount = ViewUtils.findTextView(mHeaderView, R.id.tv_find_count);

        return mHeaderView;
    }

    @Override
    protected ItemListAdapter<FindInfo> onCreateAdapter(final DragUpdateListView listView, Context context) {
        listView.setSelector(R.drawable.transparent);
        listView.addOnScrollListener(new AbsListView.OnScrollListener(){

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Runs on every scroll callback, so the work stays limited to one location lookup
                // and a comparison.
                notifyHeaderScroll();
            }
        });
        listView.setDivider(null);

        // The listener supplies GridListAdapter with the column count, side margin, cell holders
        // and click handling.
        TagDetailGridListener gridListener = new TagDetailGridListener();
        return new GridListAdapter<FindInfo>(context, gridListener);
    }

    /**
     * A reused buffer for getLocationInWindow so scrolling allocates nothing; index 1 holds the
     * header's window y.
     */
    private int[] mHeaderPos = new int[2];

    /**
     * Finds how far the header's top has moved above the bottom of the status bar. For example, a
     * header at window y 50 under a 75-pixel status bar gives top -25, so 25 of its height (say
     * 600) is forwarded. A header lower down (top > 0) or one not yet laid out (height 0) sends
     * nothing.
     */
    private void notifyHeaderScroll() {
        mHeaderView.getLocationInWindow(mHeaderPos);
        int top = (int) (mHeaderPos[1] - DisplayUtils.getStatusBarHeight());
        int bannerHeight = mHeaderView.getHeight();
        if (bannerHeight > 0 && top <= 0) {
            notifyHeaderScroll(-top, bannerHeight);
        }
    }

    /**
     * 滚动时，改变右上角图标
     */
    @Override
    public void notifyHeaderScrollPercent(float percentage) {
        super.notifyHeaderScrollPercent(percentage);

        // At 0.95 or more the camera action appears and the back icon turns orange; below that,
        // for example at 0.94, the camera hides and the back icon stays white.
        mActionCamera.setVisible(percentage >= 0.95f);
        getBackAction().setIconResource(
                percentage >= 0.95f ? R.drawable.img_title_back_orange_for_journey : R.drawable.img_title_back_white_for_journey);
    }

    /**
     * Holder for one grid cell: getLayoutId names the cell layout, bindViews caches its children,
     * and bindData fills them from one FindInfo.
     */
    public static class TagDetailGridItemHolder extends GridListAdapter.GridViewHolder<FindInfo> {

        private ImageView coverImage;
        private TextView likeCountText;
        private TextView commentCountText;
        private TextView tweetText;

        @Override
        protected int getLayoutId() {
            return R.layout.find_tag_detail_grid_item;
        }

        @Override
        protected void bindViews(View view) {
            coverImage = ViewUtils.findImageView(view, R.id.iv_pic);
            likeCountText = ViewUtils.findTextView(view, R.id.tv_like);
            commentCountText = ViewUtils.findTextView(view, R.id.tv_comment);
            tweetText = ViewUtils.findTextView(view, R.id.tv_tweet);
        }

        @Override
        protected void bindData(FindInfo data) {
            // Each cover is requested as a square half the screen wide to match two columns, so a
            // 1080-pixel screen loads 540x540.
            int borderWidth = DisplayUtils.getScreenWidth() / 2;
            ImageLoader.load(coverImage, data.getFirstImgUrl(), borderWidth, borderWidth, R.drawable.ic_picture_loading);
            // String.valueOf is needed because passing an int to setText would be read as a string
            // resource id.
            likeCountText.setText(String.valueOf(data.getLoveCount()));
            commentCountText.setText(String.valueOf(data.getCommentCount()));
            tweetText.setText(data.getDesc());
        }
    }

    /**
     * 网格点击事件。
     *
     */
    public class TagDetailGridListener implements GridListAdapter.GridClickListener {

        @Override
        public int gridColumnNumber() {
            // bindData's half-screen image size matches this column count.
            return 2;
        }

        @Override
        public int horizontalMargin() {
            // 8 dp, converted to pixels for the current screen density.
            return DisplayUtils.dpToPx(8);
        }

        @Override
        public GridListAdapter.GridViewHolder onCreateGridItemViewHolder() {
            return new TagDetailGridItemHolder();
        }

        @Override
        public void configRowView(View rowView) {

        }

        @Override
        public void onGridItemClicked(Object item) {
            // Items arrive as Object and are cast to FindInfo; any other type would throw
            // ClassCastException.
            openComments((FindInfo) item);
        }

        public void openComments(FindInfo item) {
            launchFragment(FindDetailCommentFragment.instantiate(item.getId(), true, true));
        }
    }

    @Override
    protected List<FindInfo> onReloadCacheData() {
        return null;
    }

    @Override
    protected void onReloadData(int page) {
        // The page number goes straight into the request, and the reply is delivered to
        // handleListByTagResult.
        RequestHelper.execute(this, TrendApi.listTrendsByTag(getArguments().getString(KEY_TAG), page),
                this::handleListByTagResult);
    }

    /**
     * A null result or missing data is reported as code 0 with no items. Otherwise the code, the
     * page's posts and the extra go to updateDataList first, and only then is the header filled,
     * if the reply carries tag details. The state view is set to SUCCESS only for code 1.
     */
    final void handleListByTagResult(ListByTagDataResult result) {
        if (result == null || result.getData() == null) {
            updateDataList(0, null, null);
            return;
        }

        ListByTagData data = result.getData();
        RequestExtra requestExtra = data.getExtra();
        updateDataList(result.getCode(), data.getFindInfoList(), requestExtra);

        TrendTagDetail popData = data.getTrendTag();
        if (null != popData) {
            // An empty image URL uses a bundled default background instead of a load; otherwise
            // the picture is loaded at screen width by 240 dp.
            if (StringUtils.isEmpty(popData.getImg())) {
                mIvPic.setImageResource(R.drawable.img_default_hot_tag_topic_bkg);
            } else {
                ImageLoader.load(mIvPic, popData.getImg(),
                        DisplayUtils.getScreenWidth(), DisplayUtils.dpToPx(240), R.drawable.ic_picture_loading);
            }
            mTvName.setText(getString(R.string.wrap_topic_text, popData.getName()));
            // 发布数优先取 requestExtra 中的总数
            mTvFindCount.setText((requestExtra != null ? requestExtra.getTotalCount() : getRealCount()) + "个发布");
        }

        if (result.getCode() == 1) {
            setStateViewState(StateView.ViewState.SUCCESS);
        }
    }

}
