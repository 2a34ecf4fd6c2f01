// Stand-in for the host platform's G3 maker of geometry feature tree nodes.
package gui.geom;

import gui.polyscope.setup.treenodes.geom.GeomFeatureNode;
import gui.polyscope.setup.treenodes.geom.GeomLineNode;
import gui.polyscope.setup.treenodes.geom.GeomPlaneNode;
import gui.polyscope.setup.treenodes.geom.GeomPoseNode;

public class GeomFeatureFactoryImpl implements GeomFeatureFactory {
    public GeomFeatureNode createPoint(String name, boolean undefined) {
        return new GeomPoseNode(name, undefined);
    }

    public GeomFeatureNode createLine(String name, boolean undefined) {
        return new GeomLineNode(name, undefined);
    }

    public GeomFeatureNode createPlane(String name, boolean undefined) {
        return new GeomPlaneNode(name, undefined);
    }
}
