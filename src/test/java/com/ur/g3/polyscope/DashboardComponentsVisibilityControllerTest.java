/*
 * Checks that the footer shows, hides or greys out the simulation switch, the play/stop button and
 * the speed slider according to the program mode, the selected tab, teach mode, a running program
 * and whether any program is loaded. One GUI is built once from a temporary settings folder, and
 * every test shares it, so the mode, tab and program carry over from test to test. show() drives
 * the mode and tab changes on the Swing thread and waits for queued work to finish. controls()
 * then reduces the footer to a three-letter code that each assertion compares.
 */
package com.ur.g3.polyscope;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ur.g3.installation.G3InstallationTab;
import com.ur.g3.mainpanels.PolyscopePanel;
import com.ur.g3.mainpanels.WelcomePanel;
import com.ur.injection.Builder;
import com.ur.lang.react.Consumer;
import com.ur.lang.react.Recipe;
import com.ur.monitor.model.RobotMode;
import com.ur.polyscope.installation.InstallationComponentLookup;
import com.ur.g3.impl.LogTabDummy;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.polyscope.oldio.IOTab;
import com.ur.polyscope.program.ProgramModeHolder;
import com.ur.polyscope.program.ProgramModeHolder.ProgramMode;
import com.ur.program.control.ProgramControlsPanel;
import com.ur.program.control.SimulationModeSwitch;
import com.ur.swing.CardPanel;
import com.ur.swing.SwingUtil;
import com.ur.view.constants.runtime.ControlMode;

import gui.main.MainPanel;
import gui.main.URGUI;
import gui.polyscope.DashBoard;
import gui.polyscope.ProgramTab;
import gui.polyscope.RunTab;
import gui.program.ProgramRootNode;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The footer shows the switch, play/stop and the slider as the mode, the tab and the control mode ask. */
class DashboardComponentsVisibilityControllerTest {
    /**
     * Built once in start(); the selected tab, mode and current program stay as the last test left
     * them.
     */
    private static Builder builder;
    private static DashBoardPanel footer;

    @BeforeAll
    static void start() throws Exception {
        // A temporary settings folder with a programs subfolder and a robot identification, set as
        // g3.settings before the GUI is built; the first test later resolves its program file
        // through the same property.
        File folder = Files.createTempDirectory("settings").toFile();
        new File(folder, "programs").mkdirs();
        Files.writeString(new File(folder, "settings.properties").toPath(), "robot.identification=X1\n");
        System.setProperty("g3.settings", folder.getPath());
        // The build runs on the event thread, and the lambda stores the static field, so builder
        // is set when invokeAndWait returns.
        SwingUtil.invokeAndWait(() -> builder = URGUI.build());
        footer = builder.get(DashBoardPanel.class);
    }

    /** Enters the Program screen in the mode, then selects the tabs in turn. */
    private static void show(ProgramMode mode, Class<? extends CardPanel>... tabs) {
        // The mode is set before the Program screen is entered, and the tabs are then selected in
        // order, so the last one given stays selected; with no tabs, the tab left from the
        // previous call stays selected.
        SwingUtil.invokeAndWait(() -> {
            builder.get(ProgramModeHolder.class).setMode(mode);
            builder.get(MainPanel.class).switchTo(PolyscopePanel.class);
            for (Class<? extends CardPanel> each : tabs) {
                builder.get(PolyscopePanel.class).getTabbedPanel().switchTo(each);
            }
        });
        // An empty task queued after the changes runs only once every event they queued before it
        // has run, so controls() reads the settled footer.
        SwingUtil.invokeAndWait(() -> { });
    }

    /** "S" switch, "P" play/stop, "V" slider shown, "-" for each one hidden. */
    private static String controls() {
        // Component 0 of the program controls panel is read as the play/stop button.
        Component play = builder.get(ProgramControlsPanel.class).getComponent(0);
        // For example, "Sp-" means the switch is present, play/stop is visible but disabled, and
        // the slider is hidden.
        return (footer.getLeftSideComponent() instanceof SimulationModeSwitch ? "S" : "-")
                + (play.isVisible() ? (play.isEnabled() ? "P" : "p") : "-")
                + (builder.get(G3SpeedPanel.class).isShowing(G3SpeedPanel.SpeedSliderType.NORMAL) ? "V" : "-");
    }

