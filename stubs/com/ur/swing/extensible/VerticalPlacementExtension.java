// Stand-in for the host platform's placement contribution type.
package com.ur.swing.extensible;

import java.awt.Component;

public interface VerticalPlacementExtension {
    PlacementContribution create();

    class PlacementContribution {
        private final Component component;
        private final int priority;

        public PlacementContribution(Component component, int priority) {
            this.component = component;
            this.priority = priority;
        }

        public Component getComponent() {
            return component;
        }

        public int getPriority() {
            return priority;
        }
    }
}
