package com.avos.avoscloud;

import java.util.UUID;

/**
 * Stand-in for the LeanCloud (AVOS Cloud) push SDK's installation, which isn't served: the id of
 * this install, made once a process. Saving it goes nowhere, since there is no push server.
 */
public class AVInstallation {
    private static final AVInstallation current = new AVInstallation();
    private final String installationId = UUID.randomUUID().toString();

    public static AVInstallation getCurrentInstallation() {
        return current;
    }

    public String getInstallationId() {
        return installationId;
    }

    public void saveInBackground() {
    }

    /** A query over the installations (a push's target). */
    public static AVQuery<AVInstallation> getQuery() {
        return new AVQuery<>();
    }
}
