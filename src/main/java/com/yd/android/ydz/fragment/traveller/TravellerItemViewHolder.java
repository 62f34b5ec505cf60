/*
 * Holds the views of one traveller row and fills them from a Certificate. The holder keeps the
 * Certificate it was last given so callers can read it back. It also exposes setters for the row's
 * enabled state, divider and arrow visibility.
 */
package com.yd.android.ydz.fragment.traveller;

import android.view.View;
import android.widget.TextView;

import com.yd.android.common.util.ViewUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.cloudapi.data.Certificate;

public class TravellerItemViewHolder {

    private View itemView;

    private TextView titleView;
    private TextView subtitleView;
    private View dividerView;
    private View arrowView;

    private Certificate certificate;

    public TravellerItemViewHolder(View itemView) {
        this.itemView = itemView;

        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        subtitleView = (TextView) itemView.findViewById(R.id.tv_subtitle);
        dividerView = ViewUtils.findView(itemView, R.id.view_divider);
        arrowView = ViewUtils.findImageView(itemView, R.id.iv_right_arrow);

        // The divider starts hidden; callers show it per row through setDividerVisibility.
        dividerView.setVisibility(View.GONE);
    }

    public Certificate getCertificate() {
        return certificate;
    }

    public void setCertificate(Certificate traveller) {
        certificate = traveller;

        if (certificate != null) {
            // The two name parts are joined with no separator. The subtitle lists sex, type and
            // number, each separated by two spaces.
            titleView.setText(String.format("%s%s", certificate.getSur(), certificate.getCur()));
            subtitleView.setText(String.format("%s  %s  %s", certificate.getSexStr(), certificate.getCtTypeStr(),
                    certificate.getCtNumber()));
        } else {
            // With no certificate the row shows a placeholder title and an empty subtitle, and
            // getCertificate then returns null.
            titleView.setText("旅客");
            subtitleView.setText(null);
        }
    }

    public void setItemEnabled(boolean enabled) {
        itemView.setEnabled(enabled);
    }

    public void setDividerVisibility(int visibility) {
        dividerView.setVisibility(visibility);
    }

    public void setArrowVisibility(int visibility) {
        arrowView.setVisibility(visibility);
    }

}
