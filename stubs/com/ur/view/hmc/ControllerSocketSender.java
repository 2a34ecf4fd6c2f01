// Stand-in for the host platform's command sender to the robot controller; acts on the controller stand-in.
package com.ur.view.hmc;

public class ControllerSocketSender {
    public static void sendSetSpeed(double speedFraction) {
        ControllerSimulation.change(String.format("set speed %.2f", speedFraction),
                s -> s.speedFraction = Math.max(0.0, Math.min(s.speedFractionLimit, speedFraction)));
    }

    public static void sendIncreaseSpeedLimit() {
        ControllerSimulation.log("increase speed limit");
    }
}
