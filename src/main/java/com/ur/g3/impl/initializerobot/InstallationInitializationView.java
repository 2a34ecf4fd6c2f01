/*
 * Callbacks through which the presenter pushes file name and 3D state.
 */
package com.ur.g3.impl.initializerobot;

public interface InstallationInitializationView {
    void setInstallationFilename(String filename);

    void updateState(InstallationInitializationPresenter.PresentationState state);
}
