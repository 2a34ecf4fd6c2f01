/*
 * Builds the expert-mode card: a header, a read-only system information text area with an About
 * button, and a single-column menu of option panels. The constructor lays out the widgets once.
 * Each enter call rebuilds the information text, vetoes robot-mode change messages and binds the
 * calibration toggle to an action chosen from the current calibration setting. The menu is kept in
 * the expertMenuOptions list and copied into menuOptions, so addMenuItem can rebuild it with
 * contributed buttons placed before the return button. Leaving through the return button or the
 * calibration toggle cancels the veto again.
 */
package com.ur.g3.expert;

import com.ur.disk.Directories;
import com.ur.g3.mainpanels.LoggerScreen;
import com.ur.g3.mainpanels.PolyscopePanel;
import com.ur.g3.mainpanels.WelcomePanel;
import com.ur.polyscope.program.ProgramModeHolder;
import com.ur.polyscope.security.LockActionCreator;
import com.ur.polyscope.security.LockableRestrictedPoint;
import com.ur.polyscope.security.PasswordManager;
import com.ur.polyscope.security.Privileges;
import com.ur.polyscope.viewfacade.monitor.veto.VetoListener;
import com.ur.swing.CardPanel;
import com.ur.swing.FlipManager;
import com.ur.swing.GuiUtilities;
import com.ur.swing.InterceptableAction;
import com.ur.swing.ShowScreenAction;
import com.ur.swing.ShowScreenActionImpl;
import com.ur.swing.URFingerDragScrollMouseListener;
import com.ur.swing.URFontFactory;
import com.ur.swing.WidgetFactory;
import com.ur.swing.extensible.ExtensionPoint;
import com.ur.swing.extensible.Menu;
import com.ur.swing.extensible.MenuExtension;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;
import com.ur.util.logging.Log;
import com.ur.view.about.ShowAboutDialogAction;

import gui.main.G3OnScreenFileEditor;
import gui.main.SelectFileContext;
import gui.tools.LanguagePack;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.GraphicsConfigTemplate3D;
import javax.media.j3d.VirtualUniverse;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

import org.apache.commons.io.IOUtils;
import org.jdesktop.layout.GroupLayout;

@ExtensionPoint("ExpertScreen")
@Singleton
public class ExpertScreen extends CardPanel implements Menu
{
    /**
     * Set as the component name of the calibration toggle in initComponents.
     */
    public static final String KINEMATICS_CALIBRATION_BUTTON = "kinematicsCalibration.ExpertScreen";
    public static final String RETURN_BUTTON = "kinematicsCalibration.Return";
    /**
     * Preferred size shared by the built-in menu buttons, the calibration toggle and contributed
     * buttons: 220 by 40 pixels.
     */
    public static final Dimension MENU_BUTTON_PREFERRED_SIZE = new Dimension(220, 40);
    private final PasswordManager passwordManager;
    private final LockActionCreator decorator;
    private final CalibrationSetting calibrationSetting;
    private final Privileges privileges;
    private final ShowAboutDialogAction aboutDialogAction;
    private final URFontFactory fontFactory;
    private final ProgramModeHolder programModeService;
    private WidgetFactory factory;
    /**
     * Panels in menu order. menuOptions is only ever filled from this list, so an item must be
     * added here to survive a rebuild in addMenuItem.
     */
    private ArrayList<JPanel> expertMenuOptions;

    /**
     * Grid panel that shows the menu; it is created in initComponents with 6 rows and given a new
     * grid by each addMenuItem call.
     */
    private JPanel menuOptions;

    private JScrollPane javaVersionScrollPane;

    /**
     * It gets no listener of its own; its action is replaced on every enter, so its selected state
     * and destination follow the stored calibration setting.
     */
    private JToggleButton jToggleButtonCalibration;

    private JTextArea javaVersionTextArea;

