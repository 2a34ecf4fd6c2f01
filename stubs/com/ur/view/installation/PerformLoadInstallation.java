// Stand-in for the host platform's load of one installation file into the current installation.
package com.ur.view.installation;

import com.ur.polyscope.installation.loading.InstallationLoadingContext;
import com.ur.polyscope.installation.services.RobotInstallationSite;

import gui.installation.RobotInstallationLookupService;

import java.io.File;

public class PerformLoadInstallation {
    private final RobotInstallationLookupService lookupService;
    private File file;

    public PerformLoadInstallation(InstallationLoadingCardPanel panel, RobotInstallationSite installationSite,
            RobotInstallationLookupService lookupService, SafetySettingsComparator safetySettingsComparator,
            InstallationLoadingContext installationLoadingContext) {
        this.lookupService = lookupService;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void perform() {
        lookupService.load(file);
    }
}
