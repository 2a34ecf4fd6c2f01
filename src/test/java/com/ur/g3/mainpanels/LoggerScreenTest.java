/*
 * Drives the low-level control screen and its controller socket through four tests whose Order
 * annotations fix their sequence. Each test first rebuilds the whole GUI with URGUI.build on the
 * event thread. It then reaches the screen's private widgets by reflection, using the field
 * helper. The first test encodes one robot-state frame byte by byte and serves it from a loopback
 * ServerSocket. It then checks what LowLevelControllerSocket decodes, and sets terminate so its
 * connection thread stops. The middle tests press buttons, or feed built LowLevelRobotState values
 * to updateRobotState, and poll the labels and log through await. The last test checks
 * LowLevelFrictionData on a built state.
 */
package com.ur.g3.mainpanels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ur.g3.expert.ExpertScreen;
import com.ur.g3.expert.LowLevelRobotState;
import com.ur.injection.Builder;
import com.ur.log.logentry.robotmessage.RobotMessage;
import com.ur.polyscope.controllerinterface.errorcode.ErrorCode;
import com.ur.swing.SwingUtil;
import com.ur.view.constants.comm.MessageType;
import com.ur.view.constants.dev.JointMode;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.SafetyMode;
import com.ur.view.constants.errorcodes.MessageSource;
import com.ur.view.polyscope.JointModes;

