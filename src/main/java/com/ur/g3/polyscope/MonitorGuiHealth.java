package com.ur.g3.polyscope;

import java.awt.EventQueue;

import javax.swing.JLabel;
import javax.swing.Timer;

/**
 * Development-mode readout for the top menu bar: how long the Swing event thread takes to answer a
 * probe posted once a second.
 */
public class MonitorGuiHealth extends JLabel {

    public MonitorGuiHealth() {
        super("GUI: -");
        new Timer(1000, e -> probe()).start();
    }

    private void probe() {
        final long posted = System.nanoTime();
        // The answer waits behind every event queued before it.
        EventQueue.invokeLater(() -> setText("GUI: " + (System.nanoTime() - posted) / 1000000 + " ms"));
    }
}
