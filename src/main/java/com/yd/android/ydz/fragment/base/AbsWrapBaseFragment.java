/*
 * Hosts one child fragment inside its own layout, choosing the child class from the arguments or
 * from wrapFragmentClass. onCreateContentView runs resetSData, sets the title from the arguments
 * and inflates wrapBaseLayoutId, whose layout must contain R.id.layout_container; onViewCreated
 * then builds the child by its no-argument constructor, gives it the same arguments bundle and
 * places it in that container. makeBaseBundle builds the arguments this reads.
 */
package com.yd.android.ydz.fragment.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.android.common.util.Logger;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.base.BaseFragment;

public class AbsWrapBaseFragment<FRAGMENT extends BaseFragment>
        extends ActionBarFragment {

    /**
     * Null until onViewCreated assigns it; stays null if no class is resolved or newInstance
     * throws.
     */
    protected FRAGMENT mFragment;

    private static final String KEY_CLASS_NAME = "key_class_name";
    private static final String KEY_FRAGMENT_TITLE = "key_fragment_title";
    private static final String KEY_FRAGMENT_TITLE_RES_ID = "key_fragment_title_res_id";

    private static final String TAG = "AbsWrapBaseFragment";

    /**
     * 此处不局限为搜索类Fragment
     */
    public static Bundle makeBaseBundle(@Nullable String title, @NonNull Class<? extends BaseFragment> fragmentCls) {
        Bundle bundle = new Bundle();
        // A null title leaves the key out, so onCreateContentView falls back to the resource id,
        // which this overload never sets, and the title is cleared.
        if (title != null) {
            bundle.putString(KEY_FRAGMENT_TITLE, title);
        }
        bundle.putString(KEY_CLASS_NAME, fragmentCls.getName());
        return bundle;
    }

    public static Bundle makeBaseBundle(int titleId, @NonNull Class<? extends BaseFragment> fragmentCls) {
        Bundle bundle = new Bundle();
        // The id is always stored; passing 0 gives the same result as no title.
        bundle.putInt(KEY_FRAGMENT_TITLE_RES_ID, titleId);
        bundle.putString(KEY_CLASS_NAME, fragmentCls.getName());
        return bundle;
    }

    /**
     * 创建内容View之前调用，子类可在此重置或设置sData
     */
    protected void resetSData() {
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        resetSData();

        Bundle bundle = getArguments();
        // Arguments may be null here. A string title wins over a resource id; a missing id
        // reads as 0 and clears the title.
        if (bundle != null && bundle.containsKey(KEY_FRAGMENT_TITLE)) {
            setTitle(bundle.getString(KEY_FRAGMENT_TITLE));
        } else {
            int titleId = bundle != null ? bundle.getInt(KEY_FRAGMENT_TITLE_RES_ID) : 0;
            if (titleId != 0) {
                setTitle(titleId);
            } else {
                setTitle(null);
            }
        }

        return inflater.inflate(wrapBaseLayoutId(), container, false);
    }

    /**
     * 子类可关联自己的base子layout
     */
    protected int wrapBaseLayoutId() {
        return R.layout.base_fragment_empty;
    }

    /**
     * 可以覆盖wrapFragmentClass和通过bundle传进来，没bundle传进来，就默认了
     */
    protected Class wrapFragmentClass() {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();

        Class fragmentCls = null;
        if (bundle != null && bundle.containsKey(KEY_CLASS_NAME)) {
            try {
                // An unknown class name is only printed, and the lookup falls back to
                // wrapFragmentClass below.
                fragmentCls = Class.forName(bundle.getString(KEY_CLASS_NAME));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        if (fragmentCls == null) {
            fragmentCls = wrapFragmentClass();
        }

        if (fragmentCls != null) {
            try {
                mFragment = (FRAGMENT) fragmentCls.newInstance();
                // The child receives the whole bundle, including the wrapper's own class-name and
                // title keys.
                mFragment.setArguments(bundle);
                // commitAllowingStateLoss lets the transaction go through even after the host
                // state has been saved.
                getChildFragmentManager().beginTransaction().replace(R.id.layout_container, mFragment).commitAllowingStateLoss();
            } catch (Exception e) {
                Logger.error(TAG, "newInstance " + mFragment + " e:" + e.toString());
            }
        }

    }
}
