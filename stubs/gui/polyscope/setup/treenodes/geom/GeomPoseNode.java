// Stand-in for the host platform's pose feature tree node.
package gui.polyscope.setup.treenodes.geom;

public class GeomPoseNode extends GeomFeatureNode {
    public GeomPoseNode(String name, boolean undefined) {
        super(name, undefined);
    }
}
