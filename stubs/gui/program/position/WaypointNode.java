// Stand-in for the host platform's waypoint node contract (only bound, never called).
package gui.program.position;

public interface WaypointNode {
}
