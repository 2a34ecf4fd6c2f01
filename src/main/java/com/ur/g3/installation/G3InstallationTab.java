/*
 * Builds the installation screen, where a tree of setup nodes on one side picks which card panel a
 * FlippablePanel shows. The constructor fills the FlippablePanel with the fixed cards and the
 * contributed ones, and sets up the renderer, the exit vetoes and the listeners. It also takes its
 * tree model from SetupTreeContainer. A selection event maps the chosen node to a card class,
 * through the contributions provider or through GetCardClass, and either flips to that card or
 * re-enters it. The selectionPath field holds the last selected path. After an installation loads
 * or a contribution change ends, TreeSelector finds that path again by node names and then clears
 * the field.
 */
package com.ur.g3.installation;

import com.ur.injection.Builder;
import com.ur.lang.EqualsUtil;
import com.ur.polyscope.defaultprogram.api.G3DefaultProgramTab;
import com.ur.polyscope.installation.Installation;
import com.ur.polyscope.installation.InstallationNode;
import com.ur.polyscope.installation.InstallationStateListener;
import com.ur.polyscope.oldio.G3IONamesTab;
import com.ur.polyscope.viewfacade.monitor.veto.VetoListener;
import com.ur.polyscope.visualizer.geom.GeomFeature;
import com.ur.safety.SafetyIconProvider;
import com.ur.safety.SafetySettingsLookupService;
import com.ur.safety.SafetyTab;
import com.ur.safety.SafetyTextResource;
import com.ur.safety.SetupSafetyTabTreeNode;
import com.ur.safety.monitor.ErrorsExistInSafety;
import com.ur.safety.monitor.SafetyIsDifferentFromController;
import com.ur.safety.security.SafetyLock;
import com.ur.swing.CardPanel;
import com.ur.swing.SwingUtil;
import com.ur.swing.ViewContext;
import com.ur.swing.card.GetCardClass;
import com.ur.swing.extensible.AddToView;
import com.ur.swing.extensible.ExtensionPoint;
import com.ur.swing.flippable.FlippablePanel;
import com.ur.urcap.contribution.installation.URCapInstallationModule;
import com.ur.util.IterableEnumerationWrapper;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;
import com.ur.util.logging.Log;
import com.ur.view.geometric.feature.G3FeaturesCardPanel;
import com.ur.view.modbus.ModbusSetupTab;
import com.ur.view.polyscope.module.installation.InstallationContributionsProvider;
import com.ur.view.variables.infrastructure.InstallationVariablesTab;

import gui.installation.ContributionStateListener;
import gui.polyscope.InstallationTreeSelector;
import gui.polyscope.UnsavedChangesIconProvider;
import gui.polyscope.setup.G3SmoothTransitionPanel;
import gui.polyscope.setup.LoadSaveInstallationTab;
import gui.polyscope.setup.RobotMountingTab;
import gui.polyscope.setup.SettingsTab;
import gui.polyscope.setup.treenodes.SetupLoadSaveInstallationTreeNode;
import gui.polyscope.setup.treenodes.SetupSettingsTreeNode;
import gui.polyscope.setup.treenodes.SetupTreeContainer;
import gui.polyscope.setup.treenodes.geom.SetupFeatureContainerNode;
import gui.tree.G3TreeWillNotExpandIfChildrenAreHidden;
import gui.tree.SidePlaceholders;
import gui.tree.TreePanel;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

@ExtensionPoint("installation")
@Singleton
public class G3InstallationTab extends TreePanel implements TreeModelListener, InstallationTreeSelector, AddToView {

    public static final String ROBOT_SETUP_PANEL = "robotSetupPanel";
    public static final String INSTALLATION_TREE = "installationTree." + "InstallationTab";

    private static final int MARGIN_SPACING = 6;
    public static final String CONVEYOR = "ConveyorTracking";

    private final InstallationContributionsProvider installationsTabContributions;
    /**
     * Assigned during field initialization, before the constructor body runs, so
     * insertComponentIntoPlaceholderPanel and initPolyscopePanelTabs in the constructor find it
     * set.
     */
    private FlippablePanel flippablePanel = createFlippablePanel();

    private SafetyTab safetyTab;
    private LoadSaveInstallationTab loadSaveConfigurationTab;
    /**
     * True only while enter runs, so isTabActive lets cards switch during enter even if the panel
     * is not yet showing.
     */
    private boolean entering = false;

