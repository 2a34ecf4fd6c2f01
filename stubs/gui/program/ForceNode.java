// Stand-in for the host platform's force program node; only its null extension is bound.
package gui.program;

public class ForceNode {
    public interface Extension {
        Extension NULL = new Extension() {
        };
    }
}
