/*
 * Wraps each activity's content in a shared page layout that holds an action bar above a body
 * container. onCreate inflates that root and attaches the controller, so setContentView and
 * setTitle need onCreate to have run first. setContentView sends the caller's view through
 * buildContentView, which nests it inside the body when the header is visible. Back and menu
 * clicks share one listener, and the menu item toggles a drop-down built from
 * onCreateDropDownMenu. Header scroll values set the alpha of the bar's background and title.
 */
package com.yd.android.ydz.framework.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yd.android.common.loading.PopupItem;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.widget.DropDownMenu2;
import com.yd.android.ydz.framework.ResourceIds;
import com.yd.android.ydz.framework.component.ActionBarController;

import java.util.Collection;

public class ActionBarActivity extends BaseActivity implements DropDownMenuListener {

    private DropDownMenu2 mDropDownMenu;
    private ActionBarController.ActionItem mBackAction;
    private ActionBarController.ActionItem mMenuAction;
    private ActionBarController mActionBarController;
    private View mRootView;
    private View mBodyContainer;

    /**
     * Dispatches by identity: the back item calls onBackPressed, the menu item toggles the
     * drop-down, and any other item given this listener goes to the overridable onActionClick.
     */
    protected ActionBarController.ActionListener mOnActionClickListener = new ActionBarController.ActionListener() {

        @Override
        public void onActionClick(ActionBarController.ActionItem action) {
            if (mBackAction == action) {
                onBackPressed();
            } else if (action == mMenuAction) {
                onToggleMenuView(true);
            } else {
                ActionBarActivity.this.onActionClick(action);
            }
        }
    };

    protected void onActionClick(ActionBarController.ActionItem action) {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root is inflated with no parent because buildContentView later returns it as the
        // whole content view, so the action bar and the body stay in one tree.
        mRootView = View.inflate(this, ResourceIds.Layout2.ui_page_actionbar, null);
        mBodyContainer = mRootView.findViewById(ResourceIds.Id.activity_body);
        mActionBarController = ActionBarController.attach(mRootView
                .findViewById(ResourceIds.Id.action_bar_controller));
        // Each item is added only when its subclass hook allows it, so mMenuAction stays null when
        // needMenuAction is false; onToggleMenuView checks needMenuAction before touching it.
        if (needMenuAction()) {
            mMenuAction = mActionBarController
                    .addRightAction(ResourceIds.Drawable2.img_menu_more);
            mMenuAction.setClickListener(mOnActionClickListener);
        }
        if (needBackAction()) {
            mBackAction = mActionBarController.addLeftAction(ResourceIds.Drawable2.img_title_back);
            mBackAction.setClickListener(mOnActionClickListener);
        }
    }

    public ActionBarController.ActionItem getBackAction() {
        return mBackAction;
    }

    /**
     * A call while the menu is showing dismisses it and clears the field, so repeated calls
     * alternate between opening and closing. Opening is skipped when the menu item is absent or
     * hidden, or when onCreateDropDownMenu returns null or an empty collection.
     */
    public void onToggleMenuView(boolean fromActionBar) {
        if (mDropDownMenu != null && mDropDownMenu.isShowing()) {
            mDropDownMenu.dismiss();
            mDropDownMenu = null;
            return;
        } else if (!needMenuAction() || !mMenuAction.isVisible()) {
            return;
        }

        Collection<PopupItem> popupMenuItems = onCreateDropDownMenu();
        if (popupMenuItems == null || popupMenuItems.isEmpty()) {
            return;
        }
        // This activity is passed as the click listener, so onDropDownMenuClicked clears
        // mDropDownMenu after a selection.
        mDropDownMenu = ActionBarFragment.popupMenu(this, popupMenuItems, fromActionBar, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes any open drop-down when the activity stops, so no popup is left over the stopped
        // page.
        PopupsUtils.dismissPopup(mDropDownMenu);
    }

    protected Collection<PopupItem> onCreateDropDownMenu() {
        return null;
    }

    protected boolean needMenuAction() {
        return false;
    }

    protected boolean needBackAction() {
        return true;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(buildContentView(getLayoutInflater().inflate(layoutResID, null)));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(buildContentView(view));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(buildContentView(view), params);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        mActionBarController.setTitle(title);
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        mActionBarController.setTitleResource(titleId);
    }

    /**
     * When the header is visible, the child is added to the body container and the root is
     * returned in its place. Otherwise the child is returned unchanged and no action bar is shown.
     * The child's own background moves to the body container, so the container draws it and the
     * child draws none. A null child still yields the root, with an empty body.
     */
    protected View buildContentView(View childView) {
        if (mActionBarController.isHeaderVisible()) {
            if (childView != null) {
                ViewGroup bodyContainer = (ViewGroup) mRootView.findViewById(
                        ResourceIds.Id.activity_body);
                bodyContainer.addView(childView);
                Drawable bg = childView.getBackground();
                if (bg != null) {
                    childView.setBackgroundDrawable(null);
                    bodyContainer.setBackgroundDrawable(bg);
                }
            }
            childView = mRootView;
        }
        return childView;
    }

    public ActionBarController getActionBarController() {
        return mActionBarController;
    }


    protected final View getRootView() {
        return mRootView;
    }

    @Override
    public void onDropDownMenuClicked(int position, PopupItem popupMenuItem) {
        mDropDownMenu = null;
    }

    /**
     * Passes false because the request does not come from the action bar item, and does nothing
     * when the top fragment is not an ActionBarFragment.
     */
    public void toggleMenu() {
        BaseFragment fragment = getTopFragment();
        if (fragment instanceof ActionBarFragment) {
            ((ActionBarFragment) fragment).onToggleMenuView(false);
        }
    }

    /**
     * Floating mode clears the BELOW rule so the body starts at the top of the root, behind the
     * bar. Non-floating mode places the body under the bar again. The divider is hidden while
     * floating, and entering floating mode sets the header to zero percent, which makes it fully
     * transparent.
     */
    public void setFloatingMode(boolean floating) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBodyContainer
                .getLayoutParams();
        if (floating) {
            params.addRule(RelativeLayout.BELOW, 0);
        } else {
            params.addRule(RelativeLayout.BELOW, ResourceIds.Id.action_bar_controller);
        }
        mBodyContainer.setLayoutParams(params);
        mActionBarController.setBottomDividerVisible(!floating);
        if (floating) {
            notifyHeaderScrollPercent(0);
        }
    }

    public boolean isFloatingMode() {
        // A BELOW rule of 0 is what setFloatingMode(true) stores, so it reads as floating.
        return (((RelativeLayout.LayoutParams) mBodyContainer.getLayoutParams()).getRules()[RelativeLayout.BELOW] == 0);
    }

    public void notifyHeaderScroll(int top, int visibleMax) {
        // scroll distance over which the header fades in
        float scrollRange = visibleMax - getActionBarController().getHeader().getHeight();
        // The ratio runs from 0 to 1 across the range. For example, visibleMax 500 and header
        // height 100 give a range of 400, so top 200 yields 0.5 and any top of 400 or more yields
        // 1.0.
        notifyHeaderScrollPercent(top >= scrollRange ? 1.0F : top / scrollRange);
    }

    public void notifyHeaderScrollPercent(float percentY) {
        // Background and title alpha follow percentY, and the bottom divider shows only once the
        // header reaches full opacity at 1 or above.
        getActionBarController().getBackground().setAlpha(percentY);
        getActionBarController().getTitleView().setAlpha(percentY);
        getActionBarController().setBottomDividerVisible(percentY >= 1);
    }
}
