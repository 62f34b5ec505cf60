/*
 * The constructor reads every setting once from the private ulive_settings preferences, with
 * defaults of 360x640, bitrate 400, 15 fps and release on, and the getters return that snapshot.
 * Only the publish stream id can change afterwards: its setter updates both the field and the
 * preferences, while apply writes all six keys back from the fields. Values that another instance
 * writes later are not seen until a new instance is built.
 */
package com.yd.android.ydz.ulive;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The settings of the live test screens, kept across starts: the stream id to publish under, the
 * video a publish screen encodes (size, bitrate as 200/400/600/800, frame rate) and whether it
 * lets the live session go when it closes.
 */
public class UliveSettings {

    private static final String PREFS_NAME = "ulive_settings";
    private static final String KEY_PUBLISH_STREAM_ID = "publish_stream_id";
    private static final String KEY_VIDEO_WIDTH = "video_width";
    private static final String KEY_VIDEO_HEIGHT = "video_height";
    private static final String KEY_VIDEO_BITRATE = "video_bitrate";
    private static final String KEY_VIDEO_FPS = "video_fps";
    private static final String KEY_RELEASE_SESSION = "release_session";

    private final SharedPreferences prefs;
    /**
     * Not final, unlike the video fields, because setPublishStreamId replaces it.
     */
    private String publishStreamId;
    private final int videoWidth;
    private final int videoHeight;
    private final int videoBitrate;
    private final int videoFps;
    private final boolean releaseSession;

    public UliveSettings(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Empty when no id has been stored yet.
        publishStreamId = prefs.getString(KEY_PUBLISH_STREAM_ID, "");
        videoWidth = prefs.getInt(KEY_VIDEO_WIDTH, 360);
        videoHeight = prefs.getInt(KEY_VIDEO_HEIGHT, 640);
        videoBitrate = prefs.getInt(KEY_VIDEO_BITRATE, 400);
        videoFps = prefs.getInt(KEY_VIDEO_FPS, 15);
        // Defaults to true, so a first start lets the session go when the publish screen closes.
        releaseSession = prefs.getBoolean(KEY_RELEASE_SESSION, true);
    }

    public String getPublishStreamId() {
        return publishStreamId;
    }

    /** Kept at once, so the id is there on the next start even without apply(). */
    public void setPublishStreamId(String publishStreamId) {
        this.publishStreamId = publishStreamId;
        // SharedPreferences.apply writes in the background, but the field already holds the new id
        // for the getters.
        prefs.edit().putString(KEY_PUBLISH_STREAM_ID, publishStreamId).apply();
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public int getVideoFps() {
        return videoFps;
    }

    public boolean needReleaseSession() {
        return releaseSession;
    }

    /** Stores all the settings as they are now, for the publish screen that starts next to read. */
    public void apply() {
        // Writes the values read at construction back unchanged, apart from a stream id set since.
        prefs.edit()
                .putString(KEY_PUBLISH_STREAM_ID, publishStreamId)
                .putInt(KEY_VIDEO_WIDTH, videoWidth)
                .putInt(KEY_VIDEO_HEIGHT, videoHeight)
                .putInt(KEY_VIDEO_BITRATE, videoBitrate)
                .putInt(KEY_VIDEO_FPS, videoFps)
                .putBoolean(KEY_RELEASE_SESSION, releaseSession)
                .apply();
    }
}
