/*
 * Runs in one of two modes chosen by the KEY_SEE_DETAIL extra. In detail mode it only prints the
 * coordinates passed in and hides the send button. In select mode it registers with
 * LocationManager, shows each fix that arrives in onReceiveLocation and enables send once it has
 * one; send returns the last fix as the activity result and finishes. onDestroy removes the
 * listener in either mode.
 */
package com.yd.android.ydz.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.yd.android.ydz.R;
import com.yd.android.ydz.component.LocationManager;
import com.yd.android.ydz.framework.base.BaseActivity;

/**
 * 聊天中的位置: 选择当前位置发送(返回latitude, longitude, address), 或查看一条位置消息的坐标
 */
public class LocationActivity extends BaseActivity implements BDLocationListener {
    private static final String KEY_SEE_DETAIL = "key_see_detail";

    private TextView mAddressView;
    private View mSendView;
    private BDLocation mLocation;

    public static void startToSelectLocationForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LocationActivity.class), requestCode);
    }

    public static void startToSeeLocationDetail(Activity activity, double latitude, double longitude) {
        Intent intent = new Intent(activity, LocationActivity.class);
        intent.putExtra(KEY_SEE_DETAIL, true);
        // Plain extra keys, the same ones select mode writes into its result.
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_location_activity);
        mAddressView = (TextView) findViewById(R.id.tv_address);
        mSendView = findViewById(R.id.tv_send);
        Intent intent = getIntent();
        if (intent.getBooleanExtra(KEY_SEE_DETAIL, false)) {
            mSendView.setVisibility(View.GONE);
            // A missing coordinate reads as 0, and each value is printed with six decimals, e.g.
            // 31.230416, 121.473701.
            mAddressView.setText(String.format("%.6f, %.6f", intent.getDoubleExtra("latitude", 0),
                    intent.getDoubleExtra("longitude", 0)));
        } else {
            // Kept disabled until a fix arrives, since the click handler reads mLocation, which is
            // null before then.
            mSendView.setEnabled(false);
            mSendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    data.putExtra("latitude", mLocation.getLatitude());
                    data.putExtra("longitude", mLocation.getLongitude());
                    data.putExtra("address", mLocation.getAddrStr());
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
            LocationManager.getInstance().addListener(this);
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // null: 定位超时
        if (location == null) {
            mAddressView.setText(R.string.chat_getGeoInfoFailed);
            return;
        }
        // Each new fix replaces the last, so send returns the most recent one; a later null shows
        // the failure text but keeps the stored fix and leaves the button enabled.
        mLocation = location;
        mAddressView.setText(location.hasAddr() ? location.getAddrStr()
                : String.format("%.6f, %.6f", location.getLatitude(), location.getLongitude()));
        mSendView.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        LocationManager.getInstance().removeListener(this);
        super.onDestroy();
    }
}
