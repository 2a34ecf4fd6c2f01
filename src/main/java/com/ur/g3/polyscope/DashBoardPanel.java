/*
 * Builds the dashboard footer strip: a left slot, a centre row holding the program controls and
 * the speed panel, and a right slot, with the side slots filled by name. addToolPanel sorts each
 * contributed component into a left or right map by its "footer-side" client property. showCard
 * looks a name up and swaps the component into the matching slot, but only the
 * simulation-mode-switch name is looked up in the left map. requestControls decides which centre
 * controls show and whether the left slot holds the switch or an empty panel. The constructor
 * builds the layout before it registers the blank card and requests controls with no options.
 */
package com.ur.g3.polyscope;

import com.ur.lang.EqualsUtil;
import com.ur.polyscope.viewfacade.footercontrols.ControlsSite;
import com.ur.program.control.ProgramControlsPanel;
import com.ur.swing.DisplayMessageFactory;
import com.ur.swing.GuiUtilities;
import com.ur.swing.LanguageConfiguration;
import com.ur.swing.ToolbarSite;
import com.ur.view.Settings;
import com.ur.view.help.HelpLoader;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.JComponent;
import javax.swing.JPanel;

@Singleton
public class DashBoardPanel extends JPanel implements ToolbarSite, ControlsSite {
    /**
     * Name of the blank right-side card. The constructor registers it, so clearToolPanels always
     * finds a component to show.
     */
    private static final String NO_BUTTONS = "EmptyCard";

    private final ProgramControlsPanel programControlsPanel;
    private final G3SpeedPanel speedPanel;
    private final JPanel rightSidePanel;
    private final JPanel leftSidePanel;
    /**
     * Card name to component, filled by addToolPanel. Registering an existing name again replaces
     * the earlier component.
     */
    private final Map<String, Component> rightSideComponents;
    private final Map<String, Component> leftSideComponents;

    @Inject
    public DashBoardPanel(ProgramControlsPanel programControlsPanel, G3SpeedPanel speedPanel) {
        this.programControlsPanel = programControlsPanel;
        this.speedPanel = speedPanel;
        this.rightSidePanel = new JPanel(new CardLayout());
        this.leftSidePanel = new JPanel(new BorderLayout());
        this.rightSideComponents = new HashMap<>();
        this.leftSideComponents = new HashMap<>();

        initComponents();
        initHelpIds();

        // Runs after initComponents so the centre controls are already inside the container the
        // recursive font change walks.
        ensureGermanTextIsNotTooBig();

        addToolPanel(NO_BUTTONS, new JPanel());
        requestControls();

        DisplayMessageFactory.registerDefaultComponent(rightSidePanel);
    }

    @Override
    public void addToolPanel(String panelName, Component cardComponent) {
        // Client properties exist only on JComponent, so plain AWT components, and any component
        // without "footer-side" set to "left", go to the right-side map.
        if (cardComponent instanceof JComponent && isLeftSideContribution((JComponent) cardComponent)) {
            leftSideComponents.put(panelName, cardComponent);
        } else {
            rightSideComponents.put(panelName, cardComponent);
        }
    }

    /**
     * Both slot setters call removeAll before add, so a slot holds at most one child; this returns
     * it, or null when the slot is empty.
     */
    Component getLeftSideComponent() {
        return leftSidePanel.getComponentCount() != 0 ? leftSidePanel.getComponent(0) : null;
    }

    Component getRightSideComponent() {
        return rightSidePanel.getComponentCount() != 0 ? rightSidePanel.getComponent(0) : null;
    }

    private boolean isLeftSideContribution(JComponent cardComponent){
        return EqualsUtil.equals(cardComponent.getClientProperty("footer-side"), "left");
    }

    @Override
    public void showCard(String cardName) {
        // Only the simulation mode switch name is looked up in the left map. A left-side component
        // registered under any other name cannot be shown through showCard.
        if(EqualsUtil.equals(cardName, DashboardOptions.SimulationModeSwitch.name())){
            showLeftComponent(leftSideComponents.get(cardName));
        }
        else {
            showComponent(rightSideComponents.get(cardName));
        }
    }

    private void showLeftComponent(Component component) {
        // An unknown card name yields null, which leaves the slot's current content in place.
        // revalidate makes the layout pick up the swapped child.
        if (component != null) {
            leftSidePanel.removeAll();
            leftSidePanel.add(component, BorderLayout.CENTER);
            leftSidePanel.revalidate();
        }
    }

    @Override
    public void showComponent(Component component) {
        if (component != null) {
            rightSidePanel.removeAll();
            rightSidePanel.add(component);
            rightSidePanel.revalidate();
        }
    }

    @Override
    public void clearToolPanels() {
        // Clears only the right slot; the left slot keeps whatever it shows.
        showCard(NO_BUTTONS);
    }

    @Override
    public void requestControls(DashboardOptions... options) {
        // If no switch was registered under that name, showCard gets null and the left slot keeps
        // its previous content; without the option the slot is blanked with a fresh empty panel.
        if (DashboardOptions.containsSimulationModeSwitch(options)) {
            showCard(DashboardOptions.SimulationModeSwitch.name());
        } else {
            showLeftComponent(new JPanel());
        }
        programControlsPanel.showControls(DashboardOptions.containsPlayStop(options));
        speedPanel.showSpeedSlider(DashboardOptions.containsSpeedSlider(options));
    }

    private void initComponents() {
        // Centred flow with a 1-pixel horizontal and 5-pixel vertical gap between the program
        // controls and the speed panel.
        final JPanel centerPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 1, 5));
        centerPanel.add(programControlsPanel);
        centerPanel.add(speedPanel);

        setLayout(new BorderLayout());
        add(leftSidePanel, BorderLayout.WEST);
        add(centerPanel, BorderLayout.CENTER);
        add(rightSidePanel, BorderLayout.EAST);
    }

    private void initHelpIds() {
        HelpLoader.assignHelpId(this, "gui:program_dashboard");
    }

    private void ensureGermanTextIsNotTooBig() {
        // Only for German, the whole tree gets a bold 11-point Dialog font.
        if(Settings.getLanguage() == LanguageConfiguration.SupportedLanguage.de){
            final Font speedSliderFontGerman = new Font("Dialog", Font.BOLD, 11);
            GuiUtilities.setFontForContainerRecursive(this, speedSliderFontGerman);
        }
    }
}
