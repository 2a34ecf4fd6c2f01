// Stand-in for the host platform's guard that stops a robot whose brakes are released, under a veto.
package gui.polyscope.setup;

import com.ur.log.logentry.robotmessage.RobotModes;
import com.ur.monitor.RobotState;
import com.ur.polyscope.viewfacade.monitor.veto.VetoListener;
import com.ur.util.event.EventNotificationService;
import com.ur.view.hmc.ControllerSimulation;

public class StopRobotIfBrakeReleased {

    public void requestStopWithVeto(final Class<?> vetoKey) {
        RobotState state = RobotState.getLatestRobotState();
        if (state != null && RobotModes.isInBreakRelease(state.jointMode)) {
            EventNotificationService.notify(VetoListener.class,
                    listener -> listener.veto(vetoKey, VetoListener.VetoType.ROBOTMODE_CHANGE_MESSAGES));
            ControllerSimulation.log("stop: brakes released while the installation changes");
        }
    }
}
