// Stand-in for the host platform's contract of an installation tree node that may carry a warning.
package com.ur.view.polyscope.module;

public interface UIInstallationNode {
    boolean hasWarning();
}
