// Stand-in for the host platform's contract of a tree node that shows an installation node.
package com.ur.polyscope.installation;

public interface InstallationNodeInfo {
    InstallationNode getInstallationNode();
}
