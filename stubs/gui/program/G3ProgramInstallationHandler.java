// Stand-in for the host platform's program-installation handler (only bound, never called).
package gui.program;

public class G3ProgramInstallationHandler implements ProgramInstallationHandler {
}
