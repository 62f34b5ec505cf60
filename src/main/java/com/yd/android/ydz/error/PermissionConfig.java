/*
 * Holds four permission flags that Gson fills from JSON using the serialized names. Each flag
 * starts false, and its setter can only turn it on, so a flag that is true stays true on that
 * object.
 */
package com.yd.android.ydz.error;

import com.google.gson.annotations.SerializedName;

public final class PermissionConfig {
    @SerializedName("search_group")
    private boolean searchGroup;
    /**
     * This JSON key is camelCase while the others are snake_case; Gson matches keys exactly.
     */
    @SerializedName("lookJourney")
    private boolean lookJourney;
    @SerializedName("invite_make_journey")
    private boolean inviteMakeJourney;
    @SerializedName("application_group")
    private boolean applicationGroup;

    public boolean getSearchGroup() {
        return searchGroup;
    }

    public boolean getLookJourney() {
        return lookJourney;
    }

    public boolean getInviteMakeJourney() {
        return inviteMakeJourney;
    }

    public boolean getApplicationGroup() {
        return applicationGroup;
    }

    /**
     * The setters take no argument and set true only.
     */
    public void setSearchGroup() {
        this.searchGroup = true;
    }

    public void setLookJourney() {
        this.lookJourney = true;
    }

    public void setInviteMakeJourney() {
        this.inviteMakeJourney = true;
    }

    public void setApplicationGroup() {
        this.applicationGroup = true;
    }
}
