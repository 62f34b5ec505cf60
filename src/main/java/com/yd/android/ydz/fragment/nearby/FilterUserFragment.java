/*
 * Filter page built from the nearby_filter_user layout, under a colored action bar titled
 * action_filter with no bottom divider. A confirm text action closes the page and then reports to
 * the listener set through setFilter. That report always carries a null key and a null value.
 */
package com.yd.android.ydz.fragment.nearby;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.component.ActionBarController;

public class FilterUserFragment extends ActionBarFragment {

    /**
     * May stay null; onActionClick checks for null before calling it.
     */
    private OnFilterListener mFilter;
    private ActionBarController.ActionItem mConfirmAction;

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        // The returned item is kept so onActionClick can recognize the confirm action by identity.
        mConfirmAction = addTextAction(R.string.action_confirm);
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem actionItem) {
        super.onActionClick(actionItem);
        if (mConfirmAction == actionItem) {
            // The page is finished before the listener runs, so onFilter is called after the close
            // has been requested.
            finishThisPage();
            if (null != mFilter) {
                mFilter.onFilter(null, null);
            }
        }
    }

    public void setFilter(OnFilterListener listener) {
        mFilter = listener;
    }

    private void finishThisPage() {
        // Launched pages are closed through their fragment handler, not the support back stack.
        finish();
    }

    @Override
    protected View onCreateContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.nearby_filter_user, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ActionBarController actionBarController = getActionBarController();
        actionBarController.setTitleResource(R.string.action_filter);
        actionBarController.setBackgroundColor(Color.parseColor("#22ABBC"));
        actionBarController.setBottomDividerVisible(false);
    }

    public interface OnFilterListener {
        public void onFilter(String key, String value);
    }
}
