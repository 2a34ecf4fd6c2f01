/*
 * Builds dialog panels that show several titled panes as tabs above a button row: one confirm
 * button for information dialogs, confirm plus cancel for confirmation dialogs. Button labels come
 * from the message's action texts, and each button closes the dialog with OK or CANCEL through
 * setReturnValueAndClose. The dialog panel returns itself as the panel for its host.
 */
package com.ur.g3.polyscope;

import com.ur.swing.dialog.ConfirmationMessage;
import com.ur.swing.dialog.DialogReturnValue;
import com.ur.swing.dialog.URDialogPanel;
import com.ur.swing.dialog.URDialogType;

import gui.tools.dialogs.MultiPaneMessagePanelFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class G3MultiPaneMessagePanelFactory implements MultiPaneMessagePanelFactory {

    /**
     * Given to the tabbed pane as its component name; being null, the pane ends up unnamed.
     */
    public static final String CONTENT_TABS = null;

    @Override
    public URDialogPanel createInformationDialog(ConfirmationMessage message, Iterable<Pane> panes) {
        return new MultiPaneMessageDialog(panes, message.getAction());
    }

    @Override
    public URDialogPanel createConfirmationDialog(ConfirmationMessage message, Iterable<Pane> panes) {
        return new MultiPaneMessageDialog(panes, message.getAction(), message.getCancelAction());
    }

    private static class MultiPaneMessageDialog extends URDialogPanel {
        /**
         * Created in initializePanel. addCancelButton adds into it, so the cancel button can only
         * be added after initialization.
         */
        private JPanel buttonPanel;

        MultiPaneMessageDialog(Iterable<Pane> panes, String confirmButtonText) {
            initializePanel(panes, confirmButtonText);
        }

        MultiPaneMessageDialog(Iterable<Pane> panes, String confirmButtonText, String cancelButtonText) {
            initializePanel(panes, confirmButtonText);
            // Added after the confirm button, so in the panel's default flow layout confirm comes
            // first.
            addCancelButton(cancelButtonText);
        }

        @Override
        public JPanel getPanel() {
            return this;
        }

        @Override
        public URDialogType getDialogType() {
            return URDialogType.MULTI_PANE_MESSAGE;
        }

        private void initializePanel(Iterable<Pane> panes, String confirmButtonText) {
            final JTabbedPane tabbedPane = new JTabbedPane();
            tabbedPane.setName(CONTENT_TABS);
            buttonPanel = new JPanel();

            setLayout(new BorderLayout());
            add(tabbedPane, BorderLayout.CENTER);
            add(buttonPanel, BorderLayout.SOUTH);

            // One tab per pane in iteration order. An empty iterable leaves no tabs, but the
            // confirm button is still added.
            for (Pane each : panes) {
                tabbedPane.addTab(each.getTitle(), each.getContent());
            }

            addConfirmationButton(confirmButtonText);
        }

        private void addConfirmationButton(String confirmButtonText) {
            final JButton confirmationButton = new JButton();
            // Fixed names let the confirm and cancel buttons be told apart by component name.
            confirmationButton.setName("confirm.confirmMessageDialog");
            confirmationButton.setText(confirmButtonText);
            confirmationButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    confirmationButtonActionPerformed();
                }
            });
            buttonPanel.add(confirmationButton);
        }

        private void addCancelButton(String cancelButtonText) {
            final JButton cancelButton = new JButton();
            cancelButton.setName("cancel.confirmMessageDialog");
            cancelButton.setText(cancelButtonText);
            cancelButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    cancelButtonActionPerformed();
                }
            });
            buttonPanel.add(cancelButton);
        }

        private void confirmationButtonActionPerformed() {
            // Closes the dialog, reporting OK to whoever shows it; cancel below does the same with
            // CANCEL.
            setReturnValueAndClose(DialogReturnValue.OK);
        }

        private void cancelButtonActionPerformed() {
            setReturnValueAndClose(DialogReturnValue.CANCEL);
        }

    }

}
