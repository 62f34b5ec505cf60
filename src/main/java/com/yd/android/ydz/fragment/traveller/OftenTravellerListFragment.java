/*
 * Pages the user's saved travellers (certificates) from the server into a list, either for
 * browsing or, in choice mode, for picking one traveller for an order. In choice mode a tap writes
 * the certificate into both order screens' static sUpdateCertificate and closes the list;
 * otherwise it opens the detail screen. Other screens set the static flags to ask for a redraw or
 * a server reload on the next resume, and both flags are then cleared.
 */
package com.yd.android.ydz.fragment.traveller;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.fragment.base.PagingListWithActionbarFragment;
import com.yd.android.ydz.framework.cloudapi.api.CertificateApi;
import com.yd.android.ydz.framework.cloudapi.data.Certificate;
import com.yd.android.ydz.framework.cloudapi.result.CertificateListResult;
import com.yd.android.ydz.framework.component.ActionBarController;

import java.util.List;

public class OftenTravellerListFragment extends PagingListWithActionbarFragment<Certificate> {

    /**
     * 是否需要刷新(本地)
     */
    public static boolean sFlushFromLocal;

    /**
     * 是否需要刷新(服务器)
     */
    public static boolean sFlushFromNet;

    /**
     * Read in onCreateAdapter and false when there are no arguments.
     */
    private boolean mChoiceMode;

    public static OftenTravellerListFragment instantiate(boolean choiceMode) {
        final Bundle args = new Bundle();
        args.putBoolean("key_choice_mode", choiceMode);

        OftenTravellerListFragment fragment = new OftenTravellerListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();

        setTitle("旅客列表");
        addImageAction(R.drawable.img_add_yellow);
    }

    /**
     * Any action-bar click opens an empty detail screen for adding a traveller.
     */
    @Override
    protected void onActionClick(ActionBarController.ActionItem actionItem) {
        super.onActionClick(actionItem);

        launchFragment(new TravellerDetailFragment());
    }

    @Override
    protected void configNoDataView(ImageView imageView, TextView textView) {
        super.configNoDataView(imageView, textView);

        imageView.setImageResource(R.drawable.img_no_data_traveller);
        textView.setText(R.string.no_data_traveller);
    }

    @Override
    protected void onListItemClick(final int position, final long itemId, final Certificate certificate, View view) {
        if (mChoiceMode) {
            JourneyNormalOrderFragment.sUpdateCertificate = certificate;
            // Both order screens receive the pick because the list keeps no record of which one
            // opened it. Each order screen clears its own field on resume.
            JourneyMakeTuanOrderFragment.sUpdateCertificate = certificate;

            finish();
        } else {
            launchFragment(TravellerDetailFragment.instantiate(certificate));
        }
    }

    @Override
    protected String lastPageFooterText(int totalCount) {
        // For example, 3 travellers reads "共3位旅客".
        return String.format("共%d位旅客", totalCount);
    }


    @Override
    protected DataListAdapter<Certificate> onCreateAdapter(DragUpdateListView listView, Context context) {
        // Clears flags set before this screen existed, so they do not fire on its first resume.
        resetSDate();

        Bundle args = getArguments();
        if (args != null) {
            mChoiceMode = args.getBoolean("key_choice_mode");
        }

        listView.setDivider(null);
        listView.setDividerHeight(DisplayUtils.dipToPx(12));

        return new TravellerListItemAdapter(context);
    }

    @Override
    protected List<Certificate> onReloadCacheData() {
        // 该页面不使用缓存
        return null;
    }

    static CertificateListResult loadPage(int nextPage) {
        // The page number is passed on unchanged; the result goes to updateDataListWithResult
        // through onReloadData.
        return CertificateApi.list(0, nextPage).execute();
    }

    @Override
    protected void onReloadData(int nextPage) {
        DataFetcher.fetchInto(this, () -> loadPage(nextPage), this::updateDataListWithResult);
    }

    @Override
    public void onNewResume() {
        super.onNewResume();

        // sFlushFromLocal only redraws the rows already loaded, while sFlushFromNet reloads from
        // the server; both can apply on the same resume.
        if(sFlushFromLocal) {
            notifyDataSetChanged();
        }

        if (sFlushFromNet) {
            reloadData();
        }

        resetSDate();
    }

    protected void resetSDate() {
        sFlushFromNet = false;
        sFlushFromLocal = false;
    }
}
