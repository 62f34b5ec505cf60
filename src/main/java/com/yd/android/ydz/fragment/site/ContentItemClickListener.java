/*
 * Adapts an item click on a grid or list into a call on the bound destination-choosing fragment's
 * onGridItemClick, passing the parent, item view, position and id through unchanged.
 */
package com.yd.android.ydz.fragment.site;

import android.view.View;
import android.widget.AdapterView;

final class ContentItemClickListener implements AdapterView.OnItemClickListener {
  private final NewChooseDestinationFragment fragment;

  private ContentItemClickListener(NewChooseDestinationFragment fragment) {
    this.fragment = fragment;
  }

  public static AdapterView.OnItemClickListener create(NewChooseDestinationFragment fragment) {
    return new ContentItemClickListener(fragment);
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    fragment.onGridItemClick(parent, view, position, id);
  }
}
