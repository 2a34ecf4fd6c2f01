// Stand-in for the host platform's placeholder area beside a tree, where the selected node's card goes.
package gui.tree;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class SidePlaceholders extends JPanel {
    public SidePlaceholders() {
        super(new BorderLayout());
    }
}
