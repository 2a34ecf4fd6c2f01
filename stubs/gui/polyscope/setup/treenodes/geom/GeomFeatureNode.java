// Stand-in for the host platform's geometry feature tree node; an undefined feature carries a warning.
package gui.polyscope.setup.treenodes.geom;

import com.ur.polyscope.visualizer.geom.GeomFeature;
import com.ur.view.geometric.feature.G3FeaturesCardPanel;

import gui.polyscope.setup.treenodes.SetupTreeNode;

public abstract class GeomFeatureNode extends SetupTreeNode implements GeomFeature {
    private final boolean undefined;

    protected GeomFeatureNode(String name, boolean undefined) {
        super(name, G3FeaturesCardPanel.class);
        this.undefined = undefined;
    }

    public boolean isUndefined() {
        return undefined;
    }

    @Override
    public boolean hasWarning() {
        return undefined;
    }
}
