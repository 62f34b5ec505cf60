/*
 * Shows an About screen with rows for the website, Weibo and WeChat accounts, the app version and
 * an optional update check. onCreate inflates the layout and calls init, which binds each row's
 * name and sub-label and registers this activity as the click listener for every row. onClick then
 * works out which row was tapped by comparing the view with the stored row fields. Depending on
 * the row, it opens a URL, copies the WeChat ID to the clipboard or asks VersionManager to check
 * for a newer version. A support-email helper builds an ACTION_SEND intent whose body carries
 * version, market and device details.
 */
package com.yd.android.ydz.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yd.android.common.AppContext.AppInfo;
import com.yd.android.common.util.ClipboardUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.UrlUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.component.update.VersionManager;
import com.yd.android.ydz.framework.base.SlidingClosableActivity;

public class AboutActivity extends SlidingClosableActivity implements View.OnClickListener {
    private View mForumView;
    private View mSupportEmailView;
    private View mLayoutWeibo;
    private View mLayoutWechat;
    private View mViewNewVersion;
    private TextView mTvVersion;
    private static final String WEBSITE = "http://www.exampleapp.example";
    private static final String SUPPORT_EMAIL = "dev@exampleapp.example";
    private static final String SINA_WEIBO = "http://weibo.com/exampleapp";
    private static final String WECHAT = "exampleapp001";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.about);
        setContentView(R.layout.dialog_about);
        // init looks up rows in the inflated layout, so it has to run after setContentView; called
        // earlier, every findViewById would return null.
        init();

        View layoutCheckUpdate = findViewById(R.id.layout_check_update);

        // When update checking is unavailable the row is hidden. The listener is still attached
        // below, but a GONE view cannot receive taps, so that branch of onClick is never reached.
        if (!AppInfo.isCheckUpdateAvailable()) {
            layoutCheckUpdate.setVisibility(View.GONE);
        }
        layoutCheckUpdate.setOnClickListener(this);

        mViewNewVersion = findViewById(R.id.imageview_new_version);
        // The new-version badge starts hidden, and no code in this class makes it visible again.
        mViewNewVersion.setVisibility(View.GONE);

    }

    private void init() {
        mForumView = findViewById(R.id.layout_forum);
        mForumView.setOnClickListener(this);
        setWebInteractiveView(mForumView, R.string.website, WEBSITE);

        mLayoutWeibo = findViewById(R.id.layout_weibo);
        mLayoutWeibo.setOnClickListener(this);
        setWebInteractiveView(mLayoutWeibo, R.string.weibo, SINA_WEIBO);

        mLayoutWechat = findViewById(R.id.layout_wechat);
        mLayoutWechat.setOnClickListener(this);
        setWebInteractiveView(mLayoutWechat, R.string.wechat, WECHAT);

        // INVISIBLE rather than GONE keeps the space the entry icon takes, so the WeChat row stays
        // aligned with the other rows while showing no icon.
        mLayoutWechat.findViewById(R.id.imageview_entry).setVisibility(View.INVISIBLE);

        mTvVersion = (TextView) findViewById(R.id.tv_version);

        initVersionView();

    }

    private void initVersionView() {
        String version = AppInfo.getVersionText();
        mTvVersion.setText(version);
    }

    /**
     * Each row passed in must contain textview_name and textview_subname. The sub-label is made
     * VISIBLE before its text is set, so the address or ID shows even if the row layout hides that
     * view.
     */
    private void setWebInteractiveView(View interactive, int resId, String subname) {
        TextView nameTextView = (TextView) interactive.findViewById(R.id.textview_name);
        nameTextView.setText(resId);

        TextView subnameTextView = (TextView) interactive.findViewById(R.id.textview_subname);
        subnameTextView.setVisibility(View.VISIBLE);
        subnameTextView.setText(subname);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Rows are matched by reference against the stored fields. The update row has no field, so
        // it is matched by its resource id instead.
        if (v == mForumView) {
            // 官方网站
            UrlUtils.openUrl(this, WEBSITE);
        } else if (v == mSupportEmailView) {
            // 发送Email
            supportEmailEvent();
        } else if (v == mLayoutWeibo) {
            // 新浪微博
            UrlUtils.openUrl(this, SINA_WEIBO);
        } else if (v == mLayoutWechat) {
            // The WeChat ID is not a URL, so it is copied to the clipboard and a toast tells the
            // user it was copied.
            ClipboardUtils.copyText(this, WECHAT);
            ToastUtils.showText(AboutActivity.this, "微信号已复制到系统剪贴板");
        } else if (id == R.id.layout_check_update) {
            VersionManager.getInstance().checkVersion(this, false);
        }
    }

    private void ratingApp() {
        Intent goMarket = new Intent(Intent.ACTION_VIEW);
        goMarket.setData(Uri.parse("market://details?id=" + getPackageName()));
        try {
            startActivity(Intent.createChooser(goMarket, getString(R.string.market)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void supportEmailEvent() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{SUPPORT_EMAIL});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Question about ExampleApp for Android");
        emailIntent.putExtra(Intent.EXTRA_TEXT, getEmailMessage());
        emailIntent.setType("plain/text");

        try {
            // A missing mail app is caught and printed the same way, so the user sees nothing
            // happen.
            startActivity(Intent.createChooser(emailIntent, this.getString(R.string.mail_app_list_title)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a plain-text body with three labelled sections: version and market, then device info,
     * then the support description. The Android line joins the release and SDK level, e.g. a
     * release of 4.4 at level 19 gives "Android: 4.4(19)".
     */
    private String getEmailMessage() {
        return this.getString(R.string.version_info) + "\nVersion: " + AppInfo.getVersionName() + "\nMarket: " + AppInfo.getMarketName() + "\n\n" + this.getString(R.string.device_info)
                + "\nDevice: " + this.deviceInfo() + "\nProduct: " + android.os.Build.PRODUCT + "\nAndroid: " + Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")"
                + "\nFingerPrint: " + Build.FINGERPRINT + "\n\n" + this.getString(R.string.support_description) + "\n";
    }

    private String deviceInfo() {
        // Gives manufacturer and model followed by the device code name in parentheses, e.g.
        // "Maker Model(codename)".
        return Build.MANUFACTURER + " " + Build.MODEL + "(" + Build.DEVICE + ")";
    }
}