    private Provider<SetupTreeContainer> setupTreeContainerProvider;
    /**
     * Updated on every selection event, including deselection. TreeSelector reads it and then
     * clears it, and treeNodesRemoved does nothing while it is null.
     */
    private TreePath selectionPath;

    protected FlippablePanel createFlippablePanel() {
        return new FlippablePanel();
    }

    @Inject
    G3InstallationTab(
            final ViewContext viewContext,
            final Builder builder,
            final SidePlaceholders placeholders,
            final SafetySettingsLookupService safetyProvider,
            final InstallationContributionsProvider installationsTabContributions,
            Provider<SetupTreeContainer> setupTreeContainerProvider) {

        super(viewContext.createWidgetFactory(), placeholders);
        this.installationsTabContributions = installationsTabContributions;
        this.setupTreeContainerProvider = setupTreeContainerProvider;
        final SafetyLock safetyLock = builder.get(SafetyLock.class);
        // Lock does nothing. Unlock raises a ROBOTMODE_CHANGE_MESSAGES veto keyed to this class,
        // and cancelAllVetoes withdraws it when the user leaves the tab.
        safetyLock.addSafetyLockListener(new SafetyLock.SafetyLockListener() {
            @Override
            public void doLock() {
            }

            @Override
            public void doUnlock() {
                EventNotificationService.notify(VetoListener.class, new NotificationStrategy<VetoListener>() {
                    @Override
                    public void notify(VetoListener listener) {
                        listener.veto(G3InstallationTab.class, VetoListener.VetoType.ROBOTMODE_CHANGE_MESSAGES);
                    }
                });
            }
        });

        insertComponentIntoPlaceholderPanel(flippablePanel);
        // Must run before the renderer and the exit vetoes are built, because it assigns
        // safetyTab, which SafetyIconProvider and ErrorsExistInSafety receive. Called any later,
        // they would get null.
        initPolyscopePanelTabs(builder, installationsTabContributions);

        setName(ROBOT_SETUP_PANEL);

        tree.addTreeWillExpandListener(new G3TreeWillNotExpandIfChildrenAreHidden());
        tree.setRootVisible(false);
        tree.setName(INSTALLATION_TREE);

        tree.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent evt) {
                treePanelMouseDragged(evt);
            }
        });

        // The renderer's background matches the panel when a node is not selected, and it uses the
        // look-and-feel tab colour when a node is selected. Extra icons are added for the
        // load/save node and the safety node.
        InstallationTreeCellRenderer renderer = new InstallationTreeCellRenderer(174);
        renderer.setBackgroundNonSelectionColor(getBackground());
        renderer.setBackgroundSelectionColor(UIManager.getColor("TabbedPane.selected"));
        renderer.addIconProvider(SetupLoadSaveInstallationTreeNode.class, new UnsavedChangesIconProvider(this));
        renderer.addIconProvider(SetupSafetyTabTreeNode.class, new SafetyIconProvider(this, safetyProvider, safetyLock, safetyTab));
        setTreeCellRenderer(renderer);

        SetupTreeContainer setupTreeContainer = setupTreeContainerProvider.get();

        DefaultTreeModel treeModel = setupTreeContainer.getSetupTreeModel();
        tree.setModel(treeModel);
        // With this class listening, each change to the model reaches the treeNodesChanged,
        // treeNodesRemoved and treeStructureChanged handlers below.
        treeModel.addTreeModelListener(this);
        makeTreeTransparent();
        hideFooter();

        SafetyTextResource textResource = viewContext.getTextResource(SafetyTextResource.class);
        // Both conditions are handed to addVetoOnExitWhen, so leaving the tab can be blocked while
        // safety has errors or differs from the controller.
        addVetoOnExitWhen(new ErrorsExistInSafety(safetyTab, safetyProvider.getCaretaker(), textResource));
        addVetoOnExitWhen(new SafetyIsDifferentFromController(safetyProvider, textResource));

        setupTreeContainerProvider.get().activateInstallationListener();

        // A single TreeSelector instance serves both listener types, so a loaded installation and
        // a finished contribution change lead to the same selection restore.
        TreeSelector treeSelector = new TreeSelector();
        EventNotificationService.register(G3InstallationTab.this, InstallationStateListener.class, treeSelector);
        EventNotificationService.register(G3InstallationTab.this, ContributionStateListener.class, treeSelector);
    }

    public Class<? extends CardPanel> getPanelClass() {
        return G3InstallationTab.class;
    }

    public void revalidateTree() {
        updateTreeView();
    }

    /**
     * Re-enters the tab: it remembers the selected node, clears the selection, swaps in the
     * container's current model if it changed, and then selects the remembered path again.
     * Clearing first means the reselection fires a selection event even for the same path, so the
     * matching card is entered again.
     */
    public void enter(Object o) {
        entering = true;

        TreePath oldSelection = null;

        DefaultMutableTreeNode node = null;
        // When nothing is selected, row 0 is chosen. If the tree has no rows the path stays null,
        // and the call below throws and is caught, leaving node null.
        if (tree.getSelectionPath() == null) {
            tree.setSelectionRow(0);
        }

        try {
            node = (DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent();
        } catch (Exception e) {
            Log.debug("selected node was not a DefaultMutableTreeNode: " + e);
        }

        if (node != null) {
            oldSelection = new TreePath(node.getPath());
        }

        tree.clearSelection();

        if (tree.getModel() != setupTreeContainerProvider.get().getSetupTreeModel()) {
            tree.setModel(setupTreeContainerProvider.get().getSetupTreeModel());
        }

        if (oldSelection != null) {
            tree.setSelectionPath(oldSelection);
            tree.scrollPathToVisible(oldSelection);
        }

        // Fires nodeChanged for every node in preorder so the renderer redraws each label and
        // icon. Each call also reaches treeNodesChanged here, which expands the changed node's
        // parent path and repaints.
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        for (DefaultMutableTreeNode each : new IterableEnumerationWrapper<DefaultMutableTreeNode>(root.preorderEnumeration())) {
            ((DefaultTreeModel) getTree().getModel()).nodeChanged(each);
        }

        entering = false;
    }

    /**
     * Selects the first node, in depth-first (postorder) order, whose class is exactly
     * cardTypeToSelect; subclasses do not match. If no node matches, doSelect gets null and the
     * selection is left as it was.
     */
    public void selectTreeNode(Class<?> cardTypeToSelect) {
        DefaultMutableTreeNode toSelect = null;

        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        Enumeration<?> e = root.depthFirstEnumeration();

        while (e.hasMoreElements()) {
            DefaultMutableTreeNode each = (DefaultMutableTreeNode) e.nextElement();

            if (EqualsUtil.equals(each.getClass(), cardTypeToSelect)) {
                toSelect = each;
                break;
            }
        }

        doSelect(toSelect);
    }

    public void selectTreeNode(InstallationNode installationNode) {
        if (installationNode != null) {
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();

            // The search is delegated to the InstallationNode, which is given the tree's
            // depth-first enumeration.
            DefaultMutableTreeNode toSelect = (DefaultMutableTreeNode) installationNode.getFirstReference(root.depthFirstEnumeration());

            doSelect(toSelect);
        }
    }

    private void doSelect(DefaultMutableTreeNode toSelect) {
        if (toSelect != null) {
            final TreePath currentSelectionPath = new TreePath(toSelect.getPath());
            tree.setSelectionPath(currentSelectionPath);
            tree.scrollPathToVisible(currentSelectionPath);
        }
    }

    /**
     * Leaves the active child card first. Vetoes are cancelled only when the outer flipManager's
     * current card is no longer this tab, which means the whole tab is being left.
     */
    public Object exit() {
        flippablePanel.exitActiveChild();
        if (flipManager.getCurrentCard() != this) {
            cancelAllVetoes();
        }
        return null;
    }

    private void cancelAllVetoes() {
        Log.trace("Removing all vetoes for Installation Tab");
        // Each notified listener cancels the veto for all three classes, and
        // loadSaveConfigurationTab is informed once per listener.
        EventNotificationService.notify(VetoListener.class, new NotificationStrategy<VetoListener>() {
            @Override
            public void notify(VetoListener listener) {
                listener.cancelVeto(G3InstallationTab.class, VetoListener.VetoType.ROBOTMODE_CHANGE_MESSAGES);
                listener.cancelVeto(RobotMountingTab.class, VetoListener.VetoType.ROBOTMODE_CHANGE_MESSAGES);
                listener.cancelVeto(LoadSaveInstallationTab.class, VetoListener.VetoType.ROBOTMODE_CHANGE_MESSAGES);
                loadSaveConfigurationTab.informVetoCancelled();
            }
        });
    }

    /**
     * The builder's instance is cast to CardPanel, so a type that is not a CardPanel throws
     * ClassCastException here.
     */
    private <T> CardPanel addPanel(final Builder builder, Class<T> typeToFetch) {
        CardPanel panel = (CardPanel) builder.get(typeToFetch);
        addComponent(panel);
        return panel;
    }

    /**
     * Part of AddToView. The cast means only CardPanel components can be added.
     */
    public void addComponent(JComponent jComponent) {
        flippablePanel.addCardPanel((CardPanel) jComponent);
    }

    private void initPolyscopePanelTabs(final Builder builder, final InstallationContributionsProvider contributions) {
        flippablePanel.setCardParent(this);

        // safetyTab is created before the load/save tab because it is passed to that tab as its
        // installation errorable. Contributed cards are registered after all fixed cards.
        safetyTab = (SafetyTab) addPanel(builder, SafetyTab.class);
        loadSaveConfigurationTab = (LoadSaveInstallationTab) addPanel(builder, LoadSaveInstallationTab.class);
        loadSaveConfigurationTab.setInstallationErrorable(safetyTab);
        addPanel(builder, RobotMountingTab.class);
        addPanel(builder, SettingsTab.class);
        addPanel(builder, G3IONamesTab.class);
        addPanel(builder, InstallationVariablesTab.class);
        addPanel(builder, ModbusSetupTab.class);
        addPanel(builder, G3DefaultProgramTab.class);
        addPanel(builder, G3FeaturesCardPanel.class);
        addPanel(builder, G3SmoothTransitionPanel.class);

        contributions.registerCardPanels(flippablePanel);
    }

    /**
     * The path is stored even when the event is a deselection. Cards are switched only when a new
     * lead path exists.
     */
    protected void handleTreeSelectionChange(TreeSelectionEvent selectionEvent) {
        selectionPath = selectionEvent.getPath();
        if (hasSelection(selectionEvent)) {
            handleTreeSelection(selectionEvent.getPath());
        }
    }

    private boolean hasSelection(TreeSelectionEvent selectionEvent) {
        return selectionEvent.getNewLeadSelectionPath() != null;
    }

    /**
     * For a DefaultMutableTreeNode, the features container is collapsed unless the node is a
     * feature or the container itself, and the node's user object is mapped to a card. A node that
     * is also GetCardClass then switches a second time, to its own card class with the node as
     * argument, but only while the tab is active.
     */
    private void handleTreeSelection(TreePath selectedTreePath) {
        Object pathComponent = selectedTreePath.getLastPathComponent();
        if (pathComponent instanceof DefaultMutableTreeNode) {
            collapsePath(pathComponent);
            switchToTreeNodeCard(pathComponent);
        }

        tree.expandPath(selectedTreePath);
        if (isTabActive() && pathComponent instanceof GetCardClass) {
            switchToCard(((GetCardClass) pathComponent).getCardClass(), pathComponent);
        }
    }

    private void collapsePath(Object o) {
        if (!(o instanceof GeomFeature) && !(o instanceof SetupFeatureContainerNode)) {
            tree.collapsePath(new TreePath(setupTreeContainerProvider.get().getSetupTreeModel().getPathToRoot(setupTreeContainerProvider.get().getFeatureContainerNode())));
        }
    }

    private void switchToTreeNodeCard(Object o) {
        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) o;
        Object userObject = treeNode.getUserObject();
        Class<? extends CardPanel> switchToType = installationsTabContributions.getCardTypeFrom(userObject);
        if (switchToType != null) {
            switchToCard(switchToType, userObject);
        }
    }

    /**
     * When the current card is already exactly the target class, it is re-entered with the new
     * object instead of flipped to, so selecting another node of the same type refreshes the card
     * shown.
     */
    private void switchToCard(Class<? extends CardPanel> switchToType, Object userObject) {
        if (flippablePanel.getCurrentCard() != null && flippablePanel.getCurrentCard().getClass() == switchToType) {
            flippablePanel.getCurrentCard().enter(userObject);
        } else {
            flippablePanel.switchTo(switchToType, userObject);
        }
    }

    private boolean isTabActive() {
        return isShowing() || entering;
    }

    private void treePanelMouseDragged(MouseEvent evt) {
        // A drag ending at x 750, y 250 meets the first branch: it replaces the top-level settings
        // node and enables the misc setup tab in safety. A drag at x 500, y 150 meets only the
        // second branch, which just enables that tab.
        if (evt.getX() > 700 && evt.getY() < 310 && evt.getY() > 200) {
            SetupTreeContainer setupContainer = setupTreeContainerProvider.get();
            setupContainer.replaceTopLevelSettingsNode(new SetupSettingsTreeNode());
            safetyTab.enableMiscSetupTab(true);
        } else if (evt.getX() > 400 && evt.getY() < 180 && evt.getY() > 110) {
            safetyTab.enableMiscSetupTab(true);
        }
    }

    public void treeNodesChanged(TreeModelEvent e) {
        tree.expandPath(e.getTreePath());
        updateTreeView();
    }

    public void treeNodesInserted(TreeModelEvent e) {
    }

    /**
     * e.getPath() is the path to the parent of the removed nodes. When a selection was recorded,
     * that parent is selected, so the selection does not vanish. The length check skips an empty
     * path.
     */
    public void treeNodesRemoved(TreeModelEvent e) {
        if (selectionPath == null) {
            // there was no old selection path to replace
            return;
        }
        if (shouldChangeSelection() && e.getPath().length > 0) {
            tree.setSelectionPath(new TreePath(e.getPath()));
        }
        updateTreeView();
    }

    /**
     * Removals made while the load/save node or a URCap node is selected keep their selection,
     * because the name-based restore in TreeSelector handles them.
     */
    private boolean shouldChangeSelection() {
        Object fromwhereRemovewasDone = selectionPath.getLastPathComponent();
        return !(fromwhereRemovewasDone instanceof SetupLoadSaveInstallationTreeNode)
                        && !(fromwhereRemovewasDone instanceof URCapInstallationModule.URCapNode);
    }

    public void treeStructureChanged(TreeModelEvent e) {
        updateTreeView();
    }

    private void updateTreeView() {
        repaint();
        revalidate();
    }

    private class TreeSelector implements InstallationStateListener, ContributionStateListener {

        @Override
        public void installationModified() {
        }

        @Override
        public void installationSaved() {
        }

        @Override
        public void installationLoaded(Installation installation) {
            setSelectionPath();
        }

        @Override
        public void installationLoadFailed() {
        }

        @Override
        public void preContributionModified() {
        }

        @Override
        public void contributionModified() {
        }

        @Override
        public void postContributionModified() {
            setSelectionPath();
        }

        /**
         * Restores the selection only once for each recorded path: the field is cleared right
         * away, so a later event does nothing until the user selects again.
         */
        private void setSelectionPath() {
            if (selectionPath != null) {
                setSelectionPathByName(selectionPath);
                selectionPath = null;
            }
        }

        private void setSelectionPathByName(TreePath selectionPath) {
            // Node names are captured now as strings, because the nodes themselves may be replaced
            // by the time the deferred lookup runs. A null toString becomes the text "null", the
            // same way find treats it.
            final List<String> path = new ArrayList<>();

            for (Object o : selectionPath.getPath()) {
                path.add(o.toString() == null ? "null" : o.toString());
            }

            // The lookup is posted to the Swing event queue and runs after the current event
            // finishes. If no path matches by name, row 0 is selected instead.
            SwingUtil.invokeLater(new Runnable() {
                @Override
                public void run() {
                    TreePath byName = findByName(tree, path.toArray(new String[0]));

                    if (byName != null) {
                        tree.setSelectionPath(byName);
                    } else {
                        tree.setSelectionRow(0);
                    }
                }
            });
        }

        private TreePath findByName(JTree tree, String[] names) {
            TreeNode root = (TreeNode) tree.getModel().getRoot();
            return find(new TreePath(root), names, 0);
        }

        /**
         * Matches names level by level, starting at the root. For names root, Safety, General: the
         * root text must equal root, then each child is tried for Safety at depth 1, and the first
         * child whose subtree matches General at depth 2 returns the full path. The match returns
         * once depth reaches the last name, so nodes is never indexed past its end.
         */
        private TreePath find(TreePath parent, Object[] nodes, int depth) {
            // return null if nodes don't match
            // return TreePath for nodes if they do match

            TreeNode node = (TreeNode) parent.getLastPathComponent();
            Object o = node.toString() == null ? "null" : node.toString();

            if (o.equals(nodes[depth].toString())) {
                if (depth == nodes.length - 1) {
                    return parent;
                }
                if (node.getChildCount() >= 0) {
                    for (Enumeration e = node.children(); e.hasMoreElements(); ) {
                        TreeNode n = (TreeNode) e.nextElement();
                        TreePath path = parent.pathByAddingChild(n);
                        TreePath result = find(path, nodes, depth + 1);
                        // Found a match
                        if (result != null) {
                            return result;
                        }
                    }
                }
            }
            // No match at this branch
            return null;
        }

    }

}
