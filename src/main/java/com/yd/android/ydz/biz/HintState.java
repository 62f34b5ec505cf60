/*
 * Three flags start false and only the mark methods change them, each only to true, so once the
 * group home guide counts as seen it stays seen for the life of the instance.
 */
package com.yd.android.ydz.biz;

/**
 * Which of the group home's guide hints the user has already seen; the session keeps it.
 */
public class HintState {

    private boolean joinHintShown;
    private boolean journeyHintShown;
    private boolean inviteHintShown;

    /**
     * The group home guide counts as seen once all three of its hints were shown.
     */
    public boolean isGroupHomeHintShown() {
        return joinHintShown && journeyHintShown && inviteHintShown;
    }

    public void markJoinHintShown() {
        joinHintShown = true;
    }

    public void markJourneyHintShown() {
        journeyHintShown = true;
    }

    public void markInviteHintShown() {
        inviteHintShown = true;
    }
}
