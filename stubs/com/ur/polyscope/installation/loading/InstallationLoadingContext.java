// Stand-in for the host platform's context of an installation load.
package com.ur.polyscope.installation.loading;

public class InstallationLoadingContext {
}
