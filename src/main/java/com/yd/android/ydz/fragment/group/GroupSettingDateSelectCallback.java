package com.yd.android.ydz.fragment.group;

import com.yd.android.common.loading.PopupItem;
import com.yd.android.ydz.error.DatePickerHelper;

/**
 * Date listener that remembers the popup item and index it was built for. It passes them, with the
 * picked time, to the fragment.
 */
final class GroupSettingDateSelectCallback implements DatePickerHelper.DateSelectListener {

    private final GroupSettingFragment fragment;
    private final PopupItem item;
    private final int index;

    private GroupSettingDateSelectCallback(GroupSettingFragment fragment, PopupItem item, int index) {
        this.fragment = fragment;
        this.item = item;
        this.index = index;
    }

    public static DatePickerHelper.DateSelectListener create(GroupSettingFragment fragment, PopupItem item, int index) {
        return new GroupSettingDateSelectCallback(fragment, item, index);
    }

    private static DatePickerHelper.DateSelectListener createInternal(GroupSettingFragment fragment, PopupItem item, int index) {
        return new GroupSettingDateSelectCallback(fragment, item, index);
    }

    @Override
    public void onDateSelected(long time) {
        // The time comes from DatePickerHelper and is passed on unchanged.
        fragment.onSignupEndDateSelected(item, index, time);
    }
}
