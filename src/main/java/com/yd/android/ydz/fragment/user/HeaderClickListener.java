/*
 * Forwards each click to UserInfoHeader.handleClick, which tells the views apart. The header
 * builds one instance and shares it across its clickable views.
 */
package com.yd.android.ydz.fragment.user;

import android.view.View;

final class HeaderClickListener implements View.OnClickListener {


    private final UserInfoHeader holder;

    private HeaderClickListener(UserInfoHeader holder) {
        this.holder = holder;
    }

    public static View.OnClickListener of(UserInfoHeader holder) {
        return new HeaderClickListener(holder);
    }

    @Override
    public void onClick(View v) {
        holder.handleClick(v);
    }
}
