/*
 * Builds the robot-initialization screen: a payload view on top, an installation-file row with a
 * load button, and below it a 3D robot view beside the TCP configuration view and a mounting
 * button. The constructor stores the injected collaborators, registers this panel as the
 * presenter's view, resolves the fonts and then builds the whole component tree through lazy
 * getters. Button actions are attached only once setFlipManager supplies the FlipManager. enter
 * and exit start and stop the presenter, the 3D canvas and the payload view as a pair. The
 * presenter reports back through setInstallationFilename and updateState.
 */
package com.ur.g3.impl.initializerobot;

import com.ur.i18n.TextResource;
import com.ur.polyscope.application.ViewComponent;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.polyscope.filemanager.FilePersistence;
import com.ur.polyscope.installation.PersistanceMetaData;
import com.ur.polyscope.installation.loading.InstallationLoadingContext;
import com.ur.polyscope.installation.services.RobotInstallationSite;
import com.ur.polyscope.viewfacade.monitor.veto.VetoListener;
import com.ur.polyscope.visualizer.RobotCanvas3DFactory;
import com.ur.swing.ArgumentProvider;
import com.ur.swing.FlipManager;
import com.ur.swing.SwingUtil;
import com.ur.swing.URFontFactory;
import com.ur.swing.card.EnterExitCard;
import com.ur.swing.card.SetFlipManager;
import com.ur.swing.extensible.Extension;
import com.ur.swing.extensible.FooterExtension;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;
import com.ur.view.ActionFactory;
import com.ur.view.help.HelpLoader;
import com.ur.view.installation.InstallationLoadingCardPanel;
import com.ur.view.installation.PerformLoadInstallation;
import com.ur.view.installation.SafetySettingsComparator;

import gui.installation.RobotInstallationLookupService;
import gui.polyscope.setup.safety.G3ZoomPanel;
import gui.polyscope.setup.safety.RobotView3DPanel;
import gui.tools.LanguagePack;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.inject.Inject;
import javax.inject.Named;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

