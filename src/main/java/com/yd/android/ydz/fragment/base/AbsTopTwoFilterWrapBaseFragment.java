/*
 * Wrapping fragment whose layout adds a left and a right filter button above the wrapped child.
 * onViewCreated finds both buttons, attaches one shared click listener, then lets the subclass set
 * them up through onInitButton. onFilterClick tells the two apart by view identity and calls the
 * matching abstract handler.
 */
package com.yd.android.ydz.fragment.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.base.BaseFragment;

public abstract class AbsTopTwoFilterWrapBaseFragment<FRAGMENT extends BaseFragment>
        extends AbsWrapBaseFragment<FRAGMENT> {
    private TextView mTvLeft;
    private TextView mTvRight;

    private View.OnClickListener mOnClickListener = TopTwoFilterClickListener.create(this);

    /**
     * 分发左右两个按钮的点击
     */
    final void onFilterClick(View view) {
        // Any view other than the two stored buttons is ignored.
        if (view == mTvLeft) {
            onClickLeftButton(mTvLeft);
        } else if (view == mTvRight) {
            onClickRightButton(mTvRight);
        }
    }

    protected abstract void onClickLeftButton(TextView mTvLeft);

    protected abstract void onClickRightButton(TextView mTvRight);

    protected void setCompoundDrawablesWithIntrinsicBounds(TextView textView, int resid) {
        // Puts the drawable on the right side of the text only, clearing the other three; 0 means
        // no drawable.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resid, 0);
    }

    @Override
    protected int wrapBaseLayoutId() {
        return R.layout.fragment_top_two_filter_stateview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTvLeft = (TextView) view.findViewById(R.id.tv_left);
        mTvRight = (TextView) view.findViewById(R.id.tv_right);

        mTvLeft.setOnClickListener(mOnClickListener);
        mTvRight.setOnClickListener(mOnClickListener);

        onInitButton(mTvLeft, mTvRight);
    }

    protected abstract void onInitButton(TextView mTvLeft, TextView mTvRight);
}
