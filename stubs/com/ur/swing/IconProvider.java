// Stand-in for the host platform's provider of a tree node's icon.
package com.ur.swing;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

public interface IconProvider {
    Icon getIcon(DefaultMutableTreeNode node);
}
