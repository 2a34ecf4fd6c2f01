// Stand-in for the host platform's installation node behind one or more tree nodes.
package com.ur.polyscope.installation;

import java.util.Enumeration;

public class InstallationNode {
    /** The stand-in's installation nodes hold no failing settings. */
    public boolean hasError() {
        return false;
    }

    /** The first of the given tree nodes that shows this installation node, or null. */
    public Object getFirstReference(Enumeration<?> treeNodes) {
        while (treeNodes.hasMoreElements()) {
            Object each = treeNodes.nextElement();
            if (each instanceof InstallationNodeInfo && ((InstallationNodeInfo) each).getInstallationNode() == this) {
                return each;
            }
        }
        return null;
    }
}
