/*
 * Turns the screen into a service console that replaces the normal controller with the low-level
 * controller process while the screen is shown. It shows live joint, tool and board readings and
 * sends low-level commands for power, arming, jogging, zeroing, firmware and joint IDs. enter()
 * stops URControl, launches URLLControl, opens the socket connection and subscribes to state
 * updates; exit() undoes these steps in reverse order and restarts URControl. Each state update
 * redraws the readout labels and picks the action for the multi-purpose power button through
 * OnAction. The button handlers share currentJoint, stepSize, the locally tracked velocity array
 * and the process-running flag, and all commands go through the static LowLevelControllerSocket.
 */
package com.ur.g3.mainpanels;

import com.ur.disk.Directories;
import com.ur.g3.expert.LowLevelRobotState;
import com.ur.g3.expert.LowLevelRobotStateListener;
import com.ur.lang.EqualsUtil;
import com.ur.lang.PrimitiveUtils;
import com.ur.log.logentry.robotmessage.RobotMessage;
import com.ur.log.logentry.robotmessage.RobotMessageListener;
import com.ur.log.logentry.robotmessage.RobotModes;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.polyscope.controllerinterface.errorcode.ErrorCode;
import com.ur.polyscope.robot.configuration.joint.JointConfigurationProvider;
import com.ur.swing.CardPanel;
import com.ur.swing.GuiUtilities;
import com.ur.swing.URFingerDragScrollMouseListener;
import com.ur.swing.URFontFactory;
import com.ur.swing.dialog.ConfirmationMessage;
import com.ur.swing.dialog.DialogReturnValue;
import com.ur.util.Waiting;
import com.ur.util.commandline.BashScriptRunner;
import com.ur.util.event.EventNotificationService;
import com.ur.util.logging.Log;
import com.ur.view.constants.dev.JointMode;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.SafetyMode;
import com.ur.view.filescripts.URBashscriptRunner;
import com.ur.view.polyscope.JointModes;

import gui.tools.LanguagePack;
import gui.tools.URDialogCreator;

import java.awt.Color;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.DefaultCaret;

/**
 * Receives state snapshots through the subscription made in startConnectionToLowLevelController
 * and robot messages through the EventNotificationService registration made at the end of enter();
 * both feed the same labels and text area.
 */
public class LoggerScreen extends CardPanel implements LowLevelRobotStateListener, RobotMessageListener {
  /**
   * Component names that the constructor assigns with setName to the tab pane and to each tab
   * panel.
   */
  private static final String SECTION_TABS = "sectionTabs.loggerScreen";
  private static final String GENERAL_TAB = "generalTab.loggerScreen";
  private static final String MOVE_TAB = "moveTab.loggerScreen";
  private static final String CALIBRATION_TAB = "calibrationTab.loggerScreen";
  private static final String FIRMWARE_TAB = "firmwareTab.loggerScreen";
  private static final String JOINT_ID_TAB = "jointIdTab.loggerScreen";

  /**
   * Jog increments in rad/sec; their order matches the step size combo entries built in enter(),
   * so combo index i selects STEP_SIZE[i], and index 1 (0.01) is chosen on entry.
   */
  private static final double[] STEP_SIZE = { 0.0005, 0.01, 0.25 };
  /**
   * Texts shown on the power button for each OnAction; POWER_ON_LABEL is also the text restored
   * when the screen is entered.
   */
  private static final String POWER_ON_LABEL = "Turn power on";
  private static final String START_MAIN_PROGRAM_LABEL = "Go to Idle";
  private static final String ARM_ROBOT_LABEL = "Arm robot";
  private static final String RESTART_CONTROLLER_LABEL = "Restart controller";
  /**
   * Static, so the last info line is remembered across every instance and every visit to the
   * screen; infoMessages uses it to drop an info line identical to the one just before it.
   */
  private static String lastInfoMsg = "";
  private final URFontFactory fontFactory;
  /**
   * Velocity per joint as tracked by this screen alone, used only in the info text; the socket
   * receives only the step increments, and the array is zeroed on enter() and by the STOP button.
   */
  private final double[] velocity = new double[LowLevelRobotState.JOINT_COUNT];
  /**
   * The one action the power button offers next, derived from each state snapshot; NONE disables
   * the button.
   */
  private enum OnAction {
    POWER_ON, START_MAIN_PROGRAM, ARM_ROBOT, RESTART_CONTROLLER, NONE;

    /**
     * The checks run in priority order, so the first match wins. Example: safety NORMAL, robot
     * mode neither BOOTING nor POWER_OFF, joints all IDLE gives ARM_ROBOT; the same with all
     * joints RUNNING gives NONE; any safety mode other than NORMAL, REDUCED or RECOVERY gives
     * RESTART_CONTROLLER even when power is off.
     */
    public static OnAction fromRobotState(LowLevelRobotState robotState) {
      final OnAction result;
      if (!EqualsUtil.equalsOneOf(robotState.masterSafetyState, SafetyMode.NORMAL, SafetyMode.REDUCED, SafetyMode.RECOVERY))
        result = RESTART_CONTROLLER;
      else if (EqualsUtil.equalsOneOf(robotState.robotMode, RobotMode.BOOTING, RobotMode.POWER_OFF))
        result = POWER_ON;
      else if (isInBootloaderMode(robotState))
        result = START_MAIN_PROGRAM;
      else if (isArmable(robotState))
        result = ARM_ROBOT;
      else
        result = NONE;
      return result;
    }

    /**
     * True when every joint is in BOOTLOADER or POWER_OFF, mixed or not, so a robot whose joints
     * are all powered off also counts here once the robot mode has left BOOTING and POWER_OFF.
     */
    private static boolean isInBootloaderMode(LowLevelRobotState robotState) {
      return allJointsInOneOfModes(robotState, JointMode.BOOTLOADER, JointMode.POWER_OFF);
    }

    /**
     * Requires every joint to be IDLE or RUNNING and at least one to be IDLE; six RUNNING joints
     * are not armable because nothing is left to arm.
     */
    private static boolean isArmable(LowLevelRobotState robotState) {
      return allJointsInOneOfModes(robotState, JointMode.IDLE, JointMode.RUNNING) && someJointInOneOfModes(robotState, JointMode.IDLE);
    }

    private static boolean allJointsInOneOfModes(LowLevelRobotState robotState, JointMode... targetModes) {
      return jointsInOneOfModes(robotState, false, targetModes);
    }

    private static boolean someJointInOneOfModes(LowLevelRobotState robotState, JointMode... targetModes) {
      return jointsInOneOfModes(robotState, true, targetModes);
    }

    /**
     * One loop serves both quantifiers. With existentialQuantification true it returns true at the
     * first joint whose mode is in targetModes; otherwise it returns false at the first joint
     * whose mode is not. When the loop finishes without returning, the answer is false for "some"
     * and true for "all", which is exactly !existentialQuantification.
     */
    private static boolean jointsInOneOfModes(LowLevelRobotState robotState, boolean existentialQuantification, JointMode... targetModes) {
      for (int i = 0; i < LowLevelRobotState.JOINT_COUNT; i++) {
        final JointMode m = JointMode.byId(robotState.jointMode[i]);
        if (existentialQuantification) {
          if (EqualsUtil.equalsOneOf(m, targetModes))
            return true;
        } else // we use universal quantification
        if (!EqualsUtil.equalsOneOf(m, targetModes))
          return false;
      }
      return !existentialQuantification;
    }
  }

