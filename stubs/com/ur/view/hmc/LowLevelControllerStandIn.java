// Stand-in for the low-level controller process (URLLControl): a TCP server on 127.0.0.1:30100 that streams
// ROBOT_STATE frames ten times a second, takes one text command a line, and answers a refused one with a
// ROBOT_MESSAGE frame. Run on its own with main, or in-process through BashScriptRunner.
package com.ur.view.hmc;

import com.ur.polyscope.controllerinterface.errorcode.ErrorCode;
import com.ur.view.constants.comm.MessageType;
import com.ur.view.constants.comm.RobotMessageType;
import com.ur.view.constants.dev.JointMode;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.SafetyMode;
import com.ur.view.constants.errorcodes.MessageSource;
import com.ur.view.constants.errorcodes.ReportDataType;
import com.ur.view.constants.errorcodes.ReportLevel;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

public final class LowLevelControllerStandIn {
    public static final int PORT = 30100;
    private static final long PERIOD_MS = 100;
    /** Ticks a joint runs before its self-test reports friction data. */
    private static final int SELF_TEST_TICKS = 10;
    private static final double JOINT_LIMIT = 2 * Math.PI;
    private static LowLevelControllerStandIn inProcess;

    private final ServerSocket server;
    private volatile boolean quit;
    private Socket client;
    private OutputStream out;
    private long ticks;

    private RobotMode robotMode = RobotMode.POWER_OFF;
    private SafetyMode safetyMode = SafetyMode.NORMAL;
    private final JointMode[] joints = new JointMode[6];
    private final double[] position = new double[6];
    private final double[] speed = new double[6];
    private final int[] selfTestTicks = new int[6];
    private final StringBuilder feedback = new StringBuilder();
    /** Joints waiting for their firmware update, the first one in progress. */
    private final Deque<Integer> firmwareQueue = new ArrayDeque<>();
    private int firmwareProgress;

    private LowLevelControllerStandIn() throws IOException {
        server = new ServerSocket(PORT, 1, InetAddress.getLoopbackAddress());
        Arrays.fill(joints, JointMode.POWER_OFF);
    }

    /** Serves until a client sends quit. */
    public static void main(String[] args) throws IOException {
        new LowLevelControllerStandIn().serve();
    }

    /** Starts a server on a daemon thread unless this process runs one or another process listens on the port. */
    public static synchronized void startIfNotListening() {
        if (inProcess != null && !inProcess.quit) {
            return;
        }
        try {
            inProcess = new LowLevelControllerStandIn();
        } catch (IOException e) {
            log(e instanceof BindException ? "port " + PORT + " is taken, so the controller there serves" : "cannot start: " + e);
            return;
        }
        Thread thread = new Thread(inProcess::serve, "LowLevelControllerStandIn");
        thread.setDaemon(true);
        thread.start();
    }

    private static void log(String line) {
        System.out.println("low-level controller: " + line);
    }

