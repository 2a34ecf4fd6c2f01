// Stand-in for the host platform's modal dialogs: real JDialogs that block the caller until a button closes them.
package gui.tools;

import com.ur.swing.dialog.ConfirmationMessage;
import com.ur.swing.dialog.DialogReturnValue;
import com.ur.swing.dialog.URDialogPanel;
import com.ur.swing.dialog.URDialogType;
import com.ur.util.logging.Log;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.KeyboardFocusManager;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class URDialogCreator {
    private static final AtomicInteger SHOWING = new AtomicInteger();

    public static void showMessageDialog(String message) {
        showDialog("Message", new MessagePanel(message, "OK", null));
    }

    public static DialogReturnValue confirmMessageDialog(ConfirmationMessage message) {
        return showDialog(message.getTitle(), new MessagePanel(message.getMessage(), message.getAction(), message.getCancelAction()));
    }

    public static void popupExceptionDialog(Thread thread, Throwable throwable) {
        Log.error("Exception in thread " + thread.getName(), throwable);
        showDialog("Error", new MessagePanel("Exception in thread " + thread.getName() + ": " + throwable, "OK", null));
    }

    public static DialogReturnValue showDialog(URDialogPanel panel) {
        return showDialog("", panel);
    }

    /** Shows the panel in a modal dialog and returns the value it closed with; may be called from any thread. */
    public static DialogReturnValue showDialog(String title, URDialogPanel panel) {
        if (!SwingUtilities.isEventDispatchThread()) {
            AtomicReference<DialogReturnValue> result = new AtomicReference<>(DialogReturnValue.CANCEL);
            try {
                SwingUtilities.invokeAndWait(() -> result.set(showDialog(title, panel)));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (InvocationTargetException e) {
                throw new IllegalStateException(e.getCause());
            }
            return result.get();
        }
        JDialog dialog = new JDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(), title,
                Dialog.ModalityType.APPLICATION_MODAL);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.getContentPane().add(panel.getPanel());
        dialog.pack();
        dialog.setLocationRelativeTo(dialog.getOwner());
        SHOWING.incrementAndGet();
        try {
            dialog.setVisible(true);
        } finally {
            SHOWING.decrementAndGet();
        }
        return panel.getReturnValue();
    }

    public static boolean isShowingADialog() {
        return SHOWING.get() > 0;
    }

    public static class NoDialogShowing implements BooleanSupplier {
        @Override
        public boolean getAsBoolean() {
            return !isShowingADialog();
        }
    }

    private static class MessagePanel extends URDialogPanel {

        MessagePanel(String message, String confirmText, String cancelText) {
            setLayout(new BorderLayout());
            JLabel label = new JLabel(message);
            label.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
            add(label, BorderLayout.CENTER);
            JPanel buttons = new JPanel();
            buttons.add(button("confirm.confirmMessageDialog", confirmText, DialogReturnValue.OK));
            if (cancelText != null) {
                buttons.add(button("cancel.confirmMessageDialog", cancelText, DialogReturnValue.CANCEL));
            }
            add(buttons, BorderLayout.SOUTH);
        }

        private JButton button(String name, String text, DialogReturnValue value) {
            JButton button = new JButton(text);
            button.setName(name);
            button.addActionListener(e -> setReturnValueAndClose(value));
            return button;
        }

        @Override
        public JPanel getPanel() {
            return this;
        }

        @Override
        public URDialogType getDialogType() {
            return URDialogType.MESSAGE;
        }
    }
}
