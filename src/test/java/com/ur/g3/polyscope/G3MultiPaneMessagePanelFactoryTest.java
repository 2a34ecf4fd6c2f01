/*
 * Builds the GUI, takes its multi-pane message panel factory and shows the dialogs it makes,
 * finding buttons by component name and checking the DialogReturnValue each press gives. press()
 * opens the modal dialog on the event thread with invokeLater, and the test thread polls for it to
 * become visible. It then runs the given checks against the open dialog and posts a click to the
 * named button. Each test builds its own GUI from a fresh temporary settings folder.
 */
package com.ur.g3.polyscope;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ur.swing.dialog.ConfirmationMessage;
import com.ur.swing.dialog.DialogReturnValue;
import com.ur.swing.dialog.URDialogPanel;

import gui.main.URGUI;
import gui.tools.URDialogCreator;
import gui.tools.dialogs.MultiPaneMessagePanelFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The bound factory's dialogs, shown as the host shows them. */
public class G3MultiPaneMessagePanelFactoryTest {

    /**
     * The confirmation test expects "Go" on the confirm button and "Stop" on the cancel button.
     */
    private static final ConfirmationMessage MESSAGE = new ConfirmationMessage("Title", "Message", "Go", "Stop");

    private static MultiPaneMessagePanelFactory factory() throws Exception {
        // Each call points g3.settings at a new temporary folder before building, so the two tests
        // share no settings.
        System.setProperty("g3.settings", Files.createTempDirectory("settings").toString());
        // A one-element array carries the factory out of the lambda, which cannot assign a local
        // variable.
        MultiPaneMessagePanelFactory[] factory = new MultiPaneMessagePanelFactory[1];
        SwingUtilities.invokeAndWait(() -> factory[0] = URGUI.build().get(MultiPaneMessagePanelFactory.class));
        return factory[0];
    }

    /**
     * Each pane's content is a label reading its title followed by " text".
     */
    private static MultiPaneMessagePanelFactory.Pane pane(String title) {
        return new MultiPaneMessagePanelFactory.Pane() {
            public String getTitle() {
                return title;
            }

            public Component getContent() {
                return new JLabel(title + " text");
            }
        };
    }

    /** Shows the panel as a modal dialog, presses the named button and returns the dialog's answer. */
    private static DialogReturnValue press(URDialogPanel panel, String button, Runnable check) throws Exception {
        // The future completes with showDialog's answer when the dialog closes; invokeLater is
        // used because a modal dialog blocks its caller until closed, and with invokeAndWait the
        // test thread would wait on it and never click.
        CompletableFuture<DialogReturnValue> result = new CompletableFuture<>();
        SwingUtilities.invokeLater(() -> result.complete(URDialogCreator.showDialog(panel)));
        // The checks run on the test thread while the dialog is still open.
        JDialog dialog = visibleDialog();
        check.run();
        AbstractButton target = (AbstractButton) find(dialog, button);
        // The click is posted to the event thread; get throws a TimeoutException if no answer
        // comes within 10 s.
        SwingUtilities.invokeLater(target::doClick);
        return result.get(10, TimeUnit.SECONDS);
    }

    /** Waits up to 10 s for a dialog to show, and returns it (null if none shows). */
    public static JDialog visibleDialog() throws InterruptedException {
        JDialog dialog = null;
        // 100 tries of 100 ms give about 10 s; if several JDialogs are visible, the last in
        // Window.getWindows() order is taken.
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(100);
            for (Window each : Window.getWindows()) {
                if (each instanceof JDialog && each.isVisible()) {
                    dialog = (JDialog) each;
                }
            }
        }
        return dialog;
    }

    /**
     * Depth-first search of the root's descendants for the first component with that name; the
     * root itself is not checked, and null comes back if none matches.
     */
    static Component find(Container root, String name) {
        for (Component each : root.getComponents()) {
            if (name.equals(each.getName())) {
                return each;
            }
            Component inner = each instanceof Container ? find((Container) each, name) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    @Test
    void confirmationDialogShowsOneTabPerPaneAndAnswersOkOrCancel() throws Exception {
        MultiPaneMessagePanelFactory factory = factory();
        URDialogPanel dialog = factory.createConfirmationDialog(MESSAGE, List.of(pane("First"), pane("Second")));
        assertEquals(DialogReturnValue.OK, press(dialog, "confirm.confirmMessageDialog", () -> {
            // The panel's first component is the tabbed pane holding one tab per pane, in list
            // order.
            JTabbedPane tabs = (JTabbedPane) dialog.getComponent(0);
            assertEquals(2, tabs.getTabCount());
            assertEquals("First", tabs.getTitleAt(0));
            assertEquals("Second", tabs.getTitleAt(1));
            assertEquals("Go", ((AbstractButton) find(dialog, "confirm.confirmMessageDialog")).getText());
            assertEquals("Stop", ((AbstractButton) find(dialog, "cancel.confirmMessageDialog")).getText());
        }));
        // A second dialog from the same factory, with one pane, is cancelled and gives CANCEL.
        URDialogPanel again = factory.createConfirmationDialog(MESSAGE, List.of(pane("Only")));
        assertEquals(DialogReturnValue.CANCEL, press(again, "cancel.confirmMessageDialog", () -> { }));
    }

    @Test
    void informationDialogHasOnlyTheConfirmButton() throws Exception {
        // The information dialog's checks require that no cancel button exists while it is open.
        URDialogPanel dialog = factory().createInformationDialog(MESSAGE, List.of(pane("Info")));
        assertEquals(DialogReturnValue.OK, press(dialog, "confirm.confirmMessageDialog",
                () -> assertNull(find(dialog, "cancel.confirmMessageDialog"))));
    }
}
