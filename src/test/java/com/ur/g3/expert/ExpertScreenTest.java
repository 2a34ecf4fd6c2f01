/*
 * Drives the Expert screen through the built GUI. Each test writes a temporary settings folder
 * with a calibration summary and an expert password, builds the GUI on the Swing thread and shows
 * the Welcome screen. Getting to the Expert screen takes a horizontal drag across the Welcome logo
 * and then the password "expert" in the dialog that follows. A VetoListener records veto and
 * cancel events in order, so the tests can check when the screen raises and lifts its veto. The
 * helpers walk component trees recursively by type and find buttons by text or name.
 */
package com.ur.g3.expert;

import static com.ur.g3.polyscope.G3MultiPaneMessagePanelFactoryTest.visibleDialog;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.AbstractModule;
import com.google.inject.multibindings.Multibinder;
import com.ur.g3.mainpanels.PolyscopePanel;
import com.ur.g3.mainpanels.WelcomePanel;
import com.ur.injection.Builder;
import com.ur.polyscope.program.ProgramModeHolder;
import com.ur.polyscope.viewfacade.monitor.veto.VetoListener;
import com.ur.swing.SwingUtil;
import com.ur.swing.extensible.Extension;
import com.ur.swing.extensible.MenuExtension;
import com.ur.util.event.EventNotificationService;
import com.ur.view.action.ShowExpertScreenAction;

import gui.main.G3OnScreenFileEditor;
import gui.main.MainPanel;
import gui.main.SelectFileContext;
import gui.main.URGUI;
import gui.polyscope.CalibrationModeService;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The Expert screen reached from the Welcome screen's logo, its menu and the calibration switches. */
class ExpertScreenTest {

