// Stand-in for the host platform's listener told when the program state changes.
package com.ur.polyscope.program;

import com.ur.polyscope.program.monitor.ProgramState;

public interface ProgramStateListener {
    void programStateChanged(ProgramState oldState, ProgramState newState);
}
