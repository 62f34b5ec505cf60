/*
 * Hosts MyDiamondFragment inside the wrapper activity and passes payment results back out as a
 * local broadcast. When an activity result carries a non-empty "pay_result" extra, that value and
 * "result_data" are sent again under BroadcastActions.UNION_PAY_RESULT, so receivers in the same
 * process get them without holding this activity.
 */
package com.yd.android.ydz.ulive;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.yd.android.common.util.StringUtils;
import com.yd.android.ydz.framework.base.BroadcastActions;
import com.yd.android.ydz.framework.base.WrapFragmentActivity;

public class ActivityAtLiveTopActivity extends WrapFragmentActivity {

    @Override
    protected Class wrapFragmentClass() {
        return MyDiamondFragment.class;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with no extras, or with an empty or missing pay_result, are dropped. The result
        // code is not checked.
        if (data != null && data.getExtras() != null) {
            String payResult = data.getExtras().getString("pay_result");
            if (StringUtils.isNotEmpty(payResult)) {
                // This may be null. It is forwarded as it is.
                String result_data = data.getExtras().getString("result_data");
                Intent intent = new Intent(BroadcastActions.UNION_PAY_RESULT);
                intent.putExtra("pay_result", payResult);
                intent.putExtra("result_data", result_data);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        }
    }
}
