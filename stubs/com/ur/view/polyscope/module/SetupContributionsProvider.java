// Stand-in for the host platform's register of setting panel definitions; the view gets them once,
// an untitled default first, and each one registered later at once.
package com.ur.view.polyscope.module;

import com.ur.swing.CardPanel;
import com.ur.swing.platform.ActionPanelDefinition;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Singleton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

@Singleton
public class SetupContributionsProvider {
    private final List<ActionPanelDefinition> definitions = new ArrayList<>();
    private SetupView view;

    public SetupContributionsProvider() {
        definitions.add(new ActionPanelDefinition(null, null, new DefaultPanel()));
    }

    public synchronized void registerPanelDefinition(ActionPanelDefinition definition) {
        definitions.add(definition);
        if (view != null) {
            view.addPanelToView(definition);
        }
    }

    public synchronized void registerPanelsOnce(SetupView setupView) {
        if (view == null) {
            view = setupView;
            for (ActionPanelDefinition each : definitions) {
                view.addPanelToView(each);
            }
        }
    }

    /** Shown on entering the Setup screen. */
    public static class DefaultPanel extends CardPanel {
        public DefaultPanel() {
            add(new JLabel("Select a setting on the left.", SwingConstants.CENTER), BorderLayout.CENTER);
        }
    }
}
