// Stand-in for the host platform's privilege lock on actions: denied, locked (asks the password) or allowed.
package com.ur.polyscope.security;

import com.ur.swing.InterceptableAction;

import javax.inject.Inject;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

public class LockActionCreator {
    private final Privileges privileges;
    private final PasswordManager passwordManager;

    @Inject
    public LockActionCreator(Privileges privileges, PasswordManager passwordManager) {
        this.privileges = privileges;
        this.passwordManager = passwordManager;
    }

    /** Puts the privilege check in front of the action and returns the same action. */
    public InterceptableAction lockWithPrivilege(InterceptableAction action, final LockablePrivilege privilege) {
        action.addInterceptor(() -> mayProceed(privilege));
        return action;
    }

    boolean mayProceed(LockablePrivilege privilege) {
        privileges.refreshLevels();
        switch (privilege.getLevel()) {
            case DENIED:
                showMessage("Not allowed for the current user role.");
                return false;
            case LOCKED:
                String entered = askPassword(privilege.getLock());
                if (entered == null) {
                    return false;
                }
                if (!passwordManager.enterPassword(privilege.getLock(), entered)) {
                    showMessage("Wrong password.");
                    return false;
                }
                privileges.refreshLevels();
                return true;
            default:
                return true;
        }
    }

    /** Returns the entered password, or null when cancelled. */
    protected String askPassword(PasswordManager.Lock lock) {
        JPasswordField field = new JPasswordField(12);
        int answer = JOptionPane.showConfirmDialog(null, field, "Enter password", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE);
        return answer == JOptionPane.OK_OPTION ? new String(field.getPassword()) : null;
    }

    protected void showMessage(String text) {
        JOptionPane.showMessageDialog(null, text);
    }
}