    /**
     * The field assignments must come before initComponents, because it reads fontFactory for the
     * heading font and fills expertMenuOptions.
     */
    @Inject
    public ExpertScreen(final PasswordManager passwordManager, final LockActionCreator decorator, final CalibrationSetting calibrationSetting, ShowAboutDialogAction aboutDialogAction, URFontFactory fontFactory, ProgramModeHolder programModeService, Privileges privileges, WidgetFactory factory)
    {
        this.passwordManager = passwordManager;
        this.decorator = decorator;
        this.calibrationSetting = calibrationSetting;
        this.aboutDialogAction = aboutDialogAction;
        this.fontFactory = fontFactory;
        this.programModeService = programModeService;
        this.privileges = privileges;
        this.factory = factory;
        expertMenuOptions = new ArrayList<JPanel>();
        // This must run before the next two lines, because javaVersionTextArea and
        // javaVersionScrollPane are null until initComponents creates them.
        initComponents();
        // Lets the information text be scrolled by finger drag and gives its scroll pane wide
        // scroll bars.
        new URFingerDragScrollMouseListener(javaVersionTextArea);
        GuiUtilities.setScrollbarWidthLarge(javaVersionScrollPane);
    }

    /**
     * Rebuilds the information text and binds a fresh toggle action on every entry, so both
     * reflect the state at that moment rather than at construction.
     */
    @Override
    public void enter(Object o)
    {
        printJavaVersionToTextArea();
        // Robot-mode change messages are vetoed while this screen is open. The matching cancelVeto
        // is in returnButtonActionPerformed and in the calibration toggle's action.
        EventNotificationService.notify(VetoListener.class,
                                        new NotificationStrategy<VetoListener>()
                                        {
                                            @Override
                                            public void notify(VetoListener listener)
                                            {
                                                listener.veto(ExpertScreen.class, VetoListener.VetoType.ROBOTMODE_CHANGE_MESSAGES);
                                            }
                                        });
        // Example: with calibration enabled, the toggle shows selected and its action turns
        // calibration off, goes to WelcomePanel and sets mode Unknown. With it disabled, the
        // action turns it on, goes to PolyscopePanel and sets mode Calibration.
        boolean calibrationEnabled = calibrationSetting.isCalibrationEnabled();
        jToggleButtonCalibration.setSelected(calibrationEnabled);

        ShowScreenAction action = calibrationEnabled ? setupCalibrationButtonAction(flipManager, false, WelcomePanel.class, ProgramModeHolder.ProgramMode.Unknown) : setupCalibrationButtonAction(flipManager, true, PolyscopePanel.class, ProgramModeHolder.ProgramMode.Calibration);
        jToggleButtonCalibration.setAction(action);
    }

    /**
     * Wraps a screen-switch action whose performBefore stores enable in the calibration setting,
     * sets the program mode and cancels the veto raised in enter. It then locks the action behind
     * the EDIT_PROGRAM privilege. The result is cast back, so lockWithPrivilege must return a
     * ShowScreenAction or the cast fails.
     */
    private ShowScreenAction setupCalibrationButtonAction(final FlipManager flipManager, final boolean enable, final Class<? extends CardPanel> destinationPanel, final ProgramModeHolder.ProgramMode mode)
    {
        ShowScreenAction calibrationAction = new ShowScreenActionImpl(destinationPanel, flipManager, false)
        {
            @Override
            protected void performBefore()
            {
                calibrationSetting.setCalibrationEnabled(enable);
                programModeService.setMode(mode);
                EventNotificationService.notify(VetoListener.class, listener -> listener.cancelVeto(ExpertScreen.class, VetoListener.VetoType.ROBOTMODE_CHANGE_MESSAGES));
            }
        };
        // setAction copies the action's NAME onto the toggle's text, so the name is set here to
        // keep the toggle's label.
        calibrationAction.putValue(Action.NAME, "Kinematics Calibration");

        return (ShowScreenAction)decorator.lockWithPrivilege((InterceptableAction)calibrationAction, privileges.getPrivilege(LockableRestrictedPoint.EDIT_PROGRAM));
    }

