// Stand-in for the host platform's robot position (only bound, never called).
package gui.program.position;

import com.ur.move.Position;

public class LegacyPosition implements Position {
}
