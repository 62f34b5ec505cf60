/*
 * Hosts the account flow in one fragment container. An intent with the KEY_MODIFY_PW extra starts
 * the phone retrieve fragment; any other intent starts the logged-out fragment. Activity results
 * and autoLogin calls are passed on only when the primary fragment is an UnloginFragment.
 * loginSuccess announces the login with a local broadcast that copies the caller's follow-up
 * extras, then closes the activity.
 */
package com.yd.android.ydz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.yd.android.ydz.R;
import com.yd.android.ydz.fragment.account.PhoneRetrieveFragment;
import com.yd.android.ydz.fragment.account.UnloginFragment;
import com.yd.android.ydz.framework.base.BaseActivity;
import com.yd.android.ydz.framework.base.BaseFragment;

public class AccountActivity extends BaseActivity {

    public static final String KEY_MODIFY_PW = "key_modify_pw";

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_main_empty);
        setLaunchFragmentAttr(R.id.main_content, R.anim.slide_in_right, R.anim.slide_out_right);
        // Only the presence of the extra is checked; its value is ignored.
        if (getIntent().hasExtra(KEY_MODIFY_PW)) {
            setPrimaryFragment(PhoneRetrieveFragment.instaiant(true));
        } else {
            setPrimaryFragment(new UnloginFragment());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With PhoneRetrieveFragment as primary, results stop here after the superclass call.
        BaseFragment fragment = getPrimaryFragment();
        if(fragment instanceof UnloginFragment){
            ((UnloginFragment)fragment).onActivityResult(requestCode,resultCode,data);
        }
    }

    public void loginSuccess() {
        Intent intent = new Intent("com.yd.android.ydz.login_success");
        Intent oriIntent = getIntent();
        // Each extra is copied only when the launching intent has it, so receivers can tell "not
        // given" apart from a default. For key_id, getLongExtra falls back to 0 if the stored
        // value is not a long.
        if (oriIntent.hasExtra("key_operate_after_login")) {
            intent.putExtra("key_operate_after_login", oriIntent.getStringExtra("key_operate_after_login"));
        }
        if (oriIntent.hasExtra("key_id")) {
            intent.putExtra("key_id", oriIntent.getLongExtra("key_id", 0L));
        }
        // LocalBroadcastManager delivers only to receivers registered in this process. finish()
        // comes after the broadcast, so the activity closes once listeners have been notified.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    /**
     * Does nothing if the primary fragment is not an UnloginFragment.
     */
    public void autoLogin(String phone, String wxNo, String qqNo, String icon) {
        BaseFragment fragment = getPrimaryFragment();
        if (fragment instanceof UnloginFragment) {
            ((UnloginFragment) fragment).doAutoLogin(phone, wxNo, qqNo, icon);
        }
    }

}
