/*
 * Wraps a subclass's page content under an action bar and routes that bar's clicks and its
 * optional drop-down menu. onCreateView inflates the page, attaches an ActionBarController and
 * asks the subclass for its content view and custom actions. It then adds the back and menu
 * actions if enabled and places the content in the body container. Every action made here shares
 * one click listener: back goes to the activity, menu toggles the drop-down, and anything else
 * goes to onActionClick. Static helpers build and place drop-down menus. The remaining methods
 * switch the body between sitting below the bar and overlapping it, and fade the bar as a header
 * scrolls.
 */
package com.yd.android.ydz.framework.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import com.yd.android.common.loading.PopupItem;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.util.DeviceUtils;
import com.yd.android.common.widget.DropDownMenu2;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.component.ActionBarController;
import com.yd.android.ydz.framework.constant.RequestType;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;

/**
 * Subclasses customise the page through the protected hooks rather than onCreateView. The class is
 * its own DropDownMenuListener, so onToggleMenuView can pass this to popupMenu.
 */
public abstract class ActionBarFragment extends BaseFragment implements DropDownMenuListener {

    private static final String TAG = "ActionBarFragment";

    /**
     * Set in onCreateView and null before it, so getRootView, buildContentView and the
     * floating-mode methods depend on onCreateView having run.
     */
    private View mRootView;

    /**
     * Its RelativeLayout params hold the only floating-mode state: setFloatingMode writes the
     * BELOW rule and isFloatingMode reads it back.
     */
    private View mBodyContainer;

    private ActionBarController mActionBarController;

    /**
     * Set only when needBackAction returns true; the click listener matches it by reference.
     */
    private ActionBarController.ActionItem mBackAction;

    private ActionBarController.ActionItem mMenuAction;
    /**
     * The menu this fragment last opened, or null; a non-null, showing value makes the next toggle
     * close it instead of opening another.
     */
    private DropDownMenu2 mDropDownMenu;


    /**
     * Dispatch is by reference identity, so any item that is neither mBackAction nor mMenuAction,
     * including those made by the add*Action methods, reaches onActionClick.
     */
    private ActionBarController.ActionListener mOnActionClickListener = new ActionBarController.ActionListener() {

        @Override
        public void onActionClick(ActionBarController.ActionItem actionItem) {
            if (mBackAction == actionItem) {
                Activity activity = getActivity();
                // getActivity returns null once the fragment is detached, so a late click then
                // does nothing.
                if (activity != null) {
                    activity.onBackPressed();
                }
            } else if (actionItem == mMenuAction) {
                // Always true, so a menu opened from the action bar is placed top-right.
                ActionBarFragment.this.onToggleMenuView(true);
            } else {
                ActionBarFragment.this.onActionClick(actionItem);
            }
        }
    };

