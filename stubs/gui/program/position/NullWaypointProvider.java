// Stand-in for the host platform's null-waypoint provider contract (only bound, never called).
package gui.program.position;

public interface NullWaypointProvider {
}