import gui.main.MainPanel;
import gui.main.URGUI;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The low-level screen against the low-level controller stand-in, its rules and its frames. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LoggerScreenTest {

    /**
     * Replaced before every test by start, so no test sees another's builder or screen.
     */
    private Builder builder;
    private MainPanel main;
    private LoggerScreen screen;

    @BeforeEach
    void start() throws Exception {
        // Points g3.settings at a new empty temporary directory before the GUI is built, so each
        // test starts from its own settings folder.
        System.setProperty("g3.settings", Files.createTempDirectory("settings").toString());
        // The GUI is built and looked up on the Swing event thread because its components are
        // created there.
        SwingUtil.invokeAndWait(() -> {
            builder = URGUI.build();
            main = builder.get(MainPanel.class);
            screen = builder.get(LoggerScreen.class);
        });
    }

    /**
     * Reads a private LoggerScreen field of the current screen by name. The cast to T is
     * unchecked, so a wrong type only fails where the caller uses the value, and a wrong name
     * throws NoSuchFieldException.
     */
    @SuppressWarnings("unchecked")
    private <T> T field(String name) throws Exception {
        java.lang.reflect.Field field = LoggerScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(screen);
    }

    private String log() throws Exception {
        // The log is the text of the errorTextArea field, read as it stands at the moment of the
        // call.
        return this.<JTextArea>field("errorTextArea").getText();
    }

    /**
     * Depth-first search from root that returns the first button whose text equals the given text
     * exactly, in component order, or null when none matches.
     */
    private static AbstractButton button(Container root, String text) {
        for (Component each : root.getComponents()) {
            if (each instanceof AbstractButton && text.equals(((AbstractButton) each).getText())) {
                return (AbstractButton) each;
            }
            AbstractButton inner = each instanceof Container ? button((Container) each, text) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /**
     * Polls the condition up to 150 times, 100 ms apart, so it gives up after about 15 seconds.
     * Each check runs on the event thread because it reads Swing state. The one-element array
     * carries the result out of the lambda, and the final assertTrue fails the test if the
     * condition never held.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        boolean[] met = new boolean[1];
        for (int i = 0; i < 150 && !met[0]; i++) {
            Thread.sleep(100);
            SwingUtil.invokeAndWait(() -> {
                try {
                    met[0] = condition.call();
                } catch (Exception e) {
                    // Checked exceptions from the condition are rethrown unchecked so they can
                    // leave the Runnable.
                    throw new IllegalStateException(e);
                }
            });
        }
        assertTrue(met[0]);
    }

    private void press(AbstractButton button) throws Exception {
        // Clicks on the event thread and returns only after the button's listeners have run.
        SwingUtil.invokeAndWait(button::doClick);
    }

    /**
     * Builds a state whose six joint modes cycle through the given modes by index modulo their
     * count. For example, (IDLE, RUNNING) gives IDLE, RUNNING, IDLE, RUNNING, IDLE, RUNNING.
     * Passing no joint mode divides by zero and throws ArithmeticException.
     */
    private static LowLevelRobotState state(SafetyMode safety, RobotMode mode, JointMode... joints) {
        LowLevelRobotState state = new LowLevelRobotState();
        state.feedback = "";
        state.masterSafetyState = safety;
        state.robotMode = mode;
        for (int i = 0; i < 6; i++) {
            state.jointMode[i] = joints[i % joints.length].getId();
        }
        return state;
    }

    @Test
    @Order(1)
    void socketReadsARobotStateFrameFromTheController() throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(body);
        out.write(1);
        // A length-prefixed string: the int 5 followed by five bytes, read back as feedback
        // "ready".
        out.writeInt(5);
        out.writeBytes("ready");
        // Robot mode and safety mode each take one byte here, not an int.
        out.write(RobotMode.IDLE.getId());
        out.write(SafetyMode.NORMAL.getId());
        out.writeInt(7);
        out.writeInt(8);
        // 0b101 sets bits 0 and 2 and clears bit 1, which is the 1, 0, 1 pattern the asserts
        // expect in digitalIn.
        out.writeInt(0b101);
        out.writeInt(0);
        for (int i = 0; i < 4; i++) {
            out.writeDouble(0.5);
        }
        for (int i = 0; i < 5; i++) {
            out.writeFloat(24);
        }
        // One block per joint in this fixed order. The float written from the joint index makes
        // joint 5's position read 5.0, and the eight doubles of -0.1 are the values checked in
        // compensatedFriction[5][7].
        for (int joint = 0; joint < 6; joint++) {
            out.writeInt(JointMode.IDLE.getId());
            out.writeInt(0);
            out.writeFloat(joint);
            for (int i = 0; i < 5; i++) {
                out.writeFloat(0);
            }
            out.writeInt(3);
            out.writeDouble(0.25);
            out.writeDouble(0);
            for (int i = 0; i < 8; i++) {
                out.writeDouble(-0.1);
            }
            out.writeInt(2);
        }
        // After the six joint blocks comes the tool mode, expected back as RUNNING, followed by
        // six zero ints.
        out.writeInt(JointMode.RUNNING.getId());
        for (int i = 0; i < 6; i++) {
            out.writeInt(0);
        }
        LowLevelRobotState[] received = new LowLevelRobotState[1];
        // Listens on loopback port 30100 with a backlog of 1; the connection thread connects to it
        // and the test accepts that one client.
        try (ServerSocket server = new ServerSocket(30100, 1, InetAddress.getLoopbackAddress())) {
            // Subscribing before the thread starts means the first decoded frame cannot arrive
            // unobserved.
            LowLevelControllerSocket.lowLevelRobotState.subscribe(s -> received[0] = s);
            LowLevelControllerSocket.startConnectionThread();
            try (Socket client = server.accept(); DataOutputStream frame = new DataOutputStream(client.getOutputStream())) {
                // The length counts the 4-byte length field and the 1-byte message type as well as
                // the body, so a body of N bytes gives N + 5.
                frame.writeInt(body.size() + 5);
                frame.write(MessageType.ROBOT_STATE.getId());
                body.writeTo(frame);
                frame.flush();
                await(() -> received[0] != null);
            } finally {
                // Set in finally so the connection thread is told to stop even when the frame
                // never arrives and await fails.
                LowLevelControllerSocket.terminate = true;
            }
        }
        // Waits for the thread to end so that no socket thread from this test is still running
        // when the next ordered test starts.
        await(() -> !LowLevelControllerSocket.isConnectionThreadRunning());
        LowLevelRobotState state = received[0];
        assertEquals("ready", state.feedback);
        assertEquals(RobotMode.IDLE, state.robotMode);
        assertEquals(1, state.digitalIn[0]);
        assertEquals(0, state.digitalIn[1]);
        assertEquals(1, state.digitalIn[2]);
        assertEquals(5.0, state.jointPosition.getJoint(5), 1e-6);
        assertEquals(-0.1, state.compensatedFriction[5][7]);
        assertEquals(JointMode.RUNNING, state.toolMode);
    }

    @Test
    @Order(2)
    void lowLevelControlPowersArmsAndMovesTheStandInJoints() throws Exception {
        SwingUtil.invokeAndWait(() -> main.stackCurrentCardAndSwitchTo(ExpertScreen.class));
        press(button(builder.get(ExpertScreen.class), "Low Level Control"));
        // The screen opened from the Expert screen is the card now shown, so the field helper must
        // read that instance.
        screen = (LoggerScreen) main.getCurrentCard();
        AbstractButton power = field("powerOnButton");
        await(() -> power.isEnabled() && power.getText().equals("Turn power on"));
        // Pressing Up before any joint runs must be refused, and the refusal shows up in the log.
        press(button(screen, "Up"));
        assertTrue(log().contains("Cannot set speed for a joint that is not in"));
        // From power on, the button steps through Turn power on, Go to Idle and Arm robot, and
        // each await waits until it is enabled with the next text.
        press(power);
        await(() -> power.isEnabled() && power.getText().equals("Go to Idle"));
        press(power);
        await(() -> power.isEnabled() && power.getText().equals("Arm robot"));
        JLabel joint0 = field("joint0Label");
        JLabel joint1 = field("joint1Label");
        await(() -> this.<AbstractButton>field("armJoint").isEnabled());
        // Arming a single joint leaves joint 0 running while joint 1 is not, which the next await
        // checks.
        press(field("armJoint"));
        String running = JointModes.getString(JointMode.RUNNING);
        await(() -> joint0.getText().startsWith("J0: " + running) && !joint1.getText().startsWith("J1: " + running));
        press(button(screen, "Up"));
        // At the first step size, one Up press on joint 0 is logged as a velocity of +0.0100
        // rad/s.
        assertTrue(log().contains("Setting velocity of joint 0 to +0.0100 rads/sec"), log());
        await(() -> !joint0.getText().contains(" S:+0.000"));
        // Pressing Arm robot disables the button and brings joint 1 to running as well.
        press(power);
        await(() -> !power.isEnabled() && joint1.getText().startsWith("J1: " + running));
        JComboBox<?> steps = field("stepSizeComboBox");
        // With the third step size selected, eight Up presses end with the button offering Restart
        // controller.
        SwingUtil.invokeAndWait(() -> steps.setSelectedIndex(2));
        for (int i = 0; i < 8; i++) {
            press(button(screen, "Up"));
        }
        await(() -> power.isEnabled() && power.getText().equals("Restart controller"));
        // A restart logs that the controller is closing, then the socket reconnects and the button
        // returns to Turn power on.
        press(power);
        assertTrue(log().contains("Closing low level controller..."), log());
        await(() -> LowLevelControllerSocket.isConnected() && power.isEnabled() && power.getText().equals("Turn power on"));
        press(power);
        await(() -> power.isEnabled() && power.getText().equals("Go to Idle"));
        // Back returns to the Expert screen this screen was opened from.
        press(field("backButton"));
        assertTrue(main.getCurrentCard() instanceof ExpertScreen);
    }

    @Test
    @Order(3)
    void powerButtonFollowsTheRulesAndFeedbackAndMessagesReachTheLog() throws Exception {
        // currentJoint is set to 0 so that the armJoint check below reads joint 0's mode.
        java.lang.reflect.Field current = LoggerScreen.class.getDeclaredField("currentJoint");
        current.setAccessible(true);
        current.set(screen, 0);
        AbstractButton power = field("powerOnButton");
        // Each row pairs a state with the text the enabled power button must show after it. FAULT
        // safety gives Restart controller even with all joints running. NORMAL and RUNNING with
        // mixed idle and running joints gives Arm robot.
        Object[][] rules = {
            {state(SafetyMode.FAULT, RobotMode.RUNNING, JointMode.RUNNING), "Restart controller"},
            {state(SafetyMode.REDUCED, RobotMode.BOOTING, JointMode.IDLE), "Turn power on"},
            {state(SafetyMode.RECOVERY, RobotMode.IDLE, JointMode.BOOTLOADER, JointMode.POWER_OFF), "Go to Idle"},
            {state(SafetyMode.NORMAL, RobotMode.RUNNING, JointMode.IDLE, JointMode.RUNNING), "Arm robot"},
        };
        for (Object[] rule : rules) {
            SwingUtil.invokeAndWait(() -> screen.updateRobotState((LowLevelRobotState) rule[0]));
            assertTrue(power.isEnabled());
            assertEquals(rule[1], power.getText());
        }
        // In the last row joint 0 is IDLE (the cycle IDLE, RUNNING), so arming joint 0 is allowed.
        assertTrue(this.<AbstractButton>field("armJoint").isEnabled());
        // The cycle gives RUNNING, RUNNING, NOT_RESPONDING, RUNNING, RUNNING, NOT_RESPONDING, so
        // joint 2 does not respond while joint 0 runs. Both the power button and armJoint end up
        // disabled.
        LowLevelRobotState allRunning = state(SafetyMode.NORMAL, RobotMode.RUNNING, JointMode.RUNNING, JointMode.RUNNING, JointMode.NOT_RESPONDING);
        allRunning.feedback = "Flashing joint 0\n42%";
        SwingUtil.invokeAndWait(() -> screen.updateRobotState(allRunning));
        assertFalse(power.isEnabled());
        assertFalse(this.<AbstractButton>field("armJoint").isEnabled());
        // The feedback is split at its newline. The text after it, 42%, goes to the firmware
        // field, and the line before it is appended to the log with a trailing newline.
        assertEquals("42%", this.<JTextField>field("firmwareStatusTextField").getText());
        assertTrue(log().endsWith("Flashing joint 0\n"));
        assertTrue(this.<JLabel>field("joint1Label").getText().startsWith("J1: " + JointModes.getString(JointMode.RUNNING)));
        // The label of the non-responding joint 2 keeps only its prefix.
        assertEquals("J2: ", this.<JLabel>field("joint2Label").getText());

        RobotMessage message = new RobotMessage();
        message.source = MessageSource.JOINT_2;
        message.errorCode = ErrorCode.REFUSED_IN_MODE;
        SwingUtil.invokeAndWait(() -> screen.handleRobotMessage(message));
        // A message from JOINT_2 writes its text onto joint 2's label.
        assertEquals("J2: " + message.getStringForMessageCode(), this.<JLabel>field("joint2Label").getText());
        message.source = MessageSource.UA;
        SwingUtil.invokeAndWait(() -> screen.handleRobotMessage(message));
        // Both messages are also appended to the log, each line prefixed with its source, and the
        // UA line comes last.
        assertTrue(log().endsWith("J2: " + message.getStringForMessageCode() + "\nUA: " + message.getStringForMessageCode() + "\n"));
    }

    @Test
    @Order(4)
    void frictionDataIsValidOnlyWhenPoweredAndFilledAndGivesTheQrText() {
        // Joint modes alternate RUNNING and POWER_OFF, so joints 0 and 2 run and joint 1 is off.
        LowLevelRobotState state = state(SafetyMode.NORMAL, RobotMode.RUNNING, JointMode.RUNNING, JointMode.POWER_OFF);
        for (double[] each : state.compensatedFriction) {
            Arrays.fill(each, -0.5);
        }
        Arrays.fill(state.kTau, 1.25);
        state.selfTestVersion[0] = 4;
        // One zero friction entry on joint 2 is enough to make that joint invalid although it
        // runs.
        state.compensatedFriction[2][3] = 0;
        LowLevelFrictionData data = new LowLevelFrictionData(state, new String[] {"size3", "size3", "size1", "size1", "size1", "size1"});
        assertTrue(data.isValid(0));
        assertFalse(data.isValid(1));
        assertFalse(data.isValid(2));
        // The QR text for joint 0 is tab-separated. It holds the size name, the self-test version
        // 4, kTau to four decimals as 1.2500, then the eight friction values as -0.5000.
        assertEquals("size3\t4\t1.2500" + "\t-0.5000".repeat(8), data.getQRString(0));
    }
}
