// Stand-in for the host platform's null-waypoint provider (only bound, never called).
package gui.program.position;

public class G3NullWaypointProvider implements NullWaypointProvider {
}
