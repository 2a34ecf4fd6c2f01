// Stand-in for the host platform's 3D robot canvas: a label telling whether the view is active.
package com.ur.polyscope.visualizer;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class RobotCanvas3D extends JLabel {
    private final String name;
    private Runnable alwaysRun = () -> { };

    public RobotCanvas3D(String name) {
        super("", SwingConstants.CENTER);
        this.name = name;
        setActive(false);
    }

    /** The task runs with each frame drawn; the stand-in draws one frame when it becomes active. */
    public void alwaysRun(Runnable task) {
        alwaysRun = task;
    }

    public void setActive(boolean active) {
        setText(name + (active ? " (active)" : " (inactive)"));
        if (active) {
            alwaysRun.run();
        }
    }
}
