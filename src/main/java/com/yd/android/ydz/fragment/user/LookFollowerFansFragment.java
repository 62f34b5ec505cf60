/*
 * Shows one person's follows and fans as two tabs with no selection state, opening on whichever
 * tab was asked for at creation. Both tabs receive the same argument bundle, which holds uid and
 * key_look_attention.
 */
package com.yd.android.ydz.fragment.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.base.BinderPagerAdapter;
import com.yd.android.ydz.framework.base.TopSlidingPagerFragment;

import java.util.List;

/**
 * 用户的关注
 * 用户的粉丝页面
 * 用于查看某个人的关注
 * 和 粉丝  没有选择状态
 */
public class LookFollowerFansFragment extends TopSlidingPagerFragment {

    //true:关注  false:粉丝
    public static LookFollowerFansFragment instantiate(long uid, boolean lookAttention) {
        // With lookAttention true the follows tab (index 0) opens first; with false the fans tab
        // (index 1) opens first.
        LookFollowerFansFragment fragment = new LookFollowerFansFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        bundle.putBoolean("key_look_attention", lookAttention);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
    }

    @Override
    protected void onBuildFragmentBinderList(List<BinderPagerAdapter.FragmentBinder> binderList) {

        // The fragment's own arguments go unchanged to both tabs. No page action key is added
        // here, unlike the invite screen.
        binderList.add(
                new BinderPagerAdapter.FragmentBinder(0, R.string.attention, 0, Fragment.instantiate(getActivity(),
                        FollowerUserFragment.class.getName(),
                        getArguments())
                )
        );
        binderList.add(
                new BinderPagerAdapter.FragmentBinder(1, R.string.fans, 0, Fragment.instantiate(getActivity(),
                        FansUserFragment.class.getName(),
                        getArguments())
                )
        );

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boolean isLookAttention = getArguments().getBoolean("key_look_attention");
        if (!isLookAttention) {
            // Jumps to the fans tab without animation; otherwise the pager stays on its first
            // page, follows.
            mPagerContent.setCurrentItem(1, false);
        }
    }
}
