// Stand-in for the host platform's maker of dialogs that show one tab per pane.
package gui.tools.dialogs;

import com.ur.swing.dialog.ConfirmationMessage;
import com.ur.swing.dialog.URDialogPanel;

import java.awt.Component;

public interface MultiPaneMessagePanelFactory {

    URDialogPanel createInformationDialog(ConfirmationMessage message, Iterable<Pane> panes);

    URDialogPanel createConfirmationDialog(ConfirmationMessage message, Iterable<Pane> panes);

    interface Pane {
        String getTitle();

        Component getContent();
    }
}
