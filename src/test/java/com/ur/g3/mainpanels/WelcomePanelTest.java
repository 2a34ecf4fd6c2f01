/*
 * Drives the Welcome screen inside a fully built GUI: its buttons, the menu contribution, role and
 * expert-password locks, and the returns triggered by mode reports. One GUI is built for all
 * tests, with a MenuExtension bound through Multibinder and a temporary folder holding
 * programs/Pick.txt and a settings file. The file is rewritten in the middle of a test. Clicks
 * that open modal dialogs block on the event thread, so answer starts a helper thread first; it
 * finds each new dialog, fills it and presses a button, and the test joins it afterwards. find is
 * a depth-first component search that PolyscopePanelTest also uses.
 */
package com.ur.g3.mainpanels;

import static com.ur.g3.mainpanels.WelcomePanel.*;
import static com.ur.swing.SwingUtil.invokeAndWait;
import static org.junit.jupiter.api.Assertions.*;

import com.google.inject.multibindings.Multibinder;
import com.ur.g3.expert.CalibrationSetting;
import com.ur.g3.expert.ExpertScreen;
import com.ur.injection.Builder;
import com.ur.polyscope.program.ProgramModeHolder;
import com.ur.polyscope.program.ProgramModeHolder.ProgramMode;
import com.ur.polyscope.security.UserRoleManager;
import com.ur.polyscope.settings.SetupPanel;
import com.ur.safety.SafetyOperationalModeService;
import com.ur.safety.threepositionenabling.SafetyOperationalMode;
import com.ur.swing.extensible.Extension;
import com.ur.swing.extensible.MenuExtension;
import com.ur.util.event.EventNotificationService;
import com.ur.view.variables.VariablesServer;

import gui.main.MainPanel;
import gui.main.OnStartup;
import gui.main.URGUI;
import gui.polyscope.DashBoard;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Welcome screen as the start joins it: buttons, locks, returns. */
class WelcomePanelTest {
    /**
     * An answer step with no input that just presses OK.
     */
    private static final String[] OK = {null, "OK"};
    private static File folder;
    private static Builder builder;
    private static MainPanel main;
    private static WelcomePanel welcome;

    /**
     * A no-op action labelled Extra, bound into the Welcome screen so the test can check where
     * contributions are placed.
     */
    @Extension("WelcomeScreen")
    public static class Extra implements MenuExtension {
        public MenuContribution create() {
            AbstractAction action = new AbstractAction("Extra") {
                public void actionPerformed(ActionEvent e) {
                }
            };
            action.putValue("HelpId", "extra");
            return new MenuContribution(action);
        }
    }

    @BeforeAll
    static void start() throws Exception {
        folder = Files.createTempDirectory("welcome").toFile();
        new File(folder, "programs").mkdirs();
        Files.writeString(new File(folder, "programs/Pick.txt").toPath(), "movej");
        settings("password.HARDCODED=expert\n");
        System.setProperty("g3.settings", folder.getPath());
        invokeAndWait(() -> {
            builder = URGUI.build(b -> Multibinder.newSetBinder(b, MenuExtension.class).addBinding().to(Extra.class));
            for (OnStartup each : builder.getExtensions(OnStartup.class)) {
                each.run();
            }
        });
        main = builder.get(MainPanel.class);
        welcome = builder.get(WelcomePanel.class);
    }

    @AfterEach
    void backHome() {
        builder.get(UserRoleManager.class).setUserRole(UserRoleManager.UserRole.MANUAL);
        invokeAndWait(() -> main.switchTo(WelcomePanel.class));
    }

    /**
     * Each call replaces the whole settings file, keeping the identification and dashboard lines
     * and appending content.
     */
    private static void settings(String content) throws Exception {
        Files.writeString(new File(folder, "settings.properties").toPath(), "robot.identification=X1\ndashboard.port=0\n" + content);
    }

