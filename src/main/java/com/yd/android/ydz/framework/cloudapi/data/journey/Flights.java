/*
 * A Plan subtype that adds no fields; its copy constructor moves an existing Plan's values onto a
 * Flights.
 */
package com.yd.android.ydz.framework.cloudapi.data.journey;

public class Flights extends Plan {

    public Flights() {
        super();
    }

    public Flights(Plan plan) {
        super(plan);
    }
}
