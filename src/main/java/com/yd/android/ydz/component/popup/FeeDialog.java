/*
 * List dialog of FeeItem rows: the base ListDialog builds its list through createAdapter, which
 * here returns a FeeAdapter, and a single cancel button is added.
 */
package com.yd.android.ydz.component.popup;

import android.content.Context;

import com.yd.android.common.loading.PopupAdapter;
import com.yd.android.common.dialog.ListDialog;
import com.yd.android.ydz.R;

import java.util.List;

public class FeeDialog extends ListDialog<FeeItem> {
    public FeeDialog(Context context, List<FeeItem> items) {
        super(context, items);
        this.setNeutralButton(R.string.cancel, null);
    }

    @Override
    protected PopupAdapter<FeeItem> createAdapter(Context context,
                                                  List<FeeItem> popupItems) {
        return new FeeAdapter(context, popupItems);
    }
}
