// Stand-in for the host platform's Features node that holds the geometry feature nodes.
package gui.polyscope.setup.treenodes.geom;

import com.ur.view.geometric.feature.G3FeaturesCardPanel;

import gui.polyscope.setup.treenodes.SetupTreeNode;

public class SetupFeatureContainerNode extends SetupTreeNode {
    public SetupFeatureContainerNode() {
        super("Features", G3FeaturesCardPanel.class);
    }
}
