/*
 * Defers a journey edit as a TaskScheduler result producer rather than a DataFetcher supplier. The
 * task holds the removed, updated and added section lists, and produce sends them to the static
 * EditGeekJourneyDateFragment.executeModifyJourney, returning that call's result.
 */
package com.yd.android.ydz.fragment.journey;

import com.yd.android.common.TaskScheduler;

import java.util.ArrayList;

/**
 * Keeps the three lists by reference, not copies, and passes them to executeModifyJourney in the same
 * order. Swapping them changes the request.
 */
final class ModifyGeekJourneyTask implements TaskScheduler.ResultProducer {
    private final ArrayList removedSectionList;
    private final ArrayList updatedSectionList;
    private final ArrayList addedSectionList;

    private ModifyGeekJourneyTask(ArrayList removedSectionList, ArrayList updatedSectionList, ArrayList addedSectionList) {
        this.removedSectionList = removedSectionList;
        this.updatedSectionList = updatedSectionList;
        this.addedSectionList = addedSectionList;
    }

    public static TaskScheduler.ResultProducer create(ArrayList removedSectionList, ArrayList updatedSectionList, ArrayList addedSectionList) {
        return new ModifyGeekJourneyTask(removedSectionList, updatedSectionList, addedSectionList);
    }

    private static TaskScheduler.ResultProducer newInstance(ArrayList removedSectionList, ArrayList updatedSectionList, ArrayList addedSectionList) {
        return new ModifyGeekJourneyTask(removedSectionList, updatedSectionList, addedSectionList);
    }

    @Override
    public Object produce() {
        return EditGeekJourneyDateFragment.executeModifyJourney(this.removedSectionList, this.updatedSectionList, this.addedSectionList);
    }
}
