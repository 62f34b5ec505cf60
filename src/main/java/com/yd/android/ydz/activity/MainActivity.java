package com.yd.android.ydz.activity;

import com.avos.avoscloud.AVInstallation;
import com.yd.android.common.util.TokenInfo;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.framework.base.BaseActivity;

/**
 * 主界面. Its home, tabs, startup advert and guide come with the start; this holds what the pages
 * call on it.
 */
public class MainActivity extends BaseActivity {

    /**
     * 退出登录
     */
    public void loginOut() {
        UserSession.saveUser((TokenInfo) null);
    }

    /**
     * 关闭所有子页面, 回到首页的tab页
     */
    public void exitAllFragmentOnlyRootAndToPage(int tab) {
        exitAllFragment();
    }

    /**
     * 保存本机的推送安装信息
     */
    public static void doSavePush() {
        AVInstallation.getCurrentInstallation().saveInBackground();
    }
}
