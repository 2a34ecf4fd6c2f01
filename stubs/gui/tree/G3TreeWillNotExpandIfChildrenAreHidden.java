// Stand-in for the host platform's rule that a tree node with nothing to show below it does not expand.
package gui.tree;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;

public class G3TreeWillNotExpandIfChildrenAreHidden implements TreeWillExpandListener {
    @Override
    public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
        if (((TreeNode) event.getPath().getLastPathComponent()).getChildCount() == 0) {
            throw new ExpandVetoException(event);
        }
    }

    @Override
    public void treeWillCollapse(TreeExpansionEvent event) {
    }
}
