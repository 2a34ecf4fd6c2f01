// Stand-in for the host platform's marker of a part of an installation.
package com.ur.polyscope.installation;

public interface InstallationComponent {
}
