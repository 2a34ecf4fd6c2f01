/*
 * Builds the GUI in ReadOnly mode on the Program screen with an empty program loaded, then checks
 * the footer's speed panel. It drives the panel with speed and safety changes from the controller
 * simulation and with synthetic mouse events on the slider. It checks the speed text, the slider
 * type shown and the robot state's speed fraction. The second test captures System.out to check
 * which speed commands are sent and in what order.
 */
package com.ur.g3.polyscope;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ur.g3.mainpanels.PolyscopePanel;
import com.ur.injection.Builder;
import com.ur.monitor.RobotState;
import com.ur.polyscope.program.ProgramModeHolder;
import com.ur.swing.SwingUtil;
import com.ur.swing.g3.DualValueSlider;
import com.ur.view.constants.dev.SafetyMode;
import com.ur.view.hmc.ControllerSimulation;
import com.ur.view.hmc.ControllerSocketSender;

import gui.main.MainPanel;
import gui.main.URGUI;
import gui.polyscope.DashBoard;
import gui.program.ProgramRootNode;

import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The speed slider in the read-only Run tab's footer, fed by the controller stand-in. */
class G3SpeedPanelTest {
    private static G3SpeedPanel panel;

    @BeforeAll
    static void start() throws Exception {
        File folder = Files.createTempDirectory("settings").toFile();
        new File(folder, "programs").mkdirs();
        Files.writeString(new File(folder, "settings.properties").toPath(), "robot.identification=X1\n");
        File file = new File(folder, "programs/Pick.txt");
        Files.writeString(file.toPath(), "");
        System.setProperty("g3.settings", folder.getPath());
        // Mode, screen and program are set in one event-thread task; the checked exception from
        // loading is rethrown as an IllegalStateException because the lambda cannot throw it.
        SwingUtil.invokeAndWait(() -> {
            Builder builder = URGUI.build();
            builder.get(ProgramModeHolder.class).setMode(ProgramModeHolder.ProgramMode.ReadOnly);
            builder.get(MainPanel.class).switchTo(PolyscopePanel.class);
            try {
                DashBoard.setProgram(ProgramRootNode.load(file));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            panel = builder.get(G3SpeedPanel.class);
        });
        settle();
    }

    /**
     * Two empty tasks in a row let events queued during the first round's work run as well before
     * the test reads the panel.
     */
    private static void settle() {
        SwingUtil.invokeAndWait(() -> { });
        SwingUtil.invokeAndWait(() -> { });
    }

    /**
     * The value is set before the event is dispatched, so the slider's mouse handling sees the new
     * value; the event is a single left-button press at (5, 5) with no modifiers.
     */
    private static void mouse(int id, int value) {
        DualValueSlider slider = panel.getSpeedSlider();
        slider.setValue(value);
        slider.dispatchEvent(new MouseEvent(slider, id, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    void showsTheSpeedWithTheScaledSpeedWhileRunningAndThePauseSign() {
        // A speed of 0.75 reads "75%" while stopped.
        ControllerSocketSender.sendSetSpeed(0.75);
        settle();
        assertEquals("75%", panel.getSpeedAsText());
        assertTrue(panel.isShowing(G3SpeedPanel.SpeedSliderType.NORMAL));

        SwingUtil.invokeAndWait(DashBoard::play);
        settle();
        // While running, the actual speed follows in parentheses, here 0.6 shown as 60%.
        assertEquals("75% (60%)", panel.getSpeedAsText());
        assertEquals(0.6, panel.getActualSpeed(), 0.01);

        // Pausing switches to the paused slider, and playing again switches back.
        SwingUtil.invokeAndWait(DashBoard::pause);
        settle();
        assertTrue(panel.isShowing(G3SpeedPanel.SpeedSliderType.PAUSED));
        SwingUtil.invokeAndWait(DashBoard::play);
        settle();
        assertTrue(panel.isShowing(G3SpeedPanel.SpeedSliderType.NORMAL));

        SwingUtil.invokeAndWait(DashBoard::stopProgram);
        // A protective stop with no program running also shows the paused slider; returning to
        // normal restores the normal slider and text without parentheses.
        ControllerSimulation.change("protective stop", s -> s.masterSafetyState = SafetyMode.PROTECTIVE_STOP);
        settle();
        assertTrue(panel.isShowing(G3SpeedPanel.SpeedSliderType.PAUSED));
        ControllerSimulation.change("normal", s -> s.masterSafetyState = SafetyMode.NORMAL);
        settle();
        assertTrue(panel.isShowing(G3SpeedPanel.SpeedSliderType.NORMAL));
        assertEquals("75%", panel.getSpeedAsText());
    }

    @Test
    void draggingSendsThrottledSpeedsAndReleasingTheFinalOneAndTheLimitIncrease() {
        // Output is redirected to an auto-flushing buffer and restored in finally, so later tests
        // print normally even if an assertion fails.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            SwingUtil.invokeAndWait(() -> {
                // The first drag sends 0.50 at once; the assertion runs inside the same
                // event-thread task, right after the second drag.
                mouse(MouseEvent.MOUSE_DRAGGED, 50);
                // Within 90 ms of the last send: dropped.
                mouse(MouseEvent.MOUSE_DRAGGED, 30);
                assertEquals(0.5, RobotState.getLatestRobotState().speedFraction, 1e-9);
            });
            settle();
            assertEquals("50%", panel.getSpeedAsText());
            // Releasing at 30 sends that value even though the drag to 30 was dropped.
            SwingUtil.invokeAndWait(() -> mouse(MouseEvent.MOUSE_RELEASED, 30));
            settle();
        } finally {
            System.setOut(out);
        }
        assertEquals(0.3, RobotState.getLatestRobotState().speedFraction, 1e-9);
        assertEquals("30%", panel.getSpeedAsText());
        // The log must hold "set speed 0.50", then "set speed 0.30", then "increase speed limit",
        // in that order.
        assertTrue(log.toString().matches("(?s).*set speed 0\\.50.*set speed 0\\.30.*increase speed limit.*"), log.toString());
        // Splitting on "set speed" gives one more part than there are matches, so exactly two
        // sends were logged and the dropped drag sent nothing.
        assertEquals(2, log.toString().split("set speed").length - 1, log.toString());
    }
}
