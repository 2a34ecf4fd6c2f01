/*
 * Decides whether the initialization screen's 3D view should run and keeps the shown installation
 * path current. enter subscribes to robot-state events and installation-loaded notifications and
 * pushes an immediate update; exit removes both. Each robot state becomes a PresentationState,
 * built through PresentationStateBuilder and sent to the view given by setView.
 * robotStateSubscription also marks whether the screen is entered: while it is Subscription.NULL,
 * updateView drops states.
 */
package com.ur.g3.impl.initializerobot;

import com.ur.lang.EqualsUtil;
import com.ur.log.logentry.robotmessage.RobotModes;
import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.polyscope.installation.Installation;
import com.ur.polyscope.installation.InstallationStateListener;
import com.ur.polyscope.installation.PersistanceMetaData;
import com.ur.util.event.EventManager;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.Subscription;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.hmc.ControllerRPC;

import gui.installation.RobotInstallationLookupService;
import gui.tools.URFileUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class InstallationInitializationPresenter implements RobotStateListener {

    /**
     * Set by setView; it must be set before enter, because enter writes to the view at once.
     */
    private InstallationInitializationView view;

    private final RobotInstallationLookupService installationLookupService;
    private final EventManager eventManager;

    private final ControllerRPC controllerRPC;
    /**
     * Volatile because enter assigns it without holding the lock that exit and updateView use.
     * Subscription.NULL marks the not-entered state.
     */
    private volatile Subscription robotStateSubscription = Subscription.NULL;

    @Inject
    public InstallationInitializationPresenter(
            RobotInstallationLookupService installationLookupService,
            EventManager eventManager,
            ControllerRPC controllerRPC) {
        this.installationLookupService = installationLookupService;
        this.eventManager = eventManager;
        this.controllerRPC = controllerRPC;
    }

    public void setView(InstallationInitializationView view) {
        this.view = view;
    }

    public void enter() {
        // The subscription must be stored before the first push. updateView drops states while
        // this field is still NULL, so the initial state would otherwise be lost.
        robotStateSubscription = eventManager.addStrongListener(RobotStateListener.class, this);
        updateRobotState(RobotState.getLatestRobotState());

        updateInstallationFilename();
        EventNotificationService.register(this, InstallationStateListener.class,
                new InstallationStateListener.Template() {
                    @Override
                    public void installationLoaded(Installation installation) {
                        updateInstallationFilename();
                    }
                });

        controllerRPC.setRealRobotBlocking();
    }

    /**
     * Synchronized with updateView, so no state push can reach the view between the dispose and
     * the reset. After the reset, the NULL marker blocks further pushes.
     */
    public synchronized void exit() {
        EventNotificationService.unregister(this, InstallationStateListener.class);
        robotStateSubscription.dispose();
        robotStateSubscription = Subscription.NULL;
    }

    @Override
    public void updateRobotState(RobotState robotState) {
        boolean breakRelease = RobotModes.isInBreakRelease(robotState.jointMode);

        PresentationStateBuilder stateBuilder = new PresentationStateBuilder();

        updateView3DActive(stateBuilder, robotState, breakRelease);

        updateView(stateBuilder.build());
    }

    private synchronized void updateView(PresentationState state) {
        if (robotStateSubscription != Subscription.NULL) {
            view.updateState(state);
        }
    }

    /**
     * Shows the installation path relative to the program path, built from the metadata's
     * directory and file name. It expects the lookup service to return an installation that
     * carries PersistanceMetaData.
     */
    private void updateInstallationFilename() {
        Installation installation = installationLookupService.getInstallation();
        PersistanceMetaData persistanceMetaData = installation.getMetaData(PersistanceMetaData.class);
        String installationRelativeToProgramPath = URFileUtils.getRelativeToProgramPath(persistanceMetaData.directory(), persistanceMetaData.fileName());
        view.setInstallationFilename(installationRelativeToProgramPath);
    }

    /**
     * Active when the robot mode is IDLE or RUNNING, or when the joints are in break release
     * whatever the mode; any other mode without break release gives false.
     */
    private void updateView3DActive(PresentationStateBuilder stateBuilder, RobotState robotState, boolean breakRelease) {
        stateBuilder.view3DActive(EqualsUtil.equalsOneOf(robotState.robotMode, RobotMode.IDLE, RobotMode.RUNNING) || breakRelease);
    }

    public static class PresentationState {

        private final boolean view3DActive;

        public PresentationState(boolean view3DActive) {
            this.view3DActive = view3DActive;
        }

        public boolean isView3DActive() {
            return view3DActive;
        }

        @Override
        public String toString() {
            return "view3DActive: " + view3DActive + ", ";
        }
    }

    public static class PresentationStateBuilder {
        /**
         * Defaults to false, so a builder whose view3DActive is never set builds an inactive
         * state.
         */
        private boolean view3DActive = false;

        public PresentationStateBuilder() {
        }

        public PresentationStateBuilder view3DActive(boolean view3DActive) {
            this.view3DActive = view3DActive;
            return this;
        }

        public PresentationState build() {
            return new PresentationState(view3DActive);
        }
    }
}
