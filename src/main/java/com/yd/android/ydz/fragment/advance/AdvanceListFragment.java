/*
 * Shows the advance items as a paged list fetched through LiveApi.fetchAdvanceList, keeping no
 * local cache. onListItemClick opens AdvanceAskFragment for the item's id. The static
 * sFlushFromNet, raised after a question is posted, makes the list reload the next time
 * onNewResume runs.
 */
package com.yd.android.ydz.fragment.advance;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.adapter.advance.AdvanceIntroAdapter;
import com.yd.android.ydz.fragment.base.PagingListFragment;
import com.yd.android.ydz.framework.base.Navigator;
import com.yd.android.ydz.framework.cloudapi.api.LiveApi;
import com.yd.android.ydz.framework.cloudapi.data.live.AdvanceIntro;

import java.util.List;

/**
 * 直播预约列表Fragment
 */
public class AdvanceListFragment extends PagingListFragment<AdvanceIntro> {

    /**
     * Raised by AdvanceAskFragment after a successful post; cleared after each onNewResume.
     */
    public static boolean sFlushFromNet;

    @Override
    protected void onListItemClick(int position, long itemId, AdvanceIntro mixedItem, View view) {
        Navigator.openFragmentChecked(new AdvanceAskFragment(), mixedItem.getId(), true);
    }

    @Override
    protected boolean needItemClickEvent() {
        return false;
    }

    @Override
    protected String lastPageFooterText(int itemCount) {
        return String.format("共%d个预约", itemCount);
    }

    @Override
    protected DataListAdapter<AdvanceIntro> onCreateAdapter(DragUpdateListView listView, Context context) {
        listView.setDivider(null);
        listView.setSelector(R.drawable.transparent);
        // Cleared when the adapter is built, so a flag raised before this list existed does not
        // cause an extra reload on the first onNewResume.
        resetSData();
        return new AdvanceIntroAdapter(this);
    }

    @Override
    protected List<AdvanceIntro> onReloadCacheData() {
        // Returns null, meaning no cached items, so content only comes from onReloadData.
        return null;
    }

    @Override
    protected void onReloadData(int page) {
        // The requested page number goes straight to the API, and a fresh callback bound to this
        // fragment handles each response.
        DataFetcher.subscribeTo(this, LiveApi.fetchAdvanceList(page),
                AdvanceListResultCallback.create(this));
    }

    @Override
    public void onNewResume() {
        super.onNewResume();
        // Reloads after another page raised the flag; the flag is cleared just below whether or
        // not a reload ran.
        if (sFlushFromNet) {
            reloadData();
        }
        resetSData();
    }

    @Override
    protected void configNoDataView(ImageView imageView, TextView textView) {
        super.configNoDataView(imageView, textView);
        imageView.setImageResource(R.drawable.ic_live_record_empty);
        textView.setText("暂时还没有直播预告~");
    }

    protected void resetSData() {
        sFlushFromNet = false;
    }
}