    /**
     * Every button made here shares the menu button size and calls listener when clicked.
     */
    private JButton createMenuOptionButton(String optionName, ActionListener listener)
    {
        JButton optionButton = new JButton();
        optionButton.setPreferredSize(MENU_BUTTON_PREFERRED_SIZE);
        optionButton.setText(optionName);
        optionButton.addActionListener(listener);

        return optionButton;
    }

    /**
     * Appends the panels to menuOptions in list order. To keep a single column, the grid's row
     * count must be at least the list size, because GridLayout adds columns when there are more
     * components than rows.
     */
    private void populateMenuOptions(ArrayList<JPanel> buttonPanelsList)
    {
        for (JPanel each : buttonPanelsList){
            menuOptions.add(each);
        }
    }

    @Override
    public String toString()
    {
        return ExpertScreen.class.getName();
    }

    /**
     * Builds the System Information text and replaces the text area contents with it. The joint
     * calibration section appears only when passwordManager reports that the hardcoded expert
     * password was the last one entered. A missing summary file is reported as "no file", and a
     * read failure is logged and leaves that section with only its heading.
     */
    private void printJavaVersionToTextArea()
    {
        StringBuffer s = new StringBuffer("System Information\n");
        if(passwordManager.expertHardcodedPasswordWasLastEntered())
        {
            File file = new File(Directories.urcontrol(), "robot_calibration_summary.txt");

            s.append("\n --- Joint calib ---\n \n");
            if(file.exists())
            {
                BufferedReader myInput = null;
                FileInputStream fin = null;

                try
                {
                    // Reads the whole file with the platform default charset.
                    fin = new FileInputStream(file);
                    myInput = new BufferedReader(new InputStreamReader(fin));
                    s.append(IOUtils.toString(myInput));
                }
                catch(Exception e)
                {
                    Log.error("", e);
                }
                finally
                {
                    // fin is also closed on its own, which covers the case where the stream opened
                    // but the reader was never created.
                    IOUtils.closeQuietly(myInput);
                    IOUtils.closeQuietly(fin);
                }
            }
            else
            {
                s.append("no file \n");
            }
        }


        s.append("\n --- Java info ---\n \n");
        // Java 3D properties; any missing key is appended as the text null by string
        // concatenation.
        Map vuMap = VirtualUniverse.getProperties();
        s.append("Runtime Java Version = " + System.getProperty("java.version") + "\n");
        s.append("Java 3D version = " + vuMap.get("j3d.version") + "\n");
        s.append("vendor = " + vuMap.get("j3d.vendor") + "\n");
        s.append("specification.version = " + vuMap.get("j3d.specification.version") + "\n");
        s.append("specification.vendor = " + vuMap.get("j3d.specification.vendor") + "\n");
        s.append("renderer = " + vuMap.get("j3d.renderer") + "\n");

        // A Canvas3D is created on each refresh, using the default screen's best configuration for
        // a default 3D template, only to query the native renderer name and version.
        GraphicsConfigTemplate3D template = new GraphicsConfigTemplate3D();
        GraphicsConfiguration config = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getBestConfiguration(template);
        Canvas3D canvas = new Canvas3D(config);
        Map c3dMap = canvas.queryProperties();
        s.append("Renderer = " + c3dMap.get("native.renderer") + "\n");
        s.append("Renderer version = " + c3dMap.get("native.version") + "\n");
        // Byte counts are divided by 1000000.0, so the figures are decimal megabytes: 268435456
        // bytes shows as 268.435456MB.
        s.append("Java Heap size = " + Runtime.getRuntime().totalMemory() / 1000000.0 + "MB \n");
        s.append("Java Max memory= " + Runtime.getRuntime().maxMemory() / 1000000.0 + "MB\n");
        javaVersionTextArea.setText(s.toString());

    }

