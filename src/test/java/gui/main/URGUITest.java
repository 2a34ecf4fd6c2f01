/*
 * Starts the GUI two ways against a temporary settings folder. One test runs main() and polls the
 * open frames until one holds the MainPanel. The other builds the GUI and runs each OnStartup
 * extension itself, on the event thread, to check that a program named in the settings is opened.
 */
package gui.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ur.g3.mainpanels.PolyscopePanel;
import com.ur.g3.mainpanels.WelcomePanel;
import com.ur.injection.Builder;
import com.ur.lang.persist.WriteableModuleSettings;
import com.ur.polyscope.program.ProgramModeHolder;
import com.ur.swing.SwingUtil;
import com.ur.view.serialnumber.G3SerialNumberScreen;

import gui.polyscope.DashBoard;
import gui.polyscope.RunTab;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

/** The start as the README runs it: splash, ServiceBinderImpl bound and loaded, main window, startups. */
class URGUITest {

    /**
     * Creates a temporary settings folder with a programs subfolder and the given settings text,
     * and points g3.settings at it; the folder is returned so callers can add program files.
     */
    private static File settings(String content) throws Exception {
        File folder = Files.createTempDirectory("settings").toFile();
        new File(folder, "programs").mkdirs();
        Files.writeString(new File(folder, "settings.properties").toPath(), content);
        System.setProperty("g3.settings", folder.getPath());
        return folder;
    }

    @Test
    void mainShowsWelcomeUnderTheSerialNumberScreenAndStoresTheSplashTime() throws Exception {
        // dashboard.port=0: for a Java ServerSocket, port 0 means any free port.
        settings("dashboard.port=0\n");
        URGUI.main(new String[0]);
        MainPanel main = null;
        // Polls every 200 ms for up to 20 s for a visible JFrame whose content pane's first
        // component is a MainPanel.
        long deadline = System.currentTimeMillis() + 20000;
        while (main == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(200);
            for (Frame each : Frame.getFrames()) {
                if (each.isVisible() && each instanceof JFrame && ((JFrame) each).getContentPane().getComponent(0) instanceof MainPanel) {
                    main = (MainPanel) ((JFrame) each).getContentPane().getComponent(0);
                }
            }
        }
        // The -1 default marks a missing splashScreenTimer, so a value of 0 or more shows that the
        // splash time was stored.
        assertTrue(new WriteableModuleSettings("splash.properties").properties().getLong("splashScreenTimer", -1) >= 0);
        // The serial number screen is on top, and going back reveals the Welcome screen under it.
        assertTrue(main.getCurrentCard() instanceof G3SerialNumberScreen);
        SwingUtil.invokeAndWait(main::navigateBack);
        assertTrue(main.getCurrentCard() instanceof WelcomePanel);
    }

    @Test
    void loadProgramOnStartupOpensTheProgramReadOnlyOnTheRunTab() throws Exception {
        // program.load.on.startup names Pick.txt, which is written as an empty file into the
        // programs folder.
        File folder = settings("robot.identification=X1\nprogram.load.on.startup=Pick.txt\n");
        Files.writeString(new File(folder, "programs/Pick.txt").toPath(), "");
        Builder[] builder = new Builder[1];
        SwingUtil.invokeAndWait(() -> {
            builder[0] = URGUI.build();
            for (OnStartup each : builder[0].getExtensions(OnStartup.class)) {
                each.run();
            }
        });
        assertTrue(builder[0].get(MainPanel.class).getCurrentCard() instanceof PolyscopePanel);
        assertEquals(ProgramModeHolder.ProgramMode.ReadOnly, builder[0].get(ProgramModeHolder.class).getMode());
        // The program name carries no file extension: Pick.txt gives "Pick".
        assertEquals("Pick", DashBoard.getProgram().getName());
        assertTrue(builder[0].get(PolyscopePanel.class).getTabbedPanel().getSelectedComponent() instanceof RunTab);
    }
}
