/*
 * startActivity puts the video's link and title into the intent under two private keys. onCreate
 * reads them back with the same keys, sets the title, and plays the link in a VideoView that fills
 * the screen.
 */
package com.yd.android.ydz.vr;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.yd.android.ydz.framework.base.BaseActivity;
import com.yd.android.ydz.framework.cloudapi.data.VideoInfo;

/**
 * Plain stand-in for the VR (panorama) player, a renderer this project doesn't have: it plays the
 * video's link flat in a VideoView, under the video's title.
 */
public class VRPlayerActivity extends BaseActivity {
    private static final String KEY_LINK = "key_link";
    private static final String KEY_TITLE = "key_title";

    public static void startActivity(Activity activity, VideoInfo video) {
        Intent intent = new Intent(activity, VRPlayerActivity.class);
        intent.putExtra(KEY_LINK, video.getLink());
        intent.putExtra(KEY_TITLE, video.getTitle());
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(KEY_TITLE));
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        String link = getIntent().getStringExtra(KEY_LINK);
        // Without a link extra, the activity shows an empty VideoView and plays nothing.
        if (link != null) {
            videoView.setVideoURI(Uri.parse(link));
            videoView.start();
        }
    }
}
