/*
 * A Plan subtype that adds no fields; its copy constructor moves an existing Plan's values onto an
 * Event.
 */
package com.yd.android.ydz.framework.cloudapi.data.journey;

public class Event extends Plan {

    public Event(){
        super();
    }

    public Event(Plan plan){
        super(plan);
    }
}
