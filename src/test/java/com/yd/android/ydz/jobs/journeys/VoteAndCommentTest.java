/*
 * Drives a day card's item page, PlanCommentFragment, against the in-memory server from
 * JourneyTestBase. The first test seeds a second user, a group, a one-day plan whose single item
 * already has a vote and a comment. It then votes in favour and sends a comment and a reply,
 * checking both the page and the server's records. The second test votes against as a plain
 * member, then logs in as the plan's owner, whose notice must lead back to the day card. The send
 * helper drives the comment input in both tests.
 */
package com.yd.android.ydz.jobs.journeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yd.android.ydz.R;
import com.yd.android.ydz.fragment.journey.JourneyCardDetailFragment;
import com.yd.android.ydz.fragment.journey.PlanCommentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Voting on a journey's item and commenting on it, from its day card. */
@RunWith(RobolectricTestRunner.class)
public class VoteAndCommentTest extends JourneyTestBase {

    @Test
    public void aVoteIsCountedAndACommentAndAReplyAreKept() throws Exception {
        JsonObject profile = new JsonObject();
        profile.addProperty("nickname", "阿导");
        // The nickname set in this profile is the one the vote row shows as "阿导发起了投票".
        long guide = server.users.register("13900000002", "pw", profile);
        JsonObject group = group("同游团", "成都");
        JsonObject plan = plan(me, group, "成都一日", "成都", 1);
        JsonObject spot = item(plan, 0, 202, "宽窄巷子", 0);
        JsonObject vote = new JsonObject();
        vote.add("user", server.users.get(guide));
        // The guide's single agree vote is seeded here. After the user agrees the count becomes 2,
        // which shows as "2人投票", and the share is 100% (2 agree, 0 disagree).
        vote.addProperty("agree_count", 1);
        vote.addProperty("disagree_count", 0);
        spot.add("vote_info", vote);
        JsonObject comment = new JsonObject();
        // The comment is tied to the item through owner_id, the item's _id, and type_id, the same
        // value the item was created with.
        comment.add("owner_id", spot.get("_id"));
        comment.addProperty("type_id", 202);
        comment.addProperty("comment", "早上人少");
        comment.addProperty("member_id", guide);
        // The record gets an _id from the server, and the reply's parent_id is later compared with
        // it.
        record("comment", comment);

        // Row 0 of day 0's card is the only item; clicking it pushes PlanCommentFragment, which
        // top() returns.
        clickRow(openCard(group, plan, 0).getView().findViewById(R.id.listview), 0);

        // the item, its vote and its comments
        PlanCommentFragment page = top(PlanCommentFragment.class);
        ListView list = page.getView().findViewById(R.id.listview);
        // The list loads asynchronously, so one row means the seeded comment has arrived. layout
        // then measures the views so shows can read their text.
        waitFor(() -> rows(list) == 1);
        layout(page.getView());
        assertTrue(shows(list, "阿导发起了投票"));
        assertTrue(shows(list, "早上人少"));

        // vote for it
        page.getView().findViewById(R.id.tv_action_vote).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The button is picked by its "赞成" text rather than by a fixed position.
        Button consent = ((Button) dialog.findViewById(R.id.button_left)).getText().toString().equals("赞成")
                ? dialog.findViewById(R.id.button_left) : dialog.findViewById(R.id.button_right);
        consent.performClick();
        // The wait watches spot itself, so it passes only once the server updates that same object
        // in place from 1 to 2 agrees.
        waitFor(() -> spot.getAsJsonObject("vote_info").get("agree_count").getAsInt() == 2);
        waitFor(() -> shows(dialog.findViewById(R.id.layout_voted), "2人投票"));
        dialog.dismiss();
        // After dismissing, idle drains the main looper and layout re-measures, so the list row
        // reflects the new count.
        idle();
        layout(page.getView());
        assertTrue(shows(list, "2人投票"));
        assertTrue(shows(list, "100%"));

        // a comment, then a reply to the guide's
        send(page, "下午去");
        waitFor(() -> server.records.of("comment").size() == 2);
        // The new comment is found by its text, since the order of records in the map is not
        // relied on.
        JsonObject mine = server.records.of("comment").values().stream()
                .filter(c -> c.get("comment").getAsString().equals("下午去")).findFirst().get();
        assertEquals(me, mine.get("member_id").getAsLong());
        assertEquals(spot.get("_id"), mine.get("owner_id"));
        waitFor(() -> rows(list) == 2);

        // Clicking the guide's comment makes the next send a reply. Its record must then carry
        // parent_id, the guide comment's _id, and reply_to_id, the guide.
        clickRow(list, 0);
        send(page, "几点开门");
        waitFor(() -> server.records.of("comment").size() == 3);
        // Only the reply has parent_id, so this filter picks it out of the three records.
        JsonObject reply = server.records.of("comment").values().stream().filter(c -> c.has("parent_id")).findFirst().get();
        assertEquals("几点开门", reply.get("comment").getAsString());
        assertEquals(comment.get("_id"), reply.get("parent_id"));
        assertEquals(guide, reply.get("reply_to_id").getAsLong());
    }

    @Test
    public void aMembersVoteRemindsTheLeaderWhoseNoticeOpensTheDayCard() throws Exception {
        long guide = server.users.register("13900000002", "pw", new JsonObject());
        JsonObject group = group("同游团", "成都");
        // The plan belongs to the guide, and the current user is only added to the group's users,
        // which makes them a member and not the leader.
        JsonObject plan = plan(guide, group, "成都一日", "成都", 1);
        group.getAsJsonArray("users").add(server.users.get(me));
        JsonObject spot = item(plan, 0, 202, "宽窄巷子", 0);

        // I, a member, vote against the leader's item
        clickRow(openCard(group, plan, 0).getView().findViewById(R.id.listview), 0);
        top(PlanCommentFragment.class).getView().findViewById(R.id.tv_action_vote).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The button is matched by its "反对" text, in the same way as the agree button in the first
        // test.
        Button against = ((Button) dialog.findViewById(R.id.button_left)).getText().toString().equals("反对")
                ? dialog.findViewById(R.id.button_left) : dialog.findViewById(R.id.button_right);
        against.performClick();
        // vote_info appears on spot only after the server stores the vote, so this wait ends once
        // the vote against is recorded.
        waitFor(() -> spot.has("vote_info"));
        dialog.dismiss();

        // the leader's notice of it opens the journey's day card
        login("13900000002");
        JourneyCardDetailFragment card = openNotice();
        waitFor(() -> shows(card.getView(), "宽窄巷子"));
        // Exactly one remind record: the member's single vote produced one notice for the leader.
        assertEquals(1, server.records.of("remind").size());
    }

    /** Types the text into the page's comment input and sends it. */
    private static void send(Fragment page, String text) {
        ViewGroup input = page.getView().findViewById(R.id.layout_comment_input);
        // A null text matches the first EditText in the input layout; the send button is matched
        // by its "发送" text, and idle lets the send run.
        find(input, EditText.class, null).setText(text);
        find(input, TextView.class, "发送").performClick();
        idle();
    }
}
