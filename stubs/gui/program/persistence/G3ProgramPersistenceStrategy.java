// Stand-in for the host platform's program persistence strategy (only bound, never called).
package gui.program.persistence;

public class G3ProgramPersistenceStrategy implements ProgramPersistenceStrategy {
}
