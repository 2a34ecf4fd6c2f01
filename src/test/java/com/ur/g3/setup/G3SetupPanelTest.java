/*
 * Builds the GUI into a visible 1024×768 frame, registers one setup panel through SetupSite and
 * then clicks named buttons to walk Welcome, Setup, the registered panels, robot initialization
 * and back. Because the frame is shown, isShowing() reflects what is actually displayed. named()
 * and find() search the component tree depth-first by name and by type.
 */
package com.ur.g3.setup;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ur.g3.mainpanels.WelcomePanel;
import com.ur.injection.Builder;
import com.ur.polyscope.oldinitializerobot.RobotInitializationPanel;
import com.ur.polyscope.settings.SetupPanel;
import com.ur.swing.CardPanel;
import com.ur.swing.SwingUtil;
import com.ur.swing.platform.ActionPanelDefinition;
import com.ur.swing.platform.SetupSite;
import com.ur.view.polyscope.module.SetupContributionsProvider;

import gui.main.MainPanel;
import gui.main.URGUI;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

class G3SetupPanelTest {

    /**
     * A matching component is returned before its children are searched; null if nothing in the
     * tree matches.
     */
    static Component named(Container in, String name) {
        for (Component each : in.getComponents()) {
            Component found = name.equals(each.getName()) ? each : each instanceof Container ? named((Container) each, name) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The named component must be an AbstractButton, and the click runs on the event thread.
     */
    static void click(Container in, String name) {
        SwingUtil.invokeAndWait(() -> ((AbstractButton) named(in, name)).doClick());
    }

    @Test
    void setupScreenShowsTheUntitledPanelAButtonPerRegisteredPanelOpensInitializationAndGoesBack() throws Exception {
        File folder = Files.createTempDirectory("settings").toFile();
        new File(folder, "programs").mkdirs();
        System.setProperty("g3.settings", folder.getPath());
        MainPanel[] main = new MainPanel[1];
        CardPanel network = new CardPanel();
        // A second panel, registered only after the setup screen is shown.
        CardPanel later = new CardPanel() {
        };
        SwingUtil.invokeAndWait(() -> {
            Builder builder = URGUI.build();
            main[0] = builder.get(MainPanel.class);
            // The frame is made visible because a Swing component counts as showing only when it
            // and all its ancestors are displayed.
            JFrame frame = new JFrame();
            frame.add(main[0]);
            frame.setSize(1024, 768);
            frame.setVisible(true);
            // Network is registered before the setup screen is entered, under the button name
            // "network.setting".
            builder.get(SetupSite.class).addActionForPanel(new ActionPanelDefinition("Network", "network.setting", network));
            main[0].switchTo(WelcomePanel.class);
        });
        click(main[0], WelcomePanel.SETUP_GUI);
        assertTrue(main[0].getCurrentCard() instanceof SetupPanel);
        assertTrue(named(main[0], G3SetupPanel.INITIALIZE_ROBOT).isShowing());
        assertTrue(named(main[0], G3SetupPanel.BACK_BUTTON).isShowing());
        // The default contribution panel shows until a panel button is pressed.
        assertTrue(find(main[0], SetupContributionsProvider.DefaultPanel.class).isShowing());

        click(main[0], "network.setting");
        assertTrue(network.isShowing());

        // A panel registered after the screen was entered gets its button at once.
        SwingUtil.invokeAndWait(() -> ((SetupSite) find(main[0], G3SetupPanel.class))
                .addActionForPanel(new ActionPanelDefinition("Later", "later.setting", later)));
        click(main[0], "later.setting");
        // Only the chosen panel shows; choosing Later hides Network.
        assertTrue(later.isShowing() && !network.isShowing());

        click(main[0], G3SetupPanel.INITIALIZE_ROBOT);
        assertTrue(main[0].getCurrentCard() instanceof RobotInitializationPanel);
        // Going back from initialization returns to the setup screen, and the setup back button
        // leads to a card of exactly the WelcomePanel class.
        SwingUtil.invokeAndWait(main[0]::navigateBack);
        assertTrue(main[0].getCurrentCard() instanceof SetupPanel);
        click(main[0], G3SetupPanel.BACK_BUTTON);
        assertSame(WelcomePanel.class, main[0].getCurrentCard().getClass());
    }

    /**
     * Same search as named(), but matching by type.
     */
    private static Component find(Container in, Class<?> type) {
        for (Component each : in.getComponents()) {
            Component found = type.isInstance(each) ? each : each instanceof Container ? find((Container) each, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
