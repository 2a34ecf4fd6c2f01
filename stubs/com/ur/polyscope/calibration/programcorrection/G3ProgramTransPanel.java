// Stand-in for the host platform's program correction panel (only bound, never called).
package com.ur.polyscope.calibration.programcorrection;

public class G3ProgramTransPanel implements ProgramTransPanel {
}
