/*
 * Carries out the two creation hooks of NewInstallationCreator. Each one first requests a robot
 * stop with a veto keyed to LoadSaveInstallationTab. It then has the lookup service create a
 * default installation under a file name from FileUtils.getNextAvailableFileName in the programs
 * directory, and selects the load/save node in the installation tree. The second hook carries the
 * current SafetySetup into the new installation and saves the result at once.
 */
package com.ur.g3.installation;

import com.ur.disk.Directories;
import com.ur.i18n.TextResource;
import com.ur.polyscope.installation.InstallationComponent;
import com.ur.polyscope.installation.loading.InstallationLoadingContext;
import com.ur.polyscope.security.GoToEnterPassword;
import com.ur.polyscope.security.PasswordManager;
import com.ur.safety.SafetySetup;
import com.ur.swing.dialog.ConfirmationDialogCreator;
import com.ur.swing.taskprogress.TaskMonitor;
import com.ur.util.persist.FileUtils;
import com.ur.view.polyscope.persistence.installation.RobotInstallationPersistence;

import gui.installation.RobotInstallationLookupService;
import gui.polyscope.InstallationTreeSelector;
import gui.polyscope.setup.LoadSaveInstallationTab;
import gui.polyscope.setup.NewInstallationCreator;
import gui.polyscope.setup.StopRobotIfBrakeReleased;
import gui.polyscope.setup.treenodes.SetupLoadSaveInstallationTreeNode;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

public class G3NewInstallationCreator extends NewInstallationCreator {

    private RobotInstallationLookupService lookupService;
    private InstallationTreeSelector installationTreeSelector;
    private StopRobotIfBrakeReleased stopRobotIfBrakeReleased;

    @Inject
    public G3NewInstallationCreator(
            RobotInstallationLookupService lookupService,
            InstallationTreeSelector installationTreeSelector,
            StopRobotIfBrakeReleased stopRobotIfBrakeReleased,
            PasswordManager passwordManager,
            GoToEnterPassword enterPassword,
            ConfirmationDialogCreator dialogCreator,
            TextResource textResource,
            TaskMonitor taskMonitor, InstallationLoadingContext installationLoadingContext) {
        super(passwordManager, enterPassword, dialogCreator, textResource, taskMonitor, installationLoadingContext);
        this.lookupService = lookupService;
        this.installationTreeSelector = installationTreeSelector;
        this.stopRobotIfBrakeReleased = stopRobotIfBrakeReleased;
    }

    protected void createNewInstallation() {
        // The stop request is made before the installation is replaced.
        stopRobotIfBrakeReleased.requestStopWithVeto(LoadSaveInstallationTab.class);

        lookupService.createDefaultInstallation(FileUtils.getNextAvailableFileName(Directories.programs(), "default", ".installation"));
        installationTreeSelector.selectTreeNode(SetupLoadSaveInstallationTreeNode.class);
    }

    protected void createNewInstallationWithCurrentSafety() {
        // Read before createDefaultInstallation, because lookupService.getInstallation() is what
        // the save below uses to reach the newly created installation.
        SafetySetup oldSafetySetup = lookupService.getComponent(SafetySetup.class);
        Set<InstallationComponent> installationComponents = new HashSet<InstallationComponent>();
        installationComponents.add(oldSafetySetup);

        stopRobotIfBrakeReleased.requestStopWithVeto(LoadSaveInstallationTab.class);

        // The set holds only the old SafetySetup, which is passed into the default installation.
        lookupService.createDefaultInstallation(FileUtils.getNextAvailableFileName(Directories.programs(), "default", ".installation"), installationComponents);
        installationTreeSelector.selectTreeNode(SetupLoadSaveInstallationTreeNode.class);
        // Only this path saves right away, so the carried-over safety settings are written to the
        // new file.
        RobotInstallationPersistence.save(lookupService.getInstallation());
    }

}
