// Stand-in for the host platform's run tab content contract (G3RunTab).
package gui.polyscope;

public interface RunPanel {
    void enter(Object arg);

    Object exit();
}
