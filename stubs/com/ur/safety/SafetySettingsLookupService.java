// Stand-in for the host platform's lookup of the safety settings of the current installation.
package com.ur.safety;

import gui.installation.RobotInstallationLookupService;

import javax.inject.Inject;

public class SafetySettingsLookupService {
    private final RobotInstallationLookupService lookupService;

    @Inject
    public SafetySettingsLookupService(RobotInstallationLookupService lookupService) {
        this.lookupService = lookupService;
    }

    public SafetySetup getCaretaker() {
        return lookupService.getComponent(SafetySetup.class);
    }

    /** The controller stand-in takes the safety setup with each load, so the two never differ. */
    public boolean isAppliedToController() {
        return true;
    }
}
