// Stand-in for the host platform's pose feature tree node contributed by a plug-in.
package gui.polyscope.setup.treenodes.geom;

public class GeomPoseNodeContributed extends GeomPoseNode {
    public GeomPoseNodeContributed(String name, boolean undefined) {
        super(name, undefined);
    }
}
