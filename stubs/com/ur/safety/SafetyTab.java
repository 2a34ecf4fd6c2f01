// Stand-in for the host platform's safety card: the lock button and the limits tabs; the Misc tab
// shows once enabled.
package com.ur.safety;

import com.ur.safety.security.SafetyLock;
import com.ur.swing.CardPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.inject.Inject;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class SafetyTab extends CardPanel {
    private final JTabbedPane tabs = new JTabbedPane();
    private final JPanel misc = new JPanel();

    @Inject
    public SafetyTab(final SafetyLock safetyLock) {
        final JButton lockButton = new JButton(safetyLock.isLocked() ? "Unlock" : "Lock");
        lockButton.addActionListener(e -> {
            if (safetyLock.isLocked()) {
                safetyLock.unlock();
            } else {
                safetyLock.lock();
            }
            lockButton.setText(safetyLock.isLocked() ? "Unlock" : "Lock");
        });
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel("Safety"));
        top.add(lockButton);
        add(top, BorderLayout.NORTH);
        tabs.addTab("General Limits", new JPanel());
        add(tabs, BorderLayout.CENTER);
        misc.setName("Misc");
    }

    public void enableMiscSetupTab(boolean enable) {
        if (enable && tabs.indexOfComponent(misc) < 0) {
            tabs.addTab("Misc", misc);
        } else if (!enable) {
            tabs.remove(misc);
        }
    }

    /** The stand-in card edits no limits, so it never holds errors. */
    public boolean hasErrors() {
        return false;
    }
}
