/*
 * Builds the Settings screen of the setup view: a left column of navigation buttons beside a
 * flippable card area that shows one settings panel at a time. Construction only stores
 * collaborators; the widgets are built in setFlipManager, which first adds the injected card
 * contributions, then lays out the buttons. Panels registered later through addPanelToView each
 * get a button in the contribution column, except the one with no title, which becomes the default
 * card that enter switches to. enter and exit forward activation to whichever card is active.
 */
package com.ur.g3.setup;

import com.ur.injection.Builder;
import com.ur.polyscope.oldinitializerobot.RobotInitializationPanel;
import com.ur.polyscope.settings.SettingsPanel;
import com.ur.swing.CardPanel;
import com.ur.swing.CardPanelMappedContribution;
import com.ur.swing.FlipManager;
import com.ur.swing.ShowScreenActionImpl;
import com.ur.swing.WidgetFactory;
import com.ur.swing.extensible.ExtensionPoint;
import com.ur.swing.flippable.FlippablePanel;
import com.ur.swing.platform.ActionPanelDefinition;
import com.ur.swing.platform.SetupSite;
import com.ur.view.gui.ExtensionPointUtil;
import com.ur.view.help.HelpLoader;
import com.ur.view.polyscope.module.SetupContributionsProvider;
import com.ur.view.polyscope.module.SetupView;
import com.ur.view.setup.SetupActionFactory;

import gui.tools.LanguagePack;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

@Singleton
@ExtensionPoint("Settings")
public class G3SetupPanel extends SettingsPanel implements SetupSite, SetupView {
    public static final String INITIALIZE_ROBOT = "initializeButton.SetupPanel";
    public static final String BACK_BUTTON = "backButton.SetupPanel";
    /**
     * Used as both preferred and maximum size so the vertical BoxLayout never stretches the
     * buttons.
     */
    private static final Dimension BUTTON_DIMENSIONS = new Dimension(220, 40);
    private static final String URCAPS_HELP_ID = "gui:setupscreen_urcaps";

    private final Builder builder;
    /**
     * Only the contributions left after ExtensionPointUtil.reduce for the Settings extension
     * point.
     */
    private final Set<CardPanelMappedContribution> contributionSet;
    private final SetupContributionsProvider contributionsProvider;
    private final WidgetFactory widgetFactory;

    private final SetupActionFactory setupActionFactory;

    private FlippablePanel flipPanel;
    private JButton initializeButton, backButton;

    private JPanel contributionPanel;
    /**
     * Stays null until addPanelToView receives a definition without a title; enter needs it set by
     * then.
     */
    private CardPanel defaultPanel;

    @Inject
    G3SetupPanel(Builder builder,
                 Set<CardPanelMappedContribution> contributionSet,
                 SetupContributionsProvider contributionsProvider,
                 SetupActionFactory setupActionFactory,
                 WidgetFactory widgetFactory) {
        this.builder = builder;
        this.contributionSet = ExtensionPointUtil.reduce("Settings", contributionSet);
        this.contributionsProvider = contributionsProvider;
        this.setupActionFactory = setupActionFactory;
        this.widgetFactory = widgetFactory;
    }

    @Override
    public void setFlipManager(FlipManager flipManager) {
        // The order matters: flipPanel must exist before addPanels and initComponents use it, and
        // the buttons that assignHelpIds and setName touch are only created inside initComponents.
        super.setFlipManager(flipManager);
        flipPanel = new FlippablePanel();
        flipPanel.setCardParent(this);
        addPanels();
        setupActionFactory.setFlipManagers(flipPanel, flipManager);
        initComponents();
        assignHelpIds();
        initializeButton.setName(INITIALIZE_ROBOT);
        backButton.setName(BACK_BUTTON);
    }

    private void assignHelpIds() {
        HelpLoader.assignHelpId(initializeButton, "gui:initialization_screen_explained");
        HelpLoader.assignHelpId(backButton, "gui:welcome_screen");
    }

    /**
     * Each contribution maps a card class to the class the builder instantiates; the instance is
     * registered under the mapped key, so switchTo can find it by that key.
     */
    private void addPanels() {
        for (CardPanelMappedContribution each : contributionSet) {
            for (Class<? extends CardPanel> eachPanel : each.mappedContribution().keySet()) {
                flipPanel.addCardPanel(eachPanel, (CardPanel) builder.get(each.mappedContribution().get(eachPanel)));
            }
        }
    }

    @Override
    public void enter(Object o) {
        // Registration runs before the switch below, which calls getClass on defaultPanel and so
        // needs it already set.
        contributionsProvider.registerPanelsOnce(this);
        flipPanel.enterActiveChild(null);
        flipPanel.switchTo(defaultPanel.getClass());
    }

    @Override
    public Object exit() {
        // Gives the active card its exit callback; this view passes no state back, hence null.
        flipPanel.exitActiveChild();
        return null;
    }

