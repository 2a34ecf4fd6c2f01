/*
 * Checks the Program screen's tabs and File menu for each program mode, calibration mode and user
 * role, and runs the File commands against a real program file. One GUI is built for all tests, in
 * a temporary folder with a programs directory and a settings file, and every OnStartup extension
 * is run on the event thread. Because that state is shared, backHome puts calibration mode, the
 * user role and the shown card back after each test. The open helper sets the mode and then
 * switches to the panel, and the menu helpers read the File menu's items through its popup.
 */
package com.ur.g3.mainpanels;

import static com.ur.g3.mainpanels.PolyscopePanel.*;
import static com.ur.g3.mainpanels.WelcomePanelTest.find;
import static com.ur.swing.SwingUtil.invokeAndWait;
import static org.junit.jupiter.api.Assertions.*;

import com.ur.g3.polyscope.MonitorGuiHealth;
import com.ur.injection.Builder;
import com.ur.polyscope.calibration.MainCalibration;
import com.ur.polyscope.oldinitializerobot.RobotInitializationPanel;
import com.ur.polyscope.oldinitializerobot.RobotStateIndicatorMenuContribution;
import com.ur.polyscope.program.ProgramModeHolder;
import com.ur.polyscope.program.ProgramModeHolder.ProgramMode;
import com.ur.polyscope.security.UserRoleManager;
import com.ur.util.Waiting;

import gui.main.MainPanel;
import gui.main.OnStartup;
import gui.main.URGUI;
import gui.polyscope.*;
import gui.polyscope.CalibrationModeService.CalibrationMode;
import gui.program.ProgramRootNode;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.TimeUnit;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Program screen: tabs and File menu per mode and MOVE privilege, File commands, top bar. */
class PolyscopePanelTest {
    /**
     * The editable-mode File menu in order. Entries are item names, or the item text where an item
     * has no name, which is why About appears as plain text.
     */
    private static final List<String> FULL_MENU = List.of(NEW_PROGRAM, LOAD_PROGRAM,
            SAVE_PROGRAM, SAVE_AS_PROGRAM, INITIALIZE_ROBOT, "About",
            EXIT_TO_WELCOME_SCREEN);
    private static File folder;
    private static Builder builder;
    private static MainPanel main;
    private static PolyscopePanel panel;

    @BeforeAll
    static void start() throws Exception {
        folder = Files.createTempDirectory("polyscope").toFile();
        new File(folder, "programs").mkdirs();
        // This settings file is written before g3.settings points to the folder and before the GUI
        // is built.
        Files.writeString(new File(folder, "settings.properties").toPath(),
                "robot.identification=X1\ndashboard.port=0\ndevelopment.mode=true\n");
        System.setProperty("g3.settings", folder.getPath());
        invokeAndWait(() -> {
            builder = URGUI.build();
            for (OnStartup each : builder.getExtensions(OnStartup.class)) {
                each.run();
            }
        });
        main = builder.get(MainPanel.class);
        panel = builder.get(PolyscopePanel.class);
    }

    @AfterEach
    void backHome() {
        // Resets state shared across tests so that each test starts in non-calibration mode, with
        // the MANUAL role, on the Welcome screen.
        builder.get(CalibrationModeService.class).setMode(CalibrationMode.NO_CALIBRATION_MODE);
        builder.get(UserRoleManager.class).setUserRole(UserRoleManager.UserRole.MANUAL);
        invokeAndWait(() -> main.switchTo(WelcomePanel.class));
    }

    private static void open(ProgramMode mode) {
        invokeAndWait(() -> {
            // The mode is set and notified before the switch, so the panel is shown with the mode
            // under test.
            builder.get(ProgramModeHolder.class).setModeAndNotify(mode);
            main.switchTo(PolyscopePanel.class);
        });
    }

