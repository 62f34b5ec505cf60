package com.yd.android.ydz.fragment.user;

import com.yd.android.common.loading.PopupItem;
import com.yd.android.common.dialog.ListDialog;

/* synthetic */ final class MePhotoClickListener implements PopupItem.OnItemClickListener {

    private final HomeMeFragment.MeIntroFragment fragment;
    private final ListDialog entry;

    private MePhotoClickListener(HomeMeFragment.MeIntroFragment fragment, ListDialog entry) {
        this.fragment = fragment;
        this.entry = entry;
    }

    public static PopupItem.OnItemClickListener create(HomeMeFragment.MeIntroFragment fragment, ListDialog entry) {
        return new MePhotoClickListener(fragment, entry);
    }

    @Override
    public void onItemClick(PopupItem item, int position) {
        fragment.onUploadSourceChosen(entry, item, position);
    }
}
