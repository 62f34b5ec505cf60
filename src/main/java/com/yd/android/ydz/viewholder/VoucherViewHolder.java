/*
 * Adds a Voucher field to ListItemHolder's row. The title shows either a resource string from
 * setEmptyText or free text from setVoucherText, while bindVoucher only stores the voucher and
 * changes nothing on screen.
 */
package com.yd.android.ydz.viewholder;

import android.view.View;

import com.yd.android.ydz.adapter.ListItemHolder;
import com.yd.android.ydz.framework.cloudapi.data.Voucher;

/**
 * The voucher row of an order: its text, a check box and the voucher bound to it, if any.
 */
public class VoucherViewHolder extends ListItemHolder {

    private Voucher voucher;

    public VoucherViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The text shown while no voucher is bound, and the check box's mark.
     */
    public void setEmptyText(int textId, int checkIconId) {
        // The string is resolved through the subtitle view's resources, so the row's views have to
        // exist by the time this is called.
        setTitle(getSubtitleView().getResources().getString(textId));
        setCheckIcon(checkIconId);
    }

    public void setVoucherText(String text) {
        setTitle(text);
    }

    public void bindVoucher(Voucher voucher) {
        this.voucher = voucher;
    }

    public Voucher getVoucher() {
        return voucher;
    }

    public void setOnCheckListener(View.OnClickListener listener) {
        setOnCheckClickListener(listener);
    }
}