    private static List<String> tabs() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < panel.getTabbedPanel().getTabCount(); i++) {
            titles.add(panel.getTabbedPanel().getTitleAt(i));
        }
        return titles;
    }

    private static JMenu fileMenu() {
        // The File menu is found by its component name.
        return find(panel, JMenu.class, m -> "topLeftFileMenu".equals(m.getName()));
    }

    private static List<String> menu() {
        List<String> names = new ArrayList<>();
        for (Component each : fileMenu().getMenuComponents()) {
            if (each instanceof JMenuItem) {
                names.add(each.getName() == null ? ((JMenuItem) each).getText() : each.getName());
            }
        }
        return names;
    }

    private static JMenuItem item(String name) {
        // A JMenu's items live in its popup menu rather than among the menu's own children, so the
        // search starts from getPopupMenu.
        return find(fileMenu().getPopupMenu(), JMenuItem.class, i -> name.equals(i.getName()));
    }

    @Test
    void fileMenuCommandsAndTopBar() throws Exception {
        File file = new File(folder, "programs/Pick.txt");
        open(ProgramMode.Editable);
        // Loads a program bound to programs/Pick.txt whose content is movel.
        invokeAndWait(() -> DashBoard.setProgram(new ProgramRootNode(file, "movel")));
        assertFalse(item(SAVE_PROGRAM).isEnabled());
        // Save is enabled only once the program is marked changed, and saving writes the content
        // to the file and disables Save again.
        invokeAndWait(() -> builder.get(SaveProgramService.class).setChanged(true));
        assertTrue(item(SAVE_PROGRAM).isEnabled());
        invokeAndWait(item(SAVE_PROGRAM)::doClick);
        assertEquals("movel", Files.readString(file.toPath()));
        assertFalse(item(SAVE_PROGRAM).isEnabled());

        // New program clears the loaded program and disables both Save and Save As.
        invokeAndWait(item(NEW_PROGRAM)::doClick);
        assertNull(DashBoard.getProgram());
        assertFalse(item(SAVE_PROGRAM).isEnabled() || item(SAVE_AS_PROGRAM).isEnabled());

        invokeAndWait(item(INITIALIZE_ROBOT)::doClick);
        assertTrue(main.getCurrentCard() instanceof RobotInitializationPanel);
        invokeAndWait(main::navigateBack);
        RobotStateIndicatorMenuContribution indicator = find(panel, RobotStateIndicatorMenuContribution.class, c -> true);
        // A single click at (5, 5) on the robot state indicator opens the initialization screen,
        // just like the menu command.
        invokeAndWait(() -> indicator.dispatchEvent(new MouseEvent(indicator, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
        assertTrue(main.getCurrentCard() instanceof RobotInitializationPanel);
        invokeAndWait(main::navigateBack);

        // A stalled event thread shows in the readout, and a free one again a second later.
        MonitorGuiHealth health = find(panel, MonitorGuiHealth.class, c -> true);
        // Blocks the event thread for 2 seconds. The readout is then read with its non-digits
        // stripped, so text such as 1234 ms gives 1234, and it must reach at least 900. About 1.5
        // seconds after the thread is free, it must be below 500.
        invokeAndWait(() -> Waiting.pause(2, TimeUnit.SECONDS));
        String[] stalled = new String[1];
        invokeAndWait(() -> stalled[0] = health.getText());
        assertTrue(Integer.parseInt(stalled[0].replaceAll("\\D", "")) >= 900, stalled[0]);
        Thread.sleep(1500);
        assertTrue(Integer.parseInt(health.getText().replaceAll("\\D", "")) < 500, health.getText());

        // Exiting returns to the Welcome screen and resets the program mode to Unknown.
        invokeAndWait(item(EXIT_TO_WELCOME_SCREEN)::doClick);
        assertTrue(main.getCurrentCard() instanceof WelcomePanel);
        assertEquals(ProgramMode.Unknown, builder.get(ProgramModeHolder.class).getMode());
    }

    @Test
    void tabsAndFileMenuFollowTheMode() {
        open(ProgramMode.Editable);
        assertEquals(List.of("Program", "Installation", "Move", "I/O", "Log"), tabs());
        assertTrue(panel.getTabbedPanel().getSelectedComponent() instanceof ProgramTab);
        assertEquals(FULL_MENU, menu());
        // Calibration mode adds a Calibration tab after Installation and selects it, while in the
        // same Editable mode.
        builder.get(CalibrationModeService.class).setMode(CalibrationMode.CALIBRATION_MODE);
        open(ProgramMode.Editable);
        assertEquals(List.of("Program", "Installation", "Calibration", "Move", "I/O", "Log"), tabs());
        assertTrue(panel.getTabbedPanel().getSelectedComponent() instanceof MainCalibration);

        open(ProgramMode.ReadOnly);
        assertEquals(List.of("Run", "Move", "I/O", "Log"), tabs());
        assertTrue(panel.getTabbedPanel().getSelectedComponent() instanceof RunTab);
        assertEquals(List.of(LOAD_PROGRAM, EXIT_TO_WELCOME_SCREEN), menu());

        open(ProgramMode.Calibration);
        assertEquals(List.of("Calibration", "Program", "Installation", "Move", "I/O", "Log"), tabs());
        assertTrue(panel.getTabbedPanel().getSelectedComponent() instanceof MainCalibration);
        // In Calibration mode the File menu is the full menu without New Program.
        assertEquals(FULL_MENU.subList(1, FULL_MENU.size()), menu());
    }

    @Test
    void moveDeniedHidesTheMoveTabInEveryMode() {
        // With the RESTRICTED role the Move tab is gone in each of the three modes.
        builder.get(UserRoleManager.class).setUserRole(UserRoleManager.UserRole.RESTRICTED);
        open(ProgramMode.Editable);
        // Runs an empty task on the event thread, so events queued by the role change and the
        // switch are processed before the tabs are read.
        invokeAndWait(() -> { });
        assertEquals(List.of("Program", "Installation", "I/O", "Log"), tabs());
        open(ProgramMode.ReadOnly);
        assertEquals(List.of("Run", "I/O", "Log"), tabs());
        open(ProgramMode.Calibration);
        assertEquals(List.of("Calibration", "Program", "Installation", "I/O", "Log"), tabs());
    }
}
