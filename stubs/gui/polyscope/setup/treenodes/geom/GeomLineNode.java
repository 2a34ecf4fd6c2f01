// Stand-in for the host platform's line feature tree node.
package gui.polyscope.setup.treenodes.geom;

public class GeomLineNode extends GeomFeatureNode {
    public GeomLineNode(String name, boolean undefined) {
        super(name, undefined);
    }
}
