package com.yd.android.ydz.framework.cloudapi.data.journey;

public class Traffic extends Plan {
    public Traffic(){
        super();
    }

    /**
     * Copies every field of plan; lists and vote remain shared references.
     */
    public Traffic(Plan plan) {
        super(plan);
    }
}
