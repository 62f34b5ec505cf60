/*
 * A Plan subtype that adds no fields; its copy constructor moves an existing Plan's values onto a
 * Hotel.
 */
package com.yd.android.ydz.framework.cloudapi.data.journey;

public class Hotel extends Plan {
    public Hotel(){
        super();
    }

    public Hotel(Plan plan){
        super(plan);
    }
}
