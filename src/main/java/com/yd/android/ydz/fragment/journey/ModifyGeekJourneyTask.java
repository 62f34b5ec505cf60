package com.yd.android.ydz.fragment.journey;

import com.yd.android.common.TaskScheduler;

import java.util.ArrayList;

/**
 * Keeps the three lists by reference, not copies, and passes them to executeModifyJourney in the same
 * order. Swapping them changes the request.
 */
final class ModifyGeekJourneyTask implements TaskScheduler.ResultProducer {
    private final ArrayList firstList;
    private final ArrayList secondList;
    private final ArrayList thirdList;

    private ModifyGeekJourneyTask(ArrayList firstList, ArrayList secondList, ArrayList thirdList) {
        this.firstList = firstList;
        this.secondList = secondList;
        this.thirdList = thirdList;
    }

    public static TaskScheduler.ResultProducer create(ArrayList firstList, ArrayList secondList, ArrayList thirdList) {
        return new ModifyGeekJourneyTask(firstList, secondList, thirdList);
    }

    private static TaskScheduler.ResultProducer newInstance(ArrayList firstList, ArrayList secondList, ArrayList thirdList) {
        return new ModifyGeekJourneyTask(firstList, secondList, thirdList);
    }

    @Override
    public Object produce() {
        return EditGeekJourneyDateFragment.executeModifyJourney(this.firstList, this.secondList, this.thirdList);
    }
}
