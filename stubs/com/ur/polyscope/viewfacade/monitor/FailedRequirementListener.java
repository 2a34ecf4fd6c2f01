// Stand-in for the host platform's listener told when a robot requirement of a command fails.
package com.ur.polyscope.viewfacade.monitor;

public interface FailedRequirementListener {
    void requirementFailed();
}
