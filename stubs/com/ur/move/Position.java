// Stand-in for the host platform's robot position contract (only bound, never called).
package com.ur.move;

public interface Position {
}
