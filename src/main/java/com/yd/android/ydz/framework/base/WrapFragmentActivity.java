/*
 * Hosts one BaseFragment chosen at runtime. The fragment class comes from the KEY_CLASS_NAME
 * extra, or, when that is absent or fails to load, from the wrapFragmentClass hook. The class is
 * built through its no-argument constructor and given the intent extras as arguments. It is then
 * installed in the main_content container as the primary fragment. If no class is found or
 * building it fails, a toast is shown and the activity finishes.
 */
package com.yd.android.ydz.framework.base;

import android.content.Intent;
import android.os.Bundle;

import com.yd.android.common.AppContext;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.framework.ResourceIds;

public class WrapFragmentActivity extends BaseActivity {

    public static final String KEY_CLASS_NAME = "key_class_name";

    /**
     * Returns null by default, so unless a subclass overrides it, only the intent extra can supply
     * the fragment.
     */
    protected Class wrapFragmentClass() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.Layout2.activity_main_empty);
        setLaunchFragmentAttr(ResourceIds.Id.main_content, ResourceIds.Anim.slide_in_right, ResourceIds.Anim.slide_out_right);
        Intent intent = getIntent();
        Class clazz = null;
        // An unknown class name only prints the exception, and the code then falls through to the
        // wrapFragmentClass fallback.
        if (intent.hasExtra(KEY_CLASS_NAME)) {
            try {
                clazz = Class.forName(intent.getStringExtra(KEY_CLASS_NAME));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (clazz == null) {
            clazz = wrapFragmentClass();
        }
        if (clazz != null) {
            try {
                // This needs a no-argument constructor that newInstance can reach; a failed
                // instantiation and a class that is not a BaseFragment both end in the same toast
                // and finish.
                BaseFragment fragment = (BaseFragment) clazz.newInstance();
                // The whole extras bundle becomes the fragment's arguments, including the
                // KEY_CLASS_NAME entry itself.
                fragment.setArguments(intent.getExtras());
                setPrimaryFragment(fragment);
            } catch (Exception e) {
                ToastUtils.showText(AppContext.getContext(), "Error: 嵌套的class类型,必须是BaseFragment");
                finish();
            }
        } else {
            ToastUtils.showText(AppContext.getContext(), "Error: 请设置KEY_CLASS_NAME或者实现wrap");
            finish();
        }
    }
}
