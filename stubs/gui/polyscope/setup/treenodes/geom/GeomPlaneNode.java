// Stand-in for the host platform's plane feature tree node.
package gui.polyscope.setup.treenodes.geom;

public class GeomPlaneNode extends GeomFeatureNode {
    public GeomPlaneNode(String name, boolean undefined) {
        super(name, undefined);
    }
}
