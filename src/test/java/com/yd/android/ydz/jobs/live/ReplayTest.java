/*
 * Checks that a finished live can be watched back from its replay link. The host goes live, one
 * fan's entry is sent on the room's socket, and the room is closed. The fan then signs in and
 * opens the recording. The test expects the host's nickname, a viewer count of one, video that has
 * moved past its start, and the host's card opening from the avatar.
 */
package com.yd.android.ydz.jobs.live;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.universalvideoview.UniversalVideoView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.cloudapi.api.LiveApi;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveIntroItem;
import com.yd.android.ydz.ulive.LivePlaybackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Watching a recording (route roomreplay): the ended live as the server keeps it, its video
 * playing, and its host's card.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplayTest extends LiveScene {

    @Test
    public void aRecordingShowsItsHostAndViewersAndPlays() throws Exception {
        register("13900000021", "小鹿", true);
        loginAs("13900000021");
        LiveIntroItem live = goLive("苍山徒步");
        long fan = register("13900000022", "阿木", false);
        join(live).send("{\"type_id\":1,\"content\":\"来了\",\"user\":{\"_id\":" + fan + ",\"nickname\":\"阿木\"}}");
        // The server counts the type 1 message carrying the fan's user as a viewer. The test waits
        // for that count to reach 1 before closing the room, so the replay has a count to show.
        waitFor("the viewer counted", () -> server.records.of("live").get(live.getId()).get("viewer_count").getAsInt() == 1);
        LiveApi.closeRoom(live.getId()).toBlocking().first();
        // The replay is opened as the fan, not as the host who ran the live.
        loginAs("13900000022");

        openLink("yidaozou://page/roomreplay?id=" + live.getId());
        LivePlaybackActivity replay = openStarted(LivePlaybackActivity.class);
        View screen = replay.getWindow().getDecorView();
        waitFor("the recording", () -> shows(screen, "小鹿"));
        // 1人看过 ("1 watched") comes from the viewer_count of 1 reached above.
        assertTrue(shows(screen, "1人看过"));
        UniversalVideoView video = replay.findViewById(R.id.vv_videoView);
        idle();
        // Running the looper lets playback start, so any position past 0 shows the video is
        // playing.
        assertTrue(video.getCurrentPosition() > 0);

        replay.findViewById(R.id.uav_avatar).performClick();
        View card = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor("the host's card", () -> shows(card, "小鹿"));
    }
}
