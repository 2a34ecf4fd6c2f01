// Stand-in for the host platform's installation tree: the built-in nodes, each leading to its card,
// and the Features node whose geometry nodes start over (Base, Tool) with each loaded installation.
package gui.polyscope.setup.treenodes;

import com.ur.polyscope.defaultprogram.api.G3DefaultProgramTab;
import com.ur.polyscope.installation.Installation;
import com.ur.polyscope.installation.InstallationStateListener;
import com.ur.polyscope.oldio.G3IONamesTab;
import com.ur.safety.SetupSafetyTabTreeNode;
import com.ur.util.event.EventNotificationService;
import com.ur.view.modbus.ModbusSetupTab;
import com.ur.view.variables.infrastructure.InstallationVariablesTab;

import gui.geom.GeomFeatureFactory;
import gui.polyscope.setup.G3SmoothTransitionPanel;
import gui.polyscope.setup.RobotMountingTab;
import gui.polyscope.setup.treenodes.geom.SetupFeatureContainerNode;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

@Singleton
public class SetupTreeContainer {
    private final DefaultMutableTreeNode root = new DefaultMutableTreeNode("Installation");
    private final DefaultTreeModel model = new DefaultTreeModel(root);
    private final SetupFeatureContainerNode features = new SetupFeatureContainerNode();
    private final GeomFeatureFactory featureFactory;

    @Inject
    public SetupTreeContainer(GeomFeatureFactory featureFactory) {
        this.featureFactory = featureFactory;
        root.add(new SetupLoadSaveInstallationTreeNode());
        root.add(new SetupTreeNode("Mounting", RobotMountingTab.class));
        root.add(new SetupTreeNode("I/O Setup", G3IONamesTab.class));
        root.add(new SetupSafetyTabTreeNode());
        root.add(new SetupTreeNode("Variables", InstallationVariablesTab.class));
        root.add(new SetupTreeNode("MODBUS", ModbusSetupTab.class));
        root.add(features);
        root.add(new SetupTreeNode("Smooth Transition", G3SmoothTransitionPanel.class));
        root.add(new SetupTreeNode("Default Program", G3DefaultProgramTab.class));
        root.add(new SetupSettingsTreeNode());
        resetFeatures();
    }

    public DefaultTreeModel getSetupTreeModel() {
        return model;
    }

    public SetupFeatureContainerNode getFeatureContainerNode() {
        return features;
    }

    public void activateInstallationListener() {
        EventNotificationService.register(this, InstallationStateListener.class, new InstallationStateListener.Template() {
            @Override
            public void installationLoaded(Installation installation) {
                resetFeatures();
            }
        });
    }

    /** Puts the node where the top-level settings node was, or last when there is none. */
    public void replaceTopLevelSettingsNode(SetupSettingsTreeNode node) {
        int index = root.getChildCount();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof SetupSettingsTreeNode) {
                index = i;
                model.removeNodeFromParent((DefaultMutableTreeNode) root.getChildAt(i));
                break;
            }
        }
        model.insertNodeInto(node, root, index);
    }

    private void resetFeatures() {
        features.removeAllChildren();
        features.add(featureFactory.createPoint("Base", false));
        features.add(featureFactory.createPoint("Tool", false));
        model.nodeStructureChanged(features);
    }
}
