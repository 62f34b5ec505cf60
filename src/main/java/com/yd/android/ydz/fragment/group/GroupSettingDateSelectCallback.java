package com.yd.android.ydz.fragment.group;

import com.yd.android.common.loading.PopupItem;
import com.yd.android.ydz.error.DatePickerHelper;

/**
 * Date listener that remembers the popup item and position it was built for. It passes them, with
 * the picked time, to the fragment.
 */
final class GroupSettingDateSelectCallback implements DatePickerHelper.DateSelectListener {

    private final GroupSettingFragment fragment;
    private final PopupItem item;
    private final int position;

    private GroupSettingDateSelectCallback(GroupSettingFragment fragment, PopupItem item, int position) {
        this.fragment = fragment;
        this.item = item;
        this.position = position;
    }

    public static DatePickerHelper.DateSelectListener create(GroupSettingFragment fragment, PopupItem item, int position) {
        return new GroupSettingDateSelectCallback(fragment, item, position);
    }

    private static DatePickerHelper.DateSelectListener createInternal(GroupSettingFragment fragment, PopupItem item, int position) {
        return new GroupSettingDateSelectCallback(fragment, item, position);
    }

    @Override
    public void onDateSelected(long time) {
        // The time comes from DatePickerHelper and is passed on unchanged.
        fragment.onSignupEndDateSelected(item, position, time);
    }
}
