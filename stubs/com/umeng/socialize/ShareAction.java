/*
 * Stand-in for the Umeng share SDK's share builder (com.umeng.socialize.ShareAction), which no
 * registry serves. Sharing goes through outside apps and services, so this plain stand-in keeps
 * what the app sets and, on share(), tells the callback that the share was cancelled: nothing is
 * ever shared. Each share handed on is kept in the order it came (handedOn), as the app built it.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShareAction {

    /** The shares handed to the SDK in this process, oldest first. */
    public static final List<ShareAction> handedOn = new CopyOnWriteArrayList<>();

    private SHARE_MEDIA platform;
    private UMImage media;
    private String targetUrl;
    private String title;
    private String text;
    private UMShareListener callback;

    /**
     * The activity is ignored, while the Umeng SDK opens the platform's screen on it.
     */
    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        handedOn.add(this);
        if (callback != null) {
            // This is called at once, on the caller's thread and before share() returns, while the
            // SDK answers only after the platform's app or page has run.
            callback.onCancel(platform);
        }
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public UMImage getMedia() {
        return media;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