    /**
     * Returns the first component of the type that passes the test, searching depth-first in
     * component order, or null when none does.
     */
    static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
        for (Component each : root.getComponents()) {
            if (type.isInstance(each) && test.test(type.cast(each))) {
                return type.cast(each);
            }
            if (each instanceof Container) {
                T found = find((Container) each, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static JButton button(String name) {
        return find(welcome, JButton.class, b -> name.equals(b.getName()));
    }

    /** Answers the next modal dialogs from a helper thread: {text or file, button} each. */
    static Thread answer(List<String> messages, String[]... steps) {
        Thread helper = new Thread(() -> {
            // Dialogs already answered are remembered, so each step waits for a dialog that has
            // not been handled yet, such as the one that follows a refusal.
            List<Window> done = new ArrayList<>();
            for (String[] step : steps) {
                Window dialog = null;
                // Polls up to 100 times, 100 ms apart, for a showing JDialog.
                for (int i = 0; i < 100 && dialog == null; i++) {
                    for (Window each : Window.getWindows()) {
                        if (each instanceof JDialog && each.isShowing() && !done.contains(each)) {
                            dialog = each;
                        }
                    }
                    LockSupport.parkNanos(100_000_000);
                }
                done.add(dialog);
                Window shown = dialog;
                // The dialog's widgets are touched on the event thread, which keeps processing
                // events while the modal dialog is open.
                SwingUtilities.invokeLater(() -> {
                    JOptionPane pane = find(shown, JOptionPane.class, p -> true);
                    // Message texts are collected so tests can assert what each dialog said.
                    if (pane != null && pane.getMessage() instanceof String) {
                        messages.add((String) pane.getMessage());
                    }
                    JPasswordField field = find(shown, JPasswordField.class, f -> true);
                    JFileChooser chooser = find(shown, JFileChooser.class, c -> true);
                    // A password field gets step[0], a file chooser selects programs/step[0]
                    // instead, and either way the button whose text is step[1] is then clicked.
                    if (field != null) {
                        field.setText(step[0]);
                    } else if (chooser != null) {
                        chooser.setSelectedFile(new File(folder, "programs/" + step[0]));
                    }
                    find(shown, AbstractButton.class, b -> step[1].equals(b.getText())).doClick();
                });
            }
        });
        helper.start();
        return helper;
    }

    private static void dragAcrossLogo() {
        // The logo is the label that has a mouse-motion listener; it is dragged with button 1 from
        // x 50 to x 320 at y 20.
        JLabel logo = find(welcome, JLabel.class, l -> l.getMouseMotionListeners().length > 0);
        for (int x : new int[] {50, 320}) {
            logo.dispatchEvent(new MouseEvent(logo, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, x, 20, 0, false));
        }
    }

    @Test
    void buttonsOpenTheirScreensAndTheContributionSitsBetweenSetupAndCalibrate() throws Exception {
        ProgramModeHolder modes = builder.get(ProgramModeHolder.class);
        // The menu is the grandparent of the Setup button, since each button sits in its own
        // wrapper container.
        Container menu = button(SETUP_GUI).getParent().getParent();
        // Wrapper 4 holds the contribution and wrapper 5 is Calibrate's, so the contribution sits
        // directly before Calibrate.
        assertEquals("Extra", ((JButton) ((Container) menu.getComponent(4)).getComponent(0)).getText());
        assertSame(button(CALIBRATE_ROBOT).getParent(), menu.getComponent(5));

        // Program Robot opens the Program screen in Editable mode.
        invokeAndWait(button(PROGRAM_ROBOT)::doClick);
        assertTrue(main.getCurrentCard() instanceof PolyscopePanel);
        assertEquals(ProgramMode.Editable, modes.getMode());

        invokeAndWait(() -> main.switchTo(WelcomePanel.class));
        // The helper starts before the click because Run Robot blocks in a file chooser. It opens
        // Pick.txt, which loads a program named Pick in ReadOnly mode.
        Thread helper = answer(new ArrayList<>(), new String[] {"Pick.txt", "Open"});
        invokeAndWait(button(RUN_ROBOT)::doClick);
        helper.join();
        assertEquals("Pick", DashBoard.getProgram().getName());
        assertEquals(ProgramMode.ReadOnly, modes.getMode());
        assertTrue(main.getCurrentCard() instanceof PolyscopePanel);

        invokeAndWait(() -> main.switchTo(WelcomePanel.class));
        invokeAndWait(button(SETUP_GUI)::doClick);
        assertTrue(main.getCurrentCard() instanceof SetupPanel);

        // Calibrate shows only while calibration is enabled.
        for (boolean enabled : new boolean[] {true, false}) {
            // Calibrate's wrapper is visible only when calibration is enabled, checked each time
            // after returning to Welcome.
            builder.get(CalibrationSetting.class).setCalibrationEnabled(enabled);
            invokeAndWait(() -> main.switchTo(WelcomePanel.class));
            assertEquals(enabled, button(CALIBRATE_ROBOT).getParent().isVisible());
        }
    }

    @Test
    void aRoleChangeReturnsHereClearsTheVariablesAndDeniesWhatTheRoleDoesNotList() throws Exception {
        List<Map<String, String>> shown = new ArrayList<>();
        // Records each variables display event while the role changes.
        EventNotificationService.register(this, VariablesServer.VariablesDisplayEventListener.class, shown::add);
        invokeAndWait(() -> main.switchTo(SetupPanel.class));
        builder.get(UserRoleManager.class).setUserRole(UserRoleManager.UserRole.AUTOMATIC);
        // Flushes the event queue so that the role change's effects have run before the listener
        // is removed.
        invokeAndWait(() -> { });
        EventNotificationService.unregister(this);
        assertSame(welcome, main.getCurrentCard());
        // A role change while on Setup returns to Welcome and sends exactly one variables display
        // event, carrying an empty map.
        assertEquals(List.of(Map.of()), shown);

        List<String> messages = new ArrayList<>();
        Thread helper = answer(messages, OK);
        invokeAndWait(button(PROGRAM_ROBOT)::doClick);
        helper.join();
        // Under AUTOMATIC, Program Robot is refused with a message and the Welcome screen stays.
        assertEquals(List.of("Not allowed for the current user role."), messages);
        assertSame(welcome, main.getCurrentCard());
    }

    @Test
    void theLogoDragAsksTheExpertPasswordAndOpensExpertOnlyWithTheOneSet() throws Exception {
        List<String> messages = new ArrayList<>();
        // None set: even the usual one is refused.
        settings("");
        Thread helper = answer(messages, new String[] {"expert", "OK"}, OK);
        invokeAndWait(WelcomePanelTest::dragAcrossLogo);
        helper.join();
        // The rewritten file is read again at the next drag, so from now on only the configured
        // password is accepted.
        settings("password.HARDCODED=expert\n");
        helper = answer(messages, new String[] {"wrong", "OK"}, OK);
        invokeAndWait(WelcomePanelTest::dragAcrossLogo);
        helper.join();
        assertEquals(List.of("Wrong password.", "Wrong password."), messages);
        assertSame(welcome, main.getCurrentCard());

        // The configured password needs no second dialog and opens the Expert screen.
        helper = answer(messages, new String[] {"expert", "OK"});
        invokeAndWait(WelcomePanelTest::dragAcrossLogo);
        helper.join();
        assertTrue(main.getCurrentCard() instanceof ExpertScreen);
    }

    @Test
    void modeReportsReturnHereUnlessOnTheRunTabDrivenByIOOrCausedByAWelcomeAction() {
        SafetyOperationalModeService safety = builder.get(SafetyOperationalModeService.class);
        Consumer<SafetyOperationalMode> report = mode -> invokeAndWait(() -> safety.setMode(mode));
        builder.get(ProgramModeHolder.class).setMode(ProgramMode.ReadOnly);
        invokeAndWait(() -> main.switchTo(PolyscopePanel.class));
        // With setDrivenBy(false, true), AUTOMATIC and MANUAL reports leave the ReadOnly Program
        // screen in place.
        safety.setDrivenBy(false, true);
        report.accept(SafetyOperationalMode.AUTOMATIC);
        report.accept(SafetyOperationalMode.MANUAL);
        assertTrue(main.getCurrentCard() instanceof PolyscopePanel);
        // With setDrivenBy(true, false), an AUTOMATIC report returns to Welcome.
        safety.setDrivenBy(true, false);
        report.accept(SafetyOperationalMode.AUTOMATIC);
        assertSame(welcome, main.getCurrentCard());

        report.accept(SafetyOperationalMode.MANUAL);
        // The MANUAL report that follows Program Robot does not move away from the Program screen.
        // The next one returns to Welcome and clears the loaded program.
        invokeAndWait(button(PROGRAM_ROBOT)::doClick);
        report.accept(SafetyOperationalMode.MANUAL);
        assertTrue(main.getCurrentCard() instanceof PolyscopePanel);
        report.accept(SafetyOperationalMode.MANUAL);
        assertSame(welcome, main.getCurrentCard());
        assertNull(DashBoard.getProgram());
    }
}
