// Stand-in for the host platform's dashboard: the current program and its state, played on the controller stand-in.
package gui.polyscope;

import com.ur.polyscope.program.ProgramStateListener;
import com.ur.polyscope.program.monitor.ProgramState;
import com.ur.polyscope.viewfacade.program.ProgramEventListener;
import com.ur.swing.FlipManager;
import com.ur.util.event.EventNotificationService;
import com.ur.view.hmc.ControllerSimulation;

import gui.program.ProgramRootNode;

public class DashBoard {
    private static volatile ProgramRootNode program;
    private static volatile ProgramState programState = ProgramState.STOPPED;

    public static ProgramRootNode getProgram() {
        return program;
    }

    /** Stops the running program, then tells every ProgramEventListener about the new one (null = none). */
    public static void setProgram(ProgramRootNode newProgram) {
        stopProgram();
        program = newProgram;
        EventNotificationService.notify(ProgramEventListener.class, ProgramEventListener::onPostNewProgram);
    }

    public static ProgramState getProgramState() {
        return programState;
    }

    /** Plays the program, or resumes it when paused; does nothing without a program. */
    public static void play() {
        if (program != null) {
            setProgramState(ProgramState.PLAYING);
        }
    }

    public static void pause() {
        if (programState == ProgramState.PLAYING) {
            setProgramState(ProgramState.PAUSED);
        }
    }

    public static void stopProgram() {
        setProgramState(ProgramState.STOPPED);
    }

    /** Auto move to the program's start position is not simulated; the stand-in plays at once. */
    public static void setFlipManagerToHandleAutoMove(FlipManager flipManager) {
    }

    private static synchronized void setProgramState(final ProgramState newState) {
        final ProgramState oldState = programState;
        if (oldState == newState) {
            return;
        }
        programState = newState;
        ControllerSimulation.setProgramState(newState != ProgramState.STOPPED, newState == ProgramState.PAUSED);
        EventNotificationService.notify(ProgramStateListener.class, listener -> listener.programStateChanged(oldState, newState));
    }
}
