/*
 * Preview page shown before going live. Built without a live item, it hides its own views and lays
 * a StartLiveInfoViewManager panel over them; onLiveItemReady then swaps the panel for the bound
 * item and starts recording.
 */
package com.yd.android.ydz.ulive;

import android.view.View;

import com.yd.android.ydz.framework.cloudapi.data.live.LiveIntroItem;

public class LivePreviewPage extends PlayLiveViewManager {

    private StartLiveInfoViewManager startLivePanel;

    public LivePreviewPage(PlayLiveViewManager.LivePageHost pageHost, LiveIntroItem liveItem) {
        super(pageHost, liveItem);
        // setCover and onLiveItemReady need this panel, which exists only for a page built without
        // an item and only until stopCountdown.
        if (liveItem == null) {
            this.startLivePanel = new StartLiveInfoViewManager(pageHost.getContainerLayout(), pageHost, this);
            rootView.setVisibility(View.INVISIBLE);
        }
    }

    public void onLiveItemReady(LiveIntroItem liveItem) {
        // When the host creates the live itself, the page's views stay as they are, but recording
        // starts either way.
        if (!host.isExternCreateLive()) {
            bindLiveIntro(liveItem);
            rootView.setVisibility(View.VISIBLE);
            startLivePanel.rootView.setVisibility(View.GONE);
        }
        host.startRecording(liveItem);
    }

    public void setCover(String coverUrl) {
        startLivePanel.setCover(coverUrl);
    }

    @Override
    public void stopCountdown() {
        super.stopCountdown();
        if (startLivePanel != null) {
            startLivePanel.stopLocationUpdates();
            // Nulling the field makes a repeated stopCountdown skip this block.
            startLivePanel = null;
        }
    }
}
