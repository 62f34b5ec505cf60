package com.yd.android.ydz.jobs.share;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.yd.android.ydz.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WeChat's answer to a share or sign-in reaches the app's callback screen, which closes. */
@RunWith(RobolectricTestRunner.class)
public class WeChatCallbackTest {

    @Test
    public void weChatsAnswerIsTakenAndItsScreenCloses() {
        // WeChat, another app, starts the screen by its name
        Intent answer = new Intent().setClassName("com.yd.android.ydz", "com.yd.android.ydz.wxapi.WXEntryActivity");
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(answer, 0);
        assertTrue(info.activityInfo.exported);
        WXEntryActivity screen = Robolectric.buildActivity(WXEntryActivity.class, answer).create().get();
        assertTrue(screen.isFinishing());
    }
}