  /**
   * Action currently shown on the power button; updateRobotState rewrites the button only when a
   * new snapshot yields a different action, and powerOnButtonActionPerformed dispatches on this
   * value.
   */
  private OnAction powerOnAction = OnAction.NONE;
  /**
   * Cached armability of the selected joint, so the arm button is only touched when the value
   * changes.
   */
  private boolean jointArmable = false;
  private LowLevelFrictionPanel frictionTab;
  /**
   * Set when this screen launches the process and cleared once quit has been sent; it does not
   * observe the real process, so a launch that failed and was only logged still leaves it true.
   */
  private boolean lowLevelControllerProcessRunning = false;
  /**
   * Index of the selected joint, -1 before enter() selects joint 0; the handlers and
   * updateRobotState use it directly as an index into the six-entry joint arrays, so it must be 0
   * to 5 when they run.
   */
  private int currentJoint = -1;
  /**
   * Jog increment in rad/sec taken from STEP_SIZE; 0 until enter() selects a combo entry.
   */
  private double stepSize = 0;
  private ControllerInterface controllerInterface;
  private JointConfigurationProvider jointConfigurationProvider;

  //////////////////////////////////////////////////////////////////////
  // Utility methods
  private static void doStartLowLevelController() {
    // Prefers the installed binary and falls back to the one in the root home directory, sending
    // stdout to /dev/tty10 and stderr to /dev/tty11, and runs it in the background. A start
    // failure is only logged, so the caller still marks the process as running.
    BashScriptRunner bsr;
    File f = new File("/usr/local/urcontrol/URLLControl");
    if (f.exists())
      bsr = new BashScriptRunner("/usr/local/urcontrol/URLLControl > /dev/tty10 2> /dev/tty11");
    else
      bsr = new BashScriptRunner("/root/URLLControl > /dev/tty10 2> /dev/tty11");

    try {
      bsr.executeBackground();
    } catch (Exception e) {
      Log.error("Could not start URLLControl: " + e.toString());
    }
  }

  private void assignHelpIds() {
  }

  /**
   * Starts the socket thread, then subscribes this screen to the shared state so updateRobotState
   * begins receiving snapshots.
   */
  private void startConnectionToLowLevelController() {
    infoMessage("Starting connection to URLLControl");
    LowLevelControllerSocket.startConnectionThread();
    LowLevelControllerSocket.lowLevelRobotState.subscribe(this);
  }

  private void stopConnectionToLowLevelController() {
    infoMessage("Stopping connection to URLLControl");
    // The connection is ended only by setting the static terminate flag that the socket thread is
    // expected to read; the unsubscribe stops further snapshots from reaching this screen.
    LowLevelControllerSocket.terminate = true;
    LowLevelControllerSocket.lowLevelRobotState.unsubscribe(this);
  }

  /**
   * Sends "power off" through the normal controller before stopping it; the two 500 ms pauses
   * block the calling thread for about one second in total.
   */
  private void stopNormalController() {
    infoMessage("Stopping URControl");
    controllerInterface.runScript("power off");
    Waiting.pause(500L, TimeUnit.MILLISECONDS);
    URBashscriptRunner.stopController();
    Waiting.pause(500L, TimeUnit.MILLISECONDS);
  }

  private void startNormalController() {
    infoMessage("Starting URControl");
    URBashscriptRunner.startController();
  }

  private void startLowLevelController() {
    infoMessage("Starting URLLControl");
    // The guard keeps a second process from being launched while the flag says one is already
    // running.
    if (!lowLevelControllerProcessRunning) {
      doStartLowLevelController();
      lowLevelControllerProcessRunning = true;
    }
  }

  private void stopLowLevelController() {
    infoMessage("Stopping URLLControl");
    // Stops the process by sending quit over the socket rather than killing it, so this only works
    // while the connection is still usable.
    if (lowLevelControllerProcessRunning) {
      LowLevelControllerSocket.sendQuit();
      lowLevelControllerProcessRunning = false;
    }
  }

  //////////////////////////////////////////////////////////////////////
  // OVERRIDE
  @Override
  public void enter(Object object) {
    // Resetting to -1 makes selectJoint(0) below count as a change, so it logs the selection and
    // recolours the joint labels even if joint 0 was selected on the last visit.
    currentJoint = -1;
    // The button stays disabled until a state snapshot yields an action other than NONE, since
    // updateRobotState only updates it on a change.
    powerOnAction = OnAction.NONE;
    powerOnButton.setEnabled(false);
    powerOnButton.setText(POWER_ON_LABEL);
    jointArmable = false;
    armJoint.setEnabled(false);
    // URControl is stopped before URLLControl is launched and before the socket connection starts.
    stopNormalController();
    startLowLevelController();
    startConnectionToLowLevelController();
    // Clears the tracked velocities, so jog messages restart from zero on every visit.
    PrimitiveUtils.initArray(velocity, 0.0);

    // Reset gui
    configurationTab.setSelectedIndex(0);
    errorTextArea.setText("");
    followLastLineCheckbox.setSelected(true);
    // Rebuilds the combo from STEP_SIZE with four decimals, e.g. 0.0005 becomes "0.0005 rad/sec"
    // and 0.25 becomes "0.2500 rad/sec", replacing the placeholder items set in initComponents.
    stepSizeComboBox.removeAllItems();
    for (double d : STEP_SIZE) {
      stepSizeComboBox.addItem(String.format("%.4f", d) + " rad/sec");
    }
    // this should give us a default step size of 0.01
    stepSizeComboBox.setSelectedIndex(1);
    // Called explicitly so stepSize matches index 1 whether or not the item listener fired; the
    // repeated "Setting stepsize" line this may produce is dropped by the duplicate check in
    // infoMessages.
    stepSizeComboBoxItemStateChanged();

    // Select joint 0 by default
    selectJoint(0);

    // Reset misc
    firmwareProgressbar.setValue(0);
    // Registered last, after the GUI reset, so robot messages only start arriving once the text
    // area has been cleared; exit() unregisters first.
    EventNotificationService.register(this, RobotMessageListener.class, this);
  }

  @Override
  public Object exit() {
    EventNotificationService.unregister(this);
    stopLowLevelController();
    stopConnectionToLowLevelController();
    Waiting.pause(5L, TimeUnit.SECONDS);
    startNormalController();

    return null;
  }