    @Test
    void editableModeFollowsTheTabAndTeachModeWithoutAProgramRunning() throws Exception {
        // An empty program file in the temporary programs folder, loaded and made the current
        // program on the event thread.
        File file = new File(System.getProperty("g3.settings"), "programs/Pick.txt");
        Files.writeString(file.toPath(), "");
        ProgramRootNode program = ProgramRootNode.load(file);
        SwingUtil.invokeAndWait(() -> DashBoard.setProgram(program));

        // In Editable mode the I/O tab shows only the switch, the Installation tab shows nothing,
        // and the Program tab shows all three.
        show(ProgramMode.Editable, IOTab.class);
        assertEquals("S--", controls());
        show(ProgramMode.Editable, G3InstallationTab.class);
        assertEquals("---", controls());
        show(ProgramMode.Editable, ProgramTab.class);
        assertEquals("SPV", controls());

        // Teach mode with no program running disables play/stop and hides the slider; ending it
        // restores all three, each time after an empty task lets the GUI react.
        new ControllerInterface().runScript("teach_mode()");
        SwingUtil.invokeAndWait(() -> { });
        assertEquals("Sp-", controls());
        new ControllerInterface().runScript("end_teach_mode()");
        SwingUtil.invokeAndWait(() -> { });
        assertEquals("SPV", controls());

        // A program running in teach mode keeps play/stop and the slider.
        SwingUtil.invokeAndWait(DashBoard::play);
        new ControllerInterface().runScript("teach_mode()");
        SwingUtil.invokeAndWait(() -> { });
        assertEquals("SPV", controls());
        new ControllerInterface().runScript("end_teach_mode()");
        // Teach mode is ended and the program stopped so that the loop below starts from a stopped
        // program.
        SwingUtil.invokeAndWait(DashBoard::stopProgram);

        // Re-entering the Program screen, its tab still selected, without and then with a program.
        for (ProgramRootNode each : new ProgramRootNode[] {null, program}) {
            SwingUtil.invokeAndWait(() -> builder.get(MainPanel.class).switchTo(WelcomePanel.class));
            SwingUtil.invokeAndWait(() -> DashBoard.setProgram(each));
            show(ProgramMode.Editable);
            assertEquals(each == null ? "---" : "SPV", controls());
        }
    }

    @Test
    void readOnlyModeAndAMissingProgram() {
        // Without a program, even the Editable Program tab shows none of the three.
        SwingUtil.invokeAndWait(() -> DashBoard.setProgram(null));
        show(ProgramMode.Editable, IOTab.class, ProgramTab.class);
        assertEquals("---", controls());

        // In ReadOnly mode the switch never shows: I/O gives nothing, the log tab gives only
        // play/stop, and the Run tab gives play/stop and the slider.
        show(ProgramMode.ReadOnly, IOTab.class);
        assertEquals("---", controls());
        show(ProgramMode.ReadOnly, LogTabDummy.class);
        assertEquals("-P-", controls());
        show(ProgramMode.ReadOnly, RunTab.class);
        assertEquals("-PV", controls());
        assertFalse(footer.getLeftSideComponent() instanceof SimulationModeSwitch);
        assertTrue(builder.get(PolyscopePanel.class).getTabbedPanel().getSelectedComponent() instanceof RunTab);
    }

    @Test
    void aControllerSeededWithTheRunTabReplaysItOnAControlModeChangeInReadOnlyMode() {
        // The I/O tab is selected first, so the "---" state differs from what the Run tab would
        // give.
        show(ProgramMode.ReadOnly, IOTab.class);
        assertEquals("---", controls());
        // The Recipe hands each robot-mode consumer to modes::add, so the test can push a mode
        // into the new controller itself.
        List<Consumer<RobotMode>> modes = new ArrayList<>();
        // The extra controller is seeded with the Run tab while the I/O tab is actually selected.
        SwingUtil.invokeAndWait(() -> new DashboardComponentsVisibilityController(new Recipe<RobotMode>(modes::add),
                builder.get(ProgramControlsPanel.class), builder.get(G3SpeedPanel.class), builder.get(ProgramModeHolder.class),
                footer, builder.get(InstallationComponentLookup.class), RunTab.class));
        // A POSITION control mode makes the new controller apply the Run tab's read-only rules,
        // giving "-PV" although I/O is still the selected tab.
        SwingUtil.invokeAndWait(() -> modes.get(0).accept(new RobotMode(ControlMode.POSITION, false)));
        SwingUtil.invokeAndWait(() -> { });
        assertEquals("-PV", controls());
    }
}
