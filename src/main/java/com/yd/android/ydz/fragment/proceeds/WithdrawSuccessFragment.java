/*
 * Confirms that a withdrawal request was sent. The complete button and the back key both run
 * onBackPressed, which hides the keyboard, sets the static MyProceedsFragment.sFlushFromNet flag
 * and clears the following fragment.
 */
package com.yd.android.ydz.fragment.proceeds;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.base.Refreshable;

public class WithdrawSuccessFragment extends ActionBarFragment implements Refreshable {

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        setTitle(R.string.my_proceeds);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.proceeds_fragment_withdraw_request_success, container, false);

        view.findViewById(R.id.tv_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The complete button reuses the back path, so the refresh flag is set whichever
                // way the user leaves.
                onBackPressed();
            }
        });

        return view;
    }

    @Override
    protected void onBackPressed() {
        // The keyboard is hidden before the screen is cleared.
        hideInputMethod();
        // 设置标志位，让我的收益页从网络刷新
        MyProceedsFragment.sFlushFromNet = true;
        clearNextStepFragment();
    }
}