  @Override
  public void updateRobotState(LowLevelRobotState robotState) {
    // Feedback text is handled first, so firmware progress and controller output reach the GUI
    // before the readout labels are rebuilt.
    processFeedback(robotState.feedback);

    // Check power on button
    OnAction newAction = OnAction.fromRobotState(robotState);
    // Example: the state moves from power off to booted joints in bootloader, so the action
    // changes from POWER_ON to START_MAIN_PROGRAM and the button text becomes "Go to Idle";
    // identical actions leave the button untouched.
    if (newAction != powerOnAction) {
      updatePowerOnButton(newAction);
      powerOnAction = newAction;
    }

    // Check arm button
    boolean newJointArmable = JointMode.byId(robotState.jointMode[currentJoint]) == JointMode.IDLE;
    if (newJointArmable != jointArmable) {
      armJoint.setEnabled(newJointArmable);
      jointArmable = newJointArmable;
    }

    // Back is disabled while the controller reports commands still queued.
    backButton.setEnabled(robotState.emptyCommandBuffer);

    // Update robot state labels
    StringBuilder[] jointTexts = new StringBuilder[LowLevelRobotState.JOINT_COUNT];
    StringBuilder toolText = new StringBuilder("Tool:");
    StringBuilder masterboardText1 = new StringBuilder("Safety Control Board:");
    StringBuilder masterboardText2 = new StringBuilder("<html>Safety Control Board:");

    for (int i = 0; i < LowLevelRobotState.JOINT_COUNT; i++)
      jointTexts[i] = new StringBuilder("J" + i + ": ");
    for (int i = 0; i < LowLevelRobotState.JOINT_COUNT; i++) {
      if ((robotState.jointErrorCode[i] == ErrorCode.NO_ERROR.getId()) && (robotState.jointMode[i] >= JointMode.SHUTTING_DOWN.getId())) {
        jointTexts[i].append(JointModes.getString(robotState.jointMode[i]));
        // Signed fixed-point fields, e.g. a position of 1.5 prints as " P:+1.5000" and a speed of
        // -0.2 as " S:-0.200".
        jointTexts[i].append(String.format(" P:%+2.04f", robotState.jointPosition.getJoint(i)));
        jointTexts[i].append(String.format(" S:%+1.03f", robotState.jointSpeed.getJoint(i)));
        jointTexts[i].append(String.format(" C:%+2.03f", robotState.jointCurrent[i]));
        jointTexts[i].append(String.format(" V:%+2.01f", robotState.jointVoltage[i]));
        jointTexts[i].append(String.format(" TM:%+2.02f", robotState.jointMotorTemperature[i]));
        jointTexts[i].append(String.format(" TE:%+2.02f", robotState.jointMicroTemperature[i]));
        jointTexts[i].append(String.format(" STS:%d", robotState.selfTestStatus[i]));
        // The two extra values are shown only for a joint with self-test status 3 that is also
        // powered.
        if ((robotState.selfTestStatus[i] == 3 && robotState.isJointPowered(i))) {
          jointTexts[i].append(String.format(" K_tau:%+2.04f", (float) robotState.kTau[i]));
          jointTexts[i].append(String.format(" tau_avg:%+2.04f", (float) robotState.tauAverage[i]));
        }

      }
    }

    // Only three tool modes have a tag; every other mode prints "[???]".
    switch (robotState.toolMode) {
      case IDLE:
        toolText.append("[OFF]");
        break;
      case RUNNING:
        toolText.append("[ON]");
        break;
      case BOOTLOADER:
        toolText.append("[BOOT]");
        break;
      default:
        toolText.append("[???]");
        break;
    }
    if (robotState.toolErrorCode == ErrorCode.NO_ERROR.getId()) {
      // Each digital input prints as one hex digit with no separator, e.g. inputs 1 and 0 give "
      // DI:10 "; the tool uses analog inputs 2 and 3, while the board line below uses 0 and 1.
      toolText.append(String.format(" DI:%01X%01X ", robotState.toolIn[0], robotState.toolIn[1]));
      toolText.append(String.format(" A1:%01.01f", robotState.analogIn[2]));
      toolText.append(String.format(" A2:%01.01f", robotState.analogIn[3]));
      toolText.append(String.format(" C:%+2.02f mA", robotState.toolCurrent));
    }

    // Eight inputs and eight outputs each print as an eight-digit run, one hex digit per channel,
    // in index order 0 to 7.
    masterboardText1.append(String.format(" DI:%01X%01X%01X%01X%01X%01X%01X%01X", robotState.digitalIn[0], robotState.digitalIn[1], robotState.digitalIn[2],
        robotState.digitalIn[3], robotState.digitalIn[4], robotState.digitalIn[5], robotState.digitalIn[6], robotState.digitalIn[7]));
    masterboardText1.append(String.format(" DO:%01X%01X%01X%01X%01X%01X%01X%01X", robotState.digitalOut[0], robotState.digitalOut[1], robotState.digitalOut[2],
        robotState.digitalOut[3], robotState.digitalOut[4], robotState.digitalOut[5], robotState.digitalOut[6], robotState.digitalOut[7]));
    masterboardText1.append(String.format(" AI1:%01.01f", robotState.analogIn[0]));
    masterboardText1.append(String.format(" AI2:%01.01f", robotState.analogIn[1]));
    masterboardText1.append(String.format(" AO1:%01.01f", robotState.analogOut[0]));
    masterboardText1.append(String.format(" AO2:%01.01f", robotState.analogOut[1]));

    // The second board line is wrapped in <html> so JLabel renders the combined robot state in
    // bold; the closing tag is added after the last value.
    masterboardText2.append(" STATE: <b>").append(RobotModes.getRobotStateString(robotState.robotMode, robotState.masterSafetyState, robotState.jointMode)).append("</b>");
    masterboardText2.append(String.format(" MV:%+2.01f", robotState.mainVoltage));
    masterboardText2.append(String.format(" RV:%+2.01f", robotState.robotVoltage48V));
    masterboardText2.append(String.format(" CR:%+2.02f mA", robotState.robotCurrent));
    masterboardText2.append(String.format(" CIO:%+2.02f mA",robotState.masterIOCurrent));
    masterboardText2.append(String.format(" T:%+2.02f", robotState.masterTemperature));
    masterboardText2.append("</html>");

    joint0Label.setText(jointTexts[0].toString());
    joint1Label.setText(jointTexts[1].toString());
    joint2Label.setText(jointTexts[2].toString());
    joint3Label.setText(jointTexts[3].toString());
    joint4Label.setText(jointTexts[4].toString());
    joint5Label.setText(jointTexts[5].toString());
    toolLabel.setText(toolText.toString());
    masterboardLabel1.setText(masterboardText1.toString());
    masterboardLabel2.setText(masterboardText2.toString());

    // The friction tab receives every snapshot together with the configured joint IDs, whichever
    // tab is showing.
    frictionTab.update(robotState, jointConfigurationProvider.getJointIds());
  }

  @Override
  public void handleRobotMessage(RobotMessage robotMessage) {
    String source = null;
    JLabel label = null;
    switch (robotMessage.source) {
      case JOINT_0:
        label = joint0Label;
        source = "J0";
        break;
      case JOINT_1:
        label = joint1Label;
        source = "J1";
        break;
      case JOINT_2:
        label = joint2Label;
        source = "J2";
        break;
      case JOINT_3:
        label = joint3Label;
        source = "J3";
        break;
      case JOINT_4:
        label = joint4Label;
        source = "J4";
        break;
      case JOINT_5:
        label = joint5Label;
        source = "J5";
        break;
      case TOOL:
        source = "T";
        label = toolLabel;
        break;
      case UA:
        source = "UA";
        break;
      case UB:
        source = "UB";
        break;
    }

    if (source != null) {
      errorTextArea.append(source + ": " + robotMessage.getStringForMessageCode() + "\n");
      if (label != null) {
        label.setText(source + ": " + robotMessage.getStringForMessageCode());
      }
    }
  }

