// Stand-in for the host platform's program execution states.
package com.ur.polyscope.program.monitor;

public enum ProgramState {
    STOPPED, PLAYING, PAUSED
}
