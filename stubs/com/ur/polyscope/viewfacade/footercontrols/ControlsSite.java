// Stand-in for the host platform's footer that shows the controls a screen asks for.
package com.ur.polyscope.viewfacade.footercontrols;

import java.util.Arrays;

public interface ControlsSite {

    enum DashboardOptions {
        SimulationModeSwitch, PlayStopButtons, SpeedSlider;

        public static boolean containsSimulationModeSwitch(DashboardOptions[] options) {
            return Arrays.asList(options).contains(SimulationModeSwitch);
        }

        public static boolean containsPlayStop(DashboardOptions[] options) {
            return Arrays.asList(options).contains(PlayStopButtons);
        }

        public static boolean containsSpeedSlider(DashboardOptions[] options) {
            return Arrays.asList(options).contains(SpeedSlider);
        }
    }

    void requestControls(DashboardOptions... options);
}
