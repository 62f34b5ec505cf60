/*
 * Adds an optional drop-down filter menu above a paging list. When mNeedDropDownMenu is true, a
 * menu layout replaces the plain list layout. After inflation, a separate inner list layout is
 * placed in the menu as its content, together with the headers and panels that subclasses return.
 * Because the flag decides both the layout and the menu wiring, it must be set before the content
 * view is inflated.
 */
package com.yd.android.ydz.fragment.base;

import android.view.LayoutInflater;
import android.view.View;

import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.DropDownMenu;
import com.yd.android.common.widget.StateView;
import com.yd.android.ydz.R;

import java.util.List;

public abstract class DropDownMenuPagingListFragment<T> extends PagingListFragment<T> {
    protected DropDownMenu mDropDownMenu;
    /**
     * Read by listViewLayoutId, onContentViewInflated and setStateViewState, so changing it after
     * inflation leaves these out of step.
     */
    protected boolean mNeedDropDownMenu = true;

    @Override
    protected int listViewLayoutId() {
        return mNeedDropDownMenu ? R.layout.common_drop_down_menu_layout : super.listViewLayoutId();
    }

    /**
     * Header labels and panel views for the menu, passed as is to setDropDownMenu; the defaults
     * give it null for both.
     */
    protected List<String> dropDownMenuHeader() {
        return null;
    }

    protected List<View> dropDownMenuView() {
        return null;
    }

    /**
     * The inner layout must contain a list with id listview, because onContentViewInflated looks
     * it up to turn off its header dividers.
     */
    protected int innerListViewLayout() {
        return R.layout.normal_listview;
    }

    protected void onInnerListViewLayoutInflated(View view) {

    }

    @Override
    protected void onContentViewInflated(View contentView) {
        super.onContentViewInflated(contentView);
        if (mNeedDropDownMenu) {
            mDropDownMenu = (DropDownMenu) contentView.findViewById(R.id.drop_down_menu);

            // The inner list is inflated with the menu as parent only for layout parameters;
            // setDropDownMenu then takes it as the content area under the menu.
            final View listView = LayoutInflater.from(contentView.getContext()).inflate(innerListViewLayout(), mDropDownMenu, false);
            // The subclass hook runs before the view is handed to the menu, so any setup it does
            // is in place when the menu takes the view.
            onInnerListViewLayoutInflated(listView);
            ViewUtils.findListView(listView, R.id.listview).setHeaderDividersEnabled(false);
            mDropDownMenu.setDropDownMenu(dropDownMenuHeader(), dropDownMenuView(), listView);
        }
    }

    @Override
    protected List<T> onReloadCacheData() {
        return null;
    }

    @Override
    protected void onListItemClick(int position, long id, T item, View view) {

    }

    @Override
    protected void setStateViewState(StateView.ViewState viewState) {
        // Other states, and NO_DATA when no menu is shown, pass through unchanged.
        if (viewState == StateView.ViewState.NO_DATA && mNeedDropDownMenu) {
            //有下拉菜单时，不显示无数据提示
            super.setStateViewState(StateView.ViewState.SUCCESS);
        } else {
            super.setStateViewState(viewState);
        }
    }
}
