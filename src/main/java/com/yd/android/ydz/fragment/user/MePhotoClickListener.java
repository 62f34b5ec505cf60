/*
 * Handles picks in a popup item list. create pairs the MeIntroFragment with the ListDialog that
 * shows the items. Each onItemClick then passes that dialog, the chosen item and its position to
 * onUploadSourceChosen, so the fragment can also reach the dialog.
 */
package com.yd.android.ydz.fragment.user;

import com.yd.android.common.loading.PopupItem;
import com.yd.android.common.dialog.ListDialog;

/* synthetic */ final class MePhotoClickListener implements PopupItem.OnItemClickListener {

    private final HomeMeFragment.MeIntroFragment fragment;
    private final ListDialog dialog;

    private MePhotoClickListener(HomeMeFragment.MeIntroFragment fragment, ListDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    public static PopupItem.OnItemClickListener create(HomeMeFragment.MeIntroFragment fragment, ListDialog dialog) {
        return new MePhotoClickListener(fragment, dialog);
    }

    @Override
    public void onItemClick(PopupItem item, int position) {
        fragment.onUploadSourceChosen(dialog, item, position);
    }
}
