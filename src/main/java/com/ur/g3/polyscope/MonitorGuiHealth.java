package com.ur.g3.polyscope;

import com.ur.swing.SwingUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;

/**
 * Development-mode readout for the top menu bar: how long the Swing event thread takes to answer a
 * probe posted once a second.
 */
public class MonitorGuiHealth extends JLabel {

    public MonitorGuiHealth() {
        super("GUI: -");
        // Posted from a thread of its own, so a stalled event thread delays the answer, not the probe.
        ScheduledExecutorService prober = Executors.newSingleThreadScheduledExecutor(task -> {
            Thread thread = new Thread(task, "GUI health probe");
            thread.setDaemon(true);
            return thread;
        });
        prober.scheduleWithFixedDelay(this::probe, 1, 1, TimeUnit.SECONDS);
    }

    private void probe() {
        final long posted = System.nanoTime();
        // The answer waits behind every event queued before it; the next probe waits for the answer.
        SwingUtil.invokeAndWait(() -> setText("GUI: " + (System.nanoTime() - posted) / 1000000 + " ms"));
    }
}
