/*
 * Static entry points that send the user to screens: account pages, user and group pages,
 * publishing, destination choice, web and video viewers, live rooms and share flows. Many routes
 * depend on login state read from UserSession; a null token info counts as logged out, and the
 * method then opens the account screen, shows a please-login toast or returns. Two routes first
 * fetch data through DataFetcher and navigate from the callback, after checking the result for
 * null, failure or missing data. The screenshot share path captures the screen, shows a preview
 * dialog, saves the bitmap on confirm and recycles it when the dialog is dismissed.
 */
package com.yd.android.ydz.error;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.yd.android.common.AppContext;
import com.yd.android.common.DataFetcher;
import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.util.BitmapSaver;
import com.yd.android.common.util.DeviceUtils;
import com.yd.android.common.util.ListUtils;
import com.yd.android.common.util.Logger;
import com.yd.android.common.util.ScreenCapture;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.TokenInfo;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.activity.AccountActivity;
import com.yd.android.ydz.component.ShareSnapshotDialog;
import com.yd.android.ydz.fragment.advance.LiveAndAdvanceFragment;
import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.fragment.find.SaveTrendInfoDialog;
import com.yd.android.ydz.fragment.find.PublishV2Fragment;
import com.yd.android.ydz.fragment.find.tag.TrendTopicEntryFragment;
import com.yd.android.ydz.fragment.publish.CreateLiveFragment;
import com.yd.android.ydz.fragment.search.WrapGeekGroupSearchResultV2Fragment;
import com.yd.android.ydz.fragment.site.NewChooseDestinationFragment;
import com.yd.android.ydz.fragment.user.PagerUserGroupFragment;
import com.yd.android.ydz.fragment.user.UserGroupFragment;
import com.yd.android.ydz.fragment.user.UserHomeFragment;
import com.yd.android.ydz.fragment.web.WebSlidingClosableFragment;
import com.yd.android.ydz.framework.AppDirectories;
import com.yd.android.ydz.framework.base.BaseActivity;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.base.Navigator;
import com.yd.android.ydz.framework.cloudapi.api.LiveApi;
import com.yd.android.ydz.framework.cloudapi.api.PoiApi;
import com.yd.android.ydz.framework.cloudapi.api.TrendApi;
import com.yd.android.ydz.framework.cloudapi.data.FindInfo;
import com.yd.android.ydz.framework.cloudapi.data.FoundHomeDataItem;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.GroupBuyDetail;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.RedirectDetail;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.data.VideoInfo;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveIntroItem;
import com.yd.android.ydz.framework.cloudapi.result.LiveIntroItemResult;
import com.yd.android.ydz.framework.cloudapi.result.RedirectDetailResult;
import com.yd.android.ydz.share.ShareContent;
import com.yd.android.ydz.share.ShareContentFactory;
import com.yd.android.ydz.share.ShareMainActivity;
import com.yd.android.ydz.ulive.LiveEventHandler;
import com.yd.android.ydz.ulive.LivePlaybackActivity;
import com.yd.android.ydz.ulive.PublishLivingActivity;
import com.yd.android.ydz.ulive.WatchLivingActivity;
import com.yd.android.ydz.ulive.ActivityAtLiveTopActivity;
import com.yd.android.ydz.ulive.mina.LiveMinaSocket;
import com.yd.android.ydz.vr.VRPlayerActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class EntryNavigator {
    /**
     * Log tag used by logPushData.
     */
    private static final String TAG = "EntryUtils";

    public static void openAccount(Context context) {
        context.startActivity(new Intent(context, AccountActivity.class));
    }

    /**
     * The operation name and id travel as extras for AccountActivity to read.
     */
    public static void openAccountForOperation(Context context, String operation, long id) {
        Intent intent = new Intent(context, AccountActivity.class);
        intent.putExtra("key_operate_after_login", operation);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    public static void openModifyPassword(Context context) {
        Intent intent = new Intent(context, AccountActivity.class);
        // The same activity is opened with a boolean extra keyed for password change.
        intent.putExtra("key_modify_pw", true);
        context.startActivity(intent);
    }

    public static void launchUserHome(BaseFragment fragment, User user) {
        TokenInfo tokenInfo = UserSession.getTokenInfo();
        // Opening your own profile does nothing: when the logged-in id equals the user's id no
        // fragment is launched. user must be non-null.
        if (tokenInfo != null && tokenInfo.getNewId() == user.getUserId()) {
            return;
        }
        fragment.launchFragment(UserHomeFragment.instantiate(user));
    }

    public static void launchUserGroup(BaseFragment fragment, User user) {
        // The current user gets the pager variant of the group list; any other user gets the plain
        // one.
        if (UserSession.isCurrentUser(user.getUserId())) {
            fragment.launchFragment(PagerUserGroupFragment.instantiate(user));
        } else {
            fragment.launchFragment(UserGroupFragment.instantiate(user));
        }
    }

    public static void logPushData(String action, Bundle bundle) {
        if (bundle == null) {
            // A null bundle is still logged, with its action.
            Logger.debug(TAG, "lookLean dealPushData action=%s, but bundle==null", action);
        } else {
            // Reads the push channel and payload under AVOS Cloud bundle keys; they are only
            // logged.
            String channel = bundle.getString("com.avos.avoscloud.Channel");
            String data = bundle.getString("com.avos.avoscloud.Data");
            Logger.debug(TAG, "lookLean dealPushData action=%s, data=%s, channel=%s", action, data, channel);
        }
    }

    public static void shareGroup(Activity activity, GroupInfo groupInfo, boolean shareFirstImage) {
        ShareMainActivity.openShareActivity(activity, ShareContentFactory.fromGroupInfo(groupInfo, shareFirstImage));
    }

    public static void shareGroupBuy(Activity activity, GroupBuyDetail groupBuy) {
        ShareContent shareContent = ShareContentFactory.fromGroupBuy(groupBuy);
        ShareMainActivity.openShareActivity(activity, shareContent);
    }

    public static void shareFind(Activity activity, FindInfo findInfo) {
        ShareContent shareContent = ShareContentFactory.fromFindInfo(findInfo);
        ShareMainActivity.openShareActivity(activity, shareContent);
    }

    public static void shareLive(Activity activity, LiveIntroItem liveIntro) {
        ShareContent shareContent = ShareContentFactory.fromLiveIntro(liveIntro);
        ShareMainActivity.openShareActivity(activity, shareContent);
    }

    public static void openDestinations(BaseFragment fragment) {
        // Logged-out users are sent to the account screen instead of the destination chooser.
        if (UserSession.getTokenInfo() == null) {
            openAccount(fragment.getActivity());
        } else {
            fragment.launchFragment(new NewChooseDestinationFragment());
        }
    }

    public static void openPublish(BaseFragment fragment, String findCategoryValue) {
        // No user info means nothing opens.
        if (UserSession.getUserInfo() == null) {
            return;
        }
        // With no category, saved drafts take priority: any draft paths bring up the save dialog
        // instead of a new publish page; with none, publish opens with the empty category.
        if (StringUtils.isEmpty(findCategoryValue)) {
            ArrayList<String> paths = UserSession.getDraftPaths();
            if (ListUtils.isEmpty(paths)) {
                fragment.launchFragment(PublishV2Fragment.instantiate(findCategoryValue));
            } else {
                new SaveTrendInfoDialog(fragment.getContext(), paths, false).show();
            }
        } else {
            fragment.launchFragment(PublishV2Fragment.instantiate(findCategoryValue));
        }
    }

    public static void openUrl(Activity activity, String url) {
        try {
            // If no app handles the VIEW intent, the exception is printed and nothing else
            // happens.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void handleFoundItemClick(FoundHomeDataItem foundHomeDataItem) {
        if (foundHomeDataItem == null) {
            return;
        }
        // Dispatch on the click type; a type matching none of the branches does nothing. Detail
        // types open by owner id, while both list types pass the whole item to the same search
        // result page.
        int type = foundHomeDataItem.getClickType();
        if (GlobalType.FOUND_CLICK_JOURNEY_DETAIL == type) {
            Navigator.launchFragment(JourneyHomeV3Fragment.instantiate(foundHomeDataItem.getOwnerId()));
        } else if (GlobalType.FOUND_CLICK_GROUP_DETAIL == type) {
            Navigator.launchFragment(GroupHomeV3Fragment.instantiate(foundHomeDataItem.getOwnerId()));
        } else if (GlobalType.FOUND_CLICK_GROUP_H5 == type) {
            // The H5 case is asynchronous: the redirect detail is fetched first, and
            // handleRedirectResult opens the page from the callback.
            DataFetcher.fetchInto(TrendApi.redirectDetail(foundHomeDataItem.getOwnerId()),
                    result -> handleRedirectResult(result));
        } else if (GlobalType.FOUND_CLICK_JOURNEY_LIST == type) {
            Navigator.launchFragment(WrapGeekGroupSearchResultV2Fragment.instantiate(foundHomeDataItem));
        } else if (GlobalType.FOUND_CLICK_GROUP_LIST == type) {
            Navigator.launchFragment(WrapGeekGroupSearchResultV2Fragment.instantiate(foundHomeDataItem));
        } else if (GlobalType.FOUND_CLICK_LIVE_INTRO_LIST == type) {
            openRoomList("banner");
        } else if (GlobalType.FOUND_CLICK_LIVE_ADVANCE_LIST == type) {
            openReservationList("banner");
        } else if (type == GlobalType.FOUND_CLICK_TOPIC_DETAIL) {
            // Topic detail needs a login; without a token only a toast is shown.
            if (UserSession.getTokenInfo() == null) {
                ToastUtils.showResId(AppContext.getContext(), R.string.please_login_first);
            } else {
                Navigator.openFragmentChecked(new TrendTopicEntryFragment(), foundHomeDataItem.getOwnerId(), true);
            }
        }
    }

    private static void handleRedirectResult(RedirectDetailResult redirectDetailResult) {
        // Null, unsuccessful or data-less results all give the same failure toast. Otherwise the
        // web page opens with the redirect's link, title and share content built from its share
        // info.
        if (redirectDetailResult == null || !redirectDetailResult.isSuccess() || redirectDetailResult.getData() == null) {
            ToastUtils.showText(AppContext.getContext(), "获取数据失败");
            return;
        } else {
            RedirectDetail redirectDetail = redirectDetailResult.getData();
            Navigator.launchFragment(WebSlidingClosableFragment.instantiate(redirectDetail.getLink(), redirectDetail.getTitle(), ShareContentFactory.fromCommonShareInfo(redirectDetail.getShareInfo())));
        }
    }

    public static void playVideo(Activity activity, VideoInfo video) {
        if (video.isVr() && DeviceUtils.isVrSupported()) {
            VRPlayerActivity.startActivity(activity, video);
        } else {
            try {
                Intent intent1 = new Intent("android.intent.action.VIEW");
                intent1.setDataAndType(Uri.parse(video.getLink()), "video/*");
                intent1.putExtra("android.intent.extra.TITLE", video.getTitle());
                activity.startActivity(intent1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void openLive(LiveIntroItem liveIntroItem) {
        // Status 3 opens playback for anyone without a login check. The owner's own room is
        // fetched fresh before publishing starts, and other users need a token to watch.
        int state = liveIntroItem.getStatus();
        if (state == 3) {
            LivePlaybackActivity.startActivity(liveIntroItem.getId(), null);
        } else if (UserSession.isCurrentUser(liveIntroItem.getMemberId())) {
            DataFetcher.fetchInto(LiveApi.fetchRoomDetail(liveIntroItem.getId()),
                    result -> handleLiveIntroResult(result));
        } else {
            if (UserSession.getTokenInfo() != null) {
                WatchLivingActivity.startActivity(liveIntroItem.getId(), null);
            } else {
                ToastUtils.showResId(AppContext.getContext(), R.string.please_login_first);
            }
        }
    }

    /**
     * Called from the openLive fetch; on failure only a toast is shown and no activity starts.
     */
    private static void handleLiveIntroResult(LiveIntroItemResult liveIntroItemResult) {
        if (liveIntroItemResult == null || !liveIntroItemResult.isSuccess() || liveIntroItemResult.getData() == null) {
            ToastUtils.showText(AppContext.getContext(), "主播端获取直播间信息失败");
            return;
        } else
            PublishLivingActivity.startActivity(liveIntroItemResult.getData());
    }

    /**
     * Same routing as openLive, but the item itself is passed on, so the owner branch starts
     * publishing without fetching room detail.
     */
    public static void openLiveFromItem(LiveIntroItem liveIntroItem) {
        int state = liveIntroItem.getStatus();
        if (state == 3) {
            LivePlaybackActivity.startActivity(liveIntroItem);
        } else if (UserSession.isCurrentUser(liveIntroItem.getMemberId())) {
            PublishLivingActivity.startActivity(liveIntroItem);
        } else {
            if (UserSession.getTokenInfo() != null) {
                WatchLivingActivity.startActivity(liveIntroItem);
            } else {
                ToastUtils.showResId(AppContext.getContext(), R.string.please_login_first);
            }
        }
    }

    public static void openCreateLive() {
        Navigator.launchFragment(new CreateLiveFragment());
    }

    /**
     * Each call returns a new socket, which the caller owns.
     */
    public static LiveEventHandler createLiveSocket() {
        return new LiveMinaSocket();
    }

    public static void openLiveTop(BaseActivity activity) {
        activity.startActivity(new Intent(activity, ActivityAtLiveTopActivity.class));
    }

    public static void openRoomList(String id) {
        LiveAndAdvanceFragment.open("roomlist");
    }

    public static void openReservationList(String id) {
        LiveAndAdvanceFragment.open("reservationlist");
    }

    public static void openWithdrawInfo() {
        // Opens an H5 page whose URL comes from PoiApi.h5Url, with the withdrawal-notes title and
        // an empty third argument.
        Navigator.launchFragment(WebSlidingClosableFragment.instantiate(
                PoiApi.h5Url(23L),
                "提现说明",
                ""
        ));
    }

    public static void shareScreenshot(final Activity activity, final ShareContent shareContent) {
        // A null capture is handled by showScreenshotDialog, which toasts a retry message.
        final Bitmap bitmap = ScreenCapture.captureScreen(activity);
        showScreenshotDialog(activity, bitmap, shareContent);
    }

    public static void showScreenshotDialog(final Activity activity, final Bitmap bitmap, final ShareContent shareContent) {
        if (bitmap == null) {
            ToastUtils.showText(activity, "截屏失败, 请重试");
        } else {
            // On confirm the bitmap is saved as a JPEG in the app directory, named screen_ plus a
            // month-day-hour-minute-second stamp, and that file is then shared.
            ShareSnapshotDialog dialog = new ShareSnapshotDialog(activity, bitmap, new BaseDialog.Callback<ShareSnapshotDialog>() {
                @Override
                public void onResult(ShareSnapshotDialog ret) {
                    SimpleDateFormat formatter = new SimpleDateFormat("MMddHHmmss");
                    String tempFilePath = AppDirectories.getAppDir() + File.separator + "screen_" + formatter.format(new Date()) + ".jpg";
                    BitmapSaver.saveBitmap(bitmap, tempFilePath);
                    shareWithPath(activity, shareContent, tempFilePath);
                }
            });
            // The bitmap is recycled when the dialog closes, so it must not be used after that.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    bitmap.recycle();
                }
            });
            dialog.show();
        }
    }

    private static void shareWithPath(Activity activity, ShareContent shareContent, String tempFilePath) {
        // Points the share at the saved file and switches to native sharing before opening the
        // share screen.
        shareContent.setThumbPath(tempFilePath);
        shareContent.setUseNativeShare(true);
        ShareMainActivity.openShareActivity(activity, shareContent);
    }
}