    /**
     * Creates each widget once and assembles them: the header at NORTH, and at CENTER a row
     * holding the information column and the menu column. The five built-in menu panels go into
     * expertMenuOptions in display order, with the return panel last, before being copied into
     * menuOptions.
     */
    private void initComponents()
    {
        JPanel headerPanel = new JPanel();
        JPanel titlePanel = new JPanel();
        JLabel titleLabel = new JLabel();
        JSeparator jSeparator1 = new JSeparator();
        JPanel contentPanel = new JPanel();
        JPanel informationPanel = new JPanel();
        JPanel headingPanel = new JPanel();
        JLabel headingLabel = new JLabel();
        JPanel aboutPanel = new JPanel();
        JButton aboutButton = new JButton();
        javaVersionScrollPane = new JScrollPane();
        javaVersionTextArea = new JTextArea();
        menuOptions = new JPanel();
        JPanel selectLabelPanel = new JPanel();
        JLabel selectLabel = new JLabel();
        JPanel editFilePanel = new JPanel();
        JPanel lowLevelControlButtonPanel = new JPanel();
        JPanel calibrationButtonPanel = new JPanel();
        jToggleButtonCalibration = new JToggleButton();
        JPanel returnButtonPanel = new JPanel();

        setName("WelcomeScreen");
        setLayout(new BorderLayout());

        headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.Y_AXIS));

        titlePanel.setFont(new Font("Dialog", Font.PLAIN, 36));

        titleLabel.setFont(new Font("Dialog", Font.BOLD, 24));
        titleLabel.setText("PolyScope Expert Mode");

        GroupLayout titlePanelLayout = new GroupLayout(titlePanel);
        titlePanel.setLayout(titlePanelLayout);
        // The title sits at the right: a stretchable gap with preferred size 353 on the left, then
        // the label, then a fixed 49-pixel gap. Vertically, a stretchable gap pushes the label to
        // the bottom.
        titlePanelLayout.setHorizontalGroup(titlePanelLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, titlePanelLayout.createSequentialGroup().addContainerGap(353, Short.MAX_VALUE).add(titleLabel).add(49, 49, 49)));
        titlePanelLayout.setVerticalGroup(titlePanelLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, titlePanelLayout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(titleLabel)));

        headerPanel.add(titlePanel);
        headerPanel.add(jSeparator1);

        add(headerPanel, BorderLayout.NORTH);

        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.LINE_AXIS));

        informationPanel.setBorder(BorderFactory.createEmptyBorder(60, 0, 0, 0));
        informationPanel.setLayout(new BoxLayout(informationPanel, BoxLayout.Y_AXIS));

        headingPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        headingLabel.setFont(fontFactory.getRelativeFont(URFontFactory.Size.MAIN_HEADING_SIZE));
        headingLabel.setText(LanguagePack.getText("Expert_Mode"));
        headingPanel.add(headingLabel);

        informationPanel.add(headingPanel);

        aboutButton.setText(LanguagePack.getText("About"));
        aboutButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                aboutButtonActionPerformed(evt);
            }
        });
        aboutPanel.add(aboutButton);

        informationPanel.add(aboutPanel);

        // A click on this read-only area requests a garbage collection and rebuilds the text,
        // which refreshes the memory figures.
        javaVersionTextArea.setEditable(false);
        javaVersionTextArea.setColumns(58);
        javaVersionTextArea.setFont(new Font("DejaVu Sans Mono", Font.PLAIN, 12));
        javaVersionTextArea.setRows(15);
        javaVersionTextArea.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                javaVersionTextAreaMouseClicked();
            }
        });
        javaVersionScrollPane.setViewportView(javaVersionTextArea);

        informationPanel.add(javaVersionScrollPane);

        contentPanel.add(informationPanel);

        // Six rows hold the five built-in panels plus one empty row; addMenuItem replaces this
        // layout when items are contributed.
        menuOptions.setLayout(new GridLayout(6, 1));

        selectLabelPanel.setLayout(new BorderLayout());

        selectLabel.setFont(new Font("Dialog", Font.BOLD, 18));
        selectLabel.setHorizontalAlignment(SwingConstants.CENTER);
        selectLabel.setText("Please select");
        selectLabelPanel.add(selectLabel, BorderLayout.CENTER);
        expertMenuOptions.add(selectLabelPanel);

        JButton editFileButton = createMenuOptionButton(LanguagePack.getText("ExpertPanel_editFile"), new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                editFileButtonActionPerformed();
            }
        });
        editFilePanel.add(editFileButton);
        expertMenuOptions.add(editFilePanel);

        JButton lowLevelControlButton = createMenuOptionButton("Low Level Control", new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                lowLevelControlButtonActionPerformed();
            }
        });
        lowLevelControlButtonPanel.add(lowLevelControlButton);
        expertMenuOptions.add(lowLevelControlButtonPanel);

        // The toggle gets no listener here; its behaviour comes from the action set in enter.
        jToggleButtonCalibration.setText("Kinematics Calibration");
        jToggleButtonCalibration.setMaximumSize(new Dimension(122, 29));
        jToggleButtonCalibration.setMinimumSize(new Dimension(122, 29));
        jToggleButtonCalibration.setPreferredSize(MENU_BUTTON_PREFERRED_SIZE);
        jToggleButtonCalibration.setName(KINEMATICS_CALIBRATION_BUTTON);

        calibrationButtonPanel.add(jToggleButtonCalibration);
        expertMenuOptions.add(calibrationButtonPanel);

        JButton returnButton = createMenuOptionButton("Return to Normal", new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                returnButtonActionPerformed();
            }
        });
        returnButton.setName(RETURN_BUTTON);
        returnButtonPanel.add(returnButton);
        expertMenuOptions.add(returnButtonPanel);
        populateMenuOptions(expertMenuOptions);
        contentPanel.add(menuOptions);

        add(contentPanel, BorderLayout.CENTER);
    }

    private void aboutButtonActionPerformed(ActionEvent evt)
    {
        aboutDialogAction.actionPerformed(evt);
    }

    private void editFileButtonActionPerformed()
    {
        // Stacks this card and opens the on-screen file editor in the configuration-file context.
        stackCurrentCardAndSwitchTo(G3OnScreenFileEditor.class, SelectFileContext.Configuration);
    }

    private void returnButtonActionPerformed()
    {
        // This lifts the veto set in enter, as the calibration toggle's action does.
        navigateBack();

        EventNotificationService.notify(VetoListener.class,
                                        new NotificationStrategy<VetoListener>()
                                        {
                                            @Override
                                            public void notify(VetoListener listener)
                                            {
                                                listener.cancelVeto(ExpertScreen.class, VetoListener.VetoType.ROBOTMODE_CHANGE_MESSAGES);
                                            }
                                        });
    }

    private void lowLevelControlButtonActionPerformed()
    {
        // Stacks this card and shows LoggerScreen, passing this screen as the argument.
        stackCurrentCardAndSwitchTo(LoggerScreen.class, this);
    }

    private void javaVersionTextAreaMouseClicked()
    {
        // System.gc is only a request, so the heap size shown afterwards may or may not change.
        System.gc();
        printJavaVersionToTextArea();

    }

    /**
     * Adds a contributed button in its own panel just before the return panel, then rebuilds
     * menuOptions from the list. Example: with the five built-in panels, the grid gets 6 rows and
     * the new panel goes to index 4, leaving the return panel at index 5. A second call gives 7
     * rows and index 5, so the return button stays last and no row is left empty.
     */
    public void addMenuItem(MenuExtension.MenuContribution menuContribution)
    {
        Log.info("Binding: " + menuContribution);
        // Remove items to reorder
        menuOptions.removeAll();
        menuOptions.setLayout(new GridLayout(expertMenuOptions.size() + 1, 1));
        JButton button = factory.createButton(menuContribution.contribution);
        button.setPreferredSize(MENU_BUTTON_PREFERRED_SIZE);
        button.setIconTextGap(10);
        JPanel panel = new JPanel();
        panel.add(button);
        expertMenuOptions.add(expertMenuOptions.size() - 1, panel);
        populateMenuOptions(expertMenuOptions);
        // Marks the menu for a fresh layout, which happens the next time its container is
        // validated.
        menuOptions.invalidate();
    }
}
