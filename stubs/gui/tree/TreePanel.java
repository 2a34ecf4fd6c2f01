// Stand-in for the host platform's card with a tree on the side and a placeholder area for the
// selected node's card; the veto conditions are checked when the card stops showing.
package gui.tree;

import com.ur.swing.CardPanel;
import com.ur.swing.WidgetFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.HierarchyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

public abstract class TreePanel extends CardPanel {
    protected final JTree tree = new JTree(new DefaultMutableTreeNode());
    private final JScrollPane treeScrollPane = new JScrollPane(tree);
    private final SidePlaceholders placeholders;
    private final JPanel footer = new JPanel();
    private final List<VetoOnExit> vetoes = new ArrayList<>();

    /** A condition that, while it holds, makes leaving the card show its message. */
    public interface VetoOnExit {
        /** The message while the condition holds, else null. */
        String vetoMessage();
    }

    protected TreePanel(WidgetFactory widgetFactory, SidePlaceholders placeholders) {
        this.placeholders = placeholders;
        treeScrollPane.setPreferredSize(new Dimension(200, 400));
        add(treeScrollPane, BorderLayout.WEST);
        add(placeholders, BorderLayout.CENTER);
        add(footer, BorderLayout.SOUTH);
        tree.addTreeSelectionListener(this::handleTreeSelectionChange);
        addHierarchyListener(e -> {
            if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && !isShowing()) {
                for (VetoOnExit each : vetoes) {
                    String message = each.vetoMessage();
                    if (message != null) {
                        JOptionPane.showMessageDialog(null, message);
                    }
                }
            }
        });
    }

    protected abstract void handleTreeSelectionChange(TreeSelectionEvent selectionEvent);

    public void insertComponentIntoPlaceholderPanel(JComponent component) {
        placeholders.add(component, BorderLayout.CENTER);
    }

    public void setTreeCellRenderer(TreeCellRenderer renderer) {
        tree.setCellRenderer(renderer);
    }

    public void makeTreeTransparent() {
        tree.setOpaque(false);
        treeScrollPane.getViewport().setOpaque(false);
        treeScrollPane.setOpaque(false);
    }

    public void hideFooter() {
        footer.setVisible(false);
    }

    public void addVetoOnExitWhen(VetoOnExit condition) {
        vetoes.add(condition);
    }

    public JTree getTree() {
        return tree;
    }
}
