/*
 * Renders each row of the installation tree as an HTML label, with a colored border for nodes that
 * report an error or a warning and an icon that depends on the node type. One renderer instance is
 * reused for every row, so each call must set text, font, icon, border and preferred size again,
 * or the previous row's values would remain. Geometry nodes use fixed icon pairs chosen by whether
 * they are undefined. Other node classes use icons from providers registered with addIconProvider.
 * Children of the tree root get a header font and a fixed width equal to the scroll pane width.
 */
package com.ur.g3.installation;

import com.ur.polyscope.installation.InstallationNodeInfo;
import com.ur.resources.ImageResource;
import com.ur.swing.IconProvider;
import com.ur.util.logging.Log;
import com.ur.util.swing.HTML;
import com.ur.view.polyscope.module.UIInstallationNode;

import gui.polyscope.setup.treenodes.geom.GeomLineNode;
import gui.polyscope.setup.treenodes.geom.GeomPlaneNode;
import gui.polyscope.setup.treenodes.geom.GeomPoseNode;
import gui.polyscope.setup.treenodes.geom.GeomPoseNodeContributed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.FontUIResource;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class InstallationTreeCellRenderer extends DefaultTreeCellRenderer {
    /**
     * Lower bound in pixels for the height of top-level rows; a taller measured label wins in
     * setNodeDimensions.
     */
    private static final int MINIMAL_HEIGHT_OF_TREE_ITEMS = 34;

    /**
     * Width used both in the HTML style of top-level rows and as their preferred width, so their
     * text wraps at the scroll pane edge.
     */
    private final int treeScrollPaneWidth;

    private final Border defaultBorder;
    /**
     * Error and warning borders wrap the default border in a 2 pixel colored line, so flagged rows
     * keep their normal padding inside the line.
     */
    private final CompoundBorder errorBorder;
    private final CompoundBorder warningBorder;

    private Icon definedGeomPointIcon;
    private Icon undefinedGeomPointIcon;

    private Icon definedGeomLineIcon;
    private Icon undefinedGeomLineIcon;

    private Icon definedGeomPlaneIcon;
    private Icon undefinedGeomPlaneIcon;

    private Icon definedUrcapGeomPointIcon;
    private Icon undefinedUrcapGeomPointIcon;

    private static final Color ERROR_COLOR = UIManager.getColor("ErrorColor");
    private static final Color WARNING_COLOR = UIManager.getColor("WarningColor");

    /**
     * Keyed by exact node class; setNodeIcon looks up getClass(), so a provider registered for a
     * superclass does not match its subclasses.
     */
    private Map<Class<?>, IconProvider> iconProviders = new HashMap<>();

    public InstallationTreeCellRenderer(int treeScrollPaneWidth) {
        definedGeomPointIcon = ImageResource.programnodeGeomPointOk();
        undefinedGeomPointIcon = ImageResource.programnodeGeomPointUndefined();
        definedGeomLineIcon = ImageResource.programnodeGeomLineOk();
        undefinedGeomLineIcon = ImageResource.programnodeGeomLineUndefined();
        definedGeomPlaneIcon = ImageResource.programnodeGeomPlaneOk();
        undefinedGeomPlaneIcon = ImageResource.programnodeGeomPlaneUndefined();
        definedUrcapGeomPointIcon = ImageResource.urcapProgramnodeGeomPointOk();
        undefinedUrcapGeomPointIcon = ImageResource.urcapProgramnodeGeomPointUndefined();
        // Captured before any setBorder call, so it holds the border the renderer starts with and
        // serves as the inner part of both compound borders.
        defaultBorder = getBorder();
        errorBorder = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(ERROR_COLOR, 2), defaultBorder);
        warningBorder = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(WARNING_COLOR, 2), defaultBorder);
        this.treeScrollPaneWidth = treeScrollPaneWidth;
    }

    public void addIconProvider(Class<?> type, IconProvider provider) {
        // Registering a second provider for the same class replaces the first.
        iconProviders.put(type, provider);
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf,
            int row, boolean hasFocus) {
        // A value of any other type is only logged, and the renderer is returned with whatever the
        // previous row left on it.
        if (value instanceof DefaultMutableTreeNode) {
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;

            // These fields of DefaultTreeCellRenderer drive its painting of the selection
            // background and focus outline.
            selected = sel;
            this.hasFocus = hasFocus;
            setVerticalAlignment(JLabel.CENTER);
            setComponentOrientation(tree.getComponentOrientation());
            setBorder(getBorderType(treeNode));

            String stringValue = tree.convertValueToText(value, sel, expanded, leaf, row, hasFocus);
            // Top-level rows get a paragraph width so long text wraps instead of widening the row;
            // other rows keep their natural width.
            if (isRootNode(treeNode)) {
                setText(HTML.html("<p style='width:" + treeScrollPaneWidth + ";'>" + stringValue + "</p>"));
            } else {
                setText(HTML.html("<p>" + stringValue + "</p>"));
            }

            // Font is set before setNodeDimensions because measuring the label depends on the
            // current text.
            setNodeFont(treeNode);
            setNodeIcon(treeNode);
            setNodeDimensions(treeNode);

            return this;
        } else {
            Log.error("Expected a DefaultMutableTreeNode object but got: " + value);
            return this;
        }
    }

    private void setNodeIcon(DefaultMutableTreeNode treeNode) {
        if (treeNode == null) {
            setIcon(null);
        } else if (treeNode instanceof GeomPoseNodeContributed) {
            GeomPoseNode gpn = (GeomPoseNode) treeNode;
            if (gpn.isUndefined()) {
                setIcon(undefinedUrcapGeomPointIcon);
            } else {
                setIcon(definedUrcapGeomPointIcon);
            }
        } else if (treeNode instanceof GeomPoseNode) {
            GeomPoseNode gpn = (GeomPoseNode) treeNode;
            if (gpn.isUndefined()) {
                setIcon(undefinedGeomPointIcon);
            } else {
                setIcon(definedGeomPointIcon);
            }
        } else if (treeNode instanceof GeomLineNode) {
            GeomLineNode gln = (GeomLineNode) treeNode;
            if (gln.isUndefined()) {
                setIcon(undefinedGeomLineIcon);
            } else {
                setIcon(definedGeomLineIcon);
            }
        } else if (treeNode instanceof GeomPlaneNode) {
            GeomPlaneNode gpn = (GeomPlaneNode) treeNode;
            if (gpn.isUndefined()) {
                setIcon(undefinedGeomPlaneIcon);
            } else {
                setIcon(definedGeomPlaneIcon);
            }
        } else {
            // Exact class lookup; a node with no registered provider shows no icon, which clears
            // the icon left by the previous row.
            Class<? extends DefaultMutableTreeNode> treeClass = treeNode.getClass();
            if (iconProviders.containsKey(treeClass)) {
                Icon icon = iconProviders.get(treeClass).getIcon(treeNode);
                setIcon(icon);
            } else {
                setIcon(null);
            }
        }
    }

    private void setNodeFont(DefaultMutableTreeNode treeNode) {
        if (isRootNode(treeNode)) {
            Object font = UIManager.get("TreeHeader.font");
            if (font != null) {
                // A new Font is built from the UIManager value; if the key is absent, the font
                // from the previous row stays.
                super.setFont(new Font(((FontUIResource) font).getAttributes()));
            }
        } else {
            Object font = UIManager.get("Tree.font");
            if (font != null) {
                super.setFont(new Font(((FontUIResource) font).getAttributes()));
            }
        }
    }

    private boolean isRootNode(DefaultMutableTreeNode treeNode) {
        // True for direct children of the root, whose parent is the root; false for the root
        // itself, since its parent is null, and for deeper nodes.
        return treeNode.getParent() == treeNode.getRoot();
    }

    public void setNodeDimensions(DefaultMutableTreeNode treeNode) {
        if (isRootNode(treeNode)) {
            Dimension measuredLabelDimension = measureLabelDimension(getText());

            // Example: a label measuring 20 pixels high gets 34; one that wraps to 60 pixels gets
            // 60.
            int height = Math.max(MINIMAL_HEIGHT_OF_TREE_ITEMS, measuredLabelDimension.height);
            Dimension dimension = new Dimension(treeScrollPaneWidth, height);
            setPreferredSize(dimension);
        } else {
            // Clearing the preferred size lets ordinary rows return to their computed size after a
            // top-level row set a fixed one.
            setPreferredSize(null);
        }
    }

    private Dimension measureLabelDimension(String text) {
        // A separate label is used to measure, so the preferred size of this renderer, which may
        // still hold the previous row's fixed size, does not affect the result.
        JLabel label = new JLabel(text);
        label.setSize(label.getPreferredSize());
        return label.getSize();
    }

    private Border getBorderType(DefaultMutableTreeNode node) {
        Border border = defaultBorder;
        // An error takes precedence over a warning; a node with both gets the error border.
        if (hasRuntimeException(node)) {
            border = errorBorder;
        } else if (hasWarning(node)) {
            border = warningBorder;
        }
        return border;
    }

    private boolean hasWarning(DefaultMutableTreeNode treeNode) {
        boolean warning = false;
        if (treeNode instanceof UIInstallationNode) {
            warning = ((UIInstallationNode) treeNode).hasWarning();
        }
        return warning;
    }

    private boolean hasRuntimeException(DefaultMutableTreeNode treeNode) {
        if (treeNode instanceof InstallationNodeInfo) {
            return ((InstallationNodeInfo) treeNode).getInstallationNode().hasError();
        }
        return false;
    }
}
