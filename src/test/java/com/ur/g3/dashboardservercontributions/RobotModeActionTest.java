/*
 * Builds the GUI with the settings folder named by the g3.settings property, starts the dashboard
 * server with the DashBoardAction extensions the build registers, and talks to it over a loopback
 * socket. The test sends "robotmode" twice, once before and once after a "power off" script runs,
 * and checks that each answer reports the mode current at that moment.
 */
package com.ur.g3.dashboardservercontributions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.dashboardserver.DashBoardServer;
import com.ur.polyscope.controllerinterface.ControllerInterface;

import gui.main.URGUI;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** A dashboard client asks for the robot mode the controller stand-in holds. */
class RobotModeActionTest {

    @Test
    void robotmodeAnswersTheControllersModeAndFollowsItsChange() throws Exception {
        // With dashboard.port=0 the server socket takes any free port, and the client connects to
        // the port that start returns.
        Path settings = Files.createTempDirectory("settings");
        Files.writeString(settings.resolve("settings.properties"), "dashboard.port=0\n");
        System.setProperty("g3.settings", settings.toString());
        int[] port = new int[1];
        // The GUI is built and the server started on the Swing thread. The one-element array
        // carries the port out of the lambda.
        SwingUtilities.invokeAndWait(() -> port[0] = DashBoardServer.start(URGUI.build().getExtensions(DashBoardAction.class)));
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port[0]);
             PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
             BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()))) {
            out.println("robotmode");
            assertEquals("Robotmode: RUNNING", in.readLine());
            // The script changes the mode that the next command reads, so the second answer has to
            // come from the latest state rather than from the first reply.
            new ControllerInterface().runScript("power off");
            out.println("robotmode");
            assertEquals("Robotmode: POWER_OFF", in.readLine());
        }
    }
}
