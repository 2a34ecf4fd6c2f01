// Stand-in for the host platform's maker of geometry feature tree nodes.
package gui.geom;

import gui.polyscope.setup.treenodes.geom.GeomFeatureNode;

public interface GeomFeatureFactory {
    GeomFeatureNode createPoint(String name, boolean undefined);

    GeomFeatureNode createLine(String name, boolean undefined);

    GeomFeatureNode createPlane(String name, boolean undefined);
}
