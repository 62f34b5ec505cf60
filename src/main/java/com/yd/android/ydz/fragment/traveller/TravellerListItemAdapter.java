/*
 * Inflates a traveller_often_item row once per view and keeps its TravellerItemViewHolder in the
 * view's tag, so recycled rows are rebound with setCertificate rather than inflated again.
 */
package com.yd.android.ydz.fragment.traveller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter2;
import com.yd.android.ydz.framework.cloudapi.data.Certificate;

/**
 * The rows of the traveller list: one TravellerItemViewHolder a certificate.
 */
public class TravellerListItemAdapter extends DataListAdapter2<Certificate> {

    public TravellerListItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent with attach false applies the parent's layout params without
            // adding the row; the list adds it itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.traveller_often_item, parent, false);
            // A keyed tag under R.id.tag_view_holder, which leaves the view's plain tag free.
            convertView.setTag(R.id.tag_view_holder, new TravellerItemViewHolder(convertView));
        }
        TravellerItemViewHolder viewHolder = (TravellerItemViewHolder) convertView.getTag(R.id.tag_view_holder);
        // Runs on every call, so a reused row shows the certificate at this position, not the one
        // it held before.
        viewHolder.setCertificate(getItem(position));
        return convertView;
    }
}
