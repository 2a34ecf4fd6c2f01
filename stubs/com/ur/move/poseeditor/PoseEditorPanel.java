// Stand-in for the host platform's pose editor contract (only bound, never called).
package com.ur.move.poseeditor;

public interface PoseEditorPanel {
}
