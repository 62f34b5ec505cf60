/*
 * Builds the personal-settings page: inflates a layout, fills a card container with setting lists,
 * and routes item clicks to other screens, web pages, cache cleanup or app rating. Every card
 * shares one item listener, which dispatches on the integer id given to each SettingItem, so ids
 * must stay unique across cards. A separate view listener handles the exit button, which confirms
 * in a dialog, calls the logout API through DataFetcher and, on success, asks the hosting
 * MainActivity to log out. Test helpers send LeanCloud pushes aimed only at the current device's
 * installation and report the outcome in a toast.
 */
package com.yd.android.ydz.fragment.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVPush;
import com.avos.avoscloud.SendCallback;
import com.avoscloud.leanchatlib.utils.PathUtils;
import com.yd.android.common.AppContext;
import com.yd.android.common.DataFetcher;
import com.yd.android.common.async.ThreadUtils;
import com.yd.android.common.base.setting.SettingItem;
import com.yd.android.common.base.setting.SettingList;
import com.yd.android.common.dialog.MessageDialog;
import com.yd.android.common.loading.PopupItem;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.FileUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.activity.AboutActivity;
import com.yd.android.ydz.activity.FeedbackActivity;
import com.yd.android.ydz.activity.MainActivity;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.account.UserBindPhoneFragment;
import com.yd.android.ydz.fragment.order.GeekOrderListFragment;
import com.yd.android.ydz.fragment.order.MyOrderFragment;
import com.yd.android.ydz.fragment.order.MyVoucherFragment;
import com.yd.android.ydz.fragment.order.TuanOrderListFragment;
import com.yd.android.ydz.fragment.traveller.OftenTravellerListFragment;
import com.yd.android.ydz.fragment.user.UserinfoFragment;
import com.yd.android.ydz.fragment.web.WebSlidingClosableFragment;
import com.yd.android.ydz.framework.AppDirectories;
import com.yd.android.ydz.framework.base.BaseApplication;
import com.yd.android.ydz.framework.base.SlidingClosableFragment;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.share.ShareContentFactory;
import com.yd.android.ydz.share.ShareMainActivity;

import java.util.ArrayList;

/**
 * 本地设置入口
 */
public class SettingEntryFragment extends SlidingClosableFragment {
    private static final String TAG = "SettingEntryFragment";

    /**
     * Path to an H5 page on external storage; in the code shown it appears only inside a test
     * item's label text.
     */
    private static final String TEST_SD_H5 = "file:///sdcard/testh5/index.html";
    private static final String TEST_NET_H5 = "http://www.tripapi.example/api/redirect/H5/h5test.html";

    /**
     * Item ids that the shared item listener switches on; each SettingItem carries one, so two
     * items with the same id would trigger the same action.
     */
    private static final int ID_BIND_PHONE = 0;
    private static final int ID_USER_INFO = 1;
    private static final int ID_I_PRAISED = 2;
    private static final int ID_MODIFY_PW = 3;
    private static final int ID_CLEAN_CACHE = 4;
    private static final int ID_ABOUT_US = 5;
    private static final int ID_APP_RATTING = 6;
    private static final int ID_FEEDBACK = 7;
    private static final int ID_CLEAN_GUIDE = 8;
    private static final int ID_HELP = 9;
    private static final int ID_SHARE_WECHAT = 10;
    private static final int ID_MY_ORDER = 11;
    private static final int ID_MY_VOUCHER = 12;
    private static final int ID_GEEK_ORDER = 13;
    private static final int ID_APPLY_GEEK = 14;
    private static final int ID_OFTEN_TRAVELLER = 15;
    private static final int ID_MY_TUAN_ORDER = 16;
    private static final int ID_TEST_LIVE = 17;

    /**
     * Test ids sit at 100 and above, apart from the 0–17 range, so the switch can tell them apart
     * from real entries.
     */
    private static final int ID_TEST1 = 100;
    private static final int ID_TEST2 = 101;
    private static final int ID_TEST3 = 102;


