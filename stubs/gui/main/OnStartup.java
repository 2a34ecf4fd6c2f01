// Stand-in for the host platform's hook run once the main window is built.
package gui.main;

public interface OnStartup {
    void run();
}
