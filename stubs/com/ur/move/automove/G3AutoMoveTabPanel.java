// Stand-in for the host platform's auto-move tab content (only bound, never called).
package com.ur.move.automove;

public class G3AutoMoveTabPanel implements AutoMoveTabPanel {
}
