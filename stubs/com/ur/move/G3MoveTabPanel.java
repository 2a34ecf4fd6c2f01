// Stand-in for the host platform's move tab content (only bound, never called).
package com.ur.move;

public class G3MoveTabPanel implements MoveTabCardPanel {
}
