/*
 * A Plan subtype that adds no fields; its copy constructor moves an existing Plan's values onto a
 * Meal.
 */
package com.yd.android.ydz.framework.cloudapi.data.journey;

public class Meal extends Plan {
    public Meal(){
        super();
    }

    public Meal(Plan plan){
        super(plan);
    }
}
