/*
 * Shows a list of cities as name rows in a RecyclerView and hands taps to one caller-supplied
 * listener. setCities swaps in a new list and redraws everything; a null list shows no rows.
 */
package com.yd.android.ydz.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.cloudapi.data.City;

import java.util.List;

public class DestinationAdapter extends RecyclerView.Adapter<DestinationAdapter.DestinationHolder> {

    private List<City> cities;
    private View.OnClickListener clickListener;

    public DestinationAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Keeps the caller's list by reference, so later changes to it show only after another
     * refresh.
     */
    public void setCities(List<City> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    @Override
    public DestinationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.choose_destination_item, parent, false);
        return new DestinationHolder(view, clickListener);
    }

    @Override
    public void onBindViewHolder(DestinationHolder holder, int position) {
        holder.bind(cities.get(position));
    }

    @Override
    public int getItemCount() {
        return cities != null ? cities.size() : 0;
    }

    /**
     * Tags itself on its item view so the shared listener can read the tapped city through
     * getCity.
     */
    public static class DestinationHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private City city;
        public DestinationHolder(View itemView, View.OnClickListener clickListener) {
            super(itemView);
            itemView.setOnClickListener(clickListener);
            itemView.setTag(R.id.tag_view_holder, this);

            this.nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }

        public void bind(City city) {
            this.city = city;
            this.nameView.setText(city.getCnName());
        }

        public City getCity() {
            return city;
        }
    }
}
