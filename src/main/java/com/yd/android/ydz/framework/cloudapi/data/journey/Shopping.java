package com.yd.android.ydz.framework.cloudapi.data.journey;

public class Shopping extends Plan {
    public Shopping(){
        super();
    }

    /**
     * Copies every field of plan; lists and vote remain shared references.
     */
    public Shopping(Plan plan) {
        super(plan);
    }
}
