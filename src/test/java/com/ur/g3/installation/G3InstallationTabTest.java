/*
 * Exercises the installation tab of the Program screen and the renderer of its tree.
 * openInstallationTab builds the GUI in a visible frame, clicks the Welcome screen's Program Robot
 * button and selects the installation tab. The new-installation test reuses this method together
 * with find, flush, select and selected. One test checks the top-level nodes, that a selected node
 * shows its card, that the selection survives a load, and the order of veto events around the
 * safety Unlock button. The renderer tests draw single nodes under a "Features" parent with one
 * shared renderer and read back the icon description or the border's outer line colour.
 */
package com.ur.g3.installation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ur.g3.mainpanels.PolyscopePanel;
import com.ur.g3.mainpanels.WelcomePanel;
import com.ur.injection.Builder;
import com.ur.polyscope.installation.InstallationNode;
import com.ur.polyscope.installation.InstallationNodeInfo;
import com.ur.polyscope.viewfacade.monitor.veto.VetoListener;
import com.ur.safety.SafetyTab;
import com.ur.swing.SwingUtil;
import com.ur.swing.g3.UniversalRobotsLookAndFeel;
import com.ur.util.event.EventNotificationService;

import gui.installation.RobotInstallationLookupService;
import gui.main.MainPanel;
import gui.main.URGUI;
import com.ur.move.MoveTab;
import gui.polyscope.setup.RobotMountingTab;
import gui.polyscope.setup.treenodes.SetupTreeNode;
import gui.polyscope.setup.treenodes.geom.GeomLineNode;
import gui.polyscope.setup.treenodes.geom.GeomPlaneNode;
import gui.polyscope.setup.treenodes.geom.GeomPoseNode;
import gui.polyscope.setup.treenodes.geom.GeomPoseNodeContributed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.jupiter.api.Test;

class G3InstallationTabTest {

