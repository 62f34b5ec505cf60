/*
 * Confirmation screen shown after a plan is submitted. Its action button sets
 * MyCustomizationListFragment.sFlushFromNet so the list reloads from the network on its next
 * resume, then closes this screen.
 */
package com.yd.android.ydz.fragment.newplan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.component.ActionBarController;

public class CreateIssueSuccessFragment extends ActionBarFragment {

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        setTitle("提交成功");
        addTextAction(R.string.action_complete);
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem action) {
        super.onActionClick(action);
        // Set before finish so the list screen underneath sees the flag when it resumes.
        MyCustomizationListFragment.sFlushFromNet = true;
        finish();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.newplan_fragment_create_issue_success, container, false);
    }

}
