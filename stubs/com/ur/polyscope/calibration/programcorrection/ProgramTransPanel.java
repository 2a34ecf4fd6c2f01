// Stand-in for the host platform's program correction panel contract (only bound, never called).
package com.ur.polyscope.calibration.programcorrection;

public interface ProgramTransPanel {
}
