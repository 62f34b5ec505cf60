/*
 * Maps list positions past header views to data indexes, detects when the end of a list is in
 * view, and keeps one static scrolling flag shared by all lists. ScrollListener sets that flag
 * from the scroll state and refreshes the adapter when scrolling stops. placeholderIfScrolling
 * lets item binding show a default image while the flag is set.
 */
package com.yd.android.common.util;

import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;

public class ListViewUtils {
	/**
	 * Subtracts the header count and returns -1 when the result falls outside the data. With 2
	 * headers and 5 items, position 3 gives 1 and position 7 gives -1.
	 */
	public static int toDataPosition(int headerViewCount, int position, int listCount) {
		if (headerViewCount < 0 || position < 0 || listCount < 0) throw new IllegalArgumentException("headCount,srcPosition,total must be >= 0");
		int ret = position - headerViewCount;
		if (ret < 0 || ret >= listCount) ret = -1;
		return ret;
	}

	public static boolean isInRange(int min, int max, int position) {
		return position >= max && (position - min) <= max;
	}

	private static boolean scrolling = false;

	public static class ScrollListener implements AbsListView.OnScrollListener {
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// When header or footer views are present, the list wraps the real adapter, so it is
			// unwrapped before the cast to BaseAdapter.
			Adapter adapter = view.getAdapter();
			if (adapter instanceof HeaderViewListAdapter) {
				adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
			}
			ListViewUtils.setScrolling(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE, (BaseAdapter) adapter);
		}

		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
	}

	public static void setScrolling(boolean scrolling, BaseAdapter adapter) {
		ListViewUtils.scrolling = scrolling;
		// Refreshing when scrolling stops binds the rows again, so rows that got a placeholder
		// during the scroll are rebound with the flag cleared.
		if (!scrolling) adapter.notifyDataSetChanged();
	}

	public static boolean placeholderIfScrolling(ImageView imageView, int defaultRes) {
		if (scrolling) {
			if (defaultRes > 0) imageView.setImageResource(defaultRes);
			imageView.setTag(" ");
			return true;
		}
		return false;
	}

	/**
	 * True once the last item of the list is in view.
	 */
	public static boolean isScrollToBottom(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		return totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
	}
}
