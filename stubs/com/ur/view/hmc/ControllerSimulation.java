// Stand-in for the robot controller: an in-process simulation holding one RobotState, published to
// RobotStateListeners a few times a second and after each command that changes it.
package com.ur.view.hmc;

import com.ur.lang.react.Consumer;
import com.ur.lang.react.Recipe;
import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.util.event.EventNotificationService;
import com.ur.view.constants.dev.JointMode;
import com.ur.view.constants.dev.RobotMode;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

public final class ControllerSimulation {
    /** Actual speed share while a program runs, as if a limit slowed the simulated motion. */
    private static final double RUNNING_SPEED_SCALING = 0.8;
    private static final long PERIOD_MS = 250;

    private static final RobotState STATE = new RobotState(false);
    private static final Map<String, String> VARIABLES = new ConcurrentHashMap<>();
    private static final List<Consumer<com.ur.monitor.model.RobotMode>> MODE_CONSUMERS = new CopyOnWriteArrayList<>();
    private static com.ur.monitor.model.RobotMode lastMode;
    private static Thread publisher;
    private static long programTicks;

    static {
        STATE.robotMode = RobotMode.RUNNING;
        setJointModes(STATE, JointMode.RUNNING);
        STATE.speedFraction = 0.75;
        lastMode = currentMode();
    }

    private ControllerSimulation() {
    }

    /** Starts the publishing thread once; later calls do nothing. */
    public static synchronized void start() {
        if (publisher != null) {
            return;
        }
        publisher = new Thread(() -> {
            while (true) {
                tick();
                try {
                    Thread.sleep(PERIOD_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "ControllerSimulation");
        publisher.setDaemon(true);
        publisher.start();
        log("started");
    }

    public static RobotState latest() {
        return STATE;
    }

    public static void setProgramState(boolean running, boolean paused) {
        change("program " + (running ? (paused ? "paused" : "running") : "stopped"), s -> {
            if (running && !s.programRunning) {
                // A program started from stopped begins with its variables afresh.
                programTicks = 0;
                VARIABLES.clear();
            }
            s.programRunning = running;
            s.programPaused = running && paused;
            s.speedScaling = running ? RUNNING_SPEED_SCALING : 1.0;
        });
    }

    /** The program variables the controller holds, name to value text; live and writable. */
    public static Map<String, String> variables() {
        return VARIABLES;
    }

    public static void log(String line) {
        System.out.println("controller: " + line);
    }

    /** Logs the command, applies it to the state, then publishes the state. */
    public static void change(String command, Consumer<RobotState> change) {
        log(command);
        synchronized (STATE) {
            change.accept(STATE);
        }
        publish();
    }

    public static void setJointModes(RobotState state, JointMode mode) {
        Arrays.fill(state.jointMode, mode.getId());
    }

    /** The control mode and program-running flag, handed at once and on each change. */
    public static Recipe<com.ur.monitor.model.RobotMode> robotModeRecipe() {
        return new Recipe<>(consumer -> {
            MODE_CONSUMERS.add(consumer);
            consumer.accept(currentMode());
        });
    }

    /** One step: transitional modes settle, a running program counts its cycles, then a publish. */
    private static void tick() {
        synchronized (STATE) {
            if (STATE.robotMode == RobotMode.BOOTING) {
                STATE.robotMode = RobotMode.POWER_OFF;
                setJointModes(STATE, JointMode.POWER_OFF);
            }
            if (STATE.jointMode[0] == JointMode.BRAKE_RELEASE.getId()) {
                STATE.robotMode = RobotMode.RUNNING;
                setJointModes(STATE, JointMode.RUNNING);
            }
            if (STATE.programRunning && !STATE.programPaused) {
                programTicks++;
                VARIABLES.put("cycles", String.valueOf(programTicks * PERIOD_MS / 2000));
                VARIABLES.put("run_time", String.format("%.2f", programTicks * PERIOD_MS / 1000.0));
                VARIABLES.put("speed", String.format("%.2f", STATE.speedFraction * STATE.speedScaling));
            }
        }
        publish();
    }

    private static com.ur.monitor.model.RobotMode currentMode() {
        synchronized (STATE) {
            return new com.ur.monitor.model.RobotMode(STATE.controlMode, STATE.programRunning);
        }
    }

    private static void publish() {
        com.ur.monitor.model.RobotMode mode = currentMode();
        boolean modeChanged;
        synchronized (ControllerSimulation.class) {
            modeChanged = !mode.equals(lastMode);
            lastMode = mode;
        }
        if (modeChanged) {
            for (Consumer<com.ur.monitor.model.RobotMode> each : MODE_CONSUMERS) {
                each.accept(mode);
            }
        }
        SwingUtilities.invokeLater(() -> EventNotificationService.notify(RobotStateListener.class, l -> l.updateRobotState(STATE)));
    }
}
