/*
 * Lists proceeds records, one row per ProceedsInfo. Each row shows the creation day, the status
 * text with a background chosen by status code, and the amount as a negative figure. The row
 * holder is created once per inflated view and rebound for each position.
 */
package com.yd.android.ydz.withdraw;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.android.common.util.TimeUtils2;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter2;
import com.yd.android.ydz.framework.cloudapi.data.ProceedsInfo;

public class ProceedsAdapter extends DataListAdapter2<ProceedsInfo> {
    public ProceedsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.proceeds_withdraw_intro_item, parent, false);
            convertView.setTag(R.id.tag_view_holder, new ProceedsHolder(convertView));
        }
        ProceedsHolder holder = (ProceedsHolder) convertView.getTag(R.id.tag_view_holder);
        holder.bind(getItem(position));
        return convertView;
    }

    private static class ProceedsHolder {
        private View rootView;
        private TextView typeView;
        private TextView dateView;
        private TextView statusView;
        private TextView moneyView;

        private ProceedsHolder(View rootView) {
            this.rootView = rootView;
            typeView = (TextView) rootView.findViewById(R.id.tv_type);
            dateView = (TextView) rootView.findViewById(R.id.tv_date);
            statusView = (TextView) rootView.findViewById(R.id.tv_status);
            moneyView = (TextView) rootView.findViewById(R.id.tv_money);
        }

        /**
         * Binds every field on each call, so nothing from an earlier record stays in a reused row.
         */
        public void bind(ProceedsInfo item) {
            dateView.setText(TimeUtils2.formatDay(item.getCreateTime()));
            statusView.setText(item.getCurrentStatusStr());
            // The amount is shown as a negative with ".00" appended, e.g. a money value of 200
            // shows "-200.00".
            moneyView.setText("-" + item.getMoney() + ".00");
            // Status code 5 selects the dbdbdb rounded background; every other code gets the
            // orange one.
            statusView.setBackgroundResource(item.getCurrentStatus() == 5 ? R.drawable.xml_bkg_round_dbdbdb_16 : R.drawable.xml_bkg_round_orange_16);
        }
    }
}