    /**
     * 用于加载子类需要拉取的接口
     */
    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> commandMap)
            throws NoSuchMethodException {
        super.onLoadCommandMap(commandMap);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.ui_page_actionbar, container, false);

        View actionBarView = mRootView.findViewById(R.id.action_bar_controller);
        mBodyContainer = mRootView.findViewById(R.id.activity_body);
        // The controller exists before onCreateContentView and onAddCustomAction run, so
        // subclasses may call setTitle or add actions from either hook.
        mActionBarController = ActionBarController.attach(actionBarView);
        View contentView = onCreateContentView(inflater, (ViewGroup) mBodyContainer,
                savedInstanceState);
        // Custom actions are added before the back and menu actions.
        onAddCustomAction();
        if (needBackAction()) {
            mBackAction = mActionBarController.addLeftAction(R.drawable.img_title_back);
            mBackAction.setClickListener(mOnActionClickListener);
        }
        if (needMenuAction()) {
            mMenuAction = mActionBarController.addRightAction(R.drawable.img_menu_more);
            mMenuAction.setClickListener(mOnActionClickListener);
        }
        // Content is inserted last; the returned root holds both the action bar and the content.
        return buildContentView(contentView);
    }

    /**
     * 添加自定义Action
     */
    protected void onAddCustomAction() {

    }

    /**
     * 点击返回和菜单以外的Action时调用
     */
    protected void onActionClick(ActionBarController.ActionItem actionItem) {

    }

    /**
     * Default: every page gets a back action unless a subclass returns false.
     */
    protected boolean needBackAction() {
        return true;
    }

    /**
     * Default: no menu action; onToggleMenuView also checks this before opening a menu.
     */
    protected boolean needMenuAction() {
        return false;
    }

    /**
     * 设置Menu Action是否可见。
     */
    protected void setMenuActionVisible(boolean visible) {
        // mMenuAction stays null when needMenuAction was false at view creation, and the call then
        // does nothing.
        if (mMenuAction != null) {
            if (visible) {
                mMenuAction.show();
            } else {
                mMenuAction.hide();
            }
        }
    }

    /**
     * 子类重写该方法返回一个view用于显示内容区域的自定义view
     */
    protected View onCreateContentView(LayoutInflater inflater,
                                       ViewGroup container, Bundle savedInstanceState) {
        // The result goes straight to addView in buildContentView, so a subclass is expected to
        // return a non-null view.
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The shared listener is an inner object holding this fragment, so it is detached from the
        // items once the view is gone.
        if (mBackAction != null) {
            mBackAction.setClickListener(null);
        }
        if (mMenuAction != null) {
            mMenuAction.setClickListener(null);
        }
    }

    public ActionBarController.ActionItem getBackAction() {
        return mBackAction;
    }

    protected View buildContentView(View contentView) {
        // Looks up the same body view as mBodyContainer; overrides must still return the page
        // root, since onCreateView returns this value.
        ViewGroup root = (ViewGroup) mRootView.findViewById(R.id.activity_body);
        root.addView(contentView);
        return mRootView;
    }

    public ActionBarController getActionBarController() {
        return mActionBarController;
    }

    protected final View getRootView() {
        return mRootView;
    }

    /**
     * 设置页面的标题
     */
    protected void setTitle(int titleResId) {
        mActionBarController.setTitleResource(titleResId);
    }

    protected void setTitle(CharSequence title) {
        mActionBarController.setTitle(title);
    }

    /**
     * Width comes from one of two dimensions. For top-right, y = visible frame top + (int)(header
     * height + header shadow height) and x = the right-margin dimension. Example: top 50, header
     * 96.5, shadow 6.4 gives y = 50 + (int)102.9 = 152.
     */
    public static DropDownMenu2 popupMenu(Activity activity,
                                          Collection<PopupItem> items, boolean isGravityTopRightOrDownCenter,
                                          final DropDownMenuListener listener) {
        final DropDownMenu2 menu = createDropDownMenu(activity, items, listener);
        Resources resources = activity.getResources();
        int menuWidth = (int) resources
                .getDimension(isGravityTopRightOrDownCenter ? R.dimen.drop_down_top_right_menu_width
                        : R.dimen.drop_down_down_center_menu_width);
        menu.setWidth(menuWidth);
        Rect rectgle = new Rect();
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // Fills rectgle with the window's visible display frame; only its top is used, as the base
        // for the top-right offset.
        decorView.getWindowVisibleDisplayFrame(rectgle);

        int gravity;
        int y = 0;
        int x = 0;
        if (isGravityTopRightOrDownCenter) {
            gravity = Gravity.TOP | Gravity.RIGHT;
            // The two dimensions are added as floats and cast once, so only the sum's fraction is
            // dropped.
            int titleY = rectgle.top
                    + (int) (resources.getDimension(R.dimen.dialog_header_height) + resources
                    .getDimension(R.dimen.dialog_header_shadow_height));
            int rightBottom = (int) resources
                    .getDimension(R.dimen.drop_down_top_right_right_margin);
            y = titleY;
            x = rightBottom;
        } else {
            // Bottom-center keeps both offsets at 0.
            gravity = Gravity.BOTTOM | Gravity.CENTER;
        }
        // The activity's android.R.id.content view is the parent view passed to showAtLocation.
        View vw = decorView.findViewById(android.R.id.content);
        ViewGroup rootLayout = (ViewGroup) vw;
        menu.showAtLocation(rootLayout, gravity, x, y);
        return menu;
    }

    /**
     * 弹出DropDownMenu
     */
    protected Collection<PopupItem> onCreateDropDownMenu() {
        // Default null; onToggleMenuView opens nothing when this returns null or an empty
        // collection.
        return null;
    }

    /**
     * ArrayAdapter.addAll(Collection) only exists from API 11, so it is guarded at run time by
     * hasHoneycomb and items are added one at a time on older devices.
     */
    @TargetApi(11)
    public static DropDownMenu2 createDropDownMenu(Activity activity,
                                                   Collection<PopupItem> items, final DropDownMenuListener listener) {
        final DropDownMenu2 menu = new DropDownMenu2(activity, R.layout.dialog_page_choice_list,
                R.id.lst_content);
        final ArrayAdapter<PopupItem> adapter = new ArrayAdapter<PopupItem>(activity,
                R.layout.dialog_page_choice_item, R.id.txt_title) {
            @Override
            public long getItemId(int position) {
                // Reports the PopupItem's own id instead of its position, so the id passed to
                // onItemClick is that item id.
                return getItem(position).getId();
            }

        };
        // For null or empty items the menu is still built, with an empty adapter.
        if (items != null && !items.isEmpty()) {

            if (DeviceUtils.hasHoneycomb()) {
                adapter.addAll(items);
            } else {
                for (PopupItem popupItem : items) {
                    adapter.add(popupItem);
                }
            }
        }
        menu.setAdapter(adapter);
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The popup is dismissed before the callback runs, so the listener may open
                // another menu at once.
                menu.dismiss();
                // The long id is cast to int, which keeps only its low 32 bits.
                listener.onDropDownMenuClicked((int) id, adapter.getItem(position));
            }
        });
        return menu;
    }

    /**
     * Same placement as the other popupMenu, but with caller-chosen layouts and an explicit x
     * offset in place of the right-margin dimension. A negative xoffset becomes 0, so -5 gives 0
     * and 12 gives 12. Unlike the other overload, x is also applied in the bottom-center case.
     */
    public static DropDownMenu2 popupMenu(Activity activity,
                                          Collection<PopupItem> items, boolean isGravityTopRightOrDownCenter,
                                          final DropDownMenuListener listener, int dropDownMenuLayoutResourceId,
                                          int drowDwonListViewId, int itemLayoutId, int itemTitleId,
                                          int xoffset) {
        final DropDownMenu2 menu = createDropDownMenu(activity, items, listener,
                dropDownMenuLayoutResourceId, drowDwonListViewId, itemLayoutId, itemTitleId);
        Resources resources = activity.getResources();
        int menuWidth = (int) resources
                .getDimension(isGravityTopRightOrDownCenter ? R.dimen.drop_down_top_right_menu_width
                        : R.dimen.drop_down_down_center_menu_width);
        menu.setWidth(menuWidth);
        Rect rectgle = new Rect();
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        decorView.getWindowVisibleDisplayFrame(rectgle);
        int gravity;
        int y = 0, x;
        if (xoffset < 0) {
            x = 0;
        } else {
            x = xoffset;
        }
        if (isGravityTopRightOrDownCenter) {
            gravity = Gravity.TOP | Gravity.RIGHT;
            int titleY = rectgle.top
                    + (int) (resources.getDimension(R.dimen.dialog_header_height) + resources
                    .getDimension(R.dimen.dialog_header_shadow_height));
            y = titleY;
        } else {
            gravity = Gravity.BOTTOM | Gravity.CENTER;
        }
        View vw = decorView.findViewById(android.R.id.content);
        ViewGroup rootLayout = (ViewGroup) vw;
        menu.showAtLocation(rootLayout, gravity, x, y);
        return menu;
    }

    /**
     * Same as the other createDropDownMenu, except the menu layout, its list view id, the item
     * layout and the item title view id come from the caller.
     */
    @TargetApi(11)
    public static DropDownMenu2 createDropDownMenu(Activity activity,
                                                   Collection<PopupItem> items, final DropDownMenuListener listener,
                                                   int dropDownMenuLayoutResourceId, int drowDwonListViewId, int itemLayoutId,
                                                   int itemTitleId) {
        final DropDownMenu2 menu = new DropDownMenu2(activity, dropDownMenuLayoutResourceId,
                drowDwonListViewId);
        final ArrayAdapter<PopupItem> adapter = new ArrayAdapter<PopupItem>(activity, itemLayoutId,
                itemTitleId) {
            @Override
            public long getItemId(int position) {
                return getItem(position).getId();
            }

        };
        if (items != null && !items.isEmpty()) {

            if (DeviceUtils.hasHoneycomb()) {
                adapter.addAll(items);
            } else {
                for (PopupItem popupItem : items) {
                    adapter.add(popupItem);
                }
            }
        }
        menu.setAdapter(adapter);
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                menu.dismiss();
                listener.onDropDownMenuClicked((int) id, adapter.getItem(position));
            }
        });
        return menu;
    }

    @Override
    public void onDropDownMenuClicked(int pos, PopupItem item) {
        // Only drops the reference once an item is picked. Subclasses overriding this to handle
        // picks should call super to keep that.
        mDropDownMenu = null;
    }

    public void onToggleMenuView(boolean isGravityTopRightOrDownCenter) {
        // A second toggle while the menu is open closes it, so the menu action works as an
        // open/close switch.
        if (mDropDownMenu != null && mDropDownMenu.isShowing()) {
            mDropDownMenu.dismiss();
            mDropDownMenu = null;
        } else if (needMenuAction()) {
            // A hidden menu action never opens the menu.
            if (mMenuAction.isVisible()) {
                // Items are asked for on every opening, so changes made in onCreateDropDownMenu
                // appear the next time the menu opens.
                final Collection<PopupItem> popupItems = onCreateDropDownMenu();
                if (popupItems != null && !popupItems.isEmpty()) {
                    mDropDownMenu = popupMenu(getActivity(), popupItems,
                            isGravityTopRightOrDownCenter, this);
                }
            }

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes an open menu when the fragment stops; the reference is kept, but once the popup
        // is no longer showing the next toggle takes the opening branch.
        PopupsUtils.dismissPopup(mDropDownMenu);
    }

    /**
     * 添加一个图像Action
     *
     * @param resId 图片的ResourceId
     */
    public ActionBarController.ActionItem addImageAction(int resId) {
        // Every add*Action method attaches the shared listener, so clicks arrive in onActionClick.
        // They need the controller made in onCreateView, so call them from onAddCustomAction,
        // onCreateContentView or later.
        ActionBarController.ActionItem actionItem = mActionBarController.addRightAction(resId);
        actionItem.setClickListener(mOnActionClickListener);
        return actionItem;
    }

    /**
     * 添加一个图片Action
     */
    public ActionBarController.ActionItem addImageAction(Drawable image) {
        ActionBarController.ActionItem actionItem = mActionBarController.addRightAction(image);
        actionItem.setClickListener(mOnActionClickListener);
        return actionItem;
    }


    /**
     * 添加一个图片+文字的Action
     */
    public ActionBarController.ActionItem addImageAction(Drawable image, String text) {
        ActionBarController.ActionItem actionItem = mActionBarController.addRightAction(image, text);
        actionItem.setClickListener(mOnActionClickListener);
        return actionItem;
    }

    /**
     * 添加一个文字Action
     */
    public ActionBarController.ActionItem addTextAction(int textResId) {
        ActionBarController.ActionItem actionItem = mActionBarController.addRightTextAction(textResId);
        actionItem.setClickListener(mOnActionClickListener);
        return actionItem;
    }

    /**
     * 添加一个左侧图片Action
     */
    public ActionBarController.ActionItem addLeftImageAction(int resId) {
        // Left-side counterparts of the add*Action methods above, with the same listener.
        ActionBarController.ActionItem actionItem = mActionBarController.addLeftAction(resId);
        actionItem.setClickListener(mOnActionClickListener);
        return actionItem;
    }

    /**
     * 增加一个图片的Action
     */
    public ActionBarController.ActionItem addLeftImageAction(Drawable image) {
        ActionBarController.ActionItem actionItem = mActionBarController.addLeftAction(image);
        actionItem.setClickListener(mOnActionClickListener);
        return actionItem;
    }

    /**
     * 增加一个图片加文字的Aciton
     */
    public ActionBarController.ActionItem addLeftImageAction(Drawable image, String text) {
        ActionBarController.ActionItem actionItem = mActionBarController.addLeftAction(image, text);
        actionItem.setClickListener(mOnActionClickListener);
        return actionItem;
    }

    /**
     * 增加一个文字的Action
     */
    public ActionBarController.ActionItem addLeftTextAction(int textResId) {
        ActionBarController.ActionItem actionItem = mActionBarController.addLeftTextAction(textResId);
        actionItem.setClickListener(mOnActionClickListener);
        return actionItem;
    }

    public void hideActionBar() {
        mActionBarController.setHeaderVisible(false);
    }

    /**
     * 设置Floating模式：该模式下内容区域不再位于ActionBar下方，而是与ActionBar重叠。
     */
    public void setFloatingMode(boolean floating) {
        // The cast needs the body to sit in a RelativeLayout in ui_page_actionbar.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBodyContainer.getLayoutParams();
        if (floating) {
            // A BELOW anchor of 0 removes the rule, so the body starts at the parent's top and
            // overlaps the action bar; false re-anchors it below the bar.
            layoutParams.addRule(RelativeLayout.BELOW, 0);
        } else {
            layoutParams.addRule(RelativeLayout.BELOW, R.id.action_bar_controller);
        }
        // Setting the params back makes the view relayout with the changed rule.
        mBodyContainer.setLayoutParams(layoutParams);
        // The bottom divider is hidden while floating and shown again on leaving that mode.
        mActionBarController.setBottomDividerVisible(!floating);
        if (floating) {
            // 进入Floating模式的时候还原背景
            notifyHeaderScrollPercent(0f);
        }
    }

    public boolean isFloatingMode() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBodyContainer.getLayoutParams();
        // Reads the same BELOW rule setFloatingMode writes; an entry of 0 means there is no
        // anchor, i.e. floating.
        return layoutParams.getRules()[RelativeLayout.BELOW] == 0;
    }

    /**
     * 根据滚动距离和头部高度计算ActionBar的不透明度
     */
    public void notifyHeaderScroll(int y, int headerHeight) {
        int actionBarHeight = getActionBarController().getHeader().getHeight();
        // The threshold is the header height minus the bar height, so full opacity comes when the
        // header's bottom reaches the bar's bottom. Example: header 600, bar 100, threshold 500; y
        // = 250 gives 0.5, and y of 500 or more gives 1.
        headerHeight -= actionBarHeight;
        float percent = y >= headerHeight ? 1f : (float) y / headerHeight;
        notifyHeaderScrollPercent(percent);
    }

    /**
     * Expects a fraction from 0 to 1, applied as alpha to both the bar background and the divider
     * view; the bottom divider shows only at exactly full opacity.
     */
    public void notifyHeaderScrollPercent(float percent) {
        getActionBarController().getBackground().setAlpha(percent);
        getActionBarController().getDividerView().setAlpha(percent);
        getActionBarController().setBottomDividerVisible(percent >= 1f);
    }

}
