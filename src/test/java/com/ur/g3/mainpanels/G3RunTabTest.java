/*
 * Checks the Run tab against a GUI built once for every test. The build adds a contributed label
 * to the tab's status column and sets the program mode to ReadOnly. Settings are rewritten into
 * the shared folder between steps, and programs are empty files loaded into DashBoard. The tests
 * share the status column, the settings file and the ControllerSimulation variables through static
 * state, so each test sets up what it checks.
 */
package com.ur.g3.mainpanels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.AbstractModule;
import com.google.inject.multibindings.Multibinder;
import com.ur.injection.Builder;
import com.ur.polyscope.program.ProgramModeHolder;
import com.ur.swing.SwingUtil;
import com.ur.swing.extensible.Extension;
import com.ur.swing.extensible.VerticalPlacementExtension;
import com.ur.view.hmc.ControllerSimulation;

import gui.main.MainPanel;
import gui.main.URGUI;
import gui.polyscope.DashBoard;
import gui.program.ProgramRootNode;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Run tab as Run Program shows it, fed by DashBoard, the settings and the controller stand-in. */
class G3RunTabTest {
    /**
     * Its parent is the status column that the line helpers read, so the label also serves to
     * locate that column.
     */
    static final JLabel CONTRIBUTED = new JLabel("contributed");
    private static File folder;
    private static G3RunTab runTab;

    /**
     * Adds CONTRIBUTED to the RunScreen vertical placement with the value 5. The first test
     * expects it at index 2, after the name and status lines.
     */
    @Extension("RunScreen")
    static class Contribution implements VerticalPlacementExtension {
        public PlacementContribution create() {
            return new PlacementContribution(CONTRIBUTED, 5);
        }
    }

    @BeforeAll
    static void start() throws Exception {
        // settings.properties is written before g3.settings points at the folder, so the build
        // already finds it.
        folder = Files.createTempDirectory("settings").toFile();
        new File(folder, "programs").mkdirs();
        settings("");
        System.setProperty("g3.settings", folder.getPath());
        SwingUtil.invokeAndWait(() -> {
            Builder builder = URGUI.build(new AbstractModule() {
                @Override
                protected void configure() {
                    Multibinder.newSetBinder(binder(), VerticalPlacementExtension.class).addBinding().to(Contribution.class);
                }
            });
            // ReadOnly mode is set before the switch to the Program screen.
            builder.get(ProgramModeHolder.class).setMode(ProgramModeHolder.ProgramMode.ReadOnly);
            builder.get(MainPanel.class).switchTo(PolyscopePanel.class);
            runTab = builder.get(G3RunTab.class);
        });
    }

    /**
     * Overwrites settings.properties with robot.identification=X1 plus content. An empty content
     * leaves program.auto.start out.
     */
    private static void settings(String content) throws Exception {
        Files.writeString(new File(folder, "settings.properties").toPath(), "robot.identification=X1\n" + content);
    }

    /**
     * Writes an empty programs/<name>.txt, loads it as a program tree and hands it to DashBoard on
     * the Swing thread.
     */
    private static void load(String name) throws Exception {
        File file = new File(folder, "programs/" + name + ".txt");
        Files.writeString(file.toPath(), "");
        ProgramRootNode program = ProgramRootNode.load(file);
        SwingUtil.invokeAndWait(() -> DashBoard.setProgram(program));
    }

    /** Publishes the robot state (the tab refreshes its auto-start line on each) and waits for the Swing thread. */
    private static void publish() {
        ControllerSimulation.change("publish", state -> { });
        // Two waits, so a task queued while the first one runs also completes.
        SwingUtil.invokeAndWait(() -> { });
        SwingUtil.invokeAndWait(() -> { });
    }

    /** The status column: name, status, contributions, auto-start line. */
    private static Container statusColumn() {
        return CONTRIBUTED.getParent();
    }

    /**
     * Returns the text of the label at index in the status column. Throws ClassCastException if
     * that slot holds something other than a label.
     */
    private static String line(int index) {
        return ((JLabel) statusColumn().getComponent(index)).getText();
    }

    /**
     * Depth-first search for the first component of type. A subtree that holds a match is searched
     * twice, once to test for it and once to return it.
     */
    private static <T> T find(Container container, Class<T> type) {
        for (Component each : container.getComponents()) {
            if (type.isInstance(each)) {
                return type.cast(each);
            }
            if (each instanceof Container && find((Container) each, type) != null) {
                return find((Container) each, type);
            }
        }
        return null;
    }

    @Test
    void runProgramShowsNameStatusContributionAutoStartAndSortedVariables() throws Exception {
        settings("program.auto.start=true\n");
        load("PalletizingLoop01");
        // The variables are put in reverse order; the table lists them sorted by name, alpha
        // before zeta.
        ControllerSimulation.variables().put("zeta", "1");
        ControllerSimulation.variables().put("alpha", "2");
        publish();

        assertTrue(runTab.isInG3RunTab());
        // PalletizingLoop01 has 17 characters, so only its first 13, PalletizingLo, are shown,
        // followed by " ...".
        assertTrue(line(0).contains("Program: PalletizingLo ...<"), line(0));
        assertTrue(line(1).contains("Status: Stopped"), line(1));
        assertSame(CONTRIBUTED, statusColumn().getComponent(2));
        assertTrue(CONTRIBUTED.isVisible());
        assertTrue(line(3).contains("Auto-start program: Enabled"), line(3));
        JTable variables = find(runTab, JTable.class);
        assertEquals("alpha", variables.getValueAt(0, 0));
        assertEquals("zeta", variables.getValueAt(1, 0));
    }

    @Test
    void statusFollowsTheProgramStateAndTheAutoStartLineTheSettings() throws Exception {
        load("Pick");
        // A run started from stopped drops what an earlier run left; pause and Play again keep it.
        ControllerSimulation.variables().put("run_time", "9.00");
        SwingUtil.invokeAndWait(DashBoard::play);
        assertTrue(line(1).contains("Status: Running"), line(1));
        publish();
        // Zero rows: the run_time left over from before the run is not listed.
        assertEquals(0, find(runTab, JTable.class).getRowCount());
        SwingUtil.invokeAndWait(DashBoard::pause);
        assertTrue(line(1).contains("Status: Paused"), line(1));
        ControllerSimulation.variables().put("run_time", "1.00");
        SwingUtil.invokeAndWait(DashBoard::play);
        publish();
        // After pause and Play, the new value 1.00 appears in row 0, column 1.
        assertEquals("1.00", find(runTab, JTable.class).getValueAt(0, 1));
        SwingUtil.invokeAndWait(DashBoard::stopProgram);
        assertTrue(line(1).contains("Status: Stopped"), line(1));

        settings("program.auto.start=false\n");
        publish();
        assertTrue(line(3).contains("Auto-start program: Disabled"), line(3));
        // With the key removed, the auto-start line at index 3 is hidden instead of showing
        // Enabled or Disabled.
        settings("");
        publish();
        assertFalse(statusColumn().getComponent(3).isVisible());
    }

    @Test
    void programNamesAreCutPastThirteenCharacters() throws Exception {
        // Exactly13Char has exactly 13 characters, the limit, so it is shown whole with no " ..."
        // mark.
        load("Exactly13Char");
        assertTrue(line(0).contains("Program: Exactly13Char<"), line(0));
        // With no program, nothing follows "Program: " in the name line.
        SwingUtil.invokeAndWait(() -> DashBoard.setProgram(null));
        assertTrue(line(0).contains("Program: <"), line(0));
    }
}
