/*
 * Test entry screen where a stream id is typed before opening either the publish screen or the
 * play screen. The id is restored from UliveSettings when the screen is created and written back
 * when it pauses with non-empty text. Both buttons refuse to proceed while the field is empty.
 */
package com.yd.android.ydz.ulive;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.base.BaseActivity;

/**
 * 直播测试界面。
 *
 */
public class UliveTestEntryActivity extends BaseActivity implements View.OnClickListener {


    private static final String TAG = "UliveTestEntryActivity";

    private EditText mEdtPublishStream;
    private UliveSettings mSettings;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ulive_activity_test_entry);
        // initView must come first, since it creates mSettings and binds the field that the
        // restore below reads.
        initView();


        // restore the editor content from settings.
        if (mEdtPublishStream != null && mSettings != null) {
            String pubStream = mSettings.getPublishStreamId();
            if (!TextUtils.isEmpty(pubStream))
                mEdtPublishStream.setText(pubStream);
        }
        
    }

    private void initView() {
        mSettings = new UliveSettings(this);
        mEdtPublishStream = (EditText) findViewById(R.id.stream_id_et);
        ViewUtils.setOnClickListeners(this, this, new int[]{R.id.publish_fab, R.id.play_fab});
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // save the editor content to settings.
        if (mEdtPublishStream != null) {
            String pubStream = mEdtPublishStream.getText().toString();
            // Empty text is not saved, so clearing the field leaves the stored id in place.
            if (mSettings != null && !TextUtils.isEmpty(pubStream)) {
                mSettings.setPublishStreamId(pubStream);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // validate the edit text for publish stream id.
        if (TextUtils.isEmpty(mEdtPublishStream.getText().toString())) {
            ToastUtils.show(this, "please input stream id");
            return;
        }

        if (v.getId() == R.id.publish_fab) {
            Intent intent = new Intent();
            // Settings are applied before PublishLivingActivity starts; the play path starts
            // VideoActivity without this step.
            mSettings.apply();
            intent.setClass(getApplicationContext(), PublishLivingActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.play_fab) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), VideoActivity.class);
            startActivity(intent);
        }
    }
}
