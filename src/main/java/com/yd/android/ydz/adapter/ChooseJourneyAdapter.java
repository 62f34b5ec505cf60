/*
 * Backs a list for picking one journey group, keeping the picked item in a selection list that
 * survives row recycling. getView inflates each row once, stores a JourneyItemHolder on it, and
 * rebinds that holder to the row's GroupInfo and its checked state. Tapping a row's check icon
 * goes through itemClickListener, which finds the holder tagged on the icon, updates
 * selectedItems, and redraws the whole list so every check icon matches the selection.
 */
package com.yd.android.ydz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.util.ViewUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.fragment.base.BaseGroupHomeFragment;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;

import java.util.ArrayList;

public class ChooseJourneyAdapter extends DataListAdapter2<GroupInfo> {

    /**
     * When true, a tap replaces the selection, so at most one item is ever selected; taps when
     * false leave selectedItems unchanged.
     */
    private boolean singleSelect = true;
    private ArrayList<GroupInfo> selectedItems = new ArrayList<GroupInfo>();
    /**
     * Shared by every row's check icon, so it finds the row through the JourneyItemHolder tagged
     * on the clicked view rather than by position.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Object tag = view.getTag(R.id.tag_bind_data);
            int id = view.getId();
            if (id != R.id.iv_check || !(tag instanceof JourneyItemHolder)) {
                return;
            }

            JourneyItemHolder holder = (JourneyItemHolder) tag;
            GroupInfo info = holder.info;

            if (singleSelect) {
                // Membership uses GroupInfo.equals; tapping the selected item empties the list
                // (deselect), and tapping any other item replaces it, so one tap never leaves two
                // items selected.
                if (selectedItems.contains(info)) {
                    selectedItems.clear();
                } else {
                    selectedItems.clear();
                    selectedItems.add(info);
                }
            }

            // Rebinds all visible rows, so the previously checked row loses its check as well as
            // the tapped one gaining it.
            notifyDataSetChanged();
        }
    };

    public ChooseJourneyAdapter(Context context) {
        super(context);
    }

    /**
     * Returns the live list, not a copy, so caller changes affect which rows render as checked.
     */
    public ArrayList<GroupInfo> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public void clear() {
        // Selection is dropped with the data so no selection can point at items no longer shown.
        super.clear();
        selectedItems.clear();
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            view = inflater.inflate(R.layout.choose_journey_list_item, viewGroup, false);
            // The holder is created only for a fresh view; recycled views keep theirs and are just
            // rebound below.
            view.setTag(R.id.tag_bind_data, new JourneyItemHolder(view, itemClickListener));
        }

        JourneyItemHolder holder = (JourneyItemHolder) view.getTag(R.id.tag_bind_data);
        GroupInfo groupInfo = getItem(position);
        holder.bind(groupInfo, selectedItems.contains(groupInfo));

        return view;
    }

    /**
     * Caches the row's child views and the GroupInfo it currently shows; bind must run before any
     * tap so info is set.
     */
    public static class JourneyItemHolder {
        private View itemView;
        private ImageView coverView;
        private TextView nameView;
        private TextView planView;
        private TextView priceView;
        private ImageView checkView;
        private GroupInfo info;

        public JourneyItemHolder(View itemView, View.OnClickListener clickListener) {
            this.itemView = itemView;

            this.coverView = ViewUtils.findImageView(itemView, R.id.iv_group_cover);
            this.nameView = ViewUtils.findTextView(itemView, R.id.tv_group_name);
            this.planView = ViewUtils.findTextView(itemView, R.id.tv_plan_line);
            this.priceView = ViewUtils.findTextView(itemView, R.id.tv_price_group);
            this.checkView = ViewUtils.findImageView(itemView, R.id.iv_check);

            // Tagging the icon with its holder lets the shared listener reach the row's current
            // info, which bind updates on each reuse.
            this.checkView.setTag(R.id.tag_bind_data, this);
            this.checkView.setOnClickListener(clickListener);
        }

        public void bind(GroupInfo groupInfo, boolean checked) {
            this.info = groupInfo;

            int favorPrice = groupInfo.getJourneyFavorPriceOrNormal();
            // A price of zero or below shows the free label; otherwise the value gets a yuan sign,
            // e.g. 120 becomes "¥120".
            this.priceView.setText(favorPrice <= 0 ? "免费" : "¥" + favorPrice);

            BaseGroupHomeFragment.flushGroupCover(groupInfo, coverView, nameView, planView, null);
            this.checkView.setSelected(checked);
        }
    }
}
