// Stand-in for the host platform's base card of screens that load installations.
package com.ur.view.installation;

import com.ur.polyscope.filemanager.FilePersistence;
import com.ur.polyscope.installation.loading.InstallationLoadingContext;
import com.ur.polyscope.installation.services.RobotInstallationSite;
import com.ur.swing.CardPanel;

import gui.installation.RobotInstallationLookupService;

public class InstallationLoadingCardPanel extends CardPanel {
    protected final RobotInstallationSite installationSite;
    protected final RobotInstallationLookupService lookupService;
    protected final SafetySettingsComparator safetySettingsComparator;

    public InstallationLoadingCardPanel(FilePersistence filePersistence, RobotInstallationSite installationSite,
            RobotInstallationLookupService lookupService, SafetySettingsComparator safetySettingsComparator,
            InstallationLoadingContext installationLoadingContext) {
        this.installationSite = installationSite;
        this.lookupService = lookupService;
        this.safetySettingsComparator = safetySettingsComparator;
    }
}
