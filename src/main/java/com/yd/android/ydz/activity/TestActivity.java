/*
 * Bare activity that only shows the activity_test layout, with no other logic or state.
 */
package com.yd.android.ydz.activity;

import android.app.Activity;
import android.os.Bundle;

import com.yd.android.ydz.R;

public class TestActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }
}
