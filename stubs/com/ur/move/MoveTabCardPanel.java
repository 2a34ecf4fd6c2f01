// Stand-in for the host platform's move tab content contract (only bound, never called).
package com.ur.move;

public interface MoveTabCardPanel {
}
