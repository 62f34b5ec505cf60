/*
 * Lists recharge records, each row showing a title, the creation day and a status badge whose
 * background depends on whether the trade succeeded. Rows are inflated once and reuse a
 * RecordHolder stored under tag_view_holder.
 */
package com.yd.android.ydz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.android.common.util.TimeUtils2;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.cloudapi.data.RechargeIntro;

public class RechargeRecordAdapter extends DataListAdapter2<RechargeIntro> {

    public RechargeRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recharge_record_item, parent, false);
            // A keyed tag leaves the plain view tag free; the lookup below must use the same key.
            convertView.setTag(R.id.tag_view_holder, new RecordHolder(convertView));
        }
        RecordHolder holder = (RecordHolder)convertView.getTag(R.id.tag_view_holder);
        holder.bind(getItem(position));
        return convertView;
    }

    private static class RecordHolder {
        RecordHolder(View contentView) {
            itemView = contentView;
            title = (TextView)itemView.findViewById(R.id.tv_title);
            subtitle = (TextView)itemView.findViewById(R.id.tv_subtitle);
            status = (TextView)itemView.findViewById(R.id.tv_status);
        }

        private View itemView;
        private TextView title;
        private TextView subtitle;
        private TextView status;

        /**
         * Both status branches set a background, so a recycled row never keeps the previous
         * record's badge.
         */
        public void bind(RechargeIntro rechargeIntro) {
            title.setText(rechargeIntro.getTitle());
            subtitle.setText(TimeUtils2.formatDay(rechargeIntro.getCreateTime()));
            if (rechargeIntro.isSuccessStatus()) {
                status.setBackgroundResource(R.drawable.xml_bkg_round_orange_16);
            } else {
                status.setBackgroundResource(R.drawable.xml_bkg_round_lightest_gray_16);
            }
            // The badge text comes from the record itself; only its background is chosen here.
            status.setText(rechargeIntro.getReadableTradeStatus());
        }
    }
}
