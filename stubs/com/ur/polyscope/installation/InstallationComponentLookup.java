// Stand-in for the host platform's lookup of the current installation's components.
package com.ur.polyscope.installation;

import com.google.inject.ImplementedBy;

import gui.installation.RobotInstallationLookupService;

@ImplementedBy(RobotInstallationLookupService.class)
public interface InstallationComponentLookup {
    <T> T getComponent(Class<T> type);
}
