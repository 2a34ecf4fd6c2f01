// Stand-in for the host platform's top-level settings node of the installation tree.
package gui.polyscope.setup.treenodes;

import gui.polyscope.setup.SettingsTab;

public class SetupSettingsTreeNode extends SetupTreeNode {
    public SetupSettingsTreeNode() {
        super("Settings", SettingsTab.class);
    }
}
