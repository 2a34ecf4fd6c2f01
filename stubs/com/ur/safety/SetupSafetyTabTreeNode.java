// Stand-in for the host platform's Safety node of the installation tree.
package com.ur.safety;

import gui.polyscope.setup.treenodes.SetupTreeNode;

public class SetupSafetyTabTreeNode extends SetupTreeNode {
    public SetupSafetyTabTreeNode() {
        super("Safety", SafetyTab.class);
    }
}
