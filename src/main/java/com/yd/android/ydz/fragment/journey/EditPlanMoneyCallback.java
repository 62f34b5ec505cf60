/*
 * Forwards the tag picked in a DialogHelper tag dialog to EditPlanFragment as the new money value.
 */
package com.yd.android.ydz.fragment.journey;

import com.yd.android.common.dialog.DialogHelper;

final class EditPlanMoneyCallback implements DialogHelper.TagSelectListener {

    private final EditPlanFragment fragment;

    private EditPlanMoneyCallback(EditPlanFragment fragment) {
        this.fragment = fragment;
    }

    public static DialogHelper.TagSelectListener create(EditPlanFragment fragment) {
        return new EditPlanMoneyCallback(fragment);
    }

    private static DialogHelper.TagSelectListener createInternal(EditPlanFragment fragment) {
        return new EditPlanMoneyCallback(fragment);
    }

    @Override
    public void onTagSelected(String money) {
        // The selected string reaches onMoneyEdited as is, with no parsing or checking here.
        fragment.onMoneyEdited(money);
    }
}
