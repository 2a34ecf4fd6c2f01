// Stand-in for the host platform's program-installation handler contract (only bound, never called).
package gui.program;

public interface ProgramInstallationHandler {
}
