/*
 * Builds a filter bar: a row of tabs above a frame that stacks the content view, a mask and the
 * popup menu views in that order. Tabs read the text size and icon fields only when
 * setDropDownMenu creates them, so those setters must be called first. A tab click calls
 * switchMenu, which shows the popup at the same index and the mask. closeMenu hides them again and
 * is reached from the same tab, the mask or outside callers. currentTab is the one piece of shared
 * state, with -1 meaning that no menu is open.
 */
package com.yd.android.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 下拉筛选菜单：顶部一排标签，点标签在内容上方展开对应的菜单视图，再点一次或点遮罩收起。
 */
public class DropDownMenu extends LinearLayout {

    private static final int SELECTED_COLOR = 0xffff8a00;
    private static final int UNSELECTED_COLOR = 0xff666666;

    private final LinearLayout tabMenuView;
    private final FrameLayout containerView;
    private final View maskView;
    private final FrameLayout popupMenuViews;
    /**
     * Holds -1 while no menu is open; otherwise it is the index of the open tab and popup, which
     * setTabText and closeMenu act on.
     */
    private int currentTab = -1;
    private boolean tabUseSelectColor;
    private int menuTextSize;
    private int menuSelectedIcon;
    private int menuUnselectedIcon;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabMenuView = new LinearLayout(context);
        tabMenuView.setBackgroundColor(Color.WHITE);
        addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        containerView = new FrameLayout(context);
        // Height 0 with weight 1 lets the container take all the space left below the tab row.
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        maskView = new View(context);
        maskView.setBackgroundColor(0x88888888);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        popupMenuViews = new FrameLayout(context);
    }

    public View getTabMenuView() {
        return tabMenuView;
    }

    public void setMenuTextSize(int px) {
        menuTextSize = px;
    }

    /**
     * With the select colour a tab whose text was set from a menu choice stays highlighted.
     */
    public void setTabUseSelectColor(boolean use) {
        tabUseSelectColor = use;
    }

    public void setMenuSelectedIcon(int resId) {
        menuSelectedIcon = resId;
    }

    public void setMenuUnselectedIcon(int resId) {
        menuUnselectedIcon = resId;
    }

    /**
     * One tab per header, each opening the menu view at the same index; {@code contentView} fills
     * the space below the tabs.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // Clearing all three first lets the method run again with new tabs without duplicating
        // children, and it detaches maskView and popupMenuViews so they can be added back below.
        tabMenuView.removeAllViews();
        popupMenuViews.removeAllViews();
        containerView.removeAllViews();
        for (int i = 0; tabTexts != null && i < tabTexts.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            // Converts 10 dp to pixels, e.g. 20 pixels at density 2.0.
            int padding = (int) (10 * getResources().getDisplayMetrics().density);
            tab.setPadding(padding, padding, padding, padding);
            if (menuTextSize > 0) {
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, menuTextSize);
            }
            tab.setTextColor(UNSELECTED_COLOR);
            tab.setText(tabTexts.get(i));
            // Only the right drawable is set; a resource id of 0 leaves that side empty.
            tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, menuUnselectedIcon, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMenu(index);
                }
            });
            tabMenuView.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        for (int i = 0; popupViews != null && i < popupViews.size(); i++) {
            View menu = popupViews.get(i);
            menu.setVisibility(GONE);
            popupMenuViews.addView(menu, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // The order of addition sets the stacking in the FrameLayout: content at the bottom, the
        // mask over it, and the popups on top, pinned to the top edge because their height wraps
        // content.
        containerView.addView(contentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskView.setVisibility(GONE);
        containerView.addView(maskView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        popupMenuViews.setVisibility(GONE);
        containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void switchMenu(int index) {
        // A click on the tab that is already open only closes it, so the tab toggles.
        if (index == currentTab) {
            closeMenu();
            return;
        }
        // Closing first restores the previous tab's colour and icon and hides its popup before
        // another one opens.
        closeMenu();
        // If no popup exists at this index, the click only closes whatever was open.
        if (index >= popupMenuViews.getChildCount()) {
            return;
        }
        currentTab = index;
        popupMenuViews.getChildAt(index).setVisibility(VISIBLE);
        popupMenuViews.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
        TextView tab = (TextView) tabMenuView.getChildAt(index);
        tab.setTextColor(SELECTED_COLOR);
        tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, menuSelectedIcon, 0);
    }

    /**
     * Shows {@code text} on the tab whose menu is open.
     */
    public void setTabText(CharSequence text) {
        if (currentTab >= 0) {
            TextView tab = (TextView) tabMenuView.getChildAt(currentTab);
            tab.setText(text);
            // The tag marks the tab for closeMenu; when tabUseSelectColor is false the tag is
            // cleared, so the tab goes back to the unselected colour.
            tab.setTag(tabUseSelectColor ? Boolean.TRUE : null);
        }
    }

    public void closeMenu() {
        if (currentTab < 0) {
            return;
        }
        TextView tab = (TextView) tabMenuView.getChildAt(currentTab);
        // A TRUE tag from setTabText keeps the selected colour after closing, while the icon
        // always returns to the unselected one.
        tab.setTextColor(tab.getTag() == Boolean.TRUE ? SELECTED_COLOR : UNSELECTED_COLOR);
        tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, menuUnselectedIcon, 0);
        popupMenuViews.getChildAt(currentTab).setVisibility(GONE);
        popupMenuViews.setVisibility(GONE);
        maskView.setVisibility(GONE);
        currentTab = -1;
    }
}