  /**
   * Every action except NONE sets the matching label and enables the button; NONE disables it but
   * leaves the previous text showing. The default branch is reached only for a value not listed
   * above.
   */
  private void updatePowerOnButton(OnAction action) {
    switch (action) {
      case POWER_ON:
        powerOnButton.setText(POWER_ON_LABEL);
        powerOnButton.setEnabled(true);
        break;
      case START_MAIN_PROGRAM:
        powerOnButton.setText(START_MAIN_PROGRAM_LABEL);
        powerOnButton.setEnabled(true);
        break;
      case ARM_ROBOT:
        powerOnButton.setText(ARM_ROBOT_LABEL);
        powerOnButton.setEnabled(true);
        break;
      case RESTART_CONTROLLER:
        powerOnButton.setText(RESTART_CONTROLLER_LABEL);
        powerOnButton.setEnabled(true);
        break;
      case NONE:
        powerOnButton.setEnabled(false);
        break;
      default:
        URDialogCreator.popupExceptionDialog(Thread.currentThread(), new IllegalArgumentException("OnAction is " + action));
        powerOnButton.setEnabled(false);
        break;
    }
  }

  /**
   * Wraps a single line for infoMessages, so it gets the same prefix and filtering.
   */
  private void infoMessage(String msg) {
    infoMessages(new String[] {msg});
  }

  /**
   * Each line becomes "Info: <text>\n" and is appended unless it equals the last info line
   * appended or ends in "%". Example: "Stopping URControl" twice in a row appends once, while "A",
   * "B", "A" appends all three. Lines ending in "%" are left out, and lastInfoMsg keeps its old
   * value.
   */
  private void infoMessages(String[] msgs) {
    for (String s : msgs) {
      String newInfoMsg = "Info: " + s + "\n";
      if (!newInfoMsg.equals(lastInfoMsg) && !newInfoMsg.endsWith("%\n")) {
        errorTextArea.append(newInfoMsg);
        lastInfoMsg = newInfoMsg;
      }
    }
  }

  /**
   * Process special messages from the socket, here feedback about firmware update
   * @param feedback the feedback text received from the socket
   */
  private void processFeedback(String feedback) {
    // Splits the feedback on newlines. A line ending in "%" replaces the firmware status field,
    // trimmed, so "  42%" shows as "42%", while "42% " with trailing space is treated as ordinary
    // text. Other lines are appended unchanged, and blank lines are skipped, so empty feedback
    // changes nothing.
    String[] lines = feedback.split("\\n");
    for (String each : lines) {
      if (each.endsWith("%")) {
        firmwareStatusTextField.setText(each.trim());
      } else {
        if (!each.trim().isEmpty()) {
          errorTextArea.append(each + "\n");
        }
      }
    }
  }

  /**
   * Only indices 0 to 5 change the selection. A new index is logged and its label turns pure blue
   * (0,0,255) while the rest turn black, and re-selecting the current joint changes nothing. The
   * "Current joint" radio is then selected and the index passed to the friction tab whatever its
   * value.
   */
  private void selectJoint(int idx) {
    if (idx >= 0 && idx <= 5) {
      if (currentJoint != idx) {
        infoMessage("Setting current joint to " + idx);
        currentJoint = idx;
        int[] blueComponents = new int[LowLevelRobotState.JOINT_COUNT];
        // We only bother with the blue component to indicate which one is selected
        for (int i = 0; i < blueComponents.length; i++) {
          blueComponents[i] = i == idx ? 0xff : 0;
        }
        joint0Label.setForeground(new Color(0, 0, blueComponents[0]));
        joint1Label.setForeground(new Color(0, 0, blueComponents[1]));
        joint2Label.setForeground(new Color(0, 0, blueComponents[2]));
        joint3Label.setForeground(new Color(0, 0, blueComponents[3]));
        joint4Label.setForeground(new Color(0, 0, blueComponents[4]));
        joint5Label.setForeground(new Color(0, 0, blueComponents[5]));
      }
    }
    updateCurrentJointRadioButton.setSelected(true);
    frictionTab.setSelectedJoint(idx);
  }

