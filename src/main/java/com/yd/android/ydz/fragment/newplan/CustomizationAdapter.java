/*
 * Renders a list of Customization records in two row layouts. Records whose success() is true show
 * their group info through GroupIntroHolder in the group-intro layout; all others show a name row
 * with a delete control through CustomizationViewHolder. getItemViewType picks the layout, and
 * getView inflates a view and tags it with a holder once, then rebinds that holder on every call.
 * A tap on a delete control reaches the shared deleteClickListener, which reads the holder from
 * the tapped view's tag and passes that holder's last bound record to the listener given at
 * construction.
 */
package com.yd.android.ydz.fragment.newplan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter2;
import com.yd.android.ydz.adapter.journey.GroupIntroAdapter.GroupIntroHolder;
import com.yd.android.ydz.framework.cloudapi.data.Customization;

public class CustomizationAdapter extends DataListAdapter2<Customization>
{

    public static interface OnDeleteCustomizationItemListener
    {
        void onDeleteCustomizationItem(Customization data);
    }

    /**
     * May be null, in which case delete taps do nothing.
     */
    private OnDeleteCustomizationItemListener listener;

    public CustomizationAdapter(Context context, OnDeleteCustomizationItemListener listener)
    {
        super(context);
        this.listener = listener;
    }

    @Override
    public long getItemId(int position)
    {
        Customization customization = getItem(position);
        // The row id is the record's own id, not its position in the list.
        return customization.getId();
    }

    @Override
    public int getViewTypeCount()
    {
        // Must cover both values getItemViewType returns (0 and 1), because the list keeps a
        // separate recycle pool for each type.
        return 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        Customization customization = getItem(position);
        // Type 1 is a successful record drawn as a group intro; type 0 is a custom row with a
        // delete control.
        return customization.success() ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        int viewType = getItemViewType(position);
        // A recycled convertView comes from the pool of the same view type, so its tagged holder
        // already matches the layout chosen here.
        if (convertView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            if(viewType == 0)
            {
                convertView = inflater.inflate(R.layout.customization_list_item_custom, parent, false);
                convertView.setTag(R.id.tag_view_holder, new CustomizationViewHolder(convertView, deleteClickListener));
            }
            else
            {
                convertView = inflater.inflate(R.layout.group_intro_item, parent, false);
                GroupIntroHolder viewHolder = new GroupIntroHolder(convertView, null);
                viewHolder.hideOptionalViews();
                // Converts 6 dip to pixels for the current screen density.
                viewHolder.setHorizontalPadding(DisplayUtils.dipToPx(6));
                convertView.setTag(R.id.tag_view_holder, viewHolder);
            }

        }
        // The holder is picked by its class rather than by viewType, so binding works the same for
        // fresh and recycled views.
        Object viewHolder = convertView.getTag(R.id.tag_view_holder);
        Customization customization = getItem(position);
        if (viewHolder instanceof GroupIntroHolder)
        {
            ((GroupIntroHolder)viewHolder).bind(customization.getGroupInfo());
        }
        else if (viewHolder instanceof CustomizationViewHolder)
        {
            ((CustomizationViewHolder)viewHolder).bind(customization);
        }

        return convertView;
    }

    /**
     * A single instance is shared by every custom row; the holder stored in the tapped view's tag
     * tells it which record was meant.
     */
    private View.OnClickListener deleteClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            int vId = v.getId();
            Object viewHolder = v.getTag(R.id.tag_view_holder);
            switch (vId)
            {
                case R.id.tv_delete:
                    if (listener != null)
                    {
                        // Uses the record from the holder's latest bind, so after a view is
                        // recycled this reports the row now on screen, not the one first inflated.
                        listener.onDeleteCustomizationItem(((CustomizationViewHolder)viewHolder).customization);
                    }
                    break;
            }
        }
    };

    public static class CustomizationViewHolder
    {
        private Customization customization;
        private TextView nameView;
        private View itemView;

        public CustomizationViewHolder(View itemView, View.OnClickListener clickListener)
        {
            this.itemView = itemView;
            nameView = (TextView)itemView.findViewById(R.id.tv_name);
            View deleteView = ViewUtils.findView(itemView, R.id.tv_delete);
            deleteView.setOnClickListener(clickListener);
            // Tagging the delete view with its holder is what lets deleteClickListener find the
            // record.
            deleteView.setTag(R.id.tag_view_holder, this);
        }

        public void bind(Customization customization)
        {
            this.customization = customization;
            String destinations = customization.getDestinations();
            String topic = customization.getTopic();
            // Falls back to the topic when destinations are empty; for example, destinations ""
            // with topic "Beach" shows "Beach".
            nameView.setText(StringUtils.isEmpty(destinations) ? topic : destinations);

        }

    }
}