    /**
     * Menu contribution bound only by the third test. Its button is expected to land just above
     * the Return button.
     */
    @Extension("ExpertScreen")
    public static class Contributed implements MenuExtension {
        public MenuContribution create() {
            return new MenuContribution(new AbstractAction("Contributed") {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                }
            });
        }
    }

    private Builder builder;
    private MainPanel main;

    /**
     * Points g3.settings at a fresh temporary folder before building, so each test reads its own
     * calibration summary, robot identification and expert password. The GUI is then built with
     * any extra Guice modules and switched to the Welcome screen, all on the Swing thread.
     */
    private void start(com.google.inject.Module... plugins) throws Exception {
        Path folder = Files.createTempDirectory("settings");
        Files.createDirectories(folder.resolve("urcontrol"));
        Files.writeString(folder.resolve("urcontrol/robot_calibration_summary.txt"), "J0 calibrated\n");
        // password.HARDCODED=expert is the password that openExpertScreenBehindThePassword types
        // into the dialog.
        Files.writeString(folder.resolve("settings.properties"), "robot.identification=X1\npassword.HARDCODED=expert\n");
        System.setProperty("g3.settings", folder.toString());
        SwingUtil.invokeAndWait(() -> {
            builder = URGUI.build(plugins);
            main = builder.get(MainPanel.class);
            main.switchTo(WelcomePanel.class);
        });
    }

    /**
     * Depth-first walk that appends every component of the given type below root to found, in
     * getComponents order, and returns found. The root itself is not checked. That order is what
     * the menu test relies on when it compares button positions.
     */
    private static <T extends Component> List<T> all(Container root, Class<T> type, List<T> found) {
        for (Component each : root.getComponents()) {
            if (type.isInstance(each)) {
                found.add(type.cast(each));
            }
            if (each instanceof Container) {
                all((Container) each, type, found);
            }
        }
        return found;
    }

    /**
     * Returns the first button whose text or name equals text, in the order all gives. Throws
     * NoSuchElementException when no button matches. Matching names lets tests find buttons by the
     * ExpertScreen and WelcomePanel constants.
     */
    private static AbstractButton button(Container root, String text) {
        return all(root, AbstractButton.class, new ArrayList<>()).stream()
                .filter(b -> text.equals(b.getText()) || text.equals(b.getName())).findFirst().orElseThrow();
    }

    /**
     * Clicks on the Swing thread and waits, so the button's listeners have run before the caller's
     * next assertion.
     */
    private void click(Container root, String text) throws Exception {
        SwingUtil.invokeAndWait(() -> button(root, text).doClick());
    }

    /**
     * Takes the logo to be the first label with a mouse-motion listener. It drags across the logo,
     * fills in and confirms the password dialog, and returns the card shown afterwards.
     */
    private ExpertScreen openExpertScreenBehindThePassword() throws Exception {
        WelcomePanel welcome = builder.get(WelcomePanel.class);
        JLabel logo = all(welcome, JLabel.class, new ArrayList<>()).stream()
                .filter(l -> l.getMouseMotionListeners().length > 0).findFirst().orElseThrow();
        // Posted without waiting, because the drag brings up the password dialog and the test
        // thread must stay free to find it and answer it.
        SwingUtilities.invokeLater(() -> {
            for (int x : new int[] {20, 320}) {
                // Two drag events with button 1 held, at x 20 and then x 320 on the same row: a
                // 300-pixel sweep.
                logo.dispatchEvent(new MouseEvent(logo, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK, x, 10, 1, false));
            }
        });
        JDialog asked = visibleDialog();
        SwingUtil.invokeAndWait(() -> {
            all(asked, JPasswordField.class, new ArrayList<>()).get(0).setText("expert");
            button(asked, "OK").doClick();
        });
        // An empty task run after the OK click waits for whatever that click queued, so the
        // current card is the Expert screen by the time it is read.
        SwingUtil.invokeAndWait(() -> { });
        return (ExpertScreen) main.getCurrentCard();
    }

    /**
     * Registers a listener owned by this test and returns the list it fills with "veto" or
     * "cancel" in arrival order. clearState events are not recorded.
     */
    private List<String> vetoes() {
        List<String> vetoes = new ArrayList<>();
        EventNotificationService.register(this, VetoListener.class, new VetoListener() {
            public void veto(Class<?> key, VetoType type) {
                vetoes.add("veto");
            }

            public void cancelVeto(Class<?> key, VetoType type) {
                vetoes.add("cancel");
            }

            public void clearState(VetoType type) {
            }
        });
        return vetoes;
    }

    @Test
    void expertPasswordShowsSystemInformationAndTheMenuLeadsOnAndBack() throws Exception {
        start();
        List<String> vetoes = vetoes();
        ExpertScreen expert = openExpertScreenBehindThePassword();
        JTextArea info = all(expert, JTextArea.class, new ArrayList<>()).get(0);
        String text = info.getText();
        assertTrue(text.contains("J0 calibrated"), text);
        assertTrue(text.contains("Runtime Java Version = " + System.getProperty("java.version")), text);
        assertTrue(text.contains("Java 3D version = 1.5"), text);
        // (?s) lets .* match across line breaks. The text must contain a line that starts
        // "Renderer = " followed by a non-space character, and later a heap size such as "Java
        // Heap size = 123.4MB".
        assertTrue(text.matches("(?s).*\nRenderer = \\S.*Java Heap size = [0-9.]+MB.*"), text);
        SwingUtil.invokeAndWait(() -> {
            info.setText("");
            // The area is emptied and then clicked, which checks that a click fills the
            // information in again.
            info.dispatchEvent(new MouseEvent(info, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
        });
        assertTrue(info.getText().contains("Java Heap size"));

        // Edit File opens the on-screen editor in the Configuration context. navigateBack then
        // returns to the same Expert screen instance.
        click(expert, "Edit File");
        G3OnScreenFileEditor editor = (G3OnScreenFileEditor) main.getCurrentCard();
        assertTrue(all(editor, JLabel.class, new ArrayList<>()).stream().anyMatch(l -> l.getText().contains(SelectFileContext.Configuration.toString())));
        SwingUtil.invokeAndWait(main::navigateBack);
        assertEquals(expert, main.getCurrentCard());

        // The Return button is found by its name, the RETURN_BUTTON constant.
        click(expert, ExpertScreen.RETURN_BUTTON);
        assertTrue(main.getCurrentCard() instanceof WelcomePanel);
        // vetoed on each entry (first and back from the editor), lifted on return
        assertEquals(List.of("veto", "veto", "cancel"), vetoes);
    }

    @Test
    void calibrationToggleSwitchesCalibrationOnAndOff() throws Exception {
        start();
        List<String> vetoes = vetoes();
        ExpertScreen expert = openExpertScreenBehindThePassword();
        CalibrationSetting setting = builder.get(CalibrationSetting.class);
        ProgramModeHolder modes = builder.get(ProgramModeHolder.class);

        // The first press turns calibration on, sets the Calibration program mode and moves to the
        // Program screen, which lifts the veto.
        click(expert, ExpertScreen.KINEMATICS_CALIBRATION_BUTTON);
        assertTrue(setting.isCalibrationEnabled());
        assertEquals(ProgramModeHolder.ProgramMode.Calibration, modes.getMode());
        assertTrue(main.getCurrentCard() instanceof PolyscopePanel);
        assertEquals(List.of("veto", "cancel"), vetoes);
        SwingUtil.invokeAndWait(() -> main.switchTo(WelcomePanel.class));
        // getParent().isVisible() checks the container around the CALIBRATE_ROBOT button. It is
        // visible while calibration is on and hidden again after the second press.
        assertTrue(button(builder.get(WelcomePanel.class), WelcomePanel.CALIBRATE_ROBOT).getParent().isVisible());

        // The Expert screen is entered again with the Welcome screen stacked beneath it. The
        // second press then turns calibration off, resets the mode to Unknown and returns to
        // Welcome.
        SwingUtil.invokeAndWait(() -> main.stackCurrentCardAndSwitchTo(ExpertScreen.class));
        click(expert, ExpertScreen.KINEMATICS_CALIBRATION_BUTTON);
        assertFalse(setting.isCalibrationEnabled());
        assertEquals(ProgramModeHolder.ProgramMode.Unknown, modes.getMode());
        assertTrue(main.getCurrentCard() instanceof WelcomePanel);
        assertFalse(button(builder.get(WelcomePanel.class), WelcomePanel.CALIBRATE_ROBOT).getParent().isVisible());
    }

    @Test
    void contributedMenuButtonSitsJustAboveReturnAndTheBoundActionOpensCalibration() throws Exception {
        start(new AbstractModule() {
            protected void configure() {
                Multibinder.newSetBinder(binder(), MenuExtension.class).addBinding().to(Contributed.class);
            }
        });
        // Buttons are listed in tree order. So Contributed must be second to last, with the button
        // named RETURN_BUTTON right after it and last.
        List<AbstractButton> menu = all(builder.get(ExpertScreen.class), AbstractButton.class, new ArrayList<>());
        int contributed = menu.indexOf(button(builder.get(ExpertScreen.class), "Contributed"));
        assertEquals(ExpertScreen.RETURN_BUTTON, menu.get(contributed + 1).getName());
        assertEquals(menu.size() - 2, contributed);

        // The action runs with SELECTED_KEY true, a null event and the main panel as its flip
        // manager. It is expected to set calibration mode and Editable program mode and to show
        // the Program screen, with no password step on this path.
        ShowExpertScreenAction action = builder.get(ShowExpertScreenAction.class);
        SwingUtil.invokeAndWait(() -> {
            action.setFlipManager(main);
            action.putValue(Action.SELECTED_KEY, true);
            action.actionPerformed(null);
        });
        assertEquals(CalibrationModeService.CalibrationMode.CALIBRATION_MODE, builder.get(CalibrationModeService.class).getMode());
        assertEquals(ProgramModeHolder.ProgramMode.Editable, builder.get(ProgramModeHolder.class).getMode());
        assertTrue(main.getCurrentCard() instanceof PolyscopePanel);
    }
}