    /**
     * Depth-first search returning the first component of type that passes test, or null when none
     * does.
     */
    static <T extends Component> T find(Container in, Class<T> type, Predicate<T> test) {
        for (Component each : in.getComponents()) {
            if (type.isInstance(each) && test.test(type.cast(each))) {
                return type.cast(each);
            }
            T found = each instanceof Container ? find((Container) each, type, test) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Runs three empty tasks on the Swing thread, each waiting for what was queued before it.
     */
    static void flush() {
        for (int i = 0; i < 3; i++) {
            SwingUtil.invokeAndWait(() -> { });
        }
    }

    /** The program built as the start builds it, shown, on the Program screen's Installation tab. */
    static Builder openInstallationTab() throws Exception {
        // The fresh settings folder holds an empty programs folder, where loaded and newly created
        // installations are written.
        File folder = Files.createTempDirectory("settings").toFile();
        new File(folder, "programs").mkdirs();
        System.setProperty("g3.settings", folder.getPath());
        Builder[] builder = new Builder[1];
        SwingUtil.invokeAndWait(() -> {
            // The look and feel is installed before building, so the components are created under
            // it.
            UniversalRobotsLookAndFeel.install();
            builder[0] = URGUI.build();
            MainPanel main = builder[0].get(MainPanel.class);
            JFrame frame = new JFrame();
            frame.add(main);
            frame.setSize(1024, 768);
            frame.setVisible(true);
            main.switchTo(WelcomePanel.class);
            find(main, AbstractButton.class, b -> WelcomePanel.PROGRAM_ROBOT.equals(b.getName())).doClick();
            // The tab is selected by component, using the same G3InstallationTab instance that
            // builder hands out.
            builder[0].get(PolyscopePanel.class).getTabbedPanel().setSelectedComponent(builder[0].get(G3InstallationTab.class));
        });
        flush();
        return builder[0];
    }

    /**
     * Selects, on the Swing thread, the row whose node text equals name. Only rows counted by
     * getRowCount, the expanded ones, are checked, and if several rows match the last one stays
     * selected.
     */
    static void select(JTree tree, String name) {
        SwingUtil.invokeAndWait(() -> {
            for (int row = 0; row < tree.getRowCount(); row++) {
                if (tree.getPathForRow(row).getLastPathComponent().toString().equals(name)) {
                    tree.setSelectionRow(row);
                }
            }
        });
    }

    /**
     * Returns the text of the selected node. Throws NullPointerException when nothing is selected.
     */
    static String selected(JTree tree) {
        return tree.getSelectionPath().getLastPathComponent().toString();
    }

    @Test
    void treeShowsTheCardOfTheSelectedNodeAndReselectsItAfterALoadAndTheSafetyUnlockVetoLastsUntilTheTabIsLeft() throws Exception {
        Builder builder = openInstallationTab();
        G3InstallationTab tab = builder.get(G3InstallationTab.class);
        JTree tree = tab.getTree();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        List<String> topLevel = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            topLevel.add(root.getChildAt(i).toString());
        }
        assertEquals(List.of("Load/Save", "Mounting", "I/O Setup", "Safety", "Variables", "MODBUS", "Features",
                "Smooth Transition", "Default Program", "Settings"), topLevel);

        select(tree, "Mounting");
        assertTrue(find(tab, RobotMountingTab.class, Component::isShowing) != null);

        File other = new File(System.getProperty("g3.settings"), "programs/other.installation");
        Files.writeString(other.toPath(), "");
        // Loading another installation must still leave the Mounting node selected once the queue
        // has settled.
        SwingUtil.invokeAndWait(() -> builder.get(RobotInstallationLookupService.class).load(other));
        flush();
        assertEquals("Mounting", selected(tree));

        List<String> vetoes = new ArrayList<>();
        // Registered only after the load, so the list holds just the events from the safety steps.
        // Each entry names its key class.
        EventNotificationService.register(this, VetoListener.class, new VetoListener() {
            public void veto(Class<?> key, VetoType type) {
                vetoes.add("veto " + key.getSimpleName());
            }

            public void cancelVeto(Class<?> key, VetoType type) {
                vetoes.add("cancel " + key.getSimpleName());
            }

            public void clearState(VetoType type) {
            }
        });
        select(tree, "Safety");
        SafetyTab safety = find(tab, SafetyTab.class, Component::isShowing);
        // Unlock on the safety card makes the installation tab raise a veto keyed by its own
        // class.
        SwingUtil.invokeAndWait(() -> find(safety, AbstractButton.class, b -> "Unlock".equals(b.getText())).doClick());
        assertEquals(List.of("veto G3InstallationTab"), vetoes);

        // Leaving for the Move tab cancels the installation tab's veto, then cancels the vetoes
        // keyed by RobotMountingTab and LoadSaveInstallationTab, in that order, even though
        // neither was raised after registration.
        SwingUtil.invokeAndWait(() -> builder.get(PolyscopePanel.class).getTabbedPanel().switchTo(MoveTab.class));
        assertEquals(List.of("veto G3InstallationTab", "cancel G3InstallationTab", "cancel RobotMountingTab",
                "cancel LoadSaveInstallationTab"), vetoes);
    }

    /**
     * Created once and shared by all renders and tests, so an icon provider added in one test
     * stays for later renders.
     */
    private static InstallationTreeCellRenderer renderer;

    /**
     * Renders node as the child of a Features node under a root, as an unselected, collapsed,
     * unfocused leaf in row 1. For "icon" it returns the icon's description, or null when there is
     * no icon. For anything else it returns the outside line colour of a compound border, or null
     * when the border is not compound.
     */
    private static Object rendered(DefaultMutableTreeNode node, String what) {
        UniversalRobotsLookAndFeel.install();
        if (renderer == null) {
            renderer = new InstallationTreeCellRenderer(174);
        }
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        DefaultMutableTreeNode parent = new DefaultMutableTreeNode("Features");
        root.add(parent);
        parent.add(node);
        JTree tree = new JTree(new DefaultTreeModel(root));
        renderer.getTreeCellRendererComponent(tree, node, false, false, true, 1, false);
        if (what.equals("icon")) {
            return renderer.getIcon() == null ? null : ((ImageIcon) renderer.getIcon()).getDescription();
        }
        return renderer.getBorder() instanceof CompoundBorder
                ? ((LineBorder) ((CompoundBorder) renderer.getBorder()).getOutsideBorder()).getLineColor() : null;
    }

    @Test
    void geometryNodesGetTheirIconsDefinedOrUndefinedAndOtherNodesOnlyARegisteredProvidersIcon() {
        // Geometry icons depend on kind (point, line or plane), on the second constructor argument
        // (true gives Undefined, false gives Ok), and on contribution, which adds the urcap
        // prefix.
        assertEquals("programnodeGeomPointOk", rendered(new GeomPoseNode("p", false), "icon"));
        assertEquals("programnodeGeomPointUndefined", rendered(new GeomPoseNode("p", true), "icon"));
        assertEquals("urcapProgramnodeGeomPointUndefined", rendered(new GeomPoseNodeContributed("c", true), "icon"));
        assertEquals("urcapProgramnodeGeomPointOk", rendered(new GeomPoseNodeContributed("c", false), "icon"));
        assertEquals("programnodeGeomLineOk", rendered(new GeomLineNode("l", false), "icon"));
        assertEquals("programnodeGeomPlaneUndefined", rendered(new GeomPlaneNode("pl", true), "icon"));

        // A local SetupTreeNode subclass shows no icon until a provider is registered for it.
        class Plain extends SetupTreeNode {
            Plain() {
                super("plain", null);
            }
        }
        assertNull(rendered(new Plain(), "icon"));
        renderer.addIconProvider(Plain.class, node -> new ImageIcon(new java.awt.image.BufferedImage(1, 1, 2), "provided"));
        assertEquals("provided", rendered(new Plain(), "icon"));
        // The provider registered for Plain does not apply to a plain SetupTreeNode, its
        // superclass.
        assertNull(rendered(new SetupTreeNode("subclass is not matched", null), "icon"));
    }

    /**
     * Tree node whose error and warning flags come from the constructor. hasError is reported
     * through the InstallationNode it hands out, hasWarning directly.
     */
    static class Failing extends DefaultMutableTreeNode implements InstallationNodeInfo, com.ur.view.polyscope.module.UIInstallationNode {
        private final boolean error;
        private final boolean warning;

        Failing(boolean error, boolean warning) {
            this.error = error;
            this.warning = warning;
        }

        public InstallationNode getInstallationNode() {
            // Each call returns a new anonymous InstallationNode that overrides only hasError.
            return new InstallationNode() {
                @Override
                public boolean hasError() {
                    return error;
                }
            };
        }

        public boolean hasWarning() {
            return warning;
        }
    }

    @Test
    void anErrorGetsTheErrorBorderOverAWarningAndAWarningTheWarningBorder() {
        UniversalRobotsLookAndFeel.install();
        Color error = UIManager.getColor("ErrorColor");
        Color warning = UIManager.getColor("WarningColor");
        // With both error and warning set, the error colour wins.
        assertEquals(error, rendered(new Failing(true, true), "border"));
        assertEquals(warning, rendered(new Failing(false, true), "border"));
        // An undefined geometry line gets the warning border, just like a node whose only flag is
        // a warning.
        assertEquals(warning, rendered(new GeomLineNode("undefined", true), "border"));
        // With neither flag set there is no compound border, so rendered returns null.
        assertNull(rendered(new Failing(false, false), "border"));
    }
}