    private void serve() {
        log("listening on 127.0.0.1:" + PORT);
        Thread ticker = new Thread(() -> {
            while (!quit) {
                step();
                try {
                    Thread.sleep(PERIOD_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "LowLevelControllerStandIn-ticker");
        ticker.setDaemon(true);
        ticker.start();
        while (!quit) {
            try (Socket socket = server.accept()) {
                synchronized (this) {
                    client = socket;
                    out = socket.getOutputStream();
                }
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
                for (String line = in.readLine(); line != null && !quit; line = in.readLine()) {
                    command(line.trim());
                }
            } catch (IOException e) {
                if (!quit) {
                    log("connection ended: " + e.getMessage());
                }
            }
            synchronized (this) {
                out = null;
            }
        }
        log("stopped");
    }

    private synchronized void command(String line) {
        log(line);
        try {
            if (line.equals("quit")) {
                quit = true;
                client.close();
                server.close();
            } else if (line.equals("pwon")) {
                if (check(robotMode == RobotMode.POWER_OFF, MessageSource.UA, line)) {
                    robotMode = RobotMode.POWER_ON;
                    Arrays.fill(joints, JointMode.BOOTLOADER);
                }
            } else if (line.equals("stma")) {
                if (check(robotMode == RobotMode.POWER_ON, MessageSource.UA, line)) {
                    robotMode = RobotMode.IDLE;
                    Arrays.fill(joints, JointMode.IDLE);
                }
            } else if (line.equals("armr")) {
                if (check(all(JointMode.IDLE, JointMode.RUNNING), MessageSource.UA, line)) {
                    robotMode = RobotMode.RUNNING;
                    Arrays.fill(joints, JointMode.RUNNING);
                }
            } else if (line.startsWith("armj")) {
                int joint = joint(line.substring(4));
                if (check(joints[joint] == JointMode.IDLE, source(joint), line)) {
                    joints[joint] = JointMode.RUNNING;
                    robotMode = all(JointMode.RUNNING) ? RobotMode.RUNNING : robotMode;
                }
            } else if (line.startsWith("zroj")) {
                int joint = joint(line.substring(4));
                if (check(isIdleOrRunning(joint), source(joint), line)) {
                    position[joint] = 0;
                    feedback.append("Joint ").append(joint).append(" zeroed\n");
                }
            } else if (line.equals("zror")) {
                if (check(all(JointMode.IDLE, JointMode.RUNNING), MessageSource.UA, line)) {
                    Arrays.fill(position, 0);
                    feedback.append("All joints zeroed\n");
                }
            } else if (line.startsWith("velu") || line.startsWith("veld")) {
                int separator = line.indexOf(';');
                int joint = joint(line.substring(4, separator));
                double step = Double.parseDouble(line.substring(separator + 1));
                if (check(joints[joint] == JointMode.RUNNING, source(joint), line)) {
                    speed[joint] += line.startsWith("velu") ? step : -step;
                }
            } else if (line.equals("stop")) {
                Arrays.fill(speed, 0);
            } else if (line.equals("shut")) {
                robotMode = RobotMode.POWER_OFF;
                safetyMode = SafetyMode.NORMAL;
                Arrays.fill(joints, JointMode.POWER_OFF);
                Arrays.fill(speed, 0);
                Arrays.fill(selfTestTicks, 0);
                firmwareQueue.clear();
                feedback.append("Robot powered off\n");
            } else if (line.startsWith("setid(") && line.endsWith(")")) {
                String[] args = line.substring(6, line.length() - 1).split(",");
                int joint = joint(args[0]);
                int newId = joint(args[1]);
                boolean exchange = Boolean.parseBoolean(args[2].trim());
                if (joint == newId) {
                    throw new IllegalArgumentException("same id");
                }
                if (check(powered(joint), source(joint), line)) {
                    feedback.append("Joint ").append(joint).append(": ID set to ").append(newId).append('\n');
                    if (exchange) {
                        double swap = position[joint];
                        position[joint] = position[newId];
                        position[newId] = swap;
                        feedback.append("Joint ").append(newId).append(": ID set to ").append(joint).append('\n');
                    }
                }
            } else if (line.startsWith("updateFirmware(") && line.endsWith(")")) {
                String args = line.substring(15, line.length() - 1);
                int joint = joint(args.substring(0, args.indexOf(',')));
                if (!new File(args.substring(args.indexOf(',') + 1).trim()).isFile()) {
                    refuse(source(joint), ErrorCode.INVALID_ARGUMENT, line);
                } else if (check(powered(joint), source(joint), line)) {
                    firmwareQueue.add(joint);
                }
            } else {
                refuse(MessageSource.UA, ErrorCode.UNKNOWN_COMMAND, line);
            }
        } catch (RuntimeException | IOException e) {
            refuse(MessageSource.UA, ErrorCode.INVALID_ARGUMENT, line);
        }
    }

    /** Joint number 0 to 5, else an exception. */
    private static int joint(String text) {
        int joint = Integer.parseInt(text.trim());
        if (joint < 0 || joint > 5) {
            throw new IllegalArgumentException("joint " + joint);
        }
        return joint;
    }

    private static MessageSource source(int joint) {
        return MessageSource.byId(MessageSource.JOINT_0.getId() + joint);
    }

    private boolean check(boolean allowed, MessageSource source, String line) {
        if (!allowed) {
            refuse(source, ErrorCode.REFUSED_IN_MODE, line);
        }
        return allowed;
    }

    private boolean all(JointMode... modes) {
        for (JointMode each : joints) {
            if (!Arrays.asList(modes).contains(each)) {
                return false;
            }
        }
        return true;
    }

    private boolean isIdleOrRunning(int joint) {
        return joints[joint] == JointMode.IDLE || joints[joint] == JointMode.RUNNING;
    }

    private boolean powered(int joint) {
        return joints[joint] != JointMode.POWER_OFF;
    }

    private void refuse(MessageSource source, ErrorCode code, String line) {
        log("refused (" + code + "): " + line);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream body = new DataOutputStream(bytes);
        try {
            byte[] text = line.getBytes(StandardCharsets.US_ASCII);
            body.writeLong(System.currentTimeMillis());
            body.writeByte(source.getId());
            body.writeByte(RobotMessageType.ERROR_CODE.getId());
            body.writeInt(code.getId());
            body.writeInt(0);
            body.writeInt(ReportLevel.WARNING.getId());
            body.writeInt(ReportDataType.STRING.getId());
            body.writeInt(text.length);
            body.write(text);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        send(MessageType.ROBOT_MESSAGE, bytes.toByteArray());
    }

    /** One tick: moves running joints, runs self-tests and the firmware update, then sends the state. */
    private synchronized void step() {
        ticks++;
        for (int j = 0; j < 6; j++) {
            if (joints[j] == JointMode.RUNNING) {
                position[j] += speed[j] * PERIOD_MS / 1000.0;
                if (Math.abs(position[j]) > JOINT_LIMIT) {
                    position[j] = Math.copySign(JOINT_LIMIT, position[j]);
                    speed[j] = 0;
                    safetyMode = SafetyMode.FAULT;
                }
                selfTestTicks[j] = Math.min(SELF_TEST_TICKS, selfTestTicks[j] + 1);
            }
        }
        Integer updating = firmwareQueue.peek();
        if (updating != null) {
            firmwareProgress += 5;
            feedback.append("Joint ").append(updating).append(" firmware: ").append(firmwareProgress).append("%\n");
            if (firmwareProgress >= 100) {
                feedback.append("Joint ").append(updating).append(" firmware updated\n");
                firmwareQueue.poll();
                firmwareProgress = 0;
            }
        }
        send(MessageType.ROBOT_STATE, state());
    }

    /** The ROBOT_STATE body in the order LowLevelControllerSocket reads it. */
    private byte[] state() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream body = new DataOutputStream(bytes);
        double t = ticks * PERIOD_MS / 1000.0;
        boolean armPowered = robotMode != RobotMode.POWER_OFF;
        try {
            byte[] text = feedback.toString().getBytes(StandardCharsets.US_ASCII);
            feedback.setLength(0);
            body.writeByte(firmwareQueue.isEmpty() ? 1 : 0);
            body.writeInt(text.length);
            body.write(text);
            body.writeByte(robotMode.getId());
            body.writeByte(safetyMode.getId());
            body.writeInt(0);
            body.writeInt(0);
            body.writeInt(armPowered ? 0x101 : 0x001);
            body.writeInt(0);
            body.writeDouble(0);
            body.writeDouble(0);
            body.writeDouble(0);
            body.writeDouble(0);
            body.writeFloat((float) (35 + 0.2 * Math.sin(t / 3)));
            body.writeFloat(48f);
            body.writeFloat(armPowered ? 48f : 0f);
            body.writeFloat(0.05f);
            float[] current = new float[6];
            float robotCurrent = 0;
            for (int j = 0; j < 6; j++) {
                current[j] = powered(j) ? (float) (0.1 + 2 * Math.abs(speed[j]) + 0.02 * Math.sin(t + j)) : 0f;
                robotCurrent += current[j];
            }
            body.writeFloat(robotCurrent);
            for (int j = 0; j < 6; j++) {
                boolean tested = powered(j) && selfTestTicks[j] >= SELF_TEST_TICKS;
                body.writeInt(joints[j].getId());
                body.writeInt(ErrorCode.NO_ERROR.getId());
                body.writeFloat((float) position[j]);
                body.writeFloat((float) speed[j]);
                body.writeFloat(current[j]);
                body.writeFloat((float) (30 + 0.5 * j + 0.3 * Math.sin(t / 5 + j)));
                body.writeFloat((float) (35 + 0.3 * j + 0.2 * Math.sin(t / 4 + j)));
                body.writeFloat(powered(j) ? 48f : 0f);
                body.writeInt(tested ? 3 : selfTestTicks[j] > 0 && powered(j) ? 1 : 0);
                body.writeDouble(tested ? 0.12 + 0.01 * j : 0);
                body.writeDouble(tested ? 0.3 + 0.02 * j : 0);
                for (int v = 0; v < 8; v++) {
                    body.writeDouble(tested ? (0.5 + 0.1 * v) * (1 + 0.05 * j) : 0);
                }
                body.writeInt(2);
            }
            JointMode tool = robotMode == RobotMode.POWER_OFF ? JointMode.IDLE : robotMode == RobotMode.POWER_ON ? JointMode.BOOTLOADER : JointMode.RUNNING;
            body.writeInt(tool.getId());
            body.writeInt(ErrorCode.NO_ERROR.getId());
            body.writeFloat(0f);
            body.writeFloat(0f);
            body.writeFloat(tool == JointMode.RUNNING ? 24f : 0f);
            body.writeFloat(tool == JointMode.RUNNING ? 0.02f : 0f);
            body.writeFloat((float) (32 + 0.2 * Math.sin(t / 6)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** Writes one frame: its length (counting the 4 length bytes and the type byte), type and body. */
    private synchronized void send(MessageType type, byte[] body) {
        if (out == null) {
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream frame = new DataOutputStream(bytes);
        try {
            frame.writeInt(body.length + 5);
            frame.writeByte(type.getId());
            frame.write(body);
            out.write(bytes.toByteArray());
            out.flush();
        } catch (IOException e) {
            out = null;
        }
    }
}