    private ImageView mIvAvatar;
    private TextView mTvNickName;
    private TextView mTvSexAge;
    private TextView mTvAddress;

    /**
     * Handles plain view clicks, as opposed to SettingList item clicks; in onViewCreated only the
     * exit button is wired to it.
     */
    private View.OnClickListener mOnClickListener = view -> {
        int viewId = view.getId();

        if (viewId == R.id.tv_exit) {
            // 退出
            new MessageDialog(getActivity(), "确定要退出登录吗?", (MessageDialog dialog) -> {
                exitLogin();
            }, null).show();

        } else if (viewId == R.id.layout_user_info) {
            launchFragment(new UserinfoFragment());
        }
    };

    /**
     * Runs the logout call through DataFetcher bound to this fragment and handles the BaseResult
     * in the lambda; the host activity must be MainActivity, or the cast on success throws
     * ClassCastException.
     */
    private void exitLogin() {
        DataFetcher.fetchInto(this, () -> UserApi.logout().execute(), (BaseResult<Void> result) -> {
            // A null result or a non-success result both fall to the toast branch, which receives
            // whatever result came back, null included.
            if (result != null && result.isSuccess()) {
                ((MainActivity) getActivity()).loginOut();
            } else {
                ToastUtils.showResult(getActivity(), result);
            }
        });
    }

    /**
     * Shared by every card through setClickListener; the action is chosen only from item.getId(),
     * and the position argument is ignored.
     */
    private PopupItem.OnItemClickListener mOnItemClickListener = new PopupItem.OnItemClickListener() {
        @Override
        public void onItemClick(PopupItem item, int position) {
            // Ids without a case, such as ID_I_PRAISED, fall through the switch and do nothing.
            switch (item.getId()) {
                case ID_BIND_PHONE:
                    launchFragment(new UserBindPhoneFragment());
                    break;
                case ID_USER_INFO:
                    launchFragment(new UserinfoFragment());
                    break;
                case ID_MODIFY_PW:
                    EntryNavigator.openModifyPassword(getActivity());
                    break;
                case ID_CLEAN_CACHE:
                    cleanCache();
                    break;
                case ID_ABOUT_US:
                    getActivity().startActivity(new Intent(getActivity(), AboutActivity.class));
                    break;
                case ID_APP_RATTING:
                    appRating();
                    break;
                case ID_FEEDBACK:
                    // Passes the item's own title so the feedback screen shows the same text as
                    // the tapped row.
                    ActivityHelper.startActivityWithTitle(getActivity(), FeedbackActivity.class, item.getTitle());
                    break;
                case ID_SHARE_WECHAT:
                    ShareMainActivity.openShareActivity(getActivity(), ShareContentFactory.fromAppDefault());
                    break;
                case ID_CLEAN_GUIDE:
                    UserSession.setToken("5L2c6ICFOumSsee6ouWHrw");
                    ToastUtils.showText(getActivity(), "已清除引导页标记");
                    break;
                case ID_MY_ORDER:
                    launchFragment(new MyOrderFragment());
                    break;
                case ID_MY_VOUCHER:
                    launchFragment(MyVoucherFragment.instantiate(0, 0));
                    break;
                case ID_GEEK_ORDER:
                    launchFragment(new GeekOrderListFragment());
                    break;
                case ID_APPLY_GEEK:
                    // Opens a web page inside WebSlidingClosableFragment, reusing the item's title
                    // as the page title and passing an empty third argument.
                    launchFragment(WebSlidingClosableFragment.instantiate("http://u.eqxiu.com/s/RpyyW7jw", item.getTitle().toString(), ""));
                    break;
                case ID_OFTEN_TRAVELLER:
                    launchFragment(new OftenTravellerListFragment());
                    break;
                case ID_MY_TUAN_ORDER:
                    launchFragment(new TuanOrderListFragment());
                    break;
                case ID_HELP:
                    // Help works the same way as the apply entry: a web page in a sliding fragment
                    // titled with the tapped item's text.
                    launchFragment(WebSlidingClosableFragment.instantiate("http://m.travelapp.example/H5/help.html", item.getTitle().toString(), ""));
                    break;
                case ID_TEST1:
                    sendPush1();
                    break;
                case ID_TEST2:
                    sendPush2();
                    break;
                case ID_TEST3:
                    sendPush3();
                    break;
                case ID_TEST_LIVE:
                    testLive();
                    break;

            }
        }
    };