@Extension("InitializeRobot")
public class G3InstallationInitializationPanel extends InstallationLoadingCardPanel implements
        InstallationInitializationView, FooterExtension, SetFlipManager {

    private static final TextResource TEXT = LanguagePack.getTextResource();

    private static final String INSTALLATION_LABEL_STRING = TEXT.installationFile();
    private static final String LOAD_INSTALLATION_BUTTON_STRING = TEXT.loadInstallation();
    private static final String MOUNTING_BUTTON_STRING = TEXT.jumpToMountingTab();

    /**
     * Each size below is applied as minimum, maximum and preferred at once, so BoxLayout can
     * neither stretch nor shrink the component.
     */
    private static final Dimension DEFAULT_PANEL_SIZE = new Dimension(700, 50);
    private static final Dimension VIEW_AND_CUSTOMIZE_PANEL_SIZE = new Dimension(700, 230);
    private static final Dimension VIEW_PANEL_SIZE = new Dimension(450, 250);
    private static final Dimension DEFAULT_LABEL_SIZE = new Dimension(200, 15);
    private static final Dimension INSTALLATION_FILE_TEXT_FIELD_SIZE = new Dimension(250, 30);
    private static final Dimension NORMAL_BUTTON_SIZE = new Dimension(230, 30);

    /**
     * Gap in pixels between any icon and the text on both buttons.
     */
    private static final int LOCK_ICON_TEXT_GAP = 10;

    /**
     * Adds 8 px above and below the installation row; with the row fixed at 50 px high, this
     * leaves 34 px for the 30 px high controls.
     */
    private static final Border DEFAULT_SUBPANEL_BORDER = new EmptyBorder(8, 0, 8, 0);

    private final ActionFactory actionFactory;

    /**
     * Per-instance fonts taken from the injected URFontFactory; the lazy getters copy them into
     * components at creation time.
     */
    private final Font DESCRIPTION_LABEL_FONT ;
    private final Font VALUE_LABEL_FONT ;
    private final Font NORMAL_BUTTON_FONT ;

    private final ViewComponent payloadView;
    private final ViewComponent configureTCPView;

    private final RobotCanvas3DFactory factory;
    private final InstallationInitializationPresenter presenter;
    /**
     * Each component is created on the first call of its getter and reused afterwards; initGUI
     * creates all of them during construction, so setFlipManager and initHelpIds find them
     * non-null.
     */
    private JPanel installationPanel;
    private JLabel installationLabel;
    private JTextField installationFileTextField;
    private Component installationHorizontalGlue;
    private JButton loadInstallationButton;
    private JPanel viewAndCustomizePanel;
    private RobotView3DPanel view3DPanel;
    private JPanel configureTcpAndMountingPanel;
    private Component configureTcpAndMountingVerticalGlue1;
    private Component configureTcpAndMountingVerticalStrut;
    private JButton configureMountingButton;
    private Component configureTcpAndMountingVerticalGlue2;

    private final ControllerInterface controllerInterface;

    private final TextResource textResource;
    private final InstallationLoadingContext installationLoadingContext;

    @Inject
    G3InstallationInitializationPanel(
            FilePersistence filePersistence,
            RobotInstallationSite installationSite,
            RobotInstallationLookupService installationLookupService,
            InstallationInitializationPresenter presenter,
            URFontFactory fontFactory,
            ActionFactory actionFactory,
            @Named("g3-initialize-robot-payload") ViewComponent payloadView,
            @Named("g3-initialize-robot-configure-tcp") ViewComponent configureTCPView,
            RobotCanvas3DFactory factory,
            ControllerInterface controllerInterface,
            SafetySettingsComparator safetySettingsComparator,
            TextResource textResource, InstallationLoadingContext installationLoadingContext) {
        super(filePersistence, installationSite, installationLookupService, safetySettingsComparator, installationLoadingContext);

        this.presenter = presenter;
        this.payloadView = payloadView;
        this.configureTCPView = configureTCPView;
        this.factory = factory;
        this.controllerInterface = controllerInterface;
        this.textResource = textResource;
        this.installationLoadingContext = installationLoadingContext;
        // Registers as the view before the presenter can be entered, because the presenter writes
        // the file name and state straight to its view.
        presenter.setView(this);

        this.actionFactory = actionFactory;

        // The fonts must be assigned before initGUI runs: a getter that ran earlier would read
        // these final fields while they are still null.
        DESCRIPTION_LABEL_FONT = fontFactory.getDefaultFont();
        VALUE_LABEL_FONT = fontFactory.getRelativeFont(URFontFactory.Style.BOLD, URFontFactory.Size.VERY_LARGE);
        NORMAL_BUTTON_FONT = fontFactory.getRelativeFont(URFontFactory.Style.BOLD);

        initGUI();
        initHelpIds();
    }

    /**
     * Finishes the wiring that needs the FlipManager. The TCP view receives it when it accepts
     * one, and both buttons get their navigation actions. The load action gets an
     * InstallationFileContainerProvider, so each use builds a fresh loader preset to the current
     * file.
     */
    @Override
    public void setFlipManager(FlipManager flipManager) {
        super.setFlipManager(flipManager);
        if (configureTCPView instanceof SetFlipManager) {
            ((SetFlipManager) configureTCPView).setFlipManager(flipManager);
        }
        configureMountingButton.setAction(actionFactory.createShowMountingScreen(flipManager));
        loadInstallationButton.setAction(actionFactory.createShowLoadInstallationScreen(flipManager, new InstallationFileContainerProvider()));
    }

    /**
     * Starts the screen after the superclass. The presenter subscribes to robot state and
     * refreshes the file name, and the 3D canvas is switched on. The payload view is entered with
     * the same arguments when it supports entering.
     */
    @Override
    public void enter(Object arguments) {
        super.enter(arguments);

        presenter.enter();
        view3DPanel.setActive(true);

        if (payloadView instanceof EnterExitCard) {
            ((EnterExitCard) payloadView).enter(arguments);
        }
    }

    /**
     * Stops in roughly the reverse order of enter: the payload view first, then the presenter's
     * subscription so no further states reach this view, then the 3D canvas.
     */
    @Override
    public Object exit() {
        if (payloadView instanceof EnterExitCard) {
            ((EnterExitCard) payloadView).exit();
        }

        presenter.exit();
        view3DPanel.setActive(false);
        // Every registered VetoListener clears its robot-mode-change message state and cancels any
        // veto of that type held under this class, so neither lasts past leaving the screen.
        EventNotificationService.notify(VetoListener.class, new NotificationStrategy<VetoListener>() {
            @Override
            public void notify(VetoListener vetoListener) {
                vetoListener.clearState(VetoListener.VetoType.ROBOTMODE_CHANGE_MESSAGES);
                vetoListener.cancelVeto(G3InstallationInitializationPanel.class, VetoListener.VetoType.ROBOTMODE_CHANGE_MESSAGES);
            }
        });
        // The superclass result becomes this card's exit value.
        return super.exit();
    }

    @Override
    public void setInstallationFilename(String filename) {
        getInstallationFileTextField().setText(filename);
    }

    /**
     * Posts the change through SwingUtil.invokeLater instead of applying it on the caller's
     * thread. The canvas runs only when the presenter allows it and the panel is on screen: an
     * active state while the panel is hidden still gives false.
     */
    @Override
    public void updateState(final InstallationInitializationPresenter.PresentationState state) {
        SwingUtil.invokeLater(new Runnable() {
            @Override
            public void run() {
                getView3DPanel().setActive(state.isView3DActive() && isShowing());
            }
        });
    }

    /**
     * Stacks the payload view, the installation row and the 3D/configure area from top to bottom;
     * each getter builds its part on the first call.
     */
    protected void initGUI() {
        setName("RobotInitializationPanel");
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

        add(payloadView.asComponent());
        add(getInstallationPanel());
        add(getViewAndConfigurePanel());
    }

    /**
     * Needs initGUI to have run first, since both buttons must exist to carry help ids.
     */
    protected void initHelpIds() {
        HelpLoader.assignHelpId(loadInstallationButton, "gui:initialization_screen_payload_and_installation");
        HelpLoader.assignHelpId(configureMountingButton, "gui:installation_mounting_tab");
    }

    /**
     * A horizontal row fixed at 700x50. The label (200), field (250) and button (230) take 680 px,
     * and the glue between the field and the button absorbs the remaining 20 px.
     */
    private JPanel getInstallationPanel() {
        if (installationPanel == null) {
            installationPanel = new JPanel();
            installationPanel.setMinimumSize(DEFAULT_PANEL_SIZE);
            installationPanel.setMaximumSize(DEFAULT_PANEL_SIZE);
            installationPanel.setPreferredSize(DEFAULT_PANEL_SIZE);

            installationPanel.setBorder(DEFAULT_SUBPANEL_BORDER);

            installationPanel.setLayout(new BoxLayout(installationPanel, BoxLayout.X_AXIS));

            installationPanel.add(getInstallationLabel());
            installationPanel.add(getInstallationFileTextField());
            installationPanel.add(getInstallationHorizontalGlue());
            installationPanel.add(getLoadInstallationButton());
        }

        return installationPanel;
    }

    private JLabel getInstallationLabel() {
        if (installationLabel == null) {
            installationLabel = new JLabel(INSTALLATION_LABEL_STRING);
            installationLabel.setMinimumSize(DEFAULT_LABEL_SIZE);
            installationLabel.setMaximumSize(DEFAULT_LABEL_SIZE);
            installationLabel.setPreferredSize(DEFAULT_LABEL_SIZE);

            installationLabel.setFont(DESCRIPTION_LABEL_FONT);
        }
        return installationLabel;
    }

    /**
     * A read-only field that shows the path set through setInstallationFilename.
     */
    private JTextField getInstallationFileTextField() {
        if (installationFileTextField == null) {
            installationFileTextField = new JTextField("");
            // A click anywhere in the field fires the load button, so the field is a second way to
            // open the load screen.
            installationFileTextField.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent mouseEvent) {
                    getLoadInstallationButton().doClick();
                }
            });
            installationFileTextField.setEditable(false);
            installationFileTextField.setFont(VALUE_LABEL_FONT);
            installationFileTextField.setMinimumSize(INSTALLATION_FILE_TEXT_FIELD_SIZE);
            installationFileTextField.setMaximumSize(INSTALLATION_FILE_TEXT_FIELD_SIZE);
            installationFileTextField.setPreferredSize(INSTALLATION_FILE_TEXT_FIELD_SIZE);

            // Matching the panel's background makes the read-only field look like a label rather
            // than an input.
            installationFileTextField.setBackground(this.getBackground());
        }
        return installationFileTextField;
    }

    private Component getInstallationHorizontalGlue() {
        if (installationHorizontalGlue == null) {
            installationHorizontalGlue = Box.createHorizontalGlue();
        }
        return installationHorizontalGlue;
    }

    private JButton getLoadInstallationButton() {
        if (loadInstallationButton == null) {
           loadInstallationButton = new JButton(LOAD_INSTALLATION_BUTTON_STRING);
           loadInstallationButton.setFont(NORMAL_BUTTON_FONT);
           loadInstallationButton.setMinimumSize(NORMAL_BUTTON_SIZE);
           loadInstallationButton.setMaximumSize(NORMAL_BUTTON_SIZE);
           loadInstallationButton.setPreferredSize(NORMAL_BUTTON_SIZE);
           loadInstallationButton.setIconTextGap(LOCK_ICON_TEXT_GAP);
        }
        return loadInstallationButton;
    }

    /**
     * A 700x230 area using BorderLayout: the 3D view sits on the west edge and the TCP and
     * mounting column on the east.
     */
    private JPanel getViewAndConfigurePanel() {
        if (viewAndCustomizePanel == null) {
            viewAndCustomizePanel = new JPanel();
            viewAndCustomizePanel.setMinimumSize(VIEW_AND_CUSTOMIZE_PANEL_SIZE);
            viewAndCustomizePanel.setMaximumSize(VIEW_AND_CUSTOMIZE_PANEL_SIZE);
            viewAndCustomizePanel.setPreferredSize(VIEW_AND_CUSTOMIZE_PANEL_SIZE);
            viewAndCustomizePanel.setLayout(new BorderLayout(0, 0));
            viewAndCustomizePanel.add(getView3DPanel(), BorderLayout.WEST);
            viewAndCustomizePanel.add(getConfigureTcpAndMountingPanel(), BorderLayout.EAST);
        }
        return viewAndCustomizePanel;
    }

    /**
     * Creates the 3D robot view once; a zoom panel is attached to it and handed to the canvas's
     * alwaysRun.
     */
    private RobotView3DPanel getView3DPanel() {
        if (view3DPanel == null) {
            view3DPanel = new RobotView3DPanel(factory, controllerInterface, textResource, "G3 Initialize 3D Canvas");
            final G3ZoomPanel zoomer = new G3ZoomPanel();
            zoomer.addZoomPanel(view3DPanel);

            view3DPanel.getRobotCanvas3D().alwaysRun(zoomer);
            view3DPanel.setMinimumSize(VIEW_PANEL_SIZE);
            view3DPanel.setMaximumSize(VIEW_PANEL_SIZE);
            view3DPanel.setPreferredSize(VIEW_PANEL_SIZE);
        }
        return view3DPanel;
    }

    /**
     * A vertical column. Glue above and below centres the TCP view and the mounting button, and a
     * 20 px strut keeps the two apart.
     */
    private JPanel getConfigureTcpAndMountingPanel() {
        if (configureTcpAndMountingPanel == null) {
            configureTcpAndMountingPanel = new JPanel();
            configureTcpAndMountingPanel.setLayout(new BoxLayout(configureTcpAndMountingPanel, BoxLayout.PAGE_AXIS));
            configureTcpAndMountingPanel.add(getConfigureTcpAndMountingVerticalGlue1());
            configureTcpAndMountingPanel.add(configureTCPView.asComponent());
            configureTcpAndMountingPanel.add(getConfigureTcpAndMountingVerticalStrut());
            configureTcpAndMountingPanel.add(getConfigureMountingButton());
            configureTcpAndMountingPanel.add(getConfigureTcpAndMountingVerticalGlue2());
        }
        return configureTcpAndMountingPanel;
    }

    private Component getConfigureTcpAndMountingVerticalGlue1() {
        if (configureTcpAndMountingVerticalGlue1 == null) {
            configureTcpAndMountingVerticalGlue1 = Box.createVerticalGlue();
        }
        return configureTcpAndMountingVerticalGlue1;
    }

    private Component getConfigureTcpAndMountingVerticalStrut() {
        if (configureTcpAndMountingVerticalStrut == null) {
            configureTcpAndMountingVerticalStrut = Box.createVerticalStrut(20);
        }
        return configureTcpAndMountingVerticalStrut;
    }

    private JButton getConfigureMountingButton() {
        if (configureMountingButton == null) {
            configureMountingButton = new JButton(MOUNTING_BUTTON_STRING);
            configureMountingButton.setFont(NORMAL_BUTTON_FONT);
            configureMountingButton.setMinimumSize(NORMAL_BUTTON_SIZE);
            configureMountingButton.setMaximumSize(NORMAL_BUTTON_SIZE);
            configureMountingButton.setPreferredSize(NORMAL_BUTTON_SIZE);
            configureMountingButton.setIconTextGap(LOCK_ICON_TEXT_GAP);
        }
        return configureMountingButton;
    }

    private Component getConfigureTcpAndMountingVerticalGlue2() {
        if (configureTcpAndMountingVerticalGlue2 == null) {
            configureTcpAndMountingVerticalGlue2 = Box.createVerticalGlue();
        }
        return configureTcpAndMountingVerticalGlue2;
    }

    @Override
    public String toString() {
        return G3InstallationInitializationPanel.class.getName();
    }

    /**
     * The panel itself serves as the component for the FooterExtension.
     */
    @Override
    public JComponent createFooter() {
        return this;
    }

    /**
     * Supplies the argument for the load-installation action. Each call builds a new
     * PerformLoadInstallation bound to this panel and to the superclass's installationSite,
     * lookupService and safetySettingsComparator.
     */
    private class InstallationFileContainerProvider implements ArgumentProvider {
        @Override
        public Object argument() {
            PerformLoadInstallation installationFileContainer = new PerformLoadInstallation(G3InstallationInitializationPanel.this, installationSite, lookupService, safetySettingsComparator, installationLoadingContext);

            // Preselects the current installation's file, or null when there is no lookup service
            // or no installation.
            installationFileContainer.setFile(lookupService != null && lookupService.getInstallation() != null ? lookupService.getInstallation().getMetaData(PersistanceMetaData.class).file() : null);
            return installationFileContainer;
        }
    }
}
