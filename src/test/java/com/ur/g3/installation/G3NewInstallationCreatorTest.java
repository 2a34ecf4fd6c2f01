/*
 * Checks the New Installation and "New, keep Safety" buttons of the Load/Save card, using the
 * installation tab opened by G3InstallationTabTest and its helpers. Each new installation is saved
 * under the next free default name in programs. The Load/Save node stays selected with its card
 * showing, and the keep-Safety variant carries the current SafetySetup object into the new
 * installation.
 */
package com.ur.g3.installation;

import static com.ur.g3.installation.G3InstallationTabTest.find;
import static com.ur.g3.installation.G3InstallationTabTest.flush;
import static com.ur.g3.installation.G3InstallationTabTest.select;
import static com.ur.g3.installation.G3InstallationTabTest.selected;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ur.injection.Builder;
import com.ur.polyscope.installation.PersistanceMetaData;
import com.ur.safety.SafetySetup;
import com.ur.swing.SwingUtil;

import gui.installation.RobotInstallationLookupService;
import gui.polyscope.setup.LoadSaveInstallationTab;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JTree;

import org.junit.jupiter.api.Test;

class G3NewInstallationCreatorTest {

    @Test
    void newInstallationTakesTheNextFreeDefaultNameAndSelectsTheLoadSaveNodeAndCanKeepTheSafetySetup() throws Exception {
        Builder builder = G3InstallationTabTest.openInstallationTab();
        G3InstallationTab tab = builder.get(G3InstallationTab.class);
        JTree tree = tab.getTree();
        RobotInstallationLookupService lookup = builder.get(RobotInstallationLookupService.class);
        File programs = new File(System.getProperty("g3.settings"), "programs");

        select(tree, "Load/Save");
        // The second press finds default.installation taken, so default_1.installation becomes the
        // current installation.
        press(tab, "New Installation");
        press(tab, "New Installation");
        assertTrue(new File(programs, "default.installation").isFile());
        assertEquals(new File(programs, "default_1.installation"), lookup.getInstallation().getMetaData(PersistanceMetaData.class).file());
        assertEquals("Load/Save", selected(tree));

        // The current installation's SafetySetup, held so it can be compared by identity after the
        // next press.
        SafetySetup safety = lookup.getComponent(SafetySetup.class);
        // With default and default_1 taken, the next name is default_2. The same SafetySetup
        // object carries over, and its class name appears in the saved file.
        press(tab, "New, keep Safety");
        File kept = new File(programs, "default_2.installation");
        assertEquals(kept, lookup.getInstallation().getMetaData(PersistanceMetaData.class).file());
        assertSame(safety, lookup.getComponent(SafetySetup.class));
        assertTrue(Files.readString(kept.toPath()).contains(SafetySetup.class.getName()));
        assertEquals("Load/Save", selected(tree));
        assertTrue(find(tab, LoadSaveInstallationTab.class, Component::isShowing) != null);
    }

    /** A button of the Load/Save card, which runs the bound NewInstallationCreator. */
    private static void press(G3InstallationTab tab, String text) {
        // Looks for the button only inside the showing Load/Save card, then flushes so the work
        // the click queued is done before the caller checks.
        SwingUtil.invokeAndWait(() -> find(find(tab, LoadSaveInstallationTab.class, Component::isShowing),
                AbstractButton.class, b -> text.equals(b.getText())).doClick());
        flush();
    }
}
