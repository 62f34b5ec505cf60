/*
 * Feeds Flight items into a list, inflating one flight row per view and letting a FlightHolder
 * fill it for each position. Clicks inside a row come back to the shared clickListener. For the
 * add button, it reads the object stored under tag_bind_data on the clicked view and hands it to
 * the FlightAddListener given at construction.
 */
package com.yd.android.ydz.journey.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter2;
import com.yd.android.ydz.framework.cloudapi.data.Flight;

public class FlightListAdapter extends DataListAdapter2<Flight> {

    private FlightAddListener addFlightListener;

    public FlightListAdapter(Context context, FlightAddListener addFlightListener) {
        super(context);
        this.addFlightListener = addFlightListener;
    }


    @Override
    public long getItemId(int position) {
        // Ids are simply row positions, so an id follows the slot rather than the flight when the
        // data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is created only when a new row is inflated and is kept under a keyed tag;
        // recycled rows reuse it and are rebound below.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.new_flight_from_to, parent, false);
            FlightHolder holder = new FlightHolder(convertView, clickListener);
            convertView.setTag(R.id.tag_view_holder, holder);
        }
        FlightHolder holder = (FlightHolder) convertView.getTag(R.id.tag_view_holder);
        Flight flight = getItem(position);
        holder.bind(flight);
        return convertView;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the add button is acted on; other ids are ignored, and a null listener turns
            // the click into a no-op.
            if (v.getId() == R.id.iv_add_flight) {
                Object flight = v.getTag(R.id.tag_bind_data);
                if (addFlightListener != null) {
                    addFlightListener.onClickAddFlight((Flight) flight);
                }
            }
        }
    };

    public interface FlightAddListener {
        void onClickAddFlight(Flight flight);
    }
}