  //////////////////////////////////////////////////////////////////////
  // Constructor
  @Inject
  public LoggerScreen(URFontFactory fontFactory, ControllerInterface controllerInterface, JointConfigurationProvider jointConfigurationProvider) {
    // The fields are assigned before initComponents because the label setup there reads
    // fontFactory.
    this.fontFactory = fontFactory;
    this.controllerInterface = controllerInterface;
    this.jointConfigurationProvider = jointConfigurationProvider;
    initComponents();
    assignHelpIds();
    // Adds finger-drag scrolling to the text area; the listener instance is not kept.
    new URFingerDragScrollMouseListener(errorTextArea);
    configurationTab.setName(SECTION_TABS);
    generalTab.setName(GENERAL_TAB);
    moveTab.setName(MOVE_TAB);
    calibrationTab.setName(CALIBRATION_TAB);
    firmwareTab.setName(FIRMWARE_TAB);
    jointIdTab.setName(JOINT_ID_TAB);
    GuiUtilities.setScrollbarWidthLarge(textAreaScrollPane);
    DefaultCaret caret = (DefaultCaret) errorTextArea.getCaret();
    // ALWAYS_UPDATE moves the caret with every document change, not only edits made on the Swing
    // event thread, so appended lines stay in view while the caret sits at the end of the text.
    caret.setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);
    errorTextArea.addCaretListener(new CaretListener() {
      @Override
      public void caretUpdate(CaretEvent e) {
        // The checkbox tracks the caret: with 120 characters of text, a caret at 120 checks it and
        // a caret at 119 clears it, so scrolling up by clicking in the text turns following off.
        boolean followLast = errorTextArea.getCaretPosition() == errorTextArea.getText().length();
        followLastLineCheckbox.setSelected(followLast);
      }
    });
  }

  @SuppressWarnings("unchecked")
  private void initComponents() {//GEN-BEGIN:initComponents
    JPanel layoutPanel = new JPanel();
    ButtonGroup buttonGroup = new ButtonGroup();
    JButton stopButton = new JButton();
    followLastLineCheckbox = new JCheckBox();
    backButton = new JButton();
    joint0Label = new JLabel();
    joint1Label = new JLabel();
    joint2Label = new JLabel();
    joint3Label = new JLabel();
    joint4Label = new JLabel();
    joint5Label = new JLabel();
    toolLabel = new JLabel();
    masterboardLabel1 = new JLabel();
    masterboardLabel2 = new JLabel();
    textAreaScrollPane = new JScrollPane();
    errorTextArea = new JTextArea();
    configurationTab = new JTabbedPane();
    generalTab = new JPanel();
    armJoint = new JButton();
    powerOnButton = new JButton();
    JButton powerOffButton = new JButton();
    moveTab = new JPanel();
    JButton upButton = new JButton();
    JButton downButton = new JButton();
    stepSizeComboBox = new JComboBox<>();
    JLabel stepSizeLabel = new JLabel();
    calibrationTab = new JPanel();
    JButton zeroJointButton = new JButton();
    JButton zeroAllJointsButton = new JButton();
    firmwareTab = new JPanel();
    JButton updateFirmwareButton = new JButton();
    updateCurrentJointRadioButton = new JRadioButton();
    updateAllJointsRadioButton = new JRadioButton();
    firmwareProgressbar = new JProgressBar();
    firmwareStatusTextField = new JTextField();
    jointIdTab = new JPanel();
    frictionTab = new LowLevelFrictionPanel();
    jointIdComboBox = new JComboBox<>();
    JButton setJointIdButton = new JButton();
    exchangeIDsCheckBox = new JCheckBox();
    JLabel setIdLabel = new JLabel();

    javax.swing.GroupLayout layoutPanelLayout = new javax.swing.GroupLayout(layoutPanel);
    layoutPanel.setLayout(layoutPanelLayout);
    layoutPanelLayout.setHorizontalGroup(
      layoutPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGap(0, 100, Short.MAX_VALUE)
    );
    layoutPanelLayout.setVerticalGroup(
      layoutPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGap(0, 100, Short.MAX_VALUE)
    );

    setPreferredSize(new java.awt.Dimension(800, 18));

    stopButton.setBackground(new java.awt.Color(255, 19, 0));
    stopButton.setText("STOP!");
    stopButton.setPreferredSize(new java.awt.Dimension(200, 40));
    stopButton.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        stopButtonActionPerformed();
      }
    });

    followLastLineCheckbox.setText("Follow last line");
    followLastLineCheckbox.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        followLastLineCheckboxActionPerformed();
      }
    });

    backButton.setText("Back");
    backButton.setPreferredSize(new java.awt.Dimension(200, 40));
    backButton.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        backButtonActionPerformed();
      }
    });

    joint0Label.setFont(fontFactory.getFont(URFontFactory.Typeface.MONOSPACED));
    joint0Label.setText("J0:");
    joint0Label.setPreferredSize(new java.awt.Dimension(800, 18));
    joint0Label.addMouseListener(new java.awt.event.MouseAdapter() {
      @Override
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        joint0LabelMouseClicked();
      }
    });

    joint1Label.setFont(fontFactory.getFont(URFontFactory.Typeface.MONOSPACED));
    joint1Label.setText("J1:");
    joint1Label.setPreferredSize(new java.awt.Dimension(800, 18));
    joint1Label.addMouseListener(new java.awt.event.MouseAdapter() {
      @Override
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        joint1LabelMouseClicked();
      }
    });

    joint2Label.setFont(fontFactory.getFont(URFontFactory.Typeface.MONOSPACED));
    joint2Label.setText("J2:");
    joint2Label.setPreferredSize(new java.awt.Dimension(800, 18));
    joint2Label.addMouseListener(new java.awt.event.MouseAdapter() {
      @Override
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        joint2LabelMouseClicked();
      }
    });

    joint3Label.setFont(fontFactory.getFont(URFontFactory.Typeface.MONOSPACED));
    joint3Label.setText("J3:");
    joint3Label.setPreferredSize(new java.awt.Dimension(800, 18));
    joint3Label.addMouseListener(new java.awt.event.MouseAdapter() {
      @Override
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        joint3LabelMouseClicked();
      }
    });

    joint4Label.setFont(fontFactory.getFont(URFontFactory.Typeface.MONOSPACED));
    joint4Label.setText("J4:");
    joint4Label.setPreferredSize(new java.awt.Dimension(800, 18));
    joint4Label.addMouseListener(new java.awt.event.MouseAdapter() {
      @Override
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        joint4LabelMouseClicked();
      }
    });

    joint5Label.setFont(fontFactory.getFont(URFontFactory.Typeface.MONOSPACED));
    joint5Label.setText("J5:");
    joint5Label.setPreferredSize(new java.awt.Dimension(800, 18));
    joint5Label.addMouseListener(new java.awt.event.MouseAdapter() {
      @Override
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        joint5LabelMouseClicked();
      }
    });

    toolLabel.setFont(fontFactory.getFont(URFontFactory.Typeface.MONOSPACED));
    toolLabel.setText("Tool:");
    toolLabel.setPreferredSize(new java.awt.Dimension(800, 18));

    masterboardLabel1.setFont(fontFactory.getFont(URFontFactory.Typeface.MONOSPACED));
    masterboardLabel1.setText("Safety control board:");
    masterboardLabel1.setPreferredSize(new java.awt.Dimension(800, 18));

    masterboardLabel2.setFont(fontFactory.getFont(URFontFactory.Typeface.MONOSPACED));
    masterboardLabel2.setText("Safety control board:");
    masterboardLabel2.setPreferredSize(new java.awt.Dimension(800, 18));

    errorTextArea.setColumns(20);
    errorTextArea.setRows(5);
    textAreaScrollPane.setViewportView(errorTextArea);

    armJoint.setText("Arm current joint");
    armJoint.setPreferredSize(new java.awt.Dimension(102, 40));
    armJoint.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        armJointActionPerformed();
      }
    });

    powerOnButton.setText("Turn power on");
    powerOnButton.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        powerOnButtonActionPerformed();
      }
    });

    powerOffButton.setText("Turn power off");
    powerOffButton.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        powerOffButtonActionPerformed();
      }
    });

    javax.swing.GroupLayout generalTabLayout = new javax.swing.GroupLayout(generalTab);
    generalTab.setLayout(generalTabLayout);
    generalTabLayout.setHorizontalGroup(
      generalTabLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(generalTabLayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(powerOnButton, javax.swing.GroupLayout.DEFAULT_SIZE, 249, Short.MAX_VALUE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(powerOffButton, javax.swing.GroupLayout.PREFERRED_SIZE, 241, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(armJoint, javax.swing.GroupLayout.PREFERRED_SIZE, 238, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addContainerGap())
    );
    generalTabLayout.setVerticalGroup(
      generalTabLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(generalTabLayout.createSequentialGroup()
        .addGap(30, 30, 30)
        .addGroup(generalTabLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(powerOnButton, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(powerOffButton, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(armJoint, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
    );

    configurationTab.addTab("General", generalTab);

    upButton.setText("Up");
    upButton.setPreferredSize(new java.awt.Dimension(300, 50));
    upButton.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        upButtonActionPerformed();
      }
    });

    downButton.setText("Down");
    downButton.setPreferredSize(new java.awt.Dimension(300, 50));
    downButton.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        downButtonActionPerformed();
      }
    });

    // Placeholder entries; enter() replaces them with the STEP_SIZE values before the screen is
    // used.
    stepSizeComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
    // ItemListener fires for both the deselected and the selected item, so the handler reads the
    // current selection instead of the event and may run twice per change.
    stepSizeComboBox.addItemListener(new java.awt.event.ItemListener() {
      @Override
      public void itemStateChanged(java.awt.event.ItemEvent evt) {
        stepSizeComboBoxItemStateChanged();
      }
    });

    stepSizeLabel.setText("Step size:");

    javax.swing.GroupLayout moveTabLayout = new javax.swing.GroupLayout(moveTab);
    moveTab.setLayout(moveTabLayout);
    moveTabLayout.setHorizontalGroup(
      moveTabLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, moveTabLayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(stepSizeLabel)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(stepSizeComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 222, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 150, Short.MAX_VALUE)
        .addGroup(moveTabLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(downButton, javax.swing.GroupLayout.PREFERRED_SIZE, 200, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(upButton, javax.swing.GroupLayout.PREFERRED_SIZE, 200, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addGap(105, 105, 105))
    );
    moveTabLayout.setVerticalGroup(
      moveTabLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(moveTabLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(moveTabLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addGroup(moveTabLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
            .addComponent(stepSizeLabel)
            .addComponent(stepSizeComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
          .addComponent(upButton, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(downButton, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addContainerGap(16, Short.MAX_VALUE))
    );

    configurationTab.addTab("Move", moveTab);

    zeroJointButton.setText("Zero current joint position");
    zeroJointButton.setPreferredSize(new java.awt.Dimension(250, 40));
    zeroJointButton.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        zeroJointButtonActionPerformed();
      }
    });

    zeroAllJointsButton.setText("Zero all joint positions");
    zeroAllJointsButton.setPreferredSize(new java.awt.Dimension(250, 40));
    zeroAllJointsButton.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        zeroAllJointsButtonActionPerformed();
      }
    });

    javax.swing.GroupLayout calibrationTabLayout = new javax.swing.GroupLayout(calibrationTab);
    calibrationTab.setLayout(calibrationTabLayout);
    calibrationTabLayout.setHorizontalGroup(
      calibrationTabLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(calibrationTabLayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(zeroJointButton, javax.swing.GroupLayout.PREFERRED_SIZE, 346, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 46, Short.MAX_VALUE)
        .addComponent(zeroAllJointsButton, javax.swing.GroupLayout.PREFERRED_SIZE, 348, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addContainerGap())
    );
    calibrationTabLayout.setVerticalGroup(
      calibrationTabLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(calibrationTabLayout.createSequentialGroup()
        .addGap(30, 30, 30)
        .addGroup(calibrationTabLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(zeroJointButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(zeroAllJointsButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addContainerGap(44, Short.MAX_VALUE))
    );

    configurationTab.addTab("Calibration", calibrationTab);

    firmwareTab.setName("firmwareTab.loggerScreen");

    updateFirmwareButton.setText("UPDATE Firmware");
    updateFirmwareButton.setMaximumSize(new java.awt.Dimension(43, 27));
    updateFirmwareButton.setMinimumSize(new java.awt.Dimension(43, 27));
    updateFirmwareButton.setPreferredSize(new java.awt.Dimension(200, 40));
    updateFirmwareButton.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        updateFirmwareButtonActionPerformed();
      }
    });

    // The group makes "Current joint" and "All joints" exclusive; current joint is the default and
    // is re-selected by every call to selectJoint.
    buttonGroup.add(updateCurrentJointRadioButton);
    updateCurrentJointRadioButton.setSelected(true);
    updateCurrentJointRadioButton.setText("Current joint");

    buttonGroup.add(updateAllJointsRadioButton);
    updateAllJointsRadioButton.setText("All joints");

    firmwareStatusTextField.setEditable(false);
    firmwareStatusTextField.setText("STATUS");

    javax.swing.GroupLayout firmwareTabLayout = new javax.swing.GroupLayout(firmwareTab);
    firmwareTab.setLayout(firmwareTabLayout);
    firmwareTabLayout.setHorizontalGroup(
      firmwareTabLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(firmwareTabLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(firmwareTabLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addGroup(firmwareTabLayout.createSequentialGroup()
            .addGroup(firmwareTabLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
              .addComponent(updateCurrentJointRadioButton)
              .addComponent(updateAllJointsRadioButton))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 469, Short.MAX_VALUE)
            .addGroup(firmwareTabLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
              .addComponent(updateFirmwareButton, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 168, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addComponent(firmwareProgressbar, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 168, javax.swing.GroupLayout.PREFERRED_SIZE)))
          .addComponent(firmwareStatusTextField, javax.swing.GroupLayout.Alignment.TRAILING))
        .addContainerGap())
    );
    firmwareTabLayout.setVerticalGroup(
      firmwareTabLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(firmwareTabLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(firmwareTabLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
          .addGroup(firmwareTabLayout.createSequentialGroup()
            .addComponent(updateCurrentJointRadioButton)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(updateAllJointsRadioButton))
          .addGroup(firmwareTabLayout.createSequentialGroup()
            .addComponent(updateFirmwareButton, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(firmwareProgressbar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(firmwareStatusTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );

    configurationTab.addTab("Firmware", firmwareTab);

    // Entry i is the text of i, so the handlers use the selected index directly as the new joint
    // ID.
    jointIdComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "0", "1", "2", "3", "4", "5" }));

    setJointIdButton.setText("Set it");
    setJointIdButton.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        setJointIdButtonActionPerformed();
      }
    });

    // Exchanging IDs is the default for the joint ID tab.
    exchangeIDsCheckBox.setSelected(true);
    exchangeIDsCheckBox.setText("Exchange IDs");

    setIdLabel.setText("Set ID of current joint to");

    javax.swing.GroupLayout jointIdTabLayout = new javax.swing.GroupLayout(jointIdTab);
    jointIdTab.setLayout(jointIdTabLayout);
    jointIdTabLayout.setHorizontalGroup(
      jointIdTabLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jointIdTabLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jointIdTabLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addGroup(jointIdTabLayout.createSequentialGroup()
            .addComponent(setIdLabel)
            .addGap(18, 18, 18)
            .addComponent(jointIdComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
          .addComponent(exchangeIDsCheckBox))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 356, Short.MAX_VALUE)
        .addComponent(setJointIdButton, javax.swing.GroupLayout.PREFERRED_SIZE, 168, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addContainerGap())
    );
    jointIdTabLayout.setVerticalGroup(
      jointIdTabLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(jointIdTabLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jointIdTabLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addGroup(jointIdTabLayout.createSequentialGroup()
            .addGroup(jointIdTabLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
              .addComponent(setIdLabel)
              .addComponent(jointIdComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(exchangeIDsCheckBox))
          .addComponent(setJointIdButton, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addContainerGap(47, Short.MAX_VALUE))
    );

    configurationTab.addTab("Joint ID", jointIdTab);
    // The friction panel is both a tab here and the receiver of every state snapshot in
    // updateRobotState.
    configurationTab.addTab("Friction", frictionTab);

    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
    setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
          .addComponent(joint3Label, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
          .addComponent(textAreaScrollPane, javax.swing.GroupLayout.Alignment.LEADING)
          .addComponent(configurationTab, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
          .addComponent(joint0Label, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
          .addComponent(joint1Label, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
          .addComponent(joint2Label, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
          .addComponent(masterboardLabel1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
          .addComponent(masterboardLabel2, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
          .addComponent(joint5Label, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
          .addComponent(toolLabel, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
          .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
            .addComponent(stopButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(followLastLineCheckbox, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(backButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
          .addComponent(joint4Label, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
        .addContainerGap())
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(joint0Label, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(joint1Label, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(joint2Label, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(joint3Label, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(joint4Label, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(joint5Label, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(toolLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(masterboardLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(masterboardLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(configurationTab, javax.swing.GroupLayout.PREFERRED_SIZE, 157, javax.swing.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(stopButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(backButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(followLastLineCheckbox, javax.swing.GroupLayout.PREFERRED_SIZE, 34, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(textAreaScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 178, Short.MAX_VALUE)
        .addContainerGap())
    );
  }//GEN-END:initComponents

  /**
   * Rejects a target ID equal to the selected joint, then asks for confirmation worded for
   * exchanging or for changing the ID; only OK sends the command, with the exchange flag passed
   * through.
   */
  private void setJointIdButtonActionPerformed() {//GEN-FIRST:event_setJointIdButtonActionPerformed
    boolean exchangeIDs = exchangeIDsCheckBox.isSelected();
    DialogReturnValue ret;
    if (currentJoint == jointIdComboBox.getSelectedIndex()) {
      URDialogCreator.showMessageDialog("The current joint and the selected new ID are equal");
      return;
    }
    if (exchangeIDs)
      ret = URDialogCreator.confirmMessageDialog(new ConfirmationMessage("Exchange IDs of Joints?", "Exchange IDs of joint " + currentJoint + " and joint " + jointIdComboBox.getSelectedIndex() + "?", "Exchange IDs", LanguagePack.getTextResource().Cancel()));
    else
      ret = URDialogCreator.confirmMessageDialog(new ConfirmationMessage("Change ID of joint?", "Change ID of joint " + currentJoint + " to " + jointIdComboBox.getSelectedIndex() + "?", "Change ID", LanguagePack.getTextResource().Cancel()));
    if (ret != DialogReturnValue.OK)
      return;
    LowLevelControllerSocket.sendSetJointId(currentJoint, jointIdComboBox.getSelectedIndex(), exchangeIDs);
  }//GEN-LAST:event_setJointIdButtonActionPerformed

  /**
   * Proceeds on OK or YES. The default firmware folder can be replaced by a URFirmware folder
   * found in a visible subdirectory of the programs directory: the first one found triggers a
   * Yes/No prompt, and the search stops there whatever the answer. Firmware is then sent for every
   * joint or only the selected one.
   */
  private void updateFirmwareButtonActionPerformed() {//GEN-FIRST:event_updateFirmwareButtonActionPerformed
    DialogReturnValue ret;
    ret = URDialogCreator.confirmMessageDialog(new ConfirmationMessage("Update firmware?", "Update firmware on " + (updateAllJointsRadioButton.isSelected() ? "all joints" : "joint " + currentJoint), "Update firmware", LanguagePack.getTextResource().Cancel()));
    if (!(ret == DialogReturnValue.OK || ret == DialogReturnValue.YES))
      return;
    File firmwareDir = Directories.firmware();
    // listFiles returns null when the path is not a readable directory, in which case the search
    // is skipped and the default folder is kept.
    File[] fileList = Directories.programs().listFiles();
    if (fileList != null) {
      for (File file : fileList) {
        if (file.isDirectory() && !file.isHidden()) {
          File firmwareFolder = new File(file, "URFirmware");
          if (firmwareFolder.exists() && firmwareFolder.isDirectory()) {
            DialogReturnValue usbDiskRet;
            usbDiskRet = URDialogCreator.confirmMessageDialog(new ConfirmationMessage("Firmware folder found on USB disk", "Use firmware from USB disk? (" + firmwareFolder.getAbsolutePath() + ")", "Yes", "No"));
            if (usbDiskRet == DialogReturnValue.OK)
              firmwareDir = firmwareFolder;
            break;
          }
        }
      }
    }

    if (updateAllJointsRadioButton.isSelected()) {
      for (int i = 0; i < LowLevelRobotState.JOINT_COUNT; i++) {
        File firmwareFilePath = jointConfigurationProvider.getFirmwareFilePath(firmwareDir, i);
        // A joint with no firmware path from the provider is skipped without a message.
        if (firmwareFilePath != null) {
          LowLevelControllerSocket.sendUpdateFirmware(i, firmwareFilePath);
        }
      }
    } else {
      File firmwareFilePath = jointConfigurationProvider.getFirmwareFilePath(firmwareDir, currentJoint);
      if (firmwareFilePath != null) {
        LowLevelControllerSocket.sendUpdateFirmware(currentJoint, firmwareFilePath);
      }
    }
  }//GEN-LAST:event_updateFirmwareButtonActionPerformed

  /**
   * Nothing is sent unless all six joints are IDLE or RUNNING; the first joint that fails the
   * check aborts with an info line.
   */
  private void zeroAllJointsButtonActionPerformed() {//GEN-FIRST:event_zeroAllJointsButtonActionPerformed
    // Check that every joint is in IDLE or RUNNING mode
    for (int i = 0; i < LowLevelRobotState.JOINT_COUNT; i++)
      if (!isJointIdleOrRunning(i)) {
        infoMessage("Cannot zero joints that are not in " + JointModes.getString(JointMode.IDLE) + " or " + JointModes.getString(JointMode.RUNNING) + " mode.");
        return;
      }

    infoMessage("Sending zero command to all joints");
    LowLevelControllerSocket.sendZeroAllJoints();
  }//GEN-LAST:event_zeroAllJointsButtonActionPerformed

  private void zeroJointButtonActionPerformed() {//GEN-FIRST:event_zeroJointButtonActionPerformed
    // Requires the selected joint to be IDLE or RUNNING, read from the socket's shared state.
    if (!isJointIdleOrRunning(currentJoint)) {
      infoMessage("Cannot zero a joint that is not in " + JointModes.getString(JointMode.IDLE) + " or " + JointModes.getString(JointMode.RUNNING) + " mode.");
      return;
    }
    infoMessage("Sending zero command to joint " + currentJoint);
    LowLevelControllerSocket.sendZeroJoint(currentJoint);
  }//GEN-LAST:event_zeroJointButtonActionPerformed

  private void stepSizeComboBoxItemStateChanged() {//GEN-FIRST:event_stepSizeComboBoxItemStateChanged
    // Indices outside STEP_SIZE are ignored, which covers -1 while enter() clears the combo.
    int idx = stepSizeComboBox.getSelectedIndex();
    if (idx >= 0 && idx < STEP_SIZE.length) {
      infoMessage("Setting stepsize to " + stepSizeComboBox.getSelectedItem());
      stepSize = STEP_SIZE[stepSizeComboBox.getSelectedIndex()];
    }
  }//GEN-LAST:event_stepSizeComboBoxItemStateChanged

  private void downButtonActionPerformed() {//GEN-FIRST:event_downButtonActionPerformed
    // Jogging needs the selected joint RUNNING. Example: with stepSize 0.01 and a tracked velocity
    // of 0.02, one press logs "+0.0100" and sends a step of 0.01, not the new velocity.
    if (isJointRunning(currentJoint)) {
      velocity[currentJoint] -= stepSize;
      infoMessage(String.format("Setting velocity of joint %d to %+2.04f rads/sec", currentJoint, velocity[currentJoint]));
      LowLevelControllerSocket.sendVelocityDown(currentJoint, stepSize);
    } else
      infoMessage("Cannot set speed for a joint that is not in " + JointModes.getString(JointMode.RUNNING) + " mode.");
  }//GEN-LAST:event_downButtonActionPerformed

  private void upButtonActionPerformed() {//GEN-FIRST:event_upButtonActionPerformed
    // Mirror of the down handler: the tracked value rises by stepSize and only the increment is
    // sent.
    if (isJointRunning(currentJoint)) {
      velocity[currentJoint] += stepSize;
      infoMessage(String.format("Setting velocity of joint %d to %+2.04f rads/sec", currentJoint, velocity[currentJoint]));
      LowLevelControllerSocket.sendVelocityUp(currentJoint, stepSize);
    } else
      infoMessage("Cannot set speed for a joint that is not in " + JointModes.getString(JointMode.RUNNING) + " mode.");
  }//GEN-LAST:event_upButtonActionPerformed

  private void powerOffButtonActionPerformed() {//GEN-FIRST:event_powerOffButtonActionPerformed
    // Only acts while the process is flagged as running; a failure to send is written to the text
    // area rather than thrown.
    if (lowLevelControllerProcessRunning) {
      try {
        LowLevelControllerSocket.sendShutdownMasterboard();
      } catch (Exception e) {
        errorTextArea.append("Info: sendShutdownMasterboard failed: " + e.toString() + "\n");
      }
    } else
      errorTextArea.append("Info: LowLevelController not running\n");
  }//GEN-LAST:event_powerOffButtonActionPerformed

  private void powerOnButtonActionPerformed() {//GEN-FIRST:event_powerOnButtonActionPerformed
    if (lowLevelControllerProcessRunning) {
      try {
        // Dispatches on the action last shown on the button; NONE has no case because the button
        // is disabled then.
        switch (powerOnAction) {
          case POWER_ON:
            LowLevelControllerSocket.sendPowerOnRobot();
            break;
          case START_MAIN_PROGRAM:
            LowLevelControllerSocket.sendStartMainProgram();
            break;
          case ARM_ROBOT:
            infoMessage("Arming all joints");
            LowLevelControllerSocket.sendArmRobot();
            break;
          case RESTART_CONTROLLER: {
              // Restarting blocks the calling thread for at least 11 seconds: the board is shut
              // down, then after 9 seconds the connection is stopped, quit is sent, and after 2
              // more seconds the process is launched and the connection reopened.
              errorTextArea.append("Shutting down safety control board...\n");
              LowLevelControllerSocket.sendShutdownMasterboard();
              Waiting.pause(9L, TimeUnit.SECONDS);
              errorTextArea.append("Closing low level controller...\n");
              stopConnectionToLowLevelController();
              stopLowLevelController();
              Waiting.pause(2L, TimeUnit.SECONDS);
              startLowLevelController();
              startConnectionToLowLevelController();
            }
            break;
        }
      } catch (Exception e) {
        // Any exception from the steps above ends the action and is reported as an info line;
        // later restart steps are then skipped.
        errorTextArea.append("Info: action has failed: " + e.toString() + "\n");
      }
    } else
      errorTextArea.append("Info: LowLevelController not running\n");
  }//GEN-LAST:event_powerOnButtonActionPerformed

  private void armJointActionPerformed() {//GEN-FIRST:event_armJointActionPerformed
    // Sends the arm command for the selected joint; the button is only enabled while that joint is
    // IDLE.
    infoMessage("Arming joint " + currentJoint);
    LowLevelControllerSocket.sendArmJoint(currentJoint);
  }//GEN-LAST:event_armJointActionPerformed

  private void followLastLineCheckboxActionPerformed() {//GEN-FIRST:event_followLastLineCheckboxActionPerformed
    // Checking moves the caret to the end, so ALWAYS_UPDATE follows new lines again. Example: with
    // 500 characters and the caret at 500, unchecking moves it to 499. Empty text leaves the caret
    // alone.
    int textLength = errorTextArea.getText().length();
    if (followLastLineCheckbox.isSelected()) {
      if (errorTextArea.getCaretPosition() < textLength)
        errorTextArea.setCaretPosition(textLength);
    } else
    if (textLength > 0) {
      // Move the caret off the end of the text so the DefaultCaret stops
      // following newly appended lines
      if (errorTextArea.getCaretPosition() == textLength)
        errorTextArea.setCaretPosition(textLength - 1);
    }
  }//GEN-LAST:event_followLastLineCheckboxActionPerformed

  private void backButtonActionPerformed() {//GEN-FIRST:event_backButtonActionPerformed
    // Logs and leaves through CardPanel navigation.
    infoMessage("Quitting...");
    navigateBack();
  }//GEN-LAST:event_backButtonActionPerformed

  private void stopButtonActionPerformed() {//GEN-FIRST:event_stopButtonActionPerformed
    // Clears the tracked velocities and sends stop-all, without checking whether the process is
    // flagged as running.
    infoMessage("Sending stop all command");
    PrimitiveUtils.initArray(velocity, 0.0);
    LowLevelControllerSocket.sendAllStop();
  }//GEN-LAST:event_stopButtonActionPerformed

  /**
   * Each label click selects the joint whose readout it shows.
   */
  private void joint0LabelMouseClicked() {//GEN-FIRST:event_joint0LabelMouseClicked
    selectJoint(0);
  }//GEN-LAST:event_joint0LabelMouseClicked

  private void joint1LabelMouseClicked() {//GEN-FIRST:event_joint1LabelMouseClicked
    selectJoint(1);
  }//GEN-LAST:event_joint1LabelMouseClicked

  private void joint2LabelMouseClicked() {//GEN-FIRST:event_joint2LabelMouseClicked
    selectJoint(2);
  }//GEN-LAST:event_joint2LabelMouseClicked

  private void joint3LabelMouseClicked() {//GEN-FIRST:event_joint3LabelMouseClicked
    selectJoint(3);
  }//GEN-LAST:event_joint3LabelMouseClicked

  private void joint4LabelMouseClicked() {//GEN-FIRST:event_joint4LabelMouseClicked
    selectJoint(4);
  }//GEN-LAST:event_joint4LabelMouseClicked

  private void joint5LabelMouseClicked() {//GEN-FIRST:event_joint5LabelMouseClicked
    selectJoint(5);
  }//GEN-LAST:event_joint5LabelMouseClicked

  /**
   * Reads the socket's shared state rather than the snapshot last passed to updateRobotState;
   * joint must be 0 to 5, since a negative index throws ArrayIndexOutOfBoundsException.
   */
  private boolean isJointIdleOrRunning(int joint) {
    if (LowLevelControllerSocket.lowLevelRobotState.jointMode[joint] == JointMode.IDLE.getId())
      return true;
    return LowLevelControllerSocket.lowLevelRobotState.jointMode[joint] == JointMode.RUNNING.getId();
  }

  /**
   * Same shared state read as isJointIdleOrRunning; only RUNNING passes.
   */
  private boolean isJointRunning(int joint) {
    return LowLevelControllerSocket.lowLevelRobotState.jointMode[joint] == JointMode.RUNNING.getId();
  }

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JButton armJoint;
  private JButton backButton;
  private JPanel calibrationTab;
  private JTabbedPane configurationTab;
  /**
   * Collects info lines, controller feedback and robot messages; enter() clears it on each visit.
   */
  private JTextArea errorTextArea;
  private JCheckBox exchangeIDsCheckBox;
  private JProgressBar firmwareProgressbar;
  private JTextField firmwareStatusTextField;
  private JPanel firmwareTab;
  private JCheckBox followLastLineCheckbox;
  private JPanel generalTab;
  private JLabel joint0Label;
  private JLabel joint1Label;
  private JLabel joint2Label;
  private JLabel joint3Label;
  private JLabel joint4Label;
  private JLabel joint5Label;
  private JComboBox jointIdComboBox;
  private JPanel jointIdTab;
  private JLabel masterboardLabel1;
  private JLabel masterboardLabel2;
  private JPanel moveTab;
  private JButton powerOnButton;
  /**
   * Items are rebuilt from STEP_SIZE in enter(), so combo index and STEP_SIZE index stay aligned.
   */
  private JComboBox stepSizeComboBox;
  private JScrollPane textAreaScrollPane;
  private JLabel toolLabel;
  private JRadioButton updateAllJointsRadioButton;
  private JRadioButton updateCurrentJointRadioButton;
  // End of variables declaration//GEN-END:variables

}
