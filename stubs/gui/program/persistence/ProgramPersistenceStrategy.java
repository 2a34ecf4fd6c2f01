// Stand-in for the host platform's program persistence strategy contract (only bound, never called).
package gui.program.persistence;

public interface ProgramPersistenceStrategy {
}
