/*
 * Builds the GUI in a visible 1024x768 frame on the robot initialization screen and checks its
 * installation panel. The installation name follows loads. Load Installation opens a file chooser
 * on the current file. Configure Mounting opens the mounting tab, which has a way back. The 3D
 * view's "(active)" mark follows robot modes changed through ControllerSimulation. Once the screen
 * is left, neither state changes nor loads may reach it.
 */
package com.ur.g3.impl.initializerobot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ur.g3.mainpanels.WelcomePanel;
import com.ur.injection.Builder;
import com.ur.lang.react.Consumer;
import com.ur.monitor.RobotState;
import com.ur.polyscope.oldinitializerobot.RobotInitializationPanel;
import com.ur.polyscope.visualizer.RobotCanvas3D;
import com.ur.swing.SwingUtil;
import com.ur.view.constants.dev.JointMode;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.hmc.ControllerSimulation;

import gui.installation.RobotInstallationLookupService;
import gui.main.MainPanel;
import gui.main.URGUI;
import gui.polyscope.setup.RobotMountingTab;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class InstallationInitializationPresenterTest {

    /**
     * Depth-first search for the first component of type. With text null it skips
     * JFormattedTextFields. Otherwise it casts the candidate to AbstractButton and compares its
     * text, so a non-null text is used only with button types. Returns null when nothing matches.
     */
    private static <T extends Component> T find(Container in, Class<T> type, String text) {
        for (Component each : in.getComponents()) {
            if (type.isInstance(each) && (text == null ? !(each instanceof JFormattedTextField) : text.equals(((AbstractButton) each).getText()))) {
                return type.cast(each);
            }
            T found = each instanceof Container ? find((Container) each, type, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Runs three empty tasks through the Swing thread. Each waits for everything queued before it,
     * so updates that queue a follow-up task are finished as well.
     */
    private static void flush() {
        for (int i = 0; i < 3; i++) {
            SwingUtil.invokeAndWait(() -> { });
        }
    }

    /**
     * Applies change to the robot state through ControllerSimulation under the command name, waits
     * on the event queue, and reports whether the canvas text ends with "(active)".
     */
    private static boolean activeAfter(String command, Consumer<RobotState> change, RobotCanvas3D canvas) {
        ControllerSimulation.change(command, change);
        flush();
        return canvas.getText().endsWith("(active)");
    }

    @Test
    void initializationShowsPayloadFileAndMountingAndFollowsLoadsAndRobotStateUntilLeft() throws Exception {
        // Installations go under programs/cell. The name field shows the path below programs, e.g.
        // "cell/first.installation".
        File folder = Files.createTempDirectory("settings").toFile();
        File programs = new File(folder, "programs/cell");
        programs.mkdirs();
        System.setProperty("g3.settings", folder.getPath());
        Builder[] builder = new Builder[1];
        SwingUtil.invokeAndWait(() -> {
            builder[0] = URGUI.build();
            JFrame frame = new JFrame();
            frame.add(builder[0].get(MainPanel.class));
            frame.setSize(1024, 768);
            frame.setVisible(true);
            builder[0].get(MainPanel.class).switchTo(RobotInitializationPanel.class);
        });
        MainPanel main = builder[0].get(MainPanel.class);
        RobotInstallationLookupService lookup = builder[0].get(RobotInstallationLookupService.class);
        // The first JTextField that is not a JFormattedTextField is taken to be the installation
        // name field.
        JTextField name = find(main, JTextField.class, null);
        RobotCanvas3D canvas = find(main, RobotCanvas3D.class, null);
        flush();
        // isShowing() can only be true inside a displayed window, which is why the main panel goes
        // into a visible frame.
        assertTrue(find(main, G3InstallationInitializationPanel.class, null).getComponent(0).isShowing());
        assertEquals("default.installation", name.getText());
        assertTrue(canvas.getText().endsWith("(active)"));

        File first = new File(programs, "first.installation");
        Files.writeString(first.toPath(), "");
        SwingUtil.invokeAndWait(() -> lookup.load(first));
        assertEquals("cell" + File.separator + "first.installation", name.getText());

        // Load Installation opens the load screen on the current file and loads the one chosen.
        File second = new File(programs, "second.installation");
        Files.writeString(second.toPath(), "");
        // Posted without waiting, since the click opens the chooser and the loop below has to find
        // it.
        SwingUtil.invokeLater(() -> find(main, AbstractButton.class, "Load Installation").doClick());
        JFileChooser chooser = null;
        // Checks every showing window every 100 ms, for up to about 10 seconds, and keeps the
        // first chooser found.
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(100);
            for (Window each : Window.getWindows()) {
                chooser = each.isShowing() && chooser == null ? find(each, JFileChooser.class, null) : chooser;
            }
        }
        // The chooser opens on the installation loaded last.
        assertEquals(first, chooser.getSelectedFile());
        JFileChooser open = chooser;
        SwingUtil.invokeAndWait(() -> {
            open.setSelectedFile(second);
            open.approveSelection();
        });
        flush();
        assertEquals("cell" + File.separator + "second.installation", name.getText());

        // Configure Mounting puts the mounting card on top of the initialization screen, so
        // navigateBack leads back to it.
        SwingUtil.invokeAndWait(() -> find(main, AbstractButton.class, "Configure Mounting").doClick());
        assertTrue(find(main.getCurrentCard(), RobotMountingTab.class, null).isShowing());
        SwingUtil.invokeAndWait(main::navigateBack);
        assertTrue(main.getCurrentCard() instanceof RobotInitializationPanel);
        flush();

        // The 3D view is active in IDLE and RUNNING and in brake release, inactive otherwise.
        assertTrue(!activeAfter("power off", s -> {
            s.robotMode = RobotMode.POWER_OFF;
            ControllerSimulation.setJointModes(s, JointMode.POWER_OFF);
        }, canvas));
        assertTrue(activeAfter("idle", s -> s.robotMode = RobotMode.IDLE, canvas));
        assertTrue(!activeAfter("power on", s -> s.robotMode = RobotMode.POWER_ON, canvas));
        // Brake release changes only the joint modes. The robot mode is still POWER_ON from the
        // step before, yet the view becomes active.
        assertTrue(activeAfter("brake release", s -> ControllerSimulation.setJointModes(s,
                JointMode.BRAKE_RELEASE), canvas));

        // After leaving, neither the robot state nor a load reaches the screen.
        SwingUtil.invokeAndWait(() -> main.switchTo(WelcomePanel.class));
        // RUNNING counts as active, so an inactive view here can only mean the update did not
        // arrive.
        assertTrue(!activeAfter("running", s -> s.robotMode = RobotMode.RUNNING, canvas));
        SwingUtil.invokeAndWait(() -> lookup.load(first));
        // The name still shows second.installation, the one loaded before leaving.
        assertEquals("cell" + File.separator + "second.installation", name.getText());
    }
}