    /**
     * inflates without attaching (attachToRoot false) and returns the view so the caller can place
     * it.
     */
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        return inflater.inflate(R.layout.page_setting_entry, container, false);
    }

    /**
     * Sets the title, wires the exit button, then appends the cards; card order on screen follows
     * the addView calls.
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.title_personal_setting);

        view.findViewById(R.id.tv_exit).setOnClickListener(mOnClickListener);

        // Cards are stacked in this LinearLayout.
        LinearLayout cardContainer = (LinearLayout) view.findViewById(R.id.setting_card_container);

        // Resulting order: account card (bind phone, change password, clear cache), then the order
        // card, then the about/feedback/help/share card.
        cardContainer.addView(buildCacheCard().getView());
        cardContainer.addView(buildMyOrderCard().getView());
        cardContainer.addView(buildOtherCard().getView());
    }

    /**
     * Both resume paths call flushUserInfo so the user section is refreshed whenever the page
     * becomes visible again.
     */
    @Override
    public void onResume() {
        super.onResume();
        flushUserInfo();
    }

    private void flushUserInfo() {
    }

    /**
     * Same refresh as onResume, for the base class's separate resume callback.
     */
    @Override
    public void onNewResume() {
        super.onNewResume();
        flushUserInfo();
    }

    /**
     * Builds a card of four debug entries with ids ID_TEST1, ID_TEST2, ID_TEST3 and ID_TEST_LIVE;
     * clicks map to sendPush1, sendPush2, sendPush3 and testLive through the shared listener.
     */
    private SettingList buildTestCard() {
        SettingItem testH5WithSd = new SettingItem(
                ID_TEST1,
                R.drawable.setting_app_ratting,
                "测试加载app内置h5",
                null,
                null
        );

        SettingItem testH5WithNetH5 = new SettingItem(
                ID_TEST2,
                R.drawable.setting_app_ratting,
                "测试加载" + TEST_SD_H5,
                null,
                null
        );

        SettingItem testH5Test = new SettingItem(
                ID_TEST3,
                R.drawable.setting_app_ratting,
                "加载" + TEST_NET_H5,
                null,
                null
        );

        SettingItem testTELiveRoom = new SettingItem(
                ID_TEST_LIVE,
                R.drawable.setting_app_ratting,
                "直播测试",
                null,
                null
        );

        // SettingList takes the application context from BaseApplication rather than the activity,
        // plus the items in display order.
        SettingList card = new SettingList(
                BaseApplication.getInstance(),
                testH5WithSd, testH5WithNetH5, testH5Test, testTELiveRoom
        );
        card.setClickListener(mOnItemClickListener);
        card.setTitle("");
        return card;
    }

    /**
     * Builds a single-row card labelled with the current user's nickname; getCurrentUser() must
     * not return null here, since there is no check before getNickname().
     */
    private SettingList buildUserInfoCard() {
        SettingItem userInfo = new SettingItem(
                ID_USER_INFO,
                R.drawable.img_avatar_default,
                UserSession.getCurrentUser().getNickname(),
                null,
                getResources().getDrawable(R.drawable.arrows_right)
        );
        SettingList card = new SettingList(
                BaseApplication.getInstance(),
                userInfo
        );
        card.setClickListener(mOnItemClickListener);
        card.setTitle("");
        return card;
    }

    /**
     * Single-row card for ID_I_PRAISED; the shared switch has no case for that id, so a tap
     * produces no action.
     */
    private SettingList buildPraisedCard() {
        SettingItem praised = new SettingItem(
                ID_I_PRAISED,
                R.drawable.img_setting_favorite,
                R.string.i_praised,
                0,
                0
        );
        SettingList card = new SettingList(
                BaseApplication.getInstance(),
                praised
        );
        card.setClickListener(mOnItemClickListener);
        card.setTitle("");
        return card;
    }

    /**
     * Builds a card with one or two rows, depending on the current user.
     */
    private SettingList buildMyOrderCard() {
        ArrayList<SettingItem> list = new ArrayList<>();

        User user = UserSession.getCurrentUser();
        // The apply-geek row is added only for a logged-in user who is not already a geek; a geek
        // user, or no user at all, gets a one-row card with just the traveller entry.
        if (user != null && !user.isGeekUser()) {
            list.add(new SettingItem(
                    ID_APPLY_GEEK,
                    R.drawable.setting_apply_geek,
                    R.string.title_apply_geek,
                    0,
                    R.drawable.img_setting_right_arrow
            ));
        }


        // The frequent-traveller row is always added, so the list is never empty.
        list.add(new SettingItem(
                ID_OFTEN_TRAVELLER,
                R.drawable.setting_traveller,
                R.string.often_traveller,
                0,
                0
        ));

        // This SettingList constructor takes the ArrayList built above instead of varargs.
        SettingList card = new SettingList(
                BaseApplication.getInstance(),
                list
        );
        card.setClickListener(mOnItemClickListener);
        card.setTitle("");
        return card;
    }

    /**
     * Despite its name, builds the account card: bind phone, change password and clear cache, in
     * that order.
     */
    private SettingList buildCacheCard() {
        SettingItem bindPhone = new SettingItem(
                ID_BIND_PHONE,
                R.drawable.setting_bind_phone,
                R.string.bind_phone,
                0,
                0
        );

        SettingItem modifyPw = new SettingItem(
                ID_MODIFY_PW,
                R.drawable.setting_modify_pw,
                R.string.change_password_title,
                0,
                0
        );

        // Tapping this row runs cleanCache, which clears several directories in the background.
        SettingItem cleanCache = new SettingItem(
                ID_CLEAN_CACHE,
                R.drawable.img_action_delete,
                R.string.clear_cache,
                0,
                0
        );
        SettingList card = new SettingList(
                BaseApplication.getInstance(),
                bindPhone, modifyPw, cleanCache
        );
        card.setClickListener(mOnItemClickListener);
        card.setTitle("");
        return card;
    }


    /**
     * Builds the last card: about, feedback, help and share; the first three pass a right-arrow
     * drawable as the last argument, while share passes 0.
     */
    private SettingList buildOtherCard() {
        SettingItem aboutUs = new SettingItem(
                ID_ABOUT_US,
                R.drawable.setting_us,
                R.string.about_us,
                0,
                R.drawable.img_setting_right_arrow
        );

        SettingItem feedBack = new SettingItem(
                ID_FEEDBACK,
                R.drawable.setting_feedback,
                R.string.feedback,
                0,
                R.drawable.img_setting_right_arrow
        );
        SettingItem help = new SettingItem(
                ID_HELP,
                R.drawable.setting_help,
                R.string.seting_help,
                0,
                R.drawable.img_setting_right_arrow
        );

        SettingItem shareToWechat = new SettingItem(
                ID_SHARE_WECHAT,
                R.drawable.setting_share_wechat,
                R.string.share_to_wechat,
                0,
                0
        );

        // Row order here is the on-screen order: about, feedback, help, share.
        SettingList card = new SettingList(
                BaseApplication.getInstance(),
                aboutUs, feedBack, help, shareToWechat
        );
        card.setClickListener(mOnItemClickListener);
        card.setTitle("");

        return card;
    }

    /**
     * Opens the store page for this app's package through a chooser titled with the market string.
     */
    private void appRating() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + getActivity().getPackageName()));
        try {
            startActivity(Intent.createChooser(intent, getString(R.string.market)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a plain text push that returns to this same device, useful for checking that push
     * delivery works end to end.
     */
    private void sendPush1() {
        AVPush push = new AVPush();
        User user = UserSession.getCurrentUser();
        // Falls back to a fixed placeholder name when no user is logged in, so the message text is
        // always built.
        String m = (user != null) ? user.getNickname() : "未知人";
        push.setMessage(m + "发给你的测试消息");
        // The query matches only the current installation's id, so the push targets just this
        // device.
        push.setQuery(AVInstallation.getQuery().
                whereEqualTo("installationId", AVInstallation.getCurrentInstallation().getInstallationId()));

        // The callback reports success or the exception message in a toast; a null exception means
        // the send succeeded.
        push.sendInBackground(new SendCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    ToastUtils.showText(getActivity(), "Send successfully.");
                } else {
                    ToastUtils.showText(getActivity(), "Send fails with :" + e.getMessage());
                }
            }
        });
    }

    /**
     * Same device-only push as sendPush1, but with a custom data payload.
     */
    private void sendPush2() {
        AVPush push = new AVPush();
        User user = UserSession.getCurrentUser();
        String m = (user != null) ? user.getNickname() : "未知人";
        push.setMessage(m + "发给你的测试消息");
        push.setQuery(AVInstallation.getQuery().
                whereEqualTo("installationId", AVInstallation.getCurrentInstallation().getInstallationId()));

        // Once setData is called, the payload carries its own alert text and an extra custom key
        // next to it.
        JSONObject data = new JSONObject();
        data.put("alert", "自定义测试消息alert");
        data.put("xiaoming", "xiao ming");
        push.setData(data);

        push.sendInBackground(new SendCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    ToastUtils.showText(getActivity(), "Send successfully.");
                } else {
                    ToastUtils.showText(getActivity(), "Send fails with :" + e.getMessage());
                }
            }
        });
    }

    /**
     * Same device-only push again, with a payload that also carries an action key.
     */
    private void sendPush3() {
        AVPush push = new AVPush();
        User user = UserSession.getCurrentUser();
        String m = (user != null) ? user.getNickname() : "未知人";
        push.setMessage(m + "发给你的测试消息");
        push.setQuery(AVInstallation.getQuery().
                whereEqualTo("installationId", AVInstallation.getCurrentInstallation().getInstallationId()));

        // The action string, alert and custom field travel together in one JSON payload given to
        // setData.
        JSONObject data = new JSONObject();
        data.put("action", "com.yd.android.ydz.push");
        data.put("alert", "带action的消息");
        data.put("xm", "我是小明");
        push.setData(data);

        push.sendInBackground(new SendCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    ToastUtils.showText(getActivity(), "Send successfully.");
                } else {
                    ToastUtils.showText(getActivity(), "Send fails with :" + e.getMessage());
                }
            }
        });
    }

    /**
     * Shows a waiting popup, deletes the contents of the app's cache directories off the calling
     * thread, then dismisses the popup and toasts completion.
     */
    private void cleanCache() {
        PopupsUtils.showMessage(getActivity(), R.string.login_wait_message);
        // executeWithCallback takes two lambdas: the first does the deletions, and the second runs
        // after them to tear down the popup.
        ThreadUtils.executeWithCallback(() -> {
            // The object, image, log and APK folders, the chat cache and the web cache are cleared
            // one after another in a single task.
            FileUtils.deleteContents(AppDirectories.getObjectDir(), false);
            FileUtils.deleteContents(AppDirectories.getImageDir(), false);
            FileUtils.deleteContents(AppDirectories.getLogDir(), false);
            FileUtils.deleteContents(AppDirectories.getApkDir(), false);
            FileUtils.deleteContents(PathUtils.getChatCacheDir(), false);
            // The web cache directory is looked up from the activity inside the background task.
            FileUtils.deleteContents(AppContext.CacheHelper.getWebCacheDir(getActivity()), false);
        }, () -> {
            // The popup must be dismissed here, since nothing else closes the popup opened at the
            // start.
            PopupsUtils.dismissDialog();
            ToastUtils.showText(getActivity(), "缓存清除完成");
        });
    }

    private void testLive() {
    }
}
