// Stand-in for the host platform's robot initialization screen: it holds the footers contributed for
// "InitializeRobot", forwards setFlipManager, enter and exit to them, and returns with Exit.
package com.ur.polyscope.oldinitializerobot;

import com.ur.swing.CardPanel;
import com.ur.swing.FlipManager;
import com.ur.swing.card.SetFlipManager;
import com.ur.swing.extensible.FooterExtension;
import com.ur.view.gui.ExtensionPointUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

@Singleton
public class RobotInitializationPanel extends CardPanel {
    private final List<JComponent> footers = new ArrayList<>();

    @Inject
    public RobotInitializationPanel(Set<FooterExtension> extensions) {
        add(new JLabel("Initialize Robot"), BorderLayout.NORTH);
        JPanel center = new JPanel();
        center.setLayout(new BoxLayout(center, BoxLayout.PAGE_AXIS));
        for (FooterExtension each : ExtensionPointUtil.reduce("InitializeRobot", extensions)) {
            JComponent footer = each.createFooter();
            footers.add(footer);
            center.add(footer);
        }
        add(center, BorderLayout.CENTER);
        JButton exit = new JButton("Exit");
        exit.addActionListener(e -> navigateBack());
        JPanel bottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        bottom.add(exit);
        add(bottom, BorderLayout.SOUTH);
    }

    @Override
    public void setFlipManager(FlipManager flipManager) {
        super.setFlipManager(flipManager);
        for (JComponent each : footers) {
            if (each instanceof SetFlipManager) {
                ((SetFlipManager) each).setFlipManager(flipManager);
            }
        }
    }

    @Override
    public void enter(Object arg) {
        for (JComponent each : footers) {
            if (each instanceof CardPanel) {
                ((CardPanel) each).enter(arg);
            }
        }
    }

    @Override
    public Object exit() {
        for (JComponent each : footers) {
            if (each instanceof CardPanel) {
                ((CardPanel) each).exit();
            }
        }
        return null;
    }
}
