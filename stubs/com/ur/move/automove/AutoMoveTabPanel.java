// Stand-in for the host platform's auto-move tab content contract (only bound, never called).
package com.ur.move.automove;

public interface AutoMoveTabPanel {
}
