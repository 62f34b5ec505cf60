/*
 * Static builders that turn server models into ShareContent. Each picks a title, description, link
 * and image, falls back when the preferred field is empty, and fills the package-private ids that
 * the share screens read. Links come from fixed URL templates filled with the item id.
 * shareLiveIntro goes further and opens the share screen on the top activity.
 */
package com.yd.android.ydz.share;

import android.app.Activity;

import com.yd.android.common.AppContext;
import com.yd.android.common.util.StringUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.base.ActivityStack;
import com.yd.android.ydz.framework.cloudapi.data.CommonShareInfo;
import com.yd.android.ydz.framework.cloudapi.data.FindInfo;
import com.yd.android.ydz.framework.cloudapi.data.GroupBuyDetail;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveIntroItem;

import java.util.Locale;

/**
 * Builds the ShareContent of each thing the app shares. The links are the web pages of the
 * shared group, trend or live.
 */
public final class ShareContentFactory {

    /**
     * Each %d takes a long id, so group 42 gives a link ending in group.html?gid=42.
     */
    private static final String GROUP_LINK = "http://m.travel.example/html/demo/app/group.html?gid=%d";
    private static final String FIND_LINK = "http://m.travel.example/html/demo/app/trend.html?tid=%d";
    private static final String LIVE_LINK = "http://m.travel.example/html/demo/app/liveList.html?rid=%d";
    private static final String APP_LINK = "http://m.travel.example/html/demo/app/download.html";

    private ShareContentFactory() {
    }

    /**
     * A journey shares its first cover (shareFirstImage), a group its background picture.
     */
    public static ShareContent fromGroupInfo(GroupInfo groupInfo, boolean shareFirstImage) {
        // When the share title is empty, the plain title is used.
        String title = StringUtils.isEmpty(groupInfo.getShareTitle()) ? groupInfo.getTitle()
                : groupInfo.getShareTitle();
        ShareContent content = new ShareContent(ShareContent.ShareType.GROUP,
                groupInfo.getFirstDestinationForShare(), link(GROUP_LINK, groupInfo.getId()), title);
        String image = groupInfo.getBkgPicUrl();
        // The first cover is used only when asked for and the cover list has an entry. Otherwise,
        // including when the list is null, the background picture is used.
        if (shareFirstImage && groupInfo.getCoverList() != null && !groupInfo.getCoverList().isEmpty()) {
            image = groupInfo.getCoverList().get(0).getImg();
        }
        content.setImagePath(image);
        content.mGroupId = groupInfo.getId();
        content.mGroupShare = true;
        return content;
    }

    /** A group buy shares the group it buys. */
    public static ShareContent fromGroupBuy(GroupBuyDetail groupBuy) {
        // false means a group buy always shares the background picture, never the first cover.
        return fromGroupInfo(groupBuy.getGroupInfo(), false);
    }

    public static ShareContent fromFindInfo(FindInfo findInfo) {
        // When the share title is empty, the description doubles as the title.
        String title = StringUtils.isEmpty(findInfo.getShareTitle()) ? findInfo.getDesc()
                : findInfo.getShareTitle();
        ShareContent content = new ShareContent(ShareContent.ShareType.FIND, findInfo.getDesc(),
                link(FIND_LINK, findInfo.getId()), title);
        content.setImagePath(findInfo.getFirstImgUrl());
        // The owner lets ShareSelectV2Dialog offer delete on the current user's own trend and
        // report on anyone else's.
        content.mOwnerId = findInfo.getMemberId();
        return content;
    }

    /**
     * The live's own share info when the server gives one (else that of its playback), else its
     * title, picture and live page.
     */
    public static ShareContent fromLiveIntro(LiveIntroItem liveIntro) {
        CommonShareInfo info = liveIntro.getShareInfo() != null ? liveIntro.getShareInfo()
                : liveIntro.getBackShareInfo();
        ShareContent content;
        if (info != null) {
            content = new ShareContent(ShareContent.ShareType.LIVING, info.getRemark(),
                    info.getLink(), info.getTitle());
            // An empty image in the share info falls back to the live's own picture.
            content.setImagePath(StringUtils.isEmpty(info.getImg()) ? liveIntro.getImgUrl() : info.getImg());
        } else {
            // Without share info there is no description, and the title, picture and page link
            // come from the live itself.
            content = new ShareContent(ShareContent.ShareType.LIVING, null,
                    link(LIVE_LINK, liveIntro.getId()), liveIntro.getTitle());
            content.setImagePath(liveIntro.getImgUrl());
        }
        // Both ids are set on either branch.
        content.mLiveId = liveIntro.getId();
        content.mOwnerId = liveIntro.getMemberId();
        return content;
    }

    /** Null when the server gave no share info: nothing is shared then. */
    public static ShareContent fromCommonShareInfo(CommonShareInfo info) {
        if (info == null) {
            return null;
        }
        ShareContent content = new ShareContent(ShareContent.ShareType.H5, info.getRemark(),
                info.getLink(), info.getTitle());
        content.setImagePath(info.getImg());
        return content;
    }

    public static ShareContent fromUrlSchema(String title, String desc, String imageUrl, String link) {
        // The argument order differs from the constructor's: here desc comes before link and title
        // comes first.
        ShareContent content = new ShareContent(ShareContent.ShareType.H5, desc, link, title);
        content.setImagePath(imageUrl);
        return content;
    }

    /** For a picture the app saves itself (a screenshot): it goes as the thumbnail. */
    public static ShareContent fromUrlSchemaWithoutImage(String title, String desc, String thumbPath, String link) {
        ShareContent content = new ShareContent(ShareContent.ShareType.H5, desc, link, title);
        // Only the thumbnail is set, so getImagePath stays null.
        content.setThumbPath(thumbPath);
        return content;
    }

    /** The app itself, with its icon and download page. */
    public static ShareContent fromAppDefault() {
        // Both texts come from string resources through the application context, so no activity is
        // needed.
        ShareContent content = new ShareContent(ShareContent.ShareType.APP,
                AppContext.getContext().getString(R.string.invite_friend_join_our), APP_LINK,
                AppContext.getContext().getString(R.string.app_name));
        content.mIconRes = R.drawable.ic_launcher;
        return content;
    }

    /** Shares a live straight to one platform, from the screen on top. */
    public static void shareLiveIntro(ShareTarget target, LiveIntroItem liveIntro) {
        // Uses whichever activity is on top of ActivityStack; with none, nothing is shared.
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity != null) {
            ShareMainActivity.openShareActivity(activity, fromLiveIntro(liveIntro), target);
        }
    }

    private static String link(String format, long id) {
        // Locale.US keeps the id in ASCII digits whatever the device language.
        return String.format(Locale.US, format, id);
    }
}