    private JButton createTabSelection(Action action) {
        JButton result = widgetFactory.createButton(action);
        result.setPreferredSize(BUTTON_DIMENSIONS);
        result.setMaximumSize(BUTTON_DIMENSIONS);
        // Gap of 10 pixels between the button icon and its text.
        result.setIconTextGap(10);
        return result;
    }

    /**
     * Glue on both sides of a horizontal box splits the spare width evenly, centering comp.
     */
    private JPanel horizontallyCentered(JComponent comp) {
        JPanel tPanel = new JPanel();
        tPanel.setLayout(new BoxLayout(tPanel, BoxLayout.X_AXIS));
        tPanel.add(Box.createHorizontalGlue());
        tPanel.add(comp);
        tPanel.add(Box.createHorizontalGlue());
        return tPanel;
    }

    private void initComponents() {
        JPanel mainPanel = new JPanel(new BorderLayout());

        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));

        JLabel titleLabel = new JLabel(LanguagePack.getTextResource().setupRobot());
        titleLabel.setFont(new Font("Dialog", Font.BOLD, 24));
        JPanel pan = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
        pan.add(titleLabel);
        topPanel.add(pan);
        topPanel.add(new JSeparator());

        // Shows the robot initialization screen through the parent flip manager rather than inside
        // this view's own card area.
        Action initializeButtonAction = new ShowScreenActionImpl(RobotInitializationPanel.class, flipManager, true);
        initializeButtonAction.putValue(Action.NAME, LanguagePack.getTextResource().initializeRobot());
        initializeButton = createTabSelection(initializeButtonAction);
        backButton = createTabSelection(new AbstractAction(LanguagePack.getTextResource().BACK()) {
            public void actionPerformed(ActionEvent e) {
                navigateBack();
            }
        });

        mainPanel.add(topPanel, BorderLayout.NORTH);

        JPanel cPanel = new JPanel();
        cPanel.setLayout(new BoxLayout(cPanel, BoxLayout.Y_AXIS));
        // Indents the button column 25 pixels from the left; the struts add 20 pixels above the
        // initialize button and 35 above Back.
        cPanel.setBorder(BorderFactory.createEmptyBorder(0, 25, 0, 0));
        cPanel.add(Box.createVerticalStrut(20));
        cPanel.add(horizontallyCentered(initializeButton));

        // Empty at first; addPanelToView appends one button per titled definition here, between
        // the initialize and Back buttons.
        contributionPanel = new JPanel();
        contributionPanel.setLayout(new BoxLayout(contributionPanel, BoxLayout.Y_AXIS));
        cPanel.add(contributionPanel);

        cPanel.add(Box.createVerticalStrut(35));

        cPanel.add(horizontallyCentered(backButton));
        mainPanel.add(cPanel, BorderLayout.WEST);

        mainPanel.add(flipPanel, BorderLayout.CENTER);
        setLayout(new BorderLayout());
        add(mainPanel, BorderLayout.CENTER);
    }

    /**
     * Adds the card without creating a button; addPanelToView builds on this.
     */
    public void addPanel(CardPanel cardPanel) {
        flipPanel.addCardPanel(cardPanel);
    }

    public void addActionForPanel(ActionPanelDefinition actionPanelDefinition) {
        contributionsProvider.registerPanelDefinition(actionPanelDefinition);
    }

    public void internalSwitchTo(Class<? extends CardPanel> settingsTabClass) {
        flipPanel.switchTo(settingsTabClass);
    }

    /**
     * contributionPanel must already exist, so this only works after setFlipManager has run
     * initComponents.
     */
    public void addPanelToView(ActionPanelDefinition definition) {
        CardPanel panel = definition.getCardPanel();
        addPanel(panel);
        // An untitled definition becomes the default card shown on enter and gets no button; a
        // later untitled definition replaces an earlier one.
        if (definition.getTitle() == null) {
            defaultPanel = panel;
            return;
        }
        Action buttonAction = setupActionFactory.createContributedAction(definition);
        JButton button = createTabSelection(buttonAction);
        button.setName(definition.getActionName());
        // Each contributed button is preceded by a 15-pixel strut, so three titled panels add
        // three struts and three buttons in arrival order.
        contributionPanel.add(Box.createVerticalStrut(15));
        contributionPanel.add(horizontallyCentered(button));
        // A panel can supply its own help id as a String client property; any other value,
        // including a missing one, falls back to the URCaps help id.
        if (panel.getClientProperty("helpId") instanceof String) {
            String helpId = (String) panel.getClientProperty("helpId");
            HelpLoader.assignHelpId(button, helpId);
            HelpLoader.updatePairInHelpMap(button, button, helpId);
        } else {
            HelpLoader.assignHelpId(button, URCAPS_HELP_ID);
            HelpLoader.updatePairInHelpMap(button, button, URCAPS_HELP_ID);
        }
    }
}
