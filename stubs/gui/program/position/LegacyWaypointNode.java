// Stand-in for the host platform's waypoint node (only bound, never called).
package gui.program.position;

public class LegacyWaypointNode implements WaypointNode {
}
