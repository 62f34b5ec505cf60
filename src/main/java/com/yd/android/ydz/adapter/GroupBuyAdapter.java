/*
 * Shows group-buy orders in a list, each row showing group details plus an order status label.
 * Each row's holder is stored under tag_view_holder on the row and, through
 * ViewUtils.setClickAndTagForIds, on its two look buttons. One shared click listener uses that tag
 * to recover the row's current item and passes its group id or its order id to the action
 * listener. Row ids are simply positions.
 */
package com.yd.android.ydz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.android.common.util.ViewUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.GroupBuyItem;

public class GroupBuyAdapter extends DataListAdapter2<GroupBuyItem> {

    public interface GroupBuyActionListener {
        void onClickLookGroupDetail(long groupId);
        void onClickLookOrderDetail(long orderId);
    }

    private GroupBuyActionListener actionListener;

    private View.OnClickListener clickListener = v -> handleClick(v);

    public GroupBuyAdapter(Context context, GroupBuyActionListener listener) {
        super(context);
        this.actionListener = listener;
    }

    /**
     * Views without a GroupBuyViewHolder tag are ignored; the group button reports the nested
     * group id, the order button the item's own id.
     */
    private void handleClick(View v) {
        int viewId = v.getId();
        Object tag = v.getTag(R.id.tag_view_holder);
        if (tag instanceof GroupBuyViewHolder) {
            GroupBuyViewHolder holder = (GroupBuyViewHolder) tag;
            if (viewId == R.id.tv_look_group) {
                actionListener.onClickLookGroupDetail(holder.item.getGroupId());
            } else if (viewId == R.id.tv_look_order) {
                actionListener.onClickLookOrderDetail(holder.item.getId());
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View ret = convertView;
        GroupBuyViewHolder holder;

        // A holder is built only for freshly inflated rows; recycled rows reuse the one stored in
        // their tag.
        if (ret == null) {
            ret = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.group_tuan_order_item, parent, false);
            holder = new GroupBuyViewHolder(ret, clickListener);
            ret.setTag(R.id.tag_view_holder, holder);
        } else {
            holder = (GroupBuyViewHolder) ret.getTag(R.id.tag_view_holder);
        }

        // Rebinding on every call replaces the holder's item, so button clicks always refer to the
        // item now at this position.
        holder.bind(getItem(position));
        return ret;
    }

    public static class GroupBuyViewHolder extends GroupInfoViewHolder {
        private TextView statusView;
        private GroupBuyItem item;

        public GroupBuyViewHolder(View itemView, View.OnClickListener clickListener) {
            super(itemView);
            statusView = (TextView) itemView.findViewById(R.id.tv_group_status);
            ViewUtils.setClickAndTagForIds(itemView, clickListener,
                    R.id.tag_view_holder, this, new int[]{R.id.tv_look_group, R.id.tv_look_order});
        }

        public void bind(GroupBuyItem item) {
            this.item = item;
            // The group fields are filled by the other bind overload, using the nested group info.
            bind(item.getGroupInfo());
            String statusText;
            int status = item.getStatus();
            // Any status other than the success and failed constants, including unknown values,
            // shows the in-progress label.
            if (status == GlobalType.TUAN_ORDER_STATE_SUCCESS) {
                statusText = "团购成功";
            } else if (status == GlobalType.TUAN_ORDER_STATE_FAILED) {
                statusText = "团购失败";
            } else {
                statusText = "团购进行中";
            }
            statusView.setText(statusText);
        }
    }
}
