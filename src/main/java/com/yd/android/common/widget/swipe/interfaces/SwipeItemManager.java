/*
 * Declares the contract for tracking open swipe items, both by position and by SwipeLayout, for
 * registering and unregistering layouts, and for reading or changing the SwipeModes.Mode that
 * governs how many items may be open at once.
 */
package com.yd.android.common.widget.swipe.interfaces;

import com.yd.android.common.widget.swipe.SwipeLayout;
import com.yd.android.common.widget.swipe.util.SwipeModes;

import java.util.List;

/**
 * 侧滑item管理
 *
 */
public interface SwipeItemManager {

    public abstract void openItem(int position);

    public abstract void closeItem(int position);

    public abstract void closeAllItems();

    public abstract List<Integer> getOpenPositions();

    public abstract List<SwipeLayout> getOpenLayouts();

    public abstract void registerLayout(SwipeLayout swipeLayout);

    public abstract void unregisterLayout(SwipeLayout swipeLayout);

    public abstract SwipeModes.Mode getMode();

    public abstract void setMode(SwipeModes.Mode mode);

    public abstract boolean isOpen(int position);
}
