// Stand-in for the host platform's reaction to a failed robot requirement: the initialization screen opens.
package com.ur.view.monitor;

import com.ur.polyscope.initializerobot.RobotInitializationService;
import com.ur.polyscope.viewfacade.monitor.FailedRequirementListener;

import javax.inject.Inject;

public class InitializeRobotOnRequirementFailure implements FailedRequirementListener {
    private final RobotInitializationService service;

    @Inject
    public InitializeRobotOnRequirementFailure(RobotInitializationService service) {
        this.service = service;
    }

    @Override
    public void requirementFailed() {
        service.showInitialization();
    }
}
