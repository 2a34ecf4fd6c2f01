// Stand-in for the host platform's program save hook (injected, never called).
package gui.program;

public class ProgramRootNodeSave {
}
