// Stand-in for the host platform's Load/Save node of the installation tree.
package gui.polyscope.setup.treenodes;

import gui.polyscope.setup.LoadSaveInstallationTab;

public class SetupLoadSaveInstallationTreeNode extends SetupTreeNode {
    public SetupLoadSaveInstallationTreeNode() {
        super("Load/Save", LoadSaveInstallationTab.class);
    }
}
