// Stand-in for the host platform's listener to installation changes, loads and saves.
package com.ur.polyscope.installation;

public interface InstallationStateListener {
    void installationModified();

    void installationSaved();

    void installationLoaded(Installation installation);

    void installationLoadFailed();

    /** Does nothing; subclasses override what they need. */
    class Template implements InstallationStateListener {
        public void installationModified() {
        }

        public void installationSaved() {
        }

        public void installationLoaded(Installation installation) {
        }

        public void installationLoadFailed() {
        }
    }
}
