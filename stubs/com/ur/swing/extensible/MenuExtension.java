// Stand-in for the host platform's menu contribution type.
package com.ur.swing.extensible;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;

public interface MenuExtension {
    MenuContribution create();

    class MenuContribution {
        public final Action contribution;

        public MenuContribution(Action contribution) {
            this.contribution = contribution;
        }

        public JComponent createComponent(Action action) {
            return new JButton(action);
        }
    }
}
