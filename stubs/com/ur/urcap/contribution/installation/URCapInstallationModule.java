// Stand-in for the host platform's installation part contributed by a plug-in package.
package com.ur.urcap.contribution.installation;

import javax.swing.tree.DefaultMutableTreeNode;

public class URCapInstallationModule {
    /** Its node in the installation tree. */
    public static class URCapNode extends DefaultMutableTreeNode {
    }
}
